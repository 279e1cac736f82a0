/*
 * Receives the result of the billing-support check started by checkBillingSupported and either
 * moves the payment forward or hands it to the activity's error handlers. On success it closes the
 * loading dialog, then starts both the product query for this purchase and the inventory query for
 * earlier purchases.
 */
package com.velberia.sdk.pay.os;

import android.util.Log;

import com.velberia.utils.DialogUtils;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;

class BillingSupportedCallback implements PurchaseClient.BillingSupportedListener
{

   final OneStorePayActivity activity ;
    BillingSupportedCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }

    @Override
    public void onSuccess() {
        Log.d("OneStorePayActivity", "isBillingSupportedAsync onSuccess");
        DialogUtils.dismissLoading(activity.activity);
        activity.queryProducts();
        activity.loadPurchases();
    }

    @Override
    public void onErrorRemoteException() {
        // Each error handler gets true because checkBillingSupported opened a loading dialog that
        // still has to be closed.
        activity.handleConnectFailure(true);
    }

    @Override
    public void onErrorSecurityException() {
        activity.handleBillingError(true);
    }

    @Override
    public void onErrorNeedUpdateException() {
        activity.handleConnectError(true);
    }
    @Override
    public void onError(IapResult result) {
        activity.handlePayError(result, true);
    }
}
