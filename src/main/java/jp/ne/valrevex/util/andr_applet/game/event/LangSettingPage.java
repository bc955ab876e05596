/*
 * Builds a settings screen as an EventBase: language radio buttons in a grid, check boxes for
 * sound, background music and an optional seasonal-effects switch, and optional save and load
 * buttons. Controls are created hidden in myInit, laid out by myUpdateButtonPositions whenever the
 * page becomes active, and shown by setActive and again when mCount is 1. A touch applies the
 * sound, music and seasonal settings at once, while a language tap only records the value that
 * getLang returns. After a load dialog has been opened, each run checks shared data for a loaded
 * string, applies it and resets the manager.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.R;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMButtonGroup;
import jp.ne.valrevex.util.andr_applet.SKMCheckBox;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRadioButton;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialog;

public class LangSettingPage extends EventBase {
	protected final SKMColor mTitleColor = new SKMColor(230, 230, 230);

	protected MyFrameButton mSaveButton;
	protected MyFrameButton mLoadButton;
	protected SKMCheckBox mSoundCheck;
	protected SKMCheckBox mBgmCheck;
	protected SKMCheckBox mSeasonalEffectsDisabledCheck;
	protected SKMRadioButton []mLangButtons;
	protected SaveLoadDialog mSaveLoadDialog;
	protected boolean mIsPortrait;
	protected String mLang;
	protected boolean mIsSaveLoadEnabled;
	protected boolean mIsSeasonalEffectsSettingEnabled;

	/**
	 * In portrait the language grid uses 2 columns instead of 3.
	 */
	public LangSettingPage(boolean isPortrait) {
		mIsPortrait = isPortrait;
		init();
	}
	public LangSettingPage() {
		this(false);
	}
	/**
	 * Save and load start enabled, while the seasonal setting stays off until
	 * setSeasonalEffectsSettingEnabled is called. Every control starts hidden and is registered
	 * with addUi. All labels come from the common I18N bundle.
	 */
	protected void myInit() {
		mIsSaveLoadEnabled = true;
		
		mLang = getLangFromSetting();
	    SKMI18N common = SKM.getI18N();
	    common = SKM.getI18NCommon();

	    SKMFont font = new SKMFont(14);
	    mSaveButton = new MyFrameButton(common.getString("save"), font);
	    mSaveButton.setVisible(false);
	    addUi(mSaveButton);
		mLoadButton = new MyFrameButton(common.getString("load"), font);
		mLoadButton.setVisible(false);
		addUi(mLoadButton);

		SKMFont checkFont = new SKMFont(14);
		SKMImage checkOnImg = new SKMImage(R.raw.w_check_on);
		SKMImage checkOffImg = new SKMImage(R.raw.w_check_off);
		mSoundCheck = new SKMCheckBox(common.getString("sound"), 0, 0, false, checkFont);
		mSoundCheck.setVisible(false);
		mSoundCheck.setTextColor(SKMColor.WHITE);
		mSoundCheck.setImages(checkOnImg, checkOffImg);
		// Each check box starts from the live player or manager state.
		mSoundCheck.setSelected(SKM.getManager().getSoundPlayer().isEnabled());
		mBgmCheck = new SKMCheckBox(common.getString("bgm"), 0, 0, false, checkFont);
		mBgmCheck.setVisible(false);
		mBgmCheck.setTextColor(SKMColor.WHITE);
		mBgmCheck.setImages(checkOnImg, checkOffImg);
		mBgmCheck.setSelected(SKM.getManager().getBgmPlayer().isEnabled());
		mSeasonalEffectsDisabledCheck = new SKMCheckBox(common.getString("disable_seasonal_effect"), 0, 0, false, checkFont);
		mSeasonalEffectsDisabledCheck.setVisible(false);
		mSeasonalEffectsDisabledCheck.setTextColor(SKMColor.WHITE);
		mSeasonalEffectsDisabledCheck.setImages(checkOnImg, checkOffImg);
		mSeasonalEffectsDisabledCheck.setSelected(SKM.getManager().isSeasonalEffectDisabled());
		addUi(mSoundCheck);
		addUi(mBgmCheck);
		addUi(mSeasonalEffectsDisabledCheck);

		SKMButtonGroup g = new SKMButtonGroup();
		String[] langs = SKM.getManager().getSupportedLangs();
		mLangButtons = new SKMRadioButton[langs.length];
		SKMFont langFont = new SKMFont(18);
		String lang = getLangFromSetting();
	    for(int i = 0; i < langs.length; ++i) {
	    	mLangButtons[i] = new SKMRadioButton(common.getString("lang_" + langs[i]), 0, 0, false, langFont);
	    	mLangButtons[i].setVisible(false);
	    	// A button is selected when its code equals the bundle's "lang" entry with underscores
	    	// turned into hyphens; for example, pt_BR matches pt-BR.
	    	mLangButtons[i].setSelected(lang.equals(langs[i]));
	    	mLangButtons[i].setValue(langs[i]);
	    	mLangButtons[i].setColors(SKMColor.WHITE, SKMColor.GRAY);
	    	g.add(mLangButtons[i]);
	    	addUi(mLangButtons[i]);
	    }

		// Equal widths let the grid use a single column interval taken from the first button.
		SKMButton.setSameWidth(0, mLangButtons);

	}
	private String getLangFromSetting() {
		String lang = SKM.getI18NCommon().getString("lang");
		lang = lang.replace("_", "-");
		return lang;
	}

	public String getLang() {
		return mLang;
	}

	public void setSaveLoadEnabled(boolean b) {
		mIsSaveLoadEnabled = b;
		mSaveButton.setVisible(b);
		mLoadButton.setVisible(b);
	}
	public void setSeasonalEffectsSettingEnabled(boolean b) {
		mIsSeasonalEffectsSettingEnabled = b;
		mSeasonalEffectsDisabledCheck.setVisible(b);
	}
	/**
	 * With N columns and interval w (first button width + 20), startX centers (N+1)*w on the base
	 * width. Button i goes to x = startX + (i%N + 1)*w and y = 90 + 40*(i/N). Example: width 800,
	 * buttons 100 wide, 3 columns gives w 120, startX 160 and a first button at x 280. At least
	 * one language is required, because the first button is read.
	 */
	protected void myUpdateButtonPositions() {
		SKMGraphics g = SKM.getGraphics();
		int maxColumn;
		if(mIsPortrait) {
			maxColumn = 2;
		} else {
			maxColumn = 3;
		}
		int interval = mLangButtons[0].getWidth() + 20;
		int columns = maxColumn;
		int startX = SKM.getManager().getBaseDrawWidth() / 2 - ((columns + 1) * interval) / 2;
	    for(int i = 0; i < mLangButtons.length; ++i) {
	    	int row = SKMUtil.toInt(i / columns);
	    	int i2 = i % columns;
	    	mLangButtons[i].setXY(startX + (i2 + 1) * interval, 90 + row * 40);
	    }

	    SKMFont labelFont = new SKMFont(SKMFont.BOLD, 20);
	    SKMI18N common = SKM.getI18NCommon();
	    String langTitle = common.getString("language");
	    g.setFont(labelFont);
	    int x = startX;
	    x -= g.stringWidth(langTitle) + 50;
	    // Keeps the check boxes at least 70 px from the left edge when the language title is wide.
	    if(x < 10 * 7) {
	    	x = 10 * 7;
	    }
		// Places the check boxes two rows below the last language row. For example, 5 languages in
		// 3 columns have last row 1, giving y = 90 + 3*40 = 210.
		int y = 90 + (SKMUtil.toInt((mLangButtons.length - 1) / columns) + 2) * 40;
		mSoundCheck.setXY(x, y);
		mBgmCheck.setXY(x + mSoundCheck.getWidth() + 40, y);
		// Each optional block pushes later controls down only when it is enabled: 55 px for the
		// seasonal check and 110 px for save and load.
		if(mIsSeasonalEffectsSettingEnabled) {
			y += 55;
			mSeasonalEffectsDisabledCheck.setXY(x, y);
		}
		if(mIsSaveLoadEnabled) {
			y += 110;
			mSaveButton.setXY(x + 20, y);
			mLoadButton.setXY(x + 20 + mSaveButton.getWidth() + 30, mSaveButton.getY());
		}
	}

	/**
	 * On activation, mDw and mDh are refreshed from the base draw size before the superclass call,
	 * and the layout is redone afterwards, so a page shown again after a resize uses the current
	 * size. Disabled save and load buttons are also removed from mVisibledUis after the superclass
	 * call.
	 */
	@Override
	public void setActive(boolean b) {
		if(b) {
			mDw = SKM.getManager().getBaseDrawWidth();
			mDh = SKM.getManager().getBaseDrawHeight();
		}
		super.setActive(b);
		for(int i = mLangButtons.length - 1; i >= 0; --i) {
			mLangButtons[i].setVisible(b);
		}
		mSeasonalEffectsDisabledCheck.setVisible(b && mIsSeasonalEffectsSettingEnabled);
		mSaveButton.setVisible(b && mIsSaveLoadEnabled);
		mLoadButton.setVisible(b && mIsSaveLoadEnabled);
		if(!mIsSaveLoadEnabled) {
			mVisibledUis.remove(mSaveButton);
			mVisibledUis.remove(mLoadButton);
		}
		if(b) {
			updateButtonPositions();
		}
	}
	@Override
	public boolean mousePressed(double x, double y, int button) {
		// Inactive pages ignore touches.
		if(!isActive()) {
			return false;
		}
		// Controls are tested in order, so the first match wins. Any handled control returns true,
		// a language tap only stores its value, and a miss returns false.
		GameView manager = SKM.getManager();
		if(mSoundCheck.isHit(x, y)) {
			SKM.getSoundPlayer().setEnabled(mSoundCheck.isSelected());
			// The choice is persisted under "isSoundEnabled", and turning sound off also stops
			// sounds already playing.
			SKM.getManager().setSetting("isSoundEnabled", mSoundCheck.isSelected());
			if(!mSoundCheck.isSelected()) {
				manager.stopAllSounds();
			}
		} else if(mBgmCheck.isHit(x, y)) {
			SKM.getBgmPlayer().setEnabled(mBgmCheck.isSelected());
			SKM.getManager().setSetting("isBgmEnabled", mBgmCheck.isSelected());
			if(mBgmCheck.isSelected()) {
				SKM.getBgmPlayer().play();
			} else {
				SKM.getBgmPlayer().pause();
			}
		} else if(mSeasonalEffectsDisabledCheck.isHit(x, y)) {
			mGameManager.setSeasonalEffectDisabled(mSeasonalEffectsDisabledCheck.isSelected());
		} else if(mSaveButton.isHit(x, y)) {
			SaveLoadDialog dialog = new SaveLoadDialog(true, manager.getRegisterUserUrl());
			dialog.setVisible(true);
		} else if(mLoadButton.isHit(x, y)) {
			// Only the load dialog is stored; myRun checks for loaded data only once this field is
			// non-null.
			mSaveLoadDialog = new SaveLoadDialog(false, manager.getRegisterUserUrl());
			mSaveLoadDialog.open(SKM.getManager().getActivity());
		} else {
			for(int i = 0; i < mLangButtons.length; ++i) {
				if(mLangButtons[i].isHit(x, y)) {
					mLang = mLangButtons[i].getValue();
					return true;
				}

			}
			return false;
		}
		return true;
	}
	protected void myRun() {
		// Shows every registered control, then hides the optional ones again according to their
		// flags.
		if(mIsActive && mCount == 1) {
			for(int i = mUis.size() - 1; i >= 0; --i) {
				mUis.get(i).setVisible(true);
			}
			mSeasonalEffectsDisabledCheck.setVisible(mIsSeasonalEffectsSettingEnabled);
			mSaveButton.setVisible(mIsSaveLoadEnabled);
			mLoadButton.setVisible(mIsSaveLoadEnabled);
		}
		if(mSaveLoadDialog != null) {
			String loadedData = SKM.getData("loadedData");
			if(loadedData != null) {
				// The loaded data is used once: the key is cleared before the settings are
				// applied, so later ticks do not apply it again, and the manager then resets.
				SKM.getBgmPlayer().stop(true);
				SKM.putData("loadedData", null);
				SKM.getManager().applySettingDataString(loadedData);
				SKM.getManager().reset();
			}
		}
	}
	protected void myPaint(SKMGraphics g) {
		SKMI18N common = SKM.getI18NCommon();
		SKMFont titleFont = new SKMFont(SKMFont.BOLD, 28);
		g.setColor(SKMColor.BLACK);
		// Covers the base draw area with black, one pixel extra in each direction, before drawing
		// the centered title at y 40.
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		g.setFont(titleFont);
		g.setColor(mTitleColor);
		g.drawCenteringString(common.getString("settings"), mDw / 2, 40);

		SKMFont labelFont = new SKMFont(SKMFont.BOLD, 20);
		g.setColor(SKMColor.WHITE);
		g.setFont(labelFont);
		String langTitle = common.getString("language");
		// The label sits its own width plus 50 px left of the first language button, clamped at
		// 10. The save/load explanation reuses that x, clamped at 70, and is drawn 15 px above the
		// save button.
		int x = mLangButtons[0].getX();
		x -= g.stringWidth(langTitle) + 50;
		if(x < 10) {
			x = 10;
		}
		g.drawString(langTitle, x, 106);
		if(mIsSaveLoadEnabled) {
			if(x < 10 * 7) {
				x = 10 * 7;
			}
			SKMFont font = new SKMFont(14);
			g.setFont(font);
			g.drawString(common.getString("explanation_save_load"), x, mSaveButton.getY() - 15);
		}
		
	}
}
