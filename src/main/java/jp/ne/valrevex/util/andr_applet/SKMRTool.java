package jp.ne.valrevex.util.andr_applet;

/**
 * RSA 暗号化ツール.
 *
 */
public class SKMRTool {

    /**
     * 各文字を aE 乗して aN で割った余りをカンマ区切りで返す
     * @param aData
     * @param aE
     * @param aN
     * @return String
     */
    public static String encrypt(String aData, int aE, int aN) {
        StringBuilder op = new StringBuilder();
        for (int icnt = 0; icnt < aData.length(); icnt++) {
            long after = (long)aData.charAt(icnt);
            long tmp = after;
            for (int pow = 1; pow < aE; pow++) {
                tmp *= after;
                tmp %= aN;
            }
            if (op.length() != 0) op.append(",");
            op.append(tmp % aN);
        }
        return op.toString();
    }

    /**
     * インスタンス化防止
     */
    private SKMRTool() {
    }
}
