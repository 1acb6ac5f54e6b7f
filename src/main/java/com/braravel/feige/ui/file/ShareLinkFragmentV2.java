/*
 * Shows a bottom-sheet dialog that summarises one share link and lets the user copy the summary or
 * hand it to QQ or WeChat. The summary covers the file name, the preview and download flags, the
 * pick-up code, the expiry and the download limit. newInstance packs these values into a Bundle,
 * and initEventAndData unpacks them, fills the bound views and builds one summary string that
 * every copy or share click reuses. The fragment also observes ShareLinkViewModel's create-doc
 * LiveData to toast server results. On one inner result code it clears stored preferences and
 * posts TokenExpireEvent.
 */
package com.braravel.feige.ui.file;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.FileIntentUtils;
import app.util.SpUtils;
import app.util.ToastHelper;

import butterknife.BindView;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseBottomSheetDialogFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.viewmodel.ShareLinkViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.event.TokenExpireEvent;

import org.greenrobot.eventbus.EventBus;

public class ShareLinkFragmentV2 extends BaseBottomSheetDialogFragment {
    /**
     * These are the Bundle keys for the two serialized entities. The other arguments use literal
     * keys, which initEventAndData must read with exactly the same spelling.
     */
    public static final String FILE_ENTITY = "file_entity";
    public static final String SHARE_ENTITY = "share_entity";
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.tv_permission)
    public TextView tvPermission;
    @BindView(R.id.dialog_title)
    public TextView tvTitle;
    @BindView(R.id.tv_pick_up_code)
    public TextView tvCode;
    @BindView(R.id.tv_file_expire_time)
    public TextView tvExpireTime;
    @BindView(R.id.tv_share_link)
    public TextView tvShareLink;
    @BindView(R.id.tv_download_times)
    public TextView tvDownloadTimes;
    @BindView(R.id.ll_download_times)
    public LinearLayout llDownloadTimes;
    private ShareLinkViewModel shareLinkViewModel;
    private boolean canDownload;
    private String deadLine;
    private String securityCode;
    private boolean canPreview;
    /**
     * Holds the value of the "downloadTimes" argument. A value of exactly 9999 is shown with the
     * unlimited label instead of as a count.
     */
    private int downloadLimit;
    /**
     * Holds the clip built by the most recent copy or share click; each click replaces it.
     */
    private ClipData clipData;
    private ShareEntity shareEntity;
    private FileInfoEntity fileInfoEntity;
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;

    /**
     * The values travel in the arguments Bundle, so both entities must be Serializable. Note that
     * the parameter order puts canPreview before canDownload, and that downloadTimes ends up in
     * the downloadLimit field.
     */
    public static ShareLinkFragmentV2 newInstance(FileInfoEntity fileInfoEntity, ShareEntity shareEntity, boolean canPreview, boolean canDownload, String deadLine, String securityCode, int downloadTimes) {
        ShareLinkFragmentV2 fragment = new ShareLinkFragmentV2();
        Bundle bundle=new Bundle();
        bundle.putSerializable(FILE_ENTITY,fileInfoEntity);
        bundle.putSerializable(SHARE_ENTITY,shareEntity);
        bundle.putBoolean("canDownload",canDownload);
        bundle.putBoolean("canPreview",canPreview);
        bundle.putString("code",securityCode);
        bundle.putString("deadLine",deadLine);
        bundle.putInt("downloadTimes",downloadTimes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_share_link__dialog_v2;
    }

    @Override
    public void initEventAndData() {
        tvTitle.getPaint().setFakeBoldText(true);
        // Reads each value back under the key written by newInstance. A missing boolean reads as
        // false, a missing int as 0 and a missing string as null.
        canDownload = getArguments().getBoolean("canDownload");
        canPreview = getArguments().getBoolean("canPreview");
        deadLine=getArguments().getString("deadLine");
        securityCode=getArguments().getString("code");
        downloadLimit=getArguments().getInt("downloadTimes");
        shareEntity=(ShareEntity) getArguments().getSerializable(SHARE_ENTITY);
        fileInfoEntity=(FileInfoEntity)getArguments().getSerializable(FILE_ENTITY);
        // The ViewModel is scoped to this fragment, so it lives only as long as the dialog.
        shareLinkViewModel=new ViewModelProvider(this).get(ShareLinkViewModel.class);

        if (!TextUtils.isEmpty(deadLine)) {
            tvExpireTime.setText(deadLine);
        }else {
            tvExpireTime.setText(R.string.deleline_unlimit);
        }
        tvFileName.setText(fileInfoEntity.getItemName());
        // The four branches cover every combination of the two flags, so exactly one permission
        // label is set. For example, canPreview true and canDownload false picks the second
        // branch.
        if (canPreview && canDownload){
            tvPermission.setText("允许预览/允许下载");
        }else if (canPreview && !canDownload){
            tvPermission.setText("允许预览/不允许下载");
        }else if (!canPreview && canDownload){
            tvPermission.setText("不允许预览/允许下载");
        }else if (!canPreview && !canDownload){
            tvPermission.setText("不允许预览/不允许下载");
        }
        // Row visibility starts from the file's own flag. The canDownload check further down can
        // hide the row again, so it stays visible only when both flags are true.
        if (fileInfoEntity.getCanDownload()){
            llDownloadTimes.setVisibility(View.VISIBLE);
        }else {
            llDownloadTimes.setVisibility(View.GONE);
        }
        // The fragment is the lifecycle owner here, so callbacks stop once it is destroyed.
        shareLinkViewModel.getCreateDocMutableLiveData().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> baseEntity) {
                // An outer code of 0000 with a different inner code toasts the inner message. An
                // inner code of 0001 also wipes stored preferences and posts TokenExpireEvent.
                // Every other combination, including both codes being 0000, toasts the outer
                // message.
                if (baseEntity.getCode().equals("0000")&&!baseEntity.getData().getCode().equals("0000")){
                    ToastHelper.showText(getContext(),baseEntity.getData().getResultMsg());
                    if (baseEntity.getData().getCode().equals("0001")){
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                }else {
                    ToastHelper.showText(getContext(),baseEntity.getMessage());
                }
            }
        });
        tvShareLink.setText(shareEntity.getShareURL());

        // The summary is built once here and captured by the click listeners below, so copied text
        // always reflects the values read at start-up. It holds the link, the code, the expiry and
        // optionally the download count, each ending in a newline.
        StringBuilder builderShareUrl = new StringBuilder("分享链接:");
        builderShareUrl.append(shareEntity.getShareURL()+"\n");
        builderShareUrl.append("提取码：");
        // An empty or null code shows the no-code hint string on screen but a fixed "none" word in
        // the copied text.
        if (TextUtils.isEmpty(securityCode)) {
            tvCode.setText(getString(R.string.hint_no_pick_code));
            builderShareUrl.append("无\n");

        } else {
            tvCode.setText(securityCode);
            builderShareUrl.append(securityCode + "\n");

        }
        builderShareUrl.append("有效期：");
        // An empty or null deadline is shown as permanently valid, both on screen and in the
        // summary.
        if (TextUtils.isEmpty(deadLine)) {
            tvExpireTime.setText("永久有效");
            builderShareUrl.append("永久有效\n");
        } else {
            tvExpireTime.setText(deadLine);
            builderShareUrl.append(deadLine + "\n");
        }

        // The download count line is appended only when downloads are allowed. For example, a
        // limit of 5 gives "5" plus the count unit, while 9999 gives the unlimited label.
        if (canDownload) {
            tvDownloadTimes.setVisibility(View.VISIBLE);
            builderShareUrl.append("可下载次数：");
            if (downloadLimit == 9999) {
                tvDownloadTimes.setText("无限次");
                builderShareUrl.append("无限次\n");
            } else {
                tvDownloadTimes.setText(downloadLimit + "次");
                builderShareUrl.append(downloadLimit+"次\n");
            }
        } else {
            llDownloadTimes.setVisibility(View.GONE);
        }

        // The cancel text and the close icon further down both only dismiss the dialog.
        mView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard is filled before the QQ share is started, so the summary is
                // already there when that app opens. Without a share entity nothing is copied or
                // reported, but the dialog still closes.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (shareEntity!=null){
                    clipData=ClipData.newPlainText("shareUrl",builderShareUrl.toString());
                    shareLinkViewModel.copyShareUrl(shareEntity.getShareId());
                    clipboard.setPrimaryClip(clipData);
                    FileIntentUtils.shareToQq(getActivity());
                }
                dismiss();
            }
        });
        mView.findViewById(R.id.ll_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides copying the summary, this action reports the copy through copyShareUrl
                // and confirms with a toast before closing.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (shareEntity!=null){
                    clipData=ClipData.newPlainText("shareUrl",builderShareUrl.toString());
                    clipboard.setPrimaryClip(clipData);
                }
                shareLinkViewModel.copyShareUrl(shareEntity.getShareId());
                ToastHelper.showText(getContext(),"内容已复制到剪切板");
                dismiss();
            }
        });
        mView.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same steps as the QQ action: report the copy, fill the clipboard,
                // then start the WeChat share.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (shareEntity!=null){
                    shareLinkViewModel.copyShareUrl(shareEntity.getShareId());
                    clipData=ClipData.newPlainText("shareUrl",builderShareUrl.toString());
                    clipboard.setPrimaryClip(clipData);
                    FileIntentUtils.shareToWechat(getActivity());
                }
                dismiss();
            }
        });
        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
