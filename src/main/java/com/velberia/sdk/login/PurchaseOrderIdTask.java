/*
 * Builds an order request from the token, the pay type and five fields copied from PayManager's
 * shared pay params, signs it and posts it to the order create url; the parsed order result goes
 * to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an order for the goods in the pay params; payType is "1" for Google Play, "4" for
 * ONE store.
 */
class PurchaseOrderIdTask implements Runnable {
    final NetworkManager manager;
    final String payType;
    final Callback callback;

    PurchaseOrderIdTask(NetworkManager manager, String payType, Callback callback) {
        this.manager = manager;
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("pay_type", payType);
        Map<String, String> payParams = PayManager.getInstance().payParams;
        // Each key is copied as it stands; a key missing from the pay params is put with a null
        // value.
        for (String key : new String[] {"goods_id", "goods_name", "role_id", "server_id", "pay_description"}) {
            params.put(key, payParams.get(key));
        }
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.pOrderCreateUrl, params);
        ResultInfo result = JsonParser.parsePayOrder(json);
        callback.onResult(result.code, result);
    }
}
