/*
 * Hosts two tabbed pages, recent items and collected items, in a ViewPager under a bold title.
 * initEventAndData builds the two child fragments in a fixed order and hands them to a pager
 * adapter backed by the child fragment manager. It keeps the TabLayout and the ViewPager in step
 * through two listeners. Touching the root view or switching pages hides the keyboard.
 */
package com.braravel.feige.ui.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.braravel.feige.R;
import com.braravel.feige.core.base.MainBaseFragment;

import java.util.ArrayList;

public class UsualFragment extends MainBaseFragment {

    /**
     * Type codes passed to the child fragments; 0 marks the recent page and 1 the collected page.
     */
    public static final int USUAL_TYPE_LATEST = 0;//最近页面
    public static final int USUAL_TYPE_COLLECT = 1;//收藏页面

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.root_view)
    public LinearLayoutCompat rootView;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"最近", "收藏"};

    private UsualViewModel mViewModel;
    private FmPagerdapter pagerAdapter;

    public static UsualFragment newInstance() {
        return new UsualFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.usual_fragment;
    }

    @Override
    public void initEventAndData() {
        tvTitle.getPaint().setFakeBoldText(true);
        // Clearing first keeps a second initEventAndData call from adding duplicate pages.
        fragments.clear();
        // Insertion order fixes the page index, so position 0 is recent and position 1 is
        // collected, matching the tab order.
        fragments.add(LatestFragment.newInstance(USUAL_TYPE_LATEST));
        fragments.add(LatestAndCollectFragment.newInstance(USUAL_TYPE_COLLECT));
        // With this behavior only the visible page is moved to RESUMED; the other page stays at
        // STARTED.
        pagerAdapter = new FmPagerdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        mViewModel = new ViewModelProvider(this).get(UsualViewModel.class);
        viewPager.setAdapter(pagerAdapter);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so child views still get it after
                // the keyboard is hidden.
                hiddenKeyboard(rootView);
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                hiddenKeyboard(tvTitle);
                // The tabs are not created here from the adapter, so the layout must provide at
                // least as many tabs as pages, or getTabAt returns null.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hiddenKeyboard(tvTitle);
                // Selecting a tab moves the pager, and a page change selects the tab; re-selecting
                // the current tab or item does not loop back.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
