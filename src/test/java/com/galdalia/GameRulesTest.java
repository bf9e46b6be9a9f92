/*
 * Each test opens a level with play, repaints it with paintBase and put so that one chosen swap
 * makes the only line, swaps, and checks which items lost their parent, the goal counts and where
 * pieces rest. put is given a colour and then column, row pairs, and row 0 is the lowest row,
 * since a settled piece's y is its row times 64. made, fireInColumn and assertGone bundle making a
 * special piece, firing it and checking what went.
 */
package com.galdalia;

import static com.galdalia.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.host.Host;
import com.galdalia.host.HostRunner;
import com.galdalia.model.BreadItem;
import com.galdalia.model.ChangeItem;
import com.galdalia.model.EmptyItem;
import com.galdalia.model.Item;
import com.galdalia.model.Item.ItemKind;
import com.galdalia.model.JellyItem;
import com.galdalia.model.NormalItem;
import com.galdalia.model.PropItem;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.SPData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules the jobs rest on (match detection, special pieces, falling, goal counting, move and clock
 * limits, high scores), played on boards painted through Item.setKind so that only the move under test
 * makes a line. Effects are checked as the swap resolves, before random new pieces can cascade.
 */
@RunWith(HostRunner.class)
public class GameRulesTest {

	@Test
	public void oneSwapMatchesARowAtOneEndAndAColumnAtTheOtherThenPiecesFallAndNewOnesEnter() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		paintBase(s);
		// Colour 5 at (1,4), (2,4) and (3,3) and colour 4 at (3,1), (3,2) and (3,4); swapping
		// (3,3) with (3,4) lines up colour 5 along row 4 from column 1 to 3 and colour 4 up column
		// 3 from row 1 to 3.
		put(s, 5, 1, 4, 2, 4, 3, 3);
		put(s, 4, 3, 1, 3, 2, 3, 4);
		Item[][] b = board(s);
		List<Item> old = items(s);
		// b[3][3] and b[3][4] trade places and are named by their start cells, so the list holds
		// all six pieces of both lines.
		List<Item> line = Arrays.asList(b[1][4], b[2][4], b[3][3], b[3][1], b[3][2], b[3][4]);
		// Column 1 loses only row 4, so its upper pieces drop one row (b[1][5] to row 4, b[1][7]
		// to 6); column 3 loses rows 1 to 4, so they drop four (b[3][5] to row 1, b[3][7] to 3).
		Item[] above = { b[1][5], b[1][6], b[1][7], b[3][5], b[3][6], b[3][7] };
		swap(host, s, 3, 3, 3, 4);
		for (Item it : line)
			assertFalse(it.hasParent());
		// The move is counted as the swap resolves: 25 in level 1, 24 left.
		assertEquals(24, s.top_panel.getStepNum());
		assertTrue(host.until(() -> s.itemControl.autocheck, 3));
		b = board(s);
		assertSame(above[0], b[1][4]);
		assertSame(above[2], b[1][6]);
		assertSame(above[3], b[3][1]);
		assertSame(above[5], b[3][3]);
		for (Item it : new Item[] { b[1][7], b[2][7], b[3][4], b[3][7] })
			assertTrue(it instanceof NormalItem && !old.contains(it));
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				assertEquals(r * 64, b[c][r].getY(), 0.01f);
	}

	@Test
	public void piecesFallThroughDoorsButNeverIntoHoles() {
		Host host = Host.start();
		GameScreen s = play(host, 9);
		Item[][] b = board(s);
		Item door = b[2][6], hole0 = b[3][0], hole1 = b[4][0], overDoor = b[2][7];
		paintBase(s);
		// Colour 5 at (2,3), (2,4) and (1,5); moving (1,5) right clears column 2 from row 3 to 5,
		// under the door at (2,6), and b[2][7] must fall four rows past the door.
		put(s, 5, 2, 3, 2, 4, 1, 5);
		swap(host, s, 1, 5, 2, 5);
		assertTrue(host.until(() -> s.itemControl.autocheck, 3));
		assertSame(door, board(s)[2][6]);
		assertSame(overDoor, board(s)[2][3]);
		assertEquals(3 * 64, overDoor.getY(), 0.01f);
		settle(host, s);
		paintBase(s);
		// Row 1 from column 2 to 4 is cleared right above the holes at (3,0) and (4,0); they stay
		// where they are, as holes.
		put(s, 5, 2, 1, 3, 1, 4, 2);
		swap(host, s, 4, 2, 4, 1);
		settle(host, s);
		assertSame(hole0, board(s)[3][0]);
		assertSame(hole1, board(s)[4][0]);
		assertTrue(hole0 instanceof EmptyItem);
	}

	@Test
	public void fourFiveOrCrossingLinesMakeSpecialPiecesThatFireAsTheyShould() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		// boards without red throughout, so the cleared pieces do not meet level 1's goal (15 red) midway
		// four in a row: a vertical line bomb, which clears its column
		paintBase(s, 1, 2, 3, 4);
		// Moving (3,4) down into (3,3) makes four of colour 5 across row 3, columns 1 to 4.
		put(s, 5, 1, 3, 2, 3, 4, 3, 3, 4);
		PropItem bomb = made(host, s, ItemKind.vBomb, 3, 4, 3, 3, 1, 3, 2, 3, 4, 3);
		List<Item> hit = new ArrayList<>(Arrays.asList(board(s)[bomb.col]));
		hit.remove(bomb.row + 2); // swapped out of the column by the firing move
		fireInColumn(host, s, bomb);
		assertGone(hit);
		// four in a column: a horizontal line bomb, which clears its row
		paintBase(s, 1, 2, 3, 4);
		put(s, 5, 5, 1, 5, 2, 5, 4, 6, 3);
		bomb = made(host, s, ItemKind.hBomb, 6, 3, 5, 3, 5, 1, 5, 2, 5, 4);
		hit.clear();
		// The bomb's row, less the piece at column col + 2 that the firing swap lifts out of it;
		// this needs col + 2 at most 7.
		for (int c = 0; c < 8; c++)
			if (c != bomb.col + 2)
				hit.add(board(s)[c][bomb.row]);
		paintBase(s, 1, 2, 3, 4);
		// Colour 5 beside the bomb and under the cell two to its right; moving that piece up
		// completes a row of three with the bomb at its left end.
		put(s, 5, bomb.col + 1, bomb.row, bomb.col + 2, bomb.row + 1);
		swap(host, s, bomb.col + 2, bomb.row + 1, bomb.col + 2, bomb.row);
		assertGone(hit);
		settle(host, s);
		// a row and a column crossing (L): a 3x3 bomb
		paintBase(s, 1, 2, 3, 4);
		// Row 3 from column 2 to 4 and column 4 from row 3 to 5 meet at (4,3), where the swap from
		// (5,3) lands.
		put(s, 5, 2, 3, 3, 3, 4, 4, 4, 5, 5, 3);
		bomb = made(host, s, ItemKind.bombNine, 5, 3, 4, 3, 2, 3, 3, 3, 4, 4, 4, 5);
		hit.clear();
		// The 3x3 block round the bomb, cut at the edges: a bomb in column 0 covers columns 0 and
		// 1 only.
		for (int c = Math.max(bomb.col - 1, 0); c <= Math.min(bomb.col + 1, 7); c++)
			for (int r = Math.max(bomb.row - 1, 0); r <= Math.min(bomb.row + 1, 7); r++)
				hit.add(board(s)[c][r]);
		fireInColumn(host, s, bomb);
		assertGone(hit);
		// five in a row: a colour bomb, which clears the colour it is swapped with
		paintBase(s, 1, 2, 3, 4);
		put(s, 5, 1, 3, 2, 3, 4, 3, 5, 3, 3, 4);
		bomb = made(host, s, ItemKind.sameColor, 3, 4, 3, 3, 1, 3, 2, 3, 4, 3, 5, 3);
		// The partner is the piece below the bomb, or above it when the bomb sits in row 0; every
		// piece of the partner's colour must go.
		int r = bomb.row > 0 ? bomb.row - 1 : 1, k = colour(board(s)[bomb.col][r]);
		hit.clear();
		for (Item it : items(s))
			if (colour(it) == k)
				hit.add(it);
		swap(host, s, bomb.col, bomb.row, bomb.col, r);
		assertGone(hit);
	}

	@Test
	public void colourBombSwappedWithACardClearsTheColourShownAndTwoColourBombsClearAllButHoles() {
		Host host = Host.start();
		GameScreen s = play(host, 7);
		// a colour bomb made just above the change card at (2, 1), then swapped with it: the colour the card shows goes
		paintBase(s, 1, 2, 3, 4);
		put(s, 5, 0, 2, 1, 2, 3, 2, 4, 2, 2, 3);
		made(host, s, ItemKind.sameColor, 2, 3, 2, 2, 0, 2, 1, 2, 3, 2, 4, 2);
		ChangeItem card = (ChangeItem) board(s)[2][1];
		List<Item> hit = new ArrayList<>(), kept = new ArrayList<>();
		// hit takes every item whose tone equals the kind the card shows, and cards of another
		// tone go into kept, which must survive.
		for (Item it : items(s))
			if (tone(it) == card.curKind.ordinal())
				hit.add(it);
			else if (it instanceof ChangeItem)
				kept.add(it);
		swap(host, s, 2, 2, 2, 1);
		assertGone(hit);
		for (Item it : kept)
			assertTrue(it.hasParent());

		host = Host.start();
		s = play(host, 57);
		Item hole = board(s)[0][0];
		// two colour bombs made one above the other, then swapped together: everything goes but the holes
		paintBase(s, 1, 2, 3, 4);
		// The first bomb is made at (4,6) from row 6 and the second at (4,5) from row 5, so the
		// last swap joins two colour bombs.
		put(s, 5, 2, 6, 3, 6, 5, 6, 6, 6, 4, 7);
		made(host, s, ItemKind.sameColor, 4, 7, 4, 6, 2, 6, 3, 6, 5, 6, 6, 6);
		paintBase(s, 1, 2, 3, 4);
		put(s, 5, 2, 5, 3, 5, 5, 5, 6, 5, 4, 4);
		made(host, s, ItemKind.sameColor, 4, 4, 4, 5, 2, 5, 3, 5, 5, 5, 6, 5);
		swap(host, s, 4, 5, 4, 6);
		// The hole outlasts the blast: still an EmptyItem on the board, not marked removed, in the
		// same cell.
		assertTrue(hole instanceof EmptyItem && hole.hasParent() && !hole.isRemove());
		assertSame(hole, board(s)[0][0]);
	}

	@Test
	public void lockedJellyCountsItsLockThenItsColourAndBreadNeedsOneHitPerLife() {
		Host host = Host.start();
		GameScreen s = play(host, 4);
		JellyItem jelly = (JellyItem) board(s)[0][0];
		int lock = goal(s, 6), purple = goal(s, 4);
		paintBase(s);
		// Moving (0,3) down to (0,2) makes column 0 from row 0 to 2 in colour 4, with the locked
		// jelly at the bottom.
		put(s, 4, 0, 1, 0, 3);
		swap(host, s, 0, 3, 0, 2);
		assertTrue(!jelly.isLock() && jelly.hasParent());
		// The first line only breaks the lock: one lock counted, and only the two plain pieces
		// counted in colour 4.
		assertEquals(lock - 1, goal(s, 6));
		assertEquals(purple - 2, goal(s, 4));
		settle(host, s);
		lock = goal(s, 6);
		purple = goal(s, 4);
		paintBase(s);
		put(s, 4, 0, 1, 0, 3);
		swap(host, s, 0, 3, 0, 2);
		assertFalse(jelly.hasParent());
		assertEquals(lock, goal(s, 6));
		// Unlocked, the jelly goes with the same line and counts in colour 4 too, three in all,
		// with no lock.
		assertEquals(purple - 3, goal(s, 4));

		host = Host.start();
		s = play(host, 5);
		Item[][] sp = field(s.itemControl, "sp_itemArr", Item[][].class);
		BreadItem bread0 = (BreadItem) sp[3][0], bread1 = (BreadItem) sp[4][0];
		int bread = goal(s, 9);
		for (int hit = 1; hit <= 2; hit++) {
			paintBase(s);
			// Row 0 from column 2 to 4 passes over both breads at (3,0) and (4,0): the first line
			// leaves them and goal 9 alone, the second takes both and lowers goal 9 by 2.
			put(s, 5, 2, 0, 3, 0, 4, 1);
			swap(host, s, 4, 1, 4, 0);
			assertEquals(hit == 1, bread0.hasParent() && bread1.hasParent());
			assertEquals(hit == 1 ? bread : bread - 2, goal(s, 9));
			settle(host, s);
		}
	}

	@Test
	public void changeCardsFlipOnEveryMoveCountAsTheColourShownAndLockedOnesCountAsLocks() {
		Host host = Host.start();
		GameScreen s = play(host, 7);
		List<ChangeItem> cards = new ArrayList<>();
		for (Item it : items(s))
			if (it instanceof ChangeItem)
				cards.add((ChangeItem) it);
		ChangeItem card = (ChangeItem) board(s)[5][1];
		assertEquals(ItemKind.item5, card.curKind);
		// back is the kind the card at (5,1) flips to; the palette leaves it out, so no plain
		// piece shares it.
		int back = card.kindB.ordinal();
		int[] palette = paletteWithout(back);
		paintBase(s, palette);
		put(s, 5, 1, 6, 2, 6, 3, 7);
		swap(host, s, 3, 7, 3, 6);
		for (ChangeItem c : cards)
			assertSame(c.kindB, c.curKind);
		settle(host, s);
		int pink = goal(s, 5);
		paintBase(s, palette);
		// Moving (7,2) down makes row 1 from column 5 to 7 in kind back, with the flipped card at
		// its left end.
		put(s, back, 6, 1, 7, 2);
		swap(host, s, 7, 2, 7, 1);
		assertFalse(card.hasParent());
		// The card went as back, not as kind 5, so goal 5 holds; the move flips the remaining
		// cards to kindA.
		assertEquals(pink, goal(s, 5));
		for (ChangeItem c : cards)
			if (c.hasParent())
				assertSame(c.kindA, c.curKind);

		host = Host.start();
		s = play(host, 8);
		ChangeItem locked = (ChangeItem) board(s)[6][3];
		assertTrue(locked.isLock());
		// k is the kind the locked card shows; the palette leaves it out, and the line across row
		// 3 from column 5 to 7 only breaks the lock.
		int k = locked.curKind.ordinal(), lock = goal(s, 6);
		paintBase(s, paletteWithout(k));
		put(s, k, 5, 3, 7, 4);
		swap(host, s, 7, 4, 7, 3);
		assertTrue(!locked.isLock() && locked.hasParent());
		assertEquals(lock - 1, goal(s, 6));
	}

	/** Four of the colours 0..4, leaving out k. */
	static int[] paletteWithout(int k) {
		int[] p = new int[4];
		// Colours are taken in order, skipping k, until four are held: k = 2 gives {0, 1, 3, 4},
		// and k = 5 or more gives {0, 1, 2, 3}.
		for (int c = 0, n = 0; c < 5; c++)
			if (c != k && n < 4)
				p[n++] = c;
		return p;
	}

	@Test
	public void lastMoveThatMeetsTheGoalPassesAndATimerLevelCountsNoMovesAndSpendsItsSecondsInTheBonus() {
		Host host = Host.start();
		GameScreen s = play(host, 1);
		// Goal 0 is brought down to 3 and the move count to 1, so the one line of three colour 0
		// pieces that follows is the last move and meets the goal.
		while (goal(s, 0) > 3)
			s.target.reduce(0, true);
		s.top_panel.setStepNum(1 - s.top_panel.getStepNum());
		paintBase(s, 1, 2, 3, 4);
		put(s, 0, 1, 2, 2, 2, 3, 3);
		swap(host, s, 3, 3, 3, 2);
		assertEquals(0, s.top_panel.getStepNum());
		passDialog(host, s);

		host = Host.start();
		GameScreen t = play(host, 4);
		move(host, t);
		settle(host, t);
		move(host, t);
		settle(host, t);
		assertEquals(0, t.top_panel.getStepNum());
		assertFalse(DialogUtil.isShow);
		assertEquals(GameScreen.State.running, t.gameState);
		assertTrue(t.top_panel.getTimers() > 90);
		// the goal met with 100 seconds on the clock, which stops as the bonus begins: all of them are spent
		while (goal(t, 6) > 0)
			t.target.reduce(6, true);
		while (goal(t, 4) > 0)
			t.target.reduce(4, true);
		move(host, t);
		assertTrue(host.until(() -> t.gameState == GameScreen.State.pause, 5));
		// Given 100 minus the clock, this puts 100 seconds on it; after the pass dialog it reads
		// 0, all spent in the bonus.
		t.top_panel.setTimers(100 - t.top_panel.getTimers());
		passDialog(host, t);
		assertEquals(0, t.top_panel.getTimers());
	}

	@Test
	public void startingPiecesBesideHolesDifferFromTheirLowerAndLeftPlainNeighbours() {
		Host host = Host.start();
		GameScreen s = play(host, 60);
		settle(host, s);
		Item[][] b = board(s);
		int besideHole = 0;
		// besideHole counts cells with a hole below and a plain piece to the left; a colour below
		// 0 marks a cell without a plain piece.
		for (int c = 0; c < b.length; c++)
			for (int r = 0; r < b[0].length; r++) {
				if (r > 0 && c > 0 && b[c][r - 1] instanceof EmptyItem && colour(b[c - 1][r]) >= 0)
					besideHole++;
				// 100 draws per cell; none may repeat the colour below or to the left, and a
				// neighbour that is no plain piece never matches.
				for (int n = 0; n < 100; n++) {
					int k = s.itemControl.getRandomItem(c, r).ordinal();
					assertTrue(r == 0 || k != colour(b[c][r - 1]));
					assertTrue(c == 0 || k != colour(b[c - 1][r]));
				}
			}
		assertTrue(besideHole > 0);
	}

	@Test
	public void passingTheLastLevelExitsToTheMap() {
		Host host = Host.start();
		GameScreen s = play(host, 100);
		while (goal(s, 6) > 1)
			s.target.reduce(6, true);
		s.target.reduce(6, true);
		move(host, s);
		tap(host, buttons(passDialog(host, s)).get(0));
		assertTrue(host.until(() -> host.screen() instanceof MapScreen, 2));
		assertEquals(100, SPData.getInst().getCurrentlevel());
	}

	@Test
	public void highScoresStayInDescendingOrder() {
		Host host = Host.start();
		SPData.getInst().setCoin(1000);
		GameScreen s = play(host, 1);
		// Each row is a table before a round; the round's score enters first in {2, 1, 0}, second
		// in {1000000, 1, 0}, third in {1000000, 999999, 1}, and not at all when all three are
		// 1000000.
		int[][] before = { { 2, 1, 0 }, { 1000000, 1, 0 }, { 1000000, 999999, 1 }, { 1000000, 1000000, 1000000 } };
		for (int n = 0; n < before.length; n++) {
			for (int i = 0; i < 3; i++)
				SPData.getInst().setHighScore(i, before[n][i]);
			Group offer = runOut(host, s);
			int score = s.top_panel.getCurrentScore();
			int[] after = new int[][] { { score, 2, 1 }, { 1000000, score, 1 }, { 1000000, 999999, score }, before[3] }[n];
			for (int i = 0; i < 3; i++)
				assertEquals(after[i], SPData.getInst().getHighScore(i));
			// The offer's second button buys more moves with the 1000 coins, so the same level
			// goes on for the next round.
			tap(host, buttons(offer).get(1));
			host.seconds(0.5f);
			settle(host, s);
		}
	}

	/** Drags (c1, r1) to (c2, r2); the piece that lands at (c2, r2) becomes a purple special of the kind, the cells listed are cleared. */
	static PropItem made(Host host, GameScreen s, ItemKind kind, int c1, int r1, int c2, int r2, int... cleared) {
		List<Item> line = new ArrayList<>();
		for (int n = 0; n < cleared.length; n += 2)
			line.add(board(s)[cleared[n]][cleared[n + 1]]);
		swap(host, s, c1, r1, c2, r2);
		assertGone(line);
		// Read right after the swap, before settle, while the special is still in the cell where
		// it was made.
		PropItem bomb = (PropItem) board(s)[c2][r2];
		assertEquals(kind, bomb.getKind());
		assertEquals(ItemKind.item5, bomb.kindBase);
		settle(host, s);
		return bomb;
	}

	/** Lines the bomb up with two purple pieces above it. */
	static void fireInColumn(Host host, GameScreen s, PropItem bomb) {
		paintBase(s, 1, 2, 3, 4);
		// Colour 5 right above the bomb and left of the cell two above it; swapping that piece in
		// makes a column of three with the bomb at the bottom, so col must be at least 1 and row
		// at most 5.
		put(s, 5, bomb.col, bomb.row + 1, bomb.col - 1, bomb.row + 2);
		swap(host, s, bomb.col - 1, bomb.row + 2, bomb.col, bomb.row + 2);
		assertFalse(bomb.hasParent());
		settle(host, s);
	}

	static void assertGone(List<Item> items) {
		// Checked right after a swap, before settle; no parent means the item was taken off the
		// board.
		for (Item it : items)
			assertFalse(it.hasParent());
	}
}
