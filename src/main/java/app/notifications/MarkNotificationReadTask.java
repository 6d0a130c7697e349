/*
 * Coroutine body that marks one notification as read through the activity's NotificationHelper and
 * logs the result. A failure is logged instead of being thrown, so a launcher that runs it sees
 * normal completion. invoke runs the body at once on the caller's thread, through create and then
 * invokeSuspend with Unit.
 */
package app.notifications;

import android.util.Log;

import com.norberex.app.MainActivity;

import managers.NotificationHelper;
import coroutineimpl.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import results.ResultChecks;
import reflect.support.DebugLog;

public final class MarkNotificationReadTask extends SuspendLambda implements Function2 {
    public final int id;
    public final MainActivity activity;

    public MarkNotificationReadTask(MainActivity activity, int id, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new MarkNotificationReadTask(this.activity, this.id, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkNotificationReadTask markNotificationReadTask = (MarkNotificationReadTask) create((Continuation) obj2, obj);
        Unit unit = Unit.INSTANCE;
        markNotificationReadTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The id and activity are read into locals before the check, so the catch block can still
        // name the id in its log.
        int i = this.id;
        MainActivity mainActivity = this.activity;
        ResultChecks.throwOnFailure(obj);
        // The try covers both the lookup and markRead, so an exception thrown by markRead is
        // logged and swallowed.
        try {
            NotificationHelper notificationHelper = mainActivity.notificationManager;
            if (notificationHelper == null) {
                DebugLog.throwUninitialized("notificationManager");
                throw null;
            }
            notificationHelper.markRead(i);
            Log.d(mainActivity.logTag, "Notification " + i + " marquée comme lue");
        } catch (Exception e) {
            Log.e(mainActivity.logTag, "Erreur lors du marquage de la notification " + i + ": " + e.getMessage());
        }
        // Unit is returned whether or not marking succeeded; the logs are the only sign of a
        // failure.
        return Unit.INSTANCE;
    }
}
