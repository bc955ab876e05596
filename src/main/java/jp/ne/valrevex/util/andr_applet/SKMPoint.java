package jp.ne.valrevex.util.andr_applet;

/**
 * 点
 *
 */
public class SKMPoint {
    
    /**
     * X
     */
    private double mX;
    
    /**
     * Y
     */
    private double mY;
    /**
     * Z
     */
    private double mZ;
    
    /**
     * コンストラクタ (2D)
     * @param aX
     * @param aY
     */
    public SKMPoint(double aX, double aY) {
        this(aX, aY, 0.0);
    }
    
    /**
     * コンストラクタ (3D)
     * @param aX
     * @param aY
     * @param aZ
     */
    public SKMPoint(double aX, double aY, double aZ) {
        mX = aX;
        mY = aY;
        mZ = aZ;
    }
    
    /**
     * setX
     * 
     */
    public void setX(double aX) {
        mX = aX;
    }
    
    /**
     * getX
     * @return X
     */
    public double getX() {
        return mX;
    }
    
    /**
     * setY
     * 
     */
    public void setY(double aY) {
        mY = aY;
    }
    
    /**
     * getY
     * @return Y
     */
    public double getY() {
        return mY;
    }
    
    /**
     * setZ
     * 
     */
    public void setZ(double aZ) {
        mZ = aZ;
    }
    
    /**
     * getZ
     * @return Z
     */
    public double getZ() {
        return mZ;
    }
    
    /**
     * 座標が等しいか
     */
    public boolean equals(Object aObj) {
        if (aObj == this)
            return true;
        if (!(aObj instanceof SKMPoint))
            return false;
        SKMPoint pt = (SKMPoint) aObj;
        return mX == pt.mX && mY == pt.mY && mZ == pt.mZ;
    }
}
