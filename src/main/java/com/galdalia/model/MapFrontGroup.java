/*
 * Builds the map screen's fixed overlay: life and coin counters, a countdown to the next life, and
 * buttons for gifts, shop, daily spin, settings and adding life or coins. The group registers
 * itself as the listener on every button. touchUp picks the action by comparing the touched actor
 * with each field, then shows the matching dialog on screen.mainStage. The add-life, add-coin,
 * shop and spin actions also show DialogGift10 right after when PayUtil.isKeng() is true. act
 * refreshes the countdown text every frame from the screen.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.LabelEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.ColorChangeBtnEx;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SPData;
import com.rmc.PayUtil;

public class MapFrontGroup extends Group implements ButtonEx.InputListenerEx {
    MapScreen screen;
    LabelEx nextTimeLabel;
    ButtonEx giftBtn_8, giftBtn_10, shopBtn,freeBtn, setBtn,addLifeBtn,addCoinBtn;

    public MapFrontGroup(MapScreen screen) {
        this.screen = screen;

        ImageEx life = new ImageEx("mapRes/map_smz.png");
        life.setPos(30, 870);
        addActor(life);

        // The initial text is the stored life value cast to Integer; that stored value must be an
        // Integer, or the cast throws.
        LabelEx lifeLabel = new LabelEx((Integer) SPData.getInst().getData("life")+"", Color.WHITE, "0123456789");
        lifeLabel.setBounds(60, 886, 17, 42);
        lifeLabel.bandVar(LabelEx.BandType.life);
        lifeLabel.setAlign(1);
        addActor(lifeLabel);

        // Starts with the screen's current countdown text; act keeps it updated afterwards.
        nextTimeLabel = new LabelEx(screen.getNextLifeTime(), Color.WHITE, "0123456789:已满");
        nextTimeLabel.setBounds(103, 885, 70, 43);
        addActor(nextTimeLabel);

        ImageEx coin = new ImageEx("mapRes/map_jinbi.png");
        coin.setPos(290, 870);
        addActor(coin);

        LabelEx coinLab = new LabelEx("", Color.WHITE, "0123456789");
        coinLab.setBounds(367, 891, 95, 31);
        coinLab.setAlign(1);
        coinLab.bandVar(LabelEx.BandType.coin);
        addActor(coinLab);

        giftBtn_8 = new ColorChangeBtnEx(Asset.getInst().getTexture("mapRes/map_stargiftbag.png"));
        giftBtn_8.setPosition(430, 730);
        // Every button reports to this group, and touchUp tells them apart by identity.
        giftBtn_8.addListener(this);
        addActor(giftBtn_8);

        giftBtn_10 = new ColorChangeBtnEx(Asset.getInst().getTexture("mapRes/map_stargiftbag2.png"));
        giftBtn_10.setPosition(430, 580);
        giftBtn_10.addListener(this);
        addActor(giftBtn_10);

        shopBtn = new ColorChangeBtnEx(Asset.getInst().getTexture("mapRes/shop.png"));
        shopBtn.setPosition(430, 430);
        shopBtn.addListener(this);
        addActor(shopBtn);

        freeBtn = new ColorChangeBtnEx(Asset.getInst().getTexture("mapRes/spin_icon.png"));
        freeBtn.setPosition(15, 725);
        freeBtn.addListener(this);
        addActor(freeBtn);

        setBtn = new ColorChangeBtnEx(Asset.getInst().getTexture("mapRes/setting_setting.png"));
        setBtn.setPosition(20, 30);
        setBtn.addListener(this);
        addActor(setBtn);

        addLifeBtn = new ColorChangeBtnEx(Asset.getInst().getTexture("mapRes/map_addBtn.png"));
        addLifeBtn.setPosition(7, 873);
        addLifeBtn.addListener(this);
        addActor(addLifeBtn);

        addCoinBtn = new ColorChangeBtnEx(Asset.getInst().getTexture("mapRes/map_addBtn.png"));
        addCoinBtn.setPosition(297, 875);
        addCoinBtn.addListener(this);
        addActor(addCoinBtn);
    }

    @Override
	public void act(float delta) {
		super.act(delta);
		// Pulls the countdown text from the screen on every frame rather than computing it here.
		nextTimeLabel.setText(screen.getNextLifeTime());
	}

	@Override
	public boolean touchDown(Actor actor) {
		// Returns true for every button and does nothing else; all actions happen in touchUp.
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
        if(actor==addLifeBtn){
            //点击加体力
            new DialogAddLife(screen).show(screen.mainStage);

            //拓刻坑弹礼包
            if(PayUtil.isKeng()){
                new DialogGift10(screen).show(screen.mainStage);
            }
        }else if(actor==addCoinBtn){
            //点击加金币
            new DialogAddCoin(screen).show(screen.mainStage);

            //拓刻坑弹礼包
            if(PayUtil.isKeng()){
                new DialogGift10(screen).show(screen.mainStage);
            }
        }else if(actor==giftBtn_8){
            //点击礼包8
            new DialogGift8(screen).show(screen.mainStage);
        }else if(actor==giftBtn_10){
            //点击礼包
            new DialogGift10(screen).show(screen.mainStage);
        }else if(actor==shopBtn){
            //点击商城
            new DialogAddCoin(screen).show(screen.mainStage);

            //拓刻坑弹礼包
            if(PayUtil.isKeng()){
                new DialogGift10(screen).show(screen.mainStage);
            }

        }else if(actor==freeBtn){
            //点击每日转盘
            new DialogDisk(screen).show(screen.mainStage);

            //拓刻坑弹礼包
            if(PayUtil.isKeng()){
                new DialogGift10(screen).show(screen.mainStage);
            }

        }else if(actor==setBtn){
            //点击设置
            new DialogSet(screen).show(screen.mainStage);
        }
	}
}
