/*
 * Plays another app that shares files with this one and follows each file to the fake server. A
 * ContentProvider registered under a foreign authority serves files from a folder in the cache
 * dir, and the SEND or SEND_MULTIPLE intents are handed to a running MainActivity through
 * onNewIntent, as Android does for a screen that is already open. The test then walks the folder
 * picker's child fragments: it taps a space, opens a folder if the test needs one, and confirms.
 * It then polls the server until the uploaded bytes appear under the expected path. A file that
 * cannot be read must lead to a toast instead of a picker.
 */
package com.braravel.feige;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.braravel.feige.ui.FolderSelectFragment;
import com.braravel.feige.ui.file.FileSearchActivityTest;
import com.braravel.feige.ui.file.SpaceListFragment;
import com.braravel.feige.ui.file.SubFolderFragment;
import com.braravel.feige.ui.filepicker.DocumentPickerBaseActivityTest;
import com.braravel.feige.ui.filepicker.VideoPickerActivityTest;
import com.braravel.feige.ui.file.adapter.SubFolderAdapter;
import com.braravel.feige.ui.file.model.FolderEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** J40: a file another app shares in is uploaded to the folder the user picks. */
public class ShareInTest extends AppTestBase {

    /** Another app's content provider, handing out the files of its own folder. */
    static Uri sharedByAnotherApp(File file) {
        // With a null name the provider's query returns a null cursor, so the app gets no
        // display-name column at all.
        return sharedByAnotherApp(file, null);
    }

    /** The same, its provider giving displayName as the file's name (null: none). */
    static Uri sharedByAnotherApp(File file, String displayName) {
        // Each call registers a new provider under the same authority. openFile resolves names
        // against the given file's folder, so with the files in one folder either provider can
        // open any of them.
        ContentProvider provider = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(new File(file.getParentFile(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                if (displayName == null) return null;
                MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                c.addRow(new Object[]{displayName});
                return c;
            }
            // Every URI reports the pdf type, whatever its name.
            @Override public String getType(Uri uri) { return "application/pdf"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.example.notes.files";
        info.exported = true;
        // attachInfo must run before registration, so that the provider has its context and
        // authority when the resolver calls it.
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
        // Only the last segment, the file's name, matters to openFile; "shared" is never read.
        return Uri.parse("content://com.example.notes.files/shared/" + file.getName());
    }

    /**
     * Reads the adapter's data instead of its views, so the names can be checked before the list
     * has been laid out.
     */
    static List<String> folderNames(SubFolderAdapter rows) {
        List<String> out = new ArrayList<>();
        for (FolderEntity e : rows.getData()) out.add(e.getFolderName());
        return out;
    }

    /**
     * Reads the account's file at that path in space 1; the tests poll until it is non-null, which
     * means a path not yet uploaded yields null.
     */
    static byte[] onServer(String path) {
        try {
            return server.fileBytes("zhangsan", 1, path);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** zhangsan logs in, and another app shares the pdf at uri with the app; returns the folder picker shown for it. */
    private static FolderSelectFragment shareIn(Uri uri) {
        // The share reaches a main screen that is already open, as it does when the app runs while
        // another app shares.
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
        share.setClipData(ClipData.newRawUri("", uri)); // as Android does for a SEND's stream
        main.onNewIntent(share);
        // The picker is added through a fragment transaction, so the test polls for it before
        // returning.
        waitFor(() -> FileSearchActivityTest.find(main.getSupportFragmentManager(), FolderSelectFragment.class) != null);
        return FileSearchActivityTest.find(main.getSupportFragmentManager(), FolderSelectFragment.class);
    }

    @Test
    public void sharedFileUploadsToTheChosenFolder() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        // A file inside a subfolder makes that folder appear in the root list of space 1, so the
        // user can pick it.
        server.addFile("zhangsan", 1, "合同/说明.txt", "x".getBytes());
        // 40,000 bytes drawn from a fixed seed give the same content on every run, so the upload
        // is compared byte for byte.
        byte[] bytes = new byte[40_000];
        new Random(3).nextBytes(bytes);
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes/报价单.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), bytes);
        Uri uri = sharedByAnotherApp(pdf);

        FolderSelectFragment select = shareIn(uri);

        SpaceListFragment spaces = FileSearchActivityTest.find(select.getChildFragmentManager(), SpaceListFragment.class);
        // Row 0 is the first space, and tapping it opens that space's root as a SubFolderFragment.
        VideoPickerActivityTest.tapRow(spaces.rvSpaceList, 0);
        waitFor(() -> FileSearchActivityTest.find(select.getChildFragmentManager(), SubFolderFragment.class) != null);
        SubFolderFragment root = FileSearchActivityTest.find(select.getChildFragmentManager(), SubFolderFragment.class);
        SubFolderAdapter rows = (SubFolderAdapter) root.rvSubFolder.getAdapter();
        // The root's folders arrive from the server, so the test waits until the target folder is
        // among the rows.
        waitFor(() -> folderNames(rows).contains("合同"));
        VideoPickerActivityTest.tapRow(root.rvSubFolder, folderNames(rows).indexOf("合同"));
        // The path label shows the space and then the chosen folder, joined by a slash.
        assertEquals("企业空间/合同", select.tvFolderPath.getText().toString());
        select.btnConfirm.performClick();

        // The upload runs after the confirm click returns, so the test polls the server until the
        // file exists.
        waitFor(() -> onServer("合同/报价单.pdf") != null);
        assertArrayEquals(bytes, onServer("合同/报价单.pdf"));
    }

    @Test
    public void sharedFileKnownByAnIdUploadsUnderItsName() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        byte[] bytes = "会议纪要".getBytes("UTF-8");
        // The file on disk is named only by an id, so its upload name can come only from the
        // provider's display name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes/42");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        Uri uri = sharedByAnotherApp(file, "纪要.pdf");

        confirmFirstSpace(shareIn(uri));

        // Waits for either name, so a wrong name fails at the assertion below instead of running
        // out the 30 s timeout.
        waitFor(() -> onServer("纪要.pdf") != null || onServer("42") != null);
        assertArrayEquals(bytes, onServer("纪要.pdf"));
    }

    /** In the folder picker: opens the first space and confirms its root. */
    private static void confirmFirstSpace(FolderSelectFragment select) {
        // Confirms the space's root without opening any folder, so the uploads land at the top of
        // the space.
        SpaceListFragment spaces = FileSearchActivityTest.find(select.getChildFragmentManager(), SpaceListFragment.class);
        VideoPickerActivityTest.tapRow(spaces.rvSpaceList, 0);
        waitFor(() -> FileSearchActivityTest.find(select.getChildFragmentManager(), SubFolderFragment.class) != null);
        select.btnConfirm.performClick();
    }

    /** Another app shares the pdfs at uris with main in one go; returns the folder picker shown for them. */
    private static FolderSelectFragment shareAll(MainActivity main, Uri... uris) {
        // ClipData needs its first item at construction, so uris must not be empty.
        ClipData clip = new ClipData("", new String[]{"application/pdf"}, new ClipData.Item(uris[0]));
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(uris)));
        share.setClipData(clip); // as Android does for the streams
        main.onNewIntent(share);
        waitFor(() -> FileSearchActivityTest.find(main.getSupportFragmentManager(), FolderSelectFragment.class) != null);
        return FileSearchActivityTest.find(main.getSupportFragmentManager(), FolderSelectFragment.class);
    }

    @Test
    public void severalSharedDocumentsAllUploadAfterOneFolderChoice() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes/甲.pdf");
        File b = new File(a.getParentFile(), "乙.pdf");
        a.getParentFile().mkdirs();
        Files.write(a.toPath(), "甲方".getBytes("UTF-8"));
        Files.write(b.toPath(), "乙方".getBytes("UTF-8"));
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);

        // One folder choice covers both files; the two providers share one authority and one
        // folder.
        confirmFirstSpace(shareAll(main, sharedByAnotherApp(a), sharedByAnotherApp(b)));

        waitFor(() -> onServer("甲.pdf") != null && onServer("乙.pdf") != null);
        assertArrayEquals("甲方".getBytes("UTF-8"), onServer("甲.pdf"));
        assertArrayEquals("乙方".getBytes("UTF-8"), onServer("乙.pdf"));
    }

    @Test
    public void sharedFilesThatCannotBeReadAreSkippedWithANotice() throws Exception {
        // The file is never written, so opening the URI fails inside the provider.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes/已删除.pdf");
        Uri uri = sharedByAnotherApp(gone);
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);

        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
        share.setClipData(ClipData.newRawUri("", uri));
        main.onNewIntent(share);
        // Checked without waiting: the test expects the single-file path to report the unreadable
        // file before onNewIntent returns.
        assertEquals("获取文件失败！", lastToast());
        assertNull(FileSearchActivityTest.find(main.getSupportFragmentManager(), FolderSelectFragment.class));

        // several at once: the picker still opens, and a folder chosen for nothing ends the copy's progress dialog
        confirmFirstSpace(shareAll(main, uri, sharedByAnotherApp(new File(gone.getParentFile(), "也已删除.pdf"))));
        // Polls until the copy's progress dialog closes; the next line repeats the check so the
        // intent of the test stays plain.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
