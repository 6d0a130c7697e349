/*
 * Tests the messaging service against a local BackendStub: token storage and registration, how an
 * incoming message becomes a system notification, and how a deleted-messages signal triggers a
 * sync from the backend. Each test starts the stub and points NotificationHelper at its URL
 * through a system property. It waits for the app's own startup token lookup to store a token, and
 * only then creates the service. Afterwards the property is cleared and the stub stopped.
 * Preferences and the notification manager shadow come from the application context, so they see
 * what the service writes.
 */
package com.norberex.app;

import static testing.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendStub;

import com.google.firebase.messaging.RemoteMessage;


import managers.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
    /**
     * Same preferences file the app uses, opened in private mode 0, so values written here are the
     * ones the service reads.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NorbeRexPrefs", 0);
    private final ShadowNotificationManager shown =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    private BackendStub stub;
    private FirebaseMessagingService service;

    @Before
    public void startBackendAndService() throws Exception {
        stub = BackendStub.start();
        System.setProperty(NotificationHelper.API_URL_PROPERTY, stub.baseUrl());
        // The app's own token lookup at start must not overwrite the tokens given below.
        await(() -> prefs.contains("firebase_token"));
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
    }

    @After
    public void stopBackend() {
        System.clearProperty(NotificationHelper.API_URL_PROPERTY);
        stub.stop();
    }


    @Test
    public void newTokenIsStoredAndRegisteredWhenSignedIn() throws Exception {
        service.onNewToken("jeton-1");
        assertEquals("jeton-1", prefs.getString("firebase_token", null));
        prefs.edit().putString("user_id", "7").commit();
        // A new token is expected to be sent only once user_id is stored, keyed by that id; a size
        // of 1 shows the earlier token, given with no user, was never registered.
        service.onNewToken("jeton-2");
        await(() -> "jeton-2".equals(stub.tokens().get("7")));
        assertEquals(1, stub.tokens().size());
    }

    @Test
    public void messageIsShownWithItsPayloadOrTheDefaults() {
        Bundle full = new Bundle();
        full.putString("gcm.notification.title", "Nouveau commentaire");
        full.putString("gcm.notification.body", "Alice a répondu");
        // The link has surrounding spaces and is expected trimmed in the tap intent; the id string
        // 42 becomes both the notification id and an int extra.
        full.putString("link", " https://app.example/post/4 ");
        full.putString("notification_id", "42");
        service.onMessageReceived(new RemoteMessage(full));
        Bundle dataOnly = new Bundle();
        // A blank link and a non-numeric id are expected to be dropped, and the missing title and
        // body fall back to a default title and empty text.
        dataOnly.putString("link", "  ");
        dataOnly.putString("notification_id", "pas un nombre");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        // Runs work posted to the main looper, so both notifications are shown before they are
        // read back.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shown.getNotification(42);
        assertEquals("Nouveau commentaire", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alice a répondu", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("https://app.example/post/4", tap.getStringExtra("link"));
        assertEquals(42, tap.getIntExtra("notification_id", -1));

        assertEquals(2, shown.size());
        // Picks whichever of the two shown notifications is not the one with id 42, without
        // relying on list order.
        Notification plain = shown.getAllNotifications().get(shown.getAllNotifications().get(0) == notification ? 1 : 0);
        assertEquals("NorbeRex", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", plain.extras.getString(Notification.EXTRA_TEXT));
        tap = shadowOf(plain.contentIntent).getSavedIntent();
        assertNull(tap.getStringExtra("link"));
        assertFalse(tap.hasExtra("notification_id"));
    }

    @Test
    public void deletedMessagesAreFetchedBySync() throws Exception {
        prefs.edit().putString("user_id", "7").putString("session_token", "s3cret").commit();
        stub.setSession("7", "s3cret");
        // The stub holds one unread notification for user 7 and a matching session, so the sync
        // started by onDeletedMessages should show it and store it locally.
        int id = stub.addNotification("7", "Manquée", false, System.currentTimeMillis(), null, null, null, null);
        service.onDeletedMessages();
        // Polls because the sync completes off the test thread.
        await(() -> shown.getNotification(id) != null);
        assertEquals(1, service.notificationManager.repository.getUnreadCount());
    }
}
