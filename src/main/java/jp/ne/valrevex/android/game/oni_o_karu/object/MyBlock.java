/*
 * A block that adds type constants and a slow-down divisor shared by every block through the
 * static sMaxSlowDownCount. slow() either resets the step to 1.0 or divides the current step.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.game.Block;

public class MyBlock extends Block{
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_BRANCH = 1;
  public static final int TYPE_MOVE = 2;
  
    
  public MyBlock(double pX,double pY,int pType) {
    super(pX,pY,pType);
  }

  protected static int sMaxSlowDownCount;
  /**
   * スロー状態となる速度を設定
   * -1:移動ができなくする
   * 0:通常速度
   * 1-:数字が大きいほど遅くなる
   */
  public static void setMaxSlowDownCount(int pCount){
    sMaxSlowDownCount = pCount;
  }
  public static int getMaxSlowDownCount(){
    return sMaxSlowDownCount;
  }
  public static boolean canMoveWhenSlow(){
    return sMaxSlowDownCount != -1;
  }
  
  /**
   * Each call with a non-zero count divides the current step again: with count 2, a step of 1.0
   * becomes 0.5 and then 0.25.
   */
  public void slow(){
    if(sMaxSlowDownCount == 0){
      setNormalValues();
    }else{
      setSlowedValues();
    }
  }
  
  protected void setNormalValues(){
    mDDoubleCount = 1.0;//基本は飛ばし値は1
    // The counter is rounded to a whole number before the step returns to 1.0.
    mDoubleCount = SKMMath.round(mDoubleCount);      
  }
  
  protected void setSlowedValues(){
    mDDoubleCount = getSlowedValue(mDDoubleCount);
  }
  
  protected double getSlowedValue(double pValue){
    if(sMaxSlowDownCount == 0){
      return pValue;
    }
    return pValue / sMaxSlowDownCount;
  }
  
  
  /**
   * Moving blocks count as branches too, so collision code and canThroughDownward treat them the
   * same way.
   */
  public boolean isBranch(){
    int blockType = getBlockType();
    return (blockType == TYPE_BRANCH) || (blockType == TYPE_MOVE);
    
  }
  //下方向に落下中にすり抜けることができるか
  public boolean canThroughDownward(){
    return isBranch();
  }
  
  public void paintCover(SKMGraphics g){
    
  }
  
}
