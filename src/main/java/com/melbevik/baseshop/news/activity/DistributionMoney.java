/*
 * Shows a breakdown of the user's commission figures. getData posts the saved user id to
 * Contact.DISTRIBUTION_MONEY, JsonUtil turns the reply into a DistributionMoneyBean, and setData
 * writes each value into its TextView. A null bean or a network error leaves every field at its
 * layout text, and an error is only logged. The withdraw button is recolored when the withdrawable
 * amount is positive. Tapping it always opens the same non-cancelable notice dialog, whatever that
 * amount is.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.DistributionMoneyBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONObject;

public class DistributionMoney extends BaseActivity {

    private TextView leijiyongjin;
    private TextView ketixian;
    private TextView yishenqing;
    private TextView daidakuan;
    private TextView wuxiao;
    private TextView chenggongtixian;
    private TextView daishouhuo;
    private TextView weijiesuan;
    /**
     * Declared as a plain View because only its click handling and background are used.
     */
    private View woyaotixian;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_distribution_money);
    }

    @Override
    protected void initView() {
        setTopBarTitle("分销佣金");
        leijiyongjin = (TextView) findViewById(R.id.id_distribution_money_money);
        ketixian = (TextView) findViewById(R.id.id_distribution_money_ketixian);
        yishenqing = (TextView) findViewById(R.id.id_distribution_money_yishenqing);
        daidakuan = (TextView) findViewById(R.id.id_distribution_money_daidakuan);
        wuxiao = (TextView) findViewById(R.id.id_distribution_money_wuxiaoyongjin);
        chenggongtixian = (TextView) findViewById(R.id.id_distribution_money_chenggongtixian);
        daishouhuo = (TextView) findViewById(R.id.id_distribution_money_daishouhuo);
        weijiesuan = (TextView) findViewById(R.id.id_distribution_money_weijiesuan);
        woyaotixian = findViewById(R.id.id_distribution_money_woyaotixian);
        // The activity is the listener, and onBaseClick routes this view's id to the notice
        // dialog.
        woyaotixian.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.id_distribution_money_woyaotixian:
                showTixianDialog();
                break;
        }
    }

    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.DISTRIBUTION_MONEY)
                .addBodyParameter("id",PreferenceUtil.getUserId(this))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("分销佣金:"+response.toString());
                DistributionMoneyBean bean = JsonUtil.parseDistributionMoney(response);
                if(bean != null){
                    setData(bean);
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("分销佣金anError:"+anError.toString());
            }
        });
    }

    private void setData(DistributionMoneyBean bean) {
        // Appending "" converts each value to text in Java's default form; for example, a double
        // value of 5 prints as "5.0".
        leijiyongjin.setText(bean.getYongjin()+"");
        ketixian.setText(bean.getTixian()+"");
        yishenqing.setText(bean.getYishengqing()+"");
        daidakuan.setText(bean.getDaidakuan()+"");
        wuxiao.setText(bean.getWuxiao()+"");
        chenggongtixian.setText(bean.getSuctixian()+"");
        daishouhuo.setText(bean.getDaishouhuo()+"");
        weijiesuan.setText(bean.getWeijie()+"");


        // The test is strictly above zero, so an amount of 0 leaves the layout background in
        // place.
        if(bean.getTixian()>0){
            woyaotixian.setBackgroundColor(getColor(R.color.main_selecter_color));
        }
    }

    private void showTixianDialog() {
        // setCancelable(false) blocks back presses and outside taps, leaving the button as the
        // only way to close the dialog.
        final AlertDialog mDialog = new AlertDialog.Builder(this, R.style.dialog)
                .setCancelable(false).create();
        mDialog.show();
        // This is set after show(), because AlertDialog installs its own content on first show.
        // The button lookup below depends on this layout already being in place.
        mDialog.setContentView(R.layout.dialog_layout_show_tixiantishi);
        View button = mDialog.findViewById(R.id.id_dialog_i_know);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
