/*
 * A game character that only draws one image, which can be flipped, rotated and scaled. When built
 * with isGroundY, the given y is kept as a ground line and the centre is placed half the image
 * height away from it, on the side chosen by setGroundUp. setScaleY recomputes that centre
 * whenever the height changes. setFar makes it a parallax object whose drawing and off-screen
 * check are shifted by a multiple of the camera offset.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
   画像だけ表示して動くオブジェクト
 */
public class ImageObject extends GameCharacter {
    protected SKMImage mImage;
    private boolean mIsHorizontallyReversed; // 横に反転させる
    private boolean mIsVerticallyReversed; // 縦に反転させる
    /**
     * True when the ceiling side rests on mGroundY, so the centre sits below that line.
     */
    private boolean mIsGroundUp;
    private boolean mIsGroundY; // 地面Y座標が存在する
    private boolean mIsFar; // 遠方オブジェか（場所と大きさが違う）
    /**
     * Multiplier applied to the camera offset in myPaint and isOut; it is read only while mIsFar
     * is set.
     */
    private double mFarCoef; // 遠方オブジェの移動倍率

    // 拡縮用
    private double mGroundY; // 元々の地面のy座標
    private double mRotRad; // 傾き
    /**
     * Added to mRotRad on each myMove call, giving a steady spin.
     */
    private double mRotDRad;
    private double mOrgW; // 元々の画像の幅
    private double mOrgH; // 元々の画像の高さ

    /**
     コンストラクタ
     @param x X座標
     @param y Y座標
     @param isGroundY Y座標を地面と考えて、scale調整などを行うか？
     @param image 画像
    */
    public ImageObject(double x, double y, boolean isGroundY, SKMImage image) {
	super(x, y, 0);
	mIsGroundY = isGroundY;
	mImage = image;
	mIsNotDieOut = true; // フレームアウトしても消えない
	mSizeW = mImage.getWidth();
	mSizeH = mImage.getHeight();
	mOrgW = mImage.getWidth();
	mOrgH = mImage.getHeight();
	if (mIsGroundY) {
	    mGroundY = y;
	    setY(y - SKMUtil.toInt(mSizeH / 2)); // 地面に足が着くようにY座標を調整
	}
    }
    /**
     反転
     @param b 横反転の時にはtrue、しないならfalse
     */
    public void setHorizontallyReversed(boolean b) {
        mIsHorizontallyReversed = b;
    }
    /**
     反転しているかどうか返す
     @return 反転している＝true
     */
    public boolean isHorizontallyReversed() {
        return mIsHorizontallyReversed;
    }
    /**
     * 縦反転
     */
    public void setVerticallyReversed(boolean b) {
	mIsVerticallyReversed = b;
    }
    /**
       縦に反転しているかどうか返す
       @return 反転している＝true
     */
    public boolean isVerticallyReversed() {
	return mIsVerticallyReversed;
    }
    /**
       上が地面になる
       @param b 上が地面＝true
    */
    public void setGroundUp(boolean b) {
	// Only a real change moves the object: with ground y 100 and height 40, the centre goes from
	// 80 to 120 when the ceiling becomes the ground.
	if (b != mIsGroundUp) {
	    if (mIsGroundUp) {
		// 上側(天井)が地面だったのを下側が地面に戻す
		setY(mGroundY - SKMUtil.toInt(mSizeH / 2)); // 地面に足が着くようにY座標を調整
	    } else {
		// 下側が地面だったのを上側(天井)が地面にする
		setY(mGroundY + SKMUtil.toInt(mSizeH / 2)); // 地面に足が着くようにY座標を調整
	    }
	}
	mIsGroundUp = b;
    }

    public void setScale(double scale) {
	setScaleX(scale);
	setScaleY(scale);
    }
    /**
     * Scales from the original width, not the current one, so repeated calls do not compound; the
     * height is taken from the image as it is now.
     */
    public void setScaleX(double scale) {
	mSizeW = SKMUtil.toInt(scale * mOrgW);
	mSizeH = mImage.getHeight();
	mImage.resize(mSizeW, mSizeH);
    }
    public void setScaleY(double scale) {
	mSizeW = mImage.getWidth();
	mSizeH = SKMUtil.toInt(scale * mOrgH);
	mImage.resize(mSizeW, mSizeH);
	// Re-anchors after the height change so the grounded edge stays on mGroundY.
	if (mIsGroundY) {
	    if (mIsGroundUp) {
		// 上側(天井)が地面
		setY(mGroundY + SKMUtil.toInt(mSizeH / 2)); // 地面に足が着くようにY座標を調整
	    } else {
		// 下側が地面
		setY(mGroundY - SKMUtil.toInt(mSizeH / 2)); // 地面に足が着くようにY座標を調整
	    }
	}
    }
    public void setRotRad(double rotRad) {
	mRotRad = rotRad;
    }
    public void setRotDRad(double rotDRad) {
	mRotDRad = rotDRad;
    }
    public void setAlpha(int alpha) {
	mImage.setAlpha(alpha);
    }
    public int getAlpha() {
	return mImage.getAlpha();
    }
    /**
       遠方オブジェ(=場所と大きさが異なるオブジェ）にする
       @param isFar falseなら自画面オブジェ(デフォ)、true=遠方オブジェ
       @param farCoef 移動倍率　遠の場合は0.5など、近の場合は1.5とか、丁度いいように
    */
    public void setFar(boolean isFar, double farCoef) {
	mIsFar = isFar;
	mFarCoef = farCoef;
    }
    protected void myMove() {
	mRotRad += mRotDRad;
    }
    /**
     * Shifts X by the same parallax offset used in myPaint, runs the base check, then puts X back,
     * so the test sees where the image is drawn without moving the object.
     */
    public boolean isOut() {
	int x = mX;
	if (mIsFar) {
	    // viewCameraとの差分を加える
	    ViewCamera camera = SKM.getManager().getViewCamera();
	    if (camera != null) {
		setX(mX + mFarCoef * (camera.getX() - mDrawX));
	    }
	}
	boolean result = super.isOut();
	if (mIsFar) {
	    // 差分を元に戻す
	    setX(x);
	}
	return result;
    }
    /**
     * Transforms are saved in the order parallax, then rotation, and restored in reverse, so each
     * restore undoes only its own step. For farCoef 0.5, camera X 300 and draw X 200, the image is
     * shifted 50 to the right.
     */
    protected void myPaint(SKMGraphics g) {
	if (mIsFar) {
	    g.saveTransform();
	    // viewCameraとの差分を加える
	    ViewCamera camera = SKM.getManager().getViewCamera();
	    if (camera != null) {
		g.translate(mFarCoef * (camera.getX() - mDrawX), 0);
	    }
	}
	if (mRotRad != 0) {
	    g.saveTransform();
	    g.rotate(mRotRad, mDrawX, mDrawY);
	}
	g.drawCenteringImage(mImage, mDrawX, mDrawY, mIsHorizontallyReversed, mIsVerticallyReversed);
	if (mRotRad != 0) {
	    g.restoreTransform();
	}
	if (mIsFar) {
	    g.restoreTransform();
	}
    }
}
