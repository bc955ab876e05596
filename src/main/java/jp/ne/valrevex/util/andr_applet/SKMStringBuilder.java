package jp.ne.valrevex.util.andr_applet;

/**
 * 文字列結合クラス
 */
public class SKMStringBuilder {
    /**
     * Thin wrapper over StringBuilder; only the listed types can be appended. A null String
     * appends the text "null".
     */
    private StringBuilder mBuf;

    //コンストラクタ
    public SKMStringBuilder() {
        mBuf = new StringBuilder();
    }

    public SKMStringBuilder(String pStr) {
        // A null pStr throws NullPointerException.
        mBuf = new StringBuilder(pStr);
    }

    /**
     * 文字列の追加
     *
     * @param pStr 文字列
     */
    public void append(String pStr) {
        mBuf.append(pStr);
    }

    /**
     * boolean値の追加
     *
     * @param pBool boolean値
     */
    public void append(boolean pBool) {
        mBuf.append(pBool);
    }

    /**
     * 整数値の追加
     *
     * @param pInt 整数値
     */
    public void append(int pInt) {
        mBuf.append(pInt);
    }

    /**
     * 浮動小数値の追加
     *
     * @param pFloat float値
     */
    public void append(float pFloat) {
        // Appending 0.1f gives "0.1", while the same value through append(double) gives
        // "0.10000000149011612".
        mBuf.append(pFloat);
    }

    /**
     * 浮動小数値の追加
     *
     * @param pDouble double値
     */
    public void append(double pDouble) {
        mBuf.append(pDouble);
    }

    /**
     * 文字値の追加
     *
     * @param pChar char値
     */
    public void append(char pChar) {
        mBuf.append(pChar);
    }

    /**
     * 現在の長さ
     */
    public int length() {
        return mBuf.length();
    }

    @Override
    public String toString() {
        return mBuf.toString();
    }

}
