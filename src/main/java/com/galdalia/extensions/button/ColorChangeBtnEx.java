/*
 * Button whose press feedback is a tint: the button colour fades to light grey in 0.05 s on press
 * and back to white in 0.05 s on release, whether inside or outside. ButtonEx copies that colour
 * to every child while drawing. The constructors only turn textures into regions or pass through
 * to the matching ButtonEx constructor.
 */
package com.galdalia.extensions.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.utils.Asset;

/**
 * 以颜色改变进行处理的按钮
 *
 */
public class ColorChangeBtnEx extends ButtonEx {

	public ColorChangeBtnEx(String imgPath) {
		// The texture is fetched from Asset by path, then handled like any other texture.
		this(new TextureRegion(Asset.getInst().getTexture(imgPath)), null);
	}

	public ColorChangeBtnEx(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public ColorChangeBtnEx(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public ColorChangeBtnEx(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public ColorChangeBtnEx(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
	}

	public ColorChangeBtnEx(Texture textureEx, String text, BitmapFont font, Color fontColor) {
		this(new TextureRegion(textureEx), text, font, fontColor);
	}

	public ColorChangeBtnEx(TextureRegion textureEx, String text, BitmapFont font, Color fontColor) {
		super(textureEx, text, font, fontColor);
	}

	public ColorChangeBtnEx(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale) {
		// Passed on as a Texture, since ButtonEx's scaled-label constructor takes a Texture rather
		// than a region.
		super(textureEx, text, font, fontColor, scale);
	}

	public ColorChangeBtnEx(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale, float x,
			float y) {
		this(new TextureRegion(textureEx), text, font, fontColor, scale, x, y);
	}

	public ColorChangeBtnEx(TextureRegion textureEx, String text, BitmapFont font, Color fontColor, float scale,
			float x, float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
	}

	public ColorChangeBtnEx(Texture textureEx, Texture textT) {
		// Centres the text image with int arithmetic: a 100-wide background and 31-wide text give
		// x = 34, the half pixel dropped.
		this(textureEx, textT, (textureEx.getWidth() - textT.getWidth()) / 2, (textureEx.getHeight() - textT.getHeight())
				/ 2);
	}

	public ColorChangeBtnEx(Texture textureEx, Texture textT, float x, float y) {
		super(textureEx, textT, x, y);
	}

	@Override
	protected Action downAction() {
		return Actions.color(Color.LIGHT_GRAY, 0.05f);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE, 0.05f);
	}

	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE, 0.05f);
	}
}
