/*
 * Collects a refund request for one order and uploads it as a multipart form. The order comes in
 * as the serializable "data" extra, and initView fills the price and item list from it. The two
 * pickers set typeCode and yuanyinCode. The gallery result fills selectList and the four photo
 * slots. submit reads all of that shared state and will not send until both pickers have been
 * used. On a reply the server accepts, it broadcasts an order refresh and closes the screen.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bigkoo.pickerview.OptionsPickerView;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @描述 申请退款
 */

public class ApplyRefundActivity extends BaseActivity {

    private ImageView photo1, photo2, photo3, photo4;
    private String imagename = "img";
    /**
     * Images picked in the gallery, in pick order. It is null until the first pick returns, each
     * new pick replaces it wholesale, and submit reads it for the upload.
     */
    private List<LocalMedia> selectList;
    private AssessOrderItemAdapter adapter;
    private OrderBean orderBean;
    /**
     * Choices for the two pickers. The chosen index is kept in typeCode or yuanyinCode, so the
     * order of each list fixes the values that submit sends.
     */
    private List<String> leixingList, yuanyinList;
    private TextView leixingTv, yuanyinTv;
    /**
     * -1 means nothing has been chosen yet, and submit refuses to send while either is still -1.
     * typeCode is sent as rtype, so the first type (refund only) sends "0" and the second (return
     * and refund) sends "1".
     */
    private int typeCode = -1, yuanyinCode = -1;
    private EditText tuikuanshuomingEditText;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_refund_apply);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void initView() {
        setTopBarTitle("退款申请");
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        // Without the order there is nothing to refund, so the screen closes. The return stops the
        // view setup below, which reads orderBean.
        if (orderBean == null) {
            finish();
            return;
        }
        photo1 = (ImageView) findViewById(R.id.assess_layout_assess_photo_1);
        photo2 = (ImageView) findViewById(R.id.assess_layout_assess_photo_2);
        photo3 = (ImageView) findViewById(R.id.assess_layout_assess_photo_3);
        photo4 = (ImageView) findViewById(R.id.assess_layout_assess_photo_4);
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        photo3.setOnClickListener(this);
        photo4.setOnClickListener(this);
        leixingList = new ArrayList<>();
        // The position in this list is the rtype value sent to the server, so inserting or
        // reordering entries changes what the server receives.
        leixingList.add("退款");
        leixingList.add("退货退款");
        yuanyinList = new ArrayList<>();
        yuanyinList.add("不想买了");
        yuanyinList.add("信息填写错误");
        yuanyinList.add("线下交易");
        yuanyinList.add("材料与商品描述不符");
        yuanyinList.add("大小尺寸与商品描述不符");
        yuanyinList.add("做工粗糙有瑕疵");
        yuanyinList.add("颜色与商品描述不符");
        yuanyinList.add("收到商品数量少件或破损");
        yuanyinList.add("其他");
        ListView listView = (ListView) findViewById(R.id.id_refund_apply_listview);
        leixingTv = (TextView) findViewById(R.id.id_refund_apply_tuikuanleixing_text);
        yuanyinTv = (TextView) findViewById(R.id.id_refund_apply_tuikuanyuanyin_text);
        findViewById(R.id.id_apply_put_ward_submit).setOnClickListener(this);
        findViewById(R.id.id_apply_put_ward_cancel).setOnClickListener(this);
        TextView priceTv = (TextView) findViewById(R.id.id_refund_apply_tuikuanjine_text);
        tuikuanshuomingEditText = (EditText) findViewById(R.id.id_refund_apply_tuikuanshuoming_text);
        findViewById(R.id.id_refund_apply_tuikuanleixing_container).setOnClickListener(this);
        findViewById(R.id.id_refund_apply_tuikuanyuanyin_container).setOnClickListener(this);
        // The refund amount is the order price shown as text; the user cannot edit it.
        priceTv.setText(orderBean.getPrice() + "");
        adapter = new AssessOrderItemAdapter();
        listView.setAdapter(adapter);
        adapter.setData(orderBean.getItemList());
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.id_refund_apply_tuikuanleixing_container:
                showLeixing();
                break;
            case R.id.id_refund_apply_tuikuanyuanyin_container:
                showYuanYin();
                break;
            case R.id.id_apply_put_ward_submit:
                submit();
                break;
            case R.id.id_apply_put_ward_cancel:
                finish();
                break;
            case R.id.assess_layout_assess_photo_1:
            case R.id.assess_layout_assess_photo_2:
            case R.id.assess_layout_assess_photo_3:
            case R.id.assess_layout_assess_photo_4:
                // Every slot opens the same gallery. The current selection is handed in and the
                // pick is capped at four to match the four slots. The result returns to
                // onActivityResult under request code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())//支持选择类型
                        .maxSelectNum(4)
                        .selectionMedia(selectList)
                        .forResult(188);
                break;
        }
    }

    /**
     * The type is checked before the reason, so with neither chosen only the type prompt shows.
     */
    private void submit() {
        if (typeCode == -1) {
            Toast.makeText(this, "请选择退款类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (yuanyinCode == -1) {
            Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
            return;
        }
        //退款说明
        String tuikuanshuoming = tuikuanshuomingEditText.getText().toString().trim();
        ANRequest.MultiPartBuilder builder = AndroidNetworking.upload(Contact.ORDER_APPLY_BACK_SHOP);
        // Photos are optional. With no pick yet, the request carries only the form fields.
        if (null != selectList) {
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                //媒体文件，参数名从 img1 开始编号
                builder.addMultipartFile(imagename + (i + 1), new File(media.getPath()));

            }
        }
        // oid is the order and id is the logged-in user. reason sends the picked text itself,
        // while rtype sends the index.
        builder
                .addMultipartParameter("oid", orderBean.getId())
                .addMultipartParameter("id", PreferenceUtil.getUserId(this))
                .addMultipartParameter("rtype", typeCode + "")
                .addMultipartParameter("reason", yuanyinList.get(yuanyinCode))
                .addMultipartParameter("content", tuikuanshuoming)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("退款结果:" + response.toString());
                // Only a reply that JsonUtil.parseCodeJson accepts counts as success. Any other
                // reply leaves the form open for another try.
                if (JsonUtil.parseCodeJson(response)) {
                    Toast.makeText(ApplyRefundActivity.this, "退款成功", Toast.LENGTH_SHORT).show();
                    // 发送通知刷新订单
                    sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                    finish();
                } else {
                    Toast.makeText(ApplyRefundActivity.this, "退款失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ANError anError) {
                Logg.i("退款结果anError:" + anError.toString());
                // A network or parse failure shows the same message as a rejected reply.
                Toast.makeText(ApplyRefundActivity.this, "退款失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Opens a single-column picker over yuanyinList. The chosen index is stored so that submit can
     * look the text up again.
     */
    private void showYuanYin() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = yuanyinList.get(options1);

                yuanyinTv.setText(tx);
                yuanyinCode=options1;
            }
        }).build();
        pvOptions.setPicker(yuanyinList);
        pvOptions.show();
    }

    /**
     * Same pattern as showYuanYin, over leixingList. The stored index becomes rtype.
     */
    private void showLeixing() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = leixingList.get(options1);

                leixingTv.setText(tx);
                typeCode=options1;
            }
        }).build();
        pvOptions.setPicker(leixingList);
        pvOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery returns a code other than OK, which leaves the earlier selection and
        // slots unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // A null or empty result puts the placeholder back in slot one and hides slots
                    // two to four.
                    if (selectList == null) {
                        photo1.setImageResource(R.mipmap.photo_rang);
                        photo2.setVisibility(View.GONE);
                        photo3.setVisibility(View.GONE);
                        photo4.setVisibility(View.GONE);
                        return;
                    }
                    if (selectList.size() == 0) {
                        photo1.setImageResource(R.mipmap.photo_rang);
                        photo2.setVisibility(View.GONE);
                        photo3.setVisibility(View.GONE);
                        photo4.setVisibility(View.GONE);
                        return;
                    }
                    // Each image fills its slot, shows the next slot with the placeholder so more
                    // photos can be added, and hides the slots after that. With two images, slots
                    // one and two show photos, slot three shows the placeholder and slot four is
                    // hidden. With four images, every slot shows a photo.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        switch (i) {
                            case 0:
                                GlideUtils.openImage(this, media.getPath(), photo1);
                                photo2.setImageResource(R.mipmap.photo_rang);
                                photo2.setVisibility(View.VISIBLE);
                                photo3.setVisibility(View.GONE);
                                photo4.setVisibility(View.GONE);
                                break;
                            case 1:
                                GlideUtils.openImage(this, media.getPath(), photo2);
                                photo3.setVisibility(View.VISIBLE);
                                photo3.setImageResource(R.mipmap.photo_rang);
                                photo4.setVisibility(View.GONE);
                                break;
                            case 2:
                                GlideUtils.openImage(this, media.getPath(), photo3);
                                photo4.setVisibility(View.VISIBLE);
                                photo4.setImageResource(R.mipmap.photo_rang);
                                break;
                            case 3:
                                GlideUtils.openImage(this, media.getPath(), photo4);
                                break;
                        }
                    }
                    break;
            }
        }
    }


}
