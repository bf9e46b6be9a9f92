/*
 * Checks the shop against the game's constant tables: each life-shop row is bought in turn, each
 * coin-shop row is bought with payment marked as paid, and both gift packs must list what they
 * grant. Purchases made while payment is unpaid must leave all goods and the gift-bought flag
 * unchanged. The wheel's private getResultIndex is compared, over three full turns in 5-degree
 * steps, with the slot icon that ShopTest.underPointer finds highest on the stage. Each test boots
 * its own ShopTest.Play, and the after-hook turns paid mode off again.
 */
package com.galdalia;

import static com.galdalia.ShopTest.all;
import static com.galdalia.ShopTest.goods;
import static com.galdalia.ShopTest.texts;
import static com.galdalia.ShopTest.underPointer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.galdalia.data.Const;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.host.HostRunner;
import com.galdalia.model.DialogAddCoin;
import com.galdalia.model.DialogAddLife;
import com.galdalia.model.DialogDisk;
import com.galdalia.model.DialogGift10;
import com.galdalia.model.DialogGift8;
import com.galdalia.utils.SPData;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the shops, gift packs and spin wheel rest on. */
@RunWith(HostRunner.class)
public class ShopRulesTest {

	/**
	 * Paid mode is static state in the payment stub, so without this reset a later test would
	 * start with purchases already counted as paid.
	 */
	@After
	public void paidOff() {
		EgamePay.setPaidForTest(false);
	}

	@Test
	public void shopRowsShowAndTradeTheAmountsAndPricesOfConst() throws Exception {
		ShopTest.Play play = new ShopTest.Play();
		// The starting coins are the sum of all life prices, so buying every row once in order
		// ends at exactly zero coins; prices {10, 20} would start it at 30.
		int coins = 0;
		for (int price : Const.LIFEPRICE)
			coins += price;
		play.map(coins);
		int life = SPData.getInst().getLife();
		for (int i = 0; i < Const.LIFEITEM.length; i++) {
			play.tapMap("mapRes/map_addBtn.png");
			DialogAddLife shop = play.shown(DialogAddLife.class);
			// The leading pipe makes the row's amount and price match only as whole label texts,
			// since texts ends each label with a pipe; "|x5|" cannot match inside "|x15|".
			assertTrue(("|" + texts(shop.getContentTable())).contains("|x" + Const.LIFEITEM[i] + "|" + Const.LIFEPRICE[i] + "|"));
			// The i-th button of the content table is taken to be the buy button of row i.
			play.tap(all(shop.getContentTable(), ButtonEx.class).get(i));
			coins -= Const.LIFEPRICE[i];
			life += Const.LIFEITEM[i];
			assertEquals(coins, SPData.getInst().getCoin());
			assertEquals(life, SPData.getInst().getLife());
		}

		// From here on, payments count as paid, so coin-shop rows grant their coins at once.
		EgamePay.setPaidForTest(true);
		for (int i = 0; i < Const.COINITEM.length; i++) {
			play.tapMap("mapRes/shop.png");
			DialogAddCoin shop = play.shown(DialogAddCoin.class);
			Array<ButtonEx> buy = all(shop.getContentTable(), ButtonEx.class);
			// The shop must have exactly one button per row, which is what lets buy.get(i) stand
			// for row i.
			assertEquals(Const.COINITEM.length, buy.size);
			assertTrue(("|" + texts(shop.getContentTable())).contains("|x" + Const.COINITEM[i] + "|￥" + Const.COINPRICE[i] + "|"));
			play.tap(buy.get(i));
			coins += Const.COINITEM[i];
			assertEquals(coins, SPData.getInst().getCoin());
		}

		// The gift packs show what buying them grants.
		String[] gifts = { "mapRes/map_stargiftbag.png", "mapRes/map_stargiftbag2.png" };
		// Pack g must list each amount of its table in order as "xN|" and nothing else; a table
		// {5, 1} must show exactly "x5|x1|".
		int[][] packs = { Const.PROP8, Const.PROP10 };
		for (int g = 0; g < 2; g++) {
			play.tapMap(gifts[g]);
			DialogEx gift = play.shown(DialogEx.class);
			String shown = "";
			for (int amount : packs[g])
				shown += "x" + amount + "|";
			assertEquals(shown, texts(gift.getContentTable()));
			play.close(gift);
		}
	}

	@Test
	public void unpaidPaymentsGrantNothing() throws Exception {
		ShopTest.Play play = new ShopTest.Play();
		play.map(0);
		int[] before = goods();
		play.tapMap("mapRes/shop.png");
		// Button 4 is one coin-shop row and peek takes each gift pack's last button; paid mode is
		// still off, so none of these may grant anything.
		play.tap(all(play.shown(DialogAddCoin.class).getContentTable(), ButtonEx.class).get(4));
		play.tapMap("mapRes/map_stargiftbag.png");
		play.tap(all(play.shown(DialogGift8.class).getContentTable(), ButtonEx.class).peek());
		play.tapMap("mapRes/map_stargiftbag2.png");
		play.tap(all(play.shown(DialogGift10.class).getContentTable(), ButtonEx.class).peek());
		// A second of play gives any payment result or dialog change time to land before checking
		// that no dialog remains.
		play.host.seconds(1);
		assertNull(play.shown(DialogEx.class));
		assertArrayEquals(before, goods());
		assertFalse(SPData.getInst().getIsBugGift());
	}

	@Test
	public void wheelPrizeIsTheSlotUnderThePointerAtEveryAngle() throws Exception {
		ShopTest.Play play = new ShopTest.Play();
		play.map(0);
		play.tapMap("mapRes/spin_icon.png");
		DialogDisk dialog = play.shown(DialogDisk.class);
		// The dialog's second image is taken to be a slot icon, so its parent is the rotating
		// wheel group.
		Group wheel = (Group) all(dialog, Image.class).get(1).getParent();
		// getResultIndex is private, so it is reached by reflection.
		Method slot = wheel.getClass().getDeclaredMethod("getResultIndex");
		slot.setAccessible(true);
		// Slot boundaries lie at 22.5 + 45 k degrees; steps of 5 degrees never land on one.
		for (int angle = 0; angle <= 1080; angle += 5) {
			wheel.setRotation(angle);
			// Child 0 of the wheel is its picture, so the top icon's child index minus one is the
			// slot number the wheel must report at this angle.
			assertEquals("angle " + angle, wheel.getChildren().indexOf(underPointer(wheel), true) - 1, slot.invoke(wheel));
		}
	}
}
