/*
 * Pressing the button asks the game view for an interstitial with argument 2, with no time check.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.SKM;

class ResetButtonCallback implements  ButtonCallback {
    @Override
    public void pressed() {
        //全画面広告
        MainView manager = (MainView) SKM.getManager();
        manager.showInterstitialAd(2);
    }
}
