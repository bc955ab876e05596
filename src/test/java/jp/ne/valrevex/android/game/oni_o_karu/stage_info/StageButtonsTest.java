/*
 * Tests the buttons that belong only to particular stages. Each test opens its own GameHost,
 * enters stages through PlayDriver on Normal and taps buttons in the view. Buttons, characters and
 * the map speed are private fields, read by name with GameSteps.field, so a renamed field only
 * shows up when the test runs. Actions that lock the other buttons are each tried after a fresh
 * enter, which resets the game to the title.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.android.game.oni_o_karu.stage1001.Giyu1001;
import jp.ne.valrevex.android.game.oni_o_karu.stage1001.Mine1001;
import jp.ne.valrevex.android.game.oni_o_karu.stage1001.Nezuko1001;
import jp.ne.valrevex.android.game.oni_o_karu.stage1003.Mine1003;
import jp.ne.valrevex.util.andr_applet.SKMButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The buttons of the parody stages, tapped through the view on Normal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageButtonsTest {

	/** 1001: the ax is thrown once; a pebble, offered while Giyu cuts, makes him guard instead. */
	@Test
	public void axOnceAndPebbleIn1001() {
		try (GameHost host = new GameHost()) {
			PlayDriver play = new PlayDriver(host);
			StageInfo stage = play.enter(1001, "mNormalButton");
			Mine1001 mine = (Mine1001) play.view.getMyMine();
			// The ax and pebble buttons, Giyu and Nezuko are fields of the running StageInfo, not
			// of the view.
			SKMButton ax = (SKMButton) field(stage, "mAxButton");
			SKMButton pebble = (SKMButton) field(stage, "mPebbleButton");
			Giyu1001 giyu = (Giyu1001) field(stage, "mGiyu");
			Nezuko1001 nezuko = (Nezuko1001) field(stage, "mNezuko");

			play.tap(ax);
			play.waitUntil("the ax throw", mine::isThrowing);
			play.waitUntil("the throw's end", () -> !mine.isThrowing());
			// After a single throw the ax stays disabled, and the second tap must not start
			// another throw within 200 ms.
			assertFalse(ax.isEnabled());
			play.tap(ax);
			host.waitMs(200);
			assertFalse("a second ax", mine.isThrowing());

			assertFalse(pebble.isEnabled());
			// The pebble is enabled only while Giyu is cutting, which the next assertion checks at
			// the moment it turns on.
			play.waitUntil("Giyu's cut", pebble::isEnabled);
			assertTrue(giyu.isCutting());
			play.tap(pebble);
			play.waitUntil("the pebble throw", mine::isThrowing);
			play.waitUntil("Giyu guarding", () -> !giyu.isCutting());
			// Nezuko must still have energy after the pebble has stopped the cut.
			assertTrue(nezuko.getEnergy() > 0);
		}
	}

	/**
	 * 1003: speed-up, jump, slide and quick move (an action lasts until the next trap and locks the
	 * buttons meanwhile, so each is tried in a fresh run); 1004: cut.
	 */
	@Test
	public void trapRunActionsIn1003And1004() {
		try (GameHost host = new GameHost()) {
			PlayDriver play = new PlayDriver(host);
			// Each button name pairs with the action at the same index, so the two lists must keep
			// the same order.
			String[] buttons = {"mJumpButton", "mFootFirstSlideButton", "mQuickMoveButton"};
			List<Predicate<Mine1003>> actions = Arrays.asList(Mine1003::isJumping, Mine1003::isFootFirstSliding,
					Mine1003::isQuickMoving);
			for (int i = 0; i < buttons.length; i++) {
				// enter resets to the title when a stage is running, so each action starts from a
				// fresh run of 1003.
				StageInfo stage = play.enter(1003, "mNormalButton");
				Mine1003 mine = (Mine1003) play.view.getMyMine();
				if (i == 0) {
					// a speed-up takes effect one frame later: 5 to 6 on Normal
					assertEquals(5.0, (Double) field(stage, "mMapSpeed"), 0);
					play.tap((SKMButton) field(stage, "mSpeedUpButton"));
					play.waitUntil("a faster run", () -> (Double) field(stage, "mMapSpeed") == 6.0);
				}
				Predicate<Mine1003> action = actions.get(i);
				play.tap((SKMButton) field(stage, buttons[i]));
				play.waitUntil(buttons[i], () -> action.test(mine));
				if (i == 0) {
					// While the jump lasts, the slide button is disabled and a tap on it must
					// leave the player jumping.
					SKMButton slide = (SKMButton) field(stage, buttons[1]);
					assertFalse(slide.isEnabled());
					play.tap(slide);
					host.waitMs(200);
					assertTrue(mine.isJumping());
				}
			}

			// Stage 1004's player is also a Mine1003, so the same cast gives the cut.
			StageInfo stage = play.enter(1004, "mNormalButton");
			Mine1003 cook = (Mine1003) play.view.getMyMine();
			play.tap((SKMButton) field(stage, "mCutButton"));
			play.waitUntil("a cut", cook::isCutting);
		}
	}

	/** 1005 and 1007 open with a demo: Skip ends it and starts the timer. */
	@Test
	public void skipEndsTheDemoAndStartsTheTimer() {
		try (GameHost host = new GameHost()) {
			PlayDriver play = new PlayDriver(host);
			for (int id : new int[] {1005, 1007}) {
				StageInfo stage = play.enter(id, "mNormalButton");
				// The skip button is a field of the view, not of the stage.
				SKMButton skip = (SKMButton) field(play.view, "mSkipButton");
				// After 300 ms the demo must still be running with the timer at 0, so the demo
				// holds the timer.
				host.waitMs(300);
				assertTrue(stage.isDemo());
				assertTrue(skip.isVisible());
				assertEquals(0, play.view.getTimer().getTotalTime());
				play.tap(skip);
				play.waitUntil("the demo's end", () -> !stage.isDemo());
				assertFalse(skip.isVisible());
				play.waitUntil("the timer", () -> play.view.getTimer().getTotalTime() > 0);
			}
		}
	}
}
