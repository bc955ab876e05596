/*
 * Holds a camera position as two doubles with plain setters and getters. It does no other logic.
 */
package jp.ne.valrevex.util.andr_applet.game;

/**
 * カメラ座標用
 */
public class ViewCamera {
	private double mX;
	private double mY;

	public ViewCamera() {
	}

	public void setX(double pX) {
		mX = pX;
	}

	public double getX() {
		return mX;
	}

	public void setY(double pY) {
		mY = pY;
	}

	public double getY() {
		return mY;
	}

	public void setXY(double pX, double pY) {
		setX(pX);
		setY(pY);
	}


}
