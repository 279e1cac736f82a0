/*
 * Posts a signed request with the common params, the device id and, when one is stored, the
 * android id read through LocalOrderStore from the SDK's current activity. The answer goes through
 * parseUid and is not passed on, so no caller learns the outcome.
 */
package com.velberia.sdk.login;

import android.text.TextUtils;

import com.velberia.sdk.api.SdkContext;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the server forget this (test) device.
 */
class ResetDeviceTask implements Runnable {
    final NetworkManager manager;

    ResetDeviceTask(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        String androidId = LocalOrderStore.getStoredId(SdkContext.getInstance().getActivity());
        if (!TextUtils.isEmpty(androidId)) {
            params.put("android_id", androidId);
        }
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.testDeviceResetUrl, params);
        JsonParser.parseUid(json);
    }
}
