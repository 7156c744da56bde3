/*
 * Shows the nickname-change screen by setting the bar style, inflating changed_name_layout and
 * setting its title; getData and onBaseClick are empty, so no data is loaded and clicks on the
 * screen do nothing.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;

/**
 * 修改昵称
 */
public class ChangedNameActivity extends BaseActivity {

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.changed_name_layout);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.xiugaixingming);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View view) {

    }
}
