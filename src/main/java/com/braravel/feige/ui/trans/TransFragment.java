/*
 * Sets up the transfers screen's title bar and a two-page pager with tabs, with the upload list
 * first and the download list second.
 */
package com.braravel.feige.ui.trans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.home.ViewPagerdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfers tab: an upload list page and a download list page under two tabs.
 */
public class TransFragment extends BaseSimpleFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivFileEdit;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public static TransFragment newInstance() {
        return new TransFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.trans_fragment;
    }

    @Override
    public void initEventAndData() {
        tvTitle.setText("传输列表");
        // The title bar's right icon is hidden on this screen.
        ivFileEdit.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(UploadFragment.newInstance());
        fragments.add(DownloadFragment.newInstance());
        viewPager.setAdapter(new ViewPagerdapter(getChildFragmentManager(), 0, fragments));
        // setupWithViewPager builds the tabs from the pager's adapter, so the titles must be set
        // after this call. Tab indices follow the fragment order above.
        tabLayout.setupWithViewPager(viewPager);
        // There are two fragments, so tabs 0 and 1 exist and getTabAt does not return null here.
        tabLayout.getTabAt(0).setText("上传列表");
        tabLayout.getTabAt(1).setText("下载列表");
    }
}
