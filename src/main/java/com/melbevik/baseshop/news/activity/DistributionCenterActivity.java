/*
 * Shows the signed-in user's distribution profile. initView binds the header and counter views and
 * makes this activity their click listener. getData posts the stored user id to
 * Contact.DISTRIBUTION_CENTER, parses the reply into bean, and setData fills the views from it.
 * The bean field is shared state: it stays null until a reply parses, and onBaseClick ignores
 * every click while it is null. A reply whose isagent is 0 raises a non-cancelable dialog that
 * closes the activity instead of showing data, and the commission amount is handed to the order
 * screen as the "money" extra.
 */
package com.melbevik.baseshop.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.DistributionBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONObject;

public class DistributionCenterActivity extends BaseActivity {

    private ImageView headImageView;
    private TextView nickNameTv;
    private TextView tuijianrenTv;
    private TextView levelTv;
    private TextView codeTv;
    private TextView sucYongJinTv;
    private TextView ketixianTv;
    private TextView yongjintixian;
    private TextView fenxiaoyongjin;
    private TextView fenxiaodingdan;
    private TextView tixianmingxi;
    private TextView wodexiaxian;
    /**
     * Parsed reply from getData. It is null before the first successful response and whenever
     * parsing fails, and it is set even when the user turns out not to be an agent.
     */
    private DistributionBean bean;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_distribution_center);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.fenxiaozhongxin);
        headImageView = (ImageView) findViewById(R.id.id_distribution_center_imageview);
        nickNameTv = (TextView) findViewById(R.id.id_distribution_center_name);
        tuijianrenTv = (TextView) findViewById(R.id.id_distribution_center_tuijianren);
        levelTv = (TextView) findViewById(R.id.id_distribution_center_level);
        codeTv = (TextView) findViewById(R.id.id_distribution_center_code);
        sucYongJinTv = (TextView) findViewById(R.id.id_distribution_center_chenggongtixianyongjin);
        ketixianTv = (TextView) findViewById(R.id.id_distribution_center_ketixianyongjin);
        // This is the same view registered for clicks below; setData also recolors its background
        // when there is a withdrawable amount.
        yongjintixian = (TextView) findViewById(R.id.id_distribution_center_yongjintixian);
        fenxiaoyongjin = (TextView) findViewById(R.id.id_distribution_center_fenxiaoyongjin_num);
        fenxiaodingdan = (TextView) findViewById(R.id.id_distribution_center_fenxiaodingdan_num);
        tixianmingxi = (TextView) findViewById(R.id.id_distribution_center_tixianmingxi_num);
        wodexiaxian = (TextView) findViewById(R.id.id_distribution_center_wodexiaxian_num);

        // Each id registered here has a matching case in onBaseClick, which switches on v.getId().
        findViewById(R.id.id_distribution_center_yongjintixian).setOnClickListener(this);
        findViewById(R.id.id_distribution_center_wodexiaxian_container).setOnClickListener(this);
        findViewById(R.id.id_distribution_center_tixianmingxi_container).setOnClickListener(this);
        findViewById(R.id.id_distribution_center_fenxiaoyongjin_container).setOnClickListener(this);
        findViewById(R.id.id_distribution_center_fenxiaodingdan_container).setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        // One guard covers all cases, so taps made before the request returns, or after it failed,
        // are silently dropped.
        if (bean == null) return;
        switch (v.getId()) {
            case R.id.id_distribution_center_yongjintixian:
                showTixianDialog();
                break;
            case R.id.id_distribution_center_wodexiaxian_container:
                startActivity(new Intent(this, DistributionDownLineActivity.class));
                break;
            case R.id.id_distribution_center_tixianmingxi_container:
                startActivity(new Intent(this, DistributionPutForwardActivity.class));
                break;
            case R.id.id_distribution_center_fenxiaoyongjin_container:
                if(bean == null){
                    Toast.makeText(this, "信息不完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, DistributionMoney.class);
                intent.putExtra("money", bean.getYongjin());
                startActivity(intent);
                break;
            case R.id.id_distribution_center_fenxiaodingdan_container:
                Intent intent1 = new Intent(this, DistributionOrderActivity.class);
                // The order screen reads this back with getDoubleExtra, which falls back to 0.0 if
                // the extra is missing or stored under another type.
                intent1.putExtra("money", bean.getYongjin());
                startActivity(intent1);
                break;
        }
    }

    private void showTixianDialog() {
        // Because the dialog is non-cancelable, back presses and outside taps do not close it; the
        // button found below is the only way out.
        final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.dialog)
                .setCancelable(false).create();
        mDialog.show();
        // This must follow show(), because AlertDialog installs its own content when first shown
        // and would replace a layout set earlier. The button lookup on the next line only finds
        // the view once this layout is in place.
        mDialog.setContentView(R.layout.dialog_layout_show_tixiantishi);
        View button = mDialog.findViewById(R.id.id_dialog_i_know);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void getData() {
        // Posts the saved user id as the form field "id". The views keep their layout state until
        // onResponse fills them.
        AndroidNetworking.post(Contact.DISTRIBUTION_CENTER)
                .addBodyParameter("id", PreferenceUtil.getUserId(this))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("分销中心:" + response.toString());
                        bean = JsonUtil.parseDistributionUserMessage(response);
                        // A null parse leaves bean null, so the toast is the only feedback and
                        // every later click is ignored.
                        if (bean == null) {
                            Toast.makeText(DistributionCenterActivity.this, "信息不完整", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Non-agents never reach setData; showDialog ends the activity once its
                        // single button is pressed.
                        if (bean.getIsagent() == 0) {
                            showDialog();
                            return;
                        }
                        setData(bean);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("分销中心anError:" + anError.toString());
                        // A network error also leaves bean null and shows the same toast as a
                        // failed parse.
                        Toast.makeText(DistributionCenterActivity.this, "信息不完整", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showDialog() {
        // With setCancelable(false), back cannot dismiss this dialog, so the user leaves only
        // through the button, which calls finish().
        new AlertDialog.Builder(this).
                setMessage("您还不是代理商,请先注册为代理商")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false).create().show();
    }

    private void setData(DistributionBean bean) {
        GlideUtils.openHeadImage(getApplicationContext(), bean.getAvatar(), headImageView);
        nickNameTv.setText(bean.getNickname());
        String tuijianren = bean.getBoss();
        // isEmpty is inherited from the base class. An empty referrer leaves the line blank rather
        // than showing a bare label.
        if (isEmpty(tuijianren)) {
            tuijianrenTv.setText("");
        } else {
            tuijianrenTv.setText("推荐人:" + tuijianren);
        }
        int level = bean.getAgentlevel();
        // A level of 0 is displayed as 1, so 0 and 1 look the same: 0 gives "1", 1 gives "1", and
        // 3 gives "3".
        if (level == 0) {
            levelTv.setText("等级:" + "1");
        } else {
            levelTv.setText("等级:" + level);
        }
        // Appending "" turns the value into text whatever its type. An int passed straight to
        // setText(int) would be looked up as a string resource id.
        codeTv.setText(bean.getYqcode() + "");
        sucYongJinTv.setText(String.valueOf(bean.getSuctixian()));
        ketixianTv.setText(String.valueOf(bean.getTixian()));
        fenxiaoyongjin.setText(bean.getYongjin() + "元");
        fenxiaodingdan.setText(bean.getFxnum() + "笔");
        tixianmingxi.setText(bean.getTxnum() + "笔");
        wodexiaxian.setText(bean.getXiaxian() + "人");

        // Only a strictly positive withdrawable amount recolors the button; at 0 or below it keeps
        // the layout's background.
        if (bean.getTixian() > 0)
            yongjintixian.setBackgroundColor(getColor(R.color.main_color));
    }

}
