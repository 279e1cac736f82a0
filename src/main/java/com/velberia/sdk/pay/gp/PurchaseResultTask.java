/*
 * Reports the outcome of one purchase flow. `handlePurchase` always runs first, so the server sees
 * the purchase even when the billing result failed. Success requires both the server result and a
 * successful billing result; it shows a toast and reports code 0. Every other case shows a failure
 * toast and reports 1 or -1. `PayFinishListener` maps those to cancel and fail.
 */
package com.velberia.sdk.pay.gp;

import com.velberia.utils.DialogUtils;
import com.velberia.utils.ResourceUtils;

class PurchaseResultTask implements Runnable {
    final PurchaseListener listener;
    final BillingResult result;
    final Purchase purchase;
    PurchaseResultTask ( PurchaseListener listener, BillingResult result, Purchase purchase ) {
     this.listener = listener;
     this.result = result;
     this.purchase = purchase;
    }

    @Override
    public void run() {
        boolean ok = result.isSuccess();
        // `handlePurchase` sits on the left of `&&`, so it is evaluated every time. For example, a
        // failed billing result with a valid purchase still calls the server and then takes the
        // else branch.
        if (listener.helper.handlePurchase(purchase) && ok) {
            DialogUtils.showToastMessage(listener.helper.activity,
                    ResourceUtils.getString(listener.helper.activity, "ggpay_buy_ok"));
            if (listener.helper.payCallback != null) {
                listener.helper.payCallback.onPayFinished(0,false);
            }
        } else { // 已经购买的异常处理
            // Response 7 selects the "own" failure message and reports 1; every other failure
            // reports -1.
            if (result.getResponse() == 7) {

                String msg = ResourceUtils.getString(listener.helper.activity, "ggpay_buy_failed_own");
                DialogUtils.showToastMessage(listener.helper.activity,msg);
                if (listener.helper.payCallback != null) {
                    listener.helper.payCallback.onPayFinished(1,false);
                }
            } else {

                String msg = ResourceUtils.getString(listener.helper.activity, "ggpay_buy_failed");
                DialogUtils.showToastMessage(listener.helper.activity,msg);

                if (listener.helper.payCallback != null) {
                    listener.helper.payCallback.onPayFinished(-1,false);
                }
            }
        }
    }
}
