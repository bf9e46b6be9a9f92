/*
 * Base for every board piece: an actor holding its grid column and row, its kind and the state
 * flags the game logic reads and sets. Subclasses supply falling and, by overriding initTexture,
 * the look for a kind; setChangePosition is the one method here that moves the actor on screen.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public abstract class Item extends Actor
{
	protected TextureAtlas	gameAtlas;

	public enum ItemKind
	{
		item0,
		item1,
		item2,
		item3,
		item4,
		item5,		
		jellyItem,
		leaf,
		pawpaw,
		bread,
		change,
		pizza,
		chocolate,
		bombNine,
		hBomb,
		vBomb,
		sameColor,
		door,
		empty
	};

	protected GameScreen screen;
	public int col, row;
	protected ItemKind kind;
	protected boolean isChoosen;
	protected boolean isStartFlip;
	protected boolean isRemove;
	protected boolean isChangePosition;
	protected boolean isMove;
	protected boolean isSwaping;
	protected boolean isIgnore;
	protected boolean isProp;
	protected float scaleFactor;

	public Item(GameScreen screen, ItemKind kind, int col, int row)
	{
		this.screen = screen;
		this.kind = kind;
		isChoosen = false;
		isMove = false;
		isSwaping = true;
		isIgnore = false;
		this.col = col;
		this.row = row;
		gameAtlas = Asset.getInst().getAtlas("gameRes/game.txt");
	}
	
	/**
	 * Empty here; setKind relies on subclasses overriding it to redraw for the new kind.
	 */
	protected void initTexture(ItemKind kind){};
	
	protected void initTexture(ItemKind kindBase, ItemKind kindnew){};

	protected void startFlip()
	{
		isStartFlip = false;
	}
	
	protected abstract void setFall(int col, int row);
	protected abstract void flashFall(int col, int row); 

	public ItemKind getKind()
	{
		return kind;
	}

	public void setKind(ItemKind kind)
	{
		this.kind = kind;
		initTexture(kind);
	}

	public boolean isChoosen()
	{
		return isChoosen;
	}

	public void setChoosen(boolean isChoosen)
	{
		this.isChoosen = isChoosen;
	}

	/**
	 * Changes only the logical cell; the actor's drawn position is not moved.
	 */
	public void setPosition(GridPoint2 point)
	{
		this.col = point.x;
		this.row = point.y;
	}

	public GridPoint2 getPosition()
	{
		// Returns a new point on each call, so changing it does not move the item.
		return new GridPoint2(col, row);
	}

	public boolean isRemove()
	{
		return isRemove;
	}

	public void setRemove(boolean isRemove)
	{
		this.isRemove = isRemove;
	}

	public boolean isMove()
	{
		return isMove;
	}

	public void setMove(boolean isMove)
	{
		this.isMove = isMove;
	}

	public boolean isStartFlip()
	{
		return isStartFlip;
	}

	public void setStartFlip(boolean isStartFlip)
	{
		this.isStartFlip = isStartFlip;
	}

	public boolean isChangePosition()
	{
		return isChangePosition;
	}

	public boolean isIgnoreCheck()
	{
		return isIgnore;
	}


	public boolean isProp(){
		return isProp;
	}

	public void setisProp(boolean bool){
		isProp = bool;
	}

	/**
	 * Updates the cell at once and slides the actor there over 0.2 s, e.g. col 3 with 80-px cells
	 * goes to x 240; isChangePosition stays true until the slide ends.
	 */
	public void setChangePosition(boolean isChangePosition, int col, int row)
	{
		this.isChangePosition = isChangePosition;
		this.col = col;
		this.row = row;
		int x = col * screen.GRID_WIDTH;
		int y = row * screen.GRID_HEIGHT;
		addAction(Actions.sequence(Actions.moveTo(x, y, 0.2f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				Item.this.isChangePosition = false;
			}
		})));
	}

}
