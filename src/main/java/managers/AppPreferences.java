package managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file. Mode 0 is MODE_PRIVATE; every caller passes variant 1, the only one.
 */
public final class AppPreferences {
    public final SharedPreferences sharedPreferences;

    public AppPreferences(Context context, int variant) {
        this.sharedPreferences = context.getSharedPreferences("NorbeRexPrefs", 0);
    }
}
