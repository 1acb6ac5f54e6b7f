/*
 * Tests for the splash screen's start. On a first run a privacy dialog appears: agreeing stores
 * is_show_privacy and moves on to login, while declining closes the splash with nothing stored or
 * started. With the flag already set and no token, the splash opens login after a delay, and
 * leaving it before that delay opens nothing.
 */
package com.braravel.feige.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.R;
import com.braravel.feige.ui.me.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTestBase {

    /**
     * Waits until the fragment tagged privacyDialogFragment has been added before returning it.
     */
    private static Fragment privacyDialog(SplashActivity splash) {
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("privacyDialogFragment") != null);
        return splash.getSupportFragmentManager().findFragmentByTag("privacyDialogFragment");
    }

    @Test
    public void firstRunShowsPrivacyAgreementAndAgreeingLeadsToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Fragment dialog = privacyDialog(splash);
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.btn_agree).performClick();
        waitFor(() -> splash.isFinishing());
        assertTrue(SpUtils.getBoolean2("is_show_privacy", false));
        assertNotNull(next(splash, LoginActivity.class));
    }

    @Test
    public void decliningClosesTheSplashAndStoresNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).getView().findViewById(R.id.btn_disagree).performClick();
        waitFor(() -> splash.isFinishing());
        assertFalse(SpUtils.getBoolean2("is_show_privacy", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutTokenSplashGoesToLoginAfterItsDelay() {
        // Presetting the flag that agreeing stores skips the dialog.
        SpUtils.putBoolean2("is_show_privacy", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("privacyDialogFragment"));
        // Advancing the main looper's clock by three seconds runs work posted with a delay up to
        // that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNotNull(next(splash, LoginActivity.class));
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        SpUtils.putBoolean2("is_show_privacy", true);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        // Back is pressed and the activity destroyed before the delay passes; three seconds later
        // no activity may have been started.
        splash.onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
