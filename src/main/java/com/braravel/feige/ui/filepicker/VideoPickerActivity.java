/*
 * Lets the user pick device videos from a three-column grid, choose a target folder and queue each
 * picked file for upload. initEventAndData reads the intent extras and builds the view model, and
 * initView wires the grid adapter and four LiveData observers that drive the flow. An upload tap
 * checks every selected name with the server one at a time through checkNext, counting checkIndex
 * down from the list size. Name clashes open a dialog that can cancel a file, set its operate code
 * or abort the batch. When the count reaches zero, uploadDataProcess hashes each remaining file on
 * the app executor and starts an OkUpload task for it.
 */
package com.braravel.feige.ui.filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConstants;
import app.util.CacheUtils;
import app.util.FileSplitter;
import app.util.LogUtil;
import app.util.Md5Util;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.file.CommonPermissionCheckFragment;
import com.braravel.feige.ui.file.SimpleUploadListener;
import com.braravel.feige.ui.file.event.FileChangedEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckUploadResult;
import com.braravel.feige.ui.file.model.ResourceResult;
import com.braravel.feige.ui.file.model.UploadNameCheckInfo;
import com.braravel.feige.ui.file.viewmodel.FilePickerViewModel;
import com.braravel.feige.ui.filepicker.adapter.VideoPickerAdapter;
import com.braravel.feige.ui.filepicker.event.PublishEvent;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.vincent.filepicker.DividerGridItemDecoration;
import com.vincent.filepicker.adapter.OnSelectStateListener;
import com.vincent.filepicker.filter.FileFilter;
import com.vincent.filepicker.filter.callback.FilterResultCallback;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.VideoFile;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;

import app.upload.UploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import com.lzy.okserver.OkUpload;

/**
 * Also receives EasyPermissions callbacks for storage access and folder-permission results from
 * CommonPermissionCheckFragment, which are stored in hasPermission and isCheckPermissionSUccess
 * and read by the upload button.
 */
public class VideoPickerActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, CommonPermissionCheckFragment.OnPermissionCheckListener {

    private static final String TAG = VideoPickerActivity.class.getSimpleName();
    private static final int RC_READ_EXTERNAL_STORAGE = 123;
    /**
     * Request code for FolderSelectActivity; its result replaces scope, folderId, filePath and
     * groupId in onActivityResult.
     */
    private static final int REQ_SELECT_DIRECTORY = 100;

    public static final String IS_NEED_CAMERA = "IsNeedCamera";
    public static final String IS_TAKEN_AUTO_SELECTED = "IsTakenAutoSelected";
    public static final String THUMBNAIL_PATH = "FilePick";
    public String mVideoPath;
    public static final int COLUMN_NUMBER = 3;
    public static final int DEFAULT_MAX_NUMBER = 100;
    private int mCurrentNumber = 0;
    private boolean isNeedCamera;
    private boolean isNeedImagePager;
    /**
     * Taken from the "MaxNumber" extra (100 when absent), passed to the adapter and shown as the
     * denominator of the counter text.
     */
    private int mMaxNumber;
    private VideoPickerAdapter mAdapter;
    private List<Directory<VideoFile>> mAll;
    private boolean isTakenAutoSelected;//taken file automatically select
    /**
     * Set when the folder came from intent extras with scope other than 2; only then does the
     * upload button apply the folder-permission checks. Picking a folder through
     * FolderSelectActivity clears it.
     */
    private boolean isDefault;
    private long folderId;
    private String groupId;
    /**
     * Written by onPermissionCheckListener; isCheckPermissionSUccess tells whether the fragment
     * finished its check, hasPermission holds its answer.
     */
    private boolean isCheckPermissionSUccess;
    private boolean hasPermission;
    private int scope;
    /**
     * Countdown of name checks still pending; the upload button sets it to the selection size and
     * each answered check lowers it by one, with zero starting the upload.
     */
    private int checkIndex;
    /**
     * Guards against a second upload batch while one is checking or queueing; cleared on abort, on
     * failed checks and when the progress dialog is cancelled.
     */
    private boolean uploading;


    private RelativeLayout tb_pick;
    @BindView(R.id.rv_video_picker)
    public RecyclerView mRecyclerView;
    @BindView(R.id.rl_cancel)
    public RelativeLayout rl_cancel;
    @BindView(R.id.rl_file_upload_path_label)
    public RelativeLayout rlFileUploadPathLabel;
    @BindView(R.id.tv_count)
    public TextView tv_count;
    @BindView(R.id.btn_upload)
    public Button btnUpload;
    @BindView(R.id.ll_folder)
    public LinearLayout ll_folder;
    @BindView(R.id.tv_upload_file_directory)
    public TextView tvUploadFileDirectory;
    @BindView(R.id.pb_video_picker)
    public ProgressBar mProgressBar;

    private FilePickerViewModel mViewModel;
    //达到分片上传大小的选中文件数
    private int splitFileCount;
    /**
     * Selected videos in tap order; name-check positions and checkNext index into this list, so it
     * must not change while a batch is running.
     */
    public ArrayList<BaseFile> mSelectedList = new ArrayList<>();
    /**
     * Refilled from the resource-id response before uploadDataProcess runs again.
     */
    private Queue<String> resourceIds = new LinkedList<>();
    /**
     * Used as a set of cancelled file ids (key and value are both the id); uploadDataProcess skips
     * these files and subtracts their count from the task total.
     */
    private ArrayMap<Long, Long> canceledFiles = new ArrayMap<>();
    private FileSplitter fileCutUtils;
    //可用空间大小
    private float freeSize = -1;
    /**
     * Display path of the target folder; an empty value blocks upload, and each queued file stores
     * it as its upload save path.
     */
    private String filePath;

    @Override
    public int getLayout() {
        return R.layout.activity_video_picker;
    }

    private void initView() {
        // Sets the counter to 0/max before any selection is made, e.g. "0/100" with the default
        // maximum.
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count.setText(mCurrentNumber + "/" + mMaxNumber);
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMN_NUMBER);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mAdapter = new VideoPickerAdapter(this, isNeedCamera, mMaxNumber);
        mRecyclerView.setAdapter(mAdapter);
        // Folder extras are optional; without a folder id the screen starts with no target and
        // filePath stays null until a folder is picked.
        String folderId = getIntent().getStringExtra("selected_folder_id");
        String folderPath = getIntent().getStringExtra("selected_folder_name");
        int folderScope = getIntent().getIntExtra("selected_scope", 1);
        if (!TextUtils.isEmpty(folderId)) {
            this.folderId = Long.valueOf(folderId);
            this.scope = folderScope;
            // A group id is only read for scope 3, so groupId stays null for other scopes when the
            // storage query below runs.
            if (folderScope == 3) {
                this.groupId = getIntent().getStringExtra("selected_group_id");
            }
            filePath = folderPath;
            tvUploadFileDirectory.setText(folderPath);
            if (scope != 2) {
                isDefault = true;
                // Adds the permission-check fragment under the tag "permissionCheck"; its answer
                // comes back through onPermissionCheckListener and is later enforced by the upload
                // button.
                getSupportFragmentManager().beginTransaction().add(CommonPermissionCheckFragment.newInstance(this.folderId, null, scope, AppConstants.UPLOAD_FILE_ACTION), "permissionCheck").addToBackStack(null).commitAllowingStateLoss();
            }
        }

        // The storage query is skipped only for the pair folderId 2 with scope 3; in that case
        // freeSize keeps its previous value, -1 on first load.
        if (!(this.folderId == 2 && scope == 3)) {
            mViewModel.getUserStorageBySpace(scope, groupId);
        }
        mAdapter.setOnSelectStateListener(new OnSelectStateListener<VideoFile>() {

            @Override
            public void OnSelectStateChanged(boolean state, VideoFile file) {

                // Selection keeps mSelectedList, mCurrentNumber and splitFileCount in step;
                // splitFileCount counts files whose size reaches AppConstants.ZERO_SIZE, the same
                // threshold uploadDataProcess uses to choose the chunked request.
                if (state) {
                    mSelectedList.add(file);
                    mCurrentNumber++;
                    if (file.getSize() >= AppConstants.ZERO_SIZE) {
                        splitFileCount++;
                    }
                } else {
                    mSelectedList.remove(file);
                    mCurrentNumber--;
                    if (file.getSize() > AppConstants.ZERO_SIZE) {
                        splitFileCount--;
                    }
                }
                tv_count.setText(mCurrentNumber + "/" + mMaxNumber);
                // Re-enables or disables the upload button after every change so it is only active
                // with at least one file selected.
                validateUploadButton();
            }
        });
        mViewModel.getUserStorageInfoLiveData().observe(this, new Observer<BasePackage<BaseEntity<StorageInfo>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<StorageInfo>> bp) {
                // Both the outer and inner codes must be "0000" before the first entry of the
                // storage list is read into freeSize; otherwise the outer message is shown if
                // present, else the inner result message.
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    StorageInfo storageInfo = bp.getData().getResultData().getVoList().get(0);
                    freeSize = storageInfo.getFreeSize();
                    LogUtil.info("剩余空间大小=================>" + freeSize);
                } else {
                    if (!TextUtils.isEmpty(bp.getMessage())) {
                        toastUtil.show(bp.getMessage());
                    } else {
                        // When only the inner code is "0001", a TokenExpireEvent is posted before
                        // its message is shown.
                        if (bp.getData().getCode().equals("0001")) {
                            EventBus.getDefault().post(new TokenExpireEvent());
                        }
                        toastUtil.show(bp.getData().getResultMsg());
                    }
                }
            }
        });


        // The progress bar is shown only when the "FilePick" cache folder does not exist yet;
        // loadData hides it when the video scan returns.
        if (getExternalCacheDir() != null) {
            File examplePath = new File(getExternalCacheDir().getAbsolutePath() + File.separator + "FilePick");
            if (!examplePath.exists()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            toastUtil.show("手机无外置存储卡");
        }
        mViewModel.getMutableLiveDataUploadsCheck().observe(this, new Observer<BasePackage<CheckUploadResult>>() {
            @Override
            public void onChanged(BasePackage<CheckUploadResult> bp) {
                LogUtil.debug("主线程：检查完结果了");
                // Each name-check answer closes the progress dialog first; the branches below
                // reopen it when another check or the upload follows.
                dimissProgressDialog();
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    CheckUploadResult checkUploadResult = bp.getData().getResultData();
                    // A duplicate name pauses the countdown until the user answers the dialog; the
                    // dialog's canReplace flag comes from the server result.
                    if (checkUploadResult.isHasDupObj()) {//有相同的文件名，弹出框 true:有重复文件名
                        DialogUtils.showMultiChooseDialog(VideoPickerActivity.this, checkUploadResult.isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                //取消上传的文件的ID
                                checkIndex--;
                                // Cancelling one file records its id in canceledFiles and moves
                                // on. Example: with 3 selected and checkIndex 1, cancelling the
                                // last check takes checkIndex to 0 and the upload starts for the 2
                                // remaining files.
                                canceledFiles.put(mSelectedList.get(checkUploadResult.getPosition()).getId(), mSelectedList.get(checkUploadResult.getPosition()).getId());
                                if (checkIndex != 0) {
                                    showProgressDialog();
                                    checkNext();
                                } else {
                                    // If every selected file was cancelled, nothing is uploaded
                                    // and the batch ends, clearing canceledFiles for the next
                                    // attempt.
                                    if (mSelectedList.size() == canceledFiles.size()) {
                                        uploading = false;
                                        canceledFiles.clear();
                                    } else {
                                        showProgressDialog();
                                        startUploadfile();
                                    }
                                }
                            }

                            @Override
                            public void onClickListener(int operate) {
                                // An operate value of -1 from the dialog aborts the whole batch;
                                // any other value is stored on the file and sent with its upload
                                // request.
                                if (operate == -1) {
                                    uploading = false;
                                    canceledFiles.clear();
                                } else {
                                    mSelectedList.get(checkUploadResult.getPosition()).setOperate(operate);
                                    checkIndex--;
                                    if (checkIndex != 0) {
                                        showProgressDialog();
                                        checkNext();
                                    } else {
                                        showProgressDialog();
                                        startUploadfile();
                                    }
                                }
                            }
                        });
                    } else {//没有重复文件名
                        // No duplicate: the countdown moves on immediately, with no dialog.
                        checkIndex--;
                        if (checkIndex != 0) {
                            checkNext();
                        } else {
                            startUploadfile();
                        }
                        LogUtil.debug("主线程：检查完结果了 下一个");
                    }

                } else {
                    // A failed check ends the batch; the outer message is preferred, then the
                    // inner result message, then the generic network hint.
                    uploading = false;
                    dimissProgressDialog();
                    if (TextUtils.isEmpty(bp.getMessage())) {
                        if (!TextUtils.isEmpty(bp.getData().getResultMsg())) {
                            toastUtil.show(bp.getData().getResultMsg());
                        } else {
                            toastUtil.show(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.show(bp.getMessage());
                    }
                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mViewModel.getMutableLiveDataUploadsCheckV2().observe(this, new Observer<BasePackage<UploadNameCheckInfo>>() {
            @Override
            public void onChanged(BasePackage<UploadNameCheckInfo> bp) {
                dimissProgressDialog();
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    UploadNameCheckInfo checkInfo = bp.getData().getResultData();
                    // An empty check list is treated as a failed check and stops the batch.
                    if (checkInfo.getUploadNameCheckInfo().size() < 1) {
                        toastUtil.show("检查重名文件失败");
                        uploading = false;
                        return;
                    }

                    // Only the first entry of the returned name-check list is read; its operate
                    // code is copied to the file at the returned position in both the clash and
                    // no-clash paths.
                    if (checkInfo.getUploadNameCheckInfo().get(0).isbIsSameName()) {//有相同的文件名，弹出框 true:有重复文件名
                        DialogUtils.showMultiChooseDialog(VideoPickerActivity.this, checkInfo.getUploadNameCheckInfo().get(0).isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                //取消上传的文件的ID
                                checkIndex--;
                                canceledFiles.put(mSelectedList.get(checkInfo.getPosition()).getId(), mSelectedList.get(checkInfo.getPosition()).getId());
                                if (checkIndex != 0) {
                                    checkNext();
                                } else {
                                    if (mSelectedList.size() == canceledFiles.size()) {
                                        uploading = false;
                                        canceledFiles.clear();
                                    } else {
                                        showProgressDialog();
                                        startUploadfile();
                                    }
                                }
                            }

                            @Override
                            public void onClickListener(int operate) {
                                if (operate == -1) {
                                    uploading = false;
                                    canceledFiles.clear();
                                } else {
                                    mSelectedList.get(checkInfo.getPosition()).setOperate(operate);
                                    // The server's operate code is stored alongside the user's
                                    // choice; the chunked request sends both as operateCode and
                                    // dealCode.
                                    mSelectedList.get(checkInfo.getPosition()).setOperateCode(checkInfo.getUploadNameCheckInfo().get(0).getOperateCode());
                                    checkIndex--;
                                    if (checkIndex != 0) {
                                        checkNext();
                                    } else {
                                        startUploadfile();
                                    }
                                }
                            }
                        });
                    } else {//没有重复文件名
                        // Even without a clash the operate code is saved, because the chunked
                        // request sends it for every file.
                        mSelectedList.get(checkInfo.getPosition()).setOperateCode(checkInfo.getUploadNameCheckInfo().get(0).getOperateCode());
                        checkIndex--;
                        if (checkIndex != 0) {
                            checkNext();
                        } else {
                            startUploadfile();
                        }
                        LogUtil.debug("主线程：检查完结果了 下一个");
                    }

                } else {
                    // Any other result ends the batch before the message is chosen below.
                    uploading = false;
                    // An outer code of "0000" with an inner "0001" is treated as an expired token.
                    // A TokenExpireEvent is handed to EventBus.getDefault().post and the screen closes.
                    if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0001")) {
                        toastUtil.show(bp.getData().getResultMsg());
                        EventBus.getDefault().post(new TokenExpireEvent());
                        finish();
                    } else {
                        uploading = false;
                    }
                    if (TextUtils.isEmpty(bp.getMessage())) {
                        if (!TextUtils.isEmpty(bp.getData().getResultMsg())) {
                            toastUtil.show(bp.getData().getResultMsg());
                        } else {
                            toastUtil.show(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.show(bp.getMessage());
                    }
                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        mViewModel.getMutableLiveDataResourceIds().observe(this, new Observer<BasePackage<ResourceResult>>() {
            @Override
            public void onChanged(BasePackage<ResourceResult> bp) {
                dimissProgressDialog();
                // A new id list replaces the queue entirely and then the upload pass runs; on an
                // inner "0001" result with an outer "0000", stored preferences are reset with
                // SpUtils.resetAll before TokenExpireEvent is posted.
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    resourceIds.clear();
                    resourceIds.addAll(bp.getData().getResultData().getResourceIds());
                    uploadDataProcess();
                } else {
                    uploading = false;
                    if (bp.getCode().equals("0000")) {
                        toastUtil.show(bp.getData().getResultMsg());
                        if (bp.getData().getCode().equals("0001")) {
                            SpUtils.resetAll();
                            EventBus.getDefault().post(new TokenExpireEvent());
                        }
                    } else {
                        toastUtil.show(bp.getMessage());
                    }
                }
            }
        });

    }

    private void checkNext() {
        // Checks run from the last selected file back to the first: with 3 files checkIndex goes
        // 3, 2, 1, checking indexes 2, 1 and 0. The name sent is the file name plus the extension
        // taken from its path.
        BaseFile uploadFile = mSelectedList.get(checkIndex - 1);
        String fileSufix = getFileSufix(uploadFile.getPath());
        mViewModel.uploadNameCheck(folderId, scope, uploadFile.getName() + "." + fileSufix, checkIndex - 1);
    }

    /** ImagePickerActivity lists pictures here instead. */
    void loadData() {
        // The video scan returns its directories through the callback; mAll keeps them and
        // refreshData rebuilds the grid from them.
        FileFilter.getVideos(this, new FilterResultCallback<VideoFile>() {
            @Override
            public void onResult(List<Directory<VideoFile>> directories) {
                mProgressBar.setVisibility(View.GONE);
                mAll = directories;
                refreshData(directories);
            }
        });
    }

    private void refreshData(List<Directory<VideoFile>> data) {
        // Auto-selecting the newly taken video is tried only when it is enabled, the adapter is
        // below its maximum and the file at mAdapter.mVideoPath exists.
        boolean findTaken = isTakenAutoSelected;
        if (findTaken && !TextUtils.isEmpty(mAdapter.mVideoPath)) {
            findTaken = !mAdapter.isUpToMax() && (new File(mAdapter.mVideoPath)).exists();
        }
        List<VideoFile> result = new ArrayList<VideoFile>();
        // Flattens every directory into one list for the grid, while findAndAddTaken looks through
        // each directory's files for the taken path.
        for (Directory<VideoFile> directory : data) {
            result.addAll(directory.getFiles());
            if (findTaken) {
                findTaken = findAndAddTaken(directory.getFiles());
            }
        }
        // Re-marks files already in mSelectedList so a reload keeps their selected state; matching
        // relies on indexOf, and entries not found in the new scan are simply left unmarked.
        for (BaseFile selected : mSelectedList) {
            int index = result.indexOf(selected);
            if (index != -1) {
                result.get(index).setSelected(true);
            }
        }
        mAdapter.refresh(result);
    }

    /**
     * Adds the file whose path equals mAdapter.mVideoPath to the selection and updates the
     * counters, the adapter count and the button, returning true on a match; with no match it only
     * refreshes the button and returns false.
     */
    private boolean findAndAddTaken(List<VideoFile> files) {
        for (VideoFile file : files) {
            if (file.getPath().equals(mAdapter.mVideoPath)) {
                if (file.getSize() >= AppConstants.ZERO_SIZE) {
                    splitFileCount++;
                }
                mSelectedList.add(file);
                mCurrentNumber++;
                mAdapter.setCurrentNumber(mCurrentNumber);
                tv_count.setText(mCurrentNumber + "/" + mMaxNumber);
                validateUploadButton();
                return true;
            }
        }
        validateUploadButton();
        return false;
    }

    @OnClick({R.id.btn_upload, R.id.rl_cancel, R.id.rl_file_upload_path_label, R.id.tv_select_directory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_upload:
                // Guards run in order: a target folder, at least one file, free space not exactly
                // 0, then folder permission for default folders whose scope is not 2.
                if (TextUtils.isEmpty(filePath)) {
                    toastUtil.show(getString(R.string.hint_empty_upload_path));
                    return;
                }
                if (mSelectedList.size() == 0) {
                    toastUtil.show(getString(R.string.hint_empty_upload_file));
                    return;
                }
                if (freeSize == 0) {//空间不足
                    toastUtil.show("分配的剩余空间不足");
                    return;
                }
                if (scope != 2) {
                    if (isDefault && isCheckPermissionSUccess && !hasPermission) {//当前没有该目录的权限
                        toastUtil.show("当前路径无权限");
                        return;
                    }
                    // When the permission check has not finished, tapping re-adds the check
                    // fragment and returns; the user must tap again once the result arrives.
                    if (isDefault && !isCheckPermissionSUccess) {
                        if (uploading) {
                            return;
                        }
                        getSupportFragmentManager().beginTransaction().add(CommonPermissionCheckFragment.newInstance(folderId, null, scope, AppConstants.UPLOAD_FILE_ACTION), "permissionCheck").addToBackStack(null).commitAllowingStateLoss();
                        return;
                    }
                }
                if (uploading) {
                    return;
                }
                // Marks the batch as running and forgets earlier cancellations; cancelling the
                // progress dialog clears only the running flag.
                uploading = true;
                canceledFiles.clear();
                showProgressDialog(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        uploading = false;
                    }
                });
                // Starts the countdown at the selection size, so checkNext begins with the last
                // selected file.
                checkIndex = mSelectedList.size();
                checkNext();
                break;
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.tv_select_directory:
            case R.id.rl_file_upload_path_label:
                // The folder picker's result arrives in onActivityResult under
                // REQ_SELECT_DIRECTORY.
                startActivityForResult(new Intent(this, FolderSelectActivity.class), REQ_SELECT_DIRECTORY);
                break;
            default:
                break;
        }
    }

    private void startUploadfile() {
        showProgressDialog();
        //直接进行上传
        uploadDataProcess();
    }

    private void uploadDataProcess() {
        showProgressDialog("正在校验文件MD5");
        //各个文件计算md5值
        int totalTaskNum = mSelectedList.size() - canceledFiles.size();
        // A one-element array acts as a mutable counter that the anonymous Runnables can capture;
        // updates are synchronized on the array itself.
        int[] currentTaskNum = new int[1];
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (canceledFiles.containsKey(mSelectedList.get(i).getId())) {//已取消的文件不上传
                continue;
            }

            final BaseFile imageFile = mSelectedList.get(i);
            final Random random = new Random();

            // Each file is hashed and queued on the shared executor, so tasks can finish in any
            // order; only the shared counter decides which one ends the batch.
            App.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    String suffix = CacheUtils.getFileSuffix(imageFile.getPath());

                    LogUtil.info("upload " + " calculate md5");
                    final int doneTaskNum;
                    synchronized (currentTaskNum) {
                        // The counter is taken before the hash and upload work, so each task's
                        // number depends only on the order in which the tasks start.
                        doneTaskNum = ++currentTaskNum[0];
                    }
                    try {
                        try {
                            String md5 = Md5Util.getFileMd5(imageFile.getPath());
                            LogUtil.info("md5===" + md5 + "===fileName===" + imageFile.getName() + "." + suffix);
                            File file = new File(imageFile.getPath());
                            String diskName = file.getName();
                            int dotIndex = diskName.lastIndexOf('.');
                            // The display name is reset from the name on disk without its last
                            // extension: "clip.final.mp4" becomes "clip.final". A name whose only
                            // dot is at index 0, such as ".hidden", is kept whole.
                            imageFile.setName(dotIndex > 0 ? diskName.substring(0, dotIndex) : diskName);
                            if (TextUtils.isEmpty(md5)) {
                                // CacheUtils.calculateMd5 is used as a second attempt when Md5Util
                                // returns an empty hash.
                                md5 = CacheUtils.calculateMd5(file);
                            }
                            // Chunked upload is used only when AppConstants.SUPPORT_SLICE_UPLOAD
                            // is on and the file size reaches AppConstants.ZERO_SIZE; the request
                            // carries a fresh resource id, both operate codes and
                            // AppConstants.TEN_MB_SIZE as the chunk size.
                            if (AppConstants.SUPPORT_SLICE_UPLOAD && imageFile.getSize() >= AppConstants.ZERO_SIZE) {
                                //创建分片上传请求，启动任务
                                PostRequest postRequest = ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(HttpConfig.getBaseChunkUploadUrl())
                                        .params("folderId", folderId, new boolean[0]))
                                        .params("scope", scope, new boolean[0]))
                                        .params("relativePath", imageFile.getName() + "." + suffix, new boolean[0]))
                                        .params("token", SpUtils.getString2("token"), new boolean[0]))
                                        .params("resourceId", CacheUtils.generateResourceId(), new boolean[0]))
                                        .params("operateCode", imageFile.getOperateCode(), new boolean[0]))
                                        .params("dealCode", imageFile.getOperate(), new boolean[0]))
                                        .params("clientOS", 2, new boolean[0]))
                                        .params("operate", imageFile.getOperate(), new boolean[0]))
                                        .params("filePath", imageFile.getPath(), new boolean[0]))
                                        .params("identifier", md5, new boolean[0]))
                                        .params("fileSize", imageFile.getSize(), new boolean[0]))
                                        .params("chunkSize", AppConstants.TEN_MB_SIZE.longValue(), new boolean[0]))
                                        .converter(new StringConvert()));

                                imageFile.setUploadSavePath(filePath);
                                String tag;
                                LogUtil.info("upload " + "file " + imageFile.getName());
                                // Each task gets a random 32-character hex tag (a UUID without
                                // dashes), stored on the file and given to SimpleUploadListener.
                                tag = UUID.randomUUID().toString().replaceAll("-", "");
                                imageFile.setTag(tag);
                                // The task keeps the file as extra data and receives a random
                                // priority between 0 and 99.
                                UploadTask task = OkUpload.request(tag, postRequest, true).setPriority(random.nextInt(100)).setExtra1(imageFile).save2();
                                task.addListener(new SimpleUploadListener(tag) {
                                    @Override
                                    public void onFinish(Object result, Progress progress) {
                                        super.onFinish(result, progress);

                                        // Every finished upload posts FileChangedEvent so
                                        // subscribers can refresh their file lists.
                                        EventBus.getDefault().post(new FileChangedEvent());
                                    }
                                });
                                task.start2();
                            } else {
                                //正常上传
                                PostRequest postRequest = ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(HttpConfig.getBaseUploadUrl())
                                        .params("folderId", folderId, new boolean[0]))
                                        .params("scope", scope, new boolean[0]))
                                        .params("relativePath", imageFile.getName() + "." + suffix, new boolean[0]))
                                        .params("token", SpUtils.getString2("token"), new boolean[0]))
                                        .params("clientOS", 2, new boolean[0]))
                                        .params("operate", imageFile.getOperate(), new boolean[0]))
                                        .params("fileSize", imageFile.getSize(), new boolean[0]))
                                        .params("filePath", imageFile.getPath(), new boolean[0]))
                                        .params("identifier", md5, new boolean[0]))
                                        .converter(new StringConvert()));
                                imageFile.setUploadSavePath(filePath);
                                String tag;
                                tag = UUID.randomUUID().toString().replaceAll("-", "");
                                imageFile.setTag(tag);
                                LogUtil.info("upload " + "file " + imageFile.getName());
                                UploadTask task = OkUpload.request(tag, postRequest)
                                        .setPriority(random.nextInt(100))
                                        .setExtra1(imageFile).save2();
                                task.addListener(new SimpleUploadListener(tag) {
                                    @Override
                                    public void onFinish(Object result, Progress progress) {
                                        super.onFinish(result, progress);
                                        EventBus.getDefault().post(new FileChangedEvent());
                                    }

                                });
                                task.start2();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            LogUtil.info("calculate" + " 计算md5" + e.getLocalizedMessage());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } finally {

                    }


                    // The final check runs on the UI thread because it closes the dialog, shows a
                    // toast, posts PublishEvent and finishes the activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (doneTaskNum == totalTaskNum) {
                                dimissProgressDialog();
                                toastUtil.show(getString(R.string.hint_upload_added));
                                EventBus.getDefault().post(new PublishEvent());
                                finish();
                            }
                        }
                    });
                }
            });
        }

    }


    /**
     * Returns the text after the last dot, e.g. "a/b.mp4" gives "mp4". With no dot, lastIndexOf
     * gives -1 and index 0, so the whole path is returned; null or empty input returns null.
     */
    public static String getFileSufix(String path) {
        if (null != path && !"".equals(path)) {
            int index = path.lastIndexOf(".") + 1;
            return path.substring(index);
        } else {
            return null;
        }
    }

    private void validateUploadButton() {
        // The button is enabled with the round background when mCurrentNumber is above zero, and
        // disabled with the greyed background otherwise.
        if (mCurrentNumber > 0) {
            btnUpload.setEnabled(true);
            btnUpload.setBackgroundResource(R.drawable.bg_btn_round);
        } else {
            btnUpload.setEnabled(false);
            btnUpload.setBackgroundResource(R.drawable.bg_btn_round_disable);
        }
    }

    @Override
    public void initEventAndData() {
        // The storage check runs first; if the permission is already held it goes straight to
        // loadData through permissionGranted.
        readExternalStorage();
        mMaxNumber = getIntent().getIntExtra("MaxNumber", DEFAULT_MAX_NUMBER);
        isNeedCamera = getIntent().getBooleanExtra(IS_NEED_CAMERA, false);
        isTakenAutoSelected = getIntent().getBooleanExtra(IS_TAKEN_AUTO_SELECTED, true);
        // The view model must exist before initView, which queries storage and attaches all
        // observers to it.
        mViewModel = new ViewModelProvider(this).get(FilePickerViewModel.class);
        initView();

    }

    @AfterPermissionGranted(RC_READ_EXTERNAL_STORAGE)
    private void readExternalStorage() {
        // Without the permission, EasyPermissions shows its rationale and requests it; the result
        // comes back through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionGranted();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.vw_rationale_storage),
                    RC_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);


        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // On success this uses mAdapter.mVideoPath: it broadcasts a media-scan request for
            // that file and then reloads the grid so the new video appears.
            case 513:
                if (resultCode == Activity.RESULT_OK) {
                    // Notify system to scan the new video.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(mAdapter.mVideoPath));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    // Refresh ui.
                    loadData();
                }
                break;
            case 16061:
                // Checks the storage permission again: loads the grid if it is now granted,
                // otherwise closes the screen.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permissionGranted();
                } else {
                    finish();
                }
                break;
            case REQ_SELECT_DIRECTORY:
                // A null result, for example when the picker is closed without a choice, leaves
                // the current folder unchanged.
                if (data != null) {
                    // A folder picked here skips the default-folder permission checks in the
                    // upload handler; groupId is only replaced for scope 3.
                    isDefault = false;
                    scope = data.getIntExtra("file_scope", 1);
                    folderId = data.getLongExtra("folder_id", 0);
                    filePath = data.getStringExtra("folder_path");
                    tvUploadFileDirectory.setText(filePath);
                    if (scope == 3) {
                        groupId = data.getStringExtra("group_id");
                    }
                    if (!(this.folderId == 2 && this.scope == 3)) {
                        mViewModel.getUserStorageBySpace(scope, groupId);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial opens the app settings dialog, whose return is handled in
        // onActivityResult; any other denial closes the screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }
    }

    public void permissionGranted() {
        loadData();
    }

    @Override
    public void onPermissionCheckListener(boolean isCheckPermissionSUccess, boolean hasPermission) {
        // Stores both flags for the upload button's guards and shows the no-permission toast right
        // away when the check finished with a denial.
        this.hasPermission = hasPermission;
        this.isCheckPermissionSUccess = isCheckPermissionSUccess;
        if (!hasPermission && isCheckPermissionSUccess) {
            toastUtil.show("当前路径无权限");
        }
    }

}
