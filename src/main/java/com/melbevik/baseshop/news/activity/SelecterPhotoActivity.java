/*
 * Shows a single picture: initView reads the image address from the url intent extra and hands it,
 * with the application context, to GlideUtils to load into the layout's image view. Nothing is
 * fetched and no clicks are handled.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.utils.GlideUtils;

/**
 * 图片查看
 */
public class SelecterPhotoActivity extends BaseActivity {
    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_selecter_photo);
    }

    @Override
    protected void initView() {
        // 设置标题
        setTopBarTitle("查看照片");
        // 获取图片url
        String url = getIntent().getStringExtra("url");
        // 设置图片
        ImageView imageView = (ImageView) findViewById(R.id.id_selecter_photo_photo);
        GlideUtils.openImage(getApplicationContext(), url, imageView);
    }

    @Override
    protected void getData() {

    }

}
