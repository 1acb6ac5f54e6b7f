/*
 * Pages a list of fragments in a FragmentStatePagerAdapter, reporting the list size as the page
 * count and returning the fragment stored at each index.
 */
package com.braravel.feige.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.util.LogUtil;

import java.util.List;

public class ViewPagerdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;

    /**
     * This constructor leaves fragments null, so getCount reports 0 pages until the public list is
     * assigned.
     */
    public ViewPagerdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public ViewPagerdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LogUtil.debug("getItemsposition" + position);
        return fragments.get(position);
    }
}
