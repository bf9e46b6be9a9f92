/*
 * Draws a progress bar as two textures: a background that sets the actor's size, with a fill
 * texture drawn over it at a fixed offset. setFactor crops the fill from its left edge, so the
 * visible width follows a fraction clamped to 0–1.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galdalia.utils.Asset;

public class ProcesBarUI extends ActorEx{
	
	TextureRegion lifeBarBg;
	TextureRegion lifeBarFill;

	float fillOffsetX;
	float fillOffsetY;
	
	public ProcesBarUI(String lifeBarBgPath, String lifeBarFillPath,float factor, float fillOffsetX, float fillOffsetY) {
		lifeBarBg = new TextureRegion(Asset.getInst().getTexture(lifeBarBgPath));
		setSize(lifeBarBg.getRegionWidth(),lifeBarBg.getRegionHeight());
		lifeBarFill = new TextureRegion(Asset.getInst().getTexture(lifeBarFillPath));
		this.fillOffsetX = fillOffsetX;
		this.fillOffsetY = fillOffsetY;
		// Has to run after lifeBarFill is created, because setFactor rewrites that region.
		setFactor(factor);
	}
	

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(lifeBarBg, getX(), getY());
		batch.draw(lifeBarFill, getX()+fillOffsetX, getY()+fillOffsetY);
	}
	
	public void setFactor(float fac){
		if(fac < 0) fac = 0 ;
		if(fac > 1) fac = 1 ;
		// U runs from 0 to fac over the full height, so fac 0.5 on a 200-pixel fill keeps its left
		// 100 pixels, and the drawn width shrinks to match.
		lifeBarFill.setRegion(0f, 0f,fac, 1);
	}

}
