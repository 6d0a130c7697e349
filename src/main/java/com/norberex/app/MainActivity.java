package com.norberex.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Constraints;
import androidx.work.CoroutineWorker;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.notifications.FileChooserChromeClient;
import app.notifications.MarkNotificationReadTask;
import app.notifications.PageTimeoutTask;
import app.notifications.PageViewClient;
import app.notifications.TimeoutPageViewClient;
import app.notifications.WebAppInterface;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import managers.NotificationHelper;

/**
 * Launcher screen: the web site in a WebView, with the JavaScript bridge and pull to refresh.
 */
public final class MainActivity extends AppCompatActivity {
    /** A page still loading after this long is stopped and the home page loaded instead. */
    public static final long PAGE_TIMEOUT_MS = 30000L;

    public final String logTag = "MainActivity";
    public final String homeUrl = "https://app.example/";
    /**
     * Must differ from the bridge's image request codes, because onActivityResult checks this code
     * first.
     */
    public final int fileChooserRequestCode = 100;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;
    public ValueCallback<Uri[]> fileCallback;
    public NotificationHelper notificationManager;
    public WebAppInterface webAppInterface;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progressBar);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        webView = findViewById(R.id.webView);
        notificationManager = new NotificationHelper(this);
        webAppInterface = new WebAppInterface(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new FileChooserChromeClient(this));
        // Pages reach the bridge as window.Android.
        webView.addJavascriptInterface(webAppInterface, "Android");
        // A pull reloads the current page under the plain client, which ends the refresh.
        swipeRefresh.setOnRefreshListener(() -> {
            // The plain client replaces the timeout client, so the reload gets no timeout of its
            // own.
            webView.setWebViewClient(new PageViewClient(this));
            webView.reload();
        });

        scheduleNotificationSync(this);
        // A launch from a notification opens its link instead of the home page.
        if (!handleIntent(getIntent())) {
            loadPage(homeUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge's upload thread ends with the screen; a queued upload still runs first.
        webAppInterface.executor.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result is ignored here. With no link, the current page stays.
        handleIntent(intent);
    }

    /**
     * Opens a notification's link and marks it read. Returns true when a link was opened.
     */
    public final boolean handleIntent(Intent intent) {
        // -1 means no notification id came with the intent, and then nothing is marked read.
        int notificationId = intent.getIntExtra("notification_id", -1);
        if (notificationId != -1) {
            CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.IO), new MarkNotificationReadTask(this, notificationId, null));
        }
        String link = intent.getStringExtra("link");
        if (link == null || link.isEmpty()) {
            return false;
        }
        Log.d(logTag, "Ouverture du lien de la notification: " + link);
        loadPage(link);
        return true;
    }

    /**
     * Loads a page under the timeout: the client cancels it when the page finishes or fails, and
     * the next page cancels the one still pending (the handler holds only these timeouts).
     */
    public final void loadPage(String url) {
        handler.removeCallbacksAndMessages(null);
        PageTimeoutTask timeoutTask = new PageTimeoutTask(this, url, 0);
        // A new client for each load, because it holds this page's timeout task.
        webView.setWebViewClient(new TimeoutPageViewClient(handler, timeoutTask, this));
        handler.postDelayed(timeoutTask, PAGE_TIMEOUT_MS);
        webView.loadUrl(url);
    }

    /** Replaces the page with an error page. */
    public static void showError(WebView webView, String title, String message) {
        // Title and message are HTML-escaped, so text such as <b> shows literally.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"font-family:sans-serif;text-align:center;padding:24px\"><h2>"
                + TextUtils.htmlEncode(title) + "</h2><p>" + TextUtils.htmlEncode(message) + "</p></body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequestCode) {
            if (fileCallback != null) {
                // Read here as WebView's parseResult does, which needs a WebView provider.
                Uri result = resultCode == RESULT_OK && data != null ? data.getData() : null;
                // A cancelled pick or a result with no data gives null, which tells the page
                // nothing was chosen.
                fileCallback.onReceiveValue(result != null ? new Uri[] {result} : null);
                // Cleared so the same callback is never answered twice.
                fileCallback = null;
            }
        } else if (requestCode == webAppInterface.imagePickRequestCode || requestCode == webAppInterface.cameraRequestCode) {
            webAppInterface.handleImageResult(requestCode, resultCode, data);
        }
    }

    /** Syncs notifications in the background every 15 minutes while a network is there. */
    public static void scheduleNotificationSync(Context context) {
        // 15 minutes is the shortest period WorkManager allows. A shorter period would be raised
        // to it.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // KEEP leaves an existing schedule as it is, so calling this on every start does not reset
        // the period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("notification_sync", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * Background sync of the notifications. The sync runs at once on the worker's dispatcher, so
     * doWork completes without suspending.
     */
    public static final class NotificationWorker extends CoroutineWorker {
        public NotificationWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Object doWork(Continuation continuation) {
            // The sync result is only logged. The work always reports success, so WorkManager
            // never retries it.
            Boolean synced = new NotificationHelper(getApplicationContext()).syncNotifications();
            Log.d("NotificationWorker", "Synchronisation en arrière-plan terminée: " + synced);
            return ListenableWorker.Result.success();
        }
    }
}
