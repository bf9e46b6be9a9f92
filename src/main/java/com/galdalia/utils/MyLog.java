package com.galdalia.utils;

import android.util.Log;

/**
 * Debug log wrapper over android.util.Log that takes any value, such as a count.
 */
public class MyLog {

	public static void e(String tag, Object msg) {
		// String.valueOf turns a null msg into "null" instead of throwing.
		Log.e(tag, String.valueOf(msg));
	}
}
