/*
 * Draws a horizontal meter for the total concentration values taken from getMyMine() of the
 * MainView manager when the meter is constructed. The bar's length is proportional to current over
 * max, and it is anchored at the right edge. It is blue at or above the use threshold and yellow
 * below it. Below the threshold it flashes red and yellow while isUsing() is true. move() advances
 * the flash counter, and paint() draws the background, bar and frame in that order.
 */
package jp.ne.valrevex.android.game.oni_o_karu.ui;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.object.TotalConcentrationValues;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * Total的な能力値を数値の横幅で表すメータ
 *
 */
public class TotalConcentrationMeter
{
  private TotalConcentrationValues mValues;
  // 座標・枠サイズ
  private int mMeterX,mMeterY;
  private int mMeterW = 200;
  private int mMeterH = 20;
  // 背景色
  private SKMColor mBgColor = Variables.DARK_TRANSLUCENT_COLOR;
  // 点滅用のカウンタ
  private int mCount;
  // 枠の色
  private SKMColor mFrameColor = SKMColor.WHITE;
  // 安全・警告・緊急の色
  private SKMColor mSafeColor = SKMColor.BLUE;
  private SKMColor mWarningColor = SKMColor.YELLOW;
  private SKMColor mEmergencyColor = SKMColor.RED;

  public TotalConcentrationMeter()
  {
    mValues = ((MainView)SKM.getManager()).getMyMine().getTotalConcentrationValues();
  }
  public void setXY(int x,int y)
  {
    mMeterX = x;
    mMeterY = y;
  }
  public int getWidth()
  {
    return mMeterW;
  }
  public int getHeight()
  {
    return mMeterH;
  }
  public void move()
  {
    mCount++;    
  }
  public void paint(SKMGraphics pG)
  {
    int value = mValues.getCurrentValue();
    // The inner bar spans mMeterW - 4 pixels, leaving 2 pixels on each side; with width 200, value
    // 30 and max 60, w = 196 * 30 / 60 = 98.
    int w = SKMUtil.toInt((mMeterW - 4) * value / mValues.getMaxValue());

    // 背景描画
    pG.setColor(mBgColor);
    pG.fillRect(mMeterX,mMeterY,mMeterW,mMeterH);
    
    // メータ描画
    if(value < mValues.getUseThreashold())
    {
      // mCount % 4 < 2 flips the colour every two move() calls: counts 0 and 1 give red, counts 2
      // and 3 give yellow.
      if(mValues.isUsing() && mCount % 4 < 2)
      {
        pG.setColor(mEmergencyColor);
      }
      else
      {
        pG.setColor(mWarningColor);
      }
    }
    else
    {
      pG.setColor(mSafeColor);
    }
    // The bar starts at the right inner edge minus w, so it shrinks toward the right as the value
    // falls.
    pG.fillRect(mMeterX + mMeterW - 2 - w,mMeterY + 2,w,mMeterH - 4);
    
    // 枠線
    pG.setColor(mFrameColor);
    pG.saveStroke();
    pG.setStroke(2);
    pG.drawRect(mMeterX + 1,mMeterY + 1,mMeterW - 2,mMeterH - 2);
    pG.restoreStroke();
  }
}
