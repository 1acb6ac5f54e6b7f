/*
 * Lets the user pick local documents from six type-filtered tabs, choose a destination folder, and
 * queue the chosen files for upload. Selections arrive through the fragment callbacks into
 * selectedFiles and mSelectedItem, and are wiped whenever the visible tab changes. Pressing upload
 * checks the path, the selection, the folder permission and free space, then sets checkIndex to
 * the number of selected files and calls checkNext. Each name-check result handled by an observer
 * lowers checkIndex and either checks the next file or, at zero, starts the upload.
 * uploadDataProcess hashes each file on the app executor, builds a chunked or single OkUpload
 * task, and closes the screen once its counter reaches the number of files not skipped.
 */
package com.braravel.feige.ui.filepicker;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.util.AppConstants;
import app.util.CacheUtils;
import app.util.Md5Util;
import app.util.LogUtil;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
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
import com.braravel.feige.ui.filepicker.event.PublishEvent;
import com.braravel.feige.ui.filepicker.event.TabChangeEvent;
import com.braravel.feige.ui.home.DocumentPagerAdapter;
import com.braravel.feige.ui.home.FmPagerdapter;
import com.braravel.feige.ui.home.UsualFragment;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.vincent.filepicker.filter.entity.NormalFile;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;

import com.lzy.okserver.OkUpload;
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

/**
 * Implements the selection callbacks of DocumentPickerFragment, the EasyPermissions callbacks and
 * the folder-permission listener, so those components report back into this activity's fields.
 */
public class DocumentPickerBaseActivity extends BaseActivity implements DocumentPickerFragment.OnFileSelectListener, EasyPermissions.PermissionCallbacks, CommonPermissionCheckFragment.OnPermissionCheckListener {

    /**
     * Used as the fallback for the "MaxNumber" extra and as the selection limit handed to every
     * tab fragment.
     */
    public static final int DEFAULT_MAX_NUMBER = 100;

    /**
     * Request code for FolderSelectActivity; onActivityResult ignores every other code.
     */
    public static final int REQ_SELECT_DIRECTORY = 100;
    private static final String TAG = DocumentPickerBaseActivity.class.getSimpleName();
    @BindView(R.id.view_pager)
    public ViewPager2 viewPager;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.rl_cancel)
    public RelativeLayout rl_cancel;
    @BindView(R.id.tv_upload_file_directory)
    public TextView tvUploadFileDirectory;
    @BindView(R.id.btn_upload)
    public Button btnUpload;

    @BindView(R.id.ll_folder)
    public LinearLayout ll_folder;
    @BindView(R.id.rl_file_upload_path_label)
    public RelativeLayout rlFileUploadPathLabel;
    @BindView(R.id.tv_count)
    public TextView tv_count;
    private RelativeLayout tb_pick;
    private DocumentPagerAdapter documentPagerAdapter;
    /**
     * Read only when scope is 3, from the intent or the folder picker result, and passed to the
     * storage query.
     */
    private String groupId;
    /**
     * Destination folder id, parsed from the "selected_folder_id" string extra or taken from the
     * folder picker result, where it defaults to 2.
     */
    private long folderId;
    /**
     * Scope 2 skips the folder permission check entirely, and scope 3 also needs groupId.
     */
    private int scope;
    /**
     * Display name of the destination folder; upload is refused while it is empty, and it is
     * stored on each file as its upload save path.
     */
    private String filePath;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles;
    /**
     * Order matters: name checks refer to files by their index in this list, so it must not change
     * while a check is running.
     */
    private List<NormalFile> selectedFiles;
    /**
     * Used as a set of file ids, so selecting the same file twice does not add it twice.
     */
    private ArrayMap<Long, Long> mSelectedItem = new ArrayMap<Long, Long>();
    /**
     * True only while the destination came from the intent; the upload button enforces the
     * permission check result only in that case.
     */
    private boolean isDefault;
    private boolean isCheckPermissionSUccess;
    private boolean hasPermission;
    /**
     * Refilled from the resource-id response just before uploadDataProcess runs.
     */
    private Queue<String> resourceIds = new LinkedList<>();
    private FmPagerdapter pagerAdapter;
    private int mMaxNumber;
    /**
     * Counts selected files whose size is at least ZERO_SIZE; removing a file lowers it but never
     * below zero.
     */
    private int splitFileCount;
    /**
     * Mirrors selectedFiles.size(); drives the "current/max" label and whether the upload button
     * is enabled.
     */
    private int mCurrentNumber;
    private long maxFileSize;
    private String maxFileSizeMb;
    private FilePickerViewModel mViewModel;
    /**
     * Set when an upload starts and cleared on cancel, error or full skip; while true, repeated
     * upload taps are ignored.
     */
    private boolean uploading;
    /**
     * Number of files still waiting for a name check; the file checked next is the one at index
     * checkIndex - 1.
     */
    private int checkIndex;
    /**
     * Ids of files the user chose to skip in a duplicate dialog; uploadDataProcess leaves them
     * out, and each new upload press clears them.
     */
    private ArrayMap<Long, Long> canceledFiles = new ArrayMap<>();
    /**
     * Stays 0 until a storage response arrives, and a value of 0 blocks the upload button.
     */
    private float freeSize;//剩余空间


    /**
     * Requires checkIndex >= 1. With three selected files the checks run on index 2, then 1, then
     * 0, because every result lowers checkIndex before it calls this again. The index is sent with
     * the request so that the result can find its file again.
     */
    private void checkNext() {
        NormalFile file = selectedFiles.get(checkIndex - 1);
        String extensions = "";
        if (file.getMimeType() == null || MimeTypeMap.getSingleton().getExtensionFromMimeType(file.getMimeType()) == null) {
            // Without a MIME type, or one with no known extension, the extension is whatever
            // follows the last dot. If the path has no dot, lastIndexOf returns -1 and the whole
            // path is used.
            extensions = file.getPath().substring(file.getPath().lastIndexOf(".") + 1, file.getPath().length());
        } else {
            extensions = MimeTypeMap.getSingleton().getExtensionFromMimeType(file.getMimeType());
        }
        // The name checked is the file name plus the extension; for example a file named "report"
        // with MIME type application/pdf is checked as "report.pdf".
        mViewModel.uploadNameCheck(folderId, scope, file.getName() + "." + extensions, checkIndex - 1);
    }

    /**
     * Maps a file extension to the file type id sent with the upload.
     */
    private int getFileTypeId(String extension) {
        // The test lowercases the extension and uses endsWith, so "XLSX" gives 2 and "docx" gives
        // 1; the first matching branch wins.
        if (extension.toLowerCase().endsWith("xls") || extension.toLowerCase().endsWith("xlsx") || extension.toLowerCase().endsWith("csv") || extension.toLowerCase().endsWith("xltm")) {
            return 2;
        } else if (extension.toLowerCase().endsWith("doc") || extension.toLowerCase().endsWith("docx")) {
            return 1;
        } else if (extension.toLowerCase().endsWith("ppt") || extension.toLowerCase().endsWith("pptx") || extension.toLowerCase().endsWith("pps")) {
            return 3;
        } else if (extension.toLowerCase().endsWith("pdf")) {
            return 4;
        } else if (extension.toLowerCase().endsWith("txt") || extension.toLowerCase().endsWith("rtf")) {
            return 5;
        } else if (extension.toLowerCase().endsWith("zip") || extension.toLowerCase().endsWith("rar")) {
            return 8;
        } else {
            // Any unlisted extension, such as "xml" or "html", gets 5, the same id as txt and rtf.
            return 5;
        }
    }


    /**
     * Static factory that returns a new UsualFragment with no arguments; it does not create this
     * activity.
     */
    public static UsualFragment newInstance() {
        return new UsualFragment();
    }

    /**
     * Requests read access to external storage if it has not been granted yet.
     */
    @AfterPermissionGranted(RC_READ_EXTERNAL_STORAGE)
    private void readExternalStorage() {
        // Check for permissions
        String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Requests the permission only when it is missing. Once it is granted, the
        // AfterPermissionGranted annotation makes EasyPermissions call this method again, and the
        // call then does nothing.
        if (!EasyPermissions.hasPermissions(this, perm)) {
            // Request one permission
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.vw_rationale_storage),
                    RC_READ_EXTERNAL_STORAGE,
                    perm);
        }
    }

    /**
     * Cancelling the progress dialog clears uploading so that the upload button can be used again;
     * uploadDataProcess then shows its own MD5 progress dialog.
     */
    private void startUploadfile() {
        showProgressDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uploading = false;
            }
        });
        uploadDataProcess();
    }

    /**
     * Walks every selected file that was not skipped, fixes its extension, size and file type id
     * on the main thread, then hands hashing and task creation to the app executor. The last
     * background task to finish its work closes the screen.
     */
    private void uploadDataProcess() {
        showProgressDialog("正在校验文件MD5", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                uploading = false;
            }
        });
        // A one-element array lets the anonymous runnables share and change one counter; all
        // access goes through a lock on the array itself.
        final int[] currentTaskNum = {0};
        // The number of tasks the counter must reach; for example 5 selected files with 2 skipped
        // gives 3.
        int totalTaskNum = selectedFiles.size() - canceledFiles.size();
        for (int i = 0; i < selectedFiles.size(); i++) {
            if (canceledFiles.containsKey(selectedFiles.get(i).getId())) {
                continue;
            }
            NormalFile imageFile = selectedFiles.get(i);
            // Used only to give each upload task a random priority from 0 to 99.
            Random random = new Random();
            String extensions = "";
            if (imageFile.getMimeType() != null) {
                extensions = MimeTypeMap.getSingleton().getExtensionFromMimeType(imageFile.getMimeType());
            }
            // Falls back to the text after the last dot when there is no MIME type or Android
            // knows no extension for it, the same rule checkNext uses.
            if (extensions == null || imageFile.getMimeType() == null) {
                extensions = imageFile.getPath().substring(imageFile.getPath().lastIndexOf(".") + 1, imageFile.getPath().length());
            }
            LogUtil.debug("upload  extensions" + extensions);
            // Refreshes the size from the file descriptor's stat; on failure the stack trace is
            // printed and the size already on the file is kept.
            try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(Uri.fromFile(new File(imageFile.getPath())), "r")) {
                imageFile.setSize(pfd.getStatSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            final File file = new File(imageFile.getPath());

            // The type id comes from the MIME-derived extension, while the relativePath parameter
            // uses exName from CacheUtils, so the two can differ.
            int fileTypeId = getFileTypeId(extensions);
            LogUtil.debug("upload documentType extension==" + extensions);
            String exName = CacheUtils.getFileExtension(imageFile.getPath());
            imageFile.setFileTypeId(fileTypeId);
            // MD5 hashing reads the whole file, so it runs on the executor instead of the main
            // thread.
            App.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    LogUtil.debug("upload documentType fileTypeId===========" + file.getName());
                    final int taskNum;
                    // taskNum is this runnable's position in the order the runnables started, from
                    // 1 to totalTaskNum.
                    synchronized (currentTaskNum) {
                        taskNum = ++currentTaskNum[0];
                    }
                    String fileMd5 = "";
                    try {
                        // If hashing fails, the identifier parameter is sent as an empty string.
                        fileMd5 = Md5Util.getFileMd5(imageFile.getPath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    LogUtil.debug("upload documentType fileTypeId md5===" + fileMd5
                            + "===fileName===" + imageFile.getName() + "." + exName);
                    PostRequest request;
                    // The chunked endpoint is used only when slice upload is on and the file is
                    // larger than ZERO_SIZE; it also sends resourceId, operateCode, dealCode and a
                    // chunk size of TEN_MB_SIZE.
                    if (AppConstants.SUPPORT_SLICE_UPLOAD && imageFile.getSize() > AppConstants.ZERO_SIZE) {
                        request = OkGo.<String>post(HttpConfig.getBaseChunkUploadUrl())
                                .params("folderId", folderId, new boolean[0])
                                .params("scope", scope, new boolean[0])
                                .params("relativePath", imageFile.getName() + "." + exName, new boolean[0])
                                .params("token", SpUtils.getString2("token"), new boolean[0])
                                .params("file", file)
                                .params("resourceId", CacheUtils.getResourceId(), new boolean[0])
                                .params("clientOS", 2, new boolean[0])
                                .params("operateCode", imageFile.getOperateCode(), new boolean[0])
                                .params("dealCode", imageFile.getOperate(), new boolean[0])
                                .params("operate", imageFile.getOperate(), new boolean[0])
                                .params("fileSize", imageFile.getSize(), new boolean[0])
                                .params("filePath",  file.getAbsolutePath(), new boolean[0])
                                .params("identifier", fileMd5, new boolean[0])
                                .params("chunkSize", AppConstants.TEN_MB_SIZE.longValue(), new boolean[0])
                                .converter(new StringConvert());
                        // The save path recorded on the file is the folder display name, not a
                        // file system path.
                        imageFile.setUploadSavePath(filePath);
                        // A random UUID with its dashes removed gives a 32-character tag that
                        // names this upload task.
                        String tag = UUID.randomUUID().toString();
                        tag = tag.replaceAll("-", "");
                        System.out.printf("upload tag=====" + tag);
                        // The selected NormalFile is attached to the task as extra data, and the
                        // task gets a random priority from 0 to 99.
                        UploadTask task = OkUpload.request(tag, request, true)
                                .setPriority(random.nextInt(100))
                                .setExtra1(imageFile)
                                .save2();
                        // When the task finishes, a FileChangedEvent is posted so that subscribers
                        // can refresh their file lists.
                        task.addListener(new SimpleUploadListener(tag) {
                            @Override
                            public void onFinish(Object o, Progress progress) {
                                super.onFinish(o, progress);
                                EventBus.getDefault().post(new FileChangedEvent());
                            }
                        });
                        task.start2();
                    } else {
                        // The single-request endpoint sends fewer parameters: no resourceId,
                        // operateCode, dealCode or chunkSize, and filePath is the raw picked path.
                        request = OkGo.<String>post(HttpConfig.getBaseUploadUrl())
                                .params("folderId", folderId, new boolean[0])
                                .params("scope", scope, new boolean[0])
                                .params("relativePath", imageFile.getName() + "." + exName, new boolean[0])
                                .params("token", SpUtils.getString2("token"), new boolean[0])
                                .params("file", file)
                                .params("clientOS", 2, new boolean[0])
                                .params("fileSize", imageFile.getSize(), new boolean[0])
                                .params("filePath",  imageFile.getPath(), new boolean[0])
                                .params("operate", imageFile.getOperate(), new boolean[0])
                                .params("identifier", fileMd5, new boolean[0])
                                .converter(new StringConvert());
                        imageFile.setUploadSavePath(filePath);
                        String tag = UUID.randomUUID().toString();
                        tag = tag.replaceAll("-", "");
                        UploadTask task = OkUpload.request(tag, request)
                                .setPriority(random.nextInt(100))
                                .setExtra1(imageFile)
                                .save2();
                        LogUtil.debug("upload tag task=====" + tag);
                        task.addListener(new SimpleUploadListener(tag) {
                            @Override
                            public void onFinish(Object o, Progress progress) {
                                super.onFinish(o, progress);
                                EventBus.getDefault().post(new FileChangedEvent());
                            }
                        });
                        task.start2();
                    }
                    // Only the runnable whose taskNum equals totalTaskNum closes the dialog,
                    // clears the selection, posts PublishEvent and finishes; with a total of 3,
                    // that is the third runnable to increment the counter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taskNum == totalTaskNum) {
                                dimissProgressDialog();
                                toastUtil.showToast(getString(R.string.hint_upload_added));
                                selectedFiles.clear();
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
     * Enables the button and switches its background whenever at least one file is selected.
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


    /**
     * Reads the size limits and the intent extras, optionally starts a permission check and a
     * storage query, builds the six tabs, and registers the observers that drive the
     * check-and-upload sequence.
     */
    @Override
    public void initEventAndData() {
        mViewModel = new ViewModelProvider(this).get(FilePickerViewModel.class);
        // The default 52428800 bytes is 50 × 1024 × 1024, which matches the "50.00M" fallback
        // label below.
        maxFileSize = SpUtils.getLong2("max_file_size", 52428800L);
        maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
        if (TextUtils.isEmpty(maxFileSizeMb)) {
            maxFileSizeMb = "50.00M";
        }


        // When the folder id extra is present it must be a numeric string, because Long.valueOf
        // throws on anything else.
        String localPath = getIntent().getStringExtra("selected_folder_id");
        final String localName = getIntent().getStringExtra("selected_folder_name");
        int localScope = getIntent().getIntExtra("selected_scope", 1);
        mMaxNumber = getIntent().getIntExtra("MaxNumber", DEFAULT_MAX_NUMBER);
        tv_count.setText(mCurrentNumber + "/" + mMaxNumber);
        if (!TextUtils.isEmpty(localPath)) {
            folderId = Long.valueOf(localPath);
            scope = localScope;
            isDefault = true;
            filePath = localName;
            if (scope == 3) {
                groupId = getIntent().getStringExtra("selected_group_id");
            }
            tvUploadFileDirectory.setText(filePath);
            // The permission check result comes back through onPermissionCheckListener; scope 2
            // never starts one.
            if (scope != 2) {
                getSupportFragmentManager().beginTransaction().add(CommonPermissionCheckFragment.newInstance(folderId, null, scope, AppConstants.UPLOAD_FILE_ACTION), "permissionCheck").addToBackStack(null).commitAllowingStateLoss();
            }
        }

        // The storage query is skipped only for folder 2 in scope 3; in every other case the
        // storage observer fills freeSize.
        if (!(folderId == 2 && scope == 3)) {
            mViewModel.getUserStorageBySpace(scope, groupId);
        }

        readExternalStorage();
        mViewModel = new ViewModelProvider(this).get(FilePickerViewModel.class);
        fragments.clear();
        selectedFiles = new ArrayList<>();
        // Each tab gets its extension filter, the default limit and its own index; tab 0 accepts
        // the union of all the other filters.
        fragments.add(DocumentPickerFragment.newInstance(new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pps", "pdf", "zip", "csv", "rar", "txt", "xml", "html"}, DEFAULT_MAX_NUMBER, 0));
        fragments.add(DocumentPickerFragment.newInstance(new String[]{"docx", "doc"}, DEFAULT_MAX_NUMBER, 1));
        fragments.add(DocumentPickerFragment.newInstance(new String[]{"xlsx", "xls"}, DEFAULT_MAX_NUMBER, 2));
        fragments.add(DocumentPickerFragment.newInstance(new String[]{"ppt", "pps", "pptx"}, DEFAULT_MAX_NUMBER, 3));
        fragments.add(DocumentPickerFragment.newInstance(new String[]{"pdf"}, DEFAULT_MAX_NUMBER, 4));
        fragments.add(DocumentPickerFragment.newInstance(new String[]{"txt", "zip", "csv", "rar", "xml", "html"}, DEFAULT_MAX_NUMBER, 5));
        // Titles line up by index with the fragments: "全部" is the all-files tab and "其他" is the
        // other-types tab.
        titles = new String[]{"全部", "word", "excel", "ppt", "pdf", "其他"};
        documentPagerAdapter = new DocumentPagerAdapter(DocumentPickerBaseActivity.this, fragments);
        viewPager.setAdapter(documentPagerAdapter);
        // With autoRefresh false, the tabs are built once when the mediator attaches.
        new TabLayoutMediator(tabLayout, viewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A tab switch drops the whole selection and resets the counter, so a selection
                // never spans two tabs.
                selectedFiles.clear();
                mSelectedItem.clear();
                mCurrentNumber = selectedFiles.size();
                tv_count.setText(mCurrentNumber + "/" + mMaxNumber);
                // The event carries the index of the tab being left, and lastIndex is updated only
                // after it is posted.
                EventBus.getDefault().post(new TabChangeEvent(lastIndex));
                lastIndex = position;
                validateUploadButton();
                super.onPageSelected(position);
            }
        });

        // Handles a name-check result in the CheckUploadResult format. Both the outer code and the
        // data code must be "0000" to continue. A duplicate opens a dialog where the user can
        // cancel (skip the file), pick an operation, or abort with -1.
        mViewModel.getMutableLiveDataUploadsCheck().observe(this, new Observer<BasePackage<CheckUploadResult>>() {
            @Override
            public void onChanged(BasePackage<CheckUploadResult> bp) {
                LogUtil.info("主线程：检查完结果了"+bp.getCode()+"code:"+bp.getData().getCode());
                if (bp.getCode().equals("0000")&&(bp.getData().getCode().equals("0000"))) {
                    final CheckUploadResult checkUploadResult = bp.getData().getResultData();
                    if (checkUploadResult.isHasDupObj()) {
                        dimissProgressDialog();
                        DialogUtils.showMultiChooseDialog(DocumentPickerBaseActivity.this, checkUploadResult.isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                checkIndex--;
                                // The skipped file is found through the position the result
                                // carries, not through checkIndex.
                                canceledFiles.put(selectedFiles.get(checkUploadResult.getPosition()).getId(), selectedFiles.get(checkUploadResult.getPosition()).getId());
                                if (checkIndex > 0) {
                                    checkNext();
                                } else {
                                    // If every file was skipped, nothing is uploaded; for example,
                                    // skipping both of two selected files gives sizes 2 and 2, so
                                    // the flow stops and resets.
                                    if (selectedFiles.size() == canceledFiles.size()) {
                                        uploading = false;
                                        canceledFiles.clear();
                                    } else {
                                        showProgressDialog(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                uploading = false;
                                            }
                                        });
                                        startUploadfile();
                                    }
                                }
                            }

                            @Override
                            public void onClickListener(int operate) {
                                // Operation -1 aborts the whole run: uploading is cleared and no
                                // file is uploaded.
                                if (operate == -1) {
                                    uploading = false;
                                    canceledFiles.clear();
                                } else {
                                    checkIndex--;
                                    if (checkIndex >= 0) {
                                        selectedFiles.get(checkUploadResult.getPosition()).setOperate(operate);
                                    }
                                    if (checkIndex > 0) {
                                        checkNext();
                                    } else {
                                        startUploadfile();
                                    }
                                }
                            }
                        });
                    } else {
                        LogUtil.debug("document checketNext" + checkIndex);
                        checkIndex--;
                        if (checkIndex != 0) {
                            checkNext();
                        } else {
                            startUploadfile();
                        }
                        LogUtil.info("主线程：检查完结果了 下一个");
                    }
                } else {
                    // On failure, a data code of "0001" posts TokenExpireEvent and closes the
                    // screen. The toast text comes from the package message, then the result
                    // message, then the generic network hint.
                    dimissProgressDialog();
                    uploading = false;
                    if (bp.getCode().equals("0000") && (bp.getData().getCode().equals("0001"))) {
                        toastUtil.showToast(bp.getData().getResultMsg());
                        // 去激活
                        EventBus.getDefault().post(new TokenExpireEvent());
                        finish();
                    } else {
                        uploading = false;
                    }
                    if (TextUtils.isEmpty(bp.getMessage())) {
                        if (!TextUtils.isEmpty(bp.getData().getResultMsg())) {
                            toastUtil.showToast(bp.getData().getResultMsg());
                        } else {
                            toastUtil.showToast(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.showToast(bp.getMessage());
                    }
                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Handles a name-check result in the UploadNameCheckInfo format. Only the first entry of
        // the list is used, and an empty list aborts the run with a toast.
        mViewModel.getMutableLiveDataUploadsCheckV2().observe(this, new Observer<BasePackage<UploadNameCheckInfo>>() {
            @Override
            public void onChanged(BasePackage<UploadNameCheckInfo> bp) {

                dimissProgressDialog();
                if (bp.getCode().equals("0000") && (bp.getData().getCode().equals("0000"))) {
                    final UploadNameCheckInfo checkInfo = bp.getData().getResultData();
                    if (checkInfo.getUploadNameCheckInfo().size() < 1) {
                        toastUtil.showToast("检查重名文件失败");
                        uploading = false;
                        return;
                    }
                    if (checkInfo.getUploadNameCheckInfo().get(0).isbIsSameName()) {
                        // The dialog offers replace only when the server reports that the file can
                        // be replaced.
                        DialogUtils.showMultiChooseDialog(DocumentPickerBaseActivity.this, checkInfo.getUploadNameCheckInfo().get(0).isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                checkIndex--;
                                canceledFiles.put(selectedFiles.get(checkInfo.getPosition()).getId(), selectedFiles.get(checkInfo.getPosition()).getId());
                                if (checkIndex != 0) {
                                    checkNext();
                                } else {
                                    if (selectedFiles.size() == canceledFiles.size()) {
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
                                    // The chosen operation and the server's operateCode are stored
                                    // on the file and later sent as its operate, dealCode and
                                    // operateCode parameters.
                                    selectedFiles.get(checkInfo.getPosition()).setOperate(operate);
                                    selectedFiles.get(checkInfo.getPosition()).setOperateCode(checkInfo.getUploadNameCheckInfo().get(0).getOperateCode());
                                    checkIndex--;
                                    if (checkIndex != 0) {
                                        checkNext();
                                    } else {
                                        startUploadfile();
                                    }
                                }
                            }
                        });
                    } else {
                        // Files without a name clash still take the server's operateCode before
                        // the next check.
                        selectedFiles.get(checkInfo.getPosition()).setOperateCode(checkInfo.getUploadNameCheckInfo().get(0).getOperateCode());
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
                    if (bp.getCode().equals("0000") && (bp.getData().getCode().equals("0001"))) {
                        toastUtil.showToast(bp.getData().getResultMsg());
                        // 去激活
                        EventBus.getDefault().post(new TokenExpireEvent());
                        finish();
                    } else {
                        uploading = false;
                    }
                    if (TextUtils.isEmpty(bp.getMessage())) {
                        if (!TextUtils.isEmpty(bp.getData().getResultMsg())) {
                            toastUtil.showToast(bp.getData().getResultMsg());
                        } else {
                            toastUtil.showToast(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.showToast(bp.getMessage());
                    }
                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }


            }
        });
        // On success, freeSize is taken from the first storage entry; a data code of "0001" posts
        // TokenExpireEvent before its message is shown.
        mViewModel.getUserStorageInfoLiveData().observe(this, new Observer<BasePackage<BaseEntity<StorageInfo>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<StorageInfo>> bp) {
                if (bp.getCode().equals("0000") && (bp.getData().getCode().equals("0000"))) {
                    BaseEntity<StorageInfo> storageBaseEntity = bp.getData().getResultData();
                    StorageInfo storageInfo = storageBaseEntity.getVoList().get(0);
                    freeSize = storageInfo.getFreeSize();
                    LogUtil.debug("剩余空间大小=================>" + freeSize);
                } else if (!TextUtils.isEmpty(bp.getMessage())) {
                    toastUtil.showToast(bp.getMessage());
                } else {
                    if (bp.getData().getCode().equals("0001")) {
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                    toastUtil.showToast(bp.getData().getResultMsg());
                }
            }
        });

        // On success, the resource-id queue is replaced with the returned ids and
        // uploadDataProcess runs. A data code of "0001" resets all stored preferences before
        // posting TokenExpireEvent.
        mViewModel.getMutableLiveDataResourceIds().observe(this, new Observer<BasePackage<ResourceResult>>() {
            @Override
            public void onChanged(BasePackage<ResourceResult> bp) {
                dimissProgressDialog();
                if (bp.getCode().equals("0000") && (bp.getData().getCode().equals("0000"))) {
                    resourceIds.clear();
                    ResourceResult resourceResult = bp.getData().getResultData();
                    resourceIds.addAll(resourceResult.getResourceIds());
                    uploadDataProcess();
                } else {
                    uploading = false;
                    if (bp.getCode().equals("0000")) {
                        toastUtil.showToast(bp.getData().getResultMsg());
                        if (bp.getData().getCode().equals("0001")) {
                            SpUtils.resetAll();
                            // 去激活
                            EventBus.getDefault().post(new TokenExpireEvent());
                        }
                    } else {
                        toastUtil.showToast(bp.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Index of the previously shown tab; sent with TabChangeEvent when the page changes.
     */
    private int lastIndex = 0;

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation.
     */
    private static final int RC_READ_EXTERNAL_STORAGE = 123;

    /**
     * A folder chosen here clears isDefault, so the permission gate on upload no longer applies,
     * and it refreshes the storage query for the new scope. Missing extras default to scope 1 and
     * folder 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_SELECT_DIRECTORY || null == data) {
            return;
        }
        isDefault = false;
        scope = data.getIntExtra("file_scope", 1);
        folderId = data.getLongExtra("folder_id", 2);
        filePath = data.getStringExtra("folder_path");
        tvUploadFileDirectory.setText(filePath);
        if (scope == 3) {
            groupId = data.getStringExtra("group_id");
        }
        if (!(folderId == 2 && scope == 3)) {
            mViewModel.getUserStorageBySpace(scope, groupId);
        }
    }

    @OnClick({R.id.rl_cancel, R.id.tv_select_directory, R.id.btn_upload, R.id.rl_file_upload_path_label})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.rl_file_upload_path_label:
            case R.id.tv_select_directory:
                Intent intent = new Intent(this, FolderSelectActivity.class);
                startActivityForResult(intent, REQ_SELECT_DIRECTORY);
                break;
            case R.id.btn_upload:
                // Checks run in order: path, selection, folder permission, free space, then a run
                // already in progress.
                if (TextUtils.isEmpty(filePath)) {
                    toastUtil.showToast(getString(R.string.hint_empty_upload_path));
                    return;
                }
                if (selectedFiles.size() == 0) {
                    toastUtil.showToast(getString(R.string.hint_empty_upload_file));
                    return;
                }
                // With a default folder outside scope 2, a finished check must have granted
                // permission; if the check has not finished, a new one is started and the user
                // must tap again.
                if (scope != 2 && isDefault && isCheckPermissionSUccess) {
                    if (!hasPermission) {
                        toastUtil.showToast(getString(R.string.tips_current_path_not_permitted));
                        return;
                    }
                } else if (scope != 2 && isDefault && !isCheckPermissionSUccess) {
                    if (uploading) {
                        return;
                    }
                    getSupportFragmentManager().beginTransaction().add(CommonPermissionCheckFragment.newInstance(folderId, null, scope, AppConstants.UPLOAD_FILE_ACTION), "permissionCheck").addToBackStack(null).commitAllowingStateLoss();
                    return;
                }
                if (freeSize == 0){
                    toastUtil.showToast(getString(R.string.tips_not_enough_space));
                    return;
                }

                if (uploading) {
                    return;
                }
                uploading = true;
                canceledFiles.clear();
                tabLayout.setClickable(false);
                // Starts the countdown at the list size; for example, 3 files give checks on index
                // 2, then 1, then 0.
                checkIndex = selectedFiles.size();
                showProgressDialog("");
                checkNext();
                break;
        }

    }

    /**
     * Does nothing for an id that is not selected, but still refreshes the button state.
     */
    @Override
    public void onFileRemoveListener(long fileSize, NormalFile file) {
        if (mSelectedItem.containsKey(file.getId())) {
            //remove item
            mSelectedItem.remove(file.getId());
            selectedFiles.remove(file);
            mCurrentNumber = selectedFiles.size();
            tv_count.setText(mCurrentNumber + "/" + mMaxNumber);

            if (file.getSize() >= AppConstants.ZERO_SIZE) {
                if (splitFileCount > 0) {
                    splitFileCount--;
                }
            }
        }
        validateUploadButton();
    }


    /**
     * The max count is not enforced here; the fragments were created with their own limit.
     */
    @Override
    public void onFileSelectListener(long fileSize, NormalFile file) {
        if (!mSelectedItem.containsKey(file.getId())) {
            //add item
            mSelectedItem.put(file.getId(), file.getId());
            selectedFiles.add(file);
            LogUtil.debug("document  onFileSelectListener"+selectedFiles.size());
            mCurrentNumber = selectedFiles.size();
            tv_count.setText(mCurrentNumber + "/" + mMaxNumber);

            if (file.getSize() >= AppConstants.ZERO_SIZE) {
                splitFileCount++;
            }
        }
        validateUploadButton();
    }


    /**
     * Stores both flags for the upload button; the toast appears only when the check finished and
     * permission was refused.
     */
    @Override
    public void onPermissionCheckListener(boolean isCheckPermissionSUccess, boolean hasPermission) {
        this.hasPermission = hasPermission;
        this.isCheckPermissionSUccess = isCheckPermissionSUccess;
        if (!hasPermission && isCheckPermissionSUccess) {
            toastUtil.showToast("当前路径无权限");
        }
    }

    /**
     * A permanent denial opens the app settings dialog; any other denial closes the screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // This will display a dialog directing them to enable the permission in app settings.
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Forwarding the result to EasyPermissions is what triggers the callbacks above and the
     * AfterPermissionGranted re-call of readExternalStorage.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Layout inflated by BaseActivity; the BindView fields refer to views in it.
     */
    @Override
    public int getLayout() {
        return R.layout.fragment_document_picker_base;
    }
}
