/*
 * Each test plays a level through host as a user would, with taps, drags, prop presses and the
 * BACK key, and time is moved on by host.seconds or waited on by host.until. Boards are repainted
 * with paintBase and put, a colour then column, row pairs, to force one line. Results are read
 * from the board, top_panel, target, SPData, the shown dialog and the latest toast. Coins, lives
 * and props are set through SPData before a level opens when a test spends them.
 */
package com.galdalia;

import static com.galdalia.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.data.Data;
import com.galdalia.host.Host;
import com.galdalia.host.HostRunner;
import com.galdalia.model.DialogAddCoin;
import com.galdalia.model.DialogAddLife;
import com.galdalia.model.DialogPause;
import com.galdalia.model.Item;
import com.galdalia.model.ItemControl;
import com.galdalia.model.ItemScore;
import com.galdalia.model.JellyItem;
import com.galdalia.model.LightStar;
import com.galdalia.model.PropBtnsGroup;
import com.galdalia.model.StartDialog;
import com.galdalia.model.StoneItem;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs inside a level, one test each, from MainActivity through the map's level button and StartDialog: level
 * intro, swapping and matching, obstacles, no moves left, props, pass, out of moves, timer levels, pause.
 */
@RunWith(HostRunner.class)
public class GameTest {

	@Test
	public void introShowsGoalRibbonSlidesBoardInAndFillsTopPanel() {
		Host host = Host.start();
		GameScreen s = enter(host, 7);
		// Paused while the intro plays, with the board still below its resting height distanceVV.
		assertEquals(GameScreen.State.pause, s.gameState);
		assertTrue(s.groupBoard.getY() < s.distanceVV);
		host.seconds(1);
		assertEquals(Arrays.asList("在规定的步数内完成任务", "10", "5000"), labels(s.targetShow));
		assertEquals(s.distanceVV, s.groupBoard.getY(), 0.5f);
		assertTrue(host.until(() -> s.gameState == GameScreen.State.running, 3));
		assertNull(s.targetShow.getParent());
		// Level number, moves left and score.
		assertEquals(Arrays.asList("7", "25", "0"), labels(s.top_panel));
		assertEquals(Arrays.asList("10", "5000"), labels(s.target));
		assertEquals("music_gaming", field(SoundUtil.class, "currMusicName"));
	}

	@Test
	public void dragSwapsBackWithoutLineOrMatchesScoresAndRefills() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		// findSwap with false gives a swap that makes no line; the pieces swap back, so the same
		// piece is at the start and the count stays 25.
		int[] no = findSwap(s, false, -1);
		Item a = board(s)[no[0]][no[1]];
		drag(host, s, no[0], no[1], no[2], no[3]);
		settle(host, s);
		assertSame(a, board(s)[no[0]][no[1]]);
		assertEquals("25", s.top_panel.stepNums.getText().toString());

		paintBase(s, 1, 2, 3, 4);
		// Moving (3,3) down to (3,2) lines up three of colour 0, level 1's goal colour.
		put(s, 0, 1, 2, 2, 2, 3, 3);
		List<Item> line = Arrays.asList(board(s)[1][2], board(s)[2][2], board(s)[3][3]);
		swap(host, s, 3, 3, 3, 2);
		for (Item it : line)
			assertFalse(it.hasParent());
		// Level 1 asks for 15 of colour 0, so three cleared leave 12.
		assertEquals(12, goal(s, 0));
		assertEquals(300, s.top_panel.getCurrentScore());
		assertTrue(hasActor(s, ItemScore.class));
		settle(host, s);
		assertEquals("24", s.top_panel.stepNums.getText().toString());
		assertEquals(String.valueOf(goal(s, 0)), labels(s.target).get(0));
		Item[][] b = board(s);
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++) {
				// After settle every cell is filled, its item knows its own col and row, and it
				// rests at y = row times 64.
				assertTrue(b[c][r].hasParent() && b[c][r].col == c && b[c][r].row == r);
				assertEquals(r * 64, b[c][r].getY(), 0.01f);
			}
	}

	@Test
	public void obstaclesAreHitByLinesBesideOrOnThemAndCountTowardGoals() {
		Host host = Host.start();
		GameScreen s = play(host, 10);
		Item[][] b = board(s);
		Item leaf = b[4][3];
		List<Item> leaves = Arrays.asList(b[0][4], b[2][5], b[3][3]);
		JellyItem jelly = (JellyItem) b[3][2];
		int k = ((JellyItem) b[4][1]).kindA == Item.ItemKind.item4 ? 5 : 4; // a colour the jelly beside the pawpaw line is not
		StoneItem pawpaw0 = (StoneItem) b[0][1], pawpaw1 = (StoneItem) b[2][0];
		Item bread = field(s.itemControl, "sp_itemArr", Item[][].class)[1][1];
		int leafGoal = goal(s, 7), pawpawGoal = goal(s, 8), breadGoal = goal(s, 9);
		paintBase(s);
		// Moving (3,5) down makes row 4 from column 1 to 3 in colour 5; the leaves at (0,4), (2,5)
		// and (3,3) each touch that line and go, lowering goal 7 by 3, while the one at (4,3)
		// touches only a corner and stays.
		put(s, 5, 1, 4, 2, 4, 3, 5);
		swap(host, s, 3, 5, 3, 4);
		for (Item it : leaves)
			assertFalse(it.hasParent());
		assertTrue(leaf.hasParent());
		assertEquals(leafGoal - 3, goal(s, 7));
		settle(host, s);

		paintBase(s);
		// Row 2 from column 1 to 3 ends on the locked jelly at (3,2): the lock goes, the jelly
		// keeps its cell.
		put(s, 5, 1, 2, 2, 3);
		swap(host, s, 2, 3, 2, 2);
		assertFalse(jelly.isLock());
		assertSame(jelly, board(s)[3][2]);
		settle(host, s);
		paintBase(s);
		// Column 3 from row 2 to 4 then takes the unlocked jelly itself.
		put(s, 5, 3, 3, 2, 4);
		swap(host, s, 2, 4, 3, 4);
		assertFalse(jelly.hasParent());
		settle(host, s);

		for (int hit = 1; hit <= 3 && (pawpaw0.hasParent() || pawpaw1.hasParent()); hit++) {
			paintBase(s);
			// Row 1 from column 1 to 3 in colour k runs beside the stones at (0,1) and (2,0) and
			// over the bread at (1,1); after the first round each stone has 2 lives and the bread
			// is gone.
			put(s, k, 1, 1, 2, 1, 3, 0);
			swap(host, s, 3, 0, 3, 1);
			if (hit == 1) {
				assertTrue(pawpaw0.life == 2 && pawpaw1.life == 2 && !bread.hasParent());
				assertEquals(breadGoal - 2, goal(s, 9));
			}
			settle(host, s);
		}
		assertFalse(pawpaw0.hasParent() || pawpaw1.hasParent());
		// At least two are counted toward goal 8 once both stones are gone.
		assertTrue(goal(s, 8) <= pawpawGoal - 2);
		assertEquals(Arrays.asList(String.valueOf(goal(s, 7)), String.valueOf(goal(s, 8)), String.valueOf(goal(s, 9))), labels(s.target));
	}

	@Test
	public void boardWithoutMovesReshufflesAndIdlePlayerGetsHint() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		paintBase(s, 1, 2, 3, 4); // no red: cascades after the reshuffle must not meet the goal (15 red), which ends the level
		Item first = board(s)[0][0];
		// With only colours 1 to 4, no swap makes a line, and the no-moves word shows before the
		// board is reshuffled.
		assertNull(findSwap(s, true, -1));
		assertTrue(host.until(() -> shows(s.hint, "gameRes/word_nomore.png"), 2));
		settle(host, s);
		assertNotSame(first, board(s)[0][0]);
		assertNotNull(findSwap(s, true, -1));

		List<Item> pulsed = new ArrayList<>();
		assertTrue(host.until(() -> {
			pulsed.clear();
			for (Item[] col : board(s))
				for (Item it : col)
					if (it.getScaleX() > 1.2f)
						pulsed.add(it);
			return pulsed.size() == 2;
		}, 30));
		Item p = pulsed.get(0), q = pulsed.get(1);
		// The two pulsing pieces are neighbours: their column and row gaps sum to 1.
		assertEquals(1, Math.abs(p.col - q.col) + Math.abs(p.row - q.row));
		// Swapping their tones on a copy of the grid must give a line of three or more at one of
		// the two cells, so the hint is a real move.
		int[][] g = grid(s);
		g[p.col][p.row] = tone(q);
		g[q.col][q.row] = tone(p);
		assertTrue(line(g, p.col, p.row) >= 3 || line(g, q.col, q.row) >= 3);
	}

	@Test
	public void propButtonsSpendPropsActOnBoardAndOfferMoreForCoins() {
		Host host = Host.start();
		SPData.getInst().setCoin(100);
		GameScreen s = play(host, 2);
		PropBtnsGroup pb = s.propBtnsGroup;
		// Each step acts on a board painted without the goal's colours (18 of 1 and 2), so only new pieces count toward
		// it: a goal met by cascades would end the level and the props with it.
		paintBase(s, 0, 3, 4, 5);
		int[] p = plain(s, 0);
		Item hit = board(s)[p[0]][p[1]];
		press(host, pb.spadeBtn);
		tapCell(host, s, p[0], p[1]);
		assertFalse(hit.hasParent());
		settle(host, s);

		int[] q = plain(s, 0);
		p = plain(s, 60);
		Item a = board(s)[q[0]][q[1]], z = board(s)[p[0]][p[1]];
		press(host, pb.exchangeTwoBtn);
		tapCell(host, s, q[0], q[1]);
		tapCell(host, s, p[0], p[1]);
		assertSame(a, board(s)[p[0]][p[1]]);
		assertSame(z, board(s)[q[0]][q[1]]);
		settle(host, s);

		paintBase(s, 0, 3, 4, 5);
		List<Item> before = items(s);
		press(host, pb.shufAllBtn);
		settle(host, s);
		// The shuffle must change the item in more than 8 of the 64 cells, compared cell by cell.
		int moved = 0;
		for (int n = 0; n < 64; n++)
			if (before.get(n) != items(s).get(n))
				moved++;
		assertTrue(moved > 8);

		paintBase(s, 0, 3, 4, 5);
		p = plain(s, 27);
		List<Item> cross = new ArrayList<>();
		// The super bomb's cross: column p[0] and row p[1], with the crossing cell listed twice.
		for (int n = 0; n < 8; n++) {
			cross.add(board(s)[p[0]][n]);
			cross.add(board(s)[n][p[1]]);
		}
		press(host, pb.superBombBtn);
		tapCell(host, s, p[0], p[1]);
		for (Item it : cross)
			assertFalse(it.hasParent());
		settle(host, s);

		paintBase(s, 0, 3, 4, 5);
		p = plain(s, 27);
		int k = colour(board(s)[p[0]][p[1]]);
		List<Item> same = new ArrayList<>();
		for (Item it : items(s))
			if (colour(it) == k)
				same.add(it);
		press(host, pb.sameBtn);
		tapCell(host, s, p[0], p[1]);
		for (Item it : same)
			assertFalse(it.hasParent());
		settle(host, s);
		// After the five props each stock is 0 and the count is still 25, so props spend no moves.
		for (int n = 1; n <= 5; n++)
			assertEquals(0, SPData.getInst().getProp(n));
		assertEquals("25", s.top_panel.stepNums.getText().toString());

		press(host, pb.spadeBtn);
		host.seconds(0.3f);
		// With no spade left, pressing it offers more; the second button buys 3 for 50 of the 100
		// coins.
		tap(host, buttons(DialogUtil.group).get(1));
		host.seconds(0.6f);
		assertEquals(3, SPData.getInst().getProp(1));
		assertEquals(50, SPData.getInst().getCoin());
		press(host, pb.exchangeTwoBtn);
		host.seconds(0.3f);
		tap(host, buttons(DialogUtil.group).get(1));
		host.seconds(0.5f);
		// The exchange offer cannot be paid with 50 coins: no prop is added, a toast shows and the
		// add-coin dialog opens.
		assertEquals(0, SPData.getInst().getProp(2));
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertTrue(hasActor(s, DialogAddCoin.class));
	}

	@Test
	public void passTurnsMovesIntoBonusThenSavesStarsAndGoesOn() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		reachGoal(host, s);
		int left = s.top_panel.getStepNum(), score = s.top_panel.getCurrentScore();
		assertTrue(left > 0);
		// Moves left after the goal turn into bonus, shown by stepBullet, before the pass dialog;
		// by then the count is 0 and the score higher.
		assertTrue(host.until(() -> shows(s.mainStage.getRoot(), "gameRes/stepBullet.png"), 10));
		Group pass = passDialog(host, s);
		assertEquals("0", s.top_panel.stepNums.getText().toString());
		assertTrue(s.top_panel.getCurrentScore() > score);
		// The score becomes the first entry of the high-score table.
		assertEquals(s.top_panel.getCurrentScore(), SPData.getInst().getHighScore(0));
		host.seconds(1.5f);
		assertEquals(3, ((Group) child(pass, LightStar.class)).getChildren().size);
		tap(host, buttons(pass).get(0));
		assertTrue(host.until(() -> host.screen() instanceof MapScreen, 2));
		// The current level moves on to 2, with three stars saved for level 1 and none for level
		// 2.
		assertEquals(2, SPData.getInst().getCurrentlevel());
		assertEquals(3, MapReader.getStarCount()[0]);
		assertEquals(0, MapReader.getStarCount()[1]);

		GameScreen again = start(host, 1);
		ready(host, again);
		reachGoal(host, again);
		// Passing level 1 again, the second button opens level 2 straight away, and the current
		// level stays 2.
		tap(host, buttons(passDialog(host, again)).get(1));
		assertTrue(host.until(() -> host.screen() instanceof GameScreen && host.screen() != again, 2));
		assertEquals(2, ((GameScreen) host.screen()).getLevelName());
		assertEquals(2, SPData.getInst().getCurrentlevel());
	}

	@Test
	public void outOfMovesOffersFiveMovesElseFailedDialogRetriesOrExits() {
		Host host = Host.start();
		SPData.getInst().setCoin(100);
		GameScreen s = play(host, 1);
		Group offer = runOut(host, s);
		assertTrue(shows(offer, "dialogRes/out_title_move.png"));
		assertEquals(GameScreen.State.pause, s.gameState);
		// The second button pays 50 of the 100 coins for five more moves and resumes the game.
		tap(host, buttons(offer).get(1));
		host.seconds(0.5f);
		assertFalse(DialogUtil.isShow);
		assertEquals(50, SPData.getInst().getCoin());
		assertEquals("5", s.top_panel.stepNums.getText().toString());
		assertEquals(GameScreen.State.running, s.gameState);
		settle(host, s); // a board left without moves is reshuffled first
		move(host, s);
		settle(host, s);
		assertEquals("4", s.top_panel.stepNums.getText().toString());

		int lives = SPData.getInst().getLife();
		ItemControl old = s.itemControl;
		// On the failed dialog the first button retries: a new itemControl, one life spent and the
		// top panel back to level 1, 25 moves, score 0.
		tap(host, buttons(failed(host, s)).get(0));
		assertTrue(host.until(() -> s.itemControl != old, 1));
		assertEquals(lives - 1, SPData.getInst().getLife());
		assertEquals(Arrays.asList("1", "25", "0"), labels(s.top_panel));
		ready(host, s);
		// Its second button leaves for the map.
		tap(host, buttons(failed(host, s)).get(1));
		assertTrue(host.until(() -> host.screen() instanceof MapScreen, 1));
	}

	@Test
	public void backOnFailedDialogGoesToMapWhereLevelsStillOpen() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		failed(host, s);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.until(() -> host.screen() instanceof MapScreen, 1));
		host.seconds(0.5f);
		// The first level button still opens its StartDialog after leaving through the failed
		// dialog.
		tap(host, Data.levelButtons.get(0));
		host.seconds(0.5f);
		assertTrue(DialogUtil.group instanceof StartDialog);
	}

	@Test
	public void clockRunsOnlyWhileGameRunsAndEndsTimerLevelAtZero() {
		Host host = Host.start();
		SPData.getInst().setCoin(100);
		SPData.getInst().setProp(1, 0);
		GameScreen s = enter(host, 4);
		host.seconds(2.5f);
		// Through the 2.5 seconds of intro the clock stays at 01:40, 100 seconds.
		assertEquals(Arrays.asList("4", "01:40", "0"), labels(s.top_panel));
		ready(host, s);
		host.seconds(2.5f);
		// Once running, 2.5 seconds bring it down to 01:38.
		assertEquals("01:38", s.top_panel.clockShow);
		tap(host, s.pauseBtn);
		host.seconds(0.5f);
		String paused = s.top_panel.clockShow;
		host.seconds(3);
		assertEquals(paused, s.top_panel.clockShow);
		// BACK closes the pause dialog; pressing the spade with none left opens the offer, which
		// stops the clock as well.
		host.key(KeyEvent.KEYCODE_BACK);
		host.seconds(0.5f);
		press(host, s.propBtnsGroup.spadeBtn);
		host.seconds(0.5f);
		paused = s.top_panel.clockShow;
		host.seconds(3);
		assertEquals(paused, s.top_panel.clockShow);
		tap(host, buttons(DialogUtil.group).get(0));
		host.seconds(1.5f);
		// The clock runs again once the offer closes; mm:ss strings of one length compare in time
		// order.
		assertTrue(s.top_panel.clockShow.compareTo(paused) < 0);

		// With 6 seconds left the girl turns to haipa, then the clock reaches 00:00 and the
		// out-of-time word and offer follow.
		s.top_panel.gameTimer.setTimer(6);
		assertTrue(host.until(() -> "haipa".equals(girl(s)), 3));
		assertTrue(host.until(() -> shows(s.hint, "gameRes/word_runoutoftime.png"), 4));
		assertEquals("00:00", s.top_panel.clockShow);
		assertTrue(host.until(() -> DialogUtil.isShow, 3));
		host.seconds(0.5f);
		assertTrue(shows(DialogUtil.group, "dialogRes/out_title_time.png"));
		// Buying time costs 50 coins; 2.5 seconds later the clock reads 00:18.
		tap(host, buttons(DialogUtil.group).get(1));
		host.seconds(2.5f);
		assertEquals("00:18", s.top_panel.clockShow);
		assertEquals(50, SPData.getInst().getCoin());

		s.top_panel.gameTimer.setTimer(1);
		assertTrue(host.until(() -> DialogUtil.isShow, 5));
		host.seconds(0.5f);
		tap(host, buttons(DialogUtil.group).get(0));
		host.seconds(0.8f);
		SPData.getInst().setLife(0);
		// The offer is declined with its first button; with no lives, the first button of the next
		// dialog shows the lives toast and the add-life dialog, and the clock stays at 00:00.
		tap(host, buttons(DialogUtil.group).get(0));
		host.seconds(0.5f);
		assertEquals("生命值不足, 请补充!", ShadowToast.getTextOfLatestToast());
		assertTrue(hasActor(s, DialogAddLife.class));
		assertEquals("00:00", s.top_panel.clockShow);
	}

	@Test
	public void pauseStopsGameAndResumesRestartsOrGoesHome() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		tap(host, s.pauseBtn);
		host.seconds(0.5f);
		assertEquals(GameScreen.State.pause, s.gameState);
		assertNotNull(s.dialogpause.getStage());
		// BACK closes the pause dialog and resumes; a second BACK opens it again.
		host.key(KeyEvent.KEYCODE_BACK);
		host.seconds(0.5f);
		assertEquals(GameScreen.State.running, s.gameState);
		assertNull(s.dialogpause.getStage());
		host.key(KeyEvent.KEYCODE_BACK);
		host.seconds(0.5f);
		assertEquals(GameScreen.State.pause, s.gameState);
		DialogPause d = s.dialogpause;
		tap(host, field(d, "exitBtn"));
		host.seconds(0.8f);
		assertEquals(GameScreen.State.running, s.gameState);
		assertNull(d.getStage());

		tap(host, s.pauseBtn);
		host.seconds(0.5f);
		// Both switches are saved in the data preferences; with music off no music is held, and
		// turning it back on restarts the gaming track.
		tap(host, field(s.dialogpause, "musicBtn"));
		tap(host, field(s.dialogpause, "soundBtn"));
		host.seconds(0.2f);
		SharedPreferences prefs = host.activity.getSharedPreferences("data", 0);
		assertFalse(prefs.getBoolean("isMusicOn", true));
		assertFalse(prefs.getBoolean("isSoundOn", true));
		assertNull(field(SoundUtil.class, "music"));
		tap(host, field(s.dialogpause, "musicBtn"));
		host.seconds(0.2f);
		assertTrue(prefs.getBoolean("isMusicOn", false));
		assertEquals("music_gaming", field(SoundUtil.class, "currMusicName"));

		int lives = SPData.getInst().getLife();
		ItemControl old = s.itemControl;
		// Restart spends a life, builds a new itemControl and leaves the game running.
		tap(host, field(s.dialogpause, "restartBtn"));
		host.seconds(0.5f);
		assertEquals(lives - 1, SPData.getInst().getLife());
		assertNotSame(old, s.itemControl);
		assertEquals(GameScreen.State.running, s.gameState);
		ready(host, s);
		tap(host, s.pauseBtn);
		host.seconds(0.5f);
		// BACK also closes the pause dialog opened after a restart.
		host.key(KeyEvent.KEYCODE_BACK);
		host.seconds(0.5f);
		assertFalse(hasActor(s, DialogPause.class));

		tap(host, s.pauseBtn);
		host.seconds(0.5f);
		tap(host, field(s.dialogpause, "HomeBtn"));
		assertTrue(host.until(() -> host.screen() instanceof MapScreen, 1));
		GameScreen again = start(host, 1);
		assertEquals(0, SPData.getInst().getLife());
		ready(host, again);
		tap(host, again.pauseBtn);
		host.seconds(0.5f);
		// No lives are left by now, so restart shows the lives toast and opens the add-life
		// dialog, with the pause dialog still there.
		tap(host, field(again.dialogpause, "restartBtn"));
		host.seconds(0.5f);
		assertEquals("生命值不足, 请补充!", ShadowToast.getTextOfLatestToast());
		assertTrue(hasActor(again, DialogAddLife.class));
		assertTrue(hasActor(again, DialogPause.class));
	}
}
