/*
 * Handles the device back key for whichever screen the processor was built for, chosen by the
 * ProcessType given at construction. Depending on that type, back toggles the game's pause dialog,
 * returns to the start or map screen, or shows the exit dialog. On the start screen it may first
 * show a gift dialog. Every branch plays the click sound first.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.galdalia.model.DialogGift10;
import com.galdalia.model.DialogPause;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;
import com.rmc.PayUtil;

public class ProcessEx extends InputAdapter {

	public enum ProcessType {
		gameScreen, loadingScreen, mapscreen, mainScreen, empty, revieve, startScreen, GAMESCREEN, startDialog, lifeDialog, failed, pass, addStep, addTimer,pause
	}

	/**
	 * Only gameScreen, loadingScreen, mapscreen, startScreen and failed react to back; every other
	 * value falls to the default branch and does nothing.
	 */
	private ProcessType type;
	
	private FatherScreen screen;

	public ProcessEx(FatherScreen screen,ProcessType type) {
		this.type = type;
		this.screen = screen;
	}

	@Override
	public boolean keyDown(int keycode) {

		if (keycode == Keys.BACK) {
			switch (type) {
			case gameScreen:
				SoundUtil.playSound("sound_button_clicked");
				// The cast needs the screen passed in to really be a GameScreen whenever the type
				// is gameScreen.
				GameScreen gameScreen = (GameScreen) screen;
				// Back works as a toggle: the first press pauses and opens a new pause dialog, and
				// the next press resumes and hides that dialog if one was made.
				if (gameScreen.gameState != GameScreen.State.pause) {
					gameScreen.gameState = GameScreen.State.pause;
					gameScreen.dialogpause = new DialogPause(gameScreen);
					gameScreen.dialogpause.show(gameScreen.mainStage);
					if (PayUtil.isKeng()) {
						new DialogGift10(gameScreen).show(gameScreen.mainStage);
					}
				} else {
					gameScreen.gameState = GameScreen.State.running;
					if (gameScreen.dialogpause != null) {
						gameScreen.dialogpause.hideDialogPause();
					}
				}
				break;
			case loadingScreen:
				SoundUtil.playSound("sound_button_clicked");
				screen.changeScreen(true, new StartScreen(screen.main));
				break;
			case mapscreen:
				SoundUtil.playSound("sound_button_clicked");
				screen.changeScreen(true, new StartScreen(screen.main));
				break;
			case startScreen:
				SoundUtil.playSound("sound_button_clicked");
				StartScreen startscreen = (StartScreen) screen;
				// When this branch applies, the first back press only sets isShow and shows the
				// gift dialog, and a later press reaches the exit dialog.
				if (PayUtil.isKeng() && !SPData.getInst().getIsBugGift()) {
					if (startscreen.isShow) {
						screen.main.showExitDialog();
					} else {
						startscreen.isShow = true;
						new DialogGift10(startscreen).show(startscreen.mainStage);
					}
				} else {
					screen.main.showExitDialog();
				}
				break;
			case failed:
				SoundUtil.playSound("sound_button_clicked");
				// Open dialogs are cleared before leaving, then the map screen reopens at the
				// saved current level.
				DialogUtil.clear();
				screen.changeScreen(true, new MapScreen(screen.main, SPData.getInst().getCurrentlevel(), 0));
				break;
			default:
				break;
			}

		}
		// Returns false even after handling back, so the key is not marked consumed and later
		// processors in a multiplexer still get it.
		return false;
	}
}
