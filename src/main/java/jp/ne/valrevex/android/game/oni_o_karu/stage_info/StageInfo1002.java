/*
 * Sets up an endless stage in which onis keep coming at a Tanjiro1002 character. The constructor
 * fixes the camera, scale, map bounds and UI flags. setupStage adds Tanjiro1002 as a mine member
 * and one Oni1002 aimed at it, and setupBackground scatters filtered tree images using a random
 * tool built from the stage number. Each time the frame count passes mNextEnemyCount, myRun spawns
 * another Oni1002 just off the left or right screen edge. Input is swallowed once the mine's
 * energy reaches zero.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.stage1002.Oni1002;
import jp.ne.valrevex.android.game.oni_o_karu.stage1002.Tanjiro1002;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ImageObject;

public class StageInfo1002 extends StageInfo {
	private Tanjiro1002 mTanjiro;
	/**
	 * Frame count that myRun must exceed before the next oni spawns; it moves forward by 300 after
	 * each spawn.
	 */
	private int mNextEnemyCount;

	public StageInfo1002() {
		mMapType = 3;
		mCameraY = 100;
		mMinDrawScale = 0.8;
		mMaxDrawScale = 0.8;
		mMapMinMaxXs = new int[] { -1 * 1000, 1 * 1000 };
		mFirstMineX = 440;
		mFirstMineY = 70;
		
		mUiOrders = new int[] { 0, 1, 2};
		mIsCameraWorkUnique = true;
		mIsUseTotalConcentrationUi = false;
		mIsUseSpecialArtUi = false;
		mIsUseGuard = false;
		mIsEnemyInfinite = true;

		mBgmName = "odoke_stage";
	}

	@Override
	public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> objects, MainView view) {
		super.setupStage(blocks, objects, view);
		
		// The first spawn comes once count exceeds 600, then after 900, 1200 and so on.
		mNextEnemyCount = 600;
		
		//敵
		view.addMineMember(mTanjiro = new Tanjiro1002(0,200));
		// Each oni gets the mTanjiro reference, so it must be assigned on the line above before
		// any oni is built.
		Oni1002 onis = new Oni1002(0,200, mTanjiro);
		onis.setAttackTanjiro();
		view.addEnemy(onis);
	}
	
	@Override
	public void setupBackground(SKMArray<GameCharacter> objects) {
		String[] treeNames = { "tree0.png", "tree1.png"};
		SKMArray<double[]> treePoss = new SKMArray<double[]>();
		SKMRandomTool random = new SKMRandomTool(mManager.getStage());
		for(int x = -500; x < 500; ) {
			// x grows by a random step of at least 20 before it is used, so the last tree can land
			// at or past 500.
			x += random.nextInt(40) + 20;	//x座標
			double[] pos = new double[] { 
				x,						//0:x
				random.nextInt(2),		//1:画像種類
				random.nextInt(80, 120) / 100.0,	//2:拡大率
				random.nextInt(2)		//3:反転
			};
			treePoss.add(pos);
		}
		//フィルタ
		SKMRateFilter filter = new SKMRateFilter(0.5, 0.5, 0.6);
		int size = treePoss.size();
		// Trees are added in reverse of the order they were generated.
		for(int i = size - 1; i >= 0; i--) {
			double[] pos = treePoss.get(i);
			SKMImage img = new SKMImage(treeNames[SKMUtil.toInt(pos[1])]);
			ImageObject obj = new ImageObject(pos[0], 0, true, SKMImageFuncs.getFilteredImage(img, filter));
			obj.setScaleX(pos[2]);
			if(pos[3] == 1) {
				obj.setHorizontallyReversed(true);
			}
			objects.add(obj);
		}
	}	
	
	@Override protected void myRun(int count) {
		//敵の生成
		if(mNextEnemyCount < count) {
			mNextEnemyCount += 300;
			SKMRandomTool random = SKM.getRandom();
			double x;
			if(random.nextInt(2) == 0) {
				x = mManager.getScreenLeftX() - 50;
			} else {
				x = mManager.getScreenRightX() + 50;
			}
			// The spawn height runs from 50 down to the screen bottom; x lies 50 outside the
			// chosen edge.
			double y = random.nextInt(50, SKMUtil.toInt(mManager.getScreenBottomY()));
			Oni1002 oni = new Oni1002(x, y, mTanjiro);
			oni.startAttack();
			mManager.addEnemy(oni);
		}
	}
	
	@Override public boolean inputProc(double x, double y, double moveX, double moveY, boolean isPressed, boolean isDragged, boolean isReleased) {
		// Returning true marks the input as handled, so nothing else reacts after the mine's
		// energy is gone.
		if(mMine.getEnergy() == 0) {
			//ゲームオーバの場合、
			return true;	//処理完了
		} else if(mManager.getViewsY(SKMUtil.toInt(y), mManager.getViewCamera()) < 0) {
			// Touches whose view y is above the top (negative) are consumed here.
			return true;	//処理完了
		}
		return false;
	}
	
	//ゲーム終了処理中の場合、true
	@Override public boolean isStageFinishing() {
		return (mMine.getEnergy() == 0);
	}
	
	@Override
	//スコアレベルを返す
	public int getScoreLevel(int stage, int totalScore) {
		// totalScore is ignored; only the stage number decides between level 2 and level 0.
		if(50 <= stage) {
			return 2;		
		}
		return 0;
	}
	//ゲームオーバ判定確認のタイミングがある場合、
	@Override
	public boolean isGameover() {
		// Always false, so the end of this stage is signalled only through isStageFinishing when
		// energy reaches zero.
		return false;
	}
}
