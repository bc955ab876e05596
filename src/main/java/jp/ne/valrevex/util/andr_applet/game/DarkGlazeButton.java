/*
 * A dark variant of CButton with light text, a gray-to-dark gradient, a brighter highlight over
 * the upper half and a 2-pixel rounded frame that follows the bottom color. Both constructors run
 * init, which starts the button hidden.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;

public class DarkGlazeButton extends CButton {

	public DarkGlazeButton(String title, SKMFont font) {
		super(title);
		setFont(font);
		init();
	}
	
	public DarkGlazeButton(SKMImage image) {
		super(image);
		
		// CButton's image constructor leaves the background off, so it is turned on here.
		mIsDrawBackground = true;
		init();
	}

	private void init() {
		setVisible(false);
		mTextColor = new SKMColor(240, 240, 240);

		SKMColor topColor = new SKMColor(120, 120, 120);
		SKMColor bottomColor = new SKMColor(70, 70, 70);
		setBackgroundColors(topColor, bottomColor);
		setFrameColor(mBottomColor);

	}

	@Override
	public void setBackgroundColors(SKMColor topColor, SKMColor bottomColor) {
		super.setBackgroundColors(topColor, bottomColor);
		// Keeps the frame matching the bottom color on every change; by default the frame is (70,
		// 70, 70).
		setFrameColor(bottomColor);
	}
	
	@Override
	protected void paintBackground(SKMGraphics g) {
		SKMColor topColor = mTopColor;
		SKMColor bottomColor = mBottomColor;

		if (mIsPressed || !mIsEnabled) {
			topColor = topColor.darker();
			bottomColor = bottomColor.darker();
		}
		g.setGradient(new SKMLinearGradient(mX, mY - mPadH,
				topColor, mX, mY + mHeight + mPadH * 2, bottomColor));
		g.fillRoundRect(mX - mPadW, mY - mPadH,
				mWidth + mPadW * 2, mHeight + mPadH * 2, 14, 12);
		g.setGradient(null);
		
		/** 上半分の明るいハイライト */
		topColor = topColor.brighter();
		bottomColor = bottomColor.brighter();
		g.setGradient(new SKMLinearGradient(mX, mY - mPadH,
				topColor, mX, mY + mHeight + mPadH, bottomColor));
		g.fillRoundRect(mX - mPadW, mY - mPadH + 2,
				mWidth + mPadW * 2, mHeight / 2 + mPadH - 2, 10, 10);
		g.setGradient(null);

	}
	
	@Override
	protected void paintRoundFrame(SKMGraphics g) {
		// Saving and restoring the stroke keeps the 2-pixel width out of later drawing.
		g.saveStroke();
		g.setStroke(2.0F);
		
		g.setColor(mIsMouseOver
				? mFrameColorOnMouseOver : mFrameColor);
		g.drawRoundRect(
				mX - mPadW,
				mY - mPadH,
				mWidth + mPadW * 2,
				mHeight + mPadH * 2,
				9,
				10);
		
		g.restoreStroke();
	}

}
