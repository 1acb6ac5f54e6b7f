// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout (not served by any
// registry): year/month/day/hour/minute/second wheels (android.widget.NumberPicker) with their labels, kept
// inside a start..end range; the days follow the chosen month.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Builds its six wheels from android.widget.NumberPicker, each followed by a TextView label. The
 * library draws its wheels with its own WheelView widgets instead.
 */
public class DatimeWheelLayout extends LinearLayout {
    /** Date modes: none, year-month-day, year-month, month-day. */
    public static final int DATE_NONE = -1;
    public static final int DATE_YEAR_MONTH_DAY = 0;
    public static final int DATE_YEAR_MONTH = 1;
    public static final int DATE_MONTH_DAY = 2;
    /** Time modes: none, 24-hour without seconds, 24-hour with seconds. */
    public static final int TIME_NONE = -1;
    public static final int TIME_HOUR_24_NO_SECOND = 0;
    public static final int TIME_HOUR_24_HAS_SECOND = 1;

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final TextView[] labels = new TextView[6];
    private static final int Y = 0, MO = 1, D = 2, H = 3, MI = 4, S = 5;
    private int[] start;
    private int[] end;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(false);
            if (i >= H) {
                wheel.setFormatter(value -> String.format(Locale.ROOT, "%02d", value));
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> applyRange());
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            wheels[i] = wheel;
            labels[i] = label;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar now = Calendar.getInstance();
        int[] n = fields(now.getTimeInMillis());
        start = new int[]{n[Y] - 10, 1, 1, 0, 0, 0};
        end = new int[]{n[Y] + 10, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(9999);
            wheels[i].setValue(n[i]);
        }
        setDateMode(DATE_YEAR_MONTH_DAY);
        setTimeMode(TIME_HOUR_24_NO_SECOND);
        applyRange();
    }

    private static int[] fields(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    public void setDateMode(int dateMode) {
        show(Y, dateMode == DATE_YEAR_MONTH_DAY || dateMode == DATE_YEAR_MONTH);
        show(MO, dateMode != DATE_NONE);
        show(D, dateMode == DATE_YEAR_MONTH_DAY || dateMode == DATE_MONTH_DAY);
    }

    public void setTimeMode(int timeMode) {
        show(H, timeMode != TIME_NONE);
        show(MI, timeMode != TIME_NONE);
        show(S, timeMode == TIME_HOUR_24_HAS_SECOND);
    }

    private void show(int i, boolean visible) {
        wheels[i].setVisibility(visible ? View.VISIBLE : View.GONE);
        labels[i].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Only values from startValue to endValue can be picked; the selection starts at startValue. */
    public void setRange(DatimeEntity startValue, DatimeEntity endValue) {
        start = fields(startValue.toTimeInMillis());
        end = fields(endValue.toTimeInMillis());
        for (int i = 0; i < 6; i++) {
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(9999);
            wheels[i].setValue(start[i]);
        }
        applyRange();
    }

    public void setDateLabel(String year, String month, String day) {
        labels[Y].setText(year);
        labels[MO].setText(month);
        labels[D].setText(day);
    }

    public void setTimeLabel(String hour, String minute, String second) {
        labels[H].setText(hour);
        labels[MI].setText(minute);
        labels[S].setText(second);
    }

    /** Narrows each wheel to what the wheels before it allow, keeping the selection inside. */
    private void applyRange() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min;
            int max;
            switch (i) {
                case Y:
                    min = start[Y];
                    max = end[Y];
                    break;
                case MO:
                    min = 1;
                    max = 12;
                    break;
                case D:
                    min = 1;
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(wheels[Y].getValue(), wheels[MO].getValue() - 1, 1);
                    max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case H:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
            }
            if (i > Y) {
                if (atStart) {
                    min = Math.max(min, start[i]);
                }
                if (atEnd) {
                    max = Math.min(max, end[i]);
                }
            }
            if (max < min) {
                max = min;
            }
            NumberPicker wheel = wheels[i];
            int value = Math.max(min, Math.min(max, wheel.getValue()));
            wheel.setMinValue(Math.min(min, wheel.getMinValue()));
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
            wheel.setValue(value);
            atStart = atStart && value == start[i];
            atEnd = atEnd && value == end[i];
        }
    }

    public int getSelectedYear() {
        return wheels[Y].getValue();
    }

    public int getSelectedMonth() {
        return wheels[MO].getValue();
    }

    public int getSelectedDay() {
        return wheels[D].getValue();
    }

    public int getSelectedHour() {
        return selected(H);
    }

    public int getSelectedMinute() {
        return selected(MI);
    }

    /** 0 while the seconds wheel is hidden. */
    public int getSelectedSecond() {
        return selected(S);
    }

    private int selected(int i) {
        return wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
    }

    public View getSecondWheelView() {
        return wheels[S];
    }

    public TextView getSecondLabelView() {
        return labels[S];
    }
}
