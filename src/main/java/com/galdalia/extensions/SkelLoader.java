/*
 * Loads Spine skeleton data from an atlas file through the libGDX AssetManager. The manager first
 * calls getDependencies, which parses the atlas into the shared atlasData field and asks for each
 * page image as a TextureEx. It then calls load, which attaches those loaded textures to the
 * pages, builds the atlas and reads the skeleton JSON that shares the atlas's base name.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.galdalia.extensions.TextureLoaderEx.TextureParameterEx;

public class SkelLoader extends SynchronousAssetLoader<SkeletonData, SkelLoader.Parameter> {

	public static class Parameter extends AssetLoaderParameters<SkeletonData> {

		public boolean flip = false;

	}

	/**
	 * Set in getDependencies and read in the next load, so the two calls must come in that order
	 * for the same file.
	 */
	TextureAtlasData atlasData;

	public SkelLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public SkeletonData load(AssetManager assetManager,String fileName, FileHandle file, Parameter parameter) {
		for (Page page : atlasData.getPages()) {
			// The regex matches a single backslash, so a page path such as img\a.png becomes
			// img/a.png and matches the key the texture was loaded under.
			page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), TextureEx.class);
		}

		TextureAtlas atlas = new TextureAtlasEx(atlasData);
		SkeletonJson json = new SkeletonJson(atlas);
		// The JSON is found by swapping the extension, e.g. hero.atlas to hero.json, and is read
		// from internal files, not through the resolver.
		return json.readSkeletonData(Gdx.files.internal(fileName.replace(".atlas", ".json")));
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, Parameter parameter) {
		FileHandle imgDir = atlasFile.parent();
		// Page images are looked up next to the atlas, and flip defaults to false when no
		// parameter is given.
		if (parameter != null)
			atlasData = new TextureAtlasData(atlasFile, imgDir, parameter.flip);
		else
			atlasData = new TextureAtlasData(atlasFile, imgDir, false);
		Array<AssetDescriptor> dependencies = new Array();
		for (Page page : atlasData.getPages()) {
			TextureParameterEx params = new TextureParameterEx();
			dependencies.add(new AssetDescriptor(page.textureFile, TextureEx.class, params));
		}
		return dependencies;
	}
	
	public static class TextureAtlasEx extends TextureAtlas{

		public TextureAtlasEx(TextureAtlasData data) {
			super(data);
		}
		
		
	}
}
