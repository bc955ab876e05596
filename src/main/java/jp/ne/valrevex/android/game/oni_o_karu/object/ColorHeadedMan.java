/*
 * A player figure whose head, body and weapon colours come from saved settings keyed by its mine
 * number, falling back to per-number defaults. After the inherited block collision check, it
 * restores the horizontal movement on branch blocks and records the block it landed on in
 * mUnderBlock. paintSword draws a blade rotated along the forearm; mIsWeaponDirRight mirrors the
 * layout, and the blade tip offset is stored in mWeaponTopDx/Dy.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.Man;

public class ColorHeadedMan extends Man{
  protected SKMColor mHeadColor;
  protected Block mUnderBlock;
  protected int mMineNumber;
  protected int mBodyAlpha;
  protected int mWeaponTopDx;
  protected int mWeaponTopDy;
  protected boolean mIsWeaponDirRight;//武器の向きが右側にあるかどうか
  protected SKMColor mWeaponFrontColor;
  protected SKMColor mWeaponBackColor;
  protected SKMColor mWeaponHandleColor;
  
  public ColorHeadedMan(double x, double y,int pMineNumber) {
    super(x, y, 0);
    // mMineNumber both indexes the default colour arrays and suffixes the setting keys, so it must
    // lie within those arrays.
    mMineNumber = pMineNumber;
    mBodyAlpha = 255;
    GameView manager = SKM.getManager();
    mHeadColor = new SKMColor(manager.getIntSetting("character_head_color" + mMineNumber, Variables.DEFAULT_HEAD_COLORS[mMineNumber].getRGB()));
    mBodyColor = new SKMColor(manager.getIntSetting("character_color" + mMineNumber, Variables.DEFAULT_BODY_COLORS[mMineNumber].getRGB()));
    mWeaponFrontColor = new SKMColor(manager.getIntSetting("weapon_front_color" + mMineNumber, Variables.DEFAULT_WEAPON_FRONT_COLORS[mMineNumber].getRGB()));
    mWeaponBackColor = new SKMColor(manager.getIntSetting("weapon_back_color" + mMineNumber, Variables.DEFAULT_WEAPON_BACK_COLORS[mMineNumber].getRGB()));
    mWeaponHandleColor = new SKMColor(manager.getIntSetting("weapon_handle_color" + mMineNumber, Variables.DEFAULT_WEAPON_HANDLE_COLORS[mMineNumber].getRGB()));
    setDrawScale((float)3.0);//任意変更
  }
  public int getMineNumber(){
    return mMineNumber;
  }
  
  public int isAttackBlocks(SKMArray<Block> pBlocks){
    // Keeps x and the horizontal speed from before the super call, which may change them.
    double realX = mRealX;
    double speedX = mSpeedX;
    int result = super.isAttackBlocks(pBlocks);
    // A zero speed is passed back through setSpeedX/setSpeedY, so whatever those setters do on a
    // stop is applied.
    if(mSpeedX == 0){
      setSpeedX(0);
    }
    if(mSpeedY == 0){
      setSpeedY(0);
    }
    
    if(result != -1){
      Block block = pBlocks.get(result);
      // The cast requires every block to be a MyBlock. On a branch or moving block the horizontal
      // position and speed are restored, so the man is not stopped sideways, but the hit index is
      // still returned.
      if(((MyBlock)block).isBranch()){
        //枝の場合は位置と速度を元に戻す
        setX(realX);
        setSpeedX(speedX);
      }
    }
    if(result == -1){
      mUnderBlock = null;
    }else if(mUnderBlock == null){
      mUnderBlock = pBlocks.get(result);
    }
    return result;
  }
  
  //オーバーライド
  protected void setProperBodyColor(SKMGraphics g){
    g.setColor(mBodyColor);
  }

  protected void paintFace(SKMGraphics g, int[] x, int[] y, double m) {
    g.setColor(mHeadColor);
    super.paintFace(g, x, y, m);
  }

  protected void paintSword(SKMGraphics g){
    // The blade length scales with mScale: a scale of 2 gives 42 px.
    int len = SKMUtil.toInt(mScale * 21);
    int handX = SKMUtil.toInt(getRightHandX());
    int handY = SKMUtil.toInt(getRightHandY());

    // The angle from elbow to hand lines the sword up with the forearm. Stroke and transform are
    // saved here and restored at the end, so later drawing is not rotated or thickened.
    double rad = SKMMath.getRad(getRightElbowX(), getRightElbowY(), getRightHandX(), getRightHandY());
    g.saveStroke();
    g.setStroke(6);
    g.saveTransform();
    g.rotate(rad, handX, handY);
    
    if(mIsWeaponDirRight){
      //刀身奥
      g.setColor(SKMColor.getAlphaColor(mWeaponBackColor,mBodyAlpha));
      g.drawLine(handX + 6,handY + 2,handX + len -3,handY + 2);
      //刀身手前
      g.setColor(SKMColor.getAlphaColor(mWeaponFrontColor,mBodyAlpha));
      // Records the end of the front edge relative to the hand in the rotated frame; the sign of
      // mWeaponTopDy flips with the direction.
      mWeaponTopDx = len - 12;
      mWeaponTopDy = -2;
      g.drawLine(handX + 6,handY - 2,handX + mWeaponTopDx,handY - 2);
      //刀先
      g.setStroke(3);
      g.drawLine(handX + len,handY + 1,handX + len - 10,handY - 3);
      g.setStroke(6);//元に戻す
      //持ち手握り部分
      g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor,mBodyAlpha));
      g.drawLine(handX + 3,handY - 6,handX + 3,handY + 6);
      //持ち手下部分
      g.drawLine(handX - 4,handY,handX,handY);
    }else{
      //刀身奥
      g.setColor(SKMColor.getAlphaColor(mWeaponBackColor,mBodyAlpha));
      // This is the mirror of the branch above: the back and front edges swap sides of the hand
      // line, and the tip slants the other way.
      g.drawLine(handX + 6,handY - 2,handX + len -3,handY - 2);
      //刀身手前
      g.setColor(SKMColor.getAlphaColor(mWeaponFrontColor,mBodyAlpha));
      mWeaponTopDx = len - 12;
      mWeaponTopDy = 2;
      g.drawLine(handX + 6,handY + 2,handX + mWeaponTopDx,handY + 2);
      //刀先
      g.setStroke(3);
      g.drawLine(handX + len,handY - 1,handX + len - 10,handY + 3);
      g.setStroke(6);//元に戻す
      //持ち手握り部分
      g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor,mBodyAlpha));
      g.drawLine(handX + 3,handY - 6,handX + 3,handY + 6);
      //持ち手下部分
      g.drawLine(handX - 4,handY,handX,handY);
    }
    g.restoreTransform();
    g.restoreStroke();
  }

  protected void burst(SKMGraphics g){
    myPaint(g);
  }
	
	
}
