/*
 * Swings a log on a rope like a pendulum. In phase 0, once the trap's left edge crosses X 0 (its
 * right edge in right-to-left play), myMove hangs the log beside the trap at rotation π/2 and
 * fixes the rope anchor above the screen top. From then on, each move turns the rope by mRotDRad.
 * setMapInfo raises that rate so the swing reaches mHitRotRad when the map reaches the trap line.
 * myPaint draws the rope rotated about its anchor, with the log at the far end.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class LogGoonTrap1003 extends Trap1003 {
    private Log1003 mLog;
    private double mInitX;
    private double mRotRad;
    private double mRotDRad;
    private double mHitRotRad;

    private double mRopeY;// ロープのY位置
    private double mRopeDx;// ロープの丸太側の間隔X
    private int mRopeLen;// ロープの長さ
    private SKMColor mRopeColor;

    public LogGoonTrap1003(double x, double slopeRad) {
        super(x, slopeRad, TYPE_TRAP_LOG_GOON);
        mInitX = x;

        mSizeW = 1200;
        mMaxW = 10;
        mMaxH = 100;
        mSizeH = 100;
        mHitRotRad = 1.3962634015954636;// 80度
        mRopeColor = SKMColor.GRAY;
    }

    @Override
    protected boolean isMineActionProperly() {
        return mMine.isFootFirstSliding();
    }

    @Override
    public void setGameProgressionLeftToRight(boolean toRight, double slopeRad) {
        super.setGameProgressionLeftToRight(toRight, slopeRad);
        if (!toRight) {
            // The start X is mirrored so that the trap line in setMapInfo is measured on the
            // flipped side.
            mInitX *= -1;
        }
    }

    @Override
    public void setMapInfo(double lineX, double mapSpeed) {
        if (mapSpeed != 0) {
            if (mLog != null) {
                if (mIsGameProgressionLeftToRight) {
                    if (mRotRad < mHitRotRad) {
                        double lineY;
                        // The trap line lies half of mMaxW, that is 5, before the start X.
                        lineY = mInitX - mMaxW / 2;

                        // 回転率を求める
                        double mapDt = (lineY - lineX) / mapSpeed;// マッピング情報と道路先端線の差分を求める
                        // Only a positive number of frames left counts; once the line is passed,
                        // the rate stays as it is.
                        if (0 < mapDt) {
                            // The rate only ever grows: it is the angle still to turn over the
                            // frames left. For example, 1.396 rad over 50 frames gives about 0.028
                            // per frame.
                            double drot = (mHitRotRad - mRotRad) / mapDt;
                            if (mRotDRad < drot) {
                                mRotDRad = drot;
                            }
                        }
                    }
                } else {
                    if (mRotRad < mHitRotRad) {
                        double lineY;
                        lineY = mInitX + mMaxW / 2;

                        // 回転率を求める
                        double mapDt = (lineX - lineY) / mapSpeed;// マッピング情報と道路先端線の差分を求める
                        if (0 < mapDt) {
                            // In this branch mRotRad runs negative, so the sum is the angle still
                            // left to turn.
                            double drot = (mHitRotRad + mRotRad) / mapDt;
                            if (mRotDRad < drot) {
                                mRotDRad = drot;
                            }
                        }
                    }

                }
            }
        }

    }


    @Override
    public void setSpeedXY(double dx, double dy) {
        super.setSpeedXY(dx, dy);
        if (mLog != null) {
            mLog.setXY(mLog.getRealX() + dx, mLog.getRealY() + dy);
        }
    }

    @Override
    protected void myMove() {
        super.myMove();
        if (mPhase == 0) {
            if (mLog == null) {

                if ((mIsGameProgressionLeftToRight && (mX - mSizeW / 2 < 0))
                        || (!mIsGameProgressionLeftToRight && (mX + mSizeW / 2 > 0)))
                {
                    mLog = new Log1003(mX, mY, mSlopeRad);
                    // The log is placed beyond the trap centre by half a log, plus half of mMaxW,
                    // plus half the player's width.
                    mLog.setX(mX + (mIsGameProgressionLeftToRight ? 1 : -1) * (mLog.getSizeW() / 2 + mMaxW / 2+mMine.getSizeW()/2));
                    mLog.setRotRad(Math.PI / 2);

                    // ロープの接続点を求める
                    mRopeY = SKM.getManager().getScreenTopY() - 10;
                    mRopeDx = mLog.getSizeW() / 2;
                    // With this length, a rope hanging straight down from the anchor ends at Y
                    // equal to minus the player's height.
                    mRopeLen = SKMUtil.toInt(-mRopeY - mMine.getSizeH());
                    SKM.getManager().playSound("big_swing");
                }
            }
        }
        if (mLog != null) {
            if (mIsGameProgressionLeftToRight) {
                // The swing stops at 3π/2 (or −3π/2 in the other direction) and does not reverse.
                if (mRotRad < Math.PI * 3 / 2) {
                    mRotRad += mRotDRad;
                }
            } else {
                if (-Math.PI * 3 / 2 < mRotRad) {
                    mRotRad -= mRotDRad;
                }
            }
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        if (mLog == null) return;

        // ロープを書くロープの色で書く
        g.setColor(mRopeColor);
        // The rope is drawn flat from the anchor and then turned by mRotRad. The log's position is
        // therefore set here each frame from the rope end, rather than in myMove.
        int ropeX = SKMUtil.toInt(mDrawX + (mIsGameProgressionLeftToRight ? 1 : -1) * mRopeDx);
        int endX = ropeX + mRopeLen * (mIsGameProgressionLeftToRight ? 1 : -1);
        int ropeY = SKMUtil.toInt(mRopeY);
        g.rotate(mRotRad, ropeX, ropeY);

        g.saveStroke();
        g.setStroke(12);
        g.drawLine(ropeX, ropeY, endX, ropeY);

        mLog.setXY(endX, ropeY);
        mLog.paint(g);
        g.restoreStroke();
    }
}
