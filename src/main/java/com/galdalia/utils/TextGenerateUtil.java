package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Generates one-off fonts from the TTF shipped in the assets.
 */
public class TextGenerateUtil {

	/**
	 * Returns a font holding only the characters of txt, at size pixels. Other characters are not
	 * drawn.
	 */
	public static BitmapFont getFont(String txt, int size) {
		// Each character is listed once. The space is always listed, so an empty txt still gives a
		// font with a glyph page.
		StringBuilder chars = new StringBuilder(" ");
		for (int i = 0; i < txt.length(); i++) {
			// Repeats in txt add nothing. For example, "aab" gives the list " ab".
			if (chars.indexOf(txt.substring(i, i + 1)) < 0)
				chars.append(txt.charAt(i));
		}
		// A new generator for each call, disposed below once the font exists.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/wqy-microhei.ttc"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = chars.toString();
		// Linear filtering smooths the glyphs when the font is drawn scaled.
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		BitmapFont font = generator.generateFont(parameter);
		// The generated font stays usable after this. The caller owns it and must dispose it.
		generator.dispose();
		return font;
	}

}
