package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.android.game.oni_o_karu.event.OpeningEvent;
import jp.ne.valrevex.android.game.oni_o_karu.event.StageStartEvent;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.util.andr_applet.SKMSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The end of a stage: its message, what it saves and the buttons under it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageEndTest {
	/** Row 1 of the after-stage buttons (draw y 360) with Next: Retry, Next, Difficulty, To title. */
	private static final float[] RETRY = {397, 720};
	private static final float[] NEXT = {666, 720};
	private static final float[] TO_TITLE = {1202, 720};
	/** Without Next the row is Retry, Difficulty, To title, centred. */
	private static final float[] DIFFICULTY_WITHOUT_NEXT = {800, 720};

	@Test
	public void aClearSavesTheClearAndARecordAndNextOpensTheNextStage() {
		try (GameHost host = new GameHost()) {
			MainView view = GameSteps.play(host, GameSteps.STAGE_1ST, GameSteps.EASY);
			runToTheGoal(host);
			await(host, 10000, () -> GameSteps.messageShown(host));

			SKMSettings saved = GameSteps.settings();
			assertEquals("1", saved.get("cleared0_0"));
			assertTrue(saved.get("record_easy_1"), saved.get("record_easy_1").matches("1\\+0'\\d\\d''\\d\\d\\+\\d+"));
			assertNull(saved.get("record_1"));

			assertTrue(view.isNextAvailable());
			assertEquals(MainView.PHASE_STAGE_START, leaveBy(host, NEXT));
			assertEquals(2, view.getStage());
		}
	}

	@Test
	public void afterAClearRetryPlaysTheStageAgainAndToTitleEndsAtTheTitle() {
		try (GameHost host = new GameHost()) {
			MainView view = GameSteps.play(host, GameSteps.STAGE_1ST, GameSteps.EASY);
			runToTheGoal(host);
			Mine first = view.getMyMine();
			assertEquals(MainView.PHASE_GAME, leaveBy(host, RETRY));
			assertNotSame(first, view.getMyMine());
			assertEquals(1, view.getStage());
			assertEquals(MainView.DIFFICULTY_EASY, view.getDifficulty());

			runToTheGoal(host);
			assertEquals(MainView.PHASE_OPENING, leaveBy(host, TO_TITLE));
			assertTrue(view.getEventManager().getEvent() instanceof OpeningEvent);
		}
	}

	@Test
	public void gameOverShowsItsMessageOffersNoNextAndDifficultyGoesBackToTheStageStart() {
		try (GameHost host = new GameHost()) {
			// one energy on Normal: the first blow of an oni ends it
			GameSteps.view(host).setSetting("custom_mine_energy1", 1);
			MainView view = GameSteps.play(host, GameSteps.STAGE_3RD, GameSteps.NORMAL);
			// dash towards the first oni and wait for its blow
			await(host, 60000, () -> {
				if (host.phase() == MainView.PHASE_GAME && view.getMyMine().getEnergy() > 0) {
					host.tap(950, 650);
					host.waitMs(1000);
				}
				return host.phase() == MainView.PHASE_GAMEOVER;
			});
			// a tap before the buttons (frame 50) hurries them on
			host.tap(800, 200);
			await(host, 10000, () -> GameSteps.messageShown(host));

			SKMSettings saved = GameSteps.settings();
			assertNull(saved.get("cleared0_1"));
			assertNull(saved.get("record_3"));

			assertFalse(view.isNextAvailable());
			assertEquals(MainView.PHASE_STAGE_START, leaveBy(host, DIFFICULTY_WITHOUT_NEXT));
			assertEquals(3, view.getStage());
			assertTrue(view.getEventManager().getEvent() instanceof StageStartEvent);
		}
	}

	/** Taps to the right of the player until stage 1 (Easy: goal at x 1200) is cleared. */
	static void runToTheGoal(GameHost host) {
		await(host, 60000, () -> {
			if (host.phase() == MainView.PHASE_GAME) {
				host.tap(1500, 600);
			}
			return host.phase() == MainView.PHASE_STAGE_CLEAR;
		});
	}

	/**
	 * Taps a button of the result until the phase changes (the buttons come 50 frames into the
	 * result; taps before them do nothing); returns the new phase.
	 */
	static int leaveBy(GameHost host, float[] at) {
		int from = host.phase();
		await(host, 10000, () -> {
			if (host.phase() == from) {
				host.tap(at[0], at[1]);
			}
			return host.phase() != from;
		});
		return host.phase();
	}
}
