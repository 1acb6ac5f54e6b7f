/*
 * Tests for the login screen. They cover a good login that stores the token and name, refused
 * logins with their toasts, and a remembered password filled in on the next open with no two
 * stored values alike. They also check that the password is kept only when remembered, that the
 * agreement links open the server's pages, and that a tampered response is blocked. submit builds
 * a fresh LoginActivity for each attempt and fills the form as a user would.
 */
package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.common.WebViewActivity;

import fakeserver.FakeServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestBase {

    /** Fills the login form as a user does and taps log in; waits for a toast or the next screen. */
    private static LoginActivity submit(String account, String password, boolean agree, boolean remember) {
        // The same flag the splash stores once the privacy agreement is accepted.
        SpUtils.putBoolean2("is_show_privacy", true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_passwd)).setText(password);
        ((CheckBox) a.findViewById(R.id.ck_service)).setChecked(agree);
        ((CheckBox) a.findViewById(R.id.ck_pwd)).setChecked(remember);
        // Clearing earlier toasts makes lastToast report only this attempt, even when one test
        // calls submit several times.
        org.robolectric.shadows.ShadowToast.reset();
        a.findViewById(R.id.btn_login).performClick();
        // Either a toast or a started activity ends the wait, so refused and accepted logins both
        // return.
        waitFor(() -> lastToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    @Test
    public void goodPasswordLogsInAndOpensMain() {
        LoginActivity login = login("zhangsan", "123456");
        assertNotNull(SpUtils.getString2("token"));
        assertEquals("张三", SpUtils.getString2("realName"));
        assertNotNull(next(login, MainActivity.class));
    }

    @Test
    public void refusedLoginsShowTheReasonAndStayOnLogin() {
        // Three refusals in turn: wrong password, empty account and unticked agreement; each
        // starts from a new activity.
        submit("zhangsan", "wrong", true, false);
        assertEquals("用户名或密码错误", lastToast());
        submit("", "123456", true, false);
        assertEquals("用户名不能为空", lastToast());
        LoginActivity notAgreed = submit("zhangsan", "123456", false, false);
        assertEquals("请勾选并同意用户协议和隐私协议", lastToast());
        assertNull(shadowOf(notAgreed).getNextStartedActivity());
        // Both null and an empty token count as not logged in.
        assertTrue(SpUtils.getString2("token") == null || SpUtils.getString2("token").isEmpty());
    }

    @Test
    public void rememberedPasswordIsFilledInNextTime() {
        submit("lisi", "123456", true, true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("lisi", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_passwd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.ck_service)).isChecked());
        // stored encrypted, no two values (such as two flags both true) read alike in the file
        java.util.Collection<?> stored = again.getSharedPreferences("sp_helper", 0).getAll().values();
        // A set drops duplicates, so the sizes match only if every stored value differs; two flags
        // stored alike as true would make the set one smaller.
        assertEquals(stored.size(), new java.util.HashSet<>(stored).size());
    }

    @Test
    public void passwordIsKeptOnlyWhenRemembered() {
        assertNotNull(next(submit("lisi", "123456", true, false), MainActivity.class));
        // Without "remember", an empty string is stored for user_pwd.
        assertEquals("", SpUtils.getString2("user_pwd"));
    }

    @Test
    public void agreementLinksOpenTheServersPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The expected page URLs are built from the same base and port the server listens on.
        String base = server.baseUrl() + ":" + server.port();
        login.findViewById(R.id.tv_user_service_agreement).performClick();
        WebViewActivity agreement = next(login, WebViewActivity.class);
        assertEquals(base + "/userAgreement/", shadowOf(agreement.webView).getLastLoadedUrl());
        assertEquals(login.getString(R.string.service_agreement),
                ((TextView) agreement.findViewById(R.id.tv_common_back)).getText().toString());
        login.findViewById(R.id.tv_user_privacy_policy).performClick();
        WebViewActivity policy = next(login, WebViewActivity.class);
        assertEquals(base + "/privacyPolicy/", shadowOf(policy.webView).getLastLoadedUrl());
    }

    @Test
    public void tamperedResponseIsRefused() {
        // A static flag on FakeServer; the finally block resets it so later tests in this JVM get
        // untampered answers.
        FakeServer.tamperRespsign = true;
        try {
            LoginActivity login = submit("zhangsan", "123456", true, false);
            assertEquals("检测到响应被篡改，本次响应已被拦截", lastToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            FakeServer.tamperRespsign = false;
        }
    }
}
