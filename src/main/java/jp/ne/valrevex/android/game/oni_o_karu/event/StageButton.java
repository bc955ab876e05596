/*
 * Draws a stage button, optionally overlaid by a faded medal image chosen from the highest flag
 * set: gold, then silver, then bronze.
 */
package jp.ne.valrevex.android.game.oni_o_karu.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;

public class StageButton extends MyFrameButton {
	private static final SKMFont sFont = new SKMFont(18);
	private SKMImage mClearedImage;

	public StageButton(String string, boolean isGold, boolean isSilver, boolean isBronze) {
		super(string);
		setFont(sFont);
               
                String lang = SKM.getI18NCommon().getString("lang");
                // The "ru" and "in" language codes get a horizontal pad of 14 instead of 32.
                if (lang.equals("ru") || lang.equals("in")) {
                    setPadSize(14, 16);
                } else {
                    setPadSize(32, 16);
                }
		int medalIndex = -1;
		if (isGold) {
			medalIndex = 2;
		} else if (isSilver) {
			medalIndex = 1;
		} else if (isBronze) {
			medalIndex = 0;
		}
		if (medalIndex != -1) {
			// The sheet is cut into 128x128 images; the first index is 0 and the second is the
			// medal index, and the result is shrunk to 64x64.
			mClearedImage = SKMImageLoader.getInstance().loadImages("cleared.png", 0,0, 128, 128)[0][medalIndex].resize(64, 64);
			mClearedImage.setAlpha(120);
		}
	}
	
	@Override
	protected void myPaint(SKMGraphics g) {
	    if (mClearedImage != null) {
	        // The medal is centred vertically; with mCenterY 40 its top is 8. It is painted before
	        // the frame, so the frame draws over it.
	        int top = mCenterY - mClearedImage.getHeight() / 2;
	        g.drawImage(mClearedImage, mX+4 - mPadW, top);
	    }
		super.myPaint(g);
	}

}
