package com.braravel.feige.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.HomeTabTest;
import com.braravel.feige.ui.home.LatestFragment;
import com.braravel.feige.ui.home.UsualFragment;
import com.braravel.feige.widget.DocPreviewWindow;
import com.lzf.easyfloat.EasyFloat;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@Config(shadows = {MiniPreviewTest.OwnTask.class, MiniPreviewTest.Tasks.class})
public class MiniPreviewTest extends AppTestBase {

    /** The system's part: each activity runs in a task of its own (the app starts previews as new documents). */
    @Implements(Activity.class)
    public static class OwnTask extends ShadowActivity {
        static int last;
        private final int taskId = ++last;

        @Implementation
        protected int getTaskId() {
            return taskId;
        }
    }

    /** The system's part: the task the app last asked to bring to the front. */
    @Implements(ActivityManager.class)
    public static class Tasks extends ShadowActivityManager {
        static int front;

        @Implementation
        protected void moveTaskToFront(int taskId, int flags, Bundle options) {
            front = taskId;
        }
    }

    /** The next preview the app started (the runtime permission request Main makes at start is passed over). */
    static Intent nextPreview(MainActivity main) {
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && FilePreviewWebViewActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Opens the row's preview from the Home recent list and minimises it; its task goes back, as the system does. */
    static FilePreviewWebViewActivity previewAndMinimise(MainActivity main, LatestFragment latest, String name) {
        HomeTabTest.tapInRow(latest.rvLatestAndCollect, HomeTabTest.indexOf(latest.rvLatestAndCollect, name), R.id.root_view);
        Intent intent = nextPreview(main);
        assertNotNull(intent);
        ActivityController<FilePreviewWebViewActivity> c = Robolectric.buildActivity(FilePreviewWebViewActivity.class, intent).setup();
        c.get().findViewById(R.id.iv_scale).performClick();
        assertTrue(shadowOf(c.get()).isTaskMovedToBack());
        c.pause().stop();
        return c.get();
    }

    /** The row of the file's name in the bubble's list. */
    static View row(DocPreviewWindow bubble, String name) {
        RecyclerView rv = bubble.findViewById(R.id.rv_recycler);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_doc_name)).getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    static ActivityManager.AppTask task(Activity a) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.id = a.getTaskId();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(info);
        return task;
    }

    @Test
    public void twoMinimisedWordFilesListInOneBubbleThatBringsBackOrClosesEach() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // the float registry and the window map are process-wide: start as a fresh process does
        for (String tag : new String[]{MainActivity.TAG_WORD, MainActivity.TAG_EXCEL, MainActivity.TAG_PPT, MainActivity.TAG_PDF, MainActivity.TAG_OTHER}) {
            EasyFloat.dismiss(tag, true);
        }
        MainActivity.docPreviewWindowArrayMap.clear();
        MainActivity main = HomeTabTest.openMain("zhangsan");
        for (String f : new String[]{"mini/a.docx", "mini/b.docx"}) {
            long id = server.addFile("zhangsan", 2, f, "x".getBytes());
            try (InputStream in = new URL(server.baseUrl() + ":" + server.port() + "/api_1.2/file/getFile/" + id + "/"
                    + SpUtils.getString2("token")).openStream()) {
                in.readAllBytes();
            }
        }
        UsualFragment home = HomeTabTest.home(main);
        LatestFragment latest = HomeTabTest.recent(home);
        latest.onRefresh(latest.smartRefreshLayout);
        waitFor(() -> HomeTabTest.indexOf(latest.rvLatestAndCollect, "b.docx") >= 0 && HomeTabTest.indexOf(latest.rvLatestAndCollect, "a.docx") >= 0 && httpIdle());
        putOffUpdate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        FilePreviewWebViewActivity a = previewAndMinimise(main, latest, "a.docx");
        FilePreviewWebViewActivity b = previewAndMinimise(main, latest, "b.docx");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(List.of(task(a), task(b)));
        DocPreviewWindow word = (DocPreviewWindow) EasyFloat.getFloatView(MainActivity.TAG_WORD);
        assertEquals(1, MainActivity.docPreviewWindowArrayMap.size());

        // one bubble counts both files; a touch on it lists them, a touch on a file's name brings back its preview
        assertEquals("2", ((TextView) word.findViewById(R.id.tv_doc_num)).getText().toString());
        touch(word.findViewById(R.id.ll_preview_header));
        assertNotNull(row(word, "b.docx"));
        touch(row(word, "a.docx").findViewById(R.id.tv_doc_name));
        assertEquals(a.getTaskId(), Tasks.front);
        assertNull(nextPreview(main));

        // a touch on a file's close button closes its preview and removes only its row
        touch(word.findViewById(R.id.ll_preview_header));
        touch(row(word, "b.docx").findViewById(R.id.iv_close));
        assertTrue(b.isFinishing());
        assertFalse(a.isFinishing());
        assertNull(row(word, "b.docx"));
        assertNotNull(row(word, "a.docx"));

        // a touch outside the open list collapses it, and so does back
        assertTrue(word.isExpanded());
        touchAt(5, 5);
        assertFalse(word.isExpanded());
        touch(word.findViewById(R.id.ll_preview_header));
        main.onBackPressedSupport();
        assertFalse(word.isExpanded());

        // closing the last file removes the bubble
        touch(word.findViewById(R.id.ll_preview_header));
        touch(row(word, "a.docx").findViewById(R.id.iv_close));
        assertTrue(a.isFinishing());
        assertNull(EasyFloat.getFloatView(MainActivity.TAG_WORD));
    }
}
