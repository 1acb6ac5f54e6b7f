/*
 * Runs recycle-bin requests (listing, permanent delete, restore and three kinds of pre-restore
 * check) through RecyclerbinRepository on the IO scheduler and publishes each outcome to a
 * LiveData the screen observes. Success and failure map into the same result type: on failure a
 * fresh BasePackage holding only the error code and message is posted, so observers must read the
 * code before touching data. Delete and restore wrap each result in a DeleteEntity together with
 * the caller's list position. The check calls write the request's inputs back into the returned
 * RestoreCheckBean, so the observer can act on the reply without remembering which item was asked
 * about. The two item checks share one LiveData, while the destination-folder check has its own.
 */
package com.braravel.feige.ui.me.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.me.model.DeleteEntity;
import com.braravel.feige.ui.me.model.RecycleEntity;
import com.braravel.feige.ui.me.model.RestoreCheckBean;
import com.braravel.feige.ui.me.params.RecyclerDeleteParams;
import com.braravel.feige.ui.me.params.RecyclerDestFolderParams;
import com.braravel.feige.ui.me.params.RecyclerListParams;
import com.braravel.feige.ui.me.params.RecyclerParams;
import com.braravel.feige.ui.me.repository.RecyclerbinRepository;

public class RecyclerbinViewModel extends ViewModel {

    /**
     * Results of destroy, each carrying the adapter position passed in so the observer can find
     * the affected row.
     */
    private MutableLiveData<DeleteEntity> basePackageMutableLiveDataRDelete = new MutableLiveData<>();
    /**
     * Shared by restoreCheck and restoreCheckParentFolder, so a value posted here may come from
     * either call; only the parent-folder variant stores a position in the result.
     */
    private MutableLiveData<BasePackage<RestoreCheckBean>> basePackageMutableLiveCheck = new MutableLiveData<>();
    /**
     * Results of restore, wrapped with the row position in the same way as delete results.
     */
    private MutableLiveData<DeleteEntity> basePackageMutableLiveDataRestore = new MutableLiveData<>();
    private RecyclerbinRepository recyclerbinRepository = new RecyclerbinRepository();
    /**
     * Page results of recycleList; a failed page arrives on this same channel as a BasePackage
     * with no data.
     */
    private MutableLiveData<BasePackage<BaseEntity<RecycleEntity>>> basePackageMutableLiveDataList = new MutableLiveData<>();
    /**
     * Results of restoreCheckSelectFolder, kept apart from the item checks so a reply for a picked
     * folder is not mixed up with them.
     */
    private MutableLiveData<BasePackage<RestoreCheckBean>> basePackageMutableLiveDataSelectFolderCheck = new MutableLiveData<>();

    /**
     * Permanently removes one recycle-bin entry, identified by its recycle id and type. Success
     * and failure both post a DeleteEntity with the same position to the delete LiveData. For
     * example, destroy(entry, 1, 4) posts a DeleteEntity with position 4 whether the server
     * accepted or rejected the request.
     */
    public void destroy(RecycleEntity recycleEntity, int type, int position) {
        RecyclerDeleteParams params = new RecyclerDeleteParams(recycleEntity.getRecycleId()
                , type);
        recyclerbinRepository.recycleDestory(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setBasePackage(objectBasePackage);
                        deleteEntity.setPosition(position);
                        basePackageMutableLiveDataRDelete.postValue(deleteEntity);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // A raw BasePackage lets the error code and message travel in the same
                        // wrapper the success path uses; its data stays unset.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setBasePackage(basePackage);
                        deleteEntity.setPosition(position);
                        basePackageMutableLiveDataRDelete.postValue(deleteEntity);
                    }
                }));
    }

    /**
     * Getters return the fields typed as read-only LiveData, so only this class can post values to
     * them.
     */
    public LiveData<BasePackage<RestoreCheckBean>> getBasePackageMutableLiveCheck() {
        return basePackageMutableLiveCheck;
    }

    public LiveData<BasePackage<BaseEntity<RecycleEntity>>> getBasePackageMutableLiveDataList() {
        return basePackageMutableLiveDataList;
    }

    public LiveData<DeleteEntity> getBasePackageMutableLiveDataRDelete() {
        return basePackageMutableLiveDataRDelete;
    }

    public LiveData<DeleteEntity> getBasePackageMutableLiveDataRestore() {
        return basePackageMutableLiveDataRestore;
    }

    public LiveData<BasePackage<RestoreCheckBean>> getBasePackageMutableLiveDataSelectFolderCheck() {
        return basePackageMutableLiveDataSelectFolderCheck;
    }

    /**
     * Requests one page of recycled items for the given type and group. The keyword is attached
     * only when TextUtils.isEmpty is false, so a null or "" keyword leaves the params keyword at
     * whatever RecyclerListParams holds by default.
     */
    public void recycleList(int pageNumber, int type, int currentGroup, String keyword) {
        RecyclerListParams params = new RecyclerListParams(pageNumber, type, currentGroup
                );
        if (!TextUtils.isEmpty(keyword)) {
            params.setKeyword(keyword);
        }
        recyclerbinRepository.recycleList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<RecycleEntity>>>() {
            @Override
            public void accept(BasePackage<BaseEntity<RecycleEntity>> baseEntityBasePackage) throws Exception {
                basePackageMutableLiveDataList.postValue(baseEntityBasePackage);
            }
        }, new ExceptionSubscriber(new OnExceptionListener() {
            @Override
            public void onError(String code, String msg) {
                BasePackage basePackage = new BasePackage();
                basePackage.setCode(code);
                basePackage.setMessage(msg);
                // The failure goes to the list channel as well, so a list observer receives errors
                // as packages with no data.
                basePackageMutableLiveDataList.postValue(basePackage);
            }
        }));
    }

    /**
     * Sends the restore request. destScope goes into the constructor, while destScopeString is set
     * afterwards through setDestScope; destFolder and operate are copied in unchanged. The success
     * or error result is then posted with the position to the restore LiveData.
     */
    public void restore(String recyclerId, int destScope, int operate, String destScopeString, String destFolder, int position) {
        RecyclerParams recyclerParams = new RecyclerParams(recyclerId, destScope);
        recyclerParams.setDestFolderId(destFolder);
        recyclerParams.setOperate(operate);
        recyclerParams.setDestScope(destScopeString);
        recyclerbinRepository.recycleRestore(recyclerParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePackage<Object>>() {
            @Override
            public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                DeleteEntity deleteEntity = new DeleteEntity();
                deleteEntity.setBasePackage(objectBasePackage);
                deleteEntity.setPosition(position);
                basePackageMutableLiveDataRestore.postValue(deleteEntity);
            }
        }, new ExceptionSubscriber(new OnExceptionListener() {
            @Override
            public void onError(String code, String msg) {
                BasePackage basePackage = new BasePackage();
                basePackage.setCode(code);
                basePackage.setMessage(msg);
                DeleteEntity deleteEntity = new DeleteEntity();
                deleteEntity.setBasePackage(basePackage);
                deleteEntity.setPosition(position);
                basePackageMutableLiveDataRestore.postValue(deleteEntity);
            }
        }));
    }

    /**
     * Asks the server whether an entry can be restored into currentGroup. On success it writes the
     * entry, the scope and the recycle id into the returned resultData, so whoever observes the
     * check LiveData has what restore needs without looking the entry up again.
     */
    public void restoreCheck(RecycleEntity recycleEntity, int currentGroup) {
        RecyclerParams recyclerParams = new RecyclerParams(recycleEntity.getRecycleId(), currentGroup);
        recyclerbinRepository.restoreCheck(recyclerParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<RestoreCheckBean>>() {
                    @Override
                    public void accept(BasePackage<RestoreCheckBean> objectBasePackage) throws Exception {
                        // The reply must carry data with a resultData object, because the values
                        // are written into it directly before posting.
                        objectBasePackage.getData().getResultData()
                                .setRecycleEntity(recycleEntity);
                        objectBasePackage.getData().getResultData()
                                .setScope(currentGroup);
                        objectBasePackage.getData().getResultData()
                                .setRecyclerId(recycleEntity.getRecycleId());
                        basePackageMutableLiveCheck.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        basePackageMutableLiveCheck.postValue(basePackage);
                    }
                }));
    }

    /**
     * Works like restoreCheck but queries the entry's parent folder through checkParentStatus and
     * also stores position in resultData. The result goes to the same shared check LiveData.
     */
    public void restoreCheckParentFolder(RecycleEntity recycleEntity, int currentgroup, int position) {
        RecyclerParams recyclerParams = new RecyclerParams(recycleEntity.getRecycleId(), currentgroup);
        recyclerbinRepository.checkParentStatus(recyclerParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<RestoreCheckBean>>() {
                    @Override
                    public void accept(BasePackage<RestoreCheckBean> objectBasePackage) throws Exception {
                        objectBasePackage.getData().getResultData()
                                .setRecycleEntity(recycleEntity);
                        objectBasePackage.getData().getResultData()
                                .setScope(currentgroup);
                        objectBasePackage.getData().getResultData()
                                .setPosition(position);
                        objectBasePackage.getData().getResultData()
                                .setRecyclerId(recycleEntity.getRecycleId());
                        basePackageMutableLiveCheck.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        basePackageMutableLiveCheck.postValue(basePackage);
                    }
                }));
    }

    /**
     * Checks a restore into a folder the user picked, using the recycle id, the target scope and
     * the folder id. On success the scope, folder id, recycle id and position are copied into
     * resultData, then posted to the folder-check LiveData.
     */
    public void restoreCheckSelectFolder(String recyclerId, String destFolder, int destScope, boolean isFolder, int position) {
        RecyclerDestFolderParams recyclerDestFolderParams = new RecyclerDestFolderParams(recyclerId
                , destScope, destFolder);
        recyclerbinRepository.checkObjStatus(recyclerDestFolderParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<RestoreCheckBean>>() {
                    @Override
                    public void accept(BasePackage<RestoreCheckBean> objectBasePackage) throws Exception {
                        objectBasePackage.getData().getResultData()
                                .setScope(destScope);
                        objectBasePackage.getData().getResultData()
                                .setDestFolderId(destFolder);
                        objectBasePackage.getData().getResultData()
                                .setRecyclerId(recyclerId);
                        objectBasePackage.getData().getResultData()
                                .setPosition(position);
                        // The scope is also stored as text, for example 2 becomes "2", which is
                        // the String form restore takes as destScopeString.
                        objectBasePackage.getData().getResultData()
                                .setDestScope(String.valueOf(destScope));
                        basePackageMutableLiveDataSelectFolderCheck.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        basePackageMutableLiveDataSelectFolderCheck.postValue(basePackage);
                    }
                }));
    }

}
