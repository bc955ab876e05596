/*
 * Builds an Android Path from parallel integer coordinate arrays, drawing straight segments from
 * vertex to vertex, and never closes the path itself.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Path;

/**
 * システム固有のポリゴン
 *
 */
public class SKMPolygon {
    
    /**
     * Path
     */
    private Path mPath;
    
    /**
     * コンストラクタ
     * @param aXs
     * @param aYs
     */
    public SKMPolygon(int[] aXs, int[] aYs) {
        mPath = new Path();
        // Both arrays must be non-empty, and aYs must be at least as long as aXs.
        mPath.moveTo((float)aXs[0], (float)aYs[0]);
        
        for(int icnt = 1; icnt < aXs.length; icnt++) {
            mPath.lineTo((float)aXs[icnt], (float)aYs[icnt]);
        }
    }
    
    public Path getPolygon() {
        return mPath;
    }
}
