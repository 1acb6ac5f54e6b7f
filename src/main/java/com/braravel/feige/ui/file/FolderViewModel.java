/*
 * Exposes the folder and file-space requests of FileSpaceRepository to the UI as LiveData. Each
 * public request method fills a params object and subscribes to the repository's stream on the io
 * scheduler. It receives the result on the main thread and posts it into one of four LiveData
 * fields, which screens observe through the getters. For folder creation, permission queries and
 * distribution addresses, a failure reported through ExceptionSubscriber becomes a BasePackage
 * holding only a code and a message, and it is posted to the same LiveData, so one observer sees
 * both outcomes. The space-list loaders instead post only the list of items.
 */
package com.braravel.feige.ui.file;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.DistributeFileAddr;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.params.AddFolderParams;
import com.braravel.feige.ui.file.params.DistributeFileAddParams;
import com.braravel.feige.ui.file.params.FileParam;
import com.braravel.feige.ui.file.params.FolderPermissionsParams;
import com.braravel.feige.ui.file.repository.FileSpaceRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AndroidViewModel so the Application is available to build the repository in the
 * constructor.
 */
public class FolderViewModel extends AndroidViewModel {

    /**
     * A single repository instance, created in the constructor and used by every request method.
     */
    private final FileSpaceRepository folderRepository;

    /**
     * Receives only the item list from getEpSpaceList, getGpSpaceList and getPersonalSpaceList,
     * and holds whichever load finished last.
     */
    private MutableLiveData<List<FileInfoEntity>> folderEntityMutableLiveData;

    /**
     * Holds the result of addFolder, whether success or failure; failures arrive as a BasePackage
     * with code and message set and no data, so observers must check the code before reading data.
     */
    private MutableLiveData<BasePackage<BaseEntity<Object>>> mutableLiveDataAddFolder;

    /**
     * Shared by all six permission queries, so an observer receives the latest response with no
     * marker of which query or folder produced it.
     */
    private MutableLiveData<BasePackage<List<FolderPermission>>> mutableLiveDataPermissions;

    /**
     * Filled only by getDistributeFileAddr.
     */
    private MutableLiveData<BasePackage<DistributeFileAddr>> distributeAddrLiveData;

    public FolderViewModel(@NonNull @NotNull Application application) {
        super(application);
        // The repository is built before the LiveData fields, and none of the fields is reassigned
        // after the constructor, so observers attached through the getters stay attached to the
        // same objects.
        folderRepository = new FileSpaceRepository(application);
        folderEntityMutableLiveData = new MutableLiveData<>();
        mutableLiveDataAddFolder = new MutableLiveData<>();
        mutableLiveDataPermissions = new MutableLiveData<>();
        distributeAddrLiveData = new MutableLiveData<>();
    }

    /**
     * Returned as MutableLiveData, so callers can also set values on it directly.
     */
    public MutableLiveData<List<FileInfoEntity>> getSpaceFolderList() {
        return folderEntityMutableLiveData;
    }


    /**
     * AddFolderParams takes the folder name first and the id second, the reverse of this method's
     * parameter order.
     */
    public void addFolder(String folderId, String folderName, int scope) {
        AddFolderParams param = new AddFolderParams(folderName,folderId);
        param.setScope(scope);
        // Network work runs on the io scheduler and both callbacks run on the main thread, so the
        // postValue calls below are made from the main thread.
        folderRepository
                .createFolder(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<Object>>>() {
                    @Override
                    public void accept(
                            BasePackage<BaseEntity<Object>> basePackage)
                            throws Exception {
                        mutableLiveDataAddFolder.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // A raw BasePackage with no data; the error code and message are copied in
                        // so the failure travels through the same LiveData as a success.
                        BasePackage pkg = new BasePackage();
                        pkg.setCode(code);
                        pkg.setMessage(msg);
                        mutableLiveDataAddFolder.postValue(pkg);
                    }
                }));
    }

    /**
     * Asks getDpPermissions about one folder; the long id becomes its decimal string, e.g. 1024
     * becomes "1024".
     */
    public void geDpPermissions(long folderId) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        params.setFolderIds(folderId + "");
        folderRepository.getDpPermissions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> baseEntityBasePackage) throws Exception {
                        mutableLiveDataPermissions.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage pkg = new BasePackage();
                        pkg.setCode(code);
                        pkg.setMessage(msg);
                        mutableLiveDataPermissions.postValue(pkg);
                    }
                }));
    }

    /**
     * Makes the same repository call as geDpPermissions, but sets string folder, file and parent
     * ids on the params exactly as given.
     */
    public void geDpPermissionsSlight(String folderId,String fileId,String parentId) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        params.setFolderIds(folderId);
        params.setFileIds(fileId);
        params.setParentId(parentId);
        folderRepository.getDpPermissions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> baseEntityBasePackage) throws Exception {
                        mutableLiveDataPermissions.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage pkg = new BasePackage();
                        pkg.setCode(code);
                        pkg.setMessage(msg);
                        mutableLiveDataPermissions.postValue(pkg);
                    }
                }));
    }


    /**
     * A single-folder query answered by getGpPermissions; its result and errors go to the shared
     * permissions LiveData like the other queries.
     */
    public void geEgPermissions(long folderId) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        params.setFolderIds(folderId + "");
        folderRepository.getGpPermissions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> baseEntityBasePackage) throws Exception {
                        mutableLiveDataPermissions.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage pkg = new BasePackage();
                        pkg.setCode(code);
                        pkg.setMessage(msg);
                        mutableLiveDataPermissions.postValue(pkg);
                    }
                }));
    }

    /**
     * The folder, file and parent variant of geEgPermissions, also served by getGpPermissions.
     */
    public void geEgPermissionsSlight(String folderId,String fileId,String parentId) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        params.setFolderIds(folderId);
        params.setFileIds(fileId);
        params.setParentId(parentId);
        folderRepository.getGpPermissions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> baseEntityBasePackage) throws Exception {
                        mutableLiveDataPermissions.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage pkg = new BasePackage();
                        pkg.setCode(code);
                        pkg.setMessage(msg);
                        mutableLiveDataPermissions.postValue(pkg);
                    }
                }));
    }


    /**
     * A single-folder query through getEpPermissions, converting the long id to a string as
     * geDpPermissions does.
     */
    public void geEpPermissions(long folderId) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        params.setFolderIds(folderId + "");
        folderRepository.getEpPermissions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> baseEntityBasePackage) throws Exception {
                        mutableLiveDataPermissions.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage pkg = new BasePackage();
                        pkg.setCode(code);
                        pkg.setMessage(msg);
                        mutableLiveDataPermissions.postValue(pkg);
                    }
                }));
    }




    /**
     * The folder, file and parent variant of geEpPermissions, served by getEpPermissions.
     */
    public void geEpPermissionsSlight(String folderId,String fileId,String parentId) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        params.setFolderIds(folderId);
        params.setFileIds(fileId);
        params.setParentId(parentId);
        folderRepository.getEpPermissions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> baseEntityBasePackage) throws Exception {
                        mutableLiveDataPermissions.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage pkg = new BasePackage();
                        pkg.setCode(code);
                        pkg.setMessage(msg);
                        mutableLiveDataPermissions.postValue(pkg);
                    }
                }));
    }



    public MutableLiveData<BasePackage<BaseEntity<Object>>> getMutableLiveDataAddFolder() {
        return mutableLiveDataAddFolder;
    }

    public MutableLiveData<BasePackage<List<FolderPermission>>> getMutableLiveDataPermissions() {
        return mutableLiveDataPermissions;
    }

    /**
     * Unlike the other getters, this one returns the read-only LiveData type, so callers cannot
     * post to it.
     */
    public LiveData<BasePackage<DistributeFileAddr>> getDistributeAddrLiveData() {
        return distributeAddrLiveData;
    }

    /**
     * Requests a distribution address for folderId and scope; operateCode is not put in the params
     * but written into the returned result, so the observer receives it along with the address.
     */
    public void getDistributeFileAddr(String folderId,int scope,int operateCode){
        DistributeFileAddParams params = new DistributeFileAddParams(folderId,scope);
        folderRepository.getDistributeFileAddr(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<DistributeFileAddr>>() {
                               @Override
                               public void accept(BasePackage<DistributeFileAddr> baseEntityBasePackage) throws Exception {
                                   // Only the inner result is null-checked; when it is null, the
                                   // package is still posted, without an operate code.
                                   if (baseEntityBasePackage.getData().getResultData() != null)
                                   baseEntityBasePackage.getData().getResultData().setOperateCode(operateCode);
                                   distributeAddrLiveData.postValue(baseEntityBasePackage);
                               }
                           }, new ExceptionSubscriber(new OnExceptionListener() {
                               @Override
                               public void onError(String code, String msg) {
                                   // Failures reach the same LiveData as a BasePackage with only
                                   // code and message set.
                                   BasePackage pkg = new BasePackage();
                                   pkg.setCode(code);
                                   pkg.setMessage(msg);
                                   distributeAddrLiveData.postValue(pkg);
                               }
                           }
                ));
    }

    /**
     * Loads one page of the folder's items through getEpSpaceList; page and size are sent as
     * strings, e.g. page 2 and size 20 become "2" and "20".
     */
    public void getEpSpaceList(String folderId, String scope, int size, int page) {
        FileParam param = new FileParam();
        param.setFolderId(folderId);
        param.setPageNum(page + "");
        param.setPageSize(size + "");
        param.setScope(scope);
        folderRepository.getEpSpaceList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileEntityBasePackage) throws Exception {
                        // Only the VoList is posted; the package's code and message are dropped,
                        // so observers of getSpaceFolderList see nothing but the items.
                        folderEntityMutableLiveData
                                .postValue(fileEntityBasePackage.getData().getResultData().getVoList());
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                       // A failure is reported only as a toast with the message, shown through the
                       // App instance rather than an Activity; no value is posted.
                       ToastHelper.showText(App.getInstance(),msg);
                    }
                }));
    }


    /**
     * Uses the same paging parameters as getEpSpaceList, loaded through getGpSpaceList, and posts
     * only the VoList on success.
     */
    public void getGpSpaceList(String folderId, String scope, int size, int page) {
        FileParam param = new FileParam();
        param.setFolderId(folderId);
        param.setPageNum(page + "");
        param.setPageSize(size + "");
        param.setScope(scope);
        folderRepository.getGpSpaceList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileEntityBasePackage) throws Exception {
                        folderEntityMutableLiveData
                                .postValue(fileEntityBasePackage.getData().getResultData().getVoList());
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {

                    }
                }));
    }


    /**
     * The personal-space version of the paged load, served by getPsSpaceList; results and errors
     * are handled as in getEpSpaceList.
     */
    public void getPersonalSpaceList(String folderId, String scope, int size, int page) {
        FileParam param = new FileParam();
        param.setFolderId(folderId);
        param.setPageNum(page + "");
        param.setPageSize(size + "");
        param.setScope(scope);

        folderRepository.getPsSpaceList(param).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileEntityBasePackage) throws Exception {
                        folderEntityMutableLiveData
                                .postValue(fileEntityBasePackage.getData().getResultData().getVoList());
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        ToastHelper.showText(App.getInstance(),msg);
                    }
                }));

    }

}
