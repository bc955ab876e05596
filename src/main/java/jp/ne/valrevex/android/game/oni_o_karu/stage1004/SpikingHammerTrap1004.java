/*
 * Swings a spiked hammer on a pole once the trap's near edge crosses x 0, turning the pole about a
 * root near the screen top. setMapInfo picks a per-move angle step so the swing reaches the hit
 * angle as the map scrolls onto the trap. myMove applies that step each move, and myPaint
 * positions the hammer at the pole's end before drawing it. When the trap becomes invalid, the
 * hammer is cut and falls apart.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1004;

import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Trap1003;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/*
 トラップ（棘ハンマー）
 */
public class SpikingHammerTrap1004 extends Trap1003 {
  private SpikingHammer1004 mHammer;
  private double mRopeY;
  private double mRopeDx;
  private int mRopeLen;
  /**
   * Angle the swing must reach by the time the scroll arrives; 80 degrees in radians.
   */
  private double mHitRotRad;
  private double mRotRad;
  /**
   * Step added to mRotRad each move. setMapInfo only raises it.
   */
  private double mRotDRad;
  private double mInitX;

  public SpikingHammerTrap1004(double pX, double pSlopeRad) {
    super(pX, pSlopeRad, TYPE_TRAP_SPIKING_HAMMER);
    mInitX = pX;
    mSizeW = 1200;
    mMaxW = 10;
    mMaxH = 100;
    mSizeH = 100;
    mHitRotRad = Math.PI * 80 / 180;//80度
  }

  protected boolean isMineActionProperly() {
    return mMine.isCutting();
  }

  /*
   右→左進行の場合、初期位置を反転する
  @param pIsLeftToRight
   */
  public void setGameProgressionLeftToRight(boolean pIsLeftToRight, double pSlopeRad) {
    super.setGameProgressionLeftToRight(pIsLeftToRight, pSlopeRad);
    if (!pIsLeftToRight) {
      mInitX *= -1;
    }
  }

  public void setMapInfo(final double pX, final double pSpeed) {
    // A zero speed would divide by zero when counting the moves left.
    if (pSpeed != 0 && mHammer != null) {
      mHammer.setMapSpeed(pSpeed);
      if (mIsGameProgressionLeftToRight) {
        if (mRotRad < mHitRotRad) {
          // Distance left before the trap's near edge reaches pX, divided by speed, gives the
          // moves remaining. For example, mInitX 1000 and pX 0 give L 995; speed 10 gives count
          // 99.5 and a step of 1.396/99.5, about 0.014 per move from angle 0.
          double L = mInitX - mMaxW / 2 - pX;
          double count = L / pSpeed;
          if (0 < count) {
            double dRad = (mHitRotRad - mRotRad) / count;
            if (mRotDRad < dRad) mRotDRad = dRad;
          }
        }
      }else{//右→左進行の場合
        if (mRotRad < mHitRotRad) {
          // mInitX was negated for this direction, and mRotRad runs negative, so the remaining
          // angle is mHitRotRad + mRotRad.
          double L = pX - (mInitX + mMaxW / 2);
          double count = L / pSpeed;
          if (0 < count) {
            double dRad = (mHitRotRad + mRotRad) / count;
            if (mRotDRad < dRad) mRotDRad = dRad;
          }
        }

      }
    }
  }
  @Override
  public void setSpeedXY(double pXSpeed, double pYSpeed) {
    super.setSpeedXY(pXSpeed, pYSpeed);
    if(mHammer != null) {
      // Moves the hammer by the same amount as the trap.
      mHammer.setXY(mHammer.getRealX() + pXSpeed, mHammer.getRealY() + pYSpeed);
    }
  }

  protected void myMove() {
    super.myMove();
    if (mPhase == 0 && mSubPhase==0) {
      if (mHammer == null) {
        // Spawns once, when the trap's near edge crosses x 0: the left edge when moving left to
        // right, the right edge otherwise.
        if ((mIsGameProgressionLeftToRight&&mX - mSizeW / 2 < 0)||//左→右進行
            (!mIsGameProgressionLeftToRight&&mX + mSizeW / 2 > 0)//右→左進行
           ) {
          mHammer = new SpikingHammer1004(mX, mY);
          // Initial x offset clears half the hammer, half the trap and half the player. myPaint
          // later overwrites it with the pole's end.
          mHammer.setX(mX + ((mIsGameProgressionLeftToRight)?1:-1)*(mHammer.getSizeW() / 2 + mMaxW / 2 + mMine.getSizeW() / 2));
          mHammer.setRotRad(Math.PI / 2);
          mRopeY = SKM.getManager().getScreenTopY() - 10;
          mRopeDx = mHammer.getSizeW() / 2;
          // The pole length is the distance from the root down to y 0, less the player's height.
          // For example, a screen top of -500 gives a root at -510 and, with height 100, a length
          // of 410.
          mRopeLen = SKMUtil.toInt(-mRopeY - mMine.getSizeH());//棒
          SKM.getManager().playSound("big_swing");
        }
      } else if (!mIsValid) {
        mHammer.cut();
        SKM.getManager().playSound("guard");
        setSubPhase(1);
      }
    }
    if (mHammer != null) {
      mHammer.move(null);
      if(mIsGameProgressionLeftToRight){
        // The swing stops at 270 degrees, or at -270 degrees in the other direction.
        if (mRotRad < Math.PI*3/2) {
          this.mRotRad += mRotDRad;
        }
      }else {//右→左進行
        if (-Math.PI*3/2 < mRotRad) {
          this.mRotRad -= mRotDRad;
        }
      }
    }
  }

  protected void myPaint(final SKMGraphics g) {
    if (mHammer == null) return;
    g.setColor(SKMColor.GRAY);
    int ropeX = SKMUtil.toInt(mDrawX+((mIsGameProgressionLeftToRight)?1:-1)*mRopeDx);
    int hammerX = ropeX+((mIsGameProgressionLeftToRight)?1:-1)*mRopeLen;
    int ropeY = SKMUtil.toInt(mRopeY);
    g.saveTransform();
    // The pole and the uncut hammer are drawn flat along the x axis, and this rotation about the
    // root turns them.
    g.rotate(mRotRad, ropeX, ropeY);//原点は棒の付け根
    double hammerY = ropeY;
    g.saveStroke();
    g.setStroke(12);
    g.drawLine(ropeX, ropeY, hammerX, ropeY);
    // Places the hammer at the pole's end in the unrotated frame, so the rotation above carries it
    // along the swing.
    mHammer.setXY(hammerX, hammerY);
    mHammer.setRopeXY(ropeX,ropeY);
    if(mHammer.getPhase()==0) mHammer.paint(g);
    g.restoreStroke();
    g.restoreTransform();
    // A cut hammer is painted after the transform is restored, so it applies its own rotations
    // about the rope point.
    if(mHammer.getPhase()==1) mHammer.paint(g);

  }
}
