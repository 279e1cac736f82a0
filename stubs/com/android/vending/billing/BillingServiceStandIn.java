// Stand-in for Google Play's in-app billing service (the Play Store app's side of IInAppBillingService, API v3).
// Purchases live in memory. The buy screen answers nothing by itself: a purchase is paid only when a test
// calls deliverPaidPurchase, which adds the owned purchase and returns the signed result Intent.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingServiceStandIn extends Service {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /** Extra of the buy screen's Intent (inside BUY_INTENT). */
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developer_payload";

    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** sku -> item type */
    private static final Map<String, String> skus = new HashMap<>();
    /** purchase token -> {data, signature, sku} */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static int orderCounter;

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle out = new Bundle();
            synchronized (owned) {
                if (!type.equals(skus.get(sku))) {
                    out.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
                    return out;
                }
                for (String[] purchase : owned.values()) {
                    if (sku.equals(purchase[2])) {
                        out.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                        return out;
                    }
                }
            }
            Intent buy = new Intent();
            buy.setClassName(PLAY_STORE_PACKAGE, "com.android.vending.billing.PurchaseActivity");
            buy.putExtra("sku", sku);
            buy.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
            out.putInt("RESPONSE_CODE", RESULT_OK);
            out.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, sku.hashCode(), buy,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return out;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (owned) {
                for (String[] purchase : owned.values()) {
                    data.add(purchase[0]);
                    signatures.add(purchase[1]);
                }
            }
            Bundle out = new Bundle();
            out.putInt("RESPONSE_CODE", RESULT_OK);
            out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return out;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (owned) {
                return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Puts an item on sale (what the developer console holds). */
    public static void addSku(String productId, String type, String price, String title) {
        synchronized (owned) {
            skus.put(productId, type);
        }
    }

    /**
     * The user pays on the buy screen: takes the screen's Intent (the one inside BUY_INTENT), records
     * the purchase as owned and returns the result Intent Google Play sends back (RESPONSE_CODE,
     * INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE = Base64 SHA1withRSA of the data with signingKey).
     */
    public static Intent deliverPaidPurchase(Intent buyScreen, PrivateKey signingKey) throws JSONException {
        String sku = buyScreen.getStringExtra("sku");
        String data;
        String signature;
        synchronized (owned) {
            orderCounter++;
            String token = System.currentTimeMillis() + "." + sku + "." + orderCounter;
            data = new JSONObject()
                    .put("orderId", "GPA." + token)
                    .put("productId", sku)
                    .put("developerPayload", buyScreen.getStringExtra(EXTRA_DEVELOPER_PAYLOAD))
                    .put("purchaseToken", token).toString();
            signature = sign(data, signingKey);
            owned.put(token, new String[]{data, signature, sku});
        }
        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", data);
        result.putExtra("INAPP_DATA_SIGNATURE", signature);
        return result;
    }

    /** Purchases still owned (not consumed). */
    public static List<String[]> ownedPurchases() {
        synchronized (owned) {
            return new ArrayList<>(owned.values());
        }
    }

    /** Forgets every item and purchase. */
    public static void reset() {
        synchronized (owned) {
            skus.clear();
            owned.clear();
        }
    }

    private static String sign(String data, PrivateKey key) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
