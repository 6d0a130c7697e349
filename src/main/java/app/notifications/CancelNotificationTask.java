package app.notifications;

import android.content.Context;

import com.norberex.app.NotificationActionReceiver;

import notifier.SystemNotifier;

/**
 * Suspendable block that cancels a shown notification and then refreshes the badge.
 */
public final class CancelNotificationTask extends V2.h_2 implements b3.p_2 {
    public final Context context;
    public final int id;
    public final NotificationActionReceiver receiver;

    public CancelNotificationTask(Context context, int id, NotificationActionReceiver receiver, T2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.id = id;
        this.receiver = receiver;
    }


    @Override
    public final T2.d_2 b(T2.d_2 continuation, Object obj) {
        int i = this.id;
        NotificationActionReceiver notificationActionReceiver = this.receiver;
        return new CancelNotificationTask(this.context, i, notificationActionReceiver, continuation);
    }

    @Override
    public final Object e(Object obj) {

        u1.a_2.f0(obj);
        Context context = this.context;

        SystemNotifier notifier = new SystemNotifier(context, 4);
        // The notification is cancelled first, so the badge refresh counts it as gone.
        notifier.cancel(this.id);
        int i = NotificationActionReceiver.requestCode;
        NotificationActionReceiver notificationActionReceiver = this.receiver;
        notificationActionReceiver.getClass();
        // The refresh is launched separately and not awaited, so this block returns before the
        // badge changes.
        j3.u_2.g(j3.u_2.a(j3.B_2.b), new RefreshBadgeTask(context, null));
        return Q2.h_2.a;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        CancelNotificationTask cancelNotificationTask = (CancelNotificationTask) b((T2.d_2) obj2, obj);
        Q2.h_2 unit = Q2.h_2.a;
        cancelNotificationTask.e(unit);
        return unit;
    }
}
