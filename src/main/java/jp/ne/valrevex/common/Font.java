/*
 * Stores a typeface, style and size and applies them to a Paint. setFont sets the text size and
 * builds a new styled Typeface with Typeface.create on every call.
 */
package jp.ne.valrevex.common;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font
{
  private Typeface mTypeface;
  private int mStyle;
  private int mSize;

  public Font(Typeface pName,int pStyle,int pSize)
  {
    mTypeface = pName;
    mStyle = pStyle;
    mSize = pSize;
  }
  public void setFont(Paint pG)
  {
    pG.setTextSize(mSize);
    pG.setTypeface(Typeface.create(mTypeface,mStyle));
  }
  /**
   * フォント名を返す
   */
  public Typeface getFontName()
  {
    return mTypeface;
  }
  /**
   * フォントスタイルを返す
   */
  public int getStyle()
  {
    return mStyle;    
  }
  /**
   * フォントサイズを返す
   */
  public int getSize()
  {
    return mSize;    
  }
}
