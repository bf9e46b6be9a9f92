/*
 * Draws an animated door on the game grid: twelve frames loop at 0.05 s each, so one cycle takes
 * 0.6 s. The time driving the frames builds up in act, and draw paints the same frame twice, at
 * the item's position and 52 px higher. Both fall hooks are empty, so the door never moves.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class DoorItem extends Item {
	private float timer;
	private Animation<TextureRegion> anim;

	public DoorItem(GameScreen screen, ItemKind kind, int col, int row) {
		super(screen, kind, col, row);
		// The position is the grid cell times the cell size, so column 2 lands at 2 * GRID_WIDTH.
		setPosition(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row);
		initTexture(kind);
	}

	@Override
	protected void initTexture(ItemKind kind) {
		TextureRegion[] regions = null;
		switch (kind) {
		case door:
			regions = new TextureRegion[12];
			for (int i = 0; i < regions.length; i++) {
				regions[i] = new TextureRegion(Asset.getInst().getTexture("animations/map_gate" + i + ".png"));
			}
			break;
		default:
			break;
		}
		// A fixed 68x12 size applies to every kind, not only doors.
		setSize(68, 12);
		anim = new Animation<TextureRegion>(0.05f, regions);
		anim.setPlayMode(Animation.PlayMode.LOOP);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(anim.getKeyFrame(timer),getX()-2, getY(), getWidth(), getHeight());
		// The second copy is 52 px above the first, and both are shifted 2 px to the left.
		batch.draw(anim.getKeyFrame(timer),getX()-2, getY()+52, getWidth(), getHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		timer += delta;
	}

	@Override
	protected void setFall(int xMoveStep, int yMoveStep) {

	}

	@Override
	protected void flashFall(int xMoveStep, int yMoveStep) {

	}
}
