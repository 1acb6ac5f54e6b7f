/*
 * Shows a bottom sheet with two lists, one of sort orders and one of display styles, and reports
 * the user's pick to listeners that the caller sets. newInstance stores a scope and a sort type in
 * the arguments, and initEventAndData reads them and builds both lists. The sort list converts
 * between sort-type constants and row positions in both directions and highlights the current
 * choice. On a tap it notifies the sort listener and saves the tapped row under a key that
 * includes the scope. The style list passes the tapped row straight to the style listener.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util.RecyclerUtils;
import app.util.SpUtils;
import app.util.LogUtil;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseBottomSheetDialogFragment;
import com.braravel.feige.ui.file.adapter.FileSortAndStyleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FileSortDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.rv_file_sort)
    public RecyclerView recyclerViewSort;

    @BindView(R.id.rv_file_style)
    public RecyclerView recyclerViewStyle;

    private FileSortAndStyleAdapter fileSortAdapter;
    private FileSortAndStyleAdapter fileStyleAdapter;
    private List<String> sortList = new ArrayList<>();
    private List<String> styleList = new ArrayList<>();
    /**
     * Argument key for the scope. The scope is also appended to SORT_TYPE to form the preference
     * key for the saved sort row.
     */
    private static final String FILE_POSITION = "scope";
    private static final String SORT_TYPE = "sort_type";
    /**
     * Public and nullable. When it is unset, a sort tap only moves the highlight and nothing is
     * saved.
     */
    public OnFileSortClickListener onFileSortClickListener;

    public OnFileShowStyleClickListener onFileShowStyleClickListener;

    private int[] itemImageSort;
    private String[] itemName;

    private int[] itemImageStyle;
    private String[] itemNameStyle;
    /**
     * Scope read from the arguments. It is 0 when the argument is absent.
     */
    private int currentScope;
    /**
     * The current FILE_SORT_TYPE constant, not a row position. It is seeded from the arguments and
     * rewritten on each sort tap.
     */
    private int sortType;


    public interface OnFileDirOperateClickListener {
        void onFileOperateClickListener(int position);
    }

    /**
     * 排序方式
     */
    public static class FILE_SORT_TYPE {
        public static final int SORT_BY_NAME = 0;//按名称(A-Za-z)
        public static final int SORT_BY_TIME = 1;//按时间(最新-最旧)
        public static final int SORT_BY_SIZE_DESC = 2;//按文件大小(大-小)
        public static final int SORT_BY_NAME_ZA = 3;//按名称(z-Az)
        public static final int SORT_BY_TIME_ASC = 4;//按时间(最旧-最新)
        public static final int SORT_BY_SIZE_ASC = 5;//按文件大小(小-大)
        public static final int SORT_BY_DEFAULT = 6;//默认排序
    }

    /**
     * 展示方式
     */
    public static class FILE_SHOW_TYPE {
        public static final int STYLE_LIST = 0;//列表模式
        public static final int STYLE_THUMBNAIL = 1;//缩略图模式
    }

    public interface OnFileShowStyleClickListener {
        void onFileShowStyleClickListener(int type);
    }

    public interface OnFileSortClickListener {
        void onFileSortClickListener(int type);
    }

    public void setOnFileShowStyleClickListener(OnFileShowStyleClickListener listener) {
        this.onFileShowStyleClickListener = listener;
    }

    public void setOnFileSortClickListener(OnFileSortClickListener listener) {
        this.onFileSortClickListener = listener;
    }

    /**
     * Use this factory rather than the bare constructor, because initEventAndData calls
     * getArguments() without a null check.
     */
    public static FileSortDialogFragment newInstance(int scope, int sortType) {
        FileSortDialogFragment fragment = new FileSortDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_POSITION, scope);
        bundle.putInt(SORT_TYPE, sortType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initEventAndData() {
        currentScope = getArguments().getInt(FILE_POSITION);
        initSortList(recyclerViewSort);
        initStyleList(recyclerViewStyle);
    }

    /**
     * 配置排序方式
     */
    private void initSortList(RecyclerView recyclerViewSort) {
        itemImageSort = new int[]{
                R.drawable.common_btn_sort_by_default,
                R.drawable.common_btn_sort_by_name_default,
                R.drawable.common_btn_sort_by_name_default_za,
                R.drawable.common_btn_sort_by_time_default,
                R.drawable.common_btn_sort_by_time_default_desc,
                R.drawable.common_btn_sort_by_file_size_default,
                R.drawable.common_btn_sort_by_file_size_desc};
        itemName = getResources().getStringArray(R.array.text_file_sort);
        fileSortAdapter = new FileSortAndStyleAdapter(itemName, itemImageSort);
        // When the argument is missing this falls back to SORT_BY_DEFAULT (6), which the switch
        // below maps to row 0.
        sortType = getArguments().getInt(SORT_TYPE, FILE_SORT_TYPE.SORT_BY_DEFAULT);
        RecyclerUtils.setupRecyclerView(recyclerViewSort, fileSortAdapter, false);
        sortList = Arrays.asList(itemName);
        fileSortAdapter.setSortType(sortType);
        LogUtil.debug("sort type====" + sortType);
        // map the sort type to its position in the list
        switch (sortType) {
            case FileSortDialogFragment.FILE_SORT_TYPE.SORT_BY_NAME:
                fileSortAdapter.setSelectedItem(1);
                break;
            case FileSortDialogFragment.FILE_SORT_TYPE.SORT_BY_TIME:
                fileSortAdapter.setSelectedItem(4);
                break;
            case FileSortDialogFragment.FILE_SORT_TYPE.SORT_BY_SIZE_DESC:
                fileSortAdapter.setSelectedItem(6);
                break;
            case FileSortDialogFragment.FILE_SORT_TYPE.SORT_BY_NAME_ZA:
                fileSortAdapter.setSelectedItem(2);
                break;
            case FileSortDialogFragment.FILE_SORT_TYPE.SORT_BY_TIME_ASC:
                fileSortAdapter.setSelectedItem(3);
                break;
            case FileSortDialogFragment.FILE_SORT_TYPE.SORT_BY_SIZE_ASC:
                fileSortAdapter.setSelectedItem(5);
                break;
            case FileSortDialogFragment.FILE_SORT_TYPE.SORT_BY_DEFAULT:
                fileSortAdapter.setSelectedItem(0);
                break;
        }
        fileSortAdapter.setNewInstance(sortList);
        fileSortAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter,
                                            @NonNull @NotNull View view, int position) {
                        fileSortAdapter.setSelectedItem(position);
                        // map the list position back to its sort type
                        switch (position) {
                            case 0:
                                sortType = FILE_SORT_TYPE.SORT_BY_DEFAULT;
                                break;
                            case 1:
                                sortType = FILE_SORT_TYPE.SORT_BY_NAME;
                                break;
                            case 2:
                                sortType = FILE_SORT_TYPE.SORT_BY_NAME_ZA;
                                break;
                            case 3:
                                sortType = FILE_SORT_TYPE.SORT_BY_TIME_ASC;
                                break;
                            case 4:
                                sortType = FILE_SORT_TYPE.SORT_BY_TIME;
                                break;
                            case 5:
                                sortType = FILE_SORT_TYPE.SORT_BY_SIZE_ASC;
                                break;
                            case 6:
                                sortType = FILE_SORT_TYPE.SORT_BY_SIZE_DESC;
                                break;
                        }
                        // Saving happens only when a listener is set. The saved value is the row
                        // position, not the constant: with scope 2 and row 4, the value 4 is
                        // stored under "sort_type2".
                        if (onFileSortClickListener != null) {
                            onFileSortClickListener.onFileSortClickListener(sortType);
                            SpUtils.putInt2(SORT_TYPE + currentScope, position);
                        }
                    }
                }
        );
    }

    /**
     * 配置展示方式
     */
    private void initStyleList(RecyclerView recyclerViewStyle) {
        // Row 0 is the list style and row 1 is the thumbnail style, which match the FILE_SHOW_TYPE
        // values 0 and 1. That is why the tapped position is passed on as the style type. The
        // style adapter gets no initial selection.
        itemImageStyle = new int[]{
                R.drawable.common_list,
                R.drawable.common_thumbnail};
        itemNameStyle = getResources().getStringArray(R.array.text_file_style);
        fileStyleAdapter = new FileSortAndStyleAdapter(itemNameStyle, itemImageStyle);
        RecyclerUtils.setupRecyclerView(recyclerViewStyle, fileStyleAdapter, false);
        styleList = Arrays.asList(itemNameStyle);
        fileStyleAdapter.setNewInstance(styleList);
        fileStyleAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter,
                                            @NonNull @NotNull View view, int position) {
                        fileStyleAdapter.setSelectedItem(position);
                        if (onFileShowStyleClickListener != null) {
                            onFileShowStyleClickListener.onFileShowStyleClickListener(position);
                        }
                    }
                }
        );
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_dialog_file_sort;
    }
}
