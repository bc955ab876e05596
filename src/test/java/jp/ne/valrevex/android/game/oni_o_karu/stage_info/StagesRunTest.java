/*
 * Enters each stage in STAGES through PlayDriver, in one GameHost, and checks that it uses the
 * StageInfo class named after its id. Each stage then runs for 1500 ms, and the test checks that
 * its counter advances, that the game stays in PHASE_GAME, that the timer runs only without a
 * demo, and that no error log has been written.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.errorLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Every stage of the title starts from its button and runs without an error in the game's log. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StagesRunTest {
	/**
	 * The ids entered in turn; only these stages are checked.
	 */
	private static final int[] STAGES = {1, 2, 3, 4, 5, 6, 7, 9, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 2001, 2002};

	@Test
	public void eachStageStartsWithItsStageInfoAndRuns() {
		try (GameHost host = new GameHost()) {
			PlayDriver play = new PlayDriver(host);
			for (int id : STAGES) {
				StageInfo stage = play.enter(id, "mNormalButton");
				String name = "stage " + id;
				assertEquals(name, "StageInfo" + id, stage.getClass().getSimpleName());
				// only 1005 and 1007 open with a demo, which holds the timer
				assertEquals(name, id == 1005 || id == 1007, stage.isDemo());
				int count = stage.mCount;
				host.waitMs(1500);
				// Over 30 counts in 1500 ms shows the stage is being updated, not just drawn.
				assertTrue(name + " runs", stage.mCount > count + 30);
				assertEquals(name, MainView.PHASE_GAME, host.phase());
				// The timer must be running exactly when no demo is playing.
				assertEquals(name, !stage.isDemo(), play.view.getTimer().getTotalTime() > 0);
				assertFalse(name + " wrote an error", errorLog(host).exists());
			}
		}
	}
}
