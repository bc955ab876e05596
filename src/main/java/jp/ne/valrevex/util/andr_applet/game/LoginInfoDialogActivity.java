/*
 * A form built in code for entering a code name and password, prefilled from the manager settings.
 * On OK the input is checked and saved, then the OK callback from LoginInfoDialog runs. Close runs
 * the cancel callback, and Register opens the sign-up page in a browser while keeping the form
 * open. Leaving goes through close, which finishes this screen and starts the activity named by
 * the launching intent, passing whether OK succeeded.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.R;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMMineUtil;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;

public class LoginInfoDialogActivity extends Activity implements View.OnClickListener {
	private TextView mMainLabel;
	private EditText mUidTf;
	private EditText mPwdTf;
	private Button mOkButton;
	private Button mCloseButton;
	private Button mRegisterButton;
	private String mActivityClass;
	/**
	 * Set only after a successful save, so close reports false for the Close button.
	 */
	private boolean mIsPressedOk;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // 音量ボタンで音量を変化させる

		Intent intentThis = getIntent();
		String action = intentThis.getAction();
		// mActivityClass is filled only for the action LoginInfoDialog sends.
		if (action.equals("jp.ne.valrevex.LoginInfoDialog")) {
			mActivityClass = intentThis.getStringExtra("activityClass");
		}
		mMainLabel = new TextView(this);
        mMainLabel.setText(R.string.login_info_label);
        mMainLabel.setGravity(Gravity.LEFT);
        mMainLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)
        		);

		// 入力欄のテーブルレイアウト
		TableLayout formLayout = new TableLayout(this);
		formLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                // コードネーム
		TextView uidLabel = new TextView(this);
		uidLabel.setText(R.string.codename);
		// The code name field is prefilled from the user_id setting, or left empty when that
		// setting is unset.
		mUidTf = new EditText(this);
		String uid = SKM.getManager().getStringSetting("user_id", "");
		mUidTf.setText(uid);
		mUidTf.setWidth(500);
		TableRow uidRow = new TableRow(this);
			uidRow.setGravity(Gravity.CENTER_HORIZONTAL);
			uidRow.addView(uidLabel);
			uidRow.addView(mUidTf);
		formLayout.addView(uidRow, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, // 横幅
				TableLayout.LayoutParams.WRAP_CONTENT)); // 縦幅

                // パスワード
		TextView pwdLabel = new TextView(this);
		pwdLabel.setText(R.string.password);
		mPwdTf = new EditText(this);
		// The stored password is passed through decryptSimple before display; onClick saves it
		// through encryptSimple.
		String password = SKMMineUtil.decryptSimple(SKM.getManager().getStringSetting("password", ""));
		mPwdTf.setText(password);
		mPwdTf.setWidth(500);
		// The password variation masks the typed characters.
		mPwdTf.setInputType(
				InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);
		TableRow pwdRow = new TableRow(this);
			pwdRow.setGravity(Gravity.CENTER_HORIZONTAL);
			pwdRow.addView(pwdLabel);
			pwdRow.addView(mPwdTf);
		formLayout.addView(pwdRow, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, // 横幅
				TableLayout.LayoutParams.WRAP_CONTENT)); // 縦幅

		// 下部のボタン部分
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		//OKボタンを生成
		mOkButton = new Button(this);
        mOkButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)
        		);
        mOkButton.setText(R.string.ok);
        mOkButton.setOnClickListener(this);
        buttonLayout.addView(mOkButton);

        //ユーザー登録ボタンを生成
		mRegisterButton = new Button(this);
		mRegisterButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)
		);
		mRegisterButton.setText(R.string.register_button);
		mRegisterButton.setOnClickListener(this);
		buttonLayout.addView(mRegisterButton);

		//閉じるボタンを生成
		mCloseButton = new Button(this);
        mCloseButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)
        		);
        mCloseButton.setText(R.string.close_button);
        mCloseButton.setOnClickListener(this);
        buttonLayout.addView(mCloseButton);

		//画面全体のレイアウトを定義
		LinearLayout mainLayout=new LinearLayout(this);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT)
				);
		mainLayout.setGravity(Gravity.CENTER);

		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.addView(mMainLabel);
		mainLayout.addView(formLayout); // テーブルレイアウト
		mainLayout.addView(buttonLayout); // ボタン部分は横並び

		 //画面全体のレイアウトを設定
		setContentView(mainLayout);
	}

	/**
	 * Register and Close are handled first and return early; any other view, which here is OK,
	 * falls through to validation. Each failed check writes its message into mMainLabel and
	 * returns, leaving the form open and nothing saved.
	 */
	public void onClick(View v) {
		Context context = getApplicationContext();
		Resources r = context.getResources();
		if (v == mRegisterButton) {
			// ユーザー登録画面に飛ぶ
			GameView manager = SKM.getManager();
			String url = manager.getRegisterUserUrl();
			SKMRuntimeFuncs.openBrowser(url, this);
			return;
		} else if (v == mCloseButton) {
			// キャンセルボタンをここでも実行
            close();
            // The callback runs after close has already asked to start the return activity.
            ButtonCallback callback = LoginInfoDialog.getCancelButtonCallback();
            if (callback != null) {
                callback.pressed();
            }
            return;
		}
		String uid = mUidTf.getText().toString();
		String pwd = mPwdTf.getText().toString();
		if (uid == null || uid.length() == 0) {
			mMainLabel.setText(r.getString(R.string.error_no_codename));
			return;
		}
		if (SKMMineUtil.includesInvalidLetter(uid) || SKMMineUtil.includesInvalidLetter(pwd)) {
			mMainLabel.setText(r.getString(R.string.error_invalid_letter));
			return;
		}
		// Rejects code names that contain an http or https address.
		if (uid.indexOf("ttp://") != -1 || uid.indexOf("ttps://") != -1) {
			mMainLabel.setText(r.getString(R.string.error_include_url));
			return;
		}
		// Copies at most the first 16 characters and notes whether any of them is not an ASCII
		// space. A 20-character name is saved as its first 16, and a name made only of spaces is
		// rejected.
		int size = uid.length();
		StringBuffer name = new StringBuffer();
		boolean isAllSpace = true;
		for (int i=0; i<size && i<16; i++) {
			char c = uid.charAt(i);
			if (c != ' ') {
				isAllSpace = false;
			}
			name.append(c);
		}
		if (isAllSpace) {
			// 全て空白の場合
			mMainLabel.setText(r.getString(R.string.error_space_name));
			return;
		}
		uid = name.toString();
		if (16 < uid.length()) {
			mMainLabel.setText(r.getString(R.string.error_too_long_name));
			return;
		}
		// The password is checked only for length; at most 16 characters pass.
		if (16 < pwd.length()) {
			mMainLabel.setText(r.getString(R.string.error_too_long_password));
			return;
		}
		// ここに来たなら正しく処理された
		SKM.getManager().setSetting("user_id", uid);
		SKM.getManager().setSetting("password", SKMMineUtil.encryptSimple(pwd));
		SKM.getManager().saveSettings();
        mIsPressedOk = true;
		close();
        ButtonCallback callback = LoginInfoDialog.getOkButtonCallback();
        if (callback != null) {
            callback.pressed();
        }
	}
	/**
	 * Finishes this screen, then starts the stored return activity with an ok extra taken from
	 * mIsPressedOk; Class.forName needs the full class name sent by LoginInfoDialog.
	 */
	public void close() {
		finish();
		Class activity = null;
        try {
			activity = Class.forName(mActivityClass);
		} catch (Exception e) {
			//  通常はキャッチされないため空の処理
		}
        Intent intentNext = new Intent(this.getApplicationContext(), activity);
        intentNext.putExtra("ok", mIsPressedOk);
        startActivity(intentNext);
	}
}
