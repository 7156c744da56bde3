/*
 * Confirms an order before payment: a list shows the items passed in the "data" extra, its header
 * shows the delivery address and its footer the count, price, shipping and a note field. The
 * address comes either from a default-address request started in initView or from
 * AddressListActivity, opened by tapping the header and answered through onActivityResult with
 * request code 1202. getData reads the price, quantity, goods parameter, color and buy-now flag
 * from the intent and writes them into views found in initView, so it must run after initView. The
 * pay button posts the order and, on success, opens MoneyActivity and closes this screen.
 */
package com.melbevik.baseshop.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.base.MyBaseAdapter;
import com.melbevik.baseshop.news.bean.AddressBean;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.bean.ShopBean;
import com.melbevik.baseshop.news.bean.ShopContainerBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class ConfirmationOrderActivity extends BaseActivity {

    private ConfirmationOrderAdapter adapter;
    private TextView addressNameTextView;
    private TextView addressMobileTextView;
    private TextView addressDetailsTextView;
    /**
     * Goods parameter from the "parms" extra, sent as "gid" for a buy-now order or as "ids"
     * otherwise.
     */
    private String parms;
    private String color;
    private boolean isBuyNow;
    /**
     * Quantity from the "num" extra, 0 when absent; shown in the footer and sent as "total" only
     * for buy-now orders.
     */
    private int num;
    private EditText liuyanEditText;
    /**
     * Null until the default-address response or a pick from the address list sets it; createOrder
     * stops with a toast while it is null.
     */
    private AddressBean addressBean;
    /**
     * Kept as the string from the "price" extra; it must be present for the concat calls in
     * getData and numeric for Double.parseDouble when the order succeeds.
     */
    private String price;
    private TextView numTextView;
    private TextView numPriceTextView;
    private TextView yunfeiTextView;
    private List<ShopBean> dataList;
    private TextView priceTv;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_confirmation_order_content);
    }

    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        setTopBarTitle(R.string.querendingdan);
        ListView listView = (ListView) findViewById(R.id.id_confirmation_order_listview);
        adapter = new ConfirmationOrderAdapter();
        listView.setAdapter(adapter);
        // Inflated with no parent, then added as extra list rows before and after the adapter's
        // items.
        View headView = getLayoutInflater().inflate(R.layout.activity_layout_confirmation_order_head, null);
        View footView = getLayoutInflater().inflate(R.layout.activity_layout_confirmation_order_footview, null);
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        // Opens the address list in selection mode; the picked address arrives in onActivityResult
        // under request code 1202.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddressListActivity.class);
                intent.putExtra("is_select", true);
                startActivityForResult(intent, 1202);
            }
        });
        addressNameTextView = (TextView) headView.findViewById(R.id.id_confirmation_name);
        addressMobileTextView = (TextView) headView.findViewById(R.id.id_confirmation_mobile);
        addressDetailsTextView = (TextView) headView.findViewById(R.id.id_confirmation_address);
        numTextView = (TextView) footView.findViewById(R.id.id_confirmation_order_shangpin_count_num);
        numPriceTextView = (TextView) footView.findViewById(R.id.id_confirmation_order_shangpin_count_num_price);
        liuyanEditText = (EditText) footView.findViewById(R.id.id_confirmation_order_liuyan);
        yunfeiTextView = (TextView) footView.findViewById(R.id.id_confirmation_order_yunfei_jaige);
        // Looked up in the activity layout rather than the footer; it shows the same price string
        // as the footer total.
        priceTv = (TextView) findViewById(R.id.id_confirmation_order_yunfei_num);
        findViewById(R.id.id_confirmation_order_zhifu).setOnClickListener(this);
        // Both this request and a manual pick set addressBean; a pick made before the answer stays.
        getDefaultAddress();
    }

    private void getDefaultAddress() {
        // Posts the stored user id as "id" to the default-address endpoint.
        AndroidNetworking.post(Contact.get_default_address)
                .addBodyParameter("id", PreferenceUtil.getUserId(this))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("获取默认收货地址:" + response.toString());
                        try {
                            // On a parse error only the trace is printed and addressBean keeps its
                            // previous value, as it does when the user has already picked one.
                            if (addressBean == null) {
                                addressBean = JsonUtil.parseAddress(response);
                                setAddressData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed request is only logged; the header stays empty until the user
                        // picks an address.
                        Logg.i("获取默认收货地址anError:" + anError.toString());
                    }
                });
    }


    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.id_confirmation_order_zhifu:
                createOrder();
                break;
        }
    }

    private void createOrder() {
        // Without an address no request is sent, so the user must pick one or wait for the default
        // to arrive.
        if (addressBean == null) {
            Toast.makeText(this, getString(R.string.qingxuanzeshouhuodizhi), Toast.LENGTH_SHORT).show();
            return;
        }
        String liuyan = liuyanEditText.getText().toString();
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(Contact.CREATE_ORDER);
        // parms goes under "gid" with the quantity as "total" when the caller set is_buy_now,
        // otherwise under "ids"; the other body fields are the same either way.
        if (isBuyNow) {
            builder.addBodyParameter("gid", parms).addBodyParameter("total", String.valueOf(num));
        } else {
            builder.addBodyParameter("ids", parms);
        }
        Log.d("TAG", "传输的参数是parms" + parms + "mid" + PreferenceUtil.getUserId(this)
                + "addressid" + addressBean.getId() + "remark" + liuyan
                + "optionname" + color);
        // The user id, address id and note are sent either way; a missing color extra turns into
        // the text "null" through "" + color.
        builder.addBodyParameter("mid", PreferenceUtil.getUserId(this))
                .addBodyParameter("addressid", addressBean.getId())
                .addBodyParameter("remark", "" + liuyan)
                .addBodyParameter("optionname", "" + color)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("生成订单:" + response.toString());
                        // A null result and a network error both end in the same failure toast,
                        // leaving the user on this screen to try again.
                        OrderBean orderBean = JsonUtil.parseCreateOrderResult(response);
                        if (orderBean == null) {
                            Toast.makeText(ConfirmationOrderActivity.this, getString(R.string.dingdanshengchengshibai), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ConfirmationOrderActivity.this, MoneyActivity.class);
                            intent.putExtra("order_num", orderBean.getOrdersn());
                            // The price string becomes a double for the payment screen, for
                            // example "59.90" becomes 59.9.
                            intent.putExtra("order_price", Double.parseDouble(price));
                            intent.putExtra("order_id", orderBean.getId());
                            startActivity(intent);
                            // Finishing here takes this screen off the back stack once an order
                            // exists.
                            finish();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("生成订单anError:" + anError.toString());
                        Toast.makeText(ConfirmationOrderActivity.this, getString(R.string.dingdanshengchengshibai), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        num = intent.getIntExtra("num", 0);
        parms = intent.getStringExtra("parms");
        color = intent.getStringExtra("color");
        isBuyNow = intent.getBooleanExtra("is_buy_now", false);
        // The footer and bottom bar show the passed price as given, e.g. "59.90" becomes "¥59.90";
        // no total is computed from the item list.
        numTextView.setText(String.valueOf(num));
        priceTv.setText("¥".concat(price));
        numPriceTextView.setText("¥".concat(price));
        // The item list is optional; without it only the header and footer rows are shown.
        ShopContainerBean bean = (ShopContainerBean) intent.getSerializableExtra("data");
        if (bean != null) {
            dataList = bean.getList();
            adapter.setData(dataList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the address list is used; it replaces any address already set,
        // including a default that arrived earlier, while a cancel keeps the current one.
        if (resultCode == RESULT_OK && requestCode == 1202) {
            addressBean = (AddressBean) data.getSerializableExtra("data");
            setAddressData();
        }
    }

    private void setAddressData() {
        // Skips the update when parsing or the picker gave no address, leaving the header as it
        // was.
        if (addressBean != null) {
            addressNameTextView.setText(getString(R.string.shouhuoren_).concat(addressBean.getName()));
            addressMobileTextView.setText(addressBean.getMobile());
            // The region text and the street details are joined with no separator.
            addressDetailsTextView.setText(addressBean.getAddressSelecter() + addressBean.getAddressDetails());
        }
    }

    /**
     * Binds each ShopBean to a row with its name, quantity, price and image; rows are recycled
     * through convertView.
     */
    class ConfirmationOrderAdapter extends MyBaseAdapter<ShopBean> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_item_layout, parent, false);
            }
            ViewHolder holder = getHolder(convertView);
            ShopBean bean = getItem(position);
            holder.nameTv.setText(bean.getName());
            // The quantity gets a "×" prefix, so 2 is shown as "×2".
            holder.numTv.setText("×".concat(String.valueOf(bean.getNum())));
            // The value from getPrive is shown as is, with no currency sign.
            holder.priceTv.setText(String.valueOf(bean.getPrive()));
            GlideUtils.openImage(getApplicationContext(), bean.getIv(), holder.imageView);
            return convertView;
        }

        /**
         * The ViewHolder constructor stores itself as the view's tag, so a recycled row reuses its
         * holder and each new row builds one only once.
         */
        private ViewHolder getHolder(View view) {
            ViewHolder mHolder = (ViewHolder) view.getTag();
            if (mHolder == null) {
                mHolder = new ViewHolder(view);
            }
            return mHolder;
        }

        class ViewHolder {
            TextView nameTv;
            TextView priceTv;
            TextView numTv;
            ImageView imageView;

            ViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.order_item_item_iv);
                nameTv = (TextView) view.findViewById(R.id.order_item_item_name);
                priceTv = (TextView) view.findViewById(R.id.order_item_item_price);
                numTv = (TextView) view.findViewById(R.id.order_item_item_count);
                view.setTag(this);
            }
        }
    }
}
