/*
 * Service centre page with five tabs: a RadioGroup of buttons above a ViewPager of MainTabFragment
 * pages, kept in step in both directions. A button tap moves the pager to the matching page
 * through onBaseClick. A page change, by swipe or by tap, checks the matching button through
 * onPageSelected. The page count equals the radio group's child count, but the id-to-page mapping
 * is fixed for five buttons in both onBaseClick and getRadioId, so adding a button means changing
 * all three.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.FlowFragmentAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.fragment.MainTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心
 */
public class ServerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private RadioGroup radioGroup;// 切换控制器
    private ViewPager mVp;

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.server_layout_goumai:
                mVp.setCurrentItem(0);
                break;
            case R.id.server_layout_xitong:
                mVp.setCurrentItem(1);
                break;
            case R.id.server_layout_shiyong:
                mVp.setCurrentItem(2);
                break;
            case R.id.server_layout_shuaji:
                mVp.setCurrentItem(3);
                break;
            case R.id.server_layout_shouhou:
                mVp.setCurrentItem(4);
                break;

        }
    }

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.server_activity_layout);
    }

    @Override
    protected void initView() {
        // 设置标题
        setTopBarTitle(R.string.fuwuzhongxin);

        // Both views must be found before the two init calls, which read radioGroup's children.
        radioGroup = (RadioGroup) findViewById(R.id.server_layout_radio_group);
        mVp = (ViewPager) findViewById(R.id.server_layout_viewpager);

        // 初始化控制器
        initRadioButtons();

        // 初始化ViewPager
        initViewPager();
    }

    // 初始化控制器 并添加监听
    private void initRadioButtons() {

        // Each child button gets the activity as its click listener, so its taps reach onBaseClick
        // by id.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setOnClickListener(this);
        }
    }

    // 初始化ViewPager
    private void initViewPager() {
        // 设置滑动监听
        mVp.addOnPageChangeListener(this);

        // 添加fragment
        List<Fragment> list = new ArrayList<>();

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            MainTabFragment fragment = new MainTabFragment();
            Bundle bundle = new Bundle();
            // Each page receives only a label argument; for i = 2 the name is "tab  2", with two
            // spaces.
            bundle.putString("name", "tab  " + i);
            fragment.setArguments(bundle);
            list.add(fragment);
        }

        FlowFragmentAdapter adapter = new FlowFragmentAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This also runs after a button tap, because setCurrentItem selects a new page, so the
        // group stays in step however the page changed.
        radioGroup.check(getRadioId(position));
    }

    private int getRadioId(int position) {
        // Positions outside 0 to 4 return -1, which RadioGroup.check treats as clearing the
        // selection.
        int id = -1;
        switch (position) {
            case 0:
                id = R.id.server_layout_goumai;
                break;
            case 1:
                id = R.id.server_layout_xitong;
                break;
            case 2:
                id = R.id.server_layout_shiyong;
                break;
            case 3:
                id = R.id.server_layout_shuaji;
                break;
            case 4:
                id = R.id.server_layout_shouhou;
                break;
        }

        return id;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void getData() {

    }
}
