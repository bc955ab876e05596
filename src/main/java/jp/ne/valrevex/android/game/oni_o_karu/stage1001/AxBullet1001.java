/*
 * A spinning axe projectile that flies up to just below the screen top, waits, then drops onto a
 * preset hit point. Call setHitXY, then setGameProgressionLeftToRight, then go. go starts
 * sub-phase 1, and myMove parks the axe in sub-phase 2. After 30 ticks, unless it is hidden, the
 * axe dives in sub-phase 3 and is pinned at the hit point. setGuarded instead knocks it away under
 * gravity until y passes 0.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1001;

import jp.ne.valrevex.android.game.oni_o_karu.bullet.MyBullet;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class AxBullet1001 extends MyBullet 
{
	private double mHitX,mHitY;
	private double mRotRad;
	private boolean mIsHidden;
	private SKMImage mImage;
	private double mScreenTopY;
	private boolean mIsGameProgressionLeftToRight; // ゲーム進行方向が左から右
	
	private static final int PHASE_MOVE = 0;
	private static final int PHASE_GUARDED = 1;

	public AxBullet1001(double pX,double pY,GameCharacter pParent) 
	{
		super(pX,pY,0,0,0,1,pParent);
		mIsThroughAttack = true;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mIsAutoThroughBlockCancel = false;
		mIsAutoDieOutCancel = false;
		mIsGameProgressionLeftToRight = true;

		mImage = new SKMImage("ax_button.png");
		// The collision box is 4/5 of the image size.
		mSizeW = mImage.getWidth()*4/5;
		mSizeH = mImage.getHeight()*4/5;
		mMaxW = mSizeW;
		mMaxH = mSizeH;
	}

	public void setHitXY(double pX,double pY)
	{
		mHitX = pX;
		mHitY = pY;
	}

	public void setGameProgressionLeftToRight(boolean pIs)
	{
		mIsGameProgressionLeftToRight = pIs;
		if(!pIs)
		{
			// This negates the stored hit x, so it must follow setHitXY and be called only once.
			mHitX *= -1;
		}
	}
	
	public void setRotRad(double pRad)
	{
		mRotRad = pRad + Math.PI*3/4;
	}
	
	public void go(boolean pIsHidden)
	{
		mIsHidden = pIsHidden;
		
		// The axe rises while y shrinks and stops 100 units short of the maximum screen top.
		mScreenTopY = mManager.getMaxScreenTopY()-100;
		// 上向きに飛ばす
		int dir = mX < mHitX?1:-1;
		int deg = 10*dir-90;
		double theta = Math.PI*deg/180;
		
		setSpeedByRadian(theta,40);
		setSubPhase(1);
	}

	public void finalGo()
	{
		// Releases an axe held in sub-phase 2 by go(true).
		if(mIsHidden)
		{
			mIsHidden = false;
		}
	}
	
	public void setGuarded()
	{
		mIsNotDieOut = false;
		mIsThroughAttack = true;
		
		// The axe keeps 2/3 of its horizontal speed, is kicked upward, and then falls by 0.4 per
		// tick.
		setSpeedX(2*mSpeedX/3);
		setSpeedY(-20);
		setPhase(PHASE_GUARDED);
	}

	@Override
	protected void myMove() 
	{
		if(mSpeedX != 0)
		{
			// Spins 0.4 rad per tick, or 0.8 when guarded, in the direction of horizontal travel.
			mRotRad += (0<mSpeedX?1:-1)*(mPhase==PHASE_MOVE?1:2)*0.4;
		}

		if(mPhase == PHASE_MOVE)
		{
			if(mSubPhase==1)
			{
				if(mY < mScreenTopY)
				{
					setY(mScreenTopY);
					setSpeedXY(0,0);
					setSubPhase(2);
				}
			}
			else if(mSubPhase==2)
			{
				if((30 < mCount) && !mIsHidden)
				{
					double theta = getRad(mHitX,mHitY);
					setSpeedByRadian(theta,40);
					setSubPhase(3);
				}
			}
			else if(mSubPhase==3)
			{
				// Once the axe passes the hit x in its travel direction, it snaps to the target;
				// speed becomes zero, so the sound and shake run once.
				if((0<mSpeedX && mHitX<mX)||(mSpeedX<0 && mX<mHitX))
				{
					setXY(mHitX,mHitY);
					setSpeedXY(0,0);
					mRotRad = -Math.PI;
					if(!mIsGameProgressionLeftToRight)
					{
						mRotRad = -Math.PI + Math.PI;
					}
					mManager.playSound("doon");
					mManager.setScreenShake(true, 1);
				}
			}
		}
		else if(mPhase == PHASE_GUARDED)
		{
			mSpeedY +=0.4;
			if(mY>0)
			{
				kill();
			}
		}
	}
	@Override
	protected void myPaint(SKMGraphics pG) 
	{
		// While stuck at the target, only 7/8 of the width is drawn, trimming the right eighth
		// when going left to right and the left eighth otherwise.
		boolean isClipped = (mPhase == PHASE_MOVE) && (mSubPhase==3) && (mSpeedX == 0);
		if(isClipped)
		{
			if(mIsGameProgressionLeftToRight)
			{
				pG.clipRect(mDrawX-mSizeW/2,mDrawY-mSizeH/2, mSizeW*7/8, mSizeH);
			}
			else
			{
				pG.clipRect(mDrawX-mSizeW/2+mSizeW/8,mDrawY-mSizeH/2, mSizeW*7/8, mSizeH);
			}
		}
		
		pG.rotate(mRotRad, mDrawX, mDrawY);
		pG.drawCenteringImage(mImage, mDrawX, mDrawY, false, mIsGameProgressionLeftToRight);
		
		if(isClipped)
		{
			pG.clearClip();
		}
	}
}
