/*
 * Callback for the end of a consume, given the consumed purchase and its billing result.
 */
package com.velberia.sdk.pay.gp;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
