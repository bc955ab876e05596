package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKMSettings;

/** The stage-start page: explanation, then difficulty; Hard opens after a good Normal clear. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageStartTest {

	@Test
	public void theExplanationPageLeadsToTheDifficultyPageWhereEasyStartsTheStage() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			chooseStage(host, STAGE_1ST);
			assertEquals(1, view(host).getStage());
			assertEquals(USAGE, eventPhase(host));
			tap(host, EASY); // not shown yet
			host.waitMs(300);
			assertEquals(MainView.PHASE_STAGE_START, host.phase());
			toDifficultyPage(host);
			tap(host, EASY);
			waitUntil(host, () -> host.phase() == MainView.PHASE_GAME, 10000);
			assertEquals(MainView.PHASE_GAME, host.phase());
			assertEquals(MainView.DIFFICULTY_EASY, view(host).getDifficulty());
		}
	}

	/** Back on the difficulty page goes to the explanation, there to the title without the demo. */
	@Test
	public void backLeadsPageByPageToTheTitle() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			chooseStage(host, STAGE_1ST);
			toDifficultyPage(host);
			tap(host, BACK);
			waitUntil(host, () -> eventPhase(host) == USAGE, 5000);
			assertEquals(USAGE, eventPhase(host));
			tap(host, BACK);
			waitUntil(host, () -> host.phase() == MainView.PHASE_OPENING, 5000);
			assertEquals(MainView.PHASE_OPENING, host.phase());
			assertEquals(TITLE, eventPhase(host));
		}
	}

	/**
	 * "? ? ?" stands for Hard and shows a hint until the stage is cleared on Normal: an Easy clear
	 * does not open it. Each clear is saved in the cleared list of its difficulty.
	 */
	@Test
	public void hardOpensOnlyAfterANormalClear() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			toDifficultyPageOfStage1(host);
			assertEquals(0, hintPixels(host.frame()));
			tap(host, HARD);
			host.waitMs(300);
			assertEquals(CHOOSE_DIFFICULTY, eventPhase(host));
			assertTrue(hintPixels(host.frame()) > 100);
			tap(host, EASY);
			clearStage1(host, 1200);
			assertEquals("1", settings().get("cleared0_0", ""));
		}
		try (GameHost host = new GameHost()) {
			toDifficultyPageOfStage1(host);
			tap(host, HARD);
			host.waitMs(300);
			assertEquals(CHOOSE_DIFFICULTY, eventPhase(host));
			tap(host, NORMAL);
			clearStage1(host, 5400);
			assertEquals("1", settings().get("cleared0_1", ""));
		}
		try (GameHost host = new GameHost()) {
			toDifficultyPageOfStage1(host);
			tap(host, HARD);
			waitUntil(host, () -> host.phase() == MainView.PHASE_GAME, 10000);
			assertEquals(MainView.PHASE_GAME, host.phase());
			assertEquals(MainView.DIFFICULTY_HARD, view(host).getDifficulty());
		}
	}

	/** In stage 1004 a player who runs out of energy still clears it, below the level that opens Hard. */
	@Test
	public void aClearBelowTheGoodLevelLeavesHardLocked() {
		tutorialDone();
		SKMSettings s = settings();
		s.set("op_category", 1);
		s.save();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			chooseStage(host, new float[] {STAGE_1ST[0], 530});
			assertEquals(1004, view(host).getStage());
			toDifficultyPage(host);
			tap(host, NORMAL);
			waitUntil(host, () -> host.phase() == MainView.PHASE_GAME, 10000);
			host.waitMs(500);
			view(host).getMyMine().setEnergy(0);
			waitUntil(host, () -> host.phase() == MainView.PHASE_STAGE_CLEAR, 15000);
			assertEquals(MainView.PHASE_STAGE_CLEAR, host.phase());
			assertFalse(settings().get("cleared0_1", "").contains("1004"));
		}
	}

	private static void toDifficultyPageOfStage1(GameHost host) {
		toTitle(host);
		chooseStage(host, STAGE_1ST);
		toDifficultyPage(host);
	}

	/**
	 * The player is carried past stage 1's goal in steps the camera follows (it keeps the player
	 * on the screen); the game then clears the stage its own way.
	 */
	private static void clearStage1(GameHost host, double goalX) {
		waitUntil(host, () -> host.phase() == MainView.PHASE_GAME, 10000);
		host.waitMs(500);
		for (double x = view(host).getMyMine().getX(); x < goalX + 100; ) {
			x = Math.min(x + 200, goalX + 100);
			view(host).getMyMine().setXY(x, -500);
			host.waitMs(100);
		}
		waitUntil(host, () -> host.phase() == MainView.PHASE_STAGE_CLEAR, 15000);
		assertEquals(MainView.PHASE_STAGE_CLEAR, host.phase());
	}

	/** Orange pixels of the hint line (draw y 450, above the white footer). */
	private static int hintPixels(Bitmap frame) {
		int n = 0;
		for (int y = 870; y < 915; y++) {
			for (int x = 300; x < 1300; x++) {
				int c = frame.getPixel(x, y);
				if (Color.red(c) > 200 && Color.green(c) > 120 && Color.green(c) < 230 && Color.blue(c) < 80) {
					n++;
				}
			}
		}
		return n;
	}
}
