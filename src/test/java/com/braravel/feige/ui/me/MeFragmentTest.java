/*
 * Tests for the Me tab. They check the shown name, storage use and version, the custom-suffix and
 * about-us rows, and the two rows that clear downloaded files and the preview cache. A last test
 * follows an offered update from its dialog to a downloaded APK and an install request. openMe
 * logs in and switches to the Me tab, waiting until the storage line is shown. After each test the
 * update dialog is dismissed and the downloader's shared manager is closed and cleared.
 */
package com.braravel.feige.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import app.util.CacheUtils;

import com.braravel.feige.util.UpdateUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MeFragmentTest extends AppTestBase {

    /** Logs in as zhangsan and switches MainActivity to the Me tab. */
    static MainActivity openMe() {
        MainActivity main = next(login("zhangsan", "123456"), MainActivity.class);
        // ll_five is the Me tab.
        main.findViewById(R.id.ll_five).performClick();
        waitFor(() -> main.findViewById(R.id.tv_user_storage_capacity) != null
                && main.findViewById(R.id.tv_user_storage_capacity).isShown());
        return main;
    }

    @After
    public void closeUpdateDialog() {
        // MainActivity's start offers the server's newer version in the updater's one shared dialog
        UpdateUtils.dismissDialog();
        // the downloader is one per process: don't hand the next test a manager whose database this test opened
        if (com.ixuea.android.downloader.DownloadService.downloadManager != null) {
            // The manager is closed before the field is cleared, so the next test starts a new
            // one.
            com.ixuea.android.downloader.DownloadService.downloadManager.close();
            com.ixuea.android.downloader.DownloadService.downloadManager = null;
        }
    }

    @Test
    public void showsNameStorageAndVersion() throws Exception {
        // 20 MB against a quota of 1024 MB: 20 / 1024 = 0.0195 GB, shown with two decimals as
        // 0.02G.
        server.addFile("zhangsan", 2, "me.bin", new byte[20 * 1024 * 1024]);
        MainActivity main = openMe();
        TextView storage = main.findViewById(R.id.tv_user_storage_capacity);
        // zhangsan's quota is 1024 MB; the server gives GB, shown as the Files tab shows it
        waitFor(() -> "已用0.02G/共1.00G".equals(storage.getText().toString()));
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_username)).getText().toString());
        // Only the prefix is checked, as the version number comes from the build.
        assertTrue(((TextView) main.findViewById(R.id.tv_current_version)).getText().toString().startsWith("当前版本 V"));
    }

    @Test
    public void customSuffixIsNotSupported() {
        MainActivity main = openMe();
        main.findViewById(R.id.rl_custom_upload_suffix).performClick();
        assertEquals("暂不支持", lastToast());
    }

    @Test
    public void aboutUsOpens() {
        MainActivity main = openMe();
        main.findViewById(R.id.rl_about_us).performClick();
        assertTrue(next(main, AboutUsActivity.class) != null);
    }

    @Test
    public void clearDownloadsEmptiesTheFolder() throws Exception {
        MainActivity main = openMe();
        File dir = CacheUtils.getDownloadDirectory();
        dir.mkdirs();
        Files.write(new File(dir, "old.bin").toPath(), new byte[4096]);
        // Checks that the row carries its label before tapping it.
        assertNotNull(label(main.findViewById(R.id.rl_clear_download_files), "清除下载文件"));
        main.findViewById(R.id.rl_clear_download_files).performClick();
        // The downloads toast is waited for, whereas the preview-cache toast below is read right
        // after its click.
        waitFor(() -> "清除缓存成功".equals(lastToast()));
        assertFalse(new File(dir, "old.bin").exists());
    }

    @Test
    public void clearPreviewCacheEmptiesIt() throws Exception {
        MainActivity main = openMe();
        File dir = new File(CacheUtils.getPreviewCachePath());
        dir.mkdirs();
        Files.write(new File(dir, "p.pdf").toPath(), new byte[100]);
        assertNotNull(label(main.findViewById(R.id.rl_clear_preview_cache), "清除预览缓存"));
        main.findViewById(R.id.rl_clear_preview_cache).performClick();
        assertEquals("清除缓存成功", lastToast());
        assertFalse(new File(dir, "p.pdf").exists());
    }

    @Test
    public void offeredUpdateDownloads() throws Exception {
        checkActivities();
        MainActivity main = openMe();
        main.findViewById(R.id.rl_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_sure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the update asks for storage access, which allowAskedPermissions then grants.
        dialog.findViewById(R.id.btn_update_sure).performClick();
        // storage access was not granted before: the user allows it when asked
        allowAskedPermissions();
        // The APK is fetched straight from the server so its length can be compared with the
        // downloaded file.
        byte[] offered = new java.net.URL(server.baseUrl() + ":" + server.port() + "/api_1.2/app/download/x.apk").openStream().readAllBytes();
        File dir = new File(Environment.getExternalStorageDirectory(), ".feige");
        // Expects exactly one file in .feige, with the same length as the server's APK.
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() == offered.length);
        // the updater, bound as the manifest declares it, asks the system to install what it wrote
        waitFor(() -> {
            Intent i = shadowOf(main.getApplication()).getNextStartedActivity();
            // application/vnd.android.package-archive is the MIME type of an APK, so this intent
            // is the install request.
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        });
    }
}
