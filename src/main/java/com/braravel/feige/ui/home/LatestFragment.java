/*
 * Shows a paged list of recently used files and folders, fetched through LatestAndCollectViewModel
 * and shown by LatestAdapter inside a pull-to-refresh layout. initEventAndData wires everything
 * together: it builds the adapter and loading view, registers click listeners and LiveData
 * observers, then makes the first request. Results come back through the observers, which replace
 * the list when pageNum is 1 and append to it otherwise. pageNum, hasPermission and isShowed are
 * shared by all paths: refresh, retry, resume and the EventBus subscribers reset the page to 1 and
 * reload, while load-more advances it. Per-item actions go through a bottom sheet, whose chosen
 * type picks a branch that previews, downloads, stars, shares, opens or navigates.
 */
package com.braravel.feige.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.core.listener.SimpleDownloadListener;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.CreateShareLinkDialogFragment;
import com.braravel.feige.ui.file.DirAttributetDialogFragment;
import com.braravel.feige.ui.file.FileOperateMoreItemListRecentDialogFragment;
import com.braravel.feige.ui.file.FolderActivity;
import com.braravel.feige.ui.file.ShareLinkFragmentV2;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.file.event.DeleteSuccessEvent;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.event.FileChangedEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.home.adapter.LatestAdapter;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.preview.CollectChangeEvent;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.braravel.feige.ui.trans.event.UploadFinishEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.CacheUtils;
import app.util.DateFormatUtil;
import app.util.DownloadManager;
import app.util.FileIntentUtils;
import app.util.LogUtil;
import app.util.RecyclerUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

public class LatestFragment extends BaseEventFragment implements OnRefreshLoadMoreListener, CreateShareLinkDialogFragment.OnCreateShareLinkListener, LoadingView.OnRetryListener {

    /**
     * Created in initEventAndData. Until then getDataFromServer returns without requesting.
     */
    private LatestAndCollectViewModel mViewModel;
    /**
     * Cleared to null after each handled action so the next press builds a fresh sheet. onPause
     * dismisses it but keeps the reference.
     */
    private FileOperateMoreItemListRecentDialogFragment bottomSheetDialogFragment;

    /**
     * Installed as the adapter's empty view. The observers switch it between empty, error,
     * network-error and no-permission states.
     */
    private LoadingView loadingView;
    private DirAttributetDialogFragment dirAttributetDialogFragment;
    private CreateShareLinkDialogFragment createShareLinkDialogFragment;
    /**
     * Fully qualified because app.util.DownloadManager is also imported and is used for cached
     * opens further down.
     */
    private com.ixuea.android.downloader.callback.DownloadManager downloadManager;


    /**
     * Read from the "type" argument in initEventAndData, with a default of 0.
     */
    private int type = 0;

    /**
     * One-based page index. Page 1 replaces the adapter's data and any higher page appends to it.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Passed as the first argument of getRecentFileList on every request.
     */
    private int contentType = 3;
    /*
     *   最近使用列表
     *
     * */
    private LatestAdapter latesAdapter;
    /**
     * Set to false after a response whose inner code is "0003" and back to true on the next
     * success. While it is false, the EventBus handlers skip reloading.
     */
    private boolean hasPermission = true;
    /**
     * Limits the no-permission state and toast to one showing. onRefresh and onRetryListener reset
     * it so they can appear again.
     */
    private boolean isShowed = false;

    /**
     * Filled by ButterKnife from the view with this id in the layout returned by getLayout.
     */
    @BindView(R.id.rv_latest_and_collect)
    public RecyclerView rvLatestAndCollect;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Returns true when the directory already exists or mkdirs creates it. It returns false only
     * when the directory is missing and creation fails.
     */
    private boolean checkDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Asks for page pageNum with pageSize items. The answer arrives later through the ViewModel's
     * LiveData observed in initEventAndData, not as a return value.
     */
    private void getDataFromServer() {
        if (mViewModel == null) {
            return;
        }
        mViewModel.getRecentFileList(contentType, pageSize, pageNum);
    }

    @Override
    public int getLayout() {
        return R.layout.latest_and_collect_fragment;
    }


    /**
     * The type goes into the arguments bundle rather than a field, so Android can restore it when
     * it recreates the fragment.
     */
    public static LatestFragment newInstance(int type) {
        LatestFragment fragment = new LatestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the attribute dialog only on the first call. Later calls show that same instance
     * again.
     */
    private void showFileAttributeBottomSheet(int position) {
        if (dirAttributetDialogFragment == null)
            dirAttributetDialogFragment = DirAttributetDialogFragment.newInstance(latesAdapter.getItem(position));
        dirAttributetDialogFragment.show(getChildFragmentManager(), "dir_attribute_dialog");
    }

    /**
     * A new sheet is built only when there is none or the current one is not visible, so quick
     * repeated taps do not stack sheets.
     */
    private void showOperateBottomSheet(FileInfoEntity fileEntity, int position) {
        if (bottomSheetDialogFragment == null || !bottomSheetDialogFragment.isVisible()) {
            bottomSheetDialogFragment = FileOperateMoreItemListRecentDialogFragment.newInstance(position, fileEntity, fileEntity.getParentId(), true);
            bottomSheetDialogFragment.setOnFileDirOperateClickListener(new FileOperateMoreItemListRecentDialogFragment.OnFileDirOperateClickListener() {
                @Override
                public void onFileOperateClickListener(int type) {

                    // Files and folders use different URL builders. The same URL is reused by the
                    // preview, download and open branches below.
                    String downloadUrl;
                    if (fileEntity.isFile()) {
                        downloadUrl = CacheUtils.getFileUrl(fileEntity);
                    } else {
                        downloadUrl = CacheUtils.getFolderUrl(fileEntity);
                    }
                    // Folders are saved under a name made of the current time in milliseconds plus
                    // ".zip". Files keep their own item name.
                    String zipName = System.currentTimeMillis() + ".zip";
                    StringBuilder localPath;
                    if (fileEntity.isFile()) {
                        localPath = CacheUtils.createLocalPath(fileEntity.isFile(), fileEntity.getItemName());
                    } else {
                        localPath = CacheUtils.createLocalPath(fileEntity.isFile(), zipName);
                    }

                    downloadManager.getDownloadById(downloadUrl.toString());
                    // Makes sure a per-day folder named in yyyy-MM-dd form exists under the cache
                    // root. This and prepareFile run before the switch, so they happen for every
                    // action type, preview included.
                    checkDirectory(CacheUtils.getRootPath() + DateFormatUtil.format("yyyy-MM-dd") + File.separator);
                    CacheUtils.prepareFile(localPath.toString());
                    // The type comes from the sheet. Any value without a case here throws
                    // IllegalStateException, so a new sheet entry needs a matching case.
                    switch (type) {
                        // Opens the web-view preview for the URL built above.
                        case 0:
                            FilePreviewWebViewActivity.previewFile(mContext, downloadUrl.toString(), fileEntity);
                            bottomSheetDialogFragment.dismiss();
                            bottomSheetDialogFragment = null;
                            break;
                        case 1:
                            long downloadId = System.currentTimeMillis();
                            // The download id is the URL itself, so the same file always maps to
                            // the same download record in the downloader.
                            DownloadInfo info = new DownloadInfo.Builder().setUrl(downloadUrl.toString()).setId(downloadUrl.toString()).setPath(localPath.toString()).build();
                            // The info is saved through the ViewModel before the download is
                            // started.
                            mViewModel.saveFileDownLoadInfo(info, fileEntity);
                            downloadManager.download(info);
                            // This listener posts a DownloadEvent when the download completes. A
                            // second DownloadEvent is posted straight away below, so subscribers
                            // hear about both queueing and completion.
                            info.setDownloadListener(new SimpleDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    EventBus.getDefault().post(new DownloadEvent());
                                    super.onDownloadSuccess();
                                }
                            });
                            toastUtil.resetAndShow(mContext.getString(R.string.download_add_trans_success));
                            EventBus.getDefault().post(new DownloadEvent());
                            bottomSheetDialogFragment.dismiss();
                            bottomSheetDialogFragment = null;
                            break;
                        // Toggles the star through the file or folder variant. The outcome arrives
                        // in the getMutableLiveDataCollect observer.
                        case 2:
                            if (fileEntity.isFile()) {
                                mViewModel.starFile(fileEntity, position);
                            } else {
                                mViewModel.starFolder(fileEntity, position);
                            }
                            bottomSheetDialogFragment.dismiss();
                            bottomSheetDialogFragment = null;
                            break;
                        // The sheet is dismissed only when the share dialog actually opens.
                        // Registering this fragment as its listener sends the user's choices to
                        // onCreateShareLink.
                        case 4:
                            if (createShareLinkDialogFragment == null || !createShareLinkDialogFragment.isVisible()) {
                                createShareLinkDialogFragment = CreateShareLinkDialogFragment.newInstance(fileEntity);
                                createShareLinkDialogFragment.show(getChildFragmentManager(), "createShareLinkDialog");
                                createShareLinkDialogFragment.setOnCreateShareLinkListener(LatestFragment.this);
                                bottomSheetDialogFragment.dismiss();
                                bottomSheetDialogFragment = null;
                            }
                            break;
                        // Passes 0 here and 1 in case 9. The file-info observer branches on
                        // getOperateDataType with these same two values: 0 starts a
                        // FileIntentUtils intent and 1 calls CacheUtils.openFile.
                        case 8:
                            mViewModel.getFileInfoByUrl(downloadUrl, fileEntity, 0);
                            bottomSheetDialogFragment.dismiss();
                            bottomSheetDialogFragment = null;
                            break;
                        case 9:
                            mViewModel.getFileInfoByUrl(downloadUrl, fileEntity, 1);
                            bottomSheetDialogFragment.dismiss();
                            bottomSheetDialogFragment = null;
                            break;
                        // Opens FolderActivity with the item id converted to a String, plus the
                        // scope, the whole entity and the isOpenFolder flag.
                        case 13:
                            Intent intent = new Intent(mContext, FolderActivity.class);
                            intent.putExtra("folder_id", String.valueOf(fileEntity.getItemId()));
                            intent.putExtra("scope", fileEntity.getScope());
                            intent.putExtra("file_entity", fileEntity);
                            intent.putExtra("isOpenFolder", true);
                            startActivity(intent);
                            bottomSheetDialogFragment.dismiss();
                            bottomSheetDialogFragment = null;
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + type);
                    }
                }
            });
            bottomSheetDialogFragment.show(getChildFragmentManager(), "fileDirOperate");
        }
    }

    private void showConfirmDialog(int position) {

    }

    /**
     * Ends both the refresh and the load-more animation, because the observers cannot tell which
     * gesture started the request.
     */
    private void stopRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Order matters here. The download manager, adapter and ViewModel must exist before the
     * listeners and observers that use them are registered, and the empty view is set before the
     * first request.
     */
    @Override
    public void initEventAndData() {
        loadingView = new LoadingView(mContext);
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        // getArguments is non-null only when the fragment was built through newInstance or
        // otherwise given a bundle. Without one, this line throws a NullPointerException.
        type = getArguments().getInt("type", 0);
        latesAdapter = new LatestAdapter();
        RecyclerUtils.setupRecyclerView(rvLatestAndCollect, latesAdapter, false);
        mViewModel = new ViewModelProvider(this).get(LatestAndCollectViewModel.class);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        latesAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClickListener(@NonNull @NotNull BaseQuickAdapter baseQuickAdapter, @NonNull @NotNull View view, int position) {
                // The position indexes the adapter's current data, so it refers to whatever list
                // the last load installed.
                FileInfoEntity fileEntity = latesAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_file_operate_more:
                        showOperateBottomSheet(fileEntity, position);
                        break;
                    case R.id.root_view:
                        // A row tap always builds a file URL, because isFile is forced to true
                        // first and restored afterwards. Preview opens only when getCanPreview allows it, otherwise a
                        // no-authority toast is shown.
                        fileEntity.setItemId(fileEntity.getItemId());
                        boolean wasFile = fileEntity.isFile();
                        fileEntity.setIsFile(true);
                        String downloadUrl = CacheUtils.getFileUrl(fileEntity);
                        if (fileEntity.getCanPreview()) {
                            FilePreviewWebViewActivity.previewFile(mContext, downloadUrl, fileEntity, 1);
                        } else {
                            toastUtil.resetAndShow(getString(R.string.no_authority));
                        }
                        fileEntity.setIsFile(wasFile);
                        break;
                }
            }
        });
        // Both the outer and the inner code must be "0000" for data to be used. Otherwise the
        // branches test the inner code in order. For example, outer "0000" with inner "0003"
        // passes the "0001" and "1001" tests and ends in the no-permission state.
        mViewModel.getCollectDataMutableLiveData().observe(this, new Observer<BasePackage<BaseEntity<FileInfoEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<FileInfoEntity>> entityBasePackage) {
                stopRefresh();
                if (entityBasePackage.getCode().equals("0000") && entityBasePackage.getData().getCode().equals("0000")) {

                    // On page 1 an empty result list first switches the loading view to its empty
                    // state, then the list is replaced.
                    if (pageNum == 1) {
                        if (entityBasePackage.getData().getResultData().getVoList().size() == 0) {
                            loadingView.onEmpty();
                        }
                        latesAdapter.setNewInstance(entityBasePackage.getData().getResultData().getVoList());
                    } else {
                        latesAdapter.addData(entityBasePackage.getData().getResultData().getVoList());
                    }
                } else if (entityBasePackage.getData().getCode().equals("0001")) {
                    EventBus.getDefault().post(new TokenExpireEvent());
                } else if (entityBasePackage.getData().getCode().equals("1001")) {

                    loadingView.onNetError();
                    latesAdapter.setNewInstance(new ArrayList<>());
                } else if (entityBasePackage.getCode().equals("0000")) {
                    // 无权限
                    if (entityBasePackage.getData().getCode().equals("0003")) {
                        loadingView.onNoPermission();
                    } else {
                        loadingView.onError();
                    }
                    latesAdapter.setNewInstance(new ArrayList<>());
                } else {
                    loadingView.onError();
                    latesAdapter.setNewInstance(new ArrayList<>());
                }
            }
        });

        // A retry from the loading view calls onRetryListener, which restarts from page 1.
        loadingView.setOnRetryListener(this);
        // The loading view only appears when the adapter holds no items. That is why every error
        // branch on page 1 sets an empty list.
        latesAdapter.setEmptyView(loadingView);
        getDataFromServer();

        // Observer for the recent-used list. Every branch stops the refresh animations first, and
        // only a "0000"/"0000" pair counts as success.
        mViewModel.getRecentUsedListMutableLiveData().observe(this, new Observer<BasePackage<BaseEntity<FileInfoEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<FileInfoEntity>> entityBasePackage) {

                stopRefresh();

                if (entityBasePackage.getCode().equals("0000") && entityBasePackage.getData().getCode().equals("0000")) {

                    // A success restores hasPermission, so the EventBus handlers start reloading
                    // again.
                    hasPermission = true;
                    if (pageNum == 1) {
                        // The empty state is set before the new list is installed. It is seen only
                        // when the list turns out empty, because the loading view appears only
                        // without items.
                        loadingView.onEmpty();
                        latesAdapter.setNewInstance(entityBasePackage.getData().getResultData().getVoList());
                    } else {
                        if (entityBasePackage.getData().getResultData().getVoList().size() == 0) {
                            loadingView.onEmpty();
                        }
                        latesAdapter.addData(entityBasePackage.getData().getResultData().getVoList());
                    }
                } else {
                    LogUtil.debug("errorCode:" + entityBasePackage.getCode());
                    // An outer code of "1001" shows the network-error toast and state.
                    if (entityBasePackage.getCode().equals("1001")) {
                        // 网络异常
                        toastUtil.resetAndShow(getString(R.string.hint_error_net));
                        loadingView.onNetError();
                        // A failed later page steps pageNum back, so the next load-more asks for
                        // the same page again. For example, a failure on page 3 sets pageNum to 2,
                        // and the next onLoadMore requests 3 again.
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            latesAdapter.setNewInstance(new ArrayList<>());
                        }
                    } else if (entityBasePackage.getCode().equals("0000") && entityBasePackage.getData().getCode().equals("0001")) {
                        toastUtil.resetAndShow(entityBasePackage.getData().getResultMsg());
                        EventBus.getDefault().post(new TokenExpireEvent());
                    } else if (entityBasePackage.getData() != null && entityBasePackage.getData().getCode().equals("0003")) {
                        hasPermission = false;
                        if (!isShowed) {
                            loadingView.onNoPermission();
                            latesAdapter.setNewInstance(new ArrayList<>());
                            toastUtil.resetAndShow(getString(R.string.no_authority));
                            isShowed = true;
                        }

                    } else {
                        // Any other failure shows the generic error state, with the same page
                        // rollback as the network-error branch.
                        loadingView.onError();
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            latesAdapter.setNewInstance(new ArrayList<>());
                        }
                    }
                }
            }
        });
        // Tapping the star icon on a row toggles its collected state, with files and folders sent
        // to separate ViewModel calls.
        latesAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                FileInfoEntity fileEntity = (FileInfoEntity) baseQuickAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_file_collect_status:
                        if (fileEntity.isFile()) {
                            mViewModel.starFile(fileEntity, position);

                        } else {
                            mViewModel.starFolder(fileEntity, position);
                        }
                        break;
                }
            }
        });
        // On success, the share-link sheet is built from the link result and the options carried
        // in ShareResultBean, and the create dialog is closed. On failure, the inner result
        // message is shown when the outer code is "0000", otherwise the outer message.
        mViewModel.getMutableLiveDataShareBeanList().observe(this, (Observer<ShareResultBean>) data -> {
            if (data.getShareEntityBasePackage().getCode().equals("0000") && data.getShareEntityBasePackage().getData().getCode().equals("0000")) {
                toastUtil.resetAndShow(getString(R.string.hint_success_create_share_link));
                ShareLinkFragmentV2 fragment = ShareLinkFragmentV2.newInstance(data.getFileInfoEntity(),
                        data.getShareEntityBasePackage().getData().getResultData(),
                        data.isCanPreview(), data.isCanDownload(), data.getExpireTime(), data.getSecurityCode(),
                        data.getDownloadTimes());
                fragment.show(getChildFragmentManager(), "shareLinkUrl");
                if (createShareLinkDialogFragment != null)
                    createShareLinkDialogFragment.dismiss();
            } else {
                if (data.getShareEntityBasePackage().getCode().equals("0000")) {
                    toastUtil.resetAndShow(data.getShareEntityBasePackage().getData().getResultMsg());
                } else {
                    toastUtil.resetAndShow(data.getShareEntityBasePackage().getMessage());
                }
            }
        });
        // The toast reads the item's star flag before the list is reloaded, so it reflects the
        // state before the change. For example, isStar false shows the collect-success text.
        // Afterwards a CollectChangeEvent is posted and the list is fetched again.
        mViewModel.getMutableLiveDataCollect().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus bean) {
                if (!latesAdapter.getItem(bean.getPosition()).isStar())
                    toastUtil.resetAndShow(getString(R.string.hint_success_collect));
                else {
                    toastUtil.resetAndShow(getString(R.string.hint_success_un_success));
                }
                EventBus.getDefault().post(new CollectChangeEvent());
                getDataFromServer();

            }
        });
        // When the entity already has a local copy, that copy is opened directly and the progress
        // dialog is closed. Otherwise the file is downloaded into the cache path first and then
        // opened the same way.
        mViewModel.getFileInfoEntityMutableLiveData().observe(this, new Observer<FileInfoEntity>() {
            @Override
            public void onChanged(FileInfoEntity fileInfoEntity) {
                LogUtil.debug("download info  get cache result");
                String downloadUrl;
                if (fileInfoEntity.getLocalUri() != null) {
                    if (fileInfoEntity.getOperateDataType() == 0) {
                        String type = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                        new FileIntentUtils.Builder(getActivity())
                                .setType(type)
                                .setUri(CacheUtils.getUriForFile(mContext, "*/*", new File(fileInfoEntity.getLocalUri())))
                                .setTitle("").build().start();

                    } else if (fileInfoEntity.getOperateDataType() == 1) {
                        CacheUtils.openFile(mContext, fileInfoEntity.getLocalUri(), "");
                    }
                    dimissProgressDialog();
                } else {
                    if (fileInfoEntity.isFile()) {
                        downloadUrl = CacheUtils.getFileUrl(fileInfoEntity);
                    } else {
                        downloadUrl = CacheUtils.getFolderUrl(fileInfoEntity);
                    }
                    String finalDownloadUrl = downloadUrl;
                    // Cancelling the progress dialog pauses the download, keyed by the same URL
                    // passed to downloadInThread.
                    showProgressDialog(getString(R.string.downloading), new BaseSimpleFragment.OnDialogCancelListener() {
                        @Override
                        public void onCancel() {
                            DownloadManager.getInstance().pause(finalDownloadUrl);
                        }
                    });
                    LogUtil.debug("download info  开始下载");
                    // The cache file is prepared and its directory created before the download
                    // writes to it.
                    String localCachePath = CacheUtils.getCachePath(fileInfoEntity);
                    CacheUtils.prepareFile(localCachePath);
                    CacheUtils.createDirectory(localCachePath);
                    String itemName = fileInfoEntity.getItemName();
                    // Folders are fetched as an archive, so their saved name comes from getZipName
                    // instead of the raw item name.
                    if (!fileInfoEntity.isFile()) {
                        itemName = CacheUtils.getZipName(itemName);
                    }
                    DownloadManager.getInstance().downloadInThread(downloadUrl, localCachePath, itemName, new DownloadManager.DownloadListener() {
                        @Override
                        public void onCancel() {

                            toastUtil.resetAndShow(getString(R.string.canceled));

                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            dimissProgressDialog();
                            LogUtil.debug("download exception" + e);
                            // An exception message containing "506" shows the
                            // file/folder-does-not-exist toast. Any other failure, including a
                            // null message, shows the load-failed toast.
                            if (e.getMessage() != null && e.getMessage().contains("506")) {
                                toastUtil.resetAndShow("文件/文件夹不存在");
                            } else {
                                toastUtil.resetAndShow("文件加载失败");
                            }
                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                            dimissProgressDialog();

                            // The local path and URL are stored on the entity and saved through
                            // the ViewModel before the file is opened.
                            fileInfoEntity.setLocalUri(file.getAbsolutePath());
                            fileInfoEntity.setUrl(finalDownloadUrl);
                            mViewModel.saveFileDownLoadInfo(fileInfoEntity);
                            LogUtil.debug("download downloadSuccess===>" + localCachePath);
                            String type = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                            if (fileInfoEntity.getOperateDataType() == 0) {
                                new FileIntentUtils.Builder(getActivity())
                                        .setType(type)
                                        .setUri(CacheUtils.getUriForFile(mContext, "*/*", file))
                                        .setTitle("").build().start();

                            } else if (fileInfoEntity.getOperateDataType() == 1) {
                                CacheUtils.openFile(mContext, file.getAbsolutePath(), "");
                            }

                        }

                        @Override
                        public void onDownloading(int progress) {

                        }
                    });

                }
            }
        });
    }


    /**
     * The page is advanced before the request. The recent-used observer steps it back if that page
     * fails.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        getDataFromServer();
    }

    /**
     * isShowed is also reset, so a lasting permission failure can show its state and toast again
     * after a pull.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        isShowed = false;
        getDataFromServer();
    }

    @Override
    public void onRetryListener() {
        pageNum = 1;
        isShowed = false;
        getDataFromServer();
    }

    /**
     * Dismissing the sheet on pause keeps it from lingering. The stale reference is harmless
     * because showOperateBottomSheet builds a new sheet whenever the old one is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bottomSheetDialogFragment != null)
            bottomSheetDialogFragment.dismiss();
    }

    /**
     * Runs on the main thread. It reloads from page 1 unless the last response removed permission,
     * in which case it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChanged(CollectChangeEvent event) {
        if (!hasPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

    /**
     * Same guard and reload as onCollectChanged, triggered after a delete succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChanged(DeleteSuccessEvent event) {
        if (!hasPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

    /**
     * Each resume resets to page 1 and fetches again, before calling super.onResume.
     */
    @Override
    public void onResume() {
        pageNum = 1;
        getDataFromServer();
        super.onResume();

    }

    /**
     * Sends the dialog's choices to the file or folder variant. The result comes back through the
     * share LiveData observer registered in initEventAndData.
     */
    @Override
    public void onCreateShareLink(FileInfoEntity fileEntity, boolean isStrategy, boolean isDownload, boolean isLimitTime, String expireTimeSelected, String securityCode, int downloadTimesSelected) {
        if (fileEntity.isFile()) {
            mViewModel.fileCreateShareLink(fileEntity, isStrategy, isDownload, isLimitTime, expireTimeSelected, securityCode, downloadTimesSelected);
        } else {
            mViewModel.folderCreateShareLink(fileEntity, isStrategy, isDownload, isLimitTime, expireTimeSelected,
                    securityCode, downloadTimesSelected);
        }
    }

    /**
     * Reloads page 1 after an upload finishes, unless permission was lost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFinished(UploadFinishEvent event) {
        if (!hasPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

    /**
     * Reloads page 1 on a FileChangedEvent, with the same permission guard as the other
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(FileChangedEvent event) {
        if (!hasPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

}
