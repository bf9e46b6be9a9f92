/*
 * A banner group that shows one word image at a time over the game screen. Each call clears the
 * group, then adds an image that fades in over 0.5 seconds, holds for 1 second and fades out over
 * 0.5 seconds. In most cases the image then removes itself. The four praise kinds also play a
 * matching sound. showBonusTime runs the same banner for bonus time, changes the top panel's girl
 * state and, when it ends, hands control to the screen's item control.
 */
package com.galdalia.model;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SoundUtil;

public class ShowHint extends Group {
	private GameScreen screen;
	private HintKind kind;
	
	
	public enum HintKind
	{
		/**
		 * Each praiseN kind plays sound_praiseN in show. The other kinds show their banner without
		 * a sound there.
		 */
		praise1,praise2,praise3,praise4,
		bonusTime,noMoreMatching,pass,noMoreMove,outofTime
	}
	public ShowHint(GameScreen screen)
	{
		this.screen=screen;
	}
	public void show(HintKind kind)
	{
		this.kind=kind;
		// Drops any banner still fading, so hints replace one another instead of stacking. The
		// dropped banner's end step never runs.
		clear();
		switch (kind) {
		case praise1:
			SoundUtil.playSound("sound_praise1");
			final Image praise1=new Image(Asset.getInst().getTexture("gameRes/word_sweet.png"));
			// fadeOut(0) first sets alpha to zero, so the image does not flash at full opacity
			// before fading in. The whole sequence lasts 2 seconds.
			praise1.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),
					Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(praise1);
						}
					})
			));
			// Centres the banner on x = 270, for example width 300 gives x = 120. The y position
			// is fixed at 480.
			praise1.setPosition(270-praise1.getWidth()/2, 480);
			addActor(praise1);
			break;
		case praise2:
			SoundUtil.playSound("sound_praise2");
			final Image praise2=new Image(Asset.getInst().getTexture("gameRes/word_amaze.png"));
			praise2.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),
					Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(praise2);
						}
					})
			));
			praise2.setPosition(270-praise2.getWidth()/2, 480);
			addActor(praise2);
			break;
		case praise3:
			SoundUtil.playSound("sound_praise3");
			final Image praise3=new Image(Asset.getInst().getTexture("gameRes/word_excited.png"));
			praise3.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),
					Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(praise3);
						}
					})
			));
			praise3.setPosition(270-praise3.getWidth()/2, 480);
			addActor(praise3);
			break;
		case praise4:
			SoundUtil.playSound("sound_praise4");
			final Image praise4=new Image(Asset.getInst().getTexture("gameRes/word_incredible.png"));
			praise4.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(praise4);
						}
					})
			));
			praise4.setPosition(270-praise4.getWidth()/2, 480);
			addActor(praise4);
			break;
		case bonusTime:
			final Image bonusTime=new Image(Asset.getInst().getTexture("gameRes/word_bounstime.png"));
			bonusTime.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(bonusTime);
						}
					})
			));
			bonusTime.setPosition(270-bonusTime.getWidth()/2, 480);
			addActor(bonusTime);
			break;
		case noMoreMatching:
			final Image noMatching=new Image(Asset.getInst().getTexture("gameRes/word_nomore.png"));
			noMatching.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(noMatching);
						}
					})
			));
			noMatching.setPosition(270-noMatching.getWidth()/2, 480);
			addActor(noMatching);
			break;
		case pass:
			// Unlike the other banners, this image is not removed when its fade ends. It stays as
			// a transparent child until the next call clears the group.
			final Image pass=new Image(Asset.getInst().getTexture("gameRes/pass.png"));
			pass.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							
						}
					})
			));
			pass.setPosition(270-pass.getWidth()/2, 480);
			addActor(pass);
			break;
		case noMoreMove:
			final Image noMove=new Image(Asset.getInst().getTexture("gameRes/word_nomovemoves.png"));
			noMove.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),
					Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(noMove);
						}
					})
			));
			noMove.setPosition(270-noMove.getWidth()/2, 480);
			addActor(noMove);
			break;
		case outofTime:
			final Image outofTime=new Image(Asset.getInst().getTexture("gameRes/word_runoutoftime.png"));
			outofTime.addAction(Actions.sequence(
					Actions.fadeOut(0),
					Actions.fadeIn(0.5f),
					Actions.delay(1),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							removeActor(outofTime);
						}
					})
			));
			outofTime.setPosition(270-outofTime.getWidth()/2, 480);
			addActor(outofTime);
			break;
		}
	}
	/**奖励时间*/
	public void showBonusTime(HintKind kind,boolean isDealProp)
	{
		this.kind=kind;
		// As in show, any banner still showing is removed, and its pending end step with it.
		clear();
		// The final copy lets the anonymous Runnable read the flag.
		final boolean isFlag=isDealProp;
		// Plays the bonus sound and logs the result of playSound at error level.
		Log.e("SoundUtil.playSound", ""+SoundUtil.playSound("sound_bonusTime"));
		final Image bonusTime=new Image(Asset.getInst().getTexture("gameRes/word_bounstime.png"));
		// The girl state changes when the banner starts, not when it ends.
		screen.top_panel.setLittleGirlState(Top_panel.GirlState.xingfen2);
		bonusTime.addAction(Actions.sequence(
				Actions.fadeOut(0),
				Actions.fadeIn(0.5f),Actions.delay(1),
				Actions.fadeOut(0.5f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						removeActor(bonusTime);
						// Runs only after the full 2-second banner. With the flag set, automatic
						// prop use is switched on; otherwise the remaining steps are processed.
						if(isFlag)
						{
							screen.itemControl.setAutoUseProp(true);
						}else
						{
							screen.itemControl.remainingStepDeal();							
						}
					}
				})
				));
		bonusTime.setPosition(270-bonusTime.getWidth()/2, 480);
		addActor(bonusTime);
	}
}
