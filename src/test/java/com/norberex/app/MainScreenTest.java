/*
 * Drives MainActivity and MyApplication against a local BackendStub. It covers the start page and
 * JavaScript bridge, token registration and badge restore at app start, and notification links
 * that load under a page timeout and are marked read. It also covers pull to refresh, error pages,
 * the file chooser and image picker round trips, and the notification sync worker. Each test
 * points NotificationHelper at the stub through a system property before building the activity and
 * clears it after. Main-looper time is advanced by hand so page timeouts fire on cue.
 */
package com.norberex.app;

import static testing.Poll.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.notifications.PageViewClient;
import app.notifications.TimeoutPageViewClient;

import backend.BackendStub;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import managers.NotificationHelper;
import notification.Notification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The test application is expected to be the app's MyApplication, whose onCreate one test
     * calls again.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("NorbeRexPrefs", 0);
    private BackendStub stub;

    @Before
    public void startBackend() {
        stub = BackendStub.start();
        System.setProperty(NotificationHelper.API_URL_PROPERTY, stub.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty(NotificationHelper.API_URL_PROPERTY);
        stub.stop();
    }

    /**
     * setup runs the activity through create, start and resume and makes it visible, so the
     * WebView has already loaded its first page when this returns.
     */
    private static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }


    @Test
    public void launcherOpensHomePageWithBridge() {
        // A launcher intent carries no link, so the home URL is expected, with the bridge object
        // registered under the name Android.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowWebView webView = shadowOf(activity.webView);
        assertEquals(activity.homeUrl, webView.getLastLoadedUrl());
        assertNotNull(webView.getJavascriptInterface("Android"));
    }

    @Test
    public void appStartStoresTokenRegistersItAndRestoresBadge() throws Exception {
        // A signed-in user and a saved badge of 3 are written first; onCreate is then expected to
        // restore the badge as the first dynamic shortcut's label, register the stored token for
        // user 7 and subscribe to the notifications topic, read back from the messaging library's
        // own preferences.
        prefs.edit().putString("user_id", "7").putInt("notification_badge_count", 3).commit();
        app.onCreate(); // the app starting again with a signed-in user and a saved badge
        assertEquals("3 notifications non lues", app.getSystemService(ShortcutManager.class)
                .getDynamicShortcuts().get(0).getLongLabel().toString());
        // Registration reaches the stub asynchronously, so the test polls for it.
        await(() -> stub.tokens().containsKey("7"));
        assertEquals(prefs.getString("firebase_token", null), stub.tokens().get("7"));
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", 0)
                .getStringSet("topics", null).contains("notifications"));
    }

    @Test
    public void notificationLinkOpensUnderTimeoutAndIsMarkedRead() throws Exception {
        // Rows 5 and 6 are both unread; opening the link with notification_id 5 should mark only
        // row 5 read, so the unread count and the badge fall from 2 to 1.
        new NotificationHelper(app).repository.saveNotifications(Arrays.asList(
                new Notification(5, "a", false, 1L, null, null, null, null),
                new Notification(6, "b", false, 2L, null, null, null, null)));
        MainActivity activity = launch(new Intent(app, MainActivity.class)
                .putExtra("link", "https://app.example/post/5").putExtra("notification_id", 5));
        assertEquals("https://app.example/post/5", shadowOf(activity.webView).getLastLoadedUrl());
        await(() -> prefs.getInt("notification_badge_count", -1) == 1);
        assertEquals(1, activity.notificationManager.repository.getUnreadCount());
        // The page is still loading when the timeout runs: the home page replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.PAGE_TIMEOUT_MS));
        assertEquals(activity.homeUrl, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void linkOpenedWhileHomeLoadsKeepsOnlyItsOwnTimeout() {
        // Timeline: the link arrives 10 seconds after launch; at 31 seconds it is still shown, so
        // the home page's timer no longer runs, and 30 seconds after the link arrived its own
        // timer has sent the view home.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.newIntent(new Intent().putExtra("link", "https://app.example/post/5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("https://app.example/post/5", shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(activity.homeUrl, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void finishedPageKeepsItsTimeoutOffAndFailedPageGoesHome() {
        MainActivity activity = launch(new Intent().putExtra("link", "https://app.example/a"));
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        assertTrue(client instanceof TimeoutPageViewClient);
        // Finishing the page cancels its timeout, so after a full PAGE_TIMEOUT_MS the page stays
        // and the progress bar is hidden.
        client.onPageFinished(activity.webView, "https://app.example/a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.PAGE_TIMEOUT_MS));
        assertEquals("https://app.example/a", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        activity.loadPage("https://app.example/b");
        // A load error on a linked page is expected to load the home URL instead.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request("https://app.example/b"), error(-2));
        assertEquals(activity.homeUrl, shadowOf(activity.webView).getLastLoadedUrl());
        // A failing home page is not loaded again, which would fail again and again.
        WebViewClient home = shadowOf(activity.webView).getWebViewClient();
        home.onReceivedError(activity.webView, request(activity.homeUrl), error(-2));
        // The client is unchanged, so no new home load with a new client was started.
        assertSame(home, shadowOf(activity.webView).getWebViewClient());
    }

    @Test
    public void pullToRefreshReloadsAndShowsConnectionErrors() throws Exception {
        MainActivity activity = launch(null);
        // SwipeRefreshLayout offers no getter for its listener, so it is read from the private
        // field to simulate a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        ShadowWebView webView = shadowOf(activity.webView);
        // The refresh reloads once, and the client in place is a plain PageViewClient rather than
        // the timeout client.
        assertEquals(1, webView.getReloadInvocations());
        WebViewClient client = webView.getWebViewClient();
        assertTrue(client instanceof PageViewClient);
        // The progress bar shows while a page loads; finishing hides it and ends the refresh
        // spinner.
        client.onPageStarted(activity.webView, activity.homeUrl, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageFinished(activity.webView, activity.homeUrl);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefresh.isRefreshing());
        // Only connection failures replace the page.
        client.onReceivedError(activity.webView, request("https://app.example/b"), error(WebViewClient.ERROR_FILE_NOT_FOUND));
        // A missing-file error loads no replacement page, while a connection error loads an error
        // page through loadDataWithBaseURL.
        assertNull(webView.getLastLoadDataWithBaseURL());
        client.onReceivedError(activity.webView, request("https://app.example/b"), error(WebViewClient.ERROR_CONNECT));
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("Erreur de connexion"));
    }

    @Test
    public void fileChooserIsAnsweredFromActivityResult() {
        MainActivity activity = launch(null);
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // One-element arrays let the lambdas record the URIs each callback receives.
        Uri[][] first = new Uri[1][];
        Uri[][] second = new Uri[1][];
        ValueCallback<Uri[]> firstCallback = uris -> first[0] = uris;
        // Returning true tells the WebView that the app will answer the callback itself.
        assertTrue(chrome.onShowFileChooser(activity.webView, firstCallback, chooserParams()));
        chrome.onShowFileChooser(activity.webView, uris -> second[0] = uris, chooserParams());
        // The pending chooser is answered with nothing when a second one opens.
        assertNull(first[0]);
                ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The started intent asks for images, not the generic type that chooserParams'
        // createIntent gives.
        assertEquals(activity.fileChooserRequestCode, started.requestCode);
        assertEquals("image/*", started.intent.getType());
        Uri picked = Uri.parse("content://media/images/1");
        // The result is delivered to the second callback as a one-element array, after which the
        // stored callback is cleared.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, second[0]);
        assertNull(activity.fileCallback);
    }

    @Test
    public void pickedImageIsHandedToThePage() throws Exception {
        MainActivity activity = launch(null);
        // pickImage is called as the page would call it, with the name of a JavaScript function;
        // idling runs the picker start posted to the main thread.
        activity.webAppInterface.pickImage("onImage");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.webAppInterface.imagePickRequestCode, started.requestCode);
        File image = new File(activity.getCacheDir(), "picked.jpg");
        // Bytes 1, 2 and 3 encode in Base64 as AQID, so the page is expected to get its function
        // called with a JPEG data URL holding them.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> "onImage('data:image/jpeg;base64,AQID')".equals(shadowOf(activity.webView).getLastEvaluatedJavascript()));
    }

    @Test
    public void scheduledWorkerSyncsNotifications() throws Exception {
        MainActivity activity = launch(null);
        // Launching enqueues unique work named notification_sync; WorkManager tags work with the
        // worker's class name, which identifies the worker here.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification_sync").get().get(0);
        assertTrue(work.getTags().contains(MainActivity.NotificationWorker.class.getName()));
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());

        prefs.edit().putString("user_id", "7").putString("session_token", "s").commit();
        stub.setSession("7", "s");
        stub.addNotification("7", "Bonjour", false, System.currentTimeMillis(), null, null, null, null);
        // The worker is built by hand with its own parameters and single-thread executors instead
        // of being run by WorkManager, so startWork is called directly and its future waited on
        // for up to 5 seconds.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        ListenableWorker.Result result = new MainActivity.NotificationWorker(app, params).startWork().get(5, TimeUnit.SECONDS);
        assertEquals(ListenableWorker.Result.success(), result);
        // The stub's single unread notification for user 7 is expected in the local repository
        // once the worker succeeds.
        assertEquals(1, activity.notificationManager.repository.getUnreadCount());
    }

    /**
     * Minimal main-frame GET request for a URL, used to call onReceivedError by hand.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * Error carrying only the given code, which decides whether the page is replaced.
     */
    private static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "net::ERR"; }
        };
    }

    /**
     * Single-selection image chooser parameters; createIntent returns a generic intent for any
     * type.
     */
    private static WebChromeClient.FileChooserParams chooserParams() {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
    }
}
