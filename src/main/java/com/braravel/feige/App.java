/*
 * Configures the app process at startup and serves as a process-wide singleton for shared state.
 * onCreate sets up, in order, the OkGo HTTP client, SpUtils, activity lifecycle tracking, a cached
 * thread pool, menu permissions, a logging crash handler, MMKV and Glide's OkHttp loader. In
 * memory it keeps files keyed by URL, each in one combined map and in one of five maps chosen by
 * file type id (1 to 4, or other), plus preview activities and tracked activities. initMenuAccess
 * builds the visible menu list from a given list or from the one saved in SpUtils, and writes
 * names and flags back to SpUtils. The lifecycle callbacks count started activities and post a
 * ScreenObserverEvent(false) when none remain visible.
 */
package com.braravel.feige;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.multidex.MultiDexApplication;

import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.SpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.braravel.feige.ui.home.event.ScreenObserverEvent;
import com.braravel.feige.ui.home.model.AllMenuAccessList;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.home.model.MenuAccessList;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.tencent.mmkv.MMKV;

import com.lzy.okgo.OkGo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;

public class App extends MultiDexApplication {
    private static final String TAG = "MultiDexApplication";

    public static String sdcardPath = "/sdcard/Downloads/test/";

    /**
     * Reads this package's versionCode from the PackageManager through the static instance and
     * falls back to 1 if the lookup throws. Called before onCreate, instance is null, and the
     * resulting NullPointerException is caught the same way, so the result is 1.
     */
    public static int getVersionCode () {
        try {
            PackageInfo pi = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * activity 个数
     */
    private int activityCount;

    /**
     * 应用程序在前台
     */
    private boolean inFront;

    /**
     * Created on the first addActivity call, so the methods that remove or finish activities check
     * it for null first.
     */
    private Set<Activity> activities = null;

    /**
     * Each map is keyed by file URL and created on first use; addFile puts a file into exactly one
     * of these five maps by getFileTypeId, and also into allFiles.
     */
    private ArrayMap<String, FileInfoEntity> type1Files;
    private ArrayMap<String, FileInfoEntity> type2Files;
    private ArrayMap<String, FileInfoEntity> type3Files;
    private ArrayMap<String, FileInfoEntity> type4Files;
    private ArrayMap<String, FileInfoEntity> otherFiles;
    private ArrayMap<String, FileInfoEntity> allFiles;

    /**
     * Rebuilt by initMenuAccess; it always starts with the 个人空间 entry (id 9), which an id 10 entry
     * with access "2" is then placed ahead of.
     */
    private List<AllMenuAccessList> allMenuAccess;

    /**
     * Only exposed through getMenuAccessMap; nothing in this class writes to it.
     */
    private ArrayMap<Integer, AllMenuAccessList> menuAccessMap = new ArrayMap<>();

    /**
     * Public and reassignable, which is why getMenuIdMap and putMenuId recreate it when it is
     * null.
     */
    public ArrayMap<String, Integer> menuIdMap = new ArrayMap<>();

    /**
     * hasRecyclerBin is reset at the start of each initMenuAccess call, while canUploadEnterprise
     * changes only when an id 10 entry is seen, so otherwise it keeps its earlier value.
     */
    private boolean hasRecyclerBin;
    private boolean canUploadEnterprise;

    /**
     * 当前全局Application
     **/
    private static App instance;

    /**
     * 获取App实例
     **/
    public synchronized static App getInstance() {
        return instance;
    }

    /**
     * Cached thread pool created in onCreate; null before that.
     */
    public ExecutorService executor;

    public ExecutorService getExecutor() {
        return executor;
    }

    private void getActivityManager() {
        ActivityManager localActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    }

    public ArrayMap<Integer, AllMenuAccessList> getMenuAccessMap() {
        return menuAccessMap;
    }

    public ArrayMap<String, Integer> getMenuIdMap() {
        if (menuIdMap == null) {
            menuIdMap = new ArrayMap<>();
        }

        return menuIdMap;
    }

    /**
     * OkGo must be initialised with the context before its client is replaced. The new client has
     * 60 s read, write and connect timeouts, retries failed connections, and carries two logging
     * interceptors: OkGo's, tagged "OkGo", and OkHttp's own.
     */
    public void initHttpClient () {
        OkGo.getInstance().init(this);                           // 必须调用初始化
        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HttpLoggingInterceptor("OkGo"));
        //超时时间设置，默认60秒
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);
        //其他配置
        builder.addInterceptor(new okhttp3.logging.HttpLoggingInterceptor());

        OkHttpClient okHttpClient = builder.build();
        OkGo.getInstance().setOkHttpClient(okHttpClient);
    }

    /**
     * Example: with an id 10 entry whose access ids contain "2" and "6" and an id 4 entry
     * containing "2", the list becomes [id 10, 个人空间, id 4] and canUploadEnterprise is true.
     */
    public void initMenuAccess(List<AllMenuAccessList> allMenu, List<MenuAccessList> menuAccessList) {
        hasRecyclerBin = false;
        if (allMenuAccess == null) {
            allMenuAccess = new ArrayList<>();
        }
        allMenuAccess.clear();
        AllMenuAccessList allMenuAccessList = new AllMenuAccessList("个人空间", 9);
        allMenuAccess.add(allMenuAccessList);
        // When the caller passes nothing, the list saved for the stored user_id is used instead;
        // onCreate relies on this by passing null.
        if (allMenu == null || allMenu.size() < 1) {
            allMenu = SpUtils.getAllMenuAccessList(SpUtils.getString2("user_id"));
        }
        // Each id 10, 9, 4 or 16 entry stores its display name under its own SpUtils key, whatever
        // its access ids.
        if (allMenu.size() > 0) {
            for (int i = 0; i < allMenu.size(); i++) {
                if (allMenu.get(i).getMenuId() == 10) {
                    SpUtils.putString2("enterprise_space", allMenu.get(i).getMenuName());
                }
                if (allMenu.get(i).getMenuId() == 9) {
                    SpUtils.putString2("personal_space", allMenu.get(i).getMenuName());
                }
                if (allMenu.get(i).getMenuId() == 4) {
                    SpUtils.putString2("group_space", allMenu.get(i).getMenuName());
                }
                if (allMenu.get(i).getMenuId() == 16) {
                    SpUtils.putString2("department_space", allMenu.get(i).getMenuName());
                }

                // Id 10 goes in front of the personal entry; ids 4 and 16 are appended in the
                // order they appear in allMenu.
                if (allMenu.get(i).getMenuId() == 10 && allMenu.get(i).getMenuAccessIds().contains("2")) {
                    allMenuAccess.add(0, allMenu.get(i));
                }

                // Because of the else branch, the last id 10 entry in the list decides the final
                // canUploadEnterprise value.
                if (allMenu.get(i).getMenuId() == 10 && allMenu.get(i).getMenuAccessIds().contains("6")) {
                    canUploadEnterprise = true;
                } else if (allMenu.get(i).getMenuId() == 10) {
                    canUploadEnterprise = false;
                }

                if (allMenu.get(i).getMenuId() == 4 && allMenu.get(i).getMenuAccessIds().contains("2")) {
                    allMenuAccess.add(allMenu.get(i));
                }

                if (allMenu.get(i).getMenuId() == 16 && allMenu.get(i).getMenuAccessIds().contains("2")) {
                    allMenuAccess.add(allMenu.get(i));
                }

                // The recycler entry is matched by its localized name rather than by id. Both
                // SpUtils flags are only ever written true here, so a true value saved by an
                // earlier call survives a later call that lacks access.
                if (allMenu.get(i).getMenuName().equals(getString(R.string.personal_recycler))  && allMenu.get(i).getMenuAccessIds().contains("2")) {
                    hasRecyclerBin = true;
                    SpUtils.putBoolean2("has_recycler_bin", true);
                }
                if (allMenu.get(i).getMenuName().equals(getString(R.string.personal_recycler))  && allMenu.get(i).getMenuAccessIds().contains("1")) {
                    SpUtils.putBoolean2("can_recycler_bin_operate", true);
                }
            }
        }
    }

    public boolean hasRecyclerBin() {
        return hasRecyclerBin;
    }

    public boolean canUploadEnterprise() {
        return canUploadEnterprise;
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * Finishes activities but leaves them in the set; entries leave only through removeActivity.
     */
    public void finishAllActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Picks the type map with the same type id rules as addFile. Only that map is updated; the
     * file's entry in allFiles stays.
     */
    public void removeFile(FileInfoEntity file) {
        if (file.getFileTypeId() == 1) {
            type1Files.remove(file.getUrl());
        } else if (file.getFileTypeId() == 2) {
            type2Files.remove(file.getUrl());
        } else if (file.getFileTypeId() == 3) {
            type3Files.remove(file.getUrl());
        } else if (file.getFileTypeId() == 4) {
            type4Files.remove(file.getUrl());
        } else {
            otherFiles.remove(file.getUrl());
        }
    }

    public void setAllMenuAccess(List<AllMenuAccessList> allMenuAccess) {
        this.allMenuAccess = allMenuAccess;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(activity);
    }

    /**
     * A file with a URL that is already present replaces the earlier entry.
     */
    public void addType1File(FileInfoEntity file) {
        if (type1Files == null) {
            type1Files = new ArrayMap<>();
        }
        type1Files.put(file.getUrl(), file);
    }

    public void addType2File(FileInfoEntity file) {
        if (type2Files == null) {
            type2Files = new ArrayMap<>();
        }
        type2Files.put(file.getUrl(), file);
    }

    public void addOtherFile(FileInfoEntity file) {
        if (otherFiles == null) {
            otherFiles = new ArrayMap<>();
        }
        otherFiles.put(file.getUrl(), file);
    }

    public void addType4File(FileInfoEntity file) {
        if (type4Files == null) {
            type4Files = new ArrayMap<>();
        }
        type4Files.put(file.getUrl(), file);
    }

    public void addType3File(FileInfoEntity file) {
        if (type3Files == null) {
            type3Files = new ArrayMap<>();
        }
        type3Files.put(file.getUrl(), file);
    }

    private ArrayMap<String, Activity> previewActivities = new ArrayMap<>();

    /**
     * closePreview looks entries up with a file URL, so the id must be that URL for the preview
     * and the file to match.
     */
    public void addPreviewActivity(String id, FilePreviewWebViewActivity activity) {
        previewActivities.put(id, activity);
    }

    /**
     * A file without a URL gets a key from CacheUtils.buildFileKey, written back onto the file so
     * that later getUrl-based lookups and removals use the same key.
     */
    public void addFile(FileInfoEntity file) {
        if (allFiles == null) {
            allFiles = new ArrayMap<>();
        }

        if (file.getUrl() == null) {
            String url = CacheUtils.buildFileKey(file);
            file.setUrl(url);

            allFiles.put(url, file);
        } else {
            allFiles.put(file.getUrl(), file);
        }

        if (file.getFileTypeId() == 1) {
            addType1File(file);
        } else if (file.getFileTypeId() == 2) {
            addType2File(file);
        } else if (file.getFileTypeId() == 3) {
            addType3File(file);
        } else if (file.getFileTypeId() == 4) {
            addType4File(file);
        } else {
            addOtherFile(file);
        }

    }

    public void putMenuId(String menuName, int menuId) {
        if (menuIdMap == null) {
            menuIdMap = new ArrayMap<>();
        }

        menuIdMap.put(menuName, menuId);
    }

    /**
     * The cast is guaranteed by addPreviewActivity, which accepts only FilePreviewWebViewActivity.
     * On API 21 and later finishAndRemoveTask also removes the activity's task from recents; older
     * versions only finish it.
     */
    public void closePreview(String url) {
        if (previewActivities.containsKey(url)) {
            FilePreviewWebViewActivity activity = (FilePreviewWebViewActivity) previewActivities.get(url);
            if (getAllFiles().containsKey(url)) {
                removeFile(getAllFiles().get(url));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
        }

    }

    /**
     * previousHandler is captured when the handler is constructed, and onCreate constructs it
     * before installing it, so it holds the handler that was the default before. Passing the
     * exception on keeps the default crash behaviour after logging.
     */
    public class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            StackTraceElement[] arr = ex.getStackTrace();
            // The report is the exception's toString, followed by one line per stack frame.
            final StringBuilder report = new StringBuilder(ex.toString());
            if (arr != null && arr.length>0) {
                for (StackTraceElement anArr : arr) {
                    report.append("\n");
                    report.append(anArr.toString());
                }
            }

            LogUtil.debug("xxy" + report.toString());
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, ex);
            }
        }
    }

    /**
     * instance is set first so that getInstance works for everything after it. SpUtils is
     * initialised before initMenuAccess(null, null) because that call reads the saved menu list
     * and user_id from SpUtils.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initHttpClient();

        SpUtils.initWithContext(this);

        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        executor = Executors.newCachedThreadPool();
        initMenuAccess(null, null);

        // Replaces the default handler. This handler logs the trace and then passes the
        // exception on to the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        String rootDir = MMKV.initialize(this);
        System.out.println("mmkv root: " + rootDir);
        // Glide's network loads for GlideUrl are routed through a separate OkHttp client with 20 s
        // timeouts.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpClientFactory.create()));
    }

    /**
     * Empties every file map and finishes each preview activity. The preview entries themselves
     * are removed later, when onActivityDestroyed fires for each one.
     */
    public void clearCache() {
        if (type2Files != null) {
            type2Files.clear();
        }

        if (type3Files != null) {
            type3Files.clear();
        }

        if (type4Files != null) {
            type4Files.clear();
        }

        if (otherFiles != null) {
            otherFiles.clear();
        }

        if (type1Files != null) {
            type1Files.clear();
        }

        if (allFiles != null) {
            allFiles.clear();
        }

        for (String url : previewActivities.keySet()) {
            Activity previewActivity = previewActivities.get(url);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                previewActivity.finishAndRemoveTask();
            } else {
                previewActivity.finish();
            }
        }
    }

    /**
     * Finishes the tracked activities, then kills the process; System.exit follows as a second way
     * to end it.
     */
    public void exitApp() {
        if (activities != null) {
            synchronized (activities) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public List<AllMenuAccessList> getAllMenuAccess() {
        return allMenuAccess;
    }

    /**
     * The type getters return a new list copy, so callers can change it without affecting the map;
     * getAllFiles instead returns the live map.
     */
    public List<FileInfoEntity> getType1Files() {
        if (type1Files == null) {
            type1Files = new ArrayMap<>();
        }

        return new ArrayList<>(type1Files.values());
    }

    public List<FileInfoEntity> getType2Files() {
        if (type2Files == null) {
            type2Files = new ArrayMap<>();
        }

        return new ArrayList<>(type2Files.values());
    }

    public List<FileInfoEntity> getOtherFiles() {
        if (otherFiles == null) {
            otherFiles = new ArrayMap<>();
        }

        return new ArrayList<>(otherFiles.values());
    }

    public List<FileInfoEntity> getType4Files() {
        if (type4Files == null) {
            type4Files = new ArrayMap<>();
        }

        return new ArrayList<>(type4Files.values());
    }

    public List<FileInfoEntity> getType3Files() {
        if (type3Files == null) {
            type3Files = new ArrayMap<>();
        }

        return new ArrayList<>(type3Files.values());
    }

    public ArrayMap<String, FileInfoEntity> getAllFiles() {
        if (allFiles == null) {
            allFiles = new ArrayMap<>();
        }
        return allFiles;
    }

    /**
     * Uses the same type id rules as addFile, so it returns the bucket that the file itself was
     * stored in.
     */
    public List<FileInfoEntity> getFilesByType(FileInfoEntity fileInfo) {
        if (fileInfo.getFileTypeId() == 1) {
            return getType1Files();
        } else if (fileInfo.getFileTypeId() == 2) {
            return getType2Files();
        } else if (fileInfo.getFileTypeId() == 3) {
            return getType3Files();
        } else if (fileInfo.getFileTypeId() == 4) {
            return getType4Files();
        } else {
            return getOtherFiles();
        }
    }

    /**
     * activityCount goes up on start and down on stop. For example, A started (1), B started (2),
     * A stopped (1), B stopped (0) fires the background event once; inFront is only ever set to
     * false here.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            /**
             * activity 的个数 为0 界面不可见 说明进入后台
             */
            if (activityCount == 0) {
                inFront = false;
                LogUtil.debug("application  is in front===" + inFront);
                EventBus.getDefault().post(new ScreenObserverEvent(false));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the first preview entry whose value is this activity, so closed previews do
            // not keep their activities referenced.
            previewActivities.values().remove(activity);
        }

    };

    /**
     * Builds the 20 s connect and read timeout client passed to Glide in onCreate; any failure is
     * rethrown as a RuntimeException.
     */
    public static class OkHttpClientFactory {
        public static OkHttpClient create() {
            try {
                OkHttpClient.Builder builder  = new OkHttpClient.Builder();
                builder.connectTimeout(20, TimeUnit.SECONDS);
                builder.readTimeout(20, TimeUnit.SECONDS);
                OkHttpClient httpClient = builder.build();
                LogUtil.debug("glide http client");
                return httpClient;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
