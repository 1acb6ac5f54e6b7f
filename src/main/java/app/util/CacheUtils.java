package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Local files of the app and the server URLs to fetch them.
 * <ul>
 * <li>Downloads live under the app's external files dir: download/&lt;userId&gt;/&lt;yyyy-MM-dd&gt;/name
 * (a folder arrives as "name.zip").</li>
 * <li>Preview copies live under the internal cache dir: preview/; files shared in from other apps
 * are copied to the cache dir: share/&lt;millis&gt;_name.</li>
 * <li>File URLs are the server's token download URLs (FileUrlBuilder): file/getFile for a file,
 * file/getFiles for a folder (zipped); they also serve as the key of a file in App's preview
 * maps.</li>
 * </ul>
 * Path helpers that "ensure" a path create the directories it needs: the path itself when it ends
 * with a separator or its last segment has no '.', otherwise its parent.
 */
public class CacheUtils {
    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_PREVIEW = "preview";
    private static final String DIR_SHARE = "share";
    private static final String DATE_DIR_PATTERN = "yyyy-MM-dd";
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[\\\\/:*?\"<>|]");
    private static final Pattern SHARE_PREFIX = Pattern.compile("^\\d+_");

    /**
     * Root of all downloads, ending with a separator.
     */
    public static String downloadRootPath = getDownloadRootPath();

    private static Context context() {
        return App.getInstance();
    }

    private static File filesBase() {
        Context context = context();
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    // ---------------------------------------------------------------- directories

    public static String getDownloadRootPath() {
        if (context() == null) {
            return "";
        }
        return filesBase().getAbsolutePath() + File.separator + DIR_DOWNLOAD + File.separator;
    }

    /**
     * The signed-in user's download dir, ending with a separator.
     */
    public static String getDownloadDir() {
        return getDownloadRootPath() + SpUtils.getString2("user_id") + File.separator;
    }

    public static String getRootPath() {
        return getDownloadDir();
    }

    /**
     * Today's download dir of the user, without a trailing separator.
     */
    public static String getDownloadDir(FileInfoEntity fileInfoEntity) {
        return getDownloadDir() + DateFormatUtil.formatNow(DATE_DIR_PATTERN);
    }

    /**
     * Today's download dir of the user, ending with a separator: the directory a file or zipped
     * folder is downloaded into.
     */
    public static String getLocalCachePath(FileInfoEntity fileInfoEntity) {
        return getDownloadDir(fileInfoEntity) + File.separator;
    }

    public static String getCachePath(FileInfoEntity fileInfoEntity) {
        return getLocalCachePath(fileInfoEntity);
    }

    public static File getDownloadDirectory() {
        return new File(getDownloadRootPath());
    }

    /**
     * Where preview copies are kept, ending with a separator.
     */
    public static String getPreviewCachePath() {
        return context().getCacheDir().getAbsolutePath() + File.separator + DIR_PREVIEW + File.separator;
    }

    public static String getCacheRootPath() {
        return getPreviewCachePath();
    }

    public static String getCachePath() {
        return getPreviewCachePath();
    }

    /**
     * Total size of all downloads, formatted ("0KB", "1.50MB").
     */
    public static String getFileSize() {
        return FileSizeUtil.getPathSize(getDownloadRootPath());
    }

    // ---------------------------------------------------------------- download targets

    /**
     * Today's download path for name: download/&lt;userId&gt;/&lt;yyyy-MM-dd&gt;/name.
     */
    public static StringBuilder getDownloadPath(String name) {
        return new StringBuilder(getLocalCachePath(null)).append(name);
    }

    /**
     * name is already the final file name (a folder's zip name for a folder), so isFile does not
     * change the path.
     */
    public static StringBuilder getLocalPath(boolean isFile, String name) {
        return getDownloadPath(name);
    }

    public static StringBuilder buildLocalPath(boolean isFile, String name) {
        return getDownloadPath(name);
    }

    public static StringBuilder createLocalPath(boolean isFile, String name) {
        return getDownloadPath(name);
    }

    public static StringBuilder buildSavePath(boolean isFile, String name) {
        return getDownloadPath(name);
    }

    public static StringBuilder buildDownloadPath(boolean isFile, String name) {
        return getDownloadPath(name);
    }

    public static StringBuilder buildDownloadPath(String name, boolean isFile) {
        return getDownloadPath(name);
    }

    public static StringBuilder buildPathForName(String name, boolean isFile) {
        return getDownloadPath(isFile ? name : getZipName(name));
    }

    public static StringBuilder buildPathForEntity(FileInfoEntity fileInfoEntity) {
        return buildPathForName(fileInfoEntity.getItemName(), fileInfoEntity.isFile());
    }

    public static String getZipName(String name) {
        return name + ".zip";
    }

    public static String getZipFileName(String name) {
        return getZipName(name);
    }

    public static String toArchiveName(String name) {
        return getZipName(name);
    }

    // ---------------------------------------------------------------- creating and removing

    /**
     * Creates the directory path names, or the parent of the file it names (see the class
     * comment). True when the directory exists afterwards.
     */
    public static boolean makeDirs(String path) {
        File target = new File(path);
        boolean isDirectory = path.endsWith(File.separator) || !target.getName().contains(".");
        File dir = isDirectory ? target : target.getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    public static boolean checkFile(String path) {
        return makeDirs(path);
    }

    public static boolean prepareFile(String path) {
        return makeDirs(path);
    }

    public static boolean preparePath(String path) {
        return makeDirs(path);
    }

    public static boolean ensurePath(String path) {
        return makeDirs(path);
    }

    public static boolean ensureFileDir(String path) {
        return makeDirs(path);
    }

    public static boolean ensureDirectory(String path) {
        return makeDirs(path);
    }

    public static boolean ensureDir(String path) {
        return makeDirs(path);
    }

    public static boolean createDirectory(String path) {
        return makeDirs(path);
    }

    /**
     * Where a file shared in from another app is copied before upload: the cache's share dir,
     * under the current millis and the original name, so equal names do not clash.
     */
    public static File getCacheFile(String name) {
        return new File(context().getCacheDir(), DIR_SHARE + File.separator + System.currentTimeMillis() + "_" + name);
    }

    public static File createCachePath(String name) {
        File file = getCacheFile(name);
        makeDirs(file.getAbsolutePath());
        return file;
    }

    /**
     * Creates the empty file at path (and its directories); an existing file is kept.
     */
    public static boolean createCacheFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The name a shared-in copy (see getCacheFile) was given by the user, or null for any other
     * path.
     */
    public static String getFileMark(String path) {
        File file = new File(path);
        File shareDir = new File(context().getCacheDir(), DIR_SHARE);
        if (!shareDir.equals(file.getParentFile()) || !SHARE_PREFIX.matcher(file.getName()).find()) {
            return null;
        }
        return SHARE_PREFIX.matcher(file.getName()).replaceFirst("");
    }

    /**
     * Deletes dir and everything in it.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        clearDirectory(dir.getAbsolutePath());
        return dir.delete();
    }

    /**
     * Deletes everything inside path and keeps the directory itself.
     */
    public static void clearDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectory(child);
            } else {
                child.delete();
            }
        }
    }

    /**
     * Empties the app's internal and external cache dirs (preview copies, shared-in copies).
     */
    public static void clearAppCache(FragmentActivity activity) {
        clearDirectory(activity.getCacheDir().getAbsolutePath());
        File externalCache = activity.getExternalCacheDir();
        if (externalCache != null) {
            clearDirectory(externalCache.getAbsolutePath());
        }
    }

    /**
     * Copies the file into the public Downloads folder; true when the copy was written.
     */
    public static boolean saveToLocal(Context context, String path, String mimeType) {
        File source = new File(path);
        File targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!source.isFile() || targetDir == null || !targetDir.isDirectory() && !targetDir.mkdirs()) {
            ToastHelper.showText(context, "保存失败");
            return false;
        }
        File target = new File(targetDir, source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.showText(context, "保存失败");
            return false;
        }
        ToastHelper.showText(context, "已保存到" + target.getAbsolutePath());
        return true;
    }

    // ---------------------------------------------------------------- server URLs

    /**
     * Token download URL of the file (file/getFile), stamped with its update time.
     */
    public static String getFileUrl(FileInfoEntity fileInfoEntity) {
        return getDownloadUrl(fileInfoEntity.getItemId(), fileInfoEntity.getScope(), fileInfoEntity.getUpdateTime());
    }

    /**
     * Token download URL of the folder as one zip (file/getFiles).
     */
    public static String getFolderUrl(FileInfoEntity fileInfoEntity) {
        return FileUrlBuilder.getInstance("2.0").setPage(fileInfoEntity.getScope())
                .setUpdateTime(fileInfoEntity.getUpdateTime())
                .setFileId(SpUtils.getString2("user_id"))
                .setFolderId(String.valueOf(fileInfoEntity.getItemId()))
                .setParentFolderId("")
                .setSort(2)
                .buildFilesUrlByParent();
    }

    public static String getFileDownloadUrl(FileInfoEntity fileInfoEntity) {
        return getFileUrl(fileInfoEntity);
    }

    public static String getFolderDownloadUrl(FileInfoEntity fileInfoEntity) {
        return getFolderUrl(fileInfoEntity);
    }

    public static String getDownloadUrl(long fileId, int scope, String updateTime) {
        return FileUrlBuilder.getInstance("2.0").setPage(scope)
                .setUpdateTime(updateTime)
                .setFileId(SpUtils.getString2("user_id"))
                .setFileSize(fileId)
                .setThumbnail(false)
                .setSort(2)
                .buildTokenFileUrl();
    }

    public static String getDownloadUrl(String fileId, int scope, String updateTime) {
        return getDownloadUrl(Long.parseLong(fileId), scope, updateTime);
    }

    /**
     * URL of a file distributed to the user, as the notification list builds it.
     */
    public static String getDistributeFileUrl(int scope, String fileId) {
        return FileUrlBuilder.getInstance("2.0").setSort(scope)
                .setFileId(SpUtils.getString2("user_id"))
                .setFileSize(Long.parseLong(fileId))
                .setThumbnail(false)
                .setOriginal(true)
                .buildFileUrl();
    }

    /**
     * Key of a file in App's preview maps when it has no URL yet: its download URL.
     */
    public static String buildFileKey(FileInfoEntity fileInfoEntity) {
        return fileInfoEntity.isFile() ? getFileUrl(fileInfoEntity) : getFolderUrl(fileInfoEntity);
    }

    public static String getPreviewKey(FileInfoEntity fileInfoEntity) {
        return fileInfoEntity.getUrl() != null ? fileInfoEntity.getUrl() : buildFileKey(fileInfoEntity);
    }

    /**
     * Tag of the floating preview window a file type goes to (MainActivity.TAG_*).
     */
    public static String getPreviewTagByType(int fileTypeId) {
        switch (fileTypeId) {
            case 1:
                return "tag_word";
            case 2:
                return "tag_excel";
            case 3:
                return "tag_ppt";
            case 4:
                return "tag_pdf";
            default:
                return "tag_other";
        }
    }

    public static String getPreviewTag(FileInfoEntity fileInfoEntity) {
        return getPreviewTagByType(fileInfoEntity.getFileTypeId());
    }

    /**
     * A fresh id for one chunked upload.
     */
    public static String generateResourceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getResourceId() {
        return generateResourceId();
    }

    // ---------------------------------------------------------------- names and types

    /**
     * Extension without the dot, lower case; "" when the name has none.
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getFileSuffix(String path) {
        return getFileExtension(path);
    }

    /**
     * The extension, as the upload's file part type.
     */
    public static String getFileType(String name) {
        return getFileExtension(name);
    }

    public static String getFileNameWithoutSuffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * Server file type ids: 1 Word, 2 Excel, 3 PowerPoint, 4 PDF, 5 other, 6 audio and video,
     * 7 picture, 8 archive, 9 OFD, 10 text.
     */
    public static int getFileTypeId(String name) {
        switch (getFileExtension(name)) {
            case "doc":
            case "docx":
            case "wps":
                return 1;
            case "xls":
            case "xlsx":
            case "et":
                return 2;
            case "ppt":
            case "pptx":
            case "dps":
                return 3;
            case "pdf":
                return 4;
            case "mp3":
            case "wav":
            case "aac":
            case "m4a":
            case "amr":
            case "mp4":
            case "avi":
            case "mov":
            case "mkv":
            case "wmv":
            case "flv":
            case "3gp":
                return 6;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 7;
            case "zip":
            case "rar":
            case "7z":
                return 8;
            case "ofd":
                return 9;
            case "txt":
                return 10;
            default:
                return 5;
        }
    }

    public static String getMimeType(int fileTypeId) {
        switch (fileTypeId) {
            case 1:
                return "application/msword";
            case 2:
                return "application/vnd.ms-excel";
            case 3:
                return "application/vnd.ms-powerpoint";
            case 4:
                return "application/pdf";
            case 6:
                return "video/*";
            case 7:
                return "image/*";
            case 8:
                return "application/zip";
            case 10:
                return "text/plain";
            default:
                return "*/*";
        }
    }

    /**
     * MIME type of a file, by extension; "*&#47;*" when unknown.
     */
    public static String getMimeType(String path) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        return mime == null ? "*/*" : mime;
    }

    public static String getFileType(int fileTypeId) {
        return getMimeType(fileTypeId);
    }

    public static int getFileIconRes(boolean isFile, int fileTypeId) {
        if (!isFile) {
            return R.drawable.file_icon_folder;
        }
        switch (fileTypeId) {
            case 1:
                return R.drawable.file_icon_word;
            case 2:
                return R.drawable.file_icon_excel;
            case 3:
                return R.drawable.file_icon_ppt;
            case 4:
                return R.drawable.file_icon_pdf;
            case 6:
                return R.drawable.file_icon_audio_and_video;
            case 7:
                return R.drawable.file_icon_picture;
            case 8:
                return R.drawable.file_icon_zip_rar;
            case 9:
                return R.drawable.file_icon_ofd;
            case 10:
                return R.drawable.file_icon_txt;
            default:
                return R.drawable.file_icon_unknown_format;
        }
    }

    public static int getFileTypeIcon(boolean isFile, int fileTypeId) {
        return getFileIconRes(isFile, fileTypeId);
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint >= 0x1F000 && codePoint <= 0x1FAFF
                    || codePoint >= 0x2600 && codePoint <= 0x27BF
                    || codePoint >= 0x2B00 && codePoint <= 0x2BFF
                    || codePoint == 0xFE0F || codePoint == 0x200D) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    public static boolean containsSpace(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Characters file names may not contain: \ / : * ? " &lt; &gt; |
     */
    public static boolean containsSpecialChars(String text) {
        return text != null && SPECIAL_CHARS.matcher(text).find();
    }

    // ---------------------------------------------------------------- sizes and digests

    public static long getFileLength(String path) {
        return new File(path).length();
    }

    public static long getFileSize(String path) {
        return getFileLength(path);
    }

    /**
     * Powers of 1024 with two decimals: 0 gives "0KB", 512 "512.00Byte", 1536 "1.50KB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size <= 0L) {
            return "0KB";
        } else if (size < 1024L) {
            return df.format((double) size) + "Byte";
        } else if (size < 1048576L) {
            return df.format((double) size / 1024.0D) + "KB";
        } else if (size < 1073741824L) {
            return df.format((double) size / 1048576.0D) + "MB";
        } else {
            return df.format((double) size / 1.073741824E9D) + "GB";
        }
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static byte[] readFileBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            return bytes;
        }
    }

    /**
     * MD5 digest of the file's content (16 bytes).
     */
    public static byte[] getFileDigest(File file) throws IOException, NoSuchAlgorithmException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        }
    }

    /**
     * MD5 of the file's content as lower-case hex.
     */
    public static String calculateMd5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : getFileDigest(file)) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- handing files to other apps

    /**
     * content:// Uri of a local file through the app's FileProvider (authority
     * &lt;package&gt;.fileprovider); the type argument is not part of the Uri.
     */
    public static Uri getUriForFile(Context context, String type, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri getFileUri(Context context, String type, File file) {
        return getUriForFile(context, type, file);
    }

    /**
     * Views the file with the app the system picks; an empty mimeType is taken from the name.
     */
    public static void openFile(Context context, File file, String mimeType) {
        Intent intent = viewIntent(context, file, mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showText(context, "没有找到打开该文件的应用程序");
        }
    }

    public static void openFile(Context context, String path, String mimeType) {
        openFile(context, new File(path), mimeType);
    }

    /**
     * Views the file with an app the user chooses.
     */
    public static void openWithOtherApp(Context context, String path, String mimeType) {
        Intent chooser = Intent.createChooser(viewIntent(context, new File(path), mimeType), "");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void openByOtherApp(Context context, String path, String mimeType) {
        openWithOtherApp(context, path, mimeType);
    }

    public static void openFileLocation(Context context, String path, String mimeType) {
        openWithOtherApp(context, path, mimeType);
    }

    private static Intent viewIntent(Context context, File file, String mimeType) {
        String type = TextUtils.isEmpty(mimeType) ? getMimeType(file.getName()) : mimeType;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, type, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * File path behind a file:// or MediaStore content:// Uri; null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---------------------------------------------------------------- text input

    /**
     * Focuses the field and opens the soft keyboard once the field is laid out.
     */
    public static void showSoftInput(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public static void showSoftKeyboard(EditText editText) {
        showSoftInput(editText);
    }

    public static void focusEditText(EditText editText) {
        showSoftInput(editText);
    }

    /**
     * A single-line search field that takes focus only when touched, so the keyboard stays closed
     * until the user taps it.
     */
    public static void configureEditText(EditText editText) {
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.clearFocus();
    }

    public static void initEditText(EditText editText) {
        configureEditText(editText);
    }
}
