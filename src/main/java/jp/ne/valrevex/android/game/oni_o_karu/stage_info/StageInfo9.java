/*
 * Sets up a stage with a two-entry block layout and fourteen enemies. Six sit at y -140 from x 900
 * to 2400, then eight at y -200 from x 3400 to 5500. Every enemy gets the same difficulty-based
 * energy, and all become dummies on difficulty 0. One special-art button id is listed, and 99
 * charges are granted regardless of difficulty.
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

/**
 * Stage configuration whose constructor sets the same zoom, camera and map limits as the other
 * stages here.
 */
public class StageInfo9 extends StageInfo {

  public StageInfo9() {
    mMaxDrawScale = 0.8;
    mMinDrawScale = 0.6;
    mCameraMinY = -450;
    mCameraMaxY = -350;
    mMapMinMaxXs = new int[] {0, 6000};
  }

  @Override
  public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> animals, MainView view) {
    super.setupStage(blocks, animals, view);

    // ブロックも作成
    int[][] mapInfos = new int[][] {{11, 1}, {12, 2}};
    setBlocks(blocks, mapInfos, false);

    // First run: five NormalOni1 then a NormalOni2, 300 apart.
    view.addEnemy(new NormalOni1(900, -140, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(1200, -140, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(1500, -140, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(1800, -140, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(2100, -140, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni2(2400, -140, getNormalEnemyEnergy()));

    // The second run starts 1000 past the first run's last enemy and continues at 300 spacing
    // through x 5500.
    view.addEnemy(new NormalOni2(3400, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(3700, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(4000, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni2(4300, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni3(4600, -200, getNormalEnemyEnergy()));

    view.addEnemy(new NormalOni1(4900, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni2(5200, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni3(5500, -200, getNormalEnemyEnergy()));

    // 難易度
    if (mDifficulty == 0) {
      // Read after every addEnemy call, so each Enemy in the view's list is flagged.
      SKMArray<GameCharacter> enemies = view.getEnemies();
      for (int i = enemies.size() - 1; i >= 0; i--) {
        GameCharacter gc = enemies.get(i);
        if (gc instanceof Enemy) {
          Enemy enemy = (Enemy) gc;
          enemy.setDummy(true);
        }
      }
    }
    // 特殊技ボタン設定
    int[] visibleList = new int[] {1004};
    setSpecialArtButtons(visibleList);
  }

  @Override
  protected void initChargedSpecialArtNum() {
    mMine.addChargedSpecialArtNum(99, false);
  }

  /**
   * Difficulties 0, 1 and anything else give 1, 2 and 4. The initial 1 is always overwritten.
   */
  private int getNormalEnemyEnergy() {
    int energy = 1;
    // 難易度にも関係する
    if (mDifficulty == 0) {
      energy = 1;
    } else if (mDifficulty == 1) {
      energy = 2;
    } else {
      energy = 4;
    }
    return energy;
  }

  @Override
  public int getScoreLevel(int total, int score) {
    // 3 only for a full score, otherwise 0.
    return total == score ? 3 : 0;
  }
}
