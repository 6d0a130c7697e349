/*
 * Holds the system NotificationManager, fetched once in the constructor; notify and cancel pass
 * the id through, so posting again with the same id replaces that notification.
 */
package compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts and cancels the app's system notifications.
 */
public final class NotificationSender {
    public final NotificationManager manager;

    public NotificationSender(Context context) {
        this.manager = context.getSystemService(NotificationManager.class);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
