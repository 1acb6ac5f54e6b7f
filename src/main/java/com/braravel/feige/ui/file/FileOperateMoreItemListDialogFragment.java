/*
 * Shows a bottom sheet of actions (preview, download, star, pin, share, rename, move, copy, delete
 * and others) for one file or folder, and reports the chosen action to a listener as an integer
 * code. The arguments set by newInstance give the entity, the parent id, the scope and the search
 * flags; onViewCreated reads them and, depending on scope, asks PermissionViewModel for the access
 * list. LiveData observers fill permissionMaps and then repaint each row through initGroupMenu and
 * initPermission, while defaultPermission sets the look before any reply arrives. Greying a row
 * changes only its colour and alpha, so onClick checks hasPermission again before it calls the
 * listener. The isAdd flag follows the dialog from show/onStart to onDismiss.
 */
package com.braravel.feige.ui.file;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.ToastHelper;

import butterknife.BindView;
import butterknife.Unbinder;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseDialogFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.me.model.StorageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom-sheet dialog fragment that acts as the click listener for every operation row. State
 * flows one way: arguments, then fields, then view-model requests, then permissionMaps, then row
 * appearance and click guards.
 */
public class FileOperateMoreItemListDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by the newInstance overloads and onViewCreated. The open-folder flag and
     * the scope are stored under inline literal keys instead, so a rename must change both the
     * writer and the reader.
     */
    private static final String FILE_POSITION = "item_position";
    private static final String FILE_ENTITY = "file_item";
    private static final String FILE_PARENT_ID = "parentId";
    private static final String IS_SEARCH = "is_search";
    private static final String IS_SHOW_COLLECT = "is_show_collect";

    private View mView;
    /**
     * Screen height divided by width, computed once in onCreate.
     */
    private float dpiRatio;
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;
    private String[] itemName;
    private int[] itemImage;
    /**
     * Receives the DirOperate code of the tapped row. It may stay null: every branch of onClick
     * checks it before calling, so with no listener a tap does nothing.
     */
    public OnFileDirOperateClickListener onFileDirOperateClickListener;

    /**
     * ButterKnife fills the view fields below from the layout returned by getLayout, and they must
     * be bound before onViewCreated uses them. Most operations are a LinearLayoutCompat row
     * holding an ImageView and a TextView. A denied row is drawn with text colour color_3D333333
     * and icon alpha 0.25; an allowed row uses color_333333 and alpha 1.
     */
    @BindView(R.id.rl_space_usage)
    public RelativeLayout rlSpaceUsage;
    @BindView(R.id.tv_space_storage_capacity)
    public TextView tvSpaceStorageCapacity;
    @BindView(R.id.pb_storage_usage)
    public ProgressBar spaceProgressBar;
    @BindView(R.id.tv_file_name)
    public TextView tvFileName;
    @BindView(R.id.ll_preview)
    public LinearLayoutCompat llPreview;
    @BindView(R.id.ll_operate_download)
    public LinearLayoutCompat llOperateDownload;
    @BindView(R.id.ll_operate_star)
    public LinearLayoutCompat llOperateStar;
    @BindView(R.id.ll_operate_top)
    public LinearLayoutCompat llOperateTop;

    @BindView(R.id.ll_operate_create_share_link)
    public LinearLayoutCompat llOperateCreateShareLink;
    @BindView(R.id.ll_operate_attribute)
    public LinearLayoutCompat llOperateAttribute;
    @BindView(R.id.ll_operate_history_version)
    public LinearLayoutCompat llOperateHistoryVersion;
    @BindView(R.id.ll_operate_create_copy)
    public LinearLayoutCompat llOperateCreateCopy;

    @BindView(R.id.ll_operate_forward)
    public LinearLayoutCompat llOperateForward;
    @BindView(R.id.ll_operate_open_by_other)
    public LinearLayoutCompat llOperateOpenByOther;

    @BindView(R.id.ll_operate_delete)
    public LinearLayoutCompat llOperateDeleter;
    @BindView(R.id.ll_operate_file_dynamic)
    public LinearLayoutCompat ll_operate_file_dynamic;
    @BindView(R.id.ll_operate_move)
    public LinearLayoutCompat llOperateMove;

    @BindView(R.id.ll_operate_copy)
    public LinearLayoutCompat llOperateCopy;

    @BindView(R.id.ll_operate_change_name)
    public LinearLayoutCompat llRename;
    @BindView(R.id.ll_operate_open_folder)
    public LinearLayoutCompat llOpenFolder;
    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;
    @BindView(R.id.iv_operate_delete)
    public ImageView ivOperateDelete;
    @BindView(R.id.tv_operate_name_delete)
    public TextView tvOperateNameDelete;

    @BindView(R.id.iv_operate_download)
    public ImageView ivOperateDownload;
    @BindView(R.id.tv_operate_name_downlaod)
    public TextView tvOperateNameDownlaod;
    @BindView(R.id.iv_operate_open_by_other)
    public ImageView ivOperateOpenByOther;
    @BindView(R.id.tv_operate_name_open_by_other)
    public TextView tvOperateNameOpenByOther;

    @BindView(R.id.iv_operate_forward)
    public ImageView ivOperateForward;
    @BindView(R.id.tv_operate_name_forward)
    public TextView tvOperateNameForward;

    @BindView(R.id.iv_operate_attribute)
    public ImageView ivOperateAttribute;
    @BindView(R.id.tv_operate_name_attribute)
    public TextView tvOperateNameAttribute;

    @BindView(R.id.iv_operate_create_share_link)
    public ImageView ivOperateCreateShareLink;
    @BindView(R.id.tv_operate_name_create_share_link)
    public TextView tvOperateNameCreateShareLink;

    @BindView(R.id.iv_operate_create_copy)
    public ImageView ivOperateCreateCopy;
    @BindView(R.id.tv_operate_name_create_copy)
    public TextView tvOperateNameCreateCopy;

    @BindView(R.id.iv_operate_history_version)
    public ImageView ivOperateHistoryVersion;
    @BindView(R.id.tv_operate_name_top)
    public TextView tvOperateNameTop;
    @BindView(R.id.iv_operate_top)
    public ImageView ivOperateTop;

    @BindView(R.id.tv_operate_name_star)
    public TextView tvOperateNameStar;
    @BindView(R.id.iv_operate_star)
    public ImageView ivOperateStar;
    @BindView(R.id.tv_operate_move)
    public TextView tvOperateMove;
    @BindView(R.id.iv_operate_move)
    public ImageView ivOperateMove;
    @BindView(R.id.tv_operate_copy)
    public TextView tvOperateCopy;
    @BindView(R.id.iv_operate_copy)
    public ImageView ivOperateCopy;
    @BindView(R.id.tv_operate_rename)
    public TextView tvRename;
    @BindView(R.id.iv_operate_rename)
    public ImageView ivOperateRename;

    @BindView(R.id.tv_operate_file_dynamic)
    public TextView tvFileDynamic;
    @BindView(R.id.iv_operate_file_dynamic)
    public ImageView ivFileDynamic;

    @BindView(R.id.iv_operate_distribute_files)
    public ImageView ivDistributeFiles;
    @BindView(R.id.ll_operate_distribute_files)
    public LinearLayoutCompat llCreateDistributeFiles;
    @BindView(R.id.tv_operate_distribute_files)
    public TextView tvOperateDistributeFiles;

    @BindView(R.id.tv_operate_preview)
    public TextView tvOperatePreview;
    @BindView(R.id.iv_preview)
    public ImageView ivPreview;

    @BindView(R.id.tv_operate_history_version)
    public TextView tvOperateHistoryVersion;

    private Unbinder mUnBinder;

    private FileInfoEntity fileInfoEntity;
    /**
     * True from show() or onStart() until onDismiss, and reported by isAdd() so callers can tell
     * whether the dialog is currently shown.
     */
    private boolean isAdd;
    /**
     * When true, or in search mode, the open-folder row is shown.
     */
    private boolean isOpenFolder;
    private List<FolderPermission> permissionList;
    private boolean isSearch;
    private boolean isShowCollect;
    /**
     * Created per fragment in onViewCreated; it issues the permission and space-usage requests
     * whose LiveData this fragment observes.
     */
    private PermissionViewModel permissionViewModel;
    /**
     * Parent id from the arguments. It is required for file permission requests in scopes 1, 3 and
     * 4, and the value "2" is one of the conditions for showing the space-usage bar.
     */
    private String parentId;
    /**
     * Effective scope. It starts from the argument, falls back to the entity's scope when the
     * argument is 0 or 2, and decides both the default row look and whether the space bar appears.
     */
    private int scope;
    /**
     * Access name mapped to granted flag, filled by the permissions observer. A name repeated in
     * one reply keeps the last value. hasPermission treats any missing name as denied.
     */
    private ArrayMap<String, Boolean> permissionMaps = new ArrayMap<>();
    private List<Integer> imageIconList = new ArrayList<>();
    /**
     * Set to true only when the permission reply's outer code is "1001"; it is never reset within
     * this fragment.
     */
    private boolean isNetError;//请求出错

    @Override
    public int getLayout() {
        return R.layout.fragment_item_more_operate_dialog;
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // For example, a 1080×2340 display gives 2340 / 1080 ≈ 2.17. The cast to float keeps the
        // fraction, which integer division would lose.
        dpiRatio = (float) heightPixels / widthPixels;
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.remove(this);

        isAdd = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        isAdd = true;
        super.onStart();
        LogUtil.debug("dialog start=====" + isAdd);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        // The sheet height is 47% of the screen height; a 2000 px screen gives (int)(2000 × 0.47)
        // = 940 px. The width fills the screen and the sheet sits at the bottom edge.
        params.height = (int) ((ScreenUtils.getScreenHeight(mActivity)) * 0.47);
        window.setAttributes(params);
        // A transparent window background lets only the layout's own background show around the
        // sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Minimal factory: the entity and the position only. parentId stays null, so onViewCreated
     * throws for a file whose scope is 1, 3 or 4, because getPermisionByScope requires a parent id
     * for files.
     */
    public static FileOperateMoreItemListDialogFragment newInstance(int position, FileInfoEntity entity) {
        FileOperateMoreItemListDialogFragment fm = new FileOperateMoreItemListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        fm.setArguments(args);
        return fm;
    }

    /**
     * Adds the parent id, which is needed for file permission requests and for the space-bar check
     * in onViewCreated.
     */
    public static FileOperateMoreItemListDialogFragment newInstance(int position, FileInfoEntity entity, String parentId) {
        FileOperateMoreItemListDialogFragment fm = new FileOperateMoreItemListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        args.putString(FILE_PARENT_ID, parentId);
        fm.setArguments(args);
        return fm;
    }

    /**
     * Adds the open-folder flag but no parent id, so it carries the same file restriction as the
     * two-argument form.
     */
    public static FileOperateMoreItemListDialogFragment newInstance(int position, FileInfoEntity entity, boolean isOpenFolder) {
        FileOperateMoreItemListDialogFragment fm = new FileOperateMoreItemListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        args.putBoolean("isOpenFolder", isOpenFolder);
        fm.setArguments(args);
        return fm;
    }

    /**
     * Adds both the open-folder flag and the parent id.
     */
    public static FileOperateMoreItemListDialogFragment newInstance(int position, FileInfoEntity entity, boolean isOpenFolder, String parentId) {
        FileOperateMoreItemListDialogFragment fm = new FileOperateMoreItemListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        args.putBoolean("isOpenFolder", isOpenFolder);
        args.putString(FILE_PARENT_ID, parentId);
        fm.setArguments(args);
        return fm;
    }

    /**
     * Full factory used by search and scoped lists. A scope of 0 here makes onViewCreated fall
     * back to the entity's own scope. isShowCollect matters only when isSearch is true.
     */
    public static FileOperateMoreItemListDialogFragment newInstance(int position, FileInfoEntity entity, boolean isOpenFolder, String parentId,
                                                                    boolean isSearch, int scope, boolean isShowCollect) {
        FileOperateMoreItemListDialogFragment fm = new FileOperateMoreItemListDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        args.putInt(FILE_POSITION, position);
        args.putBoolean("isOpenFolder", isOpenFolder);
        args.putString(FILE_PARENT_ID, parentId);
        args.putBoolean(IS_SEARCH, isSearch);
        args.putBoolean(IS_SHOW_COLLECT, isShowCollect);
        args.putInt("scope", scope);
        fm.setArguments(args);
        return fm;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        fileInfoEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
        isOpenFolder = getArguments().getBoolean("isOpenFolder", false);
        parentId = getArguments().getString(FILE_PARENT_ID);
        scope = getArguments().getInt("scope", 0);
        permissionViewModel = new ViewModelProvider(this).get(PermissionViewModel.class);
        //根据不同的供应获取不同的权限
        isSearch = getArguments().getBoolean(IS_SEARCH, false);
        isShowCollect = getArguments().getBoolean(IS_SHOW_COLLECT, true);
        // Scope resolution. With argument 0 or 2 the entity's scope is used, and no request is
        // sent when that scope is 2. Any other argument overwrites the entity's scope before the
        // request. For example, argument 3 with an entity scope of 1 sets the entity to 3, so
        // group permissions are fetched.
        if (scope == 0 || scope == 2) {
            scope = fileInfoEntity.getScope();
            if (fileInfoEntity.getScope() != 2)
                getPermisionByScope();
        } else {
            // This must happen before getPermisionByScope, because that method and hasPermission
            // read the scope from the entity, not from the field.
            fileInfoEntity.setScope(scope);
            getPermisionByScope();
        }

        // The space bar appears only when the parent id is "2", the scope is 3 and the dialog is
        // not in search mode. Only then is the usage request sent, so the storage observer below
        // gets no data in any other case.
        if ("2".equals(parentId) && scope == 3 && !isSearch) {
            rlSpaceUsage.setVisibility(View.VISIBLE);
            permissionViewModel.getSpaceUsage(scope, fileInfoEntity.getGroupId());
        }
        defaultPermission();
        // Observed with the fragment itself as lifecycle owner. On success it uses only the first
        // entry of the returned list; on any other reply the bar reads zero and a message is
        // toasted.
        permissionViewModel.getUserStorageInfoLiveData().observe(FileOperateMoreItemListDialogFragment.this, new Observer<BasePackage<BaseEntity<StorageInfo>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<StorageInfo>> bp) {
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    float total = bp.getData().getResultData().getVoList().get(0).getTotalSize();
                    float used = bp.getData().getResultData().getVoList().get(0).getUsedSize();
                    SpUtils.getString2("group_space");

                    // Both sizes are shown with two decimals, and the bar shows the used share as
                    // a whole percent. For example, used 3.5 and total 10 give "3.50" and "10.00"
                    // with progress (int)(0.35 × 100) = 35.
                    String groupCapacity = String.format(getString(R.string.group_space_capacity), String.format("%.2f", used), String.format("%.2f", total));
                    tvSpaceStorageCapacity.setText(groupCapacity);
                    spaceProgressBar.setProgress((int) (used / total * 100));

                } else {
                    // Failure path: the bar reads 0.00 of 0.00 with empty progress. The toast
                    // shows the inner result message when the outer code is "0000", and the outer
                    // message otherwise.
                    String groupCapacity = String.format(getString(R.string.group_space_capacity), String.format("%.2f", 0F), String.format("%.2f", 0F));
                    tvSpaceStorageCapacity.setText(groupCapacity);
                    spaceProgressBar.setProgress(0);
                    if (bp.getCode().equals("0000")) {
                        toastUtil.resetAndShow(bp.getData().getResultMsg());
                    } else {
                        toastUtil.resetAndShow(bp.getMessage());
                    }
                }

            }

        });


        // Tied to the view lifecycle, so replies that arrive after the view is destroyed are not
        // delivered. initGroupMenu runs first on every reply, whatever its outcome, so the
        // group-root rows stay hidden.
        permissionViewModel.getMutableLiveDataPermissions().observe(getViewLifecycleOwner(), new Observer<BasePackage<List<FolderPermission>>>() {
            @Override
            public void onChanged(BasePackage<List<FolderPermission>> listBasePackage) {
                initGroupMenu();
                // Only when both the outer and inner codes equal "0000", and the result list is
                // not null, is the map filled and the rows repainted. A null result list leaves
                // the defaultPermission look in place.
                if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0000")) {
                    if (listBasePackage.getData().getResultData() != null) {
                        for (int i = 0; i < listBasePackage.getData().getResultData().size(); i++) {
                            FolderPermission permission = listBasePackage.getData().getResultData().get(i);
                            permissionMaps.put(permission.getAccessName(), permission.isHasAccess());
                        }
                        //赋值完成后刷新的权限
                        initPermission();
                    }
                } else {
                    // An inner "0001" under an outer "0000" posts a TokenExpireEvent on the
                    // default EventBus for other components to handle. This dialog itself stays
                    // open.
                    if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0001")) {
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                    if (listBasePackage.getCode().equals("1001")) {
                        isNetError = true;
                    }
                    // The outer message takes precedence. The inner result message is toasted only
                    // when the outer one is empty and the data object exists.
                    if (!TextUtils.isEmpty(listBasePackage.getMessage())) {
                        ToastHelper.showText(getContext(), listBasePackage.getMessage());
                    } else if (listBasePackage.getData() != null && !TextUtils.isEmpty(listBasePackage.getData().getResultMsg())) {
                        ToastHelper.showText(getContext(), listBasePackage.getData().getResultMsg());
                    }
                }
            }
        });

        // Every row uses this fragment as its listener, so any new row must be registered here and
        // also handled in the onClick switch.
        llPreview.setOnClickListener(this);
        llOperateDownload.setOnClickListener(this);
        llOperateStar.setOnClickListener(this);
        llOperateTop.setOnClickListener(this);
        llOperateCreateShareLink.setOnClickListener(this);
        llOperateAttribute.setOnClickListener(this);
        llOperateHistoryVersion.setOnClickListener(this);
        llOperateCreateCopy.setOnClickListener(this);
        llOperateForward.setOnClickListener(this);
        llCreateDistributeFiles.setOnClickListener(this);

        llCreateDistributeFiles.setClickable(true);
        llOperateOpenByOther.setOnClickListener(this);

        llOperateDeleter.setOnClickListener(this);
        ll_operate_file_dynamic.setOnClickListener(this);
        llOperateMove.setOnClickListener(this);
        llOperateCopy.setOnClickListener(this);
        llRename.setOnClickListener(this);
        // Rename is made visible unconditionally here; the later initGroupMenu call hides it again
        // for a group root folder.
        llRename.setVisibility(View.VISIBLE);
        llOpenFolder.setOnClickListener(this);

        // The open-folder row appears when the caller requests it or in search mode; otherwise it
        // is hidden.
        if (isOpenFolder || isSearch) {
            llOpenFolder.setVisibility(View.VISIBLE);
        } else {
            llOpenFolder.setVisibility(View.GONE);
        }

        // In search mode pinning is always hidden, and starring is hidden only when the caller
        // passed isShowCollect as false.
        if (isSearch) {
            llOperateTop.setVisibility(View.GONE);
            //判断是不是可以显示收藏
            if (!isShowCollect) {
                llOperateStar.setVisibility(View.GONE);
            }
        }
        // The icon and label show the action a tap will perform: "un-collect" for an item that is
        // already starred, "collect" for one that is not.
        if (fileInfoEntity.isStar()) {
            ivOperateStar.setImageResource(R.drawable.common_collected);
            tvOperateNameStar.setText(getContext().getString(R.string.menu_un_collect));
        } else {
            ivOperateStar.setImageResource(R.drawable.common_not_collected);
            tvOperateNameStar.setText(getContext().getString(R.string.menu_collect));
        }

        // Same toggle pattern for pinning, driven by the entity's isTop flag.
        if (fileInfoEntity.isTop()) {
            ivOperateTop.setImageResource(R.drawable.common_btn_cancel_top);
            tvOperateNameTop.setText(getContext().getString(R.string.menu_un_top));
        } else {
            ivOperateTop.setImageResource(R.drawable.common_btn_top);
            tvOperateNameTop.setText(getContext().getString(R.string.menu_top));
        }

        // Folders lose the file-only rows (file dynamic, preview, history version, open-by-other).
        // For files, preview and file dynamic keep the visibility set in the layout.
        if (fileInfoEntity.isFile()) {
            llOperateHistoryVersion.setVisibility(View.VISIBLE);
            llOperateMove.setVisibility(View.VISIBLE);
            llOperateOpenByOther.setVisibility(View.VISIBLE);
        } else {
            ll_operate_file_dynamic.setVisibility(View.GONE);
            llPreview.setVisibility(View.GONE);
            llOperateHistoryVersion.setVisibility(View.GONE);
            llOperateOpenByOther.setVisibility(View.GONE);
        }
        // Called again after the file branch above, because that branch can make move visible and
        // the group-root rule has to hide it again.
        initGroupMenu();
        // Picks the header icon from the file/folder flag and the type id, and shows the item's
        // name beside it.
        int imageRes = CacheUtils.getFileIconRes(fileInfoEntity.isFile(), fileInfoEntity.getFileTypeId());
        ivFileType.setImageResource(imageRes);
        tvFileName.setText(fileInfoEntity.getItemName());
    }

    /**
     * Starting look before any permission reply. Scopes 1 and 3 begin mostly greyed out, because
     * their rights come from the server. Every other scope begins fully enabled; scope 4 is also
     * fetched, but it starts enabled and is dimmed only if the reply denies a right.
     */
    private void defaultPermission() {
        if (scope == 1 || scope == 3) {
            tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateDelete.setAlpha(0.25f);

            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateDownload.setAlpha(0.25f);
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateOpenByOther.setAlpha(0.25f);
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateForward.setAlpha(0.25f);

            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateAttribute.setAlpha(0.25f);

            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateCreateShareLink.setAlpha(0.25f);

            tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateCreateCopy.setAlpha(0.25f);

            tvOperateNameTop.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateTop.setAlpha(0.25f);

            tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateDelete.setAlpha(0.25f);

            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateStar.setAlpha(0.25f);
            tvOperateMove.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateMove.setAlpha(0.25f);
            tvOperateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateCopy.setAlpha(0.25f);
            tvRename.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateRename.setAlpha(0.25f);
            tvFileDynamic.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivFileDynamic.setAlpha(0.25f);
        } else {
            tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateDelete.setAlpha(1f);
            tvFileDynamic.setTextColor(getResources().getColor(R.color.color_333333));
            ivFileDynamic.setAlpha(1f);

            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateDownload.setAlpha(1f);
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateOpenByOther.setAlpha(1f);
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateForward.setAlpha(1f);

            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateAttribute.setAlpha(1f);

            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateCreateShareLink.setAlpha(1f);

            tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateCreateCopy.setAlpha(1f);

            ivOperateHistoryVersion.setAlpha(1f);
            tvOperateHistoryVersion.setTextColor(getResources().getColor(R.color.color_333333));

            tvOperateNameTop.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateTop.setAlpha(1f);

            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateStar.setAlpha(1f);

            tvOperateDistributeFiles.setTextColor(getResources().getColor(R.color.color_333333));
            ivDistributeFiles.setAlpha(1f);

            tvOperateMove.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateMove.setAlpha(1f);
            tvOperateCopy.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateCopy.setAlpha(1f);
            tvRename.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateRename.setAlpha(1f);
        }


    }

    /**
     * Sends the permission request that matches the entity's scope: 1, 3 and 4 each use their own
     * view-model call. For a file the item id goes first, together with the parent id; for a
     * folder the item id goes second and the parent is null. Other scopes send nothing, so
     * permissionMaps stays empty.
     */
    private void getPermisionByScope() {
        if (fileInfoEntity.getScope() == 1) {
            if (fileInfoEntity.isFile()) {
                if (parentId == null) {
                    // Scopes 1 and 4 fail fast only on a null parent id. Scope 3, at 562, also
                    // rejects an empty string. Each throws a RuntimeException from inside
                    // onViewCreated.
                    throw new RuntimeException(" parent can not be null");
                }
                permissionViewModel.geEpPermissions(String.valueOf(fileInfoEntity.getItemId()), null, parentId);
            } else {
                permissionViewModel.geEpPermissions(null, String.valueOf(fileInfoEntity.getItemId()), null);
            }
        } else if (fileInfoEntity.getScope() == 3) {

            if (fileInfoEntity.isFile()) {
                if (TextUtils.isEmpty(parentId)) {
                    throw new RuntimeException(" parent can not be null");
                }
                permissionViewModel.geEgPermissions(String.valueOf(fileInfoEntity.getItemId()), null, parentId);
            } else {
                permissionViewModel.geEgPermissions(null, String.valueOf(fileInfoEntity.getItemId()), null);
            }
        } else if (fileInfoEntity.getScope() == 4) {
            if (fileInfoEntity.isFile()) {
                if (parentId == null) {
                    throw new RuntimeException(" parent can not be null");
                }
                permissionViewModel.geDpPermissions(String.valueOf(fileInfoEntity.getItemId()), null, parentId);
            } else {
                permissionViewModel.geDpPermissions(null, String.valueOf(fileInfoEntity.getItemId()), null);
            }
        }
    }

    /**
     * Scope 2 grants every action without a lookup. Otherwise the result is the stored flag, and
     * an unknown name counts as denied. For example, with a map of {download: true}, "download"
     * gives true and "share" gives false. Before any reply arrives, every lookup in the other
     * scopes returns false.
     */
    private boolean hasPermission(String accessName) {
        if (fileInfoEntity.getScope() == 2) {
            return true;
        }
        if (permissionMaps.containsKey(accessName)) {
            return permissionMaps.get(accessName);
        } else {
            return false;
        }
    }

    //初始化群权限，根目录下的所有文件不能移动，复制，删除，重命名，新建副本等
    private void initGroupMenu() {
        // Uses the same condition as isGroupRootFolder. The matched rows are both greyed and
        // hidden, and nothing here makes them visible again, so the rule only ever removes rows.
        if (fileInfoEntity.getScope() == 3 && fileInfoEntity.getParentId().equals("2") && fileInfoEntity.isInGroup()) {
            tvRename.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateRename.setAlpha(0.25f);
            llRename.setVisibility(View.GONE);

            tvOperateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateCopy.setAlpha(0.25f);
            llOperateCopy.setVisibility(View.GONE);

            tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateDelete.setAlpha(0.25f);
            llOperateDeleter.setVisibility(View.GONE);

            tvOperateMove.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateMove.setAlpha(0.25f);
            llOperateMove.setVisibility(View.GONE);

            tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateCreateCopy.setAlpha(0.25f);
            llOperateCreateCopy.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints each row from permissionMaps without changing visibility, so rows hidden by
     * initGroupMenu stay hidden. Delete, create-copy and rename use separate access names for
     * files and folders. "download" also controls open-by-other and forward, and "move" also
     * controls copy.
     */
    private void initPermission() {

        if (fileInfoEntity.isFile()) {
            if (!hasPermission("deleteFile")) {
                tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateDelete.setAlpha(0.25f);
            } else {
                tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateDelete.setAlpha(1f);
            }
        } else {
            if (!hasPermission("deleteFolder")) {
                tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateDelete.setAlpha(0.25f);
            } else {
                tvOperateNameDelete.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateDelete.setAlpha(1f);
            }

        }

        if (!hasPermission("download")) {
            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateDownload.setAlpha(0.25f);
            ivOperateOpenByOther.setAlpha(0.25f);
            ivOperateForward.setAlpha(0.25f);
        } else {
            tvOperateNameDownlaod.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameOpenByOther.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateNameForward.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateDownload.setAlpha(1f);
            ivOperateOpenByOther.setAlpha(1f);
            ivOperateForward.setAlpha(1f);
        }


        if (!hasPermission("lookProperty")) {
            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateAttribute.setAlpha(0.25f);
        } else {
            tvOperateNameAttribute.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateAttribute.setAlpha(1f);
        }

        if (!hasPermission("share")) {
            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateCreateShareLink.setAlpha(0.25f);
        } else {
            tvOperateNameCreateShareLink.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateCreateShareLink.setAlpha(1f);
        }

        if (fileInfoEntity.isFile()) {
            if (!hasPermission("createFileBk")) {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateCreateCopy.setAlpha(0.25f);
            } else {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateCreateCopy.setAlpha(1f);
            }
        } else {
            if (!hasPermission("createFolderBk")) {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateCreateCopy.setAlpha(0.25f);
            } else {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateCreateCopy.setAlpha(1f);
            }

        }

        if (!hasPermission("top")) {
            tvOperateNameTop.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateTop.setAlpha(0.25f);
        } else {
            tvOperateNameTop.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateTop.setAlpha(1f);
        }

        if (!hasPermission("distribute")) {
            tvOperateDistributeFiles.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivDistributeFiles.setAlpha(0.25f);
        } else {
            tvOperateDistributeFiles.setTextColor(getResources().getColor(R.color.color_333333));
            ivDistributeFiles.setAlpha(1f);
        }


        if (fileInfoEntity.isFile()) {
            if (!hasPermission("createFileBk")) {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateCreateCopy.setAlpha(0.25f);
            } else {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateCreateCopy.setAlpha(1f);
            }
        } else {
            if (!hasPermission("createFolderBk")) {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateCreateCopy.setAlpha(0.25f);
            } else {
                tvOperateNameCreateCopy.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateCreateCopy.setAlpha(1f);
            }

        }


        if (!hasPermission("star")) {
            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateStar.setAlpha(0.25f);
        } else {
            tvOperateNameStar.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateStar.setAlpha(1f);
        }

        if (!hasPermission("fileDynamic")) {
            tvFileDynamic.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivFileDynamic.setAlpha(0.25f);
        } else {
            tvFileDynamic.setTextColor(getResources().getColor(R.color.color_333333));
            ivFileDynamic.setAlpha(1f);
        }

        if (!hasPermission("move")) {
            tvOperateMove.setTextColor(getResources().getColor(R.color.color_3D333333));
            tvOperateCopy.setTextColor(getResources().getColor(R.color.color_3D333333));
            ivOperateMove.setAlpha(0.25f);
            ivOperateCopy.setAlpha(0.25f);
        } else {
            tvOperateMove.setTextColor(getResources().getColor(R.color.color_333333));
            tvOperateCopy.setTextColor(getResources().getColor(R.color.color_333333));
            ivOperateMove.setAlpha(1f);
            ivOperateCopy.setAlpha(1f);
        }

        if (fileInfoEntity.isFile()) {
            if (!hasPermission("renameFile")) {
                tvRename.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateRename.setAlpha(0.25f);
            } else {
                tvRename.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateRename.setAlpha(1f);
            }
        } else {
            if (!hasPermission("renameFolder")) {
                tvRename.setTextColor(getResources().getColor(R.color.color_3D333333));
                ivOperateRename.setAlpha(0.25f);
            } else {
                tvRename.setTextColor(getResources().getColor(R.color.color_333333));
                ivOperateRename.setAlpha(1f);
            }

        }
    }

    /**
     * 是否是群的根目录
     */
    private boolean isGroupRootFolder() {
        // Shared by the rename, create-copy, delete, move and copy click guards, so those actions
        // stay blocked even if their rows are visible.
        return fileInfoEntity.getScope() == 3 && fileInfoEntity.getParentId().equals("2") && fileInfoEntity.isInGroup();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_preview:
                // No scope guard is needed: hasPermission already returns true for scope 2. For
                // other scopes, preview is allowed only when the "preview" access name was
                // granted.
                if (!hasPermission("preview")) {
                    return;
                }
                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_PREVIEW);
                }
                break;
            case R.id.ll_operate_download:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("download")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DOWNLOAD);
                }
                break;
            case R.id.ll_operate_star:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("star")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_COLLECT);
                }
                break;
            case R.id.ll_operate_open_folder:
                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_FOLDER);
                }
                break;
            case R.id.ll_operate_change_name:
                if (fileInfoEntity.getScope() != 2) {
                    // Rename checks the file or folder access name first, and then refuses the
                    // group root folder even when the right was granted.
                    if (fileInfoEntity.isFile()) {
                        if (!hasPermission("renameFile")) {
                            return;
                        }
                    } else {
                        if (!hasPermission("renameFolder")) {
                            return;
                        }
                    }

                    if (isGroupRootFolder()) {
                        return;
                    }
                }
                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_RENAME);
                }

                break;
            case R.id.ll_operate_top:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("top")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_TOP);
                }
                break;
            case R.id.ll_operate_create_share_link:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("share")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_CREATE_SHARE_LINK);
                }
                break;
            case R.id.ll_operate_attribute:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("lookProperty")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_ATTRIBUTE);
                }

                break;
            case R.id.ll_operate_history_version:
                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_HISTORY_VERSION);
                }
                break;
            case R.id.ll_operate_create_copy:
                if (fileInfoEntity.getScope() != 2) {
                    if (fileInfoEntity.isFile()) {
                        if (!hasPermission("createFileBk")) {
                            return;
                        }
                    } else {
                        if (!hasPermission("createFolderBk")) {
                            return;
                        }
                    }

                    if (isGroupRootFolder()) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_CREATE_COPY);
                }
                break;

            case R.id.ll_operate_forward:
                if (fileInfoEntity.getScope() != 2) {
                    // Forward and open-by-other reuse the "download" right, matching how
                    // initPermission greys them.
                    if (!hasPermission("download")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_FORWORD);
                }
                break;
            case R.id.ll_operate_open_by_other:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("download")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_OPEN_BY_OTHER);
                }
                break;
            case R.id.ll_operate_delete:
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

                    if (isGroupRootFolder()) {
                        return;
                    }
                }
                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DELETE);
                }
                break;
            case R.id.ll_operate_distribute_files:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("distribute")) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_DISTRIBUTE_FILES);
                }
                break;
            case R.id.ll_operate_file_dynamic:
                // File dynamic is refused for folders before any permission lookup, even though
                // the row is already hidden for folders.
                if (!fileInfoEntity.isFile()) {
                    return;
                }
                if (!hasPermission("fileDynamic")) {
                    return;
                }
                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_FILE_DYMAMIC);
                }
                break;
            case R.id.ll_operate_move:
                if (fileInfoEntity.getScope() != 2) {
                    if (!hasPermission("move")) {
                        return;
                    }
                    if (isGroupRootFolder()) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_MOVE);
                }
                break;
            case R.id.ll_operate_copy:
                if (fileInfoEntity.getScope() != 2) {
                    // Copy is guarded by the "move" right, the same name that initPermission uses
                    // for the copy row.
                    if (!hasPermission("move")) {
                        return;
                    }
                    if (isGroupRootFolder()) {
                        return;
                    }
                }

                if (null != onFileDirOperateClickListener) {
                    onFileDirOperateClickListener.onFileOperateClickListener(DirOperate.OPERATE_COPY);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Single callback carrying one DirOperate code per tap.
     */
    public interface OnFileDirOperateClickListener {
        void onFileOperateClickListener(int operateType);
    }


    /**
     * Integer codes passed to the listener. Callers switch on these values, so each must stay
     * distinct and unchanged once a caller depends on it.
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
        public static final int OPERATE_MOVE = 12;

        public static final int OPERATE_COPY = 13;
        public static final int OPERATE_HISTORY = 14;
        public static final int OPERATE_FOLDER = 15;
        public static final int OPERATE_RENAME = 16;
        public static final int OPERATE_FILE_DYMAMIC = 17;
        public static final int OPERATE_DISTRIBUTE_FILES = 18;


    }

    /**
     * The listener is kept only in the field, not in the arguments Bundle, so a fragment recreated
     * by the system has no listener until this is called again.
     */
    public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
        this.onFileDirOperateClickListener = onFileDirOperateClickListener;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        isAdd = true;
        LogUtil.debug("dialog show=====" + isAdd);
        return super.show(transaction, tag);
    }

    //底部转换动画
    public void slideToUp(View view) {
        // The Y offsets are relative to the view's own height: for a view 600 px tall it starts
        // 600 px lower (1.0 × 600) and ends at offset 0. The X offset stays 0 throughout.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
