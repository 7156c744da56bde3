/*
 * Daily sign-in page for the logged-in user. getData posts the stored user id to GET_SIGN_URL, and
 * setData fills a seven-column grid of sign-in records, the avatar, name, points and time, then
 * sets isKe from whether today is already signed. The sign button posts to SIGN_URL only while
 * isKe is false. On success it calls getData again, so the refreshed record switches the button to
 * its signed state. isKe starts true, so a tap before the first reply only shows the signed toast.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.SignInAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.SignContainerBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONObject;

/**
 * 签到
 */
public class SignInActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SignInAdapter adapter;

    // 头像
    private ImageView headImageView;
    // 昵称
    private TextView nickname;
    // 积分
    private TextView integral;
    // 时间
    private TextView timeTv;

    // 签到按钮
    private TextView signButton;

    // 是否可以签到 true已经签到 false未签到
    private boolean isKe = true;

    @Override
    protected void onBaseClick(View v) {
        // Only the sign button is handled here. The local isKe flag decides, so no request is sent
        // once the server has reported today as signed, or before any record has loaded.
        if (v.getId() == R.id.id_sign_sign) {
            if (isKe) { // 已经签到
                Toast.makeText(this, "已签到", Toast.LENGTH_SHORT).show();
            } else { // 未签到
                sign_sign();
            }
        }
    }

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_sign);
    }

    @Override
    protected void initView() {
        initTopBarView();

        mRecyclerView = (RecyclerView) findViewById(R.id.id_sign_recyclerview);
        // Seven cells per row in the grid of sign-in records.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new SignInAdapter();
        mRecyclerView.setAdapter(adapter);

        // 签到按钮
        signButton = (TextView) findViewById(R.id.id_sign_sign);
        signButton.setOnClickListener(this);

        headImageView = (ImageView) findViewById(R.id.id_sign_head_iv);
        nickname = (TextView) findViewById(R.id.id_sign_nickname);
        integral = (TextView) findViewById(R.id.id_sign_integral);
        timeTv = (TextView) findViewById(R.id.id_sign_time);
    }

    // 设置标题等
    private void initTopBarView() {
        // 设置标题
        setTopBarTitle(R.string.jinriqiandao);
        // The shared top bar is recoloured for this page: a white back arrow and title on the
        // sign-in colour.
        getTopBarLeftImageView().setImageResource(R.mipmap.icon_left_arrow_white);
        getTopBarTitleTextView().setTextColor(ContextCompat.getColor
                (this, R.color.while_color));
        // 设置标题栏背景色
        findViewById(R.id.base_top_bar_container).setBackgroundColor(
                ContextCompat.getColor(this, R.color.sign_in_main_color));

    }

    // 签到请求
    private void sign_sign() {
        // The same stored user id, sent as mid, identifies the member both here and in getData.
        String id = PreferenceUtil.getUserId(this);
        AndroidNetworking.post(Contact.SIGN_URL)
                .addBodyParameter("mid", id)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("签到结果:" + response.toString());
                        // parseCodeJson reduces the reply to success or failure. Success reloads
                        // the record rather than changing isKe locally, so the button state always
                        // comes from the server.
                        boolean isOk = JsonUtil.parseCodeJson(response);
                        if (isOk) {
                            Toast.makeText(SignInActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                            getData();
                        } else {
                            Toast.makeText(SignInActivity.this, "签到失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("签到结果anError:" + anError.toString());
                        // A network failure gets the same toast as a refused sign-in; isKe stays
                        // false, so the user can tap again.
                        Toast.makeText(SignInActivity.this, "签到失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 获取签到请求
    @Override
    protected void getData() {
        String userId = PreferenceUtil.getUserId(this);
        AndroidNetworking.post(Contact.GET_SIGN_URL)
                .addBodyParameter("mid", userId)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("获取签到结果:" + response.toString());
                        SignContainerBean bean = JsonUtil.parseSignContainerBean(response);
                        setData(bean);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("获取签到结果anError:" + anError.toString());
                    }
                });

    }

    // 设置数据
    private void setData(SignContainerBean bean) {

        // A null bean leaves every view and isKe as they were.
        if (bean == null) {
            return;
        }
        isKe = true;
        adapter.setData(bean.getList()); // 签到记录

        // 头像
        GlideUtils.openHeadImage(getApplicationContext(), bean.getAvatar(), headImageView);

        // 昵称
        String nick = bean.getNickname();
        // When isEmpty reports the nickname empty, the mobile number is shown in its place.
        if (isEmpty(nick)) {
            nick = bean.getMobile();
        }
        nickname.setText(nick);
        // 积分
        integral.setText("积分:   " + bean.getJifen());
        // 时间
        timeTv.setText(bean.getTime());

        // isToDaySign sets both the button label and isKe, replacing the true set above for every
        // non-null bean.
        if (bean.isToDaySign()) { // 已签到
            signButton.setText("已签到");
            isKe = true; // 已经签到
        } else { // 未签到
            signButton.setText("签到");
            isKe = false; // 未签到
        }

    }
}
