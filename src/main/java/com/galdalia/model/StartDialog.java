/*
 * A level-start popup for the map screen. It reads the level's JSON file to show whether the level
 * is limited by steps or by time, plus one row per target with an icon and a required count. The
 * close button dismisses the dialog and rebuilds the map screen at the saved current level. The
 * pulsing start button dismisses the dialog, then, if the player has lives, may deduct one and
 * sets a flag. act() picks up that flag once and tells this level's map button to enter the level.
 */
package com.galdalia.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.data.Data;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.NormalBtnEx;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.NextOperate;
import com.galdalia.utils.SPData;
import com.galdalia.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartDialog extends Group {

	private MapScreen screen;
	private int[][] targetArray;
	private int levelNum;
	/**
	 * Set inside the start button's dismiss callback and consumed by act.
	 */
	private boolean isStartGame=false;
	/**
	 * Guards act so startGame runs a single time even though isStartGame stays true.
	 */
	private boolean once = true;
	private ButtonEx startButton;
	/**
	 * step and timer come from the level file. A zero marks the limit that is not in use, as the
	 * hint choice below relies on.
	 */
	private int step;
	private int timer;
	private String jsonData;
	private int lowScore;

	public StartDialog(MapScreen screen, int levelNum) {
		this.screen = screen;
		this.levelNum = levelNum;
		// Children use this fixed 454 by 462 frame. The stars are placed above its top edge at y
		// 485 to 500.
		setSize(454, 462);
		// 弹窗底框
		Image bgImage = new Image(Asset.getInst().getTexture("dialogRes/panel_pub1.png"));
		bgImage.setPosition(0, 0);
		// 弹窗横幅
		Image bgBar = new Image(Asset.getInst().getTexture("dialogRes/panel_pub_bar2.png"));
		bgBar.setPosition(225, 250, Align.center);
		// 弹窗三个灰色星星
		Image star0 = new Image(Asset.getInst().getTexture("dialogRes/panel_star2.png"));
		Image star1 = new Image(Asset.getInst().getTexture("dialogRes/panel_star2.png"));
		Image star2 = new Image(Asset.getInst().getTexture("dialogRes/panel_star2.png"));
		star0.setPosition(94, 485, Align.center);
		// A centred origin makes the 15 degree tilt turn the star around its middle. The two outer
		// stars lean in opposite directions.
		star0.setOrigin(Align.center);
		star0.setRotation(15);
		star1.setPosition(225, 500, Align.center);
		star2.setPosition(353, 485, Align.center);
		star2.setOrigin(Align.center);
		star2.setRotation(-15);
		// 关闭按钮
		ButtonEx exitBtn = new NormalBtnEx(Asset.getInst().getTexture("dialogRes/button_close.png"));
		exitBtn.setPosition(406, 405);
		exitBtn.addListener(new ButtonEx.InputListenerEx() {

			@Override
			public boolean touchDown(Actor actor) {
				return true;
			}

			@Override
			public void touchUp(Actor actor) {
				DialogUtil.dismiss(new NextOperate() {

					@Override
					public void nextDone() {
						// The map is rebuilt at the level stored in SPData, not at this dialog's
						// levelNum.
						screen.changeScreen(true, new MapScreen(screen.main,
								SPData.getInst().getCurrentlevel(), 0));
					}
				});
			}
		});
		addActor(bgImage);
		addActor(bgBar);
		addActor(star0);
		addActor(star1);
		addActor(star2);
		addActor(exitBtn);
		// 目标字样
		Image targetBg = new Image(Asset.getInst().getTexture("dialogRes/targetText.png"));
		targetBg.setPosition(114, 370);
		addActor(targetBg);
		// 获取目标数量
		getTarget();
		String path = null;
		// Timer 0 picks the step-mode phrase; otherwise step 0 picks the time-mode phrase. The
		// label joins a fixed prefix to the chosen phrase.
		if (timer == 0)
			path = "步数内完成任务";
		else if (step == 0)
			path = "时间内达到目标";
		Label hint = new Label("在规定的" + path, new Label.LabelStyle(
				Asset.getInst().getBitmapFont("font/targetShow.fnt"), new Color(255 / 255f, 244 / 255f, 210 / 255f, 1)));
		hint.setPosition(227 - hint.getPrefWidth() / 2, 314);
		addActor(hint);
		// 设置目标数量
		for (int i = 0; i < targetArray.length; i++) {
			Image image = null;
			// Kinds 0 to 5 map to the atlas regions "f0" to "f5". Kinds 6 to 10 each use a
			// separate texture.
			switch (targetArray[i][0]) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				image = new Image(Asset.getInst().getAtlas("gameRes/game.txt", "f" + targetArray[i][0]));
				break;
			case 6:
				image = new Image(Asset.getInst().getTexture("gameRes/lock.png"));
				break;
			case 7:
				image = new Image(Asset.getInst().getTexture("gameRes/move_stone1.png"));
				break;
			case 8:
				image = new Image(Asset.getInst().getTexture("gameRes/effect_stone1.png"));
				break;
			case 9:
				image = new Image(Asset.getInst().getTexture("gameRes/jelly1.png"));
				break;
			case 10:
				image = new Image(Asset.getInst().getTexture("mapRes/panel_star1.png"));
				break;
			}
			image.setBounds(158, 260 - i * 52, 38, 38);
			addActor(image);
			Label num = new Label(targetArray[i][1] + "", new Label.LabelStyle(
					Asset.getInst().getBitmapFont("font/map.fnt"), new Color(255 / 255f, 244 / 255f, 210 / 255f, 1)));
			num.setPosition(260 - num.getPrefWidth() / 2, 260 - i * 52+8);
			addActor(num);
		}
		// 开始按钮
		startButton = new NormalBtnEx(Asset.getInst().getTexture("dialogRes/StartGameBtn.png"));
		startButton.setSize(175, 71);
		startButton.setPosition(226, 79, Align.center);
		startButton.setOrigin(Align.center);
		startButton.setBtnSound("sound_button_play");
		// Starting at scale 1, one cycle goes to 1.1 by 0.9, to 0.7, to 0.8 by 0.6, back to 0.7,
		// then pauses. Each cycle takes 1.1 seconds and repeats forever.
		startButton.addAction(Actions.forever(Actions.sequence(
				Actions.scaleBy(0.1f, -0.1f, 0.3f),
				Actions.scaleTo(0.7f, 0.7f, 0.2f),
				Actions.scaleBy(0.1f, -0.1f, 0.2f),
				Actions.scaleTo(0.7f, 0.7f, 0.1f), Actions.delay(0.3f))));
		startButton.addListener(new ButtonEx.InputListenerEx() {

			@Override
			public boolean touchDown(Actor actor) {
				return true;
			}

			@Override
			public void touchUp(Actor actor) {
				DialogUtil.dismiss(new NextOperate() {

					@Override
					public void nextDone() {
						startButton.removeListener(startButton.getListeners().get(0));
						// A life is needed to start. It is deducted only when Data.isPassLevel is
						// false. With no lives, a toast is shown and isStartGame stays false.
						if (SPData.getInst().getLife() > 0) {
							if(!Data.isPassLevel)
								SPData.getInst().reduceLife(1);
							isStartGame=true;
							
						} else {
							ToastUtil.show("生命值不足, 请补充!");
						}
							

					}
				});
			}
		});
		addActor(startButton);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The start is carried out on the first act after the dismiss callback sets the flag.
		if(isStartGame&&once)
		{
			once=false;
			startGame(levelNum);
		}
	}
	private void startGame(int levelNum)
	{
		// levelNum is 1-based while levelButtons is 0-based, so level 5 uses index 4.
		Data.levelButtons.get(levelNum-1).setInTo(true);
	}
	private void getTarget() {
		try {
			// Reads the internal asset file/<levelNum>.json, for example file/5.json. It expects
			// stepNum, timer and a target array of objects with kind and num.
			jsonData = Gdx.files.internal("file/" + levelNum + ".json").readString();
			JSONObject object = new JSONObject(jsonData);
			step = object.getInt("stepNum");
			timer = object.getInt("timer");
			JSONArray array = object.getJSONArray("target");
			int count = array.length();
			targetArray = new int[count][2];
			for (int i = 0; i < count; i++) {
				object = array.getJSONObject(i);
				targetArray[i][0] = object.getInt("kind");
				targetArray[i][1] = object.getInt("num");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
