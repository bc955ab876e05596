package jp.ne.valrevex.util.andr_applet.game.event;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.ne.valrevex.android.game.oni_o_karu.GameSteps;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKM;
import standin.GameServerStandIn;

/**
 * Steps shared by the tests that start at the title (the way there is GameSteps.toTitle): a fresh
 * app whose title tutorial is done, the title's buttons, the OpeningEvent's phase, waits, the latest
 * alert and the texts of the activity on top. Run with GameHost's configuration.
 */
abstract class TitleTestBase {
	/** OpeningEvent phases. */
	static final int TITLE = 1;
	static final int SETTING = 2;
	static final int CHANGE_SETTINGS = 3;
	static final int LINK = 7;
	static final int SHOP = 8;

	/** Title buttons and the Back button in screen pixels (the draw coordinates x2). */
	static final float[] SETTINGS_BUTTON = {392, 860};
	static final float[] HELP_BUTTON = {1051, 860};
	static final float[] SHOP_BUTTON = {1231, 860};
	static final float[] BACK_BUTTON = {800, 879};
	static final float[] PAGE_RIGHT = {1540, 550};

	@Before
	public void freshApp() throws Exception {
		GameServerStandIn.start();
		// A new process: the shop helper of an earlier test's app is gone.
		SKM.setShopHelper(null);
		GameSteps.tutorialDone();
	}

	/** Frees the port for tests in another sandbox; the server keeps what it stored. */
	@After
	public void stopServer() {
		GameServerStandIn.stop();
	}

	static EventBase opening() {
		return SKM.getEventManager() == null ? null : SKM.getEventManager().getEvent();
	}

	static int openingPhase() {
		EventBase e = opening();
		return e == null ? -1 : e.mPhase;
	}

	/** From the title: Settings, then the right arrow until the page of this class shows. */
	static <T extends EventBase> T openSettingsPage(GameHost host, Class<T> page) {
		tap(host, SETTINGS_BUTTON);
		return turnToPage(host, page);
	}

	/** In the settings: the right arrow until the page of this class shows. */
	static <T extends EventBase> T turnToPage(GameHost host, Class<T> page) {
		waitUntil(host, () -> openingPhase() == SETTING, "the settings");
		for (int i = 0; i < 4 && !page.isInstance(opening().getActivePage()); i++) {
			tap(host, PAGE_RIGHT);
		}
		assertTrue(page.isInstance(opening().getActivePage()));
		host.waitMs(200);
		return page.cast(opening().getActivePage());
	}

	static void waitUntil(GameHost host, BooleanSupplier condition, String what) {
		if (!GameSteps.waitUntil(host, 30000, 50, condition)) {
			throw new AssertionError("timed out waiting for " + what);
		}
	}

	/** The message of the showing alert, or null. */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
	}

	static String alertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getTitle()) : null;
	}

	/** Whether a text view of the activity on top shows this text. */
	static boolean shows(GameHost host, String text) {
		return shows(host.top().getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static String string(String key) {
		return SKM.getI18NCommon().getString(key);
	}
}
