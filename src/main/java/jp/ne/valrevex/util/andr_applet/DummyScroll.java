/*
 * Vertical scrollbar built on a button. It draws a track with a square thumb. A grab on the bar,
 * or on the content through setContentGrabbed, lets mouseDragged change the scroll offset, which
 * is clamped and passed to the callback. setPressed(false) ends both kinds of grab.
 */
package jp.ne.valrevex.util.andr_applet;

public class DummyScroll extends SKMButton {

	private ScrollCallback mCallback;

	private int mScrollY;

	private int mScrollBarW = 40;
	private double mPrevMouseY;
	private boolean mIsGrabbed;

	private int mMaxScrollY;

	public void setCallback(ScrollCallback callback) {
		mCallback = callback;
	}

	public DummyScroll() {
		super("");
	}

	public void setSize(int x, int y) {
		// The stored width is twice the requested width.
		super.setSize(2 * x, y);
	}

	public void setInnerSize(int width, int maxy) {
		mScrollBarW = width;
		mMaxScrollY = maxy;
	}

	/**
	 * Componentの表示/非表示設定します。
	 *
	 * @param f trueなら表示します。
	 */
	public boolean setVisible(boolean f) {
		// Showing or hiding always resets the scroll offset to 0.
		mScrollY = 0;
		return super.setVisible(f);
	}

	public int getScrollY() {
		return mScrollY;
	}

	protected void myPaint(SKMGraphics g) {
		if (mMaxScrollY > 0) {
			g.setColor(SKMColor.DARK_GRAY);
			g.fillRect(mX, mY - mScrollBarW / 2, mWidth, mHeight + mScrollBarW);
			g.setColor(SKMColor.GRAY);
			// Largest scroll offset: a maximum of 500 and a height of 200 give 312, so an offset
			// of 156 puts the thumb centre at mY + 100.
			int ami = mMaxScrollY - mHeight + 12;
			int yy = SKMUtil.toInt(mY + mHeight * ((double)mScrollY / ami));
			g.fillRect(mX + mWidth - mScrollBarW, yy - mScrollBarW / 2, mScrollBarW, mScrollBarW);
		}
	}

	public void scroll(int x, int y) {
	}

	@Override
	public boolean isHit(double x, double y, boolean checkVisible, boolean forceCall) {
		if (checkVisible && !mIsVisibleInApp) {
			return false;
		}
		x -= mOffsetX;
		y -= mOffsetY;

		boolean ret = false;
		// A hit also counts within 5 pixels outside the bar's bounds.
		if ((forceCall || (mIsEnabled && mIsVisible)) && mX - 5 < x && x < mX + mWidth + 5 && mY - 5 < y && y < mY + mHeight + 5) {
			ret = true;
		}
		if (!forceCall && checkVisible && ret) {
			this.setPressed(ret);
		}
		if(ret){
			mIsGrabbed = true;
			mPrevMouseY = y;
		}else{
			mIsGrabbed = false;
		}
		return ret;
	}
	@Override
	public boolean isMouseOver() {
		return false;
	}

	public boolean mouseDragged(double x, double y) {
		if(!mIsGrabbed && !mIsContentGrabbed){
			return false;
		}
		double diffY = mPrevMouseY - y;
		mPrevMouseY = y;

		int ami = mMaxScrollY - mHeight + 12;
		if(mIsGrabbed){
			// A bar grab maps the pointer's position along the bar linearly onto 0..ami; a content
			// grab adds the movement instead, so dragging up by 10 scrolls down by 10.
			mScrollY = SKMUtil.toInt(ami * (y - mOffsetY - mY) / mHeight);
		}else{
			mScrollY += diffY;

		}
		// If ami is negative, the second check still leaves the offset at 0.
		if (ami < mScrollY) {
			mScrollY = ami;
		}
		if (mScrollY <= 0) {
			mScrollY = 0;
		}
		if(mCallback != null){
			mCallback.scrolled(0, mScrollY);
		}
		return true;
	}

	public boolean setPressed(boolean f){
		if (!f) {
			mIsGrabbed = false;
			mIsContentGrabbed = false;
		}
		return super.setPressed(f);
	}
	private boolean mIsContentGrabbed;
	public void setContentGrabbed(boolean grabbed, double initx, double inity) {
		mIsContentGrabbed = grabbed;
		if (mIsContentGrabbed){
			mPrevMouseY = inity;
		}

	}
}
