/*
 * Sound-effect player that delegates every call to one OggPlayer it owns. The playable flag is set
 * on both objects, and setEnabled is routed to setPlayable so either call keeps them in step.
 */
package jp.ne.valrevex.util.sound;

import android.content.Context;

public class SoundPlayer extends Player {

	private OggPlayer mOggPlayer;

	public SoundPlayer(Context context) {
		super(context);
		mOggPlayer = new OggPlayer(context);
	}

	@Override
	public void setPlayable(boolean playable) {
		// The inner OggPlayer checks its own flag in play, so it must be updated along with this
		// one.
		super.setPlayable(playable);
		mOggPlayer.setPlayable(playable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		setPlayable(enabled);
	}

	/**
	 * The force flag is read and written on the inner player, not on this object's own field.
	 */
	public void setPlayForce(boolean playForce) {
		mOggPlayer.setPlayForce(playForce);
	}

	public boolean isPlayForce() {
		return mOggPlayer.isPlayForce();
	}

	@Override
	public boolean load(String name, int id) {
		return mOggPlayer.load(name, id);
	}

	@Override
	public boolean hasName(String name) {
		return mOggPlayer.hasName(name);
	}

	@Override
	public void play(String name, boolean isLoop, PlayMode playMode) {
		mOggPlayer.play(name, isLoop, playMode);
	}

	@Override
	public void stop(String name) {
		mOggPlayer.stop(name);
	}

	@Override
	public void stopAll() {
		mOggPlayer.stopAll();
	}

}
