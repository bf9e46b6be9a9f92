package com.galdalia.extensions;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.galdalia.utils.DecipherRes;

/**
 * Loads a TextureEx, decoding the file through DecipherRes when resources are encoded.
 */
public class TextureLoaderEx extends SynchronousAssetLoader<TextureEx, TextureLoaderEx.TextureParameterEx> {

	/**
	 * No fields: every TextureEx loads the same way.
	 */
	public static class TextureParameterEx extends AssetLoaderParameters<TextureEx> {
	}

	public TextureLoaderEx(FileHandleResolver resolver) {
		super(resolver);
	}

	/**
	 * Runs on the GL thread. Decoding stays here too, because DecipherRes keeps its buffers in
	 * static fields that Asset.getTexture also uses from this thread.
	 */
	@Override
	public TextureEx load(AssetManager assetManager, String fileName, FileHandle file, TextureParameterEx parameter) {
		Pixmap pixmap;
		// IS_DECIPHER picks the format for every texture at once. A file in the other format is
		// not detected.
		if (DecipherRes.IS_DECIPHER)
			pixmap = DecipherRes.getPixmap(file);
		else
			pixmap = new Pixmap(file);
		// The pixmap goes to TextureEx and is not disposed here.
		return new TextureEx(pixmap);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureParameterEx parameter) {
		// No dependencies. AssetManager takes null as none.
		return null;
	}

}
