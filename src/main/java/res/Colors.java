/*
 * Turns a colour resource id into its colour int through ContextCompat, using the given context.
 */
package res;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colour look-ups from resources. */
public final class Colors {

    private Colors() {
    }

    public static int get(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
