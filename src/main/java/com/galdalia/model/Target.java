/*
 * A goal panel that shows one SingleTarget row per TargetData, keyed by element index in a
 * SparseArray. targetInit must run before reduce, getTargetVector2 or isComplete. Each row keeps
 * two counters: num drives the on-screen count through reduce, and backupNum drives the completion
 * check through reduceBackup. Index 10 is a score goal whose num is compared against the top
 * panel's current score.
 */
package com.galdalia.model;

import android.util.SparseArray;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

import java.util.List;

public class Target extends Group {

	private GameScreen screen;
	
	private SparseArray<SingleTarget> singleArray;
	
	private List<TargetData> datas;
	
	public Target(GameScreen screen) {
		this.screen = screen;
		singleArray = new SparseArray<SingleTarget>(3);		
	}
	
	public void targetInit(List<TargetData> datas) {
		// Rows stack downward 38 px apart from this origin, so entry i = 2 sits at y = -76 within
		// the group.
		setPosition(45, 830);
		
		this.datas = datas;
		SingleTarget singleTarget;
		int total = datas.size();
		for (int i = 0; i < total; i++) {
			TargetData data = datas.get(i);
			// 生成单个目标面板
			singleTarget = new SingleTarget(data.getIndex(), data.getNum(), i);
			singleTarget.setPosition(0, i * -38);
			
			// 把创建好的面板加入到列表
			singleArray.put(data.getIndex(), singleTarget);
			// 将单个面板加入到Target
			addActor(singleTarget);
		}
	}
	
	// 根据元素标号，减少对应目标的个数
	public void reduce(int index, boolean isBack) {
		// The index must have been registered by targetInit; the lookup gives null for any other
		// index.
		SingleTarget target = singleArray.get(index);
		if (isBack) {
			target.reduceBackup();
		} else {
			target.reduce();
		}
	}
	
	// 根据元素标号获得目标在舞台上的坐标
	public Vector2 getTargetVector2(int index) {
		Vector2 vector2;
		SingleTarget target = singleArray.get(index);
		if (target != null) {
			// The result is the centre of the row's icon in stage coordinates; null is returned
			// when no goal uses this index.
			vector2 = target.localToStageCoordinates(new Vector2(target.getCenterX(), target.getCenterY()));
			return vector2;
		} else {
			return null;
		}
	}
	
	// 判断是否完成任务
	public boolean isComplete() {
		// The loop returns false at the first unmet goal. true needs at least one goal, all met,
		// so an empty list gives false.
		boolean isComplete = false;
		TargetData data;
		SingleTarget singleTarget;
		int total = datas.size();
		for (int i = 0; i < total; i++) {
			data = datas.get(i);
			singleTarget = singleArray.get(data.getIndex());
			// For the score goal, num holds the required score rather than a count of elements.
			if (singleTarget.index == 10) {
				if (screen.top_panel.getCurrentScore() < singleTarget.num) {
					return false;
				} else {
					isComplete = true;
				}
				
			} else {
				if (singleTarget.getBackupNum() > 0) {
					return false;
				} else {
					isComplete = true;
				}
			}
		}
		return isComplete;
	}

	public void clear() {
		singleArray.clear();
		singleArray = null;
	}

	class SingleTarget extends Group {
		
		// 用于元素的缩放，防止暴力反复点击
		private boolean isAct;
		
		// 当前应该消除元素的剩余个数
		public int num;
		// 元素的标号
		public int index;
		
		// 应该消除元素的剩余个数的备份
		private int backupNum;
		
		// 目标在面板中的序号
		private int Seq;
		
		private Label currNum;
		private Image image;
		
		public SingleTarget(int _index, int _num, int seq) {
			num = _num;
			index = _index;
			backupNum = num;
			Seq = seq;
			
			// Indices 0 to 5 use atlas regions "f0" to "f5", 6 to 10 use single textures, and
			// every icon is 32 by 32.
			switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				image = new Image(Asset.getInst().getAtlas("gameRes/game.txt", "f"+index));
				image.setBounds(0, 0, 32, 32);
				break;
			case 6:
				image = new Image(Asset.getInst().getTexture("gameRes/lock.png"));
				image.setBounds(0, 0, 32, 32);
				break;
			case 7:
				image = new Image(Asset.getInst().getTexture("gameRes/move_stone1.png"));
				image.setBounds(0, 0, 32, 32);
				break;
			case 8:
				image = new Image(Asset.getInst().getTexture("gameRes/effect_stone1.png"));
				image.setBounds(0, 0, 32, 32);
				break;
			case 9:
				image = new Image(Asset.getInst().getTexture("gameRes/jelly1.png"));
				image.setBounds(0, 0, 32, 32);
				break;
			case 10:
				image = new Image(Asset.getInst().getTexture("mapRes/panel_star1.png"));
				image.setBounds(0, 0, 32, 32);
			default:
				break;
			}
			
			currNum = new Label(num+"", new Label.LabelStyle(Asset.getInst().getBitmapFont("font/levelInfo.fnt"), Color.WHITE));
			image.setPosition(0, 0);
			addActor(image);
			// The count label is centred on x = 68 using its preferred width, and this is redone
			// whenever the text changes.
			currNum.setPosition(68.0f - currNum.getPrefWidth() / 2, 5.0f);
			addActor(currNum);
		}
		
		public void reduce() {
			// isAct only blocks overlapping pulse animations; the count below still drops on every
			// call.
			if (!isAct) {
				isAct = true;
				
				addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f), Actions.scaleTo(1f, 1f, 0.03f),
					          Actions.scaleTo(1.15f, 1.15f, 0.1f), Actions.scaleTo(1f, 1f, 0.03f),
					          Actions.run(new Runnable() {
									
									@Override
									public void run() {
										isAct = false;
									}
								})));
			}
			// Example: num 3 becomes 2 and the label is re-centred. At 1 it drops to 0 and the
			// label gives way to a half-size check image. At 0 further calls change nothing.
			if (num > 1) {
				currNum.setText((--num)+"");
				currNum.setPosition(68.0f - currNum.getPrefWidth() / 2, 5.0f);
			} else if(num == 1) {
				num--;
				currNum.remove();
				Image completeImg = new Image(Asset.getInst().getTexture("gameRes/rightImg.png"));
				completeImg.setScale(0.5f);
				completeImg.setPosition(40f, 5f);
				addActor(completeImg);
			}
		}
		
		public void reduceBackup() {
			// There is no floor here, so backupNum can go below zero; isComplete treats any value
			// of 0 or less as met.
			backupNum--;
		}
		
		public float getCenterX() {
			return image.getX() + image.getWidth() / 2;
		}
		
		public float getCenterY() {
			return image.getY() + image.getHeight() / 2;
		}

		public int getBackupNum() {
			return backupNum;
		}

		public void setBackupNum(int backupNum) {
			this.backupNum = backupNum;
		}
	}
	
}
