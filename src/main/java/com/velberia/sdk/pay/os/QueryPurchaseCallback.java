/*
 * Receives the inventory query started by loadPurchases and passes earlier in-app purchases to
 * processPurchases for verification and consumption. Errors go to the shared handlers with false,
 * since queryPurchases opens no loading dialog of its own.
 */
package com.velberia.sdk.pay.os;

import android.util.Log;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

class QueryPurchaseCallback implements PurchaseClient.QueryPurchaseListener
{
    final OneStorePayActivity activity ;
    QueryPurchaseCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }

    @Override
    public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
        // An empty or null list, or a product type other than in-app (compared ignoring case), is
        // dropped with no further step.
        if(purchaseDataList != null && purchaseDataList.size() > 0){
            Log.d("OneStorePayActivity", "queryPurchasesAsync onSuccess, " + purchaseDataList.toString());
            if(IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)) {

                activity.processPurchases(purchaseDataList);
            }
        }
    }

    @Override
    public void onErrorRemoteException() {
        activity.handleConnectFailure(false);
    }

    @Override
    public void onErrorSecurityException() {
        activity.handleBillingError(false);
    }

    @Override
    public void onErrorNeedUpdateException() {
        activity.handleConnectError(false);
    }
    @Override
    public void onError(IapResult result) {
        activity.handlePayError(result, false);
    }
}
