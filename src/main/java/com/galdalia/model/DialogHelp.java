/*
 * Steps through four help images, help_page0 to help_page3, inside one dialog. Each press of the
 * continue button advances the page, and a press after the last page hides the dialog.
 */
package com.galdalia.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;

public class DialogHelp extends DialogEx implements ButtonEx.InputListenerEx {

	int index = 0;
	ImageEx help;
	ButtonEx nextBtn;

	public DialogHelp() {
		super("dialogRes/panel_pub1.png");
		ImageEx img = new ImageEx("dialogRes/help_title.png");
		this.getContentTable().add(img).row();

		help = new ImageEx("dialogRes/help_page" + index + ".png");
		help.setHeight(280);
		// Pinning both min and max height to 280 keeps the row the same height whatever size each
		// page image has.
		this.getContentTable().add(help).minHeight(280).maxHeight(280).row();
		nextBtn = new ColorChangeBtnEx("dialogRes/continueBtn.png");
		nextBtn.addListener(this);
		this.getContentTable().add(nextBtn);

	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == nextBtn) {
			index++;
			// On the fourth press index becomes 4, so the dialog hides instead of loading a fifth
			// page.
			if (index > 3) {
				hide();
			} else {
				help.setDraw("dialogRes/help_page" + index + ".png");
			}
		}
	}

}
