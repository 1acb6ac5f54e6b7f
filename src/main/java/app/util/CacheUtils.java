package app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.braravel.feige.MainActivity;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.security.NoSuchAlgorithmException;
import java.security.MessageDigest;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Local paths for downloaded and cached files, file type ids (1 word, 2 excel, 3 ppt, 4 pdf,
 * 5 unknown, 6 audio/video, 7 picture, 8 zip/rar, 9 ofd, 10 txt) to mime types, icons and preview
 * tags, file URLs and opening files with other apps.
 */
public class CacheUtils {

    /** Root of downloaded files, ends with a separator. */
    public static String downloadRootPath = getDownloadRootPath();

    public static String getDownloadRootPath() {
        return App.getInstance().getExternalFilesDir(null) + File.separator + "download" + File.separator;
    }

    /** Root of files downloaded for preview, ends with a separator. */
    public static String getCacheRootPath() {
        return App.getInstance().getCacheDir() + File.separator + "preview" + File.separator;
    }

    /** Same root as getDownloadRootPath(). */
    public static String getDownloadDir() {
        return getDownloadRootPath();
    }

    /** Root of the preview cache, as getCacheRootPath(). */
    public static String getCachePath() {
        return getCacheRootPath();
    }

    /** Target of a download: root / today's "yyyy-MM-dd" / name. The path does not depend on isFile: callers pass a zip name for folders. */
    public static StringBuilder buildLocalPath(boolean isFile, String fileName) {
        return new StringBuilder(getDownloadRootPath()).append(DateFormatUtil.formatNow("yyyy-MM-dd"))
                .append(File.separator).append(fileName);
    }

    public static StringBuilder getLocalPath(boolean isFile, String fileName) {
        return buildLocalPath(isFile, fileName);
    }

    public static StringBuilder getDownloadPath(String fileName) {
        return buildLocalPath(true, fileName);
    }

    /** Folder a file or folder opened from the list is downloaded into. */
    public static String getLocalCachePath(FileInfoEntity fileInfoEntity) {
        return getDownloadDir(fileInfoEntity);
    }

    /** Folders are downloaded as a zip named after them. */
    public static String getZipName(String folderName) {
        return folderName + ".zip";
    }

    /** Creates the folders above a file path. */
    public static boolean ensurePath(String path) {
        return ensureFileDir(path);
    }

    public static boolean checkFile(String path) {
        return ensureFileDir(path);
    }

    /** Creates a folder and the folders above it. */
    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        return file.exists() || file.mkdirs();
    }

    /** Uncompressed download URL of one file. */
    public static String getFileUrl(FileInfoEntity fileInfoEntity) {
        return FileUrlBuilder.create("2.0").scope(fileInfoEntity.getScope()).userId(SpUtils.getString2("user_id"))
                .fileId(fileInfoEntity.getItemId()).compress(false).updateTime(fileInfoEntity.getUpdateTime())
                .buildFileUrl();
    }

    /** Zip download URL of one folder: the folder as folderIds and "0" as fileIds. */
    public static String getFolderUrl(FileInfoEntity fileInfoEntity) {
        return FileUrlBuilder.create("2.0").scope(fileInfoEntity.getScope()).userId(SpUtils.getString2("user_id"))
                .folderIds(String.valueOf(fileInfoEntity.getItemId())).fileIds(String.valueOf(0))
                .updateTime(fileInfoEntity.getUpdateTime()).buildBatchUrl();
    }

    public static String getFileType(int fileTypeId) {
        return getMimeType(fileTypeId);
    }

    public static Uri getFileUri(Context context, String mimeType, File file) {
        return getUriForFile(context, mimeType, file);
    }

    public static void openFile(Context context, String path, String mimeType) {
        openWithOtherApp(context, path, mimeType);
    }

    public static void openByOtherApp(Context context, String path, String mimeType) {
        openWithOtherApp(context, path, mimeType);
    }

    /** Folder of a downloaded entity: root / user / scope / item id. */
    public static String getDownloadDir(FileInfoEntity fileInfoEntity) {
        return downloadRootPath + SpUtils.getString2("user_id") + File.separator + fileInfoEntity.getScope()
                + File.separator + fileInfoEntity.getItemId();
    }

    /** Download path for a file name: root / user / (date /) name. */
    public static StringBuilder buildPathForName(String fileName, boolean withDate) {
        StringBuilder builder = new StringBuilder(downloadRootPath);
        builder.append(SpUtils.getString2("user_id")).append(File.separator);
        if (withDate) {
            builder.append(DateFormatUtil.formatCurrentTime("yyyy-MM-dd")).append(File.separator)
                    .append(System.currentTimeMillis()).append(File.separator);
        }
        return builder.append(fileName);
    }

    public static StringBuilder buildPathForEntity(FileInfoEntity fileInfoEntity) {
        return new StringBuilder(getDownloadDir(fileInfoEntity)).append(File.separator).append(fileInfoEntity.getItemName());
    }

    /** Creates the parent folder of a file path. */
    public static boolean preparePath(String path) {
        return ensureFileDir(path);
    }

    /** Creates the parent folders of the path; true when they exist afterwards. */
    public static boolean ensureFileDir(String path) {
        File parent = new File(path).getParentFile();
        if (parent == null) {
            return false;
        }
        return parent.exists() || parent.mkdirs();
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
            case 9:
                return "application/ofd";
            case 10:
                return "text/plain";
            default:
                return "*/*";
        }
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

    /** Tag of the floating preview window for a file type: MainActivity's TAG_*, split as App.addFile splits the types. */
    public static String getPreviewTagByType(int fileTypeId) {
        switch (fileTypeId) {
            case 1:
                return MainActivity.TAG_WORD;
            case 2:
                return MainActivity.TAG_EXCEL;
            case 3:
                return MainActivity.TAG_PPT;
            case 4:
                return MainActivity.TAG_PDF;
            default:
                return MainActivity.TAG_OTHER;
        }
    }

    public static String getPreviewTag(FileInfoEntity fileInfoEntity) {
        return getPreviewTagByType(fileInfoEntity.getFileTypeId());
    }

    /** Key of an open preview: the URL of the file's content. */
    public static String getPreviewKey(FileInfoEntity fileInfoEntity) {
        if (!TextUtils.isEmpty(fileInfoEntity.getUrl())) {
            return fileInfoEntity.getUrl();
        }
        return getDownloadUrl(fileInfoEntity.getItemId(), fileInfoEntity.getScope(), fileInfoEntity.getUpdateTime());
    }

    /** Key of a file that has no URL yet (App.addFile): the URL of its content, as getPreviewKey. */
    public static String buildFileKey(FileInfoEntity fileInfoEntity) {
        return getDownloadUrl(fileInfoEntity.getItemId(), fileInfoEntity.getScope(), fileInfoEntity.getUpdateTime());
    }

    public static String getDownloadUrl(long fileId, int scope, String updateTime) {
        return getDownloadUrl(String.valueOf(fileId), scope, updateTime);
    }

    public static String getDownloadUrl(String fileId, int scope, String updateTime) {
        return FileUrlBuilder.create("").userId(SpUtils.getString2("user_id")).scope(scope).fileId(Long.parseLong(fileId))
                .setThumbnail(false).setOriginal(true).setUpdateTime(updateTime).buildFileUrl();
    }

    public static String getDistributeFileUrl(int scope, String fileId) {
        return FileUrlBuilder.getInstance("").setDistributeId(fileId).setSort(scope).buildDistributeFileUrl();
    }

    public static Uri getUriForFile(Context context, String mimeType, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Opens a local file with an app chosen by the user; the mime type comes from the extension when empty. */
    public static void openWithOtherApp(Context context, String path, String mimeType) {
        File file = new File(path);
        if (TextUtils.isEmpty(mimeType)) {
            String extension = getFileSuffix(file.getName());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            if (mimeType == null) {
                mimeType = "*/*";
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(context, mimeType, file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, null));
    }

    // ---- members used by the rename and new-folder dialogs (RenameDialogFragment, InputFileNameDialog) ----

    /** Suffix after the last dot of a file name, without the dot; "" when there is none. */
    public static String getFileSuffix(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** File name up to its last dot; the whole name when there is no dot. */
    public static String getFileNameWithoutSuffix(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /** True when the text holds any whitespace character. */
    public static boolean containsSpace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text holds an emoji: a character outside the basic plane (surrogate pair), a
     * miscellaneous symbol or dingbat, or the joiners and selectors emoji sequences are built with.
     */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint >= 0x10000 || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /** Gives the field focus and opens the soft keyboard on it once it is laid out. */
    public static void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public static void showSoftInput(EditText editText) {
        focusEditText(editText);
    }

    // ---- members used by the Me and Transfers tabs (MeFragment, MeViewModel, RecyclerBinActivity, DownloadAdapterV2, UploadAdapter) ----

    /** Size in B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new java.text.DecimalFormat("#.##").format(value) + units[unit];
    }

    public static void initEditText(EditText editText) {
        focusEditText(editText);
    }

    public static File getDownloadDirectory() {
        return new File(downloadRootPath);
    }

    public static String getPreviewCachePath() {
        return getCacheRootPath();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteDirectory(File file) {
        if (file.isDirectory()) {
            clearDirectory(file.getPath());
        }
        file.delete();
    }

    /** Deletes everything inside a directory and keeps the directory. */
    public static void clearDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
    }

    /** Empties the app's cache directory. */
    public static void clearAppCache(Context context) {
        clearDirectory(context.getCacheDir().getPath());
    }

    /** Total size of the downloaded files, formatted by formatSize. */
    public static String getFileSize() {
        return formatSize(sizeOf(getDownloadDirectory()));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** The file's type for an okhttps file part: its suffix (see getFileSuffix). */
    public static String getFileType(String fileName) {
        return getFileSuffix(fileName);
    }

    public static String getFileExtension(String path) {
        return getFileSuffix(path);
    }

    /** Length in bytes of the file at path; 0 when there is none. */
    public static long getFileLength(String path) {
        return new File(path).length();
    }

    public static Long getFileSize(String path) {
        return getFileLength(path);
    }

    public static byte[] readFileBytes(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    /** The MD5 digest of the file's bytes, read 8 KB at a time. */
    public static byte[] getFileDigest(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
        }
        return md5.digest();
    }

    public static String calculateMd5(File file) {
        return Md5Util.fileMd5(file);
    }

    /** A new resource id for an upload: a random UUID without dashes. */
    public static String generateResourceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getResourceId() {
        return generateResourceId();
    }

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** True when the name holds a character a file name can't have: \\ / : * ? " < > | */
    public static boolean containsSpecialChars(String name) {
        return name != null && name.matches(".*[\\\\/:*?\"<>|].*");
    }

    public static void showSoftKeyboard(EditText editText) {
        focusEditText(editText);
    }

    public static void configureEditText(EditText editText) {
        focusEditText(editText);
    }

    // ---- members used by the main screen, the Home tab, search and notifications ----

    /** fileTypeId of a name by its suffix: 1 word, 2 excel, 3 ppt, 4 pdf, 5 other, 6 audio/video, 7 picture, 8 zip, 9 ofd, 10 txt. */
    public static int getFileTypeId(String fileName) {
        switch (getFileSuffix(fileName).toLowerCase()) {
            case "doc": case "docx": case "wps": return 1;
            case "xls": case "xlsx": case "et": case "csv": return 2;
            case "ppt": case "pptx": case "dps": return 3;
            case "pdf": return 4;
            case "mp3": case "mp4": case "avi": case "mov": case "wav": case "mkv": case "3gp": return 6;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": return 7;
            case "zip": case "rar": case "7z": return 8;
            case "ofd": return 9;
            case "txt": return 10;
            default: return 5;
        }
    }

    /** Path in the app cache that content shared in from another app is copied to. */
    public static StringBuilder getCacheFile(String fileName) {
        return new StringBuilder(App.getInstance().getCacheDir().getAbsolutePath()).append(File.separator)
                .append("share").append(File.separator).append(fileName);
    }

    public static StringBuilder createCachePath(String fileName) {
        return getCacheFile(fileName);
    }

    /** Creates the file (and its folders) at the path. */
    public static boolean createCacheFile(String path) {
        ensureFileDir(path);
        try {
            File file = new File(path);
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    public static StringBuilder createLocalPath(boolean isFile, String fileName) {
        return buildLocalPath(isFile, fileName);
    }

    public static StringBuilder buildDownloadPath(boolean isFile, String fileName) {
        return buildLocalPath(isFile, fileName);
    }

    public static StringBuilder buildSavePath(boolean isFile, String fileName) {
        return buildLocalPath(isFile, fileName);
    }

    public static StringBuilder buildDownloadPath(String fileName, boolean isFile) {
        return buildLocalPath(isFile, fileName);
    }

    /** The root the dated download folders sit in. */
    public static String getRootPath() {
        return getDownloadRootPath();
    }

    public static boolean prepareFile(String path) {
        return ensureFileDir(path);
    }

    public static boolean createDirectory(String dir) {
        return makeDirs(dir);
    }

    public static boolean ensureDir(String path) {
        return ensureFileDir(path);
    }

    public static String getCachePath(FileInfoEntity fileInfoEntity) {
        return getLocalCachePath(fileInfoEntity);
    }

    public static String getZipFileName(String folderName) {
        return getZipName(folderName);
    }

    public static String toArchiveName(String folderName) {
        return getZipName(folderName);
    }

    public static String getFileDownloadUrl(FileInfoEntity fileInfoEntity) {
        return getFileUrl(fileInfoEntity);
    }

    public static String getFolderDownloadUrl(FileInfoEntity fileInfoEntity) {
        return getFolderUrl(fileInfoEntity);
    }

    public static void openFile(Context context, File file, String mimeType) {
        openWithOtherApp(context, file.getAbsolutePath(), mimeType);
    }

    /** MIME type of a path by its suffix, or any type. */
    public static String getMimeType(String path) {
        String extension = getFileSuffix(new File(path == null ? "" : path).getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mimeType == null ? "*/*" : mimeType;
    }

    /** "Save to local": copies a downloaded file into the device's public Download folder. */
    public static void saveToLocal(Context context, String path, String mimeType) {
        File source = new File(path);
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), source.getName());
        ensureFileDir(target.getAbsolutePath());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            ToastHelper.showText(context, target.getAbsolutePath());
        } catch (IOException e) {
            LogUtil.error("saveToLocal " + e.getMessage());
            if (source.isFile()) {
                target.delete();
            }
            ToastHelper.showText(context, String.valueOf(e.getMessage()));
        }
    }

    public static void openFileLocation(Context context, String path, String mimeType) {
        saveToLocal(context, path, mimeType);
    }

    /** File path of a content Uri (MediaStore's data column), else the Uri's own path. */
    public static String getPathFromUri(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtil.error("getPathFromUri " + e.getMessage());
        }
        return uri.getPath();
    }

    /** The title stored for a local path ("mark_" + path in the app's preferences), or "" when none is. */
    public static String getFileMark(String path) {
        return SpUtils.getStringWithDefault("mark_" + path, "");
    }
}
