/*
 * A prize wheel that costs coins. DialogDisk holds a DiskGroup, which stacks two decoration images
 * around a rotating Disk, with a spin button and a price label on top. Pressing the button while
 * the wheel is idle takes 20 coins and starts the Disk. Its act method accelerates the spin to a
 * random peak and then slows it. When the speed drops below zero, it reads which of eight randomly
 * chosen prize slots ended nearest the top and opens a ResultDialog, which grants that prize to
 * the saved data.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.PixmapFactory;
import com.galdalia.utils.SPData;
import com.galdalia.utils.ToastUtil;
import com.rmc.PayUtil;

public class DialogDisk extends DialogEx implements ButtonEx.InputListenerEx {
	MapScreen screen;
	ButtonEx exitBtn;

	public DialogDisk(MapScreen screen) {
		super("dialogRes/tiger_spin_bg.png");
		this.screen = screen;
		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		exitBtn.setPosition(getWidth() - exitBtn.getWidth(), getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		addActor(exitBtn);

		getContentTable().add(new DiskGroup());
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == exitBtn) {
			hide();
		}
	}

	class DiskGroup extends Group implements ButtonEx.InputListenerEx {
		Disk disk = new Disk();
		ButtonEx rotateBtn;

		public DiskGroup() {
			setSize(disk.getWidth(), disk.getHeight());
			setOrigin(Align.center);

			ImageEx wid0 = new ImageEx("dialogRes/tiger_spin_01.png");
			wid0.setPos(getWidth() / 2 - wid0.getWidth() / 2, 450);

			ImageEx wid1 = new ImageEx("dialogRes/tiger_spin_02.png");
			wid1.setPos(getWidth() / 2 - wid1.getWidth() / 2, 425);

			// The order of addActor sets the draw order: wid0 behind the wheel, wid1 in front of
			// it, and the button and price label above all.
			addActor(wid0);
			addActor(disk);
			addActor(wid1);

			rotateBtn = new ColorChangeBtnEx("dialogRes/tiger_spin_btn.png");
			rotateBtn.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			rotateBtn.addListener(this);
			addActor(rotateBtn);

			LabelEx price = new LabelEx("20", Color.WHITE, "0123456789");
			// The price label ignores touches, so it does not take presses meant for the actors
			// under it.
			price.setTouchable(Touchable.disabled);
			price.setPos(230, 200);
			addActor(price);
		}

		@Override
		public boolean touchDown(Actor actor) {
			return true;
		}

		@Override
		public void touchUp(Actor actor) {
			if (actor == rotateBtn) {
				// A press while the wheel is spinning only shows a toast; no coins are taken.
				if (disk.isStart) {
					ToastUtil.show("请等待转盘停止");
				} else if (SPData.getInst().getCoin() >= 20) {
					SPData.getInst().changeCoin(-20);
					disk.start();
				} else {
					ToastUtil.show("金币不够");
					new DialogAddCoin(screen).show(screen.mainStage);
					// When isKeng is true, DialogGift10 also opens after the coin shop, so both
					// dialogs end up on the stage.
					if (PayUtil.isKeng()) {
						new DialogGift10(screen).show(screen.mainStage);
					}
				}
			}
		}

		class Disk extends Group {
			/**
			 * speed is the number of degrees added to the rotation per act call, not per second,
			 * so the spin rate depends on the frame rate.
			 */
			float speed;
			float speedUpper;
			boolean isStart = false;
			boolean isSpeedUp = true;
			/**
			 * Each slot holds a name "tiger_N", with N from 0 to 22 inclusive; slots may repeat,
			 * and the same N later selects the prize in ResultDialog.
			 */
			String[] itemImg = new String[8];

			public Disk() {
				ImageEx diskImg = new ImageEx("dialogRes/tiger_spin.png");
				this.setSize(diskImg.getWidth(), diskImg.getHeight());
				this.setOrigin(Align.center);
				this.addActor(diskImg);
				for (int i = 0; i < itemImg.length; i++) {
					itemImg[i] = "tiger_" + MathUtils.random(0, 22);
				}
				addIcon();
			}

			public void start() {
				isStart = true;
				isSpeedUp = true;
				// The integer random gives a whole-number peak from 7 to 18; with a peak of 10,
				// speed rises 0.1 per frame until it passes 10, then falls back at the same rate.
				speedUpper = MathUtils.random(7, 18);
			}

			@Override
			public void act(float delta) {
				super.act(delta);
				if (isStart) {
					setRotation(getRotation() + speed);

					if (isSpeedUp) {
						speed += 0.1f;
						if (speed > speedUpper) {
							isSpeedUp = false;
						}
					} else {
						speed -= 0.1f;
					}
					// Slowing ends once speed goes negative; speed is clamped to 0 so the next
					// start begins from rest, and the result is read from the final rotation.
					if (speed < 0) {
						speed = 0;
						isStart = false;

						// The prize id is the number after the underscore, so "tiger_17" gives 17.
						int propId = Integer.parseInt(itemImg[getResultIndex()].substring(itemImg[getResultIndex()].indexOf("_") + 1));
						new ResultDialog(propId).show(screen.mainStage);
					}
				}
			}

			private void addIcon() {
				for (int i = 0; i < 8; i++) {
					ImageEx icon = new ImageEx("dialogRes/" + itemImg[i] + ".png");
					icon.setOrigin(Align.center);
					icon.setScale(0.4f);
					// Icon i is turned by -45*i degrees and placed 144 pixels from the centre at
					// that rotation plus 90, so icon 0 sits straight above the centre and each
					// next icon is 45 degrees clockwise.
					icon.setRotation(-i * 45);
					icon.setPosition(getWidth() / 2 + MathUtils.cosDeg(icon.getRotation() + 90) * 144, getHeight() / 2 + MathUtils.sinDeg(icon.getRotation() + 90) * 144,
							Align.center);
					addActor(icon);
				}
			}

			/** 获得结果的角标 */
			private int getResultIndex() {
				// The rotation only grows here, so only the wrap above 360 is needed. For example,
				// 800 becomes 80, which is not below 67.5 but is below 112.5, giving index 2.
				float angle = getRotation();
				while (angle > 360) {

					angle -= 360;
				}
				for (int i = 0; i < 8; i++) {
					// Each slot owns a 45-degree band centred on 45*i; angles from 337.5 up to 360
					// fall back to slot 0.
					if (angle < 22.5 + 45 * i) {
						return i;
					} else if (i == 7) {
						return 0;
					}
				}
				return -1;
			}

		}
	}

	class ResultDialog extends DialogEx {

		/**
		 * Shows the won prize icon over a spinning light and applies the reward as soon as it is
		 * constructed, before it is shown; a click anywhere on it hides it.
		 */
		public ResultDialog(final int propId) {
			// The background is a 540x700 texture built from PixmapFactory with four zero
			// arguments.
			super(new Texture(PixmapFactory.get(540, 700, 0, 0, 0, 0)));
			ImageEx light = new ImageEx("dialogRes/tiger_light.png");
			light.setOrigin(Align.center);
			// The light turns a full 360 degrees every 3 seconds, repeating forever.
			light.addAction(Actions.forever(Actions.rotateBy(360, 3)));
			light.setPos(getWidth() / 2 - light.getWidth() / 2, 0);
			addActor(light);
			ImageEx icon = new ImageEx("dialogRes/tiger_" + propId + ".png");
			icon.setPos(getWidth() / 2 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2);
			addActor(icon);

			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					hide();
				}
			});
			// Ids 0 to 2 add 1, 2 or 3 of each prop 1 to 5; ids 3 to 12 add coins; ids 13 to 17
			// add one of a single prop; ids 18 to 22 add 1 to 5 lives.
			switch (propId) {
			case 0:
				for (int i = 1; i <= 5; i++) {
					SPData.getInst().changeProp(i, 1);
				}
				break;
			case 1:
				for (int i = 1; i <= 5; i++) {
					SPData.getInst().changeProp(i, 2);
				}
				break;
			case 2:
				for (int i = 1; i <= 5; i++) {
					SPData.getInst().changeProp(i, 3);
				}
				break;
			case 3:// 金币2
				SPData.getInst().changeCoin(2);
				break;
			case 4:// 金币4
				SPData.getInst().changeCoin(4);
				break;
			case 5:// 金币8
				SPData.getInst().changeCoin(8);
				break;
			case 6:// 金币10
				SPData.getInst().changeCoin(10);
				break;
			case 7:// 金币30
				SPData.getInst().changeCoin(30);
				break;
			case 8:// 金币50
				SPData.getInst().changeCoin(50);
				break;
			case 9:// 金币80
				SPData.getInst().changeCoin(80);
				break;
			case 10:// 金币100
				SPData.getInst().changeCoin(100);
				break;
			case 11:// 金币150
				SPData.getInst().changeCoin(150);
				break;
			case 12:// 金币200
				SPData.getInst().changeCoin(200);
				break;
			case 13:
				SPData.getInst().changeProp(1, 1);
				break;
			case 14:
				SPData.getInst().changeProp(2, 1);
				break;
			case 15:
				SPData.getInst().changeProp(3, 1);
				break;
			case 16:
				SPData.getInst().changeProp(4, 1);
				break;
			case 17:
				SPData.getInst().changeProp(5, 1);
				break;
			case 18:// 加体力1
				SPData.getInst().changeLife(1);
				break;
			case 19:// 加体力2
				SPData.getInst().changeLife(2);
				break;
			case 20:// 加体力3
				SPData.getInst().changeLife(3);
				break;
			case 21:// 加体力4
				SPData.getInst().changeLife(4);
				break;
			case 22:// 加体力5
				SPData.getInst().changeLife(5);
				break;
			default:
				break;
			}
		}

	}
}
