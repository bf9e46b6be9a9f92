/*
 * Android entry point: builds GameMain with this activity and starts libGDX with a wakelock, then
 * initializes SPData, the crash handler, the version check and the payment SDK, the last two
 * sharing mHandler.
 */
package com.galdalia.entry;

import android.os.Bundle;
import android.os.Handler;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galdalia.utils.CrashHandler;
import com.galdalia.utils.SPData;
import com.rmc.PayUtil;
import com.rmc.Util;

public class MainActivity extends AndroidApplication {

	private GameMain main;
	/**
	 * Bound to the main looper, since the activity is constructed on the main thread.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useWakelock = true;
		main = new GameMain(this);
		initialize(main, cfg);

		SPData.getInst().init();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		Util.checkNewVersion(this, mHandler);
		PayUtil.initSDK(this, mHandler);
	}
}
