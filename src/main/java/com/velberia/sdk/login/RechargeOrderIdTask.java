/*
 * Posts a signed recharge order request made of the common params, the token, the store order id
 * as google_order, the kgOrder value as order_id and the channel, then passes the parsed order
 * result and its code to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a recharge order for a store order.
 */
class RechargeOrderIdTask implements Runnable {
    final NetworkManager manager;
    final String googleOrder;
    final String kgOrder;
    final String channel;
    final Callback callback;

    RechargeOrderIdTask(NetworkManager manager, String googleOrder, String kgOrder, String channel, Callback callback) {
        this.manager = manager;
        this.googleOrder = googleOrder;
        this.kgOrder = kgOrder;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("google_order", googleOrder);
        params.put("order_id", kgOrder);
        params.put("channel", channel);
        // Sign is computed last, from all the fields above, and is put into the map only after it
        // has been built.
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.rechargeOrderCreateUrl, params);
        ResultInfo result = JsonParser.parsePayOrder(json);
        callback.onResult(result.code, result);
    }
}
