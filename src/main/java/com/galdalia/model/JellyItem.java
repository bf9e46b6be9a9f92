/*
 * Locked grid item: it registers as ItemKind.jellyItem while kindA keeps the real kind, and it
 * draws that kind's texture with a lock on top until unLock clears isLock. Each move updates col
 * and row at once and animates the actor, then clears isSwaping or isMove when the animation ends.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

/**
 * 被锁定的物品--继承Item方便融合（所有解锁锁的操作由它完成）
 */
public class JellyItem extends Item
{
	/**
	 * brickT0 is the item's own atlas region, brickT1 the lock drawn over it.
	 */
	private TextureRegion brickT0, brickT1;
//	存放原有的类型
	public ItemKind kindA;
	public boolean isLock;

	public JellyItem(GameScreen screen, ItemKind kind, int col, int row)
	{
		super(screen, ItemKind.jellyItem, col, row);
		kindA = kind;
		isLock = true;
		initTexture(kind);
	}

	@Override
	protected void initTexture(ItemKind kind)
	{
		// Only item0 to item5 get a region, named f plus the kind's ordinal (f3 for item3), and
		// one-cell bounds with the origin at the bottom centre; other kinds leave these untouched.
		switch (kind)
		{
		case item0:
		case item1:
		case item2:
		case item3:
		case item4:
		case item5:
			brickT0 = gameAtlas.findRegion("f" + kind.ordinal());
			setBounds(col * screen.GRID_WIDTH, row * screen.GRID_HEIGHT, screen.GRID_WIDTH, screen.GRID_HEIGHT);
			setOrigin(getWidth() / 2, 0);
			break;

		default:
			break;
		}
		brickT1 = new TextureRegion(Asset.getInst().getTexture("gameRes/lock.png"));
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		// Alpha is multiplied by parentAlpha so fades on parent actors also apply.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// 锁住时显示锁
		if (isLock)
		{
			batch.draw(brickT0, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			// The lock is drawn second so it lies on top of the item.
			batch.draw(brickT1, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		} else
		{
			batch.draw(brickT0, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

//	移动到新的格子位置
	@Override
	public void setPosition(GridPoint2 point)
	{
		// Grid indices change at once while the sprite takes 0.2 seconds to reach the cell;
		// isSwaping is cleared only on arrival.
		super.setPosition(point);
		col = point.x;
		row = point.y;
		int x = col * screen.GRID_WIDTH;
		int y = row * screen.GRID_HEIGHT;
		addAction(Actions.sequence(Actions.moveTo(x, y, 0.2f), Actions.run(new Runnable()
		{
			
			@Override
			public void run()
			{
				isSwaping = false;
			}
		})));
	}

	@Override
	protected void setFall(int xMoveStep, int yMoveStep)
	{
		col += xMoveStep;
		row -= yMoveStep;
		// Duration scales with rows fallen: a yMoveStep of 3 gives 0.3 seconds and a drop of three
		// cell heights, and row falls because y grows upward.
		addAction(Actions.sequence(Actions.moveTo(getX() + screen.GRID_WIDTH * xMoveStep, 
								  getY() - screen.GRID_HEIGHT * yMoveStep, 0.1f * yMoveStep), 
								  Actions.run(new Runnable()
		{
			
			@Override
			public void run()
			{
				isMove = false;
			}
		})));
	}

	@Override
	protected void flashFall(int xMoveStep, int yMoveStep)
	{
		col += xMoveStep;
		row -= yMoveStep;
		// Same move as setFall but with no duration, so the item jumps to the target.
		addAction(Actions.sequence(Actions.moveTo(getX() + screen.GRID_WIDTH * xMoveStep,
							  getY() - screen.GRID_HEIGHT * yMoveStep), 
							  Actions.run(new Runnable()
		{
			
			@Override
			public void run()
			{
				isMove = false;
			}
		})));
	}

	@Override
	public void setChoosen(boolean isChoosen)
	{
		super.setChoosen(isChoosen);
	}

	public void unLock()
	{
		// Only the flag changes, so draw stops adding the lock; the kind fields are not touched.
		isLock = false;
	}

	public boolean isLock()
	{
		return isLock;
	}
}
