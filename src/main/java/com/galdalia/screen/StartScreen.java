/*
 * Shows the title screen with menu music, a menu background, a start button that moves to
 * LoadingScreen and a logo skeleton animation. initStage only creates the 540 by 960 stage and
 * adds it to the inherited input processor. show then fills that stage, and it also resets
 * Data.isPassLevel.
 */
package com.galdalia.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.data.Data;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.SkeletonActor;
import com.galdalia.extensions.StageEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SoundUtil;

/**开始界面*/
public class StartScreen extends FatherScreen {

	public StartScreen(GameMain main) {
		super(main, ProcessEx.ProcessType.startScreen);
	}
	
	public boolean isShow = false;

	@Override
	public void initStage() {
		mainStage = new StageEx(new StretchViewport(540, 960));
		stageExs.add(mainStage);
		input.addProcessor(mainStage);
	}
	
	@Override
	public void show() {
		super.show();
		SoundUtil.playMusic("music_menu");
		mainStage.addActor(new Image(Asset.getInst().getTexture("startRes/background_menu.jpg")));
		
		ButtonEx actor = new ColorChangeBtnEx(Asset.getInst().getTexture("startRes/startbutton.png"));
		// Subtracting half the width from 270 centers the button on the 540-wide view, 167 up from
		// the bottom.
		actor.setPosition(270-actor.getWidth()/2, 167);
		mainStage.addActor(actor);
		actor.addListener(new ButtonEx.InputListenerEx() {
			
			@Override
			public boolean touchDown(Actor actor) {
				return true;
			}
			
			@Override
			public void touchUp(Actor actor) {
				// The screen changes when the touch is released, not when it is pressed.
				changeScreen(true,new LoadingScreen(main));
			}
		});
		
		SkeletonActor sa = new SkeletonActor("spine/logo.atlas");
		sa.setAnim("logo", false);
		sa.setPosition(270, 550);
		mainStage.addActor(sa);
		
		Data.isPassLevel=false;
	}
}
