/*
 * A concentration gauge from 0 to 2000 with three phases, advanced once per call to move(). It
 * recovers 1 per tick, drains 3 per tick while in use, and after use it waits 100 ticks before
 * recovering. setUse switches between use and waiting, and useValue takes one-off amounts. The
 * value starts at 0 in the recovering phase until reset() fills it.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class TotalConcentrationValues {
  public static final int PHASE_RECOVERING = 0;
  public static final int PHASE_USING = 1;
  public static final int PHASE_WAIT_BEFORE_RECOVERING = 2;
  
  private int mMaxValue = 2000;
  private int mCurrentValue;
  /**
   * 2000/3 truncates to 666; canUse needs strictly more than this.
   */
  private int mUseThreashold = SKMUtil.toInt((mMaxValue / 3));
  private int mDRecoverValue = 1;
  private int mDUseValue = 3;
  private int mPhase;
  private int mWaitBeforeRecoveringCount = 100;
  private int mCount;//phaseの継続時間計測用
  public TotalConcentrationValues(){
  }
  public void reset(){
    mCurrentValue = mMaxValue;
  }
  private void setPhase(int pPhase){
    mPhase = pPhase;
    mCount = 0;
  }
  public int getMaxValue(){
    return mMaxValue;
  }
  public int getCurrentValue(){
    return mCurrentValue;
  }
  public int getUseThreashold(){
    return mUseThreashold;
  }
  public boolean canUse(){
    return mUseThreashold < mCurrentValue;
  }
  
  public void setUse(boolean pIsUse){
    if(pIsUse){
      // A repeated setUse(true) leaves mCount running instead of restarting it.
      if(mPhase != PHASE_USING){
        setPhase(PHASE_USING);
      }
    }else{
      if(mPhase == PHASE_USING){
        setPhase(PHASE_WAIT_BEFORE_RECOVERING);
      }
    }
  }
  
  public boolean isUsing(){
    return mPhase == PHASE_USING;
  }
  
  //割合で取得
  public double getValueRate(){
    return ((double)mCurrentValue/(double)mMaxValue);
  }
  
  /**
   * フェーズによらず残量が不足していたらfalseを取得する
   * @return 十分な場合はtrue 不足の場合はfalse falseの場合も残量は0に引き下げられる
   */
  public boolean useValue(int pValue) {
    // Asking for more than remains empties the gauge and returns false.
    if(pValue <= mCurrentValue){
      mCurrentValue -= pValue;
      return true;
    }
    mCurrentValue = 0;
    return false;
  }
  //割合で利用 falseはuseValueに同じ
  public boolean useValueByRate(double pRate){
    // A rate of 0.25 takes 500.
    return useValue(SKMUtil.toInt(pRate * mMaxValue));
  }

  public boolean canUseValueByRate(double pRate){
    return SKMUtil.toInt(pRate * mMaxValue) <= mCurrentValue;
  }

  public void move(){
    mCount++;
    if(mPhase == PHASE_RECOVERING){
      mCurrentValue += mDRecoverValue;
      if(mMaxValue < mCurrentValue){
        mCurrentValue = mMaxValue;
      }
    }else if(mPhase == PHASE_USING){
      mCurrentValue -= mDUseValue;
      if(mCurrentValue <= 0){
        mCurrentValue = 0;
        setPhase(PHASE_WAIT_BEFORE_RECOVERING);
      }
    }else if(mPhase == PHASE_WAIT_BEFORE_RECOVERING){
      // mCount rises before this test, so the 101st move after entering the wait switches to
      // recovering, and the gain starts on the next call.
      if(mWaitBeforeRecoveringCount < mCount){
        setPhase(PHASE_RECOVERING);
      }
    }
  }
  
}
