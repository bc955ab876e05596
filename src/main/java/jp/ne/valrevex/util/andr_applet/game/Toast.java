/*
 * Shows a text caption on a background image that slides up while fading in, holds, then slides
 * down while fading out and kills itself. Effect.move advances mCount before calling myMove, so
 * the phases are measured in frames. The background image's alpha is set each frame to match the
 * text alpha.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

public class Toast extends Effect {
	private String mText;
	private SKMImage mBgImage;

	private int mFadeCount;
	private int mFadeOutStartCount;
	private double mDy;
	private int mAlpha;
	private int mDAlpha;
	private int mShowCount;

	private SKMFont mTextFont;
	private SKMColor mTextColor;

	public Toast(String pText, double pX, double pY, SKMImage pBgImage) {
		super(pX, pY);
		mText = pText;
		mBgImage = pBgImage;
		mFadeCount = 18;
		// Integer division gives 255/18 = 14 per frame, so fade-in peaks at 14*17 = 238 rather
		// than 255.
		mDAlpha = SKMUtil.toInt(255/mFadeCount );
		mShowCount = 90;
		mDy = 1.5;
		mFadeOutStartCount = mFadeCount + mShowCount;
		// Starts lower by mDy*mFadeCount = 27 so that the upward slide during fade-in moves it
		// back toward pY.
		setY(pY + mDy*mFadeCount);
		mTextColor = SKMColor.WHITE;
		mTextFont = new SKMFont(SKMFont.BOLD, 24);
		mBgImage.setAlpha(0);
	}

	public void setTextColor(SKMColor pColor) {
		mTextColor = pColor;
	}

	public void setTextFont(SKMFont pFont) {
		mTextFont = pFont;
	}

	protected void myMove() {
		// Frames 1 to 17 rise 1.5 each. Frames 18 to 108 match neither branch, so position and
		// alpha (238) hold steady.
		if(mCount < mFadeCount) {
			setY(mRealY-mDy);
			mAlpha = mDAlpha*mCount;
		} else if(mFadeOutStartCount < mCount) {
			setY(mRealY+mDy);
			// From frame 109 the alpha is measured from 255. Frame 126 gives 255-14*18 = 3, and
			// frame 127 goes negative and kills, before the background alpha is updated.
			mAlpha = 255-mDAlpha*(mCount - mFadeOutStartCount);
			if(mAlpha <= 0) {
				kill();
				return;
			}
		}
		mBgImage.setAlpha(mAlpha);
	}

	protected void myPaint(SKMGraphics pG) {
		pG.setFont(mTextFont);
		pG.drawCenteringImage(mBgImage, mDrawX, mDrawY);
		// The text colour is rebuilt each frame so that the shared alpha applies without altering
		// the caller's colour object.
		pG.setColor(new SKMColor(mTextColor.getRed(),mTextColor.getGreen(), mTextColor.getBlue(), mAlpha));
		pG.drawCenteringString(mText, mDrawX, mDrawY);
	}

}
