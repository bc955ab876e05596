/*
 * A boss enemy that fades in while walking to a set x, then, after the demo, picks phases at
 * random: walking, a single-arm stretch attack, a two-arm attack shared with its companion
 * SubTeOni1007, and arms rising from the ground. The inherited loop calls mySetPhase on each phase
 * change and demoMove, moveMove or phaseMove each tick, using mCount and mDoubleCount, which are
 * read as counts since the current phase or subphase began. Stretching arms live in
 * mArmStretchManagers, which is emptied on every phase change. Each procStickCut both switches
 * phase and queues an extra arm that later spawns at body point 5 and tracks it.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1007;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.ArmStretchManager;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class TeOni1007 extends Enemy
{
	/**
	 * Arms currently travelling; each manager moves one arm between the body and a target and
	 * reports when it has arrived.
	 */
	private SKMArray<ArmStretchManager> mArmStretchManagers;
	/**
	 * Spawned extra arms, kept pinned to body point 5 by extraArmsProc until their energy reaches
	 * 0, and killed in deadAction.
	 */
	private SKMArray<ArmFromGround1007> mExtraArms;
	/**
	 * One countdown per pending extra arm; procStickCut appends mWaitExtraArmCount (80) and
	 * extraArmsProc takes 1 off per call, spawning the arm when it reaches 0.
	 */
	private SKMArray<Integer> mExtraArmCounts;

	/**
	 * Attack phases start at 10 so they stay apart from phase 0, which is walking.
	 */
	private final static int PHASE_SINGLE_ARM_ATTACK = 10;
	private final static int PHASE_MULTI_ARM_ATTACK = PHASE_SINGLE_ARM_ATTACK + 1;
	private final static int PHASE_ATTACK_FROM_GROUND = PHASE_MULTI_ARM_ATTACK + 1;

	/**
	 * Row 0 holds x offsets and row 1 y offsets of 11 body points; point 6 places the face, and
	 * points 4 and 5 bound the torso and anchor the extra arms.
	 */
	private int[][] mMyStandBodyXys  = {
			{ -12 , -8 , -17 , -12,   0 ,   0,  0,   12, 17,  8, 12},
			{ 20, 13, 10,   0,  15,  -8, -10,  0,  10, 13, 20}
	};

	/**
	 * Only the first two frames hold points, but all five entries count in mWalkBodyXys.length,
	 * which sets the 5 * 60 = 300 tick cycle used for footstep effects.
	 */
	private int[][][] mWalkBodyXys = { 
		{ { -12 , -8 , -17 , -13,  0 ,  -1,  -2,   12, 19,   5, 12},
			{ 20, 13, 10,   1, 15,  -8, -10,  -2,   9, 12, 20} }
		,{ { 3,  1,  -7,  -5,  0, -2, -3,   5, 8, -1, -2},
			{ 20, 15, 12,   2,  14,  -9, -10,  2, 10,  14, 20} }
		,{}, {}, {}};

	/**
	 * Frame 0 is empty here and set to the stand pose in the constructor, so the wind-up blends
	 * from standing to the arm-forward pose.
	 */
	private int[][][] mSingleArmAttackKamaeBodyXys = { 
			{}
			,{ { -12 , -8 , -18 , -11,  0 ,  0,  0,  -7, -17,   8, 12},
				{ 20, 13, -5, -5, 15,  -5, -8,  0, -5, 13, 20} }
			 };

	private int[][][] mMultiArmAttackKamaeBodyXys = { 
			{}
			,{ { -12 , -8 , -18 , -13,  0 ,  0,  2,   14, 18,   8, 12},
				{ 20, 13, -19, -8, 16,  -7, -10,  -9, -19, 13, 20} }
			 };

	/**
	 * Two near-identical giggle frames that copyBody alternates every two ticks.
	 */
	private int[][][] mKusukusuBodyXys = { 
			{ { -12 , -8 , -4 , -12,  0 ,  0,  0,   12, -3,   8, 12},
				{ 20, 13, -8,   0, 15,  -8, -10,  0,  -8, 13, 20} }
			,{ { -12 , -8 , -4 , -12,  0 ,  0,  0,   12, -3,   8, 12},
				{ 20, 13, -7 ,   1, 16,  -7, -9,  1,  -7, 13, 20} }
			 };

	/**
	 * X where the walk-in ends.
	 */
	private double mInitX;

	private SubTeOni1007 mSubTeOni;
	private int mWalkAnimKizami;
	private int mSingleArmAttackKamaeAnimKizami;
	private int mMultiArmAttackKamaeAnimKizami;
	private double mArmStretchSpeed;
	private double mArmFromGroundSpeed;
	private int mKusukusuCount;
	/**
	 * Shared stretch clock for the two-arm attack, advanced by mDDoubleCount each tick from
	 * subphase 1 on; later arms take it as their count offset, so they follow the same timeline as
	 * earlier ones.
	 */
	private double mArmStretchCount;
	private int mWaitAfterGroundAttackCount;
	private int mWaitExtraArmCount;
	/**
	 * X of the first ground arm in a volley; later arms scatter around it.
	 */
	private double mAttackFromGroundX;
	/**
	 * Left-arm manager held back in subphase 5 so the right arm can return first; it is re-added
	 * in subphase 6.
	 */
	private ArmStretchManager mLeftArmStretchManager;
	public TeOni1007(double x, double groundY)
	{
		super(0,0,0);
		mInitX = x;
		mIsZako = false;
		mIsBoss = true;
		mIsPaintMouth = false;
		mIsReflectMapLimit = true;
		mIsPaintEvenIfOut = true;
		mIsTurnDamagedPhaseWhenDamaged = false; // ヒットしても同じポーズ
		mIsEnableDieTimeRag = true; // 倒した後、時差で爆発
		
		setScale(5);
		// setY takes the centre, so subtracting half the height puts the bottom on groundY.
		setY(groundY - SKMUtil.toInt(mSizeH / 2));

		mDamagedAddSpeed = 5;
		mMaxDamageCount = 50;
		mWalkAnimKizami = 60;
		mSingleArmAttackKamaeAnimKizami = 60;
		mMultiArmAttackKamaeAnimKizami = 30;
		mArmStretchSpeed = 20;
		mArmFromGroundSpeed = 20;
		mRecoverWaitCount = 20;
		mRecoverCount = 120;
		mKusukusuCount = 70;
		mWaitAfterAttackCount = 50;
		mWaitAfterGroundAttackCount = 40;
		mWaitExtraArmCount = 80;
		mShotFreq = 10;
		mEnergy = 1;
		mMaxEnergy = 20;

		// Difficulty 0 gives slower wind-ups, slower arms and a longer giggle; difficulty 2 gives
		// faster arms and shorter recovery.
		if (mDifficulty == 0)
		{
			mSingleArmAttackKamaeAnimKizami = 90;
			mMultiArmAttackKamaeAnimKizami = 60;
			mArmStretchSpeed = 16;
			mArmFromGroundSpeed = 16;
			mKusukusuCount = 90;
		}
		else if (mDifficulty == 2)
		{
			mArmStretchSpeed = 30;
			mArmFromGroundSpeed = 30;
			mRecoverWaitCount = 15;
			mRecoverCount = 100;
			mKusukusuCount = 50;
		}
		setMaxEnergy(mMaxEnergy);

		mSpeed = 1;
		setSpeedX(-mSpeed);
		// mSpeedX is -1 here, so x - (-1 * 250) starts the boss 250 to the right of mInitX, and
		// demoMove walks it left until it arrives.
		setX(x - mSpeedX * 250);
		mName = mManager.getCharacterName(100);

		mBodyAlpha = 0;
		mDrawScale = 40;

		mBodyColor = new SKMColor(140,140,110);
		mHeadColor = SKMColor.getAddedColor(mBodyColor, -20,-20,-20);
		mEyeColor = new SKMColor(220,220,150);
		mStandBodyXys = mMyStandBodyXys;
		// Fill the empty first frames with the stand pose.
		mSingleArmAttackKamaeBodyXys[0] = mMyStandBodyXys;
		mMultiArmAttackKamaeBodyXys[0] = mMyStandBodyXys;
		makeWalkBody(mWalkBodyXys, true);
		// Damaged poses are just the stand pose, matching mIsTurnDamagedPhaseWhenDamaged being
		// false.
		for (int i = mDamagedBodyXys.length - 1; i >= 0; i--)
		{
			mDamagedBodyXys[i] = mStandBodyXys;
		}

		mExtraArmCounts = new SKMArray<>();
		mExtraArms = new SKMArray<>();
		mArmStretchManagers = new SKMArray<>();

		mSubTeOni = new SubTeOni1007(this);
		mSubTeOni.setScale(5);
		mSubTeOni.setWalkAnimKizami(mWalkAnimKizami);
		setPhase(PHASE_DEMO);
	}

	@Override
	protected void setWeakPoints()
	{
		super.setWeakPoints();
		setWeakPoint(1,60,1);  // 右腕
		setWeakPoint(2,60,1);  // 左腕
	}
	@Override
	protected void setAttackPoints()
	{
		setAttackPoint(0,20,1);  // 右腕攻撃
		setAttackPoint(1,20,1);  // 左腕攻撃
	}

	@Override
	protected void mySetPhase(int phase)
	{
		super.mySetPhase(phase);
		// Dropping every manager means no arm motion carries into the new phase; the attack-0
		// damage also resets to 1, and only the single-arm phase raises it to 2.
		mArmStretchManagers.clear();
		mSubTeOni.stand();
		getAttackPoint(0).setDamage(1);
		if (phase == PHASE_DEMO)
		{
			mSubTeOni.walk();
		}
		else if (phase == 0)
		{ // 歩き
			// Head toward the target: left when at or right of it, otherwise right.
			setSpeedX( (mX >= mMine.getDirTarget().getX() ? -1 : 1 ) * mSpeed);
			mSubTeOni.setWalkAnimKizami(mWalkAnimKizami);
			mSubTeOni.walk();
		}
		else if (phase == PHASE_SINGLE_ARM_ATTACK)
		{ // 片方の手で攻撃
			setSpeedX(0);
			getAttackPoint(0).setDamage(2);
		}
		else if (phase == PHASE_MULTI_ARM_ATTACK)
		{ // 両方の手で攻撃
			// Restart the shared clock and forget any held left arm for this attack.
			mArmStretchCount = 0;
			mLeftArmStretchManager = null;
			setSpeedX(0);
			mSubTeOni.setMultiArmAttackKamaeAnimKizami(mMultiArmAttackKamaeAnimKizami);
			mSubTeOni.multiArmAttack();
		}
		else if (phase == PHASE_ATTACK_FROM_GROUND)
		{ // 地面の下から腕を出現
			setSpeedX(0);
		}
	}

	@Override
	public void setNextPhase()
	{
		// When the target's energy is 0 this always walks; otherwise nextInt(7) gives 0-1 single
		// arm, 2-3 both arms, 4-5 ground arms (2/7 each) and 6 walking (1/7).
		int energy = mMine.getEnergy();
		int phase;
		if (energy == 0)
		{
			phase = 0;
		}
		else
		{
			phase = SKM.getRandom().nextInt(7);
			if (phase < 2)
			{
				phase = PHASE_SINGLE_ARM_ATTACK;
			}
			else if (phase < 4)
			{
				phase = PHASE_MULTI_ARM_ATTACK;
			}
			else if (phase < 6)
			{
				phase = PHASE_ATTACK_FROM_GROUND;
			}
			else
			{
				phase = 0;
			}
		}
		setPhase(phase);
	}

	@Override
	public void move(SKMArray<Block> blockArray)
	{
		super.move(blockArray);
		// The companion stays 10 ahead of the body in the facing direction.
		mSubTeOni.setXY(mRealX + (mIsDirRight ? 1 : -1) * 10, mRealY);
		mSubTeOni.move(null);
	}

	@Override
	protected void deadAction()
	{
		super.deadAction();
		mSubTeOni.die();
		for (int i = mExtraArms.size() - 1; i >= 0; i--)
		{
			mExtraArms.get(i).die();
		}
		mExtraArms.clear();
		mExtraArmCounts.clear();
	}
	@Override
	protected void demoMove()
	{
		if (mSubPhase == 0)
		{ // 歩き
			// Alpha rises 2 per tick and is capped at 255, reached after about 128 ticks unless
			// arrival forces it first.
			mBodyAlpha+=2;
			if (255 < mBodyAlpha)
			{
				mBodyAlpha = 255;
			}
			animateBody(mWalkBodyXys, mCount, mWalkAnimKizami, true);
			mSubTeOni.setBodyAlpha(mBodyAlpha);
			mSubTeOni.move(null);
			int count = mCount;
			int countMax = mWalkAnimKizami;
			// With 5 frames of 60, t runs 0 to 299; a landing effect fires at t = 60, 120, 180 and
			// 240, while t = 0 is skipped by the check below.
			int t = count % (mWalkBodyXys.length * countMax);
			if (t % countMax == 0 && !mIsDemoSkipping)
			{
				if (mWalkAnimKizami <= t)
				{
					mManager.setLandedEffect();
				}				
			}

			// Arrival snaps to mInitX, stops, shows the stand pose and moves on to the pause.
			if (mX <= mInitX)
			{
				mBodyAlpha = 255;
				setX(mInitX);
				setSpeedX(0);
				copyBody(mStandBodyXys);
				if (!mIsDemoSkipping)
				{
					mManager.setLandedEffect();					
				}
				mSubTeOni.stand();
				setSubPhase(1);
			}
		}
		else if (mSubPhase == 1)
		{ // しばし待つ
			if (80 < mCount)
			{
				setSubPhase(SUBPHASE_DEMO_CHARGE);
			}
		}
		else if (mSubPhase == SUBPHASE_DEMO_CHARGE)
		{ // 体力の充電
			chargeEnergyOnDemo();
		}
	}
	private void extraArmsProc()
	{
		// While the target's energy is 0, countdowns freeze and arms are not repositioned.
		if (mMine.getEnergy() > 0)
		{
			// 追加の腕追加チェック
			for(int i = mExtraArmCounts.size() - 1; i >= 0; i--)
			{
				// Backward iteration keeps removeAt from shifting entries not yet visited; the
				// removeAt plus add(i, count) pair replaces the value without changing order.
				int count = mExtraArmCounts.get(i) - 1;
				if (count == 0)
				{
					// The extra arm starts at body point 5 with two-thirds of the stretch speed.
					ArmFromGround1007 enemy = new ArmFromGround1007(getBodyPointX(5),getBodyPointY(5),mArmStretchSpeed * 2 / 3, mDrawScale, this, mMine.getDirTarget(), mBodyColor);					
					mExtraArms.add(enemy);
					mManager.addEnemy(enemy);
					mExtraArmCounts.removeAt(i);
				}
				else
				{
					mExtraArmCounts.removeAt(i);
					mExtraArmCounts.add(i,count);
				}
			}
			// 追加の腕のup
			double x = getBodyPointX(5);
			double y = getBodyPointY(5);

			for (int i = mExtraArms.size() - 1; i >= 0; i--)
			{
				ArmFromGround1007 arm = mExtraArms.get(i);
				// Spent arms are dropped here, and the rest follow body point 5 as it moves.
				if (arm.getEnergy() == 0)
				{
					mExtraArms.removeAt(i);
				}
				else
				{
					arm.setXY(x, y);
				}
			}
		}
	}

	@Override
	protected void moveMove()
	{
		extraArmsProc();
		// If the target's energy is 0, the boss stands still and never picks a new phase from
		// here.
		if (mMine.getEnergy() == 0)
		{
			setSpeedX(0);
			copyBody(mMyStandBodyXys);
		}
		else
		{
			animateBody(mWalkBodyXys, mCount, mWalkAnimKizami, true);
			int count = mCount;
			int countMax = mWalkAnimKizami;
			// The -1 shift makes effects fire at mCount 61, 121, 181 and 241 of each 300-tick
			// cycle; the 1 < t check rules out t = 0 and -1.
			int t = count % (mWalkBodyXys.length * countMax) - 1;
			if (1 < t && t % countMax == 0)
			{
				mManager.setLandedEffect();				
			}
			// After 250 counts of walking, a new phase is chosen.
			if (250 < mDoubleCount)
			{
				setNextPhase();
			}
		}
		checkRecoveredStick();
	}
	@Override
	protected void phaseMove()
	{
		extraArmsProc();
		if (mPhase == PHASE_SINGLE_ARM_ATTACK)
		{ 
			if (mSubPhase == 0)
			{ // 腕を前に出してかまえ
				setDirToMine(false);
				int animIndex = mCount;
				animateBody(mSingleArmAttackKamaeBodyXys, animIndex, mSingleArmAttackKamaeAnimKizami);
				// With the default timing this waits 60 * (2 - 1) + 30 = 90 counts, then fires one
				// right arm at where the target is at that moment.
				if (mSingleArmAttackKamaeAnimKizami * (mSingleArmAttackKamaeBodyXys.length - 1) + 30 < mDoubleCount)
				{
					double x = mMine.getDirTarget().getX();
					double y = mMine.getDirTarget().getY();
					ArmStretchManager manager0 = new ArmStretchManager(this, x, y, true, mArmStretchSpeed);
					mArmStretchManagers.add(manager0);
					getAttackPoint(0).setThroughAttack(false);
					setDirToMine(true);
					setSubPhase(1);
					mManager.playSound("blow_up");
				}
			}
			else if (mSubPhase == 1)
			{ // 腕の移動
				// The arm is timed by mDoubleCount since subphase 1 began; when it arrives, attack
				// point 0 gets its through-attack flag set back.
				if (mArmStretchManagers.get(0).adjustArmPosition(mDoubleCount))
				{
					getAttackPoint(0).setThroughAttack(true);
					setSubPhase(2);
				}
			}
			else if (mSubPhase == 2)
			{ // WAIT腕の崩壊チェック
				if (10 < mDoubleCount)
				{
					// Swap ends so the same manager pulls the arm back, at two-thirds speed.
					mArmStretchManagers.get(0).swapSrcDest();
					mArmStretchManagers.get(0).setArmStretchSpeed(mArmStretchSpeed * 2 / 3);
					setSubPhase(3);
				}
			}
			else if (mSubPhase == 3)
			{ // 腕のもとに戻す
				// The list can be empty when subphase 3 was entered from the wind-up before any
				// arm was launched.
				if (mArmStretchManagers.size() == 0
						|| mArmStretchManagers.get(0).adjustArmPosition(mDoubleCount))
				{
					setNextPhase();
				}
			}
			// Losing the right-arm weak point in any subphase before 3 jumps straight to
			// retracting.
			if (mSubPhase != 3 && getWeakPoint(1).getEnergy() == 0)
			{
				setSubPhase(3);
			}
			
		}
		else if (mPhase == PHASE_MULTI_ARM_ATTACK)
		{ 
			if (mSubPhase == 0)
			{ // 腕を上げてかまえ
				setDirToMine(false);
				int animIndex = mCount;
				animateBody(mMultiArmAttackKamaeBodyXys, animIndex, mMultiArmAttackKamaeAnimKizami);
				// Default timing gives 30 * 1 + 20 = 50 counts of raised-arm wind-up.
				if (mMultiArmAttackKamaeAnimKizami * (mMultiArmAttackKamaeBodyXys.length - 1) + 20 < mDoubleCount)
				{
					setDirToMine(true);
					setSubPhase(1);
				}
			}
			else if (1 <= mSubPhase && mSubPhase <= 4)
			{ // 腕の攻撃
				// Subphases 1 to 4 each fire once near count mShotFreq - 1 (9) and advance once
				// the count passes 10: own right arm, own left arm, then the companion's right and
				// left, which are skipped at difficulty 0.
				if (SKMMath.nearEquals(mDoubleCount, mShotFreq - 1))
				{
					double x = mMine.getDirTarget().getX();
					double y = mMine.getDirTarget().getY();
					if (mSubPhase == 1)
					{
						// An arm whose weak point has no energy left is not launched.
						if (getWeakPoint(1).getEnergy() > 0)
						{
							ArmStretchManager manager0 = new ArmStretchManager(this, x, y, true, mArmStretchSpeed);
							manager0.setCountOffset(mArmStretchCount);
							mArmStretchManagers.add(manager0);
							getAttackPoint(0).setThroughAttack(false);
							mManager.playSound("blow_up");
						}
					}
					else if (mSubPhase == 2)
					{
						if (getWeakPoint(2).getEnergy() > 0)
						{
							ArmStretchManager manager0 = new ArmStretchManager(this, x, y, false, mArmStretchSpeed);
							manager0.setCountOffset(mArmStretchCount);
							mArmStretchManagers.add(manager0);
							getAttackPoint(1).setThroughAttack(false);
							mManager.playSound("blow_up");
						}
					}
					else if (mSubPhase == 3)
					{
						if(mDifficulty != 0)
						{
							if (mSubTeOni.handAttack(x, y, mArmStretchSpeed, true))
							{
								mManager.playSound("blow_up");					
							}
						}
					}
					else if (mSubPhase == 4)
					{
						if(mDifficulty != 0)
						{
							if (mSubTeOni.handAttack(x, y, mArmStretchSpeed, false))
							{
								mManager.playSound("blow_up");
							}
						}
					}
				}
				else if (mShotFreq < mDoubleCount)
				{
					setSubPhase(mSubPhase + 1);
				}
				stretchArm();
				mSubTeOni.stretchArm();
			}
			else if (mSubPhase == 5)
			{ // WAIT腕の崩壊チェック
				// Waits until every own arm and every companion arm reports arrival.
				if (stretchArm() && mSubTeOni.stretchArm())
				{
					// Right arms reverse now with offset 0; left arms are removed and parked, so
					// they stop moving until subphase 6.
					for(int i = mArmStretchManagers.size() - 1; i >= 0; i--)
					{
						ArmStretchManager manager = mArmStretchManagers.get(i);
						if (manager.isForRightHand())
						{ // 右手は片方のみ先に戻す
							manager.swapSrcDest();
							manager.setCountOffset(0);
						}
						else
						{
							mLeftArmStretchManager = manager;
							mArmStretchManagers.removeAt(i);
						}
					}
					mArmStretchCount = 0;
					setSubPhase(6);
				}
			}
			else if (mSubPhase == 6)
			{ // 腕のもとに戻す
				// Returns are staggered: own left arm at count 10, companion right at 20,
				// companion left at 30; the subphase ends only after 30 and once all arms are
				// back.
				if (SKMMath.nearEquals(mDoubleCount, mShotFreq))
				{
					if (mLeftArmStretchManager != null)
					{
						mLeftArmStretchManager.swapSrcDest();
						mLeftArmStretchManager.setCountOffset(mArmStretchCount);
						mArmStretchManagers.add(mLeftArmStretchManager);						
					}
				}
				else if (SKMMath.nearEquals(mDoubleCount, mShotFreq * 2))
				{
					mSubTeOni.swapArmStretchSrcDest(true);
				}
				else if (SKMMath.nearEquals(mDoubleCount, mShotFreq * 3))
				{
					mSubTeOni.swapArmStretchSrcDest(false);
				}
				if (stretchArm() && mSubTeOni.stretchArm()
						&& mShotFreq * 3 < mDoubleCount )
				{
					setSubPhase(7);
					mSubTeOni.unsetMultiArmAttack();
				}
			}
			else
			{ // 絶対攻撃用のポーズ後戻る
				int countMax = mMultiArmAttackKamaeAnimKizami;
				// Plays the raised-arm wind-up backwards: with 30 per frame, mCount 0 gives index
				// 30 and index 0 is reached after 30 ticks; the next phase waits until both 30 and
				// mWaitAfterAttackCount (50) are passed.
				int animIndex = countMax - mCount;
				animIndex = (0 <= animIndex) ? animIndex : 0;
				animateBody(mMultiArmAttackKamaeBodyXys,
						animIndex, countMax);
				if (countMax < mDoubleCount
						&& mWaitAfterAttackCount < mDoubleCount)
				{
					setNextPhase();
				}
			}
			if (1 <= mSubPhase)
			{ // 腕の伸び具合の共通化
				mArmStretchCount += mDDoubleCount;				
			}
		}
		else if (mPhase == PHASE_ATTACK_FROM_GROUND)
		{ // 地面の下から腕を出現
			if (mSubPhase == 0)
			{ // クスクス笑い
				// mCount % 4 gives 0, 1, 2, 3, so the frames run 0, 0, 1, 1.
				int t = (mCount % 4 >= 2) ? 1 : 0;
				copyBody(mKusukusuBodyXys[t]);
				if (mKusukusuCount < mDoubleCount)
				{
					setDirToMine(true);
					setSubPhase(1);
				}
			}
			else if (mSubPhase == 1)
			{ // 出現
				// With mShotFreq 10, counts landing on 9, 19, 29 and 39 each spawn one arm; the
				// first aims at the target's x and stores it, and later ones add the value of
				// nextSignInt(80) to that x.
				if (doubleModulo(mDoubleCount, mShotFreq) == mShotFreq - 1)
				{
					double x;
					if (mDoubleCount < mShotFreq)
					{
						x = mMine.getDirTarget().getX(); 
						mAttackFromGroundX = x;
					}
					else
					{
						x = mAttackFromGroundX + SKM.getRandom().nextSignInt(80);
					}
					// Ground arms start at y -80 and get a null target.
					mManager.addEnemy(new ArmFromGround1007(x, -80, mArmFromGroundSpeed, mDrawScale, this, null, mBodyColor));
					mManager.playSound("blow_up");
				}
				if (mShotFreq * 4 < mDoubleCount)
				{
					setSubPhase(2);
				}
			}
			else
			{ // 待機後に次のフェーズへ
				if (mWaitAfterGroundAttackCount < mDoubleCount)
				{
					setNextPhase();
				}
			}
		}
		checkRecoveredStick();
	}
	
	// 腕を伸ばす
	public boolean stretchArm()
	{
		// Returns true only when every manager reports arrival, so it is true on an empty list;
		// each arrived arm sets the through-attack flag on attack point 0 (right) or 1 (left).
		boolean result = true;
		for(int i = mArmStretchManagers.size() - 1; i >= 0; i--)
		{
			ArmStretchManager manager = mArmStretchManagers.get(i);
			if (manager.adjustArmPosition(mArmStretchCount))
			{
				int t = manager.isForRightHand() ? 0 : 1;
				getAttackPoint(t).setThroughAttack(true);
			}
			else
			{
				result = false;
			}
			
		}
		return result;
	}

	@Override
	public void setAttackPointsThroughAttackWhenDamaged()
	{
		super.setAttackPointsThroughAttackWhenDamaged();
		mSubTeOni.setAttackPointsThroughAttackWhenDamaged();
	}

	@Override
	protected void procStickCut(GameCharacter chip)
	{
		// 腕のいずれかが生きているか
		boolean isArmAlive = isArmWpAlive() || mSubTeOni.isArmWpAlive();
		if (mPhase == 0)
		{ 
			// Walking switches to ground arms, a single-arm attack escalates to both arms if any
			// arm is alive, and a two-arm attack falls back to ground arms only when none is.
			setPhase(PHASE_ATTACK_FROM_GROUND);
		}
		else if (mPhase == PHASE_SINGLE_ARM_ATTACK)
		{ // 片方の手で攻撃
			if (isArmAlive)
			{
				setPhase(PHASE_MULTI_ARM_ATTACK);
			}
			else
			{
				setPhase(PHASE_ATTACK_FROM_GROUND);
			}
		}
		else if (mPhase == PHASE_MULTI_ARM_ATTACK)
		{ // 両方の手で攻撃
			if (!isArmAlive)
			{
				setPhase(PHASE_ATTACK_FROM_GROUND);
			}
		}

		// 追加の腕発射
		mExtraArmCounts.add(mWaitExtraArmCount);
	}
	@Override
	protected void mySubPaint(SKMGraphics g)
	{
		g.setColor(SKMColor.getAlphaColor(mBodyColor, mBodyAlpha));
		
		// At scale 5 this is a 100 by 90 rounded box centred two-fifths of the way from body point
		// 4 to point 5.
		int pw = SKMUtil.toInt(mScale * 10);
		int ph = SKMUtil.toInt(mScale * 9);
		double spX = getBodyPointX(4);
		double spY = getBodyPointY(4);
		double epX = getBodyPointX(5);
		double epY = getBodyPointY(5);
		double dpX = spX + (epX - spX) * 2 /5;
		double dpY = spY + (epY - spY) * 2 /5;
		g.fillRoundRect(SKMUtil.toInt(dpX) - pw,SKMUtil.toInt(dpY) - ph, pw * 2,ph * 2,50,50);
		
		// Painted after the torso and before the inherited parts, so those parts are drawn over
		// the companion.
		mSubTeOni.paint(g);
		super.mySubPaint(g);
	}

	@Override
	protected void superPaintFace(SKMGraphics g, int[] xPoints, int[] yPoints, double faceScale)
	{
		int scaledFaceR = SKMUtil.toInt(mFaceR * faceScale);
		int faceR = scaledFaceR * 2;
		// The face oval is moved 10 toward the facing side and 20 up; its height is two-thirds of
		// its width, 2 * (faceR / 3) with integer division.
		g.fillOval(xPoints[6] - scaledFaceR + (mIsDirRight ? 10 : -10), yPoints[6] - (faceR / 3) - 20,faceR,(faceR / 3) * 2);
	}
	@Override
	protected void paintEyes(SKMGraphics g, 
			int left, int top, double scale,
			double upAdjustRate , // 眉と眼の間は絶対距離で
			double eyeScale)
	{
		// Same 10 sideways and 20 up shift as the face, so the eyes stay on it.
		left += (mIsDirRight?10 : -10);
		top-= 20;
		g.setColor(SKMColor.getAlphaColor(mEyeColor,mBodyAlpha));
		int x = left + (mIsDirRight ? 1 : -1) *SKMUtil.toInt(scale * eyeScale);
		int eGap = SKMUtil.toInt(0.6 * eyeScale);
		int ew = SKMUtil.toInt(2.8 * eyeScale) / 2;
		int eh = SKMUtil.toInt(ew * 1.2);
		int y =  top - SKMUtil.toInt(upAdjustRate * eyeScale) - SKMUtil.toInt(0.5 * eyeScale);

		{
			int tt = y + 15;
			// During the demo the eyes stay hidden until alpha passes 180.
			if (mPhase == PHASE_DEMO && mBodyAlpha <= 180)
			{

			}
			else
			{
				g.fillOval(x - ew * 2 - eGap, tt - eh - 1, ew * 2, eh * 2);
				g.fillOval(x + eGap, tt - eh - 1,  ew * 2, eh * 2);
			}
		}
		g.setColor(SKMColor.getAlphaColor(mHeadColor,mBodyAlpha));
		// These head-coloured ovals start 6 lower and are 6 shorter, so both end at y + 14 + eh
		// like the eyes; they cover each eye except a 6-high band at its top.
		int tt = y + 21;
		g.fillOval(x - ew * 2 - eGap, tt - eh - 1, ew * 2, eh * 2 - 6);
		g.fillOval(x + eGap, tt - eh - 1,  ew * 2, eh * 2 - 6);
	}

}
