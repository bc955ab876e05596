/*
 * Launches SaveLoadDialogActivity within the app's package. Intent extras carry save or load mode,
 * the admin user URL, the manager's app id, the platform-limited flag, and MainActivity as the
 * screen to return to. setup and close are empty, so only setVisible(true) has an effect.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.SKM;

public class SaveLoadDialog {
	private boolean mIsSave;
	/**
	 * Must be set before open to reach the activity as the isPlatformLimited extra.
	 */
	private boolean mIsPlatformLimited;
	private String mAdminUserUrl;
	private String mLoadedData;

	public SaveLoadDialog(boolean aIsSave, String aAdminUserUrl) {
		mIsSave = aIsSave;
		mAdminUserUrl = aAdminUserUrl;
	}

	public void setPlatformLimited(boolean aFlag) {
		mIsPlatformLimited = aFlag;
	}

	public void setup() {
	}

	public void close() {
	}

	public void open(Activity aActivity) {
		Intent intent = new Intent("jp.ne.valrevex.SaveLoadDialog");
		intent.setClassName(aActivity.getApplicationContext().getPackageName(),
	      "jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity");
		String baseName = SKM.getManager().getClass().toString();
		baseName = baseName.replace("class ", "");
		int pointIndex = baseName.lastIndexOf('.');
		// Extras are read at open time, so changes made after open do not reach the launched
		// activity.
		intent.putExtra("activityClass", aActivity.getApplicationContext().getPackageName() + ".MainActivity");
		intent.putExtra("adminUserUrl", mAdminUserUrl);
		intent.putExtra("gameId", SKM.getManager().getAppId());
		intent.putExtra("isSave", mIsSave);
		intent.putExtra("isPlatformLimited", mIsPlatformLimited);
		aActivity.startActivity(intent);
	}

	public void setVisible(boolean aBoolean) {
		if (aBoolean) {
			open(SKM.getManager().getActivity());
		} else {
			close();
		}
	}
}
