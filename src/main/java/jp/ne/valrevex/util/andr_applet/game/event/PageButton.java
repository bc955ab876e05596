/*
 * Draws an arrow-shaped button, a triangle with a thin bar, that points left. When built with
 * isToRight, it points right because the drawing is rotated half a turn about its center. Its
 * color fades in: setRemark or setAlpha sets the alpha, and each move call raises it by 2 until it
 * reaches 255.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class PageButton extends SKMButton {
  private boolean mIsToRight;
  private int mAlpha;
  private SKMColor mColor;
  private SKMColor mPressedColor;

  public PageButton(boolean isToRight) {
    // Starts off screen at -100,-100 with a fixed size of 30 by 100.
    super("", -100, -100, true, null);
    mIsToRight = isToRight;
    setPadSize(10, 0);
    mWidth = 30;
    mHeight = 100;
    mColor = SKMColor.WHITE;
    mPressedColor = SKMColor.GRAY;
  }

  public void setColor(SKMColor color) {
    mColor = color;
  }
  public void setPressedColor(SKMColor color) {
    mPressedColor = color;
  }
  /**
   * Resets the alpha to 0, so move fades the button in again; starting from 0, it reaches 255
   * after 128 calls.
   */
  public void setRemark() {
    mAlpha = 0;
  }
  @Override
  public void setAlpha(int alpha) {
    mAlpha = alpha;
  }
  @Override
  public void move() {
    if (mAlpha < 255) {
      mAlpha += 2;
      if (255 < mAlpha) {
        mAlpha = 255;
      }
    }
  }

  @Override
  protected void myPaint(SKMGraphics g) {
    int cx = mX + mWidth / 2;
    int cy = mY + mHeight / 2;
    if (mIsToRight) {
      g.saveTransform();
      g.rotate(Math.PI, cx, cy);
    }
    if (mIsEnabled) {
      if (mIsPressed) {
        g.setColor(mPressedColor);
      } else if (mAlpha == 255) {
        g.setColor(mColor);
      } else {
        g.setColor(new SKMColor(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), mAlpha));
      }
    } else {
      g.setColor(sDisabledColor);
    }
    // Triangle points are relative to the center: with a width of 30 and a height of 100 they are
    // (11,-50), (-15,0) and (11,50), giving a left-pointing tip, and the bar sits 13 pixels right
    // of center.
    int[][] ringPoints = new int[][]{{11, -mWidth / 2, 11}, {-mHeight / 2, 0, mHeight / 2}}; 
    for (int i = 0; i < ringPoints[0].length; i++) {
      ringPoints[0][i] += cx;
      ringPoints[1][i] += cy;
    }
    g.fillPolygon(ringPoints[0], ringPoints[1]);
    g.fillRect(cx + 13, cy - mHeight / 2, 2, mHeight);
    if (mIsToRight) {
      g.restoreTransform();
    }
  }
}
