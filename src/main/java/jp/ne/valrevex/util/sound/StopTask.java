/*
 * Background task that stops and frees one MediaPlayer handed over by Mp3Player. It holds the same
 * lock as PlayTask, so a release waits for any creation in progress, and the reverse.
 */
package jp.ne.valrevex.util.sound;

import android.media.MediaPlayer;
import android.os.AsyncTask;

class StopTask extends AsyncTask<Integer, Integer, Integer> {

    private MediaPlayer mPlayer;
    private Object mSynchroObj; // Player中のPlayと同期をとるため

    /* コンストラクタ */
    public StopTask(MediaPlayer player, Object synchroObj) {
        // Mp3Player drops its own reference once this task is started, so after that only this
        // task uses the player.
        mPlayer = player;
        mSynchroObj = synchroObj;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        synchronized (mSynchroObj) {
            try {
                // Order is stop, reset, release; release runs even if stop or reset throws.
                mPlayer.stop();
                mPlayer.reset();
            } catch (Exception e) {
            } finally {
                mPlayer.release();
            }
            return null;
        }
    }

}
