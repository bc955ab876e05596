/*
 * Wraps a Font built from an Android Typeface, a style and a size, and lets callers pick the face
 * with small integer codes instead of Typeface objects. The codes SERIF, SANSSERIF and MONOSPACED
 * are turned into Typeface constants by getNameTypeface and back by getFontName. Style values pass
 * straight through because PLAIN, BOLD and ITALIC hold the Typeface style values.
 * SKMGraphics.setFont hands the wrapped Font to its Paint.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Typeface;

import jp.ne.valrevex.common.Font;

/**
 * Javaのフォントクラス
 * 
 */
public class SKMFont {
	/**
	 * Every getter reads from this; getFont returns the same object, so changes made through it
	 * show here too.
	 */
	private Font mFont;

	public static int PLAIN = Typeface.NORMAL;
	public static int BOLD = Typeface.BOLD;
	public static int ITALIC = Typeface.ITALIC;
	public static int SERIF = 0;
	public static int SANSSERIF = 1;
	public static int MONOSPACED = 2;

	/**
	 * コンストラクタ
	 * 
	 * @param aSize
	 *            フォントの大きさ
	 */
	public SKMFont(int aSize) {
		// Defaults to a serif, plain face.
		mFont = new Font(Typeface.SERIF, Typeface.NORMAL, aSize);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param aStyle
	 *            フォントのスタイル
	 * @param aSize
	 *            フォントの大きさ
	 */
	public SKMFont(int aStyle, int aSize) {
		mFont = new Font(Typeface.SERIF, aStyle, aSize);
	}

	/**
	 * コンストラクタ
	 *
	 * @param name
	 *            フォント
	 * @param aStyle
	 *            フォントのスタイル
	 * @param aSize
	 *            フォントの大きさ
	 */
	public SKMFont(int name, int aStyle, int aSize) {
		mFont = new Font(getNameTypeface(name), aStyle, aSize);
	}

	public SKMFont(Font pFont) {
		mFont = pFont;
	}

	/**
	 * Compares by identity against the shared Typeface constants; any other face, including null
	 * from an unknown code, reports SERIF.
	 */
	public int getFontName() {
		Typeface fontName = mFont.getFontName();
		if (fontName == Typeface.SERIF) {
			return SERIF;
		} else if (fontName == Typeface.SANS_SERIF) {
			return SANSSERIF;
		} else if (fontName == Typeface.MONOSPACE) {
			return MONOSPACED;
		}
		return SERIF;
	}

	/**
	 * フォントのスタイルを得る
	 * 
	 * @return フォントのスタイル
	 */
	public int getStyle() {
		return mFont.getStyle();
	}

	/**
	 * フォントの大きさを得る
	 * 
	 * @return フォントの大きさ
	 */
	public int getSize() {
		return mFont.getSize();
	}

	public Font getFont() {
		return mFont;
	}

	public Typeface getTypeface() {
		return mFont.getFontName();
	}

	/**
	 * Codes other than the three face constants give null.
	 */
	private Typeface getNameTypeface(int pName) {
		if (pName == SERIF) {
			return Typeface.SERIF;
		} else if (pName == SANSSERIF) {
			return Typeface.SANS_SERIF;
		} else if (pName == MONOSPACED) {
			return Typeface.MONOSPACE;
		}
		return null;
	}

	@Override
	public boolean equals(Object aObj) {
		if (this == aObj) {
			return true;
		} else if (!(aObj instanceof SKMFont)) {
			return false;
		}
		SKMFont target = (SKMFont)aObj;
		Typeface fontName = mFont.getFontName();
		// Null-safe face comparison, since an unknown face code stores null.
		return (fontName == null ? target.mFont.getFontName() == null : fontName.equals(target.mFont.getFontName()))
			&& mFont.getStyle() == target.mFont.getStyle()
			&& mFont.getSize() == target.mFont.getSize();
	}

	@Override
	public int hashCode() {
		Typeface fontName = mFont.getFontName();
		// Uses the same three fields as equals with the usual 31 multiplier, so equal fonts hash
		// alike.
		int result = fontName == null ? 0 : fontName.hashCode();
		result = 31 * result + mFont.getStyle();
		return 31 * result + mFont.getSize();
	}

}
