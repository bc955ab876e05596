/*
 * Draws a cut stick that falls under gravity while spinning, and vanishes when it drops below y 0
 * while moving down, or lands on a block. The segment's ends are kept relative to its midpoint,
 * which is the character's position, so moving the character moves the whole line.
 */
package jp.ne.valrevex.android.game.oni_o_karu.enemy;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/***************************************************************
 * 切断された棒
 ***************************************************************/
public class CutStick extends GameCharacter
{
	// 対象物体とともに動く線分の座標
	private int mLeftX, mLeftY;	// 中心を原点とした距離
	private int mRightX, mRightY;
	// 色
	private SKMColor mColor;
	// 棒の太さ
	private float mStroke;
	// 重力
	private double mGravity;
	
	public CutStick(double xAbove, double yAbove, double xBelow, double yBelow,
			double stroke, SKMColor color)
	{
		// スーパークラスを初期化
		super((xAbove + xBelow) / 2, (yAbove + yBelow) / 2, 0);
		// 線分の端点を初期化
		mLeftX = SKMUtil.toInt(xAbove - mRealX);
		mLeftY = SKMUtil.toInt(yAbove - mRealY);
		mRightX = SKMUtil.toInt(xBelow - mRealX);
		mRightY = SKMUtil.toInt(yBelow - mRealY);

		mStroke = (float)stroke;
		// 色
		mColor = color;
		// 重力
		mGravity = 0.8;
		// 消えないようにする
		mIsNotDieOut = true;
		// 攻撃・ブロックに対しては無敵とする
		mIsThroughAttack = true;
		mIsThroughBlock = true;
		// 領域サイズをセット
		double distance = SKMMath.distance(xAbove, yAbove, xBelow, yBelow);
		// A square box with the stick's length on each side covers the segment at any rotation.
		mSizeW = SKMUtil.toInt(distance);
		mSizeH = mSizeW;
	}
	
	public void setGravity(double gravity)
	{
		mGravity = gravity;
	}

	@Override
	protected void myMove()
	{
		// 重力
		mSpeedY += mGravity;
		// Killed once it is moving downward with y below 0.
		if (0 < mSpeedY && mY > 0)
		{
			kill();
		}
	}

	@Override
	public int isAttackBlocks(SKMArray<Block> blocks)
	{
		double spy = mSpeedY;
		int attackBlock = super.isAttackBlocks(blocks);
		// Killed when a block hit stops nonzero vertical speed.
		if (attackBlock != -1 && mSpeedY == 0 && spy != 0)
		{	// 地上に着いたら消える
			kill();
		}
		return attackBlock;
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		g.saveTransform();
		// The angle grows 0.14 radians per count. It is negative while moving right, otherwise
		// positive.
		double targetR = ((0 < mSpeedX) ? -1 : 1) * mCount * 0.14;
		g.rotate(targetR, mDrawX, mDrawY);
		// 色をセット
		g.setColor(mColor);
		// 太さをセット
		if (mStroke != 1)
		{
			// The stroke is saved and restored only when it differs from 1.
			g.saveStroke();
			g.setStroke(mStroke);
		}
		// 線を引く
		g.drawLine(mDrawX + mLeftX, mDrawY + mLeftY, mDrawX + mRightX, mDrawY + mRightY);
		// 太さを戻す
		if (mStroke != 1)
		{
			g.restoreStroke();
		}
		g.restoreTransform();
	}
	
}
