/*
 * Shows a paged list of operation log records for one file, filtered by scope, day and log type,
 * with a total count above it. newInstance packs the arguments into a Bundle, and onViewCreated
 * reads them back, builds the adapter and view model, fires the first request and observes the
 * view model's LiveData. Each request goes through getData with the current pageNum, and the
 * observer either replaces the list on page 1 or appends to it, then reports back to the host. The
 * host Context must implement OnRefreshAndLoadMoreListener, and isLoading is the flag that keeps
 * loadMore and refresh from overlapping.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtil;
import app.util.RecyclerUtils;
import app.util.ToastHelper;

import butterknife.BindView;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.FileOperateLogAdapter;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.FileOperateLogEntity;
import com.braravel.feige.ui.file.viewmodel.FileOperateLogViewModel;
import com.braravel.feige.ui.me.event.TokenExpireEvent;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class FileOperateLogFragment extends BaseSimpleFragment {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.tv_num)
    public TextView tvTotalNum;

    /**
     * Created in onViewCreated with this fragment as owner, so it must not be used before the view
     * exists.
     */
    private FileOperateLogViewModel mViewModel;

    public static final String SCOPE = "scope";
    public static final String DAY = "day";


    public static final int ALL = 0;
    public static final int UPDATE = 1;
    public static final int PREVIEW = 2;
    public static final int DOWNLOAD = 3;
    public static final int COLLECT = 4;
    public static final int SHARE = 5;
    public static final int OTHER = 6;

    private int logType;
    private Long fileId;
    /**
     * Set by loadMore and refresh and cleared in every branch of the observer; the first request
     * from onViewCreated leaves it false.
     */
    private boolean isLoading;
    /**
     * One-based page index; the observer treats 1 as a full reload and any higher value as an
     * append.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private LoadingView loadingView;
    private FileOperateLogAdapter fileOperateLogAdapter;
    public static final String LOG_TYPE = "log_type";
    public static final String FILE_ID = "file_id";
    private int scope;
    /**
     * Starts from the arguments but is replaced by refresh and refreshByDay, so later pages use
     * the last chosen day.
     */
    private int day;
    public OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;

    private void getData() {
        mViewModel.getFileOperateRecords(String.valueOf(fileId), scope, day, logType, pageNum, pageSize);
    }

    /**
     * fileId is unboxed by putLong, so passing null throws a NullPointerException here.
     */
    public static FileOperateLogFragment newInstance(Long fileId, int scope, int day, int logType) {
        FileOperateLogFragment fragment = new FileOperateLogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LOG_TYPE, logType);
        bundle.putLong(FILE_ID, fileId);
        bundle.putInt(SCOPE, scope);
        bundle.putInt(DAY, day);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The page is advanced before the request and rolled back by the observer on failure, e.g. a
     * failed page 3 leaves pageNum at 2 so the next call asks for page 3 again.
     */
    public void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        pageNum++;
        getData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Cast before super so the listener exists before any response arrives; a host that does
        // not implement the interface throws ClassCastException on attach.
        onRefreshAndLoadMoreListener = (OnRefreshAndLoadMoreListener) context;
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to 0 for every value.
        logType = getArguments().getInt(LOG_TYPE, 0);
        fileId = getArguments().getLong(FILE_ID, 0);
        scope = getArguments().getInt(SCOPE, 0);
        day = getArguments().getInt(DAY, 0);
        mViewModel = new ViewModelProvider(this).get(FileOperateLogViewModel.class);
        fileOperateLogAdapter = new FileOperateLogAdapter();
        RecyclerUtils.setup(rvList, fileOperateLogAdapter, false);
        loadingView = new LoadingView(mContext);
        // The loading view fills the list while it is empty and is switched to its empty or error
        // state by the observer.
        fileOperateLogAdapter.setEmptyView(loadingView);
        // The request starts before observe is called; LiveData hands an observer its latest value
        // once it becomes active, so an early result is still shown.
        getData();


        mViewModel.getOperateLogListData().observe(getViewLifecycleOwner(), new Observer<BasePackage<BaseEntity<FileOperateLogEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<FileOperateLogEntity>> listBasePackage) {
                // Both callbacks fire for every response, whatever triggered the request, so the
                // host stops both indicators.
                onRefreshAndLoadMoreListener.onLoadMoreFinished();
                onRefreshAndLoadMoreListener.onRefreshFinished();
                LogUtil.debug("getoperateLog====" + (listBasePackage.getData() != null && listBasePackage.getData().getResultData() != null && listBasePackage.getData().getResultData().getVoList() != null ? String.valueOf(listBasePackage.getData().getResultData().getVoList().size()) : "null") + "==pageNum=" + pageNum);
                // Success needs the outer and the inner code to be "0000"; only then is the result
                // data read.
                if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0000")) {
                    //请求成功
                    loadingView.onEmpty();
                    // Page 1 replaces the whole list, so a refresh drops rows from earlier pages.
                    if (pageNum == 1) {
                        fileOperateLogAdapter.setNewInstance(listBasePackage.getData().getResultData().getVoList());
                    } else {
                        fileOperateLogAdapter.addData(listBasePackage.getData().getResultData().getVoList());
                    }
                    isLoading = false;
                    // The count shown is the server's recordCount, not the number of rows loaded
                    // so far.
                    tvTotalNum.setText(String.format(getString(R.string.file_operate_log_total_count), listBasePackage.getData().getResultData().getRecordCount()));
                } else if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0001")) {
                    EventBus.getDefault().post(new TokenExpireEvent());
                    isLoading = false;
                } else {
                    //失败
                    isLoading = false;
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    // An outer "0000" means the call arrived but the inner result failed, so the
                    // server message and error view are shown; anything else counts as a network
                    // error and shows the outer message.
                    if (listBasePackage.getCode().equals("0000")) {
                        toastUtil.resetAndShow(listBasePackage.getData().getResultMsg());
                        loadingView.onError();
                    } else {
                        loadingView.onNetError();
                        ToastHelper.showText(mContext, listBasePackage.getMessage());
                    }
                }
            }
        });


    }

    /**
     * Ignored while a request is running; otherwise it stores the new day and reloads from page 1.
     */
    public void refresh(int day) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        this.day = day;
        pageNum = 1;
        getData();
    }

    /**
     * Unlike refresh, this neither checks nor sets isLoading. It resets to page 1, so the
     * response replaces the list.
     */
    public void refreshByDay(int day) {
        this.day = day;
        pageNum = 1;
        mViewModel.getFileOperateRecords(String.valueOf(fileId), scope, day, logType, pageNum, pageSize);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_file_operate_log;
    }

    @Override
    public void initEventAndData() throws SQLException {

    }

    /**
     * Implemented by the host Context; both methods are called after each response.
     */
    public interface OnRefreshAndLoadMoreListener {
        void onLoadMoreFinished();

        void onRefreshFinished();
    }

}
