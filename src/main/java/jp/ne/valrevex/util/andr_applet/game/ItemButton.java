/*
 * An image button for a bag slot that starts hidden. It gets a dark overlay while disabled,
 * covered, or pressed with the press cover on, followed by a frame and the image.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

/**
   カバン用アイテムボタン
*/
public class ItemButton extends SKMButton {
    protected boolean mIsUsePressCover;
    protected boolean mIsCovered; // 強制的に隠す

    public ItemButton(SKMImage image) {
	super(image, 0, 0, true);
	setPadSize(0, 0); // ボタンの大きさぴったり
	setUsePressCover(true);
	setVisible(false); // 初期は表示しない
    }
    public void setCovered(boolean b) {
	mIsCovered = b;
    }
    public void setUsePressCover(boolean b) {
	mIsUsePressCover = b;
    }
    protected void myPaint(SKMGraphics g) {
	if (! mIsEnabled || (mIsPressed && mIsUsePressCover) || mIsCovered) {
	    // マウスを押している時は有効属性に関わらずに、隠す設定の場合を加える
	    g.setColor(new SKMColor(0, 0, 0, 160));
	    g.fillRect(mX + 4, mY + 4, mWidth - 8, mHeight - 8); // 内側
	}
	// The overlay and frame are drawn before paintImagePart, so the image goes over them; a
	// subclass overrides paintImagePart to change only the image.
	g.drawFrame(mX, mY, mWidth, mHeight, 4, 1); // 外側
	paintImagePart(g);
    }
    protected void paintImagePart(SKMGraphics g) {
	super.myPaint(g);
    }
}
