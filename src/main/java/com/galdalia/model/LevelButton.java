/*
 * Shows one level marker on the map: a button whose texture depends on the level's star value, a
 * centered level number, and filled or empty stars above it. A tap on the button runs click, which
 * plays a bounce and then either opens the start dialog or shows a toast for a locked level.
 * Separately, once inTo is set from outside, the next act call stops the music and switches to a
 * GameScreen for this id. The star value is read from Data.starCount, so that array must be filled
 * before any LevelButton is built.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.data.Data;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.ToastUtil;
import com.rmc.PayUtil;

public class LevelButton extends Group {
    private GameMain main;
    private ImageButton button;
    /**
     * Set from outside through setInTo; act checks it every frame.
     */
    private boolean inTo = false;
    /**
     * once lets act change screens a single time even though inTo stays true. onceClick blocks new
     * taps until the click animation's last step resets it.
     */
    boolean once=true;
    boolean onceClick=true;

    /**
     * -1 marks a locked level (see ableIn); 0 to 3 is the number of stars earned. It selects the
     * button texture and which stars draw paints.
     */
    private int star;
    private Drawable starDrawable;
    private Drawable starDrawable2;
    private Label idLabel;
    private Image lightImage;
    private int id;
    private FatherScreen screen;

    public LevelButton(final GameMain main, FatherScreen screen, int id) {
        this.main = main;
        this.screen = screen;
        // id is 1-based, so level 1 reads starCount[0]; the array must hold at least id entries.
        this.star = Data.starCount[id - 1];
        this.id = id;
        starDrawable = new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("mapRes/map_star.png")));
        starDrawable2 = new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("mapRes/map_star2.png")));

        // Must run before the label is placed, because the label's position is computed from the
        // button's size.
        createButtonByStar();
        button.setTouchable(Touchable.enabled);
        addActor(button);

        idLabel = new Label(String.valueOf(id),
                new Label.LabelStyle(Asset.getInst().getBitmapFont("font/map.fnt"),
                        new Color(255 / 255f, 244 / 255f, 210 / 255f, 1)));
        // Centers the number on the button. For a button 78 wide and a label with preferred width
        // 20, x = 39 - 10 = 29. y centers the font's cap height and then lifts it 2 px.
        idLabel.setBounds(button.getWidth() / 2 - (idLabel.getPrefWidth() / 2), button.getHeight() / 2 - (idLabel.getStyle().font.getCapHeight() / 2) + 2, 30, 32);
        // Disabled so the label never takes the hit, and taps on the number go to the button
        // behind it.
        idLabel.setTouchable(Touchable.disabled);
        addActor(idLabel);

    }

    /**
     * star -1 gives the locked image at 74x51; every other value gives the normal image at 78x50.
     * Setting the drawable's minimum size keeps the button's preferred size equal to those
     * numbers.
     */
    private void createButtonByStar() {
        switch (star) {
            case 0:
                TextureRegionDrawable trd = new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("mapRes/map_button1.png")));
                trd.setMinHeight(50);
                trd.setMinWidth(78);
                button = new ImageButton(trd);
                button.setSize(78, 50);
                break;
            case -1:
                TextureRegionDrawable trd1 = new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("mapRes/map_button2.png")));
                trd1.setMinHeight(51);
                trd1.setMinWidth(74);
                button = new ImageButton(trd1);
                button.setSize(74, 51);
                break;
            default:
                TextureRegionDrawable trd2 = new TextureRegionDrawable(new TextureRegion(Asset.getInst().getTexture("mapRes/map_button1.png")));
                trd2.setMinHeight(50);
                trd2.setMinWidth(78);
                button = new ImageButton(trd2);
                button.setSize(78, 50);
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (inTo&&once) {
            once=false;
            SoundUtil.stopMusic();
            // once is cleared first, so later frames, in which inTo is still true, do not build a
            // second GameScreen.
            screen.changeScreen(true, new GameScreen(main, ProcessEx.ProcessType.gameScreen, id));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Skips all drawing when the marker's center is outside 0 to 960 on screen. With the map
        // at y -1520, a button at y 2000 with height 50 has its center at 505 and is drawn.
        float y = getCYOnscreen();
        if (y > 0 && y < 960) {
            super.draw(batch, parentAlpha);
            // empty star slots for levels that are not fully starred
            switch (star) {
                case 0:
                case 1:
                case 2:
                    // Empty slots sit 3 px below where filled stars go (left and right at -3
                    // instead of 0, middle at +4 instead of +7). They are sized by the filled star
                    // image. Locked (-1) and three-star levels skip them.
                    starDrawable2.draw(batch, getX() - 10, getY() + getHeight() - 3, starDrawable.getMinWidth(), starDrawable.getMinHeight());
                    starDrawable2.draw(batch, getX() + 21, (getY() + getHeight()) + 4, starDrawable.getMinWidth(), starDrawable.getMinHeight());
                    starDrawable2.draw(batch, getX() + 55, getY() + getHeight() - 3, starDrawable.getMinWidth(), starDrawable.getMinHeight());
                    break;
                default:
                    break;
            }
            // The cases fall through. 3 draws right, middle and left; 2 draws middle and left; 1
            // draws only left. Filled stars are drawn after the empty slots, so they cover them.
            switch (star) {
                case 3:
                    starDrawable.draw(batch, getX() + 55, getY() + getHeight(), starDrawable.getMinWidth(), starDrawable.getMinHeight());
                case 2:
                    starDrawable.draw(batch, getX() + 21, 7 + (getY() + getHeight()), starDrawable.getMinWidth(), starDrawable.getMinHeight());
                case 1:
                    starDrawable.draw(batch, getX() - 10, getY() + getHeight(), starDrawable.getMinWidth(), starDrawable.getMinHeight());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds the parent's y, so the result is a screen position only while the parent itself is
     * placed in screen space, as the scrolled map is.
     */
    public float getCYOnscreen() {
        return getParent().getY() + getY() + getHeight() / 2f;
    }

    /**
     * Returns 1 for a locked level (star -1) and 0 otherwise. click uses it to choose between the
     * start dialog and the toast.
     */
    public int ableIn() {
        int ableIn=0;
        if (getStar() == -1) {
            ableIn = 1;
        }
        return ableIn;
    }

    public void click(){
        if (onceClick) {
            onceClick=false;
            // The marker starts at 0.1 scale and pops to 0.7, then 1.2, then 1, taking 0.1 s per
            // step. It scales around the button's center, set on the next line.
            setScale(0.1f);
            setOrigin(button.getWidth()/2,button.getHeight()/2);
            addAction(Actions.sequence(
                  Actions.scaleTo(0.7f,0.7f,0.1f),
                  Actions.scaleTo(1.2f,1.2f,0.1f),
                    Actions.scaleTo(1f,1f,0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (ableIn()==0) {
                                // getStartDialog casts the screen to MapScreen, so this branch
                                // needs the button to sit on a map screen.
                                MapDialog mapDialog=new MapDialog(screen);
                                DialogUtil.show(screen,mapDialog.getStartDialog(id), ProcessEx.ProcessType.startDialog, DialogUtil.ShowStyle.scale);

                                //进入关卡前拓刻坑礼包
                                if(PayUtil.isKeng()&&SPData.getInst().getCurrentlevel()>=2){
                                    new DialogGift10(screen).show(screen.mainStage);
                                }
                            }else if(ableIn()==1){
                                 ToastUtil.show("需要先通关前面关卡");
                            }

                            // Re-enables tapping only once the animation and its dialog logic have
                            // finished.
                            onceClick=true;
                        }
                    })
            ));

        }
    }

    @Override
    public void clear() {
        super.clear();
        // After this, button is null, so click must not run again, since it reads the button's
        // size.
        button.clear();
        button = null;
        starDrawable = null;
        starDrawable2 = null;
        main = null;
    }

    public void changeButtonToCurr() {

    }

    public boolean isInTo() {
        return inTo;
    }

    public void setInTo(boolean inTo) {
        this.inTo = inTo;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        // Only changes which stars draw paints; the button texture chosen in the constructor stays
        // the same.
        this.star = star;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ImageButton getButton() {
        return button;
    }

    public void setButton(ImageButton button) {
        this.button = button;
    }
}
