package shape;

import android.content.res.ColorStateList;

/**
 * Drawing values of a ShapeBackground. After changing fillColor the owner calls onStateChange, and
 * after changing interpolation invalidateSelf.
 */
public final class DrawableState {
    // How far the corners are rounded: 1 gives the model's corner sizes, 0 square corners.
    public float interpolation = 1f;
    // Fill for each state; null fills nothing, so only the tint shows.
    public ColorStateList fillColor;
}
