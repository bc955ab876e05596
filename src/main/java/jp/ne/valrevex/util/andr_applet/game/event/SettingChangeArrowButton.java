/*
 * Draws a small button for stepping a setting left or right. The arrow is a left-pointing triangle
 * with a thin bar on its flat side. A right-facing button draws the same shape after rotating the
 * canvas half a turn about the button's centre. It is white when enabled and not pressed, and gray
 * otherwise.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * 設定変更のための左右に動かす矢印ボタン
 */
public class SettingChangeArrowButton extends SKMButton {

    private boolean mIsToRight;

    /**
     * コンストラクタ
     *
     * @param isToRight
     */
    public SettingChangeArrowButton(boolean isToRight) {
        this("", isToRight);
    }

    /**
     * コンストラクタ
     *
     * @param str
     * @param isToRight
     */
    public SettingChangeArrowButton(String str, boolean isToRight) {
        super(str, -100, -100, true, null);
        mIsToRight = isToRight;
        this.setPadSize(0, 0);
        // The fixed 40x50 box, with zero padding, is the area whose centre myPaint uses to place
        // the arrow.
        mWidth = 40;
        mHeight = 50;
    }

    @Override
    protected void myPaint(SKMGraphics gc) {
        int x = mX + mWidth / 2;
        int y = mY + mHeight / 2;
        if (mIsToRight) {
            // Rotating by pi about the centre turns the left-pointing shape into a right-pointing
            // one. The transform is saved here and restored at the end, so drawing after this
            // button is not rotated.
            gc.saveTransform();
            gc.rotate(Math.PI, x, y);
        }
        if (mIsEnabled && !mIsPressed) {
            gc.setColor(SKMColor.WHITE);
        } else {
            gc.setColor(SKMColor.GRAY);
        }
        final int size = 15;
        int mouthSize = 3;
        // With size 15 and mouthSize 3, the points relative to the centre are (7,-15), (-11,0) and
        // (7,15), so the tip lies 18 px from the flat side. The bar at x+9, 2 px wide, leaves a 2
        // px gap after that side.
        int[][] arrowXys = {
                {size / 2, -size / 2 - (mouthSize + 1), size / 2},
                {-size, 0, size}
        };
        for (int i = 0; i < arrowXys[0].length; i++) {
            arrowXys[0][i] += x;
            arrowXys[1][i] += y;
        }
        gc.fillPolygon(arrowXys);
        gc.fillRect(x + 9, y - size, 2, size * 2);
        if (mIsToRight) {
            gc.restoreTransform();
        }
    }

}
