/*
 * libGDX game root: the constructor opens the private "data" preferences, create captures the back
 * and menu keys, loads assets and shows the start screen, and each render frame clears, draws the
 * current screen, then commits SPData. showExitDialog hands the payment SDK's exit prompt to the
 * Android UI thread; confirming stops music and ends the process.
 */
package com.galdalia.entry;

import android.content.Context;
import android.content.SharedPreferences;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL20;
import com.galdalia.screen.StartScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;

public class GameMain extends Game {

	private MainActivity activity;
	private SharedPreferences sp;
	/**
	 * One sixtieth of a second; limitDelta is twice that, about 0.0333 s.
	 */
	public static final float delta = 1 / 60f;
	public static final float parDelta = 0.022222223f;
	public static final float limitDelta = delta * 2;

	public GameMain(MainActivity activity) {
		this.activity = activity;
		sp = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		Asset.getInst().init();
		setScreen(new StartScreen(this));
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The clear color set here takes effect on the next frame's glClear, since this frame's
		// clear has already run.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		super.render();
		SPData.getInst().commitAll();
	}

	public void showExitDialog() {
		final AndroidApplication app = (AndroidApplication) Gdx.app;
		// The SDK dialog runs on the UI thread through the application handler, not on the GL
		// thread that calls this method.
		app.handler.post(new Runnable() {
			@Override
			public void run() {
				EgamePay.exit(app, new EgameExitListener() {
					@Override
					public void exit() {
						SoundUtil.stopMusic();
						System.exit(0);
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
	}

	public MainActivity getActivity() {
		return activity;
	}

	public SharedPreferences getSp() {
		return sp;
	}

	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}

}
