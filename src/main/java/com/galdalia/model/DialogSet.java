/*
 * Builds the settings dialog opened from the map screen. The close button and the more-games and
 * about buttons are placed by absolute position on the dialog, while rank, help, music and sound
 * sit in the button table. The music and sound check boxes start from the stored isMusicOn and
 * isSoundOn flags and flip those flags when clicked; only the music toggle also starts or stops
 * playback. The rank, help and about buttons each open a newly created dialog on the map screen's
 * main stage, above this one. The more-games button hands the screen's activity to the EgamePay
 * SDK.
 */
package com.galdalia.model;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galdalia.extensions.CheckBoxStyleEx;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;

public class DialogSet extends DialogEx implements ButtonEx.InputListenerEx {
	ButtonEx exitBtn;
	ButtonEx rankBtn;
	ButtonEx helpBtn;
	CheckBox musicBtn;
	CheckBox soundBtn;
	ButtonEx moreGameBtn;
	ButtonEx aboutBtn;
	MapScreen screen;

	public DialogSet(MapScreen screen) {
		super("dialogRes/panel_pub1.png");
		this.screen = screen;
		// Aligning the content to the top keeps the title image at the top of the panel, and the
		// bottom padding lifts the row of buttons by 70.
		getContentTable().top();
		getButtonTable().padBottom(70);
		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		// The close button is placed at the dialog's top-right corner, using the size the dialog
		// has at this point.
		exitBtn.setPosition(getWidth() - exitBtn.getWidth(), getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		addActor(exitBtn);

		ImageEx img = new ImageEx("dialogRes/setting.png");
		getContentTable().add(img).colspan(4).row();

		rankBtn = new ColorChangeBtnEx("dialogRes/paihangbang.png");
		rankBtn.addListener(this);
		getButtonTable().add(rankBtn).padRight(10);
		helpBtn = new ColorChangeBtnEx("dialogRes/help.png");
		helpBtn.addListener(this);
		getButtonTable().add(helpBtn).padRight(10);

		musicBtn = new CheckBox("", new CheckBoxStyleEx("dialogRes/pause_music2.png", "dialogRes/pause_music1.png"));
		// The stored value is cast to Boolean, so the isMusicOn entry must hold a Boolean or this
		// line throws.
		if ((Boolean) SPData.getInst().getData("isMusicOn")) {
			musicBtn.setChecked(true);
		}
		musicBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Stores the negated flag, then reads it back to decide whether to play the menu
				// music or stop it.
				SPData.getInst().commit("isMusicOn", !(Boolean) SPData.getInst().getData("isMusicOn"));
				if ((Boolean) SPData.getInst().getData("isMusicOn")) {
					SoundUtil.playMusic("music_menu");
				} else {
					SoundUtil.stopMusic();
				}
			}
		});
		getButtonTable().add(musicBtn).padRight(10);
		soundBtn = new CheckBox("", new CheckBoxStyleEx("dialogRes/pause_sound2.png", "dialogRes/pause_sound1.png"));
		if ((Boolean) SPData.getInst().getData("isSoundOn")) {
			soundBtn.setChecked(true);
		}
		soundBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Only the stored flag changes here; nothing is played or stopped.
				SPData.getInst().commit("isSoundOn", !(Boolean) SPData.getInst().getData("isSoundOn"));
			}
		});
		getButtonTable().add(soundBtn).padRight(10);
		ImageEx pubbar = new ImageEx("dialogRes/panel_pub_bar2.png");
		// Placed at a fixed x = 14, y = 160, outside the table layout.
		pubbar.setPosition(14, 160);
		addActor(pubbar);

		moreGameBtn = new ColorChangeBtnEx("dialogRes/moreGame.png");
		// Both buttons are centred horizontally, at y = 270 and y = 182, so they stack above the
		// bar.
		moreGameBtn.setPosition(getWidth() / 2 - moreGameBtn.getWidth() / 2, 270);
		moreGameBtn.addListener(this);
		addActor(moreGameBtn);
		aboutBtn = new ColorChangeBtnEx("dialogRes/aboutBtn.png");
		aboutBtn.setPosition(getWidth() / 2 - aboutBtn.getWidth() / 2, 182);
		aboutBtn.addListener(this);
		addActor(aboutBtn);
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		// Only the close button hides this dialog; every other button leaves it open under the one
		// it opens.
		if (actor == exitBtn) {
			hide();
		} else if (actor == rankBtn) {
			new DialogRank().show(screen.mainStage);
		} else if (actor == helpBtn) {
			new DialogHelp().show(screen.mainStage);
		} else if (actor == aboutBtn) {
			new DialogAbout().show(screen.mainStage);
		} else if (actor == moreGameBtn) {
			EgamePay.moreGame(screen.main.getActivity());
		}
	}
}
