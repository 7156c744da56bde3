/*
 * Shows the withdrawable amount passed in the "ktx" double extra, prefixed with "¥". A missing
 * extra reads as 0. Nothing is submitted from this screen.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;

/**
 * 申请提现界面
 */

public class ApplyPutWardActivity extends BaseActivity {
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_apply_put_ward);
    }

    @Override
    protected void initView() {
        setTopBarTitle("申请提现");
        double ktx = getIntent().getDoubleExtra("ktx", 0);
        TextView textView = (TextView) findViewById(R.id.id_apply_ketixian_num);
        // Concatenating the double gives forms such as "¥12.5", and "¥0.0" when the extra is
        // missing.
        textView.setText("¥" + ktx);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {

    }
}
