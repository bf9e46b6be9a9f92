/*
 * Flying icon that carries a collected piece to a target counter: the constructor picks its image
 * from the index, places it at the board position shifted by the screen's distanceHH and
 * distanceVV offsets, and queues one action chain whose end removes the icon and calls
 * screen.target.reduce with the same index.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class MoveToTarget extends Image{

	public MoveToTarget(final GameScreen screen, final int index, float fromX, float fromY, Vector2 targetOnScreen) {
		super();
		// Indexes 0 to 5 use atlas regions f0 to f5, and 6 to 9 use single textures; any other
		// index leaves the image with no drawable.
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			setDrawable(new TextureRegionDrawable(Asset.getInst().getAtlas("gameRes/game.txt", "f"+index)));
			break;
		case 6:
			setDrawable(new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("gameRes/lock.png"))));
			break;
		case 7:
			setDrawable(new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("gameRes/move_stone1.png"))));
			break;
		case 8:
			setDrawable(new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("gameRes/effect_stone1.png"))));
			break;
		case 9:
			setDrawable(new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("gameRes/jelly1.png"))));
			break;
		default:
			break;
		}
		setPosition(screen.distanceHH+fromX, screen.distanceVV+fromY, Align.center);
		setSize(getPrefWidth(), getPrefHeight());
		setOrigin(Align.center);
		// The flight takes 1.1 s. For 0.7 s the icon overshoots to 20 px right of and 5 px above
		// the target while spinning -360 degrees and shrinking to 0.6; then for 0.4 s it settles
		// onto the target with an extra -8 degree tilt.
		Action action = Actions.sequence(Actions.parallel(Actions.moveTo(targetOnScreen.x+20, targetOnScreen.y+5, 0.7f),Actions.rotateBy(-360, 0.7f),Actions.scaleTo(0.6f, 0.6f, 0.7f)),Actions.parallel(Actions.moveTo(targetOnScreen.x, targetOnScreen.y, 0.4f),Actions.rotateBy(-8, 0.4f)),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						remove();
						screen.target.reduce(index, false);
					}
				}));
		addAction(action);
	}

}
