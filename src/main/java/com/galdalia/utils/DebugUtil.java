/*
 * Draws debug text, either the frame rate or a screen name, over the game with its own SpriteBatch
 * and a single red LabelEx shared by both draw methods. The batch takes its projection from a 540
 * by 960 stretch-viewport camera, so positions use the same coordinates as the game's stages.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.extensions.LabelEx;

public class DebugUtil {

	/**
	 * 只打印FPS,打印当前场景名字<br>
	 * 单例模式
	 */

	public DebugUtil() {
		// Instance field initializers run before this body, so debugBatch already exists here;
		// creating a SpriteBatch needs the GL context, so the first getInst call must come from
		// the render thread.
		debugBatch.setProjectionMatrix(new Stage(new StretchViewport(540, 960)).getCamera().combined);
		debugLabel = new LabelEx("", color, "QWERTYUIOPLKMJNHBGVFCDXSZAqwertyuioplmknjbhvgfcxdsza0123456789.:,");
		debugLabel.setSca(0.6f);
	}

	private static DebugUtil INSTANCE = new DebugUtil();

	final Color color = Color.RED;
	Batch debugBatch = new SpriteBatch();
	LabelEx debugLabel;
	

	public static DebugUtil getInst() {
		return INSTANCE;
	}

	/**
	 * 显示屏幕名称
	 * @param name 名字
	 */
	public void drawScreenName(String name) {
		debugLabel.setText(name);
		debugLabel.setXCenter(480);
		debugLabel.setY(530);
		debugBatch.begin();
		debugLabel.draw(debugBatch, 1);
		debugBatch.end();
	}

	/**
	 * 窗口左上角显示FPS
	 */
	public void drawFPS() {
		
		// The left alignment set here stays on the shared label for later drawScreenName calls; y
		// 960 is the top edge of the 960-high view.
		debugLabel.setText(new StringBuilder().append(Gdx.graphics.getFramesPerSecond()).toString());
		debugLabel.setAlign(Align.left);	
		debugLabel.setPos(0, 960);
		debugBatch.begin();
		debugLabel.draw(debugBatch, 1);
		debugBatch.end();
	}
}
