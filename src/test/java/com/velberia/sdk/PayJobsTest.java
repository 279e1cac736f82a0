/*
 * Robolectric tests of the SDK's payment flows, started with an order map through EGSDK.pay or
 * PayManager.payWithHandler and followed into the Google Play, ONE store and points screens. The
 * billing service, the ONE store client and BackendServer are reset for each test, and which store
 * packages are installed decides the path pay takes. pay records the callback's result in payCode.
 * Orders on the server are looked up by the order id the SDK passes as developer payload: status
 * "50" follows a purchase that passed verification, "10" one that failed.
 */
package com.velberia.sdk;

import static com.velberia.SdkTestSupport.click;
import static com.velberia.SdkTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.velberia.R;
import com.velberia.SdkTestSupport;
import com.velberia.backend.BackendServer;
import com.velberia.example.GameActivity;
import com.velberia.sdk.activity.NewMainDialogActivity;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.login.PayResultHandler;
import com.velberia.sdk.pay.gp.PayGooglePayActivity;
import com.velberia.sdk.pay.os.OneStorePayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

/**
 * The pay jobs through EGSDK, with GameActivity as host, against the backend and store stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    @Rule public SdkTestSupport sdk = new SdkTestSupport();
    GameActivity a;
    BackendServer server;
    /**
     * The last result given to pay's callback; -1 means none yet.
     */
    int payCode;

    @Before
    public void setUp() {
        a = sdk.activity;
        server = SdkTestSupport.server();
        // The server's price for goods g1; the points test raises it later.
        server.prices.put("g1", "3");
        // Static state from earlier tests is cleared.
        BillingServiceStandIn.reset();
        PurchaseClient.reset();
    }

    static void settle() {
        SdkTestSupport.settle();
    }

    /**
     * A complete order, made fresh on each call, so removing a key never changes another call's
     * map.
     */
    static Map<String, String> order() {
        Map<String, String> p = new HashMap<>();
        p.put("goods_id", "g1");
        p.put("goods_name", "Gems");
        p.put("role_id", "r1");
        p.put("server_id", "s1");
        p.put("pay_description", "100 gems");
        return p;
    }

    void pay() {
        payCode = -1;
        EGSDK.getInstance().pay(order(), new EGSDK.PayCallback() {
            @Override
            public void onPayResult(int code) {
                payCode = code;
            }
        });
        // The callback may come at once or only after settle.
        settle();
    }

    <T extends Activity> T open(Class<T> type) {
        // Builds the activity from the Intent the SDK started, as Android would; started gives
        // null when none was started.
        T activity = Robolectric.buildActivity(type, started(a, type.getName())).setup().get();
        settle();
        return activity;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Makes the package manager report the package, which pay looks for before using a store.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void registerBillingService() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers BillingServiceStandIn under the Play Store package so that binding with the
        // bind action connects to it, then offers sku g1 at price 3.
        ComponentName cn = new ComponentName(BillingServiceStandIn.PLAY_STORE_PACKAGE, BillingServiceStandIn.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(BillingServiceStandIn.BIND_ACTION));
        Intent bind = new Intent(BillingServiceStandIn.BIND_ACTION).setPackage(BillingServiceStandIn.PLAY_STORE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn,
                Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
        BillingServiceStandIn.addSku("g1", "inapp", "3", "Gems");
    }

    /** Pays through Google Play up to the buy screen; returns the screen's Intent. */
    Intent googleBuyScreen(PayGooglePayActivity[] holder) {
        pay();
        holder[0] = open(PayGooglePayActivity.class);
        ShadowActivity.IntentSenderRequest request = shadowOf(holder[0]).getLastIntentSenderRequest();
        // The buy flow goes through an IntentSender with request code 10086; sending it starts the
        // purchase screen.
        assertEquals(10086, request.requestCode);
        request.send();
        // The purchase screen's Intent carries the order id as developer payload.
        return started(holder[0], "com.android.vending.billing.PurchaseActivity");
    }

    void answer(PayGooglePayActivity activity, int resultCode, Intent data) {
        // Delivers the purchase screen's answer with the same request code, as the system would.
        activity.onActivityResult(10086, resultCode, data);
        settle();
    }

    @Test
    public void missingFieldReportsFailAtOnce() {
        // Drops each field in turn; every missing one must fail before settle and start no
        // activity.
        for (String key : order().keySet()) {
            Map<String, String> p = order();
            p.remove(key);
            payCode = -1;
            EGSDK.getInstance().pay(p, new EGSDK.PayCallback() {
                @Override
                public void onPayResult(int code) {
                    payCode = code;
                }
            });
            assertEquals(key, EGSDK.CODE_PAY_FAIL, payCode);
        }
        settle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void payWithHandlerReportsToTheGivenHandler() {
        final int[] got = {-1, -1};
        Map<String, String> p = order();
        p.remove("role_id");
        // A handler with an id gets the failure.
        PayManager.getInstance().payWithHandler(p, new PayResultHandler("cb1") {
            @Override
            public void onPayResult(int code) {
                got[0] = code;
            }
        });
        assertEquals(EGSDK.CODE_PAY_FAIL, got[0]);
        got[0] = -1;
        // The game's own later payment does not reach the earlier handler.
        EGSDK.getInstance().pay(p, code -> { }); // a later payment of the game's own
        assertEquals(-1, got[0]);
        // With an empty id this handler is not called.
        PayManager.getInstance().payWithHandler(p, new PayResultHandler("") {
            @Override
            public void onPayResult(int code) {
                got[1] = code;
            }
        });
        assertEquals(-1, got[1]);
    }

    @Test
    public void googlePlayNeedsStoreAndBillingService() {
        sdk.guest();
        pay();
        // No Play Store installed: a toast and no pay screen.
        assertEquals(sdk.str("eg_string_install_gg_tip"), ShadowToast.getTextOfLatestToast());
        assertNull(started(a, PayGooglePayActivity.class.getName()));

        install(BillingServiceStandIn.PLAY_STORE_PACKAGE);
        pay();
        // The store is installed but no billing service is registered, so the pay screen shows the
        // no-account tip.
        open(PayGooglePayActivity.class);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(sdk.str("eg_string_gp_no_account_tip_message"), message.getText().toString());
    }

    @Test
    public void googlePlayCancelThenPaidPurchaseIsVerifiedAndConsumed() throws Exception {
        EGSDK.UserInfo guest = sdk.guest();
        install(BillingServiceStandIn.PLAY_STORE_PACKAGE);
        registerBillingService();
        PayGooglePayActivity[] gp = new PayGooglePayActivity[1];

        googleBuyScreen(gp);
        // Cancel reports CODE_PAY_FAIL and closes the pay screen.
        answer(gp[0], Activity.RESULT_CANCELED, null);
        assertEquals(EGSDK.CODE_PAY_FAIL, payCode);
        assertTrue(gp[0].isFinishing());

        Intent screen = googleBuyScreen(gp);
        String orderId = screen.getStringExtra(BillingServiceStandIn.EXTRA_DEVELOPER_PAYLOAD);
        // Signed with the server's own key, the purchase passes: success toast, order 50 for the
        // guest, purchase consumed.
        answer(gp[0], Activity.RESULT_OK, BillingServiceStandIn.deliverPaidPurchase(screen, server.privateKey()));
        assertEquals(EGSDK.CODE_PAY_SUCCESS, payCode);
        assertEquals(sdk.str("ggpay_buy_ok"), ShadowToast.getTextOfLatestToast());
        assertEquals("50", server.orders.get(orderId).status);
        assertEquals(guest.longUid, server.orders.get(orderId).uid);
        assertTrue(BillingServiceStandIn.ownedPurchases().isEmpty());
        // a guest who paid is asked to bind (is_show_bind defaults to "yes")
        assertNotNull(started(a, NewMainDialogActivity.class.getName()));
    }

    @Test
    public void googlePlayBadSignatureFailsAndOwnedPurchaseIsConsumedLater() throws Exception {
        sdk.guest();
        install(BillingServiceStandIn.PLAY_STORE_PACKAGE);
        registerBillingService();
        PayGooglePayActivity[] gp = new PayGooglePayActivity[1];

        Intent screen = googleBuyScreen(gp);
        String orderId = screen.getStringExtra(BillingServiceStandIn.EXTRA_DEVELOPER_PAYLOAD);
        // A key pair the server does not know, so the signature fails.
        KeyPairGenerator other = KeyPairGenerator.getInstance("RSA");
        other.initialize(1024);
        answer(gp[0], Activity.RESULT_OK, BillingServiceStandIn.deliverPaidPurchase(screen, other.generateKeyPair().getPrivate()));
        assertEquals(EGSDK.CODE_PAY_FAIL, payCode);
        assertEquals(sdk.str("ggpay_buy_failed"), ShadowToast.getTextOfLatestToast());
        assertEquals("10", server.orders.get(orderId).status);
        // Reset clears the service's state, so it is registered again.
        BillingServiceStandIn.reset();
        registerBillingService();

        // paid, but the answer never reached the game: the next payment finds it in the inventory
        screen = googleBuyScreen(gp);
        orderId = screen.getStringExtra(BillingServiceStandIn.EXTRA_DEVELOPER_PAYLOAD);
        // The purchase exists but the screen answers cancel, so its order is not yet verified.
        BillingServiceStandIn.deliverPaidPurchase(screen, server.privateKey());
        answer(gp[0], Activity.RESULT_CANCELED, null);
        pay();
        open(PayGooglePayActivity.class);
        assertEquals(EGSDK.CODE_PAY_CANCEL, payCode); // the new purchase: "already owned" reports 1
        // The next pay verified the owned purchase and consumed it.
        assertEquals("50", server.orders.get(orderId).status);
        assertTrue(BillingServiceStandIn.ownedPurchases().isEmpty());
    }

    @Test
    public void oneStorePaysVerifiesAndConsumes() {
        sdk.guest();
        // No bind prompt after paying, checked at the end.
        LocalOrderStore.saveParam(a, "is_show_bind", "no");
        // These values send pay to ONE store, as the install tip below shows.
        SdkContext.getInstance().channelId = "3";
        SdkContext.getInstance().extraKey = "one";
        pay();
        assertEquals(sdk.str("eg_string_install_onestore_tip"), ShadowToast.getTextOfLatestToast());

        install(PurchaseClient.ONE_STORE_PACKAGES[0]);
        PurchaseClient.addProduct(new ProductDetail("g1", "inapp", "3", "Gems"));
        pay();
        OneStorePayActivity os = open(OneStorePayActivity.class);
        ShadowActivity.IntentForResult screen = shadowOf(os).getNextStartedActivityForResult();
        // Cancelling the store's screen reports CODE_PAY_CANCEL and closes the pay screen.
        shadowOf(os).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(EGSDK.CODE_PAY_CANCEL, payCode);
        assertTrue(os.isFinishing());

        pay();
        os = open(OneStorePayActivity.class);
        // the store asks to log in, and its login screen is cancelled
        Intent login = new Intent().setClassName(PurchaseClient.ONE_STORE_PACKAGES[0], "com.onestore.iap.LoginActivity");
        // The pay screen itself starts the store's login screen with request code 2000, so the
        // result comes back to it.
        os.startActivityForResult(login, 2000);
        shadowOf(os).receiveResult(login, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(EGSDK.CODE_PAY_CANCEL, payCode);
        assertTrue(os.isFinishing());

        pay();
        os = open(OneStorePayActivity.class);
        screen = shadowOf(os).getNextStartedActivityForResult();
        String orderId = screen.intent.getStringExtra(PurchaseClient.EXTRA_DEVELOPER_PAYLOAD);
        // A signed purchase is verified, consumed, and the pay screen closes.
        shadowOf(os).receiveResult(screen.intent, Activity.RESULT_OK,
                PurchaseClient.deliverPaidPurchase(screen.intent, server.privateKey()));
        settle();
        assertEquals(EGSDK.CODE_PAY_SUCCESS, payCode);
        assertEquals("50", server.orders.get(orderId).status);
        assertTrue(PurchaseClient.ownedPurchases().isEmpty());
        assertTrue(os.isFinishing());
        assertNull(started(a, NewMainDialogActivity.class.getName()));
    }

    @Test
    public void pointsOnlyBindsGuestThenPaysWithPoints() {
        EGSDK.UserInfo guest = sdk.guest();
        // With pay_mode "only", a guest is sent to bind first (the Banding dialog).
        LocalOrderStore.saveParam(a, "pay_mode", "only");
        pay();
        NewMainDialogActivity d = sdk.dialog("Banding");
        ((EditText) d.findViewById(R.id.eg_email)).setText("pay@example.com");
        ((EditText) d.findViewById(R.id.eg_password)).setText("secret1");
        click(d, R.id.eg_submit);
        assertEquals("pay@example.com", server.user(guest.longUid).email);
        // bound now, but 300 points are more than the 0 the user has
        TextView info = d.findViewById(R.id.eg_pay_info);
        // Price 3 costs 300 points against the user's 0.
        assertEquals(String.format(sdk.str("eg_pay_recharge_info"), "Gems", "300", "0"), info.getText().toString());
        click(d, R.id.eg_cancel);
        assertTrue(d.isFinishing());

        server.user(guest.longUid).points = 500;
        pay();
        d = sdk.dialog("EGPointEnoughPay");
        click(d, R.id.eg_submit);
        assertEquals(EGSDK.CODE_PAY_SUCCESS, payCode);
        // 500 minus 300 leaves 200.
        assertEquals(200, server.user(guest.longUid).points);
        assertTrue(d.isFinishing());

        server.prices.put("g1", "19.99"); // 1999 points, not one less
        // Exactly the price in points still counts as enough.
        server.user(guest.longUid).points = 1999;
        pay();
        String enough = String.format(sdk.str("eg_pay_points_info"), "Gems", "1999", "1999");
        assertEquals(enough, ((TextView) sdk.dialog("EGPointEnoughPay").findViewById(R.id.eg_pay_info)).getText().toString());
        // checkBinding with "no" opens the same dialog with the same text.
        SdkContext.getInstance().checkBinding("no");
        settle();
        assertEquals(enough, ((TextView) sdk.dialog("EGPointEnoughPay").findViewById(R.id.eg_pay_info)).getText().toString());
    }

    @Test
    public void payModeYesOffersGooglePlayAndPoints() {
        sdk.guest();
        // With pay_mode "yes" a chooser offers Google Play and points.
        LocalOrderStore.saveParam(a, "pay_mode", "yes");
        pay();
        NewMainDialogActivity d = sdk.dialog("GooglePay");
        assertNotNull(d.findViewById(R.id.eg_pay_google));
        click(d, R.id.eg_pay_points);
        assertNotNull(d.findViewById(R.id.eg_email)); // a guest binds first
        // Back leaves binding for the chooser.
        d.onBackPressed();
        settle();
        // Google Play with no store installed: the install toast, and the dialog closes.
        click(d, R.id.eg_pay_google);
        assertEquals(sdk.str("eg_string_install_gg_tip"), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
    }
}
