/*
 * Keeps one shared AndroidLoadingDialog for the app and shows or dismisses it through synchronized
 * methods. mIsShow stops the same fragment from being added twice and is cleared only by dismiss.
 */
package com.braravel.feige.ui.common;

import androidx.fragment.app.FragmentManager;

public class DialogManager {

    private AndroidLoadingDialog mLoadingDialog;
    private boolean mIsShow;

    /**
     * 单例 ：静态单例模式，线程安全，可以延时加载。
     */
    private DialogManager() {
        init();
    }

    public synchronized void dismiss() {
        if (null != mLoadingDialog && mIsShow) {
            mLoadingDialog.dismissAllowingStateLoss();
            mIsShow = false;
        }
    }

    public void init() {
        if (null == mLoadingDialog) {
            mLoadingDialog = new AndroidLoadingDialog();
        }
    }


    public static class SingletonHolder {
        /**
         * Loaded on the first getInstance call, so the manager and its dialog are created lazily
         * and exactly once by the class loader.
         */
        private static DialogManager INSTANCE = new DialogManager();

        private SingletonHolder() {}
    }

    public static DialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void show(FragmentManager manager) {
        // A null manager or a dialog already marked as shown makes this call do nothing.
        if (manager != null && null != mLoadingDialog && !mIsShow) {
            mLoadingDialog.showAllowingStateLoss(manager, "loadingDialog");
            mIsShow = true;
        }
    }

}
