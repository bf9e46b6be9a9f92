/*
 * Holds no state: its constructor takes a MapScreen and does nothing with it.
 */
package com.galdalia.model;

import com.galdalia.screen.MapScreen;

public class CommonDialog  {
	public CommonDialog(final MapScreen mapScreen) {
	}

}
