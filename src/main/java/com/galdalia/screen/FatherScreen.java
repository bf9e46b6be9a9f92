package com.galdalia.screen;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.galdalia.data.Const;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.StageEx;
import com.galdalia.utils.SPData;
import com.rmc.PayUtil;

/**
 * Base of every screen. show() builds the input multiplexer (ProcessEx first, for BACK) and lets
 * initStage() create the stages; render() acts and then draws the stages in stageExs order; hide()
 * disposes the stages, so a later show() builds them anew.
 */
public abstract class FatherScreen implements Screen {

	public GameMain main;
	public StageEx mainStage;
	protected StageEx dialogStage;
	public InputMultiplexer input;
	/**
	 * This order is used for acting and drawing. initStage fills it, and hide or dispose empties
	 * it.
	 */
	protected Array<StageEx> stageExs = new Array<StageEx>();
	protected ProcessEx.ProcessType type;

	/** The step of the current frame, at most GameMain.limitDelta. */
	private float actDelta;

	public FatherScreen(GameMain main, ProcessEx.ProcessType type) {
		this.main = main;
		this.type = type;
	}

	/**
	 * Creates the stages, adds them to stageExs in draw order and to input. Called from show()
	 * after input is created, so it may add to input or replace it.
	 */
	public abstract void initStage();

	@Override
	public void show() {
		input = new InputMultiplexer();
		// ProcessEx comes first, so it sees each key before the stages.
		input.addProcessor(new ProcessEx(this, type));
		initStage();
		// Installed only after initStage, so a multiplexer replaced there is the one that receives
		// input.
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta) {
		// A long frame is acted as one step of at most limitDelta, so actions do not jump ahead.
		actDelta = Math.min(delta, GameMain.limitDelta);
		// Act comes before draw, so each frame shows the state after this step.
		act();
		draw();
	}

	protected void act() {
		// Indexed loops: a screen change during act() hides this screen, which empties stageExs.
		for (int i = 0; i < stageExs.size; i++) {
			stageExs.get(i).act(actDelta);
		}
	}

	protected void draw() {
		for (int i = 0; i < stageExs.size; i++) {
			stageExs.get(i).draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		for (int i = 0; i < stageExs.size; i++) {
			// true keeps the camera centred on the world after each resize.
			stageExs.get(i).getViewport().update(width, height, true);
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/** Disposes the stages and their actors; show() creates new ones through initStage(). */
	@Override
	public void hide() {
		// stageExs is empty afterwards, so act and draw do nothing until show runs again.
		disposeStages();
	}

	/** Releases the stages still held; after hide() there are none left. */
	@Override
	public void dispose() {
		disposeStages();
	}

	private void disposeStages() {
		for (int i = 0; i < stageExs.size; i++) {
			stageExs.get(i).dispose();
		}
		// Cleared so that dispose after hide does not dispose the same stages twice.
		stageExs.clear();
	}

	/**
	 * Makes next the current screen, which hides this one. With dispose set, this screen is also
	 * disposed, as it will not be shown again.
	 */
	public void changeScreen(boolean dispose, FatherScreen next) {
		// setScreen hides this screen, which already frees the stages. A dispose after it finds
		// stageExs empty.
		main.setScreen(next);
		if (dispose) {
			dispose();
		}
	}

	/**
	 * Asks for the payment of payType. The goods are granted only if it is paid, and on the GL
	 * thread, since the answer comes on the Android UI thread.
	 */
	public void setPay(final PayUtil.PayType payType) {
		PayUtil.pay(main.getActivity(), payType, new EgamePayListener() {
			@Override
			public void paySuccess() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						grant(payType);
					}
				});
			}

			// A failed payment grants nothing and shows nothing.
			@Override
			public void payFailed() {
			}
		});
	}

	private void grant(PayUtil.PayType type) {
		switch (type) {
		case gift_10:
			grantGift(Const.PROP8);
			break;
		case gift_20:
			grantGift(Const.PROP10);
			break;
		// Every PayType other than the two gifts must have an ordinal of 2 or more. For example,
		// ordinal 2 takes COINITEM[0].
		default:
			// The coin packs follow the two gifts, in COINITEM order.
			SPData.getInst().changeCoin(Const.COINITEM[type.ordinal() - 2]);
			break;
		}
	}

	/** gift[0] is coins and gift[i] the count given of prop i (1 to 5). */
	private void grantGift(int[] gift) {
		SPData.getInst().changeCoin(gift[0]);
		// Starts at 1 to skip the coins. A gift shorter than six entries grants fewer props.
		for (int i = 1; i < gift.length; i++) {
			SPData.getInst().changeProp(i, gift[i]);
		}
		// Recorded for either gift, after the coins and props are granted.
		SPData.getInst().commit("isBuyGift", true);
	}
}
