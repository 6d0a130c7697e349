package shape;

import app.ui.button.ShapeCorners;

/**
 * Shape of a ShapeBackground: a rectangle with the given four corners.
 */
public final class ShapeModel {
    public final ShapeCorners corners;

    public ShapeModel(ShapeCorners corners) {
        // Stored as given; ShapeBackground reads these corners on every draw.
        this.corners = corners;
    }
}
