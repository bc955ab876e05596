/*
 * On retry, shows an interstitial if enough time has passed since the last one, and otherwise goes
 * straight back to the game phase. The interval is 7 minutes, 3 on easy, 10 on hard, and one
 * minute less when the language is "ja".
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMDate;

class RetryButtonCallback implements ButtonCallback {
    @Override
    public void pressed() {
        //インタースティシャル表示
        long time = new SKMDate().getTime();
        MainView manager = (MainView) SKM.getManager();
        int level = manager.getDifficulty();
        int INTERSTITIAL_TIME_MINUTES = 7;
        if (level == MainView.DIFFICULTY_EASY) {
            INTERSTITIAL_TIME_MINUTES = 3;
        } else if (level == MainView.DIFFICULTY_HARD) {
            INTERSTITIAL_TIME_MINUTES = 10;
        }
        String lang = SKM.getI18NCommon().getString("lang");
        if (lang.equals("ja")) { //日本語の時は間隔を1分短くする
            INTERSTITIAL_TIME_MINUTES --;
        }
        // 前回の表示から間隔が空いていれば全画面広告、そうでなければそのままリトライ
        if ((time < MainView.sLastInterStitialTime) || (INTERSTITIAL_TIME_MINUTES * 60000 < (time - MainView.sLastInterStitialTime))) {
            MainView.sLastInterStitialTime = time;
            manager.showInterstitialAd(1);
        } else {
            manager.setNextPhase(MainView.PHASE_GAME);
        }
    }
}
