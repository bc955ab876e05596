/*
 * Adds three checkboxes to the inherited language settings page, for disabling brutal expression,
 * background objects and seasonal effects. myInit builds them hidden at 0,0, loads each one's
 * stored boolean setting and registers it before running the base setup. myUpdateButtonPositions
 * then stacks them below the inherited sound checkbox. Leaving the page writes all three states
 * back and saves the settings.
 */
package jp.ne.valrevex.android.game.oni_o_karu.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMCheckBox;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.event.LangSettingPage;

public class MyLangSettingPage extends LangSettingPage {

    /**
     * Each checkbox mirrors the stored setting of the same key; the state is written back only in
     * setActive(false).
     */
    private SKMCheckBox mDisableBrutalExpressionCheck;
    private SKMCheckBox mDisableBackgroundObjectsCheck;
    private SKMCheckBox mDisableSeasonalEffectCheck;
    
    public MyLangSettingPage() {
    }

    @Override
    protected void myInit() {
        SKMI18N i18n = SKM.getI18N();
        SKMI18N i18nCommon = SKM.getI18NCommon();

        SKMFont font14 = new SKMFont(14);
        // check box images
        SKMImage.setBasePath("jp/ne/valrevex/util/andr_applet/res/image/");
        SKMImage checkOnImage = new SKMImage("w_check_on.png");
        SKMImage checkOffImage = new SKMImage("w_check_off.png");
        SKMImage.setBasePath("jp/ne/valrevex/game/oni_o_karu/res/image/");

        // Created at 0,0 because the real position comes from myUpdateButtonPositions; this label
        // comes from the common bundle, unlike the background-objects one.
        mDisableBrutalExpressionCheck = 
                new SKMCheckBox(i18nCommon.getString("disable_brutal_expression"), 0, 0, false, font14);
            mDisableBrutalExpressionCheck.setVisible(false);
            mDisableBrutalExpressionCheck.setTextColor(SKMColor.WHITE);
            mDisableBrutalExpressionCheck.setImages(checkOnImage, checkOffImage);
            // A setting that was never saved reads as false, so the box starts unchecked.
            mDisableBrutalExpressionCheck.setSelected(
                    SKM.getManager().getBooleanSetting("disable_brutal_expression", false));
            addUi(mDisableBrutalExpressionCheck);

        mDisableBackgroundObjectsCheck = 
                new SKMCheckBox(i18n.getString("disable_background_objects"), 0, 0, false, font14);
            mDisableBackgroundObjectsCheck.setVisible(false);
            mDisableBackgroundObjectsCheck.setTextColor(SKMColor.WHITE);
            mDisableBackgroundObjectsCheck.setImages(checkOnImage, checkOffImage);
            mDisableBackgroundObjectsCheck.setSelected(
                    mGameManager.getBooleanSetting("disable_background_objects", false));
            addUi(mDisableBackgroundObjectsCheck);

        mDisableSeasonalEffectCheck = 
                new SKMCheckBox(i18nCommon.getString("disable_seasonal_effect"), 0, 0, false, font14);
            mDisableSeasonalEffectCheck.setVisible(false);
            mDisableSeasonalEffectCheck.setTextColor(SKMColor.WHITE);
            mDisableSeasonalEffectCheck.setImages(checkOnImage, checkOffImage);
            mDisableSeasonalEffectCheck.setSelected(
                    mGameManager.getBooleanSetting("disable_seasonal_effect", false));
            addUi(mDisableSeasonalEffectCheck);
        // The base setup runs last, after the three checkboxes exist and are registered with
        // addUi.
        super.myInit();
    }

    @Override
    protected void myUpdateButtonPositions() {
        // The base layout runs first so that mSoundCheck has its final position before the offsets
        // are taken from it.
        super.myUpdateButtonPositions();
        int x = mSoundCheck.getX();
        int y = mSoundCheck.getY();
        // The boxes sit 50 apart in one column below the sound checkbox; with it at (40, 200) they
        // land at y 250, 300 and 350.
        mDisableBrutalExpressionCheck.setXY(x, y+50);
        mDisableBackgroundObjectsCheck.setXY(x, y+100);
        mDisableSeasonalEffectCheck.setXY(x, y+150);
    }
    
    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // All three values are saved together in a single saveSettings call, and only on
        // deactivation; turning the page on stores nothing.
        if (!active) {
            mGameManager.setSetting(
                    "disable_brutal_expression", mDisableBrutalExpressionCheck.isSelected());      
            mGameManager.setSetting(
                    "disable_background_objects", mDisableBackgroundObjectsCheck.isSelected());      
            mGameManager.setSetting(
                    "disable_seasonal_effect", mDisableSeasonalEffectCheck.isSelected());      
            mGameManager.saveSettings();
        }
    }
    
    @Override
    public boolean mousePressed(double x, double y, int button) {
        // An inactive page returns false so the press is left unhandled.
        if (!isActive()) return false;
        // A press on one of this page's three checkboxes is consumed here; the sound and BGM
        // checkboxes go on to the base handler.
        if (mDisableBrutalExpressionCheck.isHit(x, y) || mDisableBackgroundObjectsCheck.isHit(x, y)
                || mDisableSeasonalEffectCheck.isHit(x, y))return true;
        return super.mousePressed(x, y, button);
    }

}
