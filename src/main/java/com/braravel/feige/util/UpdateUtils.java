/*
 * Drives an in-app update. showUpdateDialog builds and shows the dialog; its update button
 * requests storage permission, and once it is granted startAppUpdater downloads the APK while the
 * callbacks swap the button for a progress bar, and back again on error. The last AppUpdater built
 * is kept in a static field so the cancel callback can reach it. A forced update hides every way
 * to close the dialog, while an optional one records the version to ignore when dismissed.
 */
package com.braravel.feige.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.util.SpUtils;
import app.util.ToastHelper;
import app.util.CacheUtils;
import app.util.LogUtil;

import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.widget.NumberProgressBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 用来辅助更新app
 */
public class UpdateUtils {

    /**
     * Replaced on every startAppUpdater call, so it refers to the most recent download, and it is
     * null until the first one.
     */
    private static AppUpdater updater;

    /**
     * 更新app需要的权限
     */
    public static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Public entry that forwards its arguments to startAppUpdater.
     */
    public static void updateApp(String url, Context context, Button btnUpdate, NumberProgressBar progressBar,boolean forceUpgrade) {
        startAppUpdater(url, context, btnUpdate, progressBar,forceUpgrade);
    }

    public static AppUpdater getUpdater() {
        return updater;
    }

    /**
     * 关闭更新对话框
     */
    public static void dismissDialog() {
        AppDialog.INSTANCE.dismissDialog();
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        CacheUtils.openFile(context, file, "application/vnd.android.package-archive");
    }

    /**
     * 显示更新对话框
     */
    public static void showUpdateDialog(Context context, String title, String message, boolean force, String url, String ignoreVersion) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lib_update_app_dialogv2, null);
        Button btnUpdate = view.findViewById(R.id.btn_update_sure);
        Button btnCancel = view.findViewById(R.id.btn_update_cancel);
        TextView tvTitle = view.findViewById(R.id.tv_update_title);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        LinearLayout llButton = view.findViewById(R.id.ll_btn_update);
        TextView tvContent = view.findViewById(R.id.tv_update_content);
        NumberProgressBar progressBar = view.findViewById(R.id.progressbar);
        // In a forced update both the cancel button and the close icon are hidden, leaving the
        // update button as the only control.
        if (force) {
            btnCancel.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                // The download starts only after both storage permissions are granted; on denial a
                // toast is shown and the dialog stays open, so the user can tap again.
                AndPermission.with(context)
                        .runtime()
                        .permission(storagePermissions)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Cancel is hidden once the download begins, so it cannot be
                                // pressed mid-download; the close icon keeps its state.
                                btnCancel.setVisibility(View.GONE);
                                updateApp(url, context, btnUpdate, progressBar,force);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ToastHelper.showText(App.getInstance(), "更新app需要您打开存储权限！");
                            }
                        })
                        .start();


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an optional update the given ignoreVersion is saved under ingore_version and
                // the dialog is dismissed; in a forced update the tap does nothing.
                if (!force) {
                    SpUtils.putString2("ingore_version", ignoreVersion);
                    AppDialog.INSTANCE.dismissDialog();
                }

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the cancel button: it records the ignored version and dismisses
                // only when the update is optional.
                if (!force) {
                    SpUtils.putString2("ingore_version", ignoreVersion);
                    AppDialog.INSTANCE.dismissDialog();
                }
            }
        });
        tvTitle.setText(title);
        tvContent.setText(message);
        // Shown through the shared AppDialog instance, the same one that dismissDialog closes.
        AppDialog.INSTANCE.showDialog(context, view, false);
    }


    /**
     * 开始更新
     *
     * @param url
     * @param forceUpgrade
     */
    private static void startAppUpdater(String url, final Context context, Button btnUpdate, NumberProgressBar progressBar,boolean forceUpgrade) {
        // Each download is saved in the dot-prefixed .feige folder of external storage, named with
        // the current time in milliseconds, so a repeated update writes a new file instead of
        // reusing the old name.
        updater = new AppUpdater.Builder()
                .setUrl(url)
                .setDeleteCancelFile(true)
                .setPath(Environment.getExternalStorageDirectory() + "/.feige")
                .setFilename(System.currentTimeMillis()+".apk")
                .setVibrate(true)
                .setVersionCode(32)
                .build(context);

        updater.setUpdateCallback(new UpdateCallback() {
            @Override
            public void onDownloading(boolean isDownloading) {
            }

            @Override
            public void onStart(String url) {
                // Swaps the update button for the progress bar; onError swaps them back so the
                // user can retry.
                btnUpdate.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onCancel() {
                // Stops the updater held in the static field, which is this one unless a later
                // call has replaced it.
                getUpdater().stop();
            }

            @Override
            public void onProgress(long progress, long total, boolean isChange) {

                // Converts bytes to a whole percentage: 512 of 2048 gives 0.25 times 100, so 25,
                // and because the cast truncates, 2047 of 2048 shows 99.
                progressBar.setProgress((int) (Float.valueOf(progress) / Float.valueOf(total) * 100));
            }

            @Override
            public void onFinish(File file) {

            }

            @Override
            public void onError(Exception e) {
                String s = "download" + e.toString();
                LogUtil.info(s);
                progressBar.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
            }
        });
        updater.start();
    }


}
