// Stand-in for the Firebase Cloud Messaging library, which cannot be had here: a push message as
// the push service hands it in.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message read from the bundle the push service delivers: "from", the notification title
 * and body under "gcm.notification.title" / "gcm.notification.body", and the other string
 * entries as data.
 */
public final class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        notification = title != null || body != null ? new Notification(title, body) : null;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keys of the push service itself are not data.
            if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    /** The notification block of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
