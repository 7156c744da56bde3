/*
 * Signs a user in with mobile number and password. login checks both fields are filled and posts
 * them, and parseLogin accepts the reply only when suc equals 1. The user id is then read from the
 * data object and saved with the credentials through PreferenceUtil, and the screen finishes with
 * RESULT_OK. The other two buttons open the registration and password-recovery screens without
 * expecting a result.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText userEditText;
    private EditText pwdEditText;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_login);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.login);
        findViewById(R.id.id_login_login).setOnClickListener(this);
        findViewById(R.id.id_login_register).setOnClickListener(this);
        findViewById(R.id.id_login_forgetpassword).setOnClickListener(this);
        userEditText = (EditText) findViewById(R.id.id_login_user_edittext);
        pwdEditText = (EditText) findViewById(R.id.id_login_password_edittext);
    }

    private void login() {
        // Captured as final so the response callback stores exactly the values that were sent.
        final String mobileString = userEditText.getText().toString();
        final String pwdString = pwdEditText.getText().toString();

        if (isEmpty(mobileString) || isEmpty(pwdString)) {
            Toast.makeText(this, getString(R.string.zhanghaomimabunengweikong), Toast.LENGTH_SHORT).show();
            return;
        }

        AndroidNetworking.post(Contact.LOGIN)
                .addBodyParameter("mobile", mobileString)
                .addBodyParameter("pwd", pwdString)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("TAG", "登陆:" + response.toString());
                if (parseLogin(response)) {
                    try {
                        // The id is read before anything is saved, so a reply with suc 1 but no
                        // data or id shows the server-error toast and stores nothing.
                        JSONObject dataJson = response.getJSONObject("data");
                        String id = dataJson.getString("id");
                        PreferenceUtil.putLoginBean(LoginActivity.this, mobileString, pwdString, id, true);
                        Toast.makeText(LoginActivity.this, getString(R.string.dengluchenggong), Toast.LENGTH_SHORT).show();
                        // A caller that started this screen for a result receives RESULT_OK;
                        // failed attempts keep the screen open and set no result.
                        LoginActivity.this.setResult(RESULT_OK);
                        LoginActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, getString(R.string.fuwuqicuowu), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.denglushibai), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.i("TAG", "登陆anError:" + anError.toString());
                // Any transport error shows the same server-error toast as a success reply that
                // lacks the id.
                Toast.makeText(LoginActivity.this, getString(R.string.fuwuqicuowu), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns false for a missing or non-numeric suc as well as for any value other than 1.
     */
    private boolean parseLogin(JSONObject jsonObject) {
        try {
            int suc = jsonObject.getInt("suc");
            if (suc == 1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onBaseClick(View v) {
        // Registration and recovery are started plainly, so their outcome never finishes this
        // screen; only a successful login does.
        switch (v.getId()) {
            case R.id.id_login_forgetpassword:
                //找回密码
               startActivity(new Intent(this,ForgetPasswordActivity.class));

                break;
            case R.id.id_login_login:
                //登陆
                login();

                break;
            case R.id.id_login_register:
                //注册
                startActivity(new Intent(this, RegisterActivity.class));

                break;
        }
    }

    @Override
    protected void getData() {

    }
}
