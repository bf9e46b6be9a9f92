/*
 * Shows a progress bar while Asset loads the game resources, polling every frame. When loading
 * completes, it switches to the map screen at the level stored as the player's current one.
 */
package com.galdalia.screen;

import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.ProcesBarUI;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.StageEx;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SPData;

public class LoadingScreen extends FatherScreen {
	ProcesBarUI pro;
	public FatherScreen screen;

	public LoadingScreen(GameMain main) {
		super(main, ProcessEx.ProcessType.loadingScreen);
	}

	@Override
	public void initStage() {
		mainStage = new StageEx(new StretchViewport(540,960));
		stageExs.add(mainStage);
		input.addProcessor(mainStage);
	}

	@Override
	public void show() {
		super.show();
		// Resources are queued here before render begins polling them.
		Asset.getInst().loadRes();
		pro = new ProcesBarUI("startRes/loading_frame.png","startRes/loading_bar.png",0, 0, 0);
		pro.setPosition(270-pro.getWidth()/2, 450);
		mainStage.addActor(pro);
		ImageEx img = new ImageEx("startRes/loading_text.png");
		img.setPos(270-img.getWidth()/2, 410);
		mainStage.addActor(img);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The bar is refreshed from the loader's progress on every frame, before the completion
		// check.
		pro.setFactor(Asset.getInst().getProgress());
		if(Asset.getInst().updateRes()){ //资源加载完成后进入地图
			changeScreen(true, new MapScreen(main,SPData.getInst().getCurrentlevel(),0));
		}
	}

}
