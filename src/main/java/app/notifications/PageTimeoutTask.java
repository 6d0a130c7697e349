/*
 * Runnable that acts on the activity's WebView when it runs, usually after a delay through a
 * Handler. The constructor chooses the action number and the string it uses. For action 0 the
 * string is a URL that is only logged; for any other action the string is JavaScript that is
 * evaluated.
 */
package app.notifications;

import android.util.Log;
import android.webkit.WebView;

import com.norberex.app.MainActivity;
import reflect.support.DebugLog;

public final class PageTimeoutTask implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final String value;

    /**
     * The constructor takes the string before the action, while the fields are stored the other
     * way round.
     */
    public PageTimeoutTask(MainActivity mainActivity, String str, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.value = str;
    }

    @Override
    public final void run() {
        // Action 0 stops a page that is still loading and falls back to the home URL; any other action runs the script
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                WebView webView = mainActivity.webView;
                if (webView == null) {
                    DebugLog.throwUninitialized("webView");
                    throw null;
                }
                // A progress of 100 means the page finished, so the task does nothing. For
                // example, at 60 it stops loading and loads homeUrl.
                if (webView.getProgress() < 100) {
                    Log.d(mainActivity.logTag, "Timeout lors du chargement de l'URL: " + this.value);
                    WebView webView2 = mainActivity.webView;
                    if (webView2 == null) {
                        DebugLog.throwUninitialized("webView");
                        throw null;
                    }
                    webView2.stopLoading();
                    // The load goes through the activity's loadPage, so whatever that method does
                    // for homeUrl applies here too.
                    mainActivity.loadPage(mainActivity.homeUrl);
                    return;
                }
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                WebView webView3 = mainActivity2.webView;
                if (webView3 != null) {
                    // A null callback means the script's result is thrown away.
                    webView3.evaluateJavascript(this.value, null);
                    return;
                } else {
                    DebugLog.throwUninitialized("webView");
                    throw null;
                }
        }
    }
}
