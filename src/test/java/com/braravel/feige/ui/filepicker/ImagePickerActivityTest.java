/*
 * Tests of the "+" menu's picture upload and photo capture. picture() makes fixed pseudo-random
 * bytes to upload and compare. The first test checks the picker's size limit and the keep-as-copy
 * choice for a name already on the server. The second installs a fake camera app and a fake media
 * store, writes the photo at the path the app placed in its media store row, and returns the
 * capture result, so the upload that follows can be checked byte for byte.
 */
package com.braravel.feige.ui.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** J38 upload pictures and J39 take a photo and upload it, from the "+" menu. */
public class ImagePickerActivityTest extends AppTestBase {

    /**
     * 30,000 pseudo-random bytes that depend only on seed, so each test gets the same picture on
     * every run and different seeds give different pictures.
     */
    static byte[] picture(int seed) {
        byte[] bytes = new byte[30_000];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    /** A picture over the upload limit can't be picked; one already on the server (same bytes) is kept as a copy. */
    @Test
    public void pickedPictureWithATakenNameIsKeptAsACopy() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        byte[] bytes = picture(1);
        server.addFile("zhangsan", 1, "beach.jpg", bytes);
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/beach.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), bytes);
        try (RandomAccessFile huge = new RandomAccessFile(new File(photo.getParentFile(), "huge.jpg"), "rw")) {
            // 50 × 1024 × 1024 + 1 bytes is one byte past the 50.00M limit in the toast below.
            // setLength makes the file that large without writing its data.
            huge.setLength(50 * 1024 * 1024 + 1);
        }

        MainActivity main = VideoPickerActivityTest.tapAddMenuRow(4);
        ImagePickerActivity picker = next(main, ImagePickerActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_video_picker);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && httpIdle());
        VideoPickerActivityTest.tapFile(list, "huge");
        assertEquals("文件大小不能超过50.00M", lastToast());
        VideoPickerActivityTest.tapFile(list, "beach");
        picker.findViewById(R.id.btn_upload).performClick();
        // beach.jpg already exists on the server, so the upload asks what to do. rb_gen_new keeps
        // both files, and the new one is stored as beach(1).jpg.
        waitFor(() -> UploadRulesTest.duplicateDialog() != null);
        UploadRulesTest.duplicateDialog().findViewById(R.id.rb_gen_new).performClick();
        UploadRulesTest.duplicateDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> DocumentPickerBaseActivityTest.onServer(1, "beach(1).jpg") != null);
        assertArrayEquals(bytes, DocumentPickerBaseActivityTest.onServer(1, "beach(1).jpg"));
    }

    @Test
    public void photoTakenUploadsWithItsBytes() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        checkActivities();
        // A camera app is installed.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity with an IMAGE_CAPTURE filter lets the app's capture intent
        // resolve to a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, captures);

        // As on a device, the public folders (DCIM) are on the external storage the pickers list.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The device's media store (Android 11 on) takes the file path the app names in _data.
        java.util.List<ContentValues> rows = new java.util.ArrayList<>();
        // Fake media store that records each inserted row's values and returns a URI whose id is
        // the row count, 1 for the first insert. The test later reads the file path the app put
        // into that first row.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Uri insert(Uri uri, ContentValues values) {
                rows.add(values);
                return ContentUris.withAppendedId(uri, rows.size());
            }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });

        MainActivity main = VideoPickerActivityTest.tapAddMenuRow(3);
        // camera access was not granted before: the user allows it when asked
        allowAskedPermissions();
        // The permission library double-checks the grants on a worker thread before the camera starts.
        waitFor(() -> {
            // peek leaves the intent queued. Any other intent started first is consumed, so the
            // next poll sees the one after it, until the capture intent comes up.
            Intent started = shadowOf(main).peekNextStartedActivityForResult() == null ? null : shadowOf(main).peekNextStartedActivityForResult().intent;
            if (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
                shadowOf(main).getNextStartedActivityForResult();
            }
            return started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction());
        });
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera writes the photo where the app asked (the MediaStore row it inserted for EXTRA_OUTPUT).
        String path = rows.get(0).getAsString(MediaStore.Images.Media.DATA);
        File taken = new File(path);
        taken.getParentFile().mkdirs();
        byte[] bytes = picture(2);
        Files.write(taken.toPath(), bytes);
        // RESULT_OK tells the app the photo is in place; the image picker opened next should list
        // it.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        ImagePickerActivity picker = next(main, ImagePickerActivity.class);
        // The upload button is enabled only once the picker holds a selection, here the photo just
        // taken.
        waitFor(() -> picker.btnUpload.isEnabled() && httpIdle());
        picker.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> DocumentPickerBaseActivityTest.onServer(1, taken.getName()) != null);
        assertArrayEquals(bytes, DocumentPickerBaseActivityTest.onServer(1, taken.getName()));
    }
}
