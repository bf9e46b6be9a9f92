/*
 * Shows a seven-day login reward grid and grants the reward for the current day. The constructor
 * converts the 1-based day into dayNum, dims the days already passed and marks today with a tick
 * overlay. touchUp then applies the day's life and coin changes through SPData and records the
 * login. When PayUtil.isKeng() is true, today's cell gets its own claim button and the bottom
 * button requests a gift_20 payment instead. When it is false, the bottom button grants today's
 * reward.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.FatherScreen;
import com.galdalia.utils.SPData;
import com.rmc.PayUtil;

public class DialogLogin extends DialogEx implements ButtonEx.InputListenerEx {

	int dayNum;
	FatherScreen screen;

	public DialogLogin(int day, FatherScreen screen2) {
		super("dialogRes/panel_pub1.png");
		dayNum = day;
		// The caller's day counts from 1, while the loop and the reward switch count from 0. For
		// example, day 3 gives dayNum 2, and setLoginDays later stores dayNum + 1 = 3 again.
		dayNum--;
		this.screen = screen2;

		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		exitBtn.setPosition(this.getWidth() - exitBtn.getWidth(),
				this.getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		addActor(exitBtn);

		ImageEx title = new ImageEx("dialogRes/dailyreward_title.png");
		this.getContentTable().add(title).colspan(3).row();
		getBtn0 = new ColorChangeBtnEx("dialogRes/getBtn1.png");
		getBtn0.addListener(this);

		if (PayUtil.isKeng()) {
			// If day falls outside 1 to 7, no cell matches dayNum, so getBtn0 is never placed in
			// the grid.
			for (int i = 0; i < 7; i++) {
				if (i == dayNum) {
					Group group = new Group();
					ImageEx daysImg = new ImageEx("dialogRes/daily_award" + i
							+ ".png");
					group.addActor(daysImg);
					group.setSize(daysImg.getWidth(), daysImg.getHeight());
					ImageEx dui = new ImageEx(
							"dialogRes/target_back_right.png");
					dui.setPos(group.getWidth() / 2 - dui.getWidth() / 2,
							group.getHeight() / 2 - dui.getHeight() / 2);
					group.addActor(dui);
					// At y = -20 the claim button hangs below the cell's bottom edge, centred
					// horizontally.
					getBtn0.setPosition(group.getWidth() / 2
							- getBtn0.getWidth() / 2, -20);
					group.addActor(getBtn0);
					this.getContentTable().add(group).padBottom(10);

				} else {
					Group othergroup = new Group();
					ImageEx daysImg = new ImageEx("dialogRes/daily_award" + i
							+ ".png");
					othergroup.setSize(daysImg.getWidth(), daysImg.getHeight());
					if (i < dayNum) {
						// Days before today are drawn at half brightness with full opacity.
						daysImg.setColor(0.5f, 0.5f, 0.5f, 1);
					}
					// Unlike getBtn0, this is a plain image with no listener, so it only shows the
					// inactive button look.
					ImageEx getBtnImg = new ImageEx("dialogRes/getBtn0.png");
					getBtnImg
							.setPosition(othergroup.getWidth() / 2
									- getBtnImg.getWidth() / 2, -20);
					othergroup.addActor(daysImg);
					othergroup.addActor(getBtnImg);
					this.getContentTable().add(othergroup).padBottom(10);
				}

				// Breaking after i = 2, 5 and 6 gives rows of 3, 3 and 1 cells. The bottom button
				// then spans all three columns on its own row.
				if (i == 2 || i == 5 || i == 6) {
					this.getContentTable().row();
				}
			}
			getAllBtn = new ColorChangeBtnEx("dialogRes/getAllBtn.png");
			getAllBtn.addListener(this);
			this.getContentTable().add(getAllBtn).colspan(3);

			LabelEx numLabTip1 = new LabelEx("全部领取奖励仅需10元，由运营商代收",
					Color.GRAY, "全部领取奖励仅需10元，由运营商代收", 16);
			// A y of 0 puts the note at the dialog's bottom edge, centred by its preferred width.
			numLabTip1.setPos(this.getWidth() / 2
					- numLabTip1.getPrefWidth() / 2, 0);
			addActor(numLabTip1);
		} else {
			for (int i = 0; i < 7; i++) {
				if (i == dayNum) {
					Group group = new Group();
					ImageEx daysImg = new ImageEx("dialogRes/daily_award" + i
							+ ".png");
					group.addActor(daysImg);
					group.setSize(daysImg.getWidth(), daysImg.getHeight());
					ImageEx dui = new ImageEx(
							"dialogRes/target_back_right.png");
					dui.setPos(group.getWidth() / 2 - dui.getWidth() / 2,
							group.getHeight() / 2 - dui.getHeight() / 2);
					group.addActor(dui);
					this.getContentTable().add(group);
				} else {
					ImageEx daysImg = new ImageEx("dialogRes/daily_award" + i
							+ ".png");
					if (i < dayNum) {
						daysImg.setColor(0.5f, 0.5f, 0.5f, 1);
					}
					this.getContentTable().add(daysImg);
				}

				if (i == 2 || i == 5 || i == 6) {
					this.getContentTable().row();
				}
			}
			getAllBtn = new ColorChangeBtnEx("dialogRes/getBtn.png");
			getAllBtn.addListener(this);
			this.getContentTable().add(getAllBtn).colspan(3);
		}

	}

	/**
	 * Declared after the constructor but assigned there. exitBtn is used in both branches; getBtn0
	 * is only placed in the grid when PayUtil.isKeng() is true.
	 */
	ButtonEx exitBtn;
	ButtonEx getBtn0;
	ButtonEx getAllBtn;

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (PayUtil.isKeng()) {
			if (actor == getBtn0) {
				// Rewards grow with the day. For example, dayNum 3 adds 3 lives and 6 coins, and
				// dayNum 6 adds 5 and 15. Any other dayNum grants nothing but is still recorded
				// below.
				switch (dayNum) {
				case 0:
					SPData.getInst().changeLife(2);
					break;
				case 1:
					SPData.getInst().changeLife(2);
					SPData.getInst().changeCoin(2);
					break;
				case 2:
					SPData.getInst().changeLife(3);
					SPData.getInst().changeCoin(3);
					break;
				case 3:
					SPData.getInst().changeLife(3);
					SPData.getInst().changeCoin(6);
					break;
				case 4:
					SPData.getInst().changeLife(3);
					SPData.getInst().changeCoin(9);
					break;
				case 5:
					SPData.getInst().changeLife(4);
					SPData.getInst().changeCoin(12);
					break;
				case 6:
					SPData.getInst().changeLife(5);
					SPData.getInst().changeCoin(15);
					break;
				default:
					break;
				}
				SPData.getInst().setLastLoginTime();
				SPData.getInst().setLoginDays(dayNum + 1);

				hide();
			} else if (actor == getAllBtn) {
				// Paying for everything records the login the same way as a single claim. No
				// reward is added here; the payment request goes to the screen.
				screen.setPay(PayUtil.PayType.gift_20);
				SPData.getInst().setLastLoginTime();
				SPData.getInst().setLoginDays(dayNum + 1);
				hide();
			}
		} else {
			if (actor == getAllBtn) {
				// The same reward table as the claim button, reached through the bottom button.
				switch (dayNum) {
				case 0:
					SPData.getInst().changeLife(2);
					break;
				case 1:
					SPData.getInst().changeLife(2);
					SPData.getInst().changeCoin(2);
					break;
				case 2:
					SPData.getInst().changeLife(3);
					SPData.getInst().changeCoin(3);
					break;
				case 3:
					SPData.getInst().changeLife(3);
					SPData.getInst().changeCoin(6);
					break;
				case 4:
					SPData.getInst().changeLife(3);
					SPData.getInst().changeCoin(9);
					break;
				case 5:
					SPData.getInst().changeLife(4);
					SPData.getInst().changeCoin(12);
					break;
				case 6:
					SPData.getInst().changeLife(5);
					SPData.getInst().changeCoin(15);
					break;
				default:
					break;
				}
				SPData.getInst().setLastLoginTime();
				SPData.getInst().setLoginDays(dayNum + 1);

				hide();
			}
		}

		// Checked outside the isKeng branches, so the close button behaves the same in both modes
		// and records no login.
		if (actor == exitBtn) {
			hide();
		}
	}

}
