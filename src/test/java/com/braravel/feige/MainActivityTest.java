/*
 * Drives MainActivity the way a user reaches it, either by logging in on LoginActivity or by
 * opening SplashActivity once a session is stored, and checks what its start-up does. Every test
 * begins with a login against the class's fake server, so the account chosen decides what the main
 * screen shows, such as the watermark or the update dialog. Most tests get the screen through
 * next(), which binds the WebSocketService first and ends the screen after the test. The rotation
 * test builds its own controller so that it can recreate the screen.
 */
package com.braravel.feige;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braravel.feige.ui.file.AddMenuDialogFragment;
import com.braravel.feige.ui.file.FileSearchActivityTest;
import com.braravel.feige.ui.file.SecondFragment;
import com.braravel.feige.ui.home.UsualFragment;
import com.braravel.feige.ui.me.MeFragment;
import com.braravel.feige.ui.trans.TransFragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.ui.home.SplashActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends AppTestBase {

    /**
     * Looks only at the direct children of the content view, so a Watermark nested deeper would
     * not count.
     */
    static boolean hasWatermark(MainActivity main) {
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof com.braravel.feige.widget.Watermark) return true;
        }
        return false;
    }

    @Test
    public void afterLoginMainShowsFourTabsAndSwitches() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        assertNotNull(main);
        assertTrue(hasWatermark(main)); // zhangsan's account carries the watermark flag
        // The first tab's fragment is added through a posted transaction, so findFragment can
        // still return null right after setup.
        waitFor(() -> main.findFragment(UsualFragment.class) != null);
        assertTrue(main.findFragment(UsualFragment.class).isVisible());
        main.findViewById(R.id.ll_second).performClick();
        // Showing a tab's fragment commits through the main looper, so visibility is polled rather
        // than checked right after the click.
        waitFor(() -> main.findFragment(SecondFragment.class).isVisible());
        assertFalse(main.findFragment(UsualFragment.class).isVisible());
        main.findViewById(R.id.ll_forth).performClick();
        waitFor(() -> main.findFragment(TransFragment.class).isVisible());
        main.findViewById(R.id.ll_five).performClick();
        waitFor(() -> main.findFragment(MeFragment.class).isVisible());
        assertFalse(main.findFragment(TransFragment.class).isVisible());
        main.findViewById(R.id.ll_first).performClick();
        waitFor(() -> main.findFragment(UsualFragment.class).isVisible());
    }

    @Test
    public void splashWithStoredTokenGoesStraightToMain() {
        // The login only leaves the server's session in storage; the login screen it returns is
        // not used here.
        login("lisi", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock 3 seconds ahead, so every step the splash posted with a
        // delay up to then runs.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        assertNotNull(main);
        assertFalse(hasWatermark(main)); // lisi's does not

    }

    @Test
    public void startChecksForUpdateAndSavesTheUploadLimit() {
        MainActivity main = next(login("zhaoliu", "123456"), MainActivity.class);
        // 1024 * 1024 = 1048576 bytes, which is the limit the server sends in its answer; the
        // stored size in megabytes must then begin with "1".
        waitFor(() -> SpUtils.getLong2("max_file_size", 0) == 1024 * 1024);
        assertTrue(SpUtils.getString2("max_file_size_mb").startsWith("1"));
        // The update dialog appears only after the server answers the version check, so the test
        // polls for a showing dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.tv_update_title)).getText().toString().contains("2.5.0"));
        // "2" is not a forced update: the dialog can be closed
        assertFalse(SpUtils.getBoolean2("is_force_update", true));
        assertTrue(update.findViewById(R.id.btn_update_cancel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void turnedInTheFilesTabTheAddMenuStillAimsAtTheOpenFolder() {
        // Takes the intent without next(), because recreate() needs the controller; that is why
        // the service is bound by hand, as next() would do for MainActivity.
        Intent toMain = shadowOf(login("zhangsan", "123456")).getNextStartedActivity();
        bindWebSocketService();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        c.get().findViewById(R.id.ll_second).performClick();
        waitFor(() -> c.get().findFragment(SecondFragment.class).isVisible());
        c.recreate(); // the device is turned
        // After recreate() the controller holds a new activity, so every lookup from here on must
        // use this instance.
        MainActivity main = c.get();
        main.findViewById(R.id.ll_third).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = (RecyclerView) FileSearchActivityTest.find(main.getSupportFragmentManager(), AddMenuDialogFragment.class).getView();
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 x 1000 layout makes the adapter
        // bind enough rows that position 5 has a ViewHolder.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ll_operate).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().endsWith("VideoPickerActivity"));
        assertTrue(picker.hasExtra("selected_scope")); // the Files tab's folder is the target
        // This controller is not in the base class's started list, so the test has to tear the
        // screen down itself.
        c.pause().stop().destroy();
    }
}
