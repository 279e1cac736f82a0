/*
 * Runs connectClient for the activity held by OrderCallback, posted to the UI thread once an order
 * id arrives.
 */
package com.velberia.sdk.pay.os;

class StartPurchaseTask implements Runnable
{
    final OrderCallback orderCallback ;
    StartPurchaseTask(OrderCallback orderCallback){
        this.orderCallback = orderCallback ;
    }

    @Override
    public void run() {
       orderCallback.activity.connectClient() ;
    }


}
