package jp.ne.valrevex.util.andr_applet;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * グラデーション (線形)
 *
 */
public class SKMLinearGradient implements SKMGradient {
    
    /**
     * グラデーション
     */
    private Shader mShader;
    
    /**
     * コンストラクタ
     * @param aStartX 開始座標X
     * @param aStartY 開始座標Y
     * @param aStartColor 開始色
     * @param aEndX 終点座標X
     * @param aEndY 終点座標Y
     * @param aEndColor 終点色
     */
    public SKMLinearGradient(float aStartX, float aStartY
        , SKMColor aStartColor
        , float aEndX, float aEndY
        , SKMColor aEndColor) {
        mShader = new LinearGradient(
            aStartX, aStartY
            , aEndX, aEndY
            , aStartColor.getColor(), aEndColor.getColor()
            , Shader.TileMode.CLAMP);
    }
    
    /**
     * コンストラクタ
     * @param aStartX 開始座標X
     * @param aStartY 開始座標Y
     * @param aEndX 終点座標X
     * @param aEndY 終点座標Y
     * @param aOffsets 個々の色の位置を示す値の配列
     * @param aColors 個々の色の配列
     */
    public SKMLinearGradient(float aStartX, float aStartY
        , float aEndX, float aEndY
        , float[] aOffsets
        , SKMColor[] aColors) {
        int len = aColors.length;
        int[] colors = new int[len];
        
        for (int icnt = 0; icnt < len; icnt++) {
            colors[icnt] = aColors[icnt].getColor();
        }
        mShader = new LinearGradient(aStartX, aStartY
            , aEndX, aEndY, colors
            , aOffsets, Shader.TileMode.CLAMP);
    }
    
    /**
     * グラデーションを取得
     *
     */
    public Shader getGradient() {
        return mShader;
    }
}
