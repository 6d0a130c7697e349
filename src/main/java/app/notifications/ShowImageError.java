/*
 * Shows a fixed toast reporting that processing an image failed, using the bridge's showToast. It
 * captures nothing but the bridge and has no other effect.
 */
package app.notifications;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class ShowImageError extends SuspendLambda implements Function2 {
    public final WebAppInterface bridge;

    public ShowImageError(WebAppInterface bridge, Continuation continuation) {
        super(2, continuation);
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowImageError(this.bridge, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create ignores its scope argument, and the result of invokeSuspend is dropped, so each
        // call returns Unit once the toast has been requested.
        ShowImageError showImageError = (ShowImageError) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        showImageError.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        this.bridge.showToast("Erreur lors du traitement de l'image");
        return Unit.INSTANCE;
    }
}
