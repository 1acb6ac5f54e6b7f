/*
 * Drives the Transfers tab's upload list, feeding it uploads started through the "+" menu's
 * document picker against the fake server. uploadDocument writes a file to device storage and
 * walks the menu and picker until the picker closes. openTrans, uploads, rows and row then find
 * the list and lay it out so rows can be tapped, and shows and stopped are the conditions the
 * tests wait on. OkUpload and its upload table last for the whole process, so noUploads cancels
 * stored tasks and empties the task map before and after each test. The server's throttle keeps an
 * upload in flight while a test pauses, resumes, deletes or clears it.
 */
package com.braravel.feige.ui.trans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.UploadTask;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.AddMenuDialogFragment;
import com.braravel.feige.ui.file.FileFragment;
import com.braravel.feige.ui.file.FileSearchActivityTest;
import com.braravel.feige.ui.filepicker.DocumentPickerBaseActivity;
import com.braravel.feige.ui.filepicker.DocumentPickerBaseActivityTest;
import com.braravel.feige.ui.filepicker.DocumentPickerFragment;
import com.braravel.feige.ui.trans.model.UploadSection;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;

import fakeserver.FakeServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J42: the upload list of the Transfers tab, fed by uploads started from "+" → upload documents. */
public class UploadFragmentTest extends AppTestBase {

    @BeforeClass
    public static void trustServerForUploads() {
        // Runs once for the class, before any test starts an upload, reusing the document picker
        // test's setup.
        DocumentPickerBaseActivityTest.trustServerForUploads();
    }

    /** OkUpload and its upload table are one per process: each test starts and ends with none. */
    @Before
    @After
    public void noUploads() {
        FakeServer.throttle = 0;
        // Every task rebuilt from the stored records is cancelled, then the in-memory map is
        // emptied, so no test sees uploads left by an earlier one.
        for (UploadTask<?> task : OkUpload.restore(UploadManager.getInstance().getAll())) {
            task.cancel();
        }
        OkUpload.getInstance().getTaskMap().clear();
        // Idling the main looper runs the callbacks posted by the cancels before the next test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "+" → upload documents → the one file on the device's storage → upload; the picker closes on Main. */
    public static void uploadDocument(MainActivity main, String name, byte[] bytes) throws IOException {
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/" + name);
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), bytes);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> FileSearchActivityTest.find(main.getSupportFragmentManager(), FileFragment.class) != null);
        main.findViewById(R.id.ll_third).performClick();
        // Idling lets the "+" menu dialog show, so its view exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) FileSearchActivityTest.find(main.getSupportFragmentManager(), AddMenuDialogFragment.class).getView();
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        // Row 1 of the "+" menu is the upload-documents entry named in this method's comment.
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_operate).performClick();
        Intent permissionRequest;
        // Started intents without a component, such as the permission request, are dropped so that
        // next() finds the picker.
        while ((permissionRequest = shadowOf(main).peekNextStartedActivity()) != null && permissionRequest.getComponent() == null) {
            shadowOf(main).getNextStartedActivity();
        }
        DocumentPickerBaseActivity picker = next(main, DocumentPickerBaseActivity.class);
        DocumentPickerFragment all = FileSearchActivityTest.find(picker.getSupportFragmentManager(), DocumentPickerFragment.class);
        waitFor(() -> all.mRecyclerView.getAdapter() != null && all.mRecyclerView.getAdapter().getItemCount() > 0);
        all.mRecyclerView.measure(0, 0);
        all.mRecyclerView.layout(0, 0, 1000, 2000);
        // This relies on the new document being the only file listed, so position 0 is it.
        all.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        // the picker refuses until its folder permission and free space (asked on opening) have come: tap until it takes the file
        waitFor(() -> {
            // The isFinishing check keeps a tap from landing on a picker that is already closing.
            if (!picker.isFinishing()) {
                picker.findViewById(R.id.btn_upload).performClick();
            }
            return picker.isFinishing();
        });
    }

    static UploadFragment uploads(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransFragment && f.isAdded()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    // Unlike the download lookup, this requires a view, so openTrans's wait also
                    // covers the fragment's view being created.
                    if (c instanceof UploadFragment && c.getView() != null) {
                        return (UploadFragment) c;
                    }
                }
            }
        }
        return null;
    }

    public static UploadFragment openTrans(MainActivity main) {
        main.findViewById(R.id.ll_forth).performClick();
        waitFor(() -> uploads(main) != null);
        return uploads(main);
    }

    static List<UploadSection> rows(UploadFragment list) {
        return ((UploadAdapter) list.recyclerView.getAdapter()).getData();
    }

    /** The view of list position i, laid out as on a phone screen. */
    static View row(UploadFragment list, int i) {
        return row(list.recyclerView, i);
    }

    static View row(RecyclerView rv, int i) {
        // Exact 1080×1920 specs make the recycler bind the rows that fit one screen; a position
        // past them has no view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list holds one upload under its group's header: finished or not, in the given state. */
    static boolean shows(UploadFragment list, boolean finished, int status) {
        List<UploadSection> rows = rows(list);
        // For example, one paused upload gives [header, upload], with the upload not finished and
        // status Progress.PAUSE.
        return rows.size() == 2 && rows.get(0).isHeader() && rows.get(1).isFinished() == finished
                && rows.get(1).getObject().progress.status == status;
    }

    /**
     * The paused upload's run has ended (its cancelled call came back): a resume tapped before then is queued behind it,
     * and the ending run's own pause takes the new run off the queue again.
     */
    static boolean stopped() {
        // Zero active threads in OkUpload's pool means no upload run is still going.
        return OkUpload.getInstance().getThreadPool().getExecutor().getActiveCount() == 0;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static byte[] onServer(String name) {
        try {
            // Returns null while the server has no such file, which the tests use to show that
            // nothing arrived. An IO failure fails the test at once rather than reading as absent.
            return server.fileBytes("zhangsan", 1, name);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void uploadPausesResumesFinishesSurvivesRestartAndClears() throws Exception {
        byte[] bytes = new byte[300 * 1024];
        new java.util.Random(3).nextBytes(bytes);
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        FakeServer.throttle = 1024; // the server holds the upload until the test lifts this
        uploadDocument(main, "report.txt", bytes);
        UploadFragment list = openTrans(main);
        waitFor(() -> shows(list, false, Progress.LOADING));
        // The status label must follow the task's state, here reading as uploading.
        assertEquals("上传中", text(row(list, 1), R.id.tv_file_upload_status));

        // Tapping a running row pauses it.
        row(list, 1).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(list, false, Progress.PAUSE));
        assertEquals("已暂停", text(row(list, 1), R.id.tv_file_upload_status));
        // The throttle held the upload, so no file reached the server before the pause.
        assertNull(onServer("report.txt"));

        FakeServer.throttle = 0;
        // A resume tapped before the cancelled run ends would be undone by that run's own pause,
        // so the tap waits for the pool to go idle.
        waitFor(UploadFragmentTest::stopped);
        // Tapping a paused row resumes it.
        row(list, 1).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(list, true, Progress.FINISH));
        UploadTask<?> done = rows(list).get(1).getObject();
        assertEquals(1f, done.progress.fraction, 0f);
        // 300 × 1024 bytes are shown as "300.00KB" once the fraction reaches 1.
        assertEquals("300.00KB", text(row(list, 1), R.id.tv_file_download_size_and_percent));
        assertArrayEquals(bytes, onServer("report.txt"));

        // a new process: no task in memory, the list comes from the upload table
        OkUpload.getInstance().getTaskMap().clear();
        main.finish();
        bindWebSocketService();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        UploadFragment restored = openTrans(again);
        waitFor(() -> shows(restored, true, Progress.FINISH));
        // A different task object shows the row was rebuilt from the upload table, not reused from
        // memory.
        assertNotSame(done, rows(restored).get(1).getObject());
        // The title shows the file's name without its extension.
        assertEquals("report", text(row(restored, 1), R.id.tv_file_title));

        // a finished row opens its local file in another app
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier screens asked for
        }
        row(restored, 1).findViewById(R.id.root_view).performClick();
        // The view request arrives wrapped in another intent's EXTRA_INTENT. Its text/plain type
        // matches the .txt file it points at.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().toString().endsWith("report.txt"));

        // Clearing lives on the header row and asks for confirmation. After confirming, both the
        // list and the stored upload table must be empty.
        row(restored, 0).findViewById(R.id.iv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(restored).isEmpty());
        assertTrue(UploadManager.getInstance().getAll().isEmpty());
    }

    @Test
    public void pauseAllResumeAllAndClearInProgress() throws Exception {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        FakeServer.throttle = 1024; // held by the server until the test ends
        uploadDocument(main, "draft.txt", new byte[64 * 1024]);
        UploadFragment list = openTrans(main);
        waitFor(() -> shows(list, false, Progress.LOADING));

        // The header's pause-all button also resumes all once every upload is paused.
        row(list, 0).findViewById(R.id.iv_pause_all).performClick();
        waitFor(() -> shows(list, false, Progress.PAUSE));
        assertEquals("已暂停", text(row(list, 1), R.id.tv_file_upload_status));
        // The same wait as in the first test, so the resume is not undone by the ending run's
        // pause.
        waitFor(UploadFragmentTest::stopped);
        row(list, 0).findViewById(R.id.iv_pause_all).performClick();
        waitFor(() -> shows(list, false, Progress.LOADING));

        // Clearing while an upload runs removes its row, its stored record and its in-memory task.
        // The held file must never appear on the server.
        row(list, 0).findViewById(R.id.iv_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(list).isEmpty());
        assertTrue(UploadManager.getInstance().getAll().isEmpty());
        assertTrue(OkUpload.getInstance().getTaskMap().isEmpty());
        assertNull(onServer("draft.txt"));
    }

    @Test
    public void documentDeletedWhileItUploadsEndsInError() throws Exception {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        FakeServer.throttle = 1024; // the server holds the first 10 MB part until the test lifts this
        // 11 MB is more than one 10 MB part, so the upload must read from the file again after the
        // held first part.
        uploadDocument(main, "big.txt", new byte[11 * 1024 * 1024]);
        UploadFragment list = openTrans(main);
        waitFor(() -> shows(list, false, Progress.LOADING));

        // Deleting the source while the first part is held, then lifting the throttle, lets the
        // upload go on and end in error instead of finishing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Documents/big.txt").delete());
        FakeServer.throttle = 0;
        waitFor(() -> shows(list, false, Progress.ERROR));
    }
}
