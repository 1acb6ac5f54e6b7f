/*
 * Shows per-file operation statistics for one time window, in a list that a view model fills.
 * newInstance packs the file id, scope and a day-type code into the arguments. initEventAndData
 * reads them back, turns the code into a day count, sets up the adapter with a loading view as its
 * empty view, requests data and observes the result. Each result is sorted by its two response
 * codes into data, an expired session, a server error or a network error. refresh lets the host
 * change the window and fetch again.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;
import app.util.ToastHelper;

import butterknife.BindView;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.FileOperateStatisticsAdapter;
import com.braravel.feige.ui.file.model.FileStatisticsEntity;
import com.braravel.feige.ui.file.viewmodel.FileOperateStatisticsViewModel;
import com.braravel.feige.ui.me.event.TokenExpireEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileOperateStatisticsFragment extends BaseSimpleFragment {

    /**
     * Argument key for the window code, which is compared with WEEK, MONTH and THREE_MONTH.
     */
    private static final String OPERATE_DAY_TYPE = "operate_day_type";

    /**
     * Window length in days sent with each request; it stays 0 if the day-type code matches none
     * of the three constants.
     */
    private int day;

    private Long fileId;

    private int scope;

    private int dayType;

    public static final int WEEK = 1;

    public static final int MONTH = 2;

    public static final int THREE_MONTH = 3;

    private FileOperateStatisticsViewModel mViewModel;


    private FileOperateStatisticsAdapter fileOperateStatisticsAdapter;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public LoadingView loadingView;

    private FileOperateLogFragment.OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;

    private void getData() {
        if (mViewModel != null) {
            mViewModel.getFileOperateRecords(String.valueOf(fileId), scope, day);
        }
    }

    private void initTestData() {
        List<FileStatisticsEntity> fileStatisticsEntities = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            fileStatisticsEntities.add(new FileStatisticsEntity());
        }
        fileOperateStatisticsAdapter.setNewInstance(fileStatisticsEntities);
    }

    /**
     * initEventAndData reads these values back under the same keys, so the keys here and there
     * must match.
     */
    public static FileOperateStatisticsFragment newInstance(Long fileId, int scope, int dayType) {
        FileOperateStatisticsFragment fragment = new FileOperateStatisticsFragment();
        Bundle args = new Bundle();
        args.putLong("file_id", fileId);
        args.putInt("scope", scope);
        args.putInt(OPERATE_DAY_TYPE, dayType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initEventAndData() throws SQLException {
        mViewModel = new ViewModelProvider(this).get(FileOperateStatisticsViewModel.class);
        loadingView = new LoadingView(mContext);
        // A missing argument defaults to 1, which is WEEK, so a fragment without it asks for 7
        // days.
        dayType = getArguments().getInt(OPERATE_DAY_TYPE, 1);
        if (dayType == WEEK) {
            day = 7;
        } else if (dayType == MONTH) {
            day = 30;
        } else if (dayType == THREE_MONTH) {
            day = 90;
        }
        fileId = getArguments().getLong("file_id", 0);
        scope = getArguments().getInt("scope", 0);
        fileOperateStatisticsAdapter = new FileOperateStatisticsAdapter();
        RecyclerUtils.setup(rvList, fileOperateStatisticsAdapter, false);
        // The loading view fills the list while it is empty, and the observer below switches it to
        // its empty, error or network-error state.
        fileOperateStatisticsAdapter.setEmptyView(loadingView);
        // The request goes out before the observer is registered; LiveData still delivers a value
        // set earlier once the observer becomes active.
        getData();
        mViewModel.getFileStatisticsData().observe(this, new Observer<BasePackage<List<FileStatisticsEntity>>>() {
            @Override
            public void onChanged(BasePackage<List<FileStatisticsEntity>> listBasePackage) {
                // Success needs both the outer code and the code inside data to be "0000". An
                // empty list shows the empty state and is still handed to the adapter, so older
                // rows are replaced.
                if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0000")) {
                    if (listBasePackage.getData()
                            .getResultData()
                            .size() == 0) {
                        loadingView.onEmpty();
                    }
                    fileOperateStatisticsAdapter.setNewInstance(listBasePackage.getData()
                            .getResultData());
                } else if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0001")) {
                    EventBus.getDefault()
                            .post(new TokenExpireEvent());
                    loadingView.onEmpty();
                } else if (listBasePackage.getCode().equals("0000")) {
                    loadingView.onError();
                    ToastHelper.showText(mContext, listBasePackage.getData().getResultMsg());
                } else {
                    loadingView.onNetError();
                    ToastHelper.showText(mContext, listBasePackage.getMessage());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement FileOperateLogFragment.OnRefreshAndLoadMoreListener, or
        // this cast throws ClassCastException on attach.
        onRefreshAndLoadMoreListener = (FileOperateLogFragment.OnRefreshAndLoadMoreListener) context;
        super.onAttach(context);
    }

    /**
     * Takes a day count such as 30, not a WEEK or MONTH code, and reuses the file id and scope
     * read from the arguments.
     */
    public void refresh(int day) {
        this.day = day;
        getData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_file_operate_statistics;
    }
}
