/*
 * Checks the stage list in two ways against the same ordered STAGES: the title's stage buttons,
 * read through reflection from the opening event's button map, and the chain from stage 1 through
 * MainView's private getNextStage until it returns -1. A third test checks the lang string that
 * initI18N sets for each language code.
 */
package jp.ne.valrevex.android.game.oni_o_karu;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.field;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.startByHand;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ne.valrevex.android.game.oni_o_karu.event.OpeningEvent;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which stages exist is read from the stage<id> strings: a list ends at the first empty name. */
@RunWith(RobolectricTestRunner.class)
public class StageStringsTest {
	/**
	 * Categories 0, 1 and 2 in turn; 8 is absent, so both walks step from 7 to 9.
	 */
	private static final List<Integer> STAGES = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 9,
			1001, 1002, 1003, 1004, 1005, 1006, 1007, 2001, 2002);

	@Test
	public void theTitleShowsAButtonPerStage() throws Exception {
		MainView view = startByHand();
		OpeningEvent opening = (OpeningEvent) view.getEventManager().getEvent();
		@SuppressWarnings("unchecked")
		SKMMap<Integer, SKMArray<SKMButton>> map = (SKMMap<Integer, SKMArray<SKMButton>>) field(opening, "mStageButtonMap");
		List<Integer> shown = new ArrayList<>();
		// Buttons are appended category by category, so their order must match STAGES exactly, not
		// just the same set.
		for (int cat = 0; cat <= 2; cat++) {
			SKMArray<SKMButton> buttons = map.get(cat);
			for (int i = 0; i < buttons.size(); i++) {
				shown.add(Integer.parseInt(buttons.get(i).getValue()));
			}
		}
		assertEquals(STAGES, shown);
	}

	@Test
	public void nextStageGoesFrom7To9AndEndsAfter2002() throws Exception {
		MainView view = startByHand();
		Method next = MainView.class.getDeclaredMethod("getNextStage");
		next.setAccessible(true);
		List<Integer> walked = new ArrayList<>();
		// The stage is set before each call, so getNextStage works from it; a result of -1 ends
		// the walk after 2002.
		for (int stage = 1; stage != -1; stage = (Integer) next.invoke(view)) {
			walked.add(stage);
			view.setStage(stage);
		}
		assertEquals(STAGES, walked);
	}

	/** As the language page of Settings does: the chosen language's folder sets the lang key. */
	@Test
	public void aChosenLanguageSetsItsCode() {
		MainView view = startByHand();
		// Pairs of code passed and lang expected: "zh-TW" expects "zh_TW", and "fr" expects "en".
		String[][] cases = {{"ja", "ja"}, {"zh", "zh"}, {"zh-TW", "zh_TW"}, {"ru", "ru"}, {"in", "in"},
				{"fr", "en"}, {"en", "en"}};
		for (String[] c : cases) {
			view.initI18N(c[0]);
			assertEquals(c[1], SKM.getI18NCommon().getString("lang"));
		}
	}
}
