/*
 * Drives the Transfers tab's download list against the fake server. Downloads are started directly
 * through the process-wide downloader, the way the file list starts them. The test then reads the
 * list's sections and taps the header buttons. openTrans logs in and shows the tab, downloads and
 * rows locate the fragment and its adapter data, and finished refreshes the list and checks its
 * shape. The server's throttle and hold flags and the downloader's manager are static and shared,
 * so the after-hook resets all of them for the next test.
 */
package com.braravel.feige.ui.trans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.CacheUtils;
import app.util.FileUrlBuilder;
import app.util.SpUtils;

import com.braravel.feige.App;
import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.ConfigManager;
import com.braravel.feige.core.event.DownloadStatusChanged;
import com.braravel.feige.ui.trans.model.DownloadSection;
import com.braravel.feige.util.UpdateUtils;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;

import fakeserver.FakeServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DownloadFragmentTest extends AppTestBase {

    @After
    public void unthrottle() {
        // Zero turns throttling off again; the tests raise it so that a download is still
        // unfinished when they act on it.
        FakeServer.throttle = 0;
        FakeServer.holdFiles = false;
        UpdateUtils.dismissDialog();
        // the downloader is one per process: don't hand the next test a manager whose database this test opened
        if (com.ixuea.android.downloader.DownloadService.downloadManager != null) {
            com.ixuea.android.downloader.DownloadService.downloadManager.close();
            com.ixuea.android.downloader.DownloadService.downloadManager = null;
        }
    }

    /**
     * The tab's child fragments appear only after the click, so this waits until the download
     * fragment exists and has a view before any test touches its list.
     */
    static MainActivity openTrans() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_forth).performClick();
        waitFor(() -> downloads(main) != null && downloads(main).getView() != null);
        return main;
    }

    /**
     * Looks for an added TransFragment and returns the first DownloadFragment among its children.
     * It returns null until the tab has been opened, and openTrans's wait relies on that.
     */
    static DownloadFragment downloads(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransFragment && f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof DownloadFragment) {
                        return (DownloadFragment) c;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<DownloadSection> rows(MainActivity main) {
        // The adapter's data is the section list: position 0 is the group header and each download
        // follows it, so one running download gives two rows.
        return (List<DownloadSection>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) downloads(main).recyclerView.getAdapter()).getData();
    }

    /** Starts a download of a file as the file list does it: its file URL, a dated path under the download root. */
    static DownloadInfo download(MainActivity main, long fileId, String name) {
        // Using the current time as the update time makes each call's URL distinct, and the URL
        // doubles as the download's id.
        String url = FileUrlBuilder.create("2.0").scope(2).userId(SpUtils.getString2("user_id")).fileId(fileId)
                .updateTime(String.valueOf(System.currentTimeMillis())).compress(false).buildFileUrl();
        String path = CacheUtils.getDownloadRootPath() + "test/" + name;
        CacheUtils.ensurePath(path);
        DownloadInfo info = new DownloadInfo.Builder().setUrl(url).setId(url).setPath(path).build();
        DownloadService.getDownloadManager(main.getApplicationContext(), ConfigManager.getInstance()).download(info);
        // Posting the status event is what makes the list rebuild and show the new download.
        EventBus.getDefault().post(new DownloadStatusChanged(info));
        return info;
    }

    static View headerButton(MainActivity main, int id) {
        // The header's buttons belong to the view at list position 0, which UploadFragmentTest.row
        // lays out at phone size.
        return UploadFragmentTest.row(downloads(main).recyclerView, 0).findViewById(id);
    }

    /** Refreshes the list; true once it shows the finished header over n finished downloads. */
    static boolean finished(MainActivity main, int n) {
        downloads(main).refresh();
        List<DownloadSection> rows = rows(main);
        // For example, finished(main, 2) needs three rows (a header and two downloads), with row 2
        // finished at fraction 1.
        return rows.size() == n + 1 && rows.get(n).isFinished() && rows.get(n).getDownloadTask().progress.fraction == 1f;
    }

    @Test
    public void downloadPausesResumesFinishesAndClears() throws Exception {
        // Seeded random bytes let the saved file be compared byte for byte at the end.
        byte[] bytes = new byte[200 * 1024];
        new java.util.Random(7).nextBytes(bytes);
        long id = server.addFile("zhangsan", 2, "big.bin", bytes);
        MainActivity main = openTrans();
        // The throttle is set just before the download starts, so the 200 KB file is still in
        // flight when the pause is tapped.
        FakeServer.throttle = 40 * 1024;
        DownloadInfo info = download(main, id, "big.bin");
        // On a timeout, the rethrown error reports status, progress and row count, which the bare
        // wait would not show.
        try {
            waitFor(() -> info.getProgress() > 0);
            waitFor(() -> rows(main).size() == 2 && !rows(main).get(1).isFinished());
        } catch (AssertionError e) {
            throw new AssertionError("status " + info.getStatus() + " progress " + info.getProgress() + " rows " + rows(main).size(), e);
        }

        headerButton(main, R.id.iv_pause_all).performClick();
        waitFor(() -> info.getStatus() == DownloadInfo.STATUS_PAUSED);
        // The progress read at pause must hold still for half a second and stay below the file
        // size, which shows the transfer stopped before its end.
        long paused = info.getProgress();
        Thread.sleep(500);
        assertEquals(paused, info.getProgress());
        assertTrue(paused < bytes.length);

        FakeServer.throttle = 0;
        // the header button resumes once the list has refreshed to "nothing running"
        waitFor(() -> {
            // The same button pauses and resumes all. Tapping only while the status reads paused
            // keeps a later tap from pausing the resumed download again.
            if (info.getStatus() == DownloadInfo.STATUS_PAUSED) {
                headerButton(main, R.id.iv_pause_all).performClick();
            }
            return finished(main, 1);
        });
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(new File(info.getPath()).toPath()));
        // A second, 10-byte download joins the finished group, so the list must now show one
        // header over two rows.
        download(main, server.addFile("zhangsan", 2, "small.bin", new byte[10]), "small.bin");
        waitFor(() -> finished(main, 2));

        main.finish();
        bindWebSocketService();
        // Building a new MainActivity from the old intent stands in for reopening the app; the new
        // list must show the same two finished downloads.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        again.findViewById(R.id.ll_forth).performClick();
        waitFor(() -> downloads(again) != null && downloads(again).getView() != null);
        // refreshes that run at once (status events as the file lists post them) still list each download once
        for (int i = 0; i < 5; i++) {
            EventBus.getDefault().post(new DownloadStatusChanged(info));
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) App.getInstance().getExecutor();
        // Five events start five refreshes on the app's executor. Waiting until every queued task
        // has completed means the row count is read after the last one: three rows means no
        // download was listed twice.
        waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        assertEquals(3, rows(again).size());
        assertTrue(finished(again, 2));

        headerButton(again, R.id.iv_clear).performClick();
        // Clearing asks for confirmation first; only the dialog's confirm button empties the list,
        // header included.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(again).isEmpty());
    }

    @Test
    public void aDownloadListedBeforeItsFirstBytesReadsDownloading() throws Exception {
        long id = server.addFile("zhangsan", 2, "held.bin", new byte[100 * 1024]);
        MainActivity main = openTrans();
        // While files are held, the server sends no bytes, so the download stays in its prepare
        // state.
        FakeServer.holdFiles = true;
        DownloadInfo info = download(main, id, "held.bin");
        waitFor(() -> info.getStatus() == DownloadInfo.STATUS_PREPARE_DOWNLOAD);
        // the list is rebuilt after the start was delivered, as when the download before it finishes
        EventBus.getDefault().post(new DownloadStatusChanged(info));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) App.getInstance().getExecutor();
        // Two rows once every queued refresh has run: the header and the not-yet-started download.
        waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount() && rows(main).size() == 2);
        // Throttling before the release lets the first bytes arrive while the download is still
        // running when its row is read.
        FakeServer.throttle = 40 * 1024;
        FakeServer.holdFiles = false;
        waitFor(() -> info.getProgress() > 0);
        // The row was listed before any bytes came, yet it must read as downloading once they
        // flow.
        assertEquals("下载中", UploadFragmentTest.text(UploadFragmentTest.row(downloads(main).recyclerView, 1), R.id.tv_file_download_status));
        FakeServer.throttle = 0;
        waitFor(() -> finished(main, 1));
    }
}
