/*
 * Builds a new RGBA8888 pixmap of the given size filled with one color; the caller owns and
 * disposes it.
 */
package com.galdalia.utils;

import com.badlogic.gdx.graphics.Pixmap;

public class PixmapFactory {

	public static Pixmap get(int width, int height, float r, float g, float b, float a) {
		Pixmap pix = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pix.setColor(r, g, b, a);
		pix.fill();
		return pix;
	}
	
}
