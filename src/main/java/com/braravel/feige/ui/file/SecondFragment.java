package com.braravel.feige.ui.file;

import com.braravel.feige.R;
import com.braravel.feige.core.base.MainBaseFragment;

/**
 * The Files tab of MainActivity. It holds FileFragment as the root of its own child stack, so the
 * folders FileFragment pushes with start() stack up inside this tab, and back pops them before
 * leaving the tab (MainBaseFragment).
 */
public class SecondFragment extends MainBaseFragment {

    public static SecondFragment newInstance() {
        return new SecondFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.second_fragment;
    }

    @Override
    public void initEventAndData() {
        // After a recreate the library restores FileFragment itself, so it is only loaded once.
        if (findChildFragment(FileFragment.class) == null) {
            loadRootFragment(R.id.fl_container, FileFragment.newInstance());
        }
    }
}
