/*
 * Drives the map's shops, gift packs, spin wheel, settings dialog and the back key through the
 * running app, checking coins, lives and props in SPData, the saved preferences, toasts and which
 * dialogs are open. The nested Play boots the app, reaches the map and taps actors at their stage
 * positions, playing 0.6 s after each tap or back key so animations finish before the next lookup.
 * The static helpers walk the actor tree: all collects descendants depth first in drawing order,
 * which lets shown pick the topmost dialog, and buttons recognise a ButtonEx by the texture its
 * first child draws. The after-hook clears the payment test flags and runs the main looper ahead
 * so a repeated toast text shows again in the next test.
 */
package com.galdalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galdalia.data.Const;
import com.galdalia.data.Data;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.host.Host;
import com.galdalia.host.HostRunner;
import com.galdalia.model.DialogAbout;
import com.galdalia.model.DialogAddCoin;
import com.galdalia.model.DialogAddLife;
import com.galdalia.model.DialogDisk;
import com.galdalia.model.DialogGift10;
import com.galdalia.model.DialogGift8;
import com.galdalia.model.DialogHelp;
import com.galdalia.model.DialogPause;
import com.galdalia.model.DialogRank;
import com.galdalia.model.DialogSet;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;
import com.rmc.PayUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The map's shops, gift packs, spin wheel and settings, and leaving the game, each played from MainActivity. */
@RunWith(HostRunner.class)
public class ShopTest {

	/** Plays the app as a user: starts it, taps actors where they are on the stage and finds what is shown. */
	static class Play {
		/**
		 * The running app; tests also use it directly to play frames, wait on conditions and read
		 * the activity's preferences.
		 */
		final Host host;

		Play() throws Exception {
			// Level 1 open and the rest locked, whatever an earlier test left in the static state.
			host = MapTest.boot(0);
		}

		/** From the title to the level map, with today's login reward already taken. */
		MapScreen map(int coins) {
			// Marking today's login as done keeps the daily reward from opening over the map.
			SPData.getInst().setLastLoginTime();
			SPData.getInst().setCoin(coins);
			// A tap on the title screen leads through loading to the map, allowing up to 30 s.
			host.tap(270, 200);
			assertTrue(host.until(() -> host.screen() instanceof MapScreen, 30));
			// Half a second more lets the map settle before its buttons are looked up and tapped.
			host.seconds(0.5f);
			return (MapScreen) host.screen();
		}

		/** From the map into level 1 through its level button and the start dialog. */
		GameScreen game() {
			// Tapping level 1's button opens its start dialog, which start then works through
			// DialogUtil.group.
			tap(Data.levelButtons.get(0).getButton());
			return start();
		}

		/** Taps Start in the level's start dialog and waits until the game runs. */
		GameScreen start() {
			// (226, 79) is the point in the start dialog group's own coordinates where its start
			// button is tapped.
			tap(DialogUtil.group, 226, 79);
			assertTrue(host.until(() -> host.screen() instanceof GameScreen, 10));
			GameScreen game = (GameScreen) host.screen();
			// The level's goals are shown first, while the game waits.
			assertTrue(host.until(() -> game.gameState == GameScreen.State.running, 5));
			return game;
		}

		/** Taps the middle of an actor and plays on until the button and dialog animations are done. */
		void tap(Actor actor) {
			tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		}

		void tap(Actor actor, float x, float y) {
			// Mapping through localToStageCoordinates hits nested or moved actors where they are
			// drawn; the 0.6 s played afterwards lets button and dialog animations finish before
			// the next lookup.
			Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
			host.tap(p.x, p.y);
			host.seconds(0.6f);
		}

		void back() {
			// The back key is sent like a device key; the tests expect it to ask to leave on the
			// title and to open the pause dialog in a game.
			host.key(KeyEvent.KEYCODE_BACK);
			host.seconds(0.6f);
		}

		FatherScreen screen() {
			// Every screen these tests reach is cast to FatherScreen to get at its mainStage; any
			// other screen type would throw ClassCastException.
			return (FatherScreen) host.screen();
		}

		/** The topmost actor of a type on the current screen's main stage, or null. */
		<T extends Actor> T shown(Class<T> type) {
			// all lists actors in drawing order, so scanning from the end finds the one drawn
			// last; a dialog opened over another is returned before it.
			Array<Actor> all = all(screen().mainStage.getRoot(), Actor.class);
			for (int i = all.size - 1; i >= 0; i--)
				if (type.isInstance(all.get(i)))
					return type.cast(all.get(i));
			return null;
		}

		/** Taps the map's button drawn with the given texture. */
		void tapMap(String texture) {
			// The whole stage is searched, open dialogs included, and the first match is tapped;
			// with no match, button's first() throws on the empty Array.
			tap(button(screen().mainStage.getRoot(), texture));
		}

		void close(Group dialog) {
			// Every dialog here closes through a button drawn with the shared close texture.
			tap(button(dialog, "dialogRes/button_close.png"));
		}

		String toast() {
			// This is the latest toast recorded in the whole run, so an earlier toast's text comes
			// back if the tapped action showed none.
			return ShadowToast.getTextOfLatestToast();
		}
	}

	/** All descendants of a type, depth first in drawing order. */
	static <T extends Actor> Array<T> all(Group group, Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor child : group.getChildren()) {
			// A matching group is added before its children, and every group's children are
			// searched whether or not the group itself matched.
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Group)
				found.addAll(all((Group) child, type));
		}
		return found;
	}

	/** The texture an image, or a button's background image, draws. */
	static Texture texture(Actor actor) {
		// For a group such as a button, its first child is taken to be the background image; any
		// other actor that is not an Image throws ClassCastException.
		if (actor instanceof Group)
			actor = ((Group) actor).getChildren().first();
		return ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
	}

	/** The first button inside group drawn with the given texture. */
	static ButtonEx button(Group group, String texture) {
		return buttons(group, texture).first();
	}

	static Array<ButtonEx> buttons(Group group, String texture) {
		Array<ButtonEx> found = new Array<ButtonEx>();
		for (ButtonEx b : all(group, ButtonEx.class))
			if (texture(b) == Asset.getInst().getTexture(texture))
				found.add(b);
		return found;
	}

	static String texts(Group group) {
		StringBuilder s = new StringBuilder();
		for (Label label : all(group, Label.class))
			s.append(label.getText()).append('|');
		return s.toString();
	}

	@After
	public void payAndToastsOff() {
		// Payment test flags are static, so both are cleared for the next test.
		EgamePay.setPaidForTest(false);
		PayUtil.setKengForTest(false);
		// ToastUtil drops a repeated text until its 2 s clear runs on the UI thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void lifeShopSpendsCoinsForLivesAndOpensCoinShopWhenShort() throws Exception {
		Play play = new Play();
		// The test relies on 250 coins affording row 1 and on what is left falling short of row
		// 0's price.
		play.map(250);
		play.tapMap("mapRes/map_addBtn.png");
		DialogAddLife dialog = play.shown(DialogAddLife.class);
		play.tap(all(dialog.getContentTable(), ButtonEx.class).get(1));
		assertEquals("购买体力成功", play.toast());
		assertEquals(250 - Const.LIFEPRICE[1], SPData.getInst().getCoin());
		// Lives start at 3 after boot, so the purchase adds row 1's amount to that.
		assertEquals(3 + Const.LIFEITEM[1], SPData.getInst().getLife());
		assertNull(play.shown(DialogAddLife.class));

		play.tapMap("mapRes/map_addBtn.png");
		dialog = play.shown(DialogAddLife.class);
		play.tap(all(dialog.getContentTable(), ButtonEx.class).get(0));
		assertEquals("金币不够", play.toast());
		assertEquals(250 - Const.LIFEPRICE[1], SPData.getInst().getCoin());
		assertEquals(3 + Const.LIFEITEM[1], SPData.getInst().getLife());
		assertNotNull(play.shown(DialogAddCoin.class));
		// Being short of coins opens the coin shop on top while the same life shop stays open
		// beneath it.
		assertSame(dialog, play.shown(DialogAddLife.class));
	}

	@Test
	public void lifeShopInsideGameResetsLevelAfterPurchaseAndCloseGoesToMap() throws Exception {
		Play play = new Play();
		// Exactly row 0's price, so the purchase made inside the game leaves zero coins.
		play.map(Const.LIFEPRICE[0]);
		GameScreen game = play.game();
		// The board is kept to show that buying lives restarts the level with a new ItemControl.
		Object board = game.itemControl;
		SPData.getInst().setLife(0);
		play.back();
		// With no lives, the pause dialog's button 1 must toast and open the life shop instead of
		// going on.
		play.tap(all(play.shown(DialogPause.class).getButtonTable(), ButtonEx.class).get(1));
		assertEquals("生命值不足, 请补充!", play.toast());
		play.tap(all(play.shown(DialogAddLife.class).getContentTable(), ButtonEx.class).get(0));
		assertEquals(Const.LIFEITEM[0], SPData.getInst().getLife());
		assertEquals(0, SPData.getInst().getCoin());
		assertNotSame(board, game.itemControl);
		assertEquals(GameScreen.State.running, game.gameState);
		assertNull(play.shown(DialogPause.class));
		assertNull(play.shown(DialogAddLife.class));

		SPData.getInst().setLife(0);
		play.back();
		play.tap(all(play.shown(DialogPause.class).getButtonTable(), ButtonEx.class).get(1));
		// Closing the life shop without buying must leave the level for the map within 2 s.
		play.close(play.shown(DialogAddLife.class));
		assertTrue(play.host.until(() -> play.host.screen() instanceof MapScreen, 2));
	}

	@Test
	public void coinShopAndGiftPacksGrantTheirGoodsWhenPaid() throws Exception {
		Play play = new Play();
		play.map(0);
		EgamePay.setPaidForTest(true);
		play.tapMap("mapRes/shop.png");
		// The coin shop is first opened from its icon and closed, then reopened from the coin "+"
		// button, so both ways in are covered.
		play.close(play.shown(DialogAddCoin.class));
		// The coin "+" is the second of the two "+" buttons.
		play.tap(buttons(play.screen().mainStage.getRoot(), "mapRes/map_addBtn.png").get(1));
		// Coins start at 0, so the balance after buying row 2 must equal its amount.
		play.tap(all(play.shown(DialogAddCoin.class).getContentTable(), ButtonEx.class).get(2));
		assertEquals(Const.COINITEM[2], SPData.getInst().getCoin());
		assertNull(play.shown(DialogAddCoin.class));

		play.tapMap("mapRes/map_stargiftbag.png");
		play.tap(all(play.shown(DialogGift8.class).getContentTable(), ButtonEx.class).peek());
		assertEquals(Const.COINITEM[2] + Const.PROP8[0], SPData.getInst().getCoin());
		for (int i = 1; i <= 5; i++)
			assertEquals(1 + Const.PROP8[i], SPData.getInst().getProp(i));
		assertTrue(SPData.getInst().getIsBugGift());

		play.tapMap("mapRes/map_stargiftbag2.png");
		play.tap(all(play.shown(DialogGift10.class).getContentTable(), ButtonEx.class).peek());
		assertEquals(Const.COINITEM[2] + Const.PROP8[0] + Const.PROP10[0], SPData.getInst().getCoin());
		for (int i = 1; i <= 5; i++)
			assertEquals(1 + Const.PROP8[i] + Const.PROP10[i], SPData.getInst().getProp(i));
		// A frame is played before the saved preferences are read, by which point they must hold
		// the bought-gift flag and the current coin balance.
		play.host.frame();
		SharedPreferences saved = play.host.activity.getSharedPreferences("data", 0);
		assertTrue(saved.getBoolean("isBuyGift", false));
		assertEquals(SPData.getInst().getCoin(), saved.getInt("coin", 0));
	}

	@Test
	public void spinWheelCostsTwentyCoinsAndGrantsTheSlotUnderThePointer() throws Exception {
		Play play = new Play();
		play.map(0);
		// The wheel's slots and its spin are drawn from MathUtils.random.
		MathUtils.random.setSeed(5);
		play.tapMap("mapRes/spin_icon.png");
		DialogDisk disk = play.shown(DialogDisk.class);
		ButtonEx spin = button(disk, "dialogRes/tiger_spin_btn.png");
		// With 0 coins the spin is refused with a toast and the coin shop opens; it is closed
		// again.
		play.tap(spin);
		assertEquals("金币不够", play.toast());
		play.close(play.shown(DialogAddCoin.class));

		// Exactly one spin's cost, so the paid spin leaves 0 coins.
		SPData.getInst().setCoin(20);
		play.tap(spin);
		assertEquals(0, SPData.getInst().getCoin());
		// Goods are recorded after the cost is paid, so expected adds only the prize to them.
		int[] before = goods();
		// A tap while the wheel still turns must be refused with a toast and change nothing.
		play.tap(spin);
		assertEquals("请等待转盘停止", play.toast());
		// The spin counts as over once a dialog other than the wheel is topmost; up to 10 s are
		// allowed.
		assertTrue(play.host.until(() -> play.shown(DialogEx.class) != disk, 10));

		Actor top = underPointer((Group) all(disk, Image.class).get(1).getParent());
		Group result = play.shown(DialogEx.class);
		int prize = -1;
		// The prize dialog's last child draws the prize icon; the loop finds which of the 23 icon
		// textures it is, leaving -1 if none matches.
		for (int id = 0; id <= 22; id++)
			if (texture(result.getChildren().get(result.getChildren().size - 1)) == Asset.getInst().getTexture("dialogRes/tiger_" + id + ".png"))
				prize = id;
		// The wheel icon nearest the pointer must draw that same prize, and the goods must have
		// changed as the prize table says.
		assertSame(texture(top), Asset.getInst().getTexture("dialogRes/tiger_" + prize + ".png"));
		assertArrayEquals(expected(before, prize), goods());
	}

	/** The wheel's slot icon nearest the pointer, which stands over the wheel's top. */
	static Actor underPointer(Group wheel) {
		Actor top = null;
		// Starting at -1 means only icons whose centre lies above stage y = -1 can be picked; the
		// highest wins and a tie keeps the lower index.
		float topY = -1;
		// Child 0 is the wheel's picture, children 1 to 8 its slots.
		for (int i = 1; i <= 8; i++) {
			Actor icon = wheel.getChildren().get(i);
			// The centre is mapped through the wheel's rotation into stage coordinates, where y
			// grows upward, so the top icon changes as the wheel turns.
			float y = icon.localToStageCoordinates(new Vector2(icon.getWidth() / 2, icon.getHeight() / 2)).y;
			if (y > topY) {
				topY = y;
				top = icon;
			}
		}
		return top;
	}

	/** Coins, lives and props 1 to 5. */
	static int[] goods() {
		SPData d = SPData.getInst();
		// Indices 0 to 6 hold coins, lives, then props 1 to 5; expected depends on this order.
		return new int[] { d.getCoin(), d.getLife(), d.getProp(1), d.getProp(2), d.getProp(3), d.getProp(4), d.getProp(5) };
	}

	/** The goods after the wheel's prize, per DialogDisk's prize table. */
	static int[] expected(int[] goods, int prize) {
		int[] after = goods.clone();
		// Coin amounts for prizes 3 to 12, in order.
		int[] coins = { 2, 4, 8, 10, 30, 50, 80, 100, 150, 200 };
		// Prizes 0 to 2 add prize + 1 of every prop, 3 to 12 add coins from the table, 13 to 17
		// add one prop at index prize - 11, and 18 up add prize - 17 lives; prize 8 adds 50 coins,
		// prize 15 raises index 4 (prop 3), prize 18 adds one life.
		if (prize <= 2)
			for (int i = 2; i < 7; i++)
				after[i] += prize + 1;
		else if (prize <= 12)
			after[0] += coins[prize - 3];
		else if (prize <= 17)
			after[prize - 11]++;
		else
			after[1] += prize - 17;
		return after;
	}

	static Music music() throws Exception {
		// SoundUtil keeps its Music in a private static field, read by reflection; the settings
		// test expects it to be null once music is switched off.
		Field field = SoundUtil.class.getDeclaredField("music");
		field.setAccessible(true);
		return (Music) field.get(null);
	}

	@Test
	public void settingsToggleMusicAndSoundAndOpenRankingHelpAboutAndMoreGames() throws Exception {
		Play play = new Play();
		int[] scores = { 900, 500, 70 };
		// High scores are set before the map opens so the ranking dialog lists them as entries 1
		// to 3.
		for (int i = 0; i < 3; i++)
			SPData.getInst().setHighScore(i, scores[i]);
		play.map(0);
		play.tapMap("mapRes/setting_setting.png");
		DialogSet set = play.shown(DialogSet.class);
		Array<CheckBox> toggles = all(set.getButtonTable(), CheckBox.class);
		// The first two check boxes are taken to be the music and sound toggles; both are turned
		// off, then music is turned on again.
		play.tap(toggles.get(0));
		play.tap(toggles.get(1));
		// Each read uses the default opposite to the value expected, so a missing key fails the
		// check.
		SharedPreferences saved = play.host.activity.getSharedPreferences("data", 0);
		assertFalse(saved.getBoolean("isMusicOn", true));
		assertFalse(saved.getBoolean("isSoundOn", true));
		assertNull(music());
		play.tap(toggles.get(0));
		assertTrue(saved.getBoolean("isMusicOn", false));
		assertTrue(music().isPlaying());

		play.tap(button(set, "dialogRes/paihangbang.png"));
		DialogRank rank = play.shown(DialogRank.class);
		assertTrue(texts(rank).contains("1:|900分|2:|500分|3:|70分|"));
		play.tap(button(rank, "dialogRes/continueBtn.png"));
		assertNull(play.shown(DialogRank.class));

		play.tap(button(set, "dialogRes/help.png"));
		DialogHelp help = play.shown(DialogHelp.class);
		Image page = all(help.getContentTable(), Image.class).get(1);
		// The help dialog's second image is its page; each continue tap shows the next of four
		// pages, and the fourth tap closes the dialog.
		for (int i = 0; i < 4; i++) {
			assertSame(Asset.getInst().getTexture("dialogRes/help_page" + i + ".png"), texture(page));
			assertSame(help, play.shown(DialogHelp.class));
			play.tap(button(help, "dialogRes/continueBtn.png"));
		}
		assertNull(play.shown(DialogHelp.class));

		play.tap(button(set, "dialogRes/aboutBtn.png"));
		DialogAbout about = play.shown(DialogAbout.class);
		assertTrue(texts(about).contains("程序名称：水果传奇之旅"));
		play.tap(button(about, "dialogRes/continueBtn.png"));
		assertNull(play.shown(DialogAbout.class));

		play.tap(button(set, "dialogRes/moreGame.png"));
		assertEquals("暂无更多游戏", play.toast());
		play.close(set);
		assertNull(play.shown(DialogSet.class));
	}

	@Test
	public void backOnTitleAsksToLeaveAndCancelKeepsTheGame() throws Exception {
		Play play = new Play();
		// On the title, back must open a platform alert dialog, whose negative button is taken as
		// cancel.
		play.back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		play.host.seconds(0.5f);
		assertFalse(exit.isShowing());
		assertTrue(play.host.screen() instanceof StartScreen);
		// The title music must still be playing after the leave dialog is cancelled.
		assertTrue(music().isPlaying());
	}

	@Test
	public void kengModeOffersGiftPacksWhereTheCodeShowsThem() throws Exception {
		Play play = new Play();
		// With the keng flag set, back on the title shows a DialogGift10 in place of the leave
		// dialog.
		PayUtil.setKengForTest(true);
		play.back();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertKengTexts(play.shown(DialogGift10.class));
		play.close(play.shown(DialogGift10.class));
		// Once that offer is closed, a second back does open the leave dialog, which is cancelled.
		play.back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Level 1 passed, so level 2 is the current one.
		MapReader.setStarInLevel(1, 3);
		MapReader.setStarInLevel(2, 0);
		// Level stars are static and outlive the test, so the finally block puts level 1 open and
		// level 2 locked back even if an assertion fails.
		try {
			kengOnMapAndInGame(play);
		} finally {
			MapReader.setStarInLevel(1, 0);
			MapReader.setStarInLevel(2, -1);
		}
	}

	private void kengOnMapAndInGame(Play play) {
		play.map(0);
		// With level 2 current, a DialogGift8 is expected to be open already when the map is
		// reached.
		assertEquals(2, SPData.getInst().getCurrentlevel());
		DialogGift8 gift8 = play.shown(DialogGift8.class);
		assertKengTexts(gift8);
		play.close(gift8);
		String[] buttons = { "mapRes/map_addBtn.png", "mapRes/shop.png", "mapRes/spin_icon.png" };
		Class<?>[] dialogs = { DialogAddLife.class, DialogAddCoin.class, DialogDisk.class };
		// Each of the three map buttons shows a DialogGift10 first; closing it must reveal the
		// shop or wheel that button opens beneath.
		for (int i = 0; i < 3; i++) {
			play.tapMap(buttons[i]);
			DialogEx gift10 = play.shown(DialogEx.class);
			assertTrue(gift10 instanceof DialogGift10);
			assertKengTexts(gift10);
			play.close(gift10);
			DialogEx offer = play.shown(DialogEx.class);
			assertTrue(dialogs[i].isInstance(offer));
			play.close(offer);
		}

		// Level 2's button also shows a gift offer first, and its start dialog must still be in
		// DialogUtil.group once the offer is closed.
		play.tap(Data.levelButtons.get(1).getButton());
		play.close(play.shown(DialogGift10.class));
		assertNotNull(DialogUtil.group);
		play.start();
		// In the game, back must open the pause dialog with a DialogGift10 drawn over it.
		play.back();
		assertNotNull(play.shown(DialogPause.class));
		assertNotNull(play.shown(DialogGift10.class));
	}

	/** The keng offer: a "get" button and the price line in its muted colour. */
	static void assertKengTexts(DialogEx gift) {
		// peek takes the content table's last button, which must draw the get-button texture.
		assertSame(Asset.getInst().getTexture("dialogRes/getBtn.png"), texture(all(gift.getContentTable(), ButtonEx.class).peek()));
		Label tip = null;
		for (Label label : all(gift, Label.class))
			if (label.getText().toString().contains("现在购买仅需"))
				tip = label;
		// The price line's font colour must equal 5e9bb0 parsed as a Color; a dialog with no such
		// label leaves tip null and fails here.
		assertEquals(Color.valueOf("5e9bb0"), tip.getStyle().fontColor);
	}
}
