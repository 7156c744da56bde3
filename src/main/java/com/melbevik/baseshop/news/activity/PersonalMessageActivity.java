/*
 * Lets the signed-in user edit nickname, real name, mobile, birthday, region and avatar. getData
 * loads the profile when logged in, keeps it in `userMessageBean` and copies it into the fields.
 * The avatar, birthday and region pickers report back through onActivityResult under request codes
 * 188, 1212 and 1202; they update the label and, if loaded, the bean. submit checks the text
 * fields and builds a multipart upload. The upload takes the birth and region values from the bean
 * and adds the new avatar file if one was picked, and the screen closes on success.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.UserBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.MobileUtils;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人资料修改
 */
public class PersonalMessageActivity extends BaseActivity {

    private EditText nickNameEditText, nameEditText, mobileEditText;
    private TextView birthDayTextView, cityTextView;

    /**
     * Stays empty until an image is picked. A non-empty path is what makes submit attach the "img"
     * file part.
     */
    private String userHeadImagePath = "";

    private ImageView userImageView;

    /**
     * Null until the profile response has been parsed. The pickers write into it, and submit reads
     * birth and region values from it.
     */
    private UserBean userMessageBean;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.personal_data_activity_layout);
    }

    @Override
    protected void initView() {

        setTopBarTitle("个人资料");

        findViewById(R.id.personal_data_layout_submit).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_birthday_container).setOnClickListener(this);
        findViewById(R.id.personal_data_layout_city).setOnClickListener(this);

        nickNameEditText = (EditText) findViewById(R.id.personal_data_layout_nickname);
        nameEditText = (EditText) findViewById(R.id.personal_data_layout_name);
        mobileEditText = (EditText) findViewById(R.id.personal_data_layout_mobile);
        birthDayTextView = (TextView) findViewById(R.id.personal_data_layout_birthday);
        cityTextView = (TextView) findViewById(R.id.personal_data_layout_city_textview);
        userImageView = (ImageView) findViewById(R.id.personal_data_layout_imageview);
        // The avatar view doubles as the button that opens the image picker.
        userImageView.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.personal_data_layout_imageview:
                //单选图片，请求码188
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(1).forResult(188);
                break;
            case R.id.personal_data_layout_submit:
                submit();
                break;
            case R.id.personal_data_layout_birthday_container:
                // The current profile goes to the birthday screen only if it has loaded. The
                // chosen date comes back under request code 1212.
                intent = new Intent(this, ChangedBirthdayActivity.class);
                if (userMessageBean != null) {
                    intent.putExtra("data", userMessageBean);
                }
                startActivityForResult(intent, 1212);
                break;
            case R.id.personal_data_layout_city:
                // The region screen receives nothing and returns province, city and county extras
                // under code 1202.
                startActivityForResult(new Intent(this, SelecteAddressActivity.class), 1202);
                break;
        }
    }

    //提交修改
    private void submit() {
        String nickName = nickNameEditText.getText().toString();
        String name = nameEditText.getText().toString();
        String mobile = mobileEditText.getText().toString();
        // All three text fields are required. The mobile format is checked only after they are
        // non-empty.
        if (isEmpty(nickName) || isEmpty(name) || isEmpty(mobile)) {
            Toast.makeText(this, getString(R.string.qingshuruwanchengxinxi), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MobileUtils.isMobileNO(mobile)) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // A multipart upload is used so the optional avatar file and the text fields travel in one
        // request.
        ANRequest.MultiPartBuilder multiPartBuilder = AndroidNetworking.upload(Contact.USER_MESSAGE_SET);

        //上传文件
        if (!isEmpty(userHeadImagePath)) {
            multiPartBuilder.addMultipartFile("img", new File(userHeadImagePath));
        }
        // Every text and profile parameter is added only when the profile has loaded. Before that,
        // the request carries at most the image.
        if (userMessageBean != null) {
            multiPartBuilder
                    .addMultipartParameter("id", PreferenceUtil.getUserId(this))
                    .addMultipartParameter("nickname", nickName)
                    .addMultipartParameter("mobile", mobile)
                    .addMultipartParameter("realname", name)
                    .addMultipartParameter("birthyear", userMessageBean.getBirthyear())
                    .addMultipartParameter("birthmonth", userMessageBean.getBirthmonth())
                    .addMultipartParameter("birthday", userMessageBean.getBirthday())
                    .addMultipartParameter("province", userMessageBean.getProvince())
                    .addMultipartParameter("city", userMessageBean.getCity())
                    .addMultipartParameter("area", userMessageBean.getArea())
            ;
        }

        multiPartBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("修改个人信息:" + response.toString());
                // Only a successful response code closes the screen. A failure leaves the user's
                // edits in place.
                if (JsonUtil.parseCodeJson(response)) {
                    Toast.makeText(PersonalMessageActivity.this, getString(R.string.xiugaichenggong), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PersonalMessageActivity.this, getString(R.string.xiugaishibai), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("修改个人信息anError:" + anError.toString());
                Toast.makeText(PersonalMessageActivity.this, getString(R.string.xiugaishibai), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void getData() {
        // Logged-out users skip the request, so every field stays blank.
        boolean loginStatue = PreferenceUtil.getLoginStatue(this);
        if (loginStatue) {
            String userId = PreferenceUtil.getUserId(this);
            AndroidNetworking
                    .post(Contact.USER_MESSAGE)
                    .addBodyParameter("id", userId)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logg.i("TAG", "个人中心:" + response.toString());
                            // The parse result may be null; setData then returns without touching
                            // the fields.
                            userMessageBean = JsonUtil.parseUser(response);
                            setData(userMessageBean);
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A failed load is only logged. The bean stays null, which limits what
                            // submit can send.
                            Logg.i("TAG", "个人中心:" + anError.toString());
                        }
                    });
        }
    }

    private void setData(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        nickNameEditText.setText(userBean.getNickname());
        nameEditText.setText(userBean.getRealname());
        mobileEditText.setText(userBean.getMobile());

        String birthyear = userBean.getBirthyear();
        // The birthday label is joined with dashes, e.g. year "1990", month "5", day "12" gives
        // "1990-5-12". It is skipped when the year is empty.
        if (!isEmpty(birthyear)) {
            birthDayTextView.setText(birthyear + "-" + userBean.getBirthmonth() + "-" + userBean.getBirthday());
        }
        String province = userBean.getProvince();
        // The region is shown only when a province is present, joined as province-city-area.
        if (!isEmpty(province)) {
            cityTextView.setText(province + "-" + userBean.getCity() + "-" + userBean.getArea());
        }

        //图片
        String avatar = userBean.getAvatar();
        // The stored avatar URL is loaded with the application context. A freshly picked image
        // uses GlideUtils.openImage in onActivityResult instead.
        if (!isEmpty(avatar)) {
            GlideUtils.openHeadImage(getApplication(), avatar, userImageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return a result other than RESULT_OK and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = null;
                    // The loop leaves the last entry in localMedia. With single selection that is
                    // the one chosen image, and an empty list keeps the previous path.
                    for (int i = 0; i < images.size(); i++) {
                        localMedia = images.get(i);
                    }
                    if (localMedia != null) {
                        userHeadImagePath = localMedia.getPath();
                        GlideUtils.openImage(this, userHeadImagePath, userImageView);
                    }
                    break;
                case 1202: {
                    // This label separates the parts with spaces, while setData uses dashes for
                    // the same value.
                    String sheng = data.getStringExtra("sheng");
                    String shi = data.getStringExtra("shi");
                    String xian = data.getStringExtra("xian");

                    // Without a loaded profile only the label changes, and submit has no bean to
                    // send the region from.
                    if (userMessageBean != null) {
                        userMessageBean.setProvince(sheng);
                        userMessageBean.setCity(shi);
                        userMessageBean.setArea(xian);
                    }

                    cityTextView.setText(sheng + " " + shi + " " + xian);
                }
                break;
                case 1212: {
                    String year = data.getStringExtra("year");
                    String month = data.getStringExtra("month");
                    String day = data.getStringExtra("day");
                    // If any part of the date is missing, the label and the bean both keep their
                    // old values.
                    if (isEmpty(year) || isEmpty(month) || isEmpty(day)) {
                        return;
                    } else {
                        if (userMessageBean != null) {
                            userMessageBean.setBirthyear(year);
                            userMessageBean.setBirthmonth(month);
                            userMessageBean.setBirthday(day);
                        }
                        birthDayTextView.setText(year + "-" + month + "-" + day);
                    }
                }
                break;
            }
        }
    }

}
