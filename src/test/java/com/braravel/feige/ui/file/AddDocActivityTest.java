/*
 * Covers the centre "+" menu in two ways. One creates a document or a folder in the personal space
 * open in the Files tab. The other creates a document in a folder made inside
 * FolderSelectActivity. personalSpace and addMenu drive MainActivity to the right page and to the
 * AddDocActivity the menu opens, and names and folderNames turn adapter rows into name lists for
 * contains and indexOf checks. The picker test builds FolderSelectActivity from the intent
 * AddDocActivity recorded, hands its result back by hand, and checks the file on the server.
 */
package com.braravel.feige.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.file.adapter.SubFolderAdapter;
import com.braravel.feige.ui.file.model.FolderEntity;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "+" → new document (J34) and new folder (J35) in the folder open in the Files tab, or in one picked and created in FolderSelectActivity (J41). */
public class AddDocActivityTest extends AppTestBase {

    /**
     * Keeps the adapter's order, so indexOf gives a row position.
     */
    static List<String> names(List<FileInfoEntity> rows) {
        List<String> out = new ArrayList<>();
        for (FileInfoEntity e : rows) out.add(e.getItemName());
        return out;
    }

    /** Logs in as zhangsan, opens the personal space in the Files tab and returns its page once listed. */
    static FileSpaceFragment personalSpace(MainActivity main) {
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> FileSearchActivityTest.find(main.getSupportFragmentManager(), FileFragment.class) != null);
        FileFragment files = FileSearchActivityTest.find(main.getSupportFragmentManager(), FileFragment.class);
        files.tabLayout.getTabAt(1).select();
        waitFor(() -> true);
        FileSpaceFragment page = null;
        for (Fragment f : files.getChildFragmentManager().getFragments()) {
            // Pages are matched by scope rather than by position, since the child manager can also
            // hold the neighbouring tabs' pages; if several match, the last one wins.
            if (f instanceof FileSpaceFragment && ((FileSpaceFragment) f).getCurrentScope() == 2) page = (FileSpaceFragment) f;
        }
        // Copied into an effectively final local so the lambda below can read it.
        FileSpaceFragment p = page;
        assertNotNull(p);
        waitFor(() -> p.getFileSpaceAdapter().getData().size() > 0 && httpIdle());
        return p;
    }

    /** Taps the centre "+" and the add menu's row (for row 0, then the create-file sheet's row docRow); returns the AddDocActivity the app opened. */
    static AddDocActivity addMenu(MainActivity main, int row, int docRow) {
        main.findViewById(R.id.ll_third).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("add_menu") != null);
        tap((RecyclerView) main.getSupportFragmentManager().findFragmentByTag("add_menu").getView(), row, R.id.ll_operate);
        // Only the first menu row opens a second sheet; the other rows lead straight to
        // AddDocActivity.
        if (row == 0) {
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("add_menu_create_file") != null);
            tap((RecyclerView) main.getSupportFragmentManager().findFragmentByTag("add_menu_create_file").getView(), docRow, R.id.ll_operate);
        }
        AddDocActivity add = next(main, AddDocActivity.class);
        assertNotNull(add);
        return add;
    }

    @Test
    public void newWordDocumentAppearsInTheList() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        FileSpaceFragment ps = personalSpace(main);
        // Menu row 0, then create-file row 0, gives a Word document: the confirm adds .docx to the
        // typed name.
        AddDocActivity add = addMenu(main, 0, 0);
        add.etFileName.setText("会议纪要");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        waitFor(() -> names(ps.getFileSpaceAdapter().getData()).contains("会议纪要.docx"));
        assertEquals("新建文档成功", lastToast());
    }

    @Test
    public void newFolderAppearsInTheList() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        FileSpaceFragment ps = personalSpace(main);
        // Menu row 2 opens AddDocActivity for a folder, so the typed name is listed with no
        // extension.
        AddDocActivity add = addMenu(main, 2, 0);
        add.etFileName.setText("季度总结");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        waitFor(() -> names(ps.getFileSpaceAdapter().getData()).contains("季度总结"));
        assertEquals("新建文件夹成功", lastToast());
    }

    /** J41: from the new-document screen, pick 企业空间, create a folder there in the picker, open it and confirm. */
    @Test
    public void documentLandsInTheFolderCreatedInThePicker() throws Exception {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        putOffUpdate();
        // Create-file row 1 yields an .xlsx document, as the final check on the server shows.
        AddDocActivity add = addMenu(main, 0, 1);
        // from the top: each label before what it names, then the one 选择其他位置, then 确定
        android.view.View screen = add.getWindow().getDecorView();
        android.view.View[] order = {label(screen, "文件名称"), add.etFileName, label(screen, "新建位置"), add.tvCurDir,
                label(screen, "选择其他位置"), add.findViewById(R.id.btn_confirm)};
        // Reused for each pair; index 1 of a location is its y on screen.
        int[] above = new int[2], below = new int[2];
        for (int i = 1; i < order.length; i++) {
            order[i - 1].getLocationOnScreen(above);
            order[i].getLocationOnScreen(below);
            // Each view's top must be at or below the bottom of the view before it, so no two
            // overlap and they run top to bottom.
            assertTrue(order[i] + " below " + order[i - 1], above[1] + order[i - 1].getHeight() <= below[1]);
        }
        add.etFileName.setText("预算");
        // order[4] is the 选择其他位置 label, which starts the picker for a result.
        touch(order[4]);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(3, pick.getIntExtra(FolderSelectActivity.OPERATE_TYPE, 0));
        // Robolectric records started activities instead of launching them, so the picker is built
        // from the recorded intent.
        FolderSelectActivity select = Robolectric.buildActivity(FolderSelectActivity.class, pick).setup().get();

        SpaceListFragment spaces = FileSearchActivityTest.find(select.getSupportFragmentManager(), SpaceListFragment.class);
        // The first space row leads to 企业空间, as the asserted path shows.
        tap(spaces.rvSpaceList, 0, 0);
        waitFor(() -> FileSearchActivityTest.find(select.getSupportFragmentManager(), SubFolderFragment.class) != null);
        SubFolderFragment root = FileSearchActivityTest.find(select.getSupportFragmentManager(), SubFolderFragment.class);
        waitFor(() -> ((SubFolderAdapter) root.rvSubFolder.getAdapter()).getData().size() > 0);
        select.tvRight.performClick();
        waitFor(() -> select.getSupportFragmentManager().findFragmentByTag("inputDialog") != null);
        InputFileNameDialog dialog = (InputFileNameDialog) select.getSupportFragmentManager().findFragmentByTag("inputDialog");
        // the clear button shows only once a name is typed
        assertEquals(android.view.View.GONE, dialog.mView.findViewById(R.id.iv_clear).getVisibility());
        ((EditText) dialog.mView.findViewById(R.id.et_input_file_name)).setText("财务");
        assertEquals(android.view.View.VISIBLE, dialog.mView.findViewById(R.id.iv_clear).getVisibility());
        dialog.mView.findViewById(R.id.btn_confirm).performClick();
        // waitFor reads this adapter's data on each poll, so the new folder counts only once the
        // list holds it.
        SubFolderAdapter rows = (SubFolderAdapter) root.rvSubFolder.getAdapter();
        waitFor(() -> folderNames(rows).contains("财务"));
        tap(root.rvSubFolder, folderNames(rows).indexOf("财务"), 0);
        assertEquals("企业空间/财务", select.tvFolderPath.getText().toString());
        select.btnConfirm.performClick();
        waitFor(select::isFinishing);

        // The picker's result code and intent are delivered to AddDocActivity under the original
        // request, as Android does when the picker finishes.
        shadowOf(add).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(add.getString(R.string.format_file_path, "企业空间/财务"), add.tvCurDir.getText().toString());
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        // The document lands in scope 1 under 财务, with .xlsx added to 预算.
        assertNotNull(server.fileBytes("zhangsan", 1, "财务/预算.xlsx"));
    }

    /**
     * Names of the picker's folder rows in adapter order; indexOf on the result gives the row to
     * tap.
     */
    public static List<String> folderNames(SubFolderAdapter rows) {
        List<String> out = new ArrayList<>();
        for (FolderEntity e : rows.getData()) out.add(e.getFolderName());
        return out;
    }
}
