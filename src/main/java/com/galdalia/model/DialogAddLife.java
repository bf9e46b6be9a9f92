/*
 * A life shop dialog with four offers paid in coins, where each row shows a life icon, amount,
 * coin icon, price and buy button. A purchase checks the stored coin balance, spends it and adds
 * lives, and on a GameScreen it then resets the level. Without enough coins it opens DialogAddCoin
 * on the same stage. Closing from a GameScreen also leaves the game for a MapScreen at the saved
 * current level.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.data.Const;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.SPData;
import com.galdalia.utils.ToastUtil;

public class DialogAddLife extends DialogEx implements ButtonEx.InputListenerEx {

	ButtonEx[] buyBtns = new ButtonEx[4];
	ButtonEx exitBtn;
	private FatherScreen screen;

	public DialogAddLife(FatherScreen _screen) {
		super("dialogRes/panel_pub1.png");
		this.screen = _screen;
		getContentTable().debug();
		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		exitBtn.setPosition(getWidth() - exitBtn.getWidth(), getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		addActor(exitBtn);
		ImageEx img = new ImageEx("dialogRes/buylife_title.png");
		// colspan 5 matches the five cells that each offer row adds.
		getContentTable().add(img).colspan(5).row();
		for (int i = 0; i < 4; i++) {
			ImageEx lifeImg = new ImageEx("dialogRes/life.png");
			getContentTable().add(lifeImg);

			LabelEx numLab = new LabelEx("x" + Const.LIFEITEM[i], Color.WHITE, "x0123456798");
			getContentTable().add(numLab);

			ImageEx coinImg = new ImageEx("dialogRes/coin.png");
			getContentTable().add(coinImg);

			LabelEx priceLab = new LabelEx("" + Const.LIFEPRICE[i], Color.WHITE, "x0123456798");
			getContentTable().add(priceLab);

			buyBtns[i] = new ColorChangeBtnEx("dialogRes/button_buy.png");
			buyBtns[i].addListener(this);
			getContentTable().add(buyBtns[i]).row();
		}
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == exitBtn) {
			hide();
			if (screen instanceof GameScreen) {
				screen.changeScreen(true, new MapScreen(screen.main, SPData.getInst().getCurrentlevel(), 0));
			}

		} else {
			for (int i = 0; i < 4; i++) {
				if (actor == buyBtns[i]) {
					// The balance check runs before changeCoin, so coins are spent only when they
					// cover the price; for example, 30 coins against a price of 50 goes to the
					// else branch.
					if (SPData.getInst().getCoin() >= Const.LIFEPRICE[i]) {
						SPData.getInst().changeCoin(-Const.LIFEPRICE[i]);
						SPData.getInst().changeLife(Const.LIFEITEM[i]);
						ToastUtil.show("购买体力成功");
						hide();
						if (screen instanceof GameScreen) {
							GameScreen gamescreen = (GameScreen) screen;
							gamescreen.reset();
						}
					} else {
						ToastUtil.show("金币不够");
						// The life dialog is not hidden here, so it stays open while the coin shop
						// is shown.
						new DialogAddCoin(screen).show(screen.mainStage);
					}
				}
			}
		}
	}

}
