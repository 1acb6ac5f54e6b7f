/*
 * Lists the files and folders of one storage space and runs single-item and batch actions on them.
 * The space is chosen by the integer type argument. getSpaceList asks FileSpaceViewModel for a
 * page, and the LiveData observers registered in initEventAndData handle every reply. They fill or
 * append to FileSpaceAdapter, switch the empty view between its states, roll pageNum back after a
 * failed later page, and post EventBus events so other screens refresh. In edit mode the selection
 * is held both in mSelectedFiles and in the adapter's file and folder maps, and a headless
 * CommonMultiFilesPermissionCheckFragment enables or greys the bottom-bar buttons after each
 * change. Copy and move first pick a destination in FolderSelectActivity, then walk the selected
 * items one at a time from last to first, with checkIndex as a countdown shared by
 * onActivityResult and the check and result observers.
 */
package com.braravel.feige.ui.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;
import app.util.SpUtils;
import app.util.FileIntentUtils;
import app.util.DownloadManager;
import app.util.DateFormatUtil;
import app.util.FileUrlBuilder;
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
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.core.listener.SimpleDownloadListener;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.file.event.DeleteSuccessEvent;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.event.FileChangedEvent;
import com.braravel.feige.ui.file.event.MultiOperateFinishedEvent;
import com.braravel.feige.ui.file.event.RenameEvent;
import com.braravel.feige.ui.file.event.SelectAllEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckCopyResult;
import com.braravel.feige.ui.file.model.CheckMoveResult;
import com.braravel.feige.ui.file.model.CreateFolderEvent;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.MoveFolderResult;
import com.braravel.feige.ui.file.model.PermissionBean;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.file.viewmodel.FileSpaceViewModel;
import com.braravel.feige.ui.home.FolderOpenEvent;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.LoginActivity;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.DeleteEntity;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.preview.CollectChangeEvent;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class FileSpaceFragment extends BaseEventFragment implements OnRefreshLoadMoreListener, CreateShareLinkDialogFragment.OnCreateShareLinkListener, LoadingView.OnRetryListener {

    /**
     * Created in initEventAndData and set as the adapter's empty view. The list and request-status
     * observers switch it between the empty, network-error, no-permission and error states, so
     * whatever it shows is left over from the last failed or empty load.
     */
    private LoadingView loadingView;

    @BindView(R.id.rv_file_space)
    public RecyclerView rvFileSpace;
    @BindView(R.id.pb_storage_usage)
    public ProgressBar spaceProgressBar;
    @BindView(R.id.tv_space_storage_capacity)
    public TextView tvSpaceStorageCapacity;
    @BindView(R.id.rl_space_usage)
    public RelativeLayout rlSpaceUsage;
    //切换type  1  comany  2 personal   3 group
    private int type = 1;
    /**
     * True when every loaded row is selected. setSelectAll flips it; item clicks and page loads
     * recompute it from adapter.isSelectAll(). Each recomputed value is posted as a SelectAllEvent
     * so the select-all control elsewhere can follow it.
     */
    public boolean isSelectAll;
    private FileSpaceAdapter fileSpaceAdapter;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartLayout;
    /**
     * Rows per request. pageNum is 1-based: every refresh, sort, filter or external event resets
     * it to 1, and load-more adds 1. When a later page fails it is stepped back, so the next
     * load-more asks for the same page again. For example, after pages 1 and 2 a load-more sets 3;
     * if that fails, pageNum returns to 2.
     */
    private int pageSize = 15;
    private int pageNum = 1;
    /**
     * These four strings start empty and are passed unchanged into every list request. groupId
     * also goes into the storage-usage request.
     */
    private String shareId = "";
    private String messageId = "";
    private String code = "";
    private String groupId = "";
    private boolean isEditing = false;
    /**
     * Sent with each list request. getSortTypePosition turns it into a menu index.
     */
    private String sortType = "";
    private String filterType = "";

    @BindView(R.id.ll_multi_download)
    public LinearLayout llMultiDownload;
    @BindView(R.id.ll_multi_move)
    public LinearLayout llMultiMove;
    @BindView(R.id.ll_multi_delete)
    public LinearLayout llMultiDelete;
    @BindView(R.id.ll_multi_copy)
    public LinearLayout llMultiCopy;
    @BindView(R.id.tv_multi_move)
    public TextView getTvMultiMove;
    @BindView(R.id.tv_multi_download)
    public TextView tvMultiDownload;
    @BindView(R.id.tv_multi_delete)
    public TextView tvMultiDelete;
    @BindView(R.id.tv_multi_copy)
    public TextView tvMultiCopy;
    @BindView(R.id.ll_bottom_file_operate)
    public LinearLayout llBottomOperate;
    /**
     * Kept so the share observer can dismiss the create dialog once the share request has
     * answered, whether it succeeded or not.
     */
    private CreateShareLinkDialogFragment createShareLinkDialogFragment;
    private DirAttributetDialogFragment dirAttributetDialogFragment;
    private ConfirmDialogFragment confirmDialog;
    private FileSpaceViewModel mViewModel;
    /**
     * Set at the start of getSpaceList and read by onRefresh, onLoadMore and onRetryListener.
     * While it is true, those three only close their spinner and return, so overlapping page
     * requests cannot move pageNum twice.
     */
    private boolean isLoading;
    /**
     * Kept so that showOperateBottomSheet refuses to stack a second sheet over a visible one, and
     * so that onPause can dismiss it.
     */
    private FileOperateMoreItemListDialogFragment bottomSheetDialogFragment;

    private ArrayMap<String, Boolean> permissionMaps = new ArrayMap<>();

    /**
     * Request codes for FolderSelectActivity. onActivityResult uses them to tell a copy
     * destination from a move destination; both start per-item check chains with the same
     * countdown.
     */
    public static final int REQ_SELECT_FOLDER_COPY_FILE = 10001;
    public static final int REQ_SELECT_FOLDER_MOVE_FILE = 10002;
    private int data_operate_type = OPERATE_DATA_TYPE.OPERATE_OPEN_FORWORD;
    private String spaceName;
    /**
     * The selected items, keyed by item id as a string; a repeated id overwrites its entry.
     * Android's ArrayMap orders entries by key hash, not by insertion. So the index order that
     * valueAt uses in the copy and move chains is not the order in which the user tapped items.
     */
    private ArrayMap<String, FileInfoEntity> mSelectedFiles;
    /**
     * Per-item permission flags keyed by item id. validateMultiPermissions and validatePermission
     * grey a label as soon as any entry is false. An item's entries are removed on every toggle of
     * that item, and all three maps are emptied when the selection ends.
     */
    private ArrayMap<Long, Boolean> multiDownloadPermissions;
    private ArrayMap<Long, Boolean> multiDeletePermissions;
    private ArrayMap<Long, Boolean> multiMovePermissions;
    /**
     * The downloader library's manager, fetched once in initEventAndData. It queues background
     * transfers for the transfer list. The app.util.DownloadManager singleton used by the open
     * flows is a separate object.
     */
    private com.ixuea.android.downloader.callback.DownloadManager downloadManager;
    /**
     * A 1-based countdown over mSelectedFiles during copy and move. onActivityResult sets it to
     * the selection size. The item being checked is always valueAt(checkIndex - 1), and a
     * successful result while it equals 1 ends the chain.
     */
    private int checkIndex;
    /**
     * Stays null until the first getSpaceList call, which sets it to "2" for types 1 to 4. It is
     * sent to FolderSelectActivity and to permission requests as the source parent folder.
     */
    private String parentId;

    /**
     * spaceName is left out of the arguments, so initEventAndData reads it as null, and that null
     * is what the storage label is formatted with.
     */
    public static FileSpaceFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        FileSpaceFragment fragment = new FileSpaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * spaceName is later formatted into the storage-usage line, together with the used and total
     * sizes.
     */
    public static FileSpaceFragment newInstance(int type, String spaceName) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("spaceName", spaceName);
        FileSpaceFragment fragment = new FileSpaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when no type argument was given. initEventAndData reads the same
        // argument again.
        type = getArguments().getInt("type", 1);
    }

    /**
     * Clears mSelectedFiles before checking the adapter, so it needs initEventAndData to have
     * created that map. Entering edit mode turns load-more off and shows the bottom bar; leaving
     * it reverses both. The adapter's selection maps are left as they are.
     */
    public void setSelectStatus(boolean status) {
        mSelectedFiles.clear();
        if (fileSpaceAdapter == null)
            return;
        fileSpaceAdapter.setEditStatus(status);
        if (status) {
            smartLayout.setEnableLoadMore(false);
            llBottomOperate.setVisibility(View.VISIBLE);
        } else {
            smartLayout.setEnableLoadMore(true);
            llBottomOperate.setVisibility(View.GONE);
        }

    }

    /**
     * Reports false before the adapter exists, that is, before initEventAndData has run.
     */
    public boolean getEditStatus() {
        if (fileSpaceAdapter != null) {
            return fileSpaceAdapter.isEditable();
        }
        return false;
    }

    /**
     * A null mSelectedFiles means initEventAndData has not run yet, so there is nothing to reset.
     * Otherwise this clears every selection store: unCheckAll also resets the four buttons to
     * disabled. It then redraws all rows, turns load-more back on and hides the bottom bar.
     */
    public void closeSelectStatus() {
        if (mSelectedFiles == null) {
            return;
        }
        mSelectedFiles.clear();
        if (fileSpaceAdapter != null) {
            unCheckAll();
            smartLayout.setEnableLoadMore(true);
            mSelectedFiles.clear();
            fileSpaceAdapter.setEditStatus(false);
            fileSpaceAdapter.getArrayMapFileSelected().clear();
            fileSpaceAdapter.getArrayMapFolderSelected().clear();
            fileSpaceAdapter.notifyDataSetChanged();
            multiDeletePermissions.clear();
            multiDownloadPermissions.clear();
            multiMovePermissions.clear();
            llBottomOperate.setVisibility(View.GONE);

        }
    }

    /**
     * Flips edit mode and shows or hides the bottom bar to match. Unlike setSelectStatus, it
     * leaves load-more as it was.
     */
    public void changeSelectStatus() {
        mSelectedFiles.clear();
        if (fileSpaceAdapter != null) {
            fileSpaceAdapter.setEditStatus(!fileSpaceAdapter.isEditable());
            if (fileSpaceAdapter.isEditable()) {
                llBottomOperate.setVisibility(View.VISIBLE);
            } else {
                llBottomOperate.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Every branch returns when the list is empty or nothing is selected. Type 2 acts at once. The
     * other types call getPermisionByScope with the clicked view id as the operate code; the reply
     * comes back in the multi-permission observer, where that same id picks the action.
     * getPermisionByScope sends nothing for scopes other than 1, 3 and 4.
     */
    @OnClick({R.id.ll_multi_download, R.id.ll_multi_move, R.id.ll_multi_delete, R.id.ll_multi_copy})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_multi_move:
                if (fileSpaceAdapter.getData().size() == 0) {
                    return;
                }
                // Returns true and shows a toast when both adapter selection maps are empty; the
                // click then ends here.
                if (checkSelectData()) return;
                StringBuilder filIds = new StringBuilder();
                StringBuilder folderIds = new StringBuilder();
                // Fills the two builders with comma-joined ids, one list for files and one for
                // folders.
                getSelectIds(filIds, folderIds);
                if (type == 2) {
                    Intent intent = new Intent(mContext, FolderSelectActivity.class);
                    intent.putExtra("src_file_ids", filIds.toString());
                    intent.putExtra("src_folder_ids", folderIds.toString());
                    intent.putExtra("src_parent_folder_id", parentId);
                    intent.putExtra("src_scope", type);
                    // The chosen destination comes back in onActivityResult, which starts the
                    // per-item move checks over mSelectedFiles.
                    startActivityForResult(intent, REQ_SELECT_FOLDER_MOVE_FILE);
                } else {
                    getPermisionByScope(type, folderIds.toString(), filIds.toString(), parentId, -1, view.getId());
                }
                break;
            case R.id.ll_multi_delete:
                if (fileSpaceAdapter.getData().size() == 0) {
                    return;
                }

                if (checkSelectData()) return;
                StringBuilder filIdsDelete = new StringBuilder();
                StringBuilder folderIdsDelete = new StringBuilder();
                getSelectIds(filIdsDelete, folderIdsDelete);
                if (type == 2) {
                    String confirmHit = "";
                    // The condition holds whenever at least one file is selected, whatever the
                    // folder count. So two files and no folders get the file-and-folder message,
                    // and only a folders-only selection gets the folder message.
                    if ((filIdsDelete.length() > 0 && folderIdsDelete.length() > 0) || (filIdsDelete.length() > 0 && folderIdsDelete.length() == 0)) {
                        confirmHit = getString(R.string.dialog_confim_delete_file_and_folder);
                    } else {
                        confirmHit = getString(R.string.dialog_confirm_delete_folder);
                    }
                    DialogUtils.showConfirmDialog(mContext, confirmHit, new DialogUtils.OnConfirmClickListener() {
                        @Override
                        public void onClickListener() {
                            // The reply arrives in the batch-delete observer, which reloads page 1
                            // when it succeeds.
                            mViewModel.batchDelete(folderIdsDelete.toString(), filIdsDelete.toString(), type);
                        }
                    });
                } else {
                    getPermisionByScope(type, folderIdsDelete.toString(), filIdsDelete.toString(), parentId, -1, view.getId());
                }


                break;
            case R.id.ll_multi_download:
                if (fileSpaceAdapter.getData().size() == 0) {
                    return;
                }
                // The default builder for batch downloads: the current type as scope and the
                // current time as update time. For a single file it is replaced with one built
                // from that file's own fields.
                FileUrlBuilder fileUrlBuilder = FileUrlBuilder.create("2.0").scope(type).updateTime(String.valueOf(System.currentTimeMillis())).userId(SpUtils.getString2("user_id"));

                if (checkSelectData()) return;
                StringBuilder filIdsDownload = new StringBuilder();
                StringBuilder folderIdsDownload = new StringBuilder();
                getSelectIds(filIdsDownload, folderIdsDownload);
                StringBuilder builder;
                String downloadUrls = "";
                String fileName = "";

                // Other spaces check permissions first. The download is then built again in the
                // multi-permission observer from the ids that the reply carries.
                if (type != 2) {
                    getPermisionByScope(type, folderIdsDownload.toString(), filIdsDownload.toString(), parentId, -1, view.getId());
                } else {
                    // There are three naming cases. One file downloads as itself under its own
                    // name. One folder is zipped as its name plus ".zip", so "Docs" becomes
                    // "Docs.zip". Any other selection is zipped under the current millisecond
                    // count plus ".zip".
                    if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                        FileInfoEntity fileEntity = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                        fileName = fileEntity.getItemName();

                        // A single file's URL uses that file's scope and update time, and
                        // compress(false) fetches it as is rather than zipped.
                        fileUrlBuilder = FileUrlBuilder.create("2.0")
                                .scope(fileEntity.getScope())
                                .userId(SpUtils.getString2("user_id"))
                                .fileId(fileEntity.getItemId())
                                .updateTime(fileEntity.getUpdateTime())
                                .compress(false);
                        downloadUrls = fileUrlBuilder.buildFileUrl();
                    } else if (mSelectedFiles.size() == 1 && !mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                        FileInfoEntity fileEntity = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                        fileName = fileEntity.getItemName() + ".zip";
                        downloadUrls = fileUrlBuilder.folderIds(folderIdsDownload.toString())
                                .fileIds(filIdsDownload.toString())
                                .updateTime(String.valueOf(System.currentTimeMillis()))
                                .buildBatchUrl();
                    } else {
                        fileName = System.currentTimeMillis() + ".zip";
                        downloadUrls = fileUrlBuilder.folderIds(folderIdsDownload.toString())
                                .fileIds(filIdsDownload.toString())
                                .updateTime(String.valueOf(System.currentTimeMillis()))
                                .buildBatchUrl();
                    }

                    // The target path is the download root, then a folder named by today's date in
                    // yyyy-MM-dd form, then the chosen file name. ensurePath is called on that
                    // path before the task is built.
                    builder = new StringBuilder(CacheUtils.getDownloadRootPath() + DateFormatUtil.formatNow("yyyy-MM-dd") + "/" + fileName);
                    LogUtil.info("downloadMultiFileurls" + downloadUrls.toString());
                    CacheUtils.ensurePath(builder.toString());
                    // The URL is used both as the source and as the task id.
                    final DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(downloadUrls.toString()).setId(downloadUrls).setPath(builder.toString()).build();
                    // A single file is recorded with its full entity; zips are recorded only by
                    // their generated name.
                    if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                        FileInfoEntity fileEntity = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                        mViewModel.saveFileDownLoadInfo(downloadInfo, fileEntity);
                    } else {
                        mViewModel.saveFileDownLoadInfo(downloadInfo, fileName);
                    }

                    // A DownloadEvent is posted once when the task is queued and again from the
                    // listener when the transfer succeeds.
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
                    // After the task is queued, the finished event is posted and edit mode is
                    // closed here, so the selection is gone before the transfer ends.
                    EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    closeSelectStatus();


                }


                break;
            // Same shape as the move branch. Only the request code differs, so onActivityResult
            // starts copy checks instead of move checks.
            case R.id.ll_multi_copy:
                if (fileSpaceAdapter.getData().size() == 0) {
                    return;
                }
                if (checkSelectData()) return;
                StringBuilder filIdsCopy = new StringBuilder();
                StringBuilder folderIdsCopy = new StringBuilder();
                getSelectIds(filIdsCopy, folderIdsCopy);
                if (type == 2) {
                    Intent intent = new Intent(mContext, FolderSelectActivity.class);
                    intent.putExtra("src_folder_ids", folderIdsCopy.toString());
                    intent.putExtra("src_file_ids", filIdsCopy.toString());
                    intent.putExtra("src_parent_folder_id", parentId);
                    intent.putExtra("src_scope", type);
                    startActivityForResult(intent, REQ_SELECT_FOLDER_COPY_FILE);
                } else {
                    getPermisionByScope(type, folderIdsCopy.toString(), filIdsCopy.toString(), parentId, -1, view.getId());
                }
                break;

        }


    }

    /**
     * Returns true, meaning the caller should stop, when neither the adapter's file map nor its
     * folder map holds any entry; in that case it also shows a toast.
     */
    private boolean checkSelectData() {
        if (fileSpaceAdapter.getArrayMapFileSelected().size() < 1 && fileSpaceAdapter.getArrayMapFolderSelected().size() < 1) {
            toastUtil.show("请选择文件");
            return true;
        }
        return false;
    }

    private void getSortType() {
    }

    private void getSortTypeByScope() {
    }

    /**
     * Scans the list in order and returns true only for an entry whose access name matches exactly
     * and whose access flag is set. An empty list gives false. It is used for every access name:
     * move, download, deleteFile and deleteFolder.
     */
    private boolean hasCreateFolderFolderPermission(List<FolderPermission> permissions, String accessName) {
        for (int i = 0; i < permissions.size(); i++) {
            if (permissions.get(i).getAccessName().equals(accessName) && permissions.get(i).isHasAccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name that is not in the map counts as not permitted.
     */
    private boolean hasPermission(String accessName) {
        if (permissionMaps.containsKey(accessName)) {
            return permissionMaps.get(accessName);
        }
        return false;
    }

    public String getFileTypePosition() {
        return filterType;
    }

    /**
     * Any change of filter restarts paging at 1 and reloads, so rows from the old filter are
     * replaced rather than appended to.
     */
    public void setFilterType(String filterType) {
        this.filterType = filterType;
        pageNum = 1;
        getSpaceList();

    }

    /**
     * Same paging reset as setFilterType.
     */
    public void setSort(String sortType) {
        this.sortType = sortType;
        pageNum = 1;
        getSpaceList();
    }

    //    0 文件名升序、1 时间降序、2 文件大小降序、3 文件名降序、4 时间升序、5文件大小升序 6默认
    public int getSortTypePosition() {
        //时间降序
        if (sortType.equals("create_time desc")) {
            return 1;
        } else if (sortType.equals("create_time asc")) {
            return 4;
        } else if (sortType.equals("fname asc")) {
            //名称升序
            return 0;
        } else if (sortType.equals("fname desc")) {
            return 3;
        } else if (sortType.equals("fsize desc")) {
            //大小降序
            return 2;
        } else if (sortType.equals("fsize asc")) {
            //大小升序
            return 5;

        } else {
            // Any other value, including the empty string that sortType starts with, maps to 6.
            return 6;
        }
    }

    /**
     * The selection maps, the download manager and the view model are built before any listener or
     * observer that uses them. refresh() comes last, so the first page request goes out with every
     * observer already registered.
     */
    @Override
    public void initEventAndData() {
        // setSelectStatus, changeSelectStatus and setSelectAll all touch these maps, so they rely
        // on this method having run first.
        mSelectedFiles = new ArrayMap<>();
        multiDownloadPermissions = new ArrayMap<>();
        multiMovePermissions = new ArrayMap<>();
        multiDeletePermissions = new ArrayMap<>();
        // The manager is fetched with the application context rather than the fragment's.
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        smartLayout.setOnRefreshLoadMoreListener(this);
        type = getArguments().getInt("type", 1);
        spaceName = getArguments().getString("spaceName");
        getSortType();
        // Scoped to this fragment, so each FileSpaceFragment gets its own view model and its own
        // LiveData streams.
        mViewModel = new ViewModelProvider(this).get(FileSpaceViewModel.class);
        fileSpaceAdapter = new FileSpaceAdapter();
        RecyclerUtils.bind(rvFileSpace, fileSpaceAdapter, false);
        loadingView = new LoadingView(mContext);
        loadingView.setOnRetryListener(this);
        // The loading view is shown whenever the adapter has no rows; the observers below decide
        // which state it displays.
        fileSpaceAdapter.setEmptyView(loadingView);
        // The row's more button opens the operations sheet for that row and passes the row
        // position along, which later actions use to find the item again.
        fileSpaceAdapter.setOnItemMoreClickListener(new FileSpaceAdapter.OnItemMoreClickListener() {
            @Override
            public void onItemChildClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                FileInfoEntity fileInfoEntity = (FileInfoEntity) adapter.getData().get(position);
                if (view.getId() == R.id.iv_file_operate_more) {
                    showOperateBottomSheet(fileInfoEntity, position);
                }
            }
        });

        // Type 3 hides the storage bar and never requests storage; onRefresh skips the storage
        // request for type 3 in the same way.
        if (type == 3) {
            rlSpaceUsage.setVisibility(View.GONE);
        } else {
            getCurrentSpaceStorage();
            rlSpaceUsage.setVisibility(View.VISIBLE);
        }
        // The four buttons start greyed at 0.25 alpha and unclickable. They stay that way until
        // checkFileAndFolderOperatePermission reports the permissions for a selection.
        defaultPermisions();


        // The star icon stars a file or a folder through different requests. Both replies arrive
        // in the getMutableLiveDataStar observer, together with the row position.
        fileSpaceAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                FileInfoEntity fileInfoEntity = (FileInfoEntity) adapter.getData().get(position);
                if (view.getId() == R.id.iv_file_collect_status) {
                    if (fileInfoEntity.isFile()) {
                        mViewModel.starFile(fileInfoEntity, position);
                    } else {
                        mViewModel.starFolder(fileInfoEntity, position);
                    }
                }
            }
        });
        // The reply to a batch permission request. It counts as success only when both the outer
        // and the inner code are "0000". operateCode is the button id that onClick passed through
        // getPermisionByScope, and it chooses the branch.
        mViewModel.getMutableLiveDataPermissionsMulti().observe(this, new Observer<PermissionBean>() {
            @Override
            public void onChanged(PermissionBean permissionBean) {
                if (permissionBean.getBasePackage().getCode().equals("0000") && permissionBean.getBasePackage().getData().getCode().equals("0000")) {

                    switch (permissionBean.getOperateCode()) {
                        case R.id.ll_multi_copy:
                            // Copy is gated by the "move" access, the same one that gates move.
                            // The copy picker gets operate_type 4, the move picker 6.
                            if (!hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "move")) {
                                toastUtil.show(getString(R.string.no_authority));
                                return;
                            }
                            Intent intent = new Intent(mContext, FolderSelectActivity.class);
                            intent.putExtra("operate_type", 4);
                            intent.putExtra("src_folder_ids", permissionBean.getFolderIds());
                            intent.putExtra("src_file_ids", permissionBean.getFileIds());
                            intent.putExtra("src_parent_folder_id", parentId);
                            intent.putExtra("src_scope", type);
                            startActivityForResult(intent, REQ_SELECT_FOLDER_COPY_FILE);
                            break;
                        case R.id.ll_multi_move:
                            if (!hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "move")) {
                                toastUtil.show(getString(R.string.no_authority));
                                return;
                            }
                            Intent intentMove = new Intent(mContext, FolderSelectActivity.class);
                            intentMove.putExtra("operate_type", 6);
                            intentMove.putExtra("src_file_ids", permissionBean.getFileIds());
                            intentMove.putExtra("src_folder_ids", permissionBean.getFolderIds());
                            intentMove.putExtra("src_parent_folder_id", parentId);
                            intentMove.putExtra("src_scope", type);
                            startActivityForResult(intentMove, REQ_SELECT_FOLDER_MOVE_FILE);
                            break;
                        case R.id.ll_multi_delete:

                            // With both kinds selected, both deleteFile and deleteFolder access
                            // are needed: the negated expression is true only when both checks
                            // pass. With only folders or only files, just the matching access
                            // counts. For example, deleteFile true and deleteFolder false on a
                            // mixed selection gives false and a toast.
                            boolean fileSpaceDelete;
                            if (fileSpaceAdapter.getArrayMapFileSelected().size() > 0 && fileSpaceAdapter.getArrayMapFolderSelected().size() > 0) {
                                fileSpaceDelete = !(!hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFile") || !hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFolder"));
                            } else if (fileSpaceAdapter.getArrayMapFolderSelected().size() > 0) {
                                fileSpaceDelete = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFolder");
                            } else if (fileSpaceAdapter.getArrayMapFileSelected().size() > 0) {
                                fileSpaceDelete = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFile");
                            } else {
                                // 正常情况下不会走到这里
                                fileSpaceDelete = false;
                            }
                            if (!fileSpaceDelete) {
                                toastUtil.show("无权限");
                                return;
                            }
                            String confirmHit = "";
                            // Picks the confirm text by the same rule as the type-2 delete: any
                            // selected file gives the file-and-folder message.
                            if ((permissionBean.getFileIds().length() > 0 && permissionBean.getFolderIds().length() > 0) || (permissionBean.getFileIds().length() > 0 && permissionBean.getFolderIds().length() == 0)) {
                                confirmHit = getString(R.string.dialog_confim_delete_file_and_folder);
                            } else {
                                confirmHit = getString(R.string.dialog_confirm_delete_folder);
                            }
                            DialogUtils.showConfirmDialog(mContext, confirmHit, new DialogUtils.OnConfirmClickListener() {
                                @Override
                                public void onClickListener() {
                                    // The batch-delete observer dismisses this dialog when the
                                    // reply comes in.
                                    showProgressDialog(false);
                                    mViewModel.batchDelete(permissionBean.getFolderIds(), permissionBean.getFileIds(), type);
                                }
                            });
                            break;
                        case R.id.ll_multi_download:
                            if (!hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "download")) {
                                toastUtil.show(getString(R.string.no_authority));
                                return;
                            }
                            String multiDownloadFileName = "";
                            String url = "";
                            FileUrlBuilder fileUrlBuilder;
                            // The same three naming cases as the type-2 download. Here the
                            // single-folder URL takes that folder's own update time, and the ids
                            // come from the permission reply rather than from the builders.
                            if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                                FileInfoEntity fileInfoEntity = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                                multiDownloadFileName = fileInfoEntity.getItemName();
                                fileUrlBuilder = FileUrlBuilder.create("2.0")
                                        .scope(fileInfoEntity.getScope())
                                        .userId(SpUtils.getString2("user_id"))
                                        .fileId(fileInfoEntity.getItemId())
                                        .compress(false)
                                        .updateTime(fileInfoEntity.getUpdateTime());
                                url = fileUrlBuilder.buildFileUrl();

                            } else if (mSelectedFiles.size() == 1 && !mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                                FileInfoEntity fileInfoEntity = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                                fileUrlBuilder = FileUrlBuilder.create("2.0")
                                        .scope(type)
                                        .updateTime(fileInfoEntity.getUpdateTime())
                                        .userId(SpUtils.getString2("user_id"));
                                multiDownloadFileName = fileInfoEntity.getItemName() + ".zip";
                                url = fileUrlBuilder.folderIds(permissionBean.getFolderIds())
                                        .fileIds(permissionBean.getFileIds())
                                        .buildBatchUrl();
                            } else {
                                fileUrlBuilder = FileUrlBuilder.create("2.0")
                                        .scope(type)
                                        .updateTime(String.valueOf(System.currentTimeMillis()))
                                        .userId(SpUtils.getString2("user_id"));
                                multiDownloadFileName = System.currentTimeMillis() + ".zip";
                                url = fileUrlBuilder.folderIds(permissionBean.getFolderIds())
                                        .fileIds(permissionBean.getFileIds())
                                        .buildBatchUrl();
                            }
                            // makeDirs creates the date folder first, then ensurePath is called on
                            // the full file path.
                            CacheUtils.makeDirs(CacheUtils.getDownloadRootPath() + DateFormatUtil.formatNow("yyyy-MM-dd"));
                            StringBuilder builder = new StringBuilder(CacheUtils.getDownloadRootPath() + DateFormatUtil.formatNow("yyyy-MM-dd") + "/" + multiDownloadFileName);
                            LogUtil.info("downloadMultiFileurls" + url.toString());
                            CacheUtils.ensurePath(builder.toString());
                            // As in the type-2 branch, the URL doubles as the task id.
                            final DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(url.toString()).setId(url).setPath(builder.toString()).build();
                            if (mSelectedFiles.size() == 1 && mSelectedFiles.get(mSelectedFiles.keyAt(0)).isFile()) {
                                FileInfoEntity fileInfoEntity = mSelectedFiles.get(mSelectedFiles.keyAt(0));
                                mViewModel.saveFileDownLoadInfo(downloadInfo, fileInfoEntity);
                            } else {
                                mViewModel.saveFileDownLoadInfo(downloadInfo, multiDownloadFileName);
                            }
                            downloadManager.download(downloadInfo);
                            EventBus.getDefault().post(new DownloadEvent());
                            toastUtil.show(mContext.getString(R.string.download_add_trans_success));
                            downloadInfo.setDownloadListener(new SimpleDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    super.onDownloadSuccess();
                                    EventBus.getDefault().post(new DownloadEvent());
                                }
                            });


                            EventBus.getDefault().post(new MultiOperateFinishedEvent());

                            break;
                        default:
                            break;
                    }

                } else {
                    // On failure the toast prefers the outer message and falls back to the inner
                    // result message; if both are empty it shows nothing. Outer "0000" with inner
                    // "0001" also resets the stored preferences and posts TokenExpireEvent.
                    if (!TextUtils.isEmpty(permissionBean.getBasePackage().getMessage())) {
                        toastUtil.show(permissionBean.getBasePackage().getMessage());
                    } else {
                        if (!TextUtils.isEmpty(permissionBean.getBasePackage().getData().getResultMsg())) {
                            toastUtil.show(permissionBean.getBasePackage().getData().getResultMsg());
                        }
                    }
                    if (permissionBean.getBasePackage().getCode().equals("0000") && permissionBean.getBasePackage().getData().getCode().equals("0001")) {
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                }
            }
        });
        // The reply to a single-item permission request sent from a row click. Its failure
        // handling is the same as the multi-permission observer's.
        mViewModel.getMutableLiveDataPermissions().observe(this, new Observer<PermissionBean>() {
            @Override
            public void onChanged(PermissionBean permissionBean) {
                if (permissionBean.getBasePackage().getCode().equals("0000") && permissionBean.getBasePackage().getData().getCode().equals("0000")) {
                    FileInfoEntity fileInfoEntity = fileSpaceAdapter.getItem(permissionBean.getPosition());
                } else {
                    if (!TextUtils.isEmpty(permissionBean.getBasePackage().getMessage())) {
                        toastUtil.show(permissionBean.getBasePackage().getMessage());
                    } else {
                        if (!TextUtils.isEmpty(permissionBean.getBasePackage().getData().getResultMsg())) {
                            toastUtil.show(permissionBean.getBasePackage().getData().getResultMsg());
                        }
                    }
                    if (permissionBean.getBasePackage().getCode().equals("0000") && permissionBean.getBasePackage().getData().getCode().equals("0001")) {
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                }
            }
        });
        // The reply to a single delete from the operations sheet. On success it removes just that
        // row by position instead of reloading the list.
        mViewModel.getDeleteEntityMutableLiveData().observe(this, new Observer<DeleteEntity>() {
            @Override
            public void onChanged(DeleteEntity deleteEntity) {
                dimissProgressDialog();
                if (deleteEntity.getBasePackage().getCode().equals("0000") && deleteEntity.getBasePackage().getData().getCode().equals("0000")) {
                    fileSpaceAdapter.removeAt(deleteEntity.getPosition());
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
        // Handles the reply to getFileInfoByUrl from sheet actions 8 and 9. When the item already
        // has a local path it is opened at once; otherwise it is fetched through the
        // app.util.DownloadManager singleton into the cache path and opened once the download
        // succeeds.
        mViewModel.getFileInfoEntityMutableLiveData().observe(this, new Observer<FileInfoEntity>() {
            @Override
            public void onChanged(FileInfoEntity fileInfoEntity) {
                LogUtil.debug("download info  get cache result");
                String downloadUrl = "";

                if (fileInfoEntity.getLocalUri() != null) {
                    // Mode 0 shares the file through FileIntentUtils, using a MIME type derived
                    // from the file type id. Mode 1 opens it in another app, and any other mode
                    // only closes the dialog.
                    if (fileInfoEntity.getOperateDataType() == OPERATE_DATA_TYPE.OPERATE_OPEN_FORWORD) {
                        downloadUrl = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                        new FileIntentUtils.Builder(getActivity()).setType(downloadUrl).setUri(CacheUtils.getFileUri(mContext, "*/*", new File(fileInfoEntity.getLocalUri()))).setTitle("").build().share();
                    } else if (fileInfoEntity.getOperateDataType() == OPERATE_DATA_TYPE.OPERATE_OPEN_BY_OTHER) { // 第三方应用打开
                        //第三方打开文件  首先判断本地如果有文件则打开  如果没有文件则先下载下来 再打开
                        CacheUtils.openByOtherApp(mContext, fileInfoEntity.getLocalUri(), "");
                    }
                    dimissProgressDialog();
                } else {
                    if (fileInfoEntity.isFile()) {
                        downloadUrl = CacheUtils.getFileUrl(fileInfoEntity);
                    } else {
                        downloadUrl = CacheUtils.getFolderUrl(fileInfoEntity);
                    }
                    String finalDownloadUrl = downloadUrl;
                    // Cancelling the progress dialog pauses the transfer keyed by the same URL
                    // that the download below is started with.
                    showProgressDialog(getString(R.string.downloading), new BaseSimpleFragment.OnDialogCancelListener() {
                        @Override
                        public void onCancel() {
                            dimissProgressDialog();
                            DownloadManager.getInstance().pause(finalDownloadUrl);
                        }
                    });
                    LogUtil.debug("download info  开始下载");
                    String fileDownloadPath = CacheUtils.getLocalCachePath(fileInfoEntity);
                    CacheUtils.ensurePath(fileDownloadPath);
                    // A folder is written as a zip whose name comes from CacheUtils.getZipName; a
                    // file keeps its own name.
                    String zipFolderName = fileInfoEntity.getItemName();
                    if (!fileInfoEntity.isFile()) {
                        zipFolderName = CacheUtils.getZipName(fileInfoEntity.getItemName());
                    }
                    DownloadManager.getInstance().downloadInThread(downloadUrl, fileDownloadPath, zipFolderName, new DownloadManager.DownloadListener() {
                        @Override
                        public void onCancel() {
                            toastUtil.show("已取消");
                        }

                        @Override
                        public void onDownloadSuccess(File localUrl) {
                            dimissProgressDialog();
                            LogUtil.debug("download fileur." + localUrl.getAbsolutePath());
                            // Stores the local path and URL on the entity and saves it through the
                            // view model. The next request for this item can then arrive with a
                            // local path and open without downloading.
                            fileInfoEntity.setLocalUri(localUrl.getAbsolutePath());
                            fileInfoEntity.setUrl(finalDownloadUrl);
                            mViewModel.saveFileDownLoadInfo(fileInfoEntity);
                            LogUtil.debug("download downloadSuccess===>" + fileDownloadPath);
                            String mime = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                            if (fileInfoEntity.getOperateDataType() == OPERATE_DATA_TYPE.OPERATE_OPEN_FORWORD) {
                                new FileIntentUtils.Builder(getActivity()).setType(mime).setUri(CacheUtils.getFileUri(mContext, "*/*", localUrl)).setTitle("").build().share();
                            } else if (fileInfoEntity.getOperateDataType() == OPERATE_DATA_TYPE.OPERATE_OPEN_BY_OTHER) {
                                CacheUtils.openByOtherApp(mContext, localUrl.getAbsolutePath(), "");
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            dimissProgressDialog();
                            // A failure whose message contains "506" gets the does-not-exist
                            // toast. Every other failure, including one with a null message, gets
                            // the generic load-failed toast.
                            if (e.getMessage() != null && e.getMessage().contains("506")) {
                                toastUtil.show("文件/文件夹不存在");
                            } else {
                                toastUtil.show("文件加载失败");
                            }
                            LogUtil.debug("download exception" + e);
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }
                    });
                }
            }
        });

        // In edit mode a tap toggles that row's selection. Otherwise it previews a file or opens a
        // folder.
        fileSpaceAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                FileInfoEntity fileInfoEntity = (FileInfoEntity) adapter.getData().get(position);

                if (fileSpaceAdapter.isEditable()) {
                    // The row's three permission entries are dropped on every toggle, so a
                    // deselected item no longer greys any label.
                    if (multiDownloadPermissions.containsKey(fileInfoEntity.getItemId())) {
                        multiDownloadPermissions.remove(fileInfoEntity.getItemId());
                    }
                    if (multiDeletePermissions.containsKey(fileInfoEntity.getItemId())) {
                        multiDeletePermissions.remove(fileInfoEntity.getItemId());
                    }
                    if (multiMovePermissions.containsKey(fileInfoEntity.getItemId())) {
                        multiMovePermissions.remove(fileInfoEntity.getItemId());
                    }
                    // 判断是否已经选中
                    if (fileInfoEntity.isSelected()) {
                        if (mSelectedFiles.containsKey(String.valueOf(fileInfoEntity.getItemId()))) {
                            mSelectedFiles.remove(String.valueOf(fileInfoEntity.getItemId()));
                        }
                        fileSpaceAdapter.setSelect(position, fileInfoEntity.getItemId(), fileInfoEntity.isFile());
                        if (!fileSpaceAdapter.isSelectAll()) {
                            isSelectAll = false;
                            EventBus.getDefault().post(new SelectAllEvent(false));
                        }

                    } else {
                        mSelectedFiles.put(String.valueOf(fileInfoEntity.getItemId()), fileInfoEntity);
                        fileSpaceAdapter.setSelect(position, fileInfoEntity.getItemId(), fileInfoEntity.isFile());
                        if (fileInfoEntity.isFile()) {
                            // A newly selected item gets its own permission request, tagged with
                            // its row position. A file is sent with parentId as its parent; a
                            // folder is sent with a null parent.
                            getPermisionByScope(fileInfoEntity.getScope(), null, String.valueOf(fileInfoEntity.getItemId()), parentId, position);
                        } else {
                            getPermisionByScope(fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()), null, null, position);
                        }
                        if (fileSpaceAdapter.isSelectAll()) {
                            //如果文件全被选中 则全选按钮被点亮
                            isSelectAll = true;
                            EventBus.getDefault().post(new SelectAllEvent(true));
                        }
                    }

                    // After every toggle the whole selection is checked again, and the buttons are
                    // enabled or greyed from that combined result.
                    checkFileAndFolderOperatePermission();

                } else {
                    // Not in edit mode: a file opens in the web preview only when its canPreview
                    // flag is set. A folder posts FolderOpenEvent and is pushed onto the parent's
                    // fragment stack, so the parent must be a SupportFragment or the cast throws.
                    String downloadUrl = "";
                    downloadUrl = CacheUtils.getFileUrl(fileInfoEntity);
                    if (fileInfoEntity.isFile()) {
                        if (fileInfoEntity.getCanPreview()) {
                            FilePreviewWebViewActivity.previewFile(mContext, downloadUrl, fileInfoEntity);
                        } else {
                            toastUtil.show(getString(R.string.no_authority));
                        }
                    } else {
                        FolderOpenEvent folderOpenEvent = new FolderOpenEvent(fileInfoEntity.getItemId() + "", fileInfoEntity.getItemName());
                        folderOpenEvent.setScope(fileInfoEntity.getScope());
                        folderOpenEvent.setGroupId(fileInfoEntity.getGroupId() + "");
                        EventBus.getDefault().post(folderOpenEvent);
                        ((SupportFragment) getParentFragment()).start(FolderHostFragment.startFolderDetail(mContext, fileInfoEntity));
                    }
                }
            }

        });


        // After a successful delete, paging goes back to page 1 and the list reloads; a failure
        // only shows the message.
        mViewModel.getRequestDeleteStatus().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                if (requestStatus.getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_delete_success));
                    pageNum = 1;
                    EventBus.getDefault().post(new DeleteSuccessEvent());
                    getSpaceList();
                } else {
                    toastUtil.show(requestStatus.getMsg());
                }
            }
        });

        mViewModel.getPersonalSpaceList().observe(this, new Observer<BasePackage<FileSpaceEntity>>() {
            @Override
            public void onChanged(BasePackage<FileSpaceEntity> fileSpaceEntityBasePackage) {
                stopRefreshLoadMore();
                // isLoading is cleared here and in the request-status observer. Refresh, load more
                // and retry stay blocked until a list or request-status result arrives.
                isLoading = false;
                //请求成功
                if (fileSpaceEntityBasePackage.getCode().equals("0000") && fileSpaceEntityBasePackage.getData().getCode().equals("0000")) {
                    // Page 1 replaces every row; later pages are appended. An empty first page
                    // also switches the loading view to its empty state.
                    if (pageNum == 1) {
                        if (fileSpaceEntityBasePackage.getData() != null && fileSpaceEntityBasePackage.getData().getResultData().getVoList().size() == 0) {
                            loadingView.onEmpty();
                        }

                        fileSpaceAdapter.setNewInstance(fileSpaceEntityBasePackage.getData().getResultData().getVoList());
                        // Reset on each first page, because the new rows carry their own selection
                        // state.
                        if (fileSpaceAdapter.isSelectAll()) {
                            isSelectAll = true;
                            EventBus.getDefault().post(new SelectAllEvent(true));
                        } else {
                            isSelectAll = false;
                            EventBus.getDefault().post(new SelectAllEvent(false));
                        }
                    } else {
                        fileSpaceAdapter.addData(fileSpaceEntityBasePackage.getData().getResultData().getVoList());
                        if (fileSpaceAdapter.getData().size() == 0) {
                            return;
                        }

                        // A later page that adds rows usually adds unselected ones, so select-all
                        // is turned off. For example, 15 rows all selected plus 15 new unselected
                        // rows makes isSelectAll false.
                        if (!fileSpaceAdapter.isSelectAll() && fileSpaceEntityBasePackage.getData().getResultData().getVoList().size() > 0) {
                            isSelectAll = false;
                            EventBus.getDefault().post(new SelectAllEvent(false));
                        }
                    }
                } else if (fileSpaceEntityBasePackage.getCode().equals("1001")) {
                    // On page 1 each error state except token expiry empties the list, so the
                    // loading view shows that state; a failed later page keeps the rows and steps
                    // back.
                    loadingView.onNetError();
                    // A failed page 2 or later keeps the rows already shown. Only a failed first
                    // page empties the list, which lets the loading view display the error.
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        fileSpaceAdapter.setNewInstance(new ArrayList<>());
                    }
                    toastUtil.show(fileSpaceEntityBasePackage.getMessage());
                } else if (fileSpaceEntityBasePackage.getCode().equals("0000") && fileSpaceEntityBasePackage.getData().getCode().equals("0001")) {
                    EventBus.getDefault().post(new TokenExpireEvent());
                    toastUtil.show(fileSpaceEntityBasePackage.getData().getResultMsg());
                } else if (fileSpaceEntityBasePackage.getCode().equals("0000") && fileSpaceEntityBasePackage.getData().getCode().equals("0003")) {
                    loadingView.onNoPermission();
                    fileSpaceAdapter.setNewInstance(new ArrayList<>());
                    toastUtil.show(fileSpaceEntityBasePackage.getData().getResultMsg());
                } else {
                    loadingView.onError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        fileSpaceAdapter.setNewInstance(new ArrayList<>());
                    }
                    toastUtil.show(fileSpaceEntityBasePackage.getMessage());
                }
            }
        });

        // Handles failures reported as request statuses. It also clears isLoading, so paging is
        // unblocked. A second observer on the same LiveData, registered further down, runs as well
        // for each status.
        mViewModel.getRequestStatusMutableLiveData().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                dimissProgressDialog();
                isLoading = false;
                // The result message wins over the plain message in this toast.
                if (!TextUtils.isEmpty(requestStatus.getResultMsg())) {
                    toastUtil.show(requestStatus.getResultMsg());
                } else {
                    toastUtil.show(requestStatus.getMsg());
                }
                // "0001" clears all stored preferences, opens the login screen and finishes the
                // host activity; the other codes go through the same rollback as the list
                // observer.
                if (requestStatus.getCode().equals("0001")) {
                    SpUtils.resetAll();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    getActivity().finish();
                } else if (requestStatus.getCode().equals("1001")) {
                    loadingView.onNetError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        fileSpaceAdapter.setNewInstance(new ArrayList<>());
                    }
                } else if (requestStatus.getCode().equals("0003")) {
                    loadingView.onNoPermission();
                    fileSpaceAdapter.setNewInstance(new ArrayList<>());
                } else {
                    loadingView.onError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        fileSpaceAdapter.setNewInstance(new ArrayList<>());
                    }
                }
                stopRefreshLoadMore();
            }
        });
        // Takes the first entry of the storage list. Progress is used divided by total, times 100,
        // truncated to int; 2.5 used of 10 gives 25. If both sizes are 0 the quotient is NaN, and
        // the int cast gives 0.
        mViewModel.getUserStorageInfoLiveData().observe(this, new Observer<BasePackage<BaseEntity<StorageInfo>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<StorageInfo>> baseEntityBasePackage) {
                if (baseEntityBasePackage.getCode().equals("0000") && baseEntityBasePackage.getData().getCode().equals("0000")) {
                    float allsSpace = baseEntityBasePackage.getData().getResultData().getVoList().get(0).getTotalSize();
                    float usedSpace = baseEntityBasePackage.getData().getResultData().getVoList().get(0).getUsedSize();
                    // Both sizes are printed with two decimals, so 2.5 shows as "2.50", and
                    // spaceName fills the first slot of the label.
                    String spaceCapacity = String.format(getString(R.string.space_space_capacity), spaceName, String.format("%.2f", usedSpace), String.format("%.2f", allsSpace));
                    tvSpaceStorageCapacity.setText(spaceCapacity);
                    spaceProgressBar.setProgress((int) ((usedSpace / allsSpace) * 100));
                } else {
                    // On failure the label shows zero for both sizes and the bar is emptied. The
                    // toast takes the inner message when the outer code is "0000", and the outer
                    // message otherwise.
                    String spaceCapacity = String.format(getString(R.string.space_space_capacity), spaceName, String.format("%.2f", 0f), String.format("%.2f", 0f));
                    tvSpaceStorageCapacity.setText(spaceCapacity);
                    spaceProgressBar.setProgress(0);
                    if (baseEntityBasePackage.getCode().equals("0000")) {
                        toastUtil.show(baseEntityBasePackage.getData().getResultMsg());
                    } else {
                        toastUtil.show(baseEntityBasePackage.getMessage());
                    }

                }
            }
        });
        mViewModel.getMutableLiveDataStar().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                // The toast is chosen from the row's star flag as it was before the change. An
                // item that was not starred gets the collected message; a starred one gets the
                // other message. The list then reloads from page 1.
                if (requestStatus.getBasePackage().getCode().equals("0000") && requestStatus.getBasePackage().getData().getCode().equals("0000")) {
                    FileInfoEntity fileInfoEntity = fileSpaceAdapter.getItem(requestStatus.getPosition());
                    if (!fileInfoEntity.isStar()) {
                        toastUtil.show(getString(R.string.hint_success_collect));
                    } else {
                        toastUtil.show(getString(R.string.hint_success_un_success));
                    }
                    pageNum = 1;
                    getSpaceList();
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else if (requestStatus.getBasePackage().getCode().equals("0000")) {
                    toastUtil.show(requestStatus.getBasePackage().getData().getResultMsg());
                } else {
                    toastUtil.show(requestStatus.getBasePackage().getMessage());
                }
            }
        });
        // The second observer on the request-status stream. "500" or "0001" blanks the stored
        // token and user id and opens the login screen.
        mViewModel.getRequestStatusMutableLiveData().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                if (requestStatus.getCode().equals("500") || requestStatus.getCode().equals("0001")) {
                    SpUtils.putString2("token", "");
                    SpUtils.putString2("user_id", "");
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        //分享判断成功
        mViewModel.getMutableLiveDataShareBeanList().observe(this, new Observer<ShareResultBean>() {
            @Override
            public void onChanged(ShareResultBean shareEntityBasePackage) {

                // Success with a null result shows the inner message and no share dialog.
                // Otherwise ShareLinkFragmentV2 opens with the link and with the options that came
                // back in ShareResultBean. The create dialog is dismissed in every case.
                if (shareEntityBasePackage.getShareEntityBasePackage().getCode().equals("0000")) {
                    if (shareEntityBasePackage.getShareEntityBasePackage().getData().getResultData() == null) {
                        toastUtil.show(shareEntityBasePackage.getShareEntityBasePackage().getData().getResultMsg());
                        return;
                    }
                    ShareLinkFragmentV2.newInstance(shareEntityBasePackage.getFileInfoEntity(), shareEntityBasePackage.getShareEntityBasePackage().getData().getResultData(), shareEntityBasePackage.isCanPreview(), shareEntityBasePackage.isCanDownload(), shareEntityBasePackage.getExpireTime(), shareEntityBasePackage.getSecurityCode(), shareEntityBasePackage.getDownloadTimes()).show(getChildFragmentManager(), "shareLinkUrl");
                } else {
                    if (!TextUtils.isEmpty(shareEntityBasePackage.getShareEntityBasePackage().getMessage())) {
                        toastUtil.show(shareEntityBasePackage.getShareEntityBasePackage().getMessage());
                    }
                }
                if (createShareLinkDialogFragment != null) {
                    createShareLinkDialogFragment.dismiss();
                }
            }
        });
        //置顶成功
        mViewModel.getMutableLiveDataTop().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                // The row is read before the code is checked, so that the toast can tell a pin
                // from an unpin by its flag before the reload.
                FileInfoEntity fileInfoEntity = fileSpaceAdapter.getItem(requestStatus.getPosition());
                if (requestStatus.getCode().equals("0000")) {
                    if (!fileInfoEntity.isTop()) {
                        toastUtil.show(getString(R.string.hint_success_top));
                    } else {
                        toastUtil.show(getString(R.string.hint_success_un_top));
                    }
                    pageNum = 1;
                    getSpaceList();
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else {
                    toastUtil.show(requestStatus.getMsg());
                }
            }
        });

        //文件创建副本
        mViewModel.getBasePackageMutableLiveDataCreateCopy().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                // A file duplicate also posts FileChangedEvent after the reload; the folder
                // duplicate observer below does not.
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_file_create_copy));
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
        //文件夹创建副本
        mViewModel.getBasePackageMutableLiveDataFolderCreateCopy().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_create_copy));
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

        // 复制文件或文件夹
        mViewModel.getBasePackageMutableLiveDataCopyMoveFile().observe(this, new Observer<MoveFolderResult>() {
            @Override
            public void onChanged(MoveFolderResult baseResult) {
                // Success while checkIndex is 1 means the last item is done. With three items the
                // chain checks valueAt(2), then on success drops checkIndex to 2 and checks
                // valueAt(1), then drops to 1 and checks valueAt(0); the success after that ends
                // the chain.
                if (baseResult.getBasePackage().getCode().equals("0000") && baseResult.getBasePackage().getData().getCode().equals("0000")) {
                    if (checkIndex == 1) {
                        dimissProgressDialog();
                        mSelectedFiles.clear();
                        toastUtil.show(getString(R.string.hint_success_copy));
                        if (fileSpaceAdapter.isEditable()) {
                            EventBus.getDefault().post(new MultiOperateFinishedEvent());
                        }
                        closeSelectStatus();
                        pageNum = 1;
                        getSpaceList();
                        EventBus.getDefault().post(new FileChangedEvent());
                        // The chain ends by clearing the selection, reloading page 1 and opening
                        // the destination folder in FolderActivity.
                        FolderActivity.startFolder(getActivity(), baseResult.getDestFolderId(), baseResult.getDestScope(), baseResult.getDestFolderName(), false, true);

                    } else {
                        if (checkIndex == 0) {
                            return;
                        }
                        checkIndex--;
                        if (mSelectedFiles.size() > 0) {
                            FileInfoEntity itemInfo = mSelectedFiles.valueAt(checkIndex - 1);
                            checkNextCopy(itemInfo.getScope(), String.valueOf(itemInfo.getItemId()), baseResult.getDestFolderId(), baseResult.getDestScope(), baseResult.getDestFolderName());
                        }
                    }
                } else {
                    // The first failure stops the chain: the rest of the selected items are never
                    // tried, and edit mode is closed.
                    dimissProgressDialog();
                    mSelectedFiles.clear();
                    if (fileSpaceAdapter.isEditable()) {
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    closeSelectStatus();
                    if (!TextUtils.isEmpty(baseResult.getBasePackage().getMessage())) {
                        toastUtil.show(baseResult.getBasePackage().getMessage());
                    } else if (!TextUtils.isEmpty(baseResult.getBasePackage().getData().getResultMsg())) {
                        toastUtil.show(baseResult.getBasePackage().getData().getResultMsg());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }
                }
            }
        });
        //文件文件夹移动
        mViewModel.getBasePackageMutableLiveDataMoveFileOrFolder().observe(this, new Observer<MoveFolderResult>() {
            @Override
            public void onChanged(MoveFolderResult baseResult) {
                if (baseResult.getBasePackage().getCode().equals("0000") && baseResult.getBasePackage().getData().getCode().equals("0000")) {
                    if (checkIndex == 1) {
                        dimissProgressDialog();
                        mSelectedFiles.clear();
                        toastUtil.show(getString(R.string.hint_success_move));
                        if (fileSpaceAdapter.isEditable()) {
                            EventBus.getDefault().post(new MultiOperateFinishedEvent());
                        }
                        closeSelectStatus();
                        pageNum = 1;
                        getSpaceList();
                        EventBus.getDefault().post(new FileChangedEvent());
                        FolderActivity.startFolder(getActivity(), baseResult.getDestFolderId(), baseResult.getDestScope(), baseResult.getDestFolderName(), false, true);
                    } else {
                        // The next item is valueAt(checkIndex - 1) after the decrement, so a chain
                        // of n items issues n checks in all.
                        checkIndex--;
                        FileInfoEntity itemInfo = mSelectedFiles.valueAt(checkIndex - 1);
                        checkNextMove(itemInfo.getScope(), String.valueOf(itemInfo.getItemId()), baseResult.getDestFolderId(), baseResult.getDestScope(), baseResult.getDestFolderName());
                    }
                } else {
                    dimissProgressDialog();
                    mSelectedFiles.clear();
                    if (fileSpaceAdapter.isEditable()) {
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    closeSelectStatus();
                    if (!TextUtils.isEmpty(baseResult.getBasePackage().getMessage())) {
                        toastUtil.show(baseResult.getBasePackage().getMessage());
                    } else if (!TextUtils.isEmpty(baseResult.getBasePackage().getData().getResultMsg())) {
                        toastUtil.show(baseResult.getBasePackage().getData().getResultMsg());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }
                }
            }
        });

        mViewModel.getCheckCopyResultMutableLiveData().observe(this, new Observer<BasePackage<CheckCopyResult>>() {
            @Override
            public void onChanged(BasePackage<CheckCopyResult> checkCopyResultBasePackage) {
                if (checkCopyResultBasePackage.getCode().equals("0000") && checkCopyResultBasePackage.getData().getCode().equals("0000")) {
                    // When the destination already holds an item of that name, a dialog offers the
                    // choices that the canReplace and canMerge flags allow. Without a clash the
                    // operation goes ahead with operate set to "0".
                    if (checkCopyResultBasePackage.getData().getResultData().isHasDupObj()) {
                        dimissProgressDialog();
                        DialogUtils.showMultiChooseMoveCopyDialog(getActivity(), checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().getObjType(), checkCopyResultBasePackage.getData().getResultData().isCanReplace(), checkCopyResultBasePackage.getData().getResultData().isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                // Cancel skips only this item: the chain moves on to the next one,
                                // or, if this was the last, ends with a cancel toast.
                                checkIndex--;
                                if (checkIndex >= 1) {
                                    FileInfoEntity itemInfo = mSelectedFiles.valueAt(checkIndex - 1);
                                    showProgressDialog(false);
                                    checkNextCopy(itemInfo.getScope(), String.valueOf(itemInfo.getItemId()), checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().getDestFolderId(), checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().getDestScope(), checkCopyResultBasePackage.getData().getResultData().getFileName());
                                } else {
                                    dimissProgressDialog();
                                    if (fileSpaceAdapter.isEditable()) {
                                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                                    }
                                    mSelectedFiles.clear();
                                    toastUtil.show(getString(R.string.hint_cancel));
                                }
                            }

                            @Override
                            public void onClickListener(int op) {
                                // The user's choice is written into the check params before the
                                // copy is sent, so startCopy sends the choice along with the
                                // request.
                                checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().setOperate(String.valueOf(op));
                                showProgressDialog(false);
                                startCopy(checkCopyResultBasePackage);
                            }
                        });
                    } else {
                        checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().setOperate("0");
                        startCopy(checkCopyResultBasePackage);
                    }
                } else {
                    // A failed check clears the selection and leaves edit mode. The toast uses the
                    // inner message when the outer code is "0000", and the network-error text
                    // otherwise.
                    mSelectedFiles.clear();
                    closeSelectStatus();
                    EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    dimissProgressDialog();
                    if (checkCopyResultBasePackage.getCode().equals("0000") && !checkCopyResultBasePackage.getData().getCode().equals("0000")) {
                        toastUtil.show(checkCopyResultBasePackage.getData().getResultMsg());
                    } else if (checkCopyResultBasePackage.getCode().equals("0000")) {
                        toastUtil.show(checkCopyResultBasePackage.getMessage());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }
                }

            }
        });
        //文件移动
        mViewModel.getCheckMoveResultMutableLiveData().observe(this, new Observer<BasePackage<CheckMoveResult>>() {
            @Override
            public void onChanged(BasePackage<CheckMoveResult> checkCopyResultBasePackage) {
                if (checkCopyResultBasePackage.getCode().equals("0000") && checkCopyResultBasePackage.getData().getCode().equals("0000")) {
                    if (checkCopyResultBasePackage.getData().getResultData().isHasDupObj()) {
                        dimissProgressDialog();
                        DialogUtils.showMultiChooseMoveCopyDialog(getActivity(), checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().getObjType(), checkCopyResultBasePackage.getData().getResultData().isCanReplace(), checkCopyResultBasePackage.getData().getResultData().isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                // Cancel steps the countdown just as the copy dialog does, but
                                // this branch does not reopen the progress dialog before the next
                                // check.
                                checkIndex--;
                                if (checkIndex >= 1) {
                                    FileInfoEntity itemInfo = mSelectedFiles.valueAt(checkIndex - 1);
                                    checkNextMove(itemInfo.getScope(), String.valueOf(itemInfo.getItemId()), checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().getDestFolderId(), checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().getDestScope(), checkCopyResultBasePackage.getData().getResultData().getFileName());
                                } else {
                                    dimissProgressDialog();
                                    if (fileSpaceAdapter.isEditable()) {
                                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                                    }
                                    mSelectedFiles.clear();
                                    toastUtil.show(getString(R.string.hint_cancel));
                                }
                            }

                            @Override
                            public void onClickListener(int op) {
                                checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().setOperate(String.valueOf(op));
                                startMove(checkCopyResultBasePackage);
                            }
                        });
                    } else {
                        checkCopyResultBasePackage.getData().getResultData().getCopyCheckParams().setOperate("0");
                        startMove(checkCopyResultBasePackage);
                    }
                } else {
                    dimissProgressDialog();
                    mSelectedFiles.clear();
                    closeSelectStatus();
                    EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    if (checkCopyResultBasePackage.getCode().equals("0000") && !checkCopyResultBasePackage.getData().getCode().equals("0000")) {
                        toastUtil.show(checkCopyResultBasePackage.getData().getResultMsg());
                    } else if (checkCopyResultBasePackage.getCode().equals("0000")) {
                        toastUtil.show(checkCopyResultBasePackage.getMessage());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }
                }

            }
        });

        //批量删除
        mViewModel.getPackageMutableLiveDataBachDelete().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                // On success, paging returns to page 1 before the reload. Delete, collect and, in
                // edit mode, finished events are posted. A failure shows the inner message first,
                // then the outer one.
                dimissProgressDialog();
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_delete_succes));
                    pageNum = 1;
                    if (fileSpaceAdapter.isEditable()) {
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    EventBus.getDefault().post(new DeleteSuccessEvent());
                    EventBus.getDefault().post(new CollectChangeEvent());
                    getSpaceList();
                } else {
                    if (!TextUtils.isEmpty(objectBasePackage.getData().getResultMsg())) {
                        toastUtil.show(objectBasePackage.getData().getResultMsg());
                    } else {
                        toastUtil.show(objectBasePackage.getMessage());
                    }
                }
            }
        });
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQ_SELECT_FOLDER_COPY_FILE && resultCode == Activity.RESULT_OK) {
            // Source scope is the extra when it is present and the current type otherwise. A
            // missing folder id becomes 0 and a missing file scope becomes 0.
            int srcSpaceType = type;

            String fileIds = (String) data.getExtras().get("src_file_ids");

            String folderIds = (String) data.getExtras().get("src_folder_ids");
            if (data.getExtras().containsKey("src_scope")) {
                srcSpaceType = data.getExtras().getInt("src_scope");
            }

            String srcParentFolderId = data.getExtras().getString("src_parent_folder_id");

            Long folderId = data.getExtras().getLong("folder_id", 0L);

            int fileScope = data.getIntExtra("file_scope", 0);

            String destFolderName = data.getStringExtra("dest_folder_name");
            // The chain starts at the last selected item; with nothing selected, picking a
            // destination does nothing.
            if (mSelectedFiles.size() > 0) {
                // For a single item chosen from the sheet, checkIndex is 1, so the first
                // successful result already ends the chain.
                checkIndex = mSelectedFiles.size();
                showProgressDialog(false);
                checkNextCopy(srcSpaceType, String.valueOf(mSelectedFiles.valueAt(checkIndex - 1).getItemId()), String.valueOf(folderId), fileScope, destFolderName);
            }

        } else if (requestCode == REQ_SELECT_FOLDER_MOVE_FILE && resultCode == Activity.RESULT_OK) {
            int srcSpaceType = type;

            String fileIds = (String) data.getExtras().get("src_file_ids");

            String folderIds = (String) data.getExtras().get("src_folder_ids");
            if (data.getExtras().containsKey("src_scope")) {
                srcSpaceType = data.getExtras().getInt("src_scope");
            }

            //选中的文件夹id
            Long folderId = data.getExtras().getLong("folder_id", 0L);

            int fileScope = data.getIntExtra("file_scope", 0);

            String distFolderName = data.getStringExtra("dest_folder_name");
            if (mSelectedFiles.size() > 0) {
                checkIndex = mSelectedFiles.size();
                showProgressDialog(false);
                checkNextMove(srcSpaceType, String.valueOf(mSelectedFiles.valueAt(checkIndex - 1).getItemId()), String.valueOf(folderId), fileScope, distFolderName);
            }


        } else if (requestCode == REQ_SELECT_FOLDER_COPY_FILE && resultCode == Activity.RESULT_CANCELED) {
        } else if (requestCode == REQ_SELECT_FOLDER_MOVE_FILE && resultCode == Activity.RESULT_CANCELED) {
        } else {
            //刷新所有数据信息
            for (FileInfoEntity file : fileSpaceAdapter.getData()) {
                file.setSelected(false);
            }
            mSelectedFiles.clear();
            fileSpaceAdapter.getArrayMapFolderSelected().clear();
            fileSpaceAdapter.getArrayMapFileSelected().clear();
            fileSpaceAdapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Greys the four buttons and makes them unclickable. A later permission check enables the
     * allowed ones.
     */
    private void defaultPermisions() {
        llMultiDownload.setClickable(false);
        llMultiMove.setClickable(false);
        llMultiCopy.setClickable(false);
        llMultiDelete.setClickable(false);

        llMultiDownload.setAlpha(0.25f);
        llMultiMove.setAlpha(0.25f);
        llMultiCopy.setAlpha(0.25f);
        llMultiDelete.setAlpha(0.25f);
    }

    /**
     * @描述：获取所选文件的Ids
     */
    private void getSelectIds(StringBuilder filIds, StringBuilder folderIds) {
        // Joins the adapter's selected ids in map index order, with no trailing comma: file ids 11
        // and 12 give "11,12". Below KITKAT nothing is appended and both builders stay empty.
        final int sdkInt = Build.VERSION.SDK_INT;
        for (int i = 0; i < fileSpaceAdapter.getArrayMapFileSelected().size(); i++) {
            if (i == fileSpaceAdapter.getArrayMapFileSelected().size() - 1) {
                if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    filIds.append(fileSpaceAdapter.getArrayMapFileSelected().valueAt(i));
                }
            } else {
                if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    filIds.append(fileSpaceAdapter.getArrayMapFileSelected().valueAt(i) + ",");
                }
            }
        }
        for (int i = 0; i < fileSpaceAdapter.getArrayMapFolderSelected().size(); i++) {
            if (i == fileSpaceAdapter.getArrayMapFolderSelected().size() - 1) {
                if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    folderIds.append(fileSpaceAdapter.getArrayMapFolderSelected().valueAt(i));
                }
            } else {
                if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    folderIds.append(fileSpaceAdapter.getArrayMapFolderSelected().valueAt(i) + ",");
                }
            }
        }
    }

    public FileSpaceAdapter getFileSpaceAdapter() {
        return fileSpaceAdapter;
    }

    /**
     * Returns at once while a sheet is already visible. The download URL and the local path are
     * built before the switch, whichever action is picked.
     */
    private void showOperateBottomSheet(FileInfoEntity fileEntity, int position) {

        if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.isVisible()) {
            LogUtil.debug("bottom dialog  already visiable");
            return;
        } else {
            bottomSheetDialogFragment = FileOperateMoreItemListDialogFragment.newInstance(position, fileEntity, parentId);
            bottomSheetDialogFragment.setOnFileDirOperateClickListener(new FileOperateMoreItemListDialogFragment.OnFileDirOperateClickListener() {
                @Override
                public void onFileOperateClickListener(int operateType) {
                    String url = "";
                    String path = "";
                    FileUrlBuilder builder;
                    if (fileEntity.isFile()) {
                        //下载路径
                        builder = FileUrlBuilder.create("2.0").scope(fileEntity.getScope()).userId(SpUtils.getString2("user_id")).fileId(fileEntity.getItemId())
                                .compress(false)
                                .updateTime(fileEntity.getUpdateTime())
                                ;
                        url = builder.buildFileUrl();
                    } else {
                        // A folder URL names that single folder and passes "0" as its file ids.
                        builder = FileUrlBuilder.create("2.0").scope(fileEntity.getScope()).userId(SpUtils.getString2("user_id")).folderIds(String.valueOf(fileEntity.getItemId()))
                                .updateTime(fileEntity.getUpdateTime())
                                .fileIds(String.valueOf(0));
                        url = builder.buildBatchUrl();
                    }
                    //缓存路径的最顶级文件夹按照 年月日 创建
                    CacheUtils.makeDirs(CacheUtils.getDownloadRootPath() + DateFormatUtil.formatNow("yyyy-MM-dd") + File.separator);
                    String zip = fileEntity.getItemName() + ".zip";
                    // Files keep their own name on disk; folders are stored as their name plus
                    // ".zip".
                    if (fileEntity.isFile()) {
                        path = CacheUtils.buildLocalPath(fileEntity.isFile(), fileEntity.getItemName()).toString();
                    } else {
                        path = CacheUtils.buildLocalPath(fileEntity.isFile(), zip).toString();
                    }
                    CacheUtils.ensurePath(path);
                    // The number of the action picked in the sheet chooses the branch. Numbers
                    // with no case do nothing and leave the sheet open. Cases 17 and 18 start an
                    // activity without dismissing it, and onPause dismisses it later.
                    switch (operateType) {
                        case 0:
                            FilePreviewWebViewActivity.previewFile(mContext, url.toString(), fileEntity);
                            break;
                        case 1:
                            // The download is refused with a toast when the item's canDownload
                            // flag is false.
                            if (!fileEntity.getCanDownload()) {
                                toastUtil.show(getString(R.string.hint_right_can_not_download));
                                return;
                            }
                            DownloadInfo downloadInfo;
                            downloadInfo = new DownloadInfo.Builder().setUrl(url.toString()).setId(url).setPath(path).build();
                            downloadManager.download(downloadInfo);
                            EventBus.getDefault().post(new DownloadEvent());

                            if (fileEntity.isFile()) {
                                mViewModel.saveFileDownLoadInfo(downloadInfo, fileEntity);
                            } else {
                                mViewModel.saveFileDownLoadInfo(downloadInfo, zip);
                            }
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
                            //收藏
                            if (fileEntity.isFile()) {
                                mViewModel.starFile(fileEntity, position);
                            } else {
                                mViewModel.starFolder(fileEntity, position);
                            }
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 3:
                            //置顶
                            if (fileEntity.isFile()) {
                                mViewModel.topFile(fileEntity, position);
                            } else {
                                mViewModel.topFolder(fileEntity, position);
                            }
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 4:
                            //分享
                            createShareLinkDialogFragment = CreateShareLinkDialogFragment.newInstance(fileEntity);
                            createShareLinkDialogFragment.show(getChildFragmentManager(), "createShareLinkDialog");
                            createShareLinkDialogFragment.setOnCreateShareLinkListener(FileSpaceFragment.this);
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 5:
                            //属性
                            showFileAttributeBottomSheet(position);
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 6:
                            //版本历史
                            HistoryVersionActivity.startHistoryVersionActivity(mContext, fileEntity.getItemId(), fileEntity.getScope(), fileEntity.getItemName(), fileEntity.getFileTypeId());
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 7:
                            //文件副本
                            if (fileEntity.isFile()) {
                                mViewModel.fileCreateCopy(fileEntity);
                            } else {
                                mViewModel.folderCreateCopy(fileEntity);
                            }
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 8:
                            //默认打开
                            mViewModel.getFileInfoByUrl(url, fileEntity, 0);
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 9:
                            //第三方打开
                            mViewModel.getFileInfoByUrl(url, fileEntity, 1);
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 10:
                            //删除
                            bottomSheetDialogFragment.dismiss();
                            // The sheet closes before the confirm dialog appears, and the delete
                            // uses the stored position.
                            showConfirmDialog(position);
                            break;
                        case 12:
                            //移动
                            mSelectedFiles.clear();
                            mSelectedFiles.put(String.valueOf(fileEntity.getItemId()), fileEntity);
                            Intent intent = new Intent(mContext, FolderSelectActivity.class);
                            intent.putExtra("operate_type", 6);
                            if (fileEntity.isFile()) {
                                intent.putExtra("src_file_ids", String.valueOf(fileEntity.getItemId()));
                                intent.putExtra("src_folder_ids", "");
                            } else {
                                intent.putExtra("src_folder_ids", String.valueOf(fileEntity.getItemId()));
                                intent.putExtra("src_file_ids", "");
                            }
                            intent.putExtra("src_parent_folder_id", parentId);
                            intent.putExtra("src_scope", type);

                            startActivityForResult(intent, REQ_SELECT_FOLDER_MOVE_FILE);
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 13:
                            //复制
                            mSelectedFiles.clear();
                            mSelectedFiles.put(String.valueOf(fileEntity.getItemId()), fileEntity);
                            Intent intentCopy = new Intent(mContext, FolderSelectActivity.class);
                            intentCopy.putExtra("operate_type", 4);
                            if (fileEntity.isFile()) {
                                intentCopy.putExtra("src_folder_ids", "");
                                intentCopy.putExtra("src_file_ids", String.valueOf(fileEntity.getItemId()));
                            } else {
                                intentCopy.putExtra("src_folder_ids", String.valueOf(fileEntity.getItemId()));
                                intentCopy.putExtra("src_file_ids", "");
                            }
                            intentCopy.putExtra("src_parent_folder_id", parentId);
                            intentCopy.putExtra("src_scope", type);

                            startActivityForResult(intentCopy, REQ_SELECT_FOLDER_COPY_FILE);
                            bottomSheetDialogFragment.dismiss();

                            break;
                        case 16:
                            //重命名
                            showRenameDialog(fileEntity);
                            bottomSheetDialogFragment.dismiss();
                            break;
                        case 17:
                            //文件统计
                            Intent intentStatis = new Intent(mActivity, FileStatisticsActivity.class);
                            intentStatis.putExtra("fileId", fileEntity.getItemId());
                            intentStatis.putExtra("scope", fileEntity.getScope());
                            startActivity(intentStatis);
                            break;
                        case 18:
                            //转发
                            Intent intentForward = new Intent(getActivity(), ForwardActivity.class);
                            intentForward.putExtra("file_entity", fileEntity);
                            startActivity(intentForward);
                            break;
                    }
                }
            });
            if (!bottomSheetDialogFragment.isAdd())
                bottomSheetDialogFragment.show(getChildFragmentManager(), "fileDirOperate");
        }


    }

    /**
     * Looks the item up again by position, so the attributes shown are those of the row now at
     * that index.
     */
    private void showFileAttributeBottomSheet(int position) {
        dirAttributetDialogFragment = DirAttributetDialogFragment.newInstance(fileSpaceAdapter.getItem(position));
        dirAttributetDialogFragment.show(getChildFragmentManager(), "dir_attribute_dialog");
    }

    /**
     * Records this item's download, move and delete flags and greys a label whenever any recorded
     * item lacks that right. A reply without data is ignored.
     */
    private void validateMultiPermissions(PermissionBean permissionBean, FileInfoEntity fileInfoEntity) {
        //下载权限
        if (permissionBean.getBasePackage().getData() == null) {
            return;
        }
        boolean download = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "download");
        multiDownloadPermissions.put(fileInfoEntity.getItemId(), download);
        if (multiDownloadPermissions.containsValue(false)) {
            tvMultiDownload.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            tvMultiDownload.setTextColor(getResources().getColor(R.color.color_333333));
        }

        //移动和复制权限
        boolean move = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "move");
        multiMovePermissions.put(fileInfoEntity.getItemId(), move);
        if (multiMovePermissions.containsValue(false)) {
            getTvMultiMove.setTextColor(getResources().getColor(R.color.color_B2B2B2));
            tvMultiCopy.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            getTvMultiMove.setTextColor(getResources().getColor(R.color.color_333333));
            tvMultiCopy.setTextColor(getResources().getColor(R.color.color_333333));
        }

        //删除权限
        if (fileInfoEntity.isFile()) {
            boolean delete = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFile");
            multiDeletePermissions.put(fileInfoEntity.getItemId(), delete);
        } else {
            boolean delete = hasCreateFolderFolderPermission(permissionBean.getBasePackage().getData().getResultData(), "deleteFolder");
            multiDeletePermissions.put(fileInfoEntity.getItemId(), delete);
        }

        if (multiDeletePermissions.containsValue(false)) {
            tvMultiDelete.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            tvMultiDelete.setTextColor(getResources().getColor(R.color.color_333333));
        }

    }

    /**
     * Recolours the labels from the maps alone; when a map is empty, containsValue(false) is false
     * and the label stays dark.
     */
    private void validatePermission() {
        if (multiDownloadPermissions.containsValue(false)) {
            tvMultiDownload.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            tvMultiDownload.setTextColor(getResources().getColor(R.color.color_333333));
        }
        if (multiMovePermissions.containsValue(false)) {
            getTvMultiMove.setTextColor(getResources().getColor(R.color.color_B2B2B2));
            tvMultiCopy.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            getTvMultiMove.setTextColor(getResources().getColor(R.color.color_333333));
            tvMultiCopy.setTextColor(getResources().getColor(R.color.color_333333));
        }
        if (multiDeletePermissions.containsValue(false)) {
            tvMultiDelete.setTextColor(getResources().getColor(R.color.color_B2B2B2));
        } else {
            tvMultiDelete.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    //显示删除对话框
    private void showConfirmDialog(int position) {
        // A file gets the file-and-folder text and a folder gets the folder text. The reply
        // arrives in the single-delete observer with the same position.
        String hint = "";
        if (fileSpaceAdapter.getData().get(position).isFile()) {
            hint = getString(R.string.dialog_confim_delete_file_and_folder);
        } else {
            hint = getString(R.string.hint_delete_folder);
        }
        DialogUtils.showConfirmDialog(mContext, hint, new DialogUtils.OnConfirmClickListener() {
            @Override
            public void onClickListener() {
                mViewModel.fileOrFolderDelete(fileSpaceAdapter.getItem(position), position);
            }
        });
    }


    /**
     * Closes both spinners, because the caller does not know whether the request came from refresh
     * or from load-more.
     */
    private void stopRefreshLoadMore() {
        smartLayout.finishLoadMore();
        smartLayout.finishRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Showing the fragment again reloads from page 1; before initEventAndData, mViewModel is
        // null and nothing is sent.
        if (!hidden && mViewModel != null) {
            getSortType();
            pageNum = 1;
            getSpaceList();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the calls still running on DownloadManager.getInstance() when this fragment is
        // destroyed.
        DownloadManager.getInstance().cancelAll2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the operations sheet from staying open while the fragment is paused.
        if (bottomSheetDialogFragment != null) {
            bottomSheetDialogFragment.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @描述：检查移动
     */
    private void checkNextMove(int srcSpaceType, String s, String folderId, int fileScope, String destFolderName) {
        // The item kind is read from valueAt(checkIndex - 1), so checkIndex must point at the item
        // whose id is passed in s. checkIndex also travels with the request.
        if (mSelectedFiles.valueAt(checkIndex - 1).isFile()) {
            mViewModel.checkMove(s, FILE_TYPE.FILE, srcSpaceType, String.valueOf(folderId), fileScope, destFolderName, checkIndex);
        } else {
            mViewModel.checkMove(s, FILE_TYPE.FOLDER, srcSpaceType, String.valueOf(folderId), fileScope, destFolderName, checkIndex);
        }
    }

    /**
     * @描述：检查复制
     */
    private void checkNextCopy(int srcSpaceType, String s, String folderId, int fileScope, String destFolderName) {
        if (mSelectedFiles.valueAt(checkIndex - 1).isFile()) {
            mViewModel.checkCopy(s, FILE_TYPE.FILE, srcSpaceType, String.valueOf(folderId), fileScope, destFolderName, checkIndex);
        } else {
            mViewModel.checkCopy(s, FILE_TYPE.FOLDER, srcSpaceType, String.valueOf(folderId), fileScope, destFolderName, checkIndex);
        }
    }

    /**
     * Sends the check params as they are, with operate already set to "0" or to the user's choice.
     */
    private void startMove(BasePackage<CheckMoveResult> fileCopyParamsBasePackage) {
        mViewModel.fileMove(fileCopyParamsBasePackage.getData().getResultData().getCopyCheckParams(), fileCopyParamsBasePackage.getData().getResultData().getFileName());
    }

    private void startCopy(BasePackage<CheckCopyResult> fileCopyParamsBasePackage) {
        mViewModel.fileCopy(fileCopyParamsBasePackage.getData().getResultData().getCopyCheckParams(), fileCopyParamsBasePackage.getData().getResultData().getFileName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectChangeEvent collectChangeEvent) {
        // Star changes made elsewhere trigger a reload from page 1.
        pageNum = 1;
        getSpaceList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderCreated(CreateFolderEvent createFolderEvent) {
        pageNum = 1;
        getSpaceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectStatusChanged(CollectChangeEvent collectChangeEvent) {
        pageNum = 1;
        getSpaceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameChanged(RenameEvent renameEvent) {
        pageNum = 1;
        getSpaceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFileChanged(FileChangedEvent fileChangedEvent) {
        LogUtil.debug("fileChanged");
        pageNum = 1;
        getSpaceList();
    }

    @Override
    public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
        // While a request is pending, the spinner is closed and pageNum is left alone, so no page
        // number is skipped.
        if (isLoading) {
            smartLayout.finishLoadMore();
            return;
        }
        pageNum++;
        getSpaceList();
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        if (isLoading) {
            smartLayout.finishRefresh();
            return;
        }
        // Unlike load-more, a refresh also reloads storage usage, except for type 3.
        getSortType();
        pageNum = 1;
        getSpaceList();
        if (type != 3) {
            getCurrentSpaceStorage();
        }
    }

    public void refresh() {
        // A null smartLayout means the views are not bound yet, and nothing is requested.
        if (smartLayout != null) {
            getSortType();
            pageNum = 1;
            getSpaceList();
        }
    }

    private void getSpaceList() {
        if(mViewModel == null){
            return;
        }
        // Set before the request goes out; the list and request-status observers clear it again.
        isLoading = true;
        getSortType();
        // Each type calls its own list request, with the type number also sent as the second
        // string. Only case 3 passes groupId. Types outside 1 to 4 send nothing.
        switch (type) {
            case 1:
                mViewModel.getEpSpaceList("2", "1", pageSize, pageNum, shareId, messageId, code, sortType, filterType);
                parentId = "2";
                break;
            case 2:
                mViewModel.getPersonalSpaceList("2", "2", pageSize, pageNum, shareId, messageId, code, sortType, filterType);
                parentId = "2";
                break;
            case 3:
                mViewModel.getGpSpaceList("2", "3", pageSize, pageNum, shareId, messageId, code, groupId, sortType, filterType);
                parentId = "2";
                break;
            case 4:
                mViewModel.getDpSpaceList("2", "4", pageSize, pageNum, shareId, messageId, code, sortType, filterType);
                parentId = "2";
                break;
            default:
                break;
        }
    }

    /**
     * Only scopes 1, 3 and 4 send a request; any other scope, type 2 included, sends nothing. The
     * reply goes to the single-item permission observer with the position.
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
     * The same routing by scope. operateCode travels with the request so that the multi-permission
     * observer knows which button started it.
     */
    private void getPermisionByScope(int scope, String folderIds, String fileIds, String parentFolderId, int position, int operateCode) {
        if (scope == 1) {
            mViewModel.geEpPermissions(fileIds, folderIds, parentFolderId, position, operateCode);
        } else if (scope == 3) {
            mViewModel.geEgPermissions(fileIds, folderIds, parentFolderId, position, operateCode);
        } else if (scope == 4) {
            mViewModel.geDpPermissions(fileIds, folderIds, parentFolderId, position, operateCode);
        }
    }

    @Override
    public void onCreateShareLink(FileInfoEntity itemInfo, boolean canPreview, boolean canDownload, boolean isShare, String endTime, String shareCode, int downloadTime) {

        // Files and folders use separate requests. Both replies reach the share observer, which
        // shows the link.
        if (itemInfo.isFile()) {
            mViewModel.fileCreateShareLink(itemInfo, canPreview, canDownload, isShare, endTime, shareCode, downloadTime);
        } else {
            mViewModel.folderCreateShareLink(itemInfo, canPreview, canDownload, isShare, endTime, shareCode, downloadTime);
        }
    }

    private void getCurrentSpaceStorage() {
        // groupId is sent for every type, even though only type 3 uses it for listing.
        mViewModel.getUserStorageBySpace(type, groupId);
    }

    @Override
    public void onRetryListener() {
        // Retry is ignored while a request is pending; otherwise it restarts paging at 1.
        if (isLoading) {
            return;
        }
        getSortType();
        pageNum = 1;
        getSpaceList();
    }

    public int getCurrentScope() {
        LogUtil.debug("currentScope    type==" + type);
        return type;
    }


    @Override
    public int getLayout() {
        return R.layout.file_space_fragment;
    }

    private void showRenameDialog(FileInfoEntity fileInfoEntity) {
        // The rename dialog gets the item's kind, name, id and scope. A RenameEvent later reloads
        // this list.
        RenameDialogFragment.newInstance(fileInfoEntity.isFile(), fileInfoEntity.getItemName(), String.valueOf(fileInfoEntity.getItemId()), fileInfoEntity.getScope()).show(getChildFragmentManager(), "rename_dialog");
    }

    /**
     * The open mode passed as the third argument of getFileInfoByUrl and compared in the file info
     * observer: 0 shares, 1 opens in another app.
     */
    public static class OPERATE_DATA_TYPE {
        //默认打开
        public static final int OPERATE_OPEN_FORWORD = 0;
        //第三方打开
        public static final int OPERATE_OPEN_BY_OTHER = 1;
    }

    /**
     * The item kind sent with checkMove and checkCopy.
     */
    public static class FILE_TYPE {
        //文件夹
        public static final int FOLDER = 1;
        //文件
        public static final int FILE = 2;
    }

    /**
     * Empties the adapter maps and the permission maps and greys the buttons. mSelectedFiles is
     * left to the caller; closeSelectStatus clears it.
     */
    public void unCheckAll() {
        isSelectAll = false;
        fileSpaceAdapter.getArrayMapFileSelected().clear();
        multiMovePermissions.clear();
        multiDownloadPermissions.clear();
        multiDeletePermissions.clear();
        defaultPermisions();
        fileSpaceAdapter.getArrayMapFolderSelected().clear();
        fileSpaceAdapter.unSelectAll();
    }

    /**
     * Acts as a toggle. Deselecting empties every store. Selecting fills the adapter maps keyed by
     * row position: rows [file 7, folder 9] give file map {0:7} and folder map {1:9}. Both paths
     * end with a permission check.
     */
    public void setSelectAll() {
        if (isSelectAll) {
            isSelectAll = false;
            fileSpaceAdapter.getArrayMapFileSelected().clear();
            multiMovePermissions.clear();
            multiDownloadPermissions.clear();
            multiDeletePermissions.clear();
            mSelectedFiles.clear();
            fileSpaceAdapter.getArrayMapFolderSelected().clear();
            fileSpaceAdapter.unSelectAll();
        } else {
            isSelectAll = true;
            fileSpaceAdapter.selectAll();
            for (int i = 0; i < fileSpaceAdapter.getData().size(); i++) {
                mSelectedFiles.put(String.valueOf(fileSpaceAdapter.getData().get(i).getItemId()), fileSpaceAdapter.getData().get(i));
                if (fileSpaceAdapter.getData().get(i).isFile()) {
                    fileSpaceAdapter.getArrayMapFileSelected().put(i, fileSpaceAdapter.getData().get(i).getItemId());
                } else {
                    fileSpaceAdapter.getArrayMapFolderSelected().put(i, fileSpaceAdapter.getData().get(i).getItemId());
                }

            }
        }
        fileSpaceAdapter.notifyDataSetChanged();
        checkFileAndFolderOperatePermission();
    }

    /**
     * Adds a headless fragment that checks the combined ids and reports back through the listener.
     * commitAllowingStateLoss lets the add go through even after the state has been saved, without
     * throwing.
     */
    private void checkFileAndFolderOperatePermission() {
        StringBuilder filIdsCopy = new StringBuilder();
        StringBuilder folderIdsCopy = new StringBuilder();
        getSelectIds(filIdsCopy, folderIdsCopy);
        CommonMultiFilesPermissionCheckFragment commonMultiFilesPermissionCheckFragment = CommonMultiFilesPermissionCheckFragment.newInstance(folderIdsCopy.toString(), filIdsCopy.toString(), parentId, type);
        commonMultiFilesPermissionCheckFragment.setOnPermissionGroupCheckListener(new CommonMultiFilesPermissionCheckFragment.OnPermissionGroupCheckListener() {
            @Override
            public void onPermissionCheckListener(boolean isSuccess, HashMap<String, Boolean> permissions) {

                // Download and move each switch their own buttons; the move flag switches copy as
                // well.
                if (permissions.get("download")) {
                    llMultiDownload.setAlpha(1f);
                    llMultiDownload.setClickable(true);
                } else {
                    llMultiDownload.setAlpha(0.25f);
                    llMultiDownload.setClickable(false);
                }

                if (permissions.get("move")) {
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
                //选择文件和文件夹一起删除
                if (folderIdsCopy.length() > 0 && filIdsCopy.length() > 0) {
                    if (permissions.get("deleteFolder") && permissions.get("deleteFile")) {
                        llMultiDelete.setClickable(true);
                        llMultiDelete.setAlpha(1f);
                    } else {
                        llMultiDelete.setClickable(false);
                        llMultiDelete.setAlpha(0.25f);
                    }
                } else if (folderIdsCopy.length() > 0) {
                    if (permissions.get("deleteFolder")) {
                        llMultiDelete.setAlpha(1f);
                        llMultiDelete.setClickable(true);
                    } else {
                        llMultiDelete.setAlpha(0.25f);
                        llMultiDelete.setClickable(false);
                    }
                } else if (filIdsCopy.length() > 0) {
                    if (permissions.get("deleteFile")) {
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
        getChildFragmentManager().beginTransaction().add(commonMultiFilesPermissionCheckFragment, "permissionsMultiCheckFragment").commitAllowingStateLoss();

    }

}
