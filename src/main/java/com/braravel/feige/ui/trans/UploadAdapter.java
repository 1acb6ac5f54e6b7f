/*
 * Feeds a sectioned upload list in which header rows show counts and a bulk pause or start button,
 * and item rows each show one UploadTask, drawn from its Progress and the BaseFile kept in extra1.
 * convert paints a row from the task's status, wires a tap that opens, pauses or restarts the
 * task, and tags the view with an underscore plus the progress tag. An unfinished task gets a
 * ListUploadListener that repaints that row as progress arrives, skips callbacks once the view's
 * tag no longer matches, and posts UploadStatusChanged with the bound position. Header counts and
 * icon come from setters the owner calls.
 */
package com.braravel.feige.ui.trans;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CacheUtils;
import app.util.DateFormatUtil;
import app.util.LogUtil;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.trans.event.UploadStatusChanged;
import com.braravel.feige.ui.trans.model.UploadSection;
import com.braravel.feige.widget.ProgressView;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import com.lzy.okserver.upload.UploadListener;
import app.upload.UploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import com.lzy.okgo.model.Progress;

import org.jetbrains.annotations.NotNull;

public class UploadAdapter extends BaseSectionQuickAdapter<UploadSection, BaseViewHolder> {

    /**
     * Read only by convertHeader: uploadedCount in the finished header, uploadingCount in the
     * other; both stay 0 until their setters are called.
     */
    private int uploadedCount, uploadingCount;
    private ArrayList mUploadingTask;
    /**
     * Chooses the header's bulk button icon: pause-all while true, start-all while false.
     */
    private boolean hasUploading = false;

    public UploadAdapter(List<UploadSection> data) {
        // The first layout is used for section headers and the second for task rows;
        // BaseSectionQuickAdapter sends each item to convertHeader or convert by its header flag.
        super(R.layout.fragment_item_upload_setcion_header, R.layout.fragment_item_upload,
                data);
        // 注册头部按钮的点击事件
        addChildClickViewIds(R.id.iv_pause_all, R.id.iv_clear);
    }

    /**
     * Divides by 1024 per step and picks the first unit whose value is under 1024, printing two
     * decimals in the default locale. For example 500 gives "500B", 1536 gives "1.50KB", 5,242,880
     * gives "5.00MB"; zero or a negative size gives "0K".
     */
    public String formatFileSize(long fileS) {
        String wrongSize = "0K";
        String fileSizeString;
        if (fileS > 0) {
            double fileKBytes = fileS / 1024.0;
            // Below one kilobyte the raw byte count is shown without decimals; the > 0 test always
            // holds here because fileS is positive.
            if (fileKBytes < 1 && fileKBytes > 0) {
                return fileS + "B";
            }
            double fileMbytes = fileKBytes / 1024.0;
            if (fileMbytes < 1) {
                fileSizeString = String.format("%.2f", fileKBytes) + "KB";
                return fileSizeString;
            }
            double fileGbytes = fileMbytes / 1024.0;
            if (fileGbytes < 1) {
                fileSizeString = String.format("%.2f", fileMbytes) + "MB";
                return fileSizeString;
            } else {
                // TB is the last unit, so any size of 1024 GB or more is printed in TB, however
                // large.
                double fileTbytes = fileGbytes / 1024.0;
                if (fileTbytes < 1) {
                    fileSizeString = String.format("%.2f", fileGbytes) + "GB";
                } else {
                    fileSizeString = String.format("%.2f", fileTbytes) + "TB";
                }
            }

        } else {
            return wrongSize;
        }

        return fileSizeString;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, UploadSection item) {
        ProgressView mProgressView = helper.getView(R.id.iv_progress);
        UploadTask uploadTask = item.getObject();
        Progress progress = uploadTask.progress;
        // When extra1 is null, the title, path, icon and size text keep whatever the recycled view
        // last showed.
        BaseFile fileInfo = (BaseFile) progress.extra1;
        if (fileInfo != null) {
            String fileType = fileInfo.getPath().substring(fileInfo.getPath().lastIndexOf(".") + 1, fileInfo.getPath().length());//获取后缀名
            // A non-empty mark that CacheUtils holds for this path replaces the file name as the
            // title.
            String mark = CacheUtils.getFileMark(fileInfo.getPath());
            if (!TextUtils.isEmpty(mark)) {
                helper.setText(R.id.tv_file_title, mark);
            } else {
                helper.setText(R.id.tv_file_title, fileInfo.getName());
            }

            helper.setText(R.id.tv_upload_path, fileInfo.getUploadSavePath());

            // Image and video entities get fixed icons; every other BaseFile goes through the type
            // id and suffix lookup in setFileType.
            if (fileInfo instanceof ImageFile) {
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
            } else if (fileInfo instanceof VideoFile) {
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
            } else {
                setFileType(helper, fileInfo);
            }
        }
        // Built before the listener is attached so that the view tag and the listener share the
        // same key.
        String tag = createTag(uploadTask);
        if (fileInfo!=null){
            long total = fileInfo.getSize();
            // With a positive file size the text is current/total with current capped at the
            // total, e.g. size 1000 and currentSize 1200 shows "1000B/1000B"; without one it falls
            // back to the Progress sizes.
            if (progress.extra1 != null && ((BaseFile) progress.extra1).getSize() > 0) {
                if (progress.currentSize > total) {
                    helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()) + "/" + formatFileSize(((BaseFile) progress.extra1).getSize()));
                } else {
                    helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(progress.currentSize) + "/" + formatFileSize(((BaseFile) progress.extra1).getSize()));
                }
            } else {
                helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(progress.currentSize) + "/" + formatFileSize(progress.totalSize));
            }

            // Runs after the branch above and overwrites its text when the file size is positive.
            if (total > 0 && progress.currentSize > total) {
                helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()) + "/" + formatFileSize(((BaseFile) progress.extra1).getSize()));
            }
        }

        TextView fileStatus = helper.getView(R.id.tv_file_upload_status);
        TextView tv_file_create_time = helper.getView(R.id.tv_file_create_time);
        // The timestamp shown is progress.date, printed with the pattern in the format_ymd_hms
        // string resource.
        helper.setText(R.id.tv_file_create_time, DateFormatUtil.formatDate(progress.date, getContext().getString(R.string.format_ymd_hms)));
        // One branch runs per bind and sets the status text, its color and the progress bar; only
        // the loading state shows the bar, every other state hides it.
        if (progress.status == Progress.ERROR) {
            fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_DB1700));
            helper.setText(R.id.tv_file_upload_status, "上传失败，请稍后重试");
            mProgressView.setVisibility(View.INVISIBLE);
        } else if (progress.status == Progress.WAITING) {
            fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            helper.setText(R.id.tv_file_upload_status, "等待中");
            if (mProgressView.getVisibility() == View.VISIBLE) {
                mProgressView.setVisibility(View.INVISIBLE);
            }

            // A currentSize under 100 resets the bar to zero; larger values leave the fraction the
            // recycled bar last held until the listener updates it.
            if (progress.currentSize < 100) {
                mProgressView.setProgress(0);
            }
        } else if (progress.status == Progress.LOADING) {
            helper.setText(R.id.tv_file_upload_status, "上传中");
            fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            if (progress.currentSize < 100) {
                mProgressView.setProgress(0);
            }
            if (mProgressView.getVisibility() != View.VISIBLE) {
                mProgressView.setVisibility(View.VISIBLE);
            }
        } else if (progress.status == Progress.PAUSE) {
            helper.setText(R.id.tv_file_upload_status, "已暂停");
            fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            if (mProgressView.getVisibility() == View.VISIBLE) {
                mProgressView.setVisibility(View.INVISIBLE);
            }
        } else if (progress.status == Progress.FINISH) {
            // The finished row ends up showing the file size alone instead of current/total, taken
            // from the BaseFile when present and from progress.totalSize otherwise.
            long total = progress.extra1 != null ? ((BaseFile) progress.extra1).getSize() : 0;
            helper.setText(R.id.tv_file_upload_status, "");

            helper.setText(R.id.tv_file_create_time, DateFormatUtil.formatDate(progress.date, getContext().getString(R.string.format_ymd_hms)));

            if (progress.extra1 != null) {
                helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()) + "/" + formatFileSize(((BaseFile) progress.extra1).getSize()));
            }
            if (mProgressView.getVisibility() == View.VISIBLE) {
                mProgressView.setVisibility(View.INVISIBLE);
            }
            if (progress.extra1 != null && ((BaseFile) progress.extra1).getSize() > 0) {
                if (progress.currentSize > total) {
                    helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()));
                } else {
                    helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()));
                }
            } else {
                helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(progress.totalSize));
            }

            if (total > 0 && progress.currentSize > total) {
                helper.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()));
            }
        } else if (progress.status == Progress.NONE) {
            fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            helper.setText(R.id.tv_file_upload_status, "已暂停");
            mProgressView.setVisibility(View.INVISIBLE);
        } else {
            fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            helper.setText(R.id.tv_file_upload_status, "已暂停");
            if (mProgressView.getVisibility() == View.VISIBLE) {
                mProgressView.setVisibility(View.INVISIBLE);
            }
        }

        // A finished item opens its local file; an unfinished task that is loading or waiting is
        // paused, and a task in any other status is started again through start2.
        helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFinished()){
                    BaseFile baseFile = (BaseFile) uploadTask.progress.extra1;
                    if (baseFile != null) {
                        CacheUtils.openFile(getContext(),baseFile.getPath(),"");
                    }
                }else {
                    int status = uploadTask.progress.status;
                    if (status == Progress.LOADING || status == Progress.WAITING) {
                        uploadTask.pause();
                        // Redraws every row so this one is rebound with its new paused status.
                        notifyDataSetChanged();
                    } else {
                        uploadTask.start2();
                    }
                }
            }
        });

        // ListUploadListener compares against this tag to tell whether the view still shows the
        // same task after recycling.
        helper.itemView.setTag(tag);
        // Finished tasks remove the listener registered under this tag; unfinished ones get a new
        // listener bound to this holder and its current layout position.
        if (uploadTask.progress.status == Progress.FINISH) {
            uploadTask.removeListener(tag);
        } else {
            uploadTask.addListener(new ListUploadListener(tag, helper,helper.getLayoutPosition()));
        }
    }

    /**
     * Carries a tag and a task set through setters, and only the tag can be read back; the adapter
     * itself binds rows with BaseViewHolder.
     */
    public class UploadViewHolder extends BaseViewHolder {
        private String tag;
        private UploadTask<?> task;

        public UploadViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTask(UploadTask<?> task) {
            this.task = task;
        }
    }

    // 按文件类型 id 设置图标，其余类型按后缀名判断
    private void setFileType(BaseViewHolder helper, BaseFile entity) {
        switch (entity.getFileTypeId()) {
            case 4:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                break;
            case 1:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
                break;
            case 2:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
                break;
            case 3:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
                break;
            case 10:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                break;
            case 8:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                break;
            case 6:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                break;
            case 7:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                break;
            case 9:
                helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                break;
            default:
                // Suffixes are matched on the lower-cased path with no dot, and the first branch
                // that matches wins; e.g. "Report.XLSX" hits the Excel branch and "clip.MP4" the
                // audio and video one.
                if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("xls") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("xlsx")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("ppt") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("pptx")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("pdf")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("jpeg") ||
                        entity.getPath().toLowerCase(Locale.ROOT).endsWith("png") ||
                        entity.getPath().toLowerCase(Locale.ROOT).endsWith("bmp") ||
                        entity.getPath().toLowerCase(Locale.ROOT).endsWith("jpg")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("mp4") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("wmv")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mov") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mkv")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("avi") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mkv")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("rmvb") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("m4v")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("rm") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("asf")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("aac") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mp3")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mpeg-4") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("3gp")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mid") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("wav")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("ram") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mpg")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("rm") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("mpeg")
                        || entity.getPath().toLowerCase(Locale.ROOT).endsWith("flv")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("ofd")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("doc") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("docx")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("txt")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                } else if (entity.getPath().toLowerCase(Locale.ROOT).endsWith("zip") || entity.getPath().toLowerCase(Locale.ROOT).endsWith("rar")) {
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                } else {
                    // Any path that matches none of the suffixes gets the unknown-format icon.
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                }
                break;
        }
    }

    /**
     * Upload callbacks for one row, holding the holder, its progress bar and the layout position
     * captured at bind time; it repaints that holder directly and reports changes through
     * UploadStatusChanged events that carry that position.
     */
    public class ListUploadListener extends UploadListener<String> {
        private String tag;
        public ProgressView progressView;
        private BaseViewHolder holder;
        private int position;

        /**
         * The tag goes to UploadListener and is also cast to String, so a tag of any other type
         * throws ClassCastException here; the progress bar is looked up once.
         */
        public ListUploadListener(Object tag, BaseViewHolder holder,int position) {
            super(tag);
            this.tag = (String) tag;
            this.holder = holder;
            progressView = holder.getView(R.id.iv_progress);
            this.position = position;
        }

        @Override
        public void onError(Progress progress) {
            // Leaves the row as it is; it logs and then posts UploadStatusChanged with the bound
            // position for a subscriber to act on.
            Throwable throwable = progress.exception;
            LogUtil.info("finishProcess"+" onError"+"---"+progress);
            if (throwable!=null){
                throwable.getMessage();
            }
            EventBus.getDefault().post(new UploadStatusChanged(position));
        }

        @Override
        public void onProgress(Progress progress) {
            LogUtil.info("progress----path"+progress.filePath+"=>>>"+"position==="+position+"===baseHolder");
            // A recycled view that is now tagged for another task fails this check, so updates for
            // the old task never paint over the new row; the expected string is built the same way
            // createTag builds it.
            if (!holder.itemView.getTag().equals("_" + progress.tag)) {
                LogUtil.info("percent========== 不符合要求");
                return;
            }
            BaseFile extra = (BaseFile) progress.extra1;
            if (extra == null) {
                return;
            }
            // A currentSize above the known file size is capped on the Progress object itself, so
            // later readers see the capped value too; e.g. size 2048 and currentSize 3000 become
            // 2048, giving percent 1.0.
            long total = progress.currentSize;
            if (extra.getSize() > 0 && total > extra.getSize()) {
                progress.currentSize = extra.getSize();
            }
            // The percent is current over file size when the size is known, otherwise the Progress
            // fraction; e.g. 512 of 2048 gives 0.25.
            float percent = extra.getSize() > 0 ? (float) progress.currentSize / extra.getSize() : progress.fraction;
            LogUtil.info("percent==========" + percent+"time="+progress.currentSize);
            progressView.setProgress(percent);
            TextView fileStatus = holder.getView(R.id.tv_file_upload_status);
            // The bar is made visible on every accepted callback, and the status branches below
            // hide it again for every state except loading.
            if (progressView.getVisibility() != View.VISIBLE) {
                progressView.setVisibility(View.VISIBLE);
            }

            holder.setText(R.id.tv_file_download_size_and_percent, formatFileSize(progress.currentSize) + "/" + formatFileSize(extra.getSize()));
            // These branches follow those in convert, except that finish shows completion text
            // with the current/total size and posts UploadStatusChanged; NONE and other statuses
            // change nothing more.
            if (progress.status == Progress.ERROR) {
                holder.setText(R.id.tv_file_upload_status, "上传失败，请稍后重试");
                progressView.setVisibility(View.INVISIBLE);
                fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_DB1700));
                long size = ((BaseFile) progress.extra1).getSize();
                if (progress.currentSize > size) {
                    holder.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()) + "/" + formatFileSize(((BaseFile) progress.extra1).getSize()));
                }
            } else if (progress.status == Progress.WAITING) {
                holder.setText(R.id.tv_file_upload_status, "等待中");
                progressView.setVisibility(View.INVISIBLE);
                fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            } else if (progress.status == Progress.LOADING) {
                if (progressView.getVisibility() != View.VISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.tv_file_upload_status, "上传中");
                fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            } else if (progress.status == Progress.PAUSE) {
                holder.setText(R.id.tv_file_upload_status, "已暂停");
                progressView.setVisibility(View.INVISIBLE);
                fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
            } else if (progress.status == Progress.FINISH) {
                holder.setText(R.id.tv_file_upload_status, "上传完成");
                progressView.setVisibility(View.INVISIBLE);
                fileStatus.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
                LogUtil.info("percent==========notificated" + percent + "time="+System.currentTimeMillis());
                holder.setText(R.id.tv_file_download_size_and_percent, formatFileSize(((BaseFile) progress.extra1).getSize()) + "/" + formatFileSize(((BaseFile) progress.extra1).getSize()));
                EventBus.getDefault().post(new UploadStatusChanged(position));
            }

            LogUtil.info("percent=========="+"finish" + percent+"time="+System.currentTimeMillis());
        }

        @Override
        public void onStart(Progress progress) {
            LogUtil.info("onStart"+"-----"+progress);
        }

        @Override
        public void onFinish(String s, Progress progress) {
            LogUtil.info("finishProcess"+"---"+progress);
            LogUtil.info("finishResult"+"---"+s);
            EventBus.getDefault().post(new UploadStatusChanged(position));
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

    /**
     * Puts an underscore before the progress tag, e.g. "abc" becomes "_abc"; onProgress rebuilds
     * the same string, so the two must change together.
     */
    private String createTag(UploadTask task) {
        LogUtil.debug("progress tag" + task.progress.tag);
        return "_" + task.progress.tag;
    }

    @Override
    public void convertHeader(@NotNull BaseViewHolder helper, @NotNull UploadSection item) {
        if (item.isHeader() && item.isFinished()) {
            helper.getView(R.id.iv_clear).setVisibility(View.VISIBLE);
            String finished = getContext().getString(R.string.upload_finished);
            helper.setText(R.id.tv_download_file_status_label, String.format(getContext().getString(R.string.text_upload_finished_count), uploadedCount));
            helper.getView(R.id.iv_pause_all).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_download_file_status_label, String.format(getContext().getString(R.string.text_uploading_count), uploadingCount));
            helper.getView(R.id.iv_pause_all).setVisibility(View.VISIBLE);
            ImageView img = helper.getView(R.id.iv_pause_all);
            if (hasUploading) {
                img.setImageResource(R.drawable.transmission_btn_pause_all_blue);
            } else {
                img.setImageResource(R.drawable.transmission_btn_start_all_blue);
            }
        }
    }

    public boolean isHasUploading() {
        return hasUploading;
    }

    /**
     * Only stores the flag; the header icon changes the next time the header is bound.
     */
    public void setHasUploading(boolean hasUploading) {
        this.hasUploading = hasUploading;
    }

    /**
     * These counts are read only in convertHeader, so a new value shows the next time the header
     * is bound.
     */
    public void setUploadedCount(int uploadedCount) {
        this.uploadedCount = uploadedCount;
    }

    public void setUploadingCount(int uploadingCount) {
        this.uploadingCount = uploadingCount;
    }

    public void resumeAll() {
    }
}
