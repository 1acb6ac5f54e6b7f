/*
 * Builds a share-link settings screen for a new or existing share. initEventAndData reads an
 * entity from the arguments, using the edit flag to pick its type, and wires three toggles so each
 * mirrors its state into a boolean field. The date and number pickers opened from onClick report
 * back through onDatimePicked and onNumberPicked, which fill the expire-time text and
 * downloadTimes. Pressing share hands the three flags, the typed code, the displayed expire time
 * and the picked count to the listener set with setOnCreateShareLinkListener. When no listener is
 * set, pressing share does nothing.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.NumberPicker;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.MyShareEntity;

public class ShareLinkDetailFragment extends BaseSimpleFragment implements OnDatimePickedListener, OnNumberPickedListener {

    /**
     * Both factories store their entity under this one key, and the IS_EIDT flag decides which
     * type initEventAndData casts it back to.
     */
    private static final String FILE_ENTITY = "dir_entity";
    private static final String IS_EIDT = "isEdit";
    @BindView(R.id.tv_share_content)
    public TextView tvShareContent;
    @BindView(R.id.et_file_code)
    public EditText etShareCode;
    @BindView(R.id.et_file_link_expire_time)
    public TextView tvExpireTime;
    @BindView(R.id.tv_file_link_download_times)
    public TextView tvDownloadTimes;
    @BindView(R.id.toggle_latest_version)
    public ToggleButton toggleButtonLatestVersion;
    @BindView(R.id.toggle_can_download)
    public ToggleButton toggleButtonCanDownload;
    @BindView(R.id.toggle_can_preview)
    public ToggleButton toggleButtonCanPreview;
    private FileInfoEntity fileEntity;
    private MyShareEntity myShareEntity;
    /**
     * These three stay true until the matching toggle's checked state changes, because only the
     * change listeners in initEventAndData write them.
     */
    private boolean canPreview = true;
    private boolean canDownload = true;
    private boolean isLatestVersion = true;
    /**
     * Stays 0 until a number is picked, and onNumberPicked shows 0 with the unlimited label.
     */
    private int downloadTimes;
    private String expireTime;
    private String securityCode;
    public OnCreateShareLinkListener onCreateShareLinkListener;

    /**
     * No edit flag is stored, so getBoolean(IS_EIDT) reads false and the argument is cast to
     * FileInfoEntity.
     */
    public static ShareLinkDetailFragment newInstance(FileInfoEntity fileEntity) {
        ShareLinkDetailFragment shareLinkFragment = new ShareLinkDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_ENTITY, fileEntity);
        shareLinkFragment.setArguments(bundle);
        return shareLinkFragment;
    }

    /**
     * The flag is stored as true, so initEventAndData casts the argument to MyShareEntity and
     * leaves fileEntity null.
     */
    public static ShareLinkDetailFragment newInstance(MyShareEntity shareEntity) {
        ShareLinkDetailFragment shareLinkFragment = new ShareLinkDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_EIDT, true);
        bundle.putSerializable(FILE_ENTITY, shareEntity);
        shareLinkFragment.setArguments(bundle);
        return shareLinkFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_item_create_share_link__dialog;
    }

    @Override
    public void initEventAndData() {
        if (getArguments() != null) {
            // A missing flag reads as false, so the cast only matches if the instance came from
            // one of the two factories.
            if (getArguments().getBoolean(IS_EIDT)) {
                myShareEntity = (MyShareEntity) getArguments().getSerializable(FILE_ENTITY);
            } else {
                fileEntity = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
            }
        }

        // Each of the three listeners copies isChecked into its own field; the toggles themselves
        // are not read again at share time.
        toggleButtonCanPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    canPreview = true;
                } else {
                    canPreview = false;
                }
            }
        });
        toggleButtonCanDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    canDownload = true;

                } else {
                    canDownload = false;

                }
            }
        });

        toggleButtonLatestVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isLatestVersion = true;
                } else {
                    isLatestVersion = false;
                }
            }
        });
    }

    @OnClick({R.id.tv_cancel_code, R.id.btn_cancel, R.id.btn_share, R.id.iv_date_picker, R.id.ll_pick_date, R.id.tv_file_link_download_times})
    public void onClick(View view) {
        switch (view.getId()) {
            //取消分享
            case R.id.btn_cancel:
                pop();
                break;
            //确认分享
            case R.id.btn_share:
                // The expire time is read back from the TextView, so it is whatever onDatimePicked
                // last wrote, or the layout's initial text if no date was picked.
                if (onCreateShareLinkListener != null) {
                    onCreateShareLinkListener.onCreateShareLink(fileEntity, isLatestVersion, canPreview, canDownload, etShareCode.getText().toString(), tvExpireTime.getText().toString(), downloadTimes);
                }
                break;
            case R.id.ll_pick_date:
                //日期时间选择轮
                DatimePicker picker = new DatimePicker(getActivity());
                picker.setOnDatimePickedListener(this);
                picker.getWheelLayout().setDateMode(0);
                picker.getWheelLayout().setTimeMode(0);
                // The range runs from the current moment to ten years ahead, so a past expiry
                // cannot be selected.
                picker.getWheelLayout().setRange(DatimeEntity.now(), DatimeEntity.yearOnFuture(10));
                picker.getWheelLayout().setDateLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day));
                // The seconds wheel gets an empty label.
                picker.getWheelLayout().setTimeLabel(getString(R.string.hour), getString(R.string.minute), "");
                picker.show();
                break;
            //下载次数
            case R.id.tv_file_link_download_times:
                NumberPicker picker1 = new NumberPicker(getActivity());
                picker1.setOnNumberPickedListener(this);
                picker1.setFormatter(new WheelFormatter() {
                    @NonNull
                    @Override
                    public String formatItem(@NonNull Object item) {
                        // The item's string form is compared with "0": item 0 shows the unlimited
                        // text, and item 5 shows "5" followed by the times suffix.
                        if (item.toString().equals("0")) {
                            return getString(R.string.unlimit);
                        } else {
                            return item.toString() + getString(R.string.times);
                        }
                    }
                });
                // Counts 0 to 200 in steps of 1, starting on 0, which the formatter shows as
                // unlimited.
                picker1.setRange(0, 200, 1);
                picker1.setDefaultValue(0);
                picker1.getTitleView().setText(R.string.download_times);
                picker1.show();
                break;
            //清除提取码
            case R.id.tv_cancel_code:
                etShareCode.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    public void onDatimePicked(int year, int month, int day, int hour, int minute, int second) {
        String strHour = "";
        String strMinute = "";
        String strSecond = "";
        if (hour < 10) strHour = "0" + hour;
        else strHour += hour;
        if (minute < 10) strMinute = "0" + minute;
        else strMinute += minute;
        if (second < 10) strSecond = "0" + second;
        else strSecond += second;
        tvExpireTime.setText(year + "-" + month + "-" + day + " " + strHour + ":" + strMinute + ":" + strSecond);
    }

    @Override
    public void onNumberPicked(int position, Number item) {
        // Both branches store the value; 0 shows the unlimited text, and any other count shows the
        // bare number without the times suffix the wheel uses.
        if (item.intValue() == 0) {
            downloadTimes = 0;
            tvDownloadTimes.setText(getString(R.string.unlimit));
        } else {
            downloadTimes = item.intValue();
            tvDownloadTimes.setText(item.toString());
        }
    }

    public void setOnCreateShareLinkListener(OnCreateShareLinkListener onCreateShareLinkListener) {
        this.onCreateShareLinkListener = onCreateShareLinkListener;
    }

    /**
     * Receives every setting collected by this screen when share is pressed.
     */
    public interface OnCreateShareLinkListener {
        void onCreateShareLink(FileInfoEntity fileInfoEntity, boolean isLatestVersion, boolean canPreview, boolean isCanDownload, String SecurityCode, String DeadLine, int DownloadLimit);
    }
}
