/*
 * An about dialog on the shared panel background, with a title image centred near the top, a
 * multi-line text label, and a continue button that hides the dialog when released. The dialog is
 * its own button listener and receives press and release events through the
 * ButtonEx.InputListenerEx callbacks.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.extensions.DialogEx;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;

public class DialogAbout extends DialogEx implements ButtonEx.InputListenerEx {
    ImageEx help;
    ButtonEx nextBtn;
    int index = 0;

    public DialogAbout() {
        super("dialogRes/panel_pub1.png");
        ImageEx img = new ImageEx("dialogRes/about_title.png");
        img.setPos(getWidth() / 2 - img.getWidth() / 2, 404);
        addActor(img);


        // LabelEx gets the text, a colour, a second string and a size of 20; the second string
        // repeats the same text with different line breaks.
        LabelEx labTel = new LabelEx("程序名称：水果传奇之旅\n" +
                "应用类型：休闲益智 \n" +
                "版本号：v1.0.0\n" +
                "制作商： \n" +
                "示例游戏工作室\n\n" +
                "免责声明： \n" +
                "本游戏版权归示例游戏工作室\n" +
                "所有, "+
                "游戏中的任何内容均为游戏版权所有者\n"+
                "的个人态度或立场。\n"+
                "炫彩互动（中国电信）不承担任何法律责任。\n"+
                "客服电话：000-00000000", Color.WHITE,
                "程序名称：水果传奇之旅\n" +
                        "应用类型：休闲益智 \n" +
                        "版本号：v1.0.0\n" +
                        "制作商： \n" +
                        "示例游戏工作室\n\n" +
                        "免责声明： \n" +
                        "本游戏版权归示例游戏\n"+
                        "工作室所有,游戏中的\n"+
                        "任何内容均为游戏版权所有者的\n"+
                        "个人态度或立场。\n"+
                        "炫彩互动（中国电信）不承担任何法律责任。\n"+
                        "客服电话：000-00000000", 20);
        // Centring uses the label's preferred width, so the text block stays centred whatever its
        // longest line is.
        labTel.setPosition(getWidth() / 2 - labTel.getPrefWidth() / 2, 100);
        addActor(labTel);

        nextBtn = new ColorChangeBtnEx("dialogRes/continueBtn.png");
        nextBtn.addListener(this);
        nextBtn.setPosition(getWidth() / 2 - nextBtn.getWidth() / 2, 18);
        addActor(nextBtn);
    }

    @Override
    public boolean touchDown(Actor actor) {
        // Accepts every press; only the release decides what happens.
        return true;
    }

    @Override
    public void touchUp(Actor actor) {
        if (actor == nextBtn) {
            hide();
        }
    }

}
