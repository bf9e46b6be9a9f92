/*
 * Builds the end-of-level popup as a scene2d Group and reacts to its buttons. getDialog must run
 * first: it stores the dialog type and the button actors that touchUp later compares by reference
 * to decide what a tap means. A pass builds the animated success panel with exit, try-again and
 * continue buttons; a fail builds a plain panel with exit and try-again only. Each button closes
 * the dialog through DialogUtil.dismiss and does its work in the callback, writing level progress,
 * stars and lives to SPData and MapReader before switching screen or resetting the current one.
 */
package com.galdalia.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.data.Data;
import com.galdalia.data.DialogType;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.NormalBtnEx;
import com.galdalia.screen.GameScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.NextOperate;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.ToastUtil;

public class GameDialog implements ButtonEx.InputListenerEx{
	
	private Image windowBg, bgBar;
	/**
	 * Replaced on every getDialog call; touchUp identifies the tapped button by comparing against
	 * these references.
	 */
	private NormalBtnEx continueBtn,tryAgainBtn,exitBtn;
	/**
	 * Kept so the exit button knows whether to record progress and open the next level, or return
	 * to the same level.
	 */
	private DialogType type;
	private GameScreen screen;
	private StarsEffect sEffect;
	private Group group;
	
	public GameDialog(GameScreen screen){
		this.screen = screen;
	}
	
	
	/**
	 * Each call starts a fresh 454x462 group; any type other than pass or failed returns it empty.
	 */
	public Group getDialog(DialogType type){
		group = new Group();
		group.setSize(454, 462);
		this.type = type;
		switch (type) {
		case pass:
			// Added before the panel so the particle stars draw behind it, because a Group draws
			// its children in the order they were added.
			sEffect = new StarsEffect();
			group.addActor(sEffect);
			windowBg = new Image(Asset.getInst().getTexture("dialogRes/panel_pub1.png"));
			windowBg.setPosition(0, 0);
			bgBar = new Image(Asset.getInst().getTexture("dialogRes/succ_frame.png"));
			// Centres the bar on the panel, e.g. a 454-wide panel and a 300-wide bar give x = 227
			// - 150 = 77.
			bgBar.setPosition(windowBg.getWidth()/2 - bgBar.getWidth()/2,235);
			
			Image bodyGirl = new Image(Asset.getInst().getTexture("dialogRes/succ_pic0.png"));
			Image headGirl = new Image(Asset.getInst().getTexture("dialogRes/succ_girl.png"));
			bodyGirl.setPosition(226, 288,Align.center);
			headGirl.setPosition(186, 427,Align.center);
			headGirl.addAction(Actions.sequence(Actions.rotateBy(-5, 0.5f), 
					Actions.rotateBy(5, 0.5f)));
			Image star0 = new Image(Asset.getInst().getTexture("dialogRes/panel_star2.png"));
			Image star1 = new Image(Asset.getInst().getTexture("dialogRes/panel_star2.png"));
			Image star2 = new Image(Asset.getInst().getTexture("dialogRes/panel_star2.png"));
			// The outer stars tilt 15 degrees in opposite directions; their origin is set to the
			// centre so they turn in place rather than about a corner.
			star0.setPosition(94, 567,Align.center);
			star0.setOrigin(Align.center);
			star0.setRotation(15);
			
			star1.setPosition(225, 582,Align.center);
			
			star2.setPosition(353, 567,Align.center);
			star2.setOrigin(Align.center);
			star2.setRotation(-15);
			
			Image passTitle = new Image(Asset.getInst().getTexture("dialogRes/word_levelPassed.png"));
			passTitle.setPosition(windowBg.getWidth()/2 - passTitle.getWidth()/2, 86);
			
			group.addActor(windowBg);
			group.addActor(bgBar);
			group.addActor(bodyGirl);
			group.addActor(headGirl);	
			group.addActor(passTitle);
			group.addActor(star0);
			group.addActor(star1);
			group.addActor(star2);
			
			// Added after the three fixed stars so it draws over them; it starts half a second
			// after the dialog is built, with the progress sound played at that moment.
			final LightStar l = new LightStar(screen, screen.getStarNum());
			l.setPosition(0, 0);
			l.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
				@Override
				public void run() {
					l.setStartAct(true);
					SoundUtil.playSound("sound_progress_star");
				}
			})));
			group.addActor(l);
			
			exitBtn = new NormalBtnEx(Asset.getInst().getTexture("dialogRes/button_close.png"));
			exitBtn.setPosition(406, 405);
			exitBtn.addListener(this);
			
			group.addActor(exitBtn);
			
			TextureAtlas game=Asset.getInst().getAtlas("gameRes/game.txt");
			
			Image f0 = new ImageEx(game.findRegion("f0"));
			f0.setPosition(74, 332, Align.center);
			Image f1 = new ImageEx(game.findRegion("f1"));
			f1.setPosition(96, 269, Align.center);
			Image f2 = new ImageEx(game.findRegion("f2"));
			f2.setPosition(171, 249, Align.center);
			Image f3 = new ImageEx(game.findRegion("f3"));
			f3.setPosition(348, 349, Align.center);
			Image f4 = new ImageEx(game.findRegion("f4"));
			f4.setPosition(372, 262, Align.center);
			Image f5 = new ImageEx(game.findRegion("f5"));
			f5.setPosition(250, 231, Align.center);
			
			// Each piece bobs up and back forever at its own height and pace, e.g. f0 rises 15 px
			// over 3 s and sinks over 3 s, a 6 s loop, so the pieces drift out of step.
			f0.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 15,3),
					Actions.moveBy(0, -15,3))));
			f1.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 15,4),
					Actions.moveBy(0, -15,4))));
			f2.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 12,3),
					Actions.moveBy(0, -12,3))));
			f3.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 12,3),
					Actions.moveBy(0, -12,3))));
			f4.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 14,3),
					Actions.moveBy(0, -14,3))));
			f5.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 14,4),
					Actions.moveBy(0, -14,4))));
			
			group.addActor(f0);
			group.addActor(f1);
			group.addActor(f2);
			group.addActor(f3);
			group.addActor(f4);
			group.addActor(f5);
			
			continueBtn = new NormalBtnEx(Asset.getInst().getTexture("dialogRes/continueBtn.png"));
			// Continue sits 20 px right of the centre line and try again 20 px left of it, both
			// hanging 26 px below the panel's bottom edge.
			continueBtn.setPosition(windowBg.getWidth()/2+20, -26);
			continueBtn.setOrigin(Align.center);
			continueBtn.addListener(this);
			// Pulse loop: squash to 1.1 wide by 0.9 tall over 0.3 s, back, squash again faster,
			// back, then pause, 1.1 s per loop; the centre origin keeps it in place.
			continueBtn.addAction(Actions.forever(
					Actions.sequence(
							Actions.scaleBy(0.1f, -0.1f, 0.3f),
							Actions.scaleTo(1f, 1f, 0.2f),
							Actions.scaleBy(0.1f, -0.1f, 0.2f),
							Actions.scaleTo(1f, 1f, 0.1f),
							Actions.delay(0.3f))));
			group.addActor(continueBtn);
			tryAgainBtn = new NormalBtnEx(Asset.getInst().getTexture("dialogRes/tryAgainBtn.png"));
			tryAgainBtn.setPosition(windowBg.getWidth()/2-tryAgainBtn.getWidth()-20, -26);
			tryAgainBtn.addListener(this);
			tryAgainBtn.setOrigin(Align.center);
			tryAgainBtn.addAction(Actions.forever(
					Actions.sequence(
							Actions.scaleBy(0.1f, -0.1f, 0.3f),
							Actions.scaleTo(1f, 1f, 0.2f),
							Actions.scaleBy(0.1f, -0.1f, 0.2f),
							Actions.scaleTo(1f, 1f, 0.1f),
							Actions.delay(0.3f))));
			group.addActor(tryAgainBtn);
			break;
		case failed:
			windowBg = new Image(Asset.getInst().getTexture("dialogRes/panel_pub1.png"));
			windowBg.setPosition(0, 0);
			bgBar = new Image(Asset.getInst().getTexture("dialogRes/fail_girl.png"));
			bgBar.setPosition(windowBg.getWidth()/2 - bgBar.getWidth()/2,235);
			
			Image failedTitle = new Image(Asset.getInst().getTexture("dialogRes/fail_label.png"));
			failedTitle.setPosition(windowBg.getWidth()/2 - failedTitle.getWidth()/2, 86);
			
			tryAgainBtn = new NormalBtnEx(Asset.getInst().getTexture("dialogRes/tryAgainBtn.png"));
			// On the fail panel try again is the only action button, so it is centred.
			tryAgainBtn.setPosition(windowBg.getWidth()/2-tryAgainBtn.getWidth()/2, -26);
			tryAgainBtn.addListener(this);
			tryAgainBtn.setOrigin(Align.center);
			tryAgainBtn.addAction(Actions.forever(
					Actions.sequence(
							Actions.scaleBy(0.1f, -0.1f, 0.3f),
							Actions.scaleTo(1f, 1f, 0.2f),
							Actions.scaleBy(0.1f, -0.1f, 0.2f),
							Actions.scaleTo(1f, 1f, 0.1f),
							Actions.delay(0.3f))));
		
			
			exitBtn = new NormalBtnEx(Asset.getInst().getTexture("dialogRes/button_close.png"));
			exitBtn.setPosition(406, 405);
			exitBtn.addListener(this);
			
			group.addActor(windowBg);
			group.addActor(bgBar);
			group.addActor(failedTitle);
			group.addActor(tryAgainBtn);
			group.addActor(exitBtn);
			break;
		default:
			break;
		}
		
		return group;
	}

	@Override
	public boolean touchDown(Actor actor) {
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == exitBtn) {
			// Exiting clears Data.isPassLevel even after a pass; only continue sets it true.
			Data.isPassLevel = false;
			switch (type) {
			case pass:
				DialogUtil.dismiss(new NextOperate() {
					@Override
					public void nextDone() {
						// Progress is saved only when the finished level is the furthest unlocked
						// one, so exiting a replayed level leaves its stars and the unlock point
						// alone.
						if (SPData.getInst().getCurrentlevel() == screen.getLevelName()) {
							MapReader.setStarInLevel(SPData.getInst().getCurrentlevel(),
									screen.getStarNum());
							SPData.getInst().commit("currentLevel",
									SPData.getInst().getCurrentlevel() + 1);
						}
						// After a pass the map opens on the following level, and unlocks it; there is
						// none after level 100.
						screen.changeScreen(true, new MapScreen(screen.main,Math.min(screen.getLevelName()+1,100),0));
					}
				});
				break;
			case failed:
				DialogUtil.dismiss(new NextOperate() {
					@Override
					public void nextDone() {
						screen.changeScreen(true, new MapScreen(screen.main,screen.getLevelName(),0));
					}
				});
				break;
			default:
				break;
			}
		}else if (actor == continueBtn) {
			Data.isPassLevel = true;
			int levelname = screen.getLevelName();
			// A level below the saved current level is a replay: its stars keep the best score and
			// continue starts the next level's game. Example: current level 5, replaying level 3
			// for 3 stars against a stored 1 sets index 2 to 3, then level 4 starts.
			if(SPData.getInst().getCurrentlevel()>levelname){
				int[] count = MapReader.getStarCount();
				// getStarCount is indexed from zero while level numbers start at 1, hence
				// levelname-1.
				if(count[levelname-1]<screen.getStarNum()){
					MapReader.setStarInLevel(levelname, screen.getStarNum());
				}
			
				DialogUtil.dismiss(new NextOperate() {
					@Override
					public void nextDone() {
						screen.changeScreen(true, new GameScreen(screen.main,ProcessEx.ProcessType.gameScreen, screen.getLevelName()+1));
					}
				});		
			}else{
				// Otherwise this was the furthest level: its stars are saved, the next level is
				// unlocked, and the map opens on this level with the earned star count.
				DialogUtil.dismiss(new NextOperate() {
					@Override
					public void nextDone() {
						MapReader.setStarInLevel(SPData.getInst().getCurrentlevel(),
								screen.getStarNum());
						SPData.getInst().commit("currentLevel",
								SPData.getInst().getCurrentlevel() + 1);
					
						screen.changeScreen(true, new MapScreen(screen.main,screen.getLevelName(),screen.getStarNum()));
					}
				});
			}
		
		}else if (actor == tryAgainBtn) {
			DialogUtil.dismiss(new NextOperate() {
				@Override
				public void nextDone() {
					// A retry costs one life, saved before the board resets; with no lives left
					// the board is not reset, and a toast and the add-life dialog appear instead.
					if (SPData.getInst().getLife() > 0) {
						SPData.getInst().commit("life", SPData.getInst().getLife() - 1);
						screen.reset();
					}else{
						ToastUtil.show("生命值不足, 请补充!");
						new DialogAddLife(screen).show(screen.mainStage);
					}
				}
			});
		}
		
	}
	
	/**
	 * Particle actor whose emitter sits at x 227, half the 454 group width, so the effect is
	 * centred horizontally.
	 */
	public class StarsEffect extends Actor{
		private ParticleEffect StarsEffect;
		public StarsEffect(){
			StarsEffect = Asset.getInst().getParticle("particle/starsP.p", "particle",4,8);
			StarsEffect.setPosition(227, 410);
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {	
			// ParticleEffect.draw with a delta both advances and renders the effect, so it
			// animates only while drawn, using the frame delta instead of act.
			StarsEffect.draw(batch, Gdx.graphics.getDeltaTime());
		}
	}

}
