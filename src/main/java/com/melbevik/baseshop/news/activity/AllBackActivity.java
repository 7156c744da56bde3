/*
 * Shows two tabs, titled with the weiwancheng and yiwancheng strings. Each tab holds a
 * MyOrderFragment that receives its index, 0 or 1, as the "type" argument. A ViewPager pages the
 * fragments and is linked to the TabLayout, and the screen opens on the first tab. Nothing is
 * loaded or clicked at the activity level.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.MyOrderFragmentAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全返记录
 */
public class AllBackActivity extends BaseActivity {
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_quanfanjilu_layout);
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.id_quanfan_layout_tablayout);
        ViewPager vp = (ViewPager) findViewById(R.id.id_quanfan_layout_viewpager);
        // The order of titles decides each fragment's index, so reordering them changes which
        // "type" each tab gets.
        final String[] titles = new String[]{getResources().getString(R.string.weiwancheng), getResources().getString(R.string.yiwancheng)};
        // The indicator and the selected tab text share main_tab_selecter_color; unselected tabs
        // use main_tab_normal_color.
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.main_tab_selecter_color));
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.main_tab_normal_color), ContextCompat.getColor(this, R.color.main_tab_selecter_color));
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            MyOrderFragment fragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            // Tab 0 gets type 0 and tab 1 gets type 1; the fragment decides what each type shows.
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        MyOrderFragmentAdapter adapter = new MyOrderFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);

        vp.setAdapter(adapter);
        // Links the tabs to the pager so that swiping and tab taps stay in step.
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(0);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {

    }
}
