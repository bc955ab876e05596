/*
 * Shows a review request as a vertical layout with a message above OK, later and never buttons. OK
 * and never store request_review_done and save settings. The first OK opens the manager's download
 * URL in a browser and leaves this screen up. Later, never or a second OK finish this screen and
 * start the activity named by the activityClass extra.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ne.valrevex.util.andr_applet.R;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;

public class RequestReviewDialogActivity extends Activity implements View.OnClickListener {
	private TextView mMainLabel;
	private Button mOkButton;
	private Button mCloseButton;
	private Button mLaterButton;
	private String mActivityClass;
	/**
	 * Set after the first OK, so the next OK press closes instead of opening the browser again.
	 */
	private boolean mIsOkPressed;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Makes the volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent intent = getIntent();
		// The return activity is read only for the matching action; otherwise mActivityClass stays
		// null.
		if (intent.getAction().equals("jp.ne.valrevex.RequestReviewDialog")) {
			mActivityClass = intent.getStringExtra("activityClass");
		}
	    mMainLabel = new TextView(this);
	    mMainLabel.setText(R.string.request_review);
	    mMainLabel.setGravity(Gravity.LEFT);
	    mMainLabel.setLayoutParams(new LinearLayout.LayoutParams(
	      LinearLayout.LayoutParams.WRAP_CONTENT,
		  LinearLayout.LayoutParams.WRAP_CONTENT));
	    // The bottom padding separates the message from the button row.
	    mMainLabel.setPadding(0, 0, 0, 50);

	    LinearLayout btnLayout = new LinearLayout(this);
	  	btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);

	  	mOkButton = new Button(this);
	    mOkButton.setLayoutParams(new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.WRAP_CONTENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT));
	    mOkButton.setText(R.string.ok);
	    mOkButton.setOnClickListener(this);
	    btnLayout.addView(mOkButton);

	    mLaterButton = new Button(this);
	    mLaterButton.setLayoutParams(new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.WRAP_CONTENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT));
	    mLaterButton.setText(R.string.later);
	    mLaterButton.setOnClickListener(this);
	    btnLayout.addView(mLaterButton);
	    
	    mCloseButton = new Button(this);
	    mCloseButton.setLayoutParams(new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.WRAP_CONTENT,
	        LinearLayout.LayoutParams.WRAP_CONTENT));
	    mCloseButton.setText(R.string.never);
	    mCloseButton.setOnClickListener(this);
	    btnLayout.addView(mCloseButton);

	    LinearLayout layout = new LinearLayout(this);
	    layout.setLayoutParams(new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));
	    layout.setGravity(Gravity.CENTER);
	    layout.setOrientation(LinearLayout.VERTICAL);
	    layout.addView(mMainLabel);
	    layout.addView(btnLayout);

	    setContentView(layout);
	}

	public void onClick(View v) {
		Resources resources = getApplicationContext().getResources();
		// Later skips this, so the request can be shown again.
		if ((v == mOkButton) || (v == mCloseButton)) {
			SKM.getManager().setSetting("request_review_done", true);
			SKM.getManager().saveSettings();
		}
		if ((v == mOkButton) && !mIsOkPressed) {
			SKMRuntimeFuncs.openBrowser(SKM.getManager().getDownloadUrl(), this);
			mIsOkPressed = true;
		} else {
			close();
		}
	}

	public void close() {
	    // Finishes this screen, then starts the activity class taken from the activityClass extra.
	    finish();
	    Class nextActivityClass = null;
	    try {
	    	nextActivityClass = Class.forName(mActivityClass);
	    } catch (Exception e) {
	    }
	    Intent intent = new Intent(getApplicationContext(), nextActivityClass);
	    startActivity(intent);
	}
}
