package jp.ne.valrevex.util.sound;

import android.media.MediaPlayer;
import android.os.AsyncTask;

class StopTask extends AsyncTask<Integer, Integer, Integer> {

    private MediaPlayer mPlayer;
    private Object mSynchroObj; // Player中のPlayと同期をとるため

    /* コンストラクタ */
    public StopTask(MediaPlayer player, Object synchroObj) {
        mPlayer = player;
        mSynchroObj = synchroObj;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // Holds the lock PlayTask uses while creating, so release cannot overlap creation.
        synchronized (mSynchroObj) {
            try {
                // Order is stop, reset, release; an exception skips the rest.
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
            } catch (Exception e) {
            }
            return null;
        }
    }

}
