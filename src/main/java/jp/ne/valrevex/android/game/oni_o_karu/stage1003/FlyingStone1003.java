/*
 * Represents a cluster of five light-gray ovals that fly in along the slope toward a trap,
 * starting just off-screen ahead of play. The constructor places the cluster 50 past the screen
 * edge and builds the stone layout. setMapInfo fixes its speed once the map is scrolling, move
 * advances it, addXY shifts it with the scroll, and paint draws it rotated to the slope.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 *  岩石トラップ
 */
class FlyingStone1003
{
	private double mX;
	private double mY;
	private double mSpeedX;
	private double mSpeedY;
	private double mSlopeRad;
	private boolean mIsGameProgressionLeftToRight;
	private int[][] mBaseStoneXys;
	private int mMineSizeHH;
	
	
	public FlyingStone1003(double slopeRad,boolean isGameProgressionLeftToRight)
	{
		mSlopeRad = slopeRad;
		mIsGameProgressionLeftToRight = isGameProgressionLeftToRight;
		
		MainView main = ((MainView)SKM.getManager());
		
		mMineSizeHH = main.getMine().getSizeH()/2;

		int offset = mMineSizeHH;
		// The vertical spread is one and a half of the mine's half-height; for a mine 80 tall,
		// that is 40 + 20 = 60.
		offset += mMineSizeHH/2;
		
		if(mIsGameProgressionLeftToRight)
		{
			mX = main.getScreenRightX() + 50;
		}
		else
		{
			mX = main.getScreenLeftX() - 50;
		}

		// Starts on the slope line at mX, lifted by half the mine's height.
		mY = mX * SKMMath.tan(mSlopeRad) - mMineSizeHH;
		mBaseStoneXys = new int[5][2];
		int stoneWeight = SKMUtil.toInt(25);

		SKMRandomTool rand = SKM.getRandom();
		for(int i=mBaseStoneXys.length-1;i>=0;i--)
		{
			mBaseStoneXys[i][0] = SKMUtil.toInt(i - 2.5)*stoneWeight + rand.nextSignInt(5);
			mBaseStoneXys[i][1] = -rand.nextInt(offset);
		}
	}
	
	public void setMapInfo(double baseX,double mapSpeedX, double trapX)
	{
		if((mSpeedX == 0)&&(mapSpeedX != 0))
		{
			if(mIsGameProgressionLeftToRight)
			{
				// Speed is set once, so the stone covers its distance to trapX in the frames the
				// map needs to scroll trapX - baseX. With a 295 gap at map speed 5, time is 59
				// frames, and a stone 590 to the right gets speed -10.
				double time = (trapX - baseX)/mapSpeedX;
				if(time == 0)
				{
					// Keeps the divisor nonzero when the two x values coincide.
					time = 0.01;
				}
				mSpeedX = (trapX - mX)/time;
			}
			else
			{
				double time = (baseX-trapX)/mapSpeedX;
				if(time == 0)
				{
					time = 0.01;
				}
				mSpeedX = (trapX - mX)/time;
			}
			mSpeedY = mSpeedX * SKMMath.tan(mSlopeRad);
			// Stepping back one frame means the next move() lands exactly on the spawn point.
			mX -= mSpeedX;
			mY -= mSpeedY;
		}
	}
	
	public void addXY(double x,double y)
	{
		mX += x;
		mY += y;
	}
	
	public void move()
	{
		mX += mSpeedX;
		mY += mSpeedY;
	}
	
	public void paint(SKMGraphics g)
	{
		g.saveTransform();
		g.translate(mX,  mY);
		g.rotate(mSlopeRad, 0,0);
		g.setColor(SKMColor.LIGHT_GRAY);
		for(int i=mBaseStoneXys.length-1;i>=0;i--)
		{
			g.fillOval(mBaseStoneXys[i][0] - 12, mBaseStoneXys[i][1] - 8, 24,16);
		}
		g.restoreTransform();
	}
}
