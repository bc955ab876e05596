/*
 * Opens the review request as RequestReviewDialogActivity within the app's package. setup and
 * close are empty, so setVisible(false) does nothing.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.SKM;

public class RequestReviewDialog {
	public void setup() {
	}

	public void close() {
	}

	public void open(Activity aActivity) {
		Intent intent = new Intent("jp.ne.valrevex.RequestReviewDialog");
		intent.setClassName(aActivity.getApplicationContext().getPackageName(),
		  "jp.ne.valrevex.util.andr_applet.game.RequestReviewDialogActivity");
		String baseName = SKM.getManager().getClass().toString();
		baseName = baseName.replace("class ", "");
		int pointIndex = baseName.lastIndexOf('.');
		// Names the app's MainActivity as the screen that RequestReviewDialogActivity starts once
		// it closes.
		intent.putExtra("activityClass", aActivity.getApplicationContext().getPackageName() + ".MainActivity");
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
