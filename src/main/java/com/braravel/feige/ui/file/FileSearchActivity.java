/*
 * Runs a search screen over the files of one scope, taken from the launching intent, in either
 * name mode or content mode chosen from a popup. Each search request goes through searchBySpace,
 * which reads the text box and the shared pageNum and isLoading fields and asks
 * FileSearchViewModel for one page. The LiveData observers registered in initEventAndData then
 * fill or extend the matching adapter, update the result count, and step pageNum back when a later
 * page fails. A per-item bottom sheet dispatches preview, download, star, top, share, delete,
 * rename, copy and move. Copy and move pick a destination through FolderSelectActivity, then walk
 * mSelectedFiles backwards with checkIndex, one check-and-run round trip per item through
 * FileSpaceViewModel.
 */
package com.braravel.feige.ui.file;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.ui.popup.ActionItem;
import app.ui.popup.AnchorPopupMenu;
import app.util.CacheUtils;
import app.util.DownloadManager;
import app.util.FileIntentUtils;
import app.util.LogUtil;
import app.util.RecyclerUtils;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BasePackageExpand;
import com.braravel.feige.core.listener.SimpleDownloadListener;
import com.braravel.feige.core.listener.SimpleTextWatcher;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.file.adapter.FolderAdapter;
import com.braravel.feige.ui.file.adapter.FolderContentAdapter;
import com.braravel.feige.ui.file.adapter.SearchHistoryAdapter;
import com.braravel.feige.ui.file.event.DeleteSuccessEvent;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.event.FileChangedEvent;
import com.braravel.feige.ui.file.event.MultiOperateFinishedEvent;
import com.braravel.feige.ui.file.event.RenameEvent;
import com.braravel.feige.ui.file.model.CheckCopyResult;
import com.braravel.feige.ui.file.model.CheckMoveResult;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.MoveFolderResult;
import com.braravel.feige.ui.file.model.SearchHistoryEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.file.viewmodel.FileContentEntity;
import com.braravel.feige.ui.file.viewmodel.FileSearchViewModel;
import com.braravel.feige.ui.file.viewmodel.FileSpaceViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.preview.CollectChangeEvent;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.braravel.feige.widget.EditTextWithDel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

/**
 * 主要的文件搜索的页面
 */
public class FileSearchActivity extends BaseEventActivity implements OnRefreshLoadMoreListener,
        CreateShareLinkDialogFragment.OnCreateShareLinkListener, LoadingView.OnRetryListener {

    /**
     * Scoped to this activity through ViewModelProvider. It serves both search modes, search
     * history, star, top, delete, share links, copies and cached-file lookups, and each of those
     * reports back through its own LiveData.
     */
    private FileSearchViewModel mViewModel;

    /**
     * Handles the per-item check and run steps of the copy and move sequences. Its results arrive
     * in the four observers registered near the end of initEventAndData.
     */
    private FileSpaceViewModel fileSpaceViewModel;
    @BindView(R.id.iv_edit)
    public ImageView ivEdit;

    @BindView(R.id.ll_search_filter)
    public LinearLayout llSearchFilter;

    @BindView(R.id.et_search)
    public EditTextWithDel etSearch;

    @BindView(R.id.rv_search)
    public RecyclerView rvSearch;

    @BindView(R.id.rv_search_history)
    public RecyclerView rvSearchHistory;

    @BindView(R.id.ll_search_history)
    public LinearLayout llSearchHistory;

    private FolderAdapter searchFileAdapter;

    private FolderContentAdapter searchContentFileAdapter;

    private SearchHistoryAdapter searchHistoryAdapter;

    private AnchorPopupMenu popMenu;

    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartLayout;

    @BindView(R.id.tv_search_by_type)
    public TextView tvSearchByType;

    @BindView(R.id.tv_search_result_count)
    public TextView tvSearchResultCount;

    /**
     * Empty view of the name-search list. It is built in code rather than bound from the layout,
     * and it is created in initEventAndData before searchFileAdapter.setEmptyView uses it.
     */
    public LoadingView loadingView;

    /**
     * Empty view of the content-search list, registered on searchContentFileAdapter. Its retry
     * listener is a separate anonymous class, not this activity.
     */
    public LoadingView loadingView2;

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    @BindView(R.id.ll_search_result)
    public LinearLayoutCompat llSearchResult;

    @BindView(R.id.root_view)
    public RelativeLayout rootView;

    /**
     * Read from the "scope" intent extra, defaulting to 0. In name mode only the values 1 to 4
     * send a request, one search method each. The value is also stamped onto entities before they
     * are previewed, starred or used as the copy/move source scope.
     */
    private int scope;

    /**
     * Folder id from the "folder_id" intent extra. It is only forwarded to the operate bottom
     * sheet.
     */
    private String parentId;

    /**
     * Filled from the item's group id only when scope is 3, just before it is put on the
     * FolderSelectActivity intent for a move or copy.
     */
    private String groupId;

    private CreateShareLinkDialogFragment createShareLinkDialogFragment;

    private DirAttributetDialogFragment dirAttributetDialogFragment;

    /**
     * Background downloader from DownloadService, used by the bottom-sheet download entry. It is
     * separate from the DownloadManager singleton used for cached opens.
     */
    private com.ixuea.android.downloader.callback.DownloadManager downloadManager;
    /**
     * Content-type argument passed unchanged to every name-search request.
     */
    private int contentType = 1;

    /**
     * One-based page of the current mode. It is reset to 1 for any fresh search and incremented by
     * onLoadMore. Failure handlers decrement it again for pages above 1, so a failed page 3 leaves
     * pageNum at 2 and the next load-more asks for page 3 again.
     */
    private int pageNum = 1;

    /**
     * Set true by searchBySpace and cleared by the result and RequestStatus observers. While true,
     * onRefresh and onLoadMore just stop the spinner and send nothing.
     */
    private boolean isLoading;

    /**
     * Page size for both search modes. With 15, page 3 covers results 31 to 45.
     */
    private int pageSize = 15;

    private FileOperateMoreItemListDialogFragment bottomSheetDialogFragment;

    /**
     * Items queued for copy or move, keyed by item id string. The bottom sheet puts exactly one
     * entry here before opening FolderSelectActivity. The sequence reads entries by index through
     * valueAt(checkIndex - 1), so the order matters.
     */
    private ArrayMap<String, FileInfoEntity> mSelectedFiles;

    /**
     * Request code for the destination picker in copy mode, matched in onActivityResult.
     */
    public static final int REQ_SELECT_FOLDER_COPY_FILE = 10001;

    /**
     * Request code for the destination picker in move mode, matched in onActivityResult.
     */
    public static final int REQ_SELECT_FOLDER_MOVE_FILE = 10002;

    /**
     * One-based index into mSelectedFiles of the item being checked or moved/copied. It starts at
     * the selection size and counts down. For example, with 2 items it is 2 (valueAt(1)) and then
     * 1 (valueAt(0)); a result arriving while it is 1 ends the sequence.
     */
    private int checkIndex = 0;

    /**
     * 0 selects name search with searchFileAdapter and loadingView. Any other value, set to 1 by
     * the filter popup, selects content search with searchContentFileAdapter and loadingView2.
     */
    private int searchType = 0;

    /**
     * Record count from the latest successful name search. It is re-shown when the popup switches
     * back to name mode.
     */
    private int lastSearchByNameCount;

    /**
     * Total count from the latest content search page 1. It is assigned but not read back when
     * modes switch; content mode shows 0 until a new result arrives.
     */
    private int lastSearchByContentCount;

    /**
     * Returns true if the path already exists or mkdirs creates it, and false only when it is
     * missing and cannot be created.
     */
    private boolean checkDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Wires the whole screen once: view setup, history list, keypad-driven history visibility,
     * both adapters and their click handlers, and every LiveData observer. The loading views must
     * exist before the adapters take them as empty views, and mSelectedFiles must exist before any
     * picker result arrives.
     */
    @Override
    public void initEventAndData() {
        // Created before any result can reach onActivityResult, which reads its size.
        mSelectedFiles = new ArrayMap<>();
        ivEdit.setVisibility(View.GONE);
        popMenu = new AnchorPopupMenu.Builder(this)
                .setCornerRadiusRes(R.dimen.dp_16)
                .build();
        // Missing extra gives 0, which matches none of the four name-search branches in
        // searchBySpace.
        scope = getIntent().getIntExtra("scope", 0);
        parentId = getIntent().getStringExtra("folder_id");
        // Both view models share this activity as owner, so their LiveData observers below are
        // tied to its lifecycle.
        mViewModel = new ViewModelProvider(this).get(FileSearchViewModel.class);
        fileSpaceViewModel = new ViewModelProvider(this).get(FileSpaceViewModel.class);
        // Uses the application context so the downloader is not bound to this activity instance.
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());


        //设置成流式布局，即类似于标签的布局
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // Rows of history chips wrap onto new lines, left-aligned, through the three settings
        // here.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        //表示要换行，item能够换行显示
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        //表示是从左到右水平显示每个item
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // Applies a CacheUtils configuration to the search box before listeners are attached.
        CacheUtils.configureEditText(etSearch);
        rvSearchHistory.setLayoutManager(flexboxLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter();
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        // Shows the history panel on focus gain only when there is at least one history entry, and
        // hides it whenever focus leaves.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.debug("====================requestFocus" + hasFocus);
                if (hasFocus) {
                    if (searchHistoryAdapter.getData().size() == 0) {
                        llSearchHistory.setVisibility(View.GONE);
                    } else {
                        llSearchHistory.setVisibility(View.VISIBLE);
                    }
                } else {
                    llSearchHistory.setVisibility(View.GONE);
                }
            }
        });

        // Detects the soft keyboard on every layout pass by comparing the visible frame bottom
        // with the root view height. With a 2000px root, the threshold is 480px: r.bottom 1100
        // gives 900 and counts as shown, while r.bottom 1900 (a navigation bar) gives 100 and
        // hides history.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // On keypad show, an empty history list only hides a visible panel; a non-empty
                // list always shows it.
                if (keypadHeight > screenHeight * 0.24) {
                    if (searchHistoryAdapter.getData().size() == 0) {
                        if (llSearchHistory.getVisibility() == View.VISIBLE) {
                            llSearchHistory.setVisibility(View.GONE);
                        }
                    } else {
                        llSearchHistory.setVisibility(View.VISIBLE);
                    }
                } else {
                    llSearchHistory.setVisibility(View.GONE);
                }
            }
        });


        // Tapping a history chip fills the box, moves the caret to the end, drops focus and
        // keyboard, and runs a page-1 search in the current mode. The mode's loading view starts
        // first so the spinner shows until the observer replies.
        searchHistoryAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SearchHistoryEntity searchHistoryEntity = (SearchHistoryEntity) adapter.getItem(position);
                etSearch.setText(searchHistoryEntity.getContent());
                // Selection uses the new text length, so the caret lands after the last character.
                etSearch.setSelection(etSearch.getText().length());
                etSearch.clearFocus();
                hiddenKeyboard(etSearch);
                llSearchHistory.setVisibility(View.GONE);
                pageNum = 1;
                if (searchType == 0) {
                    loadingView.startLoading();
                } else {
                    loadingView2.startLoading();
                }
                searchBySpace(searchHistoryEntity.getContent());
            }
        });
        // Filters history entries with empty content out of the delivered list itself before
        // handing it to the adapter. It only forces the panel visible when something remains; an
        // empty result leaves visibility unchanged.
        mViewModel.getSearchHistoryMutableLiveData().observe(this, new Observer<List<SearchHistoryEntity>>() {
            @Override
            public void onChanged(List<SearchHistoryEntity> searchHistoryEntities) {
                Iterator<SearchHistoryEntity> iterator = searchHistoryEntities.iterator();
                while (iterator.hasNext()) {
                    // TextUtils.isEmpty treats both null and "" as empty, so both are dropped.
                    if (TextUtils.isEmpty(iterator.next().getContent())) {
                        iterator.remove();
                    }
                }
                LogUtil.debug("search history" + searchHistoryEntities.size());
                searchHistoryAdapter.setNewInstance(searchHistoryEntities);
                if (searchHistoryEntities.size() > 0) {
                    llSearchHistory.setVisibility(View.VISIBLE);
                }

            }
        });
        // Both views start in their empty state and are created before setEmptyView is called on
        // the adapters below.
        loadingView = new LoadingView(mContext);
        loadingView2 = new LoadingView(mContext);
        loadingView.onEmpty();
        loadingView2.onEmpty();
        // Name-search result handler. It always stops the refresh/load-more spinners, clears
        // isLoading and hides history, then branches on the outer code and the inner data code.
        // Page 1 replaces the list and a later page appends.
        mViewModel.getSearchMutableLiveData().observe(this, new Observer<BasePackage<FileSpaceEntity>>() {
            @Override
            public void onChanged(BasePackage<FileSpaceEntity> fileSpaceEntityBasePackage) {
                stopRefreshLoadMore();
                loadingView.onEmpty();
                isLoading = false;
                llSearchHistory.setVisibility(View.GONE);
                // Outer code "0000" enters the inner-code check; any other outer code goes to the
                // final else, which also steps pageNum back.
                if (fileSpaceEntityBasePackage.getCode().equals("0000")) {
                    if (fileSpaceEntityBasePackage.getData().getCode().equals("0000")) {
                        // The count comes from the result data even on later pages, and it is
                        // shown through an HTML-formatted string resource.
                        lastSearchByNameCount =fileSpaceEntityBasePackage.getData().getResultData().getRecordCount();
                        String formText = String.format(getString(R.string.text_format_search_hint), lastSearchByNameCount);
                        tvSearchResultCount.setVisibility(View.VISIBLE);
                        tvSearchResultCount.setText(Html.fromHtml(formText));

                        // Page 1 also hands the current box text to the adapter as keywords before
                        // the new list is set.
                        if (pageNum == 1) {
                            // An empty page-1 list shows the empty state. It was already set at
                            // the top of this handler, so this only repeats it.
                            if (fileSpaceEntityBasePackage.getData() != null && fileSpaceEntityBasePackage.getData().getResultData().getVoList().size() == 0) {
                                loadingView.onEmpty();
                            }
                            searchFileAdapter.setkeyWords(etSearch.getText().toString());
                            searchFileAdapter.setNewInstance(fileSpaceEntityBasePackage.getData().getResultData().getVoList());
                        } else {
                            searchFileAdapter.addData(fileSpaceEntityBasePackage.getData().getResultData().getVoList());
                        }
                    } else {
                        // Inner "1001" shows the network-error view. It steps a later page back,
                        // or empties the list when page 1 failed, so a failed load-more keeps rows
                        // already shown.
                        if (fileSpaceEntityBasePackage.getData().getCode().equals("1001")) {
                            if (pageNum > 1) {
                                pageNum--;
                            } else {
                                searchFileAdapter.setNewInstance(new ArrayList<>());
                            }
                            loadingView.onNetError();
                        } else if (fileSpaceEntityBasePackage.getData().getCode().equals("0003")) {
                            // Inner "0003" shows the no-permission view and always empties the
                            // list, whatever the page.
                            loadingView.onNoPermission();
                            searchFileAdapter.setNewInstance(new ArrayList<>());
                        } else if (fileSpaceEntityBasePackage.getData().getCode().equals("0001")) {
                            // Inner "0001" clears SpUtils, shows the server message, posts
                            // TokenExpireEvent and closes this screen.
                            SpUtils.resetAll();
                            toastUtil.show(fileSpaceEntityBasePackage.getData().getResultMsg());
                            EventBus.getDefault().post(new TokenExpireEvent());
                            finish();
                        } else {
                            loadingView.onError();
                            if (pageNum > 1) {
                                pageNum--;
                            } else {
                                searchFileAdapter.setNewInstance(new ArrayList<>());
                            }
                        }
                        // Toast source order: outer message first, then the inner result message;
                        // nothing is shown if both are empty.
                        if (!TextUtils.isEmpty(fileSpaceEntityBasePackage.getMessage())) {
                            toastUtil.show(fileSpaceEntityBasePackage.getMessage());
                        } else if (!TextUtils.isEmpty(fileSpaceEntityBasePackage.getData().getResultMsg())) {
                            toastUtil.show(fileSpaceEntityBasePackage.getData().getResultMsg());
                        }
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        searchFileAdapter.setNewInstance(new ArrayList<>());
                    }
                    // Outer "9901" shows the general error view; any other non-"0000" outer code
                    // shows the network-error view.
                    if (fileSpaceEntityBasePackage.getCode().equals("9901")) {
                        loadingView.onError();
                    } else {
                        loadingView.onNetError();
                    }

                    // Same message order as the inner-failure branch: outer message first, inner
                    // result message as the fallback.
                    if (!TextUtils.isEmpty(fileSpaceEntityBasePackage.getMessage())) {
                        toastUtil.show(fileSpaceEntityBasePackage.getMessage());
                    } else if (!TextUtils.isEmpty(fileSpaceEntityBasePackage.getData().getResultMsg())) {
                        toastUtil.show(fileSpaceEntityBasePackage.getData().getResultMsg());
                    }
                }
            }
        });
        // Name-mode adapter. rvSearch starts with it; the filter popup swaps rvSearch between this
        // and searchContentFileAdapter.
        searchFileAdapter = new FolderAdapter();
        RecyclerUtils.setupRecyclerView(rvSearch, searchFileAdapter, false);
        // The activity's own onRetryListener handles retries from the name-mode empty view.
        loadingView.setOnRetryListener(this);
        searchFileAdapter.setEmptyView(loadingView);
        loadingView2.onEmpty();
        // Retry for content search. A blank or whitespace-only query is never sent;
        // smartLayout.finishRefresh() is called instead and the method returns.
        loadingView2.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetryListener() {
                if (searchType == 1 && TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    smartLayout.finishRefresh();
                    return;
                }
                pageNum = 1;
                searchBySpace(etSearch.getText().toString());
            }
        });

        // In the name list, only the star icon is handled here. Files and folders use different
        // star calls, and the item's scope is overwritten with this screen's scope before either
        // call.
        searchFileAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                FileInfoEntity fileEntity = (FileInfoEntity) searchFileAdapter.getItem(position);
                fileEntity.setScope(scope);
                if (view.getId() == R.id.iv_file_collect_status) {
                    if (fileEntity.isFile()) {
                        mViewModel.starFile(fileEntity, position);
                    } else {
                        mViewModel.starFolder(fileEntity, position);
                    }
                }
            }
        });

        // Content-mode adapter. Its items are FileContentEntity rows, converted into
        // FileInfoEntity objects whenever an operation needs one.
        searchContentFileAdapter = new FolderContentAdapter();
        searchContentFileAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Builds a throwaway FileInfoEntity marked as a file, previewable, with this
                // screen's scope. The update time is copied from the create time. Long.parseLong
                // throws NumberFormatException if the file id is not a decimal number.
                FileContentEntity fileEntity = (FileContentEntity) searchContentFileAdapter.getItem(position);
                //处理数据信息
                FileInfoEntity fileInfoEntity = new FileInfoEntity();
                fileInfoEntity.setCreateTime(fileEntity.getCreateTime());
                fileInfoEntity.setIsFile(true);
                fileInfoEntity.setScope(scope);
                fileInfoEntity.setItemId(Long.parseLong(fileEntity.getFileId()));
                fileInfoEntity.setFileTypeId(fileEntity.getFileTypeId());
                fileInfoEntity.setUpdateTime(fileEntity.getCreateTime());
                fileInfoEntity.setItemName(fileEntity.getFileName());
                fileInfoEntity.setVersion(fileEntity.getVersion());
                fileInfoEntity.setStar(fileEntity.isStar());
                fileInfoEntity.setCanPreview(true);
                // Only the star icon acts; content rows always star as a file.
                if (view.getId() == R.id.iv_file_collect_status) {
                    mViewModel.starFile(fileInfoEntity, position);
                }
            }
        });
        searchContentFileAdapter.setEmptyView(loadingView2);

        // A non-null local path means a cached copy exists, so it is used straight away.
        // Otherwise the item is downloaded into the cache first. Operate type 0 sends the file and
        // 1 opens its location; any other type only caches the file.
        mViewModel.getFileInfoEntityMutableLiveData().observe(this, new Observer<FileInfoEntity>() {
            @Override
            public void onChanged(FileInfoEntity fileInfoEntity) {
                LogUtil.debug("download info  get cache result");
                // A cached copy skips the download entirely and dismisses the progress dialog
                // afterwards.
                if (fileInfoEntity.getLocalUri() != null) {
                    if (fileInfoEntity.getOperateDataType() == 0) {
                        String mime = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                        new FileIntentUtils.Builder(FileSearchActivity.this)
                                .setMimeType(mime)
                                .setUri(CacheUtils.getFileUri(mContext, "*/*", new File(fileInfoEntity.getLocalUri())))
                                .setTitle("")
                                .build()
                                .open();
                    } else if (fileInfoEntity.getOperateDataType() == 1) {
                        CacheUtils.openFileLocation(mContext, fileInfoEntity.getLocalUri(), "");
                    }
                    // Runs after the open or locate step, whether or not the cached branch showed
                    // a dialog.
                    dimissProgressDialog();
                } else {
                    // Files and folders use different download URL builders. The chosen URL also
                    // identifies the transfer for pausing and is saved on the entity after
                    // success.
                    String downloadUrl;
                    if (fileInfoEntity.isFile()) {
                        downloadUrl = CacheUtils.getFileDownloadUrl(fileInfoEntity);
                    } else {
                        downloadUrl = CacheUtils.getFolderDownloadUrl(fileInfoEntity);
                    }


                    // A copy of downloadUrl that the cancel listener and success callback can both
                    // capture.
                    String finalDownloadUrl = downloadUrl;
                    // Cancelling the progress dialog pauses the transfer keyed by this URL; the
                    // onCancel callback below then shows a cancelled toast.
                    showProgressDialog(getString(R.string.downloading), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DownloadManager.getInstance().pause(finalDownloadUrl);
                        }
                    });
                    LogUtil.debug("download info  开始下载");
                    // The save directory is derived from the entity and created if missing before
                    // the download thread starts writing.
                    String downloadSavePath = CacheUtils.getLocalCachePath(fileInfoEntity);
                    CacheUtils.ensureDirectory(downloadSavePath);
                    String downloadFileName = fileInfoEntity.getItemName();

                    // A folder arrives as an archive, so its save name goes through
                    // CacheUtils.toArchiveName while a file keeps its item name.
                    if (!fileInfoEntity.isFile()) {
                        downloadFileName = CacheUtils.toArchiveName(downloadFileName);
                    }
                    DownloadManager.getInstance().downloadInThread(downloadUrl, downloadSavePath, downloadFileName, new DownloadManager.DownloadListener() {
                        @Override
                        public void onCancel() {
                            toastUtil.show(getString(R.string.canceled));
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            dimissProgressDialog();
                            LogUtil.debug("download exception" + e);
                            // A failure message containing "506" gets a "file/folder does not
                            // exist" toast; any other failure gets a generic load-failure toast.
                            if (e.getMessage() != null && e.getMessage().contains("506")) {
                                toastUtil.show("文件/文件夹不存在");
                            } else {
                                toastUtil.show("文件加载失败");
                            }
                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                            dimissProgressDialog();


                            // The entity gets the absolute local path and URL before
                            // saveFileDownLoadInfo, so a later lookup that returns this entity
                            // takes the cached branch above.
                            fileInfoEntity.setLocalUri(file.getAbsolutePath());
                            fileInfoEntity.setUrl(finalDownloadUrl);
                            mViewModel.saveFileDownLoadInfo(fileInfoEntity);
                            LogUtil.debug("download downloadSuccess===>" + downloadSavePath);
                            // After saving, the operate type picks the action on the fresh file
                            // just as in the cached branch: 0 opens it with a MIME type from the
                            // file type id, 1 shows its location, and any other value does nothing
                            // further.
                            String mime = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                            if (fileInfoEntity.getOperateDataType() == 0) {
                                new FileIntentUtils.Builder(FileSearchActivity.this)
                                        .setMimeType(mime)
                                        .setUri(CacheUtils.getFileUri(mContext, "*/*", file))
                                        .setTitle("")
                                        .build()
                                        .open();

                            } else if (fileInfoEntity.getOperateDataType() == 1) {
                                CacheUtils.openFileLocation(mContext, file.getAbsolutePath(), "");
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }
                    });
                }
            }
        });
        // Name-list row clicks. The more icon opens the operate sheet; a tap on the row previews a
        // file or opens a folder's detail screen.
        searchFileAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                FileInfoEntity fileEntity = (FileInfoEntity) searchFileAdapter.getItem(position);
                if (view.getId() == R.id.iv_file_operate_more) {
                    showOperateBottomSheet(fileEntity, position, true);
                } else if (view.getId() == R.id.root_view) {
                    String downloadUrl = CacheUtils.getFileDownloadUrl(fileEntity);
                    if (fileEntity.isFile()) {
                        // An item whose own scope is 2 skips the preview-permission check. Any
                        // other scope needs getCanPreview() to be true, or a toast is shown and
                        // nothing opens.
                        if (!(fileEntity.getScope() == 2)) {
                            if (!fileEntity.getCanPreview()) {
                                toastUtil.show(getString(R.string.hint_right_can_not_preview));
                                return;
                            }
                        }

                        // The item's scope is set to this screen's scope only after the permission
                        // check, so the check saw the item's original value.
                        fileEntity.setScope(scope);
                        FilePreviewWebViewActivity.previewFile(mContext, downloadUrl, fileEntity);
                    } else {
                        FolderActivity.startFolderDetail(mContext, fileEntity, scope);
                    }
                }
            }
        });

        // Content-list row clicks. The row is converted with getFileInfoEntityByContent, which
        // always marks it as a previewable file, so a row tap goes to preview with collecting
        // turned off.
        searchContentFileAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                FileInfoEntity fileInfoEntity = getFileInfoEntityByContent(position);
                if (view.getId() == R.id.iv_file_operate_more) {
                    showOperateBottomSheet(fileInfoEntity, position, true);
                } else if (view.getId() == R.id.root_view) {
                    String downloadUrl = CacheUtils.getFileDownloadUrl(fileInfoEntity);
                    //这里是文件内容点击
                    if (fileInfoEntity.isFile()) {
                        if (!(fileInfoEntity.getScope() == 2)) {
                            if (!fileInfoEntity.getCanPreview()) {
                                toastUtil.show(getString(R.string.hint_right_can_not_preview));
                                return;
                            }
                        }

                        fileInfoEntity.setScope(scope);
                        fileInfoEntity.setCanCollect(false);
                        FilePreviewWebViewActivity.previewFile(mContext, downloadUrl, fileInfoEntity);
                    } else {
                        FolderActivity.startFolderDetail(mContext, fileInfoEntity, scope);
                    }
                }
            }
        });
        smartLayout.setOnRefreshLoadMoreListener(this);
        // Keyboard search action. Name mode searches even with empty text. Content mode rejects an
        // empty box with a toast and returns true to consume the action. Otherwise the keyboard
        // hides, page 1 is searched, and false is returned.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchType == 0) {
                        loadingView.startLoading();
                    } else {
                        // Uses isEmpty without trim, so a whitespace-only query passes here,
                        // unlike the retry and refresh guards.
                        if (TextUtils.isEmpty(etSearch.getText().toString())) {
                            toastUtil.show("请输入关键字");
                            return true;
                        }

                        loadingView2.startLoading();
                    }
                    hiddenKeyboard(etSearch);
                    pageNum = 1;
                    llSearchHistory.setVisibility(View.GONE);
                    searchBySpace(etSearch.getText().toString());
                }
                return false;
            }
        });

        // Generic request failure handler from the search view model. It resets loading state,
        // shows resultMsg or else msg, then branches on the code. Each code except "0001" treats
        // the current mode's list and loading view like the name-search handler does.
        mViewModel.getRequestStatusMutableLiveData().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                isLoading = false;
                // Only the name-mode loading view is reset here; the mode branches below then set
                // the correct view's error state.
                loadingView.onEmpty();
                stopRefreshLoadMore();
                if (!TextUtils.isEmpty(requestStatus.getResultMsg())) {
                    toastUtil.show(requestStatus.getResultMsg());
                } else {
                    toastUtil.show(requestStatus.getMsg());
                }
                // "0001" clears SpUtils, posts TokenExpireEvent and finishes, without touching the
                // lists.
                if (requestStatus.getCode().equals("0001")) {
                    SpUtils.resetAll();
                    EventBus.getDefault().post(new TokenExpireEvent());
                    finish();
                } else if (requestStatus.getCode().equals("1001")) {
                    if (searchType == 0) {
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            searchFileAdapter.setNewInstance(new ArrayList<>());
                        }
                        loadingView.onNetError();
                    } else {
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            searchContentFileAdapter.setNewInstance(new ArrayList<>());
                        }
                        loadingView2.onNetError();
                    }
                } else {
                    // Any other code shows the general error view, with the same page stepping and
                    // page-1 emptying.
                    if (searchType == 0) {
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            searchFileAdapter.setNewInstance(new ArrayList<>());
                        }
                        loadingView.onError();
                    } else {
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            searchContentFileAdapter.setNewInstance(new ArrayList<>());
                        }
                        loadingView2.onError();
                    }
                }
            }
        });

        // Delete result. Only when both the outer and inner codes are "0000" is the row at the
        // reported position removed from the active mode's adapter. Page 1 is then re-requested,
        // and FileChangedEvent and DeleteSuccessEvent are posted.
        mViewModel.getRequestDeleteStatus().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestDeleteStatus) {
                if (requestDeleteStatus.getBasePackage().getCode().equals("0000") && requestDeleteStatus.getBasePackage().getData().getCode().equals("0000")) {
                    toastUtil.show("删除成功");
                    pageNum = 1;
                    if (searchType == 0) {
                        // The row is removed locally first, so the list updates before the
                        // re-search answers.
                        searchFileAdapter.removeAt(requestDeleteStatus.getPosition());
                    } else {
                        searchContentFileAdapter.removeAt(requestDeleteStatus.getPosition());
                    }
                    searchBySpace(etSearch.getText().toString());
                    EventBus.getDefault().post(new FileChangedEvent());
                    EventBus.getDefault().post(new DeleteSuccessEvent());
                } else if (requestDeleteStatus.getBasePackage().getCode().equals("0000")) {
                    toastUtil.show(requestDeleteStatus.getBasePackage().getData().getResultMsg());
                    // Inner code "0001" closes this screen and hands a TokenExpireEvent to
                    // EventBus.getDefault().post after showing the server message.
                    if (requestDeleteStatus.getBasePackage().getData().getCode().equals("0001")) {
                        //token过期
                        FileSearchActivity.this.finish();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                } else {
                    // An outer failure shows the outer message; an inner failure with outer "0000"
                    // is handled above.
                    toastUtil.show(requestDeleteStatus.getBasePackage().getMessage());
                }
            }
        });


        // Top/untop result. In name mode it reads the item at the reported position. isTop true
        // gives the untop toast and false gives the top toast, based on the flag the row currently
        // holds. Content mode takes no action on this result.
        mViewModel.getMutableLiveDataTop().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus o) {
                if (searchType == 0) {
                    FileInfoEntity fileInfoEntity = (FileInfoEntity) searchFileAdapter.getData().get(o.getPosition());
                    if (o.getCode().equals("0000")) {
                        if (fileInfoEntity.isTop()) {
                            toastUtil.show(getString(R.string.hint_success_un_top));
                        } else {
                            toastUtil.show(getString(R.string.hint_success_top));
                        }
                    }
                } else {
                    if (o.getCode().equals("0000")) {

                    }
                }


            }
        });


        // Star result. On both codes "0000" it builds the entity for the reported position in the
        // active mode. isStar false gives the collect toast and true the uncollect toast. It then
        // reloads page 1 and posts CollectChangeEvent.
        mViewModel.getMutableLiveDataStar().observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus o) {
                if (o.getBasePackage().getCode().equals("0000") && o.getBasePackage().getData().getCode().equals("0000")) {
                    FileInfoEntity fileInfoEntity = null;
                    if (searchType == 0) {
                        fileInfoEntity = (FileInfoEntity) searchFileAdapter.getItem(o.getPosition());
                    } else {
                        // Content rows are converted inline the same way as in the star-click
                        // handler, without the parent id and path that getFileInfoEntityByContent
                        // adds.
                        FileContentEntity fileEntity = (FileContentEntity) searchContentFileAdapter.getItem(o.getPosition());
                        //处理数据信息
                        fileInfoEntity = new FileInfoEntity();
                        fileInfoEntity.setCreateTime(fileEntity.getCreateTime());
                        fileInfoEntity.setIsFile(true);
                        fileInfoEntity.setScope(scope);
                        fileInfoEntity.setItemId(Long.parseLong(fileEntity.getFileId()));
                        fileInfoEntity.setFileTypeId(fileEntity.getFileTypeId());
                        fileInfoEntity.setUpdateTime(fileEntity.getCreateTime());
                        fileInfoEntity.setItemName(fileEntity.getFileName());
                        fileInfoEntity.setVersion(fileEntity.getVersion());
                        fileInfoEntity.setStar(fileEntity.isStar());
                        fileInfoEntity.setCanPreview(true);
                    }
                    if (!fileInfoEntity.isStar()) {
                        toastUtil.show(getString(R.string.hint_success_collect));
                    } else {
                        toastUtil.show(getString(R.string.hint_success_un_success));
                    }
                    pageNum = 1;
                    EventBus.getDefault().post(new CollectChangeEvent());
                    searchBySpace(etSearch.getText().toString());
                } else if (o.getBasePackage().getCode().equals("0000")) {
                    // Inner failure with outer "0000" shows the inner message; an outer failure
                    // shows the outer message.
                    toastUtil.show(o.getBasePackage().getData().getResultMsg());
                } else {
                    toastUtil.show(o.getBasePackage().getMessage());
                }
            }
        });

        // When the box becomes empty, both adapters are emptied and the count hidden, so stale
        // results from either mode disappear.
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.length() == 0) {
                    searchFileAdapter.setNewInstance(new ArrayList<>());
                    searchContentFileAdapter.setNewInstance(new ArrayList<>());
                    tvSearchResultCount.setVisibility(View.GONE);
                }
            }
        });

        //创建的分享链接
        mViewModel.getMutableLiveDataShareBeanList().observe(this, new Observer<ShareResultBean>() {
            @Override
            public void onChanged(ShareResultBean shareResultBean) {
                if (shareResultBean.getShareEntityBasePackage().getData().getResultData() == null) {
                    toastUtil.show(shareResultBean.getShareEntityBasePackage().getData().getResultMsg());
                    return;
                }
                ShareLinkFragmentV2.newInstance(shareResultBean.getFileInfoEntity(), shareResultBean.getShareEntityBasePackage().getData().getResultData(),
                        shareResultBean.isCanPreview(), shareResultBean.isCanDownload(), shareResultBean.getExpireTime(), shareResultBean.getSecurityCode()
                        , shareResultBean.getDownloadTimes()).show(getSupportFragmentManager(), "shareLinkUrl");
                // The create dialog is only assigned by bottom-sheet case 4, so this guard covers
                // results arriving without it.
                if (createShareLinkDialogFragment != null) {
                    createShareLinkDialogFragment.dismiss();
                }
            }
        });

        // File copy success sets pageNum to 1 and hands a FileChangedEvent to EventBus.getDefault().post, but
        // searchBySpace is not called here directly.
        mViewModel.getBasePackageMutableLiveDataCreateCopy().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                // Success needs both the outer and inner codes to be "0000". Failure messages fall
                // back from outer message to inner message to a network-error string.
                if (objectBasePackage.getCode().equals("0000")
                        && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_file_create_copy));
                    pageNum = 1;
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

        // Folder copy success reloads page 1 directly and also hands a FileChangedEvent to
        // EventBus.getDefault().post.
        mViewModel.getBasePackageMutableLiveDataFolderCreateCopy().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                // Same success test and message fallback as the file-copy handler.
                if (objectBasePackage.getCode().equals("0000")
                        && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_create_copy));
                    pageNum = 1;
                    searchBySpace(etSearch.getText().toString());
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


        // Pre-copy check for the item at checkIndex. A duplicate at the destination opens a choose
        // dialog; without one, operate "0" is set and the copy starts. An outer failure shows its
        // message. An inner failure with the cancel-all flag set empties the selection and posts
        // MultiOperateFinishedEvent.
        fileSpaceViewModel.getCheckCopyResultMutableLiveData().observe(this, new Observer<BasePackage<CheckCopyResult>>() {
            @Override
            public void onChanged(BasePackage<CheckCopyResult> checkCopyResult) {
                if (checkCopyResult.getCode().equals("0000") && checkCopyResult.getData().getCode().equals("0000")) {
                    if (checkCopyResult.getData().getResultData().isHasDupObj()) {
                        DialogUtils.showMultiChooseMoveCopyDialog(FileSearchActivity.this,
                                checkCopyResult.getData().getResultData().getCopyCheckParams().getObjType(),
                                checkCopyResult.getData().getResultData().isCanReplace(), checkCopyResult.getData().getResultData().isCanMerge(),
                                new DialogUtils.OnOperateDialogClickListener() {
                                    @Override
                                    public void onCancel() {
                                        // Skipping this item moves to the previous one. With 3
                                        // selected and checkIndex 3, cancel sets checkIndex to 2
                                        // and checks valueAt(1); at 0 the sequence ends with a
                                        // cancel toast.
                                        checkIndex--;
                                        if (checkIndex >= 1) {
                                            FileInfoEntity fileInfoEntity = mSelectedFiles.valueAt(checkIndex - 1);
                                            // The source scope comes from the next item while the
                                            // destination comes from this check's parameters, so
                                            // the whole sequence keeps the same destination.
                                            checkNextCopy(fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()),
                                                    checkCopyResult.getData().getResultData().getCopyCheckParams().getDestFolderId(),
                                                    checkCopyResult.getData().getResultData().getCopyCheckParams().getDestScope(),
                                                    checkCopyResult.getData().getResultData().getFileName());
                                        } else {
                                            // MultiOperateFinishedEvent is only posted when the
                                            // name adapter is in editable mode.
                                            if (searchFileAdapter.isEditable()) {
                                                EventBus.getDefault().post(new MultiOperateFinishedEvent());
                                            }
                                            mSelectedFiles.clear();
                                            toastUtil.show(getString(R.string.hint_cancel));
                                        }
                                    }

                                    @Override
                                    public void onClickListener(int operate) {
                                        // The dialog's chosen operate value is written into the
                                        // check parameters as a string, and startCopy sends those
                                        // parameters.
                                        checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate(String.valueOf(operate));
                                        startCopy(checkCopyResult);
                                    }
                                });
                    } else {
                        checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate("0");
                        startCopy(checkCopyResult);
                    }
                } else if (!checkCopyResult.getCode().equals("0000")) {
                    toastUtil.show(checkCopyResult.getMessage());
                } else if (!checkCopyResult.getData().getCode().equals("0000")) {
                    if (checkCopyResult.getData().getResultData().isCancelAll()) {
                        mSelectedFiles.clear();
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    toastUtil.show(checkCopyResult.getData().getResultMsg());
                }
            }
        });

        //文件移动相关
        fileSpaceViewModel.getCheckMoveResultMutableLiveData().observe(this, new Observer<BasePackage<CheckMoveResult>>() {
            @Override
            public void onChanged(BasePackage<CheckMoveResult> checkCopyResult) {
                if (checkCopyResult.getCode().equals("0000") && checkCopyResult.getData().getCode().equals("0000")) {
                    if (checkCopyResult.getData().getResultData().isHasDupObj()) {
                        DialogUtils.showMultiChooseMoveCopyDialog(FileSearchActivity.this,
                                checkCopyResult.getData().getResultData().getCopyCheckParams().getObjType(),
                                checkCopyResult.getData().getResultData().isCanReplace(), checkCopyResult.getData().getResultData().isCanMerge(),
                                new DialogUtils.OnOperateDialogClickListener() {
                                    @Override
                                    public void onCancel() {
                                        // Cancelling a duplicate steps back one item, exactly as
                                        // in the copy dialog, or ends the sequence at 0.
                                        checkIndex--;
                                        if (checkIndex >= 1) {
                                            FileInfoEntity fileInfoEntity = mSelectedFiles.valueAt(checkIndex - 1);
                                            checkNextMove(fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()),
                                                    checkCopyResult.getData().getResultData().getCopyCheckParams().getDestFolderId(),
                                                    checkCopyResult.getData().getResultData().getCopyCheckParams().getDestScope(),
                                                    checkCopyResult.getData().getResultData().getFileName());
                                        } else {
                                            if (searchFileAdapter.isEditable()) {
                                                EventBus.getDefault().post(new MultiOperateFinishedEvent());
                                            }
                                            mSelectedFiles.clear();
                                            toastUtil.show(getString(R.string.hint_cancel));
                                        }
                                    }

                                    @Override
                                    public void onClickListener(int operate) {
                                        checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate(String.valueOf(operate));
                                        startMove(checkCopyResult);
                                    }
                                });
                    } else {
                        checkCopyResult.getData().getResultData().getCopyCheckParams().setOperate("0");
                        startMove(checkCopyResult);
                    }
                } else if (!checkCopyResult.getCode().equals("0000")) {
                    toastUtil.show(checkCopyResult.getMessage());
                } else if (!checkCopyResult.getData().getCode().equals("0000")) {
                    if (checkCopyResult.getData().getResultData().isCancelAll()) {
                        mSelectedFiles.clear();
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    toastUtil.show(checkCopyResult.getData().getResultMsg());
                }
            }
        });

        //文件复制相关
        fileSpaceViewModel.getBasePackageMutableLiveDataCopyMoveFile().observe(this, new Observer<MoveFolderResult>() {
            @Override
            public void onChanged(MoveFolderResult moveFolderResult) {
                if (moveFolderResult.getBasePackage().getCode().equals("0000")
                        && moveFolderResult.getBasePackage().getData().getCode().equals("0000")) {
                    // With 2 items, the first success arrives at checkIndex 2 and checks
                    // valueAt(0) at index 1; the second success arrives at 1 and finishes.
                    if (checkIndex == 1) {
                        mSelectedFiles.clear();
                        toastUtil.show(getString(R.string.hint_success_copy));
                        EventBus.getDefault().post(new CollectChangeEvent());
                        pageNum = 1;
                        searchBySpace(etSearch.getText().toString());
                        FolderActivity.startFolder(FileSearchActivity.this, moveFolderResult.getDestFolderId(),
                                moveFolderResult.getDestScope(), moveFolderResult.getDestFolderName(), false, true);
                    } else {
                        checkIndex--;
                        // Reads the entry after decrementing, so index checkIndex - 1 is the next
                        // unprocessed item toward the front.
                        FileInfoEntity fileInfoEntity = mSelectedFiles.valueAt(checkIndex - 1);
                        checkNextCopy(fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()),
                                moveFolderResult.getDestFolderId(),
                                moveFolderResult.getDestScope(),
                                moveFolderResult.getDestFolderName());
                    }
                } else {
                    mSelectedFiles.clear();
                    if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getMessage())) {
                        toastUtil.show(moveFolderResult.getBasePackage().getMessage());
                    } else if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getData().getResultMsg())) {
                        toastUtil.show(moveFolderResult.getBasePackage().getData().getResultMsg());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }
                }
            }
        });
        // 移动文件
        fileSpaceViewModel.getBasePackageMutableLiveDataMoveFileOrFolder().observe(this, new Observer<MoveFolderResult>() {
            @Override
            public void onChanged(MoveFolderResult moveFolderResult) {
                if (moveFolderResult.getBasePackage().getCode().equals("0000")
                        && moveFolderResult.getBasePackage().getData().getCode().equals("0000")) {
                    if (checkIndex == 1) {
                        mSelectedFiles.clear();
                        toastUtil.show(getString(R.string.hint_success_move));
                        pageNum = 1;
                        EventBus.getDefault().post(new CollectChangeEvent());
                        searchBySpace(etSearch.getText().toString());
                        FolderActivity.startFolder(FileSearchActivity.this, moveFolderResult.getDestFolderId(),
                                moveFolderResult.getDestScope(), moveFolderResult.getDestFolderName(), false, true);
                    } else {
                        checkIndex--;
                        FileInfoEntity fileInfoEntity = mSelectedFiles.valueAt(checkIndex - 1);
                        checkNextMove(fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()),
                                moveFolderResult.getDestFolderId(),
                                moveFolderResult.getDestScope(),
                                moveFolderResult.getDestFolderName());
                    }

                } else {
                    mSelectedFiles.clear();
                    if (searchFileAdapter.isEditable()) {
                        EventBus.getDefault().post(new MultiOperateFinishedEvent());
                    }
                    if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getMessage())) {
                        toastUtil.show(moveFolderResult.getBasePackage().getMessage());
                    } else if (!TextUtils.isEmpty(moveFolderResult.getBasePackage().getData().getResultMsg())) {
                        toastUtil.show(moveFolderResult.getBasePackage().getData().getResultMsg());
                    } else {
                        toastUtil.show(getString(R.string.hint_error_net));
                    }

                }
            }
        });
        // Focus is requested after the focus listener is attached, so that listener runs for the
        // initial focus and hides history while its list is empty.
        etSearch.requestFocus();
        // Content-search result handler. It always clears isLoading, hides history, resets the
        // empty view, stops spinners and passes the current box text to the adapter as keywords
        // before looking at the result code.
        mViewModel.getSearchTextMutableLiveData().observe(this, new Observer<BasePackageExpand<List<FileContentEntity>>>() {
            @Override
            public void onChanged(BasePackageExpand<List<FileContentEntity>> fileSpaceEntityBasePackage) {
                isLoading = false;
                llSearchHistory.setVisibility(View.GONE);
                loadingView2.onEmpty();
                stopRefreshLoadMore();
                searchContentFileAdapter.setkeyWords(etSearch.getText().toString());

                if (fileSpaceEntityBasePackage.getResultCode().equals("0000")) {
                    if (pageNum == 1) {
                        if (fileSpaceEntityBasePackage.getData() != null) {
                            // The count is only refreshed on page 1 with non-null data; later
                            // pages keep the count shown.
                            lastSearchByContentCount = fileSpaceEntityBasePackage.getData().getCount();
                            String formText = String.format(getString(R.string.text_format_search_hint), lastSearchByContentCount);
                            tvSearchResultCount.setVisibility(View.VISIBLE);
                            tvSearchResultCount.setText(Html.fromHtml(formText));
                        } else if (fileSpaceEntityBasePackage.getData() != null && (fileSpaceEntityBasePackage.getData().getResult() == null || fileSpaceEntityBasePackage.getData().getResult().size() == 0)) {
                            loadingView2.onEmpty();
                        }
                        // Page 1 replaces the list with the result list, which may itself be null;
                        // later pages only append a non-null result list.
                        if (fileSpaceEntityBasePackage.getData() != null) {
                            searchContentFileAdapter.setNewInstance(fileSpaceEntityBasePackage.getData().getResult());
                        }
                    } else {
                        if (fileSpaceEntityBasePackage.getData() != null && (fileSpaceEntityBasePackage.getData() != null && fileSpaceEntityBasePackage.getData().getResult() != null)) {
                            searchContentFileAdapter.addData(fileSpaceEntityBasePackage.getData().getResult());
                        }
                    }
                } else {
                    // "0001" closes this screen and hands a TokenExpireEvent to EventBus.getDefault().post.
                    // "0003" shows no-permission and empties the list. "1001" shows a network error
                    // and any other code a general error; these empty the list on page 1, and a
                    // failed later page keeps the rows and steps back.
                    if (fileSpaceEntityBasePackage.getResultCode().equals("0001")) {
                        FileSearchActivity.this.finish();
                        EventBus.getDefault().post(new TokenExpireEvent());
                        toastUtil.show(fileSpaceEntityBasePackage.getResultMessage());
                    } else if (fileSpaceEntityBasePackage.getResultCode().equals("0003")) {
                        toastUtil.show(fileSpaceEntityBasePackage.getResultMessage());
                        loadingView2.onNoPermission();
                        searchContentFileAdapter.setNewInstance(new ArrayList<>());
                    } else if (fileSpaceEntityBasePackage.getResultCode().equals("1001")) {
                        loadingView2.onNetError();
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            searchContentFileAdapter.setNewInstance(new ArrayList<>());
                        }
                        toastUtil.show(fileSpaceEntityBasePackage.getResultMessage());
                    } else {
                        toastUtil.show(fileSpaceEntityBasePackage.getResultMessage());
                        loadingView2.onError();
                        if (pageNum > 1) {
                            pageNum--;
                        } else {
                            searchContentFileAdapter.setNewInstance(new ArrayList<>());
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the copy with the check parameters as they are, including any operate value set by the
     * duplicate dialog, plus the file name from the check result.
     */
    private void startCopy(BasePackage<CheckCopyResult> checkCopyResult) {
        fileSpaceViewModel.
                fileCopy(checkCopyResult.getData().getResultData().getCopyCheckParams(), checkCopyResult.getData().getResultData().getFileName());
    }

    /**
     * Move counterpart of startCopy, using the parameters and file name carried by the move check.
     */
    private void startMove(BasePackage<CheckMoveResult> checkCopyResult) {
        fileSpaceViewModel.
                fileMove(checkCopyResult.getData().getResultData().getCopyCheckParams(), checkCopyResult.getData().getResultData().getFileName());
    }


    /**
     * The query is read from etSearch at call time. isLoading is set before the request so
     * overlapping refresh and load-more are blocked until an observer clears it. Name mode routes
     * scopes 1 to 4 to four different search calls. Content mode sends the scope as a string.
     */
    private void searchBySpace(String containKeywords) {
        isLoading = true;
        if (searchType == 0) {
            if (scope == 1) {
                mViewModel.searchEpSpace(etSearch.getText().toString(), contentType, pageNum, pageSize);
            } else if (scope == 2) {
                mViewModel.searchPsSpace(etSearch.getText().toString(), contentType, pageNum, pageSize);
            } else if (scope == 3) {
                mViewModel.searchGpSpace(etSearch.getText().toString(), contentType, pageNum, pageSize);
            } else if (scope == 4) {
                mViewModel.searchDpSpace(etSearch.getText().toString(), contentType, pageNum, pageSize);
            }
        } else {
            mViewModel.textSearch(etSearch.getText().toString(), String.valueOf(scope),
                    pageNum, pageSize);
        }
    }

    /**
     * Handles close, the search button, history deletion and the filter popup.
     */
    @OnClick({R.id.iv_close, R.id.ll_search_filter, R.id.iv_history_delete, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_search:
                //点击了搜索
                hiddenKeyboard(etSearch);
                llSearchHistory.setVisibility(View.GONE);
                etSearch.clearFocus();
                // Name mode searches even with empty text; content mode needs non-empty text, or a
                // toast is shown and nothing is sent.
                if (searchType == 0) {
                    pageNum = 1;
                    loadingView.startLoading();
                    llSearchHistory.setVisibility(View.GONE);
                    searchBySpace(etSearch.getText().toString());
                } else {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        toastUtil.show("请输入关键字");
                        return;
                    }
                    llSearchHistory.setVisibility(View.GONE);
                    pageNum = 1;
                    loadingView2.startLoading();
                    searchBySpace(etSearch.getText().toString());
                }
                break;
            case R.id.iv_history_delete:
                //点击了垃圾桶
                mViewModel.deleteHistory();
                llSearchHistory.setVisibility(View.GONE);
                break;
            case R.id.ll_search_filter:
                //显示筛选的选项
                if (popMenu.isShowing()) {
                    popMenu.dismiss();
                    return;
                }
                popMenu.show(view);
                // The item listener is attached again each time the popup opens, replacing the
                // previous one.
                popMenu.setOnItemClickListener(new AnchorPopupMenu.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(ActionItem actionItem, int position) {
                        LogUtil.debug("pop menu" + position);
                        // Action id 0 switches to name mode, restores the last name count text,
                        // swaps the adapter and always searches page 1. Any other id switches to
                        // content mode, shows a count of 0, and searches only when the box has
                        // text.
                        if (actionItem.getActionId() == 0) {
                            searchType = 0;
                            tvSearchByType.setText(getString(R.string.search_by_name));
                            String formText = String.format(getString(R.string.text_format_search_hint), lastSearchByNameCount);
                            tvSearchResultCount.setText(Html.fromHtml(formText));
                            rvSearch.setAdapter(searchFileAdapter);
                            loadingView.startLoading();
                            pageNum = 1;
                            searchBySpace(etSearch.getText().toString());
                            hiddenKeyboard(etSearch);
                        } else {
                            searchType = 1;
                            rvSearch.setAdapter(searchContentFileAdapter);
                            String formText = String.format(getString(R.string.text_format_search_hint), 0);
                            LogUtil.debug("formText===>" + formText);
                            tvSearchResultCount.setText(Html.fromHtml(formText));
                            LogUtil.debug("formText result===>" + tvSearchResultCount.getText());
                            tvSearchByType.setText(getString(R.string.search_by_content));
                            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                                loadingView2.startLoading();
                                pageNum = 1;
                                searchBySpace(etSearch.getText().toString());
                            }

                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Layout resource inflated for this activity.
     */
    @Override
    public int getLayout() {
        return R.layout.file_search_fragment;
    }

    /**
     * Pull to refresh: a blank content query or a request still in flight calls smartLayout.finishRefresh()
     * and sends nothing. Otherwise page 1 is searched again.
     */
    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // Trimming makes spaces-only count as blank in content mode, while name mode refreshes
        // even with empty text.
        if (searchType == 1 && TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            smartLayout.finishRefresh();
            return;
        }
        if (isLoading) {
            smartLayout.finishRefresh();
            return;
        }
        // Resets to page 1 so the result handler replaces rows instead of appending.
        pageNum = 1;
        searchBySpace(etSearch.getText().toString());
    }


    /**
     * pageNum is advanced before the request; when a request is in flight, smartLayout.finishLoadMore() is
     * called and nothing is sent.
     */
    @Override
    public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
        if (isLoading) {
            smartLayout.finishLoadMore();
            return;
        }
        // Incremented before the request. The failure handlers decrement it, so a failed page does
        // not leave a gap.
        pageNum++;
        searchBySpace(etSearch.getText().toString());
    }

    /**
     * Stops both the refresh and load-more indicators at once, since a result handler does not
     * know which gesture started the request.
     */
    private void stopRefreshLoadMore() {
        smartLayout.finishRefresh();
        smartLayout.finishLoadMore();
    }

    /**
     * Called back by CreateShareLinkDialogFragment with the chosen options. Files and folders go
     * to different share-link requests, and the result reaches the share-bean observer.
     */
    @Override
    public void onCreateShareLink(FileInfoEntity fileInfoEntity, boolean canPreview, boolean canDownload, boolean longTimeEffective, String expireTime,
                                  String securityCode, int downloadTimes) {
        if (fileInfoEntity.isFile()) {
            mViewModel.fileCreateShareLink(fileInfoEntity, canPreview, canDownload, longTimeEffective, expireTime,
                    securityCode, downloadTimes);
        } else {
            mViewModel.folderCreateShareLink(fileInfoEntity, canPreview, canDownload, longTimeEffective, expireTime,
                    securityCode, downloadTimes);
        }
    }


    //文件发生了变化，需要重新刷新一下数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChange(FileChangedEvent event) {
        // A file change elsewhere re-runs page 1 of the current mode with the current text.
        pageNum = 1;
        searchBySpace(etSearch.getText().toString());
    }

    //重命名的监听

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameChanged(RenameEvent event) {
        // A rename reloads page 1 so the new name appears in the results.
        pageNum = 1;
        searchBySpace(etSearch.getText().toString());
    }

    @NotNull
    private FileInfoEntity getFileInfoEntityByContent(int position) {
        FileContentEntity fileEntity = (FileContentEntity) searchContentFileAdapter.getItem(position);
        //处理数据信息
        FileInfoEntity fileInfoEntity = new FileInfoEntity();
        fileInfoEntity.setCreateTime(fileEntity.getCreateTime());
        fileInfoEntity.setIsFile(true);
        fileInfoEntity.setScope(scope);
        fileInfoEntity.setItemId(Long.parseLong(fileEntity.getFileId()));
        fileInfoEntity.setFileTypeId(fileEntity.getFileTypeId());
        fileInfoEntity.setUpdateTime(fileEntity.getCreateTime());
        fileInfoEntity.setItemName(fileEntity.getFileName());
        fileInfoEntity.setParentId("2");
        fileInfoEntity.setPath(fileEntity.getFilePath());
        fileInfoEntity.setVersion(fileEntity.getVersion());
        fileInfoEntity.setStar(fileEntity.isStar());
        fileInfoEntity.setCanPreview(true);
        return fileInfoEntity;
    }

    /**
     * If MainActivity.restorePreviewWIndowV2 returns true, the outside touch is consumed;
     * otherwise the base class decides.
     */
    @Override
    public boolean onTouchOutside() {
        if (MainActivity.restorePreviewWIndowV2()) {
            return true;
        }
        return super.onTouchOutside();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        int srcScope;
        String srcFileIds;
        String srcFolderIds;
        String srcParentFolderId;
        long destFolderId;
        String destFolderName;

        if (requestCode == REQ_SELECT_FOLDER_COPY_FILE && resultCode == RESULT_OK) {
            srcScope = scope;
            srcFileIds = (String) data.getExtras().get("src_file_ids");
            srcFolderIds = (String) data.getExtras().get("src_folder_ids");
            if (data.getExtras().containsKey("src_scope")) {
                srcScope = data.getExtras().getInt("src_scope");
            }

            srcParentFolderId = data.getExtras().getString("src_parent_folder_id");
            destFolderId = data.getExtras().getLong("folder_id", 0L);
            int destScope = data.getIntExtra("file_scope", 0);
            destFolderName = data.getStringExtra("dest_folder_name");

            // An empty selection starts nothing, leaving checkIndex unchanged.
            if (mSelectedFiles.size() > 0) {
                checkIndex = mSelectedFiles.size();
                checkNextCopy(srcScope,
                        String.valueOf(mSelectedFiles.valueAt(checkIndex - 1).getItemId()),
                        String.valueOf(destFolderId),
                        destScope,
                        destFolderName);
            }
        } else if (requestCode == REQ_SELECT_FOLDER_MOVE_FILE && resultCode == RESULT_OK) {
            srcScope = scope;
            srcFileIds = (String) data.getExtras().get("src_file_ids");
            srcFolderIds = (String) data.getExtras().get("src_folder_ids");
            if (data.getExtras().containsKey("src_scope")) {
                srcScope = data.getExtras().getInt("src_scope");
            }

            srcParentFolderId = data.getExtras().getString("src_parent_folder_id");
            destFolderId = data.getExtras().getLong("folder_id", 0L);
            int destScope = data.getIntExtra("file_scope", 0);
            destFolderName = data.getStringExtra("dest_folder_name");

            if (mSelectedFiles.size() > 0) {
                checkIndex = mSelectedFiles.size();
                checkNextMove(srcScope,
                        String.valueOf(mSelectedFiles.valueAt(checkIndex - 1).getItemId()),
                        String.valueOf(destFolderId),
                        destScope,
                        destFolderName);
            }
        }

        // The superclass still receives every result, including the two handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the current item by checkIndex and sends a move check with object type 2 for a file
     * and 1 for a folder. checkIndex is passed along, so it must be between 1 and the selection
     * size.
     */
    private void checkNextMove(int srcScope, String srcItemId, String destFolderId,
                               int destScope, String destFolderName) {
        if (mSelectedFiles.valueAt(checkIndex - 1).isFile()) {
            fileSpaceViewModel.checkMove(srcItemId, 2, srcScope, destFolderId, destScope, destFolderName, checkIndex);
        } else {
            fileSpaceViewModel.checkMove(srcItemId, 1, srcScope, destFolderId, destScope, destFolderName, checkIndex);
        }
    }

    /**
     * Copy counterpart of checkNextMove, using the same type values and the same
     * valueAt(checkIndex - 1) lookup.
     */
    private void checkNextCopy(int srcScope, String srcItemId, String destFolderId,
                               int destScope, String destFolderName) {
        if (mSelectedFiles.valueAt(checkIndex - 1).isFile()) {
            fileSpaceViewModel.checkCopy(srcItemId, 2, srcScope, destFolderId, destScope, destFolderName, checkIndex);
        } else {
            fileSpaceViewModel.checkCopy(srcItemId, 1, srcScope, destFolderId, destScope, destFolderName, checkIndex);
        }

    }

    /**
     * Opens the operate sheet for one item unless one is already visible. Each numeric type from
     * the sheet maps to one action below, and most cases dismiss the sheet afterwards. A type
     * outside 0 to 18 throws IllegalStateException.
     */
    private void showOperateBottomSheet(FileInfoEntity fileEntity, int position, boolean fromSearch) {
        if (bottomSheetDialogFragment != null && bottomSheetDialogFragment.isVisible()) {
            return;
        }
        bottomSheetDialogFragment = FileOperateMoreItemListDialogFragment.
                newInstance(position, fileEntity, false,
                        parentId, true,
                        Integer.valueOf(scope), fromSearch);
        bottomSheetDialogFragment.setOnFileDirOperateClickListener(new FileOperateMoreItemListDialogFragment.OnFileDirOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int type) {
                fileEntity.setScope(scope);
                String downloadUrl;
                if (fileEntity.isFile()) {
                    downloadUrl = CacheUtils.getFileDownloadUrl(fileEntity);
                } else {
                    downloadUrl = CacheUtils.getFolderDownloadUrl(fileEntity);
                }

                // Folders get a ".zip" save name; files keep their item name for the save path.
                String filename = fileEntity.getItemName() + ".zip";
                StringBuilder saveAddress;
                if (fileEntity.isFile()) {
                    saveAddress = CacheUtils.buildSavePath(fileEntity.isFile(), fileEntity.getItemName());
                } else {
                    saveAddress = CacheUtils.buildSavePath(fileEntity.isFile(), filename);
                }
                // The save location is created before any case runs, whichever action was chosen.
                CacheUtils.ensureDirectory(saveAddress.toString());
                switch (type) {
                    case 0:
                        // Type 0 previews the item through its download URL.
                        FilePreviewWebViewActivity.previewFile(mContext, downloadUrl.toString(), fileEntity);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 1:
                        // The download is registered and stored before its listener is attached,
                        // and a DownloadEvent is handed to EventBus.getDefault().post both right away and
                        // again on success.
                        System.currentTimeMillis();
                        DownloadInfo downLoadInfo = new DownloadInfo.Builder()
                                .setUrl(downloadUrl.toString())
                                .setId(downloadUrl.toString())
                                .setPath(saveAddress.toString())
                                .build();
                        // The DownloadInfo id is the URL itself, so the same item asked for twice
                        // shares an id.
                        downloadManager.download(downLoadInfo);
                        if (fileEntity.isFile()) {
                            mViewModel.saveFileDownLoadInfo(downLoadInfo, fileEntity);
                        } else {
                            // Folders are recorded with the ".zip" file name; files with the
                            // entity itself.
                            mViewModel.saveFileDownLoadInfo(downLoadInfo, filename);
                        }

                        downLoadInfo.setDownloadListener(new SimpleDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                super.onDownloadSuccess();
                                EventBus.getDefault().post(new DownloadEvent());
                            }
                        });
                        EventBus.getDefault().post(new DownloadEvent());
                        toastUtil.show(mContext.getString(R.string.download_add_trans_success));
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Type 2 toggles star through the same view-model calls as the star icon, so
                    // the star observer handles the result.
                    case 2:
                        if (fileEntity.isFile()) {
                            mViewModel.starFile(fileEntity, position);
                        } else {
                            mViewModel.starFolder(fileEntity, position);
                        }

                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Type 3 toggles top; the result goes to the top observer, which reads the row
                    // by position.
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
                        //创建链接

                        createShareLinkDialogFragment = CreateShareLinkDialogFragment.newInstance(fileEntity);
                        createShareLinkDialogFragment.show(getSupportFragmentManager(), "createShareLinkDialog");
                        createShareLinkDialogFragment.setOnCreateShareLinkListener(FileSearchActivity.this);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 5:
                        //属性
                        bottomSheetDialogFragment.dismiss();
                        // The sheet is dismissed before the attribute sheet opens, and the
                        // attribute sheet looks the item up again by position.
                        showFileAttributeBottomSheet(position);
                        break;
                    case 6:
                        //历史版本
                        HistoryVersionActivity.startHistoryVersionActivity(mContext, fileEntity.getItemId(),
                                fileEntity.getScope(), fileEntity.getItemName(), fileEntity.getFileTypeId());
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 7:
                        //创建副本
                        if (fileEntity.isFile()) {
                            mViewModel.fileCreateCopy(fileEntity);
                        } else {
                            mViewModel.folderCreateCopy(fileEntity);
                        }
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Types 8 and 9 look up a cached copy with operate type 0 (open the file) or 1
                    // (show its location). The result comes back to the file-info observer in
                    // initEventAndData.
                    case 8:
                        mViewModel.getFileInfoByUrl(downloadUrl, fileEntity, 0);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 9:
                        //打开目标文件夹
                        mViewModel.getFileInfoByUrl(downloadUrl, fileEntity, 1);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 10:
                        // Delete goes through a confirm dialog; the delete observer then removes
                        // the row by position.
                        showConfirmDialog(position);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 11:
                        //取消
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Move: the selection is replaced by this single item, then
                    // FolderSelectActivity is opened with operate type 6 and the source ids split
                    // into file and folder extras, one of them empty. Scope 3 also passes the
                    // group id.
                    case 12:
                        //移动
                        if (scope == 3) {
                            groupId = String.valueOf(fileEntity.getGroupId());
                        }
                        mSelectedFiles.clear();
                        mSelectedFiles.put(String.valueOf(fileEntity.getItemId()), fileEntity);
                        Intent intentMove = new Intent(mContext, FolderSelectActivity.class);
                        if (scope == 3) {
                            intentMove.putExtra("group_id", groupId);
                        }

                        intentMove.putExtra("operate_type", 6);
                        if (fileEntity.isFile()) {
                            intentMove.putExtra("src_file_ids", String.valueOf(fileEntity.getItemId()));
                            intentMove.putExtra("src_folder_ids", "");
                        } else {
                            intentMove.putExtra("src_file_ids", "");
                            intentMove.putExtra("src_folder_ids", String.valueOf(fileEntity.getItemId()));
                        }

                        intentMove.putExtra("src_parent_folder_id", fileEntity.getParentId());
                        intentMove.putExtra("src_scope", scope);
                        startActivityForResult(intentMove, REQ_SELECT_FOLDER_MOVE_FILE);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Copy mirrors move with operate type 4 and the copy request code.
                    case 13:
                        //复制
                        if (scope == 3) {
                            groupId = String.valueOf(fileEntity.getGroupId());
                        }
                        mSelectedFiles.clear();
                        mSelectedFiles.put(String.valueOf(fileEntity.getItemId()), fileEntity);
                        Intent intentCopy = new Intent(mContext, FolderSelectActivity.class);
                        intentCopy.putExtra("operate_type", 4);
                        if (scope == 3) {
                            intentCopy.putExtra("group_id", groupId);
                        }
                        if (fileEntity.isFile()) {
                            intentCopy.putExtra("src_folder_ids", "");
                            intentCopy.putExtra("src_file_ids", String.valueOf(fileEntity.getItemId()));
                        } else {
                            intentCopy.putExtra("src_folder_ids", String.valueOf(fileEntity.getItemId()));
                            intentCopy.putExtra("src_file_ids", "");
                        }

                        intentCopy.putExtra("src_parent_folder_id", fileEntity.getParentId());
                        intentCopy.putExtra("src_scope", scope);
                        startActivityForResult(intentCopy, REQ_SELECT_FOLDER_COPY_FILE);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 14:
                        //版本更新历史
                        FileMoreHistoryFragment fileHistoryFragment = FileMoreHistoryFragment.newInstance(fileEntity.getItemId(), scope, fileEntity.getItemName(), fileEntity.getFileTypeId());
                        // Type 14 starts the history fragment with the item id, scope, name and
                        // file type id.
                        start(fileHistoryFragment);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    // Type 15 opens FolderActivity directly on this item's id in open-folder mode.
                    case 15:
                        Intent intent = new Intent(mContext, FolderActivity.class);
                        intent.putExtra("folder_id", String.valueOf(fileEntity.getItemId()));
                        intent.putExtra("scope", fileEntity.getScope());
                        intent.putExtra("file_entity", fileEntity);
                        intent.putExtra("isOpenFolder", true);
                        startActivity(intent);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 16:
                        // Type 16 opens the rename dialog; a RenameEvent handled by
                        // onRenameChanged reloads page 1.
                        showRenameDialog(fileEntity);
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 17:
                        //打开文件统计
                        FileSearchActivity.this.startActivity(new Intent().setClass(FileSearchActivity.this, FileStatisticsActivity.class)
                                .putExtra("fileId", fileEntity.getItemId())
                                .putExtra("scope", fileEntity.getScope()));
                        bottomSheetDialogFragment.dismiss();
                        break;
                    case 18:
                        //文件转发
                        FileSearchActivity.this.startActivity(new Intent().setClass(FileSearchActivity.this, ForwardActivity.class)
                                .putExtra("file_entity", fileEntity));
                        bottomSheetDialogFragment.dismiss();
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + type);
                }
            }
        });


        bottomSheetDialogFragment.show(getSupportFragmentManager(), "fileDirOperate");
    }

    /**
     * Name mode picks the file or folder hint from the row. Content mode always uses the file
     * hint. The delete itself only runs when the dialog is confirmed, with the position captured
     * here.
     */
    private void showConfirmDialog(int position) {
        String hint;
        if (searchType == 0) {
            hint = searchFileAdapter.getItem(position).isFile() ? getString(R.string.dialog_conent_delete_file) : getString(R.string.hint_delete_folder);

        } else {
            getFileInfoEntityByContent(position);
            hint = getString(R.string.dialog_conent_delete_file);
        }
        DialogUtils.showConfirmDialog(FileSearchActivity.this, hint,
                new DialogUtils.OnConfirmClickListener() {
                    @Override
                    public void onClickListener() {
                        if (searchType == 0) {
                            mViewModel.fileOrFolderDelete((FileInfoEntity) searchFileAdapter.getItem(position), position);
                        } else {
                            // The content row is converted again at confirm time, so the entity
                            // reflects the row then at that position.
                            FileInfoEntity fileInfoEntity = getFileInfoEntityByContent(position);
                            mViewModel.fileOrFolderDelete(fileInfoEntity, position);
                        }
                    }
                });
    }

    /**
     * The dialog receives the item's own scope, not the screen's scope.
     */
    private void showRenameDialog(FileInfoEntity fileInfoEntity) {
        RenameDialogFragment.newInstance(fileInfoEntity.isFile(), fileInfoEntity.getItemName(),
                String.valueOf(fileInfoEntity.getItemId()),
                fileInfoEntity.getScope()).show(getSupportFragmentManager(), "rename_dialog");
    }

    /**
     * Name mode reads the row directly by position; content mode converts it with
     * getFileInfoEntityByContent. The dialog then gets the screen's scope.
     */
    private void showFileAttributeBottomSheet(int position) {
        FileInfoEntity fileInfoEntity;
        if (searchType == 0) {
            fileInfoEntity = (FileInfoEntity) searchFileAdapter.getData().get(position);
        } else {
            fileInfoEntity = getFileInfoEntityByContent(position);
        }

        dirAttributetDialogFragment = DirAttributetDialogFragment.newInstance(fileInfoEntity, scope);
        dirAttributetDialogFragment.show(getSupportFragmentManager(), "dir_attribute_dialog");
    }

    //收藏发生了变化，需要重新更新一下搜索的收藏状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectStatusChanged(CollectChangeEvent event) {
        // A star change elsewhere reloads page 1 so the star state of the rows is refreshed.
        pageNum = 1;
        searchBySpace(etSearch.getText().toString());
    }


    @Override
    public void onRetryListener() {
        if (searchType == 1 && TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            smartLayout.finishRefresh();
            return;
        }
        pageNum = 1;
        searchBySpace(etSearch.getText().toString());
    }
}
