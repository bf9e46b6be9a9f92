/*
 * Counts a level's time limit down in whole seconds and mirrors it on the top panel clock, pausing
 * while the board is not ready, a dialog is open or the game is not running.
 */
package com.galdalia.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.DialogUtil;

public class GameTimer extends Actor{
	
   private float timer;	
   private float second;	
   private GameScreen screen;
   private boolean isGameOver;
   
   public GameTimer(GameScreen screen){   
	   this.screen = screen;   
   }	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Latched so the zero clock is shown once; a later tick clears the latch, so a refilled
		// timer can run out again.
		if(timer<1 && !isGameOver){
			isGameOver = true;
			screen.top_panel.setClockShow(0, true);		
		}
		// count down one second at a time while the game is running and no dialog is open
		if(timer>0 && (screen.itemControl != null) && !DialogUtil.isShow && screen.gameState == GameScreen.State.running){
			isGameOver = false;
			second+=delta;
			if(second>=1){
				// Resetting instead of subtracting drops the overshoot, e.g. 1.008 s loses 0.008
				// s.
				second = 0;
				timer--;
				screen.top_panel.setClockShow((int)timer, true);
			}
		}
	}
   
   public float getTimer() {
	return timer;
   }
   
   public void addTimer(float timer){ 
	   this.timer += timer;
   } 
   
   public void setTimer(float timer){
	   this.timer = timer;    
    }   
}
