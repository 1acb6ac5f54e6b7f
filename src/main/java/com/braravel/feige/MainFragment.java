/*
 * Hosts the app's four main tab fragments under a bottom bar, and runs two side flows: uploading a
 * file shared in from another app, and floating document preview windows. For an upload, the
 * incoming Uri is stored, a folder picker is pushed, and the chosen folder feeds
 * upload_other_app_data. That method copies the content to a cache file and asks MeViewModel to
 * check it; the observer set up in initEventAndData then queues the upload via startUploadfile.
 * Preview windows are EasyFloat floats keyed by a per-category tag, each placed by its map index
 * into docOffsetY.
 */
package com.braravel.feige;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.CacheUtils;
import app.util.DensityUtils;
import app.util.LogUtil;
import app.util.Md5Util;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.ToastHelper;

import com.ixuea.android.downloader.callback.DownloadManager;
import com.lzf.easyfloat.EasyFloat;

import butterknife.BindView;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.config.Config;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.ConfigManager;
import com.braravel.feige.ui.FolderSelectFragment;
import com.braravel.feige.ui.file.AddDocActivity;
import com.braravel.feige.ui.file.AddMenuDialogFragment;
import com.braravel.feige.ui.file.FileFragment;
import com.braravel.feige.ui.file.OnEditListClickListener;
import com.braravel.feige.ui.file.model.CheckUploadResult;
import com.braravel.feige.ui.file.model.FileItem;
import com.braravel.feige.ui.filepicker.DocumentPickerBaseActivity;
import com.braravel.feige.ui.filepicker.ImagePickerActivity;
import com.braravel.feige.ui.filepicker.VideoPickerActivity;
import com.braravel.feige.ui.home.SplashActivity;
import com.braravel.feige.ui.home.UsualFragment;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.LoginActivity;
import com.braravel.feige.ui.me.MeFragment;
import com.braravel.feige.ui.me.MeViewModel;
import com.braravel.feige.ui.me.model.UploadLimitInfo;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.braravel.feige.ui.preview.event.ClosePreviewEvent;
import com.braravel.feige.ui.preview.event.ScaleEvent;
import com.braravel.feige.ui.trans.TransFragment;
import com.braravel.feige.widget.BottomBar;
import com.braravel.feige.widget.DocPreviewWindow;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.vincent.filepicker.Util;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.loading.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import app.core.UserSession;

import com.lzy.okserver.OkUpload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import me.yokeyword.fragmentation.SupportFragment;

import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three callbacks: edit-mode toggles from child lists, clicks inside preview windows,
 * and results from the folder picker.
 */
public class MainFragment extends BaseEventFragment implements OnEditListClickListener, DocPreviewWindow.PreviewItemClickListener, FolderSelectFragment.OnFolderSelectListener {

    /**
     * Indices into mFragments, not bottom bar positions; the bar has an extra middle tab, so its
     * later positions are shifted by one (see initBottomBar).
     */
    public final static int FIRST = 0;
    public final static int SECOND = 1;
    public final static int THIRD = 2;
    public final static int FOURTH = 3;
    /**
     * Filled in initEventAndData, either with new instances or with the ones the fragment manager
     * restored, so the same four objects are always shown and hidden.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    @BindView(R.id.page_bottom)
    public BottomBar pageNavigationView;
    /**
     * Time of the last back press that showed the exit toast; checkQuit compares against it to
     * enforce the 2000 ms double-press window.
     */
    private long mExitTime = 0L;
    /**
     * Index into mFragments (0 to 3) of the visible tab, used to choose which fragment to hide on
     * the next switch.
     */
    private int currentPosition = 0;
    private static final String FILE_PATH = "/sdcard/syscamera.jpg";
    private static final int REQ_SELECT_DIRECTORY = 100;
    private static final int REQ_SELECT_DOCUMENT_FROM_SYSTEM = 102;
    private static final String TAG = "main";
    /**
     * Uri of the file shared in, set by handleSendDoc or handleSendImage and read later by
     * upload_other_app_data once a folder is chosen.
     */
    private Uri imageUri;
    private String imagePath;
    /**
     * Category code set by getThirdData (1 Word, 2 Excel, 3 PowerPoint, 4 PDF, 7 image) and copied
     * into the BaseFile's file type id before upload.
     */
    private int documentType = 0;
    private boolean isEdit;

    /**
     * Target file of a camera capture, set when the menu's camera entry is chosen and read again
     * when request 257 returns.
     */
    public String mImagePath;

    public Uri mImageUri;

    private File file;

    private DocPreviewWindow docPreviewWindow;
    /**
     * One floating window per category tag; a window's position in this map is its slot index into
     * docOffsetY, and resetAllPreviewItem re-reads it with indexOfKey because positions shift when
     * an entry is removed.
     */
    private ArrayMap<String, DocPreviewWindow> docPreviewWindowArrayMap = new ArrayMap<>();
    /**
     * Vertical dp offsets, one per slot; there are five tags, so at most five windows and indexes
     * 0 to 4. A window at index 2 sits 220 dp below its own Y.
     */
    private int[] docOffsetY = {120, 170, 220, 270, 320};

    private AddMenuDialogFragment addMenuDialogFragment;

    /**
     * Destination folder path for the upload; handleSendDoc first stores the Uri path here, and
     * upload_other_app_data then replaces it with the picked folder's path.
     */
    private String filePath;
    private String groupId;

    /**
     * scope and folderId come from the folder picker's result and are sent with the upload request
     * in startUploadfile.
     */
    private int scope;

    private long folderId;

    private String mFilePath;
    private List<FileItem> mFileItems;
    private MeViewModel meViewModel;

    private DownloadManager downloadManager;
    public String[] mimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel application/x-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
    private ArrayList<AlbumFile> mAlbumList;

    /**
     * Screen width in pixels; floats are placed at x = width - window width, so the window's right
     * edge meets the screen edge.
     */
    private int width;

    /**
     * Category tags used both as keys of docPreviewWindowArrayMap and as EasyFloat tags, so each
     * category has at most one floating window.
     */
    public static final String TAG_WORD = "tag_word";
    public static final String TAG_EXCEL = "tag_excel";
    public static final String TAG_PPT = "tag_ppt";
    public static final String TAG_PDF = "tag_pdf";
    public static final String TAG_OTHER = "tag_other";

    /**
     * Static, so it is shared across instances and kept between them; set when an incoming VIEW or
     * SEND intent with a type is handled and cleared in onDestroy.
     */
    public static boolean isFromThirdApp = false;

    /**
     * getThirdData matches these with startsWith, so a type that carries parameters after the base
     * MIME still matches.
     */
    public class MimeTypeConstants {
        public static final String WORD_MIME = "application/msword";
        public static final String DOCX_MIME = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        public static final String XLS_MIME = "application/vnd.ms-excel application/x-excel";
        public static final String XLSX_MIME = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        public static final String PPT_MIME = "application/vnd.ms-powerpoint";
        public static final String PPTX_MIME = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        public static final String PDF_MIME = "application/pdf";
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Shows the toast and moves mExitTime only when more than 2000 ms have passed. With mExitTime
     * 0, a press at t=10000 shows the toast and sets it to 10000; a press at t=11000 (1000 ms
     * later) changes nothing, and onBackPressedSupport reads that as a confirmed exit.
     */
    private void checkQuit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastHelper.showText(mContext, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        }
    }

    /**
     * Called after a file has left the App's lists: a tag's window is dropped from the map and
     * dismissed only when its category list is now empty. Closing the last Word file removes the
     * Word window; if other Word files remain, the window stays. The tag matches at most one
     * branch.
     */
    private void closePreview(String tag, FileInfoEntity fileInfoEntity) {
        if (tag.equals(TAG_WORD) && App.getInstance().getType1Files().size() == 0) {
            if (docPreviewWindowArrayMap.containsKey(TAG_WORD)) {
                docPreviewWindowArrayMap.remove(TAG_WORD);
            }
            EasyFloat.dismiss(TAG_WORD, true);
        }

        if (tag.equals(TAG_EXCEL) && App.getInstance().getType2Files().size() == 0) {
            if (docPreviewWindowArrayMap.containsKey(TAG_EXCEL)) {
                docPreviewWindowArrayMap.remove(TAG_EXCEL);
            }

            EasyFloat.dismiss(TAG_EXCEL, true);
        }

        if (tag.equals(TAG_PPT) && App.getInstance().getType3Files().size() == 0) {
            if (docPreviewWindowArrayMap.containsKey(TAG_PPT)) {
                docPreviewWindowArrayMap.remove(TAG_PPT);
            }

            EasyFloat.dismiss(TAG_PPT, true);

        }

        if (tag.equals(TAG_PDF) && App.getInstance().getType4Files().size() == 0) {
            if (docPreviewWindowArrayMap.containsKey(TAG_PDF)) {
                docPreviewWindowArrayMap.remove(TAG_PDF);
            }

            EasyFloat.dismiss(TAG_PDF, true);
        }

        if (tag.equals(TAG_OTHER) && App.getInstance().getOtherFiles().size() == 0) {
            if (docPreviewWindowArrayMap.containsKey(TAG_OTHER)) {
                docPreviewWindowArrayMap.remove(TAG_OTHER);
            }
            EasyFloat.dismiss(TAG_OTHER, true);
        }

    }

    /**
     * Applies EasyFloat.hide to every tag except excludeTag.
     */
    private void closePreviewItem(String excludeTag) {
        // Hides without dismissing and leaves the map untouched, so openPreviewItem can show the
        // same windows again.
        Iterator<String> iterator = docPreviewWindowArrayMap.keySet().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            if (!tag.equals(excludeTag)) {
                EasyFloat.hide(tag);
            }
        }
    }

    /**
     * Handles only VIEW or SEND intents that carry a MIME type, plus SEND_MULTIPLE for images. The
     * type picks documentType, then the matching handler runs. A type that matches no branch, such
     * as text/plain, still sets isFromThirdApp but starts no upload.
     */
    private void getThirdData(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if ((Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) && type != null) {
            isFromThirdApp = true;
            if (type.startsWith("image/")) {
                documentType = 7;
                handleSendImage(intent); // Handle single image being sent
            } else if (type.startsWith(MimeTypeConstants.WORD_MIME) || type.startsWith(MimeTypeConstants.DOCX_MIME)) {
                documentType = 1;
                handleSendDoc(intent);
            } else if (type.startsWith(MimeTypeConstants.PDF_MIME)) {
                documentType = 4;
                handleSendDoc(intent);
            } else if (type.startsWith(MimeTypeConstants.XLSX_MIME) || type.startsWith("application/vnd.ms-excel")) {
                documentType = 2;
                handleSendDoc(intent);
            } else if (type.startsWith(MimeTypeConstants.PPTX_MIME) || type.startsWith(MimeTypeConstants.PPT_MIME)) {
                documentType = 3;
                handleSendDoc(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }
    }

    /**
     * Stores the shared Uri and pushes FolderSelectFragment; the upload continues in
     * onFolderSelectedListener once a folder is picked. When ClipData is present it wins over
     * getData, and the loop keeps only the last item, so with two items imageUri ends up as the
     * second.
     */
    private void handleSendDoc(Intent intent) {
        String mimeType = intent.getType();

        Uri fileUri = intent.getData();
        ClipData clip = intent.getClipData();
        if (clip != null) {

            int items = clip.getItemCount();
            //文件路径
            for (int i = 0; i < items; i++) {
                ClipData.Item item = clip.getItemAt(i);
                imagePath = Uri.decode(item.getUri().getEncodedPath());
                imageUri = item.getUri();
            }
        } else {
            DocumentFile documentFile = DocumentFile.fromSingleUri(mContext, fileUri);
            imagePath = fileUri.getPath();
            imageUri = fileUri;
            // Only a placeholder; upload_other_app_data overwrites filePath with the chosen
            // folder's path before it is used.
            filePath = fileUri.getPath();
        }

//        上传之前 先展示mainfragment 选择文件夹界面

        Fragment folderSelectFragment = new FolderSelectFragment();
        Bundle folderBundle = new Bundle();
        folderBundle.putInt("operate_type", 1);
        folderSelectFragment.setArguments(folderBundle);

        // addToBackStack lets onFolderSelectedListener remove the picker with popBackStack.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, for
        // example when reached from onActivityResult.
        getChildFragmentManager().beginTransaction().
                replace(R.id.fragment_container, folderSelectFragment, "folder_select_fragment")
                .addToBackStack("folder_select")
                .commitAllowingStateLoss();
    }

    public void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Expects ClipData on the intent, since getItemCount is called on it directly. As in
     * handleSendDoc, only the last item is kept; its path is resolved to a file path through
     * CacheUtils, and no folder picker is opened.
     */
    public void handleSendImage(Intent intent) {
        String mimeType = intent.getType();

        Uri fileUri = intent.getData();
        ClipData clip = intent.getClipData();
        int items = clip.getItemCount();
        //文件路径
        for (int i = 0; i < items; i++) {
            ClipData.Item item = clip.getItemAt(i);
            imagePath = CacheUtils.getPathFromUri(mActivity, item.getUri());
            imageUri = item.getUri();
        }
    }

    /**
     * Bar positions 0, 1, 3 and 4 map to fragments 0 to 3, and the middle tab reports reselect
     * index -1. Switching from bar tab 4 to bar tab 1: pastPosition 4 becomes 3, mFragments[1] is
     * shown and mFragments[3] hidden, and currentPosition becomes 1.
     */
    private void initBottomBar() {
        pageNavigationView.setOnTabClickListener(new BottomBar.OnTabClickListener() {
            @Override
            public void onTabChanged(int bottomCurrentPosition, int pastPosition) {
                // Converts a past bar position after the middle tab into a fragment index, in the
                // same way the current position is converted below.
                if (pastPosition > 2) {
                    pastPosition = pastPosition - 1;
                }
                LogUtil.info("index======" + bottomCurrentPosition + "-----old====" + pastPosition);

                if (bottomCurrentPosition == FIRST) {
                    if (currentPosition != pastPosition) {
                        showHideFragment(mFragments[bottomCurrentPosition], mFragments[currentPosition]);
                    } else {
                        showHideFragment(mFragments[bottomCurrentPosition], mFragments[pastPosition]);
                    }
                    currentPosition = bottomCurrentPosition;
                } else if (bottomCurrentPosition == SECOND) {
                    showHideFragment(mFragments[bottomCurrentPosition], mFragments[pastPosition]);
                    currentPosition = bottomCurrentPosition;
                } else if (bottomCurrentPosition == FOURTH) {
                    int position = bottomCurrentPosition - 1;
                    LogUtil.info("index======current=====" + position + "oldindex===" + pastPosition);
                    showHideFragment(mFragments[position], mFragments[pastPosition]);
                    currentPosition = position;
                } else {
                    int position = bottomCurrentPosition - 1; //把中间的tab算进position
                    LogUtil.info("index======current-----" + position + "oldindex===" + pastPosition);
                    showHideFragment(mFragments[position], mFragments[pastPosition]);
                    currentPosition = position;
                }
            }

            @Override
            public void onTabReselected(int index) {
                // -1 is reported for the middle add tab, which opens the add menu instead of
                // switching fragments.
                if (index == -1) {
                    showAddmenuFragmentDialog();

                }
            }
        });

    }

    /**
     * The download database name ends with the stored user id, so each user gets separate download
     * records. It uses one download thread with 200000 ms timeouts; any exception is only printed.
     */
    private void initConfigDatabase() {
        try {
            Config config = new Config();
            config.setDownloadThread(1);
            config.setEachDownloadThread(1);
            LogUtil.debug("config: userId=" + SpUtils.getString2("user_id"));
            config.setDatabaseName("download_info" + SpUtils.getString2("user_id"));
            config.setConnectTimeout(200000);
            config.setReadTimeout(200000);
            DownloadService.getDownloadManager(getContext().getApplicationContext(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUploadDatabase() {
        UserSession.userId = SpUtils.getString2("user_id");
        UserSession.initDatabase();
    }

    @Override
    public void initEventAndData() {
        width = ScreenUtils.getScreenWidth(mActivity);
        initConfigDatabase();
        initUploadDatabase();
        // Asks for storage write access at runtime only on API 23 and above, with request code
        // 105; the result is not handled in this class.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            mActivity.requestPermissions(mPermissionList, 105);
        }

        meViewModel = new ViewModelProvider(this).get(MeViewModel.class);
        mFilePath = Environment.getExternalStorageDirectory().toString();

        downloadManager = DownloadService.getDownloadManager(getContext().getApplicationContext(), ConfigManager.getInstance());
        // A found UsualFragment means the fragments were restored after recreation, so existing
        // instances are reused rather than adding duplicates.
        SupportFragment firstFragment = findFragment(UsualFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = UsualFragment.newInstance();
            mFragments[SECOND] = FileFragment.newInstance();
            mFragments[THIRD] = TransFragment.newInstance();
            mFragments[FOURTH] = MeFragment.newInstance();

            // Adds all four at once, showing FIRST and hiding the others, which showHideFragment
            // later swaps.
            loadMultipleRootFragment(R.id.fragment_view, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOURTH]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(FileFragment.class);
            mFragments[THIRD] = findFragment(TransFragment.class);
            mFragments[FOURTH] = findFragment(MeFragment.class);
        }

        initBottomBar();
        // Stores the upload limit only when both the outer and the inner code equal "0000"; any
        // other response leaves the stored values as they were.
        meViewModel.getUploadLimitInfoMutableLiveData().observe(this, new Observer<BasePackage<UploadLimitInfo>>() {
            @Override
            public void onChanged(BasePackage<UploadLimitInfo> uploadLimitInfoBasePackage) {
                if (uploadLimitInfoBasePackage.getCode().equals("0000") && uploadLimitInfoBasePackage.getData().getCode().equals("0000")) {
                    SpUtils.putString2("max_file_size_mb", uploadLimitInfoBasePackage.getData().getResultData().getPersonalUploadLimit());
                    SpUtils.putLong2("max_file_size", uploadLimitInfoBasePackage.getData().getResultData().getOriginalSize());
                }
            }
        });
        // 0 is the default when nothing is stored, so the limit is fetched only until a nonzero
        // size has been saved.
        if (SpUtils.getLong2("max_file_size", 0L) == 0) {
            meViewModel.checUploadLimitInfo();
        }


        // Receives the result of checkUpload4Mobile, started in upload_other_app_data, and
        // dismisses the progress dialog shown there. If the server reports a duplicate, a dialog
        // lets the user choose an operate type before uploading; otherwise the file uploads at
        // once.
        meViewModel.getMutableLiveDataUploadsCheck().observe(this, new Observer<BasePackage<CheckUploadResult>>() {
            @Override
            public void onChanged(BasePackage<CheckUploadResult> checkUploadResultBasePackage) {
                LogUtil.info("主线程：检查完结果了");
                dimissProgressDialog();
                if (checkUploadResultBasePackage.getCode().equals("0000") && checkUploadResultBasePackage.getData().getCode().equals("0000")) {
                    CheckUploadResult multiData = checkUploadResultBasePackage.getData().getResultData();
                    if (multiData.isHasDupObj()) {
                        DialogUtils.showMultiChooseDialog(mContext, multiData.isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onCancel() {
                                toastUtil.resetAndShow(getString(R.string.canceled));
                            }

                            @Override
                            public void onClickListener(int type) {
                                multiData.getBaseFile().setOperate(type);
                                startUploadfile(multiData.getBaseFile());
                            }
                        });

                    } else {
                        startUploadfile(multiData.getBaseFile());
                        LogUtil.info("主线程：检查完结果了 下一个");
                    }

                } else {
                    // Error text precedence: the package message, then the inner resultMsg, then
                    // the generic network error string.
                    if (TextUtils.isEmpty(checkUploadResultBasePackage.getMessage())) {

                        if (!TextUtils.isEmpty(checkUploadResultBasePackage.getData().getResultMsg())) {
                            toastUtil.resetAndShow(checkUploadResultBasePackage.getData().getResultMsg());
                        } else {
                            toastUtil.resetAndShow(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.resetAndShow(checkUploadResultBasePackage.getMessage());
                    }
                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }


            }
        });


    }

    /**
     * The dialog is created once and reused, while its listener is set again on each call. Menu
     * types 0, 1, 2 and 4 open AddDocActivity with that docType; 3, 6 and 7 open the document,
     * image and video pickers; 5 starts the camera. The dialog is dismissed after any type.
     */
    private void showAddmenuFragmentDialog() {
        if (addMenuDialogFragment == null) {
            addMenuDialogFragment = new AddMenuDialogFragment();
        }
        addMenuDialogFragment.setOnFileDirOperateClickListener(new AddMenuDialogFragment.OnFileDirOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int type) {
                Intent intent = new Intent();
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        intent.setClass(mContext, AddDocActivity.class);
                        intent.putExtra("docType", type);
                        startActivity(intent);
                        break;
                    case 3:
                        Intent documentIntent = new Intent(mContext, DocumentPickerBaseActivity.class);
                        startActivity(documentIntent);
                        break;
                    case 5:
                        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // An English locale keeps the timestamp digits ASCII, so the DCIM file
                        // name follows IMG_yyyyMMdd_HHmmss.jpg on every device locale.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/IMG_" + timeStamp + ".jpg");
                        mImagePath = path.getAbsolutePath();

                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Audio.Media.DATA, mImagePath);
                        // A MediaStore entry is inserted before capture, and its Uri is passed as
                        // EXTRA_OUTPUT, so the camera writes into that entry.
                        mImageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        // The camera starts only after both the storage and camera groups are
                        // granted; a denial shows a toast instead.
                        AndPermission.with(mContext)
                                .runtime()
                                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                                .onGranted(permissions -> openCamera(imageIntent, permissions))
                                .onDenied(permissions -> showCameraDeniedToast(permissions)).start();

                        break;
                    case 6:
                        Intent imageIntent2 = new Intent(mContext, ImagePickerActivity.class);
                        startActivity(imageIntent2);
                        break;
                    case 7:
                        Intent videoIntent = new Intent(mContext, VideoPickerActivity.class);
                        startActivity(videoIntent);

                        break;
                }
                addMenuDialogFragment.dismiss();
            }

            private void openCamera(Intent photoIntent, List<String> permissions) {
                // Checks that some app can handle the capture intent. The request is started from
                // the host Activity rather than this fragment, so the Activity's onActivityResult
                // receives code 257 first.
                if (Util.detectIntent(mContext, photoIntent)) {
                    ((Activity) mContext).startActivityForResult(photoIntent, 257);
                } else {
                    toastUtil.resetAndShow(mContext.getString(R.string.vw_no_photo_app));
                }
            }

            private void showCameraDeniedToast(List<String> permissions) {
                toastUtil.resetAndShow("请开启拍照权限再操作");
            }
        });

        // Skips show if a fragment tagged add_menu is already attached, so repeated taps do not
        // add the dialog twice.
        if (getChildFragmentManager().findFragmentByTag("add_menu") == null) {
            addMenuDialogFragment.show(getChildFragmentManager(), "add_menu");

        }
    }


    /**
     * Builds an ACTION_GET_CONTENT chooser: type and extra MIME types are applied only when
     * non-null, and CATEGORY_OPENABLE limits results to Uris that can be opened as streams. The
     * result returns with request code 1.
     */
    private void intoFileManager(String type, String[] mimeType, boolean openMultiFile) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (type != null) {
            // mime type
            intent.setType(type);
        }

        if (mimeType != null) {
            // 可以设置多种mime type
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeType);
        }

        if (openMultiFile) {
            // 支持选择一份或多份文件
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 这里的request code需唯一, 结果在onActivityResult()中获取
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("main onActivityforresult" + resultCode);
        // The directory and camera branches check RESULT_OK themselves because they run before the
        // early return below.
        if (requestCode == REQ_SELECT_DIRECTORY && resultCode == Activity.RESULT_OK) {
            upload_other_app_data(data);
        }
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            //update media store
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(mImagePath);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            mContext.sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
            Intent pickerIntent = new Intent(mContext, ImagePickerActivity.class);
            pickerIntent.putExtra("IsNeedCamera", true);
            startActivity(pickerIntent);
        }
        // Any non-OK result goes straight to super; the branches after this point can assume data
        // came with RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == REQ_SELECT_DOCUMENT_FROM_SYSTEM) {
            Uri uri = data.getData();
            handleSendDoc(data);
            String msg = "------->" + uri.getPath();
        }

        if (requestCode == 1) {
            String log = "默认content地址：" + data.getData();
            Bundle extras = data.getExtras();
            Uri data1 = data.getData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Uploads to the folder and scope from the last folder selection. identifier is the MD5 hex of
     * the file's bytes, and operate carries the choice from the duplicate dialog, or the value
     * already on the BaseFile. The task id is the current time in ms, and its priority is a random
     * value from 0 to 99.
     */
    private void startUploadfile(BaseFile baseFile) {
        Random rand = new Random();
        PostRequest<String> uploadRequest= OkGo.<String>post("https://api.docs-service.example/api_1.2/file/upload4Mobile/")
                .params("folderId", folderId)
                .params("scope", scope)
                .params("relativePath", baseFile.getName())
                .params("token", SpUtils.getString2("token"))
                .params("file", new File(baseFile.getPath()))
                .params("clientOS", 2)
                .params("operate",baseFile.getOperate())
                .params("identifier", Md5Util.fileMd5Hex(new File(baseFile.getPath())))
                .converter(new StringConvert());
        // Puts the destination folder path on the file just before it is attached to the task as
        // extra1.
        baseFile.setUploadSavePath(filePath);
        OkUpload.request(String.valueOf(System.currentTimeMillis()),uploadRequest)
                .setPriority(rand.nextInt(100))
                .setExtra1(baseFile)
                .save2()
                .start2();
        LogUtil.debug("main onActivityforresultbegin upload");
        toastUtil.resetAndShow(getString(R.string.hint_upload_added));
    }

    /**
     * Pops the FolderSelectFragment pushed by handleSendDoc whatever the result; -1 equals
     * Activity.RESULT_OK, and only that result starts the upload.
     */
    @Override
    public void onFolderSelectedListener(Intent folder, int resultCode) {

        LogUtil.debug("main onFolderSelected" + resultCode);
        getChildFragmentManager().popBackStack();
        if (resultCode == -1) {
            upload_other_app_data(folder);
        }
    }

    /**
     * Precondition: imageUri was set by handleSendDoc. Missing extras fall back to scope 1 and
     * folder id 2. The content is copied to a cache file named after the Uri's last segment, a
     * progress dialog is shown, and checkUpload4Mobile is called; its result arrives in the
     * observer from initEventAndData.
     */
    private void upload_other_app_data(Intent data) {


        if (data != null) {
            LogUtil.debug("main onActivityforresultdeal with data");
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 2L);
            filePath = data.getStringExtra("folder_path");
            // group_id is read only for scope 3 and otherwise keeps its earlier value.
            if (scope == 3) {
                groupId = data.getStringExtra("group_id");
            }
            BaseFile baseFile = new BaseFile();
            baseFile.setUploadSavePath(filePath);
            baseFile.setFileTypeId(documentType);
            baseFile.setDate(System.currentTimeMillis());
            baseFile.setName(getFileRealNameFromUri(mContext, imageUri));

            String encodedPath = imageUri.getEncodedPath();
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {

                LogUtil.debug("main  encodedPath:" +encodedPath);
                parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(imageUri, "r");
                // The size comes from the descriptor's stat and is stored on the BaseFile after
                // the copy.
                long length = parcelFileDescriptor.getStatSize();
                // Strips any directory part, so "../x/a.pdf" becomes "a.pdf" and the cache file
                // stays inside the cache directory; "." or ".." throws and is caught below.
                baseFile.setName(lastPathSegment(baseFile.getName()));
                final String createCachePath = CacheUtils.createCachePath(baseFile.getName()).toString();
                Cursor cursor = mContext.getContentResolver().query(imageUri, null, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
                saveFileFromUri(parcelFileDescriptor,createCachePath);
                baseFile.setPath(createCachePath);
                baseFile.setSize(length);

                showProgressDialog("");
                meViewModel.checkUpload4Mobile(folderId, scope, baseFile);

            } catch (Exception e) {
                toastUtil.resetAndShow(e.toString());
                e.printStackTrace();
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }

    }

    /**
     * Returns the part after the last separator. "docs/a.pdf" gives "a.pdf"; a null name gives
     * null; an empty, "." or ".." result throws IOException.
     */
    private static String lastPathSegment(String name) throws IOException {
        if (name == null) return null;
        String segment = new File(name).getName();
        if (segment.isEmpty() || ".".equals(segment) || "..".equals(segment)) {
            throw new IOException("Invalid file name: " + name);
        }
        return segment;
    }

    /**
     * The arguments are ignored; every window is relaid out by resetAllPreviewItem.
     */
    private void updateWindowsLocation(String preview_tag, DocPreviewWindow docPreviewWindow, FileInfoEntity entity) {
        resetAllPreviewItem();
    }


    /**
     * For each collapsed window, hides its list and moves the window if its map position changed.
     * If Word held index 0 and Excel index 1, removing Word makes Excel's indexOfKey 0, so its
     * offset drops from 170 dp to 120 dp. Expanded windows are left as they are.
     */
    private void resetAllPreviewItem() {
        Iterator<String> iterator = docPreviewWindowArrayMap.keySet().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            DocPreviewWindow docPreviewWindow = docPreviewWindowArrayMap.get(tag);
            if (!docPreviewWindow.isExpanded()) {

                docPreviewWindow.findViewById(R.id.ll_recycler_view).setVisibility(View.GONE);
                docPreviewWindow.isExpanded = false;
                LinearLayout floatingView = docPreviewWindow.findViewById(R.id.floatingView);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
                // Setting the same params again makes the view request a new layout.
                floatingView.setLayoutParams(params);


                int index = docPreviewWindowArrayMap.indexOfKey(tag);
                if (index != docPreviewWindow.getIndex()) {
                    docPreviewWindow.setIndex(index);
                    int yOffset = docOffsetY[docPreviewWindow.getIndex()];
                    EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(mContext, yOffset)));
                    EasyFloat.show(tag);
                } else {
                    EasyFloat.show(tag);
                }
            }
        }
    }


    @Override
    public void onEditClickListener(boolean isEdit) {
        this.isEdit = isEdit;

        if (isEdit) {
            pageNavigationView.setVisibility(View.GONE);
        } else {
            pageNavigationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the DocumentFile display name when the provider gives one; otherwise the text after
     * the last '/' of the Uri path. For example,
     * "/document/primary:Download/a.pdf" gives "a.pdf". It falls back to the DocumentFile name
     * when the path is empty or has no '/'. A null context or Uri returns null.
     */
    public String getFileRealNameFromUri(Context context, Uri fileUri) {
        if (context == null || fileUri == null) return null;
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);
        String displayName = documentFile == null ? null : documentFile.getName();
        if (!TextUtils.isEmpty(displayName)) return displayName;
        String uri = documentFile.getUri().getPath();
        // 判断路径是否为空
        if (!TextUtils.isEmpty(uri)) {
            // 如果路径不为空
            int lastIndex = uri.lastIndexOf("/");
            // 判断lastIndex不为-1 则证明有"/"符号
            if (lastIndex != -1) {
                // 为true 就将lastIndex+1
                // 然后截取从lastIndex到路径的最后
                return uri.substring(lastIndex + 1, uri.length());
            } else {
                // 为false 则直接返回documentFile.getName()
                if (documentFile == null) return null;
                return documentFile.getName();
            }
        } else {
            // 路径为空的时候返回documentFile.getName()
            if (documentFile == null) return null;
            return documentFile.getName();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (isEdit) {
            pageNavigationView.setVisibility(View.GONE);
        }

        Iterator<String> iterator = docPreviewWindowArrayMap.keySet().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            DocPreviewWindow docPreviewWindow = docPreviewWindowArrayMap.get(tag);
            if (docPreviewWindow.isExpanded) {
                closeSinglePreviewWindow(docPreviewWindow, docPreviewWindow.getPreviewTag());

                return true;
            }
        }
        long lastExitTime = mExitTime;
        checkQuit();
        return mExitTime != lastExitTime;
    }

    /**
     * Before the toggle, an expanded window shows the other windows again and a collapsed one
     * hides them, so only an expanding window stays visible. Widths are 170 dp expanded and 68 dp
     * collapsed. At 1080 px width and density 3, collapsed gives 204 px, so x = 876.
     */
    public void closeSinglePreviewWindow(DocPreviewWindow docPreviewWindow, String tag) {
        // The slot index does not change when toggling, so the offset can be read before
        // toggleExpand.
        int yOffset = docOffsetY[docPreviewWindow.getIndex()];
        if (docPreviewWindow.isExpanded()) {
            openPreviewItem(tag);
        } else {
            closePreviewItem(tag);
        }
        docPreviewWindow.toggleExpand(tag);
        LinearLayout floatingView = docPreviewWindow.findViewById(R.id.floatingView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
        if (docPreviewWindow.isExpanded()) {
            params.width = (int) Utils.dip2px(mContext, 170);
        } else {
            params.width = (int) Utils.dip2px(mContext, 68);
        }
        floatingView.setLayoutParams(params);
        EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(mContext, yOffset)));
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("config main destory");
        // Clears the static download manager reference, the window map and the third-app flag
        // before super runs.
        DownloadService.downloadManager = null;
        docPreviewWindowArrayMap.clear();
        isFromThirdApp = false;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewScaleOpenFolder(ScaleEvent event) {
        FileInfoEntity entity = event.getFileInfoEntity();
        String preview_tag = event.getTag();
        miniDocument(preview_tag, entity);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewClose(ClosePreviewEvent closePreviewEvent) {

        LogUtil.debug(" preview on window item close  event");

        FileInfoEntity entity = closePreviewEvent.getFileInfoEntity();
        if (App.getInstance().getAllFiles().containsKey(entity.getUrl())) {
            App.getInstance().getAllFiles().remove(entity.getUrl());
            App.getInstance().removeFile(entity);
        } else {
            return;
        }
        String preview_tag = closePreviewEvent.getTag();
        DocPreviewWindow docPreviewWindow = (DocPreviewWindow) EasyFloat.getFloatView(preview_tag);
        App.getInstance().closePreview(entity.getUrl());
        docPreviewWindow.updateDatas(App.getInstance().getFilesByType(entity));
        closePreview(preview_tag, entity);
        openClosePreviewWindow(docPreviewWindow, entity, preview_tag);
        updateWindowsLocation(preview_tag, docPreviewWindow, entity);


    }

    /**
     * The file is registered with App first, so getFilesByType already includes it. An existing
     * window is refreshed, shown if hidden and repositioned. A new window takes index map size
     * minus one (0 for the first) and width 197.6 dp expanded or 70 dp collapsed.
     */
    private void miniDocument(String tag, FileInfoEntity entity) {
        App.getInstance().addFile(entity);
        DocPreviewWindow docPreviewWindow;

        if (docPreviewWindowArrayMap.containsKey(tag)) {
            docPreviewWindow = docPreviewWindowArrayMap.get(tag);
            docPreviewWindow.updateDatas(App.getInstance().getFilesByType(entity));
            int yOffset = docOffsetY[docPreviewWindow.getIndex()];
            LinearLayout floatingView = docPreviewWindow.findViewById(R.id.floatingView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
            docPreviewWindow.isExpanded();
            if (EasyFloat.isShow(tag)) {
                ;
            } else {
                EasyFloat.show(tag);
            }
            LogUtil.debug("float window location:===" + "docPreviewWindow.getY()==" + docPreviewWindow.getY());
            LogUtil.debug("float window location:===" + "yOffset==" + yOffset);
            EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(mContext, yOffset)));
        } else {
            docPreviewWindow = new DocPreviewWindow(mContext);
            docPreviewWindow.setFIleType(entity);
            docPreviewWindow.setOnPreviewItemClickListener(this);
            docPreviewWindowArrayMap.put(tag, docPreviewWindow);
            docPreviewWindow.setIndex(docPreviewWindowArrayMap.size() - 1);
            int yOffset = docOffsetY[docPreviewWindow.getIndex()];
            docPreviewWindow.addEntity(entity);
            LinearLayout floatingView = docPreviewWindow.findViewById(R.id.floatingView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
            if (docPreviewWindow.isExpanded()) {
                params.width = (int) Utils.dip2px(mContext, 197.59999F);
            } else {
                params.width = (int) Utils.dip2px(mContext, 70.0F);
            }
            floatingView.setLayoutParams(params);
            // The float is pinned to the right side with dragging off and shows only in the
            // foreground. It is filtered out in the preview, splash and login activities, and
            // starts 26 dp below its slot offset: index 1 gives 196 dp.
            EasyFloat.with(mContext)
                    .setSidePattern(SidePattern.RIGHT)
                    .setImmersionStatusBar(true)
                    .setDragEnable(false)
                    .setShowPattern(ShowPattern.FOREGROUND)
                    .setFilter(FilePreviewWebViewActivity.class, SplashActivity.class, LoginActivity.class)
                    .setGravity(Gravity.END, 0, DensityUtils.dp2px(mContext, yOffset + 26))
                    .setLayout(docPreviewWindow, new PreviewHeaderBinder(MainFragment.this, docPreviewWindow, entity, tag))
                    .setTag(tag)
                    .show();

            LogUtil.debug("float window location:===" + "yOffset==" + yOffset);
        }
    }

    /**
     * Mirror of closePreviewItem: shows every window except exclude.
     */
    private void openPreviewItem(String exclude) {

        Iterator<String> iterator = docPreviewWindowArrayMap.keySet().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            if (!tag.equals(exclude)) {
                EasyFloat.show(tag);
            }
        }

    }

    /**
     * Same toggle and resize as closeSinglePreviewWindow, but first reloads the window's entries
     * from App for this entity's category.
     */
    final void openClosePreviewWindow(DocPreviewWindow docPreviewWindow, FileInfoEntity entity, String tag) {
        int yOffset = docOffsetY[docPreviewWindow.getIndex()];
        docPreviewWindow.setFileInfoEntitys(App.getInstance().getFilesByType(entity));
        if (docPreviewWindow.isExpanded()) {
            openPreviewItem(tag);
        } else {
            closePreviewItem(tag);
        }
        docPreviewWindow.toggleExpand(tag);
        LinearLayout floatingView = docPreviewWindow.findViewById(R.id.floatingView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
        if (docPreviewWindow.isExpanded()) {
            params.width = (int) Utils.dip2px(mContext, 170);
        } else {
            params.width = (int) Utils.dip2px(mContext, 68);
        }
        floatingView.setLayoutParams(params);
        EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(mContext, yOffset)));
    }

    @Override
    public void onPreviewItemClickListener(DocPreviewWindow docPreviewWindow, FileInfoEntity entity, String tag) {
        FilePreviewWebViewActivity.previewFile(mContext, entity.getUrl(), entity);
        openClosePreviewWindow(docPreviewWindow, entity, tag);

    }

    /**
     * Copies the descriptor's content into createCachePath in 1024-byte chunks. An existing file
     * is deleted and a missing parent is created one level deep. Errors are only printed, so the
     * caller continues with a partial or missing file. Closing the buffered input also closes
     * fileInputStream; the descriptor itself is closed by the caller.
     */
    public void saveFileFromUri(ParcelFileDescriptor parcelFileDescriptor, String createCachePath) {

        FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(createCachePath);
            if (!file.exists()) {
                file.getParentFile().mkdir();
            } else {
                file.delete();
            }
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(createCachePath, false));
            byte[] buff = new byte[1024];
            int len;
            while ((len = bufferedInputStream.read(buff)) != -1) {
                bufferedOutputStream.write(buff, 0, len);

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
