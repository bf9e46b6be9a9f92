/*
 * Label with chainable setters and two per-frame behaviors in act: when bound to coin or life it
 * rebuilds its text from SPData each frame between frontTxt and plusTxt, and after setTargetNum it
 * counts up from num to the target. The constructors pick the font from Asset, either by the
 * characters to show, with an optional size, or by bitmap font file.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SPData;

public class LabelEx extends Label {

	private BandType type = BandType.no;
	private String plusTxt = "";
	private String frontTxt = "";
	private int num = 0;
	private int targetNum = 0;
	private float addNum;

	public LabelEx(String text, Color fontColor, String canShowTxt) {
		super(text, new Label.LabelStyle(Asset.getInst().getAllFont(canShowTxt), fontColor));
	}

	public LabelEx(String text, Color fontColor, String canShowTxt, int size) {
		super(text, new Label.LabelStyle(Asset.getInst().getAllFont(canShowTxt, size), fontColor));
	}

	public LabelEx(String text, String file, Color fontColor) {
		super(text, new Label.LabelStyle(Asset.getInst().getBitmapFont("font/" + file), fontColor));
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
		// Per-frame step of 1% of the target, e.g. 250 gives 2.5.
		addNum = targetNum * 0.01f;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (type != BandType.no) {
			String showStr = "";
			switch (type) {
			case coin:
				showStr += SPData.getInst().getCoin();
				break;
			case life:
				showStr += SPData.getInst().getLife();
				break;
			default:
				break;
			}
			setText(frontTxt + showStr + plusTxt);
		}

		// num is an int, so the compound add truncates: a target of 250 climbs by 2 per frame,
		// about 125 frames, while 50 climbs by 1. num is never reset, so a later target counts on
		// from the last value, and a negative target is shown at once.
		if (targetNum != 0) {
			// Runs after the binding branch, so the count-up text wins in the same frame.
			setText(frontTxt + num + plusTxt);
			// step at least 1 so small targets still finish counting
			num += Math.max(1f, addNum);
			if (num >= targetNum) {
				setText(frontTxt + targetNum + plusTxt);
				// Zeroing targetNum stops the count-up until setTargetNum is called again.
				targetNum = 0;
			}
		}
	}

	public LabelEx setPos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	public LabelEx addTo(Stage stage) {
		stage.addActor(this);
		return this;
	}

	public LabelEx addTo(Group group) {
		group.addActor(this);
		return this;
	}

	public LabelEx setSca(float fontScale) {
		setFontScale(fontScale);
		return this;
	}

	public LabelEx bandVar(BandType type) {
		this.type = type;
		return this;
	}

	/**
	 * Uses the current width, so set the text before centering.
	 */
	public LabelEx setXCenter(float cenX) {
		setX(cenX - getWidth() / 2);
		setAlignment(Align.center);
		return this;
	}

	public LabelEx setAlign(int align) {
		setAlignment(align);
		return this;
	}

	public LabelEx setPlusTxt(String plusTxt) {
		this.plusTxt = plusTxt;
		return this;
	}

	public LabelEx setFrontTxt(String frontTxt) {
		this.frontTxt = frontTxt;
		return this;
	}

	public enum BandType {
		no, coin, life;
	}

}
