/*
 * Shows a bottom-sheet menu of actions for one file or folder and reports the chosen action to a
 * listener as a DirOperate code. A newInstance overload stores the entity, position, optional
 * parent id and recent flag in the arguments, which onViewCreated reads back. onViewCreated then
 * sets the default enabled state by scope, requests permissions through PermissionViewModel for
 * scopes 1, 3 and 4, and observes the reply. The reply fills permissionMaps, and initPermission
 * then enables or dims each row. onClick checks permissionMaps again for every scope but 2 before
 * calling the listener, so the listener must be set before the user taps, or taps are silently
 * dropped.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with the operations available on a recently used file or folder.
 */
public class FileOperateMoreItemListRecentDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private View mView;
    private BottomSheetBehavior<View> mBehavior;
    @BindView(R.id.ll_preview)
    public LinearLayoutCompat llPreview;
    @BindView(R.id.ll_operate_download)
    public LinearLayoutCompat llOperateDownload;
    @BindView(R.id.ll_operate_star)
    public LinearLayoutCompat llOperateStar;
    @BindView(R.id.ll_operate_create_share_link)
    public LinearLayoutCompat llOperateCreateShareLink;
    @BindView(R.id.ll_operate_forward)
    public LinearLayoutCompat llOperateForward;
    @BindView(R.id.ll_operate_open_by_other)
    public LinearLayoutCompat llOperateOpenByOther;
    @BindView(R.id.ll_operate_attribute)
    public LinearLayoutCompat llOperateAttribute;
    @BindView(R.id.ll_operate_open_folder)
    public LinearLayoutCompat llOperateOpenFolder;

    /**
     * Action icons whose alpha drops to 0.25 when their row is disabled and goes back to 1 when it
     * is enabled.
     */
    @BindView(R.id.iv_operate_download)
    public ImageView ivOperateDownload;
    @BindView(R.id.iv_operate_star)
    public ImageView ivOperateStar;
    @BindView(R.id.iv_operate_create_share_link)
    public ImageView ivOperateCreateShareLink;
    @BindView(R.id.iv_operate_forward)
    public ImageView ivOperateForward;
    @BindView(R.id.iv_operate_open_by_other)
    public ImageView ivOperateOpenByOther;
    @BindView(R.id.iv_operate_attribute)
    public ImageView ivOperateAttribute;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;
    @BindView(R.id.tv_operate_preview)
    public TextView tvOperatePreview;
    @BindView(R.id.iv_operate_open_folder)
    public ImageView ivOperateOpenFolder;
    @BindView(R.id.iv_preview)
    public ImageView ivPreview;
    @BindView(R.id.tv_operate_name_star)
    public TextView tvOperateNameStar;
    @BindView(R.id.tv_operate_name_create_share_link)
    public TextView tvOperateNameCreateShareLink;
    @BindView(R.id.tv_operate_name_forward)
    public TextView tvOperateNameForward;
    @BindView(R.id.tv_operate_name_open_by_other)
    public TextView tvOperateNameOpenByOther;
    @BindView(R.id.tv_operate_name_downlaod)
    public TextView tvOperateNameDownlaod;
    @BindView(R.id.tv_operate_name_attribute)
    public TextView tvOperateNameAttribute;
    /**
     * True from onStart until onDismiss, read by callers through isAdd() to tell whether the sheet
     * is currently up.
     */
    private boolean isAdd;
    /**
     * Read from the arguments in onViewCreated; its scope picks both the default row state and
     * which permission request is sent.
     */
    private FileInfoEntity fileInfoEntity;
    private List<Integer> imageIconList = new ArrayList<>();
    private Unbinder mUnBinder;
    /**
     * Receives the DirOperate code of each accepted tap; every dispatch is null-checked, so an
     * unset listener means taps do nothing.
     */
    public OnFileDirOperateClickListener onFileDirOperateClickListener;
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;

    private int[] itemImage;
    private String[] itemName;

    /**
     * Bundle keys shared by the newInstance overloads and onViewCreated; a key must match on both
     * sides or the value reads back as null or false.
     */
    private final static String FILE_ENTITY = "file_item";
    private final static String FILE_POSITION = "item_position";
    private final static String FILE_PARENT_ID = "parentId";
    private final static String IS_RECENT = "is_recent";

    /**
     * Screen height divided by screen width, set in onCreate; for example 2340 by 1080 pixels
     * gives about 2.17.
     */
    private float dpiRatio;
    private PermissionViewModel permissionViewModel;
    /**
     * Parent folder id from the arguments; it is null when the two-argument newInstance was used,
     * and getPermisionByScope requires it for files.
     */
    private String parentId;
    /**
     * Maps an access name from the server reply to its granted flag; a later entry with the same
     * name overwrites an earlier one, and a missing name counts as denied in hasPermission.
     */
    private ArrayMap<String, Boolean> permissionMaps = new ArrayMap<String, Boolean>();

    /**
     * Sets the initial row state before any permission reply arrives. Scope 2 gets all six
     * permission-gated rows enabled at full colour and alpha. Every other scope starts with them
     * disabled and dimmed, so nothing can be tapped until initPermission runs on a successful
     * reply.
     */
    private void defaultPermission() {
        if (fileInfoEntity.getScope() != 2) {
            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_3D333333));

            llOperateAttribute.setEnabled(false);
            llOperateDownload.setEnabled(false);
            llOperateForward.setEnabled(false);
            llOperateOpenByOther.setEnabled(false);
            llOperateCreateShareLink.setEnabled(false);
            llOperateStar.setEnabled(false);

            ivOperateDownload.setAlpha(0.25f);
            ivOperateForward.setAlpha(0.25f);
            ivOperateOpenByOther.setAlpha(0.25f);
            ivOperateCreateShareLink.setAlpha(0.25f);
            ivOperateStar.setAlpha(0.25f);
            ivOperateAttribute.setAlpha(0.25f);

        } else {
            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_333333));

            // In the scope 2 branch all six icons are restored to full alpha, the attribute icon
            // included.
            ivOperateAttribute.setAlpha(1f);

            llOperateAttribute.setEnabled(true);
            llOperateDownload.setEnabled(true);
            llOperateForward.setEnabled(true);
            llOperateOpenByOther.setEnabled(true);
            llOperateCreateShareLink.setEnabled(true);
            llOperateStar.setEnabled(true);

            ivOperateDownload.setAlpha(1f);
            ivOperateForward.setAlpha(1f);
            ivOperateOpenByOther.setAlpha(1f);
            ivOperateCreateShareLink.setAlpha(1f);
            ivOperateStar.setAlpha(1f);
        }
    }

    /**
     * Sends one permission request whose ViewModel method depends on scope: 1 calls
     * geEpPermissions, 3 calls geEgPermissions, 4 calls geDpPermissions. Any other scope sends
     * nothing, so its rows keep the disabled state from defaultPermission.
     */
    private void getPermisionByScope() {
        if (fileInfoEntity.getScope() == 1) {
            if (fileInfoEntity.isFile()) {
                // A file is queried with its own id plus the parent id, so a missing or empty
                // parentId ends in a RuntimeException rather than a request with no parent.
                if (TextUtils.isEmpty(parentId)) {
                    throw new RuntimeException(" parent can not be empty");
                }
                permissionViewModel.geEpPermissions(String.valueOf(fileInfoEntity.getItemId()), null, parentId);
            } else {
                // A folder is queried by its id alone in the second slot, with no file id and no
                // parent id.
                permissionViewModel.geEpPermissions(null, String.valueOf(fileInfoEntity.getItemId()), null);
            }

        } else if (fileInfoEntity.getScope() == 3) {
            if (fileInfoEntity.isFile()) {
                if (TextUtils.isEmpty(parentId)) {
                    throw new RuntimeException(" parent can not be empty");
                }
                permissionViewModel.geEgPermissions(String.valueOf(fileInfoEntity.getItemId()), null, String.valueOf(parentId));
            } else {
                permissionViewModel.geEgPermissions(null, String.valueOf(fileInfoEntity.getItemId()), null);
            }
        } else if (fileInfoEntity.getScope() == 4) {
            if (fileInfoEntity.isFile()) {
                if (TextUtils.isEmpty(parentId)) {
                    throw new RuntimeException(" parent can not be empty");
                }
                permissionViewModel.geDpPermissions(String.valueOf(fileInfoEntity.getItemId()), null, String.valueOf(parentId));
            } else {
                permissionViewModel.geDpPermissions(null, String.valueOf(fileInfoEntity.getItemId()), null);
            }
        }
    }

    /**
     * Operation codes passed to {@link OnFileDirOperateClickListener}.
     */
    public static class DirOperate {
        /**
         * Integer codes passed to onFileOperateClickListener; each value must stay distinct so the
         * receiver can tell the actions apart.
         */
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


    /**
     * Returns the height in pixels that Display.getSize reports for the default display of the
     * given context.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        wm.getDefaultDisplay().getSize(outPoint);
        return outPoint.y;
    }

    /**
     * An access name that never arrived from the server is treated as denied, so every check fails
     * closed until a reply fills permissionMaps.
     */
    private boolean hasPermission(String code) {
        // 判断权限
        if (permissionMaps.containsKey(code)) {
            return permissionMaps.get(code);
        } else {
            return false;
        }
    }


    private void initPermission() {
        // 判断权限
        if (!hasPermission("download")) {
            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_3D333333));
            llOperateDownload.setEnabled(false);
            llOperateForward.setEnabled(false);
            llOperateOpenByOther.setEnabled(false);
            ivOperateDownload.setAlpha(0.25f);
            ivOperateForward.setAlpha(0.25f);
            ivOperateOpenByOther.setAlpha(0.25f);
        } else {
            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_333333));
            llOperateDownload.setEnabled(true);
            llOperateForward.setEnabled(true);
            llOperateOpenByOther.setEnabled(true);
            ivOperateDownload.setAlpha(1f);
            ivOperateForward.setAlpha(1f);
            ivOperateOpenByOther.setAlpha(1f);
        }
        // The share-link row depends only on the "share" permission.
        if (!hasPermission("share")) {
            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_3D333333));
            llOperateCreateShareLink.setEnabled(false);
            ivOperateCreateShareLink.setAlpha(0.25f);
        } else {
            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_333333));
            llOperateCreateShareLink.setEnabled(true);
            ivOperateCreateShareLink.setAlpha(1f);
        }
        // The attribute row depends on "lookProperty".
        if (!hasPermission("lookProperty")) {
            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_3D333333));
            llOperateAttribute.setEnabled(false);
            ivOperateAttribute.setAlpha(0.25f);
        } else {
            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_333333));
            llOperateAttribute.setEnabled(true);
            ivOperateAttribute.setAlpha(1f);
        }
        // The star row depends on "star", whichever of collect or uncollect its label shows.
        if (!hasPermission("star")) {
            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_3D333333));
            llOperateStar.setEnabled(false);
            ivOperateStar.setAlpha(0.25f);
        } else {
            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_333333));
            llOperateStar.setEnabled(true);
            ivOperateStar.setAlpha(1f);
        }
    }

    /**
     * Leaves out the parent id, so getString returns null for it; for a file in scope 1, 3 or 4,
     * getPermisionByScope then throws.
     */
    public static FileOperateMoreItemListRecentDialogFragment newInstance(int position, FileInfoEntity fileInfoEntity) {
        FileOperateMoreItemListRecentDialogFragment fileOperateMoreItemListDialogFragment = new FileOperateMoreItemListRecentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putInt(FILE_POSITION, position);
        fileOperateMoreItemListDialogFragment.setArguments(bundle);
        return fileOperateMoreItemListDialogFragment;
    }

    /**
     * Adds the parent id that file permission requests need; the recent flag is left absent and
     * reads back as false.
     */
    public static FileOperateMoreItemListRecentDialogFragment newInstance(int position, FileInfoEntity fileInfoEntity, String parentId) {
        FileOperateMoreItemListRecentDialogFragment fileOperateMoreItemListDialogFragment = new FileOperateMoreItemListRecentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putInt(FILE_POSITION, position);
        bundle.putString(FILE_PARENT_ID, parentId);
        fileOperateMoreItemListDialogFragment.setArguments(bundle);
        return fileOperateMoreItemListDialogFragment;
    }

    /**
     * With isRecent true, onViewCreated hides the star and attribute rows.
     */
    public static FileOperateMoreItemListRecentDialogFragment newInstance(int position, FileInfoEntity fileInfoEntity, String parentId, boolean isRecent) {
        FileOperateMoreItemListRecentDialogFragment fileOperateMoreItemListDialogFragment = new FileOperateMoreItemListRecentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putInt(FILE_POSITION, position);
        bundle.putString(FILE_PARENT_ID, parentId);
        bundle.putBoolean(IS_RECENT, isRecent);
        fileOperateMoreItemListDialogFragment.setArguments(bundle);
        return fileOperateMoreItemListDialogFragment;
    }

    /**
     * Reports whether the sheet is between onStart and onDismiss, as tracked by isAdd.
     */
    public boolean isAdd() {
        return isAdd;
    }

    @Override
    public void onClick(View view) {
        // Disabled rows do not deliver clicks, but each gated case still checks permissionMaps
        // itself for any scope other than 2, where everything is allowed, so a tap that lands
        // before a reply or after a denial returns early without notifying the listener.
        switch (view.getId()) {
            case R.id.ll_preview://预览
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_PREVIEW);
                }
                break;
            case R.id.ll_operate_download://下载
                // Forward and open-by-other below reuse this same "download" check, matching how
                // initPermission groups those rows.
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("download")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DOWNLOAD);
                }
                break;
            case R.id.ll_operate_star://收藏
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("star")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_COLLECT);
                }
                break;
            case R.id.ll_operate_create_share_link://生成分享链接
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("share")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_CREATE_SHARE_LINK);
                }
                break;
            case R.id.ll_operate_forward://  转发好友和邮箱
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("download")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_FORWORD);
                }
                break;
            case R.id.ll_operate_open_by_other://用其它方式打开
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("download")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_OPEN_BY_OTHER);
                }
                break;
            case R.id.ll_operate_attribute://属性
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("lookProperty")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_ATTRIBUTE);
                }
                break;
            case R.id.ll_operate_history_version: //历史版本
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("move")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_HISTORY_VERSION);
                }
                break;
            // Delete checks a different permission for files ("deleteFile") than for folders
            // ("deleteFolder").
            case R.id.ll_operate_delete: //删除
                if (fileInfoEntity.getScope() != 2) {
                    if (fileInfoEntity.isFile()) {
                        if (!hasPermission("deleteFile")) {
                            return;
                        }
                    } else {
                        if (!hasPermission("deleteFolder")) {
                            return;
                        }
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DELETE);
                }
                break;
            // Unlike the other cases, scope 2 breaks out here before dispatch, so move or copy is
            // reported only when the scope is not 2 and "move" is granted.
            case R.id.ll_operate_move:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("move")) {
                        return;
                    }
                } else {
                    break;
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_MOVE_COPY);
                }
                break;
            // Preview and open-folder are never permission-gated and dispatch whenever a listener
            // is set.
            case R.id.ll_operate_open_folder://打开所在目录
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_OPOEN_DIRECTORY);
                }
                break;
            case R.id.ll_operate_top://置顶
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("top")) {
                        return;
                    }
                }
                if (onFileDirOperateClickListener != null) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_TOP);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the pixel size of the activity's display to compute dpiRatio; getActivity() must
        // not be null, which holds once the fragment is attached in onCreate.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        dpiRatio = (float) metrics.heightPixels / (float) metrics.widthPixels;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // Inflated with no parent, so the root layout params from the XML are not applied here;
        // the bottom sheet container supplies the sizing.
        mView = inflater.inflate(R.layout.fragment_item_more_operate_recent_dialog, null);
        // The show listener runs once the dialog is on screen and the sheet has been measured, so
        // bottomSheet.getHeight() returns the real content height there.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                // 展开到内容的完整高度
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Using the full sheet height as the peek height opens the sheet fully at once
                // instead of stopping at the default collapsed height.
                behavior.setPeekHeight(bottomSheet.getHeight());
                // Asks for a new layout pass so the changed peek height takes effect on the sheet
                // that is already showing.
                coordinatorLayout.getParent().requestLayout();
            }
        });
        //绑定ButterKnife
        mUnBinder = ButterKnife.bind(this, mView);
        // Views are bound just before returning, so they are ready when onViewCreated runs next.
        return mView;
    }

    @Override
    public void onDestroy() {
        // Unbinding here, in onDestroy rather than onDestroyView, keeps the view fields set until
        // the fragment itself goes away.
        mUnBinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        getParentFragmentManager()
                .beginTransaction()
                .remove(this);
        // Cleared before the parent's onDismiss so that isAdd() already reports the sheet as gone.
        isAdd = false;
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        // Set before the window lookup, so isAdd() turns true as soon as the dialog starts.
        isAdd = true;
        View bottomSheetView = (getDialog().getWindow()).findViewById(R.id.design_bottom_sheet);
        // Makes the sheet container transparent so only the inflated layout's own background
        // shows.
        bottomSheetView.setBackgroundResource(android.R.color.transparent);
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The entity must have been put in the arguments by newInstance; a missing entity is null
        // here and fails at the first getScope call below.
        fileInfoEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
        parentId = getArguments().getString(FILE_PARENT_ID);
        // Defaults to false for the overloads that never write IS_RECENT.
        boolean isRecent = getArguments().getBoolean(IS_RECENT, false);

        // The ViewModel is scoped to this fragment, so its LiveData lives and dies with this
        // sheet.
        permissionViewModel = new ViewModelProvider(this).get(PermissionViewModel.class);
        // Runs before any request so the rows never show as enabled while permissions for scopes
        // other than 2 are still unknown.
        defaultPermission();
        // Scope 2 has everything allowed, so no permission request is sent for it.
        if (fileInfoEntity.getScope() != 2) {
            getPermisionByScope();
        }
        // Observing after the request was sent still gets the result, because LiveData delivers
        // its latest value to a newly active observer; the view lifecycle owner stops delivery
        // once the view is destroyed.
        permissionViewModel.getMutableLiveDataPermissions().observe(getViewLifecycleOwner(), new Observer<BasePackage<List<FolderPermission>>>() {
            @Override
            public void onChanged(BasePackage<List<FolderPermission>> resultPackage) {
                // A reply counts as success only when the outer code and the inner data code both
                // equal "0000" and a result list is present.
                if (resultPackage.getCode().equals("0000")
                        && resultPackage.getData().getCode().equals("0000")
                        && resultPackage.getData().getResultData() != null) {
                    // Each entry turns into an access-name-to-flag pair; the map is only written
                    // to, never cleared, so a second reply keeps any names that are not in it.
                    for (int i = 0; i < resultPackage.getData().getResultData().size(); i++) {
                        FolderPermission folderPermission = resultPackage.getData().getResultData().get(i);
                        permissionMaps.put(folderPermission.getAccessName(), folderPermission.isHasAccess());
                    }
                    // Runs once per successful reply, after the whole list is in the map, so all
                    // rows are re-evaluated together.
                    initPermission();
                } else {
                    // The outer message wins when it is non-empty. Otherwise the inner result
                    // message is shown when the reply carries data.
                    if (TextUtils.isEmpty(resultPackage.getMessage())) {
                        if (resultPackage.getData() != null) {
                            ToastHelper.showText(getContext(), resultPackage.getData().getResultMsg());
                        }
                    } else {
                        ToastHelper.showText(getContext(), resultPackage.getMessage());
                    }
                }
            }
        });
        // Hiding happens after the permission styling, so a hidden row stays gone whatever
        // initPermission later does to its enabled state.
        if (isRecent) {
            llOperateStar.setVisibility(View.GONE);
            llOperateAttribute.setVisibility(View.GONE);
        }

        // Only these eight rows get this fragment as their click listener.
        llPreview.setOnClickListener(this);
        llOperateDownload.setOnClickListener(this);
        llOperateStar.setOnClickListener(this);
        llOperateCreateShareLink.setOnClickListener(this);
        llOperateForward.setOnClickListener(this);
        llOperateOpenByOther.setOnClickListener(this);
        llOperateAttribute.setOnClickListener(this);
        llOperateOpenFolder.setOnClickListener(this);
        //设置是否已经收藏
        if (fileInfoEntity.isStar()) {
            // The label and icon show the opposite action for an item that is already starred,
            // while the dispatched code stays OPERATE_COLLECT in both cases.
            tvOperateNameStar.setText(getContext().getString(R.string.menu_un_collect));
            ivOperateStar.setImageResource(R.drawable.common_collected);
        } else {
            tvOperateNameStar.setText(getContext().getString(R.string.menu_collect));
            ivOperateStar.setImageResource(R.drawable.common_not_collected);
        }
        //设置文件图标
        ivFileType.setImageResource(CacheUtils.getFileIconRes(fileInfoEntity.isFile(), fileInfoEntity.getFileTypeId()));
        // The header shows the type icon from CacheUtils, keyed by file-or-folder and type id,
        // next to the item name.
        tvFileName.setText(fileInfoEntity.getItemName());
    }


    /**
     * Called with one DirOperate code for each accepted tap.
     */
    public interface OnFileDirOperateClickListener {
        void onFileOperateClickListener(int type);
    }

    /**
     * Should be called before the user can tap, since taps with no listener are dropped, not
     * queued.
     */
    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }
}
