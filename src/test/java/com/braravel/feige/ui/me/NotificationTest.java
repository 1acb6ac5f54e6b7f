/*
 * Tests file distribution between two accounts, from the push socket to the screens that list
 * distributed files. distribute puts a file on the server and sends it to user 102 with the
 * sender's token, swapping the stored token around the call. The recipient's side is then checked
 * through the unread dot and the stored message count, the notification list, saving, downloading
 * and previewing. Other tests close the push socket by screen broadcasts or by server-side drops
 * and wait for the app to reconnect. The helpers walk the Me tab, open a list screen and wait for
 * its first row.
 */
package com.braravel.feige.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.App;
import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.database.DataBaseManager;
import com.braravel.feige.service.WSManager;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.me.params.DepenseParams;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** J47, J48, B3: a file one user distributes reaches the other live, and both sides list it. */
public class NotificationTest extends AppTestBase {

    /** The downloader is one per process: don't hand the next test a manager whose database this test opened. */
    @org.junit.After
    public void closeDownloader() {
        // The manager lives in a static field. It is closed and set to null so the next test's
        // download opens its own.
        if (com.ixuea.android.downloader.DownloadService.downloadManager != null) {
            com.ixuea.android.downloader.DownloadService.downloadManager.close();
            com.ixuea.android.downloader.DownloadService.downloadManager = null;
        }
    }

    /** zhangsan's token, from logging him in through the app. */
    static String senderToken() {
        // Started activities are queued app-wide: take his MainActivity off, so the next login waits for its own.
        shadowOf(login("zhangsan", "123456")).getNextStartedActivity();
        // Read after the login, which has stored this account's token, and before any other login
        // replaces it.
        return SpUtils.getString2("token");
    }

    /** zhangsan distributes one of his personal files to lisi (102), through the app's own call with his token. */
    static void distribute(String senderToken, String name) throws Exception {
        // The file's content is its name in UTF-8, which is why the download and save tests
        // compare bytes against the name.
        long fileId = server.addFile("zhangsan", 2, name, name.getBytes(StandardCharsets.UTF_8));
        // The recipient's token, if one is stored, is put back after the call, so the app stays
        // logged in as the recipient.
        String own = SpUtils.getString2("token");
        SpUtils.putString2("token", senderToken);
        // "102" is the recipient's id. The other constructor arguments are passed as they stand.
        DepenseParams p = new DepenseParams("102", "", 0, 2);
        p.setObjectId(fileId);
        p.setRead(true);
        p.setDownload(true);
        // "0000" is the server's success code.
        assertEquals("0000", ApiManager.depense(p).blockingFirst().getData().getCode());
        SpUtils.putString2("token", own);
    }

    static boolean visible(View v) {
        // Null-safe, because a view may not be inflated yet when a wait first polls it.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Me tab -> a row opens the screen; the first list row's file name once loaded. */
    static <T extends Activity> T openFromMe(MainActivity main, int row, Class<T> type) {
        main.findViewById(R.id.ll_five).performClick();
        // Runs the tab switch's queued work so that the row clicked next exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        T screen = next(main, type);
        RecyclerView rv = screen.findViewById(R.id.rv_common);
        // Waits until the first row is bound to a file-name view, not just until the list has a
        // child, so firstName can read it.
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tv_file_name) != null);
        return screen;
    }

    static String firstName(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_common);
        // Reads child 0, the first laid-out row, which is the first item while the list is at the
        // top.
        return ((TextView) rv.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString();
    }

    /** The "more" sheet of the first row of the notifications list. */
    static androidx.fragment.app.DialogFragment moreSheet(MyNotificationActivity notes) {
        RecyclerView rv = notes.findViewById(R.id.rv_common);
        rv.getChildAt(0).findViewById(R.id.iv_more).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet is looked up in the child fragment manager of the activity's first fragment,
        // under the tag "notificationFileDialog".
        return (androidx.fragment.app.DialogFragment) notes.getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentByTag("notificationFileDialog");
    }

    @Test
    public void pushShowsDotStoresMessageAndReadingClearsIt() throws Exception {
        // Taken first, because the recipient's login replaces the stored token.
        String sender = senderToken();
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        waitFor(() -> WSManager.getInstance().getClient() != null && WSManager.getInstance().getClient().isOpen()
                && server.pushConnected("lisi"));
        distribute(sender, "周报.docx");

        waitFor(() -> SpUtils.getBoolean2("has_new_msg", false) && visible(main.findViewById(R.id.iv_msg_dot)));
        // The app's stored unread count must equal the server's unread count for the recipient.
        assertEquals(server.unreadMessages("lisi"), SpUtils.getInt2("new_message_num", 0));
        Integer[] stored = new Integer[1];
        // The count comes back as LiveData, so it is observed and the value is caught in a
        // one-slot array the lambda can write to.
        DataBaseManager.getInstance(App.getInstance(), SpUtils.getString2("user_id")).distributeMessageDao()
                .countByReadStatus(false).observeForever(n -> stored[0] = n);
        waitFor(() -> stored[0] != null && stored[0] == 1);
        main.findViewById(R.id.ll_five).performClick();
        waitFor(() -> visible(main.findViewById(R.id.iv_notification_msg_dot)));
        // the dot sits beside the row's word, not over it
        waitFor(() -> main.findViewById(R.id.iv_notification_msg_dot).getWidth() > 0);
        // The dot's left edge must not lie left of the row label's right edge.
        assertTrue(main.findViewById(R.id.iv_notification_msg_dot).getLeft()
                >= label(main.findViewById(R.id.rl_notification), "消息通知").getRight());

        MyNotificationActivity notes = openFromMe(main, R.id.rl_notification, MyNotificationActivity.class);
        assertEquals("周报.docx", firstName(notes));
        // Opening the list marks the messages read on the server, and both dots go.
        waitFor(() -> server.unreadMessages("lisi") == 0);
        assertTrue(!visible(main.findViewById(R.id.iv_msg_dot)) && !visible(main.findViewById(R.id.iv_notification_msg_dot)));
    }

    @Test
    public void saveToMySpacePutsACopyInTheChosenFolder() throws Exception {
        // Distributed before the recipient logs in, so the message reaches him through the list
        // load, not a push.
        distribute(senderToken(), "预算.xlsx");
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        MyNotificationActivity notes = openFromMe(main, R.id.rl_notification, MyNotificationActivity.class);
        // The save action is read from the sheet's dialog.
        moreSheet(notes).getDialog().findViewById(R.id.ll_operate_forward_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The sheet asks the server first (file/getDistributeFileAddr), then the fragment opens the picker.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // Activities the notification screen started are popped one at a time, and any that is not
        // the folder picker is skipped, until the picker's request appears.
        waitFor(() -> {
            ShadowActivity.IntentForResult r = shadowOf(notes).getNextStartedActivityForResult();
            if (r != null && r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(FolderSelectActivity.class.getName())) pick[0] = r;
            return pick[0] != null;
        });
        ShadowActivity.IntentForResult asked = pick[0];
        // The picker is built from the very intent the app sent, so it gets the app's extras.
        FolderSelectActivity picker = Robolectric.buildActivity(FolderSelectActivity.class, asked.intent).setup().get();
        RecyclerView spaces = picker.findViewById(R.id.rv_space_list);
        waitFor(() -> spaces.getChildCount() > 0);
        for (int i = 0; i < spaces.getChildCount(); i++) {
            View row = spaces.getChildAt(i);
            // Every row is checked and the one with this folder name is clicked. If none matches,
            // nothing is chosen.
            if (((TextView) row.findViewById(R.id.tv_folder_name)).getText().toString().equals("个人空间")) row.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_confirm).performClick();
        waitFor(picker::isFinishing);
        // Robolectric does not send a finished activity's result back, so the picker's result code
        // and data are given to the notification screen here.
        shadowOf(notes).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitFor(() -> {
            try {
                return server.fileBytes("lisi", 2, "预算.xlsx") != null;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertArrayEquals("预算.xlsx".getBytes(StandardCharsets.UTF_8), server.fileBytes("lisi", 2, "预算.xlsx"));
    }

    @Test
    public void senderSeesItInMyDistributedFiles() throws Exception {
        String sender = senderToken();
        distribute(sender, "方案.pdf");
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        MyDispenseActivity mine = openFromMe(main, R.id.rl_my_dispense, MyDispenseActivity.class);
        // The sender's own list shows the file he distributed as its first row.
        assertEquals("方案.pdf", firstName(mine));
    }

    @Test
    public void screenOffClosesThePushSocketAndScreenOnReconnectsIt() {
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        waitFor(() -> server.pushConnected("lisi"));
        org.java_websocket.WebSocket socket = WSManager.getInstance().getClient();
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The same client object is held across both broadcasts, so the test checks that this
        // socket closes and then opens again.
        waitFor(socket::isClosed);
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(socket::isOpen);
    }

    @Test
    public void downloadFromTheMoreSheetLandsWithTheServersBytes() throws Exception {
        // Sets the download root before any download so that buildDownloadPath below resolves to
        // where the app writes.
        app.util.CacheUtils.downloadRootPath = app.util.CacheUtils.getDownloadRootPath();
        distribute(senderToken(), "纪要.txt");
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        MyNotificationActivity notes = openFromMe(main, R.id.rl_notification, MyNotificationActivity.class);
        moreSheet(notes).getDialog().findViewById(R.id.ll_operate_download).performClick();
        java.io.File file = new java.io.File(app.util.CacheUtils.buildDownloadPath("纪要.txt", true).toString());
        // Waits on the expected length, because the file can exist before all bytes are written.
        waitFor(() -> file.length() == "纪要.txt".getBytes(StandardCharsets.UTF_8).length);
        assertArrayEquals("纪要.txt".getBytes(StandardCharsets.UTF_8), java.nio.file.Files.readAllBytes(file.toPath()));
    }

    @Test
    public void tappingARowPreviewsItThroughTheNotificationPage() throws Exception {
        distribute(senderToken(), "通知.txt");
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        MyNotificationActivity notes = openFromMe(main, R.id.rl_notification, MyNotificationActivity.class);
        ((RecyclerView) notes.findViewById(R.id.rv_common)).getChildAt(0).performClick();
        // Tapping a row only starts an activity, so the preview is built here from that intent.
        Intent intent = shadowOf(notes).getNextStartedActivity();
        com.braravel.feige.ui.preview.FilePreviewWebViewActivity preview = Robolectric
                .buildActivity(com.braravel.feige.ui.preview.FilePreviewWebViewActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl();
        // The preview loads a page from the server's "/appNotification/" path. The URL is shown if
        // the check fails.
        assertTrue(url, url.startsWith(server.baseUrl() + ":" + server.port() + "/appNotification/"));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page must carry the file name in its title and in a pre element, which holds the
        // content (the name itself).
        assertTrue(page, page.contains("<title>通知.txt</title>") && page.contains(">通知.txt</pre>"));
    }

    @Test
    public void afterAnAbnormalDropThePushSocketReconnectsAndPushesArrive() throws Exception {
        String sender = senderToken();
        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        waitFor(() -> server.pushConnected("lisi"));
        // The server drops the socket without a normal close, so the app takes its reconnect path.
        server.dropPushSockets("lisi");
        waitFor(() -> WSManager.getInstance().getClient().isClosed() && !server.pushConnected("lisi"));
        // WSManager retries 10 s after a 1006 close
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        waitFor(() -> server.pushConnected("lisi"));
        // Sent only after reconnecting, so the push can arrive only on the new socket.
        distribute(sender, "重连.docx");
        waitFor(() -> visible(main.findViewById(R.id.iv_msg_dot)));
        assertEquals(server.unreadMessages("lisi"), SpUtils.getInt2("new_message_num", 0));
    }

    @Test
    public void thePushSocketReconnectsAfterEveryAbnormalDrop() throws Exception {
        next(login("lisi", "123456"), MainActivity.class);
        waitFor(() -> server.pushConnected("lisi"));
        // Four drops in a row, so the test checks that reconnecting keeps working after the first
        // retry.
        for (int drop = 1; drop <= 4; drop++) {
            server.dropPushSockets("lisi");
            waitFor(() -> WSManager.getInstance().getClient().isClosed() && !server.pushConnected("lisi"));
            // the app retries 10 s after a drop: its clock runs on, a second per look, until the socket is back
            waitFor(() -> {
                // Each poll moves the clock one second, so the ten-second retry comes due within a
                // bounded number of polls.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return server.pushConnected("lisi") && WSManager.getInstance().getClient().isOpen();
            });
        }
    }
}
