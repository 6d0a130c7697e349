package font;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Font load callback that also tells whether the font was there at once. Passed to
 * ResourcesCompat.getFont, whose answer always comes later; style (a Typeface style, 0 for normal)
 * is applied to the font first.
 */
public abstract class FontCallback extends ResourcesCompat.FontCallback {
    public final int style;

    public FontCallback(int style) {
        this.style = style;
    }

    /**
     * Results arriving through this path come later, so isSynchronous is always false here.
     */
    @Override
    public final void onFontRetrieved(Typeface typeface) {
        onFontRetrieved(Typeface.create(typeface, this.style), false);
    }

    /**
     * typeface already carries style.
     */
    public abstract void onFontRetrieved(Typeface typeface, boolean isSynchronous);
}
