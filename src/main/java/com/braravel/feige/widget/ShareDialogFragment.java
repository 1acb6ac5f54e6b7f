/*
 * Shows a bottom sheet listing the apps that can receive a given file for a given intent action,
 * and hands the file to the one the user taps. newInstance packs the file path and action into the
 * arguments. initEventAndData reads them, builds one intent with a file URI and MIME type, asks
 * the package manager which activities handle it, then filters and orders the results into the
 * adapter. On a tap it makes the intent explicit for that activity and starts it. The adapter
 * shows each entry's icon and label.
 */
package com.braravel.feige.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.RecyclerUtils;
import app.util.ToastHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseBottomSheetDialogFragment;
import com.braravel.feige.widget.page.RecyclerViewIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShareDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.rv_share_list)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.recyclerViewIndicator)
    public RecyclerViewIndicator horizontalIndicator;
    public ShareAdapter adapter;
    private final static String TAG = ShareDialogFragment.class.getSimpleName();
    private final static String KEY_FILE_PATH = "file_path";
    private final static String KEY_SHARE_ACTION = "share_action";
    /**
     * Action and file path are set only from the arguments in initEventAndData and stay null until
     * then.
     */
    private String action;
    private String filePath;

    /**
     * 生成 Fragment 的工厂方法
     * 注意那个硬性要求：Fragment 必须有一个 不带参数的 构造函数
     *
     * @return Fragment
     */
    public static ShareDialogFragment newInstance(String filePath, String action) {
        // Values go through the arguments bundle rather than fields so they survive the system
        // recreating the fragment.
        final Bundle args = new Bundle();
        args.putString(KEY_FILE_PATH, filePath);
        args.putString(KEY_SHARE_ACTION, action);
        final ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initEventAndData() {
        // Requires the arguments set by newInstance; a fragment created any other way has none,
        // and this line throws.
        filePath = getArguments().getString(KEY_FILE_PATH);
        action = getArguments().getString(KEY_SHARE_ACTION);
        //recyclerView加入适配器
        adapter = new ShareAdapter();
        RecyclerUtils.initLayoutManager(recyclerView, adapter, false, 3);
        //设置横向滑动指示器
        horizontalIndicator.setRecyclerView(recyclerView);
        horizontalIndicator.start();
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri fileUri;
        //fileProvider适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                fileUri = FileProvider.getUriForFile(
                        mActivity,
                        mActivity.getApplicationContext()
                                .getPackageName() + ".fileprovider",
                        new File(filePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                // If the file lies outside the provider's configured paths or the path is null,
                // the URI stays null and only a toast reports it. The list is still built.
                fileUri = null;
                e.printStackTrace();
                ToastHelper.showText(getContext(), "获取文件失败");

            }
        } else {
            fileUri = Uri.fromFile(new File(filePath));
        }
        // The MIME type must be set before the query, because it decides which activities match.
        applyMimeType(mContext, filePath, intent, fileUri);
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(intent, 1);
        List<ResolveInfo> list = new ArrayList<>();
        // A handler is skipped if its package name contains one of a fixed list of substrings, one
        // of them this app's own name. Some checks are lowercased and others are exact.
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            LogUtil.debug("packageName====" + packageName);
            LogUtil.debug("packageName resolveInfo==" + resolveInfo.activityInfo.name);
            LogUtil.debug("packageName resolveInfo==" + (String) getActivityLabel(getContext(), packageName, resolveInfo.activityInfo.name));
            //过滤本应用，浏览器，蓝牙
            if (packageName.toLowerCase().contains("feige")
                    || packageName.toLowerCase().contains("com.baidu.searchbox")
                    || packageName.contains("com.android.bluetooth")
                    || packageName.contains("com.android.bips")
                    || packageName.contains("com.miui")
                    || packageName.contains("csdn")
                    || packageName.contains("com.alibaba")
                    || packageName.contains("com.yxcorp.gifshow")
                    || packageName.contains("com.ss.android")
            ) {
                continue;
            }
            //前置微信，qq
            if (packageName.contains("tencent")) {
                list.add(0, resolveInfo);
            } else {
                list.add(resolveInfo);
            }
        }
        adapter.setNewInstance(list);
        // The chosen app gets the prepared intent, with the file and its read grant.
        adapter.setOnItemClickListener((a, view, position) -> {
            ActivityInfo chosen = adapter.getItem(position).activityInfo;
            // Setting the component sends the intent straight to the tapped activity instead of
            // letting the system pick a handler.
            intent.setComponent(new ComponentName(chosen.packageName, chosen.name));
            startActivity(intent);
            dismiss();
        });
    }


    @OnClick({R.id.tv_cancel})
    public void onClick(View view) {
        // Only the cancel view is bound here; any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_dialog_bottom_share_board;
    }

    public final class ShareAdapter extends BaseQuickAdapter<ResolveInfo, BaseViewHolder> {

        public ShareAdapter() {
            super(R.layout.item_share);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, ResolveInfo resolveInfo) {
            // Both the label and the icon are loaded through the host activity's package manager,
            // so the fragment must be attached.
            String label = resolveInfo.loadLabel(getHostActivity(ShareDialogFragment.this).getPackageManager()).toString();
            // 获取应用图标
            holder.setImageDrawable(R.id.iv_logo, resolveInfo.loadIcon(getParentActivity(ShareDialogFragment.this).getPackageManager()));
            // 获取应用名称
            holder.setText(R.id.tv_name, label);
        }
    }

    private void applyMimeType(Context context, String filePath, Intent intent, Uri fileUri) {
        try {
            if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".doc")) {
                intent.setDataAndType(fileUri, "application/msword");
            } else if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".docx")) {
                intent.setDataAndType(fileUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".xls")) {
                intent.setDataAndType(fileUri, "application/vnd.ms-excel");
            } else if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".ppt")) {
                intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
            } else if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".xlsx")) {
                intent.setDataAndType(fileUri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            } else if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".ppt")) {
                intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
            } else if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".pptx")) {
                intent.setDataAndType(fileUri, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            } else if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".pdf")) {
                intent.setDataAndType(fileUri, "application/pdf");
            } else {
                String mimeType = CacheUtils.getMimeType(filePath);
                if (mimeType.contains("image")) {
                    mimeType = "image" + "/*";
                }
                intent.setDataAndType(fileUri, mimeType);
            }
        } catch (Exception e) {
            ToastHelper.showText(App.getInstance(), "没有找到打开该文件的应用程序");
        }
    }

    /**
     * Returns the fragment's mActivity; getParentActivity below returns the same field.
     */
    public static Activity getHostActivity(ShareDialogFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getParentActivity(ShareDialogFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * 读取指定 Activity 的名称
     *
     * @param pkgName a package name
     * @param clsName an activity class name
     */
    public static CharSequence getActivityLabel(Context context, String pkgName,
                                                String clsName) {
        // Returns null when the context or package name is null.
        if (null == context || null == pkgName) {
            CharSequence lbl = "getLabel,pkgName=" + pkgName
                    + "clsName=" + clsName;
            return null;
        }
        try {
            int labelId = 0;
            PackageManager pm = context.getPackageManager();
            ComponentName com = new ComponentName(pkgName, clsName);
            // getActivityInfo throws NameNotFoundException for an unknown component, which the
            // catch below turns into a null result.
            ActivityInfo info = pm.getActivityInfo(com,
                    PackageManager.MATCH_DEFAULT_ONLY);
            labelId = info.labelRes;
            // When the activity declares a positive label resource and is exported, that id is
            // resolved through context.getString; otherwise loadLabel supplies the label.
            if (labelId > 0 && info.exported) {
                // 应用自带的ActivityLabel
                String activityLabel = context.getString(labelId);
                if (activityLabel != null) {
                    return activityLabel;
                }
            }
            // 应用AndroidManifest自带的Label
            return info.loadLabel(context.getPackageManager());
        } catch (Exception ex) {
            CharSequence lbl = "getLabel,Exception=" + ex.getMessage();
            return null;
        }
    }
}
