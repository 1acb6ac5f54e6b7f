/*
 * Shows a bottom sheet of actions for one MyShareEntity: cancel, edit and copy. newInstance packs
 * the entity into the fragment arguments. onCreateView inflates the layout and binds the views,
 * and onViewCreated reads the entity back, fills in its icon and name and wires the three rows to
 * onClick. onClick turns the tapped row into a DirOperate code and passes it with the entity to
 * the OnShareFileOperateClickListener, which must be set before a tap for anything to happen.
 * onClick itself neither acts on the entity nor dismisses the sheet.
 */
package com.braravel.feige.ui.file;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.util.CacheUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.MyShareEntity;

import java.util.ArrayList;
import java.util.List;

public class MyShareFileOperateMoreItemListDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Argument keys: the entity is written under FILE_ENTITY as a Serializable and read back in
     * onViewCreated, so the dialog still has it after the fragment is recreated.
     */
    private static final String FILE_ENTITY= "file_item";
    private static final String FILE_POSITION = "item_position";
    /**
     * Restored from the arguments in onViewCreated; it stays null if no arguments were set, and
     * onClick then passes null to the listener.
     */
    private MyShareEntity myShareEntity;
    private FileInfoEntity fileInfoEntity;

    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroy, so it is
     * usable only between those two callbacks.
     */
    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;

    @BindView(R.id.tv_file_name)
    public TextView tvFileName;

    private String[] itemName;
    private int[] itemImage;
    private List<Integer> imageIconList = new ArrayList<>();
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;
    private float dpiRatio;
    private View mView;
    /**
     * Handle returned by ButterKnife.bind; unbind may be called only once, because a second call
     * throws.
     */
    private Unbinder mUnBinder;
    public OnFileDirOperateClickListener onFileDirOperateClickListener;

    /**
     * Receives every row tap; it can be set directly or through
     * setOnShareFileOperateClickListener, and while it is null taps do nothing.
     */
    public OnShareFileOperateClickListener onShareFileOperateClickListener;

    /**
     * Stores the entity and position in the arguments rather than in fields, because Android
     * rebuilds fragments through the no-argument constructor and only the arguments bundle is
     * restored.
     */
    public static MyShareFileOperateMoreItemListDialogFragment newInstance(int position, MyShareEntity entity) {
        final MyShareFileOperateMoreItemListDialogFragment fragment = new MyShareFileOperateMoreItemListDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the icon: a folder gets the folder drawable; for files, type ids 1 to 10 each map to
     * one drawable and any other id falls back to common_cloud. For example, id 4 gives
     * file_icon_pdf, while 0 or 11 give common_cloud. It needs ivFileType to be bound, so call it
     * only after onCreateView.
     */
    public void initFileType(MyShareEntity myShareEntity) {
        if (myShareEntity.isFile()) {
            switch (myShareEntity.getFileTypeId()) {
                case 1:
                    ivFileType.setImageResource(R.drawable.file_icon_word);
                    break;
                case 2:
                    ivFileType.setImageResource(R.drawable.file_icon_excel);
                    break;
                case 3:
                    ivFileType.setImageResource(R.drawable.file_icon_ppt);
                    break;
                case 4:
                    ivFileType.setImageResource(R.drawable.file_icon_pdf);
                    break;
                case 5:
                    ivFileType.setImageResource(R.drawable.file_icon_unknown_format);
                    break;
                case 6:
                    ivFileType.setImageResource(R.drawable.file_icon_audio_and_video);
                    break;
                case 7:
                    ivFileType.setImageResource(R.drawable.file_icon_picture);
                    break;
                case 8:
                    ivFileType.setImageResource(R.drawable.file_icon_zip_rar);
                    break;
                case 9:
                    ivFileType.setImageResource(R.drawable.file_icon_ofd);
                    break;
                case 10:
                    ivFileType.setImageResource(R.drawable.file_icon_txt);
                    break;
                default:
                    ivFileType.setImageResource(R.drawable.common_cloud);
            }
        } else {
            ivFileType.setImageResource(R.drawable.file_icon_folder);
        }
    }

    @Override
    public void onClick(View view) {
        // Each recognised row sets its code and notifies the listener with the current entity;
        // taps on any other view fall through to default and send nothing.
        Integer operateCode = null;
        switch (view.getId()){
            case R.id.ll_operate_cancel:
                operateCode = DirOperate.OPERATE_CANCEL;
                if (onShareFileOperateClickListener != null) {
                    onShareFileOperateClickListener.onFileOperateClickListener(operateCode, myShareEntity);
                }
                break;
            case R.id.ll_operate_edit:
                operateCode = DirOperate.OPERATE_EDIT;
                if (onShareFileOperateClickListener != null) {
                    onShareFileOperateClickListener.onFileOperateClickListener(operateCode, myShareEntity);
                }
                break;
            case R.id.ll_operate_copy:
                operateCode = DirOperate.OPERATE_COPY;
                if (onShareFileOperateClickListener != null) {
                    onShareFileOperateClickListener.onFileOperateClickListener(operateCode, myShareEntity);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Codes sent to OnShareFileOperateClickListener. The notification dialog's own DirOperate also
     * uses 31 and 32 for different actions, so a code has a meaning only together with the
     * listener interface that received it.
     */
    public static class DirOperate{
        /**
         * 操作-取消链接
         */
        public static final int OPERATE_CANCEL = 31;

        /**
         * 操作-编辑
         */
        public static final int OPERATE_EDIT = 32;

        /**
         * 操作-复制链接
         */
        public static final int OPERATE_COPY = 33;

    }

    /**
     * <pre>
     *     desc  : 文件或目录被点击事件回调接口
     * </pre>
     */
    public interface OnFileDirOperateClickListener {

        void onFileOperateClickListener(int operateCode);
    }
    /**
     * <pre>
     *     desc  : 文件或目录被点击事件回调接口
     * </pre>
     */
    public interface OnShareFileOperateClickListener {

        /**
         * Called from onClick with one of the DirOperate codes and the entity read from the
         * arguments.
         */
        void onFileOperateClickListener(int operateCode, MyShareEntity myShareEntity);
    }


    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height-to-width ratio of the screen: a 1080 by 2340 pixel display gives 2340 / 1080 ≈
        // 2.17. Both ints are converted to float first, so the division keeps its fraction.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        dpiRatio = Float.valueOf(dm.heightPixels) / Float.valueOf(dm.widthPixels);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent because the dialog window hosts the view, not a container.
        mView = inflater.inflate(R.layout.fragment_item_more_share_link_operate_dialog, null);
        // Runs once the sheet is laid out. Setting the peek height to the sheet's full measured
        // height makes it open completely instead of at a partial peek, and the layout request
        // then applies the new height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog dialog1 = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material container that wraps this view inside the
                // BottomSheetDialog. The cast above holds because BottomSheetDialogFragment
                // creates a BottomSheetDialog.
                FrameLayout bottomSheet = dialog1.findViewById(com.braravel.feige.R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            }
        });
        // Binding must come after inflation, since the binder looks up the annotated ids inside
        // mView; a missing id throws here.
        mUnBinder =  ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        // Clears the bound views; onCreateView must have run first, otherwise mUnBinder is null.
        mUnBinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Makes the sheet container transparent so that only the inflated layout's own background
        // is drawn.
        getDialog().getWindow().findViewById(com.braravel.feige.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The entity is restored before the rows are wired, so onClick sees it.
        if (getArguments() != null) {
            myShareEntity = (MyShareEntity) getArguments().getSerializable(FILE_ENTITY);
        }
        if (myShareEntity != null) {
            // CacheUtils sets an icon first, then initFileType sets it again from its own table,
            // so the icon from initFileType is the one that shows.
            ivFileType.setImageResource(CacheUtils.getFileIconRes(myShareEntity.isFile(), myShareEntity
                    .getFileTypeId()));
            tvFileName.setText(myShareEntity.getItemName());
            initFileType(myShareEntity);
        }
        // The rows are wired even when the entity is null.
        mView.findViewById(R.id.ll_operate_cancel).setOnClickListener(this);
        mView.findViewById(R.id.ll_operate_edit).setOnClickListener(this);
        mView.findViewById(R.id.ll_operate_copy).setOnClickListener(this);
    }

    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    public void setOnShareFileOperateClickListener(OnShareFileOperateClickListener onShareFileOperateClickListener) {
        this.onShareFileOperateClickListener = onShareFileOperateClickListener;
    }
}
