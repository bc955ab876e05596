/*
 * One soft black particle that moves at the fixed velocity given by radian and speed, drawn as a
 * radial gradient from black at the current alpha in the centre to clear at radius mSize. Alpha
 * falls 10 per frame, so the particle is killed on its 26th move.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

class OniVanishPartEffect extends Effect{
	private int mSize;
	private int mAlpha;
	
	public OniVanishPartEffect(double x, double y, int size, double radian, double sp){
		super(x, y);
		setSpeedByRadian(radian, sp);
		mSize = size;
		mAlpha = 255;
	}
	
	@Override
	protected void myMove(){
		mAlpha-=10;
		if(mAlpha <= 0){
			kill();
		}
	}
	
	@Override
	protected void myPaint(SKMGraphics g){
		g.setGradient(new SKMRadialGradient(
				mDrawX, mDrawY, mSize, new float[]{0,1}, new SKMColor[]{
						SKMColor.getAlphaColor(SKMColor.BLACK, mAlpha), 
						new SKMColor(0,0,0,0)
				}));
		g.fillOval(mDrawX - mSize, mDrawY - mSize, mSize * 2,mSize * 2);
		g.setGradient(null);
	}
}
