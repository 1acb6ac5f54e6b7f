// Stand-in for EasyFloat's com.lzf.easyfloat.interfaces.OnInvokeView (library not served by any registry).
package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Called once with the float's layout view when the float is created, to bind its contents. */
public interface OnInvokeView {
    void invoke(View view);
}
