/*
 * Shows a bread piece on the board as an actor whose texture follows its life value when built,
 * and lets game code count that life down to zero.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.galdalia.extensions.TextureEx;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

/**
 * 面包图类
 * 
 */
public class BreadItem extends Item {
	public TextureEx brickT0;
	public int life;// 面包的寿命

	public BreadItem(GameScreen screen, ItemKind kind, int life, int col,
			int row) {
		super(screen, kind, col, row);
		this.life = life;
		initTexture(kind);
	}

	@Override
	protected void initTexture(ItemKind kind) {
		switch (kind) {
		case bread:
			// The file name comes from life, so life has to be set before this runs, as the
			// constructor does; e.g. life 3 loads gameRes/bread3.png. reduceLife does not reload
			// it.
			brickT0 = Asset.getInst().getTexture("gameRes/bread" + life + ".png");
			setBounds(col * screen.GRID_WIDTH, row * screen.GRID_HEIGHT,
					screen.GRID_WIDTH, screen.GRID_HEIGHT);
			// Rotation and scaling pivot on the bottom centre of the cell.
			setOrigin(getWidth() / 2, 0);
			break;
		}
	}

	// 减少面包的寿命
	public void reduceLife() {
		// Stops at zero: 1 becomes 0, and later calls leave it at 0.
		if (life > 0) {
			life--;
		}
	}



	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Multiplying by parentAlpha lets group fades apply, and the whole texture is stretched to
		// the actor bounds.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(brickT0, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation(), 0, 0, brickT0.getWidth(), brickT0.getHeight(),
				false, false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Both movement hooks have empty bodies, so calling them leaves a bread piece where it is.
	 */
	@Override
	protected void setFall(int xMoveStep, int yMoveStep) {

	}

	@Override
	protected void flashFall(int xMoveStep, int yMoveStep) {

	}
}
