/*
 * Drives the game through GameHost by tapping fixed screen points, waiting on conditions, and
 * reading stored settings through SKM's manager. Server answers are checked in toasts and dialogs.
 * Save and load both go through dialog(), which waits for SaveLoadDialogActivity to be on top
 * before typing into fields "0" and "1". Each test opens its own GameHost in try-with-resources,
 * so the host is closed even when an assertion fails.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tap;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.toTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import jp.ne.valrevex.android.game.oni_o_karu.event.MyLangSettingPage;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

/** Settings page 3: save to the server, reset all data, load back; the server's error answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudSaveTest extends TitleTestBase {
	/**
	 * Tap points in screen pixels, like the base class's buttons. NO_BRUTAL lies on the language
	 * settings page; the other three are on the data management page.
	 */
	private static final float[] SAVE = {243, 174};
	private static final float[] LOAD = {433, 174};
	private static final float[] RESET_ALL_DATA = {302, 454};
	private static final float[] NO_BRUTAL = {192, 564};

	@Test
	public void savedSettingsComeBackByLoadAfterResettingAllData() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			openSettingsPage(host, MyLangSettingPage.class);
			tap(host, NO_BRUTAL);
			turnToPage(host, DataManagementPage.class);
			// Turning away from the language page is what stores the display switches
			// (SettingsTest shows this), so the flag is already true before the save.
			assertTrue(SKM.getManager().getBooleanSetting("disable_brutal_expression", false));

			dialog(host, SAVE, "hiiragi", "Pw4");
			// The dialog closes and the main activity comes back on top only once the save is
			// answered, so the toast is checked after that.
			waitUntil(host, () -> host.top() == host.mainActivity(), "the game");
			assertEquals(string("succeed_save"), ShadowToast.getTextOfLatestToast());

			tap(host, RESET_ALL_DATA);
			waitUntil(host, () -> alert() != null, "the confirmation");
			host.press(string("ok"));
			// The reset runs after OK; waiting for the flag to fall back to false shows that the
			// reset has finished.
			waitUntil(host, () -> !SKM.getManager().getBooleanSetting("disable_brutal_expression", false), "the reset");

			toTitle(host);
			openSettingsPage(host, DataManagementPage.class);
			// The load restores both the switch and the code name, which is stored as user_id.
			dialog(host, LOAD, "hiiragi", "Pw4");
			waitUntil(host, () -> SKM.getManager().getBooleanSetting("disable_brutal_expression", false), "the load");
			assertEquals("hiiragi", SKM.getManager().getStringSetting("user_id", ""));
		}
	}

	@Test
	public void noDataAndAWrongPasswordAreShownInTheDialog() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			openSettingsPage(host, DataManagementPage.class);
			// The no-data answer is shown inside the dialog itself, which the close button then
			// dismisses.
			dialog(host, LOAD, "mukuge", "Pw4");
			waitUntil(host, () -> shows(host, SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_NO_DATA)), "no data");
			host.press(string("close_button"));
			waitUntil(host, () -> host.top() == host.mainActivity(), "the game");

			dialog(host, SAVE, "keyaki", "Pw4");
			waitUntil(host, () -> host.top() == host.mainActivity(), "the game");
			dialog(host, LOAD, "keyaki", "Pw5");
			waitUntil(host, () -> shows(host, SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_INVALID)), "wrong password");
			// A wrong password leaves the dialog on top instead of returning to the game.
			assertFalse(host.top() == host.mainActivity());
		}
	}

	/** Save or Load: the dialog opens, takes the code name and password, and sends them on OK. */
	private static void dialog(GameHost host, float[] button, String codename, String password) {
		tap(host, button);
		waitUntil(host, () -> host.top() instanceof SaveLoadDialogActivity, "the dialog");
		// The fields are named "0" and "1": code name first, then password.
		host.type("0", codename);
		host.type("1", password);
		host.press(string("ok"));
	}
}
