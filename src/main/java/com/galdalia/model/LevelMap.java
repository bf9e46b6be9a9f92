/*
 * Builds the scrolling level map: four background images stacked into one column 7860 tall, a
 * marker for every level read from MapReader, a player actor, falling particles and, for early
 * progress, a cover of clouds. Level markers are also stored in the global Data.levelButtons so
 * other code can reach them. The map's y is set so the current level's marker sits at screen
 * height 480. Construction order matters, because that scroll offset reads a marker that
 * addLevelButton must already have made.
 */
package com.galdalia.model;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.galdalia.data.Data;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.ParticleActorEx;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;

public class LevelMap extends Group {
	/**
	 * Each background image starts at the sum of the earlier HEIGHTS values.
	 */
	private final float[] texturePlace = {0, 2000, 4000, 6000};
	/**
	 * Sums to 7860 (see getMapTop). texturePlace must stay equal to the running sums of these
	 * values.
	 */
	private final float[] HEIGHTS = {2000, 2000, 2000, 1860};
	private MapScreen mapScreen;
	private Array<ImageEx> bgImgs;
	public Player player;

	public LevelMap(MapScreen mapScreen) {
		this.mapScreen = mapScreen;
		setHeight(getMapTop());
		bgImgs = new Array<ImageEx>();
		for (int i = 0; i < 4; i++) {
			ImageEx bgImg = new ImageEx("mapRes/map_" + i + ".jpg");
			bgImgs.add(bgImg);
			bgImg.setPos(0, texturePlace[i]);
			addActor(bgImg);
		}
		addLevelButton();
		// A current-level marker at y 2000 gives a map y of -1520, which puts the marker at 480,
		// the middle of a 960-tall screen. The current level must be at least 1.
		setY(-Data.levelButtons.get(SPData.getInst().getCurrentlevel() - 1).getY() + 480);
		player = new Player(mapScreen);
		player.setTouchable(Touchable.disabled);
		// Added after the markers, so the player is drawn above them.
		addActor(player);

		String[] s = {"leaf", "leaf", "snow", "snow"};
		for (int i = 0; i < 4; i++) {
			ParticleActorEx particleActorEx = new ParticleActorEx("particle/" + s[i] + ".p");
			// Emitters sit at x 540 and y 200, 1160, 2120 and 3080: leaves for the lower two, snow
			// for the upper two.
			particleActorEx.setPos(540, i * 960 + 200);
			addActor(particleActorEx);
		}

		// Clouds cover the map from y 3000 upward only while the current level is 40 or less.
		if (SPData.getInst().getCurrentlevel() <= 40) {
			addCloud(3000);
		}
	}


	/**
	 * Adds pairs of clouds from startY to the map top, each pair stepping up by one cloud's height
	 * minus 330, so neighbouring clouds overlap.
	 */
	private void addCloud(float startY) {
		float pad = -330;
		int c = 0;
		ImageEx img;
		// The step uses the height of the last unscaled cloud added; the loop body always assigns
		// img before the step runs.
		for (float cY = startY; cY < getMapTop(); cY += img.getHeight() + pad) {
			img = new ImageEx("mapRes/cloud.png");
			img.setPos(24, cY);
			img.setScale(0.69f);
			addActor(img);
			// Each new cloud is moved to just above the children that existed before the clouds.
			// With N earlier children, the first cloud lands at N, the next pushes it to N+1, and
			// so on. Clouds therefore cover the markers and the player, and earlier (lower) clouds
			// stay above later ones.
			img.setZIndex((getChildren().size - 1) - c++);
			img = new ImageEx("mapRes/cloud.png");
			img.setPos(-426, cY + 5);
			addActor(img);
			img.setZIndex((getChildren().size - 1) - c++);
		}
	}

	private void addLevelButton() {
		// Replaces the global marker list. starCount must be loaded before the loop, because each
		// LevelButton constructor reads it.
		Data.levelButtons = new Array<LevelButton>();
		Data.buttonVec = MapReader.getLevelPlace();
		Data.starCount = MapReader.getStarCount();
		int levelCount = MapReader.getLevelCount();
		for (int i = 0; i < levelCount; i++) {
			LevelButton levelButton = new LevelButton(mapScreen.main, mapScreen, i + 1);
			levelButton.setPosition(Data.buttonVec[i].x, Data.buttonVec[i].y);
			// Every marker gets a 78x50 size, whichever texture its button uses.
			levelButton.setSize(78, 50);
			// The listener goes on the inner button, which is the touchable part. The level number
			// is not touchable.
			levelButton.getButton().addListener(new LevelButtonListener(levelButton));
			Data.levelButtons.add(levelButton);
			addActor(levelButton);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}


	public float getMapTop() {
		// Adds up HEIGHTS: 2000 + 2000 + 2000 + 1860 = 7860, which is used as the map height and
		// the cloud limit.
		float height = 0;
		for (int i = 0; i < HEIGHTS.length; i++) {
			height += HEIGHTS[i];
		}
		return height;
	}

	@Override
	public void clear() {
		super.clear();
		mapScreen = null;
		bgImgs.clear();
		bgImgs = null;
	}

	class LevelButtonListener extends ClickListener {
		LevelButton levelButton;

		public LevelButtonListener(LevelButton levelButton) {
			this.levelButton = levelButton;
			// Centers the marker's origin so scaling happens around its middle.
			levelButton.setOrigin(levelButton.getWidth() / 2, levelButton.getHeight() / 2);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Log.e("点击进入游戏","?");
			// click ignores taps while its own animation is still running.
			levelButton.click();
		}
	}
}
