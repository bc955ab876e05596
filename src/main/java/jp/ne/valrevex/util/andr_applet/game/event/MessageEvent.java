/*
 * Plays a scripted message sequence from a JSON array of command objects. It covers the opening
 * and closing window animation, text typed step by step, key waits, timed sleeps, choice buttons
 * that set flags, sound, and screen shake. Each myRun call is one frame of a phase state machine.
 * In PHASE_MESSAGE it either advances the current MessageLine or calls execCommand, which reads
 * the node at mDataIndex and then either enters a phase that later frames wait on or chains
 * straight to the next node. mousePressed feeds input back by picking a choice, releasing a wait,
 * or forcing the current line to finish. Static defaults are copied into instance fields by
 * myInit, so changing them affects only events initialised afterwards.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMStringBuilder;
import jp.ne.valrevex.util.andr_applet.SKMTimer;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.CButton;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.TurnPageButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageEvent extends EventBase {

	/**
	 * Phase values passed to setPhase and compared with mPhase in myRun. PHASE_MESSAGE is the
	 * working phase, in which the line is typed or the next command runs.
	 */
	protected static final int PHASE_MESSAGE = 0;
	protected static final int PHASE_OPEN_WINDOW = 1;
	protected static final int PHASE_CLOSE_WINDOW = 2;
	protected static final int PHASE_WAIT_KEY = 3;
	protected static final int PHASE_SLEEP = 4;
	
	/**
	 * Class-wide defaults copied into the matching instance fields by myInit. The static setters
	 * below change them only for events initialised later.
	 */
	protected static SKMColor sDefaultColor = SKMColor.WHITE;
	protected static SKMColor sDefaultRoundColor = null;
	protected static SKMFont sDefaultFont = new SKMFont(18);
	protected static boolean sIsDefaultLeftOffsetAfterNewlineEnabled = false;
	protected static boolean sIsDefaultCenteringMessageX = false;
	protected static boolean sIsDefaultCenteringMessageY = false;
	protected static boolean sIsDrawWindowFrame = true;
	protected static boolean sIsUseReplacedString = false;//置換文字列を使うか否かのデフォルト
	
	protected static int sWindowX = 0;
	protected static int sWindowY = 0;
	protected static int sWindowWidth = 800;
	protected static int sWindowHeight = 500;
	protected static int sTextXOffset = 20;
	protected static int sTextRightOffset = 30;
	/**
	 * -1 is a sentinel that places the next button relative to the window's bottom-right corner;
	 * see myUpdateButtonPositions.
	 */
	protected static int sNextButtonCenterX = -1;
	protected static int sNextButtonCenterY = -1;

	protected SKMColor mColor;
	protected SKMColor mRoundColor;
	protected SKMFont mFont;
	protected int mTextXOffset;
	protected int mTextYOffset;
	protected int mTextRightOffset;
	protected int mWindowX;
	protected int mWindowY;
	protected int mWidth;
	protected int mHeight;
	protected boolean mIsDrawWindowFrame;
	protected boolean mIsCenteringMessageX;
	protected boolean mIsCenteringMessageY;
	protected boolean mIsUseReplacedString;
	protected int mNextButtonCenterX;
	protected int mNextButtonCenterY;
	protected TurnPageButton mNextButton;
	protected SKMImage mMessageAreaBackImage;//メッセージエリアの背景

	/**
	 * Animated window size, grown and shrunk by myRun between 0 and mWidth/mHeight. drawWindow
	 * scales the frame by mCurrentWindowW / mWidth.
	 */
	protected int mCurrentWindowW;
	protected int mCurrentWindowH;
	/**
	 * mWaitCount counts down frames between text steps and is reloaded from mWaitValue. A value of
	 * 0 switches to showing text at once.
	 */
	protected int mWaitCount;
	protected int mWaitValue;
	protected boolean mIsShowMessageAtOnce;
	protected boolean mIsMessageDrawing;
	/**
	 * Index of the next node execCommand will read. if and not_if move it past skipped nodes.
	 */
	protected int mDataIndex;
	protected JSONArray mMessageData;
	protected MessageLine mMessageLine;
	protected FlagManager mFlagManager;

	protected boolean mIsKeyPressed;
	/**
	 * mTimeBeforeSleep is the sleep start, moved forward by pauseProc. mPrevTimeForSleep is the
	 * time of the last frame spent sleeping.
	 */
	protected int mSleepSec;
	protected long mTimeBeforeSleep;
	protected long mPrevTimeForSleep;
	
	/**
	 * Choice buttons of the current message. While the list is non-empty they take every click and
	 * keep the next button hidden.
	 */
	protected SKMArray<SKMButton> mOptionButtons;
	protected boolean mIsSkipMode;
	protected boolean mIsLeftMarginAfterNewlineEnabled;//改行した際に左をに空けるか否か

	//メッセージキーの配列から簡易データを作成する
	public MessageEvent(SKMArray<String> pMessages){
		// A parse failure is swallowed here and leaves mMessageData unset.
		try{
			mMessageData = new JSONArray(createSimpleData(pMessages));
		}catch(Exception pExp){
			
		}
		init();
	}

	/**
	 * Keys are inserted verbatim without JSON escaping, so a key holding a quote or backslash
	 * yields invalid JSON. For keys a and b the result is open_window, message a, wait, message b,
	 * wait, close_window.
	 */
	public static String createSimpleData(SKMArray<String> pMessages){
		SKMStringBuilder sb = new SKMStringBuilder("[{\"command\":\"open_window\"},");
		for(int i=0;i<pMessages.size();i++){
			sb.append("{\"command\":\"message\",\"key\":\"");
			sb.append(pMessages.get(i));
			sb.append("\"},");
			sb.append("{\"command\":\"wait\"},");
		}
		sb.append("{\"command\":\"close_window\"}]");
		return sb.toString();
	}
	
	/**
	 * The flag manager may be null. In that case choices set no flags and if/not_if never skip.
	 */
	public MessageEvent(JSONArray pMessageData, FlagManager pFlagManager) {
		mMessageData = pMessageData;
		mFlagManager = pFlagManager;
		init();
	}


	public static void setDefaultColor(SKMColor pColor){
		sDefaultColor = pColor;
	}

	public static void setDefaultRoundColor(SKMColor pColor){
		sDefaultRoundColor = pColor;
	}
	
	public static void setDefaultFont(SKMFont pFont){
		sDefaultFont = pFont;
	}

	public static void setDefaultOffsetLeftAfterNewlineEnabled(
			boolean pEnabled){
		sIsDefaultLeftOffsetAfterNewlineEnabled = pEnabled;
	}
	
	public static void setDefaultCenteringMessage(boolean pIsCenteringX,
			boolean pIsCenteringY){
		sIsDefaultCenteringMessageX = pIsCenteringX;
		sIsDefaultCenteringMessageY = pIsCenteringY;
	}
	
	public static void setDefaultWindowPosition(int pX, int pY){
		sWindowX = pX;
		sWindowY = pY;
	}

	public static void setDefaultWindowSize(int pWidth, int pHeight){
		sWindowWidth = pWidth;
		sWindowHeight = pHeight;
	}

	public static void setDefaultMessageOffset(int pX, int pRightX){
		sTextXOffset = pX;
		sTextRightOffset = pRightX;
	}

	public static void setDefaultNextButtonCenterXY(int pX, int pY){
		sNextButtonCenterX = pX;
		sNextButtonCenterY = pY;
	}
	
	@Override
	protected void myInit() {
		// A wait value of 1 reloads the countdown to 1 each step, so one text step runs per frame.
		setWaitValue(1);//一文字ずつ表示
		mNextButton = new TurnPageButton();
		// Stays hidden until mySetPhase enters PHASE_WAIT_KEY with no choices on screen.
		mNextButton.setVisible(false);
		mIsLeftMarginAfterNewlineEnabled = sIsDefaultLeftOffsetAfterNewlineEnabled;
		addUi(mNextButton);
		mIsDrawWindowFrame = sIsDrawWindowFrame;
		mIsCenteringMessageX = sIsDefaultCenteringMessageX;
		mIsCenteringMessageY = sIsDefaultCenteringMessageY;
		mWidth = sWindowWidth;
		mHeight = sWindowHeight;
		mWindowX = sWindowX;
		mWindowY = sWindowY;
		mTextXOffset = sTextXOffset;
		mTextYOffset = 32;
		mTextRightOffset = sTextRightOffset;
		mNextButtonCenterX = sNextButtonCenterX;
		mNextButtonCenterY = sNextButtonCenterY;
		mColor = sDefaultColor;
		mRoundColor = sDefaultRoundColor;
		mFont = sDefaultFont;
		mOptionButtons = new SKMArray<SKMButton>();
		// Must come after the instance fields are filled, since positions derive from the window
		// position, the window size and the next button centre.
		updateButtonPositions();
	}

	public void setWindowImage(SKMImage pImage){
		mMessageAreaBackImage = pImage;
	}

	public void setCenteringMessage(boolean pIsCenteringX, boolean pIsCenteringY){
		mIsCenteringMessageX = pIsCenteringX;
		mIsCenteringMessageY = pIsCenteringY;
	}
	
	public void setDrawWindowFrame(boolean pIsDraw){
		mIsDrawWindowFrame = pIsDraw;
	}
	
	public void setWindowPosition(int pX, int pY){
		mWindowX = pX;
		mWindowY = pY;
	}

	public void setWindowSize(int pWidth, int pHeight){
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setMessageOffset(int pX, int pRightX){
		mTextXOffset = pX;
		mTextRightOffset = pRightX;
	}
	
	public void setTextYOffset(int pY){
		mTextYOffset = pY;
	}
	
	public void setNextButtonCenterXY(int pX, int pY){
		mNextButtonCenterX = pX;
		mNextButtonCenterY = pY;
	}

	public void setColor(SKMColor pColor){
		mColor = pColor;
	}

	public void setRoundColor(SKMColor pColor){
		mRoundColor = pColor;
	}

	public void setFont(SKMFont pFont){
		mFont = pFont;
	}

	/**
	 * Turning skip on also releases a step already waiting. A pending key wait counts as pressed,
	 * and a sleep gets zero seconds, so the next myRun ends it once any time has passed. While
	 * skip is on, execCommand ignores wait, sleep, shake and playback commands.
	 */
	public void setSkipMode(boolean pIsSkip){
		mIsSkipMode = pIsSkip;
		if(pIsSkip){
			//待ち状態なら抜ける
			if(mPhase == PHASE_WAIT_KEY){
				mIsKeyPressed = true;
			}else if(mPhase == PHASE_SLEEP){
				mSleepSec = 0;
			}
		}
	}
	
	@Override
	protected void myUpdateButtonPositions(){
		// Default placement: a window at (0,0) sized 800x500 gives a centre of (730, 474).
		if(mNextButtonCenterX == -1){
			mNextButton.setCenterXY(mWindowX + mWidth - 70,
					mWindowY + mHeight - 26);
		}else{
			mNextButton.setCenterXY(mNextButtonCenterX, mNextButtonCenterY);
		}
		// Choices are centred on the window's middle with their bottom edge 20 pixels above the
		// window bottom. For an 800x500 window at the origin and 40-pixel buttons, the row centre
		// is (400, 460).
		if(mOptionButtons.size() != 0){
			SKMButton.layoutHorizontalCenteringAt(
					mWindowX + mWidth / 2,
					mWindowY + mHeight - mOptionButtons.get(0).getHeight() / 2 - 20, 
					20, 
					mOptionButtons);
		}
	}

	@Override
	protected void mySetPhase(int pPhaseType) {
		// Entering any other phase hides the next button again.
		mNextButton.setVisible(pPhaseType == PHASE_WAIT_KEY && mOptionButtons.size() == 0);
	}

	@Override
	public boolean mousePressed(double pX, double pY,int pButtonType){
		//選択肢が表示されていたら処理を優先する
		if(mOptionButtons.size() != 0){
			// Scans from the last added button down, and the first hit wins.
			for(int i = mOptionButtons.size() - 1; i >= 0; i--){
				SKMButton button = mOptionButtons.get(i);
				if(button.isHit(pX, pY)){
					String value = button.getValue();
					if(value != null){
						if(mFlagManager != null){
							// The value was built by execCommand as "flag,boolean"; for example,
							// "3,true" sets flag 3 to true.
							String[] args = value.split(",");
							int flagNo = Integer.parseInt(args[0]);
							boolean flag = Boolean.parseBoolean(args[1]);
							mFlagManager.setFlag(flagNo, flag);
						}
					}
					mIsKeyPressed = true;
					// One selection removes every choice, so isSelecting turns false and later
					// waits can show the next button.
					for(int j = mOptionButtons.size() - 1; j >= 0; j--){
						removeUi(mOptionButtons.get(j));
					}
					mOptionButtons.clear();
					return true;
				}
			}
			return false;
		}
		if(mNextButton.isVisible()){
			mIsKeyPressed = true;
			return true;
		}else if(mMessageLine != null){
			// Handles a tap while text is typing. run() is called with a zero wait value, so a
			// PHASE_MESSAGE step passes true to mMessageLine.update. Afterwards both the wait
			// value and the show-at-once flag are restored; setWaitValue alone would recompute the
			// flag from the value. If the line has already finished, that step runs the next
			// command instead.
			int waitCount = mWaitValue;
			boolean isShowAtOnce = mIsShowMessageAtOnce;
			setWaitValue(0);//強制的に最後まで表示させる
			run();
			setWaitValue(waitCount);//元の待ち値に戻す
			mIsShowMessageAtOnce = isShowAtOnce;
		}
		return false;
	}

	public boolean isSelecting(){
		return mOptionButtons.size() != 0;
	}
	
	@Override
	protected void myRun() {
		if(isFinished()){
			return;
		}
		// After a key press the same call falls through into PHASE_MESSAGE, so the next command
		// runs without waiting another frame.
		if(mPhase == PHASE_WAIT_KEY){
			if(!mIsKeyPressed){
				return;
			}
			mIsKeyPressed = false;
			// Dropping the line removes the text from myPaint until the next message is built.
			mMessageLine = null;
			setPhase(PHASE_MESSAGE);
		}
		if(mPhase == PHASE_SLEEP){
			// Ends the sleep only once strictly more than mSleepSec seconds have passed. With 2
			// seconds, it ends on the first frame more than 2000 ms after mTimeBeforeSleep.
			if(mSleepSec * 1000 < SKMTimer.getTime() - mTimeBeforeSleep){
				mSleepSec = 0;
				setPhase(PHASE_MESSAGE);
			}else{
				// Recorded on every sleeping frame so pauseProc counts only the time since the
				// last one.
				mPrevTimeForSleep = SKMTimer.getTime();
				return;
			}
		}
		if(mPhase == PHASE_OPEN_WINDOW){
			// Grows by an eighth of the full size per frame, at least 1 pixel, and height stops
			// growing on its own once it reaches mHeight. For 800x500, width reaches 800 after 8
			// frames, and the ninth frame clamps both to full size and moves on.
			if(mCurrentWindowW < mWidth){
				int addW = SKMUtil.toInt(mWidth / 8);
				if(addW == 0){
					addW = 1;
				}
				mCurrentWindowW += addW;
				if(mCurrentWindowH < mHeight){
					int addH = SKMUtil.toInt(mHeight / 8);
					if(addH == 0){
						addH = 1;
					}
					mCurrentWindowH += addH;
				}
			}else{
				mCurrentWindowW = mWidth;
				mCurrentWindowH = mHeight;
				//ウィンドウが開ききったら、メッセージに移る
				setPhase(PHASE_MESSAGE);
			}
		}else if(mPhase == PHASE_CLOSE_WINDOW){
			// Shrinks by the same steps. Once width is 0 or less, both sizes are set to 0 and the
			// script continues.
			if(mCurrentWindowW > 0){
				int addW = SKMUtil.toInt(mWidth / 8);
				if(addW == 0){
					addW = 1;
				}
				mCurrentWindowW -= addW;
				if(mCurrentWindowH > 0){
					int addH = SKMUtil.toInt(mHeight / 8);
					if(addH == 0){
						addH = 1;
					}
					mCurrentWindowH -= addH;
				}
			}else{
				mCurrentWindowW = 0;
				mCurrentWindowH = 0;
				setPhase(PHASE_MESSAGE);
			}
		}else if(mPhase == PHASE_MESSAGE){
			// Frame pacing: with mWaitValue 3, the countdown goes 3→2 and 2→1 with early returns.
			// On 1→0 it reloads to 3 and proceeds, so one step runs every third frame.
			if(!mIsShowMessageAtOnce){
				if(mWaitCount > 0){
					mWaitCount--;
					if(mWaitCount != 0){
						return;
					}
					mWaitCount = mWaitValue;				
				}
			}
			if(mIsMessageDrawing){
				// The line is updated in one go when show-at-once is on, the wait is zero, or
				// choices are showing. A false result marks the line finished, so the next step
				// reads a command.
				if(!mMessageLine.update(mIsShowMessageAtOnce ||
						mWaitValue == 0  || mOptionButtons.size() != 0)){
					mIsMessageDrawing = false;
				}
			}else{
				execCommand();
			}
		}
	}

	/**
	 * Each call moves the sleep start forward by the time since the previous call, or since the
	 * last running sleep frame, so that time does not count toward the sleep.
	 */
	public void pauseProc(){
		//スリープの計測を停止し、復帰時に正確な値から計測させる
		if(mPhase == PHASE_SLEEP){
			// Example: a sleep started at 1000, last sleeping frame at 1500, pause call at 4500.
			// 3000 is added, so the sleep start becomes 4000.
			long nextTimeForSleep = SKMTimer.getTime();
			long addTime = nextTimeForSleep - mPrevTimeForSleep;
			mTimeBeforeSleep += addTime;
			mPrevTimeForSleep = nextTimeForSleep;
		}
	}

	/**
	 * Falls back to the common I18N table when the main table gives an empty result for the key.
	 */
	protected String getString(String pKey){
		String ret = SKM.getI18N().getString(pKey);
		if(ret.equals("")){
			ret = SKM.getI18NCommon().getString(pKey);
		}
		return ret;
	}
	
	/**
	 * Runs one script node. Nodes that take no time chain directly to the next node by recursion:
	 * set_wait_count, show_at_once, window_position, window_size, or any for which
	 * execOtherCommand returns true. Other nodes end the step and leave the next node to a later
	 * PHASE_MESSAGE step. Any exception ends the step silently, and since mDataIndex has already
	 * advanced, the failing node is not retried.
	 */
	protected void execCommand(){
		try{
			// Reaching the end of the array finishes the event.
			if(mMessageData.length() <= mDataIndex){
				finish();
				return;
			}
			JSONObject data = mMessageData.getJSONObject(mDataIndex++);
			// isNull is also true for a missing key, so a node without a command is passed over
			// and the next one runs at once.
			if(data.isNull("command")){
				//commandのないノードは単なるデータとみなして、そのまま次へ
				execCommand();
				return;
			}
			String command = data.getString("command");
			boolean doGoToNext = false;
			if(command.equals("set_wait_count")){
				int n = data.getInt("n");
				setWaitValue(n);
				doGoToNext = true;
			}else if(command.equals("show_at_once")){
				mIsShowMessageAtOnce = data.getBoolean("f");
				doGoToNext = true;
			}else if(command.equals("open_window")){
				setPhase(PHASE_OPEN_WINDOW);
			}else if(command.equals("set_window")){
				// set_window and remove_window change the size instantly, without the animation
				// phases.
				mCurrentWindowW = mWidth;
				mCurrentWindowH = mHeight;
			}else if(command.equals("close_window")){
				setPhase(PHASE_CLOSE_WINDOW);
			}else if(command.equals("remove_window")){
				mCurrentWindowW = 0;
				mCurrentWindowH = 0;
			}else if(command.equals("message")){
				String key = data.getString("key");
				// Per-message centring overrides the event setting only when the key is present
				// and non-null.
				int offset = mTextXOffset;
				boolean isCenteringX = mIsCenteringMessageX;
				boolean isCenteringY = mIsCenteringMessageY;
				if(!data.isNull("centering_x")){
					isCenteringX = data.getBoolean("centering_x");
				}
				if(!data.isNull("centering_y")){
					isCenteringY = data.getBoolean("centering_y");
				}
				String message;
				if(mIsUseReplacedString){
					message = SKM.getI18N().getReplacedString(key); 
				}else{
					message = SKM.getI18N().getString(key);
				}
				// The line is built with the current animated size, so a message normally follows
				// a completed open_window or set_window.
				mMessageLine = new MessageLine(message,
						offset, mTextYOffset,
						mWindowX, mWindowY,
						mCurrentWindowW, mCurrentWindowH,
						mTextRightOffset,
						mColor, mRoundColor,
						mFont, mIsLeftMarginAfterNewlineEnabled,
						isCenteringX, isCenteringY);
				if(!data.isNull("option_num")){
					CButton button;
					int num = data.getInt("option_num");
					for(int i = 0; i < num; i++){
						String head = "option" + (i+1);
						String keyName;
						// Without a label key the button text is the choice number, 1, 2 and so
						// on. A given key is looked up through getString with its common-table
						// fallback.
						if(data.isNull(head + "_key")){
							keyName = "" + (i + 1);
						}else{
							keyName = data.getString(head + "_key");
							keyName = getString(keyName);
						}
						// Created off-screen and placed by the updateButtonPositions call after
						// the loop.
						button = new CButton(keyName, -100, -100);
						button.setWidth(80);
						// Both keys are needed to attach a value. For example, option1_flag 3 and
						// option1_value true give "3,true", which mousePressed applies on
						// selection.
						if((!data.isNull(head + "_flag"))
								&& (!data.isNull(head + "_value"))){
							button.setValue("" + data.getInt(head + "_flag")
									+ "," + data.getBoolean(head + "_value"));
						}
						addUi(button);
						mOptionButtons.add(button);
					}
					updateButtonPositions();
				}
				mIsMessageDrawing = true;
			}else if(command.equals("wait")){
				// In skip mode the wait is dropped and the step ends, so the next node runs on a
				// later step.
				if(!mIsSkipMode){
					setPhase(PHASE_WAIT_KEY);
				}
			}else if(command.equals("shake_screen")){
				if(!mIsSkipMode){
					String type = data.getString("type");
					if(type.equals("v")){
						mGameManager.setScreenShake(true, GameView.TYPE_SHAKE_VERTICAL);
					}else if(type.equals("vd")){
						mGameManager.setScreenShake(true, GameView.TYPE_SHAKE_VERTICAL_DAMPING);
					}else if(type.equals("h")){
						mGameManager.setScreenShake(true, GameView.TYPE_SHAKE_HORIZONTAL);
					}else if(type.equals("hd")){
						mGameManager.setScreenShake(true, GameView.TYPE_SHAKE_HORIZONTAL_DAMPING);
					}else if(type.equals("stop")){
						mGameManager.setScreenShake(false);
					}
				}
			}else if(command.equals("sleep")){
				if(!mIsSkipMode){
					if(!data.isNull("sec")){
						mSleepSec = data.getInt("sec");
					}
					// Without a sec key, the previous mSleepSec is reused.
					mTimeBeforeSleep = SKMTimer.getTime();
					mPrevTimeForSleep = mTimeBeforeSleep;
					setPhase(PHASE_SLEEP);
				}
			}else if(command.equals("if")){
				// if skips when the flag is false, and not_if skips when it is true. Skipping
				// stops at the first endif, which stays as the next node, so blocks do not nest.
				// With no flag manager the block always runs.
				int flagNo = data.getInt("n");
				if(mFlagManager != null){
					if(!mFlagManager.getFlag(flagNo)){
						while((mMessageData.length() > mDataIndex
								&& !mMessageData.getJSONObject(mDataIndex
								).getString("command").equals("endif"))){
							mDataIndex++;
						}
					}
				}
			}else if(command.equals("not_if")){
				int flagNo = data.getInt("n");
				if(mFlagManager != null){
					if(mFlagManager.getFlag(flagNo)){
						while((mMessageData.length() > mDataIndex
								&& !mMessageData.getJSONObject(mDataIndex
								).getString("command").equals("endif"))){
							mDataIndex++;
						}
					}
				}
			}else if(command.equals("window_position")){
				//他のボタンの位置補正のため、ボタン位置の位置関係を保持
				int nDiffX = mNextButtonCenterX - mWindowX;
				int nDiffY = mNextButtonCenterY - mWindowY;
				// A position key takes precedence and any x or y keys are ignored. A position
				// other than top or bottom leaves the window where it is.
				if(data.has("position")){
					String pos = data.getString("position");
					if(pos.equals("top")){
						mWindowX = 0;
						mWindowY = 0;
					}else if(pos.equals("bottom")){
						mWindowX = 0;
						// This uses mHeight rather than the current, possibly animating, height.
						mWindowY = mGameManager.getBaseDrawHeight() - mHeight;
					}
				}else{
					if(data.has("x")){
						mWindowX = data.getInt("x");
					}
					if(data.has("y")){
						mWindowY = data.getInt("y");
					}
				}
				//ボタン位置の補正
				if(mNextButtonCenterX != -1){
					// A custom centre moves with the window. A button at (730, 474) with the
					// window moved from y 0 to 100 ends at (730, 574).
					mNextButtonCenterX = mWindowX + nDiffX;
					mNextButtonCenterY = mWindowY + nDiffY;
				}
				updateButtonPositions();
				doGoToNext = true;
			}else if(command.equals("window_size")){
				// Both width and height keys are required, since get throws on a missing key. Each
				// accepts "full" for the base draw size or an integer, and any other value keeps
				// the current size. The animated size is not updated here.
				Object obj = data.get("width");
				if(obj instanceof String){
					if(((String)obj).equals("full")){
						mWidth = mGameManager.getBaseDrawWidth();
					}
				}else if(obj instanceof Integer){
					mWidth = (Integer)obj;
				}
				obj = data.get("height");
				if(obj instanceof String){
					if(((String)obj).equals("full")){
						mHeight = mGameManager.getBaseDrawHeight();
					}
				}else if(obj instanceof Integer){
					mHeight = (Integer)obj;
				}
				updateButtonPositions();
				doGoToNext = true;
			}else if(command.equals("play_bgm")){
				if(!mIsSkipMode){
					boolean isLoop = false;
					if(!data.isNull("loop")){
						isLoop = data.getBoolean("loop");
					}
					SKM.getBgmPlayer().play(data.getString("name"),
							isLoop);
				}
			}else if(command.equals("replay_bgm")){
				if(!mIsSkipMode){
					SKM.getBgmPlayer().play();
				}
			}else if(command.equals("stop_bgm")){
				// stop_bgm and stop_sound run even in skip mode, so skipping still silences audio.
				SKM.getBgmPlayer().stop(false);
			}else if(command.equals("play_sound")){
				if(!mIsSkipMode){
					boolean isLoop = false;
					if(!data.isNull("loop")){
						isLoop = data.getBoolean("loop");
					}
					mGameManager.playSound(data.getString("name"),
							isLoop);
				}
			}else if(command.equals("stop_sound")){
				// Without a name, every sound is stopped.
				if(data.isNull("name")){
					mGameManager.stopAllSounds();
				}else{
					mGameManager.stopSound(data.getString("name"));
				}
			}else if(command.equals("left_margin_after_newline")){
				mIsLeftMarginAfterNewlineEnabled = data.getBoolean("f");
			}else if(command.equals("finish")){
				finish();
			}
			//派生クラスの追加処理は全コマンドで呼ぶ
			if(execOtherCommand(command, data)){
				doGoToNext = true;
			}
			if(doGoToNext){
				execCommand();
			}
		}catch(Exception pExp){
			
		}
	}


	/**
	 * Sets both the value and the countdown. Zero turns show-at-once on and any other value turns
	 * it off, overriding an earlier show_at_once command.
	 */
	private void setWaitValue(int waitCount) {
		mWaitValue = waitCount;
		mWaitCount = mWaitValue;
		if(mWaitValue == 0){
			mIsShowMessageAtOnce = true;
		}else{
			mIsShowMessageAtOnce = false;			
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		// Frame and text are drawn independently. The text is placed relative to the window origin
		// and is not scaled by the opening animation.
		if(mIsDrawWindowFrame){
			drawWindow(g, mWindowX, mWindowY);
		}
		if(mMessageLine != null){
			g.saveTransform();
			g.translate(mWindowX, mWindowY);
			mMessageLine.paint(g);
			g.restoreTransform();
		}
	}

	public boolean isSpeaking(){
		return mIsMessageDrawing;
	}

	private void drawWindow(SKMGraphics pG, int pX, int pY){
		pG.saveTransform();
		// Scales about the window centre using the width ratio for both axes. For example, 400 of
		// 800 gives a 0.5 scale, so an 800x500 frame appears as 400x250.
		pG.translate(pX + mWidth / 2, pY + mHeight / 2);
		double scale = (double)mCurrentWindowW / mWidth;
		if(scale != 1.0){
			pG.scale(scale, scale);
		}
		if(mMessageAreaBackImage == null){
			// Moving back by half the size puts the frame's origin at the window's top-left before
			// scaling, so drawOriginalWindow can draw at full size.
			pG.translate(-(mWidth / 2), -(mHeight / 2));
			drawOriginalWindow(pG);
		}else{
			// A background image is drawn centred on the window centre and scaled the same way.
			pG.drawCenteringImage(mMessageAreaBackImage, 0, 0);
		}
		pG.restoreTransform();
	}

	/**
	 * Draws the frame at full size from the origin; drawWindow supplies position and scale.
	 */
	protected void drawOriginalWindow(SKMGraphics pG){
		pG.drawFrame(0, 0, mWidth, mHeight,
				6,
				1);
	}

	protected void drawGreenGradationWindow(SKMGraphics pG, int pX, int pY){
		// Draws without a transform: the rectangle uses the animated size centred inside the full
		// window area. An 800-wide window with 400 current width gives drawX = pX + 200.
		int drawX = pX + (this.mWidth - mCurrentWindowW) / 2;
		int drawY = pY + (this.mHeight - mCurrentWindowH) / 2;
		pG.setColor(SKMColor.WHITE);
		//外枠を描く
		pG.saveStroke();
		pG.setStroke(3);
		pG.drawRoundRect(drawX + 2, drawY + 2,
				this.mCurrentWindowW - 4,
				this.mCurrentWindowH - 4,
				8, 8);
		pG.restoreStroke();

		// The gradient runs vertically from pY + 3 to pY + mCurrentWindowH - 3.
		pG.setGradient(new SKMLinearGradient(0, pY + 3,
				new SKMColor(0, 160, 0),
				0, pY + mCurrentWindowH - 3,
				new SKMColor(0, 100, 0)));

		// Layers from the outside in: white 3-pixel stroke inset 2, gradient fill inset 4, then
		// grey outlines at 0 and inset 3 drawn over the fill edge.
		pG.fillRoundRect(drawX + 4, drawY + 4,
				this.mCurrentWindowW - 9,
				this.mCurrentWindowH - 9,
				8, 8);
		pG.setGradient(null);
		pG.setColor(new SKMColor(200, 200, 200));
		pG.drawRoundRect(drawX, drawY,
				this.mCurrentWindowW - 1,
				this.mCurrentWindowH - 1,
				8, 8);
		pG.drawRoundRect(drawX + 3, drawY + 3,
				this.mCurrentWindowW - 7,
				this.mCurrentWindowH - 7,
				8, 8);
	}

	protected void drawTransparentGrayWindow(SKMGraphics pG, int pX, int pY){

		// Same centring of the animated size as drawGreenGradationWindow.
		int drawX = pX + (this.mWidth - mCurrentWindowW) / 2;
		int drawY = pY + (this.mHeight - mCurrentWindowH) / 2;
		pG.setColor(SKMColor.WHITE);
		pG.saveStroke();
		pG.setStroke(3);
		pG.drawRoundRect(drawX + 2, drawY + 2,
				this.mCurrentWindowW - 4,
				this.mCurrentWindowH - 4,
				8, 8);
		pG.restoreStroke();
		//ウィンドウ背景色
		pG.setColor(new SKMColor(0, 0, 0, 120));
		pG.fillRect(drawX + 5, drawY + 5,
				this.mCurrentWindowW - 10,
				this.mCurrentWindowH - 10);
		pG.setColor(new SKMColor(200, 200, 200));
		pG.drawRoundRect(drawX, drawY,
				this.mCurrentWindowW - 1,
				this.mCurrentWindowH - 1,
				8, 8);
		pG.drawRoundRect(drawX + 3, drawY + 3,
				this.mCurrentWindowW - 7,
				this.mCurrentWindowH - 7,
				8, 8);
	}

	/**
	 * Hook called after the built-in handling for every command name, built-in ones included.
	 * Returning true makes execCommand run the next node at once, even after a command that would
	 * otherwise end the step.
	 */
	protected boolean execOtherCommand(String pCommand, JSONObject pData){
		return false;//派生クラス側で実装
	}
}
