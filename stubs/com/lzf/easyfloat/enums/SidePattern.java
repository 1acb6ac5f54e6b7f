// Stand-in for EasyFloat's com.lzf.easyfloat.enums.SidePattern (library not served by any registry).
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** Dragged freely, left where it is dropped. */
    DEFAULT,
    /** Snaps to the right edge when a drag ends. */
    RIGHT
}
