package com.braravel.feige.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.core.http.exception.ApiException;
import com.braravel.feige.ui.trans.UploadFragment;
import com.braravel.feige.ui.trans.UploadFragmentTest;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUiAutomation;

/** 个人空间 on a phone, read page by page with a finger's drags and refreshed by a pull at its top. */
@Config(qualifiers = "w360dp-h640dp")
public class SpacePagingTest extends AppTestBase {
    private MainActivity main;

    /** Runs the main looper and draws the main screen a frame (16 ms of its clock) at a time, as a device does, until the condition holds. */
    private void frames(BooleanSupplier condition) {
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** A finger's drag by dy px from the centre of v, delivered as the system does: down, a move each frame, up. */
    private static void drag(View v, float dy) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy * Math.min(i, 10) / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static List<String> names(FileSpaceFragment space) {
        return FileFragmentTest.names(space.getFileSpaceAdapter().getData());
    }

    @Test
    public void dragsReadTheSpaceToItsLastRowAndAPullAtTheTopShowsANewFile() throws Exception {
        for (int i = 0; i < 40; i++) server.addFile("zhangsan", 2, "page" + i + ".txt", new byte[] {1});
        main = FileOperateMoreTest.openMain();
        putOffUpdate();
        FileOperateMoreTest.find(main.getSupportFragmentManager(), FileFragment.class, 0).tabLayout.getTabAt(1).select();
        waitFor(() -> FileOperateMoreTest.find(main.getSupportFragmentManager(), FileSpaceFragment.class, 2) != null);
        FileSpaceFragment ps = FileOperateMoreTest.find(main.getSupportFragmentManager(), FileSpaceFragment.class, 2);
        int[] at = new int[2];
        frames(() -> { ps.rvFileSpace.getLocationOnScreen(at); return at[0] == 0 && names(ps).size() > 0; });
        // the server can't be reached while the next page loads: the rows stay, and that page comes on the next try
        int port = server.port();
        java.io.File data = server.trustStore().getParentFile();
        server.stop();
        ps.onLoadMore(ps.smartLayout);
        frames(() -> ApiException.CONNECT_EXCEPTION.equals(lastToast()) && httpIdle());
        assertEquals(15, names(ps).size());
        server = fakeserver.FakeServer.start(port, data);
        // a drag up past the last row loads the next page (15 rows), and the list comes back to rest
        for (int i = 0; i < 60 && (names(ps).size() < 42 || ps.rvFileSpace.canScrollVertically(1)); i++) {
            drag(ps.rvFileSpace, -300);
            frames(() -> ps.smartLayout.getState() == RefreshState.None);
        }
        assertEquals(42, names(ps).size());
        assertFalse(ps.rvFileSpace.canScrollVertically(1));
        server.addFile("zhangsan", 2, "new.txt", new byte[] {2});
        for (int i = 0; i < 60 && !names(ps).contains("new.txt"); i++) {
            drag(ps.rvFileSpace, 300);
            frames(() -> ps.smartLayout.getState() == RefreshState.None);
        }
        // the first page again, newest first after the folder
        assertEquals(Arrays.asList("我的文档", "new.txt"), names(ps).subList(0, 2));
    }

    @Test
    public void aDragUpAtTheEndOfTheTransfersListLoadsNothing() {
        main = next(login("zhangsan", "123456"), MainActivity.class);
        putOffUpdate();
        UploadFragment uploads = UploadFragmentTest.openTrans(main);
        frames(() -> uploads.recyclerView.isLaidOut());
        drag(uploads.recyclerView, -300);
        assertEquals(RefreshState.None, uploads.smartRefreshLayout.getState());
    }
}
