/*
 * Opens the login form screen and hands it the callbacks to run when it ends. The callbacks are
 * static because LoginInfoDialogActivity is started by an intent and reads them through the static
 * getters, not through this object. getUserId and getPassword read what that screen last saved in
 * the manager settings.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMMineUtil;

public class LoginInfoDialog {
    private static ButtonCallback sCancelButtonCallback;
    private static ButtonCallback sOkButtonCallback;

    public void open(Activity activity) {
        // This action string must match the one LoginInfoDialogActivity checks, or that screen
        // never learns which activity to return to.
        Intent intentNext = new Intent("jp.ne.valrevex.LoginInfoDialog");
        intentNext.setClassName(activity.getApplicationContext().getPackageName(),
                "jp.ne.valrevex.util.andr_applet.game.LoginInfoDialogActivity");
        String className = SKM.getManager().getClass().toString();
        className = className.replace("class ", ""); // クラスの前にclassって入るので取る
        int index = className.lastIndexOf('.');
        // The return target is always MainActivity in the application package.
        intentNext.putExtra("activityClass", activity.getApplicationContext().getPackageName() + ".MainActivity");
        activity.startActivity(intentNext);
    }
    public void setup() {
    }
    public void setVisible(boolean b) {
        if (b) {
            open(SKM.getManager().getActivity());
        } else {
            close();
        }
    }
    /** 戻り先を指定する */
    public void setOkButtonCallback(ButtonCallback callback) {
        sOkButtonCallback = callback;
    }
    public void setCancelButtonCallback(ButtonCallback callback) {
        sCancelButtonCallback = callback;
    }
    public static ButtonCallback getOkButtonCallback() {
        return sOkButtonCallback;
    }
    public static ButtonCallback getCancelButtonCallback() {
        return sCancelButtonCallback;
    }

    /** 入力された内容を得る */
    public String getUserId() {
        return SKM.getManager().getStringSetting("user_id", null);
    }
    public String getPassword() {
        return SKMMineUtil.decryptSimple(SKM.getManager().getStringSetting("password", null));
    }

    public void close() {
    }
}
