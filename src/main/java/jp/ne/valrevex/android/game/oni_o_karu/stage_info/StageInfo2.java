/*
 * Builds a short stage with three NormalOni1 and one SimpleTeOni whose energies depend on
 * mDifficulty, with the total-concentration and special-art UIs turned off. On easy, every Enemy
 * in the view's list is marked as a dummy after placement. Ranking gives 3 only when item1 equals
 * item2, otherwise 0.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.SimpleTeOni;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

//----------------------------------------------
//ステージ2
//----------------------------------------------
public class StageInfo2 extends StageInfo
{
	public StageInfo2()
	{
		mMaxDrawScale = 0.8;
		mMinDrawScale = 0.6;
		mCameraMinY = -450;
		mCameraMaxY = -350;
		mMapMinMaxXs = new int[]{0,6000};
		mIsUseTotalConcentrationUi = false;
		mIsUseSpecialArtUi = false;
	}

	@Override
	public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> objects, MainView view)
	{
		super.setupStage(blocks, objects, view);

		setBlocks(blocks, new int[][]{
			{6,1},{6,0},{7,1},{4,0}
		}, false);

		// getNormalEnemyEnergy returns 1 below hard, so only hard gives these three energies of 2,
		// 2 and 3.
		Enemy enemy = new NormalOni1(900, -140, getNormalEnemyEnergy(2));
		view.addEnemy(enemy);
		enemy = new NormalOni1(1900, -80, getNormalEnemyEnergy(2));
		view.addEnemy(enemy);
		enemy = new NormalOni1(2300, -80, getNormalEnemyEnergy(3));
		view.addEnemy(enemy);

		// SimpleTeOni energy is 3, 5 or 12 for easy, normal or hard; any other mDifficulty value
		// adds no SimpleTeOni.
		if (mDifficulty == 0)
		{
			enemy = new SimpleTeOni(4400, -140, 3);
			view.addEnemy(enemy);
		}
		else if (mDifficulty == 1)
		{
			enemy = new SimpleTeOni(4400, -140, 5);
			view.addEnemy(enemy);
		}
		else if (mDifficulty == 2)
		{
			enemy = new SimpleTeOni(4400, -140, 12);
			view.addEnemy(enemy);
		}
		
		//簡単モードの場合は敵をダミーにする
		if (mDifficulty == 0)
		{
			// Runs after all additions, so it also covers the SimpleTeOni and any Enemy already in
			// the view's list.
			SKMArray<GameCharacter> enemies = view.getEnemies();
			for (int i = enemies.size() -1; i>= 0; i--)
			{
				GameCharacter ch = enemies.get(i);
				if (ch instanceof Enemy)
				{
					Enemy en = (Enemy)ch;
					en.setDummy(true);
				}
			}
		}
		
	}
	
	/**
	 * The argument is kept only when mDifficulty is 2; otherwise it is replaced with 1.
	 */
	private int getNormalEnemyEnergy(int energy)
	{
		if (mDifficulty != 2)
		{
			//普通以下の場合は1
			energy = 1;
		}
		return energy;
	}
	
	//評価ランクを決める
	@Override
	public int getScoreLevel(int item1, int item2)
	{
		if (item1 == item2)
		{
			return 3;//敵を全滅させていたら最高ランク
		}
			
		return 0;
	}
}
