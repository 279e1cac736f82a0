/*
 * Wraps Google Play's in-app billing service: startSetup binds it and checks in-app support,
 * queryInventoryAsync lists owned purchases, launchPurchaseFlow and handleActivityResult run one
 * purchase, and consumeAsync consumes one. The other calls use the service that setup binds, so
 * setup has to finish first. Store data is kept only when its signature verifies against the
 * public key given at construction. Listeners get a BillingResult carrying either Play's own
 * response code or one of the negative local codes.
 */
package com.velberia.sdk.pay.gp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * Client of Google Play's in-app billing service (API version 3). Async calls run on their own
 * thread and answer their listener on the UI thread; one async call runs at a time (isBusy).
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Non-negative codes are the service's own answers; the negative RESULT_ codes below are set
     * by this class for exceptions, unparseable data, failed signatures and cancellation.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_REMOTE_EXCEPTION = -1001;
    public static final int RESULT_BAD_RESPONSE = -1002;
    public static final int RESULT_VERIFICATION_FAILED = -1003;
    public static final int RESULT_USER_CANCELLED = -1005;

    private final Context context;
    private final String publicKey;
    /**
     * Tied to the main looper, so results posted through it reach listeners on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog = false;
    private boolean setupDone = false;
    /**
     * True from the start of queryInventoryAsync until its result is ready, and from a launched
     * buy screen until handleActivityResult takes its result.
     */
    private boolean asyncInProgress = false;
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    private int requestCode;
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context ctx, String publicKey) {
        // Keeps the application context, so the helper does not hold on to the Activity or other
        // context it was built with.
        this.context = ctx.getApplicationContext();
        this.publicKey = publicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isBusy() {
        return asyncInProgress;
    }

    /**
     * Binds the Play Store's billing service and checks that it supports in-app items. Without
     * the service (no Play Store on the device) setup fails with "billing unavailable".
     */
    public void startSetup(final SetupFinishedListener listener) {
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    // A failing call counts as RESULT_REMOTE_EXCEPTION, so setupDone stays false
                    // and the listener still hears once.
                    response = RESULT_REMOTE_EXCEPTION;
                }
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    setupDone = true;
                }
                listener.onSetupFinished(new BillingResult(response, "Setup"));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The || stops at an empty query, so bindService is tried only when some service answers
        // the intent; either failure reports code 3 at once, and no connection callback follows.
        if (context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
                || !context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            // Cleared so dispose does not try to unbind a connection that was never made.
            serviceConn = null;
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        setupDone = false;
        if (serviceConn != null) {
            context.unbindService(serviceConn);
            serviceConn = null;
        }
        service = null;
        // With the listener gone, a buy screen result arriving after dispose is not handled and
        // handleActivityResult returns false.
        purchaseListener = null;
    }

    /**
     * Reads the owned in-app purchases; a purchase whose signature does not verify is left out.
     */
    public void queryInventoryAsync(final InventoryQueriedListener listener) {
        asyncInProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                int response = BILLING_RESPONSE_RESULT_OK;
                String continueToken = null;
                try {
                    do {
                        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                        response = owned.getInt("RESPONSE_CODE");
                        // A non-OK page ends the loop and its code is reported, along with any
                        // purchases gathered from earlier pages.
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            break;
                        }
                        ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // The two lists are read in parallel: entry i of each belongs to the same
                        // purchase.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (RsaUtils.verify(dataList.get(i), signatureList.get(i), publicKey, "UTF-8")) {
                                inventory.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
                            } else {
                                logDebug("Purchase signature verification failed: " + dataList.get(i));
                            }
                        }
                        // The loop ends when the token is null or empty. Example: a first page
                        // returning token A, then a page returning none, gives two getPurchases
                        // calls.
                        continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                    } while (continueToken != null && continueToken.length() > 0);
                } catch (Exception e) {
                    // Any exception, in the service call or while reading the lists, becomes
                    // RESULT_REMOTE_EXCEPTION; purchases already added are still delivered.
                    response = RESULT_REMOTE_EXCEPTION;
                }
                final BillingResult result = new BillingResult(response, "Inventory");
                // Cleared on the worker thread before the result is posted, so a listener may
                // start another call from its callback.
                asyncInProgress = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInventoryQueried(result, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts Google Play's buy screen for result; handleActivityResult answers the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String developerPayload) throws Exception {
        // Exceptions from getBuyIntent and from starting the screen go to the caller, not to the
        // listener.
        Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        // Play refused the buy intent: the listener hears at once, and no request code or listener
        // is stored.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
            return;
        }
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // Stored before the screen starts, so handleActivityResult can match its result to this
        // flow.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        asyncInProgress = true;
        act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
    }

    /**
     * Reads the purchase data and its signature from Google Play's answer and checks the signature
     * against the public key before the listener hears of the purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no flow pending, are left to the caller; false
        // says this helper did not take them.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        asyncInProgress = false;
        PurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared before it is called, so a repeated result for the same code is
        // ignored.
        purchaseListener = null;
        // A missing intent or any result code other than RESULT_OK, such as the user backing out,
        // is reported as RESULT_USER_CANCELLED.
        if (data == null || resultCode != Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELLED, "User canceled"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as OK, leaving the purchase data and signature to
        // decide.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item"), null);
        } else if (purchaseData == null || signature == null
                || !RsaUtils.verify(purchaseData, signature, publicKey, "UTF-8")) {
            // A missing data or signature field skips verification through the || and is reported
            // as RESULT_VERIFICATION_FAILED.
            listener.onPurchaseFinished(new BillingResult(RESULT_VERIFICATION_FAILED, "Signature verification failed"), null);
        } else {
            try {
                listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(purchaseData, signature));
            } catch (Exception e) {
                // An exception in the success call, such as the Purchase constructor failing to
                // parse the data, is reported as RESULT_BAD_RESPONSE with no purchase.
                listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "Failed to parse purchase data"), null);
            }
        }
        return true;
    }

    /**
     * Consumes the purchase by its token on a new thread and posts the outcome (OK, the service's
     * code, or RESULT_REMOTE_EXCEPTION) with the purchase to the listener on the UI thread.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                } catch (Exception e) {
                    response = RESULT_REMOTE_EXCEPTION;
                }
                final BillingResult result = new BillingResult(response, "Consume");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Lines are written only after enableDebugLogging(true).
     */
    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }
}
