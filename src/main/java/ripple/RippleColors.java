package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Ripple colour checks.
 */
public final class RippleColors {
    private RippleColors() {
    }

    // RippleDrawable refuses a null colour, so none becomes a transparent ripple.
    public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
        // A non-null colour is handed back as is; null gets a fresh list each call.
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
