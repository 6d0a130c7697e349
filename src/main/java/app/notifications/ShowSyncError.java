/*
 * Shows a fixed toast reporting a synchronization error through the bridge, and reads or changes
 * no state besides the bridge itself.
 */
package app.notifications;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class ShowSyncError extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;

    public ShowSyncError(WebAppInterface bridge, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowSyncError(this.bridge, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke builds a fresh instance bound to the given continuation and runs the body
        // straight through, because the body never suspends.
        ShowSyncError showSyncError = (ShowSyncError) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        showSyncError.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        this.bridge.showToast("Erreur lors de la synchronisation");
        return Unit.INSTANCE;
    }
}
