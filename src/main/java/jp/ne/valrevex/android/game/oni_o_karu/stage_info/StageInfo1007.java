/*
 * Sets up a single-boss stage on a 3000-wide map. The camera holds at x 1500, the Mine starts 250
 * to its left and the boss 250 to its right. myRun starts counting mFinishCount once the boss's
 * energy reaches exactly zero, then advances it every frame. Ranking gives 3 only when item1
 * equals item2, otherwise 0.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.stage1007.TeOni1007;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

//----------------------------------------------
//ステージ1007
//----------------------------------------------
public class StageInfo1007 extends StageInfo
{
	/**
	 * Kept so myRun can poll the boss's energy each frame.
	 */
	private Enemy mBoss;
	public StageInfo1007()
	{
		mScoreType = 2;//敵を全滅させないとだめ
		mMaxDrawScale = 0.8;
		mMinDrawScale = 0.6;
		mCameraMinY = -450;
		mCameraMaxY = -350;
		mCameraStayY = -350;
		mCameraMoveCount = 20;//カメラの移動速度
		mMapMinMaxXs = new int[]{0,3000};
		mCameraStayX = mMapMinMaxXs[1]/2;
		mFirstMineX = mCameraStayX - 250;
		mFirstMineY = -120;
		mUiOrders = new int[]{0,4,1};
		mBgmName = "boss_stage";
		startDemo(1);
	}
	
	@Override
	public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> objects, MainView view)
	{
		super.setupStage(blocks, objects, view);
		setBlocks(blocks, new int[][]{
			{12,0}
		}, false);
		
		Enemy boss = new TeOni1007(mCameraStayX + 250, -80);
		view.addEnemy(boss);
		mBoss = boss;

		//使える特技ボタンを設定する
		setSpecialArtButtons(new int[]{1001,1002});
	}
	
	@Override
	protected void myRun(int gameCount)
	{
		//終了判定
		if (mFinishCount == 0)
		{
			// Exact comparison: the finish count only starts when the energy is exactly 0.
			if (mBoss.getEnergy() == 0)
			{
				mFinishCount = 1;
			}
		}
		else
		{
			// Once started, the count keeps advancing every frame before the base update runs.
			mFinishCount++;
		}

		super.myRun(gameCount);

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
