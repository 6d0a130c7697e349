package managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.notifications.NewNotificationsChecker;

import badges.BadgeUpdater;

import com.norberex.app.MainActivity;
import com.norberex.app.NotificationActionReceiver;

import compat.NotificationBuilder;
import compat.NotificationSender;

import notification.Notification;

import randoms.RandomSource;
import com.norberex.app.R;

/**
 * The app's notification manager: system notifications on its channel, the badge, and the sync with
 * the server through the repository.
 */
public final class NotificationHelper {
    /** The one setting for the server's base URL. */
    public static final String API_URL_PROPERTY = "app.api.url";

    public final Context context;
    public final String channelId = "norberex_notifications";
    public final AppPreferences preferences;
    public final app.notification.NotificationRepository repository;
    public final String baseUrl;

    public NotificationHelper(Context context) {
        this.context = context;
        this.preferences = new AppPreferences(context, 1);
        this.repository = new app.notification.NotificationRepository(context);
        // Read once, so a later change to the property is not seen by this helper.
        this.baseUrl = apiBaseUrl();
        // Creating a channel that already exists only updates its name; its importance stays as
        // the user left it.
        NotificationChannel channel = new NotificationChannel(channelId,
                context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static String apiBaseUrl() {
        // The fallback applies when the property is unset.
        return System.getProperty(API_URL_PROPERTY, "https://app.example/api");
    }

    /**
     * A tap opens MainActivity with the link and the server id; the action cancels the notification
     * through NotificationActionReceiver. Without a server id a random one is used for display.
     */
    public void show(String title, String message, String link, Integer id) {
        // A random id can be negative or equal a server id, and then it replaces that
        // notification.
        int notificationId = id != null ? id : RandomSource.DEFAULT.nextInt();
        Log.d("NotificationManager", "Affichage de notification: " + notificationId + " - " + title);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (link != null) {
            intent.putExtra("link", link);
        }
        if (id != null) {
            // Only a server id is put in the tap intent, so a random one never reaches
            // MainActivity.
            intent.putExtra("notification_id", id.intValue());
        }
        // UPDATE_CURRENT makes a later PendingIntent with the same request code replace the
        // extras. IMMUTABLE keeps the receiver from changing them.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The cancel intent always carries the shown id, random ones included.
        Intent cancel = new Intent(context, NotificationActionReceiver.class).putExtra("notification_id", notificationId);
        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        // small notification icon resource
        builder.notification.icon = R.drawable.ic_notification;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(message);
        builder.priority = android.app.Notification.PRIORITY_HIGH;
        // The request code is the notification id, so each notification keeps its own link and id
        // extras.
        builder.contentIntent = PendingIntent.getActivity(context, notificationId, intent, flags);
        builder.setAutoCancel(true);
        builder.actions.add(new android.app.Notification.Action.Builder(null, "Ignorer",
                PendingIntent.getBroadcast(context, NotificationActionReceiver.requestCode + notificationId, cancel, flags)).build());
        try {
            // A refused post is only logged, and the notification is not shown.
            new NotificationSender(context).notify(notificationId, builder.build());
        } catch (SecurityException e) {
            Log.e("NotificationManager", "Permission de notification refusée: " + e.getMessage());
        }
    }

    public void showNotification(Notification notification) {
        // A null sender shows "NorbeRex". A null id gets a random one.
        show(notification.senderName != null ? notification.senderName : "NorbeRex", notification.content,
                notification.link, notification.id);
    }

    /** Stores the count, which the app restores at start, and publishes the badge. */
    public void updateBadgeCount(int count) {
        // apply writes in the background; the value can be read back at once.
        preferences.sharedPreferences.edit().putInt("notification_badge_count", count).apply();
        BadgeUpdater.setCount(context, count);
    }

    public void markRead(int notificationId) {
        repository.markAsRead(notificationId);
        updateNotifications();
    }

    /** Runs the check for new notifications at once on the calling thread; true when new ones came. */
    public Boolean syncNotifications() {
        // This calls the checker's body directly, with no continuation. The cast fails unless it
        // returns a Boolean.
        return (Boolean) new NewNotificationsChecker(this, null).invoke(null, null);
    }

    /** The badge follows the repository's unread count. */
    public void updateNotifications() {
        // The badge is republished and stored even when the count is unchanged.
        updateBadgeCount(repository.getUnreadCount());
    }
}
