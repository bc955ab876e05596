/*
 * A fading blue afterimage of a Mine. It copies the Mine's position, facing, body pose and draw
 * scale when built, and draws the body plus a sword in the right hand. Each myMove lowers a shared
 * alpha by 10 and rebuilds every part colour at that alpha, then kills the shadow once alpha
 * reaches zero. myPaint and paintFace draw with those colours. The sword is drawn after the body,
 * inside a saved transform turned about the hand, so its lines can be laid out along the x axis.
 */
package jp.ne.valrevex.android.game.oni_o_karu.mine;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Man;

/**
 * 残像
 */
public class MineShadow extends Man
{
    protected SKMColor mWeaponHandleColor;//刀の柄の色
    protected SKMColor mBladeBackColor;//刀背の色
    protected SKMColor mBladeColor;//刀の色
    protected SKMColor mHeadColor;//頭の色
    /**
     * Chooses which side of the sword line is the back and which is the blade. It is separate from
     * mIsDirRight, which is copied from the Mine's facing.
     */
    private boolean mIsSwordDirRight;//刀の向きはどっちか
    /**
     * Starts at 180 and drops by 10 on each move, so the shadow lasts 18 moves before it is
     * killed.
     */
    private int mBodyAlpha;
    public MineShadow(Mine pMine, boolean pIsSwordDirRight)
    {
        super(pMine.getX(), pMine.getY(), 0);
        mIsSwordDirRight = pIsSwordDirRight;
        mBodyAlpha = 180;
        mIsDirRight = pMine.isDirRight();
        // The scale is set before the body is copied, and it is two thirds of the Mine's scale.
        setScale(pMine.getScale() / 1.5);
        copyBody(pMine.getBody());
        mDrawScale = pMine.getDrawScale();
        // Every part starts from the same blue. The blade is a brighter shade and the handle a
        // darker one, with all parts sharing the fading alpha.
        mBodyColor = new SKMColor(0, 0, 220, mBodyAlpha);
        mHeadColor = mBodyColor;
        mBladeColor = mBodyColor.brighter();
        mBladeBackColor = mBodyColor;
        mWeaponHandleColor = mBodyColor.darker();
    }
    @Override
    protected void myMove()
    {
        mBodyAlpha -= 10;
        // At zero alpha the shadow is killed instead of being given a fully clear colour.
        if (mBodyAlpha <= 0)
        {
            kill();
        }
        else
        {
            mHeadColor = SKMColor.getAlphaColor(mHeadColor, mBodyAlpha);
            mBodyColor = SKMColor.getAlphaColor(mBodyColor, mBodyAlpha);
            mBladeColor = SKMColor.getAlphaColor(mBladeColor, mBodyAlpha);
            mBladeBackColor = SKMColor.getAlphaColor(mBladeBackColor, mBodyAlpha);
            mWeaponHandleColor = SKMColor.getAlphaColor(mWeaponHandleColor, mBodyAlpha);
        }
    }
    
    @Override
    protected void myPaint(SKMGraphics g)
    {
        // The body is drawn first, so the sword is painted over it.
        super.myPaint(g);

        //刀
        g.saveTransform();
        //手の位置に回転軸を合わせる
        double handPointX = getRightHandX();
        double handPointY = getRightHandY();
        // The rotation is the angle from body point 3 to the right hand, so the sword points along
        // that segment from the hand.
        double r = SKMMath.getRad(getBodyPointX(3) 
                , getBodyPointY(3), handPointX, handPointY);
        g.rotate(r, handPointX, handPointY);
        paintWeapon(g);
        //回転を戻す
        g.restoreTransform();
        
    }
    
    private void paintWeapon(SKMGraphics g)
    {
        // The blade length follows the shadow's scale, for example about 14 pixels at scale 0.67.
        int weaponSize = SKMUtil.toInt(mScale * 21.0);
        final int rightHandPointX = SKMUtil.toInt(getRightHandX());
        final int rightHandPointY = SKMUtil.toInt(getRightHandY());
        g.saveStroke();
        g.setStroke(6.0F);
        // Both branches draw the same shapes. They differ only in the sign of the small y offsets,
        // which swaps the back line and the blade line across the hand's axis and tilts the tip
        // the matching way.
        if (mIsSwordDirRight)
        {//刀根本以外は刃
            //刃背側
            g.setColor(SKMColor.getAlphaColor(mBladeBackColor, mBodyAlpha));
            g.drawLine(rightHandPointX + 6
                    , rightHandPointY + 2
                    , rightHandPointX + weaponSize - 3, rightHandPointY + 2);
            g.setColor(SKMColor.getAlphaColor(mBladeColor, mBodyAlpha));
            //刃本体側
            g.drawLine(rightHandPointX + 6
                    , rightHandPointY - 2
                    , rightHandPointX + weaponSize - 12, rightHandPointY - 2);
            //切っ先
            g.setStroke(3.0F);
            // The tip is a short, thinner slanted stroke joining the blade end to the edge side.
            g.drawLine(rightHandPointX + weaponSize, rightHandPointY + 1
                    , rightHandPointX + weaponSize - 10, rightHandPointY - 3);  
            //柄
            g.setStroke(6.0F);
            g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor, mBodyAlpha));
            // The vertical bar 3 pixels past the hand is the guard, and the short line behind the
            // hand is the grip end.
            g.drawLine(rightHandPointX + 3
                    , rightHandPointY - 6
                    , rightHandPointX + 3
                    , rightHandPointY + 6);    
            g.drawLine(rightHandPointX - 4
                    , rightHandPointY, rightHandPointX
                    , rightHandPointY);    
        }
        else
        {//刀背側を手前
            //刃背側
            g.setColor(SKMColor.getAlphaColor(mBladeBackColor, mBodyAlpha));
            g.drawLine(rightHandPointX + 6
                    , rightHandPointY - 2
                    , rightHandPointX + weaponSize - 3, rightHandPointY - 2);
            g.setColor(SKMColor.getAlphaColor(mBladeColor, mBodyAlpha));
            //刃本体側
            g.drawLine(rightHandPointX + 6
                    , rightHandPointY + 2
                    , rightHandPointX + weaponSize - 12, rightHandPointY + 2);
            //切っ先
            g.setStroke(3.0F);
            g.drawLine(rightHandPointX + weaponSize, rightHandPointY - 1
                    , rightHandPointX + weaponSize - 10, rightHandPointY + 3);  
            //柄
            g.setStroke(6.0F);
            g.setColor(SKMColor.getAlphaColor(mWeaponHandleColor, mBodyAlpha));
            g.drawLine(rightHandPointX + 3
                    , rightHandPointY - 6
                    , rightHandPointX + 3
                    , rightHandPointY + 6);    
            g.drawLine(rightHandPointX - 4
                    , rightHandPointY, rightHandPointX
                    , rightHandPointY);    
        }   
        // The stroke was saved at the start, so the 3 and 6 widths set here don't carry over into
        // later drawing.
        g.restoreStroke();
    }
    @Override
    protected void paintFace(SKMGraphics g, int[] pXS, int[] pYS, double pWideRate)
    {
        // The head colour is set before the inherited face drawing so the face uses the fading
        // tint.
        g.setColor(mHeadColor);
        super.paintFace(g, pXS, pYS, pWideRate);
    }
}
