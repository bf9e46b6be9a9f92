/*
 * Loads an atlas in two calls on the same loader: getDependencies parses the pack file into
 * atlasData and requests one TextureEx per page, and load, called once those textures are in the
 * AssetManager, sets each page's texture and wraps the data. atlasData carries the parsed file
 * from the first call to the second, so the two calls must come in that order, for one file at a
 * time.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.utils.Array;
import com.galdalia.extensions.TextureLoaderEx.TextureParameterEx;

/**
 * Loads a TextureAtlasEx from a pack file. Its page textures are TextureEx dependencies, so they
 * are decoded by TextureLoaderEx.
 */
public class TextureAtlasLoaderEx extends SynchronousAssetLoader<SkelLoader.TextureAtlasEx, AssetLoaderParameters<SkelLoader.TextureAtlasEx>> {

	/**
	 * Set by getDependencies and read by load.
	 */
	TextureAtlasData atlasData;

	public TextureAtlasLoaderEx(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public SkelLoader.TextureAtlasEx load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<SkelLoader.TextureAtlasEx> parameter) {
		for (Page page : atlasData.getPages()) {
			// The texture is fetched under the page path with each backslash turned into a slash,
			// so pages\a.png is looked up as pages/a.png.
			page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), TextureEx.class);
		}
		return new SkelLoader.TextureAtlasEx(atlasData);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, AssetLoaderParameters<SkelLoader.TextureAtlasEx> parameter) {
		atlasData = new TextureAtlasData(atlasFile, atlasFile.parent(), false);
		Array<AssetDescriptor> dependencies = new Array();
		for (Page page : atlasData.getPages()) {
			TextureParameterEx params = new TextureParameterEx();
			dependencies.add(new AssetDescriptor(page.textureFile, TextureEx.class, params));
		}
		return dependencies;
	}

}
