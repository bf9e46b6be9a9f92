/*
 * A Stage on a given viewport; FatherScreen keeps these in stageExs.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class StageEx extends Stage {

	public StageEx(Viewport viewport) {
		super(viewport);
	}

}
