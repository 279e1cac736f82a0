package com.velberia.sdk.pay.gp;

import com.velberia.utils.DialogUtils;
import com.velberia.utils.ResourceUtils;

/**
 * handlePurchase always runs first, even when the billing result failed. Success is reported only
 * if the server accepted the purchase and billing succeeded.
 */
class PurchaseResultTask implements Runnable {
    final PurchaseListener outer;
    final BillingResult result;
    final Purchase purchase;
    PurchaseResultTask ( PurchaseListener outer, BillingResult result, Purchase purchase ) {
     this.outer = outer;
     this.result = result;
     this.purchase = purchase;
    }

    @Override
    public void run() {
        boolean ok = result.isSuccess();
        if (outer.helper.handlePurchase(purchase) && ok) {
            DialogUtils.showToastMessage(outer.helper.activity,  outer.helper.activity.getString(outer.helper.activity.getResources().getIdentifier(
                    "ggpay_buy_ok", "string", outer.helper.activity.getPackageName())));
            if (outer.helper.payCallback != null) {
                outer.helper.payCallback.onPayFinished(0,false);
            }
        } else { // 已经购买的异常处理
            // Code 7 gets the "own" failure message and reports 1; every other failure reports -1.
            if (result.getResponse() == 7) {

                String msg = ResourceUtils.getString(outer.helper.activity, "ggpay_buy_failed_own");
                DialogUtils.showToastMessage(outer.helper.activity,msg);
                if (outer.helper.payCallback != null) {
                    outer.helper.payCallback.onPayFinished(1,false);
                }
            } else {

                String msg = ResourceUtils.getString(outer.helper.activity, "ggpay_buy_failed");
                DialogUtils.showToastMessage(outer.helper.activity,msg);

                if (outer.helper.payCallback != null) {
                    outer.helper.payCallback.onPayFinished(-1,false);
                }
            }
        }
    }
}
