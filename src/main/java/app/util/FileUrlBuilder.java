/*
 * Assembles download, listing and preview URLs by joining the base URL from HttpConfig, a fixed
 * endpoint path and field values as slash-separated path segments, sometimes followed by an
 * updateTime query. Callers fill fields through chained setters, or through the short-named
 * methods, which write into differently named fields, and then call one build method; each build
 * method reads only its own subset of fields. getInstance returns one shared builder whose fields
 * keep their values between callers, with only the path prefix reset, while create returns a fresh
 * one. Several build methods also put the value SpUtils holds under "token" into the path.
 */
package app.util;

import android.text.TextUtils;

import com.braravel.feige.core.http.helper.HttpConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileUrlBuilder {

    /**
     * Each endpoint follows the base URL directly; only the distribute and version-file builders
     * put pathPrefix in front of it.
     */
    private static final String PATH_GET_DISTRIBUTE_FILE = "file/getDistributeFile";
    private static final String PATH_GET_FILE = "file/getFile";
    private static final String PATH_PREVIEW = "file/preview";
    private static final String PATH_GET_FILES = "file/getFiles";
    private static final String PATH_GET_VERSION_FILE = "file/getVersionFile";
    private static final String PATH_GET_FILE_FOR_SHARE = "file/getFileForShare";
    private static final String PATH_GET_FILES_FOR_SHARE = "file/getFilesForShare";

    /**
     * Created on the first getInstance call and reused for every later one.
     */
    private static FileUrlBuilder instance;

    private String pathPrefix;

    private String fileId;
    private String folderId;
    private String parentFolderId;
    private String distributeId;
    private String accessKey;
    private String fileType;
    private int page;
    private long fileSize;
    private boolean thumbnail;
    private boolean original;
    /**
     * Starts at 2 and goes into every URL as a path segment.
     */
    private int sort = 2;
    private String password;
    private String sortField;
    private String updateTime;

    private boolean needRefresh = true;

    /**
     * Only pathPrefix is overwritten here. fileId, page, updateTime and the rest keep whatever an
     * earlier caller set, so a caller must set each field its build method reads, or use create.
     */
    public static FileUrlBuilder getInstance(String pathPrefix) {
        if (instance == null) {
            instance = new FileUrlBuilder();
        }
        instance.setPathPrefix(pathPrefix);
        return instance;
    }

    /**
     * A new builder of its own (not the shared instance), so no value set for another URL leaks
     * into it. The named setters below fill the same fields as the set* methods above.
     */
    public static FileUrlBuilder create(String pathPrefix) {
        // The new builder starts with sort 2, needRefresh true, and every other field null, 0 or
        // false.
        return new FileUrlBuilder().setPathPrefix(pathPrefix);
    }

    public FileUrlBuilder scope(int scope) {
        // Stores the value in page, the segment that follows the id or token in the URLs that
        // include it.
        return setPage(scope);
    }

    public FileUrlBuilder userId(String userId) {
        // Stores the value in fileId, which only buildFileUrl reads, as its first segment.
        return setFileId(userId);
    }

    public FileUrlBuilder fileId(long itemId) {
        // Stores itemId in fileSize, the third segment of buildFileUrl, buildTokenFileUrl and
        // buildPreviewUrl.
        return setFileSize(itemId);
    }

    /**
     * compress(false) asks for the file itself, not its thumbnail.
     */
    public FileUrlBuilder compress(boolean compress) {
        // Writes thumbnail, which prints as "true" or "false" in the file and preview URLs.
        return setThumbnail(compress);
    }

    public FileUrlBuilder updateTime(String updateTime) {
        return setUpdateTime(updateTime);
    }

    public FileUrlBuilder folderIds(String folderIds) {
        // Writes folderId, the third segment of both listing URLs, where an empty value becomes 0.
        return setFolderId(folderIds);
    }

    public FileUrlBuilder fileIds(String fileIds) {
        // Writes parentFolderId, the fourth segment of both listing URLs, where an empty value
        // becomes 0.
        return setParentFolderId(fileIds);
    }

    public FileUrlBuilder setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public FileUrlBuilder setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public FileUrlBuilder setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
        return this;
    }


    public FileUrlBuilder setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
        return this;
    }

    public FileUrlBuilder setPage(int page) {
        this.page = page;
        return this;
    }

    public FileUrlBuilder setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public FileUrlBuilder setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public FileUrlBuilder setOriginal(boolean original) {
        this.original = original;
        return this;
    }

    public FileUrlBuilder setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public FileUrlBuilder setDistributeId(String distributeId) {
        this.distributeId = distributeId;
        return this;
    }

    public FileUrlBuilder setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public FileUrlBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public FileUrlBuilder setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    public FileUrlBuilder setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        return this;
    }

    public FileUrlBuilder setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public FileUrlBuilder setSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    public String buildDistributeFileUrl() {
        // Base, pathPrefix and endpoint are joined with no separator added, so the prefix must
        // carry its own slashes. A null distributeId prints as "null".
        return HttpConfig.getDownloadBaseUrl() + this.pathPrefix + PATH_GET_DISTRIBUTE_FILE + "/" + this.distributeId + "/" + SpUtils.getString2("token") + "/" + this.sort;
    }

    public String buildFileUrl() {
        // Segments in order are fileId, page, fileSize, thumbnail, sort, original and fileType; an
        // unset string field appears as the text null.
        StringBuilder builder = new StringBuilder(HttpConfig.getDownloadBaseUrl());
        builder.append(PATH_GET_FILE);
        builder.append("/" + this.fileId);
        builder.append("/" + this.page);
        builder.append("/" + this.fileSize);
        builder.append("/" + this.thumbnail);
        builder.append("/" + this.sort);
        builder.append("/" + this.original);
        builder.append("/" + this.fileType);
        if (!TextUtils.isEmpty(updateTime)) {
            try {
                // UTF-8 must be supported on every Java platform, so this catch is not expected to
                // run; if it did, the URL would be returned without a query.
                builder.append("?updateTime=" + URLEncoder.encode(updateTime, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With no updateTime, the current time fills the query, so two calls a second
                // apart give different URLs. URLEncoder turns the space into '+' and each ':' into
                // %3A.
                builder.append("?updateTime=" + URLEncoder.encode(DateFormatUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public String buildFilesUrl() {

        // Listing URL with token, page, folderId, parentFolderId, sort and fileType. Null or empty
        // folder ids become the segment 0, and the query is filled as in buildFileUrl.
        StringBuilder builder = new StringBuilder(HttpConfig.getDownloadBaseUrl());
        builder.append(PATH_GET_FILES);
        builder.append("/" + SpUtils.getString2("token"));
        builder.append("/" + this.page);
        if (TextUtils.isEmpty(folderId)) {
            builder.append("/" + 0);
        } else {
            builder.append("/" + this.folderId);
        }
        if (TextUtils.isEmpty(parentFolderId)) {
            builder.append("/" + 0);
        } else {
            builder.append("/" + this.parentFolderId);
        }

        builder.append("/" + this.sort);
        builder.append("/" + this.fileType);
        if (!TextUtils.isEmpty(updateTime)) {
            try {
                builder.append("?updateTime=" + URLEncoder.encode(updateTime, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                builder.append("?updateTime=" + URLEncoder.encode(DateFormatUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
    public String buildFilesUrlByParent() {

        // Same path and query as buildFilesUrl, without the fileType segment.
        StringBuilder builder = new StringBuilder(HttpConfig.getDownloadBaseUrl());
        builder.append(PATH_GET_FILES);
        builder.append("/" + SpUtils.getString2("token"));
        builder.append("/" + this.page);
        if (TextUtils.isEmpty(folderId)) {
            builder.append("/" + 0);
        } else {
            builder.append("/" + this.folderId);
        }
        if (TextUtils.isEmpty(parentFolderId)) {
            builder.append("/" + 0);
        } else {
            builder.append("/" + this.parentFolderId);
        }

        builder.append("/" + this.sort);
        if (!TextUtils.isEmpty(updateTime)) {
            try {
                builder.append("?updateTime=" + URLEncoder.encode(updateTime, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                builder.append("?updateTime=" + URLEncoder.encode(DateFormatUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * The zip of the folderIds and fileIds set above: the URL of buildFilesUrlByParent.
     */
    public String buildBatchUrl() {
        return buildFilesUrlByParent();
    }

    public String buildDistributeFilesUrl() {
        // Unlike buildDistributeFileUrl, this one adds a slash between pathPrefix and the
        // endpoint.
        return HttpConfig.getDownloadBaseUrl() + this.pathPrefix + "/" + PATH_GET_FILES + "/" + this.distributeId + "/" + SpUtils.getString2("token") + "/" + this.sort;
    }

    public String buildTokenFileUrl() {
        // Puts the token where buildFileUrl puts fileId, leaves out original and fileType, and
        // adds no query at all when updateTime is empty.
        StringBuilder builder = new StringBuilder(HttpConfig.getDownloadBaseUrl());
        builder.append(PATH_GET_FILE);
        builder.append("/" + SpUtils.getString2("token"));
        builder.append("/" + this.page);
        builder.append("/" + this.fileSize);
        builder.append("/" + this.thumbnail);
        builder.append("/" + this.sort);
        if (!TextUtils.isEmpty(updateTime)) {
            try {
                builder.append("?updateTime=" + URLEncoder.encode(updateTime, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public String buildDistributeFileByIdUrl() {
        // Reuses the getFile endpoint with distributeId, token and sort, and ignores pathPrefix;
        // the query appears only when updateTime is set.
        StringBuilder builder = new StringBuilder(HttpConfig.getDownloadBaseUrl());
        builder.append(PATH_GET_FILE);
        builder.append("/" + distributeId);
        builder.append("/" + SpUtils.getString2("token"));
        builder.append("/" + this.sort);
        if (!TextUtils.isEmpty(updateTime)) {
            try {
                builder.append("?updateTime=" + URLEncoder.encode(updateTime, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public String buildPreviewUrl() {
        // Carries no query, and its last two segments are original then sort, the reverse of their
        // order in buildFileUrl.
        return HttpConfig.getDownloadBaseUrl() + PATH_PREVIEW + "/" + SpUtils.getString2("token") + "/" + this.page + "/" + this.fileSize + "/" + this.thumbnail + "/" + this.original + "/" + this.sort;
    }

    public String buildVersionFileUrl() {
        // Same shape as buildDistributeFileUrl, on the version-file endpoint.
        return HttpConfig.getDownloadBaseUrl() + this.pathPrefix + PATH_GET_VERSION_FILE + "/" + this.distributeId + "/" + SpUtils.getString2("token") + "/" + this.sort;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public String getSortField() {
        return sortField;
    }

    public void resetParentFolderId(String parentFolderId) {
        // Same effect as setParentFolderId, but without returning the builder for chaining.
        this.parentFolderId = parentFolderId;
    }
}
