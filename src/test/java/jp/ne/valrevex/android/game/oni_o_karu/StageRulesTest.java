package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.frame;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.phase;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.startByHand;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.startStage;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.ne.valrevex.android.game.oni_o_karu.enemy.Enemy;
import jp.ne.valrevex.android.game.oni_o_karu.mine.Mine;
import jp.ne.valrevex.android.game.oni_o_karu.object.AttackPoint;
import jp.ne.valrevex.android.game.oni_o_karu.object.WeakPoint;
import jp.ne.valrevex.android.game.oni_o_karu.stage1002.Oni1002;
import jp.ne.valrevex.android.game.oni_o_karu.stage2001.Ooiwa2001;
import jp.ne.valrevex.android.game.oni_o_karu.stage_info.StageInfo;
import jp.ne.valrevex.util.andr_applet.SKMTimer;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Round ends: each StageInfo's finish, game-over and score-level rules, with the game loop's steps
 * (inputProc, myRun, the timer) run by hand. A clear is read back as the game stores it
 * (isStageCleared), which happens only at the stage's key level (2).
 */
@RunWith(RobolectricTestRunner.class)
public class StageRulesTest {
	private MainView mView;

	@Before
	public void startGame() throws Exception {
		mView = startByHand();
	}

	/** Kill-count goal (3): a death is game over; the last kill finishes the stage, a clear at level 3. */
	@Test
	public void stage3EndsInGameOverOnADeathAndWhenAllOniAreKilled() throws Exception {
		start(3);
		killAllBut(5);
		killPlayer();
		assertEquals(MainView.PHASE_GAMEOVER, runToRoundEnd());
		assertFalse(mView.isStageCleared(0, 1, 3));

		StageInfo stage = start(3);
		int total = mView.getEnemyNum();
		assertEquals(10, total);
		killAllBut(1);
		frames(5);
		assertFalse(stage.isStageFinishing());
		killAllBut(0);
		assertTrue(stage.isStageFinishing());
		assertFalse(stage.isGameover());
		assertEquals(MainView.PHASE_STAGE_CLEAR, runToRoundEnd());
		assertEquals(total, mView.getScore(3));
		assertTrue(mView.isStageCleared(0, 1, 3));
	}

	/** Run to goal x (1): on Easy the goal is 1200, passed strictly; mirrored when the game runs right to left. */
	@Test
	public void stage1EndsPastTheGoalInEitherDirection() throws Exception {
		for (boolean leftToRight : new boolean[] {true, false}) {
			// no page sets it; it comes with settings loaded from the server
			mView.setSetting("game_progression_left_to_right", leftToRight);
			mView.setSetting("cleared0_0", "");
			mView.saveSettings();
			StageInfo stage = start(1, 0);
			Mine mine = mView.getMyMine();
			int dir = leftToRight ? 1 : -1;
			for (int i = 0; i < 100 && dir * mine.getX() <= 1200; i++) {
				touch(mView, mine.getX() + dir * 400, mine.getY(), () -> frames(1));
				frames(10);
				assertEquals(dir * mine.getX() > 1200, stage.isStageFinishing());
			}
			assertTrue(stage.isStageFinishing());
			assertEquals(MainView.PHASE_STAGE_CLEAR, runToRoundEnd());
			assertTrue(mView.isStageCleared(0, 0, 1));
		}
	}

	/** Time survival (1006): a death is game over; 50 frames after 150 s the stage finishes, a clear alive. */
	@Test
	public void stage1006EndsInGameOverOnADeathAndAfter150Seconds() throws Exception {
		start(1006);
		killPlayer();
		assertEquals(MainView.PHASE_GAMEOVER, runToRoundEnd());
		assertFalse(mView.isStageCleared(0, 1, 1006));

		StageInfo stage = start(1006);
		frames(5);
		advanceTimer(149000);
		frames(60);
		assertFalse(stage.isStageFinishing());
		advanceTimer(1000);
		frames(1);
		// the frame after the timer reaches 150 s starts the count; it ends past 50
		frames(50);
		assertFalse(stage.isStageFinishing());
		frames(1);
		assertTrue(stage.isStageFinishing());
		assertEquals(MainView.PHASE_STAGE_CLEAR, runToRoundEnd());
		assertTrue(mView.isStageCleared(0, 1, 1006));
	}

	/** Energy zero, endless (1002): the end is never game over; 50 kicked oni make it a clear. */
	@Test
	public void stage1002EndsAtZeroEnergyAndClearsFrom50Kicks() throws Exception {
		for (int kicks : new int[] {49, 50}) {
			StageInfo stage = start(1002);
			Mine mine = mView.getMyMine();
			Oni1002 oni = null;
			for (int i = 0; i < mView.getEnemies().size(); i++) {
				if (mView.getEnemies().get(i) instanceof Oni1002) {
					oni = (Oni1002) mView.getEnemies().get(i);
				}
			}
			for (int i = 0; i < kicks; i++) {
				// as the player's kick lands on an oni
				oni.damaged(1, mine);
			}
			for (int i = 0; i < 20 && mine.getEnergy() > 0; i++) {
				// as an oni's blow lands on the player
				mine.damaged(1, oni);
				frames(30);
			}
			assertEquals(0, mine.getEnergy());
			assertFalse(stage.isGameover());
			assertTrue(stage.isStageFinishing());
			assertEquals(MainView.PHASE_STAGE_CLEAR, runToRoundEnd());
			assertEquals(kicks, mView.getScore(1002));
			assertEquals(kicks >= 50, mView.isStageCleared(0, 1, 1002));
		}
	}

	/** Trap run within time (1003): at 120 s the run ends 100 frames later, never game over, a clear alive. */
	@Test
	public void stage1003EndsAtTheTimeLimit() throws Exception {
		StageInfo stage = start(1003);
		frames(5);
		advanceTimer(120000);
		frames(1);
		// the frame after the timer reaches 120 s starts the count; it ends past 100, not 10
		frames(100);
		assertFalse(stage.isStageFinishing());
		frames(1);
		assertTrue(stage.isStageFinishing());
		assertFalse(stage.isGameover());
		assertEquals(MainView.PHASE_STAGE_CLEAR, runToRoundEnd());
		assertTrue(mView.isStageCleared(0, 1, 1003));
	}

	/** Trap runs (1003, 1004): the good result tells the time left with two-digit hundredths. */
	@Test
	public void trapRunsTellTheTimeLeftInHundredths() throws Exception {
		for (int id : new int[] {1003, 1004}) {
			mView = startByHand();
			StageInfo stage = start(id);
			SKMTimer timer = mView.getTimer();
			timer.reset();
			timer.setTime(SKMTimer.getTime() - (stage.getLimitTime() - 15059));
			timer.run();
			timer.stop();
			String message = stage.getScoreLevelMessage(2, id);
			assertTrue(message, message.endsWith(" 0 min 15.05 sec"));
		}
	}

	/** Boulders (2001): 30 broken end the stage; a clear only under 70 s. */
	@Test
	public void stage2001EndsAfter30BouldersAndClearsUnder70Seconds() throws Exception {
		for (boolean slow : new boolean[] {true, false}) {
			StageInfo stage = start(2001);
			int broken = 0;
			for (int i = 0; i < 3000 && broken < 30; i++) {
				frames(1);
				for (int j = mView.getEnemies().size() - 1; j >= 0; j--) {
					GameCharacter c = mView.getEnemies().get(j);
					if (c instanceof Ooiwa2001 && c.getEnergy() > 0) {
						kill((Enemy) c);
						broken++;
					}
				}
				assertFalse(stage.isStageFinishing());
			}
			assertEquals(30, broken);
			if (slow) {
				advanceTimer(70000);
			}
			assertEquals(MainView.PHASE_STAGE_CLEAR, runToRoundEnd());
			assertEquals(!slow, mView.isStageCleared(0, 1, 2001));
		}
	}

	/** Endless kills (2002): a death is a clear (level 1, not stored); above 100 kills level 2. */
	@Test
	public void stage2002EndsInAClearOnADeath() throws Exception {
		StageInfo stage = start(2002);
		killAllBut(mView.getEnemyNum() - 2);
		killPlayer();
		assertEquals(MainView.PHASE_STAGE_CLEAR, runToRoundEnd());
		assertEquals(1, stage.getScoreLevel(mView.getScore(2002), 12));
		assertFalse(mView.isStageCleared(0, 1, 2002));
		assertEquals(1, stage.getScoreLevel(100, 12));
		assertEquals(2, stage.getScoreLevel(101, 12));
	}

	private StageInfo start(int id) throws Exception {
		return start(id, 1);
	}

	private StageInfo start(int id, int difficulty) throws Exception {
		startStage(mView, id, difficulty);
		frames(1);
		return mView.getStageInfo();
	}

	/** One pass of the game loop: input, the game, the timer. */
	private void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			frame(mView);
			mView.getTimer().run();
		}
	}

	/** Runs frames until the round ends; returns the phase. */
	private int runToRoundEnd() throws Exception {
		int n = 0;
		while (phase(mView) == MainView.PHASE_GAME && n < 1000) {
			frames(1);
			n++;
		}
		assertTrue("the round goes on", n < 1000);
		return phase(mView);
	}

	/** Moves the timer's reference back, so its next run counts that much more time. */
	private void advanceTimer(long ms) {
		mView.getTimer().setTime(SKMTimer.getTime() - ms);
	}

	/** Kills countable enemies until only this many are left. */
	private void killAllBut(int left) {
		for (int i = mView.getEnemies().size() - 1; i >= 0 && mView.getEnemyNum() > left; i--) {
			GameCharacter c = mView.getEnemies().get(i);
			if (c instanceof Enemy && ((Enemy) c).isCountableEnemy() && c.getEnergy() > 0) {
				kill((Enemy) c);
			}
		}
	}

	/** The player's attack point meets the enemy's weak point, as the loop's hit check has them meet. */
	private void kill(Enemy enemy) {
		WeakPoint wp = enemy.getWeakPoint(0);
		wp.attackEach(new AttackPoint(0, wp.getX(), wp.getY(), 40, 40, 99, mView.getMyMine()));
		assertEquals(0, enemy.getEnergy());
	}

	/** An oni's blow that takes all the player's energy. */
	private void killPlayer() {
		Mine mine = mView.getMyMine();
		mine.damaged(mine.getEnergy(), mView.getEnemies().get(0));
		assertEquals(0, mine.getEnergy());
	}
}
