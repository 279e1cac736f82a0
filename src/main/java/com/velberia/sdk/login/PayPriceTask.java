/*
 * Runs two posts in order, each with the common params, the token and the goods_id read from
 * PayManager's shared pay params. The second runs only when the first returns code 0, and the
 * callback gets the result of the last request made.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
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
        ResultInfo result = request(ApiUrls.goodPriceUrl);
        if (result.code == 0) {
            PayManager.getInstance().payParams.put("server_price", result.data);
            result = request(ApiUrls.egPayPreDataUrl);
            if (result.code == 0) {
                NetworkManager.pointBalance = result.data;
            }
        }
        // Example: the price request answers 0 and its data is stored, then the balance request
        // fails with -200; the callback gets -200 while server_price stays set.
        callback.onResult(result.code, result);
    }

    private ResultInfo request(String url) {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("goods_id", PayManager.getInstance().payParams.get("goods_id"));
        return JsonParser.parseGenericResult(manager.post(url, params));
    }
}
