/*
 * Opens the shop from the title and reads its private state (sub-phase, frame counter, product
 * lists) through shopPage() and GameSteps.field. By default the billing client answers
 * USER_CANCELED, so a purchase tap leaves everything unbought. BillingForTest.setBuys(true) makes
 * the purchase succeed and is undone in finally. The free trial ends in the alert for a reward
 * video that did not load. With the server stopped around the Shop tap, the title stays in place.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.field;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.tap;
import static jp.ne.valrevex.android.game.oni_o_karu.GameSteps.toTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingForTest;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.valrevex.android.game.oni_o_karu.MainView;
import jp.ne.valrevex.android.game.oni_o_karu.Variables;
import jp.ne.valrevex.android.game.oni_o_karu.host.GameHost;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import standin.GameServerStandIn;

/** The shop: its products, a cancelled purchase, a donation, the free trial, the connection gate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.HostSurfaceView.class, qualifiers = GameHost.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest extends TitleTestBase {
	/**
	 * Package-private so that NameSettingsTest can tap the same product.
	 */
	static final float[] NAME_SETTINGS_ICON = {144, 240};
	private static final float[] FREE_TRIAL = {399, 364};
	private static final float[] INFORMATION = {364, 860};
	/** ShopPage sub-phases. */
	private static final int SELECT = 1;
	private static final int INFORMATION_PAGE = 6;

	@Test
	public void theShopListsItsProductsAndACancelledPurchaseLeavesThemUnbought() throws Exception {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, SHOP_BUTTON);
			waitUntil(host, () -> openingPhase() == SHOP, "the shop");
			ShopPage shop = shopPage();
			// Waits for the SELECT sub-phase with its counter past 60 before reading the rows; the
			// other tests use the same gate before tapping.
			waitUntil(host, () -> shop.mSubPhase == SELECT && shop.mCount > 60, "the rows");
			List<String> ids = new ArrayList<>();
			SKMArray<?> details = (SKMArray<?>) field(shop, "mProductDetails");
			for (int i = 0; i < details.size(); i++) {
				ids.add(((ProductDetails) details.get(i)).getProductId());
			}
			// The billing client offers each product asked for under its own id, so the list
			// equals the app's product ids in order.
			assertEquals(List.of(Variables.sIapItemIds), ids);
			assertEquals(7, ((SKMArray<?>) field(shop, "mIapRows")).size());

			// the purchase sheet answers USER_CANCELED: the shop is back at its list
			int count = shop.mCount;
			host.tap(NAME_SETTINGS_ICON[0], NAME_SETTINGS_ICON[1]);
			waitUntil(host, () -> shop.mCount < count, "the answer");
			assertEquals(SELECT, shop.mSubPhase);
			assertFalse(SKM.getManager().getBooleanSetting("nsava", false));
			assertFalse(SKM.getManager().isNameSettingAvailable());
			// and takes taps again
			tap(host, INFORMATION);
			assertEquals(INFORMATION_PAGE, shop.mSubPhase);
		}
	}

	@Test
	public void afterADonationBackLeadsToTheTitle() {
		BillingForTest.setBuys(true);
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, SHOP_BUTTON);
			waitUntil(host, () -> openingPhase() == SHOP && shopPage().mCount > 60, "the shop");
			ShopPage shop = shopPage();
			// the second row, the smallest donation, lies one name-settings row (160) lower
			host.tap(NAME_SETTINGS_ICON[0], NAME_SETTINGS_ICON[1] + 160 * SKM.getManager().getViewScale());
			// isBought turns true once the purchase answer, posted to the main looper, has been
			// handled.
			waitUntil(host, shop::isBought, "the purchase");
			// This tap closes the bought message before Back is pressed.
			host.tap(800, 500);
			host.waitMs(300);
			tap(host, BACK_BUTTON);
			// After a donation, Back leads to the title rather than to a settings page.
			assertEquals(TITLE, openingPhase());
		} finally {
			BillingForTest.setBuys(false);
		}
	}

	@Test
	public void theFreeTrialEndsInTheNoVideoAlertAndNameSettingsStayClosed() {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			tap(host, SHOP_BUTTON);
			waitUntil(host, () -> openingPhase() == SHOP && shopPage().mCount > 60, "the shop");
			tap(host, FREE_TRIAL);
			waitUntil(host, () -> alert() != null, "the explanation");
			host.press(string("ok"));
			// OK on the explanation starts the trial; the test then waits for the alert shown when
			// no reward video is loaded.
			waitUntil(host, () -> string("error_load_reward_video").equals(alert()), "the no-video alert");
			MainView manager = (MainView) SKM.getManager();
			// tns_od stays at 0 and name settings stay closed, so the failed video granted
			// nothing.
			assertEquals(0L, manager.getLongSetting("tns_od", 0L));
			assertFalse(manager.isNameSettingAvailable());
		}
	}

	@Test
	public void withoutAConnectionTheShopDoesNotOpen() throws Exception {
		try (GameHost host = new GameHost()) {
			toTitle(host);
			// The server is restarted in finally, so an assertion failure cannot leave it down for
			// the checks below.
			GameServerStandIn.stop();
			try {
				tap(host, SHOP_BUTTON);
				waitUntil(host, () -> alert() != null, "the alert");
			} finally {
				GameServerStandIn.start();
			}
			assertEquals(string("ERROR_INTERNET_CONNECTION"), alert());
			host.waitMs(300);
			// After the alert, the opening event is still at its TITLE phase.
			assertEquals(TITLE, openingPhase());
		}
	}

	/**
	 * Reads the private mShopPage field of the current opening event.
	 */
	private static ShopPage shopPage() {
		return (ShopPage) field(opening(), "mShopPage");
	}
}
