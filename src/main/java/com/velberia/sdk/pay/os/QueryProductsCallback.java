/*
 * Receives the product query from queryProducts and, on success, closes its loading dialog and
 * starts the purchase flow. Each error is sent to the activity's matching handler with true,
 * because queryProducts left a loading dialog open.
 */
package com.velberia.sdk.pay.os;

import com.velberia.utils.DialogUtils;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;

import java.util.List;

class QueryProductsCallback implements PurchaseClient.QueryProductsListener
{
    final OneStorePayActivity activity ;

    QueryProductsCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onSuccess(List<ProductDetail> productDetailList) {
        DialogUtils.dismissLoading(activity.activity);
        activity.launchPurchaseFlow(productDetailList);
    }

    @Override
    public void onErrorRemoteException() {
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
        // A result that needs login leads handlePayError to launchLogin instead of closing the
        // screen.
        activity.handlePayError(result, true);
    }
}
