/*
 * Player character for stage 1004. Beyond Mine1003 it adds a cutting phase, stamina set by
 * difficulty, and reactions for tripwire, flying knife and spiking hammer traps. cut() enters
 * PHASE_CUT, and FlyingKnifeTrap1004 checks this through isCutting. setDodgedTrap restarts the run
 * count so the attack animation starts at its first frame. Each phase change clears the dodged
 * trap, so a new cut plays the running pose until a trap reports a dodge. It also replaces the
 * pitfall sequence with climbing and jumping out of the hole.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1004;

import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Mine1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Trap1003;

public class Mine1004 extends Mine1003{
    private static final int PHASE_CUT = 16; //包丁で斬る
    /**
     * Pose frames of two rows of eleven values, used while running in the cutting phase.
     */
    private int[][][] mCutRunBodyXys = { //包丁歩行時
            { //falling body
                    { 0-12, 0-7, 0+4, 0-3, 0-1, 0-5, 0-6, 0-1, 0+4, 0+5,0+14 },
                    { 0+20, 0+11, 0-25, 0-17, 0+4, 0-6, 0-9, 0-17, 0-25, 0+13,0+13 },
            },
            { //stand body
                    { 0+2, 0-2, 0+7, 0-1, 0-2, 0-6, 0-6, 0-3, 0+7, 0-3,0+1 },
                    { 0+20, 0+13, 0-26, 0-19, 0+3, 0-7, 0-10, 0-19, 0-26, 0+13,0+20 },
            },
            {  },
            {  },
            {  },
    };

    private int[][][] mSpikyHoleClimbBodyXys = { //落とし穴から登る状態
            { //falling body
                    { 0+25, 0+16, 0-26, 0-19, 0+6, 0-10, 0-10, 0-20, 0-27, 0+14,0+25 },
                    { 0-2, 0-0, 0-12, 0-8, 0-3, 0-4, 0-8, 0-1, 0-0, 0-7,0-10 },
            },
            { //stand body
                    { 0+26, 0+19, 0-26, 0-16, 0+6, 0-10, 0-10, 0-20, 0-27, 0+17,0+25 },
                    { 0-8, 0-4, 0-4, 0-3, 0-3, 0-4, 0-8, 0-5, 0-8, 0-2,0-4 },
            },
            {  },
            {  },
            {  },
    };
    private int[][][] mSpikeyHoleJumpBodyXys = { //落とし穴から跳び出す状態
            { //stand body
                    { 0+22, 0+14, 0-23, 0-17, 0+6, 0-10, 0-7, 0-17, 0-24, 0+16,0+21 },
                    { 0-10, 0-6, 0-21, 0-15, 0-3, 0-8, 0-9, 0-10, 0-16, 0-9,0-16 },
            },
            { //stand body
                    { 0+21, 0+14, 0-29, 0-21, 0+6, 0-9, 0-12, 0-21, 0-30, 0+14,0+24 },
                    { 0+2, 0-1, 0+2, 0-1, 0-6, 0-4, 0-3, 0+1, 0+2, 0-2,0+2 },
            },
            { //stand body
                    { 0+22, 0+14, 0-23, 0-17, 0+6, 0-10, 0-7, 0-17, 0-24, 0+16,0+21 },
                    { 0-10, 0-6, 0-21, 0-15, 0-3, 0-8, 0-9, 0-10, 0-16, 0-9,0-16 },
            },
    };
    /**
     * Single pose copied in when a tripwire catches the mine.
     */
    private int[][] mHangBodyXys = { //宙吊り状態
            { 0+5, 0+13, 0+47, 0+37, 0+19, 0+29, 0+31, 0+39, 0+48, 0+11,0+0 },
            { 0-18, 0-12, 0-3, 0-5, 0+0, 0+0, 0+2, 0+5, 0+3, 0-1,0+0 },
    };

    public Mine1004(int mineNumber){
        super(mineNumber);
        mIsPaintWeapon = true;
        makeWalkBody(mCutRunBodyXys,true);
        makeWalkBody(mSpikyHoleClimbBodyXys,false);
    }
    @Override
    public void reset(){
        super.reset();
        // Stamina is 5 by default, 10 at difficulty 0 and 3 at difficulty 2. It is set as the
        // maximum and then filled.
        mMaxEnergy = 5;
        if(mDifficulty == 0){
            mMaxEnergy = 10;
        }else if(mDifficulty == 2){
            mMaxEnergy = 3;
        }
        setMaxEnergy(mMaxEnergy);//最大スタミナ設定
        setEnergy(mMaxEnergy);//スタミナ全開
    }
    @Override
    public void cut(){
        setPhase(PHASE_CUT);
    }
    @Override
    public boolean isCutting(){
        if(mPhase == PHASE_CUT){return true;}
        return false;
    }
    @Override
    public void setDodgedTrap(Trap1003 trap){
        super.setDodgedTrap(trap);
        mRunCount = 0;
    }
    @Override
    protected void mySetPhase(int phase){
        super.mySetPhase(phase);
        // Runs after the parent, so every phase change, including entering PHASE_CUT, clears the
        // dodge.
        mDodgedTrap = null;
        if(phase == PHASE_TRAPPED){
            //trapに対応するモーション
            int trapType = mTrappedTrap.getType();
            if(trapType == Trap1003.TYPE_TRAP_TRIPWIRE){
                mIsRotatePaint = false;
                copyBody(mHangBodyXys);
            }else if(trapType == Trap1003.TYPE_TRAP_FLYING_KNIFE){
                superDamaged(1,mTrappedTrap);
                mManager.playSound("enemy_damage");
            }else if(trapType == Trap1003.TYPE_TRAP_SPIKING_HAMMER){
                mIsRotatePaint = false;
                copyBody(mHitLogGoonBodyXys);
                // For slope 0 left-to-right: π + 20° = 200°. Right-to-left: -20°. The mine is
                // knocked away at speed 40 and loses 2, against 1 for a flying knife.
                double dRad =  mSlopeRad+
                        ((mIsGameProgressionLeftToRight)?1:0)*Math.PI+
                        ((mIsGameProgressionLeftToRight)?1:-1)*20*(Math.PI/180);
                setSpeedByRadian(dRad,40.0);
                superDamaged(2,mTrappedTrap);
                mManager.playSound("enemy_damage");
            }
        }
    }
    @Override
    protected void myMove(){
        super.myMove();
        if(mPhase == PHASE_CUT){
            if(mDodgedTrap == null){
                animateBody(mCutRunBodyXys,mRunCount,mRunAnimKizami,true);
            }else{
                // A cycle lasts four times the frame count of mAttackBodyXys[0]. With 3 frames the
                // cycle is 12: counts 0–5 play mAttackBodyXys[1] and counts 6–11 play
                // mAttackBodyXys[0] from 0.
                int angleNum = mAttackBodyXys[0].length;  //足を上げる段階
                int num2 = angleNum*2; //足を上げる段階×2
                int animNum = angleNum*2*2; //足を上げる段階×4
                int count = mRunCount%(animNum); //アニメーション中の位置
                if(count<num2){
                    animateBody(mAttackBodyXys[1],count,2);
                }else{
                    animateBody(mAttackBodyXys[0],count-num2,2);
                }
            }
            mRunCount++;
        }else if(mPhase == PHASE_TRAPPED){
            if((mTrappedTrap != null)){
                //trapに対応するモーション
                int trapType = mTrappedTrap.getType();
                if(trapType == Trap1003.TYPE_TRAP_TRIPWIRE){
                    trappedMoveTripwire();
                }else if(trapType == Trap1003.TYPE_TRAP_FLYING_KNIFE){
                    // Knife hits reuse the flying-stone motion, and hammer hits reuse the log-goon
                    // motion.
                    trappedMoveFlyingStone();
                }else if(trapType == Trap1003.TYPE_TRAP_SPIKING_HAMMER){
                    trappedMoveLogGoon();
                }
            }
        }
    }
    /**
     * 糸にとらえられた時
     */
    private void trappedMoveTripwire(){
        // Subphase 0 waits over 50 frames and for mCaughtByTrap to clear, then turns the mine
        // upside down. Subphase 1 falls at 0.8 per frame.
        if(mSubPhase == 0) {
            if(50 < mCount) {
                if(!mCaughtByTrap){
                    mRotRad = Math.PI;
                    setSubPhase(1);
                }
            }
        }else if(mSubPhase == 1){
            mSpeedY += 0.8;
            // On landing the mine snaps to the origin and takes the last hit-stone pose with its
            // first row negated.
            if(-mSizeH/2 <= mY){
                mIsRotatePaint =true;
                setXY(0,0);
                setSpeedY(0);
                mRotRad = 0;
                int[][] body = new int[2][11];
                for(int i = 10;i >= 0;i--){
                    body[0][i] = -mHitStoneBodyXys[mHitStoneBodyXys.length-1][0][i];
                    body[1][i] =  mHitStoneBodyXys[mHitStoneBodyXys.length - 1][1][i];
                }
                copyBody(body);
                mManager.playSound("kick");
                setSubPhase(2);
            }
        }else if(mSubPhase == 2){
            if(50 < mCount) {
                // After 50 more frames, control passes to phase 10.
                setPhase(10);
            }
        }
    }
    /**
     * 落とし穴に落ちた時
     */
    @Override
    protected void trappedMovePitfall(){
        // The mine falls at 1.6 per frame to a third of the trap height (200 for a 600-high
        // pitfall) and holds for 70 frames. It then climbs at -3 per frame while animating.
        if(mSubPhase == 0) {
            mSpeedY += 1.6;
            if(mTrappedTrap.getSizeH()/3 <= mY){
                setY(mTrappedTrap.getSizeH()/3);
                setSpeedY(0);
                mManager.playSound("set");
                copyBody(mSpikyHoleClimbBodyXys[1]);
                setSubPhase(1);
            }
        }else if(mSubPhase == 1){
            if(70 < mCount){
                setSpeedY(-3);
                setSubPhase(2);
            }
        }else if(mSubPhase == 2){
            animateBody(mSpikyHoleClimbBodyXys,mCount,5,true);
            if(mY <= 0){
                // y is set to -1 rather than 0, so the landing test in subphase 3 (mY >= 0) does
                // not fire on the first frame.
                setY(-1);
                setSpeedY(-18);
                setSubPhase(3);
            }
        }else if(mSubPhase == 3){
            animateBody(mSpikeyHoleJumpBodyXys,mCount,4,true);
            mSpeedY += 0.4;
            // During the jump-out the map scrolls by 2 each frame. Landing puts the mine back at
            // -mSizeH/2.
            mStageInfo.moveMap(2);
            if(mY >= 0){
                setY(-mSizeH/2);
                setSpeedY(0);
                setPhase(10);
            }
        }
    }
    @Override
    protected void deadAction(){
        super.deadAction();
        // After the parent's death handling, the body moves down by half its height and stops.
        setY(mY+mSizeH/2);
        setSpeedXY(0,0);
    }
}
