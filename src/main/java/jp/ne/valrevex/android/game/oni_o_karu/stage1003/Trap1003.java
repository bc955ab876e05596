/*
 * Base class for traps set on a slope line through x = 0. The constructor places the trap on that
 * line. While in the wait phase, each move checks whether the trap's narrow trigger width has
 * crossed 0. At that point isMineActionProperly decides the outcome: true reports one dodge to the
 * mine and ends the trap once its full width is past 0, false switches it to the hit phase.
 * Subclasses set the widths and override isMineActionProperly and setMapInfo.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/**
 * 罠の基礎
 *
 */
public class Trap1003 extends GameCharacter{
    protected boolean mIsGameProgressionLeftToRight;
    protected double mSlopeRad; //傾斜角度（ラジアン）
    protected Mine1003 mMine;
    static public final int TYPE_TRAP_STONE = 1; //石を投げる
    static public final int TYPE_TRAP_PITFALL = 2; //落とし穴
    static public final int TYPE_TRAP_FLYING_STONE = 3; //石を飛ばす罠
    static public final int TYPE_TRAP_LOG_GOON = 4; //丸太オニ
    static public final int TYPE_TRAP_LOG_FALL = 5; //丸太を落とす
    static public final int TYPE_TRAP_BAMBOO = 6; //竹を飛ばす
    static public final int TYPE_TRAP_ROPE_HANGING = 7; //宙吊り縄
    static public final int TYPE_TRAP_TRIPWIRE = 8; //糸
    static public final int TYPE_TRAP_FLYING_KNIFE = 9; //包丁を飛ばす罠
    static public final int TYPE_TRAP_SPIKING_HAMMER = 10; //スパイクハンマー

    protected boolean mIsStopMapSpeed; //地面の動きを止めるか

    protected boolean mIsValid; //有効かどうか

    protected static final int PHASE_WAIT = 0;
    protected static final int PHASE_HIT = 1;
    protected static final int PHASE_PASSED = 2;

    public Trap1003(double x,double slopeRad,int type){
        super(x,0,type);
        mIsNotDieOut = true;
        mIsGameProgressionLeftToRight = true;
        mIsStopMapSpeed = true;
        mIsValid =true;

        mSlopeRad = slopeRad;
        // The y lies on the slope line: x = 100 at 0.1 rad gives y ≈ 10.03.
        setY((x)*SKMMath.tan(slopeRad));
        // The manager's mine must be a Mine1003, or this cast throws.
        mMine = (Mine1003)SKM.getManager().getMine();
    }
    public boolean isStopMapSpeed(){
        return mIsStopMapSpeed;
    }
    /**
     * Only the stored angle changes; y keeps the value computed in the constructor.
     */
    public void setGameProgressionLeftToRight(boolean left, double slopeRad){
        mIsGameProgressionLeftToRight = left;
        mSlopeRad = slopeRad;
    }
    @Override
    protected void mySetPhase(int phase){
        // Leaving the wait phase clears mIsNotDieOut so the trap can be removed. A hit is reported
        // to the stage info, which must implement TrapStageManager.
        if(phase == PHASE_PASSED){
            mIsNotDieOut = false;
            mMine.stopAction();
        }else if(phase == PHASE_HIT){
            mIsNotDieOut = false;
            ((TrapStageManager)((MainView) SKM.getManager()).getStageInfo()).mineHitTrap(this);
        }
    }
    /**
     * Does nothing here; traps that need the map speed override it.
     */
    public void setMapInfo(double currentCharacterA, double speed){
    }
    @Override
    protected void myMove(){
        if(mPhase == PHASE_WAIT){
            // Progress is measured against x = 0 using mMaxW. With mMaxW 10 and left-to-right
            // play, this triggers once mX < 5.
            if(mIsGameProgressionLeftToRight&&mX-mMaxW/2<0
                    ||!mIsGameProgressionLeftToRight&&mX+mMaxW/2>0){
                if(isMineActionProperly()){
                    // mIsValid makes setDodgedTrap run once per trap, even though this branch
                    // repeats every frame until the trap passes.
                    if(mIsValid){
                        mIsValid = false;
                        mMine.setDodgedTrap(this);
                    }
                    // Passing needs the full width beyond 0: with mSizeW 160, mX < -80.
                    if(mIsGameProgressionLeftToRight&&mX+mSizeW/2<0
                            ||!mIsGameProgressionLeftToRight&&mX-mSizeW/2>0){
                        setPhase(PHASE_PASSED);
                    }
                }else{
                    setPhase(PHASE_HIT);
                }
            }
        }
    }
    /**
     * Returning false makes a trap that does not override this always hit.
     */
    protected boolean isMineActionProperly(){
        return false;
    }
}
