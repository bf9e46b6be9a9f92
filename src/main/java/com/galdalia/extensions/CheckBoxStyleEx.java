/*
 * CheckBox style whose off and on images are the named Asset textures wrapped as drawables, with
 * the font from Asset.getAllFont and a white font color.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.utils.Asset;

public class CheckBoxStyleEx extends CheckBox.CheckBoxStyle {

	public CheckBoxStyleEx(String offImage, String onImage) {
		super(
				new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture(offImage))),
				new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture(onImage))),
				Asset.getInst().getAllFont(""), Color.WHITE);
	}

}
