/*
 * Hosts a FolderFragment inside fl_container and chooses how to build it from the arguments packed
 * by its static factory methods. When no FolderFragment is found, initEventAndData reads those
 * arguments. With isOpenFolder set, it asks FileSpaceViewModel for the item's chain of parent
 * folders, and the observer registered first builds the child from the reply. Without
 * isOpenFolder, it places a FolderFragment for the given file entity straight away. A reply with a
 * code other than "0000" shows any message the reply carries and pops this host.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import app.util.ToastHelper;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.file.model.ParentFolder;
import com.braravel.feige.ui.file.viewmodel.FileSpaceViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class FolderHostFragment extends BaseSimpleFragment {

    /**
     * Public keys may be read by other screens. FOLDER_NAME and IS_FILE are private and only
     * startFolder sets them.
     */
    public static final String FILE_ENTITY = "file_entity";
    public static final String PARENT_FOLDER_ID = "parent_folder_id";
    public static final String FOLDER_ID = "folder_id";
    public static final String MESSAGE_ID = "messageId";
    public static final String SCOPE = "scope";
    public static final String SHARE_ID = "shareId";
    public static final String GROUP_ID = "group_id";
    public static final String IS_OPEN_FOLDER = "isOpenFolder";
    private static final String FOLDER_NAME = "folder_name";
    private static final String IS_FILE = "is_file";
    /**
     * These are filled from the arguments only when no FolderFragment is found at start, and the
     * observer reads folderId, scope and folderName later.
     */
    private String folderId;
    private String folderName;
    private int scope;
    private boolean isOpenFolder;
    private String groupId;
    private String messageId;
    private String shareId;
    public FileSpaceViewModel fileSpaceViewModel;

    public static FolderHostFragment startFolder(Context context, String folderId, int scope, String folderName, boolean isFile, boolean isOpenFolder) {
        Bundle bundle = new Bundle();
        bundle.putString(FOLDER_ID, folderId);
        bundle.putInt(SCOPE, scope);
        bundle.putBoolean(IS_FILE, isFile);
        bundle.putString(FOLDER_NAME, folderName);
        bundle.putBoolean(IS_OPEN_FOLDER,isOpenFolder);
        FolderHostFragment fragment = new FolderHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * When scope is non-zero, initEventAndData uses the two-argument FolderFragment.newInstance. A
     * scope of 0 takes the same path as the overload without scope.
     */
    public static FolderHostFragment startFolderDetail(Context context, FileInfoEntity fileInfoEntity, int scope) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putInt(SCOPE, scope);
        FolderHostFragment fragment = new FolderHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * SCOPE is left unset, so getInt returns 0 and the child is built from the entity alone.
     */
    public static FolderHostFragment startFolderDetail(Context context, FileInfoEntity fileInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        FolderHostFragment fragment = new FolderHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With isOpenFolder true, the entity's item id and scope drive a parent-folder request.
     * FOLDER_NAME stays unset, so the observer takes the empty-name branch.
     */
    public static FolderHostFragment startFolderDetail(Context context, FileInfoEntity fileInfoEntity, boolean isOpenFolder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileInfoEntity);
        bundle.putBoolean(IS_OPEN_FOLDER,isOpenFolder);
        FolderHostFragment fragment = new FolderHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void initEventAndData() {
        fileSpaceViewModel = new ViewModelProvider(this).get(FileSpaceViewModel.class);
        // The observer is registered before any request is sent, so the reply to the request made
        // below is always delivered here.
        fileSpaceViewModel.getBasePackageMutableLiveDataParentFolder().observe(this, parentFolderListBasePackage -> {
            // A child already in fl_container was restored, so a replayed response is not applied.
            if (getChildFragmentManager().findFragmentById(R.id.fl_container) != null) {
                return;
            }

            // "0000" is the only code treated as success. On success, getData is dereferenced
            // without a null check.
            if (parentFolderListBasePackage.getCode().equals("0000")) {
                List<ParentFolder> parentFolderList = parentFolderListBasePackage.getData().getResultData();
                // A null result list becomes an empty queue, so the branches below need no null
                // check.
                Queue<ParentFolder> queue = new LinkedList<>();
                if (parentFolderList != null) {
                    queue.addAll(parentFolderList);
                }

                // An empty or null name means the host came from an entity starter. The first
                // folder in the chain becomes the shown folder and the rest is passed on. For
                // example, [A, B, C] shows A with queue [B, C].
                if (TextUtils.isEmpty(folderName)) {
                    if (queue.size() > 0) {
                        ParentFolder parentFolder = queue.poll();
                        FolderFragment folderFragment = FolderFragment.newInstance(parentFolder.getFolderId(), parentFolder.getScope(), parentFolder.getFolderName(), true, queue);
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.fl_container, folderFragment)
                                .commitAllowingStateLoss();
                    } else {
                        // With an empty chain, the host falls back to its own folder id and scope
                        // under the empty name.
                        FolderFragment folderFragment = FolderFragment.newInstance(folderId, String.valueOf(scope), folderName, true, queue);
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.fl_container, folderFragment)
                                .commitAllowingStateLoss();
                    }
                }else {
                    // When the name is known, the whole chain is passed on and the child is loaded
                    // through the Fragmentation root-load call rather than a plain replace.
                    FolderFragment folderFragment = FolderFragment.newInstance(folderId, String.valueOf(scope), folderName, true, queue);
                    loadRootFragment(R.id.fl_container, folderFragment);
                }
            } else {
                // The package message takes precedence over the result message. If both are empty,
                // no toast appears but the host still pops.
                if (!TextUtils.isEmpty(parentFolderListBasePackage.getMessage())) {
                    ToastHelper.showText(mContext, parentFolderListBasePackage.getMessage());
                } else if (!TextUtils.isEmpty(parentFolderListBasePackage.getData().getResultMsg())) {
                    ToastHelper.showText(mContext, parentFolderListBasePackage.getData().getResultMsg());
                }
                pop();
            }
        });
        // If a FolderFragment is already found, as after recreation, the arguments are not reread
        // and no request or transaction is made.
        FolderFragment mFolderFragment = findFragment(FolderFragment.class);
        if (mFolderFragment == null) {
            FileInfoEntity fileInfoEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
            scope = getArguments().getInt(SCOPE, 0);
            isOpenFolder = getArguments().getBoolean(IS_OPEN_FOLDER, false);
            if (isOpenFolder){
                folderId = getArguments().getString(FOLDER_ID);
                scope = getArguments().getInt(SCOPE, 0);
                folderName = getArguments().getString(FOLDER_NAME);
                if (fileInfoEntity != null){
                    // The entity starter sets no folder id or scope: the entity names the item.
                    folderId = String.valueOf(fileInfoEntity.getItemId());
                    scope = fileInfoEntity.getScope();
                    // The reply arrives in the observer above, which builds the child fragment.
                    fileSpaceViewModel.getParentFolderList(folderId,String.valueOf(scope), fileInfoEntity.isFile());
                }else {
                    boolean isFile = getArguments().getBoolean(IS_FILE, false);
                    fileSpaceViewModel.getParentFolderList(String.valueOf(folderId),String.valueOf(scope),isFile);
                }
            }else {
                // A scope of 0 means SCOPE was either absent or passed as 0, so the one-argument
                // factory is used.
                if (scope == 0) {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_container, FolderFragment.newInstance(fileInfoEntity))
                            .commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_container, FolderFragment.newInstance(fileInfoEntity, scope))
                            .commitAllowingStateLoss();
                }
            }
        }
    }
    @Override
    public int getLayout() {
        // This layout must contain fl_container, because every child transaction targets it.
        return R.layout.activity_folder;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment transitions from this host use horizontal slide animations.
        return new DefaultHorizontalAnimator();
    }

}
