/*
 * Feeds a ViewPager2 from a list of fragments the caller supplies up front: each page position
 * returns the fragment at that index, and the page count is the list size.
 */
package com.braravel.feige.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class DocumentPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> arrayList = new ArrayList<>();

    /**
     * The raw list argument replaces the empty default list, so passing null makes getItemCount
     * throw a NullPointerException.
     */
    public DocumentPagerAdapter(@NonNull FragmentActivity fragmentActivity, List arrayList) {
        super(fragmentActivity);
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the held instance rather than building a new fragment.
        return arrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
