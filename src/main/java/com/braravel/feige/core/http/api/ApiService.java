/*
 * Declares the Retrofit contract for the app's file-storage backend. Each method maps to one HTTP
 * endpoint and returns an RxJava Observable that emits the decoded response. Most calls are POSTs
 * that carry a caller-built RequestBody, a "sign" header and an encoded "api" path prefix placed
 * directly in front of the endpoint path. The full-text search, the resource-ID lookup and the
 * preview call each break that shape. Several operations come as a check endpoint plus an action
 * endpoint, but nothing here enforces their order, so callers decide the sequence. Retrofit builds
 * the implementation at runtime, and the interface itself holds no state.
 */
package com.braravel.feige.core.http.api;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BasePackageExpand;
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
import com.braravel.feige.ui.file.model.MemberBean;
import com.braravel.feige.ui.file.model.ParentFolder;
import com.braravel.feige.ui.file.model.ResourceResult;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.UploadNameCheckInfo;
import com.braravel.feige.ui.file.viewmodel.FileContentEntity;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.home.model.LoginInfo;
import com.braravel.feige.ui.home.model.UserInfo;
import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.me.model.MyDispenseEntity;
import com.braravel.feige.ui.me.model.MyShareEntity;
import com.braravel.feige.ui.me.model.RecycleEntity;
import com.braravel.feige.ui.me.model.RestoreCheckBean;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.model.UpdateEntity;
import com.braravel.feige.ui.me.model.UploadLimitInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit.create turns this interface into a working client. With the RxJava call adapter, the
 * HTTP request runs when the returned Observable is subscribed to, so an Observable that is never
 * subscribed sends nothing, and subscribing twice sends the request twice. Because {api} uses
 * encoded = true and sits directly before the endpoint path, its slashes stay unescaped and it
 * must end with a slash. For example, "v1/" turns "{api}user/login" into "v1/user/login", but "v1"
 * would give "v1user/login". A null api value makes Retrofit throw, while a null sign header is
 * simply left out of the request.
 */
public interface ApiService {
    //文本内容全文检索接口
    @POST("ferret/api/search")
    Observable<BasePackageExpand<List<FileContentEntity>>> textSearch(@Header("Authorization") String sign, @Body RequestBody body);

    //版本更新检测接口
    @POST("{api}app/checkversion")
    Observable<BasePackage<UpdateEntity>> checkUpdate(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 登录接口
     *
     * @param sign 签名
     * @param api  api
     */
    @POST("{api}user/login")
    Observable<BasePackage<LoginInfo>> login(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 退出登录接口
     *
     * @param sign 签名
     * @param api  api
     */
    @POST("{api}user/logout")
    Observable<BasePackage<Object>> logout(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 首页List接口
     * 包括个人空间、群组空间以及部门空间；其中个人空间(ps)统一在一个文件夹中展示，与部门/网络群同级；
     * 部门空间(dp)和网络群(gp)都支持查看子级结构。
     * * 文件夹类型目前分为7类：
     * * 1：“临时挂起”或者“我的挂起”文件夹，挂起文件夹会在个人空间置顶显示，
     * * 与系统文件夹有些许区别，这个文件夹属于用户在创建帐号时系统自动生成的。
     * * 2：“我分享的”个人空间系统文件夹，用户在创建帐号时系统自动生成的文件夹。
     * * 3：“我收藏的”个人空间系统文件夹，用户在创建帐号时系统自动生成的文件夹。
     * * 4：“共享给我的”个人空间系统文件夹，用户在创建帐号时系统自动生成的文件夹。
     * * 5：用户自定义的个人空间文件夹，用户在web或手机端新建的文件夹。
     * * 6：部门空间的部门节点文件夹。
     * * 7：网络群根文件夹。
     */
    @POST("{api}psSpace/list")
    Observable<BasePackage<FileSpaceEntity>> getPsSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Group-space counterpart of getPsSpaceList. It uses the same sign header, api prefix and
     * FileSpaceEntity response type, and only the endpoint path changes, so callers pick the space
     * type by picking the method.
     */
    @POST("{api}gpSpace/list")
    Observable<BasePackage<FileSpaceEntity>> getGpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Department-space counterpart of getPsSpaceList and getGpSpaceList, decoded into the same
     * FileSpaceEntity, so one response handler can serve all three listings.
     */
    @POST("{api}dpSpace/list")
    Observable<BasePackage<FileSpaceEntity>> getDpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 个人空间搜索
     *
     * @param body {"myId":"用户唯一ID","searchScope":"0：范围为本空间；1：范围为所有子目录,本接口固定为0",
     *             "fileName":"文件的名称","pageNo":"当前页码(非必填)","pageSize":"每页显示的记录数(非必填)",
     *             "eappId":"应用ID（非必填）"}
     */
    @POST("{api}psSpace/search")
    Observable<BasePackage<FileSpaceEntity>> searchPsSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 网络群搜索
     *
     * @param body  {"myId":"用户唯一ID","searchScope":"0：范围为本空间；1：范围为所有子目录,本接口固定为0",
     *              "fileName":"文件或者是群组/部门空间的名称","pageNo":"当前页码(非必填)","pageSize":"每页显示的记录数(非必填)",
     *              "eappId":"应用ID（非必填）","groupId":"群组/部门空间唯一ID，多个用逗号(,)分隔"}
     */
    @POST("{api}gpSpace/search")
    Observable<BasePackage<FileSpaceEntity>> searchGpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 部门空间搜索
     *
     * @param body  {"myId":"用户唯一ID","searchScope":"0：范围为本空间；1：范围为所有子目录,本接口固定为0",
     *              "fileName":"文件或者是群组/部门空间的名称","pageNo":"当前页码(非必填)","pageSize":"每页显示的记录数(非必填)",
     *              "eappId":"应用ID（非必填）","groupId":"群组/部门空间唯一ID，多个用逗号(,)分隔"}
     */
    @POST("{api}dpSpace/search")
    Observable<BasePackage<FileSpaceEntity>> searchDpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 获取下级文件列表
     *
     * @param body {"myId":"用户唯一ID","folderId":"查询下级文件夹的文件夹ID",
     *             "folderType":"文件夹的类型","groupId":"群组唯一ID(网络群必填)",
     *             "pageNo":"当前页码(非必填)","pageSize":"每页显示的记录数(非必填)","eappId":"应用ID（非必填）"}
     */
    @POST("{api}psSpace/subdir")
    Observable<BasePackage<List<FolderEntity>>> subFolderPsSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Group-space subfolder listing. Like the personal variant, it returns a plain
     * List<FolderEntity> inside the wrapper, whereas the top-level space lists return a single
     * FileSpaceEntity.
     */
    @POST("{api}gpSpace/subdir")
    Observable<BasePackage<List<FolderEntity>>> subFolderGpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Department-space subfolder listing, with the same List<FolderEntity> shape as the personal
     * and group variants.
     */
    @POST("{api}dpSpace/subdir")
    Observable<BasePackage<List<FolderEntity>>> subFolderDpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 个人空间文件上传接口
     *
     * @param sign 签名
     * @param api  api
     * @param body 参数
     */
    @POST("{api}file/uploadFile")
    Observable<BasePackage<Object>> uploadFiles(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 重命名文件
     */
    @POST("{api}file/rename")
    Observable<BasePackage<Object>> renameFile(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 重命名文件夹
     */
    @POST("{api}folder/rename")
    Observable<BasePackage<Object>> renameFolder(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Looks up one user by the ID sent in the body. The payload is bound directly to UserInfo with
     * no intermediate list wrapper.
     */
    @POST("{api}user/infoById")
    Observable<BasePackage<UserInfo>> getUserInfoById(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Member lookup whose payload adds a BaseEntity layer around MemberBean, so callers unwrap
     * BasePackage and then BaseEntity before reaching the member data.
     */
    @POST("{api}dept/memberById")
    Observable<BasePackage<BaseEntity<MemberBean>>> getMemberById(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Returns the ancestor chain of the folder named in the body as a List<ParentFolder>. An empty
     * list is a valid result for the caller to handle.
     */
    @POST("{api}folder/getParentIdTree")
    Observable<BasePackage<List<ParentFolder>>> getParentFolderList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Pre-upload check decoded into CheckUploadResult. It is independent of uploadFiles at the
     * HTTP level: calling it does not gate the upload request, so any gating lives in the caller.
     */
    @POST("{api}file/uploadCheck4Mobile")
    Observable<BasePackage<CheckUploadResult>> uploadCheck4Mobile(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Name check for a pending upload, returning UploadNameCheckInfo. It is a separate request
     * from both uploadCheck4Mobile and uploadFiles.
     */
    @POST("{api}file/uploadNameCheck")
    Observable<BasePackage<UploadNameCheckInfo>> uploadNameCheck(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Performs the redeposit action itself. The payload is declared as Object, so it is not bound
     * to a model class and callers get whatever generic structure the configured converter
     * produces.
     */
    @POST("{api}file/redeposit")
    Observable<BasePackage<Object>> forwordSaveFile(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Check step for forwordSaveFile, decoded into CheckForwordSaveResult. The method names keep
     * their existing spelling, so search for them as written.
     */
    @POST("{api}file/redepositCheck")
    Observable<BasePackage<CheckForwordSaveResult>> forwordSaveCheck4Mobile(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Copy pre-check returning CheckCopyResult. It is the check half of the copy flow whose action
     * is fileOrFolderOperateCopy.
     */
    @POST("{api}file/copyCheck")
    Observable<BasePackage<CheckCopyResult>> fileOrFolderOperateCopyCheck(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Move pre-check returning CheckMoveResult. It is the check half of the move flow whose action
     * is fileOrFolderOperateMove.
     */
    @POST("{api}file/moveCheck")
    Observable<BasePackage<CheckMoveResult>> fileOrFolderOperateMoveCheck(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Copy action. fileOrFolderCopy below posts to the same path with an identical signature, so
     * the two produce the same HTTP request for the same arguments.
     */
    @POST("{api}file/copy")
    Observable<BasePackage<Object>> fileOrFolderOperateCopy(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Replace action with an untyped Object payload. Success is read from the BasePackage wrapper,
     * not from a typed model.
     */
    @POST("{api}file/replace")
    Observable<BasePackage<Object>> fileOrFolderOperateReplace(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Move action. fileOrFolderMove below targets the same path and signature, so changing one
     * path without the other makes the two methods diverge.
     */
    @POST("{api}file/move")
    Observable<BasePackage<Object>> fileOrFolderOperateMove(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Delete request for the files or folders described in the body. The payload is untyped
     * Object.
     */
    @POST("{api}file/delete")
    Observable<BasePackage<Object>> fileOrFolderOperateDelete(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Creates a share link for a file and decodes it into ShareEntity, the same type the folder
     * variant folderOperateCreateShareLink returns, so both can share one handler.
     */
    @POST("{api}file/share")
    Observable<BasePackage<ShareEntity>> fileOperateCreateShareLink(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * File star toggle or set, depending on the body. folderOperateStar is the folder counterpart
     * on the folder path.
     */
    @POST("{api}file/star")
    Observable<BasePackage<Object>> fileOperateStar(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Pins a file via the top endpoint. folderOperateTop is the matching folder call.
     */
    @POST("{api}file/top")
    Observable<BasePackage<Object>> fileOperateTop(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Same path and signature as fileOrFolderOperateMove, so either method sends an identical
     * request.
     */
    @POST("{api}file/move")
    Observable<BasePackage<Object>> fileOrFolderMove(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Same path and signature as fileOrFolderOperateCopy, so either method sends an identical
     * request.
     */
    @POST("{api}file/copy")
    Observable<BasePackage<Object>> fileOrFolderCopy(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Per-file statistics returned as a List<FileStatisticsEntity>. The by-type variant
     * fileRecordsByType instead returns a BaseEntity wrapper, so the two need different
     * unwrapping.
     */
    @POST("{api}file/logCountByIdApp")
    Observable<BasePackage<List<FileStatisticsEntity>>> fileRecords(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);


    //获取资源ID
    @GET("{api}file/getResourceIdApp")
    Observable<BasePackage<ResourceResult>> getResourceId(@Path(value = "api", encoded = true) String api, @QueryMap Map<String, Object> map);


    /**
     * Makes a copy of a folder on the folder path. The file version is fileOperateCreateCopy, and
     * both return an untyped Object payload.
     */
    @POST("{api}folder/createCopy")
    Observable<BasePackage<Object>> folderOperateCreateCopy(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * File counterpart of folderOperateCreateCopy, with the same untyped Object result.
     */
    @POST("{api}file/createCopy")
    Observable<BasePackage<Object>> fileOperateCreateCopy(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Folder share link, decoded into the same ShareEntity as the file variant.
     */
    @POST("{api}folder/share")
    Observable<BasePackage<ShareEntity>> folderOperateCreateShareLink(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Folder counterpart of fileOperateStar.
     */
    @POST("{api}folder/star")
    Observable<BasePackage<Object>> folderOperateStar(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Folder counterpart of fileOperateTop.
     */
    @POST("{api}folder/top")
    Observable<BasePackage<Object>> folderOperateTop(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //最近使用列表
    @POST("{api}psSpace/recentlyUsed")
    Observable<BasePackage<BaseEntity<FileInfoEntity>>> fileRecentUseList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //星标列表
    @POST("{api}psSpace/listStar")
    Observable<BasePackage<BaseEntity<FileInfoEntity>>> fileListStar(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 根据文件夹ID 查询文件夹详情
     */
    @POST("{api}folder/infoById")
    Observable<BasePackage<FileInfoEntity>> getFolderInfoById(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 根据id 查询文件信息
     */
    @POST("{api}file/infoById")
    Observable<BasePackage<FileInfoEntity>> getFileInfoById(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Posts to message/list with an Object payload. messageFileRecive and getMessageList hit the
     * same path, and only the declared response type differs, which decides how the same JSON is
     * decoded.
     */
    @POST("{api}message/list")
    Observable<BasePackage<Object>> messageList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Same path and signature as messageList, so both send the same request and get an untyped
     * payload. getMessageList is the typed variant.
     */
    @POST("{api}message/list")
    Observable<BasePackage<Object>> messageFileRecive(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Listing for the ep space, with the same FileSpaceEntity response type as the ps, gp and dp
     * listings.
     */
    @POST("{api}epSpace/list")
    Observable<BasePackage<FileSpaceEntity>> getEpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Search within the ep space, decoded into FileSpaceEntity like the other space searches.
     */
    @POST("{api}epSpace/search")
    Observable<BasePackage<FileSpaceEntity>> searchEpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    @POST("{api}epSpace/list")
    Observable<BasePackage<FileSpaceEntity>> getFileHistoryList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Subfolder listing for the ep space, returning List<FolderEntity> like the other subdir
     * calls.
     */
    @POST("{api}epSpace/subdir")
    Observable<BasePackage<List<FolderEntity>>> subFolderEpSpaceList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Version history of a file, wrapped as BaseEntity<FileInfoHistory>, so callers unwrap two
     * layers to reach the history entries.
     */
    @POST("{api}file/versionList")
    Observable<BasePackage<BaseEntity<FileInfoHistory>>> fileHistory(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Calls the epSpace copyURL endpoint. The untyped Object payload means only the wrapper status
     * is bound to a model.
     */
    @POST("{api}epSpace/copyURL")
    Observable<BasePackage<Object>> copyShareUrl(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Calls the epSpace deleteURL endpoint, with the same untyped result shape as copyShareUrl.
     */
    @POST("{api}epSpace/deleteURL")
    Observable<BasePackage<Object>> deleteShareUrl(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Calls the epSpace updateURL endpoint, with the same untyped result shape as copyShareUrl and
     * deleteShareUrl.
     */
    @POST("{api}epSpace/updateURL")
    Observable<BasePackage<Object>> editShareUrl(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Template listing decoded into the same FileSpaceEntity type as the space listings, so the
     * same model parsing applies.
     */
    @POST("{api}template/listTemplate")
    Observable<BasePackage<FileSpaceEntity>> listTemplate(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Creates a file from a template chosen by the caller, presumably one returned by
     * listTemplate. The payload is untyped.
     */
    @POST("{api}file/addFromTemplate")
    Observable<BasePackage<Object>> addFromTemplate(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Creates a new document through file/addDoc, with an untyped Object payload.
     */
    @POST("{api}file/addDoc")
    Observable<BasePackage<Object>> addDoc(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Creates a folder. Unlike most actions here, which return bare Object, this payload is
     * wrapped in BaseEntity<Object>, which adds one more layer to unwrap.
     */
    @POST("{api}folder/add")
    Observable<BasePackage<BaseEntity<Object>>> addFolder(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Password change. The old and new values travel in the caller-built RequestBody, and the
     * untyped result leaves success to the BasePackage wrapper.
     */
    @POST("{api}user/chpwd")
    Observable<BasePackage<Object>> changePwd(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //文件操作记录
    @POST("{api}file/logCountByType")
    Observable<BasePackage<BaseEntity<FileOperateLogEntity>>> fileRecordsByType(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //我分享的
    @POST("{api}message/shareInfoByUser")
    Observable<BasePackage<BaseEntity<MyShareEntity>>> shareList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //我派发的
    @POST("{api}message/myDispense")
    Observable<BasePackage<BaseEntity<MyDispenseEntity>>> myDispenseList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //收到的文件派发
    @POST("{api}message/list")
    Observable<BasePackage<BaseEntity<FileReceiveEntity>>> getMessageList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * 消息派发
     */
    @POST("{api}message/dispense")
    Observable<BasePackage<Object>> depense(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //文件消息状态修改
    @POST("{api}message/updateStatus")
    Observable<BasePackage<Object>> updateMessageStatus(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //个人存储空间使用情况
    @POST("{api}statistic/psSpaceUsageById")
    Observable<BasePackage<BaseEntity<StorageInfo>>> psSpaceUsageById(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //群组存储空间使用情况
    @POST("{api}statistic/gpSpaceUsage")
    Observable<BasePackage<BaseEntity<StorageInfo>>> gpSpaceUsage(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //部门存储空间使用情况
    @POST("{api}statistic/dpSpaceUsage")
    Observable<BasePackage<BaseEntity<StorageInfo>>> dpSpaceUsage(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Storage usage for the ep space, with the same BaseEntity<StorageInfo> type as the ps, gp and
     * dp usage calls, so one renderer can handle all four.
     */
    @POST("{api}statistic/epSpaceUsage")
    Observable<BasePackage<BaseEntity<StorageInfo>>> epSpaceUsage(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //文件预览地址
    @POST("https://172.30.213.124/office/api.do")
    Observable<String> filePreviewUrl(@Body RequestBody body);

    //获取文件下载地址
    @POST("{api}file/getFileAddr")
    Observable<BasePackage<DownloadAddr>> getFileDownloadAddr(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);


    /**
     * Address lookup for distributed files, decoded into DistributeFileAddr rather than the
     * DownloadAddr used by getFileDownloadAddr, so the two responses are parsed differently.
     */
    @POST("{api}file/getDistributeFileAddr")
    Observable<BasePackage<DistributeFileAddr>> getDistributeFileAddr(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);


    //回收站列表
    @POST("{api}recycle/list")
    Observable<BasePackage<BaseEntity<RecycleEntity>>> recycleList(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //销毁回收站的资源
    @POST("{api}recycle/destroy")
    Observable<BasePackage<Object>> recycleDestory(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //还原检查
    @POST("{api}recycle/restoreCheck")
    Observable<BasePackage<RestoreCheckBean>> recycleCheck(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //还原资源
    @POST("{api}recycle/restore")
    Observable<BasePackage<Object>> recycleRestore(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //还原检查文件是否已被删除
    @POST("{api}file/isDeleted")
    Observable<BasePackage<DeleteCheckResult>> fileIsDeleted(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //文件对象的显示状态检查：根据资源ID和所属的文件夹ID判断文件或文件夹是否可见（可见：返回true；不可见：返回false）
    @POST("{api}recycle/checkObjStatus")
    Observable<BasePackage<RestoreCheckBean>> checkObjStatus(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //根据节点ID判断节点本身以及其所有父目录是否可见（显示）
    @POST("{api}recycle/checkParentStatus")
    Observable<BasePackage<RestoreCheckBean>> checkParentStatus(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);


    //获取上传文件/文件夹默认权限设置接口（包含上传大小以及上传后缀名限制）
    @POST("{api}file/uploadPersonalCheck")
    Observable<BasePackage<UploadLimitInfo>> getUploadLimitInfo(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //读取和部门存储空间相关的权限信息
    @POST("{api}dpSpace/slightAccess")
    Observable<BasePackage<List<FolderPermission>>> getDpPermissions(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    /**
     * Permission list for the ep space, returned as List<FolderPermission> like the department and
     * group permission calls.
     */
    @POST("{api}epSpace/slightAccess")
    Observable<BasePackage<List<FolderPermission>>> getEpPermissions(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

    //读取和网络群空间相关的权限信息
    @POST("{api}group/slightAccess")
    Observable<BasePackage<List<FolderPermission>>> getGpPermissions(@Header("sign") String sign, @Path(value = "api", encoded = true) String api, @Body RequestBody body);

}
