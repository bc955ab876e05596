/*
 * Reveals a string one character per update call, or all at once when skipping, and paints the
 * part shown so far at a fixed position. When a round colour is set, the text is drawn with an
 * outline. update returns true while characters remain and false once the whole string is shown,
 * setting mIsAllShown at that point. For "abc", three calls return true and the fourth returns
 * false; an empty string returns false on the first call.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

class SameAttributeWord
{ 
	// 表示文字列
	private String mText;
	// 表示位置
	private int mX, mY;
	// ノーマルカラー
	private SKMColor mColor;
	// 縁カラー
	private SKMColor mRoundColor;
	// フォント
	private SKMFont mFont;

	// 現状の表示文字数
	private int mCurrentTextSize;
	// 全部表示済みフラグ
	private boolean mIsAllShown;

	public SameAttributeWord(String text, int x, int y, SKMColor fontColor,
			SKMColor roundColor, SKMFont font)
	{
		mText = text;
		mX = x;
		mY = y;
		mColor = fontColor;
		mRoundColor = roundColor;
		mFont = font;
	}

	public SKMColor getColor()
	{
		return mColor;
	}
	public SKMColor getRoundColor()
	{
		return mRoundColor;
	}
	public SKMFont getFont()
	{
		return mFont;
	}
	public String getText()
	{
		return mText;
	}

	public boolean update(boolean isSkipp) {
		if (mCurrentTextSize == mText.length()) {
			mIsAllShown = true;
			//処理終了
			return false;
		}
		// A skip jumps straight to the full length, but mIsAllShown is set only on the following
		// call; paint still shows the full text in the meantime through the substring path.
		if (isSkipp) {
			mCurrentTextSize = mText.length();
		}
		else {
			mCurrentTextSize++;
		}
		return true;
	}
	
	public void paint(SKMGraphics g)
	{
		g.setFont(mFont);
		g.setColor(mColor);
		if (mIsAllShown)
		{
			if (mRoundColor == null)
			{
				g.drawString(mText, mX, mY);
			}
			else
			{
				g.drawRoundedString(mText, mX, mY, mColor, mRoundColor);
			}
		}
		else if (mCurrentTextSize != 0)
		{
			if (mRoundColor == null)
			{
				g.drawString(mText.substring(0, mCurrentTextSize), mX, mY);
			}
			else
			{
				g.drawRoundedString(mText.substring(0, mCurrentTextSize), mX, mY,
						mColor, mRoundColor);
			}
		}
	}
}
