// Stand-in for EasyFloat's com.lzf.easyfloat.enums.ShowPattern (library not served by any registry).
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** Shown while the app is in the foreground (here: on the activity it was created over). */
    FOREGROUND
}
