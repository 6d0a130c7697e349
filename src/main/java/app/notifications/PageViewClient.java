/*
 * Reports WebView page events to the host activity's widgets. A page start shows the progress bar.
 * A page finish hides the bar, stops the swipe-refresh spinner and calls a page-side hook if the
 * page defined one. Errors are handled only for the main frame: connection failures show an error
 * screen, and a missing file is only logged.
 */
package app.notifications;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norberex.app.MainActivity;
import reflect.support.DebugLog;

public final class PageViewClient extends WebViewClient {
    public final MainActivity activity;

    public PageViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The shared progressBar is also shown and hidden by FileChooserChromeClient's progress
        // callback, so the last call wins.
        View progressBar = activity.progressBar;
        if (progressBar == null) {
            DebugLog.throwUninitialized("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        View progressBar = activity.progressBar;
        if (progressBar == null) {
            DebugLog.throwUninitialized("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
        if (swipeRefresh == null) {
            DebugLog.throwUninitialized("swipeRefresh");
            throw null;
        }
        // Without this, a pull-to-refresh would keep its spinner running after the reload ends.
        swipeRefresh.setRefreshing(false);

        WebView webView = activity.webView;
        if (webView == null) {
            DebugLog.throwUninitialized("webView");
            throw null;
        }
        // The typeof guard lets pages without notifyNativeAppPageLoaded finish loading without a
        // script error; the result is ignored.
        webView.evaluateJavascript("if(typeof window.notifyNativeAppPageLoaded === 'function') { window.notifyNativeAppPageLoaded(); }", null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        DebugLog.checkNotNullParameter("view", view);
        DebugLog.checkNotNullParameter("request", request);
        DebugLog.checkNotNullParameter("error", error);
        super.onReceivedError(view, request, error);
        // Errors from images, scripts or other subresources are skipped, so a single broken asset
        // does not replace the page.
        if (request.isForMainFrame()) {
            Log.e(activity.logTag, "Erreur WebView: " + error.getDescription());
            // Only name lookup, connect and timeout failures count as a connection error. For
            // example, ERROR_HOST_LOOKUP shows the error page. Any other main-frame code, apart
            // from a missing file, is only logged above.
            if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP ||
                    error.getErrorCode() == WebViewClient.ERROR_CONNECT ||
                    error.getErrorCode() == WebViewClient.ERROR_TIMEOUT) {

                WebView webView = activity.webView;
                if (webView == null) {
                    DebugLog.throwUninitialized("webView");
                    throw null;
                }
                // showError is given the WebView itself, so the message appears in the web content
                // area.
                MainActivity.showError(webView, "Erreur de connexion",
                        "Impossible d'accéder au site. Vérifiez votre connexion Internet et réessayez.");
            } else if (error.getErrorCode() == WebViewClient.ERROR_FILE_NOT_FOUND) {
                Log.e(activity.logTag, "Erreur d'accès fichier. Possiblement liée aux permissions.");
            }
        }
    }
}
