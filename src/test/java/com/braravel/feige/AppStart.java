package com.braravel.feige;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braravel.feige.ui.home.SplashActivity;

import fakeserver.FakeServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not a test: Surefire only runs it when asked, -Dtest=AppStart).
 * Starts the server stand-in on 127.0.0.1, launches SplashActivity as the launcher does, runs the
 * main looper and prints each screen reached. With -Dstart.user/-Dstart.password it goes on as a
 * user: agrees to the privacy terms, enters the server's address and port in the server settings,
 * logs in; -Dstart.newPassword changes an expired password and logs in with it; -Dstart.logout=true
 * logs out again from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        File data = System.getProperty("start.data") != null ? new File(System.getProperty("start.data"))
                : Files.createTempDirectory("fakeserver").toFile();
        FakeServer server = FakeServer.start(Integer.getInteger("start.port", 0), data);
        server.trustInThisJvm();
        System.out.println("server stand-in: " + server.baseUrl() + ":" + server.port() + " (data " + data + ")");
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            Activity next = waitNext(screen, 1500);
            print(screen);
            String user = System.getProperty("start.user");
            if (next != null || user == null) {
                return;
            }
            DialogFragment privacy = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentByTag("privacyDialogFragment");
            privacy.getView().findViewById(R.id.btn_agree).performClick();
            Activity login = print(waitNext(screen, 5000));

            login.findViewById(R.id.tv_service_config).performClick();
            Activity config = waitNext(login, 5000);
            type(config, R.id.et_server_ip, server.baseUrl());
            type(config, R.id.et_server_port, String.valueOf(server.port()));
            print(config);
            config.findViewById(R.id.tv_right).performClick();

            screen = logIn(login, user, System.getProperty("start.password", ""));
            String newPassword = System.getProperty("start.newPassword");
            if (screen != null && screen.getClass().getSimpleName().equals("ModifiyPasswordActivity") && newPassword != null) {
                type(screen, R.id.et_old_password, System.getProperty("start.password", ""));
                type(screen, R.id.et_new_password, newPassword);
                type(screen, R.id.et_confirm_password, newPassword);
                screen.findViewById(R.id.btn_confirm).performClick();
                screen = logIn(print(waitNext(screen, 10000)), user, newPassword);
            }
            if (screen instanceof MainActivity && Boolean.getBoolean("start.logout")) {
                screen.findViewById(R.id.ll_five).performClick();
                print(screen);
                screen.findViewById(R.id.ll_exit).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
                print(waitNext(screen, 10000));
            }
        } finally {
            server.stop();
        }
    }

    /** Fills the login screen, taps log in, prints and returns the screen the app goes to (or null). */
    private static Activity logIn(Activity login, String user, String password) {
        type(login, R.id.et_account, user);
        type(login, R.id.et_passwd, password);
        ((CheckBox) login.findViewById(R.id.ck_service)).setChecked(true);
        print(login);
        login.findViewById(R.id.btn_login).performClick();
        Activity next = waitNext(login, 10000);
        return next == null ? null : print(next);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Runs the main looper (its clock moving with real time, so delayed posts such as the splash's
     * 3 s run) until the activity starts another one, which is then created as Android would;
     * null when none is started in time. A toast shown meanwhile is printed.
     */
    private static Activity waitNext(Activity from, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                shadowOf(from).getNextStartedActivity(); // e.g. a runtime permission request: no screen of the app
            } else if (intent != null) {
                try {
                    return AppTestBase.next(from, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + AppTestBase.lastToast());
        }
        return null;
    }

    /** Prints the activity and the texts it shows, dialogs on top of it included. */
    private static Activity print(Activity a) {
        if (a == null) {
            System.out.println("=== no new screen");
            return null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("=== screen: " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        System.out.println("    " + String.join(" | ", texts));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    if (((DialogFragment) f).getDialog() == dialog) {
                        dialog = null;
                    }
                    texts.clear();
                    collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
                    System.out.println("    dialog " + f.getClass().getSimpleName() + ": " + String.join(" | ", texts));
                }
            }
        }
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == a) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("    dialog: " + String.join(" | ", texts));
        }
        return a;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (s.length() > 0) {
                texts.add(t.getTransformationMethod() instanceof PasswordTransformationMethod
                        && t.getText().length() > 0 ? "••••" : s.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
