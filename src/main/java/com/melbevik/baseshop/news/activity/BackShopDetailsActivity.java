/*
 * Shows the progress and details of one refund request. The order from the "data" extra supplies
 * the order id and refund id that getData posts. The parsed BackShopDetailsBean is kept in a field
 * and drawn by setData. The photo click handler reads the same field to open a tapped image in
 * SelecterPhotoActivity.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.BackShopDetailsBean;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.DateUtils;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @描述 退款申请详情
 */

public class BackShopDetailsActivity extends BaseActivity {

    private OrderBean orderBean;
    private TextView leixingTv, yuanyinTv, priceTv, timeTv, tuikuanshuomingTv,titleTv;
    private LinearLayout liuchengContainer;
    private ImageView photo1, photo2, photo3, photo4;
    private List<ImageView> photoViews;
    /**
     * Null until the details reply is parsed. The photo click handler reads images from it.
     */
    private BackShopDetailsBean backShopDetailsBean;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_back_shop_details);
    }

    /**
     * Needs orderBean, which initView sets. Posts the order id together with the refund id from
     * getBackId.
     */
    @Override
    protected void getData() {
        AndroidNetworking.post(Contact.BACK_SHOP_DEDETAILS)
                .addBodyParameter("oid", orderBean.getId())
                .addBodyParameter("rid", orderBean.getBackId())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("退款进度:" + response.toString());
                        // A null parse result is still passed on, because setData handles it
                        // itself with an error toast.
                        backShopDetailsBean = JsonUtil.parseBackShopDetails(response);
                        setData(backShopDetailsBean);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("退款进度anError:" + anError.toString());
                        Toast.makeText(BackShopDetailsActivity.this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setData(BackShopDetailsBean backShopDetailsBean) {
        if (backShopDetailsBean==null){
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String content="";
        int status = backShopDetailsBean.getStatus();
        // Statuses 3 and 4 show the same text. Status 2 and any value not listed leave the title
        // empty.
        switch (status){
            case 0:
                content="等待商家处理退款申请";
                break;
            case 1:
                content="商家已同意退款申请";
                break;
            case 2:

                break;
            case 3:
                content="商家已同意退款申请,需客户寄回商品";
                break;
            case 4:
                content="商家已同意退款申请,需客户寄回商品";
                break;
            case 5:
                content="退款完成";
                break;
        }
        titleTv.setText(content);
        // Only rtype 0 is shown as refund only; every other value is shown as refund with return.
        if (backShopDetailsBean.getRtype()==0){
            leixingTv.setText("退款");
        }else {
            leixingTv.setText("退款退货");
        }
        yuanyinTv.setText(backShopDetailsBean.getReason());
        priceTv.setText(""+ backShopDetailsBean.getPrice());
        timeTv.setText(DateUtils.convertToString(backShopDetailsBean.getCreatetime()));
        tuikuanshuomingTv.setText(backShopDetailsBean.getContent());
        List<String> images = backShopDetailsBean.getImages();
        // Without an images list, the text fields are still filled and every photo slot keeps its
        // layout state.
        if (null==images){
            return;
        }
        // The i-th URL goes to the i-th slot and makes that slot visible. With two images, slots
        // one and two are shown and the others are not touched.
        for (int i = 0; i < images.size(); i++) {
            String url = images.get(i);
            ImageView imageView = photoViews.get(i);
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.openImage(getApplicationContext(),url,imageView);
        }
    }

    @Override
    protected void initView() {
        setTopBarTitle("退款申请");
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        // Without the order there are no ids to post, so the screen closes before any view is
        // looked up.
        if (orderBean == null) {
            finish();
            return;
        }
        titleTv = (TextView) findViewById(R.id.id_back_shop_details_dengdaishangjiachulituikuanshenqing_name);
        liuchengContainer = (LinearLayout) findViewById(R.id.id_back_shop_details_content_container);
        leixingTv = (TextView) findViewById(R.id.id_back_shop_details_tuikuanleixing_text);
        yuanyinTv = (TextView) findViewById(R.id.id_back_shop_details_tuikuanyuanyin_text);
        priceTv = (TextView) findViewById(R.id.id_back_shop_details_tuikuanjine_text);
        timeTv = (TextView) findViewById(R.id.id_back_shop_details_shenqingshijian_text);
        tuikuanshuomingTv = (TextView) findViewById(R.id.id_back_shop_details_tuikuanshuoming_text);
        photo1 = (ImageView) findViewById(R.id.id_back_shop_details__photo_1);
        photo2 = (ImageView) findViewById(R.id.id_back_shop_details__photo_2);
        photo3 = (ImageView) findViewById(R.id.id_back_shop_details__photo_3);
        photo4 = (ImageView) findViewById(R.id.id_back_shop_details__photo_4);
        // The slot order here is the image order that setData uses.
        photoViews = new ArrayList<>();
        photoViews.add(photo1);
        photoViews.add(photo2);
        photoViews.add(photo3);
        photoViews.add(photo4);
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        photo3.setOnClickListener(this);
        photo4.setOnClickListener(this);
    }

    /**
     * Slot n opens image n in SelecterPhotoActivity. This expects the details to have loaded and
     * to hold an image at that index, which holds for every slot that setData made visible.
     */
    @Override
    protected void onBaseClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.id_back_shop_details__photo_1:
                intent = new Intent(this, SelecterPhotoActivity.class);
                intent.putExtra("url", backShopDetailsBean.getImages().get(0));
                startActivity(intent);
                break;
            case R.id.id_back_shop_details__photo_2:
                intent = new Intent(this, SelecterPhotoActivity.class);
                intent.putExtra("url", backShopDetailsBean.getImages().get(1));
                startActivity(intent);
                break;
            case R.id.id_back_shop_details__photo_3:
                intent = new Intent(this, SelecterPhotoActivity.class);
                intent.putExtra("url", backShopDetailsBean.getImages().get(2));
                startActivity(intent);
                break;
            case R.id.id_back_shop_details__photo_4:
                intent = new Intent(this, SelecterPhotoActivity.class);
                intent.putExtra("url", backShopDetailsBean.getImages().get(3));
                startActivity(intent);
                break;
        }
    }
}
