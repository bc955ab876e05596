/*
 * Streams the PCM bytes of one WaveInfo into an AudioTrack on a new thread. It writes the whole
 * buffer once, or repeatedly while looping and not stopped. stop clears the playing flag and stops
 * the track. finalize stops the track and releases it.
 */
package jp.ne.valrevex.util.sound;

import android.media.AudioTrack;

class PlayThread implements Runnable {
	private AudioTrack mTrack;
	private WaveInfo mInfo;
	private boolean mIsPlaying;
	private boolean mIsLoop;
	private Thread mThread;

	PlayThread(AudioTrack track, WaveInfo info) {
		mTrack = track;
		mInfo = info;
	}

	public void setLoop(boolean isLoop) {
		mIsLoop = isLoop;
	}

	public boolean isLoop() {
		return mIsLoop;
	}

	public void play() {
		if ((mTrack == null) || (mInfo == null)) {
			return;
		}
		if (mTrack.getState() == 0) {
			// ありえない
		} else {
			mThread = new Thread(this);
			mThread.start();
		}
	}

	public void stop() {
		if (mIsPlaying) {
			mIsPlaying = false;
			mTrack.stop();
		}
		mThread = null;
	}

	public void run() {
		mIsPlaying = true;
		try {
			mTrack.play();
			do {
				// The loop condition is checked after each full write, so setLoop(false) during
				// playback lets the current pass finish and then ends.
				mTrack.write(mInfo.data, 0, mInfo.data.length);
			} while (mIsLoop && mIsPlaying);
			mTrack.stop();
		} catch (Exception e) {
		}
		// This is cleared on every exit, including an exception, so isPlaying then reports false.
		mIsPlaying = false;
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	@Override
	public void finalize() {
		stop();
		if (mTrack != null) {
			mTrack.release();
		}
	}
}
