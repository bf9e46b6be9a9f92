/*
 * Builds a purchase dialog that shows a coin amount and five item counts read from Const.PROP10,
 * plus a price line. Its buy button asks the owning screen for a gift_20 payment. The constructor
 * lays everything out once: a close button in the corner, a title row, two rows of icon-and-count
 * pairs, two overlapping price labels, then the buy button. touchUp tells the buttons apart by
 * reference and hides the dialog after either one.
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

public class DialogGift10 extends DialogEx implements ButtonEx.InputListenerEx {

	FatherScreen screen;
	ButtonEx exitBtn;
	ButtonEx buyBtn;

	public DialogGift10(FatherScreen screen2) {
		super("dialogRes/panel_pub1.png");
		this.screen = screen2;
		exitBtn = new ColorChangeBtnEx("dialogRes/button_close.png");
		// Subtracting the button's own size from the dialog's size puts its corner flush with the
		// dialog's top-right corner. It is added as a free actor, outside the content table's
		// layout.
		exitBtn.setPosition(this.getWidth() - exitBtn.getWidth(),
				this.getHeight() - exitBtn.getHeight());
		exitBtn.addListener(this);
		addActor(exitBtn);

		ImageEx img = new ImageEx("dialogRes/Big_gift_title.png");
		// Spans six columns because each following row holds three icon-and-label pairs, which is
		// six cells.
		this.getContentTable().add(img).colspan(6).padBottom(50).row();

		ImageEx icon0 = new ImageEx("dialogRes/coin.png");
		this.getContentTable().add(icon0);
		// Index 0 of Const.PROP10 goes beside the coin icon, and indices 1 to 5 go beside the item
		// icons in this order.
		LabelEx numLab0 = new LabelEx("x" + Const.PROP10[0], Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab0);

		ImageEx icon1 = new ImageEx("gameRes/magic_cross.png");
		this.getContentTable().add(icon1);
		LabelEx numLab1 = new LabelEx("x" + Const.PROP10[1], Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab1);

		ImageEx icon2 = new ImageEx("gameRes/magic_exchange.png");
		this.getContentTable().add(icon2);
		LabelEx numLab2 = new LabelEx("x" + Const.PROP10[2], Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab2).row();

		ImageEx icon3 = new ImageEx("gameRes/magic_spade.png");
		this.getContentTable().add(icon3);
		LabelEx numLab3 = new LabelEx("x" + Const.PROP10[3], Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab3);

		ImageEx icon4 = new ImageEx("gameRes/magic_same.png");
		this.getContentTable().add(icon4);
		LabelEx numLab4 = new LabelEx("x" + Const.PROP10[4], Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab4);

		ImageEx icon5 = new ImageEx("gameRes/magic_reset.png");
		this.getContentTable().add(icon5);

		LabelEx numLab5 = new LabelEx("x" + Const.PROP10[5], Color.WHITE,
				"x0123456798");
		this.getContentTable().add(numLab5).row();

		Color curcolor1 = new Color();
		Color curcolor2 = new Color();
		LabelEx numLabTip1;
		LabelEx numLabTip2;
		// Both branches build the same two labels and differ only in colour, text size and how
		// many spaces come before the price.
		if (PayUtil.isKeng()) {
			curcolor1 = Color.valueOf("5e9bb0");
			curcolor2 = Color.valueOf("5e9bb0");
			int textSize = 16;
			numLabTip1 = new LabelEx("超值星星大礼包, 现在购买仅需     元", curcolor1,
					"超值星星大礼包, 现在购买仅需   元", textSize);
			numLabTip2 = new LabelEx("                                                      20",
					curcolor2, " 20", textSize);
		} else {
			curcolor1 = Color.WHITE;
			curcolor2 = Color.RED;
			int textSize = 26;
			numLabTip1 = new LabelEx("超值星星大礼包, 现在购买仅需     元",
					curcolor1, "超值星星大礼包, 现在购买仅需   元", textSize);
			numLabTip2 = new LabelEx("                                                   20",
					curcolor2, " 20", textSize);
		}
		// Both labels take their x from numLabTip1's width, so their left edges coincide. The
		// leading spaces in numLabTip2 then push its digits into the blank gap in numLabTip1's
		// sentence, which lets the price show in its own colour.
		numLabTip1.setPosition(this.getWidth() / 2 - numLabTip1.getPrefWidth()
				/ 2, 105);
		numLabTip2.setPosition(this.getWidth() / 2 - numLabTip1.getPrefWidth()
				/ 2, 105);
		addActor(numLabTip1);
		addActor(numLabTip2);

		if (PayUtil.isKeng()) {
			buyBtn = new ColorChangeBtnEx("dialogRes/getBtn.png");
		} else {
			buyBtn = new ColorChangeBtnEx("dialogRes/button_buy.png");
		}
		buyBtn.addListener(this);

		// Spans all six columns, so the button sits alone on the last row, 50 pixels below the
		// icons.
		this.getContentTable().add(buyBtn).padTop(50).colspan(6);

	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == exitBtn) {
			hide();
		} else if (actor == buyBtn) {
			screen.setPay(PayUtil.PayType.gift_20);
			hide();
		}
	}

}
