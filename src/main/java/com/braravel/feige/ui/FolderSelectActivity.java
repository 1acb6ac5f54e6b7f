/*
 * Lets the user browse spaces and nested folders, then returns the chosen destination to the
 * calling screen as an activity result. Intent extras give the operation type and the source
 * items. Picking a space in the root list sets the scope and the root folder. EventBus
 * folder-select and pop events then grow and shrink an ordered breadcrumb map, which drives the
 * path label, the destination name and the selected folder id. Confirming either returns at once
 * or first asks FolderViewModel for permissions and finishes from a LiveData observer; that same
 * observer also gates the create-folder dialog.
 */
package com.braravel.feige.ui;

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
import com.braravel.feige.core.base.BaseEventActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.FolderViewModel;
import com.braravel.feige.ui.file.GroupListFragment;
import com.braravel.feige.ui.file.InputFileNameDialog;
import com.braravel.feige.ui.file.SpaceListFragment;
import com.braravel.feige.ui.file.SpaceListPersonalAndSpaceFragment;
import com.braravel.feige.ui.file.SubFolderFragment;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CreateFolderEvent;
import com.braravel.feige.ui.file.model.FolderSelectEvent;
import com.braravel.feige.ui.file.model.PopEvent;
import com.braravel.feige.ui.home.model.AllMenuAccessList;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the dialog's name callback and both space-list callbacks, so the root fragment and
 * the name dialog report their choices straight into this activity's state.
 */
public class FolderSelectActivity extends BaseEventActivity implements InputFileNameDialog.OnFileNameChangedListener, SpaceListFragment.OnSpaceSelectListener, SpaceListPersonalAndSpaceFragment.OnSpaceSelectListener {
    /**
     * These keys are read from the launching intent and written again into the result intent, so a
     * caller reads back the names it sent. Origin extras are echoed only when file or folder ids
     * were supplied.
     */
    public static final String ORIGIN_FILE_IDS = "src_file_ids";
    public static final String ORIGIN_SCOPE = "src_scope";
    public static final String ORIGIN_GROUP_ID = "group_id";
    public static final String ORIGIN_FOLDER_IDS = "src_folder_ids";
    public static final String ORIGIN_FILE_PARENT = "src_parent_folder_id";
    public static final String OPERATE_TYPE = "operate_type";
    public static final String FOLDER_PATH = "folder_path";
    public static final String FILE_SCOPE = "file_scope";
    public static final String DEST_FOLDER_NAME = "dest_folder_name";

    /**
     * Created in initEventAndData, where its permission and add-folder LiveData are observed. It
     * must exist before any permission check or folder creation runs.
     */
    public FolderViewModel folderViewModel;
    @BindView(R.id.ll_confirm)
    public LinearLayout llCreateConfirm;
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.tv_folder_path_label)
    public TextView tvFolderPathLabel;
    @BindView(R.id.tv_folder_path)
    public TextView tvFolderPath;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    /**
     * Folder that the result and the permission requests refer to. It stays -1 until a space is
     * chosen, becomes 2 on a space choice, the picked folder id on a folder select, and the parent
     * id on a pop.
     */
    private long selectedFolderId = -1;
    /**
     * Root folder id of the chosen space. onFolderPopBackStack puts it in place of id 0 when the
     * breadcrumb returns to the space level.
     */
    private long selectSpaceFolderId = -1;
    private SpaceListFragment spaceListFragment;
    private SpaceListPersonalAndSpaceFragment spaceListPersonalAndSpaceFragment;
    private GroupListFragment groupListFragment;
    /**
     * 当前文档的归属 range
     */
    private int scope;
    /**
     * Source ids and parent id come from the launching intent unchanged and are copied back into
     * the result.
     */
    private String originFileIds;
    private int originScope;
    private String originFolderIds;
    private String originParentFolderId;
    private String originFileName;
    /**
     * Last breadcrumb segment. It is set from the space name, the picked folder name or the
     * trimmed path after a pop, and is empty once nothing is selected.
     */
    private String destFolderName;
    private String groupId;
    private boolean isFileOrFolder;


    /**
     * 新建文件夹的dialog
     */
    private InputFileNameDialog inputFileNameDialog;
    /**
     * Tells the shared permission observer that the next response belongs to the create-folder
     * flow rather than to a confirm. It is set by the create-folder tap and cleared once that
     * response or an add-folder result is handled.
     */
    private boolean isCreateFolder;
    /**
     * Breadcrumb of the current path. Key "0" holds the space name and each folder is stored under
     * its parent's id, kept in insertion order. Example: space A, then folder B under parent "2",
     * gives {"0":"A","2":"B"} and the path "A/B". Picking sibling C under "2" replaces B in place
     * and gives "A/C".
     */
    private LinkedHashMap<String, String> selectedFolders;
    /**
     * Keeps the last space entry reported by either space-list callback.
     */
    private AllMenuAccessList allMenuAccessList1;

    /**
     * Requests rights on the selected destination folder for scopes 1, 3 and 4. Scope 2 or an
     * unset scope sends no request, so no response reaches the observer and the dialog does not
     * open from this path.
     */
    private void checkCreateFolderPermission() {
        if (scope == 1) {
            folderViewModel.geEpPermissions(selectedFolderId);
        } else if (scope == 3) {
            folderViewModel.geEgPermissions(selectedFolderId);
        } else if (scope == 4) {
            folderViewModel.geDpPermissions(selectedFolderId);
        }
    }

    /**
     * Runs on the main thread for each folder picked in a subfolder list. Writing under the parent
     * id keeps one entry per depth, so re-picking at the same depth replaces the name instead of
     * appending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFolderSelect(FolderSelectEvent folderSelectEvent) {
        selectedFolders.put(folderSelectEvent.getParentId(), folderSelectEvent.getFolderEntity().getFolderName());
        StringBuilder builder = new StringBuilder();
        // LinkedHashMap iteration follows insertion order, so the segments come out from space to
        // deepest folder.
        for (String key : selectedFolders.keySet()) {
            builder.append(selectedFolders.get(key) + "/");
        }

        destFolderName = folderSelectEvent.getFolderEntity().getFolderName();
        // The map holds at least one entry after the put, so there is always exactly one trailing
        // slash to drop.
        builder.delete(builder.length() - 1, builder.length());

        tvFolderPath.setText(builder.toString());
        // Only group scope takes a group id from each picked folder; other scopes keep the value
        // from the intent.
        if (scope == 3) {
            groupId = folderSelectEvent.getGroupId();
        }

        tvFolderPathLabel.setVisibility(View.GONE);
        // From here on, confirm and create-folder act on this folder.
        selectedFolderId = Long.valueOf(folderSelectEvent.getFolderEntity().getFolderId());

    }

    /**
     * Defaults to 1 when the intent has no operate-type extra. It picks the header texts, the
     * access right the permission observer requires, and whether confirm returns without a
     * permission request.
     */
    private int operateType = 1;
    /**
     * Set when a confirm tap starts and cleared on the permission outcomes of the confirm flow.
     * This way extra taps on the confirm text are ignored while a request is pending.
     */
    private boolean isLoading = false;

    private void checkFolderPermission() {

        // Types 1, 2 and 3 check rights on the chosen destination. Every other type checks rights
        // on the source items in their original scope, using the ids and parent id passed in the
        // intent.
        if (operateType == 1 || operateType == 2 || operateType == 3) {
            if (scope == 1) {
                folderViewModel.geEpPermissions(selectedFolderId);
            } else if (scope == 3) {
                folderViewModel.geEgPermissions(selectedFolderId);
            } else if (scope == 4) {
                folderViewModel.geDpPermissions(selectedFolderId);
            }
        } else {


            if (originScope == 1) {
                folderViewModel.geEpPermissionsSlight(originFolderIds, originFileIds, originParentFolderId);
            } else if (originScope == 3) {
                folderViewModel.geEgPermissionsSlight(originFolderIds, originFileIds, originParentFolderId);
            } else if (originScope == 4) {
                folderViewModel.geDpPermissionsSlight(originFolderIds, originFileIds, originParentFolderId);
            }
        }

    }

    /**
     * Scans linearly and returns true as soon as one entry has the given access name with its
     * access flag set. An empty list gives false. Callers use it for "newFolder", "move",
     * "uploadFile" and "newFile" alike.
     */
    private boolean hasCreateFolderFolderPermission(List<FolderPermission> data, String key) {

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getAccessName().equals(key) && data.get(i).isHasAccess()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_folder_select;
    }

    /**
     * Must run before pop(), while the fragment being left is still on top. Leaving the space list
     * posts PopEvent("0"); leaving a subfolder posts that fragment's parent folder id. Any other
     * top fragment posts nothing.
     */
    private void reduceSelectFolders() {
        ISupportFragment f = getTopFragment();
        if (f instanceof SpaceListFragment) {
            EventBus.getDefault().post(new PopEvent("0"));
        } else if (f instanceof SubFolderFragment) {
            String parentId = ((SubFolderFragment) f).getParentFolderId();

            EventBus.getDefault().post(new PopEvent(parentId));

        }
    }

    @Override
    public void initEventAndData() {

        LogUtil.debug("folderSelect taskId============" + getTaskId());
        // Missing extras give null strings, operate type 1, origin scope 0 and false. The group id
        // is assigned only when the extra is present.
        originFileIds = getIntent().getStringExtra(ORIGIN_FILE_IDS);
        operateType = getIntent().getIntExtra(OPERATE_TYPE, 1);
        originFolderIds = getIntent().getStringExtra(ORIGIN_FOLDER_IDS);
        originScope = getIntent().getIntExtra(ORIGIN_SCOPE, 0);
        originParentFolderId = getIntent().getStringExtra(ORIGIN_FILE_PARENT);
        originFileName = getIntent().getStringExtra("origin_file_name");
        isFileOrFolder = getIntent().getBooleanExtra("origin_is_file", false);
        if (getIntent().hasExtra(ORIGIN_GROUP_ID)) {
            groupId = getIntent().getStringExtra(ORIGIN_GROUP_ID);
        }

        // Must exist before any space or folder callback arrives, since both write into it.
        selectedFolders = new LinkedHashMap<>();
        llCreateConfirm.setVisibility(View.VISIBLE);
        // After recreation the existing space list is reused instead of adding a second root. In
        // both cases the listener is attached to the instance actually shown.
        if (findFragment(SpaceListFragment.class) == null) {
            spaceListFragment = SpaceListFragment.newInstance();
            loadRootFragment(R.id.fl_container, spaceListFragment);
        } else {
            spaceListFragment = findFragment(SpaceListFragment.class);
        }
        spaceListFragment.setOnSpaceSelectListener(this);
        // Header texts depend only on the operate type: 4 copy, 6 move, 2 and 3 new-item
        // destination, then the forward-save constant. Anything else falls back to the upload
        // texts. Types 2 and 3 leave the path text as it is.
        if (operateType == 4) {
            tvFolderPathLabel.setText(getString(R.string.tip_select_copy_destination));
            tvFolderPath.setText("");
            tvCommonBack.setText(getString(R.string.select_target_destination));
        } else if (operateType == 6) {
            tvFolderPathLabel.setText(getString(R.string.tip_select_move_destination));
            tvFolderPath.setText("");
            tvCommonBack.setText(getString(R.string.select_target_destination));
        } else if (operateType == 3 || operateType == 2) {

            tvCommonBack.setText(getString(R.string.tip_select_other_destination));
            tvFolderPathLabel.setText(getString(R.string.tip_select_new_destination));
        } else if (operateType == FolderSelectFragment.SELECT_OPERATE_FORWORD_SAVE) {
            tvFolderPathLabel.setText(getString(R.string.tip_select_forword_save_destination));
            tvFolderPath.setText("");
            tvCommonBack.setText(getString(R.string.select_target_destination));

        } else {
            tvFolderPathLabel.setText(getString(R.string.tip_select_upload_destination));
            tvCommonBack.setText(R.string.select_upload_path);
        }




        tvRight.setText(getString(R.string.title_create_folder));
        folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);
        // Shows the create-folder action only while more than the root list is in the fragment
        // manager, so folders cannot be created from the space list itself.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getFragments().size() > 1) {
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }
            }
        });

        // Serves both permission flows. With isCreateFolder set, the response opens the name
        // dialog; otherwise it decides whether the pending confirm may finish with a result.
        folderViewModel.getMutableLiveDataPermissions().observe(this, new Observer<BasePackage<List<FolderPermission>>>() {
            @Override
            public void onChanged(BasePackage<List<FolderPermission>> listBasePackage) {
                LogUtil.info("hasPermissionpermission: isCreateFolder" + isCreateFolder);
                if (isCreateFolder) {
                    if (hasCreateFolderFolderPermission(listBasePackage.getData().getResultData(), "newFolder")) {
                        // A dialog that is already visible is kept, so repeated responses don't
                        // stack dialogs.
                        if (inputFileNameDialog != null && inputFileNameDialog.isVisible()) {
                            return;
                        }
                        inputFileNameDialog = new InputFileNameDialog();
                        inputFileNameDialog.show(getSupportFragmentManager(), "inputDialog");
                        inputFileNameDialog.setOnFileNameChangedListener(FolderSelectActivity.this);
                    } else {
                        isLoading = false;
                        toastUtil.showToast(getString(R.string.have_not_permission));
                    }
                    // Cleared whether or not the right was granted, so the next response is
                    // treated as a confirm check.
                    isCreateFolder = false;
                } else {
                    LogUtil.info("hasPermission===operateType=" + operateType);
                    // Each type needs its own right: 2 needs "newFolder", 4 needs "move", 1 and
                    // forward save need "uploadFile", and 3 needs "newFile". A type outside this
                    // set ends here with no result, toast or isLoading reset.
                    if (operateType == 1 || operateType == 3 || operateType == 2 || operateType == 4 || operateType == FolderSelectFragment.SELECT_OPERATE_FORWORD_SAVE) {
                        if (operateType == 2) {
                            if (hasCreateFolderFolderPermission(listBasePackage.getData().getResultData(), "newFolder")) {
                                Intent intent = new Intent();
                                intent.putExtra(FILE_SCOPE, scope);
                                intent.putExtra("folder_id", selectedFolderId);

                                intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                                intent.putExtra(ORIGIN_GROUP_ID, groupId);
                                // The result path is the label text with the fixed prefix text
                                // removed.
                                intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));
                                // Source extras go back only when at least one of the two id lists
                                // is non-empty.
                                if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                                    intent.putExtra(ORIGIN_SCOPE, originScope);
                                    intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                                    intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                                    intent.putExtra("origin_file_name", originFileName);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                    intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                }
                                isLoading = false;
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // A denial resets isLoading so the user can pick another folder
                                // and confirm again.
                                isLoading = false;
                                toastUtil.showToast("无权限");
                            }
                        } else if (operateType == 4
                        ) {
                            if (hasCreateFolderFolderPermission(listBasePackage.getData().getResultData(), "move")) {
                                Intent intent = new Intent();
                                intent.putExtra(FILE_SCOPE, scope);
                                intent.putExtra("folder_id", selectedFolderId);

                                intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                                intent.putExtra(ORIGIN_GROUP_ID, groupId);
                                intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));

                                if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                                    intent.putExtra(ORIGIN_SCOPE, originScope);
                                    intent.putExtra(ORIGIN_FILE_IDS, originFileIds);

                                    intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                                    intent.putExtra("origin_file_name", originFileName);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                    intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                }
                                isLoading = false;
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                isLoading = false;
                                toastUtil.showToast("无权限");

                            }
                        } else if (
                                operateType == 1
                                        || operateType == FolderSelectFragment.SELECT_OPERATE_FORWORD_SAVE
                        ) {
                            if (hasCreateFolderFolderPermission(listBasePackage.getData().getResultData(), "uploadFile")) {
                                Intent intent = new Intent();
                                intent.putExtra(FILE_SCOPE, scope);
                                intent.putExtra("folder_id", selectedFolderId);

                                intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                                intent.putExtra(ORIGIN_GROUP_ID, groupId);
                                intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));

                                if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                                    intent.putExtra(ORIGIN_SCOPE, originScope);
                                    intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                                    intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                                    intent.putExtra("origin_file_name", originFileName);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                    intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                }
                                isLoading = false;
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                isLoading = false;
                                toastUtil.showToast("无权限");

                            }
                        } else if (operateType == 3) {
                            if (hasCreateFolderFolderPermission(listBasePackage.getData().getResultData(), "newFile")) {

                                Intent intent = new Intent();
                                intent.putExtra(FILE_SCOPE, scope);
                                intent.putExtra("folder_id", selectedFolderId);

                                intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                                intent.putExtra(ORIGIN_GROUP_ID, groupId);
                                intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));

                                if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                                    intent.putExtra(ORIGIN_SCOPE, originScope);
                                    intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                                    intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                                    intent.putExtra("origin_file_name", originFileName);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                    intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);
                                    intent.putExtra("origin_is_file", isFileOrFolder);
                                }
                                isLoading = false;
                                setResult(RESULT_OK, intent);
                                finish();

                            } else {
                                isLoading = false;
                                toastUtil.showToast("无权限");

                            }
                        }
                    }
                }
            }
        });


        // Handles the add-folder response. Success needs code "0000" on both the package and its
        // inner data; the dialog then closes and a CreateFolderEvent carrying the parent folder id
        // is posted.
        folderViewModel.getMutableLiveDataAddFolder().observe(this, new Observer<BasePackage<BaseEntity<Object>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<Object>> objectBasePackage) {
                // Closes the progress dialog opened in onFileNameChangeListener for every outcome.
                dimissProgressDialog();
                isCreateFolder = false;
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    inputFileNameDialog.dismiss();
                    toastUtil.showToast(getString(R.string.hint_success_add_folder));
                    EventBus.getDefault().post(new CreateFolderEvent(selectedFolderId));
                } else if (objectBasePackage.getCode().equals("1001")) {
                    toastUtil.showToast(getString(R.string.hint_error_net));
                } else if (objectBasePackage.getCode().equals("0000") && !TextUtils.isEmpty(objectBasePackage.getData().getResultMsg())) {
                    toastUtil.showToast(objectBasePackage.getData().getResultMsg());
                } else {
                    if (!TextUtils.isEmpty(objectBasePackage.getMessage())) {
                        toastUtil.showToast(objectBasePackage.getMessage());
                    } else {
                        toastUtil.showToast(getString(R.string.hint_error_net));
                    }
                }
            }
        });

    }

    /**
     * When more than the root fragment is present, back trims the breadcrumb and pops one level
     * instead of leaving. When exactly two fragments are counted before the pop, the pop lands on
     * the space list, so the confirm text turns back to cancel.
     */
    @Override
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getFragments().size() > 1) {

            reduceSelectFolders();
            LogUtil.debug("backpress " + getSupportFragmentManager().getFragments().size());
            if (getSupportFragmentManager().getFragments().size() == 2) {
                tvConfirm.setText(getString(R.string.cancel));

            }

            pop();
        } else {
            super.onBackPressedSupport();
        }

    }

    /**
     * One handler covers the back icon, both confirm controls and the create-folder action.
     */
    @OnClick({R.id.btn_confirm, R.id.iv_back, R.id.tv_right, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:


                LogUtil.debug("logFragment size" + getSupportFragmentManager().getFragments().size());
                // Trims the breadcrumb the same way as system back, but decides the confirm label
                // from the fragment count read after pop().
                if (getSupportFragmentManager().getFragments().size() > 1) {
                    reduceSelectFolders();
                    pop();
                    if (getSupportFragmentManager().getFragments().size() > 2) {
                        tvConfirm.setText(getString(R.string.confirm));

                    } else {
                        tvConfirm.setText(getString(R.string.cancel));
                    }
                } else {
                    // At the root list the back icon leaves without setting a result.
                    finish();
                }

                break;
            case R.id.btn_confirm:
                // Copy and move return immediately in every scope. Other types return directly only in
                // scope 2 and otherwise go through the permission request.
                if (operateType == 4 || operateType == 6) {
                    // Scope 2 leaves out the group id. The other branch adds it only for scope 3.
                    if (scope == 2) {
                        Intent intent = new Intent();
                        intent.putExtra(FILE_SCOPE, scope);
                        intent.putExtra("folder_id", selectedFolderId);

                        intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));
                        if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                            intent.putExtra(ORIGIN_SCOPE, originScope);
                            intent.putExtra(ORIGIN_FILE_IDS, originFileIds);

                            intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                            intent.putExtra("origin_file_name", originFileName);
                            intent.putExtra("origin_is_file", isFileOrFolder);
                            intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                            intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);

                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(FILE_SCOPE, scope);
                        intent.putExtra("folder_id", selectedFolderId);

                        if (scope == 3) {
                            intent.putExtra(ORIGIN_GROUP_ID, groupId);
                        }
                        LogUtil.debug("selectFolderId=====" + selectedFolderId);
                        intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));

                        if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                            intent.putExtra(ORIGIN_SCOPE, originScope);
                            intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                            intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                            intent.putExtra("origin_file_name", originFileName);
                            intent.putExtra("origin_is_file", isFileOrFolder);
                            intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                            intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);

                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {


                    // Scope 2 skips the permission request and returns at once, with the group id
                    // placed among the source extras.
                    if (scope != 2) {
                        checkFolderPermission();


                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(FILE_SCOPE, scope);
                        intent.putExtra("folder_id", selectedFolderId);

                        intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));
                        if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                            intent.putExtra(ORIGIN_SCOPE, originScope);
                            intent.putExtra(ORIGIN_FILE_IDS, originFileIds);

                            intent.putExtra(ORIGIN_GROUP_ID, groupId);
                            intent.putExtra("origin_file_name", originFileName);
                            intent.putExtra("origin_is_file", isFileOrFolder);
                            intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                            intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                            intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);

                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;

            case R.id.tv_confirm:
                // Ignores the tap while a permission request from an earlier tap is pending.
                if (isLoading) {
                    return;
                }
                // The label doubles as a mode flag. It reads confirm only after a space was
                // chosen; otherwise a tap closes the screen without a result.
                if (tvConfirm.getText().toString().equals(getString(R.string.confirm))) {
                    isLoading = true;
                    // Copy and move return the destination straight away. The two branches differ
                    // only in adding the group id for scope 3.
                    if (operateType == 4 || operateType == 6) {
                        if (scope != 2) {
                            Intent intent = new Intent();
                            intent.putExtra(FILE_SCOPE, scope);
                            intent.putExtra("folder_id", selectedFolderId);

                            if (scope == 3) {
                                intent.putExtra(ORIGIN_GROUP_ID, groupId);
                            }
                            LogUtil.debug("selectFolderId=====" + selectedFolderId);
                            intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));

                            if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                                intent.putExtra(ORIGIN_SCOPE, originScope);
                                intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                                intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                                intent.putExtra("origin_file_name", originFileName);
                                intent.putExtra("origin_is_file", isFileOrFolder);
                                intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                                intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);

                            }
                            setResult(RESULT_OK, intent);
                            finish();


                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(FILE_SCOPE, scope);
                            intent.putExtra("folder_id", selectedFolderId);

                            intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));
                            if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                                intent.putExtra(ORIGIN_SCOPE, originScope);
                                intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                                intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                                intent.putExtra("origin_file_name", originFileName);
                                intent.putExtra("origin_is_file", isFileOrFolder);
                                intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                                intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);

                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {


                        // Type 7 and scope 2 return directly. Other cases wait for the permission
                        // observer to finish or show a toast.
                        if (scope != 2 && operateType != 7) {
                            checkFolderPermission();

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(FILE_SCOPE, scope);
                            intent.putExtra("folder_id", selectedFolderId);

                            intent.putExtra(FOLDER_PATH, tvFolderPath.getText().toString().replace("当前位置:", ""));
                            if (!TextUtils.isEmpty(originFileIds) || !TextUtils.isEmpty(originFolderIds)) {
                                intent.putExtra(ORIGIN_SCOPE, originScope);
                                intent.putExtra(ORIGIN_FILE_IDS, originFileIds);
                                intent.putExtra(ORIGIN_GROUP_ID, groupId);
                                intent.putExtra("origin_file_name", originFileName);
                                intent.putExtra("origin_is_file", isFileOrFolder);
                                intent.putExtra(ORIGIN_FOLDER_IDS, originFolderIds);
                                intent.putExtra(DEST_FOLDER_NAME, destFolderName);
                                intent.putExtra(ORIGIN_FILE_PARENT, originParentFolderId);

                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }

                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                // Scope 2 opens the name dialog without a permission request. Other scopes set
                // isCreateFolder first so the shared observer routes the response to the dialog.
                if (scope == 2) {
                    inputFileNameDialog = new InputFileNameDialog();
                    inputFileNameDialog.show(getSupportFragmentManager(), "inputDialog");
                    inputFileNameDialog.setOnFileNameChangedListener(FolderSelectActivity.this);
                } else {
                    isCreateFolder = true;
                    //需要先检测权限
                    checkCreateFolderPermission();

                }
                break;
        }
    }

    @Override
    public void onFileNameChangeListener(String fileName) {
        showProgressDialog(getString(R.string.hint_loading_posting));
        folderViewModel.addFolder(fileName, String.valueOf(selectedFolderId), scope);
    }

    /**
     * Receives the PopEvent posted by reduceSelectFolders. With only the space entry left, key "0"
     * is removed; otherwise the entry keyed by the popped folder's parent id is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderPopBackStack(PopEvent popEvent) {
        if (selectedFolders.size() == 1) {
            selectedFolders.remove("0");
        } else {
            selectedFolders.remove(popEvent.getParentId());
        }


        StringBuilder builder = new StringBuilder();
        for (String key : selectedFolders.keySet()) {
            builder.append(selectedFolders.get(key) + "/");

        }

        // Drops the trailing slash. An empty map leaves the builder empty, so there is nothing to
        // drop.
        if (builder.length() > 0) {
            builder.replace(builder.lastIndexOf("/"), builder.length(), "");
        }
        if (selectedFolders.size() == 0) {
            destFolderName = "";
        } else {
            // The destination becomes the last path segment, e.g. "A/B" gives "B". With no slash,
            // lastIndexOf returns -1 and the start becomes 0, so "A" gives "A".
            destFolderName = builder.substring(builder.lastIndexOf("/") + 1, builder.length());
        }
        LogUtil.debug("destory direcory" + destFolderName);
        if (selectedFolders.size() > 0) {
            tvFolderPath.setText(builder.toString());
        } else {
            // With nothing selected any more, the confirm button is disabled and the placeholder
            // label is shown again.
            btnConfirm.setEnabled(false);
            btnConfirm.setBackgroundResource(R.drawable.shape_btn_login_disable);
            tvFolderPathLabel.setVisibility(View.VISIBLE);
            tvFolderPath.setText("");
        }

        //更新selectedFolderId
        LogUtil.debug("backpress parentId" + popEvent.getParentId());
        // The parent id must be numeric text for parseLong. A null id keeps the previous folder
        // id; "0" is then swapped for the space root id, which is 2 after any space choice.
        if (popEvent.getParentId() != null) {
            selectedFolderId = Long.parseLong(popEvent.getParentId());
        }
        //如果selectedFolderId 等于 0 说明我们选择的是空间
        if (selectedFolderId == 0) {
            selectedFolderId = selectSpaceFolderId;
        }

    }

    @Override
    public void onSpacePersonalAndEnterpriseSelectListener(AllMenuAccessList allMenuAccessList) {

        tvConfirm.setText(getString(R.string.confirm));
        allMenuAccessList1 = allMenuAccessList;
        selectedFolders.clear();
        btnConfirm.setEnabled(true);

        btnConfirm.setBackgroundResource(R.drawable.shape_btn_normal);
        tvFolderPath.setText(allMenuAccessList.getMenuName());
        tvFolderPathLabel.setVisibility(View.GONE);
        if (allMenuAccessList.getMenuId() == 10) {
            scope = 1;
            selectedFolderId = 2;
            selectSpaceFolderId = 2;
            destFolderName = allMenuAccessList.getMenuName();
            selectedFolders.put("0", allMenuAccessList.getMenuName());
            tvFolderPath.setText(allMenuAccessList.getMenuName());
        } else if (allMenuAccessList.getMenuId() == 9) {
            scope = 2;
            destFolderName = allMenuAccessList.getMenuName();
            selectedFolderId = 2;
            selectSpaceFolderId = 2;
            selectedFolders.put("0", allMenuAccessList.getMenuName());
        } else if (allMenuAccessList.getMenuId() == 16) {
            scope = 4;
            destFolderName = allMenuAccessList.getMenuName();
            selectedFolderId = 2;
            selectSpaceFolderId = 2;
            selectedFolders.put("0", allMenuAccessList.getMenuName());
        }
    }

    @Override
    public void onSpaceSelectListener(AllMenuAccessList allMenuAccessList) {
        tvConfirm.setText(getString(R.string.confirm));
        allMenuAccessList1 = allMenuAccessList;
        selectedFolders.clear();
        btnConfirm.setEnabled(true);
        btnConfirm.setBackgroundResource(R.drawable.shape_btn_normal);
        tvFolderPath.setText(allMenuAccessList.getMenuName());
        tvFolderPathLabel.setVisibility(View.GONE);
        if (allMenuAccessList.getMenuId() == 10) {
            scope = 1;
            selectSpaceFolderId = 2;
            selectedFolderId = 2;
            destFolderName = allMenuAccessList.getMenuName();
            selectedFolders.put("0", allMenuAccessList.getMenuName());
            tvFolderPath.setText(allMenuAccessList.getMenuName());
        } else if (allMenuAccessList.getMenuId() == 16) {
            scope = 4;
            selectedFolderId = 2;
            selectSpaceFolderId = 2;

            destFolderName = allMenuAccessList.getMenuName();
            selectedFolders.put("0", allMenuAccessList.getMenuName());
            tvFolderPath.setText(allMenuAccessList.getMenuName());
        } else if (allMenuAccessList.getMenuId() == 9) {
            scope = 2;
            destFolderName = allMenuAccessList.getMenuName();
            selectSpaceFolderId = 2;
            selectedFolderId = 2;
            selectedFolders.put("0", allMenuAccessList.getMenuName());
        } else if (allMenuAccessList.getMenuId() == 4) {

            // The root folder id becomes 2 whatever the source scope is.
            if (originScope == 3) {
                selectSpaceFolderId = 2;
                selectedFolderId = 2;
            } else {
                selectSpaceFolderId = 2;
                selectedFolderId = 2;
            }
            // Group scope keeps the group id from the intent until a folder pick replaces it in
            // OnFolderSelect.
            scope = 3;
            destFolderName = allMenuAccessList.getMenuName();
            selectedFolders.put("0", allMenuAccessList.getMenuName());
        }
    }
}
