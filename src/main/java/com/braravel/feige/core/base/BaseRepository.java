package com.braravel.feige.core.base;

import c.a.b1.b_2;
import c.a.j_2;
import c.a.q0.d.a_2;

import com.braravel.feige.core.listener.BaseHttpSubscriber;

public class BaseRepository<T> {
    private BaseHttpSubscriber<T> baseHttpSubscriber;
    private j_2<BaseResult<T>> flowable;

    public BaseRepository() {
        this.baseHttpSubscriber = new BaseHttpSubscriber<>();
    }

    /**
     * Must be called before send(), which dereferences the stored source.
     */
    public BaseRepository<T> request(j_2<BaseResult<T>> flowable) {
        this.flowable = flowable;
        return this;
    }

    public BaseHttpSubscriber<T> send() {
        flowable.c6(b_2.c())
                .c4(a_2.b())
                .W5(baseHttpSubscriber);
        // The same subscriber instance is returned for every send on this repository.
        return baseHttpSubscriber;
    }
}
