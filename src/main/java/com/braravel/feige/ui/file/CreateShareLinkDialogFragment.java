/*
 * Collects settings for a share link in a bottom sheet and passes them to
 * OnCreateShareLinkListener when the share button is tapped. The settings are whether to share the
 * latest version, preview and download rights, a download limit, an optional share code and an
 * expiry time. One newInstance factory takes a FileInfoEntity for a new link; the other takes a
 * MyShareEntity plus an edit flag. With either, a non-file entity disables the latest-version
 * switch. Switch listeners keep the boolean and count fields in step with the view. Date and
 * option pickers, opened as child dialogs, write back the expiry label and downloadTimes, and the
 * host blocks repeat shares through setCreating.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.util.DateFormatUtil;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseBottomSheetDialogFragment;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.MyShareEntity;
import com.braravel.feige.widget.SwitchButton;

import java.util.ArrayList;

/**
 * 创建分享链接
 */
public class CreateShareLinkDialogFragment extends BaseBottomSheetDialogFragment implements OnDatimePickedListener, OnNumberPickedListener {
    /**
     * One key serves both entity types; IS_EIDT tells initEventAndData which type to cast the
     * entity back to.
     */
    private static final String FILE_ENTITY = "dir_entity";
    /**
     * Only the MyShareEntity factory sets this flag. Without it, getBoolean returns false and the
     * entity is read as a FileInfoEntity.
     */
    private static final String IS_EIDT = "isEdit";
    public OnCreateShareLinkListener onCreateShareLinkListener;
    @BindView(R.id.tv_file_link_download_times)
    public TextView tvDownloadTimes;
    @BindView(R.id.tv_share_content)
    public TextView tvShareContent;
    /**
     * 安全验证码
     */
    @BindView(R.id.ll_secure_code)
    public LinearLayout llSecureCode;
    @BindView(R.id.toggle_security_code)
    public SwitchButton toggleSecurityCode;
    /**
     * 预览
     */
    @BindView(R.id.toggle_can_preview)
    public SwitchButton toggleButtonCanPreview;
    /**
     * 下载
     */
    @BindView(R.id.toggle_can_download)
    public SwitchButton toggleButtonCanDownload;
    /**
     * 最新版本
     */
    @BindView(R.id.toggle_latest_version)
    public SwitchButton toggleButtonLatestVersion;
    /**
     * 下载限制次数layout
     */
    @BindView(R.id.ll_download_times)
    public LinearLayoutCompat llDownloadTimes;
    @BindView(R.id.et_file_link_expire_time)
    public TextView tvExpireTime;
    /**
     * 设置分享码
     */
    @BindView(R.id.et_file_code)
    public EditText etShareCode;
    private boolean canPreview = true;
    private boolean canDownload = true;
    private boolean isLatestVersion = true;
    /**
     * Set by the host through setCreating; while it is true, share taps are ignored.
     */
    private boolean isCreating;
    /**
     * 下载次数（9999 为不限次数）
     */
    private int downloadTimes = 9999;
    /**
     * Picker labels: the unlimited string first, then counts with a 次 suffix that the picker
     * callback strips back to a number.
     */
    private ArrayList data;
    private String expireTime;
    private FileInfoEntity fileEntity;
    private MyShareEntity myShareEntity;
    private String securityCode;

    public static CreateShareLinkDialogFragment newInstance(FileInfoEntity entity) {
        CreateShareLinkDialogFragment createShareLinkDialogFragment = new CreateShareLinkDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, entity);
        createShareLinkDialogFragment.setArguments(args);
        return createShareLinkDialogFragment;
    }

    /**
     * Builds the options in display order, so position 0, the picker's default, is unlimited.
     */
    private void initDownloadDatas() {
        data = new ArrayList<String>();
        data.add(getString(R.string.unlimit));
        data.add("1次");
        data.add("2次");
        data.add("3次");
        data.add("5次");
        data.add("10次");
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_item_create_share_link__dialog;
    }

    @Override
    public void initEventAndData() {
        initDownloadDatas();
        if (getArguments() != null) {
            // Edit mode reads a MyShareEntity and leaves fileEntity null; create mode reads a
            // FileInfoEntity.
            if (getArguments().getBoolean(IS_EIDT)) {
                myShareEntity = (MyShareEntity) getArguments().getSerializable(FILE_ENTITY);
                // For a folder, the latest-version switch is greyed out and cannot be touched, so
                // isLatestVersion keeps its initial true.
                if (!myShareEntity.isFile()) {
                    toggleButtonLatestVersion.setClickable(false);
                    toggleButtonLatestVersion.setEnabled(false);
                    toggleButtonLatestVersion.setAlpha(0.4f);
                }
            } else {
                fileEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
                if (!fileEntity.isFile()) {
                    toggleButtonLatestVersion.setClickable(false);
                    toggleButtonLatestVersion.setEnabled(false);
                    toggleButtonLatestVersion.setAlpha(0.4f);
                }
            }
        }

        // The user cannot toggle the preview switch; turning downloads on checks it. canPreview is
        // sent as its initial true.
        toggleButtonCanPreview.setEnabled(false);
        toggleSecurityCode.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isChecked) {
                    llSecureCode.setVisibility(View.VISIBLE);
                    etShareCode.setEnabled(true);
                    // The shown code box makes the sheet taller than the height it opened at: once
                    // laid out, the sheet peeks at its whole height again, as it does when shown.
                    mView.post(() -> BottomSheetBehavior.from((View) mView.getParent())
                            .setPeekHeight(((View) mView.getParent()).getHeight()));
                } else {
                    // Clearing the text on hide means a code typed before the switch was turned
                    // off is not sent.
                    llSecureCode.setVisibility(View.GONE);
                    etShareCode.setText("");
                    etShareCode.setEnabled(false);
                }

            }
        });

        toggleButtonCanDownload.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isChecked) {
                    // Enabling downloads also checks preview and resets the limit to unlimited;
                    // e.g. a previously picked 3 becomes 9999 with the unlimited label.
                    toggleButtonCanPreview.setChecked(isChecked);
                    llDownloadTimes.setVisibility(View.VISIBLE);
                    downloadTimes = 9999;
                    tvDownloadTimes.setText(getString(R.string.unlimit));
                } else {
                    llDownloadTimes.setVisibility(View.GONE);
                    // -1 marks downloads as disabled, distinct from 9999 for unlimited.
                    downloadTimes = -1;
                }
                canDownload = isChecked;
            }
        });
        toggleButtonLatestVersion.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                isLatestVersion = isChecked;
            }
        });
    }

    @OnClick({R.id.iv_date_picker, R.id.ll_pick_date, R.id.btn_cancel,
            R.id.btn_share, R.id.iv_download_times_limit, R.id.tv_file_link_download_times, R.id.iv_close, R.id.tv_cancel_code})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_date_picker:
            case R.id.ll_pick_date:
                // The picked time comes back through onDatimePicked, which this class implements.
                DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
                datePickerDialogFragment.setOnDatimePickedListener(this);
                datePickerDialogFragment.show(getChildFragmentManager(), "date_picker_dialog");
                break;
            case R.id.btn_cancel:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_share:
                if (onCreateShareLinkListener != null) {
                    // Repeat taps are blocked while the host holds the flag with setCreating
                    // during its request.
                    if (isCreating) {
                        return;
                    }
                    // Values are read at tap time: the code box text, which is empty when the
                    // switch is off, and the expiry label exactly as displayed. In edit mode
                    // fileEntity is null here.
                    onCreateShareLinkListener.onCreateShareLink(fileEntity, isLatestVersion, canPreview, canDownload,
                            etShareCode.getText().toString(), tvExpireTime.getText().toString(), downloadTimes);
                }

                break;
            case R.id.iv_download_times_limit:
            case R.id.tv_file_link_download_times:
                OptionPickerDialogFragment optionPickerDialogFragment =
                        OptionPickerDialogFragment.newInstance(data);
                // The picker starts on the unlimited option, whatever count was picked before.
                optionPickerDialogFragment.setDefaultPosition(0);
                optionPickerDialogFragment.setOnOptionPickedListener(new OnOptionPickedListener() {
                    @Override
                    public void onOptionPicked(int position, Object option) {
                        // The unlimited label maps to 9999; other labels drop 次 and are parsed,
                        // e.g. 5次 becomes 5.
                        if (option.toString().equals(getString(R.string.unlimit))) {
                            downloadTimes = 9999;
                            tvDownloadTimes.setText(option.toString());
                        } else {
                            downloadTimes = Integer.valueOf(option.toString().replace("次", ""));
                            tvDownloadTimes.setText(option.toString());
                        }
                    }
                });
                optionPickerDialogFragment.show(getChildFragmentManager(), "number_picker");
                break;
            case R.id.tv_cancel_code:
                etShareCode.setText("");
                break;
        }
    }

    @Override
    public void onDatimePicked(int year, int month, int day, int hour, int minute, int second) {

        // Hour, minute and second are zero-padded to two digits, but month and day are not. For
        // example, month 3, day 9, hour 7, minute 5, second 30 give 3-9 07:05:30 after the year.
        String hours = hour < 10 ? "0" + hour : "" + hour;
        String minutes = minute < 10 ? "0" + minute : "" + minute;
        String seconds = second < 10 ? "0" + second : "" + second;
        //验证时间是否合法
        if (DateFormatUtil.isInvalidExpireTime(year + "-" + month + "-" + day + " " + hours + ":" + minutes + ":" +
                seconds)) {
            toastUtil.showToast(getString(R.string.hint_expirt_time_error));
            return;
        }
        if (DateFormatUtil.isOverOneYear(year + "-" + month + "-" + day + " " + hours + ":" + minutes + ":" +
                seconds)) {
            toastUtil.showToast(getString(R.string.hint_expire_time_no_more_than_one_year));
            return;
        }
        // The label holds exactly the string that passed both checks, and onClick sends it as the
        // expiry time.
        tvExpireTime.setText(year + "-" + month + "-" + day + " " + hours + ":" + minutes + ":" + seconds);
    }

    @Override
    public void onNumberPicked(int position, Number number) {
        // Uses the same mapping as the option picker. parseInt throws NumberFormatException if the
        // text left after removing 次 is not a plain integer.
        if (number.toString().equals(getString(R.string.unlimit))) {
            downloadTimes = 9999;
            tvDownloadTimes.setText(number.toString());
        } else {
            downloadTimes = Integer.parseInt(number.toString().replace("次", ""));
            tvDownloadTimes.setText(number.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the container that the Material bottom sheet dialog wraps the
        // content in; making it transparent lets the layout's own background show.
        View bottomSheet = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
    }

    public void setCreating(boolean creating) {
        // Share taps do nothing while this is true, so the sheet stays blocked until the host sets
        // it back to false.
        isCreating = creating;
    }

    public void setOnCreateShareLinkListener(OnCreateShareLinkListener onCreateShareLinkListener) {
        this.onCreateShareLinkListener = onCreateShareLinkListener;
    }

    public static CreateShareLinkDialogFragment newInstance(MyShareEntity entity) {
        // Edit factory: it adds the flag that makes initEventAndData read the entity as a
        // MyShareEntity.
        CreateShareLinkDialogFragment createShareLinkDialogFragment = new CreateShareLinkDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_EIDT, true);
        args.putSerializable(FILE_ENTITY, entity);
        createShareLinkDialogFragment.setArguments(args);
        return createShareLinkDialogFragment;
    }

    /**
     * downloadTimes is 9999 for unlimited or -1 when downloads are off. shareCodes is empty when
     * no code was typed or the switch is off.
     */
    public interface OnCreateShareLinkListener {
        void onCreateShareLink(FileInfoEntity fileEntity, boolean isLatestVersion,
                               boolean canPreview, boolean canDownload, String shareCodes, String expireTime,
                               int downloadTimes);
    }
}
