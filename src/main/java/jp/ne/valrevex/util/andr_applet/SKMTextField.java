/*
 * A single-line text input whose EditText sits in a transparent RelativeLayout placed at game
 * coordinates mapped to the screen. Building the views is posted to the UI thread, and text set
 * before that waits in mInitText and is applied when they are built. Three optional callbacks
 * report events: the IME Done action calls the button callback, each insertion reports its last
 * character to the key callback, and each change calls the state callback. setFont and setXY
 * change the views directly instead of posting.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.ne.valrevex.util.andr_applet.game.GameView;

public class SKMTextField extends SKMUI {

	protected static SKMFont sDefaultFont;
	
	public static void setDefaultFont(SKMFont font) {
		sDefaultFont = font;
	}
	
	/**
	 * Text waiting for the EditText to exist; cleared once it is applied.
	 */
	protected String mInitText;
	protected RelativeLayout mLayout;
	protected EditText mTextField;
	protected ButtonCallback mButtonCallback;
	protected StateCallback mStateCallback;
	protected KeyCallback mKeyCallback;
	
	
	public SKMTextField() {
		// setXY moves the layout only if the EditText already exists, which is the case when
		// construction runs on the UI thread.
		initImpl(false);
		setXY(-50,-20);
	}

	
	protected void initImpl(final boolean isPassword) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mLayout = new RelativeLayout(SKM.getManager().getContext());
				mTextField = new EditText(SKM.getManager().getContext());
				if (mInitText != null) {
					mTextField.setText(mInitText);
					mInitText = null;
				}
				mTextField.setBackgroundResource(R.drawable.frame_style);
				mTextField.setTextColor(Color.BLACK);

				// setFont uses mTextField directly; this works here because the code runs on the
				// UI thread after mTextField is created.
				if (sDefaultFont != null) {
					setFont(sDefaultFont);
				}
				mTextField.setPadding(18, 2, 18, 2);

				if (isPassword) {
					mTextField
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
				}

				mTextField
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								if (actionId == EditorInfo.IME_ACTION_DONE) {
									if (mButtonCallback != null) {
										mButtonCallback.pressed();
									}
								}
								// Returning false lets the default handling of the action still
								// run.
								return false;
							}
						});

				mTextField.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					};

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Reports the last character just inserted. Nothing is reported when
						// characters are only removed.
						if (mKeyCallback != null && count > 0) {
							// Example: typing 'c' after "ab" gives start 2 and count 1, so
							// s.charAt(2) is reported.
							mKeyCallback.keyPressed(s.charAt(start + count - 1));
						}
					}

					// Called after each change, including deletions and setText.
					public void afterTextChanged(Editable s) {
						if (mStateCallback != null) {
							mStateCallback.changed();
						}
					}
				});

				RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);

				layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
				layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mLayout.addView(mTextField, layout_params);

				// SKMTextFieldの範囲を表示したい場合は、Alpha値を1以上にすればよい
				mLayout.setBackgroundColor(Color.argb(1, 255, 255, 0));
				// デフォルト値は Alpha = 0 とする。
				mLayout.setBackgroundColor(Color.argb(0, 255, 255, 0));

				// setImpl gets the EditText, while getImpl returns the layout around it.
				setImpl(mTextField);
			}
		});
	}
	public void setMaxLength(final int max) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				InputFilter[] filter = new InputFilter[1];
				filter[0] = new InputFilter.LengthFilter(max);
				mTextField.setFilters(filter);
			}
		});
	}

	@Override
	public void setXY(int x, int y) {
		// The stored position is updated even before the views are built.
		super.setXY(x, y);

		if(mTextField != null) {
			GameView mgr = SKM.getManager();
			double viewScale = mgr.getViewScale();
			// Maps game coordinates to screen pixels by scaling and then adding the margin.
			// Example: x=-50, scale 2, margin 100 gives 0.
			int screenX = (int) (x * viewScale + mgr.getViewMarginX());
			int screenY = (int) (y * viewScale + mgr.getViewMarginY());
			mLayout.setX(screenX);
			mLayout.setY(screenY);
		}
	}
	public void setText(final String str) {
		// Runs on the UI thread. Before the views exist, the text is stored and initImpl applies it.
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				if (mTextField == null) {
					mInitText = str;
				} else {
					mTextField.setText(str);
				}
			}
		});
	}

	/**
	 * Reads without posting; before the views are built it returns the waiting text or an empty
	 * string.
	 */
	public String getText() {
		if (mTextField == null) {
			return (mInitText == null) ? "" : mInitText;
		}
		return mTextField.getText().toString();
	}
	
	public void setHint(final String s) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextField.setHint(s);
			}
		});
	}

	public void setFont(SKMFont f) {
		mTextField.setTypeface(f.getTypeface(),f.getStyle());
		mTextField.setTextSize(TypedValue.COMPLEX_UNIT_DIP,f.getSize());
	}

	/**
	 * The listeners read the callback fields each time an event comes, so callbacks can be set
	 * before or after the views exist.
	 */
	public void setButtonCallback(ButtonCallback callback) {
		this.mButtonCallback = callback;
	}

	public void setStateCallback(StateCallback callback) {
		mStateCallback = callback;
	}
	
	public void setKeyCallback(KeyCallback callback) {
		mKeyCallback = callback;
	}
	@Override
	public View getImpl() {
		return mLayout;
	}
}
