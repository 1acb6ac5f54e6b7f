/*
 * Serves a caller-supplied list of fragments as ViewPager2 pages, one page per list entry and in
 * list order.
 */
package com.braravel.feige.ui.file.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FileStatisticsPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The raw List is stored by reference without checks, so it must hold Fragment instances, and
     * createFragment reads the list as it is at call time.
     */
    public FileStatisticsPagerAdapter(@NonNull FragmentActivity fragmentActivity, List fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
