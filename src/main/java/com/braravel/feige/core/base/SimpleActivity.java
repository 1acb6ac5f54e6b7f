package com.braravel.feige.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.util.SpUtils;

import com.braravel.feige.App;
import com.braravel.feige.widget.Watermark;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of every screen: sets the layout from getLayout(), binds the ButterKnife views, registers
 * the activity with App (so App.finishAllActivities reaches it), lays the account watermark over
 * the content when the server asks for one, and then runs initEventAndData().
 */
public abstract class SimpleActivity extends SupportActivity {
    protected Activity mContext;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mUnBinder = ButterKnife.bind(this);
        mContext = this;
        onViewCreated();
        App.getInstance().addActivity(this);
        if (isShowWatermark() && SpUtils.getBoolean2("has_watermark", false)) {
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(new Watermark(this, SpUtils.getString2("user_account")),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initEventAndData();
    }

    /**
     * Runs after the views are bound and before initEventAndData().
     */
    protected void onViewCreated() {
    }

    /**
     * Screens shown before login (splash, login) return false.
     */
    public boolean isShowWatermark() {
        return true;
    }

    /**
     * Called for every touch that lands on this activity's window, that is outside any floating
     * preview window. Returning true consumes the touch.
     */
    public boolean onTouchOutside() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && onTouchOutside()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    protected abstract int getLayout();

    protected abstract void initEventAndData();
}
