/*
 * Shows a rotated dash image at a fixed position that grows and fades, and kills itself at mCount
 * 20.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

public class DashEffect extends Effect{

	private SKMImage mImage;
	private double mRad;

	public DashEffect(int x, int y,  double rad){
		super(x, y);
		mRad =rad;
		mImage = new SKMImage("dash.png");
	}

	@Override
	protected void myMove(){
		if(mCount == 20){
			kill();
		}
	}

	@Override
	protected void myPaint(SKMGraphics g){
		g.saveTransform();
		
		g.rotate(mRad, mX, mY);
		
		// Translating to the centre, scaling and translating back makes the image grow about its
		// own centre, reaching double size at mCount 10.
		double scale = 1 + (double)mCount / 10;
		g.translate(mX, mY);
		g.scale(scale,scale);
		g.translate(-mX, -mY);
				
		// Alpha goes from 128 down to 14 at mCount 19; it is reset to 255 afterwards because
		// setAlpha changes the stored image.
		mImage.setAlpha(128 - mCount * 6);
		g.drawCenteringImage(mImage, mX, mY);
		mImage.setAlpha(255);
		g.restoreTransform();
	}

}
