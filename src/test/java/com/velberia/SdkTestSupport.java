package com.velberia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.velberia.backend.BackendServer;
import com.velberia.example.GameActivity;
import com.velberia.sdk.activity.NewMainDialogActivity;
import com.velberia.sdk.api.EGSDK;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.PermissionUtils;
import com.velberia.utils.ResourceUtils;
import com.velberia.utils.TaskExecutor;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Shared test support, as a JUnit rule: {@code @Rule public SdkTestSupport sdk = new SdkTestSupport();}
 * Before each test: the backend stand-in runs on a free loopback port with fresh data (ApiUrls points
 * at it), storage permission is granted and GameActivity is set up (EGSDK.init as a game does) and
 * settled. After each test: the activity is destroyed, the SDK's singletons are dropped and Facebook's
 * current access token is cleared.
 */
public class SdkTestSupport extends ExternalResource {
    public static final String APP_ID = GameActivity.GAME_ID, APP_KEY = GameActivity.GAME_KEY;
    public static final String HOST_PROPERTY = "velberia.api.host";

    /** One server per Robolectric sandbox, as ApiUrls is loaded once per sandbox. */
    private static BackendServer server;
    private static int port;
    private static Set<Thread> baseline;

    public ActivityController<GameActivity> controller;
    public GameActivity activity;

    /** Starts (or resets) the stand-in; ApiUrls must not have been touched before the first call. */
    public static BackendServer server() {
        try {
            if (server == null) {
                server = new BackendServer(APP_ID, APP_KEY).start(0);
                port = server.port();
                System.setProperty(HOST_PROPERTY, server.baseUrl());
                String url = ApiUrls.userLoginUrl; // ApiUrls loaded earlier: follow its port
                if (!url.startsWith(server.baseUrl()) && url.startsWith("http://127.0.0.1:")) {
                    server.stop();
                    port = Integer.parseInt(url.substring(17, url.indexOf('/', 17)));
                    server.start(port);
                }
            } else if (!serverUp()) {
                server.start(port);
            }
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean serverUp() {
        try { server.port(); return true; } catch (RuntimeException e) { return false; }
    }

    /** Stops the stand-in (the next test starts it again on the same port). */
    public static void serverDown() {
        server.stop();
    }

    @Override
    protected void before() {
        server().reset();
        if (baseline == null) baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.STORAGE_PERMISSIONS);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        settle();
    }

    @Override
    protected void after() {
        try {
            settle();
            if (!activity.isDestroyed()) controller.pause().stop().destroy();
            settle();
        } finally {
            AccessToken.setCurrentAccessToken(null);
            resetSingletons();
        }
    }

    /** Guest login through EGSDK, as a game does. */
    public EGSDK.UserInfo guest() {
        EGSDK.getInstance().login();
        settle();
        assertEquals(EGSDK.CODE_SUCCESS, activity.loginCode);
        return activity.loginUser;
    }

    public String str(String name) {
        return ResourceUtils.getString(activity, name);
    }

    /** The next activity of that class the SDK started, or null. */
    public static Intent started(Activity from, String className) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The next dialog the SDK started, brought up as Android would. */
    public NewMainDialogActivity dialog(String action) {
        Intent intent = started(activity, NewMainDialogActivity.class.getName());
        assertEquals(action, intent.getStringExtra("Action"));
        Robolectric.buildActivity(NewMainDialogActivity.class, intent).setup();
        settle();
        return NewMainDialogActivity.getInstance();
    }

    public static void click(Activity d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    /**
     * Runs the SDK's pending work until nothing is left: TaskExecutor's background tasks, other
     * threads the SDK started, and the main looper's due messages. Gives up after 10 s.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            boolean busy = !executorIdle() | threadsBusy();
            if (!main.isIdle()) {
                main.idle();
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }

    private static boolean executorIdle() {
        try {
            TaskExecutor.EXECUTOR.submit(() -> { }).get(50, TimeUnit.MILLISECONDS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Threads started since the first test that are running (not parked or sleeping). */
    private static boolean threadsBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || baseline.contains(t) || t.getName().startsWith("backend")) continue;
            if (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED) {
                for (StackTraceElement e : t.getStackTrace())
                    if (e.getClassName().startsWith("com.velberia.")) return true;
            }
        }
        return false;
    }

    /** Drops the SDK's singletons: every static field of a com.velberia class that holds its own type. */
    public static void resetSingletons() {
        try {
            EGSDK.getInstance().destroy();
        } catch (RuntimeException e) {
            // already torn down
        }
        URL u = EGSDK.class.getResource("EGSDK.class");
        if (u == null || !"file".equals(u.getProtocol())) return;
        File root = new File(u.getPath()).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        reset(root, new File(root, "com/velberia"));
    }

    private static void reset(File root, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (!f.getName().equals("backend")) reset(root, f);
                continue;
            }
            if (!f.getName().endsWith(".class")) continue;
            String name = root.toURI().relativize(f.toURI()).getPath().replace('/', '.').replaceAll("\\.class$", "");
            try {
                Class<?> c = Class.forName(name, false, SdkTestSupport.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == c) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (Throwable e) {
                // a class that can't load or reset keeps its state
            }
        }
    }
}
