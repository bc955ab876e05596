/*
 * Implements a pitfall trap that the mine avoids only by jumping. Before it triggers, it paints a
 * row of leaves tilted to the slope. In phase 1 it paints a dark hole whose top edge follows the
 * slope and whose depth is half the trap height.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.android.game.oni_o_karu.GameMap;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class PitfallTrap1003 extends Trap1003 {
	   private SKMColor mHoleColor;           
	   private double mSlopeRadCos;
	   private double mSlopeRadSin;
	   private SKMImage mKarehaImage;

	   public PitfallTrap1003(double x,double slopeRad)	   {
		   super(x,slopeRad,TYPE_TRAP_PITFALL);

		   mSizeW = 160;
		   mMaxW = 10;
		   mMaxH = 400;
		   // mSizeH is also the pit depth used by the mine, which falls to half of it, 200 px.
		   mSizeH = 400;
		   mSlopeRadCos = SKMMath.cos(slopeRad);
		   mSlopeRadSin = SKMMath.sin(slopeRad);
		   mKarehaImage = new SKMImage("otiba4.png").scale(0.4);
	   }
	   @Override
	   protected boolean isMineActionProperly()
	   {
	  	 return mMine.isJumping();	   
	   }
	   @Override
	   protected void myPaint(SKMGraphics g)
	   {
		   if(mPhase == 1)
		   {
			   if(mHoleColor == null)
			   {
				   // The hole colour is computed once, darker than the map's ground, and then
				   // cached.
				   mHoleColor = ((GameMap)(SKM.getManager().getMap())).getGroundColor().darker();
			   }
			   g.setColor(mHoleColor);
			   // Finds the half-width endpoints of the sloped top edge; on flat ground with width
			   // 160 this gives x=80 and y=0.
			   int x = SKMUtil.toInt((mSizeW / 2) * mSlopeRadCos);
			   int dir = mIsGameProgressionLeftToRight?1:-1;
			   int y = dir * SKMUtil.toInt((mSizeW / 2) * mSlopeRadSin);
			   int[] xys[] = new int[2][4];
			   xys[0] = new int[]{ mDrawX - x, mDrawX + x, mDrawX + x, mDrawX - x};
			   xys[1] = new int[]{mDrawY - y, mDrawY + y, mDrawY + mSizeH / 2 + 1,mDrawY + mSizeH / 2 + 1};
			   g.fillPolygon( xys);
		   }
		   else
		   {
			   g.rotate(mSlopeRad,mDrawX,mDrawY);
		   		// Leaves overlap, spaced at three quarters of the image width across the trap.
		   		// Each leaf is rotated 1.3 rad more than the previous one, so the pile does not
		   		// look repeated.
		   		int adv = mKarehaImage.getWidth()*3/4;
		   		int kx = mDrawX - mSizeW/2 + mKarehaImage.getWidth()/4;
		   		int kr = 0;
		   		while(kx <= mDrawX + mSizeW/2)
		   		{
					g.saveTransform();
					g.rotate(kr * 1.3, kx, mDrawY+20);
					g.drawCenteringImage(mKarehaImage,kx,mDrawY+20);
					g.restoreTransform();
			   		kx+= adv;
			   		kr++;
		   		}
		   }
	   }
	   
}
