/*
 * Runs the level-selection map screen. The constructor records the stars just earned and decides
 * whether the player should walk on to the next level. show builds the scrolling LevelMap, its
 * overlays and the login or gift dialogs, and render then scrolls the map by the fling speed and
 * refills life each frame. Drags and flings reach the map through MapListener, which writes the
 * shared speed field that changeCamBySpeed decays, and both paths end in controlCam, which keeps
 * the map inside the 960-high view. Life and its countdown both read the lastLifeTime value kept
 * in SPData.
 */
package com.galdalia.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.data.Const;
import com.galdalia.data.Data;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.StageEx;
import com.galdalia.model.DialogGift8;
import com.galdalia.model.DialogLogin;
import com.galdalia.model.LevelMap;
import com.galdalia.model.MapFrontGroup;
import com.galdalia.utils.MapReader;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;
import com.rmc.PayUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * passLevel makes show walk the player on to the next level, and speed holds the map's scroll
 * velocity in pixels per frame, written by fling and decayed in changeCamBySpeed.
 */
public class MapScreen extends FatherScreen {

	/**通关后是否自动前往下一关*/
	public boolean passLevel = false;
	
	/**速度*/
	public float speed;
	
	/**
	 * Created anew in each show call; render and hide both use it, so neither may run before show.
	 */
	private LevelMap levelMap;
	
	/**
	 * levelNum is 1-based, so level 1 reads count[0]; the stored star count only rises, e.g. a
	 * stored 2 stays when starNum is 1 and becomes 3 when starNum is 3.
	 */
	public MapScreen(GameMain main, int levelNum, int starNum) {
		super(main, ProcessEx.ProcessType.mapscreen);
		//更新已开过关卡的星星数
		int[] count = MapReader.getStarCount();
		if(count[levelNum-1]<starNum){
			MapReader.setStarInLevel(levelNum, starNum);
		}
		
		// A current level above 100 is stored back as 100, and then passLevel stays false because
		// the else-if is skipped; otherwise passLevel is set only when the level was won with
		// stars and lies below the current level, e.g. winning level 5 while currentLevel is 6.
		if(SPData.getInst().getCurrentlevel()>100){
			SPData.getInst().commit("currentLevel", 100);
		}else if(starNum>0 && levelNum<SPData.getInst().getCurrentlevel()){
			passLevel=true;
		}
	}

	@Override
	public void show() {
		super.show();
		SoundUtil.playMusic("music_menu");
		// A fresh LevelMap is built on every show; hide clears the previous one.
		levelMap = new LevelMap(this);
		mainStage.addActor(levelMap);
		
		levelMap.addListener(new MapListener());
		
		// Subtracting half the width from 270 centers the image on the 540-wide view; it sits 100
		// above the button at index 99 of Data.buttonVec.
		ImageEx tips = new ImageEx("mapRes/word_comesoon.png");
		tips.setPos(270-tips.getWidth()/2,Data.buttonVec[99].y+100);
		tips.setZIndex(1000);
		levelMap.addActor(tips);
		// This second hint is added only while the current level is 40 or below, at the height of
		// the button at index 40.
		if(SPData.getInst().getCurrentlevel()<=40){
			ImageEx tips2 = new ImageEx("mapRes/yunTips.png");
			tips2.setPos(270-tips2.getWidth()/2,Data.buttonVec[40].y);
			tips2.setZIndex(1000);
			levelMap.addActor(tips2);
		}
		
		MapFrontGroup mapFrontGroup = new MapFrontGroup(this);
		mainStage.addActor(mapFrontGroup);
		
		// Walks the map's player on to the next level when the constructor found a newly won
		// level.
		if (passLevel)//通关后跳到下一关
			{
				Log.e("show", "passLevel---------------");
				levelMap.player.goLevel();
			}
		// 0 shows no dialog; 1 means the streak broke, so loginDays restarts at 1 before the
		// dialog opens for day 1.
		switch (isGetGift(SPData.getInst().getLastLoginTime()))
		{
		case 1:
			SPData.getInst().setLoginDays(1);
			new DialogLogin(SPData.getInst().getLoginDays(), this).show(mainStage);
			break;
		case 2:
			// loginDays holds the day last claimed; the next day is saved only when it is claimed.
			new DialogLogin(SPData.getInst().getLoginDays() + 1, this).show(mainStage);
			break;
		default:
			break;
		}
		// The gift dialog also opens when PayUtil.isKeng() is true and the gift flag in SPData is
		// still false.
		if (PayUtil.isKeng() && !SPData.getInst().getIsBugGift())
			new DialogGift8(this).show(mainStage);
	}

	/**
	 * 判断每日登录礼包的领取情况:
	 * 同一天返回0,恰好相隔一天返回2(累计天数增加),否则返回1(累计天数归一)
	 */
	public static int isGetGift(long lastTime) {
		int type = 0;
		// 判断本次领取的时间和上次领取的时间,如果时间恰好相隔一天
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(lastTime));
		String lastDate = dateFormat.format(cal.getTime());
		cal.add(Calendar.DATE, 1);
		String shouldAddDate = dateFormat.format(cal.getTime());
		String currDate = dateFormat.format(new Date(System
				.currentTimeMillis()));
		System.out.println("上次领取时间为:" + lastDate);
		System.out.println("本次领取时间为:" + currDate);
		// The next-day test runs first. With a last claim on the 5th, today being the 6th returns
		// 2, the 5th returns 0, and any other day, earlier or later, returns 1.
		if (currDate.equals(shouldAddDate))
		{
			System.out.println("领取天数累计增加!");
			type = 2;
		}
		else if (currDate.equals(lastDate))
		{
			System.out.println("不领取!");
			type = 0;
		} else
		{
			type = 1;
			System.out.println("累计领取天数归一!");
		}
		return type;
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		changeCamBySpeed();
		lifeDeal();
	}

	private void lifeDeal() {
		// Only runs below the cap. Each full POW_REC_TIME since lastLifeTime adds one POWER_UNIT,
		// so 2.5 recovery periods add two units; the total is then capped at POWER_UPPER and
		// lastLifeTime is reset to now, so the next period starts from this moment.
		if(SPData.getInst().getLife()<Const.POWER_UPPER){
			long currTime = System.currentTimeMillis();
			long elapsed = currTime-(Long)SPData.getInst().getData("lastLifeTime");
			if(elapsed>Const.POW_REC_TIME){
				int unitCount = (int) (elapsed/Const.POW_REC_TIME);
				for(int i=0;i<unitCount;i++){
					SPData.getInst().changeLife(Const.POWER_UNIT);
				}
				if(SPData.getInst().getLife()>Const.POWER_UPPER){
					SPData.getInst().setLife(Const.POWER_UPPER);
				}
				SPData.getInst().commit("lastLifeTime", currTime);
			}
		}
	}
	
	/**
	 * 获取体力恢复的时间,如果已满返回"已满",否则返回mm:ss
	 */
	public String getNextLifeTime(){
		String s;
		// Counts down from POW_REC_TIME using the same lastLifeTime that lifeDeal resets whenever
		// it adds life.
		if(SPData.getInst().getLife()>=Const.POWER_UPPER){
			s="已满";
		}else{
			long elapsed = System.currentTimeMillis()-(Long)SPData.getInst().getData("lastLifeTime");
			// The remaining milliseconds are formatted as a date in GMT, so only minutes and seconds
			// of the countdown are shown in every time zone, e.g. 150000 ms left reads 02:30.
			SimpleDateFormat format = new SimpleDateFormat("mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			s=format.format(Const.POW_REC_TIME-elapsed);
		}
		return s;
	}
	
	/**
	 * 根据速度移动相机并产生阻尼
	 */
	private void changeCamBySpeed() {
		// The decay is per frame, not per second: a speed of 5 moves the map 5, 3 and 1 pixels,
		// then 1 minus 2 is clamped to 0, so the sign never flips.
		levelMap.moveBy(0, -speed);
		
		//阻尼系数
		if (speed > 0)
		{
			speed -= 2;
			if (speed < 0) speed = 0;
		}
		else if (speed < 0)
		{
			speed += 2;
			if (speed > 0) speed = 0;
		}
		
		//滚动范围
		controlCam();
	}
	
	public void controlCam(){
		// Clamps in this order: the map's bottom may not rise above y 0, then its top may not drop
		// below the view's height of 960, in which case y is set so the map's top lands on 960.
		if (levelMap.getY() > 0) // 下面不能空出
			levelMap.setY(0);
		if (levelMap.getTop() < 960) // 上面不能空出
			levelMap.setY(-levelMap.getMapTop() + 960);
	}
	
	class MapListener extends ActorGestureListener {
		
		@Override
		public void fling(InputEvent event, float velocityX, float velocityY, int button) {
			// Dividing by 50 turns fling velocity into pixels per frame with the sign flipped, and
			// changeCamBySpeed flips it back, so a velocityY of 1000 moves the map up 20 pixels on
			// the next frame and 18 on the one after.
			speed = -velocityY/50;
			super.fling(event, velocityX, velocityY, button);
		}
		
		@Override
		public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
			// Drags follow the finger directly and are clamped at once, without touching speed.
			levelMap.moveBy(0, deltaY);
			controlCam();
			super.pan(event, x, y, deltaX, deltaY);
		}
		
	}

	@Override
	public void initStage() {
		dialogStage = new StageEx(new StretchViewport(540, 960));
		mainStage = new StageEx(new StretchViewport(540, 960));

		// InputMultiplexer offers each event to ProcessEx before mainStage; dialogStage is not one
		// of its processors, while stageExs holds both stages.
		input = new InputMultiplexer();
		input.addProcessor(new ProcessEx(this,type));
		input.addProcessor(mainStage);
		
		stageExs.add(mainStage);
		stageExs.add(dialogStage);
		
		Gdx.input.setInputProcessor(input);
	}
	
	@Override
	public void hide() {
		super.hide();
		// Group.clear removes the map's children, actions and listeners, MapListener included.
		levelMap.clear();
	}

}
