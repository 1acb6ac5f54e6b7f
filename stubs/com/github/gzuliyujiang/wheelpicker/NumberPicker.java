// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.NumberPicker (not served by any registry): a
// dialog with one wheel over min..max by step, shown through the formatter, that reports the picked number on OK.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

public class NumberPicker extends ModalDialog {
    private android.widget.NumberPicker wheel;
    private final List<Integer> items = new ArrayList<>();
    private WheelFormatter formatter;
    private OnNumberPickedListener onNumberPickedListener;

    public NumberPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View createBodyView() {
        wheel = new android.widget.NumberPicker(activity);
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    @Override
    protected void onOk() {
        if (onNumberPickedListener != null && !items.isEmpty()) {
            int position = wheel.getValue();
            onNumberPickedListener.onNumberPicked(position, items.get(position));
        }
    }

    public void setOnNumberPickedListener(OnNumberPickedListener listener) {
        onNumberPickedListener = listener;
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        refresh(wheel.getValue());
    }

    /** The numbers min, min + step, ... up to max. */
    public void setRange(int min, int max, int step) {
        items.clear();
        for (int i = min; i <= max; i += step) {
            items.add(i);
        }
        refresh(0);
    }

    private void setDefaultPosition(int position) {
        if (position >= 0 && position < items.size()) {
            wheel.setValue(position);
        }
    }

    public void setDefaultValue(Object value) {
        setDefaultPosition(items.indexOf(value));
    }

    private void refresh(int position) {
        wheel.setDisplayedValues(null);
        if (items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] shown = new String[items.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = formatter != null ? formatter.formatItem(items.get(i)) : String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.min(position, shown.length - 1));
    }
}
