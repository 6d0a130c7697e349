/*
 * Fields are set directly or through setAutoCancel; build copies them into a platform
 * Notification.Builder for channelId and then adds each action in list order. The notification
 * field is only a store: build reads its icon and the auto-cancel bit of its flags. limitLength is
 * a separate helper, and build does not apply it to the title or text.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a notification's fields, then builds it for the given channel.
 */
public final class NotificationBuilder {
    /** Longest title or text kept, as the platform does. */
    public static final int MAX_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Holds the small icon and the flags until build. */
    public final Notification notification = new Notification();
    public final List<Notification.Action> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Text longer than MAX_LENGTH (5120) is cut to its first 5120 characters; null and shorter
     * text come back as given.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    /**
     * Only the auto-cancel bit changes; the other flags stay as they are.
     */
    public void setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
    }

    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        for (Notification.Action action : actions) {
            builder.addAction(action);
        }
        return builder.build();
    }
}
