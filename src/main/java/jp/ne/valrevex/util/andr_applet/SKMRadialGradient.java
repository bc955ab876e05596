package jp.ne.valrevex.util.andr_applet;

import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * グラデーション (放射状)
 *
 */
public class SKMRadialGradient implements SKMGradient {

    /**
     * 連続なし
     */
    public static int CYCLE_NONE = 0;
    
    /**
     * 連続 反射様式
     */
    public static int CYCLE_REFLECT = 1;
    
    /**
     * 連続 繰り返し様式
     */
    public static int CYCLE_REPEAT = 2;
    
    /**
     * シェーダ
     */
    private Shader mShader;
    
    /**
     * コンストラクタ
     * @param aCenterX 中心点 X 座標
     * @param aCenterY 中心点 Y 座標
     * @param aRadius グラデーション半径
     * @param aStartColor 開始色
     * @param aEndColor 終了色
     */
    public SKMRadialGradient(float aCenterX, float aCenterY
                                   , float aRadius
                                   , SKMColor aStartColor
                                   , SKMColor aEndColor) {
        this(aCenterX, aCenterY, aRadius, aStartColor, aEndColor, CYCLE_NONE);
    }
    
    /**
     * コンストラクタ
     * @param aCenterX 中心点 X 座標
     * @param aCenterY 中心点 Y 座標
     * @param aRadius グラデーション半径
     * @param aStartColor 開始色
     * @param aEndColor 終了色
     * @param aCycleMethod 様式の定義
     */
    public SKMRadialGradient(float aCenterX, float aCenterY
                                   , float aRadius
                                   , SKMColor aStartColor
                                   , SKMColor aEndColor
                                   , int aCycleMethod) {
        mShader = new RadialGradient(aCenterX, aCenterY, aRadius
            , aStartColor.getColor(), aEndColor.getColor()
            , getCycleMethod(aCycleMethod));
    }
    
    /**
     * コンストラクタ
     * @param aCenterX 中心点の X 座標
     * @param aCenterY 中心点の Y 座標
     * @param aRadius グラデーション半径
     * @param aOffsets 個々の色の位置を示す値の配列
     * @param aColors 個々の色の配列
     */
    public SKMRadialGradient(float aCenterX, float aCenterY
                                   , float aRadius
                                   , float[] aOffsets
                                   , SKMColor[] aColors) {
        this(aCenterX, aCenterY, aRadius, aOffsets, aColors, CYCLE_NONE);
    }
    
    /**
     * コンストラクタ
     * @param aCenterX 中心点の X 座標
     * @param aCenterY 中心点の Y 座標
     * @param aRadius グラデーション半径
     * @param aOffsets 個々の色の位置を示す値の配列
     * @param aColors 個々の色の配列
     * @param aCycleMethod 様式の定義
     */
    public SKMRadialGradient(float aCenterX, float aCenterY
                                   , float aRadius
                                   , float[] aOffsets
                                   , SKMColor[] aColors
                                   , int aCycleMethod) {
        int len = aColors.length;
        int[] colors = new int[len];
        
        for (int icnt = 0; icnt < len; icnt++) {
            colors[icnt] = aColors[icnt].getColor();
        }
        mShader = new RadialGradient(aCenterX, aCenterY
            , aRadius, colors, aOffsets
            , getCycleMethod(aCycleMethod));
    }
    
    /**
     * CycleMethod を返す
     * @param aCycleMethod 様式の定義
     * @return Shader.TileMode 様式
     */
    private Shader.TileMode getCycleMethod(int aCycleMethod) {
        if (aCycleMethod == CYCLE_REFLECT) {
            return Shader.TileMode.MIRROR;
        } else if (aCycleMethod == CYCLE_REPEAT) {
            return Shader.TileMode.REPEAT;
        }
        return Shader.TileMode.CLAMP;
    }
    
    /**
     * グラデーションを取得
     */
    public Shader getGradient() {
        return mShader;
    }
}
