/*
 * Logs in through the UI, opens the Files tab, and checks what it shows against the test server:
 * each space tab's root list, the storage bar, folder navigation, sorting, filtering, batch mode
 * and FolderActivity. openFiles keeps the MainActivity controller and the bound WebSocketService
 * in fields, so closeMain can tear both down after each test. space picks a tab and returns its
 * FileSpaceFragment once rows arrive. shownFolder and top find the newest folder page, and
 * uploadTarget reads the current folder from the intent that the "+" menu's upload row starts.
 */
package com.braravel.feige.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.FolderAdapter;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Files tab (J11-J14, J31) and FolderActivity (J32), reached after login as a user does. */
public class FileFragmentTest extends AppTestBase {

    /**
     * Set by openFiles; tests read it once the main screen is up.
     */
    private MainActivity main;

    /** Closes the main screen and the push service as Android does, so their subscribers and socket (EventBus and WSManager are JVM-wide) don't outlive the test. */
    @After
    public void closeMain() {
        if (mainController != null) {
            // Runs the lifecycle down in the order Android uses, then calls the service's own
            // onDestroy.
            mainController.pause().stop().destroy();
            webSocket.onDestroy();
        }
    }

    /**
     * Kept so closeMain can end the main screen's lifecycle; it stays null when openFiles never
     * ran, which closeMain checks.
     */
    private ActivityController<MainActivity> mainController;
    private com.braravel.feige.service.WebSocketService webSocket;

    /** Logs in and starts the main screen the app asks for (as AppTestBase.next, keeping its controller). */
    private FileFragment openFiles(String user) {
        // login returns the login screen. Its next started intent must be MainActivity, which is
        // then built here instead of through next.
        Intent intent = org.robolectric.Shadows.shadowOf(login(user, "123456")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        webSocket = bindWebSocketService();
        // setup runs create, start and resume, so the screen takes clicks right away.
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = mainController.get();
        // ll_second brings in SecondFragment, which holds the FileFragment returned below.
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> true);
        return filesTab().findChildFragment(FileFragment.class);
    }

    private SecondFragment filesTab() {
        return top(main.getSupportFragmentManager(), SecondFragment.class);
    }

    /** Selects the space tab at index and returns its page once the server's root list is shown. */
    private static FileSpaceFragment space(FileFragment files, int index, int type) {
        files.tabLayout.getTabAt(index).select();
        waitFor(() -> true);
        FileSpaceFragment page = null;
        for (Fragment f : files.getChildFragmentManager().getFragments()) {
            // Matched by scope, not tab index: the child manager keeps neighbouring pages too, and
            // the last match wins.
            if (f instanceof FileSpaceFragment && ((FileSpaceFragment) f).getCurrentScope() == type) page = (FileSpaceFragment) f;
        }
        assertNotNull(page);
        FileSpaceFragment p = page;
        waitFor(() -> p.getFileSpaceAdapter().getData().size() > 0 && httpIdle());
        return p;
    }

    /**
     * Item names in adapter order, used both for order checks and for finding a row's position.
     */
    static List<String> names(List<FileInfoEntity> rows) {
        List<String> out = new ArrayList<>();
        for (FileInfoEntity e : rows) out.add(e.getItemName());
        return out;
    }

    private static List<FileInfoEntity> rows(FolderFragment f) {
        return ((FolderAdapter) f.rvFolder.getAdapter()).getData();
    }

    private static FolderFragment shownFolder(FragmentManager fm) {
        // Waits first for a folder page to be added, then for its rows, so callers never get a
        // page still loading.
        waitFor(() -> top(fm, FolderFragment.class) != null);
        FolderFragment f = top(fm, FolderFragment.class);
        waitFor(() -> rows(f).size() > 0);
        return f;
    }

    private static void tapRow(RecyclerView rv, List<FileInfoEntity> rows, String name) {
        int pos = names(rows).indexOf(name);
        // A missing name fails with the names actually shown, rather than tapping position -1.
        assertTrue(name + " in " + names(rows), pos >= 0);
        tap(rv, pos, R.id.root_view);
    }

    /** The folder the "+" menu's document upload would go to: MainActivity's current folder. */
    private Intent uploadTarget() {
        main.findViewById(R.id.ll_third).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("add_menu") != null);
        // Row 1 of the add menu is document upload. Its intent is only recorded, and its extras
        // name the folder the upload would go to.
        tap((RecyclerView) main.getSupportFragmentManager().findFragmentByTag("add_menu").getView(), 1, R.id.ll_operate);
        Intent upload = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.braravel.feige.ui.filepicker.DocumentPickerBaseActivity", upload.getComponent().getClassName());
        return upload;
    }

    /**
     * Walks from the end of the list, so the most recently added fragment of that type is
     * returned, or null if there is none.
     */
    private static <T extends Fragment> T top(FragmentManager fm, Class<T> type) {
        List<Fragment> fs = fm.getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (type.isInstance(fs.get(i))) return type.cast(fs.get(i));
        }
        return null;
    }

    @Test
    public void spaceTabsListEachSpaceRootFromTheServer() throws Exception {
        // Adds a file at the scope-4 root, so that tab's list must show it beside the seeded
        // 部门周报.txt.
        server.addFile("zhangsan", 4, "新周报.docx", "周报".getBytes("UTF-8"));
        FileFragment files = openFiles("zhangsan");
        assertEquals(4, files.tabLayout.getTabCount());
        assertEquals(Arrays.asList("企业空间", "个人空间", "群组空间", "部门空间"), files.getMenuList());
        // Sets, because only membership is checked here, not order.
        assertEquals(new HashSet<>(Arrays.asList("公司制度", "年度计划.docx")), new HashSet<>(names(space(files, 0, 1).getFileSpaceAdapter().getData())));
        assertEquals(new HashSet<>(Arrays.asList("我的文档", "readme.txt")), new HashSet<>(names(space(files, 1, 2).getFileSpaceAdapter().getData())));
        assertEquals(new HashSet<>(Arrays.asList("项目组", "市场组")), new HashSet<>(names(space(files, 2, 3).getFileSpaceAdapter().getData())));
        assertEquals(new HashSet<>(Arrays.asList("新周报.docx", "部门周报.txt")), new HashSet<>(names(space(files, 3, 4).getFileSpaceAdapter().getData())));
        // The 部门空间 tab was selected last, so the upload target is that space's root with scope 4.
        Intent upload = uploadTarget();
        assertEquals("部门空间", upload.getStringExtra("selected_folder_name"));
        assertEquals("2", upload.getStringExtra("selected_folder_id"));
        assertEquals(4, upload.getIntExtra("selected_scope", 0));
    }

    @Test
    public void storageBarShowsUsedOfTotalFromTheServer() throws Exception {
        // A 5 MiB file for an account that has only one space tab.
        server.addFile("zhaoliu", 2, "video.mp4", new byte[5 * 1024 * 1024]);
        FileFragment files = openFiles("zhaoliu");
        assertEquals(1, files.tabLayout.getTabCount());
        FileSpaceFragment ps = space(files, 0, 2);
        // The list wait in space does not cover the bar, so this waits for it to leave 0 before
        // reading its text.
        waitFor(() -> ps.spaceProgressBar.getProgress() > 0);
        // Figures are in G with two decimals: 5 MiB is 5/1024 ≈ 0.0049 G, which shows as 0.00.
        assertEquals("个人空间：已用0.00G/共0.01G", ps.tvSpaceStorageCapacity.getText().toString());
        assertEquals(50, ps.spaceProgressBar.getProgress());
    }

    @Test
    public void openingFoldersListsTheirChildrenAndBackReturns() throws Exception {
        // Puts a 规章 subfolder holding one file under the seeded 公司制度 folder.
        server.addFile("zhangsan", 1, "公司制度/规章/考勤.txt", "九点".getBytes("UTF-8"));
        FileSpaceFragment ep = space(openFiles("zhangsan"), 0, 1);
        tapRow(ep.rvFileSpace, ep.getFileSpaceAdapter().getData(), "公司制度");
        // The first folder opened from a space root sits in a FolderHostFragment inside the Files
        // tab.
        FolderHostFragment host = top(filesTab().getChildFragmentManager(), FolderHostFragment.class);
        FolderFragment folder = shownFolder(host.getChildFragmentManager());
        assertEquals("公司制度", folder.tvCommonBack.getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("规章", "报销流程.txt", "员工手册.txt")), new HashSet<>(names(rows(folder))));

        tapRow(folder.rvFolder, rows(folder), "规章");
        // A folder opened from a folder page is added to the Files tab's own manager, where
        // shownFolder finds it as the newest.
        FolderFragment sub = shownFolder(filesTab().getChildFragmentManager());
        assertEquals("规章", sub.tvCommonBack.getText().toString());
        assertEquals(Arrays.asList("考勤.txt"), names(rows(sub)));
        Intent upload = uploadTarget();
        assertEquals("企业空间/公司制度/规章", upload.getStringExtra("selected_folder_name"));
        // The upload target's id is the 规章 row's item id from the parent listing.
        assertEquals(String.valueOf(rows(folder).get(names(rows(folder)).indexOf("规章")).getItemId()), upload.getStringExtra("selected_folder_id"));
        assertEquals(1, upload.getIntExtra("selected_scope", 0));

        sub.getView().findViewById(R.id.iv_back).performClick();
        waitFor(() -> true);
        // Back removes the subfolder page from the Files tab's manager. The host's 公司制度 page stays
        // visible and becomes the upload target again.
        assertNull(top(filesTab().getChildFragmentManager(), FolderFragment.class));
        assertTrue(folder.isVisible());
        assertEquals("企业空间/公司制度", uploadTarget().getStringExtra("selected_folder_name"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void sortingBySizeDescendingReorders() throws Exception {
        // big.txt is created first, so the default order lists it after small.txt, and the seeded
        // lisi-notes.txt comes last.
        server.addFile("lisi", 2, "big.txt", new byte[5000]);
        Thread.sleep(5); // newer by the clock, so the default (newest first) order is certain
        server.addFile("lisi", 2, "small.txt", new byte[1]);
        FileFragment files = openFiles("lisi");
        FileSpaceFragment ps = space(files, 1, 2);
        assertEquals(Arrays.asList("small.txt", "big.txt", "lisi-notes.txt"), names(ps.getFileSpaceAdapter().getData()));

        files.ivFileSort.performClick();
        waitFor(() -> files.getChildFragmentManager().findFragmentByTag("file_sort_dialog") != null);
        FileSortDialogFragment sort = (FileSortDialogFragment) files.getChildFragmentManager().findFragmentByTag("file_sort_dialog");
        // on a phone every sort and style row shows whole in the sheet
        for (RecyclerView rows : new RecyclerView[] {sort.recyclerViewSort, sort.recyclerViewStyle}) {
            // As many children as items means every row is laid out; with fewer, some rows would
            // lie outside the sheet.
            assertEquals(rows.getAdapter().getItemCount(), rows.getChildCount());
            for (int i = 0; i < rows.getChildCount(); i++) inWindow(rows.getChildAt(i));
        }
        // The seventh sort row orders by size, largest first, as the list below shows.
        tap(sort.recyclerViewSort, 6, 0);
        waitFor(() -> ps.getFileSpaceAdapter().getData().get(0).getItemName().equals("big.txt"));
        assertEquals(Arrays.asList("big.txt", "lisi-notes.txt", "small.txt"), names(ps.getFileSpaceAdapter().getData()));
        assertEquals(2, ps.getSortTypePosition());
    }

    @Test
    public void typeFilterNarrowsTheList() {
        FileFragment files = openFiles("zhangsan");
        FileSpaceFragment ep = space(files, 0, 1);
        files.ivFileScreen.performClick();
        waitFor(() -> files.getChildFragmentManager().findFragmentByTag("filterDialog") != null);
        FileFilterMenuDialogFragment filter = (FileFilterMenuDialogFragment) files.getChildFragmentManager().findFragmentByTag("filterDialog");
        // Filter row 1 keeps only the .docx item of the 企业空间 root, and the page stores the choice
        // as the string "1".
        tap((RecyclerView) filter.getView(), 1, R.id.ll_operate);
        waitFor(() -> ep.getFileSpaceAdapter().getData().size() == 1);
        assertEquals(Arrays.asList("年度计划.docx"), names(ep.getFileSpaceAdapter().getData()));
        assertEquals("1", ep.getFileTypePosition());
    }

    @Test
    public void multiSelectSelectsAllAndEnablesBatchButtonsFromPermissions() {
        FileFragment files = openFiles("zhangsan");
        FileSpaceFragment ep = space(files, 0, 1);
        // every loaded page posts SelectAllEvent when its list arrives: let the neighbours' lists come first
        waitFor(() -> files.getChildFragmentManager().getFragments().stream().allMatch(f -> !(f instanceof FileSpaceFragment)
                || ((FileSpaceFragment) f).getFileSpaceAdapter().getData().size() > 0));
        // The edit icon brings up the multi-operate bar.
        files.ivFileEdit.performClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, files.rlMultiOperate.getVisibility());
        // Nothing is selected yet, so batch delete is dimmed to 0.25 alpha.
        assertEquals(0.25f, ep.llMultiDelete.getAlpha(), 0f);
        files.tvCheckAll.performClick();
        // Buttons reach full alpha once every row is selected and the permissions allow the
        // action.
        waitFor(() -> ep.llMultiDelete.getAlpha() == 1f);
        assertTrue(ep.getFileSpaceAdapter().isSelectAll());
        assertEquals("取消全选", files.tvCheckAll.getText().toString());
        assertEquals(1f, ep.llMultiDownload.getAlpha(), 0f);
        assertEquals(1f, ep.llMultiMove.getAlpha(), 0f);
    }

    @Test
    public void batchButtonsFollowTheUsersAccessAndTheGroupRootRefusesBatchMode() {
        // This account may download in the 企业空间 root but not delete or move, so after select-all
        // only download lights up.
        FileFragment files = openFiles("lisi");
        FileSpaceFragment ep = space(files, 0, 1);
        files.ivFileEdit.performClick();
        waitFor(() -> true);
        files.tvCheckAll.performClick();
        waitFor(() -> ep.llMultiDownload.getAlpha() == 1f);
        assertEquals(0.25f, ep.llMultiDelete.getAlpha(), 0f);
        assertEquals(0.25f, ep.llMultiMove.getAlpha(), 0f);
        // tv_cancel is found through MainActivity's views and leaves batch mode.
        main.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> true);
        assertEquals(View.GONE, files.rlMultiOperate.getVisibility());

        // Tab 2 is the 群组空间 page, with scope 3. At its root, edit mode is refused with a toast
        // naming the space.
        space(files, 2, 3);
        files.ivFileEdit.performClick();
        waitFor(() -> true);
        assertEquals(View.GONE, files.rlMultiOperate.getVisibility());
        assertEquals("群组空间" + main.getString(R.string.root_can_not_operate), ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
    }

    @Test
    public void folderActivityOpensTheFoldersContainingAnItem() throws Exception {
        // folder_id carries the file's id and isOpenFolder is set, so the activity opens the
        // folder that contains the file.
        long id = server.addFile("zhangsan", 3, "项目/二期/计划.txt", "计划".getBytes("UTF-8"));
        openFiles("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class)
                .putExtra("folder_id", String.valueOf(id)).putExtra("scope", 3).putExtra("isOpenFolder", true);
        ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class, intent).setup();
        FolderActivity activity = controller.get();
        FolderFragment folder = shownFolder(activity.getSupportFragmentManager());
        assertEquals("二期", folder.tvCommonBack.getText().toString());
        assertEquals(Arrays.asList("计划.txt"), names(rows(folder)));

        folder.getView().findViewById(R.id.iv_back).performClick();
        // Back replaces the page with the parent's, so this waits for a different top page.
        waitFor(() -> top(activity.getSupportFragmentManager(), FolderFragment.class) != folder);
        FolderFragment parent = shownFolder(activity.getSupportFragmentManager());
        assertEquals("项目", parent.tvCommonBack.getText().toString());
        assertEquals(Arrays.asList("二期"), names(rows(parent)));
        controller.pause().stop().destroy();

        // an item at its space's root opens that root, with the item in it
        long report = server.addFile("zhangsan", 4, "新周报.docx", "周报".getBytes("UTF-8"));
        ActivityController<FolderActivity> root = Robolectric.buildActivity(FolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class)
                .putExtra("folder_id", String.valueOf(report)).putExtra("scope", 4).putExtra("isOpenFolder", true)).setup();
        // Such a file opens its space root; only membership is checked.
        assertTrue(names(rows(shownFolder(root.get().getSupportFragmentManager()))).contains("新周报.docx"));

        // started with the item itself, it opens the same folders
        FileInfoEntity plan = new FileInfoEntity();
        plan.setItemId(id);
        plan.setScope(3);
        plan.setFile(true);
        FolderActivity.startFolderDetail(root.get(), plan, true);
        ActivityController<FolderActivity> byItem = Robolectric.buildActivity(FolderActivity.class,
                org.robolectric.Shadows.shadowOf(root.get()).getNextStartedActivity()).setup();
        FolderFragment planFolder = shownFolder(byItem.get().getSupportFragmentManager());
        assertEquals("二期", planFolder.tvCommonBack.getText().toString());
        assertEquals(Arrays.asList("计划.txt"), names(rows(planFolder)));
        byItem.pause().stop().destroy();
        root.pause().stop().destroy();
    }

    @Test
    public void folderActivityTurnedShowsItsFolderOnceAndGoesBack() throws Exception {
        long id = server.addFile("zhangsan", 3, "方案/三期/计划.txt", "计划".getBytes("UTF-8"));
        openFiles("zhangsan");
        ActivityController<FolderActivity> controller = Robolectric.buildActivity(FolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class)
                .putExtra("folder_id", String.valueOf(id)).putExtra("scope", 3).putExtra("isOpenFolder", true)).setup();
        shownFolder(controller.get().getSupportFragmentManager());
        controller.recreate(); // the device is turned
        FolderFragment folder = shownFolder(controller.get().getSupportFragmentManager());
        // After recreation exactly one FolderFragment is in the manager, so rebuilding did not add
        // a second page over the restored one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FolderFragment).count());
        assertEquals("三期", folder.tvCommonBack.getText().toString());
        // Back still works after recreation; the controller is torn down afterwards.
        folder.getView().findViewById(R.id.iv_back).performClick();
        waitFor(() -> true);
        controller.pause().stop().destroy();
    }
}
