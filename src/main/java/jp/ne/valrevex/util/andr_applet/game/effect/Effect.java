/*
 * Base class for timed visual effects. Each frame the owner calls move, which advances the
 * counter, runs the subclass hook myMove, updates position, and applies the kill rules. paint then
 * snapshots the position into the draw fields and calls myPaint. A position can either drift by
 * speed or follow a GameCharacter at a fixed offset, and isDead reports when the owner should drop
 * the effect.
 */
package jp.ne.valrevex.util.andr_applet.game.effect;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/**
 * エフェクト群ベースクラス
 *
 */
public class Effect {
	protected int mX;
	protected int mY;
	protected int mDrawX;
	protected int mDrawY;
	/**
	 * These hold the exact position. mX and mY are truncated copies of it for drawing.
	 */
	protected double mRealX;
	protected double mRealY;

	protected boolean mIsVisible;
	protected boolean mIsKillWhenPositionCharacterDied;
	protected boolean mIsKillWhenPositionCharacterKilled;
	/**
	 * When this is true, mCount follows the fractional counter mDoubleCount, which grows by
	 * mDDoubleCount each frame.
	 */
	protected boolean mIsUseDoubleCount;

	protected boolean mIsDead;
	/**
	 * The value -1 means no time limit.
	 */
	protected int mLifeCount;
	protected int mCount;
	protected double mDoubleCount;
	protected double mDDoubleCount;

	protected double mSpeedX;
	protected double mSpeedY;

	protected GameCharacter mPositionCharacter;
	/**
	 * The offset is captured once in setPositionCharacter, so the effect's position must be set
	 * before attaching.
	 */
	protected int mDxToPositionCharacter;
	protected int mDyToPositionCharacter;

	public Effect(double pX, double pY) {
		setXY(pX, pY);
		mIsVisible = true;
		mLifeCount = -1;
		mDDoubleCount = 1.0;
	}

	public void setX(double pX) {
		mRealX = pX;
		mX = (int)pX;
	}

	public void setY(double pY) {
		mRealY = pY;
		mY = (int)pY;
	}

	public void setXY(double pX, double pY) {
		mRealX = pX;
		mRealY = pY;
		mX = (int)pX;
		mY = (int)pY;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public double getRealX() {
		return mRealX;
	}

	public double getRealY() {
		return mRealY;
	}


	public void setSpeedX(double pX) {
		mSpeedX = pX;
	}

	public void setSpeedY(double pY) {
		mSpeedY = pY;
	}

	public void setSpeedXY(double pX, double pY) {
		mSpeedX = pX;
		mSpeedY = pY;
	}

	/**
	 * 角度と速度からスピードを設定する
	 */
	public void setSpeedByRadian(double pRad, double pSpeed) {
		mSpeedX = Math.cos(pRad)*pSpeed;
		mSpeedY = Math.sin(pRad)*pSpeed;
	}

	/**
	 * X方向スピードの取得
	 * @return X方向スピード
	 */
	public double getSpeedX() {
		return mSpeedX;
	}

	/**
	 * Y方向スピードの取得
	 * @return Y方向スピード
	 */
	public double getSpeedY() {
		return mSpeedY;
	}


	public void setVisible(boolean pIsVisible) {
		mIsVisible = pIsVisible;
	}

	public boolean isVisible() {
		return mIsVisible;
	}

	public void setPositionCharacter(GameCharacter pCharacter) {
		mPositionCharacter = pCharacter;
		mDxToPositionCharacter = mX - pCharacter.getX();
		mDyToPositionCharacter = mY - pCharacter.getY();
	}

	public void setKillWhenPositionCharacterDied(boolean pIsKill) {
		mIsKillWhenPositionCharacterDied = pIsKill;
	}

	public void setKillWhenPositionCharacterKilled(boolean pIsKill) {
		mIsKillWhenPositionCharacterKilled = pIsKill;
	}

	public void setLifeCount(int pLifeCount) {
		mLifeCount = pLifeCount;
	}

	public void move() {
		// mDoubleCount advances even when it is not driving mCount, because the life check below
		// compares against it.
		mDoubleCount += mDDoubleCount;
		if(mIsUseDoubleCount) {
			mCount = SKMUtil.toInt(mDoubleCount);
		} else {
			mCount++;
		}
		// A negative step could make the counters go negative, so both are clamped to zero.
		if(mCount < 0) {
			mCount  = 0;
			mDoubleCount = 0;
		}
		myMove();
		if(mPositionCharacter == null) {
			// Speeds are only applied when no character is followed. A following effect ignores
			// them.
			setXY(mRealX+mSpeedX, mRealY+mSpeedY);
		} else {

			setXY(mPositionCharacter.getX() + mDxToPositionCharacter,
					mPositionCharacter.getY() + mDyToPositionCharacter);
			// If both kill flags are set, only the isDead check applies.
			if(mIsKillWhenPositionCharacterKilled) {
				if(mPositionCharacter.isDead()){
					kill();
				}
			} else if(mIsKillWhenPositionCharacterDied) {
				if(mPositionCharacter.getEnergy() == 0){
					kill();
				}
			}
		}
		if(mLifeCount != -1) {
			// With life 50 and the default step of 1.0, mDoubleCount reaches 50 on the 50th move
			// and the effect dies.
			if(mLifeCount <= mDoubleCount) {
				kill();
			}
		}
	}

	protected void myMove() {
	}

	public void kill() {
		mIsDead = true;
	}

	public boolean isDead() {
		return mIsDead;
	}

	public void paint(SKMGraphics pG) {
		if(! mIsVisible) return;
		// Subclasses draw at mDrawX and mDrawY, which are refreshed here on every visible paint.
		mDrawX  = mX;
		mDrawY  = mY;
		myPaint(pG);
	}

	protected void myPaint(SKMGraphics pG) {
	}

	@Override
	public void finalize() {
	}

}
