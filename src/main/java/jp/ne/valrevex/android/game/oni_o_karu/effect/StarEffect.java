/*
 * Draws a spinning star that flies along a parabola and disappears after 80 counts. Each move
 * shifts x by a fixed step chosen by mIndex (0 to 3) and sets y from mBaseY, so the star rises and
 * then falls. Painting builds a 10-vertex star that turns with mCount, and switches between yellow
 * and light green every 8 counts of mColorCount.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

/***************************************************************
 * 星
 ***************************************************************/
public class StarEffect extends Effect
{
	private double mBaseY;
	private int mSizeW;
	private int mIndex;
	private int mColorCount;
	
	public StarEffect(double x, double y, int size, int index)
	{
		super(x, y);
		// 情報保持
		mBaseY = y;
		mSizeW = size;
		mIndex = index;
		// Indexes 1 and 3 start half a colour cycle ahead, so they first paint light green while 0
		// and 2 first paint yellow.
		if (mIndex == 1 || mIndex == 3)
		{
			mColorCount = 8;
		}
	}
	
	@Override
	protected void myMove()
	{
		if (mCount == 80)
		{	// もう表示しない
			kill();
			return;
		}
		else
		{	// 放物線の動きとする
			int countMost = 15;
			int count = mCount - countMost;
			int dx = 0;
			if (mIndex == 0)
			{
				dx = -4;
			}
			else if (mIndex == 1)
			{
				dx = -2;
			}
			else if (mIndex == 2)
			{
				dx = 2;
			}
			else if (mIndex == 3)
			{
				dx = 4;
			}
			double dy = 0.2;
			if (mIndex == 0 || mIndex == 3)
			{
				dy = 0.4;
			}
			else
			{
				dy = 0.2;
			}
			// The offset is dy*(count² - 15²). With dy 0.2 it is 0 at mCount 0, -45 at mCount 15
			// (the peak, 45 above base) and 0 again at mCount 30.
			double newY = (dy * count * count - dy * countMost * countMost);
			setXY(mRealX + dx, mBaseY + newY);
		}
		mColorCount++;
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		// 星形（10頂点）
		int[][] points = new int[2][10];
		// 星の大きさ
		int size = mSizeW / 5;
		// Radius is a fifth of mSizeW, with a floor of 20 for any width under 100.
		if (size < 20)
		{
			size = 20;
		}
		// 傾き
		double leftR = 0.0;
		int turn = (mIndex < 2) ? -1 :1;
		// Turns 5 degrees per count, negative for indexes 0 and 1 and positive for 2 and 3.
		leftR =  5 * mCount * (Math.PI / 180) * turn;
		for (int i = 0; i < 5; i++)
		{
			// Even slots hold the outer tips at full radius, 72 degrees apart, with the first one
			// pointing up. Odd slots lie 36 degrees further on at half the radius.
			double r = (i * 2) * Math.PI / 5 - Math.PI / 2 + leftR;
			points[0][i * 2] = mDrawX + SKMUtil.toInt(size * SKMMath.cos(r));
			points[1][i * 2] = mDrawY + SKMUtil.toInt(size * SKMMath.sin(r));
			r += (Math.PI / 5);
			points[0][i * 2 + 1] = mDrawX + SKMUtil.toInt((size / 2) *  SKMMath.cos(r));
			points[1][i * 2 + 1] = mDrawY + SKMUtil.toInt((size / 2) *  SKMMath.sin(r));
		}
		if (mColorCount % 16 < 8)
		{
			g.setColor(SKMColor.YELLOW);
		}
		else
		{
			g.setColor(new SKMColor(200, 255, 200));
		}
		g.fillPolygon(points[0], points[1]);
	}
	
}
