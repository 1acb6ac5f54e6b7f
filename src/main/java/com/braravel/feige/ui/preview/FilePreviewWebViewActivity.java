/*
 * Shows a single file in a WebView and offers download, forward, open-with, share and star actions
 * in a bottom menu. The launchers pack intent extras, and initEventAndData reads them into fields
 * that pick one of three preview URLs: shared, history, or a normal item. Each menu action first
 * asks a headless CommonPermissionCheckFragment for a server-side permission, then downloads or
 * acts on the file. Download callbacks update the shared fields isFileAvaiable, filpath,
 * fileOperateType and fileInfoEntity, and later clicks read them. The window can shrink into a
 * floating window, tracked in App maps by preview key and task id, and a later launch for the same
 * file brings that task back.
 */
package com.braravel.feige.ui.preview;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.CacheUtils;
import app.util.DateFormatUtil;
import app.util.FileIntentUtils;
import app.util.FileUrlBuilder;
import app.util.LogUtil;
import app.util.ScreenUtils;
import app.util.SpUtils;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixuea.android.downloader.DownloadService;
import app.util.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.core.listener.SimpleDownloadListener;
import com.braravel.feige.ui.file.CommonPermissionCheckFragment;
import com.braravel.feige.ui.file.CreateShareLinkDialogFragment;
import com.braravel.feige.ui.file.ShareLinkFragmentV2;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.model.StarResultBean;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.preview.event.ClosePreviewEvent;
import com.braravel.feige.ui.preview.event.ScaleEvent;
import com.braravel.feige.widget.WaterView;
import com.braravel.feige.widget.Watermark;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements the create-share-link listener so the dialog it shows hands its form values back
 * through onCreateShareLink.
 */
public class FilePreviewWebViewActivity extends BaseActivity implements CreateShareLinkDialogFragment.OnCreateShareLinkListener {

    /**
     * Intent extra keys that the previewFile launchers write and initEventAndData reads. FILE_PATH
     * carries the remote file URL into mFileUrl, which is used for downloads and in the preview
     * request.
     */
    public static final String FILE_PATH = "FilePath";
    private static final String FROM_WHERE = "from_where";
    public static final String FILE_ENTITY = "fileEntity";
    public static final String IS_LOCAL_FILE = "is_local_file";
    private static final String IS_DISTRIBUTE = "is_distrubute";
    private static final String FILE_NAME = "file_name";
    private static final String FILE_ID = "file_id";
    private static final String FILE_SCOPE = "scope";
    private static final String FILE_TYPE_ID = "file_type_id";
    private static final String TAG = "FilePreviewWebViewActivity";
    /**
     * Launch-origin codes read from FROM_WHERE, which defaults to 0 when the launcher does not set
     * it. HISTORY hides the bottom menu, skips the server permission check and builds the history
     * URL. DISTIBUTE turns on forward, open-with and download in initBottomMenuPermissions.
     */
    public static final int FROM_WHERE_TYPE_RECENT_LIST = 0X00000001;
    public static final int FROM_WHERE_TYPE_DISTIBUTE = 0X00000002;
    public static final int FROM_WHERE_TYPE_HISTORY = 0X00000003;
    @BindView(R.id.webview)
    public WebView webView;
    @BindView(R.id.ll_progress_bar)
    public LinearLayout llProgressBar;
    @BindView(R.id.ll_preview_collect)
    public LinearLayoutCompat llPreviewCollect;
    @BindView(R.id.ll_preview_forward)
    public LinearLayoutCompat llPreviewForword;
    @BindView(R.id.ll_preview_open_by_other)
    public LinearLayoutCompat llPreviewOpenByOther;
    @BindView(R.id.ll_preview_download)
    public LinearLayoutCompat llPreviewDownload;
    @BindView(R.id.ll_preview_share)
    public LinearLayoutCompat llPreviewShare;
    @BindView(R.id.ll_bottom_file_operate)
    public LinearLayoutCompat layoutCompatBottomOperateMenu;
    @BindView(R.id.ll_error_handle)
    public ViewGroup errorHandleLayout;
    @BindView(R.id.btn_view_with_other_app)
    public TextView tvRetrtOtherApp;
    @BindView(R.id.rl_container)
    public RelativeLayout rootViewParent;
    @BindView(R.id.tv_error_file)
    public TextView tvErrorFile;
    @BindView(R.id.iv_scale)
    public ImageView ivScale;
    @BindView(R.id.pb_webview)
    public ProgressBar progressBarWebview;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.tv_share)
    public TextView tvShare;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.tv_collect)
    public TextView tvCollect;
    @BindView(R.id.iv_collect)
    public ImageView ivCollect;
    @BindView(R.id.tv_forword)
    public TextView tvForword;
    @BindView(R.id.iv_forward)
    public ImageView ivForword;
    @BindView(R.id.tv_open_by_other)
    public TextView tvOpenByOther;
    @BindView(R.id.iv_open_by_other)
    public ImageView ivOpenByOther;
    @BindView(R.id.iv_download)
    public ImageView ivDownload;
    @BindView(R.id.tv_download)
    public TextView tvDownload;
    public int fromWhereType = 0x00000000;
    /**
     * True once a local copy is known to exist. The local-record observer and the download
     * successes set it; download failures clear it. Forward and open-with download first while it
     * is false.
     */
    public boolean isFileAvaiable = false;
    /**
     * Remote URL from the FILE_PATH extra. It is the source for every download and the fetch URL
     * in the preview parameters.
     */
    private String mFileUrl;
    private String fileName;
    //本地文件
    private boolean isLocalFile;
    //文件下载路径
    private String filpath;
    private DownloadManager mDownloadManager;
    private String extension;
    public long CACHE_SIZE = 2560000L;
    private boolean isPdf;
    private String pdfPassword;
    private int pageNumber;
    /**
     * Counts calls to the page's login() bridge method. Only the first call posts to the main
     * thread; onDestroy resets it to 0.
     */
    private int callAmount;

    /**
     * Suffix list checked by initEventAndData when it sets isSupport.
     */
    private String[] mSuffix = new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf", "txt", "mp3", "mp4"};
    private PreviewViewModel previewViewModel;

    //分享
    private CreateShareLinkDialogFragment createShareLinkDialogFragment;
    //是否是分享进入
    private boolean isDistribute;
    /**
     * Download manager from the downloader library, used only by startDownloadFile. Forward and
     * open-with use the app.util DownloadManager singleton instead.
     */
    private com.ixuea.android.downloader.callback.DownloadManager downloadManager;
    private DownloadInfo downloadInfo;
    private FileInfoEntity fileInfoEntity;
    /**
     * Gates previewOnline. When false, a failed download shows the error layout instead of leaving
     * a blank page.
     */
    private boolean isSupport;
    private int scope;
    /**
     * Preview tag for the file type. When empty, the scale button is hidden. It is sent with
     * ScaleEvent and ClosePreviewEvent.
     */
    private String tag_preview;
    private WaterView waterView;
    private int width;
    /**
     * Id of the last menu action. Download callbacks read it to decide whether to open, forward,
     * or only record the file.
     */
    private int fileOperateType;


    /**
     * Adds a Watermark built from the stored account as the last child of rl_container, so it
     * draws above the preview.
     */
    private void addWaterMarkView() {
        String account = SpUtils.getString2("user_account");
        Watermark wrapper = new Watermark(FilePreviewWebViewActivity.this, account);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_container);
        container.addView(wrapper);
    }

    private void checkBottomMenuPermissions() {
        // Asks for the download, star and share permissions in a single request. The callback
        // turns on the buttons at full alpha or turns them off at 0.25 alpha.
        CommonPermissionCheckFragment permissionCheckFragment = CommonPermissionCheckFragment.newInstance(fileInfoEntity.getItemId(), fileInfoEntity.getParentId(), fileInfoEntity.getScope(), new String[]{"download", "star", "share"});
        permissionCheckFragment.setOnPermissionGroupCheckListener(new CommonPermissionCheckFragment.onPermissionGroupCheckListener() {
            @Override
            public void onPermissionCheckListener(boolean success, HashMap<String, Boolean> hashMap) {
                if (success) {
                    // The download permission also controls forward and open-with, because both
                    // need a local copy of the file.
                    if (hashMap.get("download")) {
                        llPreviewDownload.setClickable(true);
                        llPreviewDownload.setAlpha(1.0f);
                        llPreviewOpenByOther.setClickable(true);
                        llPreviewOpenByOther.setAlpha(1.0f);
                        llPreviewForword.setClickable(true);
                        llPreviewForword.setAlpha(1.0f);
                    } else {
                        llPreviewDownload.setClickable(false);
                        llPreviewDownload.setAlpha(0.25f);
                        llPreviewOpenByOther.setClickable(false);
                        llPreviewOpenByOther.setAlpha(0.25f);
                        llPreviewForword.setClickable(false);
                        llPreviewForword.setAlpha(0.25f);
                    }
                    // Star follows the server result everywhere except history mode.
                    if (fromWhereType != FROM_WHERE_TYPE_HISTORY) {
                        if (hashMap.get("star")) {
                            llPreviewCollect.setAlpha(1.0f);
                            llPreviewCollect.setClickable(true);
                        } else {
                            llPreviewCollect.setAlpha(0.25f);
                            llPreviewCollect.setClickable(false);
                        }
                    }
                    // Applied after the star result, so an entity that cannot be collected stays
                    // off even when star permission is granted.
                    if (!fileInfoEntity.isCanCollect()) {
                        llPreviewCollect.setClickable(false);
                        llPreviewCollect.setAlpha(0.25f);
                    }
                    if (hashMap.get("share")) {
                        llPreviewShare.setAlpha(1.0f);
                        llPreviewShare.setClickable(true);
                    } else {
                        llPreviewShare.setAlpha(0.25f);
                        llPreviewShare.setClickable(false);
                    }
                } else {
                    // A failed check disables all five buttons.
                    llPreviewShare.setClickable(false);
                    llPreviewShare.setAlpha(0.25f);
                    llPreviewCollect.setClickable(false);
                    llPreviewCollect.setAlpha(0.25f);
                    llPreviewForword.setClickable(false);
                    llPreviewForword.setAlpha(0.25f);
                    llPreviewOpenByOther.setClickable(false);
                    llPreviewOpenByOther.setAlpha(0.25f);
                    llPreviewDownload.setClickable(false);
                    llPreviewDownload.setAlpha(0.25f);
                }

            }
        });
        // Adding the UI-less fragment starts the check. commitAllowingStateLoss avoids an
        // exception if the state has already been saved.
        getSupportFragmentManager().beginTransaction().add(permissionCheckFragment, "permissionCheckFragmentGroup").commitAllowingStateLoss();
    }

    /**
     * When the path is missing, this creates only the parent directories of the path, not the path
     * itself. It returns false only when that mkdirs call fails. For example, "root/day" creates
     * "root".
     */
    private boolean checkDirectory(String absolutePath) {
        File file = new File(absolutePath);
        if (!file.exists()) {
            boolean mkdirsStatus = file.getParentFile().mkdirs();
            if (!mkdirsStatus) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Allows up to three floating windows per file type. With two windows it returns true. With
     * three, it returns true only if this URL is already tracked in menuIdMap; otherwise it shows
     * a toast and returns false.
     */
    private boolean checkMiniWindowCount(FileInfoEntity fileInfoEntity) {
        if (App.getInstance().getFilesByType(fileInfoEntity).size() < 3) {
            return true;
        } else {
            if (App.getInstance().menuIdMap.containsKey(fileInfoEntity.getUrl())) {
                return true;
            } else {
                toastUtil.showToast("已达到此文件类型浮窗最大数");
                return false;
            }
        }
    }

    private void checkPermission(String scaleType) {
        // Needs the overlay permission. Without it, a dialog opens the system overlay settings,
        // and the scale action is not retried, so the user must tap again.
        if (PermissionUtils.checkPermission(this)) {
            //具有权限
            String key = CacheUtils.getPreviewKey(fileInfoEntity);
            //检查实体类浮窗数量
            if (checkMiniWindowCount(fileInfoEntity)) {
                // Registers this activity under its preview key and announces the minimize. The
                // task id is stored by URL before moveTaskToBack, so newDocumentIntent can bring
                // this task to the front later.
                App.getInstance().addPreviewActivity(key, this);
                EventBus.getDefault().post(new ScaleEvent(fileInfoEntity, scaleType));
                App.getInstance().getMenuIdMap().put(fileInfoEntity.getUrl(), getTaskId());
                moveTaskToBack(true);
            }
        } else {
            //不具有权限
            // 申请权限
            DialogUtils.showConfirmDialog(FilePreviewWebViewActivity.this, "最小化，需要您授权悬浮窗权限。", "去开启", new DialogUtils.OnConfirmClickListener() {
                @Override
                public void onClickListener() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns whether a failure to open a file ought to be attributed to a missing permission.
     */
    private boolean couldNotOpenFileDueToMissingPermission(Throwable e) {
        // Nothing to do if this permission is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Matches the failure message as a substring. A null message, or any exception other than
        // FileNotFoundException, gives false.
        String message = e.getMessage();
        return e instanceof FileNotFoundException && message != null && message.contains("Permission denied");
    }


    private void forwardToOtherApp() {
        // Recorded before any download so the download callbacks know this was a forward action.
        fileOperateType = R.id.ll_preview_forward;
        // Downloads when no local copy is known or filpath is empty; otherwise it shares the
        // cached file directly.
        if (!isFileAvaiable || TextUtils.isEmpty(filpath)) {
            showProgressDialog(getString(R.string.downloading));
            fileInfoEntity.setIsFile(true);
            String filePath = CacheUtils.getDownloadDir(fileInfoEntity);
            // The target is the entity's download directory plus a separator and fileName. Both
            // the directory and the full file path are passed to ensureFileDir.
            this.filpath = filePath + File.separator + fileName;
            CacheUtils.ensureFileDir(filePath);
            LogUtil.debug("preview download path======" + this.filpath);
            CacheUtils.ensureFileDir(this.filpath);
            //提前下载用于转发
            DownloadManager.getInstance().downloadInThread(mFileUrl, filePath, fileName, new DownloadManager.DownloadListener() {
                @Override
                public void onDownloadSuccess(File path) {
                    dimissProgressDialog();
                    LogUtil.debug("preview download fileur." + path.getAbsolutePath());
                    // On success the local path and URL are written back to the entity and saved
                    // through the view model, so later actions reuse the file, before the system
                    // share sheet opens.
                    isFileAvaiable = true;
                    fileInfoEntity.setLocalUri(path.getAbsolutePath());
                    fileInfoEntity.setUrl(mFileUrl);
                    previewViewModel.saveDownLoadInfo(fileInfoEntity);
                    LogUtil.debug("preview download downloadSuccess===>" + filpath);
                    String mimeType = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                    FileIntentUtils fileIntentUtils = new FileIntentUtils.Builder(FilePreviewWebViewActivity.this)
                            .setContentType(mimeType)
                            .setShareFileUri(CacheUtils.getUriForFile(mContext, "*/*", path))
                            .setTitle("")
                            .build();
                    fileIntentUtils.shareBySystem();

                }

                @Override
                public void onDownloadFailed(Exception e) {
                    dimissProgressDialog();
                    LogUtil.debug("download exception" + e);
                    toastUtil.showToast("文件加载失败");
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onCancel() {
                    dimissProgressDialog();
                    toastUtil.showToast("已取消");
                }
            });
        } else {
            //本地有缓存直接跳转转发
            String mimeType = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
            // Cached path: shares the file at filpath with the MIME type derived from the file
            // type id.
            FileIntentUtils fileIntentUtils = new FileIntentUtils.Builder(FilePreviewWebViewActivity.this)
                    .setContentType(mimeType)
                    .setShareFileUri(CacheUtils.getUriForFile(this, mimeType, new File(filpath)))
                    .setTitle("")
                    .build();
            fileIntentUtils.shareBySystem();
        }
    }

    /**
     * 将富文本中的video标签设为自适应宽度
     */
    private String getNewContent(String oldStr) {
        Document doc = Jsoup.parse(oldStr);
        Elements elements = doc.select("video");
        // Every video element gets width 100% and height auto. doc.toString returns the whole
        // document, including the html, head and body wrappers that Jsoup.parse adds.
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    /**
     * Returns the window's content frame, android.R.id.content.
     */
    private ViewGroup getRootView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    private void initBottomMenuPermissions() {
        // Default state before any async check. Shared launches get forward, open-with and
        // download turned on, and never get share or collect. Other launches start with all five
        // unclickable and their alpha unchanged, until checkBottomMenuPermissions answers.
        if (isDistribute || fromWhereType == FROM_WHERE_TYPE_DISTIBUTE) {
            llPreviewShare.setClickable(false);
            llPreviewCollect.setClickable(false);
            llPreviewForword.setClickable(true);
            llPreviewForword.setAlpha(1.0f);
            llPreviewOpenByOther.setClickable(true);
            llPreviewOpenByOther.setAlpha(1.0f);
            llPreviewDownload.setClickable(true);
            llPreviewDownload.setAlpha(1.0f);
        } else {
            llPreviewShare.setClickable(false);
            llPreviewCollect.setClickable(false);
            llPreviewForword.setClickable(false);
            llPreviewOpenByOther.setClickable(false);
            llPreviewDownload.setClickable(false);
        }
    }

    /**
     * context must be an Activity, because the no-task branch casts it to call
     * overridePendingTransition.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void newDocumentIntent(Context context, Intent intent, FileInfoEntity fileInfoEntity) {
        // FLAG_ACTIVITY_NEW_DOCUMENT gives each preview its own entry in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        String key = CacheUtils.getPreviewKey(fileInfoEntity).toString();
        // For a file not yet open or floating, MULTIPLE_TASK forces a new task, started with no
        // transition animation.
        if (!App.getInstance().getAllFiles().containsKey(key)) {
            //预览文件和浮窗文件列表没有此文件
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            //浮窗队列已存在此文件，调出最小化的浮窗
            fileInfoEntity.setUrl(key);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (App.getInstance().menuIdMap != null && App.getInstance().menuIdMap.containsKey(key)) {
                int appTaskId = App.getInstance().menuIdMap.get(key);
                // Finds the app task whose id was stored for this key and moves it to the front.
                // The bundle asks for zero enter and exit animations. If the key is known but has
                // no task id in menuIdMap, nothing is started.
                for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
                    LogUtil.debug("appTaskId===" + appTask.getTaskInfo().id);
                    if (appTask.getTaskInfo().id == appTaskId) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("android:animEnterRes", 0);
                        bundle.putInt("android:animExitRes", 0);
                        activityManager.moveTaskToFront(App.getInstance().menuIdMap.get(key), ActivityManager.MOVE_TASK_NO_USER_ACTION, bundle);
                    }
                }

            }
        }


    }

    private void openByOtherApp() {
        // Same flow as forwardToOtherApp, but it tests the entity's localUri instead of filpath,
        // and on success it opens the file with another app.
        fileOperateType = R.id.ll_preview_open_by_other;
        if (!isFileAvaiable || fileInfoEntity.getLocalUri() == null) {
            showProgressDialog(getString(R.string.downloading));
            fileInfoEntity.setIsFile(true);
            String filePath = CacheUtils.getDownloadDir(fileInfoEntity);
            this.filpath = filePath + File.separator + fileName;
            CacheUtils.ensureFileDir(filePath);
            LogUtil.debug("preview download path======" + this.filpath);
            CacheUtils.ensureFileDir(this.filpath);
            //提前下载用于其他应用打开
            DownloadManager.getInstance().downloadInThread(mFileUrl, filePath, fileName, new DownloadManager.DownloadListener() {
                @Override
                public void onDownloadSuccess(File path) {
                    dimissProgressDialog();
                    LogUtil.debug("preview download fileur." + path.getAbsolutePath());
                    isFileAvaiable = true;
                    fileInfoEntity.setLocalUri(path.getAbsolutePath());
                    fileInfoEntity.setUrl(mFileUrl);
                    previewViewModel.saveDownLoadInfo(fileInfoEntity);
                    LogUtil.debug("preview download downloadSuccess===>" + filpath);
                    CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                    CacheUtils.openWithOtherApp(mContext, path.getAbsolutePath(), "");
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    dimissProgressDialog();
                    LogUtil.debug("download exception" + e);
                    // A failure message containing "506" gets its own toast; every other failure
                    // gets the generic one.
                    if (e.getMessage() != null && e.getMessage().contains("506")) {
                        toastUtil.showToast("文件/文件夹不存在");
                    } else {
                        toastUtil.showToast("文件加载失败");
                    }

                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onCancel() {
                    dimissProgressDialog();
                    toastUtil.showToast("已取消");
                }
            });
        } else {
            //本地已经下载，直接跳转其他软件
            CacheUtils.openWithOtherApp(this, fileInfoEntity.getLocalUri(), "");
        }

    }

    /**
     * Returns the text after the last dot, for example "a.b.pdf" gives "pdf". With no dot,
     * lastIndexOf returns -1, so the whole name comes back.
     */
    private String parseFormat(String name) {
        return name.substring(name.lastIndexOf(".") + 1);
    }


    /**
     * Sets only the URL extra and starts the activity normally, without the new-document task
     * handling.
     */
    public static void previewFile(Context context, String filePath) {
        Intent intent = new Intent(context, FilePreviewWebViewActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        context.startActivity(intent);
    }

    private void previewOnline() {
        PreviewParams previewParams = new PreviewParams();
        PreviewParams.DocBean docBean = new PreviewParams().new DocBean();
        docBean.setDocId(String.valueOf(System.currentTimeMillis()));
        docBean.setFetchUrl(mFileUrl);
        docBean.setTitle(fileName);
        previewParams.setDoc(docBean);
        PreviewParams.DocUser docUser = new PreviewParams().new DocUser();
        docUser.setAvatar("");
        docUser.setNickName(SpUtils.getString2("real_name"));
        docUser.setUid(SpUtils.getString2("user_id"));
        previewParams.setUser(docUser);
        Gson gson = new Gson();
        String json = gson.toJson(previewParams);
        LogUtil.debug("preview previewparams:" + json);
        byte[] data = Base64.encode(json.getBytes(), Base64.CRLF);
        String base64Result = new String(data);
        LogUtil.info("preview base64Result：" + base64Result);

        String finalUrl = "https://office.example/appPreview/" + base64Result;
        LogUtil.info("preview finalUrl：" + finalUrl);
        // JavaScript must be on for the "android" bridge and for the evaluateJavascript and
        // javascript: calls elsewhere. DOM storage is enabled for the page as well.
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(false);
        //自适应屏幕
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        //自适应屏幕大小
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setLoadWithOverviewMode(true);
        //允许自动播放
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        String testPreviewUrl = "";
        // URL path segments by mode. A shared file uses scope, file id, file name, token and
        // message id. History uses scope, parent id, item id, token and user id. Otherwise it uses
        // scope, item id, the literal false, token and user id. The file name is URL-encoded as
        // one path segment; the other values are joined as they are.
        if (isDistribute) {
            Intent intent = getIntent();
            String fildId = intent.getStringExtra(FILE_ID);
            // Example: scope 1, file id "f9" and name "a b.pdf" give base + "1/f9/a%20b.pdf/" +
            // token + "/" + message id, because Uri.encode turns the space into %20.
            testPreviewUrl = HttpConfig.getBaseDistributionPreviewUrl() + scope + "/" + fildId + "/" + Uri.encode(fileName)
                    + "/" + SpUtils.getString2("token") + "/" + fileInfoEntity.getMessageId();
        } else {
            if (fromWhereType == FROM_WHERE_TYPE_HISTORY) {
                testPreviewUrl = HttpConfig.getBasePreviewUrl() + fileInfoEntity.getScope() + "/" + fileInfoEntity.getParentId() + "/" + fileInfoEntity.getItemId() + "/" + SpUtils.getString2("token") + "/" + SpUtils.getString2("user_id");
            } else {
                testPreviewUrl = HttpConfig.getBasePreviewUrl() + fileInfoEntity.getScope() + "/" + fileInfoEntity.getItemId() + "/" + false + "/" + SpUtils.getString2("token") + "/" + SpUtils.getString2("user_id");

            }
        }
        webView.loadUrl(testPreviewUrl);
        // Exposes MyJavascriptInterface to page script under the name "android".
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBarWebview != null) {
                    progressBarWebview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.debug("console:" + consoleMessage.message());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }


            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBarWebview != null) {
                    progressBarWebview.setProgress(newProgress);
                    LogUtil.debug("webview progress===========>" + newProgress);
                    if (newProgress == 100) {
                        progressBarWebview.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });
    }


    /**
     * 申请悬浮窗权限
     */
    private void requestPermission() {
        // Requests the overlay permission; the result callback is empty.
        PermissionUtils.requestPermission(this, new OnPermissionResult() {
            @Override
            public void permissionResult(boolean requestSuccess) {
            }
        });
    }


    /**
     * i is zero-based and shown as i + 1. For example, i = 0 with 5 pages shows the name, two
     * spaces, then "1 / 5", because fileName gets a trailing space before the format adds another.
     */
    private void setCurrentPage(int i, int totalPages) {
        this.pageNumber = i;
        tvFileName.setText(String.format("%s %s / %s", fileName + " ", i + 1, totalPages));
    }

    private void startDownloadFile(String url) {

        // MessageFormat fills {0} with the user id, a separator and the formatted current-time
        // segment, and fills {1} with the item name, all below downloadRootPath.
        String filePath = MessageFormat.format(CacheUtils.downloadRootPath + "{0}/{1}",
                SpUtils.getString2("user_id") + File.separator +
                        DateFormatUtil.formatCurrentTime(getString(R.string.date_format_dmd) + File.separator + System.currentTimeMillis()),
                fileInfoEntity.getItemName());
        this.filpath = filePath;
        LogUtil.debug("preview download path======" + this.filpath);
        CacheUtils.ensureFileDir(this.filpath);

        //要下载的文件在sd卡上的路径
        downloadInfo = new DownloadInfo.Builder()
                .setUrl(url)
                .setPath(filePath)
                .build();
        //开始下载
        downloadManager.download(downloadInfo);
        previewViewModel.saveDownLoadInfo(downloadInfo, fileInfoEntity);
        downloadInfo.setDownloadListener(new SimpleDownloadListener() {
            @Override
            public void onDownloading(long progress, long fileSize) {
                LogUtil.debug("progress===" + progress + "fileSize===" + fileSize);

            }

            @Override
            public void onDownloadFailed(DownloadException e) {
                dimissProgressDialog();
                filpath = "";
                isFileAvaiable = false;
                if (errorHandleLayout != null) {
                    isFileAvaiable = false;
                    if (!isSupport) {
                        tvRetrtOtherApp.setVisibility(View.GONE);
                        llProgressBar.setVisibility(View.GONE);
                        if (tvErrorFile != null) {
                            tvErrorFile.setText(R.string.error_file_download);
                            errorHandleLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (fileOperateType == R.id.btn_view_with_other_app | (fileOperateType == R.id.ll_preview_forward | fileOperateType == R.id.ll_preview_open_by_other)) {
                        toastUtil.showToast("文件加载失败");
                    }
                }
            }

            @Override
            public void onDownloadSuccess() {
                // Detaches the listener first so no further callbacks arrive for this finished
                // task.
                downloadInfo.setDownloadListener(null);
                dimissProgressDialog();
                //下载完成
                isFileAvaiable = true;
                // Open-with and forward continue into the external app with filpath. A plain
                // download only records the path below.
                if (fileOperateType == R.id.ll_preview_forward | fileOperateType == R.id.ll_preview_open_by_other) {
                    if (fileOperateType == R.id.ll_preview_open_by_other) {
                        //调用第三方打开
                        CacheUtils.openWithOtherApp(FilePreviewWebViewActivity.this, filpath, "");
                    } else if (fileOperateType == R.id.ll_preview_forward) {
                        //调用第三方转发
                        showProgressDialog();
                        String mimeType = CacheUtils.getMimeType(fileInfoEntity.getFileTypeId());
                        FileIntentUtils fileIntentUtils = new FileIntentUtils.Builder(FilePreviewWebViewActivity.this)
                                .setContentType(mimeType)
                                .setShareFileUri(CacheUtils.getUriForFile(FilePreviewWebViewActivity.this, "*/*", new File(filpath)))
                                .setTitle("")
                                .build();
                        fileIntentUtils.shareBySystem();
                        dimissProgressDialog();
                    }
                }
                // Stores the download path on the entity and posts DownloadEvent so other screens
                // can refresh.
                fileInfoEntity.setLocalUri(downloadInfo.getPath());
                EventBus.getDefault().post(new DownloadEvent());
                // Hides the progress bar only while the menu view is still bound.
                if (layoutCompatBottomOperateMenu != null) {
                    llProgressBar.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void initEventAndData() {
        //获取宽度
        width = ScreenUtils.getScreenWidth(this);
        //6.0动态申请权限
        String[] mPermissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // The storage permission request goes out on API 23 and above, with request code 105.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(mPermissionList,
                    105);
        }
        LogUtil.debug("appTask created task=======>" + getTaskId());
        previewViewModel = new ViewModelProvider(this).get(PreviewViewModel.class);
        // Extras are read first, because every later branch depends on isDistribute, fromWhereType
        // and the entity.
        isDistribute = getIntent().getBooleanExtra(IS_DISTRIBUTE, false);
        fromWhereType = getIntent().getIntExtra(FROM_WHERE, 0);
        fileInfoEntity = (FileInfoEntity) getIntent().getSerializableExtra(FILE_ENTITY);
        if (isDistribute) {
            layoutCompatBottomOperateMenu.setVisibility(View.GONE);
        }
        // History launches must carry an entity, because it is dereferenced here without a null
        // check.
        if (fromWhereType == FROM_WHERE_TYPE_HISTORY) {
            isSupport = true;
            layoutCompatBottomOperateMenu.setVisibility(View.GONE);
            fileName = getIntent().getStringExtra(FILE_NAME);
            if (fileName == null) {
                fileName = fileInfoEntity.getItemName();
            }
            // Both extras are overwritten at once, so scope and fileTypeId always come from the
            // entity.
            scope = getIntent().getIntExtra(FILE_SCOPE, 1);
            scope = fileInfoEntity.getScope();
            tvFileName.setText(fileName);
            String fileId = getIntent().getStringExtra(FILE_ID);
            int fileTypeId = getIntent().getIntExtra(FILE_TYPE_ID, 1);
            fileTypeId = fileInfoEntity.getFileTypeId();
            FileUrlBuilder.getInstance("2.0").setPage(fileInfoEntity.getScope()).setFileId(SpUtils.getString2("user_id")).setFileSize(fileInfoEntity.getItemId()).setThumbnail(false).setOriginal(true).buildFileUrl();
            tag_preview = CacheUtils.getPreviewTagByType(fileTypeId);
            // Text after the last dot; with no dot the whole name is used.
            extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        } else {
            fileInfoEntity = (FileInfoEntity) getIntent().getSerializableExtra(FILE_ENTITY);
            tag_preview = CacheUtils.getPreviewTag(fileInfoEntity);
            isLocalFile = getIntent().getBooleanExtra(IS_LOCAL_FILE, false);
            if (fileInfoEntity != null) {
                tvFileName.setText(fileInfoEntity.getItemName());
            }
            if (isLocalFile) {
                filpath = fileInfoEntity.getLocalUri();
            }
            // Without an entity the activity finishes and returns, so the downloader, observers
            // and menu setup never run.
            if (fileInfoEntity == null) {
                finish();
                return;
            }
            if (fileInfoEntity != null && fileInfoEntity.isStar()) {
                tvCollect.setText(getString(R.string.collected));
                ivCollect.setImageResource(R.drawable.common_btn_cancel_collect);
            } else {
                tvCollect.setText(getString(R.string.collect));
                ivCollect.setImageResource(R.drawable.common_btn_collect);
            }
            fileName = fileInfoEntity.getItemName();
            extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            // mSuffix contains no "zip", so isSupport is set true here.
            isSupport = !Arrays.asList(mSuffix).contains("zip");
        }
        // checkDirectory creates only the parent of this dated path.
        String filePath = CacheUtils.getCacheRootPath() + DateFormatUtil.formatCurrentTime("yyyy-MM-dd");
        checkDirectory(filePath);
        // Fetched with the application context so the download manager is not tied to this
        // activity.
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext());
        if (getIntent().getExtras() != null) {
            // mFileUrl must be set before previewOnline, which uses it as the fetch URL.
            mFileUrl = getIntent().getExtras().getString(FILE_PATH);
        }

        // Local and shared files are only previewed. Online files also trigger a lookup of a saved
        // download record by URL.
        if (isLocalFile || isDistribute) {
            if (isSupport) {
                previewOnline();
            }
        } else {
            if (isSupport) {
                previewOnline();
            }
            //线上文件
            previewViewModel.getFileInfoByUrl(mFileUrl);
            previewViewModel.getFileInfoEntityMutableLiveData().observe(this, new Observer<FileInfoEntity>() {
                @Override
                public void onChanged(FileInfoEntity fileInfoEntity) {
                    // The file counts as available only when the record has a non-empty localUri
                    // that is an existing regular file. The parameter shadows the field, so the
                    // path is copied onto this activity's entity by name.
                    if (fileInfoEntity == null || TextUtils.isEmpty(fileInfoEntity.getLocalUri())) {
                        isFileAvaiable = false;
                    } else {
                        if (!TextUtils.isEmpty(fileInfoEntity.getLocalUri()) && new File(fileInfoEntity.getLocalUri()).isFile()) {
                            isFileAvaiable = true;
                            filpath = fileInfoEntity.getLocalUri();
                            FilePreviewWebViewActivity.this.fileInfoEntity.setLocalUri(fileInfoEntity.getLocalUri());
                        } else {
                            isFileAvaiable = false;
                        }
                    }
                }
            });
        }
        // With no preview tag there is no floating-window type, so minimizing is hidden.
        if (TextUtils.isEmpty(tag_preview)) {
            ivScale.setVisibility(View.GONE);
        }
        previewViewModel.getMutableLiveDataShareBeanList().observe(this, new Observer<ShareResultBean>() {
            @Override
            public void onChanged(ShareResultBean shareResultBean) {
                // A null resultData means the link was not created, and the server message is
                // shown. Otherwise the link sheet opens with the chosen options, and the create
                // dialog is dismissed.
                if (shareResultBean.getShareEntityBasePackage().getData().getResultData() == null) {
                    toastUtil.showToast(shareResultBean.getShareEntityBasePackage().getData().getResultMsg());
                } else {
                    ShareLinkFragmentV2.newInstance(shareResultBean.getFileInfoEntity(), (ShareEntity) shareResultBean.getShareEntityBasePackage().getData().getResultData(), shareResultBean.isCanPreview(), shareResultBean.isCanDownload(), shareResultBean.getExpireTime(), shareResultBean.getSecurityCode(), shareResultBean.getDownloadTimes()).show(getSupportFragmentManager(), "shareLinkUrl");
                    if (createShareLinkDialogFragment != null) {
                        createShareLinkDialogFragment.dismiss();
                    }
                }
            }
        });
        previewViewModel.getStarLiveData().observe(this, new Observer<StarResultBean>() {
            @Override
            public void onChanged(StarResultBean bean) {
                // Both the outer and the inner code must be "0000". Then the star state is flipped
                // locally, the icon and label change, and CollectChangeEvent is posted. An outer
                // success with an inner failure shows the inner message; an outer failure shows
                // the outer message.
                if (bean.getBasePackage().getCode().equals("0000") && bean.getBasePackage().getData().getCode().equals("0000")) {
                    //成功
                    if (fileInfoEntity.isStar()) {
                        fileInfoEntity.setStar(false);
                        toastUtil.showToast(getString(R.string.hint_success_un_success));
                        ivCollect.setImageResource(R.drawable.common_btn_collect);
                        tvCollect.setText(R.string.collect);

                    } else {
                        fileInfoEntity.setStar(true);
                        ivCollect.setImageResource(R.drawable.common_btn_cancel_collect);
                        tvCollect.setText(R.string.text_collected);
                        toastUtil.showToast(getString(R.string.hint_success_collect));

                    }
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else if (bean.getBasePackage().getCode().equals("0000")) {
                    toastUtil.showToast(bean.getBasePackage().getData().getResultMsg());
                } else {
                    toastUtil.showToast(bean.getBasePackage().getMessage());
                }

            }
        });
        // Sets the default button state synchronously. The async server check then runs only for
        // normal launches, neither shared nor history.
        initBottomMenuPermissions();

        if (!isDistribute && fromWhereType != FROM_WHERE_TYPE_HISTORY) {
            checkBottomMenuPermissions();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_file_preview;
    }

    @OnClick({R.id.iv_back, R.id.iv_scale, R.id.ll_preview_share, R.id.ll_preview_collect, R.id.ll_preview_forward, R.id.ll_preview_open_by_other, R.id.ll_preview_download, R.id.btn_view_with_other_app})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A tracked floating preview is closed through App, announced, and removed from
                // recents with finishAndRemoveTask. An untracked one just finishes.
                String key = CacheUtils.getPreviewKey(fileInfoEntity);
                if (App.getInstance().menuIdMap.containsKey(key)) {
                    App.getInstance().closePreview(key);
                    EventBus.getDefault().post(new ClosePreviewEvent(fileInfoEntity, tag_preview));
                    finishAndRemoveTask();
                } else {
                    finish();
                }
                break;
            case R.id.iv_scale:
                checkPermission(tag_preview);
                break;
            case R.id.ll_preview_forward:
                //文件转发
                if (fromWhereType == FROM_WHERE_TYPE_HISTORY) {
                    forwardToOtherApp();
                } else {
                    showProgressDialog();
                    CommonPermissionCheckFragment permissionCheckFragmentForward = CommonPermissionCheckFragment.newInstance(fileInfoEntity.getItemId(), fileInfoEntity.getParentId(), fileInfoEntity.getScope(), "download");
                    permissionCheckFragmentForward.setOnPermissionCheckListener(new CommonPermissionCheckFragment.OnPermissionCheckListener() {
                        @Override
                        public void onPermissionCheckListener(boolean success, boolean hasDownloadPermission) {
                            dimissProgressDialog();
                            if (success && hasDownloadPermission) {
                                forwardToOtherApp();
                            } else if (success && !hasDownloadPermission) {
                                toastUtil.showToast("无权限");
                            }
                        }
                    });
                    getSupportFragmentManager().beginTransaction().add(permissionCheckFragmentForward, "permissionCheckFragmentForward").commitAllowingStateLoss();
                }
                break;
            case R.id.ll_preview_open_by_other:
                // Unlike forward, no progress dialog is shown before this check, but the callback
                // still calls dimissProgressDialog.
                if (fromWhereType == FROM_WHERE_TYPE_HISTORY) {
                    openByOtherApp();
                } else {
                    CommonPermissionCheckFragment permissionCheckFragmentOpenByOther = CommonPermissionCheckFragment.newInstance(fileInfoEntity.getItemId(), fileInfoEntity.getParentId(), fileInfoEntity.getScope(), "download");
                    permissionCheckFragmentOpenByOther.setOnPermissionCheckListener(new CommonPermissionCheckFragment.OnPermissionCheckListener() {
                        @Override
                        public void onPermissionCheckListener(boolean success, boolean hasDownloadPermission) {
                            dimissProgressDialog();
                            if (success && hasDownloadPermission) {
                                openByOtherApp();
                            }
                            if (success && !hasDownloadPermission) {
                                toastUtil.showToast("无权限");
                            }
                        }
                    });
                    getSupportFragmentManager().beginTransaction().add(permissionCheckFragmentOpenByOther, "permissionCheckFragmentOpenByOther").commitAllowingStateLoss();
                }

                break;
            case R.id.ll_preview_download:
                //文件下载
                if (fromWhereType == FROM_WHERE_TYPE_HISTORY) {
                    // fileOperateType is set before the download starts, so the success callback
                    // only records the path and does not open the file.
                    fileOperateType = R.id.ll_preview_download;
                    startDownloadFile(mFileUrl);
                    toastUtil.showToast("已添加至传输列表");

                } else {
                    CommonPermissionCheckFragment permissionCheckFragmentDownload = CommonPermissionCheckFragment.newInstance(fileInfoEntity.getItemId(), fileInfoEntity.getParentId(), fileInfoEntity.getScope(), "download");
                    permissionCheckFragmentDownload.setOnPermissionCheckListener(new CommonPermissionCheckFragment.OnPermissionCheckListener() {
                        @Override
                        public void onPermissionCheckListener(boolean success, boolean hasDownloadPermission) {
                            dimissProgressDialog();
                            if (success && hasDownloadPermission) {
                                fileOperateType = R.id.ll_preview_download;
                                if (isFileAvaiable) {
                                    toastUtil.showToast("已添加至传输列表");
                                    startDownloadFile(mFileUrl);
                                } else {
                                    toastUtil.showToast("已添加至传输列表");
                                    startDownloadFile(mFileUrl);
                                }
                                return;
                            }
                            if (success && !hasDownloadPermission) {
                                toastUtil.showToast("无权限");
                            }
                        }
                    });
                    getSupportFragmentManager().beginTransaction().add(permissionCheckFragmentDownload, "permissionCheckFragmentDownload").commitAllowingStateLoss();
                }
                break;
            case R.id.ll_preview_share:
                showProgressDialog();
                CommonPermissionCheckFragment permissionCheckFragmentShare = CommonPermissionCheckFragment.newInstance(fileInfoEntity.getItemId(), fileInfoEntity.getParentId(), fileInfoEntity.getScope(), "share");
                permissionCheckFragmentShare.setOnPermissionCheckListener(new CommonPermissionCheckFragment.OnPermissionCheckListener() {
                    @Override
                    public void onPermissionCheckListener(boolean success, boolean hasSharePermission) {

                        dimissProgressDialog();
                        if (success && hasSharePermission) {
                            // While a create-link dialog is visible, further taps are ignored. The
                            // listener is attached right after show.
                            if (createShareLinkDialogFragment != null) {
                                if (createShareLinkDialogFragment.isVisible()) {
                                    return;
                                }
                            }
                            createShareLinkDialogFragment = CreateShareLinkDialogFragment.newInstance(fileInfoEntity);
                            createShareLinkDialogFragment.show(getSupportFragmentManager(), "createShareLinkDialog");
                            createShareLinkDialogFragment.setOnCreateShareLinkListener(FilePreviewWebViewActivity.this);
                        } else if (success && !hasSharePermission) {
                            toastUtil.showToast("无权限");
                        }
                    }
                });
                getSupportFragmentManager().beginTransaction().add(permissionCheckFragmentShare, "permissionCheckFragmentShare").commitAllowingStateLoss();

                break;
            case R.id.ll_preview_collect:
                // Pauses the page's audio player through the aplayerPause page function before the
                // star check starts.
                webView.evaluateJavascript("aplayerPause();", null);
                showProgressDialog();
                CommonPermissionCheckFragment permissionCheckFragment = CommonPermissionCheckFragment.newInstance(fileInfoEntity.getItemId(), fileInfoEntity.getParentId(), fileInfoEntity.getScope(), "star");
                permissionCheckFragment.setOnPermissionCheckListener(new CommonPermissionCheckFragment.OnPermissionCheckListener() {
                    @Override
                    public void onPermissionCheckListener(boolean success, boolean hasStarPermission) {
                        dimissProgressDialog();

                        if (success && hasStarPermission) {
                            previewViewModel.fileOpearateStar(fileInfoEntity);
                        } else if (success && !hasStarPermission) {
                            toastUtil.showToast("无权限");
                        }
                    }
                });
                getSupportFragmentManager().beginTransaction().add(permissionCheckFragment, "permissionCheckFragment").commitAllowingStateLoss();

                break;
            default:
                break;

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void previewFile(Context context, String filePath, String fileName, boolean isDistribute, int scope, String fileId, int fileTypeId, FileInfoEntity fileInfoEntity) {
        // Carries every extra used by the shared-file path and routes through newDocumentIntent,
        // so reopening the same file reuses its task.
        Intent intent = new Intent(context, FilePreviewWebViewActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(IS_DISTRIBUTE, isDistribute);
        intent.putExtra(FILE_NAME, fileName);
        intent.putExtra(FILE_SCOPE, scope);
        intent.putExtra(FILE_ENTITY, fileInfoEntity);
        intent.putExtra(FILE_ID, fileId);
        intent.putExtra(FILE_TYPE_ID, fileTypeId);
        newDocumentIntent(context, intent, fileInfoEntity);
    }

    public static void previewFile(Context context, String filePath, String fileName, boolean isDistribute) {
        // Sets only the URL, share flag and name, and starts the activity normally without the
        // new-document handling.
        Intent intent = new Intent(context, FilePreviewWebViewActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(IS_DISTRIBUTE, isDistribute);
        intent.putExtra(FILE_NAME, fileName);
        context.startActivity(intent);
    }

    public static void previewFile(Context context, String filePath, FileInfoEntity fileInfoEntity) {
        // Launchers that carry an entity go through newDocumentIntent, so a file that is already
        // open or floating is brought forward instead of opened twice.
        Intent intent = new Intent(context, FilePreviewWebViewActivity.class);
        intent.putExtra(FILE_ENTITY, fileInfoEntity);
        intent.putExtra(FILE_PATH, filePath);
        newDocumentIntent(context, intent, fileInfoEntity);


    }

    public static void previewFile(Context context, String filePath, FileInfoEntity fileInfoEntity, int fromWhere) {
        Intent intent = new Intent(context, FilePreviewWebViewActivity.class);
        intent.putExtra(FILE_ENTITY, fileInfoEntity);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(FROM_WHERE, fromWhere);
        newDocumentIntent(context, intent, fileInfoEntity);
    }

    public static void previewFile(Context context, String filePath, FileInfoEntity fileInfoEntity, boolean isLocalFile) {
        Intent intent = new Intent(context, FilePreviewWebViewActivity.class);
        intent.putExtra(FILE_ENTITY, fileInfoEntity);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(IS_LOCAL_FILE, isLocalFile);
        newDocumentIntent(context, intent, fileInfoEntity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void askForPdfPassword() {
    }

    @Override
    public void onBackPressedSupport() {
        // For a shared file, a temporary entity carrying the distribute URL built from scope and
        // file id is announced, so listeners can match its window. After that, the same
        // tracked-or-not choice as the back button applies.
        if (isDistribute) {
            Intent intent = getIntent();
            String fildId = intent.getStringExtra(FILE_ID);
            String url = CacheUtils.getDistributeFileUrl(scope, fildId);
            FileInfoEntity fileInfoEntity = new FileInfoEntity();
            fileInfoEntity.setUrl(url);
            EventBus.getDefault().post(new ClosePreviewEvent(fileInfoEntity, tag_preview));
        } else {
            EventBus.getDefault().post(new ClosePreviewEvent(fileInfoEntity, tag_preview));
        }
        String key = CacheUtils.getPreviewKey(fileInfoEntity);
        if (App.getInstance().menuIdMap.containsKey(key)) {
            App.getInstance().closePreview(key);
            finishAndRemoveTask();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.debug("activity onActivity create");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * fileInfoEntity is null when the launch carried no entity. The floating-window tracking entry is removed and a
     * close event posted only when the URL is present in both App maps.
     */
    @Override
    public void onDestroy() {
        callAmount = 0;
        // The WebView is destroyed before the App maps are touched. The close event uses the
        // entity's own preview tag, not tag_preview.
        webView.destroy();
        if (fileInfoEntity != null && App.getInstance().getAllFiles().containsKey(fileInfoEntity.getUrl()) && App.getInstance().menuIdMap != null
                && App.getInstance().menuIdMap.containsKey(fileInfoEntity.getUrl())) {
            App.getInstance().menuIdMap.remove(fileInfoEntity.getUrl());
            EventBus.getDefault().post(new ClosePreviewEvent(fileInfoEntity, CacheUtils.getPreviewTag(fileInfoEntity)));
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Calls the page's pause() and aplayerPause() through javascript: URLs. pauseTimers
            // pauses JavaScript timers for every WebView in the process, not only this one.
            webView.loadUrl("javascript: pause();");
            webView.pauseTimers();
            webView.loadUrl("javascript: aplayerPause();");
        }
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Reverses the process-wide timer pause from onPause.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onCreateShareLink(FileInfoEntity fileInfoEntity, boolean isCanPreview, boolean isCanDownload, boolean timeForever, String expireTime, String securtyCode, int mDownloadTimes) {
        // Files and folders use different view-model calls. Both results arrive through the share
        // live-data observer in initEventAndData.
        if (fileInfoEntity.isFile()) {
            previewViewModel.fileCreateShareLink(fileInfoEntity, isCanPreview, isCanDownload, timeForever, expireTime, securtyCode, mDownloadTimes);
        } else {
            //文件夹分享
            previewViewModel.folderCreateShareLink(fileInfoEntity, isCanPreview, isCanDownload, timeForever, expireTime, securtyCode, mDownloadTimes);
        }

    }

    /**
     * Inner class so its methods can update callAmount. WebView calls bridge methods off the main
     * thread, so deliver posts work onto the main looper.
     */
    public class MyJavascriptInterface {
        private Context context;
        private Handler deliver = new Handler(Looper.getMainLooper());

        //构造函数
        public MyJavascriptInterface(Context context) {

            this.context = context;
        }

        @JavascriptInterface
        public void login() {
            // Only the first call posts, and the posted runnable is empty. Every call increments
            // the counter and writes a log line.
            if (callAmount == 0) {
                deliver.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            callAmount++;
            LogUtil.debug("login ----无参");
        }
    }
}
