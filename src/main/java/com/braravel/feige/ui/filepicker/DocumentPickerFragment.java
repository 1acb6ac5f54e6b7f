/*
 * Shows one tab's list of local documents and lets the user select up to a maximum number of them.
 * newInstance stores suffixes, a limit and a tab index as arguments, and onCreate reads the
 * suffixes. initEventAndData then calls loadData, which sets up the adapter, maps the index to a
 * filter type and starts an asynchronous scan whose callback feeds refreshData. Item taps check
 * size, existence and name before toggling selection, keeping mSelectedList, selectedFilesIds,
 * mCurrentNumber and splitFileCount in step and reporting each change to the host. EventBus events
 * carrying this fragment's index clear the selection or replace the list.
 */
package com.braravel.feige.ui.filepicker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util.AppConstants;
import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.SpUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseFileFragment;
import com.braravel.feige.ui.file.viewmodel.FilePickerViewModel;
import com.braravel.feige.ui.filepicker.adapter.DocumentPickerAdapterV2;
import com.braravel.feige.ui.filepicker.event.LoadFileEvent;
import com.braravel.feige.ui.filepicker.event.TabChangeEvent;
import com.vincent.filepicker.filter.FileFilter;
import com.vincent.filepicker.filter.callback.FilterResultCallback;
import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentPickerFragment extends BaseFileFragment {
    /**
     * Limit used when the arguments carry no MaxNumber entry.
     */
    public static final int DEFAULT_MAX_NUMBER = 100;

    public static final String SUFFIX = "Suffix";

    private int mMaxNumber;

    private String[] mSuffix;


    /**
     * Set in onAttach by casting the host context, so the host must implement OnFileSelectListener
     * or attaching throws ClassCastException.
     */
    public OnFileSelectListener onFileSelectListener;


    private DocumentPickerAdapterV2 mAdapter;

    private boolean isDefault;

    /**
     * Count of currently selected files, compared with mMaxNumber before each new selection.
     */
    private int mCurrentNumber = 0;

    /**
     * Survives rescans, so refreshData can mark these files as selected again in the new list.
     */
    private ArrayList<NormalFile> mSelectedList = new ArrayList<>();

    private String filePath;
    private int index;
    private int checkIndex;
    private long maxFileSize;
    private String maxFileSizeMb;
    private List<Directory<NormalFile>> mAll;

    private FilePickerViewModel mViewModel;
    private String groupId;
    private boolean hasPermission;
    private boolean isCheckPermissionSUccess;
    /**
     * Used as a set of selected file ids: each key maps to itself.
     */
    private ArrayMap<Long, Long> selectedFilesIds;
    private long folderId;
    private int scope;
    /**
     * Number of selected files whose size is at least AppConstants.ZERO_SIZE. It rises and falls
     * with each toggle and is reset to 0 together with the selection.
     */
    private int splitFileCount;
    private boolean uploading;

    private ArrayMap<Long, Long> canceledFiles = new ArrayMap<>();

    /**
     * index must be 0 to 5, because loadData throws IllegalStateException for any other value.
     * suffix must hold at least one entry, since onCreate, loadData and onResume read suffix[0].
     */
    public static DocumentPickerFragment newInstance(String[] suffix, int maxNumber, int index) {

        Bundle args = new Bundle();
        args.putStringArray(SUFFIX, suffix);
        args.putInt("MaxNumber", maxNumber);
        args.putInt("index", index);

        DocumentPickerFragment fragment = new DocumentPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @BindView(R.id.rv_file_picker)
    public RecyclerView mRecyclerView;
    private Queue<String> resourceIds = new LinkedList<>();

    private float freeSize = -1;
    private int filterType;

    @BindView(R.id.pb_file_pick)
    public ProgressBar mProgressBar;

    /**
     * Empty placeholder that the adapter shows until the scan result or a LoadFileEvent replaces
     * it.
     */
    private List<NormalFile> list = new ArrayList<>();

    /**
     * Must run after onCreate has set mSuffix and after the views are bound, because it reads
     * mSuffix[0] and uses mRecyclerView and mProgressBar.
     */
    private void loadData() {

        mMaxNumber = getArguments().getInt("MaxNumber", DEFAULT_MAX_NUMBER);
        LogUtil.debug("loadDataSuccesssssssssssssssssss" + mSuffix[0]);

        index = getArguments().getInt("index");


        mAdapter = new DocumentPickerAdapterV2(mMaxNumber);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setNewInstance(list);
        // Byte limit read from preferences, with 52428800 (50 × 1024 × 1024) given as the
        // fallback, matching the 50.00M label used below.
        maxFileSize = SpUtils.getLong2("max_file_size", 52428800L);
        maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
        if (TextUtils.isEmpty(maxFileSizeMb)) {
            maxFileSizeMb = "50.00M";
        }


        mMaxNumber = getArguments().getInt("MaxNumber", DEFAULT_MAX_NUMBER);

        mViewModel = new ViewModelProvider(this).get(FilePickerViewModel.class);

        selectedFilesIds = new ArrayMap<>();
        mCurrentNumber = 0;
        // map the tab index to the file filter type
        switch (index) {
            case 0:
                filterType = 4;
                break;
            case 1:
                filterType = 5;
                break;
            case 2:
                filterType = 6;
                break;
            case 3:
                filterType = 7;
                break;
            case 4:
                filterType = 8;
                break;
            case 5:
                filterType = 10;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + index);
        }
        // The progress bar stays visible until refreshData or a matching LoadFileEvent hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        // The scan runs asynchronously with both the filter type and mSuffix. Its callback passes
        // every directory it receives to refreshData, which replaces the adapter data.
        FileFilter.getAsyncFilesByType((FragmentActivity) mActivity, filterType, new FilterResultCallback<NormalFile>() {
            @Override
            public void onResult(List<Directory<NormalFile>> directories) {

                LogUtil.debug("loadDataSuccesssssssssssssssssss" + directories.size());
                refreshData(directories);
            }
        }, mSuffix);

        mAdapter.setmCustomItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                NormalFile file = mAdapter.getItem(position);

                // A stored size of 0 is treated as unknown. The size is read again through
                // CacheUtils and stored on the item, and a file still at 0 is rejected with a
                // toast. Example: an entry recorded as 0 whose file holds 2048 bytes gets size
                // 2048 and goes on to the limit check.
                Long size = file.getSize();
                if (file.getSize() == 0L) {
                    size = CacheUtils.getFileSize(file.getPath());
                    file.setSize(size);
                    if (size == 0L) {
                        toastUtil.show("文件不存在或已经损坏！");
                        return;
                    }
                }
                // Only files strictly larger than maxFileSize are refused. A file of exactly
                // 52428800 bytes under the default limit passes.
                if (size > maxFileSize) {
                    toastUtil.show(String.format(getString(R.string.max_file_size), maxFileSizeMb));
                    return;
                }

                // Rechecked on every tap because the file may have been deleted since the scan
                // listed it.
                if (!(new File(file.getPath()).exists())) {
                    toastUtil.show("文件不存在或已经被删除！");
                    return;
                }

                // Names containing special characters or emoji are refused here, before the file
                // can become selected.
                if (CacheUtils.containsSpecialChars(file.getName()) || CacheUtils.containsEmoji(file.getName())) {
                    toastUtil.show("名称不支持/|:*?<>|及表情符号,请重新命名后上传");
                    return;
                }

                // A tap on a selected file reverses every selection record that selecting it
                // created, and the host is told of the removal.
                if (file.isSelected()) {
                    mSelectedList.remove(file);
                    file.setSelected(false);
                    if (selectedFilesIds.containsKey(file.getId())) {
                        selectedFilesIds.remove(file.getId());
                    }
                    mCurrentNumber--;
                    if (onFileSelectListener != null) {
                        onFileSelectListener.onFileRemoveListener(file.getId(), file);
                    }
                    if (size >= AppConstants.ZERO_SIZE) {
                        splitFileCount--;
                    }

                } else {
                    // The limit is checked only when adding. With mMaxNumber at 100, the 101st
                    // selection shows a toast and changes nothing, and deselecting never reaches
                    // this check.
                    if (mCurrentNumber >= mMaxNumber) {

                        toastUtil.show("已经达到最大上限");
                        return;
                    }
                    if (size >= AppConstants.ZERO_SIZE) {
                        splitFileCount++;
                    }
                    if (onFileSelectListener != null) {
                        onFileSelectListener.onFileSelectListener(file.getId(), file);
                    }
                    if (!selectedFilesIds.containsKey(file.getId())) {
                        selectedFilesIds.put(file.getId(), file.getId());
                    }
                    mSelectedList.add(file);
                    file.setSelected(true);
                    mCurrentNumber++;

                }
                // Redraws every row so the changed selected flag is shown.
                mAdapter.notifyDataSetChanged();

            }
        });

    }


    /**
     * Flattens all directories into one list, then marks as selected each file already in
     * mSelectedList. indexOf matches through NormalFile.equals, so matching depends on how that
     * class compares items. Each file marked again is reported to the host as selected again.
     */
    private void refreshData(List<Directory<NormalFile>> mAll) {
        List<NormalFile> normalFiles = new ArrayList<>();

        for (Directory<NormalFile> normalFileDirectory : mAll) {
            normalFiles.addAll(normalFileDirectory.getFiles());
        }

        LogUtil.debug("refreshdata++++" + normalFiles.size());
        
        for (NormalFile fileItem : mSelectedList) {
            // This local index shadows the tab index field within the loop.
            int index = normalFiles.indexOf(fileItem);
            if (index != -1) {
                normalFiles.get(index).setSelected(true);
                if (onFileSelectListener != null) {
                    onFileSelectListener.onFileSelectListener(fileItem.getId(), fileItem);

                }
            }
        }

        // Replaces the placeholder list with the scan result, and then hides the progress bar.
        mAdapter.setNewInstance(normalFiles);
        mProgressBar.setVisibility(View.GONE);

    }


    @Override
    public void permissionGranted() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_file_picker;
    }

    @Override
    public void initEventAndData() throws SQLException {
        LogUtil.debug("document initEventAndData()");
        loadData();
    }

    @Override
    public void onResume() {


        LogUtil.debug("onResume" + mSuffix[0]);
        LogUtil.debug("document onResume");
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host activity is taken as the listener, so it receives every select and remove
        // callback from this fragment.
        onFileSelectListener = (OnFileSelectListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read here so mSuffix is set before loadData and onResume read its first entry.
        mSuffix = getArguments().getStringArray(SUFFIX);
        LogUtil.debug("document onCreate" + mSuffix[0]);

    }

    @Override
    public void onStop() {
        LogUtil.debug("document onStop");
        super.onStop();

    }

    /**
     * A TabChangeEvent whose position equals this fragment's index clears the whole selection.
     * Each selected file is reported to the host as removed before mSelectedList is emptied, so
     * the host can drop its copies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangedEvent(TabChangeEvent event) {
        if (event.getPosition() == index) {
            if (onFileSelectListener != null) {
                for (NormalFile file : mSelectedList) {
                    onFileSelectListener.onFileRemoveListener(file.getId(), file);
                }
            }
            mSelectedList.clear();
            if (selectedFilesIds != null) {
                selectedFilesIds.clear();
            }
            mCurrentNumber = 0;
            // Reset together with the other counters so they stay consistent with an empty
            // selection.
            splitFileCount = 0;
            if (mAdapter != null) {
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    mAdapter.getData().get(i).setSelected(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A LoadFileEvent for this index replaces the list and hides the progress bar. Unlike
     * refreshData, it does not mark files from mSelectedList as selected again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadFileChanged(LoadFileEvent loadFileEvent) {

        if (loadFileEvent.index == index) {
            LogUtil.debug("onDownloadChanged" + loadFileEvent.list.size());
            mProgressBar.setVisibility(View.GONE);
            mAdapter.setNewInstance(loadFileEvent.list);
        }

    }


    /**
     * onFileSelectListener fires when a file becomes selected, and again for each selected file
     * that refreshData finds after a rescan. onFileRemoveListener fires on a deselecting tap or
     * when a TabChangeEvent clears the selection.
     */
    public interface OnFileSelectListener {
        void onFileSelectListener(long id, NormalFile file);

        void onFileRemoveListener(long id, NormalFile file);
    }


}
