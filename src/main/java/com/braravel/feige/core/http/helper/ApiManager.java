/*
 * Builds and sends the app's HTTP requests through static methods that each turn a params object
 * into a request body and hand it to the shared RetrofitClient instance, returning its Observable
 * unchanged. Most methods share one pattern: a fresh ResultHeader is created,
 * NetUtils.createSignedBody is given both the params and that holder, and the holder's header is
 * then read and passed with the literal "api_1.2/" string and the body. A few methods differ:
 * textSearch sends a bearer token with an unsigned body, getFilePreviewUrl posts a single
 * URL-encoded JSON form field, getResouceIds sends a sorted key/value map, and spaceUsageBySpace
 * chooses one of four endpoints from an integer. The class keeps no fields, so every call builds
 * its own header and body and calls share nothing here.
 */
package com.braravel.feige.core.http.helper;

import app.util.NetUtils;
import app.util.SpUtils;

import io.reactivex.Observable;

import com.google.gson.Gson;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BasePackageExpand;
import com.braravel.feige.core.http.params.LoginParams;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckCopyResult;
import com.braravel.feige.ui.file.model.CheckForwordSaveResult;
import com.braravel.feige.ui.file.model.CheckMoveResult;
import com.braravel.feige.ui.file.model.CheckUploadResult;
import com.braravel.feige.ui.file.model.DeleteCheckResult;
import com.braravel.feige.ui.file.model.DistributeFileAddr;
import com.braravel.feige.ui.file.model.DownloadAddr;
import com.braravel.feige.ui.file.model.FileInfoHistory;
import com.braravel.feige.ui.file.model.FileOperateLogEntity;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.FileStatisticsEntity;
import com.braravel.feige.ui.file.model.FolderEntity;
import com.braravel.feige.ui.file.model.ForwardSaveParams;
import com.braravel.feige.ui.file.model.MemberBean;
import com.braravel.feige.ui.file.model.ParentFolder;
import com.braravel.feige.ui.file.model.ResourceResult;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.TopParam;
import com.braravel.feige.ui.file.model.UploadNameCheckInfo;
import com.braravel.feige.ui.file.params.AddDocParams;
import com.braravel.feige.ui.file.params.AddFolderParams;
import com.braravel.feige.ui.file.params.CopyCheckParams;
import com.braravel.feige.ui.file.params.CopyParams;
import com.braravel.feige.ui.file.params.CopyShareUrlParam;
import com.braravel.feige.ui.file.params.CreateCopyFileParams;
import com.braravel.feige.ui.file.params.CreateCopyParams;
import com.braravel.feige.ui.file.params.DeleteParams;
import com.braravel.feige.ui.file.params.DistributeFileAddParams;
import com.braravel.feige.ui.file.params.FileHistoryParams;
import com.braravel.feige.ui.file.params.FileInfoParams;
import com.braravel.feige.ui.file.params.FileOperateParams;
import com.braravel.feige.ui.file.params.FileParam;
import com.braravel.feige.ui.file.params.FolderInfoParams;
import com.braravel.feige.ui.file.params.FolderParams;
import com.braravel.feige.ui.file.params.FolderPermissionsParams;
import com.braravel.feige.ui.file.params.MemberParams;
import com.braravel.feige.ui.file.params.MoveCheckParams;
import com.braravel.feige.ui.file.params.MoveParams;
import com.braravel.feige.ui.file.params.OpenFolderParams;
import com.braravel.feige.ui.file.params.RenameFileParams;
import com.braravel.feige.ui.file.params.RenameFolderParams;
import com.braravel.feige.ui.file.params.ResourcesIdParams;
import com.braravel.feige.ui.file.params.ShareEditParams;
import com.braravel.feige.ui.file.params.ShareParams;
import com.braravel.feige.ui.file.params.StarFram;
import com.braravel.feige.ui.file.params.SubFolderParams;
import com.braravel.feige.ui.file.params.TextSearchParam;
import com.braravel.feige.ui.file.params.UploadChackParams;
import com.braravel.feige.ui.file.params.UploadFileParams;
import com.braravel.feige.ui.file.params.UploadNamesCheckParams;
import com.braravel.feige.ui.file.params.addDocTemplateParams;
import com.braravel.feige.ui.file.viewmodel.FileContentEntity;
import com.braravel.feige.ui.home.DownloadFileParams;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.home.model.LoginInfo;
import com.braravel.feige.ui.home.model.UserInfo;
import com.braravel.feige.ui.me.UpdateParams;
import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.me.model.MyDispenseEntity;
import com.braravel.feige.ui.me.model.MyShareEntity;
import com.braravel.feige.ui.me.model.RecycleEntity;
import com.braravel.feige.ui.me.model.RestoreCheckBean;
import com.braravel.feige.ui.me.model.ShareListParams;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.model.UpdateEntity;
import com.braravel.feige.ui.me.model.UploadLimitInfo;
import com.braravel.feige.ui.me.params.CheckDeleteParams;
import com.braravel.feige.ui.me.params.DeleteShareParams;
import com.braravel.feige.ui.me.params.DepenseParams;
import com.braravel.feige.ui.me.params.DispenseListParams;
import com.braravel.feige.ui.me.params.FileRecentParams;
import com.braravel.feige.ui.me.params.NotificationParams;
import com.braravel.feige.ui.me.params.PasswordParams;
import com.braravel.feige.ui.me.params.RecyclerDeleteParams;
import com.braravel.feige.ui.me.params.RecyclerDestFolderParams;
import com.braravel.feige.ui.me.params.RecyclerListParams;
import com.braravel.feige.ui.me.params.RecyclerParams;
import com.braravel.feige.ui.me.params.StorageParams;
import com.braravel.feige.ui.me.params.UpdateStatusParams;
import com.braravel.feige.ui.me.params.UserInfoParams;
import com.braravel.feige.ui.preview.JsonParams;
import com.braravel.feige.ui.preview.PreviewParamsV2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Stateless facade over RetrofitClient; each method is static and independent, so callers can use
 * any of them in any order without setting anything up first, and the returned Observable is the
 * only result.
 */
public class ApiManager {

    /**
     * Password change request, typed as BasePackage<Object> because the payload itself is not read
     * here; it follows the common signed-body pattern with PasswordParams.
     */
    public static Observable<BasePackage<Object>> changePwd(PasswordParams params) {
        ResultHeader resultHeader = new ResultHeader();
        // The ResultHeader instance is given to createSignedBody before anything reads it, so
        // whatever that call records in the holder is in place when getHeader is called on the
        // next line; reading the header first would skip that.
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        // The header comes from the same holder used to sign the body, so the two must stay paired
        // per request; reusing a ResultHeader from another call would send one request's header
        // with another's body.
        return RetrofitClient.getInstance().changePwd(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Full-text search that, unlike its neighbours, authenticates with a stored token instead of a
     * signed header, and returns a BasePackageExpand wrapping a list of FileContentEntity.
     */
    public static Observable<BasePackageExpand<List<FileContentEntity>>> textSearch(TextSearchParam params) {
        ResultHeader resultHeader = new ResultHeader();
        // Uses NetUtils.createBody rather than createSignedBody, so the ResultHeader built on the
        // line above is never given to anything and plays no part in this request.
        RequestBody body = NetUtils.createBody(params);
        // The first argument is the text "Bearer " followed by the value SpUtils.getString2
        // returns for the key "token"; for example a stored token abc123 yields "Bearer abc123",
        // and whatever getString2 returns for a missing key is concatenated as is.
        return RetrofitClient.getInstance().textSearch("Bearer "+ SpUtils.getString2("token"), body);
    }

    /**
     * Login goes through the same signed-body path as authenticated calls, so LoginParams is
     * signed with a new ResultHeader and the response is typed as BasePackage<LoginInfo>.
     */
    public static Observable<BasePackage<LoginInfo>> login(LoginParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().login(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Logout takes UserInfoParams, the same params type used by getUserInfoById and
     * getUploadLimit, and returns an untyped payload.
     */
    public static Observable<BasePackage<Object>> logout(UserInfoParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().logout(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Fetches one user's details as BasePackage<UserInfo>; the user is identified only through the
     * fields of UserInfoParams that the signed body carries.
     */
    public static Observable<BasePackage<UserInfo>> getUserInfoById(UserInfoParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getUserInfoById(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Notification list request; NotificationParams is signed and the reply is a BaseEntity of
     * FileReceiveEntity items inside the usual BasePackage.
     */
    public static Observable<BasePackage<BaseEntity<FileReceiveEntity>>> getMessageList(NotificationParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getMessageList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Always calls psSpaceUsageById; spaceUsageBySpace below reaches the same client method for
     * spaceType 2 and for any unmatched value.
     */
    public static Observable<BasePackage<BaseEntity<StorageInfo>>> psSpaceUsageById(StorageParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().psSpaceUsageById(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Picks the usage endpoint from spaceType: 1 calls epSpaceUsage, 2 calls psSpaceUsageById, 3
     * calls gpSpaceUsage and 4 calls dpSpaceUsage, all with the same signed body and header.
     */
    public static Observable<BasePackage<BaseEntity<StorageInfo>>> spaceUsageBySpace(StorageParams params,int spaceType) {
        ResultHeader resultHeader = new ResultHeader();
        // The body and header are built once before branching, so every branch sends identical
        // signed content and only the client method differs.
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        // The checks are plain equality tests in sequence, so exactly one branch runs for values 1
        // to 4 and none of them runs for any other value.
        if (spaceType == 1) {
            return RetrofitClient.getInstance().epSpaceUsage(resultHeader.getHeader(),"api_1.2/",body);
        } else if (spaceType == 2) {
            return RetrofitClient.getInstance().psSpaceUsageById(resultHeader.getHeader(), "api_1.2/", body);
        }else if (spaceType == 3) {
            return RetrofitClient.getInstance().gpSpaceUsage(resultHeader.getHeader(), "api_1.2/", body);
        }else if (spaceType == 4) {
            return RetrofitClient.getInstance().dpSpaceUsage(resultHeader.getHeader(), "api_1.2/", body);
        }
        // Fallback for any spaceType outside 1 to 4; for example 0, 5 or -1 all land here and
        // request the same usage as spaceType 2.
        return RetrofitClient.getInstance().psSpaceUsageById(resultHeader.getHeader(), "api_1.2/", body);
    }


    /**
     * The method name differs from the client method it calls, fileRecentUseList; the reply is a
     * BaseEntity page of FileInfoEntity.
     */
    public static Observable<BasePackage<BaseEntity<FileInfoEntity>>> recentUseList(FileRecentParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileRecentUseList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Takes the same FileRecentParams type as recentUseList but calls fileListStar, so one params
     * class serves both the recent list and the starred list.
     */
    public static Observable<BasePackage<BaseEntity<FileInfoEntity>>> listStar(FileRecentParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileListStar(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Sends a TopParam for a file through fileOperateTop; folderOperateTop below takes the same
     * params type and differs only in the client method called.
     */
    public static Observable<BasePackage<Object>> fileOperateTop(TopParam topParam) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(topParam, resultHeader);
        return RetrofitClient.getInstance().fileOperateTop(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Folder counterpart of fileOperateTop; the params object and signing are identical, so the
     * choice between the two methods is what tells the client which call to make.
     */
    public static Observable<BasePackage<Object>> folderOperateTop(TopParam topParam) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(topParam, resultHeader);
        return RetrofitClient.getInstance().folderOperateTop(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Star operation for a file using the StarFram params type; its folder twin follows and shares
     * that type.
     */
    public static Observable<BasePackage<Object>> fileOperateStar(StarFram fram) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(fram, resultHeader);
        return RetrofitClient.getInstance().fileOperateStar(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Same signing and params as fileOperateStar, routed to folderOperateStar so the request
     * targets a folder instead of a file.
     */
    public static Observable<BasePackage<Object>> folderOperateStar(StarFram fram) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(fram, resultHeader);
        return RetrofitClient.getInstance().folderOperateStar(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Builds a form POST with one field, jsonParams, holding the URL-encoded JSON of the preview
     * params, and returns the reply as a raw String rather than a BasePackage; no header or
     * signing is involved.
     */
    public static Observable<String> getFilePreviewUrl(PreviewParamsV2 previewParams) {
        Gson gson = new Gson();
        // Gson serializes the params object to JSON text; this text, not the object, is what gets
        // encoded and sent.
        String jsonString = gson.toJson(previewParams);
        JsonParams params = new JsonParams();
        try {
            // URLEncoder escapes the JSON for form use, turning a space into + and quotes and
            // braces into percent escapes; for example {"a":"b c"} becomes
            // %7B%22a%22%3A%22b+c%22%7D.
            params.setJsonParams(URLEncoder.encode(jsonString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this handler is not reached
            // for that name; if it were, the jsonParams value read below would be whatever
            // JsonParams held before.
            e.printStackTrace();
        }
        new Gson().toJson(params);
        // The map holds only the jsonParams entry, so the loop that follows adds exactly one form
        // field.
        Map<String, String> formParams = new HashMap<>();
        formParams.put("jsonParams", params.getJsonParams());
        // FormBody.Builder.add applies form encoding to its value itself, so the text already
        // encoded by URLEncoder is encoded a second time on the wire.
        FormBody.Builder paramsBuild = new FormBody.Builder();
        // Iterates a HashMap, whose key order is not defined; with a single key the order has no
        // effect, but adding more keys here would give them no fixed order in the form.
        for (String key : formParams.keySet()) {
            String value = formParams.get(key);
            paramsBuild.add(key, value);
        }
        // filePreviewUrl receives only the built form, without the "api_1.2/" string or a header
        // that the signed calls pass.
        return RetrofitClient.getInstance().filePreviewUrl(paramsBuild.build());
    }

    /**
     * Creates a copy of a file from CreateCopyFileParams; the folder version below takes a
     * different params class, CreateCopyParams.
     */
    public static Observable<BasePackage<Object>> fileOperateCreateCopy(CreateCopyFileParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOperateCreateCopy(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Folder copy creation through folderOperateCreateCopy, signed in the same way as the file
     * version above.
     */
    public static Observable<BasePackage<Object>> folderOperateCreateCopy(CreateCopyParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().folderOperateCreateCopy(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Requests resource ids with a plain map of three values instead of the signed body; the
     * params supply the token and the amount, and the client OS value is fixed here.
     */
    public static Observable<BasePackage<ResourceResult>> getResouceIds(ResourcesIdParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        // A TreeMap keeps keys in sorted order, so they are handed over as cilentOS,
        // resourceIdAmount, token regardless of the order of the put calls below.
        Map<String, Object> formParams = new TreeMap<>();
        formParams.put("token", params.getToken());
        formParams.put("resourceIdAmount",params.getResourceIdAmount());
        // The key is spelled cilentOS and the value is the string "2", not a number; changing
        // either changes what the client sends.
        formParams.put("cilentOS", "2");
        // Only the path string and the map reach the client; the signed body and header built at
        // the top of the method are not part of this request.
        return RetrofitClient.getInstance().getResourceId("api_1.2/", formParams);
    }

    /**
     * Asks for a distribution address with DistributeFileAddParams and returns a
     * DistributeFileAddr, through getDistributeFileAddr on the client.
     */
    public static Observable<BasePackage<DistributeFileAddr>> distributeFileAddr(DistributeFileAddParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getDistributeFileAddr(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Creates a share link for a file; ShareParams and the ShareEntity reply are the same for the
     * folder version that follows.
     */
    public static Observable<BasePackage<ShareEntity>> fileOperateCreateShareLink(ShareParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOperateCreateShareLink(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Folder share link, identical to the file version except for the client method
     * folderOperateCreateShareLink.
     */
    public static Observable<BasePackage<ShareEntity>> folderOperateCreateShareLink(ShareParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().folderOperateCreateShareLink(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Looks up a single file's details as FileInfoEntity via getFileInfoById.
     */
    public static Observable<BasePackage<FileInfoEntity>> findFileInfoById(FileInfoParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getFileInfoById(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Folder details come back as the same FileInfoEntity type used for files, though the request
     * uses FolderInfoParams and getFolderInfoById.
     */
    public static Observable<BasePackage<FileInfoEntity>> findFolderInfoById(FolderInfoParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getFolderInfoById(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Version history for a file, returned as a BaseEntity of FileInfoHistory; getFileHistory
     * further down uses a different params type and client method and returns a FileSpaceEntity.
     */
    public static Observable<BasePackage<BaseEntity<FileInfoHistory>>> fileHistory(FileHistoryParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileHistory(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Operation records of a file, fetched through fileRecordsByType and returned as a BaseEntity
     * page of FileOperateLogEntity.
     */
    public static Observable<BasePackage<BaseEntity<FileOperateLogEntity>>> fileOperateRecords(FileOperateParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileRecordsByType(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Takes the same FileOperateParams as fileOperateRecords but calls fileRecords and returns a
     * plain list of FileStatisticsEntity rather than a paged BaseEntity.
     */
    public static Observable<BasePackage<List<FileStatisticsEntity>>> fileOperateStatistics(FileOperateParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileRecords(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * One delete call covers both files and folders; which items are removed depends only on the
     * DeleteParams contents.
     */
    public static Observable<BasePackage<Object>> fileOrFolderOperateDelete(DeleteParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOrFolderOperateDelete(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Member lookup by id, returned as a BaseEntity page of MemberBean through getMemberById.
     */
    public static Observable<BasePackage<BaseEntity<MemberBean>>> memberById(MemberParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getMemberById(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Name check before upload using UploadNamesCheckParams; the reply type is
     * UploadNameCheckInfo.
     */
    public static Observable<BasePackage<UploadNameCheckInfo>> uploadNameCheck(UploadNamesCheckParams  params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().uploadNameCheck(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Upload check for mobile using UploadChackParams, returning a CheckUploadResult.
     */
    public static Observable<BasePackage<CheckUploadResult>> uploadCheck4Mobile(UploadChackParams  params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().uploadCheck4Mobile(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Only the signed UploadFileParams reach the client call; the files list argument is not read
     * anywhere in this method.
     */
    public static Observable<BasePackage<Object>> uploadFiles(UploadFileParams params, List<File> files) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        // Uses the same header, "api_1.2/" string and body signature as the other signed calls, so
        // no file content is attached at this layer.
        return RetrofitClient.getInstance().uploadFiles(resultHeader.getHeader(),"api_1.2/",body);

    }

    /**
     * Moves files or folders from MoveParams and returns an untyped payload, unlike
     * fileOrFolderOperateMoveCheck below which returns CheckMoveResult.
     */
    public static Observable<BasePackage<Object>> fileOrFolderOperateMove(MoveParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOrFolderOperateMove(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Move check that returns a CheckMoveResult; MoveCheckParams is also the params type of
     * fileOrFolderMove further down.
     */
    public static Observable<BasePackage<CheckMoveResult>> fileOrFolderOperateMoveCheck(MoveCheckParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOrFolderOperateMoveCheck(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Copy check returning CheckCopyResult; CopyCheckParams is shared with forwordSaveCheck4Mobile
     * and fileOrFoldeCopy.
     */
    public static Observable<BasePackage<CheckCopyResult>> fileOrFolderOperateCopyCheck(CopyCheckParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOrFolderOperateCopyCheck(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Copy of files or folders from CopyParams, with an untyped reply.
     */
    public static Observable<BasePackage<Object>> fileOrFolderOperateCopy(CopyParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOrFolderOperateCopy(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Recycle bin listing via recycleList, returned as a BaseEntity page of RecycleEntity.
     */
    public static Observable<BasePackage<BaseEntity<RecycleEntity>>> recyclerList(RecyclerListParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().recycleList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Restore check from RecyclerParams, returning RestoreCheckBean; checkParentStatus below takes
     * the same params and reply types but calls a different client method.
     */
    public static Observable<BasePackage<RestoreCheckBean>> recyclerCheck(RecyclerParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().recycleCheck(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Checks parent status for recycled items, sharing RecyclerParams and the RestoreCheckBean
     * reply with recyclerCheck.
     */
    public static Observable<BasePackage<RestoreCheckBean>> checkParentStatus(RecyclerParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().checkParentStatus(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Object status check that, unlike the two methods above, takes RecyclerDestFolderParams while
     * still returning RestoreCheckBean.
     */
    public static Observable<BasePackage<RestoreCheckBean>> checkObjStatus(RecyclerDestFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().checkObjStatus(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Permanent removal from the recycle bin using RecyclerDeleteParams, routed to recycleDestory.
     */
    public static Observable<BasePackage<Object>> recyclerDestory(RecyclerDeleteParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().recycleDestory(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Restore request reusing RecyclerParams, the same type the restore checks take; its reply is
     * untyped.
     */
    public static Observable<BasePackage<Object>> recyclerRestore(RecyclerParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().recycleRestore(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Updates message status from UpdateStatusParams; the reply payload is not typed.
     */
    public static Observable<BasePackage<Object>> updateMessageStatus(UpdateStatusParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().updateMessageStatus(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Lists one space's contents from FileParam; the four space lists below follow the same
     * pattern and differ only in the client method called.
     */
    public static Observable<BasePackage<FileSpaceEntity>> getEpSpaceList(FileParam params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getEpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Takes FileParam like the space lists and returns a FileSpaceEntity, calling
     * getFileHistoryList rather than the fileHistory endpoint used earlier.
     */
    public static Observable<BasePackage<FileSpaceEntity>> getFileHistory(FileParam params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getFileHistoryList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Space list through getDpSpaceList, same params and reply type as the ep version.
     */
    public static Observable<BasePackage<FileSpaceEntity>> getDpSpaceList(FileParam params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getDpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Space list through getPsSpaceList, same FileParam signing as its siblings.
     */
    public static Observable<BasePackage<FileSpaceEntity>> getPsSpaceList(FileParam params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getPsSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Space list through getGpSpaceList; each space list method creates its own header and body.
     */
    public static Observable<BasePackage<FileSpaceEntity>> getGpSpaceList(FileParam params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getGpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }


    /**
     * Sub-folder list returning a plain list of FolderEntity; the method names use Ep, Pr, Gp and
     * Dp while the client methods use ep, ps, gp and dp.
     */
    public static Observable<BasePackage<List<FolderEntity>>> subFolderEpSpaceList(SubFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().subFolderEpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Named with Pr but calls subFolderPsSpaceList, so it is the ps sub-folder request.
     */
    public static Observable<BasePackage<List<FolderEntity>>> subFolderPrSpaceList(SubFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().subFolderPsSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Sub-folder list via subFolderGpSpaceList with the shared SubFolderParams.
     */
    public static Observable<BasePackage<List<FolderEntity>>> subFolderGpSpaceList(SubFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().subFolderGpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Sub-folder list via subFolderDpSpaceList, last of the four parallel sub-folder calls.
     */
    public static Observable<BasePackage<List<FolderEntity>>> subFolderDpSpaceList(SubFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().subFolderDpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Creates a document from a template; the params class addDocTemplateParams is used as named.
     */
    public static Observable<BasePackage<Object>> addFromTemplate(addDocTemplateParams entity) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(entity, resultHeader);
        return RetrofitClient.getInstance().addFromTemplate(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Adds a document from AddDocParams, signed like the template version above but sent through
     * addDoc.
     */
    public static Observable<BasePackage<Object>> addDoc(AddDocParams entity) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(entity, resultHeader);
        return RetrofitClient.getInstance().addDoc(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Folder creation returning a BaseEntity of Object, a different wrapper from the plain Object
     * most create calls use.
     */
    public static Observable<BasePackage<BaseEntity<Object>>> addFolder(AddFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().addFolder(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Searches within a space using FolderParams; the three search methods below mirror it per
     * space.
     */
    public static Observable<BasePackage<FileSpaceEntity>> searchEpSpaceList(FolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().searchEpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Search through searchDpSpaceList, with the same FolderParams signing.
     */
    public static Observable<BasePackage<FileSpaceEntity>> searchDpSpaceSearchList(FolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().searchDpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Search through searchPsSpaceList, same pattern as the other space searches.
     */
    public static Observable<BasePackage<FileSpaceEntity>> searchPsSpaceSearchList(FolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().searchPsSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Search through searchGpSpaceList, returning a FileSpaceEntity like the list methods.
     */
    public static Observable<BasePackage<FileSpaceEntity>> searchGpSpaceSearchList(FolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().searchGpSpaceList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Upload limit lookup that reuses UserInfoParams and calls getUploadLimitInfo, returning
     * UploadLimitInfo.
     */
    public static Observable<BasePackage<UploadLimitInfo>> getUploadLimit(UserInfoParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getUploadLimitInfo(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Folder permissions for one space, returned as a list of FolderPermission; the dp and gp
     * versions follow with the same params.
     */
    public static Observable<BasePackage<List<FolderPermission>>> getEpPermissions(FolderPermissionsParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getEpPermissions(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Permissions via getDpPermissions using the shared FolderPermissionsParams.
     */
    public static Observable<BasePackage<List<FolderPermission>>> getDpPermissions(FolderPermissionsParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getDpPermissions(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Permissions via getGpPermissions; there is no ps permissions method in this class.
     */
    public static Observable<BasePackage<List<FolderPermission>>> getGpPermissions(FolderPermissionsParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getGpPermissions(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Fetches a download address from DownloadFileParams through getFileDownloadAddr.
     */
    public static Observable<BasePackage<DownloadAddr>> getDownloadAddr(DownloadFileParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getFileDownloadAddr(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Forward-save check that takes CopyCheckParams, the same params type as the copy check, yet
     * returns CheckForwordSaveResult.
     */
    public static Observable<BasePackage<CheckForwordSaveResult>> forwordSaveCheck4Mobile(CopyCheckParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().forwordSaveCheck4Mobile(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Performs the forward save from ForwardSaveParams, with an untyped reply.
     */
    public static Observable<BasePackage<Object>> forwordSaveFile(ForwardSaveParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().forwordSaveFile(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Update check from UpdateParams returning UpdateEntity, signed like every other call here.
     */
    public static Observable<BasePackage<UpdateEntity>> checkUpdate(UpdateParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().checkUpdate(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Folder rename using RenameFolderParams; the file rename below takes its own params type.
     */
    public static Observable<BasePackage<Object>> renameFolder(RenameFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().renameFolder(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * File rename through renameFile, with RenameFileParams signed into the body.
     */
    public static Observable<BasePackage<Object>> renameFile(RenameFileParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().renameFile(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Asks whether a file was deleted, calling fileIsDeleted and returning DeleteCheckResult.
     */
    public static Observable<BasePackage<DeleteCheckResult>> checkFileDeleted(CheckDeleteParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileIsDeleted(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Fetches the parent folder chain as a list of ParentFolder from OpenFolderParams.
     */
    public static Observable<BasePackage<List<ParentFolder>>> openParentFolder(OpenFolderParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().getParentFolderList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Dispense request from DepenseParams, routed to the client method depense.
     */
    public static Observable<BasePackage<Object>> depense(DepenseParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().depense(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Copies a share URL using CopyShareUrlParam; the reply is untyped.
     */
    public static Observable<BasePackage<Object>> copyShareUrl(CopyShareUrlParam params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().copyShareUrl(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Edits an existing share through editShareUrl with ShareEditParams.
     */
    public static Observable<BasePackage<Object>> editShareUrl(ShareEditParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().editShareUrl(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Copy call that takes CopyCheckParams, not CopyParams, and goes to fileOrFolderCopy rather
     * than fileOrFolderOperateCopy.
     */
    public static Observable<BasePackage<Object>> fileOrFoldeCopy(CopyCheckParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOrFolderCopy(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Move call that takes MoveCheckParams, not MoveParams, and goes to fileOrFolderMove rather
     * than fileOrFolderOperateMove.
     */
    public static Observable<BasePackage<Object>> fileOrFolderMove(MoveCheckParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().fileOrFolderMove(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Paged list of MyDispenseEntity built from DispenseListParams via myDispenseList.
     */
    public static Observable<BasePackage<BaseEntity<MyDispenseEntity>>> dispenseList(DispenseListParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().myDispenseList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Paged list of the user's shares as MyShareEntity, from ShareListParams.
     */
    public static Observable<BasePackage<BaseEntity<MyShareEntity>>> shareList(ShareListParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().shareList(resultHeader.getHeader(), "api_1.2/", body);
    }

    /**
     * Removes a share URL using DeleteShareParams through deleteShareUrl, the last signed call of
     * the class.
     */
    public static Observable<BasePackage<Object>> deleteShareUrl(DeleteShareParams params) {
        ResultHeader resultHeader = new ResultHeader();
        RequestBody body = NetUtils.createSignedBody(params, resultHeader);
        return RetrofitClient.getInstance().deleteShareUrl(resultHeader.getHeader(), "api_1.2/", body);
    }


}
