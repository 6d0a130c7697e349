package chip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import shape.ShapeBackground;
import shape.ShapeModel;

import text.TextDelegate;

/**
 * Background of a chip: its shape, with the chip text drawn on it while shouldDrawText is set.
 * closeIconVisible tells the chip whether its close icon shows.
 */
public class ChipDrawable extends ShapeBackground implements TextDelegate {
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public CharSequence text;
    public boolean shouldDrawText = true;
    public boolean closeIconVisible;

    public ChipDrawable(ShapeModel shapeModel) {
        super(shapeModel);
    }

    // The text size changed, so the view showing this drawable measures again.
    @Override // text.TextDelegate
    public void onSizeChange() {
        Drawable.Callback callback = getCallback();
        // Only a View callback can be asked to measure again. Other callbacks are left alone.
        if (callback instanceof View) {
            ((View) callback).requestLayout();
        }
    }

    // The text starts half the chip's height in from the left and is centred vertically.
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.shouldDrawText && this.text != null) {
            Rect bounds = getBounds();
            // ascent is negative. With ascent -30 and descent 8, the baseline sits 11 px below the
            // centre, which centres the glyphs.
            float baseline = bounds.exactCenterY() - (this.textPaint.ascent() + this.textPaint.descent()) / 2;
            // This is float division, so a 33 px high chip starts its text 16.5 px in.
            canvas.drawText(this.text, 0, this.text.length(), bounds.left + bounds.height() / 2f, baseline, this.textPaint);
        }
    }
}
