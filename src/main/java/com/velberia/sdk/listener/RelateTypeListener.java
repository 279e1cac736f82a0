package com.velberia.sdk.listener;

/**
 * status 0 carries the login type this device is tied to; 1004 means none.
 */
public interface RelateTypeListener {
    void onResult(int status, int type);
}
