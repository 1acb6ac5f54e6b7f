/*
 * Tests that drive the document picker opened from the Files tab's "+" menu through two upload
 * rules. In the first, a name already on the server brings up the duplicate dialog, and "keep
 * both" stores a numbered copy. In the second, a file over the user's size limit is refused with a
 * toast and never reaches the server. pick logs in, waits for a stored size limit, walks Files tab
 * → "+" → upload documents, drops permission-request intents and taps the listed file. onDevice
 * records each file it writes so that settle can delete it once the main looper has gone idle.
 */
package com.braravel.feige.ui.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.AddMenuDialogFragment;
import com.braravel.feige.ui.file.FileFragment;
import com.braravel.feige.ui.file.FileSearchActivityTest;
import com.braravel.feige.ui.filepicker.adapter.DocumentPickerAdapterV2;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Rules an upload from the "+" menu's document picker rests on: the duplicate-name dialog and the size limit. */
public class UploadRulesTest extends AppTestBase {

    /**
     * Runs DocumentPickerBaseActivityTest's class-wide upload setup once, before any test in this
     * class.
     */
    @BeforeClass
    public static void trustServerForUploads() {
        DocumentPickerBaseActivityTest.trustServerForUploads();
    }

    /** Files this test put on the device's storage, which outlives the test in this JVM (other pickers list it). */
    private final List<File> onDevice = new ArrayList<>();

    @After
    public void settle() {
        // Lets queued main-thread work finish before the files it may still read are deleted.
        shadowOf(Looper.getMainLooper()).idle();
        for (File f : onDevice) f.delete();
    }

    /**
     * Writes bytes to Documents/name under the external storage root, creating the folder if
     * needed and overwriting any existing file, and records it for deletion after the test.
     */
    void onDevice(String name, byte[] bytes) throws Exception {
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/" + name);
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), bytes);
        onDevice.add(doc);
    }

    /** Logs in, opens the Files tab (its first space is the target), taps "+" → upload documents and taps the file under "all". */
    static DocumentPickerBaseActivity pick(String user, String path) {
        MainActivity main = next(login(user, "123456"), MainActivity.class);
        // max_file_size reads 0 until a positive limit has been stored, so this waits for the
        // login's answer to have supplied it.
        waitFor(() -> SpUtils.getLong2("max_file_size", 0L) > 0);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> FileSearchActivityTest.find(main.getSupportFragmentManager(), FileFragment.class) != null);
        main.findViewById(R.id.ll_third).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) FileSearchActivityTest.find(main.getSupportFragmentManager(), AddMenuDialogFragment.class).getView();
        // Row 1 of the add menu is upload documents.
        tap(rows, 1, R.id.ll_operate);
        Intent permissionRequest;
        // Started activities without a component are implicit intents such as permission requests;
        // they are consumed here so that next() reaches the picker itself.
        while ((permissionRequest = shadowOf(main).peekNextStartedActivity()) != null && permissionRequest.getComponent() == null) {
            shadowOf(main).getNextStartedActivity();
        }
        DocumentPickerBaseActivity picker = next(main, DocumentPickerBaseActivity.class);
        DocumentPickerFragment all = FileSearchActivityTest.find(picker.getSupportFragmentManager(), DocumentPickerFragment.class);
        waitFor(() -> all.mRecyclerView.getAdapter() != null && all.mRecyclerView.getAdapter().getItemCount() > 0);
        List<NormalFile> files = ((DocumentPickerAdapterV2) all.mRecyclerView.getAdapter()).getData();
        int row = -1;
        // Matching "/" + path keeps "myplan.txt" from matching "plan.txt"; when several paths
        // match, the last one wins.
        for (int i = 0; i < files.size(); i++) if (files.get(i).getPath().endsWith("/" + path)) row = i;
        tap(all.mRecyclerView, row, R.id.root_view);
        return picker;
    }

    /** The showing "same name: replace / keep both" dialog (DialogUtils.showMultiChooseDialog), or null. */
    static android.app.Dialog duplicateDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also holds dialogs already dismissed, so only one still showing
            // counts, and the rb_gen_new option marks it as the duplicate dialog.
            if (d.isShowing() && d.findViewById(R.id.rb_gen_new) != null) return d;
        }
        return null;
    }

    @Test
    public void sameNameOnTheServerShowsTheDuplicateDialogAndKeepBothUploadsACopy() throws Exception {
        // Two different UTF-8 contents let the later asserts tell the server's original from the
        // uploaded copy.
        byte[] old = "旧版".getBytes(StandardCharsets.UTF_8), now = "新版".getBytes(StandardCharsets.UTF_8);
        server.addFile("zhangsan", 1, "plan.txt", old);
        onDevice("plan.txt", now);
        DocumentPickerBaseActivity picker = pick("zhangsan", "plan.txt");
        // the picker refuses until its folder permission and free space (asked on opening) have come: tap until it checks the name
        waitFor(() -> {
            // Tapping only while no dialog is up keeps the loop from opening a second dialog over
            // the first.
            if (duplicateDialog() == null) {
                picker.findViewById(R.id.btn_upload).performClick();
            }
            return duplicateDialog() != null;
        });
        android.app.Dialog dup = duplicateDialog();
        assertTrue(dup.findViewById(R.id.rb_replace).isEnabled());
        // Picks "keep both" and confirms; the copy is expected as plan(1).txt, holding the
        // device's bytes, while plan.txt keeps the old ones.
        dup.findViewById(R.id.rb_gen_new).performClick();
        dup.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> DocumentPickerBaseActivityTest.onServer(1, "plan(1).txt") != null);
        assertArrayEquals(now, server.fileBytes("zhangsan", 1, "plan(1).txt"));
        assertArrayEquals(old, server.fileBytes("zhangsan", 1, "plan.txt"));
    }

    @Test
    public void fileOverTheUploadLimitIsRefusedWithTheAppsMessage() throws Exception {
        // 2 MB of zeros, twice zhaoliu's limit of 1.00M named in the toast below.
        onDevice("big.pdf", new byte[2 * 1024 * 1024]);
        DocumentPickerBaseActivity picker = pick("zhaoliu", "big.pdf");
        // The refusal comes when the file is tapped, before any upload is tried.
        assertEquals("文件大小不能超过1.00M", lastToast());
        // With the oversized file not selected, upload finds nothing to send and shows the
        // empty-upload hint instead.
        picker.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> true);
        assertEquals(picker.getString(R.string.hint_empty_upload_file), lastToast());
        // Space 2 is where zhaoliu's uploads land in the other test; a null here means nothing was
        // stored.
        assertEquals(null, server.fileBytes("zhaoliu", 2, "big.pdf"));
    }
}
