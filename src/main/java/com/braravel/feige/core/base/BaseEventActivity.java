package com.braravel.feige.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import k.d.a.c_2;

public abstract class BaseEventActivity extends BaseActivity {
    public BaseEventActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with A(this) in onDestroy; keep the two calls in step.
        c_2.f().v(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.f().A(this);
    }

    @Override
    public void onViewCreated() {
    }
}
