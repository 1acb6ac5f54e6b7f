package com.braravel.feige.ui.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.R;
import com.braravel.feige.ui.me.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunShowsPrivacyAgreementAndAgreeingLeadsToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("privacyDialogFragment") != null);
        Fragment dialog = splash.getSupportFragmentManager().findFragmentByTag("privacyDialogFragment");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.btn_agree).performClick();
        waitFor(() -> splash.isFinishing());
        assertTrue(SpUtils.getBoolean2("is_show_privacy", false));
        assertNotNull(next(splash, LoginActivity.class));
    }
}
