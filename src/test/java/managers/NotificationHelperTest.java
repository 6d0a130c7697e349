package managers;

import static testing.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.database.DatabaseUtils;
import android.os.Looper;

import app.notifications.WebAppInterface;

import backend.BackendStub;

import com.norberex.app.MainActivity;
import com.norberex.app.NotificationActionReceiver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("NorbeRexPrefs", 0);
    private final ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));
    private final ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
    private final long now = System.currentTimeMillis();
    private BackendStub stub;
    private NotificationHelper manager;

    @Before
    public void startBackend() {
        stub = BackendStub.start();
        System.setProperty(NotificationHelper.API_URL_PROPERTY, stub.baseUrl());
        stub.setSession("7", "s3cret");
        manager = new NotificationHelper(app);
    }

    @After
    public void stopBackend() {
        System.clearProperty(NotificationHelper.API_URL_PROPERTY);
        stub.stop();
    }


    @Test
    public void loginThroughTheBridgeSyncsNewNotifications() throws Exception {
        // The last check was an hour ago: the two-hour-old notification and the one for user 8 are
        // left out.
        prefs.edit().putLong("last_notification_check", now - 3_600_000).commit();
        stub.addNotification("7", "Avant la dernière vérification", false, now - 7_200_000, null, null, null, null);
        stub.addNotification("7", "Déjà lue", true, now - 600_000, null, null, null, null);
        int newest = stub.addNotification("7", "Nouveau message", false, now - 60_000, 3, "Alice", null, "https://app.example/m/3");
        stub.addNotification("8", "Pour un autre", false, now - 60_000, null, null, null, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.webAppInterface.setSessionToken("s3cret");
        activity.webAppInterface.setUserId("7");
        // The shown notification's id is the id the server gave the row.
        await(() -> shown.getNotification(newest) != null);
        Notification notification = shown.getNotification(newest);
        assertEquals("Alice", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nouveau message", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shown.size());
        // Two rows are stored, the read one and the newest, both after the last check; only the
        // unread one is shown and counted, so the badge is 1.
        assertEquals(2, DatabaseUtils.queryNumEntries(manager.repository.getDbHelper().getReadableDatabase(), "notifications"));
        assertEquals(1, prefs.getInt("notification_badge_count", 0));
        assertTrue(prefs.getLong("last_notification_check", 0) >= now);
    }

    @Test
    public void syncIsFalseWithNobodySignedInOrNothingNew() {
        stub.addNotification("7", "Ancienne", false, now - 60_000, null, null, null, null);
        // With nobody signed in, the sync returns false and records no check time.
        assertFalse(manager.syncNotifications());
        assertFalse(prefs.contains("last_notification_check"));
        prefs.edit().putString("user_id", "7").putString("session_token", "s3cret")
                .putLong("last_notification_check", now).commit();
        assertFalse(manager.syncNotifications());
        assertEquals(0, shown.size());
        assertEquals(0, manager.repository.getUnreadCount());
    }

    @Test
    public void notificationCreatedWhileAFetchRunsComesWithTheNextSync() throws Exception {
        prefs.edit().putString("user_id", "7").putString("session_token", "s3cret").commit();
        Thread sync = new Thread(manager::syncNotifications);
        long created;
        // Holding the stub's monitor delays the answer, so the notification is created after the
        // fetch began and before it ends.
        synchronized (stub) { // the server answers only once this block ends
            sync.start();
            Thread.sleep(1100);
            created = System.currentTimeMillis();
        }
        // Waits at most 5 s and does not fail if the sync is still running.
        sync.join(5000);
        stub.addNotification("7", "Pendant la vérification", false, created, null, null, null, null);
        // The first sync must not save a check time past its start, or this notification would
        // never be fetched.
        assertTrue(manager.syncNotifications());
    }

    @Test
    public void shownNotificationOpensTheAppAndItsActionCancelsItAndRecountsTheBadge() throws Exception {
        manager.repository.saveNotifications(Arrays.asList(
                new notification.Notification(9, "a", false, 1L, null, null, null, null),
                new notification.Notification(10, "b", false, 2L, null, null, null, null)));
        manager.show("Titre", "Texte", "https://app.example/x", 9);
        Notification notification = shown.getNotification(9);
        assertEquals(manager.channelId, notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(manager.channelId));
        assertEquals(0x7f0700b4, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification.Action action = notification.actions[0];
        assertEquals(NotificationActionReceiver.class.getName(),
                shadowOf(action.actionIntent).getSavedIntent().getComponent().getClassName());
        action.actionIntent.send();
        // The action cancels notification 9 and recounts the badge from the two unread rows,
        // giving 2; the rows stay unread.
        await(() -> shown.getNotification(9) == null && prefs.getInt("notification_badge_count", 0) == 2);
        await(() -> !shortcuts.getDynamicShortcuts().isEmpty());
        assertEquals("2 notifications non lues", shortcuts.getDynamicShortcuts().get(0).getLongLabel().toString());
    }

    @Test
    public void badgeSetFromThePageIsStoredAndPublishedAndZeroClearsIt() {
        WebAppInterface bridge = Robolectric.buildActivity(MainActivity.class).setup().get().webAppInterface;
        // A count of 1 is stored and published as a dynamic shortcut with a singular label.
        bridge.updateNotificationBadge(1);
        assertEquals(1, bridge.getUnreadNotificationCount());
        assertEquals("badge_shortcut", shortcuts.getDynamicShortcuts().get(0).getId());
        assertEquals("1 notification non lue", shortcuts.getDynamicShortcuts().get(0).getLongLabel().toString());
        // Clearing stores 0 and removes the shortcut.
        bridge.clearNotificationBadge();
        assertEquals(0, prefs.getInt("notification_badge_count", -1));
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
    }
}
