/*
 * Shows a bottom-sheet wheel picker for a date and time between now and one year ahead. OK passes
 * the selected year, month, day, hour, minute and second to an optional listener, and both buttons
 * close the dialog.
 */
package com.braravel.feige.ui.file;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseBottomSheetDialogFragment;

public class DatePickerDialogFragment extends BaseBottomSheetDialogFragment {
    @BindView(R.id.date_layout)
    public DatimeWheelLayout wheelLayout;
    @BindView(R.id.confirm_picker_ok)
    public TextView okView;
    @BindView(R.id.confirm_picker_cancel)
    public TextView cancelView;
    @BindView(R.id.confirm_picker_title)
    public TextView titleView;
    /**
     * Optional: when it is null, OK just closes the dialog and reports nothing.
     */
    private OnDatimePickedListener onDatimePickedListener;

    @Override
    public int getLayout() {
        return R.layout.fragment_dialog_date_picker;
    }

    @Override
    public void initEventAndData() {
        // Both modes come from public, overridable hooks, so a subclass can change the wheels
        // without touching this setup.
        wheelLayout.setDateMode(provideDateMode());
        wheelLayout.setTimeMode(provideTimeMode());
        // The lower bound is taken when setup runs, so it cannot move later even if the dialog
        // stays open.
        wheelLayout.setRange(DatimeEntity.now(), DatimeEntity.yearOnFuture(1));
        wheelLayout.setDateLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day));
        // Blank time labels leave only the year, month and day wheels captioned.
        wheelLayout.setTimeLabel("", "", "");
        // The seconds wheel and its label are forced visible, so the second that onClick reads is
        // one the user could see and change.
        wheelLayout.getSecondWheelView().setVisibility(View.VISIBLE);
        wheelLayout.getSecondLabelView().setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.confirm_picker_ok, R.id.confirm_picker_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_picker_ok:
                // The listener is read at click time, so it may be set any time before the user
                // presses OK.
                if (onDatimePickedListener != null) {
                    int year = wheelLayout.getSelectedYear();
                    int month = wheelLayout.getSelectedMonth();
                    int day = wheelLayout.getSelectedDay();
                    int hour = wheelLayout.getSelectedHour();
                    int minute = wheelLayout.getSelectedMinute();
                    int second = wheelLayout.getSelectedSecond();
                    onDatimePickedListener.onDatimePicked(year, month, day, hour, minute, second);
                }
                // Closes the dialog whether or not a listener received the values.
                dismiss();
                break;
            case R.id.confirm_picker_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        // Runs before super.onStart so the dialog window is transparent around the sheet's own
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onStart();
    }

    /**
     * @return the date mode for the wheel layout
     */
    public int provideDateMode() {
        return 0;
    }

    /**
     * @return the time mode for the wheel layout
     */
    public int provideTimeMode() {
        return 1;
    }

    /**
     * Replaces any earlier listener. Passing null turns the OK callback off.
     */
    public void setOnDatimePickedListener(OnDatimePickedListener listener) {
        this.onDatimePickedListener = listener;
    }
}
