/*
 * A round on-screen pad, drawn as four arrow triangles, that turns a touch point into either a
 * direction bitmask or an angle. isHit asks SKMButton whether the point is inside. On a hit it
 * stores the result of calcDir or calcRad according to the type, so getDir and getRad report the
 * last stored value rather than computing anything. setDirPressed lets key input set the same
 * stored direction without a point, and myPaint lights the arrows whose bits are set in that
 * value.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/** 
 *  方向ボタン
 *  見た目は「＋」なボタン
 *  方向だけ検出するものと、角度を方向として検出するものがある。
 *  使い方
 *  　キー入力検出や各パネルにて
 *  ・ヒット検出して、ヒットしたなら
 *    ・getDir()で方向取得
 *    ・getRad()で角度取得
 */
public class DirectionButton extends SKMButton {

    /**
     * These type values are compared in isHit, calcDir and myPaint; with any other value calcDir
     * yields 0 and isHit stores nothing.
     */
    public static final int TYPE_8DIR = 0;
    public static final int TYPE_4DIR = 1;
    // アナログの場合は４方向矢印の表示ではなく
    // 角度を返す
    public static final int TYPE_ANALOG = 2;

    private int mType;
    /**
     * Last direction as a bitmask of up=1, right=2, down=4 and left=8, or 0 for none.
     */
    private int mDir;
    /**
     * Last angle in radians from Math.atan2, from -π to π, with 0 pointing right and positive
     * values pointing down the screen.
     */
    private double mRad;
    /**
     * Fill colour for a lit arrow; mOffColor is used for unlit fills, outlines and the circle.
     */
    private SKMColor mOnColor;
    private SKMColor mOffColor;


    public DirectionButton(int x, int y) {
        this(x, y, 100, TYPE_8DIR);
    }
    public DirectionButton(int x, int y, int size) {
        this(x, y, size, TYPE_8DIR);
    }
    /**
     * The label is empty and size is used for both width and height, so the pad is square; both
     * colours start with a fourth component of 100.
     */
    public DirectionButton(int x, int y, int size, int type) {
        super("", x, y, false, null);
        mWidth = size;
        mHeight = size;
        mType = type;
        mOnColor = new SKMColor(150, 150, 150, 100);
        mOffColor = new SKMColor(255, 255, 255, 100);
    }
    public void setType(int type) {
        mType = type;
	// ボタンを行わなければ
	// 前回の処理は処理されないようにする
        mDir = 0;
        mRad = 0;
    }
    public void setColor(SKMColor onColor, SKMColor offColor) {
        mOnColor = onColor;
        mOffColor = offColor;
    }
    /**
     * The stored value is refreshed only on a hit, so a miss leaves the previous direction or
     * angle in place; the base class result is returned unchanged.
     */
    public boolean isHit(double x, double y, boolean isUserInput, boolean isDrawCoordinate) {
        boolean result = super.isHit(x, y, isUserInput, isDrawCoordinate);
        if (result) {
            if (mType == TYPE_8DIR || mType == TYPE_4DIR) {
                mDir = calcDir(x, y);
            } else if (mType == TYPE_ANALOG) {
                mRad = calcRad(x, y);
            }
        }
        return result;
    }
    public void setDirPressed(int dir) {
        // 方向ボタンだけの専用メソッド
        if (mIsVisible) {
            mIsPressed = true;
            mDir = dir;
        }
    }
    /**
     * Measures the angle from the pad centre to the point and buckets it into 45 degree sectors
     * for TYPE_8DIR or 90 degree sectors for TYPE_4DIR. Screen y grows downward, so positive
     * angles lie below the centre. For example, a point 10 right of and 10 below the centre gives
     * π/4, which falls in (π/8, 3π/8] and yields 6 (right plus down). The result is also stored in
     * mDir.
     */
    public int calcDir(double x, double y) {
        double dx = x - (mX + mWidth / 2);
        double dy = y - (mY + mHeight / 2);
        double rad = Math.atan2(dy, dx);
        int dir = 0;
        if (mType == TYPE_8DIR) {
            // 上=1, 右=2, 下=4, 左=8 の組み合わせで方向を表す
            if (-Math.PI / 8.0 < rad && rad <= Math.PI / 8.0) {
                dir = 2;
            } else if (Math.PI / 8.0 < rad && rad <= 3.0 * Math.PI / 8.0) {
                dir = 6;
            } else if (3.0 * Math.PI / 8.0 < rad && rad <= 5.0 * Math.PI / 8.0) {
                dir = 4;
            } else if (5.0 * Math.PI / 8.0 < rad && rad <= 7.0 * Math.PI / 8.0) {
                dir = 12;
            } else if (-7.0 * Math.PI / 8.0 < rad && rad <= -5.0 * Math.PI / 8.0) {
                dir = 9;
            } else if (-5.0 * Math.PI / 8.0 < rad && rad <= -3.0 * Math.PI / 8.0) {
                dir = 1;
            } else if (-3.0 * Math.PI / 8.0 < rad && rad <= -Math.PI / 8.0) {
                dir = 3;
            } else {
                // Left is the leftover sector: angles above 7π/8 or at or below -7π/8, where atan2
                // wraps from π to -π.
                dir = 8;
            }
        } else if (mType == TYPE_4DIR) {
            if (Math.PI / 4.0 < rad && rad <= 3.0 * Math.PI / 4.0) {
                dir = 4;
            } else if (-Math.PI / 4.0 < rad && rad <= Math.PI / 4.0) {
                dir = 2;
            } else if (-3.0 * Math.PI / 4.0 < rad && rad <= -Math.PI / 4.0) {
                dir = 1;
            } else {
                // Left takes angles above 3π/4 or at or below -3π/4.
                dir = 8;
            }
        }
        mDir = dir;
        return mDir;
    }
    /**
     * Stores and returns the raw angle without bucketing; a point straight above the centre gives
     * -π/2.
     */
    public double calcRad(double x, double y) {
        double dx = (x - (mX + mWidth / 2));
        double dy = (y - (mY + mHeight / 2));
        double rad = Math.atan2(dy, dx);
        mRad = rad;
        return mRad;
    }
    public int getDir() {
        return mDir;
    }
    public double getRad() {
        return mRad;
    }

    /**
     * Builds one right-pointing triangle around the pad centre, then draws it four times, rotated
     * by 0, 90, 180 and 270 degrees about that centre.
     */
    protected void myPaint(SKMGraphics g) {
        g.setColor(mOffColor);
        g.drawOval(mX, mY, mWidth, mHeight);
        // 右向きの三角形を作り、90度ずつ回転させて4方向に描く
        int trianglePolygonXs[] = new int[3];

        // The tip sits 3 pixels inside the right edge, and the base lies a quarter of the width
        // further in, spanning 18% of the height above and below the centre line. With size 100
        // the tip is at x 47 and the base at x 22, from y -18 to 18.
        int tipX = mWidth / 2 - 3;
        int d = SKMUtil.toInt(mWidth * 0.25);
        int e = SKMUtil.toInt(mHeight * 0.18);
        int xx1= (tipX - d);
        int xx2= (tipX - d);
        int yy2=e;
        int yy3=-e;
        int x0 = (tipX);
        int y0 = (0);

        trianglePolygonXs[0] = x0;
        trianglePolygonXs[1] = xx1;
        trianglePolygonXs[2] = xx2;
        int trianglePolygonYs[] = new int[3];
        trianglePolygonYs[0] = y0;
        trianglePolygonYs[1] = yy2;
        trianglePolygonYs[2] = yy3;
        int trianglePolygons[][] = new int[2][3];
        trianglePolygons[0] = trianglePolygonXs;
        trianglePolygons[1] = trianglePolygonYs;
        int dx = mX + mWidth / 2;
        int dy = mY + mHeight / 2;
        for (int i = 0; i < trianglePolygons[0].length; i++) {
            trianglePolygons[0][i] += dx;
            trianglePolygons[1][i] += dy;
        }
        // These are the bits matched to each rotation step: right at 0, down after a quarter turn,
        // then left and up. So mDir 6 lights the right and down arrows.
        final int dirs[] = new int[]{2, 4, 8, 1};
        // An analog pad always draws every arrow unlit, even while pressed.
        boolean isDrawPressed = (mIsPressed && (mType != TYPE_ANALOG));

        for (int i = 0; i < 4; i++) {
            // Each rotation is undone by restoreTransform, so the next one starts from the
            // unrotated state instead of accumulating.
            g.saveTransform();
            g.rotate(Math.PI * i / 2.0, dx, dy);
            g.setColor(isDrawPressed && (dirs[i] & mDir) != 0 ? mOnColor : mOffColor);
            g.fillPolygon(trianglePolygons[0], trianglePolygons[1]);
            g.setColor(mOffColor);
            g.drawPolygon(trianglePolygons[0], trianglePolygons[1]);
            g.restoreTransform();
        }
    }
}
