/*
 * Runs the game's main screen on top of GameView, from the opening through each stage to its clear
 * or game-over screen. initBeforeLoop registers sounds and music, and initI18N rebuilds the
 * localized buttons. Each stage start picks a StageInfo and a Mine in resetForStageStart. From
 * then on, StageInfo supplies the stage's rules, camera limits, scoring and UI layout, while this
 * view handles touches, camera work, frame-rate slowdowns and phase changes. Cleared stages,
 * records, purchases and reward trials are kept in the settings store, so the order of setSetting
 * followed by saveSettings matters wherever both appear.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

import jp.ne.valrevex.android.game.oni_o_karu.bullet.MyBullet;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.event.OpeningEvent;
import jp.ne.valrevex.android.game.oni_o_karu.event.StageStartEvent;
import jp.ne.valrevex.android.game.oni_o_karu.item.MyItem;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.mine.MineTanjiro;
import jp.ne.valrevex.android.game.oni_o_karu.object.MyBlock;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.android.game.oni_o_karu.stage1001.Mine1001;
import jp.ne.valrevex.android.game.oni_o_karu.stage1002.Mine1002;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Mine1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1004.Mine1004;
import jp.ne.valrevex.android.game.oni_o_karu.stage1005.Mine1005;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo0;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1001;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1002;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1004;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1005;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1006;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo1007;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo2;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo2001;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo2002;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo3;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo4;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo5;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo6;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo7;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo9;
import jp.ne.valrevex.util.andr_applet.DialogCallback;
import jp.ne.valrevex.util.andr_applet.ReceiveCallback;
import jp.ne.valrevex.util.andr_applet.Restorer;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMConfirmDialog;
import jp.ne.valrevex.util.andr_applet.SKMDate;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMap;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMStringBuilder;
import jp.ne.valrevex.util.andr_applet.SKMTextField;
import jp.ne.valrevex.util.andr_applet.SKMTimer;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.AnimNumber;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.DarkGlazeButton;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.ImageObject;
import jp.ne.valrevex.util.andr_applet.game.Man;
import jp.ne.valrevex.util.andr_applet.game.PauseButton;
import jp.ne.valrevex.util.andr_applet.game.ScoreFrame;
import jp.ne.valrevex.util.andr_applet.game.ViewCamera;
import jp.ne.valrevex.util.andr_applet.game.event.PersonalRecordPage;
import jp.ne.valrevex.util.andr_applet.game.event.StageRecord;

/**
 * View クラスです。
 */
public class MainView extends GameView implements Restorer
{
	/** 基準描画幅 */
	public static final int BASE_DRAW_WIDTH = 800;
	/** 基準描画高さ */
	public static final int BASE_DRAW_HEIGHT = 500;
	/**
	 * Difficulty ids double as the number embedded in the "cleared" setting keys, so changing a
	 * value orphans stages already recorded under it.
	 */
	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_NORMAL = 1;
	public static final int DIFFICULTY_HARD = 2;
	/**
	 * Score levels are ordered from worst to best, and code such as runGame and runStageClear
	 * compares them with < and <=, so the numeric order must be kept.
	 */
	public static final int LEVEL_SCORE_POOR = 0;
	public static final int LEVEL_SCORE_BAD = 1;
	public static final int LEVEL_SCORE_GOOD = 2;
	public static final int LEVEL_SCORE_PERFECT = 3;

	/**
	 * Phase ids passed to setPhase; mySetPhase and the run and paint overrides switch on them.
	 */
	public static final int PHASE_OPENING = 0;// オープニング
	public static final int PHASE_STAGE_START = 1;// ステージ開始
	public static final int PHASE_GAME = 2;// ゲーム中
	public static final int PHASE_STAGE_CLEAR = 3;// ステージクリア
	public static final int PHASE_GAMEOVER = 5;// ゲームオーバー

	/** サブフェーズなし */
	public static final int SUBPHASE_NONE = 0;
	/** マイカメラで止まっている状態 */
	public static final int SUBPHASE_CAMERA_STAY = 1;
	/** マイカメラで移動している状態 */
	public static final int SUBPHASE_CAMERA_MOVE = 2;

	/**
	 * Codes stored in mActionAfterInterstitialAd; interstitialAdClosed also handles the literal
	 * codes 3 and 4.
	 */
	private static final int ACTION_TO_GAME = 1;
	private static final int ACTION_TO_RESET = 2;

	/** 自機 */
	private Mine mMyMine;
	/**
	 * Character number read from the "mine_number" setting; it selects the "cleared" list and the
	 * character-specific share and game-over texts.
	 */
	private int mMineNumber;

	/** 背景 */
	private GameMap mGameMap;
	/**
	 * Height of the UI strip under the play area: 90 when the stage uses guard or special arts,
	 * otherwise 0, as set in resetForStageStart.
	 */
	private int mUiAreaHeight;

	/**
	 * Pending action to carry out once an interstitial ad closes; 0 means nothing pending.
	 */
	private int mActionAfterInterstitialAd;

	/**
	 * Maps each stage number to its running score; PHASE_GAME resets the entry to 0 and
	 * PHASE_STAGE_CLEAR replaces it with StageInfo.calcScore's result.
	 */
	private SKMMap<Integer, Integer> mScores;//各ステージ毎のスコア

	/** 前回クリア日時 */
	private long mLastClearDate;

	/** スコア送信 */
	private ScoreFrame mScoreFrame;

	/** 確認ダイアログ */
	private SKMConfirmDialog mConfirmDialog;

	/** 個人記録ページ */
	private PersonalRecordPage mPersonalRecordPage;

	/** 各ステージでの処理クラス */
	private StageInfo mStageInfo;

	/** ステージクリア後のボタン */
	private AfterStageButtonsPage mAfterStageButtonsPage;
	private DarkGlazeButton mRetryButton;
	private DarkGlazeButton mResetButton;
	private DarkGlazeButton mBackButton;
	private DarkGlazeButton mSkipButton;

	private OpeningEvent mOpeningEvent;

	/**
	 * Countable live enemies when PHASE_GAME began; score levels and the "/ N" enemy counter are
	 * measured against it.
	 */
	private int mEnemyTotal;
	/**
	 * Current difficulty, one of the DIFFICULTY_ values; loaded from the "difficulty" setting in
	 * myInit but forced back to DIFFICULTY_NORMAL on reset and on every stage start.
	 */
	private int mDifficulty;

	/**
	 * Last enemy added with isBoss() true; paintBackgroundUi's boss gauge and the longer clear
	 * wait in runGame depend on it.
	 */
	private Enemy mBoss;//ボスへのリンク

	/** デモ状態で終わった */
	public static final int SUBPHASE_END = 999;

	/** 自機でのサブフェーズ定義 */
	private int mMySubPhase;

	/** 無限記号描画用 */
	private SKMImage mInfinityImage;

	/** 数字描画用 */
	private AnimNumber mNumberDrawer;
	/** 数値描画用フォント */
	private SKMFont mUiFont;

	/** 現在の言語 */
	private String mLang;

	/** 最後の報酬のID */
	private int mLastRewardId;

	/** 最大描画スケール */
	private double mMaxDrawScale;
	/** 最小描画スケール */
	private double mMinDrawScale;

	/** ゲームが左から右へ進むなら true */
	private boolean mIsGameProgressionLeftToRight;
	/** ステージ最後の処理を開始しているら true */
	private boolean mIsStageFinishingStarted;

	/** 総集中（全体への攻撃加算）を発動しているなら true */
	private boolean mIsTotalConcentration;
	/** 総集中が特殊攻撃を伴うなら true */
	private boolean mIsTotalConcentrationWithSpecialAttack;

	/** グロ表現を抑制する場合 true */
	private boolean mIsBrutalExpressionDisabled;

	/** クリア表示待ちカウント */
	private int mStageClearWaitCount;
	/**
	 * Frames left before setFpsSlow(false) restores the normal rate; 0 means no timed slowdown.
	 */
	private int mFpsSlowCount;

	public static long sLastInterStitialTime;

	/** 通常時のFPS */
	private static final int RUN_FPS = 60;

	/**
	 * Set by setMaxSlowDownCount so the next runGame calls slow() on every enemy, bullet and
	 * MyBlock once.
	 */
	private boolean mIsUpdateSlow;

	/**
	 * Camera movement during the last setCameraPosition call; inputProc uses it to test a touch
	 * against where targets were drawn before the camera moved.
	 */
	private double mCameraDx;
	private double mCameraDy;

	/**
	 * Only hands the context to GameView, skipping the frame rate, language and touch setup done
	 * by the Activity constructor.
	 */
	public MainView(final Context context)
	{
		super(context);
	}

	public MainView(final Activity activity)
	{
		super(activity, BASE_DRAW_WIDTH, BASE_DRAW_HEIGHT);

		// Starts at RUN_FPS; setFpsSlow lowers it temporarily and resetForStageStart restores it.
		setRunFps(RUN_FPS);
		setButtonMouseOverEnabled(true);
		setShowFocusLost(false);
		setViewType(1);
		setSupportedLangs(new String[]
		{
			"ja","en","zh","zh_TW","ru","in"
		});
		// The on-screen pause button is only used off PC.
		setUsePauseButton(!mIsPc);

		setViewVersion(3);

		mIsDealTouchesInNewWay = true;
		mIsClearTouchPointsInGamePhase = false;
		SKMTextField.setDefaultFont(new SKMFont(12));
	}
	
	@Override
	public boolean isPc()
	{
		return mIsPc;
	}

	/**
	 * UI領域を除いた描画領域の高さを返す
	 */
	public int getDrawAreaHeight()
	{
		// Converts the screen area above the UI strip into world units. For example, a draw height
		// of 500, a UI strip of 90 and a scale of 0.5 give (500 - 90) / 0.5 = 820.
		return (int)((mDrawHeight - mUiAreaHeight) / mDrawScale);
	}

	public int getUiAreaHeight()
	{
		return mUiAreaHeight;
	}

	@Override
	public double getViewsY(final double y,final ViewCamera camera)
	{
		// Removes the view margin and scale first, giving a screen Y in base draw units; without a
		// camera that is the result.
		double vy = (y - mViewMarginY) / mViewScale;
		if (camera == null)
		{
			return vy;
		}
		// With a camera, the screen Y is divided by the draw scale and offset so the camera's Y
		// sits at the middle of the play area; getDrawAreaHeight() / 2 is integer division.
		return camera.getY() - getDrawAreaHeight() / 2 + vy / mDrawScale;
	}

	@Override
	public int getScreenY(final double y)
	{
		if (mViewCamera == null)
		{
			return SKMUtil.toInt(y);
		}
		// Maps a world Y to screen Y using the same centring as getViewsY, in the opposite
		// direction.
		return (int)(mDrawScale * (y - mViewCamera.getY() + getDrawAreaHeight() / 2));
	}

	/** 初期処理 */
	@Override
	protected void myInit()
	{
		setAppId("oni_o_karu");

		// Default scale limits for calcScale; PHASE_GAME replaces them with the stage's own
		// values.
		mMaxDrawScale = 0.6;
		mMinDrawScale = 0.3;

		mScores = new SKMMap<Integer, Integer>();
		/* フォント設定 */
		mUiFont = new SKMFont(24);


		mNumberDrawer = new AnimNumber(0, 0, mUiFont);
		mNumberDrawer.setBigToUp(true);
		mNumberDrawer.setBaseColor(SKMColor.WHITE);
		mNumberDrawer.setRoundColor(SKMColor.BLACK);
		mNumberDrawer.setRoundString(true);

		// Read once here, but reset() and PHASE_STAGE_START overwrite it with DIFFICULTY_NORMAL.
		mDifficulty = getIntSetting("difficulty",DIFFICULTY_NORMAL);

		// Name-setting text extensions are only enabled when the feature is available (purchased
		// or within a trial) and the player switched "ns_ch" on.
		SKMI18N.setExtensionEnabled(isNameSettingAvailable() && getBooleanSetting("ns_ch",false));
	}

	/**
	 * ポーズボタン作成用
	 */
	@Override
	protected PauseButton getNewPauseButton()
	{
		return new PauseButton(new SKMImage(R.raw.my_pause_button), new SKMImage(R.raw.my_play_button));
	}

	/**
	 * ループ開始前の初期化（画像・音声・文字列リソースの読み込み）
	 */
	@Override
	protected void initBeforeLoop()
	{
		super.initBeforeLoop();

		/* イメージ設定 */

		SKMImage.setBasePath("jp/ne/valrevex/game/oni_o_karu/res/image/");
		// The same GameMap object is kept both as the generic mMap of GameView and as the typed
		// mGameMap.
		mMap = mGameMap = new GameMap();

		mInfinityImage = new SKMImage("infinity.png");

		/* サウンドの登録 */
		int i = 0;
		// soundNames and soundIds are parallel arrays: the name at index i is registered for the
		// resource at index i, and both currently hold 30 entries. The loop uses
		// soundNames.length, so a name added without an id throws ArrayIndexOutOfBoundsException.
		String[] soundNames =
		{
			"bash","defeated","swing","big_swing","my_damage","enemy_damage","enemy_no_damage",
			"concentration_on","concentration_off","charge","guard","breath1","set",
			"throw_small","doon","kick","blow_up","fall","niwatori",
			"speed_up_f1","foot_first_slide","power_up",
			"hyun","energy","hyun2","zabun",
			"gachigachi0","gachigachi1","gachigachi2","don"
		};
		int[] soundIds =
		{
			R.raw.swing30_a, R.raw.crash17, R.raw.swing40_a, R.raw.swing41, R.raw.hit79, R.raw.hit_s06, R.raw.bowann,
			R.raw.sceneswitch1_r, R.raw.sceneswitch1, R.raw.freeze08, R.raw.freeze10, R.raw.breath1, R.raw.set2,
			R.raw.swing02, R.raw.doon, R.raw.bosu21, R.raw.bosu13, R.raw.fall01, R.raw.niwatori,
			R.raw.f1_engine1, R.raw.foot_first_slide, R.raw.power14,
			R.raw.hyun1, R.raw.energy, R.raw.hyun, R.raw.spo_ge_zabun02,
			R.raw.door02s, R.raw.door02s, R.raw.door02s,
			R.raw.bosu15
		};
		// Each sound is loaded under its short name; playSound and the stage code refer to sounds
		// only by these names.
		for (i = 0; i < soundNames.length; i++)
		{
			getSoundPlayer().load(soundNames[i],soundIds[i]);
		}

		/* BGMの設定 */
		String[] songNames =
		{
			"regular_stage","odoke_stage","clear","gameover","boss_stage"
		};
		// Parallel to songNames; "clear" and "gameover" are played by runStageClear and
		// runGameOver, and the others are named by StageInfo.getBgmName.
		int[] ids =
		{
			R.raw.battle_rosemoon,//通常
			R.raw.ds_132,//おどけ
			R.raw.japanese_04,//クリア
			R.raw.peritunematerial_j_lose3,//ゲームオーバー
			R.raw.tr01_versus//ボス
		};
		for (i = 0; i < songNames.length; i++)
		{
			getBgmPlayer().load(songNames[i],ids[i]);
		}

		int[] I18NKeys =
		{
			R.string.app_name,
			R.string.store_description,
			R.string.tutorial_start,
			R.string.tutorial_setting,
			R.string.disable_background_objects,
			R.string.character_color,
			R.string.character_head_color,
			R.string.weapon_front_color,
			R.string.weapon_back_color,
			R.string.weapon_handle_color,
			R.string.bg_color,
			R.string.bg_night,
			R.string.bg_day,
			R.string.bg_twilight,
			R.string.character0,
			R.string.character1,
			R.string.character2,
			R.string.character3,
			R.string.character4,
			R.string.character100,
			R.string.character101,
			R.string.art_water,
			R.string.art_water1,
			R.string.art_water2,
			R.string.art_water3,
			R.string.art_water4,
			R.string.art_water5,
			R.string.art_water6,
			R.string.art_water7,
			R.string.art_water8,
			R.string.parody,
			R.string.extra,
			R.string.unit_oni,
			R.string.unit_point,
			R.string.share_text_poor_0,

			R.string.stage1,
			R.string.stage1_caption,
			R.string.usage1_0,
			R.string.usage1_1,
			R.string.usage1_2,
			R.string.usage1_3,
			R.string.gameover_urokodaki,
			R.string.gameover1,
			R.string.share_text1_perfect,

			R.string.stage2,
			R.string.stage2_caption,
			R.string.usage2_0,
			R.string.usage2_1,
			R.string.usage2_2,
			R.string.usage2_3,
			R.string.gameover2,
			R.string.share_text2_perfect,

			R.string.stage3,
			R.string.stage3_caption,
			R.string.usage3_0,
			R.string.usage3_1,
			R.string.usage3_2,
			R.string.usage3_3,
			R.string.gameover3,
			R.string.share_text3_perfect,

			R.string.total_concentration,

			R.string.stage4,
			R.string.stage4_caption,
			R.string.usage4_0,
			R.string.usage4_1,
			R.string.usage4_2,
			R.string.usage4_3,
			R.string.gameover4,
			R.string.share_text4_perfect,

			R.string.stage5,
			R.string.stage5_caption,
			R.string.usage5_0,
			R.string.usage5_1,
			R.string.usage5_2,
			R.string.usage5_3,
			R.string.gameover5,
			R.string.share_text5_perfect,

			R.string.stage6,
			R.string.stage6_caption,
			R.string.usage6_0,
			R.string.usage6_1,
			R.string.usage6_2,
			R.string.share_text6_perfect,

			R.string.stage7,
			R.string.stage7_caption,
			R.string.usage7_0,
			R.string.usage7_1,
			R.string.usage7_2,
			R.string.share_text7_perfect,

			R.string.stage9,
			R.string.stage9_caption,
			R.string.usage9_0,
			R.string.usage9_1,
			R.string.usage9_2,
			R.string.share_text9_perfect,

			R.string.stage1001,
			R.string.stage1001_caption,
			R.string.usage1001_0,
			R.string.usage1001_1,
			R.string.usage1001_icon0,
			R.string.usage1001_icon1,
			R.string.failed_to_rescue,
			R.string.succeeded_to_rescue,
			R.string.gameover1001,
			R.string.share_text1001_good,
			R.string.share_text1001_perfect,

			R.string.stage1002,
			R.string.stage1002_caption,
			R.string.usage1002_0,
			R.string.usage1002_1,
			R.string.usage1002_2,
			R.string.usage1002_3,
			R.string.mission_failed,
			R.string.mission_completed,
			R.string.share_text1002_poor,
			R.string.share_text1002_good,

			R.string.stage1003,
			R.string.stage1003_caption,
			R.string.usage1003_0,
			R.string.usage1003_1,
			R.string.usage1003_icon0,
			R.string.usage1003_icon1,
			R.string.usage1003_icon2,
			R.string.usage1003_icon3,
			R.string.mission_goal_within_time,
			R.string.share_text1003_poor,
			R.string.share_text1003_good,

			R.string.stage1004,
			R.string.stage1004_caption,
			R.string.usage1004_0,
			R.string.usage1004_1,
			R.string.usage1004_icon0,
			R.string.usage1004_icon1,
			R.string.usage1004_icon2,
			R.string.usage1004_icon3,
			R.string.share_text1004_poor,
			R.string.share_text1004_bad,
			R.string.share_text1004_good,

			R.string.stage1005,
			R.string.stage1005_caption,
			R.string.usage1005_0,
			R.string.usage1005_1,
			R.string.usage1005_2,
			R.string.share_text1005_perfect,

			R.string.stage1006,
			R.string.stage1006_caption,
			R.string.usage1006_0,
			R.string.usage1006_1,
			R.string.defeated_n_oni,
			R.string.share_text1006_perfect,

			R.string.stage1007,
			R.string.stage1007_caption,
			R.string.usage1007_0,
			R.string.usage1007_1,
			R.string.usage1007_2,
			R.string.share_text1007_perfect,

			R.string.stage2001,
			R.string.stage2001_caption,
			R.string.usage2001_0,
			R.string.usage2001_1,
			R.string.share_text2001_poor,
			R.string.share_text2001_good,

			R.string.stage2002,
			R.string.stage2002_caption,
			R.string.usage2002_0,
			R.string.usage2002_1,
			R.string.share_text2002_bad,
			R.string.share_text2002_good,

			R.string.tweet_tag,
			R.string.url,

		};

		Resources res = mActivity.getResources();
		for (i = I18NKeys.length - 1; i >= 0; i--)
		{
			res.getString(I18NKeys[i]);
		}
	}

	@Override
	public void initI18N(final String lang)
	{
		// Returns early for the current language so buttons are not torn down and rebuilt on every
		// call.
		if (lang.equals(mLang))
		{
			return;
		}
		mLang = lang;
		super.initI18N(lang);
		mI18N = SKM.getI18N();
		// Removes the base class's reset-on-pause button from both lists, so only this view's own
		// buttons appear while paused.
		removeButton(mResetOnPauseButton);
		mButtonsOnPausing.remove(mResetOnPauseButton);
		// A non-null mRetryButton means buttons from an earlier language exist, so they are
		// removed from the screen and pause lists before being replaced.
		if (mRetryButton != null)
		{
			removeButton(mRetryButton);
			removeButton(mResetButton);
			removeButton(mBackButton);
			removeButton(mSkipButton);
			removeButtonOnPausing(mRetryButton);
			removeButtonOnPausing(mResetButton);
			// While the opening is showing, setPhase is run again so mySetPhase builds a fresh
			// OpeningEvent.
			if (mPhase == PHASE_OPENING)
			{
				setPhase(PHASE_OPENING);
			}
		}

		SKMI18N i18n = SKM.getI18NCommon();
		// Button captions come from the shared I18N table, not from this game's own strings.
		mRetryButton =
				new DarkGlazeButton(i18n.getString("retry"),Variables.BUTTON_FONT);
		mRetryButton.setButtonCallback(new RetryButtonCallback());
		mResetButton =
				new DarkGlazeButton(i18n.getString("to_title"),Variables.BUTTON_FONT);
		mResetButton.setButtonCallback(new ResetButtonCallback());
		mBackButton =
						new DarkGlazeButton(i18n.getString("back"),Variables.BUTTON_FONT);
		mBackButton.setVisible(false);
		mSkipButton =
				new DarkGlazeButton(i18n.getString("skip"),Variables.BUTTON_FONT);
		mSkipButton.setVisible(false);

		addButton(mRetryButton);
		addButton(mResetButton);
		addButton(mBackButton);
		addButton(mSkipButton);

		addButtonOnPausing(mRetryButton);
		addButtonOnPausing(mResetButton);

		// Placement needs all buttons created, and updateButtonPositions reads mBackButton and
		// mSkipButton without null checks.
		updateButtonPositions();
	}

	@Override
	protected void updateButtonPositions()
	{
		// Positions are in base draw units: the back button is centred at y 440, and the skip
		// button sits 10 units from the top-right corner.
		int baseWidth = getBaseDrawWidth();

		mBackButton.setCenterXY(baseWidth / 2, 440);
		SKMUI.layoutHorizontalRight(baseWidth - 10, 10, 10, mSkipButton);

		if (mAfterStageButtonsPage != null)
		{
			mAfterStageButtonsPage.updateButtonPositions();
		}

		if (mStageInfo != null)
		{
			mStageInfo.updateButtonPositions();
		}
	}

	@Override
	public void applySettings()
	{
		super.applySettings();
		// Re-reads the character number whenever settings are applied; setMineNumber writes the
		// same key.
		mMineNumber = getIntSetting("mine_number",0);
	}

	/**
	 * 秘密設定キーかを判定する
	 * @param key 使用キー
	 * @return true : if the key is secret setting
	 */
	@Override
	protected boolean isSecretSettingKey(final String key)
	{
		int i;
		// Settings whose keys match a non-consumable purchase flag, or the "tns_od" trial expiry,
		// count as secret.
		for (i = Variables.sNonConsumableItemAvailableKeys.length - 1; i >= 0; i--)
		{
			if (Variables.sNonConsumableItemAvailableKeys[i].equals(key))
			{
				return true;
			}
		}
		if (key.equals("tns_od"))
		{
			return true;
		}
		return false;
	}

	public String getCharacterName(final int id)
	{
		// Negative ids yield "E". Otherwise a name stored under "character" + id wins over the
		// localized default of the same key.
		String str = "E";//default
		if (id >= 0)
		{
			str = getStringSetting("character" + id,mI18N.getString("character" + id));
		}
		return str;
	}

	@Override
	protected void switchPauseProc()
	{
		super.switchPauseProc();
		// The skip button of a demo is hidden during the pause and shown again on resume; non-demo
		// stages are left alone.
		if (isPausing())
		{
			if (mStageInfo.isDemo())
			{
				mSkipButton.setVisible(false);
			}
		} else if (mStageInfo.isDemo())
		{
			mSkipButton.setVisible(true);
		}
	}

	public String getDecideSoundKey()
	{
		return "my_damage";
	}

	public void playDecideSound()
	{
		playSound(getDecideSoundKey());
	}

	/**
	 * ゲームリセット処理
	 */
	@Override
	public void reset()
	{
		// resetForStageStart runs while mStage still holds the previous stage, so it builds that
		// stage's StageInfo. Setting mStage to 1004 afterwards only affects the next stage start.
		super.reset();
		resetForStageStart();
		addButtonOnPausing(mRetryButton);
		addButtonOnPausing(mResetButton);
		setPhase(PHASE_OPENING);
		mStage = 1004;
		mDifficulty = DIFFICULTY_NORMAL;
	}

	private void resetForStageStart()
	{
		// Closes every overlay and page before the stage objects are rebuilt, so none of them
		// outlive the stage they belonged to.
		if (mAfterStageButtonsPage != null)
		{
			mAfterStageButtonsPage.finish();
			mAfterStageButtonsPage = null;
		}
		if (mStageInfo != null)
		{
			mStageInfo.finish();
		}
		if (mConfirmDialog != null)
		{
			mConfirmDialog.setVisible(false);
			mConfirmDialog = null;
		}
		if (mPersonalRecordPage != null)
		{
			mPersonalRecordPage.finish();
			mPersonalRecordPage = null;
		}
		mIsBrutalExpressionDisabled = getBooleanSetting("disable_brutal_expression",false);
		mIsSeasonalEffectDisabled = getBooleanSetting("disable_seasonal_effect",false);

		mMyMine = null;
		mBoss = null;

		// Picks the stage rules by stage number, and any unknown number falls back to StageInfo0.
		// Stages 1001 to 1005 also bring their own Mine class; Mine1002 is built with 1 and the
		// others with 0.
		if (mStage == 0)
		{
			mStageInfo = new StageInfo0();
		} else if (mStage == 1)
		{
			mStageInfo = new StageInfo1();
		} else if (mStage == 2)
		{
			mStageInfo = new StageInfo2();
		} else if (mStage == 3)
		{
			mStageInfo = new StageInfo3();
		} else if (mStage == 4)
		{
			mStageInfo = new StageInfo4();
		} else if (mStage == 5)
		{
			mStageInfo = new StageInfo5();
		} else if (mStage == 6)
		{
			mStageInfo = new StageInfo6();
		} else if (mStage == 7)
		{
			mStageInfo = new StageInfo7();
		} else if (mStage == 9)
		{
			mStageInfo = new StageInfo9();
		} else if (mStage == 1001)
		{
			mStageInfo = new StageInfo1001();
			mMyMine = new Mine1001(0);
		} else if (mStage == 1002)
		{
			mStageInfo = new StageInfo1002();
			mMyMine = new Mine1002(1);
		} else if (mStage == 1003)
		{
			mStageInfo = new StageInfo1003();
			mMyMine = new Mine1003(0);
		} else if (mStage == 1004)
		{
			mStageInfo = new StageInfo1004();
			mMyMine = new Mine1004(0);
		} else if (mStage == 1005)
		{
			mStageInfo = new StageInfo1005();
			mMyMine = new Mine1005(0);
		} else if (mStage == 1006)
		{
			mStageInfo = new StageInfo1006();
		} else if (mStage == 1007)
		{
			mStageInfo = new StageInfo1007();
		} else if (mStage == 2001)
		{
			mStageInfo = new StageInfo2001();
		} else if (mStage == 2002)
		{
			mStageInfo = new StageInfo2002();
		} else
		{
			mStageInfo = new StageInfo0();
		}

		// Stages without a dedicated Mine get a MineTanjiro.
		if (mMyMine == null)
		{
			if (mMineNumber != 0)
			{
				mMyMine = new MineTanjiro();
			} else
			{
				mMyMine = new MineTanjiro();
			}
		}
		// Both fields refer to the same object: mMine is the base class's field, and mMyMine is
		// the game's typed Mine.
		mMine = mMyMine;

		SKM.getBgmPlayer().stop();
		setRunFps(RUN_FPS);
		// In map debug mode the enemy slowdown limit is -1; otherwise it is 0.
		Enemy.setMaxSlowDownCount(isMapDebugMode() ? -1 : 0);
		mIsStageFinishingStarted = false;
		mIsTotalConcentration = false;
		mIsTotalConcentrationWithSpecialAttack = false;
		mIsGameProgressionLeftToRight = getBooleanSetting("game_progression_left_to_right",true);
		// The bottom UI strip is only reserved when the stage uses guard or special arts, which
		// changes getDrawAreaHeight and getGameAreaHeight.
		mUiAreaHeight = (mStageInfo.isUseGuard() || mStageInfo.isUseSpecialArts()) ? 90 : 0;
		mStageClearWaitCount = 0;
		// Scale starts at 1 until the next setCameraPosition computes a real value with calcScale.
		mDrawScale = 1;
		mMySubPhase = 0;
		clearFlowStrings();
		// The mine is reset before being placed at the stage's starting point, and the lists are
		// cleared afterwards, so initStage in PHASE_GAME fills empty lists.
		mMine.reset();
		mMine.setXY(mStageInfo.getFirstMineX(),mStageInfo.getFirstMineY());
		clearEnemies();
		clearMineMembers();
		clearObjects();
		clearNearObjects();
		setViewCamera(null);
		mNumberDrawer.reset();
		clearEffects();
		clearUiEffects();
		if (mScoreFrame != null)
		{
			mScoreFrame.close();
			mScoreFrame = null;
		}
	}

	public int getDifficulty()
	{
		return mDifficulty;
	}

	public void setDifficulty(final int id)
	{
		mDifficulty = id;
	}

	public StageInfo getStageInfo()
	{
		return mStageInfo;
	}

	/**
	 * 残りの敵数を返す
	 * @return 残りの敵数
	 */
	public int getEnemyNum()
	{
		// Counts entries that are Enemy instances, have non-zero energy and report themselves as
		// countable; bullets, weak points and items in mEnemies are skipped.
		int size = mEnemies.size();
		int count = 0;
		for (int i = size - 1; i >= 0; i--)
		{
			GameCharacter enemy = mEnemies.get(i);
			if (enemy instanceof Enemy && enemy.getEnergy() != 0 && ((Enemy)enemy).isCountableEnemy())
			{
				count++;
			}
		}
		return count;
	}

	public double getCameraScale()
	{
		return mDrawScale;
	}

	/**
	 * マップの左端と右端のX位置を返す
	 * @return
	 */
	public int[] getMapMinMaxXs()
	{
		return mStageInfo.getMapMinMaxXs();
	}

	public void setMineNumber(final int n)
	{
		mMineNumber = n;
		setSetting("mine_number",n);
		saveSettings();
	}

	public int getMineNumber()
	{
		return mMineNumber;
	}

	public Mine getMyMine()
	{
		return mMyMine;
	}

	public GameMap getGameMap()
	{
		return mGameMap;
	}

	public boolean isBrutalExpressionDisabled()
	{
		return mIsBrutalExpressionDisabled;
	}

	public void setLandedEffect()
	{
		setScreenShake(true,1);
		playSound("doon");
	}

	/**
	 * setter
	 * @param b ゲームが左から右へ進むなら true
	 */
	public void setGameProgressionLeftToRight(final boolean b)
	{
		mIsGameProgressionLeftToRight = b;
		// Only the switch to right-to-left does work, by mirroring every character, object and the
		// background around x = 0. Each call with false mirrors again, so it must run once per
		// freshly built stage, as PHASE_GAME does right after initStage.
		if (!b)
		{
			mMyMine.setGameProgressionLeftToRight(b);

			GameCharacter obj;
			for (int i = mEnemies.size() - 1; i >= 0; i--)
			{
				obj = mEnemies.get(i);
				if (obj instanceof Man)
				{
					Man man = ((Man)obj);
					man.setDirRight(!man.isDirRight());
				}
				// A character at x 300 moves to x -300, and Man instances also turn to face the
				// other way, so the layout and the facing both reverse.
				obj.setX(-obj.getX());
				if (obj instanceof Enemy)
				{
					((Enemy)obj).setGameProgressionLeftToRight(b);
				}
			}
			for (int i = mMineMembers.size() - 1; i >= 0; i--)
			{
				obj = mMineMembers.get(i);
				if (obj instanceof Man)
				{
					Man man = ((Man)obj);
					man.setDirRight(!man.isDirRight());
				}
				obj.setX(-obj.getX());
			}
			for (int i = mObjects.size() - 1; i >= 0; i--)
			{
				obj = mObjects.get(i);
				if (obj instanceof Man)
				{
					Man man = ((Man)obj);
					man.setDirRight(!man.isDirRight());
				} else if (obj instanceof ImageObject)
				{
					ImageObject o = ((ImageObject)obj);
					o.setHorizontallyReversed(!o.isHorizontallyReversed());
				}
				obj.setX(-obj.getX());
			}
			for (int i = mNearObjects.size() - 1; i >= 0; i--)
			{
				obj = mNearObjects.get(i);
				if (obj instanceof Man)
				{
					Man man = ((Man)obj);
					man.setDirRight(!man.isDirRight());
				} else if (obj instanceof ImageObject)
				{
					ImageObject o = ((ImageObject)obj);
					o.setHorizontallyReversed(!o.isHorizontallyReversed());
				}
				obj.setX(-obj.getX());
			}
			//背景に反映
			mGameMap.setGameProgressionLeftToRight(b);
			//プレイ情報に反映
			if (mStageInfo != null)
			{
				mStageInfo.setGameProgressionLeftToRight(b);
			}
		}
	}

	/**
	 * getter
	 *
	 * @return ゲームが左から右へ進むなら true
	 */
	public boolean isGameProgressionLeftToRight()
	{
		return mIsGameProgressionLeftToRight;
	}

	/**
	 * クリアした場合
	 *
	 * @param stage ステージ
	 */
	public void setStageCleared(final int characterId,final int difficulty,final int stage)
	{
		String key;
		// isDefaultSetting always returns true here, so clears go to the "cleared" key rather than
		// "cleared_custom".
		if (isDefaultSetting())
		{
			key = "cleared";
		} else
		{
			key = "cleared_custom";
		}
		// The setting key combines character and difficulty, e.g. "cleared0_1" for character 0 on
		// normal. Its value is a comma list such as "1001,1004"; stages are appended without a
		// duplicate check, so callers check first.
		String list = getStringSetting(key + characterId + "_" + difficulty,null);
		if (list == null)
		{
			list = stage + "";
		} else
		{
			list += "," + stage;
		}
		setSetting(key + characterId + "_" + difficulty,list);
		saveSettings();
	}

	/**
	 * クリア済みかどうかを返す
	 *
	 * @param stage ステージ
	 * @return クリア済みなら true
	 */
	public boolean isStageCleared(final int characterId,final int difficulty,final int stage)
	{
		return (isStageClearedDefault(characterId,difficulty,stage) || isStageClearedCustom(characterId,difficulty,stage));
	}

	public boolean isStageClearedDefault(final int characterId,final int difficulty,final int stage)
	{
		// An unset key gives "" and splits to a single empty element, which never equals a stage
		// number string, so the result is false.
		String check = stage + "";
		String list = getStringSetting("cleared" + characterId + "_" + difficulty,"");
		String[] array = list.split(",");
		int i;
		for (i = array.length - 1; i >= 0; --i)
		{
			if (array[i].equals(check))
			{
				return true;
			}
		}
		return false;
	}

	public boolean isStageClearedCustom(final int characterId,final int difficulty,final int stage)
	{
		String check = stage + "";
		String list = getStringSetting("cleared_custom" + characterId + "_" + difficulty,"");
		String[] array = list.split(",");
		int i;
		for (i = array.length - 1; i >= 0; --i)
		{
			if (array[i].equals(check))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * いずれかの難易度でクリア済みかどうか
	 *
	 * @param characterId キャラクターID
	 * @param stage ステージ
	 */
	public boolean isStageClearedRegardlessOfDifficulty(final int characterId,final int stage)
	{
		// True if any difficulty has the stage in either the default or the custom list.
		return (isStageCleared(characterId,DIFFICULTY_NORMAL,stage) || isStageCleared(characterId,DIFFICULTY_EASY,stage) || isStageCleared(characterId,DIFFICULTY_HARD,stage));
	}

	public boolean isStageClearedDefaultRegardlessOfDifficulty(final int characterId,final int stage)
	{
		return (isStageClearedDefault(characterId,DIFFICULTY_NORMAL,stage) || isStageClearedDefault(characterId,DIFFICULTY_EASY,stage) || isStageClearedDefault(characterId,DIFFICULTY_HARD,stage));
	}

	public boolean isStageClearedCompletely(final int characterId,final int stage)
	{
		// Complete means the default list of each of the three difficulties holds the stage;
		// custom clears do not count.
		return (isStageClearedDefault(characterId,DIFFICULTY_NORMAL,stage) && isStageClearedDefault(characterId,DIFFICULTY_EASY,stage) && isStageClearedDefault(characterId,DIFFICULTY_HARD,stage));
	}

	/**
	 * setPhase()時の処理
	 *
	 * @param phase セットするフェーズ
	 */
	@Override
	protected void mySetPhase(final int phase)
	{
		// Every phase change starts with the back and skip buttons hidden, the after-stage buttons
		// dropped and the normal frame rate restored; the cases below switch on only what they
		// need.
		mBackButton.setVisible(false);
		mSkipButton.setVisible(false);
		if (mAfterStageButtonsPage != null)
		{
			mAfterStageButtonsPage.finish();
			mAfterStageButtonsPage = null;
		}
		setFpsSlow(false);

		switch (phase)
		{
			case PHASE_OPENING:
				// The OpeningEvent is told whether the view is entering the opening from another
				// phase.
				mOpeningEvent = new OpeningEvent(mPhase != PHASE_OPENING);
				mEvents.setEvent(mOpeningEvent);
			break;
			case PHASE_STAGE_START:
				//ステージ生成
				mEnemyTotal = 0;
				// The old StageInfo is finished and dropped here; the next one is built when
				// PHASE_GAME calls resetForStageStart.
				mDifficulty = DIFFICULTY_NORMAL;
				setViewCamera(null);
				if (mStageInfo != null)
				{
					mStageInfo.finish();
					mStageInfo = null;
				}
				SKM.getBgmPlayer().stop();
				mEvents.setEvent(new StageStartEvent(mStage));
			break;
			case PHASE_GAME:
				stopAllSounds();
				resetForStageStart();
				// The running score starts at 0 before initStage, because StageInfo may add score
				// while the map is built.
				mScores.put(mStage,0);
				mMap.initStage(mStage);
				// Mirrors the freshly built stage when the player chose right-to-left progression.
				setGameProgressionLeftToRight(mIsGameProgressionLeftToRight);
				// Taken after initStage and the mirroring, so the total counts the enemies the
				// stage placed.
				mEnemyTotal = getEnemyNum();

				ViewCamera vc = new ViewCamera();
				vc.setXY(mMine.getX(),mMine.getY());
				setViewCamera(vc);
				setCameraPosition(true);
				// A non-zero camera move count starts the stage with the camera held at the stay
				// point before it travels to the mine.
				if (mStageInfo.getCameraMoveCount() != 0)
				{
					setSubPhase(SUBPHASE_CAMERA_STAY);
				}
				mMaxDrawScale = mStageInfo.getMaxDrawScale();
				mMinDrawScale = mStageInfo.getMinDrawScale();
				getTimer().stop();
				getTimer().reset();
				SKM.getBgmPlayer().stop();

				// Demos show the skip button and run without the timer or music; other stages
				// start both.
				if (mStageInfo.isDemo())
				{
					mSkipButton.setVisible(true);
				} else
				{
					getTimer().start();
					SKM.getBgmPlayer().play(mStageInfo.getBgmName(),true);
				}
			break;
			case PHASE_STAGE_CLEAR://クリア画面
			{
				// The running score is turned into the final score by the stage, and the level
				// decides whether the clear is recorded.
				int score = mStageInfo.calcScore(mScores.get(mStage));
				mScores.put(mStage,score);
				int level = mStageInfo.getScoreLevel(score,mEnemyTotal);
				// A clear is only recorded when the level reaches the stage's hard-mode key level.
				// An already recorded clear is only added again when the default list lacks it, so
				// the default list never gets duplicates from here.
				if (mStageInfo.getHardModeKeyLevel() <= level)
				{
					if (isStageCleared(mMineNumber,mDifficulty,mStage))
					{
						if (isDefaultSetting() && !isStageClearedDefault(mMineNumber,mDifficulty,mStage))
						{
							setStageCleared(mMineNumber,mDifficulty,mStage);
						}
					} else
					{
						setStageCleared(mMineNumber,mDifficulty,mStage);
					}
				}
				mLastClearDate = new SKMDate().getTime();
				// A zero score saves no record. Stages that use remaining time store limit minus
				// elapsed, clamped at 0; for example, a limit of 60000 and an elapsed 45000 store
				// 15000.
				if (score != 0)
				{
					long time = getTimer().getTotalTime();
					if (isRemainTimeUsed(mStage))
					{
						time = mStageInfo.getLimitTime() - time;
						if (time < 0)
						{
							time = 0;
						}
					}
					updateRecord(mStage,mDifficulty,null,score,getTimeString(time),mLastClearDate);
				}
				getTimer().stop();
				SKM.getBgmPlayer().stopAll();
			}
			break;
			case PHASE_GAMEOVER:
				getTimer().stop();
				SKM.getBgmPlayer().stopAll();
			break;
			default:
		}
		updateButtonPositions();
		// finishGamePhase runs only when mPhase is PHASE_GAME and the requested phase is a
		// different one.
		if (mPhase == PHASE_GAME && phase != PHASE_GAME)
		{
			mStageInfo.finishGamePhase();
		}
	}

	@Override
	protected void mySetSubPhase(final int s)
	{
		super.mySetSubPhase(s);
		// SUBPHASE_END tells the stage its demo ended but is not stored; the camera sub-phase
		// falls back to SUBPHASE_NONE, so the camera follows the mine.
		if (s == SUBPHASE_END)//デモが終わった印を付加
		{
			mStageInfo.endDemo();
			mSkipButton.setVisible(false);
			mMySubPhase = 0;
		} else
		{
			mMySubPhase = s;
		}
	}

	public void endDemo()
	{
		setSubPhase(SUBPHASE_END);
	}

	public boolean isShareAvailable()
	{
		return (mPhase == PHASE_STAGE_CLEAR);
	}

	private String getScoreLevelMessage(final int stage,final int score)
	{
		int level = mStageInfo.getScoreLevel(score,mEnemyTotal);
		String message = mStageInfo.getScoreLevelMessage(level,score);
		if (message != null)
		{
			return message;
		}
		// The key is built from the stage and level, e.g. stage 1004 at LEVEL_SCORE_BAD gives
		// "share_text1004_bad". A StageInfo message, when present, bypasses this lookup.
		String key = "share_text" + mStage + "_";
		if (level == LEVEL_SCORE_PERFECT)
		{
			key += "perfect";
		} else if (level == LEVEL_SCORE_GOOD)
		{
			key += "good";
		} else if (level == LEVEL_SCORE_BAD)
		{
			key += "bad";
		} else if (level == LEVEL_SCORE_POOR)
		{
			key += "poor";
		}
		//キャラクター固有のメッセージを取得
		message = mI18N.getReplacedString(key + "_" + mMineNumber);
		// Lookup order: the character-specific key such as "share_text1004_bad_0", then the key
		// without the character, then, for poor results only, "share_text_poor_" plus the
		// character number. "$n" in the found text becomes the score.
		if (message.equals(""))
		{
			message = mI18N.getReplacedString(key);
		}
		if (message.equals("") && level == LEVEL_SCORE_POOR)
		{
			message = mI18N.getReplacedString("share_text_poor_" + mMineNumber);
		}
		// If all lookups give "", the result is "".
		return message.replace("$n",score + "");
	}

	public String getShareString(final int stage)
	{
		SKMStringBuilder share = new SKMStringBuilder();
		SKMI18N i18nCommon = SKM.getI18NCommon();
		boolean isZenkaku = isZennkaku();
		share.append(isZenkaku ? "【" : "[");
		share.append(mI18N.getString("app_name"));
		share.append(isZenkaku ? "】 " : "] " );
		share.append(isZenkaku ? "（" : "(");
		share.append(i18nCommon.getString("difficulty"));
		share.append(isZenkaku ? "：" : ":");
		if (mDifficulty == DIFFICULTY_EASY)
		{
			share.append(i18nCommon.getString("difficulty_easy"));
		} else if (mDifficulty == DIFFICULTY_NORMAL)
		{
			share.append(i18nCommon.getString("difficulty_normal"));
		} else if (mDifficulty == DIFFICULTY_HARD)
		{
			share.append(i18nCommon.getString("difficulty_hard"));
		}
		share.append(isZenkaku ? "）　" : ")　");
		share.append(i18nCommon.getString("stage")
						.replace("$n",Variables.getStageFromStageNumber(mStage) + ""));
		share.append(" ");
		share.append(getScoreLevelMessage(mStage,mScores.get(mStage)));

		int type = mStageInfo.getScoreType();
		share.append(isZenkaku ? "（" : "(" );
		if (type == 1)
		{
			share.append(i18nCommon.getString("remaining_time"));
			long time = mStageInfo.getLimitTime() - getTimer().getTotalTime();
			if (time <= 0)
			{
				time = 0;
			}
			share.append(isZenkaku ? "：" : ":");
			share.append(getTimeString(time));
		} else
		{
			share.append(i18nCommon.getString("time"));
			share.append(isZenkaku ? "：" : ":");
			share.append(getTimeString(getTimer().getTotalTime()));
		}
		share.append(isZenkaku ? "）" : ")");
		return share.toString();
	}

	public boolean isPlayingStage()
	{
		// Input to the stage stops once the clear wait count has started, even though the phase is
		// still PHASE_GAME.
		return (mPhase == PHASE_GAME && mStageClearWaitCount == 0);
	}

	@Override
	public boolean onTouchMove(final MotionEvent event)
	{
		// Drags go to the stage handler during the game and the opening. In other phases only the
		// base handler runs; both paths use GameView's getViewsY without a camera.
		if (mPhase == PHASE_GAME || mPhase == PHASE_OPENING)
		{
			super.onTouchMove(event);
			return myMouseDragged(getViewsX(event.getX(),null),super.getViewsY(event.getY(),null));
		}
		return super.myMouseDragged(getViewsX(event.getX(),null),super.getViewsY(event.getY(),null));
	}

	/**
	 * 入力処理
	 */
	@Override
	protected void inputProc()
	{
		boolean isPlaying = isPlayingStage();
		// While the mine refuses input, touches are left unread for this frame.
		if (!mMyMine.canInput())
		{
			return;
		}

		List<PointF> list = getTouchPoints();
		// On PC the loop body runs once per frame from the mouse position (it ends with a break);
		// on touch devices it consumes one queued point per pass until the list is empty or a
		// handler ends the frame with a break.
		while (list.size() != 0 || mIsPc)
		{
			float tx, ty;
			if (mIsPc)
			{
				tx = mTouchX;
				ty = mTouchY;
			} else
			{
				try
				{
					PointF p = list.remove(0);//削除も一緒に行う
					tx = p.x;
					ty = p.y;
				} catch (Exception e)
				{
					break;//マルチタッチで、すでに破棄されていた場合はそのまま終了する
				}
			}
			double x = tx;
			int ix = SKMUtil.toInt(getViewsX(x,null));
			double y = ty;
			int iy = SKMUtil.toInt(getViewsY(y,null));
			// On PC without a left press, a right click reaches the stage as button 2 and a middle
			// click as button 4. Each flag is cleared on the first frame, so one click is handled
			// once.
			if (mIsPc && (!mIsMouseLeftPressed))
			{
				if (mIsMouseRightPressed)
				{
					mIsMouseRightPressed = false;
					if (isPlaying && mStageInfo.mousePressed(ix,iy,2))
					{
						return;
					}
				} else if (mIsMouseMiddlePressed)
				{
					mIsMouseMiddlePressed = false;
					if (isPlaying && mStageInfo.mousePressed(ix,iy,4))
					{
						return;
					}
				}
			} else
			{
				// Left clicks and touches are handled here; clearing the flag ensures a click is
				// only acted on once, and any timed slowdown ends on a tap.
				mIsMouseLeftPressed = false;
				setFpsSlow(false);
				// Priority order: demo skip button, stage UI press, stage input hook, then
				// attacking. Each handler that takes the tap ends processing for this frame.
				if (isPlaying)
				{
					//デモのスキップ
					if (mStageInfo.isDemo() && mSkipButton.isHit(ix,iy))
					{
						setSubPhase(SUBPHASE_END);
						mSkipButton.setVisible(false);
						break;
					}
					// ix and iy are screen coordinates for UI; cx and cy are the same tap
					// converted into world coordinates through the camera.
					if (mStageInfo.mousePressed(ix,iy,1))
					{
						break;
					}

					ViewCamera camera = mViewCamera;
					int cx = SKMUtil.toInt(getViewsX(x,camera));
					int cy = SKMUtil.toInt(getViewsY(y,camera));
					if (mStageInfo.inputProc(x,y,cx,cy,true,false,false))
					{
						break;
					}

					// No attacks once the stage-end sequence began or the mine has no energy left.
					if ((!mIsStageFinishingStarted) && mMine.getEnergy() > 0)
					{
						// If nothing is hit at the current camera position, the tap is tested
						// again where it pointed before the last camera move, so a target under
						// the finger when the camera jumped still counts.
						GameCharacter character = isHitEnemy(cx,cy);
						if (character == null)
						{
							//カメラの移動分を戻した位置でも判定する
							character = isHitEnemy(SKMUtil.toInt(cx - mCameraDx),SKMUtil.toInt(cy - mCameraDy));
						}
						MyItem item = null;
						//アイテムに当たった場合
						if (character == null && !mMine.isDamaging())
						{
							// Items are only picked when no enemy was hit and the mine is not in
							// its damage state.
							item = isHitItem(cx,cy);
						}
						// Map debug mode turns every tap into a plain move with no target.
						if (isMapDebugMode())
						{
							character = null;
							item = null;
						}
						// The mine receives the tap point and whatever was hit (either may be
						// null) along with the map blocks for its movement.
						mMyMine.boost(cx,cy,character,item,mMap.getBlocks());
					}
				} else if (mPhase == PHASE_GAMEOVER || mPhase == PHASE_STAGE_CLEAR)
				{
					// On the end screens the back button closes the record page. Before the
					// after-stage buttons exist, taps only speed up the game-over screen;
					// afterwards they go to the button page.
					if (mBackButton.isHit(ix,iy))
					{
						if (mPersonalRecordPage != null)
						{
							setShowPersonalRecord(false);
						}
					} else if (mAfterStageButtonsPage == null)
					{
						// Before the buttons page exists, a tap on the game-over screen moves the
						// counter forward to 49, so the buttons come on the next frame.
						if (mPhase == PHASE_GAMEOVER && mCount < 49)
						{
							mCount = 49;
						}
					} else
					{
						mAfterStageButtonsPage.mousePressed(ix,iy,1);
					}
				}
			}
			// Releases are only passed to the stage while playing; a handled release ends this
			// frame's input.
			if (mIsReleased && isPlaying && mStageInfo.mouseReleased(ix,iy,1))
			{
				break;
			}
			// The PC path handles exactly one mouse state per frame.
			if (mIsPc)
			{
				break;
			}
		}
	}

	/**
	 * 次のステージへの処理
	 */
	public void toNext()
	{
		// With no next stage, mStage is kept, so the stage start replays the current stage.
		int next = getNextStage();
		if (next != -1)
		{
			mStage = next;
		}
		SKM.getBgmPlayer().stop();
		playDecideSound();
		setNextPhase(PHASE_STAGE_START);
	}

	/**
	 * スコアを送信する
	 */
	public void sendScore()
	{
		if (mScoreFrame != null)
		{
			mScoreFrame.close();
		}
		// The score is sent together with a "stage,time" text, e.g. "1004," followed by the
		// remaining-time string for remaining-time stages. Any earlier frame is closed first so
		// only one is open.
		mScoreFrame = new ScoreFrame(getRegisterScoreUrl(),getRegisterUserUrl(),"17.130453",mScores.get(mStage),mStage + "," + getTimeStringOfStage());
		mScoreFrame.setRankingUrl(getRankingUrl() + "&stage=" + mStage);
		mScoreFrame.setEncType(2);
		mScoreFrame.setup();
		mScoreFrame.open(mActivity);
	}

	/**
	 * スコア送信できる状態かどうか
	 *
	 * @return
	 */
	public boolean isSendScoreAvailable()
	{
		// Only normal-difficulty runs with a non-zero score on stages that allow it can be sent.
		return (mDifficulty == DIFFICULTY_NORMAL && mScores.get(mStage) != 0 && mStageInfo.isSendScoreAvailable());
	}

	public void setShowPersonalRecord(final boolean b)
	{
		// While the record page is shown the after-stage buttons are inactive, and only the back
		// button closes it.
		if (mAfterStageButtonsPage != null)
		{
			mAfterStageButtonsPage.setActive(!b);
		}
		if (b)
		{
			mPersonalRecordPage = createPersonalRecordPage();
		} else if (mPersonalRecordPage != null)
		{
			mPersonalRecordPage.finish();
			mPersonalRecordPage = null;
		}
		mBackButton.setVisible(b);
	}

	/**
	 * スコアボードページを生成する
	 *
	 * @return 生成したスコアボード
	 */
	public PersonalRecordPage createPersonalRecordPage()
	{
		PersonalRecordPage page = new PersonalRecordPage();

		SKMArray<Integer> ary = new SKMArray<Integer>();
		int i;
		// Collects stage numbers in play order by probing for a "stage" + n string and stopping at
		// the first missing one, with 8 skipped. The 1000s and 2000s ranges are probed the same
		// way from 1001 and 2001.
		for (i = 1; ; i++)
		{
			if (i == 8)//8は無い
			{
				continue;
			}
			if (mI18N.getString("stage" + i).equals(""))
			{
				break;
			}
			ary.add(i);
		}
		//1000番台
		for (i = 1001; !mI18N.getString("stage" + i).equals(""); i++)
		{
			ary.add(i);
		}
		//2000番台
		for (i = 2001; !mI18N.getString("stage" + i).equals(""); i++)
		{
			ary.add(i);
		}
		page.setStageOrder(ary);

		ary = new SKMArray<Integer>();
		// Difficulty tabs are ordered easy, normal, hard regardless of the constant values.
		ary.add(DIFFICULTY_EASY);
		ary.add(DIFFICULTY_NORMAL);
		ary.add(DIFFICULTY_HARD);
		page.setDifficultyOrder(ary);
		page.setDifficultySelectWidth(240);
		page.setStageSelectWidth(250);
		page.init();
		// Opened from the opening, the page starts on stage 0 at normal. After a stage it selects
		// the stage just played and highlights the last clear time.
		if (mPhase == PHASE_OPENING)
		{
			page.setColoredType(1);
			page.setSelectedStage(0);
			page.setSelectedDifficulty(DIFFICULTY_NORMAL);
		} else
		{
			page.setColoredDate(mLastClearDate);
			page.setSelectedStage(mStage);
			page.setSelectedDifficulty(mDifficulty);
		}
		return page;
	}

	/**
	 * ステージ名を返す(タイトルボタンでの名前付加の無い状態)<br>
	 * 各画面ごとの名前の差異に応じて修正して使用する
	 *
	 * @param stage ステージ
	 * @return stage name
	 */
	@Override
	public String getStageName(final int stage)
	{
		return SKM.getI18N().getReplacedString("stage" + stage);
	}

	/**
	 * 指標タイムのインデックス名を返す<br>
	 * 各画面ごとの名前の差異に応じて修正して使用する
	 *
	 * @return time index name
	 */
	@Override
	public String getTimeIndexName(final int stage)
	{
		if (isRemainTimeUsed(stage))
		{
			return SKM.getI18NCommon().getString("remaining_time");
		}
		return SKM.getI18NCommon().getString("time");
	}

	/**
	 * 各画面で異なる要素をステージごとに比較する
	 *
	 * @param stage ステージ
	 * @param sr 比較元のステージレコード
	 * @param sr2 比較先のステージレコード
	 */
	@Override
	protected int compareStageRecordTo(final int stage,final StageRecord sr,final StageRecord sr2)
	{
		// Stages with a score rank by score first; a higher score in sr returns 1.
		if (isScoreExist(stage))
		{
			int score = sr.getScore();
			int score2 = sr2.getScore();
			if (score2 < score)
			{
				return 1;
			} else if (score < score2)
			{
				return -1;
			}
		}
		if (isTimeExist(stage))
		{
			//残り時間は長いほど、経過時間は短いほど良い
			int c = -1;
			// c is -1 for elapsed time, so a smaller time in sr gives a positive result, and 1 for
			// remaining time, where a larger one does. With a score tie, or on stages without
			// scores, time decides.
			if (isRemainTimeUsed(stage))
			{
				c *= -1;
			}
			return c * sr.getTime().compareTo(sr2.getTime());
		}
		return 0;
	}

	/**
	 * キーを押した場合の処理
	 *
	 * @param key キーコード
	 * @return 処理したなら true
	 */
	@Override
	public boolean gameKeyPressed(final int key,final boolean isUp,final boolean isDown,final boolean isFirstPress)
	{
		// The base class gets the key first; only keys it leaves unhandled reach the stage, and
		// only during PHASE_GAME.
		if (super.gameKeyPressed(key,isUp,isDown,isFirstPress))
		{
			return true;
		}
		if (mPhase == PHASE_GAME && mStageInfo != null)
		{
			return mStageInfo.keyPressed(key,isUp,isDown,isFirstPress);
		}
		return false;
	}

	@Override
	protected boolean gameKeyReleased(final int key,final boolean isUp,final boolean isDown,final boolean isFirstPress)
	{
		super.gameKeyReleased(key,isUp,isDown,isFirstPress);
		if (mPhase == PHASE_GAME && mStageInfo != null)
		{
			return mStageInfo.keyReleased(key,isUp,isDown,isFirstPress);
		}
		return false;
	}

	@Override
	public boolean addEnemy(final GameCharacter character)
	{
		if (character instanceof Enemy)
		{
			Enemy e = (Enemy)character;
			// The boss link, slowdown and concentration state are set before the base class adds
			// the enemy, so enemies spawned during a total concentration behave like those already
			// present.
			if (e.isBoss())
			{
				mBoss = e;
			}
			e.slow();
			setTotalConcentrationEffectToEnemy(e);
		}
		return super.addEnemy(character);
	}

	@Override
	public boolean addEnemyToFront(final GameCharacter character)
	{
		if (character instanceof Enemy)
		{
			Enemy e = (Enemy)character;
			if (e.isBoss())
			{
				mBoss = e;
			}
			e.slow();
			setTotalConcentrationEffectToEnemy(e);
		}
		return super.addEnemyToFront(character);
	}

	/**
	 * タッチした位置に最も近い敵を返す
	 *
	 * @param x タッチX
	 * @param y タッチY
	 * @return 当たった敵
	 */
	private GameCharacter isHitEnemy(final int x,final int y)
	{
		GameCharacter ret = null;
		try
		{
			// Starts at 100^4 = 100,000,000, which fits in an int, so any hit's squared distance
			// is smaller.
			double minDis = 100 * 100 * 100 * 100;// 最短距離
			double dx = mMine.getSpeedX();
			double dy = mMine.getSpeedY();
			double x2,y2;
			double_for:
			for (int i = mEnemies.size() - 1; i >= 0; i--)
			{
				GameCharacter obj = mEnemies.get(i);
				// Only live weak points and bullets can be hit; the nearest one by squared
				// distance wins.
				if (obj.getEnergy() != 0 && (obj instanceof WeakPoint || obj instanceof MyBullet))
				{
					// A direct hit at the tap point decides this entry and skips the ghost test
					// for it.
					x2 = x;
					y2 = y;
					double d = 0;
					//通常処理
					if (obj.isHit(x2,y2))
					{
						d = obj.getDistance2(x2,y2);
						if (d < minDis)
						{
							minDis = d;
							ret = obj;
						}
						continue double_for;
					}
					//移動しているためにゴーストとして当たっただけかを判定
					x2 += dx;
					// Otherwise the tap is shifted by the mine's current speed and tested again,
					// catching a target the mine is about to reach.
					y2 += dy;
					if (obj.isHit(x2,y2))
					{
						d = obj.getDistance2(x2,y2);
						if (d < minDis)
						{
							minDis = d;
							ret = obj;
						}
					}
				}
			}
		} catch (Exception e)
		{
		}
		// Any exception while scanning is swallowed, and the nearest hit found before it is
		// returned.
		return ret;
	}

	private MyItem isHitItem(final int x,final int y)
	{
		MyItem ret = null;
		try
		{
			// Items are chosen like enemies but only need positive energy and a direct hit; the
			// start value is 10,000,000.
			double minDis = 100 * 100 * 100 * 10;// 最短距離
			for (int i = mEnemies.size() - 1; i >= 0; i--)
			{
				GameCharacter obj = mEnemies.get(i);
				// Only entries with isItem() true are checked, and the cast to MyItem relies on
				// that.
				if (obj.isItem() && obj.getEnergy() > 0)
				{
					if (obj.isHit(x,y))
					{
						double d = obj.getDistance2(x,y);
						if (d < minDis)
						{
							minDis = d;
							ret = (MyItem)obj;
						}
					}
				}
			}
		} catch (Exception e)
		{
		}
		return ret;
	}

	public void setTotalConcentration(final boolean b,final boolean canUseSpecialAttack)
	{
		mIsTotalConcentration = b;
		mIsTotalConcentrationWithSpecialAttack = canUseSpecialAttack;

		for (int i = mEnemies.size() - 1; i >= 0; i--)
		{
			GameCharacter obj = mEnemies.get(i);
			if (obj instanceof Enemy)
			{
				setTotalConcentrationEffectToEnemy(((Enemy)obj));
			}
		}
		// Concentration raises the slowdown limit of enemies and blocks to 2 (0 when off), and
		// mIsUpdateSlow makes the next runGame apply it.
		setMaxSlowDownCount(b ? 2 : 0);
	}

	public void setTotalConcentrationEffectToEnemy(final Enemy e)
	{
		// Enemies take continuous damage while concentration is on, and their attacks are made
		// harmless.
		e.allowContinuousDamage(mIsTotalConcentration,mIsTotalConcentrationWithSpecialAttack);
		if (mIsTotalConcentration)
		{
			e.setAttackPointsHarmless();
		}
	}

	public void addScore(final int score)
	{
		// Adds to the current stage's running total and updates the animated counter shown in the
		// UI.
		int s = mScores.get(mStage) + score;
		mScores.put(mStage,s);
		mNumberDrawer.setNumber(s);
	}

	public int getScore(final int stage)
	{
		return mScores.get(mStage);
	}

	public void setFpsSlow(final boolean b)
	{
		setFpsSlow(b,0);
	}

	public void setFpsSlow(final boolean b,final int count)
	{
		// The default slow rate is RUN_FPS / 3 = 20 fps.
		setFpsSlow(b,count,SKMUtil.toInt((double)RUN_FPS / 3));
	}

	public void setFpsSlow(final boolean b,final int count,final int fps)
	{
		if (b)
		{
			setRunFps(fps);
			// The longest pending slowdown wins: with 30 frames left, a request for 10 keeps 30. A
			// count of 0 slows the rate until something calls setFpsSlow(false).
			if (mFpsSlowCount < count)
			{
				mFpsSlowCount = count;
			}
		} else
		{
			mFpsSlowCount = 0;
			setRunFps(RUN_FPS);
		}
	}

	public void setMaxSlowDownCount(final int n)
	{
		Enemy.setMaxSlowDownCount(n);
		MyBlock.setMaxSlowDownCount(n);
		// Only the static limits change here; each object picks the new limit up when runGame
		// calls its slow().
		mIsUpdateSlow = true;
	}

	@Override
	protected void runGame()
	{
		// Applies a changed slowdown limit to existing enemies, bullets and MyBlocks once, before
		// the frame's normal update.
		if (mIsUpdateSlow)
		{
			mIsUpdateSlow = false;
			GameCharacter obj;
			for (int i = mEnemies.size() - 1; i >= 0; i--)
			{
				obj = mEnemies.get(i);
				if (obj instanceof Enemy)
				{
					((Enemy)obj).slow();
				} else if (obj instanceof MyBullet)
				{
					((MyBullet)obj).slow();
				}
			}
			Block b;
			SKMArray<Block> blocks = mMap.getBlocks();
			for (int i = blocks.size() - 1; i >= 0; i--)
			{
				b = blocks.get(i);
				if (b instanceof MyBlock)
				{
					((MyBlock)b).slow();
				}
			}
		}
		super.runGame();
		// The stage logic runs after the base game update each frame and receives the phase frame
		// counter.
		mStageInfo.run(mCount);

		// Counts down a timed slowdown; when it reaches 0 the normal rate returns.
		if (mFpsSlowCount > 0)
		{
			mFpsSlowCount--;
			if (mFpsSlowCount == 0)
			{
				setFpsSlow(false);
			}
		}
		//ゲームオーバーの判定
		if (mStageInfo.isGameover())
		{
			// When the stage reports game over, a score at LEVEL_SCORE_BAD or better still counts
			// as a clear; only a poor level shows the game-over screen.
			if (LEVEL_SCORE_BAD <= mStageInfo.getScoreLevel(mScores.get(mStage),mEnemyTotal))
			{
				setPhase(PHASE_STAGE_CLEAR);
			} else
			{
				setPhase(PHASE_GAMEOVER);
			}
		} else if (isStageFinishing())
		{
			// Two steps. First the mine is stopped, slowdowns are lifted, and the timer and music
			// are stopped, once. When the mine reports it has stopped, the wait count starts at 1.
			if (mStageClearWaitCount == 0)
			{
				//クリア終了処理
				if (!mIsStageFinishingStarted)
				{
					// The flag makes the setup above run once and also blocks further attacks in
					// inputProc.
					mIsStageFinishingStarted = true;
					mMyMine.setStageFinished();
					Enemy.setMaxSlowDownCount(0);
					MyBlock.setMaxSlowDownCount(0);
					getTimer().stop();
					SKM.getBgmPlayer().stopAll();
				}
				if (mMyMine.isStoppedForGamePhaseEnd())
				{
					mStageClearWaitCount = 1;
				}
			} else
			{
				// The wait counts up from 1, so the clear screen comes after 100 more frames, or
				// 160 when a boss was spawned.
				int nextProc = mBoss == null ? 100 : 160;//ボスがいる場合は長めに待つ
				mStageClearWaitCount++;
				if (nextProc < mStageClearWaitCount)
				{
					setPhase(PHASE_STAGE_CLEAR);
				}
			}
		}
	}

	public boolean isStageFinishing()
	{
		return (mStageInfo.isStageFinishing());
	}

	@Override
	protected void runStageClear()
	{
		// Characters, the mine and objects keep moving on the clear screen so the scene does not
		// freeze.
		setFpsSlow(false);
		GameCharacter obj;
		for (int i = mEnemies.size() - 1; i >= 0; i--)
		{
			obj = mEnemies.get(i);
			if (obj != null)
			{
				obj.move(mMap.getBlocks());
			}
		}
		mMine.move(mMap.getBlocks());
		for (int i = mObjects.size() - 1; i >= 0; i--)
		{
			obj = mObjects.get(i);
			obj.move(mMap.getBlocks());
		}

		// On the second frame the music is chosen by level: below LEVEL_SCORE_GOOD plays the
		// game-over tune even on a clear. On frame 50 the after-stage buttons appear.
		if (mCount == 2)
		{
			int level = mStageInfo.getScoreLevel(mScores.get(mStage),mEnemyTotal);
			if (level < LEVEL_SCORE_GOOD)
			{
				SKM.getBgmPlayer().play("gameover");
			} else
			{
				SKM.getBgmPlayer().play("clear");
			}
		} else if (mCount == 50)
		{
			showStageEndButtons();
		}
	}

	private void showStageEndButtons()
	{
		// The page is created once and reused, so calling this again only reactivates it.
		if (mAfterStageButtonsPage == null)
		{
			mAfterStageButtonsPage = new AfterStageButtonsPage();
		}
		mAfterStageButtonsPage.setActive(true);
		updateButtonPositions();
	}

	/**
	 * 次ステージへの移行が可能ならtrueを返す
	 */
	public boolean isNextAvailable()
	{
		return (mPhase != PHASE_GAMEOVER && getNextStage() != -1);
	}

	private int getNextStage()
	{
		// Stage 8 does not exist, so 7 goes to 9. A missing name moves to the next range: after 9,
		// a missing "stage10" leads to 1001; past 1007 it leads to 2001; past the 2000s there is
		// no next stage.
		int stage = mStage + 1;
		if (stage == 8)//8はない
		{
			stage = 9;
		}
		if (mI18N.getString("stage" + stage).equals(""))
		{
			if (stage < 1000)
			{
				stage = 1001;//通常ステージの次は1000番台
			} else if (stage < 2000)
			{
				stage = 2001;
			} else
			{
				return -1;
			}
		}
		// A range start that is disabled or has no name also means no next stage.
		if (StageInfo.isDisabled(stage) || mI18N.getString("stage" + stage).equals(""))
		{
			return -1;
		}
		return stage;
	}

	@Override
	protected void runGameOver()
	{
		// Matches runStageClear's timing: game-over music on frame 2 and buttons on frame 50,
		// which a tap can bring forward.
		if (mCount == 2)
		{
			SKM.getBgmPlayer().play("gameover");
		} else if (mCount == 50)
		{
			showStageEndButtons();
		}
	}

	/**
	 * フェーズに関係なく処理を行う
	 */
	@Override
	protected void runBeforeAllPhases()
	{
		mNumberDrawer.move();
		if (getViewCamera() != null)
		{
			// The camera is updated every frame in every phase once one exists; setCameraPosition
			// decides by phase whether it actually moves.
			setCameraPosition(false);
		}
		if (mPersonalRecordPage != null)
		{
			mPersonalRecordPage.run();
		}
	}

	private double calcScale(final ViewCamera vc)
	{
		double y = vc.getY();
		int h = getBaseDrawHeight();
		// A camera at y 100 would divide by zero, so it is nudged to 99.99.
		if (y == 100)
		{
			y = 99.99;
		}
		// The scale grows as the camera nears y 100 and is clamped to the stage's limits. With a
		// base height of 500 and y -400, 250 / 500 = 0.5. y 0 gives 2.5, clamped to the maximum,
		// and y above 100 gives a negative value, clamped to the minimum.
		double scale = h / 2 / (100 - y);
		if (scale < mMinDrawScale)
		{
			scale = mMinDrawScale;
		} else if (mMaxDrawScale < scale)
		{
			scale = mMaxDrawScale;
		}
		return scale;
	}

	@Override
	public int getDrawHeight()
	{
		// Height of the game area in view pixels divided by the camera scale, so a smaller scale
		// shows more of the world.
		return SKMUtil.toInt(mViewScale * getGameAreaHeight() / mDrawScale);
	}

	public int getGameAreaHeight()
	{
		return getBaseDrawHeight() - mUiAreaHeight;
	}

	public int getGameAreaDrawHeight()
	{
		return SKMUtil.toInt(getGameAreaHeight() / mDrawScale);
	}

	@Override
	public double getScreenTopY()
	{
		// Top of the visible world: the camera's Y minus half the visible area height, or 0
		// without a camera.
		return (mViewCamera == null) ? 0 :
						mViewCamera.getY() - getDrawAreaHeight() / 2;
	}

	/**
	 * カメラの上限位置を返す
	 *
	 * @return 上限位置
	 */
	public double getMaxScreenTopY()
	{
		// Highest screen top the camera can reach: the camera's minimum Y minus half the game area
		// height at the smallest scale.
		return mStageInfo.getCameraMinY() - mViewScale * (mViewHeight - mUiAreaHeight) / mMinDrawScale / (double)2;
	}

	/**
	 * カメラワークをセットする
	 */
	public void setCameraPosition(final boolean force)
	{
		if (mViewCamera == null)
		{
			return;
		}
		double ox = mViewCamera.getX();
		double oy = mViewCamera.getY();
		// Stages with their own camera work set the camera and scale only during PHASE_GAME; the
		// default follows the mine only while it has energy, in the game and clear phases or when
		// forced.
		if (mStageInfo.isCameraWorkUnique())
		{
			if (mPhase == PHASE_GAME)
			{
				mViewCamera.setXY(mStageInfo.getCameraX(),mStageInfo.getCameraY());
				mDrawScale = calcScale(mViewCamera);
			}
		} else if ((force || mPhase == PHASE_GAME || mPhase == PHASE_STAGE_CLEAR) && mMine.getEnergy() > 0)
		{
			// The target is the mine, clamped so the view stays inside the map. With edges 0 and
			// 3000 and a draw width of 800, X is held between 400 and 2600.
			int mx = mMine.getX();
			int my = mMine.getY();
			int vw = getDrawWidth();
			int[] minMax = mStageInfo.getMapMinMaxXs();
			int leftX = minMax[0];
			int rightX = minMax[1];
			// Y is clamped to the stage's camera range directly, without half-height margins.
			int topY = mStageInfo.getCameraMinY();
			int bottomY = mStageInfo.getCameraMaxY();

			//ステージ端でのカメラX
			if (rightX - vw / 2 < mx)
			{
				mx = rightX - vw / 2;
			} else if (mx < leftX + vw / 2)
			{
				mx = leftX + vw / 2;
			}
			//ステージ端でのカメラY
			if (bottomY < my)
			{
				my = bottomY;
			} else if (my < topY)
			{
				my = topY;
			}
			double sdx,sdy,atan2;
			// In normal follow mode the camera snaps to the target during the first 5 frames or
			// when it is within 40 units. Otherwise it moves 40 units per frame, or 100 when the
			// horizontal gap exceeds a third of the view width.
			if (mMySubPhase == SUBPHASE_NONE)
			{
				double x = mViewCamera.getX();
				double y = mViewCamera.getY();
				sdx = mx - x;
				sdy = my - y;
				if (mCount < 5 || sdx * sdx + sdy * sdy < 40 * 40)
				{
					mViewCamera.setXY(mx,my);
				} else
				{
					// With an 800 wide view, a 200 gap is below 266 and moves 40 per frame, while
					// a 300 gap moves 100.
					double speed = 40;
					if (vw / 3 < SKMMath.abs(sdx))
					{
						speed = 100;
						// A large gap while the mine's own counter is below 10 makes the camera
						// snap instead of sliding.
						if (mMine.getCount() < 10)
						{
							speed = 0;
							mViewCamera.setXY(mx,my);
						}
					}
					if (speed != 0)
					{
						atan2 = SKMMath.atan2(sdy,sdx);
						mViewCamera.setXY(x + SKMMath.cos(atan2) * speed,y + SKMMath.sin(atan2) * speed);
					}
				}
			} else if (mMySubPhase == SUBPHASE_CAMERA_STAY)
			{
				// The stay sub-phase holds the camera at the stage's stay point regardless of the
				// mine.
				mViewCamera.setXY(
								mStageInfo.getCameraStayX(),mStageInfo.getCameraStayY());
			} else if (mMySubPhase == SUBPHASE_CAMERA_MOVE)
			{
				int count = mStageInfo.getCameraMoveCount();
				if (mCount < count)
				{
					//待機位置から自機位置へ移動
					int stayX = mStageInfo.getCameraStayX();
					int stayY = mStageInfo.getCameraStayY();
					sdx = mx - stayX;
					sdy = my - stayY;
					double v = SKMMath.sqrt(sdx * sdx + sdy * sdy);
					// Linear travel from the stay point to the mine over the stage's move count:
					// with a 1000 unit gap and a count of 100, frame 25 puts the camera 250 units
					// along; from the count on, it tracks the mine.
					double speed = v * mCount / count;
					atan2 = SKMMath.atan2(sdy,sdx);
					mViewCamera.setXY(
									stayX + SKMMath.cos(atan2) * speed,stayY + SKMMath.sin(atan2) * speed);
				} else
				{
					mViewCamera.setXY(mx,my);
				}
			}
			// The scale is recalculated after every follow update because it depends on the new
			// camera Y.
			mDrawScale = calcScale(mViewCamera);
		}
		// Stored last so inputProc can undo this frame's camera shift when testing taps.
		mCameraDx = mViewCamera.getX() - ox;
		mCameraDy = mViewCamera.getY() - oy;
	}

	@Override
	protected void applyCamera(final SKMGraphics g,final ViewCamera camera)
	{
		double x = camera.getX();
		double y = camera.getY();
		// Scales first, then shifts by half the visible width and height, so the camera point
		// lands at the centre of the play area; a camera at x 1200 with an 800 wide view shifts by
		// -800.
		g.scale(mDrawScale);
		g.translate(SKMUtil.toInt(getDrawWidth() / 2 - x),SKMUtil.toInt(getDrawAreaHeight() / 2 - y));
	}

	@Override
	protected void clearBackground(final SKMGraphics g,final int x,final int y,final int width,final int height)
	{
		// The map background is not drawn during the opening or stage start screens.
		if (mPhase != PHASE_OPENING && mPhase != PHASE_STAGE_START)
		{
			mMap.clearBackground(g,0,y,width,height);
		}
	}

	/**
	 * ステージクリア時の画面表示
	 *
	 * @param g グラフィックス
	 */
	@Override
	protected void paintStageClear(final SKMGraphics g)
	{
		int w = getBaseDrawWidth();
		int h = getBaseDrawHeight();
		g.setFont(new SKMFont(SKMFont.BOLD,24));
		// Draws the share message one line per 50 units from a third of the screen height,
		// centred.
		String[] messages = getScoreLevelMessage(mStage,mScores.get(mStage)).split("\\n");
		int y = h / 3;
		for (int i = 0; i < messages.length; i++)
		{
			g.drawCenteringRoundedString(messages[i],w / 2,y + i * 50,SKMColor.ORANGE,SKMColor.BLACK);
		}
	}

	/**
	 * ゲームオーバー時の画面表示
	 *
	 * @param g グラフィックス
	 */
	@Override
	protected void paintGameOver(final SKMGraphics g)
	{
		int w = getBaseDrawWidth();
		int h = getBaseDrawHeight();
		g.setFont(new SKMFont(SKMFont.BOLD,24));
		// Fallback order for the message: the stage's "gameover" + stage text, the character's
		// poor-result text, then the shared "game_over" text.
		String message = mI18N.getReplacedString("gameover" + mStage);
		if (message.equals(""))
		{
			message = mI18N.getString("share_text_poor_" + mMineNumber);
		}
		if (message.equals(""))
		{
			message = SKM.getI18NCommon().getString("game_over");
		}
		String[] messages = message.split("\n");
		int y = h / 3;
		for (int i = 0; i < messages.length; i++)
		{
			g.drawCenteringRoundedString(messages[i],w / 2,y + i * 50,SKMColor.ORANGE,SKMColor.BLACK);
		}
	}

	/**
	 * 全フェーズの描画後に個人記録ページを描画する
	 *
	 * @param g グラフィックス
	 */
	@Override
	protected void paintAfterAllPhases(final SKMGraphics g)
	{
		// Drawn after every phase so the record page covers whatever the phase painted.
		if (mPersonalRecordPage != null)
		{
			mPersonalRecordPage.paint(g);
		}
	}

	/**
	 * UIの描画
	 *
	 * @param g グラフィックス
	 */
	@Override
	public void paintUi(final SKMGraphics g)
	{
		// Stage UI is only drawn during play and only when a StageInfo exists.
		if (mPhase == PHASE_GAME && mStageInfo != null)
		{
			mStageInfo.paintUi(g);
		}
	}

	private String getTimeStringOfStage()
	{
		// Score type 1 shows remaining time clamped at 0, types 0 and 2 show elapsed time, and
		// other types give "0".
		int type = mStageInfo.getScoreType();
		if (type == 1)
		{
			long time = mStageInfo.getLimitTime() - getTimer().getTotalTime();
			return getTimeString(time < 0 ? 0 : time);
		}
		if (type == 0 || type == 2)
		{
			return getTimeString(getTimer().getTotalTime());
		}
		return "0";
	}

	/**
	 * ゲーム画面の枠のUIを描画する
	 *
	 * @param g グラフィックス
	 */
	@Override
	protected void paintBackgroundUi(final SKMGraphics g)
	{
		if (mMyMine == null || mStageInfo == null)
		{
			return;
		}
		g.setFont(mUiFont);
		// The stage lists which UI blocks to draw from the top right and in what order; y
		// accumulates each block's height so the next block goes below it.
		int[] orderList = mStageInfo.getUiOrders();
		int y = 0;
		// When the first block is neither the mine's gauge nor the "other" spacing and the
		// concentration UI is used, drawing starts 100 units down.
		if (orderList[0] != 0 && orderList[0] != 5 && mStageInfo.isUseTotalConcentrationUi())
		{
			y = 100;
		}
		int drawWidth = getBaseDrawWidth();
		int rightX = drawWidth - 10;
		g.setFont(mUiFont);
		int fontSize = mUiFont.getSize();
		for (int i = 0; i < orderList.length; i++)
		{
			int id = orderList[i];
			switch (id)
			{
				case 0://my character
				{
					//エナジーゲージ
					g.saveTransform();
					// The mine's gauge is shifted left to make room for the special-arts panel
					// (242) or the concentration panel (102), otherwise by 10, plus the stage's
					// extra width.
					g.translate((mStageInfo.isUseSpecialArts()
									? -242
									: mStageInfo.isUseTotalConcentrationUi()
													? -102 : -10)
									- mStageInfo.getUiOtherW(),y + 30 - mMyMine.getEnergyMeterHeight() * 2 / 5);
					mMine.paintEnergy(g);
					g.restoreTransform();
					// The next block moves down 90 units when the concentration UI is shown,
					// otherwise 60.
					y += (mStageInfo.isUseTotalConcentrationUi() ? +90 : +60);
				}
				break;
				case 1://残り時間
				{
					// The time turns red at 10000 timer units or less remaining; the text is
					// right-aligned 16 units from the edge.
					int yy = y + 24;
					int type = mStageInfo.getScoreType();
					g.setFont(mUiFont);
					if (type == 1)
					{
						long time = mStageInfo.getLimitTime() - getTimer().getTotalTime();
						if (time < 0)
						{
							time = 0;
						}
						String str = SKM.getI18NCommon().getString("remaining_time") + "  " + getTimeStringOfStage();
						SKMColor color = (time <= 10000) ? SKMColor.RED : SKMColor.WHITE;
						g.drawRoundedString(str,drawWidth - 16 - g.stringWidth(str),
										yy,color,SKMColor.BLACK);
					} else
					{
						String str = getTimeStringOfStage();
						g.setColor(SKMColor.WHITE);
						g.drawRoundedString(str,
										drawWidth - 16 - g.stringWidth(str),yy,SKMColor.WHITE,SKMColor.BLACK);
					}
					y += 54;
				}
				break;
				case 2://残り敵数
				{
					// The counter reads "N / total unit", with the animated number placed left of
					// the "/" text. An infinite stage draws the infinity image instead of the
					// total, and a stage maximum of 0 falls back to mEnemyTotal.
					int yy = y - 28;
					String str;
					g.setFont(mUiFont);

					if (mStageInfo.isEnemyInfinite())
					{
						g.drawImage(mInfinityImage,rightX - mInfinityImage.getWidth() - 2,
										yy + fontSize - mInfinityImage.getHeight() + 3);
						str = "/       ";
					} else
					{
						int num = mStageInfo.getMaxEnemies();
						if (num == 0)
						{
							num = mEnemyTotal;
						}
						str = "/  " + num + " " + mI18N.getString(mStageInfo.getScoreUnitKey());
					}
					int x = rightX - g.stringWidth(str);
					int drawY = yy + fontSize + 4;
					g.drawRoundedString(str,x,drawY,SKMColor.WHITE,SKMColor.BLACK);
					// The animated number's width is measured from its current value each frame,
					// so it stays right-aligned against the "/" as digits change.
					mNumberDrawer.setBaseXY(x - g.stringWidth("" + mNumberDrawer.getNumber()) - 15,drawY);
					mNumberDrawer.paint(g);
					y += 2;
				}
				break;
				case 3://スコア
				{
					// Score shows the animated number followed by the unit, right-aligned 15 units
					// from the edge.
					String str = " " + mI18N.getString(mStageInfo.getScoreUnitKey());
					int yy = y - 28 + mUiFont.getSize() + 5;
					g.setFont(mUiFont);
					g.drawRoundedString(str,drawWidth - g.stringWidth(str) - 15,yy,SKMColor.WHITE,SKMColor.BLACK);
					mNumberDrawer.setBaseXY(drawWidth - g.stringWidth(mNumberDrawer.getNumber() + str) - 15,yy);
					mNumberDrawer.paint(g);
					y += 2;
				}
				break;
				case 4:
				//boss energy
				{
					// The boss gauge is drawn in a temporarily translated space, and y then moves
					// past the gauge; this block expects a boss to be present.
					g.translate(0.0,y + 2);
					mBoss.paintEnergy(g);
					g.translate(0.0,-y - 2);
					y += mBoss.getEnergyMeterHeight() + 4;
				}
				break;
				case 5://その他
					// The "other" block only reserves the stage's own top offset.
					y += mStageInfo.getUiOtherTopY();
					break;
			}
		}
		if (mStageInfo != null)
		{
			mStageInfo.paintBackgroundUi(g);
		}
	}

	@Override
	public void quit()
	{
		// The map is finalized and open frames and pages closed before the base class quits.
		mMap.finalize();
		if (mScoreFrame != null)
		{
			mScoreFrame.close();
			mScoreFrame = null;
		}
		if (mPersonalRecordPage != null)
		{
			mPersonalRecordPage.finish();
			mPersonalRecordPage = null;
		}
		super.quit();
	}

	public void showInterstitialAd(final int action)
	{
		// Music is stopped and the follow-up action remembered before the activity shows the ad;
		// interstitialAdClosed carries it out.
		SKM.getBgmPlayer().stop();
		mActionAfterInterstitialAd = action;
		((MainActivity)mActivity).showInterstitialAd();
	}

	public void interstitialAdClosed(final boolean isGoodSponsor)
	{
		// Codes 1 and 3 move to the game or the stage start, 2 triggers a reset, and 4 shows the
		// opening's thank-you page. The code is cleared afterwards, so a later call, such as the
		// one from onResume, does nothing.
		if (mActionAfterInterstitialAd != 0)
		{
			if (mActionAfterInterstitialAd == ACTION_TO_GAME)
			{
				setNextPhase(PHASE_GAME);
			} else if (mActionAfterInterstitialAd == ACTION_TO_RESET)
			{
				triggerReset();
			} else if (mActionAfterInterstitialAd == 3)
			{
				setNextPhase(PHASE_STAGE_START);
			} else if (mActionAfterInterstitialAd == 4)
			{
				if (mOpeningEvent != null)
				{
					mOpeningEvent.showThankYouPage(isGoodSponsor);
				}
			}
			mActionAfterInterstitialAd = 0;
		}
	}

	public void setLastRewardId(final int id)
	{
		mLastRewardId = id;
	}

	public void getReward()
	{
		// Only reward id 0 is handled: it stores an expiry one day ahead under "tns_od", turns the
		// name extensions on and saves before telling the player.
		if (mLastRewardId == 0)
		{
			//1日間名前設定が有効
			setSetting("tns_od",SKMTimer.getTime() + 86400000L);
			// Takes effect at once; isNameSettingAvailable compares the stored expiry with the
			// current time on later checks.
			SKMI18N.setExtensionEnabled(true);
			setSetting("ns_ch",true);
			saveSettings();
			showAlertDialog("",SKM.getI18NCommon().getReplacedString("iap_one_day_trial_validated"));
		}
	}

	public void showRewardDialog(final int id)
	{
		// Captured in final locals because the callbacks run later, after doIfConnected confirms a
		// connection.
		final MainView manager = this;
		final int iid = id;
		doIfConnected(new ReceiveCallback()
		{
			@Override
			public void receive(final String resourceName)
			{
				SKMI18N i18n = SKM.getI18NCommon();
				String message = "";
				// Only reward id 0 has explanation text; other ids show an empty message.
				if (iid == 0)
				{
					message = i18n
									.getReplacedString("iap_one_day_trial_explanation")
									.replace("$s",i18n.getString("name_settings"));
				}
				SKMConfirmDialog dialog =
								new SKMConfirmDialog("confirm","",message);
				dialog.setCallback(new DialogCallback()
				{
					@Override
					public void okPressed()
					{
						// The id is stored before the activity shows the reward, so getReward
						// knows which reward was granted when it is called back.
						manager.setLastRewardId(iid);
						((MainActivity)manager.getActivity()).showReward(iid);
					}

					@Override
					public void cancelPressed()
					{
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	@Override
	public boolean isNameSettingAvailable()
	{
		// A purchased "nsava" flag enables the feature permanently; otherwise it stays enabled
		// while the "tns_od" expiry lies in the future, and a failed read counts as unavailable.
		if (getBooleanSetting("nsava",false))
		{
			return true;
		}
		try
		{
			return (0 < getLongSetting("tns_od",0L) - SKMTimer.getTime());
		} catch (Exception e)
		{
		}
		return false;
	}

	@Override
	public void setPurchase(String purchase)
	{
		// A bought non-consumable item turns on its paired setting (e.g. nsava).
		for (int i = 0; i < Variables.sNonConsumableItemIds.length; i++)
		{
			// Purchase ids and setting keys are matched by index, and the loop checks every entry,
			// so each matching id sets its key.
			if (Variables.sNonConsumableItemIds[i].equals(purchase))
			{
				setSetting(Variables.sNonConsumableItemAvailableKeys[i],true);
				saveSettings();
			}
		}
	}

	@Override
	public void onResume()
	{
		// Resuming carries out an ad follow-up action still pending if the close callback never
		// came, treating it as not a good sponsor.
		interstitialAdClosed(false);
		if (mOpeningEvent != null)
		{
			mOpeningEvent.onResume();
		}
		super.onResume();
	}

	public boolean isDefaultSetting()
	{
		// Always true here, so clears are written to the default lists and isStageClearedCustom
		// only reads existing data.
		return true;
	}

	public boolean isMapDebugMode()
	{
		return false;
	}

	/**
	 * 残り時間を記録に使うステージなら true
	 */
	public boolean isRemainTimeUsed(final int stage)
	{
		// Stages 1003 and 1004 record remaining time instead of elapsed time, which also flips the
		// time order in compareStageRecordTo.
		return (stage == 1003 || stage == 1004);
	}

	@Override
	public boolean isScoreExist(final int stage)
	{
		// Stages 1001, 1003, 1004, 1005 and 1007 have no score, so their records are ranked by
		// time alone.
		return (stage != 1001 && stage != 1003 && stage != 1004
						&& stage != 1005 && stage != 1007);
	}

	@Override
	public boolean isTimeExist(final int stage)
	{
		// Every stage records a time.
		return true;
	}

	@Override
	public void restore()
	{
	}
}
