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

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingServiceStandIn extends Service {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Extras of the buy screen's Intent (inside BUY_INTENT). */
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_ITEM_TYPE = "item_type";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developer_payload";
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    private static final Map<String, JSONObject> skus = new LinkedHashMap<>();
    /** purchase token -> {data, signature, type} */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static int orderCounter;

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && isKnownType(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle out = new Bundle();
            ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (ids == null || !isKnownType(type)) {
                out.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return out;
            }
            ArrayList<String> details = new ArrayList<>();
            synchronized (skus) {
                for (String id : ids) {
                    JSONObject sku = skus.get(id);
                    if (sku != null && type.equals(sku.optString("type"))) {
                        details.add(sku.toString());
                    }
                }
            }
            out.putInt("RESPONSE_CODE", RESULT_OK);
            out.putStringArrayList("DETAILS_LIST", details);
            return out;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle out = new Bundle();
            if (!isKnownType(type)) {
                out.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return out;
            }
            synchronized (skus) {
                JSONObject detail = skus.get(sku);
                if (detail == null || !type.equals(detail.optString("type"))) {
                    out.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
                    return out;
                }
                if (findOwned(sku) != null) {
                    out.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                    return out;
                }
            }
            Intent buy = new Intent();
            buy.setClassName(PLAY_STORE_PACKAGE, "com.android.vending.billing.PurchaseActivity");
            buy.putExtra(EXTRA_SKU, sku);
            buy.putExtra(EXTRA_ITEM_TYPE, type);
            buy.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
            buy.putExtra(EXTRA_PACKAGE_NAME, packageName);
            PendingIntent pending = PendingIntent.getActivity(BillingServiceStandIn.this, sku.hashCode(), buy,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            out.putInt("RESPONSE_CODE", RESULT_OK);
            out.putParcelable("BUY_INTENT", pending);
            return out;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle out = new Bundle();
            if (!isKnownType(type)) {
                out.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return out;
            }
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (skus) {
                for (String[] purchase : owned.values()) {
                    if (!type.equals(purchase[2])) {
                        continue;
                    }
                    try {
                        JSONObject json = new JSONObject(purchase[0]);
                        if (!packageName.equals(json.optString("packageName"))) {
                            continue;
                        }
                        items.add(json.getString("productId"));
                    } catch (JSONException e) {
                        continue;
                    }
                    data.add(purchase[0]);
                    signatures.add(purchase[1]);
                }
            }
            out.putInt("RESPONSE_CODE", RESULT_OK);
            out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            out.putString("INAPP_CONTINUATION_TOKEN", null);
            return out;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (skus) {
                return purchaseToken != null && owned.remove(purchaseToken) != null
                        ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static boolean isKnownType(String type) {
        return "inapp".equals(type) || "subs".equals(type);
    }

    private static String[] findOwned(String sku) {
        for (String[] purchase : owned.values()) {
            try {
                if (sku.equals(new JSONObject(purchase[0]).optString("productId"))) {
                    return purchase;
                }
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /** Puts an item on sale (what the developer console holds). */
    public static void addSku(String productId, String type, String price, String title) {
        JSONObject sku = new JSONObject();
        try {
            sku.put("productId", productId);
            sku.put("type", type);
            sku.put("price", price);
            sku.put("title", title);
            sku.put("description", title);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (skus) {
            skus.put(productId, sku);
        }
    }

    /**
     * The user pays on the buy screen: takes the screen's Intent (the one inside BUY_INTENT), records
     * the purchase as owned and returns the result Intent Google Play sends back (RESPONSE_CODE,
     * INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE = Base64 SHA1withRSA of the data with signingKey).
     */
    public static Intent deliverPaidPurchase(Intent buyScreen, PrivateKey signingKey) {
        String sku = buyScreen.getStringExtra(EXTRA_SKU);
        String type = buyScreen.getStringExtra(EXTRA_ITEM_TYPE);
        String data;
        String signature;
        synchronized (skus) {
            orderCounter++;
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", "GPA." + now + "-" + orderCounter);
                json.put("packageName", buyScreen.getStringExtra(EXTRA_PACKAGE_NAME));
                json.put("productId", sku);
                json.put("purchaseTime", now);
                json.put("purchaseState", 0);
                json.put("developerPayload", buyScreen.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
                json.put("purchaseToken", Long.toHexString(now) + "." + sku + "." + orderCounter);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            data = json.toString();
            signature = sign(data, signingKey);
            owned.put(json.optString("purchaseToken"), new String[]{data, signature, type});
        }
        Intent result = new Intent();
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", data);
        result.putExtra("INAPP_DATA_SIGNATURE", signature);
        return result;
    }

    /** Purchases still owned (not consumed), as their purchase data JSON. */
    public static List<String> ownedPurchases() {
        List<String> list = new ArrayList<>();
        synchronized (skus) {
            for (String[] purchase : owned.values()) {
                list.add(purchase[0]);
            }
        }
        return list;
    }

    /** Forgets every item and purchase. */
    public static void reset() {
        synchronized (skus) {
            skus.clear();
            owned.clear();
        }
    }

    static String sign(String data, PrivateKey key) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
