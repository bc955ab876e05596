/*
 * Sets up a stage with the same camera and map limits and the same ten enemy placements as
 * StageInfo3. The block layout differs, and the energy table also rises on difficulty 1. Only the
 * special-art UI is turned off here, so the total-concentration UI keeps its base-class setting.
 * On difficulty 0 all enemies become dummies after placement.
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

// ステージ4
public class StageInfo4 extends StageInfo {

  public StageInfo4() {
    mMaxDrawScale = 0.8;
    mMinDrawScale = 0.6;
    mCameraMinY = -450;
    mCameraMaxY = -350;
    mMapMinMaxXs = new int[] {0, 6000};

    mIsUseSpecialArtUi = false;
  }

  @Override
  public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> animals, MainView view) {
    super.setupStage(blocks, animals, view);

    // ブロックも作成
    int[][] mapInfos = new int[][] {{8, 1}, {5, 0}, {10, 4}};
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

    // This comes after all additions, so the dummy flag reaches each Enemy in the view's list,
    // whatever added it.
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
   * Difficulty 0 gives 1 and difficulty 1 gives 2, regardless of the argument. Any other
   * difficulty returns the argument itself, so getNormalEnemyEnergy(3) is 1, 2 or 3 across
   * difficulties 0, 1 and 2. The initial 1 is overwritten on every path.
   */
  private int getNormalEnemyEnergy(int value) {
    int energy = 1;
    // 難易度にも関係する
    if (mDifficulty == 0) {
      energy = 1;
    } else if (mDifficulty == 1) {
      energy = 2;
    } else {
      energy = value;
    }
    return energy;
  }

  @Override
  public int getScoreLevel(int total, int score) {
    // Full marks (3) only when score reaches total; any shortfall gives 0.
    return total == score ? 3 : 0;
  }
}
