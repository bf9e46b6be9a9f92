/*
 * Texture that turns on linear min and mag filtering in each constructor; SkelLoader requests
 * atlas page images as this type so skeletons draw smoothly when scaled.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public class TextureEx extends Texture {

	public TextureEx(Pixmap pixmap) {
		super(pixmap);
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public TextureEx(TextureData data) {
		super(data);
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public TextureEx(String filename) {
		super(filename);
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

}
