// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener (not served by
// any registry).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatimePickedListener {
    /** month is 1-12. */
    void onDatimePicked(int year, int month, int day, int hour, int minute, int second);
}
