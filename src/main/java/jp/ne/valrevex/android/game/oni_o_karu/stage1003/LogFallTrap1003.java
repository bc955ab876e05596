/*
 * Drops two logs onto the slope once the trap's left edge crosses X 0, or its right edge in
 * right-to-left play. In phase 0, myMove creates both logs together above the screen top.
 * setMapInfo then gives each log one speed, scaled from the map speed. moveLog advances each log
 * until it lands, shakes the screen and leaves it as a stopped, cut-off log. setSpeedXY carries
 * the logs along with the trap, and myPaint draws a stump at the trap edge and then both logs.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMMath;

public class LogFallTrap1003 extends Trap1003 {
    private Log1003 mLog1;
    private double mLog1Rad;
    private Log1003 mLog2;
    private double mLog2Rad;
    private SKMColor mLogSkinColor;
    private SKMColor mLogCutInsideColor;

    public LogFallTrap1003(double x, double slopeRad) {
        super(x, slopeRad, TYPE_TRAP_LOG_FALL);
        this.mSizeW = 600;

        mMaxW = 10;
        mMaxH = 100;
        mSizeH = 100;

        mLogSkinColor = new SKMColor(120, 30, 0);
        mLogCutInsideColor = new SKMColor(160, 170, 90);
    }

    @Override
    protected boolean isMineActionProperly() {
        return mMine.isQuickMoving();
    }

    @Override
    public void setSpeedXY(double dx, double dy) {
        // The logs keep their own absolute positions, so every shift of the trap is added to them
        // too. mLog2 is only ever created alongside mLog1, so checking mLog1 is enough.
        super.setSpeedXY(dx, dy);
        if (mLog1 != null) {
            mLog1.setXY(mLog1.getRealX() + dx, mLog1.getRealY() + dy);
            mLog2.setXY(mLog2.getRealX() + dx, mLog2.getRealY() + dy);
        }
    }

    @Override
    public void setMapInfo(double lineX, double mapSpeed) {
        // A zero map speed is skipped because it is the divisor in setLogSpeed.
        if (mapSpeed != 0) {
            int lineY1;
            int lineY2;
            // These two values are 295 apart: half of 600 minus half of 10. That is the gap the
            // map has to cover.
            lineY1 = mX - mSizeW / 2;
            lineY2 = mX - mMaxW / 2;

            if (mLog1 != null) {
                // A landed log has its speed set back to zero, so without this check it would be
                // given a new speed and launched again.
                if (!mLog1.isStopped()) {
                    if (mLog1.getSpeedX() == 0) {
                        setLogSpeed(mLog1, lineY1, lineY2, mapSpeed, mLog1Rad);
                        // The speed is set only while it is still zero, that is, once. The first
                        // log then jumps two steps ahead and the second is pulled ten steps back,
                        // so the two logs land at different moments.
                        double logSpeedRate = 2;
                        mLog1.setXY(mLog1.getX() + mLog1.getSpeedX() * logSpeedRate, mLog1.getY() + mLog1.getSpeedY() * logSpeedRate);
                    }
                }
            }
            if (mLog2 != null) {
                if (!mLog2.isStopped()) {
                    if (mLog2.getSpeedX() == 0) {
                        setLogSpeed(mLog2, lineY1, lineY2, mapSpeed, mLog2Rad);
                        double logSpeedRate = 10;
                        mLog2.setXY(mLog2.getX() - mLog2.getSpeedX() * logSpeedRate, mLog2.getY() - mLog2.getSpeedY() * logSpeedRate);
                    }
                }
            }
        }
    }

    private void setLogSpeed(Log1003 log, int lineY1, int lineY2, double mapSpeed, double rad) {
        // This is the number of frames the map needs to cover the gap. For example, a map speed of
        // 5 gives 295 / 5 = 59.
        double mapDt = (lineY2 - lineY1) / mapSpeed;// マッピング情報と道路先端線の差分を求める
        if (mapDt == 0) {
            mapDt = 0.01;
        }
        // The speed is the distance from the trap point to the log's end divided by those frames.
        // For example, 590 over 59 gives 10 per frame along rad.
        double logTopX = log.getX() + log.getSizeW() / 2 * SKMMath.cos(rad);
        double logY = log.getY() + log.getSizeW() / 2 * SKMMath.sin(rad);
        double logDistance = SKMMath.distance(mX, mY, logTopX, logY);// 丸太先端道路先端の距離
        double logSpeed = logDistance / mapDt;
        log.setSpeedByRadian(rad, logSpeed);
    }

    @Override
    protected void myMove() {
        super.myMove();

        if (mPhase == 0) {
            // The throw happens only once, because mLog1 stays set after it.
            if (mLog1 == null) {
                boolean isThrow = false;
                double rad1 = 0;
                double rad2 = 0;
                if (mIsGameProgressionLeftToRight) {
                    if ((mX - mSizeW / 2 < 0)) {
                        isThrow = true;
                        rad1 = 2.2689280275926285;// 130度
                        rad2 = 1.9198621771937625;// 110度
                    }
                } else {
                    if ((mX + mSizeW / 2 > 0)) {
                        isThrow = true;
                        rad1 = 0.8726646259971648;// 50度
                        rad2 = 1.2217304763960306;// 70度
                    }
                }
                if (isThrow) {
                    mLog1 = new Log1003(0, 0, mSlopeRad);
                    mLog1Rad = rad1;
                    setupLog(mLog1, rad1);
                    mLog2 = new Log1003(0, 0, mSlopeRad);
                    mLog2Rad = rad2;
                    setupLog(mLog2, rad2);

                    SKM.getManager().playSound("big_swing");
                }
            }
        }
        if (mLog1 != null) {
            moveLog(mLog1, 30);
            moveLog(mLog2, 20);
        }
    }

    private void setupLog(Log1003 log, double rad1) {
        double drawX;
        double drawY;
        log.setRotRad(rad1);
        // The log's centre starts half a log length above the screen top. The tangent term shifts
        // X in proportion to that height, so the log lies along the line of its angle.
        drawY = SKM.getManager().getScreenTopY() - log.getSizeW() / 2;

        if (mIsGameProgressionLeftToRight) {
            drawX = mX - mSizeW / 2 - SKMMath.tan(rad1 - Math.PI / 2) * drawY + log.getSizeW() / 2;
        } else {
            drawX = mX + mSizeW / 2 - SKMMath.tan(rad1 + Math.PI / 2) * drawY - log.getSizeW() / 2;
        }
        log.setXY(drawX, drawY);

    }

    private void moveLog(Log1003 log, int limit) {

        // A zero X speed means the log is either not yet launched by setMapInfo or has already
        // landed.
        if (log.getSpeedX() != 0) {
            log.move(null);
            // The log lands when the end given by getBottomY passes limit (30 for the first log,
            // 20 for the second). It takes one more step, its speed is cleared, the cut-off shape
            // is switched on and it is marked stopped.
            if (limit < log.getBottomY()) {
                log.setXY(log.getX() + log.getSpeedX(), log.getY() + log.getSpeedY());
                log.setSpeedXY(0, 0);
                log.setPaintTop(false);
                log.setStopped(true);
                SKM.getManager().setScreenShake(true, 1);
                SKM.getManager().playSound("doon");
            }
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {

        g.saveTransform();
        g.rotate(mSlopeRad, mDrawX, mDrawY);
        g.setColor(mLogSkinColor);
        // The stump sits at the trap's rear edge, which is the left edge in left-to-right play.
        // After r *= 0.9, the inner cut oval uses r = 36.
        int x = mDrawX + (mIsGameProgressionLeftToRight ? -1 : 1) * mSizeW / 2;
        int r = 40;
        int ry = 15;
        g.fillRect(x - r, mDrawY - ry, r * 2, 41);
        g.fillArc(x - r, mDrawY - 25, r * 2, 22, 0, 180);
        g.fillArc(x - r, mDrawY + 12, r * 2, 22, 180, 180);

        r *= 0.9;
        g.setColor(mLogCutInsideColor);
        g.fillOval(x - r, mDrawY - 22, r * 2, 14);
        g.restoreTransform();

        // The logs are drawn after restoreTransform, so the slope rotation does not apply to them.
        if (mLog1 != null) {
            mLog1.paint(g);
            mLog2.paint(g);
        }
    }
}
