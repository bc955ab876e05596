/*
 * Runs a game screen on top of SKMView as a phase state machine, holding lists of characters,
 * effects and floating strings and routing touch and key input to a direction pad, a pause button
 * and an event manager. Each frame, myRun applies any queued phase or subphase, calls the run hook
 * for the current phase, advances effects, clears per-frame input and steps the screen shake.
 * myPaint mirrors the same phase dispatch for drawing, but draws only the event manager while
 * events are running and mIsEventRun is true. The touch handlers convert raw coordinates to view
 * coordinates and set shared direction flags that game code reads each frame. The class also
 * stores per-stage score rankings, exports and imports settings as JSON, drives a colour fade
 * cover and checks the server connection before running a callback.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.Locale;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.R;
import jp.ne.valrevex.util.andr_applet.ReceiveCallback;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.SKMDate;
import jp.ne.valrevex.util.andr_applet.SKMEnvUtil;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMap;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMSettings;
import jp.ne.valrevex.util.andr_applet.SKMStringBuilder;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.SKMView;
import jp.ne.valrevex.util.andr_applet.game.effect.Effect;
import jp.ne.valrevex.util.andr_applet.game.event.EventManager;
import jp.ne.valrevex.util.andr_applet.game.event.StageRecord;

import org.json.JSONObject;

public class GameView extends SKMView {
	/**
	 * Default base URL, which the constructor copies into mServer; setServer can replace it, and
	 * doIfConnected builds its connection-test URL from getServer().
	 */
	public static final String SERVER = "https://game-server.example";
	/**
	 * Sentinel meaning that no change is queued: myRun calls setPhase or setSubPhase only when the
	 * pending value differs from it, and myPaint skips the whole frame while mNextPhase holds
	 * anything else.
	 */
	public static final int PHASE_NONE = -9999;
	public static final int SUBPHASE_NONE = -9999;
	/**
	 * myRun and myPaint dispatch these ids to their matching run and paint hooks; any other phase
	 * value, such as the -10000 set in init, goes to runOtherPhases and paintOtherPhases.
	 */
	public static final int PHASE_OPENING = 0;
	public static final int PHASE_STAGE_START = 1;
	public static final int PHASE_GAME = 2;
	public static final int PHASE_STAGE_CLEAR = 3;
	public static final int PHASE_ENDING = 4;
	public static final int PHASE_GAMEOVER = 5;

	/**
	 * getDifficultyKey maps EASY to "easy", HARD to "hard", and every other value, NORMAL
	 * included, to "normal".
	 */
	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_NORMAL = 1;
	public static final int DIFFICULTY_HARD = 2;

	// screen shake types
	public static final int TYPE_SHAKE_HORIZONTAL_DAMPING = 0;
	/**
	 * The DAMPING types lower the amplitude by one on each shake update until it reaches zero and
	 * the shake stops. The plain types keep the amplitude and stop only when the step count runs
	 * out or setScreenShake(false) is called.
	 */
	public static final int TYPE_SHAKE_VERTICAL_DAMPING = 1;
	public static final int TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING = 2;
	public static final int TYPE_SHAKE_HORIZONTAL = 3;
	public static final int TYPE_SHAKE_VERTICAL = 4;
	public static final int TYPE_SHAKE_VERTICAL_HORIZONTAL = 5;

	/**
	 * These flags stay true while a key or the on-screen direction button holds that direction.
	 * Key handlers, touch handlers, setDirectionButtonVisible and reset all write them, and game
	 * code reads them every frame.
	 */
	protected boolean mIsUpKeyPressed;
	protected boolean mIsDownKeyPressed;
	protected boolean mIsLeftKeyPressed;
	protected boolean mIsRightKeyPressed;
	protected boolean mIsShiftKeyPressed;
	protected boolean mIsCtrlKeyPressed;
	protected boolean mIsAltKeyPressed;

	/**
	 * Mirrors the "disable_seasonal_effect" setting; applySettings reloads it and
	 * setSeasonalEffectDisabled persists it.
	 */
	protected boolean mIsSeasonalEffectDisabled;

	/**
	 * Defaults to true everywhere except on PC. togglePause ignores the pause-only buttons when
	 * this is false, and setPhase hides the pause button.
	 */
	protected boolean mIsUsePauseButton;
	/**
	 * When true, initI18N builds a button that calls triggerReset and shows it first in the row of
	 * pause-only buttons.
	 */
	protected boolean mIsUseResetOnPausingButton;
	/**
	 * Under the new touch handling, clearInput keeps touch points between frames during PHASE_GAME
	 * unless this is true.
	 */
	protected boolean mIsClearTouchPointsInGamePhase;
	/**
	 * Chooses whether paintMain draws the enemies before the player (behind it) or after it (in
	 * front of it).
	 */
	protected boolean mIsPaintEnemiesAfterMine;
	/**
	 * When false, presses and releases are not passed to the event manager, and myPaint draws the
	 * current phase even while events exist.
	 */
	protected boolean mIsEventRun;
	private boolean mIsSpecialOpeningDone;
	/**
	 * Phase that runOpening switches to once the opening events finish; it is PHASE_STAGE_START
	 * unless setPhaseAfterOpening changes it.
	 */
	protected int mPhaseAfterOpening;
	protected int mStage;
	protected int mMaxStage;
	/**
	 * A non-null colour means a fade is active. paintCover draws it with mCoverAlpha (0 to 255),
	 * and fade() moves the alpha by mCoverDAlpha on each call.
	 */
	private SKMColor mCoverColor;
	private int mCoverAlpha;
	private int mCoverDAlpha;
	protected int mPhase;
	protected int mSubPhase;
	/**
	 * Queued changes that myRun applies at the start of its next call, phase before subphase.
	 */
	protected int mNextPhase;
	protected int mNextSubPhase;
	/**
	 * Maximum number of entries updateRecord keeps in each stored ranking; 10 by default.
	 */
	protected int mRecordNum;
	/**
	 * Setting key whose boolean value setPhase uses to switch SKMI18N's extension on or off, but
	 * only for phases that isUpdateI18NExtensionEnabled accepts.
	 */
	protected String mNameSettingCheckKey;
	protected SKMI18N mI18N;
	protected SKMI18N mI18NCommon;
	protected EventManager mEvents;
	protected ShotCharacter mMine;
	protected DirectionButton mDirectionButton;
	protected CButton mResetOnPauseButton;
	protected SKMRandomTool mRandom;
	protected PauseButton mPauseButton;
	protected GameMapBase mMap;
	/**
	 * Fixed pool of 20 slots in which null marks a free slot; addFlowString fails once every slot
	 * is taken.
	 */
	protected SKMFlowString[] mFlowStrings;
	/**
	 * runGame moves these lists, paintMain draws them, and reset and quit finalize and empty them.
	 * None of the add methods checks for duplicates.
	 */
	protected SKMArray<GameCharacter> mEnemies;
	protected SKMArray<GameCharacter> mMineMembers;
	protected SKMArray<GameCharacter> mObjects;
	/**
	 * Objects in this list are drawn after the player, the enemies and the player's members, so
	 * they appear above them; mObjects is drawn below the enemies.
	 */
	protected SKMArray<GameCharacter> mNearObjects;
	/**
	 * mEffects is drawn inside paintMain under the camera, while mUiEffects is drawn later, after
	 * paintUi and outside paintMain.
	 */
	protected SKMArray<Effect> mEffects;
	protected SKMArray<Effect> mUiEffects;
	/**
	 * Buttons shown only while the game is paused, laid out from left to right in list order by
	 * layoutButtonsOnPausing.
	 */
	protected SKMArray<SKMButton> mButtonsOnPausing;
	/**
	 * Shake offsets that myPaint uses to translate the whole frame; setScreenShake(false) sets
	 * them back to zero.
	 */
	private int mScreenOffsetX;
	private int mScreenOffsetY;
	private int mShakeType;
	private boolean mIsShake;
	/**
	 * mShakeNum holds the remaining shake updates, and a value of zero or less means no limit;
	 * mShakeAmp is the current amplitude in pixels.
	 */
	private int mShakeNum;
	private int mShakeAmp;
	protected String mServer;

	public GameView(Context context) {
		super(context);
	}

	/**
	 * Creates every list and the player so that the add, clear and run methods never meet a null
	 * list. mDirectionButton and mPauseButton are created only in setAppId and init, and the input
	 * handlers use them without a null check, so both calls must come before input arrives.
	 */
	public GameView(Activity activity, int drawWidth, int drawHeight) {
		super(activity, drawWidth, drawHeight);
		mIsUseResetOnPausingButton = true;
		mIsEventRun = true;
		mRecordNum = 10;
		mNameSettingCheckKey = "ns_ch";
		mEvents = new EventManager();
		mMine = new ShotCharacter(0d, 0d, 4096);
		mMap = new GameMapBase();
		mFlowStrings = new SKMFlowString[20];
		mEnemies = new SKMArray<GameCharacter>();
		mMineMembers = new SKMArray<GameCharacter>();
		mObjects = new SKMArray<GameCharacter>();
		mNearObjects = new SKMArray<GameCharacter>();
		mEffects = new SKMArray<Effect>();
		mUiEffects = new SKMArray<Effect>();
		mButtonsOnPausing = new SKMArray<SKMButton>();
		mIsUsePauseButton = !SKMEnvUtil.isPc();
		mPhaseAfterOpening = PHASE_STAGE_START;
		mServer = SERVER;
	}

	/**
	 * Creates the hidden direction button in the lower-left corner, 10 pixels from the left and
	 * 160 pixels above the bottom edge. It also stores "jkc" as true when the default locale's
	 * language is Japanese.
	 */
	public void setAppId(String id) {
		super.setAppId(id);
		SKM.setSettings(getSettings());
		mDirectionButton = new DirectionButton(10, getDrawHeight() - 160, 150);
		mDirectionButton.setVisible(false);
		if (Locale.getDefault().getLanguage().equals("ja")) {
			setSetting("jkc", true);
			saveSettings();
		}
	}

	/**
	 * Clears the shake state, creates the pause button and increments the persisted "run_count" on
	 * every call.
	 */
	public void init() {
		super.init();
		mScreenOffsetX = mScreenOffsetY = 0;
		mShakeAmp = mShakeNum = 0;
		mIsShake = false;
		mPauseButton = getNewPauseButton();
		// Puts the button's top-left corner 5 pixels from the screen corner. For example, a 40x40
		// button is centred at (25, 25).
		mPauseButton.setCenterXY(mPauseButton.getWidth() / 2 + 5, mPauseButton.getHeight() / 2 + 5);
		mPauseButton.setVisible(false);
		addButton(mPauseButton);
		setSetting("run_count", getIntSetting("run_count", 0) + 1);
		saveSettings();
		// "p_ck" holds the time the package check failed; after a random number of days the game is locked
		long previousTime = getLongSetting("p_ck", 0);
		if (previousTime != 0) {
			long today = new SKMDate().getTime();
			// A day count drawn from the random tool is multiplied by 86,400,000 ms, and a new
			// count is drawn on each init. For example, a count of 2 gives 172,800,000 ms, so the
			// lock applies once more than two days have passed since "p_ck" was stored.
			long hoge = SKM.getRandom().nextInt(2, 4) * 24 * 60 * 60 * 1000;
			if (hoge < today - previousTime) {
				// This value matches no PHASE_ constant, so from here on myRun calls only
				// runOtherPhases and myPaint only paintOtherPhases.
				setPhase(-10000);
			}
		}
	}

	/**
	 * Factory hook called on every init, so a subclass can supply different pause and play images.
	 */
	protected PauseButton getNewPauseButton() {
		return new PauseButton(new SKMImage(R.raw.pause_button), new SKMImage(R.raw.play_button));
	}

	/**
	 * Creates the random tool before initSkm so that SKM.setRandom receives a non-null instance.
	 */
	protected void libInit() {
		mRandom = new SKMRandomTool();
		initSkm();
	}

	/**
	 * Registers this view's sound players, random tools, event manager, graphics and settings as
	 * SKM globals. onResume calls it again before super.onResume so that the globals point at this
	 * view when it comes back.
	 */
	protected void initSkm() {
		SKM.setSoundPlayer(getSoundPlayer());
		SKM.setBgmPlayer(mBgmPlayer);
		SKM.setRandom(mRandom);
		SKM.setRandomForRepro(new SKMRandomTool());
		SKM.setManager(this);
		SKM.setEventManager(mEvents);
		SKM.setGraphics(getSKMGraphics());
		SKM.setSettings(getSettings());
	}

	/**
	 * Can run more than once. The previous reset button is removed from both the button list and
	 * the pause list before a new one is made, so the button never appears twice.
	 */
	public void initI18N(String country) {
		super.initI18N(country);
		if (country.equals("ja")) {
			setSetting("jkc", true);
			saveSettings();
		}
		mI18NCommon = SKM.getI18NCommon();
		{
			if (mIsUseResetOnPausingButton) {
				if (mResetOnPauseButton != null) {
					removeButton(mResetOnPauseButton);
					mButtonsOnPausing.remove(mResetOnPauseButton);
				}
				mResetOnPauseButton = new CButton(mI18NCommon.getString(R.string.to_title), 0, 0);
				mResetOnPauseButton.setButtonCallback(new ButtonCallback() {
					@Override
					public void pressed() {
						GameView.this.triggerReset();
					}
				});
				mResetOnPauseButton.setVisible(false);
				addButton(mResetOnPauseButton);
				// Inserted at index 0 so that it comes first, next to the pause button, in the
				// pause row.
				mButtonsOnPausing.add(0, mResetOnPauseButton);
			}
		}
	}

	protected void setUsePauseButton(boolean is) {
		mIsUsePauseButton = is;
	}

	protected boolean isUsePauseButton() {
		return mIsUsePauseButton;
	}

	protected void setUseResetOnPausingButton(boolean is) {
		mIsUseResetOnPausingButton = is;
	}

	/**
	 * Removes the button first so that it appears only once, then appends it to the end of the
	 * pause row.
	 */
	public void addButtonOnPausing(SKMButton button) {
		removeButtonOnPausing(button);
		mButtonsOnPausing.add(button);
	}

	/**
	 * SKMArray.remove returns the removed element or null, so this is true only if the button was
	 * in the list.
	 */
	public boolean removeButtonOnPausing(SKMButton button) {
		return mButtonsOnPausing.remove(button) != null;
	}

	public void removeAllButtonsOnPausing() {
		mButtonsOnPausing.clear();
	}

	/**
	 * Clears the direction flags so that a direction held when the button is shown or hidden does
	 * not stay on.
	 */
	protected void setDirectionButtonVisible(boolean is) {
		mIsUpKeyPressed = mIsDownKeyPressed = mIsLeftKeyPressed = mIsRightKeyPressed = false;
		mDirectionButton.setVisible(is);
	}

	public DirectionButton getDirectionButton() {
		return mDirectionButton;
	}

	public void setServer(String url) {
		mServer = url;
	}

	public String getServer() {
		return mServer;
	}

	/**
	 * isPausing() is read before super.togglePause(), so it reflects the state before the toggle.
	 * If the game was paused, it is about to resume and the pause buttons are hidden; if not, they
	 * are laid out and shown. When mIsUsePauseButton is false, the buttons are left as they are.
	 */
	public void togglePause() {
		if (mIsUsePauseButton) {
			if (isPausing()) {
				for (int i = mButtonsOnPausing.size() - 1; i >= 0; i--) {
					SKMButton button = mButtonsOnPausing.get(i);
					button.setVisible(false);
				}
			} else if (mButtonsOnPausing.size() != 0) {
				layoutButtonsOnPausing();
				for (int i = mButtonsOnPausing.size() - 1; i >= 0; i--) {
					SKMButton button = mButtonsOnPausing.get(i);
					button.setVisible(true);
				}
			}
		}
		super.togglePause();
	}

	/**
	 * Lays out the buttons shown while pausing in a row to the right of the pause button.
	 */
	protected void layoutButtonsOnPausing() {
		// Requires a non-empty list because of get(0), which togglePause ensures. For example,
		// with a 40-pixel pause button and buttons 100 and 80 pixels wide, x starts at 60, the
		// first centre is at 110, x moves to 180, and the second centre is at 220.
		SKMButton firstButton = mButtonsOnPausing.get(0);
		int x = mPauseButton.getWidth() + 20;
		int y = firstButton.getHeight() / 2 + 5;
		for (int i = 0; i < mButtonsOnPausing.size(); i++) {
			SKMButton button = mButtonsOnPausing.get(i);
			int width = button.getWidth();
			button.setCenterXY(x + width / 2, y);
			x += width + 20;
		}
	}

	public void setPaintEnemiesAfterMine(boolean is) {
		mIsPaintEnemiesAfterMine = is;
	}

	public void setPhaseAfterOpening(int phase) {
		mPhaseAfterOpening = phase;
	}

	public void setSpecialOpeningDone(boolean is) {
		mIsSpecialOpeningDone = is;
	}

	public boolean isSpecialOpeningDone() {
		return mIsSpecialOpeningDone;
	}

	public void setNameSettingCheckKey(String key) {
		mNameSettingCheckKey = key;
	}

	public String getNameSettingCheckKey() {
		return mNameSettingCheckKey;
	}

	/**
	 * Returns true here; setPhase combines it with the stored name-setting flag.
	 */
	public boolean isNameSettingAvailable() {
		return true;
	}

	public GameCharacter getMine() {
		return mMine;
	}

	public GameMapBase getMap() {
		return mMap;
	}

	public void setStage(int stage) {
		mStage = stage;
	}

	public int getStage() {
		return mStage;
	}

	public void setMaxStage(int stage) {
		mMaxStage = stage;
	}

	public int getMaxStage() {
		return mMaxStage;
	}

	/**
	 * Persists the series immediately; getSeries falls back to 1 when nothing is stored.
	 */
	public void setSeries(int series) {
		setSetting("series", series);
		saveSettings();
	}

	public int getSeries() {
		return getIntSetting("series", 1);
	}

	public EventManager getEventManager() {
		return mEvents;
	}

	/**
	 * Without a camera, the screen spans (0, 0) to the draw size. With a camera, its position is
	 * the screen centre. For example, camera x 500 with width 320 gives left 340 and right 660; an
	 * odd width such as 321 is halved to 160 by integer division.
	 */
	public double getScreenLeftX() {
		if (mViewCamera == null) {
			return 0;
		}
		return mViewCamera.getX() - getDrawWidth() / 2;
	}

	public double getScreenRightX() {
		if (mViewCamera == null) {
			return getDrawWidth();
		}
		return mViewCamera.getX() + getDrawWidth() / 2;
	}

	public double getScreenTopY() {
		if (mViewCamera == null) {
			return 0;
		}
		return mViewCamera.getY() - getDrawHeight() / 2;
	}

	public double getScreenBottomY() {
		if (mViewCamera == null) {
			return getDrawHeight();
		}
		return mViewCamera.getY() + getDrawHeight() / 2;
	}

	/**
	 * Resets the counter and clears events and flow strings before mySetPhase, so the hook can
	 * register fresh ones. mPhase is assigned only after the hook, so inside mySetPhase it still
	 * holds the previous phase. mSubPhase restarts at 0.
	 */
	public void setPhase(int phase) {
		mIsPc = SKMEnvUtil.isPc();
		mCount = 0;
		mEvents.clear();
		clearFlowStrings();
		if (mPauseButton != null) {
			// The button shows only when enabled and when shouldPauseButtonShow accepts the phase,
			// which by default is only PHASE_GAME; reset() returns it to its initial state.
			mPauseButton.setVisible(mIsUsePauseButton && shouldPauseButtonShow(phase));
			mPauseButton.reset();
		}
		// The extension flag is refreshed only on phases that this hook accepts, by default only
		// PHASE_OPENING, and it stays as it was on the others.
		if (isUpdateI18NExtensionEnabled(phase)) {
			boolean isOn = isNameSettingAvailable() && getBooleanSetting(mNameSettingCheckKey, false);
			SKMI18N.setExtensionEnabled(isOn);
		}
		mySetPhase(phase);
		mPhase = phase;
		mSubPhase = 0;
	}

	protected boolean shouldPauseButtonShow(int phase) {
		return phase == PHASE_GAME;
	}

	protected boolean isUpdateI18NExtensionEnabled(int phase) {
		return phase == PHASE_OPENING;
	}

	/**
	 * Updates the field and persists the setting immediately.
	 */
	public void setSeasonalEffectDisabled(boolean is) {
		mIsSeasonalEffectDisabled = is;
		setSetting("disable_seasonal_effect", is);
		saveSettings();
	}

	public boolean isSeasonalEffectDisabled() {
		return mIsSeasonalEffectDisabled;
	}

	/**
	 * Returns true on every day of the month whose getMonth() value equals 12 - 1, and false
	 * otherwise.
	 */
	public boolean isChristmasSeason() {
		SKMDate date = new SKMDate();
		if (date.getMonth() == 12 - 1) {
			return true;
		}
		return false;
	}

	/**
	 * Keeps the pause button and removes every other button at once, walking backwards so that
	 * removals do not shift unvisited indices. Components are only queued in mRemoveUiList.
	 */
	public void removeAllUis() {
		for (int i = mButtons.size() - 1; i >= 0; i--) {
			if (mButtons.get(i) != mPauseButton) {
				mButtons.remove(i);
			}
		}
		for (int i = mComponents.size() - 1; i >= 0; i--) {
			mRemoveUiList.add(mComponents.get(i));
		}
	}

	/**
	 * The hook runs before mSubPhase changes, so it still sees the old subphase; the frame counter
	 * restarts at 0.
	 */
	public void setSubPhase(int subPhase) {
		mySetSubPhase(subPhase);
		mSubPhase = subPhase;
		mCount = 0;
	}

	protected void mySetSubPhase(int subPhase) {
	}

	protected void mySetPhase(int phase) {
	}

	/**
	 * Clears held input, the shake, pending phase changes, events and every list before
	 * super.reset(). The package check then runs on each reset.
	 */
	public void reset() {
		mIsUpKeyPressed = mIsDownKeyPressed = mIsLeftKeyPressed = mIsRightKeyPressed = false;
		mIsShiftKeyPressed = false;
		mIsCtrlKeyPressed = false;
		mIsAltKeyPressed = false;
		mIsShake = false;
		mIsEventRun = true;
		mScreenOffsetX = mScreenOffsetY = 0;
		mNextPhase = PHASE_NONE;
		mNextSubPhase = SUBPHASE_NONE;
		mEvents.clear();
		if (mMine != null) {
			mMine.reset();
		}
		clearFlowStrings();
		clearEnemies();
		clearMineMembers();
		clearObjects();
		clearNearObjects();
		clearEffects();
		clearUiEffects();
		super.reset();
		// records the time when the package name does not match the expected one
		long previousTime = getLongSetting("p_ck", 0);
		// Only the first mismatch is recorded; once "p_ck" is non-zero, it is never overwritten
		// here.
		if (previousTime == 0) {
			String name = mActivity.getApplicationContext().getPackageName();
			// The "_android" suffix is stripped before comparing. For example,
			// "jp.ne.valrevex.android.g.a_android" is compared as "jp.ne.valrevex.android.g.a".
			if (name.endsWith("_android")) {
				name = name.substring(0, name.length() - "_android".length());
			}
			// The expected name is built from mAppGroup and mAppId. App ids containing "mijinko"
			// or "osanpo" never record a mismatch.
			if (!name.equals("jp.ne.valrevex.android." + mAppGroup + "." + mAppId)
					&& !mAppId.contains("mijinko") && !mAppId.contains("osanpo")) {
				setSetting("p_ck", new SKMDate().getTime());
				saveSettings();
			}
		}
	}

	/**
	 * Appends to the end and returns true in every case; the same pattern holds for the other add
	 * methods.
	 */
	public boolean addEnemy(GameCharacter enemy) {
		mEnemies.add(enemy);
		return true;
	}

	public boolean addEnemyToFront(GameCharacter enemy) {
		mEnemies.add(0, enemy);
		return true;
	}

	public boolean removeEnemy(GameCharacter enemy) {
		return mEnemies.remove(enemy) != null;
	}

	public SKMArray<GameCharacter> getEnemies() {
		return mEnemies;
	}

	/**
	 * Finalizes each non-null enemy before emptying the list, walking backwards.
	 */
	public void clearEnemies() {
		for (int i = mEnemies.size() - 1; i >= 0; i--) {
			GameCharacter enemy = mEnemies.get(i);
			if (enemy != null) {
				enemy.finalize();
			}
		}
		mEnemies.clear();
	}

	public boolean addMineMember(GameCharacter mineMember) {
		mMineMembers.add(mineMember);
		return true;
	}

	public boolean addMineMemberToFront(GameCharacter mineMember) {
		mMineMembers.add(0, mineMember);
		return true;
	}

	public boolean removeMineMember(GameCharacter mineMember) {
		return mMineMembers.remove(mineMember) != null;
	}

	public SKMArray<GameCharacter> getMineMembers() {
		return mMineMembers;
	}

	public void clearMineMembers() {
		for (int i = mMineMembers.size() - 1; i >= 0; i--) {
			GameCharacter mineMember = mMineMembers.get(i);
			if (mineMember != null) {
				mineMember.finalize();
			}
		}
		mMineMembers.clear();
	}

	public boolean addObject(GameCharacter object) {
		mObjects.add(object);
		return true;
	}

	public boolean addObjectToFront(GameCharacter object) {
		mObjects.add(0, object);
		return true;
	}

	public GameCharacter removeObject(GameCharacter object) {
		return mObjects.remove(object);
	}

	public void clearObjects() {
		for (int i = mObjects.size() - 1; i >= 0; i--) {
			GameCharacter object = mObjects.get(i);
			if (object != null) {
				object.finalize();
			}
		}
		mObjects.clear();
	}

	public boolean addNearObject(GameCharacter object) {
		mNearObjects.add(object);
		return true;
	}

	public boolean addNearObjectToFront(GameCharacter object) {
		mNearObjects.add(0, object);
		return true;
	}

	public GameCharacter removeNearObject(GameCharacter object) {
		return mNearObjects.remove(object);
	}

	public void clearNearObjects() {
		for (int i = mNearObjects.size() - 1; i >= 0; i--) {
			GameCharacter object = mNearObjects.get(i);
			if (object != null) {
				object.finalize();
			}
		}
		mNearObjects.clear();
	}

	public boolean addEffect(Effect effect) {
		mEffects.add(effect);
		return true;
	}

	public boolean addEffectToFront(Effect effect) {
		mEffects.add(0, effect);
		return true;
	}

	/**
	 * Matches by exact runtime class name, so subclasses count as different classes. Afterwards
	 * this effect is the only one of its class in mEffects.
	 */
	public boolean addEffectExclusive(Effect effect) {
		// removes effects of the same class first
		String className = effect.getClass().getName();
		for (int i = mEffects.size() - 1; i >= 0; i--) {
			Effect mEffect = mEffects.get(i);
			if (mEffect.getClass().getName().equals(className)) {
				mEffects.removeAt(i);
			}
		}
		return addEffect(effect);
	}

	public boolean addEffectExclusiveToFront(Effect effect) {
		// removes effects of the same class first
		String className = effect.getClass().getName();
		for (int i = mEffects.size() - 1; i >= 0; i--) {
			Effect mEffect = mEffects.get(i);
			if (mEffect.getClass().getName().equals(className)) {
				mEffects.removeAt(i);
			}
		}
		return addEffectToFront(effect);
	}

	public Effect removeEffect(Effect effect) {
		return mEffects.remove(effect);
	}

	public void clearEffects() {
		for (int i = mEffects.size() - 1; i >= 0; i--) {
			Effect effect = mEffects.get(i);
			if (effect != null) {
				effect.finalize();
			}
		}
		mEffects.clear();
	}

	public boolean addUiEffect(Effect effect) {
		mUiEffects.add(effect);
		return true;
	}

	public boolean addUiEffectToFront(Effect effect) {
		mUiEffects.add(0, effect);
		return true;
	}

	public Effect removeUiEffect(Effect effect) {
		return mUiEffects.remove(effect);
	}

	public void clearUiEffects() {
		for (int i = mUiEffects.size() - 1; i >= 0; i--) {
			Effect effect = mUiEffects.get(i);
			if (effect != null) {
				effect.finalize();
			}
		}
		mUiEffects.clear();
	}

	/**
	 * Takes the first free slot; when all 20 are in use, it returns false and the string is not
	 * stored.
	 */
	public boolean addFlowString(SKMFlowString flowString) {
		int length = mFlowStrings.length;
		for (int i = 0; i < length; i++) {
			if (mFlowStrings[i] == null) {
				mFlowStrings[i] = flowString;
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by identity and frees only the first slot holding this instance.
	 */
	public boolean removeFlowString(SKMFlowString flowString) {
		int length = mFlowStrings.length;
		for (int i = 0; i < length; i++) {
			if (mFlowStrings[i] == flowString) {
				mFlowStrings[i] = null;
				return true;
			}
		}
		return false;
	}

	public void clearFlowStrings() {
		int length = mFlowStrings.length;
		for (int i = 0; i < length; i++) {
			mFlowStrings[i] = null;
		}
	}

	/**
	 * Only records the request; the change happens at the start of the next myRun, and myPaint
	 * draws nothing until then.
	 */
	public void setNextPhase(int phase) {
		mNextPhase = phase;
	}

	public void setNextSubPhase(int phase) {
		mNextSubPhase = phase;
	}

	/**
	 * Same effect as setNextPhase.
	 */
	@Deprecated
	public void setTriggerToNextPhase(int phase) {
		mNextPhase = phase;
	}

	/**
	 * Converts the raw touch position into view coordinates before passing it to the game's press
	 * handling.
	 */
	public void touchDown(MotionEvent e) {
		super.touchDown(e);
		double touchX = getViewsX(mTouchX, null);
		double touchY = getViewsY(mTouchY, null);
		myMousePressed(touchX, touchY, mPointerId);
	}

	/**
	 * While paused, the press is swallowed. A press on the direction button sets the direction
	 * flags but does not stop the touch from reaching the pause button or the events. It returns
	 * true when the pause button or an event consumed the press.
	 */
	protected boolean myMousePressed(double pressedX, double pressedY, int pointerId) {
		if (isPausing()) {
			mIsTouched = false;
			return true;
		}
		// direction bits: 1 up, 2 right, 4 down, 8 left
		if (mDirectionButton.isHit(pressedX, pressedY)) {
			mIsUpKeyPressed = mIsDownKeyPressed = mIsLeftKeyPressed = mIsRightKeyPressed = false;
			int dir = mDirectionButton.getDir();
			if ((dir & 1) != 0) {
				mIsUpKeyPressed = true;
			}
			if ((dir & 4) != 0) {
				mIsDownKeyPressed = true;
			}
			if ((dir & 8) != 0) {
				mIsLeftKeyPressed = true;
			}
			if ((dir & 2) != 0) {
				mIsRightKeyPressed = true;
			}
		}
		if (mPauseButton.isHit(pressedX, pressedY)) {
			mPauseButton.pressed();
			mTouchPointList.clear();
			return true;
		}
		if (mIsEventRun && mEvents.hasEvent() && mEvents.mousePressed(pressedX, pressedY, pointerId)) {
			mIsTouched = false;
			return true;
		}
		return false;
	}

	/**
	 * Fills the coordinate arrays by pointer index. An entry whose pointer id no longer resolves
	 * stays 0.0. The pointer that triggered this action then becomes the current touch.
	 */
	@Override
	public boolean onMultiDown(MotionEvent e) {
		boolean result = super.onMultiDown(e);
		int count = e.getPointerCount();
		double[] pressedXs = new double[count];
		double[] pressedYs = new double[count];
		for (int i = count - 1; i >= 0; i--) {
			int id = e.getPointerId(i);
			int index = e.findPointerIndex(id);
			if (index != -1) {
				float x = e.getX(index);
				pressedXs[i] = getViewsX(x, null);
				float y = e.getY(index);
				pressedYs[i] = getViewsY(y, null);
			}
		}
		int curIndex = e.getActionIndex();
		mTouchX = e.getX(curIndex);
		mTouchY = e.getY(curIndex);
		mPointerId = e.getPointerId(curIndex);
		myMultiMousePressed(pressedXs, pressedYs, mPointerId);
		return result;
	}

	/**
	 * Passes the current touch, as recorded by the base handler, to myMousePressed and returns
	 * false regardless of the result.
	 */
	public boolean onMultiDown2(MotionEvent e) {
		super.onMultiDown2(e);
		myMousePressed(getViewsX(mTouchX, null), getViewsY(mTouchY, null), mPointerId);
		return false;
	}


	public void touchUp(MotionEvent event) {
		super.touchUp(event);
		double touchX = getViewsX(mMouseReleasedX, null);
		double touchY = getViewsY(mMouseReleasedY, null);
		myMouseReleased(touchX, touchY, mPointerId);
	}

	/**
	 * Clears the touch point list on every release. While not paused, releasing any pointer clears
	 * all four direction flags and the direction button's pressed state, even if another pointer
	 * is still on it.
	 */
	protected boolean myMouseReleased(double releasedX, double releasedY, int pointerId) {
		mTouchPointList.clear();
		if (isPausing()) {
			mIsMouseLeftReleased = false;
			mIsMouseRightReleased = false;
			mIsMouseMiddleReleased = false;
			return true;
		}
		mIsUpKeyPressed = mIsDownKeyPressed = mIsLeftKeyPressed = mIsRightKeyPressed = false;
		mDirectionButton.setPressed(false);
		if (mIsEventRun && mEvents.hasEvent() && mEvents.mouseReleased(releasedX, releasedY, pointerId)) {
			mIsMouseLeftReleased = false;
			mIsMouseRightReleased = false;
			mIsMouseMiddleReleased = false;
			return true;
		}
		return false;
	}

	public boolean onMultiUp2(MotionEvent e) {
		super.onMultiUp2(e);
		myMouseReleased(getViewsX(mMouseReleasedX, null), getViewsY(mMouseReleasedY, null), mPointerId);
		return false;
	}

	/**
	 * On PC, only the base handler runs, with the action button as the pointer id. View versions
	 * above 2 handle every pointer through onTouchMove2; older versions track only the pointer at
	 * the action index.
	 */
	public boolean onTouchMove(MotionEvent event) {
		if (mIsPc) {
			mPointerId = event.getActionButton();
			return super.onTouchMove(event);
		}
		if (2 < mViewVersion) {
			return onTouchMove2(event);
		}
		super.onTouchMove(event);
		int index = event.getActionIndex();
		mPointerId = event.getPointerId(index);
		double x = getViewsX(event.getX(index), null);
		double y = getViewsY(event.getY(index), null);
		return myMouseDragged(x, y);
	}

	/**
	 * Reports each active pointer with its own id and returns false. This path does not call
	 * applyDirectionButton.
	 */
	public boolean onTouchMove2(MotionEvent event) {
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			int id = event.getPointerId(i);
			int index = event.findPointerIndex(id);
			if (index != -1) {
				double x = getViewsX(event.getX(index), null);
				double y = getViewsY(event.getY(index), null);
				myMouseDragged(x, y, id);
			}
		}
		return false;
	}

	/**
	 * Lets other code run the base move handling without this class's overrides.
	 */
	public boolean superOnTouchMove(MotionEvent event) {
		return super.onTouchMove(event);
	}

	/**
	 * Recomputes the direction from the drag position. All flags are cleared first, so sliding off
	 * a direction releases it, and no flag is set once the button is no longer pressed.
	 */
	protected void applyDirectionButton(double currentX, double currentY) {
		mIsUpKeyPressed = mIsDownKeyPressed = mIsLeftKeyPressed = mIsRightKeyPressed = false;
		if (mDirectionButton.isPressed()) {
			int dir = mDirectionButton.calcDir(currentX, currentY);
			if ((dir & 1) != 0) {
				mIsUpKeyPressed = true;
			}
			if ((dir & 4) != 0) {
				mIsDownKeyPressed = true;
			}
			if ((dir & 8) != 0) {
				mIsLeftKeyPressed = true;
			}
			if ((dir & 2) != 0) {
				mIsRightKeyPressed = true;
			}
		}
	}

	/**
	 * View versions above 2 go to the pointer-aware overload, which skips the direction button.
	 */
	protected boolean myMouseDragged(double currentX, double currentY) {
		if (2 < mViewVersion) {
			return myMouseDragged(currentX, currentY, mPointerId);
		}
		if (isPausing()) {
			return true;
		}
		applyDirectionButton(currentX, currentY);
		if (mEvents.hasEvent() && mEvents.mouseDragged(currentX, currentY)) {
			return true;
		}
		return false;
	}

	protected boolean myMouseDragged(double currentX, double currentY, int pointerId) {
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent() && mEvents.mouseDragged(currentX, currentY, pointerId)) {
			return true;
		}
		return false;
	}

	protected boolean myMouseMoved(double currentX, double currentY) {
		return false;
	}

	protected boolean myMultiMousePressed(double[] xs, double[] ys, int pointerId) {
		return false;
	}

	/**
	 * The wheel is consumed whenever any event exists, whatever the event does with it.
	 */
	protected boolean myMouseWheelMoved(int count) {
		if (mEvents.hasEvent()) {
			mEvents.mouseWheelMoved(count);
			return true;
		}
		return false;
	}

	/**
	 * Because of ||, the event manager sees the key only when the game handler returns false, and
	 * the base handlers return false in every case. Actions other than up and down are reported as
	 * not consumed.
	 */
	public boolean processKeyEvent(KeyEvent event) {
		boolean isConsumed;
		// A key the game does not consume goes on to the event on top.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			isConsumed = gameKeyReleased(event.getKeyCode(),
					event.isShiftPressed(), event.isCtrlPressed(),
					event.isAltPressed())
					|| SKM.getEventManager().keyReleased(event.getKeyCode(),
					event.isShiftPressed(), event.isCtrlPressed(),
					event.isAltPressed());
		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			isConsumed = gameKeyPressed(event.getKeyCode(),
					event.isShiftPressed(), event.isCtrlPressed(),
					event.isAltPressed())
					|| SKM.getEventManager().keyPressed(event.getKeyCode(),
					event.isShiftPressed(), event.isCtrlPressed(),
					event.isAltPressed());
		} else {
			isConsumed = false;
		}
		return isConsumed;
	}

	/**
	 * Tracks only the left Shift, Ctrl and Alt keys; a right-hand modifier key changes no flag.
	 */
	protected boolean gameKeyPressed(int keyCode, boolean isShiftDown,
			boolean isControlDown, boolean isAltDown) {
		if (isUpKey(keyCode)) {
			mIsUpKeyPressed = true;
		} else if (isDownKey(keyCode)) {
			mIsDownKeyPressed = true;
		} else if (isLeftKey(keyCode)) {
			mIsLeftKeyPressed = true;
		} else if (isRightKey(keyCode)) {
			mIsRightKeyPressed = true;
		} else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
			mIsShiftKeyPressed = true;
		} else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
			mIsCtrlKeyPressed = true;
		} else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
			mIsAltKeyPressed = true;
		}
		return false;
	}

	protected boolean gameKeyReleased(int keyCode, boolean isShiftDown,
			boolean isControlDown, boolean isAltDown) {
		if (isUpKey(keyCode)) {
			mIsUpKeyPressed = false;
		} else if (isDownKey(keyCode)) {
			mIsDownKeyPressed = false;
		} else if (isLeftKey(keyCode)) {
			mIsLeftKeyPressed = false;
		} else if (isRightKey(keyCode)) {
			mIsRightKeyPressed = false;
		} else if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
			mIsShiftKeyPressed = false;
		} else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
			mIsCtrlKeyPressed = false;
		} else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
			mIsAltKeyPressed = false;
		}
		return false;
	}

	/**
	 * Applies the phase before the subphase, so the queued subphase replaces the 0 that setPhase
	 * sets. clearInput runs after every hook, so each touch or release flag is visible to the
	 * hooks for one frame only.
	 */
	protected void myRun() {
		if (mNextPhase != PHASE_NONE) {
			setPhase(mNextPhase);
			mNextPhase = PHASE_NONE;
		}
		if (mNextSubPhase != SUBPHASE_NONE) {
			setSubPhase(mNextSubPhase);
			mNextSubPhase = SUBPHASE_NONE;
		}
		runBeforeAllPhases();
		switch (mPhase) {
			case PHASE_OPENING:
				runOpening();
				break;
			case PHASE_STAGE_START:
				runStageStart();
				break;
			case PHASE_GAME:
				runGame();
				break;
			case PHASE_STAGE_CLEAR:
				runStageClear();
				break;
			case PHASE_ENDING:
				runEnding();
				break;
			case PHASE_GAMEOVER:
				runGameOver();
				break;
			default:
				runOtherPhases();
				break;
		}
		runEffects();
		runUiEffects();
		runAfterAllPhases();
		clearInput();
		// screen shake
		if (mIsShake) {
			// Shake steps happen only on even values of mCount. With a damped amplitude of 15, the
			// amplitude reaches 0 on the fifteenth step and the shake stops.
			if ((mCount % 2) == 0) {
				if (mShakeType == TYPE_SHAKE_HORIZONTAL_DAMPING || mShakeType == TYPE_SHAKE_VERTICAL_DAMPING
						|| mShakeType == TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING) {
					mShakeAmp--;
				}
				if (mShakeAmp == 0) {
					setScreenShake(false);
				} else {
					switch (mShakeType) {
						case TYPE_SHAKE_HORIZONTAL:
						case TYPE_SHAKE_HORIZONTAL_DAMPING:
							// The sign flips on each step, starting negative because the offset
							// starts at 0. A damped shake of 15 gives -14, +13, -12 and so on.
							mScreenOffsetX = ((mScreenOffsetX < 0) ? 1 : -1) * mShakeAmp;
							break;
						case TYPE_SHAKE_VERTICAL:
						case TYPE_SHAKE_VERTICAL_DAMPING:
							mScreenOffsetY = ((mScreenOffsetY < 0) ? 1 : -1) * mShakeAmp;
							break;
						case TYPE_SHAKE_VERTICAL_HORIZONTAL:
						case TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING: {
							// Indexed by mCount % 8. Since steps happen only on even mCount, only
							// entries 0, 2, 4 and 6 are used. For example, an amplitude of 10 at
							// mCount 4 gives (int) 7 for both offsets.
							double[][] shakePattern = new double[][]{{0.7, -0.7}, {1, 0},
									{-0.7, 0.7}, {0, -1},
									{0.7, 0.7}, {-1, 0},
									{0, 1}, {-0.7, -0.7},};
							double[] p = shakePattern[mCount % shakePattern.length];
							mScreenOffsetX = (int) (p[0] * mShakeAmp);
							mScreenOffsetY = (int) (p[1] * mShakeAmp);
							break;
						}
						default:
							break;
					}
				}
				// Only a positive count runs down; -1, the default of the shorter overloads, never
				// ends the shake on its own. An amplitude that is already 0 on a non-damped type
				// also stops the shake on its next step.
				if (mShakeNum > 0) {
					mShakeNum--;
					if (mShakeNum == 0) {
						setScreenShake(false);
					}
				}
			}
		}
		moveFlowStrings();
	}

	/**
	 * Under the new touch handling, the touch point list survives into the next frame during
	 * PHASE_GAME unless mIsClearTouchPointsInGamePhase is set. Any exception from clearing it is
	 * ignored.
	 */
	protected void clearInput() {
		if (!mIsDealTouchesInNewWay || mPhase != PHASE_GAME
				|| mIsClearTouchPointsInGamePhase) {
			try {
				mTouchPointList.clear();
			} catch (Exception e) {
			}
		}
		mIsTouched = false;
		mIsReleased = false;
		mIsMouseLeftReleased = false;
		mIsMouseRightReleased = false;
		mIsMouseMiddleReleased = false;
		mIsMultiReleased = false;
		mIsDoubleTapped = false;
	}

	/**
	 * Walks backwards so that removing a dead effect does not skip the next one. Each effect moves
	 * once before its isDead check.
	 */
	protected void runEffects() {
		for (int i = mEffects.size() - 1; i >= 0; i--) {
			Effect effect = mEffects.get(i);
			effect.move();
			if (effect.isDead()) {
				mEffects.remove(effect);
			}
		}
	}

	protected void runUiEffects() {
		for (int i = mUiEffects.size() - 1; i >= 0; i--) {
			Effect effect = mUiEffects.get(i);
			effect.move();
			if (effect.isDead()) {
				mUiEffects.remove(effect);
			}
		}
	}

	/**
	 * With no events, the phase stays as it is. The switch to mPhaseAfterOpening happens only on
	 * the frame in which the events report that they have finished.
	 */
	protected void runOpening() {
		if (mEvents.hasEvent()) {
			mEvents.runEvent();
			if (mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
				setPhase(mPhaseAfterOpening);
			}
		}
	}

	protected void runStageStart() {
		if (mEvents.hasEvent()) {
			mEvents.runEvent();
			if (mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
				setPhase(PHASE_GAME);
			}
		}
	}

	/**
	 * Hooks that gate the movement in runGame; all three return true here.
	 */
	protected boolean canMapMove() {
		return true;
	}

	protected boolean canCharactersMove() {
		return true;
	}

	protected boolean canObjectsMove() {
		return true;
	}

	/**
	 * Moves the map first, then the player, then its members (dead members are finalized and
	 * removed), then each enemy from last to first. For each enemy, the order is: move, test its
	 * bullets against the player, test the bullets of the player and the members against it, then
	 * either remove it or check contact.
	 */
	protected void runGame() {
		if (canMapMove()) {
			mMap.move(mStage, mCount);
		}
		SKMArray<Block> map = mMap.getBlocks();
		if (canCharactersMove()) {
			mMine.move(map);
			for (int i = mMineMembers.size() - 1; i >= 0; i--) {
				GameCharacter mineMember = mMineMembers.get(i);
				mineMember.move(map);
				if (mineMember.isDead()) {
					mineMember.finalize();
					mMineMembers.removeAt(i);
				}
			}
			int size = mEnemies.size();
			for (int i = size - 1; i >= 0; i--) {
				GameCharacter enemy = mEnemies.get(i);
				if (enemy == null) {
					continue;
				}
				enemy.move(map);
				// enemy bullets against the player and the player's members
				if (enemy instanceof ShotCharacter) {
					ShotCharacter shotEnemy = (ShotCharacter) enemy;
					for (int j = shotEnemy.mBullets.size() - 1; j >= 0; j--) {
						GameCharacter bullet = shotEnemy.mBullets.get(j);
						if (bullet != null) {
							// A bullet that hits the player is not tested against the members, so
							// it can strike at most one side in this frame.
							if (!mMine.isAttacked(bullet)) {
								for (int k = mMineMembers.size() - 1; k >= 0; k--) {
									GameCharacter mineMember = mMineMembers.get(k);
									if (mineMember != null && mineMember.isAttacked(bullet)) {
										mineMember.attackEach(bullet);
									}
								}
							} else {
								mMine.attackEach(bullet);
							}
						}
					}
				}
				// player's bullets against the enemy
				if (mMine instanceof ShotCharacter) {
					for (int j = mMine.mBullets.size() - 1; j >= 0; j--) {
						GameCharacter bullet = mMine.mBullets.get(j);
						if (bullet != null && enemy.isAttacked(bullet)) {
							enemy.attackEach(bullet);
						}
					}
				}
				for (int j = mMineMembers.size() - 1; j >= 0; j--) {
					GameCharacter mineMember = mMineMembers.get(j);
					if (mineMember instanceof ShotCharacter) {
						ShotCharacter shotMineMember = (ShotCharacter) mineMember;
						for (int k = shotMineMember.mBullets.size() - 1; k >= 0; k--) {
							GameCharacter bullet = shotMineMember.mBullets.get(k);
							if (bullet != null && enemy.isAttacked(bullet)) {
								enemy.attackEach(bullet);
							}
						}
					}
				}
				if (enemy.isDead()) {
					enemy.finalize();
					// Finds the enemy's current position before removing it, so the loop's i--
					// continues from the right place even if move() changed the list.
					i = mEnemies.indexOf(enemy);
					mEnemies.remove(enemy);
				} else {
					// An enemy touching the player does not also test contact with the members in
					// the same frame.
					if (enemy.isAttacked(mMine)) {
						enemy.attackEach(mMine);
					} else {
						for (int j = mMineMembers.size() - 1; j >= 0; j--) {
							GameCharacter mineMember = mMineMembers.get(j);
							if (enemy.isAttacked(mineMember)) {
								enemy.attackEach(mineMember);
							}
						}
					}
					// the list may have changed while moving, so find the enemy again
					int new_size = mEnemies.size();
					if (size != new_size) {
						int new_i = mEnemies.indexOf(enemy);
						i = new_i;
						size = new_size;
					}
				}
			}
		}
		// Objects and near objects use the same backwards walk, with the index looked up again
		// whenever move() changed the list size.
		if (canObjectsMove()) {
			int size_ = mObjects.size();
			for (int i = size_ - 1; i >= 0; i--) {
				GameCharacter object = mObjects.get(i);
				if (object == null) {
					continue;
				}
				object.move(map);
				if (object.isDead()) {
					i = mObjects.indexOf(object);
					mObjects.remove(object);
				} else {
					int new_size = mObjects.size();
					if (size_ != new_size) {
						int new_i = mObjects.indexOf(object);
						i = new_i;
						size_ = new_size;
					}
				}
			}
			int size = mNearObjects.size();
			for (int i = size - 1; i >= 0; i--) {
				GameCharacter object = mNearObjects.get(i);
				if (object == null) {
					continue;
				}
				object.move(map);
				if (object.isDead()) {
					i = mNearObjects.indexOf(object);
					mNearObjects.remove(object);
				} else {
					int new_size = mNearObjects.size();
					if (size != new_size) {
						int new_i = mNearObjects.indexOf(object);
						i = new_i;
						size = new_size;
					}
				}
			}
		}
	}

	protected void moveFlowStrings() {
		int length = mFlowStrings.length;
		for (int i = 0; i < length; i++) {
			SKMFlowString flowString = mFlowStrings[i];
			if (flowString != null) {
				flowString.move();
			}
		}
	}

	protected void runStageClear() {
	}

	protected void runEnding() {
	}

	protected void runGameOver() {
	}

	protected void runBeforeAllPhases() {
	}

	protected void runAfterAllPhases() {
	}

	protected void runOtherPhases() {
	}

	/**
	 * Checks the touches from newest to oldest and acts on the first hit only. A hit on the pause
	 * button presses it. A hit on a pause-only button presses it and then calls togglePause. Any
	 * exception is ignored, and the touch list is cleared afterwards.
	 */
	protected void pauseProc() {
		if (mTouchPointList.size() != 0) {
			boolean mIsReset = false;
			try {
				for (int i = mTouchPointList.size() - 1; i >= 0 && ! mIsReset; i--) {
					PointF point = mTouchPointList.get(i);
					double x = getViewsX(point.x, null);
					double y = getViewsY(point.y, null);
					if (mPauseButton.isHit(x, y)) {
						mPauseButton.pressed();
						mIsReset = true;
						break;
					}
					for (int j = mButtonsOnPausing.size() - 1; j >= 0; j--) {
						if (mButtonsOnPausing.get(j) instanceof SKMButton) {
							SKMButton button = mButtonsOnPausing.get(j);
							if (button.isHit(x, y, false)) {
								button.pressed();
								togglePause();
								mIsReset = true;
								break;
							}
						}
					}
				}
			} catch (Exception e) {
			}
			mTouchPointList.clear();
		}
	}

	/**
	 * Finalizes every list, the flow strings and the map before the base class quits.
	 */
	public void quit() {
		clearEnemies();
		clearMineMembers();
		clearObjects();
		clearNearObjects();
		clearEffects();
		clearUiEffects();
		clearFlowStrings();
		mMap.finalize();
		super.quit();
	}

	/**
	 * The stage number as text, for example "3".
	 */
	public String getStageName(int v) {
		return "" + v;
	}

	public String getDifficultyName(int difficulty) {
		return SKM.getI18NCommon().getString("difficulty_" + getDifficultyKey(difficulty));
	}

	public String getDifficultyKey(int difficulty) {
		if (difficulty == DIFFICULTY_EASY) {
			return "easy";
		}
		if (difficulty == DIFFICULTY_HARD) {
			return "hard";
		}
		return "normal";
	}

	/**
	 * Normal difficulty and -1 share the unsuffixed key. For example, stage 3 gives "record_3" on
	 * NORMAL and "record_hard_3" on HARD. The option map does not affect the key here.
	 */
	public String getRecordKey(int stage, int difficulty, SKMMap<String, String> option) {
		String key;
		if (difficulty == -1 || difficulty == DIFFICULTY_NORMAL) {
			key = "record_" + stage;
		} else {
			key = "record_" + getDifficultyKey(difficulty) + "_" + stage;
		}
		return key;
	}

	public String getScoreIndexName(int stage) {
		return SKM.getI18NCommon().getString("score");
	}

	public String getTimeIndexName(int stage) {
		return SKM.getI18NCommon().getString("time");
	}

	public boolean isScoreExist(int stage) {
		return true;
	}

	public boolean isTimeExist(int stage) {
		return true;
	}

	/**
	 * A ranking is stored as one comma-joined string of StageRecord texts. Empty fields are
	 * skipped, so a missing setting gives an empty list.
	 */
	public SKMArray<StageRecord> getStageRecords(int stage, int difficulty, SKMMap<String, String> option) {
		String records = getStringSetting(getRecordKey(stage, difficulty, option), "");
		String[] data = records.split(",");
		SKMArray<StageRecord> recordList = new SKMArray<StageRecord>();
		for (int i = 0; i < data.length; i++) {
			if (!data[i].equals("")) {
				StageRecord record = createStageRecord(data[i]);
				recordList.add(record);
			}
		}
		return recordList;
	}

	/**
	 * Factory hooks that updateRecord and getStageRecords use; the option map is not used by the
	 * base version.
	 */
	public StageRecord createStageRecord(String dataString) {
		StageRecord record = new StageRecord(dataString);
		return record;
	}

	public StageRecord createStageRecord(int score, String name, SKMMap<String, String> option, long time) {
		StageRecord record = new StageRecord(score, name, time);
		return record;
	}

	/**
	 * Inserts a new record into the stored ranking and saves it.
	 *
	 * @return the rank of the new record, or -1 if it did not enter the ranking
	 */
	public int updateRecord(int stage, int difficulty, SKMMap<String, String> option, int score, String name, long time) {
		// The list is kept best first, and the new record goes into the first slot holding an
		// empty record or one it beats. For example, with 500 and 300 stored, a new 400 goes in at
		// index 1 and 1 is returned. If the first mRecordNum records all rank at least as high,
		// nothing is saved and -1 is returned.
		SKMArray<StageRecord> records = getStageRecords(stage, difficulty, option);
		StageRecord newRecord = createStageRecord(score, name, option, time);
		int index = -1;
		if (records.size() == 0) {
			records.add(newRecord);
			index = 0;
		} else {
			for (int i = 0; i < mRecordNum; i++) {
				if (i >= records.size()) {
					records.add(i, newRecord);
					index = i;
					break;
				}
				StageRecord record = records.get(i);
				if (!record.isDataExist()) {
					records.add(i, newRecord);
					index = i;
					break;
				} else if (compareStageRecordTo(stage, newRecord, record) > 0) {
					records.add(i, newRecord);
					index = i;
					break;
				}
			}
		}
		if (index != -1) {
			SKMStringBuilder records_str = new SKMStringBuilder();
			// Only the first mRecordNum entries are written, so the record pushed past the limit
			// is dropped.
			for (int i = 0; i < records.size() && i < mRecordNum; i++) {
				if (i != 0) {
					records_str.append(",");
				}
				records_str.append(records.get(i).toString());
			}
			setSetting(getRecordKey(stage, difficulty, option), records_str.toString());
			saveSettings();
		}
		return index;
	}

	/**
	 * Higher score wins; on equal scores the shorter time wins.
	 *
	 * @return positive if srbase is better, negative if worse
	 */
	protected int compareStageRecordTo(int stage, StageRecord srbase, StageRecord srcomp) {
		// On equal scores, the time comparison is negated so that the shorter time ranks higher.
		// Equal score and time give 0, which updateRecord does not treat as better, so a tie goes
		// after the existing record.
		int sBase = srbase.getScore();
		int sComp = srcomp.getScore();
		if (sBase > sComp) {
			return 1;
		}
		if (sBase == sComp) {
			return -srbase.getTime().compareTo(srcomp.getTime());
		}
		return -1;
	}

	/**
	 * A null tag is replaced by the localized "tweet_tag" string.
	 */
	public void share(String text, String url, String subject, String tag) {
		if (tag == null) {
			tag = SKM.getI18N().getString("tweet_tag");
		}
		super.share(text, url, subject, tag);
	}

	/**
	 * Draws nothing while a phase change is queued. Everything is shifted by the shake offsets.
	 * While events run, only paintEvent draws; otherwise the main scene (except in the opening),
	 * the phase layer, UI, UI effects and flow strings are drawn in that order.
	 */
	protected void myPaint(SKMGraphics g) {
		if (mNextPhase != PHASE_NONE) {
			return;
		}
		g.saveTransform();
		g.translate(mScreenOffsetX, mScreenOffsetY);
		if (mIsEventRun && mEvents.hasEvent()) {
			paintEvent(g);
		} else {
			if (mPhase != PHASE_OPENING) {
				paintMain(g);
			}
			switch (mPhase) {
				case PHASE_OPENING:
					paintOpening(g);
					break;
				case PHASE_STAGE_START:
					paintStageStart(g);
					break;
				case PHASE_GAME:
					paintGame(g);
					break;
				case PHASE_STAGE_CLEAR:
					paintStageClear(g);
					break;
				case PHASE_ENDING:
					paintEnding(g);
					break;
				case PHASE_GAMEOVER:
					paintGameOver(g);
					break;
				default:
					paintOtherPhases(g);
					break;
			}
			paintAfterAllPhases(g);
			paintUi(g);
			paintUiEffects(g);
			paintFlowStrings(g);
		}
		g.restoreTransform();
	}

	protected void paintOpening(SKMGraphics g) {
	}

	protected void paintStageStart(SKMGraphics g) {
	}

	protected void paintGame(SKMGraphics g) {
	}

	protected void paintStageClear(SKMGraphics g) {
	}

	protected void paintEnding(SKMGraphics g) {
	}

	protected void paintGameOver(SKMGraphics g) {
	}

	protected void paintOtherPhases(SKMGraphics g) {
	}

	protected void paintAfterAllPhases(SKMGraphics g) {
	}

	protected void paintEvent(SKMGraphics g) {
		mEvents.paintEvent(g);
	}

	/**
	 * Draws in layers: the map's pre-camera pass, the map under the camera, the background UI
	 * without the camera, then under the camera again the objects, enemies, members, player, near
	 * objects, effects and the map cover. applyCamera and cancelCamera do nothing here.
	 */
	protected void paintMain(SKMGraphics g) {
		mMap.paintBeforeCamera(g, mCount);
		ViewCamera camera = getViewCamera();
		if (camera != null) {
			g.saveTransform();
			applyCamera(g, camera);
		}
		mMap.paint(g, mCount);
		if (camera != null) {
			cancelCamera(g, camera);
			g.restoreTransform();
		}
		paintBackgroundUi(g);
		if (camera != null) {
			g.saveTransform();
			applyCamera(g, camera);
		}
		paintObjects(g);
		// enemies behind the player
		if (!mIsPaintEnemiesAfterMine) {
			paintEnemies(g);
		}
		paintMineMembers(g);
		mMine.paint(g);
		// enemies in front of the player
		if (mIsPaintEnemiesAfterMine) {
			paintEnemies(g);
		}
		paintNearObjects(g);
		paintEffects(g);
		mMap.paintCover(g, mCount);
		if (camera != null) {
			cancelCamera(g, camera);
			g.restoreTransform();
		}
	}

	protected void applyCamera(SKMGraphics g, ViewCamera camera) {
	}

	protected void cancelCamera(SKMGraphics g, ViewCamera camera) {
	}

	protected void paintBackgroundUi(SKMGraphics g) {
	}

	protected void paintEffects(SKMGraphics g) {
		for (int i = mEffects.size() - 1; i >= 0; i--) {
			Effect effect = mEffects.get(i);
			if (effect != null) {
				effect.paint(g);
			}
		}
	}

	protected void paintUiEffects(SKMGraphics g) {
		for (int i = mUiEffects.size() - 1; i >= 0; i--) {
			Effect effect = mUiEffects.get(i);
			if (effect != null) {
				effect.paint(g);
			}
		}
	}

	/**
	 * Only the game, stage-clear and game-over phases let the map clear the background; other
	 * phases leave it untouched.
	 */
	protected void clearBackground(SKMGraphics g, int x, int y, int w, int h) {
		switch (mPhase) {
			case PHASE_GAME:
			case PHASE_STAGE_CLEAR:
			case PHASE_GAMEOVER:
				mMap.clearBackground(g, x, y, w, h);
				break;
			default:
				break;
		}
	}

	protected void paintUi(SKMGraphics g) {
	}

	/**
	 * The direction button is drawn after the base buttons, so it appears above them.
	 */
	protected void paintButtons(SKMGraphics g) {
		super.paintButtons(g);
		mDirectionButton.paint(g);
	}

	protected void paintFlowStrings(SKMGraphics g) {
		int length = mFlowStrings.length;
		for (int i = 0; i < length; i++) {
			SKMFlowString flowString = mFlowStrings[i];
			if (flowString != null) {
				flowString.paint(g);
			}
		}
	}

	public void paintObjects(SKMGraphics g) {
		for (int i = mObjects.size() - 1; i >= 0; i--) {
			GameCharacter object = mObjects.get(i);
			if (object != null) {
				object.paint(g);
			}
		}
	}

	public void paintNearObjects(SKMGraphics g) {
		for (int i = mNearObjects.size() - 1; i >= 0; i--) {
			GameCharacter object = mNearObjects.get(i);
			if (object != null) {
				object.paint(g);
			}
		}
	}

	public void paintEnemies(SKMGraphics g) {
		for (int i = mEnemies.size() - 1; i >= 0; i--) {
			GameCharacter enemy = mEnemies.get(i);
			if (enemy != null) {
				enemy.paint(g);
			}
		}
	}

	public void paintMineMembers(SKMGraphics g) {
		for (int i = mMineMembers.size() - 1; i >= 0; i--) {
			GameCharacter mineMens = mMineMembers.get(i);
			if (mineMens != null) {
				mineMens.paint(g);
			}
		}
	}

	/**
	 * A positive step fades in from alpha 0 toward 255, and any other step fades out from 255
	 * toward 0. With a step of 0, the alpha stays at 255 and fade() keeps returning false.
	 */
	public void startFade(SKMColor color, int dAlpha) {
		mCoverColor = color;
		int start = 0;
		if (dAlpha > 0) {
			start = 0;
		} else {
			start = 255;
		}
		mCoverAlpha = start;
		mCoverDAlpha = dAlpha;
	}

	public boolean isFading() {
		return mCoverColor != null;
	}

	public void finishFade() {
		mCoverColor = null;
	}

	/**
	 * Advances the fade by one step.
	 *
	 * @return true when the fade has reached its end
	 */
	public boolean fade() {
		// For example, alpha 250 with a step of 10 becomes 260, which is clamped to 255, and the
		// call returns true. mCoverColor is not cleared here, so the cover stays drawn until
		// finishFade is called.
		int alpha = mCoverAlpha + mCoverDAlpha;
		boolean isFinished = false;
		if (mCoverDAlpha > 0) {
			if (255 <= alpha) {
				alpha = 255;
				isFinished = true;
			}
		} else {
			if (alpha <= 0) {
				alpha = 0;
				isFinished = true;
			}
		}
		mCoverAlpha = alpha;
		return isFinished;
	}

	/**
	 * Fills one pixel beyond the width and height. It uses the base draw size when there is no
	 * camera and the current draw size when there is one.
	 */
	public void paintCover(SKMGraphics g) {
		if (mCoverColor != null) {
			g.setColor(SKMColor.getAlphaColor(mCoverColor, mCoverAlpha));
			if (mViewCamera == null) {
				g.fillRect(0, 0, getBaseDrawWidth() + 1, getBaseDrawHeight() + 1);
			} else {
				g.fillRect(0, 0, getDrawWidth() + 1, getDrawHeight() + 1);
			}
		}
	}

	/**
	 * Starts or stops shaking the screen.
	 *
	 * @param shake true to start, false to stop
	 * @param shakeType one of the TYPE_SHAKE_* constants
	 * @param shakeNum number of shake steps, or -1 for no limit
	 * @param shakeAmp amplitude in pixels
	 */
	public final void setScreenShake(boolean shake, int shakeType, int shakeNum, int shakeAmp) {
		// Stopping zeroes the offsets, the count and the amplitude. Starting keeps the current
		// offsets, so the first step flips the sign from wherever the screen is. The type is
		// stored in both cases.
		if (!shake) {
			mScreenOffsetX = mScreenOffsetY = 0;
			mShakeNum = 0;
			mShakeAmp = 0;
		} else {
			mShakeNum = shakeNum;
			mShakeAmp = shakeAmp;
		}
		mIsShake = shake;
		mShakeType = shakeType;
	}

	/**
	 * The shorter overloads use an amplitude of 15, an unlimited count (-1) and, when no type is
	 * given, horizontal damping.
	 */
	public final void setScreenShake(boolean shake, int shakeType, int shakeNum) {
		setScreenShake(shake, shakeType, shakeNum, 15);
	}

	public final void setScreenShake(boolean shake, int shakeType) {
		setScreenShake(shake, shakeType, -1, 15);
	}

	public final void setScreenShake(boolean shake) {
		setScreenShake(shake, TYPE_SHAKE_HORIZONTAL_DAMPING, -1, 15);
	}

	public boolean isScreenShaking() {
		return mIsShake;
	}

	/**
	 * Keys are written with their full names, but the filters compare them with the app-id prefix
	 * removed. Null settings give an empty string, and a value that fails to go into the JSON is
	 * logged and skipped.
	 */
	public String getAllSettingDataString() {
		String appPrefix = mAppId + "_";
		SKMSettings settings = getSettings();
		if (settings == null) {
			return "";
		}
		String[] keys = settings.getKeys(null);
		JSONObject json = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String keyRemovedPrefix;
			if (key.startsWith(appPrefix)) {
				keyRemovedPrefix = key.substring(appPrefix.length());
			} else {
				keyRemovedPrefix = key;
			}
			// account data and device specific settings are not exported
			if (keyRemovedPrefix.equals("user_id") || keyRemovedPrefix.equals("password") ||
					keyRemovedPrefix.startsWith("twitter_access_") || keyRemovedPrefix.equals("jkc")) {
				continue;
			}
			// The package-check time and the run counter are not exported.
			if (keyRemovedPrefix.equals("p_ck") || keyRemovedPrefix.equals("run_count")) {
				continue;
			}
			if (isSecretSettingKey(keyRemovedPrefix)) {
				continue;
			}
			try {
				json.put(key, settings.get(key));
			} catch (Exception e) {
				logging(e);
				try {
					logging(new Exception("key = " + key));
				} catch (Exception e1) {
				}
				try {
					logging(new Exception("value = " + settings.get(key)));
				} catch (Exception e1) {
				}
			}
		}
		return json.toString();
	}

	/**
	 * キーがシークレットかを判断します。シークレットのキーは引き継ぎのための設定取得の時に除外されます。
	 *
	 * @param keyRemovedPrefix プレフィクスを除いたキー
	 * @return true:シークレット
	 */
	protected boolean isSecretSettingKey(String keyRemovedPrefix) {
		return false;
	}

	/**
	 * Reloads the seasonal-effect flag after the base settings are applied.
	 */
	public void applySettings() {
		super.applySettings();
		mIsSeasonalEffectDisabled = getBooleanSetting("disable_seasonal_effect", false);
	}

	/**
	 * Replaces the settings with the ones in the given JSON string.
	 *
	 * @param jsonString settings as returned by getAllSettingDataString()
	 */
	public void applySettingDataString(String jsonString) {
		// A malformed string is refused here, before any setting is removed.
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
		} catch (Exception e) {
			logging(e);
			return;
		}
		// Every stored key is removed except account keys, "jkc" and "p_ck". The run counter is
		// removed too, and an export from getAllSettingDataString never carries it back.
		String appPrefix = mAppId + "_";
		SKMSettings settings = getSettings();
		String[] keys = settings.getKeys(null);
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String keyRemovedPrefix;
			if (key.startsWith(appPrefix)) {
				keyRemovedPrefix = key.substring(appPrefix.length());
			} else {
				keyRemovedPrefix = key;
			}
			// account data and device specific settings are kept
			if (keyRemovedPrefix.equals("user_id") || keyRemovedPrefix.equals("password") ||
					keyRemovedPrefix.startsWith("twitter_access_") || keyRemovedPrefix.equals("jkc")) {
				continue;
			}
			if (keyRemovedPrefix.equals("p_ck")) {
				continue;
			}
			// Every other key is removed.
			settings.remove(key);
		}
		try {
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = json.get(key);
				try {
					// Each value is typed by trial: an int first, then a double, then the exact
					// text "true" or "false", and otherwise a string. For example, "12" becomes
					// int 12, "1.5" becomes a double, and "3000000000" overflows int and is stored
					// as the double 3.0E9.
					setSetting(key, Integer.parseInt(value.toString()));
				} catch (Exception e) {
					try {
						setSetting(key, Double.parseDouble(value.toString()));
					} catch (Exception e1) {
						if ("true".equals(value.toString())) {
							setSetting(key, true);
						} else if ("false".equals(value.toString())) {
							setSetting(key, false);
						} else {
							setSetting(key, value.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			logging(e);
		}
		// Saves before applySettings so that the reloaded fields read the imported values.
		saveSettings();
		applySettings();
	}

	/**
	 * Removes all settings except the secret ones.
	 */
	public void resetAllData() {
		// A key is kept if either its stripped or its full form is secret. The base
		// isSecretSettingKey returns false, so without an override every key is removed, including
		// "p_ck" and the account keys.
		String appPrefix = mAppId + "_";
		SKMSettings settings = getSettings();
		String[] keys = settings.getKeys(null);
		for (int i = keys.length - 1; i >= 0; i--) {
			String key = keys[i];
			String keyRemovedPrefix;
			if (key.startsWith(appPrefix)) {
				keyRemovedPrefix = key.substring(appPrefix.length());
			} else {
				keyRemovedPrefix = key;
			}
			if (!isSecretSettingKey(keyRemovedPrefix) && !isSecretSettingKey(key)) {
				settings.remove(key);
			}
		}
		settings.save();
	}

	/**
	 * Checks the connection to the server and calls the callback only if it succeeded;
	 * otherwise an error dialog is shown.
	 *
	 * @param callback called with <code>null</code> on success
	 */
	public void doIfConnected(ReceiveCallback callback) {
		// POSTs no data to the test URL, and a null result counts as failure. On failure, the
		// callback is not called and a beep and an error dialog follow instead.
		SKMConnectUtil connectUtil = new SKMConnectUtil();
		connectUtil.setServerInfo(getServer() + "/soft/game/common/connection_test.json");
		connectUtil.connectUrlByPost(null, new ReceiveCallback() {
			@Override
			public void receive(String result) {
				if (result == null) {
					SKMI18N i18n = SKM.getI18NCommon();
					playSound("beep");
					showAlertDialog(i18n.getString("TITLE_ERROR_INTERNET_CONNECTION"), i18n.getString("ERROR_INTERNET_CONNECTION"));
				} else {
					callback.receive(null);
				}
			}
		});
	}

	/**
	 * Registers this view's objects as the SKM globals again before the base resume runs.
	 */
	public void onResume() {
		initSkm();
		super.onResume();
	}

	/**
	 * Formats milliseconds as minutes'seconds''hundredths, padding seconds and hundredths but not
	 * minutes. For example, 83,456 ms gives "1'23''45", and 5 ms gives "0'00''00".
	 */
	public String getTimeString(final long TIME) {
		String mSecS = "" + SKMUtil.toInt((TIME % 1000) / 10);
		String secS = "" + SKMUtil.toInt(TIME / 1000) % 60;
		String minS = "" + SKMUtil.toInt(SKMUtil.toInt(TIME / 1000) / 60);
		if (mSecS.length() < 2) {
			mSecS = "0" + mSecS;
		}
		if (secS.length() < 2) {
			secS = "0" + secS;
		}
		return minS + "'" + secS + "''" + mSecS;
	}

	/**
	 * Same formatting without hundredths; for example, 83,456 ms gives "1'23".
	 */
	public String getTimeStringMinSec(final long TIME) {
		String secS = "" + SKMUtil.toInt((TIME / 1000)) % 60;
		String minS = "" + SKMUtil.toInt(SKMUtil.toInt(TIME / 1000) / 60);
		if (secS.length() < 2) {
			secS = "0" + secS;
		}
		return minS + "'" + secS;
	}
}
