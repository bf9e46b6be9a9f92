/*
 * Measures milliseconds between calls and logs them; each end restarts the interval from its own
 * timestamp.
 */
package com.galdalia.utils;

import android.util.Log;

import com.badlogic.gdx.utils.TimeUtils;

public class TimerTest {
	private static long timer;

	public static void start() {
		timer = TimeUtils.millis();

	}

	public static void end(String tag) {
		long time = TimeUtils.millis();
		Log.e("timer", time - timer + " " + tag);
		timer = time;
	}

}
