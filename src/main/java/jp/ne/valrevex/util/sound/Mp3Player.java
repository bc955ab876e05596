/*
 * Plays one MP3 resource at a time through Android MediaPlayer, keyed by names registered with
 * load. play(name, ...) stops the current track, may remember the name and loop flag, and starts a
 * PlayTask. That task creates the MediaPlayer off the calling thread and hands it back through
 * setPlayer. Stopping cancels any pending task and passes the player to a StopTask to be released.
 * Both tasks lock mSynchroObj, so creation and release never overlap. mIsPausing lets a pause made
 * before the player exists still take effect through the task's pause flag.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class Mp3Player extends Player {

	/**
	 * Maps a name to a raw resource id. load only records the mapping, and nothing is opened until
	 * play.
	 */
	private Map<String, Integer> mNameMap;
	private MediaPlayer mPlayer;
	private PlayTask mPlayTask;
	private String mLastBgmName; // 最後のBGM（ポーズ用）
	private boolean mIsLastBgmLoop;
	private boolean mIsPausing;
	private boolean mIsSaveLastBgm;
	private Object mSynchroObj;

	public Mp3Player(Context context, boolean isSaveLastBgm) {
		super(context);
		mIsSaveLastBgm = isSaveLastBgm;
		mNameMap = new HashMap<>();
		mSynchroObj = new Object();
	}

	@Override
	public boolean load(String name, int id) {
		try {
			mNameMap.put(name, id);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean hasName(String name) {
		return mNameMap.containsKey(name);
	}

	@Override
	public void play(String name, boolean isLoop, PlayMode playMode) {
		if (!mNameMap.containsKey(name)) {
			return;
		}
		if (mLastBgmName != null) {
			stop(mLastBgmName);
		}
		// When saving is off, mLastBgmName is never set, so the no-argument play, pause and stop
		// do nothing.
		if (mIsSaveLastBgm) {
			mLastBgmName = name;
			mIsLastBgmLoop = isLoop;
		}
		// While disabled, the name is still remembered when saving is on, so a later play() can
		// start it.
		if (!isEnabled()) {
			return;
		}
		// stop(String) ignores its argument, so this clears any active player or task even when no
		// name was saved.
		if ((mPlayer != null) || (mPlayTask != null)) {
			stop(mLastBgmName);
		}
		mIsPausing = false;
		// The player arrives later through setPlayer, so mPlayer can still be null right after
		// this returns.
		mPlayTask = new PlayTask(this, getContext(), mNameMap.get(name), isLoop, mSynchroObj);
		mPlayTask.execute(0);
	}

	/**
	 * This is called from the task's background thread once the MediaPlayer exists. Clearing
	 * mPlayTask marks creation as finished.
	 */
	public void setPlayer(MediaPlayer player) {
		mPlayer = player;
		mPlayTask = null;
	}

	public final void play() {
		if (mLastBgmName == null) {
			return;
		}
		// With no MediaPlayer and none being created (stopped, or named while disabled) it starts
		// the track again. A MediaPlayer that is not playing resumes; without a pause flag it
		// restarts the track with the same looping.
		if ((mPlayer == null) && (mPlayTask == null)) {
			play(mLastBgmName, mIsLastBgmLoop);
		} else if ((mPlayer != null) && (!mPlayer.isPlaying())) {
			if (mIsPausing) {
				mIsPausing = false;
				if (mPlayTask == null) {
					mPlayer.start();
				} else {
					// pauseだったら復活
					try {
						mPlayTask.setPause(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// 曲変え
				play(mLastBgmName, mPlayer.isLooping());
			}
		}
	}

	public boolean isPlaying() {
		if (mPlayer == null) {
			return false;
		}
		return mPlayer.isPlaying();
	}

	public void pause(String name) {
		// The name is ignored. The flag is set first so that a task still creating the player
		// starts it and then pauses at once.
		mIsPausing = true;
		if (mPlayer != null) {
			try {
				mPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mPlayTask != null) {
			try {
				mPlayTask.setPause(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 再生できたらする
	public void pause() {
		if (mLastBgmName == null) {
			return;
		}
		pause(mLastBgmName);
	}

	// 再生できなくても（not play == pause）
	public void pauseAll() {
		// This pauses without setting mIsPausing, so a later play() restarts the track instead of
		// resuming it.
		if (mPlayer == null) {
			return;
		}
		mPlayer.pause();
	}

	@Override
	public void stop(String name) {
		if (mPlayTask != null) {
			try {
				mPlayTask.cancel(true);
				mPlayTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mPlayer != null) {
			// Release is passed to a StopTask, and mPlayer is cleared at once so later calls never
			// touch the player being released.
			StopTask task = new StopTask(mPlayer, mSynchroObj);
			task.execute(0);
			mPlayer = null;
		}
	}

	public final void stop() {
		if (mLastBgmName == null) {
			return;
		}
		stop(mLastBgmName);
	}

	@Override
	public void stopAll() {
		stop(mLastBgmName);
	}

	public void reset() {
		// Forgetting the name makes the no-argument play, pause and stop do nothing until the next
		// named play.
		mLastBgmName = null;
	}

	@Override
	public void finalize() {
		stopAll();
	}
}
