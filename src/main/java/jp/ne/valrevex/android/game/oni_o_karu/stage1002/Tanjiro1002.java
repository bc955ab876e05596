/*
 * Models a character, drawn at double scale, that lies still until one or more Oni1002 grab it and
 * struggles until the last one lets go. setHeld keeps the list of holders and switches between the
 * lying and resisting phases. myMove picks a resisting pose each frame, while the lying pose is
 * copied in only once, on entering that phase. Damage has no effect.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1002;

import jp.ne.valrevex.android.game.oni_o_karu.object.ColorHeadedMan;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/**
 *  炭治郎
 */
public class Tanjiro1002 extends ColorHeadedMan
{
	private static final int PHASE_LIE = 0; 
	private static final int PHASE_RESIST = 1;

	private int[][] mLieBodyXys = 
	{
			{-14, -11,   -4, 3, -6, 10, 14,  23, 30, -15, -20},
			{ 22,  13,   22, 22, 20, 20, 20,  19, 16,  12, 20}
	};
	private int[][][] mResistBodyXys = 
		{
			{
				{-14, -7, 2, 4, -6, 10, 14, 14, 12, -14, -20},
				{ 22, 13, 7, 14, 20, 20, 18, 10,  7,  13, 20},
			},
			{
				{-14, -6, 4, 6, -6, 10, 14, 13, 12, -13, -20},
				{ 22, 12, 7, 12, 20, 20, 17, 10,  7,  13, 20},
			},
			{
				{-14, -7, 2, 4, -6, 10, 14, 14, 12, -14, -20},
				{ 22, 13, 7, 14, 20, 20, 18, 10,  7,  13, 20},
			},
			
		};
	
	private SKMArray<Oni1002> mHoldingOnis;
	
	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 */
	public Tanjiro1002(double x, double y)
	{
		super(x, y, 0);
		mIsDirRight = true;
		mIsThroughAttack = true;
		setScale(2.0);
		// Raises the stored position by half of mSizeH, read after setScale, so the y passed in
		// marks the lower edge.
		setY(y - mSizeH / 2);

		mHoldingOnis = new SKMArray<Oni1002>();
		
		copyBody(mLieBodyXys);
	}
	
	@Override
	protected void mySetPhase(int phase)
	{
		if(phase == PHASE_LIE)
		{
			copyBody(mLieBodyXys);
		}
	}

	public void setHeld(boolean isHeld, Oni1002 oni)
	{
		if(isHeld)
		{
			// Skipping duplicates means a single release call removes that oni entirely.
			if(!mHoldingOnis.contains(oni))
			{
				mHoldingOnis.add(oni);
			}
			if(mPhase == PHASE_LIE)
			{
				setPhase(PHASE_RESIST);
			}
		}
		else
		{
			mHoldingOnis.remove(oni);
			// Resisting lasts as long as any holder remains.
			if(mHoldingOnis.size() == 0)
			{
				setPhase(PHASE_LIE);
			}
		}
	}

	@Override
	protected void myMove()
	{
		if(mPhase == PHASE_RESIST)
		{
			int index = 1;
			// nextInt(10) is 0 one time in ten, so pose 1 shows on about 10% of frames and pose 0
			// on the rest.
			if(SKM.getRandom().nextInt(10) != 0)
			{
				index = 0;
			}
			copyBody(mResistBodyXys[index]);
		}
	}
	
	@Override
	public void damaged(int damageType, GameCharacter hitter)
	{
		//でも、無敵
	}

}
