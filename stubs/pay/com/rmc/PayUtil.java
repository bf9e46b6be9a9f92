// Stands in for the publisher's SDK helpers (its wrapper over the carrier's billing SDK). A plain
// stand-in written from this game's callers; payments go to the EgamePay stand-in.
package com.rmc;

import android.app.Activity;
import android.os.Handler;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.galdalia.data.Const;

public class PayUtil {

	/**
	 * The two gifts, then the five coin packs in Const.COINITEM/COINPRICE order (DialogAddCoin
	 * takes values()[i + 2] for row i). Each carries its price in yuan.
	 */
	public enum PayType {
		// The gift prices are the ones the gift dialogs show: 10 in DialogGift8, 20 in DialogGift10.
		gift_10(10), gift_20(20),
		coin_100(Const.COINPRICE[0]), coin_300(Const.COINPRICE[1]), coin_500(Const.COINPRICE[2]),
		coin_1000(Const.COINPRICE[3]), coin_2000(Const.COINPRICE[4]);

		public final int price;

		PayType(int price) {
			this.price = price;
		}
	}

	private static boolean keng;

	/** Nothing to set up: the stand-in billing has no service behind it. */
	public static void initSDK(Activity activity, Handler handler) {
	}

	/** Off unless a test has turned it on with setKengForTest. */
	public static boolean isKeng() {
		return keng;
	}

	/** Test hook only: nothing in the app calls it. */
	public static void setKengForTest(boolean on) {
		keng = on;
	}

	/** Asks EgamePay for the type's price; the answer goes to listener on the Android UI thread. */
	public static void pay(Activity activity, PayType type, EgamePayListener listener) {
		EgamePay.pay(activity, type.price, listener);
	}
}
