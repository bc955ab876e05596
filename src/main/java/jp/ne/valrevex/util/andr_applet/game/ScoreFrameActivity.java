/*
 * Shows a score-submission screen that collects a user ID, a password and an optional impression,
 * sends them with the score to a server on a background thread, and displays the returned rank or
 * an error. onCreate reads the launch intent, builds the whole layout in code and registers the
 * views that are disabled during a send. onClick either opens web pages, shows help, returns to
 * the game, or validates input and starts a thread that calls sendScore. sendScore calls
 * connectScoreCGI, which calls createSendData. Every UI update from that thread goes through
 * mHandler. The static fields keep the login and the last successful submission across instances,
 * and they block an identical resend within one minute.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.valrevex.util.andr_applet.R;
import jp.ne.valrevex.util.andr_applet.SKMCTool;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.SKMMineUtil;
import jp.ne.valrevex.util.andr_applet.SKMRTool;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;
import jp.ne.valrevex.util.andr_applet.SKMTimer;

/**
 * スコア登録用の Activity です。
 */
public class ScoreFrameActivity extends Activity implements
		View.OnClickListener {
	/**
	 * 名前
	 */
	private static String sUid;
	/**
	 * password
	 */
	private static String sPwd;
	/**
	 * 前回送信した情報
	 */
	private static String sPrevScore;
	/**
	 * 前回送信した時刻
	 */
	private static long sPrevTime;
	/**
	 * スコア送信ボタン
	 */
	private Button mSendScoreButton;
	/**
	 * 説明ボタン
	 */
	private Button mExplainButton;
	/**
	 * 登録ボタン
	 */
	private Button mRegisterButton;

	// 自分のuserId,パスワード を修正・削除するボタン
	private Button mDeleteAccountButton;
	/**
	 * ランキング表示ボタン
	 */
	private Button mRankingButton;
	/**
	 * ゲーム画面に戻るボタン
	 */
	private Button mCloseButton;

	/**
	 * Fully qualified class name from the "activityClass" extra; the close button loads it with
	 * Class.forName and starts it after finishing this screen.
	 */
	private String mActivityClass;
	/**
	 * スコア送信先 CGI の URL
	 */
	private String mRegisterScoreUrl;
	/**
	 * ランキング表示ページの url
	 */
	private String mRankingUrl;
	/**
	 * ユーザの詳細情報を登録・修正・削除するページの url
	 */
	private String mAdminUserUrl;

	/**
	 * 暗号鍵
	 */
	private String mEncKey;
	/**
	 * スコア
	 */
	private int mScore;
	/**
	 * 詳細データ（指定された場合は "v2,A," を先頭に付けて送信する）
	 */
	private String mDetail;
	/**
	 * ランキング順位
	 */
	private int mRank;

	/**
	 * 暗号化タイプ (1: SKMCTool, 2: SKMRTool)
	 */
	private int mEncType;

	/**
	 * 名前を入力するエリア
	 */
	private EditText mUidTf;
	/**
	 * パスワードを入力するエリア
	 */
	private EditText mPwdTf;
	/**
	 * メッセージを表示するラベル
	 */
	private TextView mMainLabel;
	/**
	 * 送信中か？
	 */
	private boolean mIsSending;
	/**
	 * 送信完了したか？
	 */
	private boolean mIsFinished;
	/**
	 * 接続クラス
	 */
	private SKMConnectUtil mConnectUtil;
	/**
	 * Result text built by sendScore on the worker thread and read later by the Runnable it posts
	 * to mHandler, so it carries the message between threads.
	 */
	private String mMessage;
	/**
	 * 使用可否[setUiEnabled]させる UI のリスト
	 */
	protected ArrayList<View> mUiList;
	/**
	 * 感想を入れるテキストエリアを使う場合は true
	 */
	private boolean mIsImpressionEnabled;
	/**
	 * 感想の最大文字数
	 */
	private int mImpressionMax;
	/**
	 * 感想を入れるテキストエリア
	 */
	private EditText mImpressionArea;

	/**
	 * 初期化です。
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Created on the UI thread here, so every Runnable posted to it later (label, title,
		// enabled state) runs on the UI thread; it must exist before any click can start a send.
		mHandler = new Handler();
		mEncType = 1;
		mImpressionMax = 50;

		mUiList = new ArrayList<View>();

		Intent intent = getIntent();
		// Extras are read only for this action; otherwise every URL and key field stays null and
		// mScore stays 0.
		if (intent.getAction().equals("jp.ne.valrevex.ScoreFrame")) {
			mActivityClass = intent.getStringExtra("activityClass");
			mRegisterScoreUrl = intent.getStringExtra("registerScoreUrl");
			mAdminUserUrl = intent.getStringExtra("adminUserUrl");
			mRankingUrl = intent.getStringExtra("rankingUrl");

			mEncKey = intent.getStringExtra("encKey");
			mScore = intent.getIntExtra("score", 0);

			mDetail = intent.getStringExtra("detail");
			// Defaults to 1, which selects SKMCTool in createSendData; 2 selects SKMRTool, and any
			// other value sends the password as typed.
			mEncType = intent.getIntExtra("encType", 1);
			mIsImpressionEnabled = intent.getBooleanExtra("isImpressionEnabled", false);
			mImpressionMax = intent.getIntExtra("impressionMax", mImpressionMax);

			// Normalizing here lets createSendData and the duplicate check in onClick concatenate
			// mDetail directly: a missing detail adds nothing, while a detail "x" becomes
			// "v2,A,x".
			if (mDetail == null) {
				mDetail = "";
			} else {
				mDetail = "v2,A," + mDetail;
			}
		}

		mConnectUtil = new SKMConnectUtil();
		// Every send goes to the score URL; connectScoreCGI passes the tab-separated data built by
		// createSendData to connectUrl.
		mConnectUtil.setServerInfo(mRegisterScoreUrl);
		mConnectUtil.setSendEncoding("UTF-8");

		// 最初のメッセージ
		mMainLabel = new TextView(this);
		// 出すメッセージ
		mMainLabel.setText(R.string.input_label);
		mMainLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		mMainLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 基本フォーム
		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 出すメッセージ
		TextView labelTf = new TextView(this);
		labelTf.setText(R.string.codename);

		// ユーザ名・パスワード入力エリア
		mUidTf = new EditText(this);
		// Prefills from statics saved by the last accepted submission, so the login survives this
		// Activity being finished and recreated within the process.
		mUidTf.setText(sUid);
		mUidTf.setWidth(500);

		TableRow tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow.addView(labelTf);
		tableRow.addView(mUidTf);
		tableLayout.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 出すメッセージ
		TextView pLabelTf = new TextView(this);
		pLabelTf.setText(R.string.password);

		// パスワード
		mPwdTf = new EditText(this);
		mPwdTf.setText(sPwd);
		mPwdTf.setWidth(500);
		mPwdTf.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		TableRow pTableRow = new TableRow(this);
		pTableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		pTableRow.addView(pLabelTf);
		pTableRow.addView(mPwdTf);
		tableLayout.addView(pTableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		if (mIsImpressionEnabled) {
			// 出すメッセージ
			TextView iLabelTf = new TextView(this);
			iLabelTf.setText(R.string.impression);

			Resources r = getApplicationContext().getResources();
			// Substitutes the configured limit into the hint text, e.g. the default 50 replaces
			// $max; in this class the limit is used only for this hint.
			String placeHolder = r.getString(R.string.impression_max).replace("$max", "" + mImpressionMax);

			// 感想
			mImpressionArea = new EditText(this);
			mImpressionArea.setHint(placeHolder);
			mImpressionArea.setWidth(500);
			mImpressionArea.setHeight(120);
			// Registered so that setUiEnabled disables it during a send, along with the ID and
			// password fields and the send and close buttons.
			addToUiList(mImpressionArea);

			TableRow iTableRow = new TableRow(this);
			iTableRow.setGravity(Gravity.CENTER_HORIZONTAL);
			iTableRow.addView(iLabelTf);
			iTableRow.addView(mImpressionArea);
			tableLayout.addView(iTableRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// Hook for subclasses to add rows after the built-in ones; the base version adds nothing.
		addExtraUi(tableLayout, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 送信ボタンの設定
		LinearLayout stackView = new LinearLayout(this);
		stackView.setGravity(Gravity.CENTER_HORIZONTAL);

		mSendScoreButton = new Button(this);
		mSendScoreButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSendScoreButton.setText(R.string.send_score);
		mSendScoreButton.setOnClickListener(this);
		stackView.addView(mSendScoreButton);

		// 説明ボタンの設定
		mExplainButton = new Button(this);
		mExplainButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mExplainButton.setText(R.string.explain_button);
		mExplainButton.setOnClickListener(this);
		stackView.addView(mExplainButton);

		// 登録ボタンの設定
		mRegisterButton = new Button(this);
		mRegisterButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRegisterButton.setText(R.string.register_button);
		mRegisterButton.setOnClickListener(this);
		stackView.addView(mRegisterButton);

		// 登録内容を削除するボタンの設定
		mDeleteAccountButton = new Button(this);
		mDeleteAccountButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mDeleteAccountButton.setText(R.string.delete_account_button);
		mDeleteAccountButton.setOnClickListener(this);
		stackView.addView(mDeleteAccountButton);

		// ランキング表示ボタンの設定
		if (mRankingUrl != null) {
			mRankingButton = new Button(this);
			mRankingButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mRankingButton.setText(R.string.ranking_button);
			mRankingButton.setOnClickListener(this);
			stackView.addView(mRankingButton);
		}

		// 終了ボタンの設定
		mCloseButton = new Button(this);
		mCloseButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mCloseButton.setText(R.string.close_button);
		mCloseButton.setOnClickListener(this);
		stackView.addView(mCloseButton);

		// 上の3つをViewに追加し、それをView自体に登録する。
		LinearLayout mainBaseLayout = new LinearLayout(this);
		mainBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainBaseLayout.setGravity(Gravity.CENTER);
		mainBaseLayout.setOrientation(LinearLayout.VERTICAL);
		mainBaseLayout.addView(mMainLabel);
		mainBaseLayout.addView(tableLayout);
		mainBaseLayout.addView(stackView);

		setContentView(mainBaseLayout);
		// Only these four views and the impression area are disabled while sending; the explain,
		// register, delete and ranking buttons stay usable, which is why onClick handles them
		// before the mIsSending check.
		addToUiList(mUidTf);
		addToUiList(mPwdTf);
		addToUiList(mSendScoreButton);
		addToUiList(mCloseButton);
	}

	private Handler mHandler;


	/**
	 * サーバに送信するデータを作成します。<br>
	 * ユーザ名、暗号化したパスワード、スコア、詳細データをタブで区切ったものを返します。
	 *
	 * @param uid
	 *            ユーザ ID
	 * @param pw
	 *            パスワード
	 * @return 送信するデータ
	 */
	protected String createSendData(final String uid, final String pw) {
		// 暗号化
		String encPw = pw;
		// Type 1 encrypts every password, including an empty one, with the key as given.
		if (mEncType == 1) {
			encPw = SKMCTool.encrypt(pw, mEncKey);
		} else if (mEncType == 2) {
			// pwが""の時は暗号化しない
			if (!pw.equals("")) {
				// For type 2 the key has the form "a.b": it is split on the dot and each part is
				// parsed with Integer.parseInt as the two numeric arguments.
				String[] r = mEncKey.split("\\.");
				encPw = SKMRTool.encrypt(pw, Integer.parseInt(r[0]), Integer.parseInt(r[1]));
			}

		}

		// Builds one form field, argc, whose value is the ID, password, score and detail joined by
		// tabs. For example, ID "abc", password "pw" with type 3, score 1200 and no detail give
		// "argc=abc\tpw\t1200\t", ending in a tab because mDetail is empty.
		return "argc=" + uid + "\t" + encPw + "\t" + mScore + "\t" + mDetail;
	}

	/**
	 * サーバ CGI に score を送り、ランキング順位を取得します。
	 *
	 * @param uid
	 *            ユーザ名
	 * @param pw
	 *            パスワード
	 * @return ランキング順位
	 */
	private int connectScoreCGI(final String uid, final String pw) {
		String sendData = createSendData(uid, pw);

		// When the detail is empty, the data already ends in a tab, so the impression fills the
		// detail position. Otherwise a tab is added and the impression follows the detail. An
		// empty impression adds nothing.
		if (mIsImpressionEnabled) {
			String impression = mImpressionArea.getText().toString();
			if (impression.length() != 0) {
				if (!"\t".equals("" + sendData.charAt(sendData.length() - 1))) {
					sendData += "\t";
				}
				sendData += impression;
			}
		}

		// 文字列によるレスポンスを取得するメソッドの使用
		String result = mConnectUtil.connectUrl(sendData);
		// A null reply becomes ERROR_INTERNET_CONNECTION and a reply that is not a plain integer
		// becomes ERROR_CONNECTION, so the caller always gets an int.
		if (result == null) {
			return SKMConnectUtil.ERROR_INTERNET_CONNECTION;
		}

		int rank;
		try {
			rank = Integer.parseInt(result);
		} catch (Exception e) {
			rank = SKMConnectUtil.ERROR_CONNECTION;
		}

		return rank;
	}

	/**
	 * サーバに送信してランキングを取得し、結果をラベルに表示します。
	 *
	 * @param uid
	 *            ユーザ名
	 * @param pw
	 *            パスワード
	 */
	private void sendScore(final String uid, final String pw) {
		Resources r = getApplicationContext().getResources();
		int rank = connectScoreCGI(uid, pw);
		// Zero or negative values, including both error codes above, become text through
		// getStateMessage. Positive values are ranks, with separate strings for first place, for
		// ranks 2 to 10, and for rank 11 and beyond.
		if (rank <= 0) {
			mMessage = SKMConnectUtil.getStateMessage(rank);
		} else if (rank == 1) {
			mMessage = r.getString(R.string.rankin_top);
		} else if (rank < 11) {
			mMessage = r.getString(R.string.rankin_ten);
			mMessage = mMessage.replace("$rank", "" + rank);
		} else {
			mMessage = r.getString(R.string.rankin);
			mMessage = mMessage.replace("$rank", "" + rank);
		}

		// 英語のメッセージの場合、順位を 2nd/3rd/th の形に修正
		if (mMessage.indexOf("are") != -1) {
			if (mMessage.indexOf(" 2 ") != -1) {
				mMessage = mMessage.replace("2", "2nd");
			} else if (mMessage.indexOf(" 3 ") != -1) {
				mMessage = mMessage.replace("3", "3rd");
			} else {
				mMessage = mMessage.replace(" place", "th place");
			}
		}

		// Only a positive rank updates mRank for the ranking link and records the
		// score-plus-detail and the time that onClick compares to suppress a repeat.
		if (1 <= rank) {
			// 登録に成功した時のみ
			mRank = rank;
			sPrevScore = mScore + mDetail;
			sPrevTime = SKMTimer.getTime();
		}

		// This runs on the worker thread, so the label is updated through mHandler.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mMainLabel.setText(mMessage);
			}

		});

		// Cleared after the message is posted; until then onClick ignores the send and close
		// buttons.
		mIsSending = false;
	}

	/**
	 * 送信完了したかを返します。
	 *
	 * @return 送信完了した場合は true
	 */
	public boolean isFinished() {
		return mIsFinished;

	}

	/**
	 * 文字列を画面に表示します。
	 *
	 * @param message
	 *            文字列
	 */
	protected void showMessageOnLabel(final String message) {
		// Sets the view directly, so Android requires this to be called on the UI thread.
		mMainLabel.setText(message);
	}

	@Override
	public void onClick(View ce) {
		Resources r = getApplicationContext().getResources();

		// プレイヤー情報を登録・修正・削除するページを表示
		if (ce == mRegisterButton || ce == mDeleteAccountButton) {
			// Both buttons open the same admin page.
			SKMRuntimeFuncs.openBrowser(mAdminUserUrl, this);
		} else if (ce == mRankingButton) {
			// プレイヤーのランキングを表示するページを表示
			String url = new String(mRankingUrl);
			if (url.indexOf("?") == -1) {
				url = url.concat("?");
			} else {
				url = url.concat("&");
			}
			url = url.concat("rank=" + mRank);
			SKMRuntimeFuncs.openBrowser(url, this);
		} else if (ce == mExplainButton) {
			// ウィンドウだしてhtmlのテキスト表示
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					ce.getContext());

			TextView text = new TextView(ce.getContext());
			String html = r.getString(R.string.explain);
			// Fills the help placeholders. The 16 matches the name cap in the send branch, and '<'
			// in the invalid-letter list is escaped so that Html.fromHtml shows it as text.
			html = html.replace("$max_name_length", "16");
			html = html.replace("$invalid_letters", SKMMineUtil.getInvalidLetters().replace("<", "&lt;"));
			text.setText(Html.fromHtml(html));
			ScrollView s = new ScrollView(this);
			s.addView(text);

			alertDialogBuilder.setTitle(r.getString(R.string.title_explain));
			alertDialogBuilder.setView(s);
			alertDialogBuilder.setPositiveButton("OK", null);
			alertDialogBuilder.create().show();
		} else if (mIsSending) {
			// 送信途中
			return;
		} else if (ce == mCloseButton) {
			// Finishes this screen, then starts the activity named by mActivityClass.
			finish();
			// ゲーム画面に戻る
			Class<?> clazz = null;
			try {
				clazz = Class.forName(mActivityClass);
			} catch (Exception e) {
				// ignore
			}

			Intent intent = new Intent(getApplicationContext(), clazz);
			startActivity(intent);
		} else {
			// Any other clicked view reaches this branch, which submits the score.
			long now = SKMTimer.getTime();

			// 前回と同じスコア情報なら送らない
			if (sPrevScore != null && sPrevScore.equals(mScore + mDetail)
			// かつ 前回の送信から1分未満の場合
					&& (now - sPrevTime) < 60 * 1000) {
				mMainLabel.setText(SKMConnectUtil.getStateMessage(0));
				return;
			}

			String uid = mUidTf.getText().toString();
			String pw = mPwdTf.getText().toString();

			String impression = "";
			if (mIsImpressionEnabled) {
				impression = mImpressionArea.getText().toString();
			}

			// 名前が空
			if (uid == null || uid.length() == 0) {
				mMainLabel.setText(r.getString(R.string.error_no_codename));
				return;
			}

			// Each check below writes its error to the label and returns, so nothing is saved or
			// sent on invalid input; when impressions are disabled, the impression is checked as
			// an empty string.
			if (SKMMineUtil.includesInvalidLetter(uid) || SKMMineUtil.includesInvalidLetter(pw) || SKMMineUtil.includesInvalidLetter(impression)) {
				// 使用できない文字を含む
				mMainLabel.setText(r.getString(R.string.error_invalid_letter));
				return;
			}

			if (uid.indexOf("ttp://") != -1 || uid.indexOf("ttps://") != -1 || impression.indexOf("ttp://") != -1 || impression.indexOf("ttps://") != -1) {
				mMainLabel.setText(r.getString(R.string.error_include_url));
				return;
			}

			// 空白文字のみの名前
			int spaceNum = 0;
			int uidLen = uid.length();
			StringBuffer newUid = new StringBuffer();
			// Copies at most the first 16 characters and counts the ' ' among them; if every
			// copied character is a space, e.g. "   ", the name is rejected.
			for (int j = 0; j < uidLen && j < 16; j++) {
				char c = uid.charAt(j);
				if (c == ' ') {
					spaceNum++;
				}
				newUid.append(c);
			}
			if (spaceNum == newUid.length()) {
				mMainLabel.setText(r.getString(R.string.error_space_name));
				return;
			}

			// 許容文字サイズ内でトリムした文字列
			String trimUid = newUid.toString();

			// 名前が長い
			if (16 < trimUid.length()) {
				mMainLabel.setText(r.getString(R.string.error_too_long_name));
				return;
			}

			// パスワードが長い
			if (16 < pw.length()) {
				mMainLabel.setText(r.getString(R.string.error_too_long_password));
				return;
			}

			// ログイン情報
			sUid = trimUid;
			sPwd = pw;

			// 過去のものはクリア
			mRank = 0;

			final CharSequence prevTitle = getTitle();
			// The title change and the restore of prevTitle both go through mHandler, and the
			// restore is posted later by the worker, so it runs after this change.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setTitle(r.getString(R.string.connecting));
				}
			});

			// Set on the UI thread before the worker starts, so further send or close clicks
			// during the network call are ignored.
			mIsSending = true;

			// サーバ CGI にアクセスして送信処理を行う。
			new Thread() {
				@Override
				public void run() {
					// setUiEnabled only posts to mHandler, so the views are disabled on the UI
					// thread; sendScore then runs the network call on this worker thread.
					setUiEnabled(false);
					sendScore(sUid, sPwd);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setTitle(prevTitle);
						}
					});
					// Re-enabling is posted after the message and title updates, so the controls
					// come back once the result is shown.
					setUiEnabled(true);
				}
			}.start();
		}
	}

	/**
	 * UI を登録するリストに追加します
	 *
	 * @param view
	 *            UI
	 */
	protected void addToUiList(final View view) {
		// Views are kept in insertion order, and setUiEnabled toggles them in that order.
		mUiList.add(view);
	}

	/**
	 * 登録された UI の使用可否を設定します
	 *
	 * @param isEnable
	 *            使用可否
	 */
	protected void setUiEnabled(final boolean isEnable) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread through mHandler, which lets the worker thread call
				// setUiEnabled.
				for (int i = 0; i < mUiList.size(); i++) {
					mUiList.get(i).setEnabled(isEnable);
				}
			}
		});
	}

	/**
	 * サブクラスで追加の UI を配置します。
	 * @param tableLayout
	 * @param layoutParams
	 */
	protected void addExtraUi(TableLayout tableLayout, TableLayout.LayoutParams layoutParams) {
		// サブクラスでオーバライドした場合のみ処理する
	}

}
