/*
 * Edits an existing share link: it receives a MyShareEntity through the launch Intent, fills the
 * form from it, and lets the user change expiry, download limit, access code and the version and
 * download switches before sending the update through ShareViewModel. initEventAndData reads the
 * entity, calls initData to copy its values into the widgets and state fields, then registers
 * observers and switch listeners. The fields canDownload, canPreview, isLatestVersion and
 * downloadTimes hold the form state that onClick passes to updateShareUrl. The date, number and
 * option pickers report back through callbacks that write the expiry label and downloadTimes. A
 * successful edit posts UpdateShareLinkEvent and closes the activity.
 */
package com.braravel.feige.ui.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import app.util.DateFormatUtil;
import app.util.CacheUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.SimpleTextWatcher;
import com.braravel.feige.ui.file.DatePickerDialogFragment;
import com.braravel.feige.ui.file.OptionPickerDialogFragment;
import com.braravel.feige.ui.file.ShareLinkDetailFragment;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.event.UpdateShareLinkEvent;
import com.braravel.feige.ui.me.model.MyShareEntity;
import com.braravel.feige.ui.me.viewmodel.ShareViewModel;
import com.braravel.feige.widget.SwitchButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改分享链接
 */
public class ShareDetailActivity  extends BaseActivity implements OnDatimePickedListener, OnNumberPickedListener {

    @BindView(R.id.tv_share_content)
    public TextView tvShareContent;

    @BindView(R.id.tv_common_back)
    public TextView tvCommonback;

    /**
     * Intent extra key; startShareDetail stores the entity under it and initEventAndData reads it
     * back, so both must use this same key.
     */
    private static final String FILE_ENTITY = "dir_entity";

    @BindView(R.id.et_file_code)
    public EditText etShareCode;

    @BindView(R.id.et_file_link_expire_time)
    public TextView tvExpireTime;

    @BindView(R.id.tv_file_link_download_times)
    public TextView tvDownloadTimes;

    @BindView(R.id.toggle_latest_version)
    public SwitchButton toggleButtonLatestVersion;

    @BindView(R.id.toggle_can_download)
    public SwitchButton toggleButtonCanDownload;

    @BindView(R.id.toggle_can_preview)
    public SwitchButton toggleButtonCanPreview;

    @BindView(R.id.toggle_security_code)
    public SwitchButton toggleSecurityCode;

    /**
     * Form state for preview access, set from the entity in initData and sent on confirm.
     */
    private boolean canPreview = true;

    public ShareViewModel shareViewModel;

    @BindView(R.id.iv_file_type)
    public ImageView ivFileType;

    @BindView(R.id.tv_file_name)
    public TextView tvFileName;

    @BindView(R.id.tv_right)
    public TextView tvRight;

    @BindView(R.id.ll_share_code)
    public LinearLayout llShareCode;

    private boolean canDownload = true;

    private boolean isLatestVersion = true;

    @BindView(R.id.ll_download_times)
    public LinearLayoutCompat llDownloadTimes;

    /**
     * Option labels for the download-limit picker, built by initDownloadDatas; the option listener
     * parses any label other than the unlimited one by stripping the "次" suffix.
     */
    public ArrayList data;
    public ShareLinkDetailFragment.OnCreateShareLinkListener onCreateShareLinkListener;
    private MyShareEntity myShareEntity;
    private String expireTime;
    /**
     * Download limit sent on confirm; initData and the switch and picker handlers treat 9999 as
     * unlimited, and the download switch sets -1 when downloads are turned off.
     */
    private int downloadTimes = 9999;
    private String securityCode;

    /**
     * Copies myShareEntity into the widgets and state fields; it needs the entity and the bound
     * views, and runs before the switch listeners are registered in initEventAndData, so its
     * setChecked calls happen while no listener is attached.
     */
    private void initData() {
        if (!myShareEntity.isCanDownload()) {
            llDownloadTimes.setVisibility(View.GONE);
        } else {
            // A limit of 9999 or -1 both show the unlimited text; any other value, e.g. 3, shows
            // as "3次".
            if (myShareEntity.getCountLimit() == 9999 || myShareEntity.getCountLimit() == -1) {
                tvDownloadTimes.setText(R.string.download_time_unlimit);
            } else {
                tvDownloadTimes.setText(String.valueOf(myShareEntity.getCountLimit()) + "次");
            }
        }
        // For a non-file share the latest-version switch is disabled and dimmed to 0.4 alpha.
        if (!myShareEntity.isFile()) {
            toggleButtonLatestVersion.setEnabled(false);
            toggleButtonLatestVersion.setAlpha(0.4f);
        }
        // downloadTimes starts at 9999, so on the call from initEventAndData this copies the
        // entity's limit, including -1.
        if (downloadTimes != -1) {
            downloadTimes = myShareEntity.getCountLimit();
        }

        // With a deadline, the expiry label shows it, and if DateFormatUtil reports it as past,
        // the name is wrapped in the expired-link format string.
        if (!TextUtils.isEmpty(myShareEntity.getDeadline())) {
            tvExpireTime.setText(myShareEntity.getDeadline());

            if (DateFormatUtil.isExpired(myShareEntity.getDeadline())) {
                tvFileName.setText(String.format(getString(R.string.text_format_expire_share_link), myShareEntity.getItemName()));
            } else {
                tvFileName.setText(myShareEntity.getItemName());
            }
        } else {
            tvFileName.setText(myShareEntity.getItemName());
        }

        // Only the exact strings "true" and "false" change the switch; an empty or other flag
        // leaves the switch and isLatestVersion at their defaults.
        if (!TextUtils.isEmpty(myShareEntity.getLatestVersionFlag()) && myShareEntity.getLatestVersionFlag().equals("true")) {
            toggleButtonLatestVersion.setChecked(true);
            isLatestVersion = true;
        } else if (!TextUtils.isEmpty(myShareEntity.getLatestVersionFlag()) && myShareEntity.getLatestVersionFlag().equals("false")) {
            toggleButtonLatestVersion.setChecked(false);
            toggleButtonLatestVersion.setAlpha(0.4f);
            isLatestVersion = false;
        }

        if(myShareEntity.isHasCode()){
            etShareCode.setText(myShareEntity.getCode());
        }

        // Confirm sends these fields rather than reading the switches; canPreview is set only here
        // because the preview switch is made inert later.
        canDownload = myShareEntity.isCanDownload();
        canPreview = myShareEntity.isCanView();

        if (myShareEntity.isCanDownload()) {
            toggleButtonCanDownload.setChecked(true);
        } else {
            toggleButtonCanDownload.setChecked(false);
        }
        if (myShareEntity.isCanView()) {
            toggleButtonCanPreview.setChecked(true);
        } else {
            toggleButtonCanPreview.setChecked(false);
        }
    }

    /**
     * Position 0 holds the download_limit label and the following entries are fixed counts.
     */
    private void initDownloadDatas() {
        data = new ArrayList();
        data.add(getString(R.string.download_limit));
        data.add(getString(R.string.one_times));
        data.add(getString(R.string.two_times));
        data.add(getString(R.string.three_times));
        data.add(getString(R.string.five_times));
        data.add(getString(R.string.ten_times));
    }

    /**
     * The entity travels as a Serializable extra, matching the getSerializableExtra read in
     * initEventAndData.
     */
    public static void startShareDetail(Context context, MyShareEntity shareEntity) {
        Intent intent = new Intent(context, ShareDetailActivity.class);
        intent.putExtra(FILE_ENTITY, shareEntity);
        context.startActivity(intent);
    }

    /**
     * Order matters: the picker list is built, the ViewModel and entity are obtained, initData
     * fills the form, and only then are observers and listeners registered.
     */
    @Override
    public void initEventAndData() {
        tvRight.setText(getString(R.string.confirm));
        initDownloadDatas();
        tvCommonback.setText(R.string.title_edit_share_link);
        shareViewModel = new ViewModelProvider(ShareDetailActivity.this).get(ShareViewModel.class);
        myShareEntity = (MyShareEntity) getIntent().getSerializableExtra(FILE_ENTITY);
        ivFileType.setImageResource(CacheUtils.getFileTypeIcon(myShareEntity.isFile(), myShareEntity.getFileTypeId()));
        initData();
        // A share with no code starts with the code switch off and the code row hidden; otherwise
        // the switch keeps its layout state.
        if (TextUtils.isEmpty(myShareEntity.getCode())) {
            toggleSecurityCode.setChecked(false);
            llShareCode.setVisibility(View.GONE);
        }
        // Handles the result of updateShareUrl: the progress dialog opened in onClick is closed
        // first. Success requires both the outer code and the inner data code to equal "0000";
        // then a toast, an UpdateShareLinkEvent for other screens, and finish. On failure the
        // outer message is shown, or the inner result message if the outer one is empty.
        shareViewModel.getMutableLiveEdit().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                dimissProgressDialog();
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_edit_share_link));
                    EventBus.getDefault().post(new UpdateShareLinkEvent());
                    finish();
                } else {
                    if (!TextUtils.isEmpty(objectBasePackage.getMessage())) {
                        toastUtil.show(objectBasePackage.getMessage());
                    } else {
                        toastUtil.show(objectBasePackage.getData().getResultMsg());
                    }
                }
            }
        });
        // Turning the code off also clears the field, so confirm sends empty text.
        toggleSecurityCode.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    llShareCode.setVisibility(View.VISIBLE);
                } else {
                    llShareCode.setVisibility(View.GONE);
                    etShareCode.setText("");
                }
            }
        });
        // Re-enabling downloads resets the limit to 9999 and shows the unlimited text; disabling
        // sets -1 and hides the limit row, so confirm carries -1 with canDownload false.
        toggleButtonCanDownload.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    canDownload = true;
                    downloadTimes = 9999;
                    tvDownloadTimes.setText(getString(R.string.unlimit));
                    llDownloadTimes.setVisibility(View.VISIBLE);
                } else {
                    downloadTimes = -1;
                    canDownload = false;
                    llDownloadTimes.setVisibility(View.GONE);
                }
            }
        });
        // Preview keeps the entity's value; the switch only displays it.
        toggleButtonCanPreview.setEnabled(false);
        toggleButtonCanPreview.setClickable(false);

        toggleButtonLatestVersion.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isLatestVersion = true;
                } else {
                    isLatestVersion = false;
                }
            }
        });

        // Same "0000" double check as the edit observer, but it closes no progress dialog and
        // posts no event.
        shareViewModel.getMutableLiveDataDelete().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> objectBasePackage) {
                if (objectBasePackage.getCode().equals("0000") && objectBasePackage.getData().getCode().equals("0000")) {
                    toastUtil.show(getString(R.string.hint_success_delete_share_link));
                    finish();
                } else {
                    if (!TextUtils.isEmpty(objectBasePackage.getMessage())) {
                        toastUtil.show(objectBasePackage.getMessage());
                    } else {
                        toastUtil.show(objectBasePackage.getData().getResultMsg());
                    }
                }
            }
        });

        etShareCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_share_link_detail_v2;
    }


    public interface OnCreateShareLinkListener {
        void onCreateShareLink(FileInfoEntity fileInfoEntity, boolean isLatestVersion, boolean canPreview, boolean canDownload, String shareCode, String expireTime, int downloadTimes);
    }

    /**
     * Shared handler for the clickable ids that the ViewBinding class routes here.
     */
    @OnClick({R.id.iv_date_picker, R.id.iv_download_times_limit, R.id.ll_pick_date, R.id.tv_file_link_download_times, R.id.tv_right, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_date_picker:
            case R.id.ll_pick_date:
                DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
                datePickerDialogFragment.setOnDatimePickedListener(this);
                datePickerDialogFragment.show(getSupportFragmentManager(), "date_picker_dialog");
                break;
            case R.id.tv_cancel_code:
                etShareCode.setText("");
                break;
            case R.id.tv_right:
                // With the code switch on, a code that is blank after trimming stops the request
                // before the progress dialog opens.
                if (toggleSecurityCode.isChecked() && TextUtils.isEmpty(etShareCode.getText().toString().trim())) {
                    toastUtil.show(getString(R.string.pick_code_can_not_empty));
                    return;
                }
                showProgressDialog();
                // The expiry is read back from the label text as displayed, and the code is sent
                // untrimmed.
                shareViewModel.updateShareUrl(myShareEntity.getShareId(),
                        myShareEntity.getItemId(),
                        isLatestVersion,
                        canPreview, canDownload, etShareCode.getText().toString(), tvExpireTime.getText().toString(),
                        downloadTimes, myShareEntity.isFile());

                break;
            case R.id.iv_download_times_limit:
            case R.id.tv_file_link_download_times:
                // The picker always opens at position 0. In the callback the unlimited label maps
                // to 9999; any other label must be digits followed by "次", e.g. "5次" gives 5.
                OptionPickerDialogFragment optionPickerDialogFragment = OptionPickerDialogFragment.newInstance(data);
                optionPickerDialogFragment.setDefaultPosition(0);
                optionPickerDialogFragment.setOnOptionPickedListener(new OnOptionPickedListener() {
                    @Override
                    public void onOptionPicked(int position, Object item) {
                        if (item.toString().equals(getString(R.string.unlimit))) {
                            downloadTimes = 9999;
                            tvDownloadTimes.setText(item.toString());
                        } else {
                            downloadTimes = Integer.valueOf(item.toString().replace("次", ""));
                            tvDownloadTimes.setText(item.toString());
                        }

                    }
                });

                optionPickerDialogFragment.show(getSupportFragmentManager(), "number_picker");
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Builds "year-month-day HH:mm:ss" with the time parts padded to two digits and month and day
     * unpadded, e.g. hour 9, minute 5, seconds 0 give "09:05:00". A time before now or past the
     * limit checked by isAfterDeadline shows a toast and leaves the label unchanged.
     */
    @Override
    public void onDatimePicked(int year, int month, int day, int hour, int minute, int seconds) {

        String strHour = "";
        String strMinute = "";
        String strSecond = "";
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = "" + hour;
        }

        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = "" + minute;
        }


        if (seconds < 10) {
            strSecond = "0" + seconds;
        } else {
            strSecond = "" + seconds;
        }

        if(DateFormatUtil.isBeforeNow(year + "-" + month + "-" + day + " " + strHour + ":" + strMinute + ":" + strSecond)){
            toastUtil.show(getString(R.string.hint_before_normal_time));
            return;
        }

        if(DateFormatUtil.isAfterDeadline(year + "-" + month + "-" + day + " " + strHour + ":" + strMinute + ":" + strSecond)){
            toastUtil.show(getString(R.string.hint_bigger_expire_time));
            return;
        }

        tvExpireTime.setText(year + "-" + month + "-" + day + " " + strHour + ":" + strMinute + ":" + strSecond);
    }

    /**
     * A picked 0 means unlimited and is stored as 9999; any other number is parsed from its text,
     * e.g. 10 sets downloadTimes to 10 and the label to "10".
     */
    @Override
    public void onNumberPicked(int index, Number item) {

        if (item.intValue() == 0) {
            downloadTimes = 9999;
            tvDownloadTimes.setText(getString(R.string.download_time_unlimit));
        } else {
            downloadTimes = Integer.parseInt(item.toString().replace("次", ""));
            tvDownloadTimes.setText(item.toString());
        }
    }

    public void setOnCreateShareLinkListener(ShareLinkDetailFragment.OnCreateShareLinkListener onCreateShareLinkListener) {
        this.onCreateShareLinkListener = onCreateShareLinkListener;
    }
}
