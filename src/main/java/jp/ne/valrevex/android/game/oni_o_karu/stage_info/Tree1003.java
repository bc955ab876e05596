/*
 * Draws a semi-transparent image rotated by a slope angle. It shows a filtered copy until
 * setMorning swaps back to the unfiltered base image. setScale keeps the base image sized like the
 * displayed one, so the swap keeps the size.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFilter;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.game.ImageObject;

class Tree1003 extends ImageObject {

  private SKMImage mBaseImage;
  private double mSlopeRad;

  public Tree1003(double x, SKMImage image, SKMImageFilter filter, double slopeRad) {
    super(x, 10, true, image);
    mBaseImage = image;
    mImage = SKMImageFuncs.getFilteredImage(mBaseImage, filter);
    // 半透明にする
    mBaseImage.setAlpha(220);
    mImage.setAlpha(220);
    mSlopeRad = slopeRad;
  }

  @Override
  public void setScale(double scale) {
    super.setScale(scale);
    int w = mImage.getWidth();
    int h = mImage.getHeight();
    mBaseImage.resize(w, h);
  }

  public void setSlopeRad(double slopeRad) {
    mSlopeRad = slopeRad;
  }

  // 基本形に戻す
  public void setMorning() {
    // After this, mImage and mBaseImage are the same object.
    mImage = mBaseImage;
  }

  @Override
  protected void myPaint(SKMGraphics g) {
    // Saving and restoring around the rotation keeps it from affecting later drawing.
    g.saveTransform();
    // 傾きを出す
    g.rotate(mSlopeRad, 0, 0);
    super.myPaint(g);
    g.restoreTransform();
  }
}
