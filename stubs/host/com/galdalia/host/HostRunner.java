/*
 * Stand-in for the device's GL stack under Robolectric (a test host, not part of the game).
 * Robolectric never instruments javax.* classes, so EGLContext.getEGL() would reach the native
 * com.google.android.gles_jni.EGLImpl. This runner loads javax.microedition.khronos through the
 * sandbox and instruments gles_jni, so that ShadowEGLImpl answers libGDX's GLES 2.0 check.
 */
package com.galdalia.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		builder.addInstrumentedPackage("com.google.android.gles_jni.");
		return new HostConfiguration(builder);
	}

	private static class HostConfiguration extends InstrumentationConfiguration {

		HostConfiguration(InstrumentationConfiguration.Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
		}
	}
}
