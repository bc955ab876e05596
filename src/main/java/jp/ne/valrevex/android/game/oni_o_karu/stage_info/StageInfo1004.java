/*
 * Runs a downhill stage in which the map, not the player's character, scrolls along a 17-degree
 * slope at a speed the player raises with a button, while the traps and goal house placed in
 * setupStage scroll toward the character. Each frame myRun advances the travelled distance mMineX,
 * gives every trap and the goal the scroll velocity, and wraps the background trees. It ends the
 * stage on reaching the goal, on running out of time or on zero energy. Button presses, or their
 * keys, start the character's actions and lock all buttons until it can act again, and a trap hit
 * calls back into mineHitTrap, which stops or slows the scroll.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.FlyingStoneTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.LogGoonTrap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Mine1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Trap1003;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.TrapStageManager;
import jp.ne.valrevex.android.game.oni_o_karu.stage1004.FlyingKnifeTrap1004;
import jp.ne.valrevex.android.game.oni_o_karu.stage1004.PitfallTrap1004;
import jp.ne.valrevex.android.game.oni_o_karu.stage1004.SpikingHammerTrap1004;
import jp.ne.valrevex.android.game.oni_o_karu.stage1004.TripwireTrap1004;
import jp.ne.valrevex.android.game.oni_o_karu.ui.MyItemButton;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMEnvUtil;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ItemButton;

public class StageInfo1004 extends StageInfo implements TrapStageManager {
  /**
   * Traps and the goal house created in setupStage, each also registered with the manager; myRun
   * drops entries once they are dead.
   */
  private SKMArray<GameCharacter> mObjects;
  private double mMapSpeed;//[pixel/frame]
  private double mMapDSpeed;//地面スクロール速度増加
  /**
   * A restart from a stop goes back to the minimum, and speed-up presses stop at the maximum.
   */
  private double mMinMapSpeed;
  private double mMaxMapSpeed;

  private Mine1003 mMine;
  /**
   * Slope angle in radians; it is negated for right-to-left play, with its sine and cosine
   * recomputed to match.
   */
  private double mSlopeRad;
  private double mSlopeRadSin;
  private double mSlopeRadCos;
  /**
   * Set by a speed-up press and consumed by the next myRun, so the increment lands one frame
   * later; a trap hit clears it.
   */
  private boolean mIsAddMapSpeedNext;

  private ItemButton mSpeedUpButton;
  private ItemButton mJumpButton;
  private ItemButton mFootFirstSlideButton;
  private ItemButton mCutButton;

  /**
   * Selects the longer 100-frame ending in isStageFinishing.
   */
  private boolean mIsTimeOver;
  /**
   * Background trees, moved horizontally only and wrapped inside mMapMinMaxXs.
   */
  private SKMArray<Tree1003> mTrees;
  /**
   * Goal position and distance travelled, both along x; the stage ends once mMineX reaches mGoalX
   * in the direction of play.
   */
  private double mGoalX;
  private double mMineX;

  /**
   * Uses a fixed draw scale of 0.4 and its own camera work, with guard and the total concentration
   * UI turned off; on PC the other UI's top is moved by 20.
   */
  public StageInfo1004() {
    mScoreType = 1;
    mMapType = 0;
    mCameraY = -200;
    mMinDrawScale = 0.4;
    mMaxDrawScale = 0.4;
    mMapMinMaxXs = new int[]{-1000, 2400};
    mFirstMineX = 0;
    mFirstMineY = 0;
    mUiOrders = new int[]{5, 0, 1};
    if (SKMEnvUtil.isPc()) {
      mUiOtherTopY += 20;
    }
    mIsCameraWorkUnique = true;
    mIsUseTotalConcentrationUi = false;
    mIsUseGuard = false;
    mBgmName = "odoke_stage";
  }

  @Override
  public void setupStage(SKMArray<Block> blocks, SKMArray<GameCharacter> characters, MainView manager) {
    super.setupStage(blocks, characters, manager);

    // 120 seconds in milliseconds, compared with the timer's total time in myRun.
    mLimitTime = SKMUtil.toInt(120) * 1000;
    //傾斜角
    mSlopeRad = 17.0 * Math.PI / 180.0;
    mSlopeRadCos = SKMMath.cos(mSlopeRad);
    mSlopeRadSin = SKMMath.sin(mSlopeRad);
    mMapDSpeed = 1;
    mMinMapSpeed = 8.0;
    mMaxMapSpeed = 30.0;
    // Hard difficulty doubles the step, minimum and maximum, giving 2, 16 and 60.
    if (mDifficulty == 2) {
      mMapDSpeed *= 2;
      mMinMapSpeed *= 2;
      mMaxMapSpeed *= 2;
    }
    mMapSpeed = mMinMapSpeed;
    mMine = (Mine1003) manager.getMine();
    mMine.setSlopeRad(mSlopeRad);
    mMine.setMapSpeed(mMapSpeed);
    mObjects = new SKMArray<GameCharacter>();
    mTrees = new SKMArray<Tree1003>();
    //障害物を作成
    //種類 落とし穴(2), 岩(3), 丸太(4), 足掛け縄(8), ナイフ(9), ハンマー(10)
    int num;//種類ごとに置く数
    // Each of the six trap types gets num copies, so 36, 60 or 84 traps in all.
    if (mDifficulty == 0) {
      num = 6;
    } else if (mDifficulty == 2) {
      num = 14;
    } else {
      num = 10;
    }
    SKMArray<Integer> list = new SKMArray<Integer>();
    int[] type = new int[]{2, 8, 3, 4, 9, 10};
    for (int k = 5; k >= 0; k--) {
      for (int j = num - 1; j >= 0; j--) {
        list.add(type[k]);
      }
    }
    // Shuffled so the order of trap types varies from play to play; traps are then placed 1500
    // apart, starting at x = 1500.
    list = SKMMath.shuffle(list);
    int tx = 1500;
    for (int i = list.size() - 1; i >= 0; i--) {
      int t = list.get(i);
      switch (t) {
        case 2:
          addObject(new PitfallTrap1004(tx, mSlopeRad));
          break;
        case 3:
          addObject(new FlyingStoneTrap1003(tx, mSlopeRad));
          break;
        case 4:
          addObject(new LogGoonTrap1003(tx, mSlopeRad));
          break;
        case 8:
          addObject(new TripwireTrap1004(tx, mSlopeRad));
          break;
        case 9:
          addObject(new FlyingKnifeTrap1004(tx, mSlopeRad));
          break;
        case 10:
          addObject(new SpikingHammerTrap1004(tx, mSlopeRad));
          break;
      }
      tx += 1500;
    }
    //ゴール
    tx += 3000;
    mGoalX = tx;
    addObject(new GoalHouse1003(mGoalX, mSlopeRad));
    //地面スクロール加速ボタン
    mSpeedUpButton = new MyItemButton(new SKMImage("speed_up_button.png"));
    mSpeedUpButton.setVisible(true);
    addUi(mSpeedUpButton);
    //ジャンプ
    mJumpButton = new MyItemButton(new SKMImage("jump_button.png"));
    mJumpButton.setVisible(true);
    addUi(mJumpButton);
    //滑り込み
    mFootFirstSlideButton = new MyItemButton(new SKMImage("foot_first_slide_button.png"));
    mFootFirstSlideButton.setVisible(true);
    addUi(mFootFirstSlideButton);
    //斬る
    mCutButton = new MyItemButton(new SKMImage("charge_button.png"));
    mCutButton.setReverseImageHorizontal(true);
    mCutButton.setVisible(true);
    addUi(mCutButton);
  }

  /**
   * Keeps an object both in the local list this class scrolls and in the manager.
   */
  private void addObject(GameCharacter obj) {
    mObjects.add(obj);
    mManager.addObject(obj);
  }

  @Override
  public void updateButtonPositions() {
    // The buttons exist only after setupStage, so earlier layout calls do nothing.
    if (mSpeedUpButton == null) {
      return;
    }
    SKMUI.layoutHorizontalRight(mManager.getBaseDrawWidth() - 10,
        10, 20, mSpeedUpButton, mJumpButton, mFootFirstSlideButton, mCutButton);
  }

  @Override
  public void setGameProgressionLeftToRight(boolean isLeftToRight) {
    super.setGameProgressionLeftToRight(isLeftToRight);
    if (!isLeftToRight) {
      mGoalX *= -1;
      mSlopeRad *= -1;
      mSlopeRadCos = SKMMath.cos(mSlopeRad);
      mSlopeRadSin = SKMMath.sin(mSlopeRad);
      mMine.setSlopeRad(mSlopeRad);
      for (int i = mObjects.size() - 1; i >= 0; i--) {
        GameCharacter obj = mObjects.get(i);
        if (obj instanceof Trap1003) {
          ((Trap1003) obj).setGameProgressionLeftToRight(isLeftToRight, mSlopeRad);
        } else if (obj instanceof GoalHouse1003) {
          ((GoalHouse1003) obj).setGameProgressionLeftToRight(isLeftToRight, mSlopeRad);
        }
      }
      for (int i = mTrees.size() - 1; i >= 0; i--) {
        Tree1003 tree = mTrees.get(i);
        tree.setX(-tree.getX());
        tree.setSlopeRad(mSlopeRad);
      }
    }
  }

  @Override
  public double getSlopeRad() {
    return mSlopeRad;
  }

  @Override
  public boolean addMapSpeed(double dSpeed) {
    mMapSpeed += dSpeed;
    if (mMapSpeed <= 0) {
      mMapSpeed = 0;
      return true;
    }
    return false;
  }

  @Override
  public void moveMap(double dx) {
    if (!mIsGameProgressionLeftToRight) {
      dx *= -1;
    }
    mMineX += dx;
    double dy = SKMMath.tan(mSlopeRad) * dx;
    for (int i = mObjects.size() - 1; i >= 0; i--) {
      GameCharacter obj = mObjects.get(i);
      obj.setXY(obj.getRealX() - dx, obj.getRealY() - dy);
    }
    for (int i = mTrees.size() - 1; i >= 0; i--) {
      Tree1003 tree = mTrees.get(i);
      tree.setX(tree.getRealX() - dx);
    }
  }

  @Override
  public void mineHitTrap(Trap1003 trap) {
    // A stopping trap halts the scroll; the speed-up button then restarts it from the minimum.
    if (trap.isStopMapSpeed()) {
      mMapSpeed = 0;
    }
    mIsAddMapSpeedNext = false;
    int type = trap.getType();
    // Types 3 and 9, rock and knife in setupStage's list, cap the speed at 15 instead of stopping
    // it.
    if ((type == 3) || (type == 9)) {
      if (15 < mMapSpeed) {
        mMapSpeed = 15;
      }
    }
    // A trap already passed is pulled back; in left-to-right play, moving the map by its real x
    // puts it at x = 0.
    if (trap.getX() < 0) {
      moveMap(trap.getRealX());
    }
    //ボタンの使用をロック
    enableActionButtons(false);
    mSpeedUpButton.setEnabled(false);
    mMine.trapped(trap);
  }

  @Override
  //背景追加
  public void setupBackground(SKMArray<GameCharacter> list) {
    if (mIsDisableBackgroundObjects) {
      return;
    }
    // Trees are laid from the left map bound to the right one with random gaps of at least 60 and
    // random scales from nextInt(90, 120) / 100, and are kept in mTrees so myRun can scroll and
    // wrap them.
    String[] treeImageName = new String[]{"tree0.png", "tree1.png"};
    SKMRateFilter filter = new SKMRateFilter(0.5, 0.5, 0.6);
    SKMRandomTool random = SKM.getRandom();
    int x = mMapMinMaxXs[0];
    while (x < mMapMinMaxXs[1]) {
      Tree1003 tree = new Tree1003(x, new SKMImage(treeImageName[random.nextInt(treeImageName.length)]), filter, mSlopeRad);
      tree.setScale(random.nextInt(90, 120) / 100.0);
      mTrees.add(tree);
      list.add(tree);
      x += random.nextInt(60) + 60;
    }
  }

  @Override
  protected void myRun(int frame) {
    // Only the first finishing condition met ends the stage; after that mFinishCount just counts
    // frames for isStageFinishing.
    if (mFinishCount == 0) {
      if (((mIsGameProgressionLeftToRight) && (mGoalX <= mMineX))
          || ((!mIsGameProgressionLeftToRight) && (mMineX <= mGoalX))) {
        mFinishCount = 1;
        mMapSpeed = 0;
        mMine.setVisible(false);
        mManager.getTimer().stop();
        SKM.getBgmPlayer().stop();
      } else if (mLimitTime <= mManager.getTimer().getTotalTime()) {
        mIsTimeOver = true;
        mFinishCount = 1;
        mMapSpeed = 0;
        mMine.setStopped();
        for (int i = mTrees.size() - 1; i >= 0; i--) {
          mTrees.get(i).setMorning();
        }
        mSkyType = 3;
        mManager.getGameMap().initBgColors();
        mManager.playSound("niwatori");
        SKM.getBgmPlayer().stop();
      } else if (mMine.getEnergy() == 0) {
        mFinishCount = 1;
        mMapSpeed = 0;
        mManager.getTimer().stop();
        SKM.getBgmPlayer().stop();
      }
    } else {
      mFinishCount++;
    }
    // Applies a pending speed-up once; reaching the cap clamps the speed to it and disables the
    // button.
    if (mIsAddMapSpeedNext) {
      mIsAddMapSpeedNext = false;
      mMapSpeed += mMapDSpeed;
      if (mMaxMapSpeed <= mMapSpeed) {
        mMapSpeed = mMaxMapSpeed;
        mSpeedUpButton.setEnabled(false);
      }
    }
    // mMineX grows by the along-slope speed projected on x, so at 10 px/frame it gains about 9.56
    // per frame (cos 17° ≈ 0.956).
    mMineX += (mIsGameProgressionLeftToRight ? 1 : -1) * mMapSpeed * mSlopeRadCos;
    // Objects get the opposite velocity, split into x and y by the slope; a stopped map gives
    // exactly zero.
    double mdx = mMapSpeed == 0 ? 0 :
        -(mIsGameProgressionLeftToRight ? 1 : -1) * mMapSpeed * mSlopeRadCos;
    double mdy = mMapSpeed == 0 ? 0 :
        -(mIsGameProgressionLeftToRight ? 1 : -1) * mMapSpeed * mSlopeRadSin;
    for (int i = mObjects.size() - 1; i >= 0; i--) {
      GameCharacter obj = mObjects.get(i);
      if (obj.isDead()) {
        mObjects.removeAt(i);
      } else if (obj instanceof GoalHouse1003) {
        obj.setSpeedXY(mdx, mdy);
      } else {
        obj.setSpeedXY(mdx, mdy);
        if (obj instanceof Trap1003) {
          ((Trap1003) obj).setMapInfo(mMineX, mMapSpeed);
        }
      }
    }
    for (int i = mTrees.size() - 1; i >= 0; i--) {
      Tree1003 tree = mTrees.get(i);
      // Trees move by the full speed rather than its x projection, and wrap around: in
      // left-to-right play a tree reaching x = -1005 reappears at 2395.
      tree.setX(tree.getX() - (mIsGameProgressionLeftToRight ? 1 : -1) * mMapSpeed);
      if (mIsGameProgressionLeftToRight) {
        if (tree.getX() < mMapMinMaxXs[0]) {
          tree.setX(mMapMinMaxXs[1] + (tree.getX() - mMapMinMaxXs[0]));
        }
      } else {
        if (mMapMinMaxXs[1] < tree.getX()) {
          tree.setX(mMapMinMaxXs[0] + (tree.getX() - mMapMinMaxXs[1]));
        }
      }
    }
    // A disabled jump button marks the locked state; once the character can act, a stopped map
    // re-enables only the speed-up button, and a moving one re-enables every action button.
    if (!mJumpButton.isEnabled()) {
      //使用可能にする
      if (mMine.canAction()) {
        if (mMapSpeed == 0) {
          mSpeedUpButton.setEnabled(true);
        } else {
          enableActionButtons(true);
        }
      }
    }
  }

  private void enableActionButtons(boolean b) {
    // Speed-up stays disabled at the maximum speed even when the others are enabled.
    mSpeedUpButton.setEnabled(b && (mMapSpeed != mMaxMapSpeed));
    mJumpButton.setEnabled(b);
    mFootFirstSlideButton.setEnabled(b);
    mCutButton.setEnabled(b);
  }

  @Override
  public boolean keyPressed(int keyCode, boolean shift, boolean alt, boolean ctrl) {
    // Once the stage is finishing, keys are swallowed.
    if (mFinishCount > 0) {
      return true;
    }
    ItemButton btn;
    // The four handled codes pick speed-up, jump, slide and cut, the same order as the key labels
    // drawn in paintUi.
    if (keyCode == 54) {
      btn = mSpeedUpButton;
    } else if (keyCode == 52) {
      btn = mJumpButton;
    } else if (keyCode == 31) {
      btn = mFootFirstSlideButton;
    } else if (keyCode == 50) {
      btn = mCutButton;
    } else {
      return false;
    }
    // Reuses the click path with a point just inside the button, then clears the button's pressed
    // state.
    mousePressed(btn.getX() + 1, btn.getY() + 1, 1);
    btn.setPressed(false);
    return true;
  }

  @Override
  public boolean mousePressed(double clickedX, double clickedY, int no) {
    if (mFinishCount > 0) {
      return true;
    }
    // From a stop, a press restarts at the minimum speed and unlocks the actions; while moving, it
    // only schedules an increment for the next myRun, so the speed passed to the character here is
    // still the old one.
    if (mSpeedUpButton.isHit(clickedX, clickedY)) {
      if (mMapSpeed == 0) {
        mMapSpeed = mMinMapSpeed;
        //ボタン可能に戻す
        enableActionButtons(true);
      } else {
        mIsAddMapSpeedNext = true;
      }
      mMine.setMapSpeed(mMapSpeed);
      mManager.playSound("speed_up_f1");
      return true;
    }
    // Each action starts on the character and locks all buttons until myRun re-enables them.
    if (mJumpButton.isHit(clickedX, clickedY)) {
      mMine.jump();
      //ボタンの使用をロック
      enableActionButtons(false);
      //SE
      mManager.playSound("power_up");
      return true;
    }
    if (mFootFirstSlideButton.isHit(clickedX, clickedY)) {
      mMine.footFirstSlide();
      //ボタンの使用をロック
      enableActionButtons(false);
      //SE
      mManager.playSound("foot_first_slide");
      return true;
    }
    if (mCutButton.isHit(clickedX, clickedY)) {
      mMine.cut();
      //ボタンの使用をロック
      enableActionButtons(false);
      //SE
      mManager.playSound("concentration_on");
    }
    // Clicks are always consumed, even when no button was hit.
    return true;
  }

  @Override
  public boolean isGameover() {
    return false;
  }

  @Override
  public boolean isStageFinishing() {
    // Ends 10 frames after finishing begins, or 100 frames after a time-over.
    return ((mIsTimeOver ? 100 : 10) < mFinishCount);
  }

  @Override
  public int calcScore(int type) {
    if (mMine.getEnergy() == 0) {
      return 0;
    }
    return 1;
  }

  @Override
  public int getScoreLevel(int getScore, int target) {
    if (mMine.getEnergy() == 0) {
      return 1;
    }
    if (getScore == 0) {
      return 0;
    }
    return 2;
  }

  @Override
  public String getScoreLevelMessage(int scoreLevel, int score) {
    if (scoreLevel != 2) {
      return null;
    }
    String text = SKM.getI18N().getReplacedString("share_text" + mManager.getStage() + "_good");
    long remaining = mLimitTime - mManager.getTimer().getTotalTime();
    int m = SKMUtil.toInt(remaining / (60 * 1000));
    remaining -= ((long) m) * 60 * 1000L;
    int s = SKMUtil.toInt(remaining / 1000);
    int cs = SKMUtil.toInt((remaining % 1000) / 10);
    text = text.replace("$m", "" + m);
    text = text.replace("$s", s + "." + (cs < 10 ? "0" : "") + cs);
    return text;
  }

  @Override
  public void paintUi(SKMGraphics g) {
    // Nothing is drawn before setupStage; on PC each button gets its key label.
    if (mSpeedUpButton == null) {
      return;
    }
    if (SKMEnvUtil.isPc()) {
      g.setFont(mKeyNameFont);
      drawKeyName(g, "Z key", mSpeedUpButton, mKeyNameFont.getSize());
      drawKeyName(g, "X key", mJumpButton, mKeyNameFont.getSize());
      drawKeyName(g, "C key", mFootFirstSlideButton, mKeyNameFont.getSize());
      drawKeyName(g, "V key", mCutButton, mKeyNameFont.getSize());
    }
  }
}
