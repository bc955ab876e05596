/*
 * Shows a damage value as digit images that hop one after another along a parabola, then stay
 * still briefly before the effect kills itself. The ones digit sits at index 0. myMove writes each
 * digit's height into mYs from mCount, and myPaint lays the digits out right to left, skipping
 * those whose hop has not begun. Phase 0 is the hop and phase 1 the stay.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMIntFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;

/**
 * ダメージ数値を、桁ごとに跳ねるアニメーションで表示します。
 *
 */
public	final	class DamageNumber extends Effect {
	private static boolean sIsDraw = true;
	private static int sBigDigit = 3;
	private static int sStayCount = 8;
	
	/** 数字の画像。 */
	private static SKMImage[] sImages;
	private static SKMImage[] sSmallImages;
	
	public static void setDraw(boolean isDraw) {
		sIsDraw = isDraw;
	}
	
	public static void setBigDigit(int i) {
		sBigDigit = i;
	}
	
	public static void setStayCount(int i) {
		sStayCount = i;
	}
	
	public static void setImages(SKMImage[] images, SKMImage[] smallImages) {
		sImages = images;
		sSmallImages = smallImages;
	}

	private int mStartY;

	/** ダメージの桁数 */
	private int mDigit;

	/** 数字の画像の配列。後ろの位から格納します。 */
    private SKMImage[] mImages;
	private int[] mYs;
	private int mPhase;
	
	private int[] mDrawXs;
	private int[] mDrawYs;

	
	public DamageNumber(int x, int y, int damage) {
		this(x, y, damage, sImages, sSmallImages);
	}
	
	public DamageNumber(int x, int y, int damage, SKMImage[] images, SKMImage[] smallImages) {
		super(x, y);
		mStartY = y;
		mIsVisible = sIsDraw;
		mDigit = SKMIntFuncs.getDigit(damage);
		mImages = new SKMImage[mDigit];
		mYs = new int[mDigit];
		// With the default sBigDigit of 3, 57 uses the small images when given and 123 the large
		// ones.
		if (mDigit < sBigDigit && smallImages != null) {
			images = smallImages;
		}
		for (int i = mDigit - 1; 0 <= i; i--) {
			mImages[mDigit - i - 1] = images[damage % 10];
			damage = SKMUtil.toInt(damage / 10);
			mYs[i] = mStartY;
		}
		mDrawXs = new int[mDigit];
		mDrawYs = new int[mDigit];
	}

	@Override
	protected void myMove() {
		if (mPhase == 1) {
			if (sStayCount < mCount) {
				kill();
			}
			return;
		}
		boolean isEnd = true;
		for (int i = mImages.length - 1; 0 <= i; i--) {
			// A 28-frame hop peaking at 39.2 pixels; each offset i starts 4 frames after the one
			// before, and since 0.2 * 14 * 14 = 39.2, the height is exactly 0 at takeoff and
			// landing.
			double jumpY = 
					( mCount - 4 * i - 14) * -0.2 * (mCount - 4 * i  - 14)
					+ 39.2;
			if (jumpY < 0) {
				/** ジャンプする前はそのまま */
				continue;
			}
			mYs[mImages.length - 1 - i] = SKMUtil.toInt(mStartY - jumpY);
			if (0 <= jumpY) {
				/** ジャンプしている */
				isEnd = false;
			}
		}
		// Reached once mCount passes 4 * (digits - 1) + 28; mCount restarts to time the stay.
		if (isEnd) {
			mPhase = 1;
			mCount = 0;
		}
	}
	
	@Override
	protected void myPaint(SKMGraphics g) {
		int dx = mImages[0].getWidth() * 9 / 10;
		// dx at 90% of a digit width overlaps neighbours slightly: 3 digits 20 wide give dx 18 and
		// left edges at mX + 9, mX - 9 and mX - 27.
		int sx = 	mDigit * dx
					/ 2 - dx;
		int dy = mImages[0].getHeight() / 2;

		for (int i = mImages.length - 1; 0 <= i; i--) {
			if (mPhase == 0 && mCount - (mImages.length - 1 - i) * 4 < 0) {
				continue;
			}
			mDrawXs[i] = mX + sx - i * dx;
			mDrawYs[i] = (mYs[i] - dy);
			g.drawImage(mImages[i],
					mDrawXs[i],
					mDrawYs[i]);
		}
	}
}
