/*
 * A board item that shows one of two kinds and can carry a lock overlay. The constructor places it
 * on the grid by column and row and loads the texture for kindA. changeTexture flips curKind
 * between kindA and kindB with a shrink-and-grow animation. Grid moves (swap, fall, instant fall)
 * update col and row at once and then animate the actor, clearing isSwaping or isMove when the
 * animation ends, so callers can poll those flags to learn that a move has finished.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class ChangeItem extends Item {

	private TextureRegion brickT0;
	private TextureRegion brickE;
	private TextureRegion brickT1;
	public boolean isLock;
	public boolean isChange;
	public ItemKind kindA;
	public ItemKind curKind;
	public ItemKind kindB;

	public ChangeItem(GameScreen screen, ItemKind kind, ItemKind kindA, ItemKind kindB, boolean isLock, int col, int row) {
		super(screen, kind, col, row);
		this.isLock = isLock;
		this.kindA = kindA;
		this.curKind = kindA;
		this.kindB = kindB;
		// The atlas region name is "f" plus the kind's enum ordinal, so the face texture follows
		// curKind's position in ItemKind.
		brickT0 = Asset.getInst().getAtlas("gameRes/game.txt", "f" + curKind.ordinal());
		brickE = new TextureRegion(Asset.getInst().getTexture("gameRes/change.png"));
		if (isLock) {
			brickT1 = new TextureRegion(Asset.getInst().getTexture("gameRes/lock.png"));
		}
		// Pixel bounds are the grid cell times the cell size, so column 2 sits at x = 2 *
		// GRID_WIDTH.
		setBounds(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row, screen.GRID_WIDTH, screen.GRID_HEIGHT);
		// A centred origin makes the scale actions in changeTexture shrink toward the middle of
		// the cell rather than its corner.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public void changeTexture() {
		// isChange records which face is current: false means kindA, true means kindB.
		if (isChange) {
			isChange = false;
			curKind = kindA;
		} else {
			isChange = true;
			curKind = kindB;
		}
		// The region swap runs between the two 0.1 s scale steps, so the new face appears while
		// the item is at half size.
		addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.1f), Actions.run(new Runnable() {

			@Override
			public void run() {
				brickT0 = Asset.getInst().getAtlas("gameRes/game.txt", "f" + curKind.ordinal());
			}
		}), Actions.scaleTo(1f, 1f, 0.1f)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void setPosition(GridPoint2 point) {
		super.setPosition(point);
		// col and row change before the 0.2 s move starts, so grid logic sees the new cell while
		// the actor is still sliding toward it.
		col = point.x;
		row = point.y;
		int x = col * screen.GRID_WIDTH;
		int y = row * screen.GRID_HEIGHT;
		addAction(Actions.sequence(Actions.moveTo(x, y, 0.2f), Actions.run(new Runnable() {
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
		// Locked items draw the lock texture last, on top, and draw the change marker without
		// scale or rotation; unlocked items scale and rotate both layers.
		if (isLock) {
			batch.draw(brickT0, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			// The change marker is half the cell size and sits 32 pixels right of the item's left
			// edge.
			batch.draw(brickE, getX() + 32, getY(), getWidth() / 2, getHeight() / 2);
			batch.draw(brickT1, getX(), getY(), getWidth(), getHeight());
		} else {
			batch.draw(brickT0, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			batch.draw(brickE, getX() + 32, getY(), getOriginX(), getOriginY(), getWidth() / 2, getHeight() / 2, getScaleX(), getScaleY(), getRotation());
		}
	}

	@Override
	protected void setFall(int xMoveStep, int yMoveStep) {
		col += xMoveStep;
		// row decreases because a fall moves down the y axis; the move lasts 0.08 s per row, so a
		// 3-row drop takes 0.24 s.
		row -= yMoveStep;
		addAction(Actions.sequence(Actions.moveTo(getX() + screen.GRID_WIDTH * xMoveStep, getY() - screen.GRID_HEIGHT * yMoveStep, 0.08f * yMoveStep),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						isMove = false;
					}
				})));
	}

	@Override
	protected void flashFall(int xMoveStep, int yMoveStep) {
		col += xMoveStep;
		row -= yMoveStep;
		// Same cell update as setFall, but moveTo without a duration jumps to the target on the
		// next act.
		addAction(Actions.sequence(Actions.moveTo(getX() + screen.GRID_WIDTH * xMoveStep, getY() - screen.GRID_HEIGHT * yMoveStep), Actions.run(new Runnable() {
			@Override
			public void run() {
				isMove = false;
			}
		})));
	}

	public boolean isLock() {
		return isLock;
	}

	public void unLock() {
		// Only clears the flag; brickT1 stays loaded, but draw skips it once isLock is false.
		isLock = false;
	}

}
