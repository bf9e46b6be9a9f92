// Stands in for the carrier's billing SDK (China Telecom Egame pay SDK). A plain stand-in written
// from this game's callers; it is not the SDK and takes no payment: every payment answers unpaid
// unless a test has asked for the paid answer.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class EgamePay {

	private static boolean paidForTest;

	/**
	 * Test hook only: makes later pay calls answer paid (true) or unpaid (false). Nothing in the
	 * app calls it, so outside tests every payment answers unpaid.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Asks for a payment of price yuan. The answer comes on the Android UI thread: payFailed,
	 * unless a test has called setPaidForTest(true).
	 */
	public static void pay(Activity activity, int price, final EgamePayListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (paidForTest) {
					listener.paySuccess();
				} else {
					listener.payFailed();
				}
			}
		});
	}

	/** Shows a confirm dialog: the positive button calls listener.exit(), the negative listener.cancel(). */
	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				})
				.show();
	}

	/** There is no game store behind this stand-in, so it only says so. */
	public static void moreGame(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "暂无更多游戏", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
