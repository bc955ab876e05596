/*
 * Draws a rope-and-hook trap on the slope. Once the trap scrolls to x = 0 while waiting, it
 * launches a FlyingStone1003 at itself and plays a sound. mIsStopMapSpeed is false here.
 * setMapInfo hands the trap's edges to the stone so it can time its flight, setSpeedXY shifts the
 * stone with the scroll, and entering phase 1 drops it. isMineActionProperly reports whether the
 * mine is foot-first sliding.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 *  岩石トラップ
 */
public class FlyingStoneTrap1003 extends Trap1003
{
	private FlyingStone1003 mFlyingStone;
	private SKMColor mRopeColor;
	private SKMColor mStoneColor;
	
	/**
	 * コンストラクタ
	 * @param x
	 * @param slopeRad
	 */
	public FlyingStoneTrap1003(double x, double slopeRad)
	{
		super(x, slopeRad, TYPE_TRAP_FLYING_STONE);
		mIsStopMapSpeed = false;
		mSizeW = 100 * 6;
		mMaxW = 10;
		mMaxH = 100;
		mSizeH = mMaxH;
		
		mRopeColor = new SKMColor(180,140,20);
		mStoneColor = SKMColor.GRAY;

	}
	
	@Override
	protected boolean isMineActionProperly()
	{
		return mMine.isFootFirstSliding();
	}
	
	@Override
	public void setSpeedXY(double dx, double dy)
	{
		super.setSpeedXY(dx, dy);
		if(mFlyingStone != null)
		{
			// The stone exists only between spawning and phase 1, which is why this method and the
			// ones below check for null.
			mFlyingStone.addXY(dx, dy);
		}
	}
	
	@Override
	public void setMapInfo(double minimumX, double mapSpeedX)
	{
		if(mFlyingStone != null)
		{
			if(mIsGameProgressionLeftToRight)
			{
				// Passes the trap's outer edge as baseX and a point half of mMaxW from mX as
				// trapX, mirrored for right-to-left play.
				mFlyingStone.setMapInfo(mX-mSizeW/2,mapSpeedX,mX - mMaxW / 2);
			}
			else
			{
				mFlyingStone.setMapInfo(mX+mSizeW/2,mapSpeedX,mX + mMaxW / 2);
			}
		}
	}

	@Override
	protected void mySetPhase(int phase)
	{
		super.mySetPhase(phase);
		
		if(phase == 1)
		{
			mFlyingStone = null;
		}
	}
	@Override
	protected void myMove()
	{
		super.myMove();
		
		if(mPhase == 0)
		{
			if(mFlyingStone == null)
			{
				// Spawns when the edge half of mSizeW from mX reaches x = 0; the null check stops
				// it from spawning again.
				if(((mIsGameProgressionLeftToRight)&&((mX-mSizeW/2) < 0)
						||((!mIsGameProgressionLeftToRight)&&((mX+mSizeW/2) > 0))))
				{
					mFlyingStone = new FlyingStone1003(mSlopeRad,mIsGameProgressionLeftToRight);
					SKM.getManager().playSound("hyun");
				}
			}
		}
		if(mFlyingStone != null)
		{
			mFlyingStone.move();
		}
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		g.saveTransform();
		g.rotate(mSlopeRad, mDrawX, mDrawY);
		g.saveStroke();
		
		// 綱みたいなもの
		g.setStroke(8.0f);
		g.setColor(mRopeColor);
		if(mIsGameProgressionLeftToRight)
		{
			g.drawLine(mX-mSizeW/2,mY,mX - mSizeW/2 + 148,mY);
		}
		else
		{
			g.drawLine(mX+mSizeW/2 + 48,mY,mX+mSizeW/2-100,mY);
		}
		g.restoreStroke();
		// ひっかかり
		
		g.setColor(mStoneColor);
		g.setColor(SKMColor.DARK_GRAY);
		if(mIsGameProgressionLeftToRight)
		{
			g.fillArc(mDrawX-mSizeW/2,mDrawY-36,48,72, 0,180);
			g.fillArc(mDrawX-mSizeW/2+100,mDrawY-36,48,72, 0,180);
		}
		else
		{
			g.fillArc(mDrawX+mSizeW/2,mDrawY-36,48,72, 0,180);
			g.fillArc(mDrawX+mSizeW/2-100,mDrawY-36,48,72, 0,180);
		}
		
		
		g.restoreTransform();
		// The stone is painted after the transform is restored, because it applies its own
		// translation and slope rotation.
		if(mFlyingStone != null)
		{
			mFlyingStone.paint(g);
		}
	}

}
