/*
 * Plays stage 1 on Easy through GameSteps.play, then taps the pause icon and its buttons at fixed
 * screen points and polls view state with await. The first test takes the timer total and the
 * player's x while paused, checks that a field tap and 800 ms change neither, then resumes and
 * checks that both move on. The second test runs the player forward, retries twice and checks that
 * each retry builds a new Mine on the same stage and difficulty near the start x. It then leaves
 * by To title and checks for the opening event with the pause cleared.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.PAUSE;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.android.game.oni_o_karu.event.OpeningEvent;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pause icon during a stage, and the Retry and To title buttons it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseTest {
	/** The buttons shown beside the pause icon while paused. */
	private static final float[] RETRY = {234, 46};
	/**
	 * This button is on the same row as Retry, further right.
	 */
	private static final float[] TO_TITLE = {424, 46};

	@Test
	public void pauseStopsTheClockAndTheRunAndPlayGoesOn() {
		try (GameHost host = new GameHost()) {
			MainView view = GameSteps.play(host, GameSteps.STAGE_1ST, GameSteps.EASY);
			// Waiting for a nonzero total means the paused time is one the clock really reached,
			// so the later check that it grows shows a restart.
			await(host, 10000, () -> view.getTimer().getTotalTime() > 0);
			host.tap(PAUSE[0], PAUSE[1]);
			await(host, 10000, view::isPausing);
			long time = view.getTimer().getTotalTime();
			double x = view.getMyMine().getX();
			// a tap on the field while paused does not move the player
			host.tap(1500, 600);
			// This fixed wait lets frames pass in which the time or x could change if the pause
			// did not hold.
			host.waitMs(800);
			assertEquals(time, view.getTimer().getTotalTime());
			// The delta is 0 because a paused player must not move at all.
			assertEquals(x, view.getMyMine().getX(), 0);
			assertEquals(MainView.PHASE_GAME, host.phase());

			host.tap(PAUSE[0], PAUSE[1]);
			await(host, 10000, () -> !view.isPausing());
			await(host, 10000, () -> view.getTimer().getTotalTime() > time);
			host.tap(1500, 600);
			// The same field tap that did nothing while paused now moves the player right.
			await(host, 10000, () -> view.getMyMine().getX() > x);
		}
	}

	@Test
	public void retryRestartsTheStageAsItWasAndToTitleGoesBack() {
		try (GameHost host = new GameHost()) {
			MainView view = GameSteps.play(host, GameSteps.STAGE_1ST, GameSteps.EASY);
			Mine first = view.getMyMine();
			double startX = first.getX();
			host.tap(1500, 600);
			// Moving past startX + 100 makes the later check against startX within 50 show a real
			// reset.
			await(host, 10000, () -> first.getX() > startX + 100);

			// the first Retry passes through an interstitial (none loads here; none shown since
			// the launch), the second comes too soon after it for one
			MainView.sLastInterStitialTime = 0;
			for (int i = 0; i < 2; i++) {
				// This reference is kept to detect the new Mine that Retry creates.
				Mine before = view.getMyMine();
				host.tap(PAUSE[0], PAUSE[1]);
				await(host, 10000, view::isPausing);
				host.tap(RETRY[0], RETRY[1]);
				// Comparing by identity shows Retry rebuilt the player rather than moving the old
				// one back.
				await(host, 10000, () -> view.getMyMine() != before && !view.isPausing());
				assertEquals(MainView.PHASE_GAME, host.phase());
				assertEquals(1, view.getStage());
				assertEquals(MainView.DIFFICULTY_EASY, view.getDifficulty());
				assertEquals(startX, view.getMyMine().getX(), 50);
			}

			host.tap(PAUSE[0], PAUSE[1]);
			await(host, 10000, view::isPausing);
			host.tap(TO_TITLE[0], TO_TITLE[1]);
			await(host, 10000, () -> host.phase() == MainView.PHASE_OPENING);
			// The event is checked as well as the phase, so the title page is really the opening
			// event.
			assertTrue(view.getEventManager().getEvent() instanceof OpeningEvent);
			assertFalse(view.isPausing());
		}
	}
}
