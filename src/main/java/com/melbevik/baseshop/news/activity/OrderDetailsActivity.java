/*
 * Shows one order passed in through the intent extra "data". The main list holds the order's
 * items, the header holds status, courier and address, and the footer holds totals and a nested
 * list of time strings. The `orderBean` field is set in initView and read by setData and
 * onBaseClick. getData fills the item adapter that initView created. The refund type and order
 * status choose which action buttons become visible. Each button either forwards the order to
 * another screen or asks for confirmation, POSTs to the server, and then broadcasts
 * `MyOrderFragment.ORDER_ACTION` so order lists can refresh.
 */
package com.melbevik.baseshop.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.AssessOrderItemAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.base.MyBaseAdapter;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.fragment.MyOrderFragment;
import com.melbevik.baseshop.news.mainactivity.Contont;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

    /**
     * Read from the intent in initView. When null, setData closes the screen and onBaseClick
     * ignores every click.
     */
    private OrderBean orderBean;
    /**
     * Lists the order's items in the main ListView, between the header and the footer. It is
     * created empty in initView and only filled by getData.
     */
    private AssessOrderItemAdapter adapter;
    /**
     * Feeds the footer's nested list with the strings from `orderBean.getTimes()`.
     */
    private TimeAdapter timeAdapter;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_order_details_content);
    }

    @Override
    protected void initView() {
        setTopBarTitle("订单详情");

        // The same "data" key is used when this screen forwards the order to the refund, review
        // and courier screens.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");

        ListView listView = (ListView) findViewById(R.id.id_order_details_listview);
        // Header and footer are inflated without a parent, so their root layout params come from
        // the ListView when they are added.
        View head = getLayoutInflater().inflate(R.layout.activity_layout_order_details_head, null);
        View foot = getLayoutInflater().inflate(R.layout.activity_layout_order_details_foot, null);

        // Both are added before setAdapter, which older platform versions require for header and
        // footer views.
        listView.addHeaderView(head);
        listView.addFooterView(foot);

        adapter = new AssessOrderItemAdapter();
        listView.setAdapter(adapter);

        //隐藏箭头
        View id_confirmation_address_right_arrow = head.findViewById(R.id.id_confirmation_address_right_arrow);
        id_confirmation_address_right_arrow.setVisibility(View.GONE);

        // The footer carries its own ListView, separate from the item list, for the time entries.
        ListView footListView = (ListView) foot.findViewById(R.id.id_order_details_foot_listivew);
        timeAdapter = new TimeAdapter();
        footListView.setAdapter(timeAdapter);

        // Runs after both adapters exist, because setData fills timeAdapter straight away.
        setData(head, foot);
    }

    /**
     * 赋值
     *
     * @param head
     * @param foot
     */
    private void setData(View head, View foot) {

        // A missing extra ends the screen before any view is touched. onBaseClick guards the same
        // case because the field stays null.
        if (orderBean == null) {
            finish();
            return;
        }

        timeAdapter.setData(orderBean.getTimes());

        //状态
        TextView id_order_details_status_name = (TextView) head.findViewById(R.id.id_order_details_status_name);
        TextView id_order_details_price = (TextView) head.findViewById(R.id.id_order_details_price);
        TextView id_order_details_express_name = (TextView) head.findViewById(R.id.id_order_details_express_name);
        TextView id_order_details_express_number = (TextView) head.findViewById(R.id.id_order_details_express_number);
        View id_order_details_express_container = head.findViewById(R.id.id_order_details_express_container);
        TextView id_confirmation_name = (TextView) head.findViewById(R.id.id_confirmation_name);
        TextView id_confirmation_mobile = (TextView) head.findViewById(R.id.id_confirmation_mobile);
        TextView id_confirmation_address = (TextView) head.findViewById(R.id.id_confirmation_address);

        TextView id_order_details_count = (TextView) foot.findViewById(R.id.id_order_details_count);
        TextView id_order_details_count_price = (TextView) foot.findViewById(R.id.id_order_details_count_price);
        TextView id_order_details_shop_count_price = (TextView) foot.findViewById(R.id.id_order_details_shop_count_price);
        TextView id_order_details_express_count_price = (TextView) foot.findViewById(R.id.id_order_details_express_count_price);
        TextView id_order_details_price1 = (TextView) foot.findViewById(R.id.id_order_details_price);

        // These buttons are looked up in the activity's content view, not in the header or footer.
        // Every one gets this activity as its listener whatever its visibility, and the branches
        // below only switch the relevant ones to VISIBLE.
        View my_order_item_button_pingjiashaidan = findViewById(R.id.my_order_item_button_pingjiashaidan);
        View my_order_item_button_zaicigoumai = findViewById(R.id.my_order_item_button_zaicigoumai);
        View my_order_item_button_quxiaodingdan = findViewById(R.id.my_order_item_button_quxiaodingdan);
        View my_order_item_button_zhifudingdan = findViewById(R.id.my_order_item_button_zhifudingdan);
        View my_order_item_button_shanchudingdan = findViewById(R.id.my_order_item_button_shanchudingdan);
        View my_order_item_button_pingjia = findViewById(R.id.my_order_item_button_pingjia);
        View my_order_item_button_chakanwuliu = findViewById(R.id.my_order_item_button_chakanwuliu);
        View my_order_item_button_zhuijiapingjia = findViewById(R.id.my_order_item_button_zhuijiapingjia);
        View my_order_item_button_querenshouhuo = findViewById(R.id.my_order_item_button_querenshouhuo);
        View my_order_item_button_chakanshenqingtuikuanjindu = findViewById(R.id.my_order_item_button_chakanshenqingtuikuanjindu);
        View my_order_item_button_quxiaoshenqing = findViewById(R.id.my_order_item_button_quxiaoshenqing);

        my_order_item_button_chakanshenqingtuikuanjindu.setOnClickListener(this);
        my_order_item_button_quxiaoshenqing.setOnClickListener(this);
        my_order_item_button_pingjiashaidan.setOnClickListener(this);
        my_order_item_button_zaicigoumai.setOnClickListener(this);
        my_order_item_button_quxiaodingdan.setOnClickListener(this);
        my_order_item_button_zhifudingdan.setOnClickListener(this);
        my_order_item_button_shanchudingdan.setOnClickListener(this);
        my_order_item_button_pingjia.setOnClickListener(this);
        my_order_item_button_chakanwuliu.setOnClickListener(this);
        my_order_item_button_zhuijiapingjia.setOnClickListener(this);
        my_order_item_button_querenshouhuo.setOnClickListener(this);

        //0等待付款  1买家已付款  2卖家已发货，3交易完成
        //订单状态

        id_order_details_price.setText("订单金额" + orderBean.getPrice());
        // Courier name and tracking number come straight from the bean. They are hidden with their
        // container while the order is unpaid or not yet shipped.
        id_order_details_express_name.setText("快递公司:" + orderBean.getExpresscom());
        id_order_details_express_number.setText("快递单号:" + orderBean.getExpresssn());
        id_confirmation_name.setText("收货人:" + orderBean.getAddressName());
        id_confirmation_mobile.setText(orderBean.getAddressMobile());
        id_confirmation_address.setText(orderBean.getAddressDetails());

        // Prefixing "" turns the value into a String, so setText receives text; a bare int would
        // instead be taken as a string resource ID.
        id_order_details_count.setText("" + orderBean.getNumCount());
        id_order_details_count_price.setText("" + orderBean.getPrice());
        // The goods total and the order amount show the same value, getPrice(). Shipping is shown
        // separately.
        id_order_details_shop_count_price.setText("" + orderBean.getPrice());
        id_order_details_express_count_price.setText("" + orderBean.getDispatchprice());
        // The final amount combines getPrice() and getDispatchprice() with + and shows the result
        // through String.valueOf.
        id_order_details_price1.setText(String.valueOf(orderBean.getPrice() + orderBean.getDispatchprice()));

        // Only the refund branch writes this. A refund type other than 0 or 1 leaves it empty, and
        // the status label is then blank.
        String string = "";
        // Rtype -1 selects the normal status flow. Any other value is treated as an open refund
        // request, whatever the order status.
        if (orderBean.getRtype() == -1) {
            // Statuses other than these four constants leave the status label and every button as
            // the layout defines them.
            switch (orderBean.getStatus()) {
                case Contont.ORDER_DAIFUKUAN: {//待付款
                    id_order_details_status_name.setText("等待付款");
                    // Before shipment there is no courier data, so the whole courier block is
                    // hidden for unpaid and paid orders.
                    id_order_details_express_container.setVisibility(View.GONE);
                    my_order_item_button_zhifudingdan.setVisibility(View.VISIBLE);
                    my_order_item_button_quxiaodingdan.setVisibility(View.VISIBLE);
                }
                break;
                case Contont.ORDER_DAIFAHUO: {//买家付款
                    id_order_details_status_name.setText("买家已付款");
                    id_order_details_express_container.setVisibility(View.GONE);
                }
                break;
                case Contont.ORDER_DAISHOUHUO: {//卖家发货
                    id_order_details_status_name.setText("卖家已发货");
                    // Once shipped, the user can confirm receipt (which posts status "3") or
                    // follow the shipment.
                    my_order_item_button_querenshouhuo.setVisibility(View.VISIBLE);
                    my_order_item_button_chakanwuliu.setVisibility(View.VISIBLE);
                }
                break;
                case Contont.ORDER_YIWANCHENG: {//交易完成
                    id_order_details_status_name.setText("交易完成");
                    my_order_item_button_shanchudingdan.setVisibility(View.VISIBLE);
                    my_order_item_button_chakanwuliu.setVisibility(View.VISIBLE);
                    // isComment 0 offers a first review and 1 offers a follow-up review. Any other
                    // value shows neither button.
                    if (orderBean.getIsComment() == 0) {
                        my_order_item_button_pingjia.setVisibility(View.VISIBLE);
                    } else if (orderBean.getIsComment() == 1) {
                        my_order_item_button_zhuijiapingjia.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        } else {
            // For example, rtype 1 sets the label to "(申请退款退货中)". In both refund cases, progress
            // and cancel-request buttons replace the status buttons.
            if (orderBean.getRtype() == 0) {
                string = "(申请退款中)";
            } else if (orderBean.getRtype() == 1) {
                string = "(申请退款退货中)";
            }
            id_order_details_status_name.setText(string);
            my_order_item_button_chakanshenqingtuikuanjindu.setVisibility(View.VISIBLE);
            my_order_item_button_quxiaoshenqing.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onBaseClick(View view) {
        // Clicks can arrive after setData has called finish on a null order, so they are dropped
        // here.
        if (orderBean == null) {
            return;
        }
        switch (view.getId()) {
            // The refund progress screen receives the whole order under "data".
            case R.id.my_order_item_button_chakanshenqingtuikuanjindu://查看申请退款进度
                Intent intent2 = new Intent(this, BackShopDetailsActivity.class);
                intent2.putExtra("data", orderBean);
                startActivity(intent2);
                break;
            case R.id.my_order_item_button_quxiaoshenqing://取消申请，退款，退货
                cancelBackOrder(orderBean);
                break;
            // The share-review and buy-again buttons have listeners but do nothing here.
            case R.id.my_order_item_button_pingjiashaidan://评价
                break;
            case R.id.my_order_item_button_zaicigoumai://再次购买
                break;
            case R.id.my_order_item_button_quxiaodingdan://取消订单
                cancelOrder(orderBean);
                break;
            case R.id.my_order_item_button_zhifudingdan://支付订单
                // Payment receives the order id, price and order number under separate keys rather
                // than the serialized bean.
                Intent intent = new Intent(this, MoneyActivity.class);
                intent.putExtra("order_id", orderBean.getId());
                intent.putExtra("order_price", orderBean.getPrice());
                intent.putExtra("order_num", orderBean.getOrdersn());
                startActivity(intent);
                break;
            case R.id.my_order_item_button_shanchudingdan://删除订单
                deleteOrder(orderBean);
                break;
            case R.id.my_order_item_button_pingjia://发表评价
                Intent intent1 = new Intent(this, WriteAssessActivity.class);
                intent1.putExtra("data", orderBean);
                startActivity(intent1);
                break;
            case R.id.my_order_item_button_chakanwuliu://查看物流
                Intent intent3 = new Intent(this, ExpressDetailsActivity.class);
                intent3.putExtra("data", orderBean);
                startActivity(intent3);
                break;
            case R.id.my_order_item_button_zhuijiapingjia://追加评价
                Intent writeIntent = new Intent(this, WriteAssessActivity.class);
                writeIntent.putExtra("data", orderBean);
                // First and follow-up reviews both open WriteAssessActivity. The "is_add" flag is
                // the only difference.
                writeIntent.putExtra("is_add", true);
                startActivity(writeIntent);
                break;
            case R.id.my_order_item_button_querenshouhuo://确认收货
                confimation(orderBean);
                break;
        }
    }

    @Override
    protected void getData() {
        // Reads the extra again instead of the field, and relies on initView having already
        // created `adapter`. A missing extra leaves the item list empty.
        Intent intent = getIntent();
        OrderBean orderBean = (OrderBean) intent.getSerializableExtra("data");
        if (orderBean != null) {
            adapter.setData(orderBean.getItemList());
        }
    }

    //取消退款，退货
    private void cancelBackOrder(final OrderBean orderBean) {
        // The request is sent only from the positive button. The negative button has no listener
        // and just dismisses the dialog.
        new AlertDialog.Builder(this).setMessage("是否取消申请退款?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The refund cancellation is identified by both the refund id (rid) and the order
                // id (oid).
                AndroidNetworking.post(Contact.BACK_SHOP_CANCEL)
                        .addBodyParameter("rid", orderBean.getBackId())
                        .addBodyParameter("oid", orderBean.getId())
                        .build().getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("取消退款:" + response.toString());
                        // The broadcast goes out before the response code is checked, so lists
                        // refresh even when the server refuses.
                        sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                        // Only a successful code closes this screen; on failure the user stays on
                        // the details with a toast.
                        if (JsonUtil.parseCodeJson(response)) {
                            Toast.makeText(OrderDetailsActivity.this, "取消退款成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, "取消退款失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("取消退款anError:" + anError.toString());
                        Toast.makeText(OrderDetailsActivity.this, "取消退款失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 取消订单
     *
     * @param orderBean
     */
    private void cancelOrder(final OrderBean orderBean) {
        // Unlike cancelBackOrder, this keeps the screen open. Any response, success or not, only
        // sends the refresh broadcast, and only an error shows a message.
        new AlertDialog.Builder(this).setMessage("是否取消订单?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidNetworking
                        .post(Contact.ORDER_CANCEL)
                        .addBodyParameter("oid", orderBean.getId())
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Logg.i("取消订单:" + response.toString());
                                sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                            }

                            @Override
                            public void onError(ANError anError) {
                                Logg.i("取消订单anError:" + anError.toString());
                                Toast.makeText(OrderDetailsActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 删除订单
     *
     * @param orderBean
     */
    private void deleteOrder(final OrderBean orderBean) {
        // Follows the same pattern as cancelOrder: the screen stays open, the refresh broadcast
        // goes out on any response, and only an error shows a message.
        new AlertDialog.Builder(this).setMessage("是否删除订单?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidNetworking
                        .post(Contact.ORDER_DELETE)
                        .addBodyParameter("oid", orderBean.getId())
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Logg.i("删除订单:" + response.toString());
                                sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                            }

                            @Override
                            public void onError(ANError anError) {
                                Logg.i("删除订单anError:" + anError.toString());
                                Toast.makeText(OrderDetailsActivity.this, "删除订单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 确认收货
     */
    private void confimation(final OrderBean orderBean) {
        // Confirming receipt posts the user id from preferences along with the order id, so it
        // only applies to the signed-in user.
        new AlertDialog.Builder(this).setMessage("请确认已经收到货物后再点击确定按钮").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //去确认收货
                AndroidNetworking
                        .post(Contact.CHANGE_ORDER_STATUE)
                        .addBodyParameter("mid", PreferenceUtil.getUserId(getApplicationContext()))
                        .addBodyParameter("oid", orderBean.getId())
                        .addBodyParameter("status", "3")
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Logg.i("确认收货:" + response.toString());
                                // Like cancelOrder, this refreshes lists on any response and does
                                // not update or close this screen.
                                sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                            }

                            @Override
                            public void onError(ANError anError) {
                                Logg.i("确认收货anError:" + anError.toString());
                                Toast.makeText(OrderDetailsActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Each call inflates a fresh row and sets the time string at that position. The data comes
     * from `setData(orderBean.getTimes())` on the footer list.
     */
    class TimeAdapter extends MyBaseAdapter<String> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            View inflate = getLayoutInflater().inflate(R.layout.layout_item_order_details_foot, null);
            TextView id_item_order_details_item_textview = (TextView) inflate.findViewById(R.id.id_item_order_details_item_textview);
            id_item_order_details_item_textview.setText(getItem(position));
            return inflate;
        }
    }
}
