/*
 * A single-texture board piece placed on the grid at col times GRID_WIDTH and row times
 * GRID_HEIGHT. Each move (swap, timed fall, instant fall) first updates col and row, then animates
 * the actor there with libGDX actions. A trailing run action clears the busy flag (isSwaping or
 * isMove) only once the motion ends. startFlip plays a squash-and-bounce scale sequence guarded by
 * isFlip. reduceLife counts life down and swaps the texture at certain values.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.extensions.TextureEx;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class StoneItem extends Item {

	public TextureEx brickT0;
	
	// 是否正在翻转
	public boolean isFlip;
	
	// 是否可以移动
	public boolean isCanMove;
	// 如果砖块，能够被消除几次
	public int life;
	
	public StoneItem(GameScreen screen, ItemKind kind, int _col, int _row) {
		super(screen, kind, _col, _row);
		col = _col;
		row = _row;
		
		// 不是道具
		isProp = false;
		
		// Only leaf sets isCanMove and life to 1; any other kind keeps the defaults false and 0.
		if (kind == ItemKind.leaf) {
			isCanMove = true;
			life = 1;
		}
		initTexture(kind);
	}
	
	@Override
	protected void initTexture(ItemKind kind) {
		switch (kind) {
		case leaf:
			brickT0 = Asset.getInst().getTexture("gameRes/move_stone1.png");
			setBounds(col * screen.GRID_WIDTH, row * screen.GRID_HEIGHT, screen.GRID_WIDTH, screen.GRID_HEIGHT);
			// The origin sits at the bottom centre, so the scaleY squash in startFlip shrinks the
			// sprite toward its bottom edge.
			setOrigin(getWidth() / 2, 0f);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void setPosition(GridPoint2 pos) {
		super.setPosition(pos);
		
		col = pos.x;
		row = pos.y;
		int newX = col * screen.GRID_WIDTH;
		int newY = row * screen.GRID_HEIGHT;
		
		// The slide takes 0.2 s, and isSwaping stays true until it finishes, so the piece counts
		// as swapping for the whole animation.
		addAction(Actions.sequence(
				Actions.moveTo(newX, newY, 0.2f),
				Actions.run(new Runnable() {
					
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
		batch.draw(brickT0, getX(), getY(), getOriginX(),
	        	getOriginY(), getWidth(), getHeight(), getScaleX(),
	        	getScaleY(), getRotation(), 0, 0, brickT0.getWidth(), brickT0.getHeight(), false, false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	@Override
	protected void setFall(int fallX, int fallY) {
		col += fallX;
		// Row goes down as y goes down, so a fall of fallY rows lowers row. The duration is 0.1 s
		// per row: fallY = 3 takes 0.3 s.
		row -= fallY;
		
		addAction(Actions.sequence(Actions.moveTo(getX() + screen.GRID_WIDTH * fallX, 
												  getY() - screen.GRID_HEIGHT * fallY, 
												  0.1f * fallY),
								   Actions.run(new Runnable() {
									@Override
									public void run() {
										isMove = false;
									}
								   })
						));
	}
	
	@Override
	protected void flashFall(int fallX, int fallY) {
		col += fallX;
		row -= fallY;
		
		// With no duration given, moveTo jumps to the target on the next act, then clears isMove.
		addAction(Actions.sequence(Actions.moveTo(getX() + screen.GRID_WIDTH * fallX, 
												  getY() - screen.GRID_HEIGHT * fallY),
								   Actions.run(new Runnable() {
									@Override
									public void run() {
										isMove = false;
									}
								   })
						));
	}

	@Override
	protected void startFlip() {
		super.startFlip();
		// The guard stops a second flip from stacking on a running one; the four scale steps take
		// 0.4 s in total before isFlip is reset.
		if (!isFlip) {
			isFlip = true;
			addAction(Actions.sequence(Actions.scaleTo(1f, .6f, 0.1f),
					   Actions.scaleTo(1f, 1f, 0.1f),
					   Actions.scaleTo(1f, .8f, 0.1f),
					   Actions.scaleTo(1f, 1f, 0.1f),
					   Actions.run(new Runnable() {
						
						@Override
						public void run() {
							isFlip = false;
						}
					})));
		}
	}

	@Override
	public void setChoosen(boolean choosen) {
		super.setChoosen(choosen);
	}

	// 减少木瓜的生命，并切换对应的贴图
	public void reduceLife() {
		// Life stops at 0. Only the new values 2 and 1 change the texture, so 3 to 2 shows
		// pawpaw2, while 1 to 0 keeps the current texture.
		if (life > 0) life--;
		
		if (life == 2) {
			brickT0 = Asset.getInst().getTexture("gameRes/pawpaw2.png");
		}else if(life == 1){
			brickT0 = Asset.getInst().getTexture("gameRes/pawpaw1.png");
		}
	}
	
}
