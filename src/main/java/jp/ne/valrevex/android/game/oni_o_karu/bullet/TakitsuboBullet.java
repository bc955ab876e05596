/*
 * Builds a column of falling water that hangs below its spawn point and reaches down to the block
 * tops it overlaps horizontally, drawn as a gradient rectangle with moving white streaks and a row
 * of foam circles along the bottom. The constructor measures the height and seeds the streaks, and
 * each frame myMove, or deadMove once the bullet is dying, calls updateWaterInfos to advance the
 * streaks and re-randomise the foam. myPaint only reads those arrays. The bullet is not removed
 * when it hits (mIsDieAfterAttack is false), and it dies once mDoubleCount passes mLifeCount.
 */
package jp.ne.valrevex.android.game.oni_o_karu.bullet;

import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class TakitsuboBullet extends MyBullet{
	private int[][] mBottomCircleInfos;
	private int[][] mLinePositions;

	private float[] mGradPositions;
	private SKMColor[] mBaseGradColors;
	private SKMColor[] mLineGradColors;

	private int mLineLen;
	private int mLineSpeed;
	private int mLineDevW;
	private int mLifeCount;
	private int mDRandomX;
	private int mAlpha;
	private SKMColor mBaseColor;
	private SKMColor mLineColor;

	public TakitsuboBullet(double x, double y, int lifeCount, GameCharacter sender){
		super(x, y, 0, 0, 1008, 4, sender);

		mLifeCount = lifeCount;
		mIsDieAfterAttack = false;
		mIsAutoThroughBlockCancel = false;
		mEnergy = 10000;
		
		mMaxW = 500;
		mSizeW = mMaxW;
		// find the lowest block top under the water column
		SKMArray<Block> blocks = mManager.getGameMap().getBlocks();
		int bHW = SKMUtil.toInt(mSizeW / 2);
		// Starting maxH at the bullet's own y means a block top above the spawn point can never
		// raise the column.
		int maxH = mY;
		boolean isExist = false;
		for(int i = blocks.size() - 1; i >= 0; i--){
			Block block = blocks.get(i);
			int bX = block.getX();
			int bHW2 = SKMUtil.toInt(block.getSizeW() / 2);
			// Overlap test on centres against the sum of half widths: with this column's half
			// width of 250 and a block half width of 50, any block whose centre lies within 300
			// counts.
			if(SKMMath.abs(bX - mX) < bHW2 + bHW){
				int top = block.getY() - SKMUtil.toInt(block.getSizeH() / 2);
				if(maxH < top){
					maxH = top;
				}
				isExist = true;
			}
		}
		if(!isExist && sender.getY() < - SKMUtil.toInt(sender.getSizeH() / 2)){
			maxH = 0;
		}
		// When no overlapping block lies below, maxH stays at mY, the height becomes 0 and the
		// bullet is killed at once.
		if(maxH < mY){
			maxH = 0;
		}
		mSizeH = mMaxH = maxH - mY;
		if(mSizeH == 0){
			kill();
		}
		// Moves the centre down by half the height so that the top edge stays at the spawn y.
		setY(y + mSizeH/2);

		mLineLen = 150;
		mLineSpeed = 30;
		mBaseColor = Variables.BREATH_COLORS[1];
		mLineColor = SKMColor.WHITE;

		// Ten streaks sit at (i+1) times this spacing from the left edge, so all ten land inside
		// the width; with width 500 the spacing is about 45 and the jitter bound mDRandomX is a
		// quarter of that.
		mLineDevW = SKMUtil.toInt(mSizeW / 11);

		mLinePositions = new int[10][2];
		SKMRandomTool random = SKM.getRandom();
		mDRandomX = mLineDevW / 4;
		int cH = mSizeH/2;
		int stX = mX - mSizeW/2;
		for(int i = mLinePositions.length - 1; i >= 0; i--){
			int posX = (i+1) * mLineDevW  + stX + random.nextSignInt(mDRandomX);
			mLinePositions[i][0] = posX;
			mLinePositions[i][1] = random.nextInt(-cH+1, cH-1);
		}

		int sHW = SKMUtil.toInt(mMaxW / 14)+1;
		mBottomCircleInfos = new int[sHW][3];

		mDeadCount = 50;
		
		// Two-stop gradients run from fully transparent at the top to the solid colour at the
		// bottom; updateWaterInfos replaces only the solid end while fading.
		mGradPositions = new float[]{0f, 1f};
		mBaseGradColors = new SKMColor[]{SKMColor.getAlphaColor(mBaseColor, 0),
				mBaseColor};
		mLineGradColors = new SKMColor[]{SKMColor.getAlphaColor(mLineColor, 0),
				mLineColor};
	}
	
	@Override
	protected void myMove(){
		if(mLifeCount < mDoubleCount){
			die();
		} else{
			updateWaterInfos();
		}
	}

	private void updateWaterInfos(){
		SKMRandomTool random = SKM.getRandom();

		// Spreading length-1 gaps across the width puts the first circle on the left edge and the
		// last on the right edge.
		int step = SKMUtil.toInt(mSizeW / (mBottomCircleInfos.length - 1));
		int bY = mY+mSizeH/2;
		int stX = mX-mSizeW/2;
		for(int i = mBottomCircleInfos.length - 1; i >= 0; i--){
			mBottomCircleInfos[i][0] = i * step + stX+random.nextSignInt(5);
			mBottomCircleInfos[i][1] = bY - random.nextInt(5);
			mBottomCircleInfos[i][2] = random.nextInt(16) + 24;
		}
		
		for(int i = mLinePositions.length - 1;i >=0; i--){
			int y = mLinePositions[i][1] + mLineSpeed;
			// A streak wraps only after its top end (y minus mLineLen) has passed the bottom, so
			// it leaves the column fully first; the overshoot past bY-1 is carried onto the top
			// edge plus one, and the streak gets a new jittered x.
			if(bY -1 + mLineLen< y){
				// wrap the line back to the top
				y = y - (bY -1) + (mY-mSizeH/2 + 1);
				int x = (i+1) * mLineDevW + stX + random.nextSignInt(mDRandomX);
				mLinePositions[i][0] = x;
			}
			mLinePositions[i][1] = y;
		}
		
		// Once energy reaches 0, the solid ends take mAlpha, which deadMove lowers each frame.
		if(mEnergy == 0){
			mBaseGradColors[1] = SKMColor.getAlphaColor(mBaseColor, mAlpha);
			mLineGradColors[1] = SKMColor.getAlphaColor(mLineColor, mAlpha);
		}
	}
	
	
	@Override
	protected void deadMove(){
		// Alpha falls 10 per frame, so at mCount 25 it is 5 and at 26 it drops below zero and the
		// bullet is killed.
		mAlpha = 255 - mCount * 10;
		if(mAlpha <=0){
			kill();
		} else{
			updateWaterInfos();
		}
	}
	
	
	@Override
	protected void myPaint(SKMGraphics g){
		int sY = mDrawY-mSizeH/2;
		int eY = mDrawY+mSizeH/2;
		// A zero or negative height would give a gradient with no span, so the start is forced one
		// pixel above the end.
		if(eY <= sY){
			sY = eY -1;
		}
		
		g.setGradient(new SKMLinearGradient(mDrawX, sY, mDrawX, eY,
				mGradPositions, mBaseGradColors));
		g.fillRect(mDrawX - mSizeW/2, sY, mSizeW, mSizeH);
		g.setGradient(null);
		
		g.setGradient(new SKMLinearGradient(mDrawX, sY, mDrawX, eY,
				mGradPositions, mLineGradColors));
		g.saveStroke();
		g.setStroke(3f);
		// Streaks are clipped one pixel inside the column's top and bottom edges.
		sY++;
		eY--;
		for(int i = mLinePositions.length - 1; i >= 0; i--){
			int[] lpos = mLinePositions[i];
			int x = lpos[0];
			int y1 = lpos[1];
			// Each streak runs mLineLen up from its stored bottom y, is clipped to the column, and
			// is skipped when nothing of it remains.
			int y0 = y1 - mLineLen;
			if(y0 < sY){
				y0 = sY;
			}
			if(eY < y1){
				y1 = eY;
			}
			if(y0 < y1){
				g.drawLine(x, y0, x, y1);
			}
		}
		g.restoreStroke();
		g.setGradient(null);
		
		// The foam circles are drawn last so they cover the lower ends of the streaks.
		g.setColor(mLineColor);
		for(int i = mBottomCircleInfos.length - 1; i >= 0; i--){
			int[] c = mBottomCircleInfos[i];
			int x = c[0];
			int y = c[1];
			int halfR = c[2];
			int r = halfR * 2;
			g.fillOval(x-halfR, y-halfR, r, r);
		}
	}

	@Override
	protected void burst(SKMGraphics g){
		// The burst frame is drawn the same way as a normal frame.
		myPaint(g);
	}

}
