package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKMDate;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.event.StageRecord;

/** Local records: kept by GameView.updateRecord, listed by the title's Records page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {

	/**
	 * The page opens on the first stage, Normal; records of today are drawn orange, empty rows
	 * white. A stage and a difficulty picked in its lists load their own records.
	 */
	@Test
	public void theRecordsPageListsTheSavedRecords() {
		tutorialDone();
		try (GameHost host = new GameHost()) {
			MainView view = view(host);
			long now = new SKMDate().getTime();
			view.updateRecord(1, MainView.DIFFICULTY_NORMAL, null, 1, "0'12''00", now);
			view.updateRecord(1, MainView.DIFFICULTY_NORMAL, null, 1, "0'10''00", now);
			view.updateRecord(1, MainView.DIFFICULTY_NORMAL, null, 1, "0'11''00", now);
			view.updateRecord(1, MainView.DIFFICULTY_EASY, null, 1, "0'09''00", now);
			toTitle(host);
			tap(host, RECORDS);
			await(host, 10000, () -> table(host, 3));
			host.select("Guard");
			await(host, 10000, () -> table(host, 0));
			host.select("Run");
			host.select("Easy");
			await(host, 10000, () -> table(host, 1));
		}
	}

	/**
	 * Ten records a stage and difficulty: a higher score comes first, then a shorter time; one
	 * that beats none of ten is not kept, one that beats one drops the tenth. Stage 1001 ranks by
	 * time alone; 1003 keeps the time left, so there a longer one comes first.
	 */
	@Test
	public void updateRecordKeepsTheTenBest() {
		try (GameHost host = new GameHost()) {
			MainView view = view(host);
			assertEquals(0, view.updateRecord(3, MainView.DIFFICULTY_NORMAL, null, 5, "1'00''00", 1));
			assertEquals(0, view.updateRecord(3, MainView.DIFFICULTY_NORMAL, null, 6, "1'30''00", 2));
			assertEquals(1, view.updateRecord(3, MainView.DIFFICULTY_NORMAL, null, 5, "0'50''00", 3));
			for (int i = 0; i < 7; i++) {
				assertEquals(3 + i, view.updateRecord(3, MainView.DIFFICULTY_NORMAL, null, 2, "1'00''00", 10 + i));
			}
			assertEquals(-1, view.updateRecord(3, MainView.DIFFICULTY_NORMAL, null, 1, "0'01''00", 20));
			assertEquals(3, view.updateRecord(3, MainView.DIFFICULTY_NORMAL, null, 2, "0'59''00", 21));
			SKMArray<StageRecord> kept = view.getStageRecords(3, MainView.DIFFICULTY_NORMAL, null);
			assertEquals(10, kept.size());
			assertEquals(6, kept.get(0).getScore());
			assertEquals("0'50''00", kept.get(1).getTime());
			assertEquals("1'00''00", kept.get(2).getTime());
			assertEquals(21, kept.get(3).getDate());
			assertEquals(15, kept.get(9).getDate());
			assertEquals(0, view.getStageRecords(3, MainView.DIFFICULTY_HARD, null).size());
			assertEquals(0, view.updateRecord(1001, MainView.DIFFICULTY_NORMAL, null, 9, "0'50''00", 1));
			assertEquals(0, view.updateRecord(1001, MainView.DIFFICULTY_NORMAL, null, 1, "0'40''00", 2));
			assertEquals(0, view.updateRecord(1003, MainView.DIFFICULTY_NORMAL, null, 1, "0'40''00", 1));
			assertEquals(0, view.updateRecord(1003, MainView.DIFFICULTY_NORMAL, null, 1, "0'50''00", 2));
		}
	}

	/** Whether the table shows this many orange rows (records of today) and white ones for the rest. */
	private static boolean table(GameHost host, int orange) {
		Bitmap frame = host.frame();
		return rows(frame, true) == orange && rows(frame, false) == 10 - orange;
	}

	/** Rows of the record table (draw baselines 168 + 26 i) that hold orange, or else white, text. */
	private static int rows(Bitmap frame, boolean orange) {
		int rows = 0;
		for (int i = 0; i < 10; i++) {
			int base = 2 * (168 + 26 * i);
			int n = 0;
			for (int y = base - 30; y < base + 4; y++) {
				for (int x = 0; x < frame.getWidth(); x += 2) {
					int c = frame.getPixel(x, y);
					if (Color.red(c) > 200 && (orange ? Color.green(c) > 130 && Color.green(c) < 220 && Color.blue(c) < 60
							: Color.green(c) > 200 && Color.blue(c) > 200)) {
						n++;
					}
				}
			}
			if (n > 50) {
				rows++;
			}
		}
		return rows;
	}
}
