/*
 * Checks that the enable check for name settings is gated. Without a purchase or trial, it only
 * shows the disabled message and leaves ns_ch false. After a purchase in the shop, the same tap
 * sets ns_ch with no alert. BillingForTest.setBuys(true) makes purchases come back bought and is
 * undone in finally, so later tests get cancelled purchases again.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tap;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.toTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingForTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.game.GameView;

/** Settings page 2, name settings: closed until bought or tried, open after the shop sells it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameSettingsTest extends TitleTestBase {
	private static final float[] ENABLE_CHECK = {911, 324};

	@Test
	public void withoutPurchaseOrTrialTheEnableCheckOnlyExplainsWhy() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			openSettingsPage(host, NameSettingPage.class);
			tap(host, ENABLE_CHECK);
			waitUntil(host, () -> alert() != null, "the alert");
			assertEquals(SKM.getI18NCommon().getReplacedString("iap_option_disabled_message", SKM.getI18NCommon()), alert());
			assertFalse(SKM.getManager().getBooleanSetting("ns_ch", false));
		}
	}

	@Test
	public void buyingNameSettingsInTheShopOpensThem() {
		BillingForTest.setBuys(true);
		try (GameHost host = new GameHost()) {
			toTitle(host);
			GameView manager = SKM.getManager();
			assertFalse(manager.isNameSettingAvailable());
			tap(host, SHOP_BUTTON);
			waitUntil(host, () -> openingPhase() == SHOP, "the shop");
			// Gives the shop time to lay out its rows before the icon is tapped.
			host.waitMs(1500);
			tap(host, ShopTest.NAME_SETTINGS_ICON);
			waitUntil(host, manager::isNameSettingAvailable, "the purchase");
			// nsava is the stored flag that the purchase sets.
			assertTrue(manager.getBooleanSetting("nsava", false));

			// the bought message closes on a tap; Back leads to the name settings
			host.tap(800, 500);
			host.waitMs(300);
			tap(host, BACK_BUTTON);
			// The opening event is back in its SETTING phase, not at the title.
			assertEquals(SETTING, openingPhase());
			assertTrue(opening().getActivePage() instanceof NameSettingPage);
			tap(host, ENABLE_CHECK);
			host.waitMs(300);
			assertNull(alert());
			// With name settings available, the check toggles ns_ch instead of showing the alert.
			assertTrue(manager.getBooleanSetting("ns_ch", false));
		} finally {
			BillingForTest.setBuys(false);
		}
	}
}
