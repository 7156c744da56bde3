/*
 * Runs the first step of password recovery: the user enters a mobile number, asks the server for a
 * verification code and types the code back. getCode starts a countdown on mHandler and posts the
 * number, and parseCodeJson stores the code and mobile the server returns in fields. next compares
 * the typed code with the stored one and opens ForgetPasswordValidateActivity with that mobile.
 * When that screen reports RESULT_OK, onActivityResult closes this one too.
 */
package com.melbevik.baseshop.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class ForgetPasswordActivity extends BaseActivity {


    private EditText userEditText;
    private EditText codeEditText;
    private TextView getCodeTextView;

    // 验证码倒计时
    private int time = 60;
    /**
     * Set when a countdown starts and cleared by the handler when it ends; while set, getCode
     * ignores further taps.
     */
    private boolean isCountDown;
    /**
     * Used both as the one-second tick delay in milliseconds and as the request code for the
     * validate screen, which onActivityResult checks.
     */
    private static final int DELAYED_TIME = 1000;
    private TextView getCodeView;

    /**
     * Filled from the server's reply, not from user input; next needs both non-empty before it
     * will compare codes.
     */
    private String code;
    private String mobile;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_forgetpassword);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.forget_password);
        findViewById(R.id.id_forget_pwd_edittext_ok).setOnClickListener(this);
        userEditText = (EditText) findViewById(R.id.id_forget_user_edittext);
        codeEditText = (EditText) findViewById(R.id.id_forget_code_edittext);
        getCodeTextView = (TextView) findViewById(R.id.id_forget_getcode);
        getCodeTextView.setOnClickListener(this);
        initGetCode();
    }

    /**
     * Sets the code field's right padding to the declared width of the get-code view, keeping its
     * left, top and bottom padding.
     */
    private void initGetCode(){
        getCodeView = (TextView) findViewById(R.id.id_forget_getcode);
        ViewGroup.LayoutParams layoutParams = getCodeView.getLayoutParams();
        int w = layoutParams.width;
        int h = layoutParams.height;
        codeEditText.setPadding(codeEditText.getPaddingLeft(),codeEditText.getPaddingTop(),w,codeEditText.getPaddingBottom());
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_forget_getcode:
                getCode();
                break;
            case R.id.id_forget_pwd_edittext_ok:
                next();
                break;
        }
    }

    private void next(){
        String inputCode = codeEditText.getText().toString();
        // Checks run in order: typed code present, a server code received, a mobile received, then
        // exact string match. The first failure shows its toast and stops.
        if (isEmpty(inputCode)){
            Toast.makeText(this, getString(R.string.please_edit_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isEmpty(code)){
            Toast.makeText(this, getString(R.string.yanzhengmacuowu), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isEmpty(mobile)){
            Toast.makeText(this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!inputCode.equals(code)){
            Toast.makeText(this, getString(R.string.yanzhengmacuowu), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ForgetPasswordValidateActivity.class);
        intent.putExtra("mobile", mobile);
        // Started for a result so that a successful password change there can finish this screen
        // as well.
        startActivityForResult(intent, DELAYED_TIME);

    }

    private void getCode(){
        if (isCountDown)return;

        // This local shadows the mobile field; the field is only set from the server reply in
        // parseCodeJson.
        final String mobile = userEditText.getText().toString();

        if ("".equals(mobile)||TextUtils.isEmpty(mobile)){
            Toast.makeText(this, getString(R.string.please_edit_mobile), Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown begins before the request is sent, so the button is greyed and locked even
        // if the request later fails.
        time = 60;
        getCodeTextView.setBackgroundResource(R.drawable.button_solid_gray_5dp);
        getCodeTextView.setTextColor(ContextCompat.getColor(this,R.color.while_color));
        isCountDown = true;
        mHandler.sendEmptyMessage(1);

        AndroidNetworking.post(Contact.GET_CODE)
                .addBodyParameter("mobile",mobile)
                .addBodyParameter("pwd",MD5Util.md5Code("123456"))
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("TAG","获取验证码:"+response);
                if (parseCodeJson(response)){
                    Toast.makeText(ForgetPasswordActivity.this, getString(R.string.yanzhengmahuoquchenggong), Toast.LENGTH_SHORT).show();
                }else {
                    // Setting time to 0 makes the next handler tick take the reset branch,
                    // re-enabling the button within about a second instead of waiting out the
                    // count.
                    time = 0;
                    Toast.makeText(ForgetPasswordActivity.this, getString(R.string.yanzhengmahuoqushibai), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(ANError anError) {
                // A network error leaves time alone, so the countdown runs to its end before a new
                // request is allowed.
                Toast.makeText(ForgetPasswordActivity.this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
                Logg.i("TAG","获取验证码anError:"+anError.toString());
            }
        });



    }

    private boolean parseCodeJson(JSONObject jsonObject){
        try {
            // The code and mobile fields are written before suc is checked, so a reply with suc
            // other than 1 but a data object still fills them. A missing key throws and returns
            // false, possibly after some fields were already set.
            int suc = jsonObject.getInt("suc");
            JSONObject data = jsonObject.getJSONObject("data");
            code = data.getString("code");
            mobile = data.getString("mobile");
            if (suc==1){
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time<1){
                isCountDown = false;
                getCodeTextView.setBackgroundResource(R.drawable.button_solid_red_5dp);
                getCodeTextView.setText(getText(R.string.chongxinhuoquyanzhengma));
                getCodeTextView.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this,R.color.while_color));
            }else {
                getCodeTextView.setText(time+"s");
                time--;
                mHandler.sendEmptyMessageDelayed(1,DELAYED_TIME);
            }
        }
    };

    @Override
    protected void getData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so backing out of the validate screen
        // leaves this one open.
        if (resultCode==RESULT_OK&&requestCode==DELAYED_TIME){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
