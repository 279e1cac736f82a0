/*
 * Wraps a consumeItem call so that verifyPurchase, which runs on a worker thread, can pass the
 * consume of a verified purchase to the UI thread with runOnUiThread.
 */
package com.velberia.sdk.pay.os;

import com.onestore.iap.api.PurchaseData;

class ConsumeItemTask implements Runnable
{
    final OneStorePayActivity activity ;
    final PurchaseData purchaseData ;
    ConsumeItemTask(OneStorePayActivity activity,PurchaseData purchaseData){
        this.activity = activity ;
        this.purchaseData = purchaseData ;
    }

    @Override
    public void run() {
        activity.consumeItem(purchaseData) ;
    }
}
