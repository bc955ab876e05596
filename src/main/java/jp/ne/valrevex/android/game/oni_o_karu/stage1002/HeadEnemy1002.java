/*
 * A detached head enemy: it spins away after being kicked, and once it is off screen it hides,
 * waits a random number of counts, then reappears and runs at the player character mMine, hopping
 * at it when close. Energy is refilled whenever it drops below 1000, so damage never finishes it,
 * and any hit it survives sends it back to the kicked phase. setPhase routes into mySetPhase for
 * per-phase setup, while myMove steps the attack sub-phases by comparing mCount against
 * thresholds.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1002;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class HeadEnemy1002 extends Enemy {
  private static final int PHASE_KICKED = 10;
  private static final int PHASE_ATTACK = 11;
  /**
   * Each pose is a pair of 11-entry arrays, x offsets then y offsets per body point; only two run
   * poses are written out, and the three empty slots go to makeWalkBody with the rest.
   */
  private int mRunBodyXys[][][]={
    {{-11,-7,0,0,0,0,0,0,0,7,11},{3,-3,0,0,0,0,0,0,0,-3,3}},
    {{1,-2,0,0,0,0,0,0,0,-4,0},{5,-6,0,0,0,0,0,0,0,-5,5}},
    new int[0][],new int[0][],new int[0][]
  };
  private int mJumpBodyXys[][]={
    {-14,-7,0,0,0,0,0,0,0,1,-5},{-3,-3,0,0,0,0,0,0,0,-7,-13}
  };
  private int mLandedBodyXys[][]={
    {-10,-9,0,0,0,0,0,0,0,8,10},{3,-2,1,1,1,1,1,1,1,-2,3}
  };
  private int mWaitAttackCount;
  private double mBaseY;

  public HeadEnemy1002(double x, double y, double speed, boolean isRight, double scale, SKMColor color,
      SKMColor eyeColor) {
    super(x, y, 10000);
    mSpeed = speed;
    mIsDirRight = isRight;
    setScale(scale);

    // Zeroes every x and y body point before the run poses are applied.
    for (int i = mBody[0].length - 1; i >= 0; i--) {
      mBody[0][i] = 0;
      mBody[1][i] = 0;
    }
    makeWalkBody(mRunBodyXys, false);
    mHeadColor = color;
    mBodyColor = color;
    mEyeColor = eyeColor;
    // Assigned directly rather than through setPhase, so the kicked-phase setup in mySetPhase does
    // not run from the constructor.
    mPhase = PHASE_KICKED;
  }

  @Override
  protected void mySetPhase(int phase) {
    if (phase == PHASE_KICKED) {
      mIsThroughAttack = true;
      copyBody(mRunBodyXys[0]);
    } else if (phase == PHASE_ATTACK) {
      // Keeps the reappearing head at least 50 down from the top.
      if (mY < 50) {
        setY(50);
      }
      setSpeedXY(0, 0);
      setVisible(false);
      int base = 200;
      if (mDifficulty == 0) {
        base = 400;
      } else if (mDifficulty == 2) {
        base = 120;
      }
      // nextInt(base) yields 0 to base-1, so the hidden wait is 80 to 479 counts on difficulty 0,
      // 80 to 279 by default, and 80 to 199 on difficulty 2.
      mWaitAttackCount = SKM.getRandom().nextInt(base) + 80;
    }
  }

  @Override
  protected void myMove() {
    if (mSpeedX != 0) {
      setDirRight(0 < mSpeedX);
    }
    if (mEnergy < 1000) {
      mEnergy = mMaxEnergy;
    }
    if (mPhase == PHASE_KICKED) {
      if (isOut()) {
        setPhase(PHASE_ATTACK);
      }
    } else if (mPhase == PHASE_ATTACK) {
      if (mSubPhase == 0) {
        // Becomes visible and hittable again only after the random wait has passed.
        if (mWaitAttackCount < mCount) {
          setVisible(true);
          mIsThroughAttack = false;
          setSubPhase(1);
        }
      } else if (mSubPhase == 1) {
        animateBody(mRunBodyXys, mCount, 8, true);
        double mineX = mMine.getX();
        double mineY = mMine.getY() + mMine.getSizeH() / 2;
        setSpeedByRadian(getRad(mineX, mineY), mSpeed);
        double dist2 = getDistance2(mineX, mineY);
        // Squared-distance test: it jumps once it is within 16 steps of the target, e.g. speed 2.8
        // gives a radius of 44.8.
        if (dist2 < mSpeed * 16 * 16 * mSpeed) {
          mBaseY = mY;
          // Lifting by one makes mY smaller than mBaseY, so the landing check in sub-phase 2 is
          // not already met.
          setY(mY - 1);
          setSpeedY(-15);
          copyBody(mJumpBodyXys);
          // The attack point is live only while airborne and is switched off again on landing.
          getAttackPoint(0).setThroughAttack(false);
          setSubPhase(2);
        }
      } else if (mSubPhase == 2) {
        // With a gravity of 1.6 per count, the upward speed of -15 reaches zero after about 10
        // counts.
        mSpeedY += 1.6;
        if (mBaseY <= mY) {
          setY(mBaseY);
          setSpeedXY(0,  0);
          copyBody(mLandedBodyXys);
          getAttackPoint(0).setThroughAttack(true);
          setSubPhase(3);
        }
      } else if (mSubPhase == 3) {
        // After landing it rests for 50 counts, and it resumes chasing only while mMine has
        // energy.
        if (50 < mCount) {
          if (mMine.getEnergy() > 0) {
            setSubPhase(1);
          }
        }
      }
    }
  }




  @Override
  public void damaged(int damage, GameCharacter from) {
    super.damaged(damage, from);
    if (mEnergy > 0) {
      setPhase(PHASE_KICKED);
    }
  }

  @Override
  protected void myPaint(SKMGraphics g) {
    if (mPhase == PHASE_KICKED) {
      // The spin angle grows by 0.5 per count, and its sign follows the facing.
      g.rotate((mIsDirRight ? 1 : -1) * mCount * 0.5, mDrawX, mDrawY);
    }
    super.myPaint(g);
  }
}
