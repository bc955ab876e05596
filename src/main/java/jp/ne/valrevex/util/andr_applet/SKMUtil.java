/*
 * Converts a double to int by plain truncation toward zero.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 数値変換のためのユーティリティ
 */
public final class SKMUtil {

	/**
	 * (int)キャストと同じく0方向に切り捨てる (2.9 -> 2, -2.5 -> -2)
	 */
	public static int toInt(double value) {
		return (int) value;
	}

	private SKMUtil() {
	}
}
