/*
 * Callback for the end of an inventory query, given its billing result and owned purchases.
 */
package com.velberia.sdk.pay.gp;

public interface InventoryQueriedListener {
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
