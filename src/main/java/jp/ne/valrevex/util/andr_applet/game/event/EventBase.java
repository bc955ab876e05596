/*
 * Base class for game screens and for the pages nested inside them, driven through run(), paint()
 * and the input methods. The constructor takes the draw size from the manager, and init() clears
 * pending phase changes before calling the myInit hook. Each run() handles a queued finish, phase
 * or subphase, then calls myRun and counts the tick in mCount. The input methods only record mouse
 * state and can hit-test check boxes, radio buttons and sliders; inputProc later hands one
 * recorded event to a hook. Pages live in mPageMap by integer id, and resize, button layout and
 * finish recurse into them.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMCheckBox;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMap;
import jp.ne.valrevex.util.andr_applet.SKMRadioButton;
import jp.ne.valrevex.util.andr_applet.SKMSlider;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.game.GameView;

//////////////////////////////////////////////////////////// EventBase
public class EventBase {
	// イベント停止のフラグ
	protected boolean mIsToFinish;

	// 次のフェーズへのフラグ
	protected int mNextPhase;
	/**
	 * Pending subphase for the next run(); -1 means none, as it does for mNextPhase.
	 */
	protected int mNextSubPhase;

	// 現在のフェーズ
	protected int mPhase;
	protected int mSubPhase;

	// カウントアップ変数（setPhase()時と setSubPhase()時に0にセットされる）
	protected int mCount;

	// UI
	protected SKMArray<SKMUI> mUis = new SKMArray<SKMUI>();
	/**
	 * UIs that were visible when setActive(false) ran; setActive(true) shows only these again and
	 * then empties the list.
	 */
	protected SKMArray<SKMUI> mVisibledUis = new SKMArray<SKMUI>();

	/**
	 * Static, so it applies to every instance: when true, setPhase also recomputes button
	 * positions.
	 */
	private static boolean sIsUpdateButtonPositionsInSetPhase;
	/**
	 * Static switch read by the constructor and resizeView. True takes the manager's base draw
	 * size and false its current draw size, so set it before any instance is built.
	 */
	private static boolean sIsUseBaseViewSize;

	public static void setUpdateButtonPositionsInSetPhase(boolean is) {
		sIsUpdateButtonPositionsInSetPhase = is;
	}

	public static void setBaseViewSize(boolean is) {
		sIsUseBaseViewSize = is;
	}

	protected int mDw;
	protected int mDh;

	protected String mId;

	// パネル
	protected GameView mGameManager;

	/**
	 * Child pages keyed by id. The forwarding methods below do nothing, or return false, for an id
	 * that is absent.
	 */
	protected SKMMap<Integer, EventBase> mPageMap = new SKMMap<Integer, EventBase>();

	public EventBase() {
		mGameManager = SKM.getManager();
		if (sIsUseBaseViewSize) {
			mDw = mGameManager.getBaseDrawWidth();
			mDh = mGameManager.getBaseDrawHeight();
		} else {
			mDw = mGameManager.getDrawWidth();
			mDh = mGameManager.getDrawHeight();
		}
	}

	/**
	 * Starts true, so a new instance is active until addPage or setActive(false) deactivates it.
	 */
	protected boolean mIsActive = true;

	public void init() {
		// Reset before myInit, so a phase queued by the hook is kept.
		mNextPhase = -1;
		mNextSubPhase = -1;
		myInit();
	}

	/**
	 * init時に生成したUIを管理しておくこと
	 * */
	protected void myInit() {

	}

	public void setId(String idStr) {
		mId = idStr;
	}

	public String getId() {
		return mId;
	}

	// フェーズの変更
	public void setPhase(int value) {
		// The hook runs before any field changes, so mySetPhase still sees the old mPhase and
		// mSubPhase.
		mySetPhase(value);
		mCount = 0;
		// 以下、フェーズ、サブフェーズ共に必ず実行されるようにしておく
		mSubPhase = 0;// 0を上書き
		// Pending changes are dropped here, including any queued by mySetPhase. In run(), a
		// subphase queued in the same tick as a phase is therefore never applied, and the subphase
		// becomes 0 without mySetSubPhase being called.
		mNextPhase = -1;
		mNextSubPhase = -1;
		mPhase = value;

		if (sIsUpdateButtonPositionsInSetPhase) {
			updateButtonPositions();//ボタン配置更新

		}
	}

	protected void mySetPhase(int value) {
	}

	protected void setNextPhase(int value) {
		mNextPhase = value;
	}

	// サブフェーズの変更
	public void setSubPhase(int value) {
		mySetSubPhase(value);
		// カウンタリセット
		mCount = 0;
		mSubPhase = value;
		mNextSubPhase = -1;

		// Unlike setPhase, this always recomputes the layout, whatever the static flag says.
		updateButtonPositions();//ボタン配置更新
	}

	protected void mySetSubPhase(int value) {

	}

	protected void setNextSubPhase(int value) {
		mNextSubPhase = value;
	}

	public void setActive(boolean is) {
		// Repeating the current state returns early, so a second deactivation cannot overwrite the
		// recorded list with nothing visible.
		if (mIsActive == is) {
			return;
		}
		if (is) {
			// Example: with A visible and B hidden at deactivation, only A is recorded, so only A
			// reappears here; mCount restarts at 0.
			int size = mUis.size();
			for (int i = size - 1; i >= 0; i--) {
				SKMUI ui = mUis.get(i);
				if (mVisibledUis.contains(ui)) {
					ui.setVisible(true);
				}
			}
			mVisibledUis.clear();
			mCount = 0;
		} else {
			mVisibledUis.clear();
			int size = mUis.size();
			for (int i = size - 1; i >= 0; i--) {
				SKMUI ui = mUis.get(i);
				if (ui.isVisible()) {
					mVisibledUis.add(ui);
				}
				ui.setVisible(false);
			}
		}
		mIsActive = is;
	}

	public boolean isActive() {
		return mIsActive;
	}

	/**
	 * Passes the UI to the manager and keeps a local copy, so setActive, removeAllUis and finish
	 * can reach it.
	 */
	public void addUi(SKMUI ui) {

		mGameManager.addUi(ui);

		mUis.add(ui);
	}

	public void removeUi(SKMUI ui) {

		mGameManager.removeUi(ui);

		mUis.remove(ui);
	}

	/**
	 * ボタンをすべて削除する
	 */
	public void removeAllUis() {
		// Walks backwards because removeUi shrinks mUis during the loop.
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);
			removeUi(ui);
		}
	}

	/**
	 * ページを追加する
	 */
	public void addPage(int id, EventBase page) {
		// New pages start inactive, which hides any UIs their init created.
		page.setActive(false);
		mPageMap.put(id, page);
	}

	/**
	 * 指定したページを削除する
	 */
	public void removePage(int id) {
		// Only drops the map entry; unlike removeAllPages, it does not call finish on the page.
		mPageMap.remove(id);
	}

	/**
	 * ページをすべて削除する
	 */
	public void removeAllPages() {
		Object[] keys = mPageMap.getKeys();
		for (int i = keys.length - 1; i >= 0; i--) {
			int id = (Integer) keys[i];
			EventBase page = mPageMap.get(id);
			// finish removes the page's UIs and, recursively, its own pages.
			page.finish();
		}

		mPageMap.clear();
	}

	/**
	 * すべてのページを非アクティブにする
	 * 
	 */
	public void deactiveAllPages() {
		Object[] keys = mPageMap.getKeys();
		for (int i = keys.length - 1; i >= 0; i--) {
			int id = (Integer) keys[i];
			EventBase page = mPageMap.get(id);
			if (page.isActive()) {
				page.setActive(false);
			}
		}
	}

	/**
	 * アクティブなページを切り替える
	 */
	public void switchActivePage(int id) {
		// Only the first active page that is found gets deactivated, and an unknown id then
		// activates nothing.
		EventBase activePage = getActivePage();
		if (activePage != null) {
			activePage.setActive(false);
		}
		if (mPageMap.containsKey(id)) {
			mPageMap.get(id).setActive(true);
		}
	}

	/**
	 * アクティブなページを取得する
	 */
	public EventBase getActivePage() {
		// Scans the keys from last to first and returns the first active page, or null when none
		// is active.
		Object[] keys = mPageMap.getKeys();
		for (int i = keys.length - 1; i >= 0; i--) {
			int id = (Integer) keys[i];
			EventBase page = mPageMap.get(id);
			if (page.isActive()) {
				return page;
			}
		}

		return null;
	}

	/**
	 * Recomputes the layout of the pages only, without calling this object's own
	 * myUpdateButtonPositions.
	 */
	public void updateAllPageButtonPositions() {
		Object[] keys = mPageMap.getKeys();
		for (int i = keys.length - 1; i >= 0; i--) {
			int id = (Integer) keys[i];
			EventBase page = mPageMap.get(id);
			page.updateButtonPositions();
		}
	}

	protected double mMouseX;
	protected double mMouseY;
	protected double mMousePressedX;
	protected double mMousePressedY;
	protected double mMousePrevX;
	protected double mMousePrevY;
	protected boolean mIsMousePressed;
	protected boolean mIsMouseReleased;
	protected boolean mIsMouseDragged;
	/**
	 * Off by default; when true, presses, releases and drags are hit-tested against check boxes,
	 * radio buttons and sliders.
	 */
	protected boolean mIsCheckHitUis = false;
	protected int mMouseButton;
	protected int mMouseWheelRotation;

	/**
	 * A press sets the current, previous and pressed points to the same spot. The result is true
	 * only when hit-testing is on and a check box, radio button or slider, tested in that order,
	 * was hit.
	 */
	public boolean mousePressed(double x, double y, int button) {
		mIsMousePressed = true;
		mMousePrevX = x;
		mMouseX = x;
		mMousePressedX = x;
		mMousePrevY = y;
		mMouseY = y;
		mMousePressedY = y;
		mMouseButton = button;

		if (mIsCheckHitUis) {
			if (isHitCheckBox(x, y)) {
				return true;
			}
			if (isHitRadioButton(x, y)) {
				return true;
			}
			if (isHitSlider(x, y)) {
				return true;
			}
		}

		return false;
	}

	protected boolean isHitCheckBox(double x, double y) {
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);
			if (ui instanceof SKMCheckBox) {
				if (((SKMCheckBox) ui).isHit(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	protected boolean isHitRadioButton(double x, double y) {
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);
			if (ui instanceof SKMRadioButton) {
				if (((SKMRadioButton) ui).isHit(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	protected boolean isHitSlider(double x, double y) {
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);
			if (ui instanceof SKMSlider) {
				if (((SKMSlider) ui).isHit(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the most recently added UI under the point other than ui1, or null.
	 */
	protected SKMUI checkHitUi(double x, double y, SKMUI ui1) {
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);

			if (ui.isHit(x, y, false, true) && (ui != ui1)) {
				return ui;
			}
		}
		return null;
	}

	/**
	 * Same as the single-UI form, but skips every UI contained in uis.
	 */
	protected SKMUI checkHitUi(double x, double y, SKMArray<SKMUI> uis) {
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);

			if (ui.isHit(x, y, false, true) && !uis.contains(ui)) {
				return ui;
			}
		}
		return null;
	}

	/**
	 * Each OnPage method forwards only to a page that exists and is active, and returns false
	 * otherwise.
	 */
	public boolean mousePressedOnPage(int id, double x, double y, int button) {
		if (mPageMap.containsKey(id)) {
			EventBase page = mPageMap.get(id);
			if (page.isActive()) {
				return page.mousePressed(x, y, button);
			}
		}
		return false;
	}

	public boolean mouseReleased(double x, double y, int button) {
		mIsMousePressed = false;
		mIsMouseReleased = true;
		mMouseX = x;
		mMouseY = y;
		mMouseButton = button;

		if (mIsCheckHitUis) {
			isSliderReleased(x, y);
		}

		// The slider result is not passed on, so this always returns false.
		return false;
	}

	/**
	 * A pressed slider is only released, and the loop goes on. An unpressed slider whose whole
	 * area contains the point gets its bar moved there and ends the search with true.
	 */
	protected boolean isSliderReleased(double x, double y) {
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);
			if (ui instanceof SKMSlider) {
				SKMSlider slider = (SKMSlider) ui;
				if (slider.isPressed()) {
					slider.setPressed(false);
				} else {
					if (slider.isHitWholeSlider(x, y)) {
						slider.setBarPosition(x, y);
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean mouseReleasedOnPage(int id, double x, double y, int button) {
		if (mPageMap.containsKey(id)) {
			EventBase page = mPageMap.get(id);
			if (page.isActive()) {
				return page.mouseReleased(x, y, button);
			}
		}
		return false;
	}

	public boolean keyPressed(int key, boolean isShift, boolean isControl, boolean isAlt) {
		return false;
	}

	public boolean keyReleased(int key, boolean isShift, boolean isControl, boolean isAlt) {
		return false;
	}

	public boolean mouseDragged(double x, double y) {
		mIsMouseDragged = true;
		// The old current point becomes the previous one, so a hook can take the drag step as
		// mMouseX - mMousePrevX.
		mMousePrevX = mMouseX;
		mMousePrevY = mMouseY;
		mMouseX = x;
		mMouseY = y;

		return mIsCheckHitUis && isSliderDragged(x, y);
	}

	public boolean mouseDragged(double x, double y, int button) {
		mIsMouseDragged = true;
		mMousePrevX = mMouseX;
		mMousePrevY = mMouseY;
		mMouseX = x;
		mMouseY = y;
		mMouseButton = button;

		return mIsCheckHitUis && isSliderDragged(x, y);
	}

	public boolean mouseMoved(double x, double y) {
		return false;
	}

	public boolean mouseMoved(double x, double y, int button) {
		return false;
	}

	/**
	 * Moves the bar of the most recently added pressed slider to the point, and returns true if
	 * such a slider was found.
	 */
	protected boolean isSliderDragged(double x, double y) {
		int size = mUis.size();
		for (int i = size - 1; i >= 0; i--) {
			SKMUI ui = mUis.get(i);
			if (ui instanceof SKMSlider) {
				SKMSlider slider = (SKMSlider) ui;
				if (slider.isPressed()) {
					slider.setBarPosition(x, y);
					return true;
				}
			}

		}
		return false;
	}

	public boolean mouseDraggedOnPage(int id, double x, double y) {
		if (mPageMap.containsKey(id)) {
			EventBase page = mPageMap.get(id);
			if (page.isActive()) {
				return page.mouseDragged(x, y);
			}
		}
		return false;
	}

	public boolean mouseDraggedOnPage(int id, double x, double y, int button) {
		if (mPageMap.containsKey(id)) {
			EventBase page = mPageMap.get(id);
			if (page.isActive()) {
				return page.mouseDragged(x, y, button);
			}
		}
		return false;
	}

	public boolean mouseWheelMoved(int rotation) {
		mMouseWheelRotation = rotation;
		return false;
	}

	public boolean mouseWheelMovedOnPage(int id, int rotation) {
		if (mPageMap.containsKey(id)) {
			EventBase page = mPageMap.get(id);
			if (page.isActive()) {
				return page.mouseWheelMoved(rotation);
			}
		}
		return false;
	}

	/**
	 * Handles at most one recorded event per call, in the order drag, press, release, wheel; the
	 * others stay flagged. Example: a press and a drag recorded in one tick are handled as the
	 * drag now and the press on the next call.
	 */
	protected void inputProc() {
		if (mIsMouseDragged) {
			mIsMouseDragged = false;
			inputProcMouseDragged();
		} else if (mIsMousePressed) {
			mIsMousePressed = false;
			inputProcMousePressed();
		} else if (mIsMouseReleased) {
			mIsMouseReleased = false;
			inputProcMouseReleased();
		} else if (mMouseWheelRotation != 0) {
			inputProcMouseWheelMoved();
			// Cleared after the hook, so the hook can still read the rotation.
			mMouseWheelRotation = 0;
		}
	}

	protected void inputProcMouseDragged() {
	}

	protected void inputProcMousePressed() {
	}

	protected void inputProcMouseReleased() {
	}

	protected void inputProcMouseWheelMoved() {
	}

	public void run() {
		// A finish request takes the whole tick, and no phase change or myRun follows it.
		if (mIsToFinish) {
			mIsToFinish = false;
			finish();
			return;
		}
		// The phase goes before the subphase, and setPhase discards any queued subphase.
		if (mNextPhase != -1) {
			setPhase(mNextPhase);
			mNextPhase = -1;
		}
		if (mNextSubPhase != -1) {
			setSubPhase(mNextSubPhase);
			mNextSubPhase = -1;
		}
		myRun();

		// Counted after myRun, so myRun sees 0 on the first tick after a phase, subphase or
		// activation change.
		mCount++;
	}

	// ここを継承して自由に実装する
	protected void myRun() {
	}

	/**
	 * Runs the page whatever its active state, unlike the input forwarders.
	 */
	protected void runPage(int id) {
		if (mPageMap.containsKey(id)) {
			EventBase page = mPageMap.get(id);
			page.run();
		}
	}

	public void paint(SKMGraphics g) {
		myPaint(g);
	}

	protected void myPaint(SKMGraphics g) {
	}

	/**
	 * Fills the draw area in black, one pixel past it, and centers the localized changing_settings
	 * message.
	 */
	protected void paintPhaseChangeSettings(SKMGraphics g) {
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		g.setColor(SKMColor.WHITE);
		g.setFont(new SKMFont(20));
		g.drawCenteringString(SKM.getI18NCommon()
			.getString("changing_settings"), mDw / 2, mDh / 2);
	}

	/**
	 * Paints the page even when it is inactive.
	 */
	protected void paintPage(SKMGraphics g, int id) {
		if (mPageMap.containsKey(id)) {
			EventBase page = mPageMap.get(id);
			page.paint(g);
		}
	}

	/**
	 * w and h are only passed on to the pages; the size itself is read again from the manager.
	 */
	public void resizeView(int w, int h) {
		if (sIsUseBaseViewSize) {
			mDw = mGameManager.getBaseDrawWidth();
			mDh = mGameManager.getBaseDrawHeight();
		} else {
			mDw = mGameManager.getDrawWidth();
			mDh = mGameManager.getDrawHeight();
		}
		Object[] keys = mPageMap.getKeys();
		for (int i = keys.length - 1; i >= 0; i--) {
			int id = (Integer) keys[i];
			EventBase page = mPageMap.get(id);
			page.resizeView(w, h);
		}
		// The layout is recomputed after the size update, so positions use the new mDw and mDh.
		updateButtonPositions();
	}

	/**
	 * Runs this object's hook, then each page's updateButtonPositions, so nested pages are laid
	 * out all the way down.
	 */
	public void updateButtonPositions() {
		myUpdateButtonPositions();

		Object[] keys = mPageMap.getKeys();
		for (int i = keys.length - 1; i >= 0; i--) {
			int id = (Integer) keys[i];
			EventBase page = mPageMap.get(id);
			page.updateButtonPositions();
		}
	}

	protected void myUpdateButtonPositions() {
	}

	/**
	 * Removes the UIs, finishes all pages, marks itself finished and then calls the finalize hook,
	 * in that order.
	 */
	public void finish() {
		removeAllUis();
		removeAllPages();

		mIsFinished = true;

		finalize();
	}

	protected boolean mIsFinished;

	public boolean isFinished() {
		return mIsFinished;
	}

	/**
	 * Empty hook called at the end of finish, for subclasses to override with their own cleanup.
	 */
	@Override
	public void finalize() {
	}
}
