/*
 * Stand-in for the phone that runs MainActivity under Robolectric (a test host, not part of the
 * game). It plays the GL thread (the surface callbacks, then one onDrawFrame per frame, each
 * advancing game time by 1/60 s), the touch screen and the keys (MotionEvents and KeyEvents sent
 * through libGDX's view), and gives MediaPlayer the media info Robolectric asks for. Nothing is
 * drawn: the GL calls are Robolectric's no-ops.
 */
package com.galdalia.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.galdalia.entry.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Host {

	public static final String GL_VERSION = "OpenGL ES 2.0";
	/** The stage and the surface are both 540 x 960, so a stage point maps to the view one to one. */
	public static final int WIDTH = 540, HEIGHT = 960;
	public static final float FRAME = 1 / 60f;

	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl;
	private final Field lastFrameTime;

	private Host() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		// Every glGetString name answers the version string and every other call returns null,
		// unlike a real GL10, which answers each name on its own.
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getName().equals("glGetString") ? GL_VERSION : null);
		lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		lastFrameTime.setAccessible(true);
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** Starts MainActivity and plays the first frame. */
	public static Host start() {
		try {
			Host host = new Host();
			host.frame();
			return host;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** One frame of 1/60 s, then whatever the UI thread has queued. */
	public void frame() {
		try {
			lastFrameTime.setLong(graphics, System.nanoTime() - (long) (FRAME * 1e9));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	public void seconds(float seconds) {
		frames(Math.round(seconds / FRAME));
	}

	/**
	 * Plays frames until the condition holds, giving up only once both the seconds of game time
	 * and the same seconds of real time have passed; tells which. Asset loading runs on libGDX's
	 * loader thread, so it takes real time as well as frames.
	 */
	public boolean until(BooleanSupplier condition, float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		for (int i = Math.round(seconds / FRAME); !condition.getAsBoolean(); i--) {
			if (i <= 0 && System.currentTimeMillis() > end)
				return false;
			frame();
		}
		return true;
	}

	/** A tap at a stage point (y up, as the game places actors). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A finger pressed at one stage point, moved in steps to another and lifted there. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** A key pressed and released, e.g. KeyEvent.KEYCODE_BACK. */
	public void key(int keyCode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public Screen screen() {
		return ((Game) Gdx.app.getApplicationListener()).getScreen();
	}
}
