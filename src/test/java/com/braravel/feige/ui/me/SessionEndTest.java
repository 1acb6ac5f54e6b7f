package com.braravel.feige.ui.me;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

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
        putOffUpdate();
        main.findViewById(R.id.ll_five).performClick();
        // the default screen is small: the tab's rows scroll into reach
        View me = main.findFragment(MeFragment.class).getView();
        reachable(me);
        touchInWindow(label(me, "退出登录"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "".equals(SpUtils.getString2("token")));
        assertTrue(startedLogin(main));
    }

    /** Whether the app asked for LoginActivity (other screens may have been asked for before it). */
    static boolean startedLogin(MainActivity main) {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void expiredTokenLeadsBackToOneLoginScreen() throws Exception {
        LoginActivity login = login("lisi", "123456");
        server.expireSessions();
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> "".equals(SpUtils.getString2("token")));
        assertTrue(startedLogin(main));
        // every call answered 0001 asks for the login screen: the system shows one unless its launch mode is standard
        assertNotEquals(ActivityInfo.LAUNCH_MULTIPLE,
                main.getPackageManager().getActivityInfo(new ComponentName(main, LoginActivity.class), 0).launchMode);
    }
}
