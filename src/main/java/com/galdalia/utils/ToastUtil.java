/*
 * Shows short Android toasts by posting to the application's handler, suppressing a repeat of the
 * same text until the delayed reset runs.
 */
package com.galdalia.utils;

import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

public class ToastUtil {

	private static final AndroidApplication app = ((AndroidApplication) Gdx.app);
	private static String lastTxt = "";
	private static Runnable run;
	private static Runnable run2;

	static {
		run = new Runnable() {

			@Override
			public void run() {
				Toast.makeText(app, lastTxt, Toast.LENGTH_SHORT).show();
			}
		};
		
		run2 = new Runnable() {
			
			@Override
			public void run() {
				lastTxt = "";
			}
		};
	}

	public static void show(String str) {
		if (!lastTxt.equals(str)) {
			lastTxt = str;
			app.handler.post(run);
			// run2 clears lastTxt 2000 ms later, so the same text can show again after that.
			app.handler.postDelayed(run2, 2000);
		}
	}

}
