/*
 * Shows one recycle-bin entry's icon and name from the arguments, and turns a tap on either
 * operation row into a code for the listener. Butter Knife binds the views in onCreateView.
 * onViewCreated fills and wires them, and onDestroyView unbinds them, so each view creation gets
 * its own binding. The listener is a plain field that must be set before the rows are tapped. It
 * is not kept in the arguments.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util.CacheUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.ui.me.model.RecycleEntity;

/**
 * Bottom sheet for one recycle-bin item: restore (code 21) or delete for ever (code 22). The
 * caller dismisses the sheet after handling the code.
 */
public class RecyclerbinFileOperateMoreItemListDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Argument keys, shared by newInstance and onViewCreated.
     */
    private static final String FILE_ENTITY = "file_item";
    private static final String FILE_POSITION = "item_position";

    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.ll_operate_restore)
    public LinearLayoutCompat llOperateRestorer;
    @BindView(R.id.ll_operate_delete)
    public LinearLayoutCompat llOperateDeleter;

    /**
     * Holds the binding made in onCreateView so onDestroyView can undo exactly that one.
     */
    private Unbinder mUnBinder;
    private OnFileDirOperateClickListener onFileDirOperateClickListener;

    public static RecyclerbinFileOperateMoreItemListDialogFragment newInstance(int position, RecycleEntity entity) {
        RecyclerbinFileOperateMoreItemListDialogFragment fragment = new RecyclerbinFileOperateMoreItemListDialogFragment();
        Bundle args = new Bundle();
        // putSerializable accepts the entity only because RecycleEntity is Serializable.
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_more_recycler_operate_dialog, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments or no entity, the icon and name keep their layout defaults while both
        // rows still respond.
        RecycleEntity entity = getArguments() == null ? null : (RecycleEntity) getArguments().getSerializable(FILE_ENTITY);
        if (entity != null) {
            // The icon depends on whether the entry is a file and on its type id.
            ivFileType.setImageResource(CacheUtils.getFileIconRes(entity.isFile(), entity.getFileTypeId()));
            tvFileName.setText(entity.getItemName());
        }
        llOperateRestorer.setOnClickListener(this);
        llOperateDeleter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap is ignored and the sheet stays open.
        if (onFileDirOperateClickListener == null) {
            return;
        }
        // Both rows share this listener, so the view id decides which code is sent.
        if (view.getId() == R.id.ll_operate_restore) {
            onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_RESTORE);
        } else if (view.getId() == R.id.ll_operate_delete) {
            onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DESTROY);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound fields before the view is released, so no field points at a destroyed
        // view.
        mUnBinder.unbind();
        super.onDestroyView();
    }

    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    /**
     * Codes the listener receives: 21 for restore and 22 for permanent delete.
     */
    public static class DirOperate {
        /** 还原 */
        public static final int OPERATE_RESTORE = 21;
        /** 彻底删除 */
        public static final int OPERATE_DESTROY = 22;
    }

    /**
     * Receives only the code. The entry and its position stay with the caller.
     */
    public interface OnFileDirOperateClickListener {
        void onFileOperateClickListener(int operateType);
    }
}
