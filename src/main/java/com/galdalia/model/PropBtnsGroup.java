/*
 * Builds the row of five prop buttons under the game board and keeps track of the one currently
 * chosen. A press on a PropButton checks that prop's stock in SPData and then calls setChoosenBtn,
 * which records the choice and raises isEffectChange. The next act applies the visuals: the chosen
 * button bounces and glows while the rest are greyed out, or the row is restored when the choice
 * becomes nullBtn. The shuffle prop is spent at once inside setChoosenBtn, and act clears its
 * selection again 0.4 seconds later. Buttons whose unlock level is not reached show a lock image
 * and ignore presses.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.data.DialogType;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;

/**
 * 道具按钮 源文件 附加鼠标按下效果
 * 
 */
public class PropBtnsGroup extends Group {
	/**
	 * The five slots sit 82 pixels apart at x = 0, 82, 164, 246 and 328 inside the group, and both
	 * act and setTouchable address each one by its field.
	 */
	public PropButton spadeBtn;
	public PropButton exchangeTwoBtn;
	public PropButton shufAllBtn;
	public PropButton superBombBtn;
	public PropButton sameBtn;
	/**
	 * Raised by setChoosenBtn and setTouchable and consumed once by act, so the effects appear on
	 * the next frame rather than at the call.
	 */
	public boolean isEffectChange;
	private GameScreen screen;
	/**
	 * Stays null until the first setChoosenBtn or setTouchable call; act switches on it only while
	 * isEffectChange is true, and both of those calls set it first.
	 */
	public ButtonKind choosenBtn;
	/**
	 * A single highlight shared by all five buttons; PropButton.setChoosenEffect creates it only
	 * while it is null, so at most one button carries it.
	 */
	private BtnEffect effect;
	/**
	 * Seconds since the last setChoosenBtn call, counted only while isShufAllBtn is true.
	 */
	public float timer;

	/**
	 * True from a shuffle until act's 0.4 second timeout selects nullBtn again.
	 */
	public boolean isShufAllBtn;
	private int levelName;

	public PropBtnsGroup(GameScreen screen) {
		this.screen = screen;
		setPosition(28, 93);
		effect = null;

		spadeBtn = new PropButton(ButtonKind.spade);
		spadeBtn.setPosition(0, 0);
		exchangeTwoBtn = new PropButton(ButtonKind.exchangeTwo);
		exchangeTwoBtn.setPosition(82, 0);
		shufAllBtn = new PropButton(ButtonKind.shufAll);
		shufAllBtn.setPosition(164, 0);
		superBombBtn = new PropButton(ButtonKind.superBomb);
		superBombBtn.setPosition(246, 0);
		sameBtn = new PropButton(ButtonKind.sameColor);
		sameBtn.setPosition(328, 0);

		addActor(spadeBtn);
		addActor(exchangeTwoBtn);
		addActor(shufAllBtn);
		addActor(superBombBtn);
		addActor(sameBtn);

	}

	/**
	 * Handles the shuffle timeout before the pending effect change, so the nullBtn chosen by the
	 * timeout is rendered in that same frame.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (isShufAllBtn) {
			// At 60 frames per second each delta is about 0.0167, so the 0.4 limit is passed after
			// roughly 24 to 25 frames.
			timer += delta;
			if (timer > 0.4f) {
				// 只发生一次的
				setChoosenBtn(ButtonKind.nullBtn);
				isShufAllBtn = false;
			}
		}
		// The chosen button gets the bounce and glow, and the other four shrink, fade and stop
		// taking touches.
		if (isEffectChange) {
			isEffectChange = false;
			switch (choosenBtn) {
			case spade:
				spadeBtn.setChoosenEffect(true);
				exchangeTwoBtn.setUnchoosenEffect(true);
				shufAllBtn.setUnchoosenEffect(true);
				superBombBtn.setUnchoosenEffect(true);
				sameBtn.setUnchoosenEffect(true);
				break;
			case exchangeTwo:
				exchangeTwoBtn.setChoosenEffect(true);
				spadeBtn.setUnchoosenEffect(true);
				shufAllBtn.setUnchoosenEffect(true);
				superBombBtn.setUnchoosenEffect(true);
				sameBtn.setUnchoosenEffect(true);
				break;
			case shufAll:
				shufAllBtn.setChoosenEffect(true);
				exchangeTwoBtn.setUnchoosenEffect(true);
				spadeBtn.setUnchoosenEffect(true);
				superBombBtn.setUnchoosenEffect(true);
				sameBtn.setUnchoosenEffect(true);
				break;
			case superBomb:
				superBombBtn.setChoosenEffect(true);
				exchangeTwoBtn.setUnchoosenEffect(true);
				spadeBtn.setUnchoosenEffect(true);
				shufAllBtn.setUnchoosenEffect(true);
				sameBtn.setUnchoosenEffect(true);
				break;
			case sameColor:
				sameBtn.setChoosenEffect(true);
				spadeBtn.setUnchoosenEffect(true);
				shufAllBtn.setUnchoosenEffect(true);
				superBombBtn.setUnchoosenEffect(true);
				exchangeTwoBtn.setUnchoosenEffect(true);
				break;
			// Only the first button found with isClicked set is reset: its flag is cleared, its
			// bounce stops and the other four are restored. If no button is clicked, nothing
			// visual changes.
			case nullBtn:
				if (spadeBtn.isClicked) {
					// 作用在点击上
					spadeBtn.isClicked = false;
					spadeBtn.setChoosenEffect(false);
					exchangeTwoBtn.setUnchoosenEffect(false);
					shufAllBtn.setUnchoosenEffect(false);
					superBombBtn.setUnchoosenEffect(false);
					sameBtn.setUnchoosenEffect(false);
				} else if (exchangeTwoBtn.isClicked) {
					exchangeTwoBtn.isClicked = false;
					exchangeTwoBtn.setChoosenEffect(false);
					spadeBtn.setUnchoosenEffect(false);
					shufAllBtn.setUnchoosenEffect(false);
					superBombBtn.setUnchoosenEffect(false);
					sameBtn.setUnchoosenEffect(false);
				} else if (shufAllBtn.isClicked) {
					shufAllBtn.isClicked = false;
					shufAllBtn.setChoosenEffect(false);
					exchangeTwoBtn.setUnchoosenEffect(false);
					spadeBtn.setUnchoosenEffect(false);
					superBombBtn.setUnchoosenEffect(false);
					sameBtn.setUnchoosenEffect(false);
				} else if (superBombBtn.isClicked) {
					superBombBtn.isClicked = false;
					superBombBtn.setChoosenEffect(false);
					exchangeTwoBtn.setUnchoosenEffect(false);
					shufAllBtn.setUnchoosenEffect(false);
					spadeBtn.setUnchoosenEffect(false);
					sameBtn.setUnchoosenEffect(false);
				} else if (sameBtn.isClicked) {
					sameBtn.isClicked = false;
					sameBtn.setChoosenEffect(false);
					exchangeTwoBtn.setUnchoosenEffect(false);
					shufAllBtn.setUnchoosenEffect(false);
					superBombBtn.setUnchoosenEffect(false);
					spadeBtn.setUnchoosenEffect(false);
				}
				break;
			}

		}

	}

	/**
	 * Does nothing while the screen has no itemControl. Otherwise it drops a pending item pick,
	 * performs the shuffle when that is the choice, and stores the choice for act to render.
	 */
	public void setChoosenBtn(ButtonKind choosen) {
		if (screen.itemControl != null) {
			// When changeNum is 1, the source item is unmarked and both item references are
			// cleared, which discards the pending pick before the prop choice takes over.
			if (screen.itemControl.changeNum == 1) {
				screen.itemControl.changeNum = 0;
				screen.itemControl.Itemsrc.setChoosen(false);
				screen.itemControl.Itemdest = null;
				screen.itemControl.Itemsrc = null;
			}
			// The isShufAllBtn guard keeps a second press during the 0.4 second window from
			// spending another prop and shuffling again.
			if (choosen == ButtonKind.shufAll && !isShufAllBtn) {
				SoundUtil.playSound("sound_shuffle");
				// The shuffle prop, SPData index 3, is spent here before act runs, so the board is
				// reshuffled at the moment of the press.
				SPData.getInst().changeProp(3, -1);
				screen.itemControl.searchPoint();
				screen.itemControl.changePosition(screen.itemControl.searchQueue);
				screen.itemControl.isResetItem = true;
				shufAllBtn.setChoosenEffect(true);
				isShufAllBtn = true;
			}
			choosenBtn = choosen;
			isEffectChange = true;
			// Each call restarts the timer, including the nullBtn call that act makes itself.
			timer=0;
		}
	}

	public ButtonKind getChoosenBtn() {
		return choosenBtn;
	}

	/**
	 * 触摸控制
	 * 
	 * @param flag
	 */
	public void setTouchable(boolean flag) {
		// Enables or disables all five slots together and resets the selection to nullBtn, so act
		// restores the row if a button was clicked.
		if (flag) {
			spadeBtn.setTouchable(Touchable.enabled);
			exchangeTwoBtn.setTouchable(Touchable.enabled);
			shufAllBtn.setTouchable(Touchable.enabled);
			superBombBtn.setTouchable(Touchable.enabled);
			sameBtn.setTouchable(Touchable.enabled);
		} else {
			spadeBtn.setTouchable(Touchable.disabled);
			exchangeTwoBtn.setTouchable(Touchable.disabled);
			shufAllBtn.setTouchable(Touchable.disabled);
			superBombBtn.setTouchable(Touchable.disabled);
			sameBtn.setTouchable(Touchable.disabled);
		}
		choosenBtn = ButtonKind.nullBtn;
		isEffectChange = true;
	}

	/**
	 * PropButton.act reads SPData index ordinal + 1, so spade through sameColor map to props 1 to
	 * 5; inserting a kind before sameColor would shift those indices.
	 */
	public enum ButtonKind {
		spade, exchangeTwo, shufAll, superBomb, sameColor, nullBtn
	}

	/**
	 * A single prop slot made of a frame, an icon or lock image, and a count badge that act
	 * redraws from SPData.
	 */
	class PropButton extends Group {
		private ButtonEx btn = null;
		private ButtonKind kind;
		/**
		 * Set when a press selects this prop. A second press while it is set cancels the choice,
		 * and act's nullBtn pass clears it.
		 */
		public boolean isClicked;
		private int num;
		private Image numBg;
		private Label numLabel;
		/**
		 * True when the current level is below this prop's unlock level; numControl,
		 * setChoosenEffect and setUnchoosenEffect then do nothing.
		 */
		public boolean isLock;

		public PropButton(ButtonKind kind) {
			this.kind = kind;
			// Spade unlocks at level 1 and the other four at level 2. Unlocked icons are centred
			// on (38, 39) over the frame, while the lock image stays at (0, 0) with no frame.
			switch (kind) {
			case spade:
				if(SPData.getInst().getCurrentlevel()>=1){
					//解锁
					Image btnBg = new Image(Asset.getInst().getTexture("gameRes/magic_frame_bg.png"));
					addActor(btnBg);
					//传入按钮图片给Button 框架
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_spade.png"));
					btn.setPosition(38 - btn.getWidth() / 2,
							39 - btn.getHeight() / 2);
				}else{
					//未解锁
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_lock.png"));
					isLock=true;
				}
				break;
			case exchangeTwo:
				if(SPData.getInst().getCurrentlevel()>=2){
					//解锁
					Image btnBg = new Image(Asset.getInst().getTexture("gameRes/magic_frame_bg.png"));
					addActor(btnBg);
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_exchange.png"));
					btn.setPosition(38 - btn.getWidth() / 2,
							39 - btn.getHeight() / 2);
				
				}else{
					//未解锁
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_lock.png"));
					isLock=true;
				}
				break;
			case shufAll:
				if(SPData.getInst().getCurrentlevel()>=2){
					//解锁
					Image btnBg = new Image(Asset.getInst().getTexture("gameRes/magic_frame_bg.png"));
					addActor(btnBg);
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_reset.png"));
					btn.setPosition(38 - btn.getWidth() / 2,
							39 - btn.getHeight() / 2);
				}else{
					//未解锁
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_lock.png"));
					isLock=true;
				}
				break;
			case superBomb:
				if(SPData.getInst().getCurrentlevel()>=2){
					//解锁
					Image btnBg = new Image(Asset.getInst().getTexture("gameRes/magic_frame_bg.png"));
					addActor(btnBg);
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_cross.png"));
					btn.setPosition(38 - btn.getWidth() / 2,
							39 - btn.getHeight() / 2);
				} else{
					//未解锁
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_lock.png"));
					isLock=true;
				}
				numControl(SPData.getInst().getProp(4), 6);
				break;
			case sameColor:
				if(SPData.getInst().getCurrentlevel()>=2){
					//解锁
					Image btnBg = new Image(Asset.getInst().getTexture("gameRes/magic_frame_bg.png"));
					addActor(btnBg);
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_same.png"));
					btn.setPosition(38 - btn.getWidth() / 2,
							39 - btn.getHeight() / 2);
				} else{
					//未解锁
					btn = new ColorChangeBtnEx(Asset.getInst().getTexture("gameRes/magic_lock.png"));
					isLock=true;
				}
				numControl(SPData.getInst().getProp(5), 8);
				break;
			}
			addActor(btn);

			isClicked = false;
			// touchUp has no effect on any button; all handling happens in touchDown.
			btn.addListener(new ButtonEx.InputListenerEx() {

				@Override
				public void touchUp(Actor actor) {
					if (isLock) {
						// 锁类型啥都不做
					}
					
				}

				@Override
				public boolean touchDown(Actor actor) {
					boolean result=false;
					// A second press on the button that is already chosen cancels the selection.
					if(isClicked){
						setChoosenBtn(ButtonKind.nullBtn);
					}else if(isLock){
						// Returning false leaves the press unhandled for a locked button.
						return result;
					}else{
						// Set before the stock check so that act's restore can find this button.
						// With empty stock it is cleared again before nullBtn is chosen, so act
						// finds no clicked button and the row stays as it was.
						isClicked = true;
						switch (kind) {
						case spade:
							if (SPData.getInst().getProp(1) > 0) {
								setChoosenBtn(kind);
							} else {
								isClicked = false;
								setChoosenBtn(ButtonKind.nullBtn);
								// With no stock left, a DialogProp of the matching add-prop
								// DialogType opens instead of a selection.
								DialogUtil.show(screen,
										new DialogProp(screen, DialogType.addProp1).initGroup(), ProcessEx.ProcessType.addStep,
										DialogUtil.ShowStyle.scale);
							}
							break;
						case exchangeTwo:
							if (SPData.getInst().getProp(2) > 0) {
								setChoosenBtn(kind);
							} else {
								isClicked = false;
								setChoosenBtn(ButtonKind.nullBtn);
								DialogUtil.clear();
								DialogUtil.show(screen,
										new DialogProp(screen, DialogType.addProp2).initGroup(), ProcessEx.ProcessType.addStep,
										DialogUtil.ShowStyle.scale);
							}
							break;
						case shufAll:
							if (SPData.getInst().getProp(3) > 0) {
								setChoosenBtn(kind);
								
							} else {
								isClicked = false;
								setChoosenBtn(ButtonKind.nullBtn);
								DialogUtil.clear();
								DialogUtil.show(screen,
										new DialogProp(screen, DialogType.addProp3).initGroup(), ProcessEx.ProcessType.addStep,
										DialogUtil.ShowStyle.scale);
							}
							break;
						case superBomb:
							if (SPData.getInst().getProp(4) > 0) {
								setChoosenBtn(kind);
							} else {
								isClicked = false;
								setChoosenBtn(ButtonKind.nullBtn);
								DialogUtil.clear();
								DialogUtil.show(screen,
										new DialogProp(screen, DialogType.addProp4).initGroup(), ProcessEx.ProcessType.addStep,
										DialogUtil.ShowStyle.scale);
							}
							break;
						case sameColor:
							if (SPData.getInst().getProp(5) > 0) {
								setChoosenBtn(kind);
							} else {
								isClicked = false;
								setChoosenBtn(ButtonKind.nullBtn);
								DialogUtil.clear();
								DialogUtil.show(screen,
										new DialogProp(screen, DialogType.addProp5).initGroup(), ProcessEx.ProcessType.addStep,
										DialogUtil.ShowStyle.scale);
							}
							break;
						}
						
					}
					// Any press that reaches here counts as handled, even one that only opened the
					// dialog.
					return true;
				}
			});
		}

		/**
		 * Rebuilds the badge every frame, so stock changes from any source show up. For example,
		 * shufAll has ordinal 2 and reads prop 3.
		 */
		public void act(float delta) {
			super.act(delta);
			if (kind != ButtonKind.nullBtn) {
				numControl(SPData.getInst().getProp(kind.ordinal() + 1), 1);
			}
		}

		/**
		 * Removes any old badge first. It then draws the count on a number background centred at
		 * (73, 69), or, when the stock is 0 or less and the level is at least 2, an add image one
		 * pixel higher. A stock of 3 shows the label 3, while an empty spade at level 1 shows no
		 * badge.
		 */
		private void numControl(int propNum, int maxNum) {
			if (!isLock) {
				if (numBg != null) {
					numBg.remove();
					numBg = null;
				}
				if (numLabel != null) {
					numLabel.remove();
					numLabel = null;
				}
				if (propNum > 0) {
					numBg = null;
					numBg = new Image(Asset.getInst().getTexture("gameRes/numberBg.png"));
					numBg.setPosition(73 - numBg.getWidth() / 2, 69 - numBg.getHeight() / 2);
					numLabel = null;
					numLabel = new Label("" + propNum, new Label.LabelStyle(
							Asset.getInst().getBitmapFont("font/levelInfo.fnt"), Color.WHITE));
					numLabel.setPosition(73 - numLabel.getPrefWidth() / 2, 69 - numLabel.getPrefHeight() / 2);
					numBg.setZIndex(100);
					numLabel.setZIndex(101);
					addActor(numBg);
					addActor(numLabel);
				} else {
					if (SPData.getInst().getCurrentlevel() >= 2) {
						numBg = new Image(Asset.getInst().getTexture("gameRes/down_magic_add.png"));
						numBg.setZIndex(100);

						numBg.setPosition(73 - numBg.getWidth() / 2, 69 - numBg.getHeight() / 2 + 1);
						addActor(numBg);
					}
				}

			}
		}

		/**
		 * 对道具进行合理的一个紧张的动画效果
		 * 
		 * @param isAdd
		 */
		public void setChoosenEffect(boolean isAdd) {
			// The bounce starts only if no button holds the shared highlight yet. One loop lasts 4
			// seconds: 0.2 + 0.1 + 0.2 + 0.1 plus four 0.1 moves make 1 second of bouncing,
			// followed by a 3 second pause. The target positions are fixed from where the slot
			// stands at this call.
			if (!isLock) {
				if (isAdd) {
					if (effect == null) {
						effect = new BtnEffect(getX(), getY());
						btn.addActor(effect);
						addAction(
								Actions.forever(Actions.sequence(Actions.moveTo(getX(), getY() + 10, 0.2f),
										Actions.moveTo(getX(), getY(), 0.1f),
										Actions.moveTo(getX(), getY() + 10, 0.2f),
										Actions.moveTo(getX(), getY(), 0.1f),
										Actions.moveTo(getX(), getY() + 4, 0.1f),
										Actions.moveTo(getX(), getY(), 0.1f),
										Actions.moveTo(getX(), getY() + 2, 0.1f),
										Actions.moveTo(getX(), getY(), 0.1f), Actions.delay(3))));
					}
				} else {
					if (effect != null) {
						// Clearing the actions stops the endless bounce. The zero-duration move
						// then snaps the slot back to its row height of y = 0, wherever the bounce
						// had reached.
						clearActions();
						effect.remove();
						effect = null;
					}
					addAction(Actions.moveTo(getX(), 0));
				}

			}
		}

		/**
		 * 设置灰色通话效果
		 * 
		 * @param isAdd
		 */
		public void setUnchoosenEffect(boolean isAdd) {
			// Greying scales the whole slot to 0.8 and halves its alpha. Only the inner button
			// loses touch, so the slot's own touchable setting from setTouchable is left as it
			// was.
			if (!isLock) {
				if (isAdd) {
					// 使该元素呈现灰色
					setScale(0.8f);
					setColor(1, 1, 1, 0.5f);
					btn.setTouchable(Touchable.disabled);
				} else {
					// 使该元素呈现彩色
					setScale(1.0f);
					setColor(Color.WHITE);
					btn.setTouchable(Touchable.enabled);
				}
			}
		}

		public ButtonEx getBtn() {
			return btn;
		}

		public void setBtn(ButtonEx btn) {
			this.btn = btn;
		}

	}

	/**
	 * 道具按钮效果部分
	 * 
	 * 
	 */
	class BtnEffect extends Group {
		private float x, y;
		private Image image;

		public BtnEffect(float x, float y) {
			this.x = x;
			this.y = y;
			addImg(x, y);
		}

		/**
		 * 添加效果图
		 * 
		 * @param x
		 * @param y
		 */
		private void addImg(float x, float y) {
			// A 73 by 73 glow placed at (-8, -3) inside the inner button. It pulses around its
			// centre forever, scaling to 1.2 and then to 1.15 over 2 seconds each.
			image = new Image(Asset.getInst().getTexture("gameRes/propBtnBg.png"));
			image.setSize(73, 73);
			image.setPosition(-8, -3);
			image.setOrigin(Align.center);
			image.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 2.0f),
					Actions.parallel(Actions.scaleTo(1.15f, 1.15f, 2.0f)))));
			setZIndex(60);
			addActor(image);
		}

		@Override
		public void act(float delta) {
			super.act(delta);

		}
	}
}
