/*
 * Loads pages of dispense records from the repository and publishes each response, or a built
 * failure package, through one LiveData. getDispenseList fixes the sort to createTime with order
 * flag 1, runs the request on the io scheduler and observes on the main thread. Observers read
 * results through getMutableLiveDataDipenseList.
 */
package com.braravel.feige.ui.me.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.me.model.MyDispenseEntity;
import com.braravel.feige.ui.me.params.DispenseListParams;
import com.braravel.feige.ui.me.repository.MyDispenseRepository;

public class MyDispenseViewModel extends ViewModel {
    private MutableLiveData<BasePackage<BaseEntity<MyDispenseEntity>>> mutableLiveDataDipenseList = new MutableLiveData<>();
    private MyDispenseRepository myDispenseRepository = new MyDispenseRepository();
    private MutableLiveData<BasePackage<Object>> mutableLiveDataDelete = new MutableLiveData<>();
    private MutableLiveData<BasePackage<Object>> mutableLiveEdit = new MutableLiveData<>();

    /**
     * pageNum and pageSize go unchanged into DispenseListParams. Only the sort is set here, so
     * every page is requested in the same order and page boundaries stay consistent between calls.
     */
    public void getDispenseList(int pageNum, int pageSize) {
        DispenseListParams dispenseListParams = new DispenseListParams(pageNum, pageSize);
        dispenseListParams.setOrderFlag(1);
        dispenseListParams.setOrders("createTime");

        myDispenseRepository.dispenseList(dispenseListParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<MyDispenseEntity>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<MyDispenseEntity>> baseEntityBasePackage) throws Exception {
                        // The response is posted whatever its codes; checking them is left to the
                        // observer.
                        mutableLiveDataDipenseList.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // A stream error becomes a package with only a code and message, so
                        // observers handle both outcomes with one type.
                        BasePackage<BaseEntity<MyDispenseEntity>> failBasePackage = new BasePackage<>();
                        failBasePackage.setCode(errorCode);
                        failBasePackage.setMessage(error);
                        mutableLiveDataDipenseList.postValue(failBasePackage);
                    }
                }));
    }

    public MutableLiveData<BasePackage<BaseEntity<MyDispenseEntity>>> getMutableLiveDataDipenseList() {
        return mutableLiveDataDipenseList;
    }
}
