package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Leaving a session: logging out from the Me tab, and the server ending it (token expired, "0001"). */
public class SessionEndTest extends AppTestBase {

    @Test
    public void logOutFromMeTabClearsSessionAndReturnsToLogin() {
        MainActivity main = next(login("zhaoliu", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_five).performClick();
        main.findViewById(R.id.ll_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("", SpUtils.getString2("token"));
        assertNotNull(next(main, LoginActivity.class));
    }

    @Test
    public void expiredTokenLeadsBackToLogin() {
        LoginActivity login = login("lisi", "123456");
        server.expireSessions();
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("", SpUtils.getString2("token"));
        assertNotNull(next(main, LoginActivity.class));
    }
}
