/*
 * Shows and hides an Android AlertDialog with a title, a message and a single OK button. Both
 * actions are posted through the game view's activity to the UI thread, so setVisible can be
 * called from another thread. SKM's manager and common I18N table must be set first.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.AlertDialog;

public class SKMAlertDialog {

  private AlertDialog mDialog;
  private String mMessage;
  private String mTitle;

  public SKMAlertDialog(String id, String title, String message) {
    this(id, title, message, true);
  }
  
  public SKMAlertDialog(String id, String title, String message, boolean cancelable) {
    mTitle = title;
    mMessage = message;
  }
  
  public void setVisible(boolean b) {
    if (b) {
      // The label is looked up on the calling thread, before the task is posted.
      String s = SKM.getI18NCommon().getString("ok");
      SKM.getManager().getActivity().runOnUiThread(new Runnable() {
        public void run() {
          // Dismisses the earlier dialog so that repeated show calls never stack dialogs.
          if (mDialog != null) mDialog.dismiss();
          mDialog = new AlertDialog.Builder(SKM.getManager().getActivity())
                  .setTitle(mTitle)
                  .setMessage(mMessage)
                  .setPositiveButton(s, null)
                  .show();
          //ボタン外をクリックしても閉じないようにする
          mDialog.setCanceledOnTouchOutside(false);
        }
      });
    } else {
      // Posted to the UI thread as well, so it runs after any pending task that shows the
      // dialog.
      SKM.getManager().getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (mDialog != null) {
            mDialog.dismiss();
          }
        }
      });
    }
  }
}
