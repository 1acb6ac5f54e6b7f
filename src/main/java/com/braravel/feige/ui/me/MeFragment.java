/*
 * Drives the account screen: it shows the user's name, account and storage usage, the app version
 * and cache sizes, and offers logout, cache clearing, update checks and links to other screens.
 * initEventAndData must run first: it obtains the download manager and the MeViewModel, sets row
 * visibility and registers the LiveData observers. After that, clicks, resumes and bus events only
 * fire ViewModel requests, and the replies land in those observers. onResume and
 * DeleteSuccessEvent reload storage info, showing the fragment re-measures the download cache, and
 * push and read-message events toggle the notification dot. A token-expiry reply and every logout
 * result end by posting TokenExpireEvent on the EventBus.
 */
package com.braravel.feige.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixuea.android.downloader.callback.DownloadManager;

import app.util.AppVersionUtil;
import app.util.CacheUtils;
import app.util.SpUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixuea.android.downloader.DownloadService;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.ConfigManager;
import com.braravel.feige.database.DBController;
import com.braravel.feige.ui.file.event.DeleteSuccessEvent;
import com.braravel.feige.ui.file.event.DownloadEvent;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.me.event.NewPushMessageEvent;
import com.braravel.feige.ui.me.event.ReadMessageEvent;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.model.UpdateEntity;
import com.braravel.feige.util.UpdateUtils;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Me 展示
 */
public class MeFragment extends BaseEventFragment {

    /**
     * The view fields below are filled by MeFragment_ViewBinding when the layout is bound and set
     * back to null by its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.iv_user_header)
    public ImageView ivUserHeader;

    @BindView(R.id.tv_user_username)
    public TextView tvUserName;

    @BindView(R.id.tv_user_account)
    public TextView tvUserAccount;

    @BindView(R.id.iv_notification_msg_dot)
    public View ivNotificationMsgDot;

    @BindView(R.id.tv_user_storage_capacity)
    public TextView tvUserStorageCapacity;

    @BindView(R.id.pb_storage_usage)
    public ProgressBar progressBar;

    @BindView(R.id.ll_exit)
    public LinearLayout llExit;

    @BindView(R.id.rl_update)
    public RelativeLayout rlCheckUpdate;

    @BindView(R.id.tv_clear_preview_cache)
    public TextView tvClearPreviewCache;

    @BindView(R.id.tv_clear_download_files)
    public TextView tvClearDownloadFiles;

    @BindView(R.id.rl_recycler_bin)
    public RelativeLayout rlRecycleBin;

    @BindView(R.id.rl_my_share)
    public RelativeLayout rlMyShare;

    @BindView(R.id.tv_current_version)
    public TextView tvCurrentVersion;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.iv_red_dot)
    public ImageView ivRedDot;

    @BindView(R.id.rl_modify_pwd)
    public RelativeLayout rlModifyPwd;


    /**
     * Created lazily: initEventAndData, onResume and onDeleteEvent each fetch it from
     * ViewModelProvider when it is still null. The provider returns the instance it already keeps
     * for this fragment, so all of them share one ViewModel and its LiveData.
     */
    private MeViewModel mViewModel;

    /**
     * Set in initEventAndData and used by the two cache rows in OnClick, so those clicks depend on
     * initEventAndData having run.
     */
    private DownloadManager downloadManager;


    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.me_fragment;
    }



    @Override
    public void initEventAndData() {

        tvTitle.getPaint().setFakeBoldText(true);


        // Obtained through the application context with the shared ConfigManager settings.
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext(), ConfigManager.getInstance());
        if (mViewModel == null) {
            mViewModel = new ViewModelProvider(this).get(MeViewModel.class);
        }

        // The recycle bin row is shown only when the App reports that the feature exists.
        if (!App.getInstance().hasRecyclerBin()) {
            rlRecycleBin.setVisibility(View.GONE);
        } else
            rlRecycleBin.setVisibility(View.VISIBLE);

        // The password row is hidden when no server_ip is saved or when it contains either of the
        // two hardcoded hosts, and shown for any other non-empty value.
        String domain = SpUtils.getString2("server_ip");
        //隐藏修改密码功能
        if (!TextUtils.isEmpty(domain)
                && (domain.contains("www.customer-portal.example") || domain.contains("10.44.16.56"))) {
            rlModifyPwd.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(domain)) {
            rlModifyPwd.setVisibility(View.GONE);
        } else {
            rlModifyPwd.setVisibility(View.VISIBLE);
        }




        //订阅 下载目录
        mViewModel.getDownloadCacheSize().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The size arrives as a String and is inserted unchanged into file_size_format.
                tvClearDownloadFiles.setText(String.format(getString(R.string.file_size_format), s));
            }
        });

        //订阅 存储信息
        mViewModel.getUserStorageInfoLiveData().observe(this, new Observer<BasePackage<BaseEntity<StorageInfo>>>() {
            @Override
            public void onChanged(BasePackage<BaseEntity<StorageInfo>> bp) {
                // Success needs "0000" in both the outer package and the inner entity; only then
                // is the first element of voList read, which supplies used and total size,
                // username and real name.
                if (bp.getCode().equals("0000") && bp.getData().getCode().equals("0000")) {
                    StorageInfo storageInfo = bp.getData().getResultData().getVoList().get(0);
                    float userUsedStorage = storageInfo.getUsedSize();
                    float totalStorage = storageInfo.getTotalSize();

                    tvUserStorageCapacity.setText(String.format(getString(R.string.text_format_user_storage_capacity), userUsedStorage, totalStorage));
                    // The percentage is used divided by total, times 100, truncated to int: 2.5
                    // used of 10 total gives 25.
                    progressBar.setProgress((int) ((userUsedStorage / totalStorage) * 100));

                    tvUserAccount.setText(bp.getData().getResultData().getVoList().get(0).getUsername());
                    tvUserName.setText(bp.getData().getResultData().getVoList().get(0).getRealname());

                } else if (!TextUtils.isEmpty(bp.getMessage())) {
                    toastUtil.show(bp.getMessage());

                } else if (bp.getData() != null) {
                    // Inner code "0001" also clears the static DownloadService.downloadManager and
                    // posts TokenExpireEvent after showing the message; any other inner code only
                    // shows the message.
                    if (bp.getData().getCode().equals("0001")) {
                        DownloadService.downloadManager = null;
                        toastUtil.show(bp.getData().getResultMsg());
                        EventBus.getDefault().post(new TokenExpireEvent());
                    } else {
                        toastUtil.show(bp.getData().getResultMsg());
                    }
                } else {
                    // Reached when the package has neither an outer message nor data.
                    toastUtil.show(getString(R.string.hint_error_net));
                }
            }
        });

        //订阅 清除缓存
        mViewModel.requestStatusClearCacheMutableLiveData.observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(RequestStatus requestStatus) {
                // Closes the dialog opened by the rl_clear_download_files click before reporting
                // the result.
                dimissProgressDialog();
                if (requestStatus.getCode().equals("0000")) {
                    toastUtil.show("清除缓存成功");
                    //缓存清空之后 下载目录也应该清空
                    tvClearDownloadFiles.setText(
                            String.format(getString(R.string.file_size_format), "0KB")
                    );
                    // On success the label is set to 0KB directly rather than re-measured, and
                    // DownloadEvent is posted so other subscribers can react to the cleared
                    // downloads.
                    EventBus.getDefault().post(new DownloadEvent());
                } else {
                    toastUtil.show("清除缓存失败");
                }
            }
        });

        //订阅 版本更新
        mViewModel.getUserUpdateEntityLiveData().observe(this, new Observer<BasePackage<UpdateEntity>>() {
            @Override
            public void onChanged(BasePackage<UpdateEntity> updateEntityBasePackage) {

                // defaultVersionStatus gates every toast in this observer: it starts true and only
                // the rl_update click sets it to false, so each message appears at most once per
                // manual check. The update dialog is not gated. Missing data or result data
                // combined with an outer "0000" counts as already up to date.
                if (updateEntityBasePackage.getData() == null || updateEntityBasePackage.getData().getResultData() == null) {
                    if (updateEntityBasePackage.getCode().equals("0000")) {
                        if (!defaultVersionStatus) {
                            toastUtil.show(getContext().getString(R.string.hint_newest_version));
                            defaultVersionStatus = true;
                        }
                    } else {
                        if (!defaultVersionStatus) {
                            defaultVersionStatus = true;

                            // Error text priority: outer message, then inner result message, then
                            // the generic network hint.
                            if (!TextUtils.isEmpty(updateEntityBasePackage.getMessage())) {
                                toastUtil.show(updateEntityBasePackage.getMessage());
                            } else if (updateEntityBasePackage.getData() != null) {
                                toastUtil.show(updateEntityBasePackage.getData().getResultMsg());
                            } else {
                                toastUtil.show(getString(R.string.hint_error_net));
                            }
                        }
                    }

                    return;
                }
                if (updateEntityBasePackage.getData().getCode().equals("0000")) {
                    // One string carries both meanings: "1" sets isForce, and parsed as an int, 3
                    // means no dialog but the up-to-date toast. For example "1" shows the dialog
                    // with isForce true, "0" with false, "3" only the toast; a non-numeric value
                    // makes Integer.valueOf throw NumberFormatException.
                    boolean isForce = updateEntityBasePackage.getData().getResultData().getForceUpdate().equals("1");
                    int status = Integer.valueOf(updateEntityBasePackage.getData().getResultData().getForceUpdate());
                    if (status != 3) {
                        UpdateUtils.showUpdateDialog(mContext,
                                String.format(getString(R.string.update_title), updateEntityBasePackage.getData().getResultData().getVersion())
                                , updateEntityBasePackage.getData().getResultData().getDescription(), isForce,
                                updateEntityBasePackage.getData().getResultData().getDownloadPath(),
                                updateEntityBasePackage.getData().getResultData().getVersion());
                    } else {
                        if (!defaultVersionStatus) {
                            toastUtil.show(getContext().getString(R.string.hint_newest_version));
                            defaultVersionStatus = true;
                        }
                    }

                } else {
                    // An inner failure with outer "0000" still counts as up to date; otherwise the
                    // error is shown once, with the outer message preferred over the inner result
                    // message.
                    if (updateEntityBasePackage.getCode().equals("0000")) {
                        if (!defaultVersionStatus) {
                            toastUtil.show(getContext().getString(R.string.hint_newest_version));
                            defaultVersionStatus = true;
                        }
                        return;
                    }

                    if (!defaultVersionStatus) {
                        defaultVersionStatus = true;

                        if (!TextUtils.isEmpty(updateEntityBasePackage.getMessage())) {
                            toastUtil.show(updateEntityBasePackage.getMessage());
                        } else {
                            toastUtil.show(updateEntityBasePackage.getData().getResultMsg());
                        }
                    }
                }

            }
        });


        //订阅 退出登录
        mViewModel.getLogoutMutableLiveData().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> bp) {
                dimissProgressDialog();
                // Success needs "0000" at both levels, yet success and failure both run
                // SpUtils.resetAll, close the database and post TokenExpireEvent. Local state is
                // therefore reset whatever the server answered; the paths differ in the toast and
                // in whether the preferences are reset before or after the close.
                if (bp.getCode().equals("0000") && bp.getData() != null && bp.getData().getCode().equals("0000")) {
                    /**
                     * 清除所有的sp
                     */
                    SpUtils.resetAll();

                    /**
                     * 关闭数据库连接
                     */
                    try {
                        // A SQLException on close is only printed, so the logout continues.
                        DBController.getInstance(mContext).close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    toastUtil.show("退出成功");
                    EventBus.getDefault().post(new TokenExpireEvent());

                } else {

                    if (!TextUtils.isEmpty(bp.getMessage())) {
                        toastUtil.show(bp.getMessage());
                    } else if (bp.getData() != null) {
                        toastUtil.show(bp.getData().getResultMsg());
                    } else
                        toastUtil.show(getString(R.string.hint_error_net));

                    /**
                     * 关闭数据库连接
                     */
                    try {
                        DBController.getInstance(mContext).close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    /**
                     * 清除所有的sp
                     */
                    SpUtils.resetAll();

                    EventBus.getDefault().post(new TokenExpireEvent());
                }
            }
        });


        // Shows the saved real_name at once; a successful storage reply later replaces it with the
        // real name from the server.
        tvUserName.setText(SpUtils.getString2("real_name"));
        // Returns the ViewModel already held for this fragment, so the observers registered above
        // keep receiving its updates.
        mViewModel = new ViewModelProvider(this).get(MeViewModel.class);

        tvCurrentVersion.setText(String.format(getString(R.string.text_format_currrent_version), AppVersionUtil.getVersionName(mContext)));
    }

    /**
     * Deleting files changes used storage, so storage info is requested again and the storage
     * observer updates the labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteSuccessEvent event) {
        if (mViewModel != null)
            mViewModel.getUserStorageInfo();
        else {
            mViewModel = new ViewModelProvider(this).get(MeViewModel.class);
            mViewModel.getUserStorageInfo();
        }
    }

    /**
     * fragment 展示和隐藏
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible triggers a re-measure of the download cache; hiding does nothing
        // here.
        if (!hidden) {
            if (mViewModel != null) {
                mViewModel.getDownloadFileSize();
            }
        }
        super.onHiddenChanged(hidden);
    }


    /**
     * Handles every clickable row wired up by MeFragment_ViewBinding. Navigation rows just start
     * their activity; the rest act on account or cache state.
     */
    @OnClick({R.id.rl_modify_pwd, R.id.rl_my_dispense, R.id.ll_exit,
            R.id.rl_my_share, R.id.rl_update, R.id.rl_notification, R.id.rl_recycler_bin,
            R.id.rl_about_us, R.id.rl_clear_download_files, R.id.rl_clear_preview_cache,
            R.id.rl_custom_upload_suffix
    })
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.ll_exit:
                // Logout runs only after confirmation; the progress dialog opened here is closed
                // by the logout observer.
                DialogUtils.showConfirmDialog(getActivity(),
                        getString(R.string.dialog_confirm_exit_account),
                        "退出", new DialogUtils.OnConfirmClickListener() {
                            @Override
                            public void onClickListener() {
                                showProgressDialog("");
                                mViewModel.logout();
                            }
                        });
                break;
            case R.id.rl_my_dispense:
                Intent intent = new Intent(mContext, MyDispenseActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_share:
                Intent intentShare = new Intent(mContext, MyShareActivity.class);
                startActivity(intentShare);
                break;
            case R.id.rl_modify_pwd:
                Intent intentModify = new Intent(mContext, ModifiyPasswordActivity.class);
                intentModify.putExtra("is_from_login", false);
                startActivity(intentModify);
                break;
            case R.id.rl_notification:
                Intent intentNotification = new Intent(mContext, MyNotificationActivity.class);
                startActivity(intentNotification);
                break;
            case R.id.rl_recycler_bin:
                Intent intentRecycler = new Intent(mContext, RecyclerBinActivity.class);
                startActivity(intentRecycler);
                break;
            case R.id.rl_about_us:
                Intent intentAboutUs = new Intent(mContext, AboutUsActivity.class);
                startActivity(intentAboutUs);
                break;
            case R.id.rl_clear_download_files:
                // Runs in the ViewModel; the clear-cache observer closes this dialog and resets
                // the label.
                showProgressDialog(getString(R.string.dialog_hint_clear_cache));
                mViewModel.clearCacheFile(downloadManager);
                break;
            // Runs on the click itself: it empties the preview directory, clears the download
            // manager and the app cache, then sets the label to 0KB without checking any result.
            case R.id.rl_clear_preview_cache:
                //清除指定目录下的所有文件
                CacheUtils.clearDirectory(CacheUtils.getPreviewCachePath());

                downloadManager.clearAll();

                //清空缓存
                CacheUtils.clearAppCache(getActivity());
                tvClearPreviewCache.setText(String.format(getString(R.string.file_size_format), "0KB"));
                toastUtil.show("清除缓存成功");
                break;
            case R.id.rl_custom_upload_suffix:
                toastUtil.show("暂不支持");
                break;
            case R.id.rl_update:
                // Re-arms the one-time toasts in the update observer before asking the ViewModel
                // to check the current version name.
                defaultVersionStatus = false;
                mViewModel.checkUpdate(AppVersionUtil.getVersionName(mContext));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPushMessage(NewPushMessageEvent pushMessageEvent) {
        // The dot is only ever shown here; a zero count leaves it unchanged, and only
        // ReadMessageEvent hides it.
        if (pushMessageEvent.getNumber() > 0) {
            ivNotificationMsgDot.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadMessage(ReadMessageEvent event) {
        ivNotificationMsgDot.setVisibility(View.GONE);
    }

    /**
     * Shared with the update observer: true suppresses its toasts, false allows exactly one.
     */
    private boolean defaultVersionStatus = true;

    @Override
    public void onResume() {

        // Refreshes storage on every resume, creating the ViewModel first if it is still null.
        if (mViewModel != null)
            mViewModel.getUserStorageInfo();
        else {
            mViewModel = new ViewModelProvider(this).get(MeViewModel.class);
            mViewModel.getUserStorageInfo();
        }
        super.onResume();
    }
}
