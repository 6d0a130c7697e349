/*
 * Immutable set of four corner objects, plus a shared zero-size FixedCorner constant.
 */
package app.ui.button;

import shape.Corner;
import shape.FixedCorner;

public final class ShapeCorners
{
	public static final FixedCorner ZERO = new FixedCorner(0.0f);
	public final Corner bottomLeft;
	public final Corner bottomRight;
	public final Corner topLeft;
	public final Corner topRight;

	/**
	 * Arguments come as top-left, bottom-left, top-right, bottom-right, an order that differs from
	 * the field declarations.
	 */
	public ShapeCorners(Corner topleft, Corner bottomleft, Corner topright, Corner bottomright) {
		this.topLeft = topleft;
		this.topRight = topright;
		this.bottomRight = bottomright;
		this.bottomLeft = bottomleft;
	}
}
