package jp.ne.valrevex.util.andr_applet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * マップ
 *
 */
public class SKMMap<T, U> {
    
    /**
     * マップ本体
     */
    private Map<T, U> mMap = Collections.synchronizedMap(new HashMap<T, U>());
    
    /**
     * コンストラクタ
     *
     */
    public SKMMap() {
    }
    
    /**
     * 追加または更新
     * @param aKey キー
     * @param aObj オブジェクト
     */
    public void put(T aKey, U aObj) {
        mMap.put(aKey, aObj);
    }
    
    /**
     * key から obj を取得
     * @param aKey キー
     * @return U obj
     */
    public U get(T aKey) {
        return mMap.get(aKey);
    }
    
    /**
     * キーを取得
     * @return Object[] キー
     */
    public Object[] getKeys() {
        synchronized (mMap) {
            Object[] keys = new Object[mMap.size()];
            Iterator<Map.Entry<T, U>> ite = mMap.entrySet().iterator();
            int icnt = 0;
            
            while (ite.hasNext() && icnt < keys.length) {
                Map.Entry<T, U> ent = ite.next();
                keys[icnt] = ent.getKey();
                icnt++;
            }
            return keys;
        }
    }
    
    /**
     * 値を取得
     * @return Object[] 値
     */
    public Object[] getValues() {
        synchronized (mMap) {
            Object[] vals = new Object[mMap.size()];
            Iterator<Map.Entry<T, U>> ite = mMap.entrySet().iterator();
            int icnt = 0;
            
            while (ite.hasNext() && icnt < vals.length) {
                Map.Entry<T, U> ent = ite.next();
                vals[icnt] = ent.getValue();
                icnt++;
            }
            return vals;
        }
    }
    
    /**
     * キーが存在するか
     * @param aKey キー
     * @return boolean
     */
    public boolean containsKey(T aKey) {
        return mMap.containsKey(aKey);
    }
    
    /**
     * サイズ
     * @return int サイズ
     */
    public int size() {
        return mMap.size();
    }
    
    /**
     * 削除
     * @param aKey キー
     * @return U オブジェクト
     */
    public U remove(T aKey) {
        return mMap.remove(aKey);
    }
    
    /**
     * 全削除
     */
    public void clear() {
        mMap.clear();
    }
}
