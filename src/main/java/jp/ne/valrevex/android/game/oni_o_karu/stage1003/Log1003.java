/*
 * Draws a log 600 long and 80 thick, turned by mRotRad about its draw position, and reports where
 * one end of it lies in Y. With the top painted, it is a bar with a round cap at each end and an
 * inner cut face on the right. Otherwise the right end is cut on a slant set by the slope angle,
 * and only the left cap is drawn.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class Log1003 extends GameCharacter
{
	private boolean mIsStopped;
	private double mRotRad;
	private double mSlopeRad;
	private boolean mIsPaintTop;
	private SKMColor mSkinColor;
	private SKMColor mCutInsideColor;

	public Log1003(double x, double y,double slope)
	{
		super(x, y, 0);
		mSlopeRad = slope;
		mIsNotDieOut = true;
		mIsPaintTop = true;
		mSizeW = 600;
		mSizeH = 80;
		mSkinColor = new SKMColor(120, 30, 0);
		mCutInsideColor = new SKMColor(160, 170, 90);
	}
	
	public void setStopped(boolean isStopped)
	{
		mIsStopped = isStopped;
	}
	public boolean isStopped()
	{
		return mIsStopped;
	}
	public void setPaintTop(boolean isPaintTop)
	{
		mIsPaintTop = isPaintTop;
	}
	public void setRotRad(double radian)
	{
		mRotRad = radian;
	}
	public double getBottomY()
	{
		// This is half the length times the sine of the rotation. At π/2 it gives mRealY + 300,
		// the far end of an upright log.
		return mRealY + mSizeW/2 * SKMMath.sin(mRotRad);
	}
	@Override
	protected void myPaint(SKMGraphics g)
	{
		g.saveTransform();
		g.rotate(mRotRad, mDrawX, mDrawY);
		
		g.setColor(mSkinColor);
		if(mIsPaintTop)
		{
			g.fillRect(mDrawX-mSizeW/2, mDrawY-mSizeH/2, mSizeW, mSizeH);
		}
		else
		{
			// The top-right corner moves left by 80·tan(slope), so at zero slope this polygon is
			// the same as the rectangle above.
			g.fillPolygon(new int[][]
					{
						{mDrawX-mSizeW/2,mDrawX+mSizeW/2-SKMUtil.toInt(mSizeH*SKMMath.tan(mSlopeRad)),mDrawX+mSizeW/2,mDrawX-mSizeW/2},
						{mDrawY-mSizeH/2,mDrawY-mSizeH/2,mDrawY+mSizeH/2,mDrawY+mSizeH/2},
					});
		}
		// r is 80/2/2 = 20, so each cap is a half-ellipse 40 wide and 80 high. The cut face
		// shrinks to 32 by 72 so that a ring of skin colour shows around it.
		int r = mSizeH /2/2;
		g.fillArc(mDrawX-mSizeW/2-r+1, mDrawY-mSizeH/2, r*2, mSizeH, 90, 180);
		if(mIsPaintTop)
		{
			g.fillArc(mDrawX+mSizeW/2-r+1, mDrawY-mSizeH/2, r*2, mSizeH, 270, 180);
			r -= 4;
			int dy = mSizeH/2-4;
			g.setColor(mCutInsideColor);
			g.fillOval(mDrawX+mSizeW/2-r+1, mDrawY-dy, r*2, dy*2);
		}
		
		g.restoreTransform();
	}
}
