/*
 * Shows distribution orders in tabs built entirely in initView; the activity itself makes no
 * request. It creates one DistributionOrderFragment per entry of the distribution_order_tab_text
 * array and passes each its tab position as "type". The header line shows the commission amount
 * received as the "money" extra.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.MyOrderFragmentAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.fragment.DistributionOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class DistributionOrderActivity extends BaseActivity {

    /**
     * This stays 0 here, so the pager opens on the first tab.
     */
    private int index = 0;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_distribution_order);
    }

    @Override
    protected void initView() {
        setTopBarTitle("分销订单");
        TabLayout mTablayout = (TabLayout) findViewById(R.id.id_distribution_order_layout_tablayout);
        ViewPager mVp = (ViewPager) findViewById(R.id.id_distribution_order_layout_viewpager);
        // The tab count follows this array, so adding a title adds a fragment and raises the
        // offscreen limit along with it.
        String[] titles = getResources().getStringArray(R.array.distribution_order_tab_text);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            DistributionOrderFragment fragment = new DistributionOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        MyOrderFragmentAdapter myOrderFragmentAdapter = new MyOrderFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mVp.setAdapter(myOrderFragmentAdapter);
        mTablayout.setupWithViewPager(mVp);
        mVp.setCurrentItem(index);
        mVp.setOffscreenPageLimit(titles.length);
        TextView textView = (TextView)findViewById(R.id.id_dristribution_yongjin);
        // Falls back to 0.0 when the extra is absent or not stored as a double. String
        // concatenation prints that default as "0.0", not "0.00".
        double money = getIntent().getDoubleExtra("money",0.00);
        textView.setText("分销佣金:"+money+"元");
    }

    @Override
    protected void onBaseClick(View v) {
    }

    @Override
    protected void getData() {
    }
}
