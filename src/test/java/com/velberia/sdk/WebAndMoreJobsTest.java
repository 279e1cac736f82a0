/*
 * Exercises the SDK's secondary features under Robolectric, using GameActivity as the host. Tests
 * call EGSDK, Fb or the event loggers, then run queued work with settle(). After that they check
 * started intents, shown dialogs, toasts, recorded events, callback values and backend hit counts.
 * The SdkTestSupport rule supplies the activity, its controller and the backend. setUp clears the
 * Facebook token and any intents left from start-up, so each check reads only what the test itself
 * caused.
 */
package com.velberia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velberia.R;
import com.velberia.SdkTestSupport;
import com.velberia.backend.BackendServer;
import com.velberia.example.GameActivity;
import com.velberia.sdk.activity.Center;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.session.SessionCache;
import com.velberia.sdk.third.fbv4.Fb;
import com.velberia.sdk.third.fbv4.FbAppEventLogger;
import com.velberia.sdk.third.fbv4.GoogleLoginManager;
import com.velberia.sdk.third.firebase.FirebaseEventLogger;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.PermissionUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web pages, user center, score dialog, permissions, exit, achievements, Facebook sharing, event
 * logging and lifecycle, through EGSDK with GameActivity as host, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndMoreJobsTest {
    /**
     * Supplies the host activity, its controller and the backend; restartGame writes the new
     * controller and activity back into it so later calls through sdk see the rebuilt host.
     */
    @Rule public SdkTestSupport sdk = new SdkTestSupport();
    /**
     * Current host activity; restartGame replaces it, so a reference taken before a restart points
     * at the destroyed activity.
     */
    GameActivity a;
    BackendServer server;
    /**
     * Collects callback values in arrival order; tests assert exact lists, so an extra or missing
     * callback fails them.
     */
    final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() {
        a = sdk.activity;
        server = SdkTestSupport.server();
        // With no Facebook token, the first Fb.feed call has to show the login screen before
        // sharing.
        AccessToken.setCurrentAccessToken(null);
        // Removes intents launched during start-up so later getNextStartedActivity calls return
        // only what the test triggered.
        drainStarted();
    }

    static void settle() {
        SdkTestSupport.settle();
    }

    void drainStarted() {
        // Each call pops one started intent; the empty loop ends at null, leaving the queue empty.
        while (shadowOf(a).getNextStartedActivity() != null) { }
    }

    /** The web screen the SDK started last, brought up as Android would; gives its URL. */
    Center center() {
        // Skips intents for other screens; if the queue runs dry before a Center intent, intent is
        // null and getComponent throws, failing the test, so callers must have started a Center
        // first.
        Intent intent;
        do {
            intent = shadowOf(a).getNextStartedActivity();
        } while (!Center.class.getName().equals(intent.getComponent().getClassName()));
        // setup() runs create, start and resume, so the WebView exists and has loaded its URL
        // before url() reads it.
        return Robolectric.buildActivity(Center.class, intent).setup().get();
    }

    static String url(Center c) {
        // Relies on Center placing its WebView as the first child of the content view; a different
        // layout breaks this cast.
        WebView web = (WebView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    static GoogleApiClient client(Object owner, String field) throws Exception {
        // getDeclaredField looks only at the owner's own class, so the field must be declared
        // there, not inherited; a rename throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (GoogleApiClient) f.get(owner);
    }

    GameActivity restartGame(Bundle saved) {
        sdk.controller = Robolectric.buildActivity(GameActivity.class);
        // Passing the bundle to setup hands it to onCreate, which is how saved state comes back
        // after a simulated process death.
        sdk.controller = saved == null ? sdk.controller.setup() : sdk.controller.setup(saved);
        // Updates the rule and the test field together so later lifecycle calls drive the new
        // activity.
        sdk.activity = a = sdk.controller.get();
        settle();
        return a;
    }

    @Test
    public void userCenterOpensForLoggedInUserOnly() {
        // Without a login the call only toasts; no screen is started.
        EGSDK.getInstance().openUCenter();
        settle();
        assertEquals(sdk.str("eg_string_check_no_login"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // After a guest login the URL carries app_id, sign, token and uid; only the prefix and
        // suffix are checked, so the sign value itself is not pinned.
        EGSDK.UserInfo user = sdk.guest();
        EGSDK.getInstance().openUCenter();
        String url = url(center());
        assertTrue(url, url.startsWith(ApiUrls.userCenterUrl + "?app_id=1001&sign="));
        assertTrue(url, url.endsWith("&token=" + user.token + "&uid=" + user.uid));
    }

    @Test
    public void announceFaqAndHrefPages() {
        // The announce callback fires when the screen finishes, which is why codes is checked only
        // after notice.finish().
        EGSDK.getInstance().openAnnounce(a, codes::add);
        Center notice = center();
        assertEquals(ApiUrls.htmlUrl + "/notice?app_id=1001", url(notice));
        notice.finish();
        assertEquals(Collections.singletonList(EGSDK.CODE_SUCCESS), codes);
        EGSDK.UserInfo user = sdk.guest();
        EGSDK.getInstance().openFAQWeb(a);
        Center faq = center();
        assertEquals(ApiUrls.faqUrl + "?app_id=1001&uid=" + user.uid, url(faq));
        faq.finish(); // no callback: silent

        EGSDK.getInstance().openHrefWeb(a, "https://news.example/item/7", codes::add);
        Center href = center();
        assertEquals("https://news.example/item/7", url(href));
        // While the href page is open the callback has not fired; a back press then reports
        // CODE_HREF_CANCLE after the earlier success.
        assertEquals(1, codes.size());
        href.onBackPressed();
        assertEquals(Arrays.asList(EGSDK.CODE_SUCCESS, EGSDK.CODE_HREF_CANCLE), codes);
    }

    @Test
    public void faqToEmailOpensMailChooser() {
        // An empty address starts nothing.
        EGSDK.getInstance().faqToEmail(a, "");
        assertNull(shadowOf(a).getNextStartedActivity());

        EGSDK.getInstance().faqToEmail(a, "help@game.example");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SENDTO mail intent under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@game.example", mail.getDataString());
    }

    @Test
    public void newMessagesAndNoticeReachCallbacksButNotServerErrors() {
        EGSDK.UserInfo user = sdk.guest();
        // Sets the unread count the backend returns for this user, which the callback should
        // receive unchanged.
        server.user(user.longUid).newMessages = 4;
        server.notice = "Maintenance at 10:00";
        final List<String> notices = new ArrayList<>();
        EGSDK.getInstance().getNewMessageNum(codes::add);
        EGSDK.getInstance().getAnnoSetting((code, info) -> notices.add(code + ":" + info));
        settle();
        assertEquals(Collections.singletonList(4), codes);
        assertEquals(Collections.singletonList("0:Maintenance at 10:00"), notices);

        // With the backend down neither callback is called, so each list keeps only its first
        // entry.
        SdkTestSupport.serverDown();
        EGSDK.getInstance().getNewMessageNum(codes::add);
        EGSDK.getInstance().getAnnoSetting((code, info) -> notices.add(code + ":" + info));
        settle();
        assertEquals(1, codes.size());
        assertEquals(1, notices.size());
    }

    @Test
    public void scoreDialogLaterWaitsThenBadOpensFeedbackAndNeverAgain() {
        EGSDK.getInstance().showScoreDialog(a, codes::add);
        settle();
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        assertTrue(((TextView) later.findViewById(R.id.ks_dialog_title)).getText().length() > 0);
        // Choosing later dismisses the dialog, and a call inside the waiting interval shows
        // nothing new.
        later.findViewById(R.id.ks_dialog_later_ll).performClick();
        assertFalse(later.isShowing());
        EGSDK.getInstance().showScoreDialog(a, codes::add);
        settle();
        assertSame(later, ShadowDialog.getLatestDialog()); // the interval has not passed

        // Storing "0" as the last-shown value lets the next call show a fresh dialog.
        LocalOrderStore.putString(a, "last_show_score", "0");
        EGSDK.getInstance().showScoreDialog(a, codes::add);
        settle();
        Dialog bad = ShadowDialog.getLatestDialog();
        assertNotSame(later, bad);
        // Choosing bad dismisses the dialog and opens the feedback page of the FAQ.
        bad.findViewById(R.id.ks_dialog_bad_ll).performClick();
        assertFalse(bad.isShowing());
        assertEquals(ApiUrls.faqUrl + "/feedback?app_id=1001", url(center()));

        LocalOrderStore.putString(a, "last_show_score", "0");
        EGSDK.getInstance().showScoreDialog(a, codes::add);
        settle();
        assertSame(bad, ShadowDialog.getLatestDialog()); // rated: never again
        // Only button clicks report: 1 for later and 2 for bad; the suppressed calls add nothing.
        assertEquals(Arrays.asList(1, 2), codes);
    }

    @Test
    public void scorePraiseOpensMarket() {
        EGSDK.getInstance().showScoreDialog(a, codes::add);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ks_dialog_praise_ll).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // Praise opens the store page for this package and reports 0.
        assertEquals(Collections.singletonList(0), codes);
    }

    @Test
    public void permissionDialogsAndInitWaitingForStorage() {
        String[] storage = PermissionUtils.STORAGE_PERMISSIONS;
        assertTrue(EGSDK.getInstance().isHasPermission(a));
        assertTrue(EGSDK.getInstance().showRationale(a, storage)); // the permission check
        // The tip dialog's positive button requests the storage permissions with request code 200.
        EGSDK.getInstance().showPermissionTisDialog(a, storage, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(200, shadowOf(a).getLastRequestedPermission().requestCode);

        Application app = RuntimeEnvironment.getApplication();
        // Storage is denied before the restart, and init hits are counted first, so the new
        // activity's init can be shown to wait for the permission.
        shadowOf(app).denyPermissions(storage);
        sdk.controller.pause().stop().destroy();
        settle();
        int inits = server.hits("/pout/info/param/confirm");
        restartGame(null);
        assertFalse(EGSDK.getInstance().isHasPermission(a));
        assertFalse(EGSDK.getInstance().showRationale(a, storage));
        drainStarted();
        ShadowSettings.setCanDrawOverlays(true); // an unrelated permission is held
        // With storage denied, this helper opens the app's details settings page.
        PermissionUtils.goToAppSettingsIfDenied(a, storage, 0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // A denied result shows a dialog; each resume re-checks, replacing it while still denied
        // and skipping init.
        a.onRequestPermissionsResult(200, storage, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        sdk.controller.pause().resume();
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(denied, again);
        assertTrue(again.isShowing()); // still denied: shown again
        assertEquals(inits, server.hits("/pout/info/param/confirm"));

        // Once storage is granted, the next resume dismisses the dialog and init runs exactly
        // once.
        shadowOf(app).grantPermissions(storage);
        sdk.controller.pause().resume();
        settle();
        assertFalse(again.isShowing());
        assertEquals(inits + 1, server.hits("/pout/info/param/confirm")); // init completed
    }

    @Test
    public void exitDialogNoDismissesYesKillsProcess() {
        ShadowProcess.clearKilledProcesses();
        // A second registered activity shows whether confirming exit also finishes activities
        // added through addActivity.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        EGSDK.getInstance().addActivity(other);
        EGSDK.getInstance().showExistDialog(a);
        settle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(sdk.str("eg_new_anno_backPress"), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses; the process is not killed.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(exit.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        EGSDK.getInstance().showExistDialog(a);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(other.isFinishing());
    }

    @Test
    public void achievementUnlockConnectsFirstThenIsListed() throws Exception {
        EGSDK.getInstance().achievementUnlock("ach_first_win"); // not connected: only connects
        settle();
        // Achievements open with request code 5001; the unlocked list is empty because the first
        // unlock only connected.
        EGSDK.getInstance().doShowAchievements();
        ShadowActivity.IntentForResult shown = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(5001, shown.requestCode);
        assertTrue(shown.intent.getStringArrayListExtra(Games.EXTRA_UNLOCKED).isEmpty());

        // Now connected, the unlock is recorded and listed.
        EGSDK.getInstance().achievementUnlock("ach_first_win");
        EGSDK.getInstance().doShowAchievements();
        shown = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Collections.singletonList("ach_first_win"), shown.intent.getStringArrayListExtra(Games.EXTRA_UNLOCKED));

        // a sign-in resolution was under way and its screen answered: the next failure is resolved again
        Field resolving = SdkContext.class.getDeclaredField("signInInProgress");
        resolving.setAccessible(true);
        resolving.set(SdkContext.getInstance(), true);
        EGSDK.getInstance().onActivityResult(9001, Activity.RESULT_CANCELED, null);
        SdkContext.getInstance().onConnectionFailed(new ConnectionResult());
        settle();
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The alert text is compared literally, so a wording change breaks this check.
        assertEquals("There was an issue with sign-in, please try again later.", alert.getText().toString());
    }

    @Test
    public void facebookShareRequestInviteScreenshotAndLogout() {
        // These recorders are static and outlive single tests, so they are emptied first.
        ShareDialog.SHOWN.clear();
        GameRequestDialog.SENT.clear();
        final List<Integer> invites = new ArrayList<>();
        Map<String, String> link = new HashMap<>();
        link.put("Url", "https://game.example/event");
        Fb.getInstance().feed(link, codes::add); // no Facebook session: the login screen comes first
        settle();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_ACTIVITY, login.intent.getComponent().getClassName());
        // Returns a successful login result with account extras; after it the pending feed runs
        // without another call.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCOUNT_ID, "fb1")
                .putExtra(LoginManager.EXTRA_ACCOUNT_NAME, "Fay").putExtra(LoginManager.EXTRA_ACCOUNT_TOKEN, "fb-tok"));
        settle();
        // The token carries publish_actions, the feed reports 0 and the shared link keeps the
        // given URL.
        assertEquals(Collections.singleton("publish_actions"), AccessToken.getCurrentAccessToken().getPermissions());
        assertEquals(Collections.singletonList(0), codes);
        assertEquals("https://game.example/event", ((ShareLinkContent) ShareDialog.SHOWN.get(0)).getContentUrl().toString());

        Fb.getInstance().request("friend7", invites::add);
        settle();
        Fb.getInstance().feed(link, codes::add);
        settle();
        assertNull(shadowOf(a).getNextStartedActivityForResult()); // the token may publish: no second login
        GameRequestContent request = GameRequestDialog.SENT.get(0);
        assertEquals(Collections.singletonList("friend7"), request.getRecipients());
        assertEquals(sdk.str("ks_string_fb_request_message"), request.getMessage());
        Fb.getInstance().invite("Join me", "https://game.example/invite");
        settle();
        // invite sends a game request whose data is the invite link.
        assertEquals("https://game.example/invite", GameRequestDialog.SENT.get(1).getData());
        assertEquals(Arrays.asList(EGSDK.CODE_SUCCESS, EGSDK.CODE_CANCEL), invites); // nobody picked

        // The screenshot share adds a third 0; index 2 is the photo content because index 1 is the
        // second feed.
        Fb.getInstance().sceenShotToFbShare(codes::add);
        settle();
        assertEquals(Arrays.asList(0, 0, 0), codes);
        assertTrue(ShareDialog.SHOWN.get(2) instanceof SharePhotoContent);

        // Logging out clears the current Facebook token.
        Fb.getInstance().logout();
        settle();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void appEventsAndFirebaseTrackCallsAreRecorded() {
        AppEventsLogger.LOGGED.clear();
        FirebaseAnalytics.LOGGED.clear();
        // Events are recorded in call order; the level number becomes valueToSum, so level 7 gives
        // 7.0.
        Fb.getInstance().loggerLevel(7);
        Fb.getInstance().loggerTutorial();
        Fb.getInstance().logPurchase(1.99);
        Fb.getInstance().logEvent("boss_defeated");
        // The registration method is recorded as the fb_registration_method parameter.
        FbAppEventLogger.logRegistration(a, "Device");
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.Event e : AppEventsLogger.LOGGED) names.add(e.name);
        assertEquals(Arrays.asList("fb_mobile_level_achieved", "fb_mobile_tutorial_completion", "fb_mobile_purchase",
                "boss_defeated", "fb_mobile_complete_registration"), names);
        assertEquals(7.0, AppEventsLogger.LOGGED.get(0).valueToSum, 0);
        assertEquals(1.99, AppEventsLogger.LOGGED.get(2).valueToSum, 0.001);
        assertEquals("Device", AppEventsLogger.LOGGED.get(4).parameters.getString("fb_registration_method"));

        // trackSignUp records the given method; trackDefaultSignUp records EGAccount.
        FirebaseEventLogger.getInstance().trackSignUp("Google", new Bundle());
        FirebaseEventLogger.getInstance().trackDefaultSignUp();
        assertEquals(2, FirebaseAnalytics.LOGGED.size());
        assertEquals("sign_up", FirebaseAnalytics.LOGGED.get(0).name);
        assertEquals("Google", FirebaseAnalytics.LOGGED.get(0).params.getString("sign_up_method"));
        assertEquals("EGAccount", FirebaseAnalytics.LOGGED.get(1).params.getString("sign_up_method"));
    }

    @Test
    public void savedStateRestoresPendingActionAndStopStartHandleGoogleClients() throws Exception {
        // resetSingletons clears the in-memory value, so after the restart REQUEST can only come
        // from the saved bundle.
        Fb.getInstance().pendingAction = Fb.PendingAction.REQUEST;
        Bundle saved = new Bundle();
        sdk.controller.saveInstanceState(saved);
        sdk.controller.pause().stop().destroy();
        settle();
        SdkTestSupport.resetSingletons(); // the process was gone
        restartGame(saved);
        assertEquals(Fb.PendingAction.REQUEST, Fb.getInstance().pendingAction);

        // Connects both the games client and the sign-in client; stop disconnects both.
        EGSDK.getInstance().connectGoogle();
        settle();
        GoogleApiClient games = client(SdkContext.getInstance(), "googleApiClient");
        GoogleApiClient signIn = client(GoogleLoginManager.getInstance(), "apiClient");
        assertTrue(games.isConnected());
        assertTrue(signIn.isConnected());
        sdk.controller.pause().stop();
        settle();
        assertFalse(games.isConnected());
        assertFalse(signIn.isConnected());
        // Restart reconnects only the sign-in client; the games client stays disconnected until
        // connected again.
        sdk.controller.restart().resume();
        settle();
        assertTrue(signIn.isConnected());
        assertFalse(games.isConnected());
    }

    @Test
    public void destroyDropsSessionAndUser() {
        sdk.guest();
        assertNotNull(SessionCache.userInfo);
        // destroy clears the cached session, the user and the activity, so calls need init again.
        EGSDK.getInstance().destroy();
        assertNull(SessionCache.userInfo);
        assertNull(SdkContext.getInstance().getUserInfo());
        assertNull(SdkContext.getInstance().getActivity()); // the game must init again
    }

    @Test
    public void resetDeviceGivesNewGuestAndTestUnityToasts() {
        // A fixed ANDROID_ID and a fetched advertising id make guest login identify this device
        // across starts.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        GeneralUtil.fetchAdvertisingId(a);
        settle();
        EGSDK.UserInfo first = sdk.guest();
        LocalOrderStore.setToken(a, ""); // next start, without the saved session: same device, same guest
        assertEquals(first.longUid, sdk.guest().longUid);
        // resetDevice calls the reset endpoint once; after it, clearing the token and logging in
        // as a guest gives a different uid.
        EGSDK.getInstance().resetDevice();
        settle();
        assertEquals(1, server.hits("/uout/test/device/reset"));
        LocalOrderStore.setToken(a, "");
        assertNotEquals(first.longUid, sdk.guest().longUid);

        // testUnity only shows a fixed toast.
        EGSDK.getInstance().testUnity(a);
        assertEquals("test unity...", ShadowToast.getTextOfLatestToast());
    }
}
