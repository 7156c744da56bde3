/*
 * Business cooperation page: it posts once to the BUSINESS_COOPERATION endpoint and shows the
 * reply's title in the top bar, its picture in the image view and its text below. The reply is a
 * JSON array of objects with title, pic and content fields, and each element is written to the
 * same three views in turn.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商务合作
 */
public class ShangWuHeZuoActivity extends BaseActivity {

    private ImageView imageView;
    private TextView contentTv;

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_shangwuhezuo);
    }

    @Override
    protected void initView() {

        setBarWhileTextOrBlackground();

        imageView = (ImageView) findViewById(R.id.id_shangwuhezuo_image);
        contentTv = (TextView) findViewById(R.id.id_shangwuhezuo_content);
    }

    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.BUSINESS_COOPERATION)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Every element overwrites the views, so with several elements the last
                        // readable one stays visible; for a two-element array the second element's
                        // title, picture and text are shown.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // All three fields are read before any view is touched, so an
                                // element lacking one of them throws JSONException and is skipped
                                // whole rather than half-applied.
                                JSONObject jsonObject = response.getJSONObject(i);
                                String title = jsonObject.getString("title");
                                String pic = jsonObject.getString("pic");
                                String content = jsonObject.getString("content");

                                setTopBarTitle(title);
                                GlideUtils.openImage(getApplicationContext(),
                                        pic, imageView);
                                contentTv.setText(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
}
