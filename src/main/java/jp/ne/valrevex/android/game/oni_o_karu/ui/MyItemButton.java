/*
 * Draws an item button with a rounded frame that starts white, in three layers. First a dark
 * translucent cover, inset by 4 pixels, when the button is disabled, covered, or pressed with the
 * press cover on. Then the frame, in its mouse-over colour while hovered. The image goes on top.
 */
package jp.ne.valrevex.android.game.oni_o_karu.ui;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.ItemButton;

/**
 * 枠付きのアイテムボタン
 *
 */
public class MyItemButton extends ItemButton
{
  public MyItemButton(SKMImage pImage)
  {
    super(pImage);
    setFrameColor(SKMColor.WHITE);
  }

  /**
   * このオブジェクトを描画する(必要なら子も)
   */
  protected void myPaint(SKMGraphics pG)
  {
    // 無効・押下中・カバー指定時は、カバーをかける
    if(!mIsEnabled || (mIsPressed && mIsUsePressCover) || mIsCovered)
    {
      pG.setColor(new SKMColor(0,0,0,160));
      pG.fillRect(mX + 4,mY + 4, mWidth - 8,mHeight - 8);
    }
    // Half the stroke width insets the rectangle so the stroke's outer edge stays on the padded
    // bounds; for mFrameWidth 4, pad is 2 and the width shrinks by 4.
    int pad = SKMUtil.toInt(mFrameWidth / 2.0f);
    pG.saveStroke();
    pG.setStroke(mFrameWidth);
    pG.setColor(mIsMouseOver?mFrameColorOnMouseOver:mFrameColor);
    pG.drawRoundRect(mX - mPadW + pad,mY - mPadH + pad,mWidth + 2 * mPadW - 2 * pad,mHeight + 2 * mPadH - 2 * pad,6,6);
    pG.restoreStroke();
    paintImagePart(pG);
  }
}
