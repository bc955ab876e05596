package jp.ne.valrevex.util.andr_applet;

/**
 * integer utilities
 *
 */
public class SKMIntFuncs {
    /**
     * parse integer
     *
     * @param aString string
     * @return integer
     */
    public static int parseInt(String aString) {
        return Integer.parseInt(aString);
    }

    /**
     * get digit of aValue.
     *
     * @param aValue value
     * @return digit
     */
    public static int getDigit(int aValue) {
        // The do-while runs its body at least once, so 0 gives 1 digit. For example, 305 gives 3.
        int value = aValue;
        int result = 0;
        do {
            value /= 10;
            result++;
        } while (0 < value);
        return result;
    }

    private SKMIntFuncs() {
    }
}
