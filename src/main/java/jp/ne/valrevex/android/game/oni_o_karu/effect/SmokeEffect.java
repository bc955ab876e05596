/*
 * Plays a smoke animation from the first row of 48 by 48 frames in smoke.png, showing each frame
 * for mKizami (4) ticks. Without setLoop(true), the effect is killed after one full pass counted
 * by mCount. A random start shifts only mAnimCount, so it changes which frame is shown but not the
 * lifetime. setFilter replaces every frame with a filtered copy.
 */
package jp.ne.valrevex.android.game.oni_o_karu.effect;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFilter;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

public class SmokeEffect extends Effect{
	private int mKizami = 4;
	private SKMImage[] mImages;
	private int mAnimCount;
	private boolean mIsLoop;

	public SmokeEffect(double x, double y){
		this(x, y, 1);
	}

	public SmokeEffect(double x, double y, double scale){
		this(x, y, scale, false);
	}

	public SmokeEffect(double x, double y, double scale, boolean isRandomStart){
		super(x, y);
		mImages = SKMImageLoader.getInstance().loadImages("smoke.png", 0, 0, 48, 48)[0];
		if(scale != 1){
			for(int i = 0; i < mImages.length; i++){
				// Frames are scaled in place, and only when the scale is not 1.
				mImages[i].scale(scale);
			}
		}
		if(isRandomStart){
			mAnimCount = SKM.getRandom().nextInt(100);
		}
	}
	
	public void setLoop(boolean isLoop){
		mIsLoop = isLoop;
	}
	
	public void setFilter(SKMImageFilter filter){
		for(int i = mImages.length - 1; i >= 0; i--){
			mImages[i] = SKMImageFuncs.getFilteredImage(mImages[i], filter);
		}
	}
	
	@Override
	protected void myMove(){
		mAnimCount++;
		// A non-looping effect ends when mCount reaches 4 ticks per frame times the frame count,
		// for example 32 for 8 frames.
		if(!mIsLoop && mCount == mKizami * mImages.length){
			kill();
		}
	}
	
	@Override
	protected void myPaint(SKMGraphics g){
		// The frame index is mAnimCount divided by 4, taken modulo the frame count, so a random or
		// looping count wraps back to the first frame.
		int cnt = SKMUtil.toInt(mAnimCount / mKizami) % mImages.length;
		g.drawCenteringImage(mImages[cnt], mDrawX, mDrawY);
	}
}
