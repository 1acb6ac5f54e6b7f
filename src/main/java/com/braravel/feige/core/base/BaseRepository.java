/*
 * Wraps one request. request stores the observable and returns this for chaining, so it must be
 * called before send. send subscribes with work on the io scheduler and results on the Android
 * main thread, and returns the subscriber created in the constructor.
 */
package com.braravel.feige.core.base;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.braravel.feige.core.listener.BaseHttpSubscriber;

public class BaseRepository<T> {
    private BaseHttpSubscriber<T> baseHttpSubscriber;
    private Observable<BaseResult<T>> flowable;

    public BaseRepository() {
        this.baseHttpSubscriber = new BaseHttpSubscriber<>();
    }

    public BaseRepository<T> request(Observable<BaseResult<T>> flowable) {
        this.flowable = flowable;
        return this;
    }

    public BaseHttpSubscriber<T> send() {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHttpSubscriber);
        return baseHttpSubscriber;
    }
}
