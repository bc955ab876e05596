/*
 * Shows an integer that, whenever its value changes, jumps to a large bold font in an increase or
 * decrease color and shrinks back frame by frame to the base font and color. setNumber restarts
 * the counter mCount at 0, and move advances it by one up to mCountMax. paint and both measuring
 * methods derive the font from that counter, with mCount equal to mCountMax meaning idle. mCount
 * only advances in move, so move has to be called each frame for an animation to finish.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * 見やすいアニメーション付き数字です。
 * setNumberすると、数字が大きくなって、戻ってきます。
 * ステータスなどの増減を見やすく表示します。
 */
public class AnimNumber {
	/** アニメ用 */
	private int mNumber;
	/**
	 * Frames since the last value change; equal to mCountMax when no animation runs.
	 */
	private int mCount;
	private int mCountMax;
	private boolean mIsUp;
	private boolean mIsRoundString;
	private boolean mIsBigToUp;

	/** フォント用 */
	private SKMFont mBaseFont;
	
	/** 色 */
	private SKMColor mBaseColor;
	private SKMColor mPlusColor;
	private SKMColor mMinusColor;
	private SKMColor mRoundColor;

	/** 座標 */
	private int mBaseX;
	private int mBaseY;

	/**
	 * 見やすいアニメーション付き数字を生成します。
	 * @param x 表示するx座標
	 * @param y 表示するy座標（文字のベースライン）
	 * @param font 数字の書式
	 */
	public AnimNumber(int x, int y, SKMFont font) {
		mBaseX = x;
		mBaseY = y;
		mBaseFont = font;
		
		mCountMax = 50;
		// Starting at the maximum makes a new instance draw idle, in the base font and color.
		mCount = mCountMax;
		mBaseColor = SKMColor.WHITE;
		mPlusColor = SKMColor.ORANGE;
		mMinusColor = SKMColor.RED;
		mRoundColor = SKMColor.BLACK;
	}
	
	/**
	 * 数字が大きくなる時、上方向へ伸ばすかを指定します。
	 * @param isBigToUp true なら上方向へ伸ばす
	 */
	public void setBigToUp(boolean isBigToUp) {
		mIsBigToUp = isBigToUp;
	}
	
	/**
	 * 文字の時、外枠を付けるか指定します。
	 * @param isRound true なら外枠付き
	 */
	public void setRoundString(boolean isRound) {
		mIsRoundString = isRound;
	}

	/**
	 * 表示する数字を指定します。
	 * @param number
	 */
	public void setNumber(int number) {
		// Because mNumber starts at 0, setNumber(0) on a fresh instance animates nothing, while
		// setNumber(5) would.
		if (mNumber != number) {
			/** 違う値の時だけアニメを更新 */
			mCount = 0;
			// A change from 10 to 7 sets mIsUp false, so the number flashes in mMinusColor.
			mIsUp = mNumber < number;
		}
		mNumber = number;
	}

	public int getNumber() {
		return mNumber;
	}

	public void setBaseX(int x) {
		mBaseX = x;
	}

	public int getBaseX() {
		return mBaseX;
	}

	public void setBaseY(int y) {
		mBaseY = y;
	}

	public int getBaseY() {
		return mBaseY;
	}
	
	public void setBaseXY(int x,  int y) {
		mBaseX = x;
		mBaseY = y;
	}
	
	public void setBaseColor(SKMColor color) {
		mBaseColor = color;
	}
	public void setPlusColor(SKMColor color) {
		mPlusColor = color;
	}
	public void setMinusColor(SKMColor color) {
		mMinusColor = color;
	}
	public void setRoundColor(SKMColor color) {
		mRoundColor = color;
	}

	/**
	 * アニメの時間を指定します。
	 * @param countMax アニメの時間
	 */
	public void setCountMax(int countMax) {
		// Peak growth is twice this value, so the default 50 starts an animation 100 size units
		// above the base font.
		mCountMax = countMax;
	}

	/** アニメを即座に終了（標準の色・大きさ）する。*/
	public void finishAnimation() {
		mCount = mCountMax;
	}

	/**
	 * 表示する文字の幅を取得します。
	 * @param g Graphics画像
	 * @return 幅
	 */
	public int getStringWidth(SKMGraphics g) {
		if (mCount == mCountMax) {
			/** アニメしていないときは元のフォントで測る */
			g.setFont(mBaseFont);
		} else {
			// The font set here stays on g after the call, so later drawing uses it unless it is
			// changed.
			g.setFont(new SKMFont(mBaseFont.getFontName(),
					SKMFont.BOLD, getCurrentFontSize()));
		}
		return g.stringWidth("" + mNumber);
	}

	/**
	 * 表示する文字の高さを取得します。
	 * @param g Graphics画像
	 * @return 高さ
	 */
	public int getStringHeight(SKMGraphics g) {
		if (mCount == mCountMax) {
			/** アニメしていないときは元のフォントで測る */
			g.setFont(mBaseFont);
		} else {
			g.setFont(new SKMFont(mBaseFont.getFontName(),
					SKMFont.BOLD, getCurrentFontSize()));
		}

		return g.stringHeight();
	}

	public void reset() {
		mNumber = 0;
		mCount = mCountMax;
	}

	public void move() {
		if (mCount < mCountMax) {
			mCount++;
		}
	}
	
	/**
	 * 表示します。
	 * @param g 表示する画像
	 */
	public void paint(SKMGraphics g) {
		String str = "" + mNumber;
		int baseFontSize = mBaseFont.getSize();
		int size = getCurrentFontSize();

		SKMColor foreColor;
		// This width uses whatever font g holds before the setFont below, and startX pins the
		// right edge. When animating, the width is measured again in the big font, so the text
		// grows to the left: with widths 30 then 50, it is drawn at mBaseX - 20.
		int width = g.stringWidth(str);
		int startX = mBaseX + width;

		if (mCount == mCountMax) {
			foreColor = mBaseColor;
			g.setFont(mBaseFont);
		} else {
			foreColor = mIsUp ? mPlusColor : mMinusColor;
			g.setFont(new SKMFont(mBaseFont.getFontName(), SKMFont.BOLD, size));
			width = g.stringWidth(str);
		}
		if (mIsRoundString) {
			// Growing upward keeps the baseline at mBaseY. Otherwise the baseline moves down by
			// (size - baseFontSize), so the top edge stays near mBaseY - baseFontSize and the text
			// grows downward.
			if (!mIsBigToUp) {
				g.drawRoundedString(str,
						startX - width,
						mBaseY - baseFontSize + size,
						foreColor,
						mRoundColor,
						2);
			} else {
				g.drawRoundedString(str,
						startX - width,
						mBaseY,
						foreColor,
						mRoundColor,
						2);
			}
		} else {
			g.setColor(foreColor);
			if (!mIsBigToUp) {
				g.drawString(str, 
						startX - width,
						mBaseY - baseFontSize + size
				);
			} else {
				g.drawString(str, 
						startX - width,
						mBaseY
				);
			}
		}
	}
	
	private int getCurrentFontSize() {
		int baseFontSize = mBaseFont.getSize();
		if (mCount == mCountMax) {
			return baseFontSize;
		} else {
			// Shrinks linearly by 2 per frame: with base 20 and mCountMax 50, count 0 gives 120,
			// count 40 gives 40 and count 49 gives 22.
			return baseFontSize + (mCountMax - mCount) * 2;
		}
	}
}
