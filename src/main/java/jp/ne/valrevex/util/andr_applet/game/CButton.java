/*
 * Paints a padded rounded rectangle filled with a vertical two-color gradient behind the SKMButton
 * drawing, and darkens both colors while the button is pressed or disabled. Every text constructor
 * ends in the font constructor, which sets 18 by 8 padding, black text, a gray frame and the
 * background. The image constructors use no padding and leave the background off. setAlpha
 * rebuilds both gradient colors so the background fades along with the button.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;

/**
 * 標準のボタン（SKMButton）を継承し、
 * 標準としたボタンです。
 *
 */
public class CButton extends SKMButton {
	public static final SKMFont sFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 18);
	public static final SKMColor sFrameColor = new SKMColor(140, 140, 140);
	/** 背景を描画するかどうか。 */
	protected boolean mIsDrawBackground;
	protected SKMColor mTopColor;
	protected SKMColor mBottomColor;

	@Deprecated
	public CButton(String str, int x, int y, SKMGraphics c) {
		this(str, x, y, sFont);
	}

	public CButton(String str) {
		// Without a position, the button is placed at (-100, -100) until it is moved.
		this(str, -100, -100, sFont);
	}

	public CButton(String str, int x, int y) {
		this(str, x, y, sFont);
	}

	public CButton(String str, SKMFont font) {
		this(str, -100, -100, font);
	}

	public CButton(String str, int x, int y, SKMFont font) {
		super(str, x, y, true, font);
		setPadSize(18, 8);
		setTextColor(SKMColor.BLACK);
		setDrawFrame(true);
		setFrameColor(sFrameColor);
		mIsDrawBackground = true;
		mTopColor = new SKMColor(255, 240, 240);
		mBottomColor = new SKMColor(180, 180, 180);
	}

	/**
	 * イメージデータを利用して、ボタンを生成します。
	 */
	public CButton(SKMImage image) {
		this(image, 0, 0);
	}
	
	public CButton(SKMImage image, int x, int y) {
		// mIsDrawBackground keeps its default false here, so myPaint skips the gradient unless
		// setDrawBackground(true) is called.
		super(image, x, y, true);
		setPadSize(0, 0);
		setFrameColor(sFrameColor);
		
		mTopColor = new SKMColor(255, 240, 240);
		mBottomColor = new SKMColor(180, 180, 180);

	}

	public void setBackgroundColors(SKMColor topColor, SKMColor bottomColor) {
		mTopColor = topColor;
		mBottomColor = bottomColor;
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		if (mTopColor != null) {
			// New color objects are built rather than changing the old ones, so colors handed to
			// setBackgroundColors are left unmodified.
			mTopColor = new SKMColor(
					mTopColor.getRed(),
					mTopColor.getGreen(),
					mTopColor.getBlue(),
					alpha);
		}
		if (mBottomColor != null) {
			mBottomColor = new SKMColor(
					mBottomColor.getRed(),
					mBottomColor.getGreen(),
					mBottomColor.getBlue(),
					alpha);
		}
	}

	/**
	 * 背景を描画するかをセットします。
	 * @param paintBackground 背景を描画するかどうか。
	 */
	public void setDrawBackground(boolean paintBackground) {
		mIsDrawBackground = paintBackground;
	}

	@Override
	protected void myPaint(SKMGraphics c) {
		if (mIsDrawBackground) {
			// The background goes first so the base class drawing lands on top of it.
			paintBackground(c);
		}
		super.myPaint(c);
	}
	
	protected void paintBackground(SKMGraphics g) {
		SKMColor topColor = mTopColor;
		SKMColor bottomColor = mBottomColor;
		if (mIsPressed || !mIsEnabled) {
			topColor = topColor.darker();
			bottomColor = bottomColor.darker();
		}

		g.setGradient(new SKMLinearGradient(mX, mY - mPadH,
				topColor, mX, mY + mHeight + mPadH * 2, bottomColor));
		// The fill covers the text area plus padding on every side: with mWidth 60, mHeight 20,
		// mPadW 18 and mPadH 8, it is 96 by 36, starting at (mX - 18, mY - 8).
		g.fillRoundRect(mX - mPadW, mY - mPadH,
				mWidth + mPadW * 2, mHeight + mPadH * 2, 6, 6);
		// Clearing the gradient keeps later fills on the same graphics from reusing it.
		g.setGradient(null);
	}

}
