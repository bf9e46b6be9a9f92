/*
 * Central cache for textures, atlases, fonts, sounds, skeletons and particles. A libGDX
 * AssetManager loads the shared set queued by loadRes, and the caller pumps that queue through
 * updateRes and getProgress. init must run first, because it registers the custom loaders and
 * builds the parameter objects that loadRes passes. Each getter first asks the manager, then a
 * path-keyed ObjectMap, and otherwise loads the file itself, decoding images through DecipherRes,
 * and stores the result in that map. clearTmpRes disposes everything in the maps, while disposeAll
 * also disposes the manager.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.galdalia.extensions.SkelLoader;
import com.galdalia.extensions.TextureAtlasLoaderEx;
import com.galdalia.extensions.TextureEx;
import com.galdalia.extensions.TextureLoaderEx;

public class Asset {

	/**
	 * Built eagerly at class load; the private constructor keeps it the only instance.
	 */
	private static final Asset INSTANCE = new Asset();

	private Asset() {

	}

	public static Asset getInst() {
		return INSTANCE;
	}

	private final AssetManager manager = new AssetManager();
	/**
	 * Fallback caches for assets the manager did not load, keyed by file path; clearTmpRes
	 * disposes their contents.
	 */
	private final ObjectMap<String, TextureEx> textureMap = new ObjectMap<String, TextureEx>();
	private final ObjectMap<String, BitmapFont> fontMap = new ObjectMap<String, BitmapFont>();
	private final ObjectMap<String, ParticleEffectPool> particleMap = new ObjectMap<String, ParticleEffectPool>();
	private final ObjectMap<String, SkeletonData> skeletonDataMap = new ObjectMap<String, SkeletonData>();
	private final ObjectMap<String, TextureAtlas> atlasMap = new ObjectMap<String, TextureAtlas>();
	/**
	 * These stay null until init runs.
	 */
	private TextureLoaderEx.TextureParameterEx textureParameter;
	private BitmapFontLoader.BitmapFontParameter fontParameter;

	/** 初始化一些参数 */
	public void init() {
		// Must run before loadRes, which passes textureParameter and fontParameter and queues the
		// types these loaders handle.
		manager.setLoader(TextureEx.class, new TextureLoaderEx(new InternalFileHandleResolver()));
		manager.setLoader(SkelLoader.TextureAtlasEx.class, new TextureAtlasLoaderEx(new InternalFileHandleResolver()));
		textureParameter = new TextureLoaderEx.TextureParameterEx();
		manager.setLoader(SkeletonData.class, new SkelLoader(new InternalFileHandleResolver()));
		fontParameter = new BitmapFontLoader.BitmapFontParameter();
		// Linear filtering for both the min and the mag filter keeps the score fonts smooth when
		// the stretch viewport scales them.
		fontParameter.minFilter = Texture.TextureFilter.Linear;
		fontParameter.magFilter = Texture.TextureFilter.Linear;
	}
	/** 释放所有资源,包括缓存 */
	public void disposeAll() {
		clearTmpRes();
		manager.dispose();
	}

	/** 加载各界面通用资源 */
	public void loadRes() {
		// clear unloads whatever the manager already held, so calling this again restarts the
		// queue from nothing.
		manager.clear();
		manager.load("startRes/background_menu.jpg", TextureEx.class, textureParameter);
		manager.load("startRes/startbutton.png", TextureEx.class, textureParameter);
		manager.load("gameRes/game.txt", SkelLoader.TextureAtlasEx.class);
		manager.load("gameRes/pauseBtn.png", TextureEx.class, textureParameter);
		
		manager.load("font/num_score0.fnt", BitmapFont.class, fontParameter);
		manager.load("font/num_score1.fnt", BitmapFont.class, fontParameter);
		manager.load("font/num_score2.fnt", BitmapFont.class, fontParameter);
		manager.load("font/num_score3.fnt", BitmapFont.class, fontParameter);
		manager.load("font/num_score4.fnt", BitmapFont.class, fontParameter);
		manager.load("font/num_score5.fnt", BitmapFont.class, fontParameter);
		
		manager.load("animations/glow0.png", TextureEx.class, textureParameter);
		manager.load("animations/glow1.png", TextureEx.class, textureParameter);
		manager.load("animations/glow2.png", TextureEx.class, textureParameter);
		manager.load("animations/glow3.png", TextureEx.class, textureParameter);
		manager.load("animations/blue0.png", TextureEx.class, textureParameter);
		manager.load("animations/blue1.png", TextureEx.class, textureParameter);
		manager.load("animations/blue2.png", TextureEx.class, textureParameter);
		manager.load("animations/green0.png", TextureEx.class, textureParameter);
		manager.load("animations/green1.png", TextureEx.class, textureParameter);
		manager.load("animations/green2.png", TextureEx.class, textureParameter);
		manager.load("animations/pink0.png", TextureEx.class, textureParameter);
		manager.load("animations/pink1.png", TextureEx.class, textureParameter);
		manager.load("animations/pink2.png", TextureEx.class, textureParameter);
		manager.load("animations/purple0.png", TextureEx.class, textureParameter);
		manager.load("animations/purple1.png", TextureEx.class, textureParameter);
		manager.load("animations/purple2.png", TextureEx.class, textureParameter);
		manager.load("animations/red0.png", TextureEx.class, textureParameter);
		manager.load("animations/red1.png", TextureEx.class, textureParameter);
		manager.load("animations/red2.png", TextureEx.class, textureParameter);
		manager.load("animations/yellow0.png", TextureEx.class, textureParameter);
		manager.load("animations/yellow1.png", TextureEx.class, textureParameter);
		manager.load("animations/yellow2.png", TextureEx.class, textureParameter);
		manager.load("animations/blueglow.png", TextureEx.class, textureParameter);
		manager.load("animations/greenglow.png", TextureEx.class, textureParameter);
		manager.load("animations/pinkglow.png", TextureEx.class, textureParameter);
		manager.load("animations/purpleglow.png", TextureEx.class, textureParameter);
		manager.load("animations/redglow.png", TextureEx.class, textureParameter);
		manager.load("animations/yellowglow.png", TextureEx.class, textureParameter);
		
		// Every file in the internal sound folder whose name begins with "sound" is queued as a
		// Sound under the path its FileHandle prints.
		FileHandle[] files = Gdx.files.internal("sound").list();
		for (int i = 0; i < files.length; i++) {
			if(files[i].name().startsWith("sound")){
				manager.load("" + files[i], Sound.class);
			}
		}
	}
	
	public boolean updateRes(){
		// Call repeatedly, e.g. once per frame; AssetManager.update loads one step and returns
		// true once the whole queue is done.
		return manager.update();
	}

	public float getProgress() {
		return manager.getProgress();
	}

	/** 根据文件路径获取TextureEx资源 */
	public TextureEx getTexture(String filePath) {
		TextureEx texture;
		// Textures from the manager or the map stay owned here, so callers should not dispose
		// them; on a miss the file is decoded through DecipherRes once and reused afterwards.
		if (manager.isLoaded(filePath, TextureEx.class))
			texture = manager.get(filePath, TextureEx.class);
		else if (textureMap.containsKey(filePath))
			texture = textureMap.get(filePath);
		else {
			texture = DecipherRes.getTexture(Gdx.files.internal(filePath));
			textureMap.put(filePath, texture);
		}
		return texture;
	}

	/**
	 * 根据文件路径获取TextureAtlasEx资源, 注意Atlas的取法 返回部分的图片用findRegion
	 */
	public TextureAtlas getAtlas(String filePath) {
		TextureAtlas atlas;
		if (manager.isLoaded(filePath, SkelLoader.TextureAtlasEx.class)) {
			atlas = manager.get(filePath, SkelLoader.TextureAtlasEx.class);
		} else if (atlasMap.containsKey(filePath)) {
			atlas = atlasMap.get(filePath);
		} else {
			FileHandle packFile = Gdx.files.internal(filePath);
			// The pack file is parsed without flipping, and each page texture is then decoded
			// through DecipherRes; backslashes in page paths become forward slashes before the
			// internal lookup.
			TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false);
			for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
				page.texture = DecipherRes.getTexture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
			}
			atlas = new SkelLoader.TextureAtlasEx(data);
			atlasMap.put(filePath, atlas);
		}
		return atlas;
	}

	public TextureAtlas.AtlasRegion getAtlas(String filePath, String regionName) {
		// findRegion returns null when the atlas has no region of that name.
		return getAtlas(filePath).findRegion(regionName);
	}

	/** 根据文件路径获取sound音乐资源 */
	public Sound getSound(String filePath) {
		// Sounds come only from the manager, so this returns null for a file that loadRes did not
		// queue or that has not finished loading.
		if (manager.isLoaded(filePath, Sound.class)) {
			return manager.get(filePath, Sound.class);
		}
		return null;
	}

	/**
	 * 根据文件路径获取字体资源
	 * @param filePath 为"default" 时获取默认字体
	 */
	public BitmapFont getBitmapFont(String filePath) {
		BitmapFont font;
		if (manager.isLoaded(filePath, BitmapFont.class))
			font = manager.get(filePath, BitmapFont.class);
		else if (fontMap.containsKey(filePath))
			font = fontMap.get(filePath);
		else {
			// The name "default" builds libGDX's built-in font instead of reading a file; either
			// way the texture gets linear filtering and the font is cached under the given name.
			if (filePath.equals("default")) {
				font = new BitmapFont();
				font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				fontMap.put(filePath, font);
			} else {
				font = new BitmapFont(Gdx.files.internal(filePath), false);
				font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				fontMap.put(filePath, font);
			}
		}
		return font;
	}

	/** 根据文件路径获取地图资源, 地图资源暂时不支持缓存 */
	public TiledMap getTiledMap(String filePath) {
		// No cache backs this, and AssetManager.get throws when the map was not loaded through the
		// manager.
		return manager.get(filePath, TiledMap.class);
	}

	/** 根据文件路径获取骨骼资源 */
	public SkeletonData getSkeletonData(String filePath) {
		SkeletonData skeletonData;
		if (manager.isLoaded(filePath, SkeletonData.class)) {
			skeletonData = manager.get(filePath, SkeletonData.class);
		} else if (skeletonDataMap.containsKey(filePath)) {
			skeletonData = skeletonDataMap.get(filePath);
		} else {
			FileHandle packFile;
			// The atlas is cached in atlasMap under the same .atlas path, so a later getAtlas for
			// that path returns it and disposeSkel can release it; the JSON file must sit beside
			// it, e.g. spine/logo.atlas reads spine/logo.json.
			TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile = Gdx.files.internal(filePath), packFile.parent(), false);
			for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
				page.texture = DecipherRes.getTexture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
			}
			TextureAtlas atlas = new TextureAtlas(data);
			atlasMap.put(filePath, atlas);
			SkeletonJson json = new SkeletonJson(atlas);
			skeletonData = json.readSkeletonData(Gdx.files.internal(filePath.replace(".atlas", ".json")));
			skeletonDataMap.put(filePath, skeletonData);
		}
		return skeletonData;
	}

	/** 根据文件路径获取粒子资源 */
	public ParticleEffect getParticle(String effectFile, String imagesDir, int initNum, int maxNum) {
		ParticleEffect effect;
		// initNum and maxNum only matter on the first call for a file, when the pool is made;
		// every call returns an effect obtained from the pool, never the loaded prototype.
		if (particleMap.containsKey(effectFile)) {
			effect = particleMap.get(effectFile).obtain();
		} else {
			effect = new ParticleEffect();
			effect.load(Gdx.files.internal(effectFile), Gdx.files.internal(imagesDir));
			ParticleEffectPool pool = new ParticleEffectPool(effect, initNum, maxNum);
			particleMap.put(effectFile, pool);
			effect = particleMap.get(effectFile).obtain();
		}
		return effect;
	}

	/** 生成一次性字体 */
	public BitmapFont getAllFont(String txt) {
		// Fonts made here go into no map, so clearTmpRes never disposes them; the size defaults to
		// 32.
		return TextGenerateUtil.getFont(txt, 32);
	}

	/** 生成一次性字体 可指定大小*/
	public BitmapFont getAllFont(String txt, int size) {
		return TextGenerateUtil.getFont(txt, size);
	}

	/** 释放并清除所有缓存的资源 */
	public void clearTmpRes() {
		// Each map is emptied after its values are disposed, so later getters load the files
		// again.
		ObjectMap.Keys<String> keys;
		keys = textureMap.keys();
		for (String string : keys)
			textureMap.get(string).dispose();
		textureMap.clear();
		for (String string : fontMap.keys())
			fontMap.get(string).dispose();
		fontMap.clear();
		for (String string : particleMap.keys()) {
			ParticleEffectPool tempPool = particleMap.get(string);
			// Disposes one effect obtained from each pool, then drops the pool's free objects.
			tempPool.obtain().dispose();
			tempPool.clear();
		}
		particleMap.clear();
		for (String string : atlasMap.keys())
			atlasMap.get(string).dispose();
		atlasMap.clear();
		// SkeletonData is only dropped here; its atlas was already disposed through atlasMap
		// above.
		skeletonDataMap.clear();
	}

	public void disposeSkel(String path) {
		
		// The else branch expects the path to have been cached by getSkeletonData, because it
		// disposes the atlas stored under that path and forgets the skeleton.
		if (manager.isLoaded(path, SkeletonData.class)) {
			manager.unload(path);
			
		} else {//释放atlas图集资源
			atlasMap.remove(path).dispose();
			skeletonDataMap.remove(path);
		}
	}
}
