package com.braravel.feige;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.util.SpUtils;

import com.braravel.feige.core.http.helper.RetrofitClient;
import com.braravel.feige.service.WebSocketService;
import com.braravel.feige.ui.me.LoginActivity;

import fakeserver.FakeServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: each test class gets its own server stand-in (stubs/server) on 127.0.0.1, with a
 * fresh data folder, and the app is pointed at it the way a user does it (server_ip/server_port).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static FakeServer server;
    /** Activities and services this test started through next()/bindWebSocketService(), ended after it. */
    private static final java.util.List<Object> started = new java.util.ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        File dir = Files.createTempDirectory("fakeserver").toFile();
        server = FakeServer.start(0, dir);
        server.trustInThisJvm();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Before
    public void pointAtServer() {
        SpUtils.putString2("server_ip", server.baseUrl());
        SpUtils.putString2("server_port", String.valueOf(server.port()));
        RetrofitClient.reset();
    }

    /** CacheUtils and FileProvider keep the folders of the first app of the JVM; each test has its own app folders. */
    @Before
    public void foldersOfThisApp() throws Exception {
        app.util.CacheUtils.downloadRootPath = app.util.CacheUtils.getDownloadRootPath();
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper, letting the network threads work, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's HTTP client (RetrofitClient's) has no running or queued call: no list answer is still in flight. */
    public static boolean httpIdle() {
        try {
            java.lang.reflect.Field client = com.braravel.feige.core.http.helper.RetrofitClient.class.getDeclaredField("okHttpClient");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out and taps the view with the given id in the row at pos (the row itself for 0), as a finger does. */
    public static void tap(androidx.recyclerview.widget.RecyclerView rv, int pos, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(pos);
        org.junit.Assert.assertNotNull(vh);
        (id == 0 ? vh.itemView : vh.itemView.findViewById(id)).performClick();
        waitFor(() -> true);
    }

    /** The shown text under root that a user reads as the label, e.g. of the row to touch; null if none. */
    public static View label(View root, String text) {
        if (root.isShown() && root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        View found = null;
        for (int i = 0; root instanceof android.view.ViewGroup && found == null && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            found = label(((android.view.ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** Every shown row (clickable view) under root, and every text and icon, can be scrolled whole into its window (a list's refresh header and footer show only while pulled). */
    public static void reachable(View root) {
        if (root instanceof com.scwang.smart.refresh.layout.api.RefreshComponent) {
            return;
        }
        if (root.isShown() && (root.isClickable() || !(root instanceof android.view.ViewGroup))) {
            inWindow(root);
        }
        for (int i = 0; root.isShown() && root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            reachable(((android.view.ViewGroup) root).getChildAt(i));
        }
    }

    /** Scrolls v into its window (the scroll views around it move, as a finger's drag would) and checks it shows there whole. */
    public static void inWindow(View v) {
        waitFor(() -> true);
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        waitFor(() -> true);
        android.graphics.Rect seen = new android.graphics.Rect();
        boolean whole = v.getGlobalVisibleRect(seen) && v.getHeight() > 0 && seen.height() == v.getHeight() && seen.width() == v.getWidth();
        org.junit.Assert.assertTrue(v + " shows " + seen + " of " + v.getWidth() + "x" + v.getHeight(), whole);
    }

    /** A finger down and up at (x, y) on the screen, delivered as the system does to the window there. */
    public static void touchAt(float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        org.robolectric.shadows.ShadowUiAutomation.injectInputEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        org.robolectric.shadows.ShadowUiAutomation.injectInputEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the centre of v where it shows on the screen. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        touchAt(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** The user puts off the update that Main offers at start. */
    public static void putOffUpdate() {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_cancel));
    }

    /** Touches the centre of v once it is scrolled into its window. */
    public static void touchInWindow(View v) {
        org.junit.Assert.assertNotNull(v);
        inWindow(v);
        touch(v);
        waitFor(() -> true);
    }

    /** The activity the app asked to start next, created and resumed, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        if (type == MainActivity.class) {
            bindWebSocketService();
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** As on Android, starting an activity nothing on the device declares fails; the device has the system's permission dialog. */
    public static void checkActivities() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ComponentName dialog = new ComponentName(app.getPackageManager().getPermissionControllerPackageName(), "GrantPermissionsActivity");
        android.content.IntentFilter asks = new android.content.IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS");
        asks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialog);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialog, asks);
        shadowOf(app).checkActivities(true);
    }

    /**
     * The app asked for permissions through AndPermission's BridgeActivity: starts it from the intent as Android does,
     * and as the system's dialog does when the user allows them, grants what it requests and hands it the result.
     */
    public static void allowAskedPermissions() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent[] ask = new Intent[1];
        waitFor(() -> (ask[0] = shadowOf(app).getNextStartedActivity()) != null && ask[0].getComponent() != null
                && com.yanzhenjie.permission.bridge.BridgeActivity.class.getName().equals(ask[0].getComponent().getClassName()));
        ActivityController<com.yanzhenjie.permission.bridge.BridgeActivity> c =
                Robolectric.buildActivity(com.yanzhenjie.permission.bridge.BridgeActivity.class, ask[0]).setup();
        started.add(c);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** As Android does on bindService: the running WebSocketService hands MainActivity its binder. */
    public static WebSocketService bindWebSocketService() {
        org.robolectric.android.controller.ServiceController<WebSocketService> c =
                Robolectric.buildService(WebSocketService.class).create();
        started.add(c);
        WebSocketService service = c.get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), WebSocketService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), WebSocketService.class), service.onBind(null));
        return service;
    }

    /** Logs in through LoginActivity as a user does; returns the login screen after the server answered. */
    public static LoginActivity login(String account, String password) {
        SpUtils.putBoolean2("is_show_privacy", true);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_passwd)).setText(password);
        ((android.widget.CheckBox) a.findViewById(R.id.ck_service)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
                || ((android.widget.TextView) a.findViewById(R.id.tv_error)).getVisibility() == View.VISIBLE
                || a.isFinishing());
        return a;
    }

    /** Text of the last toast the app showed (the app's ToastHelper puts it in R.id.tv_toast), or null. */
    public static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        return ((android.widget.TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * Runs what the test left queued on the main looper: ButterKnife's click debouncer re-enables
     * clicks through a posted task, and a test ending before it runs would leave every later
     * ButterKnife click in this JVM ignored.
     */
    @org.junit.After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        // EventBus and WSManager live as long as the JVM: what a test started must not react in later tests.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                Object c = started.get(i);
                if (c instanceof ActivityController) {
                    ((ActivityController<?>) c).pause().stop().destroy();
                } else {
                    ((org.robolectric.android.controller.ServiceController<?>) c).destroy();
                }
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
        // A push socket still connecting when its service closed it reports -1 a moment later, and
        // WSManager schedules a retry for it: the next test must not run that retry.
        org.java_websocket.WebSocket push = com.braravel.feige.service.WSManager.getInstance().getClient();
        try {
            for (int i = 0; i < 100 && push != null && !push.isClosed() && !push.isOpen(); i++) {
                Thread.sleep(20);
            }
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        com.braravel.feige.service.WSManager.getInstance().heartHandler.removeCallbacksAndMessages(null);
        // Screens a test built by other means may still be subscribed: the next test gets a new default bus.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
