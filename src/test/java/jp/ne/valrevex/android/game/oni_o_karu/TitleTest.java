package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.TitleSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKMSettings;

/** The opening demo, the first-run screens and the title's stage categories and Ranking button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {

	@Test
	public void aTapSkipsTheOpeningDemoToTheTitle() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			Object opening = view(host).getEventManager().getEvent();
			assertEquals(DEMO, eventPhase(host));
			// the demo's last part, the title mark, alone lasts over 100 frames
			assertTrue(intField(opening, "mSubPhase") < 2);
			int frames = intField(view(host), "mCount");
			host.tap(800, 60);
			waitUntil(host, () -> eventPhase(host) != DEMO, 5000);
			assertEquals(TITLE, eventPhase(host));
			assertTrue(intField(view(host), "mCount") - frames < 100);
		}
	}

	@Test
	public void theFirstRunTutorialShowsOnceAndIsRemembered() {
		try (GameHost host = new GameHost()) {
			host.tap(800, 60);
			waitUntil(host, () -> eventPhase(host) == TUTORIAL, 5000);
			assertEquals(TUTORIAL, eventPhase(host));
			assertFalse(settings().getBoolean("tutorial_opening_done", false));
			// three hints, each closed by a tap; the stage button under them is not pressed
			for (int i = 0; i < 3; i++) {
				tap(host, STAGE_1ST);
			}
			waitUntil(host, () -> eventPhase(host) == TITLE, 5000);
			assertEquals(TITLE, eventPhase(host));
			assertEquals(MainView.PHASE_OPENING, host.phase());
			assertTrue(settings().getBoolean("tutorial_opening_done", false));
		}
		try (GameHost host = new GameHost()) {
			host.tap(800, 60);
			waitUntil(host, () -> eventPhase(host) != DEMO, 5000);
			assertEquals(TITLE, eventPhase(host));
		}
	}

	@Test
	public void theOtherGamesNoticeShowsOnTheFortiethStartOnly() {
		tutorialDone();
		SKMSettings s = settings();
		s.set("run_count", 39);
		s.save();
		try (GameHost host = new GameHost()) {
			assertEquals(40, settings().getInt("run_count", 0));
			host.tap(800, 60);
			waitUntil(host, () -> eventPhase(host) != DEMO, 5000);
			assertEquals(RECOMMEND, eventPhase(host));
			host.tap(800, 60);
			waitUntil(host, () -> eventPhase(host) == TITLE, 5000);
			assertEquals(TITLE, eventPhase(host));
			assertTrue(settings().getBoolean("recommend_other_games_done", false));
		}
		try (GameHost host = new GameHost()) {
			host.tap(800, 60);
			waitUntil(host, () -> eventPhase(host) != DEMO, 5000);
			assertEquals(TITLE, eventPhase(host));
		}
	}

	/** Left from the first category wraps to the last, right from the last to the first. */
	@Test
	public void theArrowsWrapTheCategoriesWhichTheNextStartRestores() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, LEFT);
			chooseStage(host, STAGE_1ST);
			assertEquals(2001, view(host).getStage());
			assertEquals(2, settings().getInt("op_category", -1));
			assertEquals(0, settings().getInt("op_stage_page", -1));
		}
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, RIGHT);
			tap(host, RIGHT);
			chooseStage(host, STAGE_1ST);
			assertEquals(1001, view(host).getStage());
		}
	}

	@Test
	public void rankingHandsTheRankingPageToTheBrowser() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, RANKING);
			waitUntil(host, () -> !host.handedOn().isEmpty(), 5000);
			assertEquals(1, host.handedOn().size());
			Intent intent = host.handedOn().get(0);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("https://games.example/soft/game/oni_o_karu/print_score.cgi?lang=en", intent.getDataString());
		}
	}
}
