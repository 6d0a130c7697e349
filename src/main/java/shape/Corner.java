package shape;

import android.graphics.RectF;

/**
 * Size of one rounded corner, worked out for the bounds of the shape.
 */
public interface Corner {
    /**
     * In pixels; the bounds let a corner size depend on the shape.
     */
    float getCornerSize(RectF bounds);
}
