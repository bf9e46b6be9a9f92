/*
 * Tests the loading screen and the level map, and holds helpers that MapRulesTest imports
 * statically. Host drives the app through frames, seconds, taps, drags and the back key; boot
 * seeds level stars with Play.fresh. Actors are found either by class among a group's direct
 * children, or by the Texture an Image draws, searching the whole tree. A tap goes to an actor's
 * centre in stage coordinates. A test reaches the map through the title and loading screens
 * (toMap) or by building a MapScreen directly (showMap). It then checks positions, labels, SPData
 * values, dialog state and the JSON file that MapReader saves.
 */
package com.galdalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galdalia.data.Data;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.ParticleActorEx;
import com.galdalia.extensions.ProcesBarUI;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.host.Host;
import com.galdalia.host.HostRunner;
import com.galdalia.model.DialogLogin;
import com.galdalia.model.LevelButton;
import com.galdalia.model.LevelMap;
import com.galdalia.model.MapFrontGroup;
import com.galdalia.model.Player;
import com.galdalia.model.StartDialog;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.LoadingScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The jobs of the loading screen and the level map, each from MainActivity through the real classes. */
@RunWith(HostRunner.class)
public class MapTest {

	/**
	 * Milliseconds in one minute, used to back-date stamps and to bound how recent a stamp must
	 * be.
	 */
	static final long MIN = 60000;

	/** Starts the app with the level stars given (level 1 first, the rest locked) and today's reward claimed. */
	static Host boot(int... stars) throws Exception {
		Host host = Host.start();
		Play.fresh(stars);
		return host;
	}

	/** Taps Start on the title screen and waits for the map. */
	static MapScreen toMap(Host host) {
		toLoading(host);
		// Polls until the loader has switched to the map, with 30 as the bound passed to until.
		assertTrue(host.until(() -> host.screen() instanceof MapScreen, 30));
		host.seconds(0.5f);
		return (MapScreen) host.screen();
	}

	/** Plays a frame of the loading screen, tells whether it still shows. The loader thread needs real time too. */
	static boolean load(Host host) throws InterruptedException {
		host.frame();
		Thread.sleep(1);
		// Returns false once the loader has replaced itself with another screen, which ends the
		// polling loop in the loading test.
		return host.screen() instanceof LoadingScreen;
	}

	static LoadingScreen toLoading(Host host) {
		// Five frames let the title screen settle before the tap at (270, 210) presses its Start
		// button.
		host.frames(5);
		host.tap(270, 210);
		assertTrue(host.until(() -> host.screen() instanceof LoadingScreen, 1));
		return (LoadingScreen) host.screen();
	}

	/** Shows a map directly, as the game's screens do when they go back to it. */
	static MapScreen showMap(Host host, int level, int stars) {
		GameMain main = (GameMain) Gdx.app.getApplicationListener();
		// The level and stars are what a finished game screen would pass back; MapRulesTest shows
		// that 0 stars counts as no pass and opens no start dialog.
		MapScreen map = new MapScreen(main, level, stars);
		main.setScreen(map);
		host.seconds(0.5f);
		return map;
	}

	static long daysAgo(int days) {
		Calendar cal = Calendar.getInstance();
		// Subtracting calendar days keeps the local clock time, so daysAgo(1) is the same time of
		// day yesterday.
		cal.add(Calendar.DATE, -days);
		return cal.getTimeInMillis();
	}

	/** A tap at the centre of an actor, then time for the button's press and release. */
	static void tap(Host host, Actor actor) {
		// The actor's centre is converted from its own coordinates to stage coordinates, which is
		// what host.tap receives.
		Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		host.tap(v.x, v.y);
		// Ten frames cover the button's press and release.
		host.frames(10);
	}

	/** Taps the first image drawn with the texture at path, inside root. */
	static void tap(Host host, Group root, String path) {
		// find compares textures by identity, so the image must draw the same Texture instance
		// that Asset returns for this path.
		Actor image = find(root, Asset.getInst().getTexture(path));
		assertNotNull(path, image);
		tap(host, image);
	}

	static Texture texture(Actor actor) {
		// Only an Image drawn from a TextureRegionDrawable yields a texture; any other actor or
		// drawable gives null.
		if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable)
			return ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
		return null;
	}

	/**
	 * Depth-first in child order: each actor is checked before its children, and the first match
	 * wins. Because non-image actors give null, a null texture would match the first of them.
	 */
	static Actor find(Group root, Texture texture) {
		for (Actor actor : root.getChildren()) {
			if (texture(actor) == texture)
				return actor;
			Actor found = actor instanceof Group ? find((Group) actor, texture) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Looks only at direct children of root, not deeper, and keeps child order.
	 */
	static <T> Array<T> all(Group root, Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor actor : root.getChildren())
			if (type.isInstance(actor))
				found.add(type.cast(actor));
		return found;
	}

	/**
	 * Also counts direct children only, so images nested in subgroups are missed.
	 */
	static int count(Group root, String path) {
		int n = 0;
		for (Actor actor : root.getChildren())
			if (texture(actor) == Asset.getInst().getTexture(path))
				n++;
		return n;
	}

	static LevelMap levelMap(MapScreen map) {
		// first() throws if the map stage has no LevelMap child.
		return all(map.mainStage.getRoot(), LevelMap.class).first();
	}

	static String text(MapScreen map, int label) {
		MapFrontGroup front = all(map.mainStage.getRoot(), MapFrontGroup.class).first();
		// Labels are indexed in child order. The tests read index 0 as lives, 1 as the life
		// countdown and 2 as coins.
		return all(front, LabelEx.class).get(label).getText().toString();
	}

	static String texts(Group group) {
		StringBuilder s = new StringBuilder();
		for (Label label : all(group, Label.class))
			s.append(label.getText()).append('|');
		return s.toString();
	}

	static Field field(Class<?> type, String name) throws Exception {
		// getDeclaredField sees only fields declared on this exact class, not inherited ones;
		// setAccessible opens private ones.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static void assertAt(Actor actor, float x, float y) {
		assertEquals(x, actor.getX(), 0.01f);
		assertEquals(y, actor.getY(), 0.01f);
	}

	@Test
	public void loadingFollowsProgressThenOpensMapAtCurrentLevel() throws Exception {
		Host host = boot(Play.passedBefore(30, 1));
		SPData.getInst().commit("currentLevel", 30);
		LoadingScreen loading = toLoading(host);
		ProcesBarUI bar = all(loading.mainStage.getRoot(), ProcesBarUI.class).first();
		TextureRegion fill = (TextureRegion) field(ProcesBarUI.class, "lifeBarFill").get(bar);
		int steps = 0;
		long start = System.currentTimeMillis();
		// The update clause runs after each frame and fails the test if loading takes 20 seconds
		// or more.
		for (boolean on = true; on; assertTrue(System.currentTimeMillis() - start < 20000)) {
			// Progress is read before the frame so it matches the fill the frame draws.
			float progress = Asset.getInst().getProgress();
			on = load(host);
			if (on && progress > 0 && progress < 1) {
				// The bar's fill region width over its texture width must equal the loader's
				// progress within 0.01.
				assertEquals(progress, fill.getRegionWidth() / (float) fill.getTexture().getWidth(), 0.01f);
				steps++;
			}
		}
		// More than ten mid-load frames show the bar moving step by step rather than jumping.
		assertTrue(steps > 10);

		AssetManager manager = (AssetManager) field(Asset.class, "manager").get(Asset.getInst());
		assertTrue(manager.isLoaded("gameRes/game.txt") && manager.isLoaded("font/num_score5.fnt")
				&& manager.isLoaded("animations/yellowglow.png"));
		// Every file under sound whose name starts with "sound" must have a Sound in Asset.
		for (FileHandle file : Gdx.files.internal("sound").list())
			if (file.name().startsWith("sound"))
				assertNotNull(file.name(), Asset.getInst().getSound("sound/" + file.name()));
		MapScreen map = (MapScreen) host.screen();
		host.frame();
		// Button places are zero-based, so index 29 is level 30.
		Vector2 place = Data.buttonVec[29];
		assertEquals(30, SPData.getInst().getCurrentlevel());
		// The map is shifted so the current level's button sits at stage y 480; a place.y of 1500,
		// for example, gives a map y of -1020.
		assertEquals(480 - place.y, levelMap(map).getY(), 0.01f);
		// The player marker sits 39 left of and 50 above its level's button.
		assertAt(levelMap(map).player, place.x - 39, place.y + 50);
	}

	@Test
	public void mapShowsLevelsMarkerWeatherCountersAndScrollsInBounds() throws Exception {
		Host host = boot(3, 1, 0);
		SPData.getInst().setLife(4);
		// Four lives with 5 minutes gone of the current ten-minute period.
		SPData.getInst().commit("lastLifeTime", System.currentTimeMillis() - 5 * MIN);
		SPData.getInst().setCoin(25);
		MapScreen map = toMap(host);
		LevelMap levelMap = levelMap(map);

		for (int i = 0; i < 4; i++)
			assertAt(find(levelMap, Asset.getInst().getTexture("mapRes/map_" + i + ".jpg")), 0, 2000 * i);
		Array<LevelButton> buttons = all(levelMap, LevelButton.class);
		assertEquals(100, buttons.size);
		// Level 1 has 3 stars, level 2 has 1, level 3 is open with 0, and -1 marks a locked level.
		int[] expected = { 3, 1, 0, -1, -1 };
		for (int i = 0; i < 100; i++) {
			LevelButton button = buttons.get(i);
			assertEquals(i < 5 ? expected[i] : -1, button.getStar());
			assertAt(button, Data.buttonVec[i].x, Data.buttonVec[i].y);
			// Locked buttons are 74 wide; open and passed ones are 78.
			assertEquals(button.getStar() < 0 ? 74 : 78, button.getButton().getWidth(), 0);
		}
		// The marker stands at level 3, the first level not yet passed.
		assertAt(levelMap.player, Data.buttonVec[2].x - 39, Data.buttonVec[2].y + 50);
		assertTrue(count(levelMap, "mapRes/cloud.png") > 0);
		assertEquals(1, count(levelMap, "mapRes/yunTips.png"));
		assertEquals(1, count(levelMap, "mapRes/word_comesoon.png"));
		Array<ParticleActorEx> weather = all(levelMap, ParticleActorEx.class);
		assertEquals(4, weather.size);
		for (int i = 0; i < 4; i++)
			assertAt(weather.get(i), 540, 960 * i + 200);

		assertEquals("4", text(map, 0));
		// About 5 minutes remain, so the pattern accepts 04:xx and 05:xx.
		assertTrue(text(map, 1), text(map, 1).matches("0[45]:[0-5][0-9]"));
		assertEquals("25", text(map, 2));
		MapFrontGroup front = all(map.mainStage.getRoot(), MapFrontGroup.class).first();
		assertEquals(7, all(front, ButtonEx.class).size);

		// the map starts at its bottom: pulling it further up leaves it there
		host.drag(30, 200, 30, 700);
		// Waits for the map's scroll speed to reach zero, with 60 as the bound passed to until.
		assertTrue(host.until(() -> map.speed == 0, 60));
		assertEquals(0, levelMap.getY(), 0);
		// a pan moves it with the finger, the fling glides on, never past the top
		host.drag(30, 700, 30, 200);
		float panned = levelMap.getY();
		assertTrue(panned <= -480);
		host.seconds(2);
		assertTrue(levelMap.getY() < panned);
		// The map's top never drops below stage y 960.
		assertTrue(levelMap.getTop() >= 960);
	}

	@Test
	public void livesComeBackOnTheMap() throws Exception {
		Host host = boot(0);
		SPData.getInst().setLife(2);
		// Two lives and 25 minutes give two periods, reaching 4 with the stamp reset to near now.
		SPData.getInst().commit("lastLifeTime", System.currentTimeMillis() - 25 * MIN);
		MapScreen map = toMap(host);
		assertEquals(4, SPData.getInst().getLife());
		assertEquals("4", text(map, 0));
		assertTrue(System.currentTimeMillis() - SPData.getInst().<Long> getData("lastLifeTime") < MIN);
	}

	@Test
	public void dailyRewardOpensOnFirstVisitAndClaimGrantsTheDay() throws Exception {
		Host host = boot(0);
		SPData.getInst().commit("lastLoginTime", daysAgo(1));
		SPData.getInst().setLoginDays(2);
		int life = SPData.getInst().getLife();
		MapScreen map = toMap(host);
		DialogLogin login = all(map.mainStage.getRoot(), DialogLogin.class).first();

		tap(host, login, "dialogRes/getBtn.png");
		host.seconds(0.5f);
		// Day 3 adds 3 lives; the coin total and the day counter both end at 3.
		assertEquals(life + 3, SPData.getInst().getLife());
		assertEquals(3, SPData.getInst().getCoin());
		assertEquals(3, SPData.getInst().getLoginDays());
		assertTrue(System.currentTimeMillis() - SPData.getInst().getLastLoginTime() < MIN);
		// A claimed dialog is removed from the stage.
		assertNull(login.getStage());
	}

	@Test
	public void levelButtonOpensStartDialogAndStartUsesALife() throws Exception {
		Host host = boot(0);
		SPData.getInst().setLife(2);
		MapScreen map = toMap(host);
		LevelButton level1 = Data.levelButtons.get(0);

		tap(host, level1);
		host.seconds(0.5f);
		StartDialog dialog = (StartDialog) DialogUtil.group;
		// The dialog is held in DialogUtil's static group and is added to this map's stage.
		assertSame(map.mainStage, dialog.getStage());
		// Level 1's dialog labels hold the move-goal text followed by 15.
		assertTrue(texts(dialog).contains("在规定的步数内完成任务|15|"));

		// the close button goes back to the map
		tap(host, dialog, "dialogRes/button_close.png");
		host.seconds(0.5f);
		MapScreen back = (MapScreen) host.screen();
		// Close shows a new MapScreen instead of returning to the old one.
		assertTrue(back != map);
		assertFalse(DialogUtil.isShow);

		tap(host, Data.levelButtons.get(0));
		host.seconds(0.5f);
		tap(host, DialogUtil.group, "dialogRes/StartGameBtn.png");
		host.seconds(0.5f);
		// Starting spends one life, from 2 to 1, and opens the game screen at level 1.
		assertEquals(1, SPData.getInst().getLife());
		assertEquals(1, ((GameScreen) host.screen()).getLevelName());
	}

	@Test
	public void currentLevelAtTheRightOfTheMapOpensItsStartDialog() throws Exception {
		Host host = boot(Play.passedBefore(13, 3));
		SPData.getInst().commit("currentLevel", 13);
		showMap(host, 13, 0);
		float right = 0;
		for (Vector2 place : Data.buttonVec)
			right = Math.max(right, place.x);
		// Level 13's button has the largest x of any place, and it must still respond to a tap.
		assertEquals(right, Data.buttonVec[12].x, 0);

		tap(host, Data.levelButtons.get(12));
		host.seconds(0.5f);
		assertTrue(DialogUtil.group instanceof StartDialog);
	}

	@Test
	public void passedLevelStoresStarsAndMarkerGoesOnToNextStartDialog() throws Exception {
		Host host = boot(0);
		// what the pass dialog's continue button does on the newest level before it opens the map
		MapReader.setStarInLevel(1, 2);
		SPData.getInst().commit("currentLevel", 2);
		MapScreen map = showMap(host, 1, 2);
		Player player = levelMap(map).player;
		// A pass with stars makes the map move the marker on and open the next level's start
		// dialog by itself, within a bound of 2.
		assertTrue(host.until(() -> DialogUtil.isShow, 2));
		assertAt(player, Data.buttonVec[1].x - 39, Data.buttonVec[1].y + 50);
		StartDialog dialog = (StartDialog) DialogUtil.group;
		assertSame(map.mainStage, dialog.getStage());
		// Level 2's dialog labels include 18 twice.
		assertTrue(texts(dialog).contains("|18|18|"));

		// The static field is read with a null instance; the saved JSON must keep 2 stars for
		// level 1 and 0 for the newly opened level 2.
		FileHandle local = (FileHandle) field(MapReader.class, "localFile").get(null);
		JSONObject saved = new JSONObject(local.readString());
		assertEquals(2, saved.getJSONObject("level1").getInt("star"));
		assertEquals(0, saved.getJSONObject("level2").getInt("star"));
	}

	@Test
	public void backLeavesLoadingAndMapForTitle() throws Exception {
		Host host = boot(0);
		toLoading(host);
		// Back leaves the loading screen for the title, and below leaves the map for the title
		// too.
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.screen() instanceof StartScreen);

		toMap(host);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.screen() instanceof StartScreen);
	}
}
