/*
 * Shows each OrderBean as a RecyclerView row with its order number, goods count, paid price, a
 * status label, a nested ListView of its goods and a set of action buttons. On every bind,
 * onBindViewHolder hides all buttons, then shows those that fit the order's rtype, status and
 * isComment, and points the holder's single OrderOnClick at the order. A click either opens an
 * activity with the order in its extras or sends a local broadcast on
 * MyOrderActivity.ORDER_ACTION_MESSAGE with an action code for a receiver to carry out. Each
 * holder also keeps the goods-row holders that MyOrderItemAdapter reuses by position.
 */
package com.melbevik.baseshop.news.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.ApplyRefundActivity;
import com.melbevik.baseshop.news.activity.ExpressDetailsActivity;
import com.melbevik.baseshop.news.activity.MoneyActivity;
import com.melbevik.baseshop.news.activity.MyOrderActivity;
import com.melbevik.baseshop.news.activity.WriteAssessActivity;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.mainactivity.Contont;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseRecyclerAdapter<OrderBean> {


    /**
     * Obtains the row view for my_order_item_layout from the base helper. The ViewHolder finds its
     * views and attaches listeners once here, so binding only has to change text, data and
     * visibility.
     */
    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = getItemLayoutId(parent, R.layout.my_order_item_layout);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder orderHolder = (ViewHolder) holder;
        // The base holder's itemClick may be null, hence the check. When it is set, it must be
        // given the current position, because holders are recycled across rows.
        if (orderHolder.itemClick != null) {
            orderHolder.itemClick.setPosition(position);
        }
        OrderBean item = getItem(position);
        List<GoodsBean> itemList = item.getItemList();
        // setData swaps in this order's goods list and refreshes the nested adapter. requestLayout
        // then has the nested ListView measured again, since the new order can have a different
        // number of goods.
        orderHolder.itemAdapter.setData(itemList);
        orderHolder.itemListView.requestLayout();

        orderHolder.titleTv.setText("订单号:" + item.getOrdersn());
        // With numCount 3 and price 59.9, the row reads "共3件商品  实付:" followed by "¥59.9".
        orderHolder.numTv.setText("共" + item.getNumCount() + "件商品  实付:");
        orderHolder.priceTv.setText("¥" + item.getPrice());
        // Must run on every bind: the holder and its listener are reused, and without this a click
        // would act on the order previously shown in this row.
        orderHolder.onClick.setData(item);
        //全部隐藏
        hideButton(orderHolder);
        // The hideButton call above runs first, so each branch only switches on its own buttons; a
        // recycled holder would otherwise keep buttons from an earlier order. Only rtype -1
        // reaches the status switch. rtype 0 and every other value set a label alone and leave all
        // buttons hidden.
        if (item.getRtype() == -1) {
            // Status 0 to 3 each select a button set. Any other status leaves every button hidden
            // and the label empty.
            switch (item.getStatus()) {

                case Contont.ORDER_DAIFUKUAN:
                    orderHolder.statusTv.setText("待付款");
                    orderHolder.quxiaodingdan.setVisibility(View.VISIBLE);
                    orderHolder.zhifudingdan.setVisibility(View.VISIBLE);
                    break;
                case Contont.ORDER_DAIFAHUO:
                    orderHolder.statusTv.setText("待发货");
                    orderHolder.tuikuan.setVisibility(View.VISIBLE);
                    break;
                case Contont.ORDER_DAISHOUHUO:
                    orderHolder.statusTv.setText("待收货");
                    orderHolder.querenshouhuo.setVisibility(View.VISIBLE);
                    orderHolder.chakanwuliu.setVisibility(View.VISIBLE);
                    orderHolder.tuikuan.setVisibility(View.VISIBLE);
                    break;
                case Contont.ORDER_YIWANCHENG:
                    orderHolder.statusTv.setText("已完成");
                    orderHolder.shanchudingdan.setVisibility(View.VISIBLE);
                    orderHolder.chakanwuliu.setVisibility(View.VISIBLE);
                    // isComment 0 shows pingjia, 1 shows zhuijiapingjia, and any other value shows
                    // neither.
                    if (item.getIsComment() == 0) {
                        orderHolder.pingjia.setVisibility(View.VISIBLE);
                    } else if (item.getIsComment() == 1) {
                        orderHolder.zhuijiapingjia.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    orderHolder.statusTv.setText("");
                    break;
            }
        } else if (item.getRtype() == 0) {
            orderHolder.statusTv.setText("退款");
        } else {
            orderHolder.statusTv.setText("退款退货");
        }
    }

    /**
     * Sets every action button to GONE rather than INVISIBLE, so hidden buttons take no room in
     * the row. onBindViewHolder calls it before choosing what to show.
     */
    private void hideButton(ViewHolder holder) {
        holder.pingjiashaidan.setVisibility(View.GONE);
        holder.pingjiashaidan.setVisibility(View.GONE);
        holder.zaicigoumai.setVisibility(View.GONE);
        holder.shenqignshouhou.setVisibility(View.GONE);
        holder.pingjiashaidan.setVisibility(View.GONE);
        holder.quxiaodingdan.setVisibility(View.GONE);
        holder.zhifudingdan.setVisibility(View.GONE);
        holder.shanchudingdan.setVisibility(View.GONE);
        holder.pingjia.setVisibility(View.GONE);
        holder.chakanwuliu.setVisibility(View.GONE);
        holder.zhuijiapingjia.setVisibility(View.GONE);
        holder.querenshouhuo.setVisibility(View.GONE);
        holder.tuikuan.setVisibility(View.GONE);
    }

    /**
     * One instance per holder serves all its buttons and tells them apart by view id. bean is the
     * order from the latest bind.
     */
    class OrderOnClick implements View.OnClickListener {
        OrderBean bean;

        void setData(OrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // bean stays null until the holder's first bind, so an early click does nothing.
            if (bean == null) {
                return;
            }
            switch (v.getId()) {
                // The logistics, review, refund and follow-up review cases open an activity and
                // pass the whole order as the "data" extra.
                case R.id.my_order_item_button_chakanwuliu:
                    Intent intent3 = new Intent(v.getContext(), ExpressDetailsActivity.class);
                    intent3.putExtra("data", bean);
                    v.getContext().startActivity(intent3);
                    break;
                case R.id.my_order_item_button_pingjia:
                    Intent intent2 = new Intent(v.getContext(), WriteAssessActivity.class);
                    intent2.putExtra("data", bean);
                    v.getContext().startActivity(intent2);
                    break;
                case R.id.my_order_item_button_pingjiashaidan:
                    Intent intent1 = new Intent(v.getContext(), WriteAssessActivity.class);
                    v.getContext().startActivity(intent1);
                    break;
                // Confirm receipt, cancel and delete are not done here. Each sends a local
                // broadcast with a Contont code under "status" and the order under "data", which
                // only receivers registered with this app's LocalBroadcastManager get.
                case R.id.my_order_item_button_querenshouhuo:
                    //待收货状态 3确认收货  1取消订单 2删除订单
                    Intent intent9 = new Intent(MyOrderActivity.ORDER_ACTION_MESSAGE);
                    intent9.putExtra("status", Contont.CONFIMATION_ORDER);
                    intent9.putExtra("data", bean);
                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent9);
                    break;
                case R.id.my_order_item_button_quxiaodingdan:
                    Intent intent4 = new Intent(MyOrderActivity.ORDER_ACTION_MESSAGE);
                    intent4.putExtra("status", Contont.CANCEL_ORDER);
                    intent4.putExtra("data", bean);
                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent4);
                    break;
                case R.id.my_order_item_button_shanchudingdan:
                    Intent intent5 = new Intent(MyOrderActivity.ORDER_ACTION_MESSAGE);
                    intent5.putExtra("status", Contont.DELETE_ORDER);
                    intent5.putExtra("data", bean);
                    LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent5);
                    break;
                case R.id.my_order_item_button_tuikuan:
                    Intent intent = new Intent(v.getContext(), ApplyRefundActivity.class);
                    intent.putExtra("data", bean);
                    v.getContext().startActivity(intent);
                    break;
                // Payment passes id, price and order number as separate extras instead of the
                // whole bean.
                case R.id.my_order_item_button_zhifudingdan:
                    Intent intent8 = new Intent(v.getContext(), MoneyActivity.class);
                    intent8.putExtra("order_id", bean.getId());
                    intent8.putExtra("order_price", bean.getPrice());
                    intent8.putExtra("order_num", bean.getOrdersn());
                    v.getContext().startActivity(intent8);
                    break;
                // Same activity and "data" extra as pingjia, plus is_add set to true.
                case R.id.my_order_item_button_zhuijiapingjia:
                    Intent intent10 = new Intent(v.getContext(), WriteAssessActivity.class);
                    intent10.putExtra("data", bean);
                    intent10.putExtra("is_add", true);
                    v.getContext().startActivity(intent10);
                    break;

            }
        }
    }


    /**
     * Finds every view once, creates a nested MyOrderItemAdapter tied to this holder and gives one
     * shared OrderOnClick to all eleven buttons. The button fields below are filled here, not at
     * declaration.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        TextView numTv;
        TextView priceTv;
        TextView statusTv;
        ListView itemListView;
        TextView titleTv;
        MyOrderItemAdapter itemAdapter;
        /**
         * Child holders for the goods rows, indexed by position. MyOrderItemAdapter adds to this
         * list and reads from it, so goods rows are inflated only when a position has no entry
         * yet, and they stay with this holder through rebinds.
         */
        List<MyOrderItemAdapter.OrderItemViewHolder> itemViewHolders;
        OrderOnClick onClick;
        View itemView;

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemView = itemLayoutView;
            itemViewHolders = new ArrayList<>();
            numTv = (TextView) itemLayoutView.findViewById(R.id.my_order_item_count);
            priceTv = (TextView) itemLayoutView.findViewById(R.id.my_order_item_price);
            statusTv = (TextView) itemLayoutView.findViewById(R.id.my_order_item_statue);
            itemListView = (ListView) itemLayoutView.findViewById(R.id.my_order_item_time_listview);
            titleTv = (TextView) itemLayoutView.findViewById(R.id.my_order_item_title_order);
            // Passing this holder lets the adapter store goods-row holders in itemViewHolders.
            itemAdapter = new MyOrderItemAdapter(this);
            itemListView.setAdapter(itemAdapter);
            //设置监听
            onClick = new OrderOnClick();
            // onClick is created just above, so each setOnClickListener below gets the same
            // non-null listener.
            pingjiashaidan = itemLayoutView.findViewById(R.id.my_order_item_button_pingjiashaidan);
            zaicigoumai = itemLayoutView.findViewById(R.id.my_order_item_button_zaicigoumai);
            shenqignshouhou = itemLayoutView.findViewById(R.id.my_order_item_button_shenqingshouhou);
            quxiaodingdan = itemLayoutView.findViewById(R.id.my_order_item_button_quxiaodingdan);
            zhifudingdan = itemLayoutView.findViewById(R.id.my_order_item_button_zhifudingdan);
            shanchudingdan = itemLayoutView.findViewById(R.id.my_order_item_button_shanchudingdan);
            pingjia = itemLayoutView.findViewById(R.id.my_order_item_button_pingjia);
            chakanwuliu = itemLayoutView.findViewById(R.id.my_order_item_button_chakanwuliu);
            zhuijiapingjia = itemLayoutView.findViewById(R.id.my_order_item_button_zhuijiapingjia);
            querenshouhuo = itemLayoutView.findViewById(R.id.my_order_item_button_querenshouhuo);
            tuikuan = itemLayoutView.findViewById(R.id.my_order_item_button_tuikuan);
            pingjiashaidan.setOnClickListener(onClick);
            zhifudingdan.setOnClickListener(onClick);
            quxiaodingdan.setOnClickListener(onClick);
            zaicigoumai.setOnClickListener(onClick);
            shenqignshouhou.setOnClickListener(onClick);
            shanchudingdan.setOnClickListener(onClick);
            pingjia.setOnClickListener(onClick);
            chakanwuliu.setOnClickListener(onClick);
            zhuijiapingjia.setOnClickListener(onClick);
            querenshouhuo.setOnClickListener(onClick);
            tuikuan.setOnClickListener(onClick);
        }

        View pingjiashaidan;
        View zaicigoumai;
        View shenqignshouhou;
        View quxiaodingdan;
        View zhifudingdan;
        View shanchudingdan;
        View pingjia;
        View chakanwuliu;
        View zhuijiapingjia;
        View querenshouhuo;
        View tuikuan;

        /**
         * Returns the live list itself, which MyOrderItemAdapter.getView extends as it inflates
         * rows.
         */
        public List<MyOrderItemAdapter.OrderItemViewHolder> getItemViewHolder() {
            return itemViewHolders;
        }
    }

}
