/*
 * Holds the per-stage settings and on-screen controls for a stage, with defaults set in the
 * constructor that a stage can change before use. After construction, setupStage needs the
 * player's mine from the manager and then creates the guard, charge and total-concentration
 * controls; setSpecialArtButtons and setBlocks add special-art buttons, terrain and a mini map.
 * Each frame, run drives myRun, which steps a demo or syncs button enabled and selected states
 * with the mine. Touches go through mousePressed, which checks the buttons in a fixed priority.
 * Every created control is tracked in mUis so that finishGamePhase and finish can detach it from
 * the manager.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.GameMap;
import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.BackgroundImageObjects;
import jp.ne.valrevex.android.game.oni_o_karu.object.NormalBlock;
import jp.ne.valrevex.android.game.oni_o_karu.object.TotalConcentrationValues;
import jp.ne.valrevex.android.game.oni_o_karu.ui.SpecialArtRadioButton;
import jp.ne.valrevex.android.game.oni_o_karu.ui.TotalConcentrationMeter;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMButtonGroup;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMIntFuncs;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRadioButton;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMToggleButton;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/**
 * ステージに特有の情報のクラス
 */
public class StageInfo{
	public static final int DEMO_NONE = 0;
	public static final int DEMO_BEFORE = 1;
	
	public static final int TYPE_SCORE_TIME = 0;
	public static final int TYPE_SCORE_TIME_REMAIN = 1;
	public static final int TYPE_SCORE_TIME_ONLY = 2;
	public static final int TYPE_SCORE_NUM = 3;

	/**
	 * Float codes read by setBlocks from the fourth entry of a block row; only the NO_ROOF codes
	 * turn off the roof, and only the GO codes move the placement cursor past a raised block.
	 */
	public static final int TYPE_FLOAT_BLOCK_NO_ROOF_BACK = 0;
	public static final int TYPE_FLOAT_BLOCK_ROOF_BACK = 1;
	public static final int TYPE_FLOAT_BLOCK_ROOF_GO = 2;
	public static final int TYPE_FLOAT_BLOCK_NO_ROOF_GO = 3;
	
	/**
	 * Ids for the entries of mUiOrders; the default order lists energy, time and total count.
	 */
	public static final int UI_MY_ENERGY = 0;
	public static final int UI_TIME = 1;
	public static final int UI_NUM_OF_TOTAL = 2;
	public static final int UI_OTHER = 5;
	public static final int UI_NUM = 3;
	public static final int UI_BOSS_ENERGY = 4;
	

	protected MainView mManager;
	protected Mine mMine;

	//コンストラクタで変化が有る物	
	protected boolean mIsDisableBackgroundObjects;
	protected int mFirstMineX;
	protected int mFirstMineY;
	protected int mCameraMinY;
	protected int mCameraMaxY;
	protected int mCameraStayX;
	protected int mCameraStayY;
	protected boolean mIsCameraWorkUnique;
	protected int mCameraMoveCount;
	protected int mHardModeKeyLevel;
	protected int mUiOtherW;
	protected int mUiOtherTopY;
	protected int mScoreType;
	protected int mMapType;
	protected int mSkyType;
	protected int mMineNumber;
	protected int mDifficulty;
	protected int mMaxChargeWaitCount;
	protected double mCameraY;
	protected double mMaxDrawScale;
	protected double mMinDrawScale;
	protected double mChargeAvailableRate;
	/**
	 * Two entries, left and right map bounds in world X; setGameProgressionLeftToRight mirrors
	 * them in place, and the mini map width and forest placement are derived from them.
	 */
	protected int[] mMapMinMaxXs;
	protected int[] mUiOrders;

	protected String mBgmName;
	protected String mScoreUnitKey;
	
	protected SKMFont mUiFont;
	protected SKMFont mKeyNameFont;
	protected boolean mIsPaintMiniMap;
	
	/**
	 * Every control added through addUi, so finishGamePhase and finish can remove them from the
	 * manager again.
	 */
	protected SKMArray<SKMUI> mUis;
	
	protected SKMArray<SKMRadioButton> mSpecialArtButtons;
	protected SKMToggleButton mGuardButton;
	protected SKMToggleButton mTotalConcentrationButton;
	protected SKMButton mChargeButton;
	protected SKMButtonGroup mSpecialArtButtonGroup;
	protected boolean mIsUseGuard;
	protected boolean mIsUseTotalConcentrationUi;
	protected TotalConcentrationValues mTotalConcentrationValues;
	protected boolean mIsUseSpecialArtUi;
	protected int mMaxEnemies; //最大の敵数
	protected boolean mIsEnemyInfinite; //無限に湧くことを指定
	protected boolean mIsGameProgressionLeftToRight; //ゲームの進行方向が左から右への場合true

	/**
	 * Grid of 300-wide columns by 24 rows of 60-high cells marking filled terrain, stored mirrored
	 * in X; it is created only in setBlocks.
	 */
	private boolean[][] mMiniMap;
	protected TotalConcentrationMeter mTotalConcentrationMeter;
	
	/**
	 * Frame counter; run increments it after each myRun, and startDemo and endDemo reset it to 0.
	 */
	protected int mCount;
	protected long mLimitTime;
	
	protected int mDemo;
	protected int mDemoPhase;
	protected int mFinishCount;
	
	/**
	 * Zero when idle; a successful charge sets it to 1 and myRun counts it up until it reaches
	 * mMaxChargeWaitCount.
	 */
	protected int mChargeWaitCount;
	
	/**
	 * カメラワークが独自かのチェック
	 */
	public boolean isCameraWorkUnique(){
		return mIsCameraWorkUnique;
	}

	/**
	 * 敵が無限かのチェック
	 */
	public boolean isEnemyInfinite(){
		return mIsEnemyInfinite;
	}

	/**
	 * ガードを使うかのチェック
	 */
	public boolean isUseGuard(){
		return mIsUseGuard;
	}

	/**
	 * トータルコンセントレーションを使うかのチェック
	 */
	public boolean isUseTotalConcentrationUi() {
		return mIsUseTotalConcentrationUi;
	}
	
	/**
	 * 必殺ボタンを使うかのチェック
	 */
	public boolean isUseSpecialArts(){
		// True only once setSpecialArtButtons has added at least one button, whatever
		// mIsUseSpecialArtUi says.
		return mSpecialArtButtons.size() != 0;
	}

	/**
	 * ゲームオーバーかのチェック
	 */
	public boolean isGameover() {
		return mMine.isDead();
	}

	/**
	 * 自機の最初のＸを返す
	 */
	public int getFirstMineX(){
		return mFirstMineX;
	}
	
	/**
	 * 自機の最初のＹを返す
	 */
	public int getFirstMineY(){
		return mFirstMineY;
	}
	
	/**
	 * 制限時間を返す
	 */
	public long getLimitTime() {
		return mLimitTime;
	}

	/**
	 * カメラの最低Ｙを返す
	 */
	public int getCameraMinY(){
		return mCameraMinY;
	}

	/**
	 * カメラの最大Ｙを返す
	 */
	public int getCameraMaxY(){
		return mCameraMaxY;
	}
	
	/**
	 * カメラの静止Ｘを返す（カメラが動かないときのＸ）
	 */
	public int getCameraStayX() {
		return mCameraStayX;
	}

	/**
	 * カメラの静止Ｙを返す（カメラが動かないときのＹ）
	 */
	public int getCameraStayY() {
		return mCameraStayY;
	}

	/**
	 * カメラの移動カウントを返す
	 */
	public int getCameraMoveCount() {
		return mCameraMoveCount;
	}

	/**
	 * 最大敵数を返す
	 */
	public int getMaxEnemies(){
		return mMaxEnemies;
	}
	
	/**
	 * スコアタイプを返す
	 */
	public int getScoreType(){
		return mScoreType;
	}
	
	/**
	 * マップタイプを返す
	 */
	public int getMapType(){
		return mMapType;
	}

	/**
	 * 空タイプを返す
	 */
	public int getSkyType(){
		return mSkyType;
	}

	/**
	 * ハードモードのキーレベルを返す
	 */
	public int getHardModeKeyLevel() {
		return mHardModeKeyLevel;
	}

	/**
	 * 敵数表示以外のUIの表示幅を返す
	 */
	public int getUiOtherW() {
		return mUiOtherW;
	}
	
	/**
	 * 敵数表示以外のUIの表示上端Ｙを返す
	 */
	public int getUiOtherTopY() {
		return mUiOtherTopY;
	}
	
	/**
	 * マップのMin Max Ｘを返す
	 */
	public int[] getMapMinMaxXs() {
		return mMapMinMaxXs;
	}

	/**
	 * UIの表示順を返す
	 */
	public int[] getUiOrders() {
		return mUiOrders;
	}
	
	/**
	 * カメラのＸを返す
	 */
	public double getCameraX(){
		// Midpoint of the two map bounds, e.g. {0,8000} gives 4000.
		return (mMapMinMaxXs[0]+mMapMinMaxXs[1]) / 2;
	}

	/**
	 * カメラのＹを返す
	 */
	public double getCameraY(){
		return mCameraY;
	}

	/**
	 * 最大ドロースケールを返す
	 */
	public double getMaxDrawScale(){
		return mMaxDrawScale;
	}

	/**
	 * 最小ドロースケールを返す
	 */
	public double getMinDrawScale(){
		return mMinDrawScale;
	}

	/**
	 * 使用するＢＧＭの名前を返す
	 */
	public String getBgmName() {
		return mBgmName;
	}

	/**
	 * スコアの単位を示すキーを返す
	 */
	public String getScoreUnitKey() {
		return mScoreUnitKey;
	}

	/**
	 * ゲームの進行方向が左から右へかを設定する
	 * falseの場合、マップと自機の最初のＸを左右反転する
	 */
	public void setGameProgressionLeftToRight(boolean isGameProgressionLeftToRight) {
		mIsGameProgressionLeftToRight = isGameProgressionLeftToRight;
		// Only the false case changes anything, and it mirrors the current values, so each further
		// call with false flips them again. Example: bounds {0,8000} become {-8000,0} and a first
		// X of 100 becomes -100.
		if(!isGameProgressionLeftToRight){
			int min = mMapMinMaxXs[0];
			mMapMinMaxXs[0] = -mMapMinMaxXs[1];
			mMapMinMaxXs[1] = -min;
			mFirstMineX *= -1;
		}
	}

	/**
	 * コンストラクタ
	 */
	public StageInfo(){
		mManager = (MainView)SKM.getManager();
		
		mIsUseGuard = true;
		mIsUseTotalConcentrationUi = true;
		mIsUseSpecialArtUi = true;
		mIsGameProgressionLeftToRight = true;
		
		//コンストラクタで変化が有る
		mIsDisableBackgroundObjects = mManager.getBooleanSetting("disable_background_objects",false);
		
		mFirstMineX = 100;
		mFirstMineY = -160;

		mCameraMinY = -820;
		// Y grows downward, so heights are negative; the default setting of 850 gives -850.
		mCameraMaxY = -SKMUtil.toInt(mManager.getDoubleSetting("camera_max_height",850));

		mHardModeKeyLevel = 2;

		mUiOtherTopY = 90;

		mScoreType = StageInfo.TYPE_SCORE_TIME;
		mMapType = GameMap.TYPE_MAP_FOREST;
		mSkyType = GameMap.TYPE_SKY_NIGHT;
		mMineNumber = mManager.getMineNumber();
		mDifficulty = mManager.getDifficulty();

		mMaxChargeWaitCount = 50;
		mCameraY = -300;
		mMaxDrawScale = 0.6;
		mMinDrawScale = 0.3;
		mChargeAvailableRate = 0.5;
		mMapMinMaxXs = new int[]{0,8000};
		mUiOrders = new int[]{StageInfo.UI_MY_ENERGY,StageInfo.UI_TIME,StageInfo.UI_NUM_OF_TOTAL};
		
		mBgmName = "regular_stage";
		
		mScoreUnitKey = "unit_oni";
		
		mUiFont = new SKMFont(24);
		mKeyNameFont = new SKMFont(14);
		
		mUis = new SKMArray<SKMUI>();
		
		mSpecialArtButtons = new SKMArray<SKMRadioButton>();
	}

	/**
	 * ステージを設定する
	 */
	public void setupStage(SKMArray<Block> blocks,SKMArray<GameCharacter> enemies,MainView manager){
		// The mine must be read first, because the button colors below take its attack color and
		// the total-concentration state comes from it.
		mMine = manager.getMyMine();
		mTotalConcentrationValues = mMine.getTotalConcentrationValues();
		if(mIsUseGuard){
			mGuardButton = new SKMToggleButton(new SKMImage("guard_button.png"),null);
			mGuardButton.setVisible(true);
			mGuardButton.setDrawFrame(true);
			mGuardButton.setFrameColor(SKMColor.WHITE);
			mGuardButton.setColors(SKMColor.WHITE, SKMColor.getAlphaColor(mMine.getAttackColor(),60));
			addUi(mGuardButton);
		}
		
		// The charge button is only created here, so with the special-art UI off it stays null and
		// later null checks skip it.
		if(mIsUseSpecialArtUi){
			initChargedSpecialArtNum();
			SKMImage img = new SKMImage("charge_button.png");
			mChargeButton = new SKMButton(img);
			mChargeButton.setDrawFrame(true);
			mChargeButton.setFrameColor(SKMColor.WHITE);
			addUi(mChargeButton);
		}
		
		if(mIsUseTotalConcentrationUi){
			setTotalConcentrationUi();
		}
	}

	/**
	 * 難易度に応じて最初のチャージ済み必殺数を設定する
	 */
	protected void initChargedSpecialArtNum() {
		// Difficulty 0 gives 20 starting charges, 2 gives 3, and any other value gives 6.
		int num;
		if(mDifficulty == 0){
			num = 20;
		}else if(mDifficulty == 2){
			num = 3;
		}else{
			num = 6;
		}
		mMine.addChargedSpecialArtNum(num, false);
	}

	protected void setTotalConcentrationUi() {
		mTotalConcentrationButton = new SKMToggleButton(new SKMImage("total_concentration_button.png"),null);
		mTotalConcentrationButton.setDrawFrame(true);
		mTotalConcentrationButton.setFrameColor(SKMColor.WHITE);
		mTotalConcentrationButton.setColors(SKMColor.WHITE, SKMColor.getAlphaColor(mMine.getAttackColor(),60));
		addUi(mTotalConcentrationButton);
		
		// The meter is created together with the button, so wherever the button is non-null the
		// meter is too.
		mTotalConcentrationMeter = new TotalConcentrationMeter();
	}

	/**
	 * 必殺ボタンを設定する
	 * @param types 必殺型
	 */
	protected void setSpecialArtButtons(int[] types) {
		// The group is created once and reused, so repeated calls put all special-art buttons into
		// one radio group.
		if(mSpecialArtButtonGroup == null){
			mSpecialArtButtonGroup = new SKMButtonGroup();
		}
		
		for(int i=0;i<types.length;i++){
			// The art type number names both the image and the button value, e.g. type 3 uses
			// "special_art3_button.png" and the value "3", which mousePressed parses back into the
			// type.
			String imgName = "special_art" + types[i] + "_button.png";
			SKMRadioButton btn = new SpecialArtRadioButton(new SKMImage(imgName));
			btn.setValue("" + types[i]);
			btn.setDrawFrame(true);
			btn.setFrameColor(SKMColor.WHITE);
			btn.setGroup(mSpecialArtButtonGroup);
			SKMColor c = mMine.getAttackColor();
			c = SKMColor.getAlphaColor(c, 60);
			btn.setColors(c,null);
			mSpecialArtButtonGroup.add(btn);
			mSpecialArtButtons.add(btn);
			addUi(btn);
		}
	}

	/**
	 * ボタン座標を変更する
	 */
	public void updateButtonPositions(){
		int bottom = mManager.getBaseDrawHeight();
		int margin = 10;
		int space = 10;
		int x;
		int y;
		// The guard button sits in the bottom-left corner, 10 in from the left and bottom edges.
		if(mGuardButton != null){
			x = margin;
			y = bottom - margin - mGuardButton.getHeight();
			mGuardButton.setXY(x,y);
		}
		if(mSpecialArtButtons.size() > 0){
			// Special-art buttons follow to the right of the guard button with a gap of 20, or
			// start at the left margin when there is no guard button.
			x = mGuardButton == null?margin:(mGuardButton.getX()+mGuardButton.getWidth()+space*2);
			y = bottom - margin - mSpecialArtButtons.get(0).getHeight();
			SKMUI.layoutHorizontalLeft(x, y, space*2,mSpecialArtButtons);
		}

		SKMArray<SKMUI> rightUiAry = new SKMArray<SKMUI>();
		
		if(mTotalConcentrationButton != null){
			rightUiAry.add(mTotalConcentrationButton);
		}
		if(mChargeButton != null){
			rightUiAry.add(mChargeButton);
		}
		
		// The right-hand group is anchored left of the width reserved by mUiOtherW, with 60 of
		// margin when a charge button exists and 10 otherwise; e.g. width 1280 and mUiOtherW 200
		// with a charge button give a right edge at 1020.
		int right = mManager.getBaseDrawWidth();
		if(mChargeButton == null){
			right = right - margin - mUiOtherW;
		}else{
			right = right - 60 - mUiOtherW;
		}
		SKMUI.layoutHorizontalRight(right, margin, space*2, rightUiAry);
		
		if(mTotalConcentrationButton != null){
			// The meter goes 20 to the left of the total-concentration button, with its bottom
			// aligned to the button's bottom.
			x = mTotalConcentrationButton.getX()-space*2-mTotalConcentrationMeter.getWidth();
			y = mTotalConcentrationButton.getY()+mTotalConcentrationButton.getHeight()-mTotalConcentrationMeter.getHeight();
			mTotalConcentrationMeter.setXY(x, y);
		}
	}

	/**
	 * UIを追加する
	 */
	protected void addUi(SKMUI ui){
		mUis.add(ui);
		// The control is registered in both the local list and the manager, so the manager handles
		// it and this class can remove it later.
		mManager.addUi(ui);
	}
	
	/**
	 * デモを開始する
	 */
	public void		startDemo(int num) {
		mDemo = num;
		mDemoPhase = 0;
		mCount = 0;
	}

	/**
	 * デモを終了する
	 */
	public void endDemo() {
		// The early return makes repeated calls harmless: enemies are released, the timer started
		// and the BGM played only once per demo.
		if(mDemo == StageInfo.DEMO_NONE){
			return;
		}
		mDemo = StageInfo.DEMO_NONE;
		SKMArray<GameCharacter> enemies = mManager.getEnemies();
		for(int i=enemies.size()-1;i>=0;i--){
			GameCharacter enemy = enemies.get(i);
			if(enemy instanceof Enemy){
				((Enemy)enemy).endDemo();
			}
		}
		mCount = 0;
		mManager.getTimer().start();
		SKM.getBgmPlayer().play(mBgmName,true);
	}
	
	/**
	 * デモかのチェック
	 */
	public boolean isDemo(){
		return mDemo != StageInfo.DEMO_NONE;
	}
	
	/**
	 * 動作する
	 */
	public void run(int count){
		myRun(count);
		// The counter is increased after the frame's work, so the first myRun after a reset still
		// sees 0.
		mCount++;
	}
	/**
	 * 動作する
	 */
	protected void myRun(int count){
		if(isDemo()){
			runDemo();
			return;
		}
		// From 1 the counter climbs by one per frame and is cleared when it reaches 50, so it
		// stays nonzero for 49 frames after a charge.
		if(mChargeWaitCount > 0){
			mChargeWaitCount++;
			if(mMaxChargeWaitCount <= mChargeWaitCount){
				mChargeWaitCount = 0;
			}
		}
		if(mGuardButton != null){
			// A selected guard button is cleared once the mine stops guarding; an unselected one
			// is enabled only while the mine can use guard.
			if(mGuardButton.isSelected()){
				if(!mMine.isGuarding()){
					mGuardButton.setSelected(false);
				}
			}else{
				mGuardButton.setEnabled(mMine.canUseGuard());
			}
		}
		if(mTotalConcentrationButton != null){
			// While a special art is running, both the total-concentration and charge buttons are
			// disabled and the meter is not moved.
			if(mMine.isUsingSpecialArt()){
				mTotalConcentrationButton.setEnabled(false);
				mChargeButton.setEnabled(false);
			}else{
				mTotalConcentrationMeter.move();
				if(mTotalConcentrationButton.isSelected()){
					mTotalConcentrationButton.setEnabled(true);
					// The button is deselected and the mine's total concentration switched off
					// when the values report they are no longer in use.
					if(!mTotalConcentrationValues.isUsing()){
						mTotalConcentrationButton.setSelected(false);
						mMine.setTotalConcentration(false, false, false);
					}
				}else{
					mTotalConcentrationButton.setEnabled(mTotalConcentrationValues.canUse());
				}
				if(mChargeButton != null){
					// Charge is enabled once the value rate reaches mChargeAvailableRate, 0.5 by
					// default.
					mChargeButton.setEnabled(mChargeAvailableRate <= mTotalConcentrationValues.getValueRate());
				}
			}
		}
	}
	
/**
 * ステージの地形を設定する
 * @param blocks ブロック配列
 * @param blockInfos ブロックの設定情報
 * 								要素数1:Ｘ方向のずらし幅
 * 								要素数2,4:
 * 								0:Ｘ方向の大きさ
 * 								1:Ｙ方向の大きさ
 * 								2:最初の位置からの高さ
 * 								3:浮遊ブロックの種類(TYPE_FLOAT_BLOCK_*)、絶対値が50より大きい場合は移動の半径、1000以上は水平移動ブロック(1000で割った余りが半径)
 * @param isVisibleInMap trueで地形をログ出力する
 */
	protected void setBlocks(SKMArray<Block> blocks,int[][] blockInfos,boolean isVisibleInMap){
		// Columns are 300 wide with extra room at both ends; for the default right bound of 8000,
		// 8000/300 = 26, so the grid has 29 columns.
		int width = SKMUtil.toInt(mMapMinMaxXs[1]/300)+3;
		mMiniMap = new boolean[width][24];

		// The running placement cursor in world X starts at -600, so the first ground block falls
		// in mini map column -600/300 + 2 = 0.
		int x = -600;
		for(int i=0;i<blockInfos.length;i++){
			int[] tmp = blockInfos[i];
			// Empty rows place nothing and only print a blank line when logging is on; rows of any
			// length other than 0, 1, 2 or 4 are ignored.
			if(tmp.length == 0){
				if(isVisibleInMap){
					System.out.println("");
				}
			}else if(tmp.length == 2 || tmp.length == 4){
				int startX = tmp[0] * 300 + x;
				int blockY = 0;
				int floatType = 0;
				boolean isRoof = true;
				if(tmp.length == 4){
					blockY = -tmp[2] * 60;
					floatType = tmp[3];
					if(floatType == StageInfo.TYPE_FLOAT_BLOCK_NO_ROOF_BACK || floatType == StageInfo.TYPE_FLOAT_BLOCK_NO_ROOF_GO){
						isRoof = false;
					}
				}
				// Subtracting the width again leaves startX equal to the cursor x, so each block
				// starts at the cursor.
				startX -= tmp[0] * 300;
				NormalBlock block = new NormalBlock(
						startX,
						tmp[0],blockY,tmp[1],mMapType,mSkyType,isRoof);
				
				// ミニマップ
				int arrayX = SKMUtil.toInt(startX / 300) + 2;
				// Ground blocks fill from row 0; a block raised by h steps starts at row h-1, e.g.
				// h = 3 gives blockY = -180 and row 2.
				int arrayY = (blockY == 0) ? 0 : -SKMUtil.toInt(blockY/60)-1;
				for (int xx = 0; xx < tmp[0]; xx++) {
					int arrayXX = arrayX + xx;
					for (int yy = 0; yy < tmp[1]; yy++) {
						int arrayYY = arrayY + yy;
						// Cells outside the grid are dropped without error, so blocks beyond the
						// bounds or above 24 rows do not show on the mini map.
						if ((arrayXX >= 0) && (arrayXX < mMiniMap.length)
								&& (arrayYY >= 0) && (arrayYY < mMiniMap[arrayXX].length)) {
							// Columns are stored mirrored; paintMiniMap mirrors them again when
							// drawing, so column 0 ends up at the left.
							mMiniMap[mMiniMap.length - arrayXX - 1][arrayYY] = true;
						}
					}
				}
				
				
				// Codes with an absolute value from 51 to 999 set a vertical half range of that
				// value, and codes of 1000 or more set a horizontal one from the remainder, e.g.
				// 1200 gives 200. Java's % keeps the sign, so -1200 gives -200.
				if(tmp.length == 4 && 50 < SKMMath.abs(tmp[3])){
					if(1000 <= SKMMath.abs(tmp[3])){
						int range = tmp[3] % 1000;
						block.setMoveHorizontalHalfRange(range);
					}else{
						block.setMoveVerticalHalfRange(tmp[3]);
					}
				}
				blocks.add(block);
				if(isVisibleInMap){
					if(tmp.length == 4 && tmp[2] != 0){
						System.out.println(startX + ", " + (startX+tmp[0]*300) + ", " + tmp[1] + "(" + block.getSizeH() + "), G-" + tmp[2] * 60 +  " -> " + (tmp[0]*300));
					}else{
						System.out.println(startX + ", " + (startX+tmp[0]*300) + ", " + tmp[1] + "(" + block.getSizeH() + ") -> " + (tmp[0]*300));
					}
				}
				// 浮いているブロックは進む種類の場合のみ次の位置を進める
				if(tmp.length == 4 && tmp[2] != 0){
					if(tmp[3] == StageInfo.TYPE_FLOAT_BLOCK_ROOF_GO || tmp[3] == StageInfo.TYPE_FLOAT_BLOCK_NO_ROOF_GO){
						x = startX + tmp[0] * 300;
					}
				}else{
					x = startX + tmp[0] * 300;
				}
			}else if(tmp.length == 1){
				// A single entry shifts the cursor by that amount; negative values move it back.
				x += tmp[0];
				if(isVisibleInMap && tmp[0] > 0){
					System.out.println("" + x + ", " + (x+tmp[0]) + ", -> " + tmp[0]);
				}
			}
		}
		if(isVisibleInMap){
			System.out.println("");
		}
	}

	/**
	 * 背景を設定する
	 */
	public void setupBackground(SKMArray<GameCharacter> characters) {
		if(mIsDisableBackgroundObjects){
			return;
		}
		if(mMapType == GameMap.TYPE_MAP_FOREST){
			setupForestBackground(0,10,60);
		}
	}
	
	/**
	 * 背景を設定する
	 */
	protected void setupForestBackground(int type,int remain,int w) {
		if(mIsDisableBackgroundObjects){
			return;
		}
		// Randomness is drawn from a tool built from the current stage value.
		SKMRandomTool random = new SKMRandomTool(mManager.getStage());
		int types = 2;
		SKMArray<SKMImage> imgs = new SKMArray<SKMImage>();
		// Both tree images pass through the same filter before being handed to the background
		// object.
		SKMRateFilter filter = new SKMRateFilter(0.3,0.3,0.3);
		String[] names = new String[]{"tree0.png","tree1.png"};
		for(int i=0;i<types;i++){
			String name = names[i];
			SKMImage img = new SKMImage(name);
			img = SKMImageFuncs.getFilteredImage(img, filter);
			imgs.add(img);
		}
		
		SKMArray<double[]> ary = new SKMArray<double[]>();
		// Trees are placed from 50 past the right bound leftward until 50 past the left bound.
		// Each entry holds X, the type argument, a scale, an image index and a flip flag.
		for(int x = mMapMinMaxXs[1]+50;mMapMinMaxXs[0]-50<x;){
			double[] tmp = new double[5];
			int n = random.nextInt(types);
			tmp[3] = n;
			int turn = random.nextInt(2);
			tmp[4] = turn;
			// Scale ranges from 0.90 to 1.29 in steps of 0.01.
			double scale = 0.90 + ((double)random.nextInt(40)/100);
			tmp[0] = x;
			tmp[1] = type;
			tmp[2] = scale;
			ary.add(tmp);
			// Spacing is 10 plus a multiple of remain; with the defaults of 60 and 10 it ranges
			// from 10 to 600 in steps of 10.
			x -= 10+random.nextInt(w)*remain;
		}
		BackgroundImageObjects objs = new BackgroundImageObjects() ;
		objs.setInfos(imgs, ary);
		mManager.getGameMap().addBackObject(objs);
	}
	
	/**
	 * マウスを押す
	 */
	public boolean mousePressed(double x,double y,int button){
		// During a demo every press is consumed without acting.
		if(isDemo()){
			return true;
		}

		// Button 2 and button 4 are redirected as a button-1 press one pixel inside the top-left
		// corner of the guard or total-concentration button, so they act like tapping it; when
		// that button is null, the original coordinates are handled below.
		if(button == 2){
			if(mGuardButton != null){
				return mousePressed(mGuardButton.getX()+1,mGuardButton.getY()+1,1);
			}
		}else if(button == 4){
			if(mTotalConcentrationButton != null){
				return mousePressed(mTotalConcentrationButton.getX()+1,mTotalConcentrationButton.getY()+1,1);
			}
		}
		
		// A tap on a disabled control is swallowed here, so it cannot fall through to controls
		// behind it.
		if(isDisabledButtonAreaTapped(mTotalConcentrationButton,x,y)){
			return true;
		}
		if(isDisabledButtonAreaTapped(mChargeButton,x,y)){
			return true;
		}
		if(isDisabledButtonAreaTapped(mGuardButton,x,y)){
			return true;
		}
		
		if(mTotalConcentrationButton != null){
			if(mTotalConcentrationButton.isHit(x, y)){
				// The button's selected state is passed on as the on or off request to both the
				// values and the mine, and picks the matching sound.
				boolean isUse = mTotalConcentrationButton.isSelected();
				mTotalConcentrationValues.setUse(isUse);
				mMine.setTotalConcentration(isUse, false, true);
				if(isUse){
					mManager.playSound("concentration_on");
				}else{
					mManager.playSound("concentration_off");
				}
				return true;
			}
		}

		if(mChargeButton != null){
			if(mChargeButton.isHit(x, y)){
				// The charge is paid for only if the rate is available and the mine accepts one
				// more charge, so a refused charge costs nothing; the tap is consumed either way.
				if(mTotalConcentrationValues.canUseValueByRate(mChargeAvailableRate)){
					if(mMine.addChargedSpecialArtNum(1,true)){
						mTotalConcentrationValues.useValueByRate(mChargeAvailableRate);
						// After charging, the currently selected special-art type, if any, is set
						// again as the mine's next art.
						for(int i=mSpecialArtButtons.size()-1;i>=0;i--){
							SKMRadioButton btn = mSpecialArtButtons.get(i);
							if(btn.isSelected()){
								mMine.setNextSpecialArtType(SKMIntFuncs.parseInt(btn.getValue()));
								break;
							}
						}
						mChargeWaitCount = 1;
						mManager.playSound("charge");
					}
				}
				return true;
			}
		}

		if(mGuardButton != null){
			if(mGuardButton.isHit(x, y)){
				mMine.setGuard(mGuardButton.isSelected());
				return true;
			}
		}

		for(int i=mSpecialArtButtons.size()-1;i>=0;i--){
			SKMRadioButton btn = mSpecialArtButtons.get(i);
			boolean isCheck = btn.isSelected();
			if(btn.isHit(x, y)){
				// Tapping a special-art button toggles it; deselecting sets the next art type to
				// 0.
				btn.setSelected(!isCheck);
				if(btn.isSelected()){
					mMine.setNextSpecialArtType(SKMIntFuncs.parseInt(btn.getValue()));
				}else{
					mMine.setNextSpecialArtType(0);
				}
				mManager.playSound("set");
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * マウスを離す
	 */
	public boolean mouseReleased(double x,double y,int button){
		return false;
	}

	/**
	 * マウスをドラッグ
	 */
	public boolean mouseDragged(double x,double y,double presssedX,double presssedY){
		return false;
	}

	private boolean isDisabledButtonAreaTapped(SKMButton button, double x, double y) {
		if((button != null) && !button.isEnabled()){
			if(button.isHit(x, y, false, true)){
				return true;
			}
		}
		return false;
	}
	/**
	 * キーを押す
	 */
	public boolean keyPressed(int keyCode, boolean isLeft,
			boolean isRight, boolean isDown) {
		return false;
	}

	/**
	 * キーを離す
	 */
	public boolean keyReleased(int keyCode, boolean isLeft,
			boolean isRight, boolean isDown) {
		return false;
	}

	/**
	 * パッドの入力
	 */
	public boolean inputProc(double x,double y,double value,double turn,
			boolean isLeft, boolean isRight,boolean isDown) {
		return false;
	}

	/**
	 * enemyの数が０のチェック
	 */
	public boolean isStageFinishing(){
		// A stage with infinite enemies never reports finishing, whatever the enemy count.
		if(mIsEnemyInfinite){
			return false;
		}
		return mManager.getEnemyNum() == 0;
	}
	
	/**
	 * チャージボタンとトータルコンセントレーションボタン以外のUIを取り除く
	 */
	public void finishGamePhase() {
		// The loop runs backward so that removeAt does not shift entries still to be visited.
		for(int i=mUis.size()-1;i>=0;i--){
			SKMUI ui = mUis.get(i);
			if(ui == mChargeButton || ui == mTotalConcentrationButton){
				continue;
			}
			mManager.removeUi(ui);
			mUis.removeAt(i);
		}
		if(mTotalConcentrationButton != null){
			mTotalConcentrationButton.setSelected(false);
		}
	}

	/**
	 * スコアを調整する。
	 */
	public int calcScore(int score) {
		return score;
	}

	/**
	 * スコア送信が可能かを返す
	 */
	public boolean isSendScoreAvailable() {
		return true;
	}

	/**
	 * スコアのレベルを返す
	 */
	public int getScoreLevel(int time, int score) {
		int ret = 0;
		// Level 3 only when time is nonzero, the mine still has energy and the score equals the
		// time; otherwise 0.
		if(time != 0 && mManager.getMine().getEnergy() != 0 && score == time){
			ret = 3;
		}
		return ret;
	}

	/**
	 * スコアのレベルにより変わるステージクリアーのメッセージを返す
	 */
	public String getScoreLevelMessage(int time, int score) {
		return null;
	}

	/**
	 * 無効なステージかを返す
	 */
	public static boolean isDisabled(int mineType){
		return false;
	}

	/**
	 * UIを塗る
	 */
	public void paintUi(SKMGraphics g) {
		if(mIsPaintMiniMap){
			paintMiniMap(g);
		}
	}

	protected void drawKeyName(SKMGraphics g,String keyName,SKMButton button,int y) {
		// The key name is right-aligned 6 in from the button's right edge, and the y argument is
		// an offset below the button's bottom edge.
		int x = button.getX() + button.getWidth() - 6 - g.stringWidth(keyName);
		y += button.getY() + button.getHeight();
		g.drawRoundedString(keyName, x, y,SKMColor.WHITE,SKMColor.BLACK);
	}

	/**
	 * UIの背景を塗る
	 */
	public void paintBackgroundUi(SKMGraphics g) {
		if(mTotalConcentrationMeter != null){
			mTotalConcentrationMeter.paint(g);
		}
		
		if(mChargeButton != null){
			g.setFont(mUiFont);
			int x = mChargeButton.getX() + mChargeButton.getWidth() + 12;
			// The charge count is drawn as "x N" 12 to the right of the charge button, with its
			// baseline raised by the font descent from the button's bottom.
			int y = mChargeButton.getY() + mChargeButton.getHeight() - g.getDescent();
			g.drawRoundedString("x " + mMine.getChargedSpecialArtNum(), x, y,SKMColor.WHITE,SKMColor.BLACK);
		}
		
	}
	
	// ミニマップ作成
	public void paintMiniMap(SKMGraphics g) {
		// Each cell is drawn 5 pixels square; mMiniMap must already exist, and it is created only
		// in setBlocks.
		int size = 5;
		int mapWidth = mMiniMap.length * size;
		int mapHeight = mMiniMap[0].length * size;
	
		// 背景
		g.setColor(SKMColor.WHITE);
		g.fillRect(0, 0, mapWidth, mapHeight);
		// 判定線
		g.setColor(SKMColor.RED);
		// Red lines mark every fifth column and row, starting at index 4; rows are drawn from the
		// bottom up.
		for (int x = 4; x < mMiniMap.length; x+=5) {
			g.fillRect(x * size, 0, size, mapHeight);
		}
		for (int y = 4; y < mMiniMap[0].length; y+=5) {
			g.fillRect(0, mapHeight-size-y*size, mapWidth, size);
		}
		
		// ブロック
		g.setColor(SKMColor.BLACK);
		for (int x = 0; x < mMiniMap.length; x++) {
			for (int y = 0; y < mMiniMap[x].length; y++) {
				if (mMiniMap[x][y]) {
					// Stored column s is drawn at mapWidth - 5 - 5s, which undoes the mirroring
					// from setBlocks: column index a appears at pixel 5a.
					g.fillRect(mapWidth-size-x*size, mapHeight-size-y*size, size, size);
				}
			}
		}
	
		// グリッド
		g.setColor(SKMColor.GRAY);
		for (int x = 0; x < mMiniMap.length; x++) {
			int x1 = mapWidth - size - x * size;
			g.drawLine(x1, 0, x1, mapHeight);
		}
		for (int y = 0; y < mMiniMap[0].length; y++) {
			int y1 = mapHeight - size - y * size;
			g.drawLine(0, y1, mapWidth, y1);
		}
	}

	/**
	 * ステージを終了する
	 */
	public void finish() {
		// Unlike finishGamePhase, every tracked control is removed, including the charge and
		// total-concentration buttons.
		for(int i=mUis.size()-1;i>=0;i--){
			SKMUI ui = mUis.get(i);
			mManager.removeUi(ui);
		}
		mUis.clear();
	}

	/**
	 * デモを動作する
	 */
	public void runDemo() {
	}

}
