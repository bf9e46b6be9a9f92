package com.galdalia.utils;

import com.badlogic.gdx.math.Polygon;

/**
 * The touch polygon of a button.
 */
public class PolygonBounds extends Polygon {

	/**
	 * The vertices are x, y pairs in the polygon's local coordinates.
	 */
	public PolygonBounds(float[] vertices) {
		super(vertices);
	}

}
