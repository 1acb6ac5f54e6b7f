/*
 * The list is loaded page by page through MyDispenseViewModel, and results come back through
 * LiveData. pageNum is the state shared between the gestures and the observer. onLoadMore raises
 * it before loading, while onRefresh and onRetryListener reset it to 1. The observer reads it to
 * choose between replace and append, and moves it back one when a later page fails.
 */
package com.braravel.feige.ui.me;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;
import app.util.SpUtils;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.me.adapter.MyDispenseAdapter;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.MyDispenseEntity;
import com.braravel.feige.ui.me.viewmodel.MyDispenseViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The files I have distributed (message/myDispense), newest first, pageSize items a page from
 * page 1. Page 1 replaces the list, later pages append; pull-to-refresh and the retry button of
 * the empty view reload page 1.
 */
public class MyDispenseActivity extends BaseActivity implements OnRefreshLoadMoreListener, LoadingView.OnRetryListener {

    private SmartRefreshLayout smartLayout;
    private MyDispenseAdapter myDispenseAdapter;
    private MyDispenseViewModel myDispenseViewModel;
    private LoadingView loadingView;
    /**
     * Fixed page size of 15 rows.
     */
    private int pageSize = 15;
    /**
     * Page most recently requested; the observer assumes each result belongs to this page.
     */
    private int pageNum = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_my_dispense;
    }

    /**
     * getDispenseList hands its two arguments to DispenseListParams(pageSize, pageNum) in order, so
     * the page size goes first.
     */
    private void loadPage() {
        myDispenseViewModel.getDispenseList(pageSize, pageNum);
    }

    /**
     * Called first for every result, success or failure, so neither the refresh nor the load-more
     * indicator is left running.
     */
    private void stopRefresh() {
        smartLayout.finishRefresh();
        smartLayout.finishLoadMore();
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartLayout = findViewById(R.id.smart_layout);
        RecyclerView rvCommon = findViewById(R.id.rv_common);
        smartLayout.setOnRefreshLoadMoreListener(this);
        myDispenseAdapter = new MyDispenseAdapter();
        loadingView = new LoadingView(this);
        loadingView.setOnRetryListener(this);
        RecyclerUtils.initRecyclerView(rvCommon, myDispenseAdapter, false);
        // The LoadingView is shown while the adapter has no rows; onEmpty, onNetError and onError
        // switch what it displays.
        myDispenseAdapter.setEmptyView(loadingView);
        myDispenseViewModel = new ViewModelProvider(this).get(MyDispenseViewModel.class);
        myDispenseViewModel.getMutableLiveDataDipenseList().observe(this, new Observer<BasePackage<BaseEntity<MyDispenseEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<MyDispenseEntity>> bp) {
                stopRefresh();
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    if (pageNum == 1) {
                        // An empty first page switches the view to its empty state, then installs
                        // the empty list so that view is what shows.
                        if (bp.getData().getResultData().getVoList().size() == 0) {
                            loadingView.onEmpty();
                        }
                        myDispenseAdapter.setNewInstance(bp.getData().getResultData().getVoList());
                    } else {
                        // An empty later page appends nothing, and pageNum stays at the page just
                        // asked for.
                        myDispenseAdapter.addData(bp.getData().getResultData().getVoList());
                    }
                    return;
                }
                // Inner "0001" is an expired token: preferences are wiped, TokenExpireEvent is
                // posted and the screen closes. Other failures on page 1 clear the list so the loading
                // view shows the matching state; a failed later page keeps the rows and steps back.
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0001")) {
                    toastUtil.showToast(bp.getData().getResultMsg());
                    SpUtils.resetAll();
                    EventBus.getDefault().post(new TokenExpireEvent());
                    finish();
                    return;
                }
                // An outer "1001" shows the network-error state; any other failure shows the
                // general error state.
                if (bp.getCode().equals("1001")) {
                    loadingView.onNetError();
                } else {
                    loadingView.onError();
                }
                // For example, if page 3 fails, pageNum goes back to 2, so the next load-more asks
                // for page 3 again. If page 1 fails, the list is cleared.
                if (pageNum > 1) {
                    pageNum--;
                } else {
                    myDispenseAdapter.setNewInstance(new ArrayList<>());
                }
                // Toast order: the outer message, then the inner resultMsg when data exists, then
                // the generic network error text.
                if (!TextUtils.isEmpty(bp.getMessage())) {
                    toastUtil.showToast(bp.getMessage());
                } else if (bp.getData() != null) {
                    toastUtil.showToast(bp.getData().getResultMsg());
                } else {
                    toastUtil.showToast(getString(R.string.hint_error_net));
                }
            }
        });
        // First load of page 1, started once the observer is registered.
        loadPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request, so the observer sees the page being loaded.
        pageNum++;
        loadPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        loadPage();
    }

    @Override
    public void onRetryListener() {
        // Retry from the empty view reloads from page 1, the same as pull-to-refresh.
        pageNum = 1;
        loadPage();
    }
}
