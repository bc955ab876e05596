/*
 * Draws an expanding circle that fades over its life, which defaults to 50 frames. It is either a
 * solid fill or a radial gradient that is transparent in the middle.
 */
package jp.ne.valrevex.util.andr_applet.game.effect;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class CircleEffect extends Effect {
	/**
	 * Zero, the default, selects the solid fill, and any value in (0,1) selects the gradient.
	 */
	private float mCenterPosition;

	private int mRadiusCoef;
	private int mRed;
	private int mGreen;
	private int mBlue;

	public CircleEffect(double pX, double pY, int pRadiusCoef) {
		super(pX, pY);
		mRadiusCoef = pRadiusCoef;
		mRed   = 255;
		mGreen = 255;
		mBlue  =   0;
		mLifeCount = 50;
	}

	public void setColor(SKMColor pColor) {
		mRed   = pColor.getRed();
		mGreen = pColor.getGreen();
		mBlue  = pColor.getBlue();
	}

	public void setCenterPosition(double pPosition) {
		if(pPosition < 0) return;
		// Values outside [0,1) are ignored and the previous setting is kept.
		if(1 <= pPosition) return;
		mCenterPosition = (float)pPosition;
	}

	@Override
	protected void myPaint(SKMGraphics pG) {
		// Fades linearly, e.g. with life 50 at count 25, a = 255*25/50 = 127. A non-positive a
		// skips drawing.
		int a = SKMUtil.toInt(255*(mLifeCount - mCount)/mLifeCount);
		if(a<=0) return;

		// With a coefficient of 4 at count 10, r = 10*4/2+1 = 21. The +1 keeps the first frames
		// visible.
		int r = mCount*mRadiusCoef/2 + 1;
		SKMColor c = new SKMColor(mRed, mGreen, mBlue, a);
		if(mCenterPosition == 0)  {
			pG.setColor(c);
			pG.fillOval(mDrawX - r, mDrawY - r, r*2, r*2);
		} else {
			float positions[] = { 0.0f, mCenterPosition, 1.f};
			SKMColor c1 = new SKMColor(mRed, mGreen, mBlue, 0);
			// Stays fully transparent out to mCenterPosition, then ramps to the full colour at the
			// rim.
			SKMColor colors[] = {c1, c1, c};
			pG.setGradient(new SKMRadialGradient(mX, mY, r, positions, colors));
			pG.fillOval(mDrawX - r, mDrawY - r, r*2, r*2);
			pG.setGradient(null);
		}
	}
}
