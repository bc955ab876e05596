/*
 * Drops 30 boulders one at a time over the middle of a 2000-wide map. Each drop waits until the
 * previous boulder's energy is zero, plus a 20-frame countdown. setupStage fills a shuffled queue
 * of sizes that myRun consumes. When no boulders remain, the next countdown stops the timer and
 * the BGM and starts mFinishCount, and isStageFinishing turns true once it exceeds 60. Ranking
 * gives 2 for a total time under 70 seconds, and isGameover always returns false.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.stage2001.Ooiwa2001;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

//----------------------------------------------
//ステージ2001
//----------------------------------------------
public class StageInfo2001 extends StageInfo
{
	/**
	 * Boulders still to drop, including the final one; it reaches 0 when the last drop is made.
	 */
	private int mRemainNumOfOoiwa;
	private int mOoiwaInterval;
	private Ooiwa2001 mLastOoiwa;
	
	private SKMArray<Integer> mOoiwaScales;
	
	public StageInfo2001()
	{
		mScoreType = 2;
		mMapType = 1;
		mSkyType = 4;
		mMaxDrawScale = 0.8;
		mMinDrawScale = 0.6;
		mCameraMinY = -450;
		mCameraMaxY = -350;
		mMapMinMaxXs = new int[]{0,2000};
		mFirstMineX = mMapMinMaxXs[1]/2;
		mFirstMineY = -160;
		
		mUiOrders = new int[]{1,2};
		mIsUseTotalConcentrationUi = true;
		mIsUseSpecialArtUi = true;
		mIsUseGuard = false;			

		mBgmName = "odoke_stage";
	}

	@Override
	public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> objects, MainView view)
	{
		super.setupStage(blocks, objects, view);
		
		//岩の数を設定する
		mRemainNumOfOoiwa = 30;
		mMaxEnemies = 30;
		
		//岩の大きさを配列の中に決めておく
		mOoiwaScales = new SKMArray<Integer>();
		// Runs for i from 29 down to 1, giving 29 sizes for the non-final drops. Integer division
		// gives size 1 for i 1 to 7, 2 for 8 to 15, 3 for 16 to 23 and 4 for 24 to 29.
		for (int i = mRemainNumOfOoiwa -1; i > 0; i--)
		{
			int value = SKMUtil.toInt(i/8) + 1;
			if (4 < value) value = 4;
			mOoiwaScales.add(value);
		}
		mOoiwaScales = SKMMath.shuffle(mOoiwaScales);
		
		//ブロックを造る
		setBlocks(blocks, new int[][]{
			{10,1}
		}, false);

		//使える特技ボタンを設定する
		setSpecialArtButtons(new int[]{1001,1002,1004});

	}

	@Override
	public void setupBackground(SKMArray<GameCharacter> objects)
	{
		// Replaces the base background setup instead of calling super.
		setupForestBackground(-120, 5, 10);
	}

	@Override
	protected void myRun(int gameCount)
	{
		//カウント加算
		if (mFinishCount > 0)
		{
			mFinishCount++;
		}
		
		//Ooiwa配置
		if (mOoiwaInterval == 0)
		{
			//前の岩が倒されたら次の岩の配置を待つ
			if (mLastOoiwa== null || mLastOoiwa.getEnergy() == 0)
			{
				mOoiwaInterval = 20;
			}
		}
		else
		{
			mOoiwaInterval--;
			if (mOoiwaInterval == 0)
			{
				//岩配置の設定
				if (mRemainNumOfOoiwa == 0)
				{
					if (mFinishCount == 0)
					{
						//これ以上岩がないので終了する
						mFinishCount = 1;
						mManager.getTimer().stop();
						//BGMを消す
						SKM.getBgmPlayer().stop();


					}
					// Returning here skips the base myRun on this frame. The mFinishCount guard
					// keeps the timer and BGM from being stopped again on later countdowns.
					return;
				}

				//岩を配置する
				mRemainNumOfOoiwa--;
				// Spawns at the screen top, then lifts the boulder by half its height so it begins
				// just above the visible area.
				double y = mManager.getMaxScreenTopY();
				double x;
				int scale;
				if (mRemainNumOfOoiwa == 0)
				{
					//ラストの岩の配置 ラストの岩は一番大きい
					x = mMapMinMaxXs[1] / 2;
					// The final boulder always lands at the map centre with size 5, larger than
					// any queued size.
					scale = 5;
				}
				else
				{
					//岩の配置
					scale = mOoiwaScales.removeAt(0);
					// Random offset from the centre x of 1000 by nextSignInt(400).
					x = mMapMinMaxXs[1] / 2 + SKM.getRandom().nextSignInt(400);
				}
				Ooiwa2001 ooiwa = new Ooiwa2001(x, y, -90.0, scale);
				ooiwa.setY(ooiwa.getY() - ooiwa.getSizeH()/2);
				// Fall speed scales with size: 10 per size step, so the final boulder falls at 50.
				ooiwa.setSpeedY(scale*10);
				mLastOoiwa = ooiwa;
				mManager.addEnemy(ooiwa);
			}
		}
	}
	
	@Override
	public boolean isStageFinishing()
	{
		return (60 < mFinishCount);
	}
	
	//評価ランクを決める
	@Override
	public int getScoreLevel(int item1, int item2)
	{
		int level = 0;
		// A total time under 70000 ms ranks 2; anything else ranks 0.
		if (mManager.getTimer().getTotalTime() < 70*1000)
		{
			level = 2;
		}
		else
		{
			level = 0;
		}
		return level;
	}
	
	//ゲームオーバーでは無い事を明記
	@Override
	public boolean isGameover()
	{
		return false;
	}
}
