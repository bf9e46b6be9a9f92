/*
 * The constructor takes a MapScreen but stores nothing, so instances carry no state.
 */
package com.galdalia.effect;

import com.galdalia.screen.MapScreen;

public class IceEffect {

	public IceEffect(MapScreen mapScreen) {
	}
}
