package shape;

/**
 * Anything drawn in a ShapeModel's shape that takes a new shape.
 */
public interface ShapeTarget {
    /**
     * ShapeBackground invalidates itself on each new model.
     */
    void setShapeAppearanceModel(ShapeModel shapeModel);
}
