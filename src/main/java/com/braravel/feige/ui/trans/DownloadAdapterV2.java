/*
 * Shows download tasks as a sectioned list. Header rows carry a "finished" or "downloading" label
 * with a clear button or a pause/start-all button. Item rows show a file icon, name, size,
 * progress bar and a status text chosen from progress.status. Each item bind attaches a
 * DownloadListener that redraws the row's views only while the row is still bound to that task.
 * When a download completes, the listener marks the section finished and posts
 * DownloadStatusChanged on EventBus. Callers set hasDownloading to pick the header icon and
 * register listeners for item and header clicks.
 */
package com.braravel.feige.ui.trans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CacheUtils;
import app.util.DateFormatUtil;
import app.util.LogUtil;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.event.DownloadStatusChanged;
import com.braravel.feige.database.DBController;
import com.braravel.feige.ui.file.model.FileInfoLocal;
import com.braravel.feige.ui.trans.model.DownloadSection;
import com.braravel.feige.widget.ProgressView;

import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.lzy.okgo.model.Progress;

import org.jetbrains.annotations.NotNull;

public class DownloadAdapterV2 extends BaseSectionQuickAdapter<DownloadSection, BaseViewHolder> {
    /**
     * Percent formatter whose minimum of two fraction digits is set in the constructor.
     */
    private NumberFormat numberFormat = NumberFormat.getPercentInstance();
    private final DBController dbController;
    /**
     * Prefix that createTag joins to each task's progress tag to build the key for that task's
     * listener.
     */
    private int type;
    /**
     * Chooses the header icon in convertHeader: pause-all when true, start-all when false.
     */
    private boolean hasDownloading;
    private OnDownloadOperateClickListener onDownloadOperateClickListener;

    /**
     * Passes the header layout first and the item layout second to the section adapter, so header
     * sections go through convertHeader and the others through convert.
     */
    public DownloadAdapterV2(List<DownloadSection> data) throws SQLException {
        super(R.layout.fragment_item_download_setcion_header, R.layout.fragment_item_download, data);
        numberFormat.setMinimumFractionDigits(2);
        dbController = DBController.getInstance(App.getInstance());
        // 设置需要点击的ID
        addChildClickViewIds(R.id.iv_pause_all, R.id.iv_clear);
    }

    /**
     * Receives root-view clicks, but only for rows whose task has finished.
     */
    private OnDownloadItemClickListenerV2 onDownloadItemClickListener;

    /**
     * For example, type 0 and progress tag "abc" give "0_abc". Binding the same task again
     * therefore builds the same listener key.
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, DownloadSection downloadSection) {
        LogUtil.info("convert refreshData");
        ProgressView progressView = baseViewHolder.getView(R.id.iv_progress);
        // The task stored here, under the iv_progress id, is what isBound compares against. Once
        // the holder is rebound to another task, listeners from the earlier bind stop touching its
        // views.
        baseViewHolder.itemView.setTag(R.id.iv_progress, downloadSection.getDownloadTask());
        progressView.setProgress(downloadSection.getDownloadTask().progress.fraction);
        // progress.extra1 must hold a FileInfoLocal. Any other type fails this cast, and null
        // fails in setFileType.
        final FileInfoLocal finalFileInfoLocal = (FileInfoLocal) downloadSection.getDownloadTask().progress.extra1;
        setFileType(baseViewHolder, finalFileInfoLocal);
        baseViewHolder.setText(R.id.tv_file_title, finalFileInfoLocal.getItemName());
        TextView downloadStatusView = baseViewHolder.getView(R.id.tv_file_download_status);
        TextView downloadTimeView = baseViewHolder.getView(R.id.tv_file_create_time);

        final DownloadTask downloadTask = downloadSection.getDownloadTask();
        // status: 1 waiting, 2 downloading, 3 paused, 4 error, 5 finished
        if (downloadTask.progress.status == 5) {
            baseViewHolder.setText(R.id.tv_file_download_size_and_percent, CacheUtils.formatSize(downloadSection.getDownloadTask().progress.totalSize));
            downloadTimeView.setText(DateFormatUtil.formatDate(downloadSection.getDownloadTask().progress.date, getContext().getResources().getString(R.string.format_ymd)));
            downloadStatusView.setText("");
        } else {
            // Unfinished rows show current size over total size, both formatted by
            // CacheUtils.formatSize.
            baseViewHolder.setText(R.id.tv_file_download_size_and_percent, CacheUtils.formatSize(downloadSection.getDownloadTask().progress.currentSize) + "/" + CacheUtils.formatSize(downloadSection.getDownloadTask().progress.totalSize));
            LogUtil.debug("downloadProcess:" + CacheUtils.formatSize(downloadSection.getDownloadTask().progress.totalSize));
            // A status outside 1–4 matches no branch. The status view then keeps whatever text and
            // colour it had from its previous bind.
            int status = downloadTask.progress.status;
            if (status == 2) {
                downloadStatusView.setText(getContext().getResources().getString(R.string.download_status_downloading));
                downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            } else if (status == 3) {
                downloadStatusView.setText(getContext().getResources().getString(R.string.download_status_paused));
                downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            } else if (status == 4) {
                downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_DB1700));
                downloadStatusView.setText(getContext().getResources().getString(R.string.download_status_error));
            } else if (status == 1) {
                downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
                downloadStatusView.setText("等待下载");
            }
        }
        // The task's progress is read when the click happens, not at bind time. A row that
        // finishes after binding becomes clickable without a rebind.
        baseViewHolder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadItemClickListener != null) {
                    Progress progress = downloadTask.progress;
                    FileInfoLocal info = (FileInfoLocal) progress.extra1;
                    if (progress.status == 5) {
                        // getAdapterPosition gives the holder's position at click time, which can
                        // differ from the position it had when bound.
                        onDownloadItemClickListener.onDownloadInfoClickListener(DownloadAdapterV2.this, v, baseViewHolder.getAdapterPosition(), info);
                    }
                }
            }
        });


        // The listener key combines the adapter type with the task tag, so the same task can carry
        // one key per adapter type.
        String tag = createTag(downloadSection.getDownloadTask());

        // The listener writes into the views taken from this holder only while the holder is still
        // bound to this task.
        downloadSection.getDownloadTask().addListener(new DownloadListener(tag) {
            @Override
            public void onStart(Progress progress) {
                LogUtil.info("downloadmessage==========start");
                if (!isBound(baseViewHolder, downloadTask)) return;
                downloadStatusView.setText(getContext().getResources().getString(R.string.download_status_downloading));
                downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            }

            @Override
            public void onProgress(Progress progress) {
                // Worked example: 512 of 2048 bytes gives 0.25. The total is read from the
                // section's task rather than the callback's progress. Because this is float
                // division, a total of 0 yields Infinity or NaN instead of throwing.
                float percent = (float) progress.currentSize / downloadSection.getDownloadTask().progress.totalSize;
                LogUtil.info("percent==========" + percent);
                // The bound check is computed once and reused, so every view write in this
                // callback sees the same answer.
                boolean bound = isBound(baseViewHolder, downloadTask);
                if (bound) {
                    progressView.setProgress(percent);
                    baseViewHolder.setText(R.id.tv_file_download_size_and_percent, CacheUtils.formatSize(progress.currentSize) + "/" + CacheUtils.formatSize(progress.totalSize));
                }
                if (progress.status == 3 && bound) {
                    LogUtil.info("downloadmessage==========downloadPaused");
                    downloadStatusView.setText(getContext().getResources().getString(R.string.download_status_paused));
                    downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
                } else if (progress.status == 5) {
                    // Marking the section finished and setting status 5 on its DownloadInfo must
                    // happen before the post, so subscribers receive the updated info.
                    downloadSection.setFinished(true);
                    downloadSection.getDownloadInfo().setStatus(5);
                    EventBus.getDefault().post(new DownloadStatusChanged(downloadSection.getDownloadInfo()));
                } else if (progress.status == 1 && bound) {
                    LogUtil.info("downloadmessage==========waited");
                    downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
                    downloadStatusView.setText("等待中");
                }
            }


            @Override
            public void onError(Progress progress) {
                // A row already rebound to another task keeps its own status. The error is shown
                // only while this task still owns the row.
                if (!isBound(baseViewHolder, downloadTask)) return;
                downloadStatusView.setTextColor(getContext().getResources().getColor(R.color.color_DB1700));
                downloadStatusView.setText(getContext().getResources().getString(R.string.download_status_error));
            }

            // Repeats the model update and event post of onProgress's status-5 branch. Subscribers
            // may therefore get DownloadStatusChanged from either callback, or from both.
            @Override
            public void onFinish(File file, Progress progress) {
                downloadSection.setFinished(true);
                downloadSection.getDownloadInfo().setStatus(5);
                EventBus.getDefault().post(new DownloadStatusChanged(downloadSection.getDownloadInfo()));
            }

            // Removal changes nothing here, so a removed task's row stays as last drawn until the
            // data is refreshed.
            @Override
            public void onRemove(Progress progress) {
            }
        });
    }

    /**
     * Compares by reference against the tag set in convert. A holder bound to an equal but
     * distinct task object does not count as bound.
     */
    private boolean isBound(BaseViewHolder holder, DownloadTask task) {
        return holder.itemView.getTag(R.id.iv_progress) == task;
    }

    /**
     * Posts the same event as the finish paths, for a DownloadInfo supplied by the caller.
     */
    private void publishDownloadSuccessStatus(DownloadInfo downloadInfo) {
        EventBus.getDefault().post(new DownloadStatusChanged(downloadInfo));
    }

    @Override
    public void convertHeader(@NotNull BaseViewHolder baseViewHolder, @NotNull DownloadSection downloadSection) {
        // The finished layout requires both isHeader and isFinished. Any other header gets the
        // downloading label with the pause/start-all button.
        if (downloadSection.isHeader() && downloadSection.isFinished()) {
            baseViewHolder.getView(R.id.iv_clear).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_download_file_status_label, "下载完成");
            baseViewHolder.getView(R.id.iv_pause_all).setVisibility(View.GONE);
        } else {
            baseViewHolder.setText(R.id.tv_download_file_status_label, "·正在下载");
            baseViewHolder.getView(R.id.iv_clear).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.iv_pause_all).setVisibility(View.VISIBLE);
            ImageView pauseAllView = baseViewHolder.getView(R.id.iv_pause_all);
            // Because hasDownloading is read only here, a call to setHasDownloading must trigger a
            // rebind for the icon to change.
            if (hasDownloading) {
                pauseAllView.setImageResource(R.drawable.transmission_btn_pause_all_blue);
            } else {
                pauseAllView.setImageResource(R.drawable.transmission_btn_start_all_blue);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder baseViewHolder, int i) {
        super.onBindViewHolder(baseViewHolder, i);
    }

    private void setFileType(BaseViewHolder viewHolder, FileInfoLocal fileInfoLocal) {
        // Maps the file type id to an icon. Id 5 and any id outside 1–8 both get the
        // unknown-format icon.
        switch (fileInfoLocal.getFileTypeId()) {
            case 1:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
                break;
            case 2:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
                break;
            case 3:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
                break;
            case 4:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                break;
            case 5:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                break;
            case 6:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_music);
                break;
            case 7:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                break;
            case 8:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                break;
            default:
                viewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                break;
        }
    }

    /**
     * Empties the adapter's backing list in place and redraws everything, including headers.
     */
    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * A full refresh is needed so that convertHeader runs again and swaps the pause/start-all
     * icon.
     */
    public void setHasDownloading(boolean hasDownloading) {
        this.hasDownloading = hasDownloading;
        notifyDataSetChanged();
    }

    public void setOnDownloadItemClickListener(OnDownloadItemClickListenerV2 onDownloadItemClickListener) {
        this.onDownloadItemClickListener = onDownloadItemClickListener;
    }

    public void setOnDownloadOperateClickListener(OnDownloadOperateClickListener onDownloadOperateClickListener) {
        this.onDownloadOperateClickListener = onDownloadOperateClickListener;
    }

    /**
     * The operation codes passed to onDownloadStatusOperate are resume-all = 1, pause-all = 1 << 1
     * = 2 and clear-all = 3.
     */
    public interface OnDownloadOperateClickListener {
        class DownloadOperate {
            public final static int OPERATE_RESUME_ALL = 1;
            public final static int OPERATE_PAUSE_ALL = 1 << 1;
            public final static int OPERATE_CLEAR_ALL = 3;
        }

        void onDownloadStatusOperate(int operateType);
    }
}
