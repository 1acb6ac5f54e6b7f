// Stand-in for AndroidPicker's com.github.gzuliyujiang.wheelview.contract.WheelFormatter (not served by any registry).
package com.github.gzuliyujiang.wheelview.contract;

/** The text a wheel shows for an item. */
public interface WheelFormatter {
    String formatItem(Object item);
}
