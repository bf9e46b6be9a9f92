/*
 * Ordinary board tile drawn from the atlas region f plus its kind's ordinal, with the selected
 * region laid over it while chosen. Grid cell col and row map to pixels as col times GRID_WIDTH
 * and row times GRID_HEIGHT. Each move method updates col and row at once and then animates the
 * sprite there, clearing isSwaping or isMove in a run action at the end, so those flags stay set
 * while the tile is still travelling.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.screen.GameScreen;

public class NormalItem extends Item {
	private TextureRegion brickT0,brickT1;
	private float scaleX,scaleY;

	private boolean isScale,isFlip;
	public NormalItem(GameScreen screen,ItemKind kind, int col,int row) {
		super(screen,kind, col, row);
		this.isProp = false;
		scaleX = 1.0f;scaleY = 1.0f;
		initTexture(kind);
	}
	@Override
	protected void initTexture(ItemKind kind) {
		brickT1 = gameAtlas.findRegion("selected");
		brickT0 = gameAtlas.findRegion("f"+kind.ordinal());
		setBounds(col*screen.GRID_WIDTH, row*screen.GRID_HEIGHT, screen.GRID_WIDTH, screen.GRID_HEIGHT);
		// The origin sits at bottom centre, so the squash in startFlip shrinks the tile toward its
		// bottom edge.
		setOrigin(getWidth()/2, 0);
		isScale = false;
		
	}
	public void setPosition(GridPoint2 position) {
		super.setPosition(position);
		col = position.x;
		row = position.y;
		int xTarget = col * screen.GRID_WIDTH;
		int yTarget = row * screen.GRID_HEIGHT;
		addAction(Actions.sequence(Actions.moveTo(xTarget, yTarget, 0.2f),Actions.run(new Runnable() {
			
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
		if (isChoosen == true) {
			batch.draw(brickT0, this.getX(),this.getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			batch.draw(brickT1, this.getX(),this.getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		} else if(isChoosen == false) {
			batch.draw(brickT0, this.getX(),this.getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
		
	}
	public void act(float delta) {
		super.act(delta);
	}
	protected void setFall(int xMoveStep,int yMoveStep) {
		col += xMoveStep;
		// Rows count upward, so falling subtracts. The duration is 0.08 s per row: yMoveStep 3
		// moves the tile down 3 cells in 0.24 s, and yMoveStep 0 finishes at once even with a
		// sideways step.
		row -= yMoveStep;
		addAction(Actions.sequence(Actions.moveTo(getX()+screen.GRID_WIDTH*xMoveStep,getY()-screen.GRID_HEIGHT*yMoveStep, 0.08f*yMoveStep),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				NormalItem.this.isMove = false;
				
			}
		})));
	}
	
	protected void flashFall(int xMoveStep,int yMoveStep) {
		col += xMoveStep;
		row -= yMoveStep;
		// moveTo without a duration jumps on the next act instead of sliding.
		addAction(Actions.sequence(Actions.moveTo(getX()+screen.GRID_WIDTH*xMoveStep,getY()-screen.GRID_HEIGHT*yMoveStep),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				NormalItem.this.isMove = false;
				
			}
		})));
	}
	

	
	
	@Override
	protected void startFlip() {
		super.startFlip();
		// isFlip keeps bounces from stacking. The squash runs four 0.1 s steps with height 0.6, 1,
		// 0.8 and 1, for 0.4 s in all.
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
		this.isScale = isChoosen;
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
	}
}
