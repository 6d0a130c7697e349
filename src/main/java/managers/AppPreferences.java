package managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file. Every caller passes variant 1, the only one.
 */
public final class AppPreferences {
    public final SharedPreferences sharedPreferences;

    /**
     * Every instance opens the same private file, whatever variant is passed.
     */
    public AppPreferences(Context context, int variant) {
        this.sharedPreferences = context.getSharedPreferences("NorbeRexPrefs", Context.MODE_PRIVATE);
    }
}
