/*
 * Shows the activity_layout_shop_assess layout and nothing more: initView, getData and onBaseClick
 * are empty, so the page finds no views, handles no taps and loads no data.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;

/**
 * 评价
 */
public class ShoppingAssessActivity extends BaseActivity {
    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_shop_assess);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void getData() {

    }
}
