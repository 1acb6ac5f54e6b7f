/*
 * Loads a space's member list and submits member permission changes through one
 * MemberOperateRepository. Each call runs on the io scheduler, and its result is observed on the
 * main thread. Every outcome, success or failure, is posted into a LiveData as a BasePackage, so a
 * screen observes one stream per operation and tells failures apart by the code and message on the
 * package. Failures reported through ExceptionSubscriber are rewritten into a fresh BasePackage
 * that carries only that code and message.
 */
package com.braravel.feige.ui.file.viewmodel;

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
import com.braravel.feige.ui.file.model.MemberBean;
import com.braravel.feige.ui.file.params.MemberParams;
import com.braravel.feige.ui.file.repository.MemberOperateRepository;
import com.braravel.feige.ui.me.params.DepenseParams;

import me.jessyan.autosize.utils.LogUtils;

public class MemberOperateViewModel extends ViewModel {
    private MemberOperateRepository memberOperateRepository = new MemberOperateRepository();

    /**
     * Holds the latest member-list package; error packages built in onError land here too, with no
     * data set on them.
     */
    private MutableLiveData<BasePackage<BaseEntity<MemberBean>>> memberData =new MutableLiveData<>();

    private MutableLiveData<BasePackage<Object>> depenseLiveData = new MutableLiveData<>();


    /**
     * MemberParams is built from dp and spaceId, and the page number is fixed at "1", so each call
     * asks for the first page only.
     */
    public void getMemberById(String spaceId,int dp, int group, int cp) {
        MemberParams memberParams = new MemberParams(dp, spaceId);
        memberParams.setPageNum("1");
        memberOperateRepository.getMemberList(memberParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<MemberBean>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<MemberBean>> basePackageBaseEntity) {
                        // The log line reads getData().getResultData().getVoList(), so a
                        // successful package is expected to carry all three; the package is posted
                        // only after this line runs.
                        LogUtils.e("getMemberById"+(basePackageBaseEntity.getData().getResultData()).getVoList().size());
                        memberData.postValue(basePackageBaseEntity);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtils.e("getMemberById" + errorCode+ "errorMessage:"+errorMessage);
                        // A new package with just the code and message lets observers handle the
                        // failure through the same LiveData as a success.
                        BasePackage<BaseEntity<MemberBean>> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMessage);
                        memberData.postValue(basePackage);
                    }
                }));
    }

    /**
     * Returned as LiveData so observers can read values but cannot post them.
     */
    public LiveData<BasePackage<BaseEntity<MemberBean>>> getMemberData () {
        return memberData;
    }


    /**
     * The request is built from scope, spaceId, operator and dp, plus the download flag, the
     * objectId and the read flag; the reply or an error package is posted to depenseLiveData.
     */
    public void dispense(String scope,String spaceId,int operator,int dp,Long objectId,boolean download,boolean edit,boolean read){
        DepenseParams params = new DepenseParams(scope,spaceId,operator,dp);
        params.setDownload(download);
        params.setObjectId(objectId);
        params.setRead(read);
        memberOperateRepository.depense(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) {
                        depenseLiveData.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMessage);
                        depenseLiveData.postValue(basePackage);
                    }
                }));
    }

    public LiveData<BasePackage<Object>> getDepenseLiveData() {
        return depenseLiveData;
    }
}
