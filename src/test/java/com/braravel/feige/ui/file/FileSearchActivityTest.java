/*
 * Robolectric tests that drive the file search screen against the fake server. openSearch logs in,
 * opens the Files tab and taps its search box; searchFor then types a keyword and taps search;
 * results and history read names back from the two lists' adapters. Each helper waits on state
 * that can be seen (a fragment present, a result count shown) before it returns, so the next step
 * finds the screen ready. The main looper is drained after each test so that clicks switched back
 * on late are not lost by the next test.
 */
package com.braravel.feige.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.http.exception.ApiException;
import com.braravel.feige.ui.file.model.SearchHistoryEntity;
import com.braravel.feige.ui.file.viewmodel.FileContentEntity;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J33: the Files tab's search box, by name in the current space, by content, and the history. */
public class FileSearchActivityTest extends AppTestBase {

    /**
     * ButterKnife's click debouncer turns clicks back on from a runnable it posts to the main
     * looper; a test ending right after a click must let it run, or the next test's clicks are lost.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of a fragment tree that returns the first fragment of the given type, or
     * null if none matches. It checks each fragment, then searches that fragment's children before
     * moving to the next sibling. It descends only into added fragments, because a fragment's
     * child manager needs it attached.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T t = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Logs in, opens the Files tab (the enterprise space) and taps its search box. */
    static FileSearchActivity openSearch(String user) {
        MainActivity main = next(login(user, "123456"), MainActivity.class);
        main.findViewById(R.id.ll_second).performClick();
        // The tab's fragment is attached only after the click has been processed, so the lookup on
        // the next line would find null without this wait.
        waitFor(() -> find(main.getSupportFragmentManager(), FileFragment.class) != null);
        find(main.getSupportFragmentManager(), FileFragment.class).getView().findViewById(R.id.lv_search).performClick();
        return next(main, FileSearchActivity.class);
    }

    static List<String> results(FileSearchActivity search) {
        List<String> out = new ArrayList<>();
        // Name searches fill the list with FileInfoEntity rows and content searches with
        // FileContentEntity rows. Any other row type would fail the cast.
        for (Object o : ((BaseQuickAdapter<?, ?>) search.rvSearch.getAdapter()).getData()) {
            out.add(o instanceof FileInfoEntity ? ((FileInfoEntity) o).getItemName() : ((FileContentEntity) o).getFileName());
        }
        return out;
    }

    static List<String> history(FileSearchActivity search) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) search.rvSearchHistory.getAdapter()).getData()) {
            // Each history row holds the keyword exactly as it was searched.
            out.add(((SearchHistoryEntity) o).getContent());
        }
        return out;
    }

    static void searchFor(FileSearchActivity search, String keyword) {
        search.etSearch.setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // The result count label stays empty until a search reply is shown, so its text marks the
        // search as finished. The emptyKeyword test shows this also holds for an empty keyword.
        waitFor(() -> search.tvSearchResultCount.getText().length() > 0);
    }

    /** The type filter's second entry, "按内容搜索". */
    static void chooseContentSearch(FileSearchActivity search) {
        search.findViewById(R.id.ll_search_filter).performClick();
        // The filter popup is shown from posted work; idling lets it appear before
        // getLatestPopupWindow reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView menu = (RecyclerView) popup.getChildAt(0);
        // The popup's list has never been laid out, so findViewHolderForAdapterPosition would
        // return null without this manual measure and layout at 500 by 500 px. Picking the entry
        // starts the search by itself: contentSearchFindsFileByWordInIt waits for results without
        // tapping search.
        menu.measure(0, 0);
        menu.layout(0, 0, 500, 500);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** Taps the "more" button of the result named name, then the sheet's entry id. */
    static void operate(FileSearchActivity search, String name, int id) {
        // indexOf gives -1 for a name that is not listed, so name must already be among the
        // results.
        tap(search.rvSearch, results(search).indexOf(name), R.id.iv_file_operate_more);
        search.getSupportFragmentManager().findFragmentByTag("fileDirOperate").getView().findViewById(id).performClick();
        // Lets the work posted by the sheet entry's click run before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameSearchFindsNestedFileOfThisSpaceOnly() {
        FileSearchActivity search = openSearch("zhangsan");
        searchFor(search, ".txt");
        // Compared as sets, so the order of the results does not matter. The next line checks that
        // a matching file outside the current space is left out.
        assertEquals(new java.util.HashSet<>(List.of("报销流程.txt", "员工手册.txt")), new java.util.HashSet<>(results(search)));
        assertFalse(results(search).contains("readme.txt"));
    }

    @Test
    public void contentSearchFindsFileByWordInIt() {
        FileSearchActivity search = openSearch("zhangsan");
        search.etSearch.setText("考勤");
        chooseContentSearch(search);
        waitFor(() -> results(search).size() > 0);
        assertEquals(List.of("员工手册.txt"), results(search));
    }

    @Test
    public void searchIsKeptInHistoryAndClearingRemovesIt() {
        FileSearchActivity search = openSearch("zhangsan");
        searchFor(search, "计划");
        assertEquals(List.of("年度计划.docx"), results(search));
        // History is checked with its own wait because it may be filled after the results are
        // shown.
        waitFor(() -> history(search).contains("计划"));
        search.findViewById(R.id.iv_history_delete).performClick();
        waitFor(() -> history(search).isEmpty());
    }

    @Test
    public void emptyKeywordListsTheWholeSpaceByNameButIsRefusedForContent() {
        FileSearchActivity search = openSearch("zhangsan");
        searchFor(search, "");
        // An empty keyword in a name search lists the space's entries, a folder among them.
        assertTrue(results(search).containsAll(List.of("公司制度", "员工手册.txt", "年度计划.docx")));
        chooseContentSearch(search);
        search.findViewById(R.id.tv_search).performClick();
        // The app shows its toasts through a custom view, so the text is read from tv_toast and
        // not from the toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("请输入关键字", toast.getText().toString());
        // The refused content search also leaves the result list empty rather than keeping the
        // earlier name results.
        assertTrue(results(search).isEmpty());
    }

    @Test
    public void aMoveLeftInTheFolderPickerIsNotDoneByALaterCopy() throws Exception {
        server.addFile("zhangsan", 2, "q1.txt", "1".getBytes());
        server.addFile("zhangsan", 2, "q2.txt", "2".getBytes());
        server.addFile("zhangsan", 2, "qdir/x.txt", "x".getBytes());
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), FileFragment.class) != null);
        FileFragment files = find(main.getSupportFragmentManager(), FileFragment.class);
        // Tab 1 is the space where the scope-2 files above live; the search opened next searches
        // that space.
        files.tabLayout.getTabAt(1).select();
        files.getView().findViewById(R.id.lv_search).performClick();
        FileSearchActivity search = next(main, FileSearchActivity.class);
        searchFor(search, "q");
        operate(search, "q1.txt", R.id.ll_operate_move);
        // the user backs out of the folder picker
        ShadowActivity.IntentForResult move = shadowOf(search).getNextStartedActivityForResult();
        // Cancelling the picker leaves the move pending in the activity. The steps below check
        // that this pending move does not run when the copy's folder is later chosen.
        shadowOf(search).receiveResult(move.intent, Activity.RESULT_CANCELED, null);
        operate(search, "q2.txt", R.id.ll_operate_copy);
        FileOperateTest.chooseFolder(search, "个人空间", "qdir");
        waitFor(() -> search.getString(R.string.hint_success_copy).equals(lastToast()));
        // Only q2 ends up in qdir. q1 stays at the root, which shows the cancelled move was not
        // carried out by the copy.
        assertEquals("2", FileOperateTest.bytes("qdir/q2.txt"));
        assertNull(FileOperateTest.bytes("qdir/q1.txt"));
        assertEquals("1", FileOperateTest.bytes("q1.txt"));
    }

    /** Starring a folder found by name while the server can't be reached shows why, and the search stays open. */
    @Test
    public void starringAFolderWhileTheServerIsDownShowsTheError() throws Exception {
        FileSearchActivity search = openSearch("zhangsan");
        searchFor(search, "公司制度");
        int row = results(search).indexOf("公司制度");
        tap(search.rvSearch, row, R.id.iv_file_operate_more);
        FileOperateMoreItemListDialogFragment sheet = find(search.getSupportFragmentManager(), FileOperateMoreItemListDialogFragment.class);
        // A fully opaque star icon shows the sheet has loaded the item's permissions. The idle
        // check makes sure no request is cut off when the server stops on the next line.
        waitFor(() -> sheet.ivOperateStar.getAlpha() == 1f && httpIdle());
        server.stop();
        try {
            sheet.llOperateStar.performClick();
            waitFor(() -> ApiException.CONNECT_EXCEPTION.equals(lastToast()));
            assertFalse(search.isFinishing());
        } finally {
            // The server is restarted even if the assertions fail, so later tests still have one.
            startServer();
        }
    }

    @Test
    public void nameSearchWithAQuestionMarkListsAndShowsTheFile() throws Exception {
        // The fake server stores the name with its question mark, so the test covers a character
        // that has a special meaning inside URLs.
        server.addFile("zhangsan", 1, "why?.docx", new byte[] {1});
        FileSearchActivity search = openSearch("zhangsan");
        searchFor(search, "why?");
        assertEquals(List.of("why?.docx"), results(search));
        search.rvSearch.measure(0, 0);
        // Lays out the list so row 0's view holder exists and the name drawn on the row can be
        // checked, not just the adapter's data.
        search.rvSearch.layout(0, 0, 1080, 1920);
        TextView name = search.rvSearch.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_file_name);
        assertEquals("why?.docx", name.getText().toString());
    }
}
