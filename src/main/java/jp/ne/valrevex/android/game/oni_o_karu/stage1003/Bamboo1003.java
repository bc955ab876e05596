/*
 * Draws and animates a long bamboo pole that swings up around a pivot and can fling the mine. In
 * WAIT it is a short resting stick. HIT_UP and PASS_UP both turn it 8 degrees per frame while it
 * bends, but only HIT_UP drags the mine along its tip. HIT_UP then falls back in DOWN and launches
 * the mine, while PASS_UP ends in STOP. The owner sets phases and calls move and paint. The mine's
 * position, facing and angle are written here on every carrying frame, and
 * setGameProgressionLeftToRight mirrors the geometry for right-to-left play.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/**
 *  トラップの竹
 */
class Bamboo1003 extends GameCharacter
{
	private Mine1003 mMine;
	private double mSlopeRad;
	private boolean mIsGameProgressionLeftToRight = true;
	private double mRotRad;
	
	public static final int PHASE_WAIT = 0;
	public static final int PHASE_HIT_UP = 1;
	public static final int PHASE_PASS_UP = 2;
	public static final int PHASE_DOWN = 3;
	public static final int PHASE_STOP = 4;
	
	private int mWeight;
	private int mKnotWeight;
	private int mKnotHLen;
	private int mHLen;
	private SKMColor mBambooColor;
	private SKMColor mKnotColor;
	private int mBendH;

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param slopeRad
	 * @param mine
	 */
	public Bamboo1003(int x, int y, double slopeRad, Mine1003 mine)
	{
		super(x, y + 6, 0);
		mSlopeRad = slopeRad;
		
		mMine = mine;
		
		mIsNotDieOut = true;
		mIsPaintEvenIfOut = true;
		
		mIsGameProgressionLeftToRight = true;
		
		mWeight = 30;
		mKnotWeight = 8;
		// Knot marks reach 15 above and below the pole's centre line, half the pole's stroke
		// width.
		mKnotHLen = mWeight / 2;
		mHLen = 600;
		
		mBambooColor = new SKMColor(140,180,30);
		mKnotColor = new SKMColor(70,100,20);
	}
	
	public void setGameProgressionLeftToRight(boolean isGameProgressionLeftToRight,double slopeRad)
	{
		mIsGameProgressionLeftToRight = isGameProgressionLeftToRight;
		mSlopeRad = slopeRad;
		if(!isGameProgressionLeftToRight)
		{
			// Mirrors the position about x = 0 for right-to-left play; a second call with false
			// flips it back.
			setX(-getX());
		}
	}

	public int getPhase()
	{
		return mPhase;
	}
	
	@Override
	public void myMove()
	{
		if((mPhase == PHASE_HIT_UP)||(mPhase == PHASE_PASS_UP))
		{
			// 8度ずつ回転
			mRotRad -= (double)(mIsGameProgressionLeftToRight? 1:-1)*8*SKMMath.TO_RADIAN;
			// From zero, the bend grows 20 per frame and is capped at 100, so it reaches full bend
			// after five frames.
			mBendH += 20;
			if(100 < mBendH)
			{
				mBendH = 100;
			}
			
			if(mPhase == PHASE_HIT_UP)
			{
				if(mIsGameProgressionLeftToRight)
				{
					// The mine rides the tip of a circle of radius 2*mHLen (1200) centred 1200
					// left of mX; at angle 0, cos is 1, so it starts exactly at mX, mY.
					mMine.setXY(mX-mHLen*2 + mHLen*2*SKMMath.cos(mRotRad),
							mY + mHLen*2*SKMMath.sin(mRotRad));
					mMine.setDirRight(true);
					mMine.setRotRad(mRotRad);
				}
				else
				{
					mMine.setXY(mX+mHLen*2 - mHLen*2*SKMMath.cos(mRotRad/2),
							mY - mHLen*SKMMath.sin(mRotRad));
					mMine.setDirRight(false);
					mMine.setRotRad(-mRotRad/2 + 1.5707963267948966);
				}
			}
			
			// 120度まで回ったら止める
			if(mIsGameProgressionLeftToRight?
					(mRotRad < -2.0943951023931953):
				(mRotRad > 2.0943951023931953))
			{
				// A carrying swing goes on to DOWN; an empty one ends in STOP.
				if(mPhase == PHASE_HIT_UP)
				{
					setPhase(PHASE_DOWN);
				}
				else
				{
					setPhase(PHASE_STOP);
				}
			}
		}
		else if(mPhase == PHASE_DOWN)
		{
			if(mSubPhase == 0)
			{
				if(mIsGameProgressionLeftToRight)
				{
					// Swings back by the same 8 degrees per frame (0.1396 rad), still carrying the
					// mine, until the angle rises above -0.3927 rad. It is then clamped there, the
					// mine is released at speed 30 in the direction getRad returns for that
					// offset, and subphase 1 stops further rotation.
					mRotRad += 0.13962634015954636;
					mMine.setXY(mX - mHLen*2 + mHLen*2*SKMMath.cos(mRotRad),
							mY + mHLen*2*SKMMath.sin(mRotRad));
					
					mMine.setRotRad(mRotRad);
					if((-0.39269908169872414) < mRotRad)
					{
						mRotRad = -0.39269908169872414;
						mMine.setSpeedByRadian(getRad(0, SKMUtil.toInt(mMine.getSizeH() / 2)), 30);
						setSubPhase(1);
					}
				}
				else
				{
					mRotRad -= 0.13962634015954636;
					mMine.setXY(mX + mHLen - mHLen*SKMMath.cos(mRotRad/1.5),
							mY - mHLen*SKMMath.sin(mRotRad/1.5));
					
					mMine.setRotRad(mRotRad + Math.PI);
					if(mRotRad < 0.39269908169872414)
					{
						mRotRad = 0.39269908169872414;
						mMine.setSpeedByRadian(getRad(0, SKMUtil.toInt(mMine.getSizeH() / 2)), 30);
						setSubPhase(1);
					}
				}
			}
			else if(mSubPhase == 1)
			{
				// After the launch the bend relaxes by 1 per frame down to 10, which also ends the
				// flicker in myPaint, since that needs mBendH above 10.
				if(10 < mBendH)
				{
					mBendH--;
				}
			}
		}
		
		
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		g.saveTransform();
		g.rotate(mSlopeRad, mDrawX, mDrawY);
		g.saveStroke();
		
		if(mPhase == PHASE_WAIT)
		{
			int ww = 60*2;
			int x = mDrawX - ww/2;
			int y = mDrawY;
			int s = mKnotHLen/2;
			g.setStroke(mWeight/2);
			g.setColor(mBambooColor);
			g.drawLine(x, y, x+ww, y);
			
			g.setStroke(mKnotWeight);
			g.setColor(mKnotColor);
			g.drawLine(x+20, y-s, x+20, y+s);
			g.drawLine(x+ww-20, y-s, x+ww-20, y+s);
		}
		else 
		{
			// The pole is a half-ellipse 2*mHLen wide and mBendH high. It is shifted by -mHLen/2,
			// then rotated by mRotRad around a pivot mHLen left of the draw point, or 2*mHLen
			// right of it when mirrored.
			g.translate(-mHLen/2,0);
			g.setStroke(mWeight);
			g.setColor(mBambooColor);
			g.rotate(mRotRad,mDrawX-(mIsGameProgressionLeftToRight? 1:-2)*mHLen,mDrawY);
			boolean isPaintUp = true;
			boolean isPaintKnot = true;
			if(mIsGameProgressionLeftToRight)
			{
				// During DOWN, while still bent, the arc alternates every 3 frames between the
				// upper half (start 0) and the lower half (start 180), making the pole wobble;
				// isPaintUp tells the knot loop which half was drawn.
				if((mPhase == PHASE_DOWN)
						&&((mCount % 6) < 3)
						&&(10 < mBendH))
				{
					isPaintUp = false;
					g.drawArc(mDrawX - mHLen, mDrawY - mBendH, mHLen*2, mBendH*2, 180, 180);
				}
				else
				{
					g.drawArc(mDrawX - mHLen, mDrawY - mBendH, mHLen*2, mBendH*2, 0, 180);
				}
			}
			else
			{
				if(mPhase == PHASE_DOWN)
				{
					// 110度以上回っている間は描かない
					if(mRotRad < 1.9198621771937625)
					{
						if(((mCount % 6) < 3)
							&&(10 < mBendH))
						{
							isPaintUp = false;
							g.drawArc(mDrawX, mDrawY - mBendH, mHLen*2, mBendH*2, 180, 180);
						}
						else
						{
							g.drawArc(mDrawX, mDrawY - mBendH, mHLen*2, mBendH*2, 0, 180);
						}
					}
					else
					{
						isPaintKnot = false;
					}
				}
				else
				{
					g.drawArc(mDrawX, mDrawY - mBendH, mHLen*2, mBendH*2, 0, 180);
				}
				
			}
			
			g.setStroke(mKnotWeight);
			g.setColor(mKnotColor);
			
			int xx = 50;
			// Knots sit at xx = 50, 150, 250, 350 and 450 on both sides of the centre, since the
			// limit is mHLen - 100 = 500, giving ten marks in all.
			while(isPaintKnot && xx <= ( mHLen - 100) ) 
			{
				int yy;
				if(mIsGameProgressionLeftToRight)
				{
					if(isPaintUp)
					{
						// Knot height follows the ellipse y = b*sqrt(1 - x²/a²) with a = mHLen and
						// b = mBendH, in integer arithmetic. With mBendH 100 and xx 450,
						// 10000*202500/360000 = 5625, and sqrt(10000 - 5625) is about 66.
						yy = 1*SKMUtil.toInt(SKMMath.sqrt(mBendH*mBendH - (mBendH*mBendH*xx*xx)/(mHLen*mHLen)));
					}
					else
					{
						yy = -1*SKMUtil.toInt(SKMMath.sqrt(mBendH*mBendH - (mBendH*mBendH*xx*xx)/(mHLen*mHLen)));
					}
					g.drawLine(mDrawX + xx, mDrawY - yy - mKnotHLen, mDrawX + xx, mDrawY - yy + mKnotHLen);
					g.drawLine(mDrawX - xx, mDrawY - yy - mKnotHLen, mDrawX - xx, mDrawY - yy + mKnotHLen);
				}
				else
				{
					if(isPaintUp)
					{
						yy = 1*SKMUtil.toInt(SKMMath.sqrt(mBendH*mBendH - (mBendH*mBendH*xx*xx)/(mHLen*mHLen)));
					}
					else
					{
						yy = -1*SKMUtil.toInt(SKMMath.sqrt(mBendH*mBendH - (mBendH*mBendH*xx*xx)/(mHLen*mHLen)));
					}
					if(isPaintUp)
					{
						g.drawLine(mDrawX + mHLen + xx, mDrawY - yy - mKnotHLen, mDrawX + mHLen + xx, mDrawY - yy + mKnotHLen);
						g.drawLine(mDrawX + mHLen - xx, mDrawY - yy - mKnotHLen, mDrawX + mHLen - xx, mDrawY - yy + mKnotHLen);
					}
					else
					{
						g.drawLine(mDrawX + mHLen + xx, mDrawY - yy - mKnotHLen, mDrawX + mHLen + xx, mDrawY - yy + mKnotHLen);
						g.drawLine(mDrawX + mHLen - xx, mDrawY - yy - mKnotHLen, mDrawX + mHLen - xx, mDrawY - yy + mKnotHLen);
					}
					
				}
				xx += 100;
			}
		}
		g.restoreStroke();
		g.restoreTransform();
		
		
	}

}
