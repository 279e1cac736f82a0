package com.velberia.sdk.login;

import com.velberia.sdk.listener.OrdersCallback;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the status of saved ONE store orders (a JSON array of ids); paid ones map to true.
 */
class CheckOneOrderIdTask implements Runnable {
    final NetworkManager manager;
    final String orderIds;
    final OrdersCallback callback;

    CheckOneOrderIdTask(NetworkManager manager, String orderIds, OrdersCallback callback) {
        this.manager = manager;
        this.orderIds = orderIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        params.put("order_ids", orderIds);
        String json = manager.post(ApiUrls.oneStoreCheckUrl, params);
        callback.onOrdersConsumed(JsonParser.parseOrderStatus(json));
    }
}
