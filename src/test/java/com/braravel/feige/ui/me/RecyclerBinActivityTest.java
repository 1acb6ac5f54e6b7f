package com.braravel.feige.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.params.DeleteParams;

import org.junit.Test;

public class RecyclerBinActivityTest extends AppTestBase {

    static void delete(long fileId) {
        DeleteParams p = new DeleteParams();
        p.setFileIds(String.valueOf(fileId));
        p.setSrcScope(2);
        assertEquals("0000", ApiManager.fileOrFolderOperateDelete(p).blockingFirst().getData().getCode());
    }

    static RecyclerBinActivity openBin(MainActivity main) {
        main.findViewById(R.id.rl_recycler_bin).performClick();
        RecyclerBinActivity bin = next(main, RecyclerBinActivity.class);
        assertNotNull(bin);
        return bin;
    }

    @Test
    public void deletedFileIsFoundRestoredAndDestroyed() throws Exception {
        long kept = server.addFile("zhangsan", 2, "bin/keep.txt", "keep".getBytes());
        long gone = server.addFile("zhangsan", 2, "bin/gone.txt", "gone".getBytes());
        MainActivity main = MeFragmentTest.openMe();
        delete(kept);
        delete(gone);
        RecyclerBinActivity bin = openBin(main);
        waitFor(() -> MeScreens.rows(bin) == 2);

        ((EditText) bin.findViewById(R.id.et_recycler_search)).setText("keep");
        waitFor(() -> MeScreens.rows(bin) == 1);
        MeScreens.openMore(bin, "recyclerItem").findViewById(R.id.ll_operate_restore).performClick();
        MeScreens.confirm();
        waitFor(() -> MeScreens.rows(bin) == 0);
        assertArrayEquals("keep".getBytes(), server.fileBytes("zhangsan", 2, "bin/keep.txt"));

        ((EditText) bin.findViewById(R.id.et_recycler_search)).setText("gone");
        waitFor(() -> MeScreens.rows(bin) == 1);
        MeScreens.openMore(bin, "recyclerItem").findViewById(R.id.ll_operate_delete).performClick();
        MeScreens.confirm();
        waitFor(() -> MeScreens.rows(bin) == 0);
        ((EditText) bin.findViewById(R.id.et_recycler_search)).setText("");
        waitFor(() -> MeScreens.rows(bin) == 0);
        assertNull(server.fileBytes("zhangsan", 2, "bin/gone.txt"));
    }
}
