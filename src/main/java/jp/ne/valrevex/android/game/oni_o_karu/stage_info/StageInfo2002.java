/*
 * Runs an endless-enemy stage that keeps topping up NormalOni enemies while the Mine has energy,
 * raising the pressure over time. setupStage sets the cap, refill interval and block layout from
 * mDifficulty and places the opening enemies; myRun refills after the base update. Every 800
 * frames the cap grows by one and the interval shrinks by one, down to a floor of 20. Ranking is 2
 * when item1 exceeds 100, otherwise 1.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni2;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni3;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

//----------------------------------------------
//春の試練2
//----------------------------------------------
public class StageInfo2002 extends StageInfo
{
	private Mine mMine;
	private SKMArray<Block> mBlocks;
	private int mMaxEnemyNum;
	private int mAddEnemyInterval;
	
	public StageInfo2002()
	{
		mMaxDrawScale = 0.8;
		mMinDrawScale = 0.6;
		mCameraMinY = -450;
		mCameraMaxY = -350;
		mMapMinMaxXs = new int[]{0,6000};
		mFirstMineX = mMapMinMaxXs[1]/2;
		mIsEnemyInfinite = true;
	}

	@Override
	public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> objects, MainView view)
	{
		super.setupStage(blocks, objects, view);
		mLimitTime = SKMUtil.toInt(150) * 1000;
		mMine = (Mine)view.getMine();
		mBlocks = blocks;
		
		// These are the normal values: a cap of 12 and a refill check every 150 frames. Easy uses
		// 8 and 300, and hard raises the cap to 15.
		mMaxEnemyNum = 12;
		mAddEnemyInterval = 150;

		if (mDifficulty == 0)
		{
			//簡単
			mMaxEnemyNum = 8;
			mAddEnemyInterval = 300;
		}
		else if (mDifficulty == 2)
		{
			//難しい
			mMaxEnemyNum = 15;
		}

		int[][] blockInfo = null;
		if (mDifficulty == 0)//簡単
		{
			blockInfo = new int[][]{
					{23,0}
			};
		}
		else if (mDifficulty == 1)//普通
		{
			blockInfo = new int[][]{
					{7,1},{9,0},{7,1}
			};
		}
		else //難しい
		{
			blockInfo = new int[][]{
					{4,1},{5,0},{7,2},{3,0},{4,1}
			};
		}
		
		setBlocks(blocks, blockInfo, false);

		// Eight opening enemies are always placed and four more off easy, so easy starts at its
		// cap of 8 and normal at its cap of 12.
		if (mDifficulty != 0)
		{
			addInitEnemy(new NormalOni3(1000, -80, 1, 1.0));
			addInitEnemy(new NormalOni2(1500, -80, 1, 1.0));
		}
		addInitEnemy(new NormalOni2(1800, -80, 1, 1.0));
		addInitEnemy(new NormalOni1(2200, -200, 1, 1.0));
		addInitEnemy(new NormalOni1(2500, -200, 1, 1.0));

		addInitEnemy(new NormalOni1(3500, -200, 1, 1.0));
		addInitEnemy(new NormalOni1(3800, -200, 1, 1.0));
		addInitEnemy(new NormalOni1(4100, -200, 1, 1.0));
		
		addInitEnemy(new NormalOni2(4400, -80, 1, 1.0));
		addInitEnemy(new NormalOni2(4700, -80, 1, 1.0));
		if (mDifficulty != 0)
		{
			addInitEnemy(new NormalOni3(5200, -80, 1, 1.0));
			addInitEnemy(new NormalOni3(5500, -80, 1, 1.0));
		}
		
		setSpecialArtButtons(new int[]{1001, 1002, 1004});
	}
	
	/**
	 * Opening enemies skip appear() and setDirToMine, which only the refills in addEnemy apply.
	 */
	private void addInitEnemy(Enemy enemy)
	{
		enemy.setWarpCloseAvailable(true);
		mManager.addEnemy(enemy);		
	}
	
	/**
	 * Ids 1 to 3 pick a NormalOni kind; any other id adds nothing.
	 */
	private void addEnemy(int id, double x, double y, int energy, double scale)
	{
		Enemy enemy = null;
		switch (id)
		{
		case 1:
			enemy = new NormalOni1(x, y, energy, scale);
			break;
		case 2:
			enemy = new NormalOni2(x, y, energy, scale); 
			break;
		case 3:
			enemy = new NormalOni3(x, y, energy, scale); 
			break;
		}
		if (enemy != null)
		{
			enemy.appear();
			enemy.setWarpCloseAvailable(true);//ワープクローズを許可する
			enemy.setDirToMine(true);//Mineの方を向く
			mManager.addEnemy(enemy);		
		}
	}
	
	@Override
	protected void myRun(int gameCount)
	{
		// Unlike the timed variant, the base update runs first, before any refill.
		super.myRun(gameCount);
		
		//補助ギミック判定
		if (mMine.getEnergy() > 0)
		{
			//敵の追加
			if (gameCount % mAddEnemyInterval == mAddEnemyInterval -1)
			{
				// The gap to the current cap is filled in one pass, whenever gameCount % interval
				// equals interval-1.
				int num = mMaxEnemyNum - mManager.getEnemyNum();
				if (num > 0)
				{
					SKMRandomTool rt = SKM.getRandom();
					for (int i = num -1; i >= 0; i--)
					{
						//出現率 1 4割 2 4割 3 2割
						int enemyId = 0;
						// r values 0 and 1 give kind 2, r = 2 gives kind 3, and higher values give
						// kind 1.
						int r = rt.nextInt(5);
						if (r < 2)
						{
							enemyId = 2;
						}
						else if (r < 3)
						{
							enemyId = 3;
						}
						else
						{
							enemyId = 1;
						}
						// Keeps spawns 300 in from each edge of the 0 to 6000 map; y stays -200
						// unless a block covers x.
						double x = rt.nextInt(mMapMinMaxXs[0] + 300, mMapMinMaxXs[1] - 300);
						double y = -200;
						//出現場所のブロックの上に登場させる
						for (int j = mBlocks.size() -1; j >= 0; j--)
						{
							Block block = mBlocks.get(j);
							int blockX = (int) block.getX();
							int w = block.getSizeW()/2;
							// Needs a 50-unit margin inside the block. For example, centre 2000
							// and width 600 accepts 1750 <= x < 2250, and the spawn sits on that
							// block's top edge.
							if (blockX - w + 50<= x && x < blockX + w - 50)
							{
								//x位置にブロックがある
								y = block.getY() - block.getSizeH()/2;
								break;
							}
						}
						int energy = 1;
						// Scale is the nextInt result divided by 100, around 0.9 to 1.1.
						double scale = (double)rt.nextInt(90, 110)/100;
						addEnemy(enemyId, x, y, energy, scale);
					}
				}
			}
		}
		//敵の出現頻度を調整
		if (gameCount % 800 == 0)
		{
			mMaxEnemyNum++;
			if (20 < mAddEnemyInterval)
			{
				mAddEnemyInterval--;
			}
		}
	
	}

	//評価ランクを決める
	@Override
	public int getScoreLevel(int item1, int item2)
	{
		int level = 0;
		// More than 100 in item1 ranks 2; any other value, including 100, ranks 1.
		if (100 < item1)
		{
			level = 2;
		}
		else
		{
			level = 1;
		}
		return level;
	}

}
