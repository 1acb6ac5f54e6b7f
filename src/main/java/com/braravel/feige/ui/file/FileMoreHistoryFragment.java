/*
 * Shows the version history of one file and lets the user preview or download any listed version
 * after a permission check. initEventAndData reads the file id, scope, name, type and optional
 * parent id from the arguments, sets up the list, and asks FileMoreHistoryViewModel for the
 * history. The result arrives through LiveData and either fills FileHistoryVersionAdapter or puts
 * the loading view into an error state. Pull-to-refresh and the loading view's retry repeat the
 * same request. An item click builds a FileInfoEntity for the chosen version, then a child
 * CommonPermissionCheckFragment decides whether the preview or download goes ahead.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixuea.android.downloader.callback.DownloadManager;
import app.util.RecyclerUtils;
import app.util.ToastHelper;
import app.util.CacheUtils;
import app.util.LogUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.core.event.DownloadStatusChanged;
import com.braravel.feige.core.listener.SimpleDownloadListener;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.FileHistoryVersionAdapter;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.FileHistoryEntityWrap;
import com.braravel.feige.ui.file.model.FileInfoHistory;
import com.braravel.feige.ui.file.viewmodel.FileMoreHistoryViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * description 文件历史版本
 */
public class FileMoreHistoryFragment extends BaseSimpleFragment implements OnRefreshLoadMoreListener, LoadingView.OnRetryListener {
    /**
     * Argument keys for the Bundle built by newInstance and read back in initEventAndData;
     * FILE_ID, SCOPE and FILE_TYPE hold numbers, the others strings.
     */
    public static final String FILE_ID = "fileId";
    public static final String PARENT_ID = "parent_id";
    public static final String SCOPE = "scope";
    public static final String FILE_NAME ="itemName";
    public static final String FILE_TYPE = "fileType";
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.rv_file_history)
    public RecyclerView rvFileHistory;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;
    private FileHistoryVersionAdapter fileHistoryVersionAdapter;
    /**
     * Set as the adapter's empty view; it also reports retries back to this fragment through
     * onRetryListener.
     */
    private LoadingView loadingView;
    private FileMoreHistoryViewModel mViewModel;
    /**
     * Obtained with the application context in initEventAndData; both download() and the
     * single-file observer hand their tasks to it.
     */
    private DownloadManager downloadManager;
    /**
     * Id of the file whose history is shown; it is also used as the parent id of each version
     * entity and for every permission check.
     */
    private long fileId;
    private int scope;
    private String fileName;
    private int fileType;
    private boolean canDownload = true;
    /**
     * Null when the four-argument newInstance was used, since that overload puts no PARENT_ID into
     * the bundle.
     */
    private String parentId;
    private int type;

    /**
     * Queues one version for download. The local path is built from the fragment's fileName rather
     * than from the version entity, and the URL serves as both task URL and task id.
     */
    private void download(String downloadUrl, FileInfoEntity fileInfoEntity) {
        StringBuilder name = CacheUtils.buildPathForName(fileName, true);
        CacheUtils.preparePath(name.toString());
        final long currentTime = System.currentTimeMillis();
        //创建下载任务
        DownloadInfo downloadInfo = new DownloadInfo.Builder()
            .setUrl(downloadUrl.toString())
            .setId(downloadUrl.toString())
            .setPath(name.toString())
            .build();
        // Set before saveFileDownLoadInfo so the saved record carries the local path and source
        // URL.
        fileInfoEntity.setLocalUri(name.toString());
        fileInfoEntity.setUrl(downloadUrl);
        mViewModel.saveFileDownLoadInfo(downloadInfo, fileInfoEntity);
        // Posted before downloadManager.download so subscribers learn of the task before it
        // starts; DownloadEvent follows once the task is queued.
        EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
        downloadManager.download(downloadInfo);
        EventBus.getDefault().post(new DownloadEvent());
        ToastHelper.showText(mContext, mContext.getString(R.string.download_add_trans_success));
    }

    /**
     * Builds the fragment without a parent id, so the permission checks later receive null as
     * parentId.
     */
    public static FileMoreHistoryFragment newInstance(long fileId, int scope, String itemName, int fileType) {
        Bundle bundle = new Bundle();
        bundle.putLong(FILE_ID, fileId);
        bundle.putInt(SCOPE, scope);
        bundle.putString(FILE_NAME, itemName);
        bundle.putInt(FILE_TYPE, fileType);
        FileMoreHistoryFragment fragment = new FileMoreHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the four-argument factory plus PARENT_ID, which is passed on to
     * CommonPermissionCheckFragment.
     */
    public static FileMoreHistoryFragment newInstance(long fileId, int scope, String itemName, int fileType,String parentId) {
        Bundle bundle = new Bundle();
        bundle.putLong(FILE_ID, fileId);
        bundle.putInt(SCOPE, scope);
        bundle.putString(FILE_NAME, itemName);
        bundle.putInt(FILE_TYPE, fileType);
        bundle.putString(PARENT_ID,parentId);
        FileMoreHistoryFragment fragment = new FileMoreHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.file_more_history_fragment;
    }

    @Override
    public void initEventAndData() {
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        fileId = getArguments().getLong(FILE_ID);
        scope = getArguments().getInt(SCOPE);
        fileName = getArguments().getString(FILE_NAME);
        fileType = getArguments().getInt(FILE_TYPE);
        // An empty or missing name leaves the layout's text in place.
        if(!TextUtils.isEmpty(fileName)) {
            tvFileName.setText(fileName);
        }
        parentId = getArguments().getString(PARENT_ID);
        // Codes 1 to 10 pick the type icon; any other value, including 0 when FILE_TYPE is absent,
        // leaves the layout's default image.
        switch (fileType) {
            case 1:
                ivFileType.setImageResource(R.drawable.file_icon_word);
                break;
            case 2:
                ivFileType.setImageResource(R.drawable.file_icon_excel);
                break;
            case 3:
                ivFileType.setImageResource(R.drawable.file_icon_ppt);
                break;
            case 4:
                ivFileType.setImageResource(R.drawable.file_icon_pdf);
                break;
            case 5:
                ivFileType.setImageResource(R.drawable.file_icon_unknown_format);
                break;
            case 6:
                ivFileType.setImageResource(R.drawable.file_icon_audio_and_video);
                break;
            case 7:
                ivFileType.setImageResource(R.drawable.file_icon_picture);
                break;
            case 8:
                ivFileType.setImageResource(R.drawable.file_icon_zip_rar);
                break;
            case 9:
                ivFileType.setImageResource(R.drawable.file_icon_ofd);
                break;
            case 10:
                ivFileType.setImageResource(R.drawable.file_icon_txt);
                break;
        }
        tvCommonBack.setText(mContext.getResources().getString(R.string.file_history_version));
        loadingView = new LoadingView(mContext);
        loadingView.setOnRetryListener(this);
        mViewModel = new ViewModelProvider(this).get(FileMoreHistoryViewModel.class);
        fileHistoryVersionAdapter = new FileHistoryVersionAdapter();
        RecyclerUtils.initRecyclerView(rvFileHistory, fileHistoryVersionAdapter, false);
        smartLayout.setOnRefreshLoadMoreListener(this);
        // Each click first builds a FileInfoEntity for the tapped version; Long.parseLong throws
        // NumberFormatException if the version's fileId is not a decimal number.
        fileHistoryVersionAdapter.setOnItemMoreClickListener(new FileSpaceAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemChildClickListener(BaseQuickAdapter baseRecyclerViewAdapterHelper, @NonNull @NotNull View view, int i) {
                FileInfoHistory entity = (FileInfoHistory) baseRecyclerViewAdapterHelper.getData().get(i);
                // The URL comes from the version's own fileId and update time plus the screen's
                // scope, so each version resolves to its own URL.
                String downloadUrl = CacheUtils.getDownloadUrl(entity.getFileId(), scope, entity.getUpdateTime());
                FileInfoEntity fileInfoEntity = new FileInfoEntity();
                fileInfoEntity.setItemId(Long.parseLong(entity.getFileId()));
                // The parent id of a version entity is the id of the file whose history is shown.
                fileInfoEntity.setParentId(String.valueOf( fileId));
                fileInfoEntity.setFileTypeId(fileType);
                fileInfoEntity.setIsFile(true);
                fileInfoEntity.setScope(scope);
                fileInfoEntity.setVersion(entity.getVersion());
                fileInfoEntity.setItemName(fileName);
                LogUtil.debug("downloadUrl=====" + downloadUrl);
                switch (view.getId()) {
                    // Preview and download both check permission on fileId, the file shown, not on
                    // the tapped version.
                    case R.id.container:
                        CommonPermissionCheckFragment commonPermissionCheckFragment = CommonPermissionCheckFragment.newInstance(fileId,parentId, scope, "preview");
                        showProgressDialog();
                        commonPermissionCheckFragment.setOnPermissionCheckListener(new CommonPermissionCheckFragment.OnPermissionCheckListener() {
                            @Override
                            public void onPermissionCheckListener(boolean isSuccess, boolean hasPermission) {
                                dimissProgressDialog();
                                pop();
                                if (isSuccess && hasPermission) {
                                    // Mode 3 is passed for a version preview, while the
                                    // single-file observer below passes 2.
                                    FilePreviewWebViewActivity.previewFile(getActivity(), downloadUrl, fileInfoEntity, 3);
                                } else {
                                    ToastHelper.showText(mContext, getString(R.string.no_authority));
                                }
                            }
                        });
                        // commitAllowingStateLoss lets the check fragment be added even after this
                        // fragment's state was saved, but the transaction is lost if that state is
                        // later restored.
                        getChildFragmentManager().beginTransaction().add(commonPermissionCheckFragment, "permissionCheckFragmentPreview").commitAllowingStateLoss();
                        break;
                    case R.id.iv_download:
                        CommonPermissionCheckFragment commonPermissionCheckFragment2 = CommonPermissionCheckFragment.newInstance(fileId,parentId, scope, "download");
                        showProgressDialog();
                        commonPermissionCheckFragment2.setOnPermissionCheckListener(new CommonPermissionCheckFragment.OnPermissionCheckListener() {
                            @Override
                            public void onPermissionCheckListener(boolean isSuccess, boolean hasPermission) {
                                dimissProgressDialog();
                                pop();
                                if (isSuccess && hasPermission) {
                                    download(downloadUrl, fileInfoEntity);
                                } else {
                                    ToastHelper.showText(mContext, getString(R.string.no_authority));
                                }
                            }
                        });
                        getChildFragmentManager().beginTransaction().add(commonPermissionCheckFragment2, "permissionCheckFragmentDownload").commitAllowingStateLoss();
                        break;
                }
            }
        });
        // The loading view is put in its empty state before it becomes the adapter's empty view,
        // so an empty list shows that state until a result arrives.
        loadingView.onEmpty();
        fileHistoryVersionAdapter.setEmptyView(loadingView);
        // The request starts before the observers below are registered; LiveData still delivers a
        // value set earlier once an observer becomes active.
        mViewModel.getFileHistoryVersion(fileId, scope);
        // Handles a single-file result. Both the outer and inner codes must be "0000". Type 0
        // opens a preview, and any other type queues a download whose path comes from the returned
        // entity.
        mViewModel.getFileInfoEntityBasePackage().observe(this, new Observer<FileHistoryEntityWrap>() {
            @Override
            public void onChanged(FileHistoryEntityWrap fileInfoEntityBasePackage) {
                BasePackage<FileInfoEntity> result = fileInfoEntityBasePackage.getBaseEntityBasePackage();
                dimissProgressDialog();
                if ("0000".equals(result.getCode()) && result.getData().getCode().equals("0000")) {
                    String downloadUrl = CacheUtils.getDownloadUrl(result.getData().getResultData().getItemId(), scope, result.getData().getResultData().getUpdateTime());
                    LogUtil.debug("downloadurl=======" + downloadUrl);
                    if (fileInfoEntityBasePackage.getType() == 0) {
                        FilePreviewWebViewActivity.previewFile(getActivity(), downloadUrl, result.getData().getResultData(), 2);
                    } else {
                        StringBuilder name = CacheUtils.buildPathForEntity( result.getData().getResultData());
                        CacheUtils.preparePath(name.toString());
                        final long currentTime = System.currentTimeMillis();
                        //创建下载任务
                        DownloadInfo downloadInfo = new DownloadInfo.Builder()
                            .setUrl(downloadUrl.toString())
                            .setId(downloadUrl.toString())
                            .setPath(name.toString())
                            .build();
                        mViewModel.saveFileDownLoadInfo(downloadInfo, result.getData().getResultData());
                        // This listener posts DownloadStatusChanged again on success, so
                        // subscribers also see the finished task; download() above sets no such
                        // listener.
                        downloadInfo.setDownloadListener(new SimpleDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                super.onDownloadSuccess();
                                EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
                            }
                        });
                        EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
                        downloadManager.download(downloadInfo);
                        EventBus.getDefault().post(new DownloadEvent());
                        ToastHelper.showText(mContext, mContext.getString(R.string.download_add_trans_success));
                    }
                } else {
                    // The outer message wins; otherwise a non-empty inner code shows the inner
                    // resultMsg, else the generic network hint.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastHelper.showText(mContext, result.getMessage());
                    } else {
                        if (!TextUtils.isEmpty(result.getData().getCode())) {
                            ToastHelper.showText(mContext, result.getData().getResultMsg());
                        } else {
                            ToastHelper.showText(mContext, getString(R.string.hint_error_net));
                        }
                    }
                }
            }
        });
        // Outer "0000" with inner "0000" fills the list, and inner "0001" posts TokenExpireEvent
        // and keeps the current list. Any other outer code shows the network-error state. Outer
        // "0000" with another inner code, for example "0002", shows the error state. Both failure
        // states also empty the list.
        mViewModel.getFileInfoHistoryMutableLiveData().observe(this, new Observer<BasePackage<BaseEntity<FileInfoHistory>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<FileInfoHistory>> result) {
                // smartLayout.finishRefresh() runs for every result, success or failure.
                smartLayout.finishRefresh();
                if (result.getCode().equals("0000") && result.getData().getCode().equals("0000")) {
                    fileHistoryVersionAdapter.setNewInstance(result.getData().getResultData().getVoList());
                } else {
                    if (result.getCode().equals("0000") && result.getData().getCode().equals("0001")) { //token过期
                        EventBus.getDefault().post(new TokenExpireEvent());
                    } else {
                        if (!result.getCode().equals("0000")) {
                            loadingView.onNetError();
                            fileHistoryVersionAdapter.setNewInstance(new ArrayList<>());
                        } else {
                            loadingView.onError();
                            fileHistoryVersionAdapter.setNewInstance(new ArrayList<>());
                        }
                    }
                    // A toast follows every unsuccessful result, token expiry included: the outer
                    // message, else the inner resultMsg, else the generic network hint.
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastHelper.showText(mContext, result.getMessage());
                    } else {
                        if (!TextUtils.isEmpty(result.getData().getResultMsg())) {
                            ToastHelper.showText(mContext, result.getData().getResultMsg());
                        } else {
                            ToastHelper.showText(mContext, getString(R.string.hint_error_net));
                        }
                    }
                }
            }
        });
    }

    /**
     * Only iv_back is bound here, and it forwards to the activity's back handling.
     */
    @OnClick({R.id.iv_back})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
        }
    }

    /**
     * Load-more fetches no data; it only calls smartLayout.finishLoadMore().
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        smartLayout.finishLoadMore();
    }

    /**
     * Pull-to-refresh re-requests the whole history; the history observer ends the refresh when
     * the result arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mViewModel.getFileHistoryVersion(fileId, scope);
    }

    @Override
    public void onRetryListener() {
        // Retry from the loading view repeats the same request as a refresh.
        mViewModel.getFileHistoryVersion(fileId, scope);
    }
}
