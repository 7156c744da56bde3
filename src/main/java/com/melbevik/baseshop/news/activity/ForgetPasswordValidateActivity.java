/*
 * Runs the second step of password recovery: takes the mobile number from the intent extra
 * "mobile", checks the two typed passwords locally and posts the new one with that number. A reply
 * that JsonUtil.parseCodeJson accepts sets RESULT_OK and finishes, which lets
 * ForgetPasswordActivity close as well.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;

import org.json.JSONObject;

public class ForgetPasswordValidateActivity extends BaseActivity {

    private EditText passwordEditText;
    private EditText passwordEditText2;

    private String mobile;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_forgetpassword_validate);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.forget_password);

        mobile = getIntent().getStringExtra("mobile");

        // Without a mobile number the screen closes before any view is bound or the button gets
        // its listener, so submit never runs with an empty mobile.
        if (isEmpty(mobile)){
            Toast.makeText(this, getString(R.string.shoujihaocuowu), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        passwordEditText = (EditText) findViewById(R.id.id_forget_validate_passowrd_edittext);
        passwordEditText2 = (EditText) findViewById(R.id.id_forget_validate_password2_edittext);
        findViewById(R.id.id_forget_validate_pwd_edittext_ok).setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        if (v.getId()==R.id.id_forget_validate_pwd_edittext_ok)submit();
    }

    private void submit(){
       String pwd = passwordEditText.getText().toString();
        String pwd2 = passwordEditText2.getText().toString();
        // Checks go in order: both fields filled, both equal, then length; only the first failing
        // check shows a toast.
        if (isEmpty(pwd)||isEmpty(pwd2)) {
            Toast.makeText(this, getString(R.string.qingshurumima), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!pwd2.equals(pwd)) {
            Toast.makeText(this, getString(R.string.liangcimimashurubuyizhi), Toast.LENGTH_SHORT).show();
            return;
        }

        // Length bounds are inclusive: 5 to 16 characters pass, so a 4-character or 17-character
        // password is rejected.
        if (pwd.length()<5||pwd.length()>16){
            Toast.makeText(this, getString(R.string.qingshuru5zhi16weimima), Toast.LENGTH_SHORT).show();
            return;
        }

        AndroidNetworking.post(Contact.GET_PASSWORD)
                .addBodyParameter("mobile",mobile)
                .addBodyParameter("pwd",pwd2)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("TAG","找回密码:"+response.toString());
                if (JsonUtil.parseCodeJson(response)){
                    Toast.makeText(ForgetPasswordValidateActivity.this, getString(R.string.xiugaimimachenggong), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }else {
                    // On failure the screen stays open for another try and no result is set.
                    Toast.makeText(ForgetPasswordValidateActivity.this, getString(R.string.xiugaimimashibai), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(ANError anError) {
                // Network errors likewise leave the screen open without a result.
                Logg.i("TAG","找回密码anError:"+anError.toString());
                Toast.makeText(ForgetPasswordValidateActivity.this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void getData() {

    }
}
