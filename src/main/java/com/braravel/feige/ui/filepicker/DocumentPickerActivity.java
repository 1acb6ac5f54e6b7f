/*
 * Lists local documents whose names end in a fixed set of office, text and archive suffixes, lets
 * the user select up to a maximum count, and uploads them to a chosen folder. The target folder
 * comes from intent extras or from FolderSelectActivity, and CommonPermissionCheckFragment reports
 * whether that folder may be written. The upload button starts a chain of name checks through
 * FilePickerViewModel, one file at a time from the end of mSelectedList, with LiveData observers
 * calling checkNext until checkIndex reaches zero. Resource ids are then fetched and
 * uploadDataProcess hashes each file and queues an OkUpload task on a background executor, closing
 * the screen once the last task has been queued. The fields mSelectedList, checkIndex,
 * canceledFiles, resourceIds and uploading carry the state between these steps.
 */
package com.braravel.feige.ui.filepicker;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util.AppConstants;
import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.RecyclerUtils;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventActivity;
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
import com.braravel.feige.ui.filepicker.adapter.DocumentPickerAdapter;
import com.braravel.feige.ui.filepicker.adapter.DocumentPickerAdapterV2;
import com.braravel.feige.ui.filepicker.event.LoadFileEvent;
import com.braravel.feige.ui.filepicker.event.PublishEvent;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.vincent.filepicker.filter.FileFilter;
import com.vincent.filepicker.filter.callback.FilterResultCallback;
import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;

import com.lzy.okserver.OkUpload;

import app.upload.UploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.util.Md5Util;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives system storage-permission results through EasyPermissions and folder-permission results
 * through CommonPermissionCheckFragment. The values stored by onPermissionCheckListener decide
 * whether the upload button may go ahead.
 */
public class DocumentPickerActivity extends BaseEventActivity implements EasyPermissions.PermissionCallbacks, CommonPermissionCheckFragment.OnPermissionCheckListener {

    public static final String IS_TAKEN_AUTO_SELECTED = "IsTakenAutoSelected";
    /**
     * Request code for FolderSelectActivity, matched in onActivityResult so that only that result
     * changes the target folder.
     */
    public static final int REQ_SELECT_DIRECTORY = 100;
    private static final String TAG = DocumentPickerActivity.class.getSimpleName();
    private static final int RC_READ_EXTERNAL_STORAGE = 123;
    public static final String IS_NEED_CAMERA = "IsNeedCamera";
    public static final String IS_NEED_IMAGE_PAGER = "IsNeedImagePager";
    private DocumentPickerViewModel documentPickerViewModel;
    /**
     * Used as the selection limit when the starting intent has no "MaxNumber" extra.
     */
    public static final int DEFAULT_MAX_NUMBER = 100;
    public static final int COLUMN_NUMBER = 3;
    @BindView(R.id.ll_progress_bar)
    public LinearLayout llProgressBar;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.ll_folder)
    public LinearLayout ll_folder;
    @BindView(R.id.rl_file_upload_path_label)
    public RelativeLayout rlFileUploadPathLabel;
    @BindView(R.id.tv_upload_file_directory)
    public TextView tvUploadFileDirectory;
    @BindView(R.id.btn_upload)
    public Button btnUpload;
    /**
     * Number of checked rows. The click handler keeps it equal to mSelectedList.size(), and it
     * drives the "n/max" counter and the upload button state.
     */
    private int mCurrentNumber = 0;
    private RecyclerView mRecyclerView;
    private DocumentPickerAdapter mAdapter;
    private List<Directory<ImageFile>> mAll;
    /**
     * Order matters: checkNext reads entries by checkIndex - 1, and each check response reports a
     * position that is used as an index into this same list.
     */
    private ArrayList<NormalFile> mSelectedList = new ArrayList<>();
    private DocumentPickerAdapterV2 documentPickerAdapterV2;
    private boolean isNeedCamera;
    private boolean isNeedImagePager;
    private boolean isTakenAutoSelected;
    private int mMaxNumber;
    private RelativeLayout tb_pick;
    /**
     * Passed to FileFilter.getAsyncFiles, so only files with one of these suffixes reach the list.
     */
    private String[] mSuffix = {"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pps", "pdf", "zip", "csv", "rar", "txt"};
    /**
     * folderId, scope, groupId and filePath describe the upload target. They are set either from
     * the intent in initView or from the folder chooser in onActivityResult, and an empty filePath
     * blocks the upload button.
     */
    private long folderId;
    private String groupId;
    private int scope;
    private String filePath;
    private FilePickerViewModel mViewModel;
    private List<NormalFile> list = new ArrayList<>();
    /**
     * Used as a set of file ids that the user dropped during the name check. The value repeats the
     * key. uploadDataProcess skips these ids, and a size equal to mSelectedList.size() means
     * nothing is left to upload.
     */
    private ArrayMap<Long, Long> canceledFiles = new ArrayMap<>();//用来保存取消上传的文件ID;
    //排队序号
    private int checkIndex;
    private boolean isUploading;
    private boolean cancelUpload;
    /**
     * Largest size in bytes that a clicked file may have. It is read from preferences with a
     * default of 50 * 1024 * 1024 = 52,428,800.
     */
    private long maxFileSize;
    /**
     * Text inserted into the max_file_size message. It falls back to "50.00M" so that the message
     * matches the default byte limit.
     */
    private String maxFileSizeMb;
    /**
     * True when the target came from intent extras, false once the user picks a folder. Only while
     * it is true does the upload button look at the folder permission results.
     */
    private boolean isDefault;
    /**
     * Number of resource ids to request. Each selected file adds 1, and a file whose size is at
     * least AppConstants.ZERO_SIZE adds 1 more. For example, two small files and one large file
     * give 1 + 1 + 2 = 4. Files cancelled during the name check are still counted.
     */
    private int splitFileCount;
    @BindView(R.id.tv_count)
    public TextView tv_count;
    @BindView(R.id.rl_cancel)
    public RelativeLayout rl_cancel;
    /**
     * Concurrent queue because upload runnables on executor threads poll it while the main thread
     * fills it. Each chunked upload takes one id.
     */
    private Queue<String> resourceIds = new ConcurrentLinkedQueue<>();
    /**
     * isCheckPermissionSUccess and hasPermission both come from onPermissionCheckListener and stay
     * false until the fragment reports.
     */
    private boolean isCheckPermissionSUccess;
    /**
     * -1 means the storage query has not answered yet. Only an exact 0 blocks the upload, so an
     * unknown value lets it through.
     */
    private float freeSize = -1f;
    private boolean isDone;
    /**
     * Guards the upload button against starting a second check chain. It is set when a run starts
     * and cleared on check failures, on a cancel-all, or when every file was skipped.
     */
    private boolean uploading;
    private boolean hasPermission;
    private boolean flag;
    /**
     * Static, so task keys stay unique across every instance of this screen within the process.
     */
    private static long lastTaskKey;

    /**
     * Returns a strictly increasing key. Two calls in the same millisecond t give t and then t +
     * 1, and if the clock moves backwards the key still becomes the previous key + 1.
     */
    private static synchronized String nextTaskKey() {
        lastTaskKey = Math.max(System.currentTimeMillis(), lastTaskKey + 1);
        return String.valueOf(lastTaskKey);
    }

    /**
     * Maps an extension to a numeric type id by a case-insensitive suffix test, so "DOCX" gives 1
     * and "PDF" gives 4. Anything not matched gives 5, the same id as text. The argument must not
     * be null, because toLowerCase is called on it.
     */
    private int getFileTypeId(String extension) {
        if (extension.toLowerCase().endsWith("xls") || extension.toLowerCase().endsWith("xlsx")||
                extension.toLowerCase().endsWith("csv") || extension.toLowerCase().endsWith("xltm")) {
            return 2;// 文件类型为excel
        } else if (extension.toLowerCase().endsWith("doc") || extension.toLowerCase().endsWith("docx")) {
            return 1;// 文件类型为所有的word文件

        } else if (extension.toLowerCase().endsWith("ppt") || extension.toLowerCase().endsWith("pptx") ||
                extension.toLowerCase().endsWith("pps")) {
            return 3;// 文件类型为所有的ppt文件

        } else if (extension.toLowerCase().endsWith("pdf")) {
            return 4;// 文件类型为PDF文件

        }  else if (extension.toLowerCase().endsWith("txt") ||
                extension.toLowerCase().endsWith("rtf")) {
            return 5;// 文本
        } else if (extension.toLowerCase().endsWith("zip") || extension.toLowerCase().endsWith("rar")) {
            return 8; // 压缩文件
        } else {
            return 5; // 其他
        }
    }

    /**
     * Needs mViewModel to be set already, since every observer is attached to it here. The
     * progress bar stays visible until the LoadFileEvent from loadData arrives.
     */
    private void initView() {
        llProgressBar.setVisibility(View.VISIBLE);
        tv_count = findViewById(R.id.tv_count);
        tv_count.setText(mCurrentNumber + "/" + mMaxNumber);
        //指定目录上传
        String selectedId = getIntent().getStringExtra("selected_folder_id");
        String selectedName = getIntent().getStringExtra("selected_folder_name");
        int selectedScope = getIntent().getIntExtra("selected_scope", 1);
        // The folder extras are used only when an id is present. The id must be a decimal number,
        // otherwise Long.valueOf throws.
        if (!TextUtils.isEmpty(selectedId)) {
            folderId = Long.valueOf(selectedId);
            scope = selectedScope;
            isDefault = true;
            filePath = selectedName;

            // groupId is read only for scope 3. For other scopes it stays null when passed to the
            // storage query.
            if (selectedScope == 3) {
                groupId = getIntent().getStringExtra("selected_group_id");
            }
            tvUploadFileDirectory.setText(filePath);
            // Scope 2 needs no permission check. For other scopes, CommonPermissionCheckFragment reports
            // back through onPermissionCheckListener.
            if (scope != 2) {
                getSupportFragmentManager().beginTransaction()
                        .add(CommonPermissionCheckFragment.newInstance(folderId, scope), "permissionCheck")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
        // Skips the storage query only when folderId is 2 and scope is 3 together. Without extras
        // both fields are still 0, so the query runs with scope 0 and a null group.
        if (folderId != 2 || scope != 3) {
            mViewModel.getUserStorageBySpace(scope, groupId);
        }

        mRecyclerView = findViewById(R.id.rv_document_picker);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter receives the same limit that the click handler enforces.
        documentPickerAdapterV2 = new DocumentPickerAdapterV2(mMaxNumber);
        RecyclerUtils.bind(mRecyclerView, documentPickerAdapterV2, false);
        mRecyclerView.setAdapter(documentPickerAdapterV2);

        //监听获取剩余空间大小
        mViewModel.getUserStorageInfoLiveData().observe(this, new Observer<BasePackage<BaseEntity<StorageInfo>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<StorageInfo>> basePackage) {
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    BaseEntity<StorageInfo> result = basePackage.getData().getResultData();
                    StorageInfo storageInfo = result.getVoList().get(0);
                    freeSize = storageInfo.getFreeSize();
                    LogUtil.debug("剩余空间大小=================>" + freeSize);
                } else {
                    if (!TextUtils.isEmpty(basePackage.getMessage())) {
                        toastUtil.resetAndShow(basePackage.getMessage());
                    } else {
                        if (basePackage.getData().getCode().equals("0001")) {
                            EventBus.getDefault().post(new TokenExpireEvent());
                        }
                        toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                    }
                }
            }
        });
        // Toggles a row after three checks in order: the file is not empty, it is within
        // maxFileSize, and it exists on disk. Each step returns early with a toast.
        documentPickerAdapterV2.setmCustomItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                NormalFile item = documentPickerAdapterV2.getItem(position);
                Long selectFileSize = item.getSize();
                // A recorded size of 0 is re-read from disk and stored back on the item, so later
                // clicks use the real length. A length that is still 0 rejects the file.
                if (item.getSize() == 0) {
                    selectFileSize = CacheUtils.getFileLength(item.getPath());
                    item.setSize(selectFileSize);
                    if (selectFileSize == 0) {
                        toastUtil.resetAndShow("文件不存在或已经损坏！");
                        return;
                    }
                }
                if (selectFileSize > maxFileSize) {
                    toastUtil.resetAndShow(String.format(getString(R.string.max_file_size), maxFileSizeMb));
                    return;
                }
                //文件点击
                if (!new File(item.getPath()).exists()) {
                    toastUtil.resetAndShow("文件不存在或已经被删除！");
                    return;
                }
                // Deselecting undoes exactly what selecting added: 2 from splitFileCount for a
                // file of at least ZERO_SIZE, 1 otherwise. This works because the size stored on
                // the item at selection time is read again here.
                if (item.isSelected()) {
                    mSelectedList.remove(item);
                    item.setSelected(false);
                    mCurrentNumber--;
                    if (selectFileSize >= AppConstants.ZERO_SIZE) {
                        splitFileCount--;
                    }
                    splitFileCount--;
                } else {
                    // The limit is checked only when adding, so a row can always be unchecked.
                    if (mCurrentNumber >= mMaxNumber) {
                        toastUtil.resetAndShow("已经达到最大上限");
                        return;
                    }
                    if (selectFileSize >= AppConstants.ZERO_SIZE) {
                        splitFileCount++;//切片文件+2
                    }
                    splitFileCount++;
                    mSelectedList.add(item);
                    item.setSelected(true);
                    mCurrentNumber++;
                }
                // Redraws every row so that the item's new selected flag shows.
                documentPickerAdapterV2.notifyDataSetChanged();
                tv_count.setText(mCurrentNumber + "/" + mMaxNumber);
                validateUploadButton();
            }
        });
        // Handles one name-check answer of type CheckUploadResult. getPosition points back into
        // mSelectedList. A duplicate opens a dialog; otherwise the chain advances through
        // checkNext or, on the last file, startUploadfile.
        mViewModel.getMutableLiveDataUploadsCheck().observe(this, new Observer<BasePackage<CheckUploadResult>>() {
            @Override
            public void onChanged(BasePackage<CheckUploadResult> basePackage) {
                LogUtil.info("主线程：检查完结果了");
                dimissProgressDialog();
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    CheckUploadResult basePackage1 = basePackage.getData().getResultData();
                    if (basePackage1.isHasDupObj()) {
                        // onCancel drops only this file. onClickListener with -1 ends the whole
                        // run and clears the cancelled set; any other value is stored as the
                        // file's operate choice and sent with the upload.
                        DialogUtils.showMultiChooseDialog(DocumentPickerActivity.this, basePackage1.isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                // Every path out of an answer lowers checkIndex by exactly one, so
                                // the chain ends after one answer per selected file.
                                checkIndex--;
                                canceledFiles.put(mSelectedList.get(basePackage1.getPosition()).getId(), mSelectedList.get(basePackage1.getPosition()).getId());
                                if (checkIndex != 0) {
                                    checkNext();
                                } else {
                                    // When the last answer arrives and every file was cancelled,
                                    // nothing is uploaded and the run ends. Otherwise the
                                    // remaining files go to startUploadfile.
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
                            public void onClickListener(int position) {
                                if (position == -1) {
                                    uploading = false;
                                    canceledFiles.clear();
                                    return;
                                }
                                mSelectedList.get(basePackage1.getPosition()).setOperate(position);
                                checkIndex--;
                                if (checkIndex != 0) {
                                    checkNext();
                                } else {
                                    startUploadfile();
                                }
                            }
                        });
                    } else {
                        // No name clash: the file keeps its default operate value and the chain
                        // moves on.
                        checkIndex--;
                        if (checkIndex != 0) {
                            checkNext();
                        } else {
                            startUploadfile();
                        }
                        LogUtil.info("主线程：检查完结果了 下一个");
                    }
                } else {
                    // A failed check ends the run. An inner code of "0001" under an outer "0000"
                    // also posts TokenExpireEvent and closes the screen.
                    uploading = false;
                    if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0001")) {
                        toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                        EventBus.getDefault().post(new TokenExpireEvent());
                        finish();
                    } else {
                        uploading = false;
                    }
                    // Message priority: the outer message first, then the inner resultMsg, then
                    // the generic network hint.
                    if (TextUtils.isEmpty(basePackage.getMessage())) {
                        if (!TextUtils.isEmpty(basePackage.getData().getResultMsg())) {
                            toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                        } else {
                            toastUtil.resetAndShow(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.resetAndShow(basePackage.getMessage());
                    }

                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same chain as the observer above, for UploadNameCheckInfo answers. Only the first entry
        // of the info list is read, and an empty list stops the run at this file with a toast.
        mViewModel.getMutableLiveDataUploadsCheckV2().observe(this, new Observer<BasePackage<UploadNameCheckInfo>>() {
            @Override
            public void onChanged(BasePackage<UploadNameCheckInfo> basePackage) {
                dimissProgressDialog();
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    UploadNameCheckInfo uploadNameCheckInfo = basePackage.getData().getResultData();
                    if (uploadNameCheckInfo.getUploadNameCheckInfo().size() < 1) {
                        toastUtil.resetAndShow("检查重名文件失败");
                        return;
                    }
                    if (uploadNameCheckInfo.getUploadNameCheckInfo().get(0).isbIsSameName()) {
                        DialogUtils.showMultiChooseDialog(DocumentPickerActivity.this, uploadNameCheckInfo.getUploadNameCheckInfo().get(0).isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                checkIndex--;
                                canceledFiles.put(mSelectedList.get(uploadNameCheckInfo.getPosition()).getId(), mSelectedList.get(uploadNameCheckInfo.getPosition()).getId());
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
                            public void onClickListener(int position) {
                                if (position == -1) {
                                    uploading = false;
                                    canceledFiles.clear();
                                    return;
                                }
                                mSelectedList.get(uploadNameCheckInfo.getPosition()).setOperate(position);
                                // The server's operateCode is stored together with the user's
                                // choice. The no-clash branch stores it too, so every checked file
                                // carries one into its upload request.
                                mSelectedList.get(uploadNameCheckInfo.getPosition()).setOperateCode(uploadNameCheckInfo.getUploadNameCheckInfo().get(0).getOperateCode());
                                checkIndex--;
                                if (checkIndex != 0) {
                                    checkNext();
                                } else {
                                    startUploadfile();
                                }
                            }
                        });
                    } else {
                        mSelectedList.get(uploadNameCheckInfo.getPosition()).setOperateCode(uploadNameCheckInfo.getUploadNameCheckInfo().get(0).getOperateCode());
                        checkIndex--;
                        if (checkIndex != 0) {
                            checkNext();
                        } else {
                            startUploadfile();
                        }
                        LogUtil.info("主线程：检查完结果了 下一个");
                    }
                } else {
                    uploading = false;
                    if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0001")) {
                        toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                        EventBus.getDefault().post(new TokenExpireEvent());
                        finish();
                    } else {
                        uploading = false;
                    }
                    if (TextUtils.isEmpty(basePackage.getMessage())) {
                        if (!TextUtils.isEmpty(basePackage.getData().getResultMsg())) {
                            toastUtil.resetAndShow(basePackage.getData().getResultMsg());
                        } else {
                            toastUtil.resetAndShow(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.resetAndShow(basePackage.getMessage());
                    }

                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //加载文件
        loadData();

        // Replaces any earlier ids with the server's list and then starts uploadDataProcess. On
        // failure the run ends. An inner code of "0001" under an outer "0000" also clears all
        // preferences and posts TokenExpireEvent.
        mViewModel.getMutableLiveDataResourceIds().observe(this, new Observer<BasePackage<ResourceResult>>() {
            @Override
            public void onChanged(BasePackage<ResourceResult> resourceResultBasePackage) {
                dimissProgressDialog();
                if (resourceResultBasePackage.getCode().equals("0000") && resourceResultBasePackage.getData().getCode().equals("0000")) {
                    resourceIds.clear();
                    resourceIds.addAll(resourceResultBasePackage.getData().getResultData().getResourceIds());
                    uploadDataProcess();
                } else {
                    uploading = false;
                    if (resourceResultBasePackage.getCode().equals("0000")) {
                        toastUtil.resetAndShow(resourceResultBasePackage.getData().getResultMsg());
                        if (resourceResultBasePackage.getData().getCode().equals("0001")) {
                            SpUtils.resetAll();
                            EventBus.getDefault().post(new TokenExpireEvent());
                        }
                    } else {
                        toastUtil.resetAndShow(resourceResultBasePackage.getMessage());
                    }
                }

            }
        });
    }

    /**
     * Starts an asynchronous scan limited to mSuffix. Its result goes through refreshData and
     * reaches the list as a LoadFileEvent.
     */
    private void loadData() {
        FileFilter.getAsyncFiles(this, new FilterResultCallback<NormalFile>() {
            @Override
            public void onResult(List<Directory<NormalFile>> directories) {
                refreshData(directories);
            }
        }, mSuffix);
    }

    /**
     * Checks storage access and asks for it when missing. After a grant the annotation runs this
     * again, which then reaches permissionGranted.
     */
    @AfterPermissionGranted(RC_READ_EXTERNAL_STORAGE)
    private void readExternalStorage() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionGranted();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.vw_rationale_storage),
                    RC_READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Drops entries whose path no longer exists, or whose recorded size and on-disk length are
     * both 0, and flattens all directories into one list. Rows already in mSelectedList are marked
     * selected again. The list is delivered by EventBus because onDownloadChanged subscribes on
     * the main thread, whatever thread calls this.
     */
    private void refreshData(List<Directory<NormalFile>> directories) {
        List<NormalFile> files = new ArrayList<>();
        for (Directory<NormalFile> item : directories) {
            // Removing through the iterator allows deletion while walking the directory's own list
            // without a ConcurrentModificationException.
            for (Iterator<NormalFile> iterator = item.getFiles().iterator(); iterator.hasNext(); ) {
                NormalFile file = iterator.next();
                LogUtil.debug("filePath" + file.getPath());
                if (!new File(file.getPath()).exists()) {
                    iterator.remove();
                } else {
                    if (file.getSize() == 0) {
                        if (CacheUtils.getFileLength(file.getPath()) == 0) {
                            iterator.remove();
                        }
                    }
                }
            }
            files.addAll(item.getFiles());
        }
        // indexOf relies on NormalFile equality to find earlier selections among the freshly
        // scanned objects.
        for (NormalFile item : mSelectedList) {
            int i = files.indexOf(item);
            if (i != -1) {
                NormalFile selected = files.get(i);
                selected.setSelected(true);
            }
        }
        EventBus.getDefault().post(new LoadFileEvent(files));
    }

    /**
     * With a positive splitFileCount, resource ids are fetched first and the observer in initView
     * calls uploadDataProcess. Otherwise it is called here directly.
     */
    private void startUploadfile() {
        showProgressDialog();
        if (splitFileCount > 0) {
            mViewModel.getResourceIds(splitFileCount);
        } else {
            uploadDataProcess();
        }
    }

    /**
     * For each selected file that was not cancelled, works out the extension, size and type id on
     * the main thread, then hashes the file and queues its upload on the app executor.
     * totalTaskNum is the number of files that will be queued. For example, 5 selected with 2
     * cancelled gives 3, and the runnable that draws number 3 closes the screen.
     */
    private void uploadDataProcess() {
        showProgressDialog("正在校验文件MD5");
        // A one-element array so the anonymous runnables can change the counter. Access is
        // synchronized on it because the runnables run on executor threads.
        final int[] currentTaskNum = {0};
        int totalTaskNum = mSelectedList.size() - canceledFiles.size();
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (canceledFiles.containsKey(mSelectedList.get(i).getId())) {
                continue;
            }
            NormalFile imageFile = mSelectedList.get(i);
            Random random = new Random();
            String extension = null;
            if(imageFile.getMimeType() != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(imageFile.getMimeType());
            }
            // Falls back to the text after the last dot. For "/sdcard/a/report.PDF" this gives
            // "PDF", which getFileTypeId lowercases to type 4. With no dot, lastIndexOf gives -1,
            // so the whole path is used.
            if (extension == null) {
                extension = imageFile.getPath().substring(imageFile.getPath().lastIndexOf(".")+1, imageFile.getPath().length());
            }
            // The size from the file descriptor replaces the stored size. If opening fails, the
            // old value stays and the error is only printed.
            try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(Uri.fromFile(new File(imageFile.getPath())), "r")) {
                imageFile.setSize(pfd.getStatSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file = new File(imageFile.getPath());
            int fileTypeId = getFileTypeId(extension);
            LogUtil.debug("upload documentType extension==" + extension);
            LogUtil.debug("upload documentType fileTypeId==" + fileTypeId);
            // The extension returned by CacheUtils, not the one derived above, forms the
            // relativePath sent to the server.
            String fileExtension = CacheUtils.getFileExtension(imageFile.getPath());
            imageFile.setFileTypeId(fileTypeId);
            App.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    final int taskNum;
                    synchronized (currentTaskNum) {
                        // Numbers are handed out as runnables start, so each queued file gets a
                        // distinct value from 1 to totalTaskNum.
                        taskNum = ++currentTaskNum[0];
                    }
                    String md5 = "";
                    try {
                       // Reads the whole file into memory to hash it. On any of the listed
                       // exceptions md5 stays "" and that empty value is sent as the identifier.
                       md5 = new String(Md5Util.encode(CacheUtils.readFileBytes(file)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    LogUtil.debug("md5===" + md5 + "===fileName===" + imageFile.getName() + "." + fileExtension);
                    // Files larger than ZERO_SIZE go through the chunk endpoint when slicing is
                    // enabled. This request also carries one polled resource id and the
                    // TEN_MB_SIZE chunk size.
                    if (AppConstants.SUPPORT_SLICE_UPLOAD && imageFile.getSize() > AppConstants.ZERO_SIZE) {
                        //大文件用分块传输
                        PostRequest request = OkGo.<String>post(
                                HttpConfig.getBaseChunkUploadUrl())
                                .params("folderId", folderId)
                                .params("scope", scope)
                                .params("relativePath", imageFile.getName() + "." + fileExtension)
                                .params("token", SpUtils.getString2("token"))
                                .params("file", file)
                                .params("resourceId", resourceIds.poll())
                                .params("clientOS", 2)
                                .params("operate", imageFile.getOperate())
                                .params("operateCode", imageFile.getOperateCode())
                                .params("dealCode", imageFile.getOperate())
                                .params("fileSize", imageFile.getSize())
                                .params("filePath", file.getAbsolutePath())
                                .params("identifier", md5)
                                .params("chunkSize", AppConstants.TEN_MB_SIZE.longValue())
                                .converter(new StringConvert());
                        // The chosen folder name is stored on the file, which travels with the
                        // task as extra1.
                        imageFile.setUploadSavePath(filePath);
                        // The task key is the current time in milliseconds, moved forward when
                        // needed to stay unique, and the priority is a random value from 0 to 99.
                        String taskKey = nextTaskKey();
                        UploadTask task = OkUpload.request(taskKey, request, true)
                                .setPriority(random.nextInt(100))
                                .setExtra1(imageFile)
                                .save2();
                        // Each finished upload posts FileChangedEvent, so listeners can refresh
                        // once the file has reached the server.
                        task.addListener(new SimpleUploadListener(taskKey) {
                                             @Override
                                             public void onFinish(Object o, Progress progress) {
                                                 super.onFinish(o, progress);
                                                 EventBus.getDefault().post(new FileChangedEvent());
                                             }
                                         }
                        );
                        task.start2();
                    } else {
                        // Single-request path: no resourceId or chunkSize is sent, and filePath
                        // carries the path as stored rather than the absolute path.
                        PostRequest request = OkGo.<String>post(
                                HttpConfig.getBaseUploadUrl())
                                .params("folderId", folderId)
                                .params("scope", scope)
                                .params("relativePath", imageFile.getName() + "." + fileExtension)
                                .params("token", SpUtils.getString2("token"))
                                .params("file", file)
                                .params("clientOS", 2)
                                .params("operateCode", imageFile.getOperateCode())
                                .params("dealCode", imageFile.getOperate())
                                .params("fileSize", imageFile.getSize())
                                .params("filePath", imageFile.getPath())
                                .params("operate", imageFile.getOperate())
                                .params("identifier", md5)
                                .converter(new StringConvert());
                        imageFile.setUploadSavePath(filePath);
                        String taskKey = nextTaskKey();
                        UploadTask task = OkUpload.request(taskKey, request)
                                .setPriority(random.nextInt(100))
                                .setExtra1(imageFile)
                                .save2();
                        task.addListener(new SimpleUploadListener(taskKey) {
                                             @Override
                                             public void onFinish(Object o, Progress progress) {
                                                 super.onFinish(o, progress);
                                                 EventBus.getDefault().post(new FileChangedEvent());
                                             }
                                         }
                        );
                        task.start2();
                    }

                    // Posted to the UI thread because the dialog, toast and finish must run there.
                    // Only the runnable holding the last number reports and closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taskNum == totalTaskNum) {
                                //全部执行完成后关闭
                                dimissProgressDialog();
                                toastUtil.resetAndShow(getString(R.string.hint_upload_added));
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
     * Enables the button and switches its background whenever at least one file is checked.
     */
    private void validateUploadButton() {
        if (mCurrentNumber > 0) {
            btnUpload.setEnabled(true);
            btnUpload.setBackgroundResource(R.drawable.bg_btn_round);
        } else {
            btnUpload.setEnabled(false);
            btnUpload.setBackgroundResource(R.drawable.bg_btn_round_disable);
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_document_picker;
    }

    /**
     * The limits are read first and the view model is created before initView, because initView
     * attaches observers to it and uses mMaxNumber for the adapter.
     */
    @Override
    public void initEventAndData() {
        maxFileSize = SpUtils.getLong2("max_file_size", 50 * 1024 * 1024);
        maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
        if (TextUtils.isEmpty(maxFileSizeMb)) {
            maxFileSizeMb = "50.00M";
        }
        readExternalStorage();
        mMaxNumber = getIntent().getIntExtra("MaxNumber", DEFAULT_MAX_NUMBER);
        mViewModel = new ViewModelProvider(this).get(FilePickerViewModel.class);
        initView();
    }

    /**
     * A null intent, as when the chooser is left without a choice, leaves the target unchanged.
     * Missing extras default to scope 1 and folder 2. Clearing isDefault means the folder
     * permission results are no longer consulted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_DIRECTORY && data != null) {
            //选择文件夹上传
            isDefault = false;
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 2);
            filePath = data.getStringExtra("folder_path");
            tvUploadFileDirectory.setText(filePath);

            if (scope == 3) {
                groupId = data.getStringExtra("group_id");
            }
            // Same rule as in initView: storage is re-queried unless the folder is 2 and the scope
            // is 3.
            if (folderId != 2 || scope != 3) {
                mViewModel.getUserStorageBySpace(scope, groupId);
            }
        }
    }


    /**
     * Upload is refused in this order: no target path, no selection, zero free space, folder
     * permission, then a run already active.
     */
    @OnClick({R.id.rl_back, R.id.btn_upload, R.id.rl_file_upload_path_label, R.id.rl_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_file_upload_path_label:
            case R.id.tv_select_directory:
                Intent selectIntent = new Intent(this, FolderSelectActivity.class);
                startActivityForResult(selectIntent, REQ_SELECT_DIRECTORY);
                break;
            case R.id.btn_upload:
                if (TextUtils.isEmpty(filePath)) {
                    toastUtil.resetAndShow(getString(R.string.hint_empty_upload_path));
                    return;
                }
                if (mSelectedList.size() == 0) {
                    toastUtil.resetAndShow(getString(R.string.hint_empty_upload_file));
                    return;
                }
                if (freeSize == 0f) {
                    toastUtil.resetAndShow("分配的剩余空间不足");
                    return;
                }
                // Applies only to a target given by intent outside scope 2. While the fragment has
                // not reported success, tapping re-adds the fragment and returns, so the user must
                // tap again after it answers.
                if (scope != 2 && isDefault && isCheckPermissionSUccess) {
                    if (!hasPermission) {
                        toastUtil.resetAndShow("当前路径无权限");
                        return;
                    }
                } else if (scope != 2 && isDefault && !isCheckPermissionSUccess) {
                    if (uploading) return;
                    getSupportFragmentManager().beginTransaction()
                            .add(CommonPermissionCheckFragment.newInstance(folderId, scope), "permissionCheck")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                    return;
                }
                if (uploading) return;
                uploading = true;
                canceledFiles.clear();
                // Starting at the list size makes checkNext check the last selected file first and
                // count down to index 0.
                checkIndex = mSelectedList.size();
                showProgressDialog("");
                checkNext();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requires checkIndex to be at least 1. The extension comes from the MIME map when it knows
     * the type, otherwise from the path. Passing checkIndex - 1 lets the response name the file it
     * belongs to.
     */
    private void checkNext() {
        String extension;
        NormalFile normalFile = mSelectedList.get(checkIndex - 1);
        if(normalFile.getMimeType() != null && MimeTypeMap.getSingleton().getExtensionFromMimeType(normalFile.getMimeType()) != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(normalFile.getMimeType());
        } else {
            extension = normalFile.getPath().substring(normalFile.getPath().lastIndexOf(".")+1, normalFile.getPath().length());
        }
        mViewModel.checkUpload4Mobile(folderId, scope, normalFile.getName() + "." + extension, checkIndex - 1);
    }


    /**
     * Receives the list built by refreshData, hides the loading bar and replaces the adapter's
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadChanged(LoadFileEvent event) {
        llProgressBar.setVisibility(View.GONE);
        documentPickerAdapterV2.setNewInstance(event.list);
    }

    /**
     * Stores the fragment's answer for the upload button to read later. It shows a toast only when
     * the check succeeded and permission is missing.
     */
    @Override
    public void onPermissionCheckListener(boolean isCheckPermissionSUccess, boolean hasPermission) {
        this.hasPermission = hasPermission;
        this.isCheckPermissionSUccess = isCheckPermissionSUccess;
        if (!hasPermission && isCheckPermissionSUccess) {
            toastUtil.resetAndShow("当前路径无权限");
        }
    }

    /**
     * A permanent denial sends the user to the app settings dialog; any other denial closes the
     * screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionGranted();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Called after storage access is confirmed. Its body is empty, and file loading is started by
     * initView independently of it.
     */
    public void permissionGranted() {

    }

}
