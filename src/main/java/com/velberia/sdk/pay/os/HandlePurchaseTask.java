/*
 * Runs verifyPurchase for one owned purchase on its own thread, started by processPurchases; the
 * boolean result is dropped, and a verified purchase is consumed inside verifyPurchase.
 */
package com.velberia.sdk.pay.os;

import com.onestore.iap.api.PurchaseData;

class HandlePurchaseTask implements Runnable
{
    final OneStorePayActivity activity ;
    final PurchaseData purchaseData ;
    HandlePurchaseTask(OneStorePayActivity activity,PurchaseData purchaseData){
        this.activity = activity ;
        this.purchaseData = purchaseData ;
    }

    @Override
    public void run() {
        activity.verifyPurchase(purchaseData);
    }
}
