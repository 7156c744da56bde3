/*
 * Lets a user become a distributor by entering an invitation code. getData first queries
 * DISTRIBUTION_CENTER for the user. A null parse result or a request error closes the screen, and
 * isagent equal to 1 shows a non-cancelable dialog whose button also closes it. submit posts the
 * user id as "mid" and the trimmed code as "agentid" to DISTRIBUTION_ADD. Success closes the
 * screen; failure shows the server's "msg" text, or a generic message.
 */
package com.melbevik.baseshop.news.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.DistributionBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成为代理商界面
 */
public class AgentActivity extends BaseActivity {

    private EditText codeEditText;
    private boolean isConnect;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_agent);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.shenqingkaidian);
        codeEditText = (EditText) findViewById(R.id.id_agent_code);
        findViewById(R.id.id_agent_submit).setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View view) {
        if (view.getId() == R.id.id_agent_submit) {
            submit();
        }
    }

    private void submit() {
        // Trimmed once, and that same value is both checked for emptiness and sent.
        final String code = codeEditText.getText().toString().trim();
        if (isEmpty(code)) {
            Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
            return;
        }
        AndroidNetworking.post(Contact.DISTRIBUTION_ADD)
                .addBodyParameter("mid", PreferenceUtil.getUserId(this))
                .addBodyParameter("agentid", code)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("成为分销商:" + response.toString());
                // A success code ends the flow. Otherwise the screen stays open so the user can
                // try another code.
                if (JsonUtil.parseCodeJson(response)) {
                    Toast.makeText(AgentActivity.this, "您已成为分销商", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Shows the server's reason under "msg". If that key is missing, getString
                    // throws and the generic failure text is shown instead.
                    try {
                        String msg = response.getString("msg");
                        Toast.makeText(AgentActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AgentActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("成为分销商anError:" + anError.toString());
                Toast.makeText(AgentActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.DISTRIBUTION_CENTER).addBodyParameter("id", PreferenceUtil.getUserId(this)).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("分销中心:" + response.toString());
                DistributionBean bean = JsonUtil.parseDistributionUserMessage(response);
                // A null result is treated as incomplete user data and closes the screen.
                if (bean == null) {
                    Toast.makeText(AgentActivity.this, "信息不完整", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Only isagent equal to 1 blocks the form. Any other value leaves it usable.
                    if (bean.getIsagent() == 1) {
                        showDialog();
                    }
                    isConnect = true;
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("分销中心anError:" + anError.toString());
                isConnect = false;
                Toast.makeText(AgentActivity.this, "信息不完整", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void showDialog() {
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // the button is the only way out, and it closes the screen.
        new AlertDialog.Builder(this).setMessage("您已是代理商").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).create().show();
    }
}
