/*
 * A RelativeLayout overlay with two panels, a loading panel with a progress bar and a message
 * panel with an image, a text and a retry button, and it switches between them to show load state.
 * Callers call startLoading before a request, then loadingFinished on success or onEmpty, onError,
 * onNetError or onNoPermission on failure. Each failure state sets its own text and image from
 * resources, and only onError shows the retry button. Pressing retry while a listener is set
 * returns to the loading state and then calls that listener.
 */
package com.braravel.feige.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.braravel.feige.R;

public class LoadingView extends RelativeLayout {

    private Context mContext;
    private View view;
    private Button btnRetry;
    private LinearLayout layoutNetError;
    private LinearLayout layoutLoading;
    private ContentLoadingProgressBar progressBar;
    private ImageView emptyImage;
    private TextView emptyMsgTv;

    /**
     * Public and settable through setOnRetryListener; while it is null, a retry click does
     * nothing, not even switching back to loading.
     */
    public OnRetryListener mOnRetryListener;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Inflating with this as root attaches the layout's children
     * straight to this view. Every later method uses the looked-up fields without null checks, so
     * each id must exist in the layout.
     */
    private void init(Context context) {
        mContext = context;

        view = LayoutInflater.from(mContext).inflate(R.layout.layout_error_net, this);
        layoutLoading = view.findViewById(R.id.layout_loading);
        progressBar = view.findViewById(R.id.content_progress);
        layoutNetError = view.findViewById(R.id.layout_net_error_content);
        btnRetry = view.findViewById(R.id.btn_retry);
        emptyImage = view.findViewById(R.id.iv_error_img);
        emptyMsgTv = view.findViewById(R.id.tv_error_msg);
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view switches to loading before the listener runs, so a listener that fails
                // at once and calls onError leaves the error state showing rather than loading.
                if (mOnRetryListener != null) {
                    startLoading();
                    mOnRetryListener.onRetryListener();
                }
            }
        });
    }

    /**
     * Hides both panels. ContentLoadingProgressBar.hide may wait until the bar has been shown for
     * its minimum time before hiding it.
     */
    public void loadingFinished() {
        progressBar.hide();
        layoutNetError.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * The empty state has no retry button and always overwrites the message and image, so custom
     * values from setEmptyMsg or setEmptyImage must be set after this call.
     */
    public void onEmpty() {
        layoutLoading.setVisibility(View.GONE);
        layoutNetError.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        emptyMsgTv.setText(mContext.getResources().getString(R.string.empty_no_data));
        emptyImage.setImageResource(R.drawable.loading_no_data);
    }

    /**
     * This is the only state that shows the retry button, so it is the only state the user can
     * retry from.
     */
    public void onError() {
        layoutLoading.setVisibility(View.GONE);
        layoutNetError.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(VISIBLE);
        emptyMsgTv.setText(mContext.getResources().getString(R.string.load_failed));
        emptyImage.setImageResource(R.drawable.loading_failed);
    }

    /**
     * Same panel as the other failure states but without retry. The order of the two visibility
     * calls differs from the others, with the same result.
     */
    public void onNetError() {
        layoutNetError.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        btnRetry.setVisibility(GONE);
        emptyMsgTv.setText(mContext.getResources().getString(R.string.list_no_net));
        emptyImage.setImageResource(R.drawable.loading_no_network);
    }

    /**
     * Shows the permission message and image, and hides retry.
     */
    public void onNoPermission() {
        layoutLoading.setVisibility(View.GONE);
        layoutNetError.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(GONE);
        emptyMsgTv.setText(mContext.getResources().getString(R.string.no_permission));
        emptyImage.setImageResource(R.drawable.loading_no_permission);
    }

    /**
     * Returns this so it can be chained, e.g. setEmptyImage(id).setEmptyMsg(text), to customise
     * the panel after a state call.
     */
    public LoadingView setEmptyImage(int id) {
        emptyImage.setImageResource(id);
        return this;
    }

    public void setEmptyImageVisiable(boolean visiable) {
        if (emptyImage != null) {
            emptyImage.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

    public LoadingView setEmptyMsg(String str) {
        emptyMsgTv.setText(str);
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled sp units.
     */
    public void setEmptyMsgTextSize(int size) {
        if (emptyMsgTv != null) {
            emptyMsgTv.setTextSize(size);
        }
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    /**
     * Hides the message panel and shows the loading panel with its bar. The bar is made visible
     * directly as well as through show().
     */
    public void startLoading() {
        layoutNetError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.show();
        layoutLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for the retry button. startLoading has already run when it is called.
     */
    public interface OnRetryListener {
        void onRetryListener();
    }
}
