/*
 * Thrown pebble bullet that spins according to its horizontal speed. It starts with through-attack
 * set, so it cannot hit while held; once guarded it arcs upward, falls, and is removed.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1001;

import jp.ne.valrevex.android.game.oni_o_karu.bullet.MyBullet;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class PebbleBullet1001 extends MyBullet {
	private SKMImage mImage;
	private double mRotRad;
	private static final int MOVE = 0;
	private static final int GUARDED = 1;
	public PebbleBullet1001(double x, double y, GameCharacter master) {
		super(x, y, 0, 0, 0, 1, master);
		mIsThroughAttack = true;
		mIsAutoThroughBlockCancel = false;
		// The starting angle is a random whole degree from 0 to 359, converted to radians.
		mRotRad = SKM.getRandom().nextInt(360) * (Math.PI / 180d);
		mImage = new SKMImage("pebble_button.png").scale(0.7);
		// The hit box is 4/5 of the scaled image, and the max size is 4/5 of that.
		mSizeW = mImage.getWidth() * 4 / 5;
		mSizeH = mImage.getHeight() * 4 / 5;
		mMaxW = mSizeW * 4 / 5;
		mMaxH = mSizeH * 4 / 5;
	}

	public void setGuarded() {
		mIsNotDieOut = false;
		mIsThroughAttack = true;
		// For example, an x speed of 30 drops to 20, and the y speed of -20 then grows by 0.4 per
		// tick in myMove.
		setSpeedX(mSpeedX * 2 / 3);
		setSpeedY(-20);
		setPhase(GUARDED);
	}

	@Override
	protected void myMove() {
		if (mSpeedX != 0) {
			// Spins 0.4 rad per tick while moving and 0.8 after a guard, turning the way it
			// travels.
			mRotRad += ((mSpeedX < 0 ? -1 : 1) * (mPhase == MOVE ? 1 : 2) * (0.4));
		}
		if (mPhase == GUARDED) {
			mSpeedY += 0.4;
			// Removed as soon as mY becomes positive.
			if (0 < mY) {
				kill();
			}
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		g.rotate(mRotRad, mDrawX, mDrawY);
		g.drawCenteringImage(mImage, mDrawX, mDrawY);
	}
}
