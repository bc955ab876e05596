/*
 * Draws a tap ripple that stays on a parent character and fades out over 20 counts. Each move puts
 * it at the parent's position advanced by one step of the parent's speed. Painting fills a circle
 * that grows with mCount, using a radial gradient that is transparent inside half the radius and
 * yellow at the rim.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

/*************************************************************
 * クリック時の波紋エフェクト
 *************************************************************/
public class TapEffect extends Effect
{
	private double mScale;
	private GameCharacter mParent;
	
	public TapEffect(double x, double y, double scale, GameCharacter parent)
	{
		super(x, y);
		mScale = scale;
		mParent = parent;
	}
	
	@Override
	protected void myMove()
	{
		// 親に合わせて動く
		setXY(mParent.getRealX() + mParent.getSpeedX(), mParent.getRealY() + mParent.getSpeedY());
		if (mCount == 20)
		{	// もう表示しない
			kill();
		}
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		// Alpha falls linearly from 255 at count 0 to 127.5 at count 10 (before conversion) to 0
		// at count 20, when nothing is drawn.
		int alpha = SKMUtil.toInt((20 - mCount) * 255 / 20.0);
		if (0 < alpha)
		{
			// The radius grows by mScale per count. With scale 3 it starts at 6 and reaches 63 at
			// count 19.
			int rad = SKMUtil.toInt(mScale * (mCount + 2));
			SKMColor colorFrom = new SKMColor(255, 250, 0, 0);
			SKMColor colorTo = new SKMColor(255, 250, 0, alpha);
			g.setGradient(
					new SKMRadialGradient(mDrawX, mDrawY, rad, 
							new float[]{(float)(0.5), 1}, 
							new SKMColor[]{colorFrom, colorTo}));
			int leftX = mDrawX - rad;
			int topY = mDrawY - rad;
			g.fillOval(leftX, topY, rad * 2, rad * 2);
			// Clears the gradient so fills made after this use plain colours.
			g.setGradient(null);
		}
	}
	
}
