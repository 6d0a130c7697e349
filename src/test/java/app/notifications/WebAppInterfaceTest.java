/*
 * Runs the real MainActivity under Robolectric against a BackendStub, and calls its
 * WebAppInterface the way the page does: from a background thread, followed by a run of the main
 * looper. Results are read from what the app leaves behind: shared preferences, posted system
 * notifications, the first dynamic shortcut's label used as the badge, toasts, started intents,
 * dialogs, the last script evaluated in the WebView, and the requests the stub saw. Results that
 * arrive later are waited for with await.
 */
package app.notifications;

import static testing.Poll.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import backend.BackendStub;

import com.norberex.app.MainActivity;
import com.norberex.app.ui.NotificationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import notification.Notification;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
    private BackendStub stub;
    private MainActivity activity;
    private WebAppInterface bridge;
    private SharedPreferences prefs;
    private ShadowActivity shadowActivity;

    @Before
    public void setUp() {
        // The stub starts first, and its URL goes into the system property before the activity is
        // built, so the property is in place for anything read during start-up.
        stub = BackendStub.start();
        System.setProperty(managers.NotificationHelper.API_URL_PROPERTY, stub.baseUrl());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.webAppInterface;
        prefs = bridge.preferences.sharedPreferences;
        shadowActivity = shadowOf(activity);
        // The app's own token set-up at start runs in the background; let it end first.
        await(() -> ShadowLog.getLogsForTag("MyApplication").stream()
                .anyMatch(l -> l.msg.equals("Initialisation du token Firebase terminée")));
    }

    @After
    public void tearDown() {
        // Cleared so that the next test's activity does not point at this stub, which is stopped
        // next.
        System.clearProperty(managers.NotificationHelper.API_URL_PROPERTY);
        stub.stop();
    }

    /** Calls the bridge as the WebView does, on a thread of its own, then runs the main looper. */
    private static void js(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // Waits at most 5 s. A call still running after that is not waited for, and the looper run
        // then sees only what had been posted so far.
        thread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static String toastAfter(Runnable call) throws InterruptedException {
        // Counting toasts first means a toast shown after js returns is still caught, and an older
        // toast with the same text is not mistaken for it.
        int before = ShadowToast.shownToastCount();
        js(call);
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private List<android.app.Notification> posted() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private String badgeLabel() {
        // The badge shows as a dynamic shortcut whose long label holds the count; no shortcut
        // means no badge.
        List<android.content.pm.ShortcutInfo> s = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        return s.isEmpty() ? null : s.get(0).getLongLabel().toString();
    }

    private void signIn() {
        // User 42 gets a backend session s with one unread notification from a minute ago, and the
        // same session token is stored on the device.
        stub.setSession("42", "s");
        stub.addNotification("42", "Nouveau message", false, System.currentTimeMillis() - 60000, 7, "Léa", null, null);
        prefs.edit().putString("session_token", "s").apply();
    }

    @Test
    public void setUserIdStoresItRegistersTokenAndSyncs() throws Exception {
        signIn();
        js(() -> bridge.setUserId("42"));
        assertEquals("42", prefs.getString("user_id", null));
        await(() -> posted().size() == 1);
        String token = prefs.getString("firebase_token", "");
        assertFalse(token.isEmpty());
        // The device token saved in preferences is the one the stub received for user 42.
        assertEquals(token, stub.tokens().get("42"));
        // The sender given in signIn becomes the posted notification's title.
        assertEquals("Léa", posted().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));
        // The one synced notification is also saved as unread in the repository.
        assertEquals(1, bridge.notifications.repository.getUnreadCount());
    }

    @Test
    public void jsLoadedRegistersStoredUserAndRestoresBadge() throws Exception {
        js(bridge::jsLoaded);
        // With no stored user id, nothing is registered and no badge is restored.
        assertTrue(stub.tokens().isEmpty());
        assertNull(badgeLabel());

        // A stored user and badge count are picked up on the next page load.
        prefs.edit().putString("user_id", "7").putInt("notification_badge_count", 3).apply();
        js(bridge::jsLoaded);
        await(() -> stub.tokens().containsKey("7"));
        assertEquals(prefs.getString("firebase_token", null), stub.tokens().get("7"));
        assertEquals("3 notifications non lues", badgeLabel());
    }

    @Test
    public void syncNotificationsToastsNewThenNone() throws Exception {
        signIn();
        prefs.edit().putString("user_id", "42").apply();
        assertEquals("Notifications synchronisées", toastAfter(bridge::syncNotifications));
        assertEquals(1, posted().size());
        assertEquals(1, prefs.getInt("notification_badge_count", 0));
        // The window moved on, so the same server notification is not new any more.
        assertEquals("Aucune nouvelle notification", toastAfter(bridge::syncNotifications));
        // No second system notification is posted for it.
        assertEquals(1, posted().size());
    }

    @Test
    public void pageActionsStartActivitiesAndToast() throws Exception {
        js(() -> bridge.openBrowser("https://app.example/a"));
        Intent view = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/a", view.getDataString());

        // An empty URL leaves the shared text alone; otherwise the URL follows the text after a
        // blank line.
        for (String url : Arrays.asList("https://app.example/b", "")) {
            js(() -> bridge.shareContent("Sujet", "Texte", url));
            Intent chooser = shadowActivity.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Sujet", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(url.isEmpty() ? "Texte" : "Texte\n\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
        }

        assertEquals("Bonjour", toastAfter(() -> bridge.showToast("Bonjour")));

        js(bridge::openNotifications);
        assertEquals(NotificationActivity.class.getName(),
                shadowActivity.getNextStartedActivity().getComponent().getClassName());

        // No app opens this link.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves fails, so
        // openBrowser falls back to its error toast.
        assertEquals("Impossible d'ouvrir le lien", toastAfter(() -> bridge.openBrowser("inconnu:lien")));
    }

    @Test
    public void getDeviceInfoGivesJsonOrErrorJson() throws Exception {
        String[] info = new String[1];
        js(() -> info[0] = bridge.getDeviceInfo());
        JSONObject json = new JSONObject(info[0]);
        assertEquals("1.0.0", json.getString("appVersion"));
        assertEquals(35, json.getInt("sdkVersion"));

        // Removing the app's own package makes its package lookup fail, and the answer becomes an
        // error JSON.
        shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
        js(() -> info[0] = bridge.getDeviceInfo());
        assertEquals("Impossible de récupérer les informations de l'appareil", new JSONObject(info[0]).getString("error"));
    }

    @Test
    public void showNotificationAndTestNotificationArePosted() throws Exception {
        js(() -> bridge.showNotification("Titre", "Corps", "{\"link\":\"https://app.example/n\"}"));
        // Data that is not JSON still posts a notification, just without a link on the tap intent.
        js(() -> bridge.showNotification("Sans lien", "Corps", "pas du json"));
        assertEquals(2, posted().size());
        for (android.app.Notification n : posted()) {
            String title = n.extras.getString(android.app.Notification.EXTRA_TITLE);
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(title.equals("Titre") ? "https://app.example/n" : null, tap.getStringExtra("link"));
            assertEquals("Corps", n.extras.getString(android.app.Notification.EXTRA_TEXT));
        }

        assertEquals("Envoi d'une notification de test", toastAfter(bridge::showTestNotification));
        // The test notification is posted as a third one, alongside the toast.
        assertEquals(3, posted().size());
        assertTrue(posted().stream().anyMatch(n ->
                "Test de notification".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))));
    }

    @Test
    public void badgeUpdateReadAndClear() throws Exception {
        js(() -> bridge.updateNotificationBadge(5));
        assertEquals("5 notifications non lues", badgeLabel());
        int[] count = new int[1];
        js(() -> count[0] = bridge.getUnreadNotificationCount());
        assertEquals(5, count[0]);

        // Clearing removes the shortcut and brings the count back to 0.
        js(bridge::clearNotificationBadge);
        assertNull(badgeLabel());
        js(() -> count[0] = bridge.getUnreadNotificationCount());
        assertEquals(0, count[0]);
    }

    @Test
    public void markReadUpdatesRowsBadgeAndToast() throws Exception {
        app.notification.NotificationRepository repository = bridge.notifications.repository;
        repository.saveNotifications(Arrays.asList(
                new Notification(1, "Un", false, 1000L, null, null, null, null),
                new Notification(2, "Deux", false, 2000L, null, null, null, null),
                new Notification(3, "Trois", false, 3000L, null, null, null, null)));

        // Marking one of three unread rows as read leaves 2, and the badge follows the repository
        // count.
        js(() -> bridge.markNotificationRead(2));
        assertEquals(2, repository.getUnreadCount());
        assertEquals("2 notifications non lues", badgeLabel());

        assertEquals("Toutes les notifications ont été marquées comme lues", toastAfter(bridge::markAllNotificationsRead));
        // The rows and the badge are awaited rather than read once, right after the toast.
        await(() -> repository.getUnreadCount() == 0 && badgeLabel() == null);
        // The -1 default tells a written 0 apart from a missing key.
        assertEquals(0, prefs.getInt("notification_badge_count", -1));
    }

    @Test
    public void pickImageHandsDataUrlToCallback() throws Exception {
        js(() -> bridge.pickImage("onImage"));
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        // The pick intent sits inside a chooser as its extra, and the chooser is started with
        // request code 101.
        assertEquals(101, started.requestCode);
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("onImage", prefs.getString("temp_image_callback", null));

        // A cancelled pick keeps the stored callback name.
        shadowActivity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("onImage", prefs.getString("temp_image_callback", null));

        File image = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        shadowActivity.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The data URL is passed in single quotes to a call of the stored callback name, and the
        // name is cleared once it has been used.
        await(() -> "onImage('data:image/jpeg;base64,AQID')".equals(shadowOf(activity.webView).getLastEvaluatedJavascript()));
        assertNull(prefs.getString("temp_image_callback", null));

        // An unreadable image ends in the error toast instead of a callback.
        js(() -> bridge.pickImage("onImage"));
        Intent again = shadowActivity.getNextStartedActivityForResult().intent;
        int toasts = ShadowToast.shownToastCount();
        // A file under a regular file cannot exist, so reading it fails and the error toast comes
        // instead of a callback.
        shadowActivity.receiveResult(again, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(image, "absent"))));
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Erreur lors du traitement de l'image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takePhotoNeedsCameraAndHandsCaptureToCallback() throws Exception {
        // Without an app for image capture, the bridge only shows a toast and starts nothing.
        assertEquals("Aucune application d'appareil photo disponible", toastAfter(() -> bridge.takePhoto("onPhoto")));
        assertNull(shadowActivity.getNextStartedActivityForResult());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a resolver for image capture lets takePhoto go ahead, with request code 102.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        js(() -> bridge.takePhoto("onPhoto"));
        ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());

        // The camera returns its picture as a Bitmap in the data extra.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowActivity.receiveResult(started.intent, Activity.RESULT_OK, result);
        await(() -> {
            String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
            // Only the shape is checked, since the encoded bytes of the bitmap are not fixed here.
            return script != null && script.matches("onPhoto\\('data:image/jpeg;base64,[A-Za-z0-9+/=]+'\\)");
        });
    }

    /**
     * shownBefore is the dialog count before this check, so each call waits for a dialog newer
     * than the last one.
     */
    private AlertDialog updateDialog(int shownBefore) throws InterruptedException {
        js(bridge::checkForAppUpdates);
        await(() -> ShadowDialog.getShownDialogs().size() > shownBefore);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDialogDownloadsOrWaits() throws Exception {
        stub.setRelease("1.1.0", "Corrections", "https://app.example/dl.apk", false);
        AlertDialog dialog = updateDialog(0);
        // The neutral button only closes the dialog: nothing is started and no version is ignored.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowActivity.getNextStartedActivity());
        assertNull(prefs.getString("ignored_version", null));

        // A second check shows a second dialog, and its positive button opens the download URL.
        updateDialog(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app.example/dl.apk", download.getDataString());
    }

    @Test
    public void ignoredOrSameVersionIsUpToDateUnlessForced() throws Exception {
        stub.setRelease("1.1.0", null, null, false);
        // Declining stores the offered version as ignored.
        updateDialog(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.1.0", prefs.getString("ignored_version", null));
        assertEquals("Votre application est à jour", toastAfter(bridge::checkForAppUpdates));
        // A release equal to the installed version, 1.0.0 per getDeviceInfo, counts as up to date
        // too.
        stub.setRelease("1.0.0", null, null, false);
        assertEquals("Votre application est à jour", toastAfter(bridge::checkForAppUpdates));

        // A forced release is shown even though 1.1.0 is ignored, and it cannot be declined.
        stub.setRelease("1.1.0", null, null, true);
        AlertDialog forced = updateDialog(1);
        assertNotEquals(android.view.View.VISIBLE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Four checks in all: two dialogs and two up-to-date toasts.
        assertEquals(4, stub.updateChecks());
    }

    @Test
    public void compareVersionsBySegments() {
        UpdateChecker.Companion versions = UpdateChecker.Companion;
        // Segments compare as numbers, so 10 beats 9, and a missing trailing segment equals 0.
        assertEquals(1, versions.compareVersions("1.10", "1.9"));
        assertEquals(0, versions.compareVersions("1.0", "1"));
        assertEquals(-1, versions.compareVersions("1.2b", "1.2"));
        assertEquals(-1, versions.compareVersions("1.0.0", "1.0.1"));
    }
}
