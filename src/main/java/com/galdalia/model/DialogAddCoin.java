/*
 * A coin shop dialog that lists five offers in a four-column table: a coin icon, the amount from
 * Const.COINITEM, the price from Const.COINPRICE and a buy button. Releasing a buy button hands
 * the matching pay type to the owning screen and hides the dialog; the close button only hides it.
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
import com.rmc.PayUtil;

public class DialogAddCoin extends DialogEx implements ButtonEx.InputListenerEx {

	ButtonEx[] buyBtns = new ButtonEx[5];
	ButtonEx exitBtn;
	FatherScreen screen;

	public DialogAddCoin(FatherScreen _screen) {
		super("dialogRes/panel_pub1.png");
		this.screen = _screen;

		ImageEx img = new ImageEx("dialogRes/buycoin_title.png");
		// The title spans the four cells that each offer row adds.
		getContentTable().add(img).colspan(4).row();
		for (int i = 0; i < 5; i++) {
			ImageEx lifeImg = new ImageEx("dialogRes/coin.png");
			getContentTable().add(lifeImg);

			LabelEx numLab = new LabelEx("x" + Const.COINITEM[i], Color.WHITE, "x0123456798");
			getContentTable().add(numLab);

			LabelEx rmbLab = new LabelEx("￥" + Const.COINPRICE[i], Color.WHITE, "￥x0123456798");
			getContentTable().add(rmbLab);

			buyBtns[i] = new ColorChangeBtnEx("dialogRes/button_buy.png");
			buyBtns[i].addListener(this);
			getContentTable().add(buyBtns[i]).row();
		}
		getContentTable().padBottom(20);

		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		// The close button is aligned to the panel's top-right corner, then raised 50 pixels
		// beyond it.
		exitBtn.setPosition(getWidth() - exitBtn.getWidth(), getHeight() - exitBtn.getHeight() + 50);
		exitBtn.addListener(this);
		addActor(exitBtn);
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == exitBtn) {
			hide();
		} else {
			for (int i = 0; i < 5; i++) {
				if (actor == buyBtns[i]) {
					// Buy button i maps to PayType ordinal i + 2, so button 0 sends ordinal 2 and
					// button 4 sends ordinal 6; the first two values are never chosen here.
					screen.setPay(PayUtil.PayType.values()[i + 2]);
					hide();
				}
			}
		}
	}

}
