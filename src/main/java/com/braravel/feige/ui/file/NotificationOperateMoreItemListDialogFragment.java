/*
 * Shows a bottom sheet for one received FileInfoEntity with download and forward-save rows, which
 * are enabled only when the entity allows downloading. onViewCreated restores the entity from the
 * arguments, shows its icon and name, starts a permission query chosen by its scope, dims or
 * enables the rows, and observes the distribute-address LiveData of FolderViewModel. A tap on an
 * allowed row asks the view model for the file's address. The response, not the tap, decides which
 * DirOperate code reaches the OnFileOperateClickListener, and every response closes the sheet, so
 * the listener hears about an action only after the request succeeds.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.CacheUtils;
import app.util.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.file.model.DistributeFileAddr;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class NotificationOperateMoreItemListDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Argument keys: the entity goes in as a Serializable under FILE_ENTITY and is read back in
     * onViewCreated.
     */
    private static final String FILE_ENTITY= "file_item";
    private static final String FILE_POSITION = "item_position";

    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;

    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    /**
     * Both action rows are bound so that onPermissionCheck can change their opacity and
     * clickability.
     */
    @BindView(R.id.ll_operate_download)
    public LinearLayoutCompat llOperateDownload;
    @BindView(R.id.ll_operate_forward_save)
    public LinearLayoutCompat llOperateForwardSave;

    private String[] itemName;
    private int[] itemImage;
    private List<Integer> imageIconList = new ArrayList<>();
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;
    private float dpiRatio;
    private View mView;
    private Unbinder mUnBinder;
    private String permission;
    /**
     * Created for this fragment in onViewCreated; onClick uses it, so a tap only works once
     * onViewCreated has run.
     */
    public FolderViewModel folderViewModel;

    public OnFileOperateClickListener onFileOperateClickListener;
    /**
     * Restored from the arguments; onClick and initFileType read it without a null check, so they
     * rely on it having been set.
     */
    private FileInfoEntity fileReceiveEntity;

    public OnFileDirOperateClickListener onFileDirOperateClickListener;

    /**
     * Stores the entity and position in the arguments, which Android restores when it recreates
     * the fragment.
     */
    public static NotificationOperateMoreItemListDialogFragment newInstance(int position, FileInfoEntity entity) {
        final NotificationOperateMoreItemListDialogFragment fragment = new NotificationOperateMoreItemListDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same icon table as the share dialog: folders get the folder drawable, type ids 1 to 10 map
     * to one drawable each, and any other id gives common_cloud. The file-or-folder test reads the
     * field while the type id comes from the parameter, so the field must be set before this is
     * called.
     */
    public void initFileType(FileInfoEntity fileInfoEntity) {
        if (fileReceiveEntity.isFile()) {
            switch (fileInfoEntity.getFileTypeId()) {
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
        // Each row checks isCanDownload again and returns without a request when it is false, so a
        // tap on a dimmed row does nothing. An allowed tap sends the message id with 1 for
        // download or 2 for forward-save; the outcome arrives later through the LiveData observed
        // in onViewCreated.
        int id = view.getId();
        if(id == R.id.ll_operate_download) {
            if (!fileReceiveEntity.isCanDownload()){
                return;
            }
            folderViewModel.getDistributeFileAddr(fileReceiveEntity.getMessageId(), 3, 1);
        }  else if(id == R.id.ll_operate_forward_save) {
            if (!fileReceiveEntity.isCanDownload()){
                return;
            }
            folderViewModel.getDistributeFileAddr(fileReceiveEntity.getMessageId(), 3, 2);
        }
    }

    /**
     * Codes handed to OnFileOperateClickListener after a successful address request. They share
     * the numbers 31 and 32 with the share dialog's DirOperate but stand for other actions.
     */
    public static class DirOperate{

        /**
         * 操作-下载
         */
        public static final int OPERATE_DOWNLOAD = 31;

        /**
         * 操作-转存
         */
        public static final int OPERATE_FORWORD_SAVE = 32;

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
    public interface OnFileOperateClickListener {

        /**
         * Called from the address observer with a DirOperate code and the restored entity.
         */
        void onFileOperateClickListener(int operateCode, FileInfoEntity fileReceiveEntity);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen height over width; a 1080 by 2340 pixel display gives about 2.17.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        dpiRatio = Float.valueOf(dm.heightPixels) / Float.valueOf(dm.widthPixels);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_item_more_notification_operate_dialog, null);
        // Once the sheet is shown, its peek height is set to its full height so it opens
        // completely, and a layout request then applies it.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog dialog1 = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = dialog1.findViewById(com.braravel.feige.R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            }
        });
        // Binds the four @BindView fields inside mView, so it must come after inflation.
        mUnBinder =  ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        mUnBinder.unbind();
        super.onDestroy();
    }

    /**
     * When the entity allows downloading, both rows are drawn fully opaque and made clickable;
     * otherwise they are drawn at 46% opacity and marked not clickable. The rows must already be
     * bound, which is why this runs from onViewCreated.
     */
    public void onPermissionCheck(FileInfoEntity fileReceiveEntity){
        if (fileReceiveEntity.isCanDownload()){
            llOperateDownload.setAlpha(1f);
            llOperateForwardSave.setAlpha(1f);
            llOperateDownload.setClickable(true);
            llOperateForwardSave.setClickable(true);
        } else {
            llOperateDownload.setAlpha(0.46f);
            llOperateForwardSave.setAlpha(0.46f);
            llOperateDownload.setClickable(false);
            llOperateForwardSave.setClickable(false);
        }
    }

    @Override
    public void onStart() {
        // A transparent container background lets only the inflated layout's background show.
        getDialog().getWindow().findViewById(com.braravel.feige.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            fileReceiveEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
        }
        // ViewModelProvider(this) scopes the view model to this fragment, so the requests and
        // LiveData here are not shared with the hosting screen.
        folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);
        //查询用户权限
        if (fileReceiveEntity != null) {
            ivFileType.setImageResource(CacheUtils.getFileIconRes(fileReceiveEntity.isFile(), fileReceiveEntity
                    .getFileTypeId()));
            tvFileName.setText(fileReceiveEntity.getItemName());
            initFileType(fileReceiveEntity);
            // Scope 1 starts geEpPermissionsSlight and scope 3 starts geEgPermissionsSlight, both
            // keyed by the item id as a string; any other scope starts no query.
            if (fileReceiveEntity.getScope() == 1){
                folderViewModel.geEpPermissionsSlight(String.valueOf(fileReceiveEntity.getItemId()), null,
                        null);
            } else if (fileReceiveEntity.getScope() == 3){
                folderViewModel.geEgPermissionsSlight(String.valueOf(fileReceiveEntity.getItemId()), null,
                        null);
            }
            // Row state comes from isCanDownload on the entity itself, not from the permission
            // query started above.
            onPermissionCheck(fileReceiveEntity);
        }

        // Observing with the view lifecycle owner stops delivery once the view is destroyed, which
        // keeps mView and the bound rows valid inside onChanged.
        folderViewModel.getDistributeAddrLiveData().observe(getViewLifecycleOwner(),
                new Observer<BasePackage<DistributeFileAddr>>() {
            @Override
            public void onChanged(BasePackage<DistributeFileAddr> distributeFileAddrBasePackage) {
                // There are three outcomes. If the envelope code and the inner code both equal
                // 0000, the listener gets OPERATE_DOWNLOAD when the result's operate code is 1 and
                // OPERATE_FORWORD_SAVE for any other value. If only the envelope code equals 0000,
                // the inner result message is shown as a toast. Otherwise the envelope message is
                // shown. Because of the &&, getData is read only when the envelope code matches.
                if (distributeFileAddrBasePackage.getCode().equals("0000") && distributeFileAddrBasePackage.getData().getCode().equals("0000")) {
                    if (distributeFileAddrBasePackage.getData().getResultData().getOperateCode() == 1){
                        if (onFileOperateClickListener != null) {
                            onFileOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DOWNLOAD, fileReceiveEntity);
                        }
                    } else {
                        if (onFileOperateClickListener != null) {
                            onFileOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_FORWORD_SAVE, fileReceiveEntity);
                        }
                    }
                } else if (distributeFileAddrBasePackage.getCode().equals("0000")){
                    ToastHelper.showText(mView.getContext(), distributeFileAddrBasePackage.getData().getResultMsg());
                } else {
                    ToastHelper.showText(mView.getContext(), distributeFileAddrBasePackage.getMessage());
                }
                // Closes the sheet after every outcome; the state-loss variant avoids the
                // exception a plain dismiss throws once the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });


        mView.findViewById(R.id.ll_operate_forward_save).setOnClickListener(this);
        mView.findViewById(R.id.ll_operate_download).setOnClickListener(this);
    }

    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    public void setOnFileOperateClickListener(OnFileOperateClickListener onFileOperateClickListener) {
        this.onFileOperateClickListener = onFileOperateClickListener;
    }
}
