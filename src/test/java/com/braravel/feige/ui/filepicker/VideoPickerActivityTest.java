package com.braravel.feige.ui.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import java.nio.file.Files;

import org.junit.Test;

/** J37: "+" → upload videos: a video put on the device's storage reaches the server unchanged. */
public class VideoPickerActivityTest extends AppTestBase {

    /** Logs zhangsan in, opens the Files tab and taps the "+" menu's row; returns MainActivity. */
    public static MainActivity tapAddMenuRow(int row) {
        return tapAddMenuRow(next(login("zhangsan", "123456"), MainActivity.class), row);
    }

    /** Opens main's Files tab and taps the "+" menu's row; returns main. */
    static MainActivity tapAddMenuRow(MainActivity main, int row) {
        // The user has let the app read the device's storage before.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> FileSearchActivityTest.find(main.getSupportFragmentManager(), FileFragment.class) != null);
        main.findViewById(R.id.ll_third).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) FileSearchActivityTest.find(main.getSupportFragmentManager(), AddMenuDialogFragment.class).getView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_operate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lays the list out and taps the row at position. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the picker's row titled name (the device's storage may hold other files too). */
    static void tapFile(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView title = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (title != null && name.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void pickedVideoUploadsWithItsBytes() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        byte[] bytes = new byte[50_000];
        new java.util.Random(7).nextBytes(bytes);
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), bytes);

        MainActivity main = tapAddMenuRow(5);
        VideoPickerActivity picker = next(main, VideoPickerActivity.class);
        waitFor(() -> picker.mRecyclerView.getAdapter().getItemCount() > 0 && httpIdle());
        tapFile(picker.mRecyclerView, "holiday");
        picker.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> DocumentPickerBaseActivityTest.onServer(1, "holiday.mp4") != null);
        assertArrayEquals(bytes, DocumentPickerBaseActivityTest.onServer(1, "holiday.mp4"));
    }

    /** J37, J42: a video over zhaoliu's 1 MB limit is refused by the server, and the next upload still goes up. */
    @Test
    public void uploadAfterARefusedOneStillArrives() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        Files.write(new File(dir, "big.mp4").toPath(), new byte[2 * 1024 * 1024]);
        Files.write(new File(dir, "small.mp4").toPath(), "small".getBytes());
        MainActivity main = next(login("zhaoliu", "123456"), MainActivity.class);
        for (String name : new String[] {"big", "small"}) {
            VideoPickerActivity picker = next(tapAddMenuRow(main, 5), VideoPickerActivity.class);
            waitFor(() -> picker.mRecyclerView.getAdapter().getItemCount() > 0);
            tapFile(picker.mRecyclerView, name);
            picker.findViewById(R.id.btn_upload).performClick();
            // the second pick starts once the first has been refused
            waitFor(() -> "文件大小超过上传限制(1.00M)".equals(lastToast()));
        }
        waitFor(() -> {
            try {
                return server.fileBytes("zhaoliu", 2, "small.mp4") != null;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Chunked upload: a video a little over one 10 MB part goes up in two parts the server assembles (MD5 checked). */
    @Test
    public void videoLargerThanOnePartAssemblesOnTheServer() throws Exception {
        DocumentPickerBaseActivityTest.trustServerForUploads();
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/lecture.mp4");
        video.getParentFile().mkdirs();
        byte[] head = "head of the video".getBytes();
        byte[] tail = "tail of the video, in the second part".getBytes();
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(video, "rw")) {
            f.setLength(10 * 1024 * 1024 + 4096);
            f.write(head);
            f.seek(f.length() - tail.length);
            f.write(tail);
        }
        byte[] bytes = Files.readAllBytes(video.toPath());

        MainActivity main = tapAddMenuRow(5);
        VideoPickerActivity picker = next(main, VideoPickerActivity.class);
        waitFor(() -> picker.mRecyclerView.getAdapter().getItemCount() > 0 && httpIdle());
        tapFile(picker.mRecyclerView, "lecture");
        picker.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> DocumentPickerBaseActivityTest.onServer(1, "lecture.mp4") != null);
        assertArrayEquals(bytes, DocumentPickerBaseActivityTest.onServer(1, "lecture.mp4"));
    }

    /** The session ended while the picker was open: the name check's answer closes the picker with the server's message. */
    @Test
    public void uploadAfterTheSessionEndedClosesThePicker() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/meeting.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), "meeting".getBytes());
        VideoPickerActivity picker = next(tapAddMenuRow(5), VideoPickerActivity.class);
        waitFor(() -> picker.mRecyclerView.getAdapter().getItemCount() > 0 && httpIdle());
        tapFile(picker.mRecyclerView, "meeting");
        server.expireSessions();
        picker.findViewById(R.id.btn_upload).performClick();
        waitFor(picker::isFinishing);
        assertEquals("登录已过期，请重新登录", lastToast());
    }
}
