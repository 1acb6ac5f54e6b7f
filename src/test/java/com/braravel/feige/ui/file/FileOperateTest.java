package com.braravel.feige.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J25-J30: the operations of a row's "more" sheet in the Files tab. */
public class FileOperateTest extends AppTestBase {

    static MainActivity main;

    /** Logs in as user, opens the Files tab and returns its personal-space page once it lists name. */
    static FileSpaceFragment personalSpace(String user, String name) {
        main = next(login(user, "123456"), MainActivity.class);
        assertNotNull(main);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> page(main.getSupportFragmentManager()) != null);
        FileSpaceFragment page = page(main.getSupportFragmentManager());
        waitFor(() -> row(page, name) >= 0);
        return page;
    }

    static FileSpaceFragment page(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FileSpaceFragment && f.getArguments().getInt("type") == FileFragment.FILE_TYPE_PERSONAL_SPACE) {
                return (FileSpaceFragment) f;
            }
            FileSpaceFragment in = page(f.getChildFragmentManager());
            if (in != null) return in;
        }
        return null;
    }

    static int row(FileSpaceFragment page, String name) {
        java.util.List<?> data = page.getFileSpaceAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((FileInfoEntity) data.get(i)).getItemName())) return i;
        }
        return -1;
    }

    /** Taps the "more" button of the row named name, then the sheet's entry id. */
    static void operate(FileSpaceFragment page, String name, int id) {
        int pos = row(page, name);
        page.rvFileSpace.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        page.rvFileSpace.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_file_operate_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FileOperateMoreItemListDialogFragment sheet = (FileOperateMoreItemListDialogFragment)
                page.getChildFragmentManager().findFragmentByTag("fileDirOperate");
        sheet.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAfterConfirmRemovesTheRowAndTheServerFile() throws Exception {
        server.addFile("zhangsan", 2, "del.txt", "hello".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "del.txt");
        operate(page, "del.txt", R.id.ll_operate_delete);
        tapDialog(R.id.tv_confirm);
        waitFor(() -> row(page, "del.txt") < 0);
        assertNull(server.fileBytes("zhangsan", 2, "del.txt"));
    }
}
