/*
 * Base class for a game object that, frame by frame, moves a double-precision position by a base
 * speed plus a decaying added speed, resolves collisions with blocks, stays in or reflects off the
 * view edges, and advances its phase counters; subclasses plug in through empty hooks such as
 * myMove, myPaint and deadAction. move() is the per-frame driver, and paint() draws either myPaint
 * or the death burst. When energy reaches zero, the first move call runs deadAction and sets
 * mIsDeading, and later calls advance mCount until isDead reports true at mDeadCount. attackEach
 * exchanges damage between two objects, limited by each side's damage cooldown. The kind of object
 * is a set of flag bits in mType, tested with the MASK_TYPE constants.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMYellowFilter;

/**
 * <P>
 * ゲーム参加物体のベース・クラス。
 * </P>
 * <DIV lang="ja">
 * サブクラスでは、mPhaseやmSubPhaseを利用して処理を分岐するのが基本形となっている。<br>
 * setPhaseやsetSubPhaseを呼ぶとmCountは0にリセットされる。
 * </DIV>
 */
public class GameCharacter {
  // type
  protected int mType = 0;

  // phase
  protected int mPhase;

  // subphase
  protected int mSubPhase;

  // time
  protected int mCount;
  /**
   * Fractional counterpart of mCount, advanced by mDDoubleCount each frame; with mIsUseDoubleCount
   * set, mCount is its truncation, so a step of 0.5 makes mCount rise every second frame.
   */
  protected double mDoubleCount;

  // current position
  protected double mRealX;

  // x coordinate at last frame
  protected double mTmpX;

  // current position
  protected double mRealY;

  // y coordinate at last frame
  protected double mTmpY;

  // current position on screen
  protected int mX;
  /**
   * Draw copy of mX taken by updateDrawPosition just before painting; a subclass can override that
   * method to draw away from the logical position.
   */
  protected int mDrawX;

  // current position on screen
  protected int mY;
  protected int mDrawY;

  // if visible
  protected boolean mIsVisible;

  // life
  protected int mMaxEnergy;
  /**
   * Zero or less makes move switch from normal motion to the death sequence; damaged clamps it at
   * 0.
   */
  protected int mEnergy;

  // base damage. can be modified by custom logic.
  protected int mDamage;

  // move vector values
  protected double mSpeed;
  /**
   * Base velocity per frame, added to mRealX/mRealY in move and zeroed, negated or clamped by
   * block and edge handling.
   */
  protected double mSpeedX;
  protected double mSpeedY;

  // additional vector, not set by setSpeed
  protected double mAddSpeedX;
  /**
   * Extra velocity such as knockback. Each frame move brakes it toward zero by mBrake*mBrakeRate,
   * or, while mAddSpeedSpeed is positive, rebuilds it from that magnitude and mAddSpeedRad.
   */
  protected double mAddSpeedY;
  // speed and rad
  protected double mAddSpeedRad;
  /**
   * Magnitude set by setAddSpeedByRadian that shrinks by mBrake*mBrakeRate per frame; 3.0 with the
   * default brake 0.5 lasts six frames, after which both added components are zeroed.
   */
  protected double mAddSpeedSpeed;

  /**
   * Per-frame deceleration of the added speed, scaled by mBrakeRate; the defaults are 0.5 and 1.0.
   */
  protected double mBrake;
  protected double mBrakeRate;

  /**
   * Step added to mDoubleCount per frame, 1 by default.
   */
  protected double mDDoubleCount;
  /**
   * With mIsContDamage set, this attacker also damages a target in cooldown whenever the target's
   * damage count is a multiple of this pitch; it serves as a modulus, so it must not be 0 then.
   */
  protected int mContDamagePitch;

  // other status
  protected int mMaxDamageCount;

  // power = attack amount
  protected double mPowerRate;
  // defense
  protected double[] mGuardRate;

  // current damage image index
  protected int mDamageIdx;
  /**
   * Random offsets chosen by updateDamagePaint and added to the draw point in paintDamage.
   */
  protected int mDamageDx;
  protected int mDamageDy;

  // hit size
  protected int mMaxW;
  /**
   * Hit box used by isIntersect, isAttacked and, unless mIsHitSizeBase is set, isHit; a zero width
   * or height on this side makes isAttacked false.
   */
  protected int mMaxH;

  // actual size
  protected int mSizeW;
  /**
   * Visual size, which drives block collision, view clamping, the isOut margins, isIntersectBySize
   * and the burst size.
   */
  protected int mSizeH;

  // use mSizeW and mSizeH for hit check
  protected boolean mIsHitSizeBase;

  // count while damaging
  protected int mDamageCount;

  // after death
  protected int mDeadCount;

  // painting memory for burst animation
  protected int[][] mBurstPoints;
  /**
   * Set by burst when it draws; reset and alive clear it.
   */
  protected boolean mIsBurstDrawStarted;
  /**
   * While set, attackEach routes hits to noDamaged, and this object never loses energy there.
   */
  protected boolean mIsNoDamage;

  /**
   * With mIsNotGoOut set, these decide what the base speed does when move clamps the position at a
   * view edge: mIsOutStop zeroes it and takes precedence, otherwise mIsOutReflect negates it.
   */
  protected boolean mIsOutReflect;
  protected boolean mIsOutStop;
  /**
   * Bounces the base speed off the inner face of the wall blocks that line the view.
   */
  protected boolean mIsReflectOutWall;
  /**
   * If either side has this flag, isAttacked returns false, so no contact is detected.
   */
  protected boolean mIsThroughAttack;
  /**
   * Blocks incoming damage in attackEach; this object can still deal damage.
   */
  protected boolean mIsThroughDamage;
  protected boolean mIsThroughHoming;
  /**
   * Makes isAttackBlocks return -1 at once, so no block collision happens.
   */
  protected boolean mIsThroughBlock;
  /**
   * Keeps both the position and the added speed inside the view; the added speed uses one minimal
   * block as margin and the position uses half the size.
   */
  protected boolean mIsNotGoOut;
  protected boolean mIsUseDoubleCount;
  protected boolean mIsNoRemain;
  protected boolean mIsContDamage;
  /**
   * Set once death has started; isDead becomes true only after mCount then reaches mDeadCount.
   */
  protected boolean mIsDeading;

  protected boolean mIsPaintEnergyMeter;
  protected boolean mIsPaintEvenIfOut;
  /**
   * Without it, move kills the object as soon as isOut is true.
   */
  protected boolean mIsNotDieOut;
  /**
   * An attacker with this flag ignores the target's damage cooldown.
   */
  protected boolean mIsAvoidDamageCount;
  /**
   * When set, isAttackBlocks also collides with blocks whose isDead is true; without it, dead and
   * null entries are skipped.
   */
  protected boolean mIsNotBlockDie;
  /**
   * Stops knockback from being added twice in one frame: move clears it and damaged sets it.
   */
  protected boolean mIsDamageAndAddedSpeed;
  protected String mDamageSound = "hit";
  protected String mBurstSound = "burst";

  // burst shape
  protected int mBurstType;

  // game manager
  protected GameView mGameManager;

  // images
  protected SKMImage[][] mImages;

  // damage images
  protected SKMImage[] mDamageImages;

  // size of damage image r (square)
  protected int mDamageR;

  // score
  protected int mScore;

  // """""""""""""""""" public method """"""""""""""""""""""""
  /**
   * Constructor for GameCharacter class.
   * @param pX
   * @param pY
   * @param pType
   */
  public GameCharacter(double pX, double pY, int pType) {
    // The real, previous and integer positions all start at the given point, and the integer ones
    // truncate toward zero.
    mType = pType;
    mTmpX = mRealX = pX;
    mTmpY = mRealY = pY;
    mDrawX = mX = (int) pX;
    mDrawY = mY = (int) pY;
    mIsVisible = true;
    // Energy starts full at 1, so one point of damage is fatal by default.
    mMaxEnergy = 1;

    mEnergy = mMaxEnergy;
    mDamage = 1;
    mSpeed = 1.0;
    mBrake = 0.5;
    mBrakeRate = 1.0;
    mDDoubleCount = 1;
    mContDamagePitch = 10;
    mMaxDamageCount = 20;
    mDeadCount = 100;
    mPowerRate = 1.0;
    // Only index 0 exists because GUARD_NUM is 1; getGuardRate reads higher indexes as 1.0.
    mGuardRate = new double[GUARD_NUM];
    mGuardRate[0] = 1.0;

    // The manager is fetched globally; move stops after myMove and isOut returns false when it is
    // null.
    mGameManager = SKM.getManager();
  }

  /**
   * Reset status, not instance state.
   */
  public void reset() {
    // Clears only the burst flag; position, energy and counters stay as they are.
    mIsBurstDrawStarted = false;
  }

  /**
   * The per-frame order is death handling, saving the previous position, myMove, added-speed decay
   * and edge cancelling, block collision, applying velocity, clamping or reflecting, rounding, the
   * out-of-view kill, counters and the damage cooldown.
   */
  public void move(SKMArray<Block> pBlocks) {
    // knockback by damage is added only once per frame
    mIsDamageAndAddedSpeed = false;
    // At zero energy, normal motion is skipped; the first call starts death, and later calls run
    // deadMove and advance the burst counter.
    if (mEnergy <= 0) {
      if (mIsDeading) {
        deadMove();
        // The burst sound plays only on the first counted death frame, when the counter still
        // holds the 0 set at death; kill sets it to mDeadCount first, so a killed object stays
        // silent.
        if (mDoubleCount == 0) {
          mGameManager.playSound(mBurstSound);
        }
        mDoubleCount += mDDoubleCount;
        if (mIsUseDoubleCount) {
          mCount = (int) mDoubleCount;
        } else {
          mCount++;
        }
      } else {
        // First zero-energy frame: the counters restart so the burst begins at count 0, the last
        // velocity is applied once, and deadAction runs before mIsDeading is set; after die() this
        // branch is skipped because the flag is already set.
        mCount = 0;
        mDoubleCount = 0;
        mRealX += mSpeedX;
        mRealY += mSpeedY;
        mX = (int) mRealX;
        mY = (int) mRealY;
        deadAction();
        mIsDeading = true;
      }
      return;
    }
    // The position before this frame is kept so isAttackedForHighSpeedCharacter can tell whether
    // the object moved.
    mTmpX = mRealX;
    mTmpY = mRealY;
    // move specific move
    myMove();

    // Without a manager there are no view bounds, so after myMove the rest of the frame, counters
    // included, is skipped.
    if (mGameManager == null) {
      return;
    }
    ViewCamera arCamera = mGameManager.getViewCamera();
    int w = mGameManager.getDrawWidth();
    int h = mGameManager.getDrawHeight();

    // decay added speed
    if (0 < mAddSpeedSpeed) {
      // With mBrake 0.5 and mBrakeRate 1.0, a magnitude of 2.0 reaches zero on the fourth frame,
      // and both added components are then cleared.
      mAddSpeedSpeed -= mBrake * mBrakeRate;
      if (mAddSpeedSpeed <= 0) {
        mAddSpeedSpeed = 0;
        setAddSpeedX(0);
        setAddSpeedY(0);
      }
    }
    // While a magnitude remains, the component is rebuilt from it and the angle; otherwise it
    // brakes toward zero without crossing it, so 0.3 braked by 0.5 becomes 0.
    if (mAddSpeedX != 0) {
      if (0 < mAddSpeedSpeed) {
        setAddSpeedX(mAddSpeedSpeed * Math.cos(mAddSpeedRad));
      } else if (0 < mAddSpeedX) {
        setAddSpeedX(mAddSpeedX - mBrake * mBrakeRate);
        if (mAddSpeedX < 0) {
          setAddSpeedX(0);
        }
      } else {
        setAddSpeedX(mAddSpeedX + mBrake * mBrakeRate);
        if (0 < mAddSpeedX) {
          setAddSpeedX(0);
        }
      }
      // cancel added speed that would go out of the screen
      if (mIsNotGoOut) {
        // The allowed range is the view minus one minimal block on each side, centred on the
        // camera if there is one; camera x 500, width 320 and block size 16 give 356 to 644.
        int tMin;
        int tMax;
        if (arCamera == null) {
          tMin = Block.getMinSize();
          tMax = w - Block.getMinSize();
        } else {
          int tViewX = (int) arCamera.getX();
          tMin = tViewX - w / 2 + Block.getMinSize();
          tMax = tViewX + w / 2 - Block.getMinSize();
        }
        // Only the added component is dropped; the base speed still moves the object and is
        // clamped further down.
        if (mX + mAddSpeedX < tMin || tMax < (mX + mAddSpeedX)) {
          setAddSpeedX(0);
        }
      }
    }
    // Same treatment for the vertical added component, checked against the view height.
    if (mAddSpeedY != 0) {
      if (0 < mAddSpeedSpeed) {
        setAddSpeedY(mAddSpeedSpeed * Math.sin(mAddSpeedRad));
      } else if (0 < mAddSpeedY) {
        setAddSpeedY(mAddSpeedY - mBrake * mBrakeRate);
        if (mAddSpeedY < 0) {
          setAddSpeedY(0);
        }
      } else if (mAddSpeedY < 0) {
        setAddSpeedY(mAddSpeedY + mBrake * mBrakeRate);
        if (0 < mAddSpeedY) {
          setAddSpeedY(0);
        }
      }
      if (mIsNotGoOut) {
        int tMin;
        int tMax;
        if (arCamera == null) {
          tMin = Block.getMinSize();
          tMax = h - Block.getMinSize();
        } else {
          int tViewY = (int) arCamera.getY();
          tMin = tViewY - h / 2 + Block.getMinSize();
          tMax = tViewY + h / 2 - Block.getMinSize();
        }
        if (mY + mAddSpeedY < tMin || tMax < (mY + mAddSpeedY)) {
          setAddSpeedY(0);
        }
      }
    }

    // check block attack
    isAttackBlocks(pBlocks);

    // move
    mRealX += mSpeedX + mAddSpeedX;
    // Block collision has already run, and may have snapped the position and zeroed speeds, so the
    // sum here uses the corrected values.
    mRealY += mSpeedY + mAddSpeedY;

    // not go out
    if (mIsNotGoOut) {
      // Half sizes keep the whole body inside the view; the shift halves the int, so width 33
      // gives 16.
      int tSizeW = mSizeW >> 1;
      int tSizeH = mSizeH >> 1;
      int tMinX;
      int tMaxX;
      int tMinY;
      int tMaxY;
      if (arCamera == null) {
        tMaxX = w - tSizeW;
        tMaxY = h - tSizeH;
        tMinX = tSizeW;
        tMinY = tSizeH;
      } else {
        int tViewX = (int) arCamera.getX();
        int tViewY = (int) arCamera.getY();
        tMaxX = tViewX + w / 2 - tSizeW;
        tMaxY = tViewY + h / 2 - tSizeH;
        tMinX = tViewX - w / 2 + tSizeW;
        tMinY = tViewY - h / 2 + tSizeH;
      }
      // On an overrun the position snaps to the bound and the added speed is dropped on that axis.
      if (mRealX < tMinX) {
        mRealX = tMinX;
        setAddSpeedX(0);
        if (mIsOutStop) {
          setSpeedX(0);
        } else if (mIsOutReflect) {
          setSpeedX(mSpeedX * -1);
        }
      } else if (tMaxX < mRealX) {
        mRealX = tMaxX;
        setAddSpeedX(0);
        if (mIsOutStop) {
          setSpeedX(0);
        } else if (mIsOutReflect) {
          setSpeedX(mSpeedX * -1);
        }
      }
      if (mRealY < tMinY) {
        mRealY = tMinY;
        setAddSpeedY(0);
        if (mIsOutStop) {
          setSpeedY(0);
        } else if (mIsOutReflect) {
          setSpeedY(mSpeedY * -1);
        }
      } else if (tMaxY < mRealY) {
        mRealY = tMaxY;
        setAddSpeedY(0);
        if (mIsOutStop) {
          setSpeedY(0);
        } else if (mIsOutReflect) {
          setSpeedY(mSpeedY * -1);
        }
      }
    }
    if (mIsReflectOutWall) {
      // The margin is 11/20 of the size, slightly more than half, so width 40 gives 22 and the
      // body stays just off the wall face.
      int tSizeW = mSizeW * 11 / 20;
      int tSizeH = mSizeH * 11 / 20;
      // reflect at the inner side of the wall blocks
      int tWall = Block.getMinSize();
      int tMinX;
      int tMaxX;
      int tMinY;
      int tMaxY;
      if (arCamera == null) {
        tMinX = tWall + tSizeW;
        tMaxX = w - tWall - tSizeW;
        tMinY = tWall + tSizeH;
        tMaxY = h - tWall - tSizeH;
      } else {
        int tViewX = (int) arCamera.getX();
        int tViewY = (int) arCamera.getY();
        tMaxX = tViewX + w / 2 - tWall - tSizeW;
        tMinY = tViewY - h / 2 + tWall + tSizeH;
        tMaxY = tViewY + h / 2 - tWall - tSizeH;
        tMinX = tViewX - w / 2 + tWall + tSizeW;
      }
      // The test reads mX, which still holds the rounded position from the last frame or snap,
      // while the correction writes mRealX and flips the base speed.
      if (mX < tMinX) {
        mRealX = tMinX;
        setSpeedX(mSpeedX * -1);
      } else if (tMaxX < mX) {
        mRealX = tMaxX;
        setSpeedX(mSpeedX * -1);
      }
      if (mY < tMinY) {
        mRealY = tMinY;
        setSpeedY(mSpeedY * -1);
      } else if (tMaxY < mY) {
        mRealY = tMaxY;
        setSpeedY(mSpeedY * -1);
      }
    }
    // integer position
    mX = (int) Math.round(mRealX);
    // Rounding here gives the nearest pixel, whereas setX, setXY, moveSimple and the death step
    // truncate.
    mY = (int) Math.round(mRealY);
    // Leaving the view plus a margin of one size ends the object at once through kill, which skips
    // its burst.
    if (!mIsNotDieOut && isOut()) {
      kill();
      return;
    }
    // Energy is checked again because myMove or a block hit may have changed it during this frame.
    if (mEnergy > 0) {
      mDoubleCount += mDDoubleCount;
      if (mIsUseDoubleCount) {
        mCount = (int) mDoubleCount;
      } else {
        mCount++;
      }
      // When mCount overflows to a negative value, both counters restart at 0.
      if (mCount < 0) {
        // overflow
        mCount = 0;
        mDoubleCount = 0;
      }
    }
    // Advances the damage cooldown once per normal frame.
    damageCount();
  }

  /**
   * simple move. not affected by block or other condition
   */
  public void moveSimple() {
    // Skips myMove, block checks, clamps and counters, and truncates the integer position instead
    // of rounding.
    mTmpX = mRealX;
    mTmpY = mRealY;
    mRealX += (mSpeedX + mAddSpeedX);
    mRealY += (mSpeedY + mAddSpeedY);
    mX = (int) mRealX;
    mY = (int) mRealY;
  }

  /**
   * mySetPhase runs first, so a subclass can still read the old mPhase and counters there; after
   * it, the subphase and both counters restart at 0.
   */
  public void setPhase(int pPhase) {
    mySetPhase(pPhase);
    mPhase = pPhase;
    mSubPhase = 0;
    mCount = 0;
    mDoubleCount = 0;
  }

  /**
   * mySetSubPhase still sees the old subphase; mPhase is kept, and both counters restart at 0.
   */
  public void setSubPhase(int pSubPhase) {
    mySetSubPhase(pSubPhase);
    mSubPhase = pSubPhase;
    mCount = 0;
    mDoubleCount = 0;
  }

  /**
   * resets the damage count. the argument is ignored.
   */
  public void setDamageCount(int pCount) {
    mDamageCount = 0;
  }

  public boolean isPaintEnergyMeter() {
    return mIsPaintEnergyMeter;
  }

  /**
   * ブロック接触処理
   * @param pBlocks
   * @return index of the collided block, -1:no collided block
   */
  public int isAttackBlocks(SKMArray<Block> pBlocks) {
    // Returns -1 without changing state when blocks are ignored or absent.
    if (mIsThroughBlock || pBlocks == null) {
      return -1;
    }

    // The starting position and speed are saved so that a veto from isNotAttackBlock can restore
    // them.
    double tPreX = mRealX;
    double tSpeedX = mSpeedX;
    // Blocks are tested against the predicted next position, which is not recomputed after a snap
    // within this loop.
    double ttX = tPreX + tSpeedX + mAddSpeedX;
    double tPreY = mRealY;
    double tSpeedY = mSpeedY;
    double ttY = tPreY + tSpeedY + mAddSpeedY;
    // Integer division halves the size before the conversion, so an odd width 15 gives 7.0.
    double tSizeW = mSizeW / 2;
    double tSizeH = mSizeH / 2;
    int tBlockIdx = -1;
    // Blocks are scanned from the end, and every overlapping block is resolved; the returned index
    // is the last hit in this order, which is the lowest index.
    for (int i = pBlocks.size() - 1; i >= 0; i--) {
      Block tBlock = pBlocks.get(i);
      if (!mIsNotBlockDie
          && (tBlock == null || tBlock.isDead())) {
        continue;
      }
      double tBlockX = tBlock.mRealX;
      double tBlockY = tBlock.mRealY;
      double tBlockSizeW = tBlock.mSizeW / 2;
      double tBlockSizeH = tBlock.mSizeH / 2;
      double tDistX = tSizeW + tBlockSizeW;
      double tDistY = tSizeH + tBlockSizeH;
      // Overlap is strict, so touching edges do not count: an x distance of 10 with half widths 5
      // and 5 is no hit.
      if (Math.abs(ttX - tBlockX) < tDistX
          && Math.abs(ttY - tBlockY) < tDistY) {
        // Both callbacks run before the position is resolved.
        hitBlock(tBlock);
        tBlock.hit(this);
        int tIsAttackX;
        int tIsAttackY;
        // If the current position already overlaps on x, the contact is treated as coming from
        // above or below, and the sign picks which side of the block to land on.
        if (Math.abs(mRealX - tBlockX) < tDistX) {
          // already overlapped in x: hit on the top or bottom side
          tIsAttackY = tBlockY < mRealY ? 1 : -1;
          tIsAttackX = 0;
        } else if (Math.abs(mRealY - tBlockY) < tDistY) {
          // already overlapped in y: hit on the left or right side
          tIsAttackX = tBlockX < mRealX ? 1 : -1;
          tIsAttackY = 0;
        } else {
          // diagonal approach: check y distance when x reaches the block side
          double tNextSpeedYRate = (Math.abs(mRealX - tBlockX) - tDistX)
              / Math.abs(mSpeedX + mAddSpeedX);
          // tNextSpeedYRate is the fraction of this frame's x motion needed to reach the block's
          // side, and tNextAreaY is the y gap at that moment; a gap of 4 beyond tDistX with x
          // speed 8 gives 0.5, so half the y motion is applied.
          double tNextAreaY = Math.abs(
              mRealY + tNextSpeedYRate * (mSpeedY + mAddSpeedY)
              - tBlockY);
          // With no vertical motion the contact resolves on y; a gap within 0.00001 of tDistY
          // counts as a corner and both axes snap; a smaller gap resolves on y and a larger one on
          // x.
          if (mSpeedY == 0 && mAddSpeedY == 0) {
            tIsAttackY = tBlockY < mRealY ? 1 : -1;
            tIsAttackX = 0;
          } else if (Math.abs(tNextAreaY - tDistY) < 0.00001) {
            tIsAttackY = tBlockY < mRealY ? 1 : -1;
            tIsAttackX = tBlockX < mRealX ? 1 : -1;
          } else if (tNextAreaY < tDistY) {
            tIsAttackY = tBlockY < mRealY ? 1 : -1;
            tIsAttackX = 0;
          } else {
            tIsAttackX = tBlockX < mRealX ? 1 : -1;
            tIsAttackY = 0;
          }
        }
        // Snapping puts the edges flush: with the block at x 100 and half widths 8 and 6, this
        // object moves to 114 when it is to the right or 86 to the left, and its x speeds are
        // zeroed.
        if (tIsAttackX == 1) {
          setX(tBlockX + tBlockSizeW + tSizeW);
        } else if (tIsAttackX == -1) {
          setX(tBlockX - tBlockSizeW - tSizeW);
        }
        if (tIsAttackX != 0) {
          setSpeedX(0);
          setAddSpeedX(0);
        }
        if (tIsAttackY == 1) {
          setY(tBlockY + tBlockSizeH + tSizeH);
        } else if (tIsAttackY == -1) {
          setY(tBlockY - tBlockSizeH - tSizeH);
        }
        if (tIsAttackY != 0) {
          setSpeedY(0);
          setAddSpeedY(0);
        }
        tBlockIdx = i;
      }
    }
    // adjustAttackBlock first undoes snaps of more than 100 units; a veto then restores the
    // position and base speed, but the added speed stays zeroed and both callbacks have already
    // run.
    if (tBlockIdx != -1) {
      adjustAttackBlock(pBlocks.get(tBlockIdx), tPreX, tPreY, tSpeedX, tSpeedY);
      if (isNotAttackBlock(pBlocks.get(tBlockIdx), tPreX, tPreY, tSpeedX, tSpeedY)) {
        setXY(tPreX, tPreY);
        mSpeedX = tSpeedX;
        mSpeedY = tSpeedY;
        tBlockIdx = -1;
      }
    }
    return tBlockIdx;
  }

  /**
   * restores the previous position if the block collision moved this too far.
   */
  protected void adjustAttackBlock(Block pBlock, double pPreX, double pPreY, double pPreSpeedX, double pPreSpeedY) {
    // Applies only when both pre-collision speeds are at most 100; a jump of more than 100 is
    // undone on that axis alone.
    if (Math.abs(pPreSpeedX) <= 100 && Math.abs(pPreSpeedY) <= 100) {
      if (100 < Math.abs(pPreX - mRealX)) {
        setX(pPreX);
      }
      if (100 < Math.abs(pPreY - mRealY)) {
        setY(pPreY);
      }
    }
  }

  /**
   * Each kind is one bit of mType, and several can be set at once.
   */
  public boolean isMine() {
    return (mType & MASK_TYPE_MINE) != 0;
  }

  public boolean isItem() {
    return (mType & MASK_TYPE_ITEM) != 0;
  }

  public boolean isBlock() {
    return (mType & MASK_TYPE_BLOCK) != 0;
  }

  public boolean isBullet() {
    return (mType & MASK_TYPE_BULLET) != 0;
  }

  /**
   * Each getter clears only its own bit, so MASK_TYPE_MINE|3, i.e. 0x1003, gives 3; other flag
   * bits stay in the result.
   */
  public int getMineType() {
    return mType & ~MASK_TYPE_MINE;
  }

  public int getItemType() {
    return mType & ~MASK_TYPE_ITEM;
  }

  public int getBlockType() {
    return mType & ~MASK_TYPE_BLOCK;
  }

  public int getBulletType() {
    return mType & ~MASK_TYPE_BULLET;
  }

  /**
   * attack process each other.
   * @param pEnemy
   */
  public void attackEach(GameCharacter pEnemy) {
    // Items exchange damage only with a mine-flagged character.
    if (isItem() && !pEnemy.isMine()) {
      return;
    }
    // The first half handles pEnemy's damage to this object. Damage lands when this object is out
    // of cooldown, when the attacker ignores cooldowns, or when the attacker deals continuous
    // damage and the cooldown count is a multiple of its pitch; pitch 10 lets a hit through at
    // count 10.
    boolean myDamageOK;
    boolean tYourDamageOK = false;
    if (pEnemy.mDamage > 0 && !mIsThroughDamage) {
      if (mIsNoDamage) {
        noDamaged((pEnemy.mDamage), pEnemy);
        playNoDamageSound(pEnemy);
      } else if (!isDamaging() || pEnemy.mIsAvoidDamageCount
          || ((pEnemy.mIsContDamage
              && mDamageCount % pEnemy.mContDamagePitch == 0))) {
        damaged((pEnemy.mDamage), pEnemy);
        tYourDamageOK = true;
        playDamageSound(pEnemy);
      }
    } else {
      // A zero-damage attacker is told it touched this object; negative damage triggers nothing.
      if (pEnemy.mDamage == 0) {
        pEnemy.noDamageHit(this);
      }
    }
    // The second half mirrors the first for this object's damage to pEnemy, except that a
    // no-damage target gets no noDamaged call.
    if (mDamage > 0 && !pEnemy.mIsThroughDamage) {
      if (!pEnemy.mIsNoDamage
          && (!pEnemy.isDamaging()
              || (mIsAvoidDamageCount || (mIsContDamage && pEnemy.mDamageCount % mContDamagePitch == 0)))) {
        pEnemy.damaged(mDamage, this);
        myDamageOK = true;
        playEnemyDamageSound(pEnemy);
      } else {
        myDamageOK = false;
      }
    } else {
      if (mDamage == 0) {
        noDamageHit(pEnemy);
      }
      myDamageOK = false;
    }
    // The damageEnemy callbacks run only after both sides are resolved, and only on the side whose
    // damage landed.
    if (tYourDamageOK) {
      pEnemy.damageEnemy(this);
    }
    if (myDamageOK) {
      damageEnemy(pEnemy);
    }
  }

  /**
   * Items and blocks make no sound when damaged.
   */
  protected void playDamageSound(GameCharacter pChar) {
    if (!isItem()
        && !isBlock()) {
      mGameManager.playSound(mDamageSound);
    }
  }

  /**
   * A hit on a no-damage object is audible only when the attacker is mine-flagged.
   */
  protected void playNoDamageSound(GameCharacter pChar) {
    if (pChar.isMine()) {
      playDamageSound(pChar);
    }
  }

  /**
   * Plays the target's own damage sound, and only when that target is mine-flagged and this object
   * is not an item.
   */
  protected void playEnemyDamageSound(GameCharacter pChar) {
    if (!isItem()
        && pChar.isMine()) {
      mGameManager.playSound(pChar.mDamageSound);
    }
  }

  /**
   * @param pAmount
   */
  public void damaged(int pAmount, GameCharacter pEnemy) {
    // getRealDamage lets a subclass scale the amount; energy is clamped at 0, and the cooldown
    // restarts at 1, which makes isDamaging true.
    pAmount = getRealDamage(pAmount, pEnemy);
    mEnergy -= pAmount;
    if (mEnergy < 0) {
      mEnergy = 0;
    }
    mDamageCount = 1;
    // knockback only once per frame
    if (!mIsDamageAndAddedSpeed) {
      // Knockback comes from the attacker's getDamageSpeedX/Y and adds to the added speed, so only
      // the first hit in a frame pushes.
      if (pEnemy != null) {
        addAddSpeed(pEnemy.getDamageSpeedX(this), pEnemy.getDamageSpeedY(this));
      }
      mIsDamageAndAddedSpeed = true;
    }
  }

  public boolean isOut() {
    // With no manager, nothing is ever out.
    if (mGameManager == null) {
      return false;
    }
    ViewCamera arCamera = mGameManager.getViewCamera();
    double w = mGameManager.getDrawWidth();
    double h = mGameManager.getDrawHeight();
    double tMin;
    double tMax;
    double tTop;
    double tBottom;
    // The view is widened by a full size on every side, so width 320 and size 20 allow x from -20
    // to 340; with a camera the area is centred on the camera point.
    if (arCamera == null) {
      tMin = -mSizeW;
      tMax = w + mSizeW;
      tTop = -mSizeH;
      tBottom = h + mSizeH;
    } else {
      double tViewX = arCamera.getX();
      double tViewY = arCamera.getY();
      tMax = tViewX + w / 2 + mSizeW;
      tBottom = tViewY + h / 2 + mSizeH;
      tTop = tViewY - h / 2 - mSizeH;
      tMin = tViewX - w / 2 - mSizeW;
    }
    if (mX < tMin || tMax < mX || mY < tTop || tBottom < mY) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 拡大率が掛かった状態での画面外チェック。
   * @param pZoomRate
   * @return
   */
  public boolean isOut(double pZoomRate) {
    // A zoom of 0 counts as out instead of dividing by zero; the view and size are divided by the
    // zoom, so zoom 2 halves the visible span around the camera.
    if (pZoomRate == 0) {
      return true;
    }
    ViewCamera arCamera = mGameManager.getViewCamera();
    double w = mGameManager.getDrawWidth() / pZoomRate;
    double h = mGameManager.getDrawHeight() / pZoomRate;
    double sw = mSizeW / pZoomRate;
    double sh = mSizeH / pZoomRate;
    double tMin;
    double tMax;
    double tTop;
    double tBottom;
    if (arCamera == null) {
      tMin = -sw;
      tMax = w + sw;
      tTop = -sh;
      tBottom = h + sh;
    } else {
      double tViewX = arCamera.getX();
      double tViewY = arCamera.getY();
      tMax = tViewX + w / 2 + sw;
      tTop = tViewY - h / 2 - sh;
      tBottom = tViewY + h / 2 + sh;
      tMin = tViewX - w / 2 - sw;
    }
    if (mX < tMin || tMax < mX || mY < tTop || tBottom < mY) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * No self-hit, and no hit once either side is out of energy, this side has a zero hit width or
   * height, or either side passes through attacks.
   */
  public boolean isAttacked(GameCharacter pCh) {
    if (pCh == this || mEnergy <= 0 || pCh.mEnergy <= 0
        || mMaxW == 0 || mMaxH == 0
        || mIsThroughAttack || pCh.mIsThroughAttack) {
      return false;
    }
    return isIntersect(pCh);
  }

  /**
   * The same checks without the self test; the sub-step loop below uses it while pCh is moved
   * temporarily.
   */
  public boolean isAttackedImpl(GameCharacter pCh) {
    if (mEnergy <= 0 || pCh.mEnergy <= 0
        || mMaxW == 0 || mMaxH == 0
        || mIsThroughAttack || pCh.mIsThroughAttack) {
      return false;
    }
    return isIntersect(pCh);
  }

  /**
   * 高速移動キャラクタ用処理。移動経路の途中でも当たり判定を行う。
   * @param pChar
   * @return
   */
  public boolean isAttackedForHighSpeedCharacter(GameCharacter pChar) {
    // pChar's current position is the end of its step; if it equals the saved previous position, a
    // plain check is enough.
    double tPreX = pChar.getRealX();
    double tPreY = pChar.getRealY();
    if (tPreX == pChar.mTmpX && tPreY == pChar.mTmpY) {
      return isAttackedImpl(pChar);
    }
    double tSpeedX = pChar.getSpeedX();
    double tSpeedY = pChar.getSpeedY();
    double tSpeed = Math.sqrt(tSpeedX * tSpeedX + tSpeedY * tSpeedY);
    // half of the smallest side
    int tMin = Math.min(mMaxW, mMaxH);
    // The sub-step is half the smallest hit side of either character, so no step jumps over a box;
    // a zero size falls back to the plain check.
    int tEnemyMin = Math.min(pChar.getMaxW(), pChar.getMaxH());
    tMin = Math.min(tMin, tEnemyMin) / 2;
    if (tMin <= 0) {
      return isAttackedImpl(pChar);
    }
    // Speed 50 with a step of 8 gives 6, so positions at 1/6 through 5/6 of the path, measured
    // back from the current position by the base speed, are tested; a ratio of 1 or less needs no
    // sub-steps.
    int tSpeedRate = (int) (tSpeed / tMin);
    if (tSpeedRate <= 1) {
      return isAttackedImpl(pChar);
    }
    double tStartX = tPreX - tSpeedX;
    double tStartY = tPreY - tSpeedY;
    double dX = tSpeedX / (double) (tSpeedRate);
    double dY = tSpeedY / (double) (tSpeedRate);
    for (int i = 1; i < tSpeedRate; i++) {
      pChar.setXY(tStartX + dX * i, tStartY + dY * i);
      if (isAttackedImpl(pChar)) {
        return true;
      }
    }
    // pChar goes back to its position only on this no-hit path; after a hit it stays at the
    // sub-step where contact was found.
    pChar.setXY(tPreX, tPreY);
    return false;
  }

  /**
   * hit test by mMaxW and mMaxH.
   */
  public boolean isIntersect(GameCharacter pEnemy) {
    // Centre distances are compared with half the summed extents, strictly, so widths 10 and 20
    // hit while the centres are less than 15 apart.
    double l1 = mRealX - pEnemy.mRealX;
    double l3 = mRealY - pEnemy.mRealY;
    double tDistX = (mMaxW + pEnemy.mMaxW) * 0.5;
    double tDistY = (mMaxH + pEnemy.mMaxH) * 0.5;
    if (-tDistX < l1 && l1 < tDistX
        && -tDistY < l3 && l3 < tDistY) {
      return true;
    }
    return false;
  }

  /**
   * The same test with the visual sizes instead of the hit box.
   */
  public boolean isIntersectBySize(GameCharacter pEnemy) {
    double l1 = mRealX - pEnemy.mRealX;
    double l3 = mRealY - pEnemy.mRealY;
    double tDistX = (mSizeW + pEnemy.mSizeW) * 0.5;
    double tDistY = (mSizeH + pEnemy.mSizeH) * 0.5;
    if (-tDistX < l1 && l1 < tDistX
        && -tDistY < l3 && l3 < tDistY) {
      return true;
    }
    return false;
  }

  /**
   * hit test
   * @param pX
   * @param pY
   * @return
   */
  public boolean isHit(double pX, double pY) {
    if (!mIsVisible) {
      return false;
    }
    // Invisible objects are never hit; the box is the visual size or the hit box depending on
    // mIsHitSizeBase, halved by integer division, and its edges count as inside.
    int tSizeW = mIsHitSizeBase ? mSizeW / 2 : mMaxW / 2;
    int tSizeH = mIsHitSizeBase ? mSizeH / 2 : mMaxH / 2;
    if (mRealX - tSizeW <= pX && pX <= mRealX + tSizeW) {
      if (mRealY - tSizeH <= pY && pY <= mRealY + tSizeH) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets energy to 0 and starts the burst at count 0; deadAction runs only on the first call, so
   * later calls only restart the counters.
   */
  public void die() {
    mEnergy = 0;
    if (!mIsDeading) {
      deadAction();
    }
    mIsDeading = true;
    mCount = 0;
    mDoubleCount = 0;
  }

  /**
   * The counters jump to mDeadCount, so isDead becomes true at once and paint draws nothing; the
   * images are released straight away through finalize.
   */
  public void kill() {
    die();
    // no paint mode
    mDoubleCount = mCount = mDeadCount;
    // release resources immediately
    finalize();
  }

  /**
   * 復活処理。
   */
  public void alive() {
    // Restores full energy and clears the death and damage state; position and speeds are kept.
    mEnergy = mMaxEnergy;
    mIsDeading = false;
    mCount = 0;
    mDoubleCount = 0;
    mDamageCount = 0;
    mIsBurstDrawStarted = false;
  }

  public void paint(SKMGraphics g) {
    // Nothing is drawn once dead, or while out of view unless mIsPaintEvenIfOut is set; the
    // transform is saved around drawing so translations in burst or myPaint do not leak.
    if (!mIsVisible || isDead()) {
      return;
    }
    if (!mIsPaintEvenIfOut && isOut()) {
      return;
    }
    updateDrawPosition();
    g.saveTransform();
    if (mIsDeading) {
      burst(g);
    } else {
      myPaint(g);
    }
    g.restoreTransform();
  }

  /**
   * 描画位置更新処理
   */
  protected void updateDrawPosition() {
    mDrawX = mX;
    mDrawY = mY;
  }

  /**
   * Debug outline of the visual size, inset by one pixel, at the draw position.
   */
  public void paintSize(SKMGraphics g) {
    g.setColor(SKMColor.BLUE);
    g.drawRect(mDrawX - mSizeW / 2 + 1, mDrawY - mSizeH / 2 + 1,
        mSizeW - 2, mSizeH - 2);
  }

  /**
   * Debug outline of the hit box at the draw position.
   */
  public void paintMax(SKMGraphics g) {
    g.setColor(SKMColor.RED);
    g.drawRect(mDrawX - mMaxW / 2, mDrawY - mMaxH / 2,
        mMaxW, mMaxH);
  }

  /**
   * 死亡エフェクト描画。
   * @param g
   */
  protected void burst(SKMGraphics g) {
    burst(g, mCount);
  }

  /**
   * Types 6 and 7 draw a shrinking disc and type 8 draws two stars; other types draw nothing,
   * though the started flag is still set.
   */
  protected void burst(SKMGraphics g, int pCount) {
    mIsBurstDrawStarted = true;
    if (mBurstType == 6 || mBurstType == 7) {
      whiteBurst(g, pCount);
    } else if (mBurstType == 8) {
      // star shape: 5 outer and 5 inner points
      int[][] tPoints = new int[2][10];
      // The star radius is a fifth of the width but at least 20, so width 150 gives 30 and width
      // 60 gives 20; inner points use half of it.
      int tBurstSize = mSizeW / 5 < 20 ? 20 : mSizeW / 5;
      for (int i = 0; i < 5; i++) {
        int idx = i * 2;
        // Points alternate every 36 degrees starting straight up, with outer points at even
        // indexes and inner points at odd ones.
        double tPointRad = idx * Math.PI / 5. - Math.PI / 2.;
        tPoints[0][idx] = (int) (tBurstSize * Math.cos(tPointRad));
        tPoints[1][idx] = (int) (tBurstSize * Math.sin(tPointRad));
        tPointRad += Math.PI / 5;
        tPoints[0][idx + 1] = (int) (tBurstSize / 2 * Math.cos(tPointRad));
        tPoints[1][idx + 1] = (int) (tBurstSize / 2 * Math.sin(tPointRad));
      }
      int tXGap = pCount;
      // The stars drift apart by pCount horizontally and follow a parabola vertically: offset 0 at
      // count 0, about -22 at count 15, and 0 again at count 30.
      int tYGap = (int) ((pCount - 15) * (pCount - 15) * 0.1 - 22.5);
      // two stars flying to the left and right
      g.translate(mX + tXGap, (mY + tYGap));
      // Colors swap every 8 frames of mCount, and the two stars always show opposite colors.
      g.setColor(mCount % 16 < 8 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
      g.fillPolygon(tPoints[0], tPoints[1]);
      // Each translation is undone before the next one, so the polygon points stay relative to
      // each star's centre.
      g.translate(-(mX + tXGap), -(mY + tYGap));
      g.translate(mX - tXGap, (mY + tYGap));
      g.setColor(8 <= mCount % 16 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
      g.fillPolygon(tPoints[0], tPoints[1]);
      g.translate(-(mX - tXGap), -(mY + tYGap));
    }
  }

  protected void whiteBurst(SKMGraphics g, int pCount) {
    // The radius shrinks linearly from the full width to 0 over mDeadCount frames; width 40,
    // mDeadCount 100 and count 25 give 30. Type 6 is white and type 7 black.
    int r = (mSizeW * (mDeadCount - pCount)) / mDeadCount;
    if (mBurstType == 6) {
      g.setColor(SKMColor.WHITE);
    } else if (mBurstType == 7) {
      g.setColor(SKMColor.BLACK);
    }

    g.fillOval(mDrawX - r, mDrawY - r,
        r * 2, r * 2);
  }

  public int getEnergy() {
    return mEnergy;
  }

  public void setEnergy(int pEnergy) {
    mEnergy = pEnergy;
  }

  public int getMaxEnergy() {
    return mMaxEnergy;
  }

  public void setMaxEnergy(int pEnergy) {
    mMaxEnergy = pEnergy;
  }

  public int getType() {
    return mType;
  }

  // vector
  public void setSpeedByRadian(double pRad, double pSpeed) {
    // Angle 0 points along +x, matching the atan2 angles from getRad, so a value from getRadToMine
    // aims at the mine.
    mSpeedX = Math.cos(pRad) * pSpeed;
    mSpeedY = Math.sin(pRad) * pSpeed;
  }

  public void setSpeedByDegree(int pDeg, double pSpeed) {
    // 90 degrees with speed 2 gives about (0, 2).
    setSpeedByRadian((pDeg * Math.PI) / 180.0, pSpeed);
  }

  public void setSpeedXY(double pX, double pY) {
    mSpeedX = pX;
    mSpeedY = pY;
  }

  public void setSpeedX(double pX) {
    mSpeedX = pX;
  }

  public void setSpeedY(double pY) {
    mSpeedY = pY;
  }

  public void setPowerRate(double pVal) {
    mPowerRate = pVal;
  }

  public double getPowerRate() {
    return mPowerRate;
  }

  public void setGuardRate(int pIdx, double pVal) {
    // Indexes past the array are ignored on set and read as 1.0 on get.
    if (pIdx < mGuardRate.length) {
      mGuardRate[pIdx] = pVal;
    }
  }

  public double getGuardRate(int pIdx) {
    if (pIdx < mGuardRate.length) {
      return mGuardRate[pIdx];
    }
    // ガードなし
    return 1.0;
  }

  public void setBrakeRate(double pRate) {
    mBrakeRate = pRate;
  }

  public double getBrakeRate() {
    return mBrakeRate;
  }

  /**
   *
   * @param pAmount 速度の絶対値から減らす値
   * @return 速度が0になったかどうか
   */
  public boolean brakeX(double pAmount) {
    // Brakes toward zero without crossing it and returns true only on the call that reaches zero;
    // a speed already at 0 returns false. 1.2 braked by 0.5 goes to 0.7, then 0.2, then 0 with
    // true.
    if (0 < mSpeedX) {
      mSpeedX -= pAmount;
      if (mSpeedX <= 0) {
        mSpeedX = 0;
        return true;
      }
    } else if (mSpeedX < 0) {
      mSpeedX += pAmount;
      if (0 <= mSpeedX) {
        mSpeedX = 0;
        return true;
      }
    }
    return false;
  }

  public boolean brakeY(double pAmount) {
    if (0 < mSpeedY) {
      mSpeedY -= pAmount;
      if (mSpeedY <= 0) {
        mSpeedY = 0;
        return true;
      }
    } else if (mSpeedY < 0) {
      mSpeedY += pAmount;
      if (0 <= mSpeedY) {
        mSpeedY = 0;
        return true;
      }
    }
    return false;
  }

  public void setDamage(int pDamage) {
    mDamage = pDamage;
  }

  public int getDamage() {
    return mDamage;

  }

  /**
   * True from a hit until damageCount wraps the count back to 0.
   */
  public boolean isDamaging() {
    return mDamageCount != 0;
  }

  public void setMaxDamageCount(int pCount) {
    mMaxDamageCount = pCount;
  }

  public int getMaxDamageCount() {
    return mMaxDamageCount;
  }

  public void setBurstType(int pType) {
    mBurstType = pType;
  }

  public void setNoDamage(boolean pSet) {
    mIsNoDamage = pSet;
  }

  public boolean isNoDamage() {
    return mIsNoDamage;
  }

  public void setThroughAttack(boolean pSet) {
    mIsThroughAttack = pSet;
  }

  public boolean isThroughAttack() {
    return mIsThroughAttack;
  }

  /**
   * 整数カウント
   * @return
   */
  public int getCount() {
    return mCount;
  }

  /**
   * 小数カウント
   * @return
   */
  public double getDoubleCount() {
    return mDoubleCount;
  }

  public void setDDoubleCount(double pCount) {
    mDDoubleCount = pCount;
  }

  public double getDDoubleCount() {
    return mDDoubleCount;
  }

  public void setUseDoubleCount(boolean pFlag) {
    mIsUseDoubleCount = pFlag;
  }

  /**
   * Truncates for the integer position, so -1.5 gives -1, unlike the rounding in move.
   */
  public void setX(double pX) {
    mX = (int) pX;
    mRealX = pX;
  }

  public int getX() {
    return mX;
  }

  public double getRealX() {
    return mRealX;
  }

  public void setY(double pY) {
    mY = (int) pY;
    mRealY = pY;
  }

  public int getY() {
    return mY;
  }

  public double getRealY() {
    return mRealY;
  }

  public int getMaxW() {
    return mMaxW;
  }

  public void setMaxW(int pW) {
    mMaxW = pW;
  }

  public int getMaxH() {
    return mMaxH;
  }

  public void setMaxH(int pH) {
    mMaxH = pH;
  }

  public void setSizeW(int pW) {
    mSizeW = pW;
  }

  public int getSizeW() {
    return mSizeW;
  }

  public void setSizeH(int pH) {
    mSizeH = pH;
  }

  public int getSizeH() {
    return mSizeH;
  }

  public double getSpeedX() {
    return mSpeedX;
  }

  public double getSpeedY() {
    return mSpeedY;
  }

  public double getSpeed() {
    return mSpeed;
  }

  public void setThroughDamage(boolean pFlag) {
    mIsThroughDamage = pFlag;
  }

  public boolean isThroughDamage() {
    return mIsThroughDamage;
  }

  public void setThroughHoming(boolean pFlag) {
    mIsThroughHoming = pFlag;
  }

  public boolean isThroughHoming() {
    return mIsThroughHoming;
  }

  public void setThroughBlock(boolean pFlag) {
    mIsThroughBlock = pFlag;
  }

  public boolean isThroughBlock() {
    return mIsThroughBlock;
  }

  public void setNotDieOut(boolean pFlag) {
    mIsNotDieOut = pFlag;
  }

  public boolean isNotDieOut() {
    return mIsNotDieOut;
  }

  /**
   * @param pFlag
   */
  public void setHitSizeBase(boolean pFlag) {
    mIsHitSizeBase = pFlag;
  }

  public void setAvoidDamageCount(boolean pFlag) {
    mIsAvoidDamageCount = pFlag;
  }

  public boolean isAvoidDamageCount() {
    return mIsAvoidDamageCount;
  }

  public void setDamageSound(String pSound) {
    mDamageSound = pSound;
  }

  public String getDamageSound() {
    return mDamageSound;
  }

  public void setBurstSound(String pSound) {
    mBurstSound = pSound;
  }

  public String getBurstSound() {
    return mBurstSound;
  }

  public boolean isNoRemain() {
    return mIsNoRemain;
  }

  public void setAddSpeedX(double pX) {
    mAddSpeedX = pX;
  }

  public double getAddSpeedX() {
    return mAddSpeedX;
  }

  public void setAddSpeedY(double pY) {
    mAddSpeedY = pY;
  }

  public double getAddSpeedY() {
    return mAddSpeedY;
  }

  public void setAddSpeedXY(double pX, double pY) {
    mAddSpeedX = pX;
    mAddSpeedY = pY;
  }

  /**
   * Besides setting the components, this starts the magnitude-driven decay in move, which rebuilds
   * the components from the angle every frame.
   */
  public void setAddSpeedByRadian(double pRad, double pSpeed) {
    mAddSpeedX = Math.cos(pRad) * pSpeed;
    mAddSpeedY = Math.sin(pRad) * pSpeed;
    mAddSpeedRad = pRad;
    mAddSpeedSpeed = pSpeed;
  }

  /**
   * Leaves the magnitude and angle alone, so while a magnitude is active, move overwrites these
   * sums on the next frame.
   */
  public void addAddSpeed(double pX, double pY) {
    mAddSpeedX += pX;
    mAddSpeedY += pY;
  }

  public boolean isDead() {
    return isDeadOnlyMe();
  }

  /**
   * @return true when the dead animation has finished
   */
  public boolean isDeadOnlyMe() {
    // Combines the death flag with the animation counter, so the default mDeadCount of 100 means
    // 100 counted frames after death starts.
    return mIsDeading && mDeadCount <= mCount;
  }

  public void setScore(int pScore) {
    mScore = pScore;
  }

  public int getScore() {
    return mScore;
  }

  /**
   * @param pVal
   */
  public void setPaintEvenIfOut(boolean pVal) {
    mIsPaintEvenIfOut = pVal;
  }

  public boolean isPaintEvenIfOut() {
    return mIsPaintEvenIfOut;
  }

  /**
   * @param pFlag
   */
  public void setVisible(boolean pFlag) {
    mIsVisible = pFlag;
  }

  public boolean isVisible() {
    return mIsVisible;
  }

  public double getRadToMine() {
    GameCharacter tMine = mGameManager.getMine();
    return getRad(mRealX, mRealY, tMine.mRealX, tMine.mRealY);
  }

  public double getRadToMine(double pX, double pY) {
    GameCharacter tMine = mGameManager.getMine();
    return getRad(pX, pY, tMine.mRealX, tMine.mRealY);
  }

  /**
   * Angle from the first point to the second, in radians between -pi and pi.
   */
  public double getRad(double pX1, double pY1, double pX2, double pY2) {
    return
        Math.atan2(pY2 - pY1, pX2 - pX1);
  }

  public double getRad(double x, double y) {
    return Math.atan2(y - mRealY, x - mRealX);
  }

  public double getRad(GameCharacter pCh) {
    return Math.atan2(pCh.mRealY - mRealY, pCh.mRealX - mRealX);
  }

  /**
   * squared distance to the character
   * @return
   */
  public double getDistance2(GameCharacter pCh) {
    // Squared to avoid a square root; compare it with a squared radius, such as 25 for a distance
    // of 5.
    double l3X = pCh.mRealX - mRealX;
    double l3Z = pCh.mRealY - mRealY;
    return l3X * l3X + l3Z * l3Z;
  }

  /**
   * squared distance to the position
   * @return
   */
  public double getDistance2(double posX, double posY) {
    double l3X = posX - mRealX;
    double l3Z = posY - mRealY;
    return l3X * l3X + l3Z * l3Z;
  }

  /**
   * squared distance between two positions
   * @return
   */
  public double getDistance2(double pX1, double pY1, double pX2, double pY2) {
    double l3X = pX2 - pX1;
    double l3Z = pY2 - pY1;
    return l3X * l3X + l3Z * l3Z;
  }

  /**
   * ダメージ表示用の黄色いイメージを生成する
   * @return
   */
  public SKMImage[] getDamagedImage(SKMImage[] pImage) {
    return SKMImageFuncs.getFilteredImage(pImage, new SKMYellowFilter());
  }

  /**
   * release images
   */
  @Override
  public void finalize() {
    // Releases each non-null image in mImages and each entry of mDamageImages; kill calls it
    // directly instead of waiting for the garbage collector.
    if (mImages != null) {
      for (int i = 0; i < mImages.length; i++) {
        for (int j = 0; j < mImages[i].length; j++) {
          SKMImage tImg = mImages[i][j];
          if (tImg != null) {
            tImg.release();
          }
        }
      }
    }
    if (mDamageImages != null) {
      for (int i = mDamageImages.length - 1; i >= 0; i--) {
        mDamageImages[i].release();
      }
    }
  }

  public double doubleModulo(double pDvd, double pDvs) {
    // Takes the modulus of the integer part and adds the fraction back, so 7.25 mod 3 gives 1.25;
    // Java's % keeps the sign, so -7.25 gives -1.25.
    double tIntPart = (int) (pDvd);
    return ((tIntPart % pDvs) + (pDvd - tIntPart));
  }

  /**
   * if hit. receive some speed to hit character.
   * @param pTarget
   * @return
   */
  public double getDamageSpeedX(GameCharacter pTarget) {
    // The base object gives no knockback; damaged adds the attacker's values to the target's added
    // speed.
    return 0;
  }

  public double getDamageSpeedY(GameCharacter pTarget) {
    return 0;
  }

  /**
   * @param pAmount
   * @param pEnemy
   * @return
   */
  public int getRealDamage(int pAmount, GameCharacter pEnemy) {
    // Hook applied in damaged before the subtraction; the base returns the amount unchanged.
    return pAmount;
  }

  public void paintEnergy(final SKMGraphics pImg) {
  }

  /**
   * Truncates like setX and leaves mTmpX/Y untouched, so the saved previous position is not
   * affected.
   */
  public void setXY(double pX, double pY) {
    mX = (int) pX;
    mRealX = pX;
    mY = (int) pY;
    mRealY = pY;
  }

  /**
   * special logic per phase before move.
   */
  protected void myMove() {

  }

  /**
   * special logic on each paint call.
   * @param g
   */
  protected void myPaint(SKMGraphics g) {
  }

  /**
   * special logic on setPhase.
   */
  protected void mySetPhase(int pPhase) {
  }

  /**
   * special logic on setSubPhase.
   */
  protected void mySetSubPhase(int pSubPhase) {
  }

  /**
   * special logic when death
   */
  protected void deadAction() {

  }

  /**
   * special move after death. usually not set.
   */
  protected void deadMove() {

  }

  /**
   * advance the damage count.
   */
  protected void damageCount() {
    // While damaged, the count rises each frame and returns to 0 at mMaxDamageCount, so the
    // default 20 gives about 19 frames of cooldown after a hit sets it to 1.
    if (mDamageCount > 0) {
      updateDamagePaint();
      mDamageCount++;
      if (mMaxDamageCount <= mDamageCount) {
        mDamageCount = 0;
      }
    }
    // At zero energy the count is instead kept cycling below 3.
    if (mEnergy == 0) {
      mDamageCount++;
      mDamageCount = mDamageCount % 3;
    }
  }

  /**
   * update damage image and offset while damaging
   */
  protected void updateDamagePaint() {
    // Picks a new damage image and offset at mCount 1, 4, 7 and so on; without damage images it
    // does nothing.
    if (mDamageImages != null && (mCount - 1) % 3 == 0) {
      SKMRandomTool tRand = SKM.getRandom();
      mDamageIdx = tRand.nextInt(mDamageImages.length);
      mDamageDx = tRand.nextSignInt(mDamageR / 2);
      mDamageDy = tRand.nextSignInt(mDamageR / 2);
    }
  }

  public void paintDamage(SKMGraphics pG, int pX, int pY) {
    // Draws the chosen image shifted by the random offset and by mDamageR up and left, which
    // centres an image that is 2*mDamageR square.
    SKMImage tImage = mDamageImages[mDamageIdx];
    pG.drawImage(tImage, (pX + mDamageDx) - mDamageR, (pY + mDamageDy) - mDamageR);
  }

  protected void setStateColor(SKMGraphics pG, int pR, int pG2, int pB) {
    // While damaging, the color is replaced by the yellow damage tint with the same alpha;
    // otherwise it is used as given.
    if (isDamaging()) {
      pG.setColor(getDamagingColor(pR, pG2, pB, 255));
    } else {
      pG.setColor(new SKMColor(pR, pG2, pB));
    }
  }

  protected void setStateColor(SKMGraphics pG, int pR, int pG2, int pB, int pA) {
    if (isDamaging()) {
      pG.setColor(getDamagingColor(pR, pG2, pB, pA));
    } else {
      pG.setColor(new SKMColor(pR, pG2, pB, pA));
    }
  }

  protected void setStateColor(SKMGraphics pG, SKMColor pColor) {
    if (isDamaging()) {
      pG.setColor(getDamagingColor(pColor));
    } else {
      pG.setColor(pColor);
    }
  }

  protected SKMColor getStateColor(SKMColor pColor) {
    if (isDamaging()) {
      return getDamagingColor(pColor);
    } else {
      return pColor;
    }
  }

  protected SKMColor getStateColor(int pR, int pG, int pB) {
    if (isDamaging()) {
      return getDamagingColor(pR, pG, pB, 255);
    } else {
      return new SKMColor(pR, pG, pB);
    }
  }

  protected SKMColor getStateColor(int pR, int pG, int pB, int pA) {
    if (isDamaging()) {
      return getDamagingColor(pR, pG, pB, pA);
    } else {
      return new SKMColor(pR, pG, pB, pA);
    }
  }

  protected SKMColor getDamagingColor(SKMColor pColor) {
    return getDamagingColor(pColor.getRed(),
        pColor.getGreen(),
        pColor.getBlue(),
        pColor.getAlpha());
  }

  /**
   * Takes the brighter of red and green plus 50, capped at 255, as both red and green with no
   * blue, so (100, 180, 40) gives (230, 230, 0).
   */
  protected SKMColor getDamagingColor(int pR, int pG2, int pB, int pA) {
    // yellow based on the brighter of red and green
    int tR = pR + 50;
    int tG2 = pG2 + 50;
    if (tR <= tG2) {
      tR = tG2;
    }
    tR = 255 < tR ? 255 : tR;
    int tG = 255 < tR ? 255 : tR;
    return new SKMColor(tR, tG, 0, pA);
  }

  public boolean isBoss() {
    return false;
  }

  /**
   * return true to cancel the block collision
   * and restore the position and speed before it.
   */
  public boolean isNotAttackBlock(Block pBlock, double pX, double pY, double pSpeedX, double pSpeedY) {
    return false;
  }

  /**
   * Hook called by attackEach on the attacker after its damage has landed on pEnemy.
   */
  public void damageEnemy(GameCharacter pEnemy) {
  }

  /**
   * called when hitting a block.
   * @param pBlock
   */
  public void hitBlock(Block pBlock) {

  }

  /**
   * called on a block when a character hits it.
   */
  public void hit(GameCharacter pChar) {
  }

  // called instead of damaged while no damage
  public void noDamaged(int pAmount, GameCharacter pChar) {
  }

  /**
   * Called by attackEach on the zero-damage side when it touches another object.
   */
  public void noDamageHit(GameCharacter pChar) {

  }

  /**
   * Size of mGuardRate.
   */
  public static final int GUARD_NUM = 1;

  /**
   * type flag bits
   */
  public static final int MASK_TYPE_MINE = 0x1000;
  /**
   * Distinct single bits from 0x1000 up, which leaves 0 to 0xFFF for the sub-type that the type
   * getters return.
   */
  public static final int MASK_TYPE_ITEM = 0x2000;
  public static final int MASK_TYPE_BLOCK = 0x4000;
  public static final int MASK_TYPE_BULLET = 0x8000;
}
