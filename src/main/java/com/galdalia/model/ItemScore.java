/*
 * Floating score label for cleared items: it shows the number in the font chosen by Index, rises,
 * fades and then removes itself.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

/**
 * 消除后要实现的向上飘分动画用的标签
 */
public class ItemScore extends Label
{
	private GameScreen screen;
	public ItemScore(GameScreen screen ,int num,int Index,int col,int row)
	{
		super(num + "", new LabelStyle(Asset.getInst().getBitmapFont("font/num_score"+Index+".fnt"), Color.WHITE));
		this.screen = screen;
		setFontScale(0.7f);
		// Centred on the cell by subtracting half the preferred width; both moveTo targets use
		// this start, so it rises 20 pixels, then to 80 in total, before fading over one second.
		setPosition(screen.GRID_WIDTH * col + screen.distanceHH+screen.GRID_WIDTH/2 - getPrefWidth() / 2, screen.GRID_HEIGHT * row + screen.distanceVV);
		
//		获取消除块的坐标，将得分通过Action 向上移动显现出来
		addAction(Actions.sequence(Actions.moveTo(getX(), getY() + 20, 0.08f), 
								Actions.moveTo(getX(), getY() + 80, 0.8f), 
								Actions.fadeOut(1f), 
								Actions.run(new GameActionRun(screen , this, GameActionRun.Deal.remove))));
	}
}
