/*
 * Restores a recycle-bin file whose parent folder was deleted, walking the app's screens to the
 * embedded folder picker, creating a folder there and checking that the server now holds the
 * file's original bytes inside it. Setup calls ApiManager directly: it reads the file's parentId,
 * then deletes the file and that folder, so two rows wait in the bin. restored reads the server's
 * scope-1 store, which the picker's 企业空间 path leads to. reselect tells the follow-up confirm
 * dialog apart from the restore one.
 */
package com.braravel.feige.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.AddDocActivityTest;
import com.braravel.feige.ui.file.FileSearchActivityTest;
import com.braravel.feige.ui.file.InputFileNameDialog;
import com.braravel.feige.ui.file.SpaceListFragment;
import com.braravel.feige.ui.file.SubFolderFragment;
import com.braravel.feige.ui.file.adapter.SubFolderAdapter;
import com.braravel.feige.ui.file.params.DeleteParams;
import com.braravel.feige.ui.file.params.FileInfoParams;
import com.braravel.feige.ui.me.RecyclerBinActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J41, the embedded picker (FolderSelectFragment): a folder created on the way, after the permission and storage checks, is where the item lands. */
public class FolderSelectFragmentTest extends AppTestBase {

    /**
     * Reads the test user's copy of path from scope 1 on the test server; a read failure becomes
     * an AssertionError, so callers need not declare IOException.
     */
    static byte[] restored(String path) {
        try {
            return server.fileBytes("zhangsan", 1, path);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The "original folder is gone, pick another" dialog: a showing confirm dialog other than the restore one. */
    static android.app.Dialog reselect(android.app.Dialog restore) {
        // Scans every dialog shown so far and returns the first that is still showing, is not the
        // restore dialog (compared by identity) and has a tv_confirm view; null while none
        // qualifies, so the caller's waitFor keeps polling.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d != restore && d.isShowing() && d.findViewById(R.id.tv_confirm) != null) return d;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void restoredFileWhoseFolderIsGoneLandsInTheFolderCreatedInThePicker() throws Exception {
        byte[] bytes = "说明".getBytes("UTF-8");
        long file = server.addFile("zhangsan", 2, "旧项目/说明.txt", bytes);
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        // The parent id comes from the server rather than from the path, because the folder is
        // deleted by id next.
        String folder = ApiManager.findFileInfoById(new FileInfoParams(file, 2)).blockingFirst().getData().getResultData().getParentId();
        DeleteParams p = new DeleteParams();
        p.setFileIds(String.valueOf(file));
        p.setSrcScope(2);
        ApiManager.fileOrFolderOperateDelete(p).blockingFirst();
        // The same params are reused: clearing the file ids makes the second call delete only the
        // folder. Deleting the file first gives it its own bin row, and its folder is then gone.
        p.setFileIds(null);
        p.setFolderIds(folder);
        ApiManager.fileOrFolderOperateDelete(p).blockingFirst();

        main.findViewById(R.id.ll_five).performClick();
        waitFor(() -> main.findViewById(R.id.rl_recycler_bin) != null && main.findViewById(R.id.rl_recycler_bin).isShown());
        main.findViewById(R.id.rl_recycler_bin).performClick();
        RecyclerBinActivity bin = next(main, RecyclerBinActivity.class);
        RecyclerView rows = bin.findViewById(R.id.rv_common);
        // Two rows: the deleted file and the deleted folder.
        waitFor(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2 && rows.getChildCount() > 0);
        // on a small phone a row (the first, the folder's, is the taller) shows whole in the list
        inWindow(rows.getChildAt(0));
        ((EditText) bin.findViewById(R.id.et_recycler_search)).setText("说明");
        // Searching 说明 leaves only the file, since the folder is named 旧项目.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        tap(rows, 0, R.id.iv_file_operate_more);
        waitFor(() -> bin.getSupportFragmentManager().findFragmentByTag("recyclerItem") != null);
        bin.getSupportFragmentManager().findFragmentByTag("recyclerItem").getView().findViewById(R.id.ll_operate_restore).performClick();
        // Taken before confirming, so reselect can skip this dialog once the next one shows.
        android.app.Dialog restore = ShadowDialog.getLatestDialog();
        restore.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> reselect(restore) != null);
        reselect(restore).findViewById(R.id.tv_confirm).performClick();

        waitFor(() -> bin.getSupportFragmentManager().findFragmentByTag("folder_restore_select_fragment") != null);
        FolderSelectFragment select = (FolderSelectFragment) bin.getSupportFragmentManager().findFragmentByTag("folder_restore_select_fragment");
        waitFor(() -> FileSearchActivityTest.find(select.getChildFragmentManager(), SpaceListFragment.class) != null);
        SpaceListFragment spaces = FileSearchActivityTest.find(select.getChildFragmentManager(), SpaceListFragment.class);
        // on a small phone the picker shows over the recycle bin's list, its rows within reach
        waitFor(() -> spaces.rvSpaceList.getChildCount() > 0);
        reachable(select.getView());
        tap(spaces.rvSpaceList, 0, 0);
        waitFor(() -> FileSearchActivityTest.find(select.getChildFragmentManager(), SubFolderFragment.class) != null);
        SubFolderFragment root = FileSearchActivityTest.find(select.getChildFragmentManager(), SubFolderFragment.class);
        SubFolderAdapter folders = (SubFolderAdapter) root.rvSubFolder.getAdapter();
        // The root list is loaded before the create. folderNames then reads this same adapter, so
        // the new name appearing there shows the list refreshed after the create.
        waitFor(() -> folders.getData().size() > 0);
        select.tvRight.performClick();
        waitFor(() -> select.getChildFragmentManager().findFragmentByTag("inputDialog") != null);
        InputFileNameDialog name = (InputFileNameDialog) select.getChildFragmentManager().findFragmentByTag("inputDialog");
        ((EditText) name.mView.findViewById(R.id.et_input_file_name)).setText("归档");
        name.mView.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> AddDocActivityTest.folderNames(folders).contains("归档"));
        // The tap uses the index the new name has in the adapter's data, which can fall anywhere
        // among the existing folders.
        tap(root.rvSubFolder, AddDocActivityTest.folderNames(folders).indexOf("归档"), 0);
        assertEquals("企业空间/归档", select.tvFolderPath.getText().toString());
        select.btnConfirm.performClick();
        // The restore is checked on the server: the file now sits under the new folder with the
        // bytes written at setup.
        waitFor(() -> restored("归档/说明.txt") != null);
        assertArrayEquals(bytes, restored("归档/说明.txt"));
    }
}
