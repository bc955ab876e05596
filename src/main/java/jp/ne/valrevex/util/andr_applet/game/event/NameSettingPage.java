/*
 * Provides a settings page where the player views the default names of one category at a time and
 * replaces them with their own text. Categories are registered with addNameSet as parallel arrays
 * of name keys and explanation keys. makeList turns the selected category into scrollable NameRow
 * entries. The press handlers store or remove overrides in the game manager's settings under the
 * I18N extension prefix, and apply the same change to any alias keys. A check box turns the
 * feature on, a restore button runs a shop restore while the page shows a processing phase, and
 * isChanged reports whether any edit was made since the page was activated.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.DummyScroll;
import jp.ne.valrevex.util.andr_applet.R;
import jp.ne.valrevex.util.andr_applet.ReceiveCallback;
import jp.ne.valrevex.util.andr_applet.Restorer;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMCheckBox;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMMap;
import jp.ne.valrevex.util.andr_applet.SKMStringFuncs;
import jp.ne.valrevex.util.andr_applet.SKMTextField;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.ScrollCallback;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;

public class NameSettingPage extends EventBase {
  /**
   * Phase values passed to setPhase: DEFAULT shows the controls and the list, and PROCESSING hides
   * them while a purchase restore is in progress.
   */
  private static final int PHASE_DEFAULT = 0;
  private static final int PHASE_PROCESSING = 1;
  private MyFrameButton mApplyButton;
  private SettingChangeArrowButton mChangeCategoryDownButton;
  private SettingChangeArrowButton mChangeCategoryUpButton;
  private SKMTextField mNameField;
  private DummyScroll mListScroll;
  private MyFrameButton mRestoreButton;
  private MyFrameButton mDefaultButton;
  private MyFrameButton mDefaultAllButton;

  private int mUiX;
  private int mListX;
  private int mListY;
  private int mListW;
  private int mListH;
  private int mRowH;
  /**
   * Holds the rows of the selected category only and is rebuilt by every makeList call, so a row's
   * index matches its position in that category's name key array.
   */
  private SKMArray<NameRow> mRows;
  private boolean mIsRowGrabbed;
  /**
   * Index into mRows and into the category's name key array, or -1 when no row is selected.
   */
  private int mSelectedRowIndex;
  /**
   * Shared index into mCategories, mDefaultNameKeys and mExplanationKeys, which addNameSet keeps
   * aligned.
   */
  private int mSelectedCategoryIndex;
  private SKMArray<String> mCategories;
  private SKMArray<String> mExplanationLines;
  private SKMArray<String[]> mDefaultNameKeys;
  private SKMArray<String[]> mExplanationKeys;
  private int mCategoryCenterY;
  private SKMColor mTitleColor;
  private SKMFont mTitleFont;
  private SKMFont mUiFont;
  private String mDecideSound;
  private int mMaxCategoryLen;
  /**
   * Maps a name key to further setting keys that receive the same override, so one edit renames
   * several keys at once.
   */
  private SKMMap<String, String[]> mKeyAliasMap;
  /**
   * Result text of a restore; it is null while the request is pending, and myRun and myPaint use
   * that to choose between the connecting animation and the message.
   */
  private String mMessage;
  private boolean mIsChanged;
  private SKMCheckBox mNameSettingOnCheck;
  private String mNameSettingCheckKey;
  private String mNameSettingAvailableKey;
  private Restorer mRestorer;
  private String mNotAvailableMessage;

  public NameSettingPage() {
    init();
  } // end of constructor

  @Override
  protected void myInit() {
    mDw = mGameManager.getBaseDrawWidth();
    mDh = mGameManager.getBaseDrawHeight();
    SKMI18N cm = SKM.getI18NCommon();
    mListX = 90;
    mListY = 140;
    // The list fills the left half minus margins; for example, a width of 800 gives 400 - 110 =
    // 290 pixels.
    mListW = mDw / 2 - 110;
    mListH = 240;
    mRowH = 30;
    mCategoryCenterY = mListY - 40;
    mSelectedRowIndex = -1;
    mNotAvailableMessage = SKM.getI18NCommon().getReplacedString("iap_option_disabled_message", cm);
    mNameSettingAvailableKey  = "nsava";
    mNameSettingCheckKey = mGameManager.getNameSettingCheckKey();
    mCategories = new SKMArray<>();
    mExplanationLines = new SKMArray<>();
    mDefaultNameKeys = new SKMArray<>();
    mExplanationKeys = new SKMArray<>();
    mKeyAliasMap = new SKMMap<>();
    mRows = new SKMArray<>();
    mTitleColor = new SKMColor(230, 230, 230);
    mTitleFont = new SKMFont(SKMFont.BOLD, 28);
    mUiFont = new SKMFont(14);
    mChangeCategoryUpButton = new SettingChangeArrowButton(true);
    mChangeCategoryDownButton = new SettingChangeArrowButton(false);
    boolean isNameSettingAvailable = mGameManager.isNameSettingAvailable();
    SKMImage enableCheckOnImage = new SKMImage(R.raw.w_check_on);
    SKMImage enableCheckOffImage = new SKMImage(R.raw.w_check_off);
    mNameSettingOnCheck 
      = new SKMCheckBox(cm.getString("enable_check").replace("$s", cm.getString("name_settings")),
                        0, 0, true, mUiFont);
    // The check box can only be toggled when the game manager reports the feature as available.
    mNameSettingOnCheck.setEnabled(isNameSettingAvailable);
    mNameSettingOnCheck.setTextColor(SKMColor.WHITE);
    mNameSettingOnCheck.setDisabledTextColor(SKMColor.GRAY);
    mNameSettingOnCheck.setImages(enableCheckOnImage, enableCheckOffImage);
    mNameField = new SKMTextField();
    mNameField.setBackgroundColor(SKMColor.WHITE);
    mApplyButton = new MyFrameButton(cm.getString("apply"), mUiFont);
    mDefaultButton = new MyFrameButton(cm.getString("default_"), mUiFont);
    mDefaultAllButton = new MyFrameButton(cm.getString("default_all"), mUiFont);
    mRestoreButton = new MyFrameButton(cm.getString("iap_restore"), mUiFont);
    addUi(mChangeCategoryUpButton);
    addUi(mChangeCategoryDownButton);
    addUi(mNameSettingOnCheck);
    addUi(mNameField);
    addUi(mApplyButton);
    addUi(mDefaultButton);
    addUi(mRestoreButton);
    addUi(mDefaultAllButton);

    // The page starts hidden; setActive(true) later builds the list through makeList.
    setActive(false);
  }

  @Override
  protected void myUpdateButtonPositions() {
    // Returns early for calls that arrive before myInit has created the controls.
    if (mChangeCategoryUpButton == null) return;
    mDw = mGameManager.getBaseDrawWidth();
    mListW = mDw / 2 - 110;
    int listCenterX = mListX + mListW / 2;
    // The arrow buttons flank the widest category label measured in makeList; with a list center
    // of 235 and a widest label of 120, the up arrow's center lands at 295 plus its own width.
    mChangeCategoryUpButton.setCenterXY(listCenterX + mMaxCategoryLen / 2 + mChangeCategoryUpButton.getWidth(),
      mCategoryCenterY);
    mChangeCategoryDownButton.setCenterXY(listCenterX - mMaxCategoryLen / 2 - mChangeCategoryDownButton.getWidth(),
      mCategoryCenterY);
    int centerDw = mDw / 2;
    mUiX = centerDw + 30;
    mNameSettingOnCheck.setXY(mUiX, mListY);
    mNameField.setSize(200, 32);
    mNameField.setXY(mUiX, mListY + 50);
    SKMUI.layoutHorizontalLeft(mUiX, mListY + 100, 20, mApplyButton, mDefaultButton);
    mDefaultAllButton.setXY(mUiX, mListY + 150);
    mRestoreButton.setCenterXY(mRestoreButton.getWidth() / 2 + 70, 440);
    if (mListScroll != null) {
      mListScroll.setXY(mListX + mListW - 38, mListY + 16);
    }
  } // end of myUpdateButtonPositions

  @Override
  protected void mySetPhase(int phase) {
    // Every registered control, including the list scroll, is hidden during processing and shown
    // again in the default phase.
    for (int i = mUis.size() - 1; i >= 0; i--) {
      mUis.get(i).setVisible(phase == PHASE_DEFAULT);
    }
  }

  public boolean isChanged() {
    return mIsChanged;
  }

  public void setRestorer(Restorer restorer) {
    mRestorer = restorer;
  }

  public void setSettingAvailable() {
    // Reads the availability flag from settings, which counts as false when it was never stored.
    setSettingAvailable(mGameManager.getBooleanSetting(mNameSettingAvailableKey, false));
  }
  public void setSettingAvailable(boolean isAvailable) {
    mNameSettingOnCheck.setEnabled(isAvailable);
    // The editing controls follow the check box's selection, not the availability value passed in.
    setSettingUiEnabled(mNameSettingOnCheck.isSelected());
  }
  private void setSettingUiEnabled(boolean isAvailable) {
    mNameField.setEnabled(isAvailable);
    mApplyButton.setEnabled(isAvailable);
    mDefaultButton.setEnabled(isAvailable);
    mDefaultAllButton.setEnabled(isAvailable);
  }

  public void setNotAvailableMessage(String msg) {
    mNotAvailableMessage = msg;
  }

  public void setNameSettingAvailableKey(String key) {
    mNameSettingAvailableKey = key;
    setSettingAvailable(mGameManager.getBooleanSetting(mNameSettingAvailableKey, false));
  }

  /**
   * The three entries are appended in step, so a category's position is also its index into both
   * key arrays; explanationKeys may be null.
   */
  public void addNameSet(String category, String[] nameKeys, String[] explanationKeys) {
    mCategories.add(category);
    mDefaultNameKeys.add(nameKeys);
    mExplanationKeys.add(explanationKeys);
  }

  public void setKeyAliases(String key, String[] otherKeys) {
    mKeyAliasMap.put(key, otherKeys);
  }

  public void setTitleColor(SKMColor color) {
    mTitleColor = color;
  }
  public void setTitleFont(SKMFont font) {
    mTitleFont = font;
  }
  public void setUiFont(SKMFont font) {
    mUiFont = font;
  }
  public void setDecideSound(String sound) {
    mDecideSound = sound;
  }
  private void playDecideSound() {
    if (mDecideSound != null) {
      mGameManager.playSound(mDecideSound);
    }
  }

  public void makeList() {
    // The selection and the text field are reset because the row list is about to be replaced.
    mSelectedRowIndex = -1;    
    mExplanationLines.clear();
    mNameField.setText("");
    mRows.clear();
    SKMGraphics g = SKM.getGraphics();
    g.setFont(mUiFont);
    mMaxCategoryLen = 0;
    // Measures the widest label over all categories, not only the selected one, so the arrows keep
    // the same spacing while the user cycles through categories.
    for (int i = mCategories.size() - 1; i >= 0; i--) {
      int len = g.stringWidth(mCategories.get(i));
      if (mMaxCategoryLen < len) {
        mMaxCategoryLen = len;
      }
    }
    // Row texts are resolved with the I18N extension forced on, and the previous flag is put back
    // afterwards so the check-box choice set in mousePressed still applies elsewhere.
    boolean hasEnable = SKMI18N.isExtensionEnabled();
    SKMI18N.setExtensionEnabled(true);
    String[] defaultNameKeys = mDefaultNameKeys.get(mSelectedCategoryIndex);
    String key;
    SKMI18N cm = SKM.getI18N();
    for (int i = 0; i < defaultNameKeys.length; i++) {
      key = cm.getReplacedString(defaultNameKeys[i]);
      // Rows are stacked mRowH apart from the top of the list, so row i starts at mListY + 30 * i.
      NameRow nr = new NameRow(key, mListX, mListY + i * mRowH, mListW, mRowH);
      mRows.add(nr);
    }
    SKMI18N.setExtensionEnabled(hasEnable);

    // A fresh scroll replaces the old one on every rebuild; the old one is removed first so the UI
    // list holds only one scroll.
    if (mListScroll != null) {
      removeUi(mListScroll);
    }
    mListScroll = new DummyScroll();
    mListScroll.setCallback(new ScrollCallback() {
      @Override
      public void scrolled(int xMove, int yMove) {
        for (int i = mRows.size() - 1; i >= 0; i--) {
          // Each row is shifted by the negative of the scroll position, so the content moves
          // against the direction of the bar.
          mRows.get(i).setOffsetXY(-xMove, -yMove);
        }
      }
    });
    mListScroll.setSize(20, mListH - 32);
    // The inner height covers all rows; for example, 10 rows give 300 pixels against a 208-pixel
    // track.
    mListScroll.setInnerSize(40, mRows.size() * mRowH);
    mListScroll.setVisible(true);
    addUi(mListScroll);
    updateButtonPositions();
  } // end of makeList

  @Override
  public void setActive(boolean isActive) {
    // Leaving the page during a restore drops back to the default phase, so the controls are
    // visible the next time the page opens.
    if (!isActive && mPhase == PHASE_PROCESSING) {
      setPhase(PHASE_DEFAULT);
    }
    super.setActive(isActive);
    if (mListScroll != null) {
     mListScroll.setVisible(isActive);
    }
    mChangeCategoryUpButton.setVisible(isActive);
    mChangeCategoryDownButton.setVisible(isActive);
    if (isActive) {
      // The box is ticked only when the feature is available and the saved choice is on; a missing
      // setting counts as off.
      mNameSettingOnCheck.setSelected(mGameManager.isNameSettingAvailable()
                           && mGameManager.getBooleanSetting(mNameSettingCheckKey, false));
      setSettingUiEnabled(mNameSettingOnCheck.isSelected());
      makeList();      
      updateButtonPositions();
      // Changes are counted from this activation onward.
      mIsChanged = false;
    }
  } // end of setActive

  @Override
  protected void myRun() {
    if (mPhase == PHASE_PROCESSING) {
      if (mMessage == null) {
        // While no message has arrived, mCount is decremented on each tick; once a message is set,
        // the page returns to the default phase when mCount equals 140.
        mCount--;
      } else {
        if (mCount == 140) {
          setPhase(PHASE_DEFAULT);
        }
      }
    }
  }

  @Override
  public boolean mousePressed(double x, double y, int m) {
    // Controls are tested in a fixed order, and the first hit consumes the press. The category
    // arrows wrap at both ends, so pressing up on the last category goes to index 0.
    if (mChangeCategoryUpButton.isHit(x, y)) {
      mSelectedCategoryIndex++;
      if (mCategories.size() <= mSelectedCategoryIndex) {
        mSelectedCategoryIndex = 0;
      }
      makeList();
      playDecideSound();
      return true;
    } else if (mChangeCategoryDownButton.isHit(x, y)) {
      mSelectedCategoryIndex--;
      if (mSelectedCategoryIndex < 0) {
        mSelectedCategoryIndex = mCategories.size() - 1;
      }
      makeList();
      playDecideSound();
      return true;
    } else if (mNameSettingOnCheck.isHit(x, y, false, true)) {
      if (mNameSettingOnCheck.isEnabled()) {
        mNameSettingOnCheck.isHit(x, y);
        boolean isOn = mNameSettingOnCheck.isSelected();
        setSettingUiEnabled(isOn);
        // The extension is switched on only if the feature is also available, and the choice is
        // saved at once.
        SKMI18N.setExtensionEnabled(mGameManager.isNameSettingAvailable() && isOn);
        mGameManager.setSetting(this.mNameSettingCheckKey, isOn);
        mGameManager.saveSettings();
      } else {
        mGameManager.showAlertDialog("", mNotAvailableMessage);
        mGameManager.playSound("beep");
      }
      return true;
    } else if (mApplyButton.isHit(x, y)) {
      // Without a selected row, the press is still consumed.
      if (mSelectedRowIndex == -1) {
        return true;
      }
      String name = mNameField.getText();
      String defaultNameKey = mDefaultNameKeys.get(mSelectedCategoryIndex)[mSelectedRowIndex];
      String extension = SKMI18N.getExtensionPrefix();
      String[] settingKeys = mKeyAliasMap.get(defaultNameKey);
      // When the typed text equals the default text, the overrides are removed instead of storing
      // a copy of the default; any other text is stored under the prefixed key and each alias key.
      if (SKM.getI18N().getString(defaultNameKey, false).equals(name)) {
        mGameManager.removeSetting(extension + defaultNameKey);
        if (settingKeys != null) {
          for (int i = settingKeys.length - 1; i >= 0; i--) {
            mGameManager.removeSetting(extension + settingKeys[i]);
          }
        }
      } else {
        mGameManager.setSetting(extension + defaultNameKey, name);
        if (settingKeys != null) {
          for (int i = settingKeys.length - 1; i >= 0; i--) {
            mGameManager.setSetting(extension + settingKeys[i], name);
          }
        }
      }
      // Rebuilding the list shows the new text, but it also clears the selection and the text
      // field.
      mGameManager.saveSettings();
      makeList();
      playDecideSound();
      mIsChanged = true;
      return true;
    } else if (mDefaultButton.isHit(x, y)) {
      // Unlike Apply, this returns false and leaves the press unconsumed when no row is selected.
      if (mSelectedRowIndex == -1) {
        return false;
      }
      // Only fills the text field with the default text; nothing is saved until Apply is pressed.
      mNameField.setText(SKM.getI18N().getReplacedString(mDefaultNameKeys.get(mSelectedCategoryIndex)[mSelectedRowIndex], false));
      playDecideSound();
      mIsChanged = true;
      return true;      
    } else if (mDefaultAllButton.isHit(x, y)) {
      // Removes the overrides for every key of the current category and their aliases, and leaves
      // other categories untouched.
      String extension = SKMI18N.getExtensionPrefix();
      String[] nameKeys = mDefaultNameKeys.get(mSelectedCategoryIndex);
      String[] settingKeys;
      for (int i = nameKeys.length - 1; i >= 0; i--) {
        settingKeys = mKeyAliasMap.get(nameKeys[i]);
        mGameManager.removeSetting(extension + nameKeys[i]);
        if (settingKeys != null) {
          for (int j = settingKeys.length - 1; j >= 0; j--) {
            mGameManager.removeSetting(extension + settingKeys[j]);
          }
        }
      }
      mGameManager.saveSettings();
      makeList();
      playDecideSound();
      mIsChanged = true;
      return true;      
    } // else if
    // Reached only when none of the controls above took the press.
    if (mListScroll.isHit(x, y)) {
      return true;
    } else if (mListX < x && x < mListX + mListW
            && mListY < y && y < mListY + mListH) {
      // The press position is stored so mouseReleased can tell a tap from a drag, and the scroll
      // is told its content is grabbed so that dragging the list scrolls it.
      mMousePrevX = x;
      mMousePressedX = x;
      mMousePrevY = y;
      mMousePressedY = y;
      mIsRowGrabbed = true;
      mListScroll.setContentGrabbed(true, x, y);
      return true;
    } // end if
    // The restore button is checked after the list, and the method still returns false after it
    // runs.
    if (mRestoreButton.isHit(x, y)) {
      // Without a shop helper, an internet-connection error is shown instead of starting a
      // restore.
      if (SKM.getShopHelper() == null) {
        mGameManager.playSound("beep");
         mGameManager.showAlertDialog(SKM.getI18NCommon().getString("TITLE_ERROR_INTERNET_CONNECTION"), 
                    SKM.getI18NCommon().getString("ERROR_INTERNET_CONNECTION"));
      } else {
        // Clearing the message puts the processing phase into its connecting state until a
        // callback stores a result.
        mMessage = null;
        mGameManager.doIfConnected(new ReceiveCallback() {
          public void receive(String url) {
            setNextPhase(PHASE_PROCESSING);
            SKM.getShopHelper().restore(new RestoreCallback() {
              public void succeeded(String message) {
                // On success only, the restorer, when set, runs before the message is stored.
                if (mRestorer != null) {
                  mRestorer.restore();
                }
                mMessage = message;
              }
              public void failed(String message) {
                mMessage = message;
              }
            });
          }
        });
      }
    }; // end if
    return false;
  }// end of mousePressed

  @Override
  public boolean mouseDragged(double x, double y) {
    // Every drag is forwarded to the scroll.
    mListScroll.mouseDragged(x, y);
    return true;
  } // end of mouseDragged

  @Override
  public boolean mouseReleased(double x, double y, int m) {
    if (mIsRowGrabbed) {
      mIsRowGrabbed = false;
      // The squared distance is compared with 100, so a move under 10 pixels counts as a tap; a
      // move of 6 by 7 gives 85 and selects the row under the release point.
      double mouseDiffX = x - mMousePressedX;
      double mouseDiffY = y - mMousePressedY;
      // a short move counts as a tap on a row, not a scroll
      if (mouseDiffX * mouseDiffX + mouseDiffY * mouseDiffY < 100) {
        for (int i = mRows.size() - 1; i >= 0; i--) {
          if (mRows.get(i).isHit(x, y)) {
            selectRow(i);
            return true;
          } // end if
        } // end for
      }
    }
    return false;
  }// end of mouseReleased

  @Override
  public boolean mouseWheelMoved(int wheel) {
    // Each wheel step scrolls one row height, so a wheel value of 2 moves 60 pixels.
    mListScroll.scroll(0, wheel * mRowH);
    return true;
  } // end of mouseWheelMoved

  private void selectRow(int rowIndex) {
    int previousIndex = mSelectedRowIndex;
    // Deselects the old row before switching; an index of -1 clears the selection without
    // selecting another row.
    if (previousIndex != -1) {
      NameRow nr = mRows.get(previousIndex);
      nr.setSelected(false);
    }
    mSelectedRowIndex = rowIndex;
    if (rowIndex == -1) return;
    // The text field is written on the activity's UI thread.
    mGameManager.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mNameField.setText(mRows.get(rowIndex).getText());
      }
    });
    String[] explanationKeys = mExplanationKeys.get( mSelectedCategoryIndex);
    // Explanation lines are replaced, wrapped to half the width minus 40, only when the category
    // has keys and one exists for this row; otherwise the previous lines stay on screen.
    if (explanationKeys != null && mSelectedRowIndex < explanationKeys.length) {
      String key = SKM.getI18N().getReplacedString(explanationKeys[mSelectedRowIndex]);
      mExplanationLines = SKMStringFuncs.getCutString(key, mDw / 2 - 40, mUiFont);
    }
    NameRow nr = mRows.get(rowIndex);
    nr.setSelected(true);
 }

  @Override
  protected void myPaint(SKMGraphics g) {
    SKMI18N cm = SKM.getI18NCommon();
    g.setColor(SKMColor.BLACK);
    // Fills the whole base area, one pixel larger in each direction, before drawing.
    g.fillRect(0, 0, mDw + 1, mDh + 1);
    g.setFont(mTitleFont);
    g.setColor(mTitleColor);
    g.drawCenteringString(cm.getString("name_settings"), mDw / 2, 40);
    if (mPhase == PHASE_DEFAULT) {
      g.setFont(mUiFont);
      g.drawCenteringString(mCategories.get(mSelectedCategoryIndex), mListX + mListW / 2, mCategoryCenterY);
      // Rows are clipped to the list area minus the scroll bar's width, so rows scrolled outside
      // it are hidden.
      g.clipRect(mListX, mListY, mListW - mListScroll.getWidth(), mListH);
      try {
      // Any exception thrown while painting rows is caught here, so the frame and the rest of the
      // page still draw.
      for (int i = mRows.size() - 1; i >= 0; i--) {
        mRows.get(i).paint(g);
      }
      } catch (Exception e) {
      }
      g.clearClip();
      g.setColor(mTitleColor);
      g.saveStroke();
      g.setStroke(4.0F);
      g.drawRect(mListX, mListY, mListW - mListScroll.getWidth(), mListH);
     g.restoreStroke();
     int plusY = 30;
     if (0 != mExplanationLines.size()) {
       // Explanation lines start 30 pixels below the Default All button and are spaced 30 pixels
       // apart.
       int y = mDefaultAllButton.getY() + mDefaultAllButton.getHeight() + plusY;
       for (int i = mExplanationLines.size() - 1; i >= 0; i--) {
        g.drawString(mExplanationLines.get(i), mUiX, y + i * plusY);
      }
     }
    } else if (mPhase == PHASE_PROCESSING) {
      // Processing shows the connecting animation until a restore result arrives, then shows the
      // result text centered.
      if (mMessage == null) {
        mGameManager.paintConnecting(g, mCount, SKMColor.WHITE, SKMColor.BLACK);
      } else {
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, mDw + 1, mDh + 1);
        g.setFont(new SKMFont(24));
        g.setColor(mTitleColor);
        g.drawCenteringString(mMessage, mDw / 2, mDh / 2);
      }
    }
  } // end of myPaint()
}
