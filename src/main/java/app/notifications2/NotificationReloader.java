package app.notifications2;

import app.result.UnitResult;

import com.norberex.app.ui.NotificationActivity;

import coroutine.Continuation;

import functions.Func2;

import outcome.ResultCheck;

import suspending.SuspendBlock;

import tasks.CoroutineScope;

/**
 * Suspend block that reloads the activity's notification list. It holds nothing but the activity.
 */
public final class NotificationReloader extends SuspendBlock implements Func2 {
    public final NotificationActivity activity;

    public NotificationReloader(NotificationActivity notificationActivity, Continuation continuation) {
        super(2, continuation);

        this.activity = notificationActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown instead of reloading.
        ResultCheck.throwIfFailure(obj);
        int i = NotificationActivity.initialCount;
        this.activity.loadNotifications();
        return UnitResult.INSTANCE;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new NotificationReloader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance for the given continuation and runs it at once.
        NotificationReloader reloader = (NotificationReloader) create((Continuation) obj2, (CoroutineScope) obj);
        UnitResult unitResult = UnitResult.INSTANCE;
        reloader.invokeSuspend(unitResult);
        return unitResult;
    }
}
