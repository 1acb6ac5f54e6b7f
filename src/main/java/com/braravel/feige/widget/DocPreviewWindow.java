/*
 * A floating panel that shows a file-type icon, a count and a collapsible vertical list of
 * FileInfoEntity rows. Callers fill the list through addEntity, setFileInfoEntitys or updateDatas,
 * and the inner adapter renders the rows with setItemIcon. toggleExpand switches the view's width
 * between a collapsed 82dp and 2.6 times that, and shows the list only when expanded. Tapping a
 * row's name goes to the registered PreviewItemClickListener, while its close button ends the
 * matching app task recorded in App.menuIdMap, drops the row and posts a ClosePreviewEvent. The
 * tag, index, expanded flag and list are saved to and restored from a Bundle when the view is
 * recreated.
 */
package com.braravel.feige.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogUtil;

import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.preview.event.ClosePreviewEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;

public class DocPreviewWindow extends FrameLayout {
    private RecyclerView recyclerView;
    private DocPreviewItemAdapter adapter;
    private PreviewItemClickListener itemClickListener;
    private View rootView;
    private LinearLayout recyclerContainer;
    private ImageView fileTypeIcon;
    private TextView docNumText;
    /**
     * Public and writable from outside, while toggleExpand flips it and updateDatas resets it, so
     * it must match the real width and list visibility for the next toggle to go the right way.
     */
    public boolean isExpanded = false;
    /**
     * Null until addEntity, a setter or a restore assigns it, and refreshData dereferences it.
     * After replaceItems it is a different list object from the adapter's, so the two can hold
     * different entries.
     */
    private List<FileInfoEntity> datas;
    /**
     * Stored by toggleExpand, setPreviewTag and restore, then passed to the click listener and
     * into ClosePreviewEvent.
     */
    private String previewTag;
    /**
     * Only stored, saved and restored here; nothing in this class uses it for layout.
     */
    private int index;

    /**
     * Every constructor ends in initViews, so the child views and the adapter exist before any
     * setter can run.
     */
    public DocPreviewWindow(Context context) {
        super(context);
        initViews(context);
    }

    public DocPreviewWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DocPreviewWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public DocPreviewWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this window as root, inflate attaches the layout's children to it and returns this
        // same view, so rootView is the window itself.
        rootView = inflater.inflate(R.layout.layout_float_custom, this);
        fileTypeIcon = rootView.findViewById(R.id.iv_file_type);
        recyclerView = rootView.findViewById(R.id.rv_recycler);
        docNumText = rootView.findViewById(R.id.tv_doc_num);
        recyclerContainer = rootView.findViewById(R.id.ll_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on an empty list that it holds directly. Later data arrives either
        // copied through replaceItems or added directly by addEntity.
        adapter = new DocPreviewItemAdapter(new ArrayList<FileInfoEntity>());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 结束该文件对应的预览任务，并移除记录的任务id
     */
    private void finishPreviewTask(Context context, FileInfoEntity entity) {
        // The file URL is the key under which the task id was recorded in menuIdMap.
        String filePath = entity.getUrl();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (App.getInstance().menuIdMap.containsKey(filePath)) {
            int appTaskId = App.getInstance().menuIdMap.get(filePath);
            // Every task of this app is scanned and matched by TaskInfo id, and the loop keeps
            // going after a match.
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                LogUtil.debug("appTaskId===" + task.getTaskInfo().id);
                if (task.getTaskInfo().id == appTaskId) {
                    // finishAndRemoveTask closes the task and drops it from recents. The map entry
                    // goes with it, so a later close of the same URL only touches the list.
                    task.finishAndRemoveTask();
                    App.getInstance().menuIdMap.remove(filePath);
                }
            }
        }

    }

    /**
     * A non-static inner class, so the row listeners can read the window's listener, previewTag,
     * count text and list container.
     */
    public class DocPreviewItemAdapter extends RecyclerView.Adapter<DocPreviewItemAdapter.PreviewItemViewHolder> {
        private List<FileInfoEntity> items = new ArrayList<>();

        public DocPreviewItemAdapter(List<FileInfoEntity> items) {
            // Keeps the given list itself rather than a copy. getItems exposes that same list,
            // which addEntity writes into directly.
            this.items = items;
        }

        public List<FileInfoEntity> getItems() {
            return items;
        }

        public class PreviewItemViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView typeIcon;
            public TextView nameText;
            public ImageView closeButton;

            public PreviewItemViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                typeIcon = itemView.findViewById(R.id.iv_doc_type);
                nameText = itemView.findViewById(R.id.tv_doc_name);
                closeButton = itemView.findViewById(R.id.iv_close);
            }
        }

        /**
         * Listeners are attached once per holder, not per bind, so each click reads the holder's
         * current position through getAdapterPosition instead of a captured index.
         */
        @Override
        public PreviewItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_window, parent, false);
            PreviewItemViewHolder holder = new PreviewItemViewHolder(view);
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    FileInfoEntity entity = items.get(position);
                }
            });
            holder.nameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    FileInfoEntity entity = items.get(position);
                    // The name text is the only row part that reaches the listener, and with no
                    // listener set the click does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onPreviewItemClickListener(DocPreviewWindow.this, entity, previewTag);
                    }
                }
            });
            holder.typeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    FileInfoEntity entity = items.get(position);
                }
            });
            holder.closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION means the holder has no current row, for instance right after a
                    // data-set change before the next layout. Reading items at -1 would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FileInfoEntity entity = items.get(position);
                    // The task is finished before the row is removed, using the entity's URL. An
                    // entity with no recorded task id is only removed from the list.
                    finishPreviewTask(getContext(), entity);
                    // remove(Object) drops the first element equal to entity, and only from the
                    // adapter's list; datas keeps it.
                    items.remove(entity);
                    adapter.notifyDataSetChanged();
                    // The list container is hidden once the list is empty, and nothing here shows
                    // it again; the next expand through toggleExpand does.
                    if (items.size() == 0) {
                        recyclerContainer.setVisibility(GONE);
                    }
                    // The count follows the adapter's list, so after closing three of three rows
                    // it reads 0.
                    docNumText.setText(String.valueOf(items.size()));
                    LogUtil.debug("close preview tag===:" + previewTag);
                    // Posted after the list and count are updated, carrying the removed entity and
                    // this window's current tag.
                    EventBus.getDefault().post(new ClosePreviewEvent(entity, previewTag));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewItemViewHolder holder, int position) {
            // Icon choice is delegated to the window's setItemIcon, so all rows use the same
            // type-id mapping.
            setItemIcon(holder, items.get(position));
            holder.nameText.setText(items.get(position).getItemName());
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Copies the entries into the adapter's own list, so the caller's list is not shared. The
         * argument must not be getItems() itself: clear() would empty it before addAll runs,
         * leaving zero rows.
         */
        public void replaceItems(List<FileInfoEntity> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Needs datas to be non-null. It can only hide the list container; showing it again is left to
     * toggleExpand.
     */
    private void refreshData(String tag, int index) {
        if (datas.size() == 0) {
            recyclerContainer.setVisibility(GONE);
        }
        adapter.replaceItems(datas);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        docNumText.setText(String.valueOf(datas.size()));
    }

    /**
     * Creates datas on first use. Both datas and the adapter's copy gain the entity, and the
     * count shown is the adapter's count.
     */
    public void addEntity(FileInfoEntity entity) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(entity);
        adapter.getItems().add(entity);
        adapter.notifyDataSetChanged();
        docNumText.setText(String.valueOf(adapter.getItemCount()));
    }

    public List<FileInfoEntity> getDatas() {
        return datas;
    }

    public DocPreviewItemAdapter getDocPreviewItemAdapter() {
        return adapter;
    }

    public int getIndex() {
        return index;
    }

    public String getPreviewTag() {
        return previewTag;
    }

    /**
     * Rounds to the nearest pixel: 82dp at density 2.75 gives 225.5 + 0.5 = 226.
     */
    public int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns the same field as isExpanded.
     */
    public boolean isExpaned() {
        return isExpanded;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Type ids 1 to 8 each pick a drawable. Any other id, and any entry for which isFile() is
     * false, gets the same drawable as id 8.
     */
    public void setItemIcon(DocPreviewItemAdapter.PreviewItemViewHolder holder, FileInfoEntity entity) {
        if (entity.isFile()) {
            switch (entity.getFileTypeId()) {
                case 1:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_word);
                    break;
                case 2:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_excel);
                    break;
                case 3:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_ppt);
                    break;
                case 4:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_pdf);
                    break;
                case 6:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_audio_and_video);
                    break;
                case 5:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_unknown_format);
                    break;
                case 8:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_zip_rar);
                    break;
                case 7:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_picture);
                    break;
                default:
                    holder.typeIcon.setImageResource(R.drawable.file_icon_zip_rar);
                    break;
            }
        } else {
            holder.typeIcon.setImageResource(R.drawable.file_icon_zip_rar);
        }
    }

    /**
     * Flips isExpanded and resizes the view. The collapsed width is dp2px(82), and the expanded
     * width is that value times 2.6, truncated: 226 px collapsed gives 587 px expanded at density
     * 2.75. The cast needs the parent to give this view FrameLayout.LayoutParams or a subclass,
     * because LayoutParams here resolves to FrameLayout's type.
     */
    @NotNull
    public void toggleExpand(String previewTag) {
        this.previewTag = previewTag;
        LayoutParams params;
        if (isExpanded) {
            isExpanded = false;
            params = (LayoutParams) getLayoutParams();
            if (params != null) {
                params.width = dp2px(getContext(), 82);
                setLayoutParams(params);
                // When there are no layout params, the collapse changes only the flag and leaves
                // the list as it was.
                recyclerContainer.setVisibility(GONE);
            }
        } else {
            isExpanded = true;
            params = (LayoutParams) getLayoutParams();
            if (params != null) {
                params.width = (int) (dp2px(getContext(), 82) * 2.6);
                setLayoutParams(params);
            }
            LogUtil.debug("docListSize====>" + adapter.items.size());
            // The list is shown on expand even when the params are missing or the list is empty.
            recyclerContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the rows with a copy of list, keeps list itself as datas, and always leaves the
     * window collapsed, whatever its earlier state.
     */
    public void updateDatas(List<FileInfoEntity> list) {
        if (list.size() == 0) {
            recyclerContainer.setVisibility(GONE);
        }
        adapter.replaceItems(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        docNumText.setText(String.valueOf(list.size()));
        // datas becomes the caller's list object, while the adapter keeps its own copy.
        this.datas = list;
        LayoutParams params;
        isExpanded = false;
        params = (LayoutParams) getLayoutParams();
        if (params != null) {
            // Uses the same collapsed width as toggleExpand, so the next toggle expands.
            params.width = dp2px(getContext(), 82);
            setLayoutParams(params);
            recyclerContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Expects the Bundle built by onSaveInstanceState, read with the same keys. When isExpanded
     * was saved as true, the expanded width and list visibility are re-applied here. The super state
     * is handed on after the rows are refreshed.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        LogUtil.debug("docpreviewWindow=== onRestoreInstanceState");
        Bundle saveState = (Bundle) state;
        Parcelable superState = saveState.getParcelable("super_data");
        // A missing "tag" entry restores as "tag_word".
        previewTag = saveState.getString("tag", "tag_word");
        index = saveState.getInt("index", 0);
        LogUtil.debug("docpreviewWindow index=== onRestoreInstanceState tag" + previewTag);
        LogUtil.debug("docpreviewWindow index=== onRestoreInstanceState index" + index);
        isExpanded = saveState.getBoolean("isOpen", false);
        datas = (List<FileInfoEntity>) saveState.getSerializable("fileInfoList");
        // refreshData reads datas.size(), so a null "fileInfoList" is restored as an empty list.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        refreshData(previewTag, index);
        if (isExpanded) {
            // toggleExpand flips the flag, so the flag is cleared first. Calling it with the saved
            // true still set would collapse the window instead of expanding it.
            isExpanded = false;
            toggleExpand(previewTag);
        }
        super.onRestoreInstanceState(superState);
    }

    /**
     * Android calls this only for a view that has an id and has saving enabled. The keys written
     * here are the ones onRestoreInstanceState reads.
     */
    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        LogUtil.debug("docPreview index=== onSaveInstanceState");
        Bundle saveBundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        saveBundle.putParcelable("super_data", parcelable);
        saveBundle.putString("tag", previewTag);
        saveBundle.putInt("index", index);
        saveBundle.putBoolean("isOpen", isExpanded);
        // The cast requires datas to be a Serializable list, and its entries must serialize when
        // the Bundle is written. A null datas is stored as null and restored as an empty list.
        saveBundle.putSerializable("fileInfoList", (Serializable) datas);
        return saveBundle;
    }

    /**
     * Sets the header icon, not a row icon. Only ids 1 to 4 get their own drawable, and every
     * other id gets the generic preview drawable.
     */
    public void setFIleType(FileInfoEntity entity) {
        if (entity.getFileTypeId() == 1) {
            fileTypeIcon.setImageResource(R.drawable.file_icon_word);
        } else if (entity.getFileTypeId() == 2) {
            fileTypeIcon.setImageResource(R.drawable.file_icon_excel);
        } else if (entity.getFileTypeId() == 3) {
            fileTypeIcon.setImageResource(R.drawable.file_icon_ppt);
        } else if (entity.getFileTypeId() == 4) {
            fileTypeIcon.setImageResource(R.drawable.file_icon_pdf);
        } else {
            fileTypeIcon.setImageResource(R.drawable.common_icon_other_type_preview);
        }
    }

    /**
     * Works like updateDatas but leaves the width and expanded state untouched.
     */
    public void setFileInfoEntitys(List<FileInfoEntity> entities) {
        datas = entities;
        adapter.replaceItems(entities);
        if (entities.size() == 0) {
            recyclerContainer.setVisibility(GONE);
        }
        docNumText.setText(String.valueOf(entities.size()));
        adapter.notifyDataSetChanged();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnPreviewItemClickListener(PreviewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPreviewTag(String previewTag) {
        this.previewTag = previewTag;
        // invalidate only schedules a redraw; this class draws nothing from the tag.
        invalidate();
    }

    /**
     * Called only from a row's name text, with the window, the tapped entity and the current tag.
     */
    public interface PreviewItemClickListener {
        void onPreviewItemClickListener(DocPreviewWindow window, FileInfoEntity entity, String previewTag);
    }
}
