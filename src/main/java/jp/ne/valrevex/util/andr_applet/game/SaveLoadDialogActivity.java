/*
 * Lets the player save the game's settings to a server, or load them back, under a codename and
 * password. onCreate reads the mode, game id and return-activity class from the launching Intent
 * and builds the form in code. onClick checks the input, stores the credentials in the manager's
 * settings and starts a worker thread. That thread builds a tab-separated request in
 * createSendData and sends it through mConnectUtil. sendData then either closes the screen on
 * success or shows the server's status message. Changes to views from the thread are posted
 * through mHandler, and mIsSending turns away a second send while one is running.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import jp.ne.valrevex.util.andr_applet.R;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.SKMMineUtil;
import jp.ne.valrevex.util.andr_applet.SKMRTool;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;

/**
 * セーブ・ロード画面のActivity
 */
public class SaveLoadDialogActivity extends Activity implements View.OnClickListener
{
    /**
     * Created in onCreate on the UI thread, so runnables posted from the worker thread (title,
     * label, enabling) run where views may be touched.
     */
    private Handler  mHandler;
    /** 戻り先Activityのクラス名 */
    private String  mActivityClass;

    // UI部品
    private TextView mMainLabel;
    private EditText mImpressionArea;
    /**
     * Codename field, prefilled from the stored "user_id" setting.
     */
    private EditText mUidTf;
    /**
     * Password field, prefilled from the stored "password" setting after decryptSimple and masked
     * by its input type.
     */
    private EditText mPwdTf;
    private Button   mSendButton;
    /**
     * This and the delete-account button both open mAdminUserUrl in a browser, and neither is in
     * mUiList, so they stay enabled during a send.
     */
    private Button   mRegisterButton;
    private Button   mDeleteAccountButton;
    private Button   mCloseButton;

    /**
     * Set true in onClick just before the worker thread starts and cleared in sendData once the
     * reply arrives; while true, OK and close clicks return early.
     */
    private boolean  mIsSending;
    /** true == セーブモード */
    private boolean mIsSave;
    /** true == プラットフォーム限定 */
    private boolean mIsPlatformLimited;
    /**
     * Sent to the server as the game_id field.
     */
    private String mGameId;
    private String mAdminUserUrl;

    /**
     * Views disabled while a request runs: codename, password, OK and close, added at the end of
     * onCreate.
     */
    private ArrayList<View> mUiList;

    /**
     * 設定データ送信用のクラス
     */
    private SKMConnectUtil mConnectUtil;

    /**
     * 文字列メッセージ
     */
    private String mMessage;

    /**
     * コンストラクタ
     */
    public SaveLoadDialogActivity() {
        super();
    }

    /**
     * Reads the Intent extras, configures the connection, and builds the label, the two-row input
     * table and the button row in one vertical layout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 音量キーでゲーム音量を操作できるようにする
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Must be built here on the main thread so that its posts run on the UI thread.
        mHandler = new Handler();
        mUiList = new ArrayList();

        Intent intent = getIntent();
        String action = intent.getAction();
        // Extras are read only for this action; otherwise mIsSave stays false (load mode) and the
        // string fields stay null.
        if(action.equals("jp.ne.valrevex.SaveLoadDialog")){
            mActivityClass = intent.getStringExtra("activityClass");
            mIsSave = intent.getBooleanExtra("isSave", false);
            mIsPlatformLimited = intent.getBooleanExtra("isPlatformLimited", false);
            mGameId = intent.getStringExtra("gameId");

            mAdminUserUrl = intent.getStringExtra("adminUserUrl");
        }
        // Sends to a fixed server endpoint, with the request encoded as UTF-8.
        mConnectUtil = new SKMConnectUtil();
        mConnectUtil.setServerInfo("https://game-server.example/soft/game/common/save_load.php");
        mConnectUtil.setSendEncoding("UTF-8");

        // UI部品の作成
        mMainLabel = new TextView(this);
        // The explanation text depends on the mode; the label is later reused for error and status
        // messages.
        mMainLabel.setText(mIsSave ? R.string.explanation_save : R.string.explanation_load);
        mMainLabel.setGravity(Gravity.LEFT);
        mMainLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TableLayout table = new TableLayout(this);
        table.setGravity(Gravity.CENTER_HORIZONTAL);

        // codename入力部分
        TextView codenameLabel = new TextView(this);
        codenameLabel.setText(R.string.codename);
        mUidTf = new EditText(this);
        mUidTf.setText(SKM.getManager().getStringSetting("user_id", ""));
        mUidTf.setWidth(500);

        TableRow tr1 = new TableRow(this);
        tr1.setGravity(Gravity.CENTER_HORIZONTAL);
        tr1.addView(codenameLabel);
        tr1.addView(mUidTf);
        table.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // password 入力部分
        TextView passwordLabel = new TextView(this);
        passwordLabel.setText(R.string.password);
        mPwdTf = new EditText(this);
        // The stored password is kept in the form written by encryptSimple in onClick and decoded
        // here for display.
        mPwdTf.setText(SKMMineUtil.decryptSimple(SKM.getManager().getStringSetting("password", "")));
        mPwdTf.setWidth(500);
        mPwdTf.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        TableRow tr2 = new TableRow(this);
        tr2.setGravity(Gravity.CENTER_HORIZONTAL);
        tr2.addView(passwordLabel);
        tr2.addView(mPwdTf);
        table.addView(tr2, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // ボタン部分
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        mSendButton = new Button(this);
        mSendButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mSendButton.setText(R.string.ok);
        mSendButton.setOnClickListener(this);
        buttonLayout.addView(mSendButton);

        mRegisterButton = new Button(this);
        mRegisterButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mRegisterButton.setText(R.string.register_button);
        mRegisterButton.setOnClickListener(this);
        buttonLayout.addView(mRegisterButton);

        mDeleteAccountButton = new Button(this);
        mDeleteAccountButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDeleteAccountButton.setText(R.string.delete_account_button);
        mDeleteAccountButton.setOnClickListener(this);
        buttonLayout.addView(mDeleteAccountButton);

        mCloseButton = new Button(this);
        mCloseButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mCloseButton.setText(R.string.close_button);
        mCloseButton.setOnClickListener(this);
        buttonLayout.addView(mCloseButton);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        mainLayout.addView(mMainLabel);
        mainLayout.addView(table);
        mainLayout.addView(buttonLayout);

        setContentView(mainLayout);
        // Only these four views are switched off during a send.
        addToUiList(mUidTf);
        addToUiList(mPwdTf);
        addToUiList(mSendButton);
        addToUiList(mCloseButton);
    }

    /**
     * 送信用データの作成
     */
    protected String createSendData(String newCodename, String newPassword){
        // An empty password is sent as an empty pwd field; any other password is encrypted with
        // SKMRTool.encrypt using the fixed arguments shown.
        String c_password = "";
        if (!newPassword.equals("")) {
            c_password = SKMRTool.encrypt(newPassword, 17, 37403);
        }

        String allData = "";
        try {
            String enc = "UTF-8";
            // The whole settings string is URL-encoded so it fits in one field; on failure the
            // error is logged and data is sent empty.
            allData = URLEncoder.encode(SKM.getManager().getAllSettingDataString(), enc);
        }catch (Exception e){
            SKM.getManager().logging(e);
        }

        // Fields are joined with tab characters, e.g. save mode, codename "abc", empty password,
        // platform-limited gives com=save, uid=abc, pwd=, game_id=…, data=…, vd=null, platform=A;
        // uid and game_id are appended without encoding.
        StringBuilder sb = new StringBuilder()
                .append("com=");
        if(mIsSave){
            sb.append("save");
        }else{
            sb.append("load");
        }
        sb.append("\t").append("uid=").append(newCodename)
                .append("\t").append("pwd=").append(c_password)
                .append("\t").append("game_id=").append(mGameId)
                .append("\t").append("data=").append(allData)
                .append("\t").append("vd=").append("null");

        // The platform field is present only when the launching Intent set isPlatformLimited.
        if (mIsPlatformLimited) {
            sb.append("\t").append("platform=A");
        }
        return sb.toString();
    }

    /**
     * サーバに接続する<br>
     * スレッドでよばれる
     * @param newCodename コードネーム名
     * @param newPassword パスワード名
     * @return 送信結果の状態名
     */
    private String connectServer(String newCodename, String newPassword){
        // Runs on the worker thread; a null reply becomes the ERROR_CONNECTION code as a string,
        // so the caller always gets a non-null state.
        String data = createSendData(newCodename, newPassword);
        String state = mConnectUtil.connectUrl(data);
        if(state == null){
            state = Integer.toString(SKMConnectUtil.ERROR_CONNECTION);
        }

        return state;
    }

    /**
     * Runs on the worker thread: interprets the reply, then either closes the screen or posts the
     * status title and message to the UI thread.
     */
    private void sendData(String newCodename, String newPassword){
        final Resources r = getApplicationContext().getResources();
        String state = connectServer(newCodename, newPassword);
        // Cleared before the reply is examined, so the player can retry after any error.
        mIsSending = false;

        String title;
        // connectServer never returns null, so this else branch is reached only for an empty
        // reply.
        if(state != null && !state.equals("")){
            if(mIsSave){
                //セーブモード
                if(state.equals("-99")){
                    //正常終了
                    close();
                    mHandler.post(new Runnable(){
                        public void run(){
                            Toast.makeText(getApplicationContext(), SKM.getI18NCommon().getString(R.string.succeed_save), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Any other save reply is turned into a state id, which chooses the title and
                // message shown.
                int stateId = SKMConnectUtil.parseStateId(state);
                title = SKMConnectUtil.getStateTitle(stateId);
                mMessage = SKMConnectUtil.getStateMessage(stateId);
            }else{
                //ロードモード
                if(state.indexOf("{") != -1){
                    //正常データを取得できた場合
                    close();
                    SKM.putData("loadedData", state);
                    return;
                }
                int stateId = SKMConnectUtil.parseStateId(state);
                title = SKMConnectUtil.getStateTitle(stateId);
                mMessage = SKMConnectUtil.getStateMessage(stateId);
            }
        }else {
            title = SKMConnectUtil.getStateTitle(SKMConnectUtil.ERROR_CONNECTION);
            mMessage = SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_CONNECTION);
        }

        //ラベルに表示
        final String fTitle = title;
        // mMessage is a field, so the runnable reads its value when it runs on the UI thread.
        mHandler.post(new Runnable(){
            public void run(){
                setTitle(fTitle);
                mMainLabel.setText(mMessage);
            }
        });
    }

    /**
     * Sets the view directly, so it must be called on the UI thread.
     */
    protected void showMessageOnLabel(String message){
        mMainLabel.setText(message);
    }

    /**
     * Register and delete open the admin page even during a send; other clicks are ignored while
     * mIsSending is set; close returns at once; only OK goes on to checking and sending.
     */
    public void onClick(View view)
    {
        final Resources r = getApplicationContext().getResources();
        if(view == mRegisterButton || view == mDeleteAccountButton){
            //ユーザ管理サイトをブラウザで開く
            SKMRuntimeFuncs.openBrowser(mAdminUserUrl, this);
            return;

        }else if(mIsSending){
            return;

        }else if(view == mCloseButton){
            //クローズする
            close();
            return;
        }

        // Checks run in order: empty codename, invalid letters in either field, a URL scheme in
        // the codename, a codename of only spaces, then the length limits; the first failure puts
        // its message on the label and nothing is sent.
        final String fUid = mUidTf.getText().toString();
        final String fPwd = mPwdTf.getText().toString();

        //入力チェック、空チェック
        if((fUid == null) || fUid.length() == 0){
            //ラベルに表示
            mMainLabel.setText(r.getString(R.string.error_no_codename));
            return;
        }
        //不正文字チェック
        if(SKMMineUtil.includesInvalidLetter(fUid) || SKMMineUtil.includesInvalidLetter(fPwd)){
            mMainLabel.setText(r.getString(R.string.error_invalid_letter));
            return;
        }
        //URLチェック
        if((fUid.indexOf("ttp://") != -1)
                || (fUid.indexOf("ttps://") != -1)){
            mMainLabel.setText(r.getString(R.string.error_include_url));
            return;
        }
        //コードネーム空白チェック
        String c_codename;
        int length = fUid.length();
        StringBuffer sb = new StringBuffer();
        boolean onlySpace = true;
        // Copies at most the first 16 characters and judges onlySpace on those alone, e.g. "ab"
        // gives "ab" and onlySpace false, while "   " gives the space-name error.
        for (int i = 0; i < length; i++) {
            char c = fUid.charAt(i);
            if (i < 16) {
                if (c != ' ')
                    onlySpace = false;
                sb.append(c);
            }
        }
        if (onlySpace) {
            mMainLabel.setText(r.getString(R.string.error_space_name));
            return;
        }
        c_codename = sb.toString();

        if (16 < c_codename.length()) {
            mMainLabel.setText(r.getString(R.string.error_too_long_name));
            return;
        }
        // A password over 16 characters is rejected, not shortened.
        if (16 < fPwd.length()) {
            mMainLabel.setText(r.getString(R.string.error_too_long_password));
            return;
        }
        final String fUid2 = c_codename;

        //設定を保存しておく
        SKM.getManager().setSetting("user_id", fUid2);
        // Credentials are saved before the request, so they persist even if it fails; the password
        // is stored through encryptSimple and read back in onCreate with decryptSimple.
        SKM.getManager().setSetting("password", SKMMineUtil.encryptSimple(fPwd));
        SKM.getManager().saveSettings();

        //接続中をタイトルに表示
        mHandler.post(new Runnable(){
            public void run(){
                setTitle(r.getString(R.string.connecting));
            }
        });

        // Set on the UI thread before the thread starts, so a second tap on OK returns early.
        mIsSending = true;
        // Disables the listed views, sends, then re-enables them; both enable calls are posted to
        // the UI thread in that order.
        new Thread() {
            public void run() {
                //データを送信します
                setUiEnabled(false);
                sendData(fUid2, fPwd);
                setUiEnabled(true);
            }
        }.start();

    }

    /**
     * 閉じる
     */
    public void close() {
        // Finishes this screen and starts the class named by mActivityClass; a failed lookup is
        // ignored and clazz stays null.
        finish();

        //start parent activity
        Class clazz = null;
        try{
            clazz = Class.forName(mActivityClass);
        }catch(Exception ignore){
        }
        Intent intent = new Intent(getApplicationContext(), clazz);
        startActivity(intent);
    }

    /**
     * UIリストへの追加
     * @param uiParts
     */
    protected void addToUiList(View uiParts){
        mUiList.add(uiParts);
    }

    /**
     * UIの有効化
     * @param isEnable
     */
    protected void setUiEnabled(final boolean isEnable){
        // Posts the change, so it can be called from the worker thread; every view in mUiList gets
        // the same enabled state.
        mHandler.post(new Runnable(){
            public void run(){
                for(int i = 0; i < mUiList.size(); i++){
                    View view = mUiList.get(i);
                    view.setEnabled(isEnable);
                }
            }
        });
    }
}
