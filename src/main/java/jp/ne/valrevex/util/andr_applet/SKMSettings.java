/*
 * Stores key/value settings in a private SharedPreferences file named after the app with "_pref"
 * appended. Reads go straight to the preferences. set, remove and clear only stage changes in one
 * lazily created editor that they share, and save() commits it. A value written with set is
 * therefore not visible to the getters until save() runs. Doubles are kept as floats. The string
 * getter rewrites an int stored under the same key as a string.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * 設定
 */
public class SKMSettings {
    //設定
    private SharedPreferences mPref;
    /**
     * This is the single pending editor shared by every write method. It is null when nothing is
     * staged, and save() and get(String, String) reset it to null after committing.
     */
    private SharedPreferences.Editor mEditor;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param appName アプリ名
     */
    public SKMSettings(Context context, String appName) {
        mPref = context.getSharedPreferences(appName + "_pref", Context.MODE_PRIVATE);
    }

    /**
     * 設定を読み込む
     */
    public void load() {
    }

    /**
     * 設定を保存する。
     */
    public void save() {
        // With no staged changes there is nothing to commit, so save() does nothing.
        if (mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }

    /**
     * 設定されたBooleanを得る。
     *
     * @param pKey          キー
     * @param pDefaultValue デフォルト値
     * @return 設定された値。nullの場合はdefaultValueを返す。
     */
    public boolean getBoolean(String pKey, boolean pDefaultValue) {
        return mPref.getBoolean(pKey, pDefaultValue);
    }

    /**
     * 設定されたintegerを得る。
     *
     * @param pKey          キー
     * @param pDefaultValue デフォルト
     * @return 設定された値。nullの場合はdefaultValueを返す。
     */
    public int getInt(String pKey, int pDefaultValue) {
        return mPref.getInt(pKey, pDefaultValue);
    }

    /**
     * 設定されたLongを得る。
     *
     * @param pKey          キー
     * @param pDefaultValue デフォルト
     * @return 設定された値。nullの場合はdefaultValueを返す。
     */
    public long getLong(String pKey, long pDefaultValue) {
        // A value stored as a float makes getLong throw. The fallback reads it as a float and
        // truncates it, so 3.7f becomes 3. If the fallback also fails, the first exception is
        // rethrown.
        try {
            return mPref.getLong(pKey, pDefaultValue);
        } catch (Exception e) {
            try {
                return (long) mPref.getFloat(pKey, pDefaultValue);
            } catch (Exception e2) {
                // 元の例外をスローする
            }
            throw e;
        }
    }

    /**
     * 設定されたDoubleを得る。
     *
     * @param pKey          キー
     * @param pDefaultValue デフォルト
     * @return 設定された値。nullの場合はdefaultValueを返す。
     */
    public double getDouble(String pKey, double pDefaultValue) {
        // The stored float is widened back to double, so a value set as 0.1 comes back as
        // 0.10000000149011612.
        return mPref.getFloat(pKey, (float) pDefaultValue);
    }

    /**
     * 設定された文字列を得る。
     *
     * @param pKey          キー
     * @param pDefaultValue デフォルト
     * @return 設定された値。nullの場合はdefaultValueを返す。
     */
    public String get(String pKey, String pDefaultValue) {
        try {
            return mPref.getString(pKey, pDefaultValue);
        } catch (ClassCastException e) {//int型のため、変換をする必要あり。String型に。
            // The int is re-stored under the same key as its decimal string, so later reads
            // succeed directly. This commit also writes any changes already staged by set, remove
            // or clear, because they share the same editor.
            int num = mPref.getInt(pKey, 0);
            if (mEditor == null) {
                mEditor = mPref.edit();
            }
            mEditor.remove(pKey);
            mEditor.putString(pKey, "" + num);
            mEditor.commit();
            mEditor = null;
            return "" + num;
        }
    }

    /**
     * 設定された文字列を得る。
     *
     * @param pKey キー
     * @return 設定された値。なければnullを返す。
     */
    public String get(String pKey) {
        // Values of any stored type are turned into text with toString, so an int 5 comes back as
        // "5". A missing key gives null.
        Object obj = mPref.getAll().get(pKey);
        return obj == null ? null : obj.toString();
    }

    /**
     * キーの配列を得る。
     *
     * @param pPrefix キーの前方が一致するものを検索。nullの場合はすべてのキー。
     * @return キーの配列
     */
    public String[] getKeys(String pPrefix) {
        Map<String, ?> map = mPref.getAll();
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            // A null or empty prefix matches every key. The result follows the map's iteration
            // order.
            if (pPrefix == null || pPrefix.equals("") || key.startsWith(pPrefix)) {
                list.add(key);
            }
        }
        int size = list.size();
        String[] rtn = new String[size];
        for (int i = 0; i < size; i++) {
            rtn[i] = list.get(i);
        }
        return rtn;
    }

    /**
     * 設定を変更する。
     *
     * @param pKey   キー
     * @param pValue 値
     */
    public void set(String pKey, int pValue) {
        // Every set overload and remove reuse the pending editor, so several changes are committed
        // together by one save().
        if (mEditor == null) {
            mEditor = mPref.edit();
        }
        mEditor.putInt(pKey, pValue);
    }

    public void set(String pKey, long pValue) {
        if (mEditor == null) {
            mEditor = mPref.edit();
        }
        mEditor.putLong(pKey, pValue);
    }

    public void set(String pKey, double pValue) {
        if (mEditor == null) {
            mEditor = mPref.edit();
        }
        // The value is narrowed to float, which loses precision beyond float range and digits.
        mEditor.putFloat(pKey, (float) pValue);
    }

    public void set(String pKey, boolean pValue) {
        if (mEditor == null) {
            mEditor = mPref.edit();
        }
        mEditor.putBoolean(pKey, pValue);
    }

    public void set(String pKey, String pValue) {
        if (mEditor == null) {
            mEditor = mPref.edit();
        }
        mEditor.putString(pKey, pValue);
    }

    /**
     * 設定を削除する。
     *
     * @param pKey キー
     */
    public void remove(String pKey) {
        if (mEditor == null) {
            mEditor = mPref.edit();
        }
        mEditor.remove(pKey);
    }

    /**
     * 設定をすべて削除する。
     *
     * @param pPrefix キーの前方が一致するものを削除。nullの場合はすべてのキー。
     */
    public void clear(String pPrefix) {
        if (mEditor == null) {
            mEditor = mPref.edit();
        }
        // Only keys already committed are found here. Keys that were only staged by set and not
        // yet saved are not removed.
        Map<String, ?> map = mPref.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            if (pPrefix == null || pPrefix.equals("") || key.startsWith(pPrefix)) {
                mEditor.remove(key);
            }
        }
    }

    /**
     * SKMSettings設定が使えるか
     *
     * @return true 使える
     */
    public boolean isAvailable() {
        // This always returns true.
        return true;
    }

}
