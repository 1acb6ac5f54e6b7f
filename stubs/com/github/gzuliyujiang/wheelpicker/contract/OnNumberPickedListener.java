// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener (not served by
// any registry).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnNumberPickedListener {
    void onNumberPicked(int position, Number item);
}
