/*
 * Holds the settings for a score-ranking screen and starts it. The constructor takes the register
 * URL, account-admin URL, key, score and detail, and setters add the ranking URL, impression
 * options and encryption type. open copies all of these into Intent extras and starts the activity
 * named by getScoreFrameActivityClassName. isFinished only reports the flag that close sets, and
 * nothing here clears it.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.SKM;

/**
 * ランキングフレームActivityを開始し、終了を制御するクラス<br>
 */
public class ScoreFrame
{
    /** 暗号化種類：なし */
    public static final int TYPE_ENC_NONE = 0;
    /** 暗号化種類：C */
    public static final int TYPE_ENC_C = 1;
    /** 暗号化種類：R */
    public static final int TYPE_ENC_R = 2;

    private String mRegisterScoreUrl;
    private String mAdminUserUrl;
    private String mRankingUrl;
    private String mEncKey;
    private String mDetail;
    private boolean mIsImpressionEnabled;
    private int mImpressionMax;
    /**
     * Defaults to 0, the value of TYPE_ENC_NONE, unless setEncType is called.
     */
    private int mEncType;
    private int  mScore;
    private boolean mIsFinished;


    /**
     * コンストラクタ
     * @param newRegisterUrl スコア登録URL
     * @param newAdminUserUrl codename管理サーバUrl
     * @param newEncKey 暗号化キー
     * @param newScore スコア
     * @param newDetail 詳細情報
     */
    public ScoreFrame(String newRegisterUrl, String newAdminUserUrl, String newEncKey, int newScore, String newDetail){
        mRegisterScoreUrl = newRegisterUrl;
        mAdminUserUrl = newAdminUserUrl;
        mEncKey = newEncKey;
        mScore = newScore;
        mDetail = newDetail;
        // The impression limit is 50 unless setImpressionMax changes it; the ranking URL,
        // impression flag and encryption type keep their Java defaults until set.
        mImpressionMax = 50;
    }

    /**
     * ランキングURLのセット
     * @param newUrl　URL
     */
    public void setRankingUrl(String newUrl){
        mRankingUrl = newUrl;
    }

    /**
     * 感想の入力有効化をセット
     * @param isEnabled true == enabled
     */
    public void setImpressionEnabled(boolean isEnabled){
        mIsImpressionEnabled = isEnabled;
    }

    /**
     * 感想の最大文字数をセット
     * @param newMax 最大文字数
     */
    public void setImpressionMax(int newMax){
        mImpressionMax = newMax;
    }

    /**
     * セットアップ
     */
    public void setup()
    {
    }

    /**
     * 暗号化種類をセット
     * @param newType 暗号化種類
     */
    public void setEncType(int newType) {
        mEncType = newType;
    }

    /**
     * オープン
     * @param activity
     */
    public void open(Activity activity) {

        // Values are copied into the Intent at this call, so setters must run first; the target
        // class is resolved inside the app's own package, and the return activity is always that
        // package's MainActivity.
        Intent intent = new Intent("jp.ne.valrevex.ScoreFrame");
        String packageName = activity.getApplicationContext().getPackageName();
        intent.setClassName(packageName, getScoreFrameActivityClassName());
        String className = SKM.getManager().getClass().toString();
        className = className.replace("class ", "");
        int index = className.lastIndexOf('.');
        intent.putExtra("activityClass", packageName + ".MainActivity");
        intent.putExtra("registerScoreUrl", mRegisterScoreUrl);
        intent.putExtra("adminUserUrl", mAdminUserUrl);
        intent.putExtra("rankingUrl", mRankingUrl);
        intent.putExtra("encKey", mEncKey);
        intent.putExtra("score", mScore);
        intent.putExtra("detail", mDetail);
        intent.putExtra("encType", mEncType);
        intent.putExtra("isImpressionEnabled", mIsImpressionEnabled);
        intent.putExtra("impressionMax", mImpressionMax);
        activity.startActivity(intent);
    }

    /**
     * Protected so a subclass can point open at a different activity class.
     */
    protected String getScoreFrameActivityClassName(){
        return "jp.ne.valrevex.util.andr_applet.game.ScoreFrameActivity";
    }

    public boolean isFinished(){
        return mIsFinished;
    }

    /**
     * Only sets the flag read by isFinished; it starts and finishes no activity.
     */
    public void close(){
        mIsFinished = true;
    }
}
