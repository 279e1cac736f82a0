package com.velberia.sdk.listener;

import com.velberia.sdk.bean.AdvInfo;

/**
 * Receives the ad request's result code together with the parsed ad info.
 */
public interface AdvertiseListener {
    void onAdvertise(int code, AdvInfo advInfo);
}
