/*
 * Runs the game's front screen as a phase machine: an opening demo fades in and animates a stick
 * figure, then the title screen offers stage buttons paged through three categories, along with
 * settings, personal record, ranking, help and shop. myInit builds every stage button once into
 * mStageButtonMap, registers the settings pages and creates the shop and link pages. mySetPhase
 * toggles visibility and creates per-phase sub-events. inputProcMousePressed routes touches by
 * mPhase, myRun advances the active phase each frame and myPaint draws it. The chosen category and
 * page persist through the "op_category" and "op_stage_page" settings, while sSettingPage is
 * static and survives across instances.
 */
package jp.ne.valrevex.android.game.oni_o_karu.event;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.R;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.object.ManForPaint;
import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.ReceiveCallback;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMIntFuncs;
import jp.ne.valrevex.util.andr_applet.SKMMap;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;
import jp.ne.valrevex.util.andr_applet.game.event.BoughtCallback;
import jp.ne.valrevex.util.andr_applet.game.event.DataManagementPage;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;
import jp.ne.valrevex.util.andr_applet.game.event.LinkPage;
import jp.ne.valrevex.util.andr_applet.game.event.NameSettingPage;
import jp.ne.valrevex.util.andr_applet.game.event.PageButton;
import jp.ne.valrevex.util.andr_applet.game.event.PersonalRecordPage;
import jp.ne.valrevex.util.andr_applet.game.event.RecommendOtherGamesEvent;
import jp.ne.valrevex.util.andr_applet.game.event.ShopPage;

/**
 * Implements BoughtCallback so the shop page can report each purchased sku through bought(), which
 * the back-button logic reads on leaving the shop.
 */
public class OpeningEvent extends EventBase implements BoughtCallback {
	/**
	 * Phase ids passed to setPhase/setNextPhase and compared with mPhase in input, run and paint.
	 */
	private static final int PHASE_OPENING_DEMO = 0;
	private static final int PHASE_TITLE = 1;
	private static final int PHASE_SETTING = 2;
	private static final int PHASE_CHANGE_SETTINGS = 3;
	private static final int PHASE_TUTORIAL = 4;
	private static final int PHASE_RECOMMEND_OTHER_GAMES = 5;
	private static final int PHASE_PERSONAL_RECORD = 6;
	private static final int PHASE_LINK = 7;
	private static final int PHASE_SHOP = 8;
	private static final int  PHASE_THANK_YOU = 9;

	/**
	 * Settings page indices used with addPage and as values of sSettingPage; with mMaxSettingPage
	 * at 4, the arrows cycle through 0..3.
	 */
	private static final int SETTING_LANG = 0;
	private static final int SETTING_CHARACTER_COLOR = 1;
	private static final int SETTING_NAME = 2;
	private static final int SETTING_DATA_MANAGEMENT = 3;

	private SKMButton mSettingButton;
	private SKMButton mRankingButton;
	private SKMButton mBackButton;
	private SKMButton mHelpButton;
	private SKMButton mPersonalRecordButton;
	private SKMButton mShopButton;
	private PageButton mPageLeftButton;
	private PageButton mPageRightButton;
	/**
	 * Sku of the last item reported by the shop; read when the back button leaves the shop phase.
	 */
	private String mLastBoughtItem;
	/**
	 * Set to true only inside the connectivity callback that opens the shop from the title.
	 */
	private boolean mIsShopFromTitle;

	/**
	 * Two poses for the demo figure, each an x array and a y array of 11 values; index 0 is the
	 * starting pose and index 1 the pose kept once the title appears.
	 */
	private int[][][] mOpDemoBodyXys = { { { -4, -2, 0, 0, 0, 0, 0, 0, 0, 2, 4 }, { 20, 11, 7, -1, 4, -8, -12, -1, 6, 11, 20 } },
			{ { 21, 5, 9, 6, 14, -4, -6, 10, 19, 11, 27 }, { 11, 9, 0, 0, 0, -10, -12, -2, 3, 9, 20 } } };

	/*
	 * When forceOpening is true, the opening demo is skipped and the title is
	 * shown right away.
	 */
	public OpeningEvent(boolean forceOpening) {
		init();
		if (forceOpening) {
			setPhase(PHASE_TITLE); /* title */
		}
	}

	private PersonalRecordPage mPersonalRecordPage;
	/**
	 * Current stage category (0, 1 or 2) and page within it; restored from and saved to settings.
	 */
	private int mStageCategory;
	private int mStagePage;
	private OpeningTutorialEvent mOpeningTutorial;
	private RecommendOtherGamesEvent mRecommendOtherGamesEvent;
	private EventBase mLinkPage;
	private ShopPage mShopPage;
	private MainView mManager;
	/**
	 * Stage grid is 3 by 3, so one page holds 9 stage buttons.
	 */
	private int mStageButtonWNum;
	private int mStageButtonHNum;
	private int mMaxSettingPage;
	private MyLangSettingPage mLangSettingPage;
	private ColorSettingPage mCharacterColorSettingPage;
	private NameSettingPage mNameSettingPage;

	private ManForPaint mManForDemo;
	/**
	 * Opacity of the black cover in the demo; starts at 255 and drops by 10 per frame, reaching -5
	 * after 26 frames, when it is clamped to 0.
	 */
	private int mCoverAlpha;
	private SKMColor mMainBgColor;
	private SKMFont mCategoryFont;
	/**
	 * Stage buttons of the current page only, rebuilt by setStageButtons; index 0 is the page's
	 * first stage, which the tutorial also uses.
	 */
	private SKMArray<SKMButton> mSelectableStageButtons;
	/**
	 * Category number to all of that category's stage buttons in stage order; setStageButtons and
	 * the page arrows expect entries for 0, 1 and 2.
	 */
	private SKMMap<Integer, SKMArray<SKMButton>> mStageButtonMap;

	/**
	 * Static, so returning to settings reopens the page last viewed, even from a new OpeningEvent.
	 */
	private static int sSettingPage;

	@Override
	protected void myInit() {
		mManager = (MainView) SKM.getManager();
		mMaxSettingPage = 4;
		mStageButtonWNum = 3;
		mStageButtonHNum = 3;
		// Restore the category and page the player last left the title on.
		mStageCategory = mManager.getIntSetting("op_category", 0);
		mStagePage = mManager.getIntSetting("op_stage_page", 0);
		mCoverAlpha = 255;
		mMainBgColor = new SKMColor(40, 40, 40);
		mCategoryFont = new SKMFont(SKMFont.BOLD, 22);
		mManForDemo = new ManForPaint(0, 0);
		// Start from the first pose; mySetPhase switches to the second pose for the title.
		mManForDemo.copyBody(mOpDemoBodyXys[0]);
		mManForDemo.setScale(22);
		mDw = mManager.getBaseDrawWidth();
		mDh = mManager.getBaseDrawHeight();
		// Centres the figure's face on the base drawing area; resizeView repeats the same formula.
		mManForDemo.setXY(mDw / 2 - mManForDemo.getFaceX(), mDh / 2 - mManForDemo.getFaceY());
		mManForDemo.setHeadColor(new SKMColor(mManager.getIntSetting("character_head_color0",
				Variables.DEFAULT_HEAD_COLORS[0].getRGB())));
		mManForDemo.setBodyColor(new SKMColor(mManager.getIntSetting("character_color0",
				Variables.DEFAULT_BODY_COLORS[0].getRGB())));

		SKMI18N i18n = SKM.getI18N();
		SKMI18N i18nCommon = SKM.getI18NCommon();
		SKMFont font = Variables.BUTTON_FONT;
		int mineId = mManager.getMineNumber();
		mSelectableStageButtons = new SKMArray<>();
		mStageButtonMap = new SKMMap<>();
		SKMArray<SKMButton> buttonArray = new SKMArray<>();

		// Category counter for the three stage loops below, each storing its buttons under cat in
		// mStageButtonMap.
		int cat = 0;

		// stages are read until a stage without a name is found
		SKMArray<SKMButton> tempStageButtonArray = new SKMArray<>();
		// Walks stage indices from 1 upward, skipping 8, 10, 11 and 12 in this first category, and
		// stops at the first index whose "stage<id>" string is empty.
		for (int i = 1; ; i++) {
			if (i == 8 || i == 10 || i == 11 || i == 12 )
				continue;
			int stageId = Variables.getStageNumber(cat, i);
			String key = "stage" + stageId;
			String name = i18n.getString(key);
			if (name.equals("")) {
				break;
			}
			// The three cleared flags for the current mine number are handed to StageButton for
			// display.
			boolean isCleared = mManager.isStageClearedCompletely(mineId, stageId);
			boolean isCleared1 = mManager.isStageClearedDefaultRegardlessOfDifficulty(mineId, stageId);
			boolean isCleared2 = mManager.isStageClearedRegardlessOfDifficulty(mineId, stageId);
			StageButton button = new StageButton(i18n.getReplacedString(key), isCleared, isCleared1, isCleared2);
			// The stage id is stored as the button's value and parsed back with parseInt when the
			// button is pressed.
			button.setValue(stageId + "");
			// buttonArray collects every category's buttons for the shared width below;
			// tempStageButtonArray holds only this category's buttons.
			buttonArray.add(button);
			tempStageButtonArray.add(button);
			addUi(button);
		}
		mStageButtonMap.put(cat, tempStageButtonArray);

		// Second category, read the same way but with no skipped indices.
		cat++;
		tempStageButtonArray = new SKMArray<>();
		for (int i = 1; ; i++) {
			int stageId = Variables.getStageNumber(cat, i);
			String key = "stage" + stageId;
			String name = i18n.getString(key);
			if (name.equals("")) {
				break;
			}
			boolean isCleared = mManager.isStageClearedCompletely(mineId, stageId);
			boolean isCleared1 = mManager.isStageClearedDefaultRegardlessOfDifficulty(mineId, stageId);
			boolean isCleared2 = mManager.isStageClearedRegardlessOfDifficulty(mineId, stageId);
			StageButton button = new StageButton(i18n.getReplacedString(key), isCleared, isCleared1, isCleared2);
			button.setValue(stageId + "");
			buttonArray.add(button);
			tempStageButtonArray.add(button);
			addUi(button);
		}
		mStageButtonMap.put(cat, tempStageButtonArray);

		// Third category, read the same way.
		cat++;
		tempStageButtonArray = new SKMArray<>();
		for (int i = 1; ; i++) {
			int stageId = Variables.getStageNumber(cat, i);
			String key = "stage" + stageId;
			String name = i18n.getString(key);
			if (name.equals("")) {
				break;
			}
			boolean isCleared = mManager.isStageClearedCompletely(mineId, stageId);
			boolean isCleared1 = mManager.isStageClearedDefaultRegardlessOfDifficulty(mineId, stageId);
			boolean isCleared2 = mManager.isStageClearedRegardlessOfDifficulty(mineId, stageId);
			StageButton button = new StageButton(i18n.getReplacedString(key), isCleared, isCleared1, isCleared2);
			button.setValue(stageId + "");
			buttonArray.add(button);
			tempStageButtonArray.add(button);
			addUi(button);
		}
		mStageButtonMap.put(cat, tempStageButtonArray);

		// Gives all stage buttons one width so the grid cells line up; myUpdateButtonPositions
		// takes its cell size from the first selectable button.
		SKMButton.setSameWidth(0, buttonArray);

		mSettingButton = new MyFrameButton(i18nCommon.getString("settings"), font);
		mHelpButton = new MyFrameButton(i18nCommon.getString("help"), font);
		mPersonalRecordButton = new MyFrameButton(i18nCommon.getString("record"), font);
		mRankingButton = new MyFrameButton(i18nCommon.getString("ranking"), font);
		mShopButton = new MyFrameButton(i18nCommon.getString("shop"), font);
		mBackButton = new MyFrameButton(i18nCommon.getString("back"), font);
		addUi(mSettingButton);
		addUi(mPersonalRecordButton);
		addUi(mRankingButton);
		addUi(mHelpButton);
		addUi(mShopButton);
		addUi(mBackButton);

		// The boolean selects the arrow direction: false for left, true for right.
		mPageLeftButton = new PageButton(false);
		mPageRightButton = new PageButton(true);
		addUi(mPageLeftButton);
		addUi(mPageRightButton);

		// Settings pages are registered under their SETTING_* indices so sSettingPage can address
		// them directly.
		mLangSettingPage = new MyLangSettingPage();
		mLangSettingPage.setSaveLoadEnabled(false);
		addPage(SETTING_LANG, mLangSettingPage);
		DataManagementPage dataManagementPage = new DataManagementPage();
		addPage(SETTING_DATA_MANAGEMENT, dataManagementPage);
		mCharacterColorSettingPage = new ColorSettingPage();
		addPage(SETTING_CHARACTER_COLOR, mCharacterColorSettingPage);

		// The name page offers two sets: character names and special technique names, each listed
		// by string key.
		mNameSettingPage = new NameSettingPage();
		String basicNameCat = i18nCommon.getString("character_name");
		String[] basicNameValues = new String[] { "character0", "character1", "character2", "character3", "character4",
				"character100" };
		String techCat = i18nCommon.getString("special_technique_name");
		String[] techValues = new String[] { "art_water1", "art_water2", "art_water4" };
		mNameSettingPage.addNameSet(basicNameCat, basicNameValues, null);
		mNameSettingPage.addNameSet(techCat, techValues, null);
		mNameSettingPage.makeList();
		mNameSettingPage.setDecideSound(mManager.getDecideSoundKey());
		// Stays inactive until settingPageMoved activates it on the settings screen.
		mNameSettingPage.setActive(false);
		addPage(SETTING_NAME, mNameSettingPage);

		mLinkPage = new LinkPage();

		// SHOP PAGE DATA
		int[] imageIds = new int[] { R.raw.iap_name_icon, R.raw.donation_coffee_icon, R.raw.donation_tea_icon,
				R.raw.donation_green_tea_icon, R.raw.donation_energy_drink_icon, R.raw.donation_medicine_icon,
				R.raw.donation_rocket_icon };
		// Both flag arrays end up false for index 0 and true for indices 1 to 6, since the loop
		// sets each entry to (1 <= i).
		boolean[] checkIfItHasOneTags = new boolean[7];
		boolean[] checkIfItHasOneAvailables = new boolean[7];
		
		for (int i = 6; i >= 0; i--) {
			checkIfItHasOneTags[i] = (1 <= i);
			checkIfItHasOneAvailables[i] = (1 <= i);
		}
		// Only the first decoration slot is filled: a free trial button that calls
		// showRewardDialog(0).
		SKMButton[] decoButtons = new SKMButton[7];

		MyFrameButton b = new MyFrameButton(i18nCommon.getString("free_trial"));
		b.setPadSize(16,8);
		b.setButtonCallback( new ButtonCallback(){

			@Override
			public void pressed() {
				mManager.showRewardDialog(0);	
			}});
		decoButtons[0] = b;
		// The shop shares mBackButton, which the shop branch of inputProcMousePressed checks
		// before forwarding presses to the shop.
		mShopPage = new ShopPage(Variables.sIapItemIds, imageIds, Variables.sNonConsumableItemIds,
				Variables.sNonConsumableItemAvailableKeys, checkIfItHasOneTags, checkIfItHasOneAvailables, decoButtons,
				mBackButton);
		mShopPage.setTitle(i18nCommon.getString("shop"));
		mShopPage.setSelectSoundKey(mManager.getDecideSoundKey());
		mShopPage.setBoughtCallback(this);
		
		// Lays out all buttons before the first phase makes any of them visible.
		updateButtonPositions();
		 setPhase(PHASE_OPENING_DEMO);
	}

	/**
	 * Language currently loaded, read from the common strings; compared with the language chosen
	 * on the settings page to decide whether a reset is needed.
	 */
	private String getLang() {
		SKMI18N i18nCommon = SKM.getI18NCommon();
		return i18nCommon.getString("lang");
	}

	/* custom callback for layouting "your" UI classes */
	@Override
	protected void myUpdateButtonPositions() {
		// Centres a 3-wide grid; for example, with bw 200 and padding 20 the grid spans 3*220-20 =
		// 640, so sx = centerX-320, and button 4 lands in column 1, row 1 with its centre at
		// sx+220+100.
		int wNum = mStageButtonWNum;
		if (mSelectableStageButtons.size() > 0) {
			int bw = mSelectableStageButtons.get(0).getWidth();
			int bh = mSelectableStageButtons.get(0).getHeight();
			int padding = 20;
			int centerX = mDw / 2;
			int sx = centerX - (wNum * (bw + padding) - padding) / 2;
			int sy = mDh / 2 - 60;
			for (int i = mSelectableStageButtons.size() - 1; i >= 0; i--) {
				SKMButton stageButton = mSelectableStageButtons.get(i);
				int x = sx + (bw + padding) * (i % 3) + bw / 2;
				int y = sy + (bh + padding) * SKMUtil.toInt(i / 3);
				stageButton.setCenterXY(x, y);

			}

		}

		// The five title buttons form one centred row 70 px above the bottom with 20 px gaps.
		SKMUI.layoutHorizontalCenteringAt(mDw / 2, mDh - 70, 20, mSettingButton, mPersonalRecordButton,
				mRankingButton, mHelpButton, mShopButton);

		mPageLeftButton.setCenterXY(30, mDh / 2 + 24);
		mPageRightButton.setCenterXY(mDw - 30, mDh / 2 + 24);

		// Settings, link and shop pages are re-laid out here too, so a resize reaches every
		// screen.
		updateAllPageButtonPositions();
		mLinkPage.updateButtonPositions();
		mShopPage.updateButtonPositions();

		mBackButton.setCenterXY(mDw / 2, mDh - 60);
	}

	@Override
	protected void mySetPhase(int phase) {
		// Passing category -1 matches no category, so every stage button is hidden and the
		// selectable list is emptied; title-like phases show theirs again below.
		setStageButtons(-1, 0);
		mSettingButton.setVisible(phase == PHASE_TITLE);
		mPersonalRecordButton.setVisible(phase == PHASE_TITLE);
		mRankingButton.setVisible(phase == PHASE_TITLE);
		mHelpButton.setVisible(phase == PHASE_TITLE);
		mShopButton.setVisible(phase == PHASE_TITLE);
		mPageLeftButton.setVisible((phase == PHASE_TITLE) || (phase == PHASE_SETTING));
		mPageRightButton.setVisible((phase == PHASE_TITLE) || (phase == PHASE_SETTING));
		mBackButton.setVisible((phase == PHASE_SETTING) || (phase == PHASE_PERSONAL_RECORD) || (phase == PHASE_LINK));
		// The record page is released on every phase change and created fresh when entering
		// PHASE_PERSONAL_RECORD.
		if (mPersonalRecordPage != null) {
			mPersonalRecordPage.finish();
			mPersonalRecordPage = null;
		}
		deactiveAllPages();
		mLinkPage.setActive(phase == PHASE_LINK);
		mShopPage.setActive((phase == PHASE_SHOP));

		// When mPhase holds the title, the category and page chosen there are written to settings.
		if (mPhase == PHASE_TITLE) {
			/* for opening default/parody/extra */
			mManager.setSetting("op_category", mStageCategory);
			mManager.setSetting("op_stage_page", mStagePage);
			mManager.saveSettings();
		}

		// Tutorial, recommendation and title all reload category and page from settings, remove
		// the cover, switch the figure to its second pose and show that page's stage buttons.
		if (phase == PHASE_TUTORIAL || phase == PHASE_RECOMMEND_OTHER_GAMES || phase == PHASE_TITLE) {
			/* for opening default/parody/extra */
			mStageCategory = mManager.getIntSetting("op_category", 0);
			mStagePage = mManager.getIntSetting("op_stage_page", 0);
			mCoverAlpha = 0;
			mManForDemo.copyBody(mOpDemoBodyXys[1]);
			setStageButtons(mStageCategory, mStagePage);
		}

		switch (phase) {
		case PHASE_SETTING:
			// Activates the remembered settings page and refreshes whether name setting is
			// allowed.
			settingPageMoved();
			mPageLeftButton.setRemark();
			mPageRightButton.setRemark();
			mManager.playDecideSound();
			break;
		case PHASE_TITLE: {
			mPageLeftButton.setRemark();
			mPageRightButton.setRemark();
			mManager.playDecideSound();
		}
			break;
		case PHASE_PERSONAL_RECORD: {
			// A new record page from the manager each time, activated right away.
			mPersonalRecordPage = mManager.createPersonalRecordPage();
			mPersonalRecordPage.setActive(true);
		}
			break;
		case PHASE_TUTORIAL: {
			// The loop stops at i > 0, so only the first stage button stays visible; the tutorial
			// gets that button plus the settings and help buttons.
			for (int i = mSelectableStageButtons.size() - 1; i > 0; i--) {
				SKMButton stageButton = mSelectableStageButtons.get(i);
				stageButton.setVisible(false);
			}
			mOpeningTutorial = new OpeningTutorialEvent(mSelectableStageButtons.get(0),
					mSettingButton, mHelpButton);
		}
			break;

		case PHASE_RECOMMEND_OTHER_GAMES: {
			// The recommendation overlay hides every stage button and only receives the help
			// button.
			for (int i = mSelectableStageButtons.size() - 1; i >= 0; i--) {
				SKMButton stageButton = mSelectableStageButtons.get(i);
				stageButton.setVisible(false);
			}
			mRecommendOtherGamesEvent = new RecommendOtherGamesEvent(mHelpButton);
		}
			break;
		case PHASE_SHOP: {
			// Clears any previous shop state before the shop is shown.
			mShopPage.reset();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows only the slice of category cat that belongs to pageNo; with a 3 by 3 grid, page 1
	 * covers indices s = 9 to e = 17. Every other category is hidden, and the visible slice is
	 * added in index order before the relayout.
	 */
	private void setStageButtons(int cat, int pageNo) {
		int[] keys = new int[] { 0, 1, 2 };
		mSelectableStageButtons.clear();
		for (int i = keys.length - 1; i >= 0; i--) {
			int catNo = keys[i];
			SKMArray<SKMButton> array = mStageButtonMap.get(catNo);
			if (cat != catNo) {
				for (int j = array.size() - 1; j >= 0; j--) {
					array.get(j).setVisible(false);
				}
				continue;
			}
			int s = pageNo * mStageButtonWNum * mStageButtonHNum;
			int e = s + mStageButtonWNum * mStageButtonHNum - 1;
			for (int j = 0; j < array.size(); j++) {
				SKMButton button = array.get(j);
				if (s <= j && j <= e) {
					button.setVisible(true);
					mSelectableStageButtons.add(button);
				} else {
					button.setVisible(false);
				}
			}
		}
		updateButtonPositions();
	}

	/**
	 * Sub-phases are forwarded only while the shop is shown.
	 */
	@Override
	protected void mySetSubPhase(int subPhase) {
		if (mPhase == PHASE_SHOP) {
			mShopPage.setSubPhase(subPhase);
		}
	}

	public void toTitle() {
		setPhase(PHASE_TITLE);
	}

	/**
	 * With isContainAD true, shows the thank-you page, which returns to the title after 140
	 * frames; otherwise it only starts the "opening" music.
	 */
	public void showThankYouPage(boolean isContainAD) {
		if (isContainAD) {
			setPhase(PHASE_THANK_YOU);
			mManager.playDecideSound();
		} else {
			SKM.getBgmPlayer().play("opening");
		}
	}

	/**
	 * Chooses what follows the demo: the tutorial until "tutorial_opening_done" is set; otherwise
	 * the recommendation screen when the special opening has not run and run_count is exactly 40
	 * or 80 (marking it done); else the title. For example, run_count 41 leads to the title.
	 */
	private void setTitlePhase() {
		if (mManager.getBooleanSetting("tutorial_opening_done", false)) {
			boolean specialOpeningDone = mManager.isSpecialOpeningDone();
			if (!specialOpeningDone) {
				int runCount = mManager.getIntSetting("run_count", 0);
				if (mHelpButton != null) {
					if (runCount == 40) {
						setNextPhase(PHASE_RECOMMEND_OTHER_GAMES);
						mManager.setSpecialOpeningDone(true);
						return;
					}
					if (runCount == 80) {
						setNextPhase(PHASE_RECOMMEND_OTHER_GAMES);
						mManager.setSpecialOpeningDone(true);
						return;
					}
				}
			}
			setNextPhase(PHASE_TITLE);
		} else {
			setNextPhase(PHASE_TUTORIAL);
		}
	}

	/**
	 * Must run whenever sSettingPage changes, so that the matching page becomes the active one and
	 * is laid out.
	 */
	private void settingPageMoved() {
		mNameSettingPage.setSettingAvailable(mManager.isNameSettingAvailable());
		switchActivePage(sSettingPage);
		updateButtonPositions();
	}

	@Override
	protected void inputProcMousePressed() {
		double px = mMouseX;
		double py = mMouseY;

		// The tutorial and recommendation events take every press while they run.
		if (mPhase == PHASE_TUTORIAL) {
			mOpeningTutorial.mousePressed(px, py, 1);
			 return;
		}
		if (mPhase == PHASE_RECOMMEND_OTHER_GAMES) {
			mRecommendOtherGamesEvent.mousePressed(px, py, 1);
			 return;
		}

		if (mPhase == PHASE_TITLE) {
			if (mPageLeftButton.isHit(px, py)) {
				// On the first page, the left arrow moves to the previous category (0 wraps to 2)
				// at its last page, (size-1)/9; for example, 20 buttons give page 19/9 = 2.
				if (mStagePage == 0) {
					if (mStageCategory == 0) {
						mStageCategory = 2;
					} else {
						mStageCategory--;
					}
					SKMArray<SKMButton> array = mStageButtonMap.get(mStageCategory);
					mStagePage = SKMUtil.toInt((array.size() - 1) / (mStageButtonWNum * mStageButtonHNum));
				} else {
					mStagePage--;
				}
				setStageButtons(mStageCategory, mStagePage);
				mManager.playDecideSound();
			} else if (mPageRightButton.isHit(px, py)) {
				// On the last page, the right arrow moves to page 0 of the next category, with 2
				// wrapping to 0.
				SKMArray<SKMButton> array = mStageButtonMap.get(mStageCategory);
				int max = SKMUtil.toInt((array.size() - 1) / (mStageButtonWNum * mStageButtonHNum));
				if (mStagePage == max) {
					if (mStageCategory == 2) {
						mStageCategory = 0;
					} else {
						mStageCategory++;
					}
					mStagePage = 0;
				} else {
					mStagePage++;
				}
				setStageButtons(mStageCategory, mStagePage);
				mManager.playDecideSound();
			} else if (mSettingButton.isHit(px, py)) {
				setNextPhase(PHASE_SETTING);
			} else if (mPersonalRecordButton.isHit(px, py)) {
				setNextPhase(PHASE_PERSONAL_RECORD);
				mManager.playDecideSound();
			} else if (mRankingButton.isHit(px, py)) {
				SKMRuntimeFuncs.openBrowser(mManager.getRankingUrl());
			} else if (mHelpButton.isHit(px, py)) {
				setPhase(PHASE_LINK);
				mManager.playDecideSound();
			} else if (mShopButton.isHit(px, py)) {
				// The shop opens only through doIfConnected's callback, which also records that it
				// was entered from the title.
				ReceiveCallback callback = new ReceiveCallback() {
					@Override
					public void receive(String data) {
						mIsShopFromTitle = true;
						setNextPhase(PHASE_SHOP);
					}
				};
				mGameManager.doIfConnected(callback);
			}else {
				// A stage press stores the parsed stage id in the manager and finishes this event;
				// finish() also saves the category and page.
				for (int i = mSelectableStageButtons.size() - 1; i >= 0; i--) {
					SKMButton button = mSelectableStageButtons.get(i);
					if (button.isHit(px, py)) {
						int stageId = SKMIntFuncs.parseInt(button.getValue());
						mManager.setStage(stageId);
						finish();
						mManager.playDecideSound();
						break;
					}
				}
			}
		} else if (mPhase == PHASE_SETTING) {
			// Colours are applied at once; a changed language or name goes through
			// PHASE_CHANGE_SETTINGS, which resets the manager after 40 frames, while anything else
			// returns straight to the title.
			if (mBackButton.isHit(px, py)) {
				mCharacterColorSettingPage.apply();
				if (!mLangSettingPage.getLang().equals(getLang())) {
					setPhase(PHASE_CHANGE_SETTINGS);
				} else if (mNameSettingPage.isChanged()) {
					setPhase(PHASE_CHANGE_SETTINGS);
				} else {
					setPhase(PHASE_TITLE);
				}
				mManager.playDecideSound();

			} else if (mPageLeftButton.isHit(px, py)) {
				// Wraps from page 0 back to the last page, mMaxSettingPage-1 = 3.
				sSettingPage--;
				if (sSettingPage == -1) {
					sSettingPage = mMaxSettingPage - 1;
				}
				settingPageMoved();
				mManager.playDecideSound();
			} else if (mPageRightButton.isHit(px, py)) {
				// Wraps from the last page back to page 0.
				sSettingPage++;
				if (mMaxSettingPage <= sSettingPage) {
					sSettingPage = 0;
				}
				settingPageMoved();
				mManager.playDecideSound();
			} else {
				// Any other press is forwarded to the active settings page.
				mousePressedOnPage(sSettingPage, px, py, 0);
			}
		} else if (mPhase == PHASE_CHANGE_SETTINGS) {
			// input is ignored while the new settings are applied
		} else if (mPhase == PHASE_PERSONAL_RECORD) {
			if (mBackButton.isHit(px, py)) {
				setNextPhase(PHASE_TITLE);
			} else {
				mPersonalRecordPage.mousePressed(px, py, 0);
			}
		} else if (mPhase == PHASE_LINK) {
			if (mBackButton.isHit(px, py)) {
				setPhase(PHASE_TITLE);
				mManager.playDecideSound();
			} else {
				mLinkPage.mousePressed(px, py, 0);
			}
		} else if (mPhase == PHASE_SHOP) {
			if (mBackButton.isHit(px, py)) {
				// After a purchase, or when the shop was not entered from the title, the last
				// bought sku decides: the name settings item leads to the name page in settings,
				// anything else to the title.
				if (mShopPage.isBought() || !mIsShopFromTitle) {
					if (mLastBoughtItem.equals("oni_o_karu_name_settings")) {
						setPhase(PHASE_SETTING);
						// The page index changes after setPhase, so settingPageMoved is called
						// again to activate the name page.
						sSettingPage = SETTING_NAME;
						settingPageMoved();
					} else {
						setPhase(PHASE_TITLE);
					}
				} else {
					setPhase(PHASE_TITLE);
				}
				mManager.playDecideSound();
			} else {
				mShopPage.mousePressed(px, py, 0);
			}
		}
		else {
			// Reached in the demo and thank-you phases, where any press jumps to the phase chosen
			// by setTitlePhase.
			setTitlePhase();
		}
	}

	@Override
	protected void inputProcMouseDragged() {
		// Drags are forwarded only to the settings pages and the shop.
		if (mPhase == PHASE_SETTING) {
			double px = mMouseX;
			double py = mMouseY;
			mouseDraggedOnPage(sSettingPage, px, py);
		} else if (mPhase == PHASE_SHOP) {
			double px = mMouseX;
			double py = mMouseY;
			mShopPage.mouseDragged(px, py);
		}
	}

	@Override
	protected void inputProcMouseReleased() {
		if (mPhase == PHASE_SETTING) {
			double px = mMouseX;
			double py = mMouseY;
			mouseReleasedOnPage(sSettingPage, px, py, 0);
		} else if (mPhase == PHASE_SHOP) {
			double px = mMouseX;
			double py = mMouseY;
			mShopPage.mouseReleased(px, py, 0);
		}
	}

	@Override
	public boolean mouseWheelMoved(int rotation) {
		if (mPhase == PHASE_SETTING) {
			mouseWheelMovedOnPage(sSettingPage, rotation);
		}
		return true;
	}

	@Override
	protected void myRun() {
		// Input is handled before the phase logic runs, so a phase change made by a press takes
		// effect within the same frame.
		inputProc();

		// run
		switch (mPhase) {
		case PHASE_OPENING_DEMO:
			runPhaseOpeningDemo();
			break;
		case PHASE_TITLE:
			break;
		case PHASE_SETTING: {
			runPage(sSettingPage);
		}
			break;
		case PHASE_CHANGE_SETTINGS: {
			// Waits until frame 40 of this phase, loads the new language only if it differs from
			// the current one, then asks the manager to reset.
			if (mCount == 40) {
				// Update setting(MainView)
				String lang = mLangSettingPage.getLang();
				if (!lang.equals(getLang())) {
					mManager.initI18N(lang);
				}
				 mManager.triggerReset();
			}
		}
			break;

		case PHASE_PERSONAL_RECORD:
			mPersonalRecordPage.run();
			break;

		case PHASE_TUTORIAL:
			mOpeningTutorial.run();
			// Tutorial and recommendation both return to the title once their event reports it has
			// finished.
			if (mOpeningTutorial.isFinished()) {
				setPhase(PHASE_TITLE);
			}
			break;
		case PHASE_RECOMMEND_OTHER_GAMES:
			mRecommendOtherGamesEvent.run();
			if (mRecommendOtherGamesEvent.isFinished()) {
				setPhase(PHASE_TITLE);
			}
			break;
		case PHASE_LINK:
			mLinkPage.run();
			break;
		case PHASE_SHOP:
			mShopPage.run();
			break;
		case PHASE_THANK_YOU: {
			// The thank-you text stays up for 140 frames.
			if (mCount == 140) {
				setPhase(PHASE_TITLE);
			}
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Sub-phase 0 fades out the black cover, 1 animates the figure from pose 0 to pose 1 once
	 * mCount passes 70, and 2 shows the title mark until mCount passes 100, then hands off to
	 * setTitlePhase.
	 */
	private void runPhaseOpeningDemo() {
		if (mSubPhase == 0) {
			mCoverAlpha -= 10;
			if (mCoverAlpha <= 0) {
				mCoverAlpha = 0;
				setSubPhase(1);
			}
		} else if (mSubPhase == 1) {
			if (70 < mCount) {
				int c = mCount - 70;
				mManForDemo.animateBody(mOpDemoBodyXys, c, 8);
				// With two poses at 8 frames per step, the animation ends when c reaches (2-1)*8 =
				// 8.
				if (((mOpDemoBodyXys.length - 1) * 8) <= c) {
					setSubPhase(2);
				}
			}

		} else if (mSubPhase == 2) {
			if (100 < mCount) {
				setTitlePhase();
			}

		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		switch (mPhase) {
		case PHASE_OPENING_DEMO: {
			paintPhaseOpeningDemo(g);

		}
			break;
		case PHASE_TITLE: {
			paintPhaseTitle(g);
		}
			break;
		case PHASE_SETTING: {
			paintPhaseSetting(g);
		}
			break;
		case PHASE_CHANGE_SETTINGS: {
			paintPhaseChangeSettings(g);
		}
			break;
		case PHASE_PERSONAL_RECORD: {
			mPersonalRecordPage.paint(g);
		}
			break;
		// Both overlays draw on top of the title, force-painting the stage buttons and three of
		// the bottom buttons underneath them.
		case PHASE_TUTORIAL:
		case PHASE_RECOMMEND_OTHER_GAMES: {
			paintPhaseTitle(g);
			for (int i = mSelectableStageButtons.size() - 1; i >= 0; i--) {
				mSelectableStageButtons.get(i).paintForce(g);
			}
			mSettingButton.paintForce(g);
			mPersonalRecordButton.paintForce(g);
			mRankingButton.paintForce(g);
			if (mPhase == PHASE_TUTORIAL) {
				mOpeningTutorial.paint(g);
			} else {
				mRecommendOtherGamesEvent.paint(g);
			}
		}
			break;
		case PHASE_LINK: {
			mLinkPage.paint(g);
		}
			break;
		case PHASE_SHOP: {
			mShopPage.paint(g);
		}
		break;
		case PHASE_THANK_YOU: {
			paintPhaseThankYou(g);
		}
			break;

		default:
			break;
		}
	}

	private void paintPhaseOpeningDemo(SKMGraphics g) {
		g.setColor(mMainBgColor);
		// The fill is one pixel larger than the drawing area in each direction so no edge is left
		// unpainted; the other full-screen fills do the same.
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		mManForDemo.paint(g);
		// The black cover is drawn only while it fades, and the title mark appears only in the
		// last sub-phase.
		if (mSubPhase == 0) {
			g.setColor(SKMColor.getAlphaColor(SKMColor.BLACK, mCoverAlpha));
			g.fillRect(0, 0, mDw + 1, mDh + 1);
		} else if (mSubPhase == 2) {
			paintTitleMark(g);
		}
	}

	/**
	 * A red disc with a slightly smaller white disc, offset 10 px down, leaves a red rim; the app
	 * name is drawn centred on top.
	 */
	private void paintTitleMark(SKMGraphics g) {
		g.setColor(new SKMColor(230, 0, 30));
		g.fillOval(mDw / 2 - 160, mDh / 2 - 160, 320, 320);
		g.setColor(new SKMColor(250, 250, 250));
		g.fillOval(mDw / 2 - 160, mDh / 2 - 150, 300, 300);
		g.setFont(new SKMFont(SKMFont.BOLD, 60));
		String title = SKM.getI18N().getString("app_name");
		g.drawCenteringRoundedString(title, mDw / 2, mDh / 2, SKMColor.BLACK, SKMColor.GRAY);
	}

	private void paintPhaseTitle(SKMGraphics g) {
		g.setColor(mMainBgColor);
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		mManForDemo.paint(g);
		paintTitleMark(g);

		// A dark translucent layer over the demo scene keeps the buttons and category label
		// readable.
		g.setColor(Variables.DARK_TRANSLUCENT_COLOR);
		g.fillRect(0, 0, mDw + 1, mDh + 1);

		g.setColor(Variables.SETTING_TITLE_COLOR);
		g.setFont(mCategoryFont);
		SKMI18N i18n = SKM.getI18N();
		String cs = null;
		// The label at y 110 names the category: tutorial, parody or extra; other values draw no
		// label.
		if (mStageCategory == 0) {
			SKMI18N i18nCommon = SKM.getI18NCommon();
			cs = i18nCommon.getString("tutorial");
		} else if (mStageCategory == 1) {
			cs = i18n.getString("parody");
		} else if (mStageCategory == 2) {
			cs = i18n.getString("extra");
		}
		if (cs != null) {
			g.drawCenteringString("- " + cs + " -", mDw / 2, 110);
		}
	}

	private void paintPhaseSetting(SKMGraphics g) {
		SKMI18N i18nCommon = SKM.getI18NCommon();
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		g.setFont(Variables.SETTING_TITLE_FONT);
		g.setColor(Variables.SETTING_TITLE_COLOR);

		g.drawCenteringString(i18nCommon.getString("settings"), mDw / 2, 40);

		paintPage(g, sSettingPage);
	}

	/**
	 * Plain black screen with the centred "thank_you" text.
	 */
	private void paintPhaseThankYou(SKMGraphics g) {
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mDw + 1, mDh + 1);
		g.setFont(new SKMFont(24));
		g.setColor(SKMColor.WHITE);
		String msg = SKM.getI18NCommon().getString("thank_you");
		g.drawCenteringString(msg, mDw / 2, mDh / 2);

	}

	/**
	 * Passes the resume notice on to the shop page.
	 */
	public void onResume() {
		mShopPage.onResume();
	}

	/**
	 * Only records the sku; the choice of where to go happens when the shop's back button is
	 * pressed.
	 */
	@Override
	public void bought(String sku) {
		mLastBoughtItem = sku;
	}
	
	@Override
	public void resizeView(int w, int h) {
		super.resizeView(w,h);
		// Puts the figure back at the origin, where it stood when myInit centred it, before the
		// same centring formula runs with the new size.
		mManForDemo.setXY(0,0);
		mManForDemo.setXY(mDw / 2 - mManForDemo.getFaceX(), mDh / 2 - mManForDemo.getFaceY());
	}
	
	@Override
	public void finish() {
		// Releases the record page, then saves the category and page so the next title screen
		// reopens them.
		if ( mPersonalRecordPage != null ){
			mPersonalRecordPage.finish();
			mPersonalRecordPage = null;
		}
		mManager.setSetting("op_category", mStageCategory);
		mManager.setSetting("op_stage_page", mStagePage);
		mManager.saveSettings();
		
		super.finish();
	}
}
