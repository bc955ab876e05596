/*
 * Clears stage 1 on Easy through StageEndTest.runToTheGoal, then taps Share and reads the Intent
 * the host records as handed on instead of starting it. It checks that Intent's action and type,
 * and the beginning, middle and end of its text.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Share button under a stage's result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	/** Row 2 of the after-stage buttons (draw y 440): Records, Share. */
	private static final float[] SHARE = {933, 880};

	@Test
	public void shareHandsOnTheResultWithTheUrlAndTag() {
		try (GameHost host = new GameHost()) {
			GameSteps.play(host, GameSteps.STAGE_1ST, GameSteps.EASY);
			StageEndTest.runToTheGoal(host);
			// the buttons come 50 frames into the result; taps before them do nothing
			await(host, 10000, () -> {
				// The tap is repeated on each poll, since taps before the buttons appear are
				// ignored.
				host.tap(SHARE[0], SHARE[1]);
				return !host.handedOn().isEmpty();
			});

			// Only the first recorded Intent is checked.
			Intent sent = host.handedOn().get(0);
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals("text/plain", sent.getType());
			String text = sent.getStringExtra(Intent.EXTRA_TEXT);
			// The text is passed as the message so that a failure shows the whole string.
			assertTrue(text, text.startsWith("[Oni o Karu] (Difficulty:Easy)"));
			// Only the minute digit 0 of the time is fixed, because the exact clear time varies.
			assertTrue(text, text.contains("Stage 1 You reached the goal!(Time:0'"));
			// The text ends with the game's link and tag, each followed by a space.
			assertTrue(text, text.endsWith(" https://games.example/soft/game/oni_o_karu/ oniokaru "));
		}
	}
}
