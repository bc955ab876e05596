/*
 * A boss enemy that, after a scripted intro, cycles through five attack phases: speed slash, back
 * step, jump attack, fly attack and a multi-hit rangeki. setNextPhase picks the next phase at
 * random. mySetPhase resets the state the phases share and sets each phase's opening motion and
 * pose; phaseMove then steps that phase through numbered subphases. One hitbox, mWeaponAp, is
 * created, moved and killed across these methods, and the old one is killed before a new one is
 * made. paintWeapon recomputes mWeaponRad and the sword-tip offsets on each paint, and
 * getSwordTopX/Y read them to place the jump-attack hitbox. The fly attack bounces off the map
 * edges, the screen top and blocks, counting bounces in flyReflect and recording a trail that
 * paintBody draws.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1005;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.EnemyMan;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class Sabito1005 extends EnemyMan {
	/**
	 * Chooses which of paintWoodenSword's two drawings is used, and so the sign of mWeaponTopDy.
	 */
	private boolean mIsSwordDirRight;
	/**
	 * Map left bound at index 0 and right bound at index 1, fetched once; the back step keeps 500
	 * from them and the fly attack bounces 80 inside them.
	 */
	private int[] mMapMinMaxXs;
	//剣の根本座標→先端座標
	private int mWeaponTopDx, mWeaponTopDy;

	/**
	 * Set to 10 by cancelRangekiAttack; while nonzero, a damaged target does not end the rangeki
	 * combo; cleared on each phase change and each new rangeki hit.
	 */
	private int mSousaiInterval;
	/**
	 * paintBody applies it only while its magnitude is strictly between 0 and one full turn.
	 */
	private double mRollRad;	//回転角
	/**
	 * Body rotation in the fly attack; 0 means no rotation, and a nonzero value overrides the
	 * somersault roll in paintBody.
	 */
	private double mFlyRotRad;
	private double mSpeedSlashSpeed, mBackStepSpeed, mFlySpeed;
	/**
	 * mDoubleCount must pass this before the speed slash dash starts: 30 by default, 50 on
	 * difficulty 0, 24 on difficulty 2.
	 */
	private int mWaitBeforeSpeedSlashCount;
	/**
	 * Hits left in the rangeki combo and the extra mDoubleCount pause after each hit's animation.
	 */
	private int mRangekiNum, mRangekiInterval;
	/**
	 * Which mAttackBodyXys pose the current rangeki hit uses; it also flips the slash image in
	 * paintSlash.
	 */
	private int mAttackBodyIndex;
	private int mWaitAfterAttackCount;
	/**
	 * Bounces left in the fly attack; when flyReflect brings it to 0 the boss heads for the
	 * target.
	 */
	private int mFlyNum;

	/**
	 * The last positions of the fly attack, at most 60, cleared on each bounce so the trail never
	 * spans a bounce.
	 */
	private SKMArray<int[]> mFlyTrajectoryPositions;
	/**
	 * Rebuilt on every trail paint; paired with the positions {0, 1} that the constructor sets
	 * once.
	 */
	private SKMColor[] mTradictoryGradColors;
	private float[] mTradictoryGradPositions;

	/**
	 * Tinted once through the rate filter; its alpha is changed and then restored to 255 in
	 * paintSlash.
	 */
	private SKMImage mSlashImage;

	private static final int PHASE_SPEED_SLASH = 10;
	private static final int PHASE_BACK_STEP = 11;
	private static final int PHASE_JUMP_ATTACK = 12;
	private static final int PHASE_FLY_ATTACK = 13;
	private static final int PHASE_RANGEKI = 14;

	/**
	 * Sets the boss flags and tuning, then starts in the demo phase with the back step stored as
	 * mFirstPhase.
	 */
	public Sabito1005(double x, double y) {
		super(x, y, 4);
		mIsZako = false;
		mIsBoss = true;
		mIsHuman = true;
		mIsNeckCuttable = false;
		mIsPaintWeapon = true;
		mIsPaintEvenIfOut = true;
		mGravity = 0;
		mMaxEnergy = 10;
		mEnergy = 1;
		mMaxDamageCount = 50;
		mDeadAlphaDelayCount = 30;
		mWaitBeforeSpeedSlashCount = 30;
		mSpeedSlashSpeed = 20;
		mBackStepSpeed = 30;
		mFlySpeed = 30;
		mWaitAfterAttackCount = 30;
		// Difficulty 0 lengthens the waits and slows the slash and flight; difficulty 2 shortens
		// the slash wait and speeds both up; other values keep the defaults.
		if (mDifficulty == 0) {
			mWaitBeforeSpeedSlashCount = 50;
			mWaitAfterAttackCount = 50;
			mSpeedSlashSpeed = 15;
			mFlySpeed = 20;
		} else if (mDifficulty == 2) {
			mWaitBeforeSpeedSlashCount = 24;
			mSpeedSlashSpeed = 30;
			mFlySpeed = 40;
		}
		setMaxEnergy(mMaxEnergy);
		setScale(2);
		
		mStandBodyXys = mMyStandBodyXys;
		// Field initializers have run by this point, so mMyStandBodyXys is set; the empty last
		// slot of mDemoJumpBodyXys becomes the stand pose.
		mDemoJumpBodyXys[mDemoJumpBodyXys.length - 1] = mStandBodyXys;

		// Taken once here, so the bounds are fixed for this boss's lifetime.
		mMapMinMaxXs = mManager.getMapMinMaxXs();
		
		mFlyTrajectoryPositions = new SKMArray<int[]>();
		SKMRateFilter filter = new SKMRateFilter(0.7, 0.4, 0.1);
		mSlashImage = SKMImageFuncs.getFilteredImage(new SKMImage("slash.png"), filter);
		mTradictoryGradPositions = new float[]{0, 1};
		
		setPhase(PHASE_DEMO);
		mFirstPhase = PHASE_BACK_STEP;
	}
	/**
	 * Rotates the sword-tip offset by mWeaponRad and adds the hand position; with an offset of
	 * (30, -2) and mWeaponRad = π/2, X is handX + 2 and Y is handY + 30.
	 */
	private double getSwordTopX() {
		return getRightHandX() + mWeaponTopDx * SKMMath.cos(mWeaponRad) - mWeaponTopDy * SKMMath.sin(mWeaponRad);
	}
	private double getSwordTopY() {
		return getRightHandY() + mWeaponTopDx * SKMMath.sin(mWeaponRad) + mWeaponTopDy * SKMMath.cos(mWeaponRad);
	}
	/**
	 * Clears the hitbox, fly rotation, cancel interval and rangeki pose index before setting the
	 * new phase's motion, so no earlier phase's values carry over.
	 */
	protected void mySetPhase(int phase) {
		super.mySetPhase(phase);
		mIsThroughAttack = false;
		mFlyRotRad = 0;
		mSousaiInterval = 0;
		mAttackBodyIndex = 0;
		// Kills the old hitbox so it cannot keep hitting after the phase changes.
		if (mWeaponAp != null) {
			mWeaponAp.kill();
			mWeaponAp = null;
		}
		GameCharacter dirTarget = mMine.getDirTarget();
		if (phase == PHASE_DEMO) {
			copyBody(mDemoStandUpBodyXys[0]);
		} else if (phase == PHASE_SPEED_SLASH) {
			setSpeedXY(0, 0);
			setDirToMine(true);
			copyBody(mSpeedSlashBodyXys[0]);
		} else if (phase == PHASE_BACK_STEP) {
			mIsThroughAttack = true;
			// Moves away from the target: when the boss is at or right of the target, sign is +1
			// and the boss moves right.
			int sign = mX >= mMine.getDirTarget().getX() ? 1 : -1;
			setSpeedX(sign * mBackStepSpeed);
			copyBody(mBackStepBodyXys);
		} else if (phase == PHASE_JUMP_ATTACK) {
			copyBody(mDemoJumpBodyXys[0]);
		} else if (phase == PHASE_FLY_ATTACK) {
			mIsThroughAttack = true;
			// Five bounces by default.
			mFlyNum = 5;
			if (mDifficulty == 2) {
				mFlyNum = SKM.getRandom().nextInt(6) + 3;
			}
			mFlyNum++;//直後のflyReflect()で1回分減るので足しておく
			setY(mY - 1);
			mGravity = 0;
			// Screen Y grows downward, so -30° heads up and right, and -150° heads up and left.
			double rad = (mIsDirRight ? -30 : -150) * (Math.PI / 180);
			setSpeedByRadian(rad, mFlySpeed);
			flyReflect();
			copyBody(mFlyBodyXys);
		} else if (phase == PHASE_RANGEKI) {
			mRangekiNum = 4;
			mRangekiInterval = 10;
			if (mDifficulty == 0) {				
				mRangekiNum = 2;
				mRangekiInterval = 20;
			} else if (mDifficulty == 2) {				
				mRangekiInterval = 0;
				mRangekiNum = SKM.getRandom().nextInt(7) + 3;
			}
			// Walks toward the target at two thirds of the slash speed, for example 20 × 2 / 3 ≈
			// 13.3.
			setSpeedX((mX < dirTarget.getX() ? 1 : -1) * 2 * mSpeedSlashSpeed / 3);
			copyBody(mSpeedSlashBodyXys[1]);
		}
	}

	/**
	 * Branching on the phase that just ended lets damage lead only to an escape or a counter.
	 */
	public void setNextPhase() {
		SKMRandomTool random = SKM.getRandom();
		if (mPhase == PHASE_DAMAGED) {
			// One value in four gives the fly attack; the other three give a back step.
			if (random.nextInt(4) == 0) {
				setPhase(PHASE_FLY_ATTACK);			
			} else {
				setPhase(PHASE_BACK_STEP);			
			}
		} else {
			// r of 0–1 gives speed slash, 2–3 rangeki, 4–5 jump attack and 6 fly attack.
			int r = random.nextInt(7);
			if (r < 2) {
				setPhase(PHASE_SPEED_SLASH);			
			} else if (r < 4) {
				setPhase(PHASE_RANGEKI);			
			} else if (r < 6) {
				setPhase(PHASE_JUMP_ATTACK);			
			} else {
				setPhase(PHASE_FLY_ATTACK);			
			}
		}
	}
	/**
	 * Intro script: it waits, stands up, jumps with a somersault, lands, plays the landing
	 * animation, then charges energy.
	 */
	protected void demoMove() {
		if (mSubPhase == 0) {
			int animKizami = 40;
			// The first 80 counts are a still pause; count then runs from 0 for the stand-up.
			if (80 < mCount) {
				int count = mCount - 80;
				if (count < 100) {
					//起き上がり中
					animateBody(mDemoStandUpBodyXys, count, animKizami);
				} else if (150 < count && count < 158) {
					copyBody(mDemoJumpBodyXys[0]);
				} else if (158 < count) {
					// Weak gravity gives a long, floaty jump from an upward speed of 8.
					mGravity = 0.4 / 3.0;//8/60
					setSpeedXY(-1, -8);
					copyBody(mDemoJumpBodyXys[1]);
					setSubPhase(1);
				}
			}
		} else if (mSubPhase == 1) {
			// The roll starts only once the upward speed has slowed past -2.8, and it turns 0.4
			// rad per call.
			if (-2.8 < mSpeedY) {
				mRollRad -= 0.4;
				// Stops at exactly one full turn, where paintBody's roll check is false, so the
				// body is drawn upright again.
				if (mRollRad < -2 * Math.PI) {
					mRollRad = -2 * Math.PI;
					copyBody(mDemoJumpBodyXys[1]);
				} else {
					copyBody(mDemoJumpBodyXys[2]);//回転時
				}
			}
			// A block underneath means the boss has landed.
			if (mUnderBlock != null) {
				setSpeedX(0);
				copyBody(mDemoJumpBodyXys[3]);//伏面倒
				setSubPhase(2);
			}
		} else if (mSubPhase == 2) {
			if (40 < mCount) {
				// Shifts the animation time by 80, twice the step of 40.
				int count = mCount + 40 + 40;
				int uaKizami = 40;
				animateBody(mDemoJumpBodyXys, count, uaKizami);
				// Moves on once mCount exceeds 160.
				if (120 < mCount - 40) {
					setSubPhase(SUBPHASE_DEMO_CHARGE);
				}
			}
		} else if (mSubPhase == SUBPHASE_DEMO_CHARGE) {
			chargeEnergyOnDemo();
		}
	}
	/**
	 * Runs the current phase one step; each subphase checks its own exit condition and either
	 * moves to the next subphase or calls setNextPhase.
	 */
	protected void phaseMove() {
		GameCharacter dirTarget = mMine.getDirTarget();
		if (mPhase == PHASE_SPEED_SLASH) {
			if (mSubPhase == 0) {
				// Once the wait passes, the boss dashes toward the target's side at
				// mSpeedSlashSpeed.
				if (mWaitBeforeSpeedSlashCount < mDoubleCount) {
					int sign = mX < dirTarget.getX() ? 1 : -1;
					setSpeedX(sign * mSpeedSlashSpeed);
					copyBody(mSpeedSlashBodyXys[1]);
					setSubPhase(1);
				}
			} else if (mSubPhase == 1) {
				//プレイヤーに近づく
				int targetX = dirTarget.getX();
				boolean near = false;
				// Snaps the boss to 80 short of the target on the approach side; for example,
				// moving right with the target at 500 and mX at 430 sets X to 420.
				if (SKMMath.abs(mX - targetX) <= 80) {
					//近くに来た
					int sign = (0 < mSpeedX) ? -1 : 1;
					setX(targetX + sign * 80);
					near = true;
				}
				// Also stops if the boss has already crossed the target, which a fast dash can do
				// between two calls.
				if (((0 < mSpeedX && targetX <= mX) || (mSpeedX < 0 && mX <= targetX))) {
					//プレイヤーを通り過ぎたので取りやめ
					near = true;
				}
				if (near) {
					setSpeedX(0);
					setSubPhase(2);
				}
			} else if (mSubPhase == 2) {
				// The swing hitbox is created near the first animation step and removed once the
				// full animation (step × pose count) has elapsed.
				animateBody(mAttackBodyXys[1], mCount, mAttackAnimKizami);
				if (SKMMath.nearEquals(mDoubleCount, mAttackAnimKizami)) {//割り切れない場合を考慮して近い値
					mSlashRad = (mIsDirRight) ? 0 : Math.PI;
					mWeaponAp = new AttackPoint(2, 0, 0, 
							120, 120, 1, this);//横向き
					mWeaponAp.setAttackTarget(dirTarget);//表プレイヤーに当たるように
					setBullet(mWeaponAp);
					mManager.playSound("swing");
				} else if (mAttackAnimKizami * mAttackBodyXys[1].length < mDoubleCount) {
					if (mWeaponAp != null) {
						mWeaponAp.kill();//有ﾀﾞﾒ
						mWeaponAp = null;
					}
					setSubPhase(3);
				}			
			} else if (mSubPhase == 3) {
				if (mWaitAfterAttackCount < mDoubleCount) {
					setNextPhase();
				}
			}
			// Keeps the hitbox 140 ahead of the boss on its facing side for as long as it exists.
			if (mWeaponAp != null) {
				int sign = mIsDirRight ? 1 : -1;
				mWeaponAp.setXY(mX + sign * 140.0, mY);
			}
		} else if (mPhase == PHASE_BACK_STEP) {
			if (mSubPhase == 0) {
				// Fades out; only after full invisibility does it choose a side and teleport.
				mBodyAlpha -= getSlowedIncreasedValue(20);
				if (mBodyAlpha <= 0) {
					//消失。位置設定
					mBodyAlpha = 0;
					int targetX = dirTarget.getX();
					boolean isRight = true;
					// Goes right if the target or the boss is within 500 of the left bound, goes
					// left only if both are within 500 of the right bound, and otherwise keeps its
					// current direction.
					if (targetX < mMapMinMaxXs[0] + 500 || mX < mMapMinMaxXs[0] + 500) {
						//左端寄りなので右へ
					} else if (mMapMinMaxXs[1] - 500 < targetX && mMapMinMaxXs[1] - 500 < mX) {
						isRight = false;
					} else {
						isRight = 0 < mSpeedX;
					}
					// Keeps at least 400 from the target; with the target at 1000, mX at 1200 and
					// isRight true, X becomes 1400.
					if (SKMMath.abs(targetX - mX) < 400) {
						setX(targetX + ((isRight) ? 1 : -1) * 400);				
					}
					if (isRight) {
						setSpeedX(mBackStepSpeed);
					} else {
						setSpeedX(-mBackStepSpeed);
					}
					setSubPhase(1);
				}
			} else if (mSubPhase == 1) {
				mBodyAlpha += getSlowedIncreasedValue(20);
				if (255 <= mBodyAlpha) {
					mBodyAlpha = 255;
					setNextPhase();
				}
			}
		} else if (mPhase == PHASE_JUMP_ATTACK) {
			
			if (mSubPhase == 0) {
				// nearEquals matches the count even when it does not land exactly on 5.
				if (SKMMath.nearEquals(mDoubleCount, 5)) {
					mRollRad = 0;
					mGravity = 0.8;
					int sign = mX < dirTarget.getX() ? 1 : -1;
					setY(mY - 1);
					setSpeedXY(sign * 6, -14);
					copyBody(mDemoJumpBodyXys[1]);
				}
				// After the jump it fades out; once invisible it teleports 300 beside and 300
				// above the target and dives at speed 30.
				if (5 < mDoubleCount) {

					mBodyAlpha -= getSlowedIncreasedValue(20);
					if (mBodyAlpha <= 0) {
						//消失。位置設定
						mBodyAlpha = 0;
						// Facing right puts the boss on the target's left, so the dive comes from
						// behind its facing.
						setX(dirTarget.getX() + ((mIsDirRight) ? -1 : 1) * 300);				
						setY(dirTarget.getY() - 300);				
						mGravity = 0;
						double rad = getRad(dirTarget);
						setSpeedByRadian(rad, 30);
						setSubPhase(1);
					}
				}

			} else if (mSubPhase == 1) {
				mBodyAlpha += getSlowedIncreasedValue(40);
				if (255 < mBodyAlpha) {
					mBodyAlpha = 255;
				}
				// Within 130 horizontally the dive turns into the slash.
				if (SKMMath.abs(mX - dirTarget.getX()) < 130) {
					setSubPhase(2);
				}

			} else if (mSubPhase == 2) {
				mBodyAlpha += getSlowedIncreasedValue(40);
				if (255 < mBodyAlpha) {
					mBodyAlpha = 255;
				}
				animateBody(mJumpCutBodyXys, mCount, mAttackAnimKizami);
				// Stops the dive, restores normal gravity and aims the slash 30° downward on the
				// facing side.
				if (SKMMath.nearEquals(mDoubleCount, 2)) {
					setSpeedXY(0, 0);
					mGravity = mBaseGravity;
					mSlashRad = ((mIsDirRight) ? 30 : 150) * (Math.PI / 180);
					mWeaponAp = new AttackPoint(2, 0, 0, 
							120, 200, 1, this);//横向き
					mWeaponAp.setAttackTarget(dirTarget);//表プレイヤーに当たるように
					setBullet(mWeaponAp);
					mManager.playSound("big_swing");
				}
				// Landing ends the slash; the hitbox is removed and the after-attack wait begins.
				if (mUnderBlock != null) {
					copyBody(mStandBodyXys);
					setSpeedXY(0, 0);
					if (mWeaponAp != null) {
						mWeaponAp.kill();//有ﾀﾞﾒ
						mWeaponAp = null;
					}
					setSubPhase(3);
				}
				if (mWeaponAp != null) {
					// Follows the sword tip, which uses the tip offsets from the last paint.
					mWeaponAp.setXY(getSwordTopX(), getSwordTopY());
				}
			} else if (mSubPhase == 3) {
				if (mWaitAfterAttackCount < mDoubleCount) {
					setNextPhase();
				}
			}
		} else if (mPhase == PHASE_FLY_ATTACK) {
			// Walls are inset 80 from the map bounds and the ceiling is 60 below the screen top;
			// the floor and blocks are handled in isAttackBlocks.
			if (mSubPhase == 0) {//空中の端に来たら反転する
				mFlyTrajectoryPositions.add(new int[]{mX, mY});
				if (60 < mFlyTrajectoryPositions.size()) {											
					mFlyTrajectoryPositions.removeAt(0);
				}
				// Each bounce clamps the position back inside before reversing the speed, so the
				// boss cannot stay past the edge and reflect again.
				if (mX < mMapMinMaxXs[0] + 80) {
					setX(mMapMinMaxXs[0] + 80);
					setSpeedX(-mSpeedX);
					flyReflect();
				} else if (mMapMinMaxXs[1] - 80 < mX) {
					setX(mMapMinMaxXs[1] - 80);
					setSpeedX(-mSpeedX);
					flyReflect();
				}
				if (mY < mManager.getScreenTopY() + 60) {					
					setY(mManager.getScreenTopY() + 60);
					setSpeedY(-mSpeedY);
					flyReflect();
				}
			} else if (mSubPhase == 1) {//プレイヤーの斜め上へ向かう
				// Re-aims every call at a point 80 to the boss's side of the target and 80 above
				// it.
				double targetX = dirTarget.getX() + ((mX >= dirTarget.getX()) ? 1 : -1) * 80;
				double targetY = dirTarget.getY() - 80;				
				mFlyRotRad = getRad(targetX, targetY);
				setSpeedByRadian(mFlyRotRad, mFlySpeed);
				// Compares squared distance to 80 × 80, avoiding a square root; on arrival it goes
				// straight to the jump attack's slash subphase.
				if (getDistance2(targetX, targetY) < 80 * 80) {
					setPhase(PHASE_JUMP_ATTACK);
					setSubPhase(2);
				}
			}
		} else if (mPhase == PHASE_RANGEKI) {

			if (mSubPhase == 0) {
				int targetX = dirTarget.getX();
				boolean near = false;
				if (SKMMath.abs(mX - targetX) <= 80) {
					//近くに来た
					int sign = (0 < mSpeedX) ? -1 : 1;
					setX(targetX + sign * 80);
					near = true;
				}
				if (((0 < mSpeedX && targetX <= mX) || (mSpeedX < 0 && mX <= targetX))) {
					//プレイヤーを通り過ぎたので取りやめ
					near = true;
				}
				// The creep speed of ±1 toward the target keeps the facing while the combo swings.
				if (near) {
					setSpeedX((mX < targetX) ? 1 : -1);
					setRangekiAp();
					setSubPhase(1);
				}
			} else if (mSubPhase == 1) {
				animateBody(mAttackBodyXys[mAttackBodyIndex], mCount, mAttackAnimKizami);
				// Each hit switches the hitbox out of through-attack mode at the first animation
				// step and back at the end of the animation.
				if (SKMMath.nearEquals(mDoubleCount, mAttackAnimKizami)) {//割り切れない場合を考慮して近い値
					mSlashRad = (mIsDirRight) ? 0 : Math.PI;
					if (mWeaponAp != null) {
						mWeaponAp.setThroughAttack(false);						
					}
					mManager.playSound("swing");
				} else if (mAttackAnimKizami * mAttackBodyXys[mAttackBodyIndex].length < mDoubleCount) {
					if (mWeaponAp != null) {
						mWeaponAp.setThroughAttack(true);						
					}
					// After the extra interval, decides whether to end the combo or start the next
					// hit.
					if (mAttackAnimKizami * mAttackBodyXys[mAttackBodyIndex].length + mRangekiInterval < mDoubleCount) {
						// Short-circuit: when the target is damaged and no cancel is pending, the
						// combo ends without decrementing; otherwise each hit decrements, so a
						// count of 4 gives four hits, the fourth reaching 0.
						if ((dirTarget.isDamaging() && mSousaiInterval == 0) || --mRangekiNum == 0) {
							if (mWeaponAp != null) {
								mWeaponAp.kill();
								mWeaponAp = null;
							}
							setSpeedX(0);
							setSubPhase(2);
						} else {
							// Cycles through the attack poses, wrapping with the modulo.
							mAttackBodyIndex = (mAttackBodyIndex + 1) % mAttackBodyXys.length;
							mSousaiInterval = 0;
							setRangekiAp();
							setSubPhase(1);
						}
					}
				}
				if (mWeaponAp != null) {
					int sign = mIsDirRight ? 1 : -1;
					mWeaponAp.setXY(mX + sign * 40.0, mY);
				}
			} else if (mSubPhase == 2) {
				if (mWaitAfterAttackCount < mDoubleCount) {
					setNextPhase();
				}
			}
		}			
	}
	/**
	 * Replaces the rangeki hitbox with a fresh one that starts in through-attack mode until the
	 * swing frame.
	 */
	private void setRangekiAp() {
		if (mWeaponAp != null) {
			mWeaponAp.kill();
		}
		mWeaponAp = new AttackPoint(2, 0, 0, 
				120, 120, 1, this);//横向き
		mWeaponAp.setThroughAttack(true);
		mWeaponAp.setAttackTarget(mMine.getDirTarget());
		setBullet(mWeaponAp);
	}
	public boolean isRangeki() {
		// True only during the swing subphase while a hitbox exists.
		if (mPhase == PHASE_RANGEKI && mSubPhase == 1 && mWeaponAp != null) {
			return true;			
		}
		return false;
	}
	/**
	 * The interval of 10 lets the next combo check ignore target damage once; the next hit resets
	 * it.
	 */
	public void cancelRangekiAttack() {
		super.cancelRangekiAttack();
		mSousaiInterval = 10;
	}
	/**
	 * Saves position and speed so that a fly-attack collision which stopped an axis can be turned
	 * into a bounce.
	 */
	public int isAttackBlocks(SKMArray<Block> blocks) {
		double oldRealX = mRealX;
		double oldRealY = mRealY;
		double oldSpeedX = mSpeedX;
		double oldSpeedY = mSpeedY;
		int blockIndex = super.isAttackBlocks(blocks);
		// The index is -1 when no block was hit; the bounce applies only while the boss is
		// bouncing in the fly attack.
		if (blockIndex != -1 && mPhase == PHASE_FLY_ATTACK && mSubPhase == 0) {
			if (oldSpeedX != 0 && mSpeedX == 0) {
				setX(oldRealX);
				setSpeedX(oldSpeedX);
			}
			if (oldSpeedY != 0 && mSpeedY == 0) {
				setY(oldRealY);
				setSpeedY(-oldSpeedY);
			}
			flyReflect();
		}		
		return blockIndex;
	}
	/**
	 * Handles one bounce: clears the trail, takes the angle from the new velocity, and counts down
	 * mFlyNum.
	 */
	private void flyReflect() {
		mFlyTrajectoryPositions.clear();
		mFlyRotRad = SKMMath.atan2(mSpeedY, mSpeedX);
		mFlyNum--;
		// On the last bounce, aims at a point 140 to the boss's side of the target and 140 above
		// it, then switches to homing.
		if (mFlyNum == 0) {
			//プレイヤーの斜め上に行く
			GameCharacter dirTarget = mMine.getDirTarget();
			double targetX = dirTarget.getX() + ((mX < dirTarget.getX()) ? -1 : 1) * 140;
			double targetY = dirTarget.getY() - 140;				
			mFlyRotRad = getRad(targetX, targetY);
			setSpeedByRadian(mFlyRotRad, mFlySpeed);
			setSubPhase(1);
		}
		copyBody(mFlyBodyXys);
		// Adds π when moving right so the pose faces the direction of travel; paintBody handles
		// both halves of the angle range.
		if (0 < mSpeedX) {
			mFlyRotRad += Math.PI;
		}
		mManager.playSound("hyun2");
	}
	/**
	 * Leaves the damaged state once mDoubleCount passes 5; setNextPhase then picks the fly attack
	 * or the back step.
	 */
	protected void damagingMove() {
		if (5 < mDoubleCount) {
			setNextPhase();
		}
	}
	/**
	 * Freezes the boss facing the player in its dead pose.
	 */
	protected void deadAction() {
		super.deadAction();
		setSpeedXY(0, 0);
		setDirToMine(true);
		copyBody(mMyDeadBodyXys);
	}
	/**
	 * Empty, so this hook adds no attack points; hits come only from mWeaponAp.
	 */
	protected void setAttackPoints() {
	}

	/**
	 * Draws the fly trail under the body, then wraps the body drawing in the fly or roll rotation,
	 * restoring transforms in reverse order.
	 */
	protected void paintBody(SKMGraphics g, int[] xs, int[] ys, int dx, int dy, double scale, boolean isRight) {
		//飛行中の軌跡
		if (mPhase == PHASE_FLY_ATTACK && mSubPhase == 0) {
			// The trail is a triangle: its base is 40 wide across the newest position and its apex
			// is at the oldest, shaded from the colour at alpha 180 to transparent.
			if (2 <= mFlyTrajectoryPositions.size()) {
				try {
					int[] posBegin = mFlyTrajectoryPositions.get(mFlyTrajectoryPositions.size() - 1);
					int[] posEnd = mFlyTrajectoryPositions.get(0);
					// Identical ends would give a degenerate triangle and a zero-length gradient,
					// so nothing is drawn.
					if (posBegin[0] != posEnd[0] || posBegin[1] != posEnd[1]) {	
	
						int beginX = posBegin[0];
						int beginY = posBegin[1];
						int endX = posEnd[0];
						int endY = posEnd[1];
						int[] xPoints = new int[3];//開始点の両脇の点+終了点
						int[] yPoints = new int[3];
						// Offsetting by ±π/2 from this angle places the two base points 20 on
						// either side of the trail line.
						double startEndRad = SKMMath.getRad(endX, endY, beginX, beginY);
						xPoints[0] = SKMUtil.toInt(beginX + 20 * SKMMath.cos(startEndRad + Math.PI / 2));
						yPoints[0] = SKMUtil.toInt(beginY + 20 * SKMMath.sin(startEndRad + Math.PI / 2));
						xPoints[1] = endX;
						yPoints[1] = endY;
						xPoints[2] = SKMUtil.toInt(beginX + 20 * SKMMath.cos(startEndRad - Math.PI / 2));
						yPoints[2] = SKMUtil.toInt(beginY + 20 * SKMMath.sin(startEndRad - Math.PI / 2));
						int[][] points = new int[][]{xPoints, yPoints};
						// The gradient is cleared after the fill so later drawing is unaffected.
						SKMColor color = new SKMColor(120, 210, 230, 180);
						SKMColor alphaColor = SKMColor.getAlphaColor(color, 0);
						mTradictoryGradColors = new SKMColor[2];
						mTradictoryGradColors[0] = color;
						mTradictoryGradColors[1] = alphaColor;
						g.setGradient(new SKMLinearGradient(beginX, beginY, endX, endY,
								mTradictoryGradPositions, mTradictoryGradColors));
						g.fillPolygon(points);
						g.setGradient(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}

		//宙返りの回転
		double absRollRad = SKMMath.abs(mRollRad);
		// The fly rotation takes precedence, so at most one rotation is applied.
		boolean isSaved = 0 < absRollRad && absRollRad < 2 * Math.PI;
		if (mFlyRotRad != 0) {
			isSaved = false;
		}
		if (isSaved) {
			g.saveTransform();
			g.rotate(mRollRad, mDrawX, mDrawY);
		}
		//回転
		if (mFlyRotRad != 0) {
			g.saveTransform();
			// Angles pointing right get an extra π; for example, -30° is drawn at 150°.
			if (-Math.PI / 2.0 < mFlyRotRad && mFlyRotRad < Math.PI / 2.0) {
				g.rotate(mFlyRotRad + Math.PI, mDrawX, mDrawY);				
			} else {
				g.rotate(mFlyRotRad, mDrawX, mDrawY);
			}
		}
		//腕、足の色
		setProperBodyColor(g);
		// Body colours are set before the base class draws, inside the rotation.
		super.paintBody(g, xs, ys, dx, dy, scale, isRight);
		if (mFlyRotRad != 0) {
			g.restoreTransform();
		}
		if (isSaved) {
			g.restoreTransform();
		}
	}
    protected void paintFace(SKMGraphics g, int[] xs, int[] ys, double a) {
		paintNormalFace(g, xs, ys, a);    
    }
	/**
	 * The sword angle runs from body point 3 to the right hand, so the sword lines up with the
	 * forearm.
	 */
	protected void paintWeapon(SKMGraphics g){
		double rhx = getRightHandX();
		double rhy = getRightHandY();
		// Also feeds getSwordTopX/Y, so the hitbox position depends on this being painted.
		mWeaponRad = SKMMath.getRad(getBodyPointX(3), getBodyPointY(3), rhx, rhy);
		g.saveTransform();
		g.rotate(mWeaponRad, rhx, rhy);
		paintWoodenSword(g);
		g.restoreTransform();;		
		// Slash effects appear only while alive, after two animation steps; alpha is 255 - 15 ×
		// mDoubleCount, so at 10 it is 105, and from 17 on it is 0 or below and paintSlash skips
		// drawing.
		if (0 < mEnergy) {
			if (mPhase == PHASE_SPEED_SLASH) {
				if (mSubPhase == 2) {
					// Speed slash draws 1.5 body widths ahead; jump attack draws half a width plus
					// 10 ahead, 25 lower.
					if ((mAttackAnimKizami * 2) < mDoubleCount) {
						paintSlash(g,
								mSizeW * 3 / 2,
								-5,
								mSlashRad,
								1,
								255 - SKMUtil.toInt(15.0 * mDoubleCount));
					}
				}
			} else if (mPhase == PHASE_JUMP_ATTACK) {
				if (mSubPhase == 2) {
					if ((mAttackAnimKizami * 2) < mDoubleCount) {
					paintSlash(g,
							mSizeW / 2 + 10,
							25,
							mSlashRad,
							1,
							255 - SKMUtil.toInt(15.0 * mDoubleCount));
					}
				}
			}
		}
	}
	/**
	 * Draws in the unrotated frame around the hand, which the caller has rotated, and records the
	 * tip offset in that frame.
	 */
	private void paintWoodenSword(SKMGraphics g) {
		int swordW = SKMUtil.toInt(21.0 * mScale);
		int rhx = SKMUtil.toInt(getRightHandX());
		int rhy = SKMUtil.toInt(getRightHandY());
		g.saveStroke();
		g.setStroke(5);
		// The two branches mirror the blade edges vertically about the hand line.
		if (mIsSwordDirRight) {
			g.setColor(SKMColor.getAlphaColor(mWeaponBackColor, mBodyAlpha));
			g.drawLine(rhx + 6, rhy + 1, rhx + swordW - 3, rhy + 1);
			g.setColor(SKMColor.getAlphaColor(mWeaponFrontColor, mBodyAlpha));
			// If mScale is 2, swordW is 42 and the tip offset X is 30.
			mWeaponTopDx = swordW - 12;
			mWeaponTopDy = -2;
			g.setStroke(5);
			g.drawLine(rhx + 6, rhy - 3, rhx + mWeaponTopDx, rhy - 3);
			g.setStroke(3);
			g.drawLine(rhx + swordW, rhy + 1, rhx + swordW - 10, rhy - 3);
			g.setStroke(10);
			g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor, mBodyAlpha));
			g.drawLine(rhx - 6, rhy, rhx, rhy);
		} else {			
			g.setColor(SKMColor.getAlphaColor(mWeaponBackColor, mBodyAlpha));
			g.drawLine(rhx + 6, rhy - 4, rhx + swordW - 3, rhy - 4);
			g.setColor(SKMColor.getAlphaColor(mWeaponFrontColor, mBodyAlpha));
			mWeaponTopDx = swordW - 12;
			mWeaponTopDy = 2;
			g.drawLine(rhx + 6, rhy + 2, rhx + swordW - 12, rhy + 2);
			g.setStroke(3);
			g.drawLine(rhx + swordW, rhy - 1, rhx + swordW - 10, rhy + 3);
			g.setStroke(10);
			g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor, mBodyAlpha));
			g.drawLine(rhx - 6, rhy, rhx, rhy);
		}
		g.restoreStroke();
	}
	//体の中心からdist離れた位置に斬撃画像を描く
	private void paintSlash(SKMGraphics g, double dist, int dy, double rad, double scale, int alpha) {
		int x = mDrawX + SKMUtil.toInt(SKMMath.cos(rad) * dist);
		int y = mDrawY + dy + SKMUtil.toInt(SKMMath.sin(rad) * dist);
		g.saveTransform();
		g.rotate(rad, x, y);
		if (alpha > 0) {
			// Alpha is reset to 255 afterward because the image is shared across calls.
			mSlashImage.scale(scale);
			mSlashImage.setAlpha(alpha);
			g.drawCenteringImage(mSlashImage, x, y, false, (!mIsDirRight) ^ (mAttackBodyIndex != 0));
			mSlashImage.setAlpha(255);
		}
		g.restoreTransform();
	}
	/**
	 * Each pose pairs an array of eleven X values with an array of eleven Y values.
	 */
	private int[][][] mDemoStandUpBodyXys = new int[][][]{
		{{-12,-6,-3,3,1,1,0,3,3,1,-9},{20,12,22,12,19,3,-1,10,19,22,20}},
		{{-4,-3,-3,2,1,-2,-4,-1,-3,7,-1},{20,13,22,13,19,4,2,12,20,21,20}},
		{{-3,-2,-4,-1,0,0,-1,3,5,1,3},{20,11,9,3,4,-8,-12,1,8,11,20}},
	};
	/**
	 * The empty final entry is filled with the stand pose in the constructor.
	 */
	private int[][][] mDemoJumpBodyXys = new int[][][]{
			{{-3,-5,-5,-1,1,0,-1,3,3,-1,3},{20,13,11,6,7,-5,-7,4,11,14,20}},
			{{1,-6,14,6,2,-2,-4,-9,-16,1,8},{16,10,1,-3,5,-7,-10,-1,5,12,21}},
			{{2,-6,7,1,2,-4,-6,1,7,-2,5},{13,5,1,-2,5,-5,-6,0,1,4,11}},//押さえる寸前
			{{-1,-7,11,5,3,-3,-5,5,10,-3,7},{20,14,9,7,11,4,2,9,9,15,20}},//下を向く(2回め)
			new int[0][],
	};
	/**
	 * Becomes mStandBodyXys in the constructor.
	 */
	protected int[][] mMyStandBodyXys = new int[][]{{-3,-2,3,4,0,0,-1,-2,-4,2,4},{20,11,7,5,3,-9,-13,2,9,12,20}};
	protected int[][] mStoppingBodyXys = new int[][]{{-13,-9,1,-2,-2,-10,-13,-1,1,0,10},{20,13,1,5,11,6,6,8,1,16,20}};
	/**
	 * Index 0 is the wind-up pose and index 1 the dash pose, which the rangeki also uses.
	 */
	private int[][][] mSpeedSlashBodyXys = new int[][][]{
			{{-3,-2,3,4,0,0,2,-2,-4,2,4},{20,11,7,5,3,-9,-12,2,9,12,20}},
			{{-3,-9,2,0,-4,-10,-12,-1,2,-2,12},{20,15,10,9,11,5,4,8,10,16,20}},
	};
	private int[][][] mJumpCutBodyXys = new int[][][]{
			{{-2,-9,-8,-8,1,0,-1,-4,-8,2,7},{15,5,-12,-10,3,-8,-14,-5,-11,10,19}},
			{{6,-4,-13,-11,5,-4,-6,-7,-12,2,13},{8,6,1,3,2,-6,-9,-1,3,10,17}},
			{{6,-5,-9,-8,5,-6,-10,-6,-8,2,15},{6,8,9,8,2,-2,-4,4,9,10,14}},
	};
	/**
	 * A nearly flat pose, laid along X, which paintBody rotates to the flight angle.
	 */
	private int[][] mFlyBodyXys = new int[][]{{-25,-14,-3,5,-6,14,17,4,-3,-4,-19},{0,-1,4,2,0,-1,-1,0,1,-6,-3}};
	private int[][] mBackStepBodyXys = new int[][]{{3,3,7,5,-2,-6,-5,0,6,6,13},{15,8,5,6,9,-2,-4,2,6,13,20}};
	private int[][] mMyDeadBodyXys = new int[][]{{-4,-6,7,4,-2,-3,-3,4,8,4,12},{20,12,-20,-19,5,-7,-10,-15,-20,13,20}};

	
}
