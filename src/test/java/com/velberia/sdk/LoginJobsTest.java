/*
 * Robolectric tests that drive the SDK's login flows the way a game would: through EGSDK calls and
 * clicks on the SDK's dialog screens, with GameActivity recording the last login code and user and
 * BackendServer checked afterwards for users, hits and email codes. SdkTestSupport's rule starts
 * the server and the activity before setUp. Every step that starts work is followed by settle, so
 * background tasks and main-looper messages finish before the asserts. The tests cover guest,
 * saved-token and expired-token login, email registration, password reset, Facebook and Google
 * sign-in, binding, switching account, the login limit and cancel.
 */
package com.velberia.sdk;

import static com.velberia.SdkTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.velberia.R;
import com.velberia.SdkTestSupport;
import com.velberia.backend.BackendServer;
import com.velberia.example.GameActivity;
import com.velberia.sdk.activity.NewMainDialogActivity;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.third.fbv4.FbUser;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The login jobs through EGSDK, with GameActivity as host, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule public SdkTestSupport sdk = new SdkTestSupport();
    GameActivity a;
    BackendServer server;

    @Before
    public void setUp() {
        // restart replaces the activity, so tests read the current one through this field.
        a = sdk.activity;
        server = SdkTestSupport.server();
        // So each test starts with no Facebook user signed in.
        AccessToken.setCurrentAccessToken(null);
        // a device with an id, as every real one has
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Runs after ANDROID_ID is set, with the settle below, so its work is done before a test
        // logs in.
        GeneralUtil.fetchAdvertisingId(a);
        settle();
    }

    @After
    public void signOutFacebook() {
        // @After runs before the rule's after step, so the token is gone before the activity is
        // destroyed.
        AccessToken.setCurrentAccessToken(null);
    }

    static void settle() {
        SdkTestSupport.settle();
    }

    /**
     * Sets the text only; the caller clicks a button afterwards to send it.
     */
    static void type(Activity d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Answers the sign-in screen the SDK started for result, as the user would. */
    void signIn(String screen, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started;
        // Screens of other classes started for result are dropped along the way.
        do {
            started = shadowOf(a).getNextStartedActivityForResult();
        } while (!screen.equals(started.intent.getComponent().getClassName()));
        // Hands the result to GameActivity's onActivityResult, as the system does when the screen
        // closes.
        shadowOf(a).receiveResult(started.intent, resultCode, data);
        settle();
    }

    static Intent account(String idKey, String id, String nameKey, String tokenKey) {
        // Example: id "fb1" gives name "Player fb1" and token "tok-fb1", under the extra keys the
        // sign-in screen reads.
        return new Intent().putExtra(idKey, id).putExtra(nameKey, "Player " + id).putExtra(tokenKey, "tok-" + id);
    }

    /** Nobody logged in: logout opens the login entry. */
    NewMainDialogActivity entry() {
        // With nobody logged in, logout leads the SDK to its login entry, checked through the
        // "Loginentry" action.
        EGSDK.getInstance().logout(null);
        settle();
        return sdk.dialog("Loginentry");
    }

    /** The game is closed and started again on the same device. */
    void restart() {
        // Only the activity is rebuilt; the application and its saved preferences stay, as on a
        // real restart.
        sdk.controller.pause().stop().destroy();
        settle();
        sdk.controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Both the rule and the test point at the new activity, so the rule's after destroys the
        // right one.
        sdk.activity = a = sdk.controller.get();
        settle();
    }

    void serverAccount(String email, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("app_id", SdkTestSupport.APP_ID);
        p.put("username", email);
        p.put("password", password);
        // Registers the account on the server directly, without the SDK, so it already exists when
        // the test logs in.
        server.handle("/uout/auth/regist", p);
    }

    void accountLogin(NewMainDialogActivity d, String email, String password) {
        type(d, R.id.eg_email, email);
        type(d, R.id.eg_password, password);
        click(d, R.id.eg_submit);
    }

    @Test
    public void firstLoginOnNewDeviceIsGuest() {
        // A new device's first login makes a guest with a uid, a token and a server record, bound
        // to no account.
        EGSDK.UserInfo user = sdk.guest();
        assertNotNull(user.uid);
        assertNotNull(user.token);
        assertNotNull(server.user(user.longUid));
        assertFalse(user.accountBound);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(sdk.str("eg_string_welcome_back")));
    }

    @Test
    public void loginAfterRestartUsesSavedTokenThenType() throws InterruptedException {
        // Tokens from now on live 2000 ms, so the saved expiry is about 2 s ahead, for example
        // 1002 when now is 1000.
        server.tokenLifeMillis = 2000;
        EGSDK.UserInfo first = sdk.guest();
        long expiry = Long.parseLong(LocalOrderStore.getTokenExpiry(a));
        assertEquals(TimeUtils.currentTimeSeconds() + 2, expiry, 1); // the server's expiry, in seconds
        restart();
        // The same uid and token after restart show the saved token was used; the server still has
        // one user.
        EGSDK.UserInfo again = sdk.guest();
        assertEquals(first.longUid, again.longUid);
        assertEquals(first.token, again.token);
        assertEquals(1, server.users.size());

        while (TimeUtils.currentTimeSeconds() <= expiry) Thread.sleep(100); // the token's life runs out
        // Once the saved token expires, login still finds the same uid but gets a new token.
        EGSDK.UserInfo byType = sdk.guest();
        assertEquals(first.longUid, byType.longUid);
        assertNotEquals(first.token, byType.token);

        // A negative life makes every token issued from now on already expired.
        server.tokenLifeMillis = -1000;
        // A token the server never issued.
        LocalOrderStore.setToken(a, "rejected");
        EGSDK.getInstance().login();
        settle();
        assertEquals(EGSDK.CODE_FAIL, a.loginCode);
        assertEquals(3 + 3, server.hits("/uout/info/get")); // the three logins before, then the saved token and two retries
        // The failed login leaves the user at the login entry.
        sdk.dialog("Loginentry");
    }

    @Test
    public void registerThenAccountLoginWithWrongPassword() {
        NewMainDialogActivity d = entry();
        click(d, R.id.eg_entry_account);
        click(d, R.id.eg_to_register);
        // No top-level domain: the format check fails before the server is asked, so no user is
        // made.
        accountLogin(d, "ann@example", "secret1");
        assertEquals(sdk.str("eg_new_email_format_error_tips_tv"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.isEmpty());
        accountLogin(d, "ann@example.com", "secret1");
        // Registering also logs in, as a bound account.
        assertEquals(EGSDK.CODE_SUCCESS, a.loginCode);
        assertEquals("ann@example.com", a.loginUser.account);
        assertTrue(a.loginUser.accountBound);

        EGSDK.getInstance().logout(null);
        // entry logs out once more and opens the login entry again.
        d = entry();
        click(d, R.id.eg_entry_account);
        // Wrong password: a toast, and the code stays at the logout code from before.
        accountLogin(d, "ann@example.com", "secret2");
        assertEquals(sdk.str("eg_new_string_password_error"), ShadowToast.getTextOfLatestToast());
        assertEquals(EGSDK.CODE_USER_LOGOUT, a.loginCode);
    }

    @Test
    public void findPasswordByEmailCode() {
        serverAccount("bob@example.com", "oldpass1");
        NewMainDialogActivity d = entry();
        click(d, R.id.eg_entry_account);
        click(d, R.id.eg_to_find_pwd);
        click(d, R.id.eg_submit);
        type(d, R.id.eg_email, "bob@example.com");
        click(d, R.id.eg_submit);
        // A wrong code, the right one with x in front, keeps the code field on screen.
        type(d, R.id.eg_code, "x" + server.emailCode("bob@example.com"));
        click(d, R.id.eg_submit);
        assertNotNull(d.findViewById(R.id.eg_code));
        // The right code moves on to the new-password screen.
        type(d, R.id.eg_code, server.emailCode("bob@example.com"));
        click(d, R.id.eg_submit);
        type(d, R.id.eg_password, "newpass1");
        type(d, R.id.eg_password_again, "newpass1");
        click(d, R.id.eg_submit);
        assertEquals(sdk.str("eg_acc_password_changed_tips"), ShadowToast.getTextOfLatestToast());
        // The new password now logs in.
        accountLogin(d, "bob@example.com", "newpass1");
        assertEquals(EGSDK.CODE_SUCCESS, a.loginCode);
        assertEquals("bob@example.com", a.loginUser.account);
    }

    @Test
    public void facebookAndGoogleFromLoginEntry() {
        click(entry(), R.id.eg_entry_facebook);
        // Cancelling Facebook's screen shows an error toast and leaves loginCode at -1.
        signIn(LoginManager.LOGIN_ACTIVITY, Activity.RESULT_CANCELED, null);
        assertEquals(sdk.str("eg_new_error_get_fb_login_tips"), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, a.loginCode);

        click(entry(), R.id.eg_entry_facebook);
        signIn(LoginManager.LOGIN_ACTIVITY, Activity.RESULT_OK, account(LoginManager.EXTRA_ACCOUNT_ID, "fb1",
                LoginManager.EXTRA_ACCOUNT_NAME, LoginManager.EXTRA_ACCOUNT_TOKEN));
        assertEquals(EGSDK.CODE_SUCCESS, a.loginCode);
        // Facebook logins report type "3", Google logins "4" below.
        assertEquals("3", a.loginUser.thirdAccountType);
        // The Facebook login made the only user on the server.
        assertEquals(a.loginUser.longUid, server.users.values().iterator().next().uid);
        String business = FbUser.token; // token_for_business, one per account
        assertNotEquals("tok-fb1", business);
        EGSDK.getInstance().logout(null);
        AccessToken.setCurrentAccessToken(null); // another Facebook user
        click(entry(), R.id.eg_entry_facebook);
        signIn(LoginManager.LOGIN_ACTIVITY, Activity.RESULT_OK, account(LoginManager.EXTRA_ACCOUNT_ID, "fb2",
                LoginManager.EXTRA_ACCOUNT_NAME, LoginManager.EXTRA_ACCOUNT_TOKEN));
        // A different Facebook account gets a different business token.
        assertNotEquals(business, FbUser.token);

        EGSDK.getInstance().logout(null);
        click(entry(), R.id.eg_entry_google);
        signIn(GoogleSignInApi.SIGN_IN_ACTIVITY, Activity.RESULT_OK, account(GoogleSignInApi.EXTRA_ACCOUNT_ID, "g1",
                GoogleSignInApi.EXTRA_ACCOUNT_NAME, GoogleSignInApi.EXTRA_ACCOUNT_TOKEN));
        assertEquals(EGSDK.CODE_SUCCESS, a.loginCode);
        assertEquals("4", a.loginUser.thirdAccountType);
        // Three users: fb1, fb2 and g1 each got their own account.
        assertEquals(3, server.users.size());
    }

    @Test
    public void deviceBoundToFacebookLogsInWithFacebook() {
        EGSDK.UserInfo guest = sdk.guest();
        // Binding from the Related dialog puts the Facebook id on the guest's own server record.
        EGSDK.getInstance().AssociaAccount();
        click(sdk.dialog("Related"), R.id.eg_entry_facebook);
        signIn(LoginManager.LOGIN_ACTIVITY, Activity.RESULT_OK, account(LoginManager.EXTRA_ACCOUNT_ID, "fb7",
                LoginManager.EXTRA_ACCOUNT_NAME, LoginManager.EXTRA_ACCOUNT_TOKEN));
        assertTrue(a.loginUser.accountBound);
        assertEquals("fb7", server.user(guest.longUid).fbId);
        String business = FbUser.token;

        // With the saved token emptied, the asserts below show login signs in through Facebook for
        // the same uid.
        LocalOrderStore.setToken(a, "");
        a.loginCode = -1;
        EGSDK.getInstance().login();
        settle();
        assertEquals(EGSDK.CODE_SUCCESS, a.loginCode);
        assertEquals(guest.longUid, a.loginUser.longUid);
        assertEquals("3", a.loginUser.thirdAccountType);
        assertEquals(business, FbUser.token); // the same account's token_for_business again
    }

    @Test
    public void logoutAndSwitchAccount() {
        sdk.guest();
        EGSDK.getInstance().switchAccount();
        settle();
        // As a guest, switchAccount first warns with this dialog.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(sdk.str("ks_string_guest_logout_tips_msg"),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The negative button goes on with the logout.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(EGSDK.CODE_USER_LOGOUT, a.loginCode);

        serverAccount("cy@example.com", "secret1");
        // After that logout the SDK shows the login entry by itself.
        NewMainDialogActivity d = sdk.dialog("Loginentry");
        click(d, R.id.eg_entry_account);
        accountLogin(d, "cy@example.com", "secret1");
        assertTrue(a.loginUser.accountBound);
        // A bound account switches with no warning, straight to logout.
        EGSDK.getInstance().switchAccount();
        settle();
        assertEquals(EGSDK.CODE_USER_LOGOUT, a.loginCode);
        // Login after switching shows the login entry rather than reusing the account.
        EGSDK.getInstance().login();
        settle();
        sdk.dialog("Loginentry");
    }

    @Test
    public void associateAccountBindsGuestAndRefusesBoundAccount() {
        // Before any login, AssociaAccount only shows a toast.
        EGSDK.getInstance().AssociaAccount();
        settle();
        assertEquals(sdk.str("eg_string_check_no_login"), ShadowToast.getTextOfLatestToast());

        EGSDK.UserInfo first = sdk.guest();
        EGSDK.getInstance().AssociaAccount();
        NewMainDialogActivity d = sdk.dialog("Related");
        click(d, R.id.eg_relate_new_account);
        // A three-letter password fails the format check.
        accountLogin(d, "dee@example.com", "abc");
        assertEquals(sdk.str("eg_acc_password_format_tips"), ShadowToast.getTextOfLatestToast());
        accountLogin(d, "dee@example.com", "secret1");
        assertTrue(a.loginUser.accountBound);
        assertEquals(first.longUid, a.loginUser.longUid);
        assertEquals("dee@example.com", server.user(first.longUid).email);

        // After resetDevice, a guest from the entry gets a new uid, unbound.
        EGSDK.getInstance().resetDevice();
        EGSDK.getInstance().logout(null);
        click(entry(), R.id.eg_entry_guest);
        assertNotEquals(first.longUid, a.loginUser.longUid);
        EGSDK.getInstance().AssociaAccount();
        d = sdk.dialog("Related");
        click(d, R.id.eg_entry_account);
        // The email is already bound to the first guest, so a tip shows and this guest stays
        // unbound.
        accountLogin(d, "dee@example.com", "secret1");
        assertEquals(sdk.str("eg_acc_had_acc_tips"), ((TextView) d.findViewById(R.id.eg_tips_text)).getText().toString());
        assertFalse(a.loginUser.accountBound);
    }

    @Test
    public void guestOverLoginLimitGetsBindTipsAndIsReportedOnceBound() {
        EGSDK.UserInfo guest = sdk.guest();
        // With the limit at 0, the login after restart stops at the bind tips dialog and reports
        // no code.
        LocalOrderStore.saveParam(a, "login_count_limit", "0");
        restart();
        EGSDK.getInstance().login();
        settle();
        assertEquals(-1, a.loginCode);
        // Closed here; showBindTipsView opens it again on request.
        sdk.dialog("BindTips").finish();
        EGSDK.getInstance().showBindTipsView();
        // Its submit leads to the binding entry, where Facebook binds the guest and login
        // completes with the same uid.
        click(sdk.dialog("BindTips"), R.id.eg_submit);
        click(NewMainDialogActivity.getInstance(), R.id.eg_entry_facebook);
        signIn(LoginManager.LOGIN_ACTIVITY, Activity.RESULT_OK, account(LoginManager.EXTRA_ACCOUNT_ID, "fb9",
                LoginManager.EXTRA_ACCOUNT_NAME, LoginManager.EXTRA_ACCOUNT_TOKEN));
        assertEquals(EGSDK.CODE_SUCCESS, a.loginCode);
        assertEquals(guest.longUid, a.loginUser.longUid);
        assertTrue(a.loginUser.accountBound);
    }

    @Test
    public void closingLoginEntryReportsCancel() {
        NewMainDialogActivity d = entry();
        // Cancel reports CODE_CANCEL, closes the dialog and leaves SdkContext with no user.
        click(d, R.id.eg_cancel);
        assertEquals(EGSDK.CODE_CANCEL, a.loginCode);
        assertTrue(d.isFinishing());
        assertEquals(null, SdkContext.getInstance().getUserInfo());
    }
}
