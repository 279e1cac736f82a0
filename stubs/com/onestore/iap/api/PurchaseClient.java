// Stand-in for ONE store's in-app billing library (com.onestore.iap.api.PurchaseClient, API v5).
// connect() succeeds only where a ONE store app (ONE_STORE_PACKAGES) is installed, otherwise it asks for an
// install/update. Products answer from what addProduct registered; purchases live in memory. The payment
// screen pays nothing by itself: a purchase is paid only when a test calls deliverPaidPurchase, which records
// the owned purchase and returns the signed result Intent (signature checked here against the public key).
// Listeners are answered on the main thread, as the real client does.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PurchaseClient {

    public static final String[] ONE_STORE_PACKAGES = {
            "com.skt.skaf.A000Z00040", "com.kt.olleh.storefront", "com.lguplus.appstore"};
    public static final int API_VERSION = 5;
    public static final String PAYMENT_ACTIVITY = "com.onestore.iap.PaymentActivity";
    public static final String LOGIN_ACTIVITY = "com.onestore.iap.LoginActivity";
    /** Extras of the payment screen's Intent. */
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_PRODUCT_NAME = "productName";
    public static final String EXTRA_PRODUCT_TYPE = "productType";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    /** Extras of the payment screen's result Intent. */
    public static final String EXTRA_PURCHASE_DATA = "purchaseData";
    public static final String EXTRA_PURCHASE_SIGNATURE = "purchaseSignature";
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

    private static final Map<String, ProductDetail> products = new LinkedHashMap<>();
    /** purchase id -> purchase not yet consumed */
    private static final Map<String, PurchaseData> owned = new LinkedHashMap<>();
    private static int purchaseCounter;

    private final Context context;
    private final String base64PublicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private PurchaseFlowListener pendingPurchase;
    private LoginFlowListener pendingLogin;

    public PurchaseClient(Context context, String base64PublicKey) {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    public void connect(final ServiceConnectionListener listener) {
        final boolean installed = isOneStoreInstalled();
        connected = installed;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    listener.onConnected();
                } else {
                    listener.onErrorNeedUpdateException();
                }
            }
        });
    }

    public void terminate() {
        connected = false;
        pendingPurchase = null;
        pendingLogin = null;
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        if (refused(apiVersion, listener)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void queryProductsAsync(int apiVersion, ArrayList<String> productIdList, String productType,
                                   final QueryProductsListener listener) {
        if (refused(apiVersion, listener)) {
            return;
        }
        if (productIdList == null || productIdList.isEmpty() || productType == null) {
            answerError(listener, IapResult.RESULT_DEVELOPER_ERROR);
            return;
        }
        final List<ProductDetail> found = new ArrayList<>();
        synchronized (products) {
            for (String id : productIdList) {
                ProductDetail detail = products.get(id);
                if (detail != null && productType.equals(detail.getType())) {
                    found.add(detail);
                }
            }
        }
        post(new Runnable() {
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
        if (refused(apiVersion, listener)) {
            return;
        }
        synchronized (products) {
            ProductDetail detail = products.get(productId);
            if (detail == null || !detail.getType().equals(productType)) {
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
        intent.setClassName(ONE_STORE_PACKAGES[0], PAYMENT_ACTIVITY);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_PRODUCT_NAME, productName);
        intent.putExtra(EXTRA_PRODUCT_TYPE, productType);
        intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
        intent.putExtra(EXTRA_PACKAGE_NAME, activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    /** Reads the payment screen's answer; an unsigned or wrongly signed purchase is a security error. */
    public boolean handlePurchaseData(Intent data) {
        final PurchaseFlowListener listener = pendingPurchase;
        pendingPurchase = null;
        if (listener == null) {
            return false;
        }
        String json = data == null ? null : data.getStringExtra(EXTRA_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(EXTRA_PURCHASE_SIGNATURE);
        if (json == null) {
            answerError(listener, IapResult.RESULT_USER_CANCELED);
            return false;
        }
        final PurchaseData purchase;
        try {
            purchase = new PurchaseData(json, signature);
        } catch (JSONException e) {
            answerError(listener, IapResult.RESULT_DEVELOPER_ERROR);
            return false;
        }
        if (signature == null || !verify(json, signature)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onErrorSecurityException();
                }
            });
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(purchase);
            }
        });
        return true;
    }

    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, LoginFlowListener listener) {
        if (refused(apiVersion, listener)) {
            return;
        }
        pendingLogin = listener;
        Intent intent = new Intent();
        intent.setClassName(ONE_STORE_PACKAGES[0], LOGIN_ACTIVITY);
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean handleLoginData(Intent data) {
        final LoginFlowListener listener = pendingLogin;
        pendingLogin = null;
        if (listener == null) {
            return false;
        }
        if (data == null) {
            answerError(listener, IapResult.RESULT_USER_CANCELED);
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
        return true;
    }

    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        if (refused(apiVersion, listener)) {
            return;
        }
        final List<PurchaseData> list = new ArrayList<>();
        synchronized (products) {
            for (PurchaseData purchase : owned.values()) {
                ProductDetail detail = products.get(purchase.getProductId());
                if (detail == null || detail.getType().equals(productType)) {
                    list.add(purchase);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(list, productType);
            }
        });
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        if (refused(apiVersion, listener)) {
            return;
        }
        boolean removed;
        synchronized (products) {
            removed = purchaseData != null && owned.remove(purchaseData.getPurchaseId()) != null;
        }
        if (!removed) {
            answerError(listener, IapResult.RESULT_ITEM_NOT_OWNED);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(purchaseData);
            }
        });
    }

    /** Opens the store page that installs or updates ONE store. */
    public static void launchUpdateOrInstallFlow(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ONE_STORE_PACKAGES[0]));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("PurchaseClient", "No store can install ONE store", e);
        }
    }

    /** Puts a product on sale (what ONE store's developer center holds). */
    public static void addProduct(ProductDetail product) {
        synchronized (products) {
            products.put(product.getProductId(), product);
        }
    }

    /**
     * The user pays on the payment screen: takes the screen's Intent, records the purchase as owned and
     * returns the result Intent (EXTRA_PURCHASE_DATA JSON, EXTRA_PURCHASE_SIGNATURE = Base64 SHA512withRSA of
     * the data with signingKey).
     */
    public static Intent deliverPaidPurchase(Intent paymentScreen, PrivateKey signingKey) {
        String data;
        String signature;
        synchronized (products) {
            purchaseCounter++;
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", "ONE-" + now + "-" + purchaseCounter);
                json.put("packageName", paymentScreen.getStringExtra(EXTRA_PACKAGE_NAME));
                json.put("productId", paymentScreen.getStringExtra(EXTRA_PRODUCT_ID));
                json.put("purchaseTime", now);
                json.put("purchaseId", "SANDBOX" + now + purchaseCounter);
                json.put("developerPayload", paymentScreen.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
                data = json.toString();
                signature = sign(data, signingKey);
                owned.put(json.getString("purchaseId"), new PurchaseData(data, signature));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_PURCHASE_DATA, data);
        result.putExtra(EXTRA_PURCHASE_SIGNATURE, signature);
        return result;
    }

    /** Purchases still owned (not consumed). */
    public static List<PurchaseData> ownedPurchases() {
        synchronized (products) {
            return new ArrayList<>(owned.values());
        }
    }

    /** Forgets every product and purchase. */
    public static void reset() {
        synchronized (products) {
            products.clear();
            owned.clear();
        }
    }

    private boolean isOneStoreInstalled() {
        PackageManager pm = context.getPackageManager();
        for (String pkg : ONE_STORE_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /** Not connected: the service can't be reached; an unknown API version: ONE store needs an update. */
    private boolean refused(int apiVersion, final ErrorListener listener) {
        if (!connected) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onErrorRemoteException();
                }
            });
            return true;
        }
        if (apiVersion != API_VERSION) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onErrorNeedUpdateException();
                }
            });
            return true;
        }
        return false;
    }

    private void answerError(final ErrorListener listener, final IapResult result) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(result);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private boolean verify(String data, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance(SIGN_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return false;
        }
    }

    private static String sign(String data, PrivateKey key) {
        try {
            Signature signer = Signature.getInstance(SIGN_ALGORITHM);
            signer.initSign(key);
            signer.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
