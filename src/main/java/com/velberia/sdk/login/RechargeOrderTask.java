package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.EGHttpUtil;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Before a point payment: the goods' price, then the user's point balance
 * (NetworkManager.DEFAULT_ERROR_CODE).
 */
class RechargeOrderTask implements Runnable {
    final NetworkManager manager;
    final Callback callback;

    RechargeOrderTask(NetworkManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResultInfo result = PayPriceTask.requestPrice(manager);
        if (result.code == 0) {
            result = requestEgPoint(manager);
        }
        callback.onResult(result.code, result);
    }

    static ResultInfo requestEgPoint(NetworkManager manager) {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("goods_id", PayManager.getInstance().payParams.get("goods_id"));
        String json = EGHttpUtil.httpPost(ApiUrls.egPayPreDataUrl, params, "UTF-8");
        GeneralUtil.logDebug(NetworkManager.TAG, "requestRechargeOrderId " + json);
        ResultInfo result = JsonParser.parseGenericResult(json);
        if (result.code == 0) {
            NetworkManager.DEFAULT_ERROR_CODE = result.data;
        }
        return result;
    }
}
