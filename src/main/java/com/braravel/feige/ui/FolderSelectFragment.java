/*
 * Lets the user pick a destination folder for an upload, new file or folder, copy or move, or a
 * recycle-bin restore, and returns the choice to the host activity as an Intent through
 * OnFolderSelectListener. Choosing a space in SpaceListFragment resets the breadcrumb map and
 * scope, FolderSelectEvent and PopEvent messages add and remove path levels, and selectedFolderId
 * follows the current level. Confirming may request folder permissions; that observer then
 * requests the target space's free storage, and the storage observer builds and delivers the
 * result before popping. Enterprise scope (2), and copies, moves and restores confirmed from the
 * text button, skip one or both checks. The create-folder button reuses the permission observer,
 * guarded by the isCreateFolder flag.
 */
package com.braravel.feige.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.LogUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.FolderViewModel;
import com.braravel.feige.ui.file.InputFileNameDialog;
import com.braravel.feige.ui.file.SpaceListFragment;
import com.braravel.feige.ui.file.SubFolderFragment;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CreateFolderEvent;
import com.braravel.feige.ui.file.model.FolderSelectEvent;
import com.braravel.feige.ui.file.model.PopEvent;
import com.braravel.feige.ui.file.viewmodel.FilePickerViewModel;
import com.braravel.feige.ui.home.model.AllMenuAccessList;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.me.model.StorageInfo;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * descrtption 目录选择fragment
 */
public class FolderSelectFragment extends BaseEventFragment
        implements InputFileNameDialog.OnFileNameChangedListener, SpaceListFragment.OnSpaceSelectListener {

    /**
     * Supplies the free-storage request and its LiveData; its observer is the last step before a
     * successful result is delivered.
     */
    private FilePickerViewModel mFilePickerViewModel;
    /**
     * Name of the deepest selected level, sent as DEST_FOLDER_NAME; set on space choice, on folder
     * selection and after each pop.
     */
    private String destFolderName;
    /**
     * Set by the create-folder button so the next permission result opens the name dialog instead
     * of running the confirm flow; cleared once that result or an add-folder result arrives.
     */
    private boolean isCreateFolder;
    /**
     * Group id of the selected folder, updated only while scope is 3 and passed to the storage
     * request and the result Intent.
     */
    private String groupId;
    /**
     * Kept so a second permission result does not stack another dialog while one is visible, and
     * so it can be dismissed after a successful add.
     */
    private InputFileNameDialog inputFileNameDialog;
    private int type;

    /**
     * 区分空间的标签
     */
    private String isFile;
    private boolean isFileOrFolder;

    /**
     * Called by the name dialog with the entered text; creates the folder under the current
     * selection in the current scope, and the reply arrives in the add-folder observer.
     */
    @Override
    public void onFileNameChangeListener(String editStr) {
        folderViewModel.addFolder(editStr, String.valueOf(selectedFolderId), scope);
    }

    public interface OnFolderSelectListener {
        /**
         * 回调
         *
         * @param data intent data
         * @param code resultcode
         */
        void onFolderSelectedListener(Intent data, int code);
    }

    // 上传文件（列表）
    public static final int SELECT_OPERATE_UPLOAD_FILE = 1;
    // 新建文件夹
    public static final int SELECT_OPERATE_NEW_FOLDER = 2;
    // 新建文件
    public static final int SELECT_OPERATE_NEW_FILE = 3;
    // 移动复制(归档内)
    public static final int SELECT_OPERATE_MOVE_COPY_FILE = 4;
    // 移动文件到文件夹
    public static final int SELECT_OPERATE_MOVE = 6;
    //上传多文件
    public static final int SELECT_OPERATE_UPLOAD_MULTI_FILE = 7;
    public static int SELECT_OPERATE_FORWORD_SAVE = 7;
    //从回收站恢复文件
    public static int SELECT_OPERATE_RESTORE_FILE_OR_FOLDER = 5;

    // 选择文件（文件夹）的范围 个人空间，企业空间，小组空间(Enterprise_Group)，代办空间
    public static final String FILE_SCOPE = "file_scope";
    // 操作类型
    public static final String OPERATE_TYPE = "operate_type";
    // 目标文件夹名
    public static final String DEST_FOLDER_NAME = "dest_folder_name";
    // 选择文件夹的路径（用于显示）
    public static final String FOLDER_PATH = "folder_path";

    // 源文件或文件夹的范围 个人空间，企业空间，小组空间(Enterprise_Group)，代办空间
    public static final String ORIGIN_SCOPE = "src_scope";
    // 源文件inode （以%%拼接）
    public static final String ORIGIN_FILE_IDS = "src_file_ids";
    // 源文件路径
    public static final String ORIGIN_FILE_PARENT = "src_parent_folder_id";
    // 源文件夹inode （以%%拼接）
    public static final String ORIGIN_FOLDER_IDS = "src_folder_ids";

    // 源文件或文件夹的id（回收站）
    public static final String ORIGIN_FILE_OR_FOLDER_ID = "origin_file_or_folder_id";
    //源文件或文件夹的位置（回收站）
    public static final String ORIGIN_IS_FILE_OR_FOLDER = "origin_is_file";
    //展示文件或者文件夹message的id
    public static final String ORIGIN_MESSAGE_ID = "origin_messaage_id";
    //源文件的size
    public static final String ORIGIN_FILE_SIZE = "origin_file_size";
    // 源文件或文件夹的名称
    public static final String ORIGIN_FILE_NAME = "origin_file_name";
    //源文件或文件夹在item的位置（回收站）
    public static final String ORIGIN_FILE_POSITION = "origin_file_or_folder_item_positoin";

    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.ll_confirm)
    public LinearLayout llConfirm;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.view_btn_line)
    public View viewBtnLine;
    @BindView(R.id.tv_folder_path_label)
    public TextView tvFolderPathLabel;
    @BindView(R.id.tv_folder_path)
    public TextView tvFolderPath;


    /**
     * Item position from ORIGIN_FILE_POSITION, read only for restores and echoed back unchanged in
     * the result.
     */
    private int origionalFilePositoin;
    /**
     * Host activity callback receiving the result Intent with RESULT_OK or RESULT_CANCELED.
     */
    private OnFolderSelectListener onFolderSelectListener;
    private SpaceListFragment spaceListFragment;
    // 存储名称和folderid的map
    private LinkedHashMap<String, String> selectedFolders;
    //根文件夹的id为2，当点击直接选择的时候，就是当前的id就是2
    private String selectedFolderId = String.valueOf(-1);
    /**
     * Decides which labels are shown, which permission name is checked and which confirm path
     * runs; defaults to upload when the argument is missing.
     */
    private int operateType = SELECT_OPERATE_UPLOAD_FILE;
    private String originFolderIds;
    private String originFileIds;
    /**
     * Issues the permission and add-folder requests whose LiveData are observed in
     * initEventAndData.
     */
    public FolderViewModel folderViewModel;
    /**
     * Byte count compared against the target space's free size; 0 when the argument is missing, so
     * any positive free size passes.
     */
    private long originFileSize;
    //源文件所属空间的范围
    private int originScope;
    //记录要创建文件夹的空间
    private int scope;
    //跳过来源空间选择直接选择的空间即是选择目标
    private String selectSpaceFolderId = String.valueOf(-1);
    /**
     * Parent folder of the source items, forwarded in the result and used by the origin-scope
     * permission checks.
     */
    private String originParentFolderId;
    //从回收站恢复文件的id和标签
    private String recyclerId;


    /**
     * The host activity must implement OnFolderSelectListener, otherwise the cast throws
     * ClassCastException before the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        onFolderSelectListener = (OnFolderSelectListener) context;
        super.onAttach(context);
    }

    /**
     * Handles entering a folder: stores its name under its parent id, rebuilds the displayed path
     * in insertion order and makes that folder the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFolderSelect(FolderSelectEvent folderSelectEvent) {
        LogUtil.debug("folderselect select:" + folderSelectEvent.getParentId());
        // Example: with {"0":"Space"} and an event for folder "A" whose parent is "2", the map
        // becomes {"0":"Space","2":"A"} and the path reads "Space/A". Re-using a key keeps its
        // original position and replaces only the name.
        selectedFolders.put(folderSelectEvent.getParentId(), folderSelectEvent.getFolderEntity().getFolderName());

        StringBuilder folderName = new StringBuilder();
        for (String folderId : selectedFolders.keySet()) {
            String folderItemName = selectedFolders.get(folderId);
            folderName.append(folderItemName + "/");
        }
        destFolderName = folderSelectEvent.getFolderEntity().getFolderName();
        // Drops the trailing slash; the map is never empty here because of the put above.
        folderName.delete(folderName.length() - 1, folderName.length());
        tvFolderPath.setText(folderName.toString());
        // This id is what later permission checks parse with Long.parseLong and what the result
        // carries as folder_id.
        selectedFolderId = folderSelectEvent.getFolderEntity().getFolderId();

        if (scope == 3) {
            groupId = folderSelectEvent.getFolderEntity().getGroupId();
        }


        LogUtil.debug("folderSelect scope");


        if (selectedFolders.size() > 0) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.shape_btn_normal);
        } else {
            btnConfirm.setBackgroundResource(R.drawable.shape_btn_login_disable);
            btnConfirm.setEnabled(false);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_folder_select;
    }

    /**
     * Reads the arguments, loads or reuses the space list, sets the labels for the operation, and
     * registers the three LiveData observers that carry the confirm and create-folder flows.
     * getArguments() must be non-null.
     */
    @Override
    public void initEventAndData() {

        tvFolderPathLabel.setVisibility(View.GONE);
        mFilePickerViewModel = new ViewModelProvider(this)
                .get(FilePickerViewModel.class);

        // Source ids stay null for operations without source items, which later keeps the ORIGIN_*
        // extras out of the result.
        originFileIds = getArguments().getString(ORIGIN_FILE_IDS);

        operateType = getArguments().getInt(OPERATE_TYPE, SELECT_OPERATE_UPLOAD_FILE);

        originFolderIds = getArguments().getString(ORIGIN_FOLDER_IDS);

        originScope = getArguments().getInt(ORIGIN_SCOPE, 0);
        originFileSize = getArguments().getLong(ORIGIN_FILE_SIZE);
        originParentFolderId = getArguments().getString(ORIGIN_FILE_PARENT);
        isFileOrFolder = getArguments().getBoolean(ORIGIN_IS_FILE_OR_FOLDER);
        selectedFolders = new LinkedHashMap<>();
        if (operateType == SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
            recyclerId = getArguments().getString(ORIGIN_FILE_OR_FOLDER_ID);
            // For restores, isFile is read from the ORIGIN_FILE_PARENT key and returned under
            // ORIGIN_IS_FILE_OR_FOLDER.
            isFile = getArguments().getString(ORIGIN_FILE_PARENT);
            origionalFilePositoin = getArguments().getInt(ORIGIN_FILE_POSITION);
        }
        // After a recreation the child fragment may already exist; reusing it avoids loading a
        // second root and keeps the listener set below on the live instance.
        if (findFragment(SpaceListFragment.class) == null) {
            spaceListFragment = SpaceListFragment.newInstance();
            loadRootFragment(R.id.fl_container, spaceListFragment);
        } else {
            spaceListFragment = findFragment(SpaceListFragment.class);
        }

        /**
         * 根据操作类型显示不同的文字
         */
        if (operateType == SELECT_OPERATE_MOVE_COPY_FILE) {
            tvFolderPathLabel.setText("请选择复制的位置");
            tvFolderPath.setText("");
            tvCommonBack.setText("选择目标路径");
        } else if (operateType == SELECT_OPERATE_MOVE) {
            tvFolderPathLabel.setText("请选择移动的位置");
            tvFolderPath.setText("");
            tvCommonBack.setText("选择目标路径");
        } else if (operateType == SELECT_OPERATE_NEW_FILE || operateType == SELECT_OPERATE_NEW_FOLDER) {
            // 新建
            tvCommonBack.setText("选择其他位置");
            tvFolderPathLabel.setText("请选择新建的位置");
        } else if (operateType == SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
            tvFolderPathLabel.setText(R.string.select_restore_location);
            tvCommonBack.setText(R.string.select_restore_path);
        } else {
            // 上传
            tvFolderPathLabel.setText("请选择上传的位置");
            tvCommonBack.setText(R.string.select_upload_path);

        }

        // Space choices come back through onSpaceSelectListener, which sets scope and the root
        // selection.
        spaceListFragment.setOnSpaceSelectListener(this);
        folderViewModel = new ViewModelProvider(this)
                .get(FolderViewModel.class);


        /**
         * 展示添加文件夹按钮
         */

        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The create-folder button is shown only while the child manager holds more than
                // one fragment, that is, when the user is below the space list.
                if (getChildFragmentManager().getFragments().size() > 1) {
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }
            }
        });

        //如果确认选择空间，在回调中处理额度问题

        mFilePickerViewModel.getUserStorageInfoLiveData().observe(this, new Observer<BasePackage<BaseEntity<StorageInfo>>>() {
            // Final step of the confirm flow: if the target space has room, builds the result
            // Intent, sends it with RESULT_OK and pops this fragment.
            @Override
            public void onChanged(BasePackage<BaseEntity<StorageInfo>> basePackage) {
                // Both the outer package code and the inner entity code must equal "0000"; any
                // other combination goes to the error branch below.
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    // Only the first storage entry is used. The free size is multiplied by 1024³
                    // before the comparison, so a value of 2 becomes 2147483648.
                    float freeSpaceSize = basePackage.getData().getResultData().getVoList().get(0).getFreeSize() * 1024.0F * 1024.0F * 1024.0F;
                    LogUtil.debug("剩余空间大小=================>" + freeSpaceSize);

                    // Strictly greater: a file exactly the size of the free space is rejected with
                    // the balance hint.
                    if (freeSpaceSize > originFileSize) {
                        Intent intent = new Intent();
                        intent.putExtra(FILE_SCOPE, scope);
                        // Long.valueOf throws NumberFormatException if selectedFolderId is not
                        // numeric; before any space is chosen it is "-1", which yields -1.
                        intent.putExtra("folder_id", Long.valueOf(selectedFolderId));
                        intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                        // Recycle-bin restores also return the item id, the isFile value and the
                        // list position so the caller can act on that entry.
                        if (operateType==SELECT_OPERATE_RESTORE_FILE_OR_FOLDER){
                            intent.putExtra(ORIGIN_FILE_OR_FOLDER_ID, recyclerId);
                            intent.putExtra(ORIGIN_IS_FILE_OR_FOLDER,isFile);
                            LogUtil.debug("filePositoin:===="+origionalFilePositoin);
                            intent.putExtra(ORIGIN_FILE_POSITION,origionalFilePositoin);
                        }
                        intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString());

                        if (operateType == SELECT_OPERATE_UPLOAD_MULTI_FILE) {
                            intent.putExtra(OPERATE_TYPE, SELECT_OPERATE_UPLOAD_MULTI_FILE);
                        }

                        // Only group space (scope 3) results carry a group_id extra.
                        if (scope == 3) {
                            intent.putExtra("group_id", groupId);
                        }

                        // 源文件夹ids
                        if (TextUtils.isEmpty(originFileIds) && TextUtils.isEmpty(originFolderIds)) {

                        } else {
                            // Source extras are attached only when at least one of the file or
                            // folder id strings is non-empty, so plain uploads and creations leave
                            // them out.
                            intent.putExtra(ORIGIN_SCOPE, originScope);
                            intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                            intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                            intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                        }

                        if (onFolderSelectListener != null) {
                            onFolderSelectListener.onFolderSelectedListener(intent, Activity.RESULT_OK);
                        }

                        pop();
                    } else {
                        // No result is delivered and the fragment stays open, so the user can
                        // choose another location.
                        toastUtil.show(getString(R.string.hint_balance_not_avaiable));
                    }

                } else {
                    // A server message takes priority; otherwise an inner code of "0001" also
                    // posts TokenExpireEvent before the inner result message is shown.
                    if (!TextUtils.isEmpty(basePackage.getMessage())) {
                        toastUtil.show(basePackage.getMessage());
                    } else {
                        if (basePackage.getData().getCode().equals("0001")) {
                            EventBus.getDefault().post(new TokenExpireEvent());
                        }
                        toastUtil.show(basePackage.getData().getResultMsg());

                    }
                }
            }
        });

        // Receives folder permission lists and serves two flows: the create-folder check while
        // isCreateFolder is set, otherwise the permission check for the current operation.
        folderViewModel.getMutableLiveDataPermissions().observe(this, new Observer<BasePackage<List<FolderPermission>>>() {
            @Override
            public void onChanged(BasePackage<List<FolderPermission>> basePackage) {

                /**
                 * 处理创建文件夹
                 */
                LogUtil.info("hasPermissionpermission: isCreateFolder" + isCreateFolder);
                if (isCreateFolder) {
                    boolean isAccessCreate = false;
                    // The result data is cast to a list of FolderPermission and searched for an
                    // accessible "newFolder" entry.
                    isAccessCreate = hasCreateFolderFolderPermission((List<FolderPermission>) basePackage.getData().getResultData(), "newFolder");
                    if (isAccessCreate) {
                        //点击创建文件夹
                        if (inputFileNameDialog != null && inputFileNameDialog.isVisible()) {
                            return;
                        }
                        inputFileNameDialog = new InputFileNameDialog();
                        inputFileNameDialog.show(getChildFragmentManager(), "inputDialog");
                        inputFileNameDialog.setOnFileNameChangedListener(FolderSelectFragment.this);
                    } else {
                        toastUtil.show(getString(R.string.have_not_permission));
                    }
                    // Cleared on both outcomes so the next permission reply is treated as a
                    // confirm check.
                    isCreateFolder = false;
                    return;
                }

                //判断每个操作的操作权限
                LogUtil.info("hasPermission===operateType=" + operateType);
                // Moves are checked together with copies against the "move" permission.
                if (operateType == SELECT_OPERATE_UPLOAD_FILE || operateType == SELECT_OPERATE_UPLOAD_MULTI_FILE
                        || operateType == SELECT_OPERATE_NEW_FILE || operateType == SELECT_OPERATE_NEW_FOLDER
                        || operateType == SELECT_OPERATE_MOVE_COPY_FILE || operateType == SELECT_OPERATE_MOVE
                        || operateType == SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
                    // Each operation checks its own permission name: "newFolder", "uploadFile" for
                    // single and multiple uploads, "newFile", or "move"; restores need none.
                    boolean hasCreateFolderPermission = false;
                    //新建文件夹的权限
                    if (operateType == SELECT_OPERATE_NEW_FOLDER) {
                        hasCreateFolderPermission = hasCreateFolderFolderPermission((List<FolderPermission>) basePackage.getData().getResultData(), "newFolder");
                    } else if (operateType == SELECT_OPERATE_UPLOAD_FILE || operateType == SELECT_OPERATE_UPLOAD_MULTI_FILE) {
                        //上传文件的权限
                        hasCreateFolderPermission = hasCreateFolderFolderPermission((List<FolderPermission>) basePackage.getData().getResultData(), "uploadFile");
                    } else if (operateType == SELECT_OPERATE_NEW_FILE) {
                        //新建文件的权限
                        hasCreateFolderPermission = hasCreateFolderFolderPermission((List<FolderPermission>) basePackage.getData().getResultData(), "newFile");
                    } else if (operateType == SELECT_OPERATE_MOVE_COPY_FILE || operateType == SELECT_OPERATE_MOVE) {
                        hasCreateFolderPermission = hasCreateFolderFolderPermission((List<FolderPermission>) basePackage.getData().getResultData(), "move");
                    } else if (operateType == SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
                        hasCreateFolderPermission = true;
                    }
                    // With permission granted, the flow continues with the free-space request for
                    // the target space, and the storage observer delivers the selection.
                    if (hasCreateFolderPermission) {
                        Intent intent = new Intent();
                        intent.putExtra(FILE_SCOPE, scope);
                        intent.putExtra("folder_id", Long.valueOf(selectedFolderId));
                        intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                        if (operateType==SELECT_OPERATE_RESTORE_FILE_OR_FOLDER){
                            intent.putExtra(ORIGIN_FILE_OR_FOLDER_ID, recyclerId);
                            intent.putExtra(ORIGIN_IS_FILE_OR_FOLDER, isFile);
                            LogUtil.debug("filePositoin:===="+origionalFilePositoin);
                            intent.putExtra(ORIGIN_FILE_POSITION,origionalFilePositoin);
                        }
                        if (operateType == SELECT_OPERATE_UPLOAD_MULTI_FILE) {
                            intent.putExtra(OPERATE_TYPE, SELECT_OPERATE_UPLOAD_MULTI_FILE);
                        }
                        intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString());

                        // 源文件夹ids
                        if (TextUtils.isEmpty(originFileIds) && TextUtils.isEmpty(originFolderIds)) {
                        } else {
                            intent.putExtra(ORIGIN_SCOPE, originScope);
                            intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                            intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                            intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                        }

                        /**
                         * 检查剩余空间大小是否满足移动的大小，如果满足可以移动，否则移动失败
                         */
                        mFilePickerViewModel.getUserStorageBySpace(scope, groupId);
                    } else {
                        // Without permission nothing is returned and the user stays on the picker.
                        toastUtil.show("无权限");
                    }
                }

            }
        });
        // Handles the reply to addFolder: success closes the dialog and posts CreateFolderEvent
        // with the current folder id for subscribers to refresh; failure shows the inner result
        // message.
        folderViewModel.getMutableLiveDataAddFolder().observe(this, new Observer<BasePackage<BaseEntity<Object>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<Object>> basePackage) {
                // Reset here as well, so a later permission reply is not taken as another create
                // request.
                isCreateFolder = false;
                if (basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    if (inputFileNameDialog != null) {
                        inputFileNameDialog.dismiss();
                    }
                    toastUtil.show(getString(R.string.hint_success_add_folder));
                    EventBus.getDefault().post(new CreateFolderEvent(Long.valueOf(selectedFolderId)));
                } else {
                    toastUtil.show(basePackage.getData().getResultMsg());
                }
            }
        });
        // The confirm area is shown and enabled from the start, so confirming before choosing a
        // space runs with scope 0 and folder id "-1".
        tvRight.setText(getString(R.string.title_create_folder));
        llConfirm.setVisibility(View.VISIBLE);
        tvConfirm.getPaint().setFakeBoldText(true);
        btnConfirm.getPaint().setFakeBoldText(true);
        btnConfirm.setEnabled(true);
        btnConfirm.setBackgroundResource(R.drawable.shape_btn_normal);
    }

    /**
     * 判断权限列表中是否有指定名称且可访问的权限
     */
    private boolean hasCreateFolderFolderPermission(List<FolderPermission> folderPermissions, String accessName) {
        for (int i = 0; i < folderPermissions.size(); i++) {
            if (folderPermissions.get(i).getAccessName().equals(accessName) && folderPermissions.get(i).isHasAccess()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Back inside a folder removes one path level and pops the child stack, consuming the event;
     * at the space list it closes the picker and reports RESULT_CANCELED with an empty Intent.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (getChildFragmentManager().getFragments().size() > 1) {
            //删除选择的文件夹
            reduceSelectFolders();
            spaceListFragment.pop();
            return true;
        }

        pop();
        Intent intent = new Intent();
        onFolderSelectListener.onFolderSelectedListener(intent, Activity.RESULT_CANCELED);
        return super.onBackPressedSupport();

    }

    /**
     * Routes the four clickable views; the confirm button and confirm text follow different rules
     * for copy, move and restore.
     */
    @OnClick({R.id.iv_back, R.id.tv_right, R.id.btn_confirm, R.id.tv_confirm})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_right:
                // Outside enterprise scope the folder dialog opens only after the permission
                // reply; in scope 2 it opens at once without a check.
                if (scope != 2) {
                    isCreateFolder = true;
                    checkSelectFolderPermission();
                } else {
                    inputFileNameDialog = new InputFileNameDialog();
                    inputFileNameDialog.show(getChildFragmentManager(), "inputDialog");
                    inputFileNameDialog.setOnFileNameChangedListener(this);
                }
                break;
            case R.id.btn_confirm: {
                // Copy and move from the button: in scopes other than 2 the group space root ("2"
                // in scope 3) is refused, and the rest go through checkFolderPermission, which
                // checks against the source items.
                if (operateType == SELECT_OPERATE_MOVE_COPY_FILE || operateType == SELECT_OPERATE_MOVE) {
                    if (scope != 2) {
                        if (scope == 3 && selectedFolderId.equals("2")) {
                            toastUtil.show("根目录不能上传文件");
                            return;
                        }
                        checkFolderPermission();
                    } else {
                        // Enterprise scope returns the selection directly, without permission or
                        // storage checks.
                        Intent intent = new Intent();
                        intent.putExtra(FILE_SCOPE, scope);
                        intent.putExtra("folder_id", Long.valueOf(selectedFolderId));
                        intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString());
                        if (operateType == SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
                            intent.putExtra(ORIGIN_FILE_OR_FOLDER_ID, recyclerId);
                            intent.putExtra(ORIGIN_IS_FILE_OR_FOLDER, isFile);
                            intent.putExtra(ORIGIN_FILE_POSITION, origionalFilePositoin);
                        }
                        if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                            intent.putExtra(ORIGIN_SCOPE, originScope);
                            intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                            intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                            intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                            intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                        }
                        if (onFolderSelectListener != null) {
                            onFolderSelectListener.onFolderSelectedListener(intent, Activity.RESULT_OK);
                        }
                        pop();
                    }
                } else {
                    // Enterprise scope and restores skip the permission request and go straight to
                    // the free-space check; the remaining operations check permission on the
                    // selected folder first.
                    if (scope == 2 || operateType == SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
                        //判断移动的空间剩余空间是否大于移动文件
                        mFilePickerViewModel.getUserStorageBySpace(scope, groupId);
                    } else {
                        checkSelectFolderPermission();
                    }
                }

            }
            break;
            case R.id.tv_confirm: {
                // The confirm text handles uploads and creations like the button, but copies,
                // moves and restores return immediately after the group-root guard, without any
                // permission or storage request.
                if (operateType != SELECT_OPERATE_MOVE_COPY_FILE && operateType != SELECT_OPERATE_MOVE
                        && operateType != SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
                    if (scope == 2) {
                        mFilePickerViewModel.getUserStorageBySpace(scope, groupId);
                    } else {
                        checkSelectFolderPermission();
                    }
                } else {
                    if (scope == 3 && selectedFolderId.equals("2")) {
                        toastUtil.show("根目录不能上传文件");
                        return;
                    }
                    // The destination name and source extras are included only when source ids
                    // exist, unlike the storage observer, which always adds DEST_FOLDER_NAME.
                    Intent intent = new Intent();
                    intent.putExtra(FILE_SCOPE, scope);
                    intent.putExtra("folder_id", Long.valueOf(selectedFolderId));
                    intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString());
                    if (operateType == SELECT_OPERATE_RESTORE_FILE_OR_FOLDER) {
                        intent.putExtra(ORIGIN_FILE_OR_FOLDER_ID, recyclerId);
                        intent.putExtra(ORIGIN_IS_FILE_OR_FOLDER, isFile);
                        intent.putExtra(ORIGIN_FILE_POSITION, origionalFilePositoin);
                    }
                    if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                        intent.putExtra(ORIGIN_SCOPE, originScope);
                        intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                        intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                        intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                        intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                    }
                    if (onFolderSelectListener != null) {
                        onFolderSelectListener.onFolderSelectedListener(intent, Activity.RESULT_OK);
                    }
                    pop();
                }
            }
            break;
            // Same behavior as onBackPressedSupport, except the event is not forwarded to the
            // superclass.
            case R.id.iv_back: {
                if (getChildFragmentManager().getFragments().size() > 1) {
                    reduceSelectFolders();
                    spaceListFragment.pop();
                } else {
                    pop();
                    Intent intent = new Intent();
                    onFolderSelectListener.onFolderSelectedListener(intent, Activity.RESULT_CANCELED);
                }
            }
            break;
            default:
        }

    }


    /**
     * Tells the path handler which level is leaving: "0" when the space list is on top, otherwise
     * the top SubFolderFragment's parent folder id.
     */
    private void reduceSelectFolders() {
        ISupportFragment topChildFragment = getTopChildFragment();
        if (topChildFragment instanceof SpaceListFragment) {
            EventBus.getDefault().post(new PopEvent("0"));
        } else if (topChildFragment instanceof SubFolderFragment) {
            String parentId = ((SubFolderFragment) topChildFragment).getParentFolderId();
            EventBus.getDefault().post(new PopEvent(parentId));
        }
    }

    /**
     * 移动文件或者复制文件检查操作权限
     */
    private void checkFolderPermission() {
        // For uploads and creations the selected folder is checked per scope; for other operations
        // the source items are checked through the "Slight" variants using the origin scope. Scope
        // 2 or an unset scope issues no request, so no reply follows.
        if (operateType == SELECT_OPERATE_UPLOAD_FILE || operateType == SELECT_OPERATE_NEW_FOLDER || operateType == SELECT_OPERATE_NEW_FILE) {
            //上传文件或文件夹的云盘界面检查权限
            if (scope == 1) {
                folderViewModel.geEpPermissions(Long.parseLong(selectedFolderId));
            } else if (scope == 3) {
                folderViewModel.geEgPermissions(Long.parseLong(selectedFolderId));
            } else if (scope == 4) {
                folderViewModel.geDpPermissions(Long.parseLong(selectedFolderId));
            }

        } else {
            //按源文件所在空间检查权限
            if (originScope == 1) {
                // Sends the source folder ids, file ids and their parent folder id as held in the
                // fields.
                folderViewModel.geEpPermissionsSlight(originFolderIds, originFileIds, originParentFolderId);
            } else if (originScope == 3) {
                folderViewModel.geEgPermissionsSlight(originFolderIds, originFileIds, originParentFolderId);
            } else if (originScope == 4) {

                folderViewModel.geDpPermissionsSlight(originFolderIds, originFileIds, originParentFolderId);
            }
        }
    }

    /**
     * 检查所选文件夹的操作权限
     */

    private void checkSelectFolderPermission() {

        if (scope == 1) {
            folderViewModel.geEpPermissions(Long.parseLong(selectedFolderId));
        } else if (scope == 3) {
            folderViewModel.geEgPermissions(Long.parseLong(selectedFolderId));
        } else if (scope == 4) {
            folderViewModel.geDpPermissions(Long.parseLong(selectedFolderId));
        }
    }


    /**
     * Removes one level from the breadcrumb, recomputes the displayed path and destination name,
     * and moves the selection to the event's parent id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderPopBackStack(PopEvent popEvent) {
        LogUtil.debug("folderselect  pop:" + popEvent.getParentId());

        // With only one entry left, the space root entry "0" is removed whatever id the event
        // carries.
        if (selectedFolders.size() == 1) {
            selectedFolders.remove("0");
        } else {
            // Example: {"0":"Space","2":"A","15":"B"} popped with "15" becomes
            // {"0":"Space","2":"A"}, the path shows "Space/A", destFolderName becomes "A" and
            // selectedFolderId becomes "15".
            selectedFolders.remove(popEvent.getParentId());
        }

        StringBuilder folderName = new StringBuilder();
        for (String folderId : selectedFolders.keySet()) {
            String folderItemName = selectedFolders.get(folderId);
            folderName.append(folderItemName + "/");
        }
        // When the map empties the confirm button is disabled, the label reverts to the
        // current-position text and the path is blanked.
        if (selectedFolders.size() == 0) {
            destFolderName = "";
        } else {
            // 去掉末尾的"/"后取最后一级文件夹名
            String folderPath = folderName.substring(0, folderName.length() - 1);
            destFolderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
        }

        if (selectedFolders.size() > 0) {
            tvFolderPath.setText(folderName.substring(0, folderName.length() - 1));
            btnConfirm.setBackgroundResource(R.drawable.shape_btn_normal);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setBackgroundResource(R.drawable.shape_btn_login_disable);
            tvFolderPathLabel.setText("当前位置:");
            tvFolderPath.setText("");
        }

        LogUtil.debug("backpress parentId" + popEvent.getParentId());
        // A null id leaves the previous selection in place.
        if (popEvent.getParentId() != null) {
            selectedFolderId = popEvent.getParentId();
        }
        //回到空间一级时使用空间根目录的id
        if (selectedFolderId != null && selectedFolderId.equals("0")) {
            // The id "0" only marks the space level, so the stored space root id takes its place
            // before any permission request parses it.
            selectedFolderId = selectSpaceFolderId;
        }
    }

    /**
     * Starts a fresh selection at a space: clears the breadcrumb, enables confirm, and maps menu
     * ids 10, 9, 4 and 16 to scopes 1, 2, 3 and 4, each with the space name under key "0" and root
     * folder id "2".
     */
    @Override
    public void onSpaceSelectListener(AllMenuAccessList accessList) {
        selectedFolders.clear();
        tvFolderPath.setText(accessList.getMenuName());

        btnConfirm.setEnabled(true);
        tvFolderPathLabel.setText("当前位置:");
        btnConfirm.setBackgroundResource(R.drawable.shape_btn_normal);

        // Any other menu id clears the path and enables confirm but leaves scope, selection and
        // root id as they were.
        if (accessList.getMenuId() == 10) {
            //个人空间
            this.scope = 1;
            selectSpaceFolderId = "2";
            selectedFolderId = "2";
            destFolderName = accessList.getMenuName();
            selectedFolders.put("0", accessList.getMenuName());
            tvFolderPath.setText(accessList.getMenuName());
        } else if (accessList.getMenuId() == 9) {
            //企业空间
            this.scope = 2;
            destFolderName = accessList.getMenuName();
            selectSpaceFolderId = "2";
            selectedFolderId = "2";
            selectedFolders.put("0", accessList.getMenuName());
        } else if (accessList.getMenuId() == 4) {
            this.scope = 3;
            //小组空间
            destFolderName = accessList.getMenuName();
            selectSpaceFolderId = "2";
            selectedFolderId = "2";
            selectedFolders.put("0", accessList.getMenuName());
        } else if (accessList.getMenuId() == 16) {
            this.scope = 4;
            //代办空间
            destFolderName = accessList.getMenuName();
            selectSpaceFolderId = "2";
            selectedFolderId = "2";
            selectedFolders.put("0", accessList.getMenuName());
        }

    }
}
