/*
 * Runs one level of a tile-matching board. The constructor reads the level's JSON into
 * column-major grids, counters and target lists. show() then builds the HUD, the board group (base
 * layer, item layer, effect layer), the hint, the prop buttons and the target panel on mainStage,
 * and slides in a target banner while gameState is pause. reset() rebuilds those actors from the
 * arrays already parsed, so a restart does not reread the file. judgeByStar() and turnTofailed()
 * end a round: both record the score into the three stored high scores, then open the pass dialog
 * or an add-steps/add-time dialog.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.data.Data;
import com.galdalia.data.DialogType;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.ImageEx;
import com.galdalia.extensions.ProcessEx;
import com.galdalia.extensions.StageEx;
import com.galdalia.extensions.TextureEx;
import com.galdalia.extensions.button.ButtonEx;
import com.galdalia.extensions.button.NormalBtnEx;
import com.galdalia.model.BoardGroup;
import com.galdalia.model.DialogGift8;
import com.galdalia.model.DialogPause;
import com.galdalia.model.DialogProp;
import com.galdalia.model.GameDialog;
import com.galdalia.model.ItemControl;
import com.galdalia.model.ItemEffect;
import com.galdalia.model.PropBtnsGroup;
import com.galdalia.model.ShowHint;
import com.galdalia.model.Target;
import com.galdalia.model.TargetData;
import com.galdalia.model.Top_panel;
import com.galdalia.utils.Asset;
import com.galdalia.utils.DialogUtil;
import com.galdalia.utils.MyLog;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;
import com.rmc.PayUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameScreen extends FatherScreen {
	public BoardGroup board; //底板
	public Top_panel top_panel;//上面数据
	public GameDialog dialog;
	public ItemControl itemControl;// 宝石
	public ItemEffect effect;
	public Group groupBoard; //绑定底板和方块
	public ShowHint hint; //提示
	private List<Rectangle> viewList;
	public PropBtnsGroup propBtnsGroup;
	public Target target;

	/**
	 * Read by other components to decide whether to react; the pause button and the banner
	 * callback switch it.
	 */
	public State gameState;// 暂停的状态
	public Color[] colors;
	public int levelName;

	/**
	 * Cell size in stage pixels; the layout maths below uses GRID_WIDTH on both axes, while
	 * viewList uses GRID_HEIGHT for its height.
	 */
	public int GRID_WIDTH = 64;
	public int GRID_HEIGHT = 64;
	/**
	 * Left offset that centres the board in the 540-wide stage, e.g. 8 columns gives (540-512)/2 =
	 * 14.
	 */
	public int distanceHH ;
	/**
	 * Bottom offset that centres the rows in a 550-high band starting at y=195, e.g. 8 rows gives
	 * (550-512)/2+195 = 214.
	 */
	public int distanceVV ;
	public DialogPause dialogpause;

	/**
	 * Multiplying radians by this gives degrees with the sign flipped: PI radians becomes -180.
	 */
	public double factor = (-180)/Math.PI;
	public boolean isExistIron = true; //是否存在铁门
	
	/**
	 * The three grids are indexed [column][row] with row 0 at the bottom of the board.
	 */
	private int[][] itemData;  //普通方块数据
	private int[][] sp_boardData; //特殊物品数据
	private int[][] boardData; //底板数据
	public DialogProp propdialog;
	private List<TargetData> targetDatas;
	private int[][] targetArray;
	/**
	 * Selects whether getRemainder and turnTofailed work with remaining steps or remaining time.
	 */
	public boolean isModeStep = true;
	private int itemNum;
	
	/**
	 * timerNum and stepNum come from the level file; showTarget picks its text by which of them is
	 * zero.
	 */
	private int timerNum;
	private int starNum;
	private int starScore;
	private boolean isReset;
	private int stepNum;
	public Image targetBg;
	public Group targetShow;
	public ButtonEx pauseBtn;
	public boolean isSpecial;
	public FailedType failedType;
	
	
	
	public enum State{
		running,pause;
	}
	
	public enum FailedType{
		nomoreSteps,nomoreTime;
	}
	
	/**
	 * The type argument is not used; the superclass always receives gameScreen. The level is
	 * parsed here so the grids exist before show() runs.
	 */
	public GameScreen(GameMain main, ProcessEx.ProcessType type,int levelName) {
		super(main, ProcessEx.ProcessType.gameScreen);
		this.levelName = levelName;
		gameState = State.running;
		dataInit();	
		
	}
	
	@Override
	public void initStage() {
		// Both stages use the same 540x960 virtual size stretched to the window, so coordinates
		// match across them; they are registered for input in this order.
		mainStage = new StageEx(new StretchViewport(540,960));
		stageExs.add(mainStage);
		input.addProcessor(mainStage);
		
		dialogStage = new StageEx(new StretchViewport(540,960));
		stageExs.add(dialogStage);
		input.addProcessor(dialogStage);
	}

	/**
	 * Must only run after show(), because it calls remove() on several actors without null checks.
	 * mainStage.clear() has already detached everything, so those remove() calls just drop stale
	 * references before new actors are created from the unchanged level arrays.
	 */
	public void reset(){
		gameState = State.running;
		mainStage.clear();
		
		top_panel.remove();top_panel = null;
		
		top_panel = new Top_panel(this, stepNum, timerNum,levelName);
		mainStage.addActor(top_panel);
	
		targetBg.remove();targetBg = null;
		targetBg = new Image(Asset.getInst().getAtlas("gameRes/game.txt", "up_target_frame"));
		targetBg.setPosition(-25, 745);
		mainStage.addActor(targetBg);
		
		pauseBtn.remove();pauseBtn = null;
		pauseBtn = new NormalBtnEx(Asset.getInst().getTexture("gameRes/pauseBtn.png"));
		pauseBtn.setPosition(450,100);
		mainStage.addActor(pauseBtn);
		pauseBtn.addListener(new ButtonEx.InputListenerEx() {
			
			@Override
			public void touchUp(Actor actor) {
				gameState = State.pause;
				dialogpause = new DialogPause(GameScreen.this);
				dialogpause.show(mainStage);
			}
			
			@Override
			public boolean touchDown(Actor actor) {
				return true;
			}
		});
	
		//底板重置
		distanceHH =  (540-GRID_WIDTH*Data.col) / 2;
		distanceVV =  (550-Data.row*GRID_WIDTH) / 2 + 195;	
		if(groupBoard != null){
			groupBoard.remove();
			groupBoard = null;
		}
		groupBoard = new Group();
		// The group starts 270 px below its resting place; the moveBy action on the group slides
		// it up 270 px over 0.6 s.
		groupBoard.setPosition(distanceHH,distanceVV-270);
		//底色
		if(board != null){
			board.remove();board = null;
		}
		board = new BoardGroup(this,boardData);
		groupBoard.addActor(board);
		if(itemControl != null){
			itemControl.remove();itemControl = null;
		}
		itemControl = new ItemControl(this, viewList, itemData , sp_boardData, itemNum);
		groupBoard.addActor(itemControl);
		effect.remove();effect = null;
		effect = new ItemEffect(this);
		groupBoard.addActor(effect);
		
		groupBoard.addAction(Actions.sequence(Actions.moveBy(0, 270,0.6f),Actions.delay(0.6f)));
		mainStage.addActor(groupBoard);
		
		// propdialog is cleared here; turnTofailed creates a new one when a round is lost.
		dialog=null;
		dialog = new GameDialog(this);
		propdialog = null;
		hint.remove();hint = null;
		hint = new ShowHint(this);
		mainStage.addActor(hint);
		
		propBtnsGroup.remove();propBtnsGroup = null;
		propBtnsGroup = new PropBtnsGroup(this);
		mainStage.addActor(propBtnsGroup);
		
		target.remove();target = null;
		target = new Target(this);
		mainStage.addActor(target);
		// targetInit is called after the Target is on the stage, as in show().
		target.targetInit(targetDatas);
		
		
		// ItemControl is built a second time after the target is set up, so the one actually in
		// use is the last one added to groupBoard.
		itemControl.remove();itemControl = null;
		itemControl = new ItemControl(this, viewList, itemData, sp_boardData, itemNum);
		groupBoard.addActor(itemControl);
		
	}
	
	@Override
	public void show() {
		super.show();
		// Music stays off until the target banner finishes; the banner's callback starts the
		// gameplay track.
		SoundUtil.stopMusic();
		//窗体初始化
		dialog = new GameDialog(this);
		
		//负责图层
		top_panel = new Top_panel(this, stepNum, timerNum,levelName);
		mainStage.addActor(top_panel);
		targetBg = new Image(Asset.getInst().getAtlas("gameRes/game.txt", "up_target_frame"));
		targetBg.setPosition(-25, 745);
		mainStage.addActor(targetBg);
		
		pauseBtn = new NormalBtnEx(Asset.getInst().getTexture("gameRes/pauseBtn.png"));
		pauseBtn.setPosition(450,100);
		mainStage.addActor(pauseBtn);
		pauseBtn.addListener(new ButtonEx.InputListenerEx() {
			
			@Override
			public void touchUp(Actor actor) {
				gameState = State.pause;
				dialogpause = new DialogPause(GameScreen.this);
				dialogpause.show(mainStage);
			}
			
			@Override
			public boolean touchDown(Actor actor) {
				return true;
			}
		});
	
		//底板
		distanceHH =  (540-GRID_WIDTH*Data.col) / 2;
		distanceVV =  (550-Data.row*GRID_WIDTH) / 2 + 195;
		
		groupBoard = new Group();
		groupBoard.setPosition(distanceHH,distanceVV - 270);
		//底色
		board = new BoardGroup(this,boardData);
		groupBoard.addActor(board);
		// A single clip rectangle spanning the full stage width and every row. It is created only
		// here, and reset() passes the same list again.
		viewList = new LinkedList<>();
		viewList.add(new Rectangle(0,0,540,Data.row*GRID_HEIGHT));
		itemControl = new ItemControl(this, viewList, itemData , sp_boardData, itemNum);
		groupBoard.addActor(itemControl);
		effect = new ItemEffect(this);
		groupBoard.addActor(effect);
		groupBoard.addAction(Actions.sequence(Actions.moveBy(0, 270,0.6f),Actions.delay(0.6f)));
		mainStage.addActor(groupBoard);

		// Replaces the GameDialog created at the start of show().
		dialog = new GameDialog(this);
		hint = new ShowHint(this); 
		mainStage.addActor(hint); //在最上面  挡住
		propBtnsGroup = new PropBtnsGroup(this);
		mainStage.addActor(propBtnsGroup);
		target = new Target(this);
		mainStage.addActor(target);
		target.targetInit(targetDatas);
		
		// Called last so the shade and banner are added above every other actor on mainStage.
		showTarget();
		
	}
	
	/**
	 * Pauses play and covers the stage with a half-transparent black shade. A 1014-wide banner
	 * listing each target kind and count slides in from the left over 0.5 s, holds for 2 s and
	 * slides 1000 px right. The closing callback then removes the shade and banner, sets gameState
	 * to running and starts the music.
	 */
	private void showTarget() {
		SoundUtil.playSound("sound_panel_target_in");
		gameState = State.pause;
		Pixmap px = new Pixmap(540, 960, Pixmap.Format.RGBA4444);
		px.setColor(0,0,0,0.5f);
		px.fill();
		final Image shadeImg = new Image(new TextureEx(px));
		shadeImg.setPosition(0, 0);
		mainStage.addActor(shadeImg);
		targetShow = new Group();
		targetShow.setSize(1014, 249);
		// With Align.center, the banner's centre is placed at (-1000, 480), so its left edge sits
		// at -1507, fully off screen.
		targetShow.setPosition(-1000, 480,Align.center);
		
		
		Image targetBg = new ImageEx("dialogRes/mbt_1.png");
		targetShow.addActor(targetBg);
		Image target_word = new Image(Asset.getInst().getTexture("dialogRes/targetText.png"));
		target_word.setPosition(targetShow.getWidth()/2-target_word.getWidth()/2+70, 222);
		targetShow.addActor(target_word);
		Image little_girl = new ImageEx("dialogRes/mbt_0.png");
		little_girl.setPosition(237, 50);
		targetShow.addActor(little_girl);
		String path = null;
		// Step levels store timer 0 and timed levels store stepNum 0, so the banner wording
		// follows whichever limit the level uses.
		if(timerNum == 0){
			path = "步数内完成任务";
		}else if(stepNum == 0){
			path = "时间内达到目标";
		}
		Label hint = new Label("在规定的"+path, new Label.LabelStyle(Asset.getInst().getBitmapFont("font/targetShow.fnt"), new Color(255/255f,244/255f,210/255f,1)));
		hint.setPosition(targetShow.getWidth()/2-hint.getPrefWidth()/2+70, 193);
		targetShow.addActor(hint);
		
		//每个小模块有 不同数量的目标物品
		for(int i=0;i<targetArray.length;i++){
			Image image = null;
			switch (targetArray[i][0]) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				image = new Image(Asset.getInst().getAtlas("gameRes/game.txt", "f"+targetArray[i][0]));
				break;
			case 6:
				image = new Image(Asset.getInst().getTexture("gameRes/lock.png"));
				break;
			case 7:
				image = new Image(Asset.getInst().getTexture("gameRes/move_stone1.png"));
				break;
			case 8:
				image = new Image(Asset.getInst().getTexture("gameRes/effect_stone1.png"));
				break;
			case 9:
				image = new Image(Asset.getInst().getTexture("gameRes/jelly1.png"));
				break;
			case 10:
                image = new Image(Asset.getInst().getTexture("mapRes/panel_star1.png"));
				break;
			}
            image.setBounds(targetShow.getWidth()/2+30, 133-i*50, 38, 38);
            targetShow.addActor(image);
			Label num = new Label(""+targetArray[i][1], new Label.LabelStyle(Asset.getInst().getBitmapFont("font/map.fnt"), new Color(255/255f,244/255f,210/255f,1)));
			num.setPosition(targetShow.getWidth()/2+110, 133-i*50+8);
			targetShow.addActor(num);
		}
		// Moving to x = 270-507 = -237 puts the banner's centre on the stage's horizontal middle.
		targetShow.addAction(Actions.sequence(Actions.moveTo(270-targetShow.getWidth()/2, targetShow.getY(), 0.5f),Actions.delay(2f),
				Actions.moveBy(1000, 0, 0.5f),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						// Logs the root child count before and after the shade and banner are
						// removed.
						MyLog.e("gamescreen", mainStage.getRoot().getChildren().size);
						shadeImg.remove();
						targetShow.remove();
						gameState = State.running;
						SoundUtil.playMusic("music_gaming");
						MyLog.e("gamescreen", mainStage.getRoot().getChildren().size);
					}
		})));
		mainStage.addActor(targetShow);
	}

	public int getLevelName(){
		return levelName;
	}
	
	/**
	 * Always reports three stars, whatever the score.
	 */
	public int getStarNum(){
		return 3;
	}
	
	/**
	 * Reads the live counter from top_panel rather than the starting value parsed from the file.
	 */
	public int getRemainder(){
		return (isModeStep?top_panel.getStepNum():top_panel.getTimers());
	}

	//设数据
	private void dataInit() {
		getBoardData(levelName);
	};
	
	/**
	 * Parses file/<levelName>.json. On any exception the stack trace is printed and the fields
	 * keep whatever was assigned before the failure.
	 */
	private void getBoardData(int levelName){
		try {
			String data = Gdx.files.internal("file/"+levelName+".json").readString();
			JSONObject object = new JSONObject(data);
			Data.col= object.getInt("col");
			Data.row = object.getInt("row");
			targetDatas = new LinkedList<>();

			// JSON rows are outer and columns inner. Row i of the file is stored at y = row-1-i,
			// so with 9 rows the first listed row lands at y=8, the top of the board.
			boardData = new int[Data.col][Data.row];
			itemData = new int[Data.col][Data.row];
			sp_boardData = new int[Data.col][Data.row];
			JSONArray array = object.getJSONArray("brick");
			int temp,tempsp;
			for(int i=0,length=array.length(); i<length; i++){
				JSONArray arrayBrick = array.getJSONArray(i);
				for(int k=0,length2=arrayBrick.length(); k<length2; k++){
					temp = arrayBrick.getInt(k);
					// A cell value of 0 sets isExistIron, but the field already starts as true and
					// nothing here sets it to false.
					if(temp == 0){ isExistIron = true;} //如果有铁门 此值为true
					itemData[k][Data.row-1-i] = temp;
				}
			}
			
			array = object.getJSONArray("board");
			for(int i=0,length=array.length(); i<length; i++){
				JSONArray arrayBoard = array.getJSONArray(i);			
				for(int k=0,length2=arrayBoard.length(); k<length2; k++){
					tempsp = arrayBoard.getInt(k);
					// A board value of 0 or -1 sets isSpecial.
					if(tempsp == 0 || tempsp == -1){ isSpecial = true;}
					boardData[k][Data.row-1-i] = tempsp;
				}
			}
			// The "specilItem" key is required. spbrick is read only when it is positive;
			// otherwise sp_boardData stays all zeros. Any value above 70 sets isSpecial.
			int spitemNum = object.getInt("specilItem");
			if(spitemNum > 0 ){
				array = object.getJSONArray("spbrick");
				int tempspitem ;
				for(int i=0,length=array.length(); i<length; i++){
					JSONArray arrayspBoard = array.getJSONArray(i);
					for(int k=0,length2=arrayspBoard.length(); k<length2; k++){
						tempspitem = arrayspBoard.getInt(k);
						if(tempspitem>70){
							isSpecial = true;
						}
						sp_boardData[k][Data.row-1-i] = tempspitem;
					}
				}
			}
			itemNum = object.getInt("itemNum");
			timerNum = object.getInt("timer");
			stepNum = object.getInt("stepNum");
			// The target list is read twice: as TargetData for the Target panel and as [kind, num]
			// pairs for the banner.
			array = object.getJSONArray("target");
			JSONObject object2;
			for(int i=0,length=array.length(); i<length; i++){
				object2 = array.getJSONObject(i);
				targetDatas.add(new TargetData(object2.getInt("kind"), object2.getInt("num")));
			}
			targetArray = new int[array.length()][2]; 
			for(int i=0,length=array.length(); i<length; i++){
				JSONObject objectTarget = array.getJSONObject(i);
				targetArray[i][0] = objectTarget.getInt("kind");
				targetArray[i][1] = objectTarget.getInt("num");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles a won level. Item touches are blocked, the pass dialog is shown and the score is
	 * stored. The extra gift dialog opens only when PayUtil.isKeng() is true and the gift flag is
	 * false. Finally the item layer and board group are detached.
	 */
	public void judgeByStar(){
		itemControl.isTouchable = false; 
		SoundUtil.stopMusic();
		SoundUtil.playSound("music_succ");
		Data.isPassLevel = true;
		Group group = dialog.getDialog(DialogType.pass);
		DialogUtil.show(GameScreen.this, group, ProcessEx.ProcessType.pass, DialogUtil.ShowStyle.scale);
		update_localscore();
		//弹出第八个礼包方法
		if(PayUtil.isKeng() && SPData.getInst().getIsBugGift() == false){
			new DialogGift8(this).show(mainStage);
		}
		
		itemControl.remove();itemControl = null;
		groupBoard.remove();groupBoard = null;
	}
	
	/**
	 * Handles a lost round. failedType records why it was lost, and the dialog offers extra steps
	 * or extra time to match the level's mode.
	 */
	public void turnTofailed() {
		SoundUtil.stopMusic();
		SoundUtil.playSound("music_fail");
		top_panel.setLittleGirlState(Top_panel.GirlState.shangxin);
		
		update_localscore();
		if(isModeStep){
			failedType = FailedType.nomoreSteps; 
			propdialog = new DialogProp(this,DialogType.addStep);
			Group group = propdialog.initGroup();
			DialogUtil.show(this, group, ProcessEx.ProcessType.addStep, DialogUtil.ShowStyle.scale);
		}else{
			failedType = FailedType.nomoreTime; 
			propdialog = new DialogProp(this,DialogType.addTimer);
			Group group = propdialog.initGroup();
			DialogUtil.show(this, group, ProcessEx.ProcessType.addTimer, DialogUtil.ShowStyle.scale);
		}
	}

	/**
	 * Keeps three high scores in descending order in slots 0-2 and inserts the new score at the
	 * first slot it beats. Example with 500, 300, 100: a score of 400 passes slot 2, fails slot 0
	 * and beats slot 1, so slot 1 becomes 400 and the old 300 moves to slot 2. A score of 600
	 * takes slot 0, and the old slots 0 and 1 shift down.
	 */
	private void update_localscore() {
		//本地保存三个最高分  从大到小排列  0 1 2
		  int cur_score = top_panel.getCurrentScore();
		
			if (cur_score > SPData.getInst().getHighScore(2)) {
				for(int i=0;i<=2;i++){
					int highscore = SPData.getInst().getHighScore(i);
					if (cur_score>highscore){   //插入到第一个比当前分数低的位置，后面的记录依次后移
						int temp = highscore;
						for(int j=i;j<=2;j++){     
							SPData.getInst().commit("highScore"+i, cur_score);
								if(j == 0){
									int temp2 = SPData.getInst().getHighScore(1);
									SPData.getInst().commit("highScore1", temp);
									SPData.getInst().commit("highScore2", temp2);	
									break;
								}else if(j == 1){
										SPData.getInst().commit("highScore2", temp);
										break;
								}
						}
						break;
					}
				}
			}
	}

	@Override
	public void hide() {
		// Drops the screen's references to its grids and actors after the superclass has hidden
		// it.
		super.hide();
		SoundUtil.stopMusic();
		boardData = null;
		groupBoard = null;
		top_panel= null;
		itemControl = null;
		targetDatas = null;
		target = null;
		propBtnsGroup = null;
		colors = null;
	}
	
	@Override
	protected void act() {
		super.act();

	}
	
	@Override
	protected void draw() {
		super.draw();
		
	}
	
	@Override
	public void pause(){
		super.pause();
	}
	
}
