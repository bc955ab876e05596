/*
 * Opens the Help page from the title and checks what its buttons do, reading the intents GameHost
 * handed on instead of a browser. Links are tapped one at a time, and the test waits for each new
 * intent, so the recorded order is the tapped order. The connection test stops the server only
 * around one tap and restarts it in finally, so the later steps and the next test find it running.
 * The error report test writes a log first and checks that the report deletes it.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.errorLog;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tap;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.toTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKM;
import standin.GameServerStandIn;

/** The Help page: its links pass the connection test and open the browser; the error report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpLinksTest extends TitleTestBase {
	private static final float[] CREDITS = {593, 253};
	private static final float[] FAQ = {1005, 253};
	private static final float[] OTHER_GAMES = {593, 374};
	private static final float[] TRANSLATION = {1005, 374};
	private static final float[] PRIVACY_POLICY = {593, 494};
	private static final float[] ERROR_REPORT = {593, 774};

	@Test
	public void eachLinkOpensItsPageInTheBrowser() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, HELP_BUTTON);
			// Tapping Help puts the opening event into its LINK phase.
			assertEquals(LINK, openingPhase());
			float[][] buttons = {CREDITS, FAQ, OTHER_GAMES, TRANSLATION, PRIVACY_POLICY};
			for (int i = 0; i < buttons.length; i++) {
				tap(host, buttons[i]);
				int n = i + 1;
				// n is an effectively final copy of i + 1 so the lambda can capture it; the third
				// tap, for example, waits until three intents have been handed on.
				waitUntil(host, () -> host.handedOn().size() == n, "link " + n);
			}
			List<String> urls = new ArrayList<>();
			for (Intent intent : host.handedOn()) {
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				urls.add(String.valueOf(intent.getData()));
			}
			// Each URL sits at the index of its tap: credits, FAQ, other games, translation,
			// privacy policy.
			assertEquals(List.of(
					"https://games.example/soft/game/oni_o_karu/material.html?lang=en",
					"https://games.example/soft/game/faq_app.html?lang=en",
					"https://play.google.com/store/apps/developer?id=Example_Dev&hl=en",
					"https://games.example/soft/translation/oni_o_karu/translation_en.html",
					"https://games.example/soft/game/oni_o_karu/privacy_policy.html?lang=en"), urls);
		}
	}

	@Test
	public void withoutAConnectionALinkShowsTheConnectionErrorAndOpensNothing() throws Exception {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, HELP_BUTTON);
			GameServerStandIn.stop();
			try {
				tap(host, FAQ);
				waitUntil(host, () -> alert() != null, "the alert");
			} finally {
				GameServerStandIn.start();
			}
			assertEquals(string("TITLE_ERROR_INTERNET_CONNECTION"), alertTitle());
			assertEquals(string("ERROR_INTERNET_CONNECTION"), alert());
			// The pause gives a late intent time to show up before the list is checked for
			// emptiness.
			host.waitMs(300);
			assertTrue(host.handedOn().isEmpty());
		}
	}

	@Test
	public void theErrorReportSendsTheLogAndDeletesIt() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			// Logging an exception writes the error log file that the report sends.
			SKM.getManager().logging(new IllegalStateException("test error"));
			File log = errorLog(host);
			assertTrue(log.exists());
			tap(host, HELP_BUTTON);
			tap(host, ERROR_REPORT);
			waitUntil(host, () -> alert() != null, "the answer");
			assertEquals(string("thank_you") + " " + string("check_app_version"), alert());
			// A report that was answered with thanks has deleted the log.
			assertFalse(log.exists());
		}
	}
}
