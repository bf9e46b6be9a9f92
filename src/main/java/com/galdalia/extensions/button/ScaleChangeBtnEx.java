/*
 * Button whose feedback is scaling: a press grows to the resting scale plus 0.1 over 0.1 s, and an
 * inside release returns to the resting scale. An outside release bounces down, up and back before
 * settling. The resting scale is whatever setBounds recorded, which ButtonEx's setSize derives
 * from the requested size over the background size.
 */
package com.galdalia.extensions.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * 以缩放比例发生改变进行处理的按钮
 *
 */
public class ScaleChangeBtnEx extends ButtonEx {
	/**
	 * Resting scale, written only in setBounds; setBounds must run before the first press for
	 * these to hold the real size.
	 */
	private float scaleX;
	private float scaleY;

	public ScaleChangeBtnEx(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public ScaleChangeBtnEx(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public ScaleChangeBtnEx(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public ScaleChangeBtnEx(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
		// A centred origin makes the scale actions grow and shrink about the middle; only this
		// constructor and those delegating to it set it.
		setOrigin(Align.center);
	}

	public ScaleChangeBtnEx(Texture textureEx, String text, BitmapFont font, Color fontColor) {
		this(new TextureRegion(textureEx), text, font, fontColor);
	}

	public ScaleChangeBtnEx(TextureRegion textureEx, String text, BitmapFont font, Color fontColor) {
		super(textureEx, text, font, fontColor);
	}

	public ScaleChangeBtnEx(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale) {
		super(textureEx, text, font, fontColor, scale);
	}

	public ScaleChangeBtnEx(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale, float x,
			float y) {
		this(new TextureRegion(textureEx), text, font, fontColor, scale, x, y);
	}

	public ScaleChangeBtnEx(TextureRegion textureEx, String text, BitmapFont font, Color fontColor, float scale,
			float x, float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
	}

	public ScaleChangeBtnEx(Texture textureEx, Texture textT) {
		// Centres the text image with int arithmetic, so odd size differences lose the half pixel.
		this(textureEx, textT, (textureEx.getWidth() - textT.getWidth()) / 2, (textureEx.getHeight() - textT.getHeight())
				/ 2);
	}

	public ScaleChangeBtnEx(Texture textureEx, Texture textT, float x, float y) {
		super(textureEx, textT, x, y);
	}

	
	@Override
	protected Action downAction() {
		return Actions.scaleTo(scaleX+0.1f, scaleY+0.1f, 0.1f);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.scaleTo(scaleX, scaleY, 0.1f);
	}

	@Override
	protected Action outBoundUpAction() {
		// With resting scale 1: 0.9 in 0.1 s, 1.05 in 0.08 s, then 1 in 0.05 s, 0.23 s in all
		// before isTouched clears.
		return Actions.sequence(Actions.scaleTo(scaleX-0.1f, scaleY-0.1f, 0.1f),
				Actions.scaleTo(scaleX+0.05f, scaleY+0.05f, 0.08f), Actions.scaleTo(scaleX, scaleY, 0.05f));
	}
	
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		// Reads back the scale setSize just derived: a 100-wide background given width 120 stores
		// 1.2, so a press grows to 1.3.
		scaleX = getScaleX();
		scaleY = getScaleY();
	}

}
