/*
 * Runs an in-app shop screen that lists billing products, starts purchases and shows their outcome
 * through a small subphase state machine. Activating the page queries existing purchases and
 * requests product details. The details callback stores the details in item-id order and switches
 * to the select subphase, and myRun then builds one IapRow per product. Pressing a row's action
 * button launches the purchase flow. onPurchasesUpdated acknowledges each purchased item,
 * optionally consumes it, and moves to a success, info or error subphase. myRun returns from those
 * subphases to the list once mCount reaches 400. mSubPhase, mIsProcessing, mProductDetails and the
 * scroll fields are shared by the input, callback and paint paths.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.MLog;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMShopHelper;
import jp.ne.valrevex.util.andr_applet.SKMStringFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.StateCallback;
import jp.ne.valrevex.util.andr_applet.game.MyFrameButton;

public class ShopPage extends EventBase implements PurchasesUpdatedListener {
    // subPhase
    private static final int SUBPHASE_IAB_CHECK = 0;
    /**
     * The list subphase, and the only one in which rows, the information button and the back
     * button are shown and enabled.
     */
    private static final int SUBPHASE_IAB_SELECT = 1;
    private static final int SUBPHASE_IAB_PERCHASE = 2;
    /**
     * SUCCESS, ERROR and INFO all draw mPurchaseMessage centred on screen, and myRun returns from
     * each of them to SELECT when mCount reaches 400.
     */
    private static final int SUBPHASE_IAB_SUCCESS = 3;
    private static final int SUBPHASE_IAB_ERROR = 4;
    private static final int SUBPHASE_IAB_INFO = 5;
    /**
     * Shows the mInfoMessages list together with the back-from-info button.
     */
    private static final int SUBPHASE_INFOMATION = 6;

    /**
     * Taken from the game manager when it implements BoughtCallback, or set later through
     * setBoughtCallback. It receives the item id after an acknowledgement succeeds.
     */
    private BoughtCallback mBoughtCallback;
    /**
     * Title of the last bought product with its bracketed suffix removed. It is set by
     * showBoughtMessage and cleared by reset.
     */
    private String mLastBoughtItemName;
    private String mLastBoughtItemId;
    /**
     * Text shown in the SUCCESS, INFO and ERROR subphases. It may hold several lines separated by
     * "\n", and myPaint draws each of them.
     */
    private String mPurchaseMessage;
    private String mTitle;
    /**
     * Null until a details request succeeds. Entries follow the order of mIapItemIds, and ids
     * missing from the response are skipped. setIapRows indexes mIapItemImageIds and
     * mOptionButtons by position in this list.
     */
    private SKMArray<ProductDetails> mProductDetails;
    /**
     * mousePressed maps row index i to mIapItemIds[i], and acknowledgement matches bought product
     * ids against these entries.
     */
    private String[] mIapItemIds;
    private int[] mIapItemImageIds;
    private SKMShopHelper mShopHelper;
    /**
     * This array and the next one are only passed to the SKMShopHelper constructor.
     */
    private String[] mNonConsumableItemIds;
    private String[] mNonConsumableItemAvailableKeys;
    /**
     * Parallel to mIapItemIds. A true entry makes the item get consumed right after
     * acknowledgement, and null means no item is consumed.
     */
    private boolean[] mIsConsumeSoons;
    /**
     * Indexed by position in mProductDetails. A true entry shows a thank-you message and skips
     * mGameManager.setPurchase.
     */
    private boolean[] mIsSayThankYous;
    /**
     * Top edge of the scrolling row area, and also the top of the scroll bar track.
     */
    private int mRowAreaY;
    /**
     * True when the drag started inside the rightmost mScrollBarW pixels. In that case the drag
     * position maps directly to a scroll offset instead of scrolling by the drag distance.
     */
    private boolean mIsScrollBarGrabbed;
    private double mPrevTouchY;
    private boolean mIsRowGrabbed;
    /**
     * Total row height minus the visible height, plus 12. It is negative when all rows fit, and
     * then the scroll offset clamps to 0 and no scroll bar is drawn.
     */
    private int mMaxScrollY;
    /**
     * Current vertical offset applied to every row. setActive resets it to 0.
     */
    private int mRowAreaScrollY;
    private int mRowAreaHeight;
    protected int mScrollBarW;
    private SKMArray<IapRow> mIapRows;
    private MyFrameButton mBackFromInfoButton;
    private SKMArray<String> mInfoMessages;
    private SKMButton[] mOptionButtons;
    private SKMButton mBackButton;
    private MyFrameButton mInformationButton;
    /**
     * True from launching a purchase flow until the next subphase change. While it is true,
     * mousePressed swallows every tap.
     */
    private boolean mIsProcessing;
    /**
     * Set on entering SUCCESS and cleared only by reset.
     */
    private boolean mIsBought;
    private int mAllRowsHeight;
    private boolean mIsPortrait;
    private String mSelectSoundKey;

    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, SKMButton backButton) {
        // The cast selects the overload whose fifth parameter is isConsumeSoons, so the consume
        // flags are null and nothing is consumed.
        this(iapItemIds, iapItemImageIds, nonConsumableItemIds, nonConsumableItemAvailableKeys,
                (boolean[]) null, backButton);
    }

    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, SKMButton backButton, boolean isPortrait) {
        // The two nulls give no consume flags and no thank-you flags. The trailing boolean routes
        // this call to the overload that also takes isPortrait.
        this(iapItemIds, iapItemImageIds, nonConsumableItemIds, nonConsumableItemAvailableKeys,
                null, null, backButton, isPortrait);
    }

    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, boolean[] isConsumeSoons, SKMButton backButton) {
        // Leaves isSayThankYous null, and the chain continues through the optionButtons overload
        // with landscape layout.
        this(iapItemIds, iapItemImageIds, nonConsumableItemIds, nonConsumableItemAvailableKeys,
                isConsumeSoons, (boolean[]) null, backButton);
    }

    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, boolean[] isConsumeSoons, SKMButton backButton, boolean isPortrait) {
        this(iapItemIds, iapItemImageIds, nonConsumableItemIds, nonConsumableItemAvailableKeys,
                isConsumeSoons, null, backButton, isPortrait);
    }

    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, boolean[] isConsumeSoons, boolean[] isSayThankYous,
                    SKMButton backButton) {
        this(iapItemIds, iapItemImageIds, nonConsumableItemIds, nonConsumableItemAvailableKeys,
                isConsumeSoons, isSayThankYous, null, backButton);
    }

    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, boolean[] isConsumeSoons, boolean[] isSayThankYous,
                    SKMButton[] optionButtons, SKMButton backButton) {
        // Constructors that take no isPortrait end here with landscape layout.
        this(iapItemIds, iapItemImageIds, nonConsumableItemIds, nonConsumableItemAvailableKeys,
                isConsumeSoons, isSayThankYous, optionButtons, backButton, false);
    }

    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, boolean[] isConsumeSoons, boolean[] isSayThankYous,
                    SKMButton backButton, boolean isPortrait) {
        this(iapItemIds, iapItemImageIds, nonConsumableItemIds, nonConsumableItemAvailableKeys,
                isConsumeSoons, isSayThankYous, null, backButton, isPortrait);
    }

    /**
     * Keeps every array by reference without copying it. The per-item arrays are read by index in
     * parallel with iapItemIds, so they must be at least as long as iapItemIds. The select sound
     * defaults to the "select" key.
     */
    public ShopPage(String[] iapItemIds, int[] iapItemImageIds, String[] nonConsumableItemIds,
                    String[] nonConsumableItemAvailableKeys, boolean[] isConsumeSoons, boolean[] isSayThankYous,
                    SKMButton[] optionButtons, SKMButton backButton, boolean isPortrait) {
        mIapItemIds = iapItemIds;
        mIapItemImageIds = iapItemImageIds;
        mNonConsumableItemIds = nonConsumableItemIds;
        mNonConsumableItemAvailableKeys = nonConsumableItemAvailableKeys;
        mIsConsumeSoons = isConsumeSoons;
        mIsSayThankYous = isSayThankYous;
        mOptionButtons = optionButtons;
        mBackButton = backButton;
        mIsPortrait = isPortrait;
        mSelectSoundKey = "select";
        init();
    }

    /**
     * Sets up the draw size, the bought callback, the default info messages and the two info
     * buttons, which reuse the back button's font. It also obtains the shop helper stored in SKM
     * and creates one only when none is stored yet.
     */
    @Override
    protected void myInit() {
        mDw = mGameManager.getBaseDrawWidth();
        mDh = mGameManager.getBaseDrawHeight();
        if (mGameManager instanceof BoughtCallback) {
            mBoughtCallback = (BoughtCallback) mGameManager;
        }
        mRowAreaY = 80;
        mScrollBarW = 60;
        mIapRows = new SKMArray<>();
        SKMI18N i18N = SKM.getI18NCommon();
        mInfoMessages = new SKMArray<>();
        // setInformationMessageKeys replaces every message except the last one, so this restore
        // explanation always stays at the end of the list.
        mInfoMessages.add(i18N.getReplacedString("error_iap"));
        mInfoMessages.add(i18N.getReplacedString("iap_restore_exp"));
        mInformationButton = new MyFrameButton(
                i18N.getString("information"), mBackButton.getFont());
        addUi(mInformationButton);
        mBackFromInfoButton = new MyFrameButton(
                i18N.getString("back"), mBackButton.getFont());
        addUi(mBackFromInfoButton);
        mShopHelper = SKM.getShopHelper();
        // The helper is stored in SKM and reused. Only a page that finds none builds it, registers
        // itself as the purchases listener and starts the connection.
        if (mShopHelper == null) {
            StateCallback callback = new StateCallback() {

                @Override
                public void changed() {
                    // mShopHelper is assigned only after the constructor returns, so a state
                    // change reported before then is skipped.
                    if (mShopHelper != null) {
                        mShopHelper.queryPurchases();
                    }
                }
            };
            mShopHelper = new SKMShopHelper(mGameManager.getActivity(), callback, this, mIapItemIds,
                    mNonConsumableItemIds, mNonConsumableItemAvailableKeys);
            SKM.setShopHelper(mShopHelper);
            mShopHelper.startConnection();
        }
    }

    public void setBoughtCallback(BoughtCallback callback) {
        mBoughtCallback = callback;
    }

    /**
     * Recomputes the layout from the current draw size. For example, in landscape with mDh 480 the
     * row area is 270 high, and rows totalling 300 give mMaxScrollY = 300 - 270 + 12 = 42. Rows
     * keep their heights and only their widths follow mDw.
     */
    @Override
    protected void myUpdateButtonPositions() {
        mDw = mGameManager.getBaseDrawWidth();
        mDh = mGameManager.getBaseDrawHeight();

        mRowAreaHeight = mDh - (mIsPortrait ? 260 : 210);
        mMaxScrollY = mAllRowsHeight - mRowAreaHeight + 12;
        mBackFromInfoButton.setCenterXY(mDw / 2, mDh - 60);
        // This position depends on the back-from-info button placed on the line above. The
        // information button sits 10 px above it in landscape and 60 px above it in portrait.
        mInformationButton.setXY(mIsPortrait ? 20 : 120, mBackFromInfoButton.getY() - (mIsPortrait ? 60 : 10));

        for (int i = mIapRows.size() - 1; i >= 0; i--) {
            IapRow row = mIapRows.get(i);
            row.setSize(mDw - 4, row.getHeight());
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Rebuilds the info list from keys resolved through SKM.getI18N, keeping the current last
     * message at the end. The list must already hold at least one message, which myInit ensures.
     * For example, keys {a, b} give [text of a, text of b, restore explanation].
     */
    public void setInformationMessageKeys(String[] messageKeys) {
        SKMArray<String> temp = mInfoMessages;
        // temp is the same list as mInfoMessages, so the last entry must be read before the clear.
        String lastMessage = temp.get(temp.size() - 1);
        mInfoMessages.clear();
        SKMI18N i18N = SKM.getI18N();
        for (int i = 0; i < messageKeys.length; i++) {
            mInfoMessages.add(i18N.getReplacedString(messageKeys[i]));
        }
        mInfoMessages.add(lastMessage);
    }

    public void reset() {
        mIsBought = false;
        mLastBoughtItemName = null;
        mLastBoughtItemId = null;
    }

    public boolean isBought() {
        return mIsBought;
    }

    public String getLastBoughtItemName() {
        return mLastBoughtItemName;
    }

    public String getLastBoughtItemId() {
        return mLastBoughtItemId;
    }

    public void setSelectSoundKey(String key) {
        mSelectSoundKey = key;
    }

    /**
     * Always resets the scroll and hides rows and info buttons. Activating also re-queries
     * purchases and reloads product details, which discards the current rows.
     */
    @Override
    public void setActive(boolean isActive) {
        mRowAreaScrollY = 0;
        for (int i = mIapRows.size() - 1; i >= 0; i--) {
            mIapRows.get(i).setVisible(false);
        }
        mInformationButton.setVisible(false);
        mBackFromInfoButton.setVisible(false);
        if (isActive) {
            mShopHelper.queryPurchases();
            initProductDetails();
        }
    }

    /**
     * Requests details for every configured item id. mProductDetails and the rows are cleared
     * first, so myRun rebuilds the rows once the response switches to SELECT.
     */
    private void initProductDetails() {
        List<String> productList = new ArrayList<>();
        for (int i = 0; i < mIapItemIds.length; i++) {
            productList.add(mIapItemIds[i]);
        }
        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                int responseCode = billingResult.getResponseCode();
                // A cancelled query still returns to the list, but mProductDetails stays null, so
                // setIapRows builds no rows.
                if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    setSubPhase(SUBPHASE_IAB_SELECT);
                } else if (responseCode != BillingClient.BillingResponseCode.OK) {
                    mPurchaseMessage = SKM.getI18NCommon().getString("ERROR_CONNECTION");
                    setSubPhase(SUBPHASE_IAB_ERROR);
                } else {
                    // The outer loop runs over the requested ids, so the response order does not
                    // matter. For example, ids {A, B} with a response of [B, A] store [A, B].
                    mProductDetails = new SKMArray<>();
                    for (int k = 0; k < productList.size(); k++) {
                        String productId = productList.get(k);
                        for (ProductDetails details : list) {
                            if (details.getProductId().equals(productId)) {
                                mProductDetails.add(details);
                            }
                        }
                    }
                    setSubPhase(SUBPHASE_IAB_SELECT);
                }
            }
        };
        mProductDetails = null;
        mIapRows.clear();

        mShopHelper.getProductDetails(listener, productList);
    }

    /**
     * Every subphase change clears mIsProcessing, so a purchase callback landing in any subphase
     * unblocks input. Rows are shown only in SELECT and only once details have loaded.
     */
    @Override
    protected void mySetSubPhase(int subPhase) {
        mIsProcessing = false;
        if (subPhase == SUBPHASE_IAB_SUCCESS) {
            mIsBought = true;
        }
        // SELECT, SUCCESS and INFO play the configurable select sound, ERROR plays the "beep"
        // sound, and the other subphases play nothing.
        if (subPhase == SUBPHASE_IAB_SELECT || subPhase == SUBPHASE_IAB_SUCCESS || subPhase == SUBPHASE_IAB_INFO) {
            SKM.getManager().playSound(mSelectSoundKey);
        } else if (subPhase == SUBPHASE_IAB_ERROR) {
            SKM.getManager().playSound("beep");
        }
        for (int i = mIapRows.size() - 1; i >= 0; i--) {
            IapRow row = mIapRows.get(i);
            row.setVisible(subPhase == SUBPHASE_IAB_SELECT && mProductDetails != null);
            row.setEnabled(subPhase == SUBPHASE_IAB_SELECT);
        }
        mInformationButton.setVisible(subPhase == SUBPHASE_IAB_SELECT);
        mInformationButton.setVisible(subPhase == SUBPHASE_IAB_SELECT);
        mBackButton.setVisible(subPhase == SUBPHASE_IAB_SELECT);
        mBackButton.setEnabled(subPhase == SUBPHASE_IAB_SELECT);
        mBackFromInfoButton.setVisible(subPhase == SUBPHASE_INFOMATION);
    }

    /**
     * Checks in a fixed order: pending purchase, message dismissal, the two info buttons, row
     * action and option buttons, and finally a row grab for scrolling. Each handled case returns
     * true.
     */
    @Override
    public boolean mousePressed(double x, double y, int mod) {
        if (mIsProcessing) {
            return true;
        }
        // Jumps the counter to just below 400 so that myRun's check returns to the list once
        // mCount reaches 400.
        if (mSubPhase == SUBPHASE_IAB_SUCCESS || mSubPhase == SUBPHASE_IAB_INFO || mSubPhase == SUBPHASE_IAB_ERROR) {
            mCount = 399;
            return true;
        }
        if (mBackFromInfoButton.isHit(x, y)) {
            setSubPhase(SUBPHASE_IAB_SELECT);
            SKM.getManager().playSound(mSelectSoundKey);
            return true;
        }
        if (mInformationButton.isHit(x, y)) {
            setSubPhase(SUBPHASE_INFOMATION);
            SKM.getManager().playSound(mSelectSoundKey);
            return true;
        }
        // Row index i matches mIapItemIds[i] because rows are built in the same order as
        // mProductDetails.
        for (int i = mIapRows.size() - 1; i >= 0; i--) {
            IapRow row = mIapRows.get(i);
            if (row.isActionButtonPressed(x, y)) {
                // The base hasUpperGradeItem returns false, so here a purchase always proceeds. A
                // subclass can override it to show the "don't need to buy" message instead.
                if (hasUpperGradeItem(mIapItemIds[i])) {
                    mPurchaseMessage = SKM.getI18NCommon().getString("dont_need_to_buy");
                    setSubPhase(SUBPHASE_IAB_INFO);
                    return true;
                }
                // Blocks further taps until the purchase result changes the subphase.
                mIsProcessing = true;
                mPrevTouchY = y;
                mShopHelper.launchPurchaseFlow(mIapItemIds[i]);
                return true;
            } else if (row.isOptionButtonPressed(x, y)) {
                return true;
            }
        }

        for (int i = mIapRows.size() - 1; i >= 0; i--) {
            IapRow row = mIapRows.get(i);
            if (row.isHit(x, y)) {
                mIsRowGrabbed = true;
                mPrevTouchY = y;
                // Drags that start in the rightmost strip grab the scroll bar. For example, with
                // mDw 800 and a 60 px bar, that means x > 740.
                mIsScrollBarGrabbed = (mDw - mScrollBarW < x);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns early when the helper is not available. Each successful purchase is acknowledged
     * asynchronously. On a successful acknowledgement, its products are matched against
     * mIapItemIds and the item is either consumed before showing success or shown as a success
     * right away. Cancel, already-owned and any other code map to SELECT, INFO and ERROR
     * respectively.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (!mShopHelper.isAvailable()) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // A purchase that is not in the PURCHASED state is not acknowledged, and the page
                // returns to the list.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    setSubPhase(SUBPHASE_IAB_SELECT);
                    continue;
                }
                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Scans item ids from last to first. For each one, it looks for the
                            // same id among the purchase's products.
                            for (int i = mIapItemIds.length - 1; i >= 0; i--) {
                                String id = mIapItemIds[i];
                                List<String> ids = purchase.getProducts();
                                for (String boughtId : ids) {
                                    if (!boughtId.equals(id)) {
                                        continue;
                                    }
                                    // Consumption only happens when flags were supplied and this
                                    // item's flag is true. The success message then waits for the
                                    // consume result.
                                    if (mIsConsumeSoons != null && mIsConsumeSoons[i]) {
                                        ConsumeResponseListener listener = new ConsumeResponseListener() {

                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    showBoughtMessage(purchase);
                                                    setSubPhase(SUBPHASE_IAB_SUCCESS);
                                                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                                    setSubPhase(SUBPHASE_IAB_SELECT);
                                                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                                    mPurchaseMessage = SKM.getI18NCommon().getString("iap_already_bought");
                                                    setSubPhase(SUBPHASE_IAB_INFO);
                                                } else {
                                                    MLog.e("consumePurchase: " + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage());
                                                    mPurchaseMessage = SKM.getI18NCommon().getString("ERROR_CONNECTION")
                                                            + "\n(Error code: " + billingResult.getResponseCode()
                                                            + ", error message: " + billingResult.getDebugMessage() + ")";
                                                    setSubPhase(SUBPHASE_IAB_ERROR);
                                                }
                                            }
                                        };
                                        mShopHelper.consumePurchase(purchase.getPurchaseToken(), listener);
                                    } else {
                                        showBoughtMessage(purchase);
                                        setSubPhase(SUBPHASE_IAB_SUCCESS);
                                    }
                                    // The bought callback fires as soon as the consume is
                                    // requested, without waiting for the consume result.
                                    if (mBoughtCallback != null) {
                                        mBoughtCallback.bought(mIapItemIds[i]);
                                    }
                                    // This leaves only the loop over the purchase's products, so
                                    // the scan continues with the remaining item ids.
                                    break;
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            setSubPhase(SUBPHASE_IAB_SELECT);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            mPurchaseMessage = SKM.getI18NCommon().getString("iap_already_bought");
                            setSubPhase(SUBPHASE_IAB_INFO);
                        } else {
                            MLog.e("acknowledgePurchase: " + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage());
                            mPurchaseMessage = SKM.getI18NCommon().getString("ERROR_CONNECTION")
                                    + "\n(Error code: " + billingResult.getResponseCode()
                                    + ", error message: " + billingResult.getDebugMessage() + ")";
                            setSubPhase(SUBPHASE_IAB_ERROR);
                        }
                    }
                };
                mShopHelper.acknowledgePurchase(purchase, listener);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            setSubPhase(SUBPHASE_IAB_SELECT);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            mPurchaseMessage = SKM.getI18NCommon().getString("iap_already_bought");
            setSubPhase(SUBPHASE_IAB_INFO);
        } else {
            MLog.e("onPurchasesUpdated: " + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage());
            mPurchaseMessage = SKM.getI18NCommon().getString("ERROR_CONNECTION")
                    + "\n(Error code: " + billingResult.getResponseCode()
                    + ", error message: " + billingResult.getDebugMessage() + ")";
            setSubPhase(SUBPHASE_IAB_ERROR);
        }
    }

    /**
     * Finds the details entry matching one of the purchase's products and records its trimmed
     * title and id. It then builds the success message. The title is cut at the first "(" together
     * with the character before it, so "Gold Pack (Game)" becomes "Gold Pack".
     */
    private void showBoughtMessage(Purchase purchase) {
        for (int i = mProductDetails.size() - 1; i >= 0; i--) {
            ProductDetails product = mProductDetails.get(i);
            List<String> ids = purchase.getProducts();
            for (String codeId : ids) {
                if (!product.getProductId().equals(codeId)) {
                    continue;
                }
                String title = product.getTitle();
                int parenthesisHead = title.indexOf("(");
                if (parenthesisHead != -1) {
                    title = title.substring(0, parenthesisHead - 1);
                }
                mLastBoughtItemName = title;
                mLastBoughtItemId = codeId;
                // The flag is read at the position in mProductDetails, not at the position in
                // mIapItemIds.
                if (mIsSayThankYous != null && mIsSayThankYous[i]) {
                    mPurchaseMessage = SKM.getI18NCommon().getString("thank_you");
                } else {
                    mPurchaseMessage = SKM.getI18NCommon().getString("iap_bought")
                            .replace("$s", "\"" + title + "\"");
                    mGameManager.setPurchase(mLastBoughtItemId);
                }
                break;
            }
        }
    }

    /**
     * Scrolls the rows while a row is grabbed and always returns false. In bar mode the offset is
     * mMaxScrollY * (y - mRowAreaY) / mRowAreaHeight, so with max 42, top 80 and height 270, y =
     * 215 gives 21. Otherwise, moving the finger up increases the offset by the distance moved.
     */
    @Override
    public boolean mouseDragged(double x, double y) {
        if (mIsRowGrabbed && 0 != mIapRows.size()) {
            double dy = mPrevTouchY - y;
            mPrevTouchY = y;
            if (mIsScrollBarGrabbed) {
                mRowAreaScrollY = SKMUtil.toInt(mMaxScrollY * (y - mRowAreaY) / mRowAreaHeight);
            } else {
                mRowAreaScrollY += dy;
            }
            // The upper bound is clamped first and 0 last, so a negative mMaxScrollY, when all
            // rows fit, still leaves the offset at 0.
            if (mMaxScrollY < mRowAreaScrollY) {
                mRowAreaScrollY = mMaxScrollY;
            }
            if (mRowAreaScrollY < 0) {
                mRowAreaScrollY = 0;
            }
            for (int i = mIapRows.size() - 1; i >= 0; i--) {
                mIapRows.get(i).setOffset(0, mRowAreaScrollY);
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double x, double y, int mod) {
        // Only when the base class does not handle the release are the grab state and the rows'
        // pressed flags cleared.
        if (super.mouseReleased(x, y, mod)) {
            return true;
        }
        mIsScrollBarGrabbed = false;
        mIsRowGrabbed = false;
        for (int i = mIapRows.size() - 1; i >= 0; i--) {
            IapRow row = mIapRows.get(i);
            row.setActionButtonPressed(false);
            row.setOptionButtonPressed(false);
        }
        return false;
    }

    @Override
    protected void myRun() {
        // Leaves the message subphases after 400 counts. A tap shortens this by setting mCount to
        // 399.
        if ((mSubPhase == SUBPHASE_IAB_ERROR || mSubPhase == SUBPHASE_IAB_SUCCESS
                || mSubPhase == SUBPHASE_IAB_INFO) && mCount == 400) {
            setSubPhase(SUBPHASE_IAB_SELECT);
        }
        // Rows are built once, on the first count of SELECT, and only while the row list is empty.
        // This happens after a details response or a return from a message.
        if (mSubPhase == SUBPHASE_IAB_SELECT && mCount == 1 && mIapRows.size() == 0) {
            setIapRows();
        }
    }

    /**
     * Does nothing until details have loaded. Rows are stacked from mRowAreaY, each 100 px high,
     * or 160 px when the row has an option button. The description is wrapped to mDw - 190 -
     * mScrollBarW, which is 550 px for mDw 800.
     */
    private void setIapRows() {
        if (mProductDetails == null) {
            return;
        }
        SKMFont titleFont = new SKMFont(SKMFont.BOLD, 16);
        SKMFont detailFont = new SKMFont(SKMFont.BOLD, 12);
        mAllRowsHeight = 0;
        int y = mRowAreaY;
        for (int i = 0; i < mProductDetails.size(); i++) {
            ProductDetails product = mProductDetails.get(i);
            String title = product.getTitle();
            // Unlike showBoughtMessage, this cut uses the last "(" in the title.
            int parenthesisHead = title.lastIndexOf("(");
            if (parenthesisHead != -1) {
                title = title.substring(0, parenthesisHead - 1);
            }
            SKMArray<String> details = SKMStringFuncs.getCutString(product.getDescription(),
                    mDw - 190 - mScrollBarW, detailFont);
            IapRow row = new IapRow();
            row.setFonts(titleFont, detailFont);
            // The image id is taken at the same position as the details entry.
            SKMImage icon = new SKMImage(mIapItemImageIds[i]);
            int height = 100 + (mOptionButtons != null && mOptionButtons[i] != null ? 60 : 0);
            row.setSize(mDw - 4, height);
            String price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
            row.setup(icon, title, price, details, mOptionButtons == null ? null : mOptionButtons[i]);
            row.setXY(0, y);
            y += height;
            mAllRowsHeight += height;
            mIapRows.add(row);
        }
        // Uses the mRowAreaHeight from the last layout pass.
        mMaxScrollY = mAllRowsHeight - mRowAreaHeight + 12;
    }

    /**
     * Always returns false here, so every purchase is allowed. A subclass can override it to block
     * an item made redundant by another.
     */
    protected boolean hasUpperGradeItem(String itemId) {
        return false;
    }

    /**
     * Clears the screen to black and draws according to the subphase: a connecting text, the
     * centred purchase message, the information list, or the product list with its scroll bar.
     */
    @Override
    protected void myPaint(SKMGraphics g) {
        SKMI18N i18N = SKM.getI18NCommon();
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, mDw + 1, mDh + 1);
        SKMFont font = new SKMFont(SKMFont.BOLD, 28);
        g.setFont(font);
        g.setColor(new SKMColor(200, 200, 200));
        if (mSubPhase == SUBPHASE_IAB_CHECK) {
            g.drawCenteringString(i18N.getString("connecting"), mDw / 2, mDh / 2);
        } else if (mSubPhase == SUBPHASE_IAB_SUCCESS
                || mSubPhase == SUBPHASE_IAB_ERROR
                || mSubPhase == SUBPHASE_IAB_INFO) {
            SKMFont infoFont = new SKMFont(SKMFont.BOLD, 20);
            g.setFont(infoFont);
            // Each "\n" line is wrapped to mDw - 60, and wrapped lines advance 32 px from the
            // vertical centre.
            String[] lines = mPurchaseMessage.split("\n");
            int rowCount = 0;
            for (int i = 0; i < lines.length; i++) {
                SKMArray<String> strings = SKMStringFuncs.getCutString(lines[i], mDw - 60, infoFont);
                for (int j = 0; j < strings.size(); j++, rowCount++) {
                    g.drawCenteringString(strings.get(j), mDw / 2, mDh / 2 + rowCount * 32);
                }
            }
        } else if (mSubPhase == SUBPHASE_INFOMATION) {
            g.drawCenteringString(i18N.getString("information"), mDw / 2, 40);
            int infoX = 60;
            SKMFont infoFont = new SKMFont(18);
            g.setFont(infoFont);
            if (mIsPortrait) {
                infoX = 40;
            }
            int cutLength = mDw - infoX * 2;
            int messageCount = mInfoMessages.size();
            int rowCount = 0;
            // The first wrapped line of each message gets "- " and later lines are indented. y =
            // 120 + rowCount * 28 + i * 18 adds an 18 px gap per message. For example, a two-line
            // first message sits at 120 and 148, and the next message starts at 120 + 56 + 18 =
            // 194.
            for (int i = 0; i < messageCount; i++) {
                SKMArray<String> strings = SKMStringFuncs.getCutString(mInfoMessages.get(i), cutLength, infoFont);
                for (int j = 0; j < strings.size(); j++) {
                    String string = strings.get(j);
                    if (j == 0) {
                        string = "- " + string;
                    } else {
                        string = "  " + string;
                    }
                    g.drawString(string, infoX, 120 + rowCount * 28 + i * 18);
                    rowCount++;
                }
            }
        } else {
            if (mTitle != null) {
                g.drawCenteringString(mTitle, mDw / 2, 40);
            }
            // The clip keeps scrolled rows from drawing over the title and the area below the
            // list.
            g.clipRect(0, mRowAreaY - 2, mDw, mRowAreaHeight + 4);
            for (int i = mIapRows.size() - 1; i >= 0; i--) {
                mIapRows.get(i).paint(g);
            }
            g.clearClip();
            if (0 < mMaxScrollY) {
                g.setColor(SKMColor.DARK_GRAY);
                g.fillRect(mDw - mScrollBarW, mRowAreaY, mScrollBarW, mRowAreaHeight);
                g.setColor(SKMColor.GRAY);
                // The slider centre runs from mRowAreaY + 30 to mRowAreaY + mRowAreaHeight - 30.
                // For example, scroll 21 of 42 with height 270 and top 80 gives 80 + 30 + 210 *
                // 0.5 = 215, so the slider is drawn from 185 to 245.
                int sliderY = SKMUtil.toInt(mRowAreaY + mScrollBarW / 2
                        + (mRowAreaHeight - mScrollBarW) * ((double) mRowAreaScrollY / mMaxScrollY));
                g.fillRect(mDw - mScrollBarW, sliderY - mScrollBarW / 2, mScrollBarW, mScrollBarW);
            }

            if (mSubPhase == SUBPHASE_IAB_PERCHASE) {
                // Dims the list with translucent black while this subphase is current.
                g.setColor(new SKMColor(0, 0, 0, 120));
                g.fillRect(0, 0, mDw + 1, mDh);
            }
        }
    }

    /**
     * Re-queries purchases when a helper exists. Before myInit has obtained one, it does nothing.
     */
    public void onResume() {
        if (mShopHelper != null) {
            mShopHelper.queryPurchases();
        }
    }
}
