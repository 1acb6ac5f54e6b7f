/*
 * Hosts the app's four main tabs and takes in files that other apps view or share, then queues
 * them for upload to a chosen folder. getThirdData sorts an incoming intent by MIME type into
 * handleSendDoc or handSendOther. Those methods check each file against the stored size limit and
 * open FolderSelectFragment, whose answer comes back through onFolderSelectedListener. On the
 * shared executor, the content is then copied into a cache file and checked on the server for a
 * duplicate name through MeViewModel; the LiveData observers registered in initEventAndData carry
 * it on to an OkUpload task. The activity also keeps one EasyFloat preview window per document
 * kind in a static map, and tracks the open folder path from EventBus folder events so that new
 * uploads default to that folder.
 */
package com.braravel.feige;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixuea.android.downloader.callback.DownloadManager;
import app.PreviewWindowCloseEvent;
import app.util.SpUtils;
import app.util.AppConstants;
import app.util.ScreenUtils;
import app.util.DensityUtils;
import app.util.ToastHelper;
import app.util.AppVersionUtil;
import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.Md5Util;
import com.lzf.easyfloat.EasyFloat;

import butterknife.BindView;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.config.Config;
import com.braravel.feige.core.base.BaseEventActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.MainBaseFragment;
import com.braravel.feige.core.http.exception.LiveNetworkMonitor;
import com.braravel.feige.core.http.exception.NetworkMonitor;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.database.DBController;
import com.braravel.feige.service.PowerScreenReceiver;
import com.braravel.feige.service.WSManager;
import com.braravel.feige.service.WebSocketService;
import com.braravel.feige.ui.FolderSelectFragment;
import com.braravel.feige.ui.common.SimpleFloatCallBacks;
import com.braravel.feige.ui.file.AddDocActivity;
import com.braravel.feige.ui.file.AddMenuCreateFileDialogFragment;
import com.braravel.feige.ui.file.AddMenuDialogFragment;
import com.braravel.feige.ui.file.FileFragment;
import com.braravel.feige.ui.file.OnEditListClickListener;
import com.braravel.feige.ui.file.SecondFragment;
import com.braravel.feige.ui.file.SimpleUploadListener;
import com.braravel.feige.ui.file.event.DeleteSuccessEvent;
import com.braravel.feige.ui.file.event.PopAllFolderEvent;
import com.braravel.feige.ui.file.event.SaveFileSuccess;
import com.braravel.feige.ui.file.event.UpdateTabEvent;
import com.braravel.feige.ui.file.model.CheckUploadResult;
import com.braravel.feige.ui.file.model.FileDeleteNotificationEvent;
import com.braravel.feige.ui.file.model.ResourceResult;
import com.braravel.feige.ui.file.viewmodel.FilePickerViewModel;
import com.braravel.feige.ui.filepicker.DocumentPickerBaseActivity;
import com.braravel.feige.ui.filepicker.ImagePickerActivity;
import com.braravel.feige.ui.filepicker.VideoPickerActivity;
import com.braravel.feige.ui.filepicker.event.PublishEvent;
import com.braravel.feige.ui.home.FolderOpenEvent;
import com.braravel.feige.ui.home.SplashActivity;
import com.braravel.feige.ui.home.UsualFragment;
import com.braravel.feige.ui.home.event.FolderPopEvent;
import com.braravel.feige.ui.home.model.BackToRoteEvent;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.LoginActivity;
import com.braravel.feige.ui.me.MeFragment;
import com.braravel.feige.ui.me.MeViewModel;
import com.braravel.feige.ui.me.event.NewPushMessageEvent;
import com.braravel.feige.ui.me.event.ReadMessageEvent;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.UpdateEntity;
import com.braravel.feige.ui.me.model.UploadLimitInfo;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.braravel.feige.ui.preview.event.ClosePreviewEvent;
import com.braravel.feige.ui.preview.event.ScaleEvent;
import com.braravel.feige.ui.trans.DownloadFragment;
import com.braravel.feige.ui.trans.TransFragment;
import com.braravel.feige.ui.trans.UploadFragment;
import com.braravel.feige.ui.trans.event.UploadFinishEvent;
import com.braravel.feige.util.UpdateUtils;
import com.braravel.feige.widget.BottomBar;
import com.braravel.feige.widget.DocPreviewWindow;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.vincent.filepicker.Util;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import com.lzy.okserver.OkUpload;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import app.upload.UploadTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import me.yokeyword.fragmentation.SupportFragment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import okio.BufferedSource;
import okio.Okio;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseEventActivity implements OnEditListClickListener, DocPreviewWindow.PreviewItemClickListener, FolderSelectFragment.OnFolderSelectListener, MainBaseFragment.OnBackToFirstListener {

    /**
     * Index into mFragments. The bottom bar reports one more slot than there are fragments, so
     * onTabChanged takes one off every bar position above SECOND. Bar position 3 (FOURTH)
     * therefore shows mFragments[THIRD], and bar position 4 shows mFragments[FOURTH].
     */
    public final static int THIRD = 2;
    public final static int FIRST = 0;
    public final static int SECOND = 1;
    private static final String TAG = "main";
    /**
     * Each TAG_ value keys both docPreviewWindowArrayMap and the EasyFloat window of one document
     * kind. closePreview pairs them with App's lists: word with type 1, excel with type 2, ppt
     * with type 3, pdf with type 4, and other with the other-files list.
     */
    public static final String TAG_WORD = "tag_word";
    public static final String TAG_EXCEL = "tag_excel";
    public static final String TAG_PPT = "tag_ppt";
    public static final String TAG_PDF = "tag_pdf";
    public static final String TAG_OTHER = "tag_other";
    private static final String FILE_PATH = "/sdcard/syscamera.jpg";
    /**
     * onActivityResult compares against the literal 100, which equals this constant, to route a
     * picker result to upload_other_app_data. A result for REQ_SELECT_DOCUMENT_FROM_SYSTEM is
     * passed to handleSendDoc as if it were a share intent.
     */
    private static final int REQ_SELECT_DIRECTORY = 100;
    private static final int REQ_SELECT_DOCUMENT_FROM_SYSTEM = 102;
    /**
     * Static, so it outlives a single activity instance. It is cleared in onDestroy and on token
     * expiry. A window's index is its position in this map, and resetAllPreviewItem reads it
     * through ArrayMap.indexOfKey, so it follows ArrayMap's own key order rather than insertion
     * order.
     */
    public static ArrayMap<String, DocPreviewWindow> docPreviewWindowArrayMap = new ArrayMap<>();
    /**
     * Set to true by getThirdData when an incoming intent has a MIME type. It is only cleared
     * again in onDestroy.
     */
    public static boolean isFromThirdApp = false;
    public final static int FOURTH = 3;
    /**
     * Camera output. mImagePath is the DCIM file path handed to MediaStore, and mImageUri is the
     * row MediaStore returns for it. onActivityResult reads mImagePath for request 257 to trigger
     * a media scan.
     */
    public Uri mImageUri;
    public String mImagePath;
    public NetworkMonitor networkMonitor = new LiveNetworkMonitor(App.getInstance());
    @BindView(R.id.page_bottom)
    public BottomBar pageNavigationView;
    /**
     * bottombar 储存的fragment
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    private int currentPosition = 0;
    /**
     * Size limit for incoming files. SpUtils supplies it with a default of 50 * 1024 * 1024 =
     * 52,428,800 bytes, and the upload-limit observer in initEventAndData refreshes it.
     * maxFileSizeMb is only the label shown in the size dialog.
     */
    private String maxFileSizeMb;
    private long maxFileSize;
    /**
     * Target folder and scope of the next upload. They are taken from the folder picker's result
     * with defaults 2 and 1, and then sent as the folderId and scope request parameters.
     */
    private long folderId;
    private int scope;
    private int oldPosition;
    private BaseFile mBaseFile;
    private String imagePath;
    private Uri imageUri;
    private String filePath;
    private File file;
    private FilePickerViewModel mFilePickerViewModel;
    private String groupId;
    /**
     * Kind code chosen in getThirdData from the MIME type: 1 Word, 2 Excel, 3 PowerPoint, 4 PDF, 5
     * other, 6 video, 7 image, 8 zip or rar, 9 ofd, 10 plain text. upload_other_app_data copies it
     * into BaseFile's file type id.
     */
    private int documentType = 0;
    private DocPreviewWindow docPreviewWindow;
    private int width;
    /**
     * Time of the last unconfirmed back press, used by checkQuit's two-second window.
     */
    private long mExitTime;
    private String mFilePath;
    /**
     * Vertical offsets in dp for the preview windows, indexed by a window's map index. The valid
     * indexes are 0 to 4; for example, the window at index 2 sits 220 dp below its own y.
     */
    private int[] docOffsetY = new int[]{(int) 120, 170, 220, 270, 320};
    /**
     * curent selected folder name */
    private String mCurrentFolderName;
    /**
     * 在选择了文件进入文件夹选择界面时，储存使用
     */
    private String mCurrentSelectFolderId;
    /**
     * 保存文件夹id与文件夹名称
     */
    private LinkedHashMap<String, String> mDirectories = new LinkedHashMap<>();
    /**
     * Set to 1 by getThirdData, then raised by one for each accepted file larger than
     * AppConstants.ZERO_SIZE. startUploadFileProcess asks for a resource id whenever it is above
     * zero.
     */
    private int splitFileCount;
    /**
     * True once the service connection has fired. It guards unbindService in onDestroy and
     * onTokenExpire, and onTokenExpire resets it so that onDestroy does not unbind a second time.
     */
    private boolean bounded;
    private WSManager wsManager;
    /**
     * Scope of the folder tree being browsed. It is set by folder and tab events, not by the
     * picker. Scope 3 is the one value for which groupId is kept and sent along.
     */
    private int currentScope = 0;
    private WebSocketService.WebSocketServiceClientBinder binder;
    private WebSocketService webSocketService;
    /**
     * Paired lists: the entry at index i in multiFilePath and the one in multiFileUri describe the
     * same file. upload_multi_files reads both by one index, so they are added to and cleared
     * together.
     */
    private List<String> multiFilePath;
    private List<Uri> multiFileUri;
    /**
     * FIFO of server resource ids. The resource-id observer replaces its contents and each
     * uploadDataProcess call polls one.
     */
    private Queue<String> resourceIds = new LinkedList<>();
    private MeViewModel meViewModel;
    private PowerScreenReceiver screenReceiver;
    private DownloadManager downloadManager;
    private boolean isEdit;
    private AddMenuDialogFragment addMenuDialogFragment;
    private AddMenuCreateFileDialogFragment addMenuCreateFileDialogFragment;
    /**
     * The binder is only available after this asynchronous callback, so wsManager stays null until
     * the service connects. onServiceDisconnected leaves the cached references as they are.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bounded = true;
            binder = (WebSocketService.WebSocketServiceClientBinder) service;
            webSocketService = binder.getService();
            wsManager = webSocketService.getWsManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(this, WebSocketService.class);
        // BIND_AUTO_CREATE starts WebSocketService if it is not already running; the result
        // arrives through serviceConnection.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void checkFileNameAndUpload(String filePath, Uri imageUri) {
        // Runs on the executor thread, started from upload_multi_files or upload_single_file.
        // filePath becomes the BaseFile's save path, and the URI supplies its name, cache copy and
        // size. The server's duplicate answer arrives later through the
        // getMutableLiveDataUploadsCheck observer, not through a return value.
        BaseFile baseFile = new BaseFile();
        baseFile.setUploadSavePath(filePath);
        baseFile.setDate(System.currentTimeMillis());
        LogUtil.debug("upload image path" + imageUri.toString());
        // For a MediaStore URI, the name is the last segment of the DATA column path, so
        // "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg". Other URIs take their name from
        // DocumentFile through getFileRealNameFromUri. In both cases the file type id is derived
        // from that name.
        if (imageUri.toString().contains("content://media/")) {
            String pathFromURI = getRealPathFromURI(MainActivity.this, imageUri);
            String fromURI = fileNameOnly(pathFromURI.substring(pathFromURI.lastIndexOf("/") + 1, pathFromURI.length()));
            int fileTypeId = CacheUtils.getFileTypeId(fromURI);
            baseFile.setPath(pathFromURI);
            baseFile.setFileTypeId(fileTypeId);
            baseFile.setName(fromURI);
        } else {
            String pathFromURI = getRealPathFromURI(MainActivity.this, imageUri);
            baseFile.setName(getFileRealNameFromUri(MainActivity.this, imageUri));
            int fileTypeId = CacheUtils.getFileTypeId(baseFile.getName());
            baseFile.setPath(pathFromURI);
            baseFile.setFileTypeId(fileTypeId);
        }

        // try-with-resources closes the descriptor once the copy has been written. getStatSize
        // reports the byte size, or -1 when the descriptor is not a regular file.
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r")) {
            long fileSize = parcelFileDescriptor.getStatSize();
            String str = CacheUtils.getCacheFile(baseFile.getName()).toString();
            CacheUtils.createCacheFile(str);
            Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
            // The content is copied into the app's cache first, and the BaseFile path is switched
            // to that copy, so the later upload reads a plain file rather than the content URI.
            saveFileFromUri(parcelFileDescriptor, str);
            baseFile.setPath(str);
            baseFile.setSize(fileSize);
            meViewModel.checkUpload4Mobile(folderId, scope, baseFile);
        } catch (Exception e) {
            toastUtil.resetAndShow(e.toString());
            e.printStackTrace();
        } finally {
            // Runs whether the copy succeeded or threw, so each file ends the progress dialog
            // started in onFolderSelectedListener.
            dimissProgressDialog();
        }
    }

    private void checkQuit() {

        // Example: a first press at time t shows the toast and stores t. A second press at t +
        // 1500 ms finishes the activity, while one at t + 2500 ms shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            //两次按钮时间大于2s 提示再按一次
            ToastHelper.showText(MainActivity.this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
            return;
        }
        //两次按钮间隔时间较短时，关闭程序
        finish();
    }

    private void closeAllPreviewWindow() {
        // Used on token expiry. It empties App's menu id map and cache, dismisses each tagged
        // float, clears the static map, and then calls the untagged dismiss for any float that is
        // not in the map.
        LogUtil.debug("logout dimissAll window");
        App.getInstance().menuIdMap.clear();
        App.getInstance().clearCache();
        for (String tag : docPreviewWindowArrayMap.keySet()) {
            DocPreviewWindow docPreviewWindow = docPreviewWindowArrayMap.get(tag);
            LogUtil.debug("closeWindow:" + tag);
            EasyFloat.dismiss(tag, true);
        }
        docPreviewWindowArrayMap.clear();
        EasyFloat.dismiss();

    }

    private void closePreview(String tag, FileInfoEntity fileInfoEntity) {
        // For the closed window's kind, the float is dropped only when App holds no more files of
        // that type. updateWindowsLocation then re-indexes the windows that remain, so they close
        // up the gap. It ignores the window and entity arguments, including the activity field
        // passed here.
        if (tag.equals(TAG_WORD)) {
            if (App.getInstance().getType1Files().size() == 0) {
                if (docPreviewWindowArrayMap.containsKey(tag)) {
                    docPreviewWindowArrayMap.remove(tag);
                }
                EasyFloat.dismiss(tag, true);
                updateWindowsLocation(tag, docPreviewWindow, fileInfoEntity);
            }
        }
        if (tag.equals(TAG_EXCEL)) {
            if (App.getInstance().getType2Files().size() == 0) {
                if (docPreviewWindowArrayMap.containsKey(tag)) {
                    docPreviewWindowArrayMap.remove(tag);
                }
                EasyFloat.dismiss(tag, true);
                updateWindowsLocation(tag, docPreviewWindow, fileInfoEntity);
            }
        }
        if (tag.equals(TAG_PPT)) {
            if (App.getInstance().getType3Files().size() == 0) {
                if (docPreviewWindowArrayMap.containsKey(tag)) {
                    docPreviewWindowArrayMap.remove(tag);
                }
                EasyFloat.dismiss(tag, true);
                updateWindowsLocation(tag, docPreviewWindow, fileInfoEntity);
            }
        }
        if (tag.equals(TAG_PDF)) {
            if (App.getInstance().getType4Files().size() == 0) {
                if (docPreviewWindowArrayMap.containsKey(tag)) {
                    docPreviewWindowArrayMap.remove(tag);
                }
                EasyFloat.dismiss(tag, true);
                updateWindowsLocation(tag, docPreviewWindow, fileInfoEntity);
            }
        }
        if (tag.equals(TAG_OTHER)) {
            if (App.getInstance().getOtherFiles().size() == 0) {
                if (docPreviewWindowArrayMap.containsKey(tag)) {
                    docPreviewWindowArrayMap.remove(tag);
                }
                EasyFloat.dismiss(tag, true);
                updateWindowsLocation(tag, docPreviewWindow, fileInfoEntity);
            }
        }
    }

    private void closePreviewItem(String tag) {
        // Hides every other preview float so that an expanding window stands alone;
        // openPreviewItem shows them again.
        for (String keyStr : docPreviewWindowArrayMap.keySet()) {
            if (!keyStr.equals(tag)) {
                EasyFloat.hide(keyStr);
            }
        }
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Reads the MediaStore DATA column of the first row. Any exception gives null: a provider
        // without that column (getColumnIndexOrThrow throws), a null cursor, or an empty cursor
        // (getString after a failed moveToFirst). The cursor is closed in every case.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void getThirdData(Intent intent) {
        // An intent without an action, such as a plain launch, is left untouched, including
        // splitFileCount. Only VIEW, SEND and SEND_MULTIPLE intents that carry a MIME type are
        // handled.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Starts at 1 for every incoming intent, so startUploadFileProcess will always request a
        // resource id for files that came from another app.
        splitFileCount = 1;
        String type = intent.getType();
        LogUtil.debug("file content type=======" + type);
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {

            if (type != null) {
                isFromThirdApp = true;
                if (type.startsWith("image/")) {

                    // A Photoshop image is treated as an "other" file (5); every other image type
                    // is kind 7.
                    if (type.equals("image/x-photoshop")) {
                        documentType = 5;
                        handSendOther(intent);
                    } else {
                        documentType = 7;
                        // An image share whose first clip URI contains "input" is dropped here,
                        // before any size check or folder picker.
                        if (intent.getClipData() != null && intent.getClipData().getItemAt(0).getUri().toString().contains("input")) {
                            return;
                        }
                        // Several images take the multi-file path (picker operate_type 7); a
                        // single image goes through handleSendDoc like a document.
                        if (intent.getClipData() != null && intent.getClipData().getItemCount() > 1) {
                            handSendOther(intent);
                        } else {
                            handleSendDoc(intent);
                        }
                    }
                } else if (type.startsWith(DocumentMimeTypes.MIME_WORD) || type.startsWith(DocumentMimeTypes.MIME_WORD_DOCX)) {
                    documentType = 1;
                    handleSendDoc(intent);

                } else if (type.startsWith(DocumentMimeTypes.MIME_PDF)) {
                    documentType = 4;
                    handleSendDoc(intent);
                } else if (type.startsWith(DocumentMimeTypes.MIME_EXCEL_XLSX) || type.startsWith("application/vnd.ms-excel")) {
                    documentType = 2;
                    handleSendDoc(intent);
                } else if (type.startsWith(DocumentMimeTypes.MIME_POWERPOINT_PPTX) || type.startsWith(DocumentMimeTypes.MIME_POWERPOINT_LEGACY)) {
                    documentType = 3;
                    handleSendDoc(intent);
                } else if (type.toLowerCase().contains("video")) {
                    documentType = 6;
                    handleSendDoc(intent);
                } else if (type.toLowerCase().contains("ofd")) {
                    documentType = 9;
                    handleSendDoc(intent);
                } else if (type.toLowerCase().equals("text/plain")) {
                    documentType = 10;
                    handleSendDoc(intent);
                } else if (type.toLowerCase().contains("zip") || type.toLowerCase().contains("rar")) {
                    documentType = 8;
                    handSendOther(intent);
                } else {
                    documentType = 5;
                    handSendOther(intent);
                }
            }

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null && intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
            this.handSendOther(intent);
        }

    }

    private void handSendOther(Intent intent) {
        // Creates the paired lists when absent but does not clear them, so accepted URIs are
        // appended to whatever they already hold.
        if (multiFilePath == null) {
            multiFilePath = new ArrayList<>();
        }
        if (multiFileUri == null) {
            multiFileUri = new ArrayList<>();
        }
        // A clip whose first MIME type is text/plain is turned away with a toast saying that files
        // shared as links are not accepted.
        if (intent.getClipData() != null && intent.getClipData().getDescription().getMimeType(0).toString().equals("text/plain")) {
            toastUtil.resetAndShow("不支持接受链接形式的文件");
            return;
        }
        // The limit is read again on every share so that a value stored by the upload-limit
        // observer takes effect. If no label is stored, the dialog shows "50.00M".
        maxFileSize = SpUtils.getLong2("max_file_size", 50 * 1024 * 1024);
        maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
        if (TextUtils.isEmpty(maxFileSizeMb)) {
            maxFileSizeMb = "50.00M";
        }
        intent.getType();
        Uri contentUri = intent.getData();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {

            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                Uri uri;
                ClipData.Item item = clipData.getItemAt(i);
                String imagePath;
                // The name is found for the emoji check only. A media item with an emoji name is
                // skipped and the rest are kept, but a non-media item with one stops the whole
                // share before the folder picker opens.
                if (item.getUri().toString().contains("content://media/")) {
                    String pathFromURI = getRealPathFromURI(MainActivity.this, item.getUri());

                    imagePath = pathFromURI.substring(pathFromURI.lastIndexOf("/") + 1, pathFromURI.length());
                    if (CacheUtils.containsEmoji(imagePath)) {
                        toastUtil.resetAndShow(getString(R.string.hint_file_name_contain_emoji));
                        continue;
                    }
                } else {
                    // Uri.decode turns the percent-encoded path back into plain text:
                    // "/files/My%20Doc.pdf" becomes "/files/My Doc.pdf", and the name checked is
                    // "My Doc.pdf".
                    String encodedPath = Uri.decode(item.getUri().getEncodedPath());
                    LogUtil.debug("third part app upload" + encodedPath);
                    if (!TextUtils.isEmpty(encodedPath)) {
                        imagePath = encodedPath.substring(encodedPath.lastIndexOf('/') + 1);
                        if (CacheUtils.containsEmoji(imagePath)) {
                            toastUtil.resetAndShow(getString(R.string.hint_file_name_contain_emoji));
                            return;
                        }
                    }
                }

                uri = item.getUri();
                if (uri != null) {
                    String uriString = item.getUri().toString();
                    if (!TextUtils.isEmpty(uriString)) {

                        ParcelFileDescriptor parcelFileDescriptor = null;
                        try {
                            parcelFileDescriptor = MainActivity.this.getContentResolver().openFileDescriptor(item.getUri(), "r");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            toastUtil.resetAndShow("获取文件失败！");
                            continue;
                        }
                        long fileSize = parcelFileDescriptor.getStatSize();
                        LogUtil.info("fileSize = ===" + CacheUtils.formatFileSize(fileSize));
                        LogUtil.info("fileSize = maxfileSize===" + CacheUtils.formatFileSize(maxFileSize));
                        // Each item is checked on its own. Under the default limit, a 60 MB item
                        // gets the multi-upload dialog and is left out, while the other items are
                        // still queued.
                        if (fileSize > maxFileSize) {
                            DialogUtils.showSingleConfirmDialog(this, String.format(mContext.getString(R.string.hint_max_file_upload_multi_upload), maxFileSizeMb));
                            continue;
                        } else {
                            multiFilePath.add(item.getUri().toString());
                            multiFileUri.add(item.getUri());
                            // Only files larger than AppConstants.ZERO_SIZE raise splitFileCount;
                            // an empty file is still queued.
                            if (fileSize > AppConstants.ZERO_SIZE) {
                                splitFileCount += 1;
                            }
                        }
                    } else {
                        continue;
                    }

                } else {
                    continue;
                }

            }
            // operate_type 7 makes onFolderSelectedListener run upload_multi_files over the lists
            // filled above. The picker is opened even when every item was skipped, and that method
            // then just dismisses the dialog. addToBackStack lets Back pop the picker, and
            // commitAllowingStateLoss lets the commit go through after the state has been saved,
            // such as for an intent delivered through onNewIntent.
            FolderSelectFragment folderSelectFragment = new FolderSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("operate_type", 7);
            folderSelectFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_main, folderSelectFragment, "folder_select_fragment")
                    .addToBackStack("folder_select").commitAllowingStateLoss();
        } else {
            DocumentFile.fromSingleUri(this, contentUri);

            // Without clip data, the single URI comes from getData. Its path and URI are kept in
            // imagePath/imageUri for upload_single_file, and nothing is added to the paired lists.
            imagePath = contentUri.getPath();
            if (!TextUtils.isEmpty(imagePath)) {
                if (CacheUtils.containsEmoji(imagePath.substring(imagePath.lastIndexOf('/') + 1))) {
                    toastUtil.resetAndShow(getString(R.string.hint_file_name_contain_emoji));
                    return;
                }
            }
            imageUri = contentUri;
            filePath = contentUri.getPath();

            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = MainActivity.this.getContentResolver().openFileDescriptor(imageUri, "r");
                long fileSize = parcelFileDescriptor.getStatSize();
                LogUtil.info("fileSize = ===" + CacheUtils.formatFileSize(fileSize));
                LogUtil.info("fileSize = maxfileSize===" + CacheUtils.formatFileSize(maxFileSize));
                // Over the limit, the dialog is shown and the picker never opens, so nothing is
                // left pending.
                if (fileSize > maxFileSize) {
                    DialogUtils.showSingleConfirmDialog(this, String.format(mContext.getString(R.string.hint_max_file_upload), maxFileSizeMb));
                    return;
                } else {
                    if (fileSize > AppConstants.ZERO_SIZE) {
                        splitFileCount += 1;
                    }
                    FolderSelectFragment folderSelectFragment = new FolderSelectFragment();
                    Bundle bundle = new Bundle();
                    // operate_type 1 routes the picker result to upload_single_file.
                    // origin_file_size passes the measured byte count to FolderSelectFragment.
                    bundle.putInt("operate_type", 1);
                    bundle.putLong("origin_file_size", fileSize);
                    folderSelectFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container_main, folderSelectFragment, "folder_select_fragment")
                            .addToBackStack("folder_select").commitAllowingStateLoss();
                }

            } catch (FileNotFoundException e) {
                toastUtil.resetAndShow("获取文件失败！");
                e.printStackTrace();
            }
        }
    }

    private void handleSendDoc(Intent intent) {
        // Shared by single-document shares and by documents returned from the system picker
        // (REQ_SELECT_DOCUMENT_FROM_SYSTEM). The fallback label here comes from a string resource
        // rather than the literal used in handSendOther.
        maxFileSize = SpUtils.getLong2("max_file_size", 50 * 1024 * 1024);
        maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
        if (TextUtils.isEmpty(maxFileSizeMb)) {
            maxFileSizeMb = getString(R.string.defalt_max_file);
        }
        intent.getType();
        Uri contentUri = intent.getData();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            int count = clipData.getItemCount();
            // Unlike handSendOther, this method starts the paired lists empty, so a document share
            // does not carry over URIs from an earlier share.
            if (multiFilePath != null) {
                multiFilePath.clear();
                multiFileUri.clear();
            } else {
                multiFilePath = new ArrayList<>();
                multiFileUri = new ArrayList<>();

            }
            // Several files go through handSendOther, as several images do: each is checked
            // against the limit and all of them are uploaded after one folder selection. Plain
            // text stays here, since handSendOther turns a text/plain clip away as a link.
            if (count > 1 && documentType != 10) {
                handSendOther(intent);
                return;
            }
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                // MediaStore items are named from the DATA column. A DATA path of
                // "/storage/emulated/0/Download/r.pdf" gives the name "r.pdf" for the emoji check.
                if (item.getUri().toString().contains("content://media/")) {
                    String pathFromURI = getRealPathFromURI(MainActivity.this, item.getUri());
                    String fileName = pathFromURI.substring(pathFromURI.lastIndexOf("/") + 1, pathFromURI.length());
                    // A single media item is kept in imagePath and imageUri for
                    // upload_single_file. With several items (plain text only, see above), each
                    // URI is queued in the paired lists instead.
                    if (count == 1) {
                        imagePath = pathFromURI;
                        this.imageUri = item.getUri();
                    } else {
                        multiFilePath.add(item.getUri().toString());
                        multiFileUri.add(item.getUri());
                    }
                    // An emoji in the name shows a toast and skips the picker for this item, but
                    // imagePath/imageUri have already been set above.
                    if (CacheUtils.containsEmoji(fileName)) {
                        toastUtil.resetAndShow(getString(R.string.hint_file_name_contain_emoji));
                    } else {
                        long fileSize;
                        if (!TextUtils.isEmpty(item.getUri().toString())) {
                            ParcelFileDescriptor parcelFileDescriptor = null;
                            try {
                                parcelFileDescriptor = MainActivity.this.getContentResolver().openFileDescriptor(item.getUri(), "r");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                toastUtil.resetAndShow("获取文件失败！");
                                continue;
                            }
                            fileSize = parcelFileDescriptor.getStatSize();
                            LogUtil.info("fileSize = ===" + CacheUtils.formatFileSize(fileSize));
                            LogUtil.info("fileSize = maxfileSize===" + CacheUtils.formatFileSize(maxFileSize));
                            // An oversized file ends the whole method, so the folder picker never
                            // opens.
                            if (fileSize > maxFileSize) {
                                DialogUtils.showSingleConfirmDialog(this, String.format(mContext.getString(R.string.hint_max_file_upload), maxFileSizeMb));
                                return;
                            }
                        } else {
                            // With an empty URI string the size is recorded as 0 and no limit
                            // check takes place.
                            fileSize = 0;
                        }
                        FolderSelectFragment folderSelectFragment = new FolderSelectFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("operate_type", 1);
                        bundle.putLong("origin_file_size", fileSize);
                        folderSelectFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container_main, folderSelectFragment, "folder_select_fragment")
                                .addToBackStack("folder_select").commitAllowingStateLoss();
                    }
                } else {
                    // Non-media URIs keep the decoded path in imagePath, which upload_single_file
                    // only tests for emptiness. When the path is empty, the raw encoded path is
                    // stored instead.
                    String encodedPath = Uri.decode(item.getUri().getEncodedPath());
                    LogUtil.debug("third part app upload" + encodedPath);
                    if (!TextUtils.isEmpty(encodedPath)) {
                        String fileName = encodedPath.substring(encodedPath.lastIndexOf('/') + 1);
                        this.imagePath = encodedPath;
                        this.imageUri = item.getUri();
                        if (CacheUtils.containsEmoji(fileName)) {
                            toastUtil.resetAndShow(getString(R.string.hint_file_name_contain_emoji));
                            return;
                        }
                    } else {
                        this.imagePath = item.getUri().getEncodedPath();
                        this.imageUri = item.getUri();
                    }

                    if (!TextUtils.isEmpty(item.getUri().toString())) {

                        ParcelFileDescriptor parcelFileDescriptor = null;
                        try {
                            parcelFileDescriptor = MainActivity.this.getContentResolver().openFileDescriptor(item.getUri(), "r");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            toastUtil.resetAndShow("获取文件失败！");
                            continue;
                        }
                        long fileSize = parcelFileDescriptor.getStatSize();
                        LogUtil.info("fileSize = ===" + CacheUtils.formatFileSize(fileSize));
                        LogUtil.info("fileSize = maxfileSize===" + CacheUtils.formatFileSize(maxFileSize));
                        if (fileSize > maxFileSize) {
                            DialogUtils.showSingleConfirmDialog(this, String.format(mContext.getString(R.string.hint_max_file_upload_multi_upload), maxFileSizeMb));
                        } else {
                            if (multiFilePath == null) {
                                multiFilePath = new ArrayList<>();
                                multiFileUri = new ArrayList<>();
                            }
                            // The URI also goes into the paired lists. The picker still uses
                            // operate_type 1, though, so upload_single_file uploads through
                            // imagePath/imageUri and then clears both lists.
                            multiFilePath.add(item.getUri().toString());
                            multiFileUri.add(item.getUri());
                            if (fileSize > AppConstants.ZERO_SIZE) {
                                splitFileCount += 1;
                            }
                            FolderSelectFragment folderSelectFragment = new FolderSelectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("operate_type", 1);
                            bundle.putLong("origin_file_size", fileSize);
                            folderSelectFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container_main, folderSelectFragment, "folder_select_fragment")
                                    .addToBackStack("folder_select").commitAllowingStateLoss();
                        }
                    }
                }
            }
        } else {
            DocumentFile.fromSingleUri(this, contentUri);

            // Without clip data this mirrors handSendOther's single-file branch, and it adds the
            // URI to the paired lists as well.
            imagePath = contentUri.getPath();
            LogUtil.debug("third part app upload" + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                if (CacheUtils.containsEmoji(imagePath.substring(imagePath.lastIndexOf('/') + 1))) {
                    toastUtil.resetAndShow(getString(R.string.hint_file_name_contain_emoji));
                    return;
                }
            }
            imageUri = contentUri;
            filePath = contentUri.getPath();

            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = MainActivity.this.getContentResolver().openFileDescriptor(imageUri, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                toastUtil.resetAndShow("获取文件失败！");
                return;
            }
            long fileSize = parcelFileDescriptor.getStatSize();
            LogUtil.info("fileSize = ===" + CacheUtils.formatFileSize(fileSize));
            LogUtil.info("fileSize = maxfileSize===" + CacheUtils.formatFileSize(maxFileSize));
            if (!TextUtils.isEmpty(imagePath)) {
                // A path ending in ".ofd" forces kind 9, even when the MIME type picked another
                // kind.
                if (imagePath.endsWith(".ofd")) {
                    documentType = 9;
                }
            }
            if (fileSize > maxFileSize) {
                DialogUtils.showSingleConfirmDialog(this, String.format(mContext.getString(R.string.hint_max_file_upload), maxFileSizeMb));

            } else {
                if (fileSize > AppConstants.ZERO_SIZE) {
                    splitFileCount += 1;
                }
                if (multiFilePath == null) {
                    multiFilePath = new ArrayList<>();
                    multiFileUri = new ArrayList<>();
                }
                multiFilePath.add(contentUri.getPath());
                multiFileUri.add(contentUri);
                LogUtil.debug("third part app upload" + imagePath);

            }
            // The picker opens after the size check on both of its outcomes; it carries the
            // measured size and operate_type 1.
            FolderSelectFragment folderSelectFragment = new FolderSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("operate_type", 1);
            bundle.putLong("origin_file_size", fileSize);
            folderSelectFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_main, folderSelectFragment, "folder_select_fragment")
                    .addToBackStack("folder_select").commitAllowingStateLoss();
        }
    }

    private void initBottomBar() {
        // Wires the bottom bar to showHideFragment, which only switches fragment visibility.
        // currentPosition always ends as an mFragments index (0 to 3), never as a bar position.
        LogUtil.debug("初始化 init  currentPosition" + currentPosition);

        LogUtil.debug("初始化 init currentPosition" + oldPosition);
        pageNavigationView.setOnTabClickListener(new BottomBar.OnTabClickListener() {
            @Override
            public void onTabChanged(int current, int old) {

                // Bar positions above 2 are moved down to fragment indexes. Example: going from
                // bar position 4 to bar position 1 makes old 3, so mFragments[1] is shown and
                // mFragments[3] is hidden.
                if (old > 2) {
                    old = old - 1;
                }
                LogUtil.info("index======" + current + "-----old====" + old);
                if (current == FIRST) {
                    oldPosition = old;
                    // When the previous bar position does not match the fragment actually on
                    // screen, the one recorded in currentPosition is hidden instead, so that two
                    // roots are never left visible.
                    if (currentPosition != old) {
                        showHideFragment(mFragments[current], mFragments[currentPosition]);
                    } else {
                        showHideFragment(mFragments[current], mFragments[old]);
                    }

                    currentPosition = current;
                } else if (current == SECOND) {
                    oldPosition = old;
                    showHideFragment(mFragments[current], mFragments[old]);
                    currentPosition = current;

                } else if (current == FOURTH) {
                    oldPosition = old;
                    int curPosition = current - 1;

                    LogUtil.info("index======current=====" + curPosition + "oldindex===" + old);
                    showHideFragment(mFragments[curPosition], mFragments[old]);
                    UploadFragment uploadFragment = mFragments[curPosition].findChildFragment(UploadFragment.class);
                    if (uploadFragment != null && uploadFragment.isAdded()) {
                        uploadFragment.refresh();
                    }
                    DownloadFragment downloadFragment = mFragments[curPosition].findChildFragment(DownloadFragment.class);
                    if (downloadFragment != null && downloadFragment.isAdded() && downloadFragment.isVisible()) {
                        downloadFragment.refresh();
                    }
                    currentPosition = curPosition;

                } else {
                    oldPosition = old;
                    int curPosition = current - 1;
                    LogUtil.info("index======current-----" + curPosition + "oldindex===" + old);
                    showHideFragment(mFragments[curPosition], mFragments[old]);
                    currentPosition = curPosition;

                }

            }

            @Override
            public void onTabReselected(int index) {
                // Index -1 opens the add menu instead of a tab. Reselecting tab 1 posts
                // BackToRoteEvent and pops FileFragment back to its root folder.
                if (index == -1) {
                    showAddmenuFragmentDialog();
                } else if (index == 1) {
                    FileFragment fileFragment = mFragments[index].findChildFragment(FileFragment.class);
                    EventBus.getDefault().post(new BackToRoteEvent());

                    if (fileFragment != null) {
                        fileFragment.popAll();
                    }
                }
            }
        });

    }

    private void initConfigDatabase() {
        // Must run before initEventAndData fetches downloadManager without a config. The download
        // database name ends with the user id, so each account keeps its own download records.
        // Both thread counts are 1, so transfers run one at a time with a single thread each.
        // Failures are only printed.
        try {
            Config config = new Config();
            config.setDownloadThread(1);
            config.setEachDownloadThread(1);
            LogUtil.debug("config: userId=" + SpUtils.getString2("user_id"));
            config.setDatabaseName("download_info" + SpUtils.getString2("user_id"));
            config.setConnectTimeout(200000);
            config.setReadTimeout(200000);
            DownloadService.getDownloadManager(getApplicationContext(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void miniDocument(String tag, FileInfoEntity fileInfoEntity) {
        // The entity is registered with App first, so getFilesByType already includes it when the
        // window is refreshed.
        App.getInstance().addFile(fileInfoEntity);
        if (docPreviewWindowArrayMap.containsKey(tag)) {
            DocPreviewWindow docPreviewWindow = docPreviewWindowArrayMap.get(tag);
            docPreviewWindow.updateDatas(App.getInstance().getFilesByType(fileInfoEntity));
            // The window is pinned to the right edge at x = width - params.width, and y = its own
            // y plus docOffsetY for its index converted to pixels. Example: index 1 puts it 170 dp
            // lower.
            int yOffset = docOffsetY[docPreviewWindow.getIndex()];
            LinearLayout floatingView = (LinearLayout) docPreviewWindow.findViewById(R.id.floatingView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
            if (!EasyFloat.isShow(tag)) {
                EasyFloat.show(tag);
            }
            LogUtil.debug("float window location:===docPreviewWindow.getY()==" + docPreviewWindow.getY());
            LogUtil.debug("float window location:===yOffset==" + yOffset);
            EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(MainActivity.this, yOffset)));
        } else {
            DocPreviewWindow docPreviewWindow = new DocPreviewWindow(MainActivity.this);
            docPreviewWindow.setFIleType(fileInfoEntity);
            docPreviewWindow.setOnPreviewItemClickListener(this);
            docPreviewWindowArrayMap.put(tag, docPreviewWindow);
            // A new window's index is the map size after insertion minus one, so the first window
            // gets index 0 and a 120 dp offset, with an initial gravity offset of 120 + 26 = 146
            // dp.
            docPreviewWindow.setIndex(docPreviewWindowArrayMap.size() - 1);
            int yOffset = docOffsetY[docPreviewWindow.getIndex()];
            docPreviewWindow.addEntity(fileInfoEntity);
            LinearLayout floatingView = (LinearLayout) docPreviewWindow.findViewById(R.id.floatingView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
            // The initial width is 197.6 dp when expanded and 70 dp when collapsed. This widget is
            // also the float's layout, so onPreviewClose can fetch it back with
            // EasyFloat.getFloatView.
            if (docPreviewWindow.isExpanded()) {
                params.width = (int) com.yanzhenjie.loading.Utils.dip2px(this, 197.59999f);
            } else {
                params.width = (int) com.yanzhenjie.loading.Utils.dip2px(this, 70);
            }
            floatingView.setLayoutParams(params);
            // 应用级别悬浮窗 配置类
            EasyFloat.with(this)

                    // 设置浮窗侧边对齐方式
                    .setSidePattern(SidePattern.RIGHT)

                    .setImmersionStatusBar(true)

                    .setDragEnable(false)

                    // 浮窗的前后台显示模式
                    .setShowPattern(ShowPattern.FOREGROUND)

                    // 设置要过滤的Activity
                    .setFilter(FilePreviewWebViewActivity.class, SplashActivity.class, LoginActivity.class)

                    // 设置浮窗位置
                    .setGravity(Gravity.END, 0, DensityUtils.dp2px(MainActivity.this, yOffset + 26))

                    // 设置浮窗的回调
                    .registerCallbacks(new SimpleFloatCallBacks() {
                        @Override
                        public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                            // Reads the index again when the float is actually created, so a
                            // re-index that happened in between is honored, unlike the captured
                            // yOffset that is logged below.
                            int currentYOffset = docOffsetY[docPreviewWindow.getIndex()];
                            if (!EasyFloat.isShow(tag)) {
                                EasyFloat.show(tag);
                            }
                            LogUtil.debug("float window location:===docPreviewWindow.getY()==" + docPreviewWindow.getY());
                            LogUtil.debug("float window location:===yOffset==" + currentYOffset);
                            EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(MainActivity.this, currentYOffset)));
                            LogUtil.debug("float window location:===yOffset==" + yOffset);
                        }
                    })
                    // 设置浮窗布局
                    .setLayout(docPreviewWindow, new PreviewBinder(MainActivity.this, docPreviewWindow, fileInfoEntity, tag))
                    // 设置浮窗的标签，用于区分多个浮窗
                    .setTag(tag)
                    // 显示浮窗
                    .show();
        }
    }

    void openClosePreviewWindow(DocPreviewWindow docPreviewWindow, FileInfoEntity fileInfoEntity, String tag) {
        // The offset is read before toggling, and other windows are shown or hidden according to
        // the state before the toggle. Collapsing a window brings the other floats back; expanding
        // one hides them. Widths then become 170 dp expanded or 68 dp collapsed.
        int yOffset = docOffsetY[docPreviewWindow.getIndex()];
        docPreviewWindow.setFileInfoEntitys(App.getInstance().getFilesByType(fileInfoEntity));
        if (docPreviewWindow.isExpanded()) {
            openPreviewItem(tag);
        } else {

            closePreviewItem(tag);
        }
        docPreviewWindow.toggleExpand(tag);
        LinearLayout floatingView = (LinearLayout) docPreviewWindow.findViewById(R.id.floatingView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
        if (docPreviewWindow.isExpanded()) {
            params.width = (int) com.yanzhenjie.loading.Utils.dip2px(this, 170.0f);
        } else {
            params.width = (int) com.yanzhenjie.loading.Utils.dip2px(this, 68.0f);
        }
        floatingView.setLayoutParams(params);

        LogUtil.debug("float windowfloat window location: openCloseWindow===" + docPreviewWindow.getY());
        LogUtil.debug("float windowfloat window location: openCloseWindow==Yoffset===" + yOffset);
        EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(MainActivity.this, yOffset)));
    }

    private void openPreviewItem(String tag) {
        // Shows every other preview float again; it undoes closePreviewItem.
        for (String keyStr : docPreviewWindowArrayMap.keySet()) {
            if (!keyStr.equals(tag)) {
                EasyFloat.show(keyStr);
            }
        }
    }

    private void resetAllPreviewItem() {
        // Only collapsed windows are reset; expanded ones are left alone. Each one's index is set
        // to its current ArrayMap position and it is moved only when that index changed. Example:
        // with windows at positions 0 and 1, removing the first makes the second's indexOfKey 0,
        // so it moves up to the 120 dp offset.
        for (String tag : docPreviewWindowArrayMap.keySet()) {
            DocPreviewWindow docPreviewWindowItem = docPreviewWindowArrayMap.get(tag);
            if (!docPreviewWindowItem.isExpanded()) {

                View view = docPreviewWindowItem.findViewById(R.id.ll_recycler_view);
                view.setVisibility(View.GONE);
                docPreviewWindowItem.isExpanded = false;
                LinearLayout floatingView = (LinearLayout) docPreviewWindowItem.findViewById(R.id.floatingView);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
                // Setting the same params again asks for a fresh layout now that the list view is
                // gone.
                floatingView.setLayoutParams(params);
                int newIndex = docPreviewWindowArrayMap.indexOfKey(tag);
                if (newIndex != docPreviewWindowItem.getIndex()) {
                    docPreviewWindowItem.setIndex(newIndex);
                    int yOffset = docOffsetY[docPreviewWindowItem.getIndex()];
                    EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindowItem.getY() + DensityUtils.dp2px(MainActivity.this, yOffset)));
                    EasyFloat.show(tag);

                } else {
                    EasyFloat.show(tag);
                }

            }
        }
    }

    public static boolean restorePreviewWIndowV2() {//通过事件收起已展开的预览悬浮窗
        // Static, so it cannot move windows itself. It posts PreviewWindowCloseEvent, which
        // OnClosePreviewWindowV2 turns into closeSinglePreviewWindow. Only the first expanded
        // window in map order is collapsed.
        for (String tag : docPreviewWindowArrayMap.keySet()) {
            DocPreviewWindow restoreWindow = docPreviewWindowArrayMap.get(tag);
            if (restoreWindow.isExpanded) {
                restoreWindow.setPreviewTag(tag);
                EventBus.getDefault().post(new PreviewWindowCloseEvent(restoreWindow, tag));
                return true;
            }
        }
        return false;
    }

    private void showAddmenuCreateFileFragmentDialog() {
        // A second tap while the dialog is visible does nothing. Otherwise a new dialog is built
        // each time so that its listener sees the current folder fields.
        if (addMenuCreateFileDialogFragment != null && addMenuCreateFileDialogFragment.isVisible()) {
            return;
        }
        addMenuCreateFileDialogFragment = new AddMenuCreateFileDialogFragment();
        addMenuCreateFileDialogFragment.setOnFileDirOperateClickListener(new AddMenuCreateFileDialogFragment.OnFileDirOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int operateType) {

                Intent intent = new Intent();

                // Codes 0 to 2 open AddDocActivity with that code as docType. The current folder
                // is passed only while the file tab (SECOND) is showing, so from other tabs the
                // activity gets no folder extras.
                if (operateType == 0 ||
                        operateType == 1 ||
                        operateType == 2
                ) {
                    intent.setClass(MainActivity.this, AddDocActivity.class);
                    intent.putExtra("docType", operateType);
                    if (currentPosition == SECOND) {

                        intent.putExtra("selected_folder_name", mCurrentFolderName);
                        intent.putExtra("selected_folder_id", mCurrentSelectFolderId);
                        intent.putExtra("selected_scope", currentScope);
                    }
                    startActivity(intent);
                }

                addMenuCreateFileDialogFragment.dismiss();

            }
        });
        // The dialog is shown only when no fragment with the tag "add_menu_create_file" is
        // attached, so a quick double tap cannot stack two copies.
        if (getSupportFragmentManager().findFragmentByTag("add_menu_create_file") == null && !addMenuCreateFileDialogFragment.isAdd()) {
            getSupportFragmentManager().beginTransaction().remove(addMenuCreateFileDialogFragment);
            addMenuCreateFileDialogFragment.show(getSupportFragmentManager(), "add_menu_create_file");

        }
    }

    private void showAddmenuFragmentDialog() {
        // Builds the add menu. The listener maps operate codes to pickers (6 image, 7 video, 3
        // document), AddDocActivity (4), the camera (5) and the create-file submenu (8). On the
        // file tab the pickers also get the open folder and group id.
        if (addMenuDialogFragment != null && addMenuDialogFragment.isVisible()) {
            return;
        }
        addMenuDialogFragment = new AddMenuDialogFragment();
        addMenuDialogFragment.setOnFileDirOperateClickListener(new AddMenuDialogFragment.OnFileDirOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int operateType) {

                Intent intent = new Intent();
                switch (operateType) {
                    case 6:
                        intent = new Intent(MainActivity.this, ImagePickerActivity.class);
                        if (currentPosition == SECOND) {

                            intent.putExtra("selected_folder_name", mCurrentFolderName);
                            intent.putExtra("selected_folder_id", mCurrentSelectFolderId);
                            intent.putExtra("selected_scope", currentScope);
                            intent.putExtra("selected_group_id", groupId);
                        }
                        MainActivity.this.startActivity(intent);
                        break;

                    case 7:
                        intent = new Intent(MainActivity.this, VideoPickerActivity.class);
                        if (currentPosition == SECOND) {

                            intent.putExtra("selected_folder_name", mCurrentFolderName);
                            intent.putExtra("selected_folder_id", mCurrentSelectFolderId);
                            intent.putExtra("selected_scope", currentScope);
                            intent.putExtra("selected_group_id", groupId);
                        }
                        MainActivity.this.startActivity(intent);
                        break;
                    case 3:
                        Intent intentFileSelect = new Intent(MainActivity.this, DocumentPickerBaseActivity.class);


                        if (currentPosition == SECOND) {
                            intentFileSelect.putExtra("selected_folder_name", mCurrentFolderName);
                            intentFileSelect.putExtra("selected_folder_id", mCurrentSelectFolderId);
                            intentFileSelect.putExtra("selected_scope", currentScope);
                            intentFileSelect.putExtra("selected_group_id", groupId);
                        }
                        MainActivity.this.startActivity(intentFileSelect);
                        break;
                    case 4:
                        intent.setClass(MainActivity.this, AddDocActivity.class);
                        intent.putExtra("docType", operateType);
                        if (currentPosition == SECOND) {
                            intent.putExtra("selected_folder_name", mCurrentFolderName);
                            intent.putExtra("selected_folder_id", mCurrentSelectFolderId);
                            intent.putExtra("selected_scope", currentScope);
                        }
                        MainActivity.this.startActivity(intent);
                        break;
                    case 5:
                        // The photo is named IMG_ followed by a yyyyMMdd_HHmmss timestamp, with a
                        // .jpg suffix, in the public DCIM folder. The path is registered in
                        // MediaStore first so the camera can write to the returned content URI.
                        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File image = new File(pictureDir.getAbsolutePath()
                                + "/IMG_" + format.format(new Date()) + ".jpg");
                        mImagePath = image.getAbsolutePath();
                        final ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.DATA, mImagePath);
                        // mImagePath is already set by this point, but the MediaStore row is only
                        // inserted when an external cache directory exists.
                        if (MainActivity.this.getExternalCacheDir() == null) {
                            toastUtil.resetAndShow("手机无外置存储卡不能拍照");
                            return;
                        }
                        mImageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        // The capture starts only after storage and camera permissions are
                        // granted, and only if some app can handle the intent. Its result comes
                        // back to onActivityResult under request code 257.
                        AndPermission.with(MainActivity.this)
                                .runtime()
                                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        if (Util.detectIntent(mContext, intentCapture)) {
                                            MainActivity.this.mContext.startActivityForResult(intentCapture, 257);
                                        } else {
                                            toastUtil.resetAndShow(mContext.getString(R.string.vw_no_photo_app));
                                        }
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {

                                        toastUtil.resetAndShow("请开启拍照权限再操作");
                                    }
                                })
                                .start();

                        break;
                    case 8:
                        showAddmenuCreateFileFragmentDialog();
                        break;
                    default:
                        break;
                }
                // dismissAllowingStateLoss closes the menu even if the activity state has already
                // been saved.
                if (addMenuDialogFragment.getParentFragmentManager() != null) {
                    addMenuDialogFragment.dismissAllowingStateLoss();
                }

            }
        });
        if (getSupportFragmentManager().findFragmentByTag("add_menu") == null && !addMenuDialogFragment.isAdd()) {
            getSupportFragmentManager().beginTransaction().remove(addMenuDialogFragment);
            addMenuDialogFragment.show(getSupportFragmentManager(), "add_menu");

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    private void initUploadDatabase() {

    }

    @Override
    public void initEventAndData() {
        LogUtil.debug("main taskId============" + getTaskId());
        width = ScreenUtils.getScreenWidth(this);

        LogUtil.debug("appTask mainTaskId===>" + getTaskId());

        initConfigDatabase();
        initUploadDatabase();
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 105; no result handler for it appears in this class.
            requestPermissions(permissions, 105);
        }

        meViewModel = new ViewModelProvider(this).get(MeViewModel.class);
        mFilePickerViewModel = new ViewModelProvider(this).get(FilePickerViewModel.class);
        mFilePath = Environment.getExternalStorageDirectory().toString();
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        SupportFragment firstFragment = findFragment(UsualFragment.class);
        // No UsualFragment found means a fresh start, so all four roots are created and FIRST is
        // shown. Otherwise the fragment library has already restored them and only the references
        // are collected.
        if (firstFragment == null) {
            mFragments[FIRST] = UsualFragment.newInstance();
            mFragments[SECOND] = SecondFragment.newInstance();
            mFragments[THIRD] = TransFragment.newInstance();
            mFragments[FOURTH] = MeFragment.newInstance();
            loadMultipleRootFragment(R.id.fragment_view, FIRST, mFragments[FIRST], mFragments[SECOND], mFragments[THIRD], mFragments[FOURTH]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题
            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(SecondFragment.class);
            mFragments[THIRD] = findFragment(TransFragment.class);
            mFragments[FOURTH] = findFragment(MeFragment.class);

        }

        initBottomBar();
        // A share intent that launched the activity is handled only after the fragments and bottom
        // bar exist, because it opens a fragment over them.
        getThirdData(getIntent());


        meViewModel.getUserUpdateEntityLiveData().observe(this, new Observer<BasePackage<UpdateEntity>>() {
            @Override
            public void onChanged(BasePackage<UpdateEntity> data) {
                if (data.getData() != null && data.getData().getResultData() != null) {
                    if (data.getData().getCode().equals("0000")) {
                        // The same forceUpdate string is read twice. "1" means a forced update; as
                        // an integer, 3 means no dialog at all. For example, "0" shows an optional
                        // update dialog and "3" shows none.
                        boolean forceUpdate = data.getData().getResultData().getForceUpdate().equals("1");
                        int forceCheckUpdate = Integer.valueOf(data.getData().getResultData().getForceUpdate());
                        LogUtil.debug("update  result");
                        SpUtils.putBoolean2("is_force_update", forceUpdate);
                        if (forceCheckUpdate != 3) {
                            UpdateUtils.showUpdateDialog(mContext, getString(R.string.hint_upload_prefix) + data.getData().getResultData().getVersion(), data.getData().getResultData().getDescription(), forceUpdate, data.getData().getResultData().getDownloadPath(), data.getData().getResultData().getVersion());
                        }
                    }
                }
            }
        });
        meViewModel.getUploadLimitInfoMutableLiveData().observe(this, new Observer<BasePackage<UploadLimitInfo>>() {
            @Override
            public void onChanged(BasePackage<UploadLimitInfo> data) {
                // Stores the limit label and byte size that handSendOther and handleSendDoc read
                // on every share. Both codes must be "0000".
                if (data.getCode().equals("0000")) {
                    if (data.getData().getCode().equals("0000")) {
                        SpUtils.putString2("max_file_size_mb", data.getData().getResultData().getPersonalUploadLimit());
                        SpUtils.putLong2("max_file_size", data.getData().getResultData().getOriginalSize());
                        LogUtil.debug("checkup upload limit " + data.getData().getResultData().getPersonalUploadLimit());
                    }
                }
            }
        });
        meViewModel.checUploadLimitInfo();

        //检查服务器上是否有同名文件，没有则直接上传，有则弹出选择框询问处理方式
        meViewModel.getMutableLiveDataUploadsCheck().observe(this, new Observer<BasePackage<CheckUploadResult>>() {
            @Override
            public void onChanged(BasePackage<CheckUploadResult> data) {
                LogUtil.info("主线程：检查完结果了");
                dimissProgressDialog();
                if (data.getCode().equals("0000") && data.getData().getCode().equals("0000")) {
                    CheckUploadResult result = data.getData().getResultData();
                    if (result.isHasDupObj()) {//hasDupObj   true为有重复文件 false为无重复的

                        // The option the user picks is stored as the BaseFile's operate value and
                        // sent as the "operate" upload parameter. Cancelling only shows a toast,
                        // and the cached copy stays where it is.
                        DialogUtils.showMultiChooseDialog(MainActivity.this, result.isCanReplace(), new DialogUtils.OnOperateDialogClickListener() {
                            @Override
                            public void onClickListener(int type) {
                                result.getBaseFile().setOperate(type);
                                startUploadFileProcess(result.getBaseFile());
                            }

                            @Override
                            public void onCancel() {
                                toastUtil.resetAndShow(getString(R.string.canceled));
                            }
                        });
                    } else {
                        LogUtil.debug("multiupload======= result" + result.getBaseFile().getPath());
                        startUploadFileProcess(result.getBaseFile());
                        LogUtil.info("主线程：检查完结果了 下一个");
                    }

                } else {
                    // For an error, the message shown is chosen in this order: the top-level
                    // message, then the server's resultMsg, then a generic network error string.
                    if (TextUtils.isEmpty(data.getMessage())) {
                        if (!TextUtils.isEmpty(data.getData().getResultMsg())) {
                            toastUtil.resetAndShow(data.getData().getResultMsg());
                        } else {
                            toastUtil.resetAndShow(getString(R.string.hint_error_net));
                        }
                    } else {
                        toastUtil.resetAndShow(data.getMessage());
                    }

                    try {
                        throw new InterruptedException();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mFilePickerViewModel.getMutableLiveDataResourceIds().observe(this, new Observer<BasePackage<ResourceResult>>() {
            @Override
            public void onChanged(BasePackage<ResourceResult> data) {
                dimissProgressDialog();
                // On success, the queue is replaced with the returned ids before uploadDataProcess
                // polls one. Inner code "0001" resets preferences and posts TokenExpireEvent,
                // which sends the user to login through onTokenExpire.
                if (data.getCode().equals("0000") && data.getData().getCode().equals("0000")) {
                    resourceIds.clear();
                    resourceIds.addAll(data.getData().getResultData().getResourceIds());

                    uploadDataProcess(data.getData().getResultData().getBaseFile());

                } else if (data.getCode().equals("0000")) {
                    toastUtil.resetAndShow(data.getData().getResultMsg());
                    if (data.getData().getCode().equals("0001")) {
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                } else {
                    toastUtil.resetAndShow(data.getMessage());
                }
            }
        });
        bindService();

        screenOnAndOffObserver();
    }

    private void startUploadFileProcess(BaseFile baseFile) {
        // Requests one resource id; the answer arrives through the resource-id observer, which
        // then calls uploadDataProcess. With splitFileCount at 0, the upload starts at once, and
        // poll yields null from an empty queue.
        if (splitFileCount > 0) {
            mFilePickerViewModel.getResourceIds(1, baseFile);
        } else {

            uploadDataProcess(baseFile);
        }
    }

    private void startUploadfile(BaseFile baseFile) {
        Random r = new Random();
        // The whole file is read into memory and its MD5 hex is sent as "identifier". If the read
        // fails, the identifier stays an empty string. The listener is attached after start2.
        final File file = new File(baseFile.getPath());
        String md5 = "";
        try {
            BufferedSource source = Okio.buffer(Okio.source(file));

            md5 = new String(Hex.encodeHex(DigestUtils.md5(source.readByteArray())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.debug("md5===" + md5 + "===fileName===" + file.getName());
        PostRequest fileUploadRequest = OkGo.<String>post("https://upload.example/api_1.2/file/upload4Mobile/")
                .params("folderId", folderId)
                .params("scope", scope)
                .params("relativePath", baseFile.getName())
                .params("token", SpUtils.getString2("token"))
                .params("file", file)
                .params("clientOS", 2)
                .params("operate", baseFile.getOperate())
                .params("identifier", md5)
                .converter(new StringConvert());

        String tag = String.valueOf(UUID.randomUUID());
        // Records the picker's folder path on the BaseFile, which is stored with the task through
        // setExtra1.
        baseFile.setUploadSavePath(filePath);
        UploadTask uploadTask = OkUpload.request(tag, fileUploadRequest).setPriority(r.nextInt(100)).setExtra1(baseFile).save2();
        uploadTask.start2();
        uploadTask.addListener(new SimpleUploadListener(tag) {
            @Override
            public void onFinish(Object result, Progress progress) {
                super.onFinish(result, progress);
                EventBus.getDefault().post(new UploadFinishEvent());
            }
        });
        EventBus.getDefault().post(new PublishEvent());
        LogUtil.debug("main onActivityforresultbegin upload");

        toastUtil.resetAndShow(getString(R.string.hint_upload_added));
    }

    private void updateCurrentDirectory() {
        // Joins the folder names in insertion order with "/" and makes the last key the selected
        // folder id. Example: {"10":"Docs","42":"Work"} gives "Docs/Work" and id "42". An empty
        // map gives "" and leaves the id unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        for (String key : mDirectories.keySet()) {
            stringBuilder.append(mDirectories.get(key));
            stringBuilder.append("/");
            if (index == mDirectories.size() - 1) {
                mCurrentSelectFolderId = key;
                LogUtil.debug("selected directories folderid=>>>>>>>>>>>>>>>>>>" + mCurrentSelectFolderId);
                index = 0;
            }
            index++;
        }
        // Only a slash after position 0 is trimmed. So {"5":""} builds "/" and keeps it, while
        // {"5":"Docs"} builds "Docs/" and becomes "Docs".
        if (stringBuilder.lastIndexOf("/") > 0) {
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("/"));
        }
        mCurrentFolderName = stringBuilder.toString();
        LogUtil.debug("selected directories =>>>>>>>>>>>>>>>>>>" + stringBuilder.toString());
        LogUtil.debug("selected directories groupId=>>>>>>>>>>>>>>>>>>" + this.groupId);
    }

    private void updateWindowsLocation(String tag, DocPreviewWindow docPreviewWindow, FileInfoEntity fileInfoEntity) {
        // The tag, window and entity are not used; all windows are re-indexed through
        // resetAllPreviewItem.
        resetAllPreviewItem();
    }

    /**
     * The digest and request are built on the executor. Each call takes one id from resourceIds
     * before the task is queued, so a later refill cannot hand it another file's id; only a
     * chunked upload sends it, and poll gives null when the queue is empty. The finally block
     * shows the "added" toast and posts PublishEvent even when hashing failed.
     */
    private void uploadDataProcess(BaseFile baseFile) {
        Random r = new Random();
        final String resourceId = resourceIds.poll();
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final File file = new File(baseFile.getPath());
                String extesion = CacheUtils.getFileExtension(baseFile.getPath());
                String md5 = "";
                LogUtil.debug("upload  calculate md5");
                PostRequest fileUploadRequest;
                try {
                    md5 = Md5Util.getFileMd5(baseFile.getPath());
                    LogUtil.debug("md5===" + md5 + "===fileName===" + baseFile.getName() + "." + extesion);
                    String tag = String.valueOf(UUID.randomUUID());
                    UploadTask uploadTask;
                    // Files larger than AppConstants.ZERO_SIZE go to the chunk endpoint, when
                    // slicing is enabled, with the polled resourceId, the total size and a chunk
                    // size of TEN_MB_SIZE. The rest go to the single-request endpoint without a
                    // resource id. In both cases folderId and scope are read from the fields when
                    // the task runs.
                    if (AppConstants.SUPPORT_SLICE_UPLOAD && baseFile.getSize() > AppConstants.ZERO_SIZE) {
                        fileUploadRequest = OkGo.<String>post(HttpConfig.getBaseChunkUploadUrl()).params("folderId", folderId)
                                .params("scope", scope)
                                .params("relativePath", baseFile.getName())
                                .params("token", SpUtils.getString2("token"))
                                .params("file", file)
                                .params("resourceId", resourceId)
                                .params("clientOS", 2)
                                .params("operate", baseFile.getOperate())
                                .params("filePath", file.getAbsolutePath())
                                .params("identifier", md5)
                                .params("fileSize", baseFile.getSize())
                                .params("chunkSize", AppConstants.TEN_MB_SIZE.longValue())
                                .converter(new StringConvert());
                        baseFile.setUploadSavePath(filePath);

                        uploadTask = OkUpload.request(tag, fileUploadRequest, true).setPriority(r.nextInt(100)).setExtra1(baseFile).save2();
                        uploadTask.addListener(new SimpleUploadListener(tag) {
                            @Override
                            public void onFinish(Object result, Progress progress) {
                                super.onFinish(result, progress);
                                EventBus.getDefault().post(new UploadFinishEvent());
                            }
                        });
                        uploadTask.start2();
                    } else {
                        fileUploadRequest = OkGo.<String>post(HttpConfig.getBaseUploadUrl())
                                .params("folderId", folderId)
                                .params("scope", scope)
                                .params("relativePath", baseFile.getName())
                                .params("token", SpUtils.getString2("token"))
                                .params("file", file)
                                .params("clientOS", 2)
                                .params("operate", baseFile.getOperate())
                                .params("fileSize", baseFile.getSize())
                                .params("filePath", file.getAbsolutePath())
                                .params("identifier", md5)
                                .converter(new StringConvert());
                        baseFile.setUploadSavePath(filePath);

                        uploadTask = OkUpload.request(tag, fileUploadRequest).setPriority(r.nextInt(100)).setExtra1(baseFile).save2();
                        uploadTask.addListener(new SimpleUploadListener(tag) {
                            @Override
                            public void onFinish(Object result, Progress progress) {
                                super.onFinish(result, progress);
                                EventBus.getDefault().post(new UploadFinishEvent());
                            }
                        });
                        uploadTask.start2();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.debug("calculate 计算md5" + e.getLocalizedMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The executor thread cannot touch views, so the dialog, the toast and the
                    // event are moved to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dimissProgressDialog();
                            toastUtil.resetAndShow(getString(R.string.hint_upload_added));
                            EventBus.getDefault().post(new PublishEvent());
                        }
                    });
                }

            }
        });
    }

    private void upload_multi_files(@Nullable Intent data) {

        if (data != null) {
            LogUtil.debug("main onActivityforresultdeal with data");
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 2);
            filePath = data.getStringExtra("folder_path");
            if (multiFilePath == null || multiFilePath.isEmpty()) {
                dimissProgressDialog();
                return;
            }

            // Both lists are read at index i; this relies on their being filled in step.
            for (int i = 0; i < multiFilePath.size(); i++) {
                LogUtil.debug("multiupload=======" + multiFilePath.get(i));
                checkFileNameAndUpload(multiFilePath.get(i), multiFileUri.get(i));

            }
            // Emptied after the loop, so a later share starts with no leftovers.
            multiFilePath.clear();
            multiFileUri.clear();
        }
    }

    private void upload_other_app_data(@Nullable Intent data) {

        if (data != null) {

            LogUtil.debug("main onActivityforresultdeal with data");
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 2);
            filePath = data.getStringExtra("folder_path");
            BaseFile baseFile = new BaseFile();
            baseFile.setUploadSavePath(filePath);
            baseFile.setFileTypeId(documentType);
            baseFile.setDate(System.currentTimeMillis());
            LogUtil.debug("upload image path" + imageUri.toString());
            if (imageUri.toString().contains("content://media/")) {
                String pathFromURI = getRealPathFromURI(MainActivity.this, imageUri);
                String fromURI = fileNameOnly(pathFromURI.substring(pathFromURI.lastIndexOf("/") + 1, pathFromURI.length()));
                baseFile.setName(fromURI);
            } else {
                baseFile.setName(getFileRealNameFromUri(MainActivity.this, imageUri));
            }
            imageUri.getEncodedPath();
            LogUtil.debug("main  encodedPath:" + imageUri.getEncodedPath());
            try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r")) {
                long fileSize = parcelFileDescriptor.getStatSize();

                String str = CacheUtils.getCacheFile(baseFile.getName()).toString();

                CacheUtils.createCacheFile(str);
                Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
                saveFileFromUri(parcelFileDescriptor, str);
                baseFile.setPath(str);
                baseFile.setSize(fileSize);
                meViewModel.checkUpload4Mobile(folderId, scope, baseFile);
            } catch (Exception e) {
                toastUtil.resetAndShow(e.toString());
                e.printStackTrace();
            }

        }
    }

    private void upload_other_app_data() {
        // Same steps without a result intent: folderId, scope and filePath keep whatever values
        // were set earlier.
        LogUtil.debug("main onActivityforresultdeal with data");
        BaseFile baseFile = new BaseFile();
        baseFile.setUploadSavePath(filePath);
        baseFile.setFileTypeId(documentType);
        baseFile.setDate(System.currentTimeMillis());
        LogUtil.debug("upload image path" + imageUri.toString());
        if (imageUri.toString().contains("content://media/")) {
            String pathFromURI = getRealPathFromURI(MainActivity.this, imageUri);
            baseFile.setName(fileNameOnly(pathFromURI.substring(pathFromURI.lastIndexOf("/") + 1, pathFromURI.length())));
        } else {
            baseFile.setName(getFileRealNameFromUri(MainActivity.this, imageUri));
        }
        imageUri.getEncodedPath();
        LogUtil.debug("main  encodedPath:" + imageUri.getEncodedPath());
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imageUri, "r")) {
            long fileSize = parcelFileDescriptor.getStatSize();
            String str = CacheUtils.getCacheFile(baseFile.getName()).toString();
            CacheUtils.createCacheFile(str);
            Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
            saveFileFromUri(parcelFileDescriptor, str);
            baseFile.setPath(str);
            baseFile.setSize(fileSize);
            meViewModel.checkUpload4Mobile(folderId, scope, baseFile);
        } catch (Exception e) {
            toastUtil.resetAndShow(e.toString());
            e.printStackTrace();
        }
    }

    private void upload_single_file(Intent data) {
        // Only acts when a single file is pending in imagePath; otherwise the dialog is just
        // dismissed. The paired lists are cleared even when data is null.
        if (data != null) {
            LogUtil.debug("main onActivityforresultdeal with data");
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 2);
            filePath = data.getStringExtra("folder_path");
            if (!TextUtils.isEmpty(imagePath)) {
                checkFileNameAndUpload(imagePath, imageUri);
            } else {
                dimissProgressDialog();
            }

        }

        if (multiFilePath != null) {
            multiFilePath.clear();
            multiFileUri.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnClosePreviewWindowV2(PreviewWindowCloseEvent event) {
        closeSinglePreviewWindow(event.getPreviewWindow(), event.getTag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFileDeleteNotificationEvent(FileDeleteNotificationEvent event) {
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                new String[]{event.getFilePath()});
    }

    public void closeSinglePreviewWindow(DocPreviewWindow docPreviewWindow, String tag) {
        // Like openClosePreviewWindow, but without reloading the window's file list first; this is
        // the path used to collapse a window.
        int yOffset = docOffsetY[docPreviewWindow.getIndex()];
        if (docPreviewWindow.isExpanded()) {
            openPreviewItem(tag);
        } else {
            closePreviewItem(tag);
        }
        docPreviewWindow.toggleExpand(tag);
        LinearLayout floatingView = (LinearLayout) docPreviewWindow.findViewById(R.id.floatingView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingView.getLayoutParams();
        if (docPreviewWindow.isExpanded()) {
            params.width = (int) com.yanzhenjie.loading.Utils.dip2px(this, 170.0f);
        } else {
            params.width = (int) com.yanzhenjie.loading.Utils.dip2px(this, 68.0f);
        }
        floatingView.setLayoutParams(params);

        EasyFloat.updateFloat(tag, width - params.width, (int) (docPreviewWindow.getY() + DensityUtils.dp2px(MainActivity.this, yOffset)));
    }

    //返回文件的真实名称
    public String getFileRealNameFromUri(Context context, Uri fileUrl) {
        // The name is looked up in order: DocumentFile's display name; then the last segment of
        // the URI path ("/external/files/123" gives "123"); then null. Each result passes through
        // fileNameOnly.
        if (context == null || fileUrl == null) {
            return null;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUrl);
        if (!TextUtils.isEmpty(documentFile.getName())) {
            return fileNameOnly(documentFile.getName());
        }
        String path = documentFile.getUri().getPath();
        if (!TextUtils.isEmpty(path)) {
            int targetIndex = path.lastIndexOf("/");
            if (targetIndex != -1) {
                return fileNameOnly(path.substring(targetIndex + 1, path.length()));
            }
        } else {
            return documentFile != null ? fileNameOnly(documentFile.getName()) : null;
        }
        return documentFile != null ? fileNameOnly(documentFile.getName()) : null;
    }

    private static String fileNameOnly(String name) {
        // Keeps only the last path element, so "../../x.txt" gives "x.txt". A result of "." or
        // ".." gives null, as with "a/..". Every non-null result has no separators.
        if (name == null) {
            return null;
        }
        String fileName = new File(name).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            return null;
        }
        return fileName;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtil.debug("main onActivityforresult" + resultCode);
        // -1 is Activity.RESULT_OK. Request 100 comes back from the directory picker with the
        // chosen folder extras.
        if (requestCode == 100 && resultCode == -1) {
            upload_other_app_data(data);
        }
        // After a photo, a media-scan broadcast makes the new file visible, then
        // ImagePickerActivity opens with it preselected. Group id is added only in scope 3, and
        // folder extras only on the file tab.
        if (requestCode == 257 && resultCode == -1) {

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(mImagePath)));
            sendBroadcast(intent);
            Intent imageIntent = new Intent(this, ImagePickerActivity.class);
            imageIntent.putExtra("IsNeedCamera", true);
            imageIntent.putExtra("IsNeedImagePager", true);
            if (currentScope == 3) {
                imageIntent.putExtra("selected_group_id", groupId);
            }
            imageIntent.putExtra("imagePath", mImagePath);
            if (currentPosition == SECOND) {

                imageIntent.putExtra("selected_folder_name", mCurrentFolderName);
                imageIntent.putExtra("selected_folder_id", mCurrentSelectFolderId);
                imageIntent.putExtra("selected_scope", currentScope);
            }
            startActivity(imageIntent);
        }
        // Results that are not OK go straight to super. OK results also run the switch below
        // before super.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            case REQ_SELECT_DOCUMENT_FROM_SYSTEM:
                handleSendDoc(data);
                break;
            case 1:
                data.getExtras();
                data.getData();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedSupport() {
        // An expanded preview window is collapsed first and consumes the press. Otherwise a back
        // stack entry, such as the folder picker, is popped. Only with an empty stack does the
        // double-press exit in checkQuit run.
        if (isEdit) {
            pageNavigationView.setVisibility(View.GONE);
        }
        if (restorePreviewWIndow()) {
            return;
        }
        int count = getSupportFragmentManager().getBackStackEntryCount();
        getSupportFragmentManager().getFragments();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getTopFragment();
            // With one entry left, the current root is shown and mFragments[FOURTH] hidden before
            // pop().
            if (count == 1) {
                showHideFragment(mFragments[currentPosition], mFragments[FOURTH]);
            }
            pop();

        } else {

            checkQuit();

        }
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("config main destory");
        // Clears the static state so that a new instance starts fresh. It unbinds only if still
        // bound, and unregisters the receiver registered by screenOnAndOffObserver during
        // initEventAndData.
        DownloadService.downloadManager = null;

        docPreviewWindowArrayMap.clear();
        isFromThirdApp = false;
        if (serviceConnection != null && bounded) {
            MainActivity.this.unbindService(serviceConnection);
        }
        unregisterReceiver(screenReceiver);
        WSManager.getInstance().reset();

        super.onDestroy();
    }

    @Override
    public void onEditClickListener(boolean isEdit) {
        // Hides the bottom bar while a list is in edit mode; Back presses keep it hidden while
        // isEdit is true.
        this.isEdit = isEdit;
        if (isEdit) {
            pageNavigationView.setVisibility(View.GONE);
        } else {
            pageNavigationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开文件夹时更新当前目录层级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderOpened(FolderOpenEvent folderOpenEvent) {
        // A root event restarts the path and sets the scope. Each event then appends id to name,
        // and a repeated id keeps its first position, because LinkedHashMap.put does not reorder
        // an existing key.
        if (folderOpenEvent.isRoot()) {
            mDirectories.clear();
            currentScope = folderOpenEvent.getScope();

        }
        groupId = folderOpenEvent.getGroupId();
        LogUtil.debug("tab switch=====onFolderOpened=scope===" + currentScope);
        mDirectories.put(folderOpenEvent.getFolderId(), folderOpenEvent.getFolderName());
        updateCurrentDirectory();
    }

    /**
     * 文件夹返回时移除最后一层目录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderPop(FolderPopEvent folderPopEvent) {
        // Removes one level by id. Example: {"10":"Docs","42":"Work"} after popping 42 gives
        // "Docs" with id "10". A null id is ignored.
        if (folderPopEvent.getFolderId() == null) {
            return;
        }
        mDirectories.remove(String.valueOf(folderPopEvent.getFolderId()));
        updateCurrentDirectory();
    }

    /**
     * 回到根目录时根据scope重置文件夹层级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderPopAll(PopAllFolderEvent eventFolderPopAll) {
        // groupId is kept only for scope 3. The path shrinks to the root folder, whose name is
        // read before the map is cleared. folderId is parsed with Long.valueOf, so the event's id
        // must be numeric.
        currentScope = eventFolderPopAll.getScope();
        if (currentScope != 3) {
            groupId = "";
        }
        LogUtil.debug("tab switch======scope===" + currentScope);
        folderId = Long.valueOf(eventFolderPopAll.getFolderId());
        LogUtil.debug("tab switch======folderId===" + folderId);
        String folderName = mDirectories.get(String.valueOf(folderId));
        mDirectories.clear();
        mDirectories.put(String.valueOf(folderId), folderName);
        updateCurrentDirectory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderPopBackStack(SaveFileSuccess eventAddDoc) {
        // A document saved in AddDocActivity is uploaded straight away, skipping the duplicate
        // check, to the current folderId and scope. The task tag is the current time in
        // milliseconds.
        File file = new File(eventAddDoc.getBaseFile().getPath());
        PostRequest fileUploadRequest = OkGo.<String>post("https://upload.example/api_1.2/file/upload4Mobile/")
                .params("folderId", folderId)
                .params("scope", scope)
                .params("relativePath", eventAddDoc.getBaseFile().getName())
                .params("token", SpUtils.getString2("token"))
                .params("file", file)
                .params("clientOS", 2)
                .params("identifier", Md5Util.fileMd5Hex(file))
                .converter(new StringConvert());
        eventAddDoc.getBaseFile().setUploadSavePath(filePath);
        Random r = new Random();
        OkUpload.request(String.valueOf(System.currentTimeMillis()), fileUploadRequest).setPriority(r.nextInt(100)).setExtra1(eventAddDoc.getBaseFile()).save2().start2();
        dimissProgressDialog();
        toastUtil.resetAndShow(getString(R.string.hint_upload_added));
    }

    @Override
    public void onFolderSelectedListener(final Intent data, int resultCode) {
        LogUtil.debug("main onFolderSelected" + resultCode);

        // On OK, the folder fields are stored and the copy and check run on the executor.
        // operate_type 7 means the paired lists and anything else means the single pending file.
        // On cancel, every pending share is dropped so that it cannot be uploaded by a later pick.
        if (resultCode == RESULT_OK) {
            final int operateType = data.getIntExtra("operate_type", -1);
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 2);
            filePath = data.getStringExtra("folder_path");
            showProgressDialog("正在复制文件");
            App.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    if (operateType == 7) {
                        upload_multi_files(data);
                    } else {
                        upload_single_file(data);
                    }
                }
            });
        } else {

            if (multiFilePath != null) {
                multiFilePath.clear();
            }
            if (multiFileUri != null) {
                multiFileUri.clear();
            }
            imagePath = "";
            imageUri = null;
            toastUtil.resetAndShow(getString(R.string.canceled));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first event of a held key collapses an expanded preview; repeats go
                // straight to super.
                if (event.getRepeatCount() == 0) {
                    if (isEdit) {
                        pageNavigationView.setVisibility(View.GONE);
                    }
                    if (restorePreviewWIndow()) {
                        return true;
                    }
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A share that arrives while the activity exists goes through the same routing as the
        // launch intent.
        getThirdData(intent);
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPushMessage(NewPushMessageEvent newPushMessageEvent) {
        // A count of zero or less leaves the dot as it is; ReadMessageEvent hides it.
        if (newPushMessageEvent.getNumber() > 0) {
            pageNavigationView.showMessageDot();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the add menu so it does not stay open over another screen.
        if (addMenuDialogFragment != null) {
            addMenuDialogFragment.dismiss();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewClose(ClosePreviewEvent closePreviewEvent) {
        LogUtil.debug(" preview on window item close  event" + closePreviewEvent.getTag());
        FileInfoEntity fileInfoEntity = closePreviewEvent.getFileInfoEntity();
        // Acts only when App still knows the URL. It removes the file from App's collections,
        // refreshes and toggles its window, and closePreview drops the window once no files of
        // that kind remain.
        if (App.getInstance().getAllFiles().containsKey(fileInfoEntity.getUrl())) {
            App.getInstance().getAllFiles().remove(fileInfoEntity.getUrl());
            App.getInstance().removeFile(fileInfoEntity);
            App.getInstance().closePreview(fileInfoEntity.getUrl());
            String tag = closePreviewEvent.getTag();
            DocPreviewWindow docPreviewWindow = (DocPreviewWindow) EasyFloat.getFloatView(tag);
            docPreviewWindow.updateDatas(App.getInstance().getFilesByType(fileInfoEntity));
            openClosePreviewWindow(docPreviewWindow, fileInfoEntity, tag);
            closePreview(tag, fileInfoEntity);
        }
    }

    @Override
    public void onPreviewItemClickListener(DocPreviewWindow docPreviewWindow, FileInfoEntity fileInfoEntity, String tag) {
        // Opens the file in the web preview and toggles the window it was tapped in.
        FilePreviewWebViewActivity.previewFile(this, fileInfoEntity.getUrl(), fileInfoEntity);
        openClosePreviewWindow(docPreviewWindow, fileInfoEntity, tag);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewScaleOpenFolder(ScaleEvent previewScale) {
        LogUtil.debug("onPreviewScaleOpenFolder");
        FileInfoEntity fileInfoEntity = previewScale.getFileInfoEntity();
        // Shrinking a preview adds it to, or creates, the floating window for its kind.
        miniDocument(previewScale.getTag(), fileInfoEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadMessage(ReadMessageEvent event) {
        pageNavigationView.hideMessageDot();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same keys that onSaveInstanceState writes. Where a key is missing, the value
        // already set is kept.
        super.onRestoreInstanceState(savedInstanceState);
        currentPosition = savedInstanceState.getInt("curPosition", currentPosition);
        oldPosition = savedInstanceState.getInt("oldPosition", oldPosition);
        currentScope = savedInstanceState.getInt("curScope", currentScope);
        filePath = savedInstanceState.getString("filePath");
        folderId = savedInstanceState.getLong("folderId", folderId);
        mCurrentSelectFolderId = savedInstanceState.getString("currentFolderId");
        mCurrentFolderName = savedInstanceState.getString("currentFolderName");

    }

    @Override
    public void onResume() {
        LogUtil.debug("初始化 onResume index====== currentPosition" + currentPosition);
        // When windows and menu ids both remain, an expanded window is collapsed; otherwise every
        // float is dismissed. This runs before super.onResume.
        if (docPreviewWindowArrayMap.size() > 0 && App.getInstance().menuIdMap.size() > 0) {
            LogUtil.debug("onResume  restorePreviewWindow");
            restorePreviewWIndow();
        } else {
            EasyFloat.dismiss();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curPosition", currentPosition);
        outState.putInt("oldPosition", oldPosition);
        outState.putInt("curScope", currentScope);
        outState.putString("filePath", filePath);
        outState.putLong("folderId", folderId);
        outState.putString("currentFolderId", mCurrentSelectFolderId);
        outState.putString("currentFolderName", mCurrentFolderName);
    }

    @Override
    public void onStart() {

        LogUtil.debug("初始化 onStart currentPosition" + currentPosition);

        LogUtil.debug("初始化 onStart currentPosition" + oldPosition);
        // Asks for an update check on every start; the answer is handled by the update observer
        // from initEventAndData.
        meViewModel.checkUpdate(AppVersionUtil.getVersionName(this));
        super.onStart();
    }

    @Override
    public void onStop() {
        // Collapses an expanded preview so the floats are collapsed when the activity is no longer
        // visible.
        restorePreviewWIndow();

        super.onStop();
    }

    @Override
    public void onBackToFirstFragment() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFileCheck(DeleteSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSwitchEvent(UpdateTabEvent tabSwitchEvent) {
        // Switching tabs resets scope and folder id and rebuilds the path name, but leaves
        // mDirectories unchanged.
        this.currentScope = tabSwitchEvent.getCurrentScope();
        LogUtil.debug("tab switch======scope===" + currentScope);
        folderId = Long.valueOf(tabSwitchEvent.getFolderId());
        LogUtil.debug("tab switch======folderId===" + folderId);
        updateCurrentDirectory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenExpire(TokenExpireEvent eventTokenExpire) throws SQLException {
        // Cleanup runs in order: preferences, preview floats, database, downloads, then the
        // service. Setting bounded to false keeps onDestroy from unbinding a second time, and
        // finishAffinity closes the task before login opens.
        SpUtils.resetAll();
        closeAllPreviewWindow();
        DBController.getInstance(mContext).close();
        downloadManager.close();
        if (bounded) {
            unbindService(serviceConnection);
            bounded = false;
        }

        finishAffinity();
        startActivity(new Intent(this, LoginActivity.class));

    }

    @Override
    public boolean onTouchOutside() {
        if (restorePreviewWIndow()) {
            return true;
        }
        return super.onTouchOutside();
    }

    public boolean restorePreviewWIndow() {//收起已展开的预览悬浮窗
        // Collapses only the first expanded window in map order and reports whether one was found;
        // callers use the true result to consume the event.
        for (String tag : docPreviewWindowArrayMap.keySet()) {
            DocPreviewWindow restoreWindow = docPreviewWindowArrayMap.get(tag);
            if (restoreWindow.isExpanded) {
                closeSinglePreviewWindow(restoreWindow, tag);
                return true;
            }


        }
        return false;
    }

    /**
     * 将文件描述符中的内容复制到指定路径
     */
    public void saveFileFromUri(ParcelFileDescriptor parcelFileDescriptor, String cachePath) {
        // The target is deleted first, so the copy fully replaces an older cache file of the same
        // name. Only the immediate parent folder is created. The copy uses a 1 KB buffer. I/O
        // errors are printed rather than thrown, and the caller remains responsible for closing
        // the descriptor.
        FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            File file = new File(cachePath);

            if (!file.exists()) {
                file.getParentFile().mkdir();
            } else {
                file.delete();
            }

            bis = new BufferedInputStream(fileInputStream);
            bos = new BufferedOutputStream(new FileOutputStream(cachePath, false));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void screenOnAndOffObserver() {
        // The receiver receives screen on and off broadcasts, and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        //创建广播接收器对象
        screenReceiver = new PowerScreenReceiver();
        //动态注册广播接收器
        this.registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Prefixes that getThirdData matches with startsWith on the incoming MIME type.
     */
    public class DocumentMimeTypes {
        public static final String MIME_WORD = "application/msword";
        public static final String MIME_WORD_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        public static final String MIME_EXCEL_LEGACY = "application/vnd.ms-excel application/x-excel";
        public static final String MIME_EXCEL_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        public static final String MIME_POWERPOINT_LEGACY = "application/vnd.ms-powerpoint";
        public static final String MIME_POWERPOINT_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        public static final String MIME_PDF = "application/pdf";
    }


}
