package com.velberia.sdk.login;

/**
 * Pay result receiver handed in by the caller of PayManager.payWithHandler; it is used only when
 * it carries a callbackId.
 */
public abstract class PayResultHandler {
    public String callbackId;

    public PayResultHandler(String callbackId) {
        this.callbackId = callbackId;
    }

    public abstract void onPayResult(int code);
}
