/*
 * Enters stage 5 on Normal through PlayDriver and works every play control by taps in the view,
 * checking each control's effect with bounded waits on game state. The steps run in order on one
 * player: dash, guard on and off, total concentration on and off, a charge, a tap on the disabled
 * charge button, then a special art aimed at an oni. Later steps depend on what earlier ones leave
 * behind, such as the number of charges held and the meter value.
 */
package jp.ne.valrevex.android.game.oni_o_karu.stage_info;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.SKMRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Play controls, in stage 5 on Normal (guard, total concentration, charge and art 1001 with 3 charges). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayControlsTest {

	@Test
	public void tapsDashGuardConcentrateChargeAndSpendAChargeOnASpecialArt() {
		try (GameHost host = new GameHost()) {
			PlayDriver play = new PlayDriver(host);
			StageInfo stage = play.enter(5, "mNormalButton");
			Mine mine = play.view.getMyMine();

			// a tap on open ground: a dash there, no attack
			int x = mine.getX();
			// A tap 250 to the left of the player; the wait below only needs a move of more than
			// 30 to the left, so the dash need not be finished.
			tapAt(host, x - 250, mine.getY());
			play.waitUntil("a dash", () -> mine.getX() < x - 30);
			assertFalse(mine.isUsingSpecialArt());

			play.tap(stage.mGuardButton);
			play.waitUntil("guarding", mine::isGuarding);
			play.tap(stage.mGuardButton);
			play.waitUntil("guard off", () -> !mine.isGuarding());

			play.tap(stage.mTotalConcentrationButton);
			// The slow-down count is read from a static on Enemy, so it has to drop back to 0
			// before the test moves on.
			play.waitUntil("enemies slowed", () -> Enemy.getMaxSlowDownCount() == 2);
			assertTrue(stage.mTotalConcentrationValues.isUsing());
			play.tap(stage.mTotalConcentrationButton);
			play.waitUntil("enemies at speed", () -> Enemy.getMaxSlowDownCount() == 0);

			// a charge costs half the meter (1000 of 2000)
			play.waitUntil("the player stands", () -> mine.getSpeedX() == 0 && mine.getSpeedY() == 0);
			// Both values are read after the player has stopped and before the tap, so the checks
			// below compare against this exact moment.
			int charges = mine.getChargedSpecialArtNum();
			int meter = stage.mTotalConcentrationValues.getCurrentValue();
			play.tap(stage.mChargeButton);
			play.waitUntil("a charge", () -> mine.getChargedSpecialArtNum() == charges + 1);
			// Allows the meter up to 60 above the exact cost: with the meter at 2000 it must read
			// at most 1060 after the charge.
			assertTrue(stage.mTotalConcentrationValues.getCurrentValue() <= meter - 1000 + 60);

			// under half the meter the charge button is disabled; a tap on it is swallowed
			play.waitUntil("charge disabled", () -> !stage.mChargeButton.isEnabled());
			// The position is kept so that a tap falling through the disabled button onto open
			// ground, which would start a dash, shows up as a move.
			int standX = mine.getX();
			play.tap(stage.mChargeButton);
			// A fixed wait, since the expected result is that nothing changes.
			host.waitMs(300);
			assertEquals(charges + 1, mine.getChargedSpecialArtNum());
			assertEquals(standX, mine.getX());

			// art 1001 chosen, a tap on an oni spends one charge on it
			SKMRadioButton art = stage.mSpecialArtButtons.get(0);
			play.tap(art);
			play.waitUntil("art chosen", art::isSelected);
			// Keeps the last NormalOni1 in the enemy list; the stage must have one, or
			// getWeakPoint fails the test.
			NormalOni1 oni = null;
			for (int i = 0; i < play.view.getEnemies().size(); i++) {
				if (play.view.getEnemies().get(i) instanceof NormalOni1) {
					oni = (NormalOni1) play.view.getEnemies().get(i);
				}
			}
			WeakPoint wp = oni.getWeakPoint(0);
			// Up to 10 taps at the weak point's current place, stopping as soon as the art starts.
			for (int i = 0; i < 10 && !mine.isUsingSpecialArt(); i++) {
				tapAt(host, wp.getRealX(), wp.getRealY());
			}
			assertTrue(mine.isUsingSpecialArt());
			// The count returns to its value from before the charge, so exactly one charge was
			// spent.
			play.waitUntil("a charge spent", () -> mine.getChargedSpecialArtNum() == charges);
		}
	}
}
