/*
 * Callback for the end of a purchase flow, given its billing result and the purchase.
 */
package com.velberia.sdk.pay.gp;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
