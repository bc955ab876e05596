/*
 * Handles a tripwire that lies on the slope as a coiled rope until phase 1. It then lifts the
 * player on the rope's end to a fixed height, swings them there, and releases them. mySetPhase
 * sizes the climb so the angle reaches straight vertical just as the end reaches its limit. myMove
 * carries the player through the climb (subphase 0) and the sway (subphase 1), and myPaint draws
 * the rope to match.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1004;

import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Trap1003;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/*
 トラップ（ひっかかける傾斜）
 */
public class TripwireTrap1004 extends Trap1003 {
  private double mRopeRad;
  private double mRopeBottomY;
  private double mRopeDRad;
  /**
   * Height where the climb stops, 100 below the screen top value.
   */
  private double mRopeLastBottomY;
  private double mRopeBottomSpeedY;
  private double mRopeLen;
  private SKMColor mRopeColor;
  private SKMColor mRopeEdgeColor;

  public TripwireTrap1004(double pX, double pSlopeRad) {
    super(pX, pSlopeRad, TYPE_TRAP_TRIPWIRE);
    mSizeW = 160;
    mMaxW = 10;
    mMaxH = 400;
    mSizeH = 400;
    mRopeLen = 1000;
    mRopeColor = new SKMColor(170,170,110);
    mRopeEdgeColor = new SKMColor(60,60,20);
  }

  protected boolean isMineActionProperly() {
    return mMine.isJumping();
  }

  protected void mySetPhase(int pPhase){
    super.mySetPhase(pPhase);
    if(pPhase==1){
      // The rope starts along the slope; 30 units per move upward set the climb.
      mRopeRad = mSlopeRad;//傾斜と一致
      double limitY = SKM.getManager().getScreenTopY()+100;
      mRopeLastBottomY = limitY;
      mRopeBottomSpeedY = -30;
      // Number of moves from 0 to the limit, used to spread the turn to 90 degrees evenly. For
      // example, a limit of -600 gives 20 moves; on a flat slope that is (pi/2)/20, about 0.0785
      // rad per move.
      double count = (limitY)/(mRopeBottomSpeedY);
      mRopeDRad = (Math.PI/2-mRopeRad)/count;
      mMine.setRotRad(Math.PI);
      SKM.getManager().playSound("big_swing");
    }
  }
  protected void myMove() {
    super.myMove();
    if(mPhase==1){
      if(mSubPhase==0) {
        mRopeBottomY += mRopeBottomSpeedY;
        mRopeRad+=mRopeDRad;
        // The last step can overshoot, so the end is clamped and the angle snapped to exactly 90
        // degrees before the sway starts.
        if (mRopeBottomY <= mRopeLastBottomY) {
          mRopeBottomY = mRopeLastBottomY;
          mRopeRad = Math.PI/2;
          setSubPhase(1);
        }
        mMine.setY(mRopeBottomY);
      }else if(mSubPhase==1){//ひっかかった
        // Sways 10 degrees either side of vertical.
        mRopeRad = Math.PI/2+SKMMath.sin(mCount*0.05)*(Math.PI/18);//10度
        if(mCount==120){
          mMine.releasedFromTrap();
        }else if (mCount<120) {
          double drawX = mX + mRopeLen * SKMMath.cos(mRopeRad);
          // At exactly 90 degrees this puts the player's centre half its height past the rope end,
          // directly under the pivot.
          double drawY = mRopeBottomY - mRopeLen + mRopeLen * SKMMath.sin(mRopeRad)+mMine.getSizeH()/2;
          mMine.setXY(drawX, drawY);
          // Hanging straight gives a rotation of pi, the same value set at phase start.
          mMine.setRotRad(mRopeRad + Math.PI / 2);
        }
      }
    }
  }

  protected void myPaint(final SKMGraphics g) {
    if(mPhase==1){
    //上から伸びるロープ
      g.setColor(mRopeColor);
      g.saveStroke();
      g.setStroke(12);
      // The line runs from the moving end at angle+pi. At 90 degrees it ends at
      // mRopeBottomY-mRopeLen, the same pivot drawn in subphase 1.
      if(mSubPhase==0) {
        int ropeTopX = mDrawX;
        int ropeTopY = SKMUtil.toInt(mRopeBottomY);
        int bottomX = SKMUtil.toInt(ropeTopX + mRopeLen * SKMMath.cos(mRopeRad+Math.PI));
        int bottomY = SKMUtil.toInt(ropeTopY + mRopeLen * SKMMath.sin(mRopeRad+Math.PI));
        g.drawLine(bottomX,bottomY,ropeTopX,ropeTopY);
      }else{//hikkakatta
        // The pivot sits a full rope length above the clamped end, and the line swings from it at
        // mRopeRad.
        int bottomX = mDrawX;
        int bottomY = SKMUtil.toInt(mRopeBottomY-mRopeLen);
        g.drawLine(bottomX, bottomY,SKMUtil.toInt(bottomX + mRopeLen * SKMMath.cos(mRopeRad)),SKMUtil.toInt(bottomY + mRopeLen * SKMMath.sin(mRopeRad)));
      }
      g.restoreStroke();
    }else {//tripwire
      g.rotate(mSlopeRad, mDrawX, mDrawY);//傾斜を回転

      //巻いたロープ
      g.setColor(mRopeColor);
      // The coil is drawn in the slope's rotated frame as a 100 by 20 filled oval centred on the
      // draw point, with three edge outlines.
      g.fillOval(mDrawX - 50, mDrawY-10, 100, 20);

      g.setColor(mRopeEdgeColor);
      g.drawOval(mDrawX - 50, mDrawY-10, 100, 20);
      g.drawOval(mDrawX - 40, mDrawY-10, 60, 12);
      g.drawOval(mDrawX - 50, mDrawY-4, 80, 8);
    }
  }
}
