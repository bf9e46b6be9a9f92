/*
 * Builds a purchase popup that offers either extra moves, extra time, or one of five props, and
 * reacts to its buy and close buttons. initGroup has to run before any touch arrives, because it
 * creates the buttons that touchUp compares the touched actor against. The DialogType chooses the
 * artwork, the price label and what a successful purchase grants. Coins are read from and written
 * back to the SPData store, and a successful purchase also sets the game screen back to running.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.data.DialogType;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.NextOperate;
import com.galdalia.utils.SPData;
import com.galdalia.utils.ToastUtil;

public class DialogProp implements ButtonEx.InputListenerEx {
	ImageEx imgBg;
	ImageEx imgTitle;
	ImageEx imgIcon;
	ButtonEx getBtn;
	/**
	 * Created again on every initGroup call at 454x243, and holds all of the popup's actors.
	 */
	public Group group;
	ButtonEx exitBtn;
	/**
	 * Drives three switches: the layout in initGroup, the close behaviour and the purchase effect
	 * in touchUp.
	 */
	public DialogType type;
	private GameScreen screen;

	public DialogProp(GameScreen screen, DialogType type) {
		this.screen = screen;
		this.type = type;

	}

	/**
	 * Only addStep and addTimer add a title image, and the prop types show only background and
	 * icon; the icon, title and buy button are all centred on x = 227, half of the group's 454
	 * width.
	 */
	public Group initGroup() {
		group = new Group();
		group.setSize(454, 243);
		String price = null;
		switch (type) {
		case addStep:
			imgBg = new ImageEx("dialogRes/panel_pub5.png");
			imgTitle = new ImageEx("dialogRes/out_title_move.png");
			imgIcon = new ImageEx("dialogRes/out_5moves.png");
			// The x value centres the title, so a title 200 wide sits at 227 - 100 = 127.
			imgTitle.setPosition(227 - imgTitle.getWidth() / 2, 178);
			group.addActor(imgBg);
			group.addActor(imgTitle);
			price = "50";
			break;
		case addTimer:
			imgBg = new ImageEx("dialogRes/panel_pub5.png");
			imgTitle = new ImageEx("dialogRes/out_title_time.png");
			imgIcon = new ImageEx("dialogRes/out_20seconds.png");
			imgTitle.setPosition(227 - imgTitle.getWidth() / 2, 178);
			group.addActor(imgBg);
			group.addActor(imgTitle);
			price = "50";
			break;
		case addProp1:
			imgBg = new ImageEx("dialogRes/panel_pub2.png");
			imgIcon = new ImageEx("dialogRes/buytool_hammer.png");
			price = "50";
			group.addActor(imgBg);
			break;
		case addProp2:
			imgBg = new ImageEx("dialogRes/panel_pub2.png");
			imgIcon = new ImageEx("dialogRes/buytool_exchange.png");
			price = "65";
			group.addActor(imgBg);
			break;
		case addProp3:
			imgBg = new ImageEx("dialogRes/panel_pub2.png");
			imgIcon = new ImageEx("dialogRes/buytool_reset.png");
			price = "80";
			group.addActor(imgBg);
			break;
		case addProp4:
			imgBg = new ImageEx("dialogRes/panel_pub2.png");
			imgIcon = new ImageEx("dialogRes/buytool_cross.png");
			price = "100";
			group.addActor(imgBg);
			break;
		case addProp5:
			imgBg = new ImageEx("dialogRes/panel_pub2.png");
			imgIcon = new ImageEx("dialogRes/buytool_same.png");
			price = "120";
			group.addActor(imgBg);
			break;
		default:
			break;
		}
		imgIcon.setPosition(227 - imgIcon.getWidth() / 2, 56);
		// The price string becomes the button's label, drawn in white with the map font over the
		// coin frame.
		getBtn = new ColorChangeBtnEx(Asset.getInst().getTexture("dialogRes/buytool_coin_frame.png"), price,
				Asset.getInst().getBitmapFont("font/map.fnt"), Color.WHITE, 1f, 100, 30);
		getBtn.addListener(this);
		getBtn.setBtnSound("sound_button_buy");
		// A y of -21 lets the buy button hang below the group's bottom edge.
		getBtn.setPosition(227 - getBtn.getWidth() / 2, -21);

		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		// Places the close button flush with the group's top-right corner.
		exitBtn.setPosition(group.getWidth() - exitBtn.getWidth(), group.getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		group.addActor(exitBtn);
		// The icon and buy button are added last, so they draw above the background and the close
		// button.
		group.addActor(imgIcon);
		group.addActor(getBtn);
		return group;
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == exitBtn) {
			// Closing a prop offer only dismisses it, but closing a move or time offer treats the
			// level as lost.
			switch (type) {
			case addProp1:
			case addProp2:
			case addProp3:
			case addProp4:
			case addProp5:
				DialogUtil.dismiss();
				break;
			case addStep:
			case addTimer:
				// The failed dialog is built in the callback, so it appears only after this
				// dismissal has finished.
				DialogUtil.dismiss(new NextOperate() {
					public void nextDone() {
						Group group = new GameDialog(screen).getDialog(DialogType.failed);
						DialogUtil.show(screen, group, ProcessEx.ProcessType.failed, DialogUtil.ShowStyle.scale);
					}
				});
				break;
			default:
				break;
			}
		} else if (actor == getBtn) {
			// 扣金币
			int coin = SPData.getInst().getCoin();
			// The test is strict, so a balance of exactly 50 goes to the add-coin branch.
			if (coin > 50) {
				DialogUtil.dismiss();
				// Whatever the type, 50 is subtracted from the stored coin count.
				SPData.getInst().commit("coin", coin - 50);
				switch (type) {
				case addStep:
					screen.top_panel.setStepNum(5);
					break;
				case addTimer:
					screen.top_panel.gameTimer.addTimer(20);
					screen.top_panel.changeLittleGirl(Top_panel.GirlState.daiji);
					break;
				case addProp1:
					// Calls setProp with the prop number and 3.
					SPData.getInst().setProp(1, 3);
					break;
				case addProp2:
					SPData.getInst().setProp(2, 3);
					break;
				case addProp3:
					SPData.getInst().setProp(3, 3);
					break;
				case addProp4:
					SPData.getInst().setProp(4, 3);
					break;
				case addProp5:
					SPData.getInst().setProp(5, 3);
					break;
				default:
					break;
				}
				// Item touch and the running state come back only on a successful purchase, not on
				// the insufficient-coin path.
				screen.itemControl.isTouchable = true;
				screen.gameState = GameScreen.State.running;
			} else {
				// The message means "not enough coins"; this popup stays open while the add-coin
				// dialog is shown on top.
				ToastUtil.show("金币不足");
				new DialogAddCoin(screen).show(screen.mainStage);
			}
		}
	}

}
