package debug;

import android.util.Log;

/**
 * Debug log line under the given tag.
 */
public final class DebugLog {
    private DebugLog() {
    }

    /**
     * Text goes to logcat at debug priority, whatever the build.
     */
    public static void log(String tag, String text) {
        Log.d(tag, text);
    }
}
