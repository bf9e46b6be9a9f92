/*
 * Reveals up to three result stars one after another once setStartAct(true) is called. act polls
 * boolean flags every frame. Each star is added with a 0.2 s scale action whose final run step
 * sets that star's done flag, and that flag unlocks the next star. starNum limits the chain: 2
 * allows the second star and 3 the third. The first star appears for any starNum.
 */
package com.galdalia.model;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class LightStar extends Group {
    /**
     * While false, act reveals nothing; this lets the caller choose when the sequence begins.
     */
    boolean startAct=false;
    /**
     * The Ok flags are set by finished actions. The once flags keep each action and addActor from
     * repeating on later frames.
     */
    boolean star1Ok=false,once1=true;
    boolean star2Ok=false,once2=true;
    boolean star3Ok=false,once3=true;
    Image star1;
    Image star2;
    Image star3;
    int starNum;
    private GameScreen screen;

    public LightStar(GameScreen screen,int starNum) {
        this.starNum=starNum;
        this.screen=screen;

        setSize(418,172);

        star1=new Image(Asset.getInst().getTexture("dialogRes/panel_star1.png"));
        star2=new Image(Asset.getInst().getTexture("dialogRes/panel_star1.png"));
        star3=new Image(Asset.getInst().getTexture("dialogRes/panel_star1.png"));

        // The stars are placed by their centers, with the middle one 15 px higher. The side stars
        // are tilted 15 degrees outward around their own centers.
        star1.setPosition(94,567, Align.center);
        star1.setOrigin(Align.center);
        star1.setRotation(15);
        star2.setPosition(225,582,Align.center);
        star3.setPosition(353,567,Align.center);
        star3.setOrigin(Align.center);
        star3.setRotation(-15);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        
        if (startAct) {

            // Has no starNum check, so the first star shows even when starNum is 0 or 1.
            if (!star1Ok&&once1) {
                once1=false;

                // Scaling to 1 from the default scale of 1 changes nothing visible, so this mostly
                // times a 0.2 s wait before star1Ok is set.
                star1.addAction(Actions.sequence(
                        Actions.scaleTo(1,1,0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                star1Ok=true;
                            }
                        })
                ));
                addActor(star1);
            }
            // Waits for the first star's action to finish, and runs only when at least two stars
            // were earned.
            if (star1Ok&&once2&&starNum>=2) {
                once2=false;
                star2.addAction(Actions.sequence(
                        Actions.scaleTo(1,1,0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                star2Ok=true;
                            }
                        })
                ));
                addActor(star2);
            }

            // Requires both the second star's completion and exactly three stars.
            if (star2Ok&&once3&&starNum==3) {
                once3=false;

                star3.addAction(Actions.sequence(
                        Actions.scaleTo(1,1,0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                star3Ok=true;
                            }
                        })
                ));
                addActor(star3);
            }

        }
    }

    public boolean isStartAct() {
        return startAct;
    }

    public void setStartAct(boolean startAct) {
        this.startAct = startAct;
    }
}
