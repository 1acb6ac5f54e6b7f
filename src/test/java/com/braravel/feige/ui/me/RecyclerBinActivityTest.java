/*
 * Tests the recycle bin screen against the fake server. Files are deleted through the API, so the
 * bin has rows before the screen opens. One test searches, restores one file and destroys another,
 * then checks both on the server. The other test fills lisi's bin past one page, stops the server
 * during a page load, and restarts it on the same port and data so the next load succeeds.
 */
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

import fakeserver.FakeServer;

import java.io.File;

import org.junit.Test;

public class RecyclerBinActivityTest extends AppTestBase {

    /**
     * Deletes one file from source scope 2 through the API and requires the success code "0000".
     */
    static void delete(long fileId) {
        DeleteParams p = new DeleteParams();
        p.setFileIds(String.valueOf(fileId));
        p.setSrcScope(2);
        assertEquals("0000", ApiManager.fileOrFolderOperateDelete(p).blockingFirst().getData().getCode());
    }

    static RecyclerBinActivity openBin(MainActivity main) {
        main.findViewById(R.id.rl_recycler_bin).performClick();
        RecyclerBinActivity bin = next(main, RecyclerBinActivity.class);
        // Fails here if clicking the row started no RecyclerBinActivity.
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
        // Both deleted files must be listed before the search narrows the list.
        waitFor(() -> MeScreens.rows(bin) == 2);

        ((EditText) bin.findViewById(R.id.et_recycler_search)).setText("keep");
        // Typing into the search field alone refilters the list to the matching name.
        waitFor(() -> MeScreens.rows(bin) == 1);
        // The bin's row sheet is found under the tag "recyclerItem".
        MeScreens.openMore(bin, "recyclerItem").findViewById(R.id.ll_operate_restore).performClick();
        MeScreens.confirm();
        waitFor(() -> MeScreens.rows(bin) == 0);
        // After the restore the server holds the original bytes at the original path.
        assertArrayEquals("keep".getBytes(), server.fileBytes("zhangsan", 2, "bin/keep.txt"));

        ((EditText) bin.findViewById(R.id.et_recycler_search)).setText("gone");
        waitFor(() -> MeScreens.rows(bin) == 1);
        // The delete action in the sheet removes the file for good, unlike the restore above.
        MeScreens.openMore(bin, "recyclerItem").findViewById(R.id.ll_operate_delete).performClick();
        MeScreens.confirm();
        waitFor(() -> MeScreens.rows(bin) == 0);
        ((EditText) bin.findViewById(R.id.et_recycler_search)).setText("");
        // With the search cleared the list is still empty, so the destroyed file is gone from the
        // whole bin, not just hidden by the filter.
        waitFor(() -> MeScreens.rows(bin) == 0);
        assertNull(server.fileBytes("zhangsan", 2, "bin/gone.txt"));
    }

    @Test
    public void aLaterPageThatFailsKeepsTheRowsAndComesOnTheNextTry() throws Exception {
        // lisi's bin, so the other test still finds zhangsan's empty
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_five).performClick();
        waitFor(() -> main.findViewById(R.id.rl_recycler_bin) != null && main.findViewById(R.id.rl_recycler_bin).isShown());
        // Sixteen files. The first load shows fifteen rows, so one is left for a later page.
        for (int i = 0; i < 16; i++) {
            delete(server.addFile("lisi", 2, "many/f" + i + ".txt", "x".getBytes()));
        }
        RecyclerBinActivity bin = openBin(main);
        waitFor(() -> MeScreens.rows(bin) == 15);

        // the server can't be reached while the user pulls up for the next page
        int port = server.port();
        // Keeps the port and the data directory, the parent of the trust store, so the restarted
        // server serves the same bin.
        File data = server.trustStore().getParentFile();
        server.stop();
        // onLoadMore is called directly to stand for the user pulling up for more rows.
        bin.onLoadMore(bin.smartLayout);
        // The view model's LiveData carries "1001" when the call cannot reach the server.
        waitFor(() -> "1001".equals(bin.recyclerbinViewModel.getBasePackageMutableLiveDataList().getValue().getCode()));
        // The failed page must leave the fifteen loaded rows in place.
        assertEquals(15, MeScreens.rows(bin));

        server = FakeServer.start(port, data);
        bin.onLoadMore(bin.smartLayout);
        // The retry adds the one remaining row: 15 + 1 = 16.
        waitFor(() -> MeScreens.rows(bin) == 16);
    }
}
