/*
 * Draws a horizontal slider and maps a double value in [min, max] linearly onto a knob offset
 * between mMinPosition and mMaxPosition, measured from mX. setValue clamps the value and
 * recomputes the knob offset. setWidth, setIcons, setMinValue and setMaxValue change the ends and
 * then call setValue again, so the knob follows the value. setBarPosition does the reverse mapping
 * for drags. isHit tests a box around the knob and sets mIsPressed, which paint uses to darken the
 * knob.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * スライダー
 * valueに具体的な値を記録する。
 */
public class SKMSlider extends SKMUI {
    /**
     * The knob fill is drawn 14 px wide and its outline 16 px wide, both roughly centred on
     * mBarPosition.
     */
    private final int mBarWidth = 16;
    private final int mMinMaxBarWidth = 4;
    /**
     * These three are pixel offsets from mX, not absolute coordinates.
     */
    private int mMinPosition;
    private int mMaxPosition;
    private int mBarPosition;

    private double mMinValue;
    private double mMaxValue;
    private double mValue;//現在の具体的な値
    /**
     * When an end has no icon, its bar is painted only if this is true.
     */
    private boolean mIsPaintMinMaxBar;

    /**
     * アイコンイメージ
     */
    private SKMImage mMinIcon;
    private SKMImage mMaxIcon;

    /**
     * コンストラクタ
     *
     * @param pMinValue 最小値
     * @param pMaxValue 最大値
     * @param pValue    デフォルトの値
     */
    public SKMSlider(double pMinValue, double pMaxValue, double pValue) {
        super();
        mMinValue = pMinValue;
        mMaxValue = pMaxValue;
        // mMaxPosition stays 0 until setWidth or setIcons runs, so the bar position set here is
        // only corrected when setWidth or setIcons runs.
        mMinPosition = 12;
        setValue(pValue);
    }

    /**
     * アイコン画像を設定。
     *
     * @param pMinIcon 最小きさのアイコン
     * @param pMaxIcon 最大きさのアイコン
     */
    public void setIcons(SKMImage pMinIcon, SKMImage pMaxIcon) {
        mMinIcon = pMinIcon;
        mMaxIcon = pMaxIcon;
        // Each end keeps an 8 px gap beside its icon. A 24 px icon on a 200 px slider gives a
        // track of 32 to 168.
        mMinPosition = pMinIcon.getWidth() + 8;
        mMaxPosition = mWidth - pMaxIcon.getWidth() - 8;
        setValue(this.mValue);
    }

    /**
     * 幅を変更する。
     */
    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        if (mMaxIcon == null) {
            // Without a max icon, the track ends 12 px before the right edge. With width 200 and
            // the default min of 12, the track is 12 to 188.
            mMaxPosition = width - 12;
        } else {
            mMaxPosition = mWidth - mMaxIcon.getWidth() - 8;
        }
        setValue(this.mValue);
    }

    /**
     * 広さ(大きさ）を再設定する。
     *
     * @param width  幅
     * @param height 高さ
     */
    @Override
    public void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * 値を設定する。
     *
     * @param pValue new value
     */
    public void setValue(double pValue) {
        if (pValue < mMinValue) {
            pValue = mMinValue;
        }
        if (mMaxValue < pValue) {
            pValue = mMaxValue;
        }
        mValue = pValue;
        // With range 0..100, track 12..188 and value 25, the offset is 12 + 176*25/100 = 56. A
        // value of 150 is clamped to 100 first, which puts the knob at 188.
        mBarPosition = mMinPosition + SKMUtil.toInt((double) (mMaxPosition - mMinPosition) * (pValue - mMinValue) / (mMaxValue - mMinValue));
    }

    /**
     * 値を得る。
     *
     * @return value
     */
    public double getValue() {
        return mValue;
    }

    /**
     * 最小値を設定する。
     */
    public void setMinValue(double pMinValue) {
        mMinValue = pMinValue;
        this.setValue(mValue);
    }

    /**
     * 最大値を設定する。
     */
    public void setMaxValue(double pMaxValue) {
        mMaxValue = pMaxValue;
        this.setValue(mValue);
    }

    /**
     * スライダーの位置を設定する。<br>
     * ドラッグがあった場合。
     *
     * @param pDownX ドラッグがあったグリッドX位置
     * @param pDownY ドラッグがあったグリッドY位置
     */
    public void setBarPosition(double pDownX, double pDownY) {
        // The touch x is made relative to the slider and clamped to the track. It is then mapped
        // back, so x=100 on the 12..188 track gives 0 + 88*100/176 = 50.
        double x = pDownX - mX;
        if (x < mMinPosition) {
            x = mMinPosition;
        } else if (mMaxPosition < x) {
            x = mMaxPosition;
        }
        double newValue = mMinValue + (x - mMinPosition) * (mMaxValue - mMinValue) / (mMaxPosition - mMinPosition);
        this.setValue(newValue);

    }

    /**
     * グリッド位置を指定して、当該ボタンが押されるかに使う。
     * バーの位置のX(-18)からX(+18)の範囲内において<br>
     * Y(-7)からY+高さ(+4)の範囲内において<br>
     * 当該ボタンが押されるとみなし、mIsPressed をセットする。
     *
     * @param pDownX ドラッグがあったグリッドX位置
     * @param pDownY ドラッグがあったグリッドY位置
     * @return このボタンが押されて、処理するときのみtrue
     */
    @Override
    public boolean isHit(double pDownX, double pDownY) {
        if (!mIsVisible || !mIsEnabled) {
            return false;
        }
        // The hit box spans 18 px either side of the knob, from 7 px above to 4 px below the
        // slider. A miss clears mIsPressed. An invisible or disabled slider returns before this
        // and leaves mIsPressed as it was.
        if (((mX + mBarPosition - 18) <= pDownX) && (pDownX <= (mX + mBarPosition + 18))
                && (mY - 7) <= pDownY && pDownY <= (mY + mHeight + 4)) {
            mIsPressed = true;
        } else {
            mIsPressed = false;
        }
        return mIsPressed;
    }

    /**
     * スライダー全体が押されたか
     *
     * @param pX x
     * @param pY y
     * @return スライダー全体が押されたらtrue
     */
    public boolean isHitWholeSlider(double pX, double pY) {
        if (mIsVisible && mIsEnabled) {
            if (mX <= pX && pX <= (mX + mWidth)
                    && mY <= pY && pY <= (mY + mHeight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 表示する
     *
     * @param g グラフィックス
     */
    @Override
    public void paint(SKMGraphics g) {
        if (!mIsVisible) {
            return;
        }
        // The track is a triangle: a point at mid-height 8 px left of the minimum position,
        // widening to a vertical edge 8 px past the maximum position from mY+6 to mY+mHeight-6.
        int paintBarX = mX + mMinPosition - 8;
        int pointX[] = new int[]{paintBarX, paintBarX + mMaxPosition - mMinPosition + 16, paintBarX + mMaxPosition - mMinPosition + 16};
        int pointY[] = new int[]{mY + (mHeight - 12) / 2 + 6, mY + 6, mY + mHeight - 12 + 6};
        // 二等辺三角形の描画
        g.setColor(new SKMColor(80, 60, 60));
        g.fillPolygon(new int[][]{pointX, pointY});

        if (mMinIcon != null) {
            g.drawImage(mMinIcon, mX, mY + (mHeight - mMinIcon.getHeight()) / 2);
        } else if (mIsPaintMinMaxBar) {
            g.fillRect(mX, mY, mMinMaxBarWidth, mHeight);
        }

        if (mMaxIcon != null) {
            g.drawImage(mMaxIcon, mX + mWidth - mMaxIcon.getWidth(), mY + (mHeight - mMaxIcon.getHeight()) / 2);
        } else if (mIsPaintMinMaxBar) {
            g.fillRect(mX + mWidth - 4, mY, mMinMaxBarWidth, mHeight);
        }
        SKMColor barColor = new SKMColor(255, 230, 220);
        SKMColor lineBarColor = new SKMColor(140, 130, 110);
        // A pressed or disabled knob uses darker shades of both gradient colors.
        if (mIsPressed || !mIsEnabled) {
            barColor = barColor.darker();
            lineBarColor = lineBarColor.darker();
        }
        g.setGradient(new SKMLinearGradient(mX, mY, barColor, mX, mY + mHeight, lineBarColor));
        g.fillRect(mX + mBarPosition - 7, mY + 4, mBarWidth - 2, mHeight - 8);
        // The gradient is cleared so that later drawing uses plain colors again.
        g.setGradient(null);

        g.setColor(SKMColor.GRAY);
        // The 2 px stroke is bracketed by save and restore so that the caller's stroke comes back
        // after the outline.
        g.saveStroke();
        g.setStroke(2.0F);
        g.drawRoundRect(mX + mBarPosition - 1 - 7, mY + 3, mBarWidth - 2 + 2, mHeight - 6, 6, 6);
        g.restoreStroke();
    }

}
