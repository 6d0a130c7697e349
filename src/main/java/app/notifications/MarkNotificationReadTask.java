package app.notifications;

import android.util.Log;

import com.norberex.app.MainActivity;

import managers.NotificationHelper;

/**
 * Suspendable block that marks one notification read via the activity's helper.
 */
public final class MarkNotificationReadTask extends V2.h_2 implements b3.p_2 {
    public final int id;
    public final MainActivity activity;

    public MarkNotificationReadTask(MainActivity activity, int id, T2.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final T2.d_2 b(T2.d_2 continuation, Object obj) {
        return new MarkNotificationReadTask(this.activity, this.id, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        MarkNotificationReadTask markNotificationReadTask = (MarkNotificationReadTask) b((T2.d_2) obj2, obj);
        Q2.h_2 unit = Q2.h_2.a;
        markNotificationReadTask.e(unit);
        return unit;
    }

    /**
     * Errors are logged, not rethrown, so one bad id does not end the calling scope.
     */
    @Override
    public final Object e(Object obj) {
        int i = this.id;
        MainActivity mainActivity = this.activity;
        // Rethrows a failure carried in obj before doing any work.
        u1.a_2.f0(obj);
        try {
            NotificationHelper notificationHelper = mainActivity.notificationManager;
            if (notificationHelper == null) {
                c3.h_2.g("notificationManager");
                throw null;
            }
            notificationHelper.markRead(i);
            Log.d(mainActivity.logTag, "Notification " + i + " marquée comme lue");
        } catch (Exception e) {
            Log.e(mainActivity.logTag, "Erreur lors du marquage de la notification " + i + ": " + e.getMessage());
        }
        return Q2.h_2.a;
    }
}
