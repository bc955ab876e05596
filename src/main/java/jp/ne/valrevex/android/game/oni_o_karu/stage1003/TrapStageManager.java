/*
 * Callbacks a trap stage supplies: hit handling, map scrolling and speed, and the slope angle.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage1003;

public interface TrapStageManager {
    public void mineHitTrap(Trap1003 trap); //罠に当たった時の処理
    public void moveMap(double speed); //マップを動かす
    public boolean addMapSpeed(double speed); //マップの速度を足す
    public double getSlopeRad();
}
