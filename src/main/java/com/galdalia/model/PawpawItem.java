/*
 * Pawpaw obstacle tile built on StoneItem, starting with life 3 and isCanMove false. It uses the
 * same grid-to-pixel mapping and flag-clearing move animations as ordinary tiles, but with slower
 * timings. It draws one whole texture stretched over its cell instead of an atlas region.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class PawpawItem extends StoneItem{

	public PawpawItem(GameScreen screen, ItemKind kind, int col, int row) {
		super(screen, kind, col, row);
		this.life = 3;
		this.isCanMove = false;
	}

	@Override
	protected void initTexture(ItemKind kind) {
		// Only the pawpaw kind loads a texture and sets bounds and a bottom-centre origin; other
		// kinds leave both untouched here.
		switch (kind) {
		case pawpaw:
			brickT0 = Asset.getInst().getTexture("gameRes/pawpaw3.png");
			setBounds(col*screen.GRID_WIDTH, row*screen.GRID_HEIGHT, screen.GRID_WIDTH, screen.GRID_HEIGHT);
			setOrigin(getWidth()/2, 0);
			break;

		default:
			break;
		}
	}
	public void setPosition(GridPoint2 position) {
		super.setPosition(position);
		col = position.x;
		row = position.y;
		int xTarget = col * screen.GRID_WIDTH;
		int yTarget = row * screen.GRID_HEIGHT;
		addAction(Actions.sequence(Actions.moveTo(xTarget, yTarget, 0.3f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				isSwaping = false;
				
			}
		})));
	}

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The source rectangle is the full texture, so pawpaw3.png is scaled into one cell at the
		// actor's current scale and rotation, without flipping.
		batch.draw(brickT0, this.getX(),this.getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),0,0,brickT0.getWidth(), brickT0.getHeight(),false,false);
	}
	
	public void act(float delta) {
		super.act(delta);
	}
	protected void setFall(int xMoveStep,int yMoveStep) {
		col += xMoveStep;
		// Falls at 0.1 s per row, so two rows down take 0.2 s. The grid cell changes before the
		// slide starts.
		row -= yMoveStep;
		addAction(Actions.sequence(Actions.moveTo(getX()+screen.GRID_WIDTH*xMoveStep,getY()-screen.GRID_HEIGHT*yMoveStep, 0.1f*yMoveStep),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				PawpawItem.this.isMove = false;
				
			}
		})));
	}
	
	protected void flashFall(int xMoveStep,int yMoveStep) {
		col += xMoveStep;
		row -= yMoveStep;
		addAction(Actions.sequence(Actions.moveTo(getX()+screen.GRID_WIDTH*xMoveStep,getY()-screen.GRID_HEIGHT*yMoveStep),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				PawpawItem.this.isMove = false;
				
			}
		})));
	}

	@Override
	protected void startFlip() {
		super.startFlip();
		// This is the same four-step 0.4 s squash as ordinary tiles. isFlip guards it, so repeated
		// calls during a bounce add nothing.
		if (isFlip == false) {
			isFlip = true;
			addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.6f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f),Actions.scaleTo(1.0f, 0.8f, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f),Actions.run(new Runnable() {
				@Override
				public void run() {
					isFlip = false;
				}
			})));
		}
	}
	public void setChoosen(boolean isChoosen) {
		super.setChoosen(isChoosen);
	}

}
