/*
 * Actor base whose draw only sets the batch tint to the actor color times parentAlpha, leaving the
 * actual drawing to subclasses, plus center-based getters and setters.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorEx extends Actor {

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
	}

	/**
	 * Offset that centers this actor in a 64-unit cell: width 40 gives 32 - 20 = 12.
	 */
	public float getDX() {
		return 32 - getWidth() / 2;
	}

	public float getDY() {
		return 32 - getHeight() / 2;
	}

	public float getCenX() {
		return getX() + getWidth() / 2;
	}

	public float getCenY() {
		return getY() + getHeight() / 2;
	}

	public void setCenX(float cenX) {
		setX(cenX - getWidth() / 2);
	}

	public void setCenY(float cenY) {
		setY(cenY - getHeight() / 2);
	}

	public void setCen(float cenX, float cenY) {
		setCenX(cenX);
		setCenY(cenY);
	}
}
