package jp.ne.valrevex.android.game.oni_o_karu.ui;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRadioButton;

/**
 * 特技セレクタ用のボタン
 *
 */
public class SpecialArtRadioButton extends SKMRadioButton
{
  public SpecialArtRadioButton(SKMImage pImage)
  {
    super(pImage);
  }
  protected void myPaint(SKMGraphics pG)
  {
    super.myPaint(pG);
    // 選択されている場合は、カバーをかける
    if(mIsSelected)
    {
      drawSelectedCover(pG);
    }
  }

  /**
   * 選択状態の時にかけるカバー
   * @param pG
   */
  protected void drawSelectedCover(SKMGraphics pG)
  {
    boolean lShifted = false;
    if (mIsDownOnPressed)
    {
      if(mIsPressed)
      {
        // While pressed, the cover moves down by the pressed offset. mY is shifted only while the cover is drawn.
        mY += mPressedDY;
        lShifted = true;
      }
    }
    // If no selected colour was set, translucent black with alpha 80 is used.
    pG.setColor((mSelectedColor == null) ? new SKMColor(0,0,0,80) : mSelectedColor);
    pG.fillRect(mX,mY,mImage.getWidth(),mImage.getHeight());
    // The second fill also covers the padding around the image.
    pG.fillRect(mX - mPadW,mY - mPadH,mWidth + 2 * mPadW,mHeight + 2 * mPadH);
    if (lShifted)
    {
      mY -= mPressedDY;
    }
  }
}
