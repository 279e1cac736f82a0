/*
 * Posts a signed point payment for an order and goods id, with the common params and the token, to
 * the point purchase url. On code 0 the result data replaces the shared
 * NetworkManager.pointBalance, the same field PayPriceTask fills; the callback gets the result in
 * every case.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order with the user's points; the new balance is kept.
 */
class ResumeEgPointTask implements Runnable {
    final NetworkManager manager;
    final String orderId;
    final String goodsId;
    final Callback callback;

    ResumeEgPointTask(NetworkManager manager, String orderId, String goodsId, Callback callback) {
        this.manager = manager;
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("order_id", orderId);
        params.put("goods_id", goodsId);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.egPayPurchaseOrderUrl, params);
        ResultInfo result = JsonParser.parseGenericResult(json);
        // On any other code the balance from before stays as it was.
        if (result.code == 0) {
            NetworkManager.pointBalance = result.data;
        }
        callback.onResult(result.code, result);
    }
}
