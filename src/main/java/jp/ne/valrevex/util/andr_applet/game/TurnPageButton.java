/*
 * Draws a pale downward triangle over a flat ellipse. move only counts frames, and paint uses that
 * count to bob the triangle.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * ページ送りボタン
 *
 */
public class TurnPageButton extends SKMButton {

	private int mCount;

	public TurnPageButton() {
		super("");

		mWidth  = 30;
		mHeight = 30;

		setPadSize(10, 10);
	}

	@Override
	public void move() {
		mCount++;
	}

	@Override
	protected void myPaint(SKMGraphics pG) {
		int xys[][] = {{-10, 10, 0},{-12, -12, 4}};
		pG.setColor(new SKMColor(240, 240, 240));
		int r = 4;
		// Over each 70-frame cycle, the first 35 frames draw at rest and the other 35 draw the
		// triangle 4 px lower.
		if(mCount%70 < 35) {
			r = 0;
		}
		int x =  getCenterX();
		int y =  getCenterY() + r;
		for(int i=0;i<3;i++) {
			xys [0][i] += x;
			xys [1][i] += y;
		}
		pG.fillPolygon(xys);
		int x1 = x-12;
		// y-r+8 cancels the bob, so the ellipse stays at getCenterY()+8 like a fixed shadow.
		pG.fillOval(x1, y-r+8, 24, 6);
	}
}
