/*
 * Coroutine body that shows one notification through the messaging service's NotificationHelper,
 * using the title, message, link and id it was created with. create copies those values onto a new
 * instance bound to the given continuation. invoke runs the body at once on the caller's thread,
 * resuming it with Unit.
 */
package app.notifications;

import com.norberex.app.FirebaseMessagingService;

import managers.NotificationHelper;
import coroutineimpl.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import results.ResultChecks;
import reflect.support.DebugLog;

public final class ShowNotificationTask extends SuspendLambda implements Function2 {
    public final FirebaseMessagingService service;
    public final String title;
    public final String message;
    public final String link;
    /**
     * A boxed Integer, so null can be stored here; it is passed on to show unchanged.
     */
    public final Integer id;

    public ShowNotificationTask(FirebaseMessagingService service, String title, String message, String link, Integer id, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.title = title;
        this.message = message;
        this.link = link;
        this.id = id;
    }


    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowNotificationTask(this.service, this.title, this.message, this.link, this.id, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        ResultChecks.throwOnFailure(obj);
        // The helper is read when the body runs, not when the task is built.
        NotificationHelper notificationManager = this.service.notificationManager;
        if (notificationManager == null) {
            DebugLog.throwUninitialized("notificationManager");
            throw null;
        }
        // show receives the link and id exactly as stored, including null values.
        notificationManager.show(this.title, this.message, this.link, this.id);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowNotificationTask showNotificationTask = (ShowNotificationTask) create((Continuation) obj2, obj);
        Unit unit = Unit.INSTANCE;
        showNotificationTask.invokeSuspend(unit);
        return unit;
    }


}
