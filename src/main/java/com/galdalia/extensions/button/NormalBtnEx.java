/*
 * Button with no visible press feedback: each action sets the colour to white with zero duration,
 * yet still completes. ButtonEx's flags therefore advance as usual, and InputListenerEx.touchUp
 * still fires after an inside release.
 */
package com.galdalia.extensions.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * 无特效按钮
 *
 */
public class NormalBtnEx extends ButtonEx {

	public NormalBtnEx(Texture textureEx) {
		this(new TextureRegion(textureEx), null);
	}

	public NormalBtnEx(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public NormalBtnEx(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public NormalBtnEx(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
	}

	public NormalBtnEx(Actor bgActor, float[] vertices) {
		// Accepts any Actor as background, unlike the texture constructors; setBg then works only
		// if that actor is an Image.
		super(bgActor, vertices);
	}

	public NormalBtnEx(Actor bgActor) {
		this(bgActor, null);
	}

	@Override
	protected Action downAction() {
		return Actions.color(Color.WHITE, 0f);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE, 0f);
	}

	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE, 0f);
	}
}
