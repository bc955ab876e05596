/*
 * Plays a BGM track under Robolectric's ShadowMediaPlayer, stops it without a reset, and plays it
 * again. It then reads the private inner player to check that looping survived the stop.
 */
package jp.ne.valrevex.util.sound;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.ne.valrevex.android.game.oni_o_karu.GameSteps;
import jp.ne.valrevex.android.game.oni_o_karu.R;

/** The game's BGM player, as MainView loads it and the message script's BGM commands use it. */
@RunWith(RobolectricTestRunner.class)
public class BgmPlayerTest {

	/**
	 * Polls every 10 ms up to 200 times, about two seconds, then fails if the track is still not
	 * playing.
	 */
	private static void awaitPlaying(BgmPlayer bgm) throws InterruptedException {
		for (int i = 0; i < 200 && !bgm.isPlaying(); i++) {
			Thread.sleep(10);
		}
		assertTrue(bgm.isPlaying());
	}

	@Test
	public void aTrackStoppedWithoutAResetStartsAgainOnPlay() throws Exception {
		// Every data source gets a 60000 ms length and no preparation delay, so ShadowMediaPlayer
		// can prepare the raw resource.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		BgmPlayer bgm = new BgmPlayer(RuntimeEnvironment.getApplication());
		bgm.load("regular_stage", R.raw.battle_rosemoon);
		bgm.play("regular_stage", true);
		awaitPlaying(bgm);
		// stop_bgm, then replay_bgm
		bgm.stop(false);
		bgm.play();
		awaitPlaying(bgm);
		Object mp3 = GameSteps.field(bgm, "mMp3Player");
		// The loop flag set by play("regular_stage", true) must survive the stop and replay.
		assertTrue(((MediaPlayer) GameSteps.field(mp3, "mPlayer")).isLooping());
	}
}
