package com.braravel.feige.core.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;

/**
 * Base of the fragments shown as main tabs. Back first pops the tab's own child stack; once the
 * tab is back at its first child, the host (OnBackToFirstListener) is told. With nothing to pop,
 * the back press is left to the host activity.
 */
public abstract class MainBaseFragment extends SimpleFragment {
    protected OnBackToFirstListener backToFirstListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBackToFirstListener) {
            backToFirstListener = (OnBackToFirstListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backToFirstListener = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        FragmentManager childManager = getChildFragmentManager();
        if (childManager.getBackStackEntryCount() > 0) {
            childManager.popBackStackImmediate();
            if (childManager.getBackStackEntryCount() == 0 && backToFirstListener != null) {
                backToFirstListener.onBackToFirstFragment();
            }
            return true;
        }
        return false;
    }

    public void hiddenKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }
}
