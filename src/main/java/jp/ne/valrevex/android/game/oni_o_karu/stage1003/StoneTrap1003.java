/*
 * Defines a stone trap that the mine avoids only by jumping and that does not stop the map. It is
 * drawn as a grey half-ellipse tilted to the slope.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class StoneTrap1003 extends Trap1003 {
	   public StoneTrap1003(double x,double slopeRad)	   {
		   super(x,slopeRad,TYPE_TRAP_STONE);
		   mIsStopMapSpeed = false;
		   mMaxW = 50;
		   mSizeW = mMaxW;
		   mMaxH = 60;
		   mSizeH = mMaxH;
	   }
	   @Override
	   protected boolean isMineActionProperly()
	   {
	  	 return mMine.isJumping();	   
	   }
	   
	   @Override
	   protected void myPaint(SKMGraphics g)
	   {
		   g.rotate(mSlopeRad,mDrawX,mDrawY);
		   g.setColor(SKMColor.LIGHT_GRAY);
		   // Angles 0 to 180 fill the top half of a 50 by 60 ellipse centred on the draw point.
		   g.fillArc(mDrawX-mMaxW/2,mDrawY-mMaxH/2,mMaxW,mMaxH,0,180);
	   }
	   
}
