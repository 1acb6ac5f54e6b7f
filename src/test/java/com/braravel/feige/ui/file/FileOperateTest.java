/*
 * Robolectric UI tests that drive the Files tab against a test server seeded afresh in each test.
 * Each test adds files to the server, then logs in and waits for the personal-space page with
 * personalSpace. It taps one entry of a row's "more" sheet with operate, drives the dialog or
 * screen that follows, polls with waitFor until the list changes, and then checks the bytes the
 * server holds. The static main is set by personalSpace and read by chooseFolder and distribute,
 * so personalSpace must run before them. Started activities are taken from the shadow's queue and
 * built or answered by hand, and the main looper is idled after each click so its posted work
 * runs.
 */
package com.braravel.feige.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import app.util.SpUtils;

import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.ui.file.model.FileStatisticsEntity;
import com.braravel.feige.ui.file.model.MemberBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.braravel.feige.ui.me.viewmodel.NotificationViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J25-J30: the operations of a row's "more" sheet in the Files tab. */
public class FileOperateTest extends AppTestBase {

    /**
     * Activity of the latest login; overwritten by each personalSpace call and used by later
     * helpers to take the intents they start.
     */
    static MainActivity main;

    /** Logs in as user, opens the Files tab and returns its personal-space page once it lists name. */
    static FileSpaceFragment personalSpace(String user, String name) {
        // The fixed password is the one every test user logs in with; assertNotNull fails the test
        // here if the MainActivity never starts.
        main = next(login(user, "123456"), MainActivity.class);
        assertNotNull(main);
        main.findViewById(R.id.ll_second).performClick();
        // The page is created lazily inside nested fragment managers, so the test polls until the
        // recursive search finds it.
        waitFor(() -> page(main.getSupportFragmentManager()) != null);
        FileSpaceFragment page = page(main.getSupportFragmentManager());
        // Waiting for the HTTP queue to go idle as well as for the row keeps a late list refresh
        // from rebinding rows under the taps that follow.
        waitFor(() -> row(page, name) >= 0 && httpIdle());
        return page;
    }

    /**
     * Depth-first search through each fragment and its child managers; it returns the first
     * FileSpaceFragment whose "type" argument is the personal-space type, or null when none is
     * attached yet.
     */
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

    /**
     * Linear scan of the adapter data by item name; it returns the first matching index, or -1
     * when absent, which callers use to wait for a row to appear or vanish. Every entry is
     * expected to be a FileInfoEntity.
     */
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
        // findViewHolderForAdapterPosition only finds bound rows, so the row is scrolled into view
        // and the looper idled to run the layout first.
        page.rvFileSpace.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        page.rvFileSpace.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.iv_file_operate_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is looked up by the tag it is shown under in the page's child fragment
        // manager; id must be a view inside that sheet.
        FileOperateMoreItemListDialogFragment sheet = (FileOperateMoreItemListDialogFragment)
                page.getChildFragmentManager().findFragmentByTag("fileDirOperate");
        sheet.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        // Relies on the confirm dialog being the most recently shown one.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAfterConfirmRemovesTheRowAndTheServerFile() throws Exception {
        server.addFile("zhangsan", 2, "del.txt", "hello".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "del.txt");
        operate(page, "del.txt", R.id.ll_operate_delete);
        tapDialog(R.id.tv_confirm);
        // The row leaving the list is awaited before checking the server, so the delete request
        // has completed when fileBytes is read.
        waitFor(() -> row(page, "del.txt") < 0);
        assertNull(server.fileBytes("zhangsan", 2, "del.txt"));
    }

    /** In the FolderSelectActivity the page asked for: opens the personal space, then folder, then confirms. */
    static void chooseFolder(FileSpaceFragment page, String folder) {
        // The page argument is unused; the folder picker is taken from main, which personalSpace
        // set, and the space opened is the one named by this string.
        chooseFolder(main, "个人空间", folder);
    }

    /** In the FolderSelectActivity from asked for: opens the space, then folder, then confirms. */
    static void chooseFolder(android.app.Activity from, String space, String folder) {
        // Robolectric records but does not launch activities for result, so the pending request is
        // taken and its intent used to build the picker by hand.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        FolderSelectActivity select = Robolectric.buildActivity(FolderSelectActivity.class, asked.intent).setup().get();
        RecyclerView spaces = select.findViewById(R.id.rv_space_list);
        waitFor(() -> spaces.getAdapter().getItemCount() > 0);
        // The space rows load asynchronously and are matched by their displayed folder name.
        tapRow(spaces, space);
        waitFor(() -> select.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SubFolderFragment
                && rowView(list(select), folder) != null);
        tapRow(list(select), folder);
        // The item-count comparison holds for any count, so the extra condition only needs the
        // adapter to be attached; the parent folder id being set shows the chosen folder was
        // entered.
        waitFor(() -> list(select) != null && ((SubFolderFragment) select.getSupportFragmentManager().findFragmentById(R.id.fl_container))
                .getParentFolderId() != null && list(select).getAdapter().getItemCount() >= 0);
        select.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity sa = shadowOf(select);
        // Confirm must finish the picker; its result code and intent are then delivered back to
        // from as if the system returned them.
        assertTrue(select.isFinishing());
        shadowOf(from).receiveResult(asked.intent, sa.getResultCode(), sa.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(FolderSelectActivity select) {
        Fragment f = select.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Returns null while the container has no fragment or view yet, so waitFor lambdas can
        // poll it safely.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv_space_list);
    }

    static View rowView(RecyclerView rv, String text) {
        if (rv == null) return null;
        // Measuring and laying out at a fixed 480 by 1600 size creates the child views; only rows
        // that fit in that area are searched, so a folder far down the list would not be found.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_folder_name);
            if (t != null && text.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    static void tapRow(RecyclerView rv, String text) {
        View v = rowView(rv, text);
        assertNotNull(text, v);
        View root = v.findViewById(R.id.rl_root);
        (root != null && root.hasOnClickListeners() ? root : v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the clash dialog: picks the radio button and confirms. */
    static void resolveClash(int radio) {
        // The clash dialog is recognised by its rb_group; the chosen radio button is checked
        // before confirming.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rb_group) != null);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(radio)).setChecked(true);
        tapDialog(R.id.btn_confirm);
    }

    @Test
    public void moveOntoATakenNameReplacesTheOtherFile() throws Exception {
        // The same name in docs and at the top level forces the name-clash dialog when moving.
        server.addFile("zhangsan", 2, "docs/m.txt", "old".getBytes());
        server.addFile("zhangsan", 2, "m.txt", "new".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "m.txt");
        operate(page, "m.txt", R.id.ll_operate_move);
        chooseFolder(page, "docs");
        resolveClash(R.id.rb_replace);
        waitFor(() -> row(page, "m.txt") < 0);
        // Replace leaves the moved content "new" in docs and removes the top-level copy.
        assertEquals("new", new String(server.fileBytes("zhangsan", 2, "docs/m.txt")));
        assertNull(server.fileBytes("zhangsan", 2, "m.txt"));
    }

    @Test
    public void moveIntoAFolderOfTheEnterpriseSpaceLandsThere() throws Exception {
        // Space 1 is the enterprise space here; adding a file under 公告 creates that folder.
        server.addFile("zhangsan", 1, "公告/readme.txt", "x".getBytes());
        server.addFile("zhangsan", 2, "mv.txt", "moved".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "mv.txt");
        operate(page, "mv.txt", R.id.ll_operate_move);
        chooseFolder(main, "企业空间", "公告");
        waitFor(() -> row(page, "mv.txt") < 0);
        // The moved file lands in the enterprise folder under its own name.
        assertEquals("moved", new String(server.fileBytes("zhangsan", 1, "公告/mv.txt")));
    }

    @Test
    public void copyOntoATakenNameKeepsBoth() throws Exception {
        server.addFile("zhangsan", 2, "docs2/c.txt", "old".getBytes());
        server.addFile("zhangsan", 2, "c.txt", "new".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "c.txt");
        operate(page, "c.txt", R.id.ll_operate_copy);
        chooseFolder(page, "docs2");
        // Keeping both gives the copy a numbered name: c.txt becomes c(1).txt in docs2, while the
        // existing c.txt and the source keep their bytes.
        resolveClash(R.id.rb_gen_new);
        waitFor(() -> bytes("docs2/c(1).txt") != null);
        assertEquals("new", bytes("docs2/c(1).txt"));
        assertEquals("old", bytes("docs2/c.txt"));
        assertEquals("new", bytes("c.txt"));
    }

    /**
     * Reads zhangsan's space 2 only; the IOException is turned into an AssertionError so this can
     * be used inside waitFor lambdas.
     */
    static String bytes(String path) {
        try {
            byte[] b = server.fileBytes("zhangsan", 2, path);
            return b == null ? null : new String(b);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Renames the row name through the more sheet's RenameDialogFragment, typing typed. */
    static RenameDialogFragment rename(FileSpaceFragment page, String name, String typed) {
        operate(page, name, R.id.ll_operate_change_name);
        // The rename dialog is found by its tag in the page's child manager; no looper idle
        // follows the confirm, so callers wait for the result themselves.
        RenameDialogFragment dialog = (RenameDialogFragment) page.getChildFragmentManager().findFragmentByTag("rename_dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_content)).setText(typed);
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    @Test
    public void renameShowsTheNewNameInTheList() throws Exception {
        server.addFile("zhangsan", 2, "r.txt", "r".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "r.txt");
        rename(page, "r.txt", "report");
        // "report" is typed without an extension and the list shows report.txt, so the extension
        // of the old name is kept.
        waitFor(() -> row(page, "report.txt") >= 0);
        assertEquals("r", bytes("report.txt"));
        assertNull(bytes("r.txt"));
    }

    @Test
    public void renameToATakenNameIsRefused() throws Exception {
        server.addFile("zhangsan", 2, "t1/a.txt", "1".getBytes());
        server.addFile("zhangsan", 2, "t2/b.txt", "2".getBytes());
        // t1 and t2 exist only as folders holding one file each; renaming t1 to t2 clashes with an
        // existing name.
        FileSpaceFragment page = personalSpace("zhangsan", "t1");
        RenameDialogFragment dialog = rename(page, "t1", "t2");
        waitFor(() -> "该名称已存在".equals(lastToast()));
        // On refusal the dialog stays added and the folder's contents are unchanged.
        assertTrue(dialog.isAdded());
        assertEquals("1", bytes("t1/a.txt"));
    }

    /** Fetches a file endpoint as the logged-in user (seeds the server's operation log). */
    static void fetch(String endpoint, long fileId) throws Exception {
        // The file id and the stored login token are passed as query parameters on the download
        // base URL.
        java.net.URL url = new java.net.URL(HttpConfig.getDownloadBaseUrl() + endpoint + "?fileId=" + fileId
                + "&token=" + SpUtils.getString2("token"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
        assertEquals(200, c.getResponseCode());
        // The body is read in full so the request completes before the test goes on.
        c.getInputStream().readAllBytes();
    }

    static List<?> rows(Fragment f) {
        // Assumes the fragment's view holds an rv_list whose adapter is a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    @Test
    public void fileActivityCountsAPreviewAndADownload() throws Exception {
        // addFile returns the server's file id, which the fetches below use.
        long id = server.addFile("zhangsan", 2, "s.txt", "s".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "s.txt");
        fetch("file/preview", id);
        fetch("file/getFile", id);
        operate(page, "s.txt", R.id.ll_operate_file_dynamic);
        FileStatisticsActivity stats = next(main, FileStatisticsActivity.class);
        assertNotNull(stats);
        waitFor(() -> statsRow(stats, 2) != null && statsRow(stats, 3) != null);
        // Each of the two log types counts exactly one entry, one per fetch made above.
        assertEquals(1, statsRow(stats, 2).getLogCount());
        assertEquals(1, statsRow(stats, 3).getLogCount());
        FileOperateLogFragment all = fragment(stats, FileOperateLogFragment.class);
        waitFor(() -> rows(all).size() == 2);
        // The total label must show a count of 2, matching the two rows in the log list.
        assertEquals("共2条记录", all.tvTotalNum.getText().toString());
    }

    @Test
    public void fileActivityKeepsItsLogWhenTheSessionHasEnded() throws Exception {
        long id = server.addFile("zhangsan", 2, "e.txt", "e".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "e.txt");
        fetch("file/preview", id);
        operate(page, "e.txt", R.id.ll_operate_file_dynamic);
        FileStatisticsActivity stats = next(main, FileStatisticsActivity.class);
        waitFor(() -> fragment(stats, FileOperateLogFragment.class) != null && rows(fragment(stats, FileOperateLogFragment.class)).size() == 1);
        FileOperateLogFragment all = fragment(stats, FileOperateLogFragment.class);
        // Expiring sessions makes the next log request fail, which clears the stored token; the
        // test waits for that and for the HTTP queue to go idle.
        server.expireSessions();
        // the 30-day window asks for the log again, and the server says the session has ended
        stats.tabLayout1.getTabAt(1).select();
        waitFor(() -> "".equals(SpUtils.getString2("token")) && httpIdle());
        // The list fetched before the expiry still holds its one row.
        assertEquals(1, rows(all).size());
    }

    /**
     * Returns the first attached fragment of the type that already has a view, or null, so it can
     * be polled.
     */
    static <T extends Fragment> T fragment(FileStatisticsActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The week statistics row of a log type, once loaded. */
    static FileStatisticsEntity statsRow(FileStatisticsActivity a, int logType) {
        // Null until the week statistics fragment has a view, which lets waitFor keep polling.
        FileOperateStatisticsFragment week = fragment(a, FileOperateStatisticsFragment.class);
        if (week == null) return null;
        for (Object o : rows(week)) {
            if (((FileStatisticsEntity) o).getLogType() == logType) return (FileStatisticsEntity) o;
        }
        return null;
    }

    /** Taps the child view id of the row at position in rv (laid out first). */
    static void tapChild(RecyclerView rv, int position, int id) {
        // Same fixed layout as rowView, so the target position must fall inside the laid-out area.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void distributeReachesTheReceiversMessageList() throws Exception {
        ForwardActivity forward = distribute("d.txt");
        pickMember(forward, "李四");
        // All three permission toggles must be on before anything is changed.
        assertTrue(forward.toggleAllowwDownload.isChecked() && forward.toggleAllowwEdit.isChecked() && forward.toggleAllowwReview.isChecked());
        forward.findViewById(R.id.tv_right).performClick();
        waitFor(forward::isFinishing);

        // The empty loop drains every intent the sender's screens queued, so the next lookup after
        // the new login finds the fresh MainActivity.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the receiver logs in afresh: drop what the sender's screens started
        }
        // A ViewModel obtained from the receiver's new MainActivity fetches the receiver's
        // notification list directly.
        NotificationViewModel messages = new ViewModelProvider(next(login("lisi", "123456"), MainActivity.class))
                .get(NotificationViewModel.class);
        messages.getNotificationList(1, 20);
        waitFor(() -> messages.getMutableLiveDataList().getValue() != null);
        List<FileReceiveEntity> list = messages.getMutableLiveDataList().getValue().getData().getResultData().getVoList();
        // Exactly one received item, named after the distributed file and allowing download.
        assertEquals(1, list.size());
        assertEquals("d.txt", list.get(0).getItemName());
        assertTrue(list.get(0).isCanDownload());
    }

    /** zhangsan's personal space holds the file name; its "more" sheet's distribute opens the forward screen, returned. */
    static ForwardActivity distribute(String name) throws Exception {
        // The file content is the first character of its name.
        server.addFile("zhangsan", 2, name, name.substring(0, 1).getBytes());
        operate(personalSpace("zhangsan", name), name, R.id.ll_operate_distribute_files);
        return next(main, ForwardActivity.class);
    }

    /** In the forward screen: taps the add button (the list's last entry), picks the member found by name and confirms. */
    static void pickMember(ForwardActivity forward, String name) {
        RecyclerView chosen = forward.findViewById(R.id.rv_forward_list);
        // The add button is the last entry of the chosen list, hence position count minus one.
        tapChild(chosen, chosen.getAdapter().getItemCount() - 1, R.id.iv_add);
        AlphabetSearchActivity picker = next(forward, AlphabetSearchActivity.class);
        RecyclerView members = picker.findViewById(R.id.rv_member_list);
        // The test waits for the full member list, then types the name and waits until the filter
        // leaves exactly one row, which is tapped.
        waitFor(() -> members.getAdapter().getItemCount() > 1);
        ((EditText) picker.findViewById(R.id.et_search)).setText(name);
        waitFor(() -> members.getAdapter().getItemCount() == 1);
        tapChild(members, 0, R.id.ll_member);
        picker.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void membersPickedEarlierStayWhenTheUserPicksAnother() throws Exception {
        ForwardActivity forward = distribute("p.txt");
        pickMember(forward, "李四");
        pickMember(forward, "王五");
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) forward.findViewById(R.id.rv_forward_list)).getAdapter()).getData()) {
            // Only entries of item type 2 have their real names collected; comparing sets ignores
            // order and duplicates.
            if (((MemberBean) o).getItemType() == 2) names.add(((MemberBean) o).getRealname());
        }
        assertEquals(java.util.Set.of("李四", "王五"), names);
    }

    @Test
    public void batchDeleteOfAllSelectedRows() throws Exception {
        server.addFile("zhangsan", 2, "b1.txt", "1".getBytes());
        server.addFile("zhangsan", 2, "b2/x.txt", "2".getBytes());
        FileSpaceFragment page = personalSpace("zhangsan", "b1.txt");
        // The tab whose pager item is this page is selected, so that edit mode and select-all act
        // on the personal-space list.
        FileFragment files = (FileFragment) page.getParentFragment();
        for (int i = 0; i < files.tabLayout.getTabCount(); i++) {
            if (((androidx.fragment.app.FragmentPagerAdapter) files.viewPager.getAdapter()).getItem(i) == page) {
                files.tabLayout.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Edit mode, then select all, then the multi-delete bar, then the confirm dialog, each
        // followed by an idle so the next view exists.
        files.getView().findViewById(R.id.iv_file_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        files.getView().findViewById(R.id.tv_check_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.llMultiDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapDialog(R.id.tv_confirm);
        // The folder row b2 and the file row must both leave the list, and the server loses both
        // the file and the folder's contents.
        waitFor(() -> row(page, "b1.txt") < 0 && row(page, "b2") < 0);
        assertNull(bytes("b1.txt"));
        assertNull(bytes("b2/x.txt"));
    }
}
