/*
 * Shows one folder of a file space as a paged list and runs single-item and multi-select
 * operations on its entries through FileSpaceViewModel. initEventAndData reads the arguments,
 * registers one LiveData observer per view-model result and loads page 1; later reloads go through
 * getSpaceList, sharing pageNum and isLoading with the refresh callbacks. Row taps, the per-item
 * menu and the bottom bar call the view model, and the matching observer applies each outcome as
 * toasts, adapter changes and EventBus posts. Multi copy and move return from FolderSelectActivity
 * into onActivityResult, then walk mSelectedFiles down by index via checkIndex, one
 * check-then-execute round trip per item.
 */
package com.braravel.feige.ui.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CacheUtils;
import app.util.DateFormatUtil;
import app.util.DownloadManager;
import app.util.FileIntentUtils;
import app.util.FileUrlBuilder;
import app.util.LogUtil;
import app.util.RecyclerUtils;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.core.event.DownloadStatusChanged;
import com.braravel.feige.core.listener.SimpleDownloadListener;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.file.adapter.FolderAdapter;
import com.braravel.feige.ui.file.event.DeleteSuccessEvent;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.event.FileChangedEvent;
import com.braravel.feige.ui.file.event.MultiOperateFinishedEvent;
import com.braravel.feige.ui.file.event.RenameEvent;
import com.braravel.feige.ui.file.model.CheckCopyResult;
import com.braravel.feige.ui.file.model.CheckMoveResult;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.MoveFolderResult;
import com.braravel.feige.ui.file.model.ParentFolder;
import com.braravel.feige.ui.file.model.PermissionBean;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.file.viewmodel.FileSpaceViewModel;
import com.braravel.feige.ui.home.FolderOpenEvent;
import com.braravel.feige.ui.home.event.FolderPopEvent;
import com.braravel.feige.ui.home.model.AllMenuAccessList;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.DeleteEntity;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.preview.CollectChangeEvent;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.braravel.feige.util.FragmentStackAnimator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class FolderFragment extends BaseEventFragment implements OnRefreshLoadMoreListener, CreateShareLinkDialogFragment.OnCreateShareLinkListener, LoadingView.OnRetryListener {
    /**
     * Bundle keys written by the three newInstance factories and read back in initEventAndData.
     * SCOPE holds an int in the entity-based factories but a String in the opened-folder factory,
     * so each path must use the matching getter. GROUP_ID is also reused as the Intent extra key
     * when a group id is handed to FolderSelectActivity.
     */
    private static final String GROUP_ID = "group_id";
    private static final String MESSAGE_ID = "message_id";
    private static final String SCOPE = "scope";
    private static final String FOLDER_ENTITY = "folder_entity";
    private static final String FOLDER_ID = "folder_id";
    private static final String FOLDER_NAME = "folderName";
    private static final String SHARE_ID = "share_id";
    private final static String IS_OPEN_FOLDER = "isOpenFolder";
    /**
     * ButterKnife-bound views from R.layout.fragment_folder. The ll_multi_* containers are the
     * bottom-bar buttons whose alpha and clickable state are driven by defaultPermisions and
     * checkFileAndFolderOperatePermission, while the tv_multi_* labels are recoloured by
     * validatePermission.
     */
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.rl_folder_title)
    public RelativeLayout rlSpaceTitle;
    @BindView(R.id.rv_folder)
    public RecyclerView rvFolder;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.ll_multi_move)
    public LinearLayout llMultiMove;
    @BindView(R.id.ll_multi_copy)
    public LinearLayout llMultiCopy;
    @BindView(R.id.tv_multi_move)
    public TextView getTvMultiMove;
    @BindView(R.id.ll_multi_download)
    public LinearLayout llMultiDownload;
    @BindView(R.id.tv_multi_copy)
    public TextView tvMultiCopy;
    @BindView(R.id.tv_multi_download)
    public TextView tvMultiDownload;
    @BindView(R.id.tv_multi_delete)
    public TextView tvMultiDelete;
    @BindView(R.id.ll_multi_delete)
    public LinearLayout llMultiDelete;
    @BindView(R.id.tv_check_all)
    public TextView tvCheckAll;
    @BindView(R.id.ll_bottom_file_operate)
    public LinearLayout llBottomOperate;
    @BindView(R.id.rl_multi_operaate)
    public RelativeLayout rlMultiOperate;
    @BindView(R.id.ll_search)
    public LinearLayoutCompat llSearch;
    /**
     * Passed unchanged into every list request in getSpaceList; nothing in this class assigns it,
     * so it stays null.
     */
    private String code;
    private boolean hasFolder;
    private ConfirmDialogFragment confirmDialog;
    private RenameDialogFragment renameFragmenet;
    private FolderAdapter folderAdapter;
    private FileInfoEntity fileInfoEntity;
    /**
     * Per-item permission flags keyed by item id. validatePermission greys a label when its map
     * contains any false value; the entries for an item are dropped each time that item is toggled
     * in edit mode, and all three maps are cleared by closeSelectStatus and by deselect-all.
     */
    private ArrayMap<Long, Boolean> multiDownloadPermissions;
    private ArrayMap<Long, Boolean> multiMovePermissions;
    private ArrayMap<Long, Boolean> multiDeletePermissions;
    /**
     * Access flags keyed by access name, filled by the single-item permission observer. Each
     * response overwrites names already present, so after several toggles a name holds the value
     * from the latest response that contained it.
     */
    private ArrayMap<String, Boolean> permissionMaps = new ArrayMap<>();


    private FileFilterMenuDialogFragment fileFilterDialogFragment;
    private FileOperateMoreItemListDialogFragment bottomSheetDialogFragment;
    /**
     * Items chosen for multi operations, keyed by item id as a string, so adding the same item
     * again replaces rather than duplicates it. The sequential copy and move code reads it by
     * index with valueAt, and ArrayMap orders indexes by key hash, so processing order is not the
     * order in which the items were tapped.
     */
    private ArrayMap<String, FileInfoEntity> mSelectedFiles;
    /**
     * One-based count of selected items still to be checked or executed in a multi copy or move;
     * the item in progress is mSelectedFiles.valueAt(checkIndex - 1). With three items it starts
     * at 3 (index 2), then 2 (index 1), then 1 (index 0); a successful result arriving while it is
     * 1 ends the batch.
     */
    private int checkIndex;

    /**
     * Queue-based downloader from the ixuea library, used for downloads the user keeps (menu
     * download and multi download). Downloads that are sent or opened right away go through
     * app.util.DownloadManager instead.
     */
    private com.ixuea.android.downloader.callback.DownloadManager downloadManager;

    private CreateShareLinkDialogFragment createShareLinkDialogFragment;
    private LoadingView loadingView;
    public FileSpaceViewModel mViewModel;
    /**
     * Numeric scope that picks the list request in getSpaceList and is sent as src_scope to
     * FolderSelectActivity and as the scope of multi permission requests. It starts at 1 and is
     * replaced by the parsed scope argument when one is available.
     */
    private int type = 1;
    private int pageSize = 15;
    /**
     * One-based page index. Refresh, sorting, filtering and every reload reset it to 1; load-more
     * increments it before the request, and the failure branches of the list and status observers
     * decrement it again when above 1, so the next load-more asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Sort clause sent with each list request. The empty string leaves the order to the server;
     * showSortDialogFragment maps the six non-empty values to dialog indexes and back.
     */
    private String sortType = "";

    private FileSortDialogFragment fileSortDialogFragment;
    private DirAttributetDialogFragment dirAttributetDialogFragment;
    /**
     * True when the fragment was built by the string-based factory. It decides how arguments are
     * read, what the back button does and which fragment animator is used.
     */
    private boolean isOpenFolder;
    /**
     * Raw queue of ParentFolder entries, set only by the string-based factory. The back button
     * polls one entry per press to rebuild the previous folder and hands the same queue on to the
     * new fragment.
     */
    private Queue mFragmentStacks;
    /**
     * Set before every list request and cleared by the list and request-status observers. Refresh
     * and load-more are ignored while it is true.
     */
    public boolean isLoading;
    /**
     * messageId and shareId are passed to every list request but never assigned in this class, so
     * they stay null; folderId, scope and groupId come from the arguments, and groupId can also be
     * taken from a selected row in scope 3.
     */
    private String messageId;
    private String shareId;
    private String folderId;
    private String groupId;
    private String scope;
    private String folderName;
    /**
     * Filter value sent with every list request; getFileFilterType sets it to the empty string at
     * start and the filter dialog replaces it.
     */
    private String filterType;

    /**
     * Host callback for edit-mode changes, assigned in onAttach by casting the attached Context.
     * closeSelectStatus calls it without a null check.
     */
    public OnEditListClickListener onEditListClickListener;


    @Override
    public int getLayout() {
        return R.layout.fragment_folder;
    }

    @Override
    public void initEventAndData() {
        mSelectedFiles = new ArrayMap<>();
        multiDownloadPermissions = new ArrayMap<>();
        multiMovePermissions = new ArrayMap<>();
        multiDeletePermissions = new ArrayMap<>();
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        // Opened-folder path: all three values arrive as strings. Integer.valueOf throws
        // NumberFormatException when the scope string is null or not a number; a scope of "3"
        // gives type 3 and the group list request.
        isOpenFolder = getArguments().getBoolean(IS_OPEN_FOLDER, false);
        if (isOpenFolder) {
            folderId = getArguments().getString(FOLDER_ID);
            folderName = getArguments().getString(FOLDER_NAME);
            scope = getArguments().getString(SCOPE);
            type = Integer.valueOf(scope);
        } else {
            // Entity path: SCOPE is an int, and a missing key reads as 0, which is what
            // newInstance(entity) produces. A 0 is replaced by the entity's own scope. If the
            // entity is null, folderId and folderName stay null and type keeps its default of 1.
            fileInfoEntity = (FileInfoEntity) getArguments().getSerializable(FOLDER_ENTITY);
            scope = String.valueOf(getArguments().getInt(SCOPE, 0));
            if (fileInfoEntity != null) {
                folderId = String.valueOf(fileInfoEntity.getItemId());
                folderName = String.valueOf(fileInfoEntity.getItemName());
                LogUtil.debug("openFolder scope" + scope);
                // Example: newInstance(entity) with an entity in scope 3 gives "0" here, which
                // becomes "3", so the next check copies the group id and type becomes 3.
                if (scope.equals("0")) {
                    scope = String.valueOf(fileInfoEntity.getScope());
                }
                // Only scope 3 needs a group id: getGpSpaceList is the one list request that takes
                // it, and the move and copy intents add it only for this scope.
                if (scope.equals("3")) {
                    groupId = String.valueOf(fileInfoEntity.getGroupId());
                    LogUtil.debug("openFolder scope groupId" + groupId);
                }
                type = Integer.valueOf(scope);
            }
        }
        getFileFilterType();
        // The toolbar back label shows the folder name, which is null when the entity argument was
        // null.
        tvCommonBack.setText(folderName);
        smartLayout.setOnRefreshLoadMoreListener(this);
        // Scoped to this fragment, so each pushed FolderFragment gets its own view model and its
        // own LiveData instances.
        mViewModel = new ViewModelProvider(this).get(FileSpaceViewModel.class);
        folderAdapter = new FolderAdapter();
        // The loading view is installed as the adapter's empty view, so its loading, empty, error
        // and no-permission states are what the user sees whenever the list has no rows.
        loadingView = new LoadingView(mContext);
        loadingView.startLoading();
        folderAdapter.setEmptyView(loadingView);
        loadingView.setOnRetryListener(this);
        RecyclerUtils.setupRecyclerView(rvFolder, folderAdapter, false);
        defaultPermisions();

        // List result handler. A response succeeds only when both the outer code and the inner
        // data code are "0000"; page 1 then replaces the rows and later pages append. On failure a
        // later page decrements pageNum so it can be fetched again, while page 1 clears the rows
        // so the empty view shows the error state set just before.
        mViewModel.getPersonalSpaceList().observe(this, new Observer<BasePackage<FileSpaceEntity>>() {
            @Override
            public void onChanged(BasePackage<FileSpaceEntity> basePackage) {
                // Both indicators are finished whichever one started the request, and the loading
                // view is reset to empty before a branch below may switch it to an error state.
                loadingView.onEmpty();
                smartLayout.finishRefresh();
                smartLayout.finishLoadMore();
                // Runs before the new rows are applied, so the select-all label reflects the
                // selection as it stood before this response.
                if (folderAdapter.isEditable()) {
                    if (folderAdapter.isSelectAll()) {
                        tvCheckAll.setText(getString(R.string.un_select_all));
                    } else {
                        tvCheckAll.setText(getString(R.string.select_all));
                    }
                }
                isLoading = false;
                // Outer "0000" with inner "0000" is the only success case; the later branches
                // handle outer "1001", inner "0001", inner "0003" and everything else.
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    if (pageNum == 1) {
                        // A null or empty first page keeps the empty state set at the top;
                        // setNewInstance still runs, so the previous rows are replaced.
                        if (basePackage.getData().getResultData().getVoList() == null || (basePackage.getData().getResultData().getVoList() != null && basePackage.getData().getResultData().getVoList().size() == 0)) {
                            loadingView.onEmpty();
                        }
                        smartLayout.finishRefresh();
                        folderAdapter.setNewInstance(basePackage.getData().getResultData().getVoList());
                    } else {
                        smartLayout.finishLoadMore();
                        // A null later page adds nothing, but pageNum stays advanced, so the next
                        // load-more asks for the following page.
                        if (basePackage.getData().getResultData().getVoList() != null) {
                            folderAdapter.addData(basePackage.getData().getResultData().getVoList());
                        }
                    }
                } else if (basePackage.getCode().equals("1001")) {
                    loadingView.onNetError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        folderAdapter.setNewInstance(new ArrayList<>());
                    }
                    toastUtil.show(basePackage.getMessage());
                } else if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0001")) {
                    EventBus.getDefault().post(new TokenExpireEvent());
                    toastUtil.show(basePackage.getData().getResultMsg());
                } else if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0003")) {
                    loadingView.onNoPermission();
                    folderAdapter.setNewInstance(new ArrayList<>());
                    toastUtil.show(basePackage.getData().getResultMsg());
                } else {
                    loadingView.onError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        folderAdapter.setNewInstance(new ArrayList<>());
                    }
                    toastUtil.show(basePackage.getMessage());
                }
            }
        });
        // Second channel for list failures reported as a bare RequestStatus. It ends any progress
        // dialog and the loading flag before branching. "0001" clears stored preferences with
        // SpUtils.resetAll, posts TokenExpireEvent and finishes the host activity; the other codes
        // repeat the list observer's failure handling.
        mViewModel.getRequestStatusMutableLiveData().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                dimissProgressDialog();
                isLoading = false;
                loadingView.onEmpty();
                toastUtil.show(requestStatus.getMsg());
                if (requestStatus.getCode().equals("0001")) {
                    SpUtils.resetAll();
                    EventBus.getDefault().post(new TokenExpireEvent());
                    mActivity.finish();
                } else if (requestStatus.getCode().equals("1001")) {
                    loadingView.onNetError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        folderAdapter.setNewInstance(new ArrayList<>());
                    }
                } else if (requestStatus.getCode().equals("0003")) {
                    loadingView.onNoPermission();
                    folderAdapter.setNewInstance(new ArrayList<>());
                } else {
                    loadingView.onError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        folderAdapter.setNewInstance(new ArrayList<>());
                    }
                }

            }
        });
        // Step of a multi move: the check result for mSelectedFiles.valueAt(checkIndex - 1).
        // Without a duplicate the move starts with operate "0". With one, a dialog offers the
        // options allowed by isCanReplace and isCanMerge; a choice is written into the check
        // params before startMove, and cancelling skips this item and checks the next.
        mViewModel.getCheckMoveResultMutableLiveData().observe(this, new Observer<BasePackage<CheckMoveResult>>() {
            @Override
            public void onChanged(BasePackage<CheckMoveResult> checkCopyResult) {
                if (checkCopyResult.getCode().equals("0000") && checkCopyResult.getData().getCode().equals("0000")) {
                    if (checkCopyResult.getData().getResultData().isHasDupObj()) {
                        DialogUtils.showMultiChooseMoveCopyDialog(getActivity(), checkCopyResult.getData().getResultData().getCopyCheckParams().getObjType(), checkCopyResult.getData().getResultData().isCanReplace(), checkCopyResult.getData().getResultData().isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onClickListener(int operate) {
                                checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate(String.valueOf(operate));
                                showProgressDialog(false);
                                startMove(checkCopyResult);
                            }

                            @Override
                            public void onCancel() {
                                // Skips the current item. Example: three items selected, cancel at
                                // checkIndex 3 gives 2 and checks valueAt(1); cancel at checkIndex
                                // 1 gives 0 and ends the batch with a cancel toast. The
                                // destination comes from the skipped item's check params, so it
                                // carries over to the next check.
                                --checkIndex;
                                if (checkIndex >= 1) {
                                    FileInfoEntity file = mSelectedFiles.valueAt(checkIndex - 1);
                                    showProgressDialog(false);
                                    checkNextMove(file.getScope(), String.valueOf(file.getItemId()), checkCopyResult.getData().getResultData().getCopyCheckParams().getDestFolderId(), checkCopyResult.getData().getResultData().getCopyCheckParams().getDestScope(), checkCopyResult.getData().getResultData().getFileName());
                                } else {
                                    dimissProgressDialog();
                                    if (folderAdapter.isEditable()) {
                                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                                        closeSelectStatus();
                                    }
                                    mSelectedFiles.clear();
                                    toastUtil.show(getString(R.string.hint_cancel));
                                }
                            }
                        });
                    } else {
                        checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate("0");
                        startMove(checkCopyResult);
                    }
                } else {
                    // Failed check: the batch is abandoned. The toast prefers the inner result
                    // message, then the outer message, then a generic network string when both
                    // codes are "0000".
                    dimissProgressDialog();
                    if (!checkCopyResult.getData().getCode().equals("0000")) {
                        // isCancelAll clears the selection and leaves edit mode at once; the two
                        // lines after this if/else repeat that step for every failed check.
                        if (checkCopyResult.getData().getResultData().isCancelAll()) {
                            mSelectedFiles.clear();
                            closeSelectStatus();
                            EventBus.getDefault().post(new MultiOperateFinishedEvent());
                        }
                        toastUtil.show(checkCopyResult.getData().getResultMsg());
                    } else {
                        if (!checkCopyResult.getCode().equals("0000")) {
                            toastUtil.show(checkCopyResult.getMessage());
                        } else {
                            toastUtil.show(getString(R.string.hint_error_net));
                        }
                    }
                    closeSelectStatus();
                    EventBus.getDefault().post(new MultiOperateFinishedEvent());

                }
            }
        });
        // Handles forward (operate type 0: sends the file) and open-with (operate type 1) for one
        // item. If a local copy is already recorded it is used at once; otherwise it is downloaded first.
        mViewModel.getFileInfoEntityMutableLiveData().observe(this, new Observer<FileInfoEntity>() {
            @Override
            public void onChanged(FileInfoEntity file) {
                LogUtil.debug("download info  get cache result");
                if (file.getLocalUri() != null) {
                    if (file.getOperateDataType() == 0) {
                        String fileTye = CacheUtils.getFileType(file.getFileTypeId());
                        FileIntentUtils filOpenIntentUtils = new FileIntentUtils.Builder(getActivity()).setFileType(fileTye).setFileUri(CacheUtils.getFileUri(mContext, "*/*", new File(file.getLocalUri()))).setTitle("").build();
                        filOpenIntentUtils.start();
                    } else if (file.getOperateDataType() == 1) {
                        CacheUtils.openFile(mContext, file.getLocalUri(), "");
                    }
                    dimissProgressDialog();
                } else {
                    String finalFileUrl;
                    // Files and folders use different URLs; a folder is fetched as a zip whose
                    // name comes from CacheUtils.getZipName.
                    if (file.isFile()) {
                        finalFileUrl = CacheUtils.getFileUrl(file);
                    } else {
                        finalFileUrl = CacheUtils.getFolderUrl(file);
                    }
                    String finalDownloadUrl1 = finalFileUrl;
                    // Cancelling the progress dialog pauses the transfer by its URL, the same key
                    // passed to downloadInThread below.
                    showProgressDialog(getString(R.string.downloading), new BaseSimpleFragment.OnDialogCancelListener() {
                        @Override
                        public void onCancel() {
                            DownloadManager.getInstance().pause(finalDownloadUrl1);
                        }
                    });
                    LogUtil.debug("download info  开始下载");
                    String localCachePath = CacheUtils.getLocalCachePath(file);
                    CacheUtils.checkFile(localCachePath);
                    String finalFileUrl1 = finalFileUrl;
                    String fileName = file.getItemName();
                    if (!file.isFile()) {
                        fileName = CacheUtils.getZipName(fileName);
                    }
                    String finalDownloadUrl = finalFileUrl1;
                    DownloadManager.getInstance().downloadInThread(finalFileUrl1, localCachePath, fileName, new DownloadManager.DownloadListener() {


                        // On success the item records its local path and URL and is saved through
                        // saveFileDownLoadInfo before being handed to the same send or open step
                        // as the cached case.
                        @Override
                        public void onDownloadSuccess(File backFile) {
                            dimissProgressDialog();
                            file.setLocalUri(backFile.getAbsolutePath());
                            file.setUrl(finalDownloadUrl);
                            mViewModel.saveFileDownLoadInfo(file);
                            LogUtil.debug("download downloadSuccess===>" + localCachePath);
                            String fileTye = CacheUtils.getFileType(file.getFileTypeId());
                            if (file.getOperateDataType() == 0) {
                                FileIntentUtils filOpenIntentUtils = new FileIntentUtils.Builder(getActivity()).setFileType(fileTye).setFileUri(CacheUtils.getFileUri(mContext, "*/*", backFile)).setTitle("").build();
                                filOpenIntentUtils.start();
                            } else if (file.getOperateDataType() == 1) {
                                CacheUtils.openFile(mContext, backFile.getAbsolutePath(), "");
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onCancel() {
                            toastUtil.show(getString(R.string.canceled));
                        }

                        @Override
                        public void onDownloadFailed(final Exception e) {
                            LogUtil.debug("download exception" + e);
                            dimissProgressDialog();
                            // Failures whose exception message contains "506" get a distinct
                            // toast; any other failure, including a null message, gets the generic
                            // load-failure toast.
                            if (e.getMessage() != null && e.getMessage().contains("506")) {
                                toastUtil.show("文件/文件夹不存在");
                            } else {
                                toastUtil.show("文件加载失败");
                            }
                        }

                    });

                }
            }
        });
        // Star toggle result. The adapter row has not been updated yet, so isStar still holds the
        // state before the toggle: false means the item was just collected. On success
        // CollectChangeEvent is posted, which this fragment also receives in
        // onCollectStatusChanged and answers by reloading page 1.
        mViewModel.getMutableLiveDataStar().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                if (requestStatus.getBasePackage().getCode().equals("0000") && requestStatus.getBasePackage().getData().getCode().equals("0000")) {
                    if (!folderAdapter.getItem(requestStatus.getPosition()).isStar()) {
                        toastUtil.show(getString(R.string.hint_success_collect));
                    } else {
                        toastUtil.show(getString(R.string.hint_success_un_success));
                    }
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else {
                    if (requestStatus.getBasePackage().getCode().equals("0000")) {
                        toastUtil.show(requestStatus.getBasePackage().getData().getResultMsg());
                    } else {
                        toastUtil.show(requestStatus.getBasePackage().getMessage());
                    }
                }
            }
        });
        // Single-item permission result for a toggled row: copies every access flag into
        // permissionMaps by access name.
        mViewModel.getMutableLiveDataPermissions().observe(this, new Observer<PermissionBean>() {
            @Override
            public void onChanged(PermissionBean permissionBean) {
                FileInfoEntity file = folderAdapter.getItem(permissionBean.getPosition());
                List<FolderPermission> folderPermissions = permissionBean.getBasePackage().getData().getResultData();
                for (int i = 0; i < folderPermissions.size(); i++) {
                    FolderPermission folderPermission = folderPermissions.get(i);
                    permissionMaps.put(folderPermission.getAccessName(), folderPermission.isHasAccess());
                }
            }
        });
        // Row click handling. A tap on the row root toggles selection in edit mode, or otherwise
        // previews a file or opens a folder; the more icon opens the per-item menu.
        folderAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            private String finalFileUrl;

            @Override
            public void onFolderClickListener(com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                FileInfoEntity fileInfoEntity = folderAdapter.getData().get(position);
                if (view.getId() == R.id.root_view) {
                    // edit
                    if (folderAdapter.isEditable()) {
                        // Per-item permission flags for this item are removed on every toggle, in
                        // either direction.
                        if (multiDownloadPermissions.containsKey(fileInfoEntity.getItemId())) {
                            multiDownloadPermissions.remove(fileInfoEntity.getItemId());
                        }
                        if (multiDeletePermissions.containsKey(fileInfoEntity.getItemId())) {
                            multiDeletePermissions.remove(fileInfoEntity.getItemId());
                        }
                        if (multiMovePermissions.containsKey(fileInfoEntity.getItemId())) {
                            multiMovePermissions.remove(fileInfoEntity.getItemId());
                        }
                        // In scope 3 the tapped item supplies groupId when none came from the
                        // arguments, so later move and copy intents can carry it.
                        if (scope.equals("3") && TextUtils.isEmpty(groupId)) {
                            groupId = String.valueOf(fileInfoEntity.getGroupId());
                        }
                        // Deselect path: the item leaves mSelectedFiles and no permission request
                        // is made; the select path below adds it and asks for its permissions.
                        if (fileInfoEntity.isSelected()) {
                            if (mSelectedFiles.containsKey(String.valueOf(fileInfoEntity.getItemId()))) {
                                mSelectedFiles.remove(String.valueOf(fileInfoEntity.getItemId()));
                            }
                            folderAdapter.setSelect(position, fileInfoEntity.getItemId(), fileInfoEntity.isFile());
                        } else {
                            mSelectedFiles.put(String.valueOf(fileInfoEntity.getItemId()), fileInfoEntity);
                            folderAdapter.setSelect(position, fileInfoEntity.getItemId(), fileInfoEntity.isFile());
                            // A file is sent as a file id with the current folder as parent; a
                            // folder is sent as a folder id with no parent.
                            if (fileInfoEntity.isFile()) {
                                getPermisionByScope(fileInfoEntity.getScope(), null, String.valueOf(fileInfoEntity.getItemId()), folderId, position);
                            } else {
                                getPermisionByScope(fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()), null, null, position);
                            }
                        }
                        if (folderAdapter.isSelectAll()) {
                            tvCheckAll.setText(getString(R.string.un_select_all));
                        } else {
                            if (scope.equals("3") && TextUtils.isEmpty(groupId)) {
                                groupId = String.valueOf(fileInfoEntity.getGroupId());
                            }
                            tvCheckAll.setText(getString(R.string.select_all));
                        }
                        // The bottom bar is re-evaluated for the whole selection after every
                        // toggle, not just for the tapped item.
                        checkFileAndFolderOperatePermission();
                        // 未编辑状态
                    } else {
                        // Outside edit mode a file needs getCanPreview to open the preview; the
                        // refusal toast is shown only while the fragment is visible.
                        finalFileUrl = CacheUtils.getFileUrl(fileInfoEntity);
                        if (fileInfoEntity.isFile()) {
                            if (fileInfoEntity.getCanPreview()) {
                                FilePreviewWebViewActivity.previewFile(mContext, finalFileUrl, fileInfoEntity);
                            } else {
                                if (isVisible()) {
                                    toastUtil.show(getString(R.string.no_authority));
                                }
                            }
                        } else {
                            // Opening a subfolder: FolderOpenEvent gives other subscribers the id,
                            // name, group and scope, then a new FolderFragment is pushed. It is
                            // built with newInstance(entity), so its SCOPE argument reads as 0 and
                            // the child takes the entity's own scope.
                            FolderOpenEvent folderOpenEvent = new FolderOpenEvent(String.valueOf(fileInfoEntity.getItemId()), fileInfoEntity.getItemName());
                            folderOpenEvent.setGroupId(groupId);
                            folderOpenEvent.setScope(Integer.valueOf(scope));
                            EventBus.getDefault().post(folderOpenEvent);
                            // The transaction is started by the parent when it is a
                            // FolderHostFragment, so the child lands in the host's stack;
                            // otherwise this fragment starts it. All three paths use the same
                            // enter and exit animations.
                            Fragment parentFragment = getParentFragment();
                            if (getParentFragment() != null) {
                                if (parentFragment instanceof FolderHostFragment) {
                                    LogUtil.debug("folderfragment  start");
                                    ((SupportFragment) getParentFragment()).extraTransaction().setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit)
                                            .start(FolderFragment.newInstance(fileInfoEntity));
                                } else {
                                    LogUtil.debug("folderfragment  default  start");
                                    extraTransaction().setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit)
                                            .start(FolderFragment.newInstance(fileInfoEntity));
                                }

                            } else {
                                LogUtil.debug("folderfragment  other  start");
                                extraTransaction().setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit)
                                        .start(FolderFragment.newInstance(fileInfoEntity));
                            }

                        }

                    }

                } else if (view.getId() == R.id.iv_file_operate_more) {
                    showOperateBottomSheet(fileInfoEntity, position);
                }
            }
        });
        // The collect icon toggles the star; the star observer above reports the outcome.
        folderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
                FileInfoEntity fileInfoEntity = (FileInfoEntity) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_file_collect_status:
                        if (fileInfoEntity.isFile()) {
                            mViewModel.starFile(fileInfoEntity, position);
                        } else {
                            mViewModel.starFolder(fileInfoEntity, position);
                        }
                        break;
                }

            }
        });
        // Server permission result for a bottom-bar action outside scope "2". getOperateCode holds
        // the id of the pressed button, so one observer serves download, move, copy and delete;
        // each branch returns early with a toast when the required access name is missing.
        mViewModel.getMutableLiveDataPermissionsMulti().observe(this, new Observer<PermissionBean>() {
            @Override
            public void onChanged(PermissionBean permissionBean) {
                if (permissionBean.getBasePackage().getCode().equals("0000") && permissionBean.getBasePackage().getData().getCode().equals("0000")) {
                    boolean hasPermission = false;
                    switch (permissionBean.getOperateCode()) {
                        case R.id.ll_multi_download:
                            // Download: one selected file is queued directly; a single folder or
                            // several items are fetched as one zip through executeDownload.
                            if (!hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "download")) {
                                toastUtil.show("无权限");
                                return;
                            }
                            FileUrlBuilder fileUrlBuilder = FileUrlBuilder.getInstance("2.0").setPage(type).setFileId(SpUtils.getString2("user_id"));
                            if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                                FileInfoEntity file2 = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                                String fileName = file2.getItemName();
                                // Single-file token URL built from the file's scope, update time,
                                // current user id and item id, without thumbnail.
                                String finalDownloadUrl = FileUrlBuilder.getInstance("2.0").setPage(file2.getScope())
                                        .setUpdateTime(file2.getUpdateTime())
                                        .setFileId(SpUtils.getString2("user_id"))
                                        .setFileSize(file2.getItemId())
                                        .setThumbnail(false)
                                        .buildTokenFileUrl();
                                // Saved under the download directory in a per-day subfolder named
                                // with the yyyy-MM-dd pattern, keeping the item's own name.
                                StringBuilder localCachePath = new StringBuilder(CacheUtils.getDownloadDir() + DateFormatUtil.formatCurrentDate("yyyy-MM-dd") + "/" + fileName);
                                LogUtil.info("downloadMultiFileurls" + finalDownloadUrl.toString());
                                CacheUtils.checkFile(localCachePath.toString());
                                // The URL doubles as the download id, so queuing the same file
                                // twice uses the same id.
                                DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(finalDownloadUrl.toString()).setId(finalDownloadUrl).setPath(localCachePath.toString()).build();
                                if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                                    mViewModel.saveFileDownLoadInfo(downloadInfo, mSelectedFiles.get(mSelectedFiles.keyAt(0)));
                                } else {
                                    mViewModel.saveFileDownLoadInfo(downloadInfo, fileName);
                                }
                                downloadManager.download(downloadInfo);
                                EventBus.getDefault().post(new DownloadEvent());
                                downloadInfo.setDownloadListener(new SimpleDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess() {
                                        super.onDownloadSuccess();
                                        EventBus.getDefault().post(new DownloadEvent());
                                    }
                                });

                            } else {
                                // 视为批量下载
                                if (mSelectedFiles.size() == 1 && !mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                                    // single folder
                                    String zipName = mSelectedFiles.get(mSelectedFiles.keyAt(0)).getItemName() + ".zip";
                                    String finalDownloadUrl = buildFinalDownloadUrl(new StringBuilder(permissionBean.getFileIds()), new StringBuilder(permissionBean.getFolderIds()));
                                    StringBuilder localCachePath = CacheUtils.getDownloadPath(zipName);
                                    CacheUtils.checkFile(localCachePath.toString());
                                    LogUtil.info("downloadMultiFileurls" + finalDownloadUrl.toString());
                                    executeDownload(finalDownloadUrl, localCachePath, zipName);
                                } else {
                                    String zipName = System.currentTimeMillis() + ".zip";
                                    String finalDownloadUrl = buildFinalDownloadUrl(new StringBuilder(permissionBean.getFileIds()), new StringBuilder(permissionBean.getFolderIds()));
                                    StringBuilder localCachePath = CacheUtils.getDownloadPath(zipName);
                                    CacheUtils.checkFile(localCachePath.toString());
                                    LogUtil.info("downloadMultiFileurls" + finalDownloadUrl.toString());
                                    executeDownload(finalDownloadUrl, localCachePath, zipName);
                                }
                            }
                            // After queuing, a toast confirms, MultiOperateFinishedEvent is posted
                            // and edit mode is closed; transfer progress is announced through
                            // DownloadEvent posts.
                            toastUtil.show(mContext.getString(R.string.download_add_trans_success));
                            EventBus.getDefault().post(new MultiOperateFinishedEvent());
                            closeSelectStatus();
                            break;
                        case R.id.ll_multi_move:
                            // Move and copy both require the "move" access name. The picker
                            // receives the comma-joined ids from the permission request, the
                            // source folder and src_scope; the result returns with request code
                            // 10002 for move and 10001 for copy.
                            if (!hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "move")) {
                                toastUtil.show("无权限");
                                return;
                            }
                            Intent moveIntent = new Intent(mContext, FolderSelectActivity.class);
                            if (scope.equals("3")) {
                                moveIntent.putExtra(GROUP_ID, groupId);
                            }
                            moveIntent.putExtra("operate_type", 6);
                            moveIntent.putExtra("src_file_ids", permissionBean.getFileIds());
                            moveIntent.putExtra("src_folder_ids", permissionBean.getFolderIds());
                            moveIntent.putExtra("src_parent_folder_id", folderId);
                            moveIntent.putExtra("src_scope", type);
                            startActivityForResult(moveIntent, 10002);
                            break;
                        case R.id.ll_multi_copy:
                            if (!hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "move")) {
                                toastUtil.show("无权限");
                                return;
                            }
                            Intent copyIntent = new Intent(mContext, FolderSelectActivity.class);
                            if (scope.equals("3")) {
                                copyIntent.putExtra(GROUP_ID, groupId);
                            }
                            copyIntent.putExtra("operate_type", 4);
                            copyIntent.putExtra("src_folder_ids", permissionBean.getFolderIds());
                            copyIntent.putExtra("src_file_ids", permissionBean.getFileIds());
                            copyIntent.putExtra("src_parent_folder_id", folderId);
                            copyIntent.putExtra("src_scope", type);
                            startActivityForResult(copyIntent, 10001);
                            break;
                        case R.id.ll_multi_delete:
                            // Delete needs access that matches the selection: files and folders
                            // together need both deleteFile and deleteFolder, only folders need
                            // deleteFolder, only files need deleteFile. With both selection maps
                            // empty hasPermission stays false.
                            if (folderAdapter.getArrayMapFileSelected().size() > 0 && folderAdapter.getArrayMapFolderSelected().size() > 0) {
                                hasPermission = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFile") && hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFolder");
                            } else if (folderAdapter.getArrayMapFolderSelected().size() > 0) {
                                hasPermission = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFolder");
                            } else if (folderAdapter.getArrayMapFileSelected().size() > 0) {
                                hasPermission = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFile");
                            }
                            if (!hasPermission) {
                                toastUtil.show("无权限");
                                return;
                            }
                            String deleteWarnString = "";
                            // The file-and-folder warning is used whenever any file id is present;
                            // the folder warning only when folders alone are selected.
                            deleteWarnString = ((permissionBean.getFileIds().length() > 0 && permissionBean.getFolderIds().length() > 0) || (permissionBean.getFileIds().length() > 0 && permissionBean.getFolderIds().length() == 0)) ? getString(R.string.dialog_confim_delete_file_and_folder) : getString(R.string.dialog_confirm_delete_folder);
                            DialogUtils.showConfirmDialog(mContext, deleteWarnString, new DialogUtils.OnConfirmClickListener() {
                                @Override
                                public void onClickListener() {
                                    // The ids sent are the ones carried by the permission result,
                                    // captured when the dialog is built.
                                    mViewModel.batchDelete(permissionBean.getFolderIds(), permissionBean.getFileIds(), type);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } else {
                    if (!TextUtils.isEmpty(permissionBean.getBasePackage().getMessage())) {
                        toastUtil.show(permissionBean.getBasePackage().getMessage());
                    } else if (!TextUtils.isEmpty(permissionBean.getBasePackage().getData().getResultMsg())) {
                        toastUtil.show(permissionBean.getBasePackage().getData().getResultMsg());
                    }
                    if (permissionBean.getBasePackage().getData().getCode().equals("0001")) {
                        SpUtils.resetAll();
                        getActivity().finish();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }

                }

            }
        });
        // Delete status: on success posts DeleteSuccessEvent and CollectChangeEvent and reloads
        // page 1; the CollectChangeEvent makes onCollectStatusChanged request page 1 once more.
        mViewModel.getRequestDeleteStatus().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus status) {
                if (status.getCode().equals("0000")) {
                    toastUtil.show("删除成功！");
                    EventBus.getDefault().post(new DeleteSuccessEvent());
                    pageNum = 1;
                    getSpaceList();
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else {
                    toastUtil.show(status.getMsg());
                }
            }
        });
        // Single delete result: removes the row at the position captured when the menu was opened,
        // without reloading the list.
        mViewModel.getDeleteEntityMutableLiveData().observe(this, new Observer<DeleteEntity>() {
            @Override
            public void onChanged(DeleteEntity deleteEntity) {
                dimissProgressDialog();
                if (deleteEntity.getBasePackage().getCode().equals("0000") && deleteEntity.getBasePackage().getData().getCode().equals("0000")) {
                    folderAdapter.removeAt(deleteEntity.getPosition());
                    toastUtil.show(getString(R.string.hint_success_delete));
                    EventBus.getDefault().post(new DeleteSuccessEvent());
                } else if (deleteEntity.getBasePackage().getCode().equals("0000") && deleteEntity.getBasePackage().getData().getCode().equals("0001")) {
                    toastUtil.show(deleteEntity.getBasePackage().getData().getResultMsg());
                    EventBus.getDefault().post(new TokenExpireEvent());
                } else {
                    if (!TextUtils.isEmpty(deleteEntity.getBasePackage().getMessage())) {
                        toastUtil.show(deleteEntity.getBasePackage().getMessage());
                    } else {
                        toastUtil.show(deleteEntity.getBasePackage().getData().getResultMsg());
                    }
                }
            }
        });
        // Batch delete result: on success leaves edit mode and reloads page 1; a failure only
        // shows a toast and keeps the selection.
        mViewModel.getPackageMutableLiveDataBachDelete().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> basePackage) {
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_delete_succes));
                    EventBus.getDefault().post(new DeleteSuccessEvent());
                    closeSelectStatus();
                    pageNum = 1;
                    getSpaceList();
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else {
                    if (!TextUtils.isEmpty(basePackage.getMessage())) {
                        toastUtil.show(basePackage.getMessage());
                    } else {
                        toastUtil.show(basePackage.getData().getResultMsg());
                    }
                }
            }
        });
        // Pin toggle result. The row is read before the reload, so isTop still reflects the old
        // state and picks the message: true means the item was just unpinned.
        mViewModel.getMutableLiveDataTop().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                FileInfoEntity file = folderAdapter.getData().get(requestStatus.getPosition());
                if (requestStatus.getCode().equals("0000")) {
                    if (file.isTop()) {
                        toastUtil.show(getString(R.string.hint_success_un_top));
                    } else {
                        toastUtil.show(getString(R.string.hint_success_top));
                    }
                    pageNum = 1;
                    getSpaceList();
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else {
                    toastUtil.show(requestStatus.getMsg());
                }

            }
        });
        // First page request; the list and status observers are already registered, so its result
        // is handled.
        refresh();
        // Share link result: a null result leaves the create dialog open and shows the server's
        // message; otherwise the link sheet opens with the options echoed back in the result, and
        // the create dialog is dismissed.
        mViewModel.getMutableLiveDataShareBeanList().observe(this, new Observer<ShareResultBean>() {
            @Override
            public void onChanged(ShareResultBean shareEntityBasePackage) {
                if (shareEntityBasePackage.getShareEntityBasePackage().getData().getResultData() == null) {
                    toastUtil.show(shareEntityBasePackage.getShareEntityBasePackage().getData().getResultMsg());
                    return;
                }
                ShareLinkFragmentV2 shareFragment = ShareLinkFragmentV2.newInstance(shareEntityBasePackage.getFileInfoEntity(), (ShareEntity) shareEntityBasePackage.getShareEntityBasePackage().getData().getResultData(), shareEntityBasePackage.isCanPreview(), shareEntityBasePackage.isCanDownload(), shareEntityBasePackage.getExpireTime(), shareEntityBasePackage.getSecurityCode(), shareEntityBasePackage.getDownloadTimes());
                shareFragment.show(getChildFragmentManager(), "shareLinkUrl");
                if (createShareLinkDialogFragment != null) {
                    createShareLinkDialogFragment.dismiss();
                }
            }
        });
        // File duplicate result: success leaves edit mode, reloads page 1 and posts
        // FileChangedEvent, which this fragment also receives in onFileChanged and answers with
        // another page-1 request. The failure toast falls back from outer message to inner message
        // to a generic network string.
        mViewModel.getBasePackageMutableLiveDataCreateCopy().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_file_create_copy));
                    if (folderAdapter.isEditable()) {
                        closeSelectStatus();
                    }
                    pageNum = 1;
                    getSpaceList();
                    EventBus.getDefault().post(new FileChangedEvent());
                } else {
                    if (!TextUtils.isEmpty(objectBasePackage.getMessage())) {
                        toastUtil.show(objectBasePackage.getMessage());
                    } else if (!TextUtils.isEmpty(objectBasePackage.getData().getResultMsg())) {
                        toastUtil.show(objectBasePackage.getData().getResultMsg());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }
                }
            }
        });
        // Folder duplicate result: same handling as the file case but with its own success string
        // and no FileChangedEvent.
        mViewModel.getBasePackageMutableLiveDataFolderCreateCopy().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_create_copy));
                    if (folderAdapter.isEditable()) {
                        closeSelectStatus();
                    }
                    pageNum = 1;
                    getSpaceList();
                } else {
                    if (!TextUtils.isEmpty(objectBasePackage.getMessage())) {
                        toastUtil.show(objectBasePackage.getMessage());
                    } else if (!TextUtils.isEmpty(objectBasePackage.getData().getResultMsg())) {
                        toastUtil.show(objectBasePackage.getData().getResultMsg());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }
                }
            }
        });
        // Copy step result. checkIndex 1 means the last remaining item, index 0, has been copied:
        // the batch is cleaned up, the list reloaded and the destination folder opened. Otherwise
        // the next item is checked. With two items: a result at 2 becomes 1 and checks valueAt(0);
        // the result at 1 ends the batch.
        mViewModel.getBasePackageMutableLiveDataCopyMoveFile().observe(this, new Observer<MoveFolderResult>() {
            @Override
            public void onChanged(MoveFolderResult moveFolderResult) {
                if (moveFolderResult.getBasePackage().getCode().equals("0000") && moveFolderResult.getBasePackage().getData().getCode().equals("0000")) {
                    if (checkIndex == 1) {
                        dimissProgressDialog();
                        mSelectedFiles.clear();
                        toastUtil.show(getString(R.string.hint_success_copy));
                        if (folderAdapter.isEditable()) {
                            EventBus.getDefault().post(new MultiOperateFinishedEvent());
                        }
                        pageNum = 1;
                        closeSelectStatus();
                        getSpaceList();
                        FolderActivity.startFolder(getActivity(), moveFolderResult.getDestFolderId(), moveFolderResult.getDestScope(), moveFolderResult.getDestFolderName(), false, true);
                    } else {
                        --checkIndex;
                        // The destination id, scope and name come from this result, so each step
                        // carries them forward to the next check.
                        FileInfoEntity file = mSelectedFiles.valueAt(checkIndex - 1);
                        checkNextCopy(file.getScope(), String.valueOf(file.getItemId()), moveFolderResult.getDestFolderId(), moveFolderResult.getDestScope(), moveFolderResult.getDestFolderName());
                    }
                } else {
                    mSelectedFiles.clear();
                    dimissProgressDialog();
                    if (folderAdapter.isEditable()) {
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    closeSelectStatus();
                    if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getMessage())) {
                        toastUtil.show(moveFolderResult.getBasePackage().getMessage());
                    } else {
                        if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getData().getResultMsg())) {
                            toastUtil.show(moveFolderResult.getBasePackage().getData().getResultMsg());
                        } else {
                            toastUtil.show(getString(R.string.hint_error_net));
                        }
                    }
                }
            }
        });
        // Move step result, with the same countdown as the copy result; a progress dialog is shown
        // again before the next check.
        mViewModel.getBasePackageMutableLiveDataMoveFileOrFolder().observe(this, new Observer<MoveFolderResult>() {
            @Override
            public void onChanged(MoveFolderResult moveFolderResult) {
                if (moveFolderResult.getBasePackage().getCode().equals("0000") && moveFolderResult.getBasePackage().getData().getCode().equals("0000")) {
                    if (checkIndex == 1) {
                        dimissProgressDialog();
                        mSelectedFiles.clear();
                        toastUtil.show(getString(R.string.hint_success_move));
                        if (folderAdapter.isEditable()) {
                            EventBus.getDefault().post(new MultiOperateFinishedEvent());
                        }
                        pageNum = 1;
                        closeSelectStatus();
                        getSpaceList();
                        FolderActivity.startFolder(getActivity(), moveFolderResult.getDestFolderId(), moveFolderResult.getDestScope(), moveFolderResult.getDestFolderName(), false, true);
                    } else {
                        --checkIndex;
                        showProgressDialog(false);
                        FileInfoEntity file = mSelectedFiles.valueAt(checkIndex - 1);
                        checkNextMove(file.getScope(), String.valueOf(file.getItemId()), moveFolderResult.getDestFolderId(), moveFolderResult.getDestScope(), moveFolderResult.getDestFolderName());
                    }
                } else {
                    dimissProgressDialog();
                    mSelectedFiles.clear();
                    if (folderAdapter.isEditable()) {
                        closeSelectStatus();
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    closeSelectStatus();
                    if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getMessage())) {
                        toastUtil.show(moveFolderResult.getBasePackage().getMessage());
                    } else {
                        if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getData().getResultMsg())) {
                            toastUtil.show(moveFolderResult.getBasePackage().getData().getResultMsg());
                        } else {
                            toastUtil.show(getString(R.string.hint_error_net));
                        }
                    }
                }

            }
        });
        // Copy check result, the counterpart of the move check. The progress dialog is dismissed
        // before the duplicate dialog and shown again on a choice or skip; without a duplicate,
        // operate "0" is sent at once.
        mViewModel.getCheckCopyResultMutableLiveData().observe(this, new Observer<BasePackage<CheckCopyResult>>() {
            @Override
            public void onChanged(BasePackage<CheckCopyResult> checkCopyResult) {
                if (checkCopyResult.getCode().equals("0000") && checkCopyResult.getData().getCode().equals("0000")) {
                    if (checkCopyResult.getData().getResultData().isHasDupObj()) {
                        dimissProgressDialog();
                        DialogUtils.showMultiChooseMoveCopyDialog(getActivity(), checkCopyResult.getData().getResultData().getCopyCheckParams().getObjType(), checkCopyResult.getData().getResultData().isCanReplace(), checkCopyResult.getData().getResultData().isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onClickListener(int operate) {
                                checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate(String.valueOf(operate));
                                showProgressDialog(false);
                                startCopy(checkCopyResult);
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.debug("filename=deal======");
                                // Skipping works as in the move check: the countdown drops by one
                                // and either checks the next item or ends the batch with a cancel
                                // toast.
                                --checkIndex;
                                LogUtil.debug("filename=deal======" + checkIndex);
                                if (checkIndex >= 1) {
                                    FileInfoEntity file = mSelectedFiles.valueAt(checkIndex - 1);
                                    showProgressDialog(false);
                                    checkNextCopy(file.getScope(), String.valueOf(file.getItemId()), checkCopyResult.getData().getResultData().getCopyCheckParams().getDestFolderId(), checkCopyResult.getData().getResultData().getCopyCheckParams().getDestScope(), checkCopyResult.getData().getResultData().getFileName());
                                } else {
                                    dimissProgressDialog();
                                    if (folderAdapter.isEditable()) {
                                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                                        closeSelectStatus();
                                    }
                                    mSelectedFiles.clear();
                                    toastUtil.show(getString(R.string.hint_cancel));
                                }
                            }
                        });
                    } else {
                        showProgressDialog(false);
                        checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate("0");
                        startCopy(checkCopyResult);
                    }
                } else {
                    // A failed check ends the batch: selection cleared and edit mode left, then
                    // the outer message is shown when the outer code failed, else the inner one.
                    LogUtil.debug("filename=deal======失败了");
                    dimissProgressDialog();
                    mSelectedFiles.clear();
                    if (folderAdapter.isEditable()) {
                        closeSelectStatus();
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    closeSelectStatus();
                    if (!checkCopyResult.getCode().equals("0000")) {
                        toastUtil.show(checkCopyResult.getMessage());
                    } else {
                        if (!checkCopyResult.getData().getCode().equals("0000")) {
                            checkCopyResult.getData().getResultData().isCancelAll();
                            toastUtil.show(checkCopyResult.getData().getResultMsg());
                        }
                    }
                }
            }
        });

    }

    /**
     * Resets the filter to the empty string; the filter dialog is the only other writer.
     */
    private void getFileFilterType() {
        filterType = "";
    }

    /**
     * Routes a single-item permission request to the view-model call for scope 1, 3 or 4. Any
     * other scope, including 2, sends nothing.
     */
    private void getPermisionByScope(int scope, String folderIds, String fileIds, String parentFolderId, int position) {
        if (scope == 1) {
            mViewModel.geEpPermissions(fileIds, folderIds, parentFolderId, position);
        } else if (scope == 3) {
            mViewModel.geEgPermissions(fileIds, folderIds, parentFolderId, position);
        } else if (scope == 4) {
            mViewModel.geDpPermissions(fileIds, folderIds, parentFolderId, position);
        }
    }

    /**
     * Same routing with the pressed button's id appended; the multi-permission observer switches
     * on the same R.id values, so only the four ll_multi_* ids lead to an action.
     */
    private void getPermisionByScope(int scope, String folderIds, String fileIds, String parentFolderId, int position, int resId) {
        if (scope == 1) {
            mViewModel.geEpPermissions(fileIds, folderIds, parentFolderId, position, resId);
        } else if (scope == 3) {
            mViewModel.geEgPermissions(fileIds, folderIds, parentFolderId, position, resId);
        } else if (scope == 4) {
            mViewModel.geDpPermissions(fileIds, folderIds, parentFolderId, position, resId);
        }
    }

    /**
     * Asks the server whether mSelectedFiles.valueAt(checkIndex - 1) can be moved, sending object
     * type 2 for a file and 1 for a folder together with checkIndex. checkIndex must lie between 1
     * and the selection size, or valueAt throws.
     */
    private void checkNextMove(int scope, String ids, String destFolderId, int destScope, String fileName) {
        if (mSelectedFiles.valueAt(checkIndex - 1).isFile()) {
            mViewModel.checkMove(ids, 2, scope, String.valueOf(destFolderId), destScope, fileName, checkIndex);
        } else {
            mViewModel.checkMove(ids, 1, scope, String.valueOf(destFolderId), destScope, fileName, checkIndex);
        }
    }

    /**
     * Copy counterpart of checkNextMove, with the same object type mapping and index precondition.
     */
    private void checkNextCopy(int scope, String ids, String destFolderId, int destScope, String fileName) {
        if (mSelectedFiles.valueAt(checkIndex - 1).isFile()) {
            mViewModel.checkCopy(ids, 2, scope, String.valueOf(destFolderId), destScope, fileName, checkIndex);
        } else {
            mViewModel.checkCopy(ids, 1, scope, String.valueOf(destFolderId), destScope, fileName, checkIndex);
        }
    }


    /**
     * Executes the move with the check's params; the operate value must already be set on them, as
     * both paths of the move check observer do.
     */
    private void startMove(BasePackage<CheckMoveResult> checkCopyResult) {
        mViewModel.fileMove(checkCopyResult.getData().getResultData().getCopyCheckParams(), checkCopyResult.getData().getResultData().getFileName());
    }

    /**
     * Copy counterpart of startMove, with the same requirement that operate is set first.
     */
    private void startCopy(BasePackage<CheckCopyResult> checkCopyResult) {
        mViewModel.fileCopy(checkCopyResult.getData().getResultData().getCopyCheckParams(), checkCopyResult.getData().getResultData().getFileName());
    }

    /**
     * Recolours the multi-action labels from the per-item flag maps: any false value greys a
     * label, and move and copy share one map, so they change together.
     */
    private void validatePermission() {
        if (multiDownloadPermissions.containsValue(Boolean.FALSE)) {
            tvMultiDownload.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            tvMultiDownload.setTextColor(getResources().getColor(R.color.color_333333));
        }
        if (multiMovePermissions.containsValue(Boolean.FALSE)) {
            getTvMultiMove.setTextColor(getResources().getColor(R.color.color_B2B2B2));
            tvMultiCopy.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            getTvMultiMove.setTextColor(getResources().getColor(R.color.color_333333));
            tvMultiCopy.setTextColor(getResources().getColor(R.color.color_333333));
        }
        if (multiDeletePermissions.containsValue(Boolean.FALSE)) {
            tvMultiDelete.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            tvMultiDelete.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Toggles edit mode and the bottom bar only; selection, the multi-operate header and load-more
     * are left as they are.
     */
    public void changeSelectStatus() {
        if (folderAdapter != null) {
            folderAdapter.setEditStatus(!folderAdapter.isEditable());
            if (folderAdapter.isEditable()) {
                llBottomOperate.setVisibility(View.VISIBLE);
            } else {
                llBottomOperate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full exit from edit mode: clears both selection records, the permission maps and the adapter
     * selection maps, restores default button states, re-enables load-more and tells the host.
     * mSelectedFiles is cleared before the null check, so initEventAndData must have run first.
     */
    public void closeSelectStatus() {
        mSelectedFiles.clear();
        if (folderAdapter != null) {
            folderAdapter.setEditStatus(false);
            multiDeletePermissions.clear();
            multiDownloadPermissions.clear();
            multiMovePermissions.clear();
            tvCheckAll.setText(R.string.select_all);
            folderAdapter.unCheckAll();
            defaultPermisions();
            mSelectedFiles.clear();
            folderAdapter.getArrayMapFolderSelected().clear();
            folderAdapter.getArrayMapFileSelected().clear();
            rlMultiOperate.setVisibility(View.GONE);
            smartLayout.setEnableLoadMore(true);
            llBottomOperate.setVisibility(View.GONE);
            onEditListClickListener.onEditClickListener(false);
        }
    }


    /**
     * Closes the per-item menu whenever the fragment pauses, for example when the picker or
     * preview activity covers it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bottomSheetDialogFragment != null) {
            bottomSheetDialogFragment.dismiss();
        }
    }

    /**
     * Entity factory with an explicit int scope; 0 makes initEventAndData use the entity's own
     * scope.
     */
    public static FolderFragment newInstance(FileInfoEntity fileInfoEntity, int scope) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FOLDER_ENTITY, fileInfoEntity);
        bundle.putInt(SCOPE, scope);
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Entity factory without a scope; getInt then defaults to 0, so the entity's own scope is
     * used.
     */
    public static FolderFragment newInstance(FileInfoEntity fileInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FOLDER_ENTITY, fileInfoEntity);
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opened-folder factory. Values are stored as strings, and scope must parse as an integer. The
     * parent queue is set on the instance field rather than in the Bundle, so it is not restored
     * if the framework recreates the fragment.
     */
    public static FolderFragment newInstance(String folderId, String scope, String folderName, boolean isOpenFolder, Queue<ParentFolder> mFragmentStacks) {
        Bundle bundle = new Bundle();
        bundle.putString(FOLDER_ID, folderId);
        bundle.putString(FOLDER_NAME, folderName);
        bundle.putString(SCOPE, scope);
        bundle.putBoolean(IS_OPEN_FOLDER, isOpenFolder);
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(bundle);
        fragment.mFragmentStacks = mFragmentStacks;
        return fragment;
    }

    /**
     * Ignores the request while an attributes sheet is still visible, so repeated taps do not
     * stack dialogs.
     */
    private void showFileAttributeBottomSheet(int position) {
        if (dirAttributetDialogFragment != null) {
            if (dirAttributetDialogFragment.isVisible()) {
                return;
            }
        }
        dirAttributetDialogFragment = DirAttributetDialogFragment.newInstance(folderAdapter.getItem(position));
        dirAttributetDialogFragment.show(getChildFragmentManager(), "dir_attribute_dialog");
    }

    /**
     * Maps the current sortType to the dialog's preselected index, the inverse of the listener
     * below: 0 fname asc, 1 create_time desc, 2 fsize desc, 3 fname desc, 4 create_time asc, 5
     * fsize asc, 6 the empty default. An unmatched string falls back to 6. Example: "fsize asc"
     * gives 5, and picking 5 writes "fsize asc" back.
     */
    private void showSortDialogFragment() {
        int index = 6;
        if (sortType.equals("create_time desc")) {
            index = 1;
        } else if (sortType.equals("create_time asc")) {
            index = 4;
        } else if (sortType.equals("fname asc")) {
            index = 0;
        } else if (sortType.equals("fname desc")) {
            index = 3;
        } else if (sortType.equals("fsize desc")) {
            index = 2;
        } else if (sortType.equals("fsize asc")) {
            index = 5;
        }
        if (fileSortDialogFragment != null) {
            if (fileSortDialogFragment.isVisible()) {
                return;
            }
        }
        // The dialog receives the parsed scope and the preselected index; a non-numeric scope
        // throws here.
        fileSortDialogFragment = FileSortDialogFragment.newInstance(Integer.valueOf(scope), index);
        fileSortDialogFragment.setOnFileSortClickListener(new FileSortDialogFragment.OnFileSortClickListener() {
            @Override
            public void onFileSortClickListener(int sortType) {
                LogUtil.debug("file sort type" + sortType);
                switch (sortType) {
                    case 0:
                        FolderFragment.this.sortType = "fname asc";
                        pageNum = 1;
                        getSpaceList();
                        break;
                    case 1:
                        FolderFragment.this.sortType = "create_time desc";
                        pageNum = 1;
                        getSpaceList();
                        break;
                    case 2:
                        FolderFragment.this.sortType = "fsize desc";
                        pageNum = 1;
                        getSpaceList();
                        break;
                    case 3:
                        FolderFragment.this.sortType = "fname desc";
                        pageNum = 1;
                        getSpaceList();
                        break;
                    case 4:
                        FolderFragment.this.sortType = "create_time asc";
                        pageNum = 1;
                        getSpaceList();
                        break;
                    case 5:
                        FolderFragment.this.sortType = "fsize asc";
                        pageNum = 1;
                        getSpaceList();
                        break;
                    case 6:
                        FolderFragment.this.sortType = "";
                        pageNum = 1;
                        getSpaceList();
                        break;
                    default:
                        break;
                }
                if (fileSortDialogFragment.getParentFragmentManager() != null) {
                    fileSortDialogFragment.dismiss();
                }
            }
        });
        fileSortDialogFragment.show(getChildFragmentManager(), "file_sort_dialog");

    }

    /**
     * Ignores the request while a filter dialog is visible, and passes the current filterType to
     * the new dialog.
     */
    private void showFilterDialogFargment() {
        if (fileFilterDialogFragment != null) {
            if (fileFilterDialogFragment.isVisible()) {
                return;
            }
        }
        fileFilterDialogFragment = FileFilterMenuDialogFragment.newInstance(filterType);
        fileFilterDialogFragment.setOnFileFilterClickListener(new FileFilterMenuDialogFragment.OnFileFilterClickListener() {
            @Override
            public void onFileOperateClickListener(String type) {
                // The new filter type is used for the next request, starting again at page 1.
                FolderFragment.this.filterType = type;
                pageNum = 1;
                getSpaceList();
                fileFilterDialogFragment.dismiss();
            }
        });
        fileFilterDialogFragment.show(getChildFragmentManager(), "filterDialog");
    }

    /**
     * Per-item menu. Before dispatching, every choice computes the item's URL and local path,
     * creates today's download folder and runs CacheUtils.checkFile on that path, even choices
     * that never download. Types 0 to 18 except 15 are handled; any other value throws
     * IllegalStateException.
     */
    private void showOperateBottomSheet(FileInfoEntity file, int position) {
        if (bottomSheetDialogFragment != null) {
            if (bottomSheetDialogFragment.isVisible()) {
                return;
            }
        }
        bottomSheetDialogFragment = FileOperateMoreItemListDialogFragment.newInstance(position, file, folderId);
        bottomSheetDialogFragment.setOnFileDirOperateClickListener(new FileOperateMoreItemListDialogFragment.OnFileDirOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int operateType) {
                String finalFileUrl;
                if (file.isFile()) {
                    finalFileUrl = CacheUtils.getFileUrl(file);
                } else {
                    finalFileUrl = CacheUtils.getFolderUrl(file);
                }
                // Folders are saved under their name plus .zip; files keep their own name.
                String zipName = file.getItemName() + ".zip";
                StringBuilder localPath;
                if (file.isFile()) {
                    localPath = CacheUtils.getLocalPath(true, file.getItemName());
                } else {
                    localPath = CacheUtils.getLocalPath(true, zipName);
                }
                checkDirectory(CacheUtils.getDownloadDir() + DateFormatUtil.formatCurrentDate("yyyy-MM-dd") + File.separator);
                CacheUtils.checkFile(localPath.toString());
                switch (operateType) {
                    // A refused preview returns before dismiss, so the menu stays open; the
                    // download case does the same on refusal.
                    case 0:
                        if (!file.getCanPreview()) {
                            toastUtil.show(getString(R.string.hint_right_can_not_preview));
                            return;
                        }
                        FilePreviewWebViewActivity.previewFile(mContext, finalFileUrl.toString(), file);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Queued download: the URL is also the download id. A file is recorded with
                    // its entity, a folder only with its zip name. DownloadStatusChanged is posted
                    // before the download is queued, DownloadEvent after queuing and again on
                    // success.
                    case 1:
                        if (!file.getCanDownload()) {
                            toastUtil.show(getString(R.string.hint_right_can_not_download));
                            return;
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(finalFileUrl.toString()).setId(finalFileUrl.toString()).setPath(localPath.toString()).build();
                        if (file.isFile()) {
                            mViewModel.saveFileDownLoadInfo(downloadInfo, file);
                        } else {
                            mViewModel.saveFileDownLoadInfo(downloadInfo, zipName);
                        }
                        EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
                        downloadManager.download(downloadInfo);
                        EventBus.getDefault().post(new DownloadEvent());
                        downloadInfo.setDownloadListener(new SimpleDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                super.onDownloadSuccess();
                                EventBus.getDefault().post(new DownloadEvent());
                            }
                        });
                        toastUtil.show(mContext.getString(R.string.download_add_trans_success));
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 2:
                        if (file.isFile()) {
                            mViewModel.starFile(file, position);
                        } else {
                            mViewModel.starFolder(file, position);
                        }
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 3:
                        if (file.isFile()) {
                            mViewModel.topFile(file, position);
                        } else {
                            mViewModel.topFolder(file, position);
                        }
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Share link: the dialog reports back through onCreateShareLink, which is why
                    // this fragment is set as its listener.
                    case 4:
                        if (createShareLinkDialogFragment != null) {
                            if (createShareLinkDialogFragment.isVisible()) {
                                return;
                            }
                        }
                        createShareLinkDialogFragment = CreateShareLinkDialogFragment.newInstance(file);
                        createShareLinkDialogFragment.show(getChildFragmentManager(), "createShareLinkDialog");
                        createShareLinkDialogFragment.setOnCreateShareLinkListener(FolderFragment.this);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // The menu is dismissed first, then the attributes sheet is built from the
                    // adapter row at position.
                    case 5:
                        bottomSheetDialogFragment.dismiss();
                        showFileAttributeBottomSheet(position);
                        break;
                    case 6:
                        HistoryVersionActivity.startHistoryVersionActivity(mContext, file.getItemId(), file.getScope(), file.getItemName(), file.getFileTypeId());
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 7:
                        if (file.isFile()) {
                            mViewModel.fileCreateCopy(file);
                        } else {
                            mViewModel.folderCreateCopy(file);
                        }
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Cases 8 and 9 fetch the item's file info with operate type 0 or 1; the file
                    // info observer then sends or opens it.
                    case 8:
                        mViewModel.getFileInfoByUrl(finalFileUrl, file, 0);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 9:
                        mViewModel.getFileInfoByUrl(finalFileUrl, file, 1);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Delete asks for confirmation before anything is sent.
                    case 10:
                        showConfirmDialog(position);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 11:
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Single move reuses the multi path: the selection is replaced with just this
                    // item, so onActivityResult starts with checkIndex 1 and makes one check. The
                    // group id comes from the item itself.
                    case 12:
                        FolderFragment.this.mSelectedFiles.clear();
                        mSelectedFiles.put(String.valueOf(file.getItemId()), file);
                        Intent moveIntent = new Intent(mContext, FolderSelectActivity.class);
                        moveIntent.putExtra("operate_type", 6);
                        if (scope.equals("3")) {
                            moveIntent.putExtra(GROUP_ID, String.valueOf(file.getGroupId()));
                        }
                        if (file.isFile()) {
                            moveIntent.putExtra("src_file_ids", String.valueOf(file.getItemId()));
                            moveIntent.putExtra("src_folder_ids", "");
                        } else {
                            moveIntent.putExtra("src_file_ids", "");
                            moveIntent.putExtra("src_folder_ids", String.valueOf(file.getItemId()));
                        }
                        moveIntent.putExtra("src_parent_folder_id", folderId);
                        moveIntent.putExtra("src_scope", type);
                        startActivityForResult(moveIntent, 10002);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Single copy, the same approach as case 12 with operate type 4 and request
                    // code 10001.
                    case 13:
                        FolderFragment.this.mSelectedFiles.clear();
                        mSelectedFiles.put(String.valueOf(file.getItemId()), file);
                        Intent copyIntent = new Intent(mContext, FolderSelectActivity.class);
                        if (scope.equals("3")) {
                            copyIntent.putExtra(GROUP_ID, String.valueOf(file.getGroupId()));
                        }
                        copyIntent.putExtra("operate_type", 4);
                        if (file.isFile()) {
                            copyIntent.putExtra("src_folder_ids", "");
                            copyIntent.putExtra("src_file_ids", String.valueOf(file.getItemId()));
                        } else {
                            copyIntent.putExtra("src_folder_ids", String.valueOf(file.getItemId()));
                            copyIntent.putExtra("src_file_ids", "");
                        }
                        copyIntent.putExtra("src_parent_folder_id", folderId);
                        copyIntent.putExtra("src_scope", type);
                        startActivityForResult(copyIntent, 10001);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Pushes the history fragment onto this fragment's stack, where case 6 starts
                    // an activity instead.
                    case 14:
                        FileMoreHistoryFragment moreHistoryFragment = FileMoreHistoryFragment.newInstance(file.getItemId(), file.getScope(), file.getItemName(), file.getFileTypeId(), file.getParentId());
                        start(moreHistoryFragment);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 16:
                        showRenameDialog(file);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Cases 17 and 18 start an activity without dismissing the menu; onPause
                    // closes it once the new activity covers this fragment.
                    case 17:
                        Intent fileSticsIntetn = new Intent(mActivity, FileStatisticsActivity.class);
                        fileSticsIntetn.putExtra("fileId", file.getItemId());
                        fileSticsIntetn.putExtra("scope", file.getScope());
                        startActivity(fileSticsIntetn);
                        break;
                    case 18:
                        Intent forwardIntent = new Intent(getActivity(), ForwardActivity.class);
                        forwardIntent.putExtra("file_entity", file);
                        startActivity(forwardIntent);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + operateType);
                }
            }
        });
        // isAdd guards against showing a sheet that is already added.
        if (!bottomSheetDialogFragment.isAdd()) {
            bottomSheetDialogFragment.show(getChildFragmentManager(), "fileDirOperate");
        }
    }

    /**
     * Rename dialog, one at a time; the list reloads through onRenameChanged when a RenameEvent is
     * posted.
     */
    private void showRenameDialog(FileInfoEntity file) {
        if (renameFragmenet != null) {
            if (renameFragmenet.isVisible()) {
                return;
            }
        }
        renameFragmenet = RenameDialogFragment.newInstance(file.isFile(), file.getItemName(), String.valueOf(file.getItemId()), file.getScope());
        renameFragmenet.show(getChildFragmentManager(), "rename_dialog");
    }

    /**
     * The warning depends on whether the row is a file or a folder. The confirm handler reads the
     * row at position again when tapped, so it deletes whatever row sits there at that moment.
     */
    private void showConfirmDialog(int position) {
        String tip = "";
        if (folderAdapter.getItem(position).isFile()) {
            tip = getString(R.string.dialog_confim_delete_file_and_folder);
        } else {
            tip = getString(R.string.hint_delete_folder);
        }
        DialogUtils.showConfirmDialog(mContext, tip, new DialogUtils.OnConfirmClickListener() {
            @Override
            public void onClickListener() {
                mViewModel.fileOrFolderDelete(folderAdapter.getItem(position), position);
            }
        });
    }

    /**
     * Bottom-bar and toolbar clicks. Each multi action returns early when the list is empty or
     * nothing is selected, then joins the selected ids. Outside scope "2" it only sends a
     * permission request and the multi-permission observer continues; in scope "2" it acts at
     * once.
     */
    @OnClick({R.id.iv_file_sort, R.id.iv_back, R.id.ll_multi_download, R.id.iv_file_edit, R.id.tv_cancel, R.id.ll_multi_delete, R.id.tv_check_all, R.id.ll_multi_move, R.id.ll_search, R.id.ll_multi_copy, R.id.iv_file_screen})
    public void onClickView(View view) {
        switch (view.getId()) {
            // Copy: in scope "2" the picker opens directly with operate type 4 and request code
            // 10001.
            case R.id.ll_multi_copy: {
                if (folderAdapter.getData().size() == 0) {
                    return;
                }
                if (checkSelectData()) {
                    return;
                }
                StringBuilder fileIds = new StringBuilder();
                StringBuilder folderIds = new StringBuilder();
                getSelectIds(fileIds, folderIds);
                if (!scope.equals("2")) {
                    getPermisionByScope(type, folderIds.toString(), fileIds.toString(), folderId, -1, view.getId());
                } else {
                    Intent intent = new Intent(mContext, FolderSelectActivity.class);
                    intent.putExtra("operate_type", 4);
                    intent.putExtra("src_folder_ids", folderIds.toString());
                    intent.putExtra("src_file_ids", fileIds.toString());
                    intent.putExtra("src_parent_folder_id", folderId);
                    intent.putExtra("src_scope", type);
                    startActivityForResult(intent, 10001);
                }
                break;
            }
            case R.id.iv_file_screen:
                showFilterDialogFargment();
                break;
            // Cancel clears selection state and then calls closeSelectStatus, which repeats that
            // reset and also notifies the host.
            case R.id.tv_cancel:
                folderAdapter.setEditStatus(false);
                tvCheckAll.setText("全选");
                folderAdapter.getArrayMapFileSelected().clear();
                rlMultiOperate.setVisibility(View.GONE);
                smartLayout.setEnableLoadMore(true);
                folderAdapter.getArrayMapFolderSelected().clear();
                llBottomOperate.setVisibility(View.GONE);
                closeSelectStatus();
                break;
            // Scope "2" download follows the same steps as the observer's download branch, without
            // an access check.
            case R.id.ll_multi_download: {
                if (folderAdapter.getData().size() == 0) {
                    return;
                }
                if (checkSelectData()) {
                    return;
                }
                StringBuilder fileIds = new StringBuilder();
                StringBuilder folderIds = new StringBuilder();
                getSelectIds(fileIds, folderIds);
                if (!scope.equals("2")) {
                    getPermisionByScope(type, folderIds.toString(), fileIds.toString(), folderId, -1, view.getId());
                    break;
                }
                if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                    FileInfoEntity file2 = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                    String fileName = file2.getItemName();
                    String finalDownloadUrl = FileUrlBuilder.getInstance("2.0").setPage(file2.getScope())
                            .setFileId(SpUtils.getString2("user_id"))
                            .setFileSize(file2.getItemId())
                            .setThumbnail(false)
                            .buildTokenFileUrl();
                    StringBuilder localCachePath = new StringBuilder(CacheUtils.getDownloadDir() + DateFormatUtil.formatCurrentDate("yyyy-MM-dd") + "/" + fileName);
                    LogUtil.info("downloadMultiFileurls" + finalDownloadUrl.toString());
                    CacheUtils.checkFile(localCachePath.toString());
                    DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(finalDownloadUrl.toString()).setId(finalDownloadUrl).setPath(localCachePath.toString()).build();
                    if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                        mViewModel.saveFileDownLoadInfo(downloadInfo, mSelectedFiles.get(mSelectedFiles.keyAt(0)));
                    } else {
                        mViewModel.saveFileDownLoadInfo(downloadInfo, fileName);
                    }
                    downloadManager.download(downloadInfo);
                    EventBus.getDefault().post(new DownloadEvent());
                    downloadInfo.setDownloadListener(new SimpleDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            super.onDownloadSuccess();
                            EventBus.getDefault().post(new DownloadEvent());
                        }
                    });

                } else {
                    // 视为批量下载
                    if (mSelectedFiles.size() == 1 && !mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                        // single folder
                        String zipName = mSelectedFiles.get(mSelectedFiles.keyAt(0)).getItemName() + ".zip";
                        String finalDownloadUrl = buildFinalDownloadUrl(fileIds, folderIds);
                        StringBuilder localCachePath = CacheUtils.getDownloadPath(zipName);
                        LogUtil.info("downloadMultiFileurls" + finalDownloadUrl.toString());
                        executeDownload(finalDownloadUrl, localCachePath, zipName);
                    } else {
                        String zipName = System.currentTimeMillis() + ".zip";
                        String finalDownloadUrl = buildFinalDownloadUrl(fileIds, folderIds);
                        StringBuilder localCachePath = CacheUtils.getDownloadPath(zipName);
                        LogUtil.info("downloadMultiFileurls" + finalDownloadUrl.toString());
                        executeDownload(finalDownloadUrl, localCachePath, zipName);
                    }
                }
                toastUtil.show(mContext.getString(R.string.download_add_trans_success));
                EventBus.getDefault().post(new MultiOperateFinishedEvent());
                closeSelectStatus();
                break;
            }
            // Delete in scope "2" opens the confirm dialog directly; the joined ids captured now
            // are the ones sent on confirm.
            case R.id.ll_multi_delete: {
                if (folderAdapter.getData().size() == 0) {
                    return;
                }
                if (checkSelectData()) {
                    return;
                }
                StringBuilder fileIds = new StringBuilder();
                StringBuilder folderIds = new StringBuilder();
                getSelectIds(fileIds, folderIds);
                if (!scope.equals("2")) {
                    getPermisionByScope(type, folderIds.toString(), fileIds.toString(), folderId, -1, view.getId());
                } else {
                    String deleteWarnString = "";
                    // Same warning choice as the observer's delete branch: any file id picks the
                    // file-and-folder text.
                    if ((fileIds.length() > 0 && folderIds.length() > 0) || (fileIds.length() > 0 && folderIds.length() == 0)) {
                        deleteWarnString = getString(R.string.dialog_confim_delete_file_and_folder);
                    } else {
                        deleteWarnString = getString(R.string.dialog_confirm_delete_folder);
                    }
                    DialogUtils.showConfirmDialog(mContext, deleteWarnString, new DialogUtils.OnConfirmClickListener() {
                        @Override
                        public void onClickListener() {
                            mViewModel.batchDelete(folderIds.toString(), fileIds.toString(), type);
                        }
                    });
                }
                break;
            }
            // Move follows the same flow as copy: in scope "2" the picker opens directly and
            // answers with request code 10002.
            case R.id.ll_multi_move: {
                if (folderAdapter.getData().size() == 0) {
                    return;
                }
                if (checkSelectData()) {
                    return;
                }
                StringBuilder fileIds = new StringBuilder();
                StringBuilder folderIds = new StringBuilder();
                getSelectIds(fileIds, folderIds);
                if (!scope.equals("2")) {
                    getPermisionByScope(type, folderIds.toString(), fileIds.toString(), folderId, -1, view.getId());
                } else {
                    Intent intent = new Intent(mContext, FolderSelectActivity.class);
                    intent.putExtra("operate_type", 6);
                    intent.putExtra("src_file_ids", fileIds.toString());
                    intent.putExtra("src_folder_ids", folderIds.toString());
                    intent.putExtra("src_parent_folder_id", folderId);
                    intent.putExtra("src_scope", type);
                    startActivityForResult(intent, 10002);
                }
                break;
            }
            // Select-all toggle. Deselecting clears the selection and permission maps and restores
            // defaults; selecting lets the adapter fill mSelectedFiles, takes the group id from
            // the first row in scope 3 and re-runs the permission check.
            case R.id.tv_check_all:
                if (folderAdapter.getData().size() == 0) {
                    return;
                }
                if (folderAdapter.isSelectAll()) {
                    mSelectedFiles.clear();
                    tvCheckAll.setText(R.string.check_all);
                    multiMovePermissions.clear();
                    multiDownloadPermissions.clear();
                    multiDeletePermissions.clear();
                    folderAdapter.unCheckAll();
                    defaultPermisions();
                    folderAdapter.notifyDataSetChanged();
                } else {
                    folderAdapter.checkAll(mSelectedFiles);
                    if (scope.equals("3") && folderAdapter.getData().size() > 0) {
                        groupId = String.valueOf(folderAdapter.getData().get(0).getGroupId());
                    }
                    tvCheckAll.setText(R.string.cancel_check_all);
                    checkFileAndFolderOperatePermission();
                }
                break;
            // Back in edit mode only leaves edit mode and posts MultiOperateFinishedEvent;
            // mSelectedFiles keeps its entries. Otherwise an opened folder rebuilds its parent
            // from the queue, and a pushed folder posts FolderPopEvent and pops or defers to the
            // activity.
            case R.id.iv_back:
                if (folderAdapter.isEditable()) {
                    folderAdapter.setEditStatus(false);
                    smartLayout.setEnableLoadMore(true);
                    folderAdapter.getArrayMapFolderSelected().clear();
                    folderAdapter.getArrayMapFileSelected().clear();
                    llBottomOperate.setVisibility(View.GONE);
                    rlMultiOperate.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MultiOperateFinishedEvent());
                } else {
                    if (isOpenFolder) {
                        if (mFragmentStacks != null && mFragmentStacks.size() > 0) {
                            // Each press consumes one queue entry. Example: a queue holding A then
                            // B opens A with B left; the next press opens B with an empty queue;
                            // the press after that pops or goes back.
                            ParentFolder parentFolder = (ParentFolder) mFragmentStacks.poll();
                            startWithPop(FolderFragment.newInstance(parentFolder.getFolderId(), parentFolder.getScope(), parentFolder.getFolderName(), true, mFragmentStacks));
                        } else {
                            List<Fragment> fs = getChildFragmentManager().getFragments();
                            if (getChildFragmentManager().getFragments().size() > 0) {
                                pop();
                            } else {
                                getActivity().onBackPressed();
                            }
                        }
                    } else {
                        List<Fragment> fs = getChildFragmentManager().getFragments();
                        // With no child back-stack entries the activity handles back;
                        // FolderPopEvent is posted on both paths.
                        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                            getActivity().onBackPressed();
                            FolderPopEvent folderPopEvent = new FolderPopEvent(folderId);
                            folderPopEvent.setGroupId(groupId);
                            EventBus.getDefault().post(folderPopEvent);
                        } else {
                            FolderPopEvent folderPopEvent = new FolderPopEvent(folderId);
                            folderPopEvent.setGroupId(groupId);
                            EventBus.getDefault().post(folderPopEvent);
                            pop();
                        }
                    }
                }
                break;
            case R.id.iv_file_sort:
                showSortDialogFragment();
                break;
            // Edit mode is refused in scope 3 when the folder id is "2"; the toast takes its name
            // from the menu access map entry at key 4, which must be an AllMenuAccessList.
            case R.id.iv_file_edit:
                if (scope.equals("3") && folderId.equals("2")) {
                    toastUtil.show(((AllMenuAccessList) App.getInstance().getMenuAccessMap().get(4)).getMenuName() + "根目录不可批量操作");
                    return;
                }
                mSelectedFiles.clear();
                // Toggles edit mode; the multi-operate header is shown either way, and the host is
                // told true even when the toggle turns edit mode off.
                folderAdapter.setEditStatus(!folderAdapter.isEditable());
                rlMultiOperate.setVisibility(View.VISIBLE);
                if (folderAdapter.isEditable()) {
                    llBottomOperate.setVisibility(View.VISIBLE);
                    smartLayout.setEnableLoadMore(false);
                } else {
                    smartLayout.setEnableLoadMore(true);
                    llBottomOperate.setVisibility(View.GONE);
                }
                if (onEditListClickListener != null) {
                    onEditListClickListener.onEditClickListener(true);
                }
                break;
            // Search is blocked in edit mode; otherwise it receives the parsed scope and the
            // current folder id.
            case R.id.ll_search: {
                if (folderAdapter.isEditable()) {
                    return;
                }
                Intent intent = new Intent(mContext, FileSearchActivity.class);
                intent.putExtra("scope", Integer.valueOf(scope));
                intent.putExtra("folder_id", folderId);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Re-checks permissions for the whole selection with a headless
     * CommonMultiFilesPermissionCheckFragment added via commitAllowingStateLoss, so the commit
     * does not throw after state is saved. Its callback enables a button at full alpha or disables
     * it at 0.25. Each flag read is unboxed, so a key missing from the map throws
     * NullPointerException when read.
     */
    private void checkFileAndFolderOperatePermission() {
        StringBuilder fileIds = new StringBuilder();
        StringBuilder folderIds = new StringBuilder();
        getSelectIds(fileIds, folderIds);
        CommonMultiFilesPermissionCheckFragment commonMultiFilesPermissionCheckFragment = CommonMultiFilesPermissionCheckFragment.newInstance(folderIds.toString(), fileIds.toString(), folderId, type);
        commonMultiFilesPermissionCheckFragment.setOnPermissionGroupCheckListener(new CommonMultiFilesPermissionCheckFragment.OnPermissionGroupCheckListener() {
            @Override
            public void onPermissionCheckListener(boolean isFinishedOperate, HashMap<String, Boolean> filePermissions) {
                if (filePermissions.get("download")) {
                    llMultiDownload.setAlpha(1f);
                    llMultiDownload.setClickable(true);
                } else {
                    llMultiDownload.setAlpha(0.25f);
                    llMultiDownload.setClickable(false);
                }
                if (filePermissions.get("move")) {
                    llMultiMove.setAlpha(1f);
                    llMultiMove.setClickable(true);
                    llMultiCopy.setAlpha(1f);
                    llMultiCopy.setClickable(true);
                } else {
                    llMultiMove.setAlpha(0.25f);
                    llMultiMove.setClickable(false);
                    llMultiCopy.setAlpha(0.25f);
                    llMultiCopy.setClickable(false);
                }
                // Delete is judged by the selection mix: both kinds need both delete rights, one
                // kind needs its own, and an empty selection disables it.
                if (folderIds.length() > 0 && fileIds.length() > 0) {
                    if (filePermissions.get("deleteFolder") && filePermissions.get("deleteFile")) {
                        llMultiDelete.setClickable(true);
                        llMultiDelete.setAlpha(1f);
                    } else {
                        llMultiDelete.setClickable(false);
                        llMultiDelete.setAlpha(0.25f);
                    }
                } else if (folderIds.length() > 0) {
                    if (filePermissions.get("deleteFolder")) {
                        llMultiDelete.setAlpha(1f);
                        llMultiDelete.setClickable(true);
                    } else {
                        llMultiDelete.setAlpha(0.25f);
                        llMultiDelete.setClickable(false);
                    }
                } else if (fileIds.length() > 0) {
                    if (filePermissions.get("deleteFile")) {
                        llMultiDelete.setAlpha(1f);
                        llMultiDelete.setClickable(true);
                    } else {
                        llMultiDelete.setAlpha(0.25f);
                        llMultiDelete.setClickable(false);
                    }
                } else {
                    llMultiDelete.setAlpha(0.25f);
                    llMultiDelete.setClickable(false);
                }
            }
        });
        getChildFragmentManager().beginTransaction().add(commonMultiFilesPermissionCheckFragment, "permissionsMultiCheckFragmentFolder").commitAllowingStateLoss();
    }

    /**
     * Returns true, with a toast, when neither adapter selection map has an entry; callers stop on
     * true.
     */
    private boolean checkSelectData() {
        if (folderAdapter.getArrayMapFileSelected().size() < 1 && folderAdapter.getArrayMapFolderSelected().size() < 1) {
            toastUtil.show("请选择文件");
            return true;
        }
        return false;
    }

    /**
     * True when any entry has the given access name with access granted; an empty list gives
     * false, and among duplicate names one granted entry is enough.
     */
    private boolean hasCreateFolderFolderPermission(List<FolderPermission> folderPermissions, String type) {
        for (int i = 0; i < folderPermissions.size(); i++) {
            if (folderPermissions.get(i).getAccessName().equals(type) && folderPermissions.get(i).isHasAccess()) {
                LogUtil.debug("hasPermission====>" + type + "----->true");
                return true;
            }
        }
        LogUtil.debug("hasPermission====>" + type + "----->false");
        return false;
    }

    /**
     * Opened-folder instances use FragmentStackAnimator; others keep the base animator.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        if (isOpenFolder) {
            return new FragmentStackAnimator();
        } else {
            return super.onCreateFragmentAnimator();
        }
    }

    /**
     * Back in edit mode is consumed to leave edit mode. Otherwise FolderPopEvent is posted with
     * this folder's id and group before the base handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (folderAdapter.isEditable()) {
            folderAdapter.setEditStatus(false);
            rlMultiOperate.setVisibility(View.GONE);
            smartLayout.setEnableLoadMore(true);
            llBottomOperate.setVisibility(View.GONE);
            closeSelectStatus();
            return true;
        }
        FolderPopEvent folderPopEvent = new FolderPopEvent(folderId);
        folderPopEvent.setGroupId(groupId);
        EventBus.getDefault().post(folderPopEvent);
        return super.onBackPressedSupport();
    }

    /**
     * Public reload from page 1, skipped while smartLayout is null, that is before the views are
     * bound.
     */
    public void refresh() {
        if (smartLayout != null) {
            pageNum = 1;
            getSpaceList();
        }
    }


    /**
     * Load-more during a running request just finishes the indicator; otherwise the page advances
     * first, and a failed load moves it back.
     */
    @Override
    public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
        if (isLoading) {
            smartLayout.finishLoadMore();
            return;
        }
        pageNum++;
        getSpaceList();
    }


    /**
     * Pull-to-refresh is ignored while a request is running; otherwise it restarts at page 1.
     */
    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        if (isLoading) {
            smartLayout.finishRefresh();
            return;
        }
        pageNum = 1;
        getSpaceList();
    }

    /**
     * Sets isLoading and the loading view, then sends the list request for type 1 to 4. Any other
     * type sends nothing, so isLoading stays true and refresh and load-more are ignored. For types
     * 1 and 4 folderId passes through String.valueOf, which turns null into the text "null".
     */
    private void getSpaceList() {
        isLoading = true;
        loadingView.startLoading();
        switch (type) {
            case 1:
                mViewModel.getEpSpaceList(String.valueOf(folderId), String.valueOf(scope), pageSize, pageNum, shareId, messageId, code, sortType, filterType);
                break;
            case 2:
                mViewModel.getPersonalSpaceList(folderId, scope, pageSize, pageNum, shareId, messageId, code, sortType, filterType);
                break;
            case 3:
                mViewModel.getGpSpaceList(folderId, scope, pageSize, pageNum, shareId, messageId, code, groupId, sortType, filterType);
                break;
            case 4:
                mViewModel.getDpSpaceList(String.valueOf(folderId), String.valueOf(scope), pageSize, pageNum, shareId, messageId, code, sortType, filterType);
                break;
        }
    }

    /**
     * Called by the create-share dialog; files and folders use separate view-model calls, and the
     * share observer shows the outcome.
     */
    @Override
    public void onCreateShareLink(FileInfoEntity file, boolean canPreview, boolean canDownload, boolean canShare, String expireTime, String shreCode, int downloadTimes) {
        if (file.isFile()) {
            mViewModel.fileCreateShareLink(file, canPreview, canDownload, canShare, expireTime, shreCode, downloadTimes);
        } else {
            mViewModel.folderCreateShareLink(file, canPreview, canDownload, canShare, expireTime, shreCode, downloadTimes);

        }
    }

    /**
     * Retry from the loading view restarts at page 1.
     */
    @Override
    public void onRetryListener() {
        pageNum = 1;
        getSpaceList();
    }

    /**
     * Reloads page 1 on CollectChangeEvent, including the events this fragment posts after star,
     * delete and pin results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectStatusChanged(CollectChangeEvent collectChangeEvent) {
        pageNum = 1;
        getSpaceList();
    }

    /**
     * Reloads page 1 on FileChangedEvent, which this fragment also posts after a file duplicate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChanged(FileChangedEvent fileChangedEvent) {
        pageNum = 1;
        getSpaceList();
    }

    /**
     * Picker results: 10001 starts a copy, 10002 a move. The sequence runs over mSelectedFiles
     * from its last index: three selected items set checkIndex to 3 and check valueAt(2) first.
     * src_scope falls back to type, and a missing folder_id or file_scope reads as 0. With nothing
     * selected no request is made.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            int scopes = type;
            String fileIds = (String) data.getExtras().get("src_file_ids");
            String folderIds = (String) data.getExtras().get("src_folder_ids");
            int scope = scopes;
            if (data.getExtras().containsKey("src_scope")) {
                scope = data.getExtras().getInt("src_scope");
            }
            String parentFolderId = data.getExtras().getString("src_parent_folder_id");
            long destFolderId = data.getExtras().getLong("folder_id", 0);
            int destScope = data.getIntExtra("file_scope", 0);
            String destFolderName = data.getStringExtra("dest_folder_name");
            if (mSelectedFiles.size() > 0) {
                checkIndex = mSelectedFiles.size();
                showProgressDialog(false);
                checkNextCopy(scope, String.valueOf(mSelectedFiles.valueAt(checkIndex - 1).getItemId()), String.valueOf(destFolderId), destScope, destFolderName);
            }
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            int scopes = type;
            String fileIds = (String) data.getExtras().get("src_file_ids");
            String folderIds = (String) data.getExtras().get("src_folder_ids");
            int scope = scopes;
            if (data.getExtras().containsKey("src_scope")) {
                scope = data.getExtras().getInt("src_scope");
            }
            long destFolderId = data.getExtras().getLong("folder_id", 0);
            int destScope = data.getIntExtra("file_scope", 0);
            String destFolderName = data.getStringExtra("dest_folder_name");
            if (mSelectedFiles.size() > 0) {
                checkIndex = mSelectedFiles.size();
                showProgressDialog(false);
                checkNextMove(scope, String.valueOf(mSelectedFiles.valueAt(checkIndex - 1).getItemId()), String.valueOf(destFolderId), destScope, destFolderName);
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_CANCELED) {
            // cancelled copy keeps the current selection
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_CANCELED) {
            // cancelled move keeps the current selection
        } else {
            // Any other request code or result clears the selection and unchecks every row.
            mSelectedFiles.clear();
            folderAdapter.unCheckAll();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Types 1 and 3 start with every multi button disabled until
     * checkFileAndFolderOperatePermission enables them; other types start with all four enabled.
     */
    private void defaultPermisions() {
        if (type == 1 || type == 3) {
            llMultiDownload.setClickable(false);
            llMultiMove.setClickable(false);
            llMultiCopy.setClickable(false);
            llMultiDelete.setClickable(false);
            llMultiDownload.setAlpha(0.25f);
            llMultiMove.setAlpha(0.25f);
            llMultiCopy.setAlpha(0.25f);
            llMultiDelete.setAlpha(0.25f);
        } else {
            llMultiDownload.setClickable(true);
            llMultiMove.setClickable(true);
            llMultiCopy.setClickable(true);
            llMultiDelete.setClickable(true);
            llMultiDownload.setAlpha(1f);
            llMultiMove.setAlpha(1f);
            llMultiCopy.setAlpha(1f);
            llMultiDelete.setAlpha(1f);
        }
    }


    /**
     * Builds one URL for several items from type, the current time in milliseconds, the current
     * user id and the joined ids, and makes sure today's download folder exists.
     */
    private String buildFinalDownloadUrl(StringBuilder fileIds, StringBuilder folderIds) {
        String finalDownloadUrl = FileUrlBuilder.getInstance("2.0").setPage(type)
                .setUpdateTime(String.valueOf(System.currentTimeMillis()))
                .setFileId(SpUtils.getString2("user_id")).setFolderId(folderIds.toString())
                .setParentFolderId(fileIds.toString())
                .buildFilesUrlByParent();
        checkDirectory(CacheUtils.getDownloadDir() + DateFormatUtil.formatCurrentDate("yyyy-MM-dd"));
        return finalDownloadUrl;
    }

    /**
     * Joins the values of the adapter's file and folder selection maps into comma lists without a
     * trailing comma; for example values 5 and 9 give "5,9". Order follows the maps' indexes.
     */
    private void getSelectIds(StringBuilder fileIds, StringBuilder folderIds) {
        int sdkversion = Build.VERSION.SDK_INT;
        for (int i = 0; i < folderAdapter.getArrayMapFileSelected().size(); i++) {
            if (i == (folderAdapter.getArrayMapFileSelected().size() - 1)) {
                if (sdkversion >= Build.VERSION_CODES.KITKAT) {
                    fileIds.append(folderAdapter.getArrayMapFileSelected().valueAt(i));
                }
            } else {
                if (sdkversion >= Build.VERSION_CODES.KITKAT) {
                    fileIds.append(String.valueOf(folderAdapter.getArrayMapFileSelected().valueAt(i)) + ",");
                }
            }
        }
        for (int i = 0; i < folderAdapter.getArrayMapFolderSelected().size(); i++) {
            if (i == (folderAdapter.getArrayMapFolderSelected().size() - 1)) {
                if (sdkversion >= Build.VERSION_CODES.KITKAT) {
                    folderIds.append(folderAdapter.getArrayMapFolderSelected().valueAt(i));
                }
            } else {
                if (sdkversion >= Build.VERSION_CODES.KITKAT) {
                    folderIds.append(String.valueOf(folderAdapter.getArrayMapFolderSelected().valueAt(i)) + ",");
                }
            }
        }
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it.
     */
    private boolean checkDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Queues the zip and records it with its name, URL and local path. That record's create time
     * is formatted with the 24-hour HH pattern.
     */
    private void executeDownload(String finalDownloadUrl, StringBuilder localCachePath, String zipName) {
        // The URL doubles as the download id.
        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(finalDownloadUrl.toString()).setId(finalDownloadUrl.toString()).setPath(localCachePath.toString()).build();
        downloadManager.download(downloadInfo);
        // The saved record is a new entity with only name, type id, URL, local path and create
        // time set.
        FileInfoEntity fileInfoEntityDownload = new FileInfoEntity();
        fileInfoEntityDownload.setCreateTime(DateFormatUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd:HH:mm:ss"));
        fileInfoEntityDownload.setItemName(zipName);
        fileInfoEntityDownload.setFileTypeId(8);
        fileInfoEntityDownload.setUrl(finalDownloadUrl);
        fileInfoEntityDownload.setLocalUri(localCachePath.toString());
        LogUtil.debug("download local path " + localCachePath.toString());
        mViewModel.saveFileDownLoadInfo(downloadInfo, fileInfoEntityDownload);
        // DownloadEvent is posted right after queuing and again when the transfer succeeds.
        downloadInfo.setDownloadListener(new SimpleDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                super.onDownloadSuccess();
                EventBus.getDefault().post(new DownloadEvent());
            }
        });
        EventBus.getDefault().post(new DownloadEvent());
    }

    /**
     * Calls cancelAll2 on the app.util.DownloadManager singleton, the one that runs the send and
     * open downloads; the ixuea queue is not touched here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().cancelAll2();
    }

    /**
     * Reloads page 1 after a RenameEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameChanged(RenameEvent renameEvent) {
        pageNum = 1;
        getSpaceList();
    }

    /**
     * The host Context must implement OnEditListClickListener, or the cast throws
     * ClassCastException on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onEditListClickListener = (OnEditListClickListener) context;
    }
}
