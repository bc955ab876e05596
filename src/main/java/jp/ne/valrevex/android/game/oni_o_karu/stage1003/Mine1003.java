/*
 * Drives the player character on a sloped, scrolling trap stage as a phase machine in which
 * running is the resting phase. Jump, foot-first slide and quick move are started by outside
 * calls, and canAction allows them only while running. The trapped phase picks a per-frame routine
 * from the trap's type number, and most of these routines end by returning to the run phase. Some
 * routines also change the map speed or scroll the map through the stage manager. Smoke effects
 * drawn behind the body are shifted each frame against the map motion along the slope.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.android.game.oni_o_karu.effect.SmokeEffect;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

public class Mine1003 extends Mine {
	private static final int PHASE_FOOT_FIRST_SLIDE = 12;
	private static final int PHASE_JUMP = 11;
	protected static final int PHASE_MY_RUN = 10;
	private static final int PHASE_QUICK_MOVE = 13;
	private static final int PHASE_STOPPED = 15;
	protected static final int PHASE_TRAPPED = 14;
	/**
	 * Set true by trapped and cleared by setDodgedTrap and releasedFromTrap.
	 */
	protected boolean mCaughtByTrap;
	protected Trap1003 mDodgedTrap;
	/**
	 * Map scroll per frame while climbing out of a pitfall, computed once when the climb starts.
	 */
	private double mPitfallClimbSpeedX;
	protected double mRotRad;
	/**
	 * Frames shown per run animation frame, derived from speed in setMapSpeed and never below 2.
	 */
	protected int	mRunAnimKizami;
	protected int mRunCount;
	protected double mSlopeRad;
	/**
	 * Cached by setSlopeRad so each frame's effect scrolling avoids recomputing trig.
	 */
	private double mSlopeRadCos;
	private double mSlopeRadSin;
	/**
	 * Whether the body is painted tilted to the slope; every phase change sets it back to true.
	 */
	protected boolean mIsRotatePaint;
	/**
	 * Null when the stage info is not a TrapStageManager, so every use checks for null first.
	 */
	protected TrapStageManager	mStageInfo;
	/**
	 * Must be assigned before entering PHASE_TRAPPED, because mySetPhase reads its type right
	 * away.
	 */
	protected Trap1003 mTrappedTrap;
	
	public Mine1003(int mineNumber)
	{
		super(mineNumber);
		mIsPaintWeapon = false;
		mIsRotatePaint = true;
		// Gravity is zeroed, so vertical motion comes only from phase code, such as the pitfall's
		// own 1.6 per frame.
		mBaseGravity = 0;
		mGravity = 0;
		StageInfo info = mManager.getStageInfo();
		if(info instanceof TrapStageManager)
		{
			mStageInfo = (TrapStageManager)info;
		}
		// Each of these three tables holds two filled frames followed by three empty slots.
		makeWalkBody(mRunBodyXys,false);
		makeWalkBody(mQuickMoveBodyXys,false);
		makeWalkBody(mClimbBodyXys,false);
		
		// Fills the empty ends of the stand-up sequence, so it starts at the last log-hit pose and
		// ends on the standing pose.
		mStandUpLogFallBodyXys[0] = mHitLogBodyXys[mHitLogBodyXys.length-1];
		mStandUpLogFallBodyXys[mStandUpLogFallBodyXys.length-1] =  mStandBodyXys;
	}
	@Override
	public void reset()
	{
		super.reset();
		setPhase(PHASE_MY_RUN);
	}
	@Override
	public void setXY(double x,double y) {
		// Positions are given at foot level, so the centre is raised by half the height;
		// setXY(0,0) puts the centre at -mSizeH/2. setY is not shifted, so callers of setY
		// subtract the half height themselves.
		super.setXY(x,y - mSizeH / 2);
	}

	public void setSlopeRad(double rad)
	{
		mSlopeRad = rad;
		mSlopeRadCos = SKMMath.cos(rad);
		mSlopeRadSin = SKMMath.sin(rad);
	}
	public void setMapSpeed(double speed)
	{
		mSpeed = speed;
		// Faster maps give shorter frames: speed 12 gives 8-2=6, speed 36 gives 2, and speed 48
		// gives 0, which is clamped to 2.
		mRunAnimKizami = 8-SKMUtil.toInt((speed)/6);
		if(mRunAnimKizami < 2)
		{
			mRunAnimKizami = 2;
		}
	}
	public void stopAction()
	{
		// A trap sequence cannot be cancelled here; every other phase drops back to running.
		if(mPhase != PHASE_TRAPPED)
		{
			setPhase(PHASE_MY_RUN);
		}
	}
	public void jump()
	{
		setPhase(PHASE_JUMP);
	}
	public boolean isJumping()
	{
		return (mPhase == PHASE_JUMP);
	}
	public void footFirstSlide()
	{
		setPhase(PHASE_FOOT_FIRST_SLIDE);
	}
	public boolean isFootFirstSliding()
	{
		return (mPhase == PHASE_FOOT_FIRST_SLIDE);
	}
	public void quickMove()
	{
		setPhase(PHASE_QUICK_MOVE);
	}
	public boolean isQuickMoving()
	{
		return (mPhase == PHASE_QUICK_MOVE);
	}

	public boolean canAction()
	{
		return (mPhase == PHASE_MY_RUN);
	}
	public boolean isCutting()
	{
		return false;
	}

	public void trapped(Trap1003 trap)
	{
		mCaughtByTrap = true;
		mTrappedTrap = trap;
		setPhase(PHASE_TRAPPED);
	}
	public void setDodgedTrap(Trap1003 trap)
	{
		mCaughtByTrap = false;
		mDodgedTrap = trap;
	}
	public void setRotRad(double rad)
	{
		mRotRad = rad;
	}
	public void releasedFromTrap()
	{
		mCaughtByTrap = false;
	}
	/**
	 * Writes mPhase directly instead of calling setPhase, so mySetPhase's resets of rotation,
	 * alpha and body do not run.
	 */
	public void setStopped()
	{
		setSpeedXY(0.0,0.0);
		mPhase = PHASE_STOPPED;
	}
	public void cut()
	{
	}
	@Override
	protected void myPaint(SKMGraphics g)
	{
		if(mIsRotatePaint)
		{
			// Rotates about the feet point, half the height below the draw centre.
			g.rotate(mSlopeRad, mDrawX, mDrawY + mSizeH / 2);
		}
		// An extra tilt is applied on top of the slope. Facing right adds 90 degrees, while facing
		// left mirrors it to PI/2 - rot, so rot 0.5 gives about 2.07 facing right and 1.07 facing
		// left.
		if(mRotRad != 0)
		{
			double rot = mRotRad;
			if(mIsDirRight)
			{
				rot += Math.PI/2;
			}
			else
			{
				rot = Math.PI - rot - Math.PI/2;
			}
			g.rotate(rot, mDrawX, mDrawY);
		}
		if(mPhase == PHASE_QUICK_MOVE)
		{

			// The quick move flickers on an 8-frame cycle. Counts 0-1 draw 50 px ahead and counts
			// 4-5 draw 50 px behind, while counts 2-3 and 6-7 return before painting, so nothing
			// is drawn.
			int moveCount = mCount % 8;
			if(moveCount < 2)
			{
				g.translate(50.0,0);
			}
			else if((4 <= moveCount )&& (moveCount < 6))
			{
				g.translate(-50.0,0);
			}
			else
			{
				return;
			}
		}
		super.myPaint(g);
	}
	
	@Override
	protected void mySetPhase(int phase)
	{
		// Every phase change clears the rotation, alpha and paint tilt before the new phase sets
		// its own.
		mIsRotatePaint = true;
		mBodyAlpha = 255;
		mRotRad = 0.0;
		if(phase == PHASE_JUMP)
		{
			copyBody(mJumpBodyXys);
		}
		else if(phase == PHASE_FOOT_FIRST_SLIDE)
		{
			copyBody(mFootFirstSlideBodyXys);
		}
		else if(phase == PHASE_QUICK_MOVE)
		{
			mBodyAlpha = 180;
		}
		else if(phase == PHASE_TRAPPED)
		{
			mSpeed = 0.0;
			int trapType = mTrappedTrap.getType();
			if(trapType == 2)
			{
				mIsRotatePaint = false;
				copyBody(mFallBodyXys[0]);
				mManager.playSound("fall");
			}
			else if(trapType == 3)
			{
				mManager.playSound("my_damage");
				
			}
			else if(trapType == 4)
			{
				mIsRotatePaint = false;
				copyBody(mHitLogGoonBodyXys);
				
				int dir = mIsGameProgressionLeftToRight?1:-1;
				// Knocks the mine back at speed 40 against the direction of play, tilted by 20
				// degrees. For left-to-right on flat ground, the angle is 0 + PI + 20 degrees,
				// which is 200 degrees.
				setSpeedByRadian(mSlopeRad + (mIsGameProgressionLeftToRight?1:0)*Math.PI+dir*20*(Math.PI/180),40);
				mManager.playSound("kick");
			}
			else if(trapType == 6)
			{

				copyBody(mBambooFuttobiUpBodyXys);
			}
		}
	}
	@Override
	protected void myMove()
	{
		if(mPhase == PHASE_MY_RUN)
		{
			if(mSpeed == 0)
			{
				copyBody(mStandBodyXys);
			}
			else
			{
				// mRunCount is incremented only here and is not reset on phase changes, so the run
				// cycle resumes where it left off.
				animateBody(mRunBodyXys,++mRunCount,mRunAnimKizami,true);
			}
		}
		else if(mPhase == PHASE_FOOT_FIRST_SLIDE)
		{
			addSmokeEffect(6);
		}
		else if(mPhase == PHASE_QUICK_MOVE)
		{
			if(mSpeed == 0)
			{
				copyBody(mStandBodyXys);
			}
			else
			{
				animateBody(mQuickMoveBodyXys,mCount,2,true);
			}
		}
		else if(mPhase == PHASE_TRAPPED)
		{
			
			if(mTrappedTrap == null)
			{
				// Without a trap there is no routine to run, so the mine returns to running.
				setPhase(PHASE_MY_RUN);
			}
			else
			{
				int trapType = mTrappedTrap.getType();
				if(trapType == 1)
				{
					trappedMoveStone();
				}
				else if(trapType == 2)
				{
					trappedMovePitfall();
				}
				else if(trapType == 3)
				{
					trappedMoveFlyingStone();
				}
				else if(trapType == 4)
				{
					trappedMoveLogGoon();
				}
				else if(trapType == 5)
				{
					trappedMoveLogFall();
				}
				else if(trapType == 6)
				{
					trappedMoveBamboo();
				}
			}
		}
		else if(mPhase == PHASE_STOPPED)
		{
			setSpeedXY(0.0,0.0);
		}
		// Shifting effects by minus the map speed along the slope keeps the smoke fixed to the
		// ground. With speed 10 on flat ground, each effect moves 10 px back per frame.
		double speedX = -mSpeed * mSlopeRadCos;
		double speedY = -mSpeed * mSlopeRadSin;
	    int number = mBackPaintEffects.size();
	    // The loop walks backwards so that removeAt(i) does not skip the next effect.
	    for(int i=number-1;0<=i;i--)
	    {
	    	Effect effect = mBackPaintEffects.get(i);
	    	effect.move();
	    	effect.setXY(effect.getRealX()+speedX,effect.getRealY()+speedY);
			if(effect.isDead())
			{
				mBackPaintEffects.removeAt(i);
			}
	    }
	 }
	/**
	 * The mine stumbles, then slides while the map decelerates by 0.2 per frame until addMapSpeed
	 * returns true, then waits past 80 counts before running again. Without a stage manager,
	 * sub-phase 1 never ends.
	 */
	private void trappedMoveStone()
	{
		if(mSubPhase == 0)
		{
			animateBody(mStumbleStoneBodyXys,mCount,2);
			// The 4-frame stumble at 2 frames each completes when mCount equals 8.
			if(mStumbleStoneBodyXys.length * 2 == mCount)
			{
				mManager.playSound("foot_first_slide");
				setSubPhase(1);
			}
		}
		else if(mSubPhase == 1)
		{
			addSmokeEffect(3);
			if(mStageInfo != null)
			{
				if(mStageInfo.addMapSpeed(-0.2))
				{
					setSubPhase(2);
				}
			}
		}
		else if(mSubPhase == 2)
		{
			if((60+20)< mCount)
			{
				setPhase(PHASE_MY_RUN);
			}
		}
	}
	/**
	 * The mine falls at 1.6 per frame squared until it reaches half the trap depth, lands with a
	 * screen shake, waits past 60 counts, then climbs at 8 per frame while the map scrolls.
	 */
	protected void trappedMovePitfall()
	{
		if(mSubPhase == 0)
		{
			mSpeedY += 1.6;
			if(mTrappedTrap.getSizeH() / 2 <= mY)
			{
				setY(mTrappedTrap.getSizeH() / 2);
				setSpeedY(0.0);
				mManager.playSound("doon");
				mManager.setScreenShake(true,1);
				copyBody(mFallBodyXys[1]);
				setSubPhase(1);
			}
		}
		else if(mSubPhase == 1)
		{
			if(60<mCount)
			{
				setSpeedY(-8.0);
				// frames needed to climb out, used to spread the map scroll across the climb
				double time = (mTrappedTrap.getSizeH()/2)/SKMMath.abs(-8.0);
				// The map scroll is spread over the climb. A 400-deep trap gives 200/8 = 25
				// frames, so the map moves (trap x + 80)/25 each frame.
				mPitfallClimbSpeedX = (mTrappedTrap.getX() + mTrappedTrap.getSizeW()/2)/time;
				setSubPhase(2);
			}
		}
		else if(mSubPhase == 2)
		{
			animateBody(mClimbBodyXys,mCount,5,true);
			if(mStageInfo != null)
			{
				mStageInfo.moveMap(mPitfallClimbSpeedX);
			}
			if(mY <= 0)
			{
				// Resets the centre to -mSizeH/2, which is foot level 0 under the setXY
				// convention.
				setY(-mSizeH/2);
				setSpeedY(0.0);
				setPhase(PHASE_MY_RUN);
			}
		}

	}
	/**
	 * Plays its own 5-frame hit animation (10 counts), then shares the stone trap's slide and
	 * recovery from sub-phase 1 onwards.
	 */
	protected void trappedMoveFlyingStone()
	{
		if(mSubPhase == 0)
		{
			animateBody(mHitStoneBodyXys,mCount,2);
			if(mHitStoneBodyXys.length * 2 == mCount)
			{
				mManager.playSound("foot_first_slide");
				setSubPhase(1);
			}
		}
		else
		{
			trappedMoveStone();
		}

	}
	/**
	 * The mine is kicked until it leaves the screen and is hidden. After 30 counts it reappears
	 * off-screen on the trailing side and slides at speed 5 along the slope until it crosses x=0.
	 * It snaps to the origin there and waits 50 counts.
	 */
	protected void trappedMoveLogGoon()
	{
		if(mSubPhase == 0)
		{
			if(isOut())
			{
				setSpeedXY(0.0,0.0);
				setVisible(false);
				setSubPhase(1);
			}
		}
		else if(mSubPhase == 1)
		{
			if((20 + 10)< mCount)
			{
				copyBody(mSlideDownBodyXys);
				int dir = mIsGameProgressionLeftToRight?1:-1;
				setX(dir *(-mManager.getDrawWidth()/2-mSizeW));
				// x·tan(slope) places the mine on the slope line through the origin. The half
				// height is subtracted because setY does not apply the foot offset.
				setY((mX*SKMMath.tan(mSlopeRad))-mSizeH / 2);
				setSpeedByRadian(mSlopeRad+ (!mIsGameProgressionLeftToRight ? Math.PI : 0.0),5.0);
				mIsRotatePaint = true;
				setVisible(true);
				setSubPhase(2);
			}
		}
		else if(mSubPhase == 2)
		{
			addSmokeEffect(3);
			if((mIsGameProgressionLeftToRight && (0 <= mX)) || ((!mIsGameProgressionLeftToRight) && (mX <= 0)))
			{
				setXY(0.0,0.0);
				setSpeedXY(0.0,0.0);
				setSubPhase(3);
			}
		}
		else if(mSubPhase == 3)
		{
			if(50<mCount)
			{
				setPhase(PHASE_MY_RUN);
			}
		}
	}
	/**
	 * The 4 hit frames at 3 counts each, 12 in all, are held on the last pose until past 60. The 6
	 * stand-up frames at 8 counts each then run until past 48.
	 */
	private void trappedMoveLogFall()
	{
		if(mSubPhase ==0)
		{
			animateBody(mHitLogBodyXys,mCount,3);
			if(60<mCount)
			{
				setSubPhase(1);
			}
		}
		else if(mSubPhase == 1)
		{
			animateBody(mStandUpLogFallBodyXys,mCount,8);
			if(mStandUpLogFallBodyXys.length*8 < mCount)
			{
				setPhase(PHASE_MY_RUN);
			}
		}
	}
	private void trappedMoveBamboo()
	{

		// After 10 counts the mine faces backwards while mSpeedX is zero. Once mSpeedX is nonzero,
		// it faces forward, snaps to the origin, takes the slide-down pose and waits past 60
		// counts.
		if(mSubPhase == 0)
		{
			if(10<mCount)
			{
				if(mSpeedX == 0.0)
				{
					mIsDirRight = !mIsGameProgressionLeftToRight;
				}
				else
				{
					mIsDirRight = mIsGameProgressionLeftToRight;
					mRotRad = 0.0;
					setXY(0.0,0.0);
					setSpeedXY(0.0,0.0);
					copyBody(mSlideDownBodyXys);
					mManager.playSound("defeated");
					setSubPhase(1);
				}
			}
		}
		else if(mSubPhase == 1)
		{
			if(60< mCount)
			{
				setPhase(PHASE_MY_RUN);
			}
		}
	}
	/**
	 * Spawns smoke every interval frames at the rear foot, half a width behind and half a height
	 * below centre; interval must be nonzero. The smoke rises at 3, and when play runs right to
	 * left it also gets an x speed of 12.
	 */
	private void addSmokeEffect(int interval)
	{
		if(mCount % interval == 0)
		{
			int dir = mIsGameProgressionLeftToRight?1:-1;
			SmokeEffect effect = new SmokeEffect(mX-dir*mSizeW/2,mY+mSizeH/2);
			effect.setSpeedY(-3);
			if(!mIsGameProgressionLeftToRight)
			{
				effect.setSpeedX(12);
			}
			mBackPaintEffects.add(effect);
		}
	}
	/**
	 * Each pose is two rows of 11 offsets, x values then y values, one per body point.
	 */
	protected int[][][] mRunBodyXys = { {{-12, -7, -22, -12, -1, -5, -6, 8, 15, 5, 14},{20, 11, -4, -2, 4, -6, -9, -6, -1, 13, 13}},
										{{2, -2, -5, -1, -2, -6, -6, -2, -6, -3, 1},{20, 13, 10, 3, 3, -7, -10, 3, 10, 13, 20}},
										{},{},{}, };
	private int[][][] mFallBodyXys = { {{-5, -10, -3, -6, -4, 0, 4, 11, 18, -3, 8},
										  {19, 9, -24, -16, 4, -9, -10, -21, -23, 12, 1}},
										{{-13, -7, 2, 2, -6, 7, 10, 15, 15, -11, -17},
										 {-10, -7, -9, -1, 3, 2, 4, -4, -11, -4, -4}} };
	private int[][] mFootFirstSlideBodyXys = {  {-28, -17, -4, 8, -7, 6, 8, 18, 23, -18, -32},
											    {18, 14, 25, 22, 20, 19, 15, 11, 5, 20, 23} };
	private int[][] mJumpBodyXys = { {-20, -7, -21, -10, 4, -2, -3, 11, 19, 10, 19},
								     {0, -5, -11, -10, -5, -15, -18, -21, -16, 1, -5} };
	protected int[][][] mHitStoneBodyXys = { {{-12, -7, -22, -12, -1, -5, -2, 8, 15, -2, 6},
											  {20, 11, -4, -2, 4, -6, -9, -6, -1, 13, 9}},
											{  {-18, -10, -13, -5, 1, 2, 4, 10, 8, -4, -6},
											   {17, 10, -14, -5, 7, -4, -7, -10, -19, 11, 19}},
											{  {-23, -15, 15, 9, -3, 8, 11, 19, 24, -10, -19},
											   {8, 6, -16, -7, 7, 6, 4, -5, -14, 2, -2}},
											{  {-28, -18, 26, 16, -6, 8, 11, 22, 30, -13, -22},
											   {14, 11, -2, 4, 15, 19, 14, 12, 4, 7, 4}},
											{  {-30, -16, 30, 20, -8, 8, 12, 23, 33, -14, -25},
											   {21, 24, 19, 18, 21, 19, 21, 25, 24, 16, 18}}
										    };
	private int[][][] mStumbleStoneBodyXys = { {{0, -8, -22, -11, -11, -15, -12, -4, 3, -3, 6},
											  {20, 15, -4, 0, 6, -3, -7, -5, 0, 11, 7}},
											{  {0, -13, -26, -32, -19, -27, -25, -15, -10, -8, -2},
											   {20, 18, -10, 0, 13, 6, 1, 2, -5, 14, 6}},
											{  {0, -13, -50, -46, -23, -35, -33, -41, -45, -11, -3},
											   {20, 20, 6, 14, 19, 16, 11, 13, 1, 18, 14}},
											{  {0, -13, -55, -47, -23, -35, -39, -48, -55, -11, -2},
											   {20, 20, 18, 19, 20, 20, 21, 22, 23, 19, 19}}
										    };
	private int[][][] mHitLogBodyXys = {{{-12, -7, -9, -5, -1, 3, 4, 12, 6, -4, 10},
											{20, 11, -8, -2, 4, -9, -13, -3, 0, 11, 11}},
											{{-12, -7, -2, 2, 3, 11, 13, 20, 22, -8, 3},
											 {20, 11, -5, -1, 6, -2, -5, 1, -8, 4, 13}},
											{{-12, -7, 2, 14, 7, 16, 15, 25, 33, -1, -11},
											 {20, 11, 6, 12, 15, 6, 2, 7, 3, 6, 12}},
											{{-12, -7, 15, 21, 6, 19, 20, 27, 21, -2, -6},
											 {20, 13, 20, 20, 20, 10, 6, 19, 20, 12, 20}} 
	};
	protected int[][] mHitLogGoonBodyXys = {{-10, -1, -18, -9, 11, 3, -2, -9, -17, 0, -11},
										   {14, 8, -6, -6, 2, -8, -10, -8, -9, 5, 9 } };
	private int[][] mSlideDownBodyXys = {{29, 18, 11, 3, 6, -8, -11, 1, 13, 18, 27},
										   {18, 22, 24, 24, 20, 20, 21, 18, 16, 19, 16}
	};
	private int[][][] mStandUpLogFallBodyXys = { { },
													{{-12, -7, 12, 17, 6, 11, 10, 21, 17, -2, -3},
													 {20, 13, 20, 17, 20, 11, 7, 16, 20, 12, 20}},
													{{-12, -7, 8, 14, 7, 7, 8, 16, 22, -2, -1},
													 {20, 13, 20, 15, 16, 9, 4, 8, 11, 12, 20}},
													{{-12, -10, 8, 9, 4, 4, 6, 0, -8, -4, -1},
													 {20, 12, 20, 11, 9, 2, -1, -5, -11, 14, 20}},
													{{-7, -10, 7, 5, -2, -2, -2, -10, -14, -2, 3},
													 {20, 12, 10, 3, 4, -4,-8, -1, -10, 14, 20}}, { }
	};
	private int[][] mStandBodyXys = { {-8, -6, -11, -5, 0, -2, -3, 5, 4, 4, 12},
									  {20, 12, 6, 3, 4, -6, -10, 1, 7, 14, 20}
	};
	private int[][] mBambooFuttobiUpBodyXys = { {-16, -8, -18, -9, 5, 3, -1, -10, -20, -8, -15},
	 											{4, 3, -6, -6, 1, -9, -10, -8, -7, 6, 9}
	};
	private int[][][] mQuickMoveBodyXys = { {{-15, -9, -13, -21, -3, -8, -10, -2, 6, 3, 15},
													{20, 12, 7, 7, 7, 0, 0, -7, -12, 11, 10}},
													{{-1, -3, -1, -1, -4, -8, -10, -3, -5, -4, 1},
													{20, 13, 11, 7, 5, -1, -3, 8, 13, 13, 19}},
													{}, {}, {},	};
	private int[][][] mClimbBodyXys = { {{-12, -6, -12, -7, 3, -1, -2, -9, -12, -5, -12},
			                                {2, -1, -28, -21, 7, -8, -13, -3, -10, 5, 14}},
										{{-12, -5, -12, -8, 2, -1, -3, -8, -12, -5, -12},
			                               {7, 4, -11, -7, 4, -8, -10, -8, -12, 3, 5}}, { }, { }, { }, };

}
