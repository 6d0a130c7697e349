package app.notifications;

import com.norberex.app.FirebaseMessagingService;

import managers.NotificationHelper;

/**
 * Suspendable block that shows one notification through the service's helper.
 */
public final class ShowNotificationTask extends V2.h_2 implements b3.p_2 {
    public final FirebaseMessagingService service;
    public final String title;
    public final String message;
    public final String link;
    public final Integer id;

    /**
     * The 2 passed to super is the arity of the block: a receiver plus a continuation.
     */
    public ShowNotificationTask(FirebaseMessagingService service, String title, String message, String link, Integer id, T2.d_2 continuation) {
        super(2, continuation);
        this.service = service;
        this.title = title;
        this.message = message;
        this.link = link;
        this.id = id;
    }


    @Override
    public final T2.d_2 b(T2.d_2 continuation, Object obj) {
        String str = this.link;
        Integer num = this.id;
        return new ShowNotificationTask(this.service, this.title, this.message, str, num, continuation);
    }

    @Override
    public final Object e(Object obj) {

        // Rethrows a failure carried in obj before doing any work.
        u1.a_2.f0(obj);
        FirebaseMessagingService firebaseMessagingService = this.service;
        NotificationHelper notificationManager = firebaseMessagingService.notificationManager;
        // The helper must be set before this runs; if not, an error naming the field is raised.
        if (notificationManager == null) {
            c3.h_2.g("notificationManager");
            throw null;
        }
        String str = this.link;
        Integer num = this.id;
        notificationManager.show(this.title, this.message, str, num);
        return Q2.h_2.a;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        ShowNotificationTask showNotificationTask = (ShowNotificationTask) b((T2.d_2) obj2, obj);
        Q2.h_2 unit = Q2.h_2.a;
        showNotificationTask.e(unit);
        return unit;
    }


}
