/*
 * The player character for this stage. Input arrives through boost, which takes a tap position and
 * an optional target. Without a target it walks to the point and stands. With a WeakPoint target
 * it dashes at that weak point's parent, kicks it away and damages it. Gravity is zeroed, so it
 * moves freely in both axes, and limitXY ends every move. A hit that leaves energy knocks it back
 * into a damaged phase, during which boost is refused.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1002;

import jp.ne.valrevex.android.game.oni_o_karu.item.MyItem;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class Mine1002 extends Mine {
  private static final int PHASE_STAND = 10;
  private static final int PHASE_MOVE = 11;
  private static final int PHASE_ATTACK = 12;
  private static final int PHASE_DAMAGED = 13;
  private static final int PHASE_FIRST_STAND = 14;
  private double mMoveTargetX;
  private double mMoveTargetY;
  private GameCharacter mMyTarget;

  private int mMyStandBodyXys[][] = {
      {-2, -1, -3, -2, 0, 0, -1, 3, 4, 1, 3},
      {20, 11, 8, 6, 3, -9, -12, 5, 7, 11, 20}
  };
  private int[][][] mRunBodyXys = {
      {
          {-10, -8, -11, -7, 0, -5, -7, 4, 9, 2, 11},
          {20, 11, 10, 4, 3, -7, -10, 2, 7, 12, 19}
      },
      {
          {3, -2, 0, 1, 0, -5, -7, -2, -4, -4, 4}, {20, 11, 9, 1, 3, -8, -11, 1, 9, 11, 20}
      }, new int[0][], new int[0][], new int[0][]
  };
  private int mKickBodyXys[][] = {
      {-21, -9, 11, 3,
          1, -6, -9, 3, 12, 6, 12},
      {5, 5, -11, -9,
          5, -6, -10, -8, -10, 12, 20}
  };
  private int mMyDamagedBodyXys[][] = {
      {-9, -6, -15, -7, 0,
          3, 6, 11, 19, -8, -12},
      {20, 12, -12, -8, 4,
          -7, -10, -1, 1, 6, 14}
  };
  /**
   * The dash runs at 1.5 times the walking speed, so 30 against 20.
   */
  private double mAttackSpeed;

  public Mine1002(int mineNumber) {
    super(mineNumber);
    mIsDirRight = true;
    mIsPaintWeapon = false;
    setScale(1.9);
    mBaseGravity = 0;
    mGravity = 0;
    mSpeed = 20;
    mAttackSpeed = mSpeed * 1.5;
    copyBody(mMyStandBodyXys);
    makeWalkBody(mRunBodyXys, false);

  }

  /**
   * Energy is 5 on difficulty 0, 3 by default and 1 on difficulty 2.
   */
  public void setMaxEnergyDefault() {
    mMaxEnergy = 3;
    if (mDifficulty == 0) {
      mMaxEnergy = 5;
    } else if (mDifficulty == 2) {
      mMaxEnergy = 1;
    }
    setEnergy(mMaxEnergy);
  }

  public void reset() {
    super.reset();
    // After a reset it waits in the idle pose until the first boost.
    setPhase(PHASE_FIRST_STAND);
  }


  @Override
  protected void mySetPhase(int phase) {
    // Cleared before every phase so that only the attack phase sets mIsThroughAttack.
    mIsThroughAttack = false;
    super.mySetPhase(phase);
    if (phase == PHASE_STAND) {
      setSpeedXY(0, 0);
      copyBody(mMyStandBodyXys);
    } else if (phase == PHASE_MOVE) {
      // The heading is set once at the start of the phase and is not re-aimed while moving.
      setSpeedByRadian(getRad(mMoveTargetX, mMoveTargetY), mSpeed);
    } else if (phase == PHASE_ATTACK) {
      mIsThroughAttack = true;
      setSpeedByRadian(getRad(mMoveTargetX, mMoveTargetY), mAttackSpeed);
    } else if (phase == PHASE_DAMAGED) {
      copyBody(mMyDamagedBodyXys);
    }
  }

  protected void myMove() {
    if (mSpeedX != 0) {
      setDirRight(0 < mSpeedX);
    }
    if (mPhase == PHASE_FIRST_STAND) {
      copyBody(mMyStandBodyXys);
      // For the first 3 of every 6 counts, points 2 and 3 shift one right and points 7 and 8 one
      // left, giving an idle wobble.
      if (mCount % 6 < 3) {
        mBody[0][2]++;
        mBody[0][3]++;
        mBody[0][7]--;
        mBody[0][8]--;
      }
    } else if (mPhase == PHASE_MOVE) {
      animateBody(mRunBodyXys, mCount, 7, true);
      double dist2 = getDistance2(mMoveTargetX, mMoveTargetY);
      // It stops once within one step (20) of the point, so it cannot overshoot and swing back and
      // forth.
      if (dist2 < mSpeed * mSpeed) {
        setPhase(PHASE_STAND);
      }
    } else if (mPhase == PHASE_ATTACK) {
      if (mSubPhase == 0) {
        animateBody(mRunBodyXys, mCount, 5, true);
        // A target that is missing or is not a WeakPoint ends the attack at once.
        if (mMyTarget == null) {
          setPhase(PHASE_STAND);
          return;
        } else if (!(mMyTarget instanceof WeakPoint)) {
          setPhase(PHASE_STAND);
          return;
        }
        WeakPoint wp = (WeakPoint) mMyTarget;

        GameCharacter parent = wp.getParent();
        // Re-aimed every count at the parent, because the parent may be moving.
        setSpeedByRadian(getRad(parent.getX(), parent.getY()), mAttackSpeed);
        double dist2 = getDistance2(parent);
        // Within one dash step (30) it counts as a hit.
        if (dist2 < mAttackSpeed * mAttackSpeed) {
          // Snaps to half its width on the near side of the parent, opposite its travel direction.
          setX(parent.getX() + (0 < mSpeedX ? -1 : 1) * mSizeW / 2);
          copyBody(mKickBodyXys);
          // knock the target away at -10 or 190 degrees
          parent.setSpeedByRadian((mIsDirRight ? -10 : 190) * SKMMath.TO_RADIAN, 16);
          parent.damaged(1, this);
          mManager.playSound("kick");
          // Clearing the target and speed here means the kick lands only once.
          mMyTarget = null;
          setSpeedXY(0, 0);
          setSubPhase(1);
        }
      } else if (mSubPhase == 1) {
        // Holds the kick pose for 40 counts.
        if (40 < mCount) {
          setPhase(PHASE_STAND);
        }
      }
    } else if (mPhase == PHASE_DAMAGED) {
      if (20 < mCount) {
        // Leaves the damaged phase only after 20 counts and once the knockback speed mAddSpeedX
        // has reached zero.
        if (mAddSpeedX == 0) {
          setPhase(PHASE_STAND);
        }
      }
    }
    limitXY();
  }

  /**
   * Returns false and ignores the input while it has no energy or is being knocked back; x and y
   * are used only when target is null.
   */
  public boolean boost(int x, int y, GameCharacter target, MyItem item, SKMArray<Block> blocks) {
    if (mEnergy == 0) {
      return false;
    }
    if (mPhase == PHASE_DAMAGED) {
      return false;
    }
    mMyTarget = null;
    if (target == null) {
      mMoveTargetX = x;
      mMoveTargetY = y;
      setPhase(PHASE_MOVE);
    } else {
      mMyTarget = target;
      if (target instanceof WeakPoint) {
        WeakPoint wp = (WeakPoint) target;
        // The weak point's hit effect starts as soon as it is chosen, before the kick arrives.
        wp.startHitEffect();
      }
      setPhase(PHASE_ATTACK);
    }
    return true;
  }

  public void damaged(int damage, GameCharacter from) {
    super.superDamaged(damage, from);
    if (mEnergy > 0) {
      // Turns to face the attacker, then is pushed away from it at 14.
      setDirRight(mX < from.getX());
      setSpeedXY(0, 0);
      setAddSpeedX((mIsDirRight ? -1 : 1) * 14);
      setPhase(PHASE_DAMAGED);
    }
  }

  protected void deadAction() {
    super.deadAction();
    // Stops all motion on death.
    setSpeedXY(0, 0);
  }
}
