/*
 * Sets up a stage of three SimpleTeOni at x 900, 2800 and 4700, with y falling from -140 to -260.
 * All three share the same difficulty-based energy. On difficulty 0 they become dummies. Special
 * arts start with 99 charges on every difficulty, and one special-art button id is listed.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.SimpleTeOni;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

// ステージ6
public class StageInfo6 extends StageInfo {

  public StageInfo6() {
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
    int[][] mapInfos = new int[][] {{8, 1}, {7, 2}, {8, 3}};
    setBlocks(blocks, mapInfos, false);

    view.addEnemy(new SimpleTeOni(900, -140, getNormalEnemyEnergy()));
    view.addEnemy(new SimpleTeOni(2800, -200, getNormalEnemyEnergy()));
    view.addEnemy(new SimpleTeOni(4700, -260, getNormalEnemyEnergy()));

    // 難易度
    if (mDifficulty == 0) {
      // Collected after all three additions, so every Enemy in the view's list gets the dummy
      // flag.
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
    int[] visibleList = new int[] {1001};
    setSpecialArtButtons(visibleList);
  }

  @Override
  protected void initChargedSpecialArtNum() {
    // Unlike StageInfo5, the charge count here does not depend on difficulty.
    mMine.addChargedSpecialArtNum(99, false);
  }

  /**
   * Difficulty 0 gives 3, difficulty 1 gives 12, and any other value gives 20. All three enemies
   * share the result.
   */
  private int getNormalEnemyEnergy() {
    int energy = 1;
    // 難易度にも関係する
    if (mDifficulty == 0) {
      energy = 3;
    } else if (mDifficulty == 1) {
      energy = 12;
    } else {
      energy = 20;
    }
    return energy;
  }

  @Override
  public int getScoreLevel(int total, int score) {
    // 3 only when score equals total, else 0.
    return total == score ? 3 : 0;
  }
}
