/*
 * Plays short-lived visual effects over the game grid for item clears, line and area bombs,
 * same-colour clears and the spade prop. addEffect turns an item kind into a colour name, picks
 * the effect type, builds one or two actors in grid pixel coordinates (cell index times the
 * screen's grid size) and adds them to this group. Each actor removes itself when done, through
 * setRemoveOnFinish or a final GameActionRun with Deal.remove, so the group holds only effects
 * that are still playing.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.data.Data;
import com.galdalia.extensions.AnimEx;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

/**
 * 动画效果的特效--具体有哪些效果看 {@link EffectType}
 */
public class ItemEffect extends Group
{
	/**
	 * Supplies GRID_WIDTH and GRID_HEIGHT for turning cell indices into pixels, and is handed to
	 * each GameActionRun.
	 */
	private GameScreen screen;
	public enum EffectType
	{
		Itembreak,
		hBomb,
		vBomb,
		bomb9,
		bomb25,
		hAndv,
		sameColor,
		leafFall,
		pawpwaBerak,
		jelleyBreak,
		spadeProp,
		exchangeTwoProp,
		shuffAllProp,
		superBombProp;
	}
	public ItemEffect(GameScreen screen)
	{
		this.screen = screen;
		// Touch is disabled so the effect layer does not catch taps meant for the items
		// underneath.
		setTouchable(Touchable.disabled);
		// Sized to the whole board: Data.col cells wide by Data.row cells high.
		setBounds(0, 0, Data.col * screen.GRID_WIDTH, Data.row * screen.GRID_HEIGHT);
	}
	public void addEffect(EffectType type , Item.ItemKind kind, int col, int row)
	{
		
		// Red is the fallback for a null kind and for any kind other than item0 to item5; the name
		// builds asset paths such as animations/blue and animations/blueglow.png for item1.
		String itemColor = "red";
		if (kind != null)
		{
			switch (kind)
			{
			case item0:
				itemColor = "red";
				break;
			case item1:
				itemColor = "blue";
				break;
			case item2:
				itemColor = "yellow";
				break;
			case item3:
				itemColor = "green";
				break;
			case item4:
				itemColor = "purple";
				break;
			case item5:
				itemColor = "pink";
				break;
			default:
				itemColor = "red";
				break;
			}
		}
		
		
		switch (type)
		{
		case Itembreak:
			AnimEx imgBg = new AnimEx("animations/glow", 4, ".png", 0.1f, Animation.PlayMode.NORMAL, kind);
			imgBg.setPosition(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row);
			imgBg.setRemoveOnFinish(true);
			AnimEx img = new AnimEx("animations/"+itemColor, 3, ".png", 0.1f, Animation.PlayMode.NORMAL);
			img.setPosition(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row);
			img.setRemoveOnFinish(true);
			// The glow is added first so the coloured burst is drawn over it.
			addActor(imgBg);//先后显示顺序
			addActor(img);//先后显示顺序
			break;
		case hBomb:
			Image effect_hBomb0 = new Image(Asset.getInst().getTexture("animations/"+itemColor+"glow.png"));
			Image effect_hBomb1 = new Image(Asset.getInst().getTexture("animations/"+itemColor+"glow.png"));
			// The two beams start 50 pixels to either side of the cell; this one, turned 90
			// degrees, slides 100 then another 200 pixels left over 0.4 seconds, while its twin,
			// turned -90, mirrors it to the right.
			effect_hBomb0.setBounds(screen.GRID_WIDTH * col + 50, screen.GRID_HEIGHT * row + 32, 64, 358);
			effect_hBomb0.setRotation(90);
			effect_hBomb0.setOrigin(32, 0);
			effect_hBomb0.addAction(Actions.sequence(Actions.moveBy(-100, 0, 0.2f),
					Actions.moveBy(-200, 0, 0.2f), 
					Actions.run(new GameActionRun(screen,effect_hBomb0,GameActionRun.Deal.remove))));
			effect_hBomb1.setBounds(screen.GRID_WIDTH * col - 50, screen.GRID_HEIGHT * row + 32, 64, 358);
			effect_hBomb1.setRotation(-90);
			effect_hBomb1.setOrigin(32, 0);
			effect_hBomb1.addAction(Actions.sequence(Actions.moveBy(100, 0, 0.2f),
					Actions.moveBy(200, 0, 0.2f), 
					Actions.run(new GameActionRun(screen,effect_hBomb1,GameActionRun.Deal.remove))));
			addActor(effect_hBomb0);
			addActor(effect_hBomb1);
			break;
		case vBomb:
			Image effect_vBomb0 = new Image(Asset.getInst().getTexture("animations/"+itemColor+"glow.png"));
			Image effect_vBomb1 = new Image(Asset.getInst().getTexture("animations/"+itemColor+"glow.png"));
			// Vertical beams start 50 pixels below and above the cell; this one travels 600 pixels
			// up over 0.5 seconds, and the one turned 180 degrees travels the same distance down.
			effect_vBomb0.setBounds(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row - 50, 64, 358);
			effect_vBomb0.setOrigin(32, 0);
			effect_vBomb0.addAction(Actions.sequence(Actions.moveBy(0, 100, 0.2f),
					Actions.moveBy(0, 500, 0.3f), 
					Actions.run(new GameActionRun(screen,effect_vBomb0,GameActionRun.Deal.remove))));
			effect_vBomb1.setBounds(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row + 50, 64, 358);
			effect_vBomb1.setOrigin(32, 0);
			effect_vBomb1.setRotation(180);
			effect_vBomb1.addAction(Actions.sequence(Actions.moveBy(0, -100, 0.2f),
					Actions.moveBy(0, -500, 0.3f), 
					Actions.run(new GameActionRun(screen,effect_vBomb1,GameActionRun.Deal.remove))));
			addActor(effect_vBomb0);
			addActor(effect_vBomb1);
			break;
		case bomb9:
			AnimEx imgBg1 = new AnimEx("animations/glow", 5, ".png", 0.1f, Animation.PlayMode.NORMAL, kind);
			// Anchored one cell left of and below the target so the enlarged 192 by 192 glow
			// spreads over the neighbouring cells.
			imgBg1.setPosition(screen.GRID_WIDTH * (col - 1), screen.GRID_HEIGHT * (row - 1));
			imgBg1.setSize(192, 192);
			imgBg1.setRemoveOnFinish(true);
			addActor(imgBg1);
			break;
		// This type and hAndv, leafFall, pawpwaBerak, jelleyBreak and the exchange, shuffle and
		// super-bomb props add no actor.
		case bomb25:
			break;
		case hAndv:
			break;
		case sameColor:
			AnimEx imgBg2 = new AnimEx("animations/sameColor", 7, ".png", 0.1f, Animation.PlayMode.NORMAL);
			imgBg2.setPosition(screen.GRID_WIDTH * col, screen.GRID_HEIGHT * row);
			imgBg2.setRemoveOnFinish(true);
			imgBg2.setRemoveOnFinish(true);
			addActor(imgBg2);
			break;
		case leafFall:
			break;
		case pawpwaBerak:
			break;
		case jelleyBreak:
			break;
		case spadeProp:
			Image effect_spade = new Image(Asset.getInst().getTexture("gameRes/magic_spade.png"));
			// The spade sits just past the cell's right edge, rotates by -8 then +4 degrees over
			// 0.4 seconds, then removes itself.
			effect_spade.setBounds(screen.GRID_WIDTH * col + screen.GRID_WIDTH - 15, screen.GRID_HEIGHT * row + 5, 80, 80);
			effect_spade.setOrigin(32, 0);
			effect_spade.addAction(Actions.sequence(Actions.rotateBy(-8, 0.2f),
					Actions.rotateBy(4, 0.2f),
					Actions.run(new GameActionRun(screen,effect_spade,GameActionRun.Deal.remove))));
			addActor(effect_spade);
			break;
		case exchangeTwoProp:
			break;
		case shuffAllProp:
			break;
		case superBombProp:
			break;

		default:
			break;
		}
	}
}
