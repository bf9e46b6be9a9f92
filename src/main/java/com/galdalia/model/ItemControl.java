/*
 * Runs the match-three board: it builds the pieces from level arrays, turns touches into swaps or
 * prop-button actions, finds and clears chains, fires special props, refills the board and decides
 * when a level is won or lost. State lives in flags that act() reads each frame. A swap sets
 * isQuery; queryItem or checkAndSwapChain clears chains and sets isVerticalFall. Falling hands
 * over to side slipping, which re-arms autocheck for cascades and isCheckPass for the result
 * check. Removal routines queue obstacle and bread coordinates in shared lists, which
 * clearObstacles and clearSpecialItems drain at the end of each removal.
 */
package com.galdalia.model;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.data.Data;
import com.galdalia.extensions.GroupEx;
import com.galdalia.extensions.ParticleActorEx;
import com.galdalia.model.GameActionRun.Deal;
import com.galdalia.model.Item.ItemKind;
import com.galdalia.model.PropBtnsGroup.ButtonKind;
import com.galdalia.model.ShowHint.HintKind;
import com.galdalia.model.Top_panel.GirlState;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;
import com.galdalia.utils.SPData;
import com.galdalia.utils.SoundUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 掌控游戏中所有棋子的类
 */
public class ItemControl extends GroupEx {

	/**
	 * Main layer, indexed [col][row]. Row 0 is the bottom: falling moves pieces to lower rows and
	 * refills enter above Data.row - 1. Cells are read without null checks everywhere. A cleared
	 * cell keeps its piece, flagged isRemove, until falling or refilling replaces it.
	 */
	private Item[][] itemArr;// 主棋子阵列
	/**
	 * Read only when isSpecial is set. initSpItem fills it with empty cells and bread, and bombs
	 * and removals look up bread here at the same [col][row] as the main layer.
	 */
	private Item[][] sp_itemArr;// 特殊棋子阵列
	/**
	 * All ItemKind constants in declaration order. Random colors come from the first itemNum
	 * entries, and a level digit d from 1 to 6 selects itemKinds[d - 1].
	 */
	private Item.ItemKind[] itemKinds;// 枚举数组，存放棋子种类,用到随机棋子，一般棋子的交换/移动
	private boolean isExistChoosen;// 棋盘中是否有棋子处于选中状态
	private boolean isSideslip;// 棋盘中是否正在横向滑落
	private boolean isVerticalFall;// 棋盘中是否正在纵向下落
	private GameScreen screen;// 游戏主屏幕

	/**
	 * Cells picked by touchDown. Each new touch clears isChoosen on every cell listed here before
	 * marking the new one; entries are only ever added.
	 */
	private List<GridPoint2> choosenList;// 被选中的点集合
	private List<GridPoint2> pointQueue;// 点对列表
	/**
	 * Scratch list of cells shared by several phases. searchPoint fills and shuffles it to look
	 * for a move and leaves it filled when none exists, so checkReset can reshuffle those cells.
	 * autoOperate refills it with plain colors that productBullet then takes from the front.
	 */
	List<GridPoint2> searchQueue;// 盘面中有效点集合
	/**
	 * This list and the leaf, pawpaw, bread and change lists below collect coordinates of
	 * obstacles hit during a removal. clearObstacles and clearSpecialItems process and empty them
	 * at the end of every removeAllFromList or removeItemFromList call, and a cell listed twice is
	 * processed twice.
	 */
	private List<GridPoint2> jellyList;// 冰集合
	private List<GridPoint2> leafList;// 树叶集合
	private List<GridPoint2> pawpawList;// 木瓜集合
	private List<GridPoint2> breadList;// 面包集合
	/**
	 * Cells holding props that are fired automatically in the bonus phase. checkNewProp and
	 * dealBullet fill it, and propDeal consumes it from the front.
	 */
	private List<GridPoint2> propList;// 道具集合
	private List<GridPoint2> changeItemList;// 变身卡片集合

	public int levelName;

	/**
	 * Both at -1 means the next touchUp is treated as a tap for the selected prop button.
	 * touchDown sets them to -1 only while a button is selected, and the other branch of touchUp
	 * sets them to a real cell.
	 */
	private int lastRow, lastCol;
	/**
	 * Board used by maskMove for trial swaps; queryAuto points it at itemArr itself.
	 */
	private Item[][] maskitemArr;// 检测可交换棋子时使用的阵列

	private int autoReduceNum;
	/**
	 * Measures the 2-second window in which remaining moves or seconds are turned into bullets;
	 * autoOperate resets it.
	 */
	private float autoOperateTimer;// 自动操作定时器
	/**
	 * Idle time since the last touch or hint. After 1 s an unplayable board triggers a reshuffle,
	 * and after 6 s a possible move is pulsed.
	 */
	private float autoRemindTimer;// 提示移动元素的定时器

	/**
	 * Source cell and partner of the last move found by queryAuto; the isShow path of queryAuto
	 * animates exactly these two.
	 */
	private GridPoint2 resultPointSrc, resultPointDest;
	/**
	 * Set when no move is left. While it is true, touch is ignored, autocheck and falling are held
	 * back, and act keeps polling resetItem until the shuffle animation ends.
	 */
	boolean isResetItem;
	/**
	 * Bonus-phase switch. While it is true, act fires queued props through propDeal once the board
	 * is still, and showHint skips praise.
	 */
	private boolean isAutoUseProp;
	/**
	 * Set when the target is missed and moves or time have run out; act handles it right after
	 * setting it, in the same call.
	 */
	public boolean isGameOver;
	private boolean isAutoReduceStep;
	public boolean isSpecial;
	public boolean isHavechangeItem;
	public boolean ifChangeItem;

	/**
	 * 构造函数，初始化阵列、点击监听器以及游戏主要的数据
	 */
	public ItemControl(final GameScreen screen, List<Rectangle> list,
			int[][] backBoardData, int[][] frontBoardData, int itemNum) {
		super(list);
		this.screen = screen;
		// itemNum must be set before initItem, because random colors are drawn from
		// itemKinds[0..itemNum - 1]. Change cards need at least two colors, because their second
		// color is redrawn until it differs from the first.
		this.itemNum = itemNum;

		isSpecial = screen.isSpecial;

		setPosition(0, 0);

		itemArr = new Item[Data.col][Data.row];
		sp_itemArr = new Item[Data.col][Data.row];
		choosenList = new LinkedList<GridPoint2>();
		pointQueue = new LinkedList<GridPoint2>();
		searchQueue = new LinkedList<GridPoint2>();
		jellyList = new LinkedList<GridPoint2>();
		leafList = new LinkedList<GridPoint2>();
		pawpawList = new LinkedList<GridPoint2>();
		breadList = new LinkedList<GridPoint2>();
		propList = new LinkedList<GridPoint2>();
		changeItemList = new LinkedList<GridPoint2>();
		lastCol = -1;
		lastRow = -1;
		// The listener reads touch coordinates local to this group, so dividing them by the grid
		// size gives the cell directly. The group sits at 0,0 and is sized to the whole grid for
		// that.
		addListener(new Listener());
		setSize(Data.col * screen.GRID_WIDTH, Data.row * screen.GRID_HEIGHT);

		itemKinds = Item.ItemKind.values();
		isExistChoosen = false;
		isSideslip = false;
		isVerticalFall = false;
		isSwaping = false;
		isTouchable = true;

		isHavechangeItem = false;
		ifChangeItem = false;
		isBombProp = false;
		isSameColorProp = false;

		// An empty frontBoardData array means the level has no bread layer. isSpecial then stays
		// false and sp_itemArr is never read by the bomb paths.
		if (frontBoardData.length > 0) {
			// The bread layer is added as children first, so scene2d draws it beneath the main
			// pieces that initItem adds.
			initSpItem(frontBoardData);
			isSpecial = true;
		} else {
			isSpecial = false;
		}
		initItem(backBoardData);

		// The board fades in over one second, then touch and the prop buttons are enabled again.
		addAction(sequence(alpha(0), fadeIn(1f), run(new Runnable() {
			public void run() {
				isTouchable = true;
				screen.propBtnsGroup.setTouchable(true);
			}
		})));

		// Triggers one checkAndSwapChain pass about 0.3 s into play, which clears any chain
		// already present in the level layout.
		autocheck = true;
	}

	/**
	 * 添加各种元素
	 * 
	 * @param data
	 *            关于普通棋子的阵列信息
	 */
	private void initItem(int[][] data) {

		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {

				// Cell codes: a value of 300 or more takes its hundreds digit as the kind, -1 is a
				// door, and otherwise the tens digit is the kind and the ones digit a subtype. For
				// example, 63 gives kind 6 with subtype 3, so a JellyItem of itemKinds[2], and 10
				// gives a plain piece of random color.
				int kind = 0;
				if (data[i][j] >= 300) {
					kind = data[i][j] / 100;
				} else {
					if (data[i][j] == -1) {
						kind = -1;
					} else {
						kind = data[i][j] / 10;
					}
				}
				switch (kind) {
				case 0:// 0 代表空格
					item = new EmptyItem(screen, ItemKind.empty, i, j);
					break;
				case 1: {// 1 代表普通元素

					int itemkind = data[i][j] % 10;
					if (itemkind == 0) {
						// Subtype 0 picks a random color that differs from the pieces just below
						// and to the left. The loops run column by column from row 0 upward, so
						// those two cells are already built.
						item = new NormalItem(screen, getRandomItem(i, j), i, j);
					} else {
						item = new NormalItem(screen, this.itemKinds[itemkind
								- 1], i, j);
					}
				}
					break;
				// Props read from the level get a null base color; subtypes 1 to 4 give hBomb,
				// vBomb, bombNine and sameColor.
				case 2:// 2 代表特殊道具

					switch (data[i][j] % 10) {
					case 1:

						item = new PropItem(screen, null, ItemKind.hBomb, i, j);
						break;
					case 2:
						item = new PropItem(screen, null, ItemKind.vBomb, i, j);

						break;
					case 3:
						item = new PropItem(screen, null, ItemKind.bombNine,
								i, j);

						break;
					case 4:
						item = new PropItem(screen, null, ItemKind.sameColor,
								i, j);

						break;
					}
					break;
				case 4:// 4 代表树叶
					item = new StoneItem(screen, ItemKind.leaf, i, j);
					break;
				case 5:// 5 代表木瓜
					item = new PawpawItem(screen, ItemKind.pawpaw, i, j);

					break;
				case 6:// 6 代表冰棋子
					int itemkind = data[i][j] % 10;
					switch (itemkind) {
					case 0:
						// 0代表随机生成棋子
						item = new JellyItem(screen, getRandomItem(i, j), i, j);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						item = new JellyItem(screen, this.itemKinds[itemkind
								- 1], i, j);
						break;
					}

					break;

				case 8: {
					// 8 代表变身卡片
					this.isHavechangeItem = true;
					// Subtype 0 draws both colors at random, while 1 to 6 fixes the first to
					// itemKinds[subtype - 1]. Either way the second color is redrawn until it
					// differs, so the card holds two distinct colors. isHavechangeItem makes act
					// refresh these cards after every move.
					int changekind = data[i][j] % 10;
					switch (changekind) {
					case 0: {
						Item.ItemKind itemKind1 = getRandomItem(i, j);
						Item.ItemKind itemKind2 = itemKinds[MathUtils
								.random(itemNum - 1)];
						while (itemKind2 == itemKind1) {
							itemKind2 = this.itemKinds[MathUtils
									.random(itemNum - 1)];
						}

						item = new ChangeItem(screen, ItemKind.change,
								itemKind1, itemKind2, false, i, j);
					}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6: {

						Item.ItemKind itemKind2 = itemKinds[MathUtils
								.random(itemNum - 1)];
						while (itemKind2 == itemKinds[changekind - 1]) {
							itemKind2 = this.itemKinds[MathUtils
									.random(itemNum - 1)];
						}

						item = new ChangeItem(screen, ItemKind.change,
								itemKinds[changekind - 1], itemKind2, false, i,
								j);

					}
						break;

					}
				}
					break;
				case 9: {
					// 9 代表带锁的变身卡片
					this.isHavechangeItem = true;
					// Same decoding as kind 8; the only difference is passing true instead of
					// false to ChangeItem.
					int lockchangekind = data[i][j] % 10;
					switch (lockchangekind) {
					case 0: {
						Item.ItemKind itemKind1 = getRandomItem(i, j);
						Item.ItemKind itemKind2 = itemKinds[MathUtils
								.random(itemNum - 1)];
						while (itemKind2 == itemKind1) {
							itemKind2 = this.itemKinds[MathUtils
									.random(itemNum - 1)];
						}

						item = new ChangeItem(screen, ItemKind.change,
								itemKind1, itemKind2, true, i, j);
					}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6: {

						Item.ItemKind itemKind2 = itemKinds[MathUtils
								.random(itemNum - 1)];
						while (itemKind2 == itemKinds[lockchangekind - 1]) {
							itemKind2 = this.itemKinds[MathUtils
									.random(itemNum - 1)];
						}

						item = new ChangeItem(screen, ItemKind.change,
								itemKinds[lockchangekind - 1], itemKind2, true,
								i, j);

					}
						break;

					}
				}
					break;
				case -1:// -1 代表传送门
					item = new DoorItem(screen, ItemKind.door, i, j);
					break;
				}

				// Each built piece becomes a child actor and the cell's entry; the item field
				// serves as the loop's holder.
				addActor(item);
				itemArr[i][j] = item;
			}
		}
	}

	/**
	 * Returns a random color among the first itemNum kinds that differs from the cell below (row -
	 * 1) and the cell to the left (col - 1), using the inner color of jelly and change cards. Only
	 * those two cells are checked, and they are read straight from itemArr. It therefore relies on
	 * the caller building the board left to right and bottom to top, so both neighbours already
	 * exist.
	 */
	public Item.ItemKind getRandomItem(int Xcol, int Yrow) {

		boolean isExists = false;
		int n = 0;
		Item.ItemKind itemKind = null;
		do {
			isExists = false;
			n = MathUtils.random(itemNum - 1);
			itemKind = itemKinds[n];
			if (Yrow > 0) {
				Item.ItemKind neighborKind = itemArr[Xcol][Yrow - 1].kind;
				if (itemArr[Xcol][Yrow - 1] instanceof JellyItem) {

					JellyItem jellyItem = (JellyItem) itemArr[Xcol][Yrow - 1];
					neighborKind = jellyItem.kindA;
				}
				if (itemArr[Xcol][Yrow - 1] instanceof ChangeItem) {

					ChangeItem changeItem1 = (ChangeItem) itemArr[Xcol][Yrow - 1];
					neighborKind = changeItem1.kindA;
				}
				// An empty cell below never blocks a color.
				if (!(itemArr[Xcol][Yrow - 1] instanceof EmptyItem) && neighborKind == (itemKind)) {
					isExists = true;
				}

			}

			if (Xcol > 0) {

				Item.ItemKind neighborKind = itemArr[Xcol - 1][Yrow].kind;

				if (itemArr[Xcol - 1][Yrow] instanceof JellyItem) {
					JellyItem jellyItem = (JellyItem) itemArr[Xcol - 1][Yrow];
					neighborKind = jellyItem.kindA;
				}
				if (itemArr[Xcol - 1][Yrow] instanceof ChangeItem) {

					ChangeItem changeItem1 = (ChangeItem) itemArr[Xcol - 1][Yrow];
					neighborKind = changeItem1.kindA;
				}
				if (itemArr[Xcol - 1][Yrow] instanceof EmptyItem) {
					// In a do-while, continue jumps to the loop test, so an empty left neighbour
					// skips only the left check and keeps whatever the below check decided.
					continue;
				}
				if (neighborKind == (itemKind)) {
					isExists = true;
				}

			}

		} while (isExists);

		return itemKind;

	}

	/**
	 * 添加特殊的棋子
	 * 
	 * @param data
	 *            关于特殊棋子的阵列信息
	 */
	private void initSpItem(int[][] data) {

		Item item = null;
		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {

				// Uses the same cell code as initItem; only kinds 0 (empty) and 7 (bread) are
				// built here. Bread subtype 0 passes a random 1 or 2 to BreadItem, and subtypes 1
				// and 2 pass that number.
				int kind = 0;
				if (data[i][j] >= 300) {
					kind = data[i][j] / 100;
				} else {
					if (data[i][j] == -1) {
						kind = -1;
					} else {
						kind = data[i][j] / 10;
					}
				}
				switch (kind) {
				case 0:// 0 代表空格
					item = new EmptyItem(screen, ItemKind.empty, i, j);
					break;
				case 7:// 7 代表巧克力
					int breadkind = data[i][j] % 10;
					switch (breadkind) {
					case 0:
						item = new BreadItem(screen, ItemKind.bread, MathUtils
								.random(1, 2), i, j);
						break;
					case 1:
						item = new BreadItem(screen, ItemKind.bread, 1, i, j);
						break;
					case 2:
						item = new BreadItem(screen, ItemKind.bread, 2, i, j);
						break;
					}
					break;
				}
				addActor(item);
				sp_itemArr[i][j] = item;
			}
		}

	}

	/**
	 * Per-frame controller. Its steps run in a fixed order so one frame can chain them: idle
	 * hints, the deferred swap check, the autocheck scan, falling, side slipping, the result
	 * check, bonus conversion, prop firing, change-card refresh and reshuffling. Most steps are
	 * gated by isCheckSwaping, isVerticalFall, isSideslip and autocheck, so the board is only
	 * judged when still.
	 */
	public void act(float delta) {
		super.act(delta);
		if (isCouldTouch()) {

			if (screen.propBtnsGroup.getChoosenBtn() == ButtonKind.nullBtn) {

				// After 1 s without input, searchPoint runs every frame. Each failing call leaves
				// all candidate cells in searchQueue, and the reshuffle at the end of act depends
				// on that.
				autoRemindTimer += delta;
				if (autoRemindTimer > 1 && searchPoint() == null) {
					isResetItem = true;

					screen.hint.show(HintKind.noMoreMatching);
				}
				// After 6 s the move found by searchPoint is pulsed. searchPoint's queryAuto call
				// stored the pair in resultPointSrc and resultPointDest, and the isShow call
				// animates them. The timer restarts only when a hint was shown.
				if (autoRemindTimer > 6) {
					if (searchPoint() != null) {
						queryAuto(resultPointSrc.x, resultPointSrc.y, true);
						autoRemindTimer = 0;
					} else
						isResetItem = true;
				}

			} else
				autoRemindTimer = 0;
		}

		// 处理两个棋子交换
		if (this.isQuery && !isBombProp && !isSameColorProp) {

			if (Itemsrc == null || Itemdest == null) {
				this.isDraging = false;
				this.isQuery = false;
				return;
			}

			// Waits until neither swapped piece reports isSwaping before judging the swap, so the
			// chain test sees the board after the move animation. A bomb or same-color prop that
			// went off in this frame skips the test entirely.
			if (!this.Itemsrc.isSwaping && !this.Itemdest.isSwaping) {

				this.isQuery = false;
				queryItem(false);

			}
		}
		// Set by queryItem after a swap with no chain was moved back; dragging is re-enabled only
		// once both pieces have finished returning.
		if (checkItemIsmove) {
			if (!this.Itemsrc.isSwaping && !this.Itemdest.isSwaping) {
				checkItemIsmove = false;
				this.isDraging = false;
			}
		}
		// Runs 0.3 s after autocheck is armed. It first shows praise for the pieces removed since
		// the last scan, then resets that count and resolves one found chain with
		// checkAndSwapChain. Falling re-arms autocheck afterwards, so cascades are resolved one
		// chain per fall cycle.
		if (autocheck && !isResetItem) {
			timer1 += delta;
			if (timer1 > 0.3f) {
				timer1 = 0;
				showHint();
				dealNormalNum = 0;
				autocheck = false;
				isCheckSwaping = true;
				this.checkAndSwapChain();

			}

		}

		// Every 0.4 s one fall step runs. When itemVerticalFall reports nothing left moving, the
		// side-slip phase begins; timer is reset only when falling ends.
		if (isVerticalFall && !isResetItem) {
			timer += delta;
			if (timer > 0.4f) {
				isVerticalFall = itemVerticalFall();

				if (!isVerticalFall) {
					timer = 0;
					isSideslip = true;

				}

			}

		}

		// Side slipping runs every frame until no piece slides; then a new autocheck scan and the
		// result check are armed.
		if (isSideslip) {
			isSideslip = itemSideSlip();
			if (!isSideslip) {
				autocheck = true;

				isCheckPass = true;

			}
		}
		// Result check, run only when the board is still and no scan is pending. With the target
		// met, touch is disabled and the props on the board are listed. With no moves or time
		// left, stars are judged at once if no props remain; otherwise the bonus hint is shown and
		// the props are shuffled for firing. With moves left, the first pass pauses for the bonus
		// hint, and once isAutoUseProp is set remainingStepDeal continues the bonus.
		if (isCheckPass && !isCheckSwaping && !isVerticalFall && !isSideslip
				&& !autocheck) {
			boolean isComplete = screen.target.isComplete();

			if (isComplete) {

				this.isTouchable = false;

				this.checkNewProp();
				isCheckPass = false;

				if (screen.getRemainder() <= 0) {

					if (this.propList.size() == 0) {

						this.isAutoUseProp = false;

						screen.judgeByStar();
					} else {

						if (!this.isAutoUseProp) {
							screen.gameState = GameScreen.State.pause;
							screen.hint.showBonusTime(HintKind.bonusTime, true);
						}
						// Shuffled so propDeal fires the props in random order.
						java.util.Collections.shuffle(propList);

					}

				} else {
					if (!this.isAutoUseProp) {
						screen.gameState = GameScreen.State.pause;
						screen.hint.showBonusTime(HintKind.bonusTime, false);

					} else {
						remainingStepDeal();

					}

				}

			} else {
				// Target missed. With nothing left, the out-of-moves or out-of-time hint is shown
				// and isGameOver is handled just below; otherwise the board opens for the next
				// move.
				isCheckPass = false;
				if (screen.getRemainder() <= 0) {
					HintKind hintKind;
					if (screen.isModeStep) {
						hintKind = HintKind.noMoreMove;

					} else {
						hintKind = HintKind.outofTime;

					}
					screen.hint.show(hintKind);
					SoundUtil.playSound("sound_time_over");
					this.isGameOver = true;
				} else {
					this.isSwaping = false;
					this.isDraging = false;
				}

			}
		}
		// Re-checks the target; if it is met here, stars are judged instead of failing.
		if (isGameOver) {
			this.isTouchable = false;
			boolean isComplete = screen.target.isComplete();
			if (isComplete) {
				screen.gameState = GameScreen.State.pause;

				screen.judgeByStar();

			} else {

				timer += delta;

				screen.gameState = GameScreen.State.pause;
				timer = 0;

				isGameOver = false;
				screen.turnTofailed();
			}

		}
		// Bonus conversion of what is left into bullets. In step mode, fewer than 20 steps are all
		// spent after 0.3 s. From 20 up, 20 are spent at a time, and isProduct then blocks the
		// small-batch branch until the 2 s window closes. For example, 27 steps spend 20 now, and
		// the other 7 are handled on a later pass through remainingStepDeal.
		if (isAutoReduceStep && !isCheckSwaping && !isVerticalFall
				&& !isSideslip && !autocheck) {

			if (screen.isModeStep) {

				int stepnum = screen.top_panel.getStepNum();

				autoOperateTimer += delta;
				if (stepnum > 0 && stepnum < 20 && !isAutoUseProp && !isProduct) {

					if (autoOperateTimer > 0.3f) {

						screen.top_panel.setStepNum(-stepnum);
						productBullet(stepnum);

					}
				} else if (stepnum >= 20) {
					if (autoOperateTimer > 0.3f) {
						screen.top_panel.setStepNum(-20);
						this.isProduct = true;
						productBullet(20);

					}

				}
				// After 2 s the window closes: the leftover queue is dropped and prop firing takes
				// over.
				if (autoOperateTimer > 2f) {
					autoOperateTimer = 0;
					searchQueue.clear();
					isAutoReduceStep = false;
					isProduct = false;
					this.isAutoUseProp = true;

				}
			} else {

				// Time mode: under 100 seconds, all of them are spent at one bullet per 5 seconds,
				// so 37 s gives 7 bullets. At 100 or more, 100 seconds are spent for 20 bullets.
				int secondnum = screen.top_panel.getTimers();
				autoOperateTimer += delta;
				if (secondnum >= 0 && secondnum < 100 && !isAutoUseProp
						&& !isProduct) {
					if (autoOperateTimer > 0.3f) {

						screen.top_panel.setTimers(-secondnum);
						productBullet(secondnum / 5);
					}
				} else if (secondnum >= 100) {
					if (autoOperateTimer > 0.3f) {
						screen.top_panel.setTimers(-100);
						isProduct = true;
						productBullet(20);

					}
				}

				if (autoOperateTimer > 2f) {
					autoOperateTimer = 0;
					searchQueue.clear();
					isAutoReduceStep = false;
					isProduct = false;
					this.isAutoUseProp = true;

				}

			}

		}
		// Fires queued props only when nothing is falling or being scanned; propDeal restarts the
		// fall phase whenever it fires something.
		if (isAutoUseProp && !isCheckSwaping && !isVerticalFall && !isSideslip
				&& !autocheck) {

			propDeal();

		}
		// These flags are cleared here every frame, so they only hold back the swap check in the
		// frame in which a prop went off.
		if (this.isBombProp) {
			this.isBombProp = false;
		}

		if (this.isSameColorProp) {
			this.isSameColorProp = false;
		}
		// 当有变身卡片的时候
		if (isHavechangeItem && ifChangeItem) {
			// queryItem sets this once per player move; every live change card on the board then
			// calls changeTexture once.
			ifChangeItem = false;
			for (int i = 0; i < Data.col; i++) {
				for (int j = 0; j < Data.row; j++) {
					Item item = itemArr[i][j];
					if (!item.isRemove && item != null) {
						if (item.kind == ItemKind.change) {
							ChangeItem changeitem = (ChangeItem) item;
							changeitem.changeTexture();

						}

					}

				}

			}

		}
		// Reshuffle loop. resetItem stays true while shuffled pieces are still moving. When they
		// stop, checkReset runs searchPoint again and, if there is still no move, shuffles the
		// collected cells once more; otherwise autocheck clears any chain the shuffle created.
		if (isResetItem) {

			isResetItem = this.resetItem();
			if (!isResetItem) {
				searchQueue.clear();
				autocheck = true;
				this.checkReset();

			}

		}

	}

	/**
	 * Pieces removed since the last autocheck scan, counted by addItemScore and turned into praise
	 * by showHint. Because the field is static, every ItemControl instance shares the count.
	 */
	public static int dealNormalNum = 0;
	public float timer, timer1;
	/**
	 * Taps made with the exchangeTwo prop: 0 waits for the first piece, 1 for the second.
	 */
	public int changeNum = 0;
	/**
	 * Direction flags written by the chain scans: getColChain sets L and R, and getRowChain sets D
	 * and U. Each is true when at least one matching neighbour was found on that side. Callers
	 * must copy them right after scanning one piece, because the next scan overwrites them.
	 */
	public boolean ischeckU, ischeckD, ischeckL, ischeckR;
	/**
	 * True only while checkAndSwapChain scans. judgeShapeOfSp uses it to look for L and T shapes
	 * around any member of a cascade chain, and act waits for it to clear before judging the
	 * board.
	 */
	public boolean isCheckSwaping;
	Item item = null;
	public boolean isSwaping;
	public boolean isDraging;
	public boolean isCheckPass;
	public boolean isTouchable;
	/**
	 * Cells of the two swapped pieces before the swap, used by queryItem to move them back when no
	 * chain forms.
	 */
	public GridPoint2 posOfSrc; // 拖动时在原始位置
	public GridPoint2 posOfDest;
	public boolean isQuery;
	public boolean checkItemIsmove;
	public Item Itemsrc;
	public Item Itemdest;
	public boolean isBombProp;
	public boolean isSameColorProp;
	public boolean autocheck;
	public boolean isProduct;
	public boolean isAutotip;

	/**
	 * Fires props from propList in batches. Up to five entries are taken from the front; entries
	 * whose piece is chosen are dropped without firing. Batches repeat until something fired or
	 * the list is empty, so seven unchosen props fire five now and leave two for a later call.
	 * Each call that fires starts the fall phase.
	 */
	private void propDeal() {
		int querynum = 0;

		while (querynum == 0 && propList.size() > 0) {
			int n = 0;
			while (n < 5 && propList.size() > 0) {
				GridPoint2 propPoint = propList.get(0);
				PropItem propitem = (PropItem) itemArr[propPoint.x][propPoint.y];
				if (!itemArr[propPoint.x][propPoint.y].isChoosen()) {
					queryPropItem(propPoint.x, propPoint.y, propitem.kind,
							propitem.kindBase, false);
					querynum++;
				}
				propList.remove(0);
				n++;

			}
		}
		if (querynum > 0) {
			this.isVerticalFall = true;

		}

	}

	/**
	 * Turns stepnums random plain-color cells into bullet flights. Cells are taken from the front
	 * of searchQueue, which autoOperate filled and shuffled, and removed from it. Each flight
	 * grows the image and moves it onto the cell, then runs GameActionRun with Deal.autoBullet for
	 * that cell.
	 */
	private void productBullet(int stepnums) {
		int n = stepnums;
		while (n > 0) {
			n--;
			GridPoint2 point = searchQueue.get(0);
			searchQueue.remove(0);
			Item tempItem = itemArr[point.x][point.y];

			Image bulletImage = new Image(Asset.getInst().getTexture(
					"gameRes/stepBullet.png"));
			// A queued cell may have changed since autoOperate listed it. The first one that is no
			// longer a plain color ends the loop, and that cell has already been taken off the
			// queue.
			ItemKind itemKind = tempItem.getKind();
			if (itemKind == ItemKind.item0 || itemKind == ItemKind.item1
					|| itemKind == ItemKind.item2 || itemKind == ItemKind.item3
					|| itemKind == ItemKind.item4 || itemKind == ItemKind.item5) {

				bulletImage.setBounds(468.0f, 847.0f, 140.0f, 26.0f);
				bulletImage.setOrigin(70.0f, 13.0f);
				float x1 = bulletImage.getX();
				float y1 = bulletImage.getY();

				float x2 = tempItem.getX() + screen.distanceHH + 32;
				float y2 = tempItem.getY() + screen.distanceVV + 32;
				// Rotation from the fixed start bounds toward the cell centre, which is the piece
				// position plus the screen offsets and 32. atan2 is given the x difference first,
				// and the result is scaled by screen.factor and offset by -90.
				float tmpa = (float) (Math.atan2(x1 - x2, y1 - y2)
						* screen.factor - 90);
				bulletImage.setRotation(tmpa);
				bulletImage.setScale(0.0f);
				bulletImage.addAction(sequence(parallel(scaleTo(1f, 1f, 0.4f),
						moveTo(tempItem.getX() + screen.distanceHH - 32,
								tempItem.getY() + screen.distanceVV + 64, 0.7f)),
						run(new GameActionRun(screen, bulletImage, point,
								Deal.autoBullet))));
				screen.mainStage.addActor(bulletImage);
			} else {

				break;
			}

		}

	}

	/**
	 * Continues the bonus: with no props left, remaining moves are turned into bullets; otherwise
	 * the props are shuffled and fired first.
	 */
	public void remainingStepDeal() {

		if (this.propList.size() == 0) {

			autoOperate();
		} else {

			java.util.Collections.shuffle(propList);
			this.isAutoUseProp = true;
		}
	}

	/**
	 * Starts bullet conversion. searchQueue is rebuilt with every live plain-color cell in random
	 * order, and the 2 s window timer restarts. isAutoUseProp is cleared so prop firing waits
	 * until the window closes.
	 */
	private void autoOperate() {

		searchQueue.clear();
		for (int i = 0; i < Data.col; i++) {

			for (int j = 0; j < Data.row; j++) {
				Item tempItem = itemArr[i][j];
				if (!tempItem.isRemove()) {
					ItemKind itemKind = tempItem.getKind();
					if (itemKind == ItemKind.item0 || itemKind == ItemKind.item1
							|| itemKind == ItemKind.item2
							|| itemKind == ItemKind.item3
							|| itemKind == ItemKind.item4
							|| itemKind == ItemKind.item5) {

						searchQueue.add(new GridPoint2(i, j));

					}
				}

			}

		}
		java.util.Collections.shuffle(searchQueue);
		this.isAutoReduceStep = true;
		this.isAutoUseProp = false;
		autoOperateTimer = 0;

	}

	/**
	 * Rebuilds propList with every live hBomb, vBomb, bombNine and sameColor piece.
	 */
	private void checkNewProp() {
		this.propList.clear();

		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				Item tempItem = itemArr[i][j];

				if (!tempItem.isRemove()) {

					ItemKind kind = tempItem.getKind();
					if (kind == ItemKind.bombNine || kind == ItemKind.hBomb
							|| kind == ItemKind.vBomb
							|| kind == ItemKind.sameColor) {

						propList.add(new GridPoint2(i, j));
					}
				}
			}
		}

	}

	/**
	 * Praise tiers by pieces removed since the last scan: 6-7 gives praise1, 8-10 praise2, 11-12
	 * praise3, 13 or more praise4, and 5 or fewer shows nothing. Nothing is shown in the bonus
	 * phase or while a prop button is selected.
	 */
	private void showHint() {

		if (!isAutoUseProp) {

			if (screen.propBtnsGroup.getChoosenBtn() == ButtonKind.nullBtn) {
				// 玩家滑动
				if (dealNormalNum > 5 && dealNormalNum < 8) {
					screen.hint.show(HintKind.praise1);
					screen.top_panel.changeLittleGirl(GirlState.daxiao);
				} else if (dealNormalNum >= 8 && dealNormalNum < 11) {
					screen.hint.show(HintKind.praise2);
					screen.top_panel.changeLittleGirl(GirlState.xingfen);
				} else if (dealNormalNum >= 11 && dealNormalNum < 13) {
					screen.hint.show(HintKind.praise3);
					screen.top_panel.changeLittleGirl(GirlState.xingfen2);
				} else if (dealNormalNum >= 13) {
					screen.hint.show(HintKind.praise4);
					screen.top_panel.changeLittleGirl(GirlState.jingtan);
				}
			}

		}
	}

	/**
	 * Returns true while any cell listed in searchQueue, from index 1 on, still holds a piece with
	 * isChangePosition set, that is while the shuffle animation runs. An empty or one-entry queue
	 * returns false.
	 */
	public boolean resetItem() {
		boolean isAvailable = false;

		int size = searchQueue.size();
		for (int i = 1; i < size; i++) {
			GridPoint2 point = searchQueue.get(i);
			if (itemArr[point.x][point.y].isChangePosition()) {

				isAvailable = true;
				break;
			} else {
				isAvailable = false;
			}

		}

		return isAvailable;
	}

	/**
	 * When searchPoint finds no move it leaves all candidate cells in searchQueue, and those are
	 * exactly the cells changePosition shuffles.
	 */
	public void checkReset() {
		resultPointSrc = searchPoint();

		if (resultPointSrc == null) {

			isResetItem = true;
			this.changePosition(searchQueue);

		}

	}

	/**
	 * Shuffles the pieces in the listed cells by rotating them through the first cell. Each step
	 * swaps cell 0 with cell n and sends the piece leaving cell 0 toward cell n. The last step
	 * also sends the last piece to the position recorded at step 1. With cells P0, P1, P2 holding
	 * A, B, C, the result is P0 C, P1 A, P2 B.
	 */
	public void changePosition(List<GridPoint2> list) {
		int size = list.size();

		int outCol = 0, outRow = 0;
		for (int n = 1; n < size; n++) {
			GridPoint2 tmpPoint = list.get(0);
			GridPoint2 outPoint = list.get(n);
			Item tmpItem;
			if (n != size - 1) {

				tmpItem = itemArr[tmpPoint.x][tmpPoint.y];

				if (n == 1) {
					outCol = tmpItem.col;
					outRow = tmpItem.row;
				}
				tmpItem.setChangePosition(true,
						itemArr[outPoint.x][outPoint.y].col,
						itemArr[outPoint.x][outPoint.y].row);

				itemArr[tmpPoint.x][tmpPoint.y] = itemArr[outPoint.x][outPoint.y];
				itemArr[outPoint.x][outPoint.y] = tmpItem;
			} else {
				tmpItem = itemArr[tmpPoint.x][tmpPoint.y];
				tmpItem.setChangePosition(true,
						itemArr[outPoint.x][outPoint.y].col,
						itemArr[outPoint.x][outPoint.y].row);

				itemArr[outPoint.x][outPoint.y].setChangePosition(true, outCol,
						outRow);

				itemArr[tmpPoint.x][tmpPoint.y] = itemArr[outPoint.x][outPoint.y];
				itemArr[outPoint.x][outPoint.y] = tmpItem;
			}
		}

	}

	/**
	 * Looks for a playable move. Every live plain, prop or change cell is appended to
	 * searchQueue's current contents, and the queue is shuffled. Then, only with no prop button
	 * selected, plain and change cells are tried with queryAuto. The first success clears the
	 * queue and returns the cell, leaving its partner in resultPointDest. Without a success the
	 * queue stays filled and null is returned.
	 */
	public GridPoint2 searchPoint() {

		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				Item tempItem = itemArr[i][j];
				if (!tempItem.isRemove()) {
					ItemKind kind = tempItem.getKind();
					if (kind == ItemKind.item0 || kind == ItemKind.item1
							|| kind == ItemKind.item2 || kind == ItemKind.item3
							|| kind == ItemKind.item4 || kind == ItemKind.item5

							|| kind == ItemKind.bombNine
							|| kind == ItemKind.hBomb
							|| kind == ItemKind.vBomb
							|| kind == ItemKind.change
							|| kind == ItemKind.sameColor)

					{
						searchQueue.add(new GridPoint2(i, j));
					}
				}
			}
		}
		java.util.Collections.shuffle(searchQueue);
		if (screen.propBtnsGroup.getChoosenBtn() == ButtonKind.nullBtn) {
			int size = searchQueue.size();

			for (int i = 0; i < size; i++) {

				GridPoint2 p = searchQueue.get(i);
				ItemKind kind = itemArr[p.x][p.y].getKind();

				if (!itemArr[p.x][p.y].isRemove
						&& (kind == ItemKind.item0 || kind == ItemKind.item1
								|| kind == ItemKind.item2
								|| kind == ItemKind.item3
								|| kind == ItemKind.item4
								|| kind == ItemKind.item5 || kind == ItemKind.change)
						&& queryAuto(p.x, p.y, false)) {

					searchQueue.clear();
					return p;

				}
			}

		}
		return null;
	}

	/**
	 * With isShow false, tests the four neighbours of a cell in the order above, below, left,
	 * right. It returns true at the first swap that makes a chain, leaving the pair in
	 * resultPointSrc and resultPointDest. With isShow true it plays the warning sound, pulses the
	 * stored pair and returns false. During a real swap that is not a drag it returns false at
	 * once.
	 */
	private boolean queryAuto(int col, int row, boolean isShow) {

		if (isSwaping && !this.isDraging) {

			return false;
		} else {
			if (!isShow) {
				resultPointSrc = null;
				resultPointDest = null;
				resultPointSrc = new GridPoint2(col, row);
				maskitemArr = null;
				Item item = itemArr[col][row];
				maskitemArr = new Item[Data.col][Data.row];
				// maskitemArr now refers to itemArr itself, so every trial swap in maskMove
				// changes the live board and col/row fields, and maskMove undoes it before
				// returning.
				maskitemArr = itemArr;

				int neighborRow;
				neighborRow = row + 1;
				if (neighborRow < Data.row) {

					resultPointDest = new GridPoint2(col, neighborRow);

					if (maskMove(col, neighborRow)) {

						return true;
					}
					resultPointDest = null;

				}

				neighborRow = row - 1;

				if (neighborRow >= 0) {

					resultPointDest = new GridPoint2(col, neighborRow);

					if (maskMove(col, neighborRow)) {

						return true;
					}
					resultPointDest = null;

				}

				int neighborCol;
				neighborCol = col - 1;
				if (neighborCol >= 0) {

					resultPointDest = new GridPoint2(neighborCol, row);
					if (maskMove(neighborCol, row)) {

						return true;
					}
					resultPointDest = null;

				}

				neighborCol = col + 1;
				if (neighborCol < Data.col) {

					resultPointDest = new GridPoint2(neighborCol, row);
					if (maskMove(neighborCol, row)) {

						return true;
					}
					resultPointDest = null;

				}
			} else {

				SoundUtil.playSound("sound_warn_move");
				final Item itemtip1 = itemArr[this.resultPointSrc.x][this.resultPointSrc.y];
				itemtip1.setZIndex(1000);

				itemtip1.addAction(sequence(scaleTo(1.3f, 1.3f, 0.8f),
						scaleTo(1f, 1f, 0.8f)));

				final Item itemtip2 = itemArr[this.resultPointDest.x][this.resultPointDest.y];
				itemtip2.setZIndex(1000);
				itemtip2.addAction(sequence(scaleTo(1.3f, 1.3f, 0.8f),
						scaleTo(1f, 1f, 0.8f)));

			}
		}

		return false;
	}

	/**
	 * Tries swapping resultPointSrc with the given neighbour, which must be a live plain color or
	 * an unlocked change card. Both cells and their col/row fields are swapped, since the chain
	 * scans read col/row. The four chains are then measured and the swap is undone on both paths.
	 * Returns true when any chain reaches 3: red at (2,3) moved to (2,4) beside reds at (1,4) and
	 * (0,4) gives a horizontal chain of 3.
	 */
	private boolean maskMove(int neighborCol, int neighborRow) {
		Item.ItemKind itemKind = maskitemArr[neighborCol][neighborRow].getKind();

		if (itemKind == ItemKind.item0 || itemKind == ItemKind.item1
				|| itemKind == ItemKind.item2 || itemKind == ItemKind.item3
				|| itemKind == ItemKind.item4 || itemKind == ItemKind.item5
				|| itemKind == ItemKind.change) {
			if (itemKind == ItemKind.change) {
				ChangeItem changeitem = (ChangeItem) maskitemArr[neighborCol][neighborRow];
				if (changeitem.isLock) {
					return false;
				}
			}

			if (maskitemArr[neighborCol][neighborRow].isRemove) {
				return false;
			}

			isSwaping = true;

			Item itemtemp = maskitemArr[this.resultPointDest.x][this.resultPointDest.y];
			maskitemArr[this.resultPointDest.x][this.resultPointDest.y] = maskitemArr[resultPointSrc.x][resultPointSrc.y];
			maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y] = itemtemp;

			maskitemArr[this.resultPointDest.x][this.resultPointDest.y].col = this.resultPointDest.x;
			maskitemArr[this.resultPointDest.x][this.resultPointDest.y].row = this.resultPointDest.y;
			maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y].col = this.resultPointSrc.x;
			maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y].row = this.resultPointSrc.y;

			List<Item> colChainList_first = new ArrayList<Item>();
			this.getColChain(maskitemArr[resultPointSrc.x][resultPointSrc.y],
					colChainList_first);

			List<Item> rowChainList_first = new ArrayList<Item>();
			this.getRowChain(maskitemArr[resultPointSrc.x][resultPointSrc.y],
					rowChainList_first);

			List<Item> colChainList_second = new ArrayList<Item>();
			this.getColChain(
					maskitemArr[this.resultPointDest.x][this.resultPointDest.y],
					colChainList_second);

			List<Item> rowChainList_second = new ArrayList<Item>();
			this.getRowChain(
					maskitemArr[resultPointDest.x][resultPointDest.y],
					rowChainList_second);

			if (colChainList_first.size() < 3 && rowChainList_first.size() < 3
					&& colChainList_second.size() < 3
					&& rowChainList_second.size() < 3) {

				Item itemtemp2 = maskitemArr[this.resultPointDest.x][resultPointDest.y];
				maskitemArr[this.resultPointDest.x][this.resultPointDest.y] = maskitemArr[resultPointSrc.x][resultPointSrc.y];
				maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y] = itemtemp2;

				maskitemArr[this.resultPointDest.x][this.resultPointDest.y].col = this.resultPointDest.x;
				maskitemArr[this.resultPointDest.x][this.resultPointDest.y].row = this.resultPointDest.y;
				maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y].col = this.resultPointSrc.x;
				maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y].row = this.resultPointSrc.y;

				isSwaping = false;

				return false;
			} else {

				Item itemtemp2 = maskitemArr[this.resultPointDest.x][resultPointDest.y];
				maskitemArr[this.resultPointDest.x][this.resultPointDest.y] = maskitemArr[resultPointSrc.x][resultPointSrc.y];
				maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y] = itemtemp2;

				maskitemArr[this.resultPointDest.x][this.resultPointDest.y].col = this.resultPointDest.x;
				maskitemArr[this.resultPointDest.x][this.resultPointDest.y].row = this.resultPointDest.y;
				maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y].col = this.resultPointSrc.x;
				maskitemArr[this.resultPointSrc.x][this.resultPointSrc.y].row = this.resultPointSrc.y;
				isSwaping = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a player swap between Itemsrc and Itemdest. Empty cells, doors, pawpaw, locked jelly,
	 * locked change cards and removed pieces are refused, and each refusal clears isSwaping so
	 * input stays open. On success both pieces are exchanged in itemArr and moved. isQuery then
	 * tells act to judge the swap once their animations end, and isSwaping stays true until
	 * queryItem clears it.
	 */
	public void swapFruit() {

		isSwaping = true;

		if (Itemsrc == null || Itemdest == null) {
			isSwaping = false;
			return;
		}

		if (Itemsrc.kind == ItemKind.empty || Itemdest.kind == ItemKind.empty
				|| ((Itemsrc.kind == ItemKind.door) || (Itemdest.kind == ItemKind.door))) {
			isSwaping = false;
			return;
		}

		if ((Itemsrc.kind == ItemKind.pawpaw)
				|| (Itemdest.kind == ItemKind.pawpaw)) {

			isSwaping = false;
			return;
		}

		if (Itemsrc.kind == ItemKind.jellyItem) {

			JellyItem jellyItem = (JellyItem) Itemsrc;
			if (jellyItem.isLock) {
				isSwaping = false;
				return;
			}
		}
		if (Itemdest.kind == ItemKind.jellyItem) {
			JellyItem jellyItem = (JellyItem) Itemdest;
			if (jellyItem.isLock) {
				isSwaping = false;
				return;
			}

		}
		if (Itemsrc.kind == ItemKind.change) {
			ChangeItem changeitem = (ChangeItem) Itemsrc;
			if (changeitem.isLock) {
				isSwaping = false;
				return;
			}
		}
		if (Itemdest.kind == ItemKind.change) {
			ChangeItem changeitem = (ChangeItem) Itemdest;
			if (changeitem.isLock) {
				isSwaping = false;
				return;
			}
		}
		if (Itemdest.isRemove || Itemsrc.isRemove) {
			isSwaping = false;
			return;
		}

		// isDraging makes touchDragged ignore the rest of this drag.
		isDraging = true;
		posOfSrc = new GridPoint2(Itemsrc.col, Itemsrc.row);
		posOfDest = new GridPoint2(Itemdest.col, Itemdest.row);
		Itemsrc.isSwaping = true;
		Itemdest.isSwaping = true;

		itemArr[posOfDest.x][posOfDest.y] = Itemsrc;
		itemArr[posOfSrc.x][posOfSrc.y] = Itemdest;

		Itemdest.setPosition(posOfSrc);
		Itemsrc.setPosition(posOfDest);

		Itemsrc.setChoosen(false);
		Itemdest.setChoosen(false);

		isQuery = true;

	}

	/**
	 * 每个棋子向下坠落
	 */
	private boolean itemVerticalFall() {

		// Runs one fall step for every column, scanned bottom to top. At the first removed movable
		// cell, a walk goes upward counting gaps in n. Removed cells add to n and live movable
		// pieces drop by n; doors add to n and are skipped; any other blocked piece ends the walk.
		// Past the top row, new random pieces are created at virtual rows and dropped by n.
		// Returns true while anything was moved or is still moving, so act keeps calling it.
		Item item;
		boolean isVFall = false;

		for (int i = 0; i < Data.col; i++) {

			for (int j = 0; j < Data.row; j++) {

				item = itemArr[i][j];

				if (isItemCanMove(item)) {

					if (item.isRemove()) {

						// Example with four rows: row 0 removed, row 1 red, row 2 removed, row 3
						// blue. n starts at 1 and red drops 1 to row 0; row 2 raises n to 2 and
						// blue drops 2 to row 1. The walk runs to Data.row + n - 1, so new pieces
						// at virtual rows 4 and 5 drop 2 into rows 2 and 3. Removed pieces are
						// pushed up ahead of the moves and finally overwritten.
						int n = 1;
						for (int m = j + 1; m < Data.row + n; m++) {
							if (m < Data.row) {

								item = itemArr[i][m];
							} else {
								item = new NormalItem(screen, itemKinds[MathUtils
										.random(itemNum - 1)], i, m);
								item.setFall(0, n);
								item.setMove(true);
								item.setStartFlip(true);
								// A new piece whose landing cell is a door is not placed, and the
								// walk ends.
								if (itemArr[i][m - n].kind == ItemKind.door) {
									n--;
									break;
								}
								itemArr[i][m - n] = item;
								addActor(item);
								isVFall = true;
								continue;
							}
							if (isItemCanMove(item)) {// 判断当前棋子是否能滑落

								if (item.isRemove()) {
									n++;
								} else {
									if (item.kind == ItemKind.door) {
										n++;
										break;
									}

									itemArr[i][m] = itemArr[i][m - n];

									// On boards with a bread layer, a piece whose cell just below
									// is a door uses flashFall instead of setFall, and the walk
									// ends there.
									if (isSpecial) {
										Item itemdoor = itemArr[i][m - 1];

										if (itemArr[i][m - n].kind == ItemKind.door) {
											n--;
											break;
										}
										if (itemdoor.kind == ItemKind.door) {
											item.flashFall(0, n);
											item.setMove(true);
											item.setStartFlip(true);
											itemArr[i][m - n] = item;
											isVFall = true;
											break;
										}
									}
									item.setFall(0, n);
									item.setMove(true);
									item.setStartFlip(true);
									itemArr[i][m - n] = item;
									isVFall = true;
								}
							}

							else {
								if (item.kind == ItemKind.door) {
									n++;
									continue;
								}
								break;
							}

						}

					} else if (item.isMove()) {
						// A piece still moving from an earlier step keeps the phase running; a
						// settled piece plays its landing flip.
						isVFall = true;
					} else
						Flip(item);
				}
			}
		}

		return isVFall;

	}

	/**
	 * 检测是否有棋子可以横向滑落
	 * 
	 * @return 是否找到可以滑落的位置
	 */
	private boolean itemSideSlip() {

		// Fills gaps that straight falling cannot reach, scanning rows from the top down and
		// columns left to right. A removed top-row cell gets a new random piece from above, and a
		// piece over a removed cell drops one row. Otherwise a piece slides diagonally into a
		// removed cell below-left or below-right. It does so when the piece beside it cannot move,
		// or when its own column is blocked higher up and the side and diagonal cells are both
		// removed. A diagonal move ends that row's scan. Returns true while anything moved or is
		// moving.
		boolean isSidesSlip = false;
		Item item;
		for (int j = Data.row - 1; j >= 0; j--) {

			for (int i = 0; i < Data.col; i++) {

				item = itemArr[i][j];
				if (isItemCanMove(item)) {

					if (item.isRemove()) {

						// Only the top row spawns here; other removed cells wait for a piece above
						// to slide in.
						if (j == Data.row - 1) {
							item = new NormalItem(screen, itemKinds[MathUtils
									.random(itemNum - 1)], i, j + 1);

							item.setMove(true);
							item.setStartFlip(true);
							item.setFall(0, 1);
							itemArr[i][j] = item;
							addActor(item);
							isSidesSlip = true;
						}
						continue;
					}

					else if (item.isMove()) {
						isSidesSlip = true;
						continue;
					}

					else if (j != 0) {
						if (itemArr[i][j - 1].isRemove()) {

							itemArr[i][j] = itemArr[i][j - 1];
							itemArr[i][j - 1] = item;
							item.setMove(true);
							item.setStartFlip(true);
							item.setFall(0, 1);
							isSidesSlip = true;
							continue;
						} else if (i == 0 || i == Data.col - 1) {

							if (i == 0) {

								// Left edge: only the down-right diagonal exists.
								if (!isItemCanMove(itemArr[i + 1][j])
										&& itemArr[i + 1][j - 1].isRemove()) {

									itemArr[i][j] = itemArr[i + 1][j - 1];
									itemArr[i + 1][j - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(1, 1);
									isSidesSlip = true;
									break;
								}
								if (j == Data.row - 1) {
									Flip(item);
									continue;
								}

								if (isItemCanMove(i, j)) {
									if (itemArr[i + 1][j].isRemove()) {
										if (itemArr[i + 1][j - 1].isRemove()) {
											itemArr[i][j] = itemArr[i + 1][j - 1];
											itemArr[i + 1][j - 1] = item;
											item.setMove(true);
											item.setStartFlip(true);
											item.setFall(1, 1);
											isSidesSlip = true;
											break;
										}
										Flip(item);
										continue;
									}
								}
								Flip(item);
								continue;
							}
							// The right edge mirrors the left edge, using the down-left diagonal.
							if (i == Data.col - 1) {
								if (!isItemCanMove(itemArr[i - 1][j])
										&& itemArr[i - 1][j - 1].isRemove()) {

									itemArr[i][j] = itemArr[i - 1][j - 1];
									itemArr[i - 1][j - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(-1, 1);
									isSidesSlip = true;
									break;
								}

								if (j == Data.row - 1) {
									Flip(item);
									continue;
								}

								if (isItemCanMove(i, j)) {
									if (itemArr[i - 1][j].isRemove()) {
										if (itemArr[i - 1][j - 1].isRemove()) {

											itemArr[i][j] = itemArr[i - 1][j - 1];
											itemArr[i - 1][j - 1] = item;
											item.setMove(true);
											item.setStartFlip(true);
											item.setFall(-1, 1);
											isSidesSlip = true;
											break;
										}
									}
								}
								Flip(item);
								continue;
							}

						} else {

							if (!isItemCanMove(itemArr[i - 1][j])
									&& !isItemCanMove(itemArr[i + 1][j])
									&& itemArr[i - 1][j - 1].isRemove()
									&& itemArr[i + 1][j - 1].isRemove()) {

								// When both diagonals are open, MathUtils.random(9) below 5 picks
								// down-left, giving each side half the chances.
								int k = MathUtils.random(9);

								if (k < 5) {

									itemArr[i][j] = itemArr[i - 1][j - 1];
									itemArr[i - 1][j - 1] = item;
									item.setMove(true);
									item.setFall(-1, 1);
									item.setStartFlip(true);

								} else {
									itemArr[i][j] = itemArr[i + 1][j - 1];
									itemArr[i + 1][j - 1] = item;
									item.setMove(true);
									item.setFall(1, 1);
									item.setStartFlip(true);
								}
								isSidesSlip = true;
								break;
							}

							if (!isItemCanMove(itemArr[i - 1][j])
									&& itemArr[i - 1][j - 1].isRemove()) {
								itemArr[i][j] = itemArr[i - 1][j - 1];
								itemArr[i - 1][j - 1] = item;
								item.setMove(true);
								item.setFall(-1, 1);
								item.setStartFlip(true);
								isSidesSlip = true;
								break;
							}

							if (!isItemCanMove(itemArr[i + 1][j])
									&& itemArr[i + 1][j - 1].isRemove()) {
								itemArr[i][j] = itemArr[i + 1][j - 1];
								itemArr[i + 1][j - 1] = item;
								item.setMove(true);
								item.setStartFlip(true);
								item.setFall(1, 1);
								isSidesSlip = true;
								break;
							}
							if (j == Data.row - 1) {
								Flip(item);
								continue;
							}

							// isItemCanMove(col, row) is true when the nearest piece above, other
							// than removed movable ones, cannot move, so this column gets no more
							// pieces from above.
							if (isItemCanMove(i, j)) {
								if (itemArr[i - 1][j].isRemove()
										&& itemArr[i + 1][j].isRemove()
										&& itemArr[i - 1][j - 1].isRemove()
										&& itemArr[i + 1][j - 1].isRemove()) {

									int k = MathUtils.random(9);

									if (k < 5) {
										itemArr[i][j] = itemArr[i - 1][j - 1];
										itemArr[i - 1][j - 1] = item;
										item.setMove(true);
										item.setStartFlip(true);
										item.setFall(-1, 1);
									} else {
										itemArr[i][j] = itemArr[i + 1][j - 1];
										itemArr[i + 1][j - 1] = item;
										item.setMove(true);
										item.setStartFlip(true);
										item.setFall(1, 1);
									}
									isSidesSlip = true;
									break;
								}

								if (itemArr[i - 1][j].isRemove()
										&& itemArr[i - 1][j - 1].isRemove()) {
									itemArr[i][j] = itemArr[i - 1][j - 1];
									itemArr[i - 1][j - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(-1, 1);
									isSidesSlip = true;
									break;
								}

								if (itemArr[i + 1][j].isRemove()
										&& itemArr[i + 1][j - 1].isRemove()) {
									itemArr[i][j] = itemArr[i + 1][j - 1];
									itemArr[i + 1][j - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(1, 1);
									isSidesSlip = true;
									break;
								}
							}

							Flip(item);
						}

					} else {
						// 可以运动碰撞到底的
						Flip(item);
					}

				}
			}
		}

		return isSidesSlip;
	}

	/**
	 * Plays the landing flip of a piece that was flagged through setStartFlip.
	 */
	private void Flip(Item item) {
		if (item.isStartFlip()) {
			item.startFlip();
		}

	}

	// 连成3个时，棋子能被消除
	private final static int ELIMINATENUM = 3;

	// 四连时生成条形炸弹，超过时生成同色道具
	private final static int GREAT = 4;

	private int boolToint(boolean bool) {

		return bool ? 1 : 0;

	}

	/**
	 * Turns a match into a special item at listItem. The caller must pass the flags read right
	 * after the chains were built. The up/down/left/right flags mark which sides extended. A sum
	 * of 2 to 4 with both chains at least 3 is an L, T or plus shape, which gives bombNine.
	 * Exactly 4 along one direction gives vBomb or hBomb, and more than 4 gives sameColor. If
	 * listItem is already a prop, it also fires before being replaced.
	 */
	private void judgeShapeOfSp(int colsize, int rowsize,
			List<Item> colChainList, List<Item> rowChainList, Item listItem,
			int listUp, int listDown, int listLeft, int listRight) {

		// Cascade-only search. When a chain found by the automatic scan has 3 or 4 pieces, every
		// member is checked for a crossing chain of its own, which finds L and T shapes whose
		// corner is not the scanned piece. The first member with both chains at 3 or more becomes
		// a bombNine, and the method returns.
		if (isCheckSwaping && !isSwaping) {
			if ((colsize >= ELIMINATENUM && colsize < (GREAT + 1))
					|| (rowsize >= ELIMINATENUM && rowsize < (GREAT + 1))) {

				{
					for (int k = 0, size = colChainList.size(); k < size; k++) {
						Item itemCheck = colChainList.get(k);
						List<Item> colChainList_third = new ArrayList<Item>();
						this.getColChain(itemCheck, colChainList_third);
						List<Item> rowChainList_third = new ArrayList<Item>();
						this.getRowChain(itemCheck, rowChainList_third);
						if (colChainList_third.size() >= ELIMINATENUM
								&& rowChainList_third.size() >= ELIMINATENUM) {

							// Both of the member's chains are cleared except the member itself,
							// whose cell newProp then replaces.
							removeItemFromList(colChainList_third, itemCheck);
							removeItemFromList(rowChainList_third, itemCheck);

							newProp(itemCheck.col, itemCheck.row, itemCheck
									.getKind(), ItemKind.bombNine);

							isExistChoosen = false;

							return;

						}
					}
					for (int k = 0, size = rowChainList.size(); k < size; k++) {
						Item itemCheck = rowChainList.get(k);
						List<Item> colChainList_third = new ArrayList<Item>();
						this.getColChain(itemCheck, colChainList_third);
						List<Item> rowChainList_third = new ArrayList<Item>();
						this.getRowChain(itemCheck, rowChainList_third);

						if (colChainList_third.size() >= ELIMINATENUM
								&& rowChainList_third.size() >= ELIMINATENUM) {

							removeItemFromList(colChainList_third, itemCheck);
							removeItemFromList(rowChainList_third, itemCheck);
							newProp(itemCheck.col, itemCheck.row, itemCheck
									.getKind(), ItemKind.bombNine);

							isExistChoosen = false;

							return;
						}
					}

				}
			}

		}

		// Crossing at listItem itself. A horizontal run of 3 sets L or R and a vertical run sets U
		// or D, so with both sizes at 3 or more the flag sum is at least 2 and a bombNine is made.
		if (colsize >= ELIMINATENUM && rowsize >= ELIMINATENUM) {

			removeItemFromList(colChainList, listItem);
			removeItemFromList(rowChainList, listItem);
			if (listUp + listDown + listLeft + listRight == 2
					|| ((listUp + listDown + listLeft + listRight >= 3))) {

				// A prop at the crossing is replaced by the new prop with its base color, and then
				// its own effect fires at that cell.
				if (listItem.isProp) {
					PropItem propItem = (PropItem) listItem;
					newProp(listItem.col, listItem.row, propItem.kindBase,
							ItemKind.bombNine);

					queryPropItem(propItem.col, propItem.row, propItem.kind,
							propItem.kindBase, false);

				} else {
					newProp(listItem.col, listItem.row, listItem.getKind(),
							ItemKind.bombNine);

				}

				isExistChoosen = false;

				return;
			}

		} else if (colsize == GREAT && rowsize < ELIMINATENUM) {

			// Four in a horizontal run gives vBomb, since colsize comes from getColChain, which
			// scans left and right; four in a vertical run gives hBomb below.
			if (listItem.isProp) {
				PropItem propItem = (PropItem) listItem;
				newProp(listItem.col, listItem.row, propItem.kindBase,
						ItemKind.vBomb);

				queryPropItem(propItem.col, propItem.row, propItem.kind,
						propItem.kindBase, false);
				removeItemFromList(colChainList, listItem);
				isExistChoosen = false;

				return;
			}

			// removeItemFromList empties the chain list, so the caller's later size check finds 0
			// and does not remove these pieces again.
			removeItemFromList(colChainList, listItem);

			newProp(listItem.col, listItem.row, listItem.getKind(),
					ItemKind.vBomb);

			isExistChoosen = false;

			return;

		} else if (rowsize == GREAT && colsize < ELIMINATENUM) {

			if (listItem.isProp) {
				PropItem propItem = (PropItem) listItem;
				newProp(listItem.col, listItem.row, propItem.kindBase,
						ItemKind.hBomb);

				queryPropItem(propItem.col, propItem.row, propItem.kind,
						propItem.kindBase, false);

				removeItemFromList(rowChainList, listItem);

				isExistChoosen = false;

				return;

			}

			removeItemFromList(rowChainList, listItem);

			newProp(listItem.col, listItem.row, listItem.getKind(),
					ItemKind.hBomb);

			isExistChoosen = false;

			return;

		} else if ((colsize > GREAT && rowsize < ELIMINATENUM)
				|| (rowsize > GREAT && colsize < ELIMINATENUM)) {
			// Five or more in one run without a crossing gives sameColor, for example a horizontal
			// run of 5 with no vertical run of 3.
			if (colsize > GREAT) {

				if (listItem.isProp) {
					PropItem propitem = (PropItem) listItem;
					newProp(listItem.col, listItem.row, propitem.kindBase,
							ItemKind.sameColor);

					queryPropItem(propitem.col, propitem.row, propitem.kind,
							propitem.kindBase, false);

					removeItemFromList(colChainList, listItem);

					isExistChoosen = false;

					return;
				}

				removeItemFromList(colChainList, listItem);
			} else {

				if (listItem.isProp) {

					PropItem propitem = (PropItem) listItem;
					newProp(listItem.col, listItem.row, propitem.kindBase,
							ItemKind.sameColor);

					queryPropItem(propitem.col, propitem.row, propitem.kind,
							propitem.kindBase, false);
					removeItemFromList(rowChainList, listItem);

					isExistChoosen = false;

					return;

				}

				removeItemFromList(rowChainList, listItem);
			}

			newProp(listItem.col, listItem.row, listItem.getKind(),
					ItemKind.sameColor);

			isExistChoosen = false;

			return;
		}

	}

	/**
	 * Replaces the piece at col,row with a new prop of kind kindNew. The base color comes from the
	 * old piece when it carries one (jelly kindA, change curKind, bomb kindBase) and from kindBase
	 * otherwise. The old piece is removed and scored first.
	 */
	private void newProp(int col, int row, Item.ItemKind kindBase,
			Item.ItemKind kindNew) {

		PropItem propitem;
		Item item = itemArr[col][row];
		Item.ItemKind tempKind;
		if (item.kind == ItemKind.jellyItem) {

			JellyItem jellyItem = (JellyItem) item;
			tempKind = jellyItem.kindA;

		} else if (item.kind == ItemKind.change) {
			ChangeItem changeItem = (ChangeItem) item;
			tempKind = changeItem.curKind;

		} else if (item.kind == ItemKind.bombNine || item.kind == ItemKind.hBomb
				|| item.kind == ItemKind.vBomb) {

			PropItem propitem1 = (PropItem) item;
			tempKind = propitem1.kindBase;
		} else
			tempKind = kindBase;

		item.remove();
		item.setRemove(true);
		addItemScore(item);

		SoundUtil.playSound("sound_create");
		propitem = new PropItem(screen, tempKind, kindNew, col, row);

		itemArr[col][row] = propitem;
		addActor(propitem);

	}

	/**
	 * Collects the horizontal run through ismove: ismove itself, then matching neighbours to the
	 * left and then to the right along its row. Each direction stops at a removed, empty, door or
	 * different-colored cell. A leaf, pawpaw, empty, door or removed ismove leaves the list empty
	 * and returns before touching ischeckL and ischeckR, so they keep values from an earlier scan.
	 */
	private void getColChain(final Item ismove, List<Item> chainlist) {
		if (ismove.kind == ItemKind.leaf || ismove.kind == ItemKind.pawpaw
				|| ismove.kind == ItemKind.empty || ismove.kind == ItemKind.door
				|| ismove.isRemove) {

			return;
		}

		this.ischeckL = false;
		this.ischeckR = false;
		chainlist.add(ismove);
		int neighborCol = ismove.col - 1;
		Item neighboritem;
		while (neighborCol >= 0) {
			neighboritem = itemArr[neighborCol][ismove.row];
			if (neighboritem.isRemove() || neighboritem.kind == ItemKind.empty
					|| neighboritem.kind == ItemKind.door) {
				break;
			}

			if (!this.IsSame2Items(ismove, neighboritem))
				break;
			chainlist.add(neighboritem);

			this.ischeckL = true;
			neighborCol--;
		}

		neighborCol = ismove.col + 1;
		while (neighborCol < Data.col) {
			neighboritem = itemArr[neighborCol][ismove.row];
			if (neighboritem.isRemove() || neighboritem.kind == ItemKind.empty
					|| neighboritem.kind == ItemKind.door) {
				break;
			}

			if (!this.IsSame2Items(ismove, neighboritem)) {
				break;
			}

			chainlist.add(neighboritem);

			this.ischeckR = true;
			neighborCol++;
		}

	}

	/**
	 * 判断ismove和neighboritem是否相同，即种类一样或者一个是普通类型另一个是同色道具
	 */
	private boolean IsSame2Items(final Item ismove, Item neighboritem) {
		// Each side's color is its kindBase for props, kindA for jelly, curKind for change cards
		// and its kind otherwise, and the pieces match when these are equal. For example, jelly
		// with kindA item2 matches a plain item2 and an hBomb with kindBase item2. An ismove with
		// a null kind never matches.
		boolean issame = true;
		if (ismove.isProp) {
			PropItem propitem = (PropItem) ismove;
			if (neighboritem.isProp) {
				PropItem tempPropItem = (PropItem) neighboritem;
				if (propitem.kindBase != tempPropItem.kindBase) {
					issame = false;
				}
			} else if (neighboritem.kind == ItemKind.jellyItem) {
				JellyItem jellyItem = (JellyItem) neighboritem;
				if (jellyItem.kindA != propitem.kindBase) {
					issame = false;
				}
			} else if (neighboritem.kind == ItemKind.change) {
				ChangeItem changeItem = (ChangeItem) neighboritem;
				if (changeItem.curKind != propitem.kindBase) {
					issame = false;
				}
			} else {
				if (propitem.kindBase != (neighboritem.kind)) {
					issame = false;
				}
			}
		} else if (ismove.kind == ItemKind.jellyItem) {
			JellyItem jellyItem = (JellyItem) ismove;
			if (neighboritem.isProp) {

				PropItem propItem = (PropItem) neighboritem;
				if (propItem.kindBase != jellyItem.kindA) {
					issame = false;
				}
			} else if (neighboritem.kind == ItemKind.jellyItem) {
				JellyItem tempjellyItem = (JellyItem) neighboritem;
				if (tempjellyItem.kindA != jellyItem.kindA) {
					issame = false;
				}

			} else if (neighboritem.kind == ItemKind.change) {
				ChangeItem neighborchangeItem = (ChangeItem) neighboritem;
				if (neighborchangeItem.curKind != jellyItem.kindA) {
					issame = false;
				}
			} else {
				if ((neighboritem.kind) != jellyItem.kindA) {
					issame = false;
				}
			}

		} else if (ismove.kind == ItemKind.change) {
			ChangeItem ismoveChangeItem = (ChangeItem) ismove;
			if (neighboritem.isProp) {

				PropItem propItem = (PropItem) neighboritem;
				if (propItem.kindBase != ismoveChangeItem.curKind) {
					issame = false;
				}
			} else if (neighboritem.kind == ItemKind.jellyItem) {
				JellyItem tempjellyItem = (JellyItem) neighboritem;
				if (tempjellyItem.kindA != ismoveChangeItem.curKind) {
					issame = false;
				}

			} else if (neighboritem.kind == ItemKind.change) {
				ChangeItem neighborchangeItem = (ChangeItem) neighboritem;
				if (neighborchangeItem.curKind != ismoveChangeItem.curKind) {
					issame = false;
				}
			} else {
				if ((neighboritem.kind) != ismoveChangeItem.curKind) {
					issame = false;
				}
			}

		} else {
			if ((ismove.kind) != null) {
				if (neighboritem.isProp) {

					PropItem propItem = (PropItem) neighboritem;
					if (propItem.kindBase != ismove.kind) {
						issame = false;
					}
				} else if (neighboritem.kind == ItemKind.jellyItem) {
					JellyItem tempjellyItem = (JellyItem) neighboritem;
					if (tempjellyItem.kindA != ismove.kind) {
						issame = false;
					}

				} else if (neighboritem.kind == ItemKind.change) {
					ChangeItem neighborChangeItem = (ChangeItem) neighboritem;
					if (neighborChangeItem.curKind != ismove.kind) {
						issame = false;
					}
				} else {
					if ((neighboritem.kind) != ismove.kind) {
						issame = false;
					}
				}
			} else
				issame = false;
		}
		return issame;
	}

	/**
	 * Vertical counterpart of getColChain. It scans down to lower rows, setting ischeckD, then up,
	 * setting ischeckU, along ismove's column, with the same stop rules and early return.
	 */
	private void getRowChain(final Item ismove, List<Item> chainlist) {
		if (ismove.kind == ItemKind.leaf || ismove.kind == ItemKind.pawpaw
				|| ismove.kind == ItemKind.empty || ismove.kind == ItemKind.door
				|| ismove.isRemove) {

			return;
		}

		this.ischeckU = false;
		this.ischeckD = false;
		chainlist.add(ismove);
		int neighborRow = ismove.row - 1;
		Item neighboritem;
		while (neighborRow >= 0) {
			neighboritem = itemArr[ismove.col][neighborRow];
			if (neighboritem.isRemove() || neighboritem.kind == ItemKind.empty
					|| neighboritem.kind == ItemKind.door) {
				break;
			}
			if (!this.IsSame2Items(ismove, neighboritem))
				break;
			chainlist.add(neighboritem);

			this.ischeckD = true;
			neighborRow--;
		}

		neighborRow = ismove.row + 1;
		while (neighborRow < Data.row) {

			neighboritem = itemArr[ismove.col][neighborRow];
			if (neighboritem.isRemove() || neighboritem.kind == ItemKind.empty
					|| neighboritem.kind == ItemKind.door) {
				break;
			}
			if (!this.IsSame2Items(ismove, neighboritem)) {
				break;
			}
			chainlist.add(neighboritem);

			this.ischeckU = true;
			neighborRow++;
		}
	}

	/**
	 * Judges a finished player swap. A sameColor prop swapped with a non-prop fires on the
	 * partner's color, and two props combine through queryTwoSpecialItem; both cost one move.
	 * Otherwise both pieces' chains are measured. With none at 3 the swap is undone. If a chain
	 * forms, obstacles are queued, shapes become props, plain 3-chains are removed, one move is
	 * charged and falling starts.
	 */
	private void queryItem(boolean isBtnQuery) {

		int firstListUp, firstListDown, firstListLeft, firstListRight;

		int secondListUp, secondListDown, secondListLeft, secondListRight;

		// For jelly and change cards, the color cleared is their kindA or curKind rather than
		// their own kind.
		if (Itemsrc.kind == ItemKind.sameColor && !Itemdest.isProp) {

			queryPropItem(Itemsrc.col, Itemsrc.row, ItemKind.sameColor,
					Itemdest.kind == ItemKind.jellyItem ? ((JellyItem) Itemdest).kindA
							: Itemdest.kind == ItemKind.change ? ((ChangeItem) Itemdest).curKind : Itemdest.kind, false);

			screen.top_panel.setStepNum(-1);
			ifChangeItem = true;
			this.isVerticalFall = true;
			this.isSwaping = false;
			this.isDraging = false;
			this.isCheckPass = true;
			return;
		} else if (Itemdest.kind == ItemKind.sameColor && !Itemsrc.isProp) {

			queryPropItem(Itemdest.col, Itemdest.row, ItemKind.sameColor,
					Itemsrc.kind == ItemKind.jellyItem ? ((JellyItem) Itemsrc).kindA
							: Itemsrc.kind == ItemKind.change ? ((ChangeItem) Itemsrc).curKind : Itemsrc.kind, false);

			screen.top_panel.setStepNum(-1);
			ifChangeItem = true;
			this.isVerticalFall = true;
			this.isSwaping = false;
			this.isDraging = false;
			this.isCheckPass = true;
			return;
		} else if (Itemsrc.isProp && (Itemdest.isProp)) {

			PropItem item0 = (PropItem) Itemsrc;
			PropItem item1 = (PropItem) Itemdest;
			queryTwoSpecialItem(item0, item1);

			screen.top_panel.setStepNum(-1);
			ifChangeItem = true;

			this.isVerticalFall = true;
			this.isSwaping = false;

			this.isDraging = false;
			this.isCheckPass = true;
			return;
		}

		List<Item> colChainList_first = new ArrayList<Item>();
		this.getColChain(Itemsrc, colChainList_first);

		List<Item> rowChainList_first = new ArrayList<Item>();
		this.getRowChain(Itemsrc, rowChainList_first);

		// Copied now because the scans of Itemdest below overwrite the same flags.
		firstListUp = this.boolToint(this.ischeckU);

		firstListDown = this.boolToint(this.ischeckD);

		firstListLeft = this.boolToint(this.ischeckL);

		firstListRight = this.boolToint(this.ischeckR);

		List<Item> colChainList_second = new ArrayList<Item>();
		this.getColChain(Itemdest, colChainList_second);
		List<Item> rowChainList_second = new ArrayList<Item>();
		this.getRowChain(Itemdest, rowChainList_second);

		secondListUp = this.boolToint(this.ischeckU);

		secondListDown = this.boolToint(this.ischeckD);

		secondListLeft = this.boolToint(this.ischeckL);

		secondListRight = this.boolToint(this.ischeckR);

		// A red moved next to a single red gives chains of sizes 2 and 1 for both pieces, so the
		// move is undone with the no-swap sound and checkItemIsmove waits for the return
		// animation.
		if (colChainList_first.size() < ELIMINATENUM
				&& rowChainList_first.size() < ELIMINATENUM
				&& colChainList_second.size() < ELIMINATENUM
				&& rowChainList_second.size() < ELIMINATENUM) {

			SoundUtil.playSound("sound_no_swap");

			Itemdest.setPosition(posOfDest);
			Itemsrc.setPosition(posOfSrc);

			itemArr[posOfSrc.x][posOfSrc.y] = Itemsrc;
			itemArr[posOfDest.x][posOfDest.y] = Itemdest;

			checkItemIsmove = true;
			this.isSwaping = false;
			this.isDraging = false;
			return;
		} else {

			// Obstacles are queued before judgeShapeOfSp, which can empty the lists, and before
			// removal.
			this.dealObstacles(colChainList_first);
			this.dealObstacles(rowChainList_first);
			this.dealObstacles(colChainList_second);
			this.dealObstacles(rowChainList_second);
			this.judgeShapeOfSp(colChainList_first.size(),
					rowChainList_first.size(), colChainList_first,
					rowChainList_first, Itemsrc, firstListUp, firstListDown,
					firstListLeft, firstListRight);

			this.judgeShapeOfSp(colChainList_second.size(),
					rowChainList_second.size(), colChainList_second,
					rowChainList_second, Itemdest, secondListUp,
					secondListDown, secondListLeft, secondListRight);

			// Only chains of exactly 3 remain here; longer chains and crossings were already
			// consumed by judgeShapeOfSp, which clears the lists it handles.
			if (colChainList_first.size() == ELIMINATENUM)
				this.removeAllFromList(colChainList_first);
			if (rowChainList_first.size() == ELIMINATENUM)
				this.removeAllFromList(rowChainList_first);

			if (colChainList_second.size() == ELIMINATENUM)
				this.removeAllFromList(colChainList_second);
			if (rowChainList_second.size() == ELIMINATENUM)
				this.removeAllFromList(rowChainList_second);

			// The -1 delta charges one move, the same delta form the bonus code in act passes to
			// setStepNum.
			screen.top_panel.setStepNum(-1);
			ifChangeItem = true;

			this.isVerticalFall = true;
			this.isSwaping = false;
			this.isDraging = false;
			this.isCheckPass = true;
			return;

		}

	}

	/**
	 * Queues leaf and pawpaw pieces next to each member of a chain of 3 or more. A pawpaw beside
	 * two members is queued twice, and clearObstacles calls reduceLife for each entry until the
	 * pawpaw is removed.
	 */
	private void dealObstacles(List<Item> chainList) {

		int size = chainList.size();
		if (size < 3)
			return;
		for (int i = 0; i < size; i++) {
			Item item = chainList.get(i);

			this.addToList(item.col, item.row);
		}

	}

	/**
	 * Checks the four orthogonal neighbours inside the board and queues only leaf and pawpaw;
	 * jelly and change cards are handled when they are chain members.
	 */
	private void addToList(int Xcol, int Yrow) {

		Item item;

		int neighborCol;
		int neighborRow;

		neighborCol = Xcol - 1;
		if (neighborCol >= 0) {
			item = itemArr[neighborCol][Yrow];
			if (item.kind == ItemKind.leaf) {

				leafList.add(new GridPoint2(neighborCol, Yrow));
			} else if (item.kind == ItemKind.pawpaw) {

				pawpawList.add(new GridPoint2(neighborCol, Yrow));
			}
		}

		neighborCol = Xcol + 1;
		if (neighborCol <= Data.col - 1) {
			item = itemArr[neighborCol][Yrow];
			if (item.kind == ItemKind.leaf) {
				leafList.add(new GridPoint2(neighborCol, Yrow));
			} else if (item.kind == ItemKind.pawpaw) {
				pawpawList.add(new GridPoint2(neighborCol, Yrow));
			}

		}

		neighborRow = Yrow + 1;
		if (neighborRow <= Data.row - 1) {
			item = itemArr[Xcol][neighborRow];
			if (item.kind == ItemKind.leaf) {
				leafList.add(new GridPoint2(Xcol, neighborRow));
			} else if (item.kind == ItemKind.pawpaw) {
				pawpawList.add(new GridPoint2(Xcol, neighborRow));
			}
		}

		neighborRow = Yrow - 1;
		if (neighborRow >= 0) {
			item = itemArr[Xcol][neighborRow];
			if (item.kind == ItemKind.leaf) {
				leafList.add(new GridPoint2(Xcol, neighborRow));
			} else if (item.kind == ItemKind.pawpaw) {
				pawpawList.add(new GridPoint2(Xcol, neighborRow));
			}

		}

	}

	/**
	 * Effect of swapping two props, chosen by their kinds: two line bombs, a line bomb with
	 * bombNine, two bombNine, or sameColor with anything.
	 */
	private void queryTwoSpecialItem(PropItem item0, PropItem item1) {
		int col3, row3;
		if ((item0.kind == ItemKind.hBomb && item1.kind == ItemKind.hBomb)
				|| (item0.kind == ItemKind.vBomb && item1.kind == ItemKind.vBomb)
				|| (item0.kind == ItemKind.hBomb && item1.kind == ItemKind.vBomb)
				|| (item0.kind == ItemKind.vBomb && item1.kind == ItemKind.hBomb))

		{

			// Each line bomb fires both a row and a column blast at its own cell. isRemove is
			// reset in between so the second blast handles the centre again.
			queryPropItem(item0.col, item0.row, ItemKind.vBomb,
					item0.kindBase, false);
			item0.setRemove(false);
			queryPropItem(item0.col, item0.row, ItemKind.hBomb,
					item0.kindBase, false);

			queryPropItem(item1.col, item1.row, ItemKind.vBomb,
					item1.kindBase, false);
			item1.setRemove(false);
			queryPropItem(item1.col, item1.row, ItemKind.hBomb,
					item1.kindBase, false);

		} else if ((item0.kind == ItemKind.hBomb && item1.kind == ItemKind.bombNine)
				|| (item0.kind == ItemKind.vBomb && item1.kind == ItemKind.bombNine)
				|| (item1.kind == ItemKind.hBomb && item0.kind == ItemKind.bombNine)
				|| (item1.kind == ItemKind.vBomb && item0.kind == ItemKind.bombNine)) {

			// Any bombNine involved is removed and scored. Row-and-column blasts then fire at
			// item0's cell, at the cell one down and left of it, and at the cell one up and right
			// of that. The offsets build on each other and are clamped to the board.
			col3 = item0.col;
			row3 = item0.row;
			if (item0.kind == ItemKind.bombNine) {
				item0.setRemove(true);
				item0.remove();
				addItemScore(item0);

			}
			if (item1.kind == ItemKind.bombNine) {
				item1.setRemove(true);
				item1.remove();
				addItemScore(item1);

			}

			queryPropItem(col3, row3, ItemKind.vBomb, item0.kindBase, false);
			queryPropItem(col3, row3, ItemKind.hBomb, item1.kindBase, false);

			if (col3 - 1 < 0) {

				col3 = 0;
			} else
				col3--;
			if (row3 - 1 < 0) {

				row3 = 0;
			} else
				row3--;

			queryPropItem(col3, row3, ItemKind.vBomb, item0.kindBase, false);
			queryPropItem(col3, row3, ItemKind.hBomb, item1.kindBase, false);

			if (col3 + 1 > Data.col - 1) {

				col3 = Data.col - 1;
			} else
				col3++;
			if (row3 + 1 > Data.row - 1) {

				row3 = Data.row - 1;
			} else
				row3++;

			queryPropItem(col3, row3, ItemKind.vBomb, item0.kindBase, false);
			queryPropItem(col3, row3, ItemKind.hBomb, item1.kindBase, false);

		}

		else if (item0.kind == ItemKind.bombNine
				&& item1.kind == ItemKind.bombNine) {

			// Same pattern with bombNine blasts: at item0's cell, then one down and left, then one
			// up and right of that, clamped to the board.
			queryPropItem(item0.col, item0.row, ItemKind.bombNine,
					item0.kindBase, false);
			col3 = item0.col;
			row3 = item0.row;

			if (col3 - 1 < 0) {

				col3 = 0;
			} else
				col3--;
			if (row3 - 1 < 0) {

				row3 = 0;
			} else
				row3--;

			queryPropItem(col3, row3, ItemKind.bombNine, item0.kindBase, false);

			if (col3 + 1 > Data.col - 1) {

				col3 = Data.col - 1;
			} else
				col3++;
			if (row3 + 1 > Data.row - 1) {

				row3 = Data.row - 1;
			} else
				row3++;

			queryPropItem(col3, row3, ItemKind.bombNine, item0.kindBase, false);

			this.isBombProp = true;
		} else if (item0.kind == ItemKind.sameColor
				&& item1.kind != ItemKind.sameColor) {

			// Every plain piece of the partner's base color becomes a new prop of that color. If
			// the partner is a bombNine the new prop is a bombNine; otherwise it is an hBomb on
			// even rows and a vBomb on odd rows. Props already of that color join the list, and
			// removeAllFromList fires them all together. The next branch mirrors this with the
			// roles swapped.
			List<Item> samechainlist = new ArrayList<Item>();
			for (int i = 0; i < Data.col; i++) {

				for (int j = 0; j < Data.row; j++) {

					Item item = itemArr[i][j];

					if (item.kind == item1.kindBase) {
						screen.effect.addEffect(
								ItemEffect.EffectType.sameColor, item.kind, i,
								j);
						item.setRemove(true);
						item.remove();
						addItemScore(item);

						if (item1.kind != ItemKind.bombNine) {
							if (j % 2 == 0) {

								itemArr[i][j] = new PropItem(screen,
										item1.kindBase, ItemKind.hBomb, i, j);
							} else
								itemArr[i][j] = new PropItem(screen,
										item1.kindBase, ItemKind.vBomb, i, j);
						} else
							itemArr[i][j] = new PropItem(screen,
									item1.kindBase, item1.kind, i, j);

						addActor(itemArr[i][j]);
						samechainlist.add(itemArr[i][j]);
					} else if (item.isProp) {
						PropItem item2 = (PropItem) item;

						if (item2.kindBase == item1.kindBase) {
							samechainlist.add(item);

						}
					}

				}
			}
			// Board shake: x and y each move -5, +10 and -5 pixels over 0.8 s, ending where they
			// began.
			screen.groupBoard.addAction(parallel(sequence(Actions.moveBy(-5, 0, 0.2f),
					Actions.moveBy(10, 0, 0.4f), Actions.moveBy(-5, 0, 0.2f)), sequence(Actions.moveBy(
					0, -5, 0.2f), Actions.moveBy(0, 10, 0.4f), Actions.moveBy(0, -5, 0.2f))));

			isSameColorProp = true;

			this.removeAllFromList(samechainlist);
			return;
		} else if (item1.kind == ItemKind.sameColor
				&& item0.kind != ItemKind.sameColor) {
			List<Item> samechainlist = new ArrayList<Item>();
			for (int i = 0; i < Data.col; i++) {

				for (int j = 0; j < Data.row; j++) {

					Item item = itemArr[i][j];

					if (item.kind == item0.kindBase) {
						screen.effect.addEffect(
								ItemEffect.EffectType.sameColor, item.kind, i,
								j);
						item.setRemove(true);
						item.remove();
						addItemScore(item);

						if (item0.kind != ItemKind.bombNine) {
							if (j % 2 == 0) {

								itemArr[i][j] = new PropItem(screen,
										item0.kindBase, ItemKind.hBomb, i, j);
							} else
								itemArr[i][j] = new PropItem(screen,
										item0.kindBase, ItemKind.vBomb, i, j);
						} else
							itemArr[i][j] = new PropItem(screen,
									item0.kindBase, item0.kind, i, j);

						addActor(itemArr[i][j]);
						samechainlist.add(itemArr[i][j]);
					} else if (item.isProp) {
						PropItem item2 = (PropItem) item;

						if (item2.kindBase == item0.kindBase) {
							samechainlist.add(item);

						}
					}

				}
			}

			screen.groupBoard.addAction(parallel(sequence(Actions.moveBy(-5, 0, 0.2f),
					Actions.moveBy(10, 0, 0.4f), Actions.moveBy(-5, 0, 0.2f)), sequence(Actions.moveBy(
					0, -5, 0.2f), Actions.moveBy(0, 10, 0.4f), Actions.moveBy(0, -5, 0.2f))));
			this.removeAllFromList(samechainlist);
			isSameColorProp = true;
			return;
		} else if (item0.kind == ItemKind.sameColor
				&& item1.kind == ItemKind.sameColor) {

			List<Item> samechainlist = new ArrayList<Item>();
			for (int i = 0; i < Data.col; i++) {

				for (int j = 0; j < Data.row; j++) {

					Item item = itemArr[i][j];

					// Two sameColor props clear every cell that is not empty or a door.
					if (item.kind != ItemKind.empty && item.kind != ItemKind.door)
						samechainlist.add(item);
				}
			}

			screen.groupBoard.addAction(parallel(sequence(Actions.moveBy(-5, 0, 0.2f),
					Actions.moveBy(10, 0, 0.4f), Actions.moveBy(-5, 0, 0.2f)), sequence(Actions.moveBy(
					0, -5, 0.2f), Actions.moveBy(0, 10, 0.4f), Actions.moveBy(0, -5, 0.2f))));
			this.removeAllFromList(samechainlist);
			isSameColorProp = true;
			return;

		}

	}

	/**
	 * Automatic scan for chains left after falling or a reshuffle, reading rows bottom to top and
	 * columns left to right. The first live matchable piece with a chain of 3 or more is resolved
	 * as a swap is in queryItem, and falling starts. Only that one chain is handled per call; the
	 * fall cycle re-arms autocheck to find the next. isCheckSwaping is cleared on both paths.
	 */
	private boolean checkAndSwapChain() {

		int firstListUp = 0;
		int firstListDown = 0;
		int firstListLeft = 0;
		int firstListRight = 0;

		for (int j = 0; j < Data.row; j++) {
			for (int i = 0; i < Data.col; i++) {

				Item itemIndex = itemArr[i][j];
				if ((itemIndex.isRemove())
						|| (itemIndex.kind == ItemKind.leaf)
						|| (itemIndex.kind == ItemKind.pawpaw)
						|| (itemIndex.kind == ItemKind.empty)
						|| (itemIndex.kind == ItemKind.door)) {
					continue;
				}

				List<Item> colChainList_first = new ArrayList<Item>();
				this.getColChain(itemIndex, colChainList_first);
				List<Item> rowChainList_first = new ArrayList<Item>();
				this.getRowChain(itemIndex, rowChainList_first);

				firstListUp = this.boolToint(this.ischeckU);

				firstListDown = this.boolToint(this.ischeckD);

				firstListLeft = this.boolToint(this.ischeckL);

				firstListRight = this.boolToint(this.ischeckR);

				if (colChainList_first.size() >= 3
						|| rowChainList_first.size() >= 3) {

					dealObstacles(colChainList_first);

					dealObstacles(rowChainList_first);

					this.judgeShapeOfSp(colChainList_first.size(),
							rowChainList_first.size(), colChainList_first,
							rowChainList_first, itemIndex, firstListUp,
							firstListDown, firstListLeft, firstListRight);

					if (colChainList_first.size() == ELIMINATENUM)
						this.removeAllFromList(colChainList_first);
					if (rowChainList_first.size() == ELIMINATENUM)
						this.removeAllFromList(rowChainList_first);

					this.isVerticalFall = true;
					this.isCheckSwaping = false;
					this.isSwaping = false;
					return true;
				}

			}

		}
		this.isCheckSwaping = false;
		return false;
	}

	/**
	 * Same-color prop button. On a plain piece it records the use through SPData, clears every
	 * piece of that color including the tapped one, starts falling and deselects the button. Taps
	 * on other pieces do nothing and leave the button selected.
	 */
	public void querysameColorPropItem(int lastCol, int lastRow,
			ButtonKind buttonKind) {
		final Item item = itemArr[lastCol][lastRow];
		switch (item.kind) {
		case item0:
		case item1:
		case item2:
		case item3:
		case item4:
		case item5:
			SPData.getInst().changeProp(5, -1);

			queryPropItem(item.col, item.row, ItemKind.sameColor, item.kind,
					false);
			autocheck = true;
			this.isVerticalFall = true;
			screen.propBtnsGroup.setChoosenBtn(ButtonKind.nullBtn);
			break;
		}

	}

	/**
	 * Super bomb button: fires a row blast and then a column blast through the tapped plain piece.
	 * The column blast skips the centre, which the row blast already removed.
	 */
	public void querysuperBombPropItem(int lastCol, int lastRow,
			ButtonKind buttonKind) {
		final Item item = itemArr[lastCol][lastRow];
		switch (item.kind) {
		case item0:
		case item1:
		case item2:
		case item3:
		case item4:
		case item5:
			SPData.getInst().changeProp(4, -1);

			queryPropItem(item.col, item.row, ItemKind.hBomb, item.kind, false);
			queryPropItem(item.col, item.row, ItemKind.vBomb, item.kind, false);
			autocheck = true;
			this.isVerticalFall = true;

			screen.propBtnsGroup.setChoosenBtn(ButtonKind.nullBtn);
			break;
		}

	}

	/**
	 * Exchange button. The first tap on a plain piece is stored in Itemsrc; the second swaps the
	 * two pieces wherever they are, with no adjacency or chain test and no move charged. autocheck
	 * then resolves any chains formed.
	 */
	public void queryexchangeTwoPropItem(int lastCol, int lastRow,
			ButtonKind buttonKind) {
		final Item item = itemArr[lastCol][lastRow];
		switch (item.kind) {
		case item0:
		case item1:
		case item2:
		case item3:
		case item4:
		case item5:
			if (Itemsrc != null) {
				Itemsrc.setChoosen(false);
			}

			if (changeNum == 0) {
				item.setChoosen(true);
				Itemsrc = null;
				Itemsrc = item;
				changeNum++;
				break;
			} else if (changeNum == 1) {
				item.setChoosen(true);
				Itemdest = null;
				Itemdest = item;
			}

			changeNum = 0;
			GridPoint2 pSrc = new GridPoint2(Itemsrc.col, Itemsrc.row);
			GridPoint2 pDest = new GridPoint2(Itemdest.col, Itemdest.row);

			Itemsrc.isSwaping = true;
			Itemdest.isSwaping = true;

			itemArr[pDest.x][pDest.y] = Itemsrc;
			itemArr[pSrc.x][pSrc.y] = Itemdest;

			Itemdest.setPosition(pSrc);
			Itemsrc.setPosition(pDest);

			Itemsrc.setChoosen(false);
			Itemdest.setChoosen(false);

			SPData.getInst().changeProp(2, -1);

			autocheck = true;

			screen.propBtnsGroup.setChoosenBtn(ButtonKind.nullBtn);
			break;

		}

	}

	// 铲子道具
	public void queryspadePropItem(int lastCol, int lastRow,
			ButtonKind buttonKind) {
		// Removes the tapped piece outright. Leaf and pawpaw are accepted here too, and a pawpaw
		// goes at once whatever its remaining life.
		final Item item = itemArr[lastCol][lastRow];
		switch (item.kind) {
		case item0:
		case item1:
		case item2:
		case item3:
		case item4:
		case item5:
		case leaf:
		case pawpaw:

			SPData.getInst().changeProp(1, -1);
			screen.effect.addEffect(ItemEffect.EffectType.spadeProp, item.kind,
					lastCol, lastRow);

			screen.effect.addEffect(ItemEffect.EffectType.Itembreak, item.kind,
					lastCol, lastRow);
			item.setRemove(true);

			item.remove();
			addItemScore(item);
			this.isVerticalFall = true;

			screen.propBtnsGroup.setChoosenBtn(ButtonKind.nullBtn);

			break;

		}

	}

	/**
	 * Fires a prop effect centred on propCol, propRow with color kindBase. The centre piece is
	 * removed and scored directly. Other pieces hit go into obstacle lists (leaf, pawpaw, jelly,
	 * change) or a removal list; empty cells and doors are ignored, and bread beneath is queued
	 * when isSpecial. Props in the removal list fire only when removeAllFromList reaches them. By
	 * then this centre is already marked removed, so a chain reaction skips it.
	 */
	private void queryPropItem(int propCol, int propRow, ItemKind propkind,
			ItemKind kindBase, boolean isPropBtn) {
		Item item;

		int i;
		int j;
		switch (propkind) {
		case bombNine:
			// getBombBounds clamps the 3x3 square; at propCol 0 the columns run from 0 to 1.
			int L = this.getBombBounds(propCol, 1, 0, false);
			int R = this.getBombBounds(propCol, 1, Data.col, true);
			int U = this.getBombBounds(propRow, 1, Data.row, true);
			int D = this.getBombBounds(propRow, 1, 0, false);
			List<Item> bombchainlist = new ArrayList<Item>();
			for (i = L; i <= R; i++) {
				for (j = D; j <= U; j++) {

					if (isSpecial) {
						Item item3 = sp_itemArr[i][j];

						if (item3.kind == ItemKind.bread) {
							breadList.add(new GridPoint2(item3.col, item3.row));
						}
					}
					item = itemArr[i][j];

					if (i == propCol && j == propRow) {
						item.setRemove(true);
						item.remove();
						this.addItemScore(item);
						continue;
					}
					// Pieces already removed are skipped, including those taken by an earlier
					// blast in the same chain reaction.
					if (item.isRemove) {
						continue;
					}

					if (item.kind == ItemKind.leaf) {
						leafList.add(new GridPoint2(item.col, item.row));
					} else if (item.kind == ItemKind.pawpaw) {
						pawpawList.add(new GridPoint2(item.col, item.row));
					} else if (item.kind == ItemKind.jellyItem) {
						jellyList.add(new GridPoint2(item.col, item.row));
					} else if (item.kind == ItemKind.change) {
						changeItemList.add(new GridPoint2(item.col, item.row));
					}

					else if (item.kind == ItemKind.empty
							|| item.kind == ItemKind.door) {
					} else {

						bombchainlist.add(item);
					}
				}
			}

			screen.groupBoard.addAction(parallel(sequence(Actions.moveBy(-5, 0, 0.2f),
					Actions.moveBy(10, 0, 0.4f), Actions.moveBy(-5, 0, 0.2f)), sequence(Actions.moveBy(
					0, -5, 0.2f), Actions.moveBy(0, 10, 0.4f), Actions.moveBy(0, -5, 0.2f))));
			SoundUtil.playSound("sound_tool_bomb");
			screen.effect.addEffect(ItemEffect.EffectType.bomb9, kindBase,
					propCol, propRow);

			removeAllFromList(bombchainlist);

			this.isBombProp = true;
			break;
		case hBomb:
			// hBomb clears the whole row propRow; vBomb below clears the column propCol.
			List<Item> colchainlist = new ArrayList<Item>();
			i = 0;
			while (i < Data.col) {

				if (isSpecial) {
					Item item3 = sp_itemArr[i][propRow];

					if (item3.kind == ItemKind.bread) {
						breadList.add(new GridPoint2(item3.col, item3.row));
					}
				}
				item = itemArr[i][propRow];

				if (item.isRemove) {

					i++;
					continue;
				}
				if (item.col == propCol && item.row == propRow) {
					item.setRemove(true);

					item.remove();
					this.addItemScore(item);
					i++;
					continue;
				} else if (item.kind == ItemKind.leaf) {
					leafList.add(new GridPoint2(item.col, item.row));

				} else if (item.kind == ItemKind.pawpaw) {
					pawpawList.add(new GridPoint2(item.col, item.row));
				} else if (item.kind == ItemKind.jellyItem) {
					jellyList.add(new GridPoint2(item.col, item.row));
				} else if (item.kind == ItemKind.change) {
					changeItemList.add(new GridPoint2(item.col, item.row));
				}

				else if (item.kind == ItemKind.empty
						|| item.kind == ItemKind.door) {
					i++;
					continue;
				} else {
					colchainlist.add(item);
				}
				i++;
			}
			SoundUtil.playSound("sound_tool_line");
			screen.effect.addEffect(ItemEffect.EffectType.hBomb, kindBase,
					propCol, propRow);

			removeAllFromList(colchainlist);

			break;
		case vBomb:
			List<Item> rowchainlist = new ArrayList<Item>();
			i = 0;
			while (i < Data.row) {
				if (isSpecial) {
					Item item3 = sp_itemArr[propCol][i];

					if (item3.kind == ItemKind.bread) {
						breadList.add(new GridPoint2(item3.col, item3.row));
					}
				}
				item = itemArr[propCol][i];
				if (item.isRemove) {

					i++;
					continue;
				}
				if (item.col == propCol && item.row == propRow) {
					item.setRemove(true);

					item.remove();
					this.addItemScore(item);
					i++;
					continue;
				} else if (item.kind == ItemKind.leaf) {
					leafList.add(new GridPoint2(item.col, item.row));
				} else if (item.kind == ItemKind.pawpaw) {
					pawpawList.add(new GridPoint2(item.col, item.row));
				} else if (item.kind == ItemKind.jellyItem) {
					jellyList.add(new GridPoint2(item.col, item.row));
				} else if (item.kind == ItemKind.change) {
					changeItemList.add(new GridPoint2(item.col, item.row));
				} else if (item.kind == ItemKind.empty
						|| item.kind == ItemKind.door) {
					i++;
					continue;
				} else {
					rowchainlist.add(item);
				}

				i++;
			}
			SoundUtil.playSound("sound_tool_line");
			screen.effect.addEffect(ItemEffect.EffectType.vBomb, kindBase,
					propCol, propRow);
			removeAllFromList(rowchainlist);
			break;
		case sameColor:
			SoundUtil.playSound("sound_tool_same");
			List<Item> samechainlist = new ArrayList<Item>();
			i = 0;
			while (i < Data.col) {
				j = 0;
				while (j < Data.row) {
					item = itemArr[i][j];
					if (item.isRemove) {

						j++;
						continue;
					}

					// When isSpecial is set, bread is queued only if the item's own kind is bread.
					if (item.kind == kindBase) {
						if (isSpecial) {
							Item item3 = sp_itemArr[i][j];

							if (item.kind == ItemKind.bread) {
								breadList.add(new GridPoint2(item3.col,
										item3.row));
							}
						}
						samechainlist.add(item);
						screen.effect.addEffect(
								ItemEffect.EffectType.sameColor, kindBase, i, j);
					} else if (item.col == propCol && item.row == propRow) {

						screen.effect.addEffect(
								ItemEffect.EffectType.sameColor, kindBase, i, j);
						item.setRemove(true);
						item.remove();

						this.addItemScore(item);
					} else if (item.isProp) {

						PropItem propitem = (PropItem) item;
						if (propitem.kindBase == kindBase)
							samechainlist.add(item);
					}

					else if (item.kind == ItemKind.jellyItem) {
						JellyItem jellyitem = (JellyItem) item;
						if (jellyitem.kindA == kindBase)
							samechainlist.add(item);
					}

					else if (item.kind == ItemKind.change) {
						ChangeItem changeitem = (ChangeItem) item;
						if (changeitem.curKind == kindBase)
							samechainlist.add(item);
					}

					j++;
				}

				i++;
			}

			screen.groupBoard.addAction(parallel(sequence(Actions.moveBy(-5, 0, 0.2f),
					Actions.moveBy(10, 0, 0.4f), Actions.moveBy(-5, 0, 0.2f)), sequence(Actions.moveBy(
					0, -5, 0.2f), Actions.moveBy(0, 10, 0.4f), Actions.moveBy(0, -5, 0.2f))));
			this.isSameColorProp = true;

			removeAllFromList(samechainlist);
			isSameColorProp = true;
			break;
		}
	}

	/**
	 * Clamps a±v to the board. With isUADD the result is a + v capped at ConstantNum - 1, so
	 * ConstantNum is the size; otherwise it is a - v floored at ConstantNum, so ConstantNum is the
	 * minimum. For example, a = 7, v = 1, size 8 gives 7, and a = 0, v = 1, floor 0 gives 0.
	 */
	private int getBombBounds(int a, int v, int ConstantNum, boolean isUADD) {

		int s = 0;
		if (isUADD) {
			if (a + v >= ConstantNum) {
				s = ConstantNum - 1;
			} else
				s = a + v;
		} else {
			if (a - v < ConstantNum) {
				s = ConstantNum;
			} else
				s = a - v;
		}
		return s;
	}

	/**
	 * Removes a chain but keeps myitem's cell, which the caller turns into a new prop. Removed
	 * members are just detached. For live members, bread beneath is queued, jelly and change cards
	 * are queued to be hit, props fire their own effect, and other pieces are removed, shown
	 * breaking and scored. The list is then emptied and the queued obstacles are processed before
	 * returning.
	 */
	public void removeItemFromList(List<Item> chainlist, Item myitem) {
		int chainSize = chainlist.size();
		for (int k = 0; k < chainSize; k++) {

			Item removeitem = chainlist.get(k);

			if (removeitem.isRemove()) {
				if (removeitem.hasParent()) {
					removeitem.remove();
				}

			} else {

				if (isSpecial && sp_itemArr[removeitem.col][removeitem.row].kind == ItemKind.bread) {
					breadList.add(new GridPoint2(removeitem.col, removeitem.row));
				}

				if (removeitem.kind == ItemKind.jellyItem) {

					jellyList.add(new GridPoint2(removeitem.col, removeitem.row));
				}

				else if (removeitem.kind == ItemKind.change) {

					changeItemList.add(new GridPoint2(removeitem.col,
							removeitem.row));
				}

				else if (removeitem.isProp) {

					PropItem itemBase = (PropItem) removeitem;

					queryPropItem(removeitem.col, removeitem.row,
							removeitem.kind, itemBase.kindBase, false);

				} else if (!(removeitem.col == myitem.col && removeitem.row == myitem.row)) {

					removeitem.setRemove(true);
					removeitem.remove();
					screen.effect.addEffect(
							ItemEffect.EffectType.Itembreak,
							removeitem.kind, removeitem.col, removeitem.row);

					this.addItemScore(removeitem);
				}

			}
		}
		chainlist.clear();
		clearObstacles();
		clearSpecialItems();

	}

	/**
	 * Same as removeItemFromList but spares no cell, and each plain piece removed plays the switch
	 * sound.
	 */
	public void removeAllFromList(List<Item> chainlist) {

		int chainSize = chainlist.size();
		for (int k = 0; k < chainSize; k++) {

			Item removeitem = chainlist.get(k);

			if (removeitem.isRemove()) {
				if (removeitem.hasParent()) {
					removeitem.remove();

				}
			} else {
				if (isSpecial && sp_itemArr[removeitem.col][removeitem.row].kind == ItemKind.bread) {
					breadList.add(new GridPoint2(removeitem.col, removeitem.row));
				}
				if (removeitem.kind == ItemKind.jellyItem) {

					jellyList.add(new GridPoint2(removeitem.col, removeitem.row));
				}

				else if (removeitem.kind == ItemKind.change) {

					changeItemList.add(new GridPoint2(removeitem.col,
							removeitem.row));
				}

				else if (removeitem.isProp) {

					PropItem itemBase = (PropItem) removeitem;

					queryPropItem(removeitem.col, removeitem.row,
							removeitem.kind, itemBase.kindBase, false);

				} else {

					SoundUtil.playSound("sound_switch");
					removeitem.setRemove(true);
					removeitem.remove();
					screen.effect.addEffect(
							ItemEffect.EffectType.Itembreak,
							removeitem.kind, removeitem.col, removeitem.row);
					this.addItemScore(removeitem);
				}

			}
		}

		chainlist.clear();
		clearObstacles();
		clearSpecialItems();

	}

	// 清除树叶、木瓜和冰障碍
	public void clearObstacles() {
		int i;

		// A leaf goes in one hit. A pawpaw loses one life per queued entry and is removed at 0.
		// Locked jelly is scored and unlocked but stays, while unlocked jelly is removed. Pieces
		// already removed are skipped, so a leaf queued twice is cleared once.
		for (i = 0; i < leafList.size(); i++) {

			GridPoint2 point = leafList.get(i);
			Item item = itemArr[point.x][point.y];

			if (item.isRemove || item == null)
				continue;
			StoneItem leafItem = (StoneItem) item;
			SoundUtil.playSound("sound_throw");
			ParticleActorEx ex = new ParticleActorEx(
					"particle/move_stone1.p");

			ex.setPos(leafItem.getX() + 32, leafItem.getY() + 32);
			this.addActor(ex);
			leafItem.setRemove(true);
			leafItem.remove();
			this.addItemScore(leafItem);

		}

		this.leafList.clear();

		for (i = 0; i < pawpawList.size(); i++) {

			GridPoint2 point = pawpawList.get(i);
			Item item = itemArr[point.x][point.y];

			if (item.isRemove || item == null)
				continue;

			PawpawItem pawpawItem = (PawpawItem) item;

			pawpawItem.reduceLife();

			SoundUtil.playSound("sound_clear_stone");

			if (pawpawItem.life == 0) {

				ParticleActorEx ex = new ParticleActorEx(
						"particle/particle_move_stone.p");

				ex.setPos(pawpawItem.getX() + 32, pawpawItem.getY() + 32);
				this.addActor(ex);
				pawpawItem.setRemove(true);
				pawpawItem.remove();
				this.addItemScore(pawpawItem);

			} else {

				ParticleActorEx ex = new ParticleActorEx(
						"particle/particle_stone2.p");

				ex.setPos(pawpawItem.getX() + 32, pawpawItem.getY() + 32);
				this.addActor(ex);

			}
		}

		pawpawList.clear();

		for (i = 0; i < jellyList.size(); i++) {

			GridPoint2 point = jellyList.get(i);
			Item item = itemArr[point.x][point.y];

			if (item.isRemove || item == null)
				continue;

			JellyItem jellyitem = (JellyItem) item;

			if (jellyitem.isLock()) {
				this.addItemScore(jellyitem);
				jellyitem.unLock();
				SoundUtil.playSound("sound_clear_box");
				ParticleActorEx ex = new ParticleActorEx(
						"particle/lock.p");

				ex.setPos(jellyitem.getX() + 32, jellyitem.getY() + 32);
				this.addActor(ex);

			} else {

				jellyitem.setRemove(true);
				screen.effect.addEffect(ItemEffect.EffectType.Itembreak,
						jellyitem.kindA, point.x, point.y);

				jellyitem.remove();
				this.addItemScore(jellyitem);

			}

		}

		jellyList.clear();

	}

	public void clearSpecialItems() {

		int i;

		// Bread is read from sp_itemArr. Each queued entry costs one life, so bread queued twice
		// in one removal loses two, and it is removed and scored at 0. Change cards mirror jelly:
		// a locked card is scored and unlocked, and an unlocked one is removed.
		for (i = 0; i < breadList.size(); i++) {

			GridPoint2 point = breadList.get(i);
			Item item = sp_itemArr[point.x][point.y];

			if (item.isRemove || item == null)
				continue;
			if (item.isRemove || item == null)
				continue;

			final BreadItem breaditem = (BreadItem) item;

			breaditem.reduceLife();
			SoundUtil.playSound("sound_clear_chocolate");

			ParticleActorEx ex = new ParticleActorEx(
					"particle/particle_jelly.p");

			ex.setPos(breaditem.getX() + 32, breaditem.getY() + 32);
			this.addActor(ex);

			if (breaditem.life == 0) {

				breaditem.setRemove(true);

				breaditem.remove();
				this.addItemScore(breaditem);

			}

		}

		breadList.clear();

		for (i = 0; i < changeItemList.size(); i++) {

			GridPoint2 point = changeItemList.get(i);
			Item item = itemArr[point.x][point.y];

			if (item.isRemove || item == null)
				continue;

			ChangeItem changeitem = (ChangeItem) item;

			if (changeitem.isLock()) {
				this.addItemScore(changeitem);
				changeitem.unLock();
				SoundUtil.playSound("sound_clear_box");
			} else {
				SoundUtil.playSound("sound_switch");
				changeitem.setRemove(true);
				screen.effect.addEffect(ItemEffect.EffectType.Itembreak,
						changeitem.curKind, point.x, point.y);

				changeitem.remove();
				this.addItemScore(changeitem);

			}

		}

		changeItemList.clear();

	}

	/**
	 * Scores a removed piece and counts it toward praise and toward the level target. An ordinal
	 * below 6 scores (ordinal + 2) * 50, so ordinal 3 gives 250. A higher ordinal scores ordinal *
	 * 100 and passes 2 to ItemScore. Unlocked jelly and change cards score by their inner color
	 * instead, and a locked change card counts toward target 6.
	 */
	public void addItemScore(Item removeitem) {

		dealNormalNum++;
		int n = 0, initnum = 0;

		int kindTarget;
		kindTarget = removeitem.kind.ordinal();
		n = kindTarget;
		if (n < 6) {
			initnum = (n + 2) * 50;
		} else {
			initnum = (n) * 100;
			n = 2;
		}

		if (removeitem.kind == ItemKind.jellyItem) {

			JellyItem jellyitem = (JellyItem) removeitem;
			if (jellyitem.isLock()) {
				n = 2;

			} else {

				n = jellyitem.kindA.ordinal();
				initnum = (n + 2) * 50;
				kindTarget = n;

			}
		}
		if (removeitem.kind == ItemKind.change) {

			ChangeItem changeitem = (ChangeItem) removeitem;
			if (changeitem.isLock()) {
				kindTarget = 6;

			} else {

				n = changeitem.curKind.ordinal();
				initnum = (n + 2) * 50;
				kindTarget = n;

			}
		}

		// 添加分数
		screen.mainStage.addActor(new ItemScore(screen, initnum, n,
				removeitem.col, removeitem.row));
		screen.top_panel.updateScore(initnum);

		// Only kinds the target tracks return a screen position; those get a flying icon and
		// reduce the target by one. The start y adds this group's y to the piece's, while x is
		// used as is.
		final Vector2 targetOnScreen = screen.target
				.getTargetVector2(kindTarget);
		if (targetOnScreen != null) {

			screen.mainStage.addActor(new MoveToTarget(screen, kindTarget,
					removeitem.getX(), getY() + removeitem.getY(),
					targetOnScreen));
			screen.target.reduce(kindTarget, true);

		}

	}

	/**
	 * 检测该棋子是否能进行交换、移动操作，例如滑落
	 */
	private boolean isItemCanMove(Item item) {

		// False for locked jelly, locked change cards, empty cells, doors, bread and a live
		// pawpaw. True for every other piece, including unlocked jelly and change cards and a
		// removed pawpaw.
		boolean canMove = true;
		Item.ItemKind kind = item.getKind();
		if (kind == ItemKind.jellyItem || kind == ItemKind.bread
				|| kind == ItemKind.empty || kind == ItemKind.door
				|| kind == ItemKind.pawpaw || kind == ItemKind.change) {
			if (kind == ItemKind.jellyItem) {

				JellyItem jellyitem = (JellyItem) item;
				if (jellyitem.isLock()) {

					canMove = false;
				}

			} else if (kind == ItemKind.pawpaw && item.isRemove) {
				canMove = true;

			} else if (kind == ItemKind.empty || kind == ItemKind.door) {
				canMove = false;
			} else if (kind == ItemKind.change) {
				ChangeItem changeitem = (ChangeItem) item;
				if (changeitem.isLock) {
					canMove = false;
				}

			} else
				canMove = false;
		}

		return canMove;
	}

	/**
	 * 检测一列中该位置上方是否有不能滑落的棋子，跳过已移除的棋子
	 */
	private boolean isItemCanMove(int col, int row) {

		// Walks up from row + 1. Removed movable pieces are skipped, a live movable piece returns
		// false, and an immovable one returns true; reaching the top returns false. For example, a
		// locked jelly two cells above, with a removed piece between, returns true.
		boolean isCannotMove = false;
		for (int i = row + 1; i < Data.row; i++) {
			if (isItemCanMove(itemArr[col][i])) {
				if (!(itemArr[col][i].isRemove())) {
					isCannotMove = false;
					break;
				} else
					continue;

			}

			isCannotMove = true;
			break;
		}
		return isCannotMove;
	}

	/**
	 * 判断棋子是否可以操作：游戏正在运行，且不处于下落、横向滑落、自动消耗步数和重排状态
	 */
	private boolean isCouldTouch() {

		return screen.gameState == GameScreen.State.running && !isVerticalFall
				&& !isSideslip && !isAutoReduceStep && !isResetItem;

	}

	/**
	 * Number of colors in play; random colors come from itemKinds[0..itemNum - 1].
	 */
	private int itemNum;

	/**
	 * Turns bonus prop firing on or off from outside; act reads it each frame.
	 */
	public void setAutoUseProp(boolean b) {
		this.isAutoUseProp = b;

	}

	/**
	 * Turns a bullet's target cell into a prop of kind itemKinds[14] or itemKinds[15], picked at
	 * random, keeping the old piece's kind as base color, and queues it for propDeal. The old
	 * piece is detached without scoring.
	 */
	public void dealBullet(GridPoint2 gridPoint2) {

		Item tempItem = itemArr[gridPoint2.x][gridPoint2.y];
		PropItem propItem;
		tempItem.remove();
		SoundUtil.playSound("sound_create");
		propItem = new PropItem(screen, tempItem.kind, itemKinds[MathUtils
				.random(14, 15)], gridPoint2.x, gridPoint2.y);
		itemArr[gridPoint2.x][gridPoint2.y] = propItem;
		this.addActor(propItem);
		propList.add(gridPoint2);

	}

	/**
	 * Handles the first pointer only. touchDown selects a piece, and touchDragged turns a drag
	 * onto an adjacent cell into a swap. touchUp either applies a selected prop button to the
	 * released cell or records the cell.
	 */
	class Listener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if (pointer != 0) {
				return false;
			}

			int col, row;
			col = (int) (x / screen.GRID_WIDTH);// 获取点击处的棋盘位置
			row = (int) (y / screen.GRID_HEIGHT);

			// Returning true claims the touch so drag and release events follow; a busy board
			// returns false.
			if (!isSwaping) {// 棋子已经处于正在交换的状态时，不能移动

				if (isCouldTouch()) {

					if (screen.propBtnsGroup.getChoosenBtn() == ButtonKind.nullBtn) {

						// Clears the highlight of every earlier pick before selecting the new
						// piece.
						for (int i = 0; i < choosenList.size(); i++) {
							GridPoint2 point = choosenList.get(i);
							// 将已经选中的棋子设置为未选中
							Item item = itemArr[point.x][point.y];

							if (item.isChoosen) {

								item.isChoosen = false;

							}

						}

						Itemsrc = null;
						Itemdest = null;
						Itemsrc = itemArr[col][row];
						choosenList.add(new GridPoint2(col, row));
						Itemsrc.isChoosen = true;

						autoRemindTimer = 0;
					}

					else {
						// With a prop button selected, no piece is picked; -1 marks the coming
						// release as a prop tap.
						lastCol = -1;
						lastRow = -1;
					}

					return true;
				}
			}
			return false;

		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (pointer == 0) {
				event.getListenerActor();

				if (lastCol == -1 && lastRow == -1) {
					lastCol = (int) (x / screen.GRID_WIDTH);
					lastRow = (int) (y / screen.GRID_HEIGHT);
					// The released cell is clamped to 0..7 in both directions before it is used to
					// index itemArr.
					if (lastCol > 7)
						lastCol = 7;
					if (lastCol < 0)
						lastCol = 0;
					if (lastRow > 7)
						lastRow = 7;
					if (lastRow < 0)
						lastRow = 0;
					isDraging = false;
					ButtonKind buttonKind = screen.propBtnsGroup
							.getChoosenBtn();
					// Props apply only when the board is not falling or sliding, the shuffle
					// button is not the one selected, and the chosen button is not locked.
					if (buttonKind != ButtonKind.shufAll
							&& !isVerticalFall
							&& !isSideslip
							&& buttonKind != null) {

						switch (buttonKind) {

						case spade:
							if (!screen.propBtnsGroup.spadeBtn.isLock)
								queryspadePropItem(lastCol, lastRow, buttonKind);
							break;
						case exchangeTwo:
							if (!screen.propBtnsGroup.exchangeTwoBtn.isLock)
								queryexchangeTwoPropItem(lastCol, lastRow,
										buttonKind);
							break;
						case superBomb:
							if (!screen.propBtnsGroup.superBombBtn.isLock)
								querysuperBombPropItem(lastCol, lastRow,
										buttonKind);
							break;
						case sameColor:
							if (!screen.propBtnsGroup.sameBtn.isLock)
								querysameColorPropItem(lastCol, lastRow,
										buttonKind);
							break;
						default:
							break;
						}
					}

				} else {
					// After a normal touch, the release records the source cell, or the touch
					// point if no swap partner was set. This keeps the -1 marker off until a press
					// with a button selected sets it again.
					if (Itemdest != null) {

						lastCol = Itemsrc.col;
						lastRow = Itemsrc.row;
					} else {
						lastCol = (int) (x / screen.GRID_WIDTH);
						lastRow = (int) (y / screen.GRID_HEIGHT);
					}
				}
			}

		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (pointer != 0
					|| screen.propBtnsGroup.getChoosenBtn() != ButtonKind.nullBtn) {
				return;
			}
			event.getListenerActor();// 获取触摸元素

			// 棋子已经处于正在交换的状态时，不能移动
			if (isSwaping) {
				return;
			}

			if (!isCouldTouch()) {
				return;
			}
			// Once swapFruit accepts a swap it sets isDraging, so the rest of that drag is ignored
			// until the swap is judged.
			if (isDraging) {
				return;
			}
			if (Itemsrc == null) {
				isDraging = false;
				return;
			}

			int gridWidth = screen.GRID_WIDTH;
			int gridHeight = screen.GRID_HEIGHT;
			int curcol = Itemsrc.col;
			int currow = Itemsrc.row;
			int col, row;
			col = (int) (x / screen.GRID_WIDTH);
			row = (int) (y / screen.GRID_HEIGHT);

			// A drag outside the board cancels without swapping.
			if (col < 0 || col >= Data.col || row < 0 || row >= Data.row) {
				isDraging = false;
				return;
			}
			// Only an orthogonal neighbour passes: with the source at (3,3), cells (4,3) and (3,2)
			// are accepted and (4,4) is rejected.
			if (!((curcol - col == 1) || (curcol - col == -1))
					|| currow != row) {
				if (!(curcol == col)
						|| !((currow - row == 1) || (currow - row == -1))) {
					isDraging = false;
					return;
				}
			}

			Itemdest = itemArr[col][row];
			if (Itemdest == null) {
				isDraging = false;
				return;
			}

			swapFruit();
		}

	}

}
