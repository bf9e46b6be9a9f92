/*
 * Stand-in for the device's EGL under Robolectric: reports one GLES 2.0 config, so that libGDX's
 * AndroidGraphics accepts the (absent) GPU. Nothing is drawn.
 */
package com.galdalia.host;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl {

	@Implementation
	protected boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
		// Only numConfig is set here, unlike real EGL, which also fills configs with the matches.
		numConfig[0] = 1;
		return true;
	}
}
