package com.braravel.feige.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** Jobs J15-J24: the item "more" sheet in the Files tab, on files the server holds. */
public class FileOperateMoreTest extends AppTestBase {

    static MainActivity openMain() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        assertNotNull(main);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> true);
        return main;
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type, int scope) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (!(f instanceof FileSpaceFragment) || ((FileSpaceFragment) f).getCurrentScope() == scope)) {
                return type.cast(f);
            }
            T c = f.isAdded() ? find(f.getChildFragmentManager(), type, scope) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** Opens the "more" sheet of the named row in the space of the scope; returns the sheet once its permissions came. */
    static FileOperateMoreItemListDialogFragment more(MainActivity main, int scope, String name) {
        waitFor(() -> find(main.getSupportFragmentManager(), FileSpaceFragment.class, scope) != null);
        FileSpaceFragment space = find(main.getSupportFragmentManager(), FileSpaceFragment.class, scope);
        waitFor(() -> position(space, name) >= 0);
        RecyclerView rv = space.getView().findViewById(R.id.rv_file_space);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        rv.findViewHolderForAdapterPosition(position(space, name)).itemView.findViewById(R.id.iv_file_operate_more).performClick();
        waitFor(() -> find(space.getChildFragmentManager(), FileOperateMoreItemListDialogFragment.class, 0) != null);
        return find(space.getChildFragmentManager(), FileOperateMoreItemListDialogFragment.class, 0);
    }

    static int position(FileSpaceFragment space, String name) {
        List<FileInfoEntity> data = space.getFileSpaceAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(data.get(i).getItemName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void previewOpensTheServersPreviewPage() throws Exception {
        long id = server.addFile("zhangsan", 2, "plan.txt", "hello".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        FileOperateMoreItemListDialogFragment sheet = more(main, 2, "plan.txt");
        sheet.getView().findViewById(R.id.ll_preview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        com.braravel.feige.ui.preview.FilePreviewWebViewActivity preview = org.robolectric.Robolectric
                .buildActivity(com.braravel.feige.ui.preview.FilePreviewWebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = preview.findViewById(R.id.webview);
        assertEquals(server.baseUrl() + ":" + server.port() + "/appPreview/2/" + id + "/false/"
                + SpUtils.getString2("token") + "/" + SpUtils.getString2("user_id"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void downloadLandsInTheDownloadFolderWithTheServersBytes() throws Exception {
        server.addFile("zhangsan", 2, "data.bin", "0123456789".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 2, "data.bin").getView().findViewById(R.id.ll_operate_download).performClick();
        java.io.File file = new java.io.File(app.util.CacheUtils.buildLocalPath(true, "data.bin").toString());
        waitFor(() -> file.length() == 10);
        assertEquals("0123456789", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
