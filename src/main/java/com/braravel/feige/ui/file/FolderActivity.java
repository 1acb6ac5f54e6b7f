/*
 * Opens a folder browser that hosts FolderFragment instances in fl_container. It takes its input
 * from one of several static starters. Without the open-folder flag, the root fragment is built
 * straight from the passed file entity. With the flag, the activity shows a progress dialog and
 * asks the view model for the item's parent-folder chain. The observer then builds the root
 * fragment from that chain and hands the remaining ancestors to it as a queue. When the activity
 * is recreated and a FolderFragment already exists, the intent is not read again and no request is
 * made.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.file.model.ParentFolder;
import com.braravel.feige.ui.file.viewmodel.FileSpaceViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The edit-list callback is accepted but ignored here.
 */
public class FolderActivity extends BaseActivity implements OnEditListClickListener {

    public static final String FILE_ENTITY = "file_entity";
    public static final String PARENT_FOLDER_ID = "parent_folder_id";
    public static final String FOLDER_ID = "folder_id";
    public static final String GROUP_ID = "group_id";
    public static final String SCOPE = "scope";
    /**
     * Private, so only startFolder sets this name; when it is empty the observer opens the first
     * ancestor instead of folderId.
     */
    private static final String FOLDER_NAME = "folder_name";
    public static final String SHARE_ID = "shareId";
    public static final String MESSAGE_ID = "messageId";
    public static final String IS_OPEN_FOLDER = "isOpenFolder";
    /**
     * Private; read only on the open-folder path when no file entity was passed.
     */
    private static final String IS_FILE = "is_file";
    public FileSpaceViewModel fileSpaceViewModel;
    /**
     * Stays 0 when no SCOPE extra was sent, which selects the FolderFragment factory without a
     * scope argument.
     */
    private int scope = 0;
    private String folderId;
    private boolean isOpenFolder = false;
    private String folderName;
    private String messageId;
    private String shareId;
    private String groupId;

    /**
     * The only starter that supplies a folder id and name directly; the fragment is built only if
     * isOpenFolder is true, since otherwise the entity factory receives a null entity.
     */
    static public void startFolder(Context context, String folderId, int scope, String folderName, boolean isFile, boolean isOpenFolder) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra(FOLDER_ID, folderId);
        intent.putExtra(SCOPE, scope);
        intent.putExtra(IS_FILE, isFile);
        intent.putExtra(FOLDER_NAME, folderName);
        intent.putExtra(IS_OPEN_FOLDER, isOpenFolder);
        context.startActivity(intent);
    }

    static public void startFolderDetail(Context context, FileInfoEntity entity) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra(FILE_ENTITY, entity);
        context.startActivity(intent);
    }

    static public void startFolderDetail(Context context, FileInfoEntity entity, int scope) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra(FILE_ENTITY, entity);
        intent.putExtra(SCOPE, scope);
        context.startActivity(intent);
    }

    /**
     * With isOpenFolder true, this starter makes the activity resolve the entity's parent chain
     * before showing anything.
     */
    static public void startFolderDetail(Context context, FileInfoEntity entity, boolean isOpenFolder) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra(FILE_ENTITY, entity);
        intent.putExtra(IS_OPEN_FOLDER, isOpenFolder);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_folder;
    }

    @Override
    public void initEventAndData() {
        fileSpaceViewModel = new ViewModelProvider(this).get(FileSpaceViewModel.class);
        // Registered before any request is issued, so the single response posted by
        // getParentFolderList is observed.
        fileSpaceViewModel.getBasePackageMutableLiveDataParentFolder().observe(this, new Observer<BasePackage<List<ParentFolder>>>() {
            @Override
            public void onChanged(BasePackage<List<ParentFolder>> listBasePackage) {
                dimissProgressDialog();
                // A child already in fl_container was restored, so a replayed response is not
                // applied.
                if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
                    return;
                }
                // Both the outer and inner codes must equal "0000" before any fragment is built;
                // the inner check assumes getData() is non-null.
                if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0000")) {
                    List<ParentFolder> resultData = listBasePackage.getData().getResultData();
                    // A FIFO queue, so poll returns the first entry of the server list and the
                    // rest keep their order for the fragment.
                    Queue<ParentFolder> parentFolders = new LinkedList<>();
                    if (resultData != null) {
                        parentFolders.addAll(resultData);
                    }
                    if (TextUtils.isEmpty(folderName)) {
                        if (parentFolders.size() > 0) {
                            // For a result [A, B, C], A becomes the shown folder and the queue [B,
                            // C] is handed to the fragment.
                            ParentFolder poll = parentFolders.poll();
                            FolderFragment folderFragment = FolderFragment.newInstance(poll.getFolderId(), poll.getScope(), poll.getFolderName(), true, parentFolders);
                            loadRootFragment(R.id.fl_container, folderFragment);
                        } else {
                            // No ancestors: the item lies at its space's root, folder "2".
                            FolderFragment folderFragment = FolderFragment.newInstance("2", scope + "", folderName, true, parentFolders);
                            loadRootFragment(R.id.fl_container, folderFragment);
                        }

                    } else {
                        // With a folder name from startFolder, the requested folder itself is
                        // opened and the whole ancestor queue is passed along.
                        FolderFragment folderFragment = FolderFragment.newInstance(folderId, scope + "", folderName, true, parentFolders);
                        loadRootFragment(R.id.fl_container, folderFragment);
                    }

                } else {
                    // The outer message takes priority over the inner resultMsg; if both are
                    // empty, no toast is shown.
                    if (!TextUtils.isEmpty(listBasePackage.getMessage())) {
                        toastUtil.showToast(listBasePackage.getMessage());
                    } else {
                        if (!TextUtils.isEmpty(listBasePackage.getData().getResultMsg())) {
                            toastUtil.showToast(listBasePackage.getData().getResultMsg());
                        }
                    }
                }
            }
        });
        // A FolderFragment found here was restored with the activity, so the intent setup and
        // request are skipped.
        Fragment fragment = findFragment(FolderFragment.class);
        if (fragment == null) {
            FileInfoEntity fileInfoEntity = (FileInfoEntity) getIntent().getSerializableExtra(FILE_ENTITY);

            // The scope extra is read before the branch because the non-open path also uses it to
            // choose a factory.
            scope = getIntent().getIntExtra(SCOPE, 0);
            isOpenFolder = getIntent().getBooleanExtra(IS_OPEN_FOLDER, false);
            if (isOpenFolder) {
                folderId = getIntent().getStringExtra(FOLDER_ID);
                scope = getIntent().getIntExtra(SCOPE, 0);
                folderName = getIntent().getStringExtra(FOLDER_NAME);
                // Dismissed again in the observer once the parent-folder response arrives.
                showProgressDialog();
                if (fileInfoEntity != null) {
                    // The entity starter sets no folder id or scope: the entity names the item.
                    folderId = String.valueOf(fileInfoEntity.getItemId());
                    scope = fileInfoEntity.getScope();
                    fileSpaceViewModel.getParentFolderList(folderId, String.valueOf(scope), fileInfoEntity.isFile());
                } else {
                    boolean isFile = getIntent().getBooleanExtra(IS_FILE, false);
                    // The IS_FILE flag set by startFolder tells the request whether folderId names
                    // a file or a folder.
                    fileSpaceViewModel.getParentFolderList(String.valueOf(folderId), String.valueOf(scope), isFile);
                }

            } else {
                if (scope == 0) {
                    // Scope 0 means no SCOPE extra, so the fragment takes its scope from the
                    // entity.
                    loadRootFragment(R.id.fl_container, FolderFragment.newInstance(fileInfoEntity));
                } else {
                    loadRootFragment(R.id.fl_container, FolderFragment.newInstance(fileInfoEntity, scope));
                }
            }

        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }


    @Override
    public void onEditClickListener(boolean isEditable) {
    }
}
