/*
 * Draws a short blood spurt as a gradient line that fades from the current alpha at its origin to
 * fully clear along angle mRad. When the manager reports brutal expression disabled, four
 * StarEffects are built instead. This effect moves and paints them itself, and it kills itself
 * after about 51 frames in either mode. setForcePaint drops the stars so that the line is drawn
 * whatever the setting.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

public class BloodEffect extends Effect{
	private double mScale;
	private double mRad;
	private SKMColor mColor;
	private SKMColor mTransparentColor;
	private int mAlpha;
	private SKMArray<Effect> mStarEffects;
	
	public BloodEffect(double x, double y, double scale, double rad){
		super(x, y);
		mScale = scale;
		mRad = rad;
		mColor = new SKMColor(255,80,0);
		mTransparentColor = SKMColor.getAlphaColor(mColor, 0);
		
		MainView view = (MainView)SKM.getManager();
		if(view.isBrutalExpressionDisabled()){
			// The stars are owned and driven here rather than added to the manager, so they end
			// when this effect is killed.
			mStarEffects = new SKMArray<>();
			for(int i = 0; i < 4; i++){
				StarEffect star = new StarEffect(mRealX, mRealY, SKMUtil.toInt(30 * scale), i);
				mStarEffects.add(star);
			}
		}
	}
	
	public void setForcePaint(){
		mStarEffects = null;
	}
	
	public void setScale(double scale){
		mScale = scale;
	}
	public void setRad(double rad){
		mRad = rad;
	}
	public void setColor(SKMColor c){
		mColor = c;
		mTransparentColor = SKMColor.getAlphaColor(mColor, 0);
	}
	
	@Override
	protected void myMove(){
		if(mStarEffects != null){
			// Iterating backwards lets removeAt drop dead stars without skipping the next one.
			for(int i = mStarEffects.size() - 1; i >= 0;i--){
				Effect e = mStarEffects.get(i);
				e.move();
				if(e.isDead()){
					mStarEffects.removeAt(i);
				}
			}
		}
		// Alpha falls 5 per frame: 230 at mCount 5, and 0 at mCount 51, which kills the effect.
		int alpha = 255 - mCount * 5;
		if(alpha <= 0){
			kill();
		} else{
			mAlpha = alpha;
		}
	}
	
	@Override
	protected void myPaint(SKMGraphics g){
		if(mStarEffects != null){
			for(int i = mStarEffects.size() -1; i >= 0; i--){
				Effect e = mStarEffects.get(i);
				e.paint(g);
			}
			// With stars present, the line is never drawn.
			return;
		}
		g.saveStroke();
		g.setStroke((float)(mScale * 1.2));
		int x0 = mDrawX;
		int y0 = mDrawY;
		// The line runs 15 times the scale along mRad; for example, scale 2 at angle 0 gives a
		// 30-pixel line to the right with a stroke width of 2.4.
		int x1 = SKMUtil.toInt(x0 + mScale * 15 * SKMMath.cos(mRad));
		int y1 = SKMUtil.toInt(y0 + mScale * 15 * SKMMath.sin(mRad));
		g.setGradient(new SKMLinearGradient(x0, y0, SKMColor.getAlphaColor(mColor, mAlpha), 
				x1, y1, mTransparentColor));
		g.drawLine(x0, y0, x1, y1);
		g.setGradient(null);
		g.restoreStroke();
	}
}
