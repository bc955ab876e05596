/*
 * A scenery boulder that is not an enemy: it never dies out, and it is drawn whole until cut() is
 * called. From then on it is drawn as two halves, each clipped to one side and pushed 30 px apart.
 * The y given to the constructor is the ground line, and the boulder's bottom is placed on it.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.GameMap;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFilter;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

class Ooiwa1005 extends GameCharacter {
	
	private boolean mIsCut;
	private SKMImage mImage;
	
	public Ooiwa1005(double x,double y) {
		super(x,0,0);
		mIsNotDieOut = true;
		mImage = new SKMImage("ooiwa.png");
		SKMImageFilter filter = GameMap.getFilterForBg(1);
		if(filter != null) {
			mImage = SKMImageFuncs.getFilteredImage(mImage, filter);
		}
		mSizeW = mImage.getWidth();
		mSizeH = mImage.getHeight();
		// Subtracting half the image height puts the boulder's bottom at y.
		setY(y - (mSizeH / 2));
	}
	
	public void cut() {
		mIsCut = true;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		if(mIsCut) {
			// Each half gets its own save/restore, so the ±30 shift applies to that half only.
			g.saveTransform();
			g.translate(30, 0);
			g.clipRect(mDrawX, mDrawY - (mSizeH / 2), mSizeW / 2, mSizeH);
			g.drawCenteringImage(mImage, mDrawX, mDrawY);
			g.clearClip();
			g.restoreTransform();

			g.saveTransform();
			g.translate(-30, 0);
			g.clipRect(mDrawX - (mSizeW / 2), mDrawY - (mSizeH / 2), mSizeW / 2, mSizeH);
			g.drawCenteringImage(mImage, mDrawX, mDrawY);
			g.clearClip();
			g.restoreTransform();
		} else {
			g.drawCenteringImage(mImage, mDrawX, mDrawY);
		}
	}
}
