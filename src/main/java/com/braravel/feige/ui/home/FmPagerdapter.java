/*
 * Supplies a ViewPager with fragments from a public list that callers may assign or edit directly.
 * getCount reads the list on every call, so changes appear once the pager is notified.
 */
package com.braravel.feige.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.util.LogUtil;

import java.util.List;

public class  FmPagerdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    /**
     * Leaves fragments null, so getCount reports 0 until the field is assigned.
     */
    public FmPagerdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        if (fragments!=null)
        return fragments.size();
        return 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LogUtil.debug("getItemsposition"+position);
        return fragments.get(position);
    }

    /**
     * Passes behavior through to FragmentPagerAdapter, which uses it to control how offscreen
     * fragments reach their lifecycle states.
     */
    public FmPagerdapter(@NonNull FragmentManager fm, int behavior,List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments=fragments;
    }


    /*
     * 重写方法，目的是使Viewpager在调用notify强制刷新时销毁所有Fragment
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
