/*
 * A Runnable that performs one deferred step on an actor, chosen by Deal. remove takes the actor
 * off the stage, and autoBullet also passes point2 to the item controller's dealBullet.
 * changeState and sameColorPropEnd do nothing.
 */
package com.galdalia.model;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.screen.GameScreen;

public class GameActionRun implements Runnable {
	private Actor actor;
	private Deal deal;
	private GameScreen screen;
	private GridPoint2 point2;
	public GameActionRun(GameScreen screen, Actor actor, Deal deal) {
		this.actor = actor;
		this.deal = deal;
		this.screen = screen;
	}

	/**
	 * Only autoBullet reads point2; the three-argument constructor leaves it null.
	 */
	public GameActionRun(GameScreen screen, Actor actor, GridPoint2 point2,Deal deal) {
		this(screen, actor, deal);
		this.point2 = point2;
	}
	@Override
	public void run() {
		switch (deal) {
		case remove:
			actor.remove();
			break;
		case autoBullet:
			// The actor is removed before dealBullet runs for the stored grid point.
			actor.remove();
			screen.itemControl.dealBullet(point2);
			break;
		case changeState:
			break;
		case sameColorPropEnd:
			break;
		default:
			break;
		}
	}

	public enum Deal {
		remove, changeState, sameColorPropEnd, autoBullet
	}
}
