// Stands in for the publisher's SDK helpers. A plain stand-in written from this game's callers:
// there is no update server here, so it never finds a newer version.
package com.rmc;

import android.app.Activity;
import android.os.Handler;

public class Util {

	/** No update server here: no newer version is ever found, so nothing is shown. */
	public static void checkNewVersion(Activity activity, Handler handler) {
	}
}
