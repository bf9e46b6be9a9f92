/*
 * Shows the smaller gift offer: a coin count of 1500 and one of each of five items, written as
 * fixed text rather than read from Const. It has the same layout as the larger gift dialog, and
 * its buy button hands a gift_10 payment to the owning screen before hiding. The close button
 * hides the dialog without touching the screen.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.FatherScreen;
import com.rmc.PayUtil;

public class DialogGift8 extends DialogEx implements ButtonEx.InputListenerEx {

	FatherScreen screen;
	ButtonEx exitBtn;
	ButtonEx buyBtn;

	public DialogGift8(FatherScreen screen2) {
		super("dialogRes/panel_pub1.png");
		this.screen = screen2;
		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		exitBtn.setPosition(this.getWidth() - exitBtn.getWidth(),
				this.getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		addActor(exitBtn);

		ImageEx img = new ImageEx("dialogRes/gift_title.png");
		// colspan(6) matches the six cells (three icon-and-count pairs) in each row below.
		this.getContentTable().add(img).colspan(6).padBottom(50).row();

		ImageEx icon0 = new ImageEx("dialogRes/coin.png");
		this.getContentTable().add(icon0);
		LabelEx numLab0 = new LabelEx("x1500", Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab0);

		ImageEx icon1 = new ImageEx("gameRes/magic_cross.png");
		this.getContentTable().add(icon1);
		LabelEx numLab1 = new LabelEx("x1", Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab1);

		ImageEx icon2 = new ImageEx("gameRes/magic_exchange.png");
		this.getContentTable().add(icon2);
		LabelEx numLab2 = new LabelEx("x1", Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab2).row();

		ImageEx icon3 = new ImageEx("gameRes/magic_spade.png");
		this.getContentTable().add(icon3);
		LabelEx numLab3 = new LabelEx("x1", Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab3);

		ImageEx icon4 = new ImageEx("gameRes/magic_same.png");
		this.getContentTable().add(icon4);
		LabelEx numLab4 = new LabelEx("x1", Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab4);

		ImageEx icon5 = new ImageEx("gameRes/magic_reset.png");
		this.getContentTable().add(icon5);

		LabelEx numLab5 = new LabelEx("x1", Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab5).row();

		Color curcolor1 = new Color();
		Color curcolor2 = new Color();
		LabelEx numLabTip1;
		LabelEx numLabTip2;
		// The space runs differ by branch because the gap they must fill depends on the text size,
		// 16 or 26.
		if (PayUtil.isKeng()) {
			curcolor1 = Color.valueOf("5e9bb0");
			curcolor2 = Color.valueOf("5e9bb0");
			int textSize = 16;
			numLabTip1 = new LabelEx("超值星星礼包, 现在购买仅需    元", curcolor1,
					"超值星星礼包, 现在购买仅需   元", textSize);
			numLabTip2 = new LabelEx(
					"                                                  10",
					curcolor2, " 10", textSize);
		} else {
			curcolor1 = Color.WHITE;
			curcolor2 = Color.RED;
			int textSize = 26;
			numLabTip1 = new LabelEx("超值星星礼包, 现在购买仅需    元", curcolor1,
					"超值星星礼包, 现在购买仅需   元", textSize);
			numLabTip2 = new LabelEx(
					"                                               10",
					curcolor2, " 10", textSize);
		}

		numLabTip1.setPosition(this.getWidth() / 2 - numLabTip1.getPrefWidth()
				/ 2, 105);
		// The x is deliberately computed from numLabTip1, not numLabTip2, so both labels start at
		// the same point. The spaces in numLabTip2 then place "10" inside the blank gap of the
		// sentence.
		numLabTip2.setPosition(this.getWidth() / 2 - numLabTip1.getPrefWidth()
				/ 2, 105);

		addActor(numLabTip1);
		addActor(numLabTip2);

		// Only the button image depends on PayUtil.isKeng(); either image leads to the same
		// gift_10 request in touchUp.
		if (PayUtil.isKeng()) {
			buyBtn = new ColorChangeBtnEx("dialogRes/getBtn.png");
		} else {
			buyBtn = new ColorChangeBtnEx("dialogRes/button_buy.png");
		}
		buyBtn.addListener(this);

		this.getContentTable().add(buyBtn).padTop(50).colspan(6);

	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		// The buttons are compared by reference, so a touch on any other actor does nothing.
		if (actor == exitBtn) {
			hide();
		} else if (actor == buyBtn) {
			screen.setPay(PayUtil.PayType.gift_10);
			hide();
		}
	}

}
