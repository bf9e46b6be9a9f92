/*
 * Builds the top HUD: layered background art chosen by level range, an animated Spine girl, the
 * level number, the score, and either a step counter or a countdown clock. Which counter appears
 * depends on whether timer or stepNum is zero, and the choice is written to screen.isModeStep.
 * Labels are re-centred after every text change, and the clock label is rebuilt on each update.
 * Girl animation changes read screen.getRemainder to choose the follow-up pose.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.SkeletonActor;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SoundUtil;

public class Top_panel extends Group {
	
	/**
	 * Constant names double as Spine animation names through girlState + "".
	 */
	public enum GirlState
	{
		daiji, daxiao, haipa, haipa2, jingtan, shangxin, shangxin2,
		xingfen, xingfen2, yaotou, zhaoji, zhaoji2;
	}
	
	private GameScreen screen;

	private int levelName;
	public int stepNum;
	public Label stepNums;

	public int Score; // 当前得分
	public Label ScoreLabel;
	
	public Label timerCounter;
	public String clockShow;

	private TextureAtlas gameAtlas;
	public SkeletonActor littleGirl;	
	
	public int timer; // 计时器
	
	public GameTimer gameTimer;
	
	public Top_panel(GameScreen screen, int stepNum, int timer, int levelName) {
		setPosition(0, 0);
		
		this.screen = screen;
		this.stepNum = stepNum;
		this.levelName = levelName;
		this.timer = timer;
		
		gameAtlas = Asset.getInst().getAtlas("gameRes/game.txt");

		String imgIndex = null;
		// Levels fall into groups of 25: 1 to 25 use art set "1" and so on up to 76 to 100, which
		// use "4".
		if (levelName <= 25) {
			imgIndex = "1";
		} else if (levelName <= 50) {
			imgIndex = "2";
		} else if (levelName <= 75) {
			imgIndex = "3";
		} else if (levelName <= 100) {
			imgIndex = "4";
		}
		
		Image boarBg0 = new Image(Asset.getInst().getTexture("panel/panel_down.png"));
		Image boarBg1 = new Image(Asset.getInst().getTexture("panel/panel_game_" + imgIndex + ".jpg"));
		Image boarBg2 = new Image(Asset.getInst().getTexture("panel/panel_up_bar_" + imgIndex + ".png"));
		Image boarBg3 = new Image(Asset.getInst().getTexture("panel/panel_up_" + imgIndex + ".png"));
		
		
		// Each layer starts at the top edge of the one below, stacking the four images upward from
		// y = 0.
		boarBg0.setPosition(0, 0);
		boarBg1.setPosition(0, boarBg0.getY() + boarBg0.getHeight());
		boarBg2.setPosition(0, boarBg1.getY() + boarBg1.getHeight());
		boarBg3.setPosition(0, boarBg2.getY() + boarBg2.getHeight());
		
		littleGirl = new SkeletonActor("spine/js_640.atlas", "daiji", true, 270, 700);	
		
		// Add order sets draw order: panel_up is drawn first, the girl next, and panel_down last,
		// so the girl appears between the top art and the bar.
		addActor(boarBg3);
		addActor(littleGirl);
		addActor(boarBg2);
		addActor(boarBg1);
		addActor(boarBg0);
		
		// 关卡信息框
		Image levelInfo = new Image(gameAtlas.findRegion("up_label_frame"));
		levelInfo.setPosition(381, 775);
		addActor(levelInfo);
		
		Label level = new Label(levelName + "", new Label.LabelStyle(
							Asset.getInst().getBitmapFont("font/levelInfo.fnt"), Color.WHITE));
		level.setPosition(486.0f - level.getPrefWidth() / 2, 915.0f - level.getPrefHeight() / 2);
		addActor(level);
		
		// timer 0 selects step mode. Time mode is chosen only when stepNum is 0. If both are
		// nonzero, neither counter is added and isModeStep is not set here.
		if(timer == 0) {
			screen.isModeStep = true;
			addStepNumGroup();
		}else if (stepNum == 0) {
			screen.isModeStep = false;
			addTimerGroup();
			gameTimer = new GameTimer(this.screen);
			gameTimer.setTimer(timer);
			addActor(gameTimer);
		}
						
		Score = 0;
		ScoreLabel = new Label(Score + "", new Label.LabelStyle(
								Asset.getInst().getBitmapFont("font/levelInfo.fnt"), Color.WHITE));
		ScoreLabel.setPosition(468.0f - ScoreLabel.getPrefWidth() / 2, 802.0f - ScoreLabel.getPrefHeight() / 2);
		addActor(ScoreLabel);
	}

	// 步数模式下生成剩余步数的标签
	private void addStepNumGroup() {
		Image stepImg = new Image(gameAtlas.findRegion("stepImg"));
		stepImg.setPosition(468, 873, Align.center);	
		stepNums = new Label(stepNum + "", new Label.LabelStyle(
									Asset.getInst().getBitmapFont("font/levelInfo.fnt"), Color.WHITE));
		stepNums.setPosition(468.0f - stepNums.getPrefWidth() / 2, 847.0f - stepNums.getPrefHeight() / 2);
		
		addActor(stepImg);
		addActor(stepNums);
	}
	
	// 增减步数
	public void setStepNum(int stepNum) {
		// stepNums exists only in step mode, so in time mode this does nothing. The argument is a
		// delta clamped at zero: 5 plus -7 shows 0.
		if (stepNums != null) {
			this.stepNum += stepNum;
			
			if (this.stepNum <= 0) {
				this.stepNum = 0;
			}
			
			stepNums.setText(this.stepNum + "");
			stepNums.setPosition(468.0f - stepNums.getPrefWidth() / 2, 847.0f - stepNums.getPrefHeight() / 2);
		}
	}
	
	public int getStepNum() {
		return stepNum;
	}

	public int getTimers() {
		return timer;
	}
	
	// 增减秒数
	public void setTimers(int timer) {
		// The argument is a delta. isCheck is false, so adding time never plays sounds or triggers
		// the pass check.
		this.timer += timer;
		
		if (this.timer <= 0) {
			this.timer = 0;
		}
		
		setClockShow(this.timer, false);
	}
	
	// 秒模式下生成代表时间的标签
	private void addTimerGroup() {
		Image timeImg = new Image(gameAtlas.findRegion("timeImg"));
		timeImg.setPosition(468, 873, Align.center);
		// setClockShow creates and adds timerCounter. Adding it again after timeImg moves it to
		// the end of the children, so it draws above the icon.
		setClockShow(timer, false);

		addActor(timeImg);
		addActor(timerCounter);
	}

	public void setClockShow(int _seconds, boolean isCheck) {
		// 时间耗尽时，通知检查是否过关
		if (_seconds == 0 && isCheck) {
			screen.itemControl.isCheckPass = true;
		}
		// 倒计时剩余10秒时，播放提示音效
		if (_seconds == 10 && isCheck) {
			SoundUtil.playSound("sound_time_out");
		}
		
		// 时间小于5秒时，播放警告音效并让女孩害怕
		if (_seconds < 5 && isCheck) {
			SoundUtil.playSound("sound_warning");
			changeLittleGirl(GirlState.haipa);
		}
		
		this.timer = _seconds;
		// Example: 125 s gives minute 2 and second 5, formatted as "02:05".
		int minute = this.timer / 60;

		if (minute < 10) {
			clockShow = "0" + minute;
		} else {
			clockShow = "" + minute;
		}
		
		int second = this.timer % 60;
		if (second < 10) {
			clockShow += ":0" + second;
		} else {
			clockShow += ":" + second;
		}
		
		// A fresh Label replaces the old one on every call instead of updating its text.
		if (timerCounter != null) {
			timerCounter.remove();
			timerCounter = null;
		}		
		timerCounter = new Label(clockShow + "", new Label.LabelStyle(
											Asset.getInst().getBitmapFont("font/levelInfo.fnt"), Color.WHITE));
		timerCounter.setPosition(468.0f - timerCounter.getPrefWidth() / 2, 847.0f - timerCounter.getPrefHeight() / 2);
		
		addActor(timerCounter);
	}
	
	// 累加得分并刷新得分标签
	public void updateScore(int score) {
		// The score only accumulates. The label is re-centred around x = 468, y = 802 because its
		// width changes with the digit count.
		Score += score;
		ScoreLabel.setText(this.Score + "");
		ScoreLabel.setPosition(468.0f - ScoreLabel.getPrefWidth() / 2, 802.0f - ScoreLabel.getPrefHeight() / 2);
	}
	
	// 改变girl姿态
	public void changeLittleGirl(GirlState girlState)
	{
		// With a remainder below 5, "haipa2" is passed as the second animation instead of "daiji".
		if (screen.getRemainder() < 5)
		{
			littleGirl.setMixAnim(girlState + "", "haipa2");
		}
		else{
			littleGirl.setMixAnim(girlState + "", "daiji");
		}
	}
	
	// 设置girl目前默认状态为什么
	public void setLittleGirlState(GirlState girlState) {
		// shangxin pairs with shangxin2. Every other state passes its own name twice.
		if (girlState == GirlState.shangxin) {
			littleGirl.setMixAnim(girlState + "", "shangxin2");
		} else {
			littleGirl.setMixAnim(girlState + "", girlState + "");
		}
	}
	
	// 获得当前得分
	public int getCurrentScore() {
		return Score;
	}
}
