/*
 * Background task that builds a MediaPlayer for one Mp3Player track. It sets looping, gives the
 * player to the parent through setPlayer, and starts it. It holds the lock shared with StopTask,
 * so creation cannot interleave with a release. Cancel and pause requests made during creation are
 * checked once the player exists.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

class PlayTask extends AsyncTask<Integer, Integer, Integer> {

    private Mp3Player mParent;
    private Context mContext;
    private int mId;
    private boolean mIsLoop;
    private Object mSynchroObj; // Player中のStopと同期をとるため
    /**
     * Read once, right after start. After setPlayer, the parent's mPlayTask is null, so later
     * pauses go straight to the MediaPlayer.
     */
    private boolean mIsPause;

    /* コンストラクタ */
    public PlayTask(Mp3Player parent, Context context, int id, boolean isLoop, Object synchroObj) {
        mParent = parent;
        mContext = context;
        mId = id;
        mIsLoop = isLoop;
        mSynchroObj = synchroObj;
    }

    public void setPause(boolean isPause) {
        mIsPause = isPause;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        synchronized (mSynchroObj) {
            // If create returns null, the task ends without calling the parent.
            MediaPlayer player = MediaPlayer.create(mContext, mId);
            if (player != null) {
                player.setLooping(mIsLoop);
                if (isCancelled()) {
                    // もしキャンセルされていたら動かさない
                    try {
                        // The parent never receives this player, so it must be released here.
                        player.stop();
                        player.reset();
                        player.release();
                    } catch (Exception e) {
                    }
                    return null;
                }
                mParent.setPlayer(player);
                try {
                    player.start();
                    // Starting and then pausing honours a pause requested while the player was
                    // being created.
                    if (mIsPause) {
                        player.pause();
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }
    }

}
