/*
 * Tests reached from the Files tab's "more" sheet. They preview and download an old version, star
 * and share a file from inside its preview, forward a file deleted during its preview, and check
 * how the sheet greys out or hides entries per the server's permissions. Preview screens are found
 * by waiting for their started intent and are then built through Robolectric, because starting an
 * activity in a test does not launch it. The page helper fetches what the server serves at a URL,
 * so the test can compare it with the file's bytes.
 */
package com.braravel.feige.ui.file;

import static com.braravel.feige.ui.file.FileOperateMoreTest.more;
import static com.braravel.feige.ui.file.FileOperateMoreTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.MainActivity;
import com.braravel.feige.AppTestBase;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.FileHistoryVersionAdapter;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the Files tab's "more" sheet: J21 old versions (preview, download), J15 star and share inside the preview, and
 * the sheet's entries as the server's permissions for the item allow them in the shared spaces.
 */
public class HistoryPreviewPermissionTest extends AppTestBase {

    /** The first file of that name under dir, or null. */
    static File downloaded(File dir, String name) {
        // listFiles returns null for a missing or non-directory path, which is treated as an empty
        // folder. The search is depth-first in listing order and returns the first file with a
        // matching name.
        File[] children = dir.listFiles();
        for (File c : children == null ? new File[0] : children) {
            File f = c.isDirectory() ? downloaded(c, name) : (c.getName().equals(name) ? c : null);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The preview screen that from started, set up as Android does. */
    static FilePreviewWebViewActivity startedPreview(android.app.Activity from) {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so intents for other screens are
        // dropped while polling. The one-element array lets the lambda hand back the matching
        // intent, because a lambda can only capture effectively final locals.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null
                && FilePreviewWebViewActivity.class.getName().equals(intent[0].getComponent().getClassName()));
        // setup() runs the create, start and resume steps on the preview, as a real launch would.
        return Robolectric.buildActivity(FilePreviewWebViewActivity.class, intent[0]).setup().get();
    }

    /** The page the server serves at url. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void historyPreviewsAndDownloadsTheOldVersion() throws Exception {
        server.addFile("zhangsan", 1, "old.txt", "first".getBytes(StandardCharsets.UTF_8));
        // A second upload under the same name becomes the file's newer version. The returned id is
        // the file's id, which the preview URL below contains.
        long id = server.addFile("zhangsan", 1, "old.txt", "second!".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 1, "old.txt").getView().findViewById(R.id.ll_operate_history_version).performClick();
        HistoryVersionActivity history = next(main, HistoryVersionActivity.class);
        assertNotNull(history);
        waitFor(() -> FileOperateMoreTest.find(history.getSupportFragmentManager(), FileMoreHistoryFragment.class, 0) != null);
        RecyclerView rv = FileOperateMoreTest.find(history.getSupportFragmentManager(), FileMoreHistoryFragment.class, 0).rvFileHistory;
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        FileHistoryVersionAdapter adapter = (FileHistoryVersionAdapter) rv.getAdapter();
        // The older entry is the one whose version is "1", so the test does not depend on the
        // order the list shows the versions in.
        int old = "1".equals(adapter.getItem(0).getVersion()) ? 0 : 1;
        String versionId = adapter.getItem(old).getFileId();
        rv.measure(0, 0);
        // Without this manual layout the list has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rv.layout(0, 0, 1080, 2000);
        View row = rv.findViewHolderForAdapterPosition(old).itemView;

        row.findViewById(R.id.container).performClick();
        FilePreviewWebViewActivity preview = startedPreview(history);
        String url = shadowOf(preview.webView).getLastLoadedUrl();
        // Expected preview URL: host and port, then /appPreview/1, the file id, the version's own
        // file id, the login token and the user id.
        assertEquals(server.baseUrl() + ":" + server.port() + "/appPreview/1/" + id + "/" + versionId + "/"
                + SpUtils.getString2("token") + "/" + SpUtils.getString2("user_id"), url);
        String html = page(url);
        // The old version's page must show "first" and must not show the current content
        // "second!".
        assertTrue(html, html.contains("first") && !html.contains("second!"));

        row.findViewById(R.id.iv_download).performClick();
        File root = new File(app.util.CacheUtils.downloadRootPath);
        // Waits until the file holds 5 bytes, the length of "first", so a file that is still being
        // written is not read.
        waitFor(() -> downloaded(root, "old.txt") != null && downloaded(root, "old.txt").length() == 5);
        assertEquals("first", new String(Files.readAllBytes(downloaded(root, "old.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void starAndShareFromInsideThePreview() throws Exception {
        server.addFile("zhangsan", 1, "inside.txt", "text".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 1, "inside.txt").getView().findViewById(R.id.ll_preview).performClick();
        FilePreviewWebViewActivity preview = startedPreview(main);
        // The preview's collect and share entries become clickable only after it has loaded the
        // file's details.
        waitFor(() -> preview.llPreviewCollect.isClickable() && preview.llPreviewShare.isClickable());

        preview.llPreviewCollect.performClick();
        // A star made in the preview must show in the space list the preview was opened from.
        waitFor(() -> FileOperateMoreTest.space(main, 1).getFileSpaceAdapter()
                .getItem(FileOperateMoreTest.position(FileOperateMoreTest.space(main, 1), "inside.txt")).isStar());
        assertEquals(main.getString(R.string.text_collected), preview.tvCollect.getText().toString());

        preview.llPreviewShare.performClick();
        waitFor(() -> preview.getSupportFragmentManager().findFragmentByTag("createShareLinkDialog") != null);
        preview.getSupportFragmentManager().findFragmentByTag("createShareLinkDialog").getView().findViewById(R.id.btn_share).performClick();
        // Tapping the share button in the link dialog opens a second dialog, tagged shareLinkUrl,
        // that shows the created link.
        waitFor(() -> preview.getSupportFragmentManager().findFragmentByTag("shareLinkUrl") != null);
        String link = FileOperateMoreTest.text(preview.getSupportFragmentManager().findFragmentByTag("shareLinkUrl").getView(), R.id.tv_share_link);
        assertTrue(link, link.startsWith(server.baseUrl() + ":" + server.port() + "/s/"));
        // The share link must serve a page that names the shared file.
        assertTrue(page(link).contains("inside.txt"));
    }

    @Test
    public void forwardOfAFileDeletedMeanwhileFreesThePreview() throws Exception {
        long id = server.addFile("zhangsan", 1, "gone.txt", "text".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 1, "gone.txt").getView().findViewById(R.id.ll_preview).performClick();
        FilePreviewWebViewActivity preview = startedPreview(main);
        // Waits until the preview has finished loading before the file is deleted. Otherwise the
        // preview's own load would already fail.
        waitFor(() -> preview.llPreviewForword.isClickable() && httpIdle());
        // the file is deleted elsewhere (another device of the user) while it is previewed
        page(server.baseUrl() + ":" + server.port() + "/api_1.2/file/delete?token=" + SpUtils.getString2("token") + "&fileIds=" + id);

        preview.llPreviewForword.performClick();
        // The server's not-found message must reach the user. The next line checks that the
        // loading dialog is dismissed afterwards, not left open.
        waitFor(() -> "文件或文件夹不存在".equals(lastToast()) && httpIdle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreSheetFollowsTheServersPermissionsInTheSharedSpaces() throws Exception {
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> true);
        // enterprise space, read-only for lisi: reading entries enabled, writing ones greyed and refused
        FileOperateMoreItemListDialogFragment ep = more(main, 1, "年度计划.docx");
        // Alpha 1 marks an entry as enabled and 0.25 as greyed. Waiting on download shows the
        // permissions have been applied.
        waitFor(() -> ep.ivOperateDownload.getAlpha() == 1f);
        assertEquals(1f, ep.ivOperateStar.getAlpha(), 0f);
        assertEquals(1f, ep.ivOperateCreateShareLink.getAlpha(), 0f);
        for (View v : new View[] {ep.ivOperateDelete, ep.ivOperateRename, ep.ivOperateMove, ep.ivOperateTop, ep.ivOperateCreateCopy}) {
            assertEquals(0.25f, v.getAlpha(), 0f);
        }
        ep.llOperateDeleter.performClick();
        waitFor(() -> true);
        // Tapping a greyed entry is refused: the sheet stays open and nothing is deleted.
        assertTrue(ep.getDialog().isShowing());
        ep.llOperateStar.performClick();
        waitFor(() -> FileOperateMoreTest.space(main, 1).getFileSpaceAdapter()
                .getItem(FileOperateMoreTest.position(FileOperateMoreTest.space(main, 1), "年度计划.docx")).isStar());

        // group space root: a group's own folder may be shared but not renamed, moved, copied or deleted
        FileOperateMoreTest.find(main.getSupportFragmentManager(), FileFragment.class, 0).tabLayout.getTabAt(2).select();
        FileOperateMoreItemListDialogFragment gp = more(main, 3, "项目组");
        waitFor(() -> gp.ivOperateDownload.getAlpha() == 1f);
        assertEquals(1f, gp.ivOperateCreateShareLink.getAlpha(), 0f);
        for (View v : new View[] {gp.llRename, gp.llOperateDeleter, gp.llOperateMove, gp.llOperateCopy, gp.llOperateCreateCopy}) {
            // In the group space root these entries are hidden, not greyed like the read-only
            // entries above.
            assertEquals(View.GONE, v.getVisibility());
        }
    }
}
