/*
 * Exercises each action of the item "more" sheet in the Files tab against files placed on the test
 * server: preview, download, pin, copy, attributes, versions, share link, send, star and
 * open-with. openMain logs in and opens the Files tab. more finds the space page for a scope,
 * forces its list through layout so the named row has a view holder, taps that row's more icon,
 * and returns the sheet added to the page's child manager. find searches fragment managers depth
 * first and position maps a name to its adapter index. Tests then check the started intent, the
 * list, the server store or the files written locally.
 */
package com.braravel.feige.ui.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Jobs J15-J24: the item "more" sheet in the Files tab, on files the server holds. */
public class FileOperateMoreTest extends AppTestBase {

    /**
     * Logs in and switches to the Files tab; each test starts from here.
     */
    static MainActivity openMain() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        assertNotNull(main);
        main.findViewById(R.id.ll_second).performClick();
        waitFor(() -> true);
        return main;
    }

    /**
     * Searches depth first over fm and each added fragment's child manager. Only FileSpaceFragment
     * is filtered by scope, so callers looking for other types pass 0.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type, int scope) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (!(f instanceof FileSpaceFragment) || ((FileSpaceFragment) f).getCurrentScope() == scope)) {
                return type.cast(f);
            }
            // Fragments that are not added are skipped, since getChildFragmentManager throws on a
            // fragment with no host.
            T c = f.isAdded() ? find(f.getChildFragmentManager(), type, scope) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** Opens the "more" sheet of the named row in the space of the scope; returns the sheet once its permissions came. */
    static FileOperateMoreItemListDialogFragment more(MainActivity main, int scope, String name) {
        waitFor(() -> find(main.getSupportFragmentManager(), FileSpaceFragment.class, scope) != null);
        FileSpaceFragment space = find(main.getSupportFragmentManager(), FileSpaceFragment.class, scope);
        waitFor(() -> position(space, name) >= 0 && httpIdle());
        RecyclerView rv = space.getView().findViewById(R.id.rv_file_space);
        // Measured and laid out at 1080×2000 by hand so the row has a bound view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        rv.findViewHolderForAdapterPosition(position(space, name)).itemView.findViewById(R.id.iv_file_operate_more).performClick();
        // The sheet is a child of the space page; it is found with scope 0 because it is not a
        // FileSpaceFragment.
        waitFor(() -> find(space.getChildFragmentManager(), FileOperateMoreItemListDialogFragment.class, 0) != null);
        return find(space.getChildFragmentManager(), FileOperateMoreItemListDialogFragment.class, 0);
    }

    /**
     * Returns the first row with exactly that name, or -1 when it is absent, which the waits treat
     * as not yet listed.
     */
    static int position(FileSpaceFragment space, String name) {
        List<FileInfoEntity> data = space.getFileSpaceAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(data.get(i).getItemName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void previewOpensTheServersPreviewPage() throws Exception {
        long id = server.addFile("zhangsan", 2, "plan.txt", "hello".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        FileOperateMoreItemListDialogFragment sheet = more(main, 2, "plan.txt");
        sheet.getView().findViewById(R.id.ll_preview).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        com.braravel.feige.ui.preview.FilePreviewWebViewActivity preview = org.robolectric.Robolectric
                .buildActivity(com.braravel.feige.ui.preview.FilePreviewWebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = preview.findViewById(R.id.webview);
        // The preview URL is built from the server's address and port, scope 2, the item id, and
        // the stored token and user id.
        assertEquals(server.baseUrl() + ":" + server.port() + "/appPreview/2/" + id + "/false/"
                + SpUtils.getString2("token") + "/" + SpUtils.getString2("user_id"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void downloadLandsInTheDownloadFolderWithTheServersBytes() throws Exception {
        server.addFile("zhangsan", 2, "data.bin", "0123456789".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 2, "data.bin").getView().findViewById(R.id.ll_operate_download).performClick();
        // buildLocalPath(true, name) gives where the download lands. A length of 10, the byte
        // count of 0123456789, marks it complete.
        java.io.File file = new java.io.File(app.util.CacheUtils.buildLocalPath(true, "data.bin").toString());
        waitFor(() -> file.length() == 10);
        assertEquals("0123456789", new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    static FileSpaceFragment space(MainActivity main, int scope) {
        return find(main.getSupportFragmentManager(), FileSpaceFragment.class, scope);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pinMovesTheItemFirst() throws Exception {
        server.addFile("zhangsan", 2, "pin-b.txt", new byte[] {1});
        server.addFile("zhangsan", 2, "pin-a.txt", new byte[] {2});
        MainActivity main = openMain();
        waitFor(() -> space(main, 2) != null && position(space(main, 2), "pin-a.txt") >= 0 && position(space(main, 2), "pin-b.txt") >= 0 && httpIdle());
        // pin whichever of the two lists second (both may carry the same time)
        String second = position(space(main, 2), "pin-b.txt") > position(space(main, 2), "pin-a.txt") ? "pin-b.txt" : "pin-a.txt";
        String first = second.equals("pin-b.txt") ? "pin-a.txt" : "pin-b.txt";
        FileOperateMoreItemListDialogFragment sheet = more(main, 2, second);
        sheet.getView().findViewById(R.id.ll_operate_top).performClick();
        // folders list first, then pinned files
        waitFor(() -> position(space(main, 2), second) < position(space(main, 2), first));
        // Besides moving up, the row's entity is flagged as pinned.
        assertTrue(space(main, 2).getFileSpaceAdapter().getItem(position(space(main, 2), second)).isTop());
    }

    @Test
    public void duplicateAddsTheServersCopyName() throws Exception {
        server.addFile("zhangsan", 2, "copy.txt", "abc".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 2, "copy.txt").getView().findViewById(R.id.ll_operate_create_copy).performClick();
        // The server names the copy by putting (1) before the extension, and its content matches
        // the original.
        waitFor(() -> position(space(main, 2), "copy(1).txt") >= 0);
        assertEquals("abc", new String(server.fileBytes("zhangsan", 2, "copy(1).txt"), StandardCharsets.UTF_8));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void attributesShowTheServersSizeOwnerAndPath() throws Exception {
        // A docs folder holding one 2048-byte file; its attributes are opened from the docs row.
        server.addFile("zhangsan", 2, "docs/attr.txt", new byte[2048]);
        MainActivity main = openMain();
        more(main, 2, "docs").getView().findViewById(R.id.ll_operate_attribute).performClick();
        waitFor(() -> find(space(main, 2).getChildFragmentManager(), DirAttributetDialogFragment.class, 0) != null);
        // The attributes dialog is also a child of the space page.
        View dialog = find(space(main, 2).getChildFragmentManager(), DirAttributetDialogFragment.class, 0).getView();
        // Details arrive after the dialog opens; a filled creator field marks them as shown.
        waitFor(() -> !text(dialog, R.id.tv_dir_creator).isEmpty());
        // 2048 bytes are 2048/1024 = 2.00 KB; the folder holds 1 file and sits at the personal
        // space root.
        assertEquals("2.00KB", text(dialog, R.id.tv_dir_size));
        assertEquals("张三", text(dialog, R.id.tv_dir_creator));
        assertEquals("/个人空间", text(dialog, R.id.tv_dir_path));
        assertEquals("1", text(dialog, R.id.tv_dir_file_num));
        reachable(dialog);
    }

    @Test
    public void versionsListAfterAReupload() throws Exception {
        server.addFile("zhangsan", 2, "ver.txt", "one".getBytes(StandardCharsets.UTF_8));
        // A second upload under the same name adds a version, so the history lists 2 entries.
        server.addFile("zhangsan", 2, "ver.txt", "two".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 2, "ver.txt").getView().findViewById(R.id.ll_operate_history_version).performClick();
        HistoryVersionActivity history = next(main, HistoryVersionActivity.class);
        assertNotNull(history);
        waitFor(() -> find(history.getSupportFragmentManager(), FileMoreHistoryFragment.class, 0) != null);
        RecyclerView rv = find(history.getSupportFragmentManager(), FileMoreHistoryFragment.class, 0).getView().findViewById(R.id.rv_file_history);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void shareLinkIsCreatedWithTheChosenOptionsAndItsTextCopied() throws Exception {
        server.addFile("zhangsan", 2, "share.txt", new byte[] {7});
        MainActivity main = openMain();
        // on a phone the sheet's window holds a few rows: the others scroll into it
        View sheet = more(main, 2, "share.txt").getView();
        reachable(sheet);
        touchInWindow(label(sheet, "创建分享链接"));
        // The share-link dialog also opens as a child of the space page.
        waitFor(() -> find(space(main, 2).getChildFragmentManager(), CreateShareLinkDialogFragment.class, 0) != null);
        View create = find(space(main, 2).getChildFragmentManager(), CreateShareLinkDialogFragment.class, 0).getView();
        // each switch shows its word; the code's box shows only once its switch is on
        for (String word : new String[] {"允许下载", "允许预览", "最新版本", "提取码"}) {
            assertNotNull(word, label(create, word));
        }
        assertFalse(create.findViewById(R.id.ll_secure_code).isShown());
        // the sheet and the dialog draw their own background over the list (their windows' are transparent)
        assertNotNull(sheet.getBackground());
        assertNotNull(create.getBackground());
        // Turning the code switch on reveals the box; typing and then clearing checks that the
        // clear button empties it.
        create.findViewById(R.id.toggle_security_code).performClick();
        ((android.widget.EditText) create.findViewById(R.id.et_file_code)).setText("typo");
        touchInWindow(label(create, "清除"));
        assertEquals("", text(create, R.id.et_file_code));
        ((android.widget.EditText) create.findViewById(R.id.et_file_code)).setText("ab12");
        // The download-count picker is an AlertDialog list, and item 4 is what the copied text
        // later shows as 5次.
        create.findViewById(R.id.tv_file_link_download_times).performClick();
        waitFor(() -> true);
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 4, 4);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        touchInWindow(create.findViewById(R.id.btn_share));
        // After sharing, ShareLinkFragmentV2 appears in the same child manager and holds the new
        // link.
        waitFor(() -> find(space(main, 2).getChildFragmentManager(), ShareLinkFragmentV2.class, 0) != null);
        View link = find(space(main, 2).getChildFragmentManager(), ShareLinkFragmentV2.class, 0).getView();
        String url = text(link, R.id.tv_share_link);
        // Links are served under /s/ on the test server's address.
        assertTrue(url, url.startsWith(server.baseUrl() + ":" + server.port() + "/s/"));
        link.findViewById(R.id.ll_copy_link).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text holds the link, the typed code, the default validity and the chosen
        // count, one per line.
        assertEquals("分享链接:" + url + "\n提取码：ab12\n有效期：永久有效\n可下载次数：5次\n", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // the latest version is on by default: the link serves the file's newest version
        server.addFile("zhangsan", 2, "share.txt", new byte[] {8});
        // Fetched with the code and download=1, the link returns the bytes added after it was
        // made.
        assertArrayEquals(new byte[] {8}, new java.net.URL(url + "?code=ab12&download=1").openStream().readAllBytes());
    }

    @Test
    public void sendBuildsAChooserForTheDownloadedFile() throws Exception {
        server.addFile("zhangsan", 2, "send.txt", "payload".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 2, "send.txt").getView().findViewById(R.id.ll_operate_forward).performClick();
        // A one-slot array lets the lambda keep the chooser it matched, since a captured local
        // cannot be reassigned.
        Intent[] chooser = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            // Each poll takes the next recorded start. The assignment inside the condition stores
            // the chooser once it is found, and it is never null there.
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) && (chooser[0] = i) != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = uri.getPath();
        // The URI path after /download/ (10 characters, skipped by the +10) is resolved under the
        // download root, giving the file the app wrote.
        java.io.File sent = new java.io.File(app.util.CacheUtils.getDownloadRootPath(), path.substring(path.indexOf("/download/") + 10));
        assertEquals("send.txt", sent.getName());
        assertEquals("payload", new String(java.nio.file.Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void starMarksTheRowStarred() throws Exception {
        server.addFile("zhangsan", 2, "star.txt", new byte[] {3});
        MainActivity main = openMain();
        more(main, 2, "star.txt").getView().findViewById(R.id.ll_operate_star).performClick();
        // Waits until the row's entity is starred after the server call.
        waitFor(() -> space(main, 2).getFileSpaceAdapter().getItem(position(space(main, 2), "star.txt")).isStar());
    }

    @Test
    public void openWithAnotherAppStartsAViewerForTheDownloadedFile() throws Exception {
        long id = server.addFile("zhangsan", 2, "open.txt", "opened".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 2, "open.txt").getView().findViewById(R.id.ll_operate_open_by_other).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) && (started[0] = i) != null;
        });
        Intent view = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type follows from the .txt name, and the data path ends with the item id and
        // the file name.
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().getPath().endsWith("/" + id + "/open.txt"));
    }

    /** Once a chooser is started for the viewer: the text of the named file the app downloaded. */
    static String viewedText(MainActivity main, String name) throws Exception {
        // Drains recorded starts until a chooser appears, then reads the named file through
        // HistoryPreviewPermissionTest.downloaded.
        waitFor(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        });
        java.io.File file = HistoryPreviewPermissionTest.downloaded(new java.io.File(app.util.CacheUtils.downloadRootPath), name);
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void openWithAnotherAppAfterAShorterVersionCameGivesOnlyItsBytes() throws Exception {
        // The second version is shorter, so bytes left over from the first would show up in the
        // text read back.
        server.addFile("zhangsan", 2, "notes.txt", "the first, longer version".getBytes(StandardCharsets.UTF_8));
        MainActivity main = openMain();
        more(main, 2, "notes.txt").getView().findViewById(R.id.ll_operate_open_by_other).performClick();
        assertEquals("the first, longer version", viewedText(main, "notes.txt"));

        Thread.sleep(1000); // the new version's update time is a later second
        server.addFile("zhangsan", 2, "notes.txt", "second".getBytes(StandardCharsets.UTF_8));
        // Refreshing reloads the listing. The wait holds until the row's update time differs from
        // the one captured, so the next sheet acts on the new version.
        FileSpaceFragment page = space(main, 2);
        String first = page.getFileSpaceAdapter().getData().get(position(page, "notes.txt")).getUpdateTime();
        page.onRefresh(page.smartLayout);
        waitFor(() -> !first.equals(page.getFileSpaceAdapter().getData().get(position(page, "notes.txt")).getUpdateTime()));
        more(main, 2, "notes.txt").getView().findViewById(R.id.ll_operate_open_by_other).performClick();
        // The file now reads exactly "second", with nothing of the longer first version after it.
        assertEquals("second", viewedText(main, "notes.txt"));
    }
}
