package com.galdalia.extensions;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.utils.Asset;

/**
 * An image loaded through Asset by its path and sized to the picture, so callers can centre it
 * with getWidth() straight after construction.
 */
public class ImageEx extends Image {

	public ImageEx(String path) {
		super(Asset.getInst().getTexture(path));
	}

	public ImageEx(TextureRegion region) {
		super(region);
	}

	/**
	 * Returns this so it can be chained straight after construction.
	 */
	public ImageEx setPos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	/**
	 * Shows another picture by its path. The size is left as it is.
	 */
	public ImageEx setDraw(String path) {
		// A picture of another size is scaled to the current bounds.
		setDrawable(new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture(path))));
		return this;
	}

}
