/*
 * Draws a rounded rectangle over the drawable bounds, filled with a color resolved from the shared
 * DrawableState and optionally tinted. The setters for tint, tint mode and the night overlay go
 * through onStateChange, which caches the composited fill color and a tint filter for the current
 * state. draw and getOutline rebuild the path from the current bounds and corner sizes on each
 * call. A filter from setColorFilter takes over from the tint, and the drawable alpha scales the
 * fill color's own alpha.
 */
package shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

import app.ui.button.ShapeCorners;

/**
 * Drawable that fills its bounds in the shape of a ShapeModel. The fill follows
 * drawableState.fillColor for the current state; the tint is drawn beneath the fill by default
 * (DST_OVER), so it shows wherever the fill is transparent.
 */
public class ShapeBackground extends Drawable implements ShapeTarget {
    /**
     * Shared with the owner; draw reads only the cached color, so a new fillColor shows once
     * onStateChange has run.
     */
    public final DrawableState drawableState = new DrawableState();
    public ShapeModel shapeModel;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.DST_OVER;
    private ColorFilter tintFilter;
    private ColorFilter colorFilter;
    /**
     * Fill color for the last resolved state, with overlayColor already composited on top.
     */
    private int color;
    private int alpha = 255;
    /**
     * Stays 0 unless initializeElevationOverlay saw a night theme; compositing 0 leaves the fill
     * unchanged.
     */
    private int overlayColor;

    public ShapeBackground(ShapeModel shapeModel) {
        this.shapeModel = shapeModel;
    }

    @Override // shape.ShapeTarget
    public void setShapeAppearanceModel(ShapeModel shapeModel) {
        this.shapeModel = shapeModel;
        invalidateSelf();
    }

    // In a night theme the fill gets a light overlay, about what Material's elevation overlay
    // gives a button at rest.
    public void initializeElevationOverlay(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.overlayColor = night == Configuration.UI_MODE_NIGHT_YES ? 0x12FFFFFF : 0;
        onStateChange(getState());
    }

    // A positive width draws only the outline, that wide; 0 fills the shape.
    public void setStrokeWidth(float width) {
        this.paint.setStrokeWidth(width);
        this.paint.setStyle(width > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tintList = tint;
        onStateChange(getState());
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        this.tintMode = mode;
        onStateChange(getState());
    }

    @Override
    public boolean isStateful() {
        ColorStateList fill = this.drawableState.fillColor;
        return (fill != null && fill.isStateful()) || (this.tintList != null && this.tintList.isStateful());
    }

    // Public so that an owner that changed drawableState.fillColor can resolve it again.
    @Override
    public boolean onStateChange(int[] state) {
        ColorStateList fill = this.drawableState.fillColor;
        int fillColor = fill == null ? Color.TRANSPARENT : fill.getColorForState(state, fill.getDefaultColor());
        // The overlay is drawn over the fill: with overlay 0 the fill passes through as is, and
        // with a null fill in a night theme only the overlay remains.
        this.color = ColorUtils.compositeColors(this.overlayColor, fillColor);
        // The tint color for this state is baked into a new filter, so a later tint list or mode
        // needs another onStateChange, which both setters run.
        this.tintFilter = this.tintList == null ? null
                : new PorterDuffColorFilter(this.tintList.getColorForState(state, this.tintList.getDefaultColor()), this.tintMode);
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt from the current bounds on each draw, so a bounds change needs no
        // extra hook.
        updatePath();
        this.paint.setColor(this.color);
        // setColor also set the color's alpha; this scales it by the drawable alpha, e.g. color
        // alpha 128 with drawable alpha 128 gives 128 * 128 / 255 = 64.
        this.paint.setAlpha(Color.alpha(this.color) * this.alpha / 255);
        // An explicit color filter replaces the tint entirely for as long as it is set.
        this.paint.setColorFilter(this.colorFilter != null ? this.colorFilter : this.tintFilter);
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public void getOutline(Outline outline) {
        updatePath();
        outline.setConvexPath(this.path);
    }

    // Rounded rectangle over the bounds, each corner scaled by drawableState.interpolation.
    private void updatePath() {
        RectF bounds = new RectF(getBounds());
        float scale = this.drawableState.interpolation;
        ShapeCorners corners = this.shapeModel.corners;
        float topLeft = corners.topLeft.getCornerSize(bounds) * scale;
        float topRight = corners.topRight.getCornerSize(bounds) * scale;
        float bottomRight = corners.bottomRight.getCornerSize(bounds) * scale;
        float bottomLeft = corners.bottomLeft.getCornerSize(bounds) * scale;
        this.path.reset();
        // Eight radii, an x and y pair per corner, clockwise from top left; e.g. a 16 px corner at
        // interpolation 0.5 gives 8 px, and at 0 the corner is square.
        this.path.addRoundRect(bounds, new float[] {topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
