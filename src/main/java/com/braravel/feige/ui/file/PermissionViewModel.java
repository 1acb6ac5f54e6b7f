/*
 * Fetches item permissions and space storage usage through the repositories and publishes each
 * response through LiveData for an observing dialog. Every request is subscribed on the io
 * scheduler and observed on the main thread. Success and failure both end as a BasePackage posted
 * to the matching LiveData. A failure carries only the code and message, so observers check the
 * code rather than wait for an error callback. The three permission methods share one LiveData, so
 * whichever response arrives last is what observers see.
 */
package com.braravel.feige.ui.file;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.params.FolderPermissionsParams;
import com.braravel.feige.ui.file.repository.PermissionRepository;
import com.braravel.feige.ui.file.repository.UploadFileRepository;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.params.StorageParams;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Rights of one file or folder in a space (personal, enterprise, group or department) and the
 * storage usage of a space, for the file operation dialogs.
 */
public class PermissionViewModel extends ViewModel {

    /**
     * One repository of each kind per model instance. Neither holds request state here.
     */
    private final PermissionRepository permissionRepository = new PermissionRepository();
    private final UploadFileRepository uploadFileRepository = new UploadFileRepository();
    /**
     * LiveData keeps its last value, so an observer that attaches late still receives the latest
     * permissions response at once.
     */
    private final MutableLiveData<BasePackage<List<FolderPermission>>> mutableLiveDataPermissions = new MutableLiveData<>();
    private final MutableLiveData<BasePackage<BaseEntity<StorageInfo>>> userStorageInfoLiveData = new MutableLiveData<>();

    /**
     * Exposed as LiveData so observers can read but not post.
     */
    public LiveData<BasePackage<List<FolderPermission>>> getMutableLiveDataPermissions() {
        return mutableLiveDataPermissions;
    }

    public LiveData<BasePackage<BaseEntity<StorageInfo>>> getUserStorageInfoLiveData() {
        return userStorageInfoLiveData;
    }

    /** Department space. parentId is sent only together with file ids; empty ids are omitted. */
    public void geDpPermissions(String fileIds, String folderIds, String parentId) {
        // The result reaches observers through mutableLiveDataPermissions, not through a return
        // value.
        loadPermissions(permissionRepository.getDpPermissions(buildParams(fileIds, folderIds, parentId)));
    }

    /** Group space. */
    public void geEgPermissions(String fileIds, String folderIds, String parentId) {
        // Goes to the repository's getGpPermissions, and the answer lands in the same LiveData as
        // the other spaces.
        loadPermissions(permissionRepository.getGpPermissions(buildParams(fileIds, folderIds, parentId)));
    }

    /** Enterprise space. */
    public void geEpPermissions(String fileIds, String folderIds, String parentId) {
        loadPermissions(permissionRepository.getEpPermissions(buildParams(fileIds, folderIds, parentId)));
    }

    /**
     * Example: fileIds "5,6", folderIds "" and parentId "9" set fileIds and parentId but not
     * folderIds. fileIds null and folderIds "3" set only folderIds, and parentId is dropped.
     */
    private FolderPermissionsParams buildParams(String fileIds, String folderIds, String parentId) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        if (!TextUtils.isEmpty(folderIds))
            params.setFolderIds(folderIds);
        if (!TextUtils.isEmpty(fileIds)) {
            params.setFileIds(fileIds);
            params.setParentId(parentId);
        }
        return params;
    }

    private void loadPermissions(Observable<BasePackage<List<FolderPermission>>> request) {
        // subscribeOn moves the network call off the main thread. postValue is used, though
        // observeOn has already switched back to main.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> result) throws Exception {
                        mutableLiveDataPermissions.postValue(result);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // The error package is built with only the code and message set.
                        BasePackage<List<FolderPermission>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        mutableLiveDataPermissions.postValue(basePackage);
                    }
                }));
    }

    /** Storage usage of a space; the group id is sent only for the group space (3) and a real group. */
    public void getSpaceUsage(int space, int groupId) {
        // Example: space 3 with groupId 12 sends "12". Space 3 with groupId 0 sends no group id.
        // Space 1 with groupId 12 ignores the group.
        StorageParams storageParams = new StorageParams();
        if (space == 3 && groupId != 0)
            storageParams.setGroupId(String.valueOf(groupId));
        // space is passed to the repository next to the params, and the response goes to
        // userStorageInfoLiveData.
        uploadFileRepository.getStorageInfoBySpace(storageParams, space)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<StorageInfo>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<StorageInfo>> result) throws Exception {
                        userStorageInfoLiveData.postValue(result);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<BaseEntity<StorageInfo>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        userStorageInfoLiveData.postValue(basePackage);
                    }
                }));
    }
}
