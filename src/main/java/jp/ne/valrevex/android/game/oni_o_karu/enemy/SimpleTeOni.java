/*
 * Arm-stretching enemy drawn at scale 3.5. It idles in a looping pose and, after mWaitCount and
 * with the player within 1000 horizontally, enters phase 1. There, sub-phase 0 winds up over three
 * 20-count frames, 1 stretches the arm at the target point captured then, 2 holds and saves the
 * pose, 3 pulls the arm back with the same ArmStretchManager, and 4 replays the wind-up backward
 * before returning to phase 0. Phase 101 waits for recovering sticks. checkRecoveredStick runs on
 * every movement path.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/************************************************************/
/**
 * アーム鬼
 *
 *　アームを伸ばして攻撃してくる
 *
 */
/************************************************************/
public class SimpleTeOni extends Enemy{
	/** アームを伸ばす動きの管理オブジェクト */
	private ArmStretchManager mStretchArmManager;
	/** 待機時間中の動きのタイミングパラメータ */
	private double mWaitMoveCount;
	/** 待機モーションのＢＯＤＹ座標 */
	private int[][][] mWaitBodyXys = {
			{{ -10,-6,-32,-20,1,-3,-6,-13,-28,9,11},{20,12,0,-5,9,  -1,-3,6,4,  12,20}},
			{{ -10,-6,-32,-20,1,-3,-6,-15,-28,9,11},{20,12,6,2,9,   -1,-3,2,-1, 12,20}},
			{{ -10,-6,-31,-19,1,-3,-6,-18,-30,9,11},{20,12,10,4,9,  -1,-3,-1,-5, 12,20}},
			{{ -10,-6,-33,-19,1,-3,-6,-19,-32,9,11},{20,12,0,1,9,  -1,-3,2,2, 12,20}},
			{{ -10,-6,-32,-20,1,-3,-6,-13,-28,9,11},{20,12,0,-5,9,  -1,-3,6,4,  12,20}}
	};
	/** 攻撃モーションのＢＯＤＹ座標 */
	private int[][][] mAttackBodyXys = {
			{{ -10,-6,-32,-20,1,-3,-6,-13,-28,9,11},{20,12,0,-5,9,  -1,-3,6,4,  12,20}},//構え
			{{ -10,-6,-30,-21,1,-3,-6,-3,-20,9,11},{20,12,-16,-7,9, -1,-3,9,-1,  12,20}},//準備
			{{ -10,-6,-6,5,1,-3,-6,-3,-20,9,11},{20,12,5,3,9,  -1,-3,9,-1,  12,20}}	//攻撃出し
	};
	/** 自分のダメージ時のＢＯＤＹ座標　*/
	private int[][][] mMyDamagedBodyXys = {
			{{ -10,-6,-6,-7,1,3,1,-6,-13,4,11},{20,12,-30,-16,9,  -1,-4,-1,-18, 15,20}},//前のけぞり
			{{ -10,-6,16,6,3,6,9,-4,-7,2,11},{20,12,-36,-18,9,  -2,-5,-9,-28,17,20}},//倒れる
			{{ -10,-6,22,11,4,9,12,0,3,-1,11},{20,12,-32,-19,10, 0,-1,-14,-31,17,20}}//立ち上がる
	};
	/** 待機時間（攻撃なしのまま待機した場合に攻撃してくるまでの時間） */
	private int mWaitCount;
	/** 攻撃してくる自機の範囲（これより自機が近い場合は攻撃してくる可能性がある）*/
	private int mAttackSearchRange;
	/** 攻撃時のアーム伸ばす速さ */
	private double mArmStretchSpeed;
	/** 攻撃を終えた後のＢＯＤＹ座標 */
	private int[][] mAttackFinishBodyXys;

	///////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 *
	 * @param x	Ｘ座標
	 * @param y　Ｙ座標
	 * @param energy　体力
	 */
	///////////////////////////////////////////////////////////////////
	public SimpleTeOni(double x, double y,int energy) {
		super(x, 0, energy);
		setScale(3.5);
		// The foot line is the given y; the half height is read after setScale.
		setY(y-SKMUtil.toInt(mSizeH/2));
		mIsPaintEvenIfOut = true;
		mWaitCount = 200;
		mWaitAfterAttackCount = 80;
		mAttackSearchRange = 1000;
		mSpeed = 5;
		mArmStretchSpeed = 20.0;
		// Difficulty 0 waits 400, rests 150 and stretches at 60 instead of 20. Difficulty 2 waits
		// 100 and skips the rest.
		switch(mDifficulty){
		case 0:
			mWaitCount = 400;
			mWaitAfterAttackCount = 150;
			mArmStretchSpeed = 60;
			break;
		case 1:
			break;
		case 2:
			mWaitCount = 100;
			mWaitAfterAttackCount = 0;
			break;
		}
		mStandBodyXys = mWaitBodyXys[0];
		mDamagedBodyXys = mMyDamagedBodyXys;
		// This buffer has the same 2 by 11 layout as the body point arrays.
		mAttackFinishBodyXys = new int[2][11];
		copyBody(mStandBodyXys);
	}

	@Override
	protected void setWeakPoints(){
		super.setWeakPoints();
		setWeakPoint(1,60,1);
		setWeakPoint(2,60,1);
	}
	@Override
	protected void setAttackPoints(){
		setAttackPoint(0,10,1);
		setAttackPoint(1,10,1);
	}
	@Override
	protected void setNormalEnemyBodyColor(){
		if(mIsDummy){
			mBodyColor = mHeadColor = Variables.DUMMY_BODY_COLOR;
		}
		else{
			//体力に応じた2つの色から色を決める
			int[] maxes = {5,12};	//各色のしきい値
			// The scan starts from the highest threshold. Max energy 12 or more picks colour 1.
			// Max energy 8 fails 12 but passes 5, so it picks colour 0, as does anything under 5
			// through the fallback.
			for(int i=1;0<=i;i--){
				if(maxes[i]<= mMaxEnergy){
					mBodyColor = mHeadColor = Variables.NORMAL_ENEMY_BODY_COLORS[i];
					return;
				}
			}
			mBodyColor = mHeadColor = Variables.NORMAL_ENEMY_BODY_COLORS[0];
		}
	}
	@Override
	//通常移動
	protected void moveMove(){
		setDirToMine(false);	//自機の方向を向く
		// mWaitMoveCount keeps growing, and animateBody loops through the five frames at 20 counts
		// each. The first and last frames are identical, so the loop shows no jump.
		mWaitMoveCount+= mDDoubleCount;
		animateBody(mWaitBodyXys,SKMUtil.toInt(mWaitMoveCount),20, true);
		if(mWaitCount < mDoubleCount){
			//待機時間超過
			//自機がある一定の距離内だと攻撃モード
			if(SKMMath.abs(mX-mMine.getDirTarget().getX()) < (double)mAttackSearchRange){
				setPhase(1);	//攻撃モードセット
			}
			else{
				setPhase(0);	//待機モード
			}
		}
		//復活ステッキ有無を判定
		checkRecoveredStick();
	}

	@Override
	//攻撃移動
	protected void attackMove(){
		if(mSubPhase == 0){
			//アームを伸ばす準備
			setDirToMine(false);	//自機の方向を向く
			animateBody(mAttackBodyXys,mCount,20);
			// Three frames of 20 counts give 60, after which the arm aim is fixed and the stretch
			// begins.
			if(mAttackBodyXys.length*20 < mDoubleCount){
				//一定時間経ったら次へ
				setDirToMine(true);	//自機の方向を向く
				//アーム伸ばしの管理をセット
				mStretchArmManager = new ArmStretchManager(this,mMine.getDirTarget().getX(),mMine.getDirTarget().getY(),
						true,mArmStretchSpeed);
				// The arm hurts the player only while it is stretching out.
				getAttackPoint(0).setThroughAttack(false);
				//伸ばし開始
				setSubPhase(1);
			}
		}
		else if(mSubPhase == 1){
			//アーム伸ばし中
			if(mStretchArmManager.adjustArmPosition(mDoubleCount)){
				// Once adjustArmPosition reports true, the arm is treated as having arrived, and
				// its attack point is switched off.
				getAttackPoint(0).setThroughAttack(true);
				setSubPhase(2);
			}
		}
		else if(mSubPhase == 2){
			//伸ばした後の待機
			if(20<mDoubleCount){
				//一定時間経ったら次へ
				for(int i=10;0<=i;i--){
					// All 11 points of the stretched pose are saved before the arm is pulled back.
					mAttackFinishBodyXys[0][i] = mBody[0][i];
					mAttackFinishBodyXys[1][i] = mBody[1][i];
				}
				// Swapping source and destination lets the same manager move the arm back.
				mStretchArmManager.swapSrcDest();
				setSubPhase(3);
			}
		}
		else if(mSubPhase == 3){
			//アームを戻し中
			if(mStretchArmManager.adjustArmPosition(mDoubleCount)){
				getAttackPoint(0).setThroughAttack(true);
				setSubPhase(4);
			}
		}
		else if(mSubPhase == 4){
			//引っ込め中	構えの準備に戻る（逆再生）
			animateBody(mAttackBodyXys,mAttackBodyXys.length*20-mCount,20);
			if(mAttackBodyXys.length*20 < mDoubleCount){
				//一定時間経ったら次へ
				setPhase(0);//待機へ戻す
			}
		}
		//復活ステッキ有無を判定
		checkRecoveredStick();
	}

	@Override
	//フェーズ処理
	protected void phaseMove(){
		// Phase 101 ends once there are no sticks or checkRecoveredStick reports true.
		if(mPhase == 101){
			//回復中の棒が無いか、回復し終えたら待機へ戻す
			if(mRecoveringSticks.size() == 0){
				setPhase(0);
			}
			else if(checkRecoveredStick()){
				setPhase(0);
			}
		}
		if(mPhase != 101){
			//復活ステッキ有無を判定
			checkRecoveredStick();
		}
	}
}
