/*
 * Connects a WebView's progress and file-picker events to the host activity. Progress updates
 * show, advance and hide the activity's progress bar. A file request is stored in the activity's
 * fileCallback slot and forwarded as an activity launch under activity.fileChooserRequestCode, so
 * the activity's result handling can answer it later.
 */
package app.notifications;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norberex.app.MainActivity;
import reflect.support.DebugLog;

public final class FileChooserChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public FileChooserChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Below 100 the bar is shown and set; at 100 it is hidden. For example, 42 shows the bar
        // at 42, and 100 only hides it.
        if (newProgress < 100) {
            View progressBar = activity.progressBar;
            if (progressBar == null) {
                DebugLog.throwUninitialized("progressBar");
                throw null;
            }
            progressBar.setVisibility(View.VISIBLE);
            ProgressBar pb = activity.progressBar;
            if (pb == null) {
                DebugLog.throwUninitialized("progressBar");
                throw null;
            }
            pb.setProgress(newProgress);
        } else {
            View progressBar = activity.progressBar;
            if (progressBar == null) {
                DebugLog.throwUninitialized("progressBar");
                throw null;
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        DebugLog.checkNotNullParameter("webView", webView);
        DebugLog.checkNotNullParameter("filePathCallback", filePathCallback);
        DebugLog.checkNotNullParameter("fileChooserParams", fileChooserParams);

        // A request that is still waiting is answered with null before the new one replaces it, so
        // the page is not left waiting on a callback that will never be called.
        ValueCallback<Uri[]> current = activity.fileCallback;
        if (current != null) {
            current.onReceiveValue(null);
        }
        activity.fileCallback = filePathCallback;

        try {
            Intent intent = fileChooserParams.createIntent();
            if ((intent.getType() != null && intent.getType().startsWith("image/")) || DebugLog.areEqual(intent.getType(), "*/*")) {
                intent.setType("image/*");
            }
            activity.startActivityForResult(intent, activity.fileChooserRequestCode);
            // true means the callback stays pending until the activity result arrives.
            return true;
        } catch (Exception e) {
            Log.e(activity.logTag, "Impossible d'ouvrir le sélecteur de fichiers", e);
            // If the chooser cannot start, the callback is answered and the slot cleared here, so
            // no stale callback remains for a later request.
            filePathCallback.onReceiveValue(null);
            activity.fileCallback = null;
            return false;
        }
    }
}
