/*
 * Shows a bottom sheet that lists the folder operations for one FileInfoEntity and reports which
 * row the user tapped. newInstance packs the entity into the fragment arguments. onViewCreated
 * reads the entity back and passes a fixed icon array and a string resource array to the adapter.
 * A child click inside a row is forwarded as that row's position to the listener given to
 * setOnFileDirOperateClickListener. DirOperate names those positions for callers.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.util.RecyclerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A fragment that shows a list of items as a modal bottom sheet.
 * <p>
 */
public class FileDirMoreItemListDialogFragment extends BottomSheetDialogFragment {

    /**
     * These argument keys must be the same when newInstance writes the Bundle and when
     * onViewCreated reads it.
     */
    private static final String FILE_ENTITY = "file_item";
    private static final String FILE_POSITION = "item_position";
    private int[] itemImage;
    private String[] itemName;
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;
    /**
     * This is restored from the arguments each time the view is created, and it stays null before
     * that.
     */
    private FileInfoEntity fileInfoEntity;
    private List<Integer> imageIconList = new ArrayList<>();
    /**
     * The listener is read when a click arrives, not when the view is created, so it may be set
     * before or after the sheet is shown; while it is null, taps are ignored.
     */
    public OnFileDirOperateClickListener onFileDirOperateClickListener;

    /**
     * Build the fragment through this method rather than the constructor, because onViewCreated
     * calls getArguments() with no null check. The entity must be Serializable to go into the
     * Bundle, and it survives recreation because it is kept in the arguments.
     */
    public static FileDirMoreItemListDialogFragment newInstance(int itemCount, FileInfoEntity fileInfoEntity) {
        final FileDirMoreItemListDialogFragment fragment = new FileDirMoreItemListDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, fileInfoEntity);
        args.putInt(FILE_POSITION, itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The root of the inflated layout must itself be a RecyclerView, or this cast throws.
        final RecyclerView recyclerView = (RecyclerView) view;
        fileInfoEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // These icons and the names read next are passed to the adapter together, so their order
        // must stay in step with each other and with the DirOperate positions.
        itemImage = new int[]{R.drawable.common_btn_download_small,
                R.drawable.common_not_collected,
                R.drawable.common_btn_top,
                R.drawable.common_btn_create_sharing_link,
                R.drawable.common_btn_create_copy,
                R.drawable.common_btn_forward,
                R.drawable.common_btn_attribute,
                R.drawable.common_btn_delete
        };
        itemName = getResources().getStringArray(R.array.text_folder_more);
        dirFileOperateMoreAdapter = new DirFileOperateMoreAdapter(itemName, itemImage);
        RecyclerUtils.initList(recyclerView, dirFileOperateMoreAdapter, false);

        // The adapter binds this names list, so the number of rows follows the length of the
        // string array.
        dirFileOperateMoreAdapter.setNewInstance(Arrays.asList(itemName));

        dirFileOperateMoreAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                // The position is the adapter position of the tapped row, and callers compare it
                // with the DirOperate values.
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(position);
                }
            }
        });
    }

    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    public interface OnFileDirOperateClickListener {
        void onFileOperateClickListener(int itemPosition);
    }

    /**
     * These are row positions in list order. Position 2, the row with the top icon, has no
     * constant here.
     */
    public static class DirOperate {
        public static final int OPERATE_DOWNLOAD = 0;
        public static final int OPERATE_COLLECT = 1;
        public static final int OPERATE_CREATE_SHARE_LINK = 3;
        public static final int OPERATE_CREATE_COPY = 4;
        public static final int OPERATE_FORWORD= 5;
        public static final int OPERATE_ATTRIBUTE = 6;
        public static final int OPERATE_DELETE= 7;
    }
}
