/*
 * Wraps an Android TextView as a UI element. The view is built and changed only inside Runnables
 * posted through runOnUiThread, while a plain-text copy of the label is kept in mText. Those
 * posted Runnables run in the order they were posted, so calls made after the constructor act on
 * the view it creates. fitImpl measures the view and stores a size in the inherited mWidth and
 * mHeight.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Label
 *
 */
public class SKMLabel extends SKMUI {
    /**
     * When set, this font is applied to every label created afterwards. Labels that already exist
     * keep their font.
     */
    private static SKMFont sDefaultFont;

    public static void setDefaultFont(SKMFont aDefaultFont) {
        sDefaultFont = aDefaultFont;
    }

    protected TextView mLabel;

    /**
     * Holds the text without markup and is used by getText until the TextView exists.
     */
    private String mText;

    public SKMLabel() {
        this("");
    }

    public SKMLabel(final String aText) {
        // The HTML is converted twice: the copy kept here has its tags stripped, while the view
        // receives the styled text.
        mText = Html.fromHtml(aText).toString();
        SKM.getManager().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLabel = new TextView(SKM.getManager().getContext());
                mLabel.setText(Html.fromHtml(aText));
                mLabel.setTextColor(Color.BLACK);
                mLabel.setPadding(4, 4, 4, 4);
                if (null != sDefaultFont) {
                    setFont(sDefaultFont);
                }
                // The size is measured after the font is applied, so it reflects the font's
                // typeface and size.
                fitImpl();
                setImpl(mLabel);
            }
        });
    }

    /**
     * set text
     *
     * @param aText text
     */
    public void setText(final String aText) {
        // A null argument is stored as "", but the view is given the argument unchanged.
        mText = (null == aText) ? "" : aText;
        SKM.getManager().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLabel.setText(aText);
            }
        });
    }

    /**
     * set text
     *
     * @param aText text
     */
    public void setText(final Spanned aText) {
        mText = (null == aText) ? "" : aText.toString();
        SKM.getManager().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLabel.setText(aText);
            }
        });
    }


    /**
     * get text
     *
     * @return text
     */
    public String getText() {
        // If the constructor's Runnable has not yet run on the UI thread, the stored copy is
        // returned.
        if (null == mLabel) {
            return mText;
        }
        return mLabel.getText().toString();
    }


    public void setFont(final SKMFont aFont) {
        SKM.getManager().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLabel.setTypeface(aFont.getTypeface(), aFont.getStyle());
                // The size is given in density-independent pixels, so text keeps the same physical
                // size across screen densities.
                mLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, aFont.getSize());
            }
        });
    }

    /**
     * set centering of the text
     *
     * @param aIsCentering true for to be centered
     */

    public void setCentering(final boolean aIsCentering) {
        SKM.getManager().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When true, the text is centered on both axes. When false, it is left-aligned
                // only, with no vertical setting.
                mLabel.setGravity((aIsCentering) ? Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL : Gravity.LEFT);
            }
        });
    }

    public void setTextColor(final SKMColor aColor) {
        SKM.getManager().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLabel.setTextColor(aColor.getColor());
            }
        });
    }

    public void fit() {
        // If the TextView has not been created yet, this does nothing. The constructor runs
        // fitImpl itself anyway.
        if (null != mLabel) {
            SKM.getManager().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fitImpl();
                }
            });
        }
    }

    public void fitImpl() {
        // An UNSPECIFIED spec on both axes gives the text's natural size, with no width limit.
        mLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        // Pixels are converted with a factor of 2/density. For example, a measured width of 120 px
        // gives 120 at density 2.0 and 80 at density 3.0.
        float rate = 2f / (SKM.getManager().getContext().getResources().
                getDisplayMetrics().density);
        mWidth = (int) (mLabel.getMeasuredWidth() * rate);
        mHeight = (int) (mLabel.getMeasuredHeight() * rate);

    }
}
