/*
 * Lets the user rate an order with one to five stars, write a text review and attach up to three
 * photos, then uploads it all as one multipart request. The "data" extra supplies the OrderBean
 * whose items fill the list. The "is_add" extra switches to a follow-up mode that hides the rating
 * and assessment sections, skips the star check and posts to another endpoint with no star field.
 * startIndex and selectList are filled by the star clicks and the picker result, and submit reads
 * both. On success a broadcast tells the order list to refresh and the screen closes.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.AssessOrderItemAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.fragment.MyOrderFragment;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/* 去评价
 *
 * */
public class WriteAssessActivity extends BaseActivity{
    private LinearLayout pingjiContainer;
    /**
     * 0 means no rating chosen yet. defaultPingJi sets it to 1 to 5, and submit refuses 0 unless
     * isAdd is true.
     */
    private int startIndex = 0 ;
    private View assess;
    private ImageView photo1;
    private ImageView photo2;
    private ImageView photo3;
    private EditText commentEditText; //评价内容
    private List<LocalMedia> selectList; //选择到的图片
    private AssessOrderItemAdapter  goodsAdapter ;
    private OrderBean orderBean;
    /**
     * Prefix for the multipart file parts, so the uploaded images are named img1, img2 and img3.
     */
    private String imagename = "img";
    /**
     * True when the caller passed "is_add". It hides the rating UI in initView and changes the
     * checks and the endpoint in submit.
     */
    private boolean isAdd;

    @Override
    protected void setContentLayoutView( @Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.write_comment_layout);
    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.xiepingjia);
        pingjiContainer = (LinearLayout) findViewById(R.id.assess_layout_pingji_container);
        assess = findViewById(R.id.assess_layout_assess);
        commentEditText = (EditText) findViewById(R.id.assess_layout_assess_edittext);
        photo1 = (ImageView) findViewById(R.id.assess_layout_assess_photo_1);
        photo2 = (ImageView) findViewById(R.id.assess_layout_assess_photo_2);
        photo3 = (ImageView) findViewById(R.id.assess_layout_assess_photo_3);
        // The submit button, the three photo slots and the stars all use this activity as click
        // listener, and onBaseClick tells them apart by view id.
        findViewById(R.id.assess_layout_assess_button_tijiao).setOnClickListener(this);
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        photo3.setOnClickListener(this);

        ListView lv = (ListView) findViewById(R.id.assess_layout_listview);
        goodsAdapter = new AssessOrderItemAdapter();
        lv.setAdapter(goodsAdapter);
        initPingJiOnClick(); //给评分添加点击事件
        // The caller must pass the order under "data". Its items fill the list here, and submit
        // later sends its id.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        goodsAdapter.setData(orderBean.getItemList());
        isAdd = getIntent().getBooleanExtra("is_add",false);
        if (isAdd){
            assess.setVisibility(View.GONE);
            pingjiContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getData() {

    }
    /**
     * Every child of the star container gets a click handler. onBaseClick maps their ids pingji1
     * to pingji5 to ratings 1 to 5.
     */
    private void initPingJiOnClick(){
        for (int i = 0; i < pingjiContainer.getChildCount(); i++) {
            View v = pingjiContainer.getChildAt(i);
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()){
            case R.id.assess_layout_assess_photo_1:
            case R.id.assess_layout_assess_photo_2:
            case R.id.assess_layout_assess_photo_3:  //添加图片

                // Any of the three slots opens the same picker. The current selection is passed in
                // so earlier picks stay checked and the three-image cap covers all of them. The
                // result arrives in onActivityResult under the same request code 188.
                PictureSelector.create(WriteAssessActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)// 最大图片选择数量
                        .selectionMedia(selectList) // 传入已选图片
                        .forResult(188);

                break;
            case R.id.assess_layout_assess_button_tijiao:  //提交
                submit();
                break;
            case R.id.assess_layout_pingji1:
                defaultPingJi(1);
                break;
            case R.id.assess_layout_pingji2:
                defaultPingJi(2);
                break;
            case R.id.assess_layout_pingji3:
                defaultPingJi(3);
                break;
            case R.id.assess_layout_pingji4:
                defaultPingJi(4);
                break;
            case R.id.assess_layout_pingji5:
                defaultPingJi(5);
                break;
        }
    }
    /**
     * The text check runs first, then the rating check in normal mode. Either failure shows a
     * toast and sends nothing.
     */
    private void submit() {
        String assess = commentEditText.getText().toString(); //评价内容
        if (isEmpty(assess)){
            Toast.makeText(this,getText(R.string.qingshurushangpingpingjia),Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isAdd){
            if (startIndex == 0){
                Toast.makeText(this,getText(R.string.qingxuanzepingji),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String orderID = orderBean.getId(); //订单id
        String userID = PreferenceUtil.getUserId(this); //用户id
        //发送到后台
        ANRequest.MultiPartBuilder builder;
        // Follow-up mode uses Contact.ORDER_ADD_ADD without a star. Normal mode uses
        // Contact.ORDER_ADD_COMMENT and sends the rating as text, for example "4".
        if (isAdd){
            builder = AndroidNetworking.upload(Contact.ORDER_ADD_ADD);
        }else{
            builder = AndroidNetworking.upload(Contact.ORDER_ADD_COMMENT).addMultipartParameter("star",startIndex + "");
        }
        //添加图片
        if (selectList != null) {
            // Each picked file becomes a part named with the prefix plus its 1-based index, so two
            // photos upload as img1 and img2. With no picks, no file parts are sent.
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia localMedia = selectList.get(i);
                builder.addMultipartFile(imagename + (i + 1), new File(localMedia.getPath()));
            }
        }
        // The user id goes under "id" and the order id under "oid", beside the review text.
        builder.addMultipartParameter("id",userID) //userID
        .addMultipartParameter("oid",orderID) //订单id
        .addMultipartParameter("content",assess) //评价内容
        .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("添加评价:" + response.toString());
                // When the reply does not pass parseCodeJson, the screen stays open so the user
                // can submit again.
                if (!JsonUtil.parseCodeJson(response)) {
                    Toast.makeText(WriteAssessActivity.this,getString(R.string.pinglunshibai),Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(WriteAssessActivity.this,getString(R.string.pinglunchenggong),Toast.LENGTH_SHORT).show();
                // The broadcast is sent before finish so the order list reloads while this screen
                // closes.
                sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION)); //通知订单页面刷新数据
                finish();
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("添加评价anError:" + anError.toString());
                Toast.makeText(WriteAssessActivity.this,getString(R.string.pinglunshibai),Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The first loop empties every star, then the second fills the first startIndex of them. For
     * 3, children 0, 1 and 2 show the pressed image and the rest stay empty. The loops treat every
     * child of the container as an ImageView.
     */
    private void defaultPingJi(int startIndex) {
        this.startIndex = startIndex;
        try {
            //将所有的星星变为空心
            for (int i = 0; i < pingjiContainer.getChildCount(); i++) {
                ImageView iv = (ImageView) pingjiContainer.getChildAt(i);
                iv.setImageResource(R.mipmap.assess_no_press);
            }
            //将选中的星星变为实心
            for (int i = 0; i < startIndex; i++) {
                ImageView iv = (ImageView) pingjiContainer.getChildAt(i);
                iv.setImageResource(R.mipmap.assess_press);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with request code 188 is handled. A cancelled picker leaves
        // selectList and the thumbnails as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // A null or empty result resets slot one to the placeholder and hides the
                    // other two. selectList still holds that result, so submit sends no files.
                    if (selectList == null)
                    {
                        photo1.setImageResource(R.mipmap.photo_rang);
                        photo2.setVisibility(View.GONE);
                        photo3.setVisibility(View.GONE);
                        return;
                    }
                    if (selectList.size() == 0)
                    {
                        photo1.setImageResource(R.mipmap.photo_rang);
                        photo2.setVisibility(View.GONE);
                        photo3.setVisibility(View.GONE);
                        return;
                    }
                    //显示选择到的图片
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        switch (i){
                            case 0:
                                GlideUtils.openImage(WriteAssessActivity.this, localMedia.getPath(), photo1);
                                photo2.setImageResource(R.mipmap.photo_rang);
                                photo2.setVisibility(View.VISIBLE);
                                photo3.setVisibility(View.GONE);
                                break;
                            case 1:
                                GlideUtils.openImage(WriteAssessActivity.this, localMedia.getPath(), photo2);
                                photo3.setVisibility(View.VISIBLE);
                                photo3.setImageResource(R.mipmap.photo_rang);
                                break;
                            case 2:
                                GlideUtils.openImage(WriteAssessActivity.this, localMedia.getPath(), photo3);
                                break;
                        }
                    }
                    break;
            }
        }
    }
}
