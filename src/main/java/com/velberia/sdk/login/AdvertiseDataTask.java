/*
 * Runnable that posts the common params to the ad endpoint and parses the JSON into AdvInfo. It
 * then hands the AdvInfo's code and the AdvInfo itself to the listener, on whatever thread runs
 * it.
 */
package com.velberia.sdk.login;

import com.velberia.sdk.bean.AdvInfo;
import com.velberia.sdk.listener.AdvertiseListener;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the ads.
 */
class AdvertiseDataTask implements Runnable {
    final NetworkManager manager;
    final AdvertiseListener listener;

    AdvertiseDataTask(NetworkManager manager, AdvertiseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Unlike the bind tasks, this request adds no token and no sign.
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        String json = manager.post(ApiUrls.adGetUrl, params);
        AdvInfo advInfo = JsonParser.parseAdvInfo(json);
        listener.onAdvertise(advInfo.getCode(), advInfo);
    }
}
