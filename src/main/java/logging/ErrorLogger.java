package logging;

import android.util.Log;

/**
 * Logs a caught exception under the caller's tag, its message after the given prefix.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    /**
     * The caller's builder is appended to. A null message appends "null".
     */
    public static void logError(Exception e, StringBuilder message, String tag) {
        message.append(e.getMessage());
        Log.e(tag, message.toString(), e);
    }
}
