// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.PurchaseData): a purchase, read from the
// signed purchase JSON ONE store hands back.
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {

    private final String purchaseData;
    private final String signature;
    private final String productId;
    private final String purchaseId;
    private final String developerPayload;

    public PurchaseData(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        this.purchaseData = purchaseData;
        this.signature = signature;
        productId = json.getString("productId");
        purchaseId = json.getString("purchaseId");
        developerPayload = json.optString("developerPayload");
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return purchaseData;
    }
}
