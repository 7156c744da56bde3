/*
 * Runs the registration screen: the user enters a mobile number, asks for a verification code,
 * then submits the code and a password typed twice. Requesting a code starts a once-per-second
 * countdown on the get-code label, driven by a Handler that re-posts its own message. Both
 * requests are posted with AndroidNetworking and answered by reading the "suc" and "msg" fields of
 * the JSON reply. The isCountDown flag and the time counter are shared by getCode, the Handler and
 * the code-request callback, and initView must run before any click arrives.
 */
package com.melbevik.baseshop.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 注册页面
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Delay in milliseconds between countdown ticks, so each tick is one second.
     */
    private static final int DELAYED_TIME = 1000;//倒计时间隔

    private EditText userEditText;//手机号
    private EditText codeEditText;//验证码
    private EditText pwdEditText;//密码
    private EditText pwdEditTextTwo;//密码

    private TextView getCodeTextView;//获取验证码

    /**
     * Set by getCode when a countdown starts and cleared by the Handler when it ends; it is the
     * only thing that blocks repeat code requests, since the label is never disabled.
     */
    private boolean isCountDown;//是否在倒计时

    /**
     * Seconds left in the countdown. getCode resets it to 60, and a failed code reply sets it to 0
     * so the next tick ends the countdown.
     */
    private int time = 60;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //判断倒计时是否走完
            if (time < 1) {
                isCountDown = false;
                getCodeTextView.setBackgroundResource(R.drawable.button_solid_red_5dp);
                getCodeTextView.setText(getText(R.string.chongxinhuoquyanzhengma));
                getCodeTextView.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.while_color));
            } else {
                getCodeTextView.setText(time + "s");
                time--;
                mHandler.sendEmptyMessageDelayed(1, DELAYED_TIME);
            }

        }
    };

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_register);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initView() {
        //设置顶部栏的标题
        setTopBarTitle(R.string.register);
        //输入手机号
        userEditText = (EditText) findViewById(R.id.id_register_user_edittext);
        //输一验证码
        codeEditText = (EditText) findViewById(R.id.id_register_code_edittext);
        //获取验证码
        getCodeTextView = (TextView) findViewById(R.id.id_register_getcode);
        // The activity itself is the click listener for this label and for the confirm button
        // below.
        getCodeTextView.setOnClickListener(this);
        //输入密码
        pwdEditText = (EditText) findViewById(R.id.id_register_password_edittext);
        //确认密码
        pwdEditTextTwo = (EditText) findViewById(R.id.id_register_password2_edittext);
        //确认注册
        findViewById(R.id.id_register_ok).setOnClickListener(this);

    }

    @Override
    protected void onBaseClick(View view) {
        // Only the get-code and confirm ids are handled; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.id_register_getcode:
                //获取验证码
                getCode();
                break;
            case R.id.id_register_ok:
                //点击注册
                register();
                break;
        }
    }

    /**
     * 获取验证码请求网络
     */
    private void getCode() {
        //判断是否结束了  如果没有结束  就不能继续点击其他的
        if (isCountDown) {
            return;
        }
        //获取手机号码
        String phoneNumber = userEditText.getText().toString();
        if ("".equals(phoneNumber) || TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(RegisterActivity.this, getString(R.string.please_edit_mobile), Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request is sent: sendEmptyMessage(1) shows "60s" at
        // once, and a later failure can only shorten it.
        time = 60;
        getCodeTextView.setBackgroundResource(R.drawable.button_solid_gray_5dp);
        getCodeTextView.setTextColor(ContextCompat.getColor(this, R.color.while_color));
        isCountDown = true;
        mHandler.sendEmptyMessage(1);
        AndroidNetworking.post(Contact.GET_CODE)
                .addBodyParameter("mobile", phoneNumber)
                .addBodyParameter("pwd", MD5Util.md5Code("123456"))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "获取验证码:" + response);
                        if (parseCodeJson(response)) {
                            Toast.makeText(RegisterActivity.this, getString(R.string.yanzhengmahuoquchenggong), Toast.LENGTH_SHORT).show();
                        } else {
                            // Forcing time to 0 makes the next tick, within one second, restore
                            // the button so the user can ask again.
                            time = 0;
                            Toast.makeText(RegisterActivity.this, getString(R.string.yanzhengmahuoqushibai), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error leaves the countdown running to its full length.
                        Toast.makeText(RegisterActivity.this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
                        Logg.i("TAG", "获取验证码anError:" + anError.toString());
                    }
                });

    }

    /**
     * 注册
     */
    private void register() {
        //获取手机号码
        String phoneNumber = userEditText.getText().toString();
        //获取返回的验证码
        String code = codeEditText.getText().toString();
        //获取密码
        String pwd = pwdEditText.getText().toString();
        //再次获取确认密码
        String pwdAgain = pwdEditTextTwo.getText().toString();
        //分别进行判断进行判空处理
        if (isEmpty(phoneNumber) || isEmpty(code) || isEmpty(pwd) || isEmpty(pwdAgain)) {
            // One message covers every empty field; nothing is sent.
            Toast.makeText(RegisterActivity.this, getString(R.string.qingshuruwanchengxinxi), Toast.LENGTH_SHORT).show();
        } else {
            // The match check comes before the length check. Lengths 5 to 16 inclusive pass, so a
            // 4-character password is rejected and a 16-character one is accepted.
            if (!pwd.equals(pwdAgain)) {
                Toast.makeText(this, getString(R.string.liangcimimashurubuyizhi), Toast.LENGTH_SHORT).show();
                return;
            }
            if ((pwd.length() < 5) || (pwd.length() > 16)) {
                Toast.makeText(this, getString(R.string.qingshuru5zhi16weimima), Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress indicator stays up until one of the two callbacks dismisses it.
            showProgress();

            AndroidNetworking.post(Contact.REGISTER)
                    .addBodyParameter("mobile", phoneNumber)
                    .addBodyParameter("pwd", pwd)
                    .addBodyParameter("code", code)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            dissmissProgress();
                            Logg.i("TAG", "注册结果:" + response.toString());
                            parseRegister(response);
                        }

                        @Override
                        public void onError(ANError anError) {
                            dissmissProgress();
                            Toast.makeText(RegisterActivity.this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
                            Logg.i("TAG", "注册结果anError:" + anError.toString());

                        }
                    });
        }
    }

    /**
     * 解析获取验证码结果
     */
    private boolean parseCodeJson(JSONObject response) {

        try {
            // A missing or non-integer "suc" throws and ends in false, the same result as any
            // value other than 1.
            int suc = response.getInt("suc");
            if (suc == 1) {
                return true;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 解析注册结果
     */
    private void parseRegister(JSONObject response) {
        // Both "suc" and "msg" must be present; if either is missing, the catch shows the
        // server-error message instead.
        try {
            //解析返回结果
            int suc = response.getInt("suc");
            //获取返回结果
            String msg = response.getString("msg");
            // The server's message is shown whether registration succeeded or not.
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            //判断是否Ok
            if (suc == 1) {
                //当suc==1就是成功返回上一级
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.fuwuqicuowu), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending message stops the Handler from touching the label's views after
        // the activity is gone.
        super.onDestroy();
        // Ends the countdown with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
