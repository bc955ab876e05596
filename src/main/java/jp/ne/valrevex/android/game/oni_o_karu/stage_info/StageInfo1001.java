/*
 * A scripted stage where the player has no usable weapon and acts through ax and pebble buttons or
 * a boost on other taps. myRun watches two end conditions: Nezuko's energy reaching 0, or Giyu
 * finishing. The first one hit stops the music and timer and starts mFinishCount, and the stage
 * ends about 100 ticks later. setupStage must run before setupBackground, because the hidden
 * tree's x comes from mAxHitX and near trees register hiding ranges on mMine.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.stage1001.Giyu1001;
import jp.ne.valrevex.android.game.oni_o_karu.stage1001.Mine1001;
import jp.ne.valrevex.android.game.oni_o_karu.stage1001.Nezuko1001;
import jp.ne.valrevex.android.game.oni_o_karu.ui.MyItemButton;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ImageObject;
import jp.ne.valrevex.util.andr_applet.game.ItemButton;

public class StageInfo1001 extends StageInfo {

	/**
	 * This hides the inherited mMine and holds the same view character cast to Mine1001.
	 */
	private Mine1001 mMine;
	private Giyu1001 mGiyu;
	private Nezuko1001 mNezuko;
	private boolean mIsAxUsed;
	private ItemButton mAxButton;
	private ItemButton mPebbleButton;
	/**
	 * Set to 30 px right of Giyu; it is both the ax target and the reference for the hidden tree
	 * at mAxHitX+20.
	 */
	private int mAxHitX;
	
	public StageInfo1001() {
		mScoreType = 2;
		mMapType = 2;
		mSkyType = 2;
		mFirstMineX = 300;
		mFirstMineY = -100;
		mMinDrawScale = 0.5;
		mMaxDrawScale = mMinDrawScale;
		int[] minMaxXs = {0,2000};
		mMapMinMaxXs = minMaxXs;
		int[] uiOrders = {5,1};
		mUiOrders = uiOrders;
		mIsCameraWorkUnique = true;
		mIsUseTotalConcentrationUi = false;
		mIsUseGuard = false;
		mBgmName = "odoke_stage";
	}
	
	@Override
	public void setupStage(SKMArray<Block> blocks,SKMArray<GameCharacter> characters,MainView view) {
		super.setupStage(blocks, characters, view);

		mMine = (Mine1001)view.getMyMine();
		mMine.setPaintWeapon(false);
		
		int info[][] = {
				{20,0},
		};
		setBlocks(blocks,info, false);
		Block block = blocks.get(0);
		// The top surface of the single ground block, where both characters are placed.
		int y = block.getY() - (block.getSizeH() / 2);
		mNezuko = new Nezuko1001(1650,y);
		view.addEnemy(mNezuko);
		mGiyu = new Giyu1001(1700,y,mNezuko);
		view.addEnemy(mGiyu);
		mAxHitX = mGiyu.getX() + 30;
		// The ax hit point is 20 px right of Giyu and a quarter of his height above his centre.
		mMine.setAxHitXY(mGiyu.getX() + 20, mGiyu.getY() - (mGiyu.getSizeH() / 4));

		mAxButton = new MyItemButton(new SKMImage("ax_button.png"));
		mAxButton.setVisible(true);
		addUi(mAxButton);
		mPebbleButton = new MyItemButton(new SKMImage("pebble_button.png"));
		mPebbleButton.setVisible(true);
		addUi(mPebbleButton);
	}
	
	@Override
	public void setupBackground(SKMArray<GameCharacter> back){
		//{x,y,タイプ,近いか遠いか,大きさ比率,左右反転}
		String[] treeNames = {"big_tree0.png","big_tree1.png"};

		// A near tree placed just past the ax target, so it also registers a hiding range.
		double[] hideTree = new double[]{mAxHitX + 20,0,0,1,0.5,1}; 
		
		//タイプはtreeNamesに対応
		double[][] infos = new double[][] {
			{-130,30,0,1,0.5,1},

			{120,0,1,0,0.4,1},

			{300,0,0,0,0.6,0},

			{550,0,1,0,0.3,0},

			{700,30,1,1,0.4,1},

			{900,0,0,0,0.3,1},

			{1020,0,1,0,0.4,0},

			{1200,40,1,1,0.5,1},

			{1450,0,0,0,0.4,1},

			hideTree,

			{1980,0,1,0,0.3,0},
			
			{2130,40,0,1,0.5,0},

		};
		// The table is walked from last to first, so both target lists receive trees in reverse
		// table order.
		for(int i = infos.length - 1; i >= 0; i--) {
			// Only far trees are skipped; near trees are still built because they define the
			// hiding ranges.
			if((mIsDisableBackgroundObjects) && (0.0 == infos[i][3])) {
				continue;
			}
			double[] tree = infos[i];
			int type = SKMUtil.toInt(infos[i][2]);
			double y = infos[i][1];
			// Far trees ignore the table's y and sit at 0.
			if(infos[i][3] == 0) {
				y = 0;
			}
			ImageObject object = new ImageObject(tree[0],y,true
					,new SKMImage(treeNames[type]));
			object.setScaleX(infos[i][4]);
			if(infos[i][5] == 1) {
				object.setHorizontallyReversed(true);
			}
			
			if(infos[i][3] == 0) {
				back.add(object);
			} else {
				mManager.addNearObject(object);
				// The hiding range is the tree's x ± half its width; for x 700 and width 300 it is
				// 550 to 850.
				int x = SKMUtil.toInt(infos[i][0]);
				int w = object.getSizeW();
				mMine.addHideTreeXs(x - w / 2, x + w / 2);
			}
		}

	}
		
	@Override
	public void updateButtonPositions() {
		// The buttons exist only after setupStage, so layout calls before that do nothing.
		if(mAxButton == null) {
			return;
		}
		ItemButton[] buttons = {mAxButton,mPebbleButton};
		int x = mManager.getBaseDrawWidth() - 20;
		SKMUI.layoutHorizontalRight(x, 10, 20, buttons);
	}	
	
	
	@Override
	protected void myRun(int tick) {
		// Nezuko's defeat is checked before Giyu finishing. Either one stops the music and timer
		// once, and every later tick just counts up.
		if(mFinishCount == 0) {
			if(mNezuko.getEnergy() == 0) {
				mFinishCount = 1;
				SKM.getBgmPlayer().stop();
				mManager.getTimer().stop();
			} else if(mGiyu.isFinishing()) {
				mFinishCount = 1;
				SKM.getBgmPlayer().stop();
				mManager.getTimer().stop();
			}
		} else {
			mFinishCount++;
		}
		
		// The pebble works only while Giyu is cutting and no throw is in progress; the ax works
		// once.
		mPebbleButton.setEnabled(mFinishCount == 0 && mGiyu.isCutting() && !mMine.isThrowing());
		mAxButton.setEnabled(mFinishCount == 0 && !mIsAxUsed);
	}

	@Override
	public boolean mousePressed(double x,double y,int id) {
		// After the finish every press is swallowed.
		if(0 < mFinishCount) {
			return true;
		}
		if(mAxButton.isHit(x, y)) {
			mIsAxUsed = true;
			mMine.throwAx(mAxHitX);
			return true;
		}
		if(mPebbleButton.isHit(x, y)) {
			mMine.throwPebble();
			return true;
		}
		// Presses to the right of the ax button (less 20 px) and above its bottom (plus 20 px) are
		// swallowed, so a tap that just misses a button does not trigger a boost.
		if(((mAxButton.getX() - 20) < x) && (y < (mAxButton.getY() + mAxButton.getHeight() + 20))) {
			return true;
		}
		boolean res = mMine.boost(1,0, null, null,null);
		return res;
	}

	@Override
	public boolean isStageFinishing() {
		// Counting starts at 1, so this turns true 100 ticks after the end was detected.
		boolean res = (100 < mFinishCount);
		return res;
	}

	@Override
	public boolean isGameover() {
		// Only Nezuko's defeat is a game over; an end through Giyu finishing ends the stage
		// without one.
		boolean res = (mNezuko.getEnergy() == 0) && (100 < mFinishCount);
		return res;
	}
	
	@Override
	public int calcScore(int total) {
		int res = 0;
		if(mNezuko.getEnergy() > 0) {
			res = 1;
		}
		return res;
	}
	
	@Override
	public int getScoreLevel(int total,int kills) {
		int res = 0;
		if(total == 1) {
			// Both levels need Nezuko alive: 3 if Giyu dodged the ax, otherwise 2.
			if(mGiyu.isDodgedAx()) {
				res = 3;
			} else {
				res = 2;
			}
		}
		return res;
	}	

	@Override
	public double getCameraY() {
		// The camera height is fixed for this stage.
		return -300;
	}

}
