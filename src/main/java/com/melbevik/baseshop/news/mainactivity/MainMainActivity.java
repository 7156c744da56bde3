/*
 * A BaseActivity screen that only sets the activity_layout_main_main layout. Its view setup, data
 * loading and click hooks are left empty, so nothing is loaded or handled beyond that layout.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;

public class MainMainActivity extends BaseActivity {
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_main_main);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {

    }
}
