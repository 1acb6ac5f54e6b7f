package com.braravel.feige.ui.me;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.ui.file.adapter.FileStatisticsPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * My messages, opened from the "me" page. One tab per fragment: files distributed to me (opening
 * it marks the messages read), the received details and the system notices. Pages are built when
 * first shown.
 */
public class MyNotificationActivity extends BaseActivity {

    /**
     * Titles by page position; keep them in the order the fragments are added.
     */
    private String[] titles = new String[]{"文件接收", "接收详情", "系统通知"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_my_notification;
    }

    @Override
    public void initEventAndData() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragments.add(NotificationFileReceiveFragment.newInstance());
        fragments.add(NotificationDetailReceiveFragment.newInstance());
        fragments.add(NotificationSystemFragment.newInstance());
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager.setAdapter(new FileStatisticsPagerAdapter(this, fragments));
        new TabLayoutMediator(tabLayout, viewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();
    }
}
