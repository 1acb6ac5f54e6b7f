package com.braravel.feige.ui.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.AddMenuDialogFragment;
import com.braravel.feige.ui.file.FileFragment;
import com.braravel.feige.ui.file.FileSearchActivityTest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** J36: "+" → upload documents: a file put on the device's storage reaches the server unchanged. */
public class DocumentPickerBaseActivityTest extends AppTestBase {

    /** UploadTask's okhttps client checks certificates against the default trust store (no trust-all as Retrofit's). */
    @BeforeClass
    public static void trustServerForUploads() {
        System.setProperty("javax.net.ssl.trustStore", new File("stubs/server/fakeserver.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] onServer(int scope, String path) {
        try {
            return server.fileBytes("zhangsan", scope, path);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pickedDocumentUploadsWithItsBytes() throws Exception {
        byte[] bytes = "周报：上传模块完成。\n".getBytes(StandardCharsets.UTF_8);
        File doc = new File(Environment.getExternalStorageDirectory(), "Documents/weekly.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), bytes);

        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> FileSearchActivityTest.find(main.getSupportFragmentManager(), FileFragment.class) != null);
        main.findViewById(R.id.ll_third).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) FileSearchActivityTest.find(main.getSupportFragmentManager(), AddMenuDialogFragment.class).getView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_operate).performClick();
        Intent permissionRequest;
        while ((permissionRequest = shadowOf(main).peekNextStartedActivity()) != null && permissionRequest.getComponent() == null) {
            shadowOf(main).getNextStartedActivity();
        }
        DocumentPickerBaseActivity picker = next(main, DocumentPickerBaseActivity.class);

        DocumentPickerFragment all = FileSearchActivityTest.find(picker.getSupportFragmentManager(), DocumentPickerFragment.class);
        waitFor(() -> all.mRecyclerView.getAdapter() != null && all.mRecyclerView.getAdapter().getItemCount() > 0);
        all.mRecyclerView.measure(0, 0);
        all.mRecyclerView.layout(0, 0, 1000, 2000);
        all.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        // the picker refuses until its folder permission and free space (asked on opening) have come: tap until it takes the file
        waitFor(() -> {
            if (!picker.isFinishing()) {
                picker.findViewById(R.id.btn_upload).performClick();
            }
            return picker.isFinishing();
        });
        waitFor(() -> onServer(1, "weekly.txt") != null);
        assertArrayEquals(bytes, onServer(1, "weekly.txt"));
    }
}
