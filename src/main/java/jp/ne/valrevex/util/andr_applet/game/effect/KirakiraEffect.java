/*
 * Draws a four-pointed sparkle in a fixed colour that shrinks linearly to nothing over its
 * 20-frame life.
 */
package jp.ne.valrevex.util.andr_applet.game.effect;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * きらきらエフェクト
 *
 */
public class KirakiraEffect extends Effect {
	private SKMColor mColor;
	private double mScale;

	public KirakiraEffect(double pX, double pY, SKMColor pColor) {
		super(pX, pY);
		mColor = pColor;
		mScale   = 10;
		mLifeCount = 20;
	}

	public void setScale(double pScale) {
		// The scale is stored ×10, so the default of 10 is a scale of 1.0.
		mScale = pScale*10.0;
	}

	@Override
	protected void myPaint(SKMGraphics pG) {
		// These points outline a star with thin arms, 4 units across and 6 units vertically,
		// around a narrow core.
		int xys[][] = { {-4, -1, 0, 1, 4, 1, 0, -1},
						{0, -1, -6, -1, 0, 1, 6, 1}  };
		// For example, at count 10 of 20 the scale is 10*10/20 = 5. A non-positive life keeps the
		// full size.
		int scale = SKMUtil.toInt((mLifeCount>0) ? mScale*(mLifeCount - mCount)/mLifeCount : mScale);
		for(int i=0;i<xys[0].length;i++) {
			xys[0][i] = mDrawX + SKMUtil.toInt(xys[0][i]*scale);
			xys[1][i] = mDrawY + SKMUtil.toInt(xys[1][i]*scale);
		}
		pG.setColor(mColor);
		pG.fillPolygon(xys);
	}
}
