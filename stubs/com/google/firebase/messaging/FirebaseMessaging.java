// Stand-in for the Firebase Cloud Messaging library, which cannot be had here: the push token and
// the topics are kept on the device instead of being registered with the push service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Gives this install's push token and its topic subscriptions, both kept in the stand-in's own
 * preferences file.
 */
public final class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The token is made on the first call and the same one is returned afterwards. */
    public synchronized Task<String> getToken() {
        try {
            SharedPreferences prefs = preferences();
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).apply();
            }
            return Tasks.forResult(token);
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        try {
            SharedPreferences prefs = preferences();
            Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<String>()));
            topics.add(topic);
            prefs.edit().putStringSet("topics", topics).apply();
            return Tasks.forResult(null);
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
    }

    private static SharedPreferences preferences() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
