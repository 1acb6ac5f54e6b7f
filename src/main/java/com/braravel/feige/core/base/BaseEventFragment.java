package com.braravel.feige.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import k.d.a.c_2;

public abstract class BaseEventFragment extends BaseSimpleFragment {
    public BaseEventFragment() {
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released with A(this) in onDestroy; keep the two paired.
        c_2.f().v(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.f().A(this);
    }
}
