/*
 * Runs a timed stage that keeps refilling NormalOni enemies up to a cap until the time limit
 * passes, then fades in a wisteria scene. setupStage picks the cap, the refill interval and the
 * block layout from mDifficulty, places the opening enemies, and stores the Mine and block list
 * that myRun and getScoreLevel read later. mTrees is found by setupBackground and must be set
 * before the limit passes, because the ending fade writes its alpha. Once mFinishCount leaves
 * zero, spawning stops, living enemies are sent to phase -3, and the frame count runs until
 * isStageFinishing reports true above 50.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni2;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni3;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.BackgroundImageObjects;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ImageObject;
import jp.ne.valrevex.util.andr_applet.game.ViewCamera;

//----------------------------------------------
//春の試練1
//----------------------------------------------
public class StageInfo1006 extends StageInfo
{
	private Mine mMine;
	private SKMArray<Block> mBlocks;
	private BackgroundImageObjects mTrees;
	private int mMaxEnemyNum;
	private int mAddEnemyInterval;
	
	private SKMImage mWisteriaImage;//藤の花の絵
	private ImageObject mWisteria;//藤の花
	public StageInfo1006()
	{
		mScoreType = 1;//普通に評価
		mMaxDrawScale = 0.8;
		mMinDrawScale = 0.6;
		mCameraMinY = -450;
		mCameraMaxY = -350;
		mMapMinMaxXs = new int[]{0,6000};
		// Centre of the 0 to 6000 map, so the Mine starts at x 3000.
		mFirstMineX = mMapMinMaxXs[1]/2;
		mIsEnemyInfinite = true;
	}

	@Override
	public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> objects, MainView view)
	{
		super.setupStage(blocks, objects, view);
		// mLimitTime is in milliseconds and is compared in myRun against the timer's total time.
		mLimitTime = SKMUtil.toInt(150) * 1000;
		mMine = (Mine)view.getMine();
		mBlocks = blocks;
		
		// These are the normal-difficulty values: at most 12 enemies, with a refill check every
		// 150 frames. Easy lowers them to 8 and 300, and hard raises the cap to 15 but keeps the
		// 150 interval.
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
		

		mWisteriaImage = new SKMImage("wisteria.png");
		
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

		// Eight opening enemies are always placed and these four only off easy, so easy starts at
		// 8 (its cap), normal at 12 (its cap) and hard at 12 under a cap of 15.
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
		
		setSpecialArtButtons(new int[]{1004});
	}

	@Override
	public void setupBackground(SKMArray<GameCharacter> objects)
	{
		super.setupBackground(objects);
		
		// Scans from the end, so the last BackgroundImageObjects in the list is kept; if there is
		// none, mTrees stays null.
		for (int i = objects.size() -1; i >= 0; i--)
		{
			GameCharacter character = objects.get(i);
			if (character instanceof BackgroundImageObjects)
			{
				mTrees = (BackgroundImageObjects)character;
				break;
			}
		}
	}
	
	/**
	 * Opening enemies are added without appear() or setDirToMine, unlike the refills made in
	 * addEnemy.
	 */
	private void addInitEnemy(Enemy enemy)
	{
		enemy.setWarpCloseAvailable(true);
		mManager.addEnemy(enemy);		
	}
	
	/**
	 * Ids 1, 2 and 3 map to the three NormalOni kinds; any other id creates and adds nothing.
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
		if (mFinishCount == 0)
		{
			//残り時間判定
			if (mLimitTime <= mManager.getTimer().getTotalTime())
			{
				mFinishCount = 1;
				//残ってる敵に回収開始を通知する
				SKMArray<GameCharacter> enemies = mManager.getEnemies();
				// Only enemies with energy left are switched to phase -3; defeated ones are left
				// as they are.
				for (int i = enemies.size() -1 ; i>= 0; i--)
				{
					GameCharacter character = enemies.get(i);					
					if (character instanceof Enemy)
					{
						if (character.getEnergy() > 0)
						{
							((Enemy)character).setPhase(-3);
						}
					}
				}
				

				mSkyType = 5;
				//背景色を変更
				mManager.getGameMap().initBgColors();
				
				//シーズン景色に切り替える
				//藤を舞う
				ViewCamera vc = mManager.getViewCamera();
				// Scales the image so its width matches the draw width; the object is centred on
				// the camera x, starts fully transparent, and its top edge is placed at the screen
				// top.
				mWisteriaImage.scale((double)mManager.getDrawWidth() / mWisteriaImage.getWidth());
				mWisteria = new ImageObject(vc.getX(), 0 , false, mWisteriaImage);
				mWisteria.setAlpha(0);
				mWisteria.setY(mManager.getMaxScreenTopY() + mWisteria.getSizeH()/2);
				mManager.getGameMap().addNearObject(mWisteria);

				
				//BGMを消す
				SKM.getBgmPlayer().stop();
			}
		}
		else
		{
			// Alpha grows by 4 per frame and is capped at 255. The trees fade only while alpha is
			// below 150, so they stop at 255-148 = 107 at count 37. At count 51, where
			// isStageFinishing turns true, the wisteria alpha is 204.
			int alpha= mFinishCount*4;
			if (255 < alpha) alpha = 255;
			
			//藤の景色に切り替える
			if (alpha < 150)
			{
				mTrees.setAlpha(255-alpha);
			}
			mWisteriaImage.setAlpha(alpha);
			// Re-anchored to the camera each frame so it stays fixed on screen while the camera
			// moves.
			mWisteria.setXY(mManager.getViewCamera().getX(), mManager.getMaxScreenTopY() + mWisteria.getSizeH()/2);
			
			mFinishCount++;
		}

		// The base update runs after the finish check and before refilling, so no enemies are
		// spawned on the frame the limit is reached.
		super.myRun(gameCount);
		
		//補助ギミック判定
		if (mFinishCount == 0)
		{
			//敵の追加
			if (gameCount % mAddEnemyInterval == mAddEnemyInterval -1)
			{
				// The refill fires when gameCount % interval equals interval-1, for example at
				// frames 149, 299 and so on with 150. The gap to the cap is filled in a single
				// pass.
				int num = mMaxEnemyNum - mManager.getEnemyNum();
				if (num > 0)
				{
					SKMRandomTool rt = SKM.getRandom();
					for (int i = num -1; i >= 0; i--)
					{
						//出現率 1 4割 2 4割 3 2割
						int enemyId = 0;
						// r values 0 and 1 give kind 2, r = 2 gives kind 3, and any higher value
						// gives kind 1.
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
						// Keeps spawns 300 away from each map edge; y stays -200 unless a block
						// covers x.
						double x = rt.nextInt(mMapMinMaxXs[0] + 300, mMapMinMaxXs[1] - 300);
						double y = -200;
						//出現場所のブロックの上に登場させる
						for (int j = mBlocks.size() -1; j >= 0; j--)
						{
							Block block = mBlocks.get(j);
							int blockX = (int) block.getX();
							int w = block.getSizeW()/2;
							// A block matches only with a 50-unit margin on each side. For
							// example, a block centred at 1000 with width 400 accepts 850 <= x <
							// 1150, and the enemy is placed at that block's top edge.
							if (blockX - w + 50<= x && x < blockX + w - 50)
							{
								//x位置にブロックがある
								y = block.getY() - block.getSizeH()/2;
								break;
							}
						}
						int energy = 1;
						// Gives a scale of roughly 0.9 to 1.1, the bounds of nextInt divided by
						// 100.
						double scale = (double)rt.nextInt(90, 110)/100;
						addEnemy(enemyId, x, y, energy, scale);
					}
				}
			}
		}
	}
	
	@Override
	public boolean isStageFinishing()
	{
		return (50 < mFinishCount);
	}

	//評価ランクを決める
	@Override
	public int getScoreLevel(int item1, int item2)
	{
		int level = 0;
		// item1 and item2 are ignored: rank 3 if the Mine still has energy, otherwise 0.
		if (mMine.getEnergy() > 0)
		{
			level = 3;//自機が生きていたら最高評価
		}
		return level;
	}

}
