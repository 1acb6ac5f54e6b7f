/*
 * Shows the recycle bin as a paged, searchable list and lets the user restore or permanently
 * delete single entries. The activity sends requests through RecyclerbinViewModel and handles
 * every reply in LiveData observers: one for list pages, one each for restore and delete results,
 * and two for restore pre-checks. Restoring takes two steps: a check against the original location
 * either restores at once, asks how to handle a duplicate, or opens FolderSelectFragment to pick a
 * new destination, whose pick returns through onFolderSelectedListener and is checked again before
 * restoring. The fields pageNum, keyword and scope are shared by every list request, and pageNum
 * is rolled back when a later page fails.
 */
package com.braravel.feige.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;
import app.util.SpUtils;
import app.util.CacheUtils;
import app.util.LogUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.SimpleTextWatcher;
import com.braravel.feige.ui.FolderSelectFragment;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.RecyclerbinFileOperateMoreItemListDialogFragment;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.me.adapter.RecyclerBinAdapter;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.DeleteEntity;
import com.braravel.feige.ui.me.model.RecycleEntity;
import com.braravel.feige.ui.me.model.RestoreCheckBean;
import com.braravel.feige.ui.me.viewmodel.RecyclerbinViewModel;
import com.braravel.feige.ui.preview.CollectChangeEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;

/**
 * 描述 回收站
 */
public class RecyclerBinActivity extends BaseActivity implements OnRefreshLoadMoreListener, FolderSelectFragment.OnFolderSelectListener, LoadingView.OnRetryListener {
    /**
     * Edit-mode toggle: hidden when the screen starts, shown again when edit mode is cancelled
     * through tv_cancel.
     */
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartLayout;
    /**
     * Built in code rather than bound, and installed as the adapter's empty view, so onEmpty,
     * onNetError, onError and onNoPermission decide what an empty list shows.
     */
    public LoadingView loadingView;
    private RecyclerBinAdapter recyclerBinAdapter;
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.rv_common)
    public RecyclerView rvCommon;
    @BindView(R.id.tv_check_all)
    public TextView tvCheckAll;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    /**
     * Sent with every list request and every restore-check, destroy and startRestore call; the two
     * check observers use the scope carried back in the result instead.
     */
    private int scope = 2;
    private int pageSize = 15;
    /**
     * Page numbers start at 1. Refresh and search reset it to 1, load-more increments it, and a
     * failed later page decrements it so the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Current search text, updated on every keystroke and sent with each list request, so refresh
     * and load-more stay within the current search.
     */
    private String keyword = "";
    public RecyclerbinViewModel recyclerbinViewModel;
    /**
     * Kept so showOperateBottomSheet can refuse to open a second sheet while one is still visible.
     */
    private RecyclerbinFileOperateMoreItemListDialogFragment recyclerbinFileOperateMoreItemListDialogFragment;
    /**
     * Cleared in onFolderSelectedListener before each folder check, so a cancel made before an
     * earlier pick does not block a later one.
     */
    private boolean isCancel;
    @BindView(R.id.et_recycler_search)
    public EditText etRecyclerSearch;

    @Override
    public int getLayout() {
        return R.layout.activity_recycler_bin;
    }

    /**
     * Opens the per-entry menu. position is the adapter index of the row; it travels through the
     * view model and comes back in the reply so the observers can remove that row. Both actions
     * ask for confirmation first, and restore does not restore directly: it starts with
     * restoreCheckParentFolder, whose reply reaches the check observer registered in
     * initEventAndData.
     */
    private void showOperateBottomSheet(RecycleEntity fileInfoItem, int position) {
        //弹出底部列表选择弹窗
        if (recyclerbinFileOperateMoreItemListDialogFragment != null && recyclerbinFileOperateMoreItemListDialogFragment.isVisible()) {
            LogUtil.debug("bottom dialog  already visiable");
            return;
        }
        recyclerbinFileOperateMoreItemListDialogFragment = RecyclerbinFileOperateMoreItemListDialogFragment.newInstance(position, fileInfoItem);
        recyclerbinFileOperateMoreItemListDialogFragment.show(getSupportFragmentManager(), "recyclerItem");
        // The listener captures fileInfoItem and position, so the chosen action always applies to
        // the row whose menu was opened.
        recyclerbinFileOperateMoreItemListDialogFragment.setOnFileDirOperateClickListener(new RecyclerbinFileOperateMoreItemListDialogFragment.OnFileDirOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int operate) {
                // 21: 还原, 22: 彻底删除
                if (operate == 21) {
                    String confirmMessage;
                    // Files and folders get different confirmation texts; the request that follows
                    // is the same for both.
                    if (fileInfoItem.isFile()) {
                        confirmMessage = getString(R.string.hint_restore_file);
                    } else {
                        confirmMessage = getString(R.string.hint_restore_folder);
                    }
                    DialogUtils.showConfirmDialog(RecyclerBinActivity.this, confirmMessage, getString(R.string.confirm), new DialogUtils.OnConfirmClickListener() {
                        @Override
                        public void onClickListener() {
                            // This progress dialog is dismissed by the check observer when the
                            // reply arrives.
                            showProgressDialog();
                            recyclerbinViewModel.restoreCheckParentFolder(fileInfoItem, scope, position);
                        }
                    });
                } else if (operate == 22) {
                    DialogUtils.showConfirmDialog(RecyclerBinActivity.this, getString(R.string.confirm_delete_item), new DialogUtils.OnConfirmClickListener() {
                        @Override
                        public void onClickListener() {
                            // Dismissed by the delete observer, which also removes the row at
                            // position on success.
                            showProgressDialog(getString(R.string.dialog_hint_delete));
                            recyclerbinViewModel.destroy(fileInfoItem, scope, position);
                        }
                    });
                }
                // The sheet is dismissed for every operate value, including values other than 21
                // and 22.
                recyclerbinFileOperateMoreItemListDialogFragment.dismiss();

            }
        });

    }

    /**
     * 执行还原
     *
     * @param bean
     * @param destSpace
     * @param destFolderId
     */
    private void startRestore(RestoreCheckBean bean, String destSpace, String destFolderId, int position) {
        showProgressDialog("正在还原");
        recyclerbinViewModel.restore(bean.getRecyclerId(), this.scope, bean.getOperate(), destSpace, destFolderId, position);
    }

    @Override
    public void initEventAndData() {
        ivRight.setVisibility(View.GONE);
        loadingView = new LoadingView(this);
        loadingView.setOnRetryListener(this);
        recyclerBinAdapter = new RecyclerBinAdapter();
        tvCommonBack.setText(getString(R.string.personal_recycler));
        smartLayout.setOnRefreshLoadMoreListener(this);
        recyclerbinViewModel = new ViewModelProvider(this).get(RecyclerbinViewModel.class);
        RecyclerUtils.initRecyclerView(rvCommon, recyclerBinAdapter, false);
        recyclerbinViewModel.recycleList(pageSize, pageNum, scope, keyword);
        // Whenever the adapter's data is empty this view is shown, in whatever state loadingView
        // was last set to.
        recyclerBinAdapter.setEmptyView(loadingView);
        recyclerbinViewModel.getBasePackageMutableLiveDataList().observe(this, new Observer<BasePackage<BaseEntity<RecycleEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<RecycleEntity>> bp) {
                // Both refresh and load-more are finished on every reply, because the observer
                // cannot tell which of them started the request.
                stopRefresh();
                // Success needs both the outer code and the inner data code to be "0000". Page 1
                // replaces the list and later pages append to it.
                if (bp.getCode().equals("0000") && bp.getData() != null && bp.getData().getCode().equals("0000")) {
                    if (pageNum == 1) {
                        // A null result or an empty voList switches to the empty state;
                        // setNewInstance below still runs with an empty list, so the empty view
                        // appears.
                        if (bp.getData().getResultData() == null || bp.getData().getResultData().getVoList().size() == 0) {
                            loadingView.onEmpty();
                        }
                        recyclerBinAdapter.setNewInstance(bp.getData().getResultData() == null ? new ArrayList<>() : bp.getData().getResultData().getVoList());
                    } else {
                        recyclerBinAdapter.addData(bp.getData().getResultData().getVoList());
                    }
                } else if (bp.getCode().equals("1001")) {
                    loadingView.onNetError();
                    if (pageNum > 1) {
                        pageNum--;
                    } else {
                        recyclerBinAdapter.setNewInstance(new ArrayList<>());
                    }
                } else if (bp.getCode().equals("0000") && bp.getData() != null && bp.getData().getCode().equals("0001")) {
                    SpUtils.resetAll();
                    EventBus.getDefault().post(new TokenExpireEvent());
                    finish();
                } else if (bp.getCode().equals("0000") && bp.getData() != null && bp.getData().getCode().equals("0003")) {
                    loadingView.onNoPermission();
                    recyclerBinAdapter.setNewInstance(new ArrayList<>());
                } else {
                    // Other failures: a later page keeps its rows and rolls pageNum back. On page
                    // 1 the list is cleared and shows a server-error view if the outer code is
                    // "0000", otherwise a network-error view. The toast then prefers the outer
                    // message, then the inner resultMsg, and is skipped if both are empty.
                    if (pageNum > 1) {
                        pageNum--;
                    } else if (bp.getCode().equals("0000")) {//显示服务器返回的错误
                        loadingView.onError();
                        recyclerBinAdapter.setNewInstance(new ArrayList<>());
                    } else {//网络错误
                        loadingView.onNetError();
                        recyclerBinAdapter.setNewInstance(new ArrayList<>());
                    }
                    if (!TextUtils.isEmpty(bp.getMessage())) {
                        toastUtil.show(bp.getMessage());
                    } else if (bp.getData() != null && !TextUtils.isEmpty(bp.getData().getResultMsg())) {
                        toastUtil.show(bp.getData().getResultMsg());
                    }
                }
            }
        });

        // DeleteEntity carries the reply plus the adapter position that was passed to restore.
        // Success removes that row, shows the empty state if it was the last one and posts
        // CollectChangeEvent. Inner "0001" posts TokenExpireEvent and finishes without calling
        // SpUtils.resetAll. Other replies toast the outer message, or the inner resultMsg if that
        // is empty.
        recyclerbinViewModel.getBasePackageMutableLiveDataRestore().observe(this, new Observer<DeleteEntity>() {
            @Override
            public void onChanged(DeleteEntity entity) {
                dimissProgressDialog();
                if (entity.getBasePackage().getCode().equals("0000") && entity.getBasePackage().getData().getCode().equals("0000")) {
                    // The position recorded when the menu opened is removed, so it must still
                    // point at the same row when the reply arrives.
                    recyclerBinAdapter.removeAt(entity.getPosition());
                    if (recyclerBinAdapter.getData().size() == 0) {
                        loadingView.onEmpty();
                    }
                    toastUtil.show(getString(R.string.hint_success_restore));
                    EventBus.getDefault().post(new CollectChangeEvent());
                } else if (entity.getBasePackage().getCode().equals("0000") && entity.getBasePackage().getData().getCode().equals("0001")) {
                    EventBus.getDefault().post(new TokenExpireEvent());
                    finish();
                } else {
                    if (!TextUtils.isEmpty(entity.getBasePackage().getMessage())) {
                        toastUtil.show(entity.getBasePackage().getMessage());
                    } else {
                        toastUtil.show(entity.getBasePackage().getData().getResultMsg());
                    }
                }
            }
        });

        CacheUtils.initEditText(etRecyclerSearch);
        // Each text change resets to page 1 and sends a new request without delay. Typing "ab"
        // sends one request for "a" and one for "ab"; each reply is page 1, so it replaces the
        // list.
        etRecyclerSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                pageNum = 1;
                recyclerbinViewModel.recycleList(pageSize, pageNum, scope, keyword);
                super.onTextChanged(s, start, before, count);
            }
        });

        // Same handling as the restore observer, except for the success text and the absence of
        // CollectChangeEvent.
        recyclerbinViewModel.getBasePackageMutableLiveDataRDelete().observe(this, new Observer<DeleteEntity>() {
            @Override
            public void onChanged(DeleteEntity entity) {
                dimissProgressDialog();
                if (entity.getBasePackage().getCode().equals("0000") && entity.getBasePackage().getData().getCode().equals("0000")) {
                    recyclerBinAdapter.removeAt(entity.getPosition());
                    if (recyclerBinAdapter.getData().size() == 0) {
                        loadingView.onEmpty();
                    }
                    toastUtil.show(getString(R.string.hint_success_delete));
                } else if (entity.getBasePackage().getCode().equals("0000") && entity.getBasePackage().getData().getCode().equals("0001")) {
                    EventBus.getDefault().post(new TokenExpireEvent());
                    finish();
                } else {
                    if (!TextUtils.isEmpty(entity.getBasePackage().getMessage())) {
                        toastUtil.show(entity.getBasePackage().getMessage());
                    } else {
                        toastUtil.show(entity.getBasePackage().getData().getResultMsg());
                    }
                }
            }
        });
        // Runs when a row view is clicked. Checks run in this order: permission, position, expiry;
        // only a tap on iv_file_operate_more opens the menu.
        recyclerBinAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            private String finalFileUrl;

            @Override
            public void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                // The flag is read from SpUtils on every tap and defaults to false, so unless true
                // has been stored every tap only shows no_authority.
                boolean canOperateRecyclerBin = SpUtils.getBoolean2("can_recycler_bin_operate", false);
                if (!canOperateRecyclerBin) {
                    toastUtil.show(getString(R.string.no_authority));
                    return;
                }
                // Guards getData().get against a negative index such as RecyclerView.NO_POSITION,
                // which is -1.
                if (position < 0) {
                    return;
                }
                RecycleEntity recycleEntity = (RecycleEntity) recyclerBinAdapter.getData().get(position);
                // Expired entries cannot be restored or deleted; the tap only shows a hint.
                if (recycleEntity.isExpired()) {
                    toastUtil.show(getString(R.string.tips_item_expired));
                    return;
                }
                if (view.getId() != R.id.root_view && view.getId() == R.id.iv_file_operate_more) {
                    showOperateBottomSheet(recycleEntity, position);
                }
            }
        });
        //还原时对原目录做的检查
        recyclerbinViewModel.getBasePackageMutableLiveCheck().observe(this, new Observer<BasePackage<RestoreCheckBean>>() {
            @Override
            public void onChanged(BasePackage<RestoreCheckBean> objectBasePackage) {
                dimissProgressDialog();
                // Success branches three ways: reselectFolder asks the user to pick a new
                // destination; a duplicate asks how to resolve it; otherwise the entry is restored
                // in place with operate 0.
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    RecycleEntity fileInfoItem = objectBasePackage.getData().getResultData().getRecycleEntity();
                    // This local variable hides the field, so the restore below uses the scope
                    // returned by the check.
                    int scope = objectBasePackage.getData().getResultData().getScope();
                    if (objectBasePackage.getData().getResultData().isReselectFolder()) {
                        String s;
                        if (objectBasePackage.getData().getResultData().isFile()) {
                            s = getString(R.string.hint_no_path_for_file_recycler);
                        } else {
                            s = getString(R.string.hint_restore_origin_folder_error);
                        }

                        DialogUtils.showConfirmDialog(RecyclerBinActivity.this, s, getString(R.string.confirm), new DialogUtils.OnConfirmClickListener() {
                            @Override
                            public void onClickListener() {
                                //到空间选择目录界面选择目标空间和文件夹
                                Fragment folderSelectFragment = new FolderSelectFragment();
                                // onFolderSelectedListener reads the same keys back, including the
                                // spelling "positoin", so both sides must match exactly.
                                Bundle bundle = new Bundle();
                                bundle.putInt("operate_type", FolderSelectFragment.SELECT_OPERATE_RESTORE_FILE_OR_FOLDER);
                                bundle.putString("origin_file_or_folder_id", fileInfoItem.getRecycleId());
                                bundle.putInt("origin_file_or_folder_item_positoin", objectBasePackage.getData().getResultData().getPosition());
                                bundle.putBoolean("origin_is_file", fileInfoItem.isFile());
                                folderSelectFragment.setArguments(bundle);
                                // The picker replaces fragment_container and is put on the back
                                // stack, so popBackStack in the select-folder observer or on
                                // cancel removes it. commitAllowingStateLoss lets the commit run
                                // even after state has been saved.
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, folderSelectFragment, "folder_restore_select_fragment").addToBackStack("folder_select").commitAllowingStateLoss();
                            }
                        });

                    } else {
                        // Per the existing comment, fileType is 2 for a file and 1 for a folder;
                        // the dialog offers replace and merge according to the two flags from the
                        // check.
                        if (objectBasePackage.getData().getResultData().isHasDupObj()) {
                            // 2: 文件, 1: 文件夹
                            int fileType = fileInfoItem.isFile() ? 2 : 1;

                            DialogUtils.showMultiChooseRecyclerFileDialog(RecyclerBinActivity.this, fileType, objectBasePackage.getData().getResultData().isCanReplace(), objectBasePackage.getData().getResultData().isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                                @Override
                                public void onCancel() {
                                    toastUtil.show(getString(R.string.canceled));
                                }

                                @Override
                                public void onClickListener(int position) {
                                    // position here is the index of the option chosen in the
                                    // dialog and is stored as operate; the adapter row still comes
                                    // from the bean's getPosition.
                                    objectBasePackage.getData().getResultData().setOperate(position);
                                    showProgressDialog();
                                    // Null destination and folder mean the entry goes back to its
                                    // original location.
                                    startRestore(objectBasePackage.getData().getResultData(), null, null, objectBasePackage.getData().getResultData().getPosition());
                                }
                            });
                        } else {
                            showProgressDialog();
                            // No conflict was found, so the restore uses operate 0, the scope from
                            // the check and the original location.
                            recyclerbinViewModel.restore(fileInfoItem.getRecycleId(), scope, 0, null, null, objectBasePackage.getData().getResultData().getPosition());
                        }
                    }
                } else {
                    // Failure: if the outer code is "0000" the inner resultMsg is shown, and inner
                    // "0001" also posts TokenExpireEvent and closes the screen; otherwise the
                    // outer message is shown.
                    if (objectBasePackage.getCode().equals("0000")) {
                        toastUtil.show(objectBasePackage.getData().getResultMsg());
                        if (objectBasePackage.getData().getCode().equals("0001")) {
                            EventBus.getDefault().post(new TokenExpireEvent());
                            finish();//额外处理token过期
                        }
                    } else {
                        toastUtil.show(objectBasePackage.getMessage());
                    }
                }
            }
        });
        // Handles the check sent after a folder pick. With inner "0000" the picker is popped and
        // the entry is restored into the chosen destination, after a duplicate choice if one
        // exists. On an inner failure the message is toasted and handling continues below.
        recyclerbinViewModel.getBasePackageMutableLiveDataSelectFolderCheck().observe(this, new Observer<BasePackage<RestoreCheckBean>>() {
            @Override
            public void onChanged(BasePackage<RestoreCheckBean> objectBasePackage) {
                dimissProgressDialog();
                if (objectBasePackage.getCode().equals("0000")) {
                    RecycleEntity recycleEntity = objectBasePackage.getData().getResultData().getRecycleEntity();
                    int scope = objectBasePackage.getData().getResultData().getScope();
                    if (objectBasePackage.getData().getCode().equals("0000")) {
                        if (objectBasePackage.getData().getResultData().isHasDupObj()) {
                            int fileType = objectBasePackage.getData().getResultData().isFile() ? 2 : 1;

                            DialogUtils.showMultiChooseRecyclerFileDialog(RecyclerBinActivity.this, fileType, objectBasePackage.getData().getResultData().isCanReplace(), objectBasePackage.getData().getResultData().isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                                @Override
                                public void onCancel() {
                                    toastUtil.show(getString(R.string.canceled));
                                }

                                @Override
                                public void onClickListener(int position) {
                                    objectBasePackage.getData().getResultData().setOperate(position);
                                    // The picker is removed from the back stack before the restore
                                    // starts, so the list is visible when the result arrives.
                                    getSupportFragmentManager().popBackStack();
                                    showProgressDialog("");
                                    startRestore(objectBasePackage.getData().getResultData(), objectBasePackage.getData().getResultData().getDestScope(), objectBasePackage.getData().getResultData().getDestFolderId(), objectBasePackage.getData().getResultData().getPosition());
                                }
                            });
                        } else {
                            getSupportFragmentManager().popBackStack();
                            showProgressDialog("");
                            startRestore(objectBasePackage.getData().getResultData(), objectBasePackage.getData().getResultData().getDestScope(), objectBasePackage.getData().getResultData().getDestFolderId(), objectBasePackage.getData().getResultData().getPosition());
                        }
                    } else {
                        // Codes 43010, 43009 and 43008 end handling after the toast, leaving the
                        // picker open so another folder can be chosen.
                        toastUtil.show(objectBasePackage.getData().getResultMsg());
                        if (objectBasePackage.getData().getCode().equals("43010") || objectBasePackage.getData().getCode().equals("43009") || objectBasePackage.getData().getCode().equals("43008")) {
                            return;
                        }
                        // When reselectFolder is set the picker also stays open and nothing more
                        // happens.
                        if (objectBasePackage.getData().getResultData().isReselectFolder()) {
                            //选择的目录的错误不处理
                        } else {
                            if (objectBasePackage.getData().getResultData().isHasDupObj()) {
                                int fileType = recycleEntity.isFile() ? 2 : 1;

                                // This failure path uses the move/copy choice dialog, takes
                                // fileType from the recycle entity and does not pop the picker.
                                DialogUtils.showMultiChooseMoveCopyDialog(RecyclerBinActivity.this, fileType, objectBasePackage.getData().getResultData().isCanReplace(), objectBasePackage.getData().getResultData().isCanMerge(), new DialogUtils.OnOperateDialogClickListener() {
                                    @Override
                                    public void onCancel() {
                                        toastUtil.show(getString(R.string.canceled));
                                    }

                                    @Override
                                    public void onClickListener(int position) {
                                        objectBasePackage.getData().getResultData().setOperate(position);
                                        startRestore(objectBasePackage.getData().getResultData(), objectBasePackage.getData().getResultData().getDestScope(), objectBasePackage.getData().getResultData().getDestFolderId(), objectBasePackage.getData().getResultData().getPosition());
                                    }
                                });
                            } else {
                                // isCancel is set by tv_cancel in onClick and stops this path when
                                // set after the folder was picked.
                                if (isCancel) {
                                    return;
                                }
                                showProgressDialog("正在还原");
                                // Restores with operate 0 into the destination returned by the
                                // check.
                                recyclerbinViewModel.restore(recycleEntity.getRecycleId(), scope, 0, objectBasePackage.getData().getResultData().getDestScope(), objectBasePackage.getData().getResultData().getDestFolderId(), objectBasePackage.getData().getResultData().getPosition());

                            }
                        }
                    }
                } else {
                    // A failed outer code only toasts its message; the picker stays open.
                    toastUtil.show(objectBasePackage.getMessage());


                }
            }
        });
    }

    /**
     * Each case changes edit mode and its controls together: iv_right shows tv_cancel and
     * tv_check_all, and tv_cancel reverses that.
     */
    @OnClick({R.id.tv_check_all, R.id.tv_cancel, R.id.iv_right,R.id.iv_back,R.id.et_recycler_search,R.id.rv_common})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_all:
                // Selection state is kept by the adapter; this activity only triggers it.
                recyclerBinAdapter.checkAll();
                break;
            case R.id.tv_cancel:
                // Leaving edit mode also sets isCancel, which stops a plain restore whose folder
                // pick is still being checked.
                isCancel = true;
                recyclerBinAdapter.setEditStatus(false);
                tvCancel.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                tvCheckAll.setVisibility(View.GONE);
                break;
            case R.id.iv_right:
                recyclerBinAdapter.setEditStatus(true);
                ivRight.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                tvCheckAll.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * pageNum is raised before the request; if that page fails, the list observer lowers it again.
     * For example, 2 becomes 3, and a failure brings it back to 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNum++;
        recyclerbinViewModel.recycleList(pageSize, pageNum, scope, keyword);

    }

    /**
     * Called from the list observer on every reply, whether it succeeded or failed.
     */
    private void stopRefresh() {
        smartLayout.finishRefresh();
        smartLayout.finishLoadMore();
    }

    /**
     * Resetting to 1 makes the list observer replace the rows instead of appending to them.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        recyclerbinViewModel.recycleList(pageSize, pageNum, scope, keyword);
    }

    @Override
    public void onRetryListener() {

    }

    /**
     * Result of the folder picker. On RESULT_OK the extras are read with defaults of 1 for
     * file_scope, 2 for folder_id, -1 for the position and false for origin_is_file, and folder_id
     * is turned into a String, so 57 becomes "57". isCancel is cleared and
     * restoreCheckSelectFolder runs; its reply goes to the select-folder observer. Any other
     * result pops the picker and shows canceled.
     */
    @Override
    public void onFolderSelectedListener(Intent intent, int resultCode) {
        LogUtil.debug("main onFolderSelected" + resultCode);
        if (resultCode == RESULT_OK) {
            int fileScope = intent.getIntExtra("file_scope", 1);
            String destFolderId = String.valueOf(intent.getLongExtra("folder_id", 2L));//目的文件夹id
            intent.getStringExtra("folder_path");
            String restoreFolderOrFileId = intent.getStringExtra("origin_file_or_folder_id");
            int needToOperate = intent.getIntExtra("origin_file_or_folder_item_positoin", -1);
            boolean isFileFromRecycler = intent.getBooleanExtra("origin_is_file", false);
            isCancel = false;
            recyclerbinViewModel.restoreCheckSelectFolder(restoreFolderOrFileId, destFolderId, Integer.valueOf(fileScope), isFileFromRecycler, needToOperate);
        } else {
            getSupportFragmentManager().popBackStack();
            toastUtil.show(getString(R.string.canceled));
        }
    }

}
