/*
 * Static pass-throughs to ViewCompat for padding that follows layout direction: start is the left
 * side in left-to-right layouts and the right side in right-to-left layouts.
 */
package app.view;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Start/end padding of a view, through androidx's ViewCompat.
 */
public final class PaddingSupport {
    private PaddingSupport() {
    }

    public static int getPaddingStart(View view) {
        return ViewCompat.getPaddingStart(view);
    }

    public static int getPaddingEnd(View view) {
        return ViewCompat.getPaddingEnd(view);
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        ViewCompat.setPaddingRelative(view, start, top, end, bottom);
    }
}
