/*
 * Tests for the Home tab's Recent and favourites pages and the "more" sheet they open for a file.
 * The static helpers read a page's list from its BaseQuickAdapter, find a row by item name, lay a
 * list out and tap a view inside a row, log in, and wait for the Home fragment and its Recent page
 * to settle. Each test first adds a file on the server and downloads it through the getFile URL
 * with the stored token, which the server records as a use. Only then does it refresh Recent, so
 * the refresh answer is the one that shows the file.
 */
package com.braravel.feige.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;

public class HomeTabTest extends AppTestBase {

    /** The list a Home page shows, as its adapter holds it. */
    @SuppressWarnings("unchecked")
    public static List<FileInfoEntity> rows(RecyclerView rv) {
        // Any adapter other than a BaseQuickAdapter fails here with a ClassCastException.
        return ((BaseQuickAdapter<FileInfoEntity, ?>) rv.getAdapter()).getData();
    }

    /**
     * Returns the first row whose item name equals name exactly, or -1, which callers test with >=
     * 0.
     */
    public static int indexOf(RecyclerView rv, String name) {
        List<FileInfoEntity> rows = rows(rv);
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).getItemName())) return i;
        }
        return -1;
    }

    /** Taps a view of a row as a user does (the row is laid out first). */
    public static void tapInRow(RecyclerView rv, int position, int viewId) {
        // An exact 1080x1920 measure makes the list bind the rows that fit;
        // findViewHolderForAdapterPosition returns null for an unbound position, so position must
        // lie within that first screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        vh.itemView.findViewById(viewId).performClick();
    }

    public static MainActivity openMain(String user) {
        return next(login(user, "123456"), MainActivity.class);
    }

    public static UsualFragment home(MainActivity main) {
        // The fragment being added is not enough: its viewPager must be set before its pages can
        // be read.
        waitFor(() -> main.findFragment(UsualFragment.class) != null && main.findFragment(UsualFragment.class).viewPager != null);
        return main.findFragment(UsualFragment.class);
    }

    /**
     * Home's Recent page once its own first loads (at create and at resume) have answered: its spinner gone and the app's
     * HTTP client with no call running or queued, so that a refresh made next is the last answer to fill it.
     */
    public static LatestFragment recent(UsualFragment home) {
        // Recent is the first child fragment of Home's pager.
        LatestFragment latest = (LatestFragment) home.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) latest.rvLatestAndCollect.getAdapter()).getEmptyLayout()
                .findViewById(R.id.layout_loading).getVisibility() == View.GONE && httpIdle());
        return latest;
    }

    @Test
    public void recentListShowsWhatTheUserDownloaded() throws Exception {
        MainActivity main = openMain("zhangsan");
        // Space 2 with path recent/plan.txt; the list shows only the item name, plan.txt.
        long id = server.addFile("zhangsan", 2, "recent/plan.txt", "plan".getBytes());
        // the user downloads the file (the server records the use)
        try (InputStream in = new URL(server.baseUrl() + ":" + server.port() + "/api_1.2/file/getFile/" + id + "/"
                + SpUtils.getString2("token")).openStream()) {
            in.readAllBytes();
        }
        LatestFragment latest = recent(home(main));
        // Called after recent() has seen the page's own loads end, so this refresh's answer is the
        // last to fill the list.
        latest.onRefresh(latest.smartRefreshLayout);
        waitFor(() -> indexOf(latest.rvLatestAndCollect, "plan.txt") >= 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void starringFromRecentPutsItInFavouritesAndUnstarringRemovesIt() throws Exception {
        MainActivity main = openMain("zhangsan");
        long id = server.addFile("zhangsan", 2, "star/todo.txt", "todo".getBytes());
        for (String f : new String[]{"star/other.txt", "star/todo.txt"}) {
            long fid = f.endsWith("todo.txt") ? id : server.addFile("zhangsan", 2, f, "x".getBytes());
            try (InputStream in = new URL(server.baseUrl() + ":" + server.port() + "/api_1.2/file/getFile/" + fid + "/"
                    + SpUtils.getString2("token")).openStream()) {
                in.readAllBytes();
            }
        }
        UsualFragment home = home(main);
        LatestFragment latest = recent(home);
        latest.onRefresh(latest.smartRefreshLayout);
        waitFor(() -> indexOf(latest.rvLatestAndCollect, "todo.txt") >= 0 && indexOf(latest.rvLatestAndCollect, "other.txt") >= 0);
        for (String name : new String[]{"other.txt", "todo.txt"}) {
            tapInRow(latest.rvLatestAndCollect, indexOf(latest.rvLatestAndCollect, name), R.id.iv_file_collect_status);
            // The index is looked up by name at each check rather than kept from the tap.
            waitFor(() -> rows(latest.rvLatestAndCollect).get(indexOf(latest.rvLatestAndCollect, name)).isStar());
        }

        home.tabLayout.getTabAt(1).select();
        // The favourites page is the second child fragment and exists only once its tab has been
        // selected.
        waitFor(() -> home.getChildFragmentManager().getFragments().size() > 1);
        LatestAndCollectFragment stars = (LatestAndCollectFragment) home.getChildFragmentManager().getFragments().get(1);
        waitFor(() -> indexOf(stars.rvLatestAndCollect, "todo.txt") >= 0 && httpIdle());
        stars.etRecyclerSearch.setText("nothing-like-it");
        waitFor(() -> rows(stars.rvLatestAndCollect).isEmpty());
        stars.etRecyclerSearch.setText("todo");
        waitFor(() -> indexOf(stars.rvLatestAndCollect, "todo.txt") == 0);

        tapInRow(stars.rvLatestAndCollect, 0, R.id.iv_file_collect_status);
        waitFor(() -> rows(stars.rvLatestAndCollect).isEmpty());
        stars.etRecyclerSearch.setText("");
        waitFor(() -> indexOf(stars.rvLatestAndCollect, "other.txt") >= 0);
        assertEquals(-1, indexOf(stars.rvLatestAndCollect, "todo.txt"));

        // on a phone every row of the favourite's more sheet scrolls into reach; 打开所在文件夹 opens its folder
        tapInRow(stars.rvLatestAndCollect, indexOf(stars.rvLatestAndCollect, "other.txt"), R.id.iv_file_operate_more);
        // The sheet is a child fragment tagged fileDirOperate; its view is needed before its rows
        // can be read.
        waitFor(() -> stars.getChildFragmentManager().findFragmentByTag("fileDirOperate") != null
                && stars.getChildFragmentManager().findFragmentByTag("fileDirOperate").getView() != null);
        View sheet = stars.getChildFragmentManager().findFragmentByTag("fileDirOperate").getView();
        reachable(sheet);
        touchInWindow(label(sheet, "打开所在文件夹"));
        // The folder screen receives the file as a FileInfoEntity under the "file_entity" extra.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(com.braravel.feige.ui.file.FolderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("other.txt", ((FileInfoEntity) open.getSerializableExtra("file_entity")).getItemName());
    }

    @Test
    public void moreSheetSendsAnEnterpriseFileOnceItsPermissionsLoaded() throws Exception {
        MainActivity main = openMain("zhangsan");
        // Space 1, unlike the space 2 used by the other tests here, is the enterprise space this
        // test's name refers to.
        long id = server.addFile("zhangsan", 1, "plans/q1.docx", "q1".getBytes());
        try (InputStream in = new URL(server.baseUrl() + ":" + server.port() + "/api_1.2/file/getFile/" + id + "/"
                + SpUtils.getString2("token")).openStream()) {
            in.readAllBytes();
        }
        UsualFragment home = home(main);
        LatestFragment latest = recent(home);
        latest.onRefresh(latest.smartRefreshLayout);
        waitFor(() -> indexOf(latest.rvLatestAndCollect, "q1.docx") >= 0);
        tapInRow(latest.rvLatestAndCollect, indexOf(latest.rvLatestAndCollect, "q1.docx"), R.id.iv_file_operate_more);
        waitFor(() -> latest.getChildFragmentManager().findFragmentByTag("fileDirOperate") != null
                && latest.getChildFragmentManager().findFragmentByTag("fileDirOperate").getView() != null);
        View sheet = latest.getChildFragmentManager().findFragmentByTag("fileDirOperate").getView();
        // the recent sheet has no delete row, and stars from the row icon alone
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_operate_delete).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_operate_star).getVisibility());

        // 转发 sends the file to an app the user picks
        waitFor(() -> sheet.findViewById(R.id.ll_operate_forward).isEnabled());
        sheet.findViewById(R.id.ll_operate_forward).performClick();
        // A one-element array lets the lambda store the intent, because a lambda can capture only
        // effectively final locals.
        Intent[] chooser = new Intent[1];
        // Each check takes the next started activity, so intents other than the chooser are
        // consumed until the chooser arrives.
        waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps a SEND intent whose stream URI path ends with the file's name.
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/q1.docx"));
    }
}
