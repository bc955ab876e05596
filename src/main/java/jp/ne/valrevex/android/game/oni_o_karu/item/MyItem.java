/*
 * A circular pickup that can start in an appearing phase, in which it cannot be taken and is drawn
 * fading in with two white dots circling it. myMove ends that phase once mCount reaches 100,
 * widening the max bounds to 140 and restarting the count. From then on isHit accepts points and
 * starts a short glow timer, which myMove advances and myPaint reads to draw a spreading yellow
 * halo. Once the item has appeared, its circle's alpha pulses with mCount.
 */
package jp.ne.valrevex.android.game.oni_o_karu.item;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Item;

/**
 * 自分専用のアイテム
 */
public class MyItem extends Item
{
    protected SKMImage mImage;

    /**
     * pImagePath may be null, in which case no image is loaded and only the circle and its effects
     * are drawn.
     */
    public MyItem(double pX, double pY, int pKind, String pImagePath, boolean pIsAppearing)
    {
        super(pX, pY, pKind);
        mIsAppearing = pIsAppearing;
        mIsThroughBlock = true;
        if (pImagePath != null)
        {
            mImage = new SKMImage(pImagePath);
        }
        mSizeW = 120;
        mSizeH = 120;
        // An appearing item gets its 140 max bounds only when myMove ends the phase.
        if (!mIsAppearing)
        {
            mMaxH = 140;
            mMaxW = 140;
        }
        mDamage = 1;
        mDeadCount = 1;//一回しか当たらない
        mIsNotDieOut = true;//画面からは消えない
        mBurstSound = "";//消える時に音は立てない
    }

    protected boolean mIsAppearing;
    /**
     * Glow timer: 0 means no glow, and values from 1 to 20 step the halo each frame.
     */
    private int mHitCount;

    protected void myMove()
    {
        if (mIsAppearing)
        {
            // The count restarts at 0 so the idle pulse begins at its peak, since cos(0) gives
            // alpha 160.
            if (mCount == 100)
            {
                mIsAppearing = false;
                mMaxH = 140;
                mMaxW = 140;
                mCount = 0;
            }
        }
        // The timer goes from 1 up to 21 and then returns to 0, so the glow lasts about 20 frames.
        if (mHitCount > 0)
        {
            mHitCount++;
            if (20 < mHitCount)
            {
                mHitCount = 0;
            }
        }
    }

    public boolean isHit(double pX, double pY)
    {
        // Points never hit during the appearing phase, so the item can't be taken before it has
        // fully appeared.
        if (!mIsAppearing)
        {
            // The box extends a full mSizeW and mSizeH on each side of the real position, so it is
            // 240 by 240 here.
            if (mRealX - mSizeW <= pX && pX <= mRealX + mSizeW 
                    && mRealY - mSizeH <= pY && pY <= mRealY + mSizeH)
            {
                mHitCount = 1;
                return true;
            }
        }
        return false;
    }

    protected void myPaint(SKMGraphics g)
    {
        int transparency = 0xFF;
        int imageTransparency = 0xFF;
        if (mIsAppearing)
        {
            // Fade-in over the 100-count phase: the circle goes from 0 to 0xA0 and the image from
            // 0 to 0xFF. At mCount 50 these are 80 and about 128.
            transparency = SKMUtil.toInt(0xA0 * mCount / 100.0);
            imageTransparency = SKMUtil.toInt(0xFF * mCount / 100.0);
        }
        else
        {
            // The idle pulse keeps alpha between 80 and 160, from 120 plus or minus
            // 40·cos(π·mCount/100).
            transparency = SKMUtil.toInt(40.0 * Math.cos(Math.PI * mCount / 100.0)) 
                    + 120;
        }
        g.setColor(new SKMColor(0xFF, 0xFF, 0, transparency));//明るめの黄色
        g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
        if (mImage != null)
        {
            mImage.setAlpha(imageTransparency);
            g.drawCenteringImage(mImage, mDrawX, mDrawY);
        }
        if (mIsAppearing)
        {
            // The dots turn π/20 per count, so a half turn takes 20 counts. They start together at
            // the top (offset −π/2) and move as mirror images on either side of the vertical axis.
            double radian =  Math.PI * mCount / 20.0;
            int r = 15 + mSizeW / 2;
            final int x1 = mDrawX + SKMUtil.toInt(Math.cos(radian - Math.PI/2) * r);
            final int y1 = mDrawY + SKMUtil.toInt(Math.sin(radian - Math.PI/2) * r);
            final int x2 = mDrawX + SKMUtil.toInt(Math.cos(- radian - Math.PI/2) * r);
            final int y2 = mDrawY + SKMUtil.toInt(Math.sin(- radian - Math.PI/2) * r);
            // The dot radius shrinks from 15 to 1, then jumps back every 15 counts.
            final int dotSize = 15 - mCount % 15;
            g.setColor(SKMColor.WHITE);
            g.fillOval(x1 - dotSize, y1 - dotSize, dotSize *2, dotSize * 2);
            g.fillOval(x2 - dotSize, y2 - dotSize, dotSize *2, dotSize * 2);
        }
        //取得時に光彩
        if (mHitCount > 0)
        {
            // The halo fades as the timer rises: at 1 it gives about 242, and at 20 it gives 0,
            // which skips drawing.
            int radialAlpha = SKMUtil.toInt((20 - mHitCount) * 255 / 20.0);
            if (0 < radialAlpha)
            {
                // The radius grows by 10 each frame, from 30 at timer 1.
                int radius = 20 + 10 * mHitCount;
                SKMColor shineColor1 = new SKMColor(255, 250, 0, radialAlpha);
                SKMColor shineColor2 = new SKMColor(255, 250, 0, 0);
                // The colours run from clear at half the radius to the shine colour at the edge,
                // which draws a ring.
                float[] fractions = {0.5f, 1.0f};
                SKMColor[] colors = {shineColor2, shineColor1};
                SKMRadialGradient paint = new SKMRadialGradient(mDrawX, mDrawY, radius, fractions, colors);
                g.setGradient(paint);
                g.fillOval(mDrawX - radius, mDrawY - radius, radius * 2, radius * 2);
                g.setGradient(null);
            }
        }
    }
}
