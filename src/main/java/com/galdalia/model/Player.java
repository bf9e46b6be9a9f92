/*
 * Level-map marker that stands above the button for the saved current level; SPData gives that
 * level, and it is used 1-based as an index into Data.buttonVec and Data.levelButtons. Touching
 * the marker clicks that level's button. goLevel stops the idle pulse, slides the marker to the
 * current level, then swaps in a sway animation and opens the level's start dialog. The action
 * field holds the latest idle animation so the next goLevel can remove it.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.data.Data;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.screen.FatherScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;

public class Player extends Image {

	private FatherScreen screen;

	private Action action;
	
	public Player(FatherScreen screen) {
		super(new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("mapRes/map_player.png"))));
		this.screen = screen;
		// The marker sits at an offset of -39, +50 from the button position; goLevel moves it to
		// the same spot.
		setPosition(Data.buttonVec[SPData.getInst().getCurrentlevel()-1].x-39,Data.buttonVec[SPData.getInst().getCurrentlevel()-1].y+50);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Data.levelButtons.get(SPData.getInst().getCurrentlevel()-1).click();
				return super.touchDown(event, y, y, button, button);
			}
			
		});
		setOrigin(Align.bottom);
		// Kept in the field, so goLevel can remove this pulse.
		action = Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f),Actions.scaleBy(-0.1f, -0.1f, 0.5f)));
		addAction(action);
	}
	
	public void goLevel() {
		// Level 100 is skipped entirely, leaving the marker and its pulse where they are.
		if (SPData.getInst().getCurrentlevel() != 100) {
			removeAction(action);
			Action moveAction = Actions.moveTo(Data.buttonVec[SPData.getInst().getCurrentlevel()-1].x-39,Data.buttonVec[SPData.getInst().getCurrentlevel()-1].y+50,1);
			Action endAction = Actions.run(new Runnable() {
				@Override
				public void run() {
					Data.levelButtons.get(SPData.getInst().getCurrentlevel()-1).changeButtonToCurr();
					Action moveFront = Actions.forever(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(-30, 0, 2),
							Actions.delay(0.2f),Actions.moveBy(30, 0, 2)));
					Action rotateAction = Actions.forever(Actions.sequence(
							Actions.rotateTo(5, 0.2f),
							Actions.delay(2),
							Actions.rotateTo(-5, 0.2f),
							Actions.delay(2)));
					// Stored in the field so a later goLevel removes this sway rather than the
					// pulse that is already gone.
					action = Actions.forever(Actions.parallel(moveFront,rotateAction));
					addAction(action);
					MapDialog dialogFactory = new MapDialog(screen);
					DialogUtil.show(screen, dialogFactory.getStartDialog(SPData.getInst().getCurrentlevel()),ProcessEx.ProcessType.startDialog,DialogUtil.ShowStyle.scale);
				}

			});
			
			Action sum = Actions.sequence(moveAction,endAction);
			addAction(sum);
			// This runs right away, not after the 1 s slide, and sets the star value for the
			// current level to 0.
			MapReader.setStarInLevel(SPData.getInst().getCurrentlevel(), 0);
		}
	
	}

}
