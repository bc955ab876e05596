/*
 * Runs a downhill trap run on a slope. setupStage sets a 15-degree slope and speed limits that
 * depend on difficulty, then places a shuffled list of traps 1500 apart, a goal house 3000 past
 * the last trap, and four buttons. Each myRun frame checks for the goal or a timeout, applies any
 * queued speed-up, and moves mMineX along the slope. Tracked objects get the opposite velocity,
 * and trees wrap around the map bounds. Through the TrapStageManager callbacks, traps can change
 * the map speed or shift the map, and a trap hit disables the buttons until the mine can act
 * again. For right-to-left play, the goal, slope, trap and tree positions are all mirrored.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.BambooTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.FlyingStoneTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.LogFallTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.LogGoonTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Mine1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.PitfallTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.StoneTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Trap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.TrapStageManager;
import jp.ne.valrevex.android.game.oni_o_karu.ui.MyItemButton;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMEnvUtil;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ItemButton;

public class StageInfo1003 extends StageInfo implements TrapStageManager {

	/**
	 * Holds the traps and the goal house; they are registered here and with the manager through
	 * addObject, and dead ones are pruned in myRun.
	 */
	private SKMArray<GameCharacter> mObjects;
	/**
	 * Background trees, which are moved and wrapped apart from mObjects.
	 */
	private SKMArray<Tree1003> mTrees;
	/**
	 * Current scroll speed per frame; 0 stands for the stopped or not-yet-started state that the
	 * buttons check.
	 */
	private double mMapSpeed;
	private double mMapDSpeed;

	private double mMaxMapSpeed;
	
	/**
	 * The mine reaches the goal once mMineX passes this value in the direction of progress.
	 */
	private double mGoalX;

	private double mMineX;

	private Mine1003 mMine;

	/**
	 * The cos and sin are cached from this angle and must be recomputed whenever its sign flips.
	 */
	private double mSlopeRad;
	private double mSlopeRadCos;
	private double mSlopeRadSin;
	
	private ItemButton mSpeedUpButton;
	private ItemButton mJumpButton; 
	private ItemButton mFootFirstSlideButton; 
	private ItemButton mQuickMoveButton;

	/**
	 * Set when speed-up is pressed and applied on the next myRun; a trap hit clears it, so that
	 * press is dropped.
	 */
	private boolean mIsAddMapSpeedNext;
	/**
	 * Makes isStageFinishing wait 100 frames instead of 10.
	 */
	private boolean mIsTimeOver;
	private double mMinMapSpeed;

	public StageInfo1003() {
		mScoreType = 1;
		
		mMapType = 0;
		mCameraY = -200;
		mMinDrawScale = 0.4;
		mMaxDrawScale = 0.4;
		mMapMinMaxXs = new int[] { -1 * 1000, 2400};
		mFirstMineX = 0;
		mFirstMineY = 0;
		mUiOrders = new int[] { 5, 1 };
		if(SKMEnvUtil.isPc()) {
			mUiOtherTopY += 20;
		}
		
		mIsCameraWorkUnique = true;
		mIsUseTotalConcentrationUi = false;
		mIsUseGuard = false;

		mBgmName = "odoke_stage";
	}
	
	@Override
	public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> objects, MainView view) {
		super.setupStage(blocks, objects, view);
		// A 120-second limit in milliseconds, compared against the timer's total time.
		mLimitTime = SKMUtil.toInt(120 * 1000);
		
		mSlopeRad = 0.2617993877991494;	//15度
		mSlopeRadCos = SKMMath.cos(mSlopeRad);
		mSlopeRadSin = SKMMath.sin(mSlopeRad);
		
		mMapDSpeed = 1.0;
		mMinMapSpeed = 5.0;
		mMaxMapSpeed = 30.0;

		// On hard, the step, minimum and maximum all double, to 2, 10 and 60.
		if(mDifficulty == 2) { //難しい時
			mMapDSpeed *= 2;
			mMinMapSpeed *= 2;
			mMaxMapSpeed *= 2;
		}
		mMapSpeed = mMinMapSpeed;
		mMine = (Mine1003)view.getMine();
		mMine.setSlopeRad(mSlopeRad);
		mMine.setMapSpeed(mMapSpeed);
		mObjects = new SKMArray<GameCharacter>();
		mTrees = new SKMArray<Tree1003>();
		
		//トラップの種類ごとの個数
		SKMArray<Integer> traps = new SKMArray<>();
		// This is the count per trap type; with six types, the totals are 36, 60 or 84 traps.
		int trapNum = 6;
		if(mDifficulty == 0) { //簡単の時
			trapNum = 6;
		} else if(mDifficulty == 2) { //難しい時
			trapNum = 14;
		} else {
			trapNum = 10;
		}
		
		int[] trapNos = new int[] { 1, 2, 3, 4, 5, 6};
		// Each type number goes into the list trapNum times; the shuffle below then randomises
		// their order.
		for(int i = 5; i >= 0; i--) {
			for(int trapNo = trapNum - 1; trapNo >= 0; trapNo--) {
				traps.add(trapNos[i]);
			}
		}
		traps = SKMMath.shuffle(traps);
				
		// For example, easy has 36 traps, at 1500, 3000 and so on up to 54000. x ends at 55500, so
		// the goal lands at 58500.
		int x = 1500;
		int size = traps.size();
		for(int i = size - 1; i >= 0; i--) {
			Integer trapNo = traps.get(i);
			switch(trapNo) {
			case 1:
				addObject(new StoneTrap1003(x, mSlopeRad));
				break;
			case 2:
				addObject(new PitfallTrap1003(x, mSlopeRad));
				break;
			case 3:
				addObject(new FlyingStoneTrap1003(x, mSlopeRad));
				break;
			case 4:
				addObject(new LogGoonTrap1003(x, mSlopeRad));
				break;
			case 5:
				addObject(new LogFallTrap1003(x, mSlopeRad));
				break;
			case 6:
				addObject(new BambooTrap1003(x, mSlopeRad));
				break;
			}
			x += 1500;
		}
		x += 3000;
		mGoalX = x;
		addObject(new GoalHouse1003(mGoalX, mSlopeRad));
			
		mSpeedUpButton = new MyItemButton(new SKMImage("speed_up_button.png"));
		mSpeedUpButton.setVisible(true);
		addUi(mSpeedUpButton);
		
		mJumpButton = new MyItemButton(new SKMImage("jump_button.png"));
		mJumpButton.setVisible(true);
		addUi(mJumpButton);
		
		mFootFirstSlideButton = new MyItemButton(new SKMImage("foot_first_slide_button.png"));
		mFootFirstSlideButton.setVisible(true);
		addUi(mFootFirstSlideButton);
		
		mQuickMoveButton = new MyItemButton(new SKMImage("quick_move_button.png"));
		mQuickMoveButton.setVisible(true);
		addUi(mQuickMoveButton);
	}
	
	/**
	 * Registering with both lists is what lets moveMap and myRun move the object while the manager
	 * still updates and draws it.
	 */
	private void addObject(GameCharacter p) {
		mObjects.add(p);
		mManager.addObject(p);
	}
	@Override
	public void updateButtonPositions() {
		// The buttons are created in setupStage, so layout calls made before then do nothing.
		if(mSpeedUpButton == null) { //ステージごとのUIの生成前の場合
			return;
		}
		int space = 10;
		// The buttons are laid out right-aligned, 10 in from the right edge and 10 from the top,
		// with a 10-unit gap.
		SKMUI.layoutHorizontalRight(mManager.getBaseDrawWidth() - 10, 10, space, mSpeedUpButton, mJumpButton, mFootFirstSlideButton, mQuickMoveButton);
	}
	
	@Override
	public void setGameProgressionLeftToRight(boolean isLeftToRight) {
		super.setGameProgressionLeftToRight(isLeftToRight);
		// Mirroring negates the goal and the slope, then passes the new slope to the mine, the
		// traps, the goal house and the trees.
		if(!isLeftToRight) {
			mGoalX *= -1.0;
			mSlopeRad *= -1.0;
			mSlopeRadCos = SKMMath.cos(mSlopeRad);
			mSlopeRadSin = SKMMath.sin(mSlopeRad);
			mMine.setSlopeRad(mSlopeRad);
			int size = mObjects.size();
			for(int i = size - 1; i >= 0; i--) {
				GameCharacter obj = mObjects.get(i);
				if(obj instanceof Trap1003) {
					((Trap1003)obj).setGameProgressionLeftToRight(isLeftToRight, mSlopeRad);
				} else if(obj instanceof GoalHouse1003) {
					((GoalHouse1003)obj).setGameProgressionLeftToRight(isLeftToRight, mSlopeRad);
				}
			}
			size = mTrees.size();
			for(int i = size - 1; i >= 0; i--) {
				Tree1003 obj = mTrees.get(i);
				// Each tree's x is mirrored around 0.
				obj.setX(-1 * obj.getX());
				obj.setSlopeRad(mSlopeRad);
			}
		}
	}
	
	@Override
	public double getSlopeRad() {
		return mSlopeRad;
	}
	
	@Override
	public boolean addMapSpeed(double addSpeed) {
		// Speed is clamped at zero, and true tells the calling trap that the map has stopped.
		mMapSpeed += addSpeed;
		if(mMapSpeed <= 0) {
			mMapSpeed = 0;
			return true;
		}
		return false;
	}
	
	@Override
	public void moveMap(double dx) {
		if(!mIsGameProgressionLeftToRight) {
			// dx is given in the direction of progress; it is negated here so that mMineX stays in
			// mirrored world coordinates.
			dx *= -1;
		}
		mMineX += dx;
		// Objects also shift by dy, the tangent of the slope times dx, so they stay on the
		// incline; trees shift only in x.
		double dy = dx * SKMMath.tan(mSlopeRad);
		int size = mObjects.size();
		for(int i = size - 1; i >= 0; i--) {
			GameCharacter obj = mObjects.get(i);
			obj.setXY(obj.getRealX() - dx, obj.getRealY() - dy);
		}
		size = mTrees.size();
		for(int i = size - 1; i >= 0; i--) {
			Tree1003 tree = mTrees.get(i);
			tree.setX(tree.getRealX() - dx);			
		}
	}
	
	@Override
	public void mineHitTrap(Trap1003 trap) {
		if(trap.isStopMapSpeed()) { //マップスピードゼロの場合
			mMapSpeed = 0;
		}
		mIsAddMapSpeedNext = false;		

		int type = trap.getType();
		// Trap types 3 and 1 cap the speed at 15 without stopping the map.
		if(type == 3 || type == 1) {
			if(15 < mMapSpeed) {
				mMapSpeed = 15;
			}
		}
		
		// A trap found at negative x is shifted back by that amount before the mine's trapped
		// motion begins.
		if(trap.getX() < 0) { //モーション前にマップを移動する。
			moveMap(trap.getX());
		}
		
		enableActionButtons(false);
		mSpeedUpButton.setEnabled(false);
		mMine.trapped(trap);
	}
	
	@Override
	public void setupBackground(SKMArray<GameCharacter> objects) {
		// With background objects disabled, mTrees stays empty, so the tree wrapping and mirroring
		// have nothing to do.
		if(mIsDisableBackgroundObjects) {
			return;
		}
		
		String[] treeNames = { "tree0.png", "tree1.png"};
		//フィルタ
		SKMRateFilter filter = new SKMRateFilter(0.5, 0.5, 0.6);
		SKMRandomTool random = SKM.getRandom();

		// Trees span the whole map, with random gaps of at least 60 and scales of roughly 0.9 to
		// 1.2.
		for(int x = mMapMinMaxXs[0]; x < mMapMinMaxXs[1]; x += random.nextInt(60) + 60) {	//x座標
			Tree1003 pTree = new Tree1003(x, new SKMImage(treeNames[random.nextInt(2)]), filter, mSlopeRad);
			pTree.setScale(random.nextInt(90, 120) / 100.0);
			mTrees.add(pTree);
			objects.add(pTree);
		}
	}
	
	@Override protected void myRun(int count) {
		//ゴール判定
		if(mFinishCount == 0) {
			if((mIsGameProgressionLeftToRight && mGoalX <= mMineX)
					|| (!mIsGameProgressionLeftToRight && mMineX <= mGoalX)) {//ゴールした場合
				mFinishCount = 1;
				mMapSpeed = 0;
				mMine.setVisible(false);
				mManager.getTimer().stop();
				SKM.getBgmPlayer().stop();		//BGM停止
			} else if(mLimitTime <= mManager.getTimer().getTotalTime()) {//時間切れの場合
				// On timeout the mine stops, the trees and sky change to morning, a sound plays
				// and the BGM stops.
				mIsTimeOver = true;
				mFinishCount = 1;
				mMapSpeed = 0;
				mMine.setStopped();
				
				//朝にする
				int size = mTrees.size();
				for(int i = size - 1; i >= 0; i--) {
					Tree1003 tree  = mTrees.get(i);
					tree.setMorning();
				}
				mSkyType = 3;
				mManager.getGameMap().initBgColors();

				mManager.playSound("niwatori");
				SKM.getBgmPlayer().stop();		//BGM停止
			}
		} else { //終了処理中の場合
			mFinishCount++;			
		}
		
		//スピードアップボタンチェック
		if(mIsAddMapSpeedNext) {
			mIsAddMapSpeedNext = false;
			mMapSpeed += mMapDSpeed;
			if(mMaxMapSpeed <= mMapSpeed) {
				mMapSpeed = mMaxMapSpeed;
				mSpeedUpButton.setEnabled(false);
			}
		}
		// At speed 5, mMineX grows by about 4.83 per frame, and objects move at about (-4.83,
		// -1.29) using the cos and sin of 15 degrees.
		mMineX += (mIsGameProgressionLeftToRight ? 1: -1) * mMapSpeed * mSlopeRadCos;
		double speedX = (mMapSpeed == 0)?0:-1 * (mIsGameProgressionLeftToRight ? 1: -1) * mMapSpeed * mSlopeRadCos;
		double speedY = (mMapSpeed == 0)?0:-1 * (mIsGameProgressionLeftToRight ? 1: -1) * mMapSpeed * mSlopeRadSin;
		
		// Walking backwards keeps removeAt from skipping the element that follows.
		int size = mObjects.size();
		for(int i = size - 1; i >= 0; i--) {
			GameCharacter obj = mObjects.get(i);
			if(obj.isDead()) {
				mObjects.removeAt(i);
			} else {
				if(obj instanceof GoalHouse1003) { //ハウスはトラップではないから処理を分ける
					obj.setSpeedXY(speedX, speedY);
				} else {
					obj.setSpeedXY(speedX, speedY);
					if(obj instanceof Trap1003) {
						((Trap1003)obj).setMapInfo(mMineX, mMapSpeed);
					}
				}
			}
		}
		
		size = mTrees.size();
		for(int i = size - 1; i >= 0; i--) {
			Tree1003 tree = mTrees.get(i);
			// Trees shift by the full mMapSpeed, not by its cos component.
			tree.setX(tree.getRealX() - (mIsGameProgressionLeftToRight ? 1: -1) * mMapSpeed);
			if(mIsGameProgressionLeftToRight) {
				// A tree that passes one bound reappears at the other and keeps its overshoot;
				// with bounds of -1000 and 2400, a tree at -1005 moves to 2395.
				if(tree.getRealX() < mMapMinMaxXs[0]) {
					tree.setX(mMapMinMaxXs[1] + (tree.getRealX() - mMapMinMaxXs[0]));
				}
			} else {
				if(mMapMinMaxXs[1] < tree.getRealX()) {
					tree.setX(mMapMinMaxXs[0] + (tree.getRealX() - mMapMinMaxXs[1]));
				}			
			}
		}
		
		//ボタン状態変え
		if(!mJumpButton.isEnabled()) {
			if(mMine.canAction()) {
				if(mMapSpeed == 0) { //スタート時
					mSpeedUpButton.setEnabled(true);
				} else {
					enableActionButtons(true);
				}
			}
		}
	}
		
	private void enableActionButtons(boolean sw) {
		// Speed-up stays off at maximum speed; exact equality works because myRun clamps the speed
		// to exactly mMaxMapSpeed.
		mSpeedUpButton.setEnabled(sw && mMapSpeed != mMaxMapSpeed);
		mJumpButton.setEnabled(sw);
		mFootFirstSlideButton.setEnabled(sw);
		mQuickMoveButton.setEnabled(sw);
	}
	
	//キーを押したときに呼び出し
	@Override
	public boolean keyPressed(int keyCode, boolean shiftPressed, boolean controlPressed, boolean altPressed) {
		//z : 54 / x : 52 / c : 31 / v : 50
		if(mFinishCount > 0) {//ゲーム終了処理中
			// Keys are consumed during the finish, just as touches are.
			return true;
		}
		ItemButton button = null;
		switch(keyCode) {
		case 54:
			button = mSpeedUpButton;
			break;
		case 52:
			button = mJumpButton;
			break;
		case 31:	
			button = mFootFirstSlideButton;
			break;
		case 50:	
			button = mQuickMoveButton;
			break;
		default:
			return false;
		}
		//pressed 処理を流用
		mousePressed(button.getX() + 1, button.getY() + 1, 1);
		button.setPressed(false);
		return true;
	}

	//画面タッチ時の処理
	@Override public boolean mousePressed(double x, double y, int mouseCode) {
		if(mFinishCount > 0) {//ゲーム終了処理中
			return true;
		}
		if(mSpeedUpButton.isHit(x, y)) {
			// The first press starts the map at the minimum speed; later presses only queue an
			// increment, so setMapSpeed below sees the speed before that increment.
			if(mMapSpeed == 0) { //スタートの場合、
				mMapSpeed = mMinMapSpeed;
				enableActionButtons(true);
			} else {
				mIsAddMapSpeedNext = true;
			}
			mMine.setMapSpeed(mMapSpeed);
			mManager.playSound("speed_up_f1");
			return true;
		} else if(mJumpButton.isHit(x, y)) {
			mMine.jump();
			enableActionButtons(false);
			mManager.playSound("power_up");
			return true;
		} else if(mFootFirstSlideButton.isHit(x, y)) {
			mMine.footFirstSlide();
			enableActionButtons(false);
			mManager.playSound("foot_first_slide");
			return true;
		} else if(mQuickMoveButton.isHit(x, y)) {
			mMine.quickMove();
			enableActionButtons(false);
			mManager.playSound("guard");
			return true;			
		}
		// Touches that hit no button are still consumed.
		return true;
	}
	
	@Override
	public boolean isStageFinishing() {
		// Finishing waits 10 frames after the goal, or 100 after a timeout so the morning change
		// can show.
		int finishCount = 10;
		if(mIsTimeOver) {
			finishCount = 100;
		}
		
		return finishCount < mFinishCount;
	}
	
	@Override
	public int calcScore(int stageNo) {
		// Any run in which energy did not reach zero scores 1.
		if(mMine.getEnergy() == 0) {//0%の場合
			return 0;					//スコア0とする。
		}
		return 1;
	}
	
	//スコアレベルに応じたメッセージを返す
	@Override
	public String getScoreLevelMessage(int scoreLevel, int stage) {
		if(scoreLevel == 2) {
			String key = "share_text" + mManager.getStage() + "_good";
			String message = SKM.getI18N().getReplacedString(key);
			
			//残り時間
			long limit = mLimitTime - mManager.getTimer().getTotalTime();
			int m = SKMUtil.toInt(limit / 60000L);
			long rest = limit - 60000 * m;
			int s = SKMUtil.toInt(rest / 1000L);
			rest = rest % 1000L;
			int ms = SKMUtil.toInt(rest / 10L);
			message = message.replace("$m","" + m).replace("$s", s + "." + (ms < 10 ? "0" : "") + ms);
			return message;
		}		
		return null;
	}

	@Override
	public void paintUi(SKMGraphics g) {
		// Key labels are drawn only on PC, and only once the buttons exist.
		if(mSpeedUpButton != null && SKMEnvUtil.isPc()) { //PCの場合
			g.setFont(mKeyNameFont);
			drawKeyName(g, "Z key", mSpeedUpButton, mKeyNameFont.getSize());
			drawKeyName(g, "X key", mJumpButton, mKeyNameFont.getSize());
			drawKeyName(g, "C key", mFootFirstSlideButton, mKeyNameFont.getSize());
			drawKeyName(g, "V key", mQuickMoveButton, mKeyNameFont.getSize());
		}
	}
	
	@Override
	//スコアレベルを返す
	public int getScoreLevel(int stage, int totalScore) {
		// Stage 0 gets level 0; every other stage gets level 2, which getScoreLevelMessage turns
		// into a time message.
		if(stage == 0) {
			return 0;
		}
		return 2;
	}
	//ゲームオーバ判定確認のタイミングがある場合、
	@Override
	public boolean isGameover() {
		return false;
	}

}
