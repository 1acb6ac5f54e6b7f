/*
 * Shows statistics for one file as two tab-and-pager pairs. The upper pager holds three statistics
 * pages, one per time window. The lower pager holds seven operation-log pages, one per log type.
 * Every page fragment is built from the file id and scope read from the launching intent.
 * Scrolling the upper pager turns its position into a day count and refreshes the current page of
 * both pagers. The pull-to-refresh layout sends refresh to both current pages and load-more to the
 * current log page, and log fragments call back through the two finished methods to stop the
 * layout's indicators.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.util.SpUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.ui.file.adapter.FileStatisticsPagerAdapter;
import com.braravel.feige.ui.file.viewmodel.FileOperateStatisticsViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the refresh layout's listener and the callback target that log fragments use to
 * report that a refresh or load-more has ended.
 */
public class FileStatisticsActivity extends BaseActivity implements OnRefreshLoadMoreListener, FileOperateLogFragment.OnRefreshAndLoadMoreListener {

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout1;
    @BindView(R.id.tab_layout2)
    public TabLayout tabLayout2;
    @BindView(R.id.view_pager)
    public ViewPager2 viewPager1;
    @BindView(R.id.view_pager2)
    public ViewPager2 viewPager2;
    @BindView(R.id.tv_common_back)
    public TextView tvTitle;
    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Index i holds the page shown at upper tab i; refresh code casts entries to
     * FileOperateStatisticsFragment, so the list must hold only that type.
     */
    private List<Fragment> fragmentStatisticsList = new ArrayList<>();
    /**
     * Index i holds the log page for lower tab i; onLoadMore, onRefresh and refreshData cast
     * entries to FileOperateLogFragment by the pager's current item.
     */
    private List<Fragment> fragmentOperateLogList = new ArrayList<>();
    private FileStatisticsPagerAdapter fileStatisticsPagerAdapter;
    private FileStatisticsPagerAdapter fileOperateLogPageAdapter;
    private FileOperateStatisticsViewModel mViewModel;
    private long fileId;
    /**
     * Starts at 7, which matches upper tab 0, so the fragments and the first records request are
     * created with a one-week window.
     */
    private int day = 7;
    /**
     * Lower pager position, read again from viewPager2 before each use because it is only set
     * while that pager scrolls.
     */
    private int currentSecondIndex;
    private int currentTopIndex;
    /**
     * Defaults to 1 when the intent carries no "scope" extra.
     */
    private int scope;

    /**
     * Labels for the upper tabs, indexed by position in onConfigureTab, so their count must equal
     * the three statistics fragments.
     */
    private String[] statistics = new String[]{"近一周", "近一个月", "近三个月"};
    /**
     * Seven labels indexed by lower tab position; index k names the log fragment created with type
     * k.
     */
    private String[] operateLog = new String[]{"全部", "更新", "预览", "下载", "收藏", "分享", "其他"};


    @Override
    public int getLayout() {
        return R.layout.file_statistics_activity;
    }

    private void initFileOperateLogs() {
        // The last argument (0 to 6) is the log type and lines up with the operateLog label at the
        // same index; every page starts with the current day value.
        fragmentOperateLogList.add(FileOperateLogFragment.newInstance(fileId, scope, day, 0));
        fragmentOperateLogList.add(FileOperateLogFragment.newInstance(fileId, scope, day, 1));
        fragmentOperateLogList.add(FileOperateLogFragment.newInstance(fileId, scope, day, 2));
        fragmentOperateLogList.add(FileOperateLogFragment.newInstance(fileId, scope, day, 3));
        fragmentOperateLogList.add(FileOperateLogFragment.newInstance(fileId, scope, day, 4));
        fragmentOperateLogList.add(FileOperateLogFragment.newInstance(fileId, scope, day, 5));
        fragmentOperateLogList.add(FileOperateLogFragment.newInstance(fileId, scope, day, 6));
        fileOperateLogPageAdapter = new FileStatisticsPagerAdapter(this, fragmentOperateLogList);
        viewPager2.setAdapter(fileOperateLogPageAdapter);

        // Passing false for autoRefresh means the tabs are built once at attach and are not
        // rebuilt if the adapter's data changes.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout2, viewPager2, false,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(operateLog[position]);
                    }
                });
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled fires for each scroll frame and on first layout, with position
                // being the leftmost visible page, so the log page at that index is refreshed
                // repeatedly during a swipe.
                currentSecondIndex = position;
                ((FileOperateLogFragment) fragmentOperateLogList.get(currentSecondIndex)).refresh(day);
            }
        });
        tabLayoutMediator.attach();
    }

    private void initFileStatistics() {
        // The statistics fragments get no day count here; they receive it only through
        // refresh(day).
        fragmentStatisticsList.add(FileOperateStatisticsFragment.newInstance(fileId, scope, 1));
        fragmentStatisticsList.add(FileOperateStatisticsFragment.newInstance(fileId, scope, 2));
        fragmentStatisticsList.add(FileOperateStatisticsFragment.newInstance(fileId, scope, 3));
        fileStatisticsPagerAdapter = new FileStatisticsPagerAdapter(this, fragmentStatisticsList);
        viewPager1.setAdapter(fileStatisticsPagerAdapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout1, viewPager1, false,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(statistics[position]);
                    }
                });
        viewPager1.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // For example, swiping to tab 1 sets day to 30, and refreshData then refreshes
                // statistics fragment 1 and the visible log page with 30.
                currentTopIndex = position;
                // 选项卡对应的统计天数
                if (position == 0) {
                    day = 7;
                } else if (position == 1) {
                    day = 30;
                } else if (position == 2) {
                    day = 90;
                }
                // Both pagers are refreshed because the log pages filter by the same day window as
                // the upper tab.
                refreshData();
            }
        });
        tabLayoutMediator.attach();

    }

    private void refreshData() {
        // Reads the lower pager directly, since currentSecondIndex only changes while that pager
        // scrolls and may not match the page shown now.
        currentSecondIndex = viewPager2.getCurrentItem();
        ((FileOperateStatisticsFragment) fragmentStatisticsList.get(currentTopIndex)).refresh(day);
        ((FileOperateLogFragment) fragmentOperateLogList.get(currentSecondIndex)).refresh(day);
    }

    @Override
    public void initEventAndData() {
        // A missing "fileId" extra yields -1, which is still passed on to every fragment and to
        // the records request.
        fileId = getIntent().getLongExtra("fileId", -1);
        scope = getIntent().getIntExtra("scope", 1);
        tvTitle.setText(R.string.title_file_statistics);
        // Statistics pages are set up before log pages; both need the bound views and the intent
        // values read just above.
        initFileStatistics();
        initFileOperateLogs();
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mViewModel = new ViewModelProvider(this).get(FileOperateStatisticsViewModel.class);
        SpUtils.getString2("user_id");
        // Issues the initial records request with the file id as a string and the starting day
        // count of 7.
        mViewModel.getFileOperateRecords(String.valueOf(fileId), scope, day);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Only the visible log page loads more; the statistics page is left unchanged.
        currentSecondIndex = viewPager2.getCurrentItem();
        currentTopIndex = viewPager1.getCurrentItem();
        ((FileOperateLogFragment) fragmentOperateLogList.get(currentSecondIndex)).loadMore();
    }

    @Override
    public void onLoadMoreFinished() {
        // Called by a log fragment when its load-more completes, so the layout's footer indicator
        // stops.
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both indices are taken from the pagers so that the two pages visible right now are
        // refreshed with the current day window.
        currentSecondIndex = viewPager2.getCurrentItem();
        currentTopIndex = viewPager1.getCurrentItem();
        ((FileOperateLogFragment) fragmentOperateLogList.get(currentSecondIndex)).refresh(day);
        ((FileOperateStatisticsFragment) fragmentStatisticsList.get(currentTopIndex)).refresh(day);
    }

    @Override
    public void onRefreshFinished() {
        // Called by a fragment when its refresh ends, stopping the layout's header indicator.
        smartRefreshLayout.finishRefresh();
    }
}
