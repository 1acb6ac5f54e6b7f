/*
 * Registers the activity with the default EventBus after creation and unregisters it on destroy,
 * so subclass subscriber methods get events only between those callbacks; onViewCreated does
 * nothing.
 */
package com.braravel.feige.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEventActivity extends BaseActivity {
    public BaseEventActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated() {
    }
}
