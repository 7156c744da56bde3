/*
 * Shows the distribution-center screen by inflating activity_layout_distribution and setting its
 * title, without calling setBarWhileTextOrBlackground; getData and onBaseClick are empty, so
 * nothing is loaded and clicks do nothing.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;

/**
 * 分销中心
 */
public class DistributionActivity extends BaseActivity {

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_distribution);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.fenxiaozhongxin);

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View view) {

    }
}
