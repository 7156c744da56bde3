/*
 * Shows a web page whose address the server picks for the current user: initView finds the WebView
 * from webview_layout, posts the stored user id as "mid" to Contact.get_tuangou, and loads the
 * "url" field of the JSON reply into that view.
 */
package com.melbevik.baseshop.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONObject;

public class MainJinTeActivity extends BaseActivity {
    /**
     * Assigned in initView before the request is sent, so the response callback finds it set.
     */
    private WebView mWb;
    private String url;
    private String name;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.webview_layout);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        mWb = findViewById(R.id.webview_layout_webview);
        // Appending "" turns the stored user id into the String the form body needs; the reply
        // arrives later through the listener.
        AndroidNetworking.post(Contact.get_tuangou)
                .addBodyParameter("mid", PreferenceUtil.getUserId(this) + "")
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a string "url" makes getString throw, and the catch leaves
                    // the WebView with nothing loaded.
                    mWb.loadUrl(response.getString("url"));
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {

    }
}
