/*
 * A sprite character drawn from a grid of tiles whose rows are facing directions and whose columns
 * are animation frames. After each movement step it turns the displacement into a direction code:
 * 1, 2, 4 and 8 are up, right, down and left, and 3, 6, 12 and 9 are their diagonal sums. Painting
 * maps that code to a row and the frame counter to a column. The hit box is three quarters of the
 * tile size.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMMineUtil;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * 主になるキャラクタのタイプです。通常のイメージは、向き×アニメ番号への配列です。
 */
public class CChipCharacter extends ShotCharacter {
	/** 向きです。複数の画像が登録されている場合に利用する番号です。 */
	protected int mDir;
	/** 
	 * アニメーションのつなぎ目。画像が変わるタイミング。
	 */
	protected int mAnimKizami;
	/** タイルの幅。 */
	protected int mImageWidth;
	/** 高さ。 */
	protected int mImageHeight;
	/** 斜めの画像も利用するか。画像が８方向分あれば有効。無効にすると、近い向きの画像を代用する。 */
	protected boolean mIsDiagonalEnabled;

	public CChipCharacter(double x, double y, int type, int w, int h, int animKizami, int imageId) {
		super(x, y, type);
		init(x, y, type, w, h, animKizami, imageId);
	}

	public CChipCharacter(double x, double y, int type, int w, int h, int animKizami, String imageStr) {
		super(x, y, type);
		init(x, y, type, w, h, animKizami, imageStr);
	}

	private void init(double x, double y, int type, int w, int h,
			int animKizami, int imageId) {
		mImageWidth = w;
		mImageHeight = h;
		// Eight loaded rows turn on diagonal facing; any other count leaves four-way facing.
		mImages = SKMImageLoader.getInstance().loadImages(imageId,
				0, 0, mImageWidth, mImageHeight);
		/** ８枚がノーマルなキャラクター */
		mIsDiagonalEnabled = mImages.length == 8;
		initBase(x, y, type, w, h, animKizami);
	}

	private void init(double x, double y, int type, int w, int h,
			int animKizami, String imageStr) {
		mImageWidth = w;
		mImageHeight = h;
		// A null path leaves mImages null, so myPaint draws nothing until setImage is called.
		if (imageStr != null) {
			setImage(imageStr);
		}
		initBase(x, y, type, w, h, animKizami);
	}

	private void initBase(double x, double y, int type, int w, int h,
			int animKizami) {
		mAnimKizami = animKizami;
		mDir = 4; //下向き
		mIsNotDieOut = true;
		setMaxAndSize(w, h);
	}

	public void setImage(String imagePath) {
		mImages = SKMImageLoader.getInstance().loadImages(imagePath,
				0, 0, mImageWidth, mImageHeight);
		/** ８枚がノーマルなキャラクター */
		mIsDiagonalEnabled = mImages.length == 8;
	}

	public void setDiagonalEnabled(boolean isEnabled) {
		mIsDiagonalEnabled = isEnabled;
	}

	/**
	 * 当たり判定の大きさを設定します。
	 *
	 */
	protected void setMaxAndSize(int w, int h) {
		// A 32 by 48 tile gives a 24 by 36 hit box, and mMaxW and mMaxH of 12 and 18.
		mSizeW = (w * 3) / 4;
		mSizeH = (h * 3) / 4;
		mMaxW = mSizeW / 2;
		mMaxH = mSizeH / 2;
	}
	
	public void setDir(int dir) {
		mDir = dir;
	}

	public int getDir() {
		return mDir;
	}

	/**
	 * 通常の移動処理を呼び出した後、向きを更新します。
	 */
	@Override
	public void move(SKMArray<Block> blocks) {
		super.move(blocks);

		updateDir(); //向き更新
	}

	/**
	 * 現在の画像座標とひとつ前の画像座標から向きを算出します。
	 */
	public void updateDir() {
		updateDir(mRealX - mTmpX, mRealY - mTmpY);
	}

	/**
	 * 変化量の差分座標から、向きの更新をします。
	 * @param dx
	 * @param dy
	 */
	public void updateDir(double dx, double dy) {
		// Zero displacement keeps the previous direction, so a character that stops keeps facing
		// the same way.
		if (dx != 0 || dy != 0) {
			if (mIsDiagonalEnabled) {
				double rad = getRad(0, 0, dx, dy);
				// Eight sectors of a quarter pi each, with bounds at odd eighths of pi. The final
				// else takes any rad of 7π/8 or more in size. For example, a rad of π/4 lands in
				// (π/8, 3π/8) and gives 6.
				if (-Math.PI * 5 / 8
						<= rad
						&& rad <= -Math.PI * 3 / 8
						) { 	//上向き
					mDir = 1;
				} else if (-Math.PI * 7 / 8
						< rad
						&& rad < -Math.PI * 5 / 8
						) { 	//左上向き
					mDir = 9;
				} else if (-Math.PI * 3 / 8
						< rad
						&& rad < -Math.PI / 8
						) { 	//右上向き
					mDir = 3;
				} else if (-Math.PI / 8
						<= rad
						&& rad <= Math.PI / 8
						) { 	//右向き
					mDir = 2;
				} else if (Math.PI / 8
						< rad
						&& rad < Math.PI * 3 / 8
						) { 	//右下向き
					mDir = 6;
				} else if (Math.PI * 3 / 8
						<= rad
						&& rad <= Math.PI * 5 / 8
						) { 	//下向き
					mDir = 4;
				} else if (Math.PI * 5 / 8
						< rad && rad < Math.PI * 7 / 8) { 	//左下向き
					mDir = 12;
				} else {
					//左向き
					mDir = 8;
				}
			} else {
				// Equal magnitudes count as horizontal: dx -3 with dy 3 gives 8.
				if (SKMMath.abs(dx) < SKMMath.abs(dy)) {
					// 縦向き移動
					if (dy < 0) {
						// 上向き移動
						mDir = 1;
					} else {
						// 下向き移動
						mDir = 4;
					}
				} else {
					// 横向き移動
					if (dx < 0) {
						// 左移動
						mDir = 8;
					} else {
						// 右移動
						mDir = 2;
					}
				}
			}
		}
	}

	public void setAlpha(int a) {
		if (mImages != null) {
			// Alpha is set on each tile image itself.
			for (int i = mImages.length - 1; 0 <= i; i--) {
				for (int j = mImages[i].length - 1; 0 <= j; j--) {
					mImages[i][j].setAlpha(a);
				}
			}
		}
	}

	public int getImageDirIndex(int dir) {
		// Left wins over right, right over up, and up over down. Without diagonals, code 9 gives
		// row 3 and code 6 gives row 1; a code with none of these bits gives row 0.
		int sn = 	SKMMineUtil.isLeftOn(dir)
				? 3 : (SKMMineUtil.isRightOn(dir)
						? 1 : (SKMMineUtil.isUpOn(dir)
								? 0 : (SKMMineUtil.isDownOn(dir) ? 2 : 0)));

		if (mIsDiagonalEnabled
			&& mImages != null
			&& 8 <= mImages.length) {
			if (dir == 3) { //右上
				sn = 4;
			} else if (dir == 6) { //右下
				sn = 5;
			} else if (dir == 12) { //左下
				sn = 6;
			} else if (dir == 9) { //左上
				sn = 7;
			}
		}
		return sn;
	}

	public int getImageIndex() {
		return getImageIndex(mCount, mAnimKizami);
	}
	
	/**
	 * 利用するイメージの種類のインデックスを取得します。
	 * @param count
	 * @param animKizami 何フレームごとにパラパラさせるか。
	 * @return インデックス
	 */
	public int getImageIndex(int count, int animKizami) {
		// Steps through 0 to 3 once every animKizami counts, e.g. count 20 with animKizami 8 gives
		// 2; animKizami 0 makes the int division throw ArithmeticException.
		int ret = SKMUtil.toInt(count / animKizami) % 4;
		if (mImages == null) return ret;

		// While moving, two-column sheets alternate 0 and 1, and three-column sheets walk 0, 1, 2,
		// 1; standing still always shows column 1.
		if (mSpeedX != 0 || mSpeedY != 0) {
			if (mImages[0].length == 2) {
				ret %= 2;
			} else if (mImages[0].length == 3) {
				ret = ret == 3 ? 1 : ret;
			}
		} else {
			ret = 1;
		}
		return ret;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		if (mImages == null) return;
		SKMImage image = mImages[getImageDirIndex(mDir)][getImageIndex()];
		// Raises the image by half of how much it is taller than the hit box, e.g. 6 pixels for a
		// 48-high tile over a 36-high box.
		g.drawCenteringImage(image, mDrawX, 
				mDrawY - (image.getHeight() - mSizeH) / 2);
	}
}
