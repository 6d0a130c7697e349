/*
 * WebViewClient that works with a PageTimeoutTask posted on a Handler. Both a finished page and a
 * load error remove that task from the handler, so a page that loads or fails in time is not
 * stopped or redirected later. A finished page also hides the progress bar and ends the
 * pull-to-refresh. A failed main-frame load other than the home page falls back to homeUrl.
 */
package app.notifications;

import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norberex.app.MainActivity;
import reflect.support.DebugLog;

public final class TimeoutPageViewClient extends WebViewClient {
    public final Handler handler;
    /**
     * removeCallbacks matches this exact instance, so the task posted to the handler must be this
     * same object for the cancel to work.
     */
    public final PageTimeoutTask timeoutTask;
    public final MainActivity activity;

    public TimeoutPageViewClient(Handler handler, PageTimeoutTask timeoutTask, MainActivity activity) {
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.activity = activity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The timeout is cancelled first, so a load that finishes just before the delay ends does
        // not still stop the page.
        handler.removeCallbacks(timeoutTask);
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
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The timeout is cancelled for subresource errors as well, so after any error the page is
        // no longer watched for a timeout.
        handler.removeCallbacks(timeoutTask);
        // Only a failed main page other than home goes back to home; failed subresources just
        // cancel the timeout, and a failing home page is not reloaded again.
        if (request != null && request.isForMainFrame() && !activity.homeUrl.equals(String.valueOf(request.getUrl()))) {
            // Because homeUrl itself is excluded, a home page that keeps failing cannot cause an
            // endless chain of reloads.
            activity.loadPage(activity.homeUrl);
        }
    }
}
