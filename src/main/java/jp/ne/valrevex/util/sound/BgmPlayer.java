/*
 * Background-music player that forwards requests to one Mp3Player it owns. mLastPlayer is set on
 * the first named play. Until then, the no-argument play, pause and stop calls do nothing and
 * isPlaying returns false. Turning sound on or off goes through setEnabled, which changes the flag
 * in this object and the inner player together.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;

public class BgmPlayer extends Player {

	private Mp3Player mMp3Player;
	private Player mLastPlayer;

	public BgmPlayer(Context context) {
		this(context, true);
	}

	public BgmPlayer(Context context, boolean isSaveLastBgm) {
		super(context);
		mMp3Player = new Mp3Player(context, isSaveLastBgm);
	}

	@Override
	public boolean load(String name, int id) {
		return mMp3Player.load(name, id);
	}

	@Override
	public boolean hasName(String name) {
		return mMp3Player.hasName(name);
	}

	@Override
	public void play(String name, boolean isLoop, PlayMode playMode) {
		mMp3Player.play(name, isLoop, playMode);
		mLastPlayer = mMp3Player;
	}

	public void play() {
		if (mLastPlayer == mMp3Player) {
			mMp3Player.play();
		}
	}

	@Override
	public void setPlayable(boolean playable) {
		// This is routed to setEnabled so the inner player's flag changes too. The base
		// setPlayable would change only this object's flag.
		setEnabled(playable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mMp3Player.setEnabled(enabled);
	}

	public boolean isPlaying() {
		if (mLastPlayer == mMp3Player) {
			return mMp3Player.isPlaying();
		}
		return false;
	}

	public void pause(String name) {
		mMp3Player.pause(name);
	}

	// 再生できたらする
	public void pause() {
		if (mLastPlayer == mMp3Player) {
			mMp3Player.pause();
		}
	}

	// 再生できなくても（not play == pause）
	public void pauseAll() {
		mMp3Player.pauseAll();
	}

	@Override
	public void stop(String name) {
		mMp3Player.stop(name);
	}

	public void stop() {
		stop(true);
	}

	public void stop(boolean isReset) {
		if (mLastPlayer == mMp3Player) {
			mMp3Player.stop();
			// With reset, the remembered track name is also cleared, so a later play() has nothing
			// to resume. stop(false) keeps the name.
			if (isReset) {
				mMp3Player.reset();
			}
		}
	}

	@Override
	public void stopAll() {
		mMp3Player.stopAll();
		// This clears the remembered track even if no named play has happened on this object.
		reset();
	}

	public void reset() {
		mMp3Player.reset();
	}

}
