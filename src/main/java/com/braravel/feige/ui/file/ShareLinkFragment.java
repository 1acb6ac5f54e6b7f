/*
 * Shows the result of a created share in a bottom sheet. initEventAndData reads the file, share,
 * permission flags, expiry, code and download limit from the arguments. It fills the text views
 * and, in the same pass, builds one multi-line text with the link, code, validity and download
 * count. Both copy buttons put that text on the clipboard when a share entity is present and then
 * dismiss; the WeChat button also calls FileIntentUtils.shareWithWeChat. Instances need to come
 * from newInstance, because the arguments are read without a null check.
 */
package com.braravel.feige.ui.file;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.util.FileIntentUtils;
import app.util.ToastHelper;

import butterknife.BindView;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseBottomSheetDialogFragment;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.home.model.FileInfoEntity;

@Deprecated
public class ShareLinkFragment extends BaseBottomSheetDialogFragment {

    public static final String FILE_ENTITY = "file_entity";
    public static final String SHARE_ENTITY = "share_entity";
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;
    private FileInfoEntity fileInfoEntity;
    private ShareEntity shareEntity;
    private boolean canPreview;
    private boolean canDownload;
    private String deadLine;
    private String securityCode;
    private int downloadLimit;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.tv_share_link)
    public TextView tvShareLink;
    @BindView(R.id.tv_file_expire_time)
    public TextView tvExpireTime;
    @BindView(R.id.ll_download_times)
    public LinearLayoutCompat llDownloadTimes;
    @BindView(R.id.tv_download_times)
    public TextView tvDownloadTimes;
    @BindView(R.id.tv_pick_up_code)
    public TextView tvCode;
    @BindView(R.id.tv_permission)
    public TextView tvPermission;
    private ClipData clipData;


    /**
     * Each value goes under a string key that initEventAndData reads back, so the keys in both
     * places must match.
     */
    public static ShareLinkFragment newInstance(FileInfoEntity fileInfoEntity, ShareEntity shareEntityEntity, boolean canPreview, boolean canDownload, String deadLine, String securityCode, int downloadLimit) {
        ShareLinkFragment shareLinkFragment = new ShareLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putSerializable(SHARE_ENTITY, shareEntityEntity);
        bundle.putBoolean("canDownload", canDownload);
        bundle.putBoolean("canPreview", canPreview);
        bundle.putString("code", securityCode);
        bundle.putString("deadLine", deadLine);
        bundle.putInt("downloadTimes", downloadLimit);
        shareLinkFragment.setArguments(bundle);
        return shareLinkFragment;
    }


    @Override
    public void initEventAndData() {
        // Both entities are dereferenced further down, so fileInfoEntity and shareEntity must be
        // non-null in the arguments.
        canDownload = getArguments().getBoolean("canDownload");
        canPreview = getArguments().getBoolean("canPreview");
        deadLine = getArguments().getString("deadLine");
        securityCode = getArguments().getString("code");
        downloadLimit = getArguments().getInt("downloadTimes");
        shareEntity = (ShareEntity) getArguments().getSerializable(SHARE_ENTITY);
        fileInfoEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
        if (!TextUtils.isEmpty(deadLine)) {
            tvExpireTime.setText(deadLine);
        } else {
            tvExpireTime.setText(R.string.deleline_unlimit);
        }
        //加载文件名
        tvFileName.setText(fileInfoEntity.getItemName());
        // Picks one of four fixed permission labels from the two flags, checking the both-allowed
        // case first.
        if (canPreview && canDownload)
            tvPermission.setText("允许预览/允许下载");
        else if (canPreview)
            tvPermission.setText("允许预览/不允许下载");
        else if (canDownload)
            tvPermission.setText("不允许预览/允许下载");
        else tvPermission.setText("不允许预览/不允许下载");


        // The download row first follows the file's own download flag; a false canDownload further
        // down hides it again either way.
        if (fileInfoEntity.getCanDownload()) {
            llDownloadTimes.setVisibility(View.VISIBLE);
        } else llDownloadTimes.setVisibility(View.GONE);
        //复制剪切板
        StringBuilder builderShareUrl = new StringBuilder("分享链接:");
        //加载分享链接
        tvShareLink.setText(shareEntity.getShareURL());
        builderShareUrl.append(shareEntity.getShareURL() + "\n");

        //加载提取码
        builderShareUrl.append("提取码：");
        // A null or empty code shows the no-code hint on screen, while the copied text gets the
        // literal "none" word.
        if (TextUtils.isEmpty(securityCode)) {
            tvCode.setText(getString(R.string.hint_no_pick_code));
            builderShareUrl.append("无" + "\n");
        } else {
            tvCode.setText(securityCode);
            builderShareUrl.append(securityCode + "\n");
        }
        //加载过期时间
        builderShareUrl.append("有效期：");
        // A null or empty deadline is shown and copied as the permanent-validity text.
        if (TextUtils.isEmpty(deadLine)) {
            tvExpireTime.setText("永久有效");
            builderShareUrl.append("永久有效" + "\n");
        } else {
            tvExpireTime.setText(deadLine);
            builderShareUrl.append(deadLine + "\n");
        }

        //加载下载次数
        if (canDownload) {
            tvDownloadTimes.setVisibility(View.VISIBLE);
            builderShareUrl.append("可下载次数：");
            // A limit of exactly 9999 is shown as the unlimited text, and any other value, for
            // example 5, becomes "5次".
            if (downloadLimit == 9999) {
                tvDownloadTimes.setText("无限次");
                builderShareUrl.append("无限次" + "\n");
            } else {
                tvDownloadTimes.setText(downloadLimit + "次");
                builderShareUrl.append(downloadLimit + "次" + "\n");
            }
        } else llDownloadTimes.setVisibility(View.GONE);


        mView.findViewById(R.id.tv_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard is written only when a share entity is present, but the toast and
                // dismiss run either way.
                if (shareEntity != null) {
                    clipData = ClipData.newPlainText("shareUrl", builderShareUrl.toString());
                    clipboardManager.setPrimaryClip(clipData);
                }
                ToastHelper.showText(getContext(), "内容已复制到剪切板");
                dismiss();

            }
        });

        mView.findViewById(R.id.tv_copy_weichat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (shareEntity != null) {
                    clipData = ClipData.newPlainText("shareUrl", builderShareUrl.toString());
                    clipboardManager.setPrimaryClip(clipData);
                    // Unlike the copy-link button, this one shows no toast, and dismiss runs even
                    // when nothing was copied.
                    FileIntentUtils.shareWithWeChat(getActivity());
                }
                dismiss();

            }
        });

        // Close only dismisses the dialog; nothing is copied.
        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_share_link__dialog;
    }

}
