/*
 * Wraps a Bamboo1003 as a Trap1003, sharing the trap's mine with it and forwarding scroll,
 * direction, move and paint calls. Entering PHASE_HIT starts a carrying swing with a sound. While
 * the trap is still waiting, a quick-moving mine makes the bamboo swing empty once the trap
 * reaches x = 0.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 *  トラップの竹
 */
public class BambooTrap1003 extends Trap1003
{
	private Bamboo1003 mBamboo;
	
	/**
	 * コンストラクタ
	 * @param x
	 * @param slopeRad
	 */
	public BambooTrap1003(double x, double slopeRad)
	{
		super(x, slopeRad, TYPE_TRAP_BAMBOO);
		
		mSizeW = 100 * 6;
		mMaxW = 10;
		mMaxH = 100;
		mSizeH = mMaxH;

		mBamboo = new Bamboo1003(mX, mY, slopeRad, mMine);
	}
	
	@Override
	protected boolean isMineActionProperly()
	{
		return mMine.isQuickMoving();
	}
	
	@Override
	public void setGameProgressionLeftToRight(boolean isGameProgressionLeftToRight,double slopeRad)
	{
		super.setGameProgressionLeftToRight(isGameProgressionLeftToRight,slopeRad);
		mBamboo.setGameProgressionLeftToRight(isGameProgressionLeftToRight,slopeRad);
	}

	@Override
	public void setSpeedXY(double dx, double dy)
	{
		super.setSpeedXY(dx, dy);
		// Moves the bamboo by the same delta so that the pole and the trap scroll together.
		mBamboo.setXY(mBamboo.getRealX() + dx, mBamboo.getRealY() + dy);
	}
	
	@Override
	protected void mySetPhase(int phase)
	{
		super.mySetPhase(phase);
		
		if(phase == PHASE_HIT)
		{
			mBamboo.setPhase(Bamboo1003.PHASE_HIT_UP);
			SKM.getManager().playSound("big_swing");
		}
	}
	
	@Override
	protected void myMove()
	{
		super.myMove();
		
		if(mPhase == PHASE_WAIT)
		{
			// The trigger fires when the point half of mMaxW from mX crosses x = 0 in the
			// direction of play.
			if(((mIsGameProgressionLeftToRight)&&((mX-mMaxW/2) < 0)
					||((!mIsGameProgressionLeftToRight)&&((mX+mMaxW/2) > 0))))
			{
				if(isMineActionProperly())
				{
					int phase = mBamboo.getPhase();
					// Skipping PASS_UP and STOP keeps the swing and its sound from restarting on
					// every frame.
					if((phase != Bamboo1003.PHASE_PASS_UP)&&(phase != Bamboo1003.PHASE_STOP))
					{
						mBamboo.setPhase(Bamboo1003.PHASE_PASS_UP);
						SKM.getManager().playSound("big_swing");
					}
				}
			}
		}
		mBamboo.move(null);
		
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{
		mBamboo.paint(g);
	}

}
