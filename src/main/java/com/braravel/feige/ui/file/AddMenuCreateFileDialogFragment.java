/*
 * Shows a bottom-sheet menu of three document types, each row built from an icon and a name from a
 * string array, and reports the tapped row to a registered listener as the index 0, 1 or 2. When
 * the sheet appears, its peek height is set to its full height, and its container background is
 * cleared in onStart. The isAdd flag is raised in show and onStart and lowered in onDismiss, so
 * isAdd() tells callers whether the sheet is up. The listener must be set through the public field
 * or the setter before a row is tapped; taps made with no listener do nothing.
 */
package com.braravel.feige.ui.file;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.AddDialogCreateFileAdapter;

import java.util.Arrays;

public class AddMenuCreateFileDialogFragment extends BottomSheetDialogFragment {

    /**
     * Bundle key under which newInstance stores its integer argument.
     */
    private static final String FILE_POSITION = "item_position";

    private AddDialogCreateFileAdapter addDialogAdapter;
    //菜单项名称
    private String[] itemName;
    //图标
    private int[] itemImage;

    //判断是否Dialog正在显示
    private boolean isAdd;

    /**
     * Receiver for row taps; while it is null the click handler drops every tap.
     */
    public OnFileDirOperateClickListener onFileDirOperateClickListener = null;

    /**
     * The integer goes into the fragment arguments, which the system keeps when it recreates the
     * fragment; the listener field is not kept, so it has to be set again after recreation.
     */
    public static AddMenuCreateFileDialogFragment newInstance(int itemCount) {
        AddMenuCreateFileDialogFragment fragment = new AddMenuCreateFileDialogFragment();
        Bundle args = new Bundle();
        args.putInt(FILE_POSITION, itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isAdd() {
        return isAdd;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs once the dialog is on screen and the sheet frame has a measured height. Using
        // that height as the peek height makes the collapsed state show the whole menu instead of
        // part of it, and the layout request on the coordinator's parent applies the new peek.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            }
        });
        // onViewCreated casts the root of this layout to RecyclerView, so the layout root must
        // stay a RecyclerView.
        return inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag here makes isAdd() report false however the sheet was closed, whether
        // by swipe, outside tap or back press.
        isAdd = false;
        getParentFragmentManager().beginTransaction().remove(this);
        isAdd = false;
    }



    @Override
    public void onStart() {
        // The background is cleared before super.onStart, where DialogFragment shows the dialog,
        // so the sheet never appears with its default background.
        isAdd = true;
        getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The icons are matched to the names by index, and that same index is what the click
        // handler forwards.
        itemImage = new int[]{R.drawable.common_icon_word, R.drawable.common_icon_excel, R.drawable.common_icon_ppt};
        itemName = getResources().getStringArray(R.array.text_add_dialog_item_create_file);
        addDialogAdapter = new AddDialogCreateFileAdapter(itemName, itemImage);
        RecyclerUtils.setupRecyclerView(recyclerView, addDialogAdapter, false, 3);
        // The names are the adapter's data, so the number of rows equals the number of strings in
        // the array.
        addDialogAdapter.setNewInstance(Arrays.asList(itemName));
        addDialogAdapter.setOnMenuItemClickListener(new AddDialogCreateFileAdapter.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClickListener(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (onFileDirOperateClickListener != null) {
                    // Positions 0, 1 and 2 pass through unchanged and equal OPERATE_WORD,
                    // OPERATE_EXCEL and OPERATE_PPT in AddMenuDialogFragment.CreateFileType; any
                    // other position is ignored.
                    switch (position) {
                        case 0:
                            onFileDirOperateClickListener.onFileOperateClickListener(0);
                            break;
                        case 1:
                            onFileDirOperateClickListener.onFileOperateClickListener(1);
                            break;
                        case 2:
                            onFileDirOperateClickListener.onFileOperateClickListener(2);
                            break;
                    }
                }
            }
        });
    }

    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // The flag is raised before super.show, so isAdd() is already true while the show
        // transaction is pending and onStart has not yet run.
        isAdd = true;
        return super.show(transaction, tag);
    }

    /**
     * Called with the type code of the tapped row.
     */
    public interface OnFileDirOperateClickListener {
        void onFileOperateClickListener(int type);
    }


}
