/*
 * A building-like block made of 300 px wide columns of stacked wall tiles, with an optional roof.
 * The constructor derives its size from the floor count and the image heights, then places its
 * bottom at pY. The setMove*HalfRange setters make it swing sinusoidally around the base position
 * captured in the constructor, and myMove applies that swing.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.android.game.oni_o_karu.GameMap;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class NormalBlock extends MyBlock{
  private boolean mIsDrawRoof;
  protected static final int MIN_WIDTH = 300;
  private SKMImage mWallImage;
  private SKMImage mRoofImage;
  private int mFloor;
  private int mFloorHeight;
  private int mRoofHeight;
  private double mMoveHHRange;
  private double mMoveHSpeed;
  private double mMoveVHRange;
  private double mMoveVSpeed;
  private double mBaseX;
  private double mBaseY;
  private int mRoofDy;//天井画像のはみ出し部分
  public NormalBlock(int pMainCenterX,int pBlockCount,int pY,int pFloor,int pBlockStyle,int pBackgroundIndex,boolean pIsDrawRoofIfPossible) {
    // The centre x is the main centre plus count × 150, so the left edge sits at pMainCenterX:
    // count 3 gives width 900 and centre +450. A single floor at a non-zero y becomes a branch.
    super(pMainCenterX + (pBlockCount * MIN_WIDTH / 2),0
               ,((pFloor == 1) && (pY != 0))? MyBlock.TYPE_BRANCH: MyBlock.TYPE_NORMAL); 
    int newWidth = MIN_WIDTH * pBlockCount;
    mFloor = pFloor;
    //枝の場合は天井を描かない
    mIsDrawRoof = isBranch()? false: pIsDrawRoofIfPossible;
    mWallImage =  GameMap.getBackgroundedImage(new SKMImage("block_wall" + pBlockStyle + ".png"), pBackgroundIndex);
    mRoofImage =  GameMap.getBackgroundedImage(new SKMImage("block_roof" + pBlockStyle + ".png"), pBackgroundIndex);
    mFloorHeight = mWallImage.getHeight();
    mRoofHeight = mIsDrawRoof? 60: 0;//屋根の通常の高さ
    // mRoofDy is how far the roof image extends past the 60 px roof, and it is counted twice in
    // the height. For example, a roof image 80 tall, a wall 100 tall, 2 floors and a drawn roof
    // give 60+200+40 = 300.
    mRoofDy = mRoofImage.getHeight() - 60;
    mMaxH = mSizeH = mRoofHeight + (mFloorHeight * mFloor) 
                     +  (mRoofDy * 2);
    // pY is the bottom edge, and moving up by half the height centres the block.
    setY(pY - SKMUtil.toInt(mSizeH/2));
    mSizeW = newWidth;
    mMaxW = newWidth;
    // The base is taken after setY, so the swing centres on the placed position.
    mBaseX = mX;
    mBaseY = mY;
  }

  //オーバーライド
  public boolean canThroughDownward(){
    // Only one-floor branches can be passed through while falling.
    return super.canThroughDownward() && (mFloor == 1);
  }
  

  /**
   * 垂直移動の設定
   *
   * @param pMoveRange 揺れの範囲
   */
  public void setMoveVerticalHalfRange(double pMoveRange){
    setMoveVerticalHalfRange(pMoveRange, 0.02);
  }
  public void setMoveVerticalHalfRange(double pMoveRange,double pSpeed){
    // Both setters overwrite mType, so the later call decides it: TYPE_MOVE for a non-zero range,
    // else TYPE_NORMAL, ORed with 0x4000.
    mType = (pMoveRange == 0 ?
             MyBlock.TYPE_NORMAL: MyBlock.TYPE_MOVE) | 0x4000;
    mMoveVHRange = pMoveRange;
    mMoveVSpeed = pSpeed;
  }
  /**
   * 水平移動の設定
   *
   * @param pMoveRange 揺れの範囲
   */
   public void setMoveHorizontalHalfRange(double pMoveRange){
     setMoveHorizontalHalfRange(pMoveRange,0.02);
   }
  public void setMoveHorizontalHalfRange(double pMoveRange,double pSpeed){
    mType = (pMoveRange == 0 ?
             MyBlock.TYPE_NORMAL: MyBlock.TYPE_MOVE) | 0x4000;
    mMoveHHRange = pMoveRange;
    mMoveHSpeed = pSpeed;
  }
  
  protected void myMove(){
    if(0 != mMoveHHRange){
      // The offset is range × sin(counter × speed), so the position moves between base − range and
      // base + range.
      setX(mBaseX + (mMoveHHRange * SKMMath.sin( mDoubleCount * mMoveHSpeed)));
    }
    if(0 != mMoveVHRange){
      setY(mBaseY + (mMoveVHRange * SKMMath.sin( mDoubleCount * mMoveVSpeed)));
    }
  }
  
  protected void myPaint(SKMGraphics g){
    int drawLeft = mDrawX - (mSizeW/2);
    int drawTop = mDrawY - (mSizeH/2);
    int wallTop = drawTop + mRoofHeight;
    //描き込み
    for(int x = drawLeft;x < drawLeft + mSizeW ;x+= MIN_WIDTH){
      if(mIsDrawRoof){
        //屋根画像
        g.drawImage(mRoofImage, x, drawTop - mRoofDy);
      }
      for(int y = wallTop;y < drawTop + mSizeH;y+=mFloorHeight){
        g.drawImage(mWallImage,x,y);
      }
    }
  }
}
