/*
 * A helper body tied to a TeOni1007, copying its draw scale and body color, that stands, walks, or
 * takes and releases a multi-arm stance. Each handAttack adds an ArmStretchManager for one hand
 * and makes that hand's attack point live. stretchArm advances every pending stretch and turns a
 * hand's attack point off once its arm arrives, and swapArmStretchSrcDest sends an arm back. Every
 * phase change discards all pending stretches.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1007;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.ArmStretchManager;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.util.andr_applet.SKMArray;

public class SubTeOni1007 extends Enemy {
	private static final int PHASE_MULTI_ARM_ATTACK = 12;
	private static final int PHASE_STAND = 10;
	private static final int PHASE_WALK = 11;
	private static final int PHASE_UNSET_MULTI_ARM_ATTACK = 13;
	private int mWalkAnimKizami;
	private int mMultiArmAttackKamaeAnimKizami;
	/**
	 * Standing pose: row 0 holds the X offsets and row 1 the Y offsets for the eleven body points.
	 */
	private int[][] mMyStandBodyXys = {
			{3,1,-7,-11,0,-2,-3,6,-1,-1,-2},{20,15,-16,-7,14,-9,-10,-9,-16,14,20}
	};
	private int[][][] mWalkBodyXys = {
			{{3,1,-7,-11,0,-2,-3,6,-1,-1,-2},{20,15,-16,-7,14,-9,-10,-9,-16,14,20}},
			{{-12,-8,-7,-11,0,-1,-2,7,0,5,12},{20,13,-15,-5,15,-8,-10,-8,-16,12,20}},
			{},
			{},
			{}
	};
	/**
	 * The constructor puts the stand pose into slot 0, so the stance animates from standing to
	 * frame 1.
	 */
	private int[][][] mMultiArmAttackKamaeBodyXys = {
			{},{{3,1,-18,-9,0,-2,-3,9,16,-1,-2},{20,15,-1,4,14,-9,-10,1,-5,14,20}}
	};
	private SKMArray<ArmStretchManager> mArmStretchManagers;

	public SubTeOni1007(TeOni1007 parent) {
		super(0,0,0);
		mIsPaintHead = false;
		mIsThroughBlock = true;
		mIsCountableEnemy = false;
		mIsPaintEvenIfOut = true;//一部分でも画面内にあれば表示する
		mScore = 0;
		mGravity = 0;
		mDrawScale = parent.getDrawScale();
		
		makeWalkBody(mWalkBodyXys,true);
		mMultiArmAttackKamaeBodyXys[0] = mMyStandBodyXys;
		
		mArmStretchManagers = new SKMArray<>();
		
		mBodyColor = parent.getBodyColor();
	}
	public void setWalkAnimKizami(int kizami) {
		mWalkAnimKizami = kizami;
	}
	public void setMultiArmAttackKamaeAnimKizami(int kizami) {
		mMultiArmAttackKamaeAnimKizami = kizami;
	}
	@Override
	protected void setWeakPoints() {
		super.setWeakPoints();
		getWeakPoint(0).setThroughAttack(true);
		setWeakPoint(1, 60, 1);
		setWeakPoint(2, 60, 1);
	}

	@Override
	protected void setAttackPoints() {
		setAttackPoint(0,20,1);//手の攻撃点ｘ２
		setAttackPoint(1, 20, 1);
		//攻撃点を弾から外して敵として登録する
		for(int i=mAttackPoints.size()-1;i>=0;i--) {
			AttackPoint ap = mAttackPoints.get(i);
			removeBullet(ap);
			mManager.addEnemy(ap);
		}
	}
	
	@Override
	protected void mySetPhase(int p) {
		mArmStretchManagers.clear();
		if(p==PHASE_STAND) {
			copyBody(mMyStandBodyXys);
		}
	}

	public void setBodyAlpha(int alpha) {
		mBodyAlpha = alpha;
	}
	public void stand() {
		setPhase(PHASE_STAND);
	}
	public void walk() {
		setPhase(PHASE_WALK);
	}
	public void multiArmAttack() {
		setPhase(PHASE_MULTI_ARM_ATTACK);
	}
	public void unsetMultiArmAttack() {
		setPhase(PHASE_UNSET_MULTI_ARM_ATTACK);
	}
	/**
	 * 
	 * @param toX 攻撃対象のX座標
	 * @param toY 攻撃対象のY座標
	 * @param speed　速度
	 * @param right 右手か
	 * @return 攻撃が実行されたらtrue
	 */
	public boolean handAttack(double toX, double toY,double speed,boolean right) {
		// The right hand uses weak point 1 and attack point 0, and the left uses weak point 2 and
		// attack point 1; a hand whose weak point has no energy cannot attack.
		if(getWeakPoint(right?1:2).getEnergy() == 0) {
			return false;//攻撃不可
		}
		ArmStretchManager asm = new ArmStretchManager(
				this,toX,toY,right,speed);
		// The offset lets the manager time the stretch from the current count.
		asm.setCountOffset(mDoubleCount);
		mArmStretchManagers.add(asm);
		getAttackPoint(right?0:1).setThroughAttack(false);//攻撃可能
		return true;
	}
	/**
	 * 
	 * @return すべて目的地にいったらtrue
	 */
	public boolean stretchArm() {
		// Stays true when no stretches are pending.
		boolean ret = true;
		for(int i=mArmStretchManagers.size()-1;i>=0;i--) {
			ArmStretchManager asm = mArmStretchManagers.get(i);
			if(asm.adjustArmPosition(mDoubleCount)) {
				getAttackPoint(asm.isForRightHand()?0:1).setThroughAttack(true);//攻撃不可
			}else {
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * 
	 * @param right 右手か
	 */
	public void swapArmStretchSrcDest(boolean right) {
		//該当する伸びる腕を取って、srcとDestを交換する
		for(int i=mArmStretchManagers.size()-1;i>=0;i--) {
			ArmStretchManager asm = mArmStretchManagers.get(i);
			if(asm.isForRightHand() == right) {
				asm.swapSrcDest();
				asm.setCountOffset(mDoubleCount);
				break;
			}
		}
	}

	@Override
	protected void phaseMove() {
		if(mPhase == PHASE_WALK) {
			// While the mine has no energy, the body holds the stand pose instead of walking.
			if(mMine.getEnergy() == 0) {
				copyBody(mMyStandBodyXys);
				return;
			}
			animateBody(mWalkBodyXys,mCount,mWalkAnimKizami,true);
		}else if(mPhase == PHASE_MULTI_ARM_ATTACK) {
			// The stance animates only while no arm is stretching.
			if(mArmStretchManagers.size()==0) {
				animateBody(mMultiArmAttackKamaeBodyXys,
						mCount,mMultiArmAttackKamaeAnimKizami);
			}
		}else if(mPhase == PHASE_UNSET_MULTI_ARM_ATTACK) {
			//構えのアニメを逆にたどって戻す
			int kizami = mMultiArmAttackKamaeAnimKizami;
			// Counting down from the step count plays the stance backwards: a step count of 10 and
			// mCount 3 give count 7, and from mCount 10 on it clamps to 0.
			int count = kizami-mCount;
			if(count<0) {
				count = 0;
			}
			animateBody(mMultiArmAttackKamaeBodyXys,
					count,mMultiArmAttackKamaeAnimKizami);
		}
		checkRecoveredStick();
	}

}
