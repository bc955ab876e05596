/*
 * Jumping charger enemy that stands idle, then leaps at the player and dives at them. Phase 0 is
 * standing. Phase 1 is the attack: sub-phase 0 rises until the jump peaks, sub-phase 1 dives in a
 * straight line with the attack point active, and sub-phase 2 brakes before going back to phase 0.
 * The dive ends through finishAttack, which both attackMove and isAttackBlocks call. Gravity and
 * the attack point's ignore flag are shared between these steps, so they must always be switched
 * together.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;

/************************************************************/
/**
 * ジャンプ突進鬼
 *
 *　待機時は立っている。ジャンプして自機に向かって突っ込んでくる。
 *
 */
/************************************************************/
public class NormalOni3 extends Enemy{
	/** 待機時のＢＯＤＹ座標 */
	private int[][] mMyStandBodyXys = {{-12,-9,2,4,0,-5,-7,-6,-6,5,12},{20,15,10,6,13,9,6,15,20,17,20}};
	/** ジャンプ中のＢＯＤＹ座標 */
	private int[][] mJumpBodyXys = {{-5,-10,-17-3,-13-1,-1,-4,-5,5,15,6,12},{14,7,-3,-6,6,-4,-7,-8,-7,12,20}};
	/** 攻撃中のＢＯＤＹ座標 */
	private int[][] mAttackBodyXys = {{14,9,-25,-17,3,-7,-9,1,12,9,19},{-17,-6,4,0,-3,3,3,-6,-2,3,-4}};
	/** 攻撃後のブレーキ中のＢＯＤＹ座標 */
	private int[][] mBrakeBodyXys = {{-12,-10,9,3,0,-6,-9,-6,-9,5,12},{20,15,13,9,13,11,9,16,20,17,20}};
	/** 待機時間（攻撃なしのまま待機した場合に攻撃してくるまでの時間）*/
	private int mWaitCount;
	/** 攻撃してくる自機の範囲（これより自機が近い場合は攻撃してくる可能性がある）*/
	private int mAttackSearchRange;

	///////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 *
	 * @param x	Ｘ座標
	 * @param y　Ｙ座標
	 * @param energy　体力
	 * @param rate
	 */
	///////////////////////////////////////////////////////////////////
	public NormalOni3(double x,double y,int energy,double rate){
		// y goes to the base as 0 and is set afterwards, so the given y is the foot line. With
		// mSizeH 40 and y 300, the centre ends up at 280.
		super(x,0,energy,rate);
		setY(y-(SKMUtil.toInt(mSizeH/2)));
		mWaitCount = 200;
		mWaitAfterAttackCount = 20;
		mAttackSearchRange = 500;
		// Difficulty 0 keeps the enemy idle longer (300) and rests it 80 after an attack.
		// Difficulty 1 keeps the defaults 200 and 20. Difficulty 2 drops both waits to 0, and
		// phase 0 then re-randomises the idle wait.
		switch(mDifficulty){
		case 0:
			mWaitCount = 300;
			mWaitAfterAttackCount = 80;
			break;
		case 1:
			break;
		case 2:
			mWaitCount = 0;
			mWaitAfterAttackCount = 0;
			break;
		}
		// The inherited stand pose is pointed at this class's own array and then copied into the
		// live body.
		mStandBodyXys = mMyStandBodyXys;
		copyBody(mStandBodyXys);
	}

	///////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 *
	 * @param x	Ｘ座標
	 * @param y　Ｙ座標
	 * @param i　体力
	 */
	///////////////////////////////////////////////////////////////////
	public NormalOni3(double x,double y,int i){
		this(x,y,i,1.0);

	}
	@Override
	protected void setAttackPoints(){
		// The hit box grows with the scale, so it is 20 at scale 1 and 40 at scale 2.
		int attackPointSize = SKMUtil.toInt(20*mScale);
		AttackPoint ap = new AttackPoint(0,getRightHandX(),getRightHandY(),attackPointSize,attackPointSize,1,this);
		ap.setThroughAttack(true);	//攻撃無視状態で設定しておく
		mAttackPoints.add(ap);
		setBullet(ap);
	}
	@Override
	//フェーズ設定
	protected void mySetPhase(int phase){
		super.mySetPhase(phase);
		if(phase == 0){
			//待機状態
			setSpeedX(0);
			copyBody(mStandBodyXys);
			//難易度が高いときは待機カウントをランダムにする
			if(mDifficulty == 2){
				// nextInt(180) gives 0 to 179, so the next attack starts after an unpredictable
				// delay.
				mWaitCount = SKM.getRandom().nextInt(180);
			}
		}
		else if(phase == 1){
			//攻撃モード	//自機の方向を向く
			setDirToMine(true);
			// The enemy drifts 4 per step toward whichever side setDirToMine(true) just chose.
			setSpeedX((mIsDirRight?1:-1)*4);
			// Vertical speed is -17 minus 0.0 to 2.9, so between -17 and -19.9. A negative speed
			// means rising.
			setSpeedY(-17-SKM.getRandom().nextInt(30)/10.0);
			setY(mY-1);//地面から少し浮かせる
			copyBody(mJumpBodyXys);
		}
	}
	@Override
	//通常移動
	protected void moveMove(){
		setDirToMine(false);	//自機の方向を向く
		// Until mDoubleCount passes mWaitCount nothing happens except turning to face the player.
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
	}

	@Override
	//攻撃移動
	protected void attackMove(){
		if(mSubPhase == 0){
			//ジャンプ中
			if(0 < mSpeedY){//上昇中ではなく下降中になったら次のステップへ
				//攻撃ポイントは有効にする
				mGravity = 0;
				setSpeedByRadian(getRad(mMine),22.0);
				getAttackPoint(0).setThroughAttack(false);
					//攻撃モーションのＢＯＤＹ座標をセット
				copyBody(mAttackBodyXys);
				setSubPhase(1);
			}
		}
		else if(mSubPhase == 1){
			//攻撃中（ジャンプ下降中）
			//地面に着くか一定時間が経過したら、攻撃終了
			if(mUnderBlock != null ||(-mSizeH/2 < mY)||(30 < mDoubleCount)){
				finishAttack();
			}
		}
		else if(mSubPhase == 2){
			//攻撃を終えてブレーキ状態
			if(mSpeedX == 0){
				//　停止状態になったら通常状態へ
				copyBody(mStandBodyXys);
			}
			else{
				brakeX(0.2);	//ブレーキ
				copyBody(mBrakeBodyXys);
			}
			// With difficulty 2 this value is 0, so the brake is cut short almost at once.
			if(mWaitAfterAttackCount < mDoubleCount){
				//攻撃後の待機が終わったら通常へ
				setPhase(0);
			}
		}
	}
	/////////////////////////////////////////////////////////////
	/**
	 * 攻撃を終える
	 *
	 */
	/////////////////////////////////////////////////////////////
	private void finishAttack(){
		// Gravity is restored so the enemy falls normally while braking.
		mGravity = mBaseGravity;
		//攻撃ポイントは無効にしておく
		getAttackPoint(0).setThroughAttack(true);
		setSubPhase(2);	//Sub Phaseを進める
	}
	@Override
	//攻撃位置更新
	protected void updateAttackPointPositions(){
		// This guards against the call happening before any attack point exists.
		if(mAttackPoints.size() == 0){
			return;
		}
		AttackPoint ap = getAttackPoint(0);
		// The hit box follows the face, not the right hand where setAttackPoints first placed it.
		ap.setXY(getFaceX(),getFaceY());
	}
	@Override
	//攻撃対象となるブロックたちか判定
	public int isAttackBlocks(SKMArray<Block> blocks){
		// A result other than -1 means a block was touched.
		int result = super.isAttackBlocks(blocks);
		//攻撃中にブロックと接触したときにも攻撃を終える
		if((result != -1) && (mPhase == 1)){
			// Checking sub-phase 1 stops finishAttack from running twice once braking has begun.
			if(mSubPhase == 1){
				finishAttack();
			}
		}
		return result;
	}
}
