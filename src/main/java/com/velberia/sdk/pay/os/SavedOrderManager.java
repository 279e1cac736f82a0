/*
 * Resends order ids kept in local storage to the server and removes them once the server answers.
 * uploadSavedOrders reads the stored map, turns it into JSON and sends it through NetworkManager.
 * The reply reaches a SaveOrderCallback, which calls consumeOrders to delete each returned id.
 */
package com.velberia.sdk.pay.os;

import android.app.Activity;

import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.Map;

public class SavedOrderManager {
	private static final String TAG = "OnestorePay";
    public Map<String, String> savedOrders;
    private static SavedOrderManager instance;
    
    public static SavedOrderManager getInstance() {
  	  if (instance == null) instance = new SavedOrderManager();
  	  return instance;
    }
    
    /**
     * Only the keys matter: each id in the reply is removed whatever its Boolean value.
     */
    final void consumeOrders(Map<String, Boolean> results, Activity activity) {
  	  for (String orderId : results.keySet()) {
  		  LocalOrderStore.removeSavedOrder(activity, orderId);
  	  }
    }

    public void uploadSavedOrders(Activity activity) {
  	  Map<String, String> results = LocalOrderStore.getSavedOrders(activity);
  	  GeneralUtil.logDebug(TAG, "get save order .."+results.size());
  	  // With no stored orders, no request is sent and no callback is made.
  	  if (results.size() > 0) {
  		  String json = JsonParser.buildOrderIdJson(results);
  		  GeneralUtil.logDebug(TAG, "get save order json.."+json);
  		  NetworkManager.getInstance().checkOneOrderId(json, new SaveOrderCallback(this, activity));
  	  }
    }

}
