/*
 * Settings page with save, load and reset-all-data buttons, built on EventBase. myInit creates the
 * three buttons hidden and registers them through addUi. setActive and myRun then show them, with
 * save and load shown only while mIsSaveLoadEnabled is true. mousePressed opens a SaveLoadDialog
 * inside the manager's doIfConnected callback, or opens a confirmation whose OK resets all data.
 * After a load dialog has been opened, myRun polls the shared loadedData entry and applies it to
 * the manager.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.DialogCallback;
import jp.ne.valrevex.util.andr_applet.ReceiveCallback;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMConfirmDialog;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialog;

public class DataManagementPage extends EventBase {
	protected MyFrameButton mSaveButton;
	protected MyFrameButton mLoadButton;
	protected MyFrameButton mResetAllDataButton;

	protected SaveLoadDialog mSaveLoadDialog;
	protected final SKMColor mTitleColor = new SKMColor(230, 230, 230);

	protected boolean mIsSaveLoadEnabled;
	protected boolean mIsPlatformLimited;

	protected boolean mIsPortrait;

	/**
	 * super() takes the draw size from the manager, and init() then builds the buttons through
	 * myInit.
	 */
	public DataManagementPage(boolean isPortrait) {
		super();
		mIsPortrait = isPortrait;
		init();
	}

	public DataManagementPage() {
		this(false);
	}

	@Override
	protected void myInit() {
		// Save and load start enabled; setSaveLoadEnabled can turn them off later.
		mIsSaveLoadEnabled = true;

		SKMI18N i18nCommon = SKM.getI18NCommon();
		SKMFont btnFont = new SKMFont(14);

		mSaveButton = new MyFrameButton(i18nCommon.getString("save"), btnFont);
		// Every button starts hidden, and setActive or myRun makes it visible.
		mSaveButton.setVisible(false);
		addUi(mSaveButton);

		mLoadButton = new MyFrameButton(i18nCommon.getString("load"), btnFont);
		mLoadButton.setVisible(false);
		addUi(mLoadButton);

		mResetAllDataButton = new MyFrameButton(i18nCommon.getString("reset_all_data"), btnFont);
		mResetAllDataButton.setVisible(false);
		addUi(mResetAllDataButton);
	}

	/**
	 * Sets visibility directly, whether or not the page is active; the buttons exist once the
	 * constructor has run.
	 */
	public void setSaveLoadEnabled(boolean isEnabled) {
		mIsSaveLoadEnabled = isEnabled;
		mSaveButton.setVisible(isEnabled);
		mLoadButton.setVisible(isEnabled);
	}

	public void setPlatformLimited(boolean isLimited) {
		mIsPlatformLimited = isLimited;
	}

	@Override
	protected void myUpdateButtonPositions() {
		SKM.getGraphics().setFont(new SKMFont(SKMFont.BOLD, 20));
		mSaveButton.setXY(90, 70);
		// Load sits 30 past the save button's right edge. With a save width of 100, its x is 100 +
		// 30 + 90 = 220.
		mLoadButton
			.setXY(mSaveButton.getWidth() + 30 + 90, mSaveButton.getY());
		mResetAllDataButton.setXY(90, 210);
	}

	@Override
	public void setActive(boolean isActive) {
		if (isActive) {
			// Activation takes the base draw size whatever sIsUseBaseViewSize says, and does so
			// before super restores the UIs.
			mDw = SKM.getManager().getBaseDrawWidth();
			mDh = SKM.getManager().getBaseDrawHeight();
		}
		super.setActive(isActive);
		mSaveButton.setVisible(isActive && mIsSaveLoadEnabled);
		mLoadButton.setVisible(isActive && mIsSaveLoadEnabled);
		mResetAllDataButton.setVisible(isActive);
		// After a deactivation, super has recorded the visible UIs. Removing save and load from
		// that record keeps the next activation from restoring them, and reset moves up from 210
		// to 110 to take their row.
		if (!mIsSaveLoadEnabled) {
			mVisibledUis.remove(mSaveButton);
			mVisibledUis.remove(mLoadButton);
			mResetAllDataButton.setY(110);
		}
	}

	@Override
	public boolean mousePressed(double x, double y, int mouseButton) {
		// An inactive page ignores presses. An active page returns true for every press, whether
		// or not a button was hit.
		if (!isActive()) {
			return false;
		}
		GameView manager = SKM.getManager();
		if (mSaveButton.isHit(x, y)) {
			manager.doIfConnected(new ReceiveCallback() {
				@Override
				public void receive(String s) {
					// The save dialog is kept only in a local, so it does not start the loadedData
					// polling in myRun.
					SaveLoadDialog dialog = new SaveLoadDialog(true, manager.getRegisterUserUrl());
					dialog.setPlatformLimited(mIsPlatformLimited);
					dialog.setVisible(true);
				}
			});
		} else if (mLoadButton.isHit(x, y)) {
			manager.doIfConnected(new ReceiveCallback() {
				@Override
				public void receive(String s) {
					// Stored in the field because a non-null mSaveLoadDialog is what makes myRun
					// look for loaded data.
					mSaveLoadDialog = new SaveLoadDialog(false, manager.getRegisterUserUrl());
					mSaveLoadDialog.setPlatformLimited(mIsPlatformLimited);
					mSaveLoadDialog.setVisible(true);
				}
			});
		} else if (mResetAllDataButton.isHit(x, y)) {
			SKMI18N i18nCommon = SKM.getI18NCommon();
			SKMConfirmDialog dialog = new SKMConfirmDialog("confirm_reset_all_data", i18nCommon.getString("reset_all_data"),
				i18nCommon.getString("confirm_reset_all_data"));
			// OK resets the data, reapplies settings and triggers a reset, in that order; cancel
			// does nothing.
			dialog.setCallback(new DialogCallback() {
				@Override
				public void okPressed() {
					SKM.getManager().resetAllData();
					SKM.getManager().applySettings();
					SKM.getManager().triggerReset();
				}

				@Override
				public void cancelPressed() {
				}
			});
			dialog.setVisible(true);
		}
		return true;
	}

	@Override
	protected void myRun() {
		// mCount is 1 on the second run() after construction or base setActive(true) set it to 0.
		// On that tick every UI is shown, and then save and load are set back to the enabled flag.
		if (mIsActive && mCount == 1) {
			int size = mUis.size();
			for (int i = size - 1; i >= 0; i--) {
				SKMUI ui = mUis.get(i);
				ui.setVisible(true);
			}
			mSaveButton.setVisible(mIsSaveLoadEnabled);
			mLoadButton.setVisible(mIsSaveLoadEnabled);
		}
		if (mSaveLoadDialog != null) {
			// The entry is cleared before it is applied, so each loaded string is applied and
			// followed by a reset only once.
			String loadedData = SKM.getData("loadedData");
			if (loadedData != null) {
				SKM.putData("loadedData", null);
				SKM.getManager().applySettingDataString(loadedData);
				SKM.getManager().reset();
			}
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		SKMI18N i18nCommon = SKM.getI18NCommon();
		g.setColor(SKMColor.BLACK);
		// Black background one pixel past the draw size, then the centered settings title at y 40.
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		g.setFont(new SKMFont(SKMFont.BOLD, 28));
		g.setColor(mTitleColor);
		g.drawCenteringString(i18nCommon.getString("settings"), mDw / 2, 40);

		int bsize = 20;
		SKMFont fontB = new SKMFont(SKMFont.BOLD, bsize);
		g.setColor(SKMColor.WHITE);
		g.setFont(fontB);

		// Text starts 20 left of the save button, which is 70 with the layout x of 90. The lines
		// sit 70 and 100 below the button's y.
		int x = mSaveButton.getX() - 20;
		if (mIsSaveLoadEnabled) {
			g.setFont(new SKMFont(14));
			g.drawString(i18nCommon.getString("explanation_save_load"), x, mSaveButton.getY() + 70);
		}
		// Drawn in whatever font is left from above: 14 when the explanation was drawn, otherwise
		// bold 20.
		if (mIsPlatformLimited) {
			g.drawString(i18nCommon.getString("platform_limited_save_load"), x, mSaveButton.getY() + 100);
		}
	}
}
