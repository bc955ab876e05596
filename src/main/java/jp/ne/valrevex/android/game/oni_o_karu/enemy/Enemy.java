/*
 * Base behaviour for an oni enemy, driven each frame by a phase switch in myMove: phases -1 to -3
 * are built in (demo, fade-in, fade-out), phases 0, 1 and 100 go to overridable hooks, and all
 * other phases go to phaseMove. The body itself never takes hits. Its weak points are registered
 * with MainView as separate enemies, and its attack points are registered as bullets, so hits and
 * attacks pass through them; move keeps both on the body pose every frame. One static slowdown
 * value is shared by all enemies and scales speed, gravity and counter steps. A cut arm spawns a
 * flying CutStick and a RecoveringStick, and checkRecoveredStick later revives that arm's weak
 * point. Death throws a CutHead, starts an OniVanishEffect and fades mBodyAlpha out; drawing skips
 * cut forearms and, for bosses, adds an energy meter.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.bullet.MyBullet;
import jp.ne.valrevex.android.game.oni_o_karu.effect.BloodEffect;
import jp.ne.valrevex.android.game.oni_o_karu.effect.OniVanishEffect;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.Man;

/************************************************************/
/**
 * 敵（鬼）の基本クラス
 *
 * 弱点（WeakPoint）をタップされるとダメージを受け、攻撃点（AttackPoint）で自機を攻撃する。
 * Phase -1:デモ -2:出現 -3:回収(退場) 0:待機・移動 1:攻撃 100:ダメージ中 101:切られた腕の回復待ち。
 * サブクラスの独自Phaseは10から使う。
 */
/************************************************************/
public class Enemy extends Man {
	/**
	 * Phase numbers used by myMove and mySetPhase. A subclass phase not listed here reaches
	 * phaseMove.
	 */
	protected static final int PHASE_DEMO = -1;
	protected static final int PHASE_APPEAR = -2;
	protected static final int PHASE_WARP_OUT = -3;
	protected static final int PHASE_MOVE = 0;
	protected static final int PHASE_ATTACK = 1;
	protected static final int PHASE_DAMAGED = 100;
	protected static final int PHASE_WAIT_RECOVER = 101;
	/** デモの最後の体力充電のSubPhase */
	protected static final int SUBPHASE_DEMO_CHARGE = 99;
	/** ダメージアニメの1コマのカウント */
	private static final int DAMAGED_ANIM_KIZAMI = 8;
	/** 連続ダメージを許すときのダメージ中カウント */
	private static final int CONTINUOUS_MAX_DAMAGE_COUNT = 2;
	/** 倒されてから消え始めるまでの時差（mIsEnableDieTimeRagのとき） */
	private static final int DIE_TIME_RAG_COUNT = 40;
	/** ワープクローズの起きやすさ（1フレームあたり1/この値） */
	private static final int WARP_CLOSE_RATE = 200;

	/** スロー状態 -1:移動ができなくする 0:通常速度 1-:数字が大きいほど遅くなる */
	protected static int sMaxSlowDownCount;

	/**
	 * Fetched once in the constructor from the global manager, so every enemy shares the same
	 * MainView and player.
	 */
	protected MainView mManager;
	protected Mine mMine;
	protected int mDifficulty;
	protected boolean mIsGameProgressionLeftToRight;
	//Phase関連
	protected int mWaitAfterAttackCount;
	protected int mFirstPhase;
	protected boolean mIsDemoSkipping;
	//移動関連
	protected double mGravity;
	/**
	 * Value that mGravity returns to when mySetPhase enters PHASE_MOVE while the enemy is in the
	 * air.
	 */
	protected double mBaseGravity;
	/**
	 * Set by isAttackBlocks only when the enemy rests on top of a block, and cleared to null on
	 * every other result; isGround reads it.
	 */
	protected Block mUnderBlock;
	/**
	 * Together with non-zero gravity, keeps the centre from going below -mSizeH/2, which is the
	 * floor line.
	 */
	protected boolean mIsLimitY;
	protected boolean mIsReflectMapLimit;
	/**
	 * Knockback added away from the attacker in setDamagedEffect, divided by the slowdown.
	 */
	protected double mDamagedAddSpeed;
	//種類
	protected boolean mIsZako;
	protected boolean mIsBoss;
	/**
	 * When false, deadAction clears mBurstSound so no defeat sound plays.
	 */
	protected boolean mIsCountableEnemy;
	protected boolean mIsDummy;
	protected boolean mIsNeckCuttable;
	/**
	 * When false, setDamagedEffect only pushes the enemy back and never switches it to
	 * PHASE_DAMAGED.
	 */
	protected boolean mIsTurnDamagedPhaseWhenDamaged;
	/**
	 * Delays the vanish effect and the fade by DIE_TIME_RAG_COUNT counts in deadMove.
	 */
	protected boolean mIsEnableDieTimeRag;
	protected boolean mIsWarpCloseAvailable;
	protected String mName;
	//連続ダメージ（全集中）
	private boolean mIsContinuousDamageAllowed;
	/**
	 * Copy of mMaxDamageCount taken when continuous damage is switched on; it is written back when
	 * it is switched off.
	 */
	private int mNormalMaxDamageCount;
	/** ダメージを受けてからPhaseが変わっていないか */
	private boolean mIsPhaseKeptSinceDamaged;
	//描画関連
	protected int[][] mStandBodyXys;
	/**
	 * Pose frames for the damage animation; each frame is an x array and a y array of body points,
	 * played by damagingMove.
	 */
	protected int[][][] mDamagedBodyXys;
	protected SKMColor mHeadColor;
	protected SKMColor mEyeColor;
	/**
	 * Range 0 to 255. It rises while appearing, falls during warp-out and after death, and is
	 * applied to every colour that is painted.
	 */
	protected int mBodyAlpha;
	protected boolean mIsPaintHead;
	protected boolean mIsPaintMouth;
	protected SKMArray<SKMImage> mBodyImages;
	protected int mDeadDColor;
	/**
	 * Counts of mDoubleCount after death before the fade starts; DIE_TIME_RAG_COUNT is added to it
	 * when the time lag is on.
	 */
	protected int mDeadAlphaDelayCount;
	private boolean mIsVanishStarted;
	private double[][] mBaseMouthXys;
	/**
	 * Scratch buffer refilled on each paint with the mirrored and scaled mouth polygon.
	 */
	private int[][] mMouthXys;
	//体力メーター（ボス）
	private int mMaxHorizontalEnergyOnMeter;
	private SKMFont mEnergyFont;
	protected SKMColor mEnergyBackColor;
	protected SKMColor[] mEnergyColors;
	//弱点、攻撃点、回復中の腕
	protected SKMArray<WeakPoint> mWeakPoints;
	protected SKMArray<AttackPoint> mAttackPoints;
	/**
	 * One entry per cut arm that is regrowing. Each is moved, slowed and painted with the enemy
	 * and removed by checkRecoveredStick.
	 */
	protected SKMArray<RecoveringStick> mRecoveringSticks;
	/**
	 * Wait and regrow counts handed to each new RecoveringStick; subclasses may change them before
	 * an arm is cut.
	 */
	protected int mRecoverWaitCount;
	protected int mRecoverCount;
	//スロー中の速度（通常の速度と、実際に動かすために遅くした速度）
	private double mNormalSpeedX, mNormalSpeedY;
	private double mSlowedSpeedX, mSlowedSpeedY;

	public Enemy(double x, double y, int energy) {
		this(x, y, energy, 1);
	}

	///////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 * setPhaseはここでは呼ばない（サブクラスのフィールドがまだ無いため）。最初のPhaseは0。
	 *
	 * @param x	Ｘ座標
	 * @param y　Ｙ座標
	 * @param energy　体力（0の場合も1として生きている状態にする）
	 * @param scale 拡大率
	 */
	///////////////////////////////////////////////////////////////////
	public Enemy(double x, double y, int energy, double scale) {
		// The base receives 0 and the real energy is set just below, because the value given is
		// clamped.
		super(x, y, 0);
		mManager = (MainView) SKM.getManager();
		mMine = mManager.getMyMine();
		mDifficulty = mManager.getDifficulty();
		mIsGameProgressionLeftToRight = mManager.isGameProgressionLeftToRight();
		setUseDoubleCount(true);
		// Energy is at least 1. For example, energy 0 or -3 both give a living enemy with 1 of 1.
		mMaxEnergy = mEnergy = Math.max(1, energy);
		// 本体は弱点経由でのみダメージを受け、攻撃は攻撃点で行う
		mDamage = 0;
		mScore = 1;
		mIsNotDieOut = true;
		mBurstSound = "defeated";

		mWaitAfterAttackCount = 40;
		mBaseGravity = Variables.GRAVITY;
		mGravity = mBaseGravity;
		mIsLimitY = true;
		mDamagedAddSpeed = 10;
		mIsZako = true;
		mIsCountableEnemy = true;
		mIsNeckCuttable = true;
		mIsTurnDamagedPhaseWhenDamaged = true;
		mName = "";

		// Starts from Man's standing pose; damagingMove and subclasses replace the pose through
		// copyBody and animateBody.
		mStandBodyXys = mStandBody;
		// A single damage frame of 11 points (x row, then y row); with DAMAGED_ANIM_KIZAMI 8 it
		// lasts 8 counts.
		mDamagedBodyXys = new int[][][] {
				{{-9, 0, 3, -7, -3, -4, -6, -1, 3, 8, 12}, {20, 14, 11, 7, 7, -3, -6, 6, 11, 11, 20}}};
		mEyeColor = Variables.NORMAL_ENEMY_EYE_COLOR;
		mBodyAlpha = 255;
		mIsPaintHead = true;
		mIsPaintMouth = true;
		mBodyImages = new SKMArray<>();
		mDeadDColor = Variables.FADE_D_ALPHA;
		// 口の形（CutHeadと同じ）
		mBaseMouthXys = new double[][] {
				{-3.4, -2.4, 0.4, 0.5, 0.9, -2.8},
				{1, 1, 1, 0, 4.2, 4.0}};
		// Same point count as the base mouth (6), so paintFace can fill it in place without
		// allocating.
		mMouthXys = new int[2][mBaseMouthXys[0].length];

		mMaxHorizontalEnergyOnMeter = 20;
		mEnergyFont = new SKMFont(22);
		mEnergyBackColor = new SKMColor(80, 80, 80);
		mEnergyColors = new SKMColor[] {new SKMColor(255, 80, 80), new SKMColor(255, 190, 60), new SKMColor(255, 0, 60)};

		mWeakPoints = new SKMArray<>();
		mAttackPoints = new SKMArray<>();
		mRecoveringSticks = new SKMArray<>();
		mRecoverWaitCount = 100;
		mRecoverCount = 200;

		// Must follow the energy setup, because the colour index comes from mMaxEnergy.
		setNormalEnemyBodyColor();
		// 弱点と攻撃点もここで作られる
		setScale(scale);
		// Lines are drawn 3 times the scale thick; myPaint also uses this width for recovering
		// sticks.
		mDrawScale = (float) (3 * scale);
		copyBody(mStandBodyXys);
	}

	//////////////////////////////////////////////////////////////////
	// スロー
	//////////////////////////////////////////////////////////////////
	public static void setMaxSlowDownCount(int count) {
		sMaxSlowDownCount = count;
	}

	public static int getMaxSlowDownCount() {
		return sMaxSlowDownCount;
	}

	public static boolean canMoveWhenSlow() {
		return sMaxSlowDownCount != -1;
	}

	/**
	 * 現在のスロー状態を反映する。同じ状態で何度呼ばれても同じ結果になる。
	 * 速度はmyMoveの最後に遅くしているので、ここではカウンタの進み方だけ変える。
	 */
	public void slow() {
		// Back to normal speed: the counter steps by 1 again and is rounded, so a count such as
		// 10.33 left from slow motion becomes 10 and integer checks like mCount % 4 line up again.
		if (sMaxSlowDownCount == 0) {
			mDDoubleCount = 1.0;
			mDoubleCount = SKMMath.round(mDoubleCount);
		} else {
			// Step 1/N per frame for slowdown N, or 0 when frozen (-1), so counts stop.
			mDDoubleCount = getSlowedValue(1.0);
		}
		// Regrowing arms follow the same slowdown as the body.
		for (int i = mRecoveringSticks.size() - 1; i >= 0; i--) {
			mRecoveringSticks.get(i).slow();
		}
	}

	/**
	 * 0:そのまま -1:0 N:1/N
	 */
	protected double getSlowedValue(double value) {
		// Example: at slowdown 4, a speed of 8 becomes 2; at -1 any value becomes 0.
		if (sMaxSlowDownCount == 0) {
			return value;
		} else if (sMaxSlowDownCount == -1) {
			return 0;
		}
		return value / sMaxSlowDownCount;
	}

	/**
	 * 時間や回数をスローに合わせて伸ばす（N倍）。-1では0
	 */
	protected int getSlowedIncreasedValue(int value) {
		// Example: at slowdown 4, a wait of 40 becomes 160.
		if (sMaxSlowDownCount == 0) {
			return value;
		} else if (sMaxSlowDownCount == -1) {
			return 0;
		}
		return value * sMaxSlowDownCount;
	}

	//////////////////////////////////////////////////////////////////
	// 移動
	//////////////////////////////////////////////////////////////////
	@Override
	public void move(SKMArray<Block> blocks) {
		// 止まっている間（マップデバッグ）は何もしない
		if (!canMoveWhenSlow()) {
			// Frozen state: nothing moves, including the weak points, attack points and recovering
			// sticks.
			return;
		}
		super.move(blocks);
		// Weak and attack points follow the body only while the enemy lives; after death they stay
		// where they were.
		if (0 < mEnergy) {
			// 命の弱点は本体と同じ体力、同じスコアにしておく
			WeakPoint wp = getWeakPoint(0);
			// Once the neck weak point reaches 0 it is no longer refreshed, so it stays dead even
			// though the body still has energy.
			if (wp != null && 0 < wp.getEnergy()) {
				wp.setEnergy(mEnergy);
				wp.setScore(mScore);
			}
			// Runs after super.move so the points sit on this frame's pose.
			updateWeakPointPositions();
			updateAttackPointPositions();
			if (mIsDummy) {
				//ダミーは攻撃しない
				setAttackPointsHarmless();
			}
		}
		// Recovering sticks keep moving even after the body has died.
		for (int i = mRecoveringSticks.size() - 1; i >= 0; i--) {
			mRecoveringSticks.get(i).move(null);
		}
	}

	@Override
	protected void myMove() {
		// 前のフレームで遅くした速度を元に戻す（ブロックなどで変えられていればそのまま）
		if (mSpeedX == mSlowedSpeedX) {
			mSpeedX = mNormalSpeedX;
		}
		if (mSpeedY == mSlowedSpeedY) {
			mSpeedY = mNormalSpeedY;
		}
		super.myMove();
		if (mPhase == PHASE_DEMO) {
			demoMove();
		} else if (mPhase == PHASE_APPEAR) {
			//出現中
			mBodyAlpha += Variables.FADE_D_ALPHA;
			if (255 <= mBodyAlpha) {
				mBodyAlpha = 255;
				mIsThroughAttack = false;
				setPhase(PHASE_MOVE);
			}
		} else if (mPhase == PHASE_WARP_OUT) {
			//回収中。消えたら退場
			mBodyAlpha -= Variables.FADE_D_ALPHA;
			if (mBodyAlpha <= 0) {
				mBodyAlpha = 0;
				kill();
				return;
			}
		} else if (mPhase == PHASE_MOVE) {
			// In PHASE_MOVE there is a 1 in 200 chance per frame to try a warp. When the enemy is
			// near, warpClose returns false and moveMove runs as usual. After a warp, the method
			// returns before gravity and speed scaling.
			if (mIsWarpCloseAvailable && SKM.getRandom().nextInt(WARP_CLOSE_RATE) == 0 && warpClose()) {
				return;
			}
			moveMove();
		} else if (mPhase == PHASE_ATTACK) {
			attackMove();
		} else if (mPhase == PHASE_DAMAGED) {
			damagingMove();
		} else {
			// PHASE_WAIT_RECOVER and subclass phases from 10 upward end up here.
			phaseMove();
		}
		//重力（時間がN倍遅いので速度の増え方も1/N）
		mSpeedY += getSlowedValue(mGravity);
		// 重力があるときは地面（y=0）より下に行かない
		int yLimit = -SKMUtil.toInt(mSizeH / 2);
		// The y axis grows downward. Example: with height 60 the limit is -30; at y -28 falling at
		// 5, y is set to -30 and speed to 0, while an upward (negative) speed is kept so jumps
		// still work.
		if (mIsLimitY && mGravity != 0 && yLimit <= mY) {
			if (0 < mSpeedY) {
				mSpeedY = 0;
			}
			setY(yLimit);
		}
		// マップの端で跳ね返る
		if (mIsReflectMapLimit && mPhase != PHASE_DEMO) {
			int[] minMaxXs = mManager.getMapMinMaxXs();
			int halfW = mSizeW / 2;
			// Flips only while moving outward, so an enemy already past an edge that turns back
			// inward is not flipped again on the next frame.
			if ((mX < minMaxXs[0] + halfW && mSpeedX < 0) || (minMaxXs[1] - halfW < mX && 0 < mSpeedX)) {
				mSpeedX = -mSpeedX;
			}
		}
		// 実際の移動はスローに合わせて遅くする
		mNormalSpeedX = mSpeedX;
		mNormalSpeedY = mSpeedY;
		// The slowed copies are kept so the next frame can tell whether anything changed the speed
		// in between.
		mSpeedX = mSlowedSpeedX = getSlowedValue(mSpeedX);
		mSpeedY = mSlowedSpeedY = getSlowedValue(mSpeedY);
	}

	/**
	 * 待機・移動（Phase 0）
	 */
	protected void moveMove() {
	}

	/**
	 * 攻撃（Phase 1）
	 */
	protected void attackMove() {
	}

	/**
	 * 上記以外のPhase
	 */
	protected void phaseMove() {
	}

	/**
	 * デモ（Phase -1）。最後は体力充電（SubPhase 99）でchargeEnergyOnDemoを呼ぶ
	 */
	protected void demoMove() {
	}

	/**
	 * ダメージ中（Phase 100）。ダメージのポーズが終わったら次のPhaseへ
	 */
	protected void damagingMove() {
		// animateBody reports the end of the pose frames. The phase moves on only once both the
		// animation and the damage time are over.
		boolean isEnd = animateBody(mDamagedBodyXys, mCount, DAMAGED_ANIM_KIZAMI);
		if (isEnd && !isDamaging()) {
			setNextPhase();
		}
	}

	/**
	 * The phase that follows damage; the base returns to PHASE_MOVE.
	 */
	public void setNextPhase() {
		setPhase(PHASE_MOVE);
	}

	@Override
	protected void mySetPhase(int phase) {
		// Entry effects of a phase change, applied to the phase being entered.
		if (phase == PHASE_MOVE) {
			// 空中で重力を切ったまま（突進中など）止められた場合も落ちるようにする
			if (!isGround()) {
				mGravity = mBaseGravity;
			}
		} else if (phase == PHASE_DAMAGED) {
			// Clears only the own speed. setDamagedEffect adds knockback before switching phase,
			// so the knockback survives.
			setSpeedX(0);
		} else if (phase == PHASE_APPEAR) {
			// Starts invisible and cannot be hit; myMove fades it in.
			mBodyAlpha = 0;
			mIsThroughAttack = true;
		} else if (phase == PHASE_WARP_OUT) {
			// Cannot be hit, its attacks do no harm, and it stands still while it fades away.
			mIsThroughAttack = true;
			setAttackPointsHarmless();
			setSpeedX(0);
		}
	}

	/**
	 * 自機の方を向く
	 * @param isForce trueならすぐに向く。falseなら体の幅の半分以内にいるときは向きを変えない
	 */
	public void setDirToMine(boolean isForce) {
		// Without a target the direction is kept.
		GameCharacter target = mMine.getDirTarget();
		if (target == null) {
			return;
		}
		int dx = target.getX() - mX;
		// Example: width 40, player 15 away: no turn. This keeps the enemy from flipping each
		// frame while it stands over the player.
		if (isForce || mSizeW / 2 < SKMMath.abs(dx)) {
			mIsDirRight = (0 < dx);
		}
	}

	public boolean isGround() {
		// On ground means either standing on a block or sitting exactly on the floor line
		// -mSizeH/2.
		return (mUnderBlock != null || -SKMUtil.toInt(mSizeH / 2) == mY);
	}

	@Override
	public int isAttackBlocks(SKMArray<Block> blocks) {
		// The base result is the index of the block hit, or -1.
		int result = super.isAttackBlocks(blocks);
		// 上から乗っているブロックだけを足元のブロックとする
		mUnderBlock = null;
		if (result != -1) {
			Block block = blocks.get(result);
			// The enemy's bottom is at or above the block's top, so it is on the block; a side or
			// underside hit leaves mUnderBlock null.
			if (mY + SKMUtil.toInt(mSizeH / 2) <= block.getY() - SKMUtil.toInt(block.getSizeH() / 2)) {
				mUnderBlock = block;
			}
		}
		return result;
	}

	/**
	 * ゲームの進行方向。位置と向きはMainViewが反転済み
	 */
	public void setGameProgressionLeftToRight(boolean isLeftToRight) {
		mIsGameProgressionLeftToRight = isLeftToRight;
	}

	/**
	 * 画面外で１画面分以上離れていたら、近い方の画面端へワープして出現しなおす
	 * @return ワープしたらtrue
	 */
	private boolean warpClose() {
		// Example: screen 1000 to 1800 (w 800). An enemy at x < 200 jumps to 1000 + its width, one
		// at x > 2600 jumps to 1800 - its width, and anything between stays.
		double left = mManager.getScreenLeftX();
		double right = mManager.getScreenRightX();
		double w = right - left;
		if (mX < left - w) {
			setX(left + mSizeW);
		} else if (right + w < mX) {
			setX(right - mSizeW);
		} else {
			return false;
		}
		// Comes back by fading in and faces the player straight away.
		appear();
		setDirToMine(true);
		return true;
	}

	//////////////////////////////////////////////////////////////////
	// ステージからの制御
	//////////////////////////////////////////////////////////////////
	/**
	 * 途中から出現させる（徐々に現れる）
	 */
	public void appear() {
		setPhase(PHASE_APPEAR);
	}

	public void setWarpCloseAvailable(boolean isAvailable) {
		mIsWarpCloseAvailable = isAvailable;
	}

	/**
	 * 簡単モードの練習用（色が変わり、攻撃が当たらない）
	 */
	public void setDummy(boolean isDummy) {
		mIsDummy = isDummy;
		// Recoloured because the body colour depends on the dummy flag.
		setNormalEnemyBodyColor();
		mEyeColor = isDummy ? Variables.DUMMY_EYE_COLOR : Variables.NORMAL_ENEMY_EYE_COLOR;
	}

	public boolean isCountableEnemy() {
		return mIsCountableEnemy;
	}

	@Override
	public boolean isBoss() {
		return mIsBoss;
	}

	/**
	 * デモを終える。スキップされた場合は体力充電の直前まで進めてから最初のPhaseにする
	 */
	public void endDemo() {
		if (mPhase != PHASE_DEMO) {
			return;
		}
		// While set, chargeEnergyOnDemo does nothing, so the fast-forward neither plays sounds nor
		// calls mManager.endDemo.
		mIsDemoSkipping = true;
		SKMArray<Block> blocks = mManager.getMap().getBlocks();
		// Runs the demo frame by frame until it reaches the charge subphase or leaves the demo.
		// The 10000 cap stops the loop if neither happens.
		for (int i = 0; i < 10000 && mPhase == PHASE_DEMO && mSubPhase != SUBPHASE_DEMO_CHARGE; i++) {
			move(blocks);
		}
		mIsDemoSkipping = false;
		// Charging is skipped, so energy and opacity are set directly. mFirstPhase is 0
		// (PHASE_MOVE) unless a subclass sets it.
		mEnergy = mMaxEnergy;
		mBodyAlpha = 255;
		setPhase(mFirstPhase);
	}

	/**
	 * デモ中に体力を1ずつ充電する。満タンになったらデモを終える
	 */
	protected void chargeEnergyOnDemo() {
		if (mIsDemoSkipping) {
			return;
		}
		if (mEnergy < mMaxEnergy) {
			// Adds 1 every 4th count. For example, charging 0 to 10 takes about 40 counts.
			if (mCount % 4 == 0) {
				mEnergy++;
				mManager.playSound("energy");
			}
		} else {
			mManager.endDemo();
		}
	}

	/**
	 * 全集中中は、ダメージ中でも続けてダメージを受けられるようにする
	 */
	public void allowContinuousDamage(boolean isAllowed, boolean withSpecialAttack) {
		// A repeated call with the same value is ignored, so the saved normal count is not
		// replaced with 2.
		if (isAllowed == mIsContinuousDamageAllowed) {
			return;
		}
		mIsContinuousDamageAllowed = isAllowed;
		if (isAllowed) {
			mNormalMaxDamageCount = mMaxDamageCount;
			mMaxDamageCount = CONTINUOUS_MAX_DAMAGE_COUNT;
		} else {
			mMaxDamageCount = mNormalMaxDamageCount;
		}
	}

	/**
	 * 今の攻撃を無効にする
	 */
	public void setAttackPointsHarmless() {
		for (int i = mAttackPoints.size() - 1; i >= 0; i--) {
			mAttackPoints.get(i).setThroughAttack(true);
		}
	}

	//////////////////////////////////////////////////////////////////
	// 弱点
	//////////////////////////////////////////////////////////////////
	/**
	 * 弱点を作る。0番は命の弱点（首）
	 */
	protected void setWeakPoints() {
		// Only the neck (id 0) is made here, 20 times the scale in size (scale 1.5 gives 30), with
		// the body's current energy.
		setWeakPoint(0, SKMUtil.toInt(20 * mScale), mEnergy);
	}

	/**
	 * 弱点を作ってMainViewに登録する。同じIDの弱点は置き換える
	 */
	protected void setWeakPoint(int id, int size, int energy) {
		// The third argument is true only for the neck.
		WeakPoint wp = new WeakPoint(id, size, id == 0, this);
		wp.setMaxEnergy(energy);
		wp.setEnergy(energy);
		if (id == 0) {
			wp.setScore(mScore);
		}
		// A replaced weak point keeps its place in the list and is taken off MainView before the
		// new one is added.
		WeakPoint old = getWeakPoint(id);
		if (old == null) {
			mWeakPoints.add(wp);
		} else {
			mManager.removeEnemy(old);
			int index = mWeakPoints.indexOf(old);
			mWeakPoints.removeAt(index);
			mWeakPoints.add(index, wp);
		}
		// Registered as an enemy so that MainView's hit handling reaches the body through it.
		mManager.addEnemy(wp);
	}

	/**
	 * Returns the last entry with this id, or null if there is none.
	 */
	public WeakPoint getWeakPoint(int id) {
		for (int i = mWeakPoints.size() - 1; i >= 0; i--) {
			WeakPoint wp = mWeakPoints.get(i);
			if (wp.getId() == id) {
				return wp;
			}
		}
		return null;
	}

	/**
	 * 0:首 1:右腕（肘と手の間） 2:左腕
	 */
	protected void updateWeakPointPositions() {
		setWeakPointPosition(0, 5, 6);
		setWeakPointPosition(1, 3, 2);
		setWeakPointPosition(2, 7, 8);
	}

	private void setWeakPointPosition(int id, int index1, int index2) {
		WeakPoint wp = getWeakPoint(id);
		if (wp != null) {
			// Each weak point sits midway between two body points of the current pose.
			wp.setXY((getBodyPointX(index1) + getBodyPointX(index2)) / 2, (getBodyPointY(index1) + getBodyPointY(index2)) / 2);
		}
	}

	public boolean isArmWpAlive() {
		WeakPoint right = getWeakPoint(1);
		WeakPoint left = getWeakPoint(2);
		// False when neither arm weak point exists, as on an enemy without arm points.
		return (right != null && 0 < right.getEnergy()) || (left != null && 0 < left.getEnergy());
	}

	/**
	 * 腕の弱点が切られたか
	 */
	private boolean isArmCut(int id) {
		WeakPoint wp = getWeakPoint(id);
		// Only exactly 0 counts as cut; a missing weak point is not cut.
		return (wp != null && wp.getEnergy() == 0);
	}

	/**
	 * 命以外の弱点（腕）を切られた。腕の先を飛ばして、回復する棒をセットする
	 */
	public void killedWeakPointAt(int id, GameCharacter damager) {
		// 右腕は肘(3)から手(2)、左腕は肘(7)から手(8)
		int src = (id == 1) ? 3 : 7;
		int dst = (id == 1) ? 2 : 8;
		CutStick stick = new CutStick(getBodyPointX(src), getBodyPointY(src), getBodyPointX(dst), getBodyPointY(dst),
				mDrawScale, mBodyColor);
		// Thrown away from the player, 3 to the side and 8 upward.
		stick.setSpeedXY((mMine.getX() < mX ? 1 : -1) * 3, -8);
		mManager.addNearObject(stick);
		//切られた腕では攻撃できない
		AttackPoint ap = getAttackPoint(id - 1);
		if (ap != null) {
			ap.setThroughAttack(true);
		}
		// Regrowth runs in the recovering stick; checkRecoveredStick revives the weak point when
		// it is done.
		mRecoveringSticks.add(new RecoveringStick(id, src, dst, mRecoverWaitCount, mRecoverCount, this));
		procStickCut(stick);
	}

	/**
	 * 腕を切られた時の処理。回復するまで待つ
	 */
	protected void procStickCut(GameCharacter stick) {
		setPhase(PHASE_WAIT_RECOVER);
	}

	/**
	 * 回復し終えた腕の弱点を生き返らせる
	 * @return この呼び出しで回復し終えた腕があればtrue
	 */
	protected boolean checkRecoveredStick() {
		boolean isRecovered = false;
		// Goes backwards so removeAt(i) does not skip an entry.
		for (int i = mRecoveringSticks.size() - 1; i >= 0; i--) {
			RecoveringStick stick = mRecoveringSticks.get(i);
			if (stick.isRecovered()) {
				WeakPoint wp = getWeakPoint(stick.getWeakPointId());
				if (wp != null) {
					wp.alive();
					// 死んだ弱点はMainViewから外されているので登録しなおす
					if (!mManager.getEnemies().contains(wp)) {
						mManager.addEnemy(wp);
					}
				}
				mRecoveringSticks.removeAt(i);
				isRecovered = true;
			}
		}
		return isRecovered;
	}

	//////////////////////////////////////////////////////////////////
	// 攻撃点
	//////////////////////////////////////////////////////////////////
	/**
	 * 攻撃点を作る。0番は右手
	 */
	protected void setAttackPoints() {
		setAttackPoint(0, SKMUtil.toInt(20 * mScale), 1);
	}

	/**
	 * 攻撃点を作る（攻撃無視状態で作る）。弾として登録して自機との当たりを判定させる
	 */
	protected void setAttackPoint(int id, int size, int damage) {
		// Starts at the body centre with through-attack set, so it hurts nothing until that flag
		// is cleared; updateAttackPointPositions then moves it onto the hand.
		AttackPoint ap = new AttackPoint(id, mRealX, mRealY, size, size, damage, this);
		ap.setThroughAttack(true);
		mAttackPoints.add(ap);
		// Registered as this enemy's bullet, so it is hit-tested against the player like a shot.
		setBullet(ap);
	}

	public AttackPoint getAttackPoint(int id) {
		for (int i = mAttackPoints.size() - 1; i >= 0; i--) {
			AttackPoint ap = mAttackPoints.get(i);
			if (ap.getId() == id) {
				return ap;
			}
		}
		return null;
	}

	/**
	 * 0:右手 1:左手
	 */
	protected void updateAttackPointPositions() {
		AttackPoint ap = getAttackPoint(0);
		if (ap != null) {
			ap.setXY(getRightHandX(), getRightHandY());
		}
		ap = getAttackPoint(1);
		if (ap != null) {
			ap.setXY(getLeftHandX(), getLeftHandY());
		}
	}

	protected void killAttackPoints() {
		// Each point is killed and unregistered, then the list is emptied.
		for (int i = mAttackPoints.size() - 1; i >= 0; i--) {
			AttackPoint ap = mAttackPoints.get(i);
			ap.kill();
			removeBullet(ap);
		}
		mAttackPoints.clear();
	}

	/**
	 * ダメージを受けたら今の攻撃は無効にする
	 */
	public void setAttackPointsThroughAttackWhenDamaged() {
		setAttackPointsHarmless();
	}

	public boolean isRangeki() {
		return false;
	}

	public void cancelRangekiAttack() {
	}

	@Override
	public void setScale(double rate) {
		super.setScale(rate);
		// Manのコンストラクタから呼ばれた時はまだ何も無い
		if (mWeakPoints == null) {
			return;
		}
		// 大きさに合わせて弱点と攻撃点を作り直す
		for (int i = mWeakPoints.size() - 1; i >= 0; i--) {
			mManager.removeEnemy(mWeakPoints.get(i));
		}
		mWeakPoints.clear();
		killAttackPoints();
		setWeakPoints();
		setAttackPoints();
	}

	//////////////////////////////////////////////////////////////////
	// ダメージ、死亡
	//////////////////////////////////////////////////////////////////
	/**
	 * 本体は弱点を通してだけダメージを受ける（自機の攻撃点や弾は弱点に当たる）
	 */
	@Override
	public boolean isAttacked(GameCharacter chara) {
		if (chara instanceof AttackPoint || chara instanceof MyBullet) {
			return false;
		}
		return super.isAttacked(chara);
	}

	/**
	 * 命の弱点に攻撃を受けた（まだ生きている）
	 */
	public void setDamagedEffect(int damage, GameCharacter from) {
		setAttackPointsThroughAttackWhenDamaged();
		if (from instanceof AttackPoint) {
			// Knockback direction is taken from the attack point's owner, not from its hand.
			from = ((AttackPoint) from).getParent();
		}
		// 攻撃してきた側と反対へ飛ばされる
		if (from != null) {
			// Example: mDamagedAddSpeed 10 at slowdown 2 gives 5, added to the right if the
			// attacker is on the left.
			setAddSpeedX((from.getX() < mX ? 1 : -1) * getSlowedValue(mDamagedAddSpeed));
		}
		// ダメージを受けて自分でPhaseを変えた（蹴り飛ばされた等）場合はそのまま
		if (mIsTurnDamagedPhaseWhenDamaged && mIsPhaseKeptSinceDamaged) {
			setPhase(PHASE_DAMAGED);
		}
	}

	@Override
	public void damaged(int amount, GameCharacter from) {
		super.damaged(amount, from);
		mIsPhaseKeptSinceDamaged = true;
	}

	@Override
	public void setPhase(int phase) {
		super.setPhase(phase);
		mIsPhaseKeptSinceDamaged = false;
	}

	public void addBloodEffect(BloodEffect effect) {
		mManager.addEffect(effect);
	}

	@Override
	protected void deadAction() {
		// Attack points go first so a dying enemy cannot hit the player.
		killAttackPoints();
		for (int i = mWeakPoints.size() - 1; i >= 0; i--) {
			WeakPoint wp = mWeakPoints.get(i);
			// Weak points already at 0 are dead; only the living ones are killed.
			if (0 < wp.getEnergy()) {
				wp.kill();
			}
		}
		// Stops and becomes unhittable where it fell.
		mIsThroughAttack = true;
		setSpeedXY(0, 0);
		setAddSpeedXY(0, 0);
		// 体の一部（腕など）は倒された音を出さない
		if (!mIsCountableEnemy) {
			mBurstSound = null;
		}
		// Warp-out is not a defeat, so there is no head and no vanish effect.
		if (mPhase == PHASE_WARP_OUT) {
			//回収されただけ
			return;
		}
		// With brutal expression disabled, no head flies off and the head is still painted, but
		// the vanish effect still runs.
		if (mIsNeckCuttable) {
			if (!mManager.isBrutalExpressionDisabled()) {
				// 首が飛ぶ
				CutHead head = new CutHead(getFaceX(), getFaceY(), mFaceR, mIsDirRight, mScale, mHeadColor, mEyeColor);
				head.setDummy(mIsDummy);
				head.setPaintMouth(mIsPaintMouth);
				head.setSpeedXY((mMine.getX() < mX ? 1 : -1) * 3, -8);
				mManager.addNearObject(head);
				// The body stops painting its head because the CutHead now shows it.
				mIsPaintHead = false;
			}
			// With the time lag, deadMove starts the vanish effect later.
			if (!mIsEnableDieTimeRag) {
				startVanish();
			}
		}
	}

	/**
	 * 体が崩れて消えていくエフェクト
	 */
	private void startVanish() {
		mIsVanishStarted = true;
		if (!mIsDummy) {
			OniVanishEffect effect = new OniVanishEffect(mX, mY - mSizeH / 2, Math.PI / 2, this);
			mManager.addEffect(effect);
		}
	}

	@Override
	protected void deadMove() {
		// Example: delay 0 with the time lag gives 40; at mDoubleCount 40 the vanish starts and
		// alpha drops by mDeadDColor per frame, clamped at 0.
		int delay = mDeadAlphaDelayCount;
		if (mIsEnableDieTimeRag) {
			//時差で消える
			delay += DIE_TIME_RAG_COUNT;
			if (mIsNeckCuttable && !mIsVanishStarted && DIE_TIME_RAG_COUNT <= mDoubleCount) {
				startVanish();
			}
		}
		if (delay <= mDoubleCount) {
			mBodyAlpha -= mDeadDColor;
			if (mBodyAlpha < 0) {
				mBodyAlpha = 0;
			}
		}
	}

	@Override
	protected void burst(SKMGraphics g) {
		// The burst is the normal figure drawn with its fading alpha.
		myPaint(g);
	}

	//////////////////////////////////////////////////////////////////
	// 描画
	//////////////////////////////////////////////////////////////////
	/**
	 * 体力に応じて色を決める（ダミーは専用の色）
	 */
	protected void setNormalEnemyBodyColor() {
		if (mIsDummy) {
			mBodyColor = mHeadColor = Variables.DUMMY_BODY_COLOR;
		} else {
			// 体力1から順に色が変わり、それ以上は最後の色
			int index = Math.min(mMaxEnergy, Variables.NORMAL_ENEMY_BODY_COLORS.length) - 1;
			mBodyColor = mHeadColor = Variables.NORMAL_ENEMY_BODY_COLORS[index];
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		// Drawn first so it appears behind the body.
		mySubPaint(g);
		super.myPaint(g);
		// 回復中の腕
		if (mRecoveringSticks.size() != 0) {
			// Recovering sticks use the body's line width; the previous stroke is restored
			// afterwards.
			g.saveStroke();
			g.setStroke(mDrawScale);
			for (int i = mRecoveringSticks.size() - 1; i >= 0; i--) {
				mRecoveringSticks.get(i).paintStick(g, mBody);
			}
			g.restoreStroke();
		}
	}

	/**
	 * 体より奥に描くもの
	 */
	protected void mySubPaint(SKMGraphics g) {
	}

	@Override
	protected void setProperBodyColor(SKMGraphics g) {
		// Applies the current fade to the body colour.
		g.setColor(SKMColor.getAlphaColor(mBodyColor, mBodyAlpha));
	}

	/**
	 * 切られた腕（肘から先）は描かない
	 */
	@Override
	protected void paintManBody(SKMGraphics g, int[] xs, int[] ys, double scale) {
		boolean isRightCut = isArmCut(1);
		boolean isLeftCut = isArmCut(2);
		// Segment i joins point i to i+1. The skipped values of i start a new limb instead of
		// joining on.
		for (int i = 0; i < xs.length - 1; ++i) {
			if (i == 1 || i == 3 || i == 6 || i == 8) {
				//両ひじ,顔,両ひざは関節に接続しない
				continue;
			}
			// Segment 2 (points 2 to 3) and segment 7 (points 7 to 8) are the forearms that
			// killedWeakPointAt cuts.
			if ((i == 2 && isRightCut) || (i == 7 && isLeftCut)) {
				continue;
			}
			g.drawLine(xs[i], ys[i], xs[i + 1], ys[i + 1]);
		}
		// Joins the limbs that are not consecutive points: 1 to 4, elbow 3 to 5, elbow 7 to 5, and
		// 9 to 4.
		g.drawLine(xs[1], ys[1], xs[4], ys[4]);
		g.drawLine(xs[3], ys[3], xs[5], ys[5]);
		g.drawLine(xs[7], ys[7], xs[5], ys[5]);
		g.drawLine(xs[9], ys[9], xs[4], ys[4]);
		paintFace(g, xs, ys, scale);
	}

	/**
	 * 鬼の顔（頭、目、口）
	 */
	@Override
	protected void paintFace(SKMGraphics g, int[] xs, int[] ys, double scale) {
		// Cleared when the head has been cut off.
		if (!mIsPaintHead) {
			return;
		}
		g.setColor(SKMColor.getAlphaColor(mHeadColor, mBodyAlpha));
		superPaintFace(g, xs, ys, scale);
		// Point 6 is the face centre; eyes and mouth are placed from it.
		paintEyes(g, xs[6], ys[6], 1.5, 0.8, scale);
		if (mIsPaintMouth) {
			g.setColor(SKMColor.getAlphaColor(mEyeColor, mBodyAlpha));
			for (int i = mBaseMouthXys[0].length - 1; 0 <= i; i--) {
				// The mouth is mirrored when the enemy faces right. Example: base x -3.4 at scale
				// 3 truncates to -10, then flips to +10.
				mMouthXys[0][i] = xs[6] + ((mIsDirRight) ? -1 : 1) * SKMUtil.toInt(mBaseMouthXys[0][i] * scale);
				mMouthXys[1][i] = ys[6] + SKMUtil.toInt(mBaseMouthXys[1][i] * scale);
			}
			g.fillPolygon(mMouthXys);
		}
	}

	/**
	 * 頭の形（色はセット済み）
	 */
	protected void superPaintFace(SKMGraphics g, int[] xPoints, int[] yPoints, double faceScale) {
		super.paintFace(g, xPoints, yPoints, faceScale);
	}

	/**
	 * 人間の顔（頭だけ）
	 */
	protected void paintNormalFace(SKMGraphics g, int[] xs, int[] ys, double scale) {
		g.setColor(SKMColor.getAlphaColor(mHeadColor, mBodyAlpha));
		super.paintFace(g, xs, ys, scale);
	}

	/**
	 * 目を描く
	 * @param left 顔の中心X
	 * @param top 顔の中心Y
	 * @param scale 顔の中心から向いている方へずらす量
	 * @param upAdjustRate 上へずらす量
	 * @param eyeScale 拡大率
	 */
	protected void paintEyes(SKMGraphics g, int left, int top, double scale, double upAdjustRate, double eyeScale) {
		g.setColor(SKMColor.getAlphaColor(mEyeColor, mBodyAlpha));
		// Example, eyeScale 3: shift toInt(4.5) = 4, gap 1, ew = toInt(8.4)/2 = 4, eh = toInt(4.8)
		// = 4, y = top - 2 - 1. The result is two 8x8 ovals, one on each side of x with a gap of
		// 1.
		int x = left + (mIsDirRight ? 1 : -1) * SKMUtil.toInt(scale * eyeScale);
		int eGap = SKMUtil.toInt(0.6 * eyeScale);
		int ew = SKMUtil.toInt(2.8 * eyeScale) / 2;
		int eh = SKMUtil.toInt(ew * 1.2);
		int y = top - SKMUtil.toInt(upAdjustRate * eyeScale) - SKMUtil.toInt(0.5 * eyeScale);
		g.fillOval(x - ew * 2 - eGap, y - eh - 1, ew * 2, eh * 2);
		g.fillOval(x + eGap, y - eh - 1, ew * 2, eh * 2);
	}

	/**
	 * ボスの体力メーター（右寄せ、20を超えると2段）
	 */
	@Override
	public void paintEnergy(SKMGraphics g) {
		// Each colour layer holds 2 x 20 = 40 cells; minHeight is the number of cells per row.
		int height = 2 * mMaxHorizontalEnergyOnMeter;
		int minHeight = (mMaxHorizontalEnergyOnMeter < mMaxEnergy) ? mMaxHorizontalEnergyOnMeter : mMaxEnergy;
		int w = 12 * minHeight + 2;
		int h = 22 * ((mMaxHorizontalEnergyOnMeter < mMaxEnergy) ? 2 : 1) + 2;
		int left = mManager.getBaseDrawWidth() - w;
		g.setColor(mEnergyBackColor);
		g.fillRect(left, 0, w, h);
		g.setFont(mEnergyFont);
		// The name is drawn to the left of the meter, at a baseline equal to the font size.
		g.drawRoundedString(mName, left - g.stringWidth(mName) - 10, mEnergyFont.getSize(), SKMColor.WHITE, SKMColor.BLACK);
		for (int i = 0; i < mEnergy; i++) {
			if (i % height == 0) {
				// The colour changes at every 40 cells and cycles through the three colours.
				g.setColor(mEnergyColors[SKMUtil.toInt(i / height) % mEnergyColors.length]);
			}
			// Only the top layer (the last 40 cells) is drawn. Example: energy 50 draws cells 10
			// to 39 in colour 0, then cells 40 to 49 in colour 1 over row 0, columns 0 to 9.
			if (i + height >= mEnergy) {
				g.fillRect(left + 2 + (i % minHeight) * 12, SKMUtil.toInt(i / minHeight) % 2 * 22 + 2, 10, 20);
			}
		}
	}

	public int getEnergyMeterHeight() {
		// 50 when the meter needs two rows (max energy over 20), otherwise 25.
		return (mMaxHorizontalEnergyOnMeter < mMaxEnergy) ? 50 : 25;
	}
}
