package com.galdalia.extensions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.utils.Asset;

/**
 * A dialog whose background is one texture. It is sized to the texture on construction, so
 * subclasses can place children by getWidth() and getHeight() right after super(...).
 */
public class DialogEx extends Dialog {

	/**
	 * Delegates, so both constructors style and size the dialog the same way.
	 */
	public DialogEx(String bgPath) {
		this(Asset.getInst().getTexture(bgPath));
	}

	public DialogEx(Texture bgTexture) {
		// The title is empty; Window only needs a font for its title label.
		super("", new Window.WindowStyle(Asset.getInst().getBitmapFont("default"), Color.WHITE,
				new TextureRegionDrawable(new TextureRegion(bgTexture))));
		// Children placed outside the panel, such as a close button above its top edge, must still
		// be drawn and touched.
		setClip(false);
		// A movable window could be dragged away from where the subclass placed it.
		setMovable(false);
		// The texture's own pixel size, so the background drawable is drawn at one to one.
		setSize(bgTexture.getWidth(), bgTexture.getHeight());
	}

}
