/*
 * Shows a bottom-sheet menu of operations for one file or folder and reports the chosen operation
 * to a listener as an integer code. newInstance packs the entity, position and optional parent id
 * into arguments. onCreateView inflates the sheet and binds views; onViewCreated reads the
 * arguments, sets row visibility and click handlers, and fills a permission map from a ViewModel's
 * LiveData. onClick checks that map for some operations before passing a DirOperate code to the
 * listener. The sheet is expanded to full height when shown and given a transparent container
 * background in onStart.
 */
package com.braravel.feige.ui.file;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.ArrayMap;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for every row that onViewCreated registers. It sends codes from
 * DirOperate to onFileDirOperateClickListener.
 */
public class FileOperateMoreListDownloadDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    /**
     * Argument keys used by newInstance and read back in onViewCreated. The position is stored but
     * not read anywhere in this class.
     */
    private static final String FILE_POSITION = "item_position";

    private static final String FILE_ENTITY = "file_item";
    private static final String FILE_PARENT_ID = "parentId";
    /**
     * Set from arguments in onViewCreated. It is -1 when the two-argument newInstance was used,
     * because that overload never puts FILE_PARENT_ID.
     */
    private int parentId;

    private List<Integer> imageIconList = new ArrayList<>();

    private String[] itemName;
    private int[] itemImage;

    /**
     * Screen height divided by width, computed in onCreate.
     */
    private float dpiRatio;

    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;

    private View mView;
    private Unbinder mUnBinder;

    private FileInfoEntity fileInfoEntity;


    @BindView(R.id.ll_preview)
    public LinearLayoutCompat llPreview;
    @BindView(R.id.ll_operate_download)
    public LinearLayoutCompat llOperateDownload;

    @BindView(R.id.ll_operate_star)
    public LinearLayoutCompat llOperateStar;
    @BindView(R.id.ll_operate_create_share_link)
    public LinearLayoutCompat llOperateCreateShareLink;


    @BindView(R.id.ll_operate_open_folder)
    public LinearLayoutCompat llOperateOpenFolder;

    @BindView(R.id.ll_operate_delete)
    public LinearLayoutCompat llOperateDelete;

    @BindView(R.id.ll_operate_forward)
    public LinearLayoutCompat llOperateForward;
    @BindView(R.id.ll_operate_open_by_other)
    public LinearLayoutCompat llOperateOpenByOther;


    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.iv_preview)
    public ImageView ivPreview;
    @BindView(R.id.tv_operate_preview)
    public TextView tvOperatePreview;
    @BindView(R.id.iv_operate_download)
    public ImageView ivOperateDownload;
    @BindView(R.id.tv_operate_name_downlaod)
    public TextView tvOperateNameDownlaod;

    @BindView(R.id.iv_operate_star)
    public ImageView ivOperateStar;
    @BindView(R.id.tv_operate_name_star)
    public TextView tvOperateNameStar;

    @BindView(R.id.iv_operate_create_share_link)
    public ImageView ivOperateCreateShareLink;
    @BindView(R.id.tv_operate_name_create_share_link)
    public TextView tvOperateNameCreateShareLink;


    @BindView(R.id.iv_operate_forward)
    public ImageView ivOperateForward;
    @BindView(R.id.tv_operate_name_forward)
    public TextView tvOperateNameForward;


    @BindView(R.id.iv_operate_open_by_other)
    public ImageView ivOperateOpenByOther;
    @BindView(R.id.tv_operate_name_open_by_other)
    public TextView tvOperateNameOpenByOther;


    @BindView(R.id.iv_operate_open_folder)
    public ImageView ivOperateOpenFolder;

    @BindView(R.id.tv_operate_delete)
    public TextView tvOperateDelete;
    @BindView(R.id.iv_operate_delete)
    public ImageView ivOperateDelete;


    /**
     * Scoped to this fragment through ViewModelProvider(this). Its permission LiveData feeds
     * permissionMaps.
     */
    private PermissionViewModel permissionViewModel;

    /**
     * Callback for the chosen operation. The int is one of the DirOperate constants.
     */
    public interface OnFileDirOperateClickListener {
        void onFileOperateClickListener(int operateCode);
    }

    /**
     * May be null. Every click branch checks it, so clicks before setOnFileDirOperateClickListener
     * are ignored.
     */
    public OnFileDirOperateClickListener onFileDirOperateClickListener;


    /**
     * Maps an access name such as "download" to whether it is granted. The map is empty until the
     * LiveData observer in onViewCreated fills it.
     */
    private ArrayMap<String, Boolean> permissionMaps = new ArrayMap<>();

    /**
     * Denies by default: a name not yet in the map returns false, so gated operations do nothing
     * until permissions arrive and grant them.
     */
    private boolean hasPermission(String name) {
        if (permissionMaps.containsKey(name)) {
            return permissionMaps.get(name);
        }
        return false;
    }


    /**
     * Builds the fragment through arguments so the entity and position are kept in the fragment's
     * Bundle. No parent id is stored, so parentId later reads as -1.
     */
    public static FileOperateMoreListDownloadDialogFragment newInstance(int position, FileInfoEntity fileInfoEntity) {
        FileOperateMoreListDownloadDialogFragment fileOperateMoreListDialogFragment = new FileOperateMoreListDownloadDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putInt(FILE_POSITION, position);

        fileOperateMoreListDialogFragment.setArguments(bundle);

        return fileOperateMoreListDialogFragment;
    }

    /**
     * Same as the two-argument form, plus FILE_PARENT_ID for onViewCreated to read.
     */
    public static FileOperateMoreListDownloadDialogFragment newInstance(int position, FileInfoEntity fileInfoEntity, int parentId) {
        FileOperateMoreListDownloadDialogFragment fileOperateMoreListDialogFragment = new FileOperateMoreListDownloadDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putInt(FILE_POSITION, position);
        bundle.putInt(FILE_PARENT_ID, parentId);
        fileOperateMoreListDialogFragment.setArguments(bundle);

        return fileOperateMoreListDialogFragment;
    }


    /**
     * Maps the clicked view's id to an operation code. In this class, onViewCreated registers only
     * six rows: preview, download, delete, forward, open-by-other and open-folder. Branches that
     * call return when a permission is missing end the same way as break, so the listener is
     * simply not called.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_preview:
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_PREVIEW);
                }
                break;

            // Download needs the "download" entry to be true. If permissions have not loaded, or
            // the entry is false, the tap is dropped without feedback.
            case R.id.ll_operate_download:
                if(!hasPermission("download")){
                    return;
                }

                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DOWNLOAD);
                }
                break;

            case R.id.ll_operate_top:
                if(!hasPermission("top")){
                    return;
                }

                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_TOP);
                }
                break;
            case R.id.ll_operate_star:
                if(!hasPermission("star")){
                    return;
                }

                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_COLLECT);
                }
                break;
            case R.id.ll_operate_create_share_link:
                if(!hasPermission("share")){
                    return;
                }

                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_CREATE_SHARE_LINK);
                }
                break;
            case R.id.ll_operate_forward:
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_FORWORD);
                }
                break;

            case R.id.ll_operate_open_folder:
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_OPOEN_DIRECTORY);
                }
                break;

            case R.id.ll_operate_open_by_other:
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_OPEN_BY_OTHER);
                }
                break;

            // The history-version row checks the same "move" entry as the move row below it.
            case R.id.ll_operate_history_version:
                if(!hasPermission("move")){
                    return;
                }

                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_HISTORY_VERSION);
                }
                break;
            case R.id.ll_operate_attribute:
                if(!hasPermission("lookProperty")){
                    return;
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_ATTRIBUTE);
                }
                break;
            case R.id.ll_operate_move:
                if(!hasPermission("move")){
                    return;
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_MOVE_COPY);
                }
                break;
            // Delete, like preview, forward, open-folder and open-by-other, is not checked against
            // permissionMaps.
            case R.id.ll_operate_delete:

                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DELETE);
                }
                break;
        }
    }

    /**
     * The cast to float comes before the division so the ratio keeps its fraction. For example,
     * 2340 / 1080 gives about 2.17 instead of the integer result 2.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        dpiRatio = (float) displayMetrics.heightPixels / displayMetrics.widthPixels;
    }


    /**
     * Inflates with a null parent, so the layout's root layout params are not applied against the
     * dialog container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_item_more_operate_recent_dialog, null);

        // Show the whole bottom sheet at once by setting the peek height to its full height
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Runs after the dialog is shown, when the sheet has been laid out and getHeight()
                // returns its real size.
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the Material library's container that holds the inflated
                // content inside a BottomSheetDialog.
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // With the peek height equal to the sheet's own height, the sheet opens fully
                // expanded instead of partly collapsed.
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                // Requests a new layout above the coordinator so the new peek height takes effect
                // on the visible sheet.
                coordinatorLayout.getParent().requestLayout();
            }
        });
        // Binds the @BindView fields and keeps the Unbinder so onDestroy can release them.
        mUnBinder = ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields. It relies on onCreateView having run, because mUnBinder is
        // only assigned there.
        mUnBinder.unbind();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        // Makes the sheet container transparent so only the inflated layout's own background is
        // drawn. getDialog() has been created by the time onStart runs.
        getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        super.onStart();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Relies on newInstance having set arguments. Without them getArguments() is null and this
        // line throws.
        fileInfoEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
        parentId=getArguments().getInt(FILE_PARENT_ID,-1);

        permissionViewModel = new ViewModelProvider(this).get(PermissionViewModel.class);

        // Tied to the view lifecycle, so updates stop after the view is destroyed. Each update
        // copies every FolderPermission into permissionMaps. A repeated access name overwrites the
        // earlier value, and a null result list leaves the map unchanged.
        permissionViewModel.getMutableLiveDataPermissions().observe(getViewLifecycleOwner(), new Observer<BasePackage<List<FolderPermission>>>() {
            @Override
            public void onChanged(BasePackage<List<FolderPermission>> listBasePackage) {

                if(listBasePackage.getData().getResultData()!=null){

                    for(int i=0;i<listBasePackage.getData().getResultData().size();i++){
                        FolderPermission folderPermission=listBasePackage.getData().getResultData().get(i);
                        permissionMaps.put(folderPermission.getAccessName(),folderPermission.isHasAccess());
                    }
                }
            }
        });



        // Hides preview, download, star, share-link and open-folder, and shows delete. Download
        // and open-folder still get click listeners below, but rows set to GONE cannot be tapped.
        llPreview.setVisibility(View.GONE);
        llOperateDownload.setVisibility(View.GONE);
        llOperateStar.setVisibility(View.GONE);
        llOperateCreateShareLink.setVisibility(View.GONE);

        llOperateDownload.setVisibility(View.GONE);
        llOperateOpenFolder.setVisibility(View.GONE);
        llOperateDelete.setVisibility(View.VISIBLE);


        llPreview.setOnClickListener(this);
        llOperateDownload.setOnClickListener(this);
        llOperateDelete.setOnClickListener(this);
        llOperateForward.setOnClickListener(this);
        llOperateOpenByOther.setOnClickListener(this);
        llOperateOpenFolder.setOnClickListener(this);
        // Full opacity and the dark text color make forward, open-by-other and delete look
        // enabled.
        ivOperateForward.setAlpha(1.0f);
        ivOperateOpenByOther.setAlpha(1.0f);
        ivOperateDelete.setAlpha(1.0f);

        tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_333333));
        tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_333333));
        tvOperateDelete.setTextColor(getResources().getColor(R.color.color_333333));

        // Files get an icon chosen by type id through CacheUtils. Folders always get the fixed
        // drawable.
        if (fileInfoEntity.isFile()) {
            int imageTypeId = CacheUtils.getFileTypeIcon(true, fileInfoEntity.getFileTypeId());
            ivFileType.setImageResource(imageTypeId);
        } else {
            ivFileType.setImageResource(R.drawable.racommon_rorzip);
        }
        tvFileName.setText(fileInfoEntity.getItemName());
    }


    /**
     * Must be called before the user taps a row; otherwise onClick finds a null listener and does
     * nothing.
     */
    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    /**
     * Operation codes passed to the listener, 0 through 13. OPERATE_CREATE_COPY and
     * OPERATE_HISTORY are never sent by onClick in this class.
     */
    public static class DirOperate {
        public static final int OPERATE_PREVIEW = 0;
        public static final int OPERATE_DOWNLOAD = 1;
        public static final int OPERATE_COLLECT = 2;
        public static final int OPERATE_TOP = 3;
        public static final int OPERATE_CREATE_SHARE_LINK = 4;
        public static final int OPERATE_ATTRIBUTE = 5;
        public static final int OPERATE_HISTORY_VERSION = 6;
        public static final int OPERATE_CREATE_COPY = 7;
        public static final int OPERATE_FORWORD = 8;
        public static final int OPERATE_OPEN_BY_OTHER = 9;
        public static final int OPERATE_DELETE = 10;
        public static final int OPERATE_MOVE_COPY = 11;
        public static final int OPERATE_HISTORY = 12;
        public static final int OPERATE_OPOEN_DIRECTORY = 13;
    }

}
