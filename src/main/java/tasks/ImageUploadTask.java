/*
 * Reads the whole content at the uri through the activity's content resolver into memory, turns it
 * into a data URL, and launches a RunJavaScript on a main-dispatcher scope with the page's
 * callback name and that URL. A failure while resolving, opening or reading is logged, and a
 * ShowImageError is launched on the main dispatcher instead.
 */
package tasks;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import app.notifications.RunJavaScript;
import app.notifications.ShowImageError;
import app.notifications.WebAppInterface;

import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a picked or captured image and hands it to the page's callback as one data URL string, on
 * the main dispatcher. Kind 2, the only one, is the image upload.
 */
public final class ImageUploadTask implements Runnable {
    public final WebAppInterface bridge;
    public final Uri uri;
    public final String callback;
    public final int kind;

    public ImageUploadTask(WebAppInterface bridge, Uri uri, String callback, int kind) {
        this.bridge = bridge;
        this.uri = uri;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            ContentResolver resolver = bridge.activity.getContentResolver();
            String type = resolver.getType(uri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = resolver.openInputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // A resolver that reports no type falls back to image/jpeg; NO_WRAP keeps the Base64
            // on one line, so the URL stays a single string.
            String dataUrl = "data:" + (type != null ? type : "image/jpeg") + ";base64,"
                    + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.Main), new RunJavaScript(bridge, null, callback, dataUrl));
        } catch (Exception e) {
            Log.e("WebAppInterface", "Erreur lors de la lecture de l'image: " + e.getMessage());
            CoroutineLauncher.launch(CoroutineLauncher.createScope(AppDispatchers.Main), new ShowImageError(bridge, null));
        }
    }
}
