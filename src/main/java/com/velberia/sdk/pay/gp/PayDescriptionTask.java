/*
 * Runnable that `submitOrder` posts to the UI thread. It starts the purchase flow with `goodsId`
 * as the SKU and `description`, the order id from `payParams`, as the developer payload.
 */
package com.velberia.sdk.pay.gp;

import com.velberia.utils.GeneralUtil;

class PayDescriptionTask implements Runnable{
    final PayGooglePayActivity activity;
    final String description;
    final String goodsId;
    PayDescriptionTask( PayGooglePayActivity activity, String description, String goodsId ) {
        this.activity = activity;
        this.description = description;
        this.goodsId = goodsId;
    }

    @Override
    public void run() {
        GeneralUtil.logDebug("PayGooglePayActivity", "payDescription..." + this.description);
        GooglePayHelper.getInstance().purchase(this.goodsId, this.description);
    }
}
