/*
 * An invisible hit area owned by a parent character. It scales its damage by the parent's power
 * rate and passes its hits on to that parent. When the parent is a WeakHitter, hits on WeakPoint
 * targets go to its hitWeak instead. The flag mIsNotDieOut is set, so the area is not removed for
 * leaving the screen.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class AttackPoint extends GameCharacter{
  protected WeakHitter mWeakHitter;
  protected GameCharacter mParent;
  protected GameCharacter mAttackTarget;
  protected int mId;
  protected boolean mIsShakeAttack;
  protected int mAttackType;
  
  public static final int TYPE_ATTACK_NORMAL = 0;
  public static final int TYPE_ATTACK_SPECIAL = 1;
  
  public AttackPoint(int pId,double x,double y,int pSizeW,int pSizeH,int pDamage,GameCharacter pParent){
    super(x,y,0);
    mId = pId;
    mParent = pParent;
    // setDamage runs after mParent is assigned so that the override can scale by the parent's
    // power rate; called earlier, it would store the raw damage.
    setDamage(pDamage);
    mSizeW = pSizeW;
    mSizeH = pSizeH;

    mIsNotDieOut = true;
    mIsThroughBlock = true;
    mScore = 0;

    // The collision extent is 90% of the size, with integer division: 100x55 gives 90x49.
    mMaxW = mSizeW * 9 /10;
    mMaxH = mSizeH * 9 / 10;
    
    if(pParent instanceof WeakHitter){
      mWeakHitter = (WeakHitter)pParent;
    }
  }
  public void setShakeAttack(boolean pIsShakeAttack){
    mIsShakeAttack = pIsShakeAttack;
  }
  public boolean isShakeAttack(){
    return mIsShakeAttack;
  }
  public int getId(){
    return mId;
  }
  public void setAttackType(int pAttackType){
    mAttackType = pAttackType;
  }
  public int getAttackType(){
    return mAttackType;
  }
  public void setAttackTarget(GameCharacter pAttackTarget){
    mAttackTarget = pAttackTarget;
  }
  public GameCharacter getAttackTarget(){
    return mAttackTarget;
  }
  public GameCharacter getParent(){
    return mParent;
  }

  //オーバーライド
  public void setDamage(int pDamage){
    // Only positive damage with a parent is scaled, and any result below 1 is raised to 1. For
    // example, a rate of 0.1 on damage 3 gives 0.3, which converts below 1 and ends as 1.
    if((pDamage > 0) && (mParent != null)){
      pDamage = SKMUtil.toInt((mParent.getPowerRate() * pDamage));
      if(pDamage < 1){
        pDamage = 1;
      }
    }
    super.setDamage(pDamage);
  }

  public void damageEnemy(GameCharacter pChara){
    // Weak-point hits bypass the parent's normal damageEnemy; any other target goes to the parent,
    // and without a parent nothing happens.
    if((mWeakHitter != null) && (pChara instanceof WeakPoint)){
      mWeakHitter.hitWeak(pChara, this);    
    }else if(mParent != null){
      mParent.damageEnemy(pChara);
    }
  }

  protected void burst(SKMGraphics g){
    myPaint(g);
  }
	
  protected void myPaint(SKMGraphics g){
    
  }

}
