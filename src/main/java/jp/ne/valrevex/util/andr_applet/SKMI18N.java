/*
 * Looks up localized strings by name. An extension setting stored under the "ext_" prefix wins
 * when extensions are allowed; otherwise the Android string resource of that name is read, with
 * resource ids cached per instance. Strings can embed $message(key) markers, which replaceMessages
 * expands from a given instance and falls back to the shared common instance. getIdentifier
 * searches the package set by setPackageName.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * i18n String management class
 * 
 */
public class SKMI18N {
	protected static String sPackageName;
	
	protected Resources mResources;
	private Map<String, Integer> mIdMap;

	/**
	 * Global switch, shared by all instances, for the extension lookup.
	 */
	private static boolean sIsExtensionEnabled = true;

	private static final String PREFIX_EXTENSION = "ext_";
	
	public static void setExtensionEnabled(boolean pIsExtensionEnabled) {
		sIsExtensionEnabled = pIsExtensionEnabled;
	}

	public static boolean isExtensionEnabled() {
		return sIsExtensionEnabled;
	}
	
	public static String getExtensionPrefix() {
		return PREFIX_EXTENSION;
	}
	
	public static void setPackageName(String pPackageName) {
		sPackageName = pPackageName;
	}
	
	public static String replaceMessages(String message, SKMI18N pi18N) {
		SKMI18N i18N = SKM.getI18NCommon();
		 // Each pass expands the first marker, and text brought in by a replacement is scanned
		 // again, so nested markers expand too.
		 while (message.contains("$message(")) {
		 	int start0 = message.indexOf("$message(");
		 	String temp = message.substring(start0);
		 	int end0 = temp.indexOf(")");
		 	// 9 is the length of "$message(", so the key runs to the first ")" after it; "Hi
		 	// $message(name)!" gives key "name".
		 	String defKey = message.substring(
		 			start0 + 9, start0 + end0);
		 	String key = defKey;
		 	String parts = pi18N.getString(key);
		 	
		 	// An empty result from a separate instance is retried in the common one.
		 	if (parts.equals("") && (pi18N != i18N)) {
		 		// 個別のresourcesにないときの取得先がcommon.
		 		parts = i18N.getString(key);
		 	}
		 	// replace swaps every copy of this marker at once.
		 	message = message.replace("$message(" + defKey + ")", parts);
		 }
		 return message;
	}
	
	public SKMI18N(Resources res) {
		mResources = res;
		mIdMap = new HashMap<String, Integer>();
	}
	
	public String getString(String key) {
		return getString(key, true);
	}

	/**
	 * 文字列を取得する.
	 * 
	 * @param key
	 * @param pIsExtensionAllowed エクステンション設定(StringSetting)からの取得を許可するかどうか.
	 * @return string 取得に成功した時の文字列. 見つからない時は空文字列
	 */
	public String getString(String key, boolean pIsExtensionAllowed) {
		// エクステンション設定があれば, そちらを優先する.
		if (sIsExtensionEnabled && pIsExtensionAllowed) {
			// Setting stored under "ext_" + key; the null default means no such setting.
			String result = SKM.getManager().getStringSetting(PREFIX_EXTENSION + key, null);
			if (result != null) { 
				return result;	
			}
		}

		// A cached id of 0 marks a name already found missing, so it is not searched again.
		if (mIdMap.containsKey(key)) {
			int id = mIdMap.get(key);
			return id == 0 ? "" : mResources.getString(id);
		}

		// Hyphens become underscores because resource names cannot hold "-", e.g. "menu-title"
		// looks up "menu_title"; the cache stays keyed by the original name.
		String tempKey = key.replaceAll("-", "_");
		int id = mResources.getIdentifier( tempKey, "string", sPackageName);
		mIdMap.put(key, id);
		// A missing resource yields "" instead of an exception.
		return id == 0 ? "" : mResources.getString(id);
	}
	
	public String getString(int resId) {
		return mResources.getString(resId); 
	}
	
	/**
	 * $message()部分を置換, 文字列を取得する
	 * @param key
	 * @return
	 */
	public String getReplacedString(String key) {
		// Markers are expanded from this instance first.
		return replaceMessages(getString(key, true), this);
	}

	/**
	 * 
	 * @param key
	 * @param pIsExtensionEnabled
	 * @return
	 * @see getString(String, boolean)
	 */
	public String getReplacedString(String key, boolean pIsExtensionEnabled) {
		return replaceMessages(getString(key, pIsExtensionEnabled), this);
	}
	
	public String getReplacedString(String key, SKMI18N pi18N) {
		return replaceMessages(getString(key, true), pi18N);
	}

	public String getReplacedString(String key, SKMI18N pi18N, boolean pIsExtensionEnabled) {
		return replaceMessages(getString(key, pIsExtensionEnabled), pi18N);
	}
	
}
