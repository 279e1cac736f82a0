package com.velberia.sdk.login;

/**
 * Before a point payment: the same two requests as PayPriceTask, the goods' price, then the
 * user's point balance (NetworkManager.pointBalance).
 */
class RechargeOrderTask extends PayPriceTask {

    RechargeOrderTask(NetworkManager manager, Callback callback) {
        super(manager, callback);
    }
}
