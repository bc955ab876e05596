/*
 * Implements the billing library's consume callback by writing one fixed log line through MLog,
 * without reading the response code or the purchase token.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import jp.ne.valrevex.util.MLog;

class ConsumeLogListener implements ConsumeResponseListener {

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Consume result is ignored.
        MLog.e("***** consume done");
    }
}
