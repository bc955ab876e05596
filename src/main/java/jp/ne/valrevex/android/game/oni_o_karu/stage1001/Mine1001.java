/*
 * Player character for this stage, extending Mine with phases for throwing a pebble, throwing the
 * carried axe, and being knocked down. Each throw creates or holds a bullet registered with
 * setBullet, keeps it at a hand every tick, and releases it at a fixed animation tick. boost moves
 * it forward and drives a two-frame run pose chosen in setPose. Tree x ranges from addHideTreeXs
 * decide how the axe flies and are mirrored when the stage runs right to left. Giyu1001 starts the
 * knock-down by calling hitFist.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1001;

import jp.ne.valrevex.android.game.oni_o_karu.effect.DashEffect;
import jp.ne.valrevex.android.game.oni_o_karu.item.MyItem;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class Mine1001 extends Mine {

	/**
	 * Four throw keyframes of 11 points each, stepped every 3 ticks.
	 */
	private int[][][] mThrowPebbleBodyXys = { { { -10, -6, 7, -3, 0, -2, -4, 7, 16, 3, 13 },
			{ 20, 12, 6, 2, 5, -8, -10, -5, -8, 13, 20 } },
			{ { -10, -8, 7, -1, -3, -7, -5, 0, 9, 3, 13 },
			{ 20, 11, 6, 3, 6, -5, -8, -16, -21, 13, 20 } },

			{ { -10, -9, 7, -1, -3, -13, -13, -18, -28, 4, 16 },
				{ 20, 12, 6, 3, 6, -1, -4, -9, -14, 10, 7 } },

			{ { -10, -9, 3, -4, -5, -14, -15, -19, -22, 4, 7 },
			{ 20, 12, 5, 3, 5, 0, -2, 6, 15, 7, -1 } },
	};
	private int[][][] mThrowAxBodyXys;
	/**
	 * Five knock-down keyframes, stepped every 6 ticks.
	 */
	private int[][][] mDownBodyXys = { { { -10, -7, 8, -3, 2, -7, -7, 4, 12, 3, 13 },
			{ 20, 12, 5, 2, 7, -4, -7, -4, -6, 13, 20 } },
			{ {  9, -3, 4, -4, 1, -10, -9, -8, -3, 3, 13 },
					{ 12, 13, 3, 3, 10, 1, -3, -9, -12, 13, 20 } },
			{ { 14, 5, -28, -22, -2, -14, -14, -21, -24, 3, 17 },
					{  9, 13, 8, 10, 10, 9, 5, 1, -3, 13, 14 } },
			{ { 17, 8, -31, -25, -1, -14, -17, -24, -30, 7, 17 },
					{ 11, 15, 16, 17, 15, 15, 15, 11, 10, 16, 14 } },
			{ { 17, 10, -32, -25, 0, -14, -17, -25, -32, 9, 19 },
					{ 20, 21, 23, 23, 20, 20, 21, 19, 20, 20, 20 } },
	};
	private double mRunDx;
	/**
	 * Incremented on each boost; setPose uses it modulo 2 to alternate the two run poses.
	 */
	private int mRunAnimationIndex = 1;
	/**
	 * Zero means not running; otherwise it counts the ticks since the last boost.
	 */
	private int mRunAnimationCount;
	/**
	 * Each entry is a {min, max} pair of x values.
	 */
	private SKMArray<int[]> mHideTreeMinMaxXs;
	private AxBullet1001 mAx; //自分が持っているAx
	private PebbleBullet1001 mPebble;
	private double mPebbleSpeed;
	private static final int PHASE_THROW_PEBBLE = 10;
	private static final int PHASE_THROW_AX = 11;
	private static final int PHASE_HIT_AND_DOWN = 12;
	public Mine1001(int mineNumber) {
		super(mineNumber);
		mMaxW *= 4;
		mHideTreeMinMaxXs = new SKMArray<int[]>();
		mStandBodyXys = new int[][]{ { -9, -6, 8, -3, 1, -2, -3, 5, 9, 6, 12 },
			{ 20, 12, 5, 2, 5, -6, -11, -1, 5, 12, 20 } };
		mRunBodyXys[0]  = new int[][]{{ -10, -6, 8, -3, 0, -5, -7, 5, 8, 3, 14 },
			 { 20, 12, 4, 2, 5, -7, -9, -1, 4, 13, 14 } };
		mRunBodyXys[1] = new int[][]{{ 1, -1, 8, -3, 0, -5, -7, 4, 8, 0, 3 },
			 { 20, 12, 3, 1, 4, -8, -10, -2, 3, 13, 20 } };
		mThrowAxBodyXys = new int[mThrowPebbleBodyXys.length][2][11];
		//mThrowPebbleXysの利き腕側を逆にして、mThrowAxBodyXysにコピー
		for (int o = mThrowPebbleBodyXys.length - 1; 0 <= o; o--) {
			for (int i = mThrowPebbleBodyXys[o][0].length - 1; 0 <= i; i--) {
				int j = i;
				if (j == 2) {
					j = 8;
				} else if (j == 3) {
					j = 7;
				} else if (j == 7) {
					j = 3;
				} else if (j == 8) {
					j = 2;
				}
				mThrowAxBodyXys[o][0][j] = mThrowPebbleBodyXys[o][0][i];
				mThrowAxBodyXys[o][1][j] = mThrowPebbleBodyXys[o][1][i];
			}
		}
		copyBody(mStandBodyXys);
	}

	@Override
	public void reset() {
		super.reset();
		// Defaults are a run step of 10 and a pebble speed of 30; difficulty 0 raises them to 16
		// and 50.
		mRunDx = 10;
		mPebbleSpeed = 30;
		if (mDifficulty == 0) {
			mRunDx = 16;
			mPebbleSpeed = 50;
		}
		// Each reset gives the character a new axe, created at the right hand.
		mAx = new AxBullet1001(getRightHandX(), getRightHandY(), this);
		setBullet(mAx);
	}
	
	public void setAxHitXY(double x, double y) {
		mAx.setHitXY(x, y);
	}
	
	public void addHideTreeXs(int x0, int x1) {
		mHideTreeMinMaxXs.add(new int[] {x0, x1});
	}
	
	@Override
	public void setGameProgressionLeftToRight(boolean b) {
		super.setGameProgressionLeftToRight(b);
		if (!b) {
			for (int i = mHideTreeMinMaxXs.size() - 1; 0 <= i ;i--) {
				int[] minMax = mHideTreeMinMaxXs.get(i);
				int min = minMax[0];
				// Negates and swaps the bounds so min stays below max, e.g. {100, 200} becomes
				// {-200, -100}.
				minMax[0] = -minMax[1];
				minMax[1] = -min;
			}
			if (mAx != null) {
				mAx.setGameProgressionLeftToRight(b);
			}
		}
	}

	public boolean isThrowing() {
		return (mPhase == PHASE_THROW_PEBBLE || mPhase == PHASE_THROW_AX);
	}

	@Override
	protected void mySetPhase(int phase) {
		// A pebble still held when the phase changes is removed. A released pebble survives,
		// because the release step clears mPebble.
		if (mPebble != null) {
			//Pebbleはすべて初期化
			mPebble.kill();
			mPebble = null;
		}
		super.mySetPhase(phase);
		if (phase == 0) {
			mRunAnimationIndex = 1;
			mRunAnimationCount = 0;
		} else if (phase == PHASE_THROW_PEBBLE) {
			mPebble = new PebbleBullet1001(getLeftHandX(), getLeftHandY(), this);
			setBullet(mPebble);
		}
	}
	
	public void throwPebble() {
		setPhase(PHASE_THROW_PEBBLE);
	}
	
	public void throwAx(int hitX) {
		setPhase(PHASE_THROW_AX);
	}

	public void hitFist() {
		setPhase(PHASE_HIT_AND_DOWN);
	}

	@Override
	protected void myMove() {
		if (0 < mRunAnimationCount) {
			mRunAnimationCount++;
			// About 20 ticks after the last boost the run pose ends and the index returns to 1.
			if (20 < mRunAnimationCount) {
				mRunAnimationCount = 0;
				mRunAnimationIndex = 1;
			}
		}
		super.myMove();
		AxBullet1001 ax = mAx;
		PebbleBullet1001 pebble = mPebble;
		if (mPhase == PHASE_THROW_PEBBLE) {
			animateBody(mThrowPebbleBodyXys, mCount, 3);
			// With four frames the pebble is released at tick (4 - 3) * 3 = 3, and the phase
			// returns to 0 after tick (4 + 4) * 3 = 24.
			if (mCount == (mThrowPebbleBodyXys.length - 3) * 3) {
				if (pebble != null) {
					// The pebble leaves at body height mY rather than hand height and flies level
					// in the facing direction.
					pebble.setXY(getLeftHandX(), mY);
					pebble.setThroughAttack(false);
					pebble.setSpeedByRadian((mIsDirRight ? 0 : Math.PI), mPebbleSpeed);
					pebble = null;
					mPebble = null;
					mManager.playSound("throw_small");
				}
			} else if ((mThrowPebbleBodyXys.length + 4) * 3 < mCount) {
				setPhase(0);
			}
			if (pebble != null) {
				pebble.setXY(getLeftHandX(), getLeftHandY());
			}
		} else if (mPhase == PHASE_THROW_AX) {
			animateBody(mThrowAxBodyXys, mCount, 3);
			if (mCount == (mThrowAxBodyXys.length - 3) * 3) {
				if (ax != null) {
					ax.setXY(getRightHandX(), getRightHandY());
					ax.setThroughAttack(false);
					boolean isNearTree = false;
					// The axe is thrown in tree mode when mX lies strictly inside any registered
					// range.
					for (int o = mHideTreeMinMaxXs.size() - 1; 0 <= o; o--) {
						int[] minMax = mHideTreeMinMaxXs.get(o);
						if (minMax[0] < mX && mX < minMax[1]) {
							isNearTree = true;
							break;
						}
					}
					ax.go(isNearTree);
					mManager.playSound("big_swing");
					ax = null;
					mAx = null;
				}
			} else if ((mThrowPebbleBodyXys.length + 4) * 3 < mCount) {
				setPhase(0);
			}
			if (ax != null) {
				ax.setXY(getRightHandX(), getRightHandY());
			}
		} else if (mPhase == PHASE_HIT_AND_DOWN) {
			animateBody(mDownBodyXys, mCount, 6);
			// The sound plays at tick 4 * 6 = 24. At tick 5 * 6 + 30 = 60, finalGo is called on
			// each AxBullet1001 still in mBullets.
			if (mCount == (mDownBodyXys.length - 1) * 6) {
				//tanjiro落下
				mManager.playSound("set");
			} else if (mCount == mDownBodyXys.length * 6 + 30 ) {
				//自分の持っているAx投下
				for (int i = mBullets.size() - 1; 0 <= i; i--) {
					GameCharacter chara = mBullets.get(i);
					if (chara instanceof AxBullet1001) {
						((AxBullet1001)chara).finalGo();
					}
				}
			}
		}
		// While the axe is held, each tick turns it along the forearm from elbow to hand.
		if (ax != null) {
			ax.setRotRad(getRad(getRightElbowX(), getRightElbowY(), getRightHandX(), getRightHandY()));
			ax.setXY(getRightHandX(), getRightHandY());
		}
	}

	@Override
	public boolean boost(int x, int y, GameCharacter target, MyItem item, SKMArray<Block> blocks) {
		mRunAnimationIndex++;
		mRunAnimationCount = 1;
		// Each call steps mRealX by mRunDx in the facing direction and always returns true.
		setX(mRealX + ((mIsDirRight ? 1 : -1) * mRunDx));
		//排気
		mBackPaintEffects.add(new DashEffect(mX + ((mIsDirRight ? -1 : 1) * 2 * mSizeW / 3), mY + (mSizeH >> 1), 0));
		return true;
	}

	@Override
	protected void setPose(int nextPose) {
		// Only phase 0 sets the pose here; other phases take their poses from animateBody, and
		// nextPose is not used.
		if (mPhase == 0) {
			if (0 < mRunAnimationCount) {
				copyBody(mRunBodyXys[mRunAnimationIndex % 2] );
			} else {
				copyBody(mStandBodyXys);
			}
		}
	}

}
