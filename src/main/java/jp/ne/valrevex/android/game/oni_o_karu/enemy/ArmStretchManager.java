/*
 * Moves a Man's hand and elbow body points from where they are now toward a target, over a number
 * of counts. The constructor stores the start points, puts the elbow target halfway between the
 * hand target and body point 5, and sets the duration to hand distance over speed.
 * adjustArmPosition is called each frame with a count and sets both points along the path.
 * swapSrcDest, together with setCountOffset, runs the same motion backwards.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Man;

public class ArmStretchManager
{
	private Man mMan;
	// 腕の起点、終点
	private double mHandSrcX, mHandSrcY, mHandDestX, mHandDestY;
	// 肘の起点、終点
	private double mElbowSrcX, mElbowSrcY, mElbowDestX, mElbowDestY;
	// 鬼の基準点
	private double mManBaseX, mManBaseY;
	// 左右の腕のどちらか
	private boolean mIsRightHand;
	// カウントにおける終点
	private double mEndCount;
	// カウントのオフセット（必要なときのみ）
	private double mCountOffset;
	// 腕関連のインデックス
	private int mHandIndex;
	private int mElbowIndex;
	
	public ArmStretchManager(Man man, double handDestX, double handDestY, boolean isRight, double armSpeed)
	{
		mMan = man;
		mHandDestX = handDestX;
		mHandDestY = handDestY;
		mIsRightHand = isRight;
		// 肘の位置を設定
		mElbowDestX = (mHandDestX + mMan.getBodyPointX(5)) / 2;
		mElbowDestY = (mMan.getBodyPointY(5) + mHandDestY) / 2;
		mManBaseX = mMan.getRealX();
		mManBaseY = mMan.getRealY();
		// 腕の起点を設定
		mHandIndex = (isRight) ? 2 : 8;
		// Right arm uses hand 2 and elbow 3; left arm uses hand 8 and elbow 7.
		mElbowIndex = (isRight) ? 3 : 7;
		mHandSrcX = mMan.getBodyPointX(mHandIndex);
		mHandSrcY = mMan.getBodyPointY(mHandIndex);
		mElbowSrcX = mMan.getBodyPointX(mElbowIndex);
		mElbowSrcY = mMan.getBodyPointY(mElbowIndex);
		// 所要時間設定
		mEndCount = SKMMath.distance(mHandSrcX, mHandSrcY, mHandDestX, mHandDestY)
					/ armSpeed;
	}
	
	public boolean isForRightHand()
	{
		return mIsRightHand;
	}
	
	public void setArmStretchSpeed(double speed)
	{
		// 速度変更
		mEndCount = SKMMath.distance(mHandSrcX, mHandSrcY, mHandDestX, mHandDestY)
					/ speed;
	}
	
	public void setCountOffset(double offset)
	{
		mCountOffset = offset;
	}

	// count : 時間
	// 戻り値 : 終了したかどうか
	public boolean adjustArmPosition(double count)
	{
		// 割合（0-1）を求める
		double rate = 0;
		// A zero distance gives zero duration, so the arm jumps to the end instead of dividing by
		// zero.
		if (mEndCount == 0)
		{
			rate = 1;
		}
		else
		{
			// Example: count 10 with offset 4 and duration 12 gives rate 0.5.
			rate = (count - mCountOffset) / mEndCount;
		}
		if (rate < 0)
		{
			rate = 0;
		}
		else if (1 <= rate)
		{	// これ以上にはならない
			rate = 1;
		}
		// 鬼の移動距離に合わせて腕を移動させる
		double dx = mMan.getRealX() - mManBaseX;
		double dy = mMan.getRealY() - mManBaseY;
		// 腕を移動させる
		// 腕
		adjustArmPositionImpl(mHandIndex, rate, 0, mHandSrcX + dx, mHandDestX + dx);
		adjustArmPositionImpl(mHandIndex, rate, 1, mHandSrcY + dy, mHandDestY + dy);
		// 肘
		adjustArmPositionImpl(mElbowIndex, rate, 0, mElbowSrcX + dx, mElbowDestX + dx);
		adjustArmPositionImpl(mElbowIndex, rate, 1, mElbowSrcY + dy, mElbowDestY + dy);
		// rateが1になったら終了
		return (rate == 1);
	}
	
	//rate : 比率（0-1）
	//srcDestIndex : 0:X座標の指示か、1:Y座標の指示か
	//src : 現在位置
	//dest : 終了位置
	private void adjustArmPositionImpl(int index, double rate, int srcDestIndex, double src, double dest)
	{
		// 現在地を算出
		double temp = src + (dest - src) * rate;
		// 算出結果に設定
		int[][] bd = mMan.getBody();
		if (srcDestIndex == 0)
		{	// X座標算出
			// Row 0 of the body array holds X and row 1 holds Y. The value is stored after passing
			// through getBaseBodyPointX or getBaseBodyPointY.
			bd[srcDestIndex][index] = mMan.getBaseBodyPointX(SKMUtil.toInt(temp));
		}
		else if (srcDestIndex == 1)
		{	// Y座標算出
			bd[srcDestIndex][index] = mMan.getBaseBodyPointY(SKMUtil.toInt(temp));
		}
	}
	
	/**
	 * Swaps start and end points so the next run pulls the arm back. The caller must also move the
	 * count offset so the rate starts again from 0.
	 */
	public void swapSrcDest()
	{
		double temp = mHandSrcX;
		mHandSrcX = mHandDestX;
		mHandDestX = temp;
		temp = mHandSrcY;
		mHandSrcY = mHandDestY;
		mHandDestY = temp;
		temp = mElbowSrcX;
		mElbowSrcX = mElbowDestX;
		mElbowDestX = temp;
		temp = mElbowSrcY;
		mElbowSrcY = mElbowDestY;
		mElbowDestY = temp;
	}

}
