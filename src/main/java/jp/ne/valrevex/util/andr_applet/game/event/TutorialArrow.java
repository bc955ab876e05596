/*
 * Paints a filled arrow for tutorials, in one of two modes. The first constructor builds a fixed
 * 40-px arrow pointing up or down that bobs in its own direction and snaps back each cycle. The
 * second builds an arrow as long as the segment between two points, sized by a weight, that
 * blinks. Shape points are stored around the origin, and paint translates to the centre and
 * rotates by mRad, so move only has to change mY. Bobbing and blinking both read the mCount
 * counter from Painter.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * チュートリアル用の矢印
 */
public class TutorialArrow extends Painter {

    private int mX;
    private int mY;
    private int mStartY; // 上下に動かす場合の開始Y
    private boolean mIsBlink;
    private double mRad;
    private int[][] mArrowXys;
    private SKMColor mColor;
    private boolean mIsMoveUpDown;
    private boolean mIsToUp; // 上向きかどうか

    public TutorialArrow(int x, int y, boolean isToUp) {
        super();
        mX = x;
        // The start is set 10 px back from (x, y). If mCount advances by one per move, the bob
        // covers about 20 px (1 px every third count until the reset at 60), so it swings across
        // the given point.
        mY = y + (isToUp ? 1 : -1) * 10;
        mStartY = mY;
        mIsToUp = isToUp;
        mIsMoveUpDown = true;
        // The shape points along +x: tip at (20,0), head 40 px wide at x 0, and a shaft 16 px wide
        // back to x -20. mRad of minus or plus pi/2 turns it up or down.
        mArrowXys = new int[][]{
                {20, 0, 0, -20, -20, 0, 0},
                {0, -20, -8, -8, 8, 8, 20}
        };
        mRad = (isToUp ? -1 : 1) * Math.PI / 2;
        mColor = SKMColor.WHITE;
    }

    /**
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param weight
     */
    public TutorialArrow(int x1, int y1, int x2, int y2, int weight) {
        super();
        mX = (x1 + x2) / 2;
        mY = (y1 + y2) / 2;
        mStartY = mY;
        mIsBlink = true;
        int[] arrowXs = new int[7];
        int[] arrowYs = new int[7];

        mRad = SKMMath.getRad(x1, y1, x2, y2);

        // For example, from (0,0) to (100,0) with weight 2: length 100, tip x 50, tail x -50, head
        // base x 40, shaft half-height 2 and head half-height 6.
        int length = SKMUtil.toInt(SKMMath.distance(x1, y1, x2, y2));
        arrowXs[0] = length / 2;
        int minusX = -length / 2;
        int mouthX = arrowXs[0] - weight * 5;
        arrowXs[1] = mouthX;
        arrowXs[2] = mouthX;
        arrowXs[3] = minusX;
        arrowXs[4] = minusX;
        arrowXs[5] = mouthX;
        arrowXs[6] = mouthX;

        arrowYs[0] = 0;
        arrowYs[1] = -weight * 3;
        arrowYs[2] = -weight;
        arrowYs[3] = -weight;
        arrowYs[4] = weight;
        arrowYs[5] = weight;
        arrowYs[6] = weight * 3;

        mArrowXys = new int[][]{arrowXs, arrowYs};
        mColor = SKMColor.WHITE;
    }

    public void setBlink(boolean isBlink) {
        mIsBlink = isBlink;
    }

    public void setColor(SKMColor color) {
        mColor = color;
    }

    @Override
    public void move() {
        super.move();
        if (mIsMoveUpDown) {
            // Only the up/down constructor sets mIsMoveUpDown. The two-point arrow leaves it false
            // and stays in place.
            if (mCount % 3 == 0) {
                mY += (mIsToUp ? -1 : 1);
            }
            if (mCount == 60) {
                // Resetting mCount here also restarts the counter that the blink check in paint
                // reads.
                mCount = 0;
                mY = mStartY;
            }
        }
    }

    @Override
    public void paint(SKMGraphics gc) {
        if (mIsBlink) {
            int count = 80;
            int rate = 5;
            // The arrow is hidden while mCount % 80 is 76 to 79. For example, mCount 157 gives 77,
            // so nothing is drawn.
            if (count - rate < mCount % (count)) {
                // なにもしない
                return;
            }
        }

        gc.setColor(mColor);
        gc.saveTransform();
        gc.translate(mX, mY);
        if (mRad != 0) {
            gc.rotate(mRad, 0, 0);
        }
        gc.fillPolygon(mArrowXys);
        gc.restoreTransform();
    }

}
