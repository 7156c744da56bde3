/*
 * Creates or edits a shipping address. initView binds the form, then getIntentData reads the
 * extras. A serialized AddressBean under "data" prefills every field, the region parts and the
 * default switch, and turns on the delete text. The "is_edit" flag picks the edit or add endpoint
 * at submit time. Tapping the region field opens SelecteAddressActivity with request code 1202,
 * and onActivityResult writes the three region parts back into sheng, shi and xian, which submit
 * sends as separate body fields. Submit checks the form locally before posting, and delete asks
 * for confirmation first.
 */
package com.melbevik.baseshop.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.AddressBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.MobileUtils;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.suke.widget.SwitchButton;

import org.json.JSONObject;

/**
 * 收货地址编辑Activity
 */

public class AddressEditActivity extends BaseActivity {
    /**
     * Read from the "is_edit" extra, default false. The edit endpoint is used only when this is
     * true and addressBean is non-null.
     */
    private boolean isEdit;
    private EditText nameEditText;
    private EditText mobileEditText;
    private TextView addressEditText;
    private EditText detailsAddressEditText;
    private SwitchButton defaultButton;
    /**
     * sheng, shi and xian hold the region parts sent on submit. They come from the passed bean's
     * getProvince, getCity and getArea, or from the picker's extras, whichever set them last.
     */
    private String sheng;
    private String shi;
    private String xian;
    /**
     * Null when no "data" extra was passed. When set, it supplies the "aid" for both edit and
     * delete.
     */
    private AddressBean addressBean;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.address_edit_layout);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.bianjishouhuodizhi);

        nameEditText = (EditText) findViewById(R.id.address_edit_name);
        mobileEditText = (EditText) findViewById(R.id.address_edit_mobile);
        addressEditText = (TextView) findViewById(R.id.address_edit_address_selecter);
        detailsAddressEditText = (EditText) findViewById(R.id.address_edit_address_address_details);
        defaultButton = (SwitchButton) findViewById(R.id.switch_button);
        findViewById(R.id.address_edit_address_submit_button).setOnClickListener(this);
        addressEditText.setOnClickListener(this);

        // Must run after the findViewById calls above, because it writes into those views.
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("is_edit", false);
        addressBean = (AddressBean) intent.getSerializableExtra("data");

        // Without a bean the form stays blank and no delete text is shown, so the delete path is
        // only reachable for an existing address.
        if (addressBean != null) {
            setRightText(R.string.delete);
            nameEditText.setText(addressBean.getName());
            mobileEditText.setText(addressBean.getMobile());
            addressEditText.setText(addressBean.getAddressSelecter());
            detailsAddressEditText.setText(addressBean.getAddressDetails());
            sheng = addressBean.getProvince();
            shi = addressBean.getCity();
            xian = addressBean.getArea();
            // Only the value 1 turns the switch on; any other value leaves it as the layout sets
            // it.
            if (addressBean.getIsDefault() == 1) {
                defaultButton.setChecked(true);
            }
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.address_edit_address_selecter:
                // The request code 1202 must match the check in onActivityResult, or the picked
                // region is ignored.
                startActivityForResult(new Intent(this, SelecteAddressActivity.class), 1202);
                break;
            case R.id.address_edit_address_submit_button:
                submit();
                break;
            // This id is the top-bar text that getIntentData fills only when a bean was passed.
            case R.id.base_top_bar_right_text:
                delete();
                break;
        }
    }

    private void delete() {
        // Guards against a missing address id.
        if (addressBean == null) return;
        // The negative button, labelled with R.string.shi, sends the delete request. The positive
        // button, R.string.fou, has a null listener and only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.quedingyaoshanchugaishouhuodizhi).setNegativeButton(R.string.shi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A success code closes the screen. A failure code or a request error keeps it open
                // and shows the failure text.
                AndroidNetworking.post(Contact.ADDRESS_DELETE).addBodyParameter("aid", addressBean.getId()).build().getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("删除地址:" + response.toString());
                        if (JsonUtil.parseCodeJson(response))
                            finish();
                        else
                            Toast.makeText(getApplicationContext(), getString(R.string.shanchushibai), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("删除地址anError:" + anError.toString());
                        Toast.makeText(getApplicationContext(), getString(R.string.shanchushibai), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).setPositiveButton(R.string.fou, null).create().show();
    }

    private void submit() {
        String name = nameEditText.getText().toString();
        String mobile = mobileEditText.getText().toString();
        String addressSelecte = addressEditText.getText().toString();
        String addressDetails = detailsAddressEditText.getText().toString();
        String userId = PreferenceUtil.getUserId(this);
        // Encodes the switch the same way getIsDefault is read: "1" when on, otherwise "0".
        String defaultType = defaultButton.isChecked() ? "1" : "0";
        // Checks run in order: any empty field first, then the mobile format through
        // MobileUtils.isMobileNO. Either failure shows a toast and sends nothing. The region text
        // is checked only for emptiness; the values actually sent come from sheng, shi and xian.
        if (isEmpty(name) || isEmpty(mobile) || isEmpty(addressSelecte) || isEmpty(addressDetails)) {
            Toast.makeText(this, getString(R.string.qingshuruwanchengxinxi), Toast.LENGTH_SHORT).show();
            return;
        } else if (!MobileUtils.isMobileNO(mobile)) {
            Toast.makeText(this, getString(R.string.shoujihaocuowu), Toast.LENGTH_SHORT).show();
            return;
        }

        ANRequest.PostRequestBuilder postRequestBuilder;
        // With isEdit true but no bean, this falls back to the add endpoint and sends no "aid".
        if (isEdit && addressBean != null) {
            postRequestBuilder = AndroidNetworking.post(Contact.ADDRESS_EDIT);
            postRequestBuilder.addBodyParameter("aid", addressBean.getId());
        } else {
            postRequestBuilder = AndroidNetworking.post(Contact.ADDRESS_ADD);
        }
        // The progress indicator is shown just before the request, and both callbacks dismiss it.
        showProgress();
        // province, city and area are whatever the bean or the picker last stored; they stay null
        // if neither ran.
        postRequestBuilder.addBodyParameter("id", userId)
                .addBodyParameter("realname", name)
                .addBodyParameter("mobile", mobile)
                .addBodyParameter("province", sheng)
                .addBodyParameter("city", shi)
                .addBodyParameter("area", xian)
                .addBodyParameter("address", addressDetails)
                .addBodyParameter("isdefault", defaultType)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                dissmissProgress();
                Logg.i("添加地址:" + response.toString());
                // Only a success code closes the screen. The toast text depends on isEdit alone,
                // not on which endpoint was used.
                if (JsonUtil.parseCodeJson(response)) {
                    if (isEdit)
                        Toast.makeText(AddressEditActivity.this, getString(R.string.xiugaidizhichenggong), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(AddressEditActivity.this, getString(R.string.tianjiadizhichenggong), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On failure the screen stays open with the entered values, so the user can
                    // retry.
                    if (isEdit)
                        Toast.makeText(AddressEditActivity.this, getString(R.string.xiugaidizhishibai), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(AddressEditActivity.this, getString(R.string.tianjiadizhishibai), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                // Dismisses the progress indicator before reporting, so it never stays on screen
                // after a network error.
                dissmissProgress();
                Logg.i("添加地址:" + anError.toString());
                if (isEdit)
                    Toast.makeText(AddressEditActivity.this, getString(R.string.xiugaidizhishibai), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(AddressEditActivity.this, getString(R.string.tianjiadizhishibai), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for 1202 with RESULT_OK is taken. A cancelled picker leaves the previous
        // region untouched.
        if (requestCode == 1202 && resultCode == RESULT_OK) {
            if (data != null) {
                sheng = data.getStringExtra("sheng");
                shi = data.getStringExtra("shi");
                xian = data.getStringExtra("xian");
                // The display text joins the parts with one space, then two. It is only shown and
                // checked for emptiness, never parsed back.
                addressEditText.setText(sheng + " " + shi + "  " + xian);
            }
        }
    }

}
