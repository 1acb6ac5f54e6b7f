/*
 * Shows one paged, pull-to-refresh list of files and folders, either the recent list or the
 * starred list as picked by the "type" argument, and lets the user preview, star, share, download,
 * open or save an entry. initEventAndData wires the adapter, the ViewModel observers and the
 * search box, then requests page 1. Every fetch goes through getDataFromServer, which reads the
 * shared fields type, contentType, pageSize, pageNum and keyWord. Responses come back through
 * ViewModel LiveData, and the list observer uses pageNum to decide whether to replace or append
 * rows, rolling pageNum back on failure. Refresh, retry, search and EventBus events reset pageNum
 * to 1 before fetching, while load-more increments it, and the isNoPermission and isRefreshing
 * flags gate event reloads and the no-permission handling.
 */
package com.braravel.feige.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;


import app.util.CacheUtils;
import app.util.DateFormatUtil;
import app.util.DownloadManager;
import app.util.FileIntentUtils;
import app.util.LogUtil;
import app.util.RecyclerUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.core.listener.SimpleDownloadListener;
import com.braravel.feige.core.listener.SimpleTextWatcher;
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
import com.braravel.feige.ui.file.event.RenameEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.home.adapter.LatestAndCollectAdapter;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.preview.CollectChangeEvent;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.braravel.feige.widget.EditTextWithDel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class LatestAndCollectFragment extends BaseEventFragment implements OnRefreshLoadMoreListener,
        CreateShareLinkDialogFragment.OnCreateShareLinkListener , LoadingView.OnRetryListener{
    /**
     * Zero selects the recent-file request in getDataFromServer; any other value selects the
     * starred list, which is the only request that also sends keyWord.
     */
    private int type = 0;

    /**
     * One-based page index: onRefresh, onRetryListener, search input and the EventBus handlers
     * reset it to 1, onLoadMore increments it, and the list observer decrements it when a page
     * after the first fails.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page, passed unchanged to both list requests.
     */
    private int pageSize = 15;
    /**
     * Sent unchanged as the first argument of both list requests; nothing in this class changes
     * it.
     */
    private int contentType = 3;
    /**
     * Search text from etRecyclerSearch; it starts empty, so the first starred request sends "".
     */
    private String keyWord = "";
    private FileOperateMoreItemListRecentDialogFragment bottomSheetDialogFragment;
    private CreateShareLinkDialogFragment createShareLinkDialogFragment;
    private DirAttributetDialogFragment dirAttributetDialogFragment;
    /**
     * True from a user refresh or retry until the next handled response; the no-permission branch
     * clears the list and shows its toast only while this is true and the fragment is visible.
     */
    private boolean isRefreshing;

    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.et_recycler_search)
    public EditTextWithDel etRecyclerSearch;
    @BindView(R.id.rv_latest_and_collect)
    public RecyclerView rvLatestAndCollect;
    /**
     * Created in initEventAndData and set as the adapter's empty view, so its state (empty,
     * network error, error or no permission) is what the user sees whenever the list has no rows.
     */
    public LoadingView loadingView;

    /**
     * Set only by the no-permission response and cleared by every other response branch; while it
     * is true, the four EventBus handlers skip their reload.
     */
    private boolean isNoPermission;
    private boolean isShowed;
    private LatestAndCollectAdapter latestAndCollectAdapter;
    private LatestAndCollectViewModel mViewModel;
    /**
     * The downloader library's manager, used only by the queued download operation in the bottom
     * sheet; the open and save flows use the app.util DownloadManager singleton instead.
     */
    private com.ixuea.android.downloader.callback.DownloadManager downloadManager;

    @Override
    public int getLayout() {
        return R.layout.collect_fragment;
    }

    public LatestAndCollectFragment() {
    }

    /**
    * 最近 收藏使用一套fragment
     * type 为0为最近 1为收藏列表
    * */

    public static LatestAndCollectFragment newInstance(int type) {
        // The type travels in the arguments Bundle, and initEventAndData reads the key back with
        // getInt and a default of 0, the recent list.
        LatestAndCollectFragment fragment = new LatestAndCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Builds everything before the first fetch: adapter, ViewModel, click listeners, search
     * watcher and the LiveData observers, which are bound to this fragment's lifecycle.
     */
    @Override
    public void initEventAndData() {
         downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        type = getArguments().getInt("type", 0);
        latestAndCollectAdapter = new LatestAndCollectAdapter();
        RecyclerUtils.setupRecyclerView(rvLatestAndCollect, latestAndCollectAdapter, false);

        // Scoped to this fragment, so each instance, recent or starred, gets its own ViewModel and
        // LiveData.
        mViewModel = new ViewModelProvider(this).get(LatestAndCollectViewModel.class);

        //注册下拉刷新事件
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        loadingView = new LoadingView(mContext);
        loadingView.setOnRetryListener(this);

        //注册条目点击事件
        latestAndCollectAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                // The clicked row is looked up by adapter position; the more icon opens the
                // operation sheet, and a tap on the row previews a file when its canPreview flag
                // allows it, or opens a folder.
                FileInfoEntity fileEntity = latestAndCollectAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_file_operate_more:
                        showOperateBottomSheet(fileEntity, position);
                        break;
                    case R.id.root_view: {
                        // The URL is built before the file or folder check but is used only in the
                        // file branch.
                        String preUrl = CacheUtils.getFileUrl(fileEntity);
                        if (fileEntity.isFile()) {
                            if (fileEntity.getCanPreview()) {
                                FilePreviewWebViewActivity.previewFile(mContext, preUrl, fileEntity);
                            } else {
                                toastUtil.resetAndShow(getString(R.string.no_authority));
                            }
                        } else {
                            //进入文件夹内部
                            FolderActivity.startFolderDetail(mContext, fileEntity);
                        }
                        break;
                    }
                }
            }
        });
        latestAndCollectAdapter.setEmptyView(loadingView);
        latestAndCollectAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {

                FileInfoEntity infoEntity = (FileInfoEntity) adapter.getData().get(position);
                // Only the star icon is handled here; files and folders use different ViewModel
                // calls, and the result arrives in the collect observer below carrying this
                // position.
                if (view.getId() == R.id.iv_file_collect_status) {
                    if (infoEntity.isFile()) {
                        mViewModel.starFile(infoEntity, position);
                    } else {
                        mViewModel.starFolder(infoEntity, position);
                    }
                }

            }
        });
        // Requests page 1, pageNum's starting value, with the type read above.
        getDataFromServer();

        //监听搜索输入事件
        etRecyclerSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change restarts paging at page 1 with the new text; for the recent
                // list the text is not sent, so typing only reloads the same first page.
                keyWord = s.toString();
                pageNum = 1;
                getDataFromServer();
                super.onTextChanged(s, start, before, count);
            }
        });

        //获取列表数据回调
        mViewModel.getCollectDataMutableLiveData().observe(this, new Observer<BasePackage<BaseEntity<FileInfoEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<FileInfoEntity>> baseEntityBasePackage) {
                // Both the refresh and load-more indicators are finished first, whatever the
                // outcome, because either gesture may have triggered this response.
                stopRefresh();
                // Success needs "0000" on both the outer package code and the inner data code; the
                // "0001" and "0003" branches below are reached only after this combined test
                // fails.
                if (baseEntityBasePackage.getCode().equals("0000") && baseEntityBasePackage.getData().getCode().equals("0000")) {
                    isNoPermission = false;
                    isRefreshing = false;
                    // 判断是否是初始化页面
                    if (pageNum == 1) {
                        loadingView.onEmpty();
                        latestAndCollectAdapter.setNewInstance(baseEntityBasePackage.getData().getResultData().getVoList());
                    } else {
                        // 不是第一页
                        if (baseEntityBasePackage.getData().getResultData().getVoList().size() > 0) {
                            loadingView.onEmpty();
                        }
                        latestAndCollectAdapter.addData(baseEntityBasePackage.getData().getResultData().getVoList());
                    }
                } else if (baseEntityBasePackage.getCode().equals("1001")) {
                    loadingView.onNetError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        latestAndCollectAdapter.setNewInstance(new ArrayList<>());
                    }
                    toastUtil.resetAndShow(getString(R.string.hint_error_net));
                    isNoPermission = false;
                    isRefreshing = false;
                } else if (baseEntityBasePackage.getCode().equals("0000") && baseEntityBasePackage.getData().getCode().equals("0001")) {
                    isNoPermission = false;
                    toastUtil.resetAndShow(baseEntityBasePackage.getData().getResultMsg());
                    EventBus.getDefault().post(new TokenExpireEvent());
                } else if (baseEntityBasePackage.getData() != null && baseEntityBasePackage.getData() != null &&
                        baseEntityBasePackage.getData().getCode().equals("0003")) {
                    loadingView.onNoPermission();
                    isNoPermission = true;
                    if (!isVisible() || !isRefreshing) {
                        // 不可见或非刷新时不处理
                    } else {
                        latestAndCollectAdapter.setNewInstance(new ArrayList<>());
                        isRefreshing = false;
                        toastUtil.resetAndShow(getString(R.string.no_authority));
                        latestAndCollectAdapter.setNewInstance(new ArrayList<>());
                    }
                } else {
                    // Any other response is handled as a generic error with the same page rollback
                    // as the network case; the toast prefers the outer message, falls back to the
                    // inner result message, and shows nothing if both are empty.
                    isNoPermission = false;
                    loadingView.onError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        latestAndCollectAdapter.setNewInstance(new ArrayList<>());
                    }
                    if (!TextUtils.isEmpty(baseEntityBasePackage.getMessage())) {
                        toastUtil.resetAndShow(baseEntityBasePackage.getMessage());
                    } else if (!TextUtils.isEmpty(baseEntityBasePackage.getData().getResultMsg())) {
                        toastUtil.resetAndShow(baseEntityBasePackage.getData().getResultMsg());
                    }
                    isRefreshing = false;
                }
            }
        });

        //创建分享链接回调
        mViewModel.getMutableLiveDataShareBeanList().observe(this, new Observer<ShareResultBean>() {
            @Override
            public void onChanged(ShareResultBean shareResultBean) {
                // A null result means no link was created, so the server message is shown; on
                // success the link sheet opens with the options echoed back in the
                // ShareResultBean, and the creation dialog is closed if one was opened.
                if (shareResultBean.getShareEntityBasePackage().getData().getResultData() == null) {
                    toastUtil.resetAndShow(shareResultBean.getShareEntityBasePackage().getData().getResultMsg());
                } else {
                    toastUtil.resetAndShow(getString(R.string.hint_success_create_share_link));
                    ShareLinkFragmentV2.newInstance(shareResultBean.getFileInfoEntity(),
                            shareResultBean.getShareEntityBasePackage().getData().getResultData(),
                            shareResultBean.isCanPreview(),
                            shareResultBean.isCanDownload(),
                            shareResultBean.getExpireTime(),
                            shareResultBean.getSecurityCode(),
                            shareResultBean.getDownloadTimes())
                            .show(getChildFragmentManager(), "shareLinkUrl");
                    if (createShareLinkDialogFragment != null) {
                        createShareLinkDialogFragment.dismiss();
                    }
                }
            }
        });

        // 收藏文件回调
        mViewModel.getMutableLiveDataCollect().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                // The position in RequestStatus is the one sent with starFile or starFolder, and
                // the toast wording is picked from the item's isStar state at this point. The
                // posted CollectChangeEvent also reaches onEventMainThread here, which reloads
                // page 1 unless isNoPermission is set.
                if (requestStatus.getBasePackage().getCode().equals("0000") && requestStatus.getBasePackage().getData().getCode().equals("0000")) {
                    FileInfoEntity infoEntity = latestAndCollectAdapter.getItem(requestStatus.getPosition());
                    if (!infoEntity.isStar()) {
                        toastUtil.resetAndShow(getString(R.string.hint_success_collect));
                    } else {
                        toastUtil.resetAndShow(getString(R.string.hint_success_un_success));
                    }
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else if (requestStatus.getBasePackage().getCode().equals("0000")) {
                    toastUtil.resetAndShow(requestStatus.getBasePackage().getData().getResultMsg());
                } else {
                    toastUtil.resetAndShow(requestStatus.getBasePackage().getMessage());
                }
            }
        });

        mViewModel.getFileInfoEntityMutableLiveData().observe(this, new Observer<FileInfoEntity>() {
            @Override
            public void onChanged(FileInfoEntity fileInfoEntity) {
                LogUtil.debug("download info  get cache result");

                // A non-null local URI is used as an existing local copy, so nothing is
                // downloaded: operate type 0 opens it in another app and 1 saves it, and any other
                // type only closes the progress dialog.
                if (fileInfoEntity.getLocalUri() != null) {
                    // 本地存在
                    if (fileInfoEntity.getOperateDataType() == 0) {
                        String fileType = CacheUtils.getFileType(fileInfoEntity.getFileTypeId());
                        Uri fileUri = CacheUtils.getFileUri(mContext, "*/*", new File(fileInfoEntity.getLocalUri()));
                        new FileIntentUtils.Builder(getActivity())
                                .setType(fileType)
                                .setUri(fileUri)
                                .setTitle("")
                                .build()
                                .start();
                    } else if (fileInfoEntity.getOperateDataType() == 1) {
                        CacheUtils.saveToLocal(mContext, fileInfoEntity.getLocalUri(), "");
                    }
                    dimissProgressDialog();
                } else {
                    // 下载预览其他相关文件
                    String finalDownloadUrl;
                    // Folders are fetched through the folder URL and saved under the name from
                    // getZipFileName; files are saved under their own item name.
                    if (fileInfoEntity.isFile()) {
                        finalDownloadUrl = CacheUtils.getFileUrl(fileInfoEntity);
                    } else {
                        finalDownloadUrl = CacheUtils.getFolderUrl(fileInfoEntity);
                    }
                    // Cancelling the progress dialog pauses the transfer by the same URL used to
                    // start it.
                    showProgressDialog(getString(R.string.downloading), new BaseSimpleFragment.OnDialogCancelListener() {
                        @Override
                        public void onCancel() {
                            DownloadManager.getInstance().pause(finalDownloadUrl);
                        }
                    });
                    LogUtil.debug("download info  开始下载");

                    // The cache directory for this entry is created before the download starts, so
                    // the helper has a target folder.
                    String localPath = CacheUtils.getLocalCachePath(fileInfoEntity);
                    CacheUtils.makeDirs(localPath);

                    final String fileName = fileInfoEntity.isFile() ? fileInfoEntity.getItemName() : CacheUtils.getZipFileName(fileInfoEntity.getItemName());

                    DownloadManager.getInstance().downloadInThread(finalDownloadUrl, localPath, fileName, new DownloadManager.DownloadListener() {
                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                            dimissProgressDialog();
                            fileInfoEntity.setLocalUri(file.getAbsolutePath());
                            fileInfoEntity.setUrl(finalDownloadUrl);
                            mViewModel.saveFileDownLoadInfo(fileInfoEntity);
                            LogUtil.debug("download downloadSuccess===>" + localPath);
                            String fileType = CacheUtils.getFileType(fileInfoEntity.getFileTypeId());
                            if (fileInfoEntity.getOperateDataType() == 0) {
                                Uri fileUri = CacheUtils.getFileUri(mContext, "*/*", file);
                                new FileIntentUtils.Builder(getActivity())
                                        .setType(fileType)
                                        .setUri(fileUri)
                                        .setTitle("")
                                        .build()
                                        .start();
                            } else if (fileInfoEntity.getOperateDataType() == 1) {
                                CacheUtils.saveToLocal(mContext, file.getAbsolutePath(), "");
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            dimissProgressDialog();
                            LogUtil.debug("download exception" + e);
                            // A failure whose message contains "506" gets the not-found toast; any
                            // other failure, including one with a null message, gets the generic
                            // load-failure toast.
                            if (e.getMessage() != null && e.getMessage().contains("506")) {
                                toastUtil.resetAndShow("文件/文件夹不存在");
                            } else {
                                toastUtil.resetAndShow("文件加载失败");
                            }
                        }

                        @Override
                        public void onCancel() {
                            toastUtil.resetAndShow(getString(R.string.canceled));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends one page request using the current field values; callers set pageNum, and isRefreshing
     * where needed, before calling, and the result arrives only through the list observer.
     */
    private void getDataFromServer() {
        if (type == 0) {
            mViewModel.getRecentFileList(contentType, pageSize, pageNum);
        } else {
            mViewModel.getListStar(contentType, pageSize, pageNum, keyWord);
        }
    }

    /**
     * Ends both indicators because the same list observer handles refresh and load-more responses.
     */
    private void stopRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }


    /**
     * Called by CreateShareLinkDialogFragment on confirm; the options are forwarded unchanged, and
     * the result comes back through the share LiveData observer in initEventAndData.
     */
    @Override
    public void onCreateShareLink(FileInfoEntity dataBean,
                                  boolean canPreview,
                                  boolean canDownload,
                                  boolean isShowSurplusDownloads,
                                  String positionTime,
                                  String securityCode,
                                  int downloadTimes) {
        if (dataBean.isFile()) {
            mViewModel.fileCreateShareLink(dataBean, canPreview, canDownload, isShowSurplusDownloads, positionTime, securityCode, downloadTimes);
        } else {
            mViewModel.folderCreateShareLink(dataBean, canPreview, canDownload, isShowSurplusDownloads, positionTime, securityCode, downloadTimes);

        }
    }

    /**
     * CollectChangeEvent is also posted by this fragment after a star toggle, so a toggle here
     * reloads this list too; like the three handlers below, it is skipped while isNoPermission is
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectChangeEvent event) {
        if (isNoPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

    /**
     * Same page-1 reload as the other handlers, without setting isRefreshing, so a no-permission
     * reply to it neither clears the rows nor shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChangedEvent(FileChangedEvent event) {
        if (isNoPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameEvent(RenameEvent event) {
        if (isNoPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteSuccessEvent event) {
        if (isNoPermission) {
            return;
        }
        pageNum = 1;
        getDataFromServer();
    }

    /**
     * Load-more advances the page before fetching; if that page fails, the list observer moves
     * pageNum back.
     */
    @Override
    public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
        pageNum++;
        getDataFromServer();
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // Marks the request as user-started, so a no-permission reply clears the list and shows
        // the toast.
        pageNum = 1;
        isRefreshing = true;
        getDataFromServer();
    }

    /**
     * Called from the LoadingView retry action and behaves like a pull-to-refresh.
     */
    @Override
    public void onRetryListener() {
        pageNum = 1;
        isRefreshing = true;
        getDataFromServer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug("latestAndCollect hidden" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.debug("latestAndCollect setUserVisibleHint" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Calls cancelAll2 on the app.util DownloadManager singleton, the one used by the open and
     * save flows; queued downloads started through downloadManager are not touched here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().cancelAll2();

    }

    /**
     * The operation sheet is closed on pause; its listener holds the entity and position captured
     * when it was opened.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("latestAndCollect onPause");
        if (bottomSheetDialogFragment != null) {
            bottomSheetDialogFragment.dismiss();
        }
    }

    //显示文件属性
    private void showFileAttributeBottomSheet(int position) {
        // Does nothing while an attribute sheet is visible, so repeated taps do not stack dialogs;
        // the entry is read from the adapter by position when this runs.
        if (dirAttributetDialogFragment != null && dirAttributetDialogFragment.isVisible()) {
            return;
        }
        dirAttributetDialogFragment = DirAttributetDialogFragment.newInstance(latestAndCollectAdapter.getItem(position));
        dirAttributetDialogFragment.show(getChildFragmentManager(), "dir_recent_attribute_dialog");
    }

    //显示操作菜单列表
    private void showOperateBottomSheet(FileInfoEntity fileEntity, int position) {
        // A new sheet and listener are built on each call, capturing the entity, its position and
        // its parent id for every operation below, unless a sheet is already visible.
        if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.isVisible()) {
            return;
        }
        bottomSheetDialogFragment = FileOperateMoreItemListRecentDialogFragment.newInstance(position, fileEntity, String.valueOf(fileEntity.getParentId()));
        bottomSheetDialogFragment.setOnFileDirOperateClickListener(new FileOperateMoreItemListRecentDialogFragment.OnFileDirOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int operateType) {
                // URL, zip name and download path are prepared before the switch because several
                // branches share them: the URL is used by preview, open, save and download, and
                // the path by download.
                String url;
                if (fileEntity.isFile()) {
                    url = CacheUtils.getFileUrl(fileEntity);
                } else {
                    url = CacheUtils.getFolderUrl(fileEntity);
                }
                // Folders are downloaded as an archive named after the item, so "Reports" becomes
                // "Reports.zip".
                String fileZipName = fileEntity.getItemName() + ".zip";
                StringBuilder fileRelativePath;
                if (fileEntity.isFile()) {
                    fileRelativePath = CacheUtils.buildDownloadPath(fileEntity.isFile(), fileEntity.getItemName());
                } else {
                    fileRelativePath = CacheUtils.buildDownloadPath(fileEntity.isFile(), fileZipName);
                }
                // Creates today's dated folder under the download directory before the relative
                // download path is made.
                checkDirectory(CacheUtils.getDownloadDir() + DateFormatUtil.formatNow("yyyy-MM-dd") + File.separator);
                CacheUtils.makeDirs(fileRelativePath.toString());
                switch (operateType) {
                    case 0: {//预览
                        FilePreviewWebViewActivity.previewFile(mContext, url.toString(), fileEntity);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    case 2: {//收藏
                        if (fileEntity.isFile()) {
                            mViewModel.starFile(fileEntity, position);
                        } else {
                            mViewModel.starFolder(fileEntity, position);
                        }
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    case 4: {//分享
                        // If a share dialog is already visible, no second one opens, and the sheet
                        // stays open because break skips the dismiss.
                        if (createShareLinkDialogFragment != null && createShareLinkDialogFragment.isVisible()) {
                            break;
                        }
                        createShareLinkDialogFragment = CreateShareLinkDialogFragment.newInstance(fileEntity);
                        createShareLinkDialogFragment.show(getChildFragmentManager(), "createShareLinkDialog");
                        // Routes the dialog's confirmation to onCreateShareLink in this fragment.
                        createShareLinkDialogFragment.setOnCreateShareLinkListener(LatestAndCollectFragment.this);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    case 5: {//属性
                        showFileAttributeBottomSheet(position);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    case 8: {//用其他应用打开
                        // Open-with passes 0 and save passes 1 as the last argument; the file-info
                        // observer opens the file for 0 and saves it for 1.
                        mViewModel.getFileInfoByUrl(url, fileEntity, 0);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    case 9: {//保存到本地
                        mViewModel.getFileInfoByUrl(url, fileEntity, 1);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    case 1: {//下载
                        // A file without download rights gets a toast and returns from the
                        // listener, leaving the sheet open.
                        if (!fileEntity.getCanDownload()) {
                            toastUtil.resetAndShow(getString(R.string.hint_right_can_not_download));
                            return;
                        }
                        long time = System.currentTimeMillis();
                        // The URL string doubles as the download id.
                        DownloadInfo downloadInfo = new DownloadInfo.Builder()
                                .setUrl(url.toString())
                                .setId(url.toString())
                                .setPath(fileRelativePath.toString()).build();
                        // Files are recorded with their entity and folders with the zip name,
                        // matching the path built above.
                        if (fileEntity.isFile()) {
                            mViewModel.saveFileDownLoadInfo(downloadInfo, fileEntity);
                        } else {
                            mViewModel.saveFileDownLoadInfo(downloadInfo, fileZipName);
                        }
                        downloadManager.download(downloadInfo);
                        // One DownloadEvent is posted as soon as the download is queued, and
                        // another when it succeeds.
                        EventBus.getDefault().post(new DownloadEvent());

                        // 监听下载完成
                        downloadInfo.setDownloadListener(new SimpleDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                super.onDownloadSuccess();
                                EventBus.getDefault().post(new DownloadEvent());
                            }
                        });

                        toastUtil.resetAndShow(mContext.getString(R.string.download_add_trans_success));
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    case 13: {//打开所在文件夹
                        // Opens FolderActivity with the item's id as folder_id and isOpenFolder
                        // set to true, passing the entity and its scope as extras.
                        Intent intent = new Intent(mContext, FolderActivity.class);
                        intent.putExtra("folder_id", String.valueOf(fileEntity.getItemId()));
                        intent.putExtra("scope", fileEntity.getScope());
                        intent.putExtra("file_entity", fileEntity);
                        intent.putExtra("isOpenFolder", true);
                        startActivity(intent);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    }
                    default:
                        // Operation codes not handled above, such as 3, 6 or 7, throw here, so a
                        // new menu item needs its own case.
                        throw new IllegalStateException("Unexpected value: " + operateType);
                }
            }
        });
        // The sheet is shown only when isAdd reports false.
        if (!bottomSheetDialogFragment.isAdd()) {
            bottomSheetDialogFragment.show(getChildFragmentManager(), "fileDirOperate");
        }
    }

    /**
     * Returns true if the directory already exists or mkdirs creates it along with any missing
     * parents, and false if creation fails.
     */
    private boolean checkDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs() ? true : false;
        } else {
            return true;
        }
    }
}
