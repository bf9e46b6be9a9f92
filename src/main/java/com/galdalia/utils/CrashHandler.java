package com.galdalia.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them on to the default handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created eagerly, so every init sees the same instance and the current != this check holds.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The activity can be created again in the same process; installing twice would make this
		// handler its own previous handler and loop.
		if (current != this) {
			// May be null when no handler was set. uncaughtException then prints the trace itself.
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in thread " + thread.getName(), ex);
		if (defaultHandler != null) {
			// This class never ends the process itself. Whatever follows is left to the previous
			// handler.
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no previous handler, print it as the JVM would have.
			ex.printStackTrace();
		}
	}
}
