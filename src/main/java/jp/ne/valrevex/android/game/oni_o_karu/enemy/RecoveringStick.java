/*
 * A stick regrowing on a parent enemy's body, drawn as a straight line between two of the parent's
 * body points. Phase 0 waits mWaitCount, phase 1 grows it over mRecoverCount while cycling a
 * rainbow colour, and phase 2 means recovered. The stick has no position or drawing of its own; it
 * is drawn only through paintStick, which reads the parent's body points and mRecoverProcessCount.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/************************************************************/
/**
 * 棒の回復を表すクラス
 *
 *
 */
/************************************************************/
public class RecoveringStick extends Enemy{
	/** 対応する弱点のID */
	private int mWeakPointId;
	/** 画像身体の棒の元になる座標ID */
	private int mSourceBodyIndex;
	/** 画像身体の棒の先になる座標ID */
	private int mDestBodyIndex;
	/** 回復が始まるまでの待機カウント */
	private int mWaitCount;
	/** 回復にかかるカウント */
	private int mRecoverCount;
	/** 回復過程カウンタ */
	private double mRecoverProcessCount;
	/** 本クラスの親に当たる敵（座標などの情報を参照するだけ）*/
	private Enemy mParent;
	/** 虹色にする際の色情報管理クラス */
	private SKMFlowString mRainbowFs;

	///////////////////////////////////////////////////////////
	/**
	 *　コンストラクタ
	 *
	 * @param weakId	対応する弱点のID
	 * @param sBodyIndex画像身体の棒の元になる座標ID
	 * @param dBodyIndex画像身体の棒の先になる座標ID
	 * @param waitCount回復が始まるまでの待機カウント
	 * @param recoverCount回復にかかるカウント
	 * @param parent	本クラスの親に当たる敵
	 */
	/********************************************************/
	public RecoveringStick(int weakId,int sBodyIndex,int dBodyIndex,int waitCount,int recoverCount,Enemy parent){
		// Position 0,0 and energy 1, because where the stick sits comes entirely from the parent's
		// body points.
		super(0,0,1);

		mWeakPointId = weakId;
		mSourceBodyIndex = sBodyIndex;
		mDestBodyIndex = dBodyIndex;
		mWaitCount = waitCount;
		mRecoverCount = recoverCount;
		mParent = parent;
		// The stick itself is never hit, and it is still painted when off screen.
		mIsThroughAttack = true;
		mIsPaintEvenIfOut = true;
		mRainbowFs = new SKMFlowString();
		mRainbowFs.rainbowOK(true);
		//自身の弱点はManagerから消しておく
		mManager.removeEnemy(getWeakPoint(0));
	}


	///////////////////////////////////////////////////////////
	/**
	 * 対応する弱点のIDを返す
	 * @return　対応する弱点のID
	 */
	/////////////////////////////////////////////////////////
	public int getWeakPointId(){
		return mWeakPointId;
	}


	///////////////////////////////////////////////////////////
	/**
	 * 回復が終わったかを返す
	 *
	 * @return　回復が終わった場合はtrue
	 */
	/////////////////////////////////////////////////////////
	public boolean isRecovered(){
		// alive() also sets phase 2, so a revived stick counts as recovered.
		return (mPhase == 2);
	}
	@Override
	public void alive(){
		super.alive();
		setPhase(2);
		// Progress is reset, so after alive() paintStick returns early and draws nothing.
		mRecoverProcessCount = 0;
	}
	@Override
	//通常移動
	protected void myMove(){
		// While the parent has no energy, the phase and progress freeze where they are.
		if(mParent.getEnergy() == 0){
			//親が倒されたときの処理
			return;
		}
		if(mPhase == 0){
			//待機状態
			if(mWaitCount < mDoubleCount){
				//待機時間が終了
				setPhase(1);
			}
		}
		else if(mPhase == 1){
			//回復過程状態
			mRecoverProcessCount = mDoubleCount;
			// The rainbow colour only advances while the stick is growing.
			mRainbowFs.move();
			//回復時間が終了
			if(mRecoverCount < mDoubleCount){
				// Progress is clamped to exactly mRecoverCount so the drawn rate is 1.
				mRecoverProcessCount = (double)mRecoverCount;
				setPhase(2);
			}
		}
	}
	@Override
	protected void myPaint(SKMGraphics g){
	}
	/////////////////////////////////////////////////////////////
	/**
	 * 棒を描く
	 *
	 * @param g　　描画先
	 * @param bodyXys　ＢＯＤＹ座標（未使用）
	 */
	////////////////////////////////////////////////////////////
	public void paintStick(SKMGraphics g,int[][] bodyXys){
		//	親を参照しながら本体の棒の元と先端座標を決定する
		//	mRecoverProcessCountの割合から伸びる具合を決定して表示する
		//	棒は単純に直線を表示する
		double rate = mRecoverProcessCount/(double)mRecoverCount;
		if(rate <= 0){
			//未発生
			return;
		}
		if(1<rate){
			rate = 1;
		}
		if(mParent.getEnergy() == 0){
			//親が死んだときは親と同じ色にする
			g.setColor(mParent.getBodyColor());
		}
		else{
			g.setColor(mRainbowFs.getColor());
		}
		int sx = SKMUtil.toInt(mParent.getBodyPointX(mSourceBodyIndex));
		int sy = SKMUtil.toInt(mParent.getBodyPointY(mSourceBodyIndex));
		int dx = SKMUtil.toInt(mParent.getBodyPointX(mDestBodyIndex));
		int dy = SKMUtil.toInt(mParent.getBodyPointY(mDestBodyIndex));
		double rad = SKMMath.getRad(sx, sy, dx, dy);
		double length = SKMMath.distance(sx,sy,dx, dy);
		length *= rate;
		// The line runs from the source point toward the destination, cut by rate. For source
		// (0,0), destination (30,40) and rate 0.5, the length is 25 and the end is about (15,20).
		g.drawLine(sx, sy, sx+SKMUtil.toInt(SKMMath.cos(rad)*length), sy+SKMUtil.toInt(SKMMath.sin(rad)*length));
	}
}
