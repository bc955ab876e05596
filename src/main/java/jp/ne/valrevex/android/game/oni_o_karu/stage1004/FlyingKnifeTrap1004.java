/*
 * Trap the mine avoids only by cutting. When the trap's full width reaches x = 0, a
 * FlyingKnife1004 is created with a swing sound. When the base class records the dodge (mIsValid
 * false), the knives are cut once, and subphase 1 stops this repeating. The knives are given map
 * info so they arrive at the trap's trigger edge, and are moved with the trap. A hit discards
 * them.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1004;

import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Trap1003;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * 飛んでくる包丁
 */
public class FlyingKnifeTrap1004 extends Trap1003{
    private FlyingKnife1004 mFlyingKnife;
    private SKMColor mRopeColor;
    public FlyingKnifeTrap1004(double x,double slopeRad){
        super(x,slopeRad,TYPE_TRAP_FLYING_KNIFE);
        // Unlike the base trap, this one does not stop the map.
        mIsStopMapSpeed = false;
        mSizeW = 300;
        // The wide size (300) is used to spawn the knives early. The narrow width (10) is used to
        // judge the cut: left-to-right, knives appear at mX < 150 and the cut is judged at mX < 5.
        mMaxW = 10;
        mMaxH = 100;
        mSizeH = 100;
        mRopeColor = new SKMColor(180, 140, 20);
    }
    @Override
    protected boolean isMineActionProperly(){
        if(mMine.isCutting()){
            return true;
        }
        return false;
    }
    @Override
    public void setSpeedXY(double vx,double vy){
        super.setSpeedXY(vx,vy);
        if(mFlyingKnife != null) {
            // The values passed in are added straight to the knives' position.
            mFlyingKnife.addXY(vx,vy);
        }
    }
    @Override
    public void setMapInfo(double currentCharacterA,double speed){
        if(mFlyingKnife != null) {
            if(mIsGameProgressionLeftToRight){
                // The current position is the trap's far edge and the stop point is the trigger
                // edge: at mX 150 these are 0 and 145.
                mFlyingKnife.setMapInfo(mX-mSizeW/2, speed,mX-mMaxW/2);
            }else{
                mFlyingKnife.setMapInfo(mX+mSizeW/2, speed,mX+mMaxW/2);
            }
        }
    }
    @Override
    protected void mySetPhase(int phase){
        super.mySetPhase(phase);
        if(phase == PHASE_HIT){
            // Dropping the knives stops them from moving and painting after a hit.
            mFlyingKnife = null;
        }
    }
    @Override
    protected void myMove(){
        // The base runs first, so a dodge found this frame is handled below in the same frame.
        super.myMove();
        if(mPhase == PHASE_WAIT){
            if(mSubPhase == 0){
                if(mFlyingKnife == null){
                    if(mIsGameProgressionLeftToRight&&mX-mSizeW/2<0
                            ||!mIsGameProgressionLeftToRight&&mX+mSizeW/2>0){
                        mFlyingKnife = new FlyingKnife1004(mSlopeRad, mIsGameProgressionLeftToRight);
                        SKM.getManager().playSound("swing");
                    }
                }else {
                    // mIsValid is cleared by the base only when the mine was cutting.
                    if (!mIsValid){
                        mFlyingKnife.cut();
                        SKM.getManager().playSound("guard");
                        setSubPhase(1);
                    }
                }
            }
        }
        if(mFlyingKnife != null){
            mFlyingKnife.move();
        }
    }

    @Override
    protected void myPaint(SKMGraphics g){
        g.saveTransform();
        // The rope is drawn rotated to the slope about the draw position. Left-to-right it starts
        // at the left edge and spans 148 px. Otherwise it runs from 48 px past the right edge to
        // 100 px inside it.
        g.rotate(mSlopeRad, mDrawX, mDrawY);
        g.saveStroke();
        g.setStroke(8);
        g.setColor(mRopeColor);
        if(mIsGameProgressionLeftToRight){
            g.drawLine(mX-mSizeW/2, mY, mX-mSizeW/2+148,mY);
        }else{
            g.drawLine(mX+mSizeW/2+48, mY, mX+mSizeW/2-100,mY);
        }
        g.restoreStroke();
        g.restoreTransform();
        if(mFlyingKnife != null){
            mFlyingKnife.paint(g);
        }
    }
}
