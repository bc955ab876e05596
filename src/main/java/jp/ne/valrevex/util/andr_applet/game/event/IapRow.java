/*
 * Draws one row made of an image-based action button, an optional second button, a title, a price
 * string and description lines, all placed relative to the row's position. The caller sets fonts,
 * calls setup, then setXY to place the buttons; size and offset are set separately. The offset
 * shifts the row: hit tests add it to the touch point, and paint subtracts it when translating.
 * myPaint also moves the option button down below the description lines, so its vertical position
 * depends on paint having run.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;

class IapRow {
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;
	/**
	 * Added to incoming touch coordinates and subtracted when drawing.
	 */
	private int mOffsetX;
	private int mOffsetY;
	private MyFrameButton mActionButton;
	private SKMButton mOptionButton;
	private String mTitle;
	private SKMFont mTitleFont;
	private String mPrice;
	private boolean mIsVisible = true;
	private SKMFont mDescriptionFont;
	private SKMArray<String> mDescriptionLines;

	public IapRow(){
	}

	public void setFonts(SKMFont titleFont, SKMFont descriptionFont) {
		mTitleFont = titleFont;
		mDescriptionFont = descriptionFont;

	}
	/**
	 * Must run before setXY, setActionButtonCenterXY, the hit tests and paint, because they all
	 * use the action button created here. optionButton may be null, and each method that touches
	 * it checks for that.
	 */
	public void setup(SKMImage img, String title, String price,
			SKMArray<String> descriptionLines, SKMButton optionButton) {
		mActionButton = new MyFrameButton(img);
		mActionButton.setPadSize(30, 5);
		mActionButton.setVisible(true);
		mTitle = title;
		mPrice = price;
		mDescriptionLines = descriptionLines;
		mOptionButton = optionButton;
	}

	public void setActionButtonCenterXY(int cx, int cy) {
		mActionButton.setCenterXY(cx, cy);

	}
	/**
	 * The action button's center goes half its width plus 10 px right of x and 40 px below y. For
	 * example, x=0 with a width of 100 gives center x 60. The option button goes 10 px right of
	 * the action button's getX plus its width.
	 */
	public void setXY(int x, int y) {
		this.mX = x;
		this.mY = y;
		mActionButton.setCenterXY(mX + mActionButton.getWidth() / 2 + 10, mY + 40);
		if(mOptionButton != null) {
			mOptionButton.setX(mActionButton.getX() + mActionButton.getWidth() + 10);
		}
	}

	public int getX() {
		return mX;
	}
	public int getY() {
		return mY;
	}

	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
	public int getWidth() {
		return mWidth;
	}
	public int getHeight() {
		return mHeight;
	}

	/**
	 * Both edges are inclusive, so a point exactly on the right or bottom border counts as a hit.
	 */
	public boolean isHit(double x, double y) {
		x += mOffsetX;
		y += mOffsetY;
		if((mX <= x) && (x <= mX + mWidth)) {
			if((mY <= y) && (y <= mY + mHeight)) {
				return true;
			}
		}
		return false;
	}

	public void setOffset(int offsetX, int offsetY) {
		mOffsetX = offsetX;
		mOffsetY = offsetY;
	}
	public boolean isActionButtonPressed(double x, double y) {
		return mActionButton.isHit(x + mOffsetX, y + mOffsetY);
	}
	public boolean isOptionButtonPressed(double x, double y) {
		if(mOptionButton == null) {
			return false;
		}
		// A hit also fires the option button's pressed() at once, while the action-button test has
		// no side effect.
		if(mOptionButton.isHit(x + mOffsetX, y + mOffsetY)) {
			mOptionButton.pressed();
			return true;
		}
		return false;
	}

	public void setActionButtonPressed(boolean b) {
		mActionButton.setPressed(b);
	}

	public void setOptionButtonPressed(boolean b) {
		if(mOptionButton != null) {
			mOptionButton.setPressed(b);
		}
	}


	public void setVisible(boolean b) {
		mIsVisible = b;
	}

	public void setEnabled(boolean b) {
		mActionButton.setEnabled(b);
		if(mOptionButton != null) {
			mOptionButton.setEnabled(true);
		}
	}

	/**
	 * Translates to the row's top-left minus the offset and clips one pixel beyond the size, then
	 * restores both the transform and the clip.
	 */
	public void paint(SKMGraphics g) {
		if(!mIsVisible) {
			return;
		}
		g.saveTransform();
		g.translate(mX - mOffsetX, mY - mOffsetY);
		g.clipRect(0, 0, mWidth + 1, mHeight + 1);
		myPaint(g);
		g.clearClip();
		g.restoreTransform();
	}

	protected void myPaint(SKMGraphics g) {
		// Cancels the row translation so the buttons, which hold absolute coordinates, draw in
		// place. All text is positioned relative to the action button's center.
		g.translate(-mX, -mY);
		mActionButton.paint(g);
		if(mOptionButton != null) {
			mOptionButton.paint(g);
		}

		g.setColor(SKMColor.WHITE);
		g.setFont(mTitleFont);
		int cx = mActionButton.getCenterX();
		int cy = mActionButton.getCenterY();
		g.drawString(mTitle, cx + 70, cy + 5);

		g.setFont(mDescriptionFont);
		// Line i is drawn 29 + 14*i px below the button center. The option button then takes the
		// next slot; with 2 lines it sits at cy + 57.
		for(int i = mDescriptionLines.size() - 1; i >= 0; --i) {
			g.drawString(mDescriptionLines.get(i), cx + 90, cy + 29 + i * 14);
		}
		if(mOptionButton != null) {
			mOptionButton.setY(cy + 29 + mDescriptionLines.size() * 14);
		}

		// The price is drawn 20 px above the action button's center, level with the title's left
		// edge.
		g.drawString(mPrice, cx + 70, cy - 20);
		
		g.translate(mX, mY);
		
	}
}
