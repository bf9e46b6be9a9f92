/*
 * A grid item with no behaviour of its own; both fall hooks are empty, so it never moves.
 */
package com.galdalia.model;

import com.galdalia.screen.GameScreen;

public class EmptyItem extends Item {

	public EmptyItem(GameScreen screen,ItemKind kind,int col,int row) {
		super(screen, kind,col,row);

	}

	@Override
	protected void setFall(int xMoveStep, int yMoveStep) {

	}

	@Override
	protected void flashFall(int xMoveStep, int yMoveStep) {

	}
	
	
}
