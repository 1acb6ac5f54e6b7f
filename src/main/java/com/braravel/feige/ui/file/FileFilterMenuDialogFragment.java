/*
 * Shows a bottom sheet grid of file-type filters, highlights the filter currently in force, and
 * reports the filter the user picks. newInstance stores the current filter string in the
 * arguments. onViewCreated maps that string to a grid index to preselect, then binds six icons
 * together with names from a string array. When a cell is tapped, the index is mapped back to a
 * FileTypeFilter string and passed to the listener. The two mappings in onViewCreated must stay
 * the reverse of each other and follow the order of the icon array.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.FileTypeAdapter;

import java.util.Arrays;

/**
 * A fragment that shows a list of items as a modal bottom sheet.
 * <p>
 */
public class FileFilterMenuDialogFragment extends BottomSheetDialogFragment {

    private static final String FILE_FILTER_TYPE = "file_filter_type";
    private static final String FILE_POSITION = "item_position";
    private int[] itemImage;
    private String[] itemName;
    private FileTypeAdapter addDialogAdapter;
    /**
     * Despite its name, this field holds the filter listener. It is checked when a tap arrives, so
     * taps made before it is set are dropped.
     */
    public OnFileFilterClickListener onFileDirOperateClickListener;

    /**
     * filterType is expected to be one of the FileTypeFilter values, and null or empty preselects
     * the first cell.
     */
    public static FileFilterMenuDialogFragment newInstance(String filterType) {
        final FileFilterMenuDialogFragment fragment = new FileFilterMenuDialogFragment();
        final Bundle args = new Bundle();
        args.putString(FILE_FILTER_TYPE, filterType);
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
        final RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The index in this array is the grid position used by both mappings below: 0 all, 1 word,
        // 2 excel, 3 ppt, 4 pdf and 5 picture.
        itemImage = new int[]{R.drawable.screen_btn_all_files,
                R.drawable.screen_btn_word,
                R.drawable.screen_btn_excel,
                R.drawable.screen_btn_ppt,
                R.drawable.screen_btn_pdf,
                R.drawable.screen_btn_picture
        };
        String filterType = getArguments().getString(FILE_FILTER_TYPE);
        itemName = getResources().getStringArray(R.array.text_file_filter_dialog_item);
        addDialogAdapter = new FileTypeAdapter(itemName, itemImage);
        RecyclerUtils.initGrid(recyclerView, addDialogAdapter, false, 3);
        // FILTER_TYPE_ALL is the empty string, so both a missing argument and the all filter end
        // up at index 0. A non-empty string that matches none of the constants makes no call, and
        // the selection stays as the adapter had it.
        if (TextUtils.isEmpty(filterType)) {
            addDialogAdapter.setSelectedItem(0);
        } else {
            // For example, newInstance("3") equals FILTER_TYPE_PPT, so cell 3 is selected, and
            // tapping cell 3 below sends "3" again.
            if (filterType.equals(FileTypeFilter.FILTER_TYPE_WORD)) {
                addDialogAdapter.setSelectedItem(1);
            } else if (filterType.equals(FileTypeFilter.FILTER_TYPE_EXCEL)) {
                addDialogAdapter.setSelectedItem(2);
            } else if (filterType.equals(FileTypeFilter.FILTER_TYPE_PPT)) {
                addDialogAdapter.setSelectedItem(3);
            } else if (filterType.equals(FileTypeFilter.FILTER_TYPE_PDF)) {
                addDialogAdapter.setSelectedItem(4);
            } else if (filterType.equals(FileTypeFilter.FILTER_TYPE_PICTURE)) {
                addDialogAdapter.setSelectedItem(5);
            }
        }
        addDialogAdapter.setNewInstance(Arrays.asList(itemName));
        addDialogAdapter.setOnMenuItemClickListener(new FileTypeAdapter.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClickListener(BaseQuickAdapter adapter, View view, int position) {
                if (onFileDirOperateClickListener != null) {
                    // The tapped position is mapped back to its filter string. A position outside
                    // 0 to 5 matches no case, so nothing is sent, and tapping the all cell sends
                    // the empty string.
                    switch (position) {
                        case 0:
                            onFileDirOperateClickListener.onFileOperateClickListener(FileTypeFilter.FILTER_TYPE_ALL);
                            break;
                        case 1:
                            onFileDirOperateClickListener.onFileOperateClickListener(FileTypeFilter.FILTER_TYPE_WORD);
                            break;
                        case 2:
                            onFileDirOperateClickListener.onFileOperateClickListener(FileTypeFilter.FILTER_TYPE_EXCEL);
                            break;
                        case 3:
                            onFileDirOperateClickListener.onFileOperateClickListener(FileTypeFilter.FILTER_TYPE_PPT);
                            break;
                        case 4:
                            onFileDirOperateClickListener.onFileOperateClickListener(FileTypeFilter.FILTER_TYPE_PDF);
                            break;
                        case 5:
                            onFileDirOperateClickListener.onFileOperateClickListener(FileTypeFilter.FILTER_TYPE_PICTURE);
                            break;
                    }
                }
            }
        });
    }

    public void setOnFileFilterClickListener(OnFileFilterClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    public interface OnFileFilterClickListener {
        void onFileOperateClickListener(String filterType);
    }

    /**
     * These filter codes are passed in and out as strings. ALL is empty, which is why an absent or
     * empty argument is treated as all.
     */
    public static class FileTypeFilter {
        public static final String FILTER_TYPE_ALL = "";
        public static final String FILTER_TYPE_WORD = "1";
        public static final String FILTER_TYPE_EXCEL = "2";
        public static final String FILTER_TYPE_PPT = "3";
        public static final String FILTER_TYPE_PDF = "4";
        public static final String FILTER_TYPE_PICTURE= "7";
    }
}
