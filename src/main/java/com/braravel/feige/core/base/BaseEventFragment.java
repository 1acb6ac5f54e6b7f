/*
 * Registers the fragment with the default EventBus in onCreate and unregisters it in onDestroy, so
 * subclass subscriber methods receive events only while the fragment is created.
 */
package com.braravel.feige.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEventFragment extends BaseSimpleFragment {
    public BaseEventFragment() {
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
