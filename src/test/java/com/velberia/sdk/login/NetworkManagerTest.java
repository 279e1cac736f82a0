/*
 * Drives each NetworkManager request against the BackendServer from SdkTestSupport, seeding its
 * users, prices, params and orders first and reading them back after. Each request gets a callback
 * that fills a Got holder, and SdkTestSupport.settle() is called before the holder is asserted.
 * Requests that open a sign-in screen are answered afterwards with signIn, which settles again;
 * only then is their holder filled. The NetworkManager and PayManager singletons carry state
 * between calls, such as payParams, which order and getPayPrice fill and read.
 */
package com.velberia.sdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.onestore.iap.api.PurchaseData;
import com.velberia.SdkTestSupport;
import com.velberia.backend.BackendServer;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.bean.AdvInfo;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.pay.gp.Purchase;
import com.velberia.utils.ErrorCodeMessages;
import com.velberia.utils.GeneralUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Each NetworkManager call against the backend stand-in, with GameActivity as host. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    /**
     * Through this rule each test gets its host activity (sdk.activity), a signed-in guest from
     * sdk.guest() and a dialog check by name from sdk.dialog().
     */
    @Rule public SdkTestSupport sdk = new SdkTestSupport();
    /**
     * The one shared instance: what a call leaves on it or on PayManager is what the next call
     * reads.
     */
    final NetworkManager nm = NetworkManager.getInstance();
    final BackendServer srv = SdkTestSupport.server();

    /**
     * Code starts at Integer.MIN_VALUE so that an assertion on a callback that never ran fails
     * instead of matching 0; v then stays null.
     */
    static class Got<T> { int code = Integer.MIN_VALUE; T v; }

    /**
     * Passes the request a Callback that copies code and info into a fresh holder, then settles.
     * For a request that waits on a sign-in screen, the holder is still empty here and is filled
     * by the later signIn.
     */
    Got<ResultInfo> cb(Consumer<Callback> call) {
        Got<ResultInfo> g = new Got<>();
        call.accept((code, info) -> { g.code = code; g.v = info; });
        SdkTestSupport.settle();
        return g;
    }

    /**
     * Same as cb, for requests that answer through a TokenListener with a TokenInfo.
     */
    Got<TokenInfo> tok(Consumer<com.velberia.sdk.listener.TokenListener> call) {
        Got<TokenInfo> g = new Got<>();
        call.accept((code, t) -> { g.code = code; g.v = t; });
        SdkTestSupport.settle();
        return g;
    }

    /** Answers the sign-in screen the SDK started: an account, or cancelled (id null). */
    void signIn(String id) {
        // Takes the next screen the SDK started for a result, so it must follow the request that
        // opened it; with none pending, the next line fails.
        ShadowActivity sa = shadowOf(sdk.activity);
        Intent started = sa.getNextStartedActivityForResult().intent;
        // An account answers RESULT_OK with extras account_id and account_token. For example,
        // signIn("g2") sends account_id g2 and account_token tkg2. A null id answers
        // RESULT_CANCELED with no data.
        Intent data = id == null ? null : new Intent().putExtra("account_id", id).putExtra("account_token", "tk" + id);
        sa.receiveResult(started, id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        SdkTestSupport.settle();
    }

    /**
     * Sets the server price and puts goods_id into a fresh mutable map, because NetworkManager
     * writes server_price into payParams (see payPriceAndBalance), which a Map.of map would
     * refuse. It then returns the point-pay order id from the reply's data.
     */
    String order(String goods, String price) {
        srv.prices.put(goods, price);
        PayManager.getInstance().payParams = new HashMap<>(Map.of("goods_id", goods));
        return cb(c -> nm.getPurchaseOrderId(PayManager.PAY_TYPE_POINT, c)).v.data;
    }

    @Test public void androidIdIsMadeAndStored() {
        Got<ResultInfo> g = cb(c -> nm.getAndroidId(sdk.activity, c));
        assertEquals(0, g.code);
        // The id returned is the one LocalOrderStore now holds.
        assertEquals(g.v.data, LocalOrderStore.getStoredId(sdk.activity));
    }

    @Test public void sameDeviceGetsSameGuest() {
        String uid = sdk.guest().longUid;
        // The rule's guest was made for this device, so a device token request finds that uid
        // instead of making another.
        Got<TokenInfo> g = tok(nm::getTokenDevice);
        assertEquals(0, g.code);
        assertEquals(uid, g.v.getUid());
    }

    @Test public void relateTypeFollowsBinding() {
        Settings.Secure.putString(sdk.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-r1");
        GeneralUtil.fetchAdvertisingId(sdk.activity); // a device with an id keeps its relation
        Got<Integer> g = new Got<>();
        nm.getRelateTypeByDeviceId(sdk.activity, (s, t) -> { g.code = s; g.v = t; });
        SdkTestSupport.settle();
        // Before the guest has a Google id the status is 1004; once googleId is set on the
        // server's user, the type reported is 4.
        assertEquals(1004, g.code);
        srv.user(sdk.guest().longUid).googleId = "g7";
        nm.getRelateTypeByDeviceId(sdk.activity, (s, t) -> { g.code = s; g.v = t; });
        SdkTestSupport.settle();
        assertEquals(4, (int) g.v);
    }

    @Test public void userInfoOfToken() {
        EGSDK.UserInfo u = sdk.guest();
        Got<EGSDK.UserInfo> g = new Got<>();
        nm.getUserInfo(u.longUid, u.token, (c, info) -> { g.code = c; g.v = info; });
        SdkTestSupport.settle();
        assertEquals(u.longUid, g.v.longUid);
        // A fresh guest has no email bound.
        assertFalse(g.v.emailBound);
    }

    @Test public void badTokenGivesMinus4() {
        Got<EGSDK.UserInfo> g = new Got<>();
        // Only the code is recorded; -4 answers a token that does not match the uid's.
        nm.getUserInfo(sdk.guest().longUid, "nope", (c, info) -> g.code = c);
        SdkTestSupport.settle();
        assertEquals(-4, g.code);
    }

    @Test public void registerTwiceIsTaken() {
        assertEquals(0, tok(l -> nm.registAccount("a@x.io", "pw1", l)).code);
        // A second registration of the same email fails with 1006, whatever the password.
        assertEquals(1006, tok(l -> nm.registAccount("a@x.io", "pw2", l)).code);
    }

    @Test public void accountLogsInOnlyWithItsPassword() {
        String uid = tok(l -> nm.registAccount("b@x.io", "pw1", l)).v.getUid();
        assertEquals(uid, tok(l -> nm.getTokenAccount("b@x.io", "pw1", l)).v.getUid());
        // A wrong password gives 1002, and an email never registered gives 1001.
        assertEquals(1002, tok(l -> nm.getTokenAccount("b@x.io", "bad", l)).code);
        assertEquals(1001, tok(l -> nm.getTokenAccount("c@x.io", "pw1", l)).code);
    }

    @Test public void emailCodeChangesPassword() {
        tok(l -> nm.registAccount("d@x.io", "old", l));
        // Sends a code to the email. A wrong code is refused with 3004, the code the server issued
        // (srv.emailCode) passes, and after that check the password change succeeds.
        assertEquals(0, cb(c -> nm.getCheckYzm("d@x.io", c)).code);
        assertEquals(3004, cb(c -> nm.doCheckYzm("d@x.io", "x", c)).code);
        assertEquals(0, cb(c -> nm.doCheckYzm("d@x.io", srv.emailCode("d@x.io"), c)).code);
        assertEquals(0, cb(c -> nm.doChgPwdByEmail("d@x.io", "new", c)).code);
        // The old password now fails with 1002.
        assertEquals(1002, tok(l -> nm.getTokenAccount("d@x.io", "old", l)).code);
        assertEquals(0, tok(l -> nm.getTokenAccount("d@x.io", "new", l)).code);
    }

    @Test public void loginTaskGivesCpUser() {
        String uid = tok(l -> nm.registAccount("e@x.io", "pw", l)).v.getUid();
        Got<EGSDK.UserInfo> g = new Got<>();
        // The reply's longUid is the uid the registration gave this account.
        nm.login("2", "", "e@x.io", "pw", (c, info) -> { g.code = c; g.v = info; });
        SdkTestSupport.settle();
        assertEquals(uid, g.v.longUid);
    }

    @Test public void facebookLoginKeepsItsUid() {
        Got<TokenInfo> first = tok(nm::loginWithFb);
        // first is still empty when tok returns; answering the screen here lets the pending
        // request finish and fill it.
        signIn("fb1");
        Got<TokenInfo> again = tok(nm::loginWithFb); // signed in already: no sign-in screen
        assertEquals(0, first.code);
        assertEquals(first.v.getUid(), again.v.getUid());
        // The user the server linked to fb1 holds the uid that both logins returned.
        assertEquals(first.v.getUid(), srv.users.values().stream().filter(u -> "fb1".equals(u.fbId)).findFirst().get().uid);
    }

    @Test public void cancelledGoogleLoginFails() {
        Got<TokenInfo> g = tok(nm::getTokenByGoogle);
        // Cancelling the screen makes the request fail with code 2.
        signIn(null);
        assertEquals(2, g.code);
    }

    @Test public void googleIdGetsToken() {
        Got<TokenInfo> g = tok(l -> nm.getTokenByGp("g1", "id-token", "g1", l));
        assertEquals(srv.users.values().iterator().next().uid, g.v.getUid());
    }

    @Test public void bindFacebookOnceOnly() {
        String uid = sdk.guest().longUid;
        Got<ResultInfo> g = cb(nm::getFbLoginInfo);
        signIn("fb2");
        assertEquals(0, g.code);
        // The Facebook id is bound to the guest's own uid, and binding again is refused with 1003.
        assertEquals("fb2", srv.user(uid).fbId);
        Got<ResultInfo> again = cb(nm::getFbLoginInfo);
        assertEquals(1003, again.code);
    }

    @Test public void bindGoogle() {
        String uid = sdk.guest().longUid;
        Got<ResultInfo> g = cb(nm::getGoogleLoginInfo);
        signIn("g2");
        assertEquals(0, g.code);
        assertEquals("g2", srv.user(uid).googleId);
    }

    @Test public void bindExistingAccount() {
        tok(l -> nm.registAccount("f@x.io", "pw", l));
        String uid = sdk.guest().longUid;
        // Binding moves the registered email onto the guest's uid.
        assertEquals(0, cb(c -> nm.bindAccount("f@x.io", uid, c)).code);
        assertEquals(uid, srv.userByEmail("f@x.io").uid);
    }

    @Test public void registerAndBindOnce() {
        String uid = sdk.guest().longUid;
        assertEquals(0, cb(c -> nm.bindingRegister("pw", "g@x.io", c)).code);
        assertEquals(uid, srv.userByEmail("g@x.io").uid);
        // After the first call the guest already has an account, so a second email is refused with
        // 1007.
        assertEquals(1007, cb(c -> nm.bindingRegister("pw", "h@x.io", c)).code);
    }

    @Test public void logoutEndsToken() {
        EGSDK.UserInfo u = sdk.guest();
        nm.loginOut();
        SdkTestSupport.settle();
        // Logout reaches the server once, and afterwards the token held before it is refused with
        // -4.
        assertEquals(1, srv.hits("/uout/auth/logout"));
        Got<EGSDK.UserInfo> g = new Got<>();
        nm.getUserInfo(u.longUid, u.token, (c, info) -> g.code = c);
        SdkTestSupport.settle();
        assertEquals(-4, g.code);
    }

    @Test public void payPriceAndBalance() {
        srv.user(sdk.guest().longUid).points = 12;
        srv.prices.put("g1", "5");
        PayManager.getInstance().payParams = new HashMap<>(Map.of("goods_id", "g1"));
        assertEquals(0, cb(nm::getPayPrice).code);
        // getPayPrice writes the server's price into payParams and the user's balance into the
        // static pointBalance, both as strings.
        assertEquals("5", PayManager.getInstance().payParams.get("server_price"));
        assertEquals("12", NetworkManager.pointBalance);
    }

    @Test public void rechargeOrderReadsBalance() {
        srv.user(sdk.guest().longUid).points = 4;
        srv.prices.put("g1", "5");
        PayManager.getInstance().payParams = new HashMap<>(Map.of("goods_id", "g1"));
        // The reply's data is the user's point balance, 4 here, not an order id.
        assertEquals("4", cb(nm::requestRechargeOrderId).v.data);
    }

    @Test public void payKeyStoresParams() {
        srv.params.put("pay_mode", "only");
        nm.requestPayKey("1", null, sdk.activity);
        SdkTestSupport.settle();
        // The pay_mode param from the server is stored and read back through LocalOrderStore.
        assertEquals("only", LocalOrderStore.getPayMode(sdk.activity));
    }

    @Test public void storeKeysAreStored() {
        // Saving an empty key before each request means each assertion sees what that request
        // stored, not what the earlier one left.
        LocalOrderStore.saveGoogleKey(sdk.activity, "");
        nm.getOneStoreKey("1001", sdk.activity);
        SdkTestSupport.settle();
        assertEquals(srv.publicKey(), LocalOrderStore.getStoredPublicKey(sdk.activity));
        LocalOrderStore.saveGoogleKey(sdk.activity, "");
        nm.getGoogleKey("1001", sdk.activity);
        SdkTestSupport.settle();
        assertEquals(srv.publicKey(), LocalOrderStore.getStoredPublicKey(sdk.activity));
    }

    @Test public void pointsPayOrder() {
        srv.user(sdk.guest().longUid).points = 1000; // a price of 3 is 300 points
        String id = order("g1", "3");
        // 1000 - 300 leaves 700, which the reply returns as data, and the order is marked paid.
        assertEquals("700", cb(c -> nm.resumeEgPoint(id, "g1", c)).v.data);
        assertEquals(BackendServer.PAID, srv.orders.get(id).status);
        String id2 = order("g2", "8");
        // Price 8 costs 800 points, more than the 700 left, so the second order is refused with
        // 2002.
        assertEquals(2002, cb(c -> nm.resumeEgPoint(id2, "g2", c)).code);
    }

    @Test public void rechargeOrderId() {
        sdk.guest();
        // The store's order id GPA.1 is saved on the order the server made.
        String id = cb(c -> nm.requestRechargeOrder("GPA.1", "k1", "google", c)).v.data;
        assertEquals("GPA.1", srv.orders.get(id).storeOrderId);
    }

    @Test public void oneStorePaidOrderChecksTrue() throws Exception {
        sdk.guest();
        String paid = order("g1", "1"), open = order("g1", "1");
        // The purchase's developerPayload carries the SDK order id; that is how the paid order is
        // matched.
        PurchaseData d = new PurchaseData("{\"productId\":\"g1\",\"purchaseId\":\"os1\",\"developerPayload\":\"" + paid + "\"}", "");
        assertTrue(nm.handleOneStorePay(d));
        Got<Map<String, Boolean>> g = new Got<>();
        // The ids go as a JSON array. The map answers, for each id, whether the server holds it as
        // paid: true for the first id, false for the still-open one.
        nm.checkOneOrderId("[\"" + paid + "\",\"" + open + "\"]", m -> g.v = m);
        SdkTestSupport.settle();
        assertEquals(Map.of(paid, true, open, false), g.v);
    }

    @Test public void googlePurchaseCheckedWithStoreKey() throws Exception {
        sdk.guest();
        String id = order("g1", "1");
        String data = "{\"orderId\":\"GPA.2\",\"productId\":\"g1\",\"developerPayload\":\"" + id + "\"}";
        // A signature made over data plus a space fails against the real data, so the purchase is
        // refused and the order stays at status 10. The true signature then marks it paid.
        assertFalse(nm.handleGooglePayByServer(new Purchase(data, srv.signPurchase(data + " "))));
        assertEquals("10", srv.orders.get(id).status);
        assertTrue(nm.handleGooglePayByServer(new Purchase(data, srv.signPurchase(data))));
        assertEquals(BackendServer.PAID, srv.orders.get(id).status);
    }

    @Test public void auditStatus() {
        // The audit flag set on the server comes back as the reply's data.
        srv.audit = "1";
        assertEquals("1", cb(nm::checkOrder).v.data);
    }

    @Test public void advertiseData() {
        srv.ads.put("7", "news");
        Got<AdvInfo> g = new Got<>();
        nm.getAdvertiseData((c, a) -> { g.code = c; g.v = a; });
        SdkTestSupport.settle();
        // The ad ids are the server's keys, so 7 comes first.
        assertEquals("7", g.v.getIdList().get(0));
    }

    @Test public void newMessagesAndNotice() {
        srv.user(sdk.guest().longUid).newMessages = 3;
        srv.notice = "maintenance";
        assertEquals("3", cb(nm::getNewMsgNum).v.data);
        // The message count comes back as the string 3, and the notice text comes back as data.
        assertEquals("maintenance", cb(nm::getAnnoSetting).v.data);
    }

    @Test public void resetDeviceStartsNewGuest() {
        String uid = sdk.guest().longUid;
        // After resetDevice, the same device gets a new guest uid.
        nm.resetDevice();
        SdkTestSupport.settle();
        assertNotEquals(uid, tok(nm::getTokenDevice).v.getUid());
    }

    @Test public void badSignIsRefused() {
        // A different secret makes the request's sign disagree with the server's, so the request
        // is refused with -3 and no user is created.
        SdkContext.getInstance().appSecret = "other-key";
        assertEquals(-3, tok(l -> nm.registAccount("i@x.io", "pw", l)).code);
        assertNull(srv.userByEmail("i@x.io"));
    }

    @Test public void serverDownGivesMinus200() {
        SdkTestSupport.serverDown();
        // With the server unreachable, the listener receives -200.
        assertEquals(-200, tok(l -> nm.getTokenAccount("j@x.io", "pw", l)).code);
    }

    @Test public void silentServerTimesOut() throws Exception {
        // A socket with backlog 1 on loopback accepts the connection but never answers, so post
        // has to give up on its own. It runs on another thread, and the test waits at most 30
        // seconds for it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/uout/info/get";
            Future<String> answer = Executors.newSingleThreadExecutor().submit(() -> nm.post(url, new HashMap<>()));
            // post returns the literal Disconnet, which JsonParser turns into -200.
            assertEquals("Disconnet", answer.get(30, TimeUnit.SECONDS));
        }
    }

    @Test public void userInfoStatus2AfterTwoRetriesReportsFailAndOpensLoginEntry() {
        sdk.guest();
        // With the retry count set to 3, a STATUS_TWO result sets the activity's loginCode to
        // CODE_FAIL at once, before settling. The login entry dialog is checked after settling.
        LoginManager.getInstance().loginRetryCount = 3;
        new LoginResultListener(LoginManager.getInstance()).onLoginResult(ErrorCodeMessages.STATUS_TWO, null);
        assertEquals(EGSDK.CODE_FAIL, sdk.activity.loginCode);
        SdkTestSupport.settle();
        sdk.dialog("Loginentry");
    }
}
