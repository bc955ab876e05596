package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.myRun;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.phase;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.settings;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.startByHand;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.startStage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.event.StageRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under a stage's end: clear or game over, the cleared list, the top-10 records and the
 * gaps between interstitials. The game loop is stepped by hand (myRun), as in EnemyTest.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
	private MainView mView;

	@Before
	public void startGame() throws Exception {
		mView = startByHand();
	}

	/**
	 * runGame: a death ends in PHASE_STAGE_CLEAR when the score level is at least BAD, else in
	 * PHASE_GAMEOVER; a clear enters the cleared list only from the stage's key level (2), and
	 * only once.
	 */
	@Test
	public void aDeathEndsTheStageByItsLevelAndOnlyTheKeyLevelCountsAsCleared() throws Exception {
		// stage 3, no oni killed: level 0
		startStage(mView, 3, MainView.DIFFICULTY_NORMAL);
		mView.getMyMine().die();
		assertEquals(MainView.PHASE_GAMEOVER, runUntilTheStageEnds());
		// 2002: level 1 up to 100 oni, 2 above
		startStage(mView, 2002, MainView.DIFFICULTY_NORMAL);
		mView.getMyMine().die();
		assertEquals(MainView.PHASE_STAGE_CLEAR, runUntilTheStageEnds());
		assertNull(settings().get("cleared0_1"));

		for (int i = 0; i < 2; i++) {
			startStage(mView, 2002, MainView.DIFFICULTY_NORMAL);
			mView.addScore(101);
			mView.getMyMine().die();
			assertEquals(MainView.PHASE_STAGE_CLEAR, runUntilTheStageEnds());
		}
		assertEquals("2002", settings().get("cleared0_1"));
	}

	/**
	 * updateRecord keeps the ten best as "score+time+date" by score, then time: the shorter elapsed
	 * time, or the longer remaining time on 1003 and 1004.
	 */
	@Test
	public void recordsKeepTheBestTenInOrder() {
		int n = MainView.DIFFICULTY_NORMAL;
		int[] scores = {5, 3, 8, 3, 1, 9, 7, 2, 6, 4};
		String[] times = {"0'50''00", "0'30''00", "0'20''00", "0'29''99", "0'10''00", "0'40''00", "0'45''00",
				"1'00''00", "0'55''00", "0'35''00"};
		for (int i = 0; i < scores.length; i++) {
			mView.updateRecord(3, n, null, scores[i], times[i], 1000 + i);
		}
		// full: a record that beats none stays out, one that beats all goes first
		assertEquals(-1, mView.updateRecord(3, n, null, 1, "0'15''00", 2000));
		assertEquals(0, mView.updateRecord(3, n, null, 10, "0'05''00", 2001));
		String stored = settings().get("record_3");
		assertEquals("10+0'05''00+2001,9+0'40''00+1005,8+0'20''00+1002,7+0'45''00+1006,6+0'55''00+1008,"
				+ "5+0'50''00+1000,4+0'35''00+1009,3+0'29''99+1003,3+0'30''00+1001,2+1'00''00+1007", stored);
		List<Integer> read = new ArrayList<>();
		SKMArray<StageRecord> records = mView.getStageRecords(3, n, null);
		for (int i = 0; i < records.size(); i++) {
			read.add(records.get(i).getScore());
		}
		assertEquals(List.of(10, 9, 8, 7, 6, 5, 4, 3, 3, 2), read);

		mView.updateRecord(1003, MainView.DIFFICULTY_HARD, null, 1, "0'10''00", 1);
		assertEquals(0, mView.updateRecord(1003, MainView.DIFFICULTY_HARD, null, 1, "0'20''00", 2));
		assertEquals("1+0'20''00+2,1+0'10''00+1", settings().get("record_hard_1003"));
	}

	/**
	 * Retry shows an interstitial after 3 / 7 / 10 minutes (Easy / Normal / Hard; a minute less in
	 * ja), Difficulty after 4 (3 in ja); showing one sets sLastInterStitialTime to now. With or
	 * without one (none loads here), Retry goes on to the game and Difficulty to the stage start.
	 */
	@Test
	public void retryAndDifficultyWaitTheirTimeBetweenInterstitials() throws Exception {
		RetryButtonCallback retry = new RetryButtonCallback();
		DifficultyButtonCallback difficulty = new DifficultyButtonCallback();
		assertShowsAd(true, retry, MainView.DIFFICULTY_EASY, 3.5, MainView.PHASE_GAME);
		assertShowsAd(false, retry, MainView.DIFFICULTY_HARD, 9.5, MainView.PHASE_GAME);
		assertShowsAd(false, retry, MainView.DIFFICULTY_NORMAL, 6.5, MainView.PHASE_GAME);
		assertShowsAd(false, difficulty, MainView.DIFFICULTY_NORMAL, 3.5, MainView.PHASE_STAGE_START);
		assertShowsAd(true, difficulty, MainView.DIFFICULTY_NORMAL, 4.5, MainView.PHASE_STAGE_START);
		mView.initI18N("ja");
		assertShowsAd(true, retry, MainView.DIFFICULTY_NORMAL, 6.5, MainView.PHASE_GAME);
		assertShowsAd(true, difficulty, MainView.DIFFICULTY_NORMAL, 3.5, MainView.PHASE_STAGE_START);
		mView.initI18N("en");
	}

	/** Presses the button on stage 1's result, the last interstitial minutesAgo. */
	private void assertShowsAd(boolean expected, ButtonCallback button, int level, double minutesAgo, int phase)
			throws Exception {
		startStage(mView, 1, level);
		mView.getMyMine().setX(5500);
		assertEquals(MainView.PHASE_STAGE_CLEAR, runUntilTheStageEnds());
		String name = button.getClass().getSimpleName() + " " + level + " " + minutesAgo;
		long last = System.currentTimeMillis() - (long) (minutesAgo * 60000);
		MainView.sLastInterStitialTime = last;
		button.pressed();
		if (expected) {
			assertNotEquals(name, last, MainView.sLastInterStitialTime);
		} else {
			assertEquals(name, last, MainView.sLastInterStitialTime);
		}
		shadowOf(Looper.getMainLooper()).idle();
		myRun(mView);
		assertEquals(name, phase, phase(mView));
		assertEquals(name, level, mView.getDifficulty());
		// as the game never leaves PHASE_GAME for the stage start, end this run first
		mView.getMyMine().setX(5500);
		runUntilTheStageEnds();
	}

	private int runUntilTheStageEnds() throws Exception {
		for (int i = 0; i < 600 && phase(mView) == MainView.PHASE_GAME; i++) {
			myRun(mView);
		}
		return phase(mView);
	}
}
