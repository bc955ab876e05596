/*
 * Drives the real activity through GameHost by sending hardware key events and then polling the
 * phase or event phase until the expected page or difficulty shows. Each test calls tutorialDone
 * before it opens a host. The first two tests work the stage-start pages of the first stage. The
 * third test saves op_category before the host exists and then plays stage 1003 until it can send
 * the jump key.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Mine1003;
import jp.ne.valrevex.util.andr_applet.SKMSettings;

/**
 * Hardware keys through MainActivity.dispatchKeyEvent: the stage-start page takes the keys the
 * game leaves; in stage 1003 the stage takes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeysTest {

	/**
	 * N is sent on the difficulty page itself; toDifficultyPage has already passed the explanation
	 * page.
	 */
	@Test
	public void theNKeyPicksNormalOnTheDifficultyPage() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			chooseStage(host, STAGE_1ST);
			toDifficultyPage(host);
			host.key(KeyEvent.KEYCODE_N);
			// The phase changes on a later frame, so it is polled for up to 10 s, and the assert
			// that follows checks the result.
			waitUntil(host, () -> host.phase() == MainView.PHASE_GAME, 10000);
			assertEquals(MainView.PHASE_GAME, host.phase());
			assertEquals(MainView.DIFFICULTY_NORMAL, view(host).getDifficulty());
		}
	}

	/** Space starts the explanation page; H on a locked Hard stays on the page; E picks Easy. */
	@Test
	public void theStageStartPagesTakeTheirOtherKeys() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			chooseStage(host, STAGE_1ST);
			host.key(KeyEvent.KEYCODE_SPACE);
			// Space moves from the explanation page to the difficulty choice, which is read from
			// the event phase and not from the view's phase.
			waitUntil(host, () -> eventPhase(host) == CHOOSE_DIFFICULTY, 5000);
			assertEquals(CHOOSE_DIFFICULTY, eventPhase(host));
			host.key(KeyEvent.KEYCODE_H);
			// There is nothing to poll for when no change is expected, so a fixed 300 ms gives the
			// key time to be handled.
			host.waitMs(300);
			assertEquals(CHOOSE_DIFFICULTY, eventPhase(host));
			// Still in PHASE_STAGE_START shows that H started no game.
			assertEquals(MainView.PHASE_STAGE_START, host.phase());
			host.key(KeyEvent.KEYCODE_E);
			waitUntil(host, () -> host.phase() == MainView.PHASE_GAME, 10000);
			assertEquals(MainView.PHASE_GAME, host.phase());
			assertEquals(MainView.DIFFICULTY_EASY, view(host).getDifficulty());
		}
	}

	/** Z starts the run, then X jumps (StageInfo1003.keyPressed). */
	@Test
	public void theJumpKeyMakesThePlayerJumpInStage1003() {
		tutorialDone();
		SKMSettings s = settings();
		s.set("op_category", 1);
		// The setting is saved before the host is created, so it is already stored when the game
		// starts.
		s.save();
		try (GameHost host = new GameHost()) {
			toTitle(host);
			chooseStage(host, STAGE_3RD);
			assertEquals(1003, view(host).getStage());
			toDifficultyPage(host);
			tap(host, NORMAL);
			waitUntil(host, () -> host.phase() == MainView.PHASE_GAME, 10000);
			// The cast holds only because the assert above confirmed that stage 1003 is loaded.
			Mine1003 mine = (Mine1003) view(host).getMyMine();
			host.key(KeyEvent.KEYCODE_Z);
			// X is sent only once canAction is true, so the jump is not tried before Z has started
			// the run.
			waitUntil(host, mine::canAction, 5000);
			assertFalse(mine.isJumping());
			host.key(KeyEvent.KEYCODE_X);
			// This is checked with no wait, so the jump must already be set when the key dispatch
			// returns.
			assertTrue(mine.isJumping());
		}
	}
}
