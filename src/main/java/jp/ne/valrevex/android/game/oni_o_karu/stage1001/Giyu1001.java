/*
 * Drives a swordsman character through a phase machine that myMove advances each tick. It waits a
 * difficulty-dependent time standing, then plays a cut animation that kills the linked Nezuko1001
 * partway through if she still has energy. Player bullets make it guard. Contact with Mine1001
 * starts a strike sequence that calls Mine1001.hitFist. setPhase runs mySetPhase to set counters
 * and pose, and myMove compares mCount with per-phase thresholds. isCutting, isFinishing and
 * isDodgedAx let other stage objects read the current phase.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1001;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.bullet.MyBullet;
import jp.ne.valrevex.android.game.oni_o_karu.object.ColorHeadedMan;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.effect.BulletHitEffect;

public class Giyu1001 extends ColorHeadedMan {
	private Nezuko1001 mNezuko;
	/**
	 * Two parallel rows of 11 point offsets that copyBody applies as the standing pose.
	 */
	private int[][] mStandBodyXys = { { -6, -4, 8, 6, -1, -1, -2, -6, -14, 2, 5 },
			{ 20, 12, 9, 8, 5, -6, -11, 4, 9, 12, 20 } };
	/**
	 * Six keyframes stepped by animateBody every mCutAnimKizami ticks; across all frames only
	 * entries 2 and 3 of each row change, so only those two points move during the cut.
	 */
	private int[][][] mCutBodyXys = { { { -12, -8, 11, 5, 0, -1, -2, -6, -14, 7, 12 },
			{ 20, 12, -25, -18, 7, -6, -11, 4, 9, 12, 20 } },
			{ { -12, -8, 1, -1, 0, -1, -2, -6, -14, 7, 12 },
					{ 20, 12, -29, -21, 7, -6, -11, 4, 9, 12, 20 } },
			{ { -12, -8, -12, -9, 0, -1, -2, -6, -14, 7, 12 },
					{ 20, 12, -24, -17, 7, -6, -11, 4, 9, 12, 20 } },
					{ { -12, -8, -14, -11, 0, -1, -2, -6, -14, 7, 12 },
						{ 20, 12, -15, -13, 7, -6, -11, 4, 9, 12, 20 } },
			{ { -12, -8, -18, -9, 0, -1, -2, -6, -14, 7, 12 },
				{ 20, 12, -7, -6, 7, -6, -11, 4, 9, 12, 20 } },
			{ { -12, -8, -11, -7, 0, -1, -2, -6, -14, 7, 12 },
			{ 20, 12, 4, 0, 7, -6, -11, 4, 9, 12, 20 } }
	};
	/**
	 * Two guard keyframes, stepped every 2 ticks while guarding.
	 */
	private int[][][] mGuardBodyXys = { { { -12, -8, -15, -8, 0, -2, -3, -6, -14, 7, 12 },
		{ 20, 12, -1, -5, 7, -6, -11, 4, 9, 12, 20 } },
		{ { -12, -8, 11, 5, 0, -1, -1, -6, -14, 7, 12 },
				{ 20, 12, -23, -17, 7, -6, -11, 4, 9, 12, 20 } }
	};
	/**
	 * Four keyframes at 3 ticks each, so the animation lasts 12 ticks and the phase reaches
	 * endCount 52.
	 */
	private int[][][] mHitTanjiroBodyXys = { { { -6, -4, -7, -7, -1, -1, -1, -6, -14, 2, 5 },
			{ 20, 12, -26, -25, 5, -6, -11, 4, 9, 12, 20 } },
			{ { -6, -4, -14, -14, -1, -1, -1, -6, -14, 2, 5 },
				{ 20, 12, -18, -17, 5, -6, -11, 4, 9, 12, 20 } },
		{ { -6, -7, -15, -15, -1, -3, -4, -6, -14, 4, 5 },
			{ 20, 11, -7, -6, 5, -5, -9, 4, 9, 12, 20 } },
		{ { -6, -8, -15, -16, -1, -3, -4, -6, -14, 4, 7 },
		{ 20, 12, 1, 3, 7, -3, -6, 4, 9, 12, 20 } }
	};
	private int[][] mDodgeAxBodyXys = { { -6, -6, 5, 3, -4, -9, -9, -6, -14, 1, 5 },
				{ 20, 12, 7, 6, 6, -7, -11, 4, 9, 13, 20 } };
	private int mBaseWaitStandCount;
	private int mBaseWaitGuardCount;
	private int mCutAnimKizami;
	private int mWaitStandCount;
	private int mWaitGuardCount;
	private static final int PHASE_STAND = 0;
	private static final int PHASE_CUT = 1;
	private static final int PHASE_GUARD = 2;
	private static final int PHASE_HIT_TANJIRO = 3;
	private static final int PHASE_DODGE_AX = 4;
	/**
	 * The y given to super is replaced below: setY runs after setScale and puts the centre half of
	 * mSizeH above y, so y marks the bottom.
	 */
	public Giyu1001(double x, double y, Nezuko1001 nezuko) {
		super(x, -130, 3);
		mIsBodyPointFromIntPosition = false;
		mNezuko = nezuko;
		setScale(2.1);
		setY(y - mSizeH / 2);
		// Difficulty 0 slows every timing and 2 speeds it up; any other value keeps 70, 40 and 60.
		int d = ((MainView) (SKM.getManager())).getDifficulty();
		mBaseWaitStandCount = 70;
		mCutAnimKizami = 40;
		mBaseWaitGuardCount = 60;
		if (d == 0) {
			//ゆっくり
			mBaseWaitStandCount = 130;
			mCutAnimKizami = 50;
			mBaseWaitGuardCount = 110;
		} else if (d == 2){
			//速い
			mBaseWaitStandCount = 30;
			mCutAnimKizami = 20;
			mBaseWaitGuardCount = 30;
		}
		setPhase(PHASE_STAND);
		// Overrides the randomized wait that setPhase just set, so the first cut comes later, e.g.
		// 160 ticks at the default base of 70.
		mWaitStandCount = mBaseWaitStandCount + 90;
	}
	
	public boolean isCutting() {
		return mPhase == PHASE_CUT;
	}
	
	public boolean isFinishing() {
		return mPhase == PHASE_HIT_TANJIRO || mPhase == PHASE_DODGE_AX;
	}
	
	public boolean isDodgedAx() {
		return mPhase == PHASE_DODGE_AX;
	}
	
	@Override
	protected void mySetPhase(int phase) {
		// The weapon faces left except during a cut, and the whole choice is inverted when the
		// character faces right.
		mIsWeaponDirRight = false;
		if (phase == PHASE_STAND) {
			// Adds a signed random offset derived from a third of the base, e.g. toInt(70 / 3) =
			// 23 for the default base.
			mWaitStandCount = mBaseWaitStandCount + SKM.getRandom().nextSignInt(SKMUtil.toInt(mBaseWaitStandCount / 3));
			copyBody(mStandBodyXys);
		} else if (phase == PHASE_CUT) {
			mIsWeaponDirRight = true;
		} else if (phase == PHASE_GUARD) {
			mWaitGuardCount = mBaseWaitGuardCount;
		} else if (phase == PHASE_DODGE_AX) {
			copyBody(mDodgeAxBodyXys);
		}
		if (mIsDirRight) {
			mIsWeaponDirRight = !mIsWeaponDirRight;
		}
	}

	@Override
	protected void myMove() {
		if (mPhase == PHASE_STAND) {
			// The test is strict, so the cut starts on the tick after mWaitStandCount.
			if (mWaitStandCount < mCount) {
				setPhase(PHASE_CUT);
			}
		} else if (mPhase == PHASE_CUT) {
			animateBody(mCutBodyXys, mCount, mCutAnimKizami);
			// With six frames this fires at mCutAnimKizami * 3, e.g. tick 120 at the default 40.
			// The energy check stops die from running twice. Setting the interval to 2 then plays
			// the remaining frames fast.
			if (mNezuko.getEnergy() > 0 && mCount == mCutAnimKizami * (mCutBodyXys.length - 3)) {
				mCutAnimKizami = 2;
				mIsThroughAttack = true;
				mNezuko.die();
				SKM.getManager().playSound("defeated");
			}
		} else if (mPhase == PHASE_GUARD) {
			animateBody(mGuardBodyXys, mCount, 2);
			// mWaitGuardCount can have been tripled by isAttacked when an axe was blocked.
			if (mWaitGuardCount < mCount) {
				setPhase(PHASE_STAND);
			}
		} else if (mPhase == PHASE_HIT_TANJIRO) {
			int animKizami = 3;
			// At the hit interval of 3 this is 4 * 3 + 40 = 52. The fist lands at tick (4 - 2) * 3
			// = 6, and the standing pose is restored at tick 52 while the phase stays unchanged.
			int endCount = mHitTanjiroBodyXys.length * animKizami + 40;
			if (mCount < endCount) {
				animateBody(mHitTanjiroBodyXys, mCount, animKizami);
			}
			if (mCount == (mHitTanjiroBodyXys.length - 2) * animKizami) {
				// The cast relies on the manager's mine being a Mine1001.
				Mine1001 mine = (Mine1001)(SKM.getManager().getMine());
				mine.hitFist();
				SKM.getManager().playSound("my_damage");
			} else if (mCount == endCount) {
				copyBody(mStandBodyXys);
			}
		}
	}

	@Override
	public boolean isAttacked(GameCharacter c) {
		// The result is always false, so every reaction happens through the side effects below.
		if (super.isAttacked(c)) {
			if (c instanceof MyBullet) {
				//防御（ガード）
				c.setThroughAttack(true);
				boolean ax = (c instanceof AxBullet1001);
				// An axe arriving during the strike sequence is dodged rather than guarded.
				if (ax && mPhase == PHASE_HIT_TANJIRO) {
					setPhase(PHASE_DODGE_AX);
				} else {
					// Moves the bullet to the left edge of this character's width whichever way it
					// faces, and the hit effect points at angle PI when facing right.
					c.setX(mX - mSizeW / 2);

					GameView mgr = SKM.getManager();
					mgr.addEffect(new BulletHitEffect(c.getX(), c.getY(), (mIsDirRight ? Math.PI : 0), 8));
					setPhase(PHASE_GUARD);
					if (ax) {
						((AxBullet1001)c).setGuarded();
						mWaitGuardCount *= 3;
					} else if (c instanceof PebbleBullet1001) {
						((PebbleBullet1001)c).setGuarded();
					}
					SKM.getManager().playSound("guard");
				}
			} else if (c instanceof Mine1001) {
				// Contact is ignored once the strike or dodge is under way, so the sequence starts
				// only once.
				if (mPhase != PHASE_HIT_TANJIRO && mPhase != PHASE_DODGE_AX) {
					setPhase(PHASE_HIT_TANJIRO);
				}
			}
		}
		return false;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		super.myPaint(g);
		// Draws the sword after the body so it appears on top.
		paintSword(g);
	}
}
