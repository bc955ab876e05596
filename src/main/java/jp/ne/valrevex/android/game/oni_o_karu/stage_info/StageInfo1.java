/*
 * A reach-the-goal stage. A goal post stands at mGoalX, and the stage finishes once the player's x
 * passes it in the current direction of progression. Enemies appear only on difficulty 2, and
 * difficulty 0 moves the goal much closer. The score is 1 if the player is still alive, and a
 * score of 1 earns level 3.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.GameMap;
import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni2;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni3;
import jp.ne.valrevex.android.game.oni_o_karu.object.GoalPost;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class StageInfo1 extends StageInfo {

	private	double mGoalX;
	
	public StageInfo1() {
		mMaxDrawScale = 0.8;
		mMinDrawScale = 0.6;
		mCameraMinY = -450;
		mCameraMaxY = -350;
		// The custom UI order applies on every difficulty except 2.
		if(mDifficulty != 2) {
			int[] orders = {0,1};
			mUiOrders = orders;
		}

		// The map spans x 0 to 6000, which covers the farthest goal at 5400.
		int[] minMaxXs = {0,6000};
		mMapMinMaxXs = minMaxXs;
		
		mIsUseTotalConcentrationUi = false;
		mIsUseSpecialArtUi = false;

	}
	
	@Override
	public void setupStage(SKMArray<Block> blocks,SKMArray<GameCharacter> characters,MainView view) {
		super.setupStage(blocks, characters, view);
		
		mGoalX = 5400;
		// On difficulty 0 the goal moves from 5400 to 1200.
		if(mDifficulty == 0) {
			mGoalX = 1200;
		}
		GoalPost goal = new GoalPost(mGoalX, 0,300);
		GameMap map = view.getGameMap();
		map.addBackObject(goal);

		int info[][] = {
				{8,1},
				{4,0},
				{5,2},
				{6,1},
		};
		setBlocks(blocks,info, false);
		
		// No enemies are created on other difficulties, so those runs are a plain walk to the
		// goal.
		if(mDifficulty == 2) {
			Enemy enemy = new NormalOni1(1200,-120,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);

			enemy = new NormalOni1(1500,-120,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);

			enemy = new NormalOni2(2100,0,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);
			
			enemy = new NormalOni2(2500,0,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);

			enemy = new NormalOni2(2700,0,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);

			enemy = new NormalOni3(3500,-180,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);
			enemy = new NormalOni3(3900,-180,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);
			enemy = new NormalOni3(4100,-180,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);

			enemy = new NormalOni1(4800,-120,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);
			enemy = new NormalOni2(5000,-120,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);
			enemy = new NormalOni3(5300,-120,getNormalEnemyEnergy(4));
			view.addEnemy(enemy);
		}
	}
	
	@Override
	public void setGameProgressionLeftToRight(boolean b) {
		super.setGameProgressionLeftToRight(b);
		if(!b) {
			// Mirrors the goal for right-to-left play, so 5400 becomes -5400. setupStage sets
			// mGoalX to a positive value, so this must run after it and only once, because each
			// call with false negates the value again.
			mGoalX *= -1;
		}
	}
	
	/**
	 * Returns normalEnergy only on difficulty 2 and 1 otherwise; since enemies are only built on
	 * difficulty 2, every call here yields 4.
	 */
	private int getNormalEnemyEnergy(int normalEnergy) {
		int res = 1;
		if(mDifficulty == 2) {
			res = normalEnergy;
		} 

		return res;
	}
	
	@Override
	public boolean isStageFinishing() {
		boolean res = false;
		if(mManager.isGameProgressionLeftToRight()) {
			// The comparison is strict, so standing exactly on mGoalX does not finish the stage.
			if(mGoalX < mMine.getX()) {
				res = true;
			}
		} else {
			if(mMine.getX() < mGoalX) {
				res = true;
			}
		}
		return res;
	}

	@Override
	public int calcScore(int total) {
		int res = 0;
		// The score is 1 only if the player still has energy, whatever total is passed in.
		if(mMine.getEnergy() > 0) {
			res = 1;
		}
		return res;
	}
	
	@Override
	public int getScoreLevel(int total,int kills) {
		int res = 0;
		// A total of 1, meaning the player was alive, gives level 3; anything else gives 0.
		if(total == 1) {
			res = 3;
		}
		return res;
	}	
}
