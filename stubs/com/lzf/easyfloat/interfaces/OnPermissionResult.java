// Stand-in for EasyFloat's com.lzf.easyfloat.interfaces.OnPermissionResult (library not served by any registry).
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
