/*
 * Creates dialogs for the map screen and also acts as a button listener. getStartDialog wraps the
 * screen and level number in a StartDialog.
 */
package com.galdalia.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.data.DialogType;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.MapScreen;

public class MapDialog implements ButtonEx.InputListenerEx {
	DialogType type;
	private FatherScreen screen;

	public MapDialog(FatherScreen screen) {
		this.screen = screen;
	}

	public Group getDialog(DialogType type) {
		this.type = type;
		switch (type) {
			default:
				break;
		}
		return null;
	}

	/**
	 * Casts the screen to MapScreen, so it throws ClassCastException when built for any other
	 * screen.
	 */
	public Group getStartDialog(int levelNum) {
		return new StartDialog((MapScreen) screen, levelNum);
	}

	@Override
	public boolean touchDown(Actor actor) {
		return false;
	}

	@Override
	public void touchUp(Actor actor) {

	}
}
