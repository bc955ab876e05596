/*
 * Player-controlled fighter driven by boost commands. boost() turns a tapped point, target or item
 * into a pending velocity kick; myMove applies that kick through setSpeedByBoost, then runs the
 * logic for the current phase (move, normal attack, special attack or guard), applies gravity, the
 * floor and screen limits, and ages shadows, sword tracks and background effects. setTarget
 * chooses the phase: a real target starts a normal or special attack, while null or an item
 * returns to moving. mySetPhase kills any live attack points before each switch. Incoming hits
 * pass through getRealDamage and damaged, where guarding halves damage. Painting layers shadows,
 * effects, the body, a hand-drawn or image weapon, slash sprites and a gradient sword trail.
 */
package jp.ne.valrevex.android.game.oni_o_karu.mine;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.effect.DashEffect;
import jp.ne.valrevex.android.game.oni_o_karu.effect.InhaleEffect;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.item.EnergyItem;
import jp.ne.valrevex.android.game.oni_o_karu.item.MyItem;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.android.game.oni_o_karu.object.MyBlock;
import jp.ne.valrevex.android.game.oni_o_karu.object.TotalConcentrationValues;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakHitter;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.Man;
import jp.ne.valrevex.util.andr_applet.game.effect.BulletHitEffect;
import jp.ne.valrevex.util.andr_applet.game.effect.CircleEffect;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;
import jp.ne.valrevex.util.andr_applet.game.effect.FarBurstEffect;

/**
 * Implements WeakHitter so that hitWeak is told when one of this character's attacks lands on a
 * weak point.
 */
public class Mine extends Man implements WeakHitter
{
  protected static final int ID_ATTACK_WEAPON = 0;
  //Phases
  protected static final int PHASE_MOVE = 0;
  /**
   * Values of mPhase. PHASE_MOVE is the resting phase that reset, damage and a missing target all
   * return to.
   */
  protected static final int PHASE_ATTACK = 1;
  protected static final int PHASE_SPECIAL_ATTACK = 2;
  protected static final int PHASE_GUARD = 3;
  //States
  protected static final int STATE_STAND = 0;
  /**
   * Values of mState. Entering STATE_JUMPPED drops mUnderBlock, so the character stops riding a
   * moving platform as soon as it leaves the ground.
   */
  protected static final int STATE_JUMPPED = 1;
  //Special variables
  protected static final double MIN_BOOST_SPEED = 12.0;
  /**
   * Special-attack subphases strictly between 0 and this value flip the sword direction when
   * progression is mirrored.
   */
  protected static final int SUBPHASE_SPECIAL_ATTACK_END = 100;
  //Poses
  protected static final int POSE_STAND = 0;
  protected static final int POSE_RUN = 1;
  protected static final int POSE_STOPPING = 2;
  protected static final int POSE_FLY_UP = 3;
  protected static final int POSE_FLY_DOWN = 4;
  protected static final int POSE_BACK_STEP = 5;
  /**
   * setPose inverts mIsDirRight when the pose changes away from POSE_DAMAGING or POSE_GUARD.
   */
  protected static final int POSE_DAMAGING = 7;
  protected static final int POSE_GUARD = 6;

  /**
   * Speed threshold that separates walking from running. It chooses the walk or run animation, the
   * slow-stop snapping in myMove and the back-step brake pose.
   */
  protected static final double WALK_SPEED = 6.0;

  protected MainView mManager;

  /**
   * Afterimages: one is added every third frame while total concentration is on, and each is moved
   * and painted every frame.
   */
  private SKMArray<MineShadow> mShadows;
  /**
   * Sword trail kept as a symmetric list: each frame's hilt point is appended at the end and the
   * tip point is inserted at the front, so index i pairs with size-1-i. Each point's z starts at
   * 180, drops by 2 per frame and is also used as alpha, so a point lasts 90 frames.
   */
  private SKMArray<SKMPoint> mSpecialArtTracks;

  protected int mMineNumber;
  protected int mPoseCount;
  private int mPose;
  protected int mState;
  protected boolean mIsCreateSpecialArtTrack;
  protected int mSpecialArtAnimKizami;
  //Attacks
  protected SKMImage mWeaponImage;
  protected SKMImage mSlashImage;
  private double mBaseSlashScale;

  protected int mAttackBodyIndex;
  protected int mChargedSpecialArtNum;
  protected int mNextSpecialArtType;
  protected int mSpecialArtType;
  protected int mDifficulty;
  protected boolean mIsTotalConcentrationBeforeSp;
  /**
   * Pending kick set by boost() and consumed by setSpeedByBoost, which zeroes both components
   * after use.
   */
  private double mBoostX;
  private double mBoostY;
  /**
   * Destination of the last boost or attracted item, used by the stopping logic in the move phase.
   * 0 on the x axis means no destination.
   */
  private int mBoostToX;
  private int mBoostToY;
  /**
   * 0 when idle. boost sets it to 1, move() counts it up to 30 and then clears it, and
   * isAttackBlocks treats counts 1..8 as the early part of a boost.
   */
  private int mBoostCount;
  private int mAfterHitCount;
  protected int mBodyAlpha;
  private MyItem mTargetItem;
  protected AttackPoint mWeaponAp;
  protected AttackPoint mAttackAp;
  protected boolean mIsGuardSucceeded;
  private double mAttackSpeed;
  protected int mBreathType;
  protected SKMColor mHeadColor;
  protected SKMColor mWeaponFrontColor;
  protected SKMColor mWeaponBackColor;
  protected SKMColor mWeaponHandleColor;
  protected SKMColor mAttackColor;
  //Special variables
  protected boolean mIsHandPaintImages;
  protected boolean mIsGameProgressionLeftToRight;
  /**
   * Damage count below which the character cannot be steered; see isCannotMoveAfterDamage.
   */
  private int mCannotMoveCountAfterDamage;
  private TotalConcentrationValues mTotalConcentrationValues;
  protected boolean mIsTotalConcentration;
  protected boolean mIsChristmasSeason;
  private int mTotalConcentrationCount;
  protected double mAttackRad;
  private int mRunAnimKizami;
  private int mAttackAnimKizami;
  private double mMaxSpeed;
  private int mMaxHorizontalEnergyOnMeter;
  protected double mGravity;
  protected double mBaseGravity;
  /**
   * Horizontal speed that a block collision reduced to zero, restored in the air by myMove and
   * cleared whenever the state changes to anything other than jumped.
   */
  private double mSpeedXBeforeAttackBlock;
  private double mSlashRad;
  private String mName;
  protected double mMinusTotalConcentrationRate;
  private String mBashSound;
  protected SKMArray<Effect> mBackPaintEffects;
  private FarBurstEffect mChargeEffect;
  private InhaleEffect mInhaleEffect;
  protected boolean mIsSwordDirRight;

  protected Block mUnderBlock;
  /**
   * Block position seen on the previous frame. The per-frame difference is added to the character
   * so it rides moving blocks.
   */
  private double mPrevUnderBlockX;
  private double mPrevUnderBlockY;
  /**
   * Sword tip offset from the hand in the unrotated weapon frame. It is written while the weapon
   * is hand-painted, so getSwordTopX/Y reflect the last painted frame.
   */
  private int mWeaponTopDx;
  private int mWeaponTopDy;
  /**
   * When positive, move() counts it up to 50 and then turns through-attack off; setThroughAttack
   * resets it to 0.
   */
  private int mThroughAttackCount;
  protected GameCharacter mLastTarget;
  protected GameCharacter mTarget;
  private double mWeaponRad;

  /**
   * Braking deceleration passed to brakeX each frame in the move phase. 0 means not braking; 0.34
   * is the hard brake and 0.14 the soft one.
   */
  private double mBrakeSpeed;
  protected boolean mIsBackStepping;
  /**
   * Meter origin cached by paintEnergy so other code can place things next to the meter.
   */
  private int mEnergyBottomY;
  private int mEnergyLeftX;
  protected SKMColor mEnergyBackColor;
  /**
   * Colours cycle per block of 40 energy units on the meter. Entry 0 is replaced by the
   * character's default body colour in setColors.
   */
  private SKMColor[] mEnergyColors;
  private final SKMFont mEnergyFont;
  private SKMArray<SKMImage> mBodyImages;
  protected boolean mIsPaintWeapon;

  /**
   * Pose data: row 0 holds x and row 1 holds y offsets for the 11 body points read by
   * getBodyPointX/Y and paintBody.
   */
  protected int mStandBodyXys[][] =
      {{-9, -6, -4, -3, 1, -1, -2, -3, -7, 1, 11}, {20, 11, 7, 8, 6, -3, -7, 2, 5, 13, 20}};
  /**
   * Slot 0 is reassigned to mStandBodyXys in the constructor. The three empty frames are left for
   * makeWalkBody, which the constructor calls with this array.
   */
  protected int mWalkBodyXys[][][] = {mStandBodyXys, {{-5, -4, -4, -3, 1, -1, -2, -3, -7, 0, 4}, {20, 11, 5, 6, 5, -4, -8, 1, 4, 12, 20}},
      {}, {}, {}};
  protected int mRunBodyXys[][][] =
      {{{0, -12, 5, -1, -2, -10, -13, -1, 5, 4, 12}, {15, 12, -1, 4, 11, 4, 4, 6, -1, 16, 20}},
          {{8, 2, 5, -1, -2, -10, -13, -1, 5, 1, 6}, {20, 15, -2, 3, 10, 3, 2, 5, -2, 15, 20}}, {}, {}, {}};
  protected int mStoppingBodyXys[][] =
      {{-13, -9, 1, -2, -2, -10, -13, -1, 1, 0, 10}, {20, 13, 1, 5, 11, 6, 6, 8, 1, 16, 20}};
  protected int mFlyUpBodyXys[][][] =
      {{{-4, -8, 6, 1, 0, -4, -7, -3, 6, 1, 9}, {20, 12, 13, 10, 14, 4, 4, 11, 13, 20, 20}},
          {{-2, -10, 8, 1, 0, -8, -8, -3, 8, 2, 10}, {8, 6, 5, 1, 5, -6, -7, 4, 5, 10, 18}}};
  protected int mFlyDownBodyXys[][] =
      {{1, -8, 8, 2, 0, -6, -9, 4, 8, 2, 12}, {10, 11, -11, -5, 5, -3, -4, -2, -11, 11, 17}};
  /**
   * Two alternative five-frame swings. setTarget alternates mAttackBodyIndex between them on
   * consecutive attacks, and a non-zero index also mirrors the sword and slash.
   */
  protected int mAttackBodyXys[][][][] =
      {{{{0, -12, 1, -3, -2, -10, -13, -2, 1, 4, 12}, {15, 12, -9, -1, 11, 4, 4, -1, -9, 16, 20}},
          {{-5, -12, 0, -10, -2, -11, -13, -8, -1, 3, 12}, {20, 12, 10, 14, 11, 5, 6, 14, 10, 17, 20}},
          {{-5, -10, -28, -22, -3, -10, -13, -21, -28, 3, 12}, {20, 13, 15, 11, 10, 4, 5, 11, 15, 17, 20}},
          {{-5, -12, -20, -17, -3, -8, -11, -18, -20, 3, 12}, {20, 14, -10, 0, 9, 3, 2, -2, -11, 17, 20}},
          {{-11, -11, 4, -1, -2, -7, -11, -3, 4, 3, 12}, {20, 12, -12, -7, 9, 2, 0, -6, -12, 15, 20}}},
          {{{-9, -5, 9, 7, 2, 3, 2, 6, 9, 3, 11}, {20, 11, -25, -16, 7, -5, -8, -17, -25, 13, 20}},
              {{-9, -8, 3, -4, -1, -3, -4, -3, 2, 3, 11}, {20, 11, -23, -15, 7, -4, -7, -16, -22, 13, 20}},
              {{-5, -9, -17, -14, -3, -8, -9, -15, -18, 2, 11}, {20, 13, -17, -9, 9, 0, 0, -10, -18, 14, 20}},
              {{-5, -10, -30, -22, -4, -12, -13, -22, -30, 1, 11}, {20, 14, 13, 10, 10, 4, 5, 9, 13, 14, 20}},
              {{-5, -13, -2, -6, -5, -12, -15, -7, -1, 0, 11}, {20, 16, 20, 14, 11, 6, 6, 15, 20, 15, 20}}}};
  protected int mGuardBodyXys[][] = {{-9, -6, -8, -9, 2, 0, -2, -4, -9, 1, 11}, {20, 11, 5, 10, 8, 0, -3, 3, 7, 15, 20}};
  protected int mBackStepBodyXys[][] = {{3, 3, 7, 5, -2, -6, -5, 0, 6, 6, 13}, {15, 8, 5, 6, 9, -2, -4, 2, 6, 13, 20}};
  protected int mBackStepBrakeBodyXys[][] = {{-10, -2, 3, 1, -3, -1, 2, -1, 2, 6, 13}, {20, 15, 10, 12, 10, 2, -1, 6, 11, 13, 20}};
  protected int mDamagedBodyXys[][] = {{-9, 0, 3, -7, -3, -4, -6, -1, 3, 8, 12}, {20, 14, 11, 7, 7, -3, -6, 6, 11, 11, 20}};
  protected int mDeadBodyXys[][] = {{-10, -14, -1, 1, -7, 2, 7, 2, 4, -9, -2}, {19, 7, 9, -3, -5, -10, -12, -3, 10, 9, 17}};
  /**
   * Built in the constructor as the guard pose with x negated, and used while a guard absorbs a
   * hit.
   */
  protected int mGuardWhenDamagingBodyXys[][];

  /**
   * The type id combines the character number with MASK_TYPE_MINE. Order matters below:
   * mEnergyColors, mSlashImage and mBodyImages must exist before setColors, because setColors
   * writes, filters and clears them. The early setMaxEnergyDefault runs with mDifficulty still 0;
   * reset reloads it with the real difficulty.
   */
  public Mine(int mineNumber)
  {
    super(0.0, 0.0, mineNumber | MASK_TYPE_MINE);
    mMineNumber = mineNumber;
    mManager = (MainView) SKM.getManager();
    setMaxEnergyDefault();
    mIsNotDieOut = true;
    mIsDirRight = true;
    mIsChristmasSeason = mManager.isChristmasSeason() && !mManager.isSeasonalEffectDisabled();
    mIsHandPaintImages = true;
    mIsGameProgressionLeftToRight = true;
    setUseDoubleCount(true);
    setShotInfo(100, 1);
    mDamage = 0;
    mMaxDamageCount = 80;
    mCannotMoveCountAfterDamage = 50;
    mBreathType = 1;
    mTotalConcentrationValues = new TotalConcentrationValues();
    mBulletSpeed = 40.0;
    mDeadCount = 120;
    mRunAnimKizami = 5;
    mAttackAnimKizami = 2;
    mMaxSpeed = 26;
    mMaxHorizontalEnergyOnMeter = 20;
    mGravity = 0.4;
    mBaseGravity = 0.4;
    mName = mManager.getCharacterName(mineNumber);
    setScale(2);
    mMinusTotalConcentrationRate = 5;
    mDrawScale = SKMUtil.toInt(6);
    mBurstSound = null;
    mBashSound = "bash";
    mDamageSound = "my_damage";
    mBackPaintEffects = new SKMArray<>();
    mBodyImages = new SKMArray<>();
    mShadows = new SKMArray<>();
    mSpecialArtTracks = new SKMArray<>();
    mIsPaintWeapon = true;
    mEnergyFont = new SKMFont(22);

    mWalkBodyXys[POSE_STAND] = mStandBodyXys;
    makeWalkBody(mWalkBodyXys, true);
    makeWalkBody(mRunBodyXys, true);
    // guard pose mirrored horizontally
    mGuardWhenDamagingBodyXys = new int[2][11];
    // Mirror copy: x offsets are negated and y offsets kept, so the guard pose faces the other
    // way.
    for(int i = 10; i >= 0; i--)
    {
      mGuardWhenDamagingBodyXys[0][i] = -mGuardBodyXys[0][i];
      mGuardWhenDamagingBodyXys[1][i] = mGuardBodyXys[1][i];
    }
    mBaseSlashScale = 1;
    mEnergyColors = new SKMColor[] {new SKMColor(255, 80, 80), new SKMColor(255, 190, 60), new SKMColor(255, 0, 60)};
    mSlashImage = new SKMImage("slash.png").scale(mBaseSlashScale);
    setColors();
    copyBody(mStandBodyXys);
  }

  /**
   * The stored setting key is suffixed with the difficulty; if no setting is stored, the default
   * per difficulty is used. For example, difficulty 2 gives 5. Values below 1 are raised to 1, and
   * energy is refilled to the new maximum.
   */
  public void setMaxEnergyDefault()
  {
    mMaxEnergy = mManager.getIntSetting("custom_mine_energy" + mDifficulty, getDefaultMaxEnergy(mDifficulty));
    if(mMaxEnergy < 1)
    {
      mMaxEnergy = 1;
    }
    mEnergy = mMaxEnergy;
  }

  /**
   * Raises the maximum by v and refills energy to it.
   */
  public void addMaxEnergy(int v)
  {
    mMaxEnergy += v;
    mEnergy = mMaxEnergy;
  }

  /**
   * The base class sets the height limit; this doubles it afterwards.
   */
  @Override
  public void setScale(double scale)
  {
    super.setScale(scale);
    mMaxH *= 2;
  }

  /**
   * Passing false mirrors facing and x position around 0 on every call, so two calls with false
   * bring the character back to where it started.
   */
  public void setGameProgressionLeftToRight(boolean is)
  {
    mIsGameProgressionLeftToRight = is;
    if(!is)
    {
      //全て反転させる
      mIsDirRight = !mIsDirRight;
      setX(-getX());
    }
  }

  /**
   * Restarts the afterimage counter and informs the manager. Turning on replaces the inhale effect
   * only when isColorFilt is set; turning off kills it and clears the reference.
   */
  public void setTotalConcentration(boolean isTotalConcentration, boolean playSound, boolean isColorFilt)
  {
    mIsTotalConcentration = isTotalConcentration;
    mTotalConcentrationCount = 0;
    mManager.setTotalConcentration(isTotalConcentration, playSound);
    if(isTotalConcentration)
    {
      if(mInhaleEffect != null)
      {
        mInhaleEffect.kill();
      }
      if(isColorFilt)
      {
        mInhaleEffect = new InhaleEffect(this);
        mManager.addEffect(mInhaleEffect);
      }
    }
    else
    {
      if(mInhaleEffect != null)
      {
        mInhaleEffect.kill();
        mInhaleEffect = null;
      }
    }
  }

  /**
   * Each colour comes from a per-character setting, with the Variables table entry for mMineNumber
   * as the default. mBreathType must already be set because it picks the attack colour. The swap
   * filter recolours the slash sprite's two yellow tones to the attack colour and its brighter
   * variant.
   */
  public void setColors()
  {
    mHeadColor = new SKMColor(
        mManager.getIntSetting("character_head_color" + mMineNumber, Variables.DEFAULT_HEAD_COLORS[mMineNumber].getRGB()));
    mBodyColor = new SKMColor(
        mManager.getIntSetting("character_color" + mMineNumber, Variables.DEFAULT_BODY_COLORS[mMineNumber].getRGB()));

    mEnergyColors[0] = Variables.DEFAULT_BODY_COLORS[mMineNumber];
    mEnergyBackColor = new SKMColor(80, 80, 80);
    mWeaponFrontColor = new SKMColor(mManager.getIntSetting("weapon_front_color" + mMineNumber,
        Variables.DEFAULT_WEAPON_FRONT_COLORS[mMineNumber].getRGB()));
    mWeaponBackColor = new SKMColor(mManager.getIntSetting("weapon_back_color" + mMineNumber,
        Variables.DEFAULT_WEAPON_BACK_COLORS[mMineNumber].getRGB()));
    mWeaponHandleColor = new SKMColor(mManager.getIntSetting("weapon_handle_color" + mMineNumber,
        Variables.DEFAULT_WEAPON_HANDLE_COLORS[mMineNumber].getRGB()));
    mDeadColor = mBodyColor;
    mBodyImages.clear();
    mAttackColor = Variables.BREATH_COLORS[mBreathType];
    mSlashImage = SKMImageFuncs.getFilteredImage(mSlashImage, new SKMSwapFilter(new SKMColor[] {new SKMColor(255, 255, 150), SKMColor.YELLOW},
        new SKMColor[] {mAttackColor.brighter(), mAttackColor}));
  }

  public void setHeadColor(SKMColor headColor)
  {
    mHeadColor = headColor;
  }

  public SKMColor getHeadColor()
  {
    return mHeadColor;
  }

  public void setWeaponFrontColor(SKMColor frontColor)
  {
    mWeaponFrontColor = frontColor;
  }

  public SKMColor getWeaponFrontColor()
  {
    return mWeaponFrontColor;
  }

  public void setWeaponBackColor(SKMColor backColor)
  {
    mWeaponBackColor = backColor;
  }

  public SKMColor getWeaponBackColor()
  {
    return mWeaponBackColor;
  }

  public void setWeaponHandleColor(SKMColor handleColor)
  {
    mWeaponHandleColor = handleColor;
  }

  public SKMColor getWeaponHandleColor()
  {
    return mWeaponHandleColor;
  }

  public SKMColor getAttackColor()
  {
    return mAttackColor;
  }

  public void setHandPaintImages(boolean handPaintImages)
  {
    mIsHandPaintImages = handPaintImages;
  }

  public void setPaintWeapon(boolean isPaint)
  {
    mIsPaintWeapon = isPaint;
  }

  /**
   * Keeps mBodyImages holding the current weapon image so that setImageAlphas fades it together
   * with the body.
   */
  public void setWeaponImage(SKMImage weaponImage)
  {
    mBodyImages.remove(mWeaponImage);
    mWeaponImage = weaponImage;
    mBodyImages.add(mWeaponImage);
  }

  /**
   * Difficulty is read first so setMaxEnergyDefault uses the right key. setTarget(null) already
   * switches to PHASE_MOVE unless a guard has just succeeded; the explicit setPhase covers that
   * case. Effects owned by the character are killed before the references are dropped.
   */
  @Override
  public void reset()
  {
    mDifficulty = mManager.getDifficulty();
    setMaxEnergyDefault();
    alive();
    setVisible(true);
    setThroughAttack(mManager.isMapDebugMode());
    setTarget(null);
    setPhase(PHASE_MOVE);
    mNextSpecialArtType = 0;
    mSpecialArtType = 0;
    mChargedSpecialArtNum = 0;
    mBoostY = 0;
    mBoostX = 0;
    mBoostCount = 0;
    mAfterHitCount = 0;
    mTotalConcentrationValues.reset();
    mBodyAlpha = 255;
    setImageAlphas(255);
    mBackPaintEffects.clear();
    mShadows.clear();
    mSpecialArtTracks.clear();
    clearBullets();
    setSpeedXY(0, 0);
    if(mInhaleEffect != null)
    {
      mInhaleEffect.kill();
      mInhaleEffect = null;
    }
    if(mChargeEffect != null)
    {
      mChargeEffect.kill();
      mChargeEffect = null;
    }
    setState(STATE_STAND);
  }

  /**
   * Entering the jumped state stops platform riding. Any other state forgets the speed a block had
   * stopped.
   */
  private void setState(int next)
  {
    if(next == STATE_JUMPPED)
    {
      mUnderBlock = null;
    }
    else
    {
      mSpeedXBeforeAttackBlock = 0;
    }
    mState = next;
  }

  public boolean isStanding()
  {
    return (mState == STATE_STAND);
  }

  /**
   * Restarts the countdown that move() uses to end through-attack.
   */
  @Override
  public void setThroughAttack(boolean is)
  {
    super.setThroughAttack(is);
    mThroughAttackCount = 0;
  }

  public void setNextSpecialArtType(int artType)
  {
    mNextSpecialArtType = artType;
  }

  public void setGuard(boolean isGuard)
  {
    if(isGuard)
    {
      setPhase(PHASE_GUARD);
    }
    else
    {
      setPhase(PHASE_MOVE);
    }
  }

  /**
   * Guard can start only from moving or normal attack, and never while a damage reaction is
   * running.
   */
  public boolean canUseGuard()
  {
    if(isDamaging())
    {
      return false;
    }
    else
    {
      return (mPhase == PHASE_MOVE || mPhase == PHASE_ATTACK);
    }
  }

  public boolean isGuarding()
  {
    return (mPhase == PHASE_GUARD);
  }

  public TotalConcentrationValues getTotalConcentrationValues()
  {
    return mTotalConcentrationValues;
  }

  /**
   * Caps the charge at 99. Returns false only when it was already full, so a partial top-up still
   * returns true: 97 plus 5 stores 99. A positive damage with isDamage spawns a white burst at the
   * sword tip that follows the character for 50 counts.
   */
  public boolean addChargedSpecialArtNum(int damage, boolean isDamage)
  {
    if(mChargedSpecialArtNum == 99)
    {
      return false;
    }
    mChargedSpecialArtNum += damage;
    if(99 < mChargedSpecialArtNum)
    {
      mChargedSpecialArtNum = 99;
    }
    if(0 < damage && isDamage)
    {
      double x = getSwordTopX();
      double y = getSwordTopY();
      mChargeEffect = new FarBurstEffect(x, y);
      mChargeEffect.setColor(SKMColor.WHITE);
      mChargeEffect.setPositionCharacter(this);
      mChargeEffect.setLifeCount(50);
    }
    return true;
  }

  /**
   * Rotates the tip offset (dx, dy) by the weapon angle and adds it to the hand position.
   * getSwordTopY is the matching y part.
   */
  public double getSwordTopX()
  {
    return getRightHandX() + mWeaponTopDx * SKMMath.cos(mWeaponRad) - mWeaponTopDy * SKMMath.sin(mWeaponRad);
  }

  public double getSwordTopY()
  {
    return getRightHandY() + mWeaponTopDx * SKMMath.sin(mWeaponRad) + mWeaponTopDy * SKMMath.cos(mWeaponRad);
  }

  public int getChargedSpecialArtNum()
  {
    return mChargedSpecialArtNum;
  }

  public void setStageFinished()
  {
    setThroughAttack(true);
    mTargetItem = null;
  }

  public void setMainColor(SKMColor color)
  {
    mBodyColor = color;
  }

  @Override
  public SKMColor getBodyColor()
  {
    return mBodyColor;
  }

  /**
   * Two rows (50) once the maximum exceeds the 20 cells that fit in one row, otherwise one row
   * (25).
   */
  public int getEnergyMeterHeight()
  {
    return (mMaxHorizontalEnergyOnMeter < mMaxEnergy) ? 50 : 25;
  }

  public int getEnergyLeftX()
  {
    return mEnergyLeftX;
  }

  public int getEnergyBottomY()
  {
    return mEnergyBottomY;
  }

  /**
   * True only during the swing subphase of a normal attack while its weapon attack point is alive.
   */
  public boolean isRangeki()
  {
    return (mPhase == PHASE_ATTACK && mSubPhase == 1 && mWeaponAp != null);
  }

  /**
   * The weapon point is switched to through-attack only once, so the hit effect shows once even if
   * this is called again. Horizontal motion stops either way.
   */
  public void cancelRangekiAttack(GameCharacter cancelChara)
  {
    if(isRangeki())
    {
      if(mWeaponAp != null)
      {
        if(!mWeaponAp.isThroughAttack())
        {
          mWeaponAp.setThroughAttack(true);
          setHitEffect(this, cancelChara);
        }
        setSpeedX(0);
      }
    }
  }

  public boolean isUsingSpecialArt()
  {
    return (mPhase == PHASE_SPECIAL_ATTACK);
  }

  /**
   * Every switch clears the trail flag and hit count, restores gravity and kills both attack
   * points. Leaving the special attack ends total concentration only if it was not already on
   * before the special began.
   */
  @Override
  protected void mySetPhase(int next)
  {
    mIsCreateSpecialArtTrack = false;
    mAfterHitCount = 0;
    mGravity = mBaseGravity;
    if(mWeaponAp != null)
    {
      mWeaponAp.kill();
      mWeaponAp = null;
    }
    if(mAttackAp != null)
    {
      mAttackAp.kill();
      mAttackAp = null;
    }
    if(mPhase == PHASE_SPECIAL_ATTACK && next != PHASE_SPECIAL_ATTACK && !mIsTotalConcentrationBeforeSp)
    {
      setTotalConcentration(false, false, false);
    }
    GameCharacter target = mTarget;
    if(next == PHASE_MOVE)
    {
      mAttackBodyIndex = 0;
      mBrakeSpeed = 0;
    }
    else if(next == PHASE_ATTACK)
    {
      // Normal attack: face the target, apply the pending boost, and remember the speed magnitude
      // so an airborne attack can keep homing at it with gravity off. The final sign flip makes
      // horizontal speed point toward the facing.
      if(target != null)
      {
        mIsDirRight = (mX < target.getX());
        setSpeedByBoost();
        mAttackSpeed = SKMMath.distance(0, 0, mSpeedX, mSpeedY);
        if(mState == STATE_JUMPPED)
        {
          mGravity = 0;
        }
        if((mIsDirRight && mSpeedX < 0) || (!mIsDirRight && 0 < mSpeedX))
        {
          mSpeedX *= -1;
        }
        mPose = POSE_STAND;
      }
    }
    else if(next == PHASE_SPECIAL_ATTACK)
    {
      // Special attack: start a fresh trail and turn total concentration on.
      // mIsTotalConcentrationBeforeSp records whether it was already on, so leaving the special
      // restores that state.
      mIsCreateSpecialArtTrack = true;
      mSpecialArtTracks.clear();
      if(mPhase != PHASE_SPECIAL_ATTACK)
      {
        if(mIsTotalConcentration)
        {
          setTotalConcentration(true, true, false);
          mIsTotalConcentrationBeforeSp = true;
        }
        else
        {
          setTotalConcentration(true, true, false);
          mIsTotalConcentrationBeforeSp = false;
        }
      }
      mBoostY = 0;
      mBoostX = 0;
      if(target != null)
      {
        setDirRight(mX < target.getX());
      }
      // A non-zero art type freezes the character in the air and records the aim angle toward the
      // target, or 0 when there is no target.
      if(mSpecialArtType != 0)
      {
        mGravity = 0;
        if(target == null)
        {
          mAttackRad = 0;
        }
        else
        {
          mAttackRad = getRad(target);
        }
        setSpeedX(0);
      }
      // Four bursts pre-advanced by 3, 2, 1 and 0 steps, so their animations run out of step with
      // each other.
      for(int i = 3; i >= 0; i--)
      {
        FarBurstEffect effect = new FarBurstEffect(mX, mY);
        effect.setPositionCharacter(this);
        effect.setScale(3);
        effect.setLifeCount(40);
        effect.setDRad(0.3);
        for(int j = i - 1; j >= 0; j--)
        {
          effect.move();
        }
        mBackPaintEffects.add(effect);
      }
      mManager.setFpsSlow(true, 5);
      mManager.playSound("concentration_on");
    }
  }

  /**
   * Entering subphase 1 of a special attack spends one stored charge.
   */
  @Override
  protected void mySetSubPhase(int next)
  {
    if(mPhase == PHASE_SPECIAL_ATTACK)
    {
      if(next == 1)
      {
        mChargedSpecialArtNum--;
      }
    }
  }

  /**
   * Each counter advances only when already positive, so 0 means idle. After the base move, body
   * points are taken from the integer position while horizontally stationary.
   */
  @Override
  public void move(SKMArray<Block> blocks)
  {
    if(0 < mAfterHitCount && ++mAfterHitCount == 44)
    {
      mAfterHitCount = 0;
    }
    if(0 < mBoostCount && ++mBoostCount == 30)
    {
      mBoostCount = 0;
    }
    if(0 < mThroughAttackCount && ++mThroughAttackCount == 50)
    {
      setThroughAttack(false);
    }
    super.move(blocks);
    mIsBodyPointFromIntPosition = (mSpeedX == 0);
  }

  @Override
  protected void myMove()
  {
    // Outside a special attack, total concentration ends as soon as its stored values run out.
    if(mManager.isPlayingStage())
    {
      mTotalConcentrationValues.move();
      if(mIsTotalConcentration && mPhase != PHASE_SPECIAL_ATTACK)
      {
        if(!mTotalConcentrationValues.isUsing())
        {
          setTotalConcentration(false, false, false);
        }
      }
    }
    if(mPhase == PHASE_MOVE)
    {
      /****MOVE*****/
      boolean isGamePhaseEnding = mManager.isStageFinishing();
      // On the ground or while stunned, the character either keeps braking or decides whether to
      // start braking.
      if(mState == STATE_STAND || isCannotMoveAfterDamage())
      {
        // braking
        if(mBrakeSpeed != 0)
        {
          // A true result from brakeX ends braking; a finished back step turns the character to
          // face forward again.
          if(brakeX(mBrakeSpeed))
          {
            mBrakeSpeed = 0;
            if(mIsBackStepping)
            {
              mIsBackStepping = false;
              mIsDirRight = !mIsDirRight;
            }
          }
        }
        else
        {
          //移動停止処理
          if(SKMMath.abs(mSpeedX) < WALK_SPEED)
          {
            if(SKMMath.abs(mX - mBoostToX) < SKMMath.abs(mSpeedX))
            {
              setX(mBoostToX);
              setSpeedX(0);
              mBoostToX = 0;
              if(mIsBackStepping)
              {
                mIsBackStepping = false;
                mIsDirRight = !mIsDirRight;
              }
            }
            else
            {
              if((mBoostToX - mX) * mSpeedX < 0)
              {
                mBrakeSpeed = 0.34;
              }
            }
          }
          else
          {
            // Fast: a destination higher than one body height above centre gets the soft brake.
            // Otherwise the character keeps running while the destination is more than three
            // frames ahead. For example, x 500, speed -10 and destination 400 continues, since 470
            // > 400, while destination 480 brakes. Running also stops when the stage is ending or
            // there is no destination.
            if(mY - mSizeH < mBoostToY)
            {
              if(mBoostToX == 0)
              {
                mBrakeSpeed = 0.34;
              }
              else if(mSpeedX < 0)
              {
                if(mBoostToX < mX + mSpeedX * 3 && !isGamePhaseEnding)
                {
                }
                else
                {
                  mBrakeSpeed = 0.34;
                }
              }
              else if(0 < mSpeedX)
              {
                if(mX + mSpeedX * 3 < mBoostToX && !isGamePhaseEnding)
                {
                }
                else
                {
                  mBrakeSpeed = 0.34;
                }
              }
            }
            else
            {
              mBrakeSpeed = 0.14;
            }
          }
          // A back step always uses the hard brake, overriding the choice above.
          if(mIsBackStepping)
          {
            mBrakeSpeed = 0.34;
          }
        }
        // Vertical speed above twice gravity (0.8 at gravity 0.4) means the character has left the
        // ground.
        if(2.0 * mGravity < SKMMath.abs(mSpeedY))
        {
          setState(STATE_JUMPPED);
        }
      }
      else
      {
        // restore the horizontal speed lost on a block
        if(mState == STATE_JUMPPED && mSpeedXBeforeAttackBlock != 0 && mSpeedX == 0)
        {
          setSpeedX(mSpeedXBeforeAttackBlock);
        }
      }
      // Faces the direction of motion, except while the stage is ending.
      if(mSpeedX != 0 && !isGamePhaseEnding)
      {
        mIsDirRight = (0 < mSpeedX);
      }
      if(mBoostX != 0 || mBoostY != 0)
      {
        setSpeedByBoost();
      }
      updatePose();
    }
    else if(mPhase == PHASE_ATTACK)
    {
      /****ATTACK*****/
      GameCharacter target = mTarget;
      if(mTarget == null)
      {
        setPhase(PHASE_MOVE);
        return;
      }
      // Approach subphase: waits until the swing should start and then creates the weapon attack
      // point aimed at the target.
      if(mSubPhase == 0)
      {
        /***0***/
        if(mState == STATE_STAND)
        {
          /****STAND****/
          animateBody(mRunBodyXys, mCount, mRunAnimKizami);
          // Distance is measured from next frame's position. The swing starts when the character
          // would pass the target, after 20 counts, or within six frames of travel. Within two
          // frames it also stops dead and gives the weapon point the longer first count.
          double dx = target.getX() - (mRealX + mSpeedX);
          if(mSpeedX * dx < 0 || 20 < mDoubleCount || SKMMath.abs(dx) < SKMMath.abs(mSpeedX) * 6)
          {
            int attackCount;
            if(SKMMath.abs(dx) < SKMMath.abs(mSpeedX) * 2)
            {
              setSpeedXY(0, 0);
              attackCount = 480;
            }
            else
            {
              attackCount = 120;
            }
            mWeaponAp = new AttackPoint(0, 0.0, 0.0, attackCount, 120, 1, this);
            mWeaponAp.setAttackTarget(target);
            setBullet(mWeaponAp);
            mPoseCount = 0;
            setSubPhase(1);
          }
        }
        else if(mState == STATE_JUMPPED)
        {
          /****JUMPPED****/
          if(mGravity == 0)
          {
            double rad = getRad(target);
            setSpeedByRadian(rad, mAttackSpeed);
          }
          double d = SKMMath.distance(mRealX + mSpeedX, mRealY + mSpeedY, target.getX(), target.getY());
          if(d < SKMMath.sqrt(mSpeedX * mSpeedX + mSpeedY * mSpeedY) * 10 || 20 < mDoubleCount)
          {
            mWeaponAp = new AttackPoint(0, 0.0, 0.0, 90, 90, 1, this);
            mWeaponAp.setAttackTarget(target);
            setBullet(mWeaponAp);
            mPoseCount = 0;
            mGravity = mBaseGravity;
            setSubPhase(1);
          }
        }
      }
      else if(mSubPhase == 1)
      {
        // The swing sound and slash angle are set once, at the first frame boundary. The weapon
        // point is killed after all frames: 5 frames × 2 counts means after count 10.
        animateBody(mAttackBodyXys[mAttackBodyIndex], mCount, mAttackAnimKizami);
        if(SKMMath.nearEquals(mDoubleCount, mAttackAnimKizami))
        {
          mSlashRad = mIsDirRight ? 0 : Math.PI;
          mManager.playSound("swing");
        }
        else if(mAttackAnimKizami * mAttackBodyXys[mAttackBodyIndex].length < mDoubleCount)
        {
          if(mWeaponAp != null)
          {
            mWeaponAp.kill();
            mWeaponAp = null;
          }
          setSubPhase(2);
        }
      }
      else if(mSubPhase == 2)
      {
        //攻撃後しばらく停止
        brakeX(1);
        if(30 < mDoubleCount && mSpeedX == 0)
        {
          setPhase(PHASE_MOVE);
        }
      }
      // Mirrored progression inverts the sword during approach and swing.
      if(mSubPhase < 2 && !mIsGameProgressionLeftToRight)
      {
        mIsSwordDirRight = !mIsSwordDirRight;
      }
    }
    else if(mPhase == PHASE_SPECIAL_ATTACK)
    {
      /****SPECIAL_ATTACK****/
      if(mIsCreateSpecialArtTrack)
      {
        // Adds one trail pair per frame: a hilt point at body point 5, shifted by the next frame's
        // motion, and a tip 44 × scale along the weapon angle (88 at scale 2).
        double leftX = getBodyPointX(5) + mSpeedX;
        double leftY = getBodyPointY(5) + mSpeedY;
        double swordLength = mScale * 44;
        double rightX = leftX + SKMMath.cos(mWeaponRad) * swordLength;
        double rightY = leftY + SKMMath.sin(mWeaponRad) * swordLength;
        SKMPoint left = new SKMPoint(leftX, leftY, 180);
        SKMPoint right = new SKMPoint(rightX, rightY, 180);
        mSpecialArtTracks.add(left);
        mSpecialArtTracks.add(0, right);
      }
      moveSpecialAttack();
      // The phase is checked again because moveSpecialAttack, which can be overridden, runs just
      // before.
      if(mPhase == PHASE_SPECIAL_ATTACK && 0 < mSubPhase && mSubPhase < SUBPHASE_SPECIAL_ATTACK_END)
      {
        if(!mIsGameProgressionLeftToRight)
        {
          mIsSwordDirRight = !mIsSwordDirRight;
        }
      }
    }
    else if(mPhase == PHASE_GUARD)
    {
      copyBody(mGuardBodyXys);
      if(mState == STATE_STAND)
      {
        brakeX(1);
      }
    }
    //Move UnderBlock
    if(mUnderBlock != null && mUnderBlock.getBlockType() == 2)
    {
      double underX = mUnderBlock.getRealX();
      double underY = mUnderBlock.getRealY();
      if(underX != mPrevUnderBlockX)
      {
        setX(mRealX + (underX - mPrevUnderBlockX));
        mPrevUnderBlockX = underX;
      }
      if(underY != mPrevUnderBlockY)
      {
        setY(mRealY + (underY - mPrevUnderBlockY));
        mPrevUnderBlockY = underY;
      }
    }
    //Attract Target
    if(mTargetItem != null)
    {
      mBoostToX = mTargetItem.getX();
      mBoostToY = mTargetItem.getY();
      double speed = SKMMath.sqrt(mSpeedX * mSpeedX + mSpeedY * mSpeedY);
      if(speed < MIN_BOOST_SPEED)
      {
        speed = MIN_BOOST_SPEED;
      }
      double rad = SKMMath.atan2(mBoostToY + mTargetItem.getSpeedY() - mRealY, mBoostToX + mTargetItem.getSpeedX() - mRealX);
      setSpeedByRadian(rad, speed);
    }
    //WeaponPoint
    if(mWeaponAp != null)
    {
      // The weapon point leads the character by 140 along the current velocity direction.
      double rad = SKMMath.atan2(mSpeedY, mSpeedX);
      mWeaponAp.setXY(mX + 70 * 2 * SKMMath.cos(rad), mY + 70 * 2 * SKMMath.sin(rad));
    }

    //Gravity
    mSpeedY += mGravity;
    int yLimit = -SKMUtil.toInt(mSizeH / 2);
    if(yLimit <= mY)
    {
      mSpeedY = 0;
      setY(yLimit);
      if(mState == STATE_JUMPPED)
      {
        setState(STATE_STAND);
      }
    }
    limitXY();

    for(int i = mShadows.size() - 1; i >= 0; i--)
    {
      mShadows.get(i).move(null);
    }

    // Each trail point loses 2 z per frame and is removed at 0.
    for(int i = mSpecialArtTracks.size() - 1; i >= 0; i--)
    {
      SKMPoint track = mSpecialArtTracks.get(i);
      double z = track.getZ();
      z -= 2.0;
      if(z <= 0)
      {
        mSpecialArtTracks.removeAt(i);
      }
      else
      {
        track.setZ(z);
      }
    }
    if(mChargeEffect != null)
    {
      mChargeEffect.move();
      if(mChargeEffect.isDead())
      {
        mChargeEffect.kill();
        mChargeEffect = null;
      }
    }
    // An afterimage is spawned every third frame of total concentration.
    if(mIsTotalConcentration)
    {
      mTotalConcentrationCount++;
      if(mTotalConcentrationCount % 3 == 0)
      {
        MineShadow shadow = new MineShadow(this, mIsSwordDirRight);
        mShadows.add(shadow);
      }
    }
    // Iterates backwards so removing entries does not skip the next one.
    for(int i = mBackPaintEffects.size() - 1; i >= 0; i--)
    {
      Effect effect = mBackPaintEffects.get(i);
      if(effect == null)
      {
        mBackPaintEffects.remove(effect);
      }
      else
      {
        effect.move();
        if(effect.isDead())
        {
          mBackPaintEffects.remove(effect);
        }
      }
    }
  }

  /**
   * Without a target, a kick opposite to the current motion replaces the speed, while one in the
   * same direction adds to it. For example, speed 10 with kick -8 gives -8, and with kick 8 gives
   * 18. Moving away from a living last target marks a back step. With a target, the kick replaces
   * the speed outright.
   */
  private void setSpeedByBoost()
  {
    if(mBoostX != 0 || mBoostY != 0)
    {
      GameCharacter target = mTarget;
      if(target == null)
      {
        if(mSpeedX * mBoostX < 0)
        {
          mSpeedX = mBoostX;
        }
        else
        {
          mSpeedX += mBoostX;
        }
        GameCharacter lastTarget = mLastTarget;
        if(lastTarget != null && 0 < lastTarget.getEnergy())
        {
          if((lastTarget.getX() - mX) * mSpeedX < 0)
          {
            mIsBackStepping = true;
          }
        }
        // The vertical kick is applied when getHeight() is positive or the kick is below 0.1.
        if(0 < getHeight() || mBoostY < 0.1)
        {
          if(mSpeedY * mBoostY < 0)
          {
            mSpeedY = mBoostY;
          }
          else
          {
            mSpeedY += mBoostY;
          }
        }
      }
      else
      {
        mSpeedX = mBoostX;
        mSpeedY = mBoostY;
      }
      if(mIsTotalConcentration)
      {
        mSpeedX *= 1.3;
        mSpeedY *= 1.3;
      }

      // The speed cap is 26 when free and 52 when chasing a target, applied to each axis
      // separately; total concentration first scales both axes by 1.3.
      double max = mMaxSpeed * ((target == null) ? 1 : 2);
      if(max < mSpeedX)
      {
        mSpeedX = max;
      }
      else if(mSpeedX < -max)
      {
        mSpeedX = -max;
      }
      if(max < mSpeedY)
      {
        mSpeedY = max;
      }
      else if(mSpeedY < -max)
      {
        mSpeedY = -max;
      }
      // Attacks on a target keep a minimum pace of 20. A flat dash is pushed to ±20; a slower
      // angled dash is re-aimed at a point 40 short of the target on the near side.
      if(target != null)
      {
        if(mSpeedY == 0)
        {
          if(SKMMath.abs(mSpeedX) < 20)
          {
            setSpeedX(((0 < mSpeedX) ? 1 : -1) * 20);
          }
        }
        else
        {
          final double speed = 20.0;
          if(SKMMath.distance(0, 0, mSpeedX, mSpeedY) < speed)
          {
            double rad = getRad(target.getX() + ((target.getX() < mX) ? 1 : -1) * 40, target.getY());
            setSpeedByRadian(rad, speed);
          }
          if(mState == STATE_STAND)
          {
            // On the ground, a dash at a weak point of a grounded enemy shorter than 2.5 body
            // heights stays flat.
            if(target instanceof WeakPoint)
            {
              Man enemy = ((WeakPoint) target).getParent();
              if(enemy instanceof Enemy)
              {
                Enemy enemyChara = (Enemy) enemy;
                if(enemyChara.isGround())
                {
                  if(enemyChara.getSizeH() < mSizeH * 5 / 2)
                  {
                    mSpeedY = 0;
                  }
                }
              }
            }
          }
        }
      }
      // The kick is consumed. Upward motion lifts the character by 1 so the floor test does not
      // land it again in the same frame.
      mBoostX = 0;
      mBoostY = 0;
      if(mSpeedY < 0)
      {
        setY(mY - 1);
        setState(STATE_JUMPPED);
      }
    }
  }

  /**
   * Damage poses take priority; otherwise the pose follows the state, the back step, speed and
   * braking.
   */
  private void updatePose()
  {
    if(isDamaging())
    {
      if(mIsGuardSucceeded)
      {
        setPose(POSE_GUARD);
      }
      else
      {
        setPose(POSE_DAMAGING);
      }
    }
    else
    {
      if(mState == STATE_STAND)
      {
        if(mIsBackStepping)
        {
          setPose(POSE_BACK_STEP);
        }
        else if(mSpeedX == 0)
        {
          setPose(POSE_STAND);
        }
        else if((mBrakeSpeed != 0 && SKMMath.abs(mSpeedX) < WALK_SPEED) || mManager.isStageFinishing())
        {
          setPose(POSE_STOPPING);
        }
        else
        {
          setPose(POSE_RUN);
        }
      }
      else if(mState == STATE_JUMPPED)
      {
        if(mIsBackStepping)
        {
          setPose(POSE_BACK_STEP);
        }
        else if(0 <= mSpeedY)
        {
          setPose(POSE_FLY_DOWN);
        }
        else if(mSpeedY < 0)
        {
          setPose(POSE_FLY_UP);
        }
      }
    }
    mPoseCount++;
    // The sword normally faces where the body faces, is inverted by the second swing set, and is
    // inverted again while standing and walking slowly in the move phase. For example, facing
    // right with attack set 1 gives false.
    mIsSwordDirRight = mIsDirRight;
    if(!isDamaging())
    {
      mIsSwordDirRight ^= (mAttackBodyIndex != 0);
    }
    if(mPhase == PHASE_MOVE && mState == STATE_STAND)
    {
      if(mBrakeSpeed == 0 && SKMMath.abs(mSpeedX) <= WALK_SPEED && !isDamaging())
      {
        mIsSwordDirRight = !mIsSwordDirRight;
      }
    }
  }

  /**
   * Restarts the pose counter whenever the pose changes.
   */
  protected void setPose(int nextPose)
  {
    if(mPose != nextPose)
    {
      mPoseCount = 0;
      if(mPose == POSE_DAMAGING || mPose == POSE_GUARD)
      {
        mIsDirRight = !mIsDirRight;
      }
    }
    switch(nextPose)
    {
      case POSE_STOPPING:
        copyBody(mStoppingBodyXys);
        break;
      case POSE_RUN:
      {
        // Walking uses twice the run frame interval, 10 counts instead of 5.
        if(SKMMath.abs(mSpeedX) < WALK_SPEED)
        {
          animateBody(mWalkBodyXys, mPoseCount, SKMUtil.toInt(mRunAnimKizami * 2), true);
        }
        else
        {
          animateBody(mRunBodyXys, mPoseCount, mRunAnimKizami, true);
        }
        break;
      }
      case POSE_STAND:
        copyBody(mStandBodyXys);
        break;
      case POSE_FLY_UP:
      {
        // A rise that starts on the ground skips frame 0 of the take-off animation.
        if(mPoseCount == 0 && mState == STATE_STAND)
        {
          mPoseCount = 1;
        }
        animateBody(mFlyUpBodyXys, mPoseCount, 8);
        break;
      }
      case POSE_FLY_DOWN:
        copyBody(mFlyDownBodyXys);
        break;
      case POSE_BACK_STEP:
        if(mState == STATE_STAND && SKMMath.abs(mSpeedX) < WALK_SPEED)
        {
          copyBody(mBackStepBrakeBodyXys);
        }
        else
        {
          copyBody(mBackStepBodyXys);
        }
        break;
      case POSE_DAMAGING:
        if(mState == STATE_STAND)
        {
          copyBody(mBackStepBrakeBodyXys);
        }
        else
        {
          copyBody(mDamagedBodyXys);
        }
        break;
      case POSE_GUARD:
        copyBody(mGuardWhenDamagingBodyXys);
        break;
    }
    mPose = nextPose;
  }

  /**
   * If the character dies above the screen bottom, it is stepped back one frame and sent backwards
   * at half speed with the dead pose. Music and the stage timer stop, and the frame rate slows.
   */
  @Override
  protected void deadAction()
  {
    setTarget(null);
    setAddSpeedXY(0, 0);
    if(mY < mManager.getScreenBottomY())
    {
      copyBody(mDeadBodyXys);
      setXY(mRealX - mSpeedX, mRealY - mSpeedY);
      setSpeedXY(-mSpeedX / 2, -mSpeedY / 2);
    }
    else
    {
      setSpeedXY(0, 0);
    }
    dieBullets();
    SKM.getBgmPlayer().stop();
    mManager.getTimer().stop();
    mManager.setFpsSlow(true);
  }

  /**
   * Speed decays by 10% per frame. Normal frame rate returns at count 10. From count 16 the body
   * fades by 4 per frame, reaching 0 after 64 steps from 255.
   */
  @Override
  protected void deadMove()
  {
    if(SKMMath.nearEquals(mDoubleCount, 1))
    {
      SKM.getBgmPlayer().stop();
    }
    /****DEAD****/
    moveSimple();
    mSpeedX *= 0.9;
    mSpeedY *= 0.9;
    for(int i = mBackPaintEffects.size() - 1; i >= 0; i--)
    {
      final Effect effect = mBackPaintEffects.get(i);
      if(effect == null)
      {
        mBackPaintEffects.remove(effect);
      }
      else
      {
        effect.move();
        if(effect.isDead())
        {
          mBackPaintEffects.remove(effect);
        }
      }
    }
    if(SKMMath.nearEquals(mDoubleCount, 10))
    {
      mManager.setFpsSlow(false);
    }
    if(16 <= mDoubleCount)
    {
      if(0 < mBodyAlpha)
      {
        mBodyAlpha -= 4;
        if(mBodyAlpha < 0)
        {
          mBodyAlpha = 0;
        }
      }
    }
  }

  /**
   * Airborne, chasing a target, with mDamage non-zero; isAttackBlocks then lets the character pass
   * through floors.
   */
  private boolean isBoosting(GameCharacter target)
  {
    return (mState == STATE_JUMPPED && target != null && mDamage != 0);
  }

  /**
   * Horizontal overshoot stops the character one pixel inside the screen edge. Going above the top
   * ends a special attack and starts a slight fall.
   */
  protected void limitXY()
  {
    final double left = mManager.getScreenLeftX() + mSizeW / 2;
    final double right = mManager.getScreenRightX() - mSizeW / 2;
    if(right < mX)
    {
      mSpeedX = 0;
      setX(right - 1);
    }
    else if(mX < left)
    {
      mSpeedX = 0;
      setX(left + 1);
    }
    final double top = mManager.getScreenTopY() - mSizeH / 2;
    if(mY < top)
    {
      if(mPhase == PHASE_SPECIAL_ATTACK)
      {
        setPhase(PHASE_MOVE);
      }
      mSpeedY = 0.1;
      setY(top);
    }
  }

  /**
   * True for damage counts 1 to 49, during which boost is refused and braking continues.
   */
  public boolean isCannotMoveAfterDamage()
  {
    return (0 < mDamageCount && mDamageCount < mCannotMoveCountAfterDamage);
  }

  public boolean isStoppedForGamePhaseEnd()
  {
    return (mSpeedX == 0 && mSpeedY == 0);
  }

  /**
   * Refused with no energy, while stunned, while guarding, or when the target is a weak point
   * whose owner is already reacting to damage. A target's position overrides the tapped point, and
   * setTarget at the end chooses the phase.
   */
  public boolean boost(int x, int y, GameCharacter target, MyItem targetItem, SKMArray<Block> blocks)
  {
    mSpeedXBeforeAttackBlock = 0;
    mTargetItem = null;
    mIsGuardSucceeded = false;
    if(mEnergy == 0 || isCannotMoveAfterDamage() || mPhase == PHASE_GUARD)
    {
      return false;
    }
    if(target instanceof WeakPoint)
    {
      WeakPoint point = (WeakPoint) target;
      Man man = point.getParent();
      if(man.isDamaging())
      {
        return false;
      }
    }
    if(mIsBackStepping)
    {
      mIsBackStepping = false;
      mIsDirRight = !mIsDirRight;
    }
    double sx = mRealX;
    double sy = mRealY;
    if(target != null)
    {
      x = target.getX();
      y = target.getY();
    }
    double ex = x;
    double ey = y;
    // The vertical offset is weighted more than the horizontal: dx × 0.8, dy × 1.2. Outside total
    // concentration, a free boost in the air cannot go upward and turns horizontal motion toward
    // the tapped side.
    double dx = (ex - sx) * 0.8;
    if(!mIsTotalConcentration)
    {
      if(mState != STATE_STAND && target == null && mSpeedX * dx < 0)
      {
        mSpeedX *= -1;
      }
    }
    double dy = (ey - sy) * 1.2;
    if(!mIsTotalConcentration)
    {
      if(mState != STATE_STAND && target == null)
      {
        //空中では上方向には打ち出せない
        dy = 0;
      }
    }
    // Upward offsets smaller than two thirds of the body height are dropped. Any remaining upward
    // offset is at least 250.
    if(dy < 0)
    {
      if(-dy < mSizeH * 2 / 3)
      {
        dy = 0;
      }
    }
    if(dy < 0)
    {
      // upward boosts are at least 250
      if(-250 < dy)
      {
        dy = -250;
      }
    }
    // The kick works out to 0.05 times each offset. For example, dx 160 and dy -360 give 8 and
    // -18, with the x part halved to 4 when there is no target; dy -100 is raised to -250 and
    // gives -12.5.
    double rad = SKMMath.atan2(dy, dx);
    double s = SKMMath.sqrt(dx * dx + dy * dy) * 0.05;
    double mx = s * SKMMath.cos(rad);
    double my = s * SKMMath.sin(rad);
    if(target == null)
    {
      mx /= 2;
    }
    mBoostX = mx;
    mBoostY = my;
    mBoostToX = x;
    mBoostToY = y;
    mAfterHitCount = 0;
    mBoostCount = 1;
    if(my < 0)
    {
      mManager.playSound(mBashSound);
    }
    mTargetItem = targetItem;
    // When the kick reverses the current motion on an axis, the last frame's movement on that axis
    // is undone first.
    if(mx < 0)
    {
      if(0 < mSpeedX)
      {
        setX(mRealX - mSpeedX);
      }
    }
    else if(0 < mx)
    {
      if(mSpeedX < 0)
      {
        setX(mRealX - mSpeedX);
      }
    }
    if(my < 0)
    {
      if(0 < mSpeedY)
      {
        setY(mRealY - mSpeedY);
      }
    }
    else if(0 < my)
    {
      if(mSpeedY < 0)
      {
        setY(mRealY - mSpeedY);
      }
    }
    // A dash effect is shown for any vertical kick, or a horizontal kick faster than 6.
    if(dy != 0 || 6 < SKMMath.abs(mx))
    {
      mBackPaintEffects.add(new DashEffect(mX, mY + SKMUtil.toInt(mSizeH / 2), getRad(mX, mY, ex, ey)));
    }
    if(mSpeedY < 0)
    {
      if(target != null || targetItem != null)
      {
        //少し上に持ち上げ、床の反発力を無くす
        setY(mY - 1);
      }
    }
    setTarget(target);
    return true;
  }

  /**
   * Attack points aimed at another character never hit this one. Type-0 attacks are ignored during
   * total concentration. Two opposing swings from this character and an enemy cancel each other,
   * with a guard sound, before the base check runs.
   */
  @Override
  public boolean isAttacked(GameCharacter chara)
  {
    if(chara instanceof AttackPoint)
    {
      AttackPoint ap = (AttackPoint) chara;
      GameCharacter attackTarget = ap.getAttackTarget();
      if(attackTarget != null && attackTarget != this)
      {
        return false;
      }
      if(ap.getAttackType() == 0)
      {
        if(mIsTotalConcentration)
        {
          return false;
        }
        if(ap.getParent() instanceof Enemy)
        {
          Enemy enemy = (Enemy) ap.getParent();
          if(isRangeki() && enemy.isRangeki() && mIsDirRight != enemy.isDirRight())
          {
            //相殺
            cancelRangekiAttack(chara);
            enemy.cancelRangekiAttack();
            mManager.playSound("guard");
          }
        }
      }
    }
    return super.isAttacked(chara);
  }

  /**
   * The position and speed before the base collision are saved so the collision can be undone for
   * blocks the character may pass through.
   */
  @Override
  public int isAttackBlocks(SKMArray<Block> blocks)
  {
    final double preX = mRealX;
    final double preY = mRealY;
    final double preSpeedX = mSpeedX;
    final double preSpeedY = mSpeedY;
    int i = super.isAttackBlocks(blocks);
    if(i != -1)
    {
      MyBlock block = (MyBlock) blocks.get(i);
      final int bx = block.getX();
      final int by = block.getY();
      final int bhw = SKMUtil.toInt(block.getSizeW() / 2);
      final int bhh = SKMUtil.toInt(block.getSizeH() / 2);
      boolean isSnapToTop = true;
      // A block that cannot be passed downward is always solid; during an attack it also restores
      // gravity.
      if(!block.canThroughDownward())
      {
        if(mPhase == PHASE_ATTACK)
        {
          mGravity = mBaseGravity;
        }
      }
      else if(isBoosting(mTarget) || (1 <= mBoostCount && mBoostCount <= 8 && 8 < preSpeedY))
      {
        // pass through the floor while boosting
        setXY(preX, preY);
        setSpeedXY(preSpeedX, preSpeedY);
        isSnapToTop = false;
      }
      else if(by - bhh < mRealY - preSpeedY + SKMUtil.toInt(mSizeH / 2))
      {
        // came from below the top: pass through
        setXY(preX, preY);
        setSpeedXY(preSpeedX, preSpeedY * 1.03);
        isSnapToTop = false;
      }
      else if(mPhase == PHASE_ATTACK)
      {
        mGravity = mBaseGravity;
      }
      // Snaps the character onto the block's top when it overlaps the block horizontally and
      // vertically.
      if(isSnapToTop && bx - bhw <= mX && mX <= bx + bhw)
      {
        int sy = by - bhh;
        if(sy <= mY && mY <= by + bhh)
        {
          setY(sy - SKMUtil.toInt(mSizeH / 2));
        }
      }
      if(mY + SKMUtil.toInt(mSizeH / 2) <= by - bhh)
      {
        // standing on the block
        mUnderBlock = block;
        mPrevUnderBlockX = block.getRealX();
        mPrevUnderBlockY = block.getRealY();
      }
      // A collision that zeroes vertical speed below the block's centre leaves a tiny speed in the
      // old direction so the character is not stuck.
      if(mSpeedY == 0 && 0 != preSpeedY && by < mY)
      {
        // 隙間にはさまって速度が0になっている場合
        setSpeedY(((0 < preSpeedY) ? 1 : -1) * 0.00001);
      }
      if(0 != preSpeedX && mSpeedX == 0)
      {
        // remember the speed stopped by the block
        mSpeedXBeforeAttackBlock = preSpeedX;
      }
    }
    // Any frame that ends with no vertical speed lands a jump, whether or not a block was hit.
    if(mState == STATE_JUMPPED && mSpeedY == 0)
    {
      setState(STATE_STAND);
    }
    return i;
  }

  /**
   * On a block, or exactly at the floor height used by myMove.
   */
  public boolean isGround()
  {
    return (mUnderBlock != null || -SKMUtil.toInt(mSizeH / 2) == mY);
  }

  /**
   * The previous target is remembered for back-step detection. Right after a successful guard the
   * phase is left alone.
   */
  public void setTarget(GameCharacter target)
  {
    mLastTarget = mTarget;
    mTarget = target;
    if(mIsGuardSucceeded)
    {
      return;
    }
    if(target == null || target instanceof MyItem)
    {
      setPhase(PHASE_MOVE);
    }
    else
    {
      // A new target during an attack switches to the other swing set. With no stored charges, the
      // special art is reset, so the attack is a normal one.
      if(mPhase == PHASE_ATTACK)
      {
        mAttackBodyIndex = (mAttackBodyIndex + 1) % mAttackBodyXys.length;
      }
      else
      {
        mAttackBodyIndex = 0;
      }
      if(mChargedSpecialArtNum == 0)
      {
        mNextSpecialArtType = 0;
        mSpecialArtType = 0;
      }
      //標的が明確に存在
      mSpecialArtType = mNextSpecialArtType;
      if(mSpecialArtType == 0)
      {
        //通常攻撃
        setPhase(PHASE_ATTACK);
      }
      else
      {
        //必殺技処理
        setPhase(PHASE_SPECIAL_ATTACK);
      }
      if(target instanceof WeakPoint)
      {
        WeakPoint weak = (WeakPoint) target;
        weak.startHitEffect();
      }
    }
  }

  /**
   * Zero-damage hits are ignored. The weapon point is always removed, and special art types 1001
   * and 1004 also lose their attack point. Upward motion is cancelled so the character starts
   * falling.
   */
  @Override
  public void hitWeak(GameCharacter my, GameCharacter damager)
  {
    if(damager.getDamage() == 0)
    {
      return;
    }
    AttackPoint mineAttack = null;
    if(mWeaponAp != null)
    {
      mWeaponAp.kill();
      mWeaponAp = null;
    }
    if(mAttackAp != null)
    {
      if(mSpecialArtType == 1001 || mSpecialArtType == 1004)
      {
        mAttackAp.kill();
        mAttackAp = null;
      }
    }
    if(mSpeedY < 0)
    {
      mSpeedY = 0.001;
    }
    // Defeating the last enemy scores it. If the stage is finishing, the character slows, the
    // frame rate drops, the timer stops and the character stops taking hits.
    if(mManager.getEnemyNum() == 0 && my.getEnergy() == 0)
    {
      mManager.addScore(my.getScore());
      if(mManager.isStageFinishing())
      {
        setSpeedX(mSpeedX / 2);
        mManager.setFpsSlow(true);
        mManager.getTimer().stop();
        mIsThroughAttack = true;
      }
    }
    else if(damager instanceof AttackPoint && (mineAttack = (AttackPoint) damager).getParent() == this)
    {
      // After its own hit, a character that defeats its target keeps two thirds of its speed.
      // Otherwise a normal attack slows to 3 in the current direction, and special types 1001/1004
      // drop to a third.
      if(my.getEnergy() == 0)
      {
        //飛ばされ
        setSpeedX(mSpeedX * 2 / 3);
        mManager.addScore(my.getScore());
      }
      else
      {
        if(mPhase == PHASE_ATTACK)
        {
          int dx = ((0 < mSpeedX) ? 1 : -1) * 3;
          setSpeedX(dx);
        }
        else if(mPhase == PHASE_SPECIAL_ATTACK)
        {
          if(mSpecialArtType == 1001 || mSpecialArtType == 1004)
          {
            setSpeedX(mSpeedX / 3);
          }
        }
      }
      if(mineAttack.isShakeAttack())
      {
        mManager.setScreenShake(true, 1);
      }
    }
    else
    {
      if(my.getEnergy() == 0)
      {
        mManager.addScore(my.getScore());
      }
    }
    setHitEffect(my, damager);
    mManager.setTimeRag(60);
  }

  /**
   * Attack points are traced back to their owner. The effect points along the attacker's velocity,
   * or from the attacker toward the hit character when either velocity component is 0.
   */
  public void setHitEffect(GameCharacter my, GameCharacter damager)
  {
    if(damager instanceof AttackPoint)
    {
      AttackPoint ap = (AttackPoint) damager;
      damager = ap.getParent();
    }
    double rad;
    if(damager.getSpeedX() == 0 || damager.getSpeedY() == 0)
    {
      rad = damager.getRad(my);
    }
    else
    {
      rad = SKMMath.atan2(damager.getSpeedY(), damager.getSpeedX());
    }
    BulletHitEffect effect = new BulletHitEffect(my.getX(), my.getY(), rad, 20);
    effect.setSize(6);
    effect.setColor(mAttackColor);
    mManager.addEffect(effect);
  }

  /**
   * Applies the base damage directly, skipping the guard, item and knockback handling of damaged.
   */
  public void superDamaged(int damage, GameCharacter damager)
  {
    super.damaged(damage, damager);
  }

  /**
   * Items are consumed here: an energy item heals 3 and returns before any damage is applied.
   */
  @Override
  public void damaged(int damage, GameCharacter damager)
  {
    mTargetItem = null;
    mIsGuardSucceeded = isGuardSucceeded(damager);
    if(damager != null)
    {
      if(!damager.isItem())
      {
        if(mIsGuardSucceeded)
        {
          mDamageSound = "guard";
          CircleEffect effect = new CircleEffect(damager.getX(), damager.getY(), 10);
          effect.setLifeCount(30);
          effect.setColor(SKMColor.WHITE);
          effect.setPositionCharacter(this);
          effect.setCenterPosition(0.5);
          mManager.addEffect(effect);
        }
        else
        {
          mDamageSound = "my_damage";
        }
      }
    }
    setTarget(null);
    if(mWeaponAp != null)
    {
      mWeaponAp.kill();
      mWeaponAp = null;
    }
    if(mAttackAp != null)
    {
      mAttackAp.kill();
      mAttackAp = null;
    }
    if(damager != null && damager.isItem())
    {
      damager.die();
      if(damager instanceof EnergyItem)
      {
        addEnergy(3);
        return;
      }
    }
    super.damaged(damage, damager);
    // Damage drains total concentration at 5 per point (2 damage costs 10). Running out ends the
    // mode.
    if(!mTotalConcentrationValues.useValue(SKMUtil.toInt(mMinusTotalConcentrationRate * damage)) && mIsTotalConcentration)
    {
      setTotalConcentration(false, false, false);
    }
    if(0 < mEnergy)
    {
      // Knockback speed is 10 + 3 × damage, with damage counted up to 3: 1 damage gives 13, 5
      // damage gives 19. Vertical knockback is cut to a third, and horizontal knockback is at
      // least 9.
      double df = damage;
      if(3 < damage)
      {
        df = 3;
      }
      double speed = 10 + df * 3;
      double rad;
      if(damager.getSpeedX() == 0 && damager.getSpeedY() == 0)
      {
        if(damager instanceof AttackPoint)
        {
          rad = ((AttackPoint) damager).getParent().getRadToMine();
        }
        else
        {
          rad = damager.getRadToMine();
        }
      }
      else
      {
        rad = SKMMath.atan2(damager.getSpeedY(), damager.getSpeedX());
      }
      setSpeedByRadian(rad, speed);
      mSpeedY /= 3;
      if(SKMMath.abs(mSpeedX) < 9)
      {
        mSpeedX = ((mSpeedX < 0) ? -1 : 1) * 9;
      }
      setPhase(PHASE_MOVE);
    }
  }

  /**
   * Any non-item hit taken while in the guard phase counts as guarded.
   */
  protected boolean isGuardSucceeded(GameCharacter damager)
  {
    return (mPhase == PHASE_GUARD && !damager.isItem());
  }

  /**
   * A guarded hit does half damage, rounded down by integer division: 5 becomes 2.
   */
  @Override
  public int getRealDamage(int originalDamage, GameCharacter damager)
  {
    int damage;
    if(isGuardSucceeded(damager))
    {
      damage = SKMUtil.toInt(originalDamage / 2);
    }
    else
    {
      damage = originalDamage;
    }
    return damage;
  }

  /**
   * Does nothing at full energy; otherwise the gain is capped at the maximum and shown with a ring
   * and sound.
   */
  private void addEnergy(int v)
  {
    if(mEnergy == mMaxEnergy)
    {
      return;
    }
    mEnergy += v;
    if(mMaxEnergy < mEnergy)
    {
      mEnergy = mMaxEnergy;
    }
    Effect effect = new CircleEffect(mX, mY, 20);
    effect.setPositionCharacter(this);
    mManager.addEffect(effect);
    mManager.playSound("get_item");
  }

  public void setBodyAlpha(int alpha)
  {
    mBodyAlpha = alpha;
  }

  /**
   * Applies the alpha to the weapon image and any other registered body images.
   */
  public void setImageAlphas(int alpha)
  {
    for(int i = mBodyImages.size() - 1; i >= 0; i--)
    {
      mBodyImages.get(i).setAlpha(alpha);
    }
  }

  /**
   * Below full opacity, the images and the line colour are both faded to mBodyAlpha.
   */
  @Override
  protected void setProperBodyColor(SKMGraphics g)
  {
    if(mBodyAlpha == 255)
    {
      g.setColor(mBodyColor);
    }
    else
    {
      setImageAlphas(mBodyAlpha);
      g.setColor(SKMColor.getAlphaColor(mBodyColor, mBodyAlpha));
    }
  }

  /**
   * Shadows and background effects are drawn first, so the body appears on top. Each draw is
   * wrapped so one failing draw does not stop the rest.
   */
  @Override
  protected void myPaint(SKMGraphics g)
  {
    int i = mShadows.size() - 1;
    for(; i >= 0; i--)
    {
      try
      {
        mShadows.get(i).paint(g);
      }
      catch(Exception e)
      {
      }
    }
    for(i = mBackPaintEffects.size() - 1; i >= 0; i--)
    {
      try
      {
        mBackPaintEffects.get(i).paint(g);
      }
      catch(Exception e)
      {
      }
    }
    if(mChargeEffect != null)
    {
      mChargeEffect.paint(g);
    }
    // blink while damaged
    if(mEnergy != 0)
    {
      if(isDamaging())
      {
        if(10 <= doubleModulo(mDoubleCount, 20))
        {
          return;
        }
      }
    }
    setProperBodyColor(g);
    g.saveStroke();
    g.setStroke(mDrawScale);
    paintBody(g, mBody[0], mBody[1], mDrawX, mDrawY, mScale, mIsDirRight);
    paintWeapon(g);
    g.restoreStroke();
  }

  /**
   * The weapon angle is taken each paint from body point 3 to the hand. getSwordTopX/Y and the
   * trail reuse it.
   */
  protected void paintWeapon(SKMGraphics g)
  {
    if(mIsPaintWeapon)
    {
      if(mWeaponImage == null || (mWeaponImage != null && mWeaponImage.getAlpha() != 0))
      {
        double handX = getRightHandX();
        double handY = getRightHandY();
        double x1 = getBodyPointX(3);
        double y1 = getBodyPointY(3);
        mWeaponRad = SKMMath.getRad(x1, y1, handX, handY);
        g.saveTransform();
        g.rotate(mWeaponRad, handX, handY);

        if(mIsHandPaintImages)
        {
          handPaintWeapon(g);
        }
        else
        {
          g.drawImage(mWeaponImage, SKMUtil.toInt(handX), SKMUtil.toInt(handY) - mWeaponImage.getHeight() / 2, false,
              ((!mIsDirRight) ^ (mAttackBodyIndex != 0)));
        }
        g.restoreTransform();
        if(mEnergy > 0)
        {
          if(mPhase == PHASE_ATTACK)
          {
            // The slash appears after two frame intervals and fades by 15 per count, so it is gone
            // by count 17.
            if(mSubPhase == 1 && ((mAttackAnimKizami * 2) < mDoubleCount))
            {
              paintSlash(g, mSizeW * 3 / 2, -5, mSlashRad, mBaseSlashScale, 255 - SKMUtil.toInt(mDoubleCount * 15));
            }
          }
          else if(mPhase == PHASE_SPECIAL_ATTACK)
          {
            if(mSpecialArtType == 1001)
            {
              if(mSubPhase == 2)
              {
                if((mSpecialArtAnimKizami * 2) < mDoubleCount)
                {
                  paintSlash(g, mSizeW / 2, 0, mIsDirRight ? 0 : Math.PI, mBaseSlashScale * 3, 255 - SKMUtil.toInt(mDoubleCount * 15));
                }
              }
            }
            else if(mSpecialArtType == 1004)
            {
              if(mSubPhase == 2)
              {
                if((mSpecialArtAnimKizami * 2) < mDoubleCount)
                {
                  paintSlash(g, mSizeW / 2, 0, mIsDirRight ? 0 : Math.PI, mBaseSlashScale * 1.5, 255 - SKMUtil.toInt(mDoubleCount * 15));
                }
              }
            }
          }
        }
        // track.
        if(4 <= mSpecialArtTracks.size() && mSpecialArtType != 1008)
        {
          try
          {
            int xs[][];
            int total = mSpecialArtTracks.size();
            int max = SKMUtil.toInt(mSpecialArtTracks.size() / 2);
            xs = new int[2][4];
            float fractions[] = {0, 1};
            SKMColor colors[] = new SKMColor[2];
            for(int i = max - 1; i > 0; i--)
            {
              SKMPoint point0 = mSpecialArtTracks.get(i - 1);
              SKMPoint point1 = mSpecialArtTracks.get(total - i);
              SKMPoint point2 = mSpecialArtTracks.get(i);
              SKMPoint point3 = mSpecialArtTracks.get(total - i - 1);
              xs[0][0] = SKMUtil.toInt(point0.getX());
              xs[0][1] = SKMUtil.toInt(point2.getX());
              xs[0][2] = SKMUtil.toInt(point3.getX());
              xs[0][3] = SKMUtil.toInt(point1.getX());
              xs[1][0] = SKMUtil.toInt(point0.getY());
              xs[1][1] = SKMUtil.toInt(point2.getY());
              xs[1][2] = SKMUtil.toInt(point3.getY());
              xs[1][3] = SKMUtil.toInt(point1.getY());
              // skip segments that are too short
              int p1x = SKMUtil.toInt((xs[0][0] + xs[0][3]) / 2);
              int p1y = SKMUtil.toInt((xs[1][0] + xs[1][3]) / 2);
              int p2x = SKMUtil.toInt((xs[0][1] + xs[0][2]) / 2);
              int p2y = SKMUtil.toInt((xs[1][1] + xs[1][2]) / 2);
              // Quads whose centre lines are closer than 2 pixels on both axes are skipped.
              if(SKMMath.abs(p1x - p2x) < 2 && SKMMath.abs(p1y - p2y) < 2)
                continue;
              int a1 = SKMUtil.toInt(point0.getZ());
              int a2 = SKMUtil.toInt(point2.getZ());
              colors[0] = SKMColor.getAlphaColor(SKMColor.WHITE, a1);
              colors[1] = SKMColor.getAlphaColor(Variables.BREATH_COLORS[mBreathType], a2);

              g.setGradient(new SKMLinearGradient(xs[0][0], xs[1][0], xs[0][2], xs[1][2], fractions, colors));
              g.fillPolygon(xs);
            }
            g.setGradient(null);
          }
          catch(Exception e)
          {
          }
        }
      }
    }
  }

  /**
   * Places the sprite xLength along rad from the draw position, plus yLength vertically. The
   * shared slash image is rescaled here, and its alpha is put back to 255 afterwards.
   */
  private void paintSlash(SKMGraphics g, double xLength, int yLength, double rad, double scale, int alpha)
  {
    int x = mDrawX + SKMUtil.toInt(xLength * SKMMath.cos(rad));
    int y = mDrawY + yLength + SKMUtil.toInt(xLength * SKMMath.sin(rad));
    g.saveTransform();
    g.rotate(rad, x, y);

    if(alpha > 0)
    {
      mSlashImage.scale(scale);
      mSlashImage.setAlpha(alpha);
      g.drawCenteringImage(mSlashImage, x, y, false, (!mIsDirRight) ^ (mAttackBodyIndex != 0));
      mSlashImage.setAlpha(255);
    }
    g.restoreTransform();
  }

  /**
   * The blade is 21 × scale long (42 at scale 2), and the tip offset is 12 short of its end. The
   * sword direction swaps which side of the hand line gets the back and front strokes.
   */
  private void handPaintWeapon(SKMGraphics g)
  {
    int length = SKMUtil.toInt(21.0 * mScale);
    final int handX = SKMUtil.toInt(getRightHandX());
    final int handY = SKMUtil.toInt(getRightHandY());
    final int gap = 2;
    final int topLength = 1;
    final int handLength = 6;
    final int handleLength = 6;
    final int handleWidth = 2;
    g.saveStroke();
    g.setStroke((float) handLength);
    if(mIsSwordDirRight)
    {
      g.setColor(SKMColor.getAlphaColor(mWeaponBackColor, mBodyAlpha));
      g.drawLine(handX + handLength, handY + gap, handX + length - 3, handY + gap);
      g.setColor(SKMColor.getAlphaColor(mWeaponFrontColor, mBodyAlpha));
      mWeaponTopDx = length - 12;
      mWeaponTopDy = -gap;
      g.drawLine(handX + handLength, handY - gap, mWeaponTopDx + handX, handY - gap);

      g.setStroke(3.0F);
      g.drawLine(handX + length, handY + topLength, handX + length - 10, handY - 3);

      g.setStroke((float) handLength);
      g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor, mBodyAlpha));
      g.drawLine(handX + 3, handY - handleLength, handX + 3, handY + handleLength);
      g.drawLine(handX - handleLength / 2 - handleWidth / 2, handY, handX, handY);
    }
    else
    {
      g.setColor(SKMColor.getAlphaColor(mWeaponBackColor, mBodyAlpha));
      g.drawLine(handX + handLength, handY - gap, handX + length - 3, handY - gap);
      g.setColor(SKMColor.getAlphaColor(mWeaponFrontColor, mBodyAlpha));
      mWeaponTopDx = length - 12;
      mWeaponTopDy = gap;
      g.drawLine(handX + handLength, handY + gap, mWeaponTopDx + handX, handY + gap);

      g.setStroke(3.0F);
      g.drawLine(handX + length, handY - topLength, handX + length - 10, handY + 3);

      g.setStroke((float) handLength);
      g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor, mBodyAlpha));
      g.drawLine(handX + 3, handY - handleLength, handX + 3, handY + handleLength);
      g.drawLine(handX - handleLength / 2 - handleWidth / 2, handY, handX, handY);
    }
    g.restoreStroke();
  }

  @Override
  protected void paintFace(SKMGraphics g, int[] bodyX, int[] bodyY, double scale)
  {
    g.setColor(SKMColor.getAlphaColor(mHeadColor, mBodyAlpha));
    super.paintFace(g, bodyX, bodyY, scale);

    // hat angle
    double radian;
    // The hat angle depends on facing and whether energy is 0, with separate angle sets for the
    // seasonal and normal look.
    if(mIsChristmasSeason)
    {
      if(mIsDirRight)
      {
        if(mEnergy == 0)
        {
          //dead.
          radian = Math.PI * -75 / 180;
        }
        else
        {
          radian = Math.PI * 45 / 180;
        }
      }
      else
      {
        if(mEnergy == 0)
        {
          //dead.
          radian = Math.PI * 225 / 180;
        }
        else
        {
          radian = Math.PI / -4;
        }
      }
    }
    else
    {
      if(mIsDirRight)
      {
        if(mEnergy == 0)
        {
          //dead.
          radian = Math.PI * -228 / 180;
        }
        else
        {
          radian = Math.PI * -108 / 180;
        }
      }
      else
      {
        if(mEnergy == 0)
        {
          //dead.
          radian = Math.PI * 18 / 180;
        }
        else
        {
          radian = Math.PI * 288 / 180;
        }
      }
    }

    // The seasonal hat polygon is scaled by scale/2, mirrored by facing and lifted by 4 template
    // units around body point 6.
    if(mIsChristmasSeason)
    {
      int xs[][] = {{-7, -2, 13, 17, 11, 8, -3}, {-5, -11, -8, 2, -3, 2, -5}};
      for(int i = 0; i < xs[0].length; i++)
      {
        xs[0][i] = SKMUtil.toInt((bodyX[6] + (mIsDirRight ? -1 : 1) * (scale / 2.0) * xs[0][i]));
        xs[1][i] = SKMUtil.toInt((bodyY[6] + (scale / 2.0) * (xs[1][i] - 4)));
      }
      g.saveTransform();
      g.rotate(radian, bodyX[6], bodyY[6]);

      g.setColor(SKMColor.getAlphaColor(SKMColor.WHITE, mBodyAlpha));
      g.fillOval(xs[0][3], xs[1][3], (SKMUtil.toInt((6.0 * scale) / 2.0)), (SKMUtil.toInt((6.0 * scale) / 2.0)));
      g.setColor(SKMColor.getAlphaColor(SKMColor.RED, mBodyAlpha));
      g.fillPolygon(xs);
      g.restoreTransform();
    }
  }

  /**
   * Cells are 12 wide, up to 20 per row and two rows tall. Only the last 40 units of energy are
   * drawn, and the colour advances every 40. For example, at 50 energy, units 10–39 use colour 0
   * and units 40–49 use colour 1, drawn over columns 0–9 of the top row.
   */
  @Override
  public void paintEnergy(SKMGraphics g)
  {
    final int meterHeightRate = 2;
    int height = meterHeightRate * mMaxHorizontalEnergyOnMeter;
    int minHeight = (mMaxHorizontalEnergyOnMeter < mMaxEnergy) ? mMaxHorizontalEnergyOnMeter : mMaxEnergy;
    int w = 12 * minHeight + 2;
    int h = 22 * ((mMaxHorizontalEnergyOnMeter < mMaxEnergy) ? 2 : 1) + 2;
    mEnergyLeftX = mManager.getBaseDrawWidth() - w;
    mEnergyBottomY = h;
    g.setColor(mEnergyBackColor);
    g.fillRect(mEnergyLeftX, 0, w, h);
    g.setFont(mEnergyFont);
    g.drawRoundedString(mName, mEnergyLeftX - g.stringWidth(mName) - 10, mEnergyFont.getSize(), SKMColor.WHITE, SKMColor.BLACK);

    for(int i = 0; i < mEnergy; i++)
    {
      if(i % height == 0)
      {
        int index = SKMUtil.toInt(i / height);
        g.setColor(mEnergyColors[index % mEnergyColors.length]);
      }
      if(i + height >= mEnergy)
      {
        g.fillRect(mEnergyLeftX + 2 + (i % minHeight) * 12, SKMUtil.toInt(i / minHeight) % 2 * 22 + 2, 10, 20);
      }
    }
  }

  /**
   * A burst repaints the normal body.
   */
  @Override
  protected void burst(SKMGraphics g)
  {
    myPaint(g);
  }

  /**
   * Difficulty 0 gives 30, difficulty 2 gives 5, and any other value gives 14.
   */
  public static int getDefaultMaxEnergy(int difficulty)
  {
    if(difficulty == 0)
    {
      return 30;
    }
    else if(difficulty == 2)
    {
      return 5;
    }
    return 14;
  }

  public boolean canInput()
  {
    return true;
  }

  public GameCharacter getDirTarget()
  {
    return this;
  }

  /**
   * Per-frame hook called from myMove during a special attack. Here it does nothing.
   */
  protected void moveSpecialAttack()
  {
  }
}
