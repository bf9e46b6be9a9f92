/*
 * Animated actor: each constructor builds or receives a TextureRegion Animation and sets the actor
 * size, act advances timer by delta and removes the actor once the animation ends if asked to, and
 * draw shows the key frame for timer. The Item.ItemKind constructor also tints every frame with a
 * per-kind color.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galdalia.model.Item;

public class AnimEx extends ActorEx {
	protected Animation<TextureRegion> animation;
	protected Animation animationBg;
	protected float timer;
	protected boolean isRemoveOnFinish = false;
	private boolean isChangeBgColor;
	/**
	 * Tint used only by the ItemKind constructor; separate from the Actor color returned by
	 * getColor.
	 */
	protected Color color;

	/**
	 * Needs a non-empty array, since the size comes from the first texture.
	 */
	public AnimEx(float frameDuration, TextureEx[] textureExs, Animation.PlayMode mode) {
		TextureRegion[] tRegions = new TextureRegion[textureExs.length];
		for (int i = 0; i < tRegions.length; i++) {
			tRegions[i] = new TextureRegion(textureExs[i]);
		}
		animation = new Animation<TextureRegion>(frameDuration, tRegions);
		animation.setPlayMode(mode);
		setSize(textureExs[0].getWidth(), textureExs[0].getHeight());
	}

	public AnimEx(Animation<TextureRegion> anim) {
		animation = anim;
		setSize(anim.getKeyFrames()[0].getRegionWidth(), anim.getKeyFrames()[0].getRegionHeight());
	}

	public AnimEx(String file, int width, int height, float frameDuration, Animation.PlayMode playMode) {
		animation = AnimateFactory.getAnimate(file, width, height, frameDuration, playMode);
		setSize(width, height);
	}

	public AnimEx(String frontFile, int count, String backFile, float frameDuration, Animation.PlayMode playMode) {
		animation = AnimateFactory.getAnimate(frontFile, count, backFile, frameDuration, playMode);
		// Fixed 64 × 64 size, whatever the frame regions measure.
		setSize(64, 64);
	}

	public AnimEx(String frontFile, int count, String backFile, float frameDuration, Animation.PlayMode playMode, Item.ItemKind kind) {
		animation = AnimateFactory.getAnimate(frontFile, count, backFile, frameDuration, playMode);
		isChangeBgColor = true;
		setSize(64, 64);
		// item0 to item5 map to six colors; any other kind falls back to red.
		switch (kind) {
		case item0:
			color = Color.RED;
			break;
		case item1:
			color = Color.BLUE;
			break;
		case item2:
			color = Color.YELLOW;
			break;
		case item3:
			color = Color.GREEN;
			break;
		case item4:
			color = Color.PURPLE;
			break;
		case item5:
			color = Color.PINK;
			break;
		default:
			color = Color.RED;
			break;
		}
	}

	/**
	 * Restarts playback from the first frame on the next draw.
	 */
	public void reset() {
		timer = 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		timer += delta;
		// timer is never clamped, so a non-removing animation keeps advancing through its play
		// mode.
		if (isRemoveOnFinish && animation.isAnimationFinished(timer)) {
			remove();
		}
	}

	public boolean isRemoveOnFinish() {
		return isRemoveOnFinish;
	}

	public void setRemoveOnFinish(boolean isRemoveOnFinish) {
		this.isRemoveOnFinish = isRemoveOnFinish;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (isChangeBgColor) {
			// Replaces the color set by super.draw, so the tint ignores parentAlpha and the
			// actor's own color.
			batch.setColor(color);
		}
		TextureRegion ter = animation.getKeyFrame(timer);
		// A zero width or height falls back to the frame region's own size.
		if (getWidth() == 0 || getHeight() == 0) {
			batch.draw(ter, getX(), getY(), getOriginX(), getOriginY(), ter.getRegionWidth(), ter.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		} else {
			batch.draw(ter, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

}
