/*
 * Base class for UI parts. It holds position, size, a draw offset, visibility, an app-level
 * visibility flag, enabled and pressed state, and an optional Android View. Static helpers lay out
 * groups of parts in rows or columns. isHit tests a point against the bounds and can mark the part
 * pressed. paint checks visibility, then paintComponent applies the offset and calls myPaint, the
 * hook that subclasses override. Changes to visibility and enabled state are passed to the View
 * through the activity's UI thread.
 */
package jp.ne.valrevex.util.andr_applet;

import android.view.View;

/**
 * UI部品の親クラス
 */
public class SKMUI {

	/**
	 * Read only when an instance is built, so changing it affects parts created afterwards.
	 */
	protected static boolean sIsVisibleDefault = true;

	protected View mView;
	protected int mX;
	protected int mY;
	/**
	 * Offset is applied by translating the graphics in paintComponent and subtracted from the
	 * point in isHit, so drawing and hit area shift together.
	 */
	protected int mOffsetX;
	protected int mOffsetY;
	protected int mWidth;
	protected int mHeight;
	protected boolean mIsVisible = sIsVisibleDefault;
	/**
	 * App-level flag, separate from mIsVisible: paint skips the part and a pressing isHit rejects
	 * it, but it is never passed to the View.
	 */
	protected boolean mIsVisibleInApp = true;
	protected boolean mIsEnabled = true;
	protected boolean mIsPressed;

	/**
	 * デフォルトのvisibilityをセットする
	 * 
	 * @param visible
	 */
	public static void setDefaultVisibility(boolean visible) {
		sIsVisibleDefault = visible;
	}

	public static void layoutHorizontalLeft(int x, int y, int padX,
			SKMUI... uis) {
		for (int i = 0; i < uis.length; i++) {
			SKMUI ui = uis[i];
			// Left-aligned row: x=10, padX=5, widths 30 and 20 give lefts of 10 and 45.
			ui.setXY(x, y);
			x += ui.getWidth() + padX;
		}
	}

	public static void layoutHorizontalLeft(int x, int y, int padX,
			SKMArray uis) {
		for (int i = 0; i < uis.size(); i++) {
			SKMUI ui = (SKMUI) uis.get(i);
			// Null entries are skipped and take no space.
			if (ui != null) {
				ui.setXY(x, y);
				x += ui.getWidth() + padX;
			}
		}
	}

	public static void layoutHorizontalRight(int x, int y, int padX,
			SKMUI... uis) {
		// Built from the last item leftward so it ends at x: x=100, padX=5, widths 30 and 20 give
		// lefts of 45 and 80.
		for (int i = uis.length - 1; i >= 0; i--) {
			SKMUI ui = uis[i];
			ui.setXY(x - ui.getWidth(), y);
			x -= ui.getWidth() + padX;
		}
	}

	public static void layoutHorizontalRight(int x, int y, int padX,
			SKMArray uis) {
		for (int i = uis.size() - 1; i >= 0; i--) {
			SKMUI ui = (SKMUI) uis.get(i);
			if (ui != null) {
				ui.setXY(x - ui.getWidth(), y);
				x -= ui.getWidth() + padX;
			}
		}
	}

	public static void layoutHorizontalCenteringAt(int x, int y, int padX,
			SKMUI... uis) {
		// Total width counts padX only between items: widths 30 and 20 with padX 10 give 60, so
		// x=100 starts at 70, and the parts get lefts of 70 and 110.
		int width = 0;
		for (int i = uis.length - 1; i >= 0; i--) {
			width += uis[i].getWidth();
			if (i != 0) {
				width += padX;
			}
		}
		x -= (width / 2);
		for (int i = 0; i < uis.length; i++) {
			SKMUI ui = uis[i];
			ui.setCenterXY(x + ui.getWidth() / 2, y);
			x += ui.getWidth() + padX;
		}
	}

	public static void layoutHorizontalCenteringAt(int x, int y, int padX,
			SKMArray uis) {
		int width = 0;
		for (int i = uis.size() - 1; i >= 0; i--) {
			width += ((SKMUI) uis.get(i)).getWidth();
			if (i != 0) {
				width += padX;
			}
		}
		x -= (width / 2);
		for (int i = 0; i < uis.size(); i++) {
			SKMUI ui = (SKMUI) uis.get(i);
			if (ui != null) {
				ui.setCenterXY(x + ui.getWidth() / 2, y);
				x += ui.getWidth() + padX;
			}
		}
	}



	public static void layoutVerticalTop(int x, int y, int padY, SKMUI... uis) {
		for (int i = 0; i < uis.length; i++) {
			SKMUI ui = uis[i];
			ui.setXY(x, y);
			y += ui.getHeight() + padY;
		}
	}

	public static void layoutVerticalTop(int x, int y, int padY, SKMArray uis) {
		for (int i = 0; i < uis.size(); i++) {
			SKMUI ui = (SKMUI) uis.get(i);
			if (ui != null) {
				ui.setXY(x, y);
				y += ui.getHeight() + padY;
			}
		}
	}

	public static void layoutVerticalBottom(int x, int y, int padY, SKMUI... uis) {
		for (int i = uis.length - 1; i >= 0; i--) {
			SKMUI ui = uis[i];
			ui.setXY(x, y - ui.getHeight());
			y -= ui.getHeight() + padY;
		}
	}

	public static void layoutVerticalBottom(int x, int y, int padY, SKMArray uis) {
		for (int i = uis.size() - 1; i >= 0; i--) {
			SKMUI ui = (SKMUI) uis.get(i);
			if (ui != null) {
				ui.setXY(x, y - ui.getHeight());
				y -= ui.getHeight() + padY;
			}
		}
	}

	public static void layoutVerticalCenteringAt(int x, int y, int padY,
			SKMUI... uis) {
		// Same centring as the horizontal case, applied to heights and y.
		int height = 0;
		for (int i = uis.length - 1; i >= 0; i--) {
			height += uis[i].getHeight();
			if (i != 0) {
				height += padY;
			}
		}
		y -= (height / 2);
		for (int i = 0; i < uis.length; i++) {
			SKMUI ui = uis[i];
			ui.setCenterXY(x, y + ui.getHeight() / 2);
			y += ui.getHeight() + padY;
		}
	}


	public static void layoutVerticalCenteringAt(int x, int y, int padY,
			SKMArray uis) {
		int height = 0;
		for (int i = uis.size() - 1; i >= 0; i--) {
			height += ((SKMUI) uis.get(i)).getHeight();
			if (i != 0) {
				height += padY;
			}
		}
		y -= (height / 2);
		for (int i = 0; i < uis.size(); i++) {
			SKMUI ui = (SKMUI) uis.get(i);
			if (ui != null) {
				ui.setCenterXY(x, y + ui.getHeight() / 2);
				y += ui.getHeight() + padY;
			}
		}
	}

	

	/**
	 * 表示・非表示を設定する
	 * 
	 * @param visible
	 * @return 表示・非表示状態に変更が発生したときtrue
	 */
	public boolean setVisible(final boolean visible) {
		// Reports whether anything changed; the View is only touched when it did.
		boolean ret = visible != mIsVisible;
		mIsVisible = visible;
		if (ret && mView != null) {
			// setVisibility はUIスレッドからでないと操作できないため、ここにてUIスレッドに任せる
			SKM.getManager().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			});
		}
		return ret;
	}

	public boolean isVisible() {
		return mIsVisible;
	}

	/**
	 * アプリ的に表示状態にするか？
	 * 
	 * @param visible
	 */
	public void setVisibleInApp(boolean visible) {
		mIsVisibleInApp = visible;
	}

	/**
	 * アプリ的に表示状態にするか？
	 * 
	 * @return
	 */
	public boolean isVisibleInApp() {
		return mIsVisibleInApp;
	}

	/**
	 * enable・disable を設定する
	 * 
	 * @param enabled
	 * @return enable・disable 状態に変更が発生したときtrue
	 */
	public boolean setEnabled(final boolean enabled) {
		boolean ret = enabled != mIsEnabled;
		mIsEnabled = enabled;
		// Unlike setVisible, the View is updated even when the state did not change.
		if (mView != null ) {
			SKM.getManager().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mView.setEnabled(enabled);				
				}
			});
		}
		return ret;
	}

	public boolean isEnabled() {
		return mIsEnabled;
	}

	/**
	 * 左上のX位置を設定する
	 * 
	 * @param x
	 */
	public void setX(int x) {
		mX = x;
	}

	/**
	 * 左上のX位置を取得する
	 * 
	 * @return
	 */
	public int getX() {
		return mX + 0;
	}

	/**
	 * 左上のY位置を設定する
	 * 
	 * @param y
	 */
	public void setY(int y) {
		mY = y;
	}

	public int getY() {
		return mY + 0;
	}

	public void setXY(int x, int y) {
		mX = x;
		mY = y;
	}

	public void setCenterXY(int x, int y) {
		// Integer halving: width 5 centred at 10 gives mX 8.
		setXY(x - mWidth / 2, y - mHeight / 2);
	}

	public void setOffsetX(int dx) {
		mOffsetX = dx;
	}

	public void setOffsetY(int dy) {
		mOffsetY = dy;
	}

	public void setOffsetXY(int dx, int dy) {
		mOffsetX = dx;
		mOffsetY = dy;
	}

	public int getOffsetX() {
		return mOffsetX + 0;
	}

	public int getOffsetY() {
		return mOffsetY + 0;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth + 0;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public int getHeight() {
		return mHeight + 0;
	}

	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public boolean isHit(double x, double y) {
		return isHit(x, y, true, false);
	}

	public boolean isHit(double x, double y, boolean doesMovePressed) {
		return isHit(x, y, doesMovePressed, false);
	}

	/**
	 * 指定位置がUIの範囲内にあるか判定する
	 * 
	 * @param x
	 * @param y
	 * @param doesMovePressed
	 *            trueなら当たったときに pressed の反映を行う
	 * @param ignoreEnabled
	 *            trueのとき enabled・visible の判定を不問とする
	 * @return
	 */
	public boolean isHit(double x, double y, boolean doesMovePressed,
			boolean ignoreEnabled) {
		// Only pressing calls are blocked; plain tests with doesMovePressed false still check
		// bounds.
		if (doesMovePressed && !mIsVisibleInApp) {
			// アプリ的に非表示のときは押せない
			return false;
		}
		x -= mOffsetX;
		y -= mOffsetY;
		// Bounds include both edges: mX=10, mWidth=30 accepts x from 10 to 40.
		boolean res =
		(ignoreEnabled || (mIsEnabled && mIsVisible)) && mX <= x
				&& x <= (mX + mWidth) && mY <= y && y <= (mY + mHeight);
		// Only ever sets pressed to true; releasing must go through setPressed(false).
		if (!ignoreEnabled
				&& doesMovePressed && res) {
			setPressed(res);
		}
		return res;
	}
	
	/**
	 * 押下フラグを立てる
	 * @param pressed
	 * @return 以前の状態から変化したらtrue
	 */
	public boolean setPressed(boolean pressed) {
		// While hidden the pressed state is frozen and no change is reported.
		boolean res = (mIsVisible && (pressed != mIsPressed));
		if (mIsVisible) {
			mIsPressed = pressed;
		}
		return res;
	}

	public boolean isPressed() {
		return mIsPressed;
	}

	public void setBackgroundColor(SKMColor color) {
		if (mView != null) {
			mView.setBackgroundColor(color.getColor());
		}
	}

	/**
	 * View を設定する
	 * 
	 * @param view
	 */
	protected void setImpl(View view) {
		// The runnable reads mView and the flags when it runs on the UI thread, so it picks up
		// their values at that time.
		mView = view;

		// UIスレッドで表示状態と有効状態を反映する
		SKM.getManager().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.setVisibility(mIsVisible ? View.VISIBLE : View.INVISIBLE);
				mView.setEnabled(mIsEnabled);					
			}
		});

	}

	/**
	 * View を得る
	 * 
	 * @return
	 */
	public View getImpl() {
		return mView;
	}

	/**
	 * UI を描く
	 * 
	 * @param g
	 */
	public void paint(SKMGraphics g) {
		if (mIsVisible && mIsVisibleInApp) {
			paintComponent(g);
		}
	}

	/**
	 * UI を強制的に描く
	 * 
	 * @param g
	 */
	public void paintForce(SKMGraphics g) {
		// Draws even when hidden or hidden in app.
		paintComponent(g);
	}


	/**
	 * UIを描く直接の処理を行う offsetX,Y がある場合も考慮する
	 * 
	 * @param g
	 */
	protected void paintComponent(SKMGraphics g) {
		boolean hasOffset = (mOffsetX != 0 || mOffsetY != 0);
		// Transform is saved and restored only when an offset exists, so offset-free parts skip
		// that cost.
		if (hasOffset) {
			g.saveTransform();
			g.translate(mOffsetX, mOffsetY);
		}

		myPaint(g);

		if (hasOffset) {
			g.restoreTransform();
		}
	}

	/**
	 * UI を描く 各クラスでのオーバーライド前提である
	 * 
	 * @param g
	 */
	protected void myPaint(SKMGraphics g) {
	}


	/**
	 * 毎フレーム実行すべき周期処理 各クラスでのオーバーライド前提でこのクラスでは空である
	 */
	public void move() {
	}
}
