package jp.ne.valrevex.android.game.oni_o_karu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.ne.valrevex.util.andr_applet.SKMI18N;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StageStringsTest {

	private Context mContext;

	@Before
	public void setUp() {
		mContext = RuntimeEnvironment.getApplication();
		SKMI18N.setPackageName(mContext.getPackageName());
		SKMI18N.setExtensionEnabled(false);
	}

	@After
	public void tearDown() {
		SKMI18N.setExtensionEnabled(true);
	}

	/**
	 * Walks the categories as the title page (which skips 8, 10, 11 and 12) and the record page
	 * (which skips 8) do: a stage exists while its name is not empty.
	 */
	@Test
	public void stageListsEndAtTheFirstEmptyName() {
		List<Integer> expected = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 9, 1001, 1002, 1003, 1004, 1005, 1006,
				1007, 2001, 2002);
		assertEquals(expected, walkStages(Arrays.asList(8, 10, 11, 12)));
		assertEquals(expected, walkStages(Arrays.asList(8)));
	}

	private List<Integer> walkStages(List<Integer> pSkipped) {
		SKMI18N i18n = new SKMI18N(mContext.getResources());
		List<Integer> stages = new ArrayList<>();
		for (int cat = 0; cat <= 2; cat++) {
			for (int i = 1; ; i++) {
				if (cat == 0 && pSkipped.contains(i)) {
					continue;
				}
				int stageId = Variables.getStageNumber(cat, i);
				if (i18n.getString("stage" + stageId).equals("")) {
					break;
				}
				stages.add(stageId);
			}
		}
		return stages;
	}

	@Test
	public void eachLanguageFolderGivesItsCode() {
		String[][] cases = {{"en", "", "en"}, {"ja", "", "ja"}, {"zh", "", "zh"}, {"zh", "TW", "zh_TW"},
				{"ru", "", "ru"}, {"in", "", "in"}, {"fr", "", "en"}};
		for (String[] c : cases) {
			Configuration conf = new Configuration(mContext.getResources().getConfiguration());
			conf.setLocale(new Locale(c[0], c[1]));
			SKMI18N i18n = new SKMI18N(mContext.createConfigurationContext(conf).getResources());
			assertEquals(c[2], i18n.getString("lang"));
		}
	}
}
