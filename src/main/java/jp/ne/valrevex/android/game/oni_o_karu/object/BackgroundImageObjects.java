/*
 * Draws a set of decorative background images, each with its own position, scale and flip.
 * setInfos turns the raw double records into int records, setGameProgressionLeftToRight can mirror
 * them, and myPaint draws only the ones on screen. setInfos must run first, since mInfos stays
 * null until then.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class BackgroundImageObjects extends GameCharacter{
  private SKMArray<SKMImage> mImages;
  private SKMArray<int[]> mInfos;
  private GameCharacter mDummy;
  private int mAlpha;
  
  public BackgroundImageObjects(){
    super(0,0,0);
    mIsNotDieOut = true;
    mAlpha = 255;
    mDummy = new GameCharacter(0,0,0);//使いまわし用
  }
  //0:x 1:y 2:scale 3:imageIdx 4:反転(1で反転)
  public void setInfos(SKMArray<SKMImage> pImages,SKMArray<double[]> pInfos){
    mImages = pImages;
    mInfos = new SKMArray<int[]>();
    // Walking backwards while inserting at index 0 keeps the input order. The output is [x, centre
    // y, scaled width, scaled height, image index, flip]. For example, y 500, scale 2 and image
    // height 40 give height 80 and centre y 460, because the source y is the image's bottom edge.
    for(int i = pInfos.size() - 1;i >= 0;i--){
      double[] src = pInfos.get(i);
      int[] dest = new int[6];
      //調整
      dest[0] = SKMUtil.toInt(src[0]);
      SKMImage image = mImages.get(SKMUtil.toInt(src[3]));
      dest[2] = SKMUtil.toInt((src[2] * image.getWidth()));
      dest[3] = SKMUtil.toInt((src[2] * image.getHeight()));
      dest[1] = SKMUtil.toInt((src[1] - SKMUtil.toInt((dest[3]/2))));
      dest[4] = SKMUtil.toInt(src[3]);
      dest[5] = SKMUtil.toInt(src[4]);
      mInfos.add(0, dest);
    }
  }
  
  public void setGameProgressionLeftToRight(boolean flg){
    if(!flg){
      for(int i = mInfos.size() - 1;i >= 0;i--){
        int[] array = mInfos.get(i);
        // Negates x to mirror about zero and toggles the flip flag, so each image faces the other
        // way.
        array[0] *= -1;
        array[5] = (array[5] == 0)? 1: 0;
      }
    }
  }
  
  public void setAlpha(int pAlpha){
    mAlpha = pAlpha;
  }
	
  protected void myPaint(SKMGraphics g){
    if(mAlpha == 0){
      return;
    }
    for(int i = mInfos.size() - 1;i >= 0;i--){
      int[] array = mInfos.get(i);
      // A single dummy character is reused for every record to get the isOut screen test without
      // allocating a new object.
      mDummy.setXY(array[0], array[1]);
      mDummy.setSizeW(array[2]);
      mDummy.setSizeH(array[3]);
      if(!mDummy.isOut()){//画面内にある場合のみ描画
        SKMImage image = mImages.get(array[4]);
        image.setAlpha(mAlpha);
        image.resize(array[2],array[3]);
        //====描き込み
        g.drawCenteringImage(image, array[0], array[1], (array[5]==1),false);
      }
    }
  }
	
  //描画処理にて座標の調整は内部で行う
  public boolean isOut(){
    return false;
  }

}
