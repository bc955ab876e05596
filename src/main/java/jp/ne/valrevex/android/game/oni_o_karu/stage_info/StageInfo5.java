/*
 * Sets up a stage with blocks and three enemies. Two have a fixed energy of 4, and a SimpleTeOni
 * at x 4700 has an energy that depends on difficulty. On difficulty 0 all enemies become dummies.
 * The special-art buttons are limited to one listed id, and initChargedSpecialArtNum grants
 * charges that shrink as difficulty rises.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni2;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.SimpleTeOni;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

// ステージ5
public class StageInfo5 extends StageInfo {

  public StageInfo5() {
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
    int[][] mapInfos = new int[][] {{8, 1}, {7, 0}, {8, 1}};
    setBlocks(blocks, mapInfos, false);

    view.addEnemy(new NormalOni1(900, -140, 4));
    view.addEnemy(new NormalOni2(2800, -80, 4));
    // 難易度によって変更する
    if (mDifficulty == 0) {
      view.addEnemy(new SimpleTeOni(4700, -140, 3));
    } else if (mDifficulty == 1) {
      view.addEnemy(new SimpleTeOni(4700, -140, 5));
    } else if (mDifficulty == 2) {
      view.addEnemy(new SimpleTeOni(4700, -140, 12));
    }

    // 難易度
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

    // 特殊技ボタン設定
    int[] visibleList = new int[] {1001};
    setSpecialArtButtons(visibleList);
  }

  @Override
  protected void initChargedSpecialArtNum() {
    int chargedNum = 0;
    // 難易度によってチャージ数を決める
    if (mDifficulty == 0) {
      chargedNum = 100;
    } else if (mDifficulty == 1) {
      chargedNum = 3;
    }
    mMine.addChargedSpecialArtNum(chargedNum, false);
  }

  @Override
  public int getScoreLevel(int total, int score) {
    // 3 for a perfect score, 0 otherwise.
    return total == score ? 3 : 0;
  }
}
