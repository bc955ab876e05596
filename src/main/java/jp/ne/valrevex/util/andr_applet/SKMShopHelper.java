/*
 * Wraps a Google Play Billing client for in-app products: connecting, looking up products,
 * launching purchases, acknowledging and consuming them, and restoring non-consumable flags. The
 * constructor only builds the client, so startConnection must be called next. A successful setup
 * marks the helper connected and fires the state callback, and a disconnect starts a reconnect at
 * once. The results of launched purchases go to the PurchasesUpdatedListener passed in, not to
 * this class. launchPurchaseFlow and restore run their queries through the manager's
 * doIfConnected. restore then feeds the purchased product ids into checkNonconsumableIAP, which
 * rewrites the stored purchase flags.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.MLog;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.event.RestoreCallback;

public class SKMShopHelper {
    public static final String TAG = "valrevex";
    private Activity mActivity;
    private BillingClient mBillingClient;
    private BillingClientStateListener mBillingClientStateListener;
    private String[] mIapIds;
    private String[] mNonConsumableItemIds;
    private String[] mNonConsumableItemAvailableKeys;
    /**
     * This is true only after a setup that returned OK and false again after a disconnect.
     * isAvailable reports it.
     */
    private boolean mIsConnectedToBillingService;
    /**
     * It is cleared when a purchase is launched and filled in later by the asynchronous callbacks,
     * so reading it right after launchPurchaseFlow usually gives null.
     */
    private String mErrorMessage;


    /**
     * コンストラクタ
     */
    public SKMShopHelper(Activity pActivity,
                         StateCallback pConnectedCallback,
                         PurchasesUpdatedListener pPurchasesUpdatedListener,
                         String[] pIapIds,
                         String[] pNonConsumableItemIds,
                         String[] pnonConsumableItemAvailableKeys) {
        mActivity = pActivity;
        mIapIds = pIapIds;
        mNonConsumableItemIds = pNonConsumableItemIds;
        mNonConsumableItemAvailableKeys = pnonConsumableItemAvailableKeys;
        // Purchase updates from launchBillingFlow are delivered to pPurchasesUpdatedListener.
        mBillingClient = BillingClient.newBuilder(pActivity)
                .setListener(pPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsConnectedToBillingService = true;
                    // The callback runs on every successful setup, so each automatic reconnect
                    // fires it again.
                    if (pConnectedCallback != null) {
                        pConnectedCallback.changed();
                    }
                } else {
                    MLog.e("onBillingSetupFinished: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 切断されたら、すぐに接続をやり直す
                mIsConnectedToBillingService = false;
                // The reconnect reuses the same listener, so a failed setup is only logged and is
                // not retried here.
                mBillingClient.startConnection(mBillingClientStateListener);
            }
        };
    }

    /**
     * Billingサービスとの接続を開始
     */
    public void startConnection() {
        if (mBillingClient != null) {
            mBillingClient.startConnection(mBillingClientStateListener);
        }
    }

    /**
     * 購入している商品のクエリを展開する（現在はなにもしていない）
     */
    public void queryPurchases() {
        if (mBillingClient != null) {
            // The query results are received but not used.
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult,
                                                             List<Purchase> purchases) {
                        }
                    });
        }
    }

    /**
     * 次回に備え、商品の購入状態を未購入にする
     *
     * @param pPurchaseToken 商品の購入状態: Purchase#getPurchaseToken()
     */
    public void consumePurchase(String pPurchaseToken, ConsumeResponseListener pConsumeResponseListener) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(pPurchaseToken)
                        .build();

        // The result of consuming is reported only through pConsumeResponseListener.
        mBillingClient.consumeAsync(consumeParams, pConsumeResponseListener);
    }


    /**
     * 購入状態の確定。
     * 購入済みで、まだ確認されていない場合のみ確認処理を行う。
     *
     * @param pPurchase 購入状態
     */
    public void acknowledgePurchase(Purchase pPurchase, AcknowledgePurchaseResponseListener pListener) {
        // A pending purchase, or one already acknowledged, sends no request, and pListener is then
        // never called.
        if (pPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!pPurchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(pPurchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, pListener);

            }
        }

    }

    /**
     * 課金済みの商品アイテムの登録
     *
     * @param pPurchaseIds 課金済みの商品のID
     */
    public void checkNonconsumableIAP(String[] pPurchaseIds) {
        // A null array leaves the stored flags untouched. An empty array clears every flag and
        // sets none.
        if (pPurchaseIds == null) {
            return;
        }

        // すべてのフラグをリセットする
        // 保存しているフラグを削除する
        SKMView manager = SKM.getManager();
        // The old flags are removed and saved before the new ones are set, so products no longer
        // returned lose their flag.
        if (mNonConsumableItemAvailableKeys != null) {
            for (int i = mNonConsumableItemAvailableKeys.length - 1; i >= 0; i--) {
                manager.removeSetting(mNonConsumableItemAvailableKeys[i]);
            }
        }
        manager.saveSettings();

        for (int i = 0; i < pPurchaseIds.length; i++) {
            manager.setPurchase(pPurchaseIds[i]);
        }
    }

    /**
     * 商品の詳細情報を読み込む。（リスナー経由で）
     *
     * @param pProductIds アイテムのIDリスト
     */
    public void getProductDetails(ProductDetailsResponseListener listener, List<String> pProductIds) {
        // An empty list returns without calling the listener.
        if (pProductIds.size() == 0) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
        for (String productId : pProductIds) {
            // Every id is queried as an in-app (INAPP) product.
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder().setProductList(products).build();

        mBillingClient.queryProductDetailsAsync(params, listener);
    }

    /**
     * 課金が行えるか
     */
    public boolean isAvailable() {
        return mIsConnectedToBillingService;
    }

    /**
     * 課金処理（Googleの画面が出る）
     *
     * @param sku 商品のID
     */
    public void launchPurchaseFlow(String sku) {
        ProductDetailsResponseListener skuDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // When no details come back, only the debug message is recorded and logged, and no
                // billing screen opens.
                if (list == null || list.size() == 0) {
                    mErrorMessage = billingResult.getDebugMessage();
                    MLog.e("onProductDetailsResponse(list is null): " + billingResult.getResponseCode() + ": " + mErrorMessage);
                    return;
                }

                List<BillingFlowParams.ProductDetailsParams> productDetailsList = new ArrayList<>();
                // Every returned product goes into the flow. A single sku therefore gives a single
                // entry.
                for (ProductDetails productDetails : list) {
                    productDetailsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    );
                }
                BillingFlowParams build = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsList)
                        .build();
                // A non-OK result here means the billing screen did not open. The purchase outcome
                // itself arrives at the PurchasesUpdatedListener.
                BillingResult br = mBillingClient.launchBillingFlow(mActivity, build);
                if (br.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    mErrorMessage = br.getDebugMessage();
                    MLog.e("onProductDetailsResponse(launchBillingFlow): " + br.getResponseCode() + ": " + mErrorMessage);
                }
            }
        };
        // This is cleared before the asynchronous chain starts, so a message from an earlier
        // attempt is not reported for this one.
        mErrorMessage = null;

        // The product lookup runs inside the doIfConnected callback. The pId argument is ignored.
        SKM.getManager().doIfConnected(new ReceiveCallback() {
            @Override
            public void receive(String pId) {
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(sku);
                getProductDetails(skuDetailsResponseListener, ids);
            }
        });
    }

    /**
     * 課金関係のエラーメッセージを得る。
     *
     * @return エラーがあればエラーメッセージ。なければnull
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * 過去に記録した課金済みの商品を再度、設定する。
     */
    public void restore(RestoreCallback pCallback) {
        // Without non-consumable ids, restore returns and pCallback is never called.
        if (mNonConsumableItemIds == null) {
            return;
        }
        // 再度、情報を取得する。
        GameView manager = SKM.getManager();
        manager.doIfConnected(new ReceiveCallback() {
            @Override
            public void receive(String pId) {
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                // Every product id of every returned purchase is collected. A
                                // purchase covering two products adds both ids. When the list is
                                // empty, the existing flags are left as they are.
                                if (!list.isEmpty()) {
                                    SKMArray<String> purchaseList = new SKMArray<>();
                                    for (Purchase p : list) {
                                        for (String prod : p.getProducts()) {
                                            purchaseList.add(prod);

                                        }
                                    }
                                    // The ids are copied into a plain array because
                                    // checkNonconsumableIAP takes String[].
                                    String purchaseIds[] = new String[purchaseList.size()];
                                    for (int i = 0, size = purchaseIds.length; i < size; i++) {
                                        purchaseIds[i] = purchaseList.get(i);
                                    }
                                    checkNonconsumableIAP(purchaseIds);
                                }
                                // The sound and the success message run for both empty and
                                // non-empty lists, and billingResult is not consulted.
                                manager.playSound("decide");
                                pCallback.succeeded(SKM.getI18NCommon().getString("iap_restore_succeeded"));
                            }
                        });
            }
        });
    }
}
