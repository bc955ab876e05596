/*
 * A multi-line text box built from an EditText inside a RelativeLayout. Every view change,
 * including building the views, goes through runOnUiThread. Called from another thread, the
 * runnables are posted and run in order, so a setter called after the constructor runs after the
 * views exist. getText reads the view directly and gives an empty string until it exists. getImpl
 * returns the layout, while setImpl gets the EditText itself.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class SKMTextArea extends SKMUI {

	/**
	 * Applied to each text area built after it is set; areas that already exist keep their font.
	 */
	protected static SKMFont sDefaultFont;
	
	public static void setDefaultFont(SKMFont font) {
		sDefaultFont = font;
	}
	
	protected RelativeLayout mLayout;
	protected EditText mTextView;

	
	public SKMTextArea() {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mLayout = new RelativeLayout(SKM.getManager().getContext());
				mTextView = new EditText(SKM.getManager().getContext());
				mTextView.setTextColor(Color.BLACK);
				
				
				// These setters are called inside the UI-thread runnable, where runOnUiThread runs
				// them at once, so mTextView already exists when they use it.
				if(sDefaultFont != null) {
					setFont(sDefaultFont);
				}
				// Padding is in raw pixels, while setFont sets the text size in dip.
				mTextView.setPadding(18, 12, 18, 12);
				mTextView.setGravity(Gravity.TOP);
				setRow(4); // 4はデフォルト値
				setColumn(8); 

				RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(             RelativeLayout.LayoutParams.MATCH_PARENT, 
								             RelativeLayout.LayoutParams.MATCH_PARENT);
				layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
				layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mLayout.addView(mTextView, layout_params);

				GradientDrawable drawable = new GradientDrawable();
				drawable.setStroke(3, Color.parseColor("#FFFFFFFF"));
				drawable.setCornerRadius(3);
				drawable.setColor(Color.parseColor("#FFFFFFFF"));
				mTextView.setBackground(drawable);
				
				setImpl(mTextView);
			}
		});
	}

	/**
	 * With focus and clicks off, the text stays shown but cannot be edited by touch.
	 */
	public void setEditable(final boolean editable) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextView.setFocusable(editable);
				mTextView.setClickable(editable);
				mTextView.setFocusableInTouchMode(editable);
			}
		});
	}

	public void setLineWrap(final boolean lineWrap) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				// lineWrap true allows several lines; false makes the view single-line.
				mTextView.setSingleLine(!lineWrap);
			}
		});
	}
	
	public void setRow(final int row) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextView.setLines(row);
			}
		});
	}

	public void setColumn(final int column) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextView.setEms(column);
			}
		});
	}

	public void setMaxLength(final int max) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				// Replaces any earlier input filters with this one length limit.
				InputFilter[] filter = new InputFilter[1];
				filter[0] = new InputFilter.LengthFilter(max);
				mTextView.setFilters(filter);
			}
		});
	}
	public void setText(final String str) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextView.setText(str);
			}
		});
	}
	
	/**
	 * Reads without posting to the UI thread.
	 */
	public String getText() {
		if (mTextView == null) {
			return "";
		}
		return mTextView.getText().toString();
	}
	
	public void setHint(final String str) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextView.setHint(str);
			}
		});
	}

	public void append(final String str) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextView.append(str);
			}
		});
	}
	public void setFont(final SKMFont f) {
		Activity activity = SKM.getManager().getActivity();
		activity.runOnUiThread(new Runnable() { 
			public void run() { 
				mTextView.setTypeface(f.getTypeface(),f.getStyle());
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,f.getSize());
			}
		});
	}

	/**
	 * Null until the constructor's runnable has run.
	 */
	@Override
	public View getImpl() {
		return mLayout;
	}
}
