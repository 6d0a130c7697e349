/*
 * Runs as a coroutine body that removes one posted notification by its id and then starts a badge
 * refresh in the background. The launcher creates a copy bound to a continuation through create,
 * and invokeSuspend does the work. invokeSuspend cancels through a NotificationSender built from
 * the stored context, then launches RefreshBadgeTask in a new IO scope without waiting for it.
 */
package app.notifications;

import android.content.Context;

import com.norberex.app.NotificationActionReceiver;

import compat.NotificationSender;
import coroutineimpl.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import results.ResultChecks;
import coroutines.CoroutineLauncher;
import coroutines.AppDispatchers;

public final class CancelNotificationTask extends SuspendLambda implements Function2 {
    public final Context context;
    public final int id;
    public final NotificationActionReceiver receiver;

    public CancelNotificationTask(Context context, int id, NotificationActionReceiver receiver, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.id = id;
        this.receiver = receiver;
    }


    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new CancelNotificationTask(this.context, this.id, this.receiver, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        // The resume value is checked before any work is done; invoke always passes Unit here.
        ResultChecks.throwOnFailure(obj);
        Context context = this.context;

        NotificationSender notifier = new NotificationSender(context);
        notifier.cancel(this.id);
        // Calling getClass on the receiver throws NullPointerException if it is null, which stops
        // the task before the badge refresh is launched.
        this.receiver.getClass();
        // Each call builds a fresh IO scope, and the launch is not awaited, so Unit is returned
        // while the refresh may still be running.
        CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), new RefreshBadgeTask(context, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once on the caller's thread: a fresh copy is bound to the given
        // continuation and resumed with Unit.
        CancelNotificationTask cancelNotificationTask = (CancelNotificationTask) create((Continuation) obj2, obj);
        Unit unit = Unit.INSTANCE;
        cancelNotificationTask.invokeSuspend(unit);
        return unit;
    }
}
