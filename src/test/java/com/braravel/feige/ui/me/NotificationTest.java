package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.braravel.feige.ui.me.params.DepenseParams;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J47/J48/B3: a file one user distributes reaches the other live, and both sides list it. */
public class NotificationTest extends AppTestBase {

    /** Distributes a personal file of zhangsan to lisi through the app's own call, with zhangsan's token. */
    static String distribute(String senderToken, long fileId) {
        String own = SpUtils.getString2("token");
        SpUtils.putString2("token", senderToken);
        DepenseParams p = new DepenseParams("102", "", 0, 2);
        p.setObjectId(fileId);
        p.setRead(true);
        p.setDownload(true);
        String code = ApiManager.depense(p).blockingFirst().getData().getCode();
        SpUtils.putString2("token", own);
        return code;
    }

    static boolean visible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void distributedFileArrivesAsPushAndListsInNotifications() throws Exception {
        long fileId = server.addFile("zhangsan", 2, "/周报.docx", "weekly".getBytes(StandardCharsets.UTF_8));
        login("zhangsan", "123456");
        String senderToken = SpUtils.getString2("token");

        MainActivity main = next(login("lisi", "123456"), MainActivity.class);
        waitFor(() -> WSManager.getInstance().getClient() != null && WSManager.getInstance().getClient().isOpen());
        Thread.sleep(300);
        assertEquals("0000", distribute(senderToken, fileId));

        waitFor(() -> SpUtils.getBoolean2("has_new_msg", false) && visible(main.findViewById(R.id.iv_msg_dot)));
        assertEquals(1, SpUtils.getInt2("new_message_num", 0));
        Integer[] stored = new Integer[1];
        DataBaseManager.getInstance(App.getInstance(), SpUtils.getString2("user_id")).distributeMessageDao()
                .countByReadStatus(false).observeForever(n -> stored[0] = n);
        waitFor(() -> stored[0] != null && stored[0] == 1);

        main.findViewById(R.id.ll_five).performClick();
        waitFor(() -> visible(main.findViewById(R.id.iv_notification_msg_dot)));
        main.findViewById(R.id.rl_notification).performClick();
        MyNotificationActivity notes = next(main, MyNotificationActivity.class);
        RecyclerView rv = notes.findViewById(R.id.rv_common);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1 && rv.getChildCount() > 0);
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString().contains("周报"));
        // Opening the list marks the messages read: both dots go.
        waitFor(() -> !visible(main.findViewById(R.id.iv_msg_dot)));
    }
}
