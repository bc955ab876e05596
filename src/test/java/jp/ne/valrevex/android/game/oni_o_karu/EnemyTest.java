/*
 * Runs stage 3 at difficulty 1 one frame at a time, with no loop thread, to check two things: that
 * a tap on a NormalOni1's neck weak point kills it, scores 1 and lowers the enemy count by one,
 * and that an oni moved near the player lowers the player's energy within 400 frames.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.frame;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.startByHand;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.startStage;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.NormalOni1;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stage 3 with the game loop stepped by hand: the steps the loop thread runs each frame are
 * inputProc and myRun.
 */
@RunWith(RobolectricTestRunner.class)
public class EnemyTest {
	private MainView mView;

	@Before
	public void startStage3() throws Exception {
		mView = startByHand();
		startStage(mView, 3, 1);
		frame(mView);
	}

	@Test
	public void tappingAWeakPointKillsTheOniAndCountsIt() throws Exception {
		NormalOni1 oni = firstNormalOni1();
		Mine mine = mView.getMyMine();
		// One frame after the move lets the enemy's move step put the weak points on the new
		// position before they are read.
		oni.setX(mine.getX() + 300);
		frame(mView);
		int total = mView.getEnemyNum();
		WeakPoint wp = oni.getWeakPoint(0);
		// The finger is held down for exactly one frame before it is lifted.
		touch(mView, wp.getRealX(), wp.getRealY(), () -> frame(mView));
		// Waits up to 120 frames and stops as soon as the energy reaches 0.
		for (int i = 0; i < 120 && oni.getEnergy() > 0; i++) {
			frame(mView);
		}
		assertEquals(0, oni.getEnergy());
		assertEquals(1, mView.getScore(3));
		assertEquals(total - 1, mView.getEnemyNum());
	}

	@Test
	public void anOniAttackHurtsThePlayer() throws Exception {
		NormalOni1 oni = firstNormalOni1();
		Mine mine = mView.getMyMine();
		oni.setX(mine.getX() + 200);
		int energy = mine.getEnergy();
		// Runs until the player's energy first changes, for at most 400 frames.
		for (int i = 0; i < 400 && mine.getEnergy() == energy; i++) {
			frame(mView);
		}
		assertTrue(mine.getEnergy() < energy);
	}

	private NormalOni1 firstNormalOni1() {
		for (int i = 0; i < mView.getEnemies().size(); i++) {
			GameCharacter c = mView.getEnemies().get(i);
			if (c instanceof NormalOni1) {
				return (NormalOni1) c;
			}
		}
		// Fails the test when stage 3 holds no NormalOni1.
		throw new AssertionError("no NormalOni1 in stage 3");
	}
}
