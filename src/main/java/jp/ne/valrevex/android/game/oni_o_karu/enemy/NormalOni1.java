/*
 * A ground enemy that stands for a wait period, then runs at the target if it is within horizontal
 * range and swings. Phase 0 is standing: moveMove ends the wait by choosing phase 1 when in range,
 * or phase 0 again. attackMove runs sub-phases 0 (run), 1 (swing with attack point 0 armed) and 2
 * (cool-down), then returns to phase 0. Difficulty 0 doubles the waits, while 2 zeroes them and
 * rerolls the standing wait at random each time phase 0 begins.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class NormalOni1 extends Enemy {
	private int[][] mMyStandBodyXys = {
			{-6, -5, -7, -4, 2, -2, -3, 4, 4, 1, 5}, 
			{20, 12, 10, 4, 6, -4, -6, 3, 10, 12, 20}};
	private int[][][] mRunBodyXys = {
			{
				{-11, -8, -19, -13, 0, -4, -5, 3, -7, 0, 11},
				{20, 12, -4, -6, 8, -3, -6, -3, 4, 15, 16 } },
			{
				{3, -1, -20, -14, 0, -4, -5, 2, -7, -3, 3}, 
				{20, 14, -4, -7, 7, -4, -7, -4, 3, 14, 20} }, 
			{ },
			{ },
			{ }
	};
	private int[][][] mAttackBodyXys = {
			{ 
				{-11, -8, -16, -7, 0, -1, -1, 6, -7, 0, 10},
				{20, 12, -18, -14, 8, -4, -7, 2, 4, 15, 20 } },
			{
				{-11, -9, -20, -12, 0, -4, -4, 5, -5, 0, 10},
				{20, 11, -4, -6, 8, -3, -6, 4, 1, 16, 20} },
			{
				{-11, -9, -17, -14, -1, -6, -6, 5, -5, 0, 10}, 
				{20, 11, 12, 3, 9, -2, -2, 4, 1, 15, 20} },
			{
				{-11, -10, -3, -10, -1, -7, -8, 3, 2, 1, 10},
				{20, 12, 16, 9, 9, 0, -1, 0, 8, 16, 20} }
	};
	private int mWaitCount;
	private int mAttackSearchRange;	

	public NormalOni1(double x, double y, int no, double scale) {
		super(x, 0,  no,scale);
		// The enemy is placed half its height above the given y.
		setY(y-SKMUtil.toInt(mSizeH/2));		
		mWaitCount = 100;
		mWaitAfterAttackCount =40;
		mAttackSearchRange = 400;
		mSpeed = 5;

		if (mDifficulty == 0) {
			mWaitCount=200;
			mWaitAfterAttackCount = 80;
		} else if (mDifficulty == 2) {
			mWaitCount=0;
			mWaitAfterAttackCount = 0;
		}

		mStandBodyXys = mMyStandBodyXys;
		copyBody(mStandBodyXys);
		makeWalkBody(mRunBodyXys,true);

	}

	public NormalOni1(double x,double y, int no) {
		this(x,y,no,1);		
	}
	
	@Override
	protected void mySetPhase(int phase) {
		super.mySetPhase(phase);
		if (phase==0) {
			setSpeedX(0);
			copyBody(mStandBodyXys);
			if (mDifficulty==2) {
				// On difficulty 2 the standing wait is random, from 0 to 149 counts.
				mWaitCount = SKM.getRandom().nextInt(150);
			}				
		} else if (phase == 1) {
			setDirToMine(true);
			// The speed sign follows the facing that setDirToMine just set.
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
		// Once the wait passes, a target within 400 horizontally starts the attack; otherwise
		// phase 0 restarts, which resets the count and, on difficulty 2, rerolls the wait.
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
		int changeCount=7;
		if (mSubPhase==0) {
			animateBody(mRunBodyXys,mCount,changeCount,true);
			int range=mSizeW;
			double tx=mMine.getDirTarget().getX();
			// Within one body width, the hitbox is armed and the enemy stops. If it is halted by a
			// pillar or hole, or has run past the target, the attack is dropped instead.
			if (SKMMath.abs(mX-tx)<range ) {
				getAttackPoint(0).setThroughAttack(false);
				setSpeedX(0);
				setSubPhase(1);
			} else if (mSpeedX==0 || (0<mSpeedX && (tx)<mX) ||
					(mSpeedX<0 && mX<tx)) {
				//柱や穴で止まった時や面白通過した時次の移動Phaseへ
				setPhase(0);
			}

		} else if (mSubPhase==1) {
			animateBody(mAttackBodyXys,mCount,2);
			// Four frames at 2 counts each, so the hitbox is disarmed after more than 8 counts.
			if (2*mAttackBodyXys.length<mDoubleCount) {
				getAttackPoint(0).setThroughAttack(true);
				setSubPhase(2);
			}
		}else if (mSubPhase==2) {
			// Cool-down of mWaitAfterAttackCount counts before standing again.
			if (mWaitAfterAttackCount<mDoubleCount) {
				setPhase(0);
			}
		}
	}


}
	/* EOF */
