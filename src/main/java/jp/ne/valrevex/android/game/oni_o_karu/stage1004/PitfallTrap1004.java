/*
 * Pit trap the mine avoids only by jumping. Before it is hit, it draws a row of dead leaves across
 * its width, turned to the slope. After a hit it draws a hole in a darker ground colour, with its
 * top edge following the slope. White spikes then rise from the hole's bottom.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1004;

import jp.ne.valrevex.android.game.oni_o_karu.GameMap;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Trap1003;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * 落とし穴
 */
public class PitfallTrap1004 extends Trap1003{

    private SKMColor mHoleColor;
    private double mSlopeRadCos;
    private double mSlopeRadSin;
    private SKMImage mKarehaImage;

    public PitfallTrap1004(double x,double slopeRad){
        super(x,slopeRad,TYPE_TRAP_PITFALL);
        mSizeW = 160;
        mMaxW = 10;
        // The height 600 also sets the mine's fall depth in Mine1004: a third of it, 200.
        mMaxH = 600;
        mSizeH = 600;
        // Cosine and sine of the slope angle held at construction.
        mSlopeRadCos = SKMMath.cos(mSlopeRad);
        mSlopeRadSin = SKMMath.sin(mSlopeRad);
        mKarehaImage = new SKMImage("otiba4.png").scale(0.4);
    }
    @Override
    protected boolean isMineActionProperly(){
        if(mMine.isJumping()){
            return true;
        }
        return false;
    }
    @Override
    protected void myPaint(SKMGraphics g){
        if(mPhase == PHASE_HIT){
            if(mHoleColor == null) {
                // Taken from the map's ground colour once, on the first hit frame.
                mHoleColor = ((GameMap) SKM.getManager().getMap()).getGroundColor().darker();
            }
            g.setColor(mHoleColor);
            // Half-width projected on the slope: at 0.1 rad, dx ≈ 80 and dy ≈ 8. The sign flips dy
            // for right-to-left play.
            int dx = SKMUtil.toInt(mSizeW/2*mSlopeRadCos);//x方向の必要距離
            int sign = ((mIsGameProgressionLeftToRight)?1:-1);
            int dy =  sign*SKMUtil.toInt(mSizeW/2*mSlopeRadSin);

            int[] xs = {mDrawX-dx,mDrawX+dx,mDrawX+dx,mDrawX-dx};
            // The top corners follow the slope. The bottom sits at half the trap height below the
            // draw point, plus 1.
            int[] ys = {mDrawY-dy,mDrawY+dy,mDrawY+mSizeH/2+1,mDrawY+mSizeH/2+1};
            g.fillPolygon(new int[][]{xs,ys});

            g.setColor(SKMColor.WHITE);
            //pressを重ねる
            int innerDist = 15;//穴の一部
            // Upward spike 16 px wide and 100 px tall.
            int[][] pressXys = new int[][]
                    {{-8, 0, 8},{0, -100, 0}};
            // Spikes every 30 px, keeping 15 px in from each side. With dx 80 they sit at -65,
            // -35, -5, 25 and 55.
            for(int i = mDrawX-dx+innerDist;i < mDrawX+dx-innerDist;i +=30) {
                g.saveTransform();
                g.translate(i, mDrawY + mSizeH / 2);
                g.fillPolygon(pressXys);
                g.restoreTransform();
            }
        }else{
            //枯れ葉を散らす
            g.rotate(mSlopeRad,mDrawX,mDrawY);
            // Leaves are spaced at three quarters of the image width, 20 px below the draw point.
            // Each leaf is turned 1.3 rad more than the one before.
            int dKareha = mKarehaImage.getWidth()*3/4;
            int angleKareha = 0;
            for(int i = mDrawX-mSizeW/2+mKarehaImage.getWidth()/4+dKareha;i<=mDrawX+mSizeW/2-dKareha;i+=dKareha){
                g.saveTransform();
                g.rotate(1.3*angleKareha,i,mDrawY+20);
                g.drawCenteringImage(mKarehaImage,i,mDrawY+20);
                g.restoreTransform();
                angleKareha++;
            }
        }
    }
}
