/*
 * Shows a ranking dialog: a title image, a header label meaning "highest score in a single level",
 * three rows that each pair a rank number with the stored high score for indexes 0 to 2, and a
 * continue button that hides the dialog. Every table cell ends up with 20 spacing.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.utils.Array;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.utils.SPData;

public class DialogRank extends DialogEx implements ButtonEx.InputListenerEx {
	ButtonEx nextBtn;

	public DialogRank() {
		super("dialogRes/panel_pub1.png");
		ImageEx img = new ImageEx("dialogRes/ranking_title.png");
		getContentTable().add(img).colspan(2).row();
		
		LabelEx label = new LabelEx("单关卡最高得分", Color.WHITE, "单关卡最高得分");
		getContentTable().add(label).colspan(2).row();
		// Each pass adds two cells, a rank label and a score label, and then ends the row, which
		// fits the two-column layout the colspan(2) rows assume.
		for (int i = 0; i < 3; i++) {
			LabelEx rankLabel = new LabelEx(String.valueOf(i + 1) + ":", Color.WHITE, "123:");
			getContentTable().add(rankLabel);
			LabelEx scoreLabel = new LabelEx(SPData.getInst().getHighScore(i) + "分", Color.WHITE, "0123456798分");
			// Setting min and max width to 100 fixes the score column's width whatever the score's
			// length.
			getContentTable().add(scoreLabel).minWidth(100).maxWidth(100).row();
		}
		nextBtn = new ColorChangeBtnEx("dialogRes/continueBtn.png");
		nextBtn.addListener(this);
		getContentTable().add(nextBtn).colspan(2);
		// This runs after every cell has been added, so the title, rows and button all get the
		// same 20 spacing.
		Array<Cell> arrays = getContentTable().getCells();
		for (int i = 0; i < arrays.size; i++) {
			arrays.get(i).space(20);
		}
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == nextBtn) {
			hide();
		}
	}
}
