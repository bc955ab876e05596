/*
 * A fixed, never-dying house drawn from filled rectangles and ovals and tilted to match a slope.
 * The constructor places it on the line y = x·tan(slope), and myPaint rotates about the bottom
 * centre before drawing. Fills are painted in order, so later shapes cover earlier ones.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

class GoalHouse1003 extends GameCharacter {

	private double mSlopeRad;
	private SKMColor mIndoorColor;
	private SKMColor mShirokabeColor;
	private SKMColor mWoodColor;
	private SKMColor mRoofColor;
	private SKMColor mStoneColor;
	public GoalHouse1003(double x,double slopeRad) {
		super(x,0,0);
		mSlopeRad = slopeRad;
		mIsNotDieOut = true;
		mSizeW = 500;
		mSizeH = 300;
		// Puts the bottom on the slope line; with x 1000 and tan 0.1 the centre y is 100 - 150 =
		// -50.
		setY(x * SKMMath.tan(slopeRad) - (mSizeH / 2));
		mIndoorColor = new SKMColor(40,40,40);
		mShirokabeColor = new SKMColor(200,200,200);
		mWoodColor = new SKMColor(80,30,20);
		mRoofColor = new SKMColor(100,50,40);
		mStoneColor = new SKMColor(150,150,150);
	}
	
	public void setGameProgressionLeftToRight(boolean b,double slopeRad) {
		// Replaces the angle used by myPaint's rotation; the y set in the constructor is left as
		// it was.
		mSlopeRad = slopeRad;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		g.rotate(mSlopeRad, mDrawX, mDrawY + (mSizeH / 2));//自分自身を回転
		
		int baseY = mDrawY + mSizeH / 2;
		// baseX is 100 px left of centre, so the 500-wide front spans mDrawX-100 to mDrawX+400,
		// with the door centred on mDrawX.
		int baseX = mDrawX - 100;
		
		g.setColor(mWoodColor);
		g.fillRect(baseX, baseY - 90, mSizeW, 94);
		
		g.setColor(mShirokabeColor);
		g.fillRect(baseX, baseY - 270, mSizeW, 182);
		
		g.setColor(mIndoorColor);
		g.fillRect(mDrawX - 50, baseY - 220, 100, 222);
		
		g.setColor(mWoodColor);
		g.fillRect(baseX - 2, baseY - 250, mSizeW + 4, 20);

		g.fillRect(mDrawX - 68, baseY - 270, 21, 270);
		g.fillRect(mDrawX + 48, baseY - 270, 20, 270);

		g.saveStroke();
		g.setStroke(10);
		int windowX = mDrawX + 160;
		int windowY = baseY - 210;
		g.setColor(mIndoorColor);
		g.fillRect(windowX, windowY, 160, 100);
		g.setColor(mWoodColor);
		g.drawRect(windowX, windowY, 160, 100);
		// Bars sit at offsets 26, 52, 78, 104 and 130, which gives five vertical lines inside the
		// 160-wide window.
		for(int i = 26; i < 150;i += 26) {
			g.drawLine(windowX + i, windowY, windowX + i, windowY + 100);
		}
		
		g.restoreStroke();
		
		g.setColor(mRoofColor);
		g.fillRect(baseX, baseY - 390, mSizeW, 122);
		
		g.setColor(mStoneColor);
		// With a width of 500, x runs over baseX+30, 110, 190, 270, 350 and 430, giving six
		// staggered pairs of stones on the roof.
		for(int x = baseX + 30; x < baseX + mSizeW - 30; x += 80) {
			g.fillOval(x - 20, baseY - 325, 40, 30);
			g.fillOval(x + 20, baseY - 375, 40, 30);
		}
		
		
	}

	
}
