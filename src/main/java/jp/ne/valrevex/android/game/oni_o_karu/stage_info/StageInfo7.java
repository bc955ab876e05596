/*
 * Sets up a stage of twelve enemies in three groups. The first sits at y -140 over x 900–1500, the
 * second at y -200 over x 2500–3400, and the last at y -260 over x 4200–5800. All share one
 * difficulty-based energy, and on difficulty 0 they become dummies. One special-art button id is
 * listed, and 99 charges are granted on every difficulty.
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

// ステージ7
public class StageInfo7 extends StageInfo {

  public StageInfo7() {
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
    int[][] mapInfos = new int[][] {{8, 1}, {7, 2}, {8, 1}};
    setBlocks(blocks, mapInfos, false);

    // First group: three NormalOni1 spaced 300 apart.
    view.addEnemy(new NormalOni1(900, -140, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(1200, -140, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(1500, -140, getNormalEnemyEnergy()));

    // Second group mixes NormalOni1 and NormalOni2, again 300 apart.
    view.addEnemy(new NormalOni1(2500, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(2800, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni2(3100, -200, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni2(3400, -200, getNormalEnemyEnergy()));

    // The last group ends at x 5800, inside the 6000 map bound set in the constructor.
    view.addEnemy(new NormalOni1(4200, -260, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni1(4500, -260, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni2(4800, -260, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni3(5100, -260, getNormalEnemyEnergy()));
    view.addEnemy(new NormalOni3(5800, -260, getNormalEnemyEnergy()));

    // 難易度
    if (mDifficulty == 0) {
      // Taken after every addition, so each Enemy already in the view's list is flagged.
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
    int[] visibleList = new int[] {1002};
    setSpecialArtButtons(visibleList);
  }

  @Override
  protected void initChargedSpecialArtNum() {
    mMine.addChargedSpecialArtNum(99, false);
  }

  /**
   * Returns 1, 2 or 4 for difficulty 0, 1 or anything else. For example, difficulty 2 gives each
   * of the twelve enemies 4.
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
    // 3 for a score equal to total, else 0.
    return total == score ? 3 : 0;
  }
}
