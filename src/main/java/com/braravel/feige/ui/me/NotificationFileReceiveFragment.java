/*
 * Shows a paged list of received-file notifications and lets the user preview, download or
 * forward-save each entry. Setup posts ReadMessageEvent, asks the view model for page 1 and a
 * message-status update, and registers LiveData observers that handle every server reply. The
 * shared pageNum field decides whether the list observer replaces or appends rows. Refresh, retry
 * and load-more only change pageNum and request again. Forward-save runs through several steps:
 * the more-dialog sets objType and opens FolderSelectActivity, onActivityResult sends a duplicate
 * check, and that check's observer either asks the user how to resolve a duplicate or saves
 * directly.
 */
package com.braravel.feige.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CacheUtils;
import app.util.FileUrlBuilder;
import app.util.LogUtil;
import app.util.RecyclerUtils;
import app.util.SpUtils;
import app.util.ToastHelper;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.core.event.DownloadStatusChanged;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.FolderSelectFragment;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.NotificationOperateMoreItemListDialogFragment;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckForwordSaveResult;
import com.braravel.feige.ui.file.model.DeleteCheckResult;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.adapter.NotificationFileReceiveAdapter;
import com.braravel.feige.ui.me.event.NewPushMessageEvent;
import com.braravel.feige.ui.me.event.ReadMessageEvent;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.braravel.feige.ui.me.viewmodel.NotificationViewModel;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the refresh layout's refresh/load-more listener and as the loading view's retry
 * listener, so all three user actions come back to this fragment.
 */
public class NotificationFileReceiveFragment extends BaseSimpleFragment implements OnRefreshLoadMoreListener, LoadingView.OnRetryListener {
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    /**
     * Created in initEventAndData rather than bound, so it is null until setup has run; every
     * observer and the download path depend on it.
     */
    public ToastHelper toastUtil;
    @BindView(R.id.rv_common)
    public RecyclerView rvCommon;
    private NotificationViewModel notificationViewModel;
    private NotificationFileReceiveAdapter receiveAdapter;
    /**
     * The page most recently requested. A value of 1 makes the list observer replace the rows, and
     * any larger value appends them. Load-more raises it before the request, and a failed later
     * page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Rows asked for in each request, passed unchanged to getNotificationList.
     */
    private int pageSize = 15;
    /**
     * Kept so showMoreDialog can see whether a dialog is already on screen and skip opening a
     * second one.
     */
    private NotificationOperateMoreItemListDialogFragment notificationOperateMoreItemListDialogFragment;
    /**
     * destScope, destFolderId, destFolderPath, srcScope, folderId and groupId are filled only by
     * onActivityResult from the folder picker's result.
     */
    private int destScope;
    private long destFolderId;
    private String destFolderPath;
    private int srcScope;
    private String folderId;
    /**
     * Set by the forward-save branch of the more-dialog: 2 for a file and 1 for a folder.
     * onActivityResult and the duplicate-choice dialog read it later, so it must be set before the
     * folder picker returns.
     */
    private int objType;
    private String groupId;
    /**
     * Used as the adapter's empty view. It shows the empty, error or network-error state and calls
     * onRetryListener when the user retries.
     */
    public LoadingView loadingView;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQ_SELECT_DIRECTORY = 0x03E9;
    private DownloadManager downloadManager; //下载管理器；

    @Override
    public int getLayout() {
        // NotificationSystemFragment returns the same layout resource and binds the same three
        // view ids.
        return R.layout.fragment_notificaiton_file_receive;
    }

    public static Fragment newInstance() {
        return new NotificationFileReceiveFragment();
    }

    /**
     * Builds the local path from the item name and whether it is a file, and creates its directory
     * first. The DownloadInfo uses the URL as both link and id, so two requests for the same URL
     * share one id. The entity gets the local path and URL and is saved through the view model
     * before downloadManager.download starts. DownloadStatusChanged is posted before the start and
     * DownloadEvent after it, and then a success toast is shown.
     */
    private void download(String url, FileInfoEntity fileInfoEntity) {
        StringBuilder path = CacheUtils.buildDownloadPath(fileInfoEntity.getItemName(), fileInfoEntity.isFile());
        CacheUtils.ensureDir(path.toString());
        long currentTimeMillis = System.currentTimeMillis();
        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(url.toString()) //设置文件的下载链接
                .setId(url.toString())
                .setPath(path.toString()) //设置存储的路径
                .build();
        fileInfoEntity.setLocalUri(path.toString());
        fileInfoEntity.setUrl(url);
        notificationViewModel.saveFileDownLoadInfo(downloadInfo, fileInfoEntity);
        EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
        downloadManager.download(downloadInfo);
        EventBus.getDefault().post(new DownloadEvent());
        toastUtil.resetAndShow(mContext.getString(R.string.download_add_trans_success));
    }

    /**
     * 显示更多item的dialog
     */
    private void showMoreDialog(int position, FileInfoEntity fileReceiveEntity) {
        // A new dialog is built only when none exists yet or the previous one is no longer
        // visible. A tap while the dialog is showing does nothing.
        if (notificationOperateMoreItemListDialogFragment == null ||
                !notificationOperateMoreItemListDialogFragment.isVisible()) {
            notificationOperateMoreItemListDialogFragment = NotificationOperateMoreItemListDialogFragment.newInstance(position, fileReceiveEntity);
            notificationOperateMoreItemListDialogFragment.show(getChildFragmentManager(), "notificationFileDialog");
            notificationOperateMoreItemListDialogFragment.setOnFileOperateClickListener(new NotificationOperateMoreItemListDialogFragment.OnFileOperateClickListener() {
                @Override
                public void onFileOperateClickListener(int operateType, FileInfoEntity fileInfoEntity) {
                    // Branch 31 starts a download and branch 32 starts forward-save. Any other
                    // operateType does nothing and leaves the dialog open.
                    switch (operateType) {
                        case 31:
                            download(fileInfoEntity.getUrl(), fileInfoEntity);
                            // position was captured when the dialog opened and is used as an index
                            // into the adapter's current list. The row's status is set to 1 and
                            // only that row is redrawn.
                            FileReceiveEntity fileReceiveEntity1 = receiveAdapter.getData().get(position);
                            fileReceiveEntity1.setStatus(1);
                            receiveAdapter.notifyItemChanged(position);
                            notificationOperateMoreItemListDialogFragment.dismiss();
                            break;
                        case 32:
                            // Recorded here because the later steps, onActivityResult and the
                            // duplicate dialog, need to know whether a file or a folder is being
                            // saved.
                            if (fileReceiveEntity.isFile())
                                objType = 2;
                            else
                                objType = 1;

                            FileReceiveEntity receiveItem = receiveAdapter.getData().get(position);
                            receiveItem.setStatus(1);
                            receiveAdapter.notifyItemChanged(position);
                            Intent intent = new Intent(mActivity, FolderSelectActivity.class);
                            // onActivityResult reads src_scope and src_file_ids back from the
                            // result Intent, not from this fragment's fields, so these values must
                            // travel through FolderSelectActivity.
                            intent.putExtra("src_scope", fileReceiveEntity.getScope());
                            intent.putExtra("src_file_ids", String.valueOf(fileReceiveEntity.getItemId()));
                            intent.putExtra("origin_is_file", fileReceiveEntity.isFile());
                            intent.putExtra("origin_messaage_id", fileReceiveEntity.getMessageId());
                            intent.putExtra("origin_file_name", fileReceiveEntity.getItemName());
                            intent.putExtra("operate_type", FolderSelectFragment.SELECT_OPERATE_FORWORD_SAVE);
                            // Started from the fragment, not from mActivity, so the result is
                            // delivered to this fragment's onActivityResult with
                            // REQ_SELECT_DIRECTORY.
                            startActivityForResult(intent, REQ_SELECT_DIRECTORY);
                            notificationOperateMoreItemListDialogFragment.dismiss();
                            break;
                    }
                }
            });
        }
    }

    /**
     * One observer serves refresh, retry and load-more, so it ends both animations without
     * checking which one is running.
     */
    private void stopRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }


    @Override
    public void initEventAndData() throws SQLException {
        EventBus.getDefault().post(new ReadMessageEvent());
        toastUtil = new ToastHelper(getContext());
        // Uses the application context, so the download manager is not tied to this fragment's
        // activity.
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());  //初始化下载；
        receiveAdapter = new NotificationFileReceiveAdapter();
        loadingView = new LoadingView(mContext);
        RecyclerUtils.setupAdapter(rvCommon, receiveAdapter, false);
        // The view model is scoped to this fragment. Its LiveData delivers the replies to the
        // requests made just below.
        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts the first load at page 1 together with the status update. Both replies arrive
        // through the observers registered further down.
        notificationViewModel.getNotificationList(pageNum, pageSize);
        notificationViewModel.updateMessageStatus();
        // Puts the empty view into its empty state before the first reply, so an empty adapter
        // does not show an error.
        loadingView.onEmpty();
        receiveAdapter.setEmptyView(loadingView);
        loadingView.setOnRetryListener(this);
        notificationViewModel.getMutableLiveDataList().observe(this, new Observer<BasePackage<BaseEntity<FileReceiveEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<FileReceiveEntity>> basePackage) {
                stopRefresh();
                // Success needs the outer code "0000", non-null data, and an inner code of "0000"
                // as well. Anything else takes the failure path below.
                if (basePackage.getCode().equals("0000") && basePackage.getData() != null &&
                        basePackage.getData().getCode().equals("0000")) {
                    stopRefresh();
                    if (basePackage.getData() != null) {
                        // On page 1 the adapter list is replaced. For example, after a
                        // pull-to-refresh the new rows replace all loaded rows. Later pages are
                        // appended after the existing rows.
                        if (pageNum == 1) {

                            // The empty state is set only when voList is present and has zero
                            // items.
                            if (basePackage.getData().getResultData().getVoList() != null
                                    && basePackage.getData().getResultData().getVoList().size() == 0)
                                loadingView.onEmpty();
                            receiveAdapter.setNewInstance(basePackage.getData().getResultData().getVoList());
                        } else {
                            receiveAdapter.addData(basePackage.getData().getResultData().getVoList());
                        }
                    }
                } else {
                    // An inner code of "0001" clears all SpUtils values, posts TokenExpireEvent
                    // and finishes the host activity. It is checked before the page-number
                    // rollback, so it applies on any page.
                    if (basePackage.getData() != null && basePackage.getData().getCode().equals("0001")) {
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                        getActivity().finish();
                    } else if (pageNum > 1) {
                        // A failed later page keeps the loaded rows and steps the page number back.
                        pageNum--;
                    } else {
                        // For a failed first page, an outer code of "1001" picks the network-error
                        // state and any other code picks the general error state.
                        if (basePackage.getCode().equals("1001")) {
                            loadingView.onNetError();
                        } else {
                            loadingView.onError();
                        }
                        // Clearing the list makes the adapter show loadingView in the error state
                        // just chosen, with its retry hook.
                        receiveAdapter.setNewInstance(new ArrayList<>());
                    }
                    // The toast runs on every failure branch. It uses the outer message if there
                    // is one, otherwise the inner resultMsg when data exists, otherwise a generic
                    // network hint.
                    if (!TextUtils.isEmpty(basePackage.getMessage()))
                        toastUtil.resetAndShow(basePackage.getMessage());
                    else if (basePackage.getData() != null)
                        toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                    else
                        toastUtil.resetAndShow(getString(R.string.hint_error_net));
                }

            }
        });

        notificationViewModel.getMutableLiveDataUpdateMessageStatus().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> basePackage) {
                // On full success NewPushMessageEvent(0) is posted. When only the outer code is
                // "0000", the inner resultMsg is shown. In all other cases the outer message is
                // shown.
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    EventBus.getDefault().post(new NewPushMessageEvent(0));
                } else if (basePackage.getCode().equals("0000")) {
                    toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                } else {
                    toastUtil.resetAndShow(basePackage.getMessage());
                }
            }
        });

        //转发保存
        notificationViewModel.getMutableLiveDataForwordSave().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> basePackage) {
                // Reply to the final save. An inner failure shows resultMsg, and an inner "0001"
                // also posts TokenExpireEvent and finishes the activity.
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    toastUtil.resetAndShow(getString(R.string.forward_success));
                } else if (basePackage.getCode().equals("0000")) {
                    toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                    if (basePackage.getData().getCode().equals("0001")) {
                        //Token 失效
                        EventBus.getDefault().post(new TokenExpireEvent());
                        mActivity.finish();
                    }
                } else {
                    toastUtil.resetAndShow(basePackage.getMessage());
                }
            }
        });

        // Only the more icon (R.id.iv_more) is handled. The row is first copied into a
        // FileInfoEntity carrying a built URL, because the dialog and download work on that type.
        receiveAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                FileReceiveEntity fileInfoEntity = receiveAdapter.getItem(position);
                String fileUrl;

                // Files get a URL from buildFileUrl with the original, non-thumbnail flags.
                // Folders get one from buildFilesUrl with the item id as folder id and an empty
                // parent folder id.
                if (fileInfoEntity.isFile()) {
                    fileUrl = FileUrlBuilder.getInstance("2.0").setSort(fileInfoEntity.getScope()).setFileId(SpUtils.getString2("user_id")).setFileSize(fileInfoEntity.getItemId()).setThumbnail(false).setOriginal(true).setFileType(fileInfoEntity.getMessageId()).buildFileUrl();
                } else {
                    fileUrl = FileUrlBuilder.getInstance("2.0").setSort(fileInfoEntity.getScope()).setFileId(SpUtils.getString2("user_id")).setFolderId(String.valueOf(fileInfoEntity.getItemId())).setParentFolderId("").setFileType(fileInfoEntity.getMessageId()).buildFilesUrl();
                }

                FileInfoEntity fileInfo = new FileInfoEntity();
                fileInfo.setUrl(fileUrl);
                fileInfo.setCanDownload(fileInfoEntity.isCanDownload());
                fileInfo.setItemName(fileInfoEntity.getItemName());
                fileInfo.setFileTypeId(fileInfoEntity.getFileType());
                fileInfo.setFile(fileInfoEntity.isFile());
                fileInfo.setItemId(fileInfoEntity.getItemId());
                fileInfo.setScope(fileInfoEntity.getScope());
                fileInfo.setVersion(fileInfoEntity.getVersion());
                fileInfo.setMessageId(fileInfoEntity.getMessageId());

                int id = view.getId();
                switch (id) {
                    case R.id.iv_more:
                        showMoreDialog(position, fileInfo);
                        break;
                }
            }
        });
        // A tap on a row opens a preview for files only. Folder rows return at once and their
        // status is left as it is.
        receiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FileReceiveEntity fileReceiveEntity = (FileReceiveEntity) adapter.getData().get(position);
                if (!fileReceiveEntity.isFile()) return;
                String url = FileUrlBuilder.getInstance("2.0").setSort(fileReceiveEntity.getScope()).setFileId(SpUtils.getString2("user_id")).setFileSize(fileReceiveEntity.getItemId()).setThumbnail(false).setOriginal(true).buildFileUrl();
                LogUtil.debug("singleDownload====" + url);
                FileInfoEntity fileInfoEntity = new FileInfoEntity();
                fileInfoEntity.setUrl(url);
                fileInfoEntity.setCanDownload(fileReceiveEntity.isCanDownload());
                fileInfoEntity.setItemName(fileReceiveEntity.getItemName());
                fileInfoEntity.setFileTypeId(fileReceiveEntity.getFileType());
                fileInfoEntity.setFile(true);
                fileInfoEntity.setItemId(fileReceiveEntity.getItemId());
                fileInfoEntity.setScope(fileReceiveEntity.getScope());
                fileInfoEntity.setStar(fileReceiveEntity.isStar());
                fileInfoEntity.setVersion(fileReceiveEntity.getVersion());
                fileInfoEntity.setMessageId(fileReceiveEntity.getMessageId());
                fileInfoEntity.setItemName(fileReceiveEntity.getItemName());
                // The preview gets the built URL, name, scope, item id and file type, plus the
                // copied entity.
                FilePreviewWebViewActivity.previewFile(getActivity(), url, fileReceiveEntity.getItemName(), true,
                        fileReceiveEntity.getScope(), String.valueOf(fileReceiveEntity.getItemId()), fileReceiveEntity.getFileType(), fileInfoEntity);
                // Status 1 is set on the tapped row after the preview is launched, the same as in
                // the download and forward-save branches.
                FileReceiveEntity fileReceiveEntity1 = receiveAdapter.getData().get(position);
                fileReceiveEntity1.setStatus(1);
                receiveAdapter.notifyItemChanged(position);
            }
        });

        notificationViewModel.getMutableLiveDataFileDeleted().observe(NotificationFileReceiveFragment.this, new Observer<BasePackage<DeleteCheckResult>>() {
            @Override
            public void onChanged(BasePackage<DeleteCheckResult> basePackage) {
                // The progress dialog is dismissed before the reply is inspected, so it closes on
                // success and on failure alike.
                dimissProgressDialog();
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    FileInfoEntity fileInfoEntity = basePackage.getData().getResultData().getFileInfoEntity();
                    // When hasDeleted is set, a single confirm dialog is shown instead of a
                    // preview. Otherwise the entity returned with the reply is previewed.
                    if (basePackage.getData().getResultData().hasDeleted) {
                        DialogUtils.showConfirmDialogSingle(mContext, "文件已被删除！");
                    } else {
                        FilePreviewWebViewActivity.previewFile(getActivity(), fileInfoEntity.getUrl(), fileInfoEntity.getItemName(), true, fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()), fileInfoEntity.getFileTypeId(), fileInfoEntity);
                    }
                } else if (basePackage.getCode().equals("0000")) {
                    toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                } else {
                    toastUtil.resetAndShow(basePackage.getMessage());
                }

            }
        });

        //转发校验
        notificationViewModel.getMutableLiveDataUploadsCheck().observe(this, new Observer<BasePackage<CheckForwordSaveResult>>() {
            @Override
            public void onChanged(BasePackage<CheckForwordSaveResult> basePackage) {
                // If the check reports a duplicate, the user picks an option and that choice
                // becomes the last argument of forwordSaveFileOrFolder. Cancelling only shows a
                // toast and nothing is saved. If there is no duplicate, the save runs at once with
                // option 0.
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    CheckForwordSaveResult checkForwordSaveResult = basePackage.getData().getResultData();
                    if (checkForwordSaveResult.isHasDupObj()) {
                        // objType comes from the field set in the more-dialog, while the save
                        // itself uses the ids and scopes echoed back in the check result.
                        DialogUtils.showMultiChooseMoveCopyDialog(mContext, objType, checkForwordSaveResult.isCanReplace(), checkForwordSaveResult.isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onClickListener(int operate) {
                                notificationViewModel.forwordSaveFileOrFolder(checkForwordSaveResult.getOriginFileId(),
                                        checkForwordSaveResult.getOriginScope(),
                                        checkForwordSaveResult.getObjType(),
                                        checkForwordSaveResult.getDestFolderId(),
                                        checkForwordSaveResult.getDestScope(), operate);
                            }

                            @Override
                            public void onCancel() {
                                toastUtil.resetAndShow(getString(R.string.cancel));
                            }
                        });
                    } else {
                        notificationViewModel.forwordSaveFileOrFolder(checkForwordSaveResult.getOriginFileId(),
                                checkForwordSaveResult.getOriginScope(),
                                checkForwordSaveResult.getObjType(),
                                checkForwordSaveResult.getDestFolderId(),
                                checkForwordSaveResult.getDestScope(), 0);
                    }
                } else if (basePackage.getCode().equals("0000")) {
                    toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                } else if (basePackage.getCode().equals("0000")) {
                    toastUtil.resetAndShow(getString(R.string.hint_error_time_out));
                } else {
                    toastUtil.resetAndShow(basePackage.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful return from the folder picker with a non-null Intent starts the check.
        // Every other result is passed straight to super.
        if (requestCode == REQ_SELECT_DIRECTORY && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // These literals are the fallbacks used when the picker leaves the extra out.
                destScope = data.getIntExtra("file_scope", 0x001);
                destFolderId = data.getLongExtra("folder_id", 0x002);
                destFolderPath = data.getStringExtra("folder_path");
                String originFileName = data.getStringExtra("origin_file_name");
                boolean originIsFile = data.getBooleanExtra("origin_is_file", false);
                srcScope = data.getIntExtra("src_scope", 0);
                folderId = data.getStringExtra("src_file_ids");
                // group_id is read only when destScope is 3. For any other scope groupId keeps its
                // earlier value.
                if (destScope == 3) {
                    groupId = data.getStringExtra("group_id");
                }
                // Sends the duplicate check with the objType recorded before the picker opened.
                // The UploadsCheck observer carries on from here.
                notificationViewModel.checkForwordSaveFile(folderId, srcScope, objType, String.valueOf(destFolderId), destScope);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment: with pageNum at 2, page 3 is requested. If it fails, the list observer
        // steps back to 2, so the next load-more asks for page 3 again.
        notificationViewModel.getNotificationList(++pageNum, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the list observer replace every row instead of appending.
        pageNum = 1;
        notificationViewModel.getNotificationList(pageNum, pageSize);
    }

    @Override
    public void onRetryListener() {
        // A retry from the empty view works like a pull-to-refresh: it restarts from page 1.
        pageNum = 1;
        notificationViewModel.getNotificationList(pageNum, pageSize);
    }
}
