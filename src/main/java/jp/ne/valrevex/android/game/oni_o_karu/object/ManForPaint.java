/*
 * A Man that is only drawn, with its own head colour; setScale also sets the draw scale to four
 * times the scale.
 */
package jp.ne.valrevex.android.game.oni_o_karu.object;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.Man;

public class ManForPaint extends Man{
  /**
   * Field initialisers run after the Man constructor, so this takes the body colour as it stands
   * then; later body colour changes do not follow.
   */
  private SKMColor mHeadColor = mBodyColor;
  public ManForPaint(double pX,double pY){
    super(pX,pY,0);
  }
  
  //drawScaleも変更する
  public void setScale(double pScale){
    super.setScale(pScale);
    mDrawScale = (float)(pScale * 4.0);
  }
  
  public void setHeadColor(SKMColor pColor){
    mHeadColor = pColor;
  }

  protected void paintFace(SKMGraphics g, int[] x, int[] y, double m) {
    g.setColor(mHeadColor);
    super.paintFace(g, x, y, m);
  }

	
}
