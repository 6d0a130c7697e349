/*
 * Reports the outcome of a sync with one of two fixed toasts, chosen by a flag captured at
 * construction.
 */
package app.notifications;

import kotlin.Unit;
import coroutineimpl.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;
import kotlinx.coroutines.CoroutineScope;

public final class ShowSyncResult extends SuspendLambda implements Function2 {
    public final boolean $newNotifications;
    public final WebAppInterface bridge;

    public ShowSyncResult(boolean newNotifications, WebAppInterface bridge, Continuation continuation) {
        super(2, continuation);
        this.$newNotifications = newNotifications;
        this.bridge = bridge;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // create carries the flag over, so a rebuilt instance shows the same message as the
        // original.
        return new ShowSyncResult(this.$newNotifications, this.bridge, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ShowSyncResult showSyncResult = (ShowSyncResult) create((Continuation) p2, (CoroutineScope) p1);
        Unit unit = Unit.INSTANCE;
        showSyncResult.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultChecks.throwOnFailure(obj);
        // True reports that notifications were synchronized. False says there were no new
        // notifications, so a sync that fetched nothing is reported as a normal result rather than
        // an error.
        if (this.$newNotifications) {
            this.bridge.showToast("Notifications synchronis\u00e9es");
        } else {
            this.bridge.showToast("Aucune nouvelle notification");
        }
        return Unit.INSTANCE;
    }
}
