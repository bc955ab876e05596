/*
 * Sets up a boss stage: a large rock and one block pattern are placed, and a boss enemy is added
 * and assigned to the player's character as its opponent. myRun starts the finish count when the
 * boss's energy reaches zero, cuts the rock on the second finishing frame, and then runs the base
 * class's frame logic.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.stage1005.Mine1005;
import jp.ne.valrevex.android.game.oni_o_karu.stage1005.Sabito1005;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class StageInfo1005 extends StageInfo {
  private Enemy mBoss;
  private Ooiwa1005 mOoiwa;

  public StageInfo1005() {
    mScoreType = 2;
    mMapType = 1;
    mSkyType = 4;
    mMaxDrawScale = 0.8;
    mMinDrawScale = 0.6;
    mCameraMinY = -450;
    mCameraMaxY = -350;
    mCameraStayX = 1000;
    mCameraStayY = -350;
    mCameraMoveCount = 20;
    mFirstMineX = 750;
    mMapMinMaxXs = new int[]{0, 2000};
    mUiOrders = new int[]{0, 4, 1};
    mIsUseSpecialArtUi = false;
    mBgmName = "boss_stage";
    // Demo 1 is started as soon as the stage object is built.
    startDemo(1);
  }

  @Override
  public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> list, MainView manager) {
    super.setupStage(blocks, list, manager);
    //大岩
    mOoiwa = new Ooiwa1005(1250, -90);
    manager.addObject(mOoiwa);
    int[][] ooiwaSet = new int[][]{
      {10, 1},
    };
    // The single row {10, 1} is placed through the base class's block setup.
    setBlocks(blocks, ooiwaSet, false);
    //敵
    mBoss = new Sabito1005(1190, -370);
    manager.addEnemy(mBoss);
    Mine1005 mine=(Mine1005) manager.getMine();
    mine.setOpponent(mBoss);
  }

  @Override
  public void setupBackground(SKMArray<GameCharacter> list) {
    setupForestBackground(-120, 5, 10);
  }

  @Override
  protected void myRun(int frame) {
    // mFinishCount stays 0 until the boss has no energy; from then on it counts up each frame, and
    // the rock is cut only once, when the count equals 2.
    if (mFinishCount == 0) {
      if (mBoss.getEnergy() == 0) {
        mFinishCount = 1;
      }
    } else {
      if (mFinishCount == 2) {
        mOoiwa.cut();
      }
      mFinishCount++;
    }
    // The base frame logic runs after this stage's checks on every frame.
    super.myRun(frame);
  }

  @Override
  public int getScoreLevel(int score, int enemyTotal) {
    // Level 3 only when the score equals the enemy total, otherwise 0.
    return score == enemyTotal ? 3 : 0;
  }
}
