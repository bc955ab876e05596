/*
 * A stage enemy that cannot be killed: its energy and its weak point's energy are refilled each
 * frame when below 1000, and each hit adds one to the score and knocks it away. startAttack picks
 * one of two attacks. One in four times it chases mMine and kicks it. Otherwise it walks to the
 * Tanjiro1002, holds it, and damages mMine every 200 counts. A hit during that hold knocks its
 * head off as a separate HeadEnemy1002 that the headless body chases off screen. Any other hit
 * sends it spinning away. Off screen it hides for a difficulty-based wait, then calls startAttack
 * if mMine still has energy.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1002;

import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.effect.BloodEffect;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class Oni1002 extends Enemy {
  private static final int PHASE_HEAD_KICKED = 13;
  private static final int PHASE_KICKED = 12;
  private static final int PHASE_ATTACK_NEZUKO = 11;
  private static final int PHASE_ATTACK_TANJIRO = 10;
  private int mStandBodyXys[][] = {
      {5, 4, -9, -7, -1, -2, -3, 6, 7, -7, -6},
      {20, 12, 6, 0, 5, -6, -9, 0, 6, 12, 20}
  };
  private int mRunBodyXys[][][] = {
      {{-11, -8, -19, -13, 0, -4, -5, 3, -7, 0, 11}, {20, 12, -4, -6, 8, -3, -6, -3, 4, 15, 16}},
      {{3, -1, -20, -14, 0, -4, -5, 2, -7, -3, 3}, {20, 14, -4, -7, 7, -4, -7, -4, 3, 14, 20}},
      new int[0][], new int[0][], new int[0][]
  };
  private int mChaseHeadBodyXys[][][] = {
      {{-14, -8, -23, -13, 0, -3, -3, -11, -21, 3, 12}, {20, 12, -6, -4, 8, -4, -8, -1, -1, 15, 8}},
      {{2, -1, -22, -12, 0, -3, -2, -11, -21, -2, 2}, {20, 14, -9, -6, 7, -6, -10, -3, -3, 14, 18}},
      new int[0][], new int[0][], new int[0][]
  };
  private int mHoldBodyXys[][][] = {
      {
          {17, 10,
              -14, -15,
              7, -3, -10, -4, -10, 4, 8},
          {21, 15,
              19, 11,
              8, 7, 7, 14, 20, 13, 21}
      },
      {
          {17, 10,
              -13, -14,
              7, -4, -10, -5, -10, 4, 8},
          {21, 15,
              19, 11,
              8, 8, 8, 15, 20, 13, 21}
      },
      {
          {17, 10,
              -14, -15,
              7, -3, -10, -4, -10, 4, 8},
          {21, 15,
              19, 11,
              8, 7, 7, 14, 20, 13, 21}
      }
  };
  private int mHoldIndex;
  private int mKickBodyXys[][][] = {
      {
          {-2, -5, -16, -10,
              -1, -2, 0, 9, 12, 5, 15},
          {20, 13, -8, -3,
              5, -7, -10, -9, -5, 13, 11}
      },
      {
          {2, 5, -12, -11,
              -1, -3, -4, 5, 12, -10, -19},
          {20, 12, 2, -4,
              5, -7, -9, -12, -6, 6, 11}
      }
  };
  private int mKickedBodyXys[][] = {
      {-15, -9, -5, -9, 0, 0, 1, 9, 1, 9, 14},
      {15, 8, -27, -15, 4, -8, -14, -16, -25, 3, 10}
  };
  private HeadEnemy1002 mHead;
  private Tanjiro1002 mTanjiro;
  private int mWaitAttackCount;

  public Oni1002(double x, double y, Tanjiro1002 tanjiro) {
    // Starts at y 0; the real y is set after setScale, so the half height is taken from the final
    // size.
    super(x, 0, 10000);
    mTanjiro = tanjiro;
    // With a score of 0 it has scale 2 and speed 2. Any score above 0 adds up to 0.49 to the scale
    // and 0.05 speed per full 10 points, e.g. 35 gives speed 2.15.
    int score = mManager.getScore(mManager.getStage());
    double scale = 2;
    mSpeed = 2;
    SKMRandomTool rand = SKM.getRandom();
    if (score > 0) {
      scale += rand.nextInt(50) / 100.0;
      mSpeed += 0.05 * SKMUtil.toInt(score / 10);
    }
    mMaxDamageCount = 50;
    setScale(scale);
    setY(y - mSizeH / 2);
    mBaseGravity = 0;
    mGravity = 0;

    // The weak point is sized to cover the whole scaled body.
    WeakPoint wp = getWeakPoint(0);
    wp.setSizeW(mSizeW);
    wp.setSizeH(mSizeH);
    wp.setMaxW(mSizeW);
    wp.setMaxH(mSizeH);
    makeWalkBody(mRunBodyXys, true);
    makeWalkBody(mChaseHeadBodyXys, true);
    mHeadColor = Variables.NORMAL_ENEMY_BODY_COLORS[0];
    mBodyColor = mHeadColor;
  }

  public void setAttackTanjiro() {
    setPhase(PHASE_ATTACK_TANJIRO);
    move(null);
  }

  @Override
  protected void updateWeakPointPositions() {
    WeakPoint wp = getWeakPoint(0);
    // The weak point sits where the body will be after this count's speed is applied.
    wp.setXY(mRealX + mSpeedX, mRealY + mSpeedY);
  }

  @Override
  protected void updateAttackPointPositions() {
    // The attack point tracks body point 10, which the kick poses move.
    getAttackPoint(0).setXY(getBodyPointX(10), getBodyPointY(10));
  }

  @Override
  public void addBloodEffect(BloodEffect e) {
    e.setXY(getBodyPointX(6), getBodyPointY(6));
    e.setPositionCharacter(this);
    super.addBloodEffect(e);
  }


  public void startAttack() {
    if (mY < 50) {
      setY(50);
    }
    // nextInt(4) == 0 gives a 1 in 4 chance of the mMine attack.
    if (SKM.getRandom().nextInt(4) == 0) {
      setPhase(PHASE_ATTACK_NEZUKO);
    } else {
      setPhase(PHASE_ATTACK_TANJIRO);
    }
  }

  protected void mySetPhase(int phase) {
    // Defaults for every phase: hittable, visible, and with the attack point off.
    mIsThroughAttack = false;
    setVisible(true);
    getAttackPoint(0).setThroughAttack(true);
    if (phase == PHASE_HEAD_KICKED) {
      mIsThroughAttack = true;
      // The head spawns at the face with 1.4 times the speed and two-thirds of the scale; the body
      // then stops drawing its own head.
      mHead = new HeadEnemy1002(getFaceX(), getFaceY(), mSpeed * 1.4, mIsDirRight, mScale / 1.5, mBodyColor, mEyeColor);
      // fly away at 190 or -10 degrees
      mHead.setSpeedByRadian((mX < mMine.getX() ? 190 : -10) * SKMMath.TO_RADIAN, 20);
      mManager.addEnemy(mHead);
      mIsPaintHead = false;
      setWaitAttackCount();
      setSpeedXY(0, 0);
    } else if (phase == PHASE_KICKED) {
      mTanjiro.setHeld(false, this);
      setWaitAttackCount();
      // Flies away from mMine: left at 190 degrees when mMine is to the right, otherwise right at
      // -10 degrees.
      setSpeedByRadian((mX < mMine.getX() ? 190 : -10) * SKMMath.TO_RADIAN, 15);
      copyBody(mKickedBodyXys);
    }
  }

  private void setWaitAttackCount() {
    mWaitAttackCount = 100;
    if (mDifficulty == 0) {
      mWaitAttackCount = 200;
    } else if (mDifficulty == 2) {
      mWaitAttackCount = 50;
    }
    // Adds 0 to half-1 at random, giving 100 to 149 by default, 200 to 299 on difficulty 0, and 50
    // to 74 on difficulty 2.
    mWaitAttackCount += SKM.getRandom().nextInt(SKMUtil.toInt(mWaitAttackCount / 2));

  }

  protected void myMove() {
    super.myMove();

    if (mEnergy < 1000) {
      mEnergy = mMaxEnergy;
      getWeakPoint(0).setEnergy(mMaxEnergy);
    }
    if (mPhase == PHASE_ATTACK_TANJIRO) {
      if (mSubPhase == 0) {

        setSpeedByRadian(getRad(mTanjiro), mSpeed);
        animateBody(mRunBodyXys, mCount, 8, true);
        double dist2 = getDistance2(mTanjiro);
        // It has reached Tanjiro once within one step, e.g. 2 at the base speed.
        if (dist2 < mSpeed * mSpeed) {
          setDirRight(!mTanjiro.isDirRight());
          SKMRandomTool rand = SKM.getRandom();
          setXY(mX + rand.nextSignInt(10), mY + rand.nextSignInt(10));
          setSpeedXY(0, 0);
          mTanjiro.setHeld(true, this);
          copyBody(mHoldBodyXys[mHoldIndex]);
          setSubPhase(1);
        }
      } else if (mSubPhase == 1) {
        // Each count has a 1 in 80 chance to swap between hold poses 0 and 1; pose 2 is never
        // picked by this toggle.
        if (SKM.getRandom().nextInt(80) == 0) {
          mHoldIndex = (mHoldIndex == 0 ? 1 : 0);
          copyBody(mHoldBodyXys[mHoldIndex]);
        }
        if (mMine.getEnergy() > 0) {
          // Damage lands at counts 199, 399 and so on while the hold lasts.
          if (mCount % 200 == 199) {
            mMine.damaged(1, this);
            mManager.playSound("fall");
          }

        }
      }
    } else if (mPhase == PHASE_ATTACK_NEZUKO) {
      if (mSubPhase == 0) {
        setSpeedByRadian(getRad(mMine), mSpeed);
        animateBody(mRunBodyXys, mCount, 8, true);
        double dist2 = getDistance2(mMine);
        // Since dist2 < 0.8·W², it stops within about 0.89 of its width from mMine.
        if (dist2 < mSizeW * 0.8 * mSizeW) {
          setSpeedXY(0, 0);
          copyBody(mHoldBodyXys[mHoldIndex]);
          setSubPhase(1);
        }
      } else if (mSubPhase == 1) {
        // Two kick poses at 3 counts each: the attack point turns on at count 3 and off at (2+1)*3
        // = 9.
        animateBody(mKickBodyXys, mCount, 3);
        if (mCount == 3) {
          getAttackPoint(0).setThroughAttack(false);
        } else if (mCount == (mKickBodyXys.length + 1) * 3) {
          getAttackPoint(0).setThroughAttack(true);
          copyBody(mStandBodyXys);
          setSubPhase(2);
        }
      } else if (mSubPhase == 2) {
        if (50 < mCount) {
          if (mMine.getEnergy() > 0) {
            // Re-entering the same phase restarts the chase and kick while mMine is alive.
            setPhase(PHASE_ATTACK_NEZUKO);
          }
        }
      }
    } else if (mPhase == PHASE_HEAD_KICKED) {
      if (mSubPhase == 0) {
        // Waits until the damage reaction has finished, then aims once at the head's current
        // position.
        if (!isDamaging()) {
          setSpeedByRadian(getRad(mHead), 12);
          mTanjiro.setHeld(false, this);
          setSubPhase(1);
        }
      } else if (mSubPhase == 1) {
        animateBody(mChaseHeadBodyXys, mCount, 6, true);
        if (isOut()) {
          setVisible(false);
          setSpeedXY(0, 0);
          setSubPhase(2);
        }
      } else if (mSubPhase == 2) {
        if (mWaitAttackCount < mCount) {
          if (mMine.getEnergy() > 0) {
            startAttack();
          }
        }
      }
    } else if (mPhase == PHASE_KICKED) {
      if (mSubPhase == 0) {
        if (isOut()) {
          setVisible(false);
          setSpeedXY(0, 0);
          setSubPhase(1);
        }
      } else if (mSubPhase == 1) {
        if (mWaitAttackCount < mCount) {
          if (mMine.getEnergy() > 0) {
            startAttack();
          }
        }
      }
    }

  }

  /**
   * Left empty, so no damage effect is added for this enemy.
   */
  @Override
  public void setDamagedEffect(int damage, GameCharacter from) {

  }

  @Override
  public void damaged(int damage, GameCharacter from) {
    super.damaged(damage, from);
    mManager.addScore(1);

    // The head comes off only when hit while holding Tanjiro with its head still drawn; every
    // other hit uses the spin-away kick.
    if (mIsPaintHead && mPhase == PHASE_ATTACK_TANJIRO && mSubPhase == 1) {
      setPhase(PHASE_HEAD_KICKED);
    } else {
      setPhase(PHASE_KICKED);
    }
  }

  @Override
  protected void myPaint(SKMGraphics g) {
    if (mPhase == PHASE_KICKED) {
      // The spin direction follows the horizontal travel direction.
      g.rotate((0 < mSpeedX ? 1 : -1) * mCount * 0.5, mDrawX, mDrawY);
    }
    super.myPaint(g);
  }
}
