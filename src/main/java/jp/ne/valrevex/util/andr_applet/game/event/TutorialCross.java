/*
 * Draws a tutorial cross as two thick diagonal lines across a box centred on (x, y). It is red
 * with an 8-px stroke by default. It can blink on the same 80-count cycle as TutorialArrow, read
 * from Painter's mCount.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * チュートリアル用の×マーク
 */
public class TutorialCross extends Painter {

	private int mLeftX;
	private int mRightX;
	private int mTopY;
	private int mBottomY;
	private boolean mIsBlink;
	private int mWeight;
	private SKMColor mColor;

	/**
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public TutorialCross(int x, int y, int width, int height) {
		super();
		// Integer halving rounds odd sizes down. For example, width 15 at x 100 gives edges at 93
		// and 107, which is 14 px wide.
		mLeftX = x - width / 2;
		mRightX = x + width / 2;
		mTopY = y - height / 2;
		mBottomY = y + height / 2;
		mWeight = 8;
		mColor = SKMColor.RED;
	}

	public void setBlink(boolean isBlink) {
		mIsBlink = isBlink;
	}

	public void setWeight(int weight) {
		mWeight = weight;
	}

	public void setColor(SKMColor color) {
		mColor = color;
	}

	@Override
	public void paint(SKMGraphics gc) {

		if (mIsBlink) {
			int count = 80;
			int rate = 5;
			if (count - rate < mCount % (count)) {
				// なにもしない
				return;
			}
		}

		gc.setColor(mColor);
		// The stroke is saved and restored around the lines, so the thick width does not carry
		// over to later drawing.
		gc.saveStroke();
		gc.setStroke(mWeight);
		gc.drawLine(mLeftX, mTopY, mRightX, mBottomY);
		gc.drawLine(mLeftX, mBottomY, mRightX, mTopY);
		gc.restoreStroke();
	}

}
