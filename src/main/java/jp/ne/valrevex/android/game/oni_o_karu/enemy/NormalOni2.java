/*
 * A leaping ground enemy: after a standing wait, it runs at a target within 500 horizontally,
 * jumps when within three body widths, and arms attack point 0 while airborne. Sub-phase 0 runs, 1
 * rises or falls in the first attack pose, 2 animates the strike once within one width, and 3
 * brakes after landing. Each landing disarms the hitbox, and phase 0 returns after
 * mWaitAfterAttackCount. Difficulty 0 lengthens the waits, and difficulty 2 zeroes them with a
 * random standing wait.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class NormalOni2 extends Enemy {
	private int[][] mMyStandBodyXys = {
			{ -9, -8, -15, -9, 1, -4, -6, 5, -3, 5, 12 },
			{ 20, 13, 11, 10, 11, 5, 4, 10, 13, 16, 20 } };

	private int mAttackSearchRange;
	private int[][][] mRunBodyXys = { 
			{ { -12, -10, -23, -15, -2, -5, -8, -11, -18, 4, 12 },
					{ 20, 12, 3, 5, 9, 3, 0, 7, 7, 14, 12 } },
			{ { 0, -2, -24, -16, -2, -6, -8, -11, -18, -3, 0 }, 
				{ 20, 14, 2, 3, 7, 1, -2, 6, 6, 15, 20 } },
			{ },
			{ },
			{ } };
	private int[][][] mAttackBodyXys = { 
			{ { -2, -9, 7, 3, 1, -5, -7, -12, -4, 5, 16 }, 
				{ 9, 8, -16, -8, 6, -4, -8, 2, 2, 11, 13}},
			{ { -2, -9, -11, -11, 1, -3, -5, 2, -5, 5, 16 }, 
				{ 8, 8, -22, -12, 6, -5, -8, 3, 0, 10, 12 } }, 
			{ { -1, -10, -19, -10, 1, -5, -6, 6, 8, 7, 17 }, 
				{ 9, 9, 3, -2, 6, -4, -7, -7, -2, 9, 9 } }, 
			{ { -1, -10, 4, -5, 1, -7, -8, 1, 10, 8, 18 }, 
				{ 11, 9, 9, 3, 6, -3, -5, -8, -9, 7, 6 } }
	};	
	private int[][] mBrakeBodyXys = {
			{-9, -10, -16, -13, -1, -7, -9, 2, 9, 3, 12},
			{20, 14, 20, 13, 14, 8, 6, 4, 6, 18, 20} };

	private int mWaitCount;

	public NormalOni2(double x, double y, int no, double scale) {
		super(x, 0, no, scale);
		// The enemy is placed half its height above the given y.
		setY(y - SKMUtil.toInt(mSizeH / 2));	
		mWaitCount=150;
		mWaitAfterAttackCount=40;
		mAttackSearchRange = 500;
		mSpeed = 7;

		if (mDifficulty == 0) {
			mWaitCount=250;
			mWaitAfterAttackCount = 80;
		} else if (mDifficulty == 2) {
			mWaitCount=0;
			mWaitAfterAttackCount = 0;
		}

		mStandBodyXys = mMyStandBodyXys;
		copyBody(mStandBodyXys);
		makeWalkBody(mRunBodyXys,false);
	}

	public NormalOni2(double x,double y, int no) {
		this(x,y,no,1);		
	}

	@Override
	protected void mySetPhase(int phase) {
		super.mySetPhase(phase);
		if (phase==0) {
			setSpeedX(0);
			copyBody(mStandBodyXys);
			if (mDifficulty==2) {
				// On difficulty 2 the standing wait is random, from 0 to 199 counts.
				mWaitCount = SKM.getRandom().nextInt(200);
			}				
		} else if (phase == 1) {
			setDirToMine(true);
			setSpeedX((mIsDirRight ? 1: -1)*mSpeed);
		}
	}
	/**
	 * he is waiting
	 * 待ち時間が過ぎたら、敵が範囲内なら攻撃Phaseへ移動する
	 */
	@Override
	protected void moveMove() {	
		setDirToMine(false);			
		// Once the wait passes, a target within 500 horizontally starts the run; otherwise phase 0
		// restarts.
		if (mWaitCount<mDoubleCount) {

			if (SKMMath.abs(mX-mMine.getDirTarget().getX())<mAttackSearchRange) {
				setPhase(1);
			} else {
				setPhase(0);
			}
		}
	}

	@Override
	protected void attackMove() {

		if (mSubPhase==0) {
			animateBody(mRunBodyXys,mCount,8,true);
			int range=mSizeW*3;
			double tx=mMine.getDirTarget().getX();
			// The jump starts within three body widths, e.g. 120 for width 40. It has upward speed
			// 7 and lifts one unit so the jump starts off the ground. An overshoot or a stop
			// cancels the attack instead.
			if (SKMMath.abs(mX-tx)<range ) {
				getAttackPoint(0).setThroughAttack(false);
				setSpeedY(-7);
				setY(mY-1);
				setSubPhase(1);
			} else if (mSpeedX==0 || (0<mSpeedX && (tx)<mX) ||
					(mSpeedX<0 && mX<tx)) {
				//柱や穴で止まった時や面白通過した時次の移動Phaseへ
				setPhase(0);
			}

		} else if (mSubPhase==1) {			
			// While airborne it holds the first attack pose.
			copyBody(mAttackBodyXys[0]);	
			int range=mSizeW;
			double tx=mMine.getDirTarget().getX();
			// Coming within one width starts the strike animation; landing first disarms the
			// hitbox and skips straight to braking.
			if (SKMMath.abs(mX-tx)<range ) {
				getAttackPoint(0).setThroughAttack(false);				
				setSubPhase(2);
			} else if (isGround()) {
				getAttackPoint(0).setThroughAttack(true);
				setSubPhase(3);
			}
		} else if (mSubPhase==2) {
			// The strike animation loops until landing, which disarms the hitbox.
			animateBody(mAttackBodyXys,mCount,2);
			if (isGround()) {
				getAttackPoint(0).setThroughAttack(true);
				setSubPhase(3);
			}
		}else if (mSubPhase==3) {
			// Horizontal speed drops by 0.2 per frame in the brake pose, then the stand pose shows
			// once stopped. Phase 0 may resume while the enemy is still sliding.
			if (mSpeedX==0) {
				copyBody(mStandBodyXys);
			} else {
				brakeX(0.2);
				copyBody(mBrakeBodyXys);
			}
			if (mWaitAfterAttackCount<mDoubleCount) {
				setPhase(0);
			}
		}

	}


}
	/* EOF */
