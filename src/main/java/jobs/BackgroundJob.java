package jobs;

import managers.NotificationHelper;

/**
 * Background work on the notification manager. Kind 8, the only one, marks every notification read
 * and refreshes the badge from the new unread count.
 */
public final class BackgroundJob implements Runnable {
    public final int kind;
    public final NotificationHelper manager;

    public BackgroundJob(int kind, NotificationHelper manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        // Marking read comes before the recount, so the badge gets the new unread count. kind is
        // not checked.
        manager.repository.markAllAsRead();
        manager.updateNotifications();
    }
}
