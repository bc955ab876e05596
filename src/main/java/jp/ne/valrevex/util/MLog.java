/*
 * Static logging helper that prefixes warnings and errors with asterisks under one shared tag; d
 * and i write nothing.
 */
package jp.ne.valrevex.util;

import android.util.Log;

public class MLog {
	private static String sTag;
	public static void setTag(String tag){
		sTag = tag;
	}
	public static void w(String txt)
	{
		Log.w(sTag, "****** " + txt);
	}
	public static void e(String txt)
	{
		Log.e(sTag, "****** " + txt);
	}
	private MLog()
	{
	
	}
	public static void d(String s) {
	}

	public static void i(String string) {
	}
}
