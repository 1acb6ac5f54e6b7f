/*
 * Follows one share link from creation through the My Shares screen. The link is made by a direct
 * API call, and the test checks its download URL. In the UI it then adds a security code through
 * the edit screen and checks that the list and a reopened edit screen show it. Finally it cancels
 * the link and the list empties.
 */
package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.params.ShareParams;
import com.braravel.feige.ui.me.model.MyShareEntity;

import org.junit.Test;
import org.robolectric.Shadows;

public class MyShareActivityTest extends AppTestBase {

    @Test
    public void shareLinkIsListedEditedAndCancelled() throws Exception {
        // addFile returns the server's id for the new file, which the share request below needs as
        // a string.
        long id = server.addFile("zhangsan", 2, "shared.txt", "hello".getBytes());
        MainActivity main = MeFragmentTest.openMe();
        ShareParams p = new ShareParams();
        p.setFileId(String.valueOf(id));
        p.setScope(2);
        p.setCanView(true);
        p.setCanDownload(true);
        // The share allows viewing and downloading, with a count limit of 9999.
        p.setCountLimit(9999);
        // Created through ApiManager rather than the UI, so the list screen later only has to show
        // an existing link.
        BasePackage<ShareEntity> made = ApiManager.fileOperateCreateShareLink(p).blockingFirst();
        assertEquals("0000", made.getData().getCode());
        // made with the latest version off, the link keeps serving the version it was made on
        server.addFile("zhangsan", 2, "shared.txt", "newer".getBytes());
        // A second file with the same name is added before this download, but "?download=1" still
        // returns the first content, "hello".
        assertEquals("hello", new String(new java.net.URL(made.getData().getResultData().getShareURL() + "?download=1").openStream().readAllBytes()));

        main.findViewById(R.id.rl_my_share).performClick();
        MyShareActivity shares = next(main, MyShareActivity.class);
        // Exactly one row: the link made above.
        waitFor(() -> MeScreens.rows(shares) == 1);

        MeScreens.openMore(shares, "shareFileDialog").findViewById(R.id.ll_operate_edit).performClick();
        ShareDetailActivity detail = next(shares, ShareDetailActivity.class);
        assertNotNull(detail);
        // Turns the security code toggle on before the code field is filled in.
        detail.findViewById(R.id.toggle_security_code).performClick();
        ((EditText) detail.findViewById(R.id.et_file_code)).setText("ab12");
        // Saves the edit. The screen finishes once the server has answered.
        detail.findViewById(R.id.tv_right).performClick();
        waitFor(detail::isFinishing);
        waitFor(() -> MeScreens.rows(shares) == 1
                && "ab12".equals(((MyShareEntity) MeScreens.item(shares, 0)).getCode()));
        MeScreens.openMore(shares, "shareFileDialog").findViewById(R.id.ll_operate_edit).performClick();
        ShareDetailActivity again = next(shares, ShareDetailActivity.class);
        // A fresh edit screen must show the code toggle on and the latest-version toggle off, as
        // they were saved.
        assertTrue(again.toggleSecurityCode.isChecked() && !again.toggleButtonLatestVersion.isChecked());
        // Finished by hand so the next openMore works on the list screen again.
        again.finish();

        MeScreens.openMore(shares, "shareFileDialog").findViewById(R.id.ll_operate_cancel).performClick();
        // Cancelling asks for confirmation, so the row goes only after the dialog's confirm button
        // is pressed.
        MeScreens.confirm();
        waitFor(() -> MeScreens.rows(shares) == 0);
    }
}
