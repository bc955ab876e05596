/*
 * Handles a difficulty press: it either shows an interstitial ad or moves MainView to
 * PHASE_STAGE_START, never both. The ad is shown once the wait time has passed since
 * MainView.sLastInterStitialTime, which is then set to now.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMDate;
import jp.ne.valrevex.util.andr_applet.SKMI18N;

class DifficultyButtonCallback
        implements ButtonCallback
{
    @Override
    public void pressed()
    {
        long nowTime = new SKMDate().getTime();
        {
            MainView manager = (MainView) SKM.getManager();
            SKMI18N i18n = SKM.getI18NCommon();
            String language = i18n.getString("lang");
            // The wait is 4 minutes, or 3 for Japanese or Korean. At 3 minutes (180000 ms), an ad
            // last shown at 0 shows again at 200000 but not at 150000.
            double waitMinute = 4;
            if (language.equals("ja") || language.equals("ko"))
            {
                waitMinute = 3.0;
            }
            // show an interstitial only after the wait time has passed (or the clock went backwards)
            if ((nowTime < MainView.sLastInterStitialTime) || (waitMinute * 60.0 * 1000.0 < nowTime - MainView.sLastInterStitialTime))
            {
                MainView.sLastInterStitialTime  = nowTime;
                manager.showInterstitialAd(3);
                return;
            }
        }
        ((MainView)SKM.getManager()).setNextPhase(MainView.PHASE_STAGE_START);
    }

}
