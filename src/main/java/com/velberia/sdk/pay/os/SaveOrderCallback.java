/*
 * Receives the server's verdict on saved orders and passes any non-empty result to its
 * SavedOrderManager, which removes those order ids from local storage.
 */
package com.velberia.sdk.pay.os;

import android.app.Activity;

import com.velberia.sdk.listener.OrdersCallback;
import com.velberia.utils.GeneralUtil;

import java.util.Map;

class SaveOrderCallback implements OrdersCallback {
 	  
	final SavedOrderManager owner;
	final Activity activity;
	
	SaveOrderCallback(SavedOrderManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onOrdersConsumed(Map<String, Boolean> orders) {
		GeneralUtil.logDebug("OnestorePay", "get save order .."+orders.size());
		// An empty map leaves nothing to remove, so consumeOrders is skipped.
		if (orders.size() == 0) return;
		owner.consumeOrders(orders, activity);
	}
	
}
