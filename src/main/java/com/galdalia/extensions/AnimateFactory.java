package com.galdalia.extensions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.galdalia.utils.Asset;

/**
 * Builds animations from textures loaded through Asset. The frame arrays are typed, so
 * getKeyFrames() returns a TextureRegion[].
 */
public class AnimateFactory {

	/**
	 * Cuts one sheet into frames of width by height pixels, read row by row.
	 */
	public static Animation<TextureRegion> getAnimate(String file, int width, int height, float frameDuration, Animation.PlayMode playMode) {
		// Pixels left over at the right or bottom edge are dropped when the sheet is not a whole
		// multiple of width and height.
		TextureRegion[][] tiles = TextureRegion.split(Asset.getInst().getTexture(file), width, height);
		Array<TextureRegion> frames = new Array<TextureRegion>(TextureRegion.class);
		for (TextureRegion[] row : tiles) {
			frames.addAll(row);
		}
		return new Animation<TextureRegion>(frameDuration, frames, playMode);
	}

	/**
	 * Frame i is the file frontFile + i + backFile, for i from 0 to count - 1; for example
	 * "animations/glow", 4, ".png" gives glow0.png to glow3.png.
	 */
	public static Animation<TextureRegion> getAnimate(String frontFile, int count, String backFile, float frameDuration, Animation.PlayMode playMode) {
		Array<TextureRegion> frames = new Array<TextureRegion>(TextureRegion.class);
		// Each frame loads its own texture through Asset, unlike the sheet variant, where all
		// frames share one. A count of zero adds no frames.
		for (int i = 0; i < count; i++) {
			frames.add(new TextureRegion(Asset.getInst().getTexture(frontFile + i + backFile)));
		}
		return new Animation<TextureRegion>(frameDuration, frames, playMode);
	}

}
