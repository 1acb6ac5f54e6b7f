/*
 * Shows the user's share links as a paged list with pull-to-refresh and load-more, driven by
 * LiveData results from ShareViewModel that fill the adapter and switch the LoadingView between
 * its empty, network-error, no-permission and error states. initEventAndData wires the views, view
 * models and observers and requests page 1. Refresh, retry, UpdateShareLinkEvent and a successful
 * delete all reset pageNum to 1 and request again, while load-more increments it first. pageNum is
 * the shared state: the list observer reads it when a response arrives to decide between replacing
 * and appending items. Tapping an item's more icon opens an operations sheet whose codes open
 * details, delete the link after confirmation, or copy a text summary.
 */
package com.braravel.feige.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;
import app.util.SpUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.CreateShareLinkDialogFragment;
import com.braravel.feige.ui.file.MyShareFileOperateMoreItemListDialogFragment;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.viewmodel.ShareLinkViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.adapter.MyShareAdapter;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.event.UpdateShareLinkEvent;
import com.braravel.feige.ui.me.model.MyShareEntity;
import com.braravel.feige.ui.me.viewmodel.ShareViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MyShareActivity extends BaseEventActivity implements OnRefreshLoadMoreListener, CreateShareLinkDialogFragment.OnCreateShareLinkListener, LoadingView.OnRetryListener {
    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.rv_common)
    public RecyclerView rvCommon;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_check_all)
    public TextView tvCheckAll;

    private ShareLinkViewModel shareLinkViewModel;
    /**
     * Kept so a second tap while the sheet is visible is ignored and so the click callback can
     * dismiss the same instance.
     */
    private MyShareFileOperateMoreItemListDialogFragment shareFileOperateMoreItemListDialogFragment;
    private MyShareAdapter myShareAdapter;
    public ShareViewModel shareViewModel;
    private int scope = 0;
    /**
     * Items requested per page, passed unchanged with every getShareList call.
     */
    private int pageSize = 15;
    /**
     * 1-based page of the latest request; it must be set before each getShareList call because the
     * list observer reads it only when the response arrives.
     */
    private int pageNum = 1;
    private LoadingView loadingView;

    /**
     * Opens the sheet for one item unless one is already visible, then registers the listener
     * after show; only codes 32, 31 and 33 are acted on, and any other code leaves the sheet open.
     */
    private void showMoreOperate(int position, MyShareEntity fileInfoItem) {
        if (shareFileOperateMoreItemListDialogFragment != null && shareFileOperateMoreItemListDialogFragment.isVisible()) {
            return;
        }
        shareFileOperateMoreItemListDialogFragment = MyShareFileOperateMoreItemListDialogFragment.newInstance(position, fileInfoItem);
        shareFileOperateMoreItemListDialogFragment.show(getSupportFragmentManager(), "shareFileDialog");
        shareFileOperateMoreItemListDialogFragment.setOnShareFileOperateClickListener(new MyShareFileOperateMoreItemListDialogFragment.OnShareFileOperateClickListener() {
            @Override
            public void onFileOperateClickListener(int code, MyShareEntity entity) {
                switch (code) {
                    case 32:
                        // Uses fileInfoItem captured when the sheet opened, not the entity passed
                        // to the callback.
                        ShareDetailActivity.startShareDetail(MyShareActivity.this, fileInfoItem);
                        shareFileOperateMoreItemListDialogFragment.dismiss();
                        break;
                    case 31:
                        // Deletion is requested only if the user confirms; the sheet is dismissed
                        // either way, and the result comes back through getMutableLiveDataDelete,
                        // whose observer hides the progress dialog shown here.
                        DialogUtils.showConfirmDialog(MyShareActivity.this, getResources().getString(R.string.dialog_content_delete_share_link), getString(R.string.confirm), new DialogUtils.OnConfirmClickListener() {
                            @Override
                            public void onClickListener() {
                                showProgressDialog();
                                shareViewModel.deleteShareUrl(String.valueOf(fileInfoItem.getShareId()));
                            }
                        });
                        shareFileOperateMoreItemListDialogFragment.dismiss();
                        break;
                    case 33:
                        ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (null != fileInfoItem) {
                            // Builds one newline-terminated line per field: link, pick code,
                            // expiry, and download count only when isCanDownload is true. For
                            // example code "ab12", empty deadline, canDownload true and countLimit
                            // 3 give four lines, the expiry line using a fixed literal and the
                            // last line the download label, 3 and a suffix literal.
                            StringBuilder sb = new StringBuilder(getString(R.string.link));
                            sb.append(fileInfoItem.getShareURL() + "\n");
                            // An empty or null pick code still gets its label, followed by a fixed
                            // literal instead of a value.
                            if (!TextUtils.isEmpty(fileInfoItem.getCode())) {
                                sb.append(getString(R.string.share_pick_code));
                                sb.append(fileInfoItem.getCode() + "\n");
                            } else {
                                sb.append(getString(R.string.share_pick_code));
                                sb.append("无\n");
                            }
                            sb.append(getString(R.string.share_expire_date));
                            if (!TextUtils.isEmpty(fileInfoItem.getDeadline())) {
                                sb.append(fileInfoItem.getDeadline() + "\n");
                            } else {
                                sb.append("永久有效\n");
                            }
                            if (fileInfoItem.isCanDownload()) {
                                sb.append(getString(R.string.share_download_times));
                                // Exactly 9999 prints a fixed literal in place of the number; any
                                // other limit is printed followed by a suffix literal.
                                if (fileInfoItem.getCountLimit() == 9999) {
                                    sb.append("无限次\n");
                                } else {
                                    sb.append(fileInfoItem.getCountLimit() + "次\n");
                                }
                            }
                            copy.setPrimaryClip(ClipData.newPlainText("shareUrl", sb.toString()));
                        }
                        // The toast and copyShareUrl run even when fileInfoItem is null, and
                        // copyShareUrl takes its share id from the callback's entity.
                        toastUtil.showToast(getString(R.string.hint_success_copy_link));
                        shareLinkViewModel.copyShareUrl(entity.getShareId());
                        shareFileOperateMoreItemListDialogFragment.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Called on every list response, success or error, so whichever of the refresh and load-more
     * indicators is running is ended.
     */
    private void stopRefresh() {
        smartLayout.finishRefresh();
        smartLayout.finishLoadMore();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_share;
    }

    @Override
    public void initEventAndData() {
        tvCommonBack.setText(R.string.title_my_share);
        ivRight.setVisibility(View.GONE);
        smartLayout.setOnRefreshLoadMoreListener(this);
        myShareAdapter = new MyShareAdapter();
        // Both view models come from this activity's ViewModelProvider, so they outlive
        // configuration changes of this screen.
        shareViewModel = new ViewModelProvider(this).get(ShareViewModel.class);
        shareLinkViewModel = new ViewModelProvider(this).get(ShareLinkViewModel.class);
        loadingView = new LoadingView(this);
        loadingView.setOnRetryListener(this);
        RecyclerUtils.initRecyclerView(rvCommon, myShareAdapter, false);
        // The first request is sent before the observer is attached; LiveData hands the latest
        // value to a new active observer, so an early result is still delivered.
        shareViewModel.getShareList(pageSize, pageNum);
        // The empty view shows only while the adapter holds no items, which is why page-1 errors
        // below replace the list with an empty one.
        myShareAdapter.setEmptyView(loadingView);
        shareViewModel.getMutableLiveDataShareList().observe(this, new Observer<BasePackage<BaseEntity<MyShareEntity>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<MyShareEntity>> bp) {
                stopRefresh();
                // Success needs both the outer package code and the inner data code to equal
                // "0000".
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    // Page 1 replaces the list, later pages append. A null result on page 1 shows
                    // the empty state with an empty list; a zero-size list shows the empty state
                    // and is set as the data.
                    if (pageNum == 1) {
                        if (bp.getData().getResultData() != null) {
                            if (bp.getData().getResultData().getVoList().size() == 0) {
                                loadingView.onEmpty();
                            }
                            myShareAdapter.setNewInstance(bp.getData().getResultData().getVoList());
                        } else {
                            loadingView.onEmpty();
                            myShareAdapter.setNewInstance(new ArrayList<>());
                        }
                    } else {
                        myShareAdapter.addData(bp.getData().getResultData().getVoList());
                    }
                } else {
                    // On page 1 each error branch clears the list so loadingView becomes visible with the
                    // matching state. Outer "0000" with inner "0001" instead clears stored
                    // preferences, posts TokenExpireEvent and closes the screen. The toast prefers
                    // the outer message and falls back to the inner resultMsg.
                    boolean keepItems = pageNum > 1;
                    if (keepItems) {
                        pageNum--;
                    }
                    // Code "1001" shows the network-error state and "0003" the no-permission
                    // state; any other failure except token expiry shows the generic error state.
                    if (bp.getCode().equals("1001")) {
                        loadingView.onNetError();
                        if (!keepItems) {
                            myShareAdapter.setNewInstance(new ArrayList<>());
                        }
                    } else if (bp.getCode().equals("0003")) {
                        loadingView.onNoPermission();
                        if (!keepItems) {
                            myShareAdapter.setNewInstance(new ArrayList<>());
                        }
                    } else if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0001")) {
                        toastUtil.showToast(bp.getData().getResultMsg());
                        SpUtils.resetAll();
                        EventBus.getDefault().post(new TokenExpireEvent());
                        finish();
                    } else {
                        loadingView.onError();
                        if (!keepItems) {
                            myShareAdapter.setNewInstance(new ArrayList<>());
                        }
                    }
                    if (!TextUtils.isEmpty(bp.getMessage())) {
                        toastUtil.showToast(bp.getMessage());
                    } else {
                        toastUtil.showToast(bp.getData().getResultMsg());
                    }
                }
            }
        });
        // On success this resets to page 1 and reloads, so the deleted link leaves the list
        // through the normal replace path.
        shareViewModel.getMutableLiveDataDelete().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> bp) {
                dimissProgressDialog();
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    pageNum = 1;
                    shareViewModel.getShareList(pageSize, pageNum);
                    toastUtil.showToast(getString(R.string.hint_delete_share_link));
                } else {
                    // A non-empty outer message is shown alone; only when it is empty is the
                    // token-expiry case checked, which posts TokenExpireEvent and closes the
                    // screen before the inner message toast.
                    if (!TextUtils.isEmpty(bp.getMessage())) {
                        toastUtil.showToast(bp.getMessage());
                    } else {
                        if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0001")) {
                            EventBus.getDefault().post(new TokenExpireEvent());
                            finish();
                        }
                        toastUtil.showToast(bp.getData().getResultMsg());
                    }
                }
            }
        });
        // Only taps on the item's more icon are handled, and only for items whose item status is
        // non-zero; status 0 opens no sheet.
        myShareAdapter.setOnFolderClickListener(new FileSpaceAdapter.OnFolderClickListener() {
            @Override
            public void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
                MyShareEntity fileInfoItem = myShareAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_file_operate_more:
                        if(fileInfoItem.getItemStatus() != 0) {
                            showMoreOperate(position, fileInfoItem);
                        }
                        break;
                }
            }
        });
    }

    /**
     * iv_right enters the adapter's edit mode and shows cancel and check-all; tv_cancel leaves it,
     * hides both and shows iv_right again; iv_back closes the screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_check_all, R.id.tv_cancel, R.id.ll_multi_delete, R.id.ll_multi_restore, R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                myShareAdapter.setEditStatus(true);
                ivRight.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                tvCheckAll.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_check_all:
                myShareAdapter.checkAll();
                break;
            case R.id.tv_cancel:
                myShareAdapter.setEditStatus(false);
                tvCancel.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                tvCheckAll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reloads from page 1 when an UpdateShareLinkEvent is posted, delivered on the main thread so
     * the request and the observer's UI updates stay there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderPopBackStack(UpdateShareLinkEvent event) {
        pageNum = 1;
        shareViewModel.getShareList(pageSize, 1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advancing before the request makes the observer see pageNum above 1 and append; a failed
        // response undoes the step.
        pageNum++;
        shareViewModel.getShareList(pageSize, pageNum);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the observer replace the list instead of appending.
        pageNum = 1;
        shareViewModel.getShareList(pageSize, 1);
    }

    @Override
    public void onCreateShareLink(FileInfoEntity entity, boolean canDownload, boolean expire, boolean pickCode, String date, String pickCodeString, int permission) {
    }

    @Override
    public void onRetryListener() {
        // Called from LoadingView's retry and behaves like a pull-to-refresh, restarting at page
        // 1.
        pageNum = 1;
        shareViewModel.getShareList(pageSize, 1);
    }
}
