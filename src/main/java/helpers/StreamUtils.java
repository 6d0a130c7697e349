package helpers;

import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * Small shared helpers: closing a stream or cursor after an error, and reading a theme colour.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    // Closes the resource; when cause is set, a failure while closing is added to it as
    // suppressed instead of hiding it (Kotlin's use does the same).
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A null closeable is skipped. Without a cause, a close failure is thrown.
        CloseableKt.closeFinally(closeable, cause);
    }

    // Colour of a theme attribute of the view's theme. A colour resource is read through its
    // id, a literal colour is the value itself.
    public static int getColor(View view, int attr) {
        TypedValue value = new TypedValue();
        // true resolves references, so an attribute that points to a colour resource ends with its
        // id.
        view.getContext().getTheme().resolveAttribute(attr, value, true);
        // For a colour state list resource, this gives its default colour.
        return value.resourceId != 0 ? ContextCompat.getColor(view.getContext(), value.resourceId) : value.data;
    }
}
