package com.braravel.feige.ui.common;

import android.view.MotionEvent;
import android.view.View;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

/**
 * OnFloatCallbacks for a caller that only cares about some of the float's events: the events not
 * overridden are let pass (the float keeps its own default handling of them).
 */
public abstract class SimpleFloatCallBacks implements OnFloatCallbacks {

    @Override
    public void createdResult(boolean isCreated, String msg, View view) {
    }

    @Override
    public void show(View view) {
    }

    @Override
    public void hide(View view) {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void touchEvent(View view, MotionEvent event) {
    }

    @Override
    public void drag(View view, MotionEvent event) {
    }

    @Override
    public void dragEnd(View view) {
    }
}
