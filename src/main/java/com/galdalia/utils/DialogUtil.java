/*
 * Shows one modal dialog at a time over a screen's main stage. show adds a half-transparent shade
 * and the given group, routes input through a multiplexer that puts a ProcessEx ahead of the
 * stage, and animates the group in using one of three styles. dismiss plays the matching exit
 * animation, then removes both actors, gives input back to the screen's own processor and resets
 * the shared static state through clear. All state is static, so dismiss relies on the values
 * stored by show.
 */
package com.galdalia.utils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.StageEx;
import com.galdalia.extensions.TextureEx;
import com.galdalia.screen.FatherScreen;

/**
 *@Description 弹窗
 */
public class DialogUtil {
    /**
     * Makes show ignore a second dialog while one is open and makes dismiss do nothing when none
     * is open.
     */
    public static boolean isShow;
    /**
     * The ProcessEx is added before the stage, so the multiplexer offers each event to it first.
     */
    private static InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private static ShowStyle showStyle;
    private static Image shadeImg;
    private static float groupWidth, groupHeight, screenCenterY;
    public static Group group;
    private static FatherScreen screen;

    public enum ShowStyle {
        pop, scale, fall
    }

    // Half-transparent black overlay drawn behind the dialog
    static {
        Pixmap px = new Pixmap(540, 960, Pixmap.Format.RGBA4444);
        px.setColor(0, 0, 0, 0.5f);
        px.fill();
        shadeImg = new Image(new TextureEx(px));
    }

    public static void show(FatherScreen screen, final Group group, ProcessEx.ProcessType type, ShowStyle showStyle) {
        if (isShow) return;
        DialogUtil.screen = screen;
        DialogUtil.group = group;
        DialogUtil.showStyle = showStyle;
        isShow = true;
        StageEx stage = screen.mainStage;
        inputMultiplexer.addProcessor(new ProcessEx(screen, type));
        inputMultiplexer.addProcessor(stage);
        stage.addActor(shadeImg);
        stage.addActor(group);
        // The camera position is the visible center, so the dialog is centered on what is on
        // screen even if the camera has moved.
        float centerX = stage.getCamera().position.x;
        screenCenterY = stage.getCamera().position.y;
        shadeImg.setPosition(centerX, screenCenterY, Align.center);
        groupWidth = group.getWidth();
        groupHeight = group.getHeight();
        Gdx.input.setInputProcessor(inputMultiplexer);
        switch (showStyle) {
            case pop:
                // For a 300x200 group with the camera at (270, 480), the group is placed at (120,
                // 380).
                group.setPosition(centerX - groupWidth / 2, screenCenterY - groupHeight / 2);
                group.addAction(fadeIn(0.05f));
                break;
            case scale:
                group.setPosition(centerX - groupWidth / 2, screenCenterY - groupHeight / 2);
                group.setOrigin(Align.center);
                // The group grows from nothing around its own center to full size in 0.2s.
                group.setScale(0);
                group.addAction(scaleTo(1, 1, 0.2f));
                break;
            case fall:
                // With center y 480 and height 200, the group starts at y 750, drops to 310 in
                // 0.2s, then settles back up to 380 in 0.1s.
                group.setPosition(centerX - groupWidth / 2, screenCenterY + 270);
                group.addAction(Actions.sequence(
                        moveTo(group.getX(), screenCenterY - 70 - groupHeight / 2, 0.2f),
                        moveTo(group.getX(), screenCenterY - groupHeight / 2, 0.1f)));
                break;
        }
    }

    public static void dismiss() {
        dismiss(null);
    }

    public static void dismiss(final NextOperate operate) {
        if (!isShow) return;
        Action action = null;
        switch (showStyle) {
            case pop:
                action = Actions.fadeOut(0.05f);
                break;
            case scale:
                action = Actions.scaleTo(0, 0, 0.2f);
                break;
            case fall:
                // Reverses the fall: the group dips 70 below center, then rises to its starting
                // height above center.
                action = Actions.sequence(
                        moveTo(group.getX(), screenCenterY - 70 - groupHeight / 2, 0.1f),
                        moveTo(group.getX(), screenCenterY + 270, 0.2f));
                break;
        }
        // The cleanup runs only after the exit action, so both actors stay on stage until the
        // animation ends.
        group.addAction(Actions.sequence(
                action,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isShow = false;
                        group.clearActions();
                        group.remove();

                        shadeImg.clear();
                        shadeImg.remove();
                        // This must run before clear(), because clear() sets screen to null.
                        Gdx.input.setInputProcessor(screen.input);
                        // Emptying the multiplexer keeps the old ProcessEx and stage from stacking
                        // up on the next show.
                        clear();
                        if (operate != null) {
                            // The callback runs after cleanup, so it can show another dialog.
                            operate.nextDone();
                        }
                    }
                })
        ));
    }

    /**
     * Resets only the static fields and the multiplexer; it neither removes the actors nor
     * restores the input processor.
     */
    public static void clear() {
        isShow = false;
        screen = null;
        group = null;
        inputMultiplexer.clear();
        showStyle = null;
        groupWidth = 0;
        groupHeight = 0;
        screenCenterY = 0;
    }
}
