package jp.ne.valrevex.util.andr_applet;

/**
 * マウス
 *
 */
public abstract class SKMMouse {
    
    /**
     * 左ボタン
     */
    public static final int LEFT_BUTTON = 1;
    
    /**
     * 右ボタン
     */
    public static final int RIGHT_BUTTON = 2;
    
    /**
     * 中ボタン
     */
    public static final int CENTER_BUTTON = 4;
    
    /**
     * コンストラクタ
     *
     */
    private SKMMouse() {
    }
}
