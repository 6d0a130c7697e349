package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A loaded picture that fades in over the previous drawable. A picture from the memory cache
 * (source 1) shows at once; any other source fades over fadeDuration.
 */
public final class FadingDrawable extends BitmapDrawable {
    /** Length of the fade in milliseconds. */
    public static final int fadeDuration = 200;

    private Drawable previous;
    private final long startTime;

    public FadingDrawable(Context context, Bitmap bitmap, Drawable previous, int source) {
        super(context.getResources(), bitmap);
        // A memory-cache picture (source 1) drops previous and so never fades.
        this.previous = source == 1 ? null : previous;
        this.startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: 100 ms after start, progress is 100 / 200 = 0.5, and the picture is drawn at
        // half its alpha.
        float progress = (SystemClock.uptimeMillis() - this.startTime) / (float) fadeDuration;
        if (this.previous == null || progress >= 1f) {
            // After the fade, previous is released so it is no longer drawn.
            this.previous = null;
            super.draw(canvas);
            return;
        }
        this.previous.draw(canvas);
        int alpha = getPaint().getAlpha();
        // This scales the alpha already set, so a caller's alpha survives. It is restored right
        // after.
        getPaint().setAlpha((int) (alpha * progress));
        super.draw(canvas);
        getPaint().setAlpha(alpha);
        // This asks for another frame until progress reaches 1.
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // previous is drawn under the picture, so it must share its bounds.
        if (this.previous != null) {
            this.previous.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }
}
