/*
 * Static pass-throughs to DrawableCompat: setTintColor tints with one color, setTintList with
 * per-state colors, and setTintMode chooses how the tint blends with the drawable.
 */
package drawables;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tint setters for any drawable, through androidx's DrawableCompat.
 */
public final class DrawableTint {
    private DrawableTint() {
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(drawable, mode);
    }

    public static void setTintColor(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
