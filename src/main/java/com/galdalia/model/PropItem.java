/*
 * A special board piece (a nine-cell bomb, a row or column clearer, or a same-colour piece) drawn
 * from a game atlas region picked by its special kind and its base colour kind. A star particle
 * effect follows the piece. Every move updates col and row at once, jumps the effect to the
 * destination cell centre and animates the actor there. The animation's end clears the matching
 * busy flag.
 */
package com.galdalia.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class PropItem extends Item {
	private TextureRegion region;
	private float timer;
	public boolean isBomb;
	public ItemKind kindBase;
	public int life;
	private ParticleEffect StarsEffect;

	public PropItem(GameScreen screen, ItemKind kindBase, ItemKind kindNew, int col, int row) {
		super(screen, kindNew, col, row);
		// Set here too, so grid-based maths in this class can use them as soon as the constructor
		// returns.
		this.col = col;
		this.row = row;
		isProp = true;
		isBomb = false;
		// A null base falls back to item0, so the atlas names built from the base ordinal always
		// have a number.
		if (kindBase == null) {
			this.kindBase = ItemKind.item0;
		} else {
			this.kindBase = kindBase;
		}
		// Only bombNine starts with life 2, which reduceLife lowers to 0. Every other kind starts
		// at 0.
		if (kindNew == ItemKind.bombNine) {
			life = 2;
		} else {
			life = 0;
		}
		setBounds(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row, screen.GRID_WIDTH, screen.GRID_HEIGHT);
		StarsEffect = Asset.getInst().getParticle("particle/particle_star_light.p", "particle", 2, 4);
		// Cell centre, for example col 2 and row 3 with an 80-pixel grid gives (200, 280).
		StarsEffect.setPosition(screen.GRID_WIDTH * col + screen.GRID_WIDTH / 2, screen.GRID_HEIGHT * row + screen.GRID_HEIGHT / 2);
		// Passes the field rather than the parameter, so the item0 fallback above is used.
		initTexture(this.kindBase, kindNew);
	}

	@Override
	protected void initTexture(ItemKind kindBase, ItemKind kindNew) {
		// The region name is a prefix plus the base kind's ordinal, for example hBomb on a base
		// with ordinal 3 loads "row3". sameColor ignores the base.
		switch (kindNew) {
		case bombNine:
			region = gameAtlas.findRegion("bomb"+kindBase.ordinal());
			// A bottom-centre origin makes the scale and rotation in draw pivot around the piece's
			// foot.
			setOrigin(getWidth() / 2, 0);
			break;
		case hBomb:
			region = gameAtlas.findRegion("row"+kindBase.ordinal());
			setOrigin(getWidth() / 2, 0);
			break;
		case vBomb:
			region = gameAtlas.findRegion("col"+kindBase.ordinal());
			setOrigin(getWidth() / 2, 0);
			break;
		case sameColor:
			region = gameAtlas.findRegion("same");
			setOrigin(getWidth() / 2, 0);
			break;
		}
	}

	@Override
	public void setPosition(GridPoint2 point) {
		super.setPosition(point);
		col = point.x;
		row = point.y;
		// The cast applies to the width difference before the integer halving, so the piece is
		// centred in its cell. For example, cell 80 and width 70 gives an offset of 5.
		int x = col * screen.GRID_WIDTH + (int) (screen.GRID_WIDTH - getWidth()) / 2;
		int y = row * screen.GRID_HEIGHT + (int) (screen.GRID_HEIGHT - getHeight()) / 2;
		// The effect jumps to the target centre at once while the sprite takes 0.2 seconds to get
		// there.
		StarsEffect.setPosition(col * screen.GRID_WIDTH + screen.GRID_WIDTH / 2, row * screen.GRID_HEIGHT + screen.GRID_HEIGHT / 2);
		// isSwaping is cleared only when the move finishes, so code polling it waits for the
		// animation.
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
		// Multiplies by parentAlpha so that fades applied to parent groups also dim this piece.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
		// The effect is advanced by the frame delta inside draw, so it only updates while the
		// piece is being drawn.
		StarsEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	@Override
	protected void setFall(int xMoveStep, int yMoveStep) {
		col = col + xMoveStep;
		// A positive yMoveStep moves down: row and y both decrease. The move lasts 0.08 seconds
		// per row, so a 3-row drop takes 0.24 seconds.
		row = row - yMoveStep;
		StarsEffect.setPosition(getX() + screen.GRID_WIDTH * xMoveStep + screen.GRID_WIDTH / 2, getY() - screen.GRID_HEIGHT * yMoveStep + screen.GRID_HEIGHT / 2);
		addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo(getX() + screen.GRID_WIDTH * xMoveStep, getY() - screen.GRID_HEIGHT * yMoveStep, 0.08f * yMoveStep)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						isMove = false;
					}
				})));
	}

	@Override
	protected void flashFall(int xMoveStep, int yMoveStep) {
		col = col + xMoveStep;
		row = row - yMoveStep;
		StarsEffect.setPosition(getX() + screen.GRID_WIDTH * xMoveStep + screen.GRID_WIDTH / 2, getY() - screen.GRID_HEIGHT * yMoveStep + screen.GRID_HEIGHT / 2);
		// moveTo without a duration applies on the next act, so flashFall relocates the piece with
		// no visible glide.
		addAction(Actions.sequence(
				Actions.moveTo(getX() + screen.GRID_WIDTH * xMoveStep, getY() - screen.GRID_HEIGHT * yMoveStep),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						isMove = false;
					}
				})));
	}

	public void reduceLife() {
		// Life never goes below 0.
		if (life > 0)
			life--;
	}

	@Override
	public void setRemove(boolean isRemove) {
		super.setRemove(isRemove);
		this.isRemove = true;
	}
}
