// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.PurchaseClient, API v5).
// connect() always connects (the SDK checks beforehand that ONE store is installed). Products answer from
// what addProduct registered; purchases live in memory. The payment screen pays nothing by itself: a
// purchase is paid only when a test calls deliverPaidPurchase, which records the owned purchase and returns
// the signed result Intent (signature checked here against the public key).
// Listeners are answered on the main thread, as the real client does.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseClient {

    public static final String[] ONE_STORE_PACKAGES = {"com.skt.skaf.A000Z00040"};
    /** Extra of the payment screen's Intent. */
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    private static final String SIGN_ALGORITHM = "SHA512withRSA";

    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryProductsListener extends ErrorListener {
        void onSuccess(List<ProductDetail> productDetailList);
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface LoginFlowListener extends ErrorListener {
        void onSuccess();
    }

    private static final Map<String, ProductDetail> products = new HashMap<>();
    /** purchase id -> purchase not yet consumed */
    private static final Map<String, PurchaseData> owned = new LinkedHashMap<>();
    private static int purchaseCounter;

    private final String base64PublicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PurchaseFlowListener pendingPurchase;
    private LoginFlowListener pendingLogin;

    public PurchaseClient(Context context, String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
    }

    public void connect(final ServiceConnectionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    public void terminate() {
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIdList, String productType,
                                   final QueryProductsListener listener) {
        final List<ProductDetail> found = new ArrayList<>();
        synchronized (owned) {
            for (String id : productIdList) {
                if (products.containsKey(id)) {
                    found.add(products.get(id));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(found);
            }
        });
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
                                        String productName, String productType, String developerPayload,
                                        String gameUserId, boolean promotionApplicable,
                                        PurchaseFlowListener listener) {
        synchronized (owned) {
            if (!products.containsKey(productId)) {
                answerError(listener, IapResult.RESULT_ITEM_UNAVAILABLE);
                return;
            }
            for (PurchaseData purchase : owned.values()) {
                if (purchase.getProductId().equals(productId)) {
                    answerError(listener, IapResult.RESULT_ITEM_ALREADY_OWNED);
                    return;
                }
            }
        }
        pendingPurchase = listener;
        Intent intent = new Intent();
        intent.setClassName(ONE_STORE_PACKAGES[0], "com.onestore.iap.PaymentActivity");
        intent.putExtra("productId", productId);
        intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Reads the payment screen's answer; an unsigned or wrongly signed purchase is a security error. */
    public void handlePurchaseData(Intent data) {
        final PurchaseFlowListener listener = pendingPurchase;
        pendingPurchase = null;
        String json = data == null ? null : data.getStringExtra("purchaseData");
        String signature = data == null ? null : data.getStringExtra("purchaseSignature");
        if (json == null) {
            answerError(listener, IapResult.RESULT_USER_CANCELED);
            return;
        }
        if (signature == null || !verify(json, signature)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onErrorSecurityException();
                }
            });
            return;
        }
        try {
            final PurchaseData purchase = new PurchaseData(json, signature);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(purchase);
                }
            });
        } catch (JSONException e) {
            answerError(listener, IapResult.RESULT_DEVELOPER_ERROR);
        }
    }

    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener) {
        pendingLogin = listener;
        Intent intent = new Intent();
        intent.setClassName(ONE_STORE_PACKAGES[0], "com.onestore.iap.LoginActivity");
        activity.startActivityForResult(intent, requestCode);
    }

    public void handleLoginData(Intent data) {
        final LoginFlowListener listener = pendingLogin;
        pendingLogin = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        final List<PurchaseData> list = ownedPurchases();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list, productType);
            }
        });
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        synchronized (owned) {
            if (owned.remove(purchaseData.getPurchaseId()) == null) {
                answerError(listener, IapResult.RESULT_ITEM_NOT_OWNED);
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(purchaseData);
            }
        });
    }

    /** Opens the store page that installs or updates ONE store. */
    public static void launchUpdateOrInstallFlow(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ONE_STORE_PACKAGES[0])));
    }

    /** Puts a product on sale (what ONE store's developer center holds). */
    public static void addProduct(ProductDetail product) {
        synchronized (owned) {
            products.put(product.getProductId(), product);
        }
    }

    /**
     * The user pays on the payment screen: takes the screen's Intent, records the purchase as owned and
     * returns the result Intent (purchaseData JSON, purchaseSignature = Base64 SHA512withRSA of the data
     * with signingKey).
     */
    public static Intent deliverPaidPurchase(Intent paymentScreen, PrivateKey signingKey) {
        Intent result = new Intent();
        synchronized (owned) {
            purchaseCounter++;
            try {
                String data = new JSONObject()
                        .put("productId", paymentScreen.getStringExtra("productId"))
                        .put("purchaseId", "SANDBOX" + System.currentTimeMillis() + purchaseCounter)
                        .put("developerPayload", paymentScreen.getStringExtra(EXTRA_DEVELOPER_PAYLOAD)).toString();
                Signature signer = Signature.getInstance(SIGN_ALGORITHM);
                signer.initSign(signingKey);
                signer.update(data.getBytes(StandardCharsets.UTF_8));
                String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                PurchaseData purchase = new PurchaseData(data, signature);
                owned.put(purchase.getPurchaseId(), purchase);
                result.putExtra("purchaseData", data);
                result.putExtra("purchaseSignature", signature);
            } catch (JSONException | GeneralSecurityException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return result;
    }

    /** Purchases still owned (not consumed). */
    public static List<PurchaseData> ownedPurchases() {
        synchronized (owned) {
            return new ArrayList<>(owned.values());
        }
    }

    /** Forgets every product and purchase. */
    public static void reset() {
        synchronized (owned) {
            products.clear();
            owned.clear();
        }
    }

    private void answerError(final ErrorListener listener, final IapResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(result);
            }
        });
    }

    private boolean verify(String data, String signature) {
        try {
            Signature verifier = Signature.getInstance(SIGN_ALGORITHM);
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
