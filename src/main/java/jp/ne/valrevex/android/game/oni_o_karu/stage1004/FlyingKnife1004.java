/*
 * Group of four knives thrown along the slope toward a trap's stop point. The constructor places
 * the group 100 px beyond the far screen edge and half the mine's height above the slope line,
 * with random offsets for each knife. setMapInfo fixes a velocity once, so the knives reach the
 * stop point when the character reaches it. move advances the group. cut spawns one flying
 * ImageObject per knife with a hit effect. move then pulls these pieces down and drops them. paint
 * draws the group rotated to the slope.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1004;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.ImageObject;
import jp.ne.valrevex.util.andr_applet.game.effect.BulletHitEffect;

/**
 * 包丁（投げてくる）
 */
class FlyingKnife1004 {
    private double mX;
    private double mY;
    private double mSpeedX;
    private double mSpeedY;
    /**
     * Row i holds the knife's x and y offset from mX, mY.
     */
    private int[][] mBaseKnifeXys; //基礎となる包丁の座標
    private SKMImage mKnifeImage;
    private double mSlopeRad;
    private boolean mIsGameProgressionLeftToRight;
    /**
     * Pieces spawned by cut(); move() applies gravity to them until they are removed.
     */
    private SKMArray<ImageObject> mCutKnives;
    private int mMineSizeHH;
    public FlyingKnife1004(double slopeRad,boolean isGameProgressionLeftToRight){
        mSlopeRad = slopeRad;
        mIsGameProgressionLeftToRight = isGameProgressionLeftToRight;
        final int knifeNum = 4;//包丁の数
        MainView mainView = ((MainView)SKM.getManager());
        mMineSizeHH = mainView.getMine().getSizeH()/2;//プレイヤー身長の半分
        // This is 1.5 times the half height: a height of 100 gives 50, so the range is 75.
        int randomArea = mMineSizeHH*3/2;//身長の1.5倍
        if(isGameProgressionLeftToRight) {
            mX = mainView.getScreenRightX() + 100;
        }else{
            mX = mainView.getScreenLeftX() - 100;
        }
        // Ground y at mX, moved up by half the mine's height.
        mY = mX*SKMMath.tan(slopeRad) - mMineSizeHH;//身長半分上に刺さるようにする
        //各包丁のベース位置
        mBaseKnifeXys = new int[knifeNum][2];
        int knifeInterval = SKMUtil.toInt(66.0);
        SKMRandomTool r = SKM.getRandom();
        // x is 66 * (i - 2), giving -132, -66, 0, 66 for i = 0..3, plus a small random jitter. y
        // is a random lift above the base.
        for(int i = knifeNum-1;i>=0;i--){
            int x = knifeInterval*SKMUtil.toInt(((double)i)-2.0);
            x += r.nextSignInt(5);
            int y = -r.nextInt(randomArea);

            mBaseKnifeXys[i][0] = x;
            mBaseKnifeXys[i][1] = y;
        }
        mKnifeImage = new SKMImage("knife.png");

        mCutKnives = new SKMArray<>();
    }
    public void setMapInfo(double currentCharacterA,double speed, double stopPosA){
        // Velocity is computed only on the first call with a nonzero speed. A zero speed would
        // divide by zero below.
        if((mSpeedX != 0)||(speed == 0)){
            return;
        }
        double estimatedTime;
        if(mIsGameProgressionLeftToRight){
            // Frames until the character reaches the stop point. Example: stop 5, current -150,
            // speed 10 gives 15.5 frames. From mX 700 that gives mSpeedX = (5 - 700) / 15.5 ≈
            // -44.8. A zero time becomes 0.01 to avoid dividing by zero.
            estimatedTime = (stopPosA - currentCharacterA)/speed;
            if(estimatedTime == 0){
                estimatedTime = 0.01;
            }
            mSpeedX = (stopPosA-mX)/estimatedTime;
        }else{
            estimatedTime = (currentCharacterA - stopPosA)/speed;
            if(estimatedTime == 0){
                estimatedTime = 0.01;
            }
            mSpeedX = (stopPosA-mX)/estimatedTime;
        }
        // Vertical speed follows the slope so the group stays on its line.
        mSpeedY = mSpeedX*SKMMath.tan(mSlopeRad);

        // Steps back one frame, so the next move() brings the group back to its present position
        // before it travels on.
        mX -= mSpeedX;
        mY -= mSpeedY;
    }
    /**
     * Lets the owning trap shift the knives together with the map.
     */
    public void addXY(double dx,double dy){
        mX += dx;
        mY += dy;
    }
    public void move(){
        mX += mSpeedX;
        mY += mSpeedY;
        if(mCutKnives.size() > 0){
            ImageObject knife;
            for(int i = mCutKnives.size()-1;i>=0;i--){
                knife = mCutKnives.get(i);
                // Gravity of 1.6 per frame. A piece is killed and dropped once its y passes 100.
                knife.setSpeedY(knife.getSpeedY()+1.6);
                if(100 < knife.getY()){
                    knife.kill();
                    mCutKnives.removeAt(i);
                }
            }
        }
    }

    /**
     * 包丁を斬る
     */
    public void cut(){
        SKMRandomTool r = SKM.getRandom();
        for(int i=mBaseKnifeXys.length-1;i>=0;i--) {
            ImageObject knife = new ImageObject(
                    mX + mBaseKnifeXys[i][0],
                    mY + mBaseKnifeXys[i][1],
                    false, mKnifeImage
            );
            // Images are mirrored to match the flight direction and the play direction.
            if(mSpeedX < 0){knife.setHorizontallyReversed(true);}
            if(!mIsGameProgressionLeftToRight){knife.setVerticallyReversed(true);}
            // Pieces fly back against the group's motion: nextInt(20,120) = 50 gives 1.0.
            // nextInt(300,400) = 300 gives an upward speed of 15.
            knife.setSpeedX((0 < mSpeedX ?-1:1)* r.nextInt(20,120) / 50.0);
            knife.setSpeedY(-r.nextInt(300,400) / 20.0);
            knife.setRotDRad((0 < mSpeedX ?-1:1)* r.nextInt(10,40) / 40.0);
            SKM.getManager().addObject(knife);
            mCutKnives.add(knife);
            double evx = 0;
            double evy = 0;
            int releaseNum = 7;
            // The effect sits 80 px below the piece. Its angle runs from the origin toward the
            // piece's velocity.
            double evy2 = knife.getY()+80;
            double angle = SKMMath.getRad(
                    evx, evy, knife.getSpeedX(), knife.getSpeedY()
            );
            double evx2 = knife.getX();
            BulletHitEffect effect = new BulletHitEffect(evx2,evy2,angle,releaseNum);
            SKM.getManager().addEffect(effect);
        }
    }
    public void paint(SKMGraphics g){
        g.saveTransform();
        // The group origin is rotated by the slope, so each knife offset lies along the slope.
        // Each translate is undone before the next knife.
        g.translate(mX,mY);
        g.rotate(mSlopeRad,0,0);
        g.setColor(SKMColor.WHITE);
        int kx,ky;
        for(int i = mBaseKnifeXys.length-1;i>=0;i--){
            kx = mBaseKnifeXys[i][0];
            ky = mBaseKnifeXys[i][1];
            g.translate(kx,ky);
                g.drawCenteringImage(mKnifeImage,0,0,mSpeedX < 0,mIsGameProgressionLeftToRight?false:true);
            g.translate(-kx,-ky);
        }
        g.restoreTransform();
    }
}
