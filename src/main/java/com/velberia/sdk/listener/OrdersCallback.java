package com.velberia.sdk.listener;

import java.util.Map;

/**
 * Status of saved orders from the server: order id -> true when the order is done.
 */
public interface OrdersCallback {
    void onOrdersConsumed(Map<String, Boolean> orders);
}
