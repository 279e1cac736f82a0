package com.velberia.sdk.pay.gp;

/**
 * Runs on the UI thread once the server accepted the purchase: the purchase is consumed so it can
 * be bought again.
 */
class PurchaseUiTask implements Runnable {
    final GooglePayHelper helper;
    final Purchase purchase;
    PurchaseUiTask(GooglePayHelper helper, Purchase purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        if (null != helper.billingHelper) {
            helper.billingHelper.consumeAsync(purchase, helper.consumeListener);
        }
    }
}
