/*
 * Settings menu whose rows open the profile page, open the delivery address list, or log out. The
 * profile and address rows first check the stored login state through PreferenceUtil and show a
 * toast instead when the user is not logged in. Logging out clears the stored login through
 * PreferenceUtil and closes this page.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onBaseClick(View v) {
        // The registered rows are told apart by view id. The login check reads PreferenceUtil on
        // every tap rather than once at start, so a login made on another page is seen when the
        // user comes back.
        switch (v.getId()) {
            case R.id.setting_layout_gerenziliao: // 个人资料
                if (PreferenceUtil.getLoginStatue(this)) {
                    startActivity(new Intent(this, PersonalMessageActivity.class));
                } else {
                    Toast.makeText(this, getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting_layout_out_login: // 退出登录
                // 退出登录
                PreferenceUtil.outLogin(this);
                // 返回主页
                finish();
                break;
            case R.id.setting_layout_shouhuodizhi: // 我的收货地址
                if (PreferenceUtil.getLoginStatue(this)) {
                    startActivity(new Intent(this, AddressListActivity.class));
                } else {
                    Toast.makeText(this, getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.setting_activity_layout);
    }

    @Override
    protected void initView() {
        // 设置标题
        setTopBarTitle(R.string.setting);
        findViewById(R.id.setting_layout_gerenziliao).setOnClickListener(this);
        findViewById(R.id.setting_layout_shouhuodizhi).setOnClickListener(this);

        // 关于商城
        findViewById(R.id.setting_layout_guanyushangcheng).setOnClickListener(this);
        // 退出登录
        findViewById(R.id.setting_layout_out_login).setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }
}
