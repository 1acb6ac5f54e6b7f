/*
 * Shows system notifications in a RecyclerView inside a pull-to-refresh layout, using the same
 * layout resource as the file-receive screen. Setup attaches the adapter, registers this fragment
 * for refresh and load-more, and sets an empty-view layout. The shown code requests no data, so
 * the list holds only what is put into the adapter.
 */
package com.braravel.feige.ui.me;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;

import butterknife.BindView;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.me.adapter.NotificationSystemAdapter;
import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.sql.SQLException;
import java.util.ArrayList;

public class NotificationSystemFragment extends BaseSimpleFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.rv_common)
    public RecyclerView rvCommon;
    /**
     * Created in initEventAndData, so it is null before setup has run.
     */
    private NotificationSystemAdapter notificationSystemAdapter;
    private int pageSize = 15;
    /**
     * Starts at 1. onRefresh resets it and onLoadMore raises it, but no request here reads it.
     */
    private int pageNum = 1;

    @Override
    public int getLayout() {
        // Reuses the file-receive layout, so the same smart_layout, progress_bar and rv_common ids
        // are bound here.
        return R.layout.fragment_notificaiton_file_receive;
    }


    private void initTestData() {
        ArrayList<FileReceiveEntity> fileReceiveEntities = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            fileReceiveEntities.add(new FileReceiveEntity());
        }
        notificationSystemAdapter.setNewInstance(fileReceiveEntities);
    }

    public static Fragment newInstance() {
        return new NotificationSystemFragment();
    }


    @Override
    public void initEventAndData() throws SQLException {
        notificationSystemAdapter = new NotificationSystemAdapter();
        RecyclerUtils.setupAdapter(rvCommon, notificationSystemAdapter, false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // A plain layout resource is used as the empty view, so the adapter shows it while its
        // list is empty.
        notificationSystemAdapter.setEmptyView(R.layout.layout_empty_view);
    }

    /**
     * Load-more requests no data here. It only advances the page counter and calls finishLoadMore() on the
     * refresh layout.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        ++pageNum;
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Refresh requests no data here. It only resets the page counter to 1 and calls finishRefresh() on the
     * refresh layout.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        smartRefreshLayout.finishRefresh();
    }
}
