/*
 * Shows the upload list as sections of unfinished and finished tasks and drives bulk pause, resume
 * and delete on the shared OkUpload task map. UploadViewModel rebuilds the list off the main
 * thread and posts it to LiveData. The observer set up in initEventAndData then replaces the
 * adapter data and recomputes the counts and the pause/resume flag. Almost every action, EventBus
 * event, refresh and resume ends by calling getAllUploadTask, so the screen is redrawn from stored
 * records rather than patched in place. initEventAndData must run before the helpers that use
 * okUpload, uploadAdapter or mViewModel without a null check.
 */
package com.braravel.feige.ui.trans;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtil;
import app.util.RecyclerUtils;
import app.util.SpUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.model.UploadStatusErrorEvent;
import com.braravel.feige.ui.filepicker.event.PublishEvent;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.trans.event.UploadFinishEvent;
import com.braravel.feige.ui.trans.event.UploadStatusChanged;
import com.braravel.feige.ui.trans.model.UploadSection;
import com.lzy.okgo.utils.OkLogger;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.task.XExecutor;
import app.upload.UploadTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadFragment extends BaseEventFragment
        implements OnRefreshListener, XExecutor.OnAllTaskEndListener {
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv_upload)
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    /**
     * True when at least one listed task had status 2 at the last recount; it picks pause-all
     * (true) or resume-all (false) when the pause button is tapped.
     */
    public boolean hasUploading = true;
    private OkUpload okUpload;
    private UploadAdapter uploadAdapter;
    private UploadViewModel mViewModel;
    /**
     * Gate for error toasts: resume-all sets it to 1 and the first error event resets it to 0, so
     * a burst of failures after one resume shows a single message.
     */
    private int errorShowTimes;

    public static UploadFragment newInstance() {
        return new UploadFragment();
    }

    /**
     * Pauses every task in OkUpload, clears the flag and recounts at once from the current adapter
     * data, while the requested reload refreshes the rows later. okUpload is assigned after
     * mViewModel and uploadAdapter in initEventAndData, so passing the null check means those two
     * exist as well.
     */
    private void pauseAll() {
        if (okUpload == null) {
            return;
        }
        okUpload.pauseAll();
        //    打开全部暂停按钮
        uploadAdapter.setHasUploading(false);
        uploadAdapter.setHasUploading(false);
        mViewModel.getAllUploadTask();
        hasUploading = false;
        setPauseOrResumeButtonStatus();
    }

    /**
     * Cancels the task behind every finished row, then reloads. getAllUploadTask only submits work
     * to an executor, so the progress dialog closes before the reloaded list arrives.
     */
    private void removeAllFinished() {
        showProgressDialog(getString(R.string.dialog_hint_delete));
        //取消所有已经完成的任务
        int size = uploadAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            UploadSection downLoadSection = uploadAdapter.getData().get(i);
            if (downLoadSection.isFinished() && downLoadSection.getObject() != null) {
                downLoadSection.getObject().cancel();
            }
        }
        //重新从数据库填充变量
        mViewModel.getAllUploadTask();

        dimissProgressDialog();
    }

    /**
     * Cancels unfinished work in two passes: first every task in the OkUpload map whose status is
     * not 5, then the task of every unfinished row in the adapter, so rows whose task is not in
     * the map are reached too.
     */
    private void removeAllLoading() {
        showProgressDialog(getString(R.string.dialog_hint_delete));
        hasUploading = true;
        Map<String, UploadTask<?>> map = okUpload.getTaskMap();

        //读取所有的任务，依次删除
        for (HashMap.Entry<String, UploadTask<?>> newEntry : new HashMap<>(map).entrySet()) {
            UploadTask<?> task = newEntry.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + newEntry.getKey());
                continue;
            }
            // Tasks with status 5 are skipped, so finished records survive a delete of the
            // unfinished group.
            if (task.progress.status != 5) {
                task.cancel();
            }
        }

        //取消所有
        int size1 = uploadAdapter.getData().size();
        for (int i = 0; i < size1; i++) {
            UploadSection downLoadSection = uploadAdapter.getData().get(i);
            if (!downLoadSection.isFinished() && downLoadSection.getObject() != null) {
                downLoadSection.getObject().cancel();
            }
        }

        //    打开全部暂停按钮
        uploadAdapter.setHasUploading(false);

        uploadAdapter.notifyDataSetChanged();
        //重新从数据库填充变量
        mViewModel.getAllUploadTask();

        dimissProgressDialog();
    }

    /**
     * Restarts every task in the map whose status is not 5 and skips null entries. hasUploading is
     * not set here; the observer recomputes it when the reloaded list arrives.
     */
    private void resumeAll() {
        Map<String, UploadTask<?>> map = okUpload.getTaskMap();

        //读取所有的任务，依次重新开始
        for (HashMap.Entry<String, UploadTask<?>> newEntry : new HashMap<>(map).entrySet()) {
            UploadTask<?> task = newEntry.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + newEntry.getKey());
                continue;
            }
            if (task.progress.status != 5) {
                LogUtil.debug(
                        "task name restart" + task.progress.filePath + task.progress.status);
                task.restart();
            }
        }

        //重新从数据库填充变量
        mViewModel.getAllUploadTask();
    }

    /**
     * Recounts from the adapter data. Rows with a task and a status other than 5 add to
     * loadingCount, and those with status 2 also add to waitingCount. Rows with status 5 add to
     * loadedCount, and header rows and rows without a task are not counted. For example, tasks
     * with statuses 2, 3 and 5 give loadingCount 2, waitingCount 1, loadedCount 1 and hasUploading
     * true.
     */
    private void setPauseOrResumeButtonStatus() {
        int waitingCount = 0;
        int loadingCount = 0;
        int loadedCount = 0;
        hasUploading = false;

        // 状态 5 为已完成，2 为上传中
        for (UploadSection item : uploadAdapter.getData()) {
            if (item.getObject() == null) {
                continue;
            }
            if (!item.isHeader() && 5 != item.getObject().progress.status) {
                loadingCount++;
                if (item.getObject().progress.status == 2) {
                    waitingCount++;
                }
            } else if (!item.isHeader() && 5 == item.getObject().progress.status) {
                loadedCount++;
            }
        }

        // Only waitingCount matters here, so unfinished tasks with no status 2 among them give
        // false and the button offers resume.
        if (waitingCount > 0) {
            hasUploading = true;
        } else {
            hasUploading = false;
        }

        LogUtil.debug(
                "downloadingCount==" + loadingCount + "->downloadedCount===" + loadedCount);

        uploadAdapter.setUploadingCount(loadingCount);
        uploadAdapter.setUploadedCount(loadedCount);

        uploadAdapter.setHasUploading(hasUploading);
        uploadAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the tasks through OkUpload.removeAll and reloads; it is called when an error event
     * carries code "42001" and does nothing before initialization.
     */
    private void stopAllLeftJob() {
        if (okUpload == null) {
            return;
        }
        okUpload.removeAll();
        //    打开全部暂停按钮
        uploadAdapter.setHasUploading(false);
        uploadAdapter.setHasUploading(false);
        mViewModel.getAllUploadTask();
    }

    @Override
    public int getLayout() {
        return R.layout.upload_fragment;
    }

    @Override
    public void initEventAndData() {
        mViewModel = new ViewModelProvider(this).get(UploadViewModel.class);
        uploadAdapter = new UploadAdapter(new ArrayList<>());
        RecyclerUtils.initRecyclerView(recyclerView, uploadAdapter, false);
        LogUtil.debug("uploadManager create userId fragment:" + SpUtils.getString2("user_id"));

        // OkUpload is a shared instance, so the core pool size and the listener reach beyond this
        // screen; onDestroyView removes the listener again.
        okUpload = OkUpload.getInstance();
        okUpload.getThreadPool().setCorePoolSize(1);
        okUpload.addOnAllTaskEndListener(this);

        smartRefreshLayout.setOnRefreshListener(this);
        // This first load may finish before the observe call below, but LiveData hands the latest
        // posted list to a new observer, so the result is not lost.
        mViewModel.getAllUploadTask();
        loadingView = new LoadingView(mContext);
        loadingView.onEmpty();

        // Runs on the main thread for each posted list: stops the pull-to-refresh spinner, swaps
        // the whole adapter data and recounts.
        mViewModel.getListMutableLiveData().observe(this, downLoadSections -> {
            smartRefreshLayout.finishRefresh();
            LogUtil.debug("update  adapter");
            uploadAdapter.setNewInstance(downLoadSections);
            setPauseOrResumeButtonStatus();
        });

        uploadAdapter.setEmptyView(loadingView);
        uploadAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view,
                    int position) {

                // The tapped row's finished flag decides which group a clear or pause action
                // targets.
                UploadSection uploadSection = uploadAdapter.getData().get(position);
                if (view.getId() == R.id.iv_clear) {
                    DialogUtils.showConfirmDialog(getActivity(),
                            getString(R.string.confirm_delete_all),
                            new DialogUtils.OnConfirmClickListener() {
                                @Override
                                public void onClickListener() {
                                    // After confirmation the whole group of the tapped row is
                                    // deleted: all finished rows or all unfinished rows.
                                    if (uploadSection.isFinished()) {
                                        removeAllFinished();
                                    } else {
                                        removeAllLoading();
                                    }
                                }
                            });
                }

                //全部暂停、全部继续按钮点击事件
                if (view.getId() == R.id.iv_pause_all) {
                    //在暂停/继续按钮下边显示的是item是正在下载中才有效
                    if (!uploadSection.isFinished()) {
                        // hasUploading chooses pause or resume; resuming also arms errorShowTimes
                        // so the next error event shows one toast.
                        if (hasUploading) {
                            //opened全部暂停
                            LogUtil.debug("upload  pauseAll");
                            pauseAll();
                        } else {
                            //openned全部继续
                            LogUtil.debug("upload  resumeAll");
                            resumeAll();
                            errorShowTimes = 1;
                        }
                    }
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(PublishEvent event) {
        // Reloads on a publish event; the null check skips events that arrive before
        // initEventAndData.
        if(mViewModel != null)
            mViewModel.getAllUploadTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(TokenExpireEvent event) {
        // An expired token pauses all uploads; pauseAll's own null check covers an event that
        // arrives before initialization.
        pauseAll();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mViewModel.getAllUploadTask();
    }

    @Override
    public void onResume() {
        // Reloads each time the fragment becomes visible; mViewModel is still null until
        // initEventAndData has run.
        if (mViewModel != null) {
            mViewModel.getAllUploadTask();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStatusChanged(UploadStatusChanged changed) {
        // The event's position indexes the current adapter data. Positions out of range are
        // skipped.
        int position = changed.getPosition();
        if (uploadAdapter != null && position >= 0 && position < uploadAdapter.getData().size()) {
            // Marks the row finished right away so the display changes before the reload replaces
            // the list.
            uploadAdapter.getData().get(position).setFinished(true);

            uploadAdapter.notifyDataSetChanged();
        }
        if(mViewModel != null) {
            mViewModel.getAllUploadTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStatusChanged(UploadStatusErrorEvent event) {
        // Only the first error after a resume-all is shown; later errors still trigger a reload.
        if (errorShowTimes == 1) {
            if (!TextUtils.isEmpty(event.getError())) {
                toastUtil.showToast(event.getError());
            } else {
                toastUtil.showToast("网络连接异常");
            }
            // Code "42001" also removes all upload tasks.
            if (!TextUtils.isEmpty(event.getCode()) && event.getCode().equals("42001")) {
                stopAllLeftJob();
            }
            errorShowTimes = 0;
        }

        if(mViewModel != null)
            mViewModel.getAllUploadTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStatusChanged(UploadFinishEvent event) {
        if(mViewModel != null)
            mViewModel.getAllUploadTask();
    }

    /**
     * Passes a single task to OkUpload, as resumeTask does; okUpload is null until
     * initEventAndData has run.
     */
    public void pauseTask(UploadTask<?> task) {
        okUpload.pauseTask(task);
    }

    public void refresh() {
        if(mViewModel != null)
            mViewModel.getAllUploadTask();
    }

    public void resumeTask(UploadTask<?> item) {
        okUpload.resumeTask(item);
    }

    /**
     * Does nothing when OkUpload reports that all tasks ended; list updates come from the event
     * handlers and reloads.
     */
    @Override
    public void onAllTaskEnd() {

    }

    @Override
    public void onDestroyView() {
        // Unregisters from the shared OkUpload so it keeps no reference to this fragment after its
        // view is gone.
        if (okUpload != null) {
            okUpload.removeOnAllTaskEndListener(this);
        }
        super.onDestroyView();
    }
}
