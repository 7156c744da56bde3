/*
 * Shows shipment tracking for one order passed in the launching intent under "data" as an
 * OrderBean. initView binds the views, fills the header from the order's first goods item and its
 * courier fields, and keeps the order in a field. getData then posts the order's tracking number,
 * courier and id. It hands the returned trace list to the ExpressAdapter and recolors one progress
 * marker from the returned state. If no order arrived, both methods stop early and the screen
 * stays empty.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.ExpressAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.ExpressBean;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;

import java.util.List;

import org.json.JSONObject;

public class ExpressDetailsActivity extends BaseActivity {

    /**
     * These two labels and the two marker images are fields because getData's response callback
     * recolors them after initView has returned.
     */
    private TextView yunshuzhong,yiqianshou;
    private ImageView oval3,oval4;
    private OrderBean orderBean;
    private ExpressAdapter adapter;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_express_details);
    }

    @Override
    protected void initView() {
        setTopBarTitle("物流详情");
        ImageView imageView = (ImageView) findViewById(R.id.id_express_details_image);
        TextView name = (TextView) findViewById(R.id.id_express_details_name);
        TextView content = (TextView) findViewById(R.id.id_express_details_content);
        TextView num = (TextView) findViewById(R.id.id_express_details_num);
        ListView listView = (ListView) findViewById(R.id.id_express_details_listview);
        oval3 = (ImageView) findViewById(R.id.id_express_details_oval3);
        oval4 = (ImageView) findViewById(R.id.id_express_details_oval4);
        yunshuzhong = (TextView) findViewById(R.id.id_express_details_yunshuzhong);
        yiqianshou = (TextView) findViewById(R.id.id_express_details_yiqianshou);
        adapter = new ExpressAdapter();
        listView.setAdapter(adapter);

        // A missing extra leaves orderBean null, and getData checks the same field, so no request
        // is sent without an order.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        if (orderBean==null)return;
        List<GoodsBean> list = orderBean.getItemList();
        if (list!=null){
            try {
                // Only the first item stands for the order in the header. An empty list throws
                // here and the catch leaves image and name unset, while the courier line and count
                // below are still filled.
                GoodsBean goodsBean = list.get(0);
                GlideUtils.openImage(getApplicationContext(),goodsBean.getThumb(),imageView);
                name.setText(goodsBean.getTitle());
            } catch (IndexOutOfBoundsException e) {
            }
        }

        // The courier name and tracking number are joined with a colon; a null from either getter
        // prints as the word null.
        content.setText(orderBean.getExpresscom()+":"+orderBean.getExpresssn());
        num.setText("共"+orderBean.getNumCount()+"件商品");
    }

    @Override
    protected void getData() {
        // All three body parameters come from the orderBean kept by initView.
        if (orderBean==null)return;
        AndroidNetworking.post(Contact.SELECTE_EXPRESS)
                .addBodyParameter("expresssn",orderBean.getExpresssn())
                .addBodyParameter("express",orderBean.getExpress())
                .addBodyParameter("oid",orderBean.getId())
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("物流详情:"+response.toString());
                ExpressBean expresss = JsonUtil.parseExpress(response);
                if (expresss!=null){
                    // The adapter receives the trace list before the state is read, so the list
                    // updates even when the state matches no case.
                    adapter.setData(expresss.getTraces());
                    int state = expresss.getState();

                    // Only states 2 and 3 change the view, each turning one marker to the red oval
                    // and its label to the main color. State 3 does not also mark state 2's pair,
                    // and any other value leaves the layout defaults.
                    switch (state){
                        default:
                            break;
                        case 2:
                            oval3.setImageResource(R.mipmap.icon_red_oval);
                            yunshuzhong.setTextColor(getColor(R.color.main_color));
                            break;
                        case 3:
                            oval4.setImageResource(R.mipmap.icon_red_oval);
                            yiqianshou.setTextColor(getColor(R.color.main_color));
                            break;
                    }

                }
            }
            @Override
            public void onError(ANError anError) {
                // A failed request is only logged, so the list stays empty and the markers keep
                // their defaults.
                Logg.i("物流详情anError:"+anError.toString());
            }
        });
    }

    @Override
    protected void onBaseClick(View v) {

    }
}
