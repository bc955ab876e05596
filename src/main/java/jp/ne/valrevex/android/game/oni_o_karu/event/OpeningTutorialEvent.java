/*
 * Runs a tutorial overlay that walks through the start button, the setting button and, when one
 * was given, the help button. Each phase picks a target button, splits a localized text into lines
 * and places the text and a TutorialArrow relative to that button. Any press advances the phase or
 * ends the tutorial. myPaint dims the screen, redraws the target over the dimming and draws the
 * lines and the arrow. finish records the tutorial as done and saves the settings.
 */
package jp.ne.valrevex.android.game.oni_o_karu.event;

import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.game.DarkGlazeButton;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;
import jp.ne.valrevex.util.andr_applet.game.event.TutorialArrow;

public class OpeningTutorialEvent extends EventBase {
    private SKMFont mFont;
    private SKMButton mTargetButton;
    private SKMButton mStartButton;
    private SKMButton mSettingButton;
    private SKMButton mHelpButton;
    private int mMessageStartY;
    private String[] mMessages;
    private GameView mManager;
    private DarkGlazeButton mNextButton;
    private TutorialArrow mArrow;

    /**
     * helpButton may be null; in that case the tutorial ends after the setting phase.
     */
    public OpeningTutorialEvent(
            SKMButton startButton,
            SKMButton settingButton,
            SKMButton helpButton
            ) {
        mStartButton = startButton;
        mSettingButton = settingButton;
        mHelpButton = helpButton;

        // The buttons are stored before init() because the phase 0 setup in myInit reads
        // mStartButton.
        init();
    }

    @Override
    protected void myInit() {
        mManager = SKM.getManager();
        mFont = new SKMFont(16);
        SKMI18N i18nc = SKM.getI18NCommon();
        mNextButton = new DarkGlazeButton(
                i18nc.getString("next"), Variables.SMALL_BUTTON_FONT);
        addUi(mNextButton);
        setPhase(0);
    }

    @Override
    protected void myUpdateButtonPositions() {
        int y = 10;
        int margin = 10;
        int h = 20;
        // The next button is right-aligned 10 in from the right edge of the base draw width, at y
        // 10 with height 20.
        SKMUI.layoutHorizontalRight(mManager.getBaseDrawWidth() - margin*1, y, h,
                mNextButton);
    }

    @Override
    protected void mySetPhase(int phase) {
        // Phase 0 puts the text below the start button; with the button at y 100, height 50, the
        // lines start at 260 and the arrow sits at 190.
        if (phase == 0) {
            mNextButton.setVisible(true);
            mTargetButton = mStartButton;
            mMessages = SKM.getI18N().getString("tutorial_start").split("\n");
            mMessageStartY = mStartButton.getY() + mStartButton.getHeight() + 110;
            mArrow = new TutorialArrow(mStartButton.getCenterX(), mMessageStartY - 70, true);
        } else if (phase == 1) {
            mNextButton.setVisible(true);
            mTargetButton = mSettingButton;
            mMessages = SKM.getI18N().getString("tutorial_setting").split("\n");
            // The text block ends above the target; with 3 lines and the button at y 600 it starts
            // at 456 and its last line is at 512, 28 per line.
            mMessageStartY = 
                    mSettingButton.getY() - 60 - mMessages.length * 28;
            mArrow = new TutorialArrow(mSettingButton.getCenterX(), mSettingButton.getY()  - 40, false);
        } else if (phase == 2) {
            // The setting button, made visible in phase 1, is hidden again before the help button
            // is shown.
            mSettingButton.setVisible(false);
            mTargetButton = mHelpButton;
            mMessages = SKM.getI18NCommon().getString("help_exp").split("\n");
            mMessageStartY = 
                    mHelpButton.getY() - 60 - mMessages.length * 28;
            mArrow = new TutorialArrow(mHelpButton.getCenterX(), mHelpButton.getY() - 40, false);
        }
        // mousePressed never moves to phase 2 while mHelpButton is null, so the target here is
        // set.
        mTargetButton.setVisible(true);
    }

    @Override
    protected void myRun() {
        mArrow.move();
    }

    @Override
    public boolean mousePressed(double x, double y, int button) {
        // A press anywhere counts, not only on the next button, and it is always consumed.
        if (mPhase == 2) {
            // last phase: finish
            mIsToFinish = true;
        } else if ((mPhase == 1) && (mHelpButton == null)){
            // no help phase: finish
            mIsToFinish = true;
        }else {
            setNextPhase(mPhase + 1);
        }
        return true;
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        // semi-transparent background
        g.setColor(new SKMColor(0, 0, 0, 180));
        g.fillRect(0, 0, mDw+1, mDh+1);
        
        // draw target
        mTargetButton.paint(g);
        g.setColor(SKMColor.WHITE);
        g.setFont(mFont);
        for (int i=0;i<mMessages.length;i++) {
            // Lines are 28 apart at x 80, the same spacing used when placing mMessageStartY.
            g.drawString(mMessages[i], 80, mMessageStartY + i * 28);
        }
        mArrow.paint(g);
    }

    @Override
    public void finish() {
        // The done flag is saved before the base finish runs.
        mManager.setSetting("tutorial_opening_done", true);
        mManager.saveSettings();
        super.finish();        
    }
    
    
}
