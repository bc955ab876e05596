/*
 * Draws a burst flash made of a horizontal diamond that stretches wide while flattening, plus a
 * shrinking centre disc. Both are optionally scaled and rotated about the effect's point. The life
 * is 40 frames, and myMove adds the rotation step each frame.
 */
package jp.ne.valrevex.util.andr_applet.game.effect;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * ぶぉんと爆発するエフェクト
 *
 */
public class FarBurstEffect extends Effect {
	private double mRad;
	private double mDRad;
	private double mScale;

	private SKMColor mColor;

	public FarBurstEffect(double pX, double pY) {
		super(pX, pY);
		mLifeCount = 40;
		mScale = 1.0;
		mColor = SKMColor.WHITE;
	}

	/**
	 * 角度設定
	 * @param pRad 角度
	 */
	public void setRad(double pRad) {
		mRad = pRad;
	}

	/**
	 * 角度変化量設定
	 * @param pDRad 角度変化量
	 */
	public void setDRad(double pDRad) {
		mDRad = pDRad;
	}

	/**
	 * 拡大率
	 * @param pScale 拡大率設定
	 */
	public void setScale(double pScale) {
		mScale = pScale;
	}

	public void setColor(SKMColor pColor) {
		mColor = pColor;
	}

	@Override
	protected void myMove() {
		mRad += mDRad;
	}

	@Override
	protected void myPaint(SKMGraphics pG) {
		// The scale and rotation apply only to this effect because the transform is restored at
		// the end.
		pG.saveTransform();
		if(mScale != 1.0) {
			// Translating, scaling, and translating back scales about the draw point instead of
			// the canvas origin.
			pG.translate(mDrawX, mDrawY);
			pG.scale(mScale);
			pG.translate(-mDrawX, -mDrawY);
		}
		if(mRad != 0) {
			pG.rotate(mRad, mDrawX, mDrawY);
		}
		pG.setColor(mColor);
		int r = mLifeCount/2;
		// With the default life of 40, r = 20. At count 3, rx = 80 and ry = 8-1 = 7.
		int rx = mCount*r + r;
		int ry = mLifeCount/5 - SKMUtil.toInt(mCount/2);
		// ry reaches 0 at count 16, so the diamond disappears after that.
		if(ry > 0)
		{
			int xys[][] = { {-rx, 0, rx, 0}, {0, -ry, 0, ry} };
			for(int i=0;i<xys[0].length;i++) {
				xys[0][i] += mDrawX;
				xys[1][i] += mDrawY;
			}
			pG.fillPolygon(xys);
		}
		// The disc radius is 20-count, so the disc is gone by count 20.
		int r2 = r - mCount;
		if(r2 > 0){
			pG.fillOval(mDrawX - r2, mDrawY - r2, r2*2, r2*2);
		}
		pG.restoreTransform();
	}
}
