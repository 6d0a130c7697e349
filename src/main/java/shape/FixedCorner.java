package shape;

import android.graphics.RectF;

/**
 * Corner of one fixed size in pixels, whatever the bounds.
 */
public final class FixedCorner implements Corner {
    public final float size;

    public FixedCorner(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // The bounds are ignored, so the corner keeps its size when the shape is resized.
        return this.size;
    }
}
