/*
 * Sprays mNum dots from the hit point along a base angle. Each dot has its own jittered angle and
 * speed, and its speed drops by one per frame until it stops. The effect kills itself once every
 * dot has stopped.
 */
package jp.ne.valrevex.util.andr_applet.game.effect;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * 弾の当たるエフェクト
 *
 */
public class BulletHitEffect extends Effect {
	private int mNum;
	private int mSize;

	private int mSpeeds[];
	private int mFlushXys[][];
	private double mRads[];
	private boolean mIsDeads[];

	private SKMColor mColor;

	public BulletHitEffect(double pX, double pY, double pRad, int pNum) {
		this(pX, pY, pRad, pNum, 20);
	}

	public BulletHitEffect(double pX, double pY, double pBaseRad, int pNum, int pSpeed) {
		super(pX, pY);
		mNum   = pNum;
		mSize  = 10;

		mSpeeds    = new int[mNum];
		mFlushXys   = new int[2][mNum];
		mRads      = new double[mNum];
		mIsDeads   = new boolean[mNum];

		int x = SKMUtil.toInt(pX);
		int y = SKMUtil.toInt(pY);
		SKMRandomTool r = SKM.getRandom();
		for(int i=0;i<mNum;i++) {
			mSpeeds[i] = r.nextSignInt(pSpeed*3/4) + pSpeed;
			// Precedence scales only the random term by PI/180, so the jitter is in degrees while
			// pBaseRad stays in radians.
			mRads  [i] = pBaseRad + r.nextSignInt(20) * Math.PI/180;
			mFlushXys[0][i] = x;
			mFlushXys[1][i] = y;
		}
		mColor = SKMColor.YELLOW;
	}

	public void setSize(int pSize) {
		mSize = pSize;
	}

	public void setColor(SKMColor pColor) {
		mColor = pColor;
	}

	@Override
	protected void myMove() {
		int count = 0;
		for(int i=mNum-1;i>=0;i--) {
			// The inherited speed fields serve as scratch here. The post-decrement uses the
			// current speed, then lowers it for the next frame.
			setSpeedByRadian(mRads[i], mSpeeds[i]--);
			// Speeds keep falling below zero, so a stopped dot is counted again every frame. This
			// is how count reaches mNum.
			if(mSpeeds[i] <= 0) {
				mIsDeads[i] = true;
				count++;
			}
			// Compound assignment truncates the double speed into the int coordinates.
			mFlushXys[0][i] += mSpeedX;
			mFlushXys[1][i] += mSpeedY;
		}
		if(count == mNum) {
			kill();
		}
		// Clearing the speeds stops Effect.move from shifting the effect origin by the last dot's
		// speed.
		mSpeedX = 0;
		mSpeedY = 0;
	}

	@Override
	protected void myPaint(SKMGraphics pG) {
		pG.setColor(mColor);
		for(int i=0;i<mNum;i++) {
			if(!mIsDeads[i]) {
				pG.fillOval(mFlushXys[0][i], mFlushXys[1][i], mSize, mSize);
			}
		}

	}
}
