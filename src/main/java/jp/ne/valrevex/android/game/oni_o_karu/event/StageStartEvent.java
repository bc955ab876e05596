/*
 * Shows the introduction screen for one stage and then a difficulty-selection screen, and switches
 * between the two through the phase mechanism of EventBase. myInit loads fonts, stage icons,
 * wrapped explanation text, cleared-record marks and all buttons, then starts in PHASE_USAGE.
 * mySetPhase shows only the buttons for the current phase. keyPressed turns keys into clicks on
 * those buttons, so all input reaches mousePressed, which changes phase, sets the difficulty and
 * mIsToFinish, or raises mIsToOpening for myRun to act on. myPaint draws the current phase; for
 * stages 1001, 1003 and 1004 it builds the icon captions on the first paint.
 */
package jp.ne.valrevex.android.game.oni_o_karu.event;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMKey;
import jp.ne.valrevex.util.andr_applet.SKMStringFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

/**
 *
 * ステージごとの説明
 *
 *
 */
public class StageStartEvent extends EventBase {
	
	/** 説明画面 */
	private static final int PHASE_USAGE = 0;
	/** 難易度 選択画面 */
	private static final int PHASE_CHOOSE_DIFFICULTY = 1;
	
	/**
	 * Game manager taken from SKM.getManager(); used for key tests, sounds, cleared records,
	 * difficulty and the return to the opening.
	 */
	private MainView mManager;
	
	/** タイトル文字列 */
	private String mTitle;
	/** 説明文 */
	private SKMArray<String> mTexts;
	/** アイコン付きの説明文 */
	private SKMArray<SKMArray<String>> mIconTexts;
	
	/** ステージ番号 */
	private int mStage;
	
	/** 説明画面に表示されるアイコン */
	private SKMImage mImages[];
	
	/**
	 * Caption and body fonts; for language "in" some stages get smaller sizes in myInit.
	 */
	private SKMFont mCaptionFont;
	private SKMFont mTextFont;
	/** アイコンと文字列が対になっている場合用 */
	private SKMFont mIconTextFont;
	/** 難易度画面用  */
	private SKMFont mHintFont;
	/**
	 * Pixel width of the widest explanation line, measured with mTextFont; used to centre the text
	 * block horizontally.
	 */
	private int mMaxTextLen;
	/**
	 * Widest icon caption line, computed on the first paintIconTexts call.
	 */
	private int mMaxIconTextLen;
	/**
	 * Total pixel height of mTexts, summed in myInit with the same gaps paintUsagePhase uses, so
	 * the block can be centred vertically.
	 */
	private int mMaxTextHeight;
	/**
	 * Extra space added at each "" entry in mTexts, i.e. between paragraphs.
	 */
	private int mTextGapH;
	/**
	 * Space between lines of the same paragraph, whether from "\n" or from wrapping.
	 */
	private int mContinuousTextGapH;
	
	/**
	 * The usage screen shows the start button; mySetPhase never hides the back button, so it also
	 * works on the difficulty screen.
	 */
	private SKMButton mStartButton;
	private SKMButton mBackButton;
	/** 難易度選択画面用のボタン */
	private SKMButton mEasyButton;
	private SKMButton mNormalButton;
	private SKMButton mHardButton;
	/** 難しいモードのボタンが無効かのボタン */
	private SKMButton mInvalidHardButton;
	
	/**
	 * When true, drawImage puts a button-like frame behind each icon; only stage 2 sets it false.
	 */
	private boolean mIsImageButton;
	private SKMColor mButtonBgColor;
	
	/** 前の画面へ行くフラグ */
	private boolean mIsToOpening;
	
	/**
	 * Read from the manager once and passed to every cleared-record query.
	 */
	private int mMineNumber;
	/** 選択したクリアしたステージへのクリア記録イメージ */
	private SKMImage mClearedImages[];
	/** 難易度選択画面のヒントメッセージ */
	private String mHint;
	
	/**
	 * mStage is assigned before init() because myInit branches on it throughout.
	 */
	public StageStartEvent(int stage) {
		mStage = stage;
		init();
	}
	
	/**
	 * Builds all state this event draws from, and ends by entering PHASE_USAGE.
	 */
	protected void myInit() {
		mManager = (MainView)SKM.getManager();
		mMineNumber = mManager.getMineNumber();
		mButtonBgColor = new SKMColor(60, 60, 60);
		
		mCaptionFont = new SKMFont(SKMFont.BOLD, 32);
		mTextFont = new SKMFont(18);
		mIconTextFont = new SKMFont(16);
		mHintFont = new SKMFont(16);
		SKMI18N commonI18N = SKM.getI18NCommon();
		String lang = commonI18N.getString("lang");
		// For language "in", stages 3, 4, 5, 1003 and 1004 drop to 30/15/14/14 pt instead of
		// 32/18/16/16, so their longer texts fit.
		if (lang.equals("in")) {
			if (mStage == 3 || mStage == 4 || mStage == 5
					|| mStage == 1003
					|| mStage == 1004) {
				mCaptionFont = new SKMFont(SKMFont.BOLD, 30);
				mTextFont = new SKMFont(15);
				mIconTextFont = new SKMFont(14);
				mHintFont = new SKMFont(14);
			}
		}
		SKMI18N i18N = SKM.getI18N();
		//ステージ番号に対応した説明のイメージを読み込む
		int imageNum = 0;
		// imageNum is the icon count for each stage: for example 5 gets 2, 1003 and 1004 get 4, 6
		// to 13 get 1. Any stage not listed keeps 0, which leaves mImages null; later code tests
		// for that.
		mIsImageButton = true;
		if (mStage == 3) {
			imageNum = 1;
		} else if (mStage == 4) {
			imageNum = 1;
		} else if (mStage == 5) {
			imageNum = 2;
		} else if (6 <= mStage && mStage <= 13) {
			//ステージ6～13
			imageNum = 1;
		} else if (mStage == 1001) {
			imageNum = 2;
		} else if (mStage == 1003) {
			imageNum = 4;
		} else if (mStage == 1004) {
			imageNum = 4;
		} else if (mStage == 1008) {
			imageNum = 1;
		} else if (mStage == 2) {
			mIsImageButton = false;
			imageNum = 2;
		}
		if (imageNum > 0) {
			mImages = new SKMImage[imageNum];
			
			// Stages 6 to 13 load special_art100N with N equal to stage minus 5, so stage 8 loads
			// special_art1003_button.png. Icons for 1001, 1003, 1004 and 1008 are scaled to 0.6.
			if (mStage == 3) {
				mImages[0] = new SKMImage("guard_button.png");
			} else if (mStage == 4) {
				mImages[0] = new SKMImage("total_concentration_button.png");
			} else if (mStage == 5) {
				mImages[0] = new SKMImage("charge_button.png");
				mImages[1] = new SKMImage("special_art1001_button.png");
			} else if (6 <= mStage && mStage <= 13) {
				//ステージ6～13
				mImages[0] = new SKMImage("special_art100"
					+ (mStage - 5) + "_button.png");
			} else if (mStage == 1001) {
				mImages[0] = new SKMImage("pebble_button.png")
					.scale(0.6);
				mImages[1] = new SKMImage("ax_button.png")
					.scale(0.6);
			} else if (mStage == 1003) {
				mImages[0] = new SKMImage("jump_button.png")
				.scale(0.6);
				mImages[1] = new SKMImage("foot_first_slide_button.png")
				.scale(0.6);
				mImages[2] = new SKMImage("quick_move_button.png")
				.scale(0.6);
				mImages[3] = new SKMImage("speed_up_button.png")
				.scale(0.6);
			} else if (mStage == 1004) {
				mImages[0] = new SKMImage("jump_button.png")
				.scale(0.6);
				mImages[1] = new SKMImage("foot_first_slide_button.png")
				.scale(0.6);
				mImages[2] = new SKMImage("charge_button.png")
				.scale(0.6);
				mImages[3] = new SKMImage("speed_up_button.png")
				.scale(0.6);
			} else if (mStage == 1008) {
				mImages[0] = new SKMImage("nezuko_button.png")
					.scale(0.6);
			} else {
				// Only stage 2 reaches this branch, since every other stage with icons has its own
				// case; it loads usage2_1.png and then usage2_0.png.
				for (int j = imageNum - 1; j >= 0; j--) {
					mImages[j] = new SKMImage(
							"usage"
							+ mStage + "_" + j + ".png");
				}
			}
		}
		
		//イメージ幅
		int imageWidth = 0;
		if (mImages != null && mStage != 1001 && mStage != 1003 && mStage != 1004) {
			// Stages whose images sit beside the wrapped text reserve image width when wrapping.
			imageWidth = mImages[0].getWidth();
		}
		// Adds a 40 px gap between the icon column and the text. paintUsagePhase uses the same 40.
		// The wrap width then subtracts 60 px of margins: with mDw 800 and a 100 px icon, len =
		// 800 - 60 - 140 = 600.
		if (imageWidth > 0) {
			imageWidth += 40;
		}
		//説明文章の幅
		int len = mDw - 20*3 - imageWidth * 1;
		
		// mTexts holds wrapped lines, with "" entries marking paragraph breaks. mIconTexts stays
		// empty until a paint method fills it.
		mTexts = new SKMArray<String>();
		mIconTexts = new SKMArray<SKMArray<String>>();
		mMaxTextLen = 0;
		// Measures with mTextFont on the shared graphics, so widths and heights match what
		// paintUsagePhase draws.
		SKMGraphics g = SKM.getGraphics();
		g.setFont(mTextFont);
		mTextGapH = 30;
		mContinuousTextGapH = 10;
		if (lang.equals("in")) {
			if (mStage == 5 || mStage == 1003
					|| mStage == 1004) {
				//続いてる時の間隔を狭める
				mTextGapH = 28;
				mContinuousTextGapH = 8;
			}
		}
		mMaxTextHeight = 0;
		// Reads keys usage<stage>_0, _1, and so on until one returns an empty string. Each key is
		// one paragraph.
		for (int i = 0; ; i++) {
			String tmp = i18N.getReplacedString("usage" + mStage + "_" + i);
			if (tmp.equals("")) {
				break;
			}
			//最初以外段落の時は空行を入れる
			if (mTexts.size() > 0) {
				mTexts.add("");
				mMaxTextHeight += mTextGapH;
			}
			
			if (tmp.equals("-")) {
				//「-」はスペースの文字とする
				tmp = " ";
			}
			// Each "\n" line is wrapped to len. A line that wraps into n pieces adds n line
			// heights plus (n-1) continuous gaps to mMaxTextHeight, matching how paint advances y.
			String[] strings = tmp.split("\n");
			int count = strings.length;
			for (int k=0; k<count; k++) {
				if ( k > 0) {
					mMaxTextHeight += mContinuousTextGapH;
				}
				SKMArray<String> sar = SKMStringFuncs.getCutString(strings[k], len, mTextFont);
				int size = sar.size();
				for (int j=0; j<size; j++) {
					String text = sar.get(j);
					int textLen = g.stringWidth(text);
					if (mMaxTextLen < textLen) {
						mMaxTextLen = textLen;
					}
					if (j > 0) {
						mMaxTextHeight += g.stringHeight() + mContinuousTextGapH;
					}
					mTexts.add(text);
				}
				mMaxTextHeight += g.stringHeight();
			}
		}
		
		//クリア画像
		int[] slotNo = {0, 1, 2};
		// One mark per save slot; slot i is later drawn over the i-th of the easy, normal and hard
		// buttons. A default clear uses column 1 of the cleared.png sheet and a custom clear uses
		// column 0. With neither, the entry stays null and nothing is drawn.
		mClearedImages = new SKMImage[slotNo.length];
		for (int i=mClearedImages.length - 1; i >= 0 ; i--) {
			int val = -1;
			boolean isDefaultCleared = mManager.isStageClearedDefault(mMineNumber, slotNo[i], mStage);
			boolean isCustomCleared = mManager.isStageClearedCustom(mMineNumber, slotNo[i], mStage);
			if (isDefaultCleared) {
				val = 1;
			} else {
				if (isCustomCleared) {
					val = 0;
				}
			}
			if (val != -1) {
				// Takes the 128x128 cell at row 0, column val, and shrinks it to 64x64.
				mClearedImages[i] = SKMImageLoader.getInstance().loadImages("cleared.png", 0, 0, 128, 128)[0][val]
						.resize(64, 64);
				mClearedImages[i].setAlpha(120);
			}
		}
		
		//タイトル文字列
		mTitle = SKM.getI18N().getReplacedString("stage" + mStage + "_caption");
		
		// Created hidden; setPhase(PHASE_USAGE) at the end of myInit makes it visible.
		mStartButton = new MyFrameButton(commonI18N.getString("start"));
		//最初は表示しない
		mStartButton.setVisible(false);
		mStartButton.setPadSize(22, 6);
		addUi(mStartButton);
		
		mBackButton = new MyFrameButton(commonI18N.getString("back"));
		mBackButton.setPadSize(22, 6);
		addUi(mBackButton);
		SKMButton.setSameWidth(0, mStartButton, mBackButton);
		
		mEasyButton = new MyFrameButton(commonI18N.getString("easy_mode"));
		mEasyButton.setVisible(false);
		mEasyButton.setPadSize(40, 20);
		addUi(mEasyButton);
		
		mNormalButton = new MyFrameButton(commonI18N.getString("normal_mode"));
		mNormalButton.setVisible(false);
		mNormalButton.setPadSize(40, 20);
		addUi(mNormalButton);
		
		mHardButton = new MyFrameButton(commonI18N.getString("hard_mode"));
		mHardButton.setVisible(false);
		mHardButton.setPadSize(40, 20);
		addUi(mHardButton);
		
		mInvalidHardButton = new MyFrameButton("? ? ?");
		mInvalidHardButton.setVisible(false);
		mInvalidHardButton.setPadSize(40, 20);
		addUi(mInvalidHardButton);
		
		SKMButton.setSameWidth(0, mEasyButton, mNormalButton, mHardButton, mInvalidHardButton);
		
		setPhase(PHASE_USAGE);
	}
	
	protected void myUpdateButtonPositions() {
		// Returns early if called before myInit has created the buttons.
		if (mBackButton == null) {
			return;
		}
		int gap = 20;
		// Start and back are right-aligned along the bottom edge, 10 px from the right and bottom.
		int right = mDw - gap / 2;
		int top = mDh - gap / 2 - mStartButton.getHeight();
		SKMUI.layoutHorizontalRight(right, top, gap, mStartButton, mBackButton);
		// The three difficulty buttons are stacked around the screen centre, 20 px apart.
		SKMUI.layoutVerticalCenteringAt(mDw/2, mDh/2, 20, mEasyButton, mNormalButton, mHardButton);
		mInvalidHardButton.setCenterXY(mHardButton.getCenterX(), mHardButton.getCenterY());
	}
	
	/**
	 * 対応したフェーズを設定する
	 * @param phase
	 */
	protected void mySetPhase(int phase) {
		// Hides every phase-specific button first, so each case only has to show its own.
		mStartButton.setVisible(false);
		mEasyButton.setVisible(false);
		mNormalButton.setVisible(false);
		mHardButton.setVisible(false);
		mInvalidHardButton.setVisible(false);
		switch (phase) {
		case PHASE_USAGE:
			mStartButton.setVisible(true);
			break;
		case PHASE_CHOOSE_DIFFICULTY:
			mEasyButton.setVisible(true);
			mNormalButton.setVisible(true);
			// Hard can be chosen only after this stage has been cleared on normal; otherwise the
			// "? ? ?" button takes its place.
			if (mManager.isStageCleared(mMineNumber, MainView.DIFFICULTY_NORMAL, mStage)) {
				//中級モードでクリアしていたらプレイ可能
				mHardButton.setVisible(true);
			} else {
				mInvalidHardButton.setVisible(true);
			}
			break;
		}
	}
	
	//キー押下時の動作
	public boolean keyPressed(int key, boolean isShift,boolean isCtrl,boolean isAlt) {
		// Keys are turned into a press one pixel inside the target button, so mousePressed's hit
		// tests handle them the same as touches. Always returns true.
		if(mPhase == PHASE_USAGE) {
			if(mManager.isDecideKey(key)) {
				//決定キーで決定
				return mousePressed(mStartButton.getX() + 1, mStartButton.getY() + 1, 1);
			} else if (mManager.isCancelKey(key)) {
				return mousePressed(mBackButton.getX() + 1, mBackButton.getY() + 1, 1);
			}
		} else if (mPhase == PHASE_CHOOSE_DIFFICULTY) {
			switch (key) {
			case SKMKey.VK_N:
				return mousePressed(mNormalButton.getX() + 1, mNormalButton.getY() + 1, 1);
			case SKMKey.VK_E:
				return mousePressed(mEasyButton.getX() + 1, mEasyButton.getY() + 1, 1);
			case SKMKey.VK_H:
				if (mHardButton.isVisible()) {
					return mousePressed(mHardButton.getX() + 1, mHardButton.getY() + 1, 1);
				}
				else {
					return mousePressed(mInvalidHardButton.getX() + 1, mInvalidHardButton.getY() + 1, 1);
				}
			// Any other key is ignored unless it is a cancel key, which acts as back.
			default:
				if (mManager.isCancelKey(key)) {
					return mousePressed(mBackButton.getX() + 1, mBackButton.getY() + 1, 1);
				}
				break;
			}
		}
		return true;
	}
	
	/**
	@param x  イベントの発生した x 座標
	@param y  イベントの発生した y 座標
	@param modifiers  イベントと組み合わされる修飾
	@return 常に true
	*/
	public boolean mousePressed(double x, double y, int modifiers) {
		// Back only sets mIsToOpening here; myRun carries out the transition.
		if (mPhase == PHASE_USAGE ) {
			if (mStartButton.isHit(x, y)) {
				// スタートボタン
				setPhase(PHASE_CHOOSE_DIFFICULTY);
				mManager.playDecideSound();
			} else if (mBackButton.isHit(x, y)) {
				// バックボタン
				mIsToOpening = true;
				mManager.playDecideSound();
			}
		} else if (mPhase == PHASE_CHOOSE_DIFFICULTY ) {
			// The hint is cleared on every press, so it stays only until the next press.
			mHint = null;
			if (mNormalButton.isHit(x, y)) {
				// 中級ボタン
				mManager.setDifficulty(MainView.DIFFICULTY_NORMAL);
				// Choosing a difficulty stores it in the manager and sets mIsToFinish from
				// EventBase.
				mIsToFinish = true;
				mManager.playDecideSound();
			} else if (mEasyButton.isHit(x, y)) {
				// 下級ボタン
				mManager.setDifficulty(MainView.DIFFICULTY_EASY);
				mIsToFinish = true;
				mManager.playDecideSound();
			} else if (mHardButton.isHit(x, y)) {
				// 上級ボタン
				mManager.setDifficulty(MainView.DIFFICULTY_HARD);
				mIsToFinish = true;
				mManager.playDecideSound();
			} else if (mInvalidHardButton.isHit(x, y)) {
				// 上級無効ボタン
				mHint = SKM.getI18NCommon().getString("hint_clear_normal");
				mManager.playDecideSound();
			} else if (mBackButton.isHit(x, y)) {
				// バックボタン
				setPhase(PHASE_USAGE);
				mManager.playDecideSound();
			}
		}
		return true;
	}
	
	//繰り返し処理
	protected void myRun() {
		// The flag is reset before finish(), and then the manager is switched to the opening
		// phase.
		if (mIsToOpening) {
			mIsToOpening = false;
			finish();
			//オープニングへ戻る
			mManager.setPhase(MainView.PHASE_OPENING);
			return;
		}
	}
	
	//画面描画処理
	protected void myPaint(SKMGraphics g) {
		switch (mPhase) {
		case PHASE_USAGE:
			paintUsagePhase(g);
			break;
		case PHASE_CHOOSE_DIFFICULTY:
			paintChooseDifficultyPhase(g);
			
			break;
		}
	}
	
	/**
	 * 使い方フェーズを描画する
	 * @param g
	 */
	private final void paintUsagePhase(SKMGraphics g) {
		// Title lines are centred 38 px apart, starting at y = 60.
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mDw + 1,  mDh + 1);
		g.setColor(Variables.SETTING_TITLE_COLOR);
		
		g.setFont(mCaptionFont);
		//タイトル描画
		String[] titles = mTitle.split("\n");
		for (int i=0; i<titles.length; i++) {
			g.drawCenteringString(titles[i], mDw / 2, 60 + 38*i);
		}
		g.setColor(Variables.SETTING_TITLE_COLOR);
		g.setFont(mTextFont);
		// Stage 1001 draws two centred text blocks at y 130 and 200, then icon rows starting at
		// 260.
		if (mStage == 1001) {
			if (mMaxTextLen == 0) {
				calcMaxTextLen(g);
			}
			SKMI18N i18N = SKM.getI18N();
			//一行目を描画
			String s = i18N.getReplacedString("usage" + mStage + "_0");
			paintCenteringText(g, s, 130);
			
			//二行目を描画
			s = i18N.getReplacedString("usage" + mStage + "_1");
			paintCenteringText(g, s, 200);
			
			//イラスト＆文字列を描画（節目ごとに）
			paintIconTexts(g, 260);
		} else if (mStage == 1003
				|| mStage == 1004) {
			// If init measured nothing, the width is measured now from the raw lines.
			if (mMaxTextLen == 0) {
				calcMaxTextLen(g);
			}
			SKMI18N i18N = SKM.getI18N();
			//一行目を描画
			String s = i18N.getReplacedString("usage" + mStage + "_0");
			paintCenteringText(g, s, 130);
			
			//二行目を中央寄せで描画
			s = i18N.getReplacedString("usage" + mStage + "_1");
			paintCenteringText(g, s, 170);
			
			//イラスト＆文字列を描画
			paintIconTextsTwoColumns(g, 230);
		} else {
			// Other stages centre the icon column and text block together. With mDw 800,
			// mMaxTextLen 400 and a 100 px icon, imageWidth is 140, x = (800 - 540) / 2 + 140 =
			// 270, and icons go at x 130.
			int imageWidth = 0;
			if (mImages != null) {
				imageWidth = mImages[0].getWidth() + 40;
			}
			//最高幅で中央寄せにする
			int x = (mDw - (mMaxTextLen + imageWidth)) / 2 + imageWidth;
			int y = mDh/2 + 40 - mMaxTextHeight/2;
			if (mImages != null) {
				// Icons stack with 50 px gaps, and the stack is centred against the text block,
				// raised 25 px.
				int sumHeight = 0;
				for (int i=mImages.length - 1; i >= 0; i--) {
					sumHeight += mImages[i].getHeight();
					if (i > 0) {
						sumHeight += 50;
					}
				}
				int py = y - 25 + (mMaxTextHeight - sumHeight) / 2;
				for (int i=0; i<mImages.length; i++) {
					drawImage(g, mImages[i], x - imageWidth, py);
					py += mImages[i].getHeight() + 50;
				}
			}
			boolean isFirst = true;
			int count = mTexts.size();
			for (int i=0; i<count; i++) {
				String s = mTexts.get(i);
				if (s.equals("")) {
					y += mTextGapH;
					//空行などの段落の区切りはmTextGapH分の間隔を取る
					isFirst = true;
				} else {
					if (isFirst == false) {
						//一段落文章の続きの場合はmContinuousTextGapH分の間隔
						y += mContinuousTextGapH;
					}
				    g.drawString(s, x, y);
				    y +=  g.stringHeight();
					isFirst = false;
				}
			}
		}
	}
	
	
	/**
	 * Draws without flipping.
	 */
	private void drawImage(SKMGraphics g, SKMImage image, int x, int y) {
		drawImage(g, image, x, y, false, false);
	}
	/**
	 * アイコンイメージを描画する
	 * @param g
	 * @param image
	 * @param x
	 * @param y
	 */
	private void drawImage(SKMGraphics g, SKMImage image, int x, int y, boolean isFlipVertical, boolean isFlipHorizontal) {
		// Fills a white rounded rect 7 px beyond the icon, then a mButtonBgColor one 4 px beyond,
		// which leaves a 3 px white rim. It resets the colour to the title colour for the text
		// drawn after it.
		if (mIsImageButton) {
			//ボタンのようなイメージを描画
			g.setColor(SKMColor.WHITE);
			int gap = 7;
			g.fillRoundRect(x - gap, y - gap, image.getWidth() + 2*gap, image.getHeight() + 2*gap, 12, 12);
			g.setColor(mButtonBgColor);
			gap -= 3;
			g.fillRoundRect(x - gap, y - gap, image.getWidth() + 2*gap, image.getHeight() + 2*gap, 12, 12);
			g.setColor(Variables.SETTING_TITLE_COLOR);
		}
		g.drawImage(image, x, y, isFlipVertical, isFlipHorizontal);
	}
	
	/**
	 * 文字列の描画のために一番長い文字列を算出する
	 * @param g
	 */
	private void calcMaxTextLen(SKMGraphics g) {
		// Measures unwrapped "\n" lines with the graphics' current font; both callers set
		// mTextFont first.
		SKMI18N i18N = SKM.getI18N();
		for (int i = 0; ; i++) {
			String tmp = i18N.getReplacedString("usage" + mStage + "_" + i);
			if (tmp.equals("")) {
				break;
			}
			String t[] = tmp.split("\n");
			for (int j=t.length - 1; j >= 0; j--) {
				int textLen = g.stringWidth(t[j]);
				if (mMaxTextLen < textLen) {
					mMaxTextLen = textLen;
				}
			}
		}
	}
	
	/**
	 * 中央に説明文を描画
	 * @param g
	 * @param str
	 * @param y
	 */
	private void paintCenteringText(SKMGraphics g, String str, int y) {
		// An empty string, meaning a missing key, draws nothing.
		if (str.equals("")) {
			return;
		}
		g.setFont(mTextFont);
		String t[] = str.split("\n");
		int gapY = 28;
		// Lines are left-aligned at an x that centres the widest text, 28 px apart.
		int x = (mDw - mMaxTextLen) / 2;
		for (int j=t.length - 1; j >= 0; j--) {
			g.drawString(t[j], x, y + gapY*j);
		}
	}
	
	/**
	 * The first call wraps each usage<stage>_icon<i> string to mDw - 100 and records the widest
	 * line; later calls reuse that. Caption i is drawn beside mImages[i], so the captions must not
	 * outnumber the icons.
	 */
	private void paintIconTexts(SKMGraphics g, int y) {
		if (mIconTexts.size() == 0) {
			mMaxIconTextLen = 0;
			int len = mDw - 100;
			SKMI18N i18N = SKM.getI18N();
			g.setFont(mIconTextFont);
			for (int i = 0; ; i++) {
				String tmp = i18N.getReplacedString("usage" + mStage + "_icon" + i);
				if (tmp.equals("")) {
					break;
				}
				SKMArray<String> sar = SKMStringFuncs.getCutString(tmp, len, mIconTextFont);
				for (int j=sar.size() - 1; j >= 0; j--) {
					int textLen = g.stringWidth(sar.get(j));
					if (mMaxIconTextLen < textLen) {
						mMaxIconTextLen = textLen;
					}
				}
				mIconTexts.add(sar);
			}
		}
		
		// Rows are 70 px apart; caption lines start 10 px below the icon top and are 26 px apart.
		int iconWidth = mImages[0].getWidth() + 30;
		int x = (mDw - (mMaxIconTextLen + iconWidth)) / 2;
		g.setFont(mIconTextFont);

		int gapY = 26;
		for (int i=mIconTexts.size() - 1; i >= 0; i--) {
			SKMImage img = mImages[i];
			int dy = 70 * i;
			drawImage(g, img, x, y + dy);
			SKMArray<String> sar = mIconTexts.get(i);
			for (int j=sar.size() - 1; j >= 0; j--) {
				g.drawString(sar.get(j), x + iconWidth, y + 10 + dy +  gapY*j);
			}
		}
	}
	
	/**
	 * Lays out icon captions in a grid. Even indexes go in the left column at mDw/2 - 300 and odd
	 * ones at mDw/2 + 20. Row i/2 is placed at dy = 60 + 16 * (maxSize - 1), so a longest caption
	 * of 3 lines gives rows 92 px apart. Captions wrap to 280 minus the icon width.
	 */
	private void paintIconTextsTwoColumns(SKMGraphics g, int y) {
		int iconWidth = mImages[0].getWidth() + 30;
		int len = 280 - iconWidth;
		if (mIconTexts.size() == 0) {
			SKMI18N i18N = SKM.getI18N();
			for (int i = 0; ; i++) {
				String tmp = i18N.getReplacedString("usage" + mStage + "_icon" + i);
				if (tmp.equals("")) {
					break;
				}
				SKMArray<String> sar = SKMStringFuncs.getCutString(tmp, len, mIconTextFont);
				mIconTexts.add(sar);
			}
		}
		//一番行数が多い項目を算出する
		int maxSize = 0;
		for (int i=mIconTexts.size() - 1; i >= 0; i--) {
			int count = mIconTexts.get(i).size();
			if (maxSize < count) {
				maxSize = count;
			}
		}
		int dy = 60 + 16 * (maxSize - 1);
		g.setFont(mIconTextFont);
		int startY = y;
		for (int i=mIconTexts.size() - 1; i >= 0; i--) {
			int x = mDw / 2 - 300;
			if (i % 2 != 0) {
				x = mDw / 2 + 20;
			}
			y = startY + dy*SKMUtil.toInt(i / 2);
			// On stage 1004, the third icon is drawn flipped vertically.
			if (mStage == 1004 && i == 2) {
				drawImage(g, mImages[i], x, y, true, false);
			} else {
				drawImage(g, mImages[i], x, y);
			}
			SKMArray<String> sar = mIconTexts.get(i);
			for (int j=sar.size() - 1; j >= 0; j--) {
				g.drawString(sar.get(j), x + iconWidth, 10 + y +  26*j);
			}
		}
	}
	
	/**
	 * 難易度選択フェーズを描画する
	 * @param g
	 */
	private final void paintChooseDifficultyPhase(SKMGraphics g) {
		// Each non-null cleared mark is centred on its difficulty button.
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mDw + 1,  mDh + 1);
		g.setColor(Variables.SETTING_TITLE_COLOR);
		
		g.setFont(mCaptionFont);
		//タイトル描画
		String title = SKM.getI18NCommon().getString("difficulty");
		g.drawCenteringString(title, mDw / 2, 70);
		SKMButton[] buttons = {mEasyButton, mNormalButton, mHardButton};
		for (int i=buttons.length - 1; i >= 0; i--) {
			SKMImage image = mClearedImages[i];
			if (image != null) {
				g.drawCenteringImage(image, buttons[i].getCenterX(), buttons[i].getCenterY());
			}
		}
		g.setFont(mHintFont);
		// The orange hint sits 50 px above the bottom edge and the white score-condition note 20
		// px above it.
		if (mHint != null) {
			g.setColor(SKMColor.ORANGE);
			g.drawCenteringString(mHint, mDw / 2, mDh - 50);
		}
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(SKM.getI18NCommon().getString("condition_register_score"), mDw / 2, mDh - 20);
	}

}
