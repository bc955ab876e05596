/*
 * Draws a spiked hammer, a gray bar with three knife images, that stays whole while mPhase is 0
 * and splits into two clipped pieces drawn apart after cut() moves it to phase 1. The owning trap
 * pushes the rope point, map speed and rotation into it before each paint.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1004;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

class SpikingHammer1004 extends GameCharacter {
  /**
   * Rotation about the draw point. It is only writable in phase 0, so it is frozen once the hammer
   * is cut.
   */
  private double mRotRad;
  /**
   * Copy of mRotRad taken at the moment of cutting, applied about the rope point in phase 1.
   */
  private double mCutRotRad;
  private double mMapSpeed;
  private int mRopeX,mRopeY;
  private SKMImage mKnifeImage;

  public SpikingHammer1004(double pX, double pY) {
    super(pX, pY,0);
    mSizeW = 300;
    mSizeH = 80;
    mKnifeImage = new SKMImage("knife.png");
  }
  public int getPhase(){
    return mPhase;
  }

  public void setMapSpeed(double pS){
    mMapSpeed = pS;
  }
  public void setRotRad(double pRotRad) {
    if(mPhase==0) {
      mRotRad = pRotRad;
    }
  }
  public void setRopeXY(int pX,int pY){
    mRopeX = pX;
    mRopeY = pY;
  }
  /**
   * Acts only once, from phase 0. A later call finds phase 1 and does nothing.
   */
  public void cut(){
    if(mPhase==0) {
      mCutRotRad = mRotRad;
      setPhase(1);
    }
  }

  protected void myPaint(final SKMGraphics g) {
    if(mPhase==0) {//張り付き
      g.saveTransform();
      g.rotate(mRotRad, mDrawX, mDrawY);
      paintSpikyHammer(g, mDrawX, mDrawY);
      g.restoreTransform();
    }else if(mPhase==1) {//切れてる
      g.rotate(mCutRotRad, mRopeX, mRopeY);
      g.rotate(mRotRad, mDrawX, mDrawY);

      g.saveTransform();
      g.translate(mCount*mMapSpeed,mCount*14);
      // With mSizeW 300 and mSizeH 80 this clip spans y from mDrawY-50 to mDrawY+150, the lower
      // two thirds of the bar, and x from mDrawX-130 with width 260.
      g.clipRect(mDrawX-mSizeH-50, mDrawY+mSizeW/2-mSizeW*2/3, mSizeH*2+100, mSizeW*2/3);
      paintSpikyHammer(g, mDrawX, mDrawY);
      g.clearClip();
      g.restoreTransform();

      g.saveTransform();
      g.translate(mCount*mMapSpeed,-mCount*14);
      // Spans y from mDrawY-150 to mDrawY-50, the upper third, so the two clips meet without
      // overlap.
      g.clipRect(mDrawX-mSizeH-50, mDrawY-mSizeW/2, mSizeH*2+100, mSizeW/3);
      paintSpikyHammer(g, mDrawX, mDrawY);
      g.clearClip();
      g.restoreTransform();
    }
  }
  /**
   * mSizeH is used as the bar's width and mSizeW as its height, giving an 80 by 300 bar centred on
   * the point.
   */
  private void paintSpikyHammer(SKMGraphics g,int pDrawX,int pDrawY){
    for(int num=0;num<3;num++) {
      // Knives sit 50 to the right of centre at offsets -100, 0 and +100.
      g.drawCenteringImage(mKnifeImage, pDrawX + 50, pDrawY - 100 + num * 100);
    }
    g.setColor(SKMColor.GRAY);
    g.fillRect(pDrawX - mSizeH / 2, pDrawY - mSizeW / 2, mSizeH, mSizeW);
  }
}
