package jp.ne.valrevex.util.andr_applet;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class SKMConfirmDialog {

	private AlertDialog mDialog;
	private volatile boolean mVisible;
	private DialogCallback mCallback;
	private String mOkLabel;
	private String mCancelLabel;
	private String mTitle;
	private String mMessage;
	
	/** コンストラクタ
	 * @param strID
	 * @param title
	 * @param message
	 */
	public SKMConfirmDialog(String strID,String title,String message) {
		mTitle=title;
		mMessage=message;
	}
	/** コールバックでダイアログイベントをとるようにします。
	 * コンストラクタ後に設定します。
	 * @param callback
	 */
	public void setCallback(DialogCallback callback){
		mCallback = callback;
	}
	
	public void setButtonLabels(String okLabel, String cancelLabel ){
		mOkLabel = okLabel;
		mCancelLabel = cancelLabel;
	}

	public void setVisible(boolean visible){
		mVisible = visible;
		if(visible){
			// Default labels come from the common i18n strings "ok" and "cancel" when the dialog
			// is shown.
			if(mOkLabel==null) mOkLabel=SKM.getI18NCommon().getString("ok");
			if(mCancelLabel==null) mCancelLabel=SKM.getI18NCommon().getString("cancel");
			// The dialog is built on the UI thread, so mDialog is set only later. Hiding is also
			// done on the UI thread, so it acts on the dialog built here.
			SKM.getManager().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!mVisible) return;
					if (mDialog != null) mDialog.dismiss();
					mDialog = new AlertDialog.Builder(SKM.getManager().getActivity())
					.setTitle(mTitle)
					.setMessage(mMessage)
					.setPositiveButton(mOkLabel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id ) {
							// The callback is read when the button is clicked, so it can be set
							// any time before then.
							if (mCallback != null){
								mCallback.okPressed();
							}
						}
					// okを選択時の設定を終える
					})
					.setNegativeButton(mCancelLabel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id ) {
							if (mCallback != null){
								mCallback.cancelPressed();
							}
						}
					})
					.show();
					// Tapping outside the dialog does not close it.
					mDialog.setCanceledOnTouchOutside(false);
				}
			});
		}
		else{
			SKM.getManager().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mDialog != null){
						mDialog.dismiss();
					}
				}
			});
		}
	}

}
