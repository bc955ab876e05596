/*
 * Sets up one stage. The constructor fixes the zoom range, the vertical camera limits and the
 * horizontal map bounds, and turns off two UI panels. After the base setup, setupStage lays out
 * the blocks and places ten enemies. Their energy comes from getNormalEnemyEnergy, and on
 * difficulty 0 every enemy is then flagged as a dummy.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni2;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni3;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

// ステージ3
public class StageInfo3 extends StageInfo {

  public StageInfo3() {
    mMaxDrawScale = 0.8;
    mMinDrawScale = 0.6;
    mCameraMinY = -450;
    mCameraMaxY = -350;
    // Horizontal span of the map as a {min, max} pair, here 0 to 6000.
    mMapMinMaxXs = new int[] {0, 6000};

    mIsUseTotalConcentrationUi = false;
    mIsUseSpecialArtUi = false;
  }

  @Override
  public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> animals, MainView view) {
    super.setupStage(blocks, animals, view);

    // ブロックも作成
    int[][] mapInfos = new int[][] {{8, 1}, {3, 0}, {2, 2}, {2, 4}, {8, 6}};
    setBlocks(blocks, mapInfos, false);

    view.addEnemy(new NormalOni1(900, -140, getNormalEnemyEnergy(2)));
    view.addEnemy(new NormalOni2(1500, -140, getNormalEnemyEnergy(2)));
    view.addEnemy(new NormalOni1(2150, -80, getNormalEnemyEnergy(2)));
    view.addEnemy(new NormalOni3(2800, -200, getNormalEnemyEnergy(2)));
    view.addEnemy(new NormalOni3(3000, -200, getNormalEnemyEnergy(2)));
    view.addEnemy(new NormalOni3(3400, -320, getNormalEnemyEnergy(3)));
    view.addEnemy(new NormalOni3(3600, -320, getNormalEnemyEnergy(3)));
    view.addEnemy(new NormalOni3(4000, -440, getNormalEnemyEnergy(4)));
    view.addEnemy(new NormalOni3(4200, -440, getNormalEnemyEnergy(4)));
    view.addEnemy(new NormalOni3(4400, -440, getNormalEnemyEnergy(4)));

    // This runs after every addEnemy call, so it reaches each Enemy in the view's list at this
    // point, whatever added it.
    if (mDifficulty == 0) {
      SKMArray<GameCharacter> enemies = view.getEnemies();
      for (int i = enemies.size() - 1; i >= 0; i--) {
        GameCharacter gc = enemies.get(i);
        if (gc instanceof Enemy) {
          Enemy enemy = (Enemy) gc;
          enemy.setDummy(true);
        }
      }
    }
  }

  /**
   * The argument is used only on difficulty 2. Otherwise the result is 1, so
   * getNormalEnemyEnergy(4) gives 4 on difficulty 2 but 1 on difficulty 0 or 1.
   */
  private int getNormalEnemyEnergy(int value) {
    int energy = 1;
    // 難易度にも関係する
    if (mDifficulty == 2) {
      energy = value;
    }
    return energy;
  }

  @Override
  public int getScoreLevel(int total, int score) {
    // Only a perfect result counts: 3 when score equals total, otherwise 0. For example, 9 of 10
    // gives 0.
    return total == score ? 3 : 0;
  }
}
