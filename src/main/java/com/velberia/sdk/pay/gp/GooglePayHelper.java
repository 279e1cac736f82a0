/*
 * Holds the shared state of one Google Play purchase and drives it through `BillingHelper`. The
 * calls must come in order: `init` stores the key, payload and result callback; `setup` builds the
 * `BillingHelper` with that key, shows loading and starts async setup. `SetupListener` then sets
 * `setupDone` and calls `queryInventory`, whose listener submits the order through `purchase`.
 * Results of the purchase flow come back through `handleActivityResult` to `purchaseListener`.
 * `handlePurchase` sends a purchase to the server for handling. `dispose` and `handlePurchase`
 * share the `destroyed` and `handlingResult` flags, so the helper is not released in the middle of
 * handling a result.
 */
package com.velberia.sdk.pay.gp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velberia.sdk.login.NetworkManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ResourceUtils;

public class GooglePayHelper {
    private static final String TAG = "GGPay";
    /**
     * Passed to `launchPurchaseFlow` and matched in `PayGooglePayActivity.onActivityResult` before
     * results are forwarded here.
     */
    public static final int BILLING_REQUEST_CODE = 10086;
    /**
     * Static and read by `setup`, so `init` must run first or `BillingHelper` gets a null key.
     */
    private static String publicKey;
    private static GooglePayHelper instance;

    /**
     * Created on the first call and never replaced, so every caller shares the same fields across
     * purchases.
     */
    public static GooglePayHelper getInstance() {
        if (null == instance) {
            instance = new GooglePayHelper();
        }
        return instance;
    }

    public static String developerPayload;

    Activity activity;
    BillingHelper billingHelper;
    PayResultCallback payCallback;
	public Purchase purchase;

    /**
     * Set only by `SetupListener` on success; `purchase` refuses to start until it is true.
     */
    boolean setupDone = false;
    private boolean destroyed = false;
    /**
     * True while `handlePurchase` runs; meanwhile `dispose` only records the request, and
     * `handlePurchase` does the release.
     */
    private boolean handlingResult = false;

    /**
     * Each listener keeps a back-reference to this helper so it can read `billingHelper`,
     * `activity` and `payCallback`.
     */
    PurchaseFinishedListener purchaseListener = new PurchaseListener(this);
    InventoryQueriedListener inventoryListener = new InventoryListener(this);
    ConsumeFinishedListener consumeListener = new ConsumeListener(this);

    public void init(String pKey, String pDeveloperPayload,
                     PayResultCallback listener) {
        publicKey = pKey;
        developerPayload = pDeveloperPayload;
        payCallback = listener;
    }

    public void setup(Activity activity) {
        this.activity = activity;
        billingHelper = new BillingHelper(this.activity, publicKey);
        billingHelper.enableDebugLogging(true);
        DialogUtils.showLoadingWithMessage(this.activity,
                "Loading");
        billingHelper.startSetup(new SetupListener(this));

    }

    /**
     * Returns silently when busy or not set up; nothing retries the query later.
     */
    void queryInventory() {
        // 如果当前正忙则不执行queryInventory
        if (billingHelper.isBusy()) {
            return;
        }

        if (billingHelper.isSetupDone()) {
            billingHelper.queryInventoryAsync(inventoryListener);
        }

    }

    /**
     * The busy check comes before the setup check, and each failure shows its own toast. Any
     * exception from `launchPurchaseFlow` is swallowed, so no result callback follows it.
     */
    public void purchase(String sku, String payload) {
        if (billingHelper.isBusy()) {
            DialogUtils.showToastMessage(this.activity,
                    ResourceUtils.getString(activity,"ggpay_in_progress"));
            return;
        }
        if (!setupDone) {
            DialogUtils.showToastMessage(this.activity,ResourceUtils.getString(activity,"ggpay_no_env"));
            return;
        }

        try {
            billingHelper.launchPurchaseFlow(this.activity, sku,
                    BILLING_REQUEST_CODE, purchaseListener, payload);
        } catch (Exception e) {
        }

    }

    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * If a result is being handled, only `destroyed` is set; `handlePurchase` sees it and disposes
     * afterwards.
     */
    public void dispose() {
        destroyed = true;
        if (handlingResult) {
            Log.d(TAG, "skip destroy when processing pay result");
        } else if (null != billingHelper) {
            billingHelper.dispose();
            billingHelper = null;
        }

    }

    /**
     * Returns false without contacting the server when `purchase` is null or the helper is already
     * disposed. Otherwise the server call runs synchronously on the calling thread, and its result
     * is what this method returns. On success the purchase is stored and `PurchaseUiTask` is
     * posted to the UI thread.
     */
    boolean handlePurchase(Purchase purchase) {
        if (null == purchase) {
            return false;
        }
        // 如果billingHelper已经dispose，则不再执行
        if (null == billingHelper) {
            return false;
        }
        handlingResult = true;
        boolean success = NetworkManager.getInstance().handleGooglePayByServer(
                purchase);
        if (success) {
            this.purchase = purchase;
        	this.activity.runOnUiThread(new PurchaseUiTask(this, purchase));

        }
        // A dispose requested while this ran was deferred, so it is carried out here.
        if (destroyed) {
            // helper has dispose by user, then we need to release it
            billingHelper.dispose();
            billingHelper = null;
            Log.d(TAG, "handlePaid mHelper.dispose as destroyed");
        }
        handlingResult = false;
        return success;
    }
}
