package com.galdalia;

import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.data.Data;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.host.Host;
import com.galdalia.model.ChangeItem;
import com.galdalia.model.Item;
import com.galdalia.model.ItemControl;
import com.galdalia.model.ItemScore;
import com.galdalia.model.JellyItem;
import com.galdalia.model.LightStar;
import com.galdalia.model.MoveToTarget;
import com.galdalia.model.NormalItem;
import com.galdalia.model.PropItem;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;
import com.galdalia.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays the game as a user would, for GameTest and GameRulesTest (and the fresh state of every map test): reaching a level, reading and painting the board, touching it. */
final class Play {

	/** Start → loading → map → level button → StartDialog's start; the intro and the board fade are played out. */
	static GameScreen enter(Host host, int level) {
		// Levels before this one get 3 stars each and this one 0, which opens it; every later
		// level is locked.
		fresh(passedBefore(level, 3));
		// This tap on the title leads through loading to the map, which can take up to 30 seconds.
		host.tap(270, 200);
		assertTrue(host.until(() -> host.screen() instanceof MapScreen, 30));
		return start(host, level);
	}

	/** Stars for levels 1 to level - 1 passed with n stars each, and level itself open. */
	static int[] passedBefore(int level, int n) {
		// The last entry keeps 0, so the level is open but unpassed. For example, passedBefore(3,
		// 3) gives {3, 3, 0}. A level of 1 gives {0}.
		int[] stars = new int[level];
		Arrays.fill(stars, 0, level - 1, n);
		return stars;
	}

	/**
	 * Level stars as given (level 1 first, the rest locked), today's reward taken, and no start
	 * dialog or held-back toast left by an earlier test: these live on in static state.
	 */
	static void fresh(int... stars) {
		DialogUtil.clear();
		setStatic(ToastUtil.class, "lastTxt", ""); // it skips a repeated text until a UI-thread post (dropped between tests) clears it
		// Every level from 1 to 100 is written, so stars from an earlier test never carry over. A
		// level past the given stars gets -1, which locks it.
		for (int i = 1; i <= 100; i++)
			MapReader.setStarInLevel(i, i <= stars.length ? stars[i - 1] : -1);
		SPData.getInst().setLastLoginTime();
	}

	/** From the map: the level's button, then StartDialog's start button. */
	static GameScreen start(Host host, int level) {
		// The map gets half a second to settle before its level button is tapped.
		host.seconds(0.5f);
		// Level buttons are held zero-based, so level n is entry n - 1.
		tap(host, Data.levelButtons.get(level - 1), 39, 25);
		host.seconds(1);
		// This point in the start dialog is its start button. Play.start in ShopTest taps the same
		// point.
		tap(host, DialogUtil.group, 226, 79);
		MathUtils.random.setSeed(level); // the map's particles draw from it too, so boards still vary a little
		assertTrue(host.until(() -> host.screen() instanceof GameScreen, 5));
		return (GameScreen) host.screen();
	}

	static GameScreen play(Host host, int level) {
		GameScreen s = enter(host, level);
		ready(host, s);
		return s;
	}

	/** The game runs and the board has faded in (touches count only after that). */
	static void ready(Host host, GameScreen s) {
		// While the board fades in, itemControl still has actions. Once none are left, touches
		// reach the pieces.
		assertTrue(host.until(() -> s.gameState == GameScreen.State.running && s.itemControl.getActions().size == 0, 6));
	}

	static void tap(Host host, Actor actor, float x, float y) {
		// The point goes through the actor's parents into stage space, so the tap lands where the
		// actor is drawn.
		Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
		host.tap(p.x, p.y);
	}

	static void tap(Host host, Actor actor) {
		tap(host, actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	/** Taps the first button inside g. */
	static void press(Host host, Group g) {
		for (Actor a : g.getChildren())
			if (a instanceof ButtonEx) {
				tap(host, a);
				return;
			}
		// A group without any ButtonEx fails the test here, rather than tapping nothing.
		throw new AssertionError("no button in " + g);
	}

	static Vector2 cell(GameScreen s, int col, int row) {
		// Cells are 64 units square, and the extra 32 aims at the centre. For example, (2, 3) is
		// (160, 224) in itemControl's own space.
		return s.itemControl.localToStageCoordinates(new Vector2(col * 64 + 32, row * 64 + 32));
	}

	static void drag(Host host, GameScreen s, int c1, int r1, int c2, int r2) {
		Vector2 a = cell(s, c1, r1), b = cell(s, c2, r2);
		host.drag(a.x, a.y, b.x, b.y);
	}

	static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static <T> T field(Object o, String name, Class<T> type) {
		return type.cast(field(o, name));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// A Class can be passed to read a static field; the read then uses a null receiver.
			Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			// The cast is unchecked, so a wrong T only fails where the caller uses the result.
			return (T) f.get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Item[][] board(GameScreen s) {
		// The board is indexed [column][row].
		return field(s.itemControl, "itemArr", Item[][].class);
	}

	/** Colour 0..5 of a plain piece, else -1. */
	static int colour(Item it) {
		// A piece being removed counts as having no colour, like any piece that is not a
		// NormalItem.
		return it instanceof NormalItem && !it.isRemove() ? it.getKind().ordinal() : -1;
	}

	/** The colour a piece lines up by (as ItemControl compares them), else -1. */
	static int tone(Item it) {
		// A piece being removed joins no line.
		if (it.isRemove())
			return -1;
		if (it instanceof PropItem)
			return ((PropItem) it).kindBase.ordinal();
		if (it instanceof JellyItem)
			return ((JellyItem) it).kindA.ordinal();
		if (it instanceof ChangeItem)
			return ((ChangeItem) it).curKind.ordinal();
		return colour(it);
	}

	/** Paints every plain piece in a pattern of four colours (0..3 or the palette given) with no line and no move; other pieces stay. */
	static void paintBase(GameScreen s, int... palette) {
		Item[][] b = board(s);
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (b[c][r] instanceof NormalItem)
					b[c][r].setKind(Item.ItemKind.values()[palette.length == 0 ? (c + 2 * r) % 4 : palette[(c + 2 * r) % 4]]);
	}

	/** Paints the plain pieces at cells {col, row, col, row, ...} with colour k. */
	static void put(GameScreen s, int k, int... cells) {
		// Cells come in col, row pairs, so an odd-length list runs past its end. Each cell must
		// hold a NormalItem.
		for (int n = 0; n < cells.length; n += 2) {
			Item it = board(s)[cells[n]][cells[n + 1]];
			assertTrue(it instanceof NormalItem);
			it.setKind(Item.ItemKind.values()[k]);
		}
	}

	/** The length of the longest line of colour k through (c, r) on the grid g. */
	static int line(int[][] g, int c, int r) {
		// A cell of -1 forms no line. The cell itself counts once in each of the two directions,
		// which are across and down.
		int k = g[c][r], best = 0;
		if (k < 0)
			return 0;
		for (int[] d : new int[][] { { 1, 0 }, { 0, 1 } }) {
			int n = 1;
			for (int i = 1; c + d[0] * i < g.length && r + d[1] * i < g[0].length && g[c + d[0] * i][r + d[1] * i] == k; i++)
				n++;
			for (int i = 1; c - d[0] * i >= 0 && r - d[1] * i >= 0 && g[c - d[0] * i][r - d[1] * i] == k; i++)
				n++;
			best = Math.max(best, n);
		}
		return best;
	}

	static int[][] grid(GameScreen s) {
		Item[][] b = board(s);
		// The grid holds tones, not colours, so props, jelly and change pieces count in lines by
		// their base kind.
		int[][] g = new int[b.length][b[0].length];
		for (int c = 0; c < g.length; c++)
			for (int r = 0; r < g[0].length; r++)
				g[c][r] = tone(b[c][r]);
		return g;
	}

	/** A swap of two neighbouring plain pieces {c1, r1, c2, r2} that makes (or, if match is false, makes no) line; preferring colour want. */
	static int[] findSwap(GameScreen s, boolean match, int want) {
		int[][] g = grid(s);
		Item[][] b = board(s);
		int[] found = null;
		for (int c = 0; c < g.length; c++)
			for (int r = 0; r < g[0].length; r++)
				for (int[] d : new int[][] { { 1, 0 }, { 0, 1 } }) {
					int c2 = c + d[0], r2 = r + d[1];
					// Only the right and lower neighbours are tried, so each pair is checked once.
					// Non-plain pieces, and pairs of the same tone, are skipped, since swapping
					// those changes nothing.
					if (c2 >= g.length || r2 >= g[0].length || colour(b[c][r]) < 0 || colour(b[c2][r2]) < 0 || g[c][r] == g[c2][r2])
						continue;
					int k1 = g[c][r], k2 = g[c2][r2];
					// The swap is made on the grid copy only and undone below before the next pair
					// is tried.
					g[c][r] = k2;
					g[c2][r2] = k1;
					boolean made = line(g, c, r) >= 3 || line(g, c2, r2) >= 3;
					// A swap is wanted when a line of three or more forms at a cell that received
					// the wanted colour.
					boolean wanted = line(g, c, r) >= 3 && k2 == want || line(g, c2, r2) >= 3 && k1 == want;
					g[c][r] = k1;
					g[c2][r2] = k2;
					// The first fitting swap is kept unless a later one is wanted.
					if (made == match && (found == null || wanted))
						found = new int[] { c, r, c2, r2 };
					// A wanted line returns at once, and so does any fitting swap when match is
					// false. Otherwise the scan runs to the end. The result is null if no swap
					// fits.
					if (made == match && (wanted || !match))
						return found;
				}
		return found;
	}

	/** Nothing moves on the board and no piece is still flying to the goal panel. */
	static boolean still(GameScreen s) {
		ItemControl c = s.itemControl;
		// Any of these flags, or a hint still on show, means the board is not yet at rest.
		if (c == null || s.hint.hasChildren() || (Boolean) field(c, "isVerticalFall") || (Boolean) field(c, "isSideslip") || c.autocheck
				|| c.isCheckPass || c.isSwaping || c.isDraging || c.isQuery)
			return false;
		for (Item[] col : board(s))
			for (Item it : col)
				if (it.isRemove() || it.getActions().size > 0)
					return false;
		for (Actor a : s.mainStage.getActors())
			if (a instanceof MoveToTarget || a instanceof ItemScore)
				return false;
		return true;
	}

	static void settle(Host host, GameScreen s) {
		assertTrue(host.until(() -> still(s), 20));
	}

	static List<String> labels(Group g) {
		List<String> out = new ArrayList<>();
		for (Actor a : g.getChildren())
			if (a instanceof Label)
				out.add(((Label) a).getText().toString());
			else if (a instanceof Group)
				out.addAll(labels((Group) a));
		return out;
	}

	static String girl(GameScreen s) {
		return s.top_panel.littleGirl.getAnimationState().getCurrent(0).getAnimation().getName();
	}

	/** Plays the last move on level 1; returns the offer that opens. */
	static Group runOut(Host host, GameScreen s) {
		// Only one move is left.
		s.top_panel.setStepNum(1 - s.top_panel.getStepNum());
		paintBase(s, 1, 2, 3, 4); // no red: the move's cascades must not meet level 1's goal (15 red)
		// Colour 5 goes at (1, 2), (2, 2) and (3, 3). Dragging (3, 3) up to (3, 2) then completes
		// columns 1 to 3 of row 2 as a line of three.
		put(s, 5, 1, 2, 2, 2, 3, 3);
		drag(host, s, 3, 3, 3, 2);
		assertTrue(host.until(() -> DialogUtil.isShow, 10));
		host.seconds(0.5f);
		return DialogUtil.group;
	}

	/** Runs out and closes the offer; returns the failed dialog. */
	static Group failed(Host host, GameScreen s) {
		// The offer's first button closes it.
		tap(host, buttons(runOut(host, s)).get(0));
		assertTrue(host.until(() -> DialogUtil.isShow, 1));
		host.seconds(0.5f);
		// The fail label's texture tells the failed dialog apart from other dialogs.
		assertTrue(shows(DialogUtil.group, "dialogRes/fail_label.png"));
		return DialogUtil.group;
	}

	static void move(Host host, GameScreen s) {
		// With want -1 no swap is preferred, so this is the first line-making swap found. If no
		// such swap exists, m is null and the test fails here.
		int[] m = findSwap(s, true, -1);
		drag(host, s, m[0], m[1], m[2], m[3]);
	}

	/** Swaps making red lines until the goal (15 red) is met. */
	static void reachGoal(Host host, GameScreen s) {
		// At most 20 moves are tried. Each one waits until the board rests or the goal is met.
		for (int n = 0; n < 20 && !s.target.isComplete(); n++) {
			// Kind 0 is preferred, because the goal counts red.
			int[] m = findSwap(s, true, 0);
			drag(host, s, m[0], m[1], m[2], m[3]);
			assertTrue(host.until(() -> still(s) || s.target.isComplete(), 20));
		}
		assertTrue(s.target.isComplete());
	}

	static Group passDialog(Host host, GameScreen s) {
		// The pass dialog is recognised by its LightStar child and may take up to 60 seconds to
		// appear.
		assertTrue(host.until(() -> DialogUtil.group != null && child(DialogUtil.group, LightStar.class) != null, 60));
		host.seconds(0.5f);
		return DialogUtil.group;
	}

	static Actor child(Group g, Class<?> type) {
		for (Actor a : g.getChildren())
			if (type.isInstance(a))
				return a;
		return null;
	}

	static void tapCell(Host host, GameScreen s, int col, int row) {
		Vector2 p = cell(s, col, row);
		host.tap(p.x, p.y);
	}

	/** Every board cell's piece, column by column. */
	static List<Item> items(GameScreen s) {
		List<Item> out = new ArrayList<>();
		for (Item[] col : board(s))
			out.addAll(Arrays.asList(col));
		return out;
	}

	/** The first cell {col, row} from cell number n on (column by column) that holds a plain piece. */
	static int[] plain(GameScreen s, int n) {
		// Cell n lies at column n / 8, row n % 8; for example, n = 10 is (1, 2). The test fails if
		// no plain piece is found from n on.
		for (; n < 64; n++)
			if (colour(board(s)[n / 8][n % 8]) >= 0)
				return new int[] { n / 8, n % 8 };
		throw new AssertionError();
	}

	static List<ButtonEx> buttons(Group g) {
		List<ButtonEx> out = new ArrayList<>();
		for (Actor a : g.getChildren())
			if (a instanceof ButtonEx)
				out.add((ButtonEx) a);
		return out;
	}

	/** A picture child of g shows the texture at path. */
	static boolean shows(Group g, String path) {
		for (Actor a : g.getChildren())
			if (a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture() == Asset.getInst().getTexture(path))
				return true;
		return false;
	}

	static boolean hasActor(GameScreen s, Class<?> type) {
		// Only direct children of the stage root are searched.
		return child(s.mainStage.getRoot(), type) != null;
	}

	/** A drag that the board takes: returns once the swap is resolved (removals done, nothing fallen yet). */
	static void swap(Host host, GameScreen s, int c1, int r1, int c2, int r2) {
		drag(host, s, c1, r1, c2, r2);
		// A swap the board refuses never sets isVerticalFall, so after 1 second the test fails.
		assertTrue(host.until(() -> (Boolean) field(s.itemControl, "isVerticalFall"), 1));
	}

	/** What is still needed of a goal kind, as the game counts it (before the pieces fly to the panel). */
	static int goal(GameScreen s, int kind) {
		// The kind must be one of the level's goals. Otherwise the lookup gives null and the field
		// read fails.
		return field(((SparseArray<?>) field(s.target, "singleArray")).get(kind), "backupNum");
	}
}
