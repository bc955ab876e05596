/*
 * A boulder enemy that falls under mGravity until it lands on a block and then stays there. When
 * it dies it splits into two halves drawn apart, and it is removed once it has faded out. The
 * energy given to the constructor sets the image scale and the split gap, and also the hit points
 * after the difficulty adjustment. Weak point 0 takes the image's full size, so a hit anywhere on
 * the rock counts.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage2001;

import jp.ne.valrevex.android.game.oni_o_karu.GameMap;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFilter;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.game.Block;

public class Ooiwa2001 extends Enemy {
	
	private boolean mIsCut;
	private int mCutGapW;
	private SKMImage mImage;
	
	public Ooiwa2001(double x,double y,double depth,int energy) {
		super(x,y,1);
		mIsLimitY = false;
		mIsNeckCuttable = false;;
		mGravity = 1.6;
		mDamagedAddSpeed = 0.0;
		mMaxEnergy = energy;
		// Difficulty 0 forces max energy to 1 and difficulty 2 doubles it, so an energy of 3
		// becomes 1, 3 or 6.
		if(mDifficulty == 0) {
			mMaxEnergy = 1;
		} else if(mDifficulty == 2) {
			mMaxEnergy *= 2;
		}
		setMaxEnergy(mMaxEnergy);
		mEnergy = mMaxEnergy;
		WeakPoint wp = mWeakPoints.get(0);
		wp.setEnergy(mEnergy);
		killAttackPoints();
		// gap and scale follow the given energy, not the difficulty-adjusted one
		mCutGapW = energy * 40 + 30;
		mDeadDColor = 15;
		mImage = new SKMImage("ooiwa.png").scale(energy);
		SKMImageFilter filter = GameMap.getFilterForBg(1);
		if(filter != null) {
			mImage = SKMImageFuncs.getFilteredImage(mImage, filter);
		}
		mSizeW = mImage.getWidth();
		// The weak point gets 90% of the width as its max W, and the enemy's own mMaxW is then
		// zeroed after it has been copied.
		mMaxW = mSizeW * 9 / 10;
		mSizeH = mImage.getHeight();
		mMaxH = mSizeH;
		wp.setSizeW(mSizeW);
		wp.setSizeH(mSizeH);
		wp.setMaxW(mMaxW);
		wp.setMaxH(mMaxH);
		mMaxW = 0;
		mDamageSound = "charge";
	}
	
	@Override
	protected void updateWeakPointPositions() {
		WeakPoint wp = getWeakPoint(0);
		// The weak point sits low on the rock: with mSizeH 200 and an mMine height of 90, its y is
		// getRealY() + 100 - 60.
		wp.setXY(getRealX(), getRealY() + (mSizeH / 2) - (mMine.getSizeH() * 2 / 3));
	}
	
	public int isAttackBlocks(SKMArray<Block> blocks) {
		// A zero gravity marks the rock as landed, so it never tests blocks again.
		if(mGravity == 0.0) {
			return -1;
		}
		int res = super.isAttackBlocks(blocks);
		if(res != -1) {
			Block block = blocks.get(res);
			// Puts the rock's bottom on the block's top edge, found as block centre y minus half
			// the block height, then minus half the rock height.
			setY(block.getY() - (block.getSizeH() / 2) - (mSizeH / 2));
			mGravity = 0.0;
			mManager.setLandedEffect();
		}
		return res;
	}
	
	@Override
	protected void deadAction() {
		// Setting mIsCut switches myPaint to the split drawing for the whole fade-out.
		mIsCut = true;
		mManager.setLandedEffect();
	}

	@Override
	protected void deadMove() {
		super.deadMove();
		// Once alpha reaches 0 the rock is killed; until then the fading alpha is copied onto the
		// image each tick.
		if(mBodyAlpha <= 0) {
			kill();
		} else {
			mImage.setAlpha(mBodyAlpha);
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		if(mIsCut) {
			// Each half is drawn under its own save/restore, so its translation and clip do not
			// carry over to the other half.
			g.saveTransform();
			g.translate(mCutGapW, 0);
			g.clipRect(mDrawX, mDrawY - (mSizeH / 2), mSizeW / 2, mSizeH);
			g.drawCenteringImage(mImage, mDrawX, mDrawY);
			g.clearClip();
			g.restoreTransform();

			g.saveTransform();
			g.translate(-mCutGapW, 0);
			g.clipRect(mDrawX - (mSizeW / 2), mDrawY - (mSizeH / 2), mSizeW / 2, mSizeH);
			g.drawCenteringImage(mImage, mDrawX, mDrawY);
			g.clearClip();
			g.restoreTransform();
		} else {
			g.drawCenteringImage(mImage, mDrawX, mDrawY);
		}
	}
}
