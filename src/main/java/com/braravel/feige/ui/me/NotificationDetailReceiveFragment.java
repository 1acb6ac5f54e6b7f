/*
 * Shows a paged list of received notification files backed by NotificationViewModel. Refresh,
 * retry and load-more each set pageNum and call getNotificationList, and the LiveData observer
 * registered in initEventAndData either replaces the list (page 1) or appends to it. A failed page
 * rolls pageNum back so the same page is requested again. A LoadingView made in code serves as the
 * adapter's empty view and is switched between empty, network-error and error states. Tapping an
 * item builds a file URL and opens the web preview, and a second observer either previews a file
 * from a delete-check result or shows a dialog when the file is marked deleted.
 */
package com.braravel.feige.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.RecyclerUtils;
import app.util.SpUtils;
import app.util.ToastHelper;
import app.util.FileUrlBuilder;
import app.util.LogUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.DeleteCheckResult;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.adapter.NotificationFileReceiveAdapter;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.braravel.feige.ui.me.viewmodel.NotificationViewModel;
import com.braravel.feige.ui.preview.FilePreviewWebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the refresh, load-more and retry callbacks so every reload path goes through the same
 * pageNum and getNotificationList pair.
 */
public class NotificationDetailReceiveFragment extends BaseSimpleFragment implements OnRefreshLoadMoreListener, LoadingView.OnRetryListener {

    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.rv_common)
    public RecyclerView rvCommon;

    /**
     * Built in code rather than bound, then installed as the adapter's empty view, so its state
     * calls decide what an empty list shows.
     */
    public LoadingView loadingView;

    private NotificationFileReceiveAdapter receiveAdapter;
    /**
     * 1-based index of the last page requested; onLoadMore raises it before the request and the
     * failure branches of the list observer lower it again.
     */
    private int pageNum = 1;
    /**
     * Number of items asked for on every request.
     */
    private int pageSize = 15;
    private NotificationViewModel notificationViewModel;

    public static Fragment newInstance() {
        NotificationDetailReceiveFragment fragment = new NotificationDetailReceiveFragment();
        return fragment;
    }


    @Override
    public void initEventAndData() throws SQLException {
        //设置recyler
        receiveAdapter = new NotificationFileReceiveAdapter();
        loadingView = new LoadingView(mContext);
        RecyclerUtils.initRecyclerView(rvCommon, receiveAdapter, false);

        // Scoped to this fragment, so the view model and its LiveData live as long as the fragment
        // does.
        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        //请求网络
        notificationViewModel.getNotificationList(pageNum, pageSize);
        // Puts the empty view into its empty state before any result arrives.
        loadingView.onEmpty();
        receiveAdapter.setEmptyView(loadingView);
        loadingView.setOnRetryListener(this);
        notificationViewModel.getMutableLiveDataList().observe(this, new Observer<BasePackage<BaseEntity<FileReceiveEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<FileReceiveEntity>> basePackage) {
                // Ends both the refresh and the load-more animation whatever the outcome.
                stopRefresh();
                // The success branch needs both the outer package code and the inner data code to
                // equal "0000".
                if (basePackage.getCode().equals("0000") && basePackage.getData() != null && basePackage.getData().getCode().equals("0000")) {
                    stopRefresh();
                    if (basePackage.getData() != null) {
                        // Page 1 replaces the list and later pages append to it. An empty first
                        // page sets the empty view back to its empty state, since an earlier
                        // failure may have left it showing an error.
                        if (pageNum == 1) {
                            if (basePackage.getData().getResultData().getVoList() != null && basePackage.getData().getResultData().getVoList().size() == 0) {
                                loadingView.onEmpty();
                            }
                            receiveAdapter.setNewInstance(basePackage.getData().getResultData().getVoList());
                        } else {
                            receiveAdapter.addData(basePackage.getData().getResultData().getVoList());
                        }
                    }

                } else {
                    // An inner code of "0001" clears all stored preferences, posts a
                    // TokenExpireEvent and finishes the host activity, leaving pageNum unchanged.
                    if (basePackage.getData() != null && basePackage.getData().getCode().equals("0001")) {
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                        getActivity().finish();
                    } else if (basePackage.getCode().equals("1001")) {
                        loadingView.onNetError();
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page. For example, if page 3 fails, pageNum drops to 2 and the next
                        // swipe requests 3 again. On page 1 the list is emptied so the error empty
                        // view appears.
                        if (pageNum > 1) {
                            pageNum -= 1;
                        } else {
                            receiveAdapter.setNewInstance(new ArrayList<>());
                        }
                    } else {
                        loadingView.onError();
                        // Same rollback as the network-error branch.
                        if (pageNum > 1) {
                            pageNum -= 1;
                        } else {
                            receiveAdapter.setNewInstance(new ArrayList<>());
                        }
                    }
                    // The toast text falls back in order: the package message, then the inner
                    // resultMsg, then the generic network-error string.
                    if (!TextUtils.isEmpty(basePackage.getMessage())) {
                        ToastHelper.showText(mContext, basePackage.getMessage());
                    } else {
                        if (basePackage.getData() != null) {
                            ToastHelper.showText(mContext, basePackage.getData().getResultMsg());
                        } else {
                            ToastHelper.showText(mContext, getString(R.string.hint_error_net));
                        }
                    }
                }
            }
        });

        receiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the tapped item from the adapter's current data, which the list observer
                // replaced or extended.
                FileReceiveEntity data = (FileReceiveEntity) adapter.getData().get(position);
                // Asks the builder for the original file rather than a thumbnail, passing the
                // item's scope, the stored "user_id" value and the item id to the setters as
                // shown.
                String fileUrl = FileUrlBuilder
                        .getInstance("2.0").setPage(data.getScope())
                        .setFileId(SpUtils.getString2("user_id")).setFileSize(data.getItemId())
                        .setThumbnail(false).setOriginal(true).buildFileUrl();
                LogUtil.debug("singleDownload====" + fileUrl);
                // Copies the item's fields into a FileInfoEntity that the preview activity
                // receives along with the URL.
                FileInfoEntity fileInfoEntity = new FileInfoEntity();
                fileInfoEntity.setUrl(fileUrl);
                fileInfoEntity.setItemName(data.getItemName());
                fileInfoEntity.setFileTypeId(data.getFileType());
                fileInfoEntity.setFile(true);
                fileInfoEntity.setItemId(data.getItemId());
                fileInfoEntity.setScope(data.getScope());
                fileInfoEntity.setMessageId(data.getMessageId());
                //文件预览
                FilePreviewWebViewActivity.previewFile(getActivity(), fileUrl, data.getItemName(), true, data.getScope(), String.valueOf(data.getItemId()), data.getFileType(), fileInfoEntity);
            }
        });
        // When both codes equal "0000", a file marked deleted gets a single-button dialog, and
        // otherwise the returned FileInfoEntity is previewed the same way an item tap does.
        notificationViewModel.getMutableLiveDataFileDeleted().observe(this, new Observer<BasePackage<DeleteCheckResult>>() {
            @Override
            public void onChanged(BasePackage<DeleteCheckResult> deleteCheckResultBasePackage) {
                // Closes the progress dialog before any branch, so it also goes away on failure.
                dimissProgressDialog();
                if (deleteCheckResultBasePackage.getCode().equals("0000") && deleteCheckResultBasePackage.getData().getCode().equals("0000")) {
                    FileInfoEntity fileInfoEntity = deleteCheckResultBasePackage.getData().getResultData().getFileInfoEntity();
                    if (deleteCheckResultBasePackage.getData().getResultData().hasDeleted) {
                        DialogUtils.showConfirmDialogSingle(mContext, "文件已被删除！");
                    } else {
                        //文件预览
                        FilePreviewWebViewActivity.previewFile(getActivity(), fileInfoEntity.getUrl(), fileInfoEntity.getItemName(), true, fileInfoEntity.getScope(), String.valueOf(fileInfoEntity.getItemId()), fileInfoEntity.getFileTypeId(), fileInfoEntity);
                    }
                } else {
                    // With an outer code of "0000" the failure is the inner one, so the inner
                    // resultMsg is shown; otherwise the package message is shown.
                    if (deleteCheckResultBasePackage.getCode().equals("0000")) {
                        ToastHelper.showText(mContext, deleteCheckResultBasePackage.getData().getResultMsg());
                    } else {
                        ToastHelper.showText(mContext, deleteCheckResultBasePackage.getMessage());
                    }
                }

            }
        });
    }

    /**
     * Finishes both animations because one observer serves refresh and load-more and does not
     * track which of them started the request.
     */
    private void stopRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_notificaiton_file_receive;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; the list observer lowers it again if this page fails.
        pageNum += 1;
        notificationViewModel.getNotificationList(pageNum, pageSize);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the observer replace the list instead of appending to it.
        pageNum = 1;
        notificationViewModel.getNotificationList(pageNum, pageSize);
    }

    @Override
    public void onRetryListener() {
        // A retry from the empty view reloads from the first page, the same as pull-to-refresh.
        pageNum = 1;
        notificationViewModel.getNotificationList(pageNum, pageSize);
    }
}
