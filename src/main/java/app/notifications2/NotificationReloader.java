/*
 * A suspend block tied to one NotificationActivity whose only work is to call that activity's
 * loadNotifications. invoke builds a fresh copy through create and runs invokeSuspend on it
 * directly with Unit. The reload therefore happens before invoke returns, on whatever thread
 * called it.
 */
package app.notifications2;

import kotlin.Unit;

import com.norberex.app.ui.NotificationActivity;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import results.ResultChecks;

import coroutineimpl.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationReloader extends SuspendLambda implements Function2 {
    public final NotificationActivity activity;

    public NotificationReloader(NotificationActivity notificationActivity, Continuation continuation) {
        super(2, continuation);

        this.activity = notificationActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value is a failure, it is rethrown and the reload does not start.
        ResultChecks.throwOnFailure(obj);
        this.activity.loadNotifications();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Only the continuation is new. The activity is carried over, and the scope argument is
        // not used.
        return new NotificationReloader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotificationReloader reloader = (NotificationReloader) create((Continuation) obj2, (CoroutineScope) obj);
        Unit unitResult = Unit.INSTANCE;
        reloader.invokeSuspend(unitResult);
        return unitResult;
    }
}
