/*
 * Completes a purchase on a worker thread: verifyPurchase checks it with the server and, on
 * success, queues its consume. The verdict is then reported to PayManager as CODE_PAY_SUCCESS or
 * CODE_PAY_FAIL, a matching message is shown and the screen closes.
 */
package com.velberia.sdk.pay.os;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.PayManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ResourceUtils;
import com.onestore.iap.api.PurchaseData;

class PurchaseResultTask implements Runnable
{
    final PurchaseFlowCallback owner ;
    final PurchaseData purchaseData ;
    PurchaseResultTask(PurchaseFlowCallback owner,PurchaseData purchaseData){
        this.owner = owner ;
        this.purchaseData = purchaseData ;
    }
    @Override
    public void run() {
        // false covers a null purchase, a missing client and a server rejection alike, and all
        // three are reported as failures.
        boolean verifyResult = owner.activity.verifyPurchase(purchaseData);
        DialogUtils.dismissLoading(owner.activity.activity);
        if (verifyResult) {
            PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_SUCCESS);
            DialogUtils.showToastMessage(owner.activity.activity,ResourceUtils.getString(owner.activity.activity,"ggpay_buy_ok")) ;
            owner.activity.finishActivity() ;
        } else {
            PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_FAIL);
            DialogUtils.showToastMessage(owner.activity.activity,ResourceUtils.getString(owner.activity.activity,"ggpay_buy_failed")) ;
            owner.activity.finishActivity() ;
        }

    }

}
