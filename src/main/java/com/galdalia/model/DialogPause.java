/*
 * In-game pause dialog with a close button and four controls: menu, retry, music toggle and sound
 * toggle. The toggles start from SPData's stored isMusicOn and isSoundOn flags and flip those
 * flags on each click. The music toggle also starts or stops the background track. touchUp resumes
 * the game, returns to the map screen, or restarts the level at the cost of one life, opening the
 * add-life dialog when none are left.
 */
package com.galdalia.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galdalia.extensions.CheckBoxStyleEx;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.ToastUtil;

public class DialogPause extends DialogEx implements ButtonEx.InputListenerEx{

	private GameScreen screen;
	
	public DialogPause(GameScreen screen) {
		super("dialogRes/panel_pub2.png");
		this.screen = screen;
		this.getContentTable().top();
		this.getButtonTable().padBottom(70);
		
		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		exitBtn.setPosition(this.getWidth() - exitBtn.getWidth(), this.getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		addActor(exitBtn);
		
		ImageEx img = new ImageEx("dialogRes/pause_title.png");
		this.getContentTable().add(img).colspan(4).row();
		
		
		HomeBtn = new ColorChangeBtnEx("dialogRes/pause_menu.png");
		HomeBtn.addListener(this);
		this.getButtonTable().add(HomeBtn).padRight(10);
		
		restartBtn = new ColorChangeBtnEx("dialogRes/pause_retry.png");
		restartBtn.addListener(this);
		this.getButtonTable().add(restartBtn).padRight(10);
		
		musicBtn = new CheckBox("", new CheckBoxStyleEx("dialogRes/pause_music2.png","dialogRes/pause_music1.png"));
		// The stored flag must be a Boolean; the cast and unboxing fail if the key holds anything
		// else or nothing.
		if ((Boolean)SPData.getInst().getData("isMusicOn")) {
			musicBtn.setChecked(true);
		}
		musicBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The handler flips the stored flag rather than reading the box's checked state,
				// so the two stay in step only because both start from the same value.
				SPData.getInst().commit("isMusicOn", !(Boolean)SPData.getInst().getData("isMusicOn"));
				if ((Boolean)SPData.getInst().getData("isMusicOn")) {
					// The level's track is restarted when music is turned back on.
					SoundUtil.playMusic("music_gaming");
				}else {
					SoundUtil.stopMusic();
				}
			}
		});
		this.getButtonTable().add(musicBtn).padRight(10);
		
		soundBtn = new CheckBox("", new CheckBoxStyleEx("dialogRes/pause_sound2.png","dialogRes/pause_sound1.png"));
		if ((Boolean)SPData.getInst().getData("isSoundOn")) {
			soundBtn.setChecked(true);
		}
		soundBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Only the flag is stored here; nothing is played or stopped when sound is
				// toggled.
				SPData.getInst().commit("isSoundOn", !(Boolean)SPData.getInst().getData("isSoundOn"));
			}
		});
		this.getButtonTable().add(soundBtn).padRight(10);
	}
	
	ButtonEx exitBtn;
	ButtonEx HomeBtn;
	ButtonEx restartBtn;
	CheckBox musicBtn;
	CheckBox soundBtn;
	
	/**
	 * Public so that code outside the dialog can close it.
	 */
	public void hideDialogPause() {
		hide();
	}
	
	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == exitBtn) {
			hide();
			// Closing the dialog alone does not resume play; setting gameState back to running
			// does.
			screen.gameState = GameScreen.State.running;
		}else if (actor == HomeBtn) {
			hide();
			// The map screen is given the current level name and 0, and the pause dialog is hidden
			// first.
			screen.changeScreen(true, new MapScreen(screen.main, screen.getLevelName(), 0));
		}else if (actor == restartBtn) {
			// A restart costs one life. With 0 lives the pause dialog stays open and the add-life
			// dialog opens on top of it, on the game screen's main stage.
			if (SPData.getInst().getLife() > 0) {
				SPData.getInst().reduceLife(1);
				hide();
				screen.reset();
			}else {
				ToastUtil.show("生命值不足, 请补充!");
				new DialogAddLife(screen).show(screen.mainStage);
			}
		} 
	}
	
	

}
