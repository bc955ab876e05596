package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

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

	/**
	 * A stage button wears gold when the stage is cleared on all three difficulties, silver when on
	 * one, bronze when only under custom settings, nothing when not cleared. The medal, drawn
	 * translucent at the button's left, is told from the same spot on a title without clears.
	 */
	@Test
	public void stageButtonsWearTheMedalOfTheirClears() {
		tutorialDone();
		float[][] medals = {{274, 380}, {685, 380}, {1097, 380}, {274, 530}}; // stages 1, 2, 3, 4
		int[] plain = new int[medals.length];
		try (GameHost host = new GameHost()) {
			toTitle(host);
			host.waitMs(300);
			for (int i = 0; i < medals.length; i++) {
				plain[i] = host.frame().getPixel((int) medals[i][0], (int) medals[i][1]);
			}
		}
		SKMSettings s = settings();
		s.set("cleared0_0", "1,2");
		s.set("cleared0_1", "1");
		s.set("cleared0_2", "1");
		s.set("cleared_custom0_1", "3");
		s.save();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			host.waitMs(300);
			String[] worn = new String[medals.length];
			for (int i = 0; i < medals.length; i++) {
				worn[i] = medal(plain[i], host.frame().getPixel((int) medals[i][0], (int) medals[i][1]));
			}
			assertEquals("gold silver bronze none", String.join(" ", worn));
		}
	}

	/** The medal's own colour, taken out of its 120/255 blend over the plain title. */
	private static String medal(int plain, int shown) {
		if (plain == shown) {
			return "none";
		}
		double a = 120 / 255.0;
		double r = (Color.red(shown) - (1 - a) * Color.red(plain)) / a;
		double g = (Color.green(shown) - (1 - a) * Color.green(plain)) / a;
		double b = (Color.blue(shown) - (1 - a) * Color.blue(plain)) / a;
		if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 40) {
			return "silver";
		}
		return g / r > 0.7 ? "gold" : "bronze";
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
