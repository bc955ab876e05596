/*
 * Walks the first two settings pages from the title and checks when each change reaches the stored
 * settings. The language is stored on leaving the settings, sound switches at once, display
 * switches on turning the page, and a colour on Back or on changing character. Tests read the
 * current state before tapping, so the toggle checks hold whatever the start value is. Colours are
 * compared as ARGB ints.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tap;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.toTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.event.ColorSettingPage;
import jp.ne.valrevex.android.game.oni_o_karu.event.MyLangSettingPage;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.game.GameView;

/** Settings pages 0 (language, sound, display switches) and 1 (character colours). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends TitleTestBase {
	private static final float[] JAPANESE = {608, 202};
	private static final float[] SOUND = {192, 464};
	private static final float[] BGM = {477, 464};
	private static final float[] NO_BRUTAL = {192, 564};
	private static final float[] NO_BACKGROUND = {192, 665};
	private static final float[] NO_SEASONAL = {192, 765};
	private static final float[] RED_UP = {1279, 240};
	private static final float[] GREEN_UP = {1279, 380};
	private static final float[] RED_PRESET = {1319, 659};
	private static final float[] CHARACTER_UP = {634, 280};

	@Test
	public void aChosenLanguageResetsTheGameInItAndIsSaved() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			openSettingsPage(host, MyLangSettingPage.class);
			EventBase before = opening();
			tap(host, JAPANESE);
			// Choosing Japanese does not store it yet; lang still reads en while the page is open.
			assertEquals("en", SKM.getManager().getStringSetting("lang", ""));
			tap(host, BACK_BUTTON);
			// Back with a changed language passes through CHANGE_SETTINGS before the game is
			// rebuilt.
			assertEquals(CHANGE_SETTINGS, openingPhase());
			// before is compared by reference, so the wait ends only when a new opening event
			// object has replaced the old one.
			waitUntil(host, () -> opening() != before, "the reset");
			// string() now returns Japanese texts, which shows the game was reloaded in the new
			// language.
			assertEquals("ja", string("lang"));
			assertEquals("ja", SKM.getManager().getStringSetting("lang", ""));
		}
	}

	@Test
	public void soundSwitchesActAtOnceAndDisplaySwitchesAreSavedOnLeavingThePage() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			openSettingsPage(host, MyLangSettingPage.class);
			GameView manager = SKM.getManager();
			boolean sound = SKM.getSoundPlayer().isEnabled();
			boolean bgm = SKM.getBgmPlayer().isEnabled();
			tap(host, SOUND);
			tap(host, BGM);
			// Sound switches flip the players as soon as they are tapped.
			assertEquals(!sound, SKM.getSoundPlayer().isEnabled());
			assertEquals(!bgm, SKM.getBgmPlayer().isEnabled());
			tap(host, NO_BRUTAL);
			tap(host, NO_BACKGROUND);
			tap(host, NO_SEASONAL);
			// Display switches are not stored while the page stays open.
			assertFalse(manager.getBooleanSetting("disable_brutal_expression", false));
			tap(host, PAGE_RIGHT);
			assertTrue(manager.getBooleanSetting("disable_brutal_expression", false));
			assertTrue(manager.getBooleanSetting("disable_background_objects", false));
			assertTrue(manager.getBooleanSetting("disable_seasonal_effect", false));
			// The default passed is the old state, so a missing key would also fail this check.
			assertEquals(!sound, manager.getBooleanSetting("isSoundEnabled", sound));
			assertEquals(!bgm, manager.getBooleanSetting("isBgmEnabled", bgm));
			// Back with the language unchanged goes straight to the title
			tap(host, BACK_BUTTON);
			assertEquals(TITLE, openingPhase());
		}
	}

	@Test
	public void aCharacterColourIsSavedOnBackOrWhenTheCharacterChanges() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			openSettingsPage(host, ColorSettingPage.class);
			GameView manager = SKM.getManager();
			// red swatch, red + stays at 255, green + gives 1
			tap(host, RED_PRESET);
			tap(host, RED_UP);
			tap(host, GREEN_UP);
			// 0xFFFF0100 is opaque with red 255, green 1 and blue 0; it is not stored yet while
			// the page is open.
			assertNotEquals(0xFFFF0100, manager.getIntSetting("character_color0", 0));
			tap(host, BACK_BUTTON);
			assertEquals(0xFFFF0100, manager.getIntSetting("character_color0", 0));

			openSettingsPage(host, ColorSettingPage.class);
			tap(host, GREEN_UP);
			// The second green + makes green 2. Changing character stores character 0's colour as
			// 0xFFFF0200 without Back.
			tap(host, CHARACTER_UP);
			assertEquals(0xFFFF0200, manager.getIntSetting("character_color0", 0));
		}
	}
}
