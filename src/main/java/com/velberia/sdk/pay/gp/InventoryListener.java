/*
 * Handles the inventory query that follows a successful setup. It returns quietly if the helper
 * was disposed or the query failed; in the failure case the loading dialog stays up. On success it
 * closes the loading dialog and asks the activity to submit the current order. Then, for each
 * owned in-app SKU, it starts a `PaidTask` on its own thread so the server calls do not run on
 * this callback's thread.
 */
package com.velberia.sdk.pay.gp;

import android.util.Log;

import com.velberia.utils.DialogUtils;

class InventoryListener implements InventoryQueriedListener {
    final GooglePayHelper helper;
    InventoryListener ( GooglePayHelper helper ) {
        this.helper = helper;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        if (null == helper.billingHelper) {
            return;
        }
        if (result.isFailure()) {
            Log.e("GGPay", "Failed to query inventory: " + result);
            return;
        }
        DialogUtils.dismissLoading(helper.activity);

        ((PayGooglePayActivity) helper.activity).submitOrder();

        // 逐个处理已购买的商品
        for (String sku : inventory.getAllPurchases(BillingHelper.ITEM_TYPE_INAPP)) {
            Purchase purchase = inventory.getPurchase(sku);
            if (null != purchase) {
                new Thread(new PaidTask(this,purchase)).start();
            }
        }
    }
}
