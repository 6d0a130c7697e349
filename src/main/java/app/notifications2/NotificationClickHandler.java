/*
 * A Kotlin Function1 callback tied to one NotificationActivity, called with the Notification that
 * was tapped. It works only through that activity's state. Its notificationManager field must
 * already be set, and loadNotifications still runs after finish() has been called for a link.
 */
package app.notifications2;

import android.content.Intent;

import kotlin.Unit;

import com.norberex.app.MainActivity;
import com.norberex.app.ui.NotificationActivity;

import kotlin.jvm.functions.Function1;

import managers.NotificationHelper;

import notification.Notification;

import reflect.support.DebugLog;

public final class NotificationClickHandler implements Function1 {
    public final NotificationActivity activity;

    public NotificationClickHandler(NotificationActivity notificationActivity) {
        this.activity = notificationActivity;
    }

    // Marks the tapped notification read, opens its link if it has one, then reloads the list
    @Override
    public final Object invoke(Object obj) {
        // The cast is unchecked, so any other argument type fails with ClassCastException. The
        // getClass() call on the next line throws NullPointerException for a null argument before
        // anything is marked read.
        Notification notification = (Notification) obj;
        notification.getClass();
        NotificationActivity activity = this.activity;
        NotificationHelper notificationManager = activity.notificationManager;
        if (notificationManager == null) {
            DebugLog.throwUninitialized("notificationManager");
            throw null;
        }
        notificationManager.markRead(notification.id);
        String link = notification.link;
        // A null link and an empty link both skip navigation. For example, link "" only marks the
        // notification read and reloads the list.
        if (link != null && link.length() != 0) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("link", link);
            activity.startActivity(intent);
            activity.finish();
        }
        activity.loadNotifications();
        return Unit.INSTANCE;
    }
}
