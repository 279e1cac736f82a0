/*
 * Holds one Google Play purchase: the signed JSON text and its signature are kept as given, and
 * the SKU and token are read from that JSON once, in the constructor.
 */
package com.velberia.sdk.pay.gp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as Google Play signed it: the JSON purchase data and its signature.
 */
public class Purchase {
    private final String signedData;
    private final String signature;
    private final String sku;
    private final String token;

    public Purchase(String signedData, String signature) throws JSONException {
        this.signedData = signedData;
        this.signature = signature;
        // Malformed JSON throws JSONException out of the constructor; a missing productId or
        // purchaseToken becomes an empty string through optString, not null.
        JSONObject o = new JSONObject(signedData);
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
    }

    public String getSignedData() {
        return signedData;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
