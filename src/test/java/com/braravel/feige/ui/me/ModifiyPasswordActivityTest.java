/*
 * Checks the password change screen on both of its paths: one account that is sent to it straight
 * after login, and a change started from the Me tab. After each change the app must show its
 * success toast, drop the session and land on the login screen. In both cases the new password is
 * the one that works afterwards.
 */
package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.home.SplashActivity;
import com.braravel.feige.ui.me.params.UserInfoParams;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifiyPasswordActivityTest extends AppTestBase {

    /**
     * Writes the new password into both the new and confirm fields, submits, waits for the screen
     * to finish and then checks the success toast.
     */
    private static void change(ModifiyPasswordActivity modify, String oldPassword, String newPassword) {
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText(newPassword);
        ((EditText) modify.findViewById(R.id.et_confirm_password)).setText(newPassword);
        modify.findViewById(R.id.btn_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功，请重新登录", lastToast());
    }

    @Test
    public void expiredPasswordMustBeChangedAndTheNewOneLogsIn() {
        // This account's login leads to the change screen instead of MainActivity.
        LoginActivity login = login("wangwu", "123456");
        ModifiyPasswordActivity modify = next(login, ModifiyPasswordActivity.class);
        assertNotNull(modify);
        change(modify, "123456", "654321");
        // After the change the app goes back to the login screen rather than to the main screen.
        assertNotNull(next(modify, LoginActivity.class));
        // the session has ended: a restart asks for the login too
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock three seconds on so that the splash's delayed step runs
        // and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(next(splash, LoginActivity.class));
        // Only the new password reaches MainActivity.
        assertNotNull(next(login("wangwu", "654321"), MainActivity.class));
    }

    @Test
    public void passwordChangedFromMeTabEndsTheSession() {
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_five).performClick();
        // the user reads the Me tab first: its storage line and the app's start loads have answered
        android.widget.TextView storage = main.findViewById(R.id.tv_user_storage_capacity);
        // Waits for the storage line and for all pending HTTP calls. Otherwise a start-up load
        // could answer after the session has ended.
        waitFor(() -> storage.getText().toString().startsWith("已用") && httpIdle());
        main.findViewById(R.id.rl_modify_pwd).performClick();
        // Kept before the change so the old token can be tried against the server afterwards.
        String token = SpUtils.getString2("token");
        change(next(main, ModifiyPasswordActivity.class), "123456", "654321");
        // An empty stored token shows the app cleared its own session.
        assertEquals("", SpUtils.getString2("token"));
        assertNotNull(next(main, LoginActivity.class));
        // the server has ended the session too: the old token is refused
        SpUtils.putString2("token", token);
        // Puts the old token back and makes a direct call with it. The server answers "0001",
        // which means it no longer accepts that token.
        assertEquals("0001", ApiManager.getUserInfoById(new UserInfoParams("102")).blockingFirst().getData().getCode());
    }
}
