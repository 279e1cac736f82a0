package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.EGHttpUtil;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the goods' price (server_price in the pay params), then the user's point balance, which
 * the price is compared with.
 */
class PayPriceTask implements Runnable {
    final NetworkManager manager;
    final Callback callback;

    PayPriceTask(NetworkManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResultInfo result = requestPrice(manager);
        if (result.code == 0) {
            result = RechargeOrderTask.requestEgPoint(manager);
        }
        callback.onResult(result.code, result);
    }

    static ResultInfo requestPrice(NetworkManager manager) {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("goods_id", PayManager.getInstance().payParams.get("goods_id"));
        String json = EGHttpUtil.httpPost(ApiUrls.goodPriceUrl, params, "UTF-8");
        GeneralUtil.logDebug(NetworkManager.TAG, "getPayPrice " + json);
        ResultInfo result = JsonParser.parseGenericResult(json);
        if (result.code == 0) {
            PayManager.getInstance().payParams.put("server_price", result.data);
        }
        return result;
    }
}
